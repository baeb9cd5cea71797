/*
 * Holds a single lazily created, process-wide instance that owns a production Tareas and loads the
 * shared catalog singletons once. Its two synchronized run overloads handle either a task
 * interface or an IE service call (statistic, serial control or device validation). Because they
 * are synchronized, only one such call per instance runs at a time. Errors are returned as XML
 * RESPUESTA error text instead of being thrown. The dominio field holds the IE service host;
 * Peticion reads it through getDominio, and setDominio can change it.
 */
package com.c2k.core;

import clients.IEClient;

import com.c2k.contextos.AllTareasSingleton;
import com.c2k.contextos.AllWebServices;
import com.c2k.contextos.DiccionarioSingleton;
import com.c2k.contextos.DocumentosSingleton;
import com.c2k.contextos.TablaExcepSingleton;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.rs.RESPUESTA;
import com.c2k.utils.util.Constantes;

import org.apache.commons.text.StringEscapeUtils;

import pojos.PControl;
import pojos.PInfo;
import pojos.PValidate;

public class SingletonTareas {
	private static SingletonTareas unicaInstancia = null;
	private Tareas core = null;
	private String dominio;
	
	/**
	 * Failures while loading the catalogs propagate as ExceptionPocoEsperada, so getUnicaInstancia
	 * leaves the instance null and will retry on the next call.
	 */
	private SingletonTareas() throws ExceptionPocoEsperada{
		// realiza la configuración para el ambiente procuctivo de C2kTareas
		core = new Tareas(true);
		// carga las listas, diccionarios, etc de C2kTareas
		TablaExcepSingleton.getUnicaInstancia();
		DocumentosSingleton.getUnicaInstancia();
		DiccionarioSingleton.getUnicaInstancia();
		AllWebServices.getUnicaInstancia();
		AllTareasSingleton.getUnicaInstancia();
		System.out.println("constructor SingletonTareas");
		// dominio por default
		this.dominio = "servicios.example";
	}
	
	/**
	 * Synchronized so concurrent first calls cannot build two instances and reload the catalogs
	 * twice.
	 */
	public static synchronized SingletonTareas getUnicaInstancia() throws ExceptionPocoEsperada {
		if(unicaInstancia == null){
			unicaInstancia = new SingletonTareas();
		}
		return unicaInstancia;
	}
	
	/**
	 * Realiza el procesamiento especifico de C2kTareas
	 * @param tarea
	 * @return xml de respuesta
	 */
	public synchronized String run(INTERFAZ tarea){
		String xml = "";
		try {
			// Calls procesaTarea with false and true, where Peticion passes true and an
			// OS-dependent flag.
			xml = core.procesaTarea(tarea, false, true);
		} catch (Exception e) {
			e.printStackTrace();
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
					+"<RESPUESTA>\n"
					+"    <GENERAL>\n"
					+"        <ERROR proceso=\"Singleton Tareas\" numero=\"0\" ayuda=\"\">Ha ocurrido un error al ejecutar el procesamiento de la tarea, detalle: "+ StringEscapeUtils.escapeXml10(e.getMessage())+"</ERROR>\n"
					+"    </GENERAL>\n"
					+"</RESPUESTA>\n";
		}
		return xml;
	}
	
	/**
	 * Realiza procesamiento para servicios de IE
	 * @param objeto Info a procesar
	 * @param solicitud tipo de solicitud
	 * @return respuesta del servicio
	 */
	public synchronized String run(Object objeto, Constantes.SOLICITUDES_SOCKET solicitud){
		RESPUESTA res = null;
		String respuesta = "";
		try {
			// A new client is built per call, so a setDominio change applies from the next call.
			IEClient ie = new IEClient(this.dominio, "8080");
			
			switch(solicitud){
				case ESTADISTICO:
					// The object must match the request type; a mismatch throws
					// ClassCastException, which is turned into the XML error below.
					PInfo info = (PInfo) objeto;
					res = ie.registraInfo(info);
					break;
				case CONTROL:
					PControl control = (PControl) objeto;
					res = ie.getSerieControl(control);
					break;
				case VALIDACION:
					PValidate val = (PValidate) objeto;
					res = ie.validaDispositivo(val);
					break;
			}
			
			// res stays null for a request type not covered by the switch, so the reply is then an
			// empty string.
			if(res != null){
				respuesta = res.getDATA().getValue();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			respuesta = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
					+"<RESPUESTA>\n"
					+"    <GENERAL>\n"
					+"        <ERROR proceso=\"Singleton Tareas\" numero=\"0\" ayuda=\"\">Ha ocurrido un error al ejecutar el procesamiento de la tarea, detalle: "+ StringEscapeUtils.escapeXml10(e.getMessage())+"</ERROR>\n"
					+"    </GENERAL>\n"
					+"</RESPUESTA>\n";
		}
		return respuesta;
	}
	
	public String getDominio() {
		return dominio;
	}

	public void setDominio(String dominio) {
		this.dominio = dominio;
	}
}
