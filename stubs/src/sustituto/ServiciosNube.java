// Sustituto de los servicios en linea de Control2000: SOAP /c2kNube/ServiciosAdministrados (consultaDatos) y
// REST /InfoSystems2000/servicesrs/InfoService (test, info, cntrl, validate). Contratos en
// <datos>/contratos.properties (referencia=datos del contrato); estadisticos en <datos>/estadisticos.csv.
package sustituto;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Date;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import pojos.PControl;
import pojos.PInfo;
import pojos.PValidate;
import pojos.Respuesta;

public class ServiciosNube {

    /** La clase que Axis publica como ServiciosAdministrados (sin concatenaciones: Axis 1.4 lee su bytecode). */
    public static class ServiciosAdministrados {

        /** Los datos del contrato de la referencia arg0 (los demas argumentos no se usan). */
        public String consultaDatos(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7)
                throws java.io.IOException {
            return contrato(arg0);
        }
    }

    static String contrato(String referencia) throws java.io.IOException {
        String c = ServidorSustituto.lee(ServidorSustituto.datos.resolve("contratos.properties")).getProperty(referencia == null ? "" : referencia);
        return c != null ? c : "No existe contrato para la referencia " + referencia;
    }

    @javax.ws.rs.Path("InfoService")
    public static class InfoService {

        private static Path estadisticos() {
            return ServidorSustituto.datos.resolve("estadisticos.csv");
        }

        @GET
        @javax.ws.rs.Path("test")
        @Produces(MediaType.TEXT_PLAIN)
        public String test() throws java.io.IOException {
            long n = Files.exists(estadisticos()) ? Files.readAllLines(estadisticos()).size() : 0;
            return "InfoSystems2000 (sustituto) en servicio; estadisticos registrados: " + n;
        }

        @POST
        @javax.ws.rs.Path("info")
        @Consumes(MediaType.APPLICATION_JSON)
        @Produces(MediaType.APPLICATION_JSON)
        public Respuesta info(PInfo p) throws java.io.IOException {
            String linea = String.join("|", String.valueOf(new Date().getTime()), p.getSISTEMA(), p.getVERSION(), p.getMODULO(),
                    p.getSUBMODULO(), p.getFUNCIONALIDAD(), p.getNUMERO_DISPOSITIVO()) + "\n";
            synchronized (InfoService.class) {
                Files.write(estadisticos(), linea.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            return respuesta("ok");
        }

        /** Control de serie (licencia): el sustituto siempre lo rechaza. */
        @POST
        @javax.ws.rs.Path("cntrl")
        @Consumes(MediaType.APPLICATION_JSON)
        @Produces(MediaType.APPLICATION_JSON)
        public Respuesta cntrl(PControl c) {
            return respuesta("Rechazado: la serie " + c.getSERIE() + " no tiene control valido en este servidor");
        }

        /** Validacion de dispositivo (licencia): el sustituto siempre la rechaza. */
        @POST
        @javax.ws.rs.Path("validate")
        @Consumes(MediaType.APPLICATION_JSON)
        @Produces(MediaType.APPLICATION_JSON)
        public Respuesta validate(PValidate v) {
            return respuesta("Rechazado: el dispositivo " + v.getNUMERO_DISPOSITIVO() + " no esta autorizado para " + v.getSISTEMA());
        }

        private static Respuesta respuesta(String cadena) {
            Respuesta r = new Respuesta();
            r.setCadena(cadena);
            return r;
        }
    }
}
