/*
 * Drives OnOffSwitch on the server the way the browser would, by building the clicked RPC
 * invocation and applying it, then reading back the queued client calls. The first case covers
 * value change, a repeated value, one alert per click and read-only. The second covers how the
 * state follows the value, with null mapped to false.
 */
package com.vaadin.addon.onoffswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vaadin.addon.onoffswitch.client.OnOffSwitchServerRpc;
import com.vaadin.server.ClientMethodInvocation;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcMethodInvocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OnOffSwitchTest {

	/** A click in the browser, as the client's RPC call arrives. */
	private static void clic(OnOffSwitch sw, boolean checked) throws Exception {
		ServerRpcMethodInvocation llamada = new ServerRpcMethodInvocation("1",
				OnOffSwitchServerRpc.class, "clicked", 1);
		llamada.setParameters(new Object[] { checked });
		// applyInvocation hands the call to the server RPC implementation that the switch
		// registered for OnOffSwitchServerRpc.
		ServerRpcManager.applyInvocation(sw, llamada);
	}

	private static List<Object> alertas(OnOffSwitch sw) {
		List<Object> alertas = new ArrayList<Object>();
		// retrievePendingRpcCalls returns the queued client calls and clears the queue, so each
		// call of alertas sees only the calls made since the previous one.
		for (ClientMethodInvocation invocation : sw.retrievePendingRpcCalls()) {
			assertEquals("alert", invocation.getMethodName());
			alertas.add(invocation.getParameters()[0]);
		}
		return alertas;
	}

	@Test
	public void unClicCambiaElValorYLoAvisaAlCliente() throws Exception {
		OnOffSwitch sw = new OnOffSwitch();
		final List<Object> cambios = new ArrayList<Object>();
		sw.addValueChangeListener(event -> cambios.add(event.getProperty().getValue()));

		clic(sw, true);
		assertTrue(sw.getValue());
		assertEquals(1, cambios.size());
		// The same value again fires no second value change, yet the switch still sends an alert:
		// two alerts for two clicks.
		clic(sw, true);
		assertEquals(1, cambios.size());
		assertEquals(2, alertas(sw).size());

		// A read-only switch ignores the click: the value stays true and no alert is queued.
		sw.setReadOnly(true);
		clic(sw, false);
		assertTrue(sw.getValue());
		assertTrue(alertas(sw).isEmpty());
	}

	@Test
	public void elEstadoDelClienteSigueAlValorConNullComoFalse() {
		OnOffSwitch sw = new OnOffSwitch(true);
		assertTrue(sw.getState().checked);
		sw.setValue(null);
		assertFalse(sw.getState().checked);
		assertEquals(null, sw.getValue());
	}
}
