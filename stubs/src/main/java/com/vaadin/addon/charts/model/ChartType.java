package com.vaadin.addon.charts.model;

/** Stand-in for Vaadin Charts (see Chart): the chart types that the program draws. */
public enum ChartType {
	COLUMN, BAR, PIE
}
