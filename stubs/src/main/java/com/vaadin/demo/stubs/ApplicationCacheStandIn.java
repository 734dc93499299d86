package com.vaadin.demo.stubs;

import org.jsoup.nodes.DataNode;

import com.vaadin.server.BootstrapFragmentResponse;
import com.vaadin.server.BootstrapListener;
import com.vaadin.server.BootstrapPageResponse;
import com.vaadin.server.SessionInitEvent;
import com.vaadin.server.SessionInitListener;

/**
 * Stand-in for the browser's window.applicationCache, which today's browsers removed and which
 * TouchKit's first client entry point calls without a check. The script below, carried in the
 * head of the bootstrap page, defines an application cache that does nothing before the
 * widgetset loads.
 */
@SuppressWarnings("serial")
public class ApplicationCacheStandIn implements SessionInitListener, BootstrapListener {

	private static final String SCRIPT = "if (!window.applicationCache) {"
			+ " window.applicationCache = { status: 0,"
			+ " addEventListener: function() {}, update: function() {} }; }";

	@Override
	public void sessionInit(SessionInitEvent event) {
		event.getSession().addBootstrapListener(this);
	}

	@Override
	public void modifyBootstrapFragment(BootstrapFragmentResponse response) {
	}

	@Override
	public void modifyBootstrapPage(BootstrapPageResponse response) {
		response.getDocument().head().prependElement("script")
				.appendChild(new DataNode(SCRIPT, ""));
	}

}
