/*
 * Gives each user operation two keys: getId returns a number from 1 to 3 and getValue returns a
 * one-letter string. For example, Exclusao gives 3 and "E".
 */
package henry.exp.constantes;

public enum TipoOperacaoUsuarioEquipamento {
	Inclusao(1, "I"),
	Alteracao(2, "A"),
	Exclusao(3, "E");

	private int id;
	private String valor;
	    
	private TipoOperacaoUsuarioEquipamento(int id, String valor) {
	    this.id = id;
	    this.valor = valor;
	}

	public final int getId() {
	    return id;
	}

	public final String getValue() {
	    return valor;
	}
}
