/*
 * Stand-in for the maker's separate licence library (package com.obdavo.lic), which cannot be had.
 * It validates nothing and always refuses: validou=false, licencaExpirou=true, produtoAtivado=false,
 * diasRestantes=0 and every limit -1, so the callers' "qtd >= max" checks allow no new people or
 * equipment.
 */
package com.obdavo.lic;

import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistro;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;

public class IControl {

	public IControl(ImplFacade facade) {
	}

	public InformacoesRegistro processaPto() {
		return recusa();
	}

	public InformacoesRegistro processaAcs() {
		return recusa();
	}

	private InformacoesRegistro recusa() {
		InformacoesRegistro informacoes = new InformacoesRegistro();
		informacoes.setValidou(false);
		informacoes.setLicencaExpirou(true);
		informacoes.setProdutoAtivado(false);
		informacoes.setDiasRestantes(0);
		informacoes.setNumeroMaxPessoas(-1);
		informacoes.setNumeroMaxEquipamentos(-1);
		return informacoes;
	}
}
