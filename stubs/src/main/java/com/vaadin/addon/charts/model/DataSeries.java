package com.vaadin.addon.charts.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Vaadin Charts (see Chart): a named list of data points. */
@SuppressWarnings("serial")
public class DataSeries implements Series {

	private final String name;
	private List<DataSeriesItem> data = new ArrayList<DataSeriesItem>();

	public DataSeries() {
		this(null);
	}

	public DataSeries(String name) {
		this.name = name;
	}

	@Override
	public List<DataSeriesItem> getData() {
		return data;
	}

	public void setData(List<DataSeriesItem> data) {
		this.data = data;
	}

}
