/*
 * Maps PTO_PESSOA_FECH, which records a closing date for a person together with when, and by which
 * user, the record was inserted. Unlike the neighbouring entities it has no Envers auditing and
 * does not implement Serializable. The closing date is stored date-only, while the insertion
 * moment keeps the time. The formatted closing date is transient and is filled only by callers.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "PTO_PESSOA_FECH")
public class PtoPessoaFechamento {

   @Id
   @SequenceGenerator(name = "PTO_PESSOA_FECH_SEQ", sequenceName = "PTO_PESSOA_FECH_SEQ")
   @GeneratedValue(generator = "PTO_PESSOA_FECH_SEQ", strategy = GenerationType.AUTO)
   @Column(name = "ID_PESSOA_FECH", nullable = false, length = 5)
   private long ident;

   /**
    * Date-only: any time part of the assigned value is not stored.
    */
   @Temporal(TemporalType.DATE)
   @Column(name = "DT_FECHAMENTO", nullable = true, length = 11)
   private Date dtFechamento;

   @ManyToOne
   @JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
   private GenPessoa genPessoa;

   /**
    * TIMESTAMP keeps both date and time, unlike dtFechamento.
    */
   @Column(name = "DT_INSERCAO", nullable = true, length = 11)
   @Temporal(TemporalType.TIMESTAMP)
   private Date dtInsercao;

   /**
    * Optional many-to-one link to the inserting user through ID_USUARIO.
    */
   @ManyToOne
   @JoinColumn(name = "ID_USUARIO", nullable = true, insertable = true, updatable = true)
   private GenUsuario genUsuarioInsercao;

   /**
    * Transient display text, not persisted and left null unless a caller sets it; it does not
    * follow later changes to dtFechamento.
    */
   private transient String dtFechamentoFmt;

   public long getIdent() {
      return this.ident;
   }

   public void setIdent(final long ident) {
      this.ident = ident;
   }

   public Date getDtFechamento() {
      return this.dtFechamento;
   }

   public void setDtFechamento(final Date dtFechamento) {
      this.dtFechamento = dtFechamento;
   }

   public GenPessoa getGenPessoa() {
      return this.genPessoa;
   }

   public void setGenPessoa(final GenPessoa genPessoa) {
      this.genPessoa = genPessoa;
   }

   public Date getDtInsercao() {
      return this.dtInsercao;
   }

   public void setDtInsercao(final Date dtInsercao) {
      this.dtInsercao = dtInsercao;
   }

   public GenUsuario getGenUsuarioInsercao() {
      return this.genUsuarioInsercao;
   }

   public void setGenUsuarioInsercao(final GenUsuario genUsuarioInsercao) {
      this.genUsuarioInsercao = genUsuarioInsercao;
   }

   public String getDtFechamentoFmt() {
      return this.dtFechamentoFmt;
   }

   public void setDtFechamentoFmt(final String dtFechamentoFmt) {
      this.dtFechamentoFmt = dtFechamentoFmt;
   }
}
