/*
 * The main TouchKit UI. init builds the tab sheet, a PreviousUI and a ticket container, attaches
 * the offline extension and responsive support, registers with the Broadcaster, and shows the tab
 * sheet inside a NavigationManager. Tabs and the URI fragment are kept in step both ways: a tab
 * change writes the selected component's id into the fragment, and a fragment change selects the
 * matching tab. Broadcast callbacks run inside access(). Each acts only when the message equals
 * the survey view's session id and the session type fits. detach unregisters this UI from the
 * Broadcaster.
 */
package com.vaadin.demo.parking;

import com.vaadin.addon.responsive.Responsive;
import com.vaadin.addon.touchkit.annotations.CacheManifestEnabled;
import com.vaadin.addon.touchkit.annotations.OfflineModeEnabled;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.annotations.PreserveOnRefresh;
import com.vaadin.annotations.Push;
import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Title;
import com.vaadin.annotations.Widgetset;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.demo.parking.ui.MainTabsheet;
import com.vaadin.demo.parking.ui.PreviousUI;
import com.vaadin.demo.parking.util.Broadcaster;
import com.vaadin.demo.parking.widgetset.client.model.Ticket;
import com.vaadin.server.Page;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;

@Theme("parking")
@Widgetset("com.vaadin.demo.parking.widgetset.ParkingWidgetset")
@PreserveOnRefresh
@Title("Live-Med Mobile")
@OfflineModeEnabled
@Push
@CacheManifestEnabled
public class ParkingUI extends UI implements Broadcaster.BroadcastListener {

	private static final long serialVersionUID = 1L;
	/**
	 * These initial coordinates are what the getters return until setCurrentLatitude or
	 * setCurrentLongitude replaces them.
	 */
	private double currentLatitude = 60.452541;
	private double currentLongitude = 22.300830;
	private String user;
	private BeanItemContainer<Ticket> ticketContainer;
	private String navegador;
	private NavigationManager manager;
	private MainTabsheet mainTabsheet;
	private PreviousUI prevUI;

	@Override
	public void init(VaadinRequest request) {

		// The User-Agent header of the first request, kept for getNavegador. It is null if the
		// browser sent none.
		navegador = request.getHeader("user-agent");

		mainTabsheet = new MainTabsheet(request.getLocale());
		mainTabsheet
				.addListener(new TabBarView.SelectedTabChangeListener() {

					private static final long serialVersionUID = 1L;

					@Override
					public void selectedTabChange(
							TabBarView.SelectedTabChangeEvent event) {

						// The selected tab's component id becomes the fragment. A reload or link
						// restores the tab only when that id is one of the codes switchTab
						// recognises: IA, TW, AG or AN.
						String uriFragment = mainTabsheet
								.getSelelectedTab()
								.getComponent().getId();

						getPage().setUriFragment(uriFragment);
					}
				});

		prevUI = new PreviousUI(request.getLocale());

		// Each UI instance owns its own container, and the static getTicketContainer reaches it
		// through the current UI.
		ticketContainer = new BeanItemContainer<Ticket>(Ticket.class);
		// Enabling sets TouchKit's default offline delay; at its initial 0 seconds every request
		// would switch the client to offline mode.
		ParkingOfflineModeExtension offlineMode = new ParkingOfflineModeExtension();
		offlineMode.setOfflineModeEnabled(true);
		offlineMode.extend(this);

		new Responsive(this);

		// The UI is registered here and removed in detach, so the Broadcaster holds it only while
		// it is attached.
		Broadcaster.register(this);

		// On a later fragment change, the matching tab is selected and the tab sheet is put back
		// as both the navigator's current component and the UI content. This leaves any view that
		// had been navigated to.
		getPage()
				.addUriFragmentChangedListener(
						new Page.UriFragmentChangedListener() {

							private static final long serialVersionUID = 1L;

							public void uriFragmentChanged(
									Page.UriFragmentChangedEvent event) {

								switchTab(event.getUriFragment());
								manager.setCurrentComponent(mainTabsheet);
								setContent(manager);
							}
						});

		// manager is assigned before switchTab because selecting a tab can update the URI
		// fragment, and the fragment listener above uses manager.
		manager = new NavigationManager(mainTabsheet);
		switchTab(getPage().getUriFragment());
		manager.setCurrentComponent(mainTabsheet);
		setContent(manager);

	}

	/**
	 * Maps a fragment code to a tab. Null, empty or IA selects the survey view; TW, AG and AN
	 * select the other three views. Any other value leaves the selected tab unchanged.
	 */
	private void switchTab(String fragment) {

		if (fragment == null || fragment.isEmpty() || fragment.equals("IA")) {
			mainTabsheet.setSelectedTab(mainTabsheet.getEncuestaView());
		} else if (fragment.equals("TW")) {
			mainTabsheet.setSelectedTab(mainTabsheet.getTwitterView());
		} else if (fragment.equals("AG")) {
			mainTabsheet.setSelectedTab(mainTabsheet.getAgendaView());
		} else if (fragment.equals("AN")) {
			mainTabsheet.setSelectedTab(mainTabsheet.getAnunciosView());
		}

	}

