package com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads;

import com.sun.jna.Native;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpInspetor;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 
 *CLasse que trata a coleta das batidas dos funcionarios dos equipamentos da familia 7x (kernel).
 * É uma Thread exclusiva para trabalhar com a coleta dos dados.
 * 
 *
 */
public class ColetaBatidasThread implements Callable<RespostaInspetor>{
	/**
	 * Raised by both constructors and lowered at the end of call(), so it counts instances that
	 * have not finished yet.
	 */
	public static int contColeta = 0;
	public static TpInspetor tipoInspetor = TpInspetor.InspetorRep;
	private boolean teveErroOperacao = false;
	private List<Long> idsErros = new ArrayList<Long>();
	private List<String> msgErros = new ArrayList<String>();
	/**
	 * This facade belongs to this collection thread and is created by call(), so each thread
	 * logs through its own facade.
	 */
	private ImplFacadePto	facade;
    private String ipEquip;
	private int portaEquip;
	private String dataColeta;
	private String nmArquivo;
	private ComEquipamento equipOrion6;
	private ImplFacade facadeT;

	/**
	 * Construtor.
	 * @param pIP -> IP do equipamento.
	 * @param pPorta -> Porta do equipamento.
	 * @param pDataColeta -> Data de coleta das batidas.
	 * @param pNmArquivo -> Local da pasta e nome do arquivo onde sera salvo as batidas.
	 * @param _equip -> Objeto com os dados do equipamento.
	 */
	public ColetaBatidasThread( String pIP, int pPorta, String pDataColeta, String pNmArquivo, ComEquipamento _equip ){
		 this.ipEquip=pIP;
		 this.portaEquip=pPorta;
		 this.dataColeta=pDataColeta;
		 this.nmArquivo=pNmArquivo;
		 this.equipOrion6 = _equip;
		contColeta++;
	}
	
	public ColetaBatidasThread( String pIP, int pPorta, String pDataColeta, String pNmArquivo, ComEquipamento _equip, ImplFacade facade){
		 this.ipEquip=pIP;
		 this.portaEquip=pPorta;
		 this.dataColeta=pDataColeta;
		 this.nmArquivo=pNmArquivo;
		 this.equipOrion6 = _equip;
		 this.facadeT = facade;
		contColeta++;
	}

	@Override
	public RespostaInspetor call() throws Exception {
		RespostaInspetor respostaObj = new RespostaInspetor(equipOrion6, ErroEnum.NENHUM, null, new Date());
		try {
			// usado pra saber a quantidade maxima de comunicacoes abertas
			synchronized (OperacoesSistEquipamentos.class) {
				OperacoesSistEquipamentos.contMaxColeta++;
			}

			// The caller's context is preferred; the global InspetorREP context is the fallback.
			if (facadeT != null && facadeT.getContexto() != null) {
				facade = new ImplFacadePto( facadeT.getContexto());
			} else {
				facade = new ImplFacadePto(InspetorREP.contexto);
			}
			EfetuaColeta();
		} catch (Exception e) {
			setErros(true, null, null);
			salvaAdmLog("Erro ao iniciar o objeto.");
			e.printStackTrace();
		}
		// Runs whether or not the collection threw, so the counter is always lowered once per
		// call.
		contColeta--;

		if (teveErroOperacao) {
			// Errors recorded for this device are published so the collection service can report
			// them.
			BDStaticInspetorRep.addIdsErroServicoColeta(equipOrion6.getIdent(), idsErros, msgErros);
		}

		if (teveErroOperacao) {
			respostaObj.setErro(ErroEnum.EXECUCAO);
		}

		return respostaObj;
	}

