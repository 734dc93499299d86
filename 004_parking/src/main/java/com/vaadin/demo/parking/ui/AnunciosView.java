package com.vaadin.demo.parking.ui;

import com.vaadin.addon.touchkit.ui.NavigationView;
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
 * Clase AnunciosView
 * Muestra el contenido de la página de anuncios dentro de un BrowserFrame
 */
public class AnunciosView extends NavigationView {

	private static final long serialVersionUID = 1L;

	private static final String STYLE_NAME = "stats";

	private static final String STYLE_NAME_CHART = "statschart";

    private static final String STYLE_NAME_ROW = "agendarow";
        
    private static final String STYLE_NAME_BROWSER = "agendabrowser";
    
	// Layout general del panel
	private CssLayout mainLayout;

	// Declaración del locale para textos multi-idioma
	private Locale locale;

	// Llamada al bundle para textos multi-idioma
	private ResourceBundle rb;
    
	public AnunciosView(Locale localeDetectado) {

		// Inicializa el locale y la bundle
		locale = localeDetectado;
		// A key missing from the bundle throws MissingResourceException at getString.
		rb = ResourceBundle.getBundle("com.vaadin.demo.parking.ui.textos_encuesta_view", locale);

	}

    @Override
    public void attach() {
    	// The UI is rebuilt on every attach. iniciarVista depends on the mainLayout created by
    	// buildUi, so the order matters.
    	super.attach();
    	// Llamada a buildUI
        buildUi();
        // Cargo la vista
        iniciarVista();
    }

    private void iniciarVista() {
		  // The layout grows from 96% to 100% here so the frame can fill it.
		  BrowserFrame browser = new BrowserFrame("",new ExternalResource("http://www.portal-medico.example/MobileApp/anuncios1.php"));
          browser.setEnabled(true);
          browser.setSizeFull();
          
          browser.setCaption(null);
          browser.setStyleName(STYLE_NAME_BROWSER);
          mainLayout.addComponent(browser);
          mainLayout.setWidth("100%");
          mainLayout.setHeight("100%");
    }

    private final void buildUi() {

		// Inserto el logo
		setLeftComponent(leerLogo());

        setStyleName(STYLE_NAME);
        // Asigna el valor de caption desde bundle
        this.setCaption(rb.getString("anuncios.view.cabecera"));
        setSizeFull();
        mainLayout = new CssLayout();
        mainLayout.setWidth("96%");
        
        setContent(mainLayout);
     
    }

    
	private Component leerLogo() {
		// Needs a current VaadinService, which exists only during request handling, as in attach.
		String basepath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath();
		
		FileResource resource = null;

		resource = new FileResource(new File(basepath +
				"/WEB-INF/imagenes/logo-livemed-cabecera.png"));
		
		Image image = new Image(null,resource);
		image.setHeight("30px");
		return image;
		
	}

    @Override
    public String getId() {
        // The id is fixed, so every AnunciosView instance shares it.
        return "AN";
    }

  

}
