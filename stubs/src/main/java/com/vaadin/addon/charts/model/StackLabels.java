package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): whether stack totals show. */
@SuppressWarnings("serial")
public class StackLabels implements Serializable {

	private final boolean enabled;

	public StackLabels(boolean enabled) {
		this.enabled = enabled;
	}

}
