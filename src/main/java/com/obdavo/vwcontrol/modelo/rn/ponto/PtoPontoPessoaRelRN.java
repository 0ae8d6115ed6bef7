/*
 * Builds time-attendance reports from a filter PtoPontoPessoa plus department and company lists,
 * using the Hibernate Session passed to the constructor for every DAO and RN. Most report methods
 * share one order of steps: converterDatasDosFiltros parses the filter dates,
 * validarPessoaPorMatricula returns null early when a given registration number matches nobody,
 * verificaFuncionariosAtivos picks the active-status filter, and a PtoPontoPessoaRelDAO query
 * fetches the rows. Post-processing then adds per-person totals, justification legends,
 * bank-of-hours balances, holiday names, departments or a day grid, and removePontosDuplicados
 * drops repeated rows. redenifePeriodoPesquisado runs after deduplication so the final first row
 * carries the searched period.
 */
package com.obdavo.vwcontrol.modelo.rn.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriadoDia;
import com.obdavo.vwcontrol.comuns.entidade.GenLote;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDiaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDepartamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoExtratoBancoHoraDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaRelDAO;
import com.obdavo.vwcontrol.modelo.rn.GenDepartamentoRN;
import com.obdavo.vwcontrol.modelo.rn.GenPessoaRN;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.hibernate.Session;

/**
 * Keeps no state beyond the session; each call creates its own DAO and RN objects, so an instance
 * carries nothing from one report to the next.
 */
public class PtoPontoPessoaRelRN {
	/**
	 * Supplied by the caller and never replaced; every DAO and RN created in this class receives
	 * it.
	 */
	private Session session;

	public PtoPontoPessoaRelRN(Session session) {
		this.session = session;
	}
	
	/**
	 * Absence report: after the shared filter steps, the DAO rows go through
	 * somarHoraFaltaInteiraMeiaFalta, which puts each person's full-absence and partial-absence
	 * minute totals on that person's first row. Returns null when a registration number is given
	 * and matches nobody.
	 */
	public List<PtoPontoPessoa> relatorioFaltas(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{
		// Must run before dtIni and dtFim are read, because it replaces the filter's Date fields
		// with the values parsed from the formatted strings.
		converterDatasDosFiltros(pEntidade);		
		List<PtoPontoPessoa> relatorio;
		// Kept aside so redenifePeriodoPesquisado can write the searched period back onto the
		// first result row after the query and post-processing.
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	
		// recupera pessoa por matricula
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			// The lookup uses the registration number and, when set, the person's company, passing
			// the department and company lists along; a null or empty result makes the report
			// return null rather than an empty list.
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
		}
		
		// Overwrites any dtPonto on the filter with the current instant before the filter reaches
		// the DAO; the filter is the caller's object, so the caller sees the change too.
		pEntidade.setDtPonto(new Date());
		
		// With no person on the filter this yields Decisao.S; with a person it yields that
		// person's flAtivo, which may be null.
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		
		relatorio = dao.relatorioFaltas(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		// Changes the rows in place and returns the same list: rows without an absence value get a
		// default Date, and each person's first row gets the totals.
		relatorio = somarHoraFaltaInteiraMeiaFalta(relatorio);
		// Writes dtIni and dtFim onto the first row only; a null or empty list is left as is.
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);				
		return relatorio;
	}
	
