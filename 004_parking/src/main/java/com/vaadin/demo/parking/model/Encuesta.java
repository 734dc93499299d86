package com.vaadin.demo.parking.model;

import com.vaadin.demo.parking.util.Redondeo;
import com.vaadin.server.FileResource;
import com.vaadin.server.VaadinService;
import com.vaadin.ui.Component;
import com.vaadin.ui.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds the questions, the per-question vote counts and percentages, the phase and the passwords.
 * Questions are numbered 1..getNumeroPreguntas(); preguntaActual 0 means not started.
 */
public class Encuesta {
	//------------------------------------------------------------------------
	/*
	ESTADOS POSIBLES DE UNA PREGUNTA
	 */
	//Fase StandBy
	private static final int FASE_STANDBY = 0 ; //Es como un sleep, estado que no sucede nada, para reajustes
	//Fase votacion
	private static final int FASE_VOTACION = 1 ; //La pregunta esta abierta para votos
	//Fase resultados
	private static final int FASE_RESULTADOS = 2 ; //La pregunta esta cerrada, se ven resultados

	//------------------------------------------------------------------------
	/*
	Si igual a 0, la encuesta no ha sido iniciada
	Si mayor a 0, numero = a pregunta en juego
	 */
	private int preguntaActual=0;

	/*
	Describe el estado en el que se encuentra una pregunta
	 */
	private int fasePreguntaActual=FASE_STANDBY;


	/*
	recuento de votos
	 */
	private int[][] listaRespuestasArray;
	/*
	Conversion los votos recibidos a porcentaje
	 */
	private double[][] listaRespuestasArrayPorcentajeReal;
	/*
	Conversion de los porcentajes a numeros enteros, suman 100% y aplicando puntos de criterio de magnitud
	 */
	private int[][] listaRespuestasArrayPorcentajeRedondeado;

	/*
	Estructura que guarda todas las preguntas a formular
	 */
	private HashMap<Integer,HashMap<Integer,String>> listaPreguntas;

	/*
	Lista de las rutas A las imagenes de las preguntas
	 */
	private HashMap<Integer,String> rutasImagenes;
	//------------------------------------------------------------------------

	/*
	 Contrasena para identificar un usuario como alumno
	 */
	private String pwAlumno=PW_ALUMNO_DEFAULT;
	/*
	Contrasena para identificar un usuario como el coordinador
	 */
	private String pwCoordinador=null;

	/*
	Pw default: null, ninguna contrasena entra hasta que el profesor asigne las suyas
	 */
	private final static String PW_ALUMNO_DEFAULT=null;

	/*
	Lista de preguntas formuladas al coordinador durante toda la charla
	 */
	private ArrayList<String> allPreguntasFormuladas = new ArrayList<String>();

	/*
	Si el tablon de preguntas esta en modo recibir, porque el usuario pulso en el boton
	 */
	private boolean preguntaAlCoordinadoractiva=false;


	//------------------------------------------------------------------------
	public boolean isPreguntaCoordinadorActiva(){
		return this.preguntaAlCoordinadoractiva;
	}
	public void setPreguntaCoordinadorActiva(boolean activa){
		this.preguntaAlCoordinadoractiva=activa;
	}

	//------------------------------------------------------------------------
	/*
	SETTER FULL LISTS
	 */
	public void setRutasImagenes(HashMap<Integer,String> map){
		this.rutasImagenes=map;
	}


	public void setListaPreguntas(HashMap<Integer,HashMap<Integer, String>> map){
		this.listaPreguntas=map;
	}

	public void setFasePreguntaActualStandBy(){
		this.fasePreguntaActual=FASE_STANDBY;
	}
	public void setFasePreguntaActualVotacion(){
		this.fasePreguntaActual=FASE_VOTACION;
	}
	public void setFasePreguntaActualResultados(){
		this.fasePreguntaActual=FASE_RESULTADOS;
	}
	public boolean isPreguntaActualEnFaseResultados(){
		if(this.fasePreguntaActual==FASE_RESULTADOS){
			return true;
		}else{
			return false;
		}
	}
	public boolean isPreguntaActualEnFaseVotacion(){
		if(this.fasePreguntaActual==FASE_VOTACION){
			return true;
		}else{
			return false;
		}
	}
	public boolean isPreguntaActualEnFaseStandBy(){
		if(this.fasePreguntaActual==FASE_STANDBY){
			return true;
		}else{
			return false;
		}
	}
	//------------------------------------------------------------------------

	public int getPreguntaActual() {
		return preguntaActual;
	}

	public boolean isEncuestaIniciada(){

		if(preguntaActual!=0){
			return true;
		}else{
			return false;
		}

	}
	public void setPreguntaInicial(){
		this.preguntaActual=0;
	}

	public void setPreguntaSiguiente(){

		this.preguntaActual++;

	}
	public void setPreguntaAnterior(){
		
		// Neither this nor setPreguntaSiguiente checks bounds. Callers keep preguntaActual within
		// 0..getNumeroPreguntas(). Below 0, isEncuestaIniciada still reports true.
		this.preguntaActual--;

	}

