package com.vaadin.demo.parking.model;

import java.util.ArrayList;

/*
Objeto de memoria para la clase EncuestaAlumno
El sistema ha sido diseñado para poder contemplar oportunidades futuras (mejoras)
El control de votos va hecho por memoria propia, y en caso de querer incorporar algun tipo de
configuracion de voto (ej y en concreto: al recargar la pagina o al refrescar un navegador
los votos no se restauran y se dispara a 0) en una clase especifica de db.
 */
public class VotacionesAlumno {

	/*
	Guarda las votaciones emitidas por un alumno
	El tiempo de memoria depende de lo que dure la sesion del usuario
	 */
	private ArrayList<Integer> votacionesAlumno;


	//---------------------------------------------------------
	/**
	 * Devuelva true si ya se ha respodido a una pregunta especifica
	 */
	public boolean isVotoEnviado(int pregunta){
	
		System.out.println(">>>>VOTACIONES (numPregunta): "+pregunta);
		System.out.println(">>>>VOTACIONES (pregunta): "+votacionesAlumno.get(pregunta));
		System.out.println(">>>>VOTACIONES (tamanio): "+votacionesAlumno.size());

		// Any value above zero counts as already voted.
		if (votacionesAlumno.get(pregunta)>0){
			return true;
		}else{
			return false;
		}
	}

	public void inicializarAllVotacionesAlumno(int numeroPreguntas){
		// One slot per question plus slot 0, all set to 0. Must run before isVotoEnviado.
		votacionesAlumno = new ArrayList<Integer>(numeroPreguntas+1);
		for(int i=0; i<=numeroPreguntas;i++){
			votacionesAlumno.add(i,0);
		}

	}

	public void inicializarVotacionAlumno(int pregunta){
		votacionesAlumno.add(pregunta,0);
	}
	public void setVotacionAlumno(int pregunta, int value){
		// Replaces the question's entry; the list keeps one slot per question.
		votacionesAlumno.set(pregunta, value);
	}

	public ArrayList<Integer> getVotacionesAlumno() {
		return this.votacionesAlumno;
	}

	
}
