package com.vaadin.demo.parking;

import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.demo.parking.ui.EncuestaView;
import com.vaadin.demo.parking.util.Broadcaster;
import com.vaadin.server.DefaultDeploymentConfiguration;
import com.vaadin.server.Page;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinServlet;
import com.vaadin.server.VaadinServletService;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A browser for the tests: one ParkingUI in a session of its own, opened at localhost and used
 * from the server side, as the client would (clicks, typing, selections).
 */
class Navegador {

	private static final List<Navegador> ABIERTOS = new ArrayList<Navegador>();
	private static final VaadinServletService service;

	static {
		try {
			// Overriding getBaseDirectory lets the service find webapp resources under
			// src/main/webapp, relative to the working directory.
			service = new VaadinServletService(new VaadinServlet(),
					new DefaultDeploymentConfiguration(Navegador.class, new Properties())) {
				@Override
				public File getBaseDirectory() {
					return new File("src/main/webapp");
				}
			};
		} catch (Exception e) {
			// A static initializer cannot throw checked exceptions, so failures are wrapped.
			throw new ExceptionInInitializerError(e);
		}
	}

	final ParkingUI ui = new ParkingUI();
	private final VaadinSession session;

	Navegador(String fragmento) throws Exception {
		session = new VaadinSession(service) {
			private final ReentrantLock lock = new ReentrantLock();

			@Override
			public Lock getLockInstance() {
				return lock;
			}
		};
		// A null fragment gives the plain localhost URL.
		final VaadinRequest request = peticion("http://localhost:8080/" + (fragmento == null ? "" : "#" + fragmento));
		hacer(() -> {
			ui.setSession(session);
			// The UI is initialised with id 1 under the lock, bound to this browser's session.
			ui.doInit(request, 1, null);
		});
		ABIERTOS.add(this);
	}

