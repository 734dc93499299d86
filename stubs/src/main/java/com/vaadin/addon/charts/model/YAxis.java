package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): the y axis' minimum, title and stack labels. */
@SuppressWarnings("serial")
public class YAxis implements Serializable {

	private Number min;
	private Title title;
	private StackLabels stackLabels;

	public void setMin(Number min) {
		this.min = min;
	}

	public void setTitle(Title title) {
		this.title = title;
	}

	public void setStackLabels(StackLabels stackLabels) {
		this.stackLabels = stackLabels;
	}

}
