// Sustituto del servidor de Documentos Digitales (http://<host>:<puerto>/AdminWeb/): servicio SOAP AdminCom
// y REST DDService/recontabiliza. Archivo por empresa en <datos>/docsdig/<empresa>/: cfds.properties
// (uuid=emisor|receptor|total|serie|folio|poliza), <uuid>.xml, <uuid>.pdf y cuentas.properties.
package sustituto;

import com.c2k.interfaz.respuesta.ERROR;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pojos.ComunicaDocs;

public class DocumentosDigitales {

    static String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa) {
        return ejecuta("cargaCFD", () -> carga(xml, pdf, bValida, idEmpresa, false));
    }

    /** Como cargaCFD, pero devuelve el renglon CSV del CFD (Base64) y en saldo los CFD de la empresa. */
    static String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa) {
        return ejecuta("pideYCargaCFDs", () -> carga(xml, pdf, bValida, idEmpresa, true));
    }

    static String polizaCFD(String[] UUID, String sPoliza, String idEmpresa) {
        return ejecuta("polizaCFD", () -> {
            Properties cfds = cfds(idEmpresa);
            List<String> lista = UUID == null ? new ArrayList<>() : Arrays.asList(UUID);
            List<String> faltan = lista.stream().filter(u -> !cfds.containsKey(u)).collect(Collectors.toList());
            if (lista.isEmpty() || !faltan.isEmpty()) {
                throw new Exception("No existen en la empresa " + idEmpresa + " los CFD: " + faltan);
            }
            ponPoliza(cfds, lista, sPoliza, idEmpresa);
            return respuesta(lista.size() + " CFD asociados a la poliza " + sPoliza, "" + lista.size(), null);
        });
    }

    /** sistema CF2/B2: los CFD sin poliza; CF2V2/B2V2: los de la serie y folio que llega en usuario. */
    static String seleccionaCFDs(String usuario, String idEmpresa, String sistema) {
        return ejecuta("seleccionaCFDs", () -> {
            if (sistema == null || !sistema.matches("(CF2|B2)(V2)?")) {
                throw new Exception("Sistema no admitido: " + sistema);
            }
            Properties cfds = cfds(idEmpresa);
            StringBuilder csv = new StringBuilder();
            int n = 0;
            for (String u : new TreeSet<>(cfds.stringPropertyNames())) {
                String[] c = cfd(cfds, u);
                if (sistema.endsWith("V2") ? (c[3] + c[4]).startsWith(usuario == null ? "" : usuario) : c[5].isEmpty()) {
                    csv.append(linea(u, c));
                    n++;
                }
            }
            return respuesta(b64(csv.toString()), "" + n, null);
        });
    }

    /** DATA = la consulta que el task agrega a AdminCFDI.xhtml; ALERTA con los que no existen. */
    static String consultaCFDs(String[] UUID, String idEmpresa) {
        return ejecuta("consultaCFDs", () -> {
            Properties cfds = cfds(idEmpresa);
            List<String> lista = UUID == null ? new ArrayList<>() : Arrays.asList(UUID);
            List<String> hay = lista.stream().filter(cfds::containsKey).collect(Collectors.toList());
            if (hay.isEmpty()) {
                throw new Exception("Ninguno de los CFD existe en la empresa " + idEmpresa);
            }
            List<String> faltan = new ArrayList<>(lista);
            faltan.removeAll(hay);
            return respuesta("?empresa=" + idEmpresa + "&uuid=" + String.join(",", hay), "" + hay.size(),
                    faltan.isEmpty() ? null : "No existen en la empresa: " + String.join(", ", faltan));
        });
    }

    static String pdfCFD(String UUID, String idEmpresa) {
        return ejecuta("pdfCFD", () -> {
            if (!cfds(idEmpresa).containsKey(UUID)) {
                throw new Exception("No existe el CFD " + UUID + " en la empresa " + idEmpresa);
            }
            if (!Files.exists(carpeta(idEmpresa).resolve(UUID + ".pdf"))) {
                throw new Exception("El CFD " + UUID + " no tiene PDF");
            }
            return respuesta("docsdig/" + idEmpresa + "/" + UUID + ".pdf", "", null);
        });
    }

    static String actualizaCtas(String[] nombre, String[] cuenta, String idEmpresa) {
        return ejecuta("actualizaCtas", () -> {
            Path archivo = carpeta(idEmpresa).resolve("cuentas.properties");
            Properties ctas = ServidorSustituto.lee(archivo);
            int n = 0;
            for (int i = 0; nombre != null && cuenta != null && i < Math.min(nombre.length, cuenta.length); i++) {
                if (nombre[i] != null && cuenta[i] != null) {
                    ctas.setProperty(nombre[i], cuenta[i]);
                    n++;
                }
            }
            if (n == 0) {
                throw new Exception("Sin productos y cuentas que actualizar.");
            }
            ServidorSustituto.guarda(archivo, ctas);
            return respuesta(n + " cuentas actualizadas", "" + ctas.size(), null);
        });
    }

    /** Quita de la poliza (referencia, con o sin "|tipo") los CFD indicados, o todos si no se indica ninguno. */
    static String borrarPolizaCFD(String[] UUID, String sPoliza, String idEmpresa) {
        return ejecuta("borrarPolizaCFD", () -> {
            Properties cfds = cfds(idEmpresa);
            List<String> en = enPoliza(cfds, sPoliza);
            List<String> lista = UUID == null || UUID.length == 0 ? en : Arrays.asList(UUID);
            List<String> quitar = lista.stream().filter(en::contains).collect(Collectors.toList());
            if (quitar.isEmpty()) {
                throw new Exception("La poliza " + sPoliza + " no tiene esos CFD en la empresa " + idEmpresa);
            }
            ponPoliza(cfds, quitar, "", idEmpresa);
            List<String> ajenos = new ArrayList<>(lista);
            ajenos.removeAll(quitar);
            return respuesta(quitar.size() + " CFD desasociados de la poliza " + sPoliza, "" + quitar.size(),
                    ajenos.isEmpty() ? null : "No pertenecen a la poliza: " + String.join(", ", ajenos));
        });
    }

    static String listaEmpresas() {
        return ejecuta("listaEmpresas", () -> {
            try (Stream<Path> l = Files.list(ServidorSustituto.datos.resolve("docsdig"))) {
                List<String> emp = l.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
                return respuesta(String.join("|", emp), "" + emp.size(), null);
            }
        });
    }

    static String buscaCFDI(String usuario, String pass, String idEmpresa, String sUUID) {
        return ejecuta("buscaCFDI", () -> {
            Properties cfds = cfds(idEmpresa);
            if (!cfds.containsKey(sUUID)) {
                throw new Exception("No existe el CFDI " + sUUID + " en la empresa " + idEmpresa);
            }
            return respuesta(linea(sUUID, cfd(cfds, sUUID)).trim(), "1", null);
        });
    }

    /** idEmpresa llega como "empresa" o, desde CargaCFD con referencia, "empresa-B64(ref|tipo)-B64(uuid)". */
    private static String carga(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa, boolean csv) throws Exception {
        if (xml == null || xml.length == 0) {
            throw new Exception("No se recibio el XML del CFD.");
        }
        String[] partes = (idEmpresa == null ? "" : idEmpresa).split("-");
        String emp = partes[0];
        Properties cfds = cfds(emp);
        Document doc = ServidorSustituto.xml(xml);
        String uuid = atributo(doc, "TimbreFiscalDigital", "UUID");
        if (uuid.isEmpty()) {
            throw new Exception("El XML no es un CFDI timbrado (sin TimbreFiscalDigital/UUID).");
        }
        if (bValida && cfds.containsKey(uuid)) {
            throw new Exception("El CFD " + uuid + " ya esta cargado en la empresa " + emp);
        }
        String poliza = partes.length == 3 ? new String(Base64.getMimeDecoder().decode(partes[1]), StandardCharsets.UTF_8)
                : cfds.containsKey(uuid) ? cfd(cfds, uuid)[5] : "";
        String[] c = {atributo(doc, "Emisor", "rfc"), atributo(doc, "Receptor", "rfc"), atributo(doc, "Comprobante", "total"),
            atributo(doc, "Comprobante", "serie"), atributo(doc, "Comprobante", "folio"), poliza};
        cfds.setProperty(uuid, String.join("|", c));
        Path dir = Files.createDirectories(carpeta(emp));
        Files.write(dir.resolve(uuid + ".xml"), xml);
        if (pdf != null) {
            Files.write(dir.resolve(uuid + ".pdf"), pdf);
        }
        ServidorSustituto.guarda(dir.resolve("cfds.properties"), cfds);
        if (!csv) {
            return respuesta("docsdig/" + emp + "/" + uuid + ".xml", "" + cfds.size(), null);
        }
        return respuesta(b64(linea(uuid, c)), "" + cfds.size(), null);
    }

    private static String atributo(Document doc, String elemento, String nombre) {
        Element e = (Element) doc.getElementsByTagNameNS("*", elemento).item(0);
        if (e == null) {
            return "";
        }
        String v = e.getAttribute(nombre);
        return v.isEmpty() ? e.getAttribute(Character.toUpperCase(nombre.charAt(0)) + nombre.substring(1)) : v;
    }

    private static Path carpeta(String emp) throws Exception {
        if (emp == null || !emp.matches("\\w+")) {
            throw new Exception("Id de empresa no valido: " + emp);
        }
        return ServidorSustituto.datos.resolve("docsdig").resolve(emp);
    }

    private static Properties cfds(String emp) throws Exception {
        return ServidorSustituto.lee(carpeta(emp).resolve("cfds.properties"));
    }

    private static String[] cfd(Properties cfds, String uuid) {
        return cfds.getProperty(uuid).split("\\|", 6);
    }

    private static void ponPoliza(Properties cfds, List<String> uuids, String poliza, String emp) throws Exception {
        for (String u : uuids) {
            String[] c = cfd(cfds, u);
            c[5] = poliza;
            cfds.setProperty(u, String.join("|", c));
        }
        ServidorSustituto.guarda(carpeta(emp).resolve("cfds.properties"), cfds);
    }

    private static List<String> enPoliza(Properties cfds, String ref) {
        return new TreeSet<>(cfds.stringPropertyNames()).stream().filter(u -> {
            String p = cfd(cfds, u)[5];
            return !p.isEmpty() && (p.equals(ref) || p.startsWith(ref + "|"));
        }).collect(Collectors.toList());
    }

    /** Renglon CSV: UUID,RFC emisor,RFC receptor,total,serie,folio,poliza */
    private static String linea(String uuid, String[] c) {
        return uuid + "," + String.join(",", c) + "\n";
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String respuesta(String valor, String saldo, String alerta) throws Exception {
        RESPUESTA r = new RESPUESTA();
        r.getDATA().setValue(valor);
        r.getDATA().setSaldo(saldo);
        r.getGENERAL().setALERTA(alerta);
        return new SerializacionXmlTareas().SerializaRespuesta(r);
    }

    /** Lo que el servicio rechaza o no puede hacer se contesta como RESPUESTA con ERROR, nunca como fault. */
    private static String ejecuta(String proceso, Callable<String> op) {
        try {
            return op.call();
        } catch (Exception e) {
            ERROR err = new ERROR();
            err.setNumero(-1);
            err.setProceso("AdminCom." + proceso);
            err.setValue(e.getMessage() == null ? e.toString() : e.getMessage());
            RESPUESTA r = new RESPUESTA();
            r.getGENERAL().setERROR(err);
            try {
                return new SerializacionXmlTareas().SerializaRespuesta(r);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * La clase que Axis publica como AdminCom. Sin lambdas ni concatenaciones: Axis 1.4 lee el bytecode de
     * la clase del servicio (nombres de parametros) y no entiende las entradas invokedynamic.
     */
    public static class AdminCom {

        public String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa) {
            return DocumentosDigitales.cargaCFD(xml, pdf, bValida, idEmpresa);
        }

        public String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa) {
            return DocumentosDigitales.pideYCargaCFDs(xml, pdf, bValida, idEmpresa);
        }

        public String polizaCFD(String[] UUID, String sPoliza, String idEmpresa) {
            return DocumentosDigitales.polizaCFD(UUID, sPoliza, idEmpresa);
        }

        public String seleccionaCFDs(String usuario, String idEmpresa, String sistema) {
            return DocumentosDigitales.seleccionaCFDs(usuario, idEmpresa, sistema);
        }

        public String consultaCFDs(String[] UUID, String idEmpresa) {
            return DocumentosDigitales.consultaCFDs(UUID, idEmpresa);
        }

        public String pdfCFD(String UUID, String idEmpresa) {
            return DocumentosDigitales.pdfCFD(UUID, idEmpresa);
        }

        public String actualizaCtas(String[] nombre, String[] cuenta, String idEmpresa) {
            return DocumentosDigitales.actualizaCtas(nombre, cuenta, idEmpresa);
        }

        public String borrarPolizaCFD(String[] UUID, String sPoliza, String idEmpresa) {
            return DocumentosDigitales.borrarPolizaCFD(UUID, sPoliza, idEmpresa);
        }

        public String listaEmpresas() {
            return DocumentosDigitales.listaEmpresas();
        }

        public String buscaCFDI(String usuario, String pass, String idEmpresa, String sUUID) {
            return DocumentosDigitales.buscaCFDI(usuario, pass, idEmpresa, sUUID);
        }
    }

    /** REST de Documentos Digitales: los CFD de la poliza (referencia) en CSV Base64. */
    @javax.ws.rs.Path("DDService")
    public static class DDService {

        @POST
        @javax.ws.rs.Path("recontabiliza")
        @Consumes(MediaType.APPLICATION_JSON)
        @Produces(MediaType.APPLICATION_JSON)
        public com.c2k.rs.RESPUESTA recontabiliza(ComunicaDocs comunica) {
            com.c2k.rs.RESPUESTA r = new com.c2k.rs.RESPUESTA();
            try {
                Properties cfds = cfds("" + comunica.getIdempresa());
                List<String> en = enPoliza(cfds, comunica.getReferencia());
                if (en.isEmpty()) {
                    throw new Exception("La poliza " + comunica.getReferencia() + " no tiene CFD en la empresa " + comunica.getIdempresa());
                }
                r.getDATA().setValue(b64(en.stream().map(u -> linea(u, cfd(cfds, u))).collect(Collectors.joining())));
                r.getDATA().setSaldo("" + en.size());
            } catch (Exception e) {
                com.c2k.rs.ERROR err = new com.c2k.rs.ERROR();
                err.setNumero(-1);
                err.setProceso("DDService.recontabiliza");
                err.setValue(e.getMessage());
                err.setAyuda("Verifique la empresa y la referencia de la poliza");
                r.getGENERAL().setERROR(err);
            }
            return r;
        }
    }
}
