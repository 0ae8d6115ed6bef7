/*
 * Enumerates six keypad modes with int codes 0 to 5, equal to their ordinals.
 */
package henry.exp.constantes;

public enum TipoTeclado {
	Desativado (0),
	PerguntaES (1),
	Leitor1 (2),
	Leitor2 (3),
	Leitor3Bio (4),
	AtalhoFuncoes (5);

	private int valor;
	    
	private TipoTeclado(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}	
		
}
