/*
 * Declares the contract for time-clock operations: reading point parameters, importing AFD files
 * and employee lists, appropriating a registered punch, and maintaining justifications, overtime
 * percentages, work hours, scales, REP groups and members, scheduled collections and inspector
 * links. Many entity types follow one pattern: a salva method returns the saved entity, a remove
 * method returns a boolean, a lista method takes an instance of the same type as a filter plus
 * paging flags, and a matching Qtde method takes only that filter and returns a Long. Because the
 * interface extends Serializable, every implementing class is serializable. No shared state or
 * required call order is declared here.
 */
package com.obdavo.vwcontrol.comuns.facade;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComInspetorRepCliente;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoAlteraPontoHorarioLog;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoFaixaExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLogPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoListaAF;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Interface com as definições dos métodos de Facade referentes ao ponto.
 */
public interface BaseFacadePto extends Serializable {

    // ##################### Para Parâmetros ######################

    /**
     * Obtém os parâmetros de ponto
     * 
     * @return AdmParametroPonto
     */
    public AdmParametroPonto getAdmParametroPonto();

    /**
     * Apropriação de Batidas
     * 
     */
    public PtoPontoPessoa apropriacaoBatida(ComRegistroPessoa registroPessoa, String caminhoLog);

    /**
     * Importar AFD
     * 
     */
    public String importarAFD(byte[] byteArray, String caminhoLog);

    /**
     * Importar Lista Funcionarios
     * 
     */
    public String[] importarFunc(byte[] byteArray);

    /**
     * Salva tipo justificativa
     * 
     */
    public PtoJustificativa salvaPtoJustificativa(PtoJustificativa ptoJustificativa);

    /**
     * remove tipo justificativa
     * 
     */
    public boolean removePtoJustificativa(PtoJustificativa ptoJustificativa);

    /**
     * Listar PTO Justificativa
     * 
     */
    List<PtoJustificativa> listaPtoJustificativa(PtoJustificativa ptoJustificativa, int tipo, boolean semLimite);

    /**
     * Count partner of listaPtoJustificativa: it takes only the filter, without tipo or semLimite,
     * and returns a boxed Long. Although it lacks the public modifier, interface methods are
     * implicitly public.
     */
    Long listaPtoJustificativaQtde(PtoJustificativa ptoJustificativa);

