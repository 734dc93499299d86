package com.vaadin.demo.parking;

import com.vaadin.server.UIClassSelectionEvent;
import com.vaadin.server.UIProvider;
import com.vaadin.ui.UI;

/**
 * ParkingUIProvider always picks {@link ParkingUI}, whatever the browser.
 */
public class ParkingUIProvider extends UIProvider {

    /**
     * Every request gets ParkingUI whatever the user agent; ParkingFallbackUI is not selected
     * here.
     */
    @Override
    public Class<? extends UI> getUIClass(UIClassSelectionEvent event) {
        return ParkingUI.class;
    }

}
