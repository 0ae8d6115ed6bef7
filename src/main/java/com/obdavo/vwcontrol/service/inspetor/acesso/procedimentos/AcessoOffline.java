/*
 * Collects the access records held in a device's offline memory. getAcessosOff reads the pending
 * count, then pulls packets of at most QTD_REG_PACOTE records through the Communicator that init
 * obtains. Each packet is decoded by the subclass, saved through AcessoManager and then marked as
 * collected on the device. The outcome becomes an ErroEnum inside the response. Subclasses supply
 * decode and temRegistroOff and may override the count, first-id and next-id hooks.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.AcessoManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.Identificacao;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.List;

public abstract  class AcessoOffline extends Procedimento{
	
	private static final long serialVersionUID = 1L;
	
	protected Log log;
	
	protected final int QTD_REG_PACOTE = 100;
	
	/**
	 * getAcessosOff and getTotalRegistrosOff dereference this, so init has to run before them.
	 */
	protected Communicator comm;

	public AcessoOffline(ComEquipamento equipamento){
		super(equipamento);
		log = Log.getInstance();
	}

	public AcessoOffline(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
		log = Log.getInstance();
	}

	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBER_ACESSO_OFFLINE;
	}
	
	@Override
	protected void init() {
		comm = CommunicatorManager.getCommunicator(equipamento);
	}
	
	@Override
	public void executa() throws Exception {
		if (temRegistroOff()) {
			// Recebe em pacotes os acessos da memoria offline
			ErroEnum erro = getAcessosOff();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
		} else {
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM);
		}
	}
	
	protected ErroEnum getAcessosOff() {
		int registrosColetados = 0;
		try {
			log.escreveLog(equipamento, 6);
			AdmLogUtil.salvarLog(Inspetor.contexto, "Verificando registros offline.", equipamento, LogLevel.COM);
			
			// The lock is the concrete class object, so every instance of the same subclass
			// collects one at a time, even for different devices.
			synchronized (this.getClass()) {
				int total = getTotalRegistrosOff();
				
				String msg = total + " registros para coleta offline";
				log.escreveLog(equipamento, msg, 0);
				AdmLogUtil.salvarLog(Inspetor.contexto, msg, equipamento, LogLevel.COM);
						
				// Zero or a negative count ends the collection with no error.
				if(total <= 0){
					return ErroEnum.NENHUM;
				}
				
				// Packet count for the progress log, rounded up: total 250 gives 250 / 100 = 2,
				// and the remainder 50 makes nPacotes 3.
				int nPacotes = total / QTD_REG_PACOTE;
				if(total % QTD_REG_PACOTE > 0){
					nPacotes++;
				}
				
				int i = 1;
				// With the default hooks the first id requested is 0 + 1 = 1, and every later one
				// is atualizaLastId's 1 + 1 = 2.
				int nextIdRegistro = (int)getUltimoNrRegistroID() + 1;
				
				while(total != 0 && nextIdRegistro > 0){
					
					log.escreveLog(equipamento, "Recebendo " + i + " de " + nPacotes + " pacotes", 0);
					
					String acessos = "";
					if (total > QTD_REG_PACOTE) {
						acessos = comm.receberAcessosOffline(QTD_REG_PACOTE, nextIdRegistro);
					} else {
						acessos = comm.receberAcessosOffline(total, nextIdRegistro);
					}
					
					log.escreveLog(equipamento, "Pacote coleta offline: " + acessos, 0);  

					// A null reply ends the collection as a success and keeps what earlier packets
					// saved.
					if(acessos == null){
						String s = "Total de registros coletados offline: " + registrosColetados;
						log.escreveLog(equipamento, s, 0);
						AdmLogUtil.salvarLog(Inspetor.contexto, s, equipamento, LogLevel.COM);
						return ErroEnum.NENHUM;
					}
	
					List<EventoAcesso> registros = decode(acessos);
					nextIdRegistro = atualizaLastId(registros) + 1;
					if (registros == null) {
						String s = "Total de registros coletados offline: " + registrosColetados;
						log.escreveLog(equipamento, s, 0);
						AdmLogUtil.salvarLog(Inspetor.contexto, s, equipamento, LogLevel.COM);
						return ErroEnum.NENHUM;
					}
	
					// A packet is marked on the device only after all of it saved. A failed save
					// returns EXECUCAO and a failed mark returns COMUNICACAO, both ending the
					// loop.
					boolean retSalvar = salvarAcessos(registros);
	
					if (retSalvar) {
						boolean marcada = comm.marcarColetados(registros);
						if(marcada){
						   registrosColetados += registros.size();
						   if(registros.size() > 0) {
							   i++;
						   }
						}else{
							return ErroEnum.COMUNICACAO;
						}
					}else{
						log.info("Não foi possível salvar registros offline");
						return ErroEnum.EXECUCAO;
					}
					
					// Other devices are asked again for their remaining count. Where
					// Util.ehEquipArgos is true, the count is reduced locally instead, and
					// reaching zero also sets nextIdRegistro to 0 so the loop stops.
					if (!Util.ehEquipArgos(equipamento)) {
						total = comm.receberQtdRegistrosOff();
					} else {
						total -= registros.size();
						if(total == 0) {
							nextIdRegistro = 0;
						}
					}
	
					if(total == 0 || nextIdRegistro <= 0){
						String s = "Total de registros coletados offline: " + registrosColetados;
						log.escreveLog(equipamento, s, 0);
						AdmLogUtil.salvarLog(Inspetor.contexto, s, equipamento, LogLevel.COM);
					}
				}
			}
			return ErroEnum.NENHUM;
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			log.escreveLog(equipamento, 8);
			log.error(e);
			log.escreveLog(equipamento, "Total de registros coletados: " + registrosColetados, 0);
			addEventoCritico(e);
		} catch (Exception e) {
			log.escreveLog(equipamento, e, 0);
			addEventoCritico(e);
		}
		return ErroEnum.EXECUCAO;
	}
	
	protected int getTotalRegistrosOff(){
		return comm.receberQtdRegistrosOff();
	}
	
	/**
	 * Hook for the id of a packet's last record; the next request starts at this value plus 1. The
	 * default ignores the list and returns 1.
	 */
	protected int atualizaLastId(List<EventoAcesso> registros){
		return 1;
	}
	
	/**
	 * Hook for the id just before the first one to request; the default 0 starts collection at id
	 * 1.
	 */
	protected long getUltimoNrRegistroID(){
		return 0;
	}
	
	public abstract List<EventoAcesso> decode(String result);

	public abstract boolean temRegistroOff();
	
	protected boolean salvarAcessos(List<EventoAcesso> registros) {

		boolean retSucesso = true;

		if (registros != null) {
			for (EventoAcesso acesso : registros) {
				try {
					// Non-user events go to the violation log. User events are recorded only when
					// the registration passes acessoValido and Identificacao finds a person.
					// Otherwise they are skipped and still count as success.
					if (!acesso.isAcessoUsuario()) {
						AcessoManager.gravaViolacaoAcesso(acesso);
					} else if (acessoValido(acesso)) {

						AcsPessoa pessoa = Identificacao.identificaPessoa(acesso.getMatricula(), 
								acesso.isEntradaCracha(), 
								equipamento.getFlCrachaBio(), 
								acesso.getTemplate(), 
								null, 
								acesso.getDtAcesso());
						
						if (pessoa != null) {
							acesso.setAcsPessoa(pessoa);
							gravaAcessoPessoa(acesso);
						}
					}
				} catch (Exception e) {
					// The first failing event stops the loop and fails the whole packet, though
					// events before it were already recorded.
					addEventoCritico(e);
					retSucesso = false;
					log.error(e);
					log.escreveLog(equipamento, " Registro offline com erro: " + acesso.toString(), 0);
				}
				
				if(!retSucesso){
					break;
				}
			}
		}
		return retSucesso;
	}
	
	protected boolean acessoValido(EventoAcesso acesso){
		// Null, empty and the literal "0" are rejected as registrations.
		return acesso.getMatricula()!=null && !acesso.getMatricula().isEmpty() && !"0".equals(acesso.getMatricula());
	}
	
	protected void gravaAcessoPessoa(EventoAcesso acesso){
		// Released events (Decisao.S) are stored with motive T13, all others with T14.
		TpMotivoAcesso motivo = acesso.getFlLiberado() == Decisao.S ? TpMotivoAcesso.T13 : TpMotivoAcesso.T14;
		acesso.setMotivoAcessoPessoa(motivo);
		AcessoManager.grava(acesso, acesso.getFlLiberado() == Decisao.S, null, false);
		// The badge is freed only when getGirou is true and the equipment's FlBaixaVisitante is S.
		if (acesso.getGirou() && Decisao.S.equals(equipamento.getFlBaixaVisitante())) {
			Identificacao.liberaCracha(acesso.getAcsPessoa(), acesso.getFlEntrada());
		}
	}

}
