/*
 * Persists one row per recorded pairing of a person and an access level, with the change-audit
 * fields of GenHistoricoAlteracao embedded as columns of the same table. Each row gets its key
 * from a database sequence when first persisted, and compareTo matches two rows by that key alone.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenHistoricoAlteracao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "ACS_NIVEL_PESSOA_HISTORICO")
public class AcsNivelPessoaHistorico
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * ident stays 0 on a new instance until the persistence provider draws a value from
   * ACS_NIVEL_PESSOA_HIST_SEQ at persist time.
   */
  @Id
  @SequenceGenerator(name = "ACS_NIVEL_PESSOA_HIST_SEQ", sequenceName = "ACS_NIVEL_PESSOA_HIST_SEQ")
  @GeneratedValue(generator = "ACS_NIVEL_PESSOA_HIST_SEQ", strategy = GenerationType.AUTO)
  @Column(name = "ID_NIVEL_PESSOA_HISTORICO", nullable = false, length = 5)
  private long ident;

  @ManyToOne
  @JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
  private AcsPessoa acsPessoa;

  @ManyToOne
  @JoinColumn(name = "ID_NIVEL_ACESSO", nullable = true, insertable = true, updatable = true)
  private AcsNivelAcesso acsNivelAcesso;

  /**
   * The embedded object's fields map straight into ACS_NIVEL_PESSOA_HISTORICO, with no separate
   * table or join.
   */
  @Embedded
  private GenHistoricoAlteracao genHistorico;

  public AcsNivelPessoaHistorico()
  {
  }

  /**
   * Leaves ident at 0 so the sequence can supply it on persist.
   */
  public AcsNivelPessoaHistorico(AcsPessoa acsPessoa, AcsNivelAcesso acsNivelAcesso, GenHistoricoAlteracao genHistorico)
  {
    this.acsPessoa = acsPessoa;
    this.acsNivelAcesso = acsNivelAcesso;
    this.genHistorico = genHistorico;
  }

  public long getIdent() {
    return this.ident;
  }
  public void setIdent(long ident) {
    this.ident = ident;
  }
  public AcsPessoa getAcsPessoa() {
    return this.acsPessoa;
  }
  public void setAcsPessoa(AcsPessoa acsPessoa) {
    this.acsPessoa = acsPessoa;
  }
  public AcsNivelAcesso getAcsNivelAcesso() {
    return this.acsNivelAcesso;
  }
  public void setAcsNivelAcesso(AcsNivelAcesso acsNivelAcesso) {
    this.acsNivelAcesso = acsNivelAcesso;
  }
  public GenHistoricoAlteracao getGenHistorico() {
    return this.genHistorico;
  }
  public void setGenHistorico(GenHistoricoAlteracao genHistorico) {
    this.genHistorico = genHistorico;
  }

  /**
   * Returns true only when the argument is non-null and has the same ident. Person, level and
   * history are ignored, so two unsaved instances, both still at ident 0, match.
   */
  public boolean compareTo(AcsNivelPessoaHistorico entidade)
  {
    return entidade == null ? false : this.ident == entidade.getIdent();
  }
}
