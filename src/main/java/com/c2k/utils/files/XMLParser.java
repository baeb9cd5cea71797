package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.util.Constantes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.compress.utils.Charsets;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Converts between XML files, strings and DOM documents. Every parser here has external entities
 * and external DTD loading turned off.
 */
public class XMLParser implements Serializable{
	
	/**
	 * Converts an XML file to String.
	 *
	 * @param xmlfilefullpath the xmlfilefullpath
	 * @return the string
	 * @throws FilesException the files exception
	 */
	public String XMLFiletoString(String xmlfilefullpath) throws FilesException {
		String respuesta = "";
		BufferedReader buff = null;
		FileReader fread = null;
		
		try {
			File xml = new File(xmlfilefullpath);
			String linea = "";
			if(!xml.exists()) {
				throw new FilesException("NO EXISTE EL ARCHIVO XML ESPECIFICADO: "+xmlfilefullpath);
			}else {
				// The file is read as UTF-8, whatever the platform default charset.
				fread = new FileReader(xml, Charsets.UTF_8);
				buff = new BufferedReader(fread);
				//begin the read to put that in the String respuesta
				while((linea = buff.readLine()) != null) {
					// readLine drops line breaks, so lines are joined with nothing between them.
					// For example, "<a>\n<b/>" becomes "<a><b/>".
					respuesta+=linea;
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			throw new FilesException(e);
		}finally {
			try {
				if(buff != null) {
					buff.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return respuesta;
	}

	/**
	 * Converts a String that has the XML structure into a File.
	 *
	 * @param xml the xml
	 * @param path the path
	 * @param nombrefile the nombrefile
	 * @return the file
	 * @throws FilesException the files exception
	 */
	public File StringtoXMLFile(String xml, String path, String nombrefile) throws FilesException {
		File xmlfile = null;
		try {
			if(xml == null || xml.isEmpty()) {
				throw new FilesException("NO HAY UNA CADENA QUE PROCESAR");
			}else {
				//check if it has a path, if they didn't send one use the default creation path
				path = (path==null)||path.isEmpty() ? Constantes.DEFAULT_CREATION_PATH : path;
				File carpeta = new File(path);
				//check if the nombrefile isn't null
				if(nombrefile != null && !nombrefile.isEmpty()) {
					// The extension check is case-sensitive apart from these two forms, so "a.Xml"
					// becomes "a.Xml.xml".
					nombrefile = (!nombrefile.endsWith(".xml") && !nombrefile.endsWith(".XML"))?
							nombrefile+".xml" : nombrefile;
					//create the folder if it doesn't exist
					if(!carpeta.exists()) {
						carpeta.mkdirs();
					}
					
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					//don't resolve external entities
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(new InputSource(new StringReader(xml)));

					// Merges adjacent text nodes before the document is written.
					doc.getDocumentElement().normalize();

					TransformerFactory tf = TransformerFactory.newInstance();
					// An identity transformer writes the DOM to the file and overwrites any
					// existing file.
					Transformer transformer = tf.newTransformer();
					DOMSource source = new DOMSource(doc);

					xmlfile = new File(path, nombrefile);

					StreamResult result = new StreamResult(xmlfile);

					transformer.transform(source, result);
					System.out.println("ARCHIVO GUARDADO");
				}else {
					throw new FilesException("NO SE DETECTO UN NOMBRE PARA EL ARCHIVO. NO PUEDO CONTINUAR");
				}	
			}
		}catch(Exception e) {
			System.err.println("ERROR AL CONVERTIR LA CADENA A XML: "+e.toString());
			// Every failure, including the empty-string and missing-name checks above, is wrapped
			// in a new FilesException.
			throw new FilesException(e);
		}
		return xmlfile;
	}
	
	/**
	 * Converts a String that has the XML structure into a DOM
	 * 
	 * @param xml
	 * @return
	 * @throws FilesException
	 */
	public Document StringtoDOM(String xml) throws FilesException {
		Document doc = null;
		
		try {
			if(xml == null || xml.isEmpty()) {
				throw new FilesException("NO HAY UNA CADENA QUE PROCESAR");
			}else {
				//parse the String xml into a DOM
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				//don't resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(new InputSource(new StringReader(xml)));
				//normalize the document
				doc.getDocumentElement().normalize();
			}			
		}catch(Exception e) {
			System.err.println("OCURRIO UN ERROR AL PARSEAR LA CADENA A DOM: ");
			System.err.println(e.toString());
			throw new FilesException(e);
		}		
		return doc;
	}
	
	/**
	 * Converts a file in XML to a DOM
	 * 
	 * @param xml
	 * @return
	 * @throws FilesException
	 */
	public Document XMLFiletoDOM(File xml) throws FilesException {
		
		Document doc = null;
		
		try {
			
			if(!xml.exists()) {
				throw new FilesException("EL ARCHIVO ESPECIFICADO NO EXISTE > "+xml.getName());
			}else {
				//check if the file is really XML
				String extension = FilenameUtils.getExtension(xml.getName()).toUpperCase();
				if(extension.equals("XML")) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					//don't resolve external entities
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					doc = builder.parse(xml);
					doc.getDocumentElement().normalize();
				}else {
					throw new FilesException("EL ARCHIVO ESPECIFICADO NO ES UN ARCHIVO XML VALIDO >"+xml.getName());
				}
			}
			
		}catch(Exception e) {
			System.err.println("OCURRIO UN ERROR AL CONVERTIR EL ARCHIVO A DOM:");
			System.err.println(e.toString());
			throw new FilesException(e);
		}
		return doc;
	}
	
	/**
	 * Converts a DOM into a String file
	 * 
	 * @param document
	 * @param omitxmldec
	 * @param ident
	 * @return
	 * @throws FilesException
	 */
	public String DOMtoString(Document document, boolean omitxmldec, boolean ident) throws FilesException{
		
		String xml = "";
		
		try {
			//prepare the other params
			String identar = ident ? "yes" : "no";
			String omit = omitxmldec ? "yes" : "no";
			
			StringWriter sw = new StringWriter();
			TransformerFactory tf =  TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omit);
			transformer.setOutputProperty(OutputKeys.METHOD , "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, identar);
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The output always uses the xml method and UTF-8 encoding, whatever the flags.
			transformer.transform(new DOMSource(document), new StreamResult(sw));
			xml = sw.toString();
					
		}catch(Exception e) {
			System.err.println("OCURRIO UN ERROR AL CONVERTIR EL DOM A STRING: ");
			System.err.println(e.toString());
			throw new FilesException(e);
		}
		
		
		return xml;
	}
	
	/**
	 * Converts a DOM into a XML file, then saves it.
	 * 
	 * @param document
	 * @param path
	 * @param nombrefile
	 * @param omitxmldec
	 * @param ident
	 * @return
	 * @throws FilesException
	 */
	public File DOMtoXMLFile(Document document, String path, String nombrefile, boolean omitxmldec, boolean ident) throws FilesException {
		File xml = null;
		
		try {
			//first parse the DOM into a String and then build the file
			String xml_string = this.DOMtoString(document, omitxmldec, ident);
			xml = this.StringtoXMLFile(xml_string, path, nombrefile);	
		}catch (Exception e) {
			System.err.println("OCURRIO UN ERROR AL CONVERTIR EL DOM A XMLFILE: ");
			System.err.println(e.toString());
			throw new FilesException(e);
		}
		
		return xml;
	}
	
	
	 /**
 	 * nodeToString Method is to transform a XML Node into a string.
 	 *
 	 * @param element the element
 	 * @param xmldeclaration the xmldeclaration
 	 * @return the string
 	 */
public String nodeToString(Element element,boolean xmldeclaration, boolean ident) {
	        String node = "";
	        try {
	        	String identar = ident? "yes" : "no";
	        	String xmldec  = xmldeclaration ? "no" : "yes";
	            TransformerFactory transFactory = TransformerFactory.newInstance();
	            Transformer transformer = transFactory.newTransformer();
	            StringWriter buffer = new StringWriter();
	            // true for xmldeclaration keeps the declaration ("no" to omit it).
	            // Failures are printed, and "" is returned.
	            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmldec);
	            transformer.setOutputProperty(OutputKeys.INDENT, identar);
	            transformer.transform(new DOMSource(element), new StreamResult(buffer));
	            node = buffer.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return node;
	    }

/**
 * Converts a Node to string.
 *
 * @param nod the nod
 * @param xmldeclaration the xmldeclaration
 * @return the string
 */
public String nodeToString(Node nod,boolean xmldeclaration, boolean ident) {
    String node = "";
    try {
    	String identar = ident? "yes" : "no";
    	String xmldec  = xmldeclaration ? "no" : "yes";
        TransformerFactory transFactory = TransformerFactory.newInstance();
        Transformer transformer = transFactory.newTransformer();
        StringWriter buffer = new StringWriter();
        // true for xmldeclaration keeps the declaration ("no" to omit it). Failures are
        // printed, and "" is returned.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmldec);
        transformer.setOutputProperty(OutputKeys.INDENT, identar);
        transformer.transform(new DOMSource(nod), new StreamResult(buffer));
        node = buffer.toString();
    } catch (Exception e) {
        e.printStackTrace();
    }
    
    return node;
}
}
