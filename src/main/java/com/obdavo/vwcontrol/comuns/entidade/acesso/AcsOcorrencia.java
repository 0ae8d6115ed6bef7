/*
 * Maps an access occurrence record: a title and description, an optional type and person, when it
 * happened, and which users created and last changed it, with Hibernate Envers keeping revisions
 * of each change. Persistent columns sit beside transient fields that carry extra values on the
 * instance, such as two unmapped dates, preformatted date strings and a search user, and these are
 * neither stored nor serialized. The three format methods turn a stored date into text on demand,
 * using a pattern the caller supplies.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * SelecionarDuplicado counts rows whose title equals :vlrComparacao, leaving out the row with
 * ident :ident. Passing the record's own ident keeps it from matching itself, so a count above
 * zero means another row already uses the title.
 */
@Entity
@Table(name = "ACS_OCORRENCIA")
@NamedQuery(name = "AcsOcorrencia.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsOcorrencia obj WHERE obj.dsTitulo = :vlrComparacao and obj.ident <> :ident")
@Audited
 public class AcsOcorrencia
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Fields declared transient are skipped by JPA and by Java serialization, so their values live
   * only on the in-memory instance and come back null after loading or deserializing.
   */
  private transient String dtInicioFmt;
  private transient String dtFimFmt;
  /**
   * dtInicio and dtFim are unmapped Date values kept apart from dtOcorrencia, and nothing in this
   * class links them to it.
   */
  private transient Date dtInicio;
  private transient Date dtFim;
  private transient String dtInclusaoFmt;
  private transient String dtAtualizacaoFmt;
  private transient String dtOcorrenciaFmt;
  private transient GenUsuario genUsuarioPesquisa;

  /**
   * ident stays 0 until a value is drawn from ACS_OCORRENCIA_SEQ on persist.
   */
  @Id
  @SequenceGenerator(name = "ACS_OCORRENCIA_SEQ", sequenceName = "ACS_OCORRENCIA_SEQ")
  @GeneratedValue(generator = "ACS_OCORRENCIA_SEQ", strategy = GenerationType.AUTO)
  @Column(name = "ID_OCORRENCIA", nullable = false, length = 5)
  private long ident;

  @ManyToOne
  @JoinColumn(name = "ID_TIPO_OCORRENCIA", nullable = true, insertable = true, updatable = true)
  private AcsTipoOcorrencia acsTipoOcorrencia;

  /**
   * Title and description are declared not null in the mapping, with limits of 100 and 300
   * characters.
   */
  @Column(name = "DS_TITULO", nullable = false, length = 100)
  private String dsTitulo;

  @Column(name = "DS_DESCRICAO", nullable = false, length = 300)
  private String dsDescricao;

  @ManyToOne
  @JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
  private AcsPessoa acsPessoa;

  /**
   * Stored as a full timestamp, keeping the time of day as well as the date.
   */
  @Column(name = "DT_OCORRENCIA", nullable = true, length = 11)
  @Temporal(TemporalType.TIMESTAMP)
  private Date dtOcorrencia;

  /**
   * Two separate many-to-one links to GenUsuario, one for each audit role, and both may be null.
   */
  @ManyToOne
  @JoinColumn(name = "ID_USUARIO_INSERCAO", nullable = true, insertable = true, updatable = true)
  private GenUsuario genUsuarioInsercao;

  @ManyToOne
  @JoinColumn(name = "ID_USUARIO_ATUALIZACAO", insertable = true, updatable = true, nullable = true)
  private GenUsuario genUsuarioAtualizacao;

  @Column(name = "DT_INCLUSAO", nullable = true, length = 11)
  @Temporal(TemporalType.TIMESTAMP)
  private Date dtInclusao;

  @Column(name = "DT_ATUALIZACAO", nullable = true, length = 11)
  @Temporal(TemporalType.TIMESTAMP)
  private Date dtAtualizacao;

  public String getDtInicioFmt()
  {
    return this.dtInicioFmt;
  }
  public void setDtInicioFmt(String dtInicioFmt) {
    this.dtInicioFmt = dtInicioFmt;
  }
  public String getDtFimFmt() {
    return this.dtFimFmt;
  }
  public void setDtFimFmt(String dtFimFmt) {
    this.dtFimFmt = dtFimFmt;
  }
  public Date getDtInicio() {
    return this.dtInicio;
  }
  public void setDtInicio(Date dtInicio) {
    this.dtInicio = dtInicio;
  }

  public Date getDtFim() {
    return this.dtFim;
  }
  public void setDtFim(Date dtFim) {
    this.dtFim = dtFim;
  }

  public String getDtInclusaoFmt() {
    return this.dtInclusaoFmt;
  }
  public void setDtInclusaoFmt(String dtInclusaoFmt) {
    this.dtInclusaoFmt = dtInclusaoFmt;
  }
  public String getDtAtualizacaoFmt() {
    return this.dtAtualizacaoFmt;
  }
  public void setDtAtualizacaoFmt(String dtAtualizacaoFmt) {
    this.dtAtualizacaoFmt = dtAtualizacaoFmt;
  }

  public String getDtOcorrenciaFmt() {
    return this.dtOcorrenciaFmt;
  }
  public void setDtOcorrenciaFmt(String dtOcorrenciaFmt) {
    this.dtOcorrenciaFmt = dtOcorrenciaFmt;
  }

  public GenUsuario getGenUsuarioPesquisa() {
    return this.genUsuarioPesquisa;
  }
  public void setGenUsuarioPesquisa(GenUsuario genUsuarioPesquisa) {
    this.genUsuarioPesquisa = genUsuarioPesquisa;
  }
  public long getIdent() {
    return this.ident;
  }
  public void setIdent(long ident) {
    this.ident = ident;
  }

  public AcsTipoOcorrencia getAcsTipoOcorrencia() {
    return this.acsTipoOcorrencia;
  }
  public void setAcsTipoOcorrencia(AcsTipoOcorrencia acsTipoOcorrencia) {
    this.acsTipoOcorrencia = acsTipoOcorrencia;
  }

  public String getDsTitulo() {
    return this.dsTitulo;
  }
  public void setDsTitulo(String dsTitulo) {
    this.dsTitulo = dsTitulo;
  }

  public String getDsDescricao() {
    return this.dsDescricao;
  }
  public void setDsDescricao(String dsDescricao) {
    this.dsDescricao = dsDescricao;
  }

  public AcsPessoa getAcsPessoa() {
    return this.acsPessoa;
  }
  public void setAcsPessoa(AcsPessoa acsPessoa) {
    this.acsPessoa = acsPessoa;
  }

  public Date getDtOcorrencia() {
    return this.dtOcorrencia;
  }
  /**
   * Builds a new SimpleDateFormat from formato on each call, so the pattern can differ per call
   * and no formatter is shared between threads. A null dtOcorrencia or a rejected pattern throws
   * inside the try, and the exception is printed and null returned instead of being propagated.
   * For example, pattern dd/MM/yyyy gives a two-digit day, a two-digit month and a four-digit year
   * separated by slashes.
   */
  public String getDtOcorrencia(String formato) {
    try {
      return new SimpleDateFormat(formato).format(this.dtOcorrencia);
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  public void setDtOcorrencia(Date dtOcorrencia) {
    this.dtOcorrencia = dtOcorrencia;
  }

  public GenUsuario getGenUsuarioInsercao() {
    return this.genUsuarioInsercao;
  }
  public void setGenUsuarioInsercao(GenUsuario genUsuarioInsercao) {
    this.genUsuarioInsercao = genUsuarioInsercao;
  }

  public GenUsuario getGenUsuarioAtualizacao() {
    return this.genUsuarioAtualizacao;
  }
  public void setGenUsuarioAtualizacao(GenUsuario genUsuarioAtualizacao) {
    this.genUsuarioAtualizacao = genUsuarioAtualizacao;
  }

  public Date getDtInclusao() {
    return this.dtInclusao;
  }

  /**
   * Works the same way as getDtOcorrencia(String), applied to dtInclusao, and returns null when
   * the date is unset or the pattern is rejected.
   */
  public String getDtInclusao(String formato) {
    try {
      return new SimpleDateFormat(formato).format(this.dtInclusao);
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  public void setDtInclusao(Date dtInclusao) {
    this.dtInclusao = dtInclusao;
  }

  public Date getDtAtualizacao() {
    return this.dtAtualizacao;
  }

  /**
   * Applies the same formatting and null-on-failure behavior to dtAtualizacao.
   */
  public String getDtAtualizacao(String formato) {
    try {
      return new SimpleDateFormat(formato).format(this.dtAtualizacao);
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  public void setDtAtualizacao(Date dtAtualizacao) {
    this.dtAtualizacao = dtAtualizacao;
  }
}
