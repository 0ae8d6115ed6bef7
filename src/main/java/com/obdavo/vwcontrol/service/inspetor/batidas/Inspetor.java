/*
 * Polls time-clock devices at a fixed interval, gathers their punch records into one buffer and
 * exports that buffer to the database. Each cycle first copies licence limits into the context,
 * then picks the device list and runs one TCapturaBatida per device. Each capture pushes its
 * records through addBuffer and calls atualizaAtivos. exportaRegistros then sorts the buffer by
 * timestamp, saves, skips or drops each record, and keeps only database failures with retries left
 * for the next cycle.
 */
package com.obdavo.vwcontrol.service.inspetor.batidas;

import com.obdavo.lic.IControl;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistro;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade.RegistroPessoa;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Inspetor {

	/**
	 * Pause between cycles in milliseconds, passed straight to Thread.sleep; Servico builds it
	 * from minutes, so 5 minutes becomes 300000.
	 */
	private long intervalo;
	/**
	 * Per-cycle device counter: reset to 0 at the start of executarColeta, raised once per device
	 * and lowered by atualizaAtivos when a capture ends.
	 */
	private int ativos;
	private ImplFacadePto facade;
	/**
	 * Buffer shared between capture and export; it is not emptied between cycles but replaced by
	 * the records that failed export, so they are retried later.
	 */
	private ArrayList<RegistroPessoa> registros;
	private ContextoAplicacao contexto;
	

	public Inspetor(long intervalo,ContextoAplicacao contexto) {
		this.intervalo = intervalo;
		this.contexto =contexto;
		init();
	}

	/**
	 * The facade built here is reused by every cycle; its session is closed at the end of a cycle
	 * and reopened by the next database call.
	 */
	private void init() {
		registros = new ArrayList<RegistroPessoa>();
		facade = new ImplFacadePto(this.contexto);
	}

	//Verifica os equipamentos em intervalos regulares.
	public void iniciaVerificacao(Log l,GInspetorBatida gib) {
		// This loop exits only when its thread is interrupted (the Stop button); a failed cycle is
		// logged, waits one interval and the loop continues.
		while(true) {
			try {			
				executarColeta(l, gib, null);
				Thread.sleep(intervalo);
			} catch(InterruptedException e) {
				return;
			} catch(Exception e) {
				// Matches the exception's full toString text exactly, so only these two messages
				// are logged as an unavailable database; any other wording falls to the
				// stack-trace branch.
				if(e.toString().equals("org.hibernate.exception.JDBCConnectionException: Cannot open connection") ||
						e.toString().equals("org.hibernate.exception.SQLGrammarException: Cannot open connection")) {
					l.escreveLog("Banco de dados indisponível!", 3);
				} else {
					e.printStackTrace();
					StackTraceElement[] pilha = e.getStackTrace();
					String erro = "";
					for(int i = 0; i < pilha.length; i++){
						erro += pilha[i]+" ";
					}
					l.escreveLog("I1 - "+erro, 3);    		
				}
				l.escreveLog("Verificação concluída. \n", 4);
				if(gib!=null)
				{
				gib.habilitaBotaoParar();
				}
				// If closing the session or sleeping fails here, the whole process ends; an interrupt
				// (Stop) ends only the loop.
				try{
					facade.closeSession();
					Thread.sleep(intervalo);
				}catch(InterruptedException e1){
					return;
				}catch(Exception e1){
					System.exit(0);
				}
			}
		}
	}

	/**
	 * Passing null for equipsOrion5 loads the device list from the database, while a non-null
	 * list, even an empty one, is used as given; a null log gets a fresh Log for this call.
	 */
	public void executarColeta(Log l,GInspetorBatida gib, List<ComEquipamento> equipsOrion5) {
		TCapturaBatida tcb;
		Collection<ComEquipamento> equipamentos;

		// Runs before the device loop, so the limits read here are in the context for the whole
		// cycle.
		carregaInformacoesLicenca(this.contexto);
		
		if(l==null)
		{
			l = new Log(this.contexto);
		}
		if(equipsOrion5==null){
			equipamentos = listaEquipamentosOrion5();
		} else {
			equipamentos = equipsOrion5;
		}
		ativos = 0;
		
		if(gib!=null)
		{
			gib.desabilitaBotaoParar();
		}
		for(ComEquipamento equipamento: equipamentos){
			ativos++;
			l.escreveLog(equipamento, 2);
			tcb = new TCapturaBatida(equipamento, this, l);
			// run is called directly rather than started, so devices are read one after another on
			// this thread and every capture has filled the buffer before exportaRegistros runs.
			tcb.run();			
		}
		exportaRegistros(l);
		facade.closeSession();
		if(gib!=null)
		{
		gib.habilitaBotaoParar();
		}
		l.escreveLog("Verificação concluída. \n", 4);
	}

	/**
	 * Synchronized so concurrent captures cannot interleave their adds; a null list is ignored.
	 */
	public synchronized void addBuffer(ArrayList<RegistroPessoa> registros_aux){
		if(registros_aux!=null) {
			for(RegistroPessoa registro: registros_aux){
				registros.add(registro);
			}
		}
	}

	private void exportaRegistros(Log l) {
		String data_aux;
		Date data = null;
		ComRegistroPessoa crp = null;
		int size = 0;
		ArrayList<RegistroPessoa> naoExportados = new ArrayList<RegistroPessoa>();
		l.escreveLog("Verificando buffer...", 4);
		if(registros.size() > 0){
			l.escreveLog("Iniciando o processo de exportação...", 4);
			// Orders records oldest first by building a Calendar from the string fields,
			// subtracting 1 from the month because Calendar months start at 0. A non-numeric field
			// throws NumberFormatException out of the sort, before any record is exported.
			Collections.sort(registros, new Comparator(){
				public int compare(Object o1, Object o2) {
					RegistroPessoa r1 = (RegistroPessoa)o1;
					RegistroPessoa r2 = (RegistroPessoa)o2;
					Calendar c1 = Calendar.getInstance();
					Calendar c2 = Calendar.getInstance();
					c1.set(Integer.valueOf(r1.getAno()), Integer.valueOf(r1.getMes()) - 1, Integer.valueOf(r1.getDia()),
							Integer.valueOf(r1.getHora()), Integer.valueOf(r1.getMinuto()), Integer.valueOf(r1.getSegundo()));
					c2.set(Integer.valueOf(r2.getAno()), Integer.valueOf(r2.getMes()) - 1, Integer.valueOf(r2.getDia()),
							Integer.valueOf(r2.getHora()), Integer.valueOf(r2.getMinuto()), Integer.valueOf(r2.getSegundo()));
					return c1.compareTo(c2);
				}				
			});
			for(RegistroPessoa registro: registros){
				l.escreveLog("Verificando registro:  "+registro.getNrEquipamento()+"/"+
						registro.getMatricula()+" - "+registro.getDia()+"/"+
						registro.getMes()+"/"+registro.getAno()+" "+
						registro.getHora()+":"+registro.getMinuto()+":"+
						registro.getSegundo()+	".", 4);

				try{
					crp = new ComRegistroPessoa();
					crp.setNrRegistro("1");
					crp.setNrFuncao(Integer.toString(registro.getNrFunc()));
					crp.setTpFormaRegistro(Integer.parseInt(registro.getTipoBilhete()));
					crp.setNrMatriculaPessoa(registro.getMatricula());
					try{
						data_aux = registro.getDia()+"/"+
						registro.getMes()+"/"+registro.getAno()+" "+
						registro.getHora()+":"+registro.getMinuto()+":"+
						registro.getSegundo();
						data = Util.formataData(data_aux, "dd/MM/yyyy HH:mm:ss");
					}catch(Exception e){
						e.printStackTrace();
					}
					crp.setDtRegistro(data);
					// Only a turnstile record can be marked as turned, and it is marked not turned
					// when the year text is exactly "0127"; the comparison is on strings, so "127"
					// does not match.
					if(registro.getFlCatraca().equals("S")){
						crp.setFlCatraca(Decisao.S);
						if(registro.getAno().equals("0127")){
							crp.setFlGirou(Decisao.N);	
						}else{
							crp.setFlGirou(Decisao.S);
						}

					}else{
						crp.setFlCatraca(Decisao.N);
						crp.setFlGirou(Decisao.N);
					}
					crp.setNrEquipamento(registro.getNrEquipamento());
					//Self-adjust do buffer: registros redundantes são descartados.
					try {
						// A count above 0 means the record is already stored, so nothing is saved,
						// yet it is still logged as exported and counted in size.
						if(facade.listaComRegistroPessoaQtde(crp, true) == 0){
							//Não houve registro redundante
							crp.setFlApropriado(Decisao.S);
							List<ComRegistroPessoa> listRegistroPessoas = facade.listaComRegistroPessoa(crp,0, true, false);
							// A matching record found here makes the new one not appropriated: it
							// takes the existing record's PtoPontoPessoa and a
							// PtoPontoDesconsiderado is saved for its time. Otherwise
							// apropriacaoBatida assigns one.
							if(listRegistroPessoas.size() > 0){
								//crp inválido
								crp.setFlApropriado(Decisao.N);
								crp.setPtoPontoPessoa(listRegistroPessoas.get(0).getPtoPontoPessoa());
								facade.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(crp.getDtRegistro(), listRegistroPessoas.get(0).getPtoPontoPessoa()));
							}else{
								crp.setPtoPontoPessoa(facade.apropriacaoBatida(crp, null));
							}
							facade.salvaComRegistroPessoa(crp); 
						}
						l.escreveLog("Registro:  "+registro.getNrEquipamento()+"/"+
								registro.getMatricula()+" - "+registro.getDia()+"/"+
								registro.getMes()+"/"+registro.getAno()+" "+
								registro.getHora()+":"+registro.getMinuto()+":"+
								registro.getSegundo()+", exportado!", 4);

						size++;    				
					}
					catch(Exception e){
						e.printStackTrace();
						l.escreveLog("Erro durante a comunicação com o banco!", 4);
						l.escreveLog("Registro:  "+registro.getNrEquipamento()+"/"+
								registro.getMatricula()+" - "+registro.getDia()+"/"+
								registro.getMes()+"/"+registro.getAno()+" "+
								registro.getHora()+":"+registro.getMinuto()+":"+
								registro.getSegundo()+", não exportado!", 4);
						// Each database failure while the counter is below 3 raises the counter
						// and re-buffers the record; the first failure at 3 or more drops it for
						// good.
						if(registro.getTentativasExp() < 3){
							l.escreveLog("Registro re-adicionado ao buffer! A próxima tentativa de exportação deste registro ocorrerá no próximo ciclo", 4);
							registro.incrTentativaExp();
							naoExportados.add(registro);
						}
						else{
							l.escreveLog("Após três tentativas mal-sucedidas de exportação o registro foi descartado!", 4);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					StackTraceElement[] pilha = e.getStackTrace();
					String erro = "";
					for(int i = 0; i < pilha.length; i++){
						erro += pilha[i]+" ";
					}
					l.escreveLog("I2 - "+erro+".", 3);
					l.escreveLog("Registro:  "+registro.getNrEquipamento()+"/"+
							registro.getMatricula()+" - "+registro.getDia()+"/"+
							registro.getMes()+"/"+registro.getAno()+" "+
							registro.getHora()+":"+registro.getMinuto()+":"+
							registro.getSegundo()+", apresentou inconsistências e não foi exportado!", 4);
				}
			}
			// size counts saved and already-stored records alike, so a cycle of two duplicates
			// still logs plural success.
			if(size > 1){
				l.escreveLog("Exportações concluídas com sucesso!", 4);	
			}else if(size == 1){
				l.escreveLog("Exportação concluída com sucesso!", 4);	
			}else{
				l.escreveLog("Nenhum registro foi exportado!", 4);
			}
			// Clearing before adding back leaves the buffer holding only this cycle's retry list.
			registros.clear();
			registros.addAll(naoExportados);   		
		} else {
			l.escreveLog("Buffer vazio!", 4);
		}
	}

	public void atualizaAtivos() {
		ativos--;
	}

	//Lista equipamentos Orion 5 ativos, sem acesso, não-rep.
	private Collection<ComEquipamento> listaEquipamentosOrion5() {
		// Filters by example: an entity with only the type and the active, access and rep flags
		// set selects matching devices.
		ComEquipamento ce = new ComEquipamento();
		ce.setTpEquipamento(TpEquipamento.Orion5);
		ce.setFlAtivo(Decisao.S);
		ce.setFlAcesso(Decisao.N);
		ce.setFlRep(Decisao.N);

		Collection<ComEquipamento> equipamentos = facade.listaComEquipamento(ce, 0, true);
		return equipamentos;
	}
	
	/**
	 * Uses the facade field, so it depends on init having run; a null result or null field leaves
	 * the context's current limit unchanged.
	 */
	protected void carregaInformacoesLicenca(ContextoAplicacao c)
	{
		IControl control = new IControl(facade);
		InformacoesRegistro informacoes = control.processaPto();
		
		if(informacoes!=null)
		{
			if(informacoes.getNumeroMaxPessoas()!=null)
			{
				c.setNumeroMaximoPessoasPto(informacoes
						.getNumeroMaxPessoas());
			}
			if(informacoes.getNumeroMaxEquipamentos()!=null)
			{
				c.setNumeroMaximoEquipamentosPto(informacoes
						.getNumeroMaxEquipamentos());
			}
		}
	}
}
