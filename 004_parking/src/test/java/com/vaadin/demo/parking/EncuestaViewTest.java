/*
 * Runs the survey screens end to end through Navegador instances, each a ParkingUI in a session of
 * its own. It covers password login, session setup, moving between questions, the voting phases,
 * results pushed to other browsers, reset, restart, Excel export, questions to the speaker and
 * logout. Survey sessions live in the static EncuestaPresenter.encuestas, so each case starts with
 * it null. Each case ends by closing all browsers once pending broadcasts have been delivered.
 * Helpers log in a professor and start the survey, so each case can begin at the screen it needs.
 */
package com.vaadin.demo.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.demo.parking.components.GraficaTarta;
import com.vaadin.demo.parking.model.Encuesta;
import com.vaadin.demo.parking.presenter.EncuestaPresenter;
import com.vaadin.demo.parking.ui.EncuestaView;
import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Image;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.Table;
import com.vaadin.ui.Video;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.LinkedList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The survey screens (EncuestaView), with a professor, students and a coordinator each in a
 * browser of their own.
 */
public class EncuestaViewTest {

	/**
	 * The map is static and shared by every session, so without this, sessions from one case would
	 * carry over into the next.
	 */
	@Before
	public void sinSesiones() {
		EncuestaPresenter.encuestas = null;
	}

	/**
	 * Broadcasts run on a background thread; waiting for them keeps a late one from reaching a UI
	 * left over from a finished case.
	 */
	@After
	public void cerrar() throws InterruptedException {
		Navegador.cerrarTodos();
	}

	/**
	 * Reads a private static String of EncuestaView by reflection, so the cases log in with the
	 * professor passwords without copying their values.
	 */
	private static String pw(String constante) throws Exception {
		Field campo = EncuestaView.class.getDeclaredField(constante);
		campo.setAccessible(true);
		return (String) campo.get(null);
	}

	/** Logs in as professor and sets up the test survey, leaving the setup screen. */
	private static Navegador profesor(String constante, String alumno, String coordinador) throws Exception {
		Navegador prof = new Navegador(null);
		prof.entrar(pw(constante));
		// Item 1 of the first select is the test survey; the two text fields take the student and
		// coordinator passwords, in that order.
		prof.elegir(0, 1);
		prof.escribir(0, alumno);
		prof.escribir(1, coordinador);
		prof.pulsar("Comenzar sesión interactiva");
		return prof;
	}

	/** The first professor's survey, started at question 1. */
	private static Navegador iniciada(String alumno, String coordinador) throws Exception {
		// Only the first professor password is used here.
		Navegador prof = profesor("PW_PROFESOR", alumno, coordinador);
		prof.pulsar("Iniciar encuesta");
		return prof;
	}

	private static Navegador entrar(String contrasena) throws Exception {
		Navegador navegador = new Navegador(null);
		navegador.entrar(contrasena);
		return navegador;
	}

	private static void votar(Navegador alumno, int opcion) {
		// Options are 1-based: option 2 turns on the second Switch in tree order, then Votar sends
		// the choice.
		alumno.hacer(() -> alumno.todos(Switch.class).get(opcion - 1).setValue(true));
		alumno.pulsar("Votar");
	}

