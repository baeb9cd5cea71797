// Sustituto (stand-in) de los servidores remotos que nombra el codigo, en un solo puerto HTTP:
// Documentos Digitales (AdminWeb), c2kNube, InfoSystems2000, el servicio de timbrado (TimbrarCFDIV3),
// mas el servidor SMTP al que MailC2K envia las alertas. Estado guardado en la carpeta de datos.
package sustituto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.AxisServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.subethamail.smtp.MessageHandler;
import org.subethamail.smtp.server.SMTPServer;
import org.w3c.dom.Document;

/**
 * Runs every SOAP and REST endpoint in one Jetty server on a single HTTP port, answering from
 * properties and files in the data folder rather than from remote systems. Its SMTP listener
 * accepts every message and only saves it as a numbered .eml file under correos, relaying nothing
 * to any recipient.
 */
public class ServidorSustituto {

    /** Carpeta de datos del sustituto en marcha (los servicios Axis y Jersey se crean por peticion). */
    static Path datos;
    private Server jetty;
    private SMTPServer smtp;

    /** Servicios SOAP: nombre (ultimo segmento de la ruta), namespace, clase, metodos. */
    private static final String[][] SOAP = {
        {"AdminCom", "http://wsdl", "DocumentosDigitales$AdminCom", "*"},
        {"ServiciosAdministrados", "http://wsdl/", "ServiciosNube$ServiciosAdministrados", "consultaDatos"},
        {"TimbrarCfdi32", "http://TimbrarCFDIV3.control2000", "ServicioTimbrado$Servicios", "timbraCFDI testTimbraCFDI consultaSaldoDeTimbres"},
        {"CancelarCfdi32", "http://CancelarCFDIV3.control2000", "ServicioTimbrado$Servicios", "cancelaCfdi cancelaCfdiTest"},
        {"PublicarCfdi32", "http://TimbrarCFDIV3.control2000", "ServicioTimbrado$Servicios", "consultaSaldoDePublicaciones"}};

    public static ServidorSustituto iniciar(int puertoHttp, int puertoSmtp, Path datos) throws Exception {
        Files.createDirectories(datos.resolve("correos"));
        Files.createDirectories(datos.resolve("docsdig"));
        for (String f : new String[] {"usuarios.properties", "contratos.properties"}) {
            Path muestra = Paths.get("stubs", "datos", f);
            if (Files.exists(muestra) && !Files.exists(datos.resolve(f))) {
                Files.copy(muestra, datos.resolve(f));
            }
        }
        ServidorSustituto.datos = datos;
        ServidorSustituto s = new ServidorSustituto();

        StringBuilder wsdd = new StringBuilder("<deployment xmlns='http://xml.apache.org/axis/wsdd/' xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
                + "<transport name='http'><requestFlow><handler type='java:org.apache.axis.handlers.http.URLMapper'/></requestFlow></transport>");
        for (String[] sv : SOAP) {
            wsdd.append("<service name='").append(sv[0]).append("' provider='java:RPC'><namespace>").append(sv[1])
                    .append("</namespace><parameter name='className' value='sustituto.").append(sv[2])
                    .append("'/><parameter name='allowedMethods' value='").append(sv[3]).append("'/></service>");
        }
        wsdd.append("</deployment>");
        ServletContextHandler ctx = new ServletContextHandler();
        AxisServer motor = new AxisServer(new FileProvider(new ByteArrayInputStream(wsdd.toString().getBytes(StandardCharsets.UTF_8))));
        motor.setName("Axis");   // AxisServlet toma el motor del contexto solo si se llama como el servlet
        ctx.setAttribute("AxisEngine", motor);
        ServletHolder axis = new ServletHolder("Axis", new AxisServlet());
        ctx.addServlet(axis, "/AdminWeb/services/*");
        ctx.addServlet(axis, "/c2kNube/*");
        ctx.addServlet(axis, "/TimbrarCFDIV3/services/*");
        ctx.addServlet(new ServletHolder(new ServletContainer(new ResourceConfig(DocumentosDigitales.DDService.class)
                .register(JacksonFeature.class))), "/AdminWeb/servicesrs/*");
        ctx.addServlet(new ServletHolder(new ServletContainer(new ResourceConfig(ServiciosNube.InfoService.class)
                .register(JacksonFeature.class))), "/InfoSystems2000/servicesrs/*");
        // Los XML y PDF archivados se descargan en las rutas relativas que devuelve AdminCom.
        ServletHolder archivos = new ServletHolder(new DefaultServlet());
        archivos.setInitParameter("resourceBase", datos.resolve("docsdig").toAbsolutePath().toString());
        archivos.setInitParameter("pathInfoOnly", "true");
        ctx.addServlet(archivos, "/AdminWeb/docsdig/*");
        s.jetty = new Server(puertoHttp);
        s.jetty.setHandler(ctx);
        s.jetty.start();

        s.smtp = new SMTPServer(mc -> new MessageHandler() {
            public void from(String de) {
            }

            public void recipient(String para) {
            }

            public void data(InputStream datosCorreo) throws java.io.IOException {
                guardaCorreo(datosCorreo);
            }

            public void done() {
            }
        });
        s.smtp.setPort(puertoSmtp);
        s.smtp.start();
        return s;
    }

    public void detener() throws Exception {
        try {
            smtp.stop();
        } finally {
            jetty.stop();
        }
    }

    /** Cada correo recibido queda como datos/correos/n.eml (n = 1, 2, ...). */
    private static synchronized void guardaCorreo(InputStream in) throws java.io.IOException {
        Path carpeta = datos.resolve("correos");
        try (java.util.stream.Stream<Path> l = Files.list(carpeta)) {
            Files.copy(in, carpeta.resolve((l.count() + 1) + ".eml"));
        }
    }

    static Properties lee(Path archivo) throws java.io.IOException {
        Properties p = new Properties();
        if (Files.exists(archivo)) {
            try (Reader r = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
                p.load(r);
            }
        }
        return p;
    }

    static void guarda(Path archivo, Properties p) throws java.io.IOException {
        Files.createDirectories(archivo.getParent());
        try (Writer w = Files.newBufferedWriter(archivo, StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
    }

    static Document xml(byte[] bytes) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    static String texto(Document doc) throws Exception {
        StringWriter sw = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
        return sw.toString();
    }

    /** Respuestas JAXB de los servicios de timbrado. */
    static String jaxb(Object o) {
        try {
            StringWriter sw = new StringWriter();
            JAXBContext.newInstance(o.getClass()).createMarshaller().marshal(o, sw);
            return sw.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 2525,
                Paths.get(args.length > 2 ? args[2] : "stubs/datos"));
        System.out.println("Sustituto en marcha");
    }
}