	/** A first request from a Chrome in Spain, opening location. */
	static VaadinRequest peticion(final String location) {
		// The dynamic proxy answers only the calls made here: user agent, locale es-ES, the v-loc
		// location and the service. Any other method returns null.
		return (VaadinRequest) Proxy.newProxyInstance(Navegador.class.getClassLoader(),
				new Class<?>[] { VaadinRequest.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if (name.equals("getHeader")) {
							return "Mozilla/5.0 Chrome/156.0";
						} else if (name.equals("getLocale")) {
							return new Locale("es", "ES");
						} else if (name.equals("getParameter") && args[0].equals("v-loc")) {
							return location;
						} else if (name.equals("getService")) {
							return service;
						} else if (name.equals("hashCode")) {
							// Identity hashCode and equals let the request behave in hash-based
							// collections.
							return System.identityHashCode(proxy);
						}
						return name.equals("equals") ? proxy == args[0] : null;
					}
				});
	}

	/** Closes the browsers, once the broadcasts on their way have reached them. */
	static void cerrarTodos() throws InterruptedException {
		// Unregistering first stops new broadcasts from being queued for these UIs.
		for (Navegador navegador : ABIERTOS) {
			Broadcaster.unregister(navegador.ui);
		}
		ABIERTOS.clear();
		CountDownLatch llegado = new CountDownLatch(1);
		// The marker listener counts down on whichever listener method is invoked.
		Broadcaster.BroadcastListener ultimo = (Broadcaster.BroadcastListener) Proxy.newProxyInstance(
				Navegador.class.getClassLoader(), new Class<?>[] { Broadcaster.BroadcastListener.class },
				(proxy, method, args) -> {
					llegado.countDown();
					return method.getName().equals("equals") ? proxy == args[0] : null;
				});
		Broadcaster.register(ultimo);
		// The executor is single-threaded, so this task runs after every one already queued. When
		// the latch opens, earlier broadcasts have finished.
		Broadcaster.broadcast(0, 0);
		// After 5 seconds it goes on even if the latch never opened.
		llegado.await(5, TimeUnit.SECONDS);
		Broadcaster.unregister(ultimo);
	}

	/** Runs an action as a request of this browser would: under the session lock. */
	void hacer(Runnable accion) {
		session.lock();
		// The current service, session and UI are set after locking, so code that looks them up
		// finds this browser.
		VaadinService.setCurrent(service);
		VaadinSession.setCurrent(session);
		UI.setCurrent(ui);
		try {
			accion.run();
		} finally {
			session.unlock();
		}
	}

	/** Reads the screen under the session lock, as the server does when it answers. */
	<T> T leer(Callable<T> lectura) {
		// A lambda cannot assign a local variable, so the result travels through a one-element
		// list.
		List<T> valor = new ArrayList<T>();
		hacer(() -> {
			try {
				valor.add(lectura.call());
			} catch (Exception e) {
				// Checked exceptions from the reading are rethrown unchecked, as Runnable allows.
				throw new RuntimeException(e);
			}
		});
		return valor.get(0);
	}

	EncuestaView encuesta() {
		return ui.getMainTabsheet().getEncuestaView();
	}

	<T extends Component> List<T> todos(Class<T> tipo) {
		return leer(() -> {
			List<T> encontrados = new ArrayList<T>();
			recorrer(ui, tipo, encontrados);
			return encontrados;
		});
	}

	/**
	 * Depth-first, parent before children, so the n used by escribir and elegir counts in tree
	 * order.
	 */
	private static <T extends Component> void recorrer(Component c, Class<T> tipo, List<T> encontrados) {
		if (tipo.isInstance(c)) {
			encontrados.add(tipo.cast(c));
		}
		if (c instanceof HasComponents) {
			for (Component hijo : (HasComponents) c) {
				recorrer(hijo, tipo, encontrados);
			}
		}
	}

	Component boton(String caption) {
		return leer(() -> {
			for (Component c : todos(Component.class)) {
				// Both Vaadin Buttons and TouchKit NavigationButtons count. The first match in
				// tree order wins.
				if ((c instanceof Button || c instanceof NavigationButton) && caption.equals(c.getCaption())) {
					return c;
				}
			}
			// The failure lists the screen's texts to show what was there instead.
			throw new AssertionError("No button " + caption + " in " + textos());
		});
	}

	boolean activo(String caption) {
		return leer(() -> boton(caption).isEnabled());
	}

	void pulsar(String caption) {
		hacer(() -> {
			Component boton = boton(caption);
			// Clicking under the lock runs the click listeners as a client click would.
			if (boton instanceof Button) {
				((Button) boton).click();
			} else {
				((NavigationButton) boton).click();
			}
		});
	}

	/** Types into the n-th text field on the screen. */
	void escribir(int n, String texto) {
		hacer(() -> todos(AbstractTextField.class).get(n).setValue(texto));
	}

	/** Chooses in the n-th select on the screen. */
	void elegir(int n, Object valor) {
		hacer(() -> todos(AbstractSelect.class).get(n).setValue(valor));
	}

	/**
	 * The login screen's first text field takes the password.
	 */
	void entrar(String contrasena) {
		escribir(0, contrasena);
		pulsar("Comenzar");
	}

	/** The labels' texts, charts included, one a line. */
	String textos() {
		return leer(() -> {
			StringBuilder textos = new StringBuilder();
			for (Label label : todos(Label.class)) {
				textos.append(label.getValue()).append('\n');
			}
			return textos.toString();
		});
	}

	/** Caption of the last notification shown since the previous call, or null. */
	String aviso() {
		// Page keeps notifications in a private field. Clearing it after reading reports each one
		// at most once, and only the last one is returned.
		try {
			Field campo = Page.class.getDeclaredField("notifications");
			campo.setAccessible(true);
			@SuppressWarnings("unchecked")
			List<Notification> avisos = (List<Notification>) campo.get(ui.getPage());
			if (avisos == null || avisos.isEmpty()) {
				return null;
			}
			String aviso = avisos.get(avisos.size() - 1).getCaption();
			avisos.clear();
			return aviso;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for a push from another browser's action to bring this text on screen. */
	void esperar(String texto) throws InterruptedException {
		esperar(() -> textos().contains(texto));
	}

	void esperar(Callable<Boolean> condicion) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about 5 s), then checks once more. The lock is free
		// during each sleep, so broadcast tasks can update the UI.
		for (int i = 0; i < 100 && !leer(condicion); i++) {
			Thread.sleep(50);
		}
		if (!leer(condicion)) {
			throw new AssertionError("Never came: " + textos());
		}
	}
}
