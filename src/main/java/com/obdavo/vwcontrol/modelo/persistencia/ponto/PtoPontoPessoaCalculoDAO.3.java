package com.obdavo.vwcontrol.modelo.persistencia.ponto;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriadoDia;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioMovel;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

	// Timezone onde o servidor está rodando (Utilizado para correção na criação de objetos data/hora)
	private long timeZone;

	// Tipo de hora extra da faixa, definido em retCodFeriadoExtraFaixaPos (0 a 3)
	private int extraPorFaixaPos = 0;


	// Ajusta os horários de entrada e saída que atravessam a meia-noite na jornada noturna
	private Date[] ajusteDivNoturno(Date hrEntrada, Date hrSaida, Date hrSaidaAnt, int tpDiaTrabalhoAnterior, int tpDiaTrabalho){

		Date[] dts = {hrEntrada, hrSaida};

		// Deve ser analisado se inicia antes da meia-noite, termina depois da meia-noite e o dia de entrada é anterior ao de saída
		if (dts[0] != null && dts[1] != null && (dts[0].getDate() + dts[1].getDate()) != 4 && tpDiaTrabalhoAnterior == 3) {
			// Identifica o dia de entrada e saída para que ao ser setado o dia dentro do mês, o dia possa ser retornado como está gravado no BD
			int diaEntrada = hrEntrada.getDate();
			int diaSaida = hrSaida.getDate();

			// The Date objects passed in are changed in place, so callers see these edits.
			dts[0].setDate(1);
			// With both on day 1 the compare below looks only at the time of day.
			dts[1].setDate(1);

			// An exit earlier than the entry means the shift crosses midnight; the entry moves to
			// 00:00 of day 2.
			if(dts[1].getTime() < dts[0].getTime()){
				dts[0].setDate(2);
				dts[0].setHours(0);
				dts[0].setMinutes(0);
				dts[0].setSeconds(0);
				dts[1].setDate(diaSaida);
			}
			else {
				if(hrSaidaAnt == null){
					// Without a previous exit the pair is dropped entirely.
					dts[0] = null;
					dts[1] = null;
				}
				else {
					dts[0].setDate(diaEntrada);
					dts[1].setDate(diaSaida);
				}
			}
		}

		// For type 3 a time on day 2 is dropped, and an exit on day 2 is cut to midnight only when
		// an entry remains.
		if (tpDiaTrabalho == 3) {
			if (dts[0] != null && dts[0].getDate() == 2) dts[0] = null;
			if (dts[1] != null && dts[1].getDate() == 2) {
				if (dts[0] != null) {
					dts[1].setHours(0);
					dts[1].setMinutes(0);
					dts[1].setSeconds(0);
				}
				else dts[1] = null;
			}
		}

		return dts;
	}


	// Retorna se a hora que esta sendo calculada é feriado pra gravar na tabela ponto pessoa hora de forma correta o campo de codfer
	private int retCodFeriadoExtraFaixaPos(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHSDia, int tpDiaTrabalho, PtoEscalaDiaPessoa escDPDia, int posicao) {
		int feriado = 0;
		// extraPorFaixaPos is reset on every call and read by callers after it returns, so the
		// call order matters.
		extraPorFaixaPos = 0;

		if (tpDiaTrabalho == 3) {
			// Return codes: 2 for type 3, 3 for a holiday, -1 for an optional day, 1 when holidays
			// exist but none match, 0 otherwise.
			feriado = 2;
			extraPorFaixaPos = 3;
		}
		else if (tpDiaTrabalho == 0) {
			if (ptoPontoPessoa.getGenPessoa().getGenFeriados() != null) {
				feriado = 1;

				for (GenFeriado genFeriado : ptoPontoPessoa.getGenPessoa().getGenFeriados()) {

					for (GenFeriadoDia genFeriadoDia : genFeriado.getGenFeriadoDias()) {


						// A fixed-date holiday matches by day and month in any year; otherwise the
						// exact stored time must match.
						if ( Decisao.S.equals(genFeriado.getFlDataFixa()) && (ptoPontoPessoa.getDtPonto().getDate() == genFeriadoDia.getDtFeriado().getDate() && ptoPontoPessoa.getDtPonto().getMonth() == genFeriadoDia.getDtFeriado().getMonth()) ||
								ptoPontoPessoa.getDtPonto().getTime() == genFeriadoDia.getDtFeriado().getTime() ) {

							if (Decisao.S.equals(genFeriadoDia.getFlDiaFacultativo())) feriado = -1;
							else feriado = 3;
							// The first matching holiday day wins; later entries are not looked
							// at.
							break;
						}
					}

					if (feriado == 3) {
						extraPorFaixaPos = 3;
						break;
					}
					else if (feriado == -1) break;
				}
			}
		}

		// Avalia a hora extra que deve ser gravada de acordo com o tipo e posição do dia de trabalho
		if (tpDiaTrabalho != 1 && tpDiaTrabalho != 5 && tpDiaTrabalho != 7) {

			// Se não for feriado
			if (feriado < 2 ) {

				// Position 6 or a DSR-calculating schedule marks type 2 extra hours before the
				// plain type 1 case.
				if (((ptoPontoPessoa.getTpDiaTrabalho() == 6 || ptoPontoPessoa.getTpDiaTrabalho() == 8) && escDPDia != null && Decisao.S.equals(escDPDia.getFlCalculaDsr())) ||
						posicao == 6 && (ptoPontoPessoa.getTpDiaTrabalho() < 5 || escDPDia != null && !escDPDia.isFlControlaDsr()) ) {
					extraPorFaixaPos = 2;
				}
				else if (ptoPontoPessoa.getTpDiaTrabalho() == 6 || ptoPontoPessoa.getTpDiaTrabalho() == 8 ||
						(ptoPontoPessoa.getTpDiaTrabalho() < 5 && (ptoHSDia.getHrEntrada1() == null && ptoHSDia.getHrEntrada2() == null && ptoHSDia.getHrEntrada3() == null && ptoHSDia.getHrEntrada4() == null && ptoHSDia.getHrEntrada5() == null &&
								ptoHSDia.getHrSaida1() == null && ptoHSDia.getHrSaida2() == null && ptoHSDia.getHrSaida3() == null && ptoHSDia.getHrSaida4() == null && ptoHSDia.getHrSaida5() == null) )
						) {

					extraPorFaixaPos = 1;
				}
			}
		}

		return feriado;
	}


	// Método para descontar da hora os milissegundos do horário móvel
	private Date auxCalcHrMovel(PtoHorarioMovel ptoHM, Date campoHr) {

		if (ptoHM != null && campoHr != null) {

			// somatório da hora menos o timezone e os milissegundos do horário móvel
			long nrCalctime = campoHr.getTime() - timeZone - (ptoHM.getNrMilDia() * -1L);

			// Only a positive result keeps the hour; it is shifted by the same amount without the
			// timezone, since campoHr still holds the offset.
			if (nrCalctime > 0) {
				campoHr.setTime(campoHr.getTime() - (ptoHM.getNrMilDia() * -1L));
				return campoHr;
			}
			else if (nrCalctime == 0) return null;
			else if (nrCalctime < -1){
				long nrTotal = campoHr.getTime() - timeZone;
				// Armazena a quantidade total de ms já utilizado
				ptoHM.setNrMilDia(nrTotal);
				return null;
			}

		}
		return campoHr;
	}


	// Método que retorna o lançamento de movimentação
	private PtoHorarioMovel getRegistroLancamentoHM(int tipoLcto, Collection<PtoHorarioMovel> listaLancamentos) {

		// Procura pelo lançamento do horário móvel
		for (PtoHorarioMovel ptoBM : listaLancamentos) if ( ptoBM.getTpOperacao() == tipoLcto ) {
			return ptoBM;
		}

		return null;
	}


	// Método para descontar da hora o débito do extrato do banco de horas
	private Date auxCalcHrExtrato(PtoExtratoBancoHora ptoExtrato, Date campoHr) {

		if (ptoExtrato != null && campoHr != null) {
			// somatório da hora menos o timezone e o débito do extrato
			long nrCalctime = campoHr.getTime() - timeZone - ptoExtrato.getHrDebito();

			if (nrCalctime > 0) {
				campoHr.setTime(campoHr.getTime() - ptoExtrato.getHrDebito());
				return campoHr;
			}
			// caso o débito do extrato seja maior que a hora, o débito passa a ser a hora e o campo de hora fica zero
			else if (nrCalctime < 0) ptoExtrato.setHrDebito(campoHr.getTime() - timeZone);
			// Reached only when the debit covers the whole hour; the field is always cleared then.
			campoHr = null;
		}

		return campoHr;
	}


	/**
	 * Método que retorna o registro para lançamento automático no banco de horas
	 *
	 * @param tipoLcto - Tipo de movimento para localizar
	 * @param listaLancamentos - collection dos lançamentos já existentes no banco de horas
	 *
	 * @return PtoExtratoBancoHora - Lançamento encontrado ou null
	 */
	private PtoExtratoBancoHora getRegistroLancamentoBHAutomatico(int tipoLcto, Collection<PtoExtratoBancoHora> listaLancamentos) {

		if (listaLancamentos != null) {
			// Procura pelo lançamento do tipo informado para Alterar ou Remover informação existente
			for (PtoExtratoBancoHora ptoBH : listaLancamentos) if (ptoBH.getTpOperacao() == tipoLcto) {
				return ptoBH;
			}
		}

		return null;
	}


	// Método que retorna o lançamento manual de movimentação
	private PtoExtratoBancoHora getRegistroLancamentoBH(int tipoLcto, Collection<PtoExtratoBancoHora> listaLancamentos) {

		if (listaLancamentos != null) {
			// Procura pelo lançamento manual do banco de horas
			for (PtoExtratoBancoHora ptoBH : listaLancamentos) if ( ptoBH.getTpOperacao() == tipoLcto && Decisao.S.equals(ptoBH.getFlLancamentoManual()) ) {
				return ptoBH;
			}
		}

		return null;
	}


	private ArrayList<PtoExtratoBancoHora> getListLctoBHPercent(PtoPercentHrExtra ptoPercentHrExtra, Collection<PtoExtratoBancoHora> listaLctoBH) {
		// Always returns a list, empty when nothing matches or the input is null.
		ArrayList<PtoExtratoBancoHora> listaRetorno = new ArrayList<PtoExtratoBancoHora>();

		if (listaLctoBH != null) {
			// Procura pelo lançamento do banco de horas relacionado ao percentual que necessita ser recalculado
			for (PtoExtratoBancoHora ptoExtrato : listaLctoBH) if ( ptoExtrato.getPtoPercentHrExtra() != null && ptoExtrato.getPtoPercentHrExtra().getIdent() == ptoPercentHrExtra.getIdent() &&
					Decisao.S.equals(ptoExtrato.getFlLancamentoManual()) ) {
				listaRetorno.add(ptoExtrato);
			}
		}

		return listaRetorno;
	}


	// Acerta saldo diário para mostrar hh:mm + ou - no saldo do dia
	private String timestampToHoras(long timestamp) {

		if (timestamp != 0) {
			String ret;
			// MiliSegundos/60000=MINUTOS ; MINUTOS/60=HORAS
			Double saldoAux1 = (double) timestamp/3600000;
			// The sign is removed here and added back as a prefix, so split and rounding work on a
			// positive value.
			if (timestamp < 0) saldoAux1 = saldoAux1*-1;
			String[] saldoAux2 = saldoAux1.toString().split("\\.");
			Long saldoAux3 = Math.round( (saldoAux1 - (new Double(saldoAux2[0])) )*60);
			// Minutes below 10 are padded to two digits.
			ret = ":"+(saldoAux3 > 9 ? "" : "0")+ saldoAux3;
			return (timestamp >= 0 ? "" : "-")+(saldoAux2[0].length() > 1 ? "" : "0")+saldoAux2[0] + ret;
		}
		else return ("00:00");
	}


	/**
	 * Método que calcula o débito do banco de horas
	 *
	 * @param ptoPontoPessoa - Ponto do dia que terá o horário lançado no banco de horas
	 * @param nrHrPontoPessoa - Hora calculada na entidade ponto pessoa
	 * @param tpOperacao - Tipo da operação de banco de horas
	 * @param flBancoHorasDebito - Indica se é para gerar débito no banco de horas o horário não marcado (falta)
	 * @param nrHrBH - Horas do banco de horas a ser utilizado
	 *
	 * @return java.util.Date - Hora do ponto pessoa, nula quando lançada como débito
	 */
	private Date calExtratoBancoHoraDebito(PtoPontoPessoa ptoPontoPessoa, Date nrHrPontoPessoa, int tpOperacao, Decisao flBancoHorasDebito, Long nrHrBH) {

		PtoExtratoBancoHora ptoExtratoBancoHoraAdd;

		// && binds tighter than ||, so a positive nrHrBH alone is enough to create or update the
		// entry.
		if (nrHrPontoPessoa != null && Decisao.S.equals(flBancoHorasDebito) || nrHrBH != null && nrHrBH > 0) {
			if (ptoPontoPessoa.getPtoExtratoBancoHoras() == null) {
				ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
			}

			// PtoBancoHoras a serem adicionadas
			ptoExtratoBancoHoraAdd = new PtoExtratoBancoHora();

			// Reuses an existing entry of the same operation type, so each type has at most one
			// entry per point day.
			for(PtoExtratoBancoHora ptoExtratoBancoHora : ptoPontoPessoa.getPtoExtratoBancoHoras()) {

				if (ptoExtratoBancoHora.getTpOperacao() == tpOperacao) {
					ptoExtratoBancoHoraAdd = ptoExtratoBancoHora;
					break;
				}
			}

			ptoExtratoBancoHoraAdd.setFlAtualizado(true);

			// Lança a hora do ponto como débito e zera o nrHora
			if (Decisao.S.equals(flBancoHorasDebito) && (nrHrBH == null || nrHrBH <= 0) ) {

				// getTimezoneOffset is in minutes, times 60000 turns it into milliseconds so the
				// debit is a duration.
				ptoExtratoBancoHoraAdd.setHrDebito(nrHrPontoPessoa.getTime() - nrHrPontoPessoa.getTimezoneOffset() * 60000);
				// Returned as null so the caller stops counting this hour as worked.
				nrHrPontoPessoa = null;
			}
			else {
				ptoExtratoBancoHoraAdd.setHrDebito(nrHrBH);
			}

			// Associa o PtoBancoHora, ponto relacionado e o campo nrHrDebito na entidade PtoPontoPessoa
			if (ptoExtratoBancoHoraAdd.getIdent() == 0L) {
				ptoExtratoBancoHoraAdd.setTpOperacao(tpOperacao);
				ptoExtratoBancoHoraAdd.setPtoPontoPessoa(ptoPontoPessoa);
				ptoExtratoBancoHoraAdd.setDtOperacao(ptoPontoPessoa.getDtPonto());
				ptoExtratoBancoHoraAdd.setGenPessoa(ptoPontoPessoa.getGenPessoa());

				ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoBancoHoraAdd);
			}
		}
		// Retira a atualização do lançamento automático se não for mais necessário
		else if (ptoPontoPessoa.getPtoExtratoBancoHoras() != null && ptoPontoPessoa.getPtoExtratoBancoHoras().size() > 0) {

			// Only the first automatic entry of this type is cleared; manual entries are kept
			// updated.
			for (PtoExtratoBancoHora ptoExtratoBancoHora : ptoPontoPessoa.getPtoExtratoBancoHoras()) {

				if (ptoExtratoBancoHora.getTpOperacao() == tpOperacao && !Decisao.S.equals(ptoExtratoBancoHora.getFlLancamentoManual())) {
					ptoExtratoBancoHora.setFlAtualizado(false);
					break;
				}
			}
		}

		return nrHrPontoPessoa;
	}

}
