/*
 * Enumerates four management modes with int codes 0 to 3, equal to their ordinals.
 */
package henry.exp.constantes;

public enum TipoGerenciamento {
	Offline(0),
	Online(1),
	OnOff(2),
	OnOffCtrl(3);
	
	private int valor;
	    
	private TipoGerenciamento(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}
}