	/**
	 * Late-arrival report; same steps as relatorioFaltas, with somarHorasAtraso putting each
	 * person's total late minutes on their first row.
	 */
	public List<PtoPontoPessoa> relatorioAtrasos(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{
		List<PtoPontoPessoa> relatorio;	
		converterDatasDosFiltros(pEntidade);
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		
		relatorio = dao.relatorioAtrasos(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		relatorio = somarHorasAtraso(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);				
		return relatorio;						
	}	
	
	/**
	 * Early-leaving report; same steps as relatorioFaltas, with somarHorasSaidaAntecipada as the
	 * summing step.
	 */
	public List<PtoPontoPessoa> relatorioSaidaAntecipada(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{
		List<PtoPontoPessoa> relatorio;
		converterDatasDosFiltros(pEntidade);
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		
		relatorio = dao.relatorioSaidaAntecipada(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		relatorio = somarHorasSaidaAntecipada(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);				
		return relatorio;		
	}	
	
	
	/**
	 * Excess-break report; same steps as relatorioFaltas, with somarHorasExcessoIntervalo as the
	 * summing step.
	 */
	public List<PtoPontoPessoa> relatorioExcessoIntervalo(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{
		List<PtoPontoPessoa> relatorio;
		converterDatasDosFiltros(pEntidade);
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
	
		relatorio = dao.relatorioExcessoIntervalo(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		relatorio = somarHorasExcessoIntervalo(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);				
		return relatorio;		
	}	
	
	/**
	 * Night-premium report; unlike the other summing steps, somarSaldoAdicionalNoturno stores a
	 * running total on the person object of each row instead of a minute count on the first row.
	 */
	public List<PtoPontoPessoa> relatorioAdicionalNoturno(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{
		List<PtoPontoPessoa> relatorio;
		converterDatasDosFiltros(pEntidade);
	    Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();

		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
		}	
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();		
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		relatorio = dao.relatorioAdicionalNoturno(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		relatorio = somarSaldoAdicionalNoturno(relatorio);			
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		
		return relatorio;		
	}
	
	/**
	 * Analytic time sheet: the DAO returns (point, leave) pairs, gerarLegendaJustificativa turns
	 * them into one list of points carrying justification legends, and removePontosDuplicados
	 * keeps one row per point ident, because a point paired with several leave records is listed
	 * once per pair.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoAnalitico(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{ 
		converterDatasDosFiltros(pEntidade);
		
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();	
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoAnalitico(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		relatorio = gerarLegendaJustificativa(objetosListados);
		// Runs after the legend step, so every duplicate already carries its legend; the kept
		// object is the last duplicate seen, placed where the first one appeared.
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		
		return relatorio;
	}	
	
	/**
	 * Same report with each row's department filled in by preencheDepartamentos; returns null when
	 * the base report does.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoAnaliticoDpto(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{ 
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoAnalitico(pEntidade,departamentos,empresas);
		relatorio = preencheDepartamentos(relatorio); 
		return relatorio;
	}
	
	/**
	 * Occurrence-review report; the DAO also receives the justification list, and the result is
	 * processed like the analytic time sheet: legend generation, then duplicate removal, then the
	 * searched period on the first row.
	 */
	public List<PtoPontoPessoa> relatorioOcorrenciasApuracao(PtoPontoPessoa pEntidade, int posicao, boolean tds, Decisao atv , List<GenDepartamento> departamentos,List<PtoJustificativa> justificativas,List<GenEmpresa> empresas) 
	{
		converterDatasDosFiltros(pEntidade);		
		List<PtoPontoPessoa> relatorio;
		List<Object[]> objetosListados;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	
		// recupera pessoa por matricula
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
		}
		
		pEntidade.setDtPonto(new Date());
		
		atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
	
		// posicao and tds come from the caller here, unlike the fixed arguments used by the
		// time-sheet reports.
		objetosListados = dao.relatorioOcorrenciasApuracao(pEntidade , posicao, tds , 0 , atv,departamentos,justificativas,empresas);
		relatorio =  gerarLegendaJustificativa(objetosListados);	
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}
	
	/**
	 * Occurrence report without the registration check, the active-status derivation or any
	 * post-processing; the caller's atv, posicao and tds go straight to the DAO.
	 */
	public List<PtoPontoPessoa> relatorioOcorrencias(PtoPontoPessoa pEntidade,int posicao, boolean tds,Decisao atv, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		converterDatasDosFiltros(pEntidade);
		Date dtIni = pEntidade.getDtIni();
	    Date dtFim = pEntidade.getDtFim();
	    
	    PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<PtoPontoPessoa> lista = dao.relatorioOcorrencias(pEntidade, posicao, tds, 0, atv,departamentos,empresas);		
		    
		redenifePeriodoPesquisado(dtIni, dtFim, lista);								
		return lista;
	}
	
	/**
	 * Overtime report; like relatorioOcorrencias it only converts the filter dates, queries and
	 * sets the period on the first row.
	 */
	public List<PtoPontoPessoa> relatorioExtras(PtoPontoPessoa pEntidade,int posicao, boolean tds,Decisao atv, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		converterDatasDosFiltros(pEntidade);
	    Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	    
	    PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<PtoPontoPessoa> lista = dao.relatorioExtras(pEntidade, posicao, tds, 0, atv,departamentos,empresas);		
		redenifePeriodoPesquisado(dtIni, dtFim, lista);	
		
		return lista;
	}	
	
	
	/**
	 * Daily overtime report, same shape as relatorioExtras but backed by the DAO's
	 * relatorioExtrasDiarias query.
	 */
	public List<PtoPontoPessoa> relatorioExtrasDia(PtoPontoPessoa pEntidade,int posicao, boolean tds,Decisao atv, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		converterDatasDosFiltros(pEntidade);
	    Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	    
	    PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<PtoPontoPessoa> lista = dao.relatorioExtrasDiarias(pEntidade, posicao, tds, 0, atv,departamentos,empresas);		
		redenifePeriodoPesquisado(dtIni, dtFim, lista);	
		
		return lista;
	}
	
	/**
	 * Excused-entries report with the same minimal shape as relatorioOcorrencias.
	 */
	public List<PtoPontoPessoa> relatorioAbonadas(PtoPontoPessoa pEntidade,int posicao, boolean tds,Decisao atv, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		converterDatasDosFiltros(pEntidade);
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	    
	    PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<PtoPontoPessoa> lista = dao.relatorioAbonadas(pEntidade, posicao, tds, 0, atv,departamentos,empresas);		
		redenifePeriodoPesquisado(dtIni, dtFim, lista);
		
		return lista;
	}
	
	/**
	 * Occurrence listing with the same minimal shape, backed by the DAO's listaOcorrencias query.
	 */
	public List<PtoPontoPessoa> listaOcorrencias(PtoPontoPessoa pEntidade,int posicao, boolean tds,Decisao atv,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{
		converterDatasDosFiltros(pEntidade);
	    Date dtIni = pEntidade.getDtIni();
	    Date dtFim = pEntidade.getDtFim();
        
	    PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);		
		List<PtoPontoPessoa> lista = dao.listaOcorrencias(pEntidade, posicao, tds, 0,atv,departamentos,empresas);		
		redenifePeriodoPesquisado(dtIni, dtFim, lista);				
		return lista;
	}
	
	/**
	 * Justification report: the DAO returns arrays and only the first element of each, when
	 * present, becomes a row; there is no duplicate removal, so a point present in several arrays
	 * is listed several times.
	 */
	public List<PtoPontoPessoa> relatorioJustificativas(PtoPontoPessoa pEntidade, int posicao, boolean tds, Decisao atv,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{		
		converterDatasDosFiltros(pEntidade);
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> lista = dao.relatorioJustificativas(pEntidade, posicao, tds, 0,atv,departamentos,empresas);
		
		List<PtoPontoPessoa> relatorio = new ArrayList<PtoPontoPessoa>();
		if (lista != null && lista.size() > 0) {
			for (Object[] obj : lista) {
				if (obj[0] != null)
					relatorio.add((PtoPontoPessoa) obj[0]);
			}
		}
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);				
		return relatorio;
	}
	
	/**
	 * General time sheet: the DAO already returns point rows, so there is no legend or duplicate
	 * step.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoGeral(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{		
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	
		// recupera pessoa por matricula
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			// Copies the stored active flag of the first matching person onto the filter's person,
			// so verificaFuncionariosAtivos below filters by that person's stored status rather
			// than whatever the caller put on the filter.
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();	
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		
		relatorio = dao.relatorioEspelhoPontoGeral(pEntidade , 0, true , 0 , atv ,departamentos,empresas);		
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;			
	}
	
	//preenche texto hierarquia do departamento
	private void setTextoDepartamentoRelatorio(GenDepartamento departamento) {
		// Fills dsHierarquia through GenDepartamentoRN.montaHierarquiaTextoRelatorio starting from
		// an empty prefix; the department object is changed in place, so every row sharing it
		// shows the same text.
		GenDepartamentoRN dptoRN = new GenDepartamentoRN(session);
		departamento.setDsHierarquia(dptoRN.montaHierarquiaTextoRelatorio(departamento,""));
	}
	
	/**
	 * Gives each row without a department the one valid on its dtPonto. For such a row the
	 * person's department history is loaded and applied to every row of that person: a history
	 * entry counts when both validity ends are set and dtPonto lies between them inclusive,
	 * otherwise the person's current GenDepartamento is used. Later rows of the same person then
	 * already have a department and are skipped. Example: history 01/01 to 30/06 in A, current
	 * department B; a row of 15/03 gets A and one of 10/07 gets B.
	 */
	private List<PtoPontoPessoa> preencheDepartamentos(
			List<PtoPontoPessoa> pRelatorio) {
		// A null report, returned by the base reports when the registration lookup fails, passes
		// through unchanged.
		if (pRelatorio == null) return pRelatorio;
		for(int i = 0; i< pRelatorio.size(); i++){
			if (pRelatorio.get(i).getDepartamento() == null) {
				GenPessoaDepartamentoDAO dao = new GenPessoaDepartamentoDAO(session);
				GenPessoaDepartamento pessoaDpto = new GenPessoaDepartamento();
				pessoaDpto.setGenPessoa(pRelatorio.get(i).getGenPessoa());
				// The probe carries only the row's person, so the DAO lists that person's
				// department history.
				List<GenPessoaDepartamento> listaPessoaDpto = dao.lista(pessoaDpto, 0, true, 0);
				if(listaPessoaDpto.size() > 0){
					for(int j = 0; j < pRelatorio.size(); j++){						
						// Persons are matched by ident, so every row of the same person is filled
						// in this pass, including rows before index i.
						if(pRelatorio.get(j).getGenPessoa().getIdent()== pessoaDpto.getGenPessoa().getIdent()){
							boolean achouDpto = false;
							for(int j2 = 0 ; j2 < listaPessoaDpto.size(); j2++){		
								// Comparison is on exact instants, so a point whose time lies
								// after the final validity instant falls outside that entry;
								// entries with either end unset are never matched here.
								if (listaPessoaDpto.get(j2).getDtFinalVigencia() != null && listaPessoaDpto.get(j2).getDtInicialVigencia() !=null 
										&& pRelatorio.get(j).getDtPonto().getTime() <= listaPessoaDpto.get(j2).getDtFinalVigencia().getTime()
										&& pRelatorio.get(j).getDtPonto().getTime() >= listaPessoaDpto.get(j2).getDtInicialVigencia().getTime()) {
									
									  pRelatorio.get(j).setDepartamento(listaPessoaDpto.get(j2).getGenDepartamento());
									  setTextoDepartamentoRelatorio(pRelatorio.get(j).getDepartamento());
									  achouDpto = true;
									  break;
									}
								}
								// No history entry covers this point, so the person's current
								// department stands in.
								if(!achouDpto){
									pRelatorio.get(j).setDepartamento(pessoaDpto.getGenPessoa().getGenDepartamento());
									setTextoDepartamentoRelatorio(pRelatorio.get(j).getDepartamento());
								}
							}
						}
					}
				else{		
					// With no history at all only row i is filled here; the person's other rows
					// are filled when the outer loop reaches them.
					pRelatorio.get(i).setDepartamento(pessoaDpto.getGenPessoa().getGenDepartamento());
					setTextoDepartamentoRelatorio(pRelatorio.get(i).getDepartamento());			
				 }				
			}       
		}
		return pRelatorio;
	}
	
	/**
	 * General time sheet with departments; preencheDepartamentos fills the rows in place.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoGeralDpto(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoGeral(pEntidade,departamentos,empresas);	
		relatorio = preencheDepartamentos(relatorio);	
		return relatorio;		
	}	
	
	/**
	 * Portaria time sheet; same shape as relatorioEspelhoPontoGeral, backed by the DAO's
	 * relatorioEspelhoPontoPortaria query.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoPortaria(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{		
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
	
		// recupera pessoa por matricula
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();	
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		relatorio = dao.relatorioEspelhoPontoPortaria(pEntidade, 0, true , 0 , atv,departamentos,empresas);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;			
	}
	
	/**
	 * Portaria time sheet with departments filled in by preencheDepartamentos.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoPortariaDpto(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoPortaria(pEntidade,departamentos,empresas);
		relatorio = preencheDepartamentos(relatorio);
		return relatorio;		
	}	
	
	/**
	 * Second analytic time-sheet variant; same steps as relatorioEspelhoPontoAnalitico plus
	 * copying the matched person's active flag onto the filter.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoAnalitico2(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();	
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoAnalitico2(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		relatorio = gerarLegendaJustificativa(objetosListados);
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		
		return relatorio;
	}	
	
	/**
	 * relatorioEspelhoPontoAnalitico2 with departments filled in.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoAnalitico2Dpto(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoAnalitico2(pEntidade,departamentos,empresas);
		relatorio = preencheDepartamentos(relatorio);
		return relatorio;		
	}	
	
	/**
	 * Analytic variant backed by the DAO's relatorioEspelhoPontoAnaliticoLeg query, processed like
	 * relatorioEspelhoPontoAnalitico2.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoAnaliticoLeg(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();	
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoAnaliticoLeg(pEntidade , 0, true , 0 , atv ,departamentos,empresas);
		relatorio = gerarLegendaJustificativa(objetosListados);		
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}
	
	public List<PtoPontoPessoa> relatorioEspelhoPontoAnaliticoLegDpto(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{ 
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoAnaliticoLeg(pEntidade,departamentos,empresas);
		// The return value is not needed: preencheDepartamentos changes the rows of this same
		// list.
		preencheDepartamentos(relatorio);
		return relatorio;
	}
	
	/**
	 * Time sheet with bank-of-hours figures: after the legend step, the first row of each distinct
	 * person triggers balance queries whose results are stored on that row's GenPessoa, then
	 * duplicates are removed and the period is set. Balances for the whole person are read before
	 * deduplication, in the order the legend step produced.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoServidor(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas)
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoServidor(pEntidade , 0, true , 0 , atv ,departamentos,empresas);	
		relatorio = gerarLegendaJustificativa(objetosListados);	
		
		PtoExtratoBancoHoraDAO daoExtratoBancoHora = new PtoExtratoBancoHoraDAO(this.session);
		// Persons already handled, compared by ident, so each person's balances are queried once.
		List<GenPessoa> pessoas = new ArrayList<GenPessoa>();
		for(int i=0; i < relatorio.size();i++){
			boolean add = true;
			GenPessoa pessoaLinha = new GenPessoa();			
			
			// pessoaLinha is the row's own person object, not a copy. The period and balance values set
			// below appear on every row that shares that object.
			pessoaLinha = relatorio.get(i).getGenPessoa();	
			for(int j=0; j< pessoas.size();j++){			
				if(pessoas.get(j).getIdent() == pessoaLinha.getIdent()){
					add = false;
				}
			}
			// Only the first row seen for a person enters here; a later row whose GenPessoa is a
			// different object with the same ident gets none of these values.
			if(add ){	
				// The row's own period dates are copied onto the person as dtDemissaoIni and
				// dtDemissaoFim before redenifePeriodoPesquisado later overwrites the first row's
				// period.
				pessoaLinha.setDtDemissaoIni(relatorio.get(i).getDtIni());
				pessoaLinha.setDtDemissaoFim(relatorio.get(i).getDtFim());
				pessoas.add(pessoaLinha);
				PtoExtratoBancoHora extrato = new PtoExtratoBancoHora();
				PtoExtratoBancoHora extratoAnt = new PtoExtratoBancoHora();
				PtoExtratoBancoHora extratoComp = new PtoExtratoBancoHora();
								
					//listando o saldo atual do banco de horas
					extrato = daoExtratoBancoHora.listaSaldoPorPessoaOperacaoPeriodo(pessoaLinha, null, dtFim, null);					
					Date dtSaldoAtual = null;
										
					// Expired and not-compensated hours are taken between dtIni and dtFim and
					// stored as text through VwControlUtils.formatMilisegundosParaHHmm.
					relatorio.get(i).getGenPessoa().setSaldoHorasExpiradasBancoHrFmt(VwControlUtils.formatMilisegundosParaHHmm(daoExtratoBancoHora.listaHorasExpiradas(pessoaLinha, dtIni, dtFim)));						
					relatorio.get(i).getGenPessoa().setSaldoHorasNaoCompensadasBancoHrFmt(VwControlUtils.formatMilisegundosParaHHmm(daoExtratoBancoHora.listaHorasNaoCompensadas(pessoaLinha, dtIni, dtFim)));						
					
					//saldo anterior e compensação, além do saldo atual
					extratoAnt = daoExtratoBancoHora.listaSaldoPorPessoaOperacao(pessoaLinha, null, dtIni, null);
					extratoComp = daoExtratoBancoHora.listaSaldoPorPessoaOperacao(pessoaLinha, dtIni, dtFim, 7); //7= compensacao
																	
					// Each balance is stored only when the DAO returns a record; otherwise the
					// person keeps whatever value it had.
					if (extratoComp != null) {
						// The balance number becomes the epoch-millisecond value of a Date, which
						// is how these balance fields are carried.
						relatorio.get(i).getGenPessoa().setSaldoCompensacao(new Date(extratoComp.getSaldoAtual()));						
					}	
					
					if (extratoAnt != null) {
						relatorio.get(i).getGenPessoa().setSaldoAnterior(new Date(extratoAnt.getSaldoAtual()));						
					}	
					
					//colocando o saldo atual no objeto GenPessoa																					
					if(extrato != null){			
						// Balance up to dtFim with no start date; the same Date object is assigned
						// to both saldoAtual and saldoPeriodo, so changing one changes the other.
						dtSaldoAtual = new Date(extrato.getSaldoAtual());												
						
						relatorio.get(i).getGenPessoa().setSaldoAtual(dtSaldoAtual);							
						relatorio.get(i).getGenPessoa().setSaldoPeriodo(dtSaldoAtual);						 						 					 	
																																			
					}								
				}					
				
				
			}									
			
		// Duplicate removal comes after the balance loop, so a row dropped here may be the one
		// that triggered the balance queries; the values stay on its GenPessoa object.
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}	
	
	
	/**
	 * relatorioEspelhoPontoServidor with departments filled in place.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoServidorDpto(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoServidor(pEntidade,departamentos,empresas);
		preencheDepartamentos(relatorio);
		return relatorio;
	}
	
	/**
	 * Manual time sheet: reuses the DAO's relatorioEspelhoPontoServidor query, then
	 * gerarPontoManual expands the deduplicated rows into one or two rows per person per day of
	 * the period, adding blank days and holiday names.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoManual(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoServidor(pEntidade, 0, true, 0, atv ,departamentos,empresas);	
		relatorio = gerarLegendaJustificativa(objetosListados);	
		
		// Deduplication comes before gerarPontoManual so its per-day maps see each point once.
		relatorio = removePontosDuplicados(relatorio);		
		
		// This call can replace the filter's person with the matched stored person.
		relatorio = gerarPontoManual(relatorio, pEntidade, departamentos, empresas);
		
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}	
		
	
	/**
	 * Assin time sheet backed by the DAO's relatorioEspelhoPontoServidorAssin query; after the
	 * usual steps every row is checked against all holiday days and gets dsFeriado when a holiday
	 * lists its person.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoServidorAssin(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas)
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoServidorAssin(pEntidade , 0, true , 0 , atv ,departamentos,empresas);	
		relatorio = gerarLegendaJustificativa(objetosListados);	
		relatorio = removePontosDuplicados(relatorio);		
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);	
		
		// All holiday days are loaded without a date filter; verificaFeriado matches them to rows
		// by calendar date.
		List<GenFeriadoDia> feriados = new ArrayList<GenFeriadoDia>(); 
		GenFeriadoDiaDAO daoGenFeriado = new GenFeriadoDiaDAO(this.session);
		feriados = daoGenFeriado.lista();
		
		// verificaFeriado returns the same object, so set(i, ...) leaves the list as it was apart
		// from the dsFeriado field.
		for(int i=0; i<relatorio.size();i++){
			relatorio.set(i,verificaFeriado(relatorio.get(i),feriados));
		}
		
		return relatorio;
	}
	
	/**
	 * relatorioEspelhoPontoServidorAssin with departments filled in place.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoServidorAssinDpto(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoServidorAssin(pEntidade,departamentos,empresas);
		preencheDepartamentos(relatorio);
		return relatorio;		
	}
	
	/**
	 * Rodape time sheet; like relatorioEspelhoPontoServidor, except that only the balance up to
	 * dtFim is fetched and stored as both saldoAtual and saldoPeriodo.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoRodape(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas)
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoRodape(pEntidade , 0, true , 0 , atv ,departamentos,empresas);	
		relatorio = gerarLegendaJustificativa(objetosListados);	
		
		PtoExtratoBancoHoraDAO daoExtratoBancoHora = new PtoExtratoBancoHoraDAO(this.session);
		List<GenPessoa> pessoas = new ArrayList<GenPessoa>();
		// Same first-row-per-person rule as in relatorioEspelhoPontoServidor: only the first row
		// with a given GenPessoa ident queries the balance.
		for(int i=0; i < relatorio.size();i++){
			boolean add = true;
			GenPessoa pessoaLinha = new GenPessoa();			
			
			pessoaLinha = relatorio.get(i).getGenPessoa();	
			for(int j=0; j< pessoas.size();j++){			
				if(pessoas.get(j).getIdent() == pessoaLinha.getIdent()){
					add = false;
				}
			}
			if(add ){	
				pessoaLinha.setDtDemissaoIni(relatorio.get(i).getDtIni());
				pessoaLinha.setDtDemissaoFim(relatorio.get(i).getDtFim());
				pessoas.add(pessoaLinha);
				PtoExtratoBancoHora extrato = new PtoExtratoBancoHora();
								
					//listando o saldo atual do banco de horas
					extrato = daoExtratoBancoHora.listaSaldoPorPessoaOperacaoPeriodo(pessoaLinha, null, dtFim, null);
					
					Date dtSaldoAtual = null;
										
					//colocando o saldo atual no objeto GenPessoa																					
					if(extrato != null){			
						dtSaldoAtual = new Date(extrato.getSaldoAtual());												
						
						relatorio.get(i).getGenPessoa().setSaldoAtual(dtSaldoAtual);							
						relatorio.get(i).getGenPessoa().setSaldoPeriodo(dtSaldoAtual);						 						 					 	
																																			
					}								
				}					
				
				
			}									
			
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}
	
	/**
	 * relatorioEspelhoPontoRodape with departments filled in place.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoRodapeDpto(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoRodape(pEntidade,departamentos,empresas);
		preencheDepartamentos(relatorio);
		return relatorio;		
	}
	
	/**
	 * Lotacao time sheet with the same balance handling as relatorioEspelhoPontoRodape, on the
	 * DAO's relatorioEspelhoPontoLotacao rows.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoLotacao(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas)
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoLotacao(pEntidade , 0, true , 0 , atv ,departamentos,empresas);	
		relatorio = gerarLegendaJustificativa(objetosListados);	
		
		PtoExtratoBancoHoraDAO daoExtratoBancoHora = new PtoExtratoBancoHoraDAO(this.session);
		List<GenPessoa> pessoas = new ArrayList<GenPessoa>();
		for(int i=0; i < relatorio.size();i++){
			boolean add = true;
			GenPessoa pessoaLinha = new GenPessoa();			
			
			pessoaLinha = relatorio.get(i).getGenPessoa();	
			for(int j=0; j< pessoas.size();j++){			
				if(pessoas.get(j).getIdent() == pessoaLinha.getIdent()){
					add = false;
				}
			}
			if(add ){	
				pessoaLinha.setDtDemissaoIni(relatorio.get(i).getDtIni());
				pessoaLinha.setDtDemissaoFim(relatorio.get(i).getDtFim());
				pessoas.add(pessoaLinha);
				PtoExtratoBancoHora extrato = new PtoExtratoBancoHora();
								
					//listando o saldo atual do banco de horas
					extrato = daoExtratoBancoHora.listaSaldoPorPessoaOperacaoPeriodo(pessoaLinha, null, dtFim, null);
					
					Date dtSaldoAtual = null;
										
					//colocando o saldo atual no objeto GenPessoa																					
					if(extrato != null){			
						dtSaldoAtual = new Date(extrato.getSaldoAtual());												
						
						relatorio.get(i).getGenPessoa().setSaldoAtual(dtSaldoAtual);							
						relatorio.get(i).getGenPessoa().setSaldoPeriodo(dtSaldoAtual);						 						 					 	
																																			
					}								
				}					
				
				
			}									
			
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}
	
	/**
	 * relatorioEspelhoPontoLotacao with departments filled in place.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoLotacaoDpto(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoLotacao(pEntidade,departamentos,empresas);
		preencheDepartamentos(relatorio);
		return relatorio;		
	}
	
	/**
	 * BancoHora time sheet with the same balance handling as relatorioEspelhoPontoRodape, on the
	 * DAO's relatorioEspelhoPontoBancoHora rows.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoBancoHora(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas)
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoBancoHora(pEntidade , 0, true , 0 , atv ,departamentos,empresas);	
		relatorio = gerarLegendaJustificativa(objetosListados);	
		
		PtoExtratoBancoHoraDAO daoExtratoBancoHora = new PtoExtratoBancoHoraDAO(this.session);
		List<GenPessoa> pessoas = new ArrayList<GenPessoa>();
		for(int i=0; i < relatorio.size();i++){
			boolean add = true;
			GenPessoa pessoaLinha = new GenPessoa();			
			
			pessoaLinha = relatorio.get(i).getGenPessoa();	
			for(int j=0; j< pessoas.size();j++){			
				if(pessoas.get(j).getIdent() == pessoaLinha.getIdent()){
					add = false;
				}
			}
			if(add ){	
				pessoaLinha.setDtDemissaoIni(relatorio.get(i).getDtIni());
				pessoaLinha.setDtDemissaoFim(relatorio.get(i).getDtFim());
				pessoas.add(pessoaLinha);
				PtoExtratoBancoHora extrato = new PtoExtratoBancoHora();
								
					//listando o saldo atual do banco de horas
					extrato = daoExtratoBancoHora.listaSaldoPorPessoaOperacaoPeriodo(pessoaLinha, null, dtFim, null);
					
					Date dtSaldoAtual = null;
										
					//colocando o saldo atual no objeto GenPessoa																					
					if(extrato != null){			
						dtSaldoAtual = new Date(extrato.getSaldoAtual());												
						
						relatorio.get(i).getGenPessoa().setSaldoAtual(dtSaldoAtual);							
						relatorio.get(i).getGenPessoa().setSaldoPeriodo(dtSaldoAtual);						 						 					 	
																																			
					}								
				}					
				
				
			}									
			
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}
	
	/**
	 * relatorioEspelhoPontoBancoHora with departments filled in place.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoBancoHoraDpto(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos,List<GenEmpresa> empresas) 
	{	
		List<PtoPontoPessoa> relatorio = relatorioEspelhoPontoBancoHora(pEntidade,departamentos,empresas);
		preencheDepartamentos(relatorio);
		return relatorio;		
	}
	
	
	/**
	 * Aberto time sheet with legend generation and deduplication but no balance queries.
	 */
	public List<PtoPontoPessoa> relatorioEspelhoPontoAberto(PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas)
	{ 
		converterDatasDosFiltros(pEntidade);
		List<PtoPontoPessoa> relatorio;
		Date dtIni = pEntidade.getDtIni();
		Date dtFim = pEntidade.getDtFim();
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			List<GenPessoa> pessoas = validarPessoaPorMatricula(pEntidade,departamentos,empresas);
			if (pessoas == null || pessoas.size() <= 0) {
				return null;
			}
			pEntidade.getGenPessoa().setFlAtivo(pessoas.get(0).getFlAtivo());
		}
		
		pEntidade.setDtPonto(new Date());
		
		Decisao atv = verificaFuncionariosAtivos(pEntidade);
		relatorio = new ArrayList<PtoPontoPessoa>();
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<Object[]> objetosListados = dao.relatorioEspelhoPontoAberto(pEntidade , 0, true , 0 , atv ,departamentos,empresas);	
		relatorio = gerarLegendaJustificativa(objetosListados);	
		
		relatorio = removePontosDuplicados(relatorio);
		redenifePeriodoPesquisado(dtIni, dtFim, relatorio);						
		return relatorio;
	}
	

	/**
	 * Sets dsFeriado on the point when a holiday day falls on the same calendar date and that
	 * holiday's GenFeriado lists the point's person. Dates are compared as dd/MM/yyyy text, so the
	 * time of day is ignored; when several holidays match, the last one in the list wins. Returns
	 * the object it received; dtPonto must not be null.
	 */
	public PtoPontoPessoa verificaFeriado(PtoPontoPessoa pto, List<GenFeriadoDia> feriados){
		SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
		
		for(int i=0; i<feriados.size();i++){							
			if(formater.format(pto.getDtPonto()).equals(formater.format(feriados.get(i).getDtFeriado()))){
				// A holiday with no person collection, or an empty one, is never applied to
				// anyone.
				if(feriados.get(i) != null && feriados.get(i).getGenFeriado() != null && feriados.get(i).getGenFeriado().getGenPessoas() != null && feriados.get(i).getGenFeriado().getGenPessoas().size()>0){
					// Copied into a list so the persons can be read by index.
					List<GenPessoa> pessoas = new ArrayList<GenPessoa>(feriados.get(i).getGenFeriado().getGenPessoas());

					for(int j=0;j<pessoas.size();j++){
						// Persons are matched by ident; a point with no person never matches.
						if(pessoas.get(j) != null  && pto.getGenPessoa() != null && pessoas.get(j).getIdent() == pto.getGenPessoa().getIdent()){
							pto.setDsFeriado(feriados.get(i).getNmFeriado());
						}
					}
				}
			}
		} 	
		return pto;	
	}
		
	/**
	 * Only the first row receives the period; the other rows keep the dtIni and dtFim set by the
	 * query.
	 */
	private void redenifePeriodoPesquisado(Date dtIni,Date dtFim,List<PtoPontoPessoa> relatorio)
	{
		if (relatorio != null && relatorio.size() > 0) {		
			relatorio.get(0).setDtIni(dtIni);
			relatorio.get(0).setDtFim(dtFim);
		}
	}
	
	/**
	 * Looks the filter's registration number up through GenPessoaRN, passing the department
	 * hierarchy and companies along. Returns null when the filter has no positive registration
	 * number; the callers treat null and an empty list alike as no match.
	 */
	private List<GenPessoa> validarPessoaPorMatricula(PtoPontoPessoa pEntidade, List<GenDepartamento> listaHierarquia,List<GenEmpresa> empresas) {
		
		if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() > 0) {
			GenPessoa pessoa = new GenPessoa();
			// The three flags are set to null on the probe; only the registration number and the
			// optional company are copied from the filter.
			pessoa.setFlAtivo(null);
			pessoa.setFlEnviado(null);
			pessoa.setFlVerificaDigital(null);
			pessoa.setNrMatricula(pEntidade.getGenPessoa().getNrMatricula());
					
			if(pEntidade.getGenPessoa().getGenEmpresa()!=null)
				pessoa.setGenEmpresa(pEntidade.getGenPessoa().getGenEmpresa());   
				
			GenPessoaRN pessoaRN = new GenPessoaRN(session);
			return pessoaRN.listaGenPessoa(pessoa, 0, true, 0, listaHierarquia, false,empresas);
		}
		
		return null;
	}
	
	/**
	 * Chooses the active-status filter passed to the DAO: Decisao.S when the filter has no person,
	 * otherwise the person's flAtivo, which stays null when the person has none set.
	 */
	private Decisao verificaFuncionariosAtivos(PtoPontoPessoa pEntidade) {
		
		Decisao atv = null;
				
		if (pEntidade.getGenPessoa() != null) {
			if (pEntidade.getGenPessoa().getFlAtivo() != null) {
				atv = pEntidade.getGenPessoa().getFlAtivo();				
			}
		}else {
			atv = Decisao.S;
		}
		
		return atv;
	}
	
	/**
	 * Parses dtIniFmt and dtFimFmt with VwControlUtils.receiveTime into dtIni and dtFim; a null
	 * formatted value leaves the matching Date untouched, and a null filter is ignored.
	 */
	private void converterDatasDosFiltros(PtoPontoPessoa pEntidade){
		
		if (pEntidade != null) {
			if (pEntidade.getDtIniFmt() != null) {
				pEntidade.setDtIni(VwControlUtils.receiveTime(pEntidade.getDtIniFmt()));
			}
			
			if (pEntidade.getDtFimFmt() != null) {
				pEntidade.setDtFim(VwControlUtils.receiveTime(pEntidade.getDtFimFmt()));
			}
		}
	}
	
	/**
	 * Groups the DAO's overtime detail rows by person ident and PtoPercentHrExtra ident, summing
	 * executed and approved minutes. Each group is represented by the first row met for it, which
	 * receives the sums, and the other rows of the group are dropped. Example: rows (P1, X, 60
	 * min), (P2, X, 30), (P1, X, 45) give P1/X with 105 minutes and P2/X with 30, in first-seen
	 * order.
	 */
	public List<PtoPontoPessoaExtra> listaRelPontoAnaliticoPercentHE(PtoPontoPessoa pEntidade,int posicao, boolean tds, int max, List<GenEmpresa> empresas){
		
		PtoPontoPessoaRelDAO dao = new PtoPontoPessoaRelDAO(this.session);
		List<PtoPontoPessoaExtra> extrasAgrupadas = new ArrayList<PtoPontoPessoaExtra>();
		List<PtoPontoPessoaExtra> listaTemp = dao.listaRelPontoAnaliticoPercentHE(pEntidade, 0, true, 0, empresas);
		
		// Converts each row's executed and approved times into minutes with
		// converteHorasDateEmMinutos before grouping; a null time leaves the matching sum unset.
		for(int i=0;i<listaTemp.size();i++){
			listaTemp.get(i).setNrHrExtraAprovadaTS((listaTemp.get(i).getNrHrExtraAprovadaTS()));
			listaTemp.get(i).setNrHrExtraExecutadaTS((listaTemp.get(i).getNrHrExtraExecutadaTS()));
			if(listaTemp.get(i).getNrHrExtraExecutadaTS() != null){
				listaTemp.get(i).setSomaMinutos(converteHorasDateEmMinutos(listaTemp.get(i).getNrHrExtraExecutadaTS()));
			}
			if(listaTemp.get(i).getNrHrExtraAprovadaTS() != null){
				listaTemp.get(i).setSomaMinutosAprovada(converteHorasDateEmMinutos(listaTemp.get(i).getNrHrExtraAprovadaTS()));
			}
		}
		
		if(listaTemp != null){
			
			long idPessoaTemp = 0;
			long idPercentHETemp = 0;
			long idPessoaAtual = 0;
			long idPercentHEAtual = 0;
			
			// Each pass takes and removes the head row, so the loop ends once every row has been
			// either a group head or merged into one.
			while(listaTemp.size() != 0){
				PtoPontoPessoaExtra pppeTemp = listaTemp.get(0);
				idPessoaTemp = pppeTemp.getPtoPontoPessoa().getGenPessoa().getIdent();
				idPercentHETemp = pppeTemp.getPtoPercentHrExtra().getIdent();
				listaTemp.remove(0);				
				for(int i=0;i<listaTemp.size();i++){														
					PtoPontoPessoaExtra pppeAtual = listaTemp.get(i);
					idPessoaAtual = pppeAtual.getPtoPontoPessoa().getGenPessoa().getIdent();
					idPercentHEAtual = pppeAtual.getPtoPercentHrExtra().getIdent();
					// A row joins the head's group only when both the person ident and the
					// PtoPercentHrExtra ident match.
					if(idPessoaAtual == idPessoaTemp && idPercentHEAtual == idPercentHETemp){
						pppeTemp.setSomaMinutos(pppeTemp.getSomaMinutos()+pppeAtual.getSomaMinutos());
						pppeTemp.setSomaMinutosAprovada(pppeTemp.getSomaMinutosAprovada()+pppeAtual.getSomaMinutosAprovada());
						// Marked rows are removed right after this loop so they cannot start or
						// join another group.
						listaTemp.get(i).setCalculado(true);
					}					
				}
				
				// após cada remoção a varredura recomeça do início da lista
				for(int j=0;j<listaTemp.size();j++){
					if(listaTemp.get(j).getCalculado()){
						listaTemp.remove(j);
						j=-1;
					}
				}
				
				// The head object itself holds the group's sums.
				extrasAgrupadas.add(pppeTemp);
			}
			return extrasAgrupadas;
		}		
		return extrasAgrupadas;
	}
	
	/**
	 * Turns the DAO's (point, leave) pairs into a flat list of points, grouped by person in
	 * first-seen order, with two texts on each point. descLegenda lists, sorted, every
	 * justification seen so far for that person, accumulating over the person's points, so the
	 * person's last point carries the full legend. justificativaPtoPessoa lists only this point's
	 * own short codes. A leave record matters only for points its interval covers, and persons
	 * with leave but no points do not appear.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<PtoPontoPessoa> gerarLegendaJustificativa(List<Object[]> listPontosAfastamentos){
		
		//listPontosAfastamentos -> é uma lista de objetos (Pontos + Afastamentos) da pessoa (caso haja) e que dentro destes
		//esteja preenchida uma justificativa, por ponto de pessoa: e a mesma pessoa pode ter quantos afastamentos 
		//tiver no intervalo filtrado;
		
		//objPontoEafastamento[0] -> ponto da pessoa;
		//objPontoEafastamento[1] -> afastamento da pessoa;
		
		PtoPontoPessoa pontoPessoa = null;
		GenPessoaAfastamento afastamento = null;
		
		List<GenPessoa> pessoas = new ArrayList<GenPessoa>();
		List<PtoPontoPessoa> pontosDaPessoa = new ArrayList<PtoPontoPessoa>();
		List<GenPessoaAfastamento> afastamentosDaPessoa = new ArrayList<GenPessoaAfastamento>();
		List<PtoJustificativa> justificativas = null;
		
		// The LinkedHashMap keeps persons in the order their first point arrived, which becomes
		// the order of the returned list.
		LinkedHashMap<Long,List<PtoPontoPessoa>> mapPessoaPtoPontos = new LinkedHashMap<Long,List<PtoPontoPessoa>>();
		LinkedHashMap<Long,List<GenPessoaAfastamento>> mapPessoaAfastamentos = new LinkedHashMap<Long,List<GenPessoaAfastamento>>();
		
		
		for(int i = 0; i < listPontosAfastamentos.size();i++){
			// A failing pair, for example one whose point or leave has no person, is printed and
			// skipped; anything it added before failing stays.
			try {	
			
			pontoPessoa = null;
			afastamento = null;		
			
			//Recebe um array de pontos e afastamentos e trata para que sejam adicionados para uma determinada pessoa em uma determinada lista.
			if(listPontosAfastamentos.get(i) != null && listPontosAfastamentos.size() > 0){
				Object[] objPontoEafastamento = listPontosAfastamentos.get(i);
				
				// Every pair with a point adds that point again, so a point paired with several
				// leave records is listed once per pair here.
				if(objPontoEafastamento[0] != null){
					pontoPessoa = (PtoPontoPessoa) objPontoEafastamento[0];		
					if(mapPessoaPtoPontos.get(pontoPessoa.getGenPessoa().getIdent()) != null){
						pontosDaPessoa = mapPessoaPtoPontos.get(pontoPessoa.getGenPessoa().getIdent());
						pontosDaPessoa.add(pontoPessoa);
						mapPessoaPtoPontos.put(pontoPessoa.getGenPessoa().getIdent(),pontosDaPessoa);			
					}else{
						pontosDaPessoa = new ArrayList<PtoPontoPessoa>();
						pontosDaPessoa.add(pontoPessoa);
						mapPessoaPtoPontos.put(pontoPessoa.getGenPessoa().getIdent(), pontosDaPessoa);			
						// pessoas gets one entry per person ident, in first-seen order; only
						// persons with at least one point are listed.
						pessoas.add(pontoPessoa.getGenPessoa());
					}		
				}
				
				if(objPontoEafastamento[1] != null){
					afastamento = (GenPessoaAfastamento) objPontoEafastamento[1];					
					if(mapPessoaAfastamentos.get(afastamento.getGenPessoa().getIdent()) != null){
						
						afastamentosDaPessoa = mapPessoaAfastamentos.get(afastamento.getGenPessoa().getIdent());
						afastamentosDaPessoa.add(afastamento);
						mapPessoaAfastamentos.put(afastamento.getGenPessoa().getIdent(),afastamentosDaPessoa);					
						
					}else{
						afastamentosDaPessoa = new ArrayList<GenPessoaAfastamento>();						
						afastamentosDaPessoa.add(afastamento);
						mapPessoaAfastamentos.put(afastamento.getGenPessoa().getIdent(),afastamentosDaPessoa);						
					}						
				}						
			}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		
		//Para cada pessoa adiciona as suas justificativas e então gera a legenda como uma string final.
		for(int count = 0; count < pessoas.size(); count++){
			
			// Reset for each person, then reused across all of that person's points, which is what
			// makes descLegenda cumulative.
			justificativas = new ArrayList<PtoJustificativa>();
			
			pontosDaPessoa = mapPessoaPtoPontos.get(pessoas.get(count).getIdent()); // lista de pontos da pessoa;
			if(pontosDaPessoa == null){
				pontosDaPessoa = new ArrayList<PtoPontoPessoa>();
			}
			afastamentosDaPessoa = mapPessoaAfastamentos.get(pessoas.get(count).getIdent()); // lista de afastamentos da pessoa;
			if(afastamentosDaPessoa == null){
				afastamentosDaPessoa = new ArrayList<GenPessoaAfastamento>();
			}
			
			//percorre a lista de pontos da pessoa
			for(int i=0;i<pontosDaPessoa.size(); i++){
				
				// buffer builds descLegenda and bufferPto builds justificativaPtoPessoa for the
				// current point.
				StringBuffer buffer = new StringBuffer();
				List<GenPessoaAfastamento> afastamentosDestePonto = new ArrayList<GenPessoaAfastamento>();
								
				//Em cada ponto, verifica se houve algum afastamento para a referida pessoa, no mesmo dia
				for(int idxAfastamento=0; idxAfastamento < afastamentosDaPessoa.size(); idxAfastamento++){
					
					//Se o ponto da pessoa tem data igual ou superior ao inicio do afastamento da mesma
					if(pontosDaPessoa.get(i).getDtPonto().getTime() >= afastamentosDaPessoa.get(idxAfastamento).getDtInicioAfastamentoTS().getTime()){
						
						//e o afastamento não tem fim ou termina a partir da data do ponto
						if(afastamentosDaPessoa.get(idxAfastamento).getDtFimAfastamentoTS() == null || pontosDaPessoa.get(i).getDtPonto().getTime() <= afastamentosDaPessoa.get(idxAfastamento).getDtFimAfastamentoTS().getTime()){
							// A leave covers the point when it starts at or before dtPonto and has
							// no end or ends at or after it; the break keeps only the first
							// covering leave in received order.
							afastamentosDestePonto.add(afastamentosDaPessoa.get(idxAfastamento));
							break;
						}
					}
				}		
				
				List<PtoJustificativa> justificativasPonto = new ArrayList<PtoJustificativa>();
				pontoPessoa = pontosDaPessoa.get(i);	
				
				StringBuffer bufferPto = new StringBuffer();
				
				// Se houver afastamentos para o ponto então adiciono a justificativa do mesmo à lista de justificativas para a injeção na String da legenda dos pontos:
				if(afastamentosDestePonto != null && afastamentosDestePonto.size() > 0){
					boolean add = true;
					boolean addJustPonto = true;
					PtoJustificativa justAfastamento = new PtoJustificativa();
					// Only the first covering leave's justification is used; a leave without one
					// adds nothing.
					justAfastamento = afastamentosDestePonto.get(0).getPtoJustificativa();				
				
					if(justAfastamento != null){
						for(int j=0; j<justificativas.size(); j++){
							if(justificativas.get(j).getIdent() == justAfastamento.getIdent()){
								 add = false;
							}
						}
						if(add){
							justificativas.add(justAfastamento);
						}
						for(int j=0; j<justificativasPonto.size(); j++){
							if(justificativasPonto.get(j).getIdent() == justAfastamento.getIdent()){
								addJustPonto = false;
							}
						}
						if(addJustPonto){
							justificativasPonto.add(justAfastamento);
						}
					}
				}
				
				// The day justification and the five entry and five exit justifications are each
				// added to both lists, skipping any whose ident is already present.
				if(pontoPessoa.getPtoJustificativaDia() != null){
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaDia(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaDia(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaEntrada1() != null){				
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaEntrada1(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaEntrada1(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaEntrada2() != null){					
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaEntrada2(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaEntrada2(),justificativasPonto);
				} 
				if(pontoPessoa.getPtoJustificativaEntrada3() != null){			
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaEntrada3(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaEntrada3(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaEntrada4() != null){					
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaEntrada4(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaEntrada4(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaEntrada5() != null){				
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaEntrada5(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaEntrada5(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaSaida1() != null){							
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaSaida1(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaSaida1(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaSaida2() != null){					
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaSaida2(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaSaida2(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaSaida3() != null){					
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaSaida3(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaSaida3(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaSaida4() != null){					
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaSaida4(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaSaida4(),justificativasPonto);
				}
				if(pontoPessoa.getPtoJustificativaSaida5() != null){					
					justificativas = addJustificativa(pontoPessoa.getPtoJustificativaSaida5(),justificativas);
					justificativasPonto = addJustificativa(pontoPessoa.getPtoJustificativaSaida5(),justificativasPonto);
				}
				
				// Sorting returns a new list that replaces the person-wide list, so the person's
				// next point continues from the sorted list.
				justificativas = ordenaJustificativas(justificativas);
			
				
				//Tratamento das justificativas e geração da String da legenda do ponto
				for (int k=0 ; k < justificativas.size();k++){
					// An empty short description is shown as "JUST." in its place. Each entry
					// reads short code, ".: ", long description, then a semicolon and spaces; e.g.
					// short code 3 with description Atestado gives "3.: Atestado;" followed by the
					// spaces.
					if(justificativas.get(k).getDsJustificativaRdzd().equals("")){
						buffer.append("JUST.");
					}
					buffer.append(justificativas.get(k).getDsJustificativaRdzd());
					buffer.append(".: ");
					buffer.append(justificativas.get(k).getDsJustificativa());
					buffer.append(";        ");
				}
				pontoPessoa.setDescLegenda(buffer.toString());
				
				//Tratamento das justificativas destes pontos
				for (int k=0 ; k < justificativasPonto.size();k++){
					
					// Short codes are joined with ", " in the order they were added, unsorted;
					// e.g. code 3 then an empty code give "3, JUST.".
					if(bufferPto.length() > 0){
						bufferPto.append(", ");
					}
				
					if(justificativasPonto.get(k).getDsJustificativaRdzd().equals("")){
						bufferPto.append("JUST.");
					}
					bufferPto.append(justificativasPonto.get(k).getDsJustificativaRdzd());
					
				}
				pontoPessoa.setJustificativaPtoPessoa(bufferPto.toString());

					pontosDaPessoa.set(i, pontoPessoa);
				}			
				mapPessoaPtoPontos.put(pessoas.get(count).getIdent(), pontosDaPessoa);
			}
		
		// Cria uma lista de listas de ponto
		List<List<PtoPontoPessoa>> listaDeListasDePonto = new ArrayList<List<PtoPontoPessoa>>();
		//Adiciona as listas de pontos dentro da lista
		listaDeListasDePonto.addAll(mapPessoaPtoPontos.values());
		// Flattens the per-person lists in map order, so each person's points stay together.
		List<PtoPontoPessoa> listaRetorno = new ArrayList<PtoPontoPessoa>();
		//Coloca pontos em uma lista única
		for(int i=0; i < listaDeListasDePonto.size(); i++){
			listaRetorno.addAll(listaDeListasDePonto.get(i));
		}
		
		return listaRetorno;
	}
	
	
	/**
	 * Appends justificativa unless an entry with the same ident is already there, and returns the
	 * same list; a null list is returned as null with nothing added.
	 */
	private List<PtoJustificativa> addJustificativa(PtoJustificativa justificativa,List<PtoJustificativa> listaJustificativas){
		boolean add = true;
		if(listaJustificativas != null){
			for(int j=0; j<listaJustificativas.size(); j++){
				if(listaJustificativas.get(j).getIdent() == justificativa.getIdent()){
					 add = false;
				}
			}
			if(add){
				listaJustificativas.add(justificativa);						
			}
		}	
		return listaJustificativas;		
	}
	
	/**
	 * Orders justifications by short description: those that parse as integers come first in
	 * ascending numeric order, then all others in their original order. Example: short codes 10,
	 * A, 2 come out as 2, 10, A, because the comparison is numeric rather than textual. Returns a
	 * new list; the argument is not reordered.
	 */
	private List<PtoJustificativa> ordenaJustificativas(List<PtoJustificativa> listaJustificativas){
		
		PtoJustificativa aux = new PtoJustificativa();
		
		List<PtoJustificativa> listInteger = new ArrayList<PtoJustificativa>();
		List<PtoJustificativa> listString = new ArrayList<PtoJustificativa>();
		
		for(int i=0; i<listaJustificativas.size(); i++){
			
			try {
				// Any parse failure, including a null short description, sends the entry to the
				// text group.
				Integer.parseInt(listaJustificativas.get(i).getDsJustificativaRdzd());
				listInteger.add(listaJustificativas.get(i));
			} catch (Exception e) {
				listString.add(listaJustificativas.get(i));
			}
		}
		
		// Bubble sort over listInteger; each outer pass shortens the inner range by one after the
		// largest remaining value has moved to the end.
		for (int i = listInteger.size(); i >= 0; i--) {		
			for (int j = 1; j < i; j++) {
				if (Integer.parseInt(listInteger.get(j-1)
						.getDsJustificativaRdzd()) > Integer.parseInt(listInteger
						.get(j).getDsJustificativaRdzd())) {
					aux = listInteger.get(j);
					listInteger.set(j, listInteger.get(j-1));
					listInteger.set(j-1, aux);
				}				
			}
		}
		
		// Text entries follow the numbers, unsorted.
		for(int i=0; i<listString.size(); i++){			
			listInteger.add(listString.get(i));
		}
		return listInteger;	
	}

	/**
	 * Keeps one row per point ident. The LinkedHashMap keeps the position of the first row with an
	 * ident while later rows with the same ident replace its value, so the kept object is the last
	 * one seen. Always returns a new list, empty for null or empty input, never null.
	 */
	private List<PtoPontoPessoa> removePontosDuplicados(List<PtoPontoPessoa> pontos){
		LinkedHashMap<Long,PtoPontoPessoa> pontosPorIdent = new LinkedHashMap<Long,PtoPontoPessoa>();	
		
		if(pontos != null && pontos.size() > 0){
			for(int i=0;i<pontos.size();i++){
				pontosPorIdent.put(pontos.get(i).getIdent(), pontos.get(i));
			}			
		}
		return new ArrayList<PtoPontoPessoa>(pontosPorIdent.values());
	}
	
	/**
	 * Expands a report into a day grid: for each matched person and each day from the filter's
	 * dtIni to dtFim, it emits the person's first point of that day or a new blank point, then a
	 * second point of that day when there is one. Every emitted row goes through verificaFeriado.
	 * Points of persons who are not matched are left out, and with no matched person the result is
	 * empty. The filter's dtIni and dtFim must be set.
	 */
	public List<PtoPontoPessoa> gerarPontoManual(List<PtoPontoPessoa> lista, PtoPontoPessoa pEntidade,List<GenDepartamento> departamentos,List<GenEmpresa> empresas){
		GenPessoaRN rnPessoa = new com.obdavo.vwcontrol.modelo.rn.GenPessoaRN(this.session);
		List<GenFeriadoDia> feriados = new ArrayList<GenFeriadoDia>();
		List<GenPessoa> pessoas = new ArrayList<GenPessoa>();
		// With a registration number, the probe carries the filter's lot, registration number and
		// company.
		if(pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() >0){
			GenPessoa pessoa = new GenPessoa();
			pessoa.setFlAtivo(null);
			pessoa.setFlEnviado(null);
			pessoa.setFlVerificaDigital(null);
			List<GenLote> lotes = new ArrayList<GenLote>();
			if(pEntidade.getLotePessoa() != null){
				lotes.add(pEntidade.getLotePessoa());
				pessoa.setGenLote(lotes);
			}
			pessoa.setNrMatricula(pEntidade.getGenPessoa().getNrMatricula());
			if(pEntidade.getGenPessoa().getGenEmpresa()!=null)
				pessoa.setGenEmpresa(pEntidade.getGenPessoa().getGenEmpresa());
			pessoas = rnPessoa.listaGenPessoa(pessoa, 0, true, 0, departamentos, true,empresas);
			if(pessoas != null && pessoas.size() > 0){
				// The filter's person is replaced by the stored match, so the caller's filter
				// changes.
				pEntidade.setGenPessoa(pessoas.get(0));
			}else{
				// No match by registration number: the filter's own person object becomes the
				// probe instead.
				pessoas = rnPessoa.listaGenPessoa(pEntidade.getGenPessoa(), 0, true, 0, departamentos, true,empresas);
			}			
		}else if(pEntidade.getGenPessoa() != null){
			// Without a registration number the filter's person itself is the probe, and its lot
			// list is replaced when the filter has a lot.
			GenPessoa pessoa = pEntidade.getGenPessoa();
			List<GenLote> lotes = new ArrayList<GenLote>();
			if(pEntidade.getLotePessoa() != null){
				lotes.add(pEntidade.getLotePessoa());
				pessoa.setGenLote(lotes);
			}
			pessoas = rnPessoa.listaGenPessoa(pessoa, 0, true, 0, departamentos, true,empresas);
		}		
		GenFeriadoDiaDAO daoFeriado = new GenFeriadoDiaDAO(this.session);
		feriados = daoFeriado.lista();
		List<PtoPontoPessoa> ptoReturn = new ArrayList<PtoPontoPessoa>();
		// Keys are the dd/MM/yyyy text of dtPonto, so a day is a calendar date in the default time
		// zone.
		HashMap<String,PtoPontoPessoa> ponto = new HashMap<String,PtoPontoPessoa>();
		HashMap<String,PtoPontoPessoa> pontoAux = new HashMap<String,PtoPontoPessoa>();
		SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
		
		for(int count = 0; count < pessoas.size(); count ++){
			ponto = new HashMap<String,PtoPontoPessoa>();
			pontoAux = new HashMap<String,PtoPontoPessoa>();
			for(int i=0;i<lista.size();i++){
				if(pessoas.get(count).getIdent() == lista.get(i).getGenPessoa().getIdent()){
					// The first point of a day goes into ponto and later ones into pontoAux, where
					// each overwrites the previous, so at most two points per day are emitted and
					// a third replaces the second.
					if(ponto.get(formater.format(lista.get(i).getDtPonto())) == null){
						ponto.put(formater.format(lista.get(i).getDtPonto()), lista.get(i));
					}else{
						pontoAux.put(formater.format(lista.get(i).getDtPonto()), lista.get(i));
					}				
				}		
			}
			
			
			// dtOp is a separate Date so advancing it does not change the filter's dtIni.
			Date dtOp = new Date();
			dtOp.setTime(pEntidade.getDtIni().getTime());		

			// The bound compares full instants, so the last day is included only if dtIni's time
			// of day is not after dtFim's. Example: dtIni 01/03 08:00 and dtFim 05/03 00:00
			// produce 01/03 through 04/03.
			while(dtOp.getTime() <= pEntidade.getDtFim().getTime()){
				if(ponto.get(formater.format(dtOp)) == null){
					// The blank point gets its own Date copy, the holiday check and the person,
					// and is stored so the day counts as filled.
					PtoPontoPessoa pontoAdd = new PtoPontoPessoa();
					Date dtTmp = new Date();
					dtTmp.setTime(dtOp.getTime());
					pontoAdd.setDtPonto(dtTmp);
					pontoAdd = verificaFeriado(pontoAdd,feriados);
					pontoAdd.setGenPessoa(pessoas.get(count));
					ponto.put(formater.format(dtOp), pontoAdd);
					ptoReturn.add(pontoAdd);
				}else{	
					ptoReturn.add(verificaFeriado(ponto.get(formater.format(dtOp)),feriados));
				}
				if(pontoAux.get(formater.format(dtOp)) != null){
					ptoReturn.add(pontoAux.get(formater.format(dtOp)));
				}
				// setDate rolls over month ends, so 31/01 plus one gives 01/02.
				dtOp.setDate(dtOp.getDate() + 1);		
			}
		
		}		
		return ptoReturn;		
	}

	/** Somatória de Horas do Adicional Noturno **/
	public List<PtoPontoPessoa> somarSaldoAdicionalNoturno(List<PtoPontoPessoa> lista){		
		
		// Running sum per person ident in milliseconds. Each row's value has its seconds zeroed
		// and is added to its person's total; every row of a person that has a total gets a fresh
		// Date holding the total so far as saldoPeriodo, so only that person's last row carries
		// the full sum. Rows with no person, ident 0 or no value add nothing.
		HashMap<Long,Long> mapSoma = new HashMap<Long,Long>();
		
		// Scratch Date whose time-zone offset is read when adding and whose time is then set to
		// each total before cloning.
		Date dtSoma = new Date(0,0,0,0,0,0);
		
		for(int i=0;i<lista.size();i++){
			
			if (lista.get(i).getGenPessoa()!=null && lista.get(i).getGenPessoa().getIdent() != 0 && lista.get(i).getNrHrAdicionalNoturnoTS() != null) {				
				// Changes the row's own Date, so the report also shows the value without seconds.
				lista.get(i).getNrHrAdicionalNoturnoTS().setSeconds(0);
				// The first value is stored as is; each later one is added less dtSoma's time-zone
				// offset converted from minutes to milliseconds, e.g. an offset of 180 minutes
				// removes 10,800,000 ms, so the offset is counted once in the total.
				if (mapSoma.containsKey(lista.get(i).getGenPessoa().getIdent())) {					
					mapSoma.put(
							lista.get(i).getGenPessoa().getIdent(), 
							mapSoma.get(lista.get(i).getGenPessoa().getIdent()) + lista.get(i).getNrHrAdicionalNoturnoTS().getTime() - (dtSoma.getTimezoneOffset() * 60 * 1000));
				} else {
					mapSoma.put(
							lista.get(i).getGenPessoa().getIdent(), 
							lista.get(i).getNrHrAdicionalNoturnoTS().getTime());
				}
			}
			
			if (lista.get(i).getGenPessoa()!=null && lista.get(i).getGenPessoa().getIdent() != 0 && mapSoma.containsKey(lista.get(i).getGenPessoa().getIdent())) {				
				dtSoma.setTime(mapSoma.get(lista.get(i).getGenPessoa().getIdent()));
				// Cloned so each row keeps its own snapshot instead of sharing dtSoma.
				lista.get(i).getGenPessoa().setSaldoPeriodo((Date)dtSoma.clone());
			}			
		}		
		return lista;
	}
	
	/** Somatória de Horas de Excesso de Intervalo **/
	private List<PtoPontoPessoa> somarHorasExcessoIntervalo(List<PtoPontoPessoa> listaPtoPontoPessoa){
		// Two passes keyed by the person ident as text: the first sums minutes per person, the
		// second puts the total on the person's first row and 0 on later rows. Example: A 00:30, A
		// 01:15, B 00:10 give somaMinutos 105, 0 and 10.
		HashMap<String,Long> controlaSoma = new HashMap<String,Long>();
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){
			
			// A missing value is replaced on the row itself by a Date whose hours and minutes are
			// zero, so it adds nothing.
			if(listaPtoPontoPessoa.get(i).getNrHrExcessoIntervalo() == null){
				listaPtoPontoPessoa.get(i).setNrHrExcessoIntervalo(new Date(0,0,0,0,0,0));
			}
			
			Long saldoExistente = 0L;
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				saldoExistente = controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()));				
			}
			
			Long saldoDestePonto = 0L;
			if (listaPtoPontoPessoa.get(i).getNrHrExcessoIntervalo() != null) {
				// Only the hour and minute fields count; the value is read as a time of day, so
				// the date part and seconds are ignored.
				int horas = listaPtoPontoPessoa.get(i).getNrHrExcessoIntervalo().getHours();
				int minutos = listaPtoPontoPessoa.get(i).getNrHrExcessoIntervalo().getMinutes();					
				saldoDestePonto = new Long((horas * 60) + minutos);
			}		
			
			saldoExistente = (saldoExistente + saldoDestePonto);				
			controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), saldoExistente);
		}
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				listaPtoPontoPessoa.get(i).setSomaMinutos(controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())));
				// Zeroing after the first use is what leaves the person's later rows with 0.
				controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), 0L);
			}
		}
		
		return listaPtoPontoPessoa;	
	}	

	/** Somatória de Horas de Atraso **/
	private List<PtoPontoPessoa> somarHorasAtraso(List<PtoPontoPessoa> listaPtoPontoPessoa){
		// Same two-pass scheme as somarHorasExcessoIntervalo, applied to nrHrAtraso.
		HashMap<String,Long> controlaSoma = new HashMap<String,Long>();
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){
			
			if(listaPtoPontoPessoa.get(i).getNrHrAtraso() == null){
				listaPtoPontoPessoa.get(i).setNrHrAtraso(new Date(0,0,0,0,0,0));
			}
			
			Long saldoExistente = 0L;
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				saldoExistente = controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()));				
			}
			
			Long saldoDestePonto = 0L;
			if (listaPtoPontoPessoa.get(i).getNrHrAtraso() != null) {
				int horas = listaPtoPontoPessoa.get(i).getNrHrAtraso().getHours();
				int minutos = listaPtoPontoPessoa.get(i).getNrHrAtraso().getMinutes();					
				saldoDestePonto = new Long((horas * 60) + minutos);
			}		
			
			saldoExistente = (saldoExistente + saldoDestePonto);				
			controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), saldoExistente);
		}
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				listaPtoPontoPessoa.get(i).setSomaMinutos(controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())));
				controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), 0L);
			}
		}
		
		return listaPtoPontoPessoa;	
	}	
	
	/** Somatória de Horas de Falta **/
	private List<PtoPontoPessoa> somarHoraFaltaInteiraMeiaFalta(List<PtoPontoPessoa> listaPtoPontoPessoa){
		// Two-pass sum with two totals per person, full absences and partial absences, put on the
		// person's first row as somaMinutos and somaMinutosMeiaFalta, with 0 on the person's later
		// rows.
		HashMap<String,Long> controlaSoma = new HashMap<String,Long>();
		HashMap<String,Long> controlaSomaMeiaFalta = new HashMap<String,Long>();
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){	
			
			if (listaPtoPontoPessoa.get(i).getNrHrFaltaTS() != null) {
				listaPtoPontoPessoa.get(i).setNrHrFaltaTS(listaPtoPontoPessoa.get(i).getNrHrFaltaTS());
			}else {
				// A missing value becomes a Date on day 1 at midnight, so it contributes zero
				// minutes.
				listaPtoPontoPessoa.get(i).setNrHrFaltaTS(new Date(0,0,1,0,0,0));
			}			
			
			
			Long saldoExistente = 0L;
			Long saldoExistenteMeiaFalta = 0L;
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				saldoExistente = controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()));				
			}
			if (controlaSomaMeiaFalta.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				saldoExistenteMeiaFalta = controlaSomaMeiaFalta.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()));				
			}			
										
			
			Long saldoDestePonto = 0L;
			Long saldoMeiaFalta = 0L;
			if (listaPtoPontoPessoa.get(i).getNrHrFaltaTS() != null) {
				// Day of month minus one counts whole days, so day 2 at 03:15 is 1440 + 195 = 1635
				// minutes.
				int minutosDia = (listaPtoPontoPessoa.get(i).getNrHrFaltaTS().getDate() -1)*24*60;
				int horas = listaPtoPontoPessoa.get(i).getNrHrFaltaTS().getHours();
				int minutos = listaPtoPontoPessoa.get(i).getNrHrFaltaTS().getMinutes();				
				
				// With no normal-hours value the row adds to neither total.
				if(listaPtoPontoPessoa.get(i).getNrHrNormaisTS() != null){
					// Compared as full instants: an absence earlier than the normal hours counts
					// as partial, otherwise as full. Example: absence 04:00 and normal hours 08:00
					// on the same date add 240 to the partial total.
					if(listaPtoPontoPessoa.get(i).getNrHrFaltaTS().before(listaPtoPontoPessoa.get(i).getNrHrNormaisTS())){						
						saldoMeiaFalta = new Long(minutosDia + (horas * 60) + minutos);
					}else{						
						saldoDestePonto = new Long(minutosDia + (horas * 60) + minutos);
					}
				}				
			}		
			
			saldoExistente = (saldoExistente + saldoDestePonto);
			saldoExistenteMeiaFalta = (saldoExistenteMeiaFalta + saldoMeiaFalta);
			
			controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), saldoExistente);
			controlaSomaMeiaFalta.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), saldoExistenteMeiaFalta);
		}
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				listaPtoPontoPessoa.get(i).setSomaMinutos(controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())));
				controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), 0L);
			}
			if (controlaSomaMeiaFalta.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				// Same zeroing as for the full total, so only the first row shows the partial sum.
				listaPtoPontoPessoa.get(i).setSomaMinutosMeiaFalta(controlaSomaMeiaFalta.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())));
				controlaSomaMeiaFalta.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), 0L);
			}
		}
		
		return listaPtoPontoPessoa;	
	}	
	
	/** Somatória de Horas de Saida Antecipada **/
	private List<PtoPontoPessoa> somarHorasSaidaAntecipada(List<PtoPontoPessoa> listaPtoPontoPessoa){
		// Same two-pass scheme as somarHorasExcessoIntervalo, applied to nrHrSaidaAntecipada.
		HashMap<String,Long> controlaSoma = new HashMap<String,Long>();
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){
			
			if(listaPtoPontoPessoa.get(i).getNrHrSaidaAntecipada() == null){
				listaPtoPontoPessoa.get(i).setNrHrSaidaAntecipada(new Date(0,0,0,0,0,0));
			}
			
			Long saldoExistente = 0L;
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				saldoExistente = controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()));				
			}
			
			Long saldoDestePonto = 0L;
			if (listaPtoPontoPessoa.get(i).getNrHrSaidaAntecipada() != null) {
				int horas = listaPtoPontoPessoa.get(i).getNrHrSaidaAntecipada().getHours();
				int minutos = listaPtoPontoPessoa.get(i).getNrHrSaidaAntecipada().getMinutes();					
				saldoDestePonto = new Long((horas * 60) + minutos);
			}		
			
			saldoExistente = (saldoExistente + saldoDestePonto);				
			controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), saldoExistente);
		}
		
		for(int i=0;i<listaPtoPontoPessoa.size();i++){
			if (controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())) != null) {
				listaPtoPontoPessoa.get(i).setSomaMinutos(controlaSoma.get(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent())));
				controlaSoma.put(String.valueOf(listaPtoPontoPessoa.get(i).getGenPessoa().getIdent()), 0L);
			}
		}
		
		return listaPtoPontoPessoa;	
	}	
	
	
	/**
	 * Reads a duration stored as a Date: day of month minus one gives whole days, plus hours and
	 * minutes, with seconds ignored. Example: day 1 at 02:30 gives 150 minutes.
	 */
	private Long converteHorasDateEmMinutos(Date horaEmDate){
	 
		int minutosDiaDetalhe = (horaEmDate.getDate() -1)*24*60;
		int horasDetalhe = horaEmDate.getHours();
		int minutosDetalhe = horaEmDate.getMinutes();		
		
		return new Long(minutosDiaDetalhe + (horasDetalhe * 60) + minutosDetalhe);
	}
}
