package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoAlteraPontoHorarioLog;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.hibernate.Query;

/**
 * Data access for punch records; apropriacaoBatida turns one raw clock registration into a saved
 * PtoPontoPessoa. It keeps per-call state in the fields below, so calls on one instance must not
 * overlap.
 */
public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {
	
	private PtoHorario horario;
	/**
	 * Set during apropriacaoBatida when the punch also has to be copied into the following day's
	 * record; reset at the start of each non-basic-schedule call.
	 */
	private PtoPontoPessoa pontoPessoaPosterior = null;
	
	public PtoPontoPessoa apropriacaoBatida (ContextoAplicacao contexto, ComRegistroPessoa comRegistroPessoa, String cnpj) {
		List<GenPessoa> listPessoas;
		Query query;
		
		String complQuery = "";
		// A PIS longer than one character takes precedence. Otherwise tpFormaRegistro 1 searches
		// by badge and any other value by registration number. Only the PIS branch also requires
		// an active person.
		if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
			complQuery = "obj.nrPisPasep = :numero and obj.flAtivo = 'S'";	
		} else if (comRegistroPessoa.getTpFormaRegistro() == 1) {
			complQuery = "obj.nrCracha = :numero";
		} else {
			complQuery = "obj.nrMatricula = :numero";				
		}
		query = getSession().createQuery("from GenPessoa obj where " + complQuery);
		if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
			// Outside the PIS branch the badge query is also bound to the registration number.
			// Long.parseLong throws NumberFormatException on a non-numeric value.
			query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrPisPessoa()));
		} else {
			query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()));				
		}
		listPessoas = query.list();
		boolean horarioBasico = false;
		boolean novaPessoa = false;
		ImplFacadePto facade = new ImplFacadePto(contexto);

		if (listPessoas.size()>0) {
			boolean temEmpresaDiferente = false;
			long idEmpresa = -1;
			for (GenPessoa p : listPessoas) {
				if (p.getGenEmpresa() != null) {
					// Detects matches that belong to more than one company. Persons without a
					// company are ignored for this check.
					if ((idEmpresa != -1) && (idEmpresa != p.getGenEmpresa().getIdent())) {
						temEmpresaDiferente = true;						
					}
					idEmpresa = p.getGenEmpresa().getIdent();
				}
			}
			// The CNPJ refinement only runs when the number is ambiguous. If it finds nobody, the
			// list ends up empty and a pending person is created below.
			if ((temEmpresaDiferente) && (cnpj != null)) {
				complQuery = "";
				if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
					complQuery = "obj.nrPisPasep = :numero and obj.flAtivo = 'S'";	
				} else if (comRegistroPessoa.getTpFormaRegistro() == 1) {
					complQuery = "obj.nrCracha = :numero";
				} else {
					complQuery = "obj.nrMatricula = :numero";				
				}
				if ((cnpj != null) && (cnpj.length()>1) && (complQuery.length() > 0)) {
					complQuery += " and obj.genEmpresa.nrCnpj = :cnpj";			
				}
				query = getSession().createQuery("from GenPessoa obj where " + complQuery);
				if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
					query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrPisPessoa()));
				} else {
					query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()));				
				}
				if ((cnpj != null) && (cnpj.length()>1) && (complQuery.length() > 0)) {
					query.setString("cnpj", cnpj);
				}
				List<GenPessoa> listPessoas2 = query.list();
				listPessoas = new ArrayList<GenPessoa>();
				listPessoas.addAll(listPessoas2);
			}
		}
		
		GenPessoa genPessoa;
		if (listPessoas.size()>0) {
			// With several matches the first one returned is used.
			genPessoa = listPessoas.get(0);
			
			// consulta se está de FERIAS, OU AFASTAMENTO OU ABONO
			long qtde = facade.listaGenPessoaAfastamentoQtde(new GenPessoaAfastamento(genPessoa, null, 
					new Date(comRegistroPessoa.getDtRegistro().getYear(), comRegistroPessoa.getDtRegistro().getMonth(), comRegistroPessoa.getDtRegistro().getDate(), 1, 0, 0), 
					new Date(comRegistroPessoa.getDtRegistro().getYear(), comRegistroPessoa.getDtRegistro().getMonth(), comRegistroPessoa.getDtRegistro().getDate(), 23, 0, 0), Decisao.S), null);
			if (qtde>0) {
				facade.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(null, null, comRegistroPessoa.getDtRegistro(), genPessoa));
				return null;
			}
			
			query = getSession().createQuery("from PtoPessoaHorario obj where obj.genPessoa = :genPessoa and obj.flAtivo = :flAtivo");
			query.setEntity("genPessoa", genPessoa);
			query.setParameter("flAtivo", Decisao.S);
			List<PtoPessoaHorario> ptoPessoaHorarios = query.list();
			if (ptoPessoaHorarios.size()>0) {
				genPessoa.setPtoPessoaHorarios(ptoPessoaHorarios);
			} else {
				// With no active schedule a basic one is assigned and the person saved. Later code
				// then treats the punch as the day's first entry.
				genPessoa.setPtoPessoaHorarios(getHorarioBasico(contexto, genPessoa));
				facade.salvaGenPessoa(genPessoa);
				horarioBasico = true;
			}
		} else {
			// criar uma pessoa com nome de PENDENCIA
			novaPessoa = true;
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			if (comRegistroPessoa.getNrMatriculaPessoa() != null) {
				// Without a PIS the pending person gets PIS 0. The registration number doubles as
				// the badge number.
				genPessoa = new GenPessoa ("Cadastro Pendente " + sdf.format(new Date()), Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()), (comRegistroPessoa.getNrPisPessoa() != null)?Long.parseLong(comRegistroPessoa.getNrPisPessoa()):0, Decisao.S, Decisao.N, null, null);
				genPessoa.setNrCracha(Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()));
			} else {
				genPessoa = new GenPessoa ("Cadastro Pendente " + sdf.format(new Date()), null, Long.parseLong(comRegistroPessoa.getNrPisPessoa()), Decisao.S, Decisao.N, null, null);				
			}
			genPessoa.setFlAtivo(Decisao.S);
			genPessoa.setPtoPessoaHorarios(getHorarioBasico(contexto, genPessoa));
			// A new person is attached to the company with the lowest ident. A placeholder company
			// is created only when none exists.
			List<GenEmpresa> empresas = getSession().createQuery("from GenEmpresa obj order by obj.ident").list();
			if (empresas.size() > 0) {
				genPessoa.setGenEmpresa(empresas.get(0));
			} else {
				GenEmpresa empresa = new GenEmpresa(null, "Cadastro Pendente " + sdf.format(new Date()), null, "", "", null, null);
				empresa = facade.salvaGenEmpresa(empresa);
				genPessoa.setGenEmpresa(empresa);
			}
			genPessoa = facade.salvaGenPessoa(genPessoa);
			// Save failure or a license refusal aborts the punch, and null is returned.
			if ((genPessoa == null) || (genPessoa.isFlCadastroFalhouLicenca())) {
				// falhou cadastro
				return null;
			}
			listPessoas.add(genPessoa);
			
			horarioBasico = true;
		}
		Date dtPonto = new Date(comRegistroPessoa.getDtRegistro().getYear(), comRegistroPessoa.getDtRegistro().getMonth(), comRegistroPessoa.getDtRegistro().getDate());
		// Keeps only the time of day, on 1970-01-01. A 14:30:05 punch becomes 1970-01-01 14:30:05.
		Date hrPonto = new Date(70, 0, 1, comRegistroPessoa.getDtRegistro().getHours(), comRegistroPessoa.getDtRegistro().getMinutes(), comRegistroPessoa.getDtRegistro().getSeconds());
		
		PtoPontoPessoa pontoPessoa = null;
		int semana = 0;
		// The day index depends on pt-BR abbreviations ("Ter", "Sáb", ...). "Seg", or any
		// unmatched text, leaves semana at 0, so Monday is 0 and Sunday is 6.
		SimpleDateFormat sdf = new SimpleDateFormat("E", new Locale("pt", "BR"));
		String semanaStr = sdf.format(comRegistroPessoa.getDtRegistro().getTime());
		if (semanaStr.equals("Ter")) {
			semana = 1;
		} else if (semanaStr.equals("Qua")) {
			semana = 2;
		} else if (semanaStr.equals("Qui")) {
			semana = 3;
		} else if (semanaStr.equals("Sex")) {
			semana = 4;
		} else if (semanaStr.equals("Sáb")) {
			semana = 5;
		} else if (semanaStr.equals("Dom")) {
			semana = 6;
		}
		
		if (horarioBasico) {
			// nao tem a jornada, logo eh igual a marcacao primeira
			pontoPessoa = new PtoPontoPessoa(horario, genPessoa, dtPonto, comRegistroPessoa.getNrSerialREP());

			pontoPessoa.setHrEntrada1(hrPonto);
			pontoPessoa.setHrEntrada1Original(hrPonto);			
			
		} else {
			Query qPontoPessoa = getSession().createQuery("from PtoPontoPessoa obj where obj.dtPonto between :dtInicio and :dtFim and obj.genPessoa = :genPessoa order by obj.dtPonto, obj.ident");
			qPontoPessoa.setEntity("genPessoa", genPessoa);
			// The query window is one day either side of dtPonto. Both bounds are passed through
			// setDate, which is date-only.
			qPontoPessoa.setDate("dtFim", new java.sql.Date(dtPonto.getTime() + 24*60*60*1000));
			qPontoPessoa.setDate("dtInicio", new java.sql.Date(dtPonto.getTime() - 24*60*60*1000));
			List<PtoPontoPessoa> listPontoPessoa0 = qPontoPessoa.list();
			List<PtoPontoPessoa> listPontoPessoa1 = new ArrayList<PtoPontoPessoa>();
			List<PtoPontoPessoa> listPontoPessoa2 = new ArrayList<PtoPontoPessoa>();
			if ((listPontoPessoa0 != null) && (listPontoPessoa0.size() > 0)) {
				// listPontoPessoa1 .. anterior ou marcada no mesmo dia
				// listPontoPessoa2 .. posterior
				for (int pos=0; pos < listPontoPessoa0.size(); pos++) {
					// Records dated on or before the punch day go to list1 and later ones to
					// list2. With the ±1 day window this covers yesterday, today and tomorrow.
					if (listPontoPessoa0.get(pos).getDtPonto().getTime() <= dtPonto.getTime()) {
						listPontoPessoa1.add(listPontoPessoa0.get(pos));
					} else {
						listPontoPessoa2.add(listPontoPessoa0.get(pos));
					}
				}
			}
			
			// Reset before ajusteHrNoturno so a value left by an earlier call on this instance is
			// not reused.
			pontoPessoaPosterior = null;
			pontoPessoa = ajusteHrNoturno(semana, listPontoPessoa1, listPontoPessoa2, genPessoa, dtPonto, hrPonto, comRegistroPessoa.getNrSerialREP());
			if (! novaPessoa) {
				
				// Ident 0 means ajusteHrNoturno produced a new record, so the day's schedule is
				// looked up from the scale.
				if (pontoPessoa.getIdent() == 0l) {
					// verificar o dia automaticamente da escala
					
					PtoEscalaDiaPessoa escalaDiaPessoa = getPtoEscalaDiaPessoa(contexto, genPessoa, dtPonto);
					if (escalaDiaPessoa != null) {
						PtoEscalaCiclo[] escalaCiclos = escalaDiaPessoa.getPtoEscala().getPtoEscalaCiclos().toArray(new PtoEscalaCiclo[escalaDiaPessoa.getPtoEscala().getPtoEscalaCiclos().size()]);
						// sequenciaEscalaCiclo is 1-based, so 1 selects the first cycle. The cycle
						// order comes from the collection's iteration order.
						if (escalaCiclos[escalaDiaPessoa.getSequenciaEscalaCiclo()-1].getPtoHorario() != null) {
							pontoPessoa.setPtoHorario(escalaCiclos[escalaDiaPessoa.getSequenciaEscalaCiclo()-1].getPtoHorario());
						}
					}
				}
				
				List<PtoAlteraPontoHorarioLog> listAlteraPontoHorarioLog = 
					facade.listaPtoAlteraPontoHorarioLog(new PtoAlteraPontoHorarioLog(null, null, dtPonto, null, null, listPessoas), 0, true);
				List<PtoPessoaHorario> listPtoPessoaHorario = new ArrayList<PtoPessoaHorario>();
				if (listAlteraPontoHorarioLog.size() > 0) {
					// Only the last schedule-change log entry for the day is used. It overrides
					// the person's regular schedules.
					listPtoPessoaHorario.add(new PtoPessoaHorario (genPessoa, listAlteraPontoHorarioLog.get(listAlteraPontoHorarioLog.size() - 1).getPtoHorario(), Decisao.S, null, null));
				}
				// ALTERACOES MANUAIS de horarios
				if (pontoPessoa.getPtoHorario() != null) {
					pontoPessoa = complHorarioDefinido(contexto, semana, pontoPessoa, comRegistroPessoa.getDtRegistro());
				} else {
					pontoPessoa = complHorarioIndefinido(semana, pontoPessoa, hrPonto, (listPtoPessoaHorario.size() > 0)?listPtoPessoaHorario:genPessoa.getPtoPessoaHorarios(), comRegistroPessoa.getDtRegistro().getTime());
				}
			}
		}
		
		if (pontoPessoa != null) {
			
			// When a following record exists it is the one recalculated (it is set to S below), so
			// the current record is saved with flCalcular N.
			if (pontoPessoaPosterior != null) {
				pontoPessoa.setFlCalcular(Decisao.N);
			}
			salva(pontoPessoa);
			
			if (pontoPessoaPosterior != null) {
				List<Date> listDate = new ArrayList<Date>();
				// A *Original value equal to 91342000 marks a slot that was copied from the
				// previous record (see the marking below). Such slots are skipped, so only the
				// following day's own punches are collected for re-application. Entrada1 is moved
				// forward 24h; the other slots are cloned unchanged.
				if ((pontoPessoaPosterior.getHrEntrada1() != null) && ((pontoPessoaPosterior.getHrEntrada1Original() == null) || (pontoPessoaPosterior.getHrEntrada1Original().getTime() != 91342000))) {
					listDate.add(new Date(pontoPessoaPosterior.getHrEntrada1().getTime() + 24 * 60 * 60 * 1000));
				}
				if ((pontoPessoaPosterior.getHrSaida1() != null) && ((pontoPessoaPosterior.getHrSaida1Original() == null) || (pontoPessoaPosterior.getHrSaida1Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida1().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada2() != null) && ((pontoPessoaPosterior.getHrEntrada2Original() == null) || (pontoPessoaPosterior.getHrEntrada2Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada2().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida2() != null) && ((pontoPessoaPosterior.getHrSaida2Original() == null) || (pontoPessoaPosterior.getHrSaida2Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida2().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada3() != null) && ((pontoPessoaPosterior.getHrEntrada3Original() == null) || (pontoPessoaPosterior.getHrEntrada3Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada3().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida3() != null) && ((pontoPessoaPosterior.getHrSaida3Original() == null) || (pontoPessoaPosterior.getHrSaida3Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida3().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada4() != null) && ((pontoPessoaPosterior.getHrEntrada4Original() == null) || (pontoPessoaPosterior.getHrEntrada4Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada4().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida4() != null) && ((pontoPessoaPosterior.getHrSaida4Original() == null) || (pontoPessoaPosterior.getHrSaida4Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida4().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada5() != null) && ((pontoPessoaPosterior.getHrEntrada5Original() == null) || (pontoPessoaPosterior.getHrEntrada5Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada5().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida5() != null) && ((pontoPessoaPosterior.getHrSaida5Original() == null) || (pontoPessoaPosterior.getHrSaida5Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida5().clone());
				}
				
				// All ten slots are overwritten from the current record, null slots included. The
				// following record's own punches survive only through listDate.
				pontoPessoaPosterior.setHrEntrada1(pontoPessoa.getHrEntrada1());
				pontoPessoaPosterior.setHrSaida1(pontoPessoa.getHrSaida1());
				pontoPessoaPosterior.setHrEntrada2(pontoPessoa.getHrEntrada2());
				pontoPessoaPosterior.setHrSaida2(pontoPessoa.getHrSaida2());
				pontoPessoaPosterior.setHrEntrada3(pontoPessoa.getHrEntrada3());
				pontoPessoaPosterior.setHrSaida3(pontoPessoa.getHrSaida3());
				pontoPessoaPosterior.setHrEntrada4(pontoPessoa.getHrEntrada4());
				pontoPessoaPosterior.setHrSaida4(pontoPessoa.getHrSaida4());
				pontoPessoaPosterior.setHrEntrada5(pontoPessoa.getHrEntrada5());
				pontoPessoaPosterior.setHrSaida5(pontoPessoa.getHrSaida5());
				
				// marca os horarios copiados do ponto anterior
				if (pontoPessoa.getHrEntrada1() != null) {
					pontoPessoaPosterior.setHrEntrada1Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada1Original(null);
				}
				if (pontoPessoa.getHrSaida1() != null) {
					pontoPessoaPosterior.setHrSaida1Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida1Original(null);
				}
				if (pontoPessoa.getHrEntrada2() != null) {
					pontoPessoaPosterior.setHrEntrada2Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada2Original(null);
				}
				if (pontoPessoa.getHrSaida2() != null) {
					pontoPessoaPosterior.setHrSaida2Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida2Original(null);
				}
				if (pontoPessoa.getHrEntrada3() != null) {
					pontoPessoaPosterior.setHrEntrada3Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada3Original(null);
				}
				if (pontoPessoa.getHrSaida3() != null) {
					pontoPessoaPosterior.setHrSaida3Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida3Original(null);
				}
				if (pontoPessoa.getHrEntrada4() != null) {
					pontoPessoaPosterior.setHrEntrada4Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada4Original(null);
				}
				if (pontoPessoa.getHrSaida4() != null) {
					pontoPessoaPosterior.setHrSaida4Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida4Original(null);
				}
				if (pontoPessoa.getHrEntrada5() != null) {
					pontoPessoaPosterior.setHrEntrada5Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada5Original(null);
				}
				if (pontoPessoa.getHrSaida5() != null) {
					pontoPessoaPosterior.setHrSaida5Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida5Original(null);
				}
				
				pontoPessoaPosterior.setFlCalcular(Decisao.S);
				pontoPessoaPosterior.setPtoPontoAnterior(pontoPessoa);
				
				// Each collected time gets the calendar date of the following record and is
				// applied again through complHorarioDefinido. This rebuilds that record on top of
				// the slots just copied from the current one.
				for(Date date : listDate) {
					Date dateParam1 = new Date(pontoPessoaPosterior.getDtPonto().getTime());
					Date dateParam2 = new Date(date.getTime());
					dateParam2.setDate(dateParam1.getDate());
					dateParam2.setMonth(dateParam1.getMonth());
					dateParam2.setYear(dateParam1.getYear());
					complHorarioDefinido(contexto, semana, pontoPessoaPosterior, dateParam2);				
				}
				salva(pontoPessoaPosterior);
			}
		}
		return pontoPessoa;
	}
	
}
