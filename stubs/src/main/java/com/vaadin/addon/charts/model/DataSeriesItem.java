package com.vaadin.addon.charts.model;

import java.io.Serializable;

import com.vaadin.addon.charts.model.style.Color;

/** Stand-in for Vaadin Charts (see Chart): one data point, its name, value and colour. */
@SuppressWarnings("serial")
public class DataSeriesItem implements Serializable {

	private final String name;
	private final Number y;
	private final Color color;

	public DataSeriesItem(String name, Number y, Color color) {
		this.name = name;
		this.y = y;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public Number getY() {
		return y;
	}

}
