/*
 * Converts DER private keys and certificates into PEM and PFX files by running a bundled openssl
 * executable found in Utilerias32 under the working directory, with output going to temporalesC2K.
 * extraerOpenSSL fills Utilerias32 from classpath resources, but only when it creates that folder.
 * creaPemFromKey and creaPemFromCer produce PEM files whose paths can then be passed to
 * creaPfxFromPems. Each converter waits for openssl, turns a non-zero exit into a Spanish message
 * chosen from its stderr text, and rewraps IO and interruption failures. The myPath field is the
 * shared base for the tool and the output folder.
 */
package com.c2k.firmar;

import com.c2k.utils.log.Bitacora;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CoreOpenSSL{

	// Directorio de trabajo de la aplicacion, terminado en separador
	private String myPath = new File("mava.txt").getAbsolutePath().replace("mava.txt", "");
	
	/**
	 * Builds a relative name without creating anything: every dot in the file name becomes an
	 * underscore and ".pem" is appended, so "a.key" gives "temporalesC2K\a_key.pem". A file that
	 * does not exist yields the empty string.
	 */
	public String getNamePEMkey(String privateKeyPath){
		File privateKey = new File(privateKeyPath);
		if(privateKey.exists())
			return "temporalesC2K\\"+privateKey.getName().replace('.', '_')+".pem";
		else
			return "";
	}
	
	/**
	 * Returns true only for an existing file with non-zero length. An existing empty file is
	 * deleted as a side effect and false is returned.
	 */
	public boolean existeFile(String path){
		if(new File(path).exists())
			if(new File(path).length() != 0)
				return true;
			else
				new File(path).delete();
		return false;
	}
	
	/**
	 * Decrypts a password-protected DER PKCS#8 key into PEM and returns its absolute path under
	 * myPath. Dots are replaced across the whole path, but getName keeps only the last segment, so
	 * "C:\x\a.key" yields myPath+"temporalesC2K\a_key.pem".
	 */
	public String creaPemFromKey(String privateKeyPath,String pass) throws Exception{
		try {
			String priKeyPEMname = privateKeyPath.replace('.', '_')+".pem";
			File f = new File(priKeyPEMname);
			String nuevoPem = myPath+"temporalesC2K\\"+f.getName();
			
			pass = pass.replace("\"", "\\\"");
			// comando is built only to be shown in the "unable to load certificate" message; it is
			// never run, and its text hides the password.
			String comando = "pkcs8 -inform DER -in \""+privateKeyPath+"\" -passin pass:\"****\" -out \""+nuevoPem+"\"";
			// The arguments go to exec as an array, so no shell quoting applies; a password with a
			// double quote reaches openssl with the backslash added above still in it.
			String[] argumentos = {myPath+"Utilerias32\\openssl.exe", "pkcs8", "-inform", "DER", "-in", privateKeyPath, "-passin", "pass:"+pass, "-out", nuevoPem};
			
			// Each element is passed as a separate argument, with openssl.exe taken from
			// Utilerias32 under myPath.
			Process p = Runtime.getRuntime().exec(argumentos);
			
			// Blocks until openssl exits; resp is its exit code, and any value other than zero is
			// treated as failure.
			int resp = p.waitFor();
	
			// Stderr is read one byte at a time, and each byte is cast to a char. The text is then
			// matched against fixed openssl phrases to pick the message, and only the last branch
			// includes the raw text.
			if(resp != 0){
				
			     InputStream is = null;
			     String error = "";
			     try {
			        is = p.getErrorStream();
			        int i;
			        char c;
			        while ( (i = is.read( )) != -1)
			        { 
			            c = (char) i;
			            error += c;
			        }
			     }catch (Exception e) {
			          e.printStackTrace();
			     }finally{
			          if (is != null)
			          is.close();
			     }			     
			     if(error.contains("Error decrypting key"))
			    	 throw new Exception("Error al leer la llave privada, su contrase\u00c3\u00b1a es incorrecta, vuelvalo a intentar por favor.");
			     else if (error.contains("unable to load certificate"))
			    	 throw new Exception("No se ha encontrado la carpeta Utilerias32 o no se tiene acceso a los certificados a procesar \""+ myPath+"Utilerias32\\openssl.exe\" "+comando);
			     else
			    	 throw new Exception("Error al leer la llave privada en openSSl, vuelvalo a intentar por favor. Detalle: "+error);
	        }
						
			// waitFor has already returned, so the first exitValue call succeeds and the loop ends
			// after one pass. While the process is still running, exitValue throws
			// IllegalThreadStateException.
			boolean no_exit = true;
		    while(no_exit)
		       try{  
		            p.exitValue();  
		            no_exit = false;
		       }catch(IllegalThreadStateException ex){
		           no_exit = true;
		       }
		    // The process has already exited, so destroy only releases its handle before the path
		    // is returned.
		    p.destroy();
		    return nuevoPem;			
		} catch (IOException |InterruptedException e) { 
			if(e instanceof InterruptedException){
				Bitacora.escribeError("Error en CoreOpenSSL  ");
				throw new Exception("Se encontro un problema en tiempo de ejecucion, intentelo nuevamente \u00c3\u00b3 comuniquese a Control 2000, mensaje: "+e.getMessage());
			}else if(e instanceof IOException){
				Bitacora.escribeError("Error en CoreOpenSSL  ");
				if(e.getMessage().contains("CreateProcess error=2"))
					throw new Exception("No se ha encontrado la carpeta Utilerias32 o no se tiene acceso a los certificados a procesar en temporalesC2K, mensaje: "+e.getMessage());
				else
					throw new Exception("La aplicacion no pudo leer los archivos recien generados, por favor cierre la aplicacion he instalela en la carpeta Mis Documentos, mensaje: "+e.getMessage());	
			}else{
				Bitacora.escribeError("Error en CoreOpenSSL  ");
				throw e;
			}
		}		
	}
	
	/**
	 * Exports the private PEM and public PEM into a PKCS#12 file protected by PASS_PFX. The name
	 * comes from the private key file name, so "a_key.pem" gives "temporalesC2K\a_key_pem.pfx".
	 * The return value is that relative path, while openssl writes it under myPath.
	 */
	public String creaPfxFromPems(String pubPEMkeyPath, String priPEMkeyPath,String PASS_PFX)throws Exception{		
		File privateKey = new File(priPEMkeyPath);
		String PFXname = "temporalesC2K\\"+privateKey.getName().replace('.', '_')+".pfx";
		
		try {
			// Used only inside the "unable to load certificate" message, with the password masked.
			String comando = "pkcs12 -export -out \""+myPath+PFXname+"\" -inkey \""+priPEMkeyPath+"\" -in \""+pubPEMkeyPath+"\" -passout pass:****";
			// Quotes are escaped only in the array that is run; comando hides the password.
			String[] argumentos = {myPath+"Utilerias32\\openssl.exe", "pkcs12", "-export", "-out", myPath+PFXname, "-inkey", priPEMkeyPath, "-in", pubPEMkeyPath, "-passout", "pass:"+PASS_PFX.replace("\"", "\\\"")};
			Process p = Runtime.getRuntime().exec(argumentos);
			
			int resp = p.waitFor();

			if(resp != 0){				
				 InputStream is = null;
			     String error = "";
			     try {
			        is = p.getErrorStream();
			        int i;
			        char c;
			        while ((i = is.read( )) != -1)
			        { 
			            c = (char) i;
			            error += c;
			        }
			     }catch (Exception e) {
			          e.printStackTrace();
			     }finally{
			          if (is != null)
			          is.close();
			     }			     
			     if(error.contains("Error decrypting key"))
			    	 throw new Exception("Error al leer el pfx, su contrase\u00c3\u00b1a es incorrecta, vuelvalo a intentar por favor.");
			     else if (error.contains("unable to load certificate"))
			    	 throw new Exception("No se ha encontrado la carpeta Utilerias32 o no se tiene acceso a los certificados a procesar \""+ myPath+"Utilerias32\\openssl.exe\" "+comando);
			     else if (error.contains("No certificate matches private key"))
			    	 throw new Exception("Los certificados seleccionados No son hermanos, seleccione la llave privada que le corresponda al certificado publico seleccionado.");
			     else
			    	 throw new Exception("Error al leer el pfx en openSSl, vuelvalo a intentar por favor. Detalle: "+error);
			}
						
			boolean no_exit = true;
		    while(no_exit)
		       try{  
		            p.exitValue();  
		            no_exit = false;
		       }catch(IllegalThreadStateException ex){
		           no_exit = true;
		       }
		    p.destroy();
		} catch (IOException |InterruptedException e) { 
			if(e instanceof InterruptedException){
				Bitacora.escribeError("Error en CoreOpenSSL  ");
				throw new Exception("Se encontro un problema en tiempo de ejecucion, intentelo nuevamente \u00c3\u00b3 comuniquese a Control 2000, mensaje: "+e.getMessage());
			}else if(e instanceof IOException){
				Bitacora.escribeError("Error en CoreOpenSSL  ");
				if(e.getMessage().contains("CreateProcess error=2"))
					throw new Exception("No se ha encontrado la carpeta Utilerias32 o no se tiene acceso a los certificados a procesar en temporalesC2K, mensaje: "+e.getMessage());
				else
					throw new Exception("La aplicacion no pudo leer los archivos recien generados, verifique temporalesC2K, mensaje: "+e.getMessage());	
			}else{	
				Bitacora.escribeError("Error en CoreOpenSSL  ");
			}
		}
		// This return is reached only after openssl exited with code zero.
		return PFXname;
	}
	
	/**
	 * Converts a DER certificate to PEM with no password. If the input file does not exist, it
	 * throws before running openssl. "b.cer" gives "temporalesC2K\b_cer.pem", which is returned as
	 * a path relative to myPath.
	 */
	public String creaPemFromCer(String publicKeyPath) throws Exception{
		String pubKeyPEMname = "";
		
		File publicKey = new File(publicKeyPath);
		if(publicKey.exists()){
			pubKeyPEMname = "temporalesC2K\\"+publicKey.getName().replace('.', '_')+".pem";
			try {
				String nuevoPem = myPath+pubKeyPEMname;
				String comando = "x509 -inform DER -in \""+publicKeyPath+"\" -out \""+nuevoPem+"\"";
				String[] argumentos = {myPath+"Utilerias32\\openssl.exe", "x509", "-inform", "DER", "-in", publicKeyPath, "-out", nuevoPem};
				
				Process p = Runtime.getRuntime().exec(argumentos);
				
				int resp = p.waitFor();
		
				if(resp != 0){
					
					 InputStream is = null;
				     String error = "";
				     try {
				        is = p.getErrorStream();
				        int i;
				        char c;
				        while ((i = is.read( )) != -1)
				        { 
				            c = (char) i;
				            error += c;
				        }
				     }catch (Exception e) {
				          e.printStackTrace();
				     }finally{
				          if (is != null)
				          is.close();
				     }
				     // Stderr is echoed to standard output before being mapped to a message.
				     System.out.println("ERROR ->"+error+"<-");
				     // No password is involved, so only the load failure gets its own message.
				     if (error.contains("unable to load certificate"))
				    	 throw new Exception("No se ha encontrado la carpeta Utilerias32 o no se tiene acceso a los certificados a procesar \""+ myPath+"Utilerias32\\openssl.exe\" "+comando);
				     else
				    	 throw new Exception("Error al leer la llave publica en openSSl, vuelvalo a intentar por favor. Detalle: "+error);
		        }
							
				boolean no_exit = true;
			    while(no_exit)
			       try{  
			            p.exitValue();  
			            no_exit = false;
			       }catch(IllegalThreadStateException ex){
			           no_exit = true;
			       }
			    p.destroy();			    
			} catch (IOException | InterruptedException e) { 
				if(e instanceof InterruptedException){
					Bitacora.escribeError("Error en CoreOpenSSL  ");
					throw new Exception("Se encontro un problema en tiempo de ejecucion, intentelo nuevamente \u00c3\u00b3 comuniquese a Control 2000, mensaje: "+e.getMessage());
				}else if(e instanceof IOException){
					Bitacora.escribeError("Error en CoreOpenSSL  ");
					if(e.getMessage().contains("CreateProcess error=2"))
						throw new Exception("No se ha encontrado la carpeta Utilerias32 o no se tiene acceso a los certificados a procesar en temporalesC2K, mensaje: "+e.getMessage());
					else
						throw new Exception("La aplicacion no pudo leer los archivos recien generados, por favor cierre la aplicacion he instalela en la carpeta Mis Documentos, mensaje: "+e.getMessage());	
				}else{
					Bitacora.escribeError("Error en CoreOpenSSL  ");
					throw new Exception("Se encontro un problema en tiempo de ejecucion, intentelo nuevamente \u00c3\u00b3 comuniquese a Control 2000, mensaje: "+e.getMessage());
				}
			}
		}else
			throw new Exception("No se ha podido generar la Copia Temporal del certificado publico, reintente esta opcion o opie manualmente sus certificados a: temporalesC2K y reintente el proceso.");
		
		return pubKeyPEMname;
	}
	
	/**
	 * The parameter shadows the myPath field and is used only to locate the folder to create.
	 * Files are copied only when mkdir creates Utilerias32 during this call. If the folder already
	 * exists, nothing is copied, so missing files inside it are not restored.
	 */
	public void extraerOpenSSL(String myPath) throws IOException {
		try {						
			File directorio = new File(myPath+"Utilerias32");
			if(directorio.mkdir()){
				List<String> archivos = new ArrayList<String>();
				archivos.add("openssl.exe");
				archivos.add("libeay32.dll");
				archivos.add("ssleay32.dll");
				archivos.add("openssl.cfg");
				archivos.add("4758cca.dll");
				archivos.add("aep.dll");
				archivos.add("atalla.dll");
				archivos.add("capi.dll");
				archivos.add("chil.dll");
				archivos.add("cswift.dll");
				archivos.add("gmp.dll");
				archivos.add("gost.dll");
				archivos.add("nuron.dll");
				archivos.add("padlock.dll");
				archivos.add("sureware.dll");
				archivos.add("ubsec.dll");				
				archivos.add("license.txt");

				File outFile = null;
				FileOutputStream out = null;
				InputStream in = null;
				// Each resource is looked up as "Utilerias32/<name>" through this class's loader.
				ClassLoader myCL = this.getClass().getClassLoader();
				for(String archivo : archivos){
					// The target path is relative to the process's current working directory.
					outFile = new File("Utilerias32/"+archivo);
					in = myCL.getResourceAsStream("Utilerias32/"+archivo);
					  out = new FileOutputStream(outFile);
					  int c=0;
					  // The copy runs one byte at a time until read returns -1. The streams are
					  // closed inside the loop, not in a finally block.
					  while ((c = in.read()) != -1) {
					     out.write(c);
					  }
					in.close();
					out.flush();
					out.close();

				}					
			}
		} catch (IOException e) {
			// The IOException is rethrown unchanged to the caller.
			throw e;
		}
	}
}
