/*
 * Builds plain-text alert emails about failures during stamping attempts and hands each one to
 * MailC2K to send, with the current time in the subject. Each public method works alone: it
 * renders the stack trace, if any, into a string and joins it with the client tax ID, the document
 * number and a message to form the body. It then creates a new MailC2K and calls EnviaCorreoNuevo
 * once with fixed addresses and the caller's file path. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.c2k.mail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EnviaExcepcion {

	/**
	 * The reported message is e.getMessage(). The stack trace is printed without a check, so e
	 * must be non-null.
	 */
	public void enviaExcepcionInesperada(int idDoc, String RfcEmisor, Exception e, String rutaArchivo) {
		// Captures the full trace in memory so it can be appended to the body instead of going to
		// standard error.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		String CuerpoMensaje = "Se ha encontrado una Excepcion Inesperada en el Intento de Timbre del cliente con el RFC: " + RfcEmisor + "\n";
		CuerpoMensaje += "con el Numero de Documento: " + idDoc + ", el Mensaje Exception es: " + e.getMessage() + " la traza completa es: " + "\n" 
						+ sw.toString();
		//Se manda correo con el apoyo de mi clase
		MailC2K mc = new MailC2K();
		// The subject pattern gives day-month-year hours:minutes in the JVM's default time zone.
		// rutaArchivo is passed through unchanged, and the last two arguments are empty.
		mc.EnviaCorreoNuevo("dev.alfa@empresa.example", "Alfa", "dev.alfa@empresa.example; dev.beta@empresa.example;", "Excepcion Inesperada en IESJ el dia " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), 
				rutaArchivo, CuerpoMensaje, "", "");
	}
	
	/**
	 * Unlike the previous method, the message shown comes from infoExtra, and e may be null; in
	 * that case the trace part of the body is empty.
	 */
	public void enviaExcepcionPocoEsp(int idDoc, String RfcEmisor, Throwable e, String rutaArchivo, String infoExtra) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		if (e != null)
			e.printStackTrace(pw);
		String CuerpoMensaje = "Se ha encontrado una Excepcion Poco Esperada en el Intento de Timbre del cliente con el RFC: " + RfcEmisor + "\n";
		CuerpoMensaje += "con el Numero de Documento: " + idDoc + ", el Mensaje Exception es: " + infoExtra + " la traza completa es: " + "\n" 
						+ sw.toString();
		//Se manda correo con el apoyo de mi clase
		MailC2K mc = new MailC2K();
		mc.EnviaCorreoNuevo("dev.alfa@empresa.example", "Alfa", "dev.alfa@empresa.example; dev.beta@empresa.example;", "Excepcion Poco Esperada en IESJ el dia " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), 
				rutaArchivo, CuerpoMensaje, "", "");
	}
	
	
	/**
	 * numExcepcion only chooses the subject and recipients. Codes 58 and 59 go to the same three
	 * database addresses with different subjects, and any other value goes to a single address.
	 * Every branch puts the developer addresses in the seventh argument. e is used before the
	 * branch, so it must be non-null.
	 */
	public void enviaExcepcionDataBase(int idDoc, String RfcEmisor, Throwable e, String rutaArchivo, String infoExtra, int numExcepcion) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		MailC2K mc;
		if(numExcepcion == 58)
		{
			//EL SERVICIO DE BASE DE DATOS NO FUE ENCONTRADO EN LA IP
			String CuerpoMensaje = "Se ha encontrado una Excepcion por parte de la Base de Datos de FireBird en el Intento de Timbre del cliente con el RFC: " + RfcEmisor + "\n";
			CuerpoMensaje += "Y con el Numero de Documento: " + idDoc + ", el Mensaje Exception es: " + infoExtra + " la traza completa es: " + "\n" 
							+ sw.toString();
			mc = new MailC2K();
			mc.EnviaCorreoNuevo("dev.alfa@empresa.example", "Alfa", "db.gamma@empresa.example; db.delta@empresa.example; db.epsilon@empresa.example", "Excepcion DB del IESJ, BD no Encontrada en la IP el dia " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), 
					rutaArchivo, CuerpoMensaje, "dev.alfa@empresa.example; dev.beta@empresa.example;", "");
		}
		else if(numExcepcion == 59)
		{
			//EL SERVICIO DE BASE DE DATOS FUE ENCONTRADO PERO ESTA EN SHUTDOWN
			String CuerpoMensaje = "Se ha encontrado una Excepcion por parte de la Base de Datos de FireBird en el Intento de Timbre del cliente con el RFC: " + RfcEmisor + "\n";
			CuerpoMensaje += "Y con el Numero de Documento: " + idDoc + ", el Mensaje Exception es: " + infoExtra + " la traza completa es: " + "\n" 
							+ sw.toString();
			mc = new MailC2K();
			mc.EnviaCorreoNuevo("dev.alfa@empresa.example", "Alfa", "db.gamma@empresa.example; db.delta@empresa.example; db.epsilon@empresa.example", "Excepcion BD del IESJ, BD esta en shutdown el dia " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), 
					rutaArchivo, CuerpoMensaje, "dev.alfa@empresa.example; dev.beta@empresa.example;", "");
		}
		else
		{
			//CUALQUIER OTRO TIPO DE ERROR
			String CuerpoMensaje = "Se ha encontrado una Excepcion por parte de la Base de Datos de FireBird en el Intento de Timbre del cliente con el RFC: " + RfcEmisor + "\n";
			CuerpoMensaje += "Y con el Numero de Documento: " + idDoc + ", el Mensaje Exception es: " + infoExtra + " la traza completa es: " + "\n" 
							+ sw.toString();
			mc = new MailC2K();
			mc.EnviaCorreoNuevo("dev.alfa@empresa.example", "Alfa", "db.gamma@empresa.example", "Excepcion DB en IESJ el dia " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), 
					rutaArchivo, CuerpoMensaje, "dev.alfa@empresa.example; dev.beta@empresa.example;", "");
		}
	}
	
	/**
	 * tipo appears in both the body and the subject; for example, "Timbre" gives a subject
	 * starting "ExceptionPac en Timbre". The body always cites a 50-second web service timeout,
	 * whatever e actually is, and e must be non-null.
	 */
	public void enviaExcepcionPack(int idDoc, String RfcEmisor, Throwable e, String rutaArchivo, String infoExtra, int numExcepcion, String tipo)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		// RfcEmisor is placed on its own line after its label.
		String CuerpoMensaje = "Saludos!, este es un correo Automático de parte de Empresa Ejemplo con número de cliente 17868, nosotros tenemos contratado únicamente el servicio de timbrado con ustedes y nuestro servicio ha encontrado una Excepción en el Intento de " + tipo + " del cliente con el RFC: " + "\n" +RfcEmisor + "\n";
		CuerpoMensaje += "Y con Numero de Documento: " + idDoc + ", ya que se ha agotado el tiempo de espera en la solicitud a su Web Services (50 seg.) solicitado en ese momento con los siguientes parámetros: " + infoExtra + " la traza completa es: " + "\n" 
						+ sw.toString();
		//Se manda correo con el apoyo de mi clase
		MailC2K mc = new MailC2K();
		mc.EnviaCorreoNuevo("dev.alfa@empresa.example", "Alfa", "contacto.uno@proveedor.example; contacto.dos@proveedor.example; dev.alfa@empresa.example; dev.beta@empresa.example; ", 
				"ExceptionPac en " + tipo + " " +  new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), 
				rutaArchivo, CuerpoMensaje, "", "");
	}
	
	/**
	 * No exception or trace is involved here: informacion follows a fixed header and a blank line,
	 * and the mail goes to a single address.
	 */
	public void enviaInfomacionEspecial(String informacion, String rutaArchivo)
	{
		String CuerpoMensaje = "Este es un correo automatico por parte del Servidor de Timbado para enviar la siguiente informacion especial:\n\n" + informacion;
		//Se manda correo con el apoyo de mi clase
		MailC2K mc = new MailC2K();
		mc.EnviaCorreoNuevo("dev.alfa@empresa.example", "Alfa", "dev.alfa@empresa.example", "Mensaje Especial del IESJ el dia " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), 
				rutaArchivo, CuerpoMensaje, "", "");
	}
}
