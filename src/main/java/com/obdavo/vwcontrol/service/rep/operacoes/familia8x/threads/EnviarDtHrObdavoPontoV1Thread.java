package com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Same flow as the family 8x date and time sender. The difference is that a missing
 * daylight-saving date is sent explicitly as 0,0,0.
 */
public class EnviarDtHrObdavoPontoV1Thread extends Thread{
	private Date dtHr, dtVeraoInicio, dtVeraoFim;
	// Recebe o facade já instânciado.
	private ImplFacadePto facade;
	private ComEquipamento equipamento;
	
	public EnviarDtHrObdavoPontoV1Thread(Date dtHr, Date dtVeraoInicio, 
		Date dtVeraoFim, ImplFacadePto facade, ComEquipamento comEquipamento){
		
		this.facade = facade;
		this.dtHr = dtHr;
		this.dtVeraoInicio = dtVeraoInicio;
		this.dtVeraoFim = dtVeraoFim;
		this.equipamento = comEquipamento;
	}
	
	@Override
	public void run() {
		try{
		// Obtém o objeto Host fornecido pela API.
		Host h = InspetorREP.get8XHostById(this.equipamento.getIdent());
		
		if(h != null && h.getStatus() == 3){
			Operacoes op = OperacoesBase.getOperacoes(h);
			
			Time t = new Time();
			
			// Formata data para envio ao define a data e hora atual do equipamento.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy"), hrFormat= new SimpleDateFormat("HH-mm-ss");;
			
			// Cria valores iniciais do tempo
			String[] dt = dateFormat.format(this.dtHr).split("-"), hr = hrFormat.format(this.dtHr).split("-");
			t.setDateTime(
				Integer.parseInt(dt[0]),
				Integer.parseInt(dt[1]),
				Integer.parseInt(dt[2]),
				Integer.parseInt(hr[0]),
				Integer.parseInt(hr[1]),
				Integer.parseInt(hr[2]));

			// Cria informação do inicio do horário de verão no formato dd-MM-yy.
			if(this.dtVeraoInicio != null){
				String[] dataVInc = dateFormat.format(this.dtVeraoInicio).split("-");
				
				t.setDsStart(
					Integer.parseInt(dataVInc[0]),
					Integer.parseInt(dataVInc[1]),
					Integer.parseInt(dataVInc[2]));
			}else{
				// Zeros are sent explicitly when no daylight-saving start is given, instead of
				// leaving whatever the Time holds by default.
				t.setDsStart(0,0,0);
			}
			// Cria informação do fim do horário de verão no formato dd-MM-yy.
			if(this.dtVeraoFim != null){
				String[] dataVFim = dateFormat.format(this.dtVeraoFim).split("-");
				
				t.setDsEnd(
					Integer.parseInt(dataVFim[0]),
					Integer.parseInt(dataVFim[1]),
					Integer.parseInt(dataVFim[2]));
			}else{
				t.setDsEnd(0,0,0);
			}
			
			 // Efetua a inclusão da data e hora no equipamento remoto.
			op.enviarDataHora(h.getConnection(), t);

			// Verifica o status da solicitação.
			if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
				this.equipamento.setRetornoEnvHrDtLote("Enviado");
			} else {
				this.equipamento.setRetornoEnvHrDtLote("Falha");
			}
		}else {
			this.equipamento.setRetornoEnvHrDtLote("Não Conectado");
		}
		}catch(Exception e){
			// An exception leaves the return status unset, but the lines below still run.
			e.printStackTrace();
		}
		
		// decrementa a variável de controle de envio de data e hora.
		synchronized (InspetorREP.class) {
			InspetorREP.semaforoNOutHrDtLotePrisma--;
		}
		
		InspetorREP.retornoEnvioHrDtLote.add(this.equipamento);
	}	
}
