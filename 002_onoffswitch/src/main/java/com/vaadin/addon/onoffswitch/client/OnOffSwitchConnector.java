package com.vaadin.addon.onoffswitch.client;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.vaadin.addon.onoffswitch.OnOffSwitch;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.AbstractFieldConnector;
import com.vaadin.shared.ui.Connect;

/**
 * Client half of {@link OnOffSwitch}: a click asks the server for the other value, the state's
 * checked is shown, and the server's alert opens in the browser.
 */
@SuppressWarnings("serial")
@Connect(OnOffSwitch.class)
public class OnOffSwitchConnector extends AbstractFieldConnector {

	public OnOffSwitchConnector() {
		registerRpc(OnOffSwitchClientRpc.class, new OnOffSwitchClientRpc() {
			@Override
			public void alert(String message) {
				Window.alert(message);
			}
		});
		getWidget().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				getRpcProxy(OnOffSwitchServerRpc.class).clicked(!getState().checked);
			}
		});
	}

	@Override
	public OnOffSwitchWidget getWidget() {
		return (OnOffSwitchWidget) super.getWidget();
	}

	@Override
	public OnOffSwitchState getState() {
		return (OnOffSwitchState) super.getState();
	}

	@Override
	public void onStateChanged(StateChangeEvent stateChangeEvent) {
		super.onStateChanged(stateChangeEvent);
		getWidget().setChecked(getState().checked);
	}

}
