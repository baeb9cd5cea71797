/*
 * Implements ServiciosAdministrados as an Axis client stub. Each public operation forwards its
 * eight strings to llamar. llamar creates a Call through the Stub base class and applies the
 * stub's cached endpoint and timeout. It then declares the parameters by position as xsd:string
 * with an xsd:string return and invokes the Call. Changing the endpoint through the stub's
 * endpoint-address property affects every later call, because llamar reads cachedEndpoint each
 * time.
 */
package wsdl;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;

/**
 * Stub SOAP (Axis, rpc/encoded) de ServiciosAdministrados: cada operacion es una Call al endpoint
 * del stub, que se cambia con _setProperty("javax.xml.rpc.service.endpoint.address", ...).
 */
public class ServiciosAdministradosServiceSoapBindingStub extends org.apache.axis.client.Stub implements wsdl.ServiciosAdministrados {

    /**
     * Operation names are qualified with this namespace, trailing slash included, and the service
     * must use the same string.
     */
    private static final String NS = "http://wsdl/";

    /**
     * A null service falls back to a new Axis Service; the URL is stored in the inherited
     * cachedEndpoint that llamar reads.
     */
    public ServiciosAdministradosServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this.service = service == null ? new org.apache.axis.client.Service() : service;
        this.cachedEndpoint = endpointURL;
    }

    /**
     * Invoca la operacion con sus ocho cadenas arg0..arg7; regresa la cadena que contesta el servicio.
     */
    private String llamar(String operacion, String... args) throws RemoteException {
        Call call;
        try {
            // The Call is created for each invocation, so its parameter list always starts empty.
            call = _createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            throw new org.apache.axis.AxisFault("No se pudo crear la Call", e);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        // The timeout is applied only when one was set on the stub; otherwise the Call keeps its
        // default.
        if (cachedTimeout != null) {
            call.setTimeout(cachedTimeout);
        }
        call.setOperationName(new QName(NS, operacion));
        // Names come from the position of each value: three values would give arg0, arg1 and arg2,
        // and the public methods always pass eight.
        for (int i = 0; i < args.length; i++) {
            call.addParameter("arg" + i, XMLType.XSD_STRING, String.class, ParameterMode.IN);
        }
        call.setReturnType(XMLType.XSD_STRING);
        // The reply is cast to String, so a reply of any other type ends in a ClassCastException.
        return (String) call.invoke((Object[]) args);
    }

    public java.lang.String verificarUsuarios(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException {
        return llamar("verificarUsuarios", arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public java.lang.String consultaDatos(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException {
        return llamar("consultaDatos", arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public java.lang.String verificarSistemas(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException {
        return llamar("verificarSistemas", arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }
}
