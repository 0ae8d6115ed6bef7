package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {
	private Date primeiraHrEntrada = null;
	private List<PtoPercentHrExtra> ptoPercentHrExtraList;
	private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas;
	private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas2;
	private long time1 = 0, time2 = 0;
	private List<GenPessoaAfastamento> afastamentos;
	private List<PtoPessoaEscala> pessoaEscalas;
	private Date hrIniAdicionalNoturno;
	private Date hrIniAdicionalNoturno2;
	private Date hrFimAdicionalNoturno;

	private long timeZone;
	private int nrDiasAbonados;
	private int nrDiasProporcional;
	private long nrHrTrabalhadaClass;
	private long nrHrAdicionalNoturnoClass;
	private long nrHrAdicionalNoturnoClass2;
	private Date dtFechamento = null;

	private void calNrHrAdicionalNoturno(PtoPontoPessoa ptoPontoPessoa) {
		long time = 0;
		if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoIntervalo())) {
			Date hrSaida = null;
			Date hrIniAdNot = null;
			// The latest recorded exit is used, checking from the fifth pair down to the first.
			if (ptoPontoPessoa.getHrSaida5() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida5().clone();
			else if (ptoPontoPessoa.getHrSaida4() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida4().clone();
			else if (ptoPontoPessoa.getHrSaida3() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida3().clone();
			else if (ptoPontoPessoa.getHrSaida2() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida2().clone();
			else if (ptoPontoPessoa.getHrSaida1() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida1().clone();
			// The second night start, when set, overrides the first.
			if (hrIniAdicionalNoturno2 != null)
				hrIniAdNot = (Date) hrIniAdicionalNoturno2.clone();
			else if (hrIniAdicionalNoturno != null)
				hrIniAdNot = (Date) hrIniAdicionalNoturno.clone();
			// Night time is counted only when the last exit falls after the night start; otherwise
			// time stays 0 and both night fields end up cleared by retDateCal's result.
			if (primeiraHrEntrada != null && hrSaida != null && hrIniAdNot != null
					&& hrFimAdicionalNoturno != null && hrSaida.getTime() > hrIniAdNot.getTime()) {
				Date dtIni = null, dtFim = null;
				if (primeiraHrEntrada.getTime() > hrIniAdNot.getTime())
					dtIni = (Date) primeiraHrEntrada.clone();
				else
					dtIni = (Date) hrIniAdNot.clone();
				// Unless the night window is extended, an exit before the window end cuts the
				// window; an extended window always runs to its end even if the exit is earlier.
				if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoExtendido())
						&& hrSaida.getTime() <= hrFimAdicionalNoturno.getTime())
					dtFim = (Date) hrSaida.clone();
				else
					dtFim = (Date) hrFimAdicionalNoturno.clone();
				time = dtFim.getTime() - dtIni.getTime();
			}
		} else {
			// Without the interval flag, each of the five punch pairs adds its own night portion,
			// pairing slots 6-10 with slots 1-5.
			time = auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(6),
					ptoPontoPessoa.getHrNotSeconds(1));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(7),
					ptoPontoPessoa.getHrNotSeconds(2));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(8),
					ptoPontoPessoa.getHrNotSeconds(3));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(9),
					ptoPontoPessoa.getHrNotSeconds(4));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(10),
					ptoPontoPessoa.getHrNotSeconds(5));
		}
		if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
			if (ptoPontoPessoa.getNrHrExtrasNoturno2() != null)
				time -= ptoPontoPessoa.getNrHrExtrasNoturno2().getTime() - this.timeZone;
			else if (ptoPontoPessoa.getNrHrExtrasNoturno() != null)
				time -= ptoPontoPessoa.getNrHrExtrasNoturno().getTime() - this.timeZone;
		}

		Date nrHrAdicionalNoturno = retDateCal(time);
		if (nrHrAdicionalNoturno != null) {
			if (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
				// Seconds are dropped before scaling so the raw night total kept in
				// NrHrAdicionalNoturno2TS and the scaled one start from whole minutes.
				nrHrAdicionalNoturno.setSeconds(0);
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(nrHrAdicionalNoturno);
				long z = nrHrAdicionalNoturno.getTime();
				// The stored night time is scaled by (1 + minutes-per-hour factor): z' = z + e*h -
				// ... effectively each hour h of night adds the offset from the equivalence value;
				// times are epoch-based Dates shifted by timeZone, so timeZone is subtracted
				// before and the result stays shifted.
				z = (long) (z + (z - this.timeZone - (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno()
						.getTime() - this.timeZone) * ((z - this.timeZone) / 3600000.0d)));
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(z));
			} else {
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(nrHrAdicionalNoturno);
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
			}
		} else {
			ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
			ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
		}
	}

	private void calcEscalaDiaPessoa(Date fDtInit, Date fDtFim, GenPessoa genPessoa) {
		this.time1 = 0;
		this.ptoEscalaDiaPessoas = new ArrayList<PtoEscalaDiaPessoa>();
		this.ptoEscalaDiaPessoas2 = new ArrayList<PtoEscalaDiaPessoa>();
		PtoEscalaDiaPessoa ptoEscalaDiaPessoa = null;
		// When the person's day list holds something other than PtoEscalaDiaPessoa entries it is
		// reloaded from the database before being copied into an array.
		if (genPessoa.getPtoEscalaDiaPessoas() != null && !genPessoa.getPtoEscalaDiaPessoas().isEmpty()
				&& !(((List<?>) genPessoa.getPtoEscalaDiaPessoas()).get(0) instanceof PtoEscalaDiaPessoa)) {
			PtoEscalaDiaPessoa ptoEscalaDiaPessoaLista = new PtoEscalaDiaPessoa(genPessoa, null, null, null, 0);
			genPessoa.setPtoEscalaDiaPessoas(new PtoEscalaDiaPessoaDAO(getSession()).lista(ptoEscalaDiaPessoaLista, 0,
					true, 0));
		}
		PtoEscalaDiaPessoa[] ptoEscalaDiaPessoas = genPessoa.getPtoEscalaDiaPessoas()
				.toArray(new PtoEscalaDiaPessoa[genPessoa.getPtoEscalaDiaPessoas().size()]);
		Date dtFinalPessoaEscala = null;
		for (PtoPessoaEscala ptoPessoaEscala : this.pessoaEscalas) {
			if (ptoPessoaEscala.getDtFinal() != null && ptoPessoaEscala.getDtFinal().getTime() <= fDtFim.getTime()) {
				dtFinalPessoaEscala = (Date) ptoPessoaEscala.getDtFinal().clone();
			} else {
				dtFinalPessoaEscala = (Date) fDtFim.clone();
			}
			PtoEscalaDiaPessoa pedp1 = null;
			PtoEscalaDiaPessoa pedp2 = null;
			// Scans the stored days from the end for the latest day of the same scale not after
			// the start; on a match the start date is moved to the end, so later scales in the
			// loop never match again and fall back to the first element left in pedp2.
			for (int i = genPessoa.getPtoEscalaDiaPessoas().size(); i != 0; i--) {
				pedp2 = ptoEscalaDiaPessoas[i - 1];
				if (pedp2.getPtoEscala().getIdent() == ptoPessoaEscala.getPtoEscala().getIdent()
						&& pedp2.getDtEscala().getTime() <= fDtInit.getTime()) {
					// This mutates the caller's dtIni object as well.
					fDtInit.setTime(fDtFim.getTime());
					pedp1 = pedp2;
					break;
				}
			}

			// With no match, pedp1 is the first stored day; an empty stored list leaves it null
			// and the following getNrSequenciaCiclo call would throw.
			if (pedp1 == null) {
				pedp1 = pedp2;
			}

			boolean flag = false;
			List<Decisao[]> aCiclos = new ArrayList<Decisao[]>();
			// Builds one entry per cycle day as {work day, DSR day}; only the last rest day of a
			// cycle marked for DSR gets the DSR flag, and flag then marks every generated day of
			// this scale.
			for (PtoEscalaCiclo ptoEscalaCiclo : ptoPessoaEscala.getPtoEscala().getPtoEscalaCiclos()) {
				for (int i = 0; i < ptoEscalaCiclo.getNrDiaTrabalho(); i++) {
					aCiclos.add(new Decisao[] { Decisao.S, Decisao.N });
				}
				for (int i = 0; i < ptoEscalaCiclo.getNrDiaFolga(); i++) {
					if (i + 1 == ptoEscalaCiclo.getNrDiaFolga()
							&& Decisao.S.equals(ptoEscalaCiclo.getFlCalculaDsr())) {
						flag = true;
						aCiclos.add(new Decisao[] { Decisao.N, Decisao.S });
					} else
						aCiclos.add(new Decisao[] { Decisao.N, Decisao.N });
				}
			}
			int j = pedp1.getNrSequenciaCiclo();
			ptoEscalaDiaPessoa = null;
			dtFinalPessoaEscala = new Date(dtFinalPessoaEscala.getTime());
			dtFinalPessoaEscala.setHours(23);
			dtFinalPessoaEscala.setMinutes(59);
			dtFinalPessoaEscala.setSeconds(59);
			// Steps one day (86400000 ms) at a time up to 23:59:59 of the end date; the cycle
			// index wraps to 0 once it reaches the cycle length.
			for (long i = pedp1.getDtEscala().getTime(); i <= dtFinalPessoaEscala.getTime(); i += 86400000) {
				ptoEscalaDiaPessoa = new PtoEscalaDiaPessoa();
				ptoEscalaDiaPessoa.setDtEscala(new Date(i));
				if (aCiclos.size() == j)
					j = 0;
				ptoEscalaDiaPessoa.setNrSequenciaCiclo(j);
				ptoEscalaDiaPessoa.setFlControlaDsr(flag);
				ptoEscalaDiaPessoa.setFlDiaTrabalho(aCiclos.get(j)[0]);
				ptoEscalaDiaPessoa.setFlCalculaDsr(aCiclos.get(j)[1]);
				ptoEscalaDiaPessoa.setPtoEscala(ptoPessoaEscala.getPtoEscala());
				this.ptoEscalaDiaPessoas.add(ptoEscalaDiaPessoa);
				// time1 keeps the first generated day across all scales; time2 below takes
				// 23:59:59 of the last generated day, or 0 when nothing was generated.
				if (this.time1 == 0) {
					this.time1 = i;
				}
				j++;
			}
			if (ptoEscalaDiaPessoa != null) {
				ptoEscalaDiaPessoa.setGenPessoa(ptoPessoaEscala.getGenPessoa());
				this.ptoEscalaDiaPessoas2.add(ptoEscalaDiaPessoa);
			}
		}
		if (ptoEscalaDiaPessoa != null) {
			Date dtTmp = (Date) ptoEscalaDiaPessoa.getDtEscala().clone();
			dtTmp.setHours(23);
			dtTmp.setMinutes(59);
			dtTmp.setSeconds(59);
			this.time2 = dtTmp.getTime();
		} else {
			this.time2 = 0;
		}
	}
	public List<PtoPontoPessoa> iniciaCalculoLote(ContextoAplicacao contexto, List<PtoPontoPessoa> lista,
			GenPessoa genPessoa, Date dtIni, Date dtFim, List<PtoPercentHrExtra> list, Decisao flPontoAberto,
			AdmParametroPonto admParametro, Decisao flFechamentoMensal) {
		this.ptoEscalaDiaPessoas = null;
		this.ptoEscalaDiaPessoas2 = null;
		List<PtoPontoPessoa> retLista = new ArrayList<PtoPontoPessoa>();
		if (lista.size() > 0) {
			int i = 0;
			long descDSR = 0;
			this.dtFechamento = null;

			this.nrDiasAbonados = 0;
			this.nrDiasProporcional = 0;
			this.nrHrTrabalhadaClass = 0;

			this.ptoPercentHrExtraList = list;

			this.nrHrAdicionalNoturnoClass = 0;
			this.nrHrAdicionalNoturnoClass2 = 0;
			PtoPontoPessoa ptoPontoPessoaAnt = null;
			for (; i < lista.size(); i++) {
				PtoPontoPessoa ptoPontoPessoa = lista.get(i);

				// The closing date is worked out once per call, from the first point; when that
				// date is already past the closing day, the closing moves to the next month, then
				// is set to midnight.
				if (this.dtFechamento == null) {
					this.dtFechamento = (Date) ptoPontoPessoa.getDtPonto().clone();
					if (admParametro.getNrDiaFechamentoBH() != null && admParametro.getNrDiaFechamentoBH() > 0) {
						this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(
								admParametro.getNrDiaFechamentoBH(), ptoPontoPessoa.getDtPonto());
					} else {
						this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31,
								ptoPontoPessoa.getDtPonto());
					}
					if (this.dtFechamento.getTime() < ptoPontoPessoa.getDtPonto().getTime()) {
						// passou do fechamento, neste caso deve adicionar 1 mês a data de fechamento
						this.dtFechamento = VwControlUtils.avancarUmMes(this.dtFechamento);
						if (admParametro.getNrDiaFechamentoBH() != null && admParametro.getNrDiaFechamentoBH() > 0) {
							this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(
									admParametro.getNrDiaFechamentoBH(), this.dtFechamento);
						} else {
							this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31, this.dtFechamento);
						}
					}
					this.dtFechamento.setHours(0);
					this.dtFechamento.setMinutes(0);
					this.dtFechamento.setSeconds(0);

				}

				// Points whose open flag changes are returned so the caller knows which ones were
				// altered.
				if (flPontoAberto != null) {
					if (!flPontoAberto.equals(ptoPontoPessoa.getFlPontoAberto())) {
						retLista.add(ptoPontoPessoa);
					}
					ptoPontoPessoa.setFlPontoAberto(flPontoAberto);
				}
				// Every point gets its own clone of each overtime percentage, appended to any list
				// it already has.
				for (PtoPercentHrExtra ptoPercentHrExtra : this.ptoPercentHrExtraList) {
					if (ptoPontoPessoa.getPtoPercentHrExtraList() == null) {
						ptoPontoPessoa.setPtoPercentHrExtraList(new ArrayList<PtoPercentHrExtra>());
					}
					ptoPontoPessoa.getPtoPercentHrExtraList().add(ptoPercentHrExtra.clone());
				}
				// Absences, scales and scale days are taken from the first point's person and
				// shared for the whole batch.
				if (i == 0) {
					this.afastamentos = (List<GenPessoaAfastamento>) ptoPontoPessoa.getGenPessoa()
							.getGenPessoaAfastamentos();
					this.pessoaEscalas = (List<PtoPessoaEscala>) ptoPontoPessoa.getGenPessoa().getPtoPessoaEscalas();
					genPessoa.setPtoEscalaDiaPessoas(ptoPontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas());
				}
				// Open points build the scale days lazily once per call; the next point is passed
				// only when this one is not marked for calculation, and finalizar is true only for
				// the last point.
				if (Decisao.S.equals(ptoPontoPessoa.getFlPontoAberto())) {
					if (this.ptoEscalaDiaPessoas == null) {
						calcEscalaDiaPessoa(dtIni, dtFim, genPessoa);
					}
					PtoPontoPessoa ptoPontoPessoaPost = null;
					boolean finalizar = true;
					if (i < lista.size() - 1) {
						finalizar = false;
						if (Decisao.N.equals(ptoPontoPessoa.getFlCalcular()))
							ptoPontoPessoaPost = lista.get(i + 1);
					}
					descDSR = calPontoNotCalculado(descDSR, ptoPontoPessoa, ptoPontoPessoaAnt, dtFim, ptoPontoPessoaPost,
							finalizar);
					ptoPontoPessoaAnt = lista.get(i);
				} else {
					if (ptoPontoPessoa.getPtoPercentHrExtraList() != null) {
						for (PtoPercentHrExtra ptoPercentHrExtra : ptoPontoPessoa.getPtoPercentHrExtraList()) {
							if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null) {
								for (PtoPontoPessoaExtra ptoPontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
									if (ptoPontoPessoaExtra.getNrHrExtraExecutadaTS() != null) {
										if (ptoPercentHrExtra.getIdent() == ptoPontoPessoaExtra.getPtoPercentHrExtra()
												.getIdent()) {
											ptoPercentHrExtra
													.setTimestamp(ptoPontoPessoaExtra.getNrHrExtraExecutadaTS().getTime());
											break;
										}
									}
								}
							}
						}
					}
					PtoJustificativa justificativaTmp = this.getJustificativa(ptoPontoPessoa, dtFim);
					// Day types 0 and 3 never add to the DSR discount; a justification with
					// FlDescontaDSR N skips it too. Absence, early exit and lateness count unless
					// the schedule flag is N, and early arrival is subtracted.
					if (ptoPontoPessoa.getTpDiaTrabalho() != 0 && ptoPontoPessoa.getTpDiaTrabalho() != 3) {
						if (justificativaTmp != null && Decisao.N.equals(justificativaTmp.getFlDescontaDSR())) {
						} else {
							descDSR += ((ptoPontoPessoa.getNrHrFaltaTS() != null)
									&& !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRFalta())
											? ptoPontoPessoa.getNrHrFaltaTS().getTime() - this.timeZone
											: 0)
									+ ((ptoPontoPessoa.getNrHrSaidaAntecipada() != null)
											&& !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRSA())
													? ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - this.timeZone
													: 0)
									+ ((ptoPontoPessoa.getNrHrAtraso() != null)
											&& !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRAtraso())
													? ptoPontoPessoa.getNrHrAtraso().getTime() - this.timeZone
													: 0)
									- ((ptoPontoPessoa.getNrHrAdiantada() != null
											? ptoPontoPessoa.getNrHrAdiantada().getTime() - this.timeZone
											: 0));
						}
					}
					if (Decisao.S.equals(ptoPontoPessoa.getFlCalcular())) {
						if (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())
								|| TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
							this.nrDiasProporcional++;
							calNrHrAbonadasSM(ptoPontoPessoa, dtFim);
							int posicao = 0;
							if (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
								// Maps getDay (0 = Sunday) so Monday is 0 and Sunday 6; a point
								// carrying a previous point shifts back one day, wrapping 0 to 6.
								int dtSemana = ptoPontoPessoa.getDtPonto().getDay();
								if (dtSemana == 0) {
									posicao = 6;
								} else if (dtSemana == 2) {
									posicao = 1;
								} else if (dtSemana == 3) {
									posicao = 2;
								} else if (dtSemana == 4) {
									posicao = 3;
								} else if (dtSemana == 5) {
									posicao = 4;
								} else if (dtSemana == 6) {
									posicao = 5;
								} else {
									posicao = 0;
								}
								if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
									if (posicao > 0)
										posicao--;
									else
										posicao = 6;
								}
							} else if (ptoPontoPessoa.getDtPonto().compareTo(this.dtFechamento) == 0) {
								posicao = 6;
								this.dtFechamento = null;
							}
							// Position 6 ends a period and resets the running totals instead of
							// adding this day to them.
							if (posicao == 6) {
								this.nrDiasAbonados = 0;
								this.nrDiasProporcional = 0;
								this.nrHrTrabalhadaClass = 0;
								this.nrHrAdicionalNoturnoClass = 0;
								this.nrHrAdicionalNoturnoClass2 = 0;

							} else {
								if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null) {
									this.nrHrTrabalhadaClass += ptoPontoPessoa.getNrHrTrabalhadaTS().getTime()
											- this.timeZone;
								}
								// Night totals accumulate only when both night window bounds are
								// set.
								if (this.hrIniAdicionalNoturno != null && this.hrFimAdicionalNoturno != null) {
									if (ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
										this.nrHrAdicionalNoturnoClass += ptoPontoPessoa.getNrHrAdicionalNoturnoTS()
												.getTime() - this.timeZone;
									}
									if (ptoPontoPessoa.getNrHrAdicionalNoturno2TS() != null) {
										this.nrHrAdicionalNoturnoClass2 += ptoPontoPessoa.getNrHrAdicionalNoturno2TS()
												.getTime() - this.timeZone;
									}
								}

							}
						}
					}
				}
			}
			// Nothing is saved for an empty input list.
			if (i > 0) {
				salvaLista(contexto, lista);
			}
		}

		// Monthly hour-bank processing runs only on monthly closing, when hour banks expire and no
		// point in the period is still open.
		if (Decisao.S.equals(flFechamentoMensal) && Decisao.S.equals(admParametro.getFlBancoHorasExpira())
				&& !verificaPontoAbertoPeriodo(dtIni, dtFim, genPessoa)) {
			processarBancoHorasMensal(contexto, lista, genPessoa, dtIni, dtFim, list, flPontoAberto, admParametro);
		}
		return retLista;
	}



}
