package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.text.translate.AggregateTranslator;
import org.apache.commons.text.translate.EntityArrays;
import org.apache.commons.text.translate.LookupTranslator;
import org.w3c.dom.Document;

/**
 * Applies an XSLT file to an XML file and parses the output back into a DOM.
 */
public class BlueprintTransformer {

	private XMLParser xmlparser;
	
	/**
	 * Instantiates a new blueprint transformer.
	 *
	 */
	public BlueprintTransformer() {
		xmlparser = new XMLParser();
	}
	
	/**
	 * Transform.
	 *
	 * @param blueprint the blueprint
	 * @param xmlfile the xmlfile
	 * @return the document
	 * @throws FilesException 
	 */
	public Document transform(File blueprint, File xmlfile) throws FilesException {
		Document doc = null;
		//check both files to exist
		if(!blueprint.exists()) {
			// Both files are checked before the transformer is built, so missing input gives a
			// FilesException with the file's name and folder.
			throw new FilesException("La plantilla de transformación "+blueprint.getName()+" no existe en la ruta especificada "+blueprint.getParent());
		}
		
		if(!xmlfile.exists()) {
			throw new FilesException("El archivo XML "+xmlfile.getName()+" no existe en la ruta especificada "+xmlfile.getParent());
		}
		TransformerFactory factory  = TransformerFactory.newInstance();
		Source xslt = new StreamSource(blueprint);
		try {
			Transformer trans = factory.newTransformer(xslt);
			Source dom = new StreamSource(xmlfile);
			StringWriter tmpdoc = new StringWriter();
			trans.transform(dom, new StreamResult(tmpdoc));
		
			String cadena = tmpdoc.toString();
			// HTML entities left in the transform output are turned back into characters before
			// parsing. For example, &aacute; becomes á; the XML ones (&amp;, &lt;, ...) stay.
			cadena = new AggregateTranslator(new LookupTranslator(EntityArrays.ISO8859_1_UNESCAPE),
					new LookupTranslator(EntityArrays.HTML40_EXTENDED_UNESCAPE)).translate(cadena);
			System.out.println("CADENA: "+cadena);
			doc = xmlparser.StringtoDOM(cadena);
			
		}catch(Exception e) {
			// Transform or parse failures are printed, and reach the caller as a FilesException.
			e.printStackTrace();
			throw new FilesException(e);
		}
		return doc;
	}
}
