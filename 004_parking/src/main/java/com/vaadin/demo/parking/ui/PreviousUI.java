/*
 * Builds a tab bar with one tab showing upcoming courses, whose caption comes from the locale's
 * text bundle, and selects that tab when constructed.
 */
package com.vaadin.demo.parking.ui;

import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.Locale;
import java.util.ResourceBundle;

public class PreviousUI extends TabBarView {

	private ResourceBundle rb;

	/**
	 * Constructor de la clase, añade la pestaña de próximos cursos
	 * @param locale
	 */
	public PreviousUI(Locale locale) {

		rb = ResourceBundle.getBundle(
				"com.vaadin.demo.parking.ui.textos_encuesta_view", locale);

		System.out.println("Previous UI");
		
		ProximosCursosView proximosCursos = new ProximosCursosView(locale);
		addTab(proximosCursos,"ticketstab",rb.getString("maintabsheet.view.caption.proximoscursos"));

		setSelectedTab(proximosCursos);
		System.out.println("FIN Previous UI");
	}

	
	
	/**
	 * Wraps the inherited addTab(Component), which returns the new TabSheet.Tab, so the style and
	 * caption are set on that tab.
	 */
	private void addTab(Component component, String styleName, String caption) {
		TabSheet.Tab tab = addTab(component);
		tab.setStyleName(styleName);
		tab.setCaption(caption);
	}

}
