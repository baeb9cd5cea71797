package com.c2k.firmar;

import com.c2k.exceptiones.ExceptionPocoEsperada;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class SignXmlCFDI32 extends SellarPrincipal {

    public SignXmlCFDI32(String key, String cer, String pass) throws ExceptionPocoEsperada {
        super(key, cer, pass);
    }

    public String getFechaCFDI32() {
        throw new UnsupportedOperationException();
    }

    public String crearSignature(String rfc, String uuid, String fecha, boolean retenciones) throws ExceptionPocoEsperada {
        throw new UnsupportedOperationException();
    }

    public String crearSignatureAutoFact(String rfcReceptor, String uuid, String fecha) throws ExceptionPocoEsperada {
        throw new UnsupportedOperationException();
    }
}
