/*
 * Chart.drawChart reads only the title and series. Axes, plot options, legend, tooltip and credits
 * are stored but, unlike in Vaadin Charts, never drawn.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Vaadin Charts (see Chart): holds what the program sets on a chart. */
@SuppressWarnings("serial")
public class Configuration implements Serializable {

	private Title title;
	private final List<XAxis> xAxes = new ArrayList<XAxis>();
	private final List<YAxis> yAxes = new ArrayList<YAxis>();
	private Legend legend = new Legend();
	private Tooltip tooltip = new Tooltip();
	private final Credits credits = new Credits();
	private AbstractPlotOptions plotOptions;
	private List<Series> series = new ArrayList<Series>();

	public Title getTitle() {
		return title;
	}

	public void setTitle(Title title) {
		this.title = title;
	}

	public void setTitle(String text) {
		this.title = new Title(text);
	}

	public void addxAxis(XAxis axis) {
		xAxes.add(axis);
	}

	public void addyAxis(YAxis axis) {
		yAxes.add(axis);
	}

	public Legend getLegend() {
		return legend;
	}

	public void setLegend(Legend legend) {
		this.legend = legend;
	}

	public Tooltip getTooltip() {
		return tooltip;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public Credits getCredits() {
		return credits;
	}

	public void setPlotOptions(AbstractPlotOptions plotOptions) {
		this.plotOptions = plotOptions;
	}

	public List<Series> getSeries() {
		return series;
	}

	public void setSeries(Series... series) {
		this.series = new ArrayList<Series>(Arrays.asList(series));
	}

}
