package com.vaadin.demo.parking.presenter;

import com.vaadin.demo.parking.model.Encuesta;
import com.vaadin.demo.parking.model.EncuestaService;
import com.vaadin.demo.parking.model.VotacionesAlumno;
import com.vaadin.demo.parking.ui.EncuestaView;
import com.vaadin.demo.parking.util.Broadcaster;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter for one view. The survey, student votes and student questions belong to this instance,
 * but the static map of surveys by session id is shared by every presenter, so a teacher and the
 * students of a session reach the same Encuesta through it.
 */
public class EncuestaPresenter {

	// Referencia a la encuesta que se está ejecutando en esta iteración
	private Encuesta encuesta;

	// HashMap con todas las encuestas de todas las sesiones
	public static HashMap<Integer, Encuesta> encuestas;

	// Instancia del objeto VotacionesAlumno
	private VotacionesAlumno votacionesAlumno;

	// Instancia de EncuestaView
	private EncuestaView encuestaView;

	// Arraylist con preguntas formuladas por alumno
	private ArrayList<String> preguntasFormuladasAlumno;

	/**
	 * Constructor de la clase.
	 * 
	 * @param ev
	 */
	public EncuestaPresenter(EncuestaView ev) {

		// Referencia a la vista, necesaria para ejecutar sobre ella los métodos llamados desde el presenter
		encuestaView = ev;
		votacionesAlumno = new VotacionesAlumno();

		// Inicializa el array
		preguntasFormuladasAlumno = new ArrayList<String>();

	}

	/** Register del profesor:
	 * Carga del servidor la encuesta de la sesión
	 * Asigna las contraseñas recibidas
	 */

	public void presenterComenzarSesion(int idSesion, int idEncuesta, String pwAlumno, String pwCoordinador) {

		// The shared map is created by the first session start. Until then, every method that
		// calls encuestas.get throws NullPointerException.
		if (encuestas == null) {
			encuestas = new HashMap<Integer, Encuesta>();
		}
		// Starting a session whose id is already in the map replaces that survey. The new one is
		// then reset to zero counts.
		encuestas.put(idSesion, EncuestaService.GetEncuesta(idEncuesta));
		// The encuesta field is assigned only here, so the other teacher methods need
		// presenterComenzarSesion to have run on this same presenter first.
		encuesta = encuestas.get(idSesion);
		// Pongo a 0 los contadores de votos
		encuesta.reinicializar();

		encuesta.setPwAlumno(pwAlumno);
		encuesta.setPwCoordinador(pwCoordinador);

		encuestaView.viewBuildPantallaPreguntaProfesor();
	}

	/**
	 * Presenter ejecutado desde el botón Iniciar del BuildPantallaInicioProfesor()
	 * Inicia la encuesta deseada
	 */
	public void presenterIniciarEncuesta(int idSesion) {

		// Activo el indice de preguntas
		encuesta.setPreguntaSiguiente();

		// Pongo la encuesta en modo StandBy
		encuesta.setFasePreguntaActualStandBy();
		//BroadCaster avisa a los alumnos
		Broadcaster.broadcast(0, idSesion);
		// Cambia la vista
		encuestaView.viewBuildPantallaPreguntaProfesor();
	}

	/**
	 * Presenter ejecutado desde el botón Salir, regresa al Login
	 * Pongo a 0 los contadores para liberar recursos
	 */
	public void presenterSalir(int idSesion) {
		if (encuestas != null) {
			if (encuestaView.isTipoSesionProfesor()) {
				if (encuestas.get(idSesion) != null) {
					// Only a teacher view removes the session. A student leaving keeps it. After
					// removal, student calls with that id get null from the map.
					encuestas.get(idSesion).reinicializar();
					encuestas.remove(idSesion);
				}
			}
		}
		// The session type is cleared even when nothing was removed, so the login screen always
		// starts undefined.
		encuestaView.setTipoSesionUndefined();
		// Inicializa la vista
		encuestaView.viewBuildPantallaLogin();
	}

