// Sustituto del servicio de timbrado (servicios.timbrado.example / cfdi.timbrado.example, /TimbrarCFDIV3/services/):
// TimbrarCfdi32, CancelarCfdi32 y PublicarCfdi32. Usuarios y saldos en <datos>/usuarios.properties
// (usuario=password|saldoTimbres|saldoPublicaciones); cancelaciones en <datos>/cancelaciones.properties.
package sustituto;

import com.c2k.cancelacion.objeto.RespuestaCancelarCfdi;
import com.c2k.data.DatosCancelacion;
import com.c2k.respuestaPublicar.RespuestaPublicarCfdi;
import com.c2k.respuestaTimbre.RespuestaTimbrarCfdi;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.apache.commons.text.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles the stamping, cancellation and balance calls entirely on this machine. Users, passwords
 * and balances are read from and written back to usuarios.properties in the data folder.
 * Cancellations are recorded in cancelaciones.properties. The stamp itself is built here with a
 * random UUID and no seal from the tax authority. Stamping, cancelling and the user lookup are
 * static synchronized methods, so each read-modify-write of these files runs one at a time.
 */
public class ServicioTimbrado {

    private static final String TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";
    private static final String MAL_USUARIO = "Usuario o contrasena incorrectos";

    /**
     * La clase que Axis publica (TimbrarCfdi32, CancelarCfdi32, PublicarCfdi32). Sin lambdas ni
     * concatenaciones: Axis 1.4 lee su bytecode y no entiende las entradas invokedynamic.
     */
    public static class Servicios {

        public String timbraCFDI(String preCfdi, String usuario, String password, String pac, String clvC2K, String version) {
            return timbra(preCfdi, usuario, password, true);
        }

        /** Igual que timbraCFDI pero sin gastar saldo. */
        public String testTimbraCFDI(String preCfdi, String usuario, String password, String pac, String clvC2K, String version) {
            return timbra(preCfdi, usuario, password, false);
        }

        /** version = saldo de timbres. */
        public String consultaSaldoDeTimbres(String usuario, String password) {
            RespuestaTimbrarCfdi r = new RespuestaTimbrarCfdi();
            String[] u = usuario(usuario, password);
            if (u == null) {
                r.setError(new RespuestaTimbrarCfdi.Error());
                r.getError().setMensaje(MAL_USUARIO);
            } else {
                r.setVersion(u[1]);
            }
            return ServidorSustituto.jaxb(r);
        }

        public String consultaSaldoDePublicaciones(String usuario, String password) {
            RespuestaPublicarCfdi r = new RespuestaPublicarCfdi();
            String[] u = usuario(usuario, password);
            if (u == null) {
                r.setError(new RespuestaPublicarCfdi.Error());
                r.getError().setMensaje(MAL_USUARIO);
            } else {
                r.setSaldo(new RespuestaPublicarCfdi.Saldo());
                r.getSaldo().setDisponible(u[2]);
            }
            return ServidorSustituto.jaxb(r);
        }

        public String cancelaCfdi(String signature, String uuid, String usuario, String password, String rfcEmisor,
                String ext1, String ext2, String json, String version) {
            return cancela(signature, uuid, usuario, password, json);
        }

        public String cancelaCfdiTest(String signature, String uuid, String usuario, String password, String rfcEmisor,
                String ext1, String ext2, String json, String version) {
            return cancela(signature, uuid, usuario, password, json);
        }
    }

