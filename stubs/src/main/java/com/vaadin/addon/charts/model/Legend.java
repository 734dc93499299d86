package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): whether the legend shows and floats. */
@SuppressWarnings("serial")
public class Legend implements Serializable {

	private boolean enabled = true;
	private boolean floating;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFloating(boolean floating) {
		this.floating = floating;
	}

}
