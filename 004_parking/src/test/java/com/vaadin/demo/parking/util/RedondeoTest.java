/*
 * Checks Redondeo.repartirPicoCriterioMagnitud through porcentajes, which turns vote counts into
 * raw percentages and lets the method round the list in place. The expected lists show missing
 * points going to the largest fractional parts, and no last point given when it would fall among
 * equal values. With no votes, the NaN entries are left as they are.
 */
package com.vaadin.demo.parking.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RedondeoTest {

	private static ArrayList<Double> porcentajes(int... votos) {
		int total = 0;
		for (int v : votos) {
			total += v;
		}
		ArrayList<Double> lista = new ArrayList<Double>();
		for (int v : votos) {
			// When the total is 0, 0 * 100.0 / 0 is NaN for every entry, and the last test relies
			// on that.
			lista.add(v * 100.0 / total);
		}
		Redondeo.repartirPicoCriterioMagnitud(lista);
		return lista;
	}

	@Test
	public void losPuntosQueFaltanVanALasMayoresPartesDecimales() {
		// 14.29, 28.57, 57.14: only the largest fraction takes the missing point
		assertEquals(Arrays.asList(14.0, 29.0, 57.0), porcentajes(1, 2, 4));
		// 12.5, 37.5, 50: equal fractions, the larger value first
		assertEquals(Arrays.asList(12.0, 38.0, 50.0), porcentajes(1, 3, 4));
		assertEquals(Arrays.asList(0.0, 100.0, 0.0, 0.0), porcentajes(0, 5, 0, 0));
	}

	@Test
	public void elUltimoPuntoNoEligeEntreValoresIguales() {
		assertEquals(Arrays.asList(33.0, 33.0, 33.0), porcentajes(1, 1, 1));
		// 16.67, 16.67, 66.67: 66.67 takes a point, the last one would have to choose
		assertEquals(Arrays.asList(16.0, 16.0, 67.0), porcentajes(1, 1, 4));
		// 25, 25, 25, 25 need nothing
		assertEquals(Arrays.asList(25.0, 25.0, 25.0, 25.0), porcentajes(2, 2, 2, 2));
	}

	@Test
	public void sinVotosLaListaQuedaComoEsta() {
		ArrayList<Double> sinVotos = porcentajes(0, 0, 0, 0);
		assertEquals(4, sinVotos.size());
		for (Double p : sinVotos) {
			assertEquals(Double.NaN, p, 0);
		}
	}
}
