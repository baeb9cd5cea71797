/*
 * Turns a RESPUESTA into XML text for implementers of TareasComunes and never lets a serialization
 * failure escape. Any exception is turned into a minimal RESPUESTA/GENERAL/ERROR document instead.
 */
package com.c2k.principal;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;

import org.apache.commons.text.StringEscapeUtils;

public abstract class ImplementsTarCom implements TareasComunes {

	@Override
	public String  construyeIni(RESPUESTA respuesta)
	{
		try 
		{
			SerializacionXmlTareas sxt = new SerializacionXmlTareas();
			return sxt.SerializaRespuesta(respuesta);			
		}
		catch (Exception ex) 
		{
			// An ExceptionPocoEsperada gets a fixed help message. Any other exception has its
			// message XML-escaped into the element, so characters such as < or & cannot break the
			// document, and a null message becomes the text "null".
			if(ex instanceof ExceptionPocoEsperada)
			{
				return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + 
						"<RESPUESTA>" +
						"\t<GENERAL>" +
						"\t\t<ERROR numero=\"0\" ayuda=\"\" proceso=\"Serializacion\">Error 0: No se ha podido completar el proceso debido a que no fue posible Serializar la respuesta, intentelo de nuevo o Comuniquese a Empresa Ejemplo al 55550100 o envíe un correo electrónico a soporte@empresa.example especificando el problema</ERROR>" + 
						"\t</GENERAL>" +
						"</RESPUESTA>";
			}
			else
			{
				return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + 
						"<RESPUESTA>" +
						"\t<GENERAL>" +
						"\t\t<ERROR numero=\"0\" ayuda=\"\" proceso=\"Serializacion\">Error -1: " + StringEscapeUtils.escapeXml10(ex.getMessage()) + "</ERROR>" + 
						"\t</GENERAL>" +
						"</RESPUESTA>";
			}
		}
	}

}
