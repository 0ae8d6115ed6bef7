/*
 * Extends the shared GenPessoa mapping with access-control data: a visiting company link, an
 * access schedule for the badge, a student flag, and visit and badge validity periods, all audited
 * by Envers. Rows whose discriminator column holds 0 load as this class. Most other fields are
 * unmapped working state attached to the person in memory, such as a provisional badge,
 * attendance, access levels, extra access periods, photo bytes, equipment, and operation and
 * validation codes. Constructors fill the inherited protected fields directly, so a caller gets an
 * instance with only the passed fields set.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMatricula;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

@Entity
@DiscriminatorValue("0")
@NamedQueries({@NamedQuery(name = "AcsPessoa.SelecionarDuplicado.acsHorarioCracha", query = "SELECT count(obj.ident) FROM AcsPessoa obj WHERE obj.ident = :idPessoa and obj.acsHorarioCracha.ident = :ident")})
@Audited

public class AcsPessoa extends GenPessoa 
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  // Fields with only @Transient are left out of the mapping but still go through Java
  // serialization. Those declared with the transient keyword, like bioAlterada below, are dropped
  // by both and read as default values after deserializing.
  @Transient
  private AcsVisitaPessoa acsVisitaPessoa;
  private transient boolean bioAlterada;
  private transient List<AcsAcessoAdicionalPeriodo> acessoAdicionalPeriodo;
  private transient boolean temNivelAcesso;
  private transient AcsCrachaProvisorio acsCrachaProvisorio;
  private transient String dtInicioCrachaFmt;
  private transient String dtFimCrachaFmt;
  private transient AcsFrequencia acsFrequencia;
  // nrQuantidadeAcessos starts at 0 and changes only through its setter.
  private transient long nrQuantidadeAcessos;

  // The setter stores the given array reference and the getter returns that same array, so later
  // changes to it show through.
  @Transient
  private byte[] fotoBytes;

  // tpOperacao and idValidacao are plain int codes set by callers, and they are 0 when unset.
  @Transient
  private int tpOperacao;
  private transient int idValidacao;
  private transient AcsMatricula acsMatricula;

  @Transient
  private ComEquipamento comEquipamento;

  // acsEmpresaVisitante and acsHorarioCracha are the only associations this class adds to the
  // table, and both columns allow null.
  @ManyToOne
  @JoinColumn(name = "ID_EMPRESA_VISITANTE", insertable = true, updatable = true, nullable = true)
  private AcsEmpresaVisitante acsEmpresaVisitante;

  @Transient
  private List<AcsNivelAcesso> acsNivelAcessos;

  // Decisao is stored as text by constant name in a column of length 1, not by ordinal, so
  // reordering the enum does not change stored values.
  @Enumerated(EnumType.STRING)
  @Column(name = "FL_ALUNO", nullable = true, length = 1)
  protected Decisao flAluno;

  // Visit and badge periods are stored as full timestamps, and each bound may be null.
  @Column(name = "DT_INICIO_VISITA", nullable = true, length = 11)
  @Temporal(TemporalType.TIMESTAMP)
  protected Date dtInicioVisita;

  @Column(name = "DT_FIM_VISITA", nullable = true, length = 11)
  @Temporal(TemporalType.TIMESTAMP)
  protected Date dtFimVisita;

  @Column(name = "DT_INICIO_CRACHA", nullable = true, length = 11)
  @Temporal(TemporalType.TIMESTAMP)
  protected Date dtInicioCracha;

  @Column(name = "DT_FIM_CRACHA", nullable = true, length = 11)
  @Temporal(TemporalType.TIMESTAMP)
  protected Date dtFimCracha;

  @ManyToOne
  @JoinColumn(name = "ID_HORARIO_CRACHA", insertable = true, updatable = true, nullable = true)
  private AcsHorarioCracha acsHorarioCracha;

  public AcsPessoa()
  {
  }

  // Sets only id and name. Every other inherited field stays as GenPessoa's no-argument
  // construction leaves it.
  public AcsPessoa(long ident, String nmPessoa)
  {
    super.ident = ident;
    super.nmPessoa = nmPessoa;
  }

  // Sets id, name and the employee, visitor and student flags. The student flag is this class's
  // own field and the others are inherited.
  public AcsPessoa(long ident, String nmPessoa, Decisao flFuncionario, Decisao flVisitante, Decisao flAluno)
  {
    super.ident = ident;
    super.nmPessoa = nmPessoa;
    super.flFuncionario = flFuncionario;
    super.flVisitante = flVisitante;
    this.flAluno = flAluno;
  }

  public AcsPessoa(long ident, String nmPessoa, Decisao flFuncionario, Decisao flVisitante, Decisao flAluno, Long nrCracha, Long nrMatricula)
  {
    super.ident = ident;
    super.nmPessoa = nmPessoa;
    super.flFuncionario = flFuncionario;
    super.flVisitante = flVisitante;
    this.flAluno = flAluno;
    super.nrCracha = nrCracha;
    super.nrMatricula = nrMatricula;
  }

  // Hands the name and enrollment number to GenPessoa's matching constructor instead of assigning
  // fields here.
  public AcsPessoa(String nmPessoa, Long nrMatricula)
  {
    super(nmPessoa, nrMatricula);
  }

  public AcsPessoa(long ident, String nmPessoa, Decisao flFuncionario, Decisao flVisitante, Decisao flAluno, Long nrCracha, Long nrMatricula, String nrRgPessoa, String nrCpfPessoa)
  {
    super.ident = ident;
    super.nmPessoa = nmPessoa;
    super.flFuncionario = flFuncionario;
    super.flVisitante = flVisitante;
    this.flAluno = flAluno;
    super.nrCracha = nrCracha;
    super.nrMatricula = nrMatricula;
    super.nrRgPessoa = nrRgPessoa;
    super.nrCpfPessoa = nrCpfPessoa;
  }

  // Delegates to the nine-argument constructor, then also sets the inherited genEmpresa.
  public AcsPessoa(long ident, String nmPessoa, Decisao flFuncionario, Decisao flVisitante, Decisao flAluno, Long nrCracha, Long nrMatricula, String nrRgPessoa, String nrCpfPessoa, GenEmpresa genEmpresa)
  {
    this(ident, nmPessoa, flFuncionario, flVisitante, flAluno, nrCracha, nrMatricula, nrRgPessoa, nrCpfPessoa);
    this.genEmpresa = genEmpresa;
  }

  public AcsEmpresaVisitante getAcsEmpresaVisitante() {
    return this.acsEmpresaVisitante;
  }
  public void setAcsEmpresaVisitante(AcsEmpresaVisitante acsEmpresaVisitante) {
    this.acsEmpresaVisitante = acsEmpresaVisitante;
  }
  public AcsVisitaPessoa getAcsVisitaPessoa() {
    return this.acsVisitaPessoa;
  }
  public void setAcsVisitaPessoa(AcsVisitaPessoa acsVisitaPessoa) {
    this.acsVisitaPessoa = acsVisitaPessoa;
  }
  public void setAcsNivelAcessos(List<AcsNivelAcesso> acsNivelAcessos) {
    this.acsNivelAcessos = acsNivelAcessos;
  }
  public List<AcsNivelAcesso> getAcsNivelAcessos() {
    return this.acsNivelAcessos;
  }

  // True only for a non-null argument with the same ident. Names, flags and every other field are
  // not compared.
  public boolean compareTo(AcsPessoa entidade)
  {
    return entidade == null ? false : this.ident == entidade.getIdent();
  }
  public Decisao getFlAluno() {
    return this.flAluno;
  }
  public void setFlAluno(Decisao flAluno) {
    this.flAluno = flAluno;
  }

  // Overrides GenPessoa's accessors to keep the flag in this class's transient field, so it is
  // false on each new instance and again after deserialization.
  @Override
  public boolean getBioAlterada() {
    return this.bioAlterada;
  }

  @Override
  public void setBioAlterada(boolean bioAlterada) {
    this.bioAlterada = bioAlterada;
  }

  public Date getDtInicioVisita() {
    return this.dtInicioVisita;
  }
  public void setDtInicioVisita(Date dtInicioVisita) {
    this.dtInicioVisita = dtInicioVisita;
  }
  public Date getDtFimVisita() {
    return this.dtFimVisita;
  }
  public void setDtFimVisita(Date dtFimVisita) {
    this.dtFimVisita = dtFimVisita;
  }
  public void setAcessoAdicionalPeriodo(List<AcsAcessoAdicionalPeriodo> acessoAdicionalPeriodo)
  {
    this.acessoAdicionalPeriodo = acessoAdicionalPeriodo;
  }
  public List<AcsAcessoAdicionalPeriodo> getAcessoAdicionalPeriodo() {
    return this.acessoAdicionalPeriodo;
  }

  public ComEquipamento getComEquipamento() {
    return this.comEquipamento;
  }
  public void setComEquipamento(ComEquipamento comEquipamento) {
    this.comEquipamento = comEquipamento;
  }
  public int getTpOperacao() {
    return this.tpOperacao;
  }
  public void setTpOperacao(int tpOperacao) {
    this.tpOperacao = tpOperacao;
  }
  public boolean isTemNivelAcesso() {
    return this.temNivelAcesso;
  }

  public void setTemNivelAcesso(boolean temNivelAcesso) {
    this.temNivelAcesso = temNivelAcesso;
  }
  public AcsCrachaProvisorio getAcsCrachaProvisorio() {
    return this.acsCrachaProvisorio;
  }

  public void setAcsCrachaProvisorio(AcsCrachaProvisorio acsCrachaProvisorio) {
    this.acsCrachaProvisorio = acsCrachaProvisorio;
  }
  public Date getDtInicioCracha() {
    return this.dtInicioCracha;
  }
  public void setDtInicioCracha(Date dtInicioCracha) {
    this.dtInicioCracha = dtInicioCracha;
  }

  public Date getDtFimCracha() {
    return this.dtFimCracha;
  }
  public void setDtFimCracha(Date dtFimCracha) {
    this.dtFimCracha = dtFimCracha;
  }
  public String getDtInicioCrachaFmt() {
    return this.dtInicioCrachaFmt;
  }
  public void setDtInicioCrachaFmt(String dtInicioCrachaFmt) {
    this.dtInicioCrachaFmt = dtInicioCrachaFmt;
  }
  public String getDtFimCrachaFmt() {
    return this.dtFimCrachaFmt;
  }
  public void setDtFimCrachaFmt(String dtFimCrachaFmt) {
    this.dtFimCrachaFmt = dtFimCrachaFmt;
  }
  public void setFotoBytes(byte[] fotoBytes) {
    this.fotoBytes = fotoBytes;
  }
  public byte[] getFotoBytes() {
    return this.fotoBytes;
  }

  public AcsHorarioCracha getAcsHorarioCracha() {
    return this.acsHorarioCracha;
  }

  public void setAcsHorarioCracha(AcsHorarioCracha acsHorarioCracha) {
    this.acsHorarioCracha = acsHorarioCracha;
  }
  public int getIdValidacao() {
    return this.idValidacao;
  }
  public void setIdValidacao(int idValidacao) {
    this.idValidacao = idValidacao;
  }
  public void setAcsFrequencia(AcsFrequencia acsFrequencia) {
    this.acsFrequencia = acsFrequencia;
  }
  public AcsFrequencia getAcsFrequencia() {
    return this.acsFrequencia;
  }
  public void setNrQuantidadeAcessos(long nrQuantidadeAcessos) {
    this.nrQuantidadeAcessos = nrQuantidadeAcessos;
  }
  public long getNrQuantidadeAcessos() {
    return this.nrQuantidadeAcessos;
  }
  public AcsMatricula getAcsMatricula() {
    return this.acsMatricula;
  }
  public void setAcsMatricula(AcsMatricula acsMatricula) {
    this.acsMatricula = acsMatricula;
  }
}
