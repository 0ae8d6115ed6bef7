/*
 * Builds fixed-width text export files of time-clock records for a date range and writes one file
 * per employer. movimentacaoMte loads the records through the DAO. For type "acjef" it first turns
 * each schedule into a numbered schedule line, then writes one type-3 line of computed hours per
 * record. For any other type it hands each punch to dadosHrBatida, which emits type-2 lines. A
 * header line is written whenever the employer ident changes, and gravaDadosNoArquivo then adds a
 * trailer, writes the buffer to disk and resets contReg, the running sequence number all three
 * methods read and advance.
 */
package com.obdavo.vwcontrol.modelo.rn.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoHorarioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaDAO;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class PtoPontoPessoaRN {

	/**
	 * Hibernate session handed to each DAO created inside movimentacaoMte.
	 */
	private Session session;
	/**
	 * Sequence number written as the first 9-digit field of every line; set to 0 at the start of a
	 * run and again after each file is written, so each file numbers its lines from 000000000.
	 */
	private int contReg;
	
	public PtoPontoPessoaRN(Session session){
		this.session = session;
	}

	/**
	 * Returns a message naming the output directory when anything was written, "NENHUM REGISTRO
	 * ENCONTRADO" when no line was buffered, and "" when a file write fails or any exception is
	 * thrown; nrMnDesconsideracao is compared in dadosHrBatida with a difference of getTime
	 * values, so it is taken in that unit.
	 */
	public String movimentacaoMte(ContextoAplicacao contexto, PtoPontoPessoa pEntidade, String tp, long nrMnDesconsideracao){
		try {
			PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(session);
			PtoHorarioDAO daoHorario = new PtoHorarioDAO(session);
			// Schedule ordinal, used to number the schedule lines and reused later to find a
			// record's schedule number.
			int j = 1;
			List<String> strHorarios = new ArrayList<String>();
			SimpleDateFormat hrFormat = new SimpleDateFormat("HHmm");
			List<PtoHorario> ptoHorarios = new ArrayList<PtoHorario>();
			String linhaHorario;
			this.contReg = 0;
			long idEmp = 0;
			StringBuilder dados = new StringBuilder();
			SimpleDateFormat dtFormat = new SimpleDateFormat("ddMMyyyy");
			if (tp.equals("acjef")) {
				// Schedules are listed ordered by ident so that position j here matches the
				// position found by the lookup loop further down.
				ptoHorarios = daoHorario.lista(null, 0, true, 0, true, null, "order by obj.ident ");
				for(PtoHorario horario : ptoHorarios) {
					// Leading "2" plus a 4-digit ordinal, so the third schedule starts "20003";
					// the sequence prefix is added later, once per employer header.
					linhaHorario = "2" + this.complStr(String.valueOf(j), 4, "0", true);
					PtoHorarioSemana[] ptoHorarioSemanas = horario.getPtoHorarioSemanas().toArray(new PtoHorarioSemana[horario.getPtoHorarioSemanas().size()]);
					// Only the first element of the week-schedule collection, in its iteration
					// order, supplies the times.
					PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[0];
					// Times follow as HHmm in the order entry1, exit1, entry2, exit2; with exit1
					// but no entry2, eight zeros fill the break, so 08:00 to 17:00 becomes
					// "0800000000001700".
					if (ptoHorarioSemana.getHrEntrada1() != null) {
						linhaHorario += hrFormat.format(ptoHorarioSemana.getHrEntrada1());
						if (ptoHorarioSemana.getHrSaida1() != null && ptoHorarioSemana.getHrEntrada2() != null) {
							linhaHorario += hrFormat.format(ptoHorarioSemana.getHrSaida1()) + hrFormat.format(ptoHorarioSemana.getHrEntrada2());
							if (ptoHorarioSemana.getHrSaida2() != null) {
								linhaHorario += hrFormat.format(ptoHorarioSemana.getHrSaida2());
							}
						}
						else if (ptoHorarioSemana.getHrSaida1() != null) {
							linhaHorario += "00000000" + hrFormat.format(ptoHorarioSemana.getHrSaida1());
						}
					}
					// Kept without a sequence number so the same text can be repeated under every
					// employer header.
					strHorarios.add(linhaHorario + "\n");
					j++;
				}
			}
			// A new file starts whenever a record's employer ident differs from the previous one,
			// so records of one employer must come together to share a file.
			List<PtoPontoPessoa> ptoPontoPessoas = dao.buscarPontosGeracaoArquivosMTE(pEntidade, tp);
			for(PtoPontoPessoa pontoPessoa : ptoPontoPessoas) {
				// Type "afdt" takes every record; other types take only records whose calculation
				// flag is S.
				if (tp.equals("afdt") || pontoPessoa.getFlCalcular().equals(Decisao.S)) {
					// idEmp starts at 0, so the first record with an employer always opens a
					// header; a record whose person has no employer goes into the current buffer
					// with no header.
					if (pontoPessoa.getGenPessoa().getGenEmpresa() != null && pontoPessoa.getGenPessoa().getGenEmpresa().getIdent() != idEmp) {
						if (dados.length() > 0) {
							// The previous employer's buffer is flushed before the new header; a
							// failed write stops the whole run with "".
							if (!gravaDadosNoArquivo(dados, idEmp, tp, contexto, dtFormat)) {
								return "";
							}
							dados = new StringBuilder();
						}
						// Header: sequence, "11", CNPJ as 14 left-zero-padded digits, CEI as 12,
						// company name right-padded to 150, period start and end, then the current
						// date and time.
						dados.append(
								this.complStr(String.valueOf(this.contReg), 9, "0", true) +
										"11" +
										this.complStr(pontoPessoa.getGenPessoa().getGenEmpresa().getNrCnpj(), 14, "0", true) +
										this.complStr(pontoPessoa.getGenPessoa().getGenEmpresa().getNrCei(), 12, "0", true) +
										this.complStr(pontoPessoa.getGenPessoa().getGenEmpresa().getDsRazaoSocial(), 150, " ", false) +
										dtFormat.format(pEntidade.getDtIni()) +
										dtFormat.format(pEntidade.getDtFim()) +
										dtFormat.format(new Date()) +
										hrFormat.format(new Date()) +
										"\n"
								);
						idEmp = pontoPessoa.getGenPessoa().getGenEmpresa().getIdent();
						this.contReg++;

						// Every schedule line is repeated under each header, each with its own
						// sequence number.
						if (tp.equals("acjef")) {
							for(String horario : strHorarios) {
								dados.append(this.complStr(String.valueOf(this.contReg), 9, "0", true) + horario);
								contReg++;
							}
						}

					}

					// Type-3 line: sequence, "3", then the PIS number as 12 left-zero-padded
					// digits.
					if (tp.equals("acjef")) {
						dados.append(this.complStr(String.valueOf(this.contReg), 9, "0", true) + "3" +
								this.complStr(String.valueOf(pontoPessoa.getGenPessoa().getNrPisPasep()), 12, "0", true)
								);
						Date hrEntrada = null;
						// With a previous-day record, its date is used, and its entry time is
						// taken from the slot where this record has its first non-null entry.
						if (pontoPessoa.getPtoPontoAnterior() != null) {
							dados.append(dtFormat.format(pontoPessoa.getPtoPontoAnterior().getDtPonto()));
							if (pontoPessoa.getHrEntrada1() != null) {
								hrEntrada = pontoPessoa.getPtoPontoAnterior().getHrEntrada1();
							}
							else if (pontoPessoa.getHrEntrada2() != null) {
								hrEntrada = pontoPessoa.getPtoPontoAnterior().getHrEntrada2();
							}
							else if (pontoPessoa.getHrEntrada3() != null) {
								hrEntrada = pontoPessoa.getPtoPontoAnterior().getHrEntrada3();
							}
							else if (pontoPessoa.getHrEntrada4() != null) {
								hrEntrada = pontoPessoa.getPtoPontoAnterior().getHrEntrada4();
							}
							else if (pontoPessoa.getHrEntrada5() != null) {
								hrEntrada = pontoPessoa.getPtoPontoAnterior().getHrEntrada5();
							}
						}
						else {
							dados.append(dtFormat.format(pontoPessoa.getDtPonto()));
						}
						// Without a previous-day record, or if that slot was empty there, the
						// first non-null entry of this record is used.
						if (hrEntrada == null) {
							if (pontoPessoa.getHrEntrada1() != null) {
								hrEntrada = pontoPessoa.getHrEntrada1();
							}
							else if (pontoPessoa.getHrEntrada2() != null) {
								hrEntrada = pontoPessoa.getHrEntrada2();
							}
							else if (pontoPessoa.getHrEntrada3() != null) {
								hrEntrada = pontoPessoa.getHrEntrada3();
							}
							else if (pontoPessoa.getHrEntrada4() != null) {
								hrEntrada = pontoPessoa.getHrEntrada4();
							}
							else if (pontoPessoa.getHrEntrada5() != null) {
								hrEntrada = pontoPessoa.getHrEntrada5();
							}
						}
						if (hrEntrada != null) {
							dados.append(hrFormat.format(hrEntrada));
						}
						else {
							dados.append("0000");
						}
						j = 1;
						// Appends the schedule's 1-based position in the list; if no schedule
						// matches, nothing is appended here.
						for(PtoHorario horario : ptoHorarios) {
							if (horario.getIdent() == pontoPessoa.getPtoHorario().getIdent()) {
								dados.append(this.complStr(String.valueOf(j), 4, "0", true));
								break;
							}
							j++;
						}

						// Times of day are stored as Dates on the epoch day, and timeZone is the
						// size of the local offset in milliseconds: at UTC-3 getTimezoneOffset
						// gives 180 and the local year is 69, so timeZone = 10,800,000; in a zone
						// ahead of UTC the offset is negative and the -60 factor makes timeZone
						// positive too.
						Date dt = new Date(0L);
						long timeZone;
						if (dt.getYear() < 70) {
							timeZone = dt.getTimezoneOffset() * 60 * 1000;
						}
						else {
							timeZone = dt.getTimezoneOffset() * -60 * 1000;
						}
						// Debits and credits of the bank-hour entries are summed separately, with
						// null values counted as zero.
						long dedito = 0, credito = 0;
						if (pontoPessoa.getPtoExtratoBancoHoras() != null && pontoPessoa.getPtoExtratoBancoHoras().size() > 0) {
							for (PtoExtratoBancoHora ptoExtratoBancoHora : pontoPessoa.getPtoExtratoBancoHoras()) {
								dedito += ptoExtratoBancoHora.getHrDebito() != null ? ptoExtratoBancoHora.getHrDebito().longValue() : 0;
								credito += ptoExtratoBancoHora.getHrCredito() != null ? ptoExtratoBancoHora.getHrCredito().longValue() : 0;
							}
						}
						long bancoHrsNumber = 0;
						String bancoHrsStr = "";
						// Balance field: "1" plus HHmm when credit is larger, "2" plus HHmm when
						// debit is larger, "00000" when equal; at UTC-3, credit 5,400,000 and
						// debit 1,800,000 give 3,600,000, formatted from Date(14,400,000) as
						// "10100".
						if (credito > dedito) {
							bancoHrsNumber = credito - dedito;
							bancoHrsStr = "1";
							bancoHrsStr += hrFormat.format(new Date(bancoHrsNumber + timeZone));
						}
						else if (credito < dedito) {
							bancoHrsNumber = dedito - credito;
							bancoHrsStr = "2";
							bancoHrsStr += hrFormat.format(new Date(bancoHrsNumber + timeZone));
						}
						else {
							bancoHrsStr = "00000";
						}

						// Worked time minus extra time, as durations; at UTC-3, worked 09:00
						// (getTime 43,200,000) minus extras 01:00 (14,400,000 - 10,800,000 =
						// 3,600,000) leaves 39,600,000, formatted "0800".
						if (pontoPessoa.getNrHrTrabalhadaTS() != null) {
							long nrHrTrabalhada = pontoPessoa.getNrHrTrabalhadaTS().getTime();
							if (pontoPessoa.getNrHrExtrasTS() != null) {
								nrHrTrabalhada -= pontoPessoa.getNrHrExtrasTS().getTime() - timeZone;
							}
							// Night extras are subtracted only when the schedule separates night
							// hours, and the "2" value wins over the plain one.
							if (Decisao.S.equals(pontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
								if (pontoPessoa.getNrHrExtrasNoturno2() != null) {
									nrHrTrabalhada -= pontoPessoa.getNrHrExtrasNoturno2().getTime() - timeZone;
								}
								else if (pontoPessoa.getNrHrExtrasNoturno() != null) {
									nrHrTrabalhada -= pontoPessoa.getNrHrExtrasNoturno().getTime() - timeZone;
								}
							}
							if (pontoPessoa.getNrHrAdicionalNoturno2TS() != null) {
								nrHrTrabalhada -= pontoPessoa.getNrHrAdicionalNoturno2TS().getTime() - timeZone;
							}
							else if (pontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
								nrHrTrabalhada -= pontoPessoa.getNrHrAdicionalNoturnoTS().getTime() - timeZone;
							}
							dados.append(hrFormat.format(new Date(nrHrTrabalhada)));
						}
						else {
							dados.append("0000");
						}
						// Night additional minus night extras, with extras left at 0 when the
						// schedule separates night hours; equal values give "0000", and additional
						// 2h with no extras gives Date(7,200,000 + timeZone), formatted "0200".
						if (pontoPessoa.getNrHrAdicionalNoturnoTS() != null || pontoPessoa.getNrHrAdicionalNoturno2TS() != null) {
							long nrHrAdicionalNoturno = pontoPessoa.getNrHrAdicionalNoturno2TS() != null ? pontoPessoa.getNrHrAdicionalNoturno2TS().getTime() : pontoPessoa.getNrHrAdicionalNoturnoTS().getTime();
							nrHrAdicionalNoturno -= timeZone;
							long nrHrExtrasNoturno = 0;
							if (!Decisao.S.equals(pontoPessoa.getPtoHorario().getFlSepararNoturnos()) && (pontoPessoa.getNrHrExtrasNoturno() != null || pontoPessoa.getNrHrExtrasNoturno2() != null)) {
								nrHrExtrasNoturno = pontoPessoa.getNrHrExtrasNoturno2() != null ? pontoPessoa.getNrHrExtrasNoturno2().getTime() : pontoPessoa.getNrHrExtrasNoturno().getTime();
								nrHrExtrasNoturno -= timeZone;
							}
							if (nrHrAdicionalNoturno == nrHrExtrasNoturno) {
								dados.append("0000");
							}
							else {
								dados.append(hrFormat.format(new Date(nrHrAdicionalNoturno - nrHrExtrasNoturno + timeZone)));
							}
						}
						else {
							dados.append("0000");
						}
						// Extras come out in the iteration order of the record's collection and
						// fill the slots in that order.
						PtoPontoPessoaExtra[] ptoPontoPessoaExtras = null;
						if (pontoPessoa.getPtoPontoPessoaExtras() != null && pontoPessoa.getPtoPontoPessoaExtras().size() > 0) {
							ptoPontoPessoaExtras = pontoPessoa.getPtoPontoPessoaExtras().toArray(new PtoPontoPessoaExtra[pontoPessoa.getPtoPontoPessoaExtras().size()]);
						}

						// Exactly four slots of 9 characters: HHmm, two integer and two fraction
						// digits of the percentage, then D or N; an unused slot is "00000000 ".
						// Index i walks the extras and slot walks the output positions.
						for(int i = 0, slot = 0; slot < 4; i++, slot++) {
							if (ptoPontoPessoaExtras != null && i < ptoPontoPessoaExtras.length) {
								if (ptoPontoPessoaExtras[i].getNrHrExtraExecutadaTS() != null) {
									// The percentage is divided by ten and split at the dot: 500.0
									// gives 50.0, so the slot gets "50" and "0" right-padded to
									// "00", making "5000".
									String[] vlPercentualHrExtraD = String.valueOf(ptoPontoPessoaExtras[i].getPtoPercentHrExtra().getVlPercentualHrExtraD().doubleValue()/10.0).split("\\.");
									boolean adicionouHExtraNormais = false;
									// The daytime part, executed time minus the night amount, is
									// written only when executed exceeds night plus timeZone; at
									// UTC-3, executed 02:00 (18,000,000) with night 3,600,000
									// gives Date(14,400,000), written "0100" then "5000D".
									if (ptoPontoPessoaExtras[i].getNrHrExtraExecutadaTS().getTime() > ptoPontoPessoaExtras[i].getNrTimestampNoturno() + timeZone) {
										dados.append(hrFormat.format(new Date(ptoPontoPessoaExtras[i].getNrHrExtraExecutadaTS().getTime() - ptoPontoPessoaExtras[i].getNrTimestampNoturno())) +
												this.complStr(String.valueOf(vlPercentualHrExtraD[0]), 2, "0", true) +
												this.complStr(String.valueOf(vlPercentualHrExtraD[1]), 2, "0", false) + "D"
												);
										adicionouHExtraNormais = true;
									}
									// A night portion takes the next slot, and slot++ skips it, so it
									// is only written while one slot is still left (slot < 3). If no
									// daytime part was written first, a blank slot keeps the night
									// part in the second position.
									if (ptoPontoPessoaExtras[i].getNrTimestampNoturno() > 0 && slot < 3) {
										// With a night equivalence, the night amount is scaled by
										// one hour over (two hours minus the equivalence):
										// equivalence 52:30 is 3,150,000, the divisor is
										// 4,050,000, and a night amount of 3,600,000 becomes
										// 3,200,000, written "0053".
										long calRetro = timeZone;
										if (pontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
											calRetro += (ptoPontoPessoaExtras[i].getNrTimestampNoturno() * 60 * 60 * 1000) / ((7200000) - (pontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone));
										}
										else {
											// Without an equivalence, the night amount is written
											// unscaled.
											calRetro += ptoPontoPessoaExtras[i].getNrTimestampNoturno();
										}
										if (!adicionouHExtraNormais) {
											dados.append("00000000 ");
										}
										dados.append(hrFormat.format(new Date(calRetro)) +
												this.complStr(String.valueOf(vlPercentualHrExtraD[0]), 2, "0", true) +
												this.complStr(String.valueOf(vlPercentualHrExtraD[1]), 2, "0", false) + "N"
												);
										slot++;
									}
								}
								else {
									// An extra with no executed time still uses up its slot with a
									// blank.
									dados.append("00000000 ");
								}
							}
							else {
								dados.append("00000000 ");
							}
						}

						// Absence, late arrival and early leave are each turned into a duration
						// and summed; 30 min plus 15 min gives 2,700,000, written "0045".
						long descontos = 0;
						if (pontoPessoa.getNrHrFaltaTS() != null) {
							descontos += pontoPessoa.getNrHrFaltaTS().getTime() - timeZone;
						}
						if (pontoPessoa.getNrHrAtraso() != null) {
							descontos += pontoPessoa.getNrHrAtraso().getTime() - timeZone;
						}
						if (pontoPessoa.getNrHrSaidaAntecipada() != null) {
							descontos += pontoPessoa.getNrHrSaidaAntecipada().getTime() - timeZone;
						}
						if (descontos > 0) {
							dt = new Date(descontos + timeZone);
							dados.append(hrFormat.format(dt));
						}
						else {
							dados.append("0000");
						}
						// The bank balance closes the type-3 line.
						dados.append(bancoHrsStr + "\n");
						contReg++;
					}
					else {
						// For non-"acjef" types, each of the five entry/exit pairs goes through
						// dadosHrBatida; each exit call also gets its paired entry, so an exit
						// that is missing but has an entry still gets a line.
						List<PtoPontoDesconsiderado> desconsiderados = pontoPessoa.getPtoPontoDesconsiderado();
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original(), pontoPessoa.getPtoJustificativaEntrada1(), "E", "01", desconsiderados, null, nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						// A pre-assigned exit1 or entry2 replaces the recorded punch and is passed
						// with no original time, justification or ignored list, so it comes out as
						// a "P" line.
						if (pontoPessoa.getPtoMarcacaoPreAssinalada() != null && pontoPessoa.getPtoMarcacaoPreAssinalada().getHrSaida1() != null) {
							dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getPtoMarcacaoPreAssinalada().getHrSaida1(), null, null, "S", "01", null, null, 0, null));
						}
						else {
							dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrSaida1(), pontoPessoa.getHrSaida1Original(), pontoPessoa.getPtoJustificativaSaida1(), "S", "01", desconsiderados, pontoPessoa.getHrEntrada1(), nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						}
						if (pontoPessoa.getPtoMarcacaoPreAssinalada() != null && pontoPessoa.getPtoMarcacaoPreAssinalada().getHrEntrada2() != null) {
							dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getPtoMarcacaoPreAssinalada().getHrEntrada2(), null, null, "E", "02", null, null, 0, null));
						}
						else {
							dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrEntrada2(), pontoPessoa.getHrEntrada2Original(), pontoPessoa.getPtoJustificativaEntrada2(), "E", "02", desconsiderados, null, nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						}
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrSaida2(), pontoPessoa.getHrSaida2Original(), pontoPessoa.getPtoJustificativaSaida2(), "S", "02", desconsiderados, pontoPessoa.getHrEntrada2(), nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrEntrada3(), pontoPessoa.getHrEntrada3Original(), pontoPessoa.getPtoJustificativaEntrada3(), "E", "03", desconsiderados, null, nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrSaida3(), pontoPessoa.getHrSaida3Original(), pontoPessoa.getPtoJustificativaSaida3(), "S", "03", desconsiderados, pontoPessoa.getHrEntrada3(), nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrEntrada4(), pontoPessoa.getHrEntrada4Original(), pontoPessoa.getPtoJustificativaEntrada4(), "E", "04", desconsiderados, null, nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrSaida4(), pontoPessoa.getHrSaida4Original(), pontoPessoa.getPtoJustificativaSaida4(), "S", "04", desconsiderados, pontoPessoa.getHrEntrada4(), nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrEntrada5(), pontoPessoa.getHrEntrada5Original(), pontoPessoa.getPtoJustificativaEntrada5(), "E", "05", desconsiderados, null, nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
						dados.append(this.dadosHrBatida(pontoPessoa, pontoPessoa.getHrSaida5(), pontoPessoa.getHrSaida5Original(), pontoPessoa.getPtoJustificativaSaida5(), "S", "05", desconsiderados, pontoPessoa.getHrEntrada5(), nrMnDesconsideracao, pontoPessoa.getPtoJustificativaDia()));
					}
				}
			}

			// Flushes the last employer's buffer; the message below picks its directory the same
			// way gravaDadosNoArquivo does.
			if (dados.length() > 0) {
				if (!gravaDadosNoArquivo(dados, idEmp, tp, contexto, dtFormat)) {
					return "";
				}
				ImplFacade facade = new ImplFacade(contexto);
				AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
				String dir = "";
				if (admParametroPonto == null || admParametroPonto.getDsLocalArquivoAFD() == null || admParametroPonto.getDsLocalArquivoAFD().length() <= 0) {
					dir = System.getProperty("user.home")+"/vwcontrol/";
				}
				else {
					dir = admParametroPonto.getDsLocalArquivoAFD();
				}
				return "Arquivo(s) salvo(s) em "+dir+tp;
			}
			// Reached only when no line was buffered at all, so no file is written.
			return "NENHUM REGISTRO ENCONTRADO";
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Appends the trailer, picks the directory from the point parameters or falls back to the
	 * user's home, creates the directory and its tp subfolder, and writes the buffer to
	 * TP_yyyy-MM-dd-HH_mm_ss_<idEmpresa>_.txt; returns false on any exception.
	 */
	private boolean gravaDadosNoArquivo(StringBuilder dados, long idEmpresa, String tp, ContextoAplicacao contexto, SimpleDateFormat dtFormat) {
		try {
			// The trailer is the sequence plus "9", with no line break after it.
			dados.append(this.complStr(String.valueOf(this.contReg), 9, "0", true) + "9");
			ImplFacade facade = new ImplFacade(contexto);
			AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
			String dir = "";
			// The directory and tp are joined with no separator, which is why the fallback path
			// ends with "/".
			if (admParametroPonto == null || admParametroPonto.getDsLocalArquivoAFD() == null || admParametroPonto.getDsLocalArquivoAFD().length() <= 0) {
				dir = System.getProperty("user.home")+"/vwcontrol/";
			}
			else {
				dir = admParametroPonto.getDsLocalArquivoAFD();
			}
			File file = new File(dir);
			if (!file.exists() && !file.isDirectory()) file.mkdirs();
			file = new File(dir+tp);
			if (!file.exists() && !file.isDirectory()) file.mkdirs();
			// Reassigns only the local parameter, so the caller's ddMMyyyy formatter is left
			// unchanged.
			dtFormat = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss");
			String nmArquivo = dir + tp +
					"/" + tp.toUpperCase() + "_" +
					dtFormat.format(new Date()) +
					"_" + idEmpresa +
					"_.txt";
			// FileWriter writes with the platform default charset.
			FileWriter fw = new FileWriter(nmArquivo);
			fw.write(dados.toString());
			fw.close();
			// Resetting here makes the next employer's header start again at 000000000.
			this.contReg = 0;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns zero or more type-2 lines for one punch: the punch line itself, then one "D00O" line
	 * for each ignored punch close after its original time; each line written advances contReg.
	 */
	private String dadosHrBatida(PtoPontoPessoa ptoPontoPessoa, Date hrBatida, Date hrBatidaOriginal, PtoJustificativa ptoJustificativa, String tpMarcacao, String seq, List<PtoPontoDesconsiderado> desconsiderados, Date entrada, long nrMnDesconsideracao, PtoJustificativa ptoJustificativaDia) {
		//Em ponto com dia anterior, batida alterada cujo horário original é 22:22:22 não é exportada
		if (ptoPontoPessoa.getPtoPontoAnterior() != null && hrBatida != null && hrBatidaOriginal != null && hrBatida.getTime() != hrBatidaOriginal.getTime() && hrBatidaOriginal.getHours() == 22 && hrBatidaOriginal.getMinutes() == 22 && hrBatidaOriginal.getSeconds() == 22) {
			return "";
		}

		// A day-level justification takes priority over the punch's own.
		String justificativa = null;
		if (ptoJustificativaDia != null) {
			justificativa = ptoJustificativaDia.getDsJustificativa();
		}
		else if (ptoJustificativa != null) {
			justificativa = ptoJustificativa.getDsJustificativa();
		}
		String ret = "";
		SimpleDateFormat hrFormat = new SimpleDateFormat("HHmm");
		SimpleDateFormat dtFormat = new SimpleDateFormat("ddMMyyyy");
		// A line is written when the punch exists or, for an exit, when its paired entry exists;
		// the fields are sequence, "2", date, HHmm or four spaces, PIS, REP serial, E/S and the
		// pair number.
		if (hrBatida != null || entrada != null) {
			ret = this.complStr(String.valueOf(this.contReg), 9, "0", true) +
					"2" +
					dtFormat.format(ptoPontoPessoa.getDtPonto()) +
					(hrBatida != null ? hrFormat.format(hrBatida) : "    ") +
					this.complStr(String.valueOf(ptoPontoPessoa.getGenPessoa().getNrPisPasep()), 12, "0", true) +
					this.complStr(ptoPontoPessoa.getNrSerialREP(), 17, "0", true) +
					tpMarcacao +
					seq;

			// A missing punch is marked "I", with the justification or the fixed text padded to
			// 100 characters.
			if (hrBatida == null) {
				if (justificativa != null && justificativa.length() > 0) {
					ret += "I" +
							this.complStr(justificativa, 100, " ", false) +
							"\n";
				}
				else {
					ret += "I" +
							this.complStr("Marcação não realizada!", 100, " ", false) +
							"\n";
				}
			}
			else {
				// An unchanged punch is "O"; a changed punch, or one with no original, is "P"
				// without a justification and "I" with one.
				if (hrBatidaOriginal != null && hrBatida.getTime() == hrBatidaOriginal.getTime()) {
					ret += "O" +
							this.complStr("", 100, " ", false) +
							"\n";
				}
				else {
					if (justificativa == null) {
						ret += "P" +
								this.complStr("", 100, " ", false) +
								"\n";
					}
					else {
						ret += "I" +
								this.complStr(justificativa, 100, " ", false) +
								"\n";
					}
				}
			}
			this.contReg++;
		}

		// The original time is moved onto 1970-01-01 in the local zone, and each ignored time
		// later than it by at most nrMnDesconsideracao gets a line: original 08:00 and ignored
		// 08:02 differ by 120,000, so a limit of at least 120,000 includes it.
		if (hrBatidaOriginal != null && desconsiderados != null && desconsiderados.size() > 0) {
			Date hrPonto = new Date(70, 0, 1, hrBatidaOriginal.getHours(), hrBatidaOriginal.getMinutes(), hrBatidaOriginal.getSeconds());
			for (PtoPontoDesconsiderado ptoPontoDesconsiderado : desconsiderados) {
				if (ptoPontoDesconsiderado.getHrDesconsiderado().getTime() > hrPonto.getTime() && ptoPontoDesconsiderado.getHrDesconsiderado().getTime() - hrPonto.getTime() <= nrMnDesconsideracao) {
					ret += this.complStr(String.valueOf(this.contReg), 9, "0", true) +
							"2" +
							dtFormat.format(ptoPontoPessoa.getDtPonto()) +
							hrFormat.format(ptoPontoDesconsiderado.getHrDesconsiderado()) +
							this.complStr(String.valueOf(ptoPontoPessoa.getGenPessoa().getNrPisPasep()), 12, "0", true) +
							this.complStr(ptoPontoPessoa.getNrSerialREP(), 17, "0", true) +
							"D00O" +
							this.complStr("Desconsiderado por semelhança/proximidade de horários ou por excesso de marcações!", 100, " ", false) +
							"\n";
					this.contReg++;
				}
			}
		}
		return ret;
	}

	/**
	 * Turns null into "", cuts to tam characters, then pads with caracter on the left when pos is
	 * true and on the right otherwise: ("7", 4, "0", true) gives "0007", and ("ab", 4, " ", false)
	 * gives "ab  ".
	 */
	private String complStr(String paraCompl, int tam, String caracter, boolean pos){
		if (paraCompl == null)
			paraCompl = "";
		if (paraCompl.length() > tam)
			paraCompl = paraCompl.substring(0, tam);
		while(paraCompl.length()<tam)
			if (pos)
				paraCompl = caracter + paraCompl;
			else
				paraCompl = paraCompl + caracter;
		return paraCompl;
	}

}
