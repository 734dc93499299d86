/*
 * Checks that a PaginationChangeListener implementation records each PaginationResource it hears
 * and still holds it after a Java serialization round trip, as when a session is stored.
 */
package com.vaadin.addon.pagination;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PaginationChangeListenerTest {

	/** A listener that keeps what it hears, as a session would store it. */
	static class Paginas implements PaginationChangeListener {
		final List<PaginationResource> oidas = new ArrayList<PaginationResource>();

		@Override
		public void changed(PaginationResource resource) {
			oidas.add(resource);
		}
	}

	@Test
	public void elListenerOyeElCambioYSobreviveALaSerializacionDeLaSesion() throws Exception {
		Paginas listener = new Paginas();
		listener.changed(new PaginationResource());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// This throws NotSerializableException unless Paginas, its list and each
		// PaginationResource in it are all serializable.
		new ObjectOutputStream(bytes).writeObject(listener);
		Paginas leido = (Paginas) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(1, leido.oidas.size());
	}
}
