/*
 * Implements AdminCom as an Axis client stub. Every public method hands one generic llamar its
 * operation name, a space-separated list of parameter names and the arguments boxed as Objects.
 * llamar creates a Call with the cached endpoint, timeout and operation name. It finds the
 * AdminCom method of the same name by reflection to get the parameter and return types. Each Java
 * type maps to a SOAP type: string arrays become SOAP arrays, byte arrays base64, booleans
 * xsd:boolean and anything else xsd:string. A void method declares a void return. The name list
 * must match that method's parameter count and order.
 */
package wsdl.docsdig;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;

/**
 * Stub SOAP (Axis, rpc/encoded) de AdminCom: cada operacion es una Call al endpoint del stub, que
 * se cambia con _setProperty("javax.xml.rpc.service.endpoint.address", ...).
 */
public class AdminComSoapBindingStub extends org.apache.axis.client.Stub implements wsdl.docsdig.AdminCom {

    /**
     * Every operation QName uses this namespace, which has no trailing slash, unlike the
     * ServiciosAdministrados stub.
     */
    private static final String NS = "http://wsdl";

    /**
     * A null service falls back to a new Axis Service; the URL goes into the inherited
     * cachedEndpoint.
     */
    public AdminComSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this.service = service == null ? new org.apache.axis.client.Service() : service;
        this.cachedEndpoint = endpointURL;
    }

    /**
     * Arma la Call de la operacion (tipos de los parametros segun el metodo de AdminCom, nombres en
     * nombres separados por espacio) y la invoca.
     */
    private Object llamar(String operacion, String nombres, Object... args) throws RemoteException {
        Call call;
        try {
            call = _createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            throw new org.apache.axis.AxisFault("No se pudo crear la Call", e);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        if (cachedTimeout != null) {
            call.setTimeout(cachedTimeout);
        }
        call.setOperationName(new QName(NS, operacion));
        // operacion must name an AdminCom method; otherwise tipos stays null and declaring the
        // first parameter throws NullPointerException.
        Class<?>[] tipos = null;
        // Names in AdminCom are unique, so exactly one method matches and sets both the parameter
        // types and the return type.
        for (Method m : AdminCom.class.getMethods()) {
            if (m.getName().equals(operacion)) {
                tipos = m.getParameterTypes();
                // main is void and gets the Axis void type; every other operation expects an
                // xsd:string reply.
                call.setReturnType(m.getReturnType() == void.class ? XMLType.AXIS_VOID : XMLType.XSD_STRING);
            }
        }
        // "".split(" ") would give one empty name, so without this check listaEmpresas would
        // declare a parameter it never sends.
        String[] nombre = nombres.isEmpty() ? new String[0] : nombres.split(" ");
        for (int i = 0; i < nombre.length; i++) {
            // For example, pideYCargaCFDs has byte[], byte[], boolean and String, which yield
            // base64, base64, xsd:boolean and xsd:string in that order.
            QName xml = tipos[i] == String[].class ? XMLType.SOAP_ARRAY
                    : tipos[i] == byte[].class ? XMLType.XSD_BASE64
                    : tipos[i] == boolean.class ? XMLType.XSD_BOOLEAN : XMLType.XSD_STRING;
            // The Java class goes with the XML type so Axis serializes each argument with the
            // matching mapping.
            call.addParameter(nombre[i], xml, tipos[i], ParameterMode.IN);
        }
        // The arguments are passed positionally; their order must match the names declared above.
        return call.invoke(args);
    }

    public void main(java.lang.String[] args) throws java.rmi.RemoteException {
        // The cast keeps the String[] as a single argument; without it varargs would spread its
        // elements as separate parameters.
        llamar("main", "args", (Object) args);
    }

    public java.lang.String polizaCFD(java.lang.String[] UUID, java.lang.String sPoliza, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        return (String) llamar("polizaCFD", "UUID sPoliza idEmpresa", UUID, sPoliza, idEmpresa);
    }

    public java.lang.String seleccionaCFDs(java.lang.String usuario, java.lang.String idEmpresa, java.lang.String sistema) throws java.rmi.RemoteException {
        return (String) llamar("seleccionaCFDs", "usuario idEmpresa sistema", usuario, idEmpresa, sistema);
    }

    public java.lang.String consultaCFDs(java.lang.String[] UUID, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        return (String) llamar("consultaCFDs", "UUID idEmpresa", UUID, idEmpresa);
    }

    public java.lang.String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        // bValida is autoboxed to Boolean to fit the Object varargs, and its boolean.class type
        // selects xsd:boolean.
        return (String) llamar("pideYCargaCFDs", "xml pdf bValida idEmpresa", xml, pdf, bValida, idEmpresa);
    }

    public java.lang.String pdfCFD(java.lang.String UUID, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        return (String) llamar("pdfCFD", "UUID idEmpresa", UUID, idEmpresa);
    }

    public java.lang.String actualizaCtas(java.lang.String[] nombre, java.lang.String[] cuenta, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        return (String) llamar("actualizaCtas", "nombre cuenta idEmpresa", nombre, cuenta, idEmpresa);
    }

    public java.lang.String borrarPolizaCFD(java.lang.String[] UUID, java.lang.String sPoliza, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        return (String) llamar("borrarPolizaCFD", "UUID sPoliza idEmpresa", UUID, sPoliza, idEmpresa);
    }

    public java.lang.String listaEmpresas() throws java.rmi.RemoteException {
        // With an empty name list and no values, the Call declares no parameters.
        return (String) llamar("listaEmpresas", "");
    }

    public java.lang.String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        return (String) llamar("cargaCFD", "xml pdf bValida idEmpresa", xml, pdf, bValida, idEmpresa);
    }

    public java.lang.String buscaCFDI(java.lang.String usuario, java.lang.String pass, java.lang.String idEmpresa, java.lang.String sUUID) throws java.rmi.RemoteException {
        return (String) llamar("buscaCFDI", "usuario pass idEmpresa sUUID", usuario, pass, idEmpresa, sUUID);
    }

    public java.lang.String sincronizaBuzonTributario(java.lang.String usuario, boolean emitidoRecibido, java.lang.String strDatos, byte[] dFile, java.lang.String idEmpresa, java.lang.String dExt3, java.lang.String dExt4) throws java.rmi.RemoteException {
        // Seven names for seven values: the boolean goes second and the byte array fourth, as in
        // the AdminCom signature.
        return (String) llamar("sincronizaBuzonTributario", "usuario emitidoRecibido strDatos dFile idEmpresa dExt3 dExt4",
                usuario, emitidoRecibido, strDatos, dFile, idEmpresa, dExt3, dExt4);
    }
}
