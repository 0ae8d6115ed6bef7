package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.hibernate.Query;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa>{

	/**
	 * Verifica se existe ponto aberto para a pessoa na data de lancamento informada.
	 * @param genPessoa Pessoa a verificar.
	 * @param dataLancamento Data do lancamento manual.
	 * @return true caso exista ao menos um ponto aberto na data, false caso contrario.
	 */
	public boolean validaPontoAbertoPeriodoLctoManual(GenPessoa genPessoa, Date dataLancamento) {
		Query query = getSession().createQuery("select count(obj.id) from PtoPontoPessoa obj where obj.genPessoa = :genPessoa "
												+"and obj.flPontoAberto = :flPontoAberto and obj.dtPonto = :dtPonto");
		query.setEntity("genPessoa", genPessoa);
		query.setParameter("flPontoAberto", Decisao.S);
		query.setParameter("dtPonto", dataLancamento);
		Long qtd = (Long) query.uniqueResult();
		// uniqueResult of count is never null, so the unboxing here cannot fail.
		if( qtd > 0)
				return true;
		return false;
	}

	public PtoPontoPessoa recuperaPorId(Long identPtoPontoPessoa) {
		Query query = getSession().createQuery("select obj from PtoPontoPessoa obj where obj.ident = :ident");
		query.setLong("ident", identPtoPontoPessoa);
		// Returns null when no row matches the ident.
		PtoPontoPessoa ptoPonto = (PtoPontoPessoa) query.uniqueResult();
		return ptoPonto;
	}

	private List<PtoPontoPessoa> complListCargaHorariaMS(TpCargaHorario tpCargaHorario, Date dtIniOriginal, GenPessoa genPessoa, Integer nrDiaFechamento) {
		boolean flag = true;
		Date dtIniClone = (Date) dtIniOriginal.clone();
		List<PtoPontoPessoa> ptoPontoPessoas = new ArrayList<PtoPontoPessoa>();
		if (TpCargaHorario.S.equals(tpCargaHorario)) {
			SimpleDateFormat sdf = new SimpleDateFormat( "E", new Locale("pt", "BR") );
	    	String semanaStr = sdf.format(dtIniClone.getTime());

			// The weekday test depends on the pt-BR short names. It moves the start back to the
			// Monday of the same week, so Wednesday goes back 2 days.
			if (semanaStr.equals("Ter"))
				dtIniClone.setDate(dtIniClone.getDate() - 1);
			else if (semanaStr.equals("Qua"))
				dtIniClone.setDate(dtIniClone.getDate() - 2);
			else if (semanaStr.equals("Qui"))
				dtIniClone.setDate(dtIniClone.getDate() - 3);
			else if (semanaStr.equals("Sex"))
				dtIniClone.setDate(dtIniClone.getDate() - 4);
			else if (semanaStr.equals("Sáb"))
				dtIniClone.setDate(dtIniClone.getDate() - 5);
			else if (semanaStr.equals("Dom"))
				dtIniClone.setDate(dtIniClone.getDate() - 6);
			else
				flag = false; // Segunda-feira: não há dias anteriores da semana a exibir.
		} else if (TpCargaHorario.M.equals(tpCargaHorario)) {
			if (nrDiaFechamento != null && nrDiaFechamento > 0)
				// Pega uma data valida para o mes atual.
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(nrDiaFechamento, dtIniOriginal);
			else
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(31, dtIniOriginal); // Sem fechamento definido usa o dia 31.
			// Zera as horas.
			dtIniClone.setHours(0);
			dtIniClone.setMinutes(0);
			dtIniClone.setSeconds(0);
			// Se o dia original nao passou do dia de fechamento seta o dia como 1.
			if (dtIniOriginal.getDate() <= dtIniClone.getDate()) {
				dtIniClone.setDate(1);
				// Seta o fechamento BH.
				if (nrDiaFechamento != null && nrDiaFechamento > 0)
					// Faz o ajuste do fechamento.
					dtIniClone = VwControlUtils.getDataInicioFechamentoMesAtualBH2(nrDiaFechamento, dtIniOriginal);
			} else if (dtIniOriginal.getTime() > dtIniClone.getTime() + 86400000L) { // Mais de um dia apos o fechamento.
				dtIniClone.setDate(dtIniClone.getDate()+1); // Inicia no dia seguinte ao fechamento.
			} else // Primeiro dia apos o fechamento: nao exibe dias anteriores.
				flag = false;
		}
		// Consulta a lista de pontos.
		if (flag) {
			Query query = getSession().createQuery("from PtoPontoPessoa obj where obj.genPessoa = :genPessoa "
					+ "and obj.dtPonto >= :dtIni and obj.dtPonto < :dtFim order by obj.dtPonto, obj.tpOrdem, obj.ident");
			query.setEntity("genPessoa", genPessoa);
			// dtIni is inclusive and dtFim is exclusive, so the original day itself is left out.
			// setDate drops the time part.
			query.setDate("dtIni", new java.sql.Date(dtIniClone.getTime()));
			query.setDate("dtFim", new java.sql.Date(dtIniOriginal.getTime()));
			ptoPontoPessoas = query.list();
		} else
			// Devolve dtIniClone inicial apenas para exibir dessa forma.
			dtIniClone = (Date) dtIniOriginal.clone();
		// Seta a data inicio apenas no primeiro elemento.
		if (ptoPontoPessoas != null && ptoPontoPessoas.size() > 0) {
			// Only the first element carries the computed start date. An empty result loses it.
			ptoPontoPessoas.get(0).setDtIni(dtIniClone);
		}
		return ptoPontoPessoas;
	}

	private List<PtoPontoPessoa> complListNoturno(List<PtoPontoPessoa> listPtoPontoPessoa, Date dtIni, Date dtFim) {
		// Complementa a lista definindo o periodo dia.
		if (listPtoPontoPessoa != null && listPtoPontoPessoa.size() > 0) {
			// Verifico se o periodo anterior existe...
			if (listPtoPontoPessoa.get(0).getPtoPontoAnterior() != null) {
				// Subtrai um dia da data inicial.
				dtIni.setTime(dtIni.getTime() - 86400000L);
				// Adiciona o ponto anterior no inicio da lista.
				listPtoPontoPessoa.add(0, listPtoPontoPessoa.get(0).getPtoPontoAnterior());
			}
			// Verifico se o ultimo item não calculado foi calculado em um novo periodo.
			// Dessa forma indico que o dia atual e finalizado no dia seguinte.
			if (Decisao.N.equals(listPtoPontoPessoa.get(listPtoPontoPessoa.size()-1).getFlCalcular())) {
				Query query = getSession().createQuery("from PtoPontoPessoa obj where obj.ptoPontoAnterior = :ptoPontoAnterior");
				query.setEntity("ptoPontoAnterior", listPtoPontoPessoa.get(listPtoPontoPessoa.size()-1));
				List<PtoPontoPessoa> ptoPontoPessoas = query.list();
				// Adiciona. (no caso tem finalização)
				if (ptoPontoPessoas != null && ptoPontoPessoas.size() > 0) {
					dtFim.setTime(dtFim.getTime() + 86400000L);
					listPtoPontoPessoa.addAll(ptoPontoPessoas);
				}
			}
		}
		return listPtoPontoPessoa;
	}

	/**
	 * Metodo responsavel por recuperar um PtoEscalaDiaPessoa na data de pesquisa informada.
	 * @param contexto Contexto de aplicação padrão.
	 * @param genPessoa Pessoa para recuperar a escala.
	 * @param dtPesquisa Data para verificar a escala.
	 * @return Retorna um PtoEscalaDiaPessoa, mas pode ser null caso não exista escala para a pessoa.
	 */
	public PtoEscalaDiaPessoa getPtoEscalaDiaPessoa(ContextoAplicacao contexto, GenPessoa genPessoa, Date dtPesquisa) {
		PtoEscalaDiaPessoa retEscala = null;
		// Consulta por todas as escalas.
		Query query = getSession().createQuery("from PtoPessoaEscala obj where obj.genPessoa = :genPessoa and obj.dtInicio <= :dtPesquisa "
				+ "and (obj.dtFinal is null or obj.dtFinal > :dtPesquisa)");
		query.setEntity("genPessoa", genPessoa);
		query.setDate("dtPesquisa", new java.sql.Date(dtPesquisa.getTime()));
		List<PtoPessoaEscala> listaPessoaEscala = query.list();
		if (listaPessoaEscala.size() > 0) {
			PtoEscalaDiaPessoa escalaDiaPessoa = new PtoEscalaDiaPessoa();
			escalaDiaPessoa.setGenPessoa(genPessoa);
			ImplFacadePto facadePto = new ImplFacadePto(contexto);
			Date dataFinal = (Date) dtPesquisa.clone();
			dataFinal.setHours(0);
			dataFinal.setMinutes(0);
			dataFinal.setSeconds(0);
			// Olha para todas as escalas validas no determinado momento.
			for (PtoPessoaEscala ptoPessoaEscala : listaPessoaEscala) {
				escalaDiaPessoa.setPtoEscala(ptoPessoaEscala.getPtoEscala());
				// Replaces the person's loaded scale-day list as a side effect on the passed
				// entity.
				genPessoa.setPtoEscalaDiaPessoas(facadePto.listaPtoEscalaDiaPessoa(escalaDiaPessoa, 0, true));
				// Passo a passo para percorrer a lista das ultimas escalas...
				PtoEscalaDiaPessoa pedp1 = null;
				PtoEscalaDiaPessoa pedp2 = null;
				PtoEscalaDiaPessoa[] ptoEscalaDiaPessoas = genPessoa.getPtoEscalaDiaPessoas().toArray(new PtoEscalaDiaPessoa[genPessoa.getPtoEscalaDiaPessoas().size()]);
				// Scans backwards, so the list is expected to be ordered by date ascending. An
				// exact date match returns at once; otherwise the first earlier day is taken as
				// the starting point.
				for (int i = genPessoa.getPtoEscalaDiaPessoas().size(); i != 0; i--) {
					pedp2 = ptoEscalaDiaPessoas[i-1];
					// Verifica se a data e igual a data de pesquisa.
					if (pedp2.getDtEscala().getTime() == dataFinal.getTime())
						return pedp2; // Devolve a escala encontrada.
					// Verifica se a Data e menor que a Data indicada.
					// Se for adiciona a variavel.
					if (pedp2.getDtEscala().getTime() <= dataFinal.getTime()) {
						pedp1 = pedp2;
						break;
					}
				}
				// When no stored day is on or before the target, the oldest one is used. Then the
				// walk loop does not run, and this scale yields no result. An empty stored list
				// leaves pedp1 null, and the later getNrSequenciaCiclo call fails.
				if (pedp1 == null)
					pedp1 = pedp2;
				boolean flag = false;
				// Gera os ciclo da escala.
				List<int[]> aCiclos = new ArrayList<int[]>();
				for(PtoEscalaCiclo ptoEscalaCiclo : ptoPessoaEscala.getPtoEscala().getPtoEscalaCiclos()) {
					// Gerando dias de trabalho.
					for(int i = 0; i < ptoEscalaCiclo.getNrDiaTrabalho(); i++) {
						int[] ciclo = new int[3];
						ciclo[1] = 1;  // Controle de DSR.
						ciclo[2] = ptoEscalaCiclo.getNrSequenciaCiclo();  // Indica Ciclo do qual deve ser verificado.
						aCiclos.add(ciclo);
					}
					// Gerando dias de folga.
					for(int i = 0; i < ptoEscalaCiclo.getNrDiaFolga(); i++)
						if (i+1 == ptoEscalaCiclo.getNrDiaFolga() && Decisao.S.equals(ptoEscalaCiclo.getFlCalculaDsr())) {
							// Tem o controle de dsr.
							flag = true; // Liga.
							int[] ciclo = new int[3];
							ciclo[0] = 1; // Controle de folga.
							ciclo[2] = ptoEscalaCiclo.getNrSequenciaCiclo(); // Indica Ciclo do qual deve ser verificado.
							aCiclos.add(ciclo);
						} else
							// Adiciona a informação padrão.
							aCiclos.add(new int[] {1,1,ptoEscalaCiclo.getNrSequenciaCiclo()});
				}
				// Percorre o ciclo gerado.
				int j = pedp1.getNrSequenciaCiclo();
				// Walks day by day from the newest stored scale day on or before the target,
				// advancing the cycle index j. It wraps to 0 when j reaches the cycle length. Days
				// are added as fixed 86400000 ms steps, so the target is only hit when both dates
				// share the same time of day.
				for (long i = pedp1.getDtEscala().getTime(); i <= dataFinal.getTime(); i += 86400000L) {
					// Verifica limite da listaCiclos.
					if (aCiclos.size() == j)
						j = 0;
					if (i == dataFinal.getTime()) {
						retEscala = new PtoEscalaDiaPessoa();
						retEscala.setDtEscala(new Date(i));
						retEscala.setNrSequenciaCiclo(j);
						retEscala.setFlControlaDsr(flag);
						// In each generated entry a 0 in slot 0 means a work day and a 0 in slot 1
						// means DSR is calculated. Work days are built as {0,1,seq}, plain rest
						// days as {1,1,seq}, and a DSR rest day as {1,0,seq}.
						retEscala.setFlDiaTrabalho( (aCiclos.get(j)[0] == 0 ? Decisao.S : Decisao.N) );
						retEscala.setFlCalculaDsr( (aCiclos.get(j)[1] == 0 ? Decisao.S : Decisao.N) );
						retEscala.setSequenciaEscalaCiclo(aCiclos.get(j)[2]);
						retEscala.setGenPessoa(genPessoa);
						retEscala.setPtoEscala(ptoPessoaEscala.getPtoEscala());
						break;
					}
					j++;
				} // Fim For loop.
			} // Fim escala foreach.
		} // Fim If listaPessoaEscala check.
		return retEscala;
	}

} // Fim PtoPontoPessoaDAO.
