/*
 * Tests EnviaExcepcion by letting it send real mail to the sustituto's SMTP listener on the fixed
 * port. The sustituto stores each message as a numbered .eml file under correos/ in the temporary
 * folder. The test parses those files with JavaMail and checks subject, sender, recipients, body
 * text and attachments. Each test gets a new folder and sustituto, so its first message is 1.eml.
 */
package com.c2k.mail;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sustituto.ServidorSustituto;

/** Los correos llegan al SMTP del sustituto en el puerto de C2kTareas.properties (2525). */
public class EnviaExcepcionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ServidorSustituto sustituto;

    @Before
    public void inicia() throws Exception {
        int http;
        // Binding port 0 finds a free HTTP port; the socket closes at once so the sustituto can
        // take it.
        try (ServerSocket s = new ServerSocket(0)) {
            http = s.getLocalPort();
        }
        // SMTP must be 2525 because that is the port the mail properties name.
        sustituto = ServidorSustituto.iniciar(http, 2525, tmp.getRoot().toPath());
    }

    @After
    public void detiene() throws Exception {
        sustituto.detener();
    }

    private MimeMessage correo(int n) throws Exception {
        // n is the 1-based order in which messages arrived.
        try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "correos/" + n + ".eml"))) {
            // The session comes from system properties and is used only to parse the stored file.
            return new MimeMessage(Session.getInstance(System.getProperties()), in);
        }
    }

    private String direcciones(MimeMessage m, RecipientType tipo) throws Exception {
        // Arrays.toString gives the "[a, b]" form that the assertions compare literally.
        return Arrays.toString(m.getRecipients(tipo));
    }

    @Test
    public void excepcionPocoEsperadaLlegaConAdjunto() throws Exception {
        File adjunto = tmp.newFile("acuse.xml");
        Files.write(adjunto.toPath(), "<acuse/>".getBytes());
        // Sends document 7 with an RFC, the exception, an attachment path and an extra message.
        new EnviaExcepcion().enviaExcepcionPocoEsp(7, "AAA010101AAA", new IllegalStateException("sin red"), adjunto.getPath(), "informacion");
        MimeMessage m = correo(1);
        assertTrue(m.getSubject().startsWith("Excepcion Poco Esperada en IESJ el dia "));
        assertEquals("Alfa <dev.alfa@empresa.example>", m.getFrom()[0].toString());
        assertEquals("[dev.alfa@empresa.example, dev.beta@empresa.example]", direcciones(m, RecipientType.TO));
        // The first body part is the text and the second is the attachment with its original name
        // and bytes.
        Multipart partes = (Multipart) m.getContent();
        String cuerpo = (String) partes.getBodyPart(0).getContent();
        assertTrue(cuerpo.contains("RFC: AAA010101AAA") && cuerpo.contains("Documento: 7, el Mensaje Exception es: informacion"));
        assertTrue(cuerpo.contains("IllegalStateException: sin red"));
        Part p = partes.getBodyPart(1);
        assertEquals("acuse.xml", p.getFileName());
        assertEquals("<acuse/>", new String(p.getInputStream().readAllBytes()));
    }

    @Test
    public void excepcionDataBaseEligeDestinatarios() throws Exception {
        // The last argument selects recipients: 58 sends To three database addresses and 3 to only
        // the first, with the same two developers in Cc both times.
        new EnviaExcepcion().enviaExcepcionDataBase(1, "AAA010101AAA", new Exception("bd"), "", "x", 58);
        new EnviaExcepcion().enviaExcepcionDataBase(2, "AAA010101AAA", new Exception("bd"), "", "x", 3);
        String cc = "[dev.alfa@empresa.example, dev.beta@empresa.example]";
        assertEquals("[db.gamma@empresa.example, db.delta@empresa.example, db.epsilon@empresa.example]", direcciones(correo(1), RecipientType.TO));
        assertEquals(cc, direcciones(correo(1), RecipientType.CC));
        assertEquals("[db.gamma@empresa.example]", direcciones(correo(2), RecipientType.TO));
        assertEquals(cc, direcciones(correo(2), RecipientType.CC));
        // The empty attachment path leaves the message with a single body part.
        assertEquals(1, ((Multipart) correo(2).getContent()).getCount());
    }
}
