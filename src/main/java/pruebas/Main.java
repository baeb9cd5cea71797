/*
 * Reads a fixed XML file under Temporal as UTF-8, passes its text to previsualizaCfdi32 on the
 * DocumentosSingleton instance and prints the returned string. On failure the exception is printed
 * and nothing is output.
 */
package pruebas;

import com.c2k.contextos.DocumentosSingleton;
import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Main {
    public static void main(String[] args) {
        String html = "";
        try {

            html = DocumentosSingleton.getUnicaInstancia().previsualizaCfdi32(new String(Files.readAllBytes(Paths.get("Temporal/000010_0193B2EF-82DF-481F-92E6-34D8AB1F849D.xml")), StandardCharsets.UTF_8));
            System.out.println("->" + html);
        } catch (ExceptionPocoEsperada | IOException e) {
            e.printStackTrace();
        }
    }
}