	/** 
	 * Registra a mensagem no log, identificando o equipamento.
	 */
	public synchronized void salvaAdmLog(String pMensagem) {
		try {
			pMensagem = "Equipamento " + ipEquip + "=>" + pMensagem;
			pMensagem += ".(" + equipOrion6.getNmEquipamento() + ")";
			System.out.println(pMensagem);
			Util.addLog(pMensagem, facade, 1L, equipOrion6);
		} catch (Exception e) {
			setErros(true, null, null);
			e.printStackTrace();
			System.out.println("Erro de conexão no banco");
			if (facade != null) {
				facade.closeSession();
			}
			facade = new ImplFacadePto(InspetorREP.contexto);
		}

	}
	/**
	 * Método que realiza a coleta em si e trata o retorno do kernel 
	 */
    public void EfetuaColeta(){
    	try {
    	salvaAdmLog("Iniciando coleta...");
		//variáveis para receber o dado do kernel7x caso ocorra algum erro
		int rUltErro =-1;
		String dsErrosIntenos ="";
		// indica se houve comunicacao com o equipamento
		boolean comunicou = false;
		// tentativas para realizar a comunicacao
		int tentativaCom=1;
		String rData = "";
		// Up to three attempts to read the device clock. A non-empty reply means the device
		// answered. The one-second pause also runs after a successful attempt.
		while( rData.length()==0 && tentativaCom<=3){
			salvaAdmLog("Iniciando a "+tentativaCom+" tentativa...");
			// The native kernel library is loaded again on every attempt.
			ObdavoKernel3 kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
			rData = kernel.RecebeDataHora(portaEquip,ipEquip);
			if(rData.length()>0)
				comunicou = true;

	    	rUltErro =kernel.UltimoErroDoKernel();
	    	dsErrosIntenos =kernel.RecebeErrosInternos();
	    	tentativaCom++;
	    	try{Thread.sleep(1000);}catch (Exception e) {
	    		e.printStackTrace();
			}
		}
		String rStatusColeta = "";
		if(comunicou){
			ObdavoKernel3 kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
			// Events are collected only after contact succeeded. Otherwise the status stays empty
			// and is handled by the invalid-return branch below.
			rStatusColeta = kernel.ColetaEventosEx2(portaEquip,ipEquip,nmArquivo, dataColeta);
	    	rUltErro =kernel.UltimoErroDoKernel();
	    	dsErrosIntenos =kernel.RecebeErrosInternos();
		}
    	//Tratamento do Status da coleta!
    	String[] temp = null;
    	// A valid status has the form "code;count". Code "0" means success, and the count is the
    	// number of records collected.
    	if(rStatusColeta.indexOf(";")>-1){
    		temp = rStatusColeta.split(";");
    		if(temp[0].equals("0")){
    			salvaAdmLog("Coleta do Finalizada!");
    			salvaAdmLog("Quantidade de registros coletados: "+temp[1]+".");
    		}else{
    			// Kernel error 22 is treated as "no records to import", not as a failure.
    			if(rUltErro == 22){
        			salvaAdmLog("Coleta do Finalizada. Não há registros a serem importados!");
    			}else{
    				salvaAdmLog("Coleta Finalizada. Mas ocorreram problemas durante o procedimento!");
    				salvaAdmLog("Erro do kernel7x:"+rUltErro+"-"+ Util.getMensagemErroOrion6(rUltErro));
        			setErros(true, Long.valueOf(""+rUltErro), "Coleta Finalizada. Mas ocorreram problemas durante o procedimento!");
    				if(!dsErrosIntenos.isEmpty()){
    					salvaAdmLog("Erro interno do KernelObdavo :"+dsErrosIntenos);
    				}
    			}
    		}
    	}else{
    		if(rUltErro == 22 ){
    			salvaAdmLog("Coleta Finalizada. Não há registros a serem importados!");
    		}else{
    			setErros(true, Long.valueOf(""+rUltErro), "Coleta Finalizada. Mas ocorreram problemas durante o procedimento!");
    			salvaAdmLog("Coleta Finalizada. Mas ocorreram problemas durante o procedimento!");
    			salvaAdmLog("Retorno inválido.");
    			salvaAdmLog("Erro do kernel7x:"+rUltErro+"-"+Util.getMensagemErroOrion6(rUltErro));
    			if(!dsErrosIntenos.isEmpty()){
    				salvaAdmLog("Erro interno do KernelObdavo :"+dsErrosIntenos);
    			}
    		}
    	}

    	} finally {
    		// Releases this collection's slot in the shared counters. This step also runs when
    		// an exception escapes.
    		synchronized (OperacoesSistEquipamentos.class) {
    			InspetorREP.semaforoNOutColeta-- ;
    			OperacoesSistEquipamentos.contMaxColeta--;
    		}
    	}
    }

	/**
	 * Always marks the operation as failed, whatever flag is passed. A null or zero code and a
	 * null or empty message are not stored.
	 */
	public void setErros(boolean teveErroOperacao, Long nr, String msg) {
		try {
			if (nr != null && nr != 0) {
				this.idsErros.add(nr);
			}
			if (msg != null && msg.length() > 0) {
				this.msgErros.add(msg);
			}
			this.teveErroOperacao = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
