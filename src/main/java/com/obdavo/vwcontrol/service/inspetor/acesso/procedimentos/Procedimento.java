package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos.EventoCritico;
import com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos.EventosCriticosLista;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.log.DefaultLog;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;

import java.io.Serializable;
import java.util.logging.Level;

/** 
* @ClassName: Procedimento 
* @Description: Classe abstrata de procedimentos que podem ser executados pelo Inspetor. 
*/
public abstract class Procedimento implements Serializable {
	protected ActionEnum acao;
	protected ComEquipamento equipamento;
	protected RespostaInspetor resposta;
	protected GenUsuario usuario;
	protected LogLevel logLevel = LogLevel.INFO;
	protected DefaultLog inspetorLog = null;
	protected EventosCriticosLista eventosCriticos;
	
	/**
	* @Title: Procedimento 
	* @Description: Contrutor.
	* @param @param equipamento Equipamento ao qual a ação será executada.
	*/
	public Procedimento(ComEquipamento equipamento) {
		this.equipamento = equipamento;
		// setAcao runs inside the constructor, before any subclass field initializers or
		// constructor bodies, so overrides must only assign acao and must not read subclass state.
		setAcao();
		// Must follow setAcao, because the critical-event list is built with the action already
		// chosen.
		eventosCriticos = new EventosCriticosLista(acao);
	}
	
	/**
	* @Title: Procedimento 
	* @Description: Contrutor.
	* @param @param equipamento Equipamento ao qual a ação será executada.
	* @param @param usuario Usuário que enviou o procedimento.
	*/
	public Procedimento(ComEquipamento equipamento, GenUsuario usuario) {
		// Delegates so that acao and eventosCriticos are set before the user is stored.
		this(equipamento);
		this.usuario = usuario;
	}

	/**
	* @Title: executa 
	* @Description: Método a ser implementado que executará a funcionalidade exigida.
	* @param @return void
	* @throws 
	*/
	protected abstract void executa() throws Exception;
	
	/**
	 * Inicia variaveis internas do procedimento com base em configuracao ou recebimento de dados de variaveis.
	* @Title: init 
	* @Description: Método a ser implementado que inicializa dados.
	* @param 
	* @return void
	* @throws 
	*/
	protected abstract void init();
	
	/**
	* @Title: run 
	* @Description: Chama o método de execução do procedimento (<i>executa()</i>) e trato possíveis exeções ocorridas. 
	* @param  
	* @return void 
	* @throws 
	*/
	public void run() {
		// The start of the procedure is logged before init, so the audit trail shows an attempt
		// even when init or executa throws.
		try {
			AdmLogUtil.salvarLog(Inspetor.contexto, "Executando procedimento: "+this.toString(), usuario, equipamento, logLevel);
			if(inspetorLog!=null){inspetorLog.log(Level.INFO, "Executando procedimento: "+this.toString());}
			init();
			executa();
		}
		catch(ComunicacaoException e) {
			e.printStackTrace();
						
			if(inspetorLog!=null) inspetorLog.log(Level.WARNING, "", e);
			
			// Without an equipment the response is built from the error alone.
			if (equipamento != null) resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.COMUNICACAO);
			else resposta = RespostaInspetor.getRespostaInspetor(ErroEnum.COMUNICACAO);
			addEventoCritico(e);
		}
		
		catch(Exception e) {
			e.printStackTrace();
						
			if(inspetorLog!=null) inspetorLog.log(Level.SEVERE, "", e);

			if (equipamento != null) resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
			else resposta = RespostaInspetor.getRespostaInspetor(ErroEnum.EXECUCAO);
			addEventoCritico(e);
		}
		
