/*
 * Builds Encuesta objects and survey listings from one properties file,
 * WEB-INF/preguntas/encuestas.properties under the web app's base directory. Each public method
 * loads that file again from scratch. A read failure only prints a stack trace, and lookups then
 * run against whatever was loaded, possibly nothing. GetEncuesta has to read the questions before
 * the image paths, because the image loop takes its bound from the question count that
 * leerRespuestas stores. Question text uses keys of the form id.question.index, images use
 * id.question.imagen, and titles use id.titulo.
 */
package com.vaadin.demo.parking.model;

import com.vaadin.server.FileResource;
import com.vaadin.server.VaadinService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class EncuestaService {


	/*
	Carga la encuesta desde el fichero de propiedades
	 */
	public static Encuesta GetEncuesta(int idEncuesta) {
		
		// The returned survey has its questions and image paths set but no vote arrays yet, so
		// inicializarRespuestas or reinicializar must run before votes are counted or read.
		Encuesta encuesta = new Encuesta();
		
		//Leer todas las respuestas
		leerRespuestas(idEncuesta, encuesta);
		//Leer ruta de imagenes
		leerRutasImagenes(idEncuesta, encuesta);
		
		return encuesta;
	}
	


	//------------------------------------------------------------------------
	private static void leerRutasImagenes(int idEncuesta, Encuesta encuesta) {
		Properties props = new Properties();
		HashMap<Integer, String> map = new HashMap<Integer, String>();

		String basepath = VaadinService.getCurrent()
		.getBaseDirectory().getAbsolutePath();

		FileResource resource = new FileResource(new File(basepath +
		"/WEB-INF/preguntas/encuestas.properties"));
		File file = resource.getSourceFile();

		try (FileReader fileReader = new FileReader(file)) {
			props.load(fileReader);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}


		// Runs from 0 through the question count inclusive, so an image under index 0 is also
		// picked up; with 3 questions it checks id.0.imagen through id.3.imagen.
		for(int i=0; i <= encuesta.getNumeroPreguntas(); i++){
			try {
				if(props.getProperty(idEncuesta+"."+i+".imagen")!=null && (! props.getProperty(idEncuesta+"."+i+".imagen").equals("")) ){
					// Only non-empty paths are stored, so getImagen sees null for a question
					// without an image.
					map.put(i, props.getProperty(idEncuesta+"."+i+".imagen"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		encuesta.setRutasImagenes(map);


	}
	//------------------------------------------------------------------------
	private static void leerRespuestas(int idEncuesta,	Encuesta encuesta) {

		HashMap<Integer,HashMap<Integer, String>> map = new HashMap<Integer, HashMap<Integer,String>>();
		Properties props = new Properties();

		String basepath = VaadinService.getCurrent()
		.getBaseDirectory().getAbsolutePath();

		FileResource resource = new FileResource(new File(basepath +
		"/WEB-INF/preguntas/encuestas.properties"));
		File file = resource.getSourceFile();

		try (FileReader fileReader = new FileReader(file)) {
			props.load(fileReader);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}


		boolean fin = false;

		//PREGUNTAS
		for(int i=1; !fin ;i++){

			HashMap<Integer, String> pregunta = new HashMap<Integer, String>();

			// Reads keys id.i.0 through id.i.4, the statement and four options; any missing or
			// empty key sets fin, which drops this question and ends the outer loop. Every stored
			// question therefore has exactly five entries, and if 7.3.4 is absent, survey 7 keeps
			// only questions 1 and 2.
			for(int j=0; j <= 4; j++ ){ 
				/*
				j=0 es el enunciado, j=1..4 las opciones.
				La idea es iterar hasta que falte una entrada, y usarlo como condicion de fin
				 */
				try {
					if(props.getProperty(idEncuesta+"."+i+"."+j)!=null && (! props.getProperty(idEncuesta+"."+i+"."+j).equals("")) ){
						pregunta.put(j, props.getProperty(idEncuesta+"."+i+"."+j));
					}else{
						fin=true;
					}
				} catch (Exception e) {
					fin=true;
				}
			}

			if(!fin){
				map.put(i, pregunta);
			}

		}

		encuesta.setListaPreguntas(map);

	}
	//-----------------------------------------------------------------------------------
	public static List<Integer> GetAllIdsEncuestas() {

		List<Integer> list = new ArrayList<Integer>();
		Properties props = new Properties();

		String basepath = VaadinService.getCurrent()
		.getBaseDirectory().getAbsolutePath();

		FileResource resource = new FileResource(new File(basepath +
		"/WEB-INF/preguntas/encuestas.properties"));
		File file = resource.getSourceFile();

		try (FileReader fileReader = new FileReader(file)) {
			props.load(fileReader);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		boolean fin = false;
		int i=1;

		// Ids are probed upward from 1 until the first missing or empty title, so they must be
		// consecutive; with titles for 1, 2 and 4, the result is [1, 2].
		while (!fin) {

			try {
				if(props.getProperty(String.valueOf(i)+".titulo")!=null && (! props.getProperty(i+".titulo").equals("")) ){
					list.add(i);
				}else{
					fin = true;
				}
			} catch (Exception e) {
				fin=true;
			}
			i++;
		}

		return list;
	}

	public static String getTitle(Integer idEncuesta) {

		Properties props = new Properties();

		String basepath = VaadinService.getCurrent()
		.getBaseDirectory().getAbsolutePath();

		FileResource resource = new FileResource(new File(basepath +
		"/WEB-INF/preguntas/encuestas.properties"));
		File file = resource.getSourceFile();

		try (FileReader fileReader = new FileReader(file)) {
			props.load(fileReader);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Gives null when the id has no title key.
		return props.getProperty(String.valueOf(idEncuesta)+".titulo");
	}
}
