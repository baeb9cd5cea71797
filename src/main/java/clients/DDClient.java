/*
 * Sends a ComunicaDocs document as JSON in a POST to the recontabiliza endpoint of a configurable
 * host and port, and returns the server's RESPUESTA. The host and puerto fields are read each time
 * the URL is built, so setter changes apply from the next call on. When the request fails with a
 * ProcessingException, the caller gets a fresh RESPUESTA whose GENERAL section holds an ERROR with
 * number 404, a process name, a message and help text.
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

import pojos.ComunicaDocs;

public class DDClient 
{
    private String host;
    private int puerto;

    public DDClient()
    {
        this.host = "localhost";
        this.puerto = 8080;
    }

    public DDClient(String host, int puerto) {
        this.host = host;
        this.puerto = puerto;
    }

    /**
     * The port text is parsed with Integer.parseInt, so a value such as "80a" throws
     * NumberFormatException from this constructor.
     */
    public DDClient(String host, String puerto) {
        this.host = host;
        this.puerto = Integer.parseInt(puerto);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPuerto() {
        return puerto;
    }

    public void setPuerto(int puerto) {
        this.puerto = puerto;
    }
    
    public RESPUESTA recontabiliza(ComunicaDocs comunica){
        // This empty RESPUESTA is what the method returns on failure, carrying only the error set
        // below; on success the server's reply replaces it.
        RESPUESTA respuesta = new RESPUESTA();
        // A new Client is built on every call and closed when the call ends.
        Client cliente = ClientBuilder.newClient();
        try
        {
            String URL = "http://" + host + ":" + puerto + "/AdminWeb/servicesrs/DDService/recontabiliza";

            WebTarget target = cliente.target(URL);
            respuesta = target.request().post(Entity.entity(comunica, MediaType.APPLICATION_JSON), RESPUESTA.class);
        }catch(ProcessingException e)
        {
            System.err.println("Entre al error");
            ERROR err = new ERROR();
            // The number 404 is set for every ProcessingException, whatever its actual cause.
            err.setNumero(404);
            err.setProceso("RecontabilizaciÃ³n DD");
            // "Already connected" is reported when the server cannot be reached
            if (e.getMessage().equalsIgnoreCase("Already connected")) 
            {
                err.setValue("El servidor de Documentos Digitales se encuentra apagado o no es posible conectarse a el");
            } else 
            {
                err.setValue(e.getMessage());
            }
            err.setAyuda("Verifique que el servidor de Documentos Digitales se encuentre encendido y que Contafiscal tenga bien integrado a Documentos Digitales");
            respuesta.getGENERAL().setERROR(err);
        }
        finally
        {
            cliente.close();
        }
        return respuesta;
    }
    
}
