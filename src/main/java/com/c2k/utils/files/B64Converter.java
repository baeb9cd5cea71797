package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.util.Constantes;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Converts between files or text and Base64 using the basic java.util.Base64 alphabet.
 */
public class B64Converter {

	/**
	 * Encode file.
	 *
	 * @param archivo the archivo
	 * @return the string
	 * @throws FilesException the files exception
	 */
	public String encodeFile(File archivo) throws FilesException {	
        String archivob64 = "";
		try {
					
	        // A missing file is reported with its absolute path. Read errors are wrapped in
	        // FilesException.
	        if(!archivo.exists()){
	        	throw new FilesException("El archivo "+archivo.getAbsolutePath()+" no existe");
	        }
	        byte[] bytes = Files.readAllBytes(archivo.toPath());
	        // The output has 4 characters per started 3 bytes, so 10 bytes give 16 characters.
	        archivob64 = Base64.getEncoder().encodeToString(bytes);
	        
		}catch(IOException io) {
			throw new FilesException(io);
		}
        return archivob64;
	}
	
	/**
	 * Decode file.
	 *
	 * @param archivob64 the archivob 64
	 * @return the string
	 * @throws FilesException the files exception
	 */
	public String decodeFile(String archivob64) throws FilesException {	
        
		String archivo = "";
		InputStream in = null;
		try {
	       
			// Null or empty input takes the else branch.
			if(archivob64 != null && !archivob64.isEmpty()){
	        	byte[] bytes = Base64.getDecoder().decode(archivob64); 				
				in = new ByteArrayInputStream(bytes); 
				// For a ByteArrayInputStream, available() is the full remaining length, so one
				// read fills info.
				int arr = in.available();
				byte[] info = new byte[arr];	
				in.read(info, 0, arr);
				// The decoded bytes are read as UTF-8 text.
				archivo = new String(info,"UTF-8");
	        }else{
	        	throw new FilesException("No hay un archivo para decodificar");
	        } 
		} catch (Exception io) {
			// Any failure here, including invalid Base64 or the empty-input message, is printed,
			// and the method returns "".
			io.printStackTrace();
		}finally {
			try {
				if(in != null) {
					in.close();
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return archivo;
	}
	
	/**
	 * Decodes the base64 content and saves it to a file in the default creation path.
	 *
	 * @param archivob64 the archivob 64
	 * @param nombre_archivo the nombre archivo
	 * @return the file
	 * @throws FilesException the files exception
	 */
	public File decodeandSavetoFile(String archivob64, String nombre_archivo) throws FilesException {
      
		// The name is appended straight to DEFAULT_CREATION_PATH, so that constant needs a
		// trailing separator.
		File archivo = new File(Constantes.DEFAULT_CREATION_PATH+nombre_archivo);
        try {
              
	       if(archivob64 != null && !archivob64.isEmpty()){
	    	   
	    	  //create the path first 
	    	  File carpeta = new File(Constantes.DEFAULT_CREATION_PATH);
	    	  //turn the carpeta folder into a real folder
	    	  if(!carpeta.exists()) {
	    		  carpeta.mkdirs();
	    	  }
	    	  //Turn archivob64 to File
	        	byte[] bytes = Base64.getDecoder().decode(archivob64); 
					        	
				// An existing file with the same name is overwritten.
				try (OutputStream out = new FileOutputStream(archivo)) {
					out.write(bytes);
					out.flush();
				}
	        }else{
	        	throw new FilesException("No hay un archivo");
	        } 
		} catch (Exception io) {
			// Errors are printed, and the File is returned whether or not it was written.
			io.printStackTrace();
		}
		return archivo;
	}
	
	/**
	 * Decodes the base64 content and saves it to a file in the given path.
	 *
	 * @param archivob64 the archivob 64
	 * @param ruta the ruta
	 * @param nombre_archivo the nombre archivo
	 * @return the file
	 * @throws FilesException the files exception
	 */
	public File decodeandSavetoFile(String archivob64, String ruta, String nombre_archivo) throws FilesException{
	      
		//By default ruta is the path definded on Constantes
		ruta = (ruta == null)? Constantes.DEFAULT_CREATION_PATH : ruta;
		//replace any separator if needed
		ruta = ruta.replace("/", File.separator).replace("\\", File.separator);
		// ruta already uses File.separator, so a separator is added only when missing. For
		// example, "out" becomes "out/" on Unix.
		ruta = (!ruta.endsWith("\\") && !ruta.endsWith("/"))?  ruta+File.separator : ruta;
		File archivo = new File(ruta+nombre_archivo);
        try {
              
	       if(archivob64 != null && !archivob64.isEmpty()){
	    	   // After the separator step ruta has at least one character, so the write branch is
	    	   // the one taken.
	    	   if(ruta == null || ruta.isEmpty()) {
	    		   
	    	   }else {
	    		 //create the path first 
		    	  File carpeta = new File(ruta);
		    	  //turn the carpeta folder into a real folder
		    	  if(!carpeta.exists()) {
		    		  carpeta.mkdirs();
		    	  }
		    	//Turn archivob64 to File
		        	byte[] bytes = Base64.getDecoder().decode(archivob64); 
						        	
					try (OutputStream out = new FileOutputStream(archivo)) {
						out.write(bytes);
						out.flush();
					}
	    	   }	    	   
	        }else{
	        	throw new FilesException("No hay un archivo");
	        } 
		} catch (Exception io) {
			// Errors are printed, and the File is returned whether or not it was written.
			io.printStackTrace();
		}
		return archivo;
	}

	
	

}
