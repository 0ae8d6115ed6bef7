/*
 * Package-private mutable pair that holds a serial string and its ListaObjetos of users, both set
 * by the constructor.
 */
package henry.equipamento.cache;

import henry.util.ListaObjetos;

class ListaUsuarioEquipamento {
	public String serial;
	public ListaObjetos usuarios;
	
	ListaUsuarioEquipamento(String serial, ListaObjetos usuarios) {
		this.serial = serial;
		this.usuarios = usuarios;
	}
}
