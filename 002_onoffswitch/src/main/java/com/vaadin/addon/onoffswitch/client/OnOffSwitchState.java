/*
 * Shared switch state; checked starts false until set.
 */
package com.vaadin.addon.onoffswitch.client;

import com.vaadin.shared.AbstractFieldState;

@SuppressWarnings("serial")
public class OnOffSwitchState extends AbstractFieldState {

	public boolean checked = false;

}