    /**
     * Salva Percentual de Horas Extras
     */
    public PtoPercentHrExtra salvaPtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra);

    /**
     * Remove Percentual de Horas Extras
     */
    public boolean removePtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra);

    /**
     * Lista Percentual de Horas Extras
     * 
     * @param ptoPercentHrExtra
     * @param tipo
     * @param semLimite
     * @return List
     */
    public List<PtoPercentHrExtra> listaPtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra, int tipo, boolean semLimite);

    /**
     * Count partner of listaPtoPercentHrExtra; it takes the filter alone, with no paging
     * arguments.
     */
    public Long listaPtoPercentHrExtraQtde(PtoPercentHrExtra ptoPercentHrExtra);

    /**
     * Salva e Atualiza Horário.
     * 
     */
    public PtoHorario salvaPtoHorario(PtoHorario ptoHorario, List<PtoFaixaExtra> listaFaixaExtra);

    /**
     * The outcome comes back as a boolean, so callers must check it rather than assume removal
     * happened.
     */
    public boolean removePtoHorario(PtoHorario ptoHorario);

    /**
     * Adds a fourth argument, filialDestaEmpresa, beyond the tipo and semLimite taken by most
     * other lista methods.
     */
    public List<PtoHorario> listaPtoHorario(PtoHorario ptoHorario, int tipo, boolean semLimite, boolean filialDestaEmpresa);

    /**
     * Same four-argument shape as listaPtoHorario, but filters and returns PtoLogPontoPessoa
     * entries.
     */
    public List<PtoLogPontoPessoa> listaPtoLogPontoPessoa(PtoLogPontoPessoa ptoLogPontoPessoa, int tipo, boolean semLimite, boolean filialDestaEmpresa);

    /**
     * Takes only the PtoHorario filter, so it has no filialDestaEmpresa flag, unlike
     * listaPtoHorario.
     */
    public Long listaPtoHorarioQtde(PtoHorario ptoHorario);

    /**
     * Pesquisa uma Horario por id
     */
    public PtoHorario pesquisaPtoHorarioPorId(Long idPtoHorario);

    /**
     * Lista os Percentuais de HE
     */
    public List<PtoPercentHrExtra> listaPercentual();

    /**
     * Remove Horário Extra.
     */
    public boolean removePtoHorarioExtra(PtoHorarioExtra ptoHorarioExtra);

    /**
     * Pesquisa uma HorarioExtra por id
     */
    public PtoHorarioExtra pesquisaPtoHorarioExtraPorId(Long idPtoHorarioExtra);

    /**
     * Lista todos os Horários Extra do Horário passado por parâmetro
     * 
     * @param ptoHorario
     *            (Horário o qual vai ser listado as horas extras)
     * @return List<PtoHorarioExtra>
     */
    public List<PtoHorarioExtra> listaPtoHorarioExtra(PtoHorario ptoHorario);

    /**
     * Salva PtoAlteraPontoLog.
     */
    public PtoAlteraPontoHorarioLog salvaPtoAlteraPontoHorarioLog(PtoAlteraPontoHorarioLog ptoAlteraPontoLog);

    /**
     * Pesquisa Log de Edição de Ponto
     */
    public List<PtoAlteraPontoHorarioLog> listaPtoAlteraPontoHorarioLog(PtoAlteraPontoHorarioLog ptoAlteraPontoLog, int tipo, boolean semLimite);

    /**
     * Count partner of listaPtoAlteraPontoHorarioLog, taking the same filter entity without tipo
     * or semLimite.
     */
    public Long listaPtoAlteraPontoHorarioLogQtde(PtoAlteraPontoHorarioLog ptoAlteraPontoLog);

    /**
     * Salva PtoPontoPessoa.
     */
    public PtoPontoPessoa salvaPtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa);

    /**
     * Remove PtoPontoPessoa.
     */
    public boolean removePtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa);

    /**
     * Filter-only count over PtoPontoPessoa, returned as a boxed Long.
     */
    public Long listaPtoPontoPessoaQtde(PtoPontoPessoa ptoPontoPessoa);

    /**
     * Takes a PtoPontoPessoa as filter but returns PtoPontoPessoaExtra rows; opcao and mov match
     * the arguments of listaPtoPontoListaAF.
     */
    public List<PtoPontoPessoaExtra> listaRelPontoAnaliticoPercentHE(PtoPontoPessoa ptoPontoPessoa, int opcao, boolean mov);

    /**
     * Altera Horario de Ponto
     */
    public boolean alteraHorario(PtoAlteraPontoHorarioLog pAltLog);

    /**
     * Salva Escala.
     * 
     * @param ptoEscala
     * @return PtoEscala
     */
    public PtoEscala salvaPtoEscala(PtoEscala ptoEscala);

    /**
     * Remove Escala.
     * 
     * @param ptoEscala
     * @return boolean
     */
    public boolean removePtoEscala(PtoEscala ptoEscala);

    /**
     * Lista Escala.
     * 
     * @param ptoEscala
     *            , filial, semLimite
     * @return List<PtoEscala>
     */
    public List<PtoEscala> listaPtoEscala(PtoEscala ptoEscala, int filial, boolean semLimite);

    /**
     * Count partner of listaPtoEscala; unlike that method it takes no int filial or semLimite.
     */
    public Long listaPtoEscalaQtde(PtoEscala ptoEscala);

    /**
     * Salva EscalaDiaPessoa.
     */
    public PtoEscalaDiaPessoa salvaEscalaDiaPessoa(PtoEscalaDiaPessoa escalaDiaPessoa);

    /**
     * Salva EscalaDiaPessoas
     */
    public void salvaEscalaDiaPessoas(List<PtoEscalaDiaPessoa> listaEscaladiaPessoa);

    /**
     * Salva PtoPessoaEscala.
     */
    public List<PtoPessoaEscala> salvaPtoPessoaEscala(List<PtoPessoaEscala> listaPtoPessoaEscala);

    /**
     * Lista PtoPessoaEscala.
     */
    public List<PtoPessoaEscala> listaPtoPessoaEscala(PtoPessoaEscala ptoPessoaEscala, int filial, boolean semLimite);

    /**
     * Remove Pessoa Escala.
     */
    public boolean removePtoPessoaEscala(PtoPessoaEscala ptoPessoaEscala);

    /**
     * Salva PtoPontoDesconsiderado.
     */
    public PtoPontoDesconsiderado salvaPtoPontoDesconsiderado(PtoPontoDesconsiderado pontoDesconsiderado);

    /**
     * Lista PtoPontoDesconsiderado.
     */
    List<PtoPontoDesconsiderado> listaPtoPontoDesconsiderado(PtoPontoDesconsiderado pontoDesconsiderado, int tipo, boolean semLimite);

    /**
     * Lists PtoPessoaHorario entries with the common tipo and semLimite pair; implicitly public
     * like every interface method.
     */
    List<PtoPessoaHorario> listaPtoPessoaHorario(PtoPessoaHorario pontoPessoaHorario, int tipo, boolean semLimite);

    /**
     * Returns a String for the given PtoPontoPessoa; caminhoGerador is a path string supplied by
     * the caller, as caminhoLog is for importarAFD.
     */
    public String movimentacaoMte(PtoPontoPessoa ptoPontoPessoa, String caminhoGerador);

    /**
     * Gera a reapropriação de todos os horários comuns.
     */
    public int reapropriacao(GenPessoa gPessoaFiltro, Date dataIni, Date dataFim, boolean deletarFechados);

    /**
     * Envia uma lista de pessoas que estão com horário móvel A desconsiderar os
     * que não estão
     */
    public boolean compensarHorarioMovel(List<GenPessoa> listaPessoaCompensarHor);

    /**
     * Lista todas as pessoas que possuem horário móvel
     */
    public List<GenPessoa> listaHorarioMovel(GenPessoa gPessoaFiltro);

    /**
     * The entity to save is passed in a parameter named as a filter, as in every Com* save and
     * remove method below.
     */
    public ComGrupoRep salvaComGrupoRep(ComGrupoRep comGrupoRepFiltro);

    /**
     * Removal outcome is a boolean that callers must check.
     */
    public boolean removeComGrupoRep(ComGrupoRep comGrupoRepFiltro);

    /**
     * Here the paging argument is an int semLimit, not a boolean semLimite, and it adds
     * isRetornarTotal and trazerFilhos flags.
     */
    public List<ComGrupoRep> listaComGrupoRep(ComGrupoRep comGrupoRepFiltro, int semLimit, boolean isRetornarTotal, boolean trazerFilhos);

    /**
     * Count partner of listaComGrupoRep, taking only the filter.
     */
    public Long listaComGrupoRepQtde(ComGrupoRep comGrupoRepFiltro);

    /**
     * Looks groups up by a GenPessoa instead of by a ComGrupoRep filter.
     */
    public List<ComGrupoRep> listaGrupoRepPorGenPessoa(GenPessoa genPessoa);

    /**
     * Returns the ComPessoaRep produced by the save.
     */
    public ComPessoaRep salvaComPessoaRep(ComPessoaRep comPessoaRepFiltro);

    /**
     * Takes a primitive long, so no null id can be passed, unlike pesquisaPtoHorarioPorId, which
     * takes a Long.
     */
    public ComGrupoRep obtemComGrupoRepPorId(long idComGrupoRep);

    /**
     * Removal outcome is a boolean that callers must check.
     */
    public boolean removeComPessoaRep(ComPessoaRep comPessoaRepFiltro);

    /**
     * Takes only the filter, with no paging or limit arguments.
     */
    public List<ComPessoaRep> listaComPessoaRep(ComPessoaRep comPessoaRepFiltro);

    /**
     * Count partner of listaComPessoaRep.
     */
    public Long listaComPessoaRepQtde(ComPessoaRep comPessoaRepFiltro);

    /**
     * Selects ComPessoaRep entries by a ComEquipamento rather than by a ComPessoaRep filter.
     */
    public List<ComPessoaRep> listPessoaRepNaoEnviadoEquipamento(ComEquipamento equipamento);

    /**
     * Returns the ComColetaAgendada produced by the save.
     */
    public ComColetaAgendada salvaComColetaAgendada(ComColetaAgendada comColetaAgendadaFiltro);

    /**
     * Removal outcome is a boolean that callers must check.
     */
    public boolean removeComColetaAgendada(ComColetaAgendada comColetaAgendadaFiltro);

    /**
     * Same int semLimit and isRetornarTotal arguments as listaComGrupoRep, without trazerFilhos.
     */
    public List<ComColetaAgendada> listaComColetaAgendada(ComColetaAgendada comColetaAgendadaFiltro, int semLimit, boolean isRetornarTotal);

    /**
     * Takes the filter and isRetornarTotal but no semLimit, unlike listaComColetaAgendada.
     */
    public List<ComColetaAgendada> listaServicosAgndPorDiaSem(ComColetaAgendada etHorarioDiaFiltro, boolean isRetornarTotal);

    /**
     * Count partner of listaComColetaAgendada.
     */
    public Long listaComColetaAgendadaQtde(ComColetaAgendada comColetaAgendadaFiltro);

    /**
     * Returns the ComInspetorRepCliente produced by the save.
     */
    public ComInspetorRepCliente salvaComInspetorRepCliente(ComInspetorRepCliente comInspetorRepClienteFiltro);

    /**
     * Removal outcome is a boolean that callers must check.
     */
    public boolean removeComInspetorRepCliente(ComInspetorRepCliente comInspetorRepClienteFiltro);

    /**
     * Filters by an int idEquipamento and an exibirTarefasPendentes flag in place of the usual
     * paging pair.
     */
    public List<ComInspetorRepCliente> listaComInspetorRepCliente(ComInspetorRepCliente comInspetorRepClienteFiltro, int idEquipamento, boolean exibirTarefasPendentes);

    /**
     * Returns a String for a ComEquipamento filter; tipoConsulta selects the query kind and
     * habilitaLog is a caller-set flag.
     */
    public String obtemChaveInspetorRepCliente(ComEquipamento equipamentoFiltro, int tipoConsulta, boolean habilitaLog);

    /**
     * Count partner of listaComInspetorRepCliente.
     */
    public Long listaComInspetorRepClienteQtde(ComInspetorRepCliente comInspetorRepClienteFiltro);

    /**
     * Same opcao and mov arguments as listaRelPontoAnaliticoPercentHE.
     */
    public List<PtoPontoListaAF> listaPtoPontoListaAF(PtoPontoListaAF ptoPontoListaAF, int opcao, boolean mov);

    /**
     * Returns one PtoEscalaDiaPessoa for a person and date, not a list.
     */
    public PtoEscalaDiaPessoa getPtoEscalaDiaPessoa(GenPessoa genPessoa, Date data);
}
