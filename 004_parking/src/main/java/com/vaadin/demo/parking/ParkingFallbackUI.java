/*
 * A minimal UI that shows a fixed HTML notice saying the browser is not supported. init wraps a
 * single label in a vertical layout with margins and makes that layout the whole content. Offline
 * mode and the cache manifest are both switched off by annotation, so this page stays out of the
 * application cache.
 */
package com.vaadin.demo.parking;

import com.vaadin.addon.touchkit.annotations.CacheManifestEnabled;
import com.vaadin.addon.touchkit.annotations.OfflineModeEnabled;
import com.vaadin.server.VaadinRequest;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/**
 * The fallback UI gives information for the user if the visiting browser is
 * not supported.
 */
@OfflineModeEnabled(false)
@CacheManifestEnabled(false)
public class ParkingFallbackUI extends UI {

    private static final String MSG = "<h1>Ooops...</h1> <p>"
            + "You accessed Parking with a browser that is not supported. Parking is meant"
            + " to be used with modern WebKit based mobile browsers, e.g. with iPhone or modern "
            + "Android devices. Currently those cover a huge majority of actively used mobile browsers."
            + " Support will be extended as other mobile browsers develop and gain popularity. "
            + "Testing ought to work with desktop Safari or Chrome as well."
            + "<p>";

    @Override
    protected void init(VaadinRequest request) {
        // HTML content mode makes the h1 and p markup in MSG render as a heading and paragraphs
        // instead of showing as literal tags.
        Label label = new Label(MSG, ContentMode.HTML);
        VerticalLayout content = new VerticalLayout();
        content.setMargin(true);
        content.addComponent(label);
        setContent(content);
    }

}
