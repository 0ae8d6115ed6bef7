/*
 * Pairs the two employer document kinds with int codes 49 and 50, which are not their ordinals.
 */
package henry.exp.constantes;

public enum TipoDocumentoEmpregador {
	CNPJ(49),
	CPF(50);
	
	private int valor;
    
	private TipoDocumentoEmpregador(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}
}