	/**
	 * Presenter ejecutado desde el botón Iniciar del BuildPantallaPreguntaProfesor()
	 * Inicia y para la votación según se encuentre iniciada o no
	 */
	public void presenterIniciarParar() {

		// Standby switches to voting. Any other phase, voting or results, switches back to
		// standby.
		if (encuesta.isPreguntaActualEnFaseStandBy()) {
			encuesta.setFasePreguntaActualVotacion();
			encuestaView.iniciarVotación();
		}
		else {
			encuesta.setFasePreguntaActualStandBy();
			encuestaView.pararVotación();
		}
	}

	/**
	 * Presenter ejecutado desde el botón Resetear del BuildPantallaPreguntaProfesor()
	 * Pongo a 0 los contadores de la pregunta actual para que pueda votarse de nuevo
	 * @param idSesion 
	 */
	public void presenterResetear(int idSesion) {

		// Meto la pregunta en modo StandBy
		encuesta.setFasePreguntaActualStandBy();

		// Pongo contadores a 0 para repetir.
		encuesta.resetearRecuentoPreguntaActual();

		// Code 2 is sent only on reset. Question and phase changes send 0, a restart sends 1 and a
		// new student question sends 3.
		Broadcaster.broadcast(2, idSesion);
	}

	/**
	 * Presenter ejecutado desde el botón Siguiente, llama al siguiente pasando parámetro para decidir pantalla
	 * Accesible desde la pantalla de pregunta y de resultados
	 * 
	 * @param PantallaResultados
	 */
	public void presenterPreguntaSiguiente(boolean PantallaResultados, int idSesion) {

		// When coming from the results screen, the percentages were already computed in
		// presenterVerResultados, so they are not recomputed here.
		if (!PantallaResultados) {
			// Cambio la pregunta, calculo el porcentaje de votos de la pregunta actual
			encuesta.calcularPorcentajesPreguntaActual();
		}

		// Cambio la pregunta en construccion
		encuesta.setPreguntaSiguiente();
		// Muestro pregunta sin los ultimos resultados
		encuesta.setFasePreguntaActualStandBy();
		Broadcaster.broadcast(0, idSesion);
		encuestaView.viewBuildPantallaPreguntaProfesor();
	}

	/**
	 * Presenter ejecutado desde el botón Anterior, llama al anterior pasando parámetro para decidir pantalla
	 * @param porcentaje
	 */
	public void presenterPreguntaAnterior(boolean porcentaje, int idSesion) {

		// Si se indica, calculo el recuento de la pregunta actual antes de cambiar
		if (porcentaje) {
			encuesta.calcularPorcentajesPreguntaActual();
		}

		// Localizo la pregunta anterior en la encuesta
		encuesta.setPreguntaAnterior();
		// La muestro en modo StandBy
		encuesta.setFasePreguntaActualStandBy();
		Broadcaster.broadcast(0, idSesion);
		encuestaView.viewBuildPantallaPreguntaProfesor();
	}

	/**
	 * Presenter ejecutado desde el botón Reiniciar, reinicia la fase al principio
	 * Pongo al valor inicial todo
	 * Quito la pregunta de slots de ponente
	 */
	public void presenterReiniciar(int idSesion) {

		// Meto la pregunta en modo StandBy
		encuesta.setFasePreguntaActualStandBy();
		// Reinicio las contraseñas
		encuesta.setPwAlumnoDefault();
		encuesta.setPwCoordinadorDefault();
		// Desactivo la pregunta de slots
		encuesta.setPreguntaCoordinadorActiva(false);
		// Muestro la primera pregunta
		encuesta.setPreguntaInicial();

		Broadcaster.broadcast(1, idSesion);
		encuestaView.viewBuildPantallaInicioProfesor();
	}

	/**
	 * Presenter ejecutado desde el botón VerResultados, muestra los resultados
	 * Pongo la fase en resultados de la pregunta y calculo el porcentaje de votos
	 * @param idSesion
	 * 
	 */
	public void presenterVerResultados(int idSesion) {

		// The phase and percentages are set before the broadcast, so clients notified by it read
		// results that are already computed.
		encuesta.setFasePreguntaActualResultados();
		encuesta.calcularPorcentajesPreguntaActual();
		Broadcaster.broadcast(0, idSesion);
		encuestaView.viewBuildPantallaResultadosProfesor();
	}

