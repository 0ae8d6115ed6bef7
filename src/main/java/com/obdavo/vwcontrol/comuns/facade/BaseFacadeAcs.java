/*
 * Declares the service contract for the acesso, acesso.academico and cam entity packages, together
 * with camera, panel, map, equipment-parameter and monitoring entities. Like the other facade
 * interfaces it extends Serializable, so every implementing class is Serializable and its
 * non-transient fields must be serializable too. It holds no state and fixes no call order. Many
 * names are overloaded on argument type or count (listaAcsPessoa alone has six forms), so the
 * overload is chosen at compile time from the static types of the arguments. List methods mostly
 * take a filter, an int page or position and a boolean, with a Qtde counterpart returning Long.
 */
package com.obdavo.vwcontrol.comuns.facade;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComCamera;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraMarca;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraModelo;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenProduto;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.MapaCamera;
import com.obdavo.vwcontrol.comuns.entidade.MapaCameraPosicao;
import com.obdavo.vwcontrol.comuns.entidade.PainelComCamera;
import com.obdavo.vwcontrol.comuns.entidade.PainelConfigCamera;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosMonitoracao;
import com.obdavo.vwcontrol.comuns.entidade.ResolucaoCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicional;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicionalPeriodo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsEmpresaVisitante;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsFrequencia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioCracha;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemCustomizada;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemGrupoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoaHistorico;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsOcorrencia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoaAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsRefeicao;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsTipoOcorrencia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsVisitaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComListaAgendada;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsCurso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMatricula;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMensalidade;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsTurma;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamFirmwareIntegracao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamGravacao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamerasPerfil;
import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface BaseFacadeAcs extends Serializable {

    /**
     * salvaAcsPessoa has two overloads: this one takes only the entity, the next also takes a
     * GenUsuario.
     */
    public AcsPessoa salvaAcsPessoa(AcsPessoa entidade);

    /**
     * The second parameter is a GenUsuario object even though it is named usuarioLogadoId.
     */
    public AcsPessoa salvaAcsPessoa(AcsPessoa entidade, GenUsuario usuarioLogadoId);

    /**
     * The list variant answers with a boolean rather than returning the saved entities.
     */
    public boolean salvaListaAcsPessoas(List<AcsPessoa> registros);

    public boolean removeAcsPessoa(AcsPessoa entidade);

    /**
     * This four-argument form adds the boolean outros; the AcsNivelAcesso, AcsMensagemGrupoPessoa
     * and AcsHorarioCracha forms below also take four arguments, so the first argument's static
     * type selects among them.
     */
    public List<AcsPessoa> listaAcsPessoa(AcsPessoa filtro,  int pagina, boolean somenteAtivos, boolean outros);

    public List<AcsPessoa> listaAcsPessoa(AcsPessoa filtro,  int pagina, boolean somenteAtivos);

    /**
     * One of four listaAcsPessoaQtde overloads, told apart only by the type of their single
     * argument: AcsPessoa, AcsNivelAcesso, AcsMensagemGrupoPessoa or AcsHorarioCracha.
     */
    public Long listaAcsPessoaQtde(AcsPessoa filtro);

    /**
     * Declared without public, but interface members are implicitly public, so this changes
     * nothing for callers or implementers.
     */
    List<AcsPessoa> listaAcsPessoa(AcsNivelAcesso idAcsNivelAcesso, int pagina, boolean isConsulta);

    List<AcsPessoa> listaAcsPessoaSemNivelAcesso(AcsPessoa filtro,  int pagina, boolean somenteAtivos);
    
    /**
     * Takes the file content as a raw byte array and returns a String array; the final modifiers
     * do not bind implementations.
     */
    public String[] importarFunc(final byte[] arquivo, final boolean limparFaixas);
    
    public List<GenPessoaDigital> relatorioAcsPessoaDigital(AcsPessoa filtro);
    
    /**
     * Besides the filter, takes two pairs of Date values, dataInicial/dataFinal and
     * periodoInicio/periodoFim.
     */
    public List<AcsVisitaPessoa> listaAgendaVisita(final AcsVisitaPessoa filtro, final Date dataInicial, final Date dataFinal, final Date periodoInicio, final Date periodoFim);

    /**
     * The camera, panel, map and monitoring methods that follow mostly use the filter, int,
     * boolean list shape, with a Long count that takes just the filter.
     */
    ComCamera salvaComCamera(ComCamera entidade);

    List<ComCamera> listaComCamera(ComCamera filtro,  int pagina, boolean somenteAtivos);

    Long listaComCameraQtde(ComCamera filtro);

    List<ComCameraFirmware> listaComCameraFirmware(ComCameraFirmware filtro,  int pagina, boolean somenteAtivos);

    /**
     * Takes a ComCameraModelo instead of a firmware filter; listaComCameraModeloPorMarca below
     * likewise takes a ComCameraMarca.
     */
    List<ComCameraFirmware> listaComCameraFirmwarePorModelo(ComCameraModelo filtro,  int pagina, boolean somenteAtivos);

    Long listaComCameraFirmwareQtde(ComCameraFirmware filtro);

    List<ComCameraModelo> listaComCameraModelo(ComCameraModelo filtro,  int pagina, boolean somenteAtivos);

    List<ComCameraModelo> listaComCameraModeloPorMarca(ComCameraMarca filtro,  int pagina, boolean somenteAtivos);

    Long listaComCameraModeloQtde(ComCameraModelo filtro);

    List<ComCameraMarca> listaComCameraMarca(ComCameraMarca filtro,  int pagina, boolean somenteAtivos);

    Long listaComCameraMarcaQtde(ComCameraMarca filtro);

    List<PainelComCamera> listaPainelComCamera(PainelComCamera filtro,  int pagina, boolean somenteAtivos);

    Long listaPainelComCameraQtde(PainelComCamera filtro);

    PainelComCamera salvaPainelComCamera(PainelComCamera entidade);

    boolean removePainelConfigCamera(PainelConfigCamera entidade);

    PainelConfigCamera salvaPainelConfigCamera(PainelConfigCamera entidade);

    List<PainelConfigCamera> listaPainelConfigCameraPorPainelComCamera(PainelComCamera filtro,  int pagina, boolean somenteAtivos);

    List<PainelConfigCamera> listaPainelConfigCameraPorComCamera(ComCamera filtro,  int pagina, boolean somenteAtivos);

    List<ResolucaoCameraFirmware> listaResolucaoCameraFirmware(ResolucaoCameraFirmware filtro,  int pagina, boolean somenteAtivos);

    Long listaResolucaoCameraFirmwareQtde(ResolucaoCameraFirmware filtro);
    
    boolean removeResolucaoCameraFirmware(ResolucaoCameraFirmware entidade);

    ResolucaoCameraFirmware salvaResolucaoCameraFirmware(ResolucaoCameraFirmware entidade);

    List<ResolucaoCameraFirmware> listaResolucaoCameraFirmwarePorComCameraFirmware(ComCameraFirmware filtro,  int pagina, boolean somenteAtivos);

    List<MapaCamera> listaMapaCamera(MapaCamera filtro,  int pagina, boolean somenteAtivos);

    Long listaMapaCameraQtde(MapaCamera filtro);

    boolean removeMapaCamera(MapaCamera mapaCamera);

    MapaCamera salvaMapaCamera(MapaCamera mapaCamera);

    /**
     * Takes and returns a MapaCamera, just as salvaMapaCamera does, so the two differ in the
     * signature only by name.
     */
    MapaCamera carregaArquivoMapa(MapaCamera mapaCamera);

    boolean removeParametrosEquipamento(ParametrosEquipamento entidade);

    ParametrosEquipamento salvaParametrosEquipamento(ParametrosEquipamento entidade);

    List<ParametrosEquipamento> listaParametrosEquipamentoPorComEquipamento(ComEquipamento filtro,  int pagina, boolean somenteAtivos);

    boolean removeMapaCameraPosicao(MapaCameraPosicao entidade);

    MapaCameraPosicao salvaMapaCameraPosicao(MapaCameraPosicao entidade);

    List<MapaCameraPosicao> listaMapaCameraPosicaoPorMapaCamera(MapaCamera filtro,  int pagina, boolean somenteAtivos);

    List<MapaCameraPosicao> listaMapaCameraPosicaoPorComCamera(ComCamera filtro,  int pagina, boolean somenteAtivos);

    List<ParametrosMonitoracao> listaParametrosMonitoracao(ParametrosMonitoracao filtro,  int pagina, boolean somenteAtivos);

    Long listaParametrosMonitoracaoQtde(ParametrosMonitoracao filtro);
    
    boolean removeParametrosMonitoracao(ParametrosMonitoracao entidade);

    ParametrosMonitoracao salvaParametrosMonitoracao(ParametrosMonitoracao entidade);

    AcsHorarioAcesso salvaAcsHorarioAcesso(AcsHorarioAcesso entidade);

    boolean removeAcsHorarioAcesso(AcsHorarioAcesso entidade);

    List<AcsHorarioAcesso> listaAcsHorarioAcesso(AcsHorarioAcesso filtro,  int pagina, boolean somenteAtivos);

    Long listaAcsHorarioAcessoQtde(AcsHorarioAcesso filtro);

    /**
     * By-id lookups in this interface take a boxed Long, so a null id compiles.
     */
    AcsHorarioAcesso pesquisaAcsHorarioAcessoPorId(Long id);

    boolean removeAcsHorarioAcessoDia(AcsHorarioAcessoDia acsHorarioAcessoDia);

    AcsHorarioAcessoDia pesquisaAcsHorarioAcessoDiaPorId(Long id);

    AcsNivelAcesso salvaAcsNivelAcesso(AcsNivelAcesso entidade);

    boolean removeAcsNivelAcesso(AcsNivelAcesso entidade);

    List<AcsNivelAcesso> listaAcsNivelAcesso(AcsNivelAcesso filtro,  int pagina, boolean somenteAtivos);

    Long listaAcsNivelAcessoQtde(AcsNivelAcesso filtro);

    /**
     * This overload is keyed on AcsPessoa and has no page argument, only a boolean.
     */
    List<AcsNivelAcesso> listaAcsNivelAcesso(AcsPessoa filtro,  boolean somenteAtivos);

    /**
     * Returns GenLocalTrabalho values, not AcsNivelAcessoLocal, for a given AcsNivelAcesso.
     */
    List<GenLocalTrabalho> listaSemNivelAcessoLocal(AcsNivelAcesso filtro);

    /**
     * Four-argument overload; the two-argument listaAcsNivelAcessoLocalPorAcsPessoa further down
     * takes only the person and the GenLocalTrabalho, without the flag and Date.
     */
    List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsPessoa(AcsPessoa filtro, GenLocalTrabalho localTrabalho, boolean somenteAtivos, Date dataAtual);

    Long listaAcsRefeicaoQtde(AcsRefeicao filtro);

    List<AcsRefeicao> listaAcsRefeicao(AcsRefeicao filtro,  int pagina, boolean somenteAtivos);

    boolean removeAcsRefeicao(AcsRefeicao entidade);

    AcsRefeicao salvaAcsRefeicao(AcsRefeicao entidade);

    AcsAcessoPessoa salvaAcsAcessoPessoa(AcsAcessoPessoa entidade);
    
    /**
     * listaAcsAcessoPessoa has two overloads, this one and a seven-argument form that adds a date
     * range and a String ordenacao; both take a boolean distinct and an int qtde after the page.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa filtro, int pagina, final boolean distinct, final int qtde);

    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa filtro, int pagina, final boolean distinct, final int qtde, Date dataInicial, Date dataFinal, String ordenacao);
    
    /**
     * Carries the same arguments as the seven-argument listaAcsAcessoPessoa minus ordenacao, but
     * puts the dates before the page argument, so the argument order differs between the two.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPeriodo(AcsAcessoPessoa filtro, final Date dataInicial, final Date dataFinal, int pagina, final boolean distinct, final int qtde);

    boolean removeAcsAcessoPessoa(AcsAcessoPessoa entidade);

    public AcsPessoaAcessoLocal salvaAcsPessoaAcessoLocal(AcsPessoaAcessoLocal iacsPessoaAcessoLocal);
    
    public List<AcsVisitaPessoa> listaAcsVisitaPessoa(AcsVisitaPessoa filtro, int pagina, boolean somenteAtivos);
    
    /**
     * Returns AcsHorarioAcesso rather than AcsRefeicao and takes no filter.
     */
    List<AcsHorarioAcesso> listaAcsRefeicaoHorarioDisponivel();
    
    List<AcsRefeicao> listaAcsRefeicaoPorData(Date iData, boolean apenasAtivos);

    public List<AcsMatricula> relatorioAcsMatricula(AcsMatricula pEntidade, Date dtIni, Date dtFim);

    public List<AcsMensalidade> relatorioAcsMensalidade(AcsMensalidade pEntidade, String nomeRelat);

    /**
     * In this four-argument AcsNivelAcesso form the int is named posicao, while the three-argument
     * form above calls it pagina.
     */
    public List<AcsPessoa> listaAcsPessoa(AcsNivelAcesso pEntidade, int posicao, boolean tds, boolean completo);

    public Long listaAcsPessoaQtde(AcsNivelAcesso pEntidade);

    public List<AcsPessoa> listaAcsPessoaComNivelAcesso(AcsPessoa pEntidade, int posicao, boolean tds, boolean completo);

    public List<AcsPessoa> listaAcsPessoaComEmpresa(AcsPessoa pEntidade, int posicao, boolean tds);

    public List<AcsPessoa> listaAcsPessoa(AcsMensagemGrupoPessoa pEntidade, int posicao, boolean tds, boolean completo);

    public Long listaAcsPessoaQtde(AcsMensagemGrupoPessoa pEntidade);

    public List<AcsPessoa> listaAcsPessoa(AcsHorarioCracha pEntidade, int posicao, boolean tds, boolean completo);

    public Long listaAcsPessoaQtde(AcsHorarioCracha pEntidade);

    public List<CamGravacao> listaCamGravacao(CamGravacao pEntidade, int posicao, boolean tds);

    public Long listaCamGravacaoQtde(CamGravacao pEntidade);

    public boolean removeCamGravacao(CamGravacao pEntidade);

    public CamGravacao salvaCamGravacao(CamGravacao pEntidade);

    public List<CamGravacao> listaCamGravacaoPorCamPerfilGravacao( CamPerfilGravacao pEntidade, int posicao, boolean tds);

    public List<CamGravacao> listaCamGravacaoPorPeriodo(CamGravacao pEntidade);

    public List<CamGravacao> listaCamGravacaoPorComCamera(ComCamera pEntidade, int posicao, boolean tds);

    public List<CamerasPerfil> listaCamerasPerfil(CamerasPerfil pEntidade, int posicao, boolean tds);

    public boolean removeCamerasPerfil(CamerasPerfil pEntidade);

    public CamerasPerfil salvaCamerasPerfil(CamerasPerfil pEntidade);

    public List<CamerasPerfil> listaCamerasPerfilPorComCamera(ComCamera pEntidade, int posicao, boolean tds);

    public List<CamerasPerfil> listaCamerasPerfilPorCamPerfilGravacao( CamPerfilGravacao pEntidade, int posicao, boolean tds);

    public boolean removeComCamera(ComCamera pEntidade);

    public ComCameraFirmware salvaComCameraFirmware(ComCameraFirmware pEntidade);

    public ComCameraModelo salvaComCameraModelo(ComCameraModelo pEntidade);

    public ComCameraMarca salvaComCameraMarca(ComCameraMarca comCameraMarca);

    public boolean removePainelComCamera(PainelComCamera pEntidade);

    /**
     * Takes no arguments and returns a GenProduto.
     */
    public GenProduto recuperaRegistroLicenca();

    public List<CamPerfilGravacao> listaCamPerfilGravacao(CamPerfilGravacao pEntidade, int posicao, boolean tds);

    public Long listaCamPerfilGravacaoQtde(CamPerfilGravacao pEntidade);

    public boolean removeCamPerfilGravacao(CamPerfilGravacao pEntidade);

    public CamPerfilGravacao salvaCamPerfilGravacao(CamPerfilGravacao pEntidade);

    public List<CamFirmwareIntegracao> listaCamFirmwareIntegracao( CamFirmwareIntegracao pEntidade, int posicao, boolean tds);

    public Long listaCamFirmwareIntegracaoQtde(CamFirmwareIntegracao pEntidade);

    public boolean removeCamFirmwareIntegracao(CamFirmwareIntegracao pEntidade);

    public CamFirmwareIntegracao salvaCamFirmwareIntegracao( CamFirmwareIntegracao pEntidade);

    public List<CamFirmwareIntegracao> listaIntegracaoPorFirmware(ComCameraFirmware pEntidade, int posicao, boolean tds);

    /**
     * Overload of salvaAcsNivelAcesso that also takes a GenUsuario; the one-argument form is
     * declared above.
     */
    public AcsNivelAcesso salvaAcsNivelAcesso(AcsNivelAcesso pEntidade, GenUsuario usuario);

    public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocal(AcsNivelAcesso pEntidade);

    public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsPessoa(AcsPessoa acsPessoa, GenLocalTrabalho genLocalTrabalho);

    /**
     * Adds a boolean flFeriado and a Date to the person-and-location pair.
     */
    public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsTurma(AcsPessoa acsPessoa, GenLocalTrabalho genLocalTrabalho, boolean flFeriado, Date dtAcesso);

    public List<AcsEmpresaVisitante> listaAcsEmpresaVisitante(AcsEmpresaVisitante pEntidade, int posicao, boolean tds);

    public boolean removeAcsEmpresaVisitante(AcsEmpresaVisitante pEntidade);

    /**
     * Answers with a boolean instead of a list.
     */
    public boolean existeRegistroAcsAcessoPessoa(AcsAcessoPessoa pEntidade);

    public List<AcsAcessoPessoa> listaUltimosAcsAcessoPessoa(AcsAcessoPessoa pEntidade, int max);

    /**
     * This overload also takes a list of ComEquipamento; both forms end with an int max.
     */
    public List<AcsAcessoPessoa> listaUltimosAcsAcessoPessoa(AcsAcessoPessoa pEntidade, List<ComEquipamento> equipamentos, int max);

    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPto( AcsAcessoPessoa pEntidade, int max);

    public List<AcsAcessoPessoa> listaRelatorioAcessoLocal(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    public List<AcsAcessoPessoa> listaRelatorioAcessoDiario(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    public List<AcsAcessoPessoa> listaRelatorioAcessoPessoas(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    /**
     * Returns bare Long ids rather than entities.
     */
    public List<Long> listaIdPessoasComAcesso(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    /**
     * Combines a posicao/tds pair, an int max, a date range and a String nomeRelat.
     */
    public List<AcsAcessoPessoa> listaRelatAcsAcessoPessoa(AcsAcessoPessoa pEntidade, int posicao, boolean tds, int max, Date dtIni, Date dtFim, String nomeRelat);

    public List<AcsAcessoPessoa> listaRelatorioRefeicao(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    public List<AcsAcessoPessoa> listaRelatorioRefeicaoLocal(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    public List<AcsAcessoPessoa> listaRelatorioRefeicaoFuncionario(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    public List<AcsAcessoPessoa> listaRelatorioLiberacao(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim);

    /**
     * Here the dates come first, followed by posicao, tds, max and the String nomeListagem.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaRefeicao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, int posicao, boolean tds, int max, String nomeListagem);

    /**
     * Returns an untyped Object array, so callers must cast each element, and this signature does
     * not fix the element types; nrRelogio is a primitive long and cannot be null.
     */
    public Object[] importarAcesso(byte[] bytesArquivo, boolean idNrMatricula, long nrRelogio, String tpLayout, boolean flSubstituir);

    public List<AcsAcessoPessoa> listaPresentesAusentes(AcsAcessoPessoa pEntidade, int posicao, boolean tds);

    public Long listaPresentesAusentesQtde(AcsAcessoPessoa pEntidade);

    public boolean verificaAcsPessoaPresente(AcsPessoa pEntidade);

    public List<AcsAcessoPessoa> listaAcessoPessoa(AcsAcessoPessoa pEntidade, int posicao, boolean tds);

    /**
     * This count method is spelled Qtd rather than Qtde, which matters when searching for the
     * counterpart of listaAcessoPessoa.
     */
    public Long listaAcessoPessoaQtd(AcsAcessoPessoa pEntidade);

    public Long listaAcsVisitaPessoaQtde(AcsVisitaPessoa pEntidade);

    /**
     * This is the only salvaAcsVisitaPessoa form, and it takes a GenUsuario as well as the visit.
     */
    public AcsVisitaPessoa salvaAcsVisitaPessoa(AcsVisitaPessoa pEntidade, GenUsuario usuario);

    public boolean removeAcsVisitaPessoa(AcsVisitaPessoa pEntidade);

    public List<AcsVisitaPessoa> listaRelatorioVisitaAcesso(AcsVisitaPessoa pEntidade, int posicao, boolean tds, boolean flCrachaPendente);

    /**
     * Takes one visit and returns a boxed Long.
     */
    public Long confereDuplicadoAgendamento(AcsVisitaPessoa visita);

    public AcsAcessoVeiculo salvaAcsAcessoVeiculo(AcsAcessoVeiculo pEntidade);

    public List<AcsAcessoVeiculo> listaRelGenVeiculo(AcsAcessoVeiculo pEntidade, int posicao, boolean tds, Date dtIni, Date dtFim);

    public List<GenTipoPessoa> listaGenTipoPessoaPorOAB(GenTipoPessoa pEntidade, int posicao, boolean tds);

    public AdmParametroAcesso salvaAdmParametroAcesso(AdmParametroAcesso pEntidade);

    public AdmParametroAcesso getAdmParametroAcesso();

    /**
     * gerarCrachaMaster and gerarCrachaVisitante return GenCracha lists, while
     * gerarCrachaFuncionario returns AcsPessoa for the same AcsPessoa argument.
     */
    public List<GenCracha> gerarCrachaMaster(AcsPessoa pEntidade);

    public List<GenCracha> gerarCrachaVisitante(AcsPessoa pEntidade);

    public List<AcsPessoa> gerarCrachaFuncionario(AcsPessoa pEntidade);

    public AcsCurso salvaAcsCurso(AcsCurso pEntidade);

    public boolean removeAcsCurso(AcsCurso pEntidade);

    public List<AcsCurso> listaAcsCurso(AcsCurso pEntidade, int posicao, boolean tds);

    public Long listaAcsCursoQtde(AcsCurso pEntidade);

    public List<AcsMensalidade> listaAcsMensalidade(AcsMensalidade pEntidade, int posicao, boolean tds);

    public Long listaAcsMensalidadeQtde(AcsMensalidade pEntidade);

    public boolean removeAcsMensalidade(AcsMensalidade pEntidade);

    public boolean baixarMensalidade(AcsMensalidade pEntidade);

    /**
     * Takes a list although the parameter is named pEntidade, and returns a boolean rather than
     * entities.
     */
    public boolean salvaAcsMensalidade(List<AcsMensalidade> pEntidade);

    /**
     * This overload is keyed on AcsMatricula rather than AcsMensalidade; listaAcsMensalidade also
     * has a single-AcsMatricula overload below.
     */
    public boolean removeAcsMensalidade(AcsMatricula pEntidade);

    public List<AcsMensalidade> listaAcsMensalidade(AcsMatricula pEntidade);

    public List<AcsTurma> listaAcsTurma(AcsTurma pEntidade, int posicao, boolean tds);

    public Long listaAcsTurmaQtde(AcsTurma pEntidade);

    public boolean removeAcsTurma(AcsTurma pEntidade);

    public AcsTurma salvaAcsTurma(AcsTurma pEntidade);

    public List<AcsMatricula> listaAcsMatricula(AcsMatricula pEntidade, int posicao, boolean tds);

    public Long listaAcsMatriculaQtde(AcsMatricula pEntidade);

    public boolean removeAcsMatricula(AcsMatricula pEntidade);

    public AcsMatricula salvaAcsMatricula(AcsMatricula pEntidade);

    public Long confereDuplicadoMatricula(AcsMatricula matricula);

    public List<AcsTurma> listaAcsTurmaPorData(AcsPessoa pessoa, GenLocalTrabalho local, Date data, boolean flFeriado);

    public List<AcsPessoa> listaAcsPessoaPorMatricula(boolean ativo);

    public List<AcsAcessoAdicional> listaAcsAcessoAdicional( AcsAcessoAdicional entidade, int posicao, boolean tds);

    public boolean removeAcsAcessoAdicional(AcsAcessoAdicional pEntidade);

    /**
     * Takes two date ranges, dtInicialIni/dtInicialFim and dtFinalIni/dtFinalFim, besides the
     * filter.
     */
    public List<AcsAcessoAdicionalPeriodo> relatorioAcsAdPeriodo(AcsAcessoAdicionalPeriodo pEntidade, Date dtInicialIni, Date dtInicialFim, Date dtFinalIni, Date dtFinalFim);

    public List<AcsAcessoPessoa> relatorioQuantidadeAcessos(AcsAcessoPessoa pEntidade, Date dtInicial, Date dtFinal);

    /**
     * salvaAcsAcessoAdicional has two overloads; the second also takes a list of
     * AcsAcessoAdicionalPeriodo and a second such list named acsAdicionalPeriodoRemocao.
     */
    public AcsAcessoAdicional salvaAcsAcessoAdicional(AcsAcessoAdicional pEntidade, GenUsuario genUsuario);

    public AcsAcessoAdicional salvaAcsAcessoAdicional(AcsAcessoAdicional pEntidade ,List<AcsAcessoAdicionalPeriodo> acsAdicionalPeriodo ,List<AcsAcessoAdicionalPeriodo> acsAdicionalPeriodoRemocao, GenUsuario genUsuario);

    public Long listaAcsAcessoAdicionalQtde(AcsAcessoAdicional pEntidade);

    /**
     * Takes and returns a list of AcsAcessoAdicionalPeriodo.
     */
    public List<AcsAcessoAdicionalPeriodo> validaAcsAcessoPeriodo(List<AcsAcessoAdicionalPeriodo> periodos);

    public AcsAcessoAdicionalPeriodo salvaAcsAcessoAdicionalPeriodo(AcsAcessoAdicionalPeriodo pEntidade);

    public List<AcsAcessoAdicionalPeriodo> listaAcsAcessoAdicionalPeriodo(AcsAcessoAdicionalPeriodo pEntidade, int posicao, boolean tds, boolean classeCompleta);

    public Long listaAcsAcessoAdicionalPeriodoQtde(AcsAcessoAdicionalPeriodo pEntidade);

    public boolean removeAcsAcessoAdicionalPeriodo(AcsAcessoAdicionalPeriodo pEntidade);

    public List<ComListaAgendada> listaComListaAgendada(ComListaAgendada pEntidade, int posicao, boolean tds);

    public ComListaAgendada salvaComListaAgendada(ComListaAgendada pEntidade);

    public boolean removeComListaAgendada(ComListaAgendada pEntidade);

    /**
     * nrMatricula is a boxed Long, and the result is a String, not a boolean.
     */
    public String validaGenPessoaDigital(Long nrMatricula, List<GenPessoaDigital> digitais);

    /**
     * The single-person overload returns a boolean; the list overload returns a List of String.
     */
    public boolean salvaListaGenPessoaBio(GenPessoa genPessoa);

    /**
     * The wildcard ? extends GenPessoa accepts a list of any GenPessoa subtype, but through this
     * type an implementation can add nothing to it except null.
     */
    public List<String> salvaListaGenPessoaBio(List<? extends GenPessoa> lista);

    public List<AcsNivelPessoa> listaAcsNivelAcessoPessoa(AcsNivelPessoa pEntidade, int posicao, boolean tds);

    public AcsNivelPessoa salvaAcsNivelAcessoPessoa(AcsNivelPessoa pEntidade);

    public boolean removeAcsNivelAcessoPessoa(AcsNivelPessoa pEntidade);

    /**
     * Like importarAcesso, returns an untyped Object array whose elements callers must cast.
     */
    public Object[] exportaNivelPessoa(ComEquipamento equipamento);

    public List<AcsNivelPessoaHistorico> listaAcsNivelPessoaHistorico(AcsNivelPessoaHistorico pEntidade, int posicao, boolean tds);

    public AcsNivelPessoaHistorico salvaAcsNivelPessoaHistorico(AcsNivelPessoaHistorico pEntidade);

    public boolean enviarEmailAgendamentoVisita(AcsVisitaPessoa visitaPessoa, AdmParametroAcesso admParam);

    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPonto(AdmParametroAcesso admParam);

    public List<AcsHorarioAcessoDia> listaAcsHorarioAcessoDia(AcsHorarioAcessoDia pEntidade, int posicao, boolean tds);

    public AcsTipoOcorrencia salvaAcsTipoOcorrencia(AcsTipoOcorrencia pEntidade);

    public boolean removeAcsTipoOcorrencia(AcsTipoOcorrencia pEntidade);

    public List<AcsTipoOcorrencia> listaAcsTipoOcorrencia(AcsTipoOcorrencia pEntidade, int posicao, boolean tds);

    public Long listaAcsTipoOcorrenciaQtde(AcsTipoOcorrencia pEntidade);

    public AcsOcorrencia salvaAcsOcorrencia(AcsOcorrencia pEntidade);

    public boolean removeAcsOcorrencia(AcsOcorrencia pEntidade);

    public List<AcsOcorrencia> listaAcsOcorrencia(AcsOcorrencia pEntidade, int posicao, boolean tds);

    public Long listaAcsOcorrenciaQtde(AcsOcorrencia pEntidade);

    public List<AcsOcorrencia> listaRelatorioAcsOcorrencia(AcsOcorrencia pEntidade, int posicao, boolean tds, int max);

    public List<AcsCrachaProvisorio> relatorioCrachaProvisorio(AcsCrachaProvisorio pEntidade, Date dtInicialIni, Date dtInicialFim, Date dtFinalIni, Date dtFinalFim);

    /**
     * Keyed on the TpEventoLiberacao enum.
     */
    public AcsMensagemCustomizada recuperarMensagemParaEvento(TpEventoLiberacao tpEventoLiberacao);

    public boolean salvaAcsMensagemCustomizada(AcsMensagemCustomizada mensagemCustomizada);

    /**
     * Combines the enum, an access Date and an AcsPessoa, and is named get rather than lista.
     */
    public AcsMensagemGrupoPessoa getMensagemGrupoPessoa(TpEventoLiberacao tpEventoLiberacao, Date dtAcesso, AcsPessoa pessoa);

    public boolean salvaAcsMensagemGrupoPessoa(AcsMensagemGrupoPessoa pEntidade);

    /**
     * validarPessoas has two overloads: this one takes an AcsMensagemGrupoPessoa, the other a
     * query name as a String, a primitive long ident and a list of people.
     */
    public List<AcsPessoa> validarPessoas(AcsMensagemGrupoPessoa pEntidade);

    public boolean removeAcsMensagemGrupoPessoa(AcsMensagemGrupoPessoa pEntidade);

    /**
     * Carries a fourth boolean, classeCompleta, as listaAcsAcessoAdicionalPeriodo does.
     */
    public List<AcsMensagemGrupoPessoa> listaAcsMensagemGrupoPessoa(AcsMensagemGrupoPessoa pEntidade, int posicao, boolean tds, boolean classeCompleta);

    public Long listaAcsMensagemGrupoPessoaQtde(AcsMensagemGrupoPessoa pEntidade);

    public AcsHorarioCracha salvaAcsHorarioCracha(AcsHorarioCracha pEntidade, GenUsuario genUsuario);

    public boolean removeAcsHorarioCracha(AcsHorarioCracha pEntidade);

    public List<AcsHorarioCracha> listaAcsHorarioCracha(AcsHorarioCracha pEntidade, int posicao, boolean tds);

    public Long listaAcsHorarioCrachaQtde(AcsHorarioCracha pEntidade);

    public AcsHorarioCracha pesquisaAcsHorarioCrachaPorId(Long pId);

    /**
     * namedQuery is passed as a plain String, so the compiler does not catch a misspelled name.
     */
    public List<AcsPessoa> validarPessoas(String namedQuery, long ident, List<AcsPessoa> pessoas);

    public AcsFrequencia salvaAcsFrequencia(AcsFrequencia pEntidade);

    /**
     * Takes a list named acsFrequencias and a list named listaRemove, yet returns a single
     * AcsFrequencia.
     */
    public AcsFrequencia salvaAcsFrequencias(List<AcsFrequencia> acsFrequencias, List<AcsFrequencia> listaRemove);

    public List<AcsFrequencia> listaAcsFrequencia(AcsFrequencia pEntidade, int posicao, boolean tds);

    public boolean removeAcsFrequencia(AcsFrequencia pEntidade);

    /**
     * Takes an AcsAcessoPessoa but returns a list of AcsPessoa.
     */
    public List<AcsPessoa> relatorioGrupoFrequencias(AcsAcessoPessoa entidade);

    public AcsHorarioPessoa salvaAcsHorarioPessoa(AcsHorarioPessoa pEntidade);

    public List<AcsHorarioPessoa> listaAcsHorarioPessoa(AcsHorarioPessoa pEntidade, int posicao, boolean tds);

    public Long listaAcsHorarioPessoaQtde(AcsHorarioPessoa pEntidade);

    /**
     * Despite the lista prefix, returns a single AcsHorarioPessoa.
     */
    public AcsHorarioPessoa listaUltimoAcsHorarioPessoa(AcsHorarioPessoa horarioPessoa);

    public boolean removeAcsHorarioPessoa(AcsHorarioPessoa pEntidade);
}
