package com.obdavo.vwcontrol.service.rep.operacoes;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Classe abstrata que define as operacoes que tem no acesso do sistema com os eqipamentos.
 *
 */
public abstract class OperacoesSistEquipamentos {

	protected ImplFacadePto					facade;/** Facade com as regras para acessar a classe de persistencia*/
	/**
	 * Two formats: the first gives a display form like 31/12/2024 23:59:59, the second a form with
	 * no spaces or colons, like 2024-12-31-23-59-59, which can go into a file name.
	 */
	protected SimpleDateFormat				dateFormat2		= new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );
	protected SimpleDateFormat				dateFormat		= new SimpleDateFormat( "yyyy-MM-dd-HH-mm-ss" );
	/**
	 * Static counters shared by every subclass and thread. The collection threads raise and lower
	 * contMaxColeta to track how many connections are open at once.
	 */
	public static int						contMaxColeta		= 0;
	public static int						contMaxEnvioExclusao	= 0;

	public OperacoesSistEquipamentos() {
		// Every operation object gets its own facade, built from the context held in
		// InspetorREP.contexto, so that context must be set before any subclass is created.
		facade = new ImplFacadePto( InspetorREP.contexto);
	}
	/**
	 * Responsavel por salvar o arquivo afd em disco e em seguida ler o arquivo em disco
	 * e salvar os dados no db (metodo utilizado no procedimento de coleta)
	 *
	 * @param ep
	 * @param vet
	 * @param dsLocalArquivoAFD
	 * @param nmArquivo
	 * @param dsArquivoSaida
	 * @return
	 */
	protected abstract boolean criaAFD( ComEquipamento ep, String[] vet, String dsLocalArquivoAFD, String nmArquivo, String dsArquivoSaida );

	protected abstract boolean coletaMarcacao( List<ComEquipamento> lstEp, String dsNomeArquivo);
	protected abstract boolean enviaFuncionarios(List<ComEquipamento> lstEp, List<GenPessoa> lstPessoas, boolean flLimparFuncionarios);
	protected abstract List<GenPessoa> recebeFuncionarios(List<ComEquipamento> lstEp);
	protected abstract boolean enviaBiometrias(List<ComEquipamento> lstEp, List<GenPessoa> lstPessoas);
	protected abstract RespostaInspetor recebeBiometrias(List<ComEquipamento> lstEp, List<GenPessoa> lstPessoas);
	protected abstract boolean enviaEmpresa(List<ComEquipamento> lstEp, List<GenEmpresa> lstEmpresa);
	protected abstract boolean recebeEmpresa(List<ComEquipamento> lstEp, List<GenEmpresa> lstEmpresa);
	protected abstract RespostaInspetor enviaConfiguracao(ComEquipamento ep, ComConfigEquipamento configEq);
	protected abstract RespostaInspetor recebeConfiguracao(ComEquipamento ep) throws ParseException;
	protected abstract ComConfigEquipamento recebeNrSerial(ComEquipamento ep, ComConfigEquipamento configEq);
}
