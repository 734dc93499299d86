package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): whether the tooltip shows, and its formatter. */
@SuppressWarnings("serial")
public class Tooltip implements Serializable {

	private boolean enabled = true;
	private String formatter;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

}
