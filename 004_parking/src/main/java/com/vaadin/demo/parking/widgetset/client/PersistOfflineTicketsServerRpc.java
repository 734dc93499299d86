package com.vaadin.demo.parking.widgetset.client;

import com.vaadin.demo.parking.widgetset.client.model.Ticket;
import com.vaadin.shared.communication.ServerRpc;

import java.util.List;

/**
 * Envia al servidor los tickets guardados en el cliente sin conexion.
 */
public interface PersistOfflineTicketsServerRpc extends ServerRpc {

	void persistTickets(List<Ticket> tickets);
}
