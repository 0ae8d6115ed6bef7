/*
 * Builds an offline Equipamento7x with fixed name, address, port and number, then prints a blank
 * line.
 */
package com.obdavo.vwcontrol.service.rep.orion6;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;

public class TesteO6 {
	
	public static void main(String[] args) {
		new Equipamento7x("", "192.168.1.200", null, 3000, 12, TipoGerenciamento.Offline);
		System.out.println();
	}
}
