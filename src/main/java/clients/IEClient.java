/*
 * Calls four endpoints under /InfoSystems2000/servicesrs/InfoService on a configurable host and
 * port. There is a GET test that returns raw text, and three JSON POSTs (info, cntrl, validate)
 * that send a PInfo, PControl or PValidate. The port is kept as a String and concatenated into the
 * URL as given. Each POST method builds its own Client and reads the reply as a Respuesta. It
 * copies the reply's cadena into the DATA section of a new RESPUESTA. On a ProcessingException it
 * instead fills GENERAL with an ERROR numbered 404, a process name and a message, with no help
 * text. Every method closes its Client in a finally block.
 */
package clients;

import com.c2k.rs.ERROR;
import com.c2k.rs.RESPUESTA;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

import pojos.PControl;
import pojos.PInfo;
import pojos.PValidate;
import pojos.Respuesta;

public class IEClient 
{

    private String host;
    /**
     * The port is not parsed or checked here; whatever string is stored goes straight into each
     * URL.
     */
    private String puerto;

    public IEClient() {
        this.host = "localhost";
        this.puerto = "8080";
    }

    public IEClient(String host, String puerto) {
        this.host = host;
        this.puerto = puerto;
    }

    /**
     * Any exception is only printed, so the caller gets an empty string when the test call fails;
     * a successful reply is also written to standard output.
     */
    public String enviarInformacionGET() {
        String respuesta = "";
        // A Client is created per call and closed in finally, so no connection state is shared
        // between calls.
        Client cliente = ClientBuilder.newClient();
        try {
            String URL = "http://" + this.host + ":" + this.puerto + "/InfoSystems2000/servicesrs/InfoService/test";

            WebTarget target = cliente.target(URL);
            respuesta = target.request().get(String.class);
            System.out.println(respuesta);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cliente.close();
        }
        return respuesta;
    }

    /**
     * Sends a PInfo and returns the normalized cadena in DATA, or an ERROR in GENERAL when the
     * request cannot be processed.
     */
    public RESPUESTA registraInfo(PInfo peticion) {
        RESPUESTA respuesta = new RESPUESTA();
        Client cliente = ClientBuilder.newClient();
        try {
            String URL = "http://" + this.host + ":" + this.puerto + "/InfoSystems2000/servicesrs/InfoService/info";

            WebTarget target = cliente.target(URL);
            Respuesta res = target.request().post(Entity.entity(peticion, MediaType.APPLICATION_JSON), Respuesta.class);
            // an "ok" answer in any case is normalized to "OK"
            String valor = res.getCadena().equalsIgnoreCase("ok") ? res.getCadena().toUpperCase() : res.getCadena();
            // On success GENERAL is left as the new RESPUESTA created it, and only DATA receives
            // the value.
            respuesta.getDATA().setValue(valor);
        } catch (ProcessingException e) {
            ERROR err = new ERROR();
            err.setNumero(404);
            err.setProceso("RegistraInfo");
            // A message equal to "Already connected", ignoring case, is replaced by a fixed
            // service-unavailable text; any other message is copied as it is.
            if (e.getMessage().equalsIgnoreCase("Already connected")) {
                err.setValue("No se encuentra disponible el servicio de registro de estadisticos.");
            } else {
                err.setValue(e.getMessage());
            }
            respuesta.getGENERAL().setERROR(err);
        } finally {
            cliente.close();
        }
        return respuesta;
    }

    /**
     * Same request and error pattern as registraInfo, but it posts a PControl to the cntrl
     * endpoint.
     */
    public RESPUESTA getSerieControl(PControl control){
        RESPUESTA respuesta = new RESPUESTA();
        Client cliente = ClientBuilder.newClient();
        try 
        {
            String URL = "http://" + this.host + ":" + this.puerto + "/InfoSystems2000/servicesrs/InfoService/cntrl";
            
            WebTarget target = cliente.target(URL);
            Respuesta res = target.request().post(Entity.entity(control, MediaType.APPLICATION_JSON), Respuesta.class);
            // For example "Ok" becomes "OK", while "error" is kept unchanged.
            String valor = res.getCadena().equalsIgnoreCase("ok") ? res.getCadena().toUpperCase() : res.getCadena();
            respuesta.getDATA().setValue(valor);
        }
        catch (ProcessingException e) {
            ERROR err = new ERROR();
            err.setNumero(404);
            err.setProceso("getSerieControl");
            if (e.getMessage().equalsIgnoreCase("Already connected")) {
                err.setValue("No se encuentra disponible el servicio de obtencion del Control de Serie.");
            } else {
                err.setValue(e.getMessage());
            }
            respuesta.getGENERAL().setERROR(err);
        } finally {
            cliente.close();
        }
        return respuesta;
    }
    
    
    /**
     * Same pattern again, posting a PValidate to the validate endpoint; its error text names
     * device validation.
     */
    public RESPUESTA validaDispositivo(PValidate validate){
        RESPUESTA respuesta = new RESPUESTA();
        Client cliente = ClientBuilder.newClient();
        try 
        {
            String URL = "http://" + this.host + ":" + this.puerto + "/InfoSystems2000/servicesrs/InfoService/validate";
            
            WebTarget target = cliente.target(URL);
            Respuesta res = target.request().post(Entity.entity(validate, MediaType.APPLICATION_JSON), Respuesta.class);
            String valor = res.getCadena().equalsIgnoreCase("ok") ? res.getCadena().toUpperCase() : res.getCadena();
            respuesta.getDATA().setValue(valor);
        }
        catch (ProcessingException e) {
            ERROR err = new ERROR();
            err.setNumero(404);
            err.setProceso("validaDispositivo");
            // Only the message text tells a connection failure apart here; every
            // ProcessingException still gets number 404.
            if (e.getMessage().equalsIgnoreCase("Already connected")) {
                err.setValue("No se encuentra disponible el servicio de validaciÃ³n del dispositivo.");
            } else {
                err.setValue(e.getMessage());
            }
            respuesta.getGENERAL().setERROR(err);
        } finally {
            cliente.close();
        }
        return respuesta;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPuerto() {
        return puerto;
    }

    /**
     * Changing the port affects only later calls, because each method builds its URL when it runs.
     */
    public void setPuerto(String puerto) {
        this.puerto = puerto;
    }

}
