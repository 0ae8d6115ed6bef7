/*
 * Sends the fingerprints of a list of people to one equipment. For each id it loads the AcsPessoa
 * and its digital records through ImplFacadeAcs, checks the identifier the equipment uses, and
 * lets the subclass's enviarDigitais do the sending. The RespostaEnviaBiometria entries for all
 * people are gathered in listaBioEnviada and returned in one response.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas.RespostaEnviaBiometria;

import java.util.ArrayList;
import java.util.List;

public abstract class EnviaBiometria extends Procedimento {

	protected static final long serialVersionUID = 1L;
	
	/**
	 * Kept for subclasses; executa does not read it.
	 */
	protected boolean substitui;
	
	protected List<Long> idPessoas;
	
	protected List<RespostaEnviaBiometria> listaBioEnviada;

	public EnviaBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas, boolean substitui) {
		super(equipamento,usuario);
		this.idPessoas =pessoas;
		this.substitui =substitui;
	}

	@Override
	public void setAcao() {
		this.acao=ActionEnum.ENVIAR_BIOMETRIA;
	}

	@Override
	protected void executa() throws Exception {
		// Created outside the try, so a failure here leaves executa as an exception.
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		try{
			listaBioEnviada = new ArrayList<RespostaEnviaBiometria>();
			for (Long id : idPessoas) {
				
				AcsPessoa acsPessoa = new AcsPessoa();
				acsPessoa.setIdent(id);
				
				// Looks the person up by ident and keeps the first match.
				acsPessoa = facade.listaAcsPessoa(acsPessoa, 0, true).get(0);
				
				if(acsPessoa == null){
					continue;
				}
				
				List<GenPessoaDigital> digitais = facade.listaPorGenPessoa(acsPessoa);
				
				// A person with no digital records gets a NAO_HA_DIGITAIS entry and is not sent.
				if(digitais.size() == 0){
					listaBioEnviada.add(new RespostaEnviaBiometria(acsPessoa.getNrMatricula().longValue(),
																   acsPessoa.getNrCracha().longValue(), 
																   null,
																   ErroEnum.NAO_HA_DIGITAIS));
					continue;
				}
				long nrMatricula = acsPessoa.getNrMatricula();
	            long nrCracha = acsPessoa.getNrCracha();
				ErroEnum result = validaBiometria(acsPessoa);
				// Only a person passing validaBiometria is sent; otherwise a single entry carries
				// the validation error.
				if(result == ErroEnum.NENHUM){
					listaBioEnviada.addAll(enviarDigitais(acsPessoa,digitais));
				}else{
					listaBioEnviada.add(new RespostaEnviaBiometria(nrMatricula, nrCracha, null, result));
				}
				
			}
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, listaBioEnviada);
		}catch (Exception e) {
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
		}
	}

	/**
	 * Envia digitais
	 * @param pessoa
	 * @param digitais
	 * @return lista de RespostaEnviaBiometria
	 */
	protected abstract List<RespostaEnviaBiometria> enviarDigitais(GenPessoa pessoa, List<GenPessoaDigital> digitais);
	
	protected ErroEnum validaBiometria(GenPessoa pessoa) {
		long identificacao = getIdentificacao(pessoa);
		// The identifier is the badge when FlCrachaBio is S, else the registration. A zero value
		// gives CRACHA_INVALIDO or MATRICULA_INVALIDA respectively: with FlCrachaBio S and badge 0
		// the result is CRACHA_INVALIDO.
		if (identificacao == 0l) {
			return Decisao.S.equals(equipamento.getFlCrachaBio()) ? ErroEnum.CRACHA_INVALIDO : ErroEnum.MATRICULA_INVALIDA;
		}
		return ErroEnum.NENHUM;
	}

	protected Long getIdentificacao(GenPessoa pessoa) {
		boolean flCrachaBio = Decisao.S.equals(equipamento.getFlCrachaBio());
		return flCrachaBio ? pessoa.getNrCracha() : pessoa.getNrMatricula();
	}
}
