/*
 * Sends employee access-control entries to the time-clock (ponto) module as punch records.
 * integrarAcessoPonto fetches pending accesses and filters each one through validaEnvio, using the
 * integration type from the access parameters loaded at construction. For each access that passes,
 * enviarPonto builds a ComRegistroPessoa, skips duplicates, then either links the record to an
 * existing punch as disregarded or appropriates it with retries, and saves it with retries. Each
 * access gets an AdmLog entry before the send and one after it. validaPrimeiroUltimoDia keeps a
 * per-day cache in instance fields, so its answers depend on earlier calls on the same instance.
 */
package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.DiaSemana;
import com.obdavo.vwcontrol.comuns.enums.TpIntegracaoPonto;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IntegracaoAcessoPontoService {

	private ImplFacadeAcs facadeAcs;
	private ImplFacadePto facadePto;
	
	/**
	 * Outcome of one send; the getMsg text is appended to the result log line that
	 * salvarStatusEnvio writes.
	 */
	public enum StatusEnvioPonto
	{
		SUCESSO("Sucesso"),
		ERRO_EXECUCAO("Erro durante execução"),
		ERRO_SALVA_COM_REGISTRO("Erro ao salvar ComRegistroPessoa"),
		ERRO_SALVA_PTO_PONTO_PESSOA("Erro ao salvar PtoPontoPessoa"),
		TIPO_INTEGRACAO("Tipo de integração");
		
		private String msg;
		
		private StatusEnvioPonto(String msg) {
			this.msg = msg;
		}

		public String getMsg() {
			return msg;
		}
	}
	
	/**
	 * Retry limits: the loops increment tentativa and then test tentativa <= limit, so a limit of
	 * 3 allows up to four attempts, with a one-second pause before each retry.
	 */
	private final int MAX_APROPRIACAO = 3;
	private final int MAX_COM_REGISTRO = 3;
	private final long TP_LOG = 18;
	/**
	 * dtHoraFormat is used for log text, and dtFormat compares calendar days in the cache check of
	 * validaPrimeiroUltimoDia.
	 */
	private SimpleDateFormat dtHoraFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private SimpleDateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Cache key and contents for validaPrimeiroUltimoDia: the day, person and equipment of the
	 * last fetch, and that day's accesses for them.
	 */
	private Date dtAcesso;
	private long idPessoa, idEquipamento;
	private List<AcsAcessoPessoa> acessos;
	private AdmParametroAcesso admParam;
	
	public IntegracaoAcessoPontoService(ContextoAplicacao contexto){
		this.facadeAcs = new ImplFacadeAcs(contexto);
		this.facadePto = new ImplFacadePto(contexto);
		// The access parameters are read once here and reused by every later check and send of
		// this instance.
		this.admParam = facadeAcs.getAdmParametroAcesso();
	}
	
	/**
	 * Each access is handled in its own try block, so a failure on one is logged as ERRO_EXECUCAO
	 * and the loop moves on. An access is stamped with dtEnvioPonto and saved only on SUCESSO. An
	 * access rejected by validaEnvio is logged as TIPO_INTEGRACAO and left unstamped.
	 */
	public void integrarAcessoPonto(){
		List<AcsAcessoPessoa> lista = facadeAcs.listaAcsAcessoPessoaPonto(admParam);
		
		for(AcsAcessoPessoa acesso : lista){
			try{
				
				StatusEnvioPonto status;
				salvarAdmLog("Enviando acesso feito em "+dtHoraFormat.format(acesso.getDtAcesso())+" por "+acesso.getAcsPessoa().getNmPessoa(), acesso.getComEquipamento());
				
				if(validaEnvio(acesso, admParam)){
					status = enviarPonto(acesso);
					
					if(status == StatusEnvioPonto.SUCESSO){
						acesso.setDtEnvioPonto(new Date());
						facadeAcs.salvaAcsAcessoPessoa(acesso);
					}	
				}else{
					status = StatusEnvioPonto.TIPO_INTEGRACAO;
				}
				salvarStatusEnvio(acesso, status);

			}catch(Exception e){
				e.printStackTrace();
				salvarStatusEnvio(acesso, StatusEnvioPonto.ERRO_EXECUCAO);
			}
		}
	}
	
	private boolean validaEnvio(AcsAcessoPessoa acesso, AdmParametroAcesso admParam){
		// não integrar
		if(admParam.getTpIntegracaoPonto() == TpIntegracaoPonto.O) return false;
		// verifica o intervalo
		else if(admParam.getTpIntegracaoPonto() == TpIntegracaoPonto.I) return validaIntervalo(acesso);
		// verifica horario
		else if(admParam.getTpIntegracaoPonto() == TpIntegracaoPonto.H) return validaHorario(acesso);
		// somente o primeiro e ultimo do dia
		else return validaPrimeiroUltimoDia(acesso);
	}
	
	/**
	 * Accepts an access only if its timestamp, at second precision, equals the earliest or latest
	 * access fetched for that person, equipment and day. The list is read newest first: index 0 is
	 * the latest and the last index is the earliest. Example: accesses at 08:00:00, 12:00:00 and
	 * 17:30:00 give true for 08:00:00 and 17:30:00 and false for 12:00:00. An empty list gives
	 * false.
	 */
	private boolean validaPrimeiroUltimoDia(AcsAcessoPessoa acesso){
		boolean retorno = false;
		
		// The day's access list of one person and equipment is cached in instance fields and
		// refetched when the calendar day, the person or the equipment of the access changes.
		if(dtAcesso == null || dtFormat.format(acesso.getDtAcesso()).compareTo(dtFormat.format(dtAcesso)) != 0
				|| acesso.getAcsPessoa().getIdent() != idPessoa || acesso.getComEquipamento().getIdent() != idEquipamento){
			this.dtAcesso = acesso.getDtAcesso();
			this.idPessoa = acesso.getAcsPessoa().getIdent();
			this.idEquipamento = acesso.getComEquipamento().getIdent();

			// preenche o objeto de parametro com as informações para a busca
			AcsAcessoPessoa param = new AcsAcessoPessoa();
			param.setComEquipamento(acesso.getComEquipamento());
			param.setAcsPessoa(acesso.getAcsPessoa());
			
			// Cria as datas inicial e final do dia
			Date dtInicio = new Date(dtAcesso.getYear(), dtAcesso.getMonth(), dtAcesso.getDate(), 0, 0, 0);
			Date dtFim = new Date(dtAcesso.getYear(), dtAcesso.getMonth(), dtAcesso.getDate(), 23, 59, 59);
			this.acessos = facadeAcs.listaAcsAcessoPessoaPeriodo(param, dtInicio, dtFim, 0, true, 10);
		}
		
		// verifica se a lista existe algum item
		if(!acessos.isEmpty()){
			// transforma as datas em string para realizar a comparação
			String dtAcesso = acesso.getDtAcesso("dd/MM/yyyy HH:mm:ss");
			String dtUltimo = acessos.get(0).getDtAcesso("dd/MM/yyyy HH:mm:ss");
			String dtPrimeiro = acessos.get(acessos.size() - 1).getDtAcesso("dd/MM/yyyy HH:mm:ss");

			// verifica se o mesmo é igual ao último ou primeiro
			if(dtAcesso.compareTo(dtPrimeiro) == 0 ||  dtAcesso.compareTo(dtUltimo) == 0){
				retorno = true;
			}
		}
		return retorno;
	}
	
	/**
	 * Builds a query example: a horário with flPonto S, whose day matches the access's weekday
	 * code (or the FERIADO code on holidays) and whose start is the access time. The access passes
	 * when at least one matching AcsHorarioAcessoDia is returned.
	 */
	private boolean validaHorario(AcsAcessoPessoa acesso){
		boolean flFeriado = facadeAcs.validaFeriado(acesso.getAcsPessoa(), acesso.getDtAcesso());
		// Stays the FERIADO code when validaFeriado reports a holiday or the access date is null.
		int nrDiaSemana = DiaSemana.FERIADO.getCodigo();
		
		if(acesso.getDtAcesso() != null){
			// Cria um calendario para obter o dia da semana
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(acesso.getDtAcesso().getTime());
			
			if(!flFeriado){
				/* segunda vira 0; domingo (-1) vira 6 */
				nrDiaSemana = (calendar.get(Calendar.DAY_OF_WEEK) -2 == -1) ? DiaSemana.DOMINGO.getCodigo() : calendar.get(Calendar.DAY_OF_WEEK) -2;
			}
		}
		
		AcsHorarioAcesso horario = new AcsHorarioAcesso();
		horario.setFlPonto(Decisao.S);
		
		AcsHorarioAcessoDia horarioDia = new AcsHorarioAcessoDia();
		horarioDia.setHrInicio(acesso.getDtAcesso());
		horarioDia.setNrDiaSemana(nrDiaSemana);
		horarioDia.setAcsHorarioAcesso(horario);
		
		List<AcsHorarioAcessoDia> lista = facadeAcs.listaAcsHorarioAcessoDia(horarioDia, 0, true);
		
		return !lista.isEmpty();
	}
	
	private boolean  validaIntervalo(AcsAcessoPessoa acesso){
		return true;
	}
	
	/**
	 * Passes when the interval setting is 0, or when listaAcsAcessoPessoaPto returns no earlier
	 * access. Otherwise the gap to the first returned access must be at least the interval in
	 * minutes. Example: an interval of 5 gives 300000 ms, so an access 4 minutes after the last
	 * one returns false.
	 */
	public boolean validaIntervaloOnline(AcsAcessoPessoa acesso){
		
		if(admParam.getNrIntervaloPonto() == 0) return true;
		
		List<AcsAcessoPessoa> ultimos = facadeAcs.listaAcsAcessoPessoaPto(acesso, 1);
		if(ultimos.isEmpty()) return true;
		AcsAcessoPessoa ultimo = ultimos.get(0);
		
		if(acesso.getDtAcesso().getTime() - ultimo.getDtAcesso().getTime() >= admParam.getNrIntervaloPonto() * 60000L){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Writes one AdmLog line per access with the status message appended, tied to the access's
	 * equipment.
	 */
	public void salvarStatusEnvio(AcsAcessoPessoa acesso, StatusEnvioPonto status){
		String msg = "Resultado do envio do acesso feito em "+dtHoraFormat.format(acesso.getDtAcesso())+
				" por "+acesso.getAcsPessoa().getNmPessoa()+
				": " + status.getMsg();
		salvarAdmLog(msg, acesso.getComEquipamento());
	}
	
	/**
	 * Any exception inside becomes ERRO_EXECUCAO instead of propagating.
	 */
	public StatusEnvioPonto enviarPonto(AcsAcessoPessoa acesso){
		
		try{
			AcsPessoa pessoa = acesso.getAcsPessoa();
			ComEquipamento equipamento = acesso.getComEquipamento();
			// Filled as an example record. The same object is first used to count existing
			// registrations, so an access already registered returns SUCESSO without a new save,
			// and the caller then stamps it as sent.
			ComRegistroPessoa regPessoa = new ComRegistroPessoa();
			
			PtoPontoPessoa ptoPontoPessoa = null;
			
			// tipo de registro
			regPessoa.setNrRegistro("1");
			
			// matr_empregado
			regPessoa.setNrMatriculaPessoa(Long.toString(pessoa.getNrMatricula()));
			
			// CNPJ marcado
			regPessoa.setNrCnpjMarcacao(retornaCnpj(pessoa));
			
			// COM_PESSOA
			regPessoa.setGenPessoa(pessoa);
			
			// Data
			regPessoa.setDtRegistro(acesso.getDtAcesso());
			
			// ID do leitor (Entrada/Saida)
			regPessoa.setNrEquipamento(Long.toString(equipamento.getNrEquipamento()));

			// verifica se já não existe o registro
			if(facadePto.listaComRegistroPessoaQtde(regPessoa, true) == 0){

				// busca paramentro de ponto
				AdmParametroPonto admParametroPonto = facadePto.getAdmParametroPonto();
				// For integration type I, the configured interval in minutes replaces the
				// desconsideração minutes of the ponto parameters used in the query below.
				if(admParam.getTpIntegracaoPonto() == TpIntegracaoPonto.I)
					admParametroPonto.setNrMnDesconsideracao(admParam.getNrIntervaloPonto());
				
				// verifica desconsideração
				List<ComRegistroPessoa> listRegistroPessoas = facadePto.listaComRegistroPessoa(regPessoa, 0, true, false, admParametroPonto);
				// A non-empty result marks this punch as disregarded: it is saved unappropriated,
				// linked to the first match's PtoPontoPessoa, and a PtoPontoDesconsiderado is
				// stored for its time.
				if(listRegistroPessoas.size() > 0){
					regPessoa.setFlApropriado(Decisao.N);
					regPessoa.setPtoPontoPessoa(listRegistroPessoas.get(0).getPtoPontoPessoa());
					// Salva uma nova batida desconsiderada (PtoPontoDesconsiderado)
					facadePto.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(regPessoa.getDtRegistro(), listRegistroPessoas.get(0).getPtoPontoPessoa()));
				}else{
					regPessoa.setFlApropriado(Decisao.S);
					
					
					// apropriar returns null once its retries are exhausted. The flag is then
					// reset to N, and the record is still saved, without a PtoPontoPessoa.
					ptoPontoPessoa =  apropriar(regPessoa);
					
					
					if(ptoPontoPessoa == null)
						regPessoa.setFlApropriado(Decisao.N);
					
					regPessoa.setPtoPontoPessoa(ptoPontoPessoa);
				}
					
				// marca o registro como originado do controle de acesso
				regPessoa.setFlAcesso(Decisao.S);
				
				// ERRO_SALVA_COM_REGISTRO means every save attempt failed.
				return (salvarComRegistroPessoa(regPessoa)) ? StatusEnvioPonto.SUCESSO : StatusEnvioPonto.ERRO_SALVA_COM_REGISTRO;
			}else{
				return StatusEnvioPonto.SUCESSO;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			return StatusEnvioPonto.ERRO_EXECUCAO;
		}
	}
	
	/**
	 * Every AdmLog from this class uses type TP_LOG, the current time and the given equipment.
	 */
	private void salvarAdmLog(String msg, ComEquipamento eq){
		AdmLog admLog = new AdmLog(new Date(), msg, TP_LOG, null, eq);
		facadeAcs.salvaAdmLog(admLog);
	}
	
	/**
	 * Retries the save up to the MAX_COM_REGISTRO limit; a null result or an exception counts as a
	 * failure. Both facade sessions are closed after each save that does not throw.
	 */
	private boolean salvarComRegistroPessoa(ComRegistroPessoa comRegistroPessoa){
		
		int tentativa = 0;
		ComRegistroPessoa regPessoa = null;
		do{
			try{
				if(++tentativa != 1){
					Thread.sleep(1000);
					System.out.println("Tentativa: "+tentativa);
				}
				regPessoa = facadePto.salvaComRegistroPessoa(comRegistroPessoa);
				
				facadeAcs.closeSession();
				facadePto.closeSession();
				
			}catch (Exception e) {
				e.printStackTrace();
				regPessoa = null;
			}
		}while(regPessoa == null && tentativa <= MAX_COM_REGISTRO);
		
		if(regPessoa != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Same retry scheme as salvarComRegistroPessoa, with MAX_APROPRIACAO. The cast holds because
	 * enviarPonto sets genPessoa to an AcsPessoa.
	 */
	private PtoPontoPessoa apropriar(ComRegistroPessoa regPessoa){
		int tentativa = 0;
		PtoPontoPessoa ptoPontoPessoa = null;
		
		do{
			try{
				if(++tentativa != 1){
					Thread.sleep(1000);
					System.out.println("Tentativa: "+tentativa);
				}
				ptoPontoPessoa = facadePto.apropriacaoBatida(regPessoa, retornaCnpj( (AcsPessoa) regPessoa.getGenPessoa() ));
				
			}catch (Exception e) {
				e.printStackTrace();
				ptoPontoPessoa = null;
			}
		}while(ptoPontoPessoa == null && tentativa <= MAX_APROPRIACAO);
		
		return ptoPontoPessoa;
	}
	
	/**
	 * Returns null when the person has no company or the company's CNPJ is null or empty.
	 */
	private String retornaCnpj(AcsPessoa pessoa){
		String cnpj = null;
		if(pessoa.getGenEmpresa() != null && pessoa.getGenEmpresa().getNrCnpj() != null && pessoa.getGenEmpresa().getNrCnpj().length() > 0){
			cnpj = pessoa.getGenEmpresa().getNrCnpj();
		}
		
		return cnpj;
	}
	
	/**
	 * Sends only when all of these hold: ponto sending is enabled, the given type matches the
	 * configured one, the access was never sent, it was liberado, it belongs to an employee, and
	 * it came from ponto-enabled equipment. Equipment with flCatraca S also requires flGirou S.
	 */
	public boolean isEnvioPonto(TpIntegracaoPonto tpIntegracaoPonto, AcsAcessoPessoa acesso){
		
		boolean envia = (
	    		Decisao.S == admParam.getFlEnvioPonto() &&
	    		tpIntegracaoPonto == admParam.getTpIntegracaoPonto() && 
	    		acesso.getDtEnvioPonto() == null &&
	    		acesso.getFlLiberado() == Decisao.S &&
	    		acesso.getFlLiberado() == Decisao.S &&
	    		acesso.getAcsPessoa().getFlFuncionario() == Decisao.S &&
	    		acesso.getComEquipamento().getFlPonto() == Decisao.S
			 
		);
		
		if(acesso.getComEquipamento().getFlCatraca() == Decisao.S){
			if(envia && acesso.getFlGirou() == Decisao.S)
				return true;
			else
				return false;			
		}else{
			return envia;
		}
		
	}
}
