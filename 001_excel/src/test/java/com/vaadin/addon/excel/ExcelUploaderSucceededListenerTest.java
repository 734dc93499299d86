/*
 * Checks that an ExcelUploaderSucceededListener written as a lambda gets the rows handed to
 * succeededListener along with the upload event, in order.
 */
package com.vaadin.addon.excel;

import static org.junit.Assert.assertEquals;

import com.vaadin.ui.Upload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ExcelUploaderSucceededListenerTest {

	@Test
	public void elQueLlamaRecibeLasFilasDeLaHoja() {
		final List<String[]> recibidas = new ArrayList<String[]>();
		ExcelUploaderSucceededListener<String[]> listener = (event, data) -> recibidas.addAll(data);
		Upload upload = new Upload();
		listener.succeededListener(new Upload.SucceededEvent(upload, "notas.xls", "application/vnd.ms-excel", 10),
				Arrays.asList(new String[] { "Ana", "9" }, new String[] { "Luis", "7" }));
		// Both rows arrive and keep their order, so index 1 is the second row.
		assertEquals(2, recibidas.size());
		assertEquals("Luis", recibidas.get(1)[0]);
	}
}
