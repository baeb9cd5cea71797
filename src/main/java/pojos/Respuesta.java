/*
 * Mutable wrapper around one string, cadena, with a getter and a setter.
 */
package pojos;

public class Respuesta {

    private String cadena;

    public String getCadena() {
        return cadena;
    }

    public void setCadena(String cadena) {
        this.cadena = cadena;
    }

}
