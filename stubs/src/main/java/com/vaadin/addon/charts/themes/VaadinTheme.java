package com.vaadin.addon.charts.themes;

import com.vaadin.addon.charts.model.style.Color;

/** Stand-in for Vaadin Charts (see Chart): a palette; the program reads colours 1 to 4. */
public class VaadinTheme {

	public Color[] getColors() {
		return new Color[] { new Color("#3090f0"), new Color("#ec6464"),
				new Color("#98df58"), new Color("#f9dd51"), new Color("#24dcd4") };
	}

}
