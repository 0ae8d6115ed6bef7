/*
 * Performs one timed collection pass and then waits before the next. executa pauses five seconds,
 * runs coletaTemporizada, then sleeps for the configured interval in minutes, or five hours when
 * none is set. coletaTemporizada loads the devices and splits them by type. Orion5 devices go to
 * Inspetor, while Orion6 and the 8x family go to the inherited collection methods. Before each
 * Orion6 or 8x run, the shared count InspetorREP.semaforoNOutColeta is set to the group size and a
 * LiberaSemaforoThread is started.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModoComunicacao;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.batidas.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.batidas.Log;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.orion6.LiberaSemaforoThread;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.equipamento.Equipamento7x;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServicoDeColetaTemporizada extends ServicoDeColetaInspetorRep {

	public void executa() {

		AdmParametroPonto admParametroPonto;

		try {

			//aguarda cinco segundos para nao dar de cara com o servico de coleta / processamento de equipas
			Thread.sleep(5000L);
			admParametroPonto = coletaTemporizada();
			
			// For example, an interval of 15 gives 15 × 60000 = 900000 ms; a null parameter or an
			// interval of zero or less gives 60000 × 60 × 5 = 18000000 ms.
			if (admParametroPonto != null && admParametroPonto.getNrMnInspetor() > 0) {

					Thread.sleep(admParametroPonto.getNrMnInspetor() * 60000L);
			}

			//Sem intervalo configurado, rodo a cada 5 horas.
			else {
				Thread.sleep(60000L * 60 * 5);
			}

		} catch (Exception e) {
			// On failure the shared count is reset, the error is logged, and executa returns
			// without waiting, so the caller starts the next pass after only the five-second
			// pause.
			if(InspetorREP.semaforoNOutColeta > 0){
				InspetorREP.semaforoNOutColeta = 0;
			}
			Util.addLog(new StringBuilder(
						"Problemas na leitura de parâmetros do Sistema e/ou na listagem de equipamentos! Erro : ")
							.append(e.getMessage()).toString(), facade,
							1L, null);
			e.printStackTrace();

		}
	}

	private AdmParametroPonto coletaTemporizada() {
		
		// Parameters are read through the current facade before the static facade is replaced by a
		// new one built from InspetorREP.contexto.
		AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
		facade = new ImplFacadePto(InspetorREP.contexto);

		// Filter entity for the database listing: active devices whose access flag is N.
		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setFlAtivo(Decisao.S);
		equipamento.setFlAcesso(Decisao.N);
		List<ComEquipamento> equipamentos = new ArrayList<ComEquipamento>();
		if (InspetorREP.isInspetorWebServer(admParametroPonto)) {
			equipamentos.addAll(listaEquipClient);
		} else {
			equipamentos = facade.listaComEquipamento(equipamento, 0, true);
		}
		equipamentos7x = new ArrayList<Equipamento7x>();

		Util.addLog(new StringBuilder(
						"Iniciando nova leitura (Temporizada) de equipamentos em ")
								.append(dateFormat2.format(new Date()))
								.append(".").toString(), facade,
						1L, null);
		
		List<ComEquipamento> equipsOrion5 = new ArrayList<ComEquipamento>();
		List<ComEquipamento> equipsOrion6 = new ArrayList<ComEquipamento>();
		List<ComEquipamento> equipsFamilia8x = new ArrayList<ComEquipamento>();
		ComModoComunicacao cmc = null;
		// If several modes are named OnLine the last one wins; if none is, cmc stays null.
		List<ComModoComunicacao> cmcList = facade.listaComModoComunicacao();
		if(cmcList != null && cmcList.size() > 0){
			for(ComModoComunicacao aux : cmcList){
				if(aux.getNmModoComunicacao().equals("OnLine")){
					cmc = aux;
				}
			}
		}

		// Orion6 and untyped devices form one group, and Orion5 another. 8x-family types join
		// their group only when their mode is not the OnLine entity, compared by reference. 8x
		// devices in that mode and other types are skipped.
		for (ComEquipamento equipTemp : equipamentos) {
			if (equipTemp.getTpEquipamento() == TpEquipamento.Orion6 ||
					equipTemp.getTpEquipamento() == null) {
				equipsOrion6.add(equipTemp);
			} else if(equipTemp.getTpEquipamento() != null &&
					(equipTemp.getTpEquipamento() == TpEquipamento.Prisma || 
					equipTemp.getTpEquipamento() == TpEquipamento.Primme ||
					equipTemp.getTpEquipamento() == TpEquipamento.ObdavoRepV1 ||
					equipTemp.getTpEquipamento() == TpEquipamento.ObdavoPontoV1 ||
					equipTemp.getTpEquipamento() == TpEquipamento.SuperFacil) &&
					equipTemp.getComModoComunicacao() != cmc){
				equipsFamilia8x.add(equipTemp);
			} else if(equipTemp.getTpEquipamento() == TpEquipamento.Orion5){
				equipsOrion5.add(equipTemp);
			}
		}

		if (equipsOrion5.size() > 0) {

			Inspetor batidas = new Inspetor(0L, facade.getContexto());
			batidas.executarColeta(new Log(facade.getContexto()), null, equipsOrion5);
		}
		
		if (equipsOrion6.size() > 0) {
			// If both groups exist, the 8x block overwrites this count.
			InspetorREP.semaforoNOutColeta =  equipsOrion6.size();
			LiberaSemaforoThread thread = new LiberaSemaforoThread();
			thread.start();
			coletaOrion6(admParametroPonto, equipsOrion6);
		}
		
		if (equipsFamilia8x.size() > 0) {
			InspetorREP.semaforoNOutColeta =  equipsFamilia8x.size();
			LiberaSemaforoThread thread = new LiberaSemaforoThread();
			thread.start();
			// Parameters are reread before the 8x run, and this copy drives the date/time check
			// and the return value.
			admParametroPonto = facade.getAdmParametroPonto();
			coletaPrisma(equipsFamilia8x, admParametroPonto.getDsLocalArquivoAFD());
		}

		if (admParametroPonto.getFlAtualizaDtHr() != null &&
				admParametroPonto.getFlAtualizaDtHr() == Decisao.S) {
			
			Util.enviaDtHrCorrentRepLote(equipamentos, facade);	
		}

		// AFD files are processed on every pass, even when no device was collected.
		Util.processarArquivosAfd(facade, false);

		return admParametroPonto;
	}
}
