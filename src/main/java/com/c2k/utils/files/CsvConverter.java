package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.util.Constantes;
import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CsvConverter implements Serializable{

	/**
	 * Appends the registros as CSV records to the given file, creating the folder if needed.
	 *
	 * @param registros the registros
	 * @param destinopath the destinopath
	 * @param nombrefile the nombrefile
	 * @throws FilesException the files exception
	 */
	public void escribeCSV(ArrayList<List<String>> registros, 
							String destinopath, String nombrefile) throws FilesException {
		// A null or empty destinopath falls back to DEFAULT_DOWNLOAD_PATH. A trailing separator is
		// added when missing.
		try {
			//check if it's the default destination path or not
			destinopath = (destinopath == null)||(destinopath.isEmpty()) ? 
					Constantes.DEFAULT_DOWNLOAD_PATH : destinopath;
			
			//check if the path has a separator at the end, if it's not there then append one
			destinopath = (destinopath.charAt(destinopath.length()-1) != '/' && destinopath.charAt(destinopath.length()-1) != '\\') ?
					destinopath+File.separatorChar : destinopath;
			
			// An empty list throws here, and the catch wraps it again, so callers get a
			// FilesException whose message is that inner exception's text.
			if(!registros.isEmpty()) {
				File carpeta = new File(destinopath);
				//check if the file doesn't has csv extension at the end
				nombrefile = (nombrefile.contains(".csv")|nombrefile.contains(".CSV")) ? nombrefile : nombrefile+".csv";
				File outputfile = new File(carpeta.getAbsolutePath(),nombrefile);
				if(!carpeta.exists()) {
					carpeta.mkdirs();
				}
				//ready to compose the csv file
				CsvWriter csvt = new CsvWriter(new FileWriter(outputfile,true), ',');
				try {
					//walk the registros
					for(int i = 0;i<registros.size();i++) {
						for(String val: registros.get(i)) {
							csvt.write(val);
						}
						csvt.endRecord();
					}
				} finally {
					csvt.close();
				}
				
			}else {
				throw new FilesException("NO EXISTE EL REPOSITORIO DE XML TEMPORALES");
			}
		}catch(Exception e) {
			System.err.println("OCURRIO UN ERROR AL ESCRIBIR EL CSV:");
			System.err.println(e.toString());
			// Every failure, including a null registros or nombrefile, reaches the caller as a
			// FilesException.
			throw new FilesException(e);
		}
	}
}
