package com.c2k.encripta;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra y descifra las contrasenas que llevan los archivos interfaz: AES con la llave de la clase,
 * texto en Base64.
 */
public class ChuyCifrado {

    /**
     * AES needs a 16, 24 or 32 byte key. Changing this text makes every value encrypted earlier
     * unreadable.
     */
    private static final byte[] LLAVE = "C2kTareas#Chuy16".getBytes(StandardCharsets.UTF_8);

    /**
     * @param valor texto plano (cifrar) o Base64 (descifrar)
     * @param cifrar true cifra, false descifra
     */
    public String EDC2K2(String valor, boolean cifrar) throws ExceptionPocoEsperada {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(cifrar ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(LLAVE, "AES"));
            if (cifrar) {
                return Base64.getEncoder().encodeToString(aes.doFinal(valor.getBytes(StandardCharsets.UTF_8)));
            }
            // The MIME decoder accepts Base64 split into lines. Any failure, such as bad padding,
            // becomes ExceptionPocoEsperada.
            return new String(aes.doFinal(Base64.getMimeDecoder().decode(valor)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ExceptionPocoEsperada(0, "No fue posible " + (cifrar ? "cifrar" : "descifrar") + " el valor", e);
        }
    }
}
