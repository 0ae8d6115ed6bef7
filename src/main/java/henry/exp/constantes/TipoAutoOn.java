/*
 * Enumerates three auto-on modes, each carrying an int code from 0 to 2 that equals its ordinal.
 */
package henry.exp.constantes;

public enum TipoAutoOn {
	Desativado(0),
	OnBoard(1),
	OffBoard(2);
	
	private int valor;
	    
	private TipoAutoOn(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}

}
