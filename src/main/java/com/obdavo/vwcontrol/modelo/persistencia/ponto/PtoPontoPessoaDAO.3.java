package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaAfastamentoDAO;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.hibernate.Query;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa>
{
	private Logger logger = Logger.getLogger( PtoPontoPessoaDAO.class );

	/**
	 * load dados da tabela conectando com o bd
	 * @param pEntidade
	 * @param listaPercentHrExtra
	 * @return listAnalise
	 */
    @SuppressWarnings("unchecked")
    public List<PtoPontoPessoa> listaEspelho2(final PtoPontoPessoa pEntidade, final List<PtoPercentHrExtra> listaPercentHrExtra)
	{
		List<PtoPontoPessoa> listAnalise = new ArrayList<PtoPontoPessoa>();
		try
		{
			// Pending changes are flushed and the session cleared so the query reads rows from the
			// database and not cached entities.
			super.getSession().flush();  
			super.getSession().clear();
			super.getSession().beginTransaction();
			Query query = null;
			if (!pEntidade.isPesquisaDiaria())
			{
				query = super
							  .getSession()
							  .createQuery(
										   "from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and obj.dtPonto between :dtIni and :dtFim order by obj.dtPonto, obj.tpOrdem, obj.ident");
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
				// dtIni and dtFim are changed in place on the caller's object, so the widened
				// range also drives complListNoturno and the absence and schedule searches below.
				pEntidade.getDtIni().setHours(0);
				pEntidade.getDtIni().setMinutes(0);
				pEntidade.getDtIni().setSeconds(0);
				// setDate binds only the day part, so the whole final day is matched by day and
				// not by time.
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				pEntidade.getDtFim().setHours(23);
				pEntidade.getDtFim().setMinutes(59);
				pEntidade.getDtFim().setSeconds(59);
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
			else
			{
				query = super.getSession().createQuery("from PtoPontoPessoa obj where obj.ident = :ident");
				query.setLong("ident", pEntidade.getIdent());
			}

			listAnalise = query.list();
			// The transaction only wraps a read, so it is rolled back instead of committed.
			getSession().getTransaction().rollback();
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
			e.printStackTrace();
			getSession().getTransaction().rollback();
			// On any query failure null is returned, not an empty list; callers must tell the two
			// apart.
			return null;
		}

		// Nothing below runs for an empty result, since get(0) would fail; the absences, holidays
		// and schedules are then never loaded.
		if(listAnalise.size() > 0){

			if (!pEntidade.isPesquisaDiaria())
			{

				listAnalise = complListNoturno(listAnalise, pEntidade.getDtIni(), pEntidade.getDtFim());
			}

			// Epoch zero is probed to get the zone offset in milliseconds; the sign is chosen so
			// that new Date(timeZone) formats as 00:00, the zero duration for hour accumulators.
			// With UTC-3, getTimezoneOffset is 180 and dt shows 1969, so timeZone = 180 * 60 *
			// 1000 = 10800000.
			Date dt = new Date(0L);
			long timeZone;
			if (dt.getYear() < 70)
			{
				timeZone = (dt.getTimezoneOffset()) * 60 * 1000L;
			}
			else
			{
				timeZone = (dt.getTimezoneOffset()) * 60 * 1000L * -1;
			}

			for (PtoPontoPessoa ptoPontoPessoa : listAnalise)
			{

				marcacaoPreAssinalada2(ptoPontoPessoa);
				sinalizaHr(ptoPontoPessoa);


				if(listaPercentHrExtra != null){
					if(ptoPontoPessoa.getPtoPontoPessoaExtras() != null){

						// The percentage list is rebuilt per record: each configured percentage is
						// cloned and given the time worked at that rate, or keeps its clone value
						// when no extra matches.
						ptoPontoPessoa.setPtoPercentHrExtraList(new ArrayList<PtoPercentHrExtra>());

						for (final PtoPercentHrExtra ptoPercentHrExtra : listaPercentHrExtra) {

							PtoPercentHrExtra percentHrExtra = (PtoPercentHrExtra) ptoPercentHrExtra.clone();

							 Iterator iterator = ptoPontoPessoa.getPtoPontoPessoaExtras().iterator();
							 while(iterator.hasNext()){
								 final PtoPontoPessoaExtra ptoPontoPessoaExtra = (PtoPontoPessoaExtra) iterator.next();
								 // Only the first extra whose percentage matches and has a worked
								 // time is used for each configured percentage.
								 if(ptoPercentHrExtra.getVlPercentualHrExtraD().equals(ptoPontoPessoaExtra.getPtoPercentHrExtra().getVlPercentualHrExtraD()) && ptoPontoPessoaExtra.getNrHrExtraExecutadaTS() != null){
									 percentHrExtra.setTimestamp(ptoPontoPessoaExtra.getNrHrExtraExecutadaTS().getTime());
									 break;
								 }
							 }
							 ptoPontoPessoa.getPtoPercentHrExtraList().add(percentHrExtra);
						}
					}
				}

				if (ptoPontoPessoa.getNrHrDebitoBH() == null)
					ptoPontoPessoa.setNrHrDebitoBH(new Date(timeZone));

				if (ptoPontoPessoa.getNrHrCreditoBH() == null)
					ptoPontoPessoa.setNrHrCreditoBH(new Date(timeZone));
				boolean hasUpdate = false;

				if (ptoPontoPessoa.getPtoExtratoBancoHoras() != null){

					for(final PtoExtratoBancoHora ptoExtratoBanco : ptoPontoPessoa.getPtoExtratoBancoHoras()){

						// operation type 4 is a credit; every other type is a debit
						if(ptoExtratoBanco.getTpOperacao() == 4){

							if(Decisao.S.equals(ptoExtratoBanco.getFlMultiplicarPercentPadrao())){

								// With the default-percentage flag set, credit is scaled by its
								// percentage: 60 minutes at 50% adds 90 minutes' worth of
								// milliseconds.
								final double vlPercentual = ptoExtratoBanco.getPtoPercentHrExtra().getVlPercentualHrExtraD() / 100;
								final double calc = (ptoExtratoBanco.getHrCredito() + (ptoExtratoBanco.getHrCredito() * vlPercentual));
								ptoPontoPessoa.getNrHrCreditoBH().setTime((long) (ptoPontoPessoa.getNrHrCreditoBH().getTime() + calc));

							}else {

								ptoPontoPessoa.getNrHrCreditoBH().setTime(ptoPontoPessoa.getNrHrCreditoBH().getTime() + ptoExtratoBanco.getHrCredito());
							}
							hasUpdate = true;
						}else{

							ptoPontoPessoa.getNrHrDebitoBH().setTime(ptoPontoPessoa.getNrHrDebitoBH().getTime() + ptoExtratoBanco.getHrDebito());
							hasUpdate = true;
						}
					}
				}
				// The balance is taken only when some statement entry touched the accumulators;
				// otherwise any stored daily balance is kept.
				if(hasUpdate)
					ptoPontoPessoa.setNrHrSaldoDiaBH(new Date(ptoPontoPessoa.getNrHrCreditoBH().getTime() - ptoPontoPessoa.getNrHrDebitoBH().getTime()));
				// An accumulator left at timeZone gained nothing from the statement entries, so it
				// is nulled and the view shows no zero value.
				if (ptoPontoPessoa.getNrHrDebitoBH().getTime() == timeZone)
					ptoPontoPessoa.setNrHrDebitoBH(null);

				if (ptoPontoPessoa.getNrHrCreditoBH().getTime() == timeZone)
					ptoPontoPessoa.setNrHrCreditoBH(null);
			}


			final GenPessoaAfastamento afastamento = new GenPessoaAfastamento(pEntidade.getGenPessoa(), null, pEntidade.getDtIni(), pEntidade.getDtFim(), null);
			final GenPessoaAfastamentoDAO afastamentoDAO = new GenPessoaAfastamentoDAO(super.getSession());
			// Absences, holidays and schedules are attached only to the person of the first
			// record, so callers must reach them through that record.
			listAnalise.get(0).getGenPessoa().setGenPessoaAfastamentos(afastamentoDAO.lista(afastamento, 0, true, 0, null, null, true));

			final HashSet<GenPessoa> list = new HashSet<GenPessoa>();
			list.add(pEntidade.getGenPessoa());

			final GenFeriado genFeriado = new GenFeriado(null, null, null, list);
			final GenFeriadoDAO feriadoDAO = new GenFeriadoDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setGenFeriados(feriadoDAO.lista(genFeriado, 0, true, 0, true));

			final PtoPessoaEscala escala = new PtoPessoaEscala(pEntidade.getGenPessoa(), null, pEntidade.getDtIni(), pEntidade.getDtFim());
			final PtoPessoaEscalaDAO pessoaEscalaDAO = new PtoPessoaEscalaDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setPtoPessoaEscalas(pessoaEscalaDAO.lista(escala, 0, true, 0));

			final PtoEscalaDiaPessoaDAO escalaDiaPessoaDAO = new PtoEscalaDiaPessoaDAO(super.getSession());
			final PtoEscalaDiaPessoa escalaDiaPessoa = new PtoEscalaDiaPessoa();
			escalaDiaPessoa.setGenPessoa(pEntidade.getGenPessoa());
			listAnalise.get(0).getGenPessoa().setPtoEscalaDiaPessoas(escalaDiaPessoaDAO.lista(escalaDiaPessoa, 0, true, 0));
		}

		return listAnalise;
	}

	/**
	 * Closes each open record. With user type 65 and signature required by the parameters,
	 * unsigned records stay open. The previous record is closed as well when still open.
	 */
	public List<PtoPontoPessoa> salvaFechar(final ContextoAplicacao contexto ,final AdmParametroPonto admParam, final List<PtoPontoPessoa> pList)
	{
		long id = 0L;
		int count = 1;
		final List<PtoPontoPessoa> rList = new ArrayList<PtoPontoPessoa>();
		for(final PtoPontoPessoa ptoPontoPessoa : pList){

			if(Decisao.S.equals(ptoPontoPessoa.getFlPontoAberto())){

				boolean fecha = true;

				if(contexto.getUsuario().getTpUsuario() == 65){

					if(Decisao.S.equals(admParam.getFlRequerAssinatura())){

						if(!Decisao.S.equals(ptoPontoPessoa.getFlAssinaturaFuncionario()))
							fecha = false;
					}
				}
				if(fecha){

					rList.add(auxSalvaAF(ptoPontoPessoa, Decisao.N));

					if(ptoPontoPessoa.getPtoPontoAnterior() != null && Decisao.S.equals(ptoPontoPessoa.getPtoPontoAnterior().getFlPontoAberto()))
						rList.add(auxSalvaAF(ptoPontoPessoa.getPtoPontoAnterior(), Decisao.N));

					else if(Decisao.N.equals(ptoPontoPessoa.getFlCalcular()) && pList.size() == count)
						id = ptoPontoPessoa.getIdent();
				}
			}

			count++;
		}

		if(id > 0L)
			auxSalvaAF(listaPorPontoAnterior(id), Decisao.N);

		return rList;
	}

	/**
	 * Sets the open flag, stamps the update time, saves, then refreshes the display labels; null
	 * input is returned unchanged.
	 */
	private PtoPontoPessoa auxSalvaAF(final PtoPontoPessoa ptoPontoPessoa, final Decisao flPontoAberto){

		if(ptoPontoPessoa != null){

			ptoPontoPessoa.setFlPontoAberto(flPontoAberto);
			ptoPontoPessoa.setDtAtualizacao(new Date());
			salva(ptoPontoPessoa);
			sinalizaHr(ptoPontoPessoa);
		}
		return ptoPontoPessoa;
	}

	/**
	 * Mirror of salvaFechar for reopening, with no user-type or signature check.
	 */
	public List<PtoPontoPessoa> salvaAbrir(final List<PtoPontoPessoa> pList)
	{
		long id = 0L;
		int count = 1;
		final List<PtoPontoPessoa> rList = new ArrayList<PtoPontoPessoa>();
		for(final PtoPontoPessoa ptoPontoPessoa : pList){

			if(Decisao.N.equals(ptoPontoPessoa.getFlPontoAberto())){

				rList.add(auxSalvaAF(ptoPontoPessoa, Decisao.S));

				if((ptoPontoPessoa.getPtoPontoAnterior() != null) && Decisao.N.equals(ptoPontoPessoa.getPtoPontoAnterior().getFlPontoAberto()))
					rList.add(auxSalvaAF(ptoPontoPessoa.getPtoPontoAnterior(), Decisao.S));

				else if(Decisao.N.equals(ptoPontoPessoa.getFlCalcular()) && pList.size() == count)
					id = ptoPontoPessoa.getIdent();
			}
			count++;
		}

		if(id > 0)
			auxSalvaAF(listaPorPontoAnterior(id), Decisao.S);

		return rList;
	}

	/**
	 * Every record given is marked as signed now, whatever its open flag.
	 */
	public List<PtoPontoPessoa> salvaAssinarDigitalmente(final List<PtoPontoPessoa> pList){

		for(final PtoPontoPessoa ptoPontoPessoa : pList){

			ptoPontoPessoa.setFlAssinaturaFuncionario(Decisao.S);
			ptoPontoPessoa.setDtAssinaturaFuncionario(new Date());
			ptoPontoPessoa.setDtAtualizacao(new Date());
			salva(ptoPontoPessoa);
		}
		return pList;
	}

	private void sinalizaHr(final PtoPontoPessoa ptoPontoPessoa)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy E", new Locale("pt", "BR"));
		ptoPontoPessoa.setTmpLabel(dateFormat.format(ptoPontoPessoa.getDtPonto()));
		ptoPontoPessoa.setfHrEntrada1(auxSinalizaHr(ptoPontoPessoa.getHrEntrada1(), ptoPontoPessoa.getHrEntrada1Original(), ptoPontoPessoa.getPtoJustificativaEntrada1(), ptoPontoPessoa.getfHrEntrada1(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrSaida1(auxSinalizaHr(ptoPontoPessoa.getHrSaida1(), ptoPontoPessoa.getHrSaida1Original(), ptoPontoPessoa.getPtoJustificativaSaida1(), ptoPontoPessoa.getfHrSaida1(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrEntrada2(auxSinalizaHr(ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrEntrada2Original(), ptoPontoPessoa.getPtoJustificativaEntrada2(), ptoPontoPessoa.getfHrEntrada2(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrSaida2(auxSinalizaHr(ptoPontoPessoa.getHrSaida2(), ptoPontoPessoa.getHrSaida2Original(), ptoPontoPessoa.getPtoJustificativaSaida2(), ptoPontoPessoa.getfHrSaida2(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrEntrada3(auxSinalizaHr(ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrEntrada3Original(), ptoPontoPessoa.getPtoJustificativaEntrada3(), ptoPontoPessoa.getfHrEntrada3(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrSaida3(auxSinalizaHr(ptoPontoPessoa.getHrSaida3(), ptoPontoPessoa.getHrSaida3Original(), ptoPontoPessoa.getPtoJustificativaSaida3(), ptoPontoPessoa.getfHrSaida3(), ptoPontoPessoa.getPtoPontoAnterior()));
	}

	/**
	 * Returns "HH:mm " for a mark, with "*" appended when it has no original or differs from it,
	 * so edited marks stand out; null when there is no mark. The justification and current label
	 * are not read.
	 */
	private String auxSinalizaHr(final Date hrEntrada1, final Date hrEntrada1Original, final PtoJustificativa ptoJustificativa, final String fHrEntrada1, final PtoPontoPessoa pontoAnterior)
	{
		// a 22:22:22 or 23:22:22 original mark on an entry carried over from the previous day is not shown
		if(pontoAnterior != null && hrEntrada1Original != null && (hrEntrada1Original.getHours() == 22 || hrEntrada1Original.getHours() == 23) &&
		                   hrEntrada1Original.getMinutes() == 22 && hrEntrada1Original.getSeconds() == 22)
           return null;

		String tmp = " ";
		if (hrEntrada1 != null)
		{
			if (hrEntrada1Original == null || hrEntrada1.compareTo(hrEntrada1Original) != 0)
				tmp += "*";

			return formatHora3(hrEntrada1) + tmp;
		}
		return null;
	}

	/**
	 * Formats with the default time zone, so the hour shown depends on the server zone, as with
	 * the timeZone base above.
	 */
	private String formatHora3(final Date hr)
	{
		if (hr != null)
		{
			final Date dt = new Date(hr.getTime());
			final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			return dateFormat.format(dt);
		}
		else
			return "";
	}
}
