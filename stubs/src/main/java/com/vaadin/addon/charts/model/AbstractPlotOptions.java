package com.vaadin.addon.charts.model;

import java.io.Serializable;

/** Stand-in for Vaadin Charts (see Chart): what Configuration.setPlotOptions takes. */
@SuppressWarnings("serial")
public abstract class AbstractPlotOptions implements Serializable {
}
