package com.vaadin.demo.parking.widgetset.client.model;

import java.io.Serializable;

/**
 * Ticket creado en el cliente.
 */
public class Ticket implements Serializable {

	private static final long serialVersionUID = 1L;
}
