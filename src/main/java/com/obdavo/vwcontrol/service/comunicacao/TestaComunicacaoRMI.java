/*
 * Tests the connection of a list of devices in parallel, one TestaComunicacaoThread per device,
 * and returns those devices with their status text. The static lists are shared with those
 * threads: each thread takes its device off listEquipRemover and puts it on listEquipAdd. executa
 * waits until listEquipRemover is empty and then wraps listEquipAdd in the response.
 */
package com.obdavo.vwcontrol.service.comunicacao;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestaComunicacaoRMI extends ProcedimentoREP {

	private final static long serialVersionUID = 1L;
	
	private   List<ComEquipamento> equipamentos;

	public static String msgThread = "";
	public static List<ComEquipamento> listEquipRemover = Collections.synchronizedList(new ArrayList<ComEquipamento>());
	public static List<ComEquipamento> listEquipAdd     = Collections.synchronizedList(new ArrayList<ComEquipamento>());
	

	private static boolean avisoSonoro = false;

	public TestaComunicacaoRMI(List<ComEquipamento> equipamentos, boolean avisoSonoro) { 
		super(null, null);
		// The flag is static, so the most recently built instance decides whether every later run
		// beeps.
		TestaComunicacaoRMI.avisoSonoro = avisoSonoro;
		this.equipamentos = equipamentos;
	}

	@Override
	public ComEquipamento getEquipamento() {
		return this.equipamento;
	}

	public RespostaInspetor executaSW() throws Exception {
		this.executa();
		return this.resposta;		
	}

	@Override
	protected void executa() throws Exception {
		// Both lists are replaced before any thread starts, so results from an earlier run are not
		// mixed in.
		listEquipAdd = Collections.synchronizedList(new ArrayList<ComEquipamento>());
		listEquipRemover = Collections.synchronizedList(new ArrayList<ComEquipamento>());
		List<ComEquipamento> listTemp = new ArrayList<ComEquipamento>();

		listTemp.addAll(this.equipamentos);
		listEquipRemover.addAll(this.equipamentos);

		for (ComEquipamento equip : listTemp) {
			TestaComunicacaoThread thred = new TestaComunicacaoThread(equip, avisoSonoro);
			Thread.sleep(1000);
			thred.start();
		}

		// Aguarda todas as threads de teste concluirem
		while(listEquipRemover.size() > 0){
			// Polls every five seconds; with an empty device list the loop is skipped and the
			// response carries an empty list.
			Thread.sleep(5000);
			System.out.println(listEquipRemover.size());
		}

		this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM, listEquipAdd);
		msgThread ="";
	}

	@Override
	public void setAcao() {
		acao = ActionEnum.TESTE_COMUNICACAO;
	}
}
