package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoDetalhesBatida;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

    private Date hrAnt = null;

    private int ultimaHrSaida;

    private Date primeiraHrEntrada = null;

    private boolean extraTotal = false;

    private List<PtoPercentHrExtra> ptoPercentHrExtraList;

    private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas;

    private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas2;

    private long time1 = 0;

    private long time2 = 0;

    private List<GenPessoaAfastamento> afastamentos;

    private List<PtoPessoaEscala> pessoaEscalas;

    private Date hrIniAdicionalNoturno;

    private Date hrIniAdicionalNoturno2;

    private Date hrFimAdicionalNoturno;

    private long saldoMovel = 0;

    private long timeZone;

    private long timeAtraso = 0;

    private long timeSaidaAntecipada = 0;

    private int extraPorFaixaPos = 0;

    private Integer extraPorFaixaPosAnt = null;

    private long nrHrExtrasNoturno = 0;

    private long antExtras;

    private long antExtrasNoturno;

    private int nrDiasAbonados;

    private int nrDiasProporcional;

    private long nrHrTrabalhadaClass;

    private long nrHrAdicionalNoturnoClass;

    private long nrHrAdicionalNoturnoClass2;

    private PtoHorarioSemana ptoHorarioSemanaAux;

    private Decisao justificativaDSR = Decisao.S;

    private List<PtoPontoPessoa> pontoPessoaFeriado = new ArrayList<PtoPontoPessoa>();

    private List<PtoHorarioExtra> listPtoHorarioExtra = new ArrayList<PtoHorarioExtra>();

    private Integer[] tlrncDebito;

    private boolean tlrncDebitoFlag;

    private Integer tlrncCredito;

    private Date dtFechamento = null;

    public PtoPontoPessoaCalculoDAO(Session pSession) {
        super(pSession, PtoPontoPessoa.class);
        // Calcula o deslocamento do fuso horário em milissegundos
        Date dt = new Date(0);
        // new Date(0) is the epoch instant; shown in local time it falls on the last day of 1969
        // (year 69) when the zone is west of UTC, and on 1 Jan 1970 otherwise.
        if (dt.getYear() < 70) {
            // getTimezoneOffset returns minutes, so multiplying by 60000 gives milliseconds; e.g.
            // an offset of 180 minutes becomes 10,800,000 ms.
            timeZone = dt.getTimezoneOffset() * 60000L;
        } else {
            // In zones at or east of UTC the offset is zero or negative, so the sign is flipped to
            // keep timeZone zero or positive; e.g. -60 minutes becomes 3,600,000 ms.
            timeZone = dt.getTimezoneOffset() * -60000L;
        }
    }

    public boolean verificaPontoAbertoPeriodo(Date dtIni, Date dtFim, GenPessoa genPessoa) {
        // Returns true when at least one open punch record for the person falls within the
        // inclusive date range.
        String sqlQuery = "select count(obj.id) from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and obj.flPontoAberto = 'S' and " + "obj.dtPonto >= :dataInicial and obj.dtPonto <= :dataFinal";
        Query query = getSession().createQuery(sqlQuery);
        query.setTimestamp("dataInicial", dtIni);
        query.setTimestamp("dataFinal", dtFim);
        query.setEntity("genPessoa", genPessoa);
        Long resultado = (Long) query.uniqueResult();
        if (resultado > 0) {
            return true;
        }
        return false;
    }

    public boolean verificaFechamentoMensalPeriodoAnterior(Date dtIniAnterior, Date dtFimAnterior, GenPessoa genPessoa) {
        PtoPessoaFechamentoDAO ptoPFDAO = new PtoPessoaFechamentoDAO(getSession());
        // Delegates to the closing DAO using the same session, so the check sees this session's
        // unflushed state.
        return ptoPFDAO.verificaFechamentoPeriodo(dtIniAnterior, dtFimAnterior, genPessoa);
    }

    public boolean verificaMesAnterior(Date dtIniAnterior, Date dtFimAnterior, GenPessoa genPessoa) {
        String sqlQuery = "select count(obj.id) from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and " + "obj.dtPonto >= :dataInicial and obj.dtPonto <= :dataFinal";
        Query query = getSession().createQuery(sqlQuery);
        query.setTimestamp("dataInicial", dtIniAnterior);
        query.setTimestamp("dataFinal", dtFimAnterior);
        query.setEntity("genPessoa", genPessoa);
        Long resultado = (Long) query.uniqueResult();
        // Returns true only when the person has no punch records at all in the given range.
        if (resultado == 0) {
            return true;
        }
        return false;
    }

    @Override
    public PtoPontoPessoa salva(PtoPontoPessoa pEntidade) {
        // The record is first checked against its own pre-assigned marking and then against the
        // previous record's marking, so either one can clear the output and input times.
        pEntidade = salvaAux(pEntidade, pEntidade);
        if (pEntidade.getPtoPontoAnterior() != null) {
            pEntidade = salvaAux(pEntidade, pEntidade.getPtoPontoAnterior());
        }
        pEntidade.setDtAtualizacao(new Date());
        return super.salva(pEntidade);
    }

    private PtoPontoPessoa salvaAux(PtoPontoPessoa entidadeAlt, PtoPontoPessoa entidadeComp) {
        try {
            if (entidadeComp.getPtoMarcacaoPreAssinalada() != null) {
                if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrSaida1() != null && entidadeComp.getHrSaida1Original() == null) {
                    entidadeAlt.setHrSaida1(null);
                    // Identifiers are compared with != here; the original-time field is only
                    // cleared when the entity being changed differs from the one whose
                    // pre-assigned marking is checked.
                    if (entidadeAlt.getIdent() != entidadeComp.getIdent()) {
                        entidadeAlt.setHrSaida1Original(null);
                    }
                }
                if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrEntrada2() != null && entidadeComp.getHrEntrada2Original() == null) {
                    entidadeAlt.setHrEntrada2(null);
                    if (entidadeAlt.getIdent() != entidadeComp.getIdent()) {
                        entidadeAlt.setHrEntrada2Original(null);
                    }
                }
                // A pre-assigned marking with ident 0 has not been persisted yet, so it is saved
                // before the punch record that refers to it.
                if (entidadeComp.getPtoMarcacaoPreAssinalada().getIdent() == 0) {
                    PtoMarcacaoPreAssinaladaDAO ptoMarcacaoPreAssinaladaDAO = new PtoMarcacaoPreAssinaladaDAO(super.getSession());
                    ptoMarcacaoPreAssinaladaDAO.salva2(entidadeComp.getPtoMarcacaoPreAssinalada());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entidadeAlt;
    }

    private void salvaLista(ContextoAplicacao contexto, List<PtoPontoPessoa> listPontoPessoa) {
        // Registro o timeStamp
        for (PtoPontoPessoa ptoPontoPessoa : listPontoPessoa) {
            // Only open punch records have their extras rebuilt; closed ones pass through
            // unchanged until they are saved.
            if (ptoPontoPessoa.getFlPontoAberto().equals(Decisao.S)) {
                if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null) {
                    for (PtoPontoPessoaExtra ptoPontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
                        ptoPontoPessoaExtra.setNrHrExtraExecutadaTS(null);
                    }
                }
                if (ptoPontoPessoa.getPtoPercentHrExtraList() != null) {
                    for (PtoPercentHrExtra ptoPercentHrExtra : ptoPontoPessoa.getPtoPercentHrExtraList()) {
                        boolean f = true;
                        // Only timestamps greater than timeZone count as worked overtime; a
                        // timestamp at or below that offset is treated as an empty amount and
                        // creates or updates no extra record.
                        if (ptoPercentHrExtra.getTimestamp() > timeZone) {
                            Date dt = new Date(ptoPercentHrExtra.getTimestamp());
                            if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null) {
                                for (PtoPontoPessoaExtra ptoPontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
                                    // Extras are matched by percentage value, not by identity, so
                                    // every existing extra with the same percentage receives this
                                    // timestamp.
                                    if (ptoPercentHrExtra.getVlPercentualHrExtraD().equals(ptoPontoPessoaExtra.getPtoPercentHrExtra().getVlPercentualHrExtraD())) {
                                        ptoPontoPessoaExtra.setNrHrExtraExecutadaTS(dt);
                                        ptoPontoPessoaExtra.setNrTimestampNoturno(ptoPercentHrExtra.getTimestampNoturno());
                                        f = false;
                                    }
                                }
                            }
                            // No existing extra had this percentage, so a new extra row is
                            // attached to the punch record, creating the list if it was null.
                            if (f) {
                                PtoPontoPessoaExtra ptoPontoPessoaExtra = new PtoPontoPessoaExtra();
                                ptoPontoPessoaExtra.setPtoPercentHrExtra(ptoPercentHrExtra);
                                ptoPontoPessoaExtra.setPtoPontoPessoa(ptoPontoPessoa);
                                ptoPontoPessoaExtra.setNrHrExtraExecutadaTS(dt);
                                ptoPontoPessoaExtra.setNrTimestampNoturno(ptoPercentHrExtra.getTimestampNoturno());
                                if (ptoPontoPessoa.getPtoPontoPessoaExtras() == null) {
                                    ptoPontoPessoa.setPtoPontoPessoaExtras(new ArrayList<PtoPontoPessoaExtra>());
                                }
                                ptoPontoPessoa.getPtoPontoPessoaExtras().add(ptoPontoPessoaExtra);
                            }
                        }
                    }
                    // The percentage list is cleared after its values have been copied into the
                    // extras, so the same values are not merged again.
                    ptoPontoPessoa.setPtoPercentHrExtraList(null);
                }
            }
        }
        if (listPontoPessoa.size() > 0) {
            // Only the last record in the list decides whether the day-schedule entries are saved;
            // an empty list saves nothing.
            PtoPontoPessoa pontoPessoa = listPontoPessoa.get(listPontoPessoa.size() - 1);
            if (pontoPessoa.getFlPontoAberto().equals(Decisao.S)) {
                ImplFacadePto facadePto = new ImplFacadePto(contexto);
                List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas3 = new ArrayList<PtoEscalaDiaPessoa>();
                if (ptoEscalaDiaPessoas2 != null) {
                    for (PtoEscalaDiaPessoa escalaDiaPessoa1 : ptoEscalaDiaPessoas2) {
                        boolean f = true;
                        if (pontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas() != null) {
                            PtoEscalaDiaPessoa[] ptoEscalaDiaPessoas = pontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas().toArray(new PtoEscalaDiaPessoa[pontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas().size()]);
                            // The person's schedule entries are scanned from the end, and the
                            // first entry with the same schedule decides; a new entry is kept only
                            // when its date is later than that one's.
                            for (int i = ptoEscalaDiaPessoas.length; i != 0; i--) {
                                PtoEscalaDiaPessoa escalaDiaPessoa2 = (PtoEscalaDiaPessoa) ptoEscalaDiaPessoas[i - 1];
                                if (escalaDiaPessoa1.getPtoEscala().getIdent() == escalaDiaPessoa2.getPtoEscala().getIdent()) {
                                    // An entry dated on or before the stored one for the same
                                    // schedule is already covered and is left out.
                                    if (escalaDiaPessoa1.getDtEscala().getTime() <= escalaDiaPessoa2.getDtEscala().getTime()) {
                                        f = false;
                                    }
                                    break;
                                }
                            }
                        }
                        if (f) {
                            ptoEscalaDiaPessoas3.add(escalaDiaPessoa1);
                        }
                    }
                }
                if (ptoEscalaDiaPessoas3.size() > 0) {
                    facadePto.salvaEscalaDiaPessoas(ptoEscalaDiaPessoas3);
                }
            }
            for (PtoPontoPessoa ptoPontoPessoa : listPontoPessoa) {
                // Verificar se estou deletando o banco de horas
                if (ptoPontoPessoa.getFlPontoAberto().equals(Decisao.S)) {
                    try {
                        // Verifica se a lista está diferente de null e vazia.
                        if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null && !ptoPontoPessoa.getPtoPontoPessoaExtras().isEmpty()) {
                            List<PtoPontoPessoaExtra> atuais = new ArrayList<PtoPontoPessoaExtra>();
                            for (PtoPontoPessoaExtra pontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
                                // Extras left without a timestamp by the merge above were not
                                // recalculated, so they are deleted from the database instead of
                                // kept.
                                if (pontoPessoaExtra.getNrHrExtraExecutadaTS() == null) {
                                    try {
                                        // Pending changes are flushed and the session cleared
                                        // before each single-row delete, so the HQL delete runs
                                        // against up-to-date rows; any object loaded earlier is
                                        // detached afterwards.
                                        getSession().flush();
                                        getSession().clear();
                                        getSession().beginTransaction();
                                        Query query = getSession().createQuery("delete from PtoPontoPessoaExtra obj where obj.ident = :ident");
                                        query.setLong("ident", pontoPessoaExtra.getIdent());
                                        query.executeUpdate();
                                        getSession().getTransaction().commit();
                                    } catch (Exception e) {
                                        // A failed delete rolls back only its own transaction; the
                                        // loop goes on and the row is left out of the kept list
                                        // anyway.
                                        getSession().getTransaction().rollback();
                                    }
                                } else {
                                    atuais.add(pontoPessoaExtra);
                                }
                            }
                            ptoPontoPessoa.setPtoPontoPessoaExtras(atuais);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Verifica se a lista está diferente de null e vazia.
                        if (ptoPontoPessoa.getPtoExtratoBancoHoras() != null && !ptoPontoPessoa.getPtoExtratoBancoHoras().isEmpty()) {
                            Set<PtoExtratoBancoHora> atuais = new HashSet<PtoExtratoBancoHora>();
                            for (PtoExtratoBancoHora pontoExtratoBancoHora : ptoPontoPessoa.getPtoExtratoBancoHoras()) {
                                // Bank-hour entries are kept when they were updated in this run,
                                // when the operation type is 5 or higher, or when they were
                                // entered by hand; all others are deleted.
                                if (pontoExtratoBancoHora.isFlAtualizado() == true || pontoExtratoBancoHora.getTpOperacao() >= 5 || Decisao.S.equals(pontoExtratoBancoHora.getFlLancamentoManual())) {
                                    atuais.add(pontoExtratoBancoHora);
                                } else {
                                    try {
                                        getSession().flush();
                                        getSession().clear();
                                        getSession().beginTransaction();
                                        Query query = getSession().createQuery("delete from PtoExtratoBancoHora obj where obj.ident = :ident");
                                        query.setLong("ident", pontoExtratoBancoHora.getIdent());
                                        query.executeUpdate();
                                        getSession().getTransaction().commit();
                                    } catch (Exception e) {
                                        getSession().getTransaction().rollback();
                                    }
                                }
                            }
                            ptoPontoPessoa.setPtoExtratoBancoHoras(atuais);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Verifica se a lista está diferente de null e vazia.
                        if (ptoPontoPessoa.getPtoDetalhesBatidas() != null && !ptoPontoPessoa.getPtoDetalhesBatidas().isEmpty()) {
                            Set<PtoDetalhesBatida> atuais = new HashSet<PtoDetalhesBatida>();
                            for (PtoDetalhesBatida ptoDetalhesBatida : ptoPontoPessoa.getPtoDetalhesBatidas()) {
                                // Punch detail rows not marked as updated in this calculation are
                                // deleted one by one.
                                if (ptoDetalhesBatida.isAtualizado() == true) {
                                    atuais.add(ptoDetalhesBatida);
                                } else {
                                    try {
                                        getSession().flush();
                                        getSession().clear();
                                        getSession().beginTransaction();
                                        Query query = getSession().createQuery("delete from PtoDetalhesBatida obj where obj.ident = :ident");
                                        query.setLong("ident", ptoDetalhesBatida.getIdent());
                                        query.executeUpdate();
                                        getSession().getTransaction().commit();
                                    } catch (Exception e) {
                                        getSession().getTransaction().rollback();
                                    }
                                }
                            }
                            ptoPontoPessoa.setPtoDetalhesBatidas(atuais);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every record is saved, whether open or closed, after its child collections have
                // been trimmed.
                salva(ptoPontoPessoa);
            }
        }
    }

}
