package com.vaadin.demo.parking.util;

import com.vaadin.demo.parking.ParkingUI;
import com.vaadin.demo.parking.widgetset.client.model.Ticket;

import java.util.List;

/**
 * Guarda los tickets que el cliente envia tras trabajar sin conexion.
 */
public class DataUtil {

	public static void persistTickets(List<Ticket> tickets) {
		ParkingUI.getTicketContainer().addAll(tickets);
	}
}
