/*
 * Label showing ON or OFF; setChecked also toggles the v-onoffswitch-checked style.
 */
package com.vaadin.addon.onoffswitch.client;

import com.google.gwt.user.client.ui.Label;

/**
 * Shows the switch as ON or OFF.
 */
public class OnOffSwitchWidget extends Label {

	public static final String CLASSNAME = "v-onoffswitch";

	public OnOffSwitchWidget() {
		setStyleName(CLASSNAME);
	}

	public void setChecked(boolean checked) {
		setText(checked ? "ON" : "OFF");
		// The two-argument form adds the style when checked and removes it otherwise.
		setStyleName(CLASSNAME + "-checked", checked);
	}

}
