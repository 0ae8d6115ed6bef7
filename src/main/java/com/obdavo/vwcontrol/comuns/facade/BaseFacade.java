/*
 * Declares the service contract for the general registers, grouped mostly into methods named
 * salva, remove, lista, Qtde and pesquisa for each entity type from the entidade package, plus
 * login, import, log and business-unit operations. Because it extends Serializable, every
 * implementing class is Serializable too, so an implementation's non-transient instance fields
 * must also be serializable for serialization to succeed. The interface holds no state and fixes
 * no call order. Many list methods share a filter-entity, int, boolean shape, with a matching Qtde
 * method that takes just the filter.
 */
package com.obdavo.vwcontrol.comuns.facade;

import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModeloEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ComTipoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenCargo;
import com.obdavo.vwcontrol.comuns.entidade.GenCidade;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenEstado;
import com.obdavo.vwcontrol.comuns.entidade.GenEstadoCivil;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriadoDia;
import com.obdavo.vwcontrol.comuns.entidade.GenFuncionalidade;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenImportacao;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenMarcaVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenModeloVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface BaseFacade extends Serializable {
    
    /**
     * Takes two Strings and a primitive long id, so the id can never be null, while the result is
     * a boxed Long whose type allows null.
     */
    public Long confereDuplicado(String valor, String campo, long id);

    /**
     * The input is a two-dimensional String array, the result is a primitive int, and the second
     * argument is a primitive long, so neither number can be null.
     */
    public int aConfereDuplicados(String[][] valor, long usuarioLogadoId);
    
    /**
     * java.util.Date is written out in full here but is the same type as the imported Date used
     * elsewhere in this interface; the trailing id is again a primitive long.
     */
    public Long confereDuplicadoAfastamento(String tipo, java.util.Date dataInicial, java.util.Date dataFinal, GenPessoa pessoa, long id);
    
    public ComEquipamento salvaComEquipamento(ComEquipamento entidade);

    public boolean removeComEquipamento(ComEquipamento entidade);

    /**
     * Lookups by id take a boxed Long, so unlike confereDuplicado a null id compiles and is passed
     * through to the implementation.
     */
    public ComEquipamento pesquisaComEquipamentoPorId(Long entidadeId);

    /**
     * The paged-list shape shared by many entities here is a filter of the entity's own type, an
     * int page argument and a boolean; the Qtde method below takes just the filter.
     */
    public List<ComEquipamento> listaComEquipamento(ComEquipamento filtro, int pagina, boolean somenteAtivos);

    public Long listaComEquipamentoQtde(ComEquipamento filtro);

    public GenEmpresa salvaGenEmpresa(GenEmpresa entidade);

    public boolean removeGenEmpresa(GenEmpresa entidade);

    public List<GenEmpresa> listaGenEmpresa(GenEmpresa filtro, int pagina, boolean somenteAtivos);

    public Long listaGenEmpresaQtde(GenEmpresa filtro);

    /**
     * Takes a list and answers with a boolean, whereas salvaGenEmpresa returns an entity.
     */
    public boolean salvarListaEmpresas(List<GenEmpresa> registros);
    
    public GenUsuario salvaGenUsuario(GenUsuario entidade);

    public boolean removeGenUsuario(GenUsuario entidade);

    public List<GenUsuario> listaGenUsuario(GenUsuario filtro, int pagina, boolean somenteAtivos);

    public Long listaGenUsuarioQtde(GenUsuario filtro);

    public List<GenPessoa> listaPessoasTpUsuario(GenUsuario usuarioLogado);
    
    public GenUsuario login(GenUsuario filtro);
    
    public GenCargo salvaGenCargo(GenCargo entidade);

    public boolean removeGenCargo(GenCargo entidade);

    public List<GenCargo> listaGenCargo(GenCargo filtro, int pagina, boolean somenteAtivos);

    public Long listaGenCargoQtde(GenCargo filtro);

    public GenDepartamento salvaGenDepartamento(GenDepartamento entidade);

    public boolean removeGenDepartamento(GenDepartamento entidade);

    /**
     * Adds a fourth boolean, incluirSubDptos, to the usual paged-list shape; the two
     * listaGenDeptoSuperior methods below keep the three-argument shape.
     */
    public List<GenDepartamento> listaGenDepartamento(GenDepartamento filtro, int pagina, boolean somenteAtivos, boolean incluirSubDptos);
    
    public List<GenDepartamento> listaGenDeptoSuperior(GenDepartamento filtro, int pagina, boolean somenteAtivos);
    
    public List<GenDepartamento> listaGenDeptoSuperiorRelatorios(GenDepartamento filtro, int pagina, boolean somenteAtivos);
    
    public Long listaGenDepartamentoQtde(GenDepartamento filtro);

    public GenLocalTrabalho salvaGenLocalTrabalho(GenLocalTrabalho entidade);

    public boolean removeGenLocalTrabalho(GenLocalTrabalho entidade);

    public List<GenLocalTrabalho> listaGenLocalTrabalho(GenLocalTrabalho filtro, int pagina, boolean somenteAtivos);

    public Long listaGenLocalTrabalhoQtde(GenLocalTrabalho filtro);

    public GenFeriado salvaGenFeriado(GenFeriado entidade);

    public boolean removeGenFeriado(GenFeriado entidade);

    /**
     * Carries an extra boolean, existeCadastros, after the usual three arguments.
     */
    public List<GenFeriado> listaGenFeriado(GenFeriado filtro, int pagina, boolean somenteAtivos, boolean existeCadastros);

    /**
     * Returns a primitive int, unlike the boxed Long of the other Qtde methods, so this count can
     * never be null and is widened when assigned to a Long-typed local.
     */
    public int listaGenFeriadoQtde(GenFeriado filtro);
    
    public boolean validaFeriado(GenPessoa pessoa, Date data);

    public GenFeriado pesquisaGenFeriadoPorId(Long id);

    public boolean removeGenFeriadoDia(GenFeriadoDia feriadoDia);

    public GenCidade salvaGenCidade(GenCidade entidade);

    public boolean removeGenCidade(GenCidade entidade);

    public List<GenCidade> listaGenCidade(GenCidade filtro, int pagina, boolean somenteAtivos);

    public Long listaGenCidadeQtde(GenCidade filtro);

    /**
     * The int argument is named min rather than pagina, and no Qtde, salva or remove method for
     * GenEstado is declared in this interface.
     */
    public List<GenEstado> listaGenEstado(GenEstado filtro, int min, boolean somenteAtivos);
    
    public List<ComPessoaRep> relatorioPessoaRep(ComPessoaRep filtro, Date dataInicio, Date dataFim);

    public GenEstadoCivil salvaGenEstadoCivil(GenEstadoCivil entidade);

    public boolean removeGenEstadoCivil(GenEstadoCivil entidade);

    public List<GenEstadoCivil> listaGenEstadoCivil(GenEstadoCivil filtro, int pagina, boolean somenteAtivos);

    public Long listaGenEstadoCivilQtde(GenEstadoCivil filtro);
    
    /**
     * No salvaGenPessoa is declared in this interface; the GenPessoa save-style signature here
     * takes a list and returns a boolean.
     */
    public boolean salvarListaPessoas(List<GenPessoa> registros);
    
    public boolean removeGenPessoa(GenPessoa entidade);

    public List<GenPessoa> listaComHorario(GenPessoa filtro);
    
    /**
     * Takes five arguments: beyond filter, page and flag, it takes a list of GenDepartamento and
     * the boolean importandoColetor.
     */
    public List<GenPessoa> listaGenPessoa(GenPessoa filtro, int pagina, boolean apenasAtivos, List<GenDepartamento> deptosFilhos, boolean importandoColetor);

    public Long listaGenPessoaQtde(GenPessoa filtro);
    
    public GenPessoa pesquisaGenPessoaPorId(Long id);

    public List<GenPessoa> listaGenPessoaPorMatricula(GenPessoa filtro, int pagina, boolean somenteAtivos);

    public GenPessoaAfastamento salvaGenPessoaAfastamento(GenPessoaAfastamento entidade);

    public boolean removeGenPessoaAfastamento(GenPessoaAfastamento entidade);

    public List<GenPessoaAfastamento> listaGenPessoaAfastamento(GenPessoaAfastamento filtro, int pagina, boolean somenteAtivos);

    public Long listaGenPessoaAfastamentoQtde(GenPessoaAfastamento filtro);
    
    public ComRegistroPessoa salvaComRegistroPessoa(ComRegistroPessoa entidade);

    public boolean removeComRegistroPessoa(ComRegistroPessoa entidade);

    /**
     * Both this list and its Qtde below carry considera30Min, unlike the other Qtde methods, which
     * take only the filter.
     */
    public List<ComRegistroPessoa> listaComRegistroPessoa(ComRegistroPessoa filtro, int pagina, boolean somenteAtivos, boolean considera30Min);

    public Long listaComRegistroPessoaQtde(ComRegistroPessoa filtro, boolean considera30Min);

    public GenPessoaDigital salvaGenPessoaDigital(GenPessoaDigital entidade);
    
    /**
     * Overloaded with removeGenPessoaDigital(GenPessoa) further down; Java picks the overload from
     * the argument's static type at compile time.
     */
    public boolean removeGenPessoaDigital(GenPessoaDigital entidade);

    public List<GenPessoaDigital> listaPorGenPessoa(GenPessoa entidade);

    public boolean removeGenPessoaDigital(GenPessoa entidade);

    /**
     * listaGenPessoaDigital has three overloads: no arguments, a GenPessoa, or a filter with page,
     * flag and an int limite.
     */
    public List<GenPessoaDigital> listaGenPessoaDigital();
    
    /**
     * Written without public, yet interface methods are implicitly public, so its visibility
     * matches the others.
     */
    List<GenPessoaDigital> listaGenPessoaDigital(GenPessoaDigital filtro, int pagina, boolean somenteAtivos, int limite);

    public List<GenPessoaDigital> listaGenPessoaDigital(GenPessoa pEntidade);

    public GenPessoaDigital pesquisaGenPessoaDigitalPorId(Long id);

    List<ComModeloEquipamento> listaComModeloEquipamento();

    List<ComModoComunicacao> listaComModoComunicacao();

    List<ComTipoComunicacao> listaComTipoComunicacao();
    
    public GenTipoPessoa salvaGenTipoPessoa(GenTipoPessoa entidade);

    public boolean removeGenTipoPessoa(GenTipoPessoa entidade);

    public List<GenTipoPessoa> listaGenTipoPessoa(GenTipoPessoa filtro, int pagina, boolean somenteAtivos);
    
    public Long listaGenTipoPessoaQtde(GenTipoPessoa filtro);
    
    public GenMarcaVeiculo salvaGenMarcaVeiculo(GenMarcaVeiculo entidade);

    public boolean removeGenMarcaVeiculo(GenMarcaVeiculo entidade);

    public List<GenMarcaVeiculo> listaGenMarcaVeiculo(GenMarcaVeiculo filtro, int pagina, boolean somenteAtivos);

    public Long listaGenMarcaVeiculoQtde(GenMarcaVeiculo filtro);
    
    public GenMarcaVeiculo pesquisaGenMarcaVeiculoPorId(Long id);

    public boolean removeGenModeloVeiculo(GenModeloVeiculo modeloVeiculo);
    
    public GenModeloVeiculo pesquisaGenModeloVeiculoPorId(Long id);

    public GenTipoVeiculo salvaGenTipoVeiculo(GenTipoVeiculo entidade);

    public boolean removeGenTipoVeiculo(GenTipoVeiculo entidade);

    public List<GenTipoVeiculo> listaGenTipoVeiculo(GenTipoVeiculo filtro, int pagina, boolean somenteAtivos);
    
    public Long listaGenTipoVeiculoQtde(GenTipoVeiculo filtro);
    
    public AdmParametroPonto salvaAdmParametroPonto(AdmParametroPonto entidade);

    /**
     * Takes no arguments, so no filter or id is passed to pick the AdmParametroPonto returned.
     */
    public AdmParametroPonto getAdmParametroPonto();
    
    public AdmLog salvaAdmLog(AdmLog logAcesso);

    public List<AdmLog> listaAdmLog(AdmLog filtro, int pagina, boolean somenteAtivos);
    
    /**
     * final on an interface parameter binds no implementation; an implementing method may declare
     * the same parameter without it.
     */
    List<AdmLog> listaPorPeriodo(java.util.Date dataInicial, java.util.Date dataFinal, final AdmLog filtro);
    
    /**
     * Overload without the AdmLog filter.
     */
    List<AdmLog> listaPorPeriodo(java.util.Date dataInicial, java.util.Date dataFinal);
    
    /**
     * Takes a filter plus a list of Long ids.
     */
    List<AdmLog> relatorioLogonLogoff(AdmLog filtro, List<Long> idsLogon);
    
    public boolean removeAdmLog(AdmLog logAcesso);

    /**
     * Returns a String rather than the entity or a boolean.
     */
    String executarGenImportacao(GenImportacao entidade);

    boolean removeGenImportacao(GenImportacao entidade);

    List<GenImportacao> listaGenImportacao();
    
    /**
     * Takes a single String key instead of the GenUsuario filter that login accepts; both return
     * GenUsuario.
     */
    GenUsuario loginEmployer(String key);

    /**
     * UnidadeNegocio comes from the xmlentity package rather than the entidade package.
     */
    List<UnidadeNegocio> recuperarUnidadesNegocio();

    UnidadeNegocio recuperarUnidadeNegocio(String unidadeNegocioCodigo);
    
    public List<GenFuncionalidade> listaGenFuncionalidade(GenFuncionalidade filtro, int pagina, boolean somenteAtivos);
    
    public GenGrupoUsuario salvaGenGrupoUsuario(GenGrupoUsuario entidade);

    public boolean removeGenGrupoUsuario(GenGrupoUsuario entidade);

    /**
     * Carries an extra boolean named tudo.
     */
    public List<GenGrupoUsuario> listaGenGrupoUsuario(GenGrupoUsuario filtro, int pagina, boolean somenteAtivos, boolean tudo);

    public Long listaGenGrupoUsuarioQtde(GenGrupoUsuario filtro);

}
