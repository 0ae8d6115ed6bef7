/*
 * Maps board types to int codes. Code 5 is skipped, so from Tikko on getValue is ordinal plus one;
 * for example, ProxIP has ordinal 7 and code 8.
 */
package henry.exp.constantes;

public enum TipoPlaca {
    CardI (0),
    CardII (1),
    CardBio (2),
    CardVI (3),
    CardV(4),
    Tikko (6),
    Concentrador(7),
    ProxIP (8);

    private int valor;  
	    
    private TipoPlaca(int valor) {
    this.valor = valor;
    }

    public final int getValue() {
        return valor;
    }
}
