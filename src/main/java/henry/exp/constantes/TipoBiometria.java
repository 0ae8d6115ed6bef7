/*
 * Enumerates biometric reader kinds with int codes 0 to 4 in declaration order, plus None at 255,
 * so getValue differs from ordinal() for None.
 */
package henry.exp.constantes;

public enum TipoBiometria {
	Fda02 (0),
	Fda02Lid(1),
	BioI (2),
	Suprema (3),
	Fim01HV (4),
	None (255);

	private int valor;
	    
	private TipoBiometria(int valor) {
	    this.valor = valor;
	}

	public final int getValue() {
	    return valor;
	}	
}
