/*
 * Builds the main TouchKit tab bar from four views, each created with the same locale, and keeps
 * them in fields so callers can reach them. Tab captions come from the textos_encuesta_view bundle
 * for that locale. Each tab also gets its own style name. Tabs appear in the order of the addTab
 * calls.
 */
package com.vaadin.demo.parking.ui;

import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Barra de pestañas principal: Interactivos, Twitter, Agenda y Anuncios.
 */
public class MainTabsheet extends TabBarView {

	private static final long serialVersionUID = 1L;

	private ResourceBundle rb;

	private EncuestaView encuestaView;
	private TwitterView twitterView;
	private AgendaView agendaView;
	private AnunciosView anunciosView;

	/**
	 * Constructor de la clase, añade una pestaña por vista
	 * @param locale
	 */
	public MainTabsheet(Locale locale) {

		// getBundle falls back through the locale chain and throws MissingResourceException if no
		// bundle is found. getString throws as well if a caption key is absent.
		rb = ResourceBundle.getBundle(
				"com.vaadin.demo.parking.ui.textos_encuesta_view", locale);

		encuestaView = new EncuestaView(locale);
		addTab(encuestaView, "interactivostab", rb.getString("maintabsheet.view.caption.interactivos"));

		twitterView = new TwitterView(locale);
		addTab(twitterView, "twittertab", rb.getString("maintabsheet.view.caption.twitter"));

		agendaView = new AgendaView(locale);
		addTab(agendaView, "agendatab", rb.getString("maintabsheet.view.caption.agenda"));

		anunciosView = new AnunciosView(locale);
		addTab(anunciosView, "anunciostab", rb.getString("maintabsheet.view.caption.anuncios"));
	}

	/**
	 * Overload taking a style and a caption.
	 */
	private void addTab(Component component, String styleName, String caption) {
		// Adds the component through TabBarView, then styles and captions the tab it returns.
		TabSheet.Tab tab = addTab(component);
		tab.setStyleName(styleName);
		tab.setCaption(caption);
	}

	/**
	 * The getters return the instances created in the constructor, never new ones.
	 */
	public EncuestaView getEncuestaView() {
		return encuestaView;
	}

	public TwitterView getTwitterView() {
		return twitterView;
	}

	public AgendaView getAgendaView() {
		return agendaView;
	}

	public AnunciosView getAnunciosView() {
		return anunciosView;
	}

}
