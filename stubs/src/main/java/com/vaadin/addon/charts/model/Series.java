package com.vaadin.addon.charts.model;

import java.io.Serializable;
import java.util.List;

/** Stand-in for Vaadin Charts (see Chart): a series of data points. */
public interface Series extends Serializable {

	List<DataSeriesItem> getData();

}
