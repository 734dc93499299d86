package com.vaadin.addon.onoffswitch.client;

import com.vaadin.shared.communication.ServerRpc;

/**
 * A click in the browser, with the value the switch asks for.
 */
public interface OnOffSwitchServerRpc extends ServerRpc {

	void clicked(boolean checked);

}
