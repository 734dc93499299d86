package com.vaadin.addon.charts.model.style;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): a colour as a CSS value. */
@SuppressWarnings("serial")
public class Color implements Serializable {

	private final String css;

	public Color(String css) {
		this.css = css;
	}

}
