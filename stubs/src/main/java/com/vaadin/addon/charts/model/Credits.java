package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): the credits' text and link. */
@SuppressWarnings("serial")
public class Credits implements Serializable {

	private String text;
	private String href;

	public void setText(String text) {
		this.text = text;
	}

	public void setHref(String href) {
		this.href = href;
	}

}
