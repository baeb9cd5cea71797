package com.c2k.firmar;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Carga la llave privada y el certificado del emisor: con CoreOpenSSL convierte el .key y el .cer
 * (DER) a PEM, arma un PFX con ellos y lo lee como KeyStore PKCS12.
 */
public class SellarPrincipal {

    protected PrivateKey llavePrivada;
    protected X509Certificate certificado;

    /**
     * @param key ruta del .key (PKCS#8 DER cifrado)
     * @param cer ruta del .cer (DER)
     * @param pass contrasena del .key; tambien protege el PFX
     */
    public SellarPrincipal(String key, String cer, String pass) throws ExceptionPocoEsperada {
        try {
            // CoreOpenSSL escribe en temporalesC2K\ (en Windows, una carpeta)
            new File("temporalesC2K").mkdirs();
            CoreOpenSSL openssl = new CoreOpenSSL();
            String pemKey = openssl.creaPemFromKey(key, pass);
            String pemCer = openssl.creaPemFromCer(cer);
            // pass serves both the .key and the PFX, and the load and getKey calls below rely on
            // it.
            String pfx = openssl.creaPfxFromPems(pemCer, pemKey, pass);
            KeyStore almacen = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(pfx)) {
                almacen.load(in, pass.toCharArray());
            }
            // Only the first alias is read, so the PFX must hold a single key entry. An empty
            // store throws here.
            String alias = almacen.aliases().nextElement();
            llavePrivada = (PrivateKey) almacen.getKey(alias, pass.toCharArray());
            certificado = (X509Certificate) almacen.getCertificate(alias);
        } catch (Exception e) {
            // Every failure, from conversion to casting, becomes ExceptionPocoEsperada with clave
            // 0.
            throw new ExceptionPocoEsperada(0, e.getMessage(), e);
        }
    }
}
