/*
 * Builds a multipart MIME message with a UTF-8 text part and an optional file attachment,
 * addressed from semicolon-separated lists. It sends the message through the SMTP host and port
 * taken from DiccionarioSingleton. direcciones parses every address list before anything is sent.
 */
package com.c2k.mail;

import com.c2k.contextos.DiccionarioSingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Envia los correos de alerta por SMTP al servidor que indica DiccionarioSingleton.
 */
public class MailC2K {

    /**
     * Listas de direcciones separadas por ';' (las vacias se omiten); adjunta rutaArchivo cuando
     * existe. Los errores se imprimen.
     */
    public void EnviaCorreoNuevo(String de, String nombreDe, String para, String asunto, String rutaArchivo, String cuerpo, String cc, String cco) {
        // Any failure, including a malformed address or an unreachable server, lands in the catch
        // below. Callers never see an exception and get no sign that the mail was not sent.
        try {
            Properties props = new Properties();
            // Host and port are read on every call, so a change in DiccionarioSingleton applies to
            // the next mail.
            props.put("mail.smtp.host", DiccionarioSingleton.getUnicaInstancia().getSmtpHost());
            props.put("mail.smtp.port", DiccionarioSingleton.getUnicaInstancia().getSmtpPuerto());
            MimeMessage msg = new MimeMessage(Session.getInstance(props));
            msg.setFrom(new InternetAddress(de, nombreDe, "UTF-8"));
            msg.setRecipients(Message.RecipientType.TO, direcciones(para));
            msg.setRecipients(Message.RecipientType.CC, direcciones(cc));
            msg.setRecipients(Message.RecipientType.BCC, direcciones(cco));
            msg.setSubject(asunto, "UTF-8");
            MimeMultipart partes = new MimeMultipart();
            MimeBodyPart texto = new MimeBodyPart();
            texto.setText(cuerpo, "UTF-8");
            partes.addBodyPart(texto);
            // A null, empty or nonexistent path is skipped silently, and the mail goes out with
            // the text part only.
            if (rutaArchivo != null && !rutaArchivo.isEmpty() && new File(rutaArchivo).exists()) {
                MimeBodyPart adjunto = new MimeBodyPart();
                adjunto.attachFile(rutaArchivo);
                partes.addBodyPart(adjunto);
            }
            msg.setContent(partes);
            Transport.send(msg);
        } catch (Exception e) {
            System.out.println("No se pudo enviar el correo '" + asunto + "': " + e);
            e.printStackTrace();
        }
    }

    /**
     * Splits on ';' and trims each entry, so a list like 'x; ;y' gives two entries and null gives
     * an empty array. Each entry is parsed by InternetAddress, which throws on a malformed one.
     */
    private InternetAddress[] direcciones(String lista) throws Exception {
        List<InternetAddress> res = new ArrayList<>();
        if (lista != null) {
            for (String d : lista.split(";")) {
                if (!d.trim().isEmpty()) {
                    res.add(new InternetAddress(d.trim()));
                }
            }
        }
        return res.toArray(new InternetAddress[0]);
    }
}
