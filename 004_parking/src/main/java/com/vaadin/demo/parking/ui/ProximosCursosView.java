package com.vaadin.demo.parking.ui;

import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.demo.parking.ParkingUI;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.FileResource;
import com.vaadin.server.VaadinService;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Image;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Clase ProximosCursosView
 * Muestra el contenido de la página de próximos cursos dentro de un BrowserFrame
 */
public class ProximosCursosView extends NavigationView implements NavigationButton.NavigationButtonClickListener {

	private static final long serialVersionUID = 1L;

	private static final String STYLE_NAME = "stats";

	private static final String STYLE_NAME_CHART = "statschart";

    private static final String STYLE_NAME_ROW = "agendarow";
        
    private static final String STYLE_NAME_BROWSER = "agendabrowser";
    
	// Layout general del panel
	private CssLayout mainLayout;

	// Declaración de los botones
	private NavigationButton btnAtras;

	// Declaración del locale para textos multi-idioma
	private Locale locale;

	// Llamada al bundle para textos multi-idioma
	private ResourceBundle rb;
    
	public ProximosCursosView(Locale localeDetectado) {

		// Inicializa el locale y la bundle
		locale = localeDetectado;
		rb = ResourceBundle.getBundle("com.vaadin.demo.parking.ui.textos_encuesta_view", locale);

	}

    @Override
    public void attach() {
    	// The UI is rebuilt on every attach. buildUi must come first because iniciarVista adds the
    	// frame to the mainLayout it creates.
    	super.attach();
    	// Llamada a buildUI
        buildUi();
        // Cargo la vista
        iniciarVista();
    }

    private void iniciarVista() {
    	System.out.println("Iniciar vista proximos cursos");
		  // The frame fills the layout, which is widened here from the 96% set in buildUi.
		  BrowserFrame browser = new BrowserFrame("",new ExternalResource("http://www.portal-medico.example/MobileApp/proximosCursos.php"));
          browser.setEnabled(true);
          browser.setSizeFull();
          
          browser.setCaption(null);
          browser.setStyleName(STYLE_NAME_BROWSER);
          mainLayout.addComponent(browser);
          mainLayout.setWidth("100%");
          mainLayout.setHeight("100%");
          System.out.println("Fin Iniciar vista proximos cursos");
    }

    private final void buildUi() {
    	System.out.println("buildUI vista proximos cursos");
		// Inserto el logo
		setLeftComponent(leerLogo());

		// Cargo el botón y la función al pulsarlo para ir hacia atrás
		btnAtras = new NavigationButton("Atras");
		btnAtras.addClickListener(this);
		setRightComponent(btnAtras);

        // No caption is set from the bundle here, unlike the other frame views.
        setStyleName(STYLE_NAME);
        
        setSizeFull();
        mainLayout = new CssLayout();
        mainLayout.setWidth("96%");
        
        setContent(mainLayout);
        System.out.println("Fin buildUI vista proximos cursos");
     
    }

    
	private Component leerLogo() {
		// VaadinService.getCurrent() is set only during request handling, so this must run inside
		// a request, as attach does.
		String basepath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath();
		
		FileResource resource = null;

		resource = new FileResource(new File(basepath +
				"/WEB-INF/imagenes/logo-livemed-cabecera.png"));
		
		Image image = new Image(null,resource);
		image.setHeight("30px");
		return image;
		
	}

    
	@Override
	public void buttonClick(NavigationButton.NavigationButtonClickEvent event) {
		// Vuelve al MainTabsheet
		// The cast requires this view to live in a ParkingUI, otherwise it throws
		// ClassCastException. Every click builds a new MainTabsheet instead of reusing one.
		ParkingUI pui = (ParkingUI) getUI();
		pui.setMainTabsheet(new MainTabsheet(locale));
		pui.getManager().navigateTo(pui.getMainTabsheet());
	}

}
