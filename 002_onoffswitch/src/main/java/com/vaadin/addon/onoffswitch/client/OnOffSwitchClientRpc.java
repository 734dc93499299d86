package com.vaadin.addon.onoffswitch.client;

import com.vaadin.shared.communication.ClientRpc;

/**
 * Shows a message in the browser.
 */
public interface OnOffSwitchClientRpc extends ClientRpc {

	void alert(String message);

}
