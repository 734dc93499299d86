/*
 * Callback interface that receives a successful Vaadin upload event plus a typed list of items.
 */
package com.vaadin.addon.excel;

import com.vaadin.ui.Upload;

import java.util.List;

public interface ExcelUploaderSucceededListener<T> {
	void succeededListener(Upload.SucceededEvent event, List<T> data);
}
