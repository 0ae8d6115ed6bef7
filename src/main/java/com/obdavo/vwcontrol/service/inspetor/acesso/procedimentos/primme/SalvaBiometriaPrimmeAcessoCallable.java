/*
 * Adjusts biometric saving for Primme access devices: validation matches people by code alone, and
 * each fingerprint's text is rewritten into a list of character codes before the records are
 * stored.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.SalvaBiometriaCallable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalvaBiometriaPrimmeAcessoCallable extends SalvaBiometriaCallable {
	private static final long serialVersionUID = 1L;

	public SalvaBiometriaPrimmeAcessoCallable(ComEquipamento comEquipamento, GenUsuario usuario, List<AcsPessoa> pessoas, boolean substituir) {
		super(comEquipamento, usuario, pessoas, substituir);
	}
	
	@Override
	protected AcsPessoa validarBiometria(AcsPessoa pessoa) {
		pessoa.setNmPessoa(""); //força a validar somente o código
		return super.validarBiometria(pessoa);
	}

	@Override
	protected List<GenPessoaDigital> getListaGenPessoaDigital(AcsPessoa pessoa) {
		List<GenPessoaDigital> digitaisRec = pessoa.getGenPessoaDigitais();
		List<GenPessoaDigital> digitaisGravacao = new ArrayList<GenPessoaDigital>();
		for (GenPessoaDigital digital : digitaisRec) {
			String strDigital = "";
			
			String strDigitalOri = digital.getImDigital();				
			for (int y = 0; y < strDigitalOri.length(); y++) {
				strDigital += (int) strDigitalOri.charAt(y) + " ";
			}
			
			digital.setImDigital(strDigital);
			digital.setDsDigital("Coletados de equipamento");
			digital.setDtInclusao(new Date());
			digitaisGravacao.add(digital);
		}
		pessoa.setGenPessoaDigitais(digitaisGravacao);
		return digitaisGravacao;
	}
}
