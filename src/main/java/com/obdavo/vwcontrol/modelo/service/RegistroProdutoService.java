package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.entidade.GenProduto;
import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistro;

import java.util.Date;

/**
 * Registro e licença do produto. Esta versão não gera nem valida chaves: toda licença ou chave
 * informada é recusada. A recusa traz limites -1, de modo que as verificações "qtd >= máximo"
 * não liberam cadastro algum.
 */
public class RegistroProdutoService {

	/**
	 * Returned by processaLicenca for every input, null included.
	 */
	public static final String MSG_LICENCA_RECUSADA = "Licença não aceita: a validação de chaves não está disponível nesta instalação.";

	public RegistroProdutoService() {
	}

	/**
	 * Nenhum número de registro é reconhecido, portanto não há data de registro.
	 */
	public Date getDataRegistro(String nrReg) {
		return null;
	}

	public String processaLicenca(String licenca) {
		return MSG_LICENCA_RECUSADA;
	}

	public InformacoesRegistro processaXMLPto(String chave) {
		return recusa();
	}

	public InformacoesRegistro processaXMLAcs(String chave) {
		return recusa();
	}

	/**
	 * Sem chave não há produto a registrar; null faz recuperaRegistroLicenca indicar erro.
	 */
	public GenProduto criarPrimeiroAcesso() {
		return null;
	}

	private InformacoesRegistro recusa() {
		InformacoesRegistro informacoes = new InformacoesRegistro();
		informacoes.setValidou(false);
		// The refusal also reads as an expired licence with 0 days left.
		informacoes.setLicencaExpirou(true);
		informacoes.setProdutoAtivado(false);
		informacoes.setDiasRestantes(0);
		// With -1 as the maximum, any count, even 0, already satisfies "qtd >= máximo", so no
		// person or equipment can be added.
		informacoes.setNumeroMaxPessoas(-1);
		informacoes.setNumeroMaxEquipamentos(-1);
		return informacoes;
	}
}