	/**
	 * Presenter ejecutado desde el botón VolverPregunta, muestra de nuevo la parte de la votación
	 * Pongo la fase en standby de la pregunta y llamo a la vista
	 * @param idSesion
	 * 
	 */
	public void presenterVolverPregunta(int idSesion) {

		encuesta.setFasePreguntaActualStandBy();
		Broadcaster.broadcast(0, idSesion);
		encuestaView.viewBuildPantallaPreguntaProfesor();
	}

	/**
	 * Presenter ejecutado desde el botón ExportarExcel
	 * Calculo el porcentaje de votos de la pregunta actual y exporto desde la vista
	 */
	public void presenterExportarResultados() {

		encuesta.calcularPorcentajesPreguntaActual();

		encuestaView.excel();
	}

	/**
	 * 
	 * @param idSesion
	 * @return Objeto encuesta de la sesión
	 */
	public Encuesta getEncuesta(int idSesion) {
		// Returns null for an unknown session id. Throws NullPointerException if no session has
		// ever started, because the map is still null.
		return encuestas.get(idSesion);
	}

	public void inicializarAllVotacionesAlumno(int idSesion) {
		// The vote record is sized from the session's question count. A missing session throws
		// NullPointerException.
		votacionesAlumno.inicializarAllVotacionesAlumno(encuestas.get(idSesion).getNumeroPreguntas());
	}

	public boolean isPermitidoVotoAlumno(int idSesion) {
		// A student may vote only once per question, and only while the current question is in the
		// voting phase.
		if ((!votacionesAlumno.isVotoEnviado(encuestas.get(idSesion).getPreguntaActual()))
				&& (encuestas.get(idSesion).isPreguntaActualEnFaseVotacion())) {
			return true;
		}
		return false;
	}

	/**
	 * Proxy to votacionesAlumno.isVotoEnviado()
	 * 
	 * @param pregunta
	 *            referencia al int pregunta.
	 * @return valor de votacionesAlumno.votacionesAlumno en posición pregunta.
	 */
	public boolean isVotoEnviado(int pregunta) {
		return votacionesAlumno.isVotoEnviado(pregunta);
	}

	/**
	 * Agrega un voto a la pregunta actual
	 * @param opcion opción votada
	 * @param idSesion id de la sesión
	 */
	public void presenterVotoAlumno(int opcion, int idSesion) {
		// The vote is counted on the shared survey and also recorded locally, which makes
		// isPermitidoVotoAlumno refuse a second vote on that question.
		encuestas.get(idSesion).addVoto(encuestas.get(idSesion).getPreguntaActual(), opcion);
		// Registro el voto del alumno
		votacionesAlumno.setVotacionAlumno(encuestas.get(idSesion).getPreguntaActual(), opcion);
		encuestaView.viewVotoRecibido();
	}

	/**
	 * Devuelve las votaciones del alumno
	 * 
	 * @return
	 */
	public VotacionesAlumno getVotacionesAlumno() {
		// Returns the live object, so changes by the caller affect this presenter.
		return votacionesAlumno;

	}

	/**
	 * Devuelve las preguntas formuladas por el alumno
	 */
	public ArrayList<String> getPreguntasAlumno() {
		return preguntasFormuladasAlumno;
	}

	public void inicializarPreguntasFormuladasAlumno() {
		// Replaces the list instead of clearing it. Lists already returned by getPreguntasAlumno
		// keep their old contents.
		preguntasFormuladasAlumno = new ArrayList<String>();
	}

	public void presenterHacerPregunta(int idSesion, String preguntaParaPonente) {

		// The question goes to the shared survey for every viewer and also to this presenter's own
		// list. Broadcast code 3 then notifies the others.
		encuestas.get(idSesion).addPreguntaFormulada(preguntaParaPonente);
		// Agregar pregunta al arraylist
		preguntasFormuladasAlumno.add(preguntaParaPonente);
		Broadcaster.broadcast(3, idSesion);
		encuestaView.viewBuildPantallaPreguntasAlumnoYCoordinador();

	}
}
