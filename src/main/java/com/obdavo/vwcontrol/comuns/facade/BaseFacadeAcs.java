package com.obdavo.vwcontrol.comuns.facade;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraMarca;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraModelo;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.MapaCamera;
import com.obdavo.vwcontrol.comuns.entidade.MapaCameraPosicao;
import com.obdavo.vwcontrol.comuns.entidade.PainelComCamera;
import com.obdavo.vwcontrol.comuns.entidade.PainelConfigCamera;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosMonitoracao;
import com.obdavo.vwcontrol.comuns.entidade.ResolucaoCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoaAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsRefeicao;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsVisitaPessoa;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Also Serializable; it covers access control, cameras and meals, separate from BaseFacade.
 */
public interface BaseFacadeAcs extends Serializable {

    public AcsPessoa salvaAcsPessoa(AcsPessoa entidade);

    /**
     * Despite the name usuarioLogadoId, it takes the whole user entity.
     */
    public AcsPessoa salvaAcsPessoa(AcsPessoa entidade, GenUsuario usuarioLogadoId);

    public boolean salvaListaAcsPessoas(List<AcsPessoa> registros);

    public boolean removeAcsPessoa(AcsPessoa entidade);

    /**
     * The extra flag outros changes the result; the three-argument overload omits it.
     */
    public List<AcsPessoa> listaAcsPessoa(AcsPessoa filtro,  int pagina, boolean somenteAtivos, boolean outros);

    public List<AcsPessoa> listaAcsPessoa(AcsPessoa filtro,  int pagina, boolean somenteAtivos);

    public Long listaAcsPessoaQtde(AcsPessoa filtro);

    /**
     * Overload keyed by access level; isConsulta replaces somenteAtivos here.
     */
    List<AcsPessoa> listaAcsPessoa(AcsNivelAcesso idAcsNivelAcesso, int pagina, boolean isConsulta);

    List<AcsPessoa> listaAcsPessoaSemNivelAcesso(AcsPessoa filtro,  int pagina, boolean somenteAtivos);
    
    /**
     * Takes the raw file bytes and returns a String array; limparFaixas decides whether existing
     * ranges are cleared first.
     */
    public String[] importarFunc(final byte[] arquivo, final boolean limparFaixas);
    
    public List<GenPessoaDigital> relatorioAcsPessoaDigital(AcsPessoa filtro);
    
    /**
     * Two date pairs: dataInicial/dataFinal and periodoInicio/periodoFim are separate bounds.
     */
    public List<AcsVisitaPessoa> listaAgendaVisita(final AcsVisitaPessoa filtro, final Date dataInicial, final Date dataFinal, final Date periodoInicio, final Date periodoFim);

    ComCamera salvaComCamera(ComCamera entidade);

    List<ComCamera> listaComCamera(ComCamera filtro,  int pagina, boolean somenteAtivos);

    Long listaComCameraQtde(ComCamera filtro);

    List<ComCameraFirmware> listaComCameraFirmware(ComCameraFirmware filtro,  int pagina, boolean somenteAtivos);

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
     * Returns a MapaCamera, so callers should use the returned instance.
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

    AcsHorarioAcesso pesquisaAcsHorarioAcessoPorId(Long id);

    boolean removeAcsHorarioAcessoDia(AcsHorarioAcessoDia acsHorarioAcessoDia);

    AcsHorarioAcessoDia pesquisaAcsHorarioAcessoDiaPorId(Long id);

    AcsNivelAcesso salvaAcsNivelAcesso(AcsNivelAcesso entidade);

    boolean removeAcsNivelAcesso(AcsNivelAcesso entidade);

    List<AcsNivelAcesso> listaAcsNivelAcesso(AcsNivelAcesso filtro,  int pagina, boolean somenteAtivos);

    Long listaAcsNivelAcessoQtde(AcsNivelAcesso filtro);

    /**
     * Lists levels for one person, unpaged, unlike the paged overload above.
     */
    List<AcsNivelAcesso> listaAcsNivelAcesso(AcsPessoa filtro,  boolean somenteAtivos);

    List<GenLocalTrabalho> listaSemNivelAcessoLocal(AcsNivelAcesso filtro);

    /**
     * Takes an explicit current date, so callers control the reference instant instead of reading
     * the clock here.
     */
    List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsPessoa(AcsPessoa filtro, GenLocalTrabalho localTrabalho, boolean somenteAtivos, Date dataAtual);

    Long listaAcsRefeicaoQtde(AcsRefeicao filtro);

    List<AcsRefeicao> listaAcsRefeicao(AcsRefeicao filtro,  int pagina, boolean somenteAtivos);

    boolean removeAcsRefeicao(AcsRefeicao entidade);

    AcsRefeicao salvaAcsRefeicao(AcsRefeicao entidade);

    AcsAcessoPessoa salvaAcsAcessoPessoa(AcsAcessoPessoa entidade);
    
    /**
     * Here the int is a result count qtde and distinct asks for unique rows, besides paging.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa filtro, int pagina, final boolean distinct, final int qtde);

    /**
     * The ordenacao string picks the sort order.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa filtro, int pagina, final boolean distinct, final int qtde, Date dataInicial, Date dataFinal, String ordenacao);
    
    /**
     * Same as the period overload but with the dates before the page argument; check the order at
     * call sites.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPeriodo(AcsAcessoPessoa filtro, final Date dataInicial, final Date dataFinal, int pagina, final boolean distinct, final int qtde);

    boolean removeAcsAcessoPessoa(AcsAcessoPessoa entidade);

    public AcsPessoaAcessoLocal salvaAcsPessoaAcessoLocal(AcsPessoaAcessoLocal iacsPessoaAcessoLocal);
    
    public List<AcsVisitaPessoa> listaAcsVisitaPessoa(AcsVisitaPessoa filtro, int pagina, boolean somenteAtivos);
    
    /**
     * No arguments; lists access schedules available for meals.
     */
    List<AcsHorarioAcesso> listaAcsRefeicaoHorarioDisponivel();
    
    List<AcsRefeicao> listaAcsRefeicaoPorData(Date iData, boolean apenasAtivos);
}
