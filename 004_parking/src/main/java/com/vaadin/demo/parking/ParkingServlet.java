/*
 * A servlet that adds app-wide settings once at startup, after TouchKit's own initialization. It
 * marks the app as web-app capable and registers an application icon under the deployment's
 * context path. It also turns on the cache manifest and adds a session init listener to the
 * service.
 */
package com.vaadin.demo.parking;

import com.vaadin.addon.touchkit.server.TouchKitServlet;
import com.vaadin.addon.touchkit.settings.TouchKitSettings;
import com.vaadin.addon.touchkit.settings.WebAppSettings;
import com.vaadin.demo.stubs.ApplicationCacheStandIn;

import javax.servlet.ServletException;

/**
 * ParkingServlet configures web app settings, adds the application icon and
 * enables the cache manifest.
 */
public class ParkingServlet extends TouchKitServlet {

    @Override
    protected void servletInitialized() throws ServletException {
        super.servletInitialized();

        WebAppSettings was = new WebAppSettings();
        was.setWebAppCapable(true);

        TouchKitSettings s = getTouchKitSettings();
        s.setWebAppSettings(was);

        // The icon path is prefixed by the context path, so a deployment at /parking yields
        // /parking/VAADIN/themes/parking/icon.png.
        String contextPath = getServletConfig().getServletContext()
                .getContextPath();
        s.getApplicationIcons().addApplicationIcon(
                contextPath + "/VAADIN/themes/parking/icon.png");
        s.getApplicationCacheSettings().setCacheManifestEnabled(true);
        getService().addSessionInitListener(new ApplicationCacheStandIn());
    }
}
