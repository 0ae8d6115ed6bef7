/*
 * Saves biometric data for many people across their devices. salvarBiometria groups the people by
 * the device each one names, gets a SalvaBiometriaCallable from that device's BaseFactory, and
 * runs the callables in a pool of five threads. Each device's own RespostaInspetor goes into one
 * overall response whose error is NENHUM; executa turns any exception in this flow into an
 * EXECUCAO response.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.service.inspetor.acesso.BaseFactory;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SalvaBiometria extends Atualizacao {
	
	protected static final long serialVersionUID = 1L;
	
	private List<AcsPessoa> pessoas;
	private boolean substituir;
	
	public SalvaBiometria(GenUsuario usuario, List<AcsPessoa> pessoas, boolean substituir) {
		super(usuario);
		this.pessoas = pessoas;
		this.substituir = substituir;
	}
	
	@Override
	protected void executa() throws Exception {
		try{
			resposta = salvarBiometria();
		}
		catch(Exception e){
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(ErroEnum.EXECUCAO);	
		}
	}
	
	private RespostaInspetor salvarBiometria(){
		// Example: p1 and p2 on device A and p3 on B give {A:[p1,p2], B:[p3]}, so two tasks are
		// submitted; an empty list gives no tasks and an empty result.
		HashMap<ComEquipamento, List<AcsPessoa>> map = new HashMap<ComEquipamento, List<AcsPessoa>>();
		
		for (AcsPessoa pessoa : this.pessoas) {
			List<AcsPessoa> listaPessoas = map.get(pessoa.getComEquipamento());
			
			if (listaPessoas == null) {
				listaPessoas = new ArrayList<AcsPessoa>();
				map.put(pessoa.getComEquipamento(), listaPessoas);
			}
			
			listaPessoas.add(pessoa);
		}
		
		// Inicializa thread manager
		ExecutorService threadExecutor = Executors.newFixedThreadPool(5);
		List<Future<RespostaInspetor>> futures = new ArrayList<Future<RespostaInspetor>>();
		
		for (Map.Entry<ComEquipamento, List<AcsPessoa>> entrada : map.entrySet()) {
			BaseFactory factory = BaseFactory.getFactory(entrada.getKey());
			SalvaBiometriaCallable salvaBiometria = factory.createSalvaBiometria(entrada.getKey(), this.usuario, entrada.getValue(), this.substituir);
			
			futures.add(threadExecutor.submit(salvaBiometria));
		}
		
		List<RespostaInspetor> respostas = new ArrayList<RespostaInspetor>();
		
		// get blocks in submission order; a task that fails is logged and left out, so respostas
		// can hold fewer entries than there are devices.
		for(Future<RespostaInspetor> f : futures){
			try {
				RespostaInspetor respInspetor = f.get();
				respostas.add(respInspetor);
			} catch (Exception e) {
				Log.getInstance().error(e);
			}
		}
		threadExecutor.shutdown();
		
		return RespostaInspetor.getRespostaInspetor(null, ErroEnum.NENHUM, respostas);	
	}

	@Override
	public void setAcao() {
		this.acao = ActionEnum.SALVAR_BIOMETRIA;
	}
}
