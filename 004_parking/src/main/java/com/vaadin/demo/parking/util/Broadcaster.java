package com.vaadin.demo.parking.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Avisa a todas las UIs registradas de los cambios de una sesion. Cada aviso llega en otro hilo,
 * por eso el receptor lo atiende dentro de access().
 * Codigos: 0 cambio de pregunta o de fase, 1 reinicio, 2 reseteo, 3 pregunta nueva de un alumno.
 * El mensaje es el id de la sesion.
 */
public class Broadcaster {

	public interface BroadcastListener {
		void receiveBroadcast(int message);

		void receiveRestartBroadcast(int message);

		void receiveResetBroadcast(int message);

		void receiveQuestionBroadcast(int message);
	}

	private static final ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	private static final List<BroadcastListener> listeners = new CopyOnWriteArrayList<BroadcastListener>();

	public static void register(BroadcastListener listener) {
		listeners.add(listener);
	}

	public static void unregister(BroadcastListener listener) {
		listeners.remove(listener);
	}

	public static void broadcast(final int code, final int message) {
		for (final BroadcastListener listener : listeners) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					switch (code) {
					case 0:
						listener.receiveBroadcast(message);
						break;
					case 1:
						listener.receiveRestartBroadcast(message);
						break;
					case 2:
						listener.receiveResetBroadcast(message);
						break;
					case 3:
						listener.receiveQuestionBroadcast(message);
						break;
					}
				}
			});
		}
	}
}
