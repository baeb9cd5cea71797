package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileHandlings implements Serializable{
	
	/**
	 * Copies the children of source into target, not source itself. Subdirectories are copied
	 * whole by FileUtils.
	 */
	public void copyAllFromTo(File source, File target) throws FilesException {
		
		try {
			//first make sure the source file exists
			if(!source.exists()) {
				throw new FilesException("La carpeta "+source.getName()+" no existe. Nada que copiar");
			}else {
				//if it exists, check if it's a directory
				if(source.isDirectory()) {
					//create the target if it doesn't exist
					if(!target.exists()) {
						target.mkdirs();
					}
					//copy everthing
					File [] files = source.listFiles();
					// listFiles returns null when the folder cannot be listed, and that ends in
					// the catch below.
					for(File file : files) {
						if(file.isDirectory()) {
							FileUtils.copyDirectoryToDirectory(file, target);
						}else {
							FileUtils.copyFileToDirectory(file, target);
						}
					}
				}else {  
					throw new FilesException("El archivo "+source.getName()+" no es un directorio");
				}
			}
		}catch(Exception e) {
			System.err.println("OCURRIO UN ERROR AL MOVER LOS DIRECTORIOS: ");
			System.err.println(e.toString());
			throw new FilesException(e);
		}
		
	}
	
	/**
	 * Moves everything in the source to the target directory, creating the target directory if needed.
	 * If a subdirectory already exists in the target, its contents are merged into it.
	 *
	 * @param source          the source
	 * @param target          the target
	 * @throws FilesException the files exception
	 */
	public void moveAllFromTo(File source, File target) throws FilesException {
		
		try {
			//first make sure the source file exists
			if(!source.exists()) {
				throw new FilesException("La carpeta "+source.getName()+" no existe. Nada que mover");
			}else {
				//if it exists, check if it's a directory
				if(source.isDirectory()) {
					//create the target if it doesn't exist
					if(!target.exists()) {
						target.mkdirs();
					}
					//move everything
					File [] files = source.listFiles();
					// A subdirectory whose name already exists in target is merged entry by entry,
					// because moveDirectoryToDirectory refuses an existing destination.
					for(File file : files) {
						if(file.isDirectory()) {
							//need to check if the target already has a directory equals to one from the this folder
							File carpeta_tmp = new File(target.getAbsolutePath()+File.separator+file.getName());
							if(carpeta_tmp.exists()) {
								//go inside and move each object
								File [] tmp = file.listFiles();
								// Exceptions inside moveFiles reach this method as a FilesException.
								moveFiles(Arrays.asList(tmp),carpeta_tmp);
							}else {
								FileUtils.moveDirectoryToDirectory(file, target, true);
							}
						}else {
							// If the name already exists in target this throws and stops the loop.
							// Entries moved before it stay moved.
							FileUtils.moveFileToDirectory(file, target, true);
						}
					}
				}else {  
					throw new FilesException("El archivo "+source.getName()+" no es un directorio");
				}
			}
		}catch(IOException e) {
			System.err.println("OCURRIO UN ERROR AL MOVER LOS DIRECTORIOS: ");
			System.err.println(e.toString());
			throw new FilesException(e);
		}
		
	}
	
	/**
	 * Move files.
	 *
	 * @param archivos the archivos
	 * @param target the target
	 */
	private void moveFiles(List<File> archivos, File target) throws FilesException {
		try {
			if(archivos != null && !archivos.isEmpty()) {
				//check if the target exists
				if(!target.exists()) {
					target.mkdirs();
				}
				
				for(File f : archivos) {
					if(f.isDirectory()) {
						File carpeta_tmp = new File(target.getAbsolutePath()+File.separator+f.getName());
						if(carpeta_tmp.exists()) {
							//go inside and move each item inside
							File[] tmp = f.listFiles();
							moveFiles(Arrays.asList(tmp),carpeta_tmp);
						}else {
							FileUtils.moveDirectoryToDirectory(f, target, true);	
						}
					}else {
						FileUtils.moveFileToDirectory(f, target, true);
					}					
				}
			}			
		}catch(Exception e) {
			throw new FilesException(e);
		}
	}
	
	/**
	 * Delete folder.
	 *
	 * @param carpeta the carpeta
	 * @throws FilesException the files exception
	 */
	public void deleteFolder(File carpeta) throws FilesException {
		// A missing folder or a failed delete gives the caller no exception.
		try {
			if(!carpeta.exists()) {
				throw new FilesException("La carpeta "+carpeta.getName()+" no existe. Nada que borrar");
			}else {
				//deleting a folder
				FileUtils.deleteDirectory(carpeta);
			}
		}catch(Exception e) {
			
		}		
	}

}