	@Override
	public void detach() {
		// Unregistering first stops the Broadcaster from calling this UI once it is detached.
		Broadcaster.unregister(this);

		super.detach();
	}

	public double getCurrentLatitude() {
		return currentLatitude;
	}

	public double getCurrentLongitude() {
		return currentLongitude;
	}

	public String getNavegador() {
		return navegador;
	}

	public PreviousUI getPrevUI() {
		return prevUI;
	}

	public MainTabsheet getMainTabsheet() {
		return mainTabsheet;
	}

	public void setMainTabsheet(MainTabsheet mainTabsheet) {
		this.mainTabsheet = mainTabsheet;
	}

	public void setPrevUI(PreviousUI prevUI) {
		this.prevUI = prevUI;
	}

	public void setCurrentLatitude(double currentLatitude) {
		this.currentLatitude = currentLatitude;
	}

	public void setCurrentLongitude(double currentLongitude) {
		this.currentLongitude = currentLongitude;
	}

	/**
	 * Casts UI.getCurrent(), so the result is null when no UI is current on this thread. It throws
	 * ClassCastException if the current UI is another class, and getTicketContainer then fails
	 * too.
	 */
	public static ParkingUI getApp() {
		return (ParkingUI) UI.getCurrent();
	}

	public static BeanItemContainer<Ticket> getTicketContainer() {
		return getApp().ticketContainer;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public NavigationManager getManager() {
		return manager;
	}

	@Override
	public void receiveBroadcast(final int message) {

		// A broadcast may arrive on a thread that does not hold this session's lock. access() runs
		// the update with the lock held, and @Push delivers the change to the client.
		access(new Runnable() {
			@Override
			public void run() {

				if (message == mainTabsheet.getEncuestaView().getIdSesion()
						&& (mainTabsheet.getEncuestaView()
								.isTipoSesionAlumno() || mainTabsheet
								.getEncuestaView().isTipoSesionCoordinador())) {

					// A view that is currently asking a question is not rebuilt by this broadcast,
					// unlike in the restart and reset handlers.
					if (!mainTabsheet.getEncuestaView().isPreguntando()) {
						mainTabsheet.getEncuestaView().viewIniciarVista();
					}

				}

			}
		});

	}

	@Override
	public void receiveRestartBroadcast(final int message) {

		access(new Runnable() {
			@Override
			public void run() {

				if (message == mainTabsheet.getEncuestaView().getIdSesion()
						&& (mainTabsheet.getEncuestaView()
								.isTipoSesionAlumno() || mainTabsheet
								.getEncuestaView().isTipoSesionCoordinador())) {

					// ACTUALIZO INFORMACION VOTACIONES

					mainTabsheet
							.getEncuestaView()
							.getEncuestaPresenter()
							.inicializarAllVotacionesAlumno(message);

					// ACTUALIZO INFORMACION DE PREGUNTAS FORMULADAS

					mainTabsheet.getEncuestaView().getEncuestaPresenter()
							.inicializarPreguntasFormuladasAlumno();

					// The view is rebuilt here even while a question is being asked, after both
					// the votes and the asked questions are reloaded for this session id.
					mainTabsheet.getEncuestaView().viewIniciarVista();

				}

			}
		});

	}

	@Override
	public void receiveResetBroadcast(final int message) {

		access(new Runnable() {
			@Override
			public void run() {

				if (message == mainTabsheet.getEncuestaView().getIdSesion()
						&& (mainTabsheet.getEncuestaView()
								.isTipoSesionAlumno() || mainTabsheet
								.getEncuestaView().isTipoSesionCoordinador())) {
					// Reset reloads only the votes, not the asked questions. It then rebuilds the
					// view and clears the asking flag.
					mainTabsheet
							.getEncuestaView()
							.getEncuestaPresenter()
							.inicializarAllVotacionesAlumno(message);
					mainTabsheet.getEncuestaView().viewIniciarVista();

					mainTabsheet.getEncuestaView().setPreguntando(false);
				}

			}
		});

	}

	@Override
	public void receiveQuestionBroadcast(final int message) {

		access(new Runnable() {
			@Override
			public void run() {

				// Only coordinator sessions react, and only when the survey fetched for this id
				// reports an active coordinator question.
				if (message == mainTabsheet.getEncuestaView().getIdSesion()
						&& (mainTabsheet.getEncuestaView()
								.isTipoSesionCoordinador())
						&& mainTabsheet
								.getEncuestaView()
								.getEncuestaPresenter()
								.getEncuesta(message)
								.isPreguntaCoordinadorActiva()) {

					mainTabsheet.getEncuestaView()
							.viewBuildPantallaPreguntasAlumnoYCoordinador();

				}

			}
		});

	}

}
