/*
 * Builds a time-bank statement for a person filter. Extract rows come from PtoExtratoBancoHoraDAO,
 * and each row carries its person. For the first row of each distinct person, a second HQL query
 * loads every entry of that person in date order. Four running balances are summed from those
 * entries: before the period, inside the period, inside the period for tpOperacao 5 only, and over
 * all entries. The balances and the resolved period are written onto that first row, and later
 * rows of the same person are returned as the DAO produced them.
 */
package com.obdavo.vwcontrol.modelo.rn.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoExtratoBancoHoraDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PtoExtratoBancoHoraRN {

	private Session session;

	/**
	 * Construtor.
	 */
	public PtoExtratoBancoHoraRN (final Session session) {
		this.session = session;
	}

	/**
	 * Mutates pEntidade by setting its period fields, and mutates the returned rows.
	 */
	public List<PtoExtratoBancoHora> extratoPessoaBancoHr(GenPessoa pEntidade, final List<GenDepartamento> listaHierarquia, final List<GenEmpresa> empresas) {
		List<GenDepartamento> departamentos = null;
		// Element 0 of the hierarchy is always skipped, so [A, B, C] passes [B, C] to the DAO. A
		// list of size 0 or 1, or null, passes null.
		if (listaHierarquia != null && listaHierarquia.size() > 1) {
			departamentos = new ArrayList<GenDepartamento>();
			for (int i = 1; i < listaHierarquia.size(); i++) {
				departamentos.add(listaHierarquia.get(i));
			}
		}
		// The period bounds are only parsed when both formatted dates are present; otherwise
		// whatever dtAdmissaoIni/dtAdmissaoFim already hold is used. A bound left empty leaves
		// that side of the period open, as the DAO then lists the entries with no date filter.
		if (pEntidade.getDtFimFmt() != null && pEntidade.getDtIniFmt() != null) {
			pEntidade.setDtAdmissaoIni(VwControlUtils.receiveTime(pEntidade.getDtIniFmt()));
			pEntidade.setDtAdmissaoFim(VwControlUtils.receiveTime(pEntidade.getDtFimFmt()));
		}

		PtoExtratoBancoHoraDAO dao = new PtoExtratoBancoHoraDAO(session);
		final List<PtoExtratoBancoHora> listaPtoExtratoBancoHr = dao.extratoPessoaBancoHr(pEntidade, departamentos, empresas);
		List<GenPessoa> listPessoa = new ArrayList<GenPessoa>();

		// listPessoa records each person already processed, matched by ident, so a person's
		// balances are computed only once.
		for (int countExtrato = 0; countExtrato < listaPtoExtratoBancoHr.size(); countExtrato++) {
			boolean add = true;
			for (int countPessoa = 0; countPessoa < listPessoa.size(); countPessoa++) {
				if (listPessoa.get(countPessoa).getIdent() == listaPtoExtratoBancoHr.get(countExtrato).getGenPessoa().getIdent()) {
					add = false;
					break;
				}
			}
			if (add) {
				listPessoa.add(listaPtoExtratoBancoHr.get(countExtrato).getGenPessoa());
				// This query is not limited to the period, so every balance is built from the
				// person's full history, not only from the rows the DAO returned.
				Query queryExtratos = session.createQuery("select new PtoExtratoBancoHora(obj.genPessoa.ident, obj.dtOperacao, obj.hrCredito, obj.hrDebito, obj.tpOperacao) from PtoExtratoBancoHora obj where obj.genPessoa.ident = :idPess order by obj.dtOperacao asc");
				queryExtratos.setLong("idPess", listPessoa.get(listPessoa.size()-1).getIdent());
				final List<PtoExtratoBancoHora> calcExtratoBancoHr = queryExtratos.list();

				// Example in hrCredito units: a credit of 60 before the period and a debit of 30
				// inside it with tpOperacao 5 give sAnterior 60, sPeriodo -30, sPeriodoLctoManual
				// -30 and sAtual 30.
				long sPeriodo = 0;
				long sPeriodoLctoManual = 0;
				long sAnterior = 0;
				long sAtual = 0;
				for (int countCalc = 0; countCalc < calcExtratoBancoHr.size(); countCalc++) {
					long hrCreditoPeriodo = 0;
					long hrCreditoAnterior = 0 ;
					long hrCreditoAtual = 0 ;
					long hrCreditoPeriodoManual = 0;
					long hrDebitoAtual = 0;
					long hrDebitoPeriodo = 0;
					long hrDebitoAnterior = 0;
					long hrDebitoPeriodoManual = 0;

					//dtOperacao
					int dtOp = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(calcExtratoBancoHr.get(countCalc).getDtOperacao()));
					// A null start becomes 0, so no entry counts as before the period. A null end
					// becomes Integer.MAX_VALUE, so the period has no upper limit.
					int dtAdmissIni = pEntidade.getDtAdmissaoIni() == null ? 0 : Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(pEntidade.getDtAdmissaoIni()));
					int dtAdmissFim = pEntidade.getDtAdmissaoFim() == null ? Integer.MAX_VALUE : Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(pEntidade.getDtAdmissaoFim()));
					if (dtOp < dtAdmissIni) {
						// A null credit or debit counts as zero in every balance.
						hrCreditoAnterior =calcExtratoBancoHr.get(countCalc).getHrCredito() != null? (long)calcExtratoBancoHr.get(countCalc).getHrCredito() : 0;
						hrDebitoAnterior = calcExtratoBancoHr.get(countCalc).getHrDebito() != null? (long)calcExtratoBancoHr.get(countCalc).getHrDebito() : 0;
						sAnterior += (hrCreditoAnterior - hrDebitoAnterior);
					}
					// Both bounds are inclusive.
					if (dtOp >= dtAdmissIni && dtOp <= dtAdmissFim) {
						hrCreditoPeriodo = calcExtratoBancoHr.get(countCalc).getHrCredito() != null? calcExtratoBancoHr.get(countCalc).getHrCredito() : 0;
						hrDebitoPeriodo = calcExtratoBancoHr.get(countCalc).getHrDebito() != null? calcExtratoBancoHr.get(countCalc).getHrDebito() : 0;
						sPeriodo +=(hrCreditoPeriodo - hrDebitoPeriodo);

						// Only entries whose tpOperacao equals 5 add to the manual balance; any
						// other type adds zero here but still counts in sPeriodo.
						hrCreditoPeriodoManual = calcExtratoBancoHr.get(countCalc).getHrCredito()!= null && calcExtratoBancoHr.get(countCalc).getTpOperacao() == 5? (long) calcExtratoBancoHr.get(countCalc).getHrCredito() : 0;
						hrDebitoPeriodoManual = calcExtratoBancoHr.get(countCalc).getHrDebito()!= null && calcExtratoBancoHr.get(countCalc).getTpOperacao() == 5? (long)calcExtratoBancoHr.get(countCalc).getHrDebito() : 0;
						sPeriodoLctoManual += hrCreditoPeriodoManual - hrDebitoPeriodoManual;
					}

					// Added for every entry, so sAtual equals sAnterior plus sPeriodo plus
					// whatever falls after the end date.
					hrCreditoAtual = calcExtratoBancoHr.get(countCalc).getHrCredito()!= null? calcExtratoBancoHr.get(countCalc).getHrCredito() : 0;
					hrDebitoAtual = calcExtratoBancoHr.get(countCalc).getHrDebito()!= null? calcExtratoBancoHr.get(countCalc).getHrDebito() : 0;
					sAtual +=(hrCreditoAtual - hrDebitoAtual);
				}

				// Only this first row for the person receives the balances.
				listaPtoExtratoBancoHr.get(countExtrato).setSaldoAnterior(sAnterior);
				listaPtoExtratoBancoHr.get(countExtrato).setSaldoAtual(sAtual);
				listaPtoExtratoBancoHr.get(countExtrato).setSaldoPeriodo(sPeriodo);
				listaPtoExtratoBancoHr.get(countExtrato).setSaldoPeriodoLctoManual(sPeriodoLctoManual);

				// Copies the period used for the balances onto the row's person.
				listaPtoExtratoBancoHr.get(countExtrato).getGenPessoa().setDtAdmissaoIni(pEntidade.getDtAdmissaoIni());
				listaPtoExtratoBancoHr.get(countExtrato).getGenPessoa().setDtAdmissaoFim(pEntidade.getDtAdmissaoFim());
			}
		}

		return listaPtoExtratoBancoHr;
	}
}
