/*
 * Runs every screen of a live classroom survey inside one TouchKit navigation view, clearing and
 * refilling mainLayout each time the screen changes. A login password sets the role in tipoSesion
 * and the survey key in idSesion. viewIniciarVista then picks a screen from that role and from the
 * phase of the current question in the survey the presenter returns for idSesion: the professor
 * question or results screen, or the student/coordinator voting or results screen. Button clicks
 * are forwarded to EncuestaPresenter, and the public view*, iniciarVotación, pararVotación and
 * excel methods are the entry points open to it. excel also fills Vaadin tables from the vote
 * counts and exports them through ExcelExport as a spreadsheet with several sheets.
 */
package com.vaadin.demo.parking.ui;

import static com.vaadin.demo.parking.presenter.EncuestaPresenter.encuestas;

import com.vaadin.addon.tableexport.ExcelExport;
import com.vaadin.addon.touchkit.ui.EmailField;
import com.vaadin.addon.touchkit.ui.HorizontalButtonGroup;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property.ValueChangeEvent;
import com.vaadin.data.Property.ValueChangeListener;
import com.vaadin.demo.parking.ParkingUI;
import com.vaadin.demo.parking.components.Grafica;
import com.vaadin.demo.parking.components.GraficaBarras;
import com.vaadin.demo.parking.components.GraficaBarrasHorizontales;
import com.vaadin.demo.parking.components.GraficaTarta;
import com.vaadin.demo.parking.model.EncuestaService;
import com.vaadin.demo.parking.presenter.EncuestaPresenter;
import com.vaadin.server.FileResource;
import com.vaadin.server.Sizeable;
import com.vaadin.server.VaadinService;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickEvent;
import com.vaadin.ui.Button.ClickListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;
import com.vaadin.ui.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class EncuestaView extends NavigationView implements
		ValueChangeListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Style for the whole navigation view; STYLE_NAME_CHART below is set on most of the blocks
	 * placed in mainLayout.
	 */
	private static final String STYLE_NAME = "stats";
	private static final String STYLE_NAME_CHART = "statschart";
	
	private static final boolean PROFESOR_HTML = true;
	
	/**
	 * Pixel size for the HTML question and option labels on professor screens. It is static and
	 * changed by the font selector, so a choice made on one view applies to every EncuestaView in
	 * the same JVM. The default 25 matches the selector's preselected entry.
	 */
	private static int PX_FONT_SIZE = 25;
	
	/**
	 * True while the questions-for-the-speaker screen is shown. The student voting, student
	 * results and login screens set it back to false, and the presenter can read or set it through
	 * the accessors.
	 */
	private boolean preguntando = false;
	
	/**
	 * Fixed professor passwords, compared with exact String.equals in the login handler; each one
	 * leads to one of the ID_SESION_* keys below.
	 */
	private static final String PW_PROFESOR = "PW_PROFESOR_1_PLACEHOLDER";
	private static final String PW_PROFESOR_2 = "PW_PROFESOR_2_PLACEHOLDER";
	private static final String PW_PROFESOR_3 = "PW_PROFESOR_3_PLACEHOLDER";
	
	
	/**
	 * Role codes held in tipoSesion. The code only compares them for equality, so all they need is
	 * to be distinct.
	 */
	private static final int TIPO_SESION_PROFESOR = 4540;
	private static final int TIPO_SESION_ALUMNO = 4784;
	private static final int TIPO_SESION_COORDINADOR= 4752;
	private static final int TIPO_SESION_UNDEFINED = 5545;
	
	/**
	 * Survey keys assigned by the three professor passwords and passed to the presenter as the
	 * session to run.
	 */
	private static final int ID_SESION_1 = 4562;
	private static final int ID_SESION_2 = 3493;
	private static final int ID_SESION_3 = 4843;
	
	/**
	 * Starts undefined, so the first viewIniciarVista after attach shows the login screen.
	 */
	private int tipoSesion = TIPO_SESION_UNDEFINED;
	/**
	 * Key of the survey this view works on. A professor password sets it directly, while
	 * isPwAlumno or isPwCoordinador set it to the survey whose password matched. It is 0 until a
	 * login succeeds.
	 */
	private int idSesion;
	
	/**
	 * Every screen builder clears and refills this container. buildUi creates it on attach, so no
	 * builder may run before the view is attached.
	 */
	private CssLayout mainLayout;
	
	private EmailField emailFieldContraseña;
	private Button btnLoginComenzar;
	
	private Button exitButton;
	
	/**
	 * Option labels of the non-student screens, replaced by layoutRespuestas on every build.
	 */
	private Label labelOpcion1;
	private Label labelOpcion2;
	private Label labelOpcion3;
	private Label labelOpcion4;
	
	private Button btnAvanzarPregunta;
	private Button btnRetrocederPregunta;
	private Button btnVolverAPregunta;
	private Button btnSalirDeHacerPregunta;
	
	/**
	 * Student answer switches; valueChange keeps at most one of them on.
	 */
	private Switch switchRespuesta1;
	private Switch switchRespuesta2;
	private Switch switchRespuesta3;
	private Switch switchRespuesta4;
	
	
	/**
	 * Vote button of the student screen. valueChange enables or disables it, so it has to exist
	 * before any switch is toggled; it is created right after the switches are built.
	 */
	private Button btnVotar;
	private Button btnHacerPreguntaDesdeVotacion;
	
	private EmailField emailFieldContraseñaParaElAlumno;
	private EmailField emailFieldContraseñaParaElCoordinador;
	private NativeSelect selectIdEncuesta;
	private NativeSelect selecttamannoFuentes;
	/**
	 * Static, so the chosen chart key is shared by every view in the JVM. Results screens read it,
	 * but only the professor start screen creates it, so that screen must have been built in this
	 * JVM before any results screen is drawn.
	 */
	private static NativeSelect selectTipoGrafica;

	private Button btnComenzarSesionInteractiva;
	
	/**
	 * Countdown video and the popover holding it. video() replaces both each time voting starts;
	 * pararVotación and the professor question screen pause or play the video when it exists.
	 */
	private Video videoCuentaAtras;
	private Popover popoverVideo;

	private Button btnIniciarParar;

	private Button btnVerResultados;
	
	private Button btnExportarResultados;
	
	private Button btnResetearPregunta;
	private Button btnReiniciarTodaLaEncuesta;
	
	private Button btnComenzarEncuesta;
	
	private Button btnDescargarExcel;

	private Popover popoverExcel;
	
	private Popover popoverConfirmacion;

	/**
	 * Tables rebuilt by excel(). Only the vote-count table is shown in its popover; the other four
	 * are hidden and serve as extra sheets of the export.
	 */
	private Table tablaVisualizacionResultadosEncuesta = new Table();
	private Table tablaParaExcelResultadosPorcentajeEncuesta = new Table();
	private Table tablaParaExcelResultadosPorcentajeRedondeadosEncuesta = new Table();
	private Table tablaParaExcelPreguntasAlPonenteEncuesta = new Table();
	private Table tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta = new Table();
	
	private Button btnHacerPreguntaDesdeResultados;
	private EmailField textFieldPreguntaParaElPonente;
	private Button btnEnviarPregunta;
	
	/**
	 * Texts looked up by key in the textos_encuesta_view bundle for the detected locale.
	 */
	private ResourceBundle rb;
	
	/**
	 * Guard used by valueChange; it is true except while that method is switching the other
	 * switches off.
	 */
	private boolean primeraVezChange = true;
	
	private Locale locale;
	
	/**
	 * Created in the constructor and replaced each time the professor start screen is built, so
	 * state kept by the previous presenter instance is not reused after that.
	 */
	private EncuestaPresenter encuestaPresenter;

	/**
	 * Only loads the texts and creates the presenter; no components exist until attach calls
	 * buildUi. ResourceBundle.getBundle throws MissingResourceException when no bundle for the
	 * name can be found.
	 */
	public EncuestaView(Locale localeDetectado) {

		this.locale = localeDetectado;
		this.rb = ResourceBundle.getBundle(
				"com.vaadin.demo.parking.ui.textos_encuesta_view", this.locale);
		this.encuestaPresenter = new EncuestaPresenter(this);
	}

	/**
	 * Builds the four options of the current question. A student gets switches. Other roles get
	 * labels, which are HTML-styled at px when html is true, and these appear only once the survey
	 * is past its initial state. Before that the group stays empty but still gets full width and
	 * the chart style.
	 */
	private Component layoutRespuestas(int numeroPregunta, boolean esAlumno,
			boolean html, int px) {
		VerticalComponentGroup layoutRespuestas = new VerticalComponentGroup();
		if (esAlumno) {

			// New switches replace the fields on every build, so isSwitchSeleccionado and the vote
			// button read the switches on the current screen.
			switchRespuesta1 = new Switch("1. "
					+ encuestaPresenter.getEncuesta(idSesion)
							.getEnunciadoOpcionPreguntaActual(1));
			switchRespuesta2 = new Switch("2. "
					+ encuestaPresenter.getEncuesta(idSesion)
							.getEnunciadoOpcionPreguntaActual(2));
			switchRespuesta3 = new Switch("3. "
					+ encuestaPresenter.getEncuesta(idSesion)
							.getEnunciadoOpcionPreguntaActual(3));
			switchRespuesta4 = new Switch("4. "
					+ encuestaPresenter.getEncuesta(idSesion)
							.getEnunciadoOpcionPreguntaActual(4));
			
			switchRespuesta1.addValueChangeListener(this);
			switchRespuesta2.addValueChangeListener(this);
			switchRespuesta3.addValueChangeListener(this);
			switchRespuesta4.addValueChangeListener(this);
			
			layoutRespuestas.addComponent(switchRespuesta1);
			layoutRespuestas.addComponent(switchRespuesta2);
			layoutRespuestas.addComponent(switchRespuesta3);
			layoutRespuestas.addComponent(switchRespuesta4);
		} else {
			if (!encuestaPresenter.getEncuesta(idSesion).isPreguntaInicial()) {
				// Each option becomes a red number and blue text in spans of px pixels. For
				// example, px 25 gives font-size:25px on both spans. ContentMode.HTML below makes
				// the label render that markup instead of showing it as text.
				if (html) {
					labelOpcion1 = new Label(
							"<span style='color:#FF0000;font-size:" + px
									+ "px'>1</span>. "
									+ "<span style='color:#0000FF;font-size:"
									+ px
									+ "px'>"
									+ encuestaPresenter
											.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(1)
									+ "</span>");
					labelOpcion2 = new Label(
							"<span style='color:#FF0000;font-size:" + px
									+ "px'>2</span>. <span style='"
									+ "color:#0000FF;font-size:" + px + "px'>"
									+ encuestaPresenter
											.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(2)
									+ "</span>");
					labelOpcion3 = new Label(
							"<span style='color:#FF0000;font-size:" + px
									+ "px'>3</span>. <span style='"
									+ "color:#0000FF;font-size:" + px + "px'>"
									+ encuestaPresenter
											.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(3)
									+ "</span>");
					labelOpcion4 = new Label(
							"<span style='color:#FF0000;font-size:" + px
									+ "px'>4</span>. <span style='"
									+ "color:#0000FF;font-size:" + px + "px'>"
									+ encuestaPresenter
											.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(4)
									+ "</span>");

					labelOpcion1.setContentMode(ContentMode.HTML);
					labelOpcion2.setContentMode(ContentMode.HTML);
					labelOpcion3.setContentMode(ContentMode.HTML);
					labelOpcion4.setContentMode(ContentMode.HTML);
				} else {
					// Plain-text form, used by the student results screen.
					labelOpcion1 = new Label(
							"1. "
									+ encuestaPresenter.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(
													1));
					labelOpcion2 = new Label(
							"2. "
									+ encuestaPresenter.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(
													2));
					labelOpcion3 = new Label(
							"3. "
									+ encuestaPresenter.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(
													3));
					labelOpcion4 = new Label(
							"4. "
									+ encuestaPresenter.getEncuesta(idSesion)
											.getEnunciadoOpcionPreguntaActual(
													4));
				}
				layoutRespuestas.addComponent(labelOpcion1);
				layoutRespuestas.addComponent(labelOpcion2);
				layoutRespuestas.addComponent(labelOpcion3);
				layoutRespuestas.addComponent(labelOpcion4);
			}
		}
		layoutRespuestas.setWidth("100%");
		layoutRespuestas.addStyleName(STYLE_NAME_CHART);
		return layoutRespuestas;
	}

	/**
	 * Builds the statement block in one of three forms. A professor with a started survey gets the
	 * statement, in HTML at px when html is true, plus a split panel with the question's image if
	 * there is one. A student before the survey starts gets only the not-started notice. Every
	 * other case, including coordinators and a professor before the start, gets the plain
	 * statement with the image directly below it.
	 */
	private final Component layoutPregunta(int numeroPregunta, boolean html,
			int px) {
		VerticalComponentGroup layoutPregunta = new VerticalComponentGroup();
		if (encuestaPresenter.getEncuesta(idSesion).isEncuestaIniciada()
				&& isTipoSesionProfesor()) {
			Label pregunta = null;

			if (!html) {
				pregunta = new Label(encuestaPresenter.getEncuesta(idSesion)
						.getEnunciadoPreguntaActual());
			} else {
				pregunta = new Label("<span style='color:#FF0000;font-size:"
						+ px
						+ "px'>"
						+ encuestaPresenter.getEncuesta(idSesion)
								.getEnunciadoPreguntaActual() + "</span>");
				pregunta.setContentMode(ContentMode.HTML);
			}

			layoutPregunta.addComponent(pregunta);
			layoutPregunta.setWidth("100%");
			layoutPregunta.addStyleName(STYLE_NAME_CHART);

			// The image is looked up by the current question number, and a null result means the
			// question has no picture.
			if (encuestaPresenter.getEncuesta(idSesion).getImagen(encuestaPresenter.getEncuesta(idSesion).getPreguntaActual()) != null) {
				// The first side of the outer panel, at 66%, holds an inner panel whose second
				// side holds the image. The other sides stay empty, which narrows the picture and
				// moves it away from the left edge.
				HorizontalSplitPanel splitLayout = new HorizontalSplitPanel();
				HorizontalSplitPanel subSplitLayout = new HorizontalSplitPanel();
				Image imagen = (Image) encuestaPresenter.getEncuesta(idSesion).getImagen(encuestaPresenter.getEncuesta(idSesion).getPreguntaActual());
				imagen.setSizeFull();
				
				splitLayout.addComponent(subSplitLayout);
				splitLayout.setSplitPosition(66.0f, Sizeable.UNITS_PERCENTAGE);
				
				subSplitLayout.setSecondComponent(imagen);
				
				// getUI() is null while the view is detached. When the view is attached, the cast
				// requires a ParkingUI, and the chart style is skipped when its browser string
				// contains Firefox.
				if(getUI()!=null && !((ParkingUI)getUI()).getNavegador().contains("Firefox")){
					splitLayout.setStyleName(STYLE_NAME_CHART);
				}
				layoutPregunta.addComponent(splitLayout);
			} 
		} else if (!encuestaPresenter.getEncuesta(idSesion).isEncuestaIniciada()
				&& isTipoSesionAlumno()) {
			Label pregunta = new Label(
					rb.getString("encuesta.view.info.sesionnoiniciada"));
			layoutPregunta.addComponent(pregunta);
			
			layoutPregunta.addStyleName(STYLE_NAME_CHART);
			
			layoutPregunta.addComponent(pregunta);
		} else {
			// Reached by a professor before the survey starts, by a student after it starts and by
			// a coordinator in either case.
			Label pregunta = new Label(encuestaPresenter.getEncuesta(idSesion)
					.getEnunciadoPreguntaActual());
			layoutPregunta.addComponent(pregunta);
			layoutPregunta.setWidth("100%");
			layoutPregunta.addStyleName(STYLE_NAME_CHART);
			
			if (encuestaPresenter.getEncuesta(idSesion).getImagen(encuestaPresenter.getEncuesta(idSesion).getPreguntaActual()) != null) {
				
				Image imagen = (Image) encuestaPresenter.getEncuesta(idSesion).getImagen(encuestaPresenter.getEncuesta(idSesion).getPreguntaActual());
				imagen.setSizeFull();
				
				layoutPregunta.addComponent(imagen);
			} 
		}

		return layoutPregunta;
	}

	/**
	 * Chooses the chart by comparing the argument with the Class.toString() keys offered by
	 * selectTipoGrafica. Any other value falls back to bars. tipoGrafica must be non-null, and the cast
	 * requires each Grafica created here to be a VerticalComponentGroup.
	 */
	private final VerticalComponentGroup buildLayoutGraficos(
			String tipoGrafica) {
		Grafica grafica = null;

		if (tipoGrafica.equals(GraficaTarta.class.toString()))
			grafica = new GraficaTarta(encuestaPresenter.getEncuesta(idSesion),
					locale);
		else if (tipoGrafica.equals(GraficaBarrasHorizontales.class.toString())) {
			grafica = new GraficaBarrasHorizontales(
					encuestaPresenter.getEncuesta(idSesion), locale);
		} else
			grafica = new GraficaBarras(encuestaPresenter.getEncuesta(idSesion), locale);

		return (VerticalComponentGroup) grafica;
	}
	
	/**
	 * Adds one styled label per question text, in list order; an empty list gives an empty styled
	 * group. preguntas must not be null because size() is read first.
	 */
	private VerticalComponentGroup buildPreguntasFormuladas(ArrayList<String> preguntas, boolean coordinadorBool){
		System.out.println("hay "+preguntas.size()+"preguntas");
		
		VerticalComponentGroup vcg = new VerticalComponentGroup();
		vcg.setStyleName(STYLE_NAME_CHART);
		
		for(String p : preguntas){
			Label lbl = new Label(p);
			lbl.setStyleName(STYLE_NAME_CHART);
			vcg.addComponent(lbl);
		}
		
		return vcg;
	}

	/**
	 * Builds the header logo from the WEB-INF folder under the servlet base directory, 30px high.
	 * VaadinService.getCurrent() must return a service, which holds while a request is being
	 * handled.
	 */
	private Component leerLogo() {
		String basepath = VaadinService.getCurrent().getBaseDirectory()
				.getAbsolutePath();
		FileResource resource = null;

		resource = new FileResource(new File(basepath + "/WEB-INF/imagenes/logo-livemed-cabecera.png"));
		Image image = new Image(null, resource);
		image.setHeight("30px");
		return image;
	}

	/**
	 * Creates the header, with the logo on the left, the exit button on the right and the caption
	 * from the bundle, plus an empty mainLayout 96% wide. It runs on every attach, so reattaching
	 * replaces mainLayout and the exit button with new instances.
	 */
	private final void buildUi() {

		exitButton = new Button(rb.getString("encuesta.view.btn.salir"));

		exitButton.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				encuestaPresenter.presenterSalir(idSesion);
			}
		});

		setRightComponent(exitButton);
		setLeftComponent(leerLogo());
		setStyleName(STYLE_NAME);
		setCaption(rb.getString("encuesta.view.cabecera.livemed"));

		setSizeFull();

		mainLayout = new CssLayout();
		mainLayout.setWidth("96%");

		setContent(mainLayout);
	}

	/**
	 * buildUi must run before viewIniciarVista, because every screen builder clears and fills the
	 * mainLayout that buildUi creates.
	 */
	@Override
	public void attach() {
		super.attach();

		buildUi();

		viewIniciarVista();
	}

	/**
	 * Professor screen for the current question. It shows an n/total counter, the statement, the
	 * options and a row of controls: start/stop with reset, a separator, results with next and
	 * previous, a separator, then restart-all with export. Before the first question it shows only
	 * the button that starts the survey.
	 */
	private final void viewAuxBuildPantallaPreguntaProfesor(boolean html, int px) {
		
		System.out.println("Id Session Profesor: "+idSesion);
		
		if(mainLayout == null)
			System.out.println("El mainLayout es null");
		mainLayout.removeAllComponents();
		final VerticalComponentGroup layoutBotonesPreguntaProfesor = new VerticalComponentGroup();

		layoutBotonesPreguntaProfesor.removeAllComponents();
		final HorizontalButtonGroup subLayoutBotonesPreguntaProfesor = new HorizontalButtonGroup();

		HorizontalButtonGroup layoutBotones1 = new HorizontalButtonGroup();
		HorizontalButtonGroup layoutBotones2 = new HorizontalButtonGroup();
		HorizontalButtonGroup layoutBotones3 = new HorizontalButtonGroup();
		HorizontalButtonGroup layoutBotones4 = new HorizontalButtonGroup();
		HorizontalButtonGroup layoutBotones5 = new HorizontalButtonGroup();

		if (!encuestaPresenter.getEncuesta(idSesion).isPreguntaInicial()) {

			// For example, question 3 of a 10-question survey shows the bundle's question caption
			// followed by 3/10, in a 25px span.
			Label lblPregunta = new Label("<span style='font-size:25px'>"
					+ rb.getString("encuesta.view.cabecera.pregunta")
					+ " "
					+ String.valueOf(encuestaPresenter.getEncuesta(idSesion)
							.getPreguntaActual())
					+ "/"
					+ String.valueOf(encuestaPresenter.getEncuesta(idSesion)
							.getNumeroPreguntas()) + "</span>");
			lblPregunta.setStyleName(STYLE_NAME_CHART);
			lblPregunta.setContentMode(ContentMode.HTML);
			mainLayout.addComponent(lblPregunta);

			mainLayout.addComponent(layoutPregunta(encuestaPresenter
					.getEncuesta(idSesion).getPreguntaActual(), true, PX_FONT_SIZE));

			Label lblRespuesta = new Label("<span style='font-size:25px'>"
					+ rb.getString("encuesta.view.cabecera.opciones")
					+ "</span>");
			lblRespuesta.setStyleName(STYLE_NAME_CHART);
			lblRespuesta.setContentMode(ContentMode.HTML);
			mainLayout.addComponent(lblRespuesta);
			mainLayout.addComponent(layoutRespuestas(encuestaPresenter
					.getEncuesta(idSesion).getPreguntaActual(), false, true, PX_FONT_SIZE));

			// The start/stop caption and the countdown video follow the question's phase. In
			// stand-by the button shows the start caption and any video is paused; in any other
			// phase it shows the stop caption and the video plays.
			if (encuestaPresenter.getEncuesta(idSesion)
					.isPreguntaActualEnFaseStandBy()) {
				btnIniciarParar = new Button(
						rb.getString("encuesta.view.btn.iniciarvotacion"));
				btnIniciarParar
						.setCaption(rb
								.getString("encuesta.view.btn.iniciarvotacion"));
				if (videoCuentaAtras != null) {
					videoCuentaAtras.pause();
				}
			} else {
				btnIniciarParar = new Button(
						rb.getString("encuesta.view.btn.pararvotacion"));
				btnIniciarParar
						.setCaption(rb
								.getString("encuesta.view.btn.pararvotacion"));
				if (videoCuentaAtras != null) {
					videoCuentaAtras.play();
				}
			}

			btnIniciarParar.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					encuestaPresenter.presenterIniciarParar();
				}
			});

			btnExportarResultados = new Button(
					rb.getString("encuesta.view.btn.exportarresultados"));
			btnExportarResultados.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					encuestaPresenter.presenterExportarResultados();
				}
			});

			btnResetearPregunta = new Button(
					rb.getString("encuesta.view.btn.resetearpregunta"));
			btnResetearPregunta.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					// Each click builds a new confirmation popover next to mainLayout. Yes sets
					// the start caption on btnIniciarParar, asks the presenter to reset the
					// question for this session and closes the popover; No only closes it.
					popoverConfirmacion = new Popover();
					Label lblpop = new Label("¿Esta seguro?");
					lblpop.setStyleName(STYLE_NAME_CHART);
					((ComponentContainer) popoverConfirmacion.getContent()).addComponent(lblpop);

					Button btnSi = new Button(rb.getString("encuesta.view.btn.si"));
					popoverConfirmacion.addComponent(btnSi);
					btnSi.addClickListener(new ClickListener() {

						private static final long serialVersionUID = 1L;

						@Override
						public void buttonClick(ClickEvent event) {
							btnIniciarParar.setCaption(rb
									.getString("encuesta.view.btn.iniciarvotacion"));
							encuestaPresenter.presenterResetear(idSesion);
							popoverConfirmacion.close();
						}
					});

					Button btnNo = new Button(rb.getString("encuesta.view.btn.no"));
					btnNo.addClickListener(new ClickListener() {

						private static final long serialVersionUID = 1L;

						@Override
						public void buttonClick(ClickEvent event) {
							popoverConfirmacion.close();
						}
					});

					popoverConfirmacion.addComponent(btnNo);

					popoverConfirmacion.showRelativeTo(mainLayout);
				}
			});

			btnVerResultados = new Button(
					rb.getString("encuesta.view.btn.verresultados"));
			btnVerResultados.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					encuestaPresenter.presenterVerResultados(idSesion);
				}
			});

			btnAvanzarPregunta = new Button(
					rb.getString("encuesta.view.btn.preguntasiguiente"));
			// Next is disabled on the final question and enabled otherwise.
			if (btnAvanzarPregunta != null
					&& encuestaPresenter.getEncuesta(idSesion).isPreguntaFinal()) {
				btnAvanzarPregunta.setEnabled(false);
			} else if (btnAvanzarPregunta != null) {
				btnAvanzarPregunta.setEnabled(true);
			}
			btnAvanzarPregunta.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					// Passes false here and true from the results screen.
					encuestaPresenter.presenterPreguntaSiguiente(false, idSesion);
				}
			});

			btnRetrocederPregunta = new Button(
					rb.getString("encuesta.view.btn.preguntaanterior"));
			if (btnAvanzarPregunta != null
					&& encuestaPresenter.getEncuesta(idSesion).isPreguntaFinal()) {
				btnAvanzarPregunta.setEnabled(false);
			} else if (btnAvanzarPregunta != null) {
				btnAvanzarPregunta.setEnabled(true);
			}
			btnRetrocederPregunta.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					encuestaPresenter.presenterPreguntaAnterior(false, idSesion);
				}
			});

			btnReiniciarTodaLaEncuesta = new Button(
					rb.getString("encuesta.view.btn.reiniciar"));
			btnReiniciarTodaLaEncuesta.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					// Same confirmation pattern as reset, but Yes closes the popover before asking
					// the presenter to restart the whole survey for this session.
					popoverConfirmacion = new Popover();
					Label lblpop = new Label(
							rb.getString("encuesta.view.info.estaseguro"));
					lblpop.setStyleName(STYLE_NAME_CHART);
					((ComponentContainer) popoverConfirmacion.getContent()).addComponent(lblpop);
					Button btnSi = new Button(rb.getString("encuesta.view.btn.si"));
					popoverConfirmacion.addComponent(btnSi);
					btnSi.addClickListener(new ClickListener() {

						private static final long serialVersionUID = 1L;

						@Override
						public void buttonClick(ClickEvent event) {
							popoverConfirmacion.close();
							encuestaPresenter.presenterReiniciar(idSesion);
						}
					});
					Button btnNo = new Button(rb.getString("encuesta.view.btn.no"));
					btnNo.addClickListener(new ClickListener() {

						private static final long serialVersionUID = 1L;

						@Override
						public void buttonClick(ClickEvent event) {
							popoverConfirmacion.close();
						}
					});
					popoverConfirmacion.addComponent(btnNo);

					popoverConfirmacion.showRelativeTo(mainLayout);
				}
			});

			// Each pair of buttons or separator goes into its own horizontal group. The five
			// groups sit side by side in one horizontal group, wrapped in a vertical group at the
			// end of mainLayout.
			layoutBotones1.addComponent(btnIniciarParar);
			layoutBotones1.addComponent(btnResetearPregunta);

			Label lblaux = new Label("|");
			lblaux.setStyleName(STYLE_NAME_CHART);
			layoutBotones2.addComponent(lblaux);

			layoutBotones3.addComponent(btnVerResultados);
			layoutBotones3.addComponent(btnAvanzarPregunta);
			layoutBotones3.addComponent(btnRetrocederPregunta);

			Label lblaux2 = new Label("|");
			lblaux2.setStyleName(STYLE_NAME_CHART);
			layoutBotones4.addComponent(lblaux2);

			layoutBotones5.addComponent(btnReiniciarTodaLaEncuesta);
			layoutBotones5.addComponent(btnExportarResultados);

			subLayoutBotonesPreguntaProfesor.addComponent(layoutBotones1);
			subLayoutBotonesPreguntaProfesor.addComponent(layoutBotones2);
			subLayoutBotonesPreguntaProfesor.addComponent(layoutBotones3);
			subLayoutBotonesPreguntaProfesor.addComponent(layoutBotones4);
			subLayoutBotonesPreguntaProfesor.addComponent(layoutBotones5);

			layoutBotonesPreguntaProfesor
					.addComponent(subLayoutBotonesPreguntaProfesor);
			layoutBotonesPreguntaProfesor.setStyleName(STYLE_NAME_CHART);
			mainLayout.addComponent(layoutBotonesPreguntaProfesor);
		} else {
			// The survey has not started yet, so the screen offers only the start-survey button.
			btnComenzarEncuesta = new Button(
					rb.getString("encuesta.view.btn.iniciarencuestas"));
			btnComenzarEncuesta.setStyleName(STYLE_NAME_CHART);
			if (btnAvanzarPregunta != null
					&& encuestaPresenter.getEncuesta(idSesion).isPreguntaFinal()) {
				btnAvanzarPregunta.setEnabled(false);
			} else if (btnAvanzarPregunta != null) {
				btnAvanzarPregunta.setEnabled(true);
			}
			btnComenzarEncuesta.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					// This view redraws nothing itself here; it only passes the session key to the
					// presenter.
					encuestaPresenter.presenterIniciarEncuesta(idSesion);
				}
			});

			layoutBotonesPreguntaProfesor.addComponent(btnComenzarEncuesta);
			layoutBotonesPreguntaProfesor.setStyleName(STYLE_NAME_CHART);
			mainLayout.addComponent(layoutBotonesPreguntaProfesor);
		}

	}

	/**
	 * Results screen for students and coordinators. It shows the chart type chosen in the static
	 * selectTipoGrafica, the plain statement, plain option labels and a button to the
	 * questions-for-the-speaker screen. The selector must exist and hold a value, because
	 * buildLayoutGraficos calls equals on it.
	 */
	private final void viewAuxBuildPantallaResultadosAlumno() {
		
		System.out.println("Id Session Alumno: "+idSesion);
		preguntando = false;
		
		mainLayout.removeAllComponents();
		mainLayout.addComponent(buildLayoutGraficos((String) selectTipoGrafica
				.getValue()));

		mainLayout.addComponent(layoutPregunta(encuestaPresenter
				.getEncuesta(idSesion).getPreguntaActual(), false, PX_FONT_SIZE));
		mainLayout.addComponent(layoutRespuestas(encuestaPresenter
				.getEncuesta(idSesion).getPreguntaActual(), false, false, PX_FONT_SIZE));

		btnHacerPreguntaDesdeResultados = new Button(
				rb.getString("encuesta.view.btn.hacerpregunta"));
		btnHacerPreguntaDesdeResultados.setStyleName(STYLE_NAME_CHART);
		btnHacerPreguntaDesdeResultados.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				viewBuildPantallaPreguntasAlumnoYCoordinador();
			}
		});

		mainLayout.addComponent(btnHacerPreguntaDesdeResultados);

	}

	/**
	 * Professor results screen. It shows the chart, then the statement and options sized at px,
	 * then back-to-question, previous and next buttons. Next is disabled on the final question.
	 */
	private final void viewAuxBuildPantallaResultadosProfesor(boolean html, int px) {
		System.out.println("Id Session Profesor: "+idSesion);
		mainLayout.removeAllComponents();
		VerticalComponentGroup layoutBotonesRespuestaProfesor = new VerticalComponentGroup();

		HorizontalButtonGroup subLayout = new HorizontalButtonGroup();
		HorizontalButtonGroup horizontalLayout = new HorizontalButtonGroup();

		btnAvanzarPregunta = new Button(
				rb.getString("encuesta.view.btn.preguntasiguiente"));
		if (btnAvanzarPregunta != null
				&& encuestaPresenter.getEncuesta(idSesion).isPreguntaFinal()) {
			btnAvanzarPregunta.setEnabled(false);
		} else if (btnAvanzarPregunta != null) {
			btnAvanzarPregunta.setEnabled(true);
		}
		btnAvanzarPregunta.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				// Passes true from this screen, while previous below passes false as on the
				// question screen.
				encuestaPresenter.presenterPreguntaSiguiente(true, idSesion);
			}
		});

		btnVolverAPregunta = new Button(
				rb.getString("encuesta.view.btn.volveralapregunta"));
		btnVolverAPregunta.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				encuestaPresenter.presenterVolverPregunta(idSesion);
			}
		});

		btnRetrocederPregunta = new Button(
				rb.getString("encuesta.view.btn.preguntaanterior"));
		btnRetrocederPregunta.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				encuestaPresenter.presenterPreguntaAnterior(false, idSesion);
			}
		});

		mainLayout.addComponent(buildLayoutGraficos((String) selectTipoGrafica
				.getValue()));
		mainLayout.addComponent(layoutPregunta(encuestaPresenter
				.getEncuesta(idSesion).getPreguntaActual(), true, px));
		mainLayout.addComponent(layoutRespuestas(encuestaPresenter
				.getEncuesta(idSesion).getPreguntaActual(), false, true, px));

		horizontalLayout.addComponent(btnVolverAPregunta);
		horizontalLayout.addComponent(btnRetrocederPregunta);
		horizontalLayout.addComponent(btnAvanzarPregunta);
		layoutBotonesRespuestaProfesor.addStyleName(STYLE_NAME_CHART);
		layoutBotonesRespuestaProfesor.setSizeFull();

		subLayout.addComponent(horizontalLayout);
		layoutBotonesRespuestaProfesor.addComponent(subLayout);
		mainLayout.addComponent(layoutBotonesRespuestaProfesor);
	}

	/**
	 * Voting screen for students and coordinators. After the survey starts it shows the counter,
	 * statement, answer switches and vote button; before that it shows only the not-started
	 * notice. Both forms end with the button for sending a question to the speaker.
	 */
	private final void viewAuxBuildPantallaVotacionAlumno() {
		mainLayout.removeAllComponents();
		
		preguntando = false;
		
		if (!encuestaPresenter.getEncuesta(idSesion).isPreguntaInicial()) {
			Label lblPregunta = new Label(
					rb.getString("encuesta.view.cabecera.pregunta")
							+ " "
							+ String.valueOf(encuestaPresenter.getEncuesta(
									idSesion).getPreguntaActual())
							+ "/"
							+ String.valueOf(encuestaPresenter.getEncuesta(
									idSesion).getNumeroPreguntas()));
			lblPregunta.setStyleName(STYLE_NAME_CHART);
			mainLayout.addComponent(lblPregunta);
			mainLayout.addComponent(layoutPregunta(encuestaPresenter
					.getEncuesta(idSesion).getPreguntaActual(), false, PX_FONT_SIZE));

			Label lblRespuesta = new Label(
					rb.getString("encuesta.view.caption.opciones"));
			lblRespuesta.setStyleName(STYLE_NAME_CHART);
			mainLayout.addComponent(lblRespuesta);

			mainLayout.addComponent(layoutRespuestas(encuestaPresenter
					.getEncuesta(idSesion).getPreguntaActual(), true, false, PX_FONT_SIZE));
			btnVotar = new Button(rb.getString("encuesta.view.btn.votar"));
			btnVotar.setStyleName(STYLE_NAME_CHART);
			btnVotar.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					// The checks run in order. With no switch on, the user only gets a warning.
					// Otherwise the presenter must allow the vote, and op becomes the number of
					// the first switch that is on, so switch 3 leads to presenterVotoAlumno(3,
					// idSesion). If the vote is refused, the notice says either that voting is in
					// stand-by or that a vote for the current question was already sent. When
					// neither holds, no message appears.
					int op = 0;
					
					if(!isSwitchSeleccionado()){
						Notification.show(rb.getString("encuesta.view.info.debeseleccionarrespuesta"),
								Notification.TYPE_WARNING_MESSAGE);
					}else{
						
						if (encuestaPresenter.isPermitidoVotoAlumno(idSesion)) {
							if (switchRespuesta1.getValue()) {
								op = 1;
							} else if (switchRespuesta2.getValue()) {
								op = 2;
							} else if (switchRespuesta3.getValue()) {
								op = 3;
							} else if (switchRespuesta4.getValue()) {
								op = 4;
							} else {
								Notification.show(rb.getString("encuesta.view.info.debeseleccionarrespuesta"),
										Notification.TYPE_WARNING_MESSAGE);
								
							}
							if(op != 0)
								encuestaPresenter.presenterVotoAlumno(op, idSesion);
						} else if (encuestaPresenter
								.getEncuesta(idSesion)
								.isPreguntaActualEnFaseStandBy()) {
							Notification
									.show(rb.getString("encuesta.view.info.votacionnoiniciada"),
											Notification.TYPE_WARNING_MESSAGE);
						} else if (encuestaPresenter.isVotoEnviado(encuestaPresenter
								.getEncuesta(idSesion).getPreguntaActual())) {
							Notification
									.show(rb.getString("encuesta.view.info.votoyaenviado"),
											Notification.TYPE_WARNING_MESSAGE);
						}
					}
				}
			});

			mainLayout.addComponent(btnVotar);

		} else {
			VerticalComponentGroup layoutSesionInteractiva = new VerticalComponentGroup();
			Label lblSesionNoIniciada = new Label(
					rb.getString("encuesta.view.info.sesionnoiniciada"));

			layoutSesionInteractiva.addComponent(lblSesionNoIniciada);
			layoutSesionInteractiva.setStyleName(STYLE_NAME_CHART);
			mainLayout.addComponent(layoutSesionInteractiva);
		}

		btnHacerPreguntaDesdeVotacion = new Button(
				rb.getString("encuesta.view.btn.hacerpregunta"));
		btnHacerPreguntaDesdeVotacion.setStyleName(STYLE_NAME_CHART);
		btnHacerPreguntaDesdeVotacion.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				viewBuildPantallaPreguntasAlumnoYCoordinador();
			}
		});

		mainLayout.addComponent(btnHacerPreguntaDesdeVotacion);

	}

	/**
	 * Uses the warning notification type, the same type as every other notice in this view.
	 */
	public void viewVotoRecibido() {
		Notification.show(rb.getString("encuesta.view.info.votorecibido"),
				Notification.TYPE_WARNING_MESSAGE);
	}

	/**
	 * Professor setup screen. It has student and coordinator password fields, a survey selector
	 * filled from EncuestaService, font-size and chart-type selectors, and the start-session
	 * button. It also replaces encuestaPresenter with a new instance bound to this view.
	 */
	public final void viewBuildPantallaInicioProfesor() {
		mainLayout.removeAllComponents();
		System.out.println("rrrrrrrrrrrrrrrrrr");
		HorizontalButtonGroup hl = new HorizontalButtonGroup();
		hl.setStyleName(STYLE_NAME_CHART);
		
		VerticalComponentGroup v1 = new VerticalComponentGroup();
		Label lblcontraseña = new Label(rb.getString("encuesta.view.lbl.contrasennaalumno"));
		lblcontraseña.setWidth("30%");
		v1.addComponent(lblcontraseña);
		
		emailFieldContraseñaParaElAlumno = new EmailField();
		v1.addComponent(emailFieldContraseñaParaElAlumno);
		
		VerticalComponentGroup v5 = new VerticalComponentGroup();
		Label lblContraseñaCoordinador = new Label(rb.getString("encuesta.view.lbl.contrasennacoordinador"));
		lblContraseñaCoordinador.setWidth("30%");
		v5.addComponent(lblContraseñaCoordinador);
		
		emailFieldContraseñaParaElCoordinador = new EmailField();
		v5.addComponent(emailFieldContraseñaParaElCoordinador);

		VerticalComponentGroup v2 = new VerticalComponentGroup();
		Label lblIdEncuesta = new Label(rb.getString("encuesta.view.lbl.idencuesta"));
		lblIdEncuesta.setWidth("30%");
		v2.addComponent(lblIdEncuesta);

		selectIdEncuesta = new NativeSelect();
		
		// Each survey id is added as an item captioned with its title. The selected Integer is
		// passed to presenterComenzarSesion, and its caption later names the exported file.
		List<Integer> listaIdsEncuestas = EncuestaService.GetAllIdsEncuestas();
		for (Integer id : listaIdsEncuestas){
			selectIdEncuesta.addItems(id);
			
			selectIdEncuesta.setItemCaption(id, EncuestaService.getTitle(id));
		}

		v2.addComponent(selectIdEncuesta);

		VerticalComponentGroup v3 = new VerticalComponentGroup();
		Label lblTamanoFuentes = new Label(rb.getString("encuesta.view.lbl.tamannofuentes"));
		lblTamanoFuentes.setWidth("30%");
		v3.addComponent(lblTamanoFuentes);

		// The items are the pixel sizes themselves, 18, 25 and 33, so the listener casts the value
		// straight to Integer. select(25) runs before the listener is added, so building the
		// screen leaves PX_FONT_SIZE as it was.
		selecttamannoFuentes = new NativeSelect();
		
		selecttamannoFuentes.addItem(18);
		selecttamannoFuentes.setItemCaption(18, rb.getString("encuesta.view.select.pequenno"));
		
		selecttamannoFuentes.addItem(25);
		selecttamannoFuentes.setItemCaption(25, rb.getString("encuesta.view.select.normal"));

		selecttamannoFuentes.addItem(33);
		selecttamannoFuentes.setItemCaption(33, rb.getString("encuesta.view.select.grande"));
		
		selecttamannoFuentes.select(25);
		
		selecttamannoFuentes.addValueChangeListener(new ValueChangeListener() {
			
			private static final long serialVersionUID = 1L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				PX_FONT_SIZE = (Integer) selecttamannoFuentes.getValue();
			}
		});

		v3.addComponent(selecttamannoFuentes);

		VerticalComponentGroup v4 = new VerticalComponentGroup();
		Label lblTipoGrafica = new Label(rb.getString("encuesta.view.lbl.tipografica"));
		lblTipoGrafica.setWidth("30%");
		v4.addComponent(lblTipoGrafica);

		// The items are Class.toString() strings, which are the keys buildLayoutGraficos compares,
		// and bars is preselected. Assigning the static field here changes the selector read by
		// every view's results screens.
		selectTipoGrafica = new NativeSelect();
		
		selectTipoGrafica.addItem(GraficaBarrasHorizontales.class.toString());
		selectTipoGrafica.setItemCaption(GraficaBarrasHorizontales.class.toString(), rb.getString("encuesta.view.select.barrashorizontales"));
		
		selectTipoGrafica.addItem(GraficaBarras.class.toString());
		selectTipoGrafica.setItemCaption(GraficaBarras.class.toString(), rb.getString("encuesta.view.select.barras"));
		
		selectTipoGrafica.addItem(GraficaTarta.class.toString());
		selectTipoGrafica.setItemCaption(GraficaTarta.class.toString(), rb.getString("encuesta.view.select.tarta"));
		
		selectTipoGrafica.select(GraficaBarras.class.toString());
		v4.addComponent(selectTipoGrafica);

		hl.addComponent(v1);
		hl.addComponent(v5);
		hl.addComponent(v2);
		hl.addComponent(v3);
		hl.addComponent(v4);

		mainLayout.addComponent(hl);

		btnComenzarSesionInteractiva = new Button(
				rb.getString("encuesta.view.btn.comenzarsesion"));
		btnComenzarSesionInteractiva.setStyleName(STYLE_NAME_CHART);
		encuestaPresenter = new EncuestaPresenter(this);
		btnComenzarSesionInteractiva.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				// Needs a selected survey and a non-empty student password; the coordinator
				// password may be empty. idSesion here is the key set by the professor password at
				// login. When a check fails, the first failure decides the notice: no survey
				// first, then a null or empty student password, which share one text.
				if (selectIdEncuesta.getValue() != null
						&& emailFieldContraseñaParaElAlumno.getValue() != null
						&& !emailFieldContraseñaParaElAlumno
								.getValue().equals("")) {
					encuestaPresenter.presenterComenzarSesion(idSesion,
							(Integer) selectIdEncuesta.getValue(),
							emailFieldContraseñaParaElAlumno.getValue(),
							emailFieldContraseñaParaElCoordinador.getValue());
				} else {
					if(selectIdEncuesta.getValue() == null){
						Notification.show(rb.getString("encuesta.view.info.seleccioneencuesta"),
								Notification.TYPE_WARNING_MESSAGE);
					}else if(emailFieldContraseñaParaElAlumno.getValue() == null){
						Notification.show(rb.getString("encuesta.view.info.escribacontrasennaalumno"),
								Notification.TYPE_WARNING_MESSAGE);
					}else if(emailFieldContraseñaParaElAlumno.getValue().equals("")){
						Notification.show(rb.getString("encuesta.view.info.escribacontrasennaalumno"),
								Notification.TYPE_WARNING_MESSAGE);
					}
				}
			}
		});

		mainLayout.addComponent(btnComenzarSesionInteractiva);

	}

	/**
	 * Screen for questions to the speaker. A student gets a text field, a send button and the list
	 * of their own sent questions. Any other role gets every question sent in the session and sets
	 * the survey's coordinator-question flag while the screen is open. The back button clears that
	 * flag for coordinators and returns through viewIniciarVista.
	 */
	public final void viewBuildPantallaPreguntasAlumnoYCoordinador() {
		
		preguntando = true;
		mainLayout.removeAllComponents();

		Label lblPreguntaAlumno = new Label(rb.getString("encuesta.view.caption.preguntaalumno"));
		lblPreguntaAlumno.setStyleName(STYLE_NAME_CHART);
		mainLayout.addComponent(lblPreguntaAlumno);
		
		if(isTipoSesionAlumno()){
			textFieldPreguntaParaElPonente = new EmailField();
			textFieldPreguntaParaElPonente.setStyleName(STYLE_NAME_CHART);
			textFieldPreguntaParaElPonente.setSizeFull();

			mainLayout.addComponent(textFieldPreguntaParaElPonente);

			btnEnviarPregunta = new Button(
					rb.getString("encuesta.view.btn.confirmarhacerpregunta"));
			btnEnviarPregunta.setStyleName(STYLE_NAME_CHART);
			btnEnviarPregunta.addClickListener(new ClickListener() {

				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(ClickEvent event) {
					// A null or empty text only warns. Otherwise the text goes to the presenter
					// with the session key, and the field keeps its contents afterwards.
					if (textFieldPreguntaParaElPonente.getValue() == null
							|| textFieldPreguntaParaElPonente.getValue()
									.equals("")) {
						Notification.show(rb.getString("encuesta.view.info.escribapreguntaparaponente"),
								Notification.TYPE_WARNING_MESSAGE);
					} else {
						Notification.show(rb.getString("encuesta.view.info.preguntaenviada"),
								Notification.TYPE_WARNING_MESSAGE);
						encuestaPresenter.presenterHacerPregunta(idSesion,
								textFieldPreguntaParaElPonente.getValue());
					}
				}
			});

			mainLayout.addComponent(btnEnviarPregunta);
		}
		
		if(isTipoSesionAlumno()){
			
			Label lbl = new Label(rb.getString("encuesta.view.caption.tuspreguntas"));
			lbl.setStyleName(STYLE_NAME_CHART);
			mainLayout.addComponent(lbl);
			
			// The student's own list comes from the presenter without a session key, while the
			// other branch reads the survey's full list.
			mainLayout.addComponent(buildPreguntasFormuladas(encuestaPresenter.getPreguntasAlumno(), false));
		}else{
			
			encuestaPresenter.getEncuesta(idSesion).setPreguntaCoordinadorActiva(true);
			
			Label lbl = new Label(rb.getString("encuesta.view.caption.allpreguntasenviadas"));
			lbl.setStyleName(STYLE_NAME_CHART);
			mainLayout.addComponent(lbl);
			
			mainLayout.addComponent(buildPreguntasFormuladas(encuestaPresenter.getEncuesta(idSesion).getAllPreguntasFormuladas(), true));
		}
		
		btnSalirDeHacerPregunta = new Button(
				rb.getString("encuesta.view.btn.volverainteractivos"));
		btnSalirDeHacerPregunta.setStyleName(STYLE_NAME_CHART);

		mainLayout.addComponent(btnSalirDeHacerPregunta);
		btnSalirDeHacerPregunta.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				
				if(isTipoSesionCoordinador())
					encuestaPresenter.getEncuesta(idSesion).setPreguntaCoordinadorActiva(false);
				viewIniciarVista();
			}
		});
	}

	/**
	 * Chooses the screen in this order. An undefined role gets the login screen. A professor gets
	 * the results or question screen, depending on whether the current question is in the results
	 * phase. Next, a missing survey for idSesion sends the user to login. A student or coordinator
	 * gets results or voting by the same phase test. The professor branches read the survey before
	 * the null test, so a professor session needs an existing survey for idSesion.
	 */
	public void viewIniciarVista() {
		if (isTipoSesionUndefined()) {
			viewBuildPantallaLogin();
		} else if (isTipoSesionProfesor()
				&& encuestaPresenter.getEncuesta(idSesion)
						.isPreguntaActualEnFaseResultados()) {
			viewAuxBuildPantallaResultadosProfesor(true, PX_FONT_SIZE);
		} else if (isTipoSesionProfesor()
				&& !encuestaPresenter.getEncuesta(idSesion)
						.isPreguntaActualEnFaseResultados()) {
			viewAuxBuildPantallaPreguntaProfesor(true, PX_FONT_SIZE);
		} else if (encuestaPresenter.getEncuesta(idSesion) == null) {
			viewBuildPantallaLogin();
		} else if ((isTipoSesionAlumno() || isTipoSesionCoordinador()) && encuestaPresenter.getEncuesta(idSesion) != null
				&& encuestaPresenter.getEncuesta(idSesion)
						.isPreguntaActualEnFaseResultados()) {
			viewAuxBuildPantallaResultadosAlumno();
		} else if ((isTipoSesionAlumno() || isTipoSesionCoordinador())
				&& !encuestaPresenter.getEncuesta(idSesion)
						.isPreguntaActualEnFaseResultados()) {
			viewAuxBuildPantallaVotacionAlumno();
		}
	}

	/**
	 * Login screen with one password field, a start button and an explanatory HTML text from the
	 * bundle. The click handler decides the role and session key from the typed value.
	 */
	public final void viewBuildPantallaLogin() {
		
		preguntando = false;
		
		mainLayout.removeAllComponents();

		HorizontalButtonGroup hl = new HorizontalButtonGroup();
		hl.setStyleName(STYLE_NAME_CHART);
		
		Label lblcontraseña = new Label(rb.getString("encuesta.view.caption.pw"));
		lblcontraseña.setWidth("28%");
		hl.addComponent(lblcontraseña);
		
		emailFieldContraseña = new EmailField();
		hl.addComponent(emailFieldContraseña);
		mainLayout.addComponent(hl);

		btnLoginComenzar = new Button(rb.getString(
				"encuesta.view.btn.comenzar"));
		btnLoginComenzar.setStyleName(STYLE_NAME_CHART);

		btnLoginComenzar.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				// The three professor passwords are checked before the per-survey student and
				// coordinator passwords. A value matching both opens the professor screen.
				if (emailFieldContraseña.getValue()
						.equals(PW_PROFESOR)) {
					// The professor password gives its own session id, also when that session is
					// already running; starting it again replaces its survey.
					idSesion = ID_SESION_1; 
					System.out.println("If SESION 1");
					
					setTipoSesionProfesor();

					viewBuildPantallaInicioProfesor();
				} else if (emailFieldContraseña.getValue()
						.equals(PW_PROFESOR_2)) {
					idSesion = ID_SESION_2;
					System.out.println("If SESION 2");
					setTipoSesionProfesor();
					viewBuildPantallaInicioProfesor();
				} else if (emailFieldContraseña.getValue()
						.equals(PW_PROFESOR_3)) {
					idSesion = ID_SESION_3;
					System.out.println("If SESION 3");
					setTipoSesionProfesor();
					viewBuildPantallaInicioProfesor();
				} else if (isPwAlumno(emailFieldContraseña.getValue())
						|| isPwCoordinador(emailFieldContraseña.getValue())){
					// isPwAlumno or isPwCoordinador has already set idSesion by this point, and
					// the presenter calls below use it. isPwAlumno runs again to choose the role,
					// so a value that is a student password in any survey makes a student even if
					// it is also a coordinator password.
					encuestaPresenter.inicializarPreguntasFormuladasAlumno();
					encuestaPresenter.inicializarAllVotacionesAlumno(idSesion);

					if (isPwAlumno(emailFieldContraseña.getValue()))
						setTipoSesionAlumno();
					else
						setTipoSesionCoordinador();

					// Goes straight to the results or voting screen by phase without going through
					// viewIniciarVista.
					if (encuestaPresenter.getEncuesta(idSesion)
							.isPreguntaActualEnFaseResultados()) {
						viewAuxBuildPantallaResultadosAlumno();
					} else {
						viewAuxBuildPantallaVotacionAlumno();
					}
				}else {
					Notification
							.show(rb.getString("encuesta.view.info.contrasennaerronea"),
									Notification.TYPE_WARNING_MESSAGE);
				}
			}
		});

		mainLayout.addComponent(btnLoginComenzar);
		
		VerticalComponentGroup vcg = new VerticalComponentGroup();
		Label textoexplicativo = new Label(rb.getString("encuesta.view.lbl.textoexplicativo"));
		textoexplicativo.setContentMode(ContentMode.HTML);
		vcg.addComponent(textoexplicativo);
		vcg.setStyleName(STYLE_NAME_CHART);
		mainLayout.addComponent(vcg);
	}

	/**
	 * Public entry point that redraws the question screen with the current shared font size.
	 */
	public void viewBuildPantallaPreguntaProfesor() {
		viewAuxBuildPantallaPreguntaProfesor(true, PX_FONT_SIZE);

	}

	/**
	 * Public entry point that redraws the results screen with the current shared font size.
	 */
	public void viewBuildPantallaResultadosProfesor() {
		viewAuxBuildPantallaResultadosProfesor(true, PX_FONT_SIZE);
	}

	/**
	 * Switches the button to the stop caption, opens a new video popover beside the exit button
	 * and plays the video. btnIniciarParar must already exist, so the professor question screen
	 * has to have been built first.
	 */
	public void iniciarVotación() {
		btnIniciarParar.setCaption(rb
				.getString("encuesta.view.btn.pararvotacion"));
		video("/WEB-INF/videos/hitchkock.mp4");
		videoCuentaAtras.play();

	}

	/**
	 * Pauses and closes the video and popover made by an earlier iniciarVotación in this view;
	 * both fields are null until that call.
	 */
	public void pararVotación() {
		btnIniciarParar.setCaption(rb
				.getString("encuesta.view.btn.iniciarvotacion"));

		videoCuentaAtras.pause();
		popoverVideo.close();
	}

	/**
	 * The next viewIniciarVista after this shows the login screen.
	 */
	public void setTipoSesionUndefined() {
		tipoSesion = TIPO_SESION_UNDEFINED;
	}

	private void setTipoSesionAlumno() {
		tipoSesion = TIPO_SESION_ALUMNO;
	}

	private void setTipoSesionProfesor() {
		tipoSesion = TIPO_SESION_PROFESOR;
	}
	
	private void setTipoSesionCoordinador() {
		tipoSesion = TIPO_SESION_COORDINADOR;
	}

	/**
	 * Each role test compares tipoSesion with one constant. Since only the four constants are ever
	 * stored, exactly one of the four tests is true at any time.
	 */
	public boolean isTipoSesionProfesor() {
		if (tipoSesion == TIPO_SESION_PROFESOR)
			return true;

		return false;
	}

	public boolean isTipoSesionUndefined() {
		if (tipoSesion == TIPO_SESION_UNDEFINED)
			return true;

		return false;
	}

	public boolean isTipoSesionAlumno() {
		if (tipoSesion == TIPO_SESION_ALUMNO)
			return true;

		return false;
	}
	
	public boolean isTipoSesionCoordinador() {
		if (tipoSesion == TIPO_SESION_COORDINADOR)
			return true;

		return false;
	}

	/**
	 * Scans the presenter's static encuestas map and stops at the first survey whose student
	 * password matches, storing its key in idSesion. When several surveys match, the map's
	 * iteration order decides which one is used. If the map is null or nothing matches, it returns
	 * false and leaves idSesion unchanged.
	 */
	private boolean isPwAlumno(String value) {
		if (encuestas != null) {
			for (Integer id : encuestas.keySet()) {
				if (encuestas.get(id).isPwAlumno(value)) {
					idSesion = id;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same scan as isPwAlumno, testing each survey's coordinator password instead.
	 */
	private boolean isPwCoordinador(String value) {
		if (encuestas != null) {
			for (Integer id : encuestas.keySet()) {
				if (encuestas.get(id).isPwCoordinador(value)) {
					idSesion = id;
					return true;
				}
			}
		}
		return false;
	}

	public boolean isPreguntando(){
		return preguntando;
	}
	
	public void setPreguntando(boolean b){
		preguntando = b;
	}
	
	public int getIdSesion() {
		return idSesion;
	}

	/**
	 * Builds a new popover holding a full-size, paused video loaded from WEB-INF under the servlet
	 * base directory, and shows it beside the exit button. Each call replaces popoverVideo and
	 * videoCuentaAtras, so only the latest pair can be paused or closed.
	 */
	private final void video(String videoURL) {
		popoverVideo = new Popover();
		videoCuentaAtras = new Video();
		String basepath = VaadinService.getCurrent().getBaseDirectory()
				.getAbsolutePath();
		FileResource resource = new FileResource(new File(basepath
				+ "/WEB-INF/videos/hitchkock.mp4"));

		videoCuentaAtras.setSource(resource);
		videoCuentaAtras.setSizeFull();
		videoCuentaAtras.pause();

		((ComponentContainer) popoverVideo.getContent()).addComponent(videoCuentaAtras);

		popoverVideo.showRelativeTo(exitButton);
	}

	/**
	 * Rebuilds all five tables from the current survey and shows them in a popover beside the exit
	 * button. Result rows run from question 1 to getNumeroPreguntas. Each propiedades* call comes
	 * before its rows, because addItem with an Object[] needs the columns to exist already and one
	 * cell per column.
	 */
	public final void excel() {
		tablaParaExcelResultadosPorcentajeEncuesta = new Table();
		tablaVisualizacionResultadosEncuesta = new Table();
		tablaParaExcelPreguntasAlPonenteEncuesta = new Table();
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta = new Table();
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta = new Table();

		popoverExcel = new Popover();

		propiedadesTabla();

		for (int i = 1; i <= encuestaPresenter.getEncuesta(idSesion)
				.getNumeroPreguntas(); i++) {
			agregarResultadosATabla(i);
		}

		propiedadesTablaPorcentaje();
		for (int i = 1; i <= encuestaPresenter.getEncuesta(idSesion)
				.getNumeroPreguntas(); i++) {
			agregarResultadosPorcentajeATabla(i);
		}

		propiedadesTablaPorcentajeRedondeados();
		for (int i = 1; i <= encuestaPresenter.getEncuesta(idSesion)
				.getNumeroPreguntas(); i++) {
			agregarResultadosPorcentajeARedondeadoTabla(i);
		}

		propiedadesTablaPreguntasPonente();

		if (encuestaPresenter.getEncuesta(idSesion).getAllPreguntasFormuladas()
				.size() > 0) {
			for (String pregunta : encuestaPresenter.getEncuesta(idSesion)
					.getAllPreguntasFormuladas()) {
				agregarResultadosATablaPreguntasPonente(pregunta);
			}
		} else {
			// When nobody has sent a question, one fixed-text row is added instead of the list.
			tablaParaExcelPreguntasAlPonenteEncuesta.addItem(
					new Object[] { "No se ha realizado ninguna pregunta" },
					null);
		}

		propiedadesTablaPreguntasRespuestas();
		agregarPreguntasRespuestasATabla();

		((ComponentContainer) popoverExcel.getContent()).addComponent(tablaVisualizacionResultadosEncuesta);

		tablaParaExcelResultadosPorcentajeEncuesta.setVisible(false);
		((ComponentContainer) popoverExcel.getContent()).addComponent(tablaParaExcelResultadosPorcentajeEncuesta);

		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta.setVisible(false);
		((ComponentContainer) popoverExcel.getContent())
				.addComponent(tablaParaExcelResultadosPorcentajeRedondeadosEncuesta);

		tablaParaExcelPreguntasAlPonenteEncuesta.setVisible(false);
		((ComponentContainer) popoverExcel.getContent()).addComponent(tablaParaExcelPreguntasAlPonenteEncuesta);

		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta.setVisible(false);
		((ComponentContainer) popoverExcel.getContent())
				.addComponent(tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta);

		btnDescargarExcel = new Button("Descargar Excel");

		btnDescargarExcel.addClickListener(new ClickListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(ClickEvent event) {
				// The file name is the selected survey's caption with spaces replaced by hyphens,
				// plus .xls; for example, Encuesta final becomes Encuesta-final.xls. The sheets
				// follow in order: legend, counts, percentages, rounded percentages and speaker
				// questions. Each table is converted before the next one is set, and the fifth
				// table gets no convertTable call before export(). Any exception, including one
				// from a missing selection, is only printed.
				try {
					String nombre = selectIdEncuesta
							.getItemCaption(selectIdEncuesta.getValue())
							.replaceAll(" ", "-");
					nombre = nombre + ".xls";
					ExcelExport excelExport = new ExcelExport(
							tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta,
							"Leyenda", null, nombre, false);
					excelExport.convertTable();
					excelExport.setNextTable(
							tablaVisualizacionResultadosEncuesta,
							"Respuestas Preguntas");
					excelExport.convertTable();
					excelExport.setNextTable(
							tablaParaExcelResultadosPorcentajeEncuesta,
							"Respuestas Preguntas (%)");
					excelExport.convertTable();
					excelExport
							.setNextTable(
									tablaParaExcelResultadosPorcentajeRedondeadosEncuesta,
									"Respuestas Preguntas (%) RND");
					excelExport.convertTable();
					excelExport.setNextTable(
							tablaParaExcelPreguntasAlPonenteEncuesta,
							"Preguntas Ponente");

					excelExport.export();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		popoverExcel.addComponent(btnDescargarExcel);
		popoverExcel.showRelativeTo(exitButton);
	}

	/**
	 * The current row count becomes the new item id, so ids run 0, 1, 2 and so on in insertion
	 * order; the result tables use the same scheme.
	 */
	private void agregarResultadosATablaPreguntasPonente(String pregunta) {
		int num = tablaParaExcelPreguntasAlPonenteEncuesta.getItemIds().size();

		try {
			tablaParaExcelPreguntasAlPonenteEncuesta.addItem(
					new Object[] { pregunta }, num);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One String column. The page length equals the number of questions, although
	 * agregarPreguntasRespuestasATabla adds five rows per question.
	 */
	private void propiedadesTablaPreguntasRespuestas() {
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setNullSelectionAllowed(false);
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.addContainerProperty("Preguntas", String.class, null);
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setSelectable(true);
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setImmediate(true);
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setPageLength(encuestaPresenter.getEncuesta(idSesion)
						.getListaPreguntas().size());
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setColumnReorderingAllowed(true);
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setMultiSelect(true);
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setColumnCollapsingAllowed(true);
		tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
				.setFooterVisible(true);
	}

	private void agregarPreguntasRespuestasATabla() {
		int num = 0;
		int contador = 0;
		HashMap<Integer, HashMap<Integer, String>> listaPreguntas = encuestaPresenter
				.getEncuesta(idSesion).getListaPreguntas();

		// Each question takes five rows: the statement followed by its four options
		for (HashMap<Integer, String> pregunta : listaPreguntas.values()) {
			for (String respuesta : pregunta.values()) {
				num = tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
						.getItemIds().size();

				// contador runs across all questions. Value 0 gives 1.- followed by the statement,
				// values 1 to 4 give indented 1.- to 4.- options, and value 5 starts 2.- with the
				// next statement. This layout depends on each inner map yielding exactly five
				// values with the statement first, and on the outer map's iteration order for the
				// order of questions.
				if (contador % 5 == 0) {
					tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
							.addItem(new Object[] { ((contador / 5) + 1) + ".- "
									+ respuesta }, num);
				} else {
					tablaParaExcelEnunciadosPreguntasyRespuestasEncuesta
							.addItem(
									new Object[] { ("     " + (contador % 5)
											+ ".- " + respuesta) }, num);
				}

				contador++;
			}
		}
	}

	private void propiedadesTablaPreguntasPonente() {
		tablaParaExcelPreguntasAlPonenteEncuesta.setNullSelectionAllowed(false);
		tablaParaExcelPreguntasAlPonenteEncuesta.addContainerProperty(
				"Preguntas", String.class, null);
		tablaParaExcelPreguntasAlPonenteEncuesta.setSelectable(true);
		tablaParaExcelPreguntasAlPonenteEncuesta.setImmediate(true);
		tablaParaExcelPreguntasAlPonenteEncuesta
				.setPageLength(encuestaPresenter.getEncuesta(idSesion)
						.getAllPreguntasFormuladas().size());
		tablaParaExcelPreguntasAlPonenteEncuesta
				.setColumnReorderingAllowed(true);
		tablaParaExcelPreguntasAlPonenteEncuesta.setMultiSelect(true);
		tablaParaExcelPreguntasAlPonenteEncuesta
				.setColumnCollapsingAllowed(true);
		tablaParaExcelPreguntasAlPonenteEncuesta.setFooterVisible(true);
	}

	/**
	 * total is the sum of the four option counts. With no votes every cell is 0 and no division
	 * takes place. Otherwise the option cells come from getRecuentoOpcionPorcentajeRedondeado, and
	 * the total cell is total*100/total formatted with no decimals. For example, counts 3, 1, 0
	 * and 0 give total 4 and a total cell of 100.
	 */
	private void agregarResultadosPorcentajeARedondeadoTabla(int pregunta) {
		int num = tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.getItemIds().size();
		int total = encuestaPresenter.getEncuesta(idSesion)
				.getRecuentoOpcion(pregunta, 1)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 2)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 3)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 4);

		if (total != 0) {
			tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
					.addItem(
							new Object[] {
									String.valueOf(pregunta),
									String.valueOf(encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeRedondeado(
													pregunta, 1)),
									String.valueOf(encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeRedondeado(
													pregunta, 2)),
									String.valueOf(encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeRedondeado(
													pregunta, 3)),
									String.valueOf(encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeRedondeado(
													pregunta, 4)),
									String.format(
											"%1$,.0f",
											(((total) * 100.0) / total)) },
							num);
		} else {
			tablaParaExcelResultadosPorcentajeRedondeadosEncuesta.addItem(
					new Object[] { String.valueOf(pregunta),
							String.valueOf(0), String.valueOf(0),
							String.valueOf(0), String.valueOf(0),
							String.valueOf(0) }, num);
		}
	}

	/**
	 * Same layout as the rounded table, but it uses getRecuentoOpcionPorcentajeReal with two
	 * decimals and grouping. String.format uses the JVM default locale, so the decimal mark
	 * depends on it; counts 3, 1, 0 and 0 give 100.00 in an English locale.
	 */
	private void agregarResultadosPorcentajeATabla(int pregunta) {
		int num = tablaParaExcelResultadosPorcentajeEncuesta.getItemIds()
				.size();
		int total = encuestaPresenter.getEncuesta(idSesion)
				.getRecuentoOpcion(pregunta, 1)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 2)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 3)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 4);

		if (total != 0) {
			tablaParaExcelResultadosPorcentajeEncuesta
					.addItem(
							new Object[] {
									String.valueOf(pregunta),
									String.format("%1$,.2f", encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeReal(
													pregunta, 1)),
									String.format("%1$,.2f", encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeReal(
													pregunta, 2)),
									String.format("%1$,.2f", encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeReal(
													pregunta, 3)),
									String.format("%1$,.2f", encuestaPresenter
											.getEncuesta(idSesion)
											.getRecuentoOpcionPorcentajeReal(
													pregunta, 4)),
									String.format("%1$,.2f",
											(((total) * 100.0) / total)) },
							num);
		} else {
			tablaParaExcelResultadosPorcentajeEncuesta.addItem(
					new Object[] { String.valueOf(pregunta),
							String.valueOf(0), String.valueOf(0),
							String.valueOf(0), String.valueOf(0),
							String.valueOf(0) }, num);
		}
	}

	/**
	 * Six String columns, matching the six cells each row adds; the page length equals the number
	 * of questions.
	 */
	private void propiedadesTablaPorcentaje() {
		tablaParaExcelResultadosPorcentajeEncuesta
				.setNullSelectionAllowed(false);
		tablaParaExcelResultadosPorcentajeEncuesta.addContainerProperty(
				"Pregunta", String.class, null);
		tablaParaExcelResultadosPorcentajeEncuesta.addContainerProperty(
				"Opcion 1 (%)", String.class, null);
		tablaParaExcelResultadosPorcentajeEncuesta.addContainerProperty(
				"Opcion 2 (%)", String.class, null);
		tablaParaExcelResultadosPorcentajeEncuesta.addContainerProperty(
				"Opcion 3 (%)", String.class, null);
		tablaParaExcelResultadosPorcentajeEncuesta.addContainerProperty(
				"Opcion 4 (%)", String.class, null);
		tablaParaExcelResultadosPorcentajeEncuesta.addContainerProperty(
				"Total (%)", String.class, null);

		tablaParaExcelResultadosPorcentajeEncuesta.setSelectable(true);
		tablaParaExcelResultadosPorcentajeEncuesta.setImmediate(true);
		tablaParaExcelResultadosPorcentajeEncuesta
				.setPageLength(encuestaPresenter.getEncuesta(idSesion)
						.getNumeroPreguntas());
		tablaParaExcelResultadosPorcentajeEncuesta
				.setColumnReorderingAllowed(true);
		tablaParaExcelResultadosPorcentajeEncuesta.setMultiSelect(true);
		tablaParaExcelResultadosPorcentajeEncuesta
				.setColumnCollapsingAllowed(true);
		tablaParaExcelResultadosPorcentajeEncuesta.setFooterVisible(true);
	}

	/**
	 * Same six-column setup as the percentage table, with RND added to the headers.
	 */
	private void propiedadesTablaPorcentajeRedondeados() {
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setNullSelectionAllowed(false);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.addContainerProperty("Pregunta", String.class, null);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.addContainerProperty("Opcion 1 (% RND)", String.class, null);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.addContainerProperty("Opcion 2 (% RND)", String.class, null);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.addContainerProperty("Opcion 3 (% RND)", String.class, null);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.addContainerProperty("Opcion 4 (% RND)", String.class, null);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.addContainerProperty("Total (% RND)", String.class, null);

		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setSelectable(true);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setImmediate(true);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setPageLength(encuestaPresenter.getEncuesta(idSesion)
						.getNumeroPreguntas());
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setColumnReorderingAllowed(true);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setMultiSelect(true);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setColumnCollapsingAllowed(true);
		tablaParaExcelResultadosPorcentajeRedondeadosEncuesta
				.setFooterVisible(true);
	}

	/**
	 * Each row holds the raw count of each option and their sum as strings. For example, question
	 * 2 with counts 3, 1, 0 and 2 gives the row 2, 3, 1, 0, 2, 6.
	 */
	private void agregarResultadosATabla(int pregunta) {
		int num = tablaVisualizacionResultadosEncuesta.getItemIds().size();
		int total = encuestaPresenter.getEncuesta(idSesion)
				.getRecuentoOpcion(pregunta, 1)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 2)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 3)
				+ encuestaPresenter.getEncuesta(idSesion).getRecuentoOpcion(
						pregunta, 4);

		tablaVisualizacionResultadosEncuesta
				.addItem(new Object[] {
						String.valueOf(pregunta),
						String.valueOf(encuestaPresenter.getEncuesta(idSesion)
								.getRecuentoOpcion(pregunta, 1)),
						String.valueOf(encuestaPresenter.getEncuesta(idSesion)
								.getRecuentoOpcion(pregunta, 2)),
						String.valueOf(encuestaPresenter.getEncuesta(idSesion)
								.getRecuentoOpcion(pregunta, 3)),
						String.valueOf(encuestaPresenter.getEncuesta(idSesion)
								.getRecuentoOpcion(pregunta, 4)),
						String.valueOf(total) }, num);
	}

	/**
	 * The only table left visible in the popover, so only this one is set to full width.
	 */
	private void propiedadesTabla() {
		tablaVisualizacionResultadosEncuesta.setNullSelectionAllowed(false);
		tablaVisualizacionResultadosEncuesta.addContainerProperty("Pregunta",
				String.class, null);
		tablaVisualizacionResultadosEncuesta.addContainerProperty("Opcion 1",
				String.class, null);
		tablaVisualizacionResultadosEncuesta.addContainerProperty("Opcion 2",
				String.class, null);
		tablaVisualizacionResultadosEncuesta.addContainerProperty("Opcion 3",
				String.class, null);
		tablaVisualizacionResultadosEncuesta.addContainerProperty("Opcion 4",
				String.class, null);
		tablaVisualizacionResultadosEncuesta.addContainerProperty("Total",
				String.class, null);

		tablaVisualizacionResultadosEncuesta.setSelectable(true);
		tablaVisualizacionResultadosEncuesta.setImmediate(true);
		tablaVisualizacionResultadosEncuesta.setPageLength(encuestaPresenter
				.getEncuesta(idSesion).getNumeroPreguntas());
		tablaVisualizacionResultadosEncuesta.setColumnReorderingAllowed(true);
		tablaVisualizacionResultadosEncuesta.setMultiSelect(true);
		tablaVisualizacionResultadosEncuesta.setWidth("100%");
		tablaVisualizacionResultadosEncuesta.setColumnCollapsingAllowed(true);
		tablaVisualizacionResultadosEncuesta.setFooterVisible(true);
	}

	/**
	 * True when at least one of the four switches from the latest student build is on.
	 */
	private boolean isSwitchSeleccionado() {
		if (switchRespuesta1.getValue()
				|| switchRespuesta2.getValue()
				|| switchRespuesta3.getValue()
				|| switchRespuesta4.getValue()) {
			return true;
		}
		return false;
	}

	// Keeps only one switch on; primeraVezChange stops the resets below from re-entering
	@Override
	public void valueChange(ValueChangeEvent event) {
		// Example: switching 2 on lands in this branch for switch 2. It clears the guard and sets
		// 1, 3 and 4 off. Any of those that was on fires with the guard false and falls to the
		// else branch, disabling the button. The branch then restores the guard and enables the
		// button again. Switching a switch off also lands in its own branch and leaves the button
		// enabled, and the vote click's own check then catches the empty choice.
		if (event.getProperty().equals(switchRespuesta1) && primeraVezChange) {
			primeraVezChange = false;
			switchRespuesta2.setValue(false);
			switchRespuesta3.setValue(false);
			switchRespuesta4.setValue(false);
			primeraVezChange = true;
			btnVotar.setEnabled(true);
		} else if (event.getProperty().equals(switchRespuesta2) && primeraVezChange) {
			primeraVezChange = false;
			switchRespuesta1.setValue(false);
			switchRespuesta3.setValue(false);
			switchRespuesta4.setValue(false);
			primeraVezChange = true;
			btnVotar.setEnabled(true);
		} else if (event.getProperty().equals(switchRespuesta3) && primeraVezChange) {
			primeraVezChange = false;
			switchRespuesta1.setValue(false);
			switchRespuesta2.setValue(false);
			switchRespuesta4.setValue(false);
			primeraVezChange = true;
			btnVotar.setEnabled(true);
		} else if (event.getProperty().equals(switchRespuesta4) && primeraVezChange) {
			primeraVezChange = false;
			switchRespuesta1.setValue(false);
			switchRespuesta2.setValue(false);
			switchRespuesta3.setValue(false);
			primeraVezChange = true;
			btnVotar.setEnabled(true);
		}else{
			btnVotar.setEnabled(false);
		}
	}
	
	/**
	 * Always returns the fixed id IA, whatever setId stored, so every instance of this view
	 * reports the same id.
	 */
	@Override
	public String getId() {
		return "IA";
	}

	public EncuestaPresenter getEncuestaPresenter() {
		return encuestaPresenter;
	}
}
