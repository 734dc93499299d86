package com.vaadin.addon.tableexport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import com.vaadin.data.Property;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Table;
import com.vaadin.ui.UI;

/**
 * Stand-in for the TableExport add-on, which no registry serves: writes tables into the sheets
 * of one .xls workbook (Apache POI) and sends it to the browser as a download.
 */
@SuppressWarnings("serial")
public class ExcelExport implements StreamResource.StreamSource {

	private final HSSFWorkbook workbook = new HSSFWorkbook();
	private final String exportFileName;
	private Table table;
	private String sheetName;
	private byte[] bytes;

	/** reportTitle and hasTotalsRow are taken as given; this stand-in writes neither. */
	public ExcelExport(Table table, String sheetName, String reportTitle,
			String exportFileName, boolean hasTotalsRow) {
		this.table = table;
		this.sheetName = sheetName;
		this.exportFileName = exportFileName;
	}

	/** Writes the current table into a sheet of its own: the column headers, then a row per item. */
	public void convertTable() {
		Sheet sheet = workbook.createSheet(sheetName);
		Object[] columns = table.getVisibleColumns();
		Row header = sheet.createRow(0);
		for (int c = 0; c < columns.length; c++) {
			header.createCell(c).setCellValue(table.getColumnHeader(columns[c]));
		}
		for (Object itemId : table.getItemIds()) {
			Row row = sheet.createRow(sheet.getLastRowNum() + 1);
			for (int c = 0; c < columns.length; c++) {
				Property<?> property = table.getContainerProperty(itemId, columns[c]);
				Object value = property == null ? null : property.getValue();
				row.createCell(c).setCellValue(value == null ? "" : value.toString());
			}
		}
	}

	/** The next convertTable, or export, writes this table into a sheet with this name. */
	public void setNextTable(Table table, String sheetName) {
		this.table = table;
		this.sheetName = sheetName;
	}

	/** Writes the current table too, then sends the workbook as exportFileName. */
	public void export() throws IOException {
		convertTable();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		bytes = out.toByteArray();
		StreamResource resource = new StreamResource(this, exportFileName);
		resource.setMIMEType("application/vnd.ms-excel");
		resource.setCacheTime(0);
		UI.getCurrent().getPage().open(resource, null, false);
	}

	@Override
	public InputStream getStream() {
		return new ByteArrayInputStream(bytes);
	}

}
