/*
 * Runs as an endless background service that removes dismissed people from time-clock equipment.
 * When the scheduled-deletion flag is S, it wakes each minute and runs deletions whose schedule
 * matches the current weekday, hour and minute; otherwise it runs one every four hours.
 * Coordination with other routines uses static flags in InspetorREP: semaforoLivre marks the
 * equipment free, semaforoNumberOut counts pending device jobs (-1 after release), and
 * semaforoNOutColeta tracks collections. Each run groups dismissed people by equipment. The listed
 * 8x-family models go through the inherited pooled method, and every other model gets an
 * ExcluirUsuarioRepThread.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep.EnumMsgsEmailInspRep;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads.EnviaExcluiPessoaDigitalThread;
import com.obdavo.vwcontrol.service.rep.orion6.ExcluirUsuarioRepThread;
import com.obdavo.vwcontrol.service.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.AssertionFailure;
import org.hibernate.TransactionException;

public class RotinaExclusaoUserThread extends RotinaEnviarExcluir implements Runnable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until run() assigns it, so the public query helpers below only work after run()
	 * has started.
	 */
	public ImplFacadePto facade;
	
	@Override
	public void run(){
		// Opens the database context and builds the facade that the rest of this class uses.
		InspetorREP.contexto = InspetorREP.carregarConexaoBD();
		facade = new ImplFacadePto(InspetorREP.contexto);

		// Clears the persisted busy flag at start-up so equipment is not left marked as occupied.
		liberaSemaforo(facade);
		while(true) {
			try {
				BDStaticInspetorRep.clearListErroRotinaEnvio();
				AdmParametroPonto admParamPonto = facade.getInspetorAdmParametroPonto();
				if(admParamPonto.getFlExclusaoAgendada() != null && admParamPonto.getFlExclusaoAgendada() == Decisao.S ) {
					rotinaAgendada(facade);
					rotinaAgendada(facade);
					// Sleeps to the next whole-minute boundary: at 42.5 s past the minute the
					// remainder is 42500 ms, so it sleeps 17500 ms. Keeping to the boundary lets
					// the hour/minute match in rotinaAgendada succeed.
					Thread.sleep(60000 - (System.currentTimeMillis() % 60000));
				}else {
					// 14400000 ms is four hours, waited before each timed run.
					Thread.sleep(14400000);
					rotinaTemporizada(facade);
					rotinaTemporizada(facade);
				}
				enviaEmailEventosCriticos();
			} catch (TransactionException e) {
				e.printStackTrace();
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), MsgsEmailInspetorRep.getAssuntoEmail(EnumMsgsEmailInspRep.banco_dados) + 
						" - Serviço De  Rotinas de Exclusão", MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.banco_dados));
				try {
					Thread.sleep(600000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} catch (AssertionFailure z) {
				z.printStackTrace();
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), MsgsEmailInspetorRep.getAssuntoEmail(EnumMsgsEmailInspRep.banco_dados) + 
						" - Serviço De  Rotinas de Exclusão", MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.banco_dados));
				try {
					Thread.sleep(600000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				// Unexpected errors release both the in-memory semaphore and the persisted busy
				// flag before emailing, so a failed run does not block later ones.
				e.printStackTrace();
				try {
					liberaSemaforo("Exclusão", null);
					liberaSemaforo(InspetorREP.getFacade());
					Util.enviaEmailInspetorRep(InspetorREP.getFacade(),"Serviço de Rotinas de Exclusão, exceção não tratada" + MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.excecao), e.getMessage());
					Thread.sleep(600000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Emails only when some equipment was recorded in the shared error list, then clears it so the
	 * same errors are not reported twice.
	 */
	private void enviaEmailEventosCriticos() {
		if(BDStaticInspetorRep.idsEquipErroRotinaEnvio.size() > 0) {
			Util.enviaEmailInspetorRep(InspetorREP.getFacade(), MsgsEmailInspetorRep.getAssuntoEmail(EnumMsgsEmailInspRep.rotina_envio), MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.rotina_envio));
			BDStaticInspetorRep.clearListErroRotinaEnvio();
		}
	}

	/**
	 * Collects today's schedules whose hour and minute equal the current time. Seconds are
	 * ignored, which is why run() calls this at the start of a minute.
	 */
	private void rotinaAgendada(ImplFacadePto facade) throws InterruptedException{
		List<ComColetaAgendada> listaAgendamento = new ArrayList<ComColetaAgendada>();
		Date data = new Date();
		
		List<ComColetaAgendada> listaServicoAgendada = facade.listaServicosAgndPorDiaSem(new ComColetaAgendada(getDiaSemana(), null), true);
		for(ComColetaAgendada temp : listaServicoAgendada){
			if(temp.getHrColeta().getHours() == data.getHours() && temp.getHrColeta().getMinutes() == data.getMinutes())
				listaAgendamento.add(temp);
		}
		
		boolean temColeta = false;
		boolean temExclusao = false;
		
		for(ComColetaAgendada tempAgendamento : listaAgendamento){
			if(tempAgendamento.getFlColeta() == Decisao.S)
				temColeta = true;
			if(tempAgendamento.getFlRotinaExclusao() == Decisao.S)
				temExclusao = true;
		}
		// When a collection and a deletion share the same minute, it waits 15 s and then until
		// semaforoNOutColeta reaches 0 or -1, so deletion does not overlap collection.
		if(temColeta && temExclusao){
			Thread.sleep(15000);
			if(InspetorREP.semaforoNOutColeta>0){
				if(temExclusao)
					Util.addLog("Aguardando concluir as colétas para a Exclusão agendada de Funcionários", facade, 20L, null);
				while(InspetorREP.semaforoNOutColeta!=0 && InspetorREP.semaforoNOutColeta!=-1)
					Thread.sleep(5000);
			}
		}
		
		if(listaAgendamento.size()>0 && temExclusao){
			System.out.println("começou a exclusão");
			boolean entro = false;
			// Only the first schedule with the deletion flag triggers a run. Its equipment is used
			// only in the log lines, and iniciaRotinaExclusao itself is not given it.
			for(ComColetaAgendada tempAgendExclusao : listaAgendamento){
				if( tempAgendExclusao.getFlRotinaExclusao() == Decisao.S && !entro){
					fechaSemaforo("Exclusão", tempAgendExclusao.getComEquipamento());
					iniciaRotinaExclusao();
					// The value 0 means no jobs were pending and -1 means the semaphore was
					// released; either one ends the wait.
					while(InspetorREP.semaforoNumberOut!=0 && InspetorREP.semaforoNumberOut!=-1){
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					liberaSemaforo("Exclusão", tempAgendExclusao.getComEquipamento());
					entro = true;
					break;
				}
			}
		}
	}
	
	private void rotinaTemporizada(ImplFacadePto facade) throws InterruptedException{
		// Skips this cycle entirely when another routine holds the semaphore.
		if(InspetorREP.semaforoLivre == true){
			facade = null;
			fechaSemaforo("Exclusão temporizado de",null);
			iniciaRotinaExclusao();
			while(InspetorREP.semaforoNumberOut!=0 && InspetorREP.semaforoNumberOut!=-1){
				Thread.sleep(1000);
			}
			liberaSemaforo("Exclusão temporizado de", null);
		}else {
			System.out.println("semáforo vermelho  " + InspetorREP.semaforoLivre);
			facade = null;
		}
	}
	
	/**
	 * Builds the deletion work from the dismissed-people query. It sets semaforoNumberOut before
	 * each batch because both start methods submit nothing unless it is positive, then wait for it
	 * to drop.
	 */
	public void iniciaRotinaExclusao(){
		try {
			List<ComPessoaRep> pessoasRep = verificaUserExclusao();
			if (pessoasRep != null && pessoasRep.size() != 0) {
				List<ComEquipamento> listaEquipamentoExclusaoTemp = new ArrayList<ComEquipamento>();
				// Keeps one equipment per ident, in first-seen order; setting y to the size ends
				// the inner scan early.
				for (int x = 0; x < pessoasRep.size(); x++) {
					ComEquipamento equipamentoTemp = pessoasRep.get(x).getComEquipamento();
					boolean temNaLista = false;
					for (int y = 0; y < listaEquipamentoExclusaoTemp.size(); y++) {
						if (listaEquipamentoExclusaoTemp.get(y).getIdent() == equipamentoTemp.getIdent()) {
							temNaLista = true;
							y = listaEquipamentoExclusaoTemp.size();
						}
					}
					if (!temNaLista) {
						listaEquipamentoExclusaoTemp.add(equipamentoTemp);
					}
				}

				// This list holds the same objects as the temp list, so the people attached below
				// are also seen when the loop at 258 walks the temp list.
				List<ComEquipamento> listaEquipamentoExclusao = new ArrayList<ComEquipamento>();
				for (ComEquipamento equip : listaEquipamentoExclusaoTemp) {
					// Resets each equipment's people so only dismissed people are carried to the
					// devices.
					equip.setPessoas(new ArrayList<GenPessoa>());
					listaEquipamentoExclusao.add(equip);
				}

				// For people A and B on equipment 1 and C on equipment 2, equipment 1 ends with
				// [A, B] and equipment 2 with [C].
				for (int x = 0; x < pessoasRep.size(); x++) {
					for (int z = 0; z < listaEquipamentoExclusao.size(); z++) {
						if (listaEquipamentoExclusao.get(z).getIdent() == pessoasRep.get(x).getComEquipamento().getIdent()) {
							listaEquipamentoExclusao.get(z).getPessoas().add(pessoasRep.get(x).getGenPessoa());
							z = listaEquipamentoExclusao.size();
						}
					}
				}
				List<ExcluirUsuarioRepThread> threadsOrion6 = new ArrayList<ExcluirUsuarioRepThread>();
				List<EnviaExcluiPessoaDigitalThread> threadsFamilia8x = new ArrayList<EnviaExcluiPessoaDigitalThread>();
				for(ComEquipamento equi : listaEquipamentoExclusaoTemp) {
					// These five models get a User list and false, the deletion mode of the pooled
					// method. All other models get an ExcluirUsuarioRepThread with operation type
					// 3.
					switch (equi.getTpEquipamento()) {
					case Prisma:
					case Primme:
					case ObdavoRepV1:
					case ObdavoPontoV1:
					case SuperFacil:
						ArrayList<User> userList = new ArrayList<>();
						userList = criaListaUsuario(equi, userList);
						EnviaExcluiPessoaDigitalThread excluiUserRepThread = new EnviaExcluiPessoaDigitalThread(equi, userList, false);
						threadsFamilia8x.add(excluiUserRepThread);
						break;
					default:
						ExcluirUsuarioRepThread excluirUserRepThread = new ExcluirUsuarioRepThread();
						excluirUserRepThread.setComEquipamento(equi);
						excluirUserRepThread.setTipoOperacao(3L);
						threadsOrion6.add(excluirUserRepThread);
						break;
					}
				}
				InspetorREP.semaforoNumberOut = threadsOrion6.size();
				if(InspetorREP.semaforoNumberOut>0) {
					startThreadsExclusaoOrion6(threadsOrion6);
				}
				InspetorREP.semaforoNumberOut = threadsFamilia8x.size();
				// Called even with an empty list; it then submits nothing but still resets the
				// counters and clears the error list.
				startThreadsOperacaoPrisma(threadsFamilia8x, false, facade);
			}else {
				// Zero lets the waiting loops in both routines exit at once.
				InspetorREP.semaforoNumberOut = 0;
				System.out.println("sem Usuário para a exclusão");
			}
		} catch (Exception e) {
			// On failure it marks the equipment free and logs at level 21 so the service can run
			// again.
			InspetorREP.semaforoLivre = true;
			System.out.println("Erro na Classe RotinaEnvioExclusaoUserTimeOut");
			liberaSemaforo("Exclusão", null);
			Util.addLog("Erro na Classe RotinaEnvioExclusaoUserTimeOut", facade, 21L, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Works from a copy of the list and starts each thread directly, not through a pool.
	 * Throttling and completion both rely on the shared counters, since the threads are never
	 * joined.
	 */
	private void startThreadsExclusaoOrion6(List<ExcluirUsuarioRepThread> threads) {
		List<ExcluirUsuarioRepThread> novaLista = new ArrayList<ExcluirUsuarioRepThread>();
		novaLista.addAll(threads);
		try {
			Long nrEnvioSimultaneos = 8L;
			try {
				Long nrTemp = InspetorREP.getFacade().getAdmParametroPonto().getNrMaxThreadsEnvio();
				if(nrTemp != null && nrTemp > 0) nrEnvioSimultaneos = nrTemp;
			} catch (Exception e) { }
			for(ExcluirUsuarioRepThread thread: novaLista) {
				if(InspetorREP.semaforoNumberOut>0) {
					while(OperacoesSistEquipamentos.contMaxEnvioExclusao >= nrEnvioSimultaneos) {
						Thread.sleep(5000);
					}
					if(OperacoesSistEquipamentos.contMaxEnvioExclusao < nrEnvioSimultaneos) {
						thread.start();
						try {
							Thread.sleep(1500);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			while(InspetorREP.semaforoNumberOut>0 || OperacoesSistEquipamentos.contMaxEnvioExclusao>0){
				Thread.sleep(5000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		InspetorREP.semaforoNumberOut=0;
		OperacoesSistEquipamentos.contMaxEnvioExclusao = 0;
	}

	public boolean verificaDisponEquip(){
		return InspetorREP.semaforoLivre;
	}

	/**
	 * Like the helpers below, it returns null on any error, so callers must tell null apart from
	 * an empty list.
	 */
	public List<ComPessoaRep> verificaUsuarioEmEquipamentosNovos(ComEquipamento equip){
		try {
			List<ComPessoaRep> listaPessoasEquipamento = facade.listPessoaRepNaoEnviadoEquipamento(equip);
			return listaPessoasEquipamento;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<GenPessoa> verificaUsuarioEmEquipamentosNovosTeste(ComEquipamento equip,long id){
		try {
			List<GenPessoa> listaPessoasEquipamento = facade.listPessoaRepNaoEnviadoEquipamentoTeste(equip,id);
			return listaPessoasEquipamento;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<ComGrupoRep> recebeGrupoEquip(GenPessoa pessoa){
		try {
			List<ComGrupoRep> listaGrupoEquipamento = facade.listaGrupoRepPorGenPessoa(pessoa);	
			return listaGrupoEquipamento;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	public List<ComEquipamento> recebeEquipDoGrupoEquip(GenPessoa pessoa){
		try {
			List<ComEquipamento> listaEquipamento = facade.listaEquipamentoDoGrupoRepPorGenPessoa(pessoa);	
			return listaEquipamento;			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Unlike the helpers above, this one lets exceptions reach the handler in
	 * iniciaRotinaExclusao.
	 */
	public List<ComPessoaRep> verificaUserExclusao(){
		return facade.listPessoaDemitidas(null);

	}

	/**
	 * Maps Calendar DAY_OF_WEEK (Sunday=1 … Saturday=7) to the schedule numbering Monday=0 …
	 * Sunday=6; Wednesday (4), for example, becomes 2.
	 */
	private int getDiaSemana(){
		GregorianCalendar  gc = new GregorianCalendar();
		Date data = new Date();
		gc.setTime(data);
		int diaDaSemana = gc.get(GregorianCalendar.DAY_OF_WEEK);
		if(diaDaSemana==1){
			return 6; //Domingo
		}else if(diaDaSemana==2){
			return 0; //Segunda
		}else if(diaDaSemana==3){
			return 1; //Terça
		}else if(diaDaSemana==4){
			return 2; //Quarta
		}else if(diaDaSemana==5){
			return 3; //Quinta
		}else if(diaDaSemana==6){
			return 4; //Sexta
		}else if(diaDaSemana==7){
			return 5; //Sabado
		}
		return -1;
	}
	
	private void fechaSemaforo(String rotina, ComEquipamento comEquipamento){
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		if(comEquipamento != null)
			Util.addLog("Iniciando "+rotina+" Usuários em: " + dateFormat2.format(new Date()) + " do Equipamento: " + comEquipamento.getNmEquipamento()+".", facade, 20L, comEquipamento);
		else
			Util.addLog("Iniciando "+ " "+ rotina +" Usuários em: " + dateFormat2.format(new Date()) + ".", facade, 20L, null);
		// The semaphore closes only after the start log line has been written.
		InspetorREP.semaforoLivre = false;
	}

	private void liberaSemaforo(String rotina,ComEquipamento comEquipamento){
		try {
			SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// Both flags are reset before logging, so the semaphore is released even if logging
			// throws.
			InspetorREP.semaforoNumberOut=-1;
			InspetorREP.semaforoLivre = true;
			if(comEquipamento != null)
				Util.addLog("Término rotina "+rotina+" Usuários em " + dateFormat2.format(new Date()) + " do Equipamento: " + comEquipamento.getNmEquipamento()+".", facade, 20L, comEquipamento);
			else
				Util.addLog("Término rotina "+rotina+" Usuários em " + dateFormat2.format(new Date()) + ".", facade, 20L, null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Persists FlEquipamentoOcupado as N, creating a new parameter record when none exists. Errors
	 * are only printed.
	 */
	private void liberaSemaforo(ImplFacadePto facade){
		AdmParametroPonto adm;
		try {
			adm = facade.getInspetorAdmParametroPonto();
			if(adm==null){
				adm = new AdmParametroPonto();
			}
			adm.setFlEquipamentoOcupado(Decisao.N);
            facade.salvaAdmParametroPonto(adm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each person's PIS goes through Util.completaStringInicio with "0" and 11, and their
	 * enrolment number is stored as reference 0.
	 */
	private ArrayList<User> criaListaUsuario(ComEquipamento equi, ArrayList<User> userList) {
		for(GenPessoa pessoa : equi.getPessoas()) {
			User u = new User();
			u.setPis(Util.completaStringInicio(String.valueOf(pessoa.getNrPisPasep()), "0", 11));
			u.setName(pessoa.getNmPessoa());
			u.setVerify(true);
			u.setReference(0, String.valueOf(pessoa.getNrMatricula()));
			userList.add(u);
		}
		return userList;
	}
}