		// Relies on resposta being non-null here: either executa set it or one of the catch blocks
		// did.
		String mensagem = "Procedimento "+this.toString()+" executado ("+resposta.getErro().getErroMsg()+")";		
		if(inspetorLog!=null)inspetorLog.log(Level.INFO, mensagem);
		AdmLogUtil.salvarLog(Inspetor.contexto, mensagem, usuario, equipamento, logLevel);
	}
	
	/**
	 * Adiciona Evento cr&iacute;tico na lista de evento cr&iacute;ticos.
	* @Title: addEventoCritico 
	* @param tipo tipo de evento critico.
	* @param descricao descricao do evento em si.
	* @return void
	* @throws 
	*/
	protected void addEventoCritico(EventoCritico.TpEventoCritico tipo, String descricao){
		if(eventosCriticos != null) eventosCriticos.addEvento(tipo, descricao);
	}

	/**
	 * Adiciona Evento cr&iacute;tico na lista de evento cr&iacute;ticos.
	* @Title: addEventoCritico 
	* @param e execess&atilde;o que ser&aacute; adicionado como informa&ccedil;&otilde;es do evento cr&iacute;ticos.
	* @return void
	* @throws 
	*/
	protected void addEventoCritico(Exception e){
		if(eventosCriticos != null) eventosCriticos.addEvento(e);
	}
	/**
	* @Title: getAcao 
	* @Description: Devolve a ação que será executada.
	* @param @return 
	* @return ActionEnum 
	* @throws 
	*/
	public ActionEnum getAcao() {
		return acao;
	}
	
	/**
	* @Title: setAcao 
	* @Description: Seta o tipo de ação. 
	* @param 
	* @return void 
	* @throws 
	 */
	public abstract void setAcao();
	
	/**
	* @Title: getEquipamento 
	* @Description: Devolve o equipamento que esta executando o procedimento.
	* @param @return 
	* @return ComEquipamento 
	* @throws 
	*/
	public ComEquipamento getEquipamento() {
		return equipamento;
	}
	
	/**
	* @Title: getResposta 
	* @Description: Devolve a resposta. 
	* @param @return 
	* @return RespostaInspetor 
	* @throws 
	 */
	public RespostaInspetor getResposta() {
		return resposta;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString() */
	@Override
	public String toString() {
		// acao is always assigned by setAcao in the constructor, so this only depends on the
		// subclass setting a value.
		return this.acao.toString();
	}
	
	/**
	* @Title: setEquipamento 
	* @Description: Seta o equipamento. 
	* @param @param equipamento 
	* @return void 
	* @throws 
	 */
	public void setEquipamento(ComEquipamento equipamento) {
		this.equipamento = equipamento;
	}

	/**
	 * Devolve o usu&aacute;rio respons&aacute;vel pelo procedimento.
	* @Title: getUsuario 
	* @return GenUsuario
	* @throws 
	*/
	public GenUsuario getUsuario() {
		return usuario;
	}

	/**
	 * Seta um usu&aacute;rio respons&aacute;vel pelo procedimento.
	* @Title: setUsuario 
	* @param @param usuario
	* @return void
	* @throws 
	*/
	public void setUsuario(GenUsuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * Retorna o nome da thread utilizado pela classe.
	* @Title: getThreadName
	* Descri&ccedil;&atilde;o: "Nome da classe::Nome Equipamento(IP:PORTA)"
	* @return
	* @throws 
	*/
	public String getThreadName(){
		String threadName = equipamento == null? "null": equipamento.getNmEquipamento()+"("+equipamento.getNrIp()+":"+equipamento.getNrPorta()+")";
		return getClass().getSimpleName()+"::"+threadName;
	}
	
	/**
	 * Seta um log para informar as quest&otilde;es que ocorreram durante a execu&ccedil;&atilde;o do procedimento.
	* @Title: setInspetorLog
	* @param inspetorLog informa&ccedil;&atilde;o que ser&aacute; utilizada para informar os logs do procedimento.
	* @return void
	* @throws 
	*/
	public void setInspetorLog(DefaultLog inspetorLog){
		this.inspetorLog = inspetorLog;
	}
	
	/**
	 * Retorna a lista de Eventos Cr&iacute;ticos da execu&ccedil;&atilde;o do procedimento.
	* @Title: getEventosCriticos
	* @return lista de eventos Cr&iacute;ticos.
	* @throws 
	*/
	public EventosCriticosLista getEventosCriticos() {
		return eventosCriticos;
	}
}
