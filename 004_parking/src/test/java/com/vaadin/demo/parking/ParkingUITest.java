/*
 * Drives the parking UI in tests through Navegador, a test helper whose string argument the tests
 * pair with the tab that opens first (for example "TW" opens the Twitter view), or null. UI state
 * is read through leer and changed through hacer. The checks cover the servlet's TouchKit settings
 * and UI choice, tab and URI fragment staying in step, the framed portal pages, the Información
 * and Atras round trip, and offline tickets reaching the UI through their server RPC.
 */
package com.vaadin.demo.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.addon.touchkit.settings.TouchKitSettings;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.demo.parking.ui.MainTabsheet;
import com.vaadin.demo.parking.ui.PreviousUI;
import com.vaadin.demo.parking.widgetset.client.PersistOfflineTicketsServerRpc;
import com.vaadin.demo.parking.widgetset.client.model.Ticket;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Extension;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.server.UIClassSelectionEvent;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.Image;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Test;

/**
 * The main UI: the servlet that serves it, its tabs and the URI fragment, the frame views,
 * Próximos cursos and the offline tickets.
 */
public class ParkingUITest {

	@After
	public void cerrar() throws InterruptedException {
		Navegador.cerrarTodos();
	}

	@Test
	public void elServletConfiguraTouchKitYLaUIEligeParkingUI() throws Exception {
		// A dynamic proxy answers every ServletContext call. getContextPath gives /parking, which
		// the icon href asserted below starts with. Methods whose names end in Names give empty
		// enumerations, getMajorVersion gives 3, and every other method gives null.
		ServletContext contexto = (ServletContext) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { ServletContext.class },
				(proxy, method, args) -> method.getName().equals("getContextPath") ? "/parking"
						: method.getName().endsWith("Names") ? Collections.emptyEnumeration()
						: method.getName().equals("getMajorVersion") ? 3 : null);
		// With no init parameters, the servlet is configured only from its own code and the
		// context above.
		ServletConfig config = new ServletConfig() {
			@Override
			public String getServletName() {
				return "Parking";
			}

			@Override
			public ServletContext getServletContext() {
				return contexto;
			}

			@Override
			public String getInitParameter(String name) {
				return null;
			}

			@Override
			public Enumeration<String> getInitParameterNames() {
				return Collections.emptyEnumeration();
			}
		};
		ParkingServlet servlet = new ParkingServlet();
		servlet.init(config);
		TouchKitSettings settings = servlet.getTouchKitSettings();
		assertTrue(settings.getWebAppSettings().isWebAppCapable());
		// The expected href is the context path /parking followed by the theme's icon path, so
		// this checks that the servlet builds icon URLs on the context it was initialised with.
		assertEquals("/parking/VAADIN/themes/parking/icon.png",
				settings.getApplicationIcons().getApplicationIcons()[0].getHref());
		assertTrue(settings.getApplicationCacheSettings().isCacheManifestEnabled());

		new Navegador(null);
		assertSame(ParkingUI.class, new ParkingUIProvider().getUIClass(
				new UIClassSelectionEvent(Navegador.peticion("http://localhost:8080/"))));
	}

	@Test
	public void lasPestanasYElFragmentoDeLaURISeSiguen() throws Exception {
		Navegador navegador = new Navegador("TW");
		MainTabsheet pestanas = navegador.ui.getMainTabsheet();
		assertSame(pestanas.getTwitterView(), pestanas.getSelelectedTab().getComponent());

		// Choosing the Agenda tab must write its code AG into the fragment. The two steps after it
		// go the other way, from the fragment to the selected tab.
		navegador.hacer(() -> pestanas.setSelectedTab(pestanas.getAgendaView()));
		assertEquals("AG", navegador.ui.getPage().getUriFragment());

		navegador.hacer(() -> navegador.ui.getPage().setUriFragment("AN"));
		assertSame(pestanas.getAnunciosView(), pestanas.getSelelectedTab().getComponent());
		// The code IA selects the survey view, and that view's password prompt must then appear
		// among the texts on the page.
		navegador.hacer(() -> navegador.ui.getPage().setUriFragment("IA"));
		assertSame(pestanas.getEncuestaView(), pestanas.getSelelectedTab().getComponent());
		assertTrue(navegador.textos().contains("Escriba la contraseña"));
	}

	private static String portal(Navegador navegador) {
		List<BrowserFrame> frames = navegador.todos(BrowserFrame.class);
		return navegador.leer(() -> ((ExternalResource) frames.get(frames.size() - 1).getSource()).getURL());
	}

	@Test
	public void twitterAgendaYAnunciosMuestranLogoTituloYLaPaginaDelPortal() throws Exception {
		// Each row holds a fragment code, the caption expected on that view, and the path that its
		// framed portal page must end with. Each row gets a fresh Navegador started on that tab.
		String[][] vistas = { { "TW", "Twitter", "/twitter.php" }, { "AG", "Agenda", "/agenda.php" },
				{ "AN", "Anuncios", "/anuncios1.php" } };
		for (String[] vista : vistas) {
			Navegador navegador = new Navegador(vista[0]);
			NavigationView view = (NavigationView) navegador.ui.getMainTabsheet().getSelelectedTab().getComponent();
			assertEquals(vista[1], navegador.leer(view::getCaption));
			assertTrue(view.getLeftComponent() instanceof Image);
			assertTrue(portal(navegador).endsWith(vista[2]));
		}
	}

	@Test
	public void informacionAbreProximosCursosYAtrasVuelveALasPestanas() throws Exception {
		Navegador navegador = new Navegador("AG");
		// Pressing Información makes PreviousUI the manager's current component, and it frames
		// proximosCursos.php. Atras must then bring back the very same MainTabsheet instance,
		// which is why assertSame is used.
		navegador.pulsar("Información");
		assertTrue(navegador.leer(navegador.ui.getManager()::getCurrentComponent) instanceof PreviousUI);
		assertTrue(portal(navegador).endsWith("/proximosCursos.php"));

		navegador.pulsar("Atras");
		assertSame(navegador.ui.getMainTabsheet(), navegador.leer(navegador.ui.getManager()::getCurrentComponent));
	}

	@Test
	public void losTicketsSinConexionSeGuardanEnLaUI() throws Exception {
		Navegador navegador = new Navegador(null);
		// Finds ParkingOfflineModeExtension among the UI's extensions and applies persistTickets
		// to it as if the client had sent it, passing two blank tickets. The trailing 1 is the
		// invocation's parameter count.
		navegador.hacer(() -> {
				for (Extension extension : navegador.ui.getExtensions()) {
					if (extension instanceof ParkingOfflineModeExtension) {
						ServerRpcMethodInvocation llamada = new ServerRpcMethodInvocation(extension.getConnectorId(),
								PersistOfflineTicketsServerRpc.class, "persistTickets", 1);
						llamada.setParameters(new Object[] { Arrays.asList(new Ticket(), new Ticket()) });
						try {
							ServerRpcManager.applyInvocation(extension, llamada);
						} catch (ServerRpcManager.RpcInvocationException e) {
							// The lambda cannot throw the checked RpcInvocationException, so a
							// failed invocation becomes an AssertionError.
							throw new AssertionError(e);
						}
					}
				}
		});
		// Two tickets were sent, so the ticket container must hold 2. If no extension matched, the
		// loop did nothing and this assertion fails.
		assertEquals(2, (int) navegador.leer(() -> ParkingUI.getTicketContainer().size()));
	}
}
