package com.vaadin.demo.parking.components;

import com.google.gwt.thirdparty.guava.common.collect.Lists;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Credits;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.demo.parking.model.Encuesta;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Pie chart of the rounded percentages for the current question. It is built once in the
 * constructor, so it shows the counts as they stood at that moment.
 */
public class GraficaTarta extends VerticalComponentGroup implements Grafica {
  private static final long serialVersionUID = 1L;
  private ResourceBundle rb;//Internacionalizacion

  public GraficaTarta(Encuesta encuesta,  Locale idioma) {
    //Internacionalizacion
    rb = ResourceBundle.getBundle("com.vaadin.demo.parking.ui.textos_encuesta_view", idioma);
    /*
    Inicializar la configuracion
     */
    Chart chart = new Chart(ChartType.PIE);
    Configuration conf = chart.getConfiguration();

    conf.setTitle(rb.getString("encuesta.view.cabecera.respuestasapregunta")+" "+encuesta.getPreguntaActual());

    PlotOptionsPie pie = new PlotOptionsPie();
    pie.setShadow(false);
    conf.setPlotOptions(pie);

    Tooltip tooltip = new Tooltip();
    // This formatter is JavaScript run in the browser. this.y is the rounded percentage given as
    // the point value, so a slice shows e.g. "25%".
    tooltip.setFormatter("function() { return ''+ this.y +'%' ;}");
    conf.setTooltip(tooltip);

    /*
    Quitar los creditos de la grafica
     */
    Credits credits = conf.getCredits();
    // Empty text and link leave the credits label blank.
    credits.setText("");
    credits.setHref("");

    /*
    Cargar los datos en la grafica
     */
    cargarDatos(conf, encuesta);

    chart.drawChart(conf);

    addComponent(chart);
    addStyleName(STYLE_NAME_CHART);
    setSizeFull();
  }
  
  /**
   * Options are numbered from 1, as the Encuesta getters expect. The slice values come from the
   * rounded percentages, which stay at zero until calcularPorcentajesPreguntaActual has run for
   * this question.
   */
  private void cargarDatos(Configuration conf, Encuesta encuesta){
    List<DataSeriesItem> listaRepuestas = Lists.newArrayList();
    DataSeries datosFormateados = new DataSeries();

    int total=0;
    //Sumo el total de los votos
    for(int i=1; i <= encuesta.getNumeroOpciones( encuesta.getPreguntaActual() ) ; i++){
      total+=encuesta.getRecuentoOpcion( encuesta.getPreguntaActual() , i);
    } 

    /*
    Si un alumno vota, se creara la representacion, sino se quedara en blanco
     */
    if(total!=0){

      /*
      Recorro cada una de las opciones posibles, y obtengo sus estadisticas
       */
      for(int i=1 ; i <= encuesta.getNumeroOpciones( encuesta.getPreguntaActual()); i++){
        //Recojo el porcentaje de votos en una opcion ya redondeado
        int porcentajeOpcion = encuesta.getRecuentoOpcionPorcentajeRedondeado( encuesta.getPreguntaActual() , i );


        // The label key takes the option number as suffix, e.g. "encuesta.view.chart.opcion3".
        // Since i starts at 1, colors[0] is never used.
        listaRepuestas.add(new DataSeriesItem(rb.getString("encuesta.view.chart.opcion"+i), porcentajeOpcion, colors[i]));
      }
    } else {
      System.out.println("Nadie respondio");
    }

    // With zero votes the list is empty, so the series is set but the pie is blank.
    datosFormateados.setData(listaRepuestas);
    conf.setSeries(new Series[]{datosFormateados});
  }
}
