/*
 * Calls pideYCargaCFDs through AdminComProxy on a local AdminCom endpoint, with null xml, pdf and
 * company id and validation off, then prints the returned string.
 */
package test;

import java.rmi.RemoteException;

import wsdl.docsdig.AdminComProxy;

public class Pruebas {

    public void prueba_1()  {
        try {
            AdminComProxy proxy = new AdminComProxy();
            proxy.setEndpoint("http://localhost:8080/AdminWeb/services/AdminCom");
            String saldo = proxy.pideYCargaCFDs(null, null, false, null);
            System.out.println("saldo->" + saldo);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new Pruebas().prueba_1();
    }
}
