/*
 * Command-line batch that re-runs punch appropriation for clock registrations already flagged as
 * appropriated, between two dd/MM/yyyy dates, optionally limited to one registration number given
 * as a third argument. For each registration it splits the timestamp into day and time of day,
 * loads that person's punch-day records for the day, and looks for the time in the ten entry and
 * exit slots and in the disregarded-times table. Only a time found nowhere is passed to
 * ImplFacadePto.apropriacaoBatida. Each query opens a new session through
 * HibernateUtil.openSession, and any exception ends the run with the error message.
 */
package com.obdavo.vwcontrol.modelo.teste;

import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.modelo.connect.HibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

public class Reapropriacao {

	// Argumentos: DATAINI DATAFIM [MATRICULA]
	public static void main(String[] args) {
		try {
			Query query = null;
			GenPessoa genPessoa = null;
			List<GenPessoa> listPessoas = new ArrayList<GenPessoa>();

			if (args != null){
				// With three arguments the third is parsed as a long registration number and the
				// first matching person is kept; if none matches, genPessoa stays null and the
				// condition below skips all work.
				if (args.length == 3) {
					query = HibernateUtil.openSession().createQuery("from GenPessoa obj where obj.nrMatricula = :nrMatricula");
					query.setLong("nrMatricula", Long.parseLong(args[2]));
					listPessoas = query.list();

					if (listPessoas.size() > 0 ) {
						genPessoa = listPessoas.get(0);
					}
				}
			}

			// Since && binds tighter than ||, work runs with three arguments only when the person
			// was found, or with exactly two arguments for every person.
			if (args != null && args.length == 3 && genPessoa != null || args.length == 2) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date dtIni = dateFormat.parse(args[0]);
				Date dtFim = dateFormat.parse(args[1]);
				// Moving the end date to 23:59:59 makes the range include registrations made at
				// any time on the last day.
				dtFim.setHours(23);
				dtFim.setMinutes(59);
				dtFim.setSeconds(59);
				
				String sqlCompl = "";
				if (genPessoa != null) {
					sqlCompl = "and obj.nrMatriculaPessoa = :nrMatriculaPessoa ";
				}
				
				// The person filter is spliced in only when a person was found, and its parameter
				// is bound only in that case; otherwise the query covers every person.
				query = HibernateUtil.openSession().createQuery("from ComRegistroPessoa obj where obj.dtRegistro >= :dtIni and obj.dtRegistro <= :dtFim " + sqlCompl + "and obj.flApropriado = 'S'");
				query.setTimestamp("dtIni", new java.sql.Date(dtIni.getTime()));
				query.setTimestamp("dtFim", new java.sql.Date(dtFim.getTime()));
				if (genPessoa != null) {
					query.setString("nrMatriculaPessoa", args[2]);
				}
				
				List<ComRegistroPessoa> listComRegistroPessoa = query.list();

				if (listComRegistroPessoa.size() > 0) {
					
					for (ComRegistroPessoa comRegistroPessoa : listComRegistroPessoa) {
						boolean reapropriar = true;
						
						// The deprecated Date constructor counts years from 1900 and months from
						// 0, so dtPonto is the registration's day at midnight and hrPonto is its
						// time of day on the epoch day, matched by getTime against the stored slot
						// times.
						Date dtPonto = new Date(comRegistroPessoa.getDtRegistro().getYear(), comRegistroPessoa.getDtRegistro().getMonth(), comRegistroPessoa.getDtRegistro().getDate(), 0, 0, 0);
						Date hrPonto = new Date(70, 0, 1, comRegistroPessoa.getDtRegistro().getHours(), comRegistroPessoa.getDtRegistro().getMinutes(), comRegistroPessoa.getDtRegistro().getSeconds());
						
						query = HibernateUtil.openSession().createQuery("from PtoPontoPessoa obj where obj.dtPonto = :dtPonto and obj.genPessoa = :genPessoa");
						query.setDate("dtPonto", new java.sql.Date(dtPonto.getTime()));
						
						// Without a person argument, each registration's own number picks the
						// person; get(0) throws when none matches, and the outer catch turns that
						// into the error message for the whole run.
						if (genPessoa == null) {
							Query queryPessoa = HibernateUtil.openSession().createQuery("from GenPessoa obj where obj.nrMatricula = :nrMatricula");
							queryPessoa.setLong("nrMatricula", Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()));
							listPessoas = queryPessoa.list();
							query.setEntity("genPessoa", listPessoas.get(0));
						}
						else {
							query.setEntity("genPessoa", genPessoa);
						}
						
						
						List<PtoPontoPessoa> listPtoPontoPessoa = query.list();

						// The else-if chain stops at the first slot holding the time; only a
						// record whose ten slots all differ reaches the disregarded-times count,
						// and a positive count also blocks re-appropriation.
						for (PtoPontoPessoa ptoPontoPessoa : listPtoPontoPessoa) {
							if (ptoPontoPessoa.getHrEntrada1() != null &&  ptoPontoPessoa.getHrEntrada1().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrEntrada2() != null &&  ptoPontoPessoa.getHrEntrada2().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrEntrada3() != null &&  ptoPontoPessoa.getHrEntrada3().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrEntrada4() != null &&  ptoPontoPessoa.getHrEntrada4().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrEntrada5() != null &&  ptoPontoPessoa.getHrEntrada5().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrSaida1() != null &&  ptoPontoPessoa.getHrSaida1().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrSaida2() != null &&  ptoPontoPessoa.getHrSaida2().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrSaida3() != null &&  ptoPontoPessoa.getHrSaida3().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrSaida4() != null &&  ptoPontoPessoa.getHrSaida4().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else if (ptoPontoPessoa.getHrSaida5() != null &&  ptoPontoPessoa.getHrSaida5().getTime() == hrPonto.getTime()) {
								reapropriar = false;
								break;
							}
							else {
								//DESCONSIDERADO
								query = HibernateUtil.openSession().createQuery("select count(obj.id) from PtoPontoDesconsiderado obj where obj.hrDesconsiderado = :hrDesconsiderado and obj.ptoPontoPessoa = :ptoPontoPessoa");
								query.setTime("hrDesconsiderado", new Time(hrPonto.getTime()));
								query.setEntity("ptoPontoPessoa", ptoPontoPessoa);
								Long qtde = (Long)query.uniqueResult();
								if (qtde != null && qtde > 0) {
									reapropriar = false;
									break;
								}
							}
						}
						
						// Also true when the person has no punch-day record for that day, since
						// the loop above then never runs.
						if (reapropriar) {
							ImplFacadePto facade = new ImplFacadePto(null);
							facade.apropriacaoBatida(comRegistroPessoa, null);
						}
					}
					
				}
			}
			
			
			// Printed also when the arguments did not qualify or no registration matched.
			System.out.println(" FINALIZADO! ");

		}catch (Exception e) {
			e.printStackTrace();
			System.out.println(" FINALIZADO COM ERRO! ");
		}
	}
}
