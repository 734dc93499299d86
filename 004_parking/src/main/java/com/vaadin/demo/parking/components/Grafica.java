/*
 * Constants shared by the survey charts: the style name each chart adds to itself and a color
 * palette taken from the chart theme.
 */
package com.vaadin.demo.parking.components;

import com.vaadin.addon.charts.model.style.Color;
import com.vaadin.addon.charts.themes.VaadinTheme;

public interface Grafica {

	static final String STYLE_NAME_CHART = "statschart";

	/**
	 * Default colors from {@link VaadinTheme}.
	 */
	public static final Color[] colors = new VaadinTheme().getColors();

}
