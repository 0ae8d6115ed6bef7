/*
 * Pairs each communication kind with an int code. TcpIP is 2 although its ordinal is 1, so use
 * getValue, not ordinal().
 */
package henry.exp.constantes;

public enum TipoComunicacao {
	Serial(0),
	TcpIP(2);	
	
	private int valor;
	    
	private TipoComunicacao(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}
}
