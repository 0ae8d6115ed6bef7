/*
 * Maps the audited GEN_USUARIO table of application users: name, login, stored password, an
 * optional linked person, a numeric user type, group membership through a join table, and Decisao
 * flags plus password-expiry data. Besides the persisted columns it carries transient fields that
 * JPA does not store, among them a confirmation password, a locale, access-denied and
 * password-expired markers and a list of per-weekday access rows. These are set and read through
 * their accessors. Two named queries count other users sharing a name or a login, and compareTo
 * matches users by id.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpSistema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "GEN_USUARIO")
@NamedQueries({
    // Both queries compare exactly, case included, and leave out the row whose id is :ident, so an
    // update does not collide with the user's own record. A count above 0 signals a name or login
    // already taken.
    @NamedQuery(name = "GenUsuario.SelecionarDuplicado.Usuario", query = "SELECT count(obj.ident) FROM GenUsuario obj WHERE obj.nmUsuario = :vlrComparacao and obj.ident <> :ident"),
    @NamedQuery(name = "GenUsuario.SelecionarDuplicado.Login", query = "SELECT count(obj.ident) FROM GenUsuario obj WHERE obj.dsLogin = :vlrComparacao and obj.ident <> :ident") })
public class GenUsuario implements Serializable {

    private static final long serialVersionUID = 1L;

    // The transient keyword keeps these fields out of both the table and Java serialization. After
    // deserialization they hold language defaults, so acessoNegado and senhaExpirou are false and
    // genUsuarisoAcessos is null rather than an empty list.
    private transient String dsLocale;

    private transient String dsSenhaConf;

    private transient String unidadeNegocio;

    private transient TpSistema tpSistema;

    private transient boolean acessoNegado = false;

    // This list is not mapped to GEN_USUARIO_ACESSO, so a user loaded from the table starts with
    // it empty.
    private transient List<GenUsuarioAcesso> genUsuarisoAcessos = new ArrayList<GenUsuarioAcesso>();

    private transient boolean senhaExpirou = false;

    @Id
    @SequenceGenerator(name="GEN_USUARIO_SEQ", sequenceName="GEN_USUARIO_SEQ")
    @GeneratedValue(generator="GEN_USUARIO_SEQ", strategy=GenerationType.AUTO)
    @Column(name="ID_USUARIO", nullable = false, length=5)
    private long ident;
    
    @Column(name="NM_USUARIO", nullable = true, length=100)
    private String nmUsuario;
    
    @Column(name="DS_LOGIN", nullable = true, length=11)
    private String dsLogin;
    
    @Column(name="DS_SENHA", nullable = true, length=255)
    private String dsSenha;
    
    // The ID_PESSOA foreign key lives in GEN_USUARIO. No cascade is declared, so the linked person
    // must already be persisted when the user is flushed.
    @OneToOne
    @JoinColumn(name = "ID_PESSOA", nullable=true, insertable=true, updatable=true)
    private GenPessoa genPessoa;
    
    @Column(name="TP_USUARIO", nullable = true, length=11)
    private int tpUsuario;
    
    @Column(name="FL_GERENTE_ALTERAR_HR", nullable = true, length=1)
    private String flGerenteAlteraHr;

    // Membership rows go to GEN_USUARIO_GRUPO, pairing ID_USUARIO with ID_GRUPO_USUARIO. No
    // cascade is declared, so groups are linked but never saved through the user.
    @ManyToMany
    @JoinTable(name = "GEN_USUARIO_GRUPO",
        joinColumns = @JoinColumn(name = "ID_USUARIO", nullable = true),
        inverseJoinColumns = @JoinColumn(name = "ID_GRUPO_USUARIO", nullable = true))
    private List<GenGrupoUsuario> genGruposUsuario;
    
    // The initializers give new users these defaults: S, N, S, N, N and 5 below. Rows loaded from
    // the table replace them with the column values, including null.
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_GERENTE_FECHAR_PTO", nullable=true, length=1)
    private Decisao flGerenteFecharPto = Decisao.S;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_SOMENTE_RELATORIO", nullable=true, length=1)
    private Decisao flSomenteRelatorio = Decisao.N;

    // Declared protected, so subclasses and classes in this package can reach it without the
    // accessor.
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ATIVO", nullable = true, length=1)
    protected Decisao flAtivo = Decisao.S;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_FILTRA_EMPRESA", nullable = true, length=1)
    private Decisao flFiltraEmpresa = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_SENHA_EXPIRA", nullable = true, length=1)
    private Decisao flSenhaExpira = Decisao.N;

    // Declared as Integer, so a NULL column comes back as null, and code that unboxes it must
    // check first.
    @Column(name = "NR_DIA_EXPIRA_SENHA", nullable = true, length = 3)
    private Integer nrDiaExpiraSenha = 5;

    // TemporalType.DATE keeps only the calendar day, so any time of day is dropped when stored.
    @Column(name="DT_ALTERACAO_SENHA", nullable = true, length=11)
    @Temporal(TemporalType.DATE)
    private Date dtAlteracaoSenha;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ACESSO_DIA_SEMANA", nullable = true, length = 1)
    private Decisao flAcessoDiaSemana;

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }

    public String getNmUsuario() {
        return nmUsuario;
    }

    public void setNmUsuario(String nmUsuario) {
        this.nmUsuario = nmUsuario;
    }

    public String getDsLogin() {
        return dsLogin;
    }

    public void setDsLogin(String dsLogin) {
        this.dsLogin = dsLogin;
    }

    public String getDsSenha() {
        return dsSenha;
    }

    public void setDsSenha(String dsSenha) {
        this.dsSenha = dsSenha;
    }

    public GenPessoa getGenPessoa() {
        return genPessoa;
    }

    public void setGenPessoa(GenPessoa genPessoa) {
        this.genPessoa = genPessoa;
    }

    public int getTpUsuario() {
        return tpUsuario;
    }

    public void setTpUsuario(int tpUsuario) {
        this.tpUsuario = tpUsuario;
    }

    public GenUsuario() {

    }

    public GenUsuario(long ident) {
        this.ident = ident;
    }

    // Leaves ident at 0, so the id comes from the sequence on persist, and keeps every flag at its
    // default.
    public GenUsuario(String nmUsuario, String dsLogin, String dsSenha, GenPessoa genPessoa, int tpUsuario) {
        this.nmUsuario = nmUsuario;
        this.dsLogin = dsLogin;
        this.dsSenha = dsSenha;
        this.genPessoa = genPessoa;
        this.tpUsuario = tpUsuario;
    }

    // Sets only id, name, login, type and active flag. Password and person stay null, and passing
    // a null flAtivo overrides the S default.
    public GenUsuario(long ident, String nmUsuario, String dsLogin, int tpUsuario, Decisao flAtivo) {
        this.ident = ident;
        this.nmUsuario = nmUsuario;
        this.dsLogin = dsLogin;
        this.tpUsuario = tpUsuario;
        this.flAtivo = flAtivo;
    }

    // Returns nmUsuario as is, or null when it is unset.
    @Override
    public String toString() {
        return nmUsuario;
    }

    // Tests equality by id alone and gives false for null. Since new users share ident 0, any two
    // unsaved instances match.
    public boolean compareTo(GenUsuario entidade) {
        return (entidade == null) ? false : (this.ident == entidade.getIdent());
    }

    public String getUnidadeNegocio() {
        return unidadeNegocio;
    }

    public void setUnidadeNegocio(String unidadeNegocio) {
        this.unidadeNegocio = unidadeNegocio;
    }

    public void setGenGruposUsuario(List<GenGrupoUsuario> genGruposUsuario) {
        this.genGruposUsuario = genGruposUsuario;
    }

    public List<GenGrupoUsuario> getGenGruposUsuario() {
        return genGruposUsuario;
    }

    public void setFlGerenteAlteraHr(String flGerenteAlteraHr) {
        this.flGerenteAlteraHr = flGerenteAlteraHr;
    }

    public String getFlGerenteAlteraHr() {
        return flGerenteAlteraHr;
    }

    public void setDsSenhaConf(String dsSenhaConf) {
        this.dsSenhaConf = dsSenhaConf;
    }

    public String getDsSenhaConf() {
        return dsSenhaConf;
    }

    public void setDsLocale(String dsLocale) {
        this.dsLocale = dsLocale;
    }

    public String getDsLocale() {
        return dsLocale;
    }

    public void setFlGerenteFecharPto(Decisao flGerenteFecharPto) {
        this.flGerenteFecharPto = flGerenteFecharPto;
    }

    public Decisao getFlGerenteFecharPto() {
        return flGerenteFecharPto;
    }

    public Decisao getFlAtivo() {
        return flAtivo;
    }

    public void setFlAtivo(Decisao flAtivo) {
        this.flAtivo = flAtivo;
    }

    public void setFlSomenteRelatorio(Decisao flSomenteRelatorio) {
        this.flSomenteRelatorio = flSomenteRelatorio;
    }

    public Decisao getFlSomenteRelatorio() {
        return flSomenteRelatorio;
    }

    public void setFlFiltraEmpresa(Decisao flFiltraEmpresa) {
        this.flFiltraEmpresa = flFiltraEmpresa;
    }

    public Decisao getFlFiltraEmpresa() {
        return flFiltraEmpresa;
    }

    public void setTpSistema(TpSistema tpSistema) {
        this.tpSistema = tpSistema;
    }

    public TpSistema getTpSistema() {
        return tpSistema;
    }

    public Decisao getFlSenhaExpira() {
        return flSenhaExpira;
    }

    public void setFlSenhaExpira(Decisao flSenhaExpira) {
        this.flSenhaExpira = flSenhaExpira;
    }

    public Integer getNrDiaExpiraSenha() {
        return nrDiaExpiraSenha;
    }

    public void setNrDiaExpiraSenha(Integer nrDiaExpiraSenha) {
        this.nrDiaExpiraSenha = nrDiaExpiraSenha;
    }

    public Date getDtAlteracaoSenha() {
        return dtAlteracaoSenha;
    }

    public void setDtAlteracaoSenha(Date dtAlteracaoSenha) {
        this.dtAlteracaoSenha = dtAlteracaoSenha;
    }

    public Decisao getFlAcessoDiaSemana() {
        return flAcessoDiaSemana;
    }

    public void setFlAcessoDiaSemana(Decisao flAcessoDiaSemana) {
        this.flAcessoDiaSemana = flAcessoDiaSemana;
    }
    
    // The getter and setter pass the list reference itself, so changes made through either side
    // are seen by both.
    public List<GenUsuarioAcesso> getGenUsuarisoAcessos() {
        return genUsuarisoAcessos;
    }
    
    public void setGenUsuarisoAcessos(List<GenUsuarioAcesso> genUsuarisoAcessos) {
        this.genUsuarisoAcessos = genUsuarisoAcessos;
    }
    
    public boolean isAcessoNegado() {
        return acessoNegado;
    }
    
    public void setAcessoNegado(boolean acessoNegado) {
        this.acessoNegado = acessoNegado;
    }

    public boolean isSenhaExpirou() {
        return senhaExpirou;
    }

    public void setSenhaExpirou(boolean senhaExpirou) {
        this.senhaExpirou = senhaExpirou;
    }

}
