/*
 * Builds a Cancelacion XML document for one folio, in the namespace chosen for CFDI or for
 * retentions. It signs the document with the key and certificate loaded by SellarPrincipal and
 * returns it as a string. Both public creators go through firmaCancelacion and differ only in the
 * namespace and in which RFC is written into RfcEmisor. The caller passes the date, and
 * getFechaCFDI32 gives the current time in the expected pattern.
 */
package com.c2k.firmar;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Arma y firma (XML-DSig enveloped, RSA-SHA256, certificado en KeyInfo) la solicitud de
 * cancelacion de un folio.
 */
public class SignXmlCFDI32 extends SellarPrincipal {

    private static final String NS_CFDI = "http://cancelacfd.sat.gob.mx";
    private static final String NS_RETENCIONES = "http://www.sat.gob.mx/esquemas/retencionpago/1";

    public SignXmlCFDI32(String key, String cer, String pass) throws ExceptionPocoEsperada {
        super(key, cer, pass);
    }

    /** Fecha actual con el formato yyyy-MM-dd'T'HH:mm:ss. */
    public String getFechaCFDI32() {
        // Uses the JVM default time zone and writes no offset, which yields 19 characters. A new
        // SimpleDateFormat is made per call because that class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** Solicitud firmada de un CFDI (o de una retencion si retenciones) del emisor rfc. */
    public String crearSignature(String rfc, String uuid, String fecha, boolean retenciones) throws ExceptionPocoEsperada {
        // Only the namespace changes between CFDI and retention requests. The element structure
        // stays the same.
        return firmaCancelacion(retenciones ? NS_RETENCIONES : NS_CFDI, rfc, uuid, fecha);
    }

    /** Solicitud firmada de un CFDI de autofacturacion: la firma el receptor. */
    public String crearSignatureAutoFact(String rfcReceptor, String uuid, String fecha) throws ExceptionPocoEsperada {
        // The receptor's RFC is written into the RfcEmisor attribute, and the signature uses
        // whatever key and certificate this object was built with.
        return firmaCancelacion(NS_CFDI, rfcReceptor, uuid, fecha);
    }

    private String firmaCancelacion(String ns, String rfc, String uuid, String fecha) throws ExceptionPocoEsperada {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed so that the createElementNS elements keep their
            // namespace through canonicalization and signing.
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().newDocument();
            Element cancelacion = doc.createElementNS(ns, "Cancelacion");
            // Declarado como atributo para que la canonicalizacion al firmar lo vea
            cancelacion.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", ns);
            // Plain setAttribute leaves these attributes unqualified, so they carry no prefix or
            // namespace.
            cancelacion.setAttribute("RfcEmisor", rfc);
            cancelacion.setAttribute("Fecha", fecha);
            Element folios = doc.createElementNS(ns, "Folios");
            Element eUuid = doc.createElementNS(ns, "UUID");
            eUuid.setTextContent(uuid);
            folios.appendChild(eUuid);
            cancelacion.appendChild(folios);
            doc.appendChild(cancelacion);

            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            // The empty URI references the whole document. The enveloped transform removes the
            // Signature element from the digest, which lets the signature sit inside the very
            // element it signs.
            Reference ref = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
                    Collections.singletonList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)),
                    null, null);
            // Inclusive canonicalization without comments. Changing this method or the RSA-SHA256
            // algorithm changes the signed bytes.
            SignedInfo si = fac.newSignedInfo(
                    fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                    fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null),
                    Collections.singletonList(ref));
            KeyInfoFactory kif = fac.getKeyInfoFactory();
            // sign appends the Signature element as the last child of Cancelacion, after Folios,
            // with the certificate inside KeyInfo.
            fac.newXMLSignature(si, kif.newKeyInfo(Collections.singletonList(
                    kif.newX509Data(Collections.singletonList(certificado)))))
                    .sign(new DOMSignContext(llavePrivada, cancelacion));

            StringWriter xml = new StringWriter();
            // An identity transform serializes the DOM with default output settings, which include
            // the XML declaration.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
            return xml.toString();
        } catch (Exception e) {
            // Every failure, from building the DOM to signing and serializing, leaves as
            // ExceptionPocoEsperada with clave 0 and the UUID in the message.
            throw new ExceptionPocoEsperada(0, "No fue posible firmar la cancelacion de " + uuid + ": " + e.getMessage(), e);
        }
    }
}
