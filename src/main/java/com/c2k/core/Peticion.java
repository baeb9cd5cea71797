/*
 * Runs one request per thread: it listens on a given port, accepts a single connection, reads one
 * line and answers it. The line "cerrar" only closes the port. Lines with "Estadistica",
 * "Series_Control" or "Valida_Dispositivo" go to the IE client through tratarEstadisticos.
 * "Informacion_CT" returns the version string. Any other line is taken as the path of an interface
 * file to run through Tareas. A watchdog started by postConstructor shares the volatile vivo flag
 * and the hora/min start time that run records, and it sends "cerrar" to its own port if no client
 * arrives in time. However run ends, the port is then marked free in ManagerConexion.
 */
package com.c2k.core;

import clients.IEClient;

import com.c2k.contextos.DatosSingleton;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.rs.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.c2k.utils.log.Bitacora;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.commons.text.StringEscapeUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import pojos.PControl;
import pojos.PInfo;
import pojos.PValidate;
import pojos.UejPInfo;

public class Peticion extends Thread{

	private ServerSocket servidor = null;
	private Socket socketServicio  = null;		
	private PrintWriter Pw = null;
	private BufferedReader Br = null;
	/**
	 * Raw first line read from the client; tratarTareas overwrites it with the path part when a
	 * "|" is present, so later log messages show the shortened value.
	 */
	private String solicitud = "";
	private int hora = 0;
	private int min = 0;
	/**
	 * In minutes; with the strict "greater than" checks the watchdog closes after at least two
	 * elapsed minutes.
	 */
	private final int timeLife = 1; //un minuto para poder sacar del socket.
	/**
	 * Read and written by both the listener and the watchdog thread, so it is volatile; run clears
	 * it as soon as a client connects, which stops the watchdog.
	 */
	volatile boolean vivo = true;
	/**
	 * Used for the socket reply and for the optional copy of the response file; the request reader
	 * uses the platform default charset instead.
	 */
	Charset CHARSET = StandardCharsets.UTF_8;
	
	
	private int puerto = 0;
	private SerializacionXmlTareas serXml = null;
	private INTERFAZ tarea = null;
	private Tareas core = null;
	
	
	/**
	 * Each request gets its own Tareas, so trace printing is chosen per port.
	 */
	public Peticion(int puerto, boolean imprimirTraza){
		this.puerto = puerto;
		serXml = new SerializacionXmlTareas();
		core = new Tareas(imprimirTraza);
	}
	
