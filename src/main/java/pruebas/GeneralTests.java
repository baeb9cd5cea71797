/*
 * Manual test harness whose main runs only printserver, which builds an IEClient for a fixed host
 * and port and calls enviarInformacionGET. Any exception it throws is printed rather than
 * propagated. The other helpers are not called from main. They encrypt a fixed string with
 * ChuyCifrado, construct a SellarPrincipal from local key and certificate paths plus a password,
 * and print the JVM's file.encoding property, its default charset and the charset an
 * InputStreamReader reports for a local file.
 */
package pruebas;

import clients.IEClient;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.firmar.SellarPrincipal;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class GeneralTests {
    public static void main(String[] args) throws ExceptionPocoEsperada {
        try {
            printserver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void chuyCifradoTest() throws ExceptionPocoEsperada {

        String valor = "CHANGE_ME";
        String cifrado = new ChuyCifrado().EDC2K2(valor, true);


        System.out.println("PASS = "+cifrado);


    }

    private static void generatePEMPFK() throws ExceptionPocoEsperada {

        String fullpathkey = "C:\\Users\\Usuario.Ejemplo\\Desktop\\C2K TESTS\\C2K TEST CURRENT\\Certificados\\EJEM\\xaxx010101000.key";
        String fullpathcer = "C:\\Users\\Usuario.Ejemplo\\Desktop\\C2K TESTS\\C2K TEST CURRENT\\Certificados\\EJEM\\xaxx010101000.cer";
        String passkey = "CHANGE_ME";

        new SellarPrincipal(fullpathkey, fullpathcer, passkey);

    }

    public static void printEncoding() throws IOException {
        String file_encoding = System.getProperty("file.encoding");
        Charset charset_encoding = Charset.defaultCharset();

        String pathfile = "C:\\Users\\Usuario.Ejemplo\\Desktop\\C2K TESTS\\C2K TEST CURRENT\\algo.txt";
        String inputstreamcharset;
        // try-with-resources closes the reader and its FileInputStream before printing. No charset
        // is passed, so getEncoding reports the platform default the reader was built with, not
        // anything read from the file.
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(pathfile))) {
            inputstreamcharset = reader.getEncoding();
        }

        System.out.println("[FILE ENCODING CHARSET] ->" + file_encoding);
        System.out.println("[DEFAULT JVM CHARSET] ->" + charset_encoding);
        System.out.println("[INPUTSTREAM CHARSET] ->" + inputstreamcharset);
    }

    public static void printserver(){

        IEClient ie = new IEClient("203.0.113.10","8080");
        ie.enviarInformacionGET();

    }
}
