package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoCompensacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoCompensacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaFechamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenUsuarioDAO;
import java.util.Date;
import java.util.List;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {
	/**
	 * Recomputes the monthly hour-bank closing of one person for the closing period containing
	 * dtFim, whose bounds come from the configured closing day.
	 */
	public void processarBancoHorasMensal(ContextoAplicacao contexto,
			List<PtoPontoPessoa> lista, GenPessoa genPessoa, Date dtIni,
			Date dtFim, List<PtoPercentHrExtra> list, Decisao flPontoAberto,
			AdmParametroPonto admParametro) {

		Date periodoIniAtual = VwControlUtils.getDataInicioFechamentoMesAtualBH2(
				admParametro.getNrDiaFechamentoBH(), dtFim);
		Date periodoFimAtual = VwControlUtils.getDataFimMesAtualFechamentoBH(
				admParametro.getNrDiaFechamentoBH(), dtFim);
		Date periodoMesAnterior = VwControlUtils.retrocederUmMes(dtFim);
		Date periodoIniAnterior = VwControlUtils
				.getDataInicioFechamentoMesAtualBH2(
						admParametro.getNrDiaFechamentoBH(), periodoMesAnterior);
		Date periodoFimAnterior = VwControlUtils
				.getDataFimMesAtualFechamentoBH(
						admParametro.getNrDiaFechamentoBH(), periodoMesAnterior);
		boolean periodoInicio = false;
		boolean primeiroMes = false;
		if (admParametro.getDtInicioFechamento() != null) {
			// Only month and year are compared, via the deprecated Date getters, so any day within
			// the matching month qualifies.
			periodoInicio = (periodoFimAtual.getMonth() == admParametro
					.getDtInicioFechamento().getMonth())
					&& (periodoFimAtual.getYear() == admParametro
							.getDtInicioFechamento().getYear());
		}
		if (genPessoa.getDtAdmissao() != null) {
			primeiroMes = (periodoFimAtual.getMonth() == genPessoa
					.getDtAdmissao().getMonth())
					&& (periodoFimAtual.getYear() == genPessoa.getDtAdmissao()
							.getYear());
		}
		

		// The month is processed only if the previous period was closed, the current period is the
		// configured first closing month, or it is the person's admission month. Otherwise nothing
		// is changed.
		if ((verificaFechamentoMensalPeriodoAnterior(periodoIniAnterior,
				periodoFimAnterior, genPessoa) || periodoInicio || primeiroMes)) {
			PtoExtratoBancoHoraDAO ptoExtratoDAO = new PtoExtratoBancoHoraDAO(
					this.getSession());
			PtoBancoCompensacaoDAO compensacaoDAO = new PtoBancoCompensacaoDAO(
					this.getSession());
			PtoExtratoCompensacaoDAO extratoCompDAO = new PtoExtratoCompensacaoDAO(
					this.getSession());
			PtoPessoaFechamentoDAO ptoPFDAO = new PtoPessoaFechamentoDAO(
					this.getSession());
			
			PtoBancoCompensacao ptoCompensacao = null, ptoCompensacao2 = null;
			PtoExtratoCompensacao ptoExtratoCompensacao = null, ptoExtratoCompensacao2 = null;
			PtoExtratoBancoHora ptoExtratoBHCompensacao = null, ptoExtratoBHCompensacao2 = null;
			// This makes reprocessing idempotent: the closing entries, compensation entries and
			// closing record of the current period are deleted before being recreated.
			List<PtoExtratoBancoHora> extratoFechamento = ptoExtratoDAO
					.recuperaFechamentoMensalPeriodo(periodoIniAtual,
							periodoFimAtual, genPessoa);
			if (extratoFechamento != null && !extratoFechamento.isEmpty()) {
				for (PtoExtratoBancoHora ptoExtrato : extratoFechamento) {
					ptoExtratoDAO.remove(ptoExtrato);
				}
			}

			List<PtoExtratoBancoHora> lstPtoExtratoBancoHoraComp = ptoExtratoDAO
					.recuperaCompensacao(periodoIniAtual, periodoFimAtual,
							genPessoa);

			if (lstPtoExtratoBancoHoraComp != null
					&& !lstPtoExtratoBancoHoraComp.isEmpty()) {
				for (PtoExtratoBancoHora ptoExtrato : lstPtoExtratoBancoHoraComp) {
					ptoExtratoDAO.remove(ptoExtrato);
				}

				// Compensation links are removed only when compensation entries existed for the
				// period.
				extratoCompDAO.excluirRegistroCompensacaoAtual(periodoIniAtual,
						periodoFimAtual, genPessoa);
			}

			ptoPFDAO.excluirRegistroPontoFechamentoAtual(periodoIniAtual,
					periodoFimAtual, genPessoa);

			PtoExtratoBancoHora ptoExtratoSaldoPeriodoAnterior = ptoExtratoDAO
					.recuperaTotalDebitosCreditosBH(periodoIniAnterior,
							periodoFimAnterior, genPessoa);
			PtoExtratoBancoHora ptoExtratoSaldoPeriodoAtual = ptoExtratoDAO
					.recuperaTotalDebitosCreditosMensalBH(periodoIniAtual,
							periodoFimAtual, genPessoa);

			// The previous period's final balance plus this month's credits and debits feed the
			// closing computation. The totals objects are dereferenced directly, so the DAO must
			// return non-null.
			long saldoAnterior = ptoExtratoSaldoPeriodoAnterior.getSaldoAtual();
			long saldoPositivoAtual = ptoExtratoSaldoPeriodoAtual
					.getHrCredito();
			long saldoNegativoAtual = ptoExtratoSaldoPeriodoAtual.getHrDebito();

			long valorLancamento = 0;
			long valorCompensacao = 0;
			boolean temCompensacao = false;
			// The clone keeps periodoFimAtual unchanged. All entries of this run share this date,
			// truncated to midnight; milliseconds are not reset.
			Date dataLancamento = (Date) periodoFimAtual.clone();
			dataLancamento.setHours(0);
			dataLancamento.setMinutes(0);
			dataLancamento.setSeconds(0);
			
			List<PtoBancoCompensacao> listaCompensacao = compensacaoDAO
					.recuperaCompensacaoPeriodo(genPessoa, dataLancamento);

			// valores[0]: valor de compensacao, valores[1]: valor de lancamento
			long[] valores = new long[2];
			// Both branches compute the same values; with no compensation, ptoCompensacao stays
			// null and temCompensacao false.
			if (!listaCompensacao.isEmpty()) {
				temCompensacao = true;
				// Only the first two compensations returned for the date are considered; any
				// further ones are ignored.
				ptoCompensacao = listaCompensacao.get(0);
				if (listaCompensacao.size() > 1)
					ptoCompensacao2 = listaCompensacao.get(1);

				valores = calcularValorCompensacaoValorLancamento(ptoCompensacao, genPessoa, periodoFimAtual, periodoIniAtual, temCompensacao, ptoExtratoDAO, saldoAnterior, saldoNegativoAtual, valorLancamento, valorCompensacao, saldoPositivoAtual);
				valorCompensacao = valores[0];
				valorLancamento = valores[1];
			} else{
				valores = calcularValorCompensacaoValorLancamento(ptoCompensacao, genPessoa, periodoFimAtual, periodoIniAtual, temCompensacao, ptoExtratoDAO, saldoAnterior, saldoNegativoAtual, valorLancamento, valorCompensacao, saldoPositivoAtual);
				valorCompensacao = valores[0];
				valorLancamento = valores[1];
			}
			PtoExtratoBancoHora ptoExtratoFechamento = new PtoExtratoBancoHora();
			ptoExtratoFechamento.setDtOperacao(dataLancamento);
			// Type 6 marks the automatic monthly closing entry; type 7 marks compensation entries
			// below.
			ptoExtratoFechamento.setTpOperacao(6);
			
			ptoExtratoFechamento.setFlFechamentoMensal(Decisao.S);
			
			ptoExtratoFechamento.setGenPessoa(genPessoa);	
			ptoExtratoFechamento
					.setDsObs("Fechamento mensal automático processado pelo Sistema.");

			// A positive value is posted as a debit and a negative one as a credit, by absolute
			// value. The closing entry is saved only when the value is nonzero.
			if (valorLancamento > 0) {
				ptoExtratoFechamento.setHrDebito(valorLancamento);
			} else if (valorLancamento < 0) {
				ptoExtratoFechamento.setHrCredito(valorLancamento * (-1));
			}

			if (valorLancamento != 0) {
				ptoExtratoDAO.salva(ptoExtratoFechamento);
			}

			// The closing record is always saved when the month is processed, even with a zero
			// closing entry, so the next month sees this period as closed.
			PtoPessoaFechamento pontoPessoaFech = new PtoPessoaFechamento();
			pontoPessoaFech.setDtFechamento(dataLancamento);
			pontoPessoaFech.setGenPessoa(genPessoa);
			pontoPessoaFech.setDtInsercao(new Date());
			// The inserting user is set only for a logged user with a positive id, reloaded in
			// this session.
			if (contexto.getUsuario() != null && contexto.getUsuario().getIdent() > 0){
				GenUsuario usuario = new GenUsuarioDAO(this.getSession()).pesquisaPorId(contexto.getUsuario().getIdent());
				pontoPessoaFech.setGenUsuarioInsercao(usuario);
			}

			ptoPFDAO.salva(pontoPessoaFech);
			// Compensation entries are posted only after the monthly closing entry and the closing
			// record are saved. A compensation with zero hours to compensate is skipped entirely,
			// including any second one.
			if (temCompensacao && (ptoCompensacao.getNrHrCompensar() != 0)) {
				ptoCompensacao
						.setPtoExtratosCompensacao(extratoCompDAO
								.recuperaCompensacaoExtrato(ptoCompensacao,
										genPessoa));
				long nrHorasCompensadas = ptoCompensacao
						.getNrHorasCompensadas(genPessoa);
				// getNrHrCompensar is in whole hours, while the balances here are compared in
				// milliseconds, hence the factor 3,600,000.
				long nrHorasCompensarTimestamp = ptoCompensacao
						.getNrHrCompensar() * 60 * 60 * 1000;
				long valorCompensacao2 = 0;
				long[] valores2 = new long[2];
				if(ptoCompensacao2 != null){
					ptoCompensacao2
					.setPtoExtratosCompensacao(extratoCompDAO
							.recuperaCompensacaoExtrato(ptoCompensacao2,
									genPessoa));
					// The second compensation is computed with the same balances as the first.
					// Only its compensation part is used, and it is later reduced by what the
					// first one consumed.
					valores2 = calcularValorCompensacaoValorLancamento(ptoCompensacao2, genPessoa, periodoFimAtual, periodoIniAtual, temCompensacao, ptoExtratoDAO, saldoAnterior, saldoNegativoAtual, valorLancamento, valorCompensacao, saldoPositivoAtual);
					valorCompensacao2 = valores2[0];
				}

				
				if (valorCompensacao > 0) {
					
					if (nrHorasCompensarTimestamp > nrHorasCompensadas) {
						// Fits the first compensation into what it still lacks. Example: 10h to
						// compensate, 7h already compensated, valorCompensacao 5h gives
						// valorVerificacao 2h, so only 3h is posted. When the result is negative,
						// the whole value already fits and is kept.
						long valorVerificacao = (valorCompensacao + nrHorasCompensadas - nrHorasCompensarTimestamp); 
						if (valorVerificacao >= 0) {
							valorCompensacao -= valorVerificacao;
						}
						ptoExtratoBHCompensacao = new PtoExtratoBancoHora();
						ptoExtratoBHCompensacao.setDtOperacao(dataLancamento);
						ptoExtratoBHCompensacao.setGenPessoa(genPessoa);
						ptoExtratoBHCompensacao
								.setTpOperacao(7);
						ptoExtratoBHCompensacao.setHrDebito(valorCompensacao);
						ptoExtratoBHCompensacao
								.setDsObs("Lancamento de compensacao");
						ptoExtratoDAO.salva(ptoExtratoBHCompensacao);
						

						ptoExtratoCompensacao = new PtoExtratoCompensacao();
						ptoExtratoCompensacao
								.setDsObs("Compensação de horas através do espelho ponto");
						ptoExtratoCompensacao.setGenPessoa(genPessoa);
						ptoExtratoCompensacao.setHrCredito(valorCompensacao);
						ptoExtratoCompensacao.setDtOperacao(dataLancamento);
																									
						ptoExtratoCompensacao
								.setPtoBancoCompensacao(ptoCompensacao);
						// The compensation is saved before the new link is added, and the link is
						// appended in memory so later getNrHorasCompensadas calls on this object
						// include it.
						compensacaoDAO.salva(ptoCompensacao);
						ptoCompensacao.getPtoExtratosCompensacao().add(
								ptoExtratoCompensacao);
						extratoCompDAO.salva(ptoExtratoCompensacao);
						
						if (ptoCompensacao2 != null) {
							long nrHorasCompensadas2 = ptoCompensacao2
								.getNrHorasCompensadas(genPessoa);
							long nrHorasCompensarTimestamp2 = ptoCompensacao2
								.getNrHrCompensar() * 60 * 60 * 1000;
							
							// The second compensation is checked against what the first one has
							// already taken this month. If it would reach its own total, it is set
							// to that total, and to zero when it is already fully compensated.
							if ((valorCompensacao2 - valorCompensacao + nrHorasCompensadas2) >=  nrHorasCompensarTimestamp2){
								valorCompensacao2 = nrHorasCompensarTimestamp2;
								if (nrHorasCompensadas2 == nrHorasCompensarTimestamp2){
									valorCompensacao2 = 0;
								}
							}else if (valorCompensacao2 > valorVerificacao && valorCompensacao2 > 0){
							
								if ((valorCompensacao2 - valorCompensacao) < 0){
									
									if ( 0 < valorVerificacao && valorVerificacao < valorCompensacao2 ){
										valorCompensacao2 = valorVerificacao;
									}else if (0 > valorVerificacao){
										valorCompensacao2 = 0;
									}
								}else{
									valorCompensacao2 -= valorCompensacao;
								}
							}
							if( valorCompensacao2 > 0){
								ptoExtratoBHCompensacao2 = new PtoExtratoBancoHora();
								ptoExtratoBHCompensacao2.setDtOperacao(dataLancamento);
								ptoExtratoBHCompensacao2.setGenPessoa(genPessoa);
								ptoExtratoBHCompensacao2
										.setTpOperacao(7);
								ptoExtratoBHCompensacao2.setHrDebito(valorCompensacao2);
								ptoExtratoBHCompensacao2
										.setDsObs("Lancamento de compensacao");
								ptoExtratoDAO.salva(ptoExtratoBHCompensacao2);
								
								ptoExtratoCompensacao2 = new PtoExtratoCompensacao();
								ptoExtratoCompensacao2
										.setDsObs("Compensação de horas através do espelho ponto");
								ptoExtratoCompensacao2.setGenPessoa(genPessoa);
								ptoExtratoCompensacao2.setHrCredito(valorCompensacao2);
								ptoExtratoCompensacao2.setDtOperacao(dataLancamento);
																																			
								ptoExtratoCompensacao2
										.setPtoBancoCompensacao(ptoCompensacao2);
								compensacaoDAO.salva(ptoCompensacao2);
								ptoCompensacao2.getPtoExtratosCompensacao().add(
										ptoExtratoCompensacao2);
								extratoCompDAO.salva(ptoExtratoCompensacao2);
								}
							}
						}else{
							if (ptoCompensacao2 != null){
								long nrHorasCompensadas2 = ptoCompensacao2
									.getNrHorasCompensadas(genPessoa);
								long nrHorasCompensarTimestamp2 = ptoCompensacao2
									.getNrHrCompensar() * 60 * 60 * 1000;
								
								if (nrHorasCompensarTimestamp2 > nrHorasCompensadas2){
									
									// This branch runs when the first compensation is already
									// complete. The second is limited to its remaining hours, e.g.
									// 8h to compensate with 6h done allows at most 2h.
									if ((valorCompensacao2 - valorCompensacao + nrHorasCompensadas2) > nrHorasCompensarTimestamp2){
										valorCompensacao2 = nrHorasCompensarTimestamp2;
									}else if (valorCompensacao2  > 0 && valorCompensacao2 > (nrHorasCompensarTimestamp2 - nrHorasCompensadas2)){
										valorCompensacao2 = (nrHorasCompensarTimestamp2 - nrHorasCompensadas2);
									}
									if (valorCompensacao2 > 0){
										
										ptoExtratoBHCompensacao2 = new PtoExtratoBancoHora();
										ptoExtratoBHCompensacao2.setDtOperacao(dataLancamento);
										ptoExtratoBHCompensacao2.setGenPessoa(genPessoa);
										ptoExtratoBHCompensacao2
												.setTpOperacao(7);
										ptoExtratoBHCompensacao2.setHrDebito(valorCompensacao2);
										ptoExtratoBHCompensacao2
												.setDsObs("Lancamento de compensacao");
										ptoExtratoDAO.salva(ptoExtratoBHCompensacao2);
										
										ptoExtratoCompensacao2 = new PtoExtratoCompensacao();
										ptoExtratoCompensacao2
												.setDsObs("Compensação de horas através do espelho ponto");
										ptoExtratoCompensacao2.setGenPessoa(genPessoa);
										ptoExtratoCompensacao2.setHrCredito(valorCompensacao2);
										ptoExtratoCompensacao2.setDtOperacao(dataLancamento);
																																					
										ptoExtratoCompensacao2
												.setPtoBancoCompensacao(ptoCompensacao2);
										compensacaoDAO.salva(ptoCompensacao2);
										ptoCompensacao2.getPtoExtratosCompensacao().add(
												ptoExtratoCompensacao2);
										extratoCompDAO.salva(ptoExtratoCompensacao2);
									}
								}
						}
							
					}

				}
				
				
			}
		}
	}
}