	/**
	 * Must be called alongside start(); without it a port whose client never connects stays
	 * blocked in accept() indefinitely.
	 */
	public void postConstructor() {
		// vigila el tiempo de espera y cierra el puerto enviandose a si mismo "cerrar"
		new Thread () {
			public void run() {
				try {
					while (vivo) {
						// Checks every 30 seconds, so a close fires up to about half a minute
						// after the limit is passed.
						Thread.sleep(30000);
						if (vivo) {
							Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
							int minute = cal.get(Calendar.MINUTE);
							int hour = cal.get(Calendar.HOUR);        
 
							// Calendar.HOUR is the 12-hour field (0–11). When the hour has rolled
							// over, elapsed minutes are counted across the boundary, e.g. min=59
							// and minute=1 gives (59-60)*-1+1 = 2, which exceeds timeLife.
							if (hour!=hora) {
								int transcurrido = ((min-60)*-1)+minute;
			        			if (transcurrido>timeLife) {
			        				// Cleared before connecting so the loop ends even if the
			        				// self-connection below fails.
			        				vivo=false;	
			                        try {
										// Connecting to its own port unblocks accept() in run, and
										// run then sees the line "cerrar" and returns, so the
										// finally block frees the port normally.
										Socket tempo = new Socket("localhost", puerto);
										PrintWriter Pws = new PrintWriter(tempo.getOutputStream(), true);
										Pws.println("cerrar" + "\r\n");
										System.out.println("Cierre de puerto. tiempo excedido "+puerto);
										tempo.close();
			                        }
			                        catch(Exception e) {
			                            e.printStackTrace();
			                            System.out.println("error al cerrar el puerto "+puerto);
			                        }               
			        			}
			        			
							}
							else if ((minute-min)>timeLife) {
								// Same hour: e.g. min=10 and minute=12 gives 2 > 1, so the port is
								// closed.
								vivo=false;	
		                        try {
									Socket tempo = new Socket("localhost", puerto);
									PrintWriter Pws = new PrintWriter(tempo.getOutputStream(), true);
									Pws.println("cerrar" + "\r\n");
									System.out.println("Cierre de puerto. tiempo excedido "+puerto);
									tempo.close();
		                        }
		                        catch(Exception e) {
		                            e.printStackTrace();
		                            System.out.println("error al cerrar el puerto "+puerto);
		                        }               
		        			}
						}	
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	@Override
	public void run() {
		 try {
			 //se pone a la escucha en un puerto en espcefico el socket.
			 this.resetHora();
			 // Throws if the port is already bound; the outer catch then only logs, and the port
			 // is not released in ManagerConexion.
			 servidor = new ServerSocket(puerto);
			 try{
				 System.out.println("Puerto " + puerto + " ->Esperando peticion en puerto " + puerto);
				 socketServicio = servidor.accept();
				 System.out.println("Puerto " + puerto +" ->Llegó petición");
				 // Tells the watchdog a real client arrived so it does not send "cerrar" during
				 // processing.
				 this.vivo = false;
			 	 try{
				 Pw = new PrintWriter(new OutputStreamWriter(socketServicio.getOutputStream(), CHARSET), true);
				 Br = new BufferedReader(new InputStreamReader(socketServicio.getInputStream()));
				 // If the client closes without sending a line, readLine returns null and trim
				 // throws a NullPointerException, which the generic error branch below answers.
				 solicitud = Br.readLine().trim();
			 		 // The "cerrar" return still runs the finally block, so self-closing also
			 		 // releases the port.
			 		 if(solicitud.equals("cerrar")){
							System.out.println("Puerto " + puerto + " Solicitaron Cerrar");
			 			return;
			 		 }
			 		 
					String respuesta="";
					
			         Bitacora.escribeLog("solicitud->" + solicitud + "<-");
			         String[] solicitudes_socket = { "Estadistica", "Series_Control", "Valida_Dispositivo", "Informacion_CT" };
			         
			         char personalizado = ' ';
			         
			         // Classifies by substring: "Series_Control~{...}" yields 'P', any line
			         // containing "Informacion_CT" yields 'I', and a line with none of the
			         // keywords stays ' ' and is treated as a file path.
			         for(String s : solicitudes_socket){
			        	 if(solicitud.contains(s)){
			        		 //si contiene solicitudes personalizadas, 'I' para la version de CT y 'P' para las demas
			        		 personalizado = solicitud.contains("Informacion_CT") ? 'I' : 'P';
			        		 break;
			        	 }
			         }
			         
			         switch(personalizado){
			         	case 'P':
			         		respuesta = this.tratarEstadisticos();
			         		break;
			         	case 'I':
			         		respuesta = this.getVersionCT();
			         		break;
			         	case ' ':
			         		respuesta= this.tratarTareas(); 
			         }
					
					Pw.println(respuesta);
					Pw.flush();
					Pw.close();
			 	}
				catch(Exception h){
					// Known errors, such as a missing interface file (code 1060), are reported
					// with their own code in the numero attribute; the text is XML-escaped so it
					// cannot break the reply document.
					if (h instanceof ExceptionPocoEsperada){
						ExceptionPocoEsperada p = (ExceptionPocoEsperada) h;
						Pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
								+"<RESPUESTA>\n"
								+"    <GENERAL>\n"
								+"        <ERROR proceso=\"Servidor Socket\" numero=\""+p.getClvError() +"\" ayuda=\"\">Ha ocurrido una Excepcion Poco Esperada: "+StringEscapeUtils.escapeXml10(p.getInfoError()+", detalle: "+(p.getTrows() == null ? p.getMessage() : p.getTrows().getMessage()))+"</ERROR>\n"
								+"    </GENERAL>\n"
								+"</RESPUESTA>\n");
					}
					else if(h instanceof IllegalArgumentException){
						// Validation failures from tratarEstadisticos are sent as their bare
						// message, without the XML envelope.
						Pw.println(h.getMessage());
					}
					else{
						// Unexpected errors reply with code 0 and also write the stack trace to a
						// file in the user's home folder, replacing the previous one; failures
						// while writing that file are ignored.
						Pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
								+"<RESPUESTA>\n"
								+"    <GENERAL>\n"
								+"        <ERROR proceso=\"Servidor Socket\" numero=\"0\" ayuda=\"\">Ha ocurrido una Excepcion Inesperada, detalle: "+ StringEscapeUtils.escapeXml10(h.getMessage())+"</ERROR>\n"
								+"    </GENERAL>\n"
								+"</RESPUESTA>\n");
						try{
							String PersonalFolder = System.getProperty("user.home");
							FileWriter w = new FileWriter(new File(PersonalFolder+"\\ServidorC2kTareasWhile.txt"));
							BufferedWriter bw = new BufferedWriter(w);
							PrintWriter wr = new PrintWriter(bw);
							wr.write("Error en Servidor a las "+new Date()+"->"+h.getMessage());
							h.printStackTrace(wr);
							wr.close();
							bw.close();
						}
						catch(Exception e){
							
						}
						
					}
				}
			 	finally{
			 		// Closes everything opened for this request, including the ServerSocket, so
			 		// each Peticion serves exactly one connection.
			 		if(Br != null)
			 			Br.close();
					
					if(Pw != null)
						Pw.close();
					
					if(socketServicio != null)
						socketServicio.close();
					
					if(servidor != null)
						servidor.close();
			 		// Hands the port back to the connection manager, with 0 as the new state, so
			 		// it can be assigned to another request.
			 		ManagerConexion.getSingletonObject().setGetPuertoLibre(puerto, 0);
					
					
					System.gc();
					Runtime.getRuntime().gc();
					
					System.out.println("Puerto " + puerto + " ->Ya entrego Respuesta y Termin\u00c3\u00b3 solicitud.");
			 	}
			 }
			 catch(Exception e){
				 e.printStackTrace();
				 System.out.println("Puerto " + puerto + " ->Ocurrio un error en el transcurso de la peticion >" + solicitud);
					return;
				}
			
		 } catch(Exception e2){
			 e2.printStackTrace();
			 System.out.println("Puerto " + puerto + " ->com.c2k.servidor.Peticion.run(), "+e2.toString());
			 return;
		 }
		 
	}
	
	/**
	 * Stores the current GMT hour (12-hour field) and minute as the start time the watchdog
	 * measures against; run calls it just before binding.
	 */
	public void resetHora(){
 
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		setHora(cal.get(Calendar.HOUR));
		setMin(cal.get(Calendar.MINUTE));
	}
	
	public synchronized int getHora()
	{
        return hora;
	}
	 
	public synchronized void setHora(int hora){
		this.hora = hora;
	}
	
	public synchronized int getMin(){
        return min;
	}
	
	public synchronized void setMin(int min){
		this.min = min;
	}
	
	/**
	 * Expects "keyword~json". The keyword picks the POJO type and the required non-null fields,
	 * and the IE client response value becomes the reply text. A missing required field throws
	 * IllegalArgumentException.
	 */
	private String tratarEstadisticos() throws ExceptionPocoEsperada{
		long tiempoinicial = 0;
        // A JSON body that itself contains "~" yields more than two parts and falls into the
        // "structure not correct" branch.
        String[] separado = solicitud.split("~");
        RESPUESTA res = new RESPUESTA();
        String json = "";
        String respuesta = "";
        
        if(separado.length == 2){
        	json = new String(separado[1].getBytes());
        	Gson gson = new GsonBuilder().create();
        	
        	// Calling SingletonTareas here creates it on first use, which also loads all the
        	// catalog singletons; the service port is fixed at 8080.
        	IEClient ie = new IEClient(SingletonTareas.getUnicaInstancia().getDominio(), "8080");
        	tiempoinicial = System.currentTimeMillis();
        	Bitacora.escribeLog("Iniciando el proceso para estadisticos/control....");
    		boolean info_valida = false;
        	switch(separado[0]){
	        	case "Estadistica":
	        		UejPInfo pet = gson.fromJson(json, UejPInfo.class);
	        		info_valida = pet!=null && pet.getMODULO()!=null && pet.getSUBMODULO()!=null && pet.getSISTEMA()!=null && pet.getVERSION()!=null;
	        		if(info_valida){
	        			PInfo inf = new PInfo();
	        			// con CONVERSION_UTF8 los valores se vuelven a decodificar como UTF-8
	        			boolean utf8 = pet.getCONVERSION_UTF8();
	        			// The bytes of the string in the platform default encoding are reread as
	        			// UTF-8. FUNCIONALIDAD and NUMERO_DISPOSITIVO are optional and are
	        			// null-checked here, while the other fields were already required non-null
	        			// above.
	        			String funcionalidad = utf8 && pet.getFUNCIONALIDAD() != null ? new String(pet.getFUNCIONALIDAD().getBytes(), CHARSET) : pet.getFUNCIONALIDAD();
	        			String modulo = utf8 ? new String(pet.getMODULO().getBytes(), CHARSET) : pet.getMODULO();
	        			String submodulo = utf8 ? new String(pet.getSUBMODULO().getBytes(), CHARSET) : pet.getSUBMODULO();
	        			String disp = utf8 && pet.getNUMERO_DISPOSITIVO() != null ? new String(pet.getNUMERO_DISPOSITIVO().getBytes(), CHARSET) : pet.getNUMERO_DISPOSITIVO();
	        			String sistema = utf8 ? new String(pet.getSISTEMA().getBytes(), CHARSET) : pet.getSISTEMA();
	        			String version = utf8 ? new String(pet.getVERSION().getBytes(), CHARSET) : pet.getVERSION();
	        			Bitacora.escribeLog("VALORES GENERADOS PARA ESTADISTICO:");
	        			Bitacora.escribeLog("CONVERSION_UTF8: "+utf8);
	        			Bitacora.escribeLog("FUNCIONALIDAD: "+funcionalidad);
	        			Bitacora.escribeLog("MODULO: "+modulo);
	        			Bitacora.escribeLog("SUBMODULO: "+submodulo);
	        			Bitacora.escribeLog("NUMERO_DISPOSITIVO: "+disp);
	        			Bitacora.escribeLog("SISTEMA: "+sistema);
	        			Bitacora.escribeLog("VERSION: "+version);
	        			inf.setFUNCIONALIDAD(funcionalidad);
	        			inf.setMODULO(modulo);
	        			inf.setNUMERO_DISPOSITIVO(disp);
	        			inf.setSISTEMA(sistema);
	        			inf.setSUBMODULO(submodulo);
	        			inf.setVERSION(version);
	        			res = ie.registraInfo(inf);
	        		}
	        		else{
	        			Bitacora.escribeLog("[Estadistica] - El JSON no cumple con los parametros requeridos para la funcion de Estadistica. JSON: "+json);
	        			Bitacora.escribeError("[Estadistica] - El JSON no cumple con los parametros requeridos para la funcion de Estadistica. JSON: "+json);
	        			throw new IllegalArgumentException("No registró estadístico");
	        		}
	        		break;
	        	case "Series_Control":
	        		PControl control = gson.fromJson(json, PControl.class);
	        		info_valida = control!=null && control.getCONTROL()!=null && control.getSERIE()!=null;
	        		if(info_valida)
	        			res = ie.getSerieControl(control);
	        		else{
	        			Bitacora.escribeLog("El JSON no cumple con los parametros requeridos para la funcion Series_Control. JSON: "+json);
	        			Bitacora.escribeError("El JSON no cumple con los parametros requeridos para la funcion Series_Control. JSON: "+json);
	        			throw new IllegalArgumentException("No se envio el control de numeros de serie/control");
	        		}
	        		break;
	        	case "Valida_Dispositivo":
	        		PValidate val = gson.fromJson(json, PValidate.class);
	        		info_valida = val!=null && val.getNUMERO_DISPOSITIVO()!=null && val.getSISTEMA()!=null && val.getVERSION()!=null;
	        		if(info_valida)
	        			res = ie.validaDispositivo(val);
	        		else{
	        			Bitacora.escribeLog("El JSON no cumple con los parametros requeridos para la funcion Valida_Dispositivo. JSON: "+json);
	        			Bitacora.escribeError("El JSON no cumple con los parametros requeridos para la funcion Valida_Dispositivo. JSON: "+json);
	        			throw new IllegalArgumentException("No se valido el dispositivo");
	        		}
	        		break;
	        }
        }
        else
        	res.getDATA().setValue("No fue posible procesar la solicitud personalizada. No tiene una estructura correcta ->"+solicitud+"<-");
        
        long tiempofinal = System.currentTimeMillis();
    	Bitacora.escribeLog("Finalizando el proceso para estadisticos/control...");
    	Bitacora.escribeLog("El tiempo que tardó el proceso es de "+((tiempofinal - tiempoinicial)/1000)+" segundos");

        // In the malformed-request case this is the error text set in the else branch.
        respuesta = res.getDATA().getValue();
        Bitacora.escribeLog("Respuesta del servidor: "+respuesta);
        Bitacora.escribeLog("Enviando estadistica del sistema...");
        Bitacora.escribeLog(json);
 
        return respuesta;
	}
	
	/**
	 * Runs an interface file through Tareas and returns the XML response. A request such as
	 * "C:\\in\\t.xml|r.xml" runs t.xml and also saves the response as r.xml next to it.
	 */
	private String tratarTareas() throws ExceptionPocoEsperada, IOException{
		String respuesta = "";
		String nombre_archivo_interfazrespuesta = "";
		
		// Si la solicitud trae un '|', se corta la cadena antes de procesar la tarea, para obtener el nombre del archivo interfaz respuesta
		if(solicitud.contains("|") || solicitud.contains("\\|")){
			// The limit of -1 keeps empty trailing parts, so "path|" leaves an empty name and no
			// extra copy is written.
			String[] separado = solicitud.split("\\|", -1);
			solicitud = separado[0];
			nombre_archivo_interfazrespuesta = separado[1];
		}
		
		if(new File(solicitud).exists()){
			tarea = serXml.obtenerINTERFAZ(solicitud);
			boolean noTerminalServ = true;
			// Windows Server names (by year or the word "server") switch off the
			// non-terminal-server mode passed to procesaTarea.
			String os = System.getProperty("os.name").toLowerCase();
			os = os==null ? "" : os;
			if(os.contains("2003") || os.contains("2008") || os.contains("2012") || os.contains("2016") || os.contains("server"))
				noTerminalServ = false;
			respuesta = core.procesaTarea(tarea, true, noTerminalServ);
			// Always overwrites a per-port response file in the working directory, written in the
			// platform default charset.
			FileWriter escribir = new FileWriter(new File("InterfazRespuestaC2kTareas_puerto_"+puerto+".txt"), false);
		    escribir.write(respuesta);
		    escribir.flush();
		    escribir.close();
		    
		    // Si se mando un nombre_archivo_interfazrespuesta, entonces se escribira el archivo interfaz respuesta con ese nombre, en la carpeta del archivo interfaz.
		    if(!nombre_archivo_interfazrespuesta.isEmpty()){
		    	BufferedOutputStream out = null;
		    	try {
		    		// Only the file-name part of the requested name is kept, so the copy always
		    		// lands in the interface file's own folder, encoded as UTF-8.
		    		out = new BufferedOutputStream(new FileOutputStream(new File(new File(solicitud).getAbsoluteFile().getParentFile(), new File(nombre_archivo_interfazrespuesta).getName())));
		    		out.write(respuesta.getBytes(CHARSET));
		    	}
		    	finally{
		    		if(out != null){
		    			out.close();
		    		}
		    	}
		    }
			return respuesta;
		}
		else
			throw new ExceptionPocoEsperada(1060, solicitud, 
					new Exception("El C2kTareas con ruta de ejecucion: "+new File("C2kTareas.jar").getAbsolutePath()+ " No encontro el archivo con ruta: "+solicitud));
		
	}
	
	/**
	 * Replies with version, control number and date joined by "~", all read from DatosSingleton.
	 */
	private String getVersionCT(){
		String version = DatosSingleton.getUnicaInstancia().getVersionC2KTareas();
		String nc = DatosSingleton.getUnicaInstancia().getNumeroControl();
		String fecha = DatosSingleton.getUnicaInstancia().getFechaC2KTareas();
		String cadena = version + "~" + nc + "~" + fecha;
		
		Bitacora.escribeLog("SE LLAMO LA VERSION POR SOCKET ->"+cadena+"<-");
		System.out.println("CMD DE CT ->"+cadena+"<-");
		
		return cadena;
	}
}
