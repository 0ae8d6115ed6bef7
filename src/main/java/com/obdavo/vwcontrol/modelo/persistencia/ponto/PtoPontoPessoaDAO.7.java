package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa>
{

    private PtoPontoPessoa pontoPessoaPosterior = null;

    /**
     * Decides which punch record a new mark (dtPonto at hrPonto) belongs to: the last record in
     * listPontoPessoa, a clone for the new date, or a new record. pontoPessoaPosterior may be set
     * as a side effect.
     */
    private PtoPontoPessoa ajusteHrNoturno(int semana,List<PtoPontoPessoa> listPontoPessoa,List<PtoPontoPessoa> listPontoPessoa2,GenPessoa genPessoa,Date dtPonto, Date hrPonto,String nrSerialREP)
    {
        // With no earlier record, the new record may still borrow the schedule of the following
        // record (listPontoPessoa2) when the mark falls within its workload.
        if (listPontoPessoa == null || listPontoPessoa.size() == 0)
            return new PtoPontoPessoa(ajusteHrNoturnoNovo(semana,genPessoa,dtPonto,hrPonto,listPontoPessoa2),genPessoa,dtPonto,nrSerialREP);

        PtoPontoPessoa pontoPessoa = listPontoPessoa.get(listPontoPessoa.size()-1);
        Date cargaHoraria = new Date(0);
        PtoHorarioSemana horarioSemana = getHorarioSemana(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana, hrPonto);
        Date hrTrabalhada = new Date(calNrHrTrabalhada(pontoPessoa, horarioSemana));

        long ch = 0;
        // Schedules of type D take their workload from a fixed value. Other types sum the normal
        // hours of the matched weekday.
        if (!TpCargaHorario.D.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())) {
            ch = calNrHrNormais(horarioSemana);
            if (ch <= 0) {
                // no normal hours defined: assume 8 hours
                Date dt = new Date(70,0,1,0,0,0);
                cargaHoraria.setTime(dt.getTime() + 28800000l);
            }
            else
                cargaHoraria.setTime(ch);
        }
        else
        {
            if(pontoPessoa.getPtoHorario().getNrCargaHorarioTS() != null)
                cargaHoraria.setTime(pontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime());
        }

        // When more has been worked than the workload, the break time is added so the allowed span
        // covers it. With no break configured, 1 hour (3600000 ms) is used.
        if (cargaHoraria.getTime() < hrTrabalhada.getTime())
        {
            ch = calNrHrIntervalo(new Date[]{horarioSemana.getHrSaida1(),horarioSemana.getHrEntrada2(),horarioSemana.getHrSaida2(),
                horarioSemana.getHrEntrada3(),horarioSemana.getHrSaida3(),
                horarioSemana.getHrEntrada4(),horarioSemana.getHrSaida4(),horarioSemana.getHrEntrada5()});
            if (ch>0)
                cargaHoraria.setTime(cargaHoraria.getTime()+ch);
            else
                cargaHoraria.setTime(cargaHoraria.getTime()+3600000);
        }

        boolean noturno = isNoturno(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana);

        // A zero workload on a day shift with the mark on the same day of month means the mark
        // goes into the existing record.
        if (cargaHoraria.getTime() == 0 && !noturno && dtPonto.getDate() == pontoPessoa.getDtPonto().getDate())
            return pontoPessoa;
        long id = 0;
        PtoPontoPessoa pontoPessoa2 = null;
        Date dtComp = ultimaMarcacao(pontoPessoa, cargaHoraria, hrTrabalhada, horarioSemana, pontoPessoa.getPtoHorario().getPtoHorarioSemanas());

        // A zero time from ultimaMarcacao means the last record has no usable mark. The
        // second-to-last record is used instead, and the last record's ident is kept for a
        // possible clone.
        if (dtComp.getTime() == 0 && listPontoPessoa.size()>1)
        {
            id = pontoPessoa.getIdent();
            // The last record is remembered as the result only when it has no previous link and
            // falls on the mark's date.
            if (pontoPessoa.getPtoPontoAnterior()==null &&
                    pontoPessoa.getDtPonto().getTime() == dtPonto.getTime())
                pontoPessoa2 = listPontoPessoa.get(listPontoPessoa.size()-1);
            pontoPessoa = listPontoPessoa.get(listPontoPessoa.size()-2);
            hrTrabalhada = new Date(calNrHrTrabalhada(pontoPessoa, horarioSemana));
            // The hours worked are recomputed with the earlier horarioSemana before it is
            // replaced. The order matters, because calNrHrTrabalhada receives the old value.
            horarioSemana = getHorarioSemana(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana, hrPonto);
            dtComp = ultimaMarcacao(pontoPessoa,cargaHoraria, hrTrabalhada, horarioSemana, pontoPessoa.getPtoHorario().getPtoHorarioSemanas());
        }
        Date marcacaoAtual = new Date(dtPonto.getTime());
        // Date part from dtPonto, time of day from hrPonto, in the local time zone.
        marcacaoAtual.setHours(hrPonto.getHours());marcacaoAtual.setMinutes(hrPonto.getMinutes());marcacaoAtual.setSeconds(hrPonto.getSeconds());

        // A mark at least one hour after the last mark of the chosen record starts a new record.
        // Anything earlier, or less than one hour later, stays with that record.
        if (dtComp.getTime() <= marcacaoAtual.getTime() &&
                (marcacaoAtual.getTime() - dtComp.getTime()) >= 3600000 /*60*60*1000*/)
        {                    
            if (pontoPessoa2 != null)
                return pontoPessoa2;
            // A single night-shift record with no marks on the same date receives the mark itself
            // rather than a new record.
            if (listPontoPessoa.size()==1 && dtComp.getTime() == 0 &&
                    noturno && pontoPessoa.getDtPonto().getTime() == dtPonto.getTime())
            {
                return pontoPessoa;
            }
            PtoHorario horarioMetodo = null;
            // Only night shifts try to link the new record to the following record's schedule.
            // Otherwise the new record gets a null schedule.
            if (noturno)
                horarioMetodo = ajusteHrNoturnoNovo(semana,genPessoa,dtPonto,hrPonto,listPontoPessoa2);

            return new PtoPontoPessoa(horarioMetodo,genPessoa,dtPonto,nrSerialREP);

        }
        else
        {
            // A mark on another date than the record continues it through a clone for the new
            // date. The source record is saved first. A record flagged N is not continued, and the
            // result may then be null.
            if (pontoPessoa.getDtPonto().getTime() != dtPonto.getTime())
            {
                if (!Decisao.N.equals(pontoPessoa.getFlCalcular()))
                {
                    PtoPontoPessoa novoPonto =  pontoPessoa.cloneApropriacao(dtPonto,nrSerialREP);
                    salva(pontoPessoa);
                    if (id > 0)
                        novoPonto.setIdent(id);

                    return novoPonto;
                }
                else
                    return pontoPessoa2;
            }
            else
            {
                // A missing calculation flag defaults to S before the N check, so only an explicit
                // N reaches the query.
                if(pontoPessoa.getFlCalcular() == null)
                    pontoPessoa.setFlCalcular(Decisao.S);
                if (Decisao.N.equals(pontoPessoa.getFlCalcular()))
                {
                    // For an N record on the same date, the record linked to it as
                    // ptoPontoAnterior is kept in pontoPessoaPosterior.
                    Query query = this.getSession().createQuery("from PtoPontoPessoa obj where obj.ptoPontoAnterior = :ident");
                    query.setLong("ident", pontoPessoa.getIdent());

                    List<PtoPontoPessoa> list = query.list();
                    if (list.size()>0)
                        pontoPessoaPosterior = list.get(0);
                }
                return pontoPessoa;
            }
        }
    }

    /**
     * Returns the schedule of the first record in list when the current mark is close enough to
     * that record's first entry. Otherwise it returns null and clears pontoPessoaPosterior. The
     * field keeps its value after the call.
     */
    private PtoHorario ajusteHrNoturnoNovo(int semana,GenPessoa genPessoa,Date dtPonto, Date hrPonto,List<PtoPontoPessoa> list)
    {
        PtoHorario horarioMetodo = null;
        if (list != null && list.size() > 0)
        {
            pontoPessoaPosterior = list.get(0);
            
            long ch = 0;
            Date cargaHoraria = new Date(0);
            PtoHorarioSemana horarioSemana = getHorarioSemana(pontoPessoaPosterior.getPtoHorario().getPtoHorarioSemanas(), semana, hrPonto);


            if (!TpCargaHorario.D.equals(pontoPessoaPosterior.getPtoHorario().getTpCargaHorario())) {
                ch = calNrHrNormais(horarioSemana);
                // Here the 8-hour default and the summed normal hours are both offset from local
                // midnight of 1970-01-01.
                Date dt = new Date(70,0,1,0,0,0);
                if (ch <= 0)
                    cargaHoraria.setTime(dt.getTime() + 28800000l);
                else
                    cargaHoraria.setTime(dt.getTime() + ch);
            }
            else
            {
                cargaHoraria.setTime(pontoPessoaPosterior.getPtoHorario().getNrCargaHorarioTS().getTime());
            }

            // Unlike the previous method, the break time is always added here, not only when the
            // hours worked exceed the workload.
            ch = calNrHrIntervalo(new Date[]{horarioSemana.getHrSaida1(),horarioSemana.getHrEntrada2(),horarioSemana.getHrSaida2(),
                horarioSemana.getHrEntrada3(),horarioSemana.getHrSaida3(),
                horarioSemana.getHrEntrada4(),horarioSemana.getHrSaida4(),horarioSemana.getHrEntrada5()});
            if (ch>0)
                cargaHoraria.setTime(cargaHoraria.getTime()+ch);
            else
                cargaHoraria.setTime(cargaHoraria.getTime()+3600000);


            // first entry time recorded on the following punch
            Date dtSemana = null;
            // The earliest non-null entry, taken in order 1 to 5, is the reference time.
            if (pontoPessoaPosterior.getHrEntrada1()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada1();
            else if (pontoPessoaPosterior.getHrEntrada2()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada2();
            else if (pontoPessoaPosterior.getHrEntrada3()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada3();
            else if (pontoPessoaPosterior.getHrEntrada4()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada4();
            else if (pontoPessoaPosterior.getHrEntrada5()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada5();

            if (dtSemana!=null)
            {
                Date dtComp = new Date(pontoPessoaPosterior.getDtPonto().getTime());
                dtComp.setHours(dtSemana.getHours());dtComp.setMinutes(dtSemana.getMinutes());dtComp.setSeconds(dtSemana.getSeconds());
                Date marcacaoAtual = new Date(dtPonto.getTime());
                marcacaoAtual.setHours(hrPonto.getHours());marcacaoAtual.setMinutes(hrPonto.getMinutes());marcacaoAtual.setSeconds(hrPonto.getSeconds());

                // Worked example: next record's first entry at 06:00 the next day, current mark at
                // 22:00, so the gap is 8h. With a 9h workload (8h plus a 1h break) the records are
                // linked. A 10h gap is not linked.
                if ((dtComp.getTime()-marcacaoAtual.getTime()) >  cargaHoraria.getTime())
                    pontoPessoaPosterior = null;
                else
                    horarioMetodo = pontoPessoaPosterior.getPtoHorario();

            }
            else
                pontoPessoaPosterior = null;
        }

        return horarioMetodo;
    }

    private PtoHorarioSemana getHorarioSemana(Collection<PtoHorarioSemana> horarioSemanas, int semana, Date hrPonto)
    {
        // Index of the previous weekday: semana 0 wraps to 6, so semana must lie in 0..6 and the
        // collection must hold the seven weekdays in iteration order. The array is built from that
        // order.
        int pos = semana > 0 ? semana-1 : 6;
        PtoHorarioSemana[] ptoHorarioSemanas = horarioSemanas.toArray(new PtoHorarioSemana[horarioSemanas.size()]);
        PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[pos];

        // a schedule is a night shift when an entry is later than its exit
        boolean noturno = false;
        Date hrSaida = null;
        // hrEntrada keeps the first non-null entry time, and every later exit is compared against
        // it. hrSaida ends up as the last exit that has an entry to pair with.
        Date hrEntrada = ptoHorarioSemana.getHrEntrada1();
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida1()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida1();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada2();

                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida2()!=null)
                    {
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida2().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida2();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada3();
                    
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida3()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida3();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada4();
                    
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida4()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida4().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida4();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada5();
                    
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida5()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida5().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida5();
                    }



        // a punch up to 8 hours after the previous day's night-shift exit still belongs to that day
        if (noturno && hrEntrada!=null && hrSaida != null)
        {
            // Worked example: previous day 22:00 to 06:00 is a night shift. A punch at 10:00 is
            // before 06:00 + 8h = 14:00, so it is matched to the previous day's schedule. A punch
            // at 15:00 is matched to the current day.
            if (hrPonto.getTime() < hrSaida.getTime() + 8*3600000)
                    return ptoHorarioSemanas[pos];
            // The current day uses index semana, not pos, so the two lookups differ by one
            // weekday.
            return ptoHorarioSemanas[semana];
        }
        else
            return ptoHorarioSemanas[semana];
    }

    /**
     * True when the previous weekday's schedule has an entry later than a paired exit, which means
     * it crosses midnight. The same pairing rule as getHorarioSemana applies.
     */
    private boolean isNoturno(Collection<PtoHorarioSemana> horarioSemanas, int semana)
    {
        int pos = semana > 0 ? semana-1 : 6;
        PtoHorarioSemana[] ptoHorarioSemanas = horarioSemanas.toArray(new PtoHorarioSemana[horarioSemanas.size()]);
        PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[pos];

        Date hrEntrada = ptoHorarioSemana.getHrEntrada1();
        if(hrEntrada != null && ptoHorarioSemana.getHrSaida1()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada2();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida2()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida2().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada3();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida3()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada4();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida4()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida4().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada5();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida5()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida5().getTime())
                        return true;

        return false;
    }

    /**
     * Same night-shift test applied to one given weekday schedule.
     */
    private boolean isNoturno(Date dtPonto, PtoHorarioSemana ptoHorarioSemana)
    {
        Date hrEntrada = ptoHorarioSemana.getHrEntrada1();
        if(hrEntrada != null && ptoHorarioSemana.getHrSaida1()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada2();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida2()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida2().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada3();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida3()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada4();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida4()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida4().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada5();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida5()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida5().getTime())
                        return true;

        return false;
    }

}
