package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): the x axis' category names. */
@SuppressWarnings("serial")
public class XAxis implements Serializable {

	private String[] categories;

	public void setCategories(String... categories) {
		this.categories = categories;
	}

}