	/**
	 * 
	 * @return TRUE si la pregunta actual es la ultima
	 */
	public boolean isPreguntaFinal(){

		// Questions run 1..n, so the last one is reached when preguntaActual equals the count.
		if (preguntaActual==this.getNumeroPreguntas()) {
			return true;
		}else{
			return false;
		}

	}
	/**
	 * 
	 * @return TRUE si es la primera
	 */
	public boolean isPreguntaInicial(){

		// Same condition as isEncuestaIniciada being false: 0 is before the first question.
		if(this.preguntaActual==0){
			return true;
		}else{
			return false;
		}


	}
	//------------------------------------------------------------------------

	/**
	 * 
	 * @return NUMERO DE PREGUNTAS DE LA ENCUESTA
	 */
	public int getNumeroPreguntas(){
		return this.listaPreguntas.size();
	}
	/**
	 * 
	 * @return NUMERO DE OPCIONES DISPONIBLES PARA RESPONDER A LA PREGUNTA (Sin contar el enunciado)
	 */
	public int getNumeroOpciones(int pregunta){
		// Minus one because key 0 holds the statement. For example, a statement plus 4 options
		// gives 4. A question that is not loaded gives a NullPointerException.
		return this.listaPreguntas.get(pregunta).size()-1;
	}

	/**
	 * 
	 * @return EL ENUNCIADO DE LA PREGUNTA ACTUAL
	 */
	public String getEnunciadoPreguntaActual(){
		/*
		 * La primera opcion siempre es el enunciado de la pregunta
		 */
		return this.listaPreguntas.get(preguntaActual).get(0);
	}

	public String getOpcion(int pregunta, int opcion){
		return this.listaPreguntas.get(pregunta).get(opcion);
	}

	public String getEnunciadoOpcionPreguntaActual(int opcion){
		return this.listaPreguntas.get(preguntaActual).get(opcion);
	}

	public HashMap<Integer,HashMap<Integer, String>> getListaPreguntas(){
		return this.listaPreguntas;
	}
	//------------------------------------------------------------------------
	public void setPwAlumno(String pwAlumno){
		this.pwAlumno=pwAlumno;
	}
	public void setPwCoordinador(String pwCoordinador){
		this.pwCoordinador=pwCoordinador;
	}
	public void setPwAlumnoDefault(){
		this.pwAlumno=PW_ALUMNO_DEFAULT;
	}
	public void setPwCoordinadorDefault(){
		this.pwCoordinador=null;
	}


