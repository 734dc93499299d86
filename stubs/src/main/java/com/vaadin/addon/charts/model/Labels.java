package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): whether data labels show, and their formatter. */
@SuppressWarnings("serial")
public class Labels implements Serializable {

	private final boolean enabled;
	private String formatter;

	public Labels(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

}