	private static long ficherosAbiertos() {
		// The cast needs a Unix JVM; on any other platform it fails with ClassCastException.
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	private static Encuesta encuesta(Navegador prof) {
		// The Encouesta kept by the professor's presenter under the professor's session id; the
		// cases read counts and phases from it.
		return prof.encuesta().getEncuestaPresenter().getEncuesta(prof.encuesta().getIdSesion());
	}

	@Test
	public void loginAbreLasTresSesionesDeProfesorYLasDeAlumnoYCoordinador() throws Exception {
		// A wrong password shows an error notification and leaves the login prompt on screen.
		Navegador nadie = entrar("otra");
		assertEquals("Contraseña errónea", nadie.aviso());
		assertTrue(nadie.textos().contains("Escriba la contraseña"));

		Navegador prof1 = profesor("PW_PROFESOR", "alumnos", "coordina");
		// Each of the three professor passwords opens a different session id. Logging in again
		// with the first one joins the same session.
		Navegador prof2 = entrar(pw("PW_PROFESOR_2"));
		Navegador prof3 = entrar(pw("PW_PROFESOR_3"));
		assertTrue(prof2.textos().contains("Contraseña para los alumnos"));
		assertNotEquals(prof1.encuesta().getIdSesion(), prof2.encuesta().getIdSesion());
		assertNotEquals(prof2.encuesta().getIdSesion(), prof3.encuesta().getIdSesion());
		assertEquals(prof1.encuesta().getIdSesion(), entrar(pw("PW_PROFESOR")).encuesta().getIdSesion());

		// Student and coordinator passwords, set by the first professor, attach their browsers to
		// that professor's session. Students see a waiting message until the survey starts.
		Navegador alumno = entrar("alumnos");
		Navegador coordinador = entrar("coordina");
		assertTrue(alumno.encuesta().isTipoSesionAlumno());
		assertTrue(coordinador.encuesta().isTipoSesionCoordinador());
		assertEquals(prof1.encuesta().getIdSesion(), alumno.encuesta().getIdSesion());
		assertTrue(alumno.textos().contains("La encuesta no ha comenzado"));
	}

	@Test
	public void laSesionPideEncuestaYContrasenaDeAlumnos() throws Exception {
		Navegador prof = entrar(pw("PW_PROFESOR"));
		assertEquals("Encuesta de prueba", prof.leer(() -> prof.todos(NativeSelect.class).get(0).getItemCaption(1)));
		prof.pulsar("Comenzar sesión interactiva");
		// The setup refuses to go on without a survey, then without a student password. Until both
		// are given no session is stored, so encuestas stays null.
		assertEquals("Seleccione una encuesta", prof.aviso());
		prof.elegir(0, 1);
		prof.pulsar("Comenzar sesión interactiva");
		assertEquals("Escriba la contraseña para los alumnos", prof.aviso());
		assertNull(EncuestaPresenter.encuestas);

		prof.escribir(0, "alumnos");
		prof.pulsar("Comenzar sesión interactiva");
		// boton fails when the caption is absent, so this asserts the next screen appeared.
		prof.boton("Iniciar encuesta");
		assertEquals(3, encuesta(prof).getNumeroPreguntas());

		// the list, the title and the survey each read the surveys file and close it
		long abiertos = ficherosAbiertos();
		// Ten more full setups, each reading the surveys file more than once.
		for (int i = 0; i < 10; i++) {
			profesor("PW_PROFESOR", "alumnos", "");
		}
		// If each setup left even one file open, the count would have grown by at least ten.
		assertTrue(ficherosAbiertos() < abiertos + 10);
	}

	@Test
	public void laEncuestaAvanzaYRetrocedeConSuImagenYSiguienteSeApagaEnLaUltima() throws Exception {
		Navegador prof = iniciada("alumnos", "");
		assertTrue(prof.textos().contains("Pregunta 1/3"));
		assertTrue(prof.textos().contains("¿Cuál es el órgano más grande del cuerpo humano?"));
		assertTrue(prof.textos().contains("La piel"));
		// Question 1 shows two images and question 2 shows one, so the images follow the current
		// question.
		assertEquals(2, prof.todos(Image.class).size());

		prof.pulsar("Siguiente");
		assertTrue(prof.textos().contains("Pregunta 2/3"));
		assertEquals(1, prof.todos(Image.class).size());
		prof.pulsar("Anterior");
		assertTrue(prof.textos().contains("Pregunta 1/3"));
		prof.pulsar("Siguiente");
		// Siguiente stays enabled up to the last question and is disabled at 3/3.
		assertTrue(prof.activo("Siguiente"));
		prof.pulsar("Siguiente");
		assertTrue(prof.textos().contains("Pregunta 3/3"));
		assertFalse(prof.activo("Siguiente"));
	}

	@Test
	public void iniciarYPararLaVotacionAbreYCierraElVideo() throws Exception {
		Navegador prof = iniciada("alumnos", "");
		// Starting the vote sets the voting phase and shows one Video in one Popover. Stopping
		// returns the question to stand-by, removes the popover and offers Iniciar votación again.
		prof.pulsar("Iniciar votación");
		assertTrue(encuesta(prof).isPreguntaActualEnFaseVotacion());
		assertEquals(1, prof.todos(Video.class).size());
		assertEquals(1, prof.todos(Popover.class).size());

		prof.pulsar("Parar votación");
		assertTrue(encuesta(prof).isPreguntaActualEnFaseStandBy());
		assertTrue(prof.todos(Popover.class).isEmpty());
		prof.boton("Iniciar votación");
	}

	@Test
	public void elAlumnoVotaUnaVezSoloConLaVotacionAbiertaYConUnaRespuesta() throws Exception {
		Navegador prof = iniciada("alumnos", "");
		Navegador alumno = entrar("alumnos");
		// The student's screen changes through a broadcast from another thread, so the case waits
		// for it instead of reading at once.
		alumno.esperar("Pregunta 1/3");

		// A vote is refused first with nothing selected, then before the voting phase opens.
		alumno.pulsar("Votar");
		assertEquals("Debe seleccionar una respuesta", alumno.aviso());
		votar(alumno, 2);
		assertEquals("La votación no ha comenzado", alumno.aviso());
		assertFalse(alumno.leer(() -> alumno.todos(Switch.class).get(0).getValue()));

		prof.pulsar("Iniciar votación");
		votar(alumno, 2);
		assertEquals("Voto recibido", alumno.aviso());
		votar(alumno, 3);
		assertEquals("Ya ha votado esta pregunta", alumno.aviso());
		// getRecuentoOpcion takes a 1-based question and option. The rejected second vote left
		// option 3 at zero.
		assertEquals(1, encuesta(prof).getRecuentoOpcion(1, 2));
		assertEquals(0, encuesta(prof).getRecuentoOpcion(1, 3));
	}

	@Test
	public void elVotoDeUnaPreguntaAnteriorNoDejaVotarDosVecesLaSiguiente() throws Exception {
		// Votes are tracked per question. After voting on question 2, a vote on question 1 is
		// accepted, and back on question 2 a second vote is still refused.
		Navegador prof = iniciada("alumnos", "");
		Navegador alumno = entrar("alumnos");
		prof.pulsar("Siguiente");
		alumno.esperar("Pregunta 2/3");
		prof.pulsar("Iniciar votación");
		votar(alumno, 1);

		prof.pulsar("Anterior");
		alumno.esperar("Pregunta 1/3");
		prof.pulsar("Iniciar votación");
		votar(alumno, 4);
		prof.pulsar("Siguiente");
		alumno.esperar("Pregunta 2/3");
		prof.pulsar("Iniciar votación");
		votar(alumno, 2);

		assertEquals("Ya ha votado esta pregunta", alumno.aviso());
		assertEquals(1, encuesta(prof).getRecuentoOpcion(2, 1));
		assertEquals(0, encuesta(prof).getRecuentoOpcion(2, 2));
		assertEquals(1, encuesta(prof).getRecuentoOpcion(1, 4));
	}

	@Test
	public void losResultadosLleganATodosConLosPorcentajesRedondeados() throws Exception {
		Navegador prof = iniciada("alumnos", "coordina");
		Navegador coordinador = entrar("coordina");
		Navegador[] alumnos = { entrar("alumnos"), entrar("alumnos"), entrar("alumnos") };
		prof.pulsar("Iniciar votación");
		for (int i = 0; i < alumnos.length; i++) {
			// Students vote options 1, 2 and 3: 33.33 each and 0. Redondeo floors these to 33, 33,
			// 33, 0, leaving 1 point. The three largest decimals are tied, so no option gets it,
			// and the chart reads 33, 33, 33, 0.
			votar(alumnos[i], i + 1);
		}
		prof.pulsar("Parar votación");
		prof.pulsar("Ver resultados");

		String grafica = "Respuestas a la pregunta 1\nOpción 1: 33\nOpción 2: 33\nOpción 3: 33\nOpción 4: 0";
		assertTrue(prof.textos(), prof.textos().contains(grafica));
		// The first student and the coordinator get the chart through a broadcast, so they wait
		// for it.
		alumnos[0].esperar(grafica);
		coordinador.esperar(grafica);
	}

	@Test
	public void laGraficaEsDelTipoElegido() throws Exception {
		Navegador prof = entrar(pw("PW_PROFESOR"));
		prof.elegir(0, 1);
		// The third select's item ids are the chart classes' toString() values.
		prof.elegir(2, GraficaTarta.class.toString());
		prof.escribir(0, "alumnos");
		prof.pulsar("Comenzar sesión interactiva");
		prof.pulsar("Iniciar encuesta");
		prof.pulsar("Ver resultados");
		assertEquals(1, prof.todos(GraficaTarta.class).size());
	}

	@Test
	public void resetearLaPreguntaPoneACeroYDejaVotarDeNuevo() throws Exception {
		Navegador prof = iniciada("alumnos", "");
		Navegador alumno = entrar("alumnos");
		prof.pulsar("Iniciar votación");
		votar(alumno, 3);

		// Reset asks for confirmation first. After Sí the count is zero, the question is back in
		// stand-by and the student's sent flag for question 1 clears by broadcast.
		prof.pulsar("Resetear pregunta");
		assertTrue(prof.textos().contains("¿Esta seguro?"));
		prof.pulsar("Sí");
		assertEquals(0, encuesta(prof).getRecuentoOpcion(1, 3));
		assertTrue(encuesta(prof).isPreguntaActualEnFaseStandBy());
		alumno.esperar(() -> !alumno.encuesta().getEncuestaPresenter().isVotoEnviado(1));

		prof.pulsar("Iniciar votación");
		votar(alumno, 1);
		assertEquals("Voto recibido", alumno.aviso());
		assertEquals(1, encuesta(prof).getRecuentoOpcion(1, 1));
	}

	@Test
	public void reiniciarVuelveALaPreparacionYLosAlumnosVenLaEncuestaSinEmpezar() throws Exception {
		Navegador prof = iniciada("alumnos", "");
		Navegador alumno = entrar("alumnos");
		alumno.esperar("Pregunta 1/3");

		// No on the confirmation keeps the survey at question 1. Sí goes back to the setup screen
		// with the survey not started, and students see the waiting message again.
		prof.pulsar("Reiniciar encuesta");
		prof.pulsar("No");
		assertTrue(prof.textos().contains("Pregunta 1/3"));
		prof.pulsar("Reiniciar encuesta");
		prof.pulsar("Sí");
		prof.boton("Comenzar sesión interactiva");
		assertFalse(encuesta(prof).isEncuestaIniciada());
		alumno.esperar("La encuesta no ha comenzado");

		// the setup screen has a presenter of its own; the exit still frees the session
		prof.pulsar("Salir");
		// Leaving from the setup screen also removes the session.
		assertTrue(EncuestaPresenter.encuestas.isEmpty());
	}

	@Test
	public void exportarDescargaLasCincoHojasConLosPorcentajesDeLaPreguntaDejada() throws Exception {
		Navegador prof = iniciada("alumnos", "");
		Navegador alumno = entrar("alumnos");
		prof.pulsar("Iniciar votación");
		votar(alumno, 2);
		// The only vote is on question 1, option 2; the professor then moves on to question 2
		// before exporting.
		prof.pulsar("Siguiente");

		prof.pulsar("Exportar resultados");
		// The export table's first row shows that vote under the Opcion 2 column.
		assertEquals("1", prof.leer(() -> prof.todos(Table.class).get(0).getContainerProperty(0, "Opcion 2").getValue()));
		prof.pulsar("Descargar Excel");

		// The download is found in the private openList of Page, whose last entry is the most
		// recently opened resource.
		Field abiertos = Page.class.getDeclaredField("openList");
		abiertos.setAccessible(true);
		Object abierto = ((LinkedList<?>) abiertos.get(prof.ui.getPage())).getLast();
		Field recurso = abierto.getClass().getDeclaredField("resource");
		recurso.setAccessible(true);
		StreamResource descarga = (StreamResource) recurso.get(abierto);
		// For this survey the file name is its title with hyphens for spaces.
		assertEquals("Encuesta-de-prueba.xls", descarga.getFilename());
		HSSFWorkbook libro = new HSSFWorkbook(descarga.getStreamSource().getStream());
		String[] hojas = { "Leyenda", "Respuestas Preguntas", "Respuestas Preguntas (%)",
				"Respuestas Preguntas (%) RND", "Preguntas Ponente" };
		assertEquals(hojas.length, libro.getNumberOfSheets());
		for (int i = 0; i < hojas.length; i++) {
			assertEquals(hojas[i], libro.getSheetName(i));
		}
		// With one vote, the rounded sheet holds exactly 100. The unrounded sheet only has to
		// start with 100, as its text may carry decimals.
		assertEquals("100", libro.getSheet("Respuestas Preguntas (%) RND").getRow(1).getCell(2).getStringCellValue());
		assertTrue(libro.getSheet("Respuestas Preguntas (%)").getRow(1).getCell(2).getStringCellValue().startsWith("100"));
	}

	@Test
	public void lasPreguntasAlPonenteLleganAlCoordinador() throws Exception {
		// Questions to the speaker work before the survey starts, as soon as the session exists.
		Navegador prof = profesor("PW_PROFESOR", "alumnos", "coordina");
		Navegador alumno = entrar("alumnos");
		Navegador coordinador = entrar("coordina");
		coordinador.pulsar("Hacer una pregunta");
		alumno.pulsar("Hacer una pregunta");

		// An empty question is refused. A sent one shows on the student's screen and reaches the
		// coordinator by broadcast after a colon.
		alumno.pulsar("Enviar pregunta");
		assertEquals("Escriba una pregunta para el ponente", alumno.aviso());
		alumno.escribir(0, "¿Y la dosis?");
		alumno.pulsar("Enviar pregunta");
		assertEquals("Pregunta enviada", alumno.aviso());
		assertTrue(alumno.textos().contains("¿Y la dosis?"));
		coordinador.esperar(": ¿Y la dosis?");
		assertEquals(1, encuesta(prof).getAllPreguntasFormuladas().size());
	}

	@Test
	public void salirVuelveAlLoginYElProfesorLiberaSuSesion() throws Exception {
		Navegador prof = profesor("PW_PROFESOR", "alumnos", "");
		Navegador alumno = entrar("alumnos");
		alumno.pulsar("Salir");
		alumno.boton("Comenzar");
		// A student leaving keeps the professor's session in the map.
		assertTrue(EncuestaPresenter.encuestas.containsKey(prof.encuesta().getIdSesion()));

		// The professor leaving removes the session and resets the view's session type. After that
		// the old student password no longer logs in.
		prof.pulsar("Salir");
		prof.boton("Comenzar");
		assertTrue(prof.encuesta().isTipoSesionUndefined());
		assertTrue(EncuestaPresenter.encuestas.isEmpty());
		alumno.entrar("alumnos");
		assertEquals("Contraseña errónea", alumno.aviso());
	}
}
