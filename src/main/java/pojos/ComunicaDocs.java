/*
 * Mutable holder that pairs an integer company id with a reference string, read and written
 * through plain accessors.
 */
package pojos;

public class ComunicaDocs {

    private int idempresa;
    private String referencia;

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

}
