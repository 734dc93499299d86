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
 * Clase AgendaView
 * Muestra el contenido de la página de agenda dentro de un BrowserFrame
 */
public class AgendaView extends NavigationView implements NavigationButton.NavigationButtonClickListener {

	private static final long serialVersionUID = 1L;

	private static final String STYLE_NAME = "agenda";

    private static final String STYLE_NAME_ROW = "agendarow";
        
    private static final String STYLE_NAME_BROWSER = "agendabrowser";
    
	// Declaración de los botones
	private NavigationButton btnAvanza;

	// Layout general del panel
	private CssLayout mainLayout;

	// Declaración del locale para textos multi-idioma
	private Locale locale;

	// Llamada al bundle para textos multi-idioma
	private ResourceBundle rb;
    
	public AgendaView(Locale localeDetectado) {

		// Inicializa el locale y la bundle
		locale = localeDetectado;
		// The bundle is loaded once per view. A key missing from it throws
		// MissingResourceException at getString.
		rb = ResourceBundle.getBundle("com.vaadin.demo.parking.ui.textos_encuesta_view", locale);

	}

    /**
     * The UI is rebuilt on every attach. buildUi must run first, because iniciarVista adds the
     * frame to the mainLayout that buildUi creates.
     */
    @Override
    public void attach() {
    	super.attach();
    	// Llamada a buildUI
        buildUi();
        // Cargo la vista
        iniciarVista();
    }

    private void iniciarVista() {
		  // The frame fills the layout, and the layout is widened here from 96% to 100%,
		  // overriding the width set in buildUi.
		  BrowserFrame browser = new BrowserFrame("",new ExternalResource("http://www.portal-medico.example/MobileApp/agenda.php"));
          browser.setEnabled(true);
          browser.setSizeFull();
          
          // A null caption leaves no caption row above the frame.
          browser.setCaption(null);
          browser.setStyleName(STYLE_NAME_BROWSER);
          mainLayout.addComponent(browser);
          mainLayout.setWidth("100%");
          mainLayout.setHeight("100%");
    }

    private final void buildUi() {

		// Inserto el logo
		setLeftComponent(leerLogo());

		// Cargo el botón y la función al pulsarlo
		btnAvanza = new NavigationButton("Información");
		btnAvanza.addClickListener(this);
		setRightComponent(btnAvanza);

        setStyleName(STYLE_NAME);
        // Asigna el valor de caption desde bundle
        this.setCaption(rb.getString("agenda.view.cabecera"));
        setSizeFull();
        mainLayout = new CssLayout();
        mainLayout.setWidth("96%");
        
        setContent(mainLayout);
     
    }

    
	private Component leerLogo() {
		
		// VaadinService.getCurrent() is set only while a request is being handled, so this must
		// run inside one, as attach does.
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
		// Navega a PreviousUI usando el manager
		// The cast requires this view to live in a ParkingUI, otherwise it throws
		// ClassCastException. Each click builds a new PreviousUI.
		ParkingUI pui = (ParkingUI) getUI();
		pui.setPrevUI(new PreviousUI(locale));
		pui.getManager().navigateTo(pui.getPrevUI());
	}

    @Override
    public String getId() {
        // The id is fixed, so every AgendaView instance reports the same one.
        return "AG";
    }

  

}