    /** Agrega cfdi:Complemento/tfd:TimbreFiscalDigital (UUID nuevo) al preCFDI; con gasta, descuenta un timbre. */
    private static synchronized String timbra(String preCfdi, String usuario, String password, boolean gasta) {
        RespuestaTimbrarCfdi r = new RespuestaTimbrarCfdi();
        try {
            String[] u = usuario(usuario, password);
            if (u == null) {
                throw new Exception(MAL_USUARIO);
            }
            if (gasta && Integer.parseInt(u[1]) < 1) {
                throw new Exception("El usuario " + usuario + " no tiene saldo de timbres");
            }
            Document doc = ServidorSustituto.xml(preCfdi.getBytes(StandardCharsets.UTF_8));
            Element raiz = doc.getDocumentElement();
            String ns = raiz.getNamespaceURI();
            String pre = raiz.getPrefix() == null ? "" : raiz.getPrefix() + ":";
            Node comp = raiz.getElementsByTagNameNS(ns, "Complemento").item(0);
            if (comp == null) {
                comp = raiz.insertBefore(doc.createElementNS(ns, pre + "Complemento"), raiz.getElementsByTagNameNS(ns, "Addenda").item(0));
            }
            // The stamp gets only version, UUID, FechaTimbrado and selloCFD. A TimbreFiscalDigital
            // 1.0 issued under the SAT standard also carries noCertificadoSAT and selloSAT, so
            // reading those attributes from this stamp with DOM getAttribute gives empty strings.
            Element tfd = doc.createElementNS(TFD, "tfd:TimbreFiscalDigital");
            tfd.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:tfd", TFD);
            tfd.setAttribute("version", "1.0");
            tfd.setAttribute("UUID", UUID.randomUUID().toString().toUpperCase());
            tfd.setAttribute("FechaTimbrado", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            tfd.setAttribute("selloCFD", raiz.getAttribute("sello"));
            comp.appendChild(tfd);
            r.setCfdi(ServidorSustituto.texto(doc));
            if (gasta) {
                u[1] = "" + (Integer.parseInt(u[1]) - 1);
                guardaUsuario(usuario, u);
            }
            r.setVersion(u[1]);
        } catch (Exception e) {
            r.setError(new RespuestaTimbrarCfdi.Error());
            r.getError().setMensaje(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return ServidorSustituto.jaxb(r);
    }

    /**
     * signature = Base64 (MIME) de la solicitud Cancelacion firmada (XML-DSig enveloped, certificado en
     * KeyInfo). Se verifica la firma con la llave del certificado y que el UUID firmado sea el pedido.
     */
    private static synchronized String cancela(String signature, String uuid, String usuario, String password, String json) {
        RespuestaCancelarCfdi r = new RespuestaCancelarCfdi();
        try {
            if (usuario(usuario, password) == null) {
                throw new Exception(MAL_USUARIO);
            }
            Document doc = ServidorSustituto.xml(Base64.getMimeDecoder().decode(signature));
            NodeList firmas = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
            if (firmas.getLength() == 0) {
                throw new Exception("La solicitud de cancelacion no esta firmada");
            }
            DOMValidateContext ctx = new DOMValidateContext(KeySelector.singletonKeySelector(llave(doc)), firmas.item(0));
            ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            if (!XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx)) {
                throw new Exception("La firma de la solicitud de cancelacion no es valida");
            }
            Element raiz = doc.getDocumentElement();
            Node firmado = raiz.getElementsByTagNameNS("*", "UUID").item(0);
            if (firmado == null || !firmado.getTextContent().trim().equalsIgnoreCase(uuid)) {
                throw new Exception("El UUID firmado (" + (firmado == null ? "" : firmado.getTextContent().trim())
                        + ") no es el solicitado (" + uuid + ")");
            }
            Path archivo = ServidorSustituto.datos.resolve("cancelaciones.properties");
            Properties canc = ServidorSustituto.lee(archivo);
            String clave = uuid.toUpperCase();
            Map<String, String> resp = new LinkedHashMap<>();
            if (canc.containsKey(clave)) {
                resp.put("mensajeError", "El UUID " + uuid + " ya fue cancelado el " + canc.getProperty(clave).split("\\|")[0]);
                resp.put("acuseB64", "");
                resp.put("statusSAT", "Cancelado");
            } else {
                String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
                String rfc = raiz.getAttribute("RfcEmisor");
                DatosCancelacion dc = json == null || json.trim().isEmpty() ? null : new Gson().fromJson(json, DatosCancelacion.class);
                String acuse = "<Acuse xmlns=\"" + raiz.getNamespaceURI() + "\" Fecha=\"" + fecha + "\" RfcEmisor=\"" + e(rfc) + "\""
                        + (dc == null ? "" : " Motivo=\"" + e(dc.getMotivo()) + "\" FolioSustitucion=\"" + e(dc.getFolioSustitucion()) + "\"")
                        + "><Folios><UUID>" + e(clave) + "</UUID><EstatusUUID>201</EstatusUUID></Folios>"
                        + "<FechaSolicitud>" + e(raiz.getAttribute("Fecha")) + "</FechaSolicitud></Acuse>";
                resp.put("mensajeError", "");
                resp.put("acuseB64", Base64.getEncoder().encodeToString(acuse.getBytes(StandardCharsets.UTF_8)));
                resp.put("statusSAT", "Cancelado");
                resp.put("esCancelable", "Cancelable sin aceptación");
                resp.put("estatusCancelacion", "Cancelado sin aceptación");
                canc.setProperty(clave, fecha + "|" + rfc);
                ServidorSustituto.guarda(archivo, canc);
            }
            r.setAcuseB64(Base64.getEncoder().encodeToString(new Gson().toJson(resp).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            r.setError(new RespuestaCancelarCfdi.Error());
            r.getError().setMensaje(ex.getMessage() == null ? ex.toString() : ex.getMessage());
        }
        return ServidorSustituto.jaxb(r);
    }

    /** La llave publica del certificado X509 que trae el KeyInfo de la firma. */
    private static PublicKey llave(Document doc) throws KeySelectorException {
        NodeList certs = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate");
        if (certs.getLength() == 0) {
            throw new KeySelectorException("La firma no trae certificado X509 en KeyInfo");
        }
        try {
            return java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(
                    Base64.getMimeDecoder().decode(certs.item(0).getTextContent().trim()))).getPublicKey();
        } catch (Exception ex) {
            throw new KeySelectorException(ex);
        }
    }

    private static String e(String s) {
        return StringEscapeUtils.escapeXml10(s == null ? "" : s);
    }

    /** {password, saldoTimbres, saldoPublicaciones} del usuario, o null si no existe o la contrasena no coincide. */
    private static synchronized String[] usuario(String usuario, String password) {
        try {
            String v = ServidorSustituto.lee(ServidorSustituto.datos.resolve("usuarios.properties")).getProperty(usuario == null ? "" : usuario);
            String[] c = v == null ? null : v.split("\\|");
            return c != null && c.length == 3 && c[0].equals(password) ? c : null;
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void guardaUsuario(String usuario, String[] c) throws java.io.IOException {
        Path archivo = ServidorSustituto.datos.resolve("usuarios.properties");
        Properties p = ServidorSustituto.lee(archivo);
        p.setProperty(usuario, String.join("|", c));
        ServidorSustituto.guarda(archivo, p);
    }
}
