package com.vaadin.addon.responsive;

import com.vaadin.ui.Component;

/**
 * Stand-in for the Responsive add-on, which no registry serves: hands on to Vaadin's own
 * com.vaadin.server.Responsive.
 */
public class Responsive {

	public Responsive(Component component) {
		com.vaadin.server.Responsive.makeResponsive(component);
	}

}
