package com.vaadin.addon.charts.model;

/** Stand-in for Vaadin Charts (see Chart): holds the column chart's data labels. */
@SuppressWarnings("serial")
public class PlotOptionsColumn extends AbstractPlotOptions {

	private Labels dataLabels;

	public Labels getDataLabels() {
		return dataLabels;
	}

	public void setDataLabels(Labels dataLabels) {
		this.dataLabels = dataLabels;
	}

}
