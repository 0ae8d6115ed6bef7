package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

	private PtoHorario horario;
	private int posHorario = 0;
	private int posList = 0;
	private PtoPontoPessoa pontoPessoaPosterior = null;
	private Logger logger = Logger.getLogger(PtoPontoPessoaDAO.class);

	public PtoPontoPessoaDAO(Session s) {
		super(s, PtoPontoPessoa.class);
	}

	@Override
	public PtoPontoPessoa salva(PtoPontoPessoa pEntidade) {
		// The pre-assigned punch rules run first on the entry itself and then against its previous
		// entry, so times from either one can be cleared before the update date is set and the
		// entry is saved.
		pEntidade = salvaAux(pEntidade, pEntidade);
		if (pEntidade.getPtoPontoAnterior() != null) {
			pEntidade = salvaAux(pEntidade, pEntidade.getPtoPontoAnterior());
		}
		pEntidade.setDtAtualizacao(new Date());
		pEntidade = super.salva(pEntidade);
		return pEntidade;
	}

	private PtoPontoPessoa salvaAux(PtoPontoPessoa entidadeAlt,
			PtoPontoPessoa entidadeComp) {
		try {
			if (entidadeComp.getPtoMarcacaoPreAssinalada() != null) {
				if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrSaida1() != null
						&& entidadeComp.getHrSaida1Original() == null) {
					entidadeAlt.setHrSaida1(null);
					// The *Original fields are cleared only when the entry being compared is a
					// different entry from the one being changed.
					if (entidadeAlt.getIdent() != entidadeComp.getIdent())
						entidadeAlt.setHrSaida1Original(null);
				}
				if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrEntrada2() != null
						&& entidadeComp.getHrEntrada2Original() == null) {
					entidadeAlt.setHrEntrada2(null);
					if (entidadeAlt.getIdent() != entidadeComp.getIdent())
						entidadeAlt.setHrEntrada2Original(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entidadeAlt;
	}

	@SuppressWarnings("unchecked")
	public List<PtoPontoPessoa> lista(PtoPontoPessoa pEntidade, int posicao,
			boolean tds, int max, String order,
			List<GenDepartamento> departamentos, List<GenEmpresa> empresas,
			String presentesAusentes) {
		List<PtoPontoPessoa> listLocal = listaSimples(pEntidade, posicao, tds,
				max, order, departamentos, presentesAusentes);

		// With no end date the plain query result comes back unchanged; with one, the result holds
		// one or more entries per day of the range.
		if (pEntidade != null && pEntidade.getDtFim() != null) {
			List<PtoPontoPessoa> list = listLocal;
			listLocal = null;
			int j = 0;
			long diferencaTimeZone = 0;
			long moverDia = 24L * 60L * 60L * 1000L;
			int offSet = pEntidade.getDtIni().getTimezoneOffset();
			PtoPontoPessoa objAtual = null;
			List<PtoPontoPessoa> listAnalise = new ArrayList<PtoPontoPessoa>();

			Date dtIni = (Date) pEntidade.getDtIni().clone();
			if (pEntidade.getGenPessoa().getDtAdmissao() != null
					&& dtIni.getTime() < pEntidade.getGenPessoa()
							.getDtAdmissao().getTime()) {
				dtIni = pEntidade.getGenPessoa().getDtAdmissao();
			}
			Date dtFim = (Date) pEntidade.getDtFim().clone();
			if (pEntidade.getGenPessoa().getDtDemissao() != null
					&& dtFim.getTime() > pEntidade.getGenPessoa()
							.getDtDemissao().getTime()) {
				dtFim = pEntidade.getGenPessoa().getDtDemissao();
			}
			// Walks one calendar day at a time from the later of dtIni and the admission date up
			// to the earlier of dtFim and the dismissal date; when a person field is given, a day
			// outside employment never appears in the result.
			for (long d = dtIni.getTime(); d <= dtFim.getTime(); d += moverDia) {
				Date dtDia = new Date();
				dtDia.setTime(d);
				// compensate daylight saving changes so each step lands on the next day
				if (offSet != dtDia.getTimezoneOffset()) {
					// A daylight saving change moves the offset by minutes; multiplying by 60000
					// gives milliseconds, so a 60-minute change shifts this day and the step by
					// 3,600,000 ms, keeping each dtDia on the same wall-clock hour.
					diferencaTimeZone = (dtDia.getTimezoneOffset() - offSet) * 60000;
					dtDia.setTime(dtDia.getTime() + diferencaTimeZone);
					moverDia += diferencaTimeZone;
				} else if (diferencaTimeZone > 0) {
					// Once the offset is steady again, the extra added to the step is taken back
					// so later days advance by exactly 24 hours.
					moverDia -= diferencaTimeZone;
					diferencaTimeZone = 0;
				}
				if (dtDia.getTime() > dtFim.getTime()) {
					break;
				}
				offSet = dtDia.getTimezoneOffset();
				if (dtDia.getHours() != 0 && dtFim.getHours() == 0) {
					dtFim.setHours(dtDia.getHours());
				}
				// j keeps its place between days because the punch list is read in date order; it
				// only restarts at 0 after the list has been used up.
				if (j >= list.size())
					j = 0;
				boolean f = true;
				for (; j < list.size(); j++) {
					objAtual = list.get(j);
					// DESCOBRIR UMA SOLUÇÃO PARA O PONTO TER A PRIORIDADE
					dtDia.setSeconds(dtDia.getSeconds() + 1);
					// The first punch dated after the current day ends the scan, and j stays on it
					// so the next day starts there.
					if (objAtual.getDtPonto().getTime() > dtDia.getTime()) {
						break;
					}
					if (objAtual.getDtPonto().getDate() == dtDia.getDate()
							&& objAtual.getDtPonto().getMonth() == dtDia
									.getMonth()
							&& objAtual.getDtPonto().getYear() == dtDia
									.getYear()) {
						listAnalise.add(marcacaoPreAssinalada(objAtual));
						f = false;
					}
				}
				// no punch on this day: add an entry built from the person's schedule
				if (f) {
					if (pEntidade.getPtoHorario() == null) {
						String hql = "where obj.genPessoa = :genPessoa and obj.flAtivo = :flAtivo";
						if (empresas != null && empresas.size() > 0) {
							hql += " and obj.genPessoa.genEmpresa in (:empresas) ";
						}
						Query query = getSession()
								.createQuery(
										"select obj.ptoHorario from PtoPessoaHorario obj "
												+ hql);
						query.setEntity("genPessoa", pEntidade.getGenPessoa());
						query.setParameter("flAtivo", Decisao.S);
						if (empresas != null && empresas.size() > 0) {
							query.setParameterList("empresas", empresas);
						}

						List<PtoHorario> listHorario = query.list();
						if (listHorario != null && listHorario.size() > 0) {
							// When several active schedules match, only the first row returned is
							// used.
							pEntidade.setPtoHorario(listHorario.get(0));
						}
					}
					if (pEntidade.getPtoHorario() != null) {
						PtoPontoPessoa ppp = new PtoPontoPessoa(
								pEntidade.getPtoHorario(),
								pEntidade.getGenPessoa(), dtDia, null);
						listAnalise.add(ppp);
					}
				}
			}
			return listAnalise;
		}
		return listLocal;
	}

	@SuppressWarnings("unchecked")
	public PtoPontoPessoa listaPorPontoAnterior(long idPontoAnterior) {
		Query query = getSession()
				.createQuery(
						"from PtoPontoPessoa obj where obj.ptoPontoAnterior.ident = :idPontoAnterior");
		query.setLong("idPontoAnterior", idPontoAnterior);
		List<PtoPontoPessoa> list = query.list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
}
