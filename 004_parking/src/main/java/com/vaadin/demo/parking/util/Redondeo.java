package com.vaadin.demo.parking.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Redondeo de porcentajes a numeros enteros que sumen 100.
 */
public class Redondeo {

	/**
	 * Reescribe la lista: cada porcentaje baja a su parte entera, y los puntos que faltan hasta
	 * 100 van, uno a cada uno, a las mayores partes decimales (a igual decimal, primero el valor
	 * mayor). Si el ultimo punto tuviera que elegir entre valores exactamente iguales, ninguno de
	 * ellos lo recibe: tres votos iguales quedan 33, 33, 33. Una lista con NaN (sin votos) queda
	 * como esta.
	 */
	public static void repartirPicoCriterioMagnitud(final ArrayList<Double> porcentajes) {

		List<Integer> orden = new ArrayList<Integer>();
		int puntos = 100;
		for (int i = 0; i < porcentajes.size(); i++) {
			if (porcentajes.get(i).isNaN()) {
				return;
			}
			orden.add(i);
			puntos -= (int) Math.floor(porcentajes.get(i));
		}

		Collections.sort(orden, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				int porDecimal = Double.compare(decimal(porcentajes.get(b)), decimal(porcentajes.get(a)));
				return porDecimal != 0 ? porDecimal : Double.compare(porcentajes.get(b), porcentajes.get(a));
			}
		});

		puntos = Math.max(0, Math.min(puntos, orden.size()));
		// Valor empatado en el limite: el ultimo punto no puede elegir entre ellos
		Double empatado = null;
		if (puntos > 0 && puntos < orden.size()
				&& porcentajes.get(orden.get(puntos - 1)).equals(porcentajes.get(orden.get(puntos)))) {
			empatado = porcentajes.get(orden.get(puntos));
		}

		for (int k = 0; k < orden.size(); k++) {
			int i = orden.get(k);
			double valor = porcentajes.get(i);
			boolean recibePunto = k < puntos && (empatado == null || valor != empatado);
			porcentajes.set(i, Math.floor(valor) + (recibePunto ? 1 : 0));
		}
	}

	private static double decimal(double valor) {
		return valor - Math.floor(valor);
	}
}
