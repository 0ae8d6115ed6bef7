/*
 * Collects punch records from one 8x-family device as a Callable task, writes them to an output
 * file and reports the outcome as a RespostaInspetor. call runs efetuaColeta, which looks up the
 * device's Host and sets its starting NSR from the equipment. It then reads the serial number, the
 * employer and the record count, in that order, and fetches the records. The records go to
 * OperacoesFamilia8xPrisma.criaAFD with a generated header and trailer. Each failure branch logs
 * and calls setErros, which fills this task's error lists; call then passes those lists to
 * BDStaticInspetorRep.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Employer;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8xPrisma;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ColetaMarcacaoThread implements Callable<RespostaInspetor>{
	private static final long serialVersionUID = 1L;
	protected ComEquipamento equipamento;
	protected String localArquivo;
	protected ImplFacadePto facade;
	/**
	 * Starts false and is only ever switched to true, by setErros; call reads it once efetuaColeta
	 * has returned.
	 */
	private boolean teveErroOperacao = false;
	/**
	 * Parallel to msgErros only loosely: a call may add a message without an id (null or zero id)
	 * or an id without a message, so the two lists can differ in length.
	 */
	private List<Long> idsErros = new ArrayList<Long>();
	private List<String> msgErros = new ArrayList<String>();
	
	public ColetaMarcacaoThread(ComEquipamento equipamento, String localArquivo){
		this.equipamento = equipamento;
		this.localArquivo = localArquivo;
	}
	
	@Override
	public RespostaInspetor call() throws Exception {
		// The response starts as NENHUM and is downgraded to EXECUCAO only if some branch recorded
		// an error. An exception thrown by salvaComEquipamento in the finally block is not caught
		// inside efetuaColeta, so it propagates out of call.
		RespostaInspetor respostaObj = new RespostaInspetor(this.equipamento, ErroEnum.NENHUM, null, new Date());
		
		efetuaColeta();
		if(teveErroOperacao){
			BDStaticInspetorRep.addIdsErroServicoColeta(this.equipamento.getIdent(), idsErros, msgErros);
			respostaObj.setErro(ErroEnum.EXECUCAO);
		}
		
		return respostaObj;
	}
	
	private void efetuaColeta(){
		// Obtendo a facade de conexão com o banco de dados.
		this.facade = new ImplFacadePto(InspetorREP.contexto);
		
		// incrementa a variável (semáforo) de controle de coletas.
		synchronized (OperacoesSistEquipamentos.class) {
			// This increment is made before any device work, so the matching decrement in the
			// finally block runs on every exit path, including exceptions.
			OperacoesSistEquipamentos.contMaxColeta++;
		}
		
		// Recupera o Host do equipamento. 
		Host h = InspetorREP.get8XHostById(this.equipamento.getIdent());
		// Declared outside the try so that the later null and length checks work on whatever the
		// fetch returned.
		String[] receivedData = null;
		
		try {
			// Se a linha de comunicação estiver ativa inicia a coleta.
			if (h != null && h.getStatus() == 3) {
				
				// Variáveis locais.
				String cabecalho = null, trailer = null, length = null;

				// Instancia o tipo de operação.
				Operacoes op = OperacoesBase.getOperacoes(h);

				// Log de Início de coleta.
				Util.addLog("Iniciando coleta do equipamento : " + h.toString() + ".", facade, 1l, this.equipamento);

				Util.addLog("Verificando integridade da memória...", facade, 1l, this.equipamento);

				// Identifica o equipamento no banco de dados.
				Util.addLog("Identificando o equipamento...", facade, 1l, this.equipamento);
				String receivedNSR = "";
				Employer e = null;

				// verifica se já foi coletado(nsr) do registro de marcação.
				// Seta para o 1 caso seja a primeira vez!
				if(this.equipamento.getNrNsrUltimaMarcacao() != null
					&& this.equipamento.getNrNsrUltimaMarcacao() > 1){
					// Only a stored NSR above 1 is copied to the host. A null, 0 or 1 resets both
					// the host and the equipment to 1; for example, a stored value of 0 ends as 1
					// on both.
					try{
						h.setNsr(this.equipamento.getNrNsrUltimaMarcacao());
					}catch (Exception ex) {
						// Na exceção, volta o NSR para 1 (um).
						h.setNsr(1l);
						this.equipamento.setNrNsrUltimaMarcacao(1l);
					}
				} else {
					// Caso contrário define o NSR como 1 (um).
					this.equipamento.setNrNsrUltimaMarcacao(1l);
					h.setNsr(1l);
				}
				
				// Obtém o número serial do equipamento.
				receivedNSR = op.receberNrSerial(h.getConnection());

				// Verifica o retorno da operação.
				if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
					Util.addLog("Número serial: " + receivedNSR, facade, 1l, this.equipamento);
					// Verifica se o equipamento é novo.
					if (this.equipamento.getNrSerialRep() == null || this.equipamento.getNrSerialRep().length() == 0) {
						// cadastra o equipamento.
						Util.addLog("Novo equipamento detectado.", facade, 1l, this.equipamento);
						// An empty or null stored serial means the first collection, so the
						// received serial is adopted without resetting the host NSR.
						this.equipamento.setNrSerialRep(receivedNSR);
					// Se o número serial foi substituído -> substitui o número serial.
					} else {
						//Se o equipamento foi reposto.
						if (!this.equipamento.getNrSerialRep().equals(receivedNSR)) {
							// Log de Reposição do equipamento.
							Util.addLog("Reposição de equipamento detectada.", facade, 1l, this.equipamento);
							this.equipamento.setNrSerialRep(receivedNSR);
							h.setNsr(1l);
						}
					}
					
					Util.addLog("Banco de dados sincronizado com sucesso!", facade, 1l, this.equipamento);

					// Verifica se existe um empregador cadastrado.
					Util.addLog("Verificando cadastro do empregador...", facade, 1l, this.equipamento);
					e = op.receberEmpregador(h.getConnection());
					if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
						Util.addLog("Empregador cadastrado!", facade, 1l, this.equipamento);
					
						length = op.receberQtdRegistros(h.getConnection());
						// Verifica o status da operação.
						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							// Count of pending records from the reported total and the host's last
							// collected NSR. For example, length "120" and last NSR 101 give 120 -
							// 101 + 1 = 20. A non-numeric length throws NumberFormatException,
							// which the outer catch turns into a generic error.
							long value = Long.valueOf(length) - h.getLastCollectedNsr() + 1;

							if (value == 0) {
								Util.addLog("Não existem novos registros neste equipamento!", facade, 1l, this.equipamento);
							} else if (value == 1) {
								Util.addLog("Existe 1 novo registro", facade, 1l, this.equipamento);
							} else {
								Util.addLog("Existem " + value + " novos registros", facade, 1l, this.equipamento);
							}
								
							// Reading starts at the last collected NSR when it is positive,
							// otherwise at 1. The count passed is the device's full reported
							// total, not value.
							if(h.getLastCollectedNsr() > 0l){
								receivedData = op.receberRegistrosNSR(h.getConnection(), h.getLastCollectedNsr(), Integer.valueOf(length));
							}else{
								receivedData = op.receberRegistrosNSR(h.getConnection(), 1l, Integer.valueOf(length));
							}
							
							if (receivedData != null && receivedData.length > 0) {
								// Verifica o status da operação.
								if ((op.getStatus() == Operacoes.STATUS_SUCCESS) || (op.getStatus() == 28 && receivedData.length > 0)) {
									Util.addLog("Registros recebidos com sucesso!", facade, 1l, this.equipamento);
								}else{
									// Verifica se todos os registros foram obtidos.
									if(((value)-receivedData.length) > 0){
										Util.addLog("Registros recebidos parcialmente. " +
												((value)-receivedData.length) + " registros não foram recebidos!", facade,1l, this.equipamento);
									}
								}
								
								Util.addLog("Construindo o arquivo de saída...", facade, 1l, this.equipamento);
								// The header needs the first and last raw records and the employer
								// read earlier, so receivedData must hold at least one entry,
								// which the enclosing check ensures.
								cabecalho = Utils.geraCabecalho(receivedNSR, receivedData[0], receivedData[receivedData.length -1], e);
								trailer = Utils.geraTrailer(receivedData);
								
								new OperacoesFamilia8xPrisma().criaAFD(
										this.equipamento, 
										receivedData, 
										cabecalho, 
										trailer, 
										localArquivo);
								
								// Copies the host's last collected NSR into the equipment after
								// the file is written. The finally block saves it, so the next run
								// starts from that point.
								this.equipamento.setNrNsrUltimaMarcacao(h.getLastCollectedNsr());
							}else{
								// An empty or null result with status 28 ends silently, with no
								// log and no error. Any other status is logged and recorded with
								// the status as the error id.
								if(op.getStatus() != 28){
									Util.addLog("Coleta do equipamento " + h.toString()
											+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1l, this.equipamento);
									this.setErros(true, new Long(op.getStatus()), "Coleta do equipamento " + h.toString()
											+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false));
								}
							}
						}else{
							Util.addLog("Coleta do equipamento " + h.toString()
									+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1l, this.equipamento);
							
							this.setErros(true, new Long(op.getStatus()), "Coleta do equipamento " + h.toString()
									+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false));
						}
					}else{
						Util.addLog("Coleta do equipamento " + h.toString()
								+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1l, this.equipamento);
						
						this.setErros(true, new Long(op.getStatus()), "Coleta do equipamento " + h.toString()
								+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false));
					}
				}else{
					// incsere o log de finalização da operação.
					Util.addLog("Coleta do equipamento " + h.toString()
							+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1l, this.equipamento);
					
					this.setErros(true, new Long(op.getStatus()), "Coleta do equipamento " + h.toString()
							+ ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(), false));
				}
			} else if (h != null) {
				Util.addLog("Coleta do equipamento " + h.toString()
						+ ", Finalizada. Motivo: Não há comunicação "
						+ "com o equipamento", facade, 1l, this.equipamento);
				// -256 is the error id used when the host exists but its status is not 3; the
				// branch below uses it too when no host is found.
				this.setErros(true, -256l, "Coleta do equipamento " + h.toString()
						+ ", Finalizada. Motivo: Não há comunicação com o equipamento");
			} else {
				Util.addLog("Coleta do equipamento " + this.equipamento.toString()
						+ ", Finalizada. Motivo: Não há comunicação "
						+ "com o equipamento", facade, 1l, this.equipamento);
				
				this.setErros(true, -256l, "Coleta do equipamento " + this.equipamento.toString()
						+ ", Finalizada. Motivo: Não há comunicação com o equipamento");
			}
		}catch(Exception e){
			e.printStackTrace();
			if (h != null) {
				Util.addLog("Problemas na coleta do equipamento:  " + h.toString(), facade, 1l, this.equipamento);
				// A null id makes setErros store only the message, so exceptions contribute no id
				// to idsErros.
				this.setErros(true, null, "Problemas na coleta do equipamento:  " + h.toString());
			}else{
				Util.addLog("Problemas na coleta do equipamento:  " + this.equipamento.toString(), facade, 1l, this.equipamento);
				this.setErros(true, null, "Problemas na coleta do equipamento:  " + this.equipamento.toString());
			}
		} finally {
			// The closing log is wrapped in an empty catch so that a logging failure cannot skip
			// the save and the counter decrements that follow.
			try {
				if (h != null) {
					Util.addLog("Processo de coleta do Equipamento " + h.toString() + ", Finalizada!", facade, 1l, this.equipamento);
				} else {
					Util.addLog("Processo de coleta do Equipamento " + this.equipamento.toString() + ", Finalizada!", facade, 1l, this.equipamento);
				}
			}catch(Exception e){
			}
			
			// The inner try/finally makes the decrements run even when saving the equipment
			// throws; that exception then leaves the method.
			try {
				// Salva o equipamento.
				this.facade.salvaComEquipamento(this.equipamento);
			} finally {
				// decrementa os semáforos de controle, de reset das coletas e
				// do tamanho máximo do pool.
				synchronized (OperacoesSistEquipamentos.class) {
					InspetorREP.semaforoNOutColeta--;
					// These two decrements must always pair with the contMaxColeta increment made earlier,
					// whatever path the collection took. They are updates to shared static counters made
					// under a common lock.
					OperacoesSistEquipamentos.contMaxColeta--;
				}
			}
		}
	}
	
	/**
	 * Every call marks the task as failed whatever the boolean argument is. An id is added only
	 * when it is non-null and non-zero, and a message only when it is non-null and non-empty; for
	 * example, setErros(true, 0L, "") changes only the flag.
	 */
	public void setErros(boolean teveErroOperacao, Long nr, String msg){
		try{
			if(nr != null && nr != 0){
				idsErros.add(nr);
			}
			if(msg != null && msg.length() > 0){
				msgErros.add(msg);
			}
			this.teveErroOperacao = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
