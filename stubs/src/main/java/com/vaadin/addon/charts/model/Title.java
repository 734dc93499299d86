package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): a title's text. */
@SuppressWarnings("serial")
public class Title implements Serializable {

	private final String text;

	public Title(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
