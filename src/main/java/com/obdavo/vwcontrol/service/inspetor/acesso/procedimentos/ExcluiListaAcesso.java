package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha.StatusEnvio;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha.Tipo;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: ExcluiListaAcesso 
* @Description: Classe base de apagamento de lista de acesso. 
*/
public abstract class ExcluiListaAcesso extends Procedimento{
	private static final long serialVersionUID = 1L;
	protected List<GenCracha> listaCracha;
	protected int listaHorariosEscalas[];
	protected boolean isHorario;
	protected List<Periodo> listaPeriodosEquip;
	protected List<Horario> listaHorariosEquip;
	protected ImplFacadeAcs facade;
	/**
	 * Only the equipment/user constructor sets this to true; it is the one that receives no badge
	 * list.
	 */
	protected boolean automatico;
	
	/**
	* @Title: ExcluiListaAcesso 
	* @Description: Construtor. .
	* @param @param equipamento
	* @param @param usuario
	* @param @param listaCracha
	* @throws
	 */
	public ExcluiListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha) {
		// Manual deletion of an explicit badge list; listaHorariosEscalas stays null in this form.
		super(equipamento, usuario);
		this.listaCracha = listaCracha;
		this.automatico = false;
		this.logLevel = LogLevel.LISTA_ACESSO;
	}
	
	/**
	* @Title: ExcluiListaAcesso 
	* @Description: Construtor. .
	* @param @param equipamento
	* @param @param usuario
	* @param @param listaCracha
	* @param @param listaHorarioOuEscalas
	* @param @param isHorario 
	* @throws
	 */
	public ExcluiListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha, int[] listaHorarioOuEscalas, boolean isHorario) {
		super(equipamento, usuario);
		this.listaCracha = listaCracha;
		// isHorario tells whether the array holds schedule numbers (true) or scale numbers
		// (false).
		this.listaHorariosEscalas = listaHorarioOuEscalas;
		this.isHorario = isHorario;
		this.automatico = false;
		this.logLevel = LogLevel.LISTA_ACESSO;
	}

	/**
	 * Construtor.
	 * @param equipamento
	 * @param usuario
	 */
	public ExcluiListaAcesso(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
		// listaCracha stays null here, so exclui must handle a null list in automatic mode.
		this.automatico = true;
		this.logLevel = LogLevel.LISTA_ACESSO;
	}
	
	@Override
	public void setAcao(){
		// Called from the Procedimento constructor, before the fields above are assigned.
		this.acao = ActionEnum.EXCLUI_LISTA_ACESSO;
	}
		
	/* (non-Javadoc)
	 * @see com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento#executa()
	 */
	@Override
	public void executa() throws Exception {

		List<GenCracha> validos = this.listaCracha != null ? this.listaCracha : new ArrayList<GenCracha>();
		for (GenCracha cracha : validos) cracha.setEnvio(null);
		
		//Chama o exclui do equipamento e depois tem que setar todos os status válidos.
		ErroEnum erro = exclui(this.listaCracha); // Tem que enviar os crachás válidos
						
		// The response mirrors the device result even when no badge status is recorded.
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
		
		// Seta os status e grava log
		StatusEnvio status = StatusEnvio.SUCESSO;
		// Any other error value keeps SUCESSO as the badge status. A status that exclui set for a
		// badge is kept.
		if (erro == ErroEnum.COMUNICACAO) status = StatusEnvio.ERRO_COMUNICACAO;
		else if (erro == ErroEnum.EXECUCAO) status = StatusEnvio.NAO_EXCLUIDO;
		
		for (GenCracha cracha : validos) gravarEnvio(cracha, cracha.getEnvio() != null ? cracha.getEnvio() : status);
	}
	
	/**
	* @Title: exclui 
	* @Description: Executa a exclusão da lista de acesso no equipamento.
	* @param @param listaAcesso Lista de crachás que deverão ser excluídos.
	* @param @return 
	* @return ErroEnum 
	* @throws 
	*/
	protected abstract ErroEnum exclui(List<GenCracha> listaAcesso);
	
	/**
	* @Title: gravarEnvio 
	* @Description: Seta status de envio e chama o gravarExclusao. 
	* @param @param cracha Crachá enviado.
	* @param @param statusEnvio Status de envio daquele crachá. 
	* @return void 
	* @throws 
	 */
	protected void gravarEnvio(GenCracha cracha, StatusEnvio statusEnvio) {
		cracha.setEnvio(statusEnvio);
		this.gravarExclusao(cracha);
	}
	
	/**
	* @Title: gravarExclusao 
	* @Description: Grava no log de auditoria a exclusão da lista de acesso.
	* 				Se não for bem suscedida grava o motivo. 
	* @param @param cracha Crachá que foi excluído da lista de acesso. 
	* @return void 
	* @throws 
	 */
	protected void gravarExclusao (GenCracha cracha) {
		// The message is built as "<owner> - Cracha: <nr> - [<access> - ]<result>".
		String msg = "";
		// A badge with a person is labelled by name; otherwise by its type, and an unknown type
		// adds no label.
		if (cracha.getGenPessoa() != null)
			msg += "Funcionário: " + cracha.getGenPessoa().getNmPessoa() + " - ";
		else
			if (cracha.getTpCracha() == Tipo.M)
				msg += "Master - ";
			else if (cracha.getTpCracha() == Tipo.N)
				msg += "Normal - ";
			else if (cracha.getTpCracha() == Tipo.V)
				msg += "Visitante - ";
		
		msg += "Cracha: " + cracha.getNrCracha() + " - ";
		
		// The access decision and level are only reported when the deletion succeeded.
		if (cracha.getEnvio() == StatusEnvio.SUCESSO){
			msg += cracha.getFlAcessoLiberado() == Decisao.S ? "Acesso Liberado " : "Acesso Negado ";
			if (cracha.getGenPessoa() != null) {
				msg += "(";
				msg += cracha.getDsNivelLiberacao() == null? "Sem nível de acesso" : cracha.getDsNivelLiberacao();
				msg += ")";
			}
			msg += " - ";
		}

		// A status not listed here leaves the message without a result text.
		if (cracha.getEnvio() == StatusEnvio.SUCESSO)
			msg += "Excluido com sucesso!";
		else if (cracha.getEnvio() == StatusEnvio.DIGITOS_INVALIDOS)
			msg += "Equipamento não suporta quantidade de dígitos";
		else if (cracha.getEnvio() == StatusEnvio.ERRO_COMUNICACAO)
			msg += "Erro na exclusão. Falha na comunicação.";
		else if (cracha.getEnvio() == StatusEnvio.NAO_ENVIADO)
			msg += "Crachá não excluido.";
		else if (cracha.getEnvio() == StatusEnvio.SEM_NIVEL_ACESSO)
			msg += "Crachá não excluido. Nível de acesso não permite entrada.";
		else if (cracha.getEnvio() == StatusEnvio.SEM_LOCAL)
			msg += "Crachá não excluido. Crachá não está associado ao local de trabalho.";
		
		// Always logged at LISTA_ACESSO, whatever logLevel the instance holds.
		AdmLogUtil.salvarLog(Inspetor.contexto, msg, this.usuario, this.equipamento, LogLevel.LISTA_ACESSO);	
	}
}
