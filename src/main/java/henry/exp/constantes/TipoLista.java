/*
 * Enumerates three list modes with int codes 0 to 2, equal to their ordinals.
 */
package henry.exp.constantes;

public enum TipoLista {
	livreTodos(0),
	livreNaoCadastrados(1),
	validaTodos(2);

	
	private int valor;
	    
	private TipoLista(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}
	
}
