/*
 * Draws a horizontal bar chart of the current question's answers. configuracion sets the title,
 * axes, a hidden legend, plot options and a percent tooltip. prepararDatos fills one series of
 * rounded percentages, and drawChart renders it. Texts come from the same localized bundle as the
 * column chart, and the component adds the shared style name and fills its container.
 */
package com.vaadin.demo.parking.components;

import com.google.gwt.thirdparty.guava.common.collect.Lists;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Credits;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Title;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.demo.parking.model.Encuesta;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class GraficaBarrasHorizontales extends VerticalComponentGroup implements
		Grafica {

	private static final long serialVersionUID = 1L;
	private ResourceBundle rb;

	public GraficaBarrasHorizontales(Encuesta encuesta, Locale idioma) {

		rb = ResourceBundle.getBundle(
				"com.vaadin.demo.parking.ui.textos_encuesta_view", idioma);

		Chart chart = new Chart(ChartType.BAR);

		Configuration conf = chart.getConfiguration();
		// Configuration and data are both applied before drawChart, so the first render includes
		// the title, axes and series together.
		configuracion(conf, encuesta.getPreguntaActual());

		prepararDatos(conf, encuesta);
		
		chart.drawChart(conf);
		
		
		Credits credits = conf.getCredits();
		credits.setText("");
		credits.setHref("");
		addComponent(chart);
		addStyleName(STYLE_NAME_CHART);
		setSizeFull();

	}

	/**
	 * Counts for options 1 to n are summed first, and percentages are added only for a nonzero
	 * total. For example, counts 2, 0, 1 give a total of 3. That adds three items, one per option
	 * including the one with no votes, labelled opcion1 to opcion3 and colored colors[1] to
	 * colors[3].
	 */
	private void prepararDatos(Configuration conf, Encuesta encuesta) {

		List<DataSeriesItem> listaRepuestas = Lists.newArrayList();

		DataSeries datosFormateados = new DataSeries(rb
				.getString("encuesta.view.cabecera.respuestasapregunta")+" "+String.valueOf(encuesta.getPreguntaActual()));

		System.out.println("Numero de opciones al pintar el grafico: "
				+ encuesta.getNumeroOpciones(encuesta.getPreguntaActual()));
		
		int total = 0;

		for (int i = 1; i <= encuesta.getNumeroOpciones(encuesta
				.getPreguntaActual()); i++) {

			total += encuesta.getRecuentoOpcion(encuesta.getPreguntaActual(), i);

		}

		
		// A zero total means nobody answered; the item list stays empty, but the series is still
		// set below.
		if (total!=0) {
			
			for (int i = 1; i <= encuesta.getNumeroOpciones(encuesta
					.getPreguntaActual()); i++) {

				int porcentajeOpcion = encuesta
						.getRecuentoOpcionPorcentajeRedondeado(
								encuesta.getPreguntaActual(), i);

				listaRepuestas.add(new DataSeriesItem(rb
						.getString("encuesta.view.chart.opcion" + i),
						porcentajeOpcion, colors[i]));
			}

		} else {
			System.out.println("Nadie respondio");

		}

		datosFormateados.setData(listaRepuestas);

		conf.setSeries(datosFormateados);
	}

	/**
	 * Uses the question number only to build the title. The x axis always lists four option
	 * labels.
	 */
	private void configuracion(Configuration conf, int preguntaActual) {

		conf.setTitle(rb
				.getString("encuesta.view.cabecera.respuestasapregunta")+" "+String.valueOf(preguntaActual));

		YAxis yAxis = new YAxis();
		yAxis.setMin(0);
		yAxis.setTitle(new Title(""));
		conf.addyAxis(yAxis);

		XAxis xAxis = new XAxis();
		xAxis.setCategories(rb.getString("encuesta.view.chart.opcion1"),
				rb.getString("encuesta.view.chart.opcion2"),
				rb.getString("encuesta.view.chart.opcion3"),
				rb.getString("encuesta.view.chart.opcion4"));
		conf.addxAxis(xAxis);

		Legend legend = new Legend();
		legend.setFloating(true);
		legend.setEnabled(false);
		conf.setLegend(legend);

		PlotOptionsPie pie = new PlotOptionsPie();
		pie.setShadow(false);
		conf.setPlotOptions(pie);

		Tooltip tooltip = new Tooltip();
		// This JavaScript formatter runs in the browser and shows each bar's y value followed by a
		// percent sign.
		tooltip.setFormatter("function() { return ''+ this.y +'%' ;}");
		conf.setTooltip(tooltip);

		Credits credits = conf.getCredits();
		credits.setText("");
		credits.setHref("");

	}

}