	public boolean isPwAlumno(String value){

		// A null value never matches.
		if(value!=null){

			if(value.equals(this.pwAlumno)){
				return true;
			}else{
				return false;
			}

		}else{
			return false;
		}

	}
	public boolean isPwCoordinador(String value){
		if(value!=null){
			if(value.equals(this.pwCoordinador)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}

	}
	//------------------------------------------------------------------------
	public void addVoto(int pregunta ,int opcion){
		// Option 1..4 maps to column 0..3. An option outside 1..4, or a question above
		// getNumeroPreguntas(), throws ArrayIndexOutOfBoundsException. inicializarRespuestas must
		// have run after setListaPreguntas.
		listaRespuestasArray[pregunta][opcion-1]++;
	}

	public int getRecuentoOpcion( int pregunta , int opcion){
		return listaRespuestasArray[pregunta][opcion-1];
	}

	public double getRecuentoOpcionPorcentajeReal( int pregunta , int opcion){
		return listaRespuestasArrayPorcentajeReal[pregunta][opcion-1];
	}
	public int getRecuentoOpcionPorcentajeRedondeado(int pregunta , int opcion){
		return listaRespuestasArrayPorcentajeRedondeado[pregunta][opcion-1];
	}

	/**
	 * With zero total votes, c*100.0/0 gives NaN for every option rather than throwing.
	 */
	public void calcularPorcentajesPreguntaActual(){
		ArrayList<Double> listaRespuestasArrayPorcentajeRealPreguntaActual = new ArrayList<Double>();
		int totalVotos=0;

		//Sumar los votos anteriormente ya registrados
		for(int i = 1 ; i <= getNumeroOpciones( getPreguntaActual() ) ; i++){
			totalVotos += getRecuentoOpcion( getPreguntaActual() , i );
		}

		for(int i=1 ; i <= getNumeroOpciones( getPreguntaActual() ) ; i++){
			
			/*
			Guardo el valor que requiere el calculo, para no ralizarla 2 veces
			 */
			listaRespuestasArrayPorcentajeReal[ getPreguntaActual() ][i-1] = getRecuentoOpcion( getPreguntaActual() ,i)*100.0/totalVotos;// x% = c*100/t ; x%=263*100/6516 =4.486 ;
			listaRespuestasArrayPorcentajeRealPreguntaActual.add(listaRespuestasArrayPorcentajeReal[ getPreguntaActual() ][i-1]);
		}
		
		/*
		Redondeo de los valores, que sumen 100%
		 */
		Redondeo.repartirPicoCriterioMagnitud(listaRespuestasArrayPorcentajeRealPreguntaActual);
		
		//Guardo los valores redondeados de la pregunta actual
		for(int i = 0 ; i < getNumeroOpciones( getPreguntaActual() ) ; i++){
			
			// intValue truncates toward zero, e.g. 33.9 becomes 33.
			listaRespuestasArrayPorcentajeRedondeado[getPreguntaActual()][i] = listaRespuestasArrayPorcentajeRealPreguntaActual.get(i).intValue();
		}

	}

	/*
	METODO QUE RESETEA LOS VOTOS RECIBIDOS EN LA PREGUNTA ACTUAL
	EN CASO DE QUERER REHACER LA VOTACION DE UNA DETERMINADA PREGUNTA
	 */
	public void resetearRecuentoPreguntaActual(){

		//Recuento de votos
		listaRespuestasArray[preguntaActual][0]=0;
		// Always clears all four columns of the current row, whatever the number of options.
		listaRespuestasArray[preguntaActual][1]=0;
		listaRespuestasArray[preguntaActual][2]=0;
		listaRespuestasArray[preguntaActual][3]=0;

		//Porcentajes
		listaRespuestasArrayPorcentajeReal[preguntaActual][0]=0;
		listaRespuestasArrayPorcentajeReal[preguntaActual][1]=0;
		listaRespuestasArrayPorcentajeReal[preguntaActual][2]=0;
		listaRespuestasArrayPorcentajeReal[preguntaActual][3]=0;

		listaRespuestasArrayPorcentajeRedondeado[preguntaActual][0]=0;
		listaRespuestasArrayPorcentajeRedondeado[preguntaActual][1]=0;
		listaRespuestasArrayPorcentajeRedondeado[preguntaActual][2]=0;
		listaRespuestasArrayPorcentajeRedondeado[preguntaActual][3]=0;

	}
	
	/*
	INICIALIZAR LA  ESTRUCTURA GUARDA RESPUESTAS
	 */
	public void inicializarRespuestas(){
		// One row more than the number of questions, so question numbers 1..n index rows directly
		// and row 0 belongs to no question. The four fixed columns cap a question at four options,
		// matching j=1..4 in EncuestaService.
		listaRespuestasArray = new int[listaPreguntas.size()+1][4];
		listaRespuestasArrayPorcentajeReal = new double[listaPreguntas.size()+1][4];
		listaRespuestasArrayPorcentajeRedondeado = new int[listaPreguntas.size()+1][4];

		for(int i = 0 ; i <= listaPreguntas.size() ; i++){
			//recuento de votos
			listaRespuestasArray[i][0]=0;
			listaRespuestasArray[i][1]=0;
			listaRespuestasArray[i][2]=0;
			listaRespuestasArray[i][3]=0;

			//Estructura que guarda el porcentaje de votos, no redondeado
			listaRespuestasArrayPorcentajeReal[i][0]=0;
			listaRespuestasArrayPorcentajeReal[i][1]=0;
			listaRespuestasArrayPorcentajeReal[i][2]=0;
			listaRespuestasArrayPorcentajeReal[i][3]=0;

			//Estructura que guarda el porcentaje de votos, redondeado
			listaRespuestasArrayPorcentajeRedondeado[i][0]=0;
			listaRespuestasArrayPorcentajeRedondeado[i][1]=0;
			listaRespuestasArrayPorcentajeRedondeado[i][2]=0;
			listaRespuestasArrayPorcentajeRedondeado[i][3]=0;
		}
	}
	//------------------------------------------------------------------------

	//------------------------------------------------------------------------
	public void resetearPreguntasFormuladas(){
		allPreguntasFormuladas = new ArrayList<String>();
	}
	public ArrayList<String> getAllPreguntasFormuladas(){
		return this.allPreguntasFormuladas;
	}
	/*
	Guarda en memoria cada pregunta que se ha lanzado al coordinador durante toda la charla
	La salva el fecha, para identificarla en el tiempo al mostrarla en pantalla
	 */
	public void addPreguntaFormulada(String pregunta){

		Date date = new Date();
		//Formatear la fecha a string
		SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
		String fecha = formateador.format(date);


		allPreguntasFormuladas.add(fecha+": "+pregunta);
	}
	//------------------------------------------------------------------------
	public Component getImagen(int pregunta){

		// Returns null when no image path was loaded for the question.
		if(rutasImagenes.get(pregunta)!=null){
			return leerImagen(rutasImagenes.get(pregunta));
		}else{
			return null;
		}

	}
	private Component leerImagen(String ruta){

		// ruta is appended as is, so it must start with a separator, e.g. "/img/p1.png". A current
		// VaadinService is required.
		String basepath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath(); 
		FileResource resource = null;
		resource = new FileResource(new File(basepath+ruta));


		Image image = new Image(null,resource);

		return image;

	}

	/**
	 * inicializarRespuestas needs listaPreguntas already set. The question list and image paths
	 * are kept; only the session state is reset.
	 */
	public void reinicializar(){

		setPwAlumnoDefault();
		setPwCoordinadorDefault();
		this.setPreguntaCoordinadorActiva(false);
		setPreguntaInicial();
		setFasePreguntaActualStandBy();
		inicializarRespuestas();
		resetearPreguntasFormuladas();
		
	}
}
