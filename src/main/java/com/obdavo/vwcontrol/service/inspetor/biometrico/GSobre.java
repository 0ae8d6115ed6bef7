package com.obdavo.vwcontrol.service.inspetor.biometrico;

/**
 * Diálogo "Sobre" do inspetor biométrico: o do inspetor de batidas com as linhas deste.
 */
@SuppressWarnings("serial")
public class GSobre extends com.obdavo.vwcontrol.service.inspetor.batidas.GSobre {

	/**
	 * Passes this inspector's title and description to the batidas "Sobre" dialog.
	 */
	public GSobre() {
		super("Inspetor Biometrico", "Coleta das biometrias dos equipamentos.");
	}
}
