package com.vaadin.demo.parking;

import com.vaadin.addon.touchkit.extensions.OfflineMode;
import com.vaadin.demo.parking.util.DataUtil;
import com.vaadin.demo.parking.widgetset.client.PersistOfflineTicketsServerRpc;
import com.vaadin.demo.parking.widgetset.client.model.Ticket;

import java.util.List;

/**
 * A server-side offline mode extension that listens for new tickets from the
 * client and persists them.
 */
public class ParkingOfflineModeExtension extends OfflineMode {

    /**
     * Receives the tickets the client stored while offline and hands them to DataUtil to be
     * persisted.
     */
    private final PersistOfflineTicketsServerRpc serverRpc = new PersistOfflineTicketsServerRpc() {

        @Override
        public void persistTickets(List<Ticket> tickets) {
            DataUtil.persistTickets(tickets);
        }
    };

    /**
     * The RPC is registered here; without it, calls from the client have no receiver on the
     * server.
     */
    public ParkingOfflineModeExtension() {
        registerRpc(serverRpc);
    }

}
