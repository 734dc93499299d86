package com.vaadin.addon.charts.model;

/** Stand-in for Vaadin Charts (see Chart): holds whether the pie has a shadow. */
@SuppressWarnings("serial")
public class PlotOptionsPie extends AbstractPlotOptions {

	private boolean shadow;

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

}
