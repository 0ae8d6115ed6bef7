/*
 * Subclass of d that republishes its static getDescricaoErro, passing the int code straight
 * through.
 */
package henry.exp.equipamento;

import henry.equipamento.d;

public class ConstantesEquipamento extends d {
	
	public static String getDescricaoErro(int codigo) {
		return d.getDescricaoErro(codigo);
	}

}
