package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaAfastamentoDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

	// vari?veis privadas
	private List<PtoPercentHrExtra> ptoPercentHrExtraList;
	private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas;
	private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas2;
	private List<GenPessoaAfastamento> afastamentos;
	private List<PtoPessoaEscala> pessoaEscalas;
	private Date hrIniAdicionalNoturno;
	private Date hrFimAdicionalNoturno;
	private long timeZone;
	private int nrDiasAbonados;
	private int nrDiasProporcional;
	private long nrHrTrabalhadaClass, nrHrAdicionalNoturnoClass, nrHrAdicionalNoturnoClass2; // Usado para o horario do tipo MS. Valor acumulado por dia
	private Date dtFechamento = null;

	/***
	 * Recalcula em lote os pontos do colaborador e salva a lista calculada.
	 * Retorna os pontos que estavam fechados e foram marcados como abertos.
	 */
	public List<PtoPontoPessoa> reCalculoLote(ContextoAplicacao contexto, List<PtoPontoPessoa> pList, PtoPontoPessoa pEntidade, Date pDtIni, Date pDtFim, AdmParametroPonto admParametroPonto) {
		List<Long> ids = new ArrayList<Long>();
		List<PtoPontoPessoa> retLista = new ArrayList<PtoPontoPessoa>();
		try {
			ptoEscalaDiaPessoas = null;
			ptoEscalaDiaPessoas2 = null;
			if (pList.size() > 0) {
				long descDSR = 0;
				boolean flEntidadeCalculada = false;
				dtFechamento = null;
				nrDiasAbonados = 0;
				nrDiasProporcional = 0;
				nrHrTrabalhadaClass = 0;
				GenPessoa genPessoa = null; // Otimiza??o
				nrHrAdicionalNoturnoClass = 0;
				nrHrAdicionalNoturnoClass2 = 0;
				List<PtoPontoPessoa> lista = null;
				PtoPontoPessoa ptoPontoPessoaAnt = null;

				// Ajusta o intervalo para complementar o calculo de BH ou DSR
				List<PtoPontoPessoa> pontoPessoasCH = complListCargaHorariaMS(pList.get(0).getPtoHorario().getTpCargaHorario(), pDtIni, pList.get(0).getGenPessoa(), admParametroPonto.getNrDiaFechamentoBH());
				if (pontoPessoasCH != null && pontoPessoasCH.size() > 0) {
					pDtIni = (Date) pontoPessoasCH.get(0).getDtIni().clone();
					// The extra points are put in front so they are processed first, keeping the
					// list in date order.
					pList.addAll(0, pontoPessoasCH); // Adiciona
														// horarios
														// necessarios
														// para a
														// persistencia
														// dos
														// calculos
					// Carregas as informa??es via banco
					GenPessoaAfastamento afastamento = new GenPessoaAfastamento(pEntidade.getGenPessoa(), null, pDtIni, pDtFim, null);
					GenPessoaAfastamentoDAO genPessoaAfastamentoDAO = new GenPessoaAfastamentoDAO(super.getSession());
					// Leaves, holidays, schedules and daily schedules are loaded only when the
					// range was widened. They are attached to the person of the first point, which
					// is read again when i == 0.
					pList.get(0).getGenPessoa().setGenPessoaAfastamentos(genPessoaAfastamentoDAO.lista(afastamento, 0, true, 0, null, null, true));

					java.util.HashSet<GenPessoa> list = new HashSet<GenPessoa>();
					list.add(pEntidade.getGenPessoa());
					GenFeriado genFeriado = new GenFeriado(null, null, null, list);
					GenFeriadoDAO genFeriadoDAO = new GenFeriadoDAO(super.getSession());
					pList.get(0).getGenPessoa().setGenFeriados(genFeriadoDAO.lista(genFeriado, 0, true, 0, true));

					PtoPessoaEscala ptoPessoaEscala = new PtoPessoaEscala(pEntidade.getGenPessoa(), null, pDtIni, pDtFim);
					PtoPessoaEscalaDAO ptoPessoaEscalaDAO = new PtoPessoaEscalaDAO(super.getSession());
					pList.get(0).getGenPessoa().setPtoPessoaEscalas(ptoPessoaEscalaDAO.lista(ptoPessoaEscala, 0, true, 0));

					PtoEscalaDiaPessoaDAO ptoEscalaDiaPessoaDAO = new PtoEscalaDiaPessoaDAO(super.getSession());
					PtoEscalaDiaPessoa ptoEscalaDiaPessoa = new PtoEscalaDiaPessoa();
					ptoEscalaDiaPessoa.setGenPessoa(pEntidade.getGenPessoa());
					pList.get(0).getGenPessoa().setPtoEscalaDiaPessoas(ptoEscalaDiaPessoaDAO.lista(ptoEscalaDiaPessoa, 0, true, 0));
				}

				// Accumulators such as descDSR and the *Class counters carry state from one point
				// to the next, so the order of pList matters.
				for (int i = 0; i < pList.size(); i++) {
					// Executa o calculo >> Inicio
					PtoPontoPessoa pObj = pList.get(i);
					// - Calcula a data de fechamento (manter apenas no primeiro
					// elemento da lista)
					if (dtFechamento == null) {
						dtFechamento = (Date) pObj.getDtPonto().clone();
						// - Afere o dia final de fechamento
						if (admParametroPonto.getNrDiaFechamentoBH() != null && admParametroPonto.getNrDiaFechamentoBH() > 0) { // Pega
																																// a
																																// data
																																// de
																																// fechamento
																																// a
																																// partir
																																// da
																																// configuracao
																																// de
																																// parametros
																																// do
																																// ponto
							dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(admParametroPonto.getNrDiaFechamentoBH(), pObj.getDtPonto());
						} else {
							dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31, pObj.getDtPonto());
						}
						// - Alterar a data fim de bh e dsr
						if (dtFechamento.getTime() < pObj.getDtPonto().getTime()) {
							dtFechamento = VwControlUtils.avancarUmMes(dtFechamento);
							if (admParametroPonto.getNrDiaFechamentoBH() != null && admParametroPonto.getNrDiaFechamentoBH() > 0) { // Pega
																																	// a
																																	// data
																																	// de
																																	// fechamento
																																	// a
																																	// partir
																																	// da
																																	// configuracao
																																	// de
																																	// parametros
																																	// do
																																	// ponto
								dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(admParametroPonto.getNrDiaFechamentoBH(), dtFechamento);
							} else {
								dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31, dtFechamento);
							}
						}
						// Zera as horas da data de fechamento
						dtFechamento.setHours(0);
						dtFechamento.setMinutes(0);
						dtFechamento.setSeconds(0);
					}

					if (i == 0) {
						genPessoa = pObj.getGenPessoa();
						afastamentos = (List) pObj.getGenPessoa().getGenPessoaAfastamentos();
						pessoaEscalas = (List) pObj.getGenPessoa().getPtoPessoaEscalas();
						if (pessoaEscalas != null && pessoaEscalas.size() > 0) {
							PtoEscalaDiaPessoaDAO ptoEscalaDiaPessoaDAO = new PtoEscalaDiaPessoaDAO(super.getSession());
							PtoEscalaDiaPessoa ptoEscalaDiaPessoa = new PtoEscalaDiaPessoa();
							ptoEscalaDiaPessoa.setGenPessoa(pEntidade.getGenPessoa());
							genPessoa.setPtoEscalaDiaPessoas(ptoEscalaDiaPessoaDAO.lista(ptoEscalaDiaPessoa, 0, true, 0));
						}
					}

					// Cauculo do DSR e BH
					if (pEntidade != null && (flEntidadeCalculada == false || pObj.getNrHrDsrTS() == null) && (pObj.getIdent() != pEntidade.getIdent()) && !(pObj.getPtoPontoAnterior() != null && pObj.getPtoPontoAnterior().getIdent() == pEntidade.getIdent()) && !(pEntidade.getPtoPontoAnterior() != null && pObj.getIdent() == pEntidade.getPtoPontoAnterior().getIdent()) && !TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario()) && !TpCargaHorario.M.equals(pObj.getPtoHorario().getTpCargaHorario())
							&& (pObj.getTpDiaTrabalho() != 0 && pObj.getTpDiaTrabalho() != 3 || Decisao.N.equals(pObj.getFlPontoAberto()))) {
						// Reached only for non-S/M workloads given the outer test, so this
						// proportional block does not run as the condition stands.
						if (Decisao.S.equals(pObj.getFlCalcular()) && (TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.M.equals(pObj.getPtoHorario().getTpCargaHorario()))) {
							nrDiasProporcional++;
							// Ponto do lancamento abonado >> aferir data do
							// lancamento e alterar o contador do dia da semana
							// em questao
							calNrHrAbonadasSM(pObj, pDtFim);
							int posicao = 0;
							if (TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario())) {
								// Processa o DSR proporcional

								int dtSemana = pObj.getDtPonto().getDay(); // Dia da semana: Domingo = 0 ... Sabado = 6
								if (dtSemana == 0) { // Dom
									posicao = 6;
								} else if (dtSemana == 2) { // Ter
									posicao = 1;
								} else if (dtSemana == 3) { // Qua
									posicao = 2;
								} else if (dtSemana == 4) { // Qui
									posicao = 3;
								} else if (dtSemana == 5) { // Sex
									posicao = 4;
								} else if (dtSemana == 6) { // Sab
									posicao = 5;
								} else { // Seg
									posicao = 0;
								}
								if (pObj.getPtoPontoAnterior() != null) {// Considera
																			// o
																			// dia
																			// anterior
									if (posicao > 0) {
										posicao--;
									} else {
										posicao = 6;
									}
								}
							} else {
								// Aplica proporcional automatico para o M
								if (pObj.getDtPonto().compareTo(dtFechamento) == 0) { // Ultimo
																						// dia
																						// do
																						// fechamento
									dtFechamento = null;
									posicao = 6;
								}
							}
							// Position 6 ends the week (or the closing day for M), so the weekly
							// accumulators restart. nrHrAdicionalNoturnoClass2 is not cleared
							// here.
							if (posicao == 6) { // Zera os contadores
								nrDiasAbonados = 0;
								nrDiasProporcional = 0;
								nrHrTrabalhadaClass = 0;
								nrHrAdicionalNoturnoClass = 0;
							} else {
								if (pObj.getNrHrTrabalhadaTS() != null) {
									nrHrTrabalhadaClass = nrHrTrabalhadaClass + pObj.getNrHrTrabalhadaTS().getTime() - timeZone;
								}
								if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
									if (pObj.getNrHrAdicionalNoturnoTS() != null) {
										nrHrAdicionalNoturnoClass = nrHrAdicionalNoturnoClass + pObj.getNrHrAdicionalNoturnoTS().getTime() - timeZone;
									}
									if (pObj.getNrHrAdicionalNoturno2TS() != null) {
										nrHrAdicionalNoturnoClass2 = nrHrAdicionalNoturnoClass2 + pObj.getNrHrAdicionalNoturno2TS().getTime() - timeZone;
									}
								}
							}
						}
						// Desconsiderar faltas (nr horas de DSR) quando possuir
						// justificativa marcada para nao descontar DSR
						PtoJustificativa ptoJustificativa = getJustificativa(pObj, pDtFim);
						// Before the entity is reached, a DSR value already stored for a point
						// resets the accumulator instead of adding to it, so the stored value is
						// used as is.
						if (!flEntidadeCalculada && pObj.getNrHrDsrTS() != null) { // Considera o
																					// valor
																					// gravado
																					// no banco
																					// de dados
							descDSR = 0;
						} else if (pObj.getTpDiaTrabalho() != 0 && pObj.getTpDiaTrabalho() != 3 && (ptoJustificativa == null || !Decisao.N.equals(ptoJustificativa.getFlDescontaDSR()))) {
							// Determina o DSR
							descDSR = descDSR + (pObj.getNrHrFaltaTS() != null && !Decisao.N.equals(pObj.getPtoHorario().getFlDSRFalta()) ? (pObj.getNrHrFaltaTS().getTime() - timeZone)
									: 0) + (pObj.getNrHrSaidaAntecipada() != null && !Decisao.N.equals(pObj.getPtoHorario().getFlDSRSA()) ? (pObj.getNrHrSaidaAntecipada().getTime() - timeZone) : 0) + (pObj.getNrHrAtraso() != null && !Decisao.N.equals(pObj.getPtoHorario().getFlDSRAtraso()) ? (pObj.getNrHrAtraso().getTime() - timeZone) : 0) - (pObj.getNrHrAdiantada() != null ? (pObj.getNrHrAdiantada().getTime() - timeZone) : 0); // milisegundos
						}
					} else {
						if (pObj.getPtoPercentHrExtraList() != null && pObj.getPtoPercentHrExtraList().size() > 0) {
							for (PtoPercentHrExtra ptoPercentHrExtra : pObj.getPtoPercentHrExtraList()) {
								ptoPercentHrExtra.setTimestamp(0L); // Zera o
																	// acumulador
																	// do
																	// timeStamp
								// Cria a lista que ira armazenar os dados da fra??o do hora extra
								if (this.ptoPercentHrExtraList == null)
									this.ptoPercentHrExtraList = new ArrayList<PtoPercentHrExtra>();

								// Copies are added only while the class list is shorter than the
								// point's list. After the first point with percentages, the sizes
								// match and no more copies are added.
								if (ptoPercentHrExtraList.size() != pObj.getPtoPercentHrExtraList().size()) {
									this.ptoPercentHrExtraList.add(ptoPercentHrExtra.clone()); // Faz
																								// copia
																								// do
																								// percentual
																								// do
																								// hoario
																								// da
																								// hor
																								// extra
								}
							}
						}

						// The entity, its successor and every S/M point are reopened and get
						// display labels. Points that were closed are returned so the caller knows
						// what was reopened.
						if (pEntidade != null && (pObj.getIdent() == pEntidade.getIdent() || (pObj.getPtoPontoAnterior() != null && pObj.getPtoPontoAnterior().getIdent() == pEntidade.getIdent())) || (TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario()) || (TpCargaHorario.M.equals(pObj.getPtoHorario().getTpCargaHorario())))) {

							// Marca o ponto fechado como aberto e o devolve no retorno
							if (Decisao.N.equals(pObj.getFlPontoAberto())) {
								retLista.add(pObj);
								pObj.setFlPontoAberto(Decisao.S);
							}

							// Seta mascara
							sinalizaHr(pObj);
						}

						// processa o calculo
						if (ptoEscalaDiaPessoas == null) {
							calcEscalaDiaPessoa(pDtIni, pDtFim, genPessoa);
						}

						boolean calcula = true;

						// Points dated before admission or after dismissal are neither calculated
						// nor added to ids, though they are still saved.
						if (pEntidade != null && (pEntidade.getGenPessoa().getDtAdmissao() != null && pObj.getDtPonto().getTime() < pEntidade.getGenPessoa().getDtAdmissao().getTime() || pEntidade.getGenPessoa().getDtDemissao() != null && pObj.getDtPonto().getTime() > pEntidade.getGenPessoa().getDtDemissao().getTime())) {
							calcula = false;
						}

						if (calcula) {
							// Prepara entidades para processamento de BH
							// Calcula o dia atual (pObj) com o anterior (ptoPontoPessoaAnt) e o proximo (ptoPontoPessoaPost)
							PtoPontoPessoa ptoPontoPessoaPost = null;
							boolean flFinalizar = true;
							if (i < (pList.size() - 1)) {
								flFinalizar = false;
								// A following point is passed only when the current one has
								// flCalcular N. The last point in the list is flagged as the final
								// one.
								if (Decisao.N.equals(pObj.getFlCalcular()))
									ptoPontoPessoaPost = pList.get(i + 1);
							}
							
							ids.add(Long.valueOf(pObj.getIdent()));
							descDSR = calPontoNotCalculado(descDSR, pObj, ptoPontoPessoaAnt, pDtFim, ptoPontoPessoaPost, flFinalizar);
						}

						// Marca que o ponto da entidade ja foi calculado
						if (pEntidade != null && (pObj.getIdent() == pEntidade.getIdent() || (pObj.getPtoPontoAnterior() != null && pObj.getPtoPontoAnterior().getIdent() == pEntidade.getIdent()))) {
							flEntidadeCalculada = true;
						}
						// Set after the calculation so that the next point sees this one as its
						// previous day, including points skipped for admission or dismissal.
						ptoPontoPessoaAnt = pList.get(i);

						// Armazena os horarios para salvar
						if (lista == null) {
							lista = new ArrayList<PtoPontoPessoa>();
						}

						if (pEntidade != null) {
							// Carrega todos os dados para poder salvar o banco de
							// horas
							if (pObj.getIdent() == pEntidade.getIdent() && Decisao.S.equals(pEntidade.getPtoHorario().getFlBancoHoras()) && Decisao.S.equals(pEntidade.getPtoHorario().getFlLancamentoManualBH())) {
								pObj.setPtoExtratoBancoHoras(pEntidade.getPtoExtratoBancoHoras());
								pObj.setPtoHorariosMoveis(pEntidade.getPtoHorariosMoveis());
							}
						}
						
						lista.add(pObj);
					}
					// Encerra o calculo do horario
					if (flEntidadeCalculada && pEntidade != null) {
						if (pObj.getNrHrDsrTS() != null) {
							break; // DSR ja processado
						}
					}
				}

				// Salva a lista de pontos do colaborador
				if (lista != null) { // Se preenchidas, salva
					salvaLista(contexto, lista);
					for (PtoPontoPessoa ptoPontoPessoa2 : lista) {
						// Only points that were actually calculated get the pre-marked entries
						// applied, and only after the save.
						if (ids.contains(ptoPontoPessoa2.getIdent())) {
							marcacaoPreAssinalada2(ptoPontoPessoa2);
						}
					}

				}
				return retLista;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retLista;
	}

	/***
	 * Todos os campos sao processados para montar a model
	 */
	private void sinalizaHr(PtoPontoPessoa pObj) {
		// Label shows the date with the pt-BR abbreviated weekday. Closed points get the prefix
		// "** ".
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy E", new Locale("pt", "BR"));
		pObj.setTmpLabel(df.format(pObj.getDtPonto()));
		if (pObj.getFlPontoAberto().equals(Decisao.N)) {
			pObj.setTmpLabel("** " + pObj.getTmpLabel());
		}

		// Seta as mascaras
		pObj.setfHrEntrada1(auxSinalizaHr(pObj.getHrEntrada1(), pObj.getHrEntrada1Original(), pObj.getPtoJustificativaEntrada1(), pObj.getfHrEntrada1(), pObj.getPtoPontoAnterior()));
		pObj.setfHrSaida1(auxSinalizaHr(pObj.getHrSaida1(), pObj.getHrSaida1Original(), pObj.getPtoJustificativaSaida1(), pObj.getfHrSaida1(), pObj.getPtoPontoAnterior()));
		pObj.setfHrEntrada2(auxSinalizaHr(pObj.getHrEntrada2(), pObj.getHrEntrada2Original(), pObj.getPtoJustificativaEntrada2(), pObj.getfHrEntrada2(), pObj.getPtoPontoAnterior()));
		pObj.setfHrSaida2(auxSinalizaHr(pObj.getHrSaida2(), pObj.getHrSaida2Original(), pObj.getPtoJustificativaSaida2(), pObj.getfHrSaida2(), pObj.getPtoPontoAnterior()));
		pObj.setfHrEntrada3(auxSinalizaHr(pObj.getHrEntrada3(), pObj.getHrEntrada3Original(), pObj.getPtoJustificativaEntrada3(), pObj.getfHrEntrada3(), pObj.getPtoPontoAnterior()));
		pObj.setfHrSaida3(auxSinalizaHr(pObj.getHrSaida3(), pObj.getHrSaida3Original(), pObj.getPtoJustificativaSaida3(), pObj.getfHrSaida3(), pObj.getPtoPontoAnterior()));
	}

	/***
	 * nao imprime hora caso exista ponto anterior e o horario original tenha
	 * o padrao 22:22:22 ou 23:22:22
	 */
	private String auxSinalizaHr(Date hr, Date hrOriginal, PtoJustificativa ptoJustificativa, String fHr, PtoPontoPessoa ptoPontoAnterior) {
		// A point linked to a previous day whose original time is 22:22:22 or 23:22:22 shows no
		// time at all.
		if (ptoPontoAnterior != null && hrOriginal != null && (hrOriginal.getHours() == 22 || hrOriginal.getHours() == 23) && hrOriginal.getMinutes() == 22 && hrOriginal.getSeconds() == 22) {
			return null;
		}
		String tmp = " ";
		if (hr != null) {
			// A time that differs from the original, or has no original, gets the suffix "*",
			// meaning edited.
			if (hrOriginal == null || hr.compareTo(hrOriginal) != 0) {
				tmp += "*"; // Horário editado
			}
			return formatHora3(hr) + tmp;
		}
		return null;
	}

	/***
	 * Formata o horario como hora e minuto
	 */
	private String formatHora3(Date hr) {
		if (hr != null) {
			Date dt = new Date(hr.getTime());
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			return df.format(dt);
		}
		return "";
	}

	// Soma a duracao de cada par (inicio, fim) preenchido; pares incompletos contam 0. Ex: 10:20 18:30 18:30 20:00 = 09:40
	private long calNrHrIntervalo(Date[] dts) {
		long time = 0;
		for (int i = 0; i < dts.length; i += 2) {
			long auxTime = 0;
			if (dts[i] != null && dts[i + 1] != null) {
				auxTime = dts[i + 1].getTime();
				// An end before its start is taken as crossing midnight. Example: 22:00 to 02:00
				// gives 4h.
				if (dts[i + 1].getTime() < dts[i].getTime()) {
					auxTime += 24 * 60 * 60 * 1000; // 1 dia em milissegundos
				}
				auxTime -= dts[i].getTime();
			}
			time += auxTime;
		}
		return time;
	}

	// Verifica se existe ao menos um par (inicio, fim) preenchido.
	private boolean isIntervalo(Date[] dts) {
		boolean ret = false;
		for (int i = 0; i < dts.length; i += 2) {
			if (dts[i] != null && dts[i + 1] != null) {
				ret = true;
				break;
			}
		}
		return ret;
	}
}
