/*
 * Draws a column chart of the answers to a survey's current question, as a full-size component
 * group. The constructor loads localized texts for the given locale. It then configures the title,
 * a four-category x axis, a y axis starting at zero with stack labels, a percent tooltip and
 * percent data labels. prepararDatos fills the single series before drawChart renders it.
 */
package com.vaadin.demo.parking.components;

import com.google.gwt.thirdparty.guava.common.collect.Lists;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Credits;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.StackLabels;
import com.vaadin.addon.charts.model.Title;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.demo.parking.model.Encuesta;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class GraficaBarras extends VerticalComponentGroup implements Grafica {

	private static final long serialVersionUID = 1L;

	/**
	 * A reference to disable tooltip.
	 */
	private boolean tooltipEnabled = true;

	private ResourceBundle rb;

	public GraficaBarras(Encuesta encuesta, Locale idioma) {

		// Every key read below must exist in the bundle found for this locale, or getString throws
		// MissingResourceException.
		rb = ResourceBundle.getBundle(
				"com.vaadin.demo.parking.ui.textos_encuesta_view", idioma);

		// Create the chart
		Chart chart = new Chart(ChartType.COLUMN);

		// Modify the default configuration a bit
		Configuration conf = chart.getConfiguration();
		conf.setTitle(new Title(rb.getString("encuesta.view.cabecera.respuestasapregunta")+" "+String.valueOf(encuesta.getPreguntaActual())));

		XAxis xAxis = new XAxis();
		// The axis always lists four option labels, whatever number of options the question has.
		xAxis.setCategories(rb.getString("encuesta.view.chart.opcion1"),
				rb.getString("encuesta.view.chart.opcion2"),
				rb.getString("encuesta.view.chart.opcion3"),
				rb.getString("encuesta.view.chart.opcion4"));

		conf.addxAxis(xAxis);

		YAxis yAxis = new YAxis();
		yAxis.setMin(0);
		yAxis.setTitle(new Title(""));
		StackLabels sLabels = new StackLabels(true);
		yAxis.setStackLabels(sLabels);
		conf.addyAxis(yAxis);

		conf.getLegend().setEnabled(false);

		Tooltip tooltip = new Tooltip();
		// The formatter is JavaScript run in the browser. It appends a percent sign because the y
		// values are rounded percentages, not raw counts.
		tooltip.setFormatter("function() { return ''+ this.y +'%' ;}");
		conf.setTooltip(tooltip);

		if (!tooltipEnabled) {
			conf.getTooltip().setEnabled(false);
		}

		PlotOptionsColumn column = new PlotOptionsColumn();
		column.setDataLabels(new Labels(true));
		column.getDataLabels().setFormatter("this.y +'%'");

		conf.setPlotOptions(column);

		Credits credits = conf.getCredits();
		credits.setText("");
		credits.setHref("");

		// Preparar la informacion de las pregundas

		prepararDatos(conf, encuesta);

		// drawChart runs after prepararDatos, so the drawn configuration already holds the series.
		chart.drawChart(conf);

		addComponent(chart);
		addStyleName(STYLE_NAME_CHART);
		setSizeFull();
	}

	/**
	 * Sums the raw counts of options 1 to n for the current question. Only when that total is
	 * nonzero does it add one item per option, with the rounded percentage, the bundle label
	 * encuesta.view.chart.opcion{i} and the color colors[i]. For counts 0, 0, 0 the total is 0,
	 * and the series is set with no items.
	 */
	private void prepararDatos(Configuration conf, Encuesta encuesta) {

		List<DataSeriesItem> listaRepuestas = Lists.newArrayList();
		int total = 0;

		System.out.println("Numero de opciones: "
				+ encuesta.getNumeroOpciones(encuesta.getPreguntaActual()));

		for (int i = 1; i <= encuesta.getNumeroOpciones(encuesta
				.getPreguntaActual()); i++) {

			total += encuesta.getRecuentoOpcion(encuesta.getPreguntaActual(), i);

		}
		

		if (total !=0) {

			for (int i = 1; i <= encuesta.getNumeroOpciones(encuesta
					.getPreguntaActual()); i++) {

				int porcentajeOpcion = encuesta
						.getRecuentoOpcionPorcentajeRedondeado(
								encuesta.getPreguntaActual(), i);

				// Option numbers start at 1, so colors[0] is never used. Option i needs both a
				// bundle key ending in i and an entry colors[i].
				listaRepuestas.add(new DataSeriesItem(rb
						.getString("encuesta.view.chart.opcion" + i),
						porcentajeOpcion, colors[i]));
			}

		} else {
			System.out.println("No ha respondido nadie");

		}

		// Y ahora preparar los datos para la grafico de barras:

		DataSeries datosFormateados = new DataSeries(rb
				.getString("encuesta.view.cabecera.respuestasapregunta")+" "+String.valueOf(encuesta.getPreguntaActual()));
		// The series is set in both branches, so the chart always receives one; it is empty when
		// nobody answered.
		datosFormateados.setData(listaRepuestas);

		conf.setSeries(datosFormateados);
	}
}
