/*
 * Enumerates eight reader modes with int codes 0 to 7, equal to their ordinals and returned by
 * getValue.
 */
package henry.exp.constantes;

public enum TipoLeitor {
	Desativado(0),
	EntradaSaida(1),
	Entrada(2),
	Saida(3),
	SaidaEntrada(4),
	Automatico(5),
	PerguntaES(6),
	Sensitivo(7);
	
	
	private int valor;
	    
	private TipoLeitor(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}
}
