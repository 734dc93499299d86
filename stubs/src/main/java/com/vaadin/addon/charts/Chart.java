package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

/**
 * Stand-in for Vaadin Charts, which no registry serves for Vaadin 7. No chart is rendered:
 * drawChart shows the configuration's title and each data point's name and value as plain
 * text. The classes of the model package only hold what their callers set.
 */
@SuppressWarnings("serial")
public class Chart extends Label {

	private final Configuration configuration = new Configuration();

	public Chart(ChartType type) {
		setContentMode(ContentMode.PREFORMATTED);
		addStyleName("chart-" + type.name().toLowerCase());
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void drawChart(Configuration configuration) {
		StringBuilder text = new StringBuilder(configuration.getTitle().getText());
		for (Series series : configuration.getSeries()) {
			for (DataSeriesItem item : series.getData()) {
				text.append('\n').append(item.getName()).append(": ").append(item.getY());
			}
		}
		setValue(text.toString());
	}

}
