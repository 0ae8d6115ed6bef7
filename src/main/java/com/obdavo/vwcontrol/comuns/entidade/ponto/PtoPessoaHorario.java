/*
 * Maps PTO_PESSOA_HORARIO, which assigns a PtoHorario to a person over a date range, with an
 * active flag and the users who inserted and removed the assignment, all audited by Envers. The
 * flag defaults to Decisao.S for new instances and is stored by enum name in a one-character
 * column. The two transient strings hold formatted start and end dates set by callers and are
 * never persisted. Identity comparison uses ident alone.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_PESSOA_HORARIO")
public class PtoPessoaHorario implements Serializable{

   /**
    * Transient display copies of the dates; nothing here formats them or keeps them in step with
    * dtInicio and dtFinal.
    */
   private transient String dtInicioFmt;

   private transient String dtFinalFmt;

   @Id
   @SequenceGenerator(name = "PTO_PESSOA_HORARIO_SEQ", sequenceName = "PTO_PESSOA_HORARIO_SEQ")
   @GeneratedValue(generator = "PTO_PESSOA_HORARIO_SEQ", strategy = GenerationType.AUTO)
   @Column(name = "ID_PESSOA_HORARIO", nullable = false, length = 5)
   private long ident;

   @ManyToOne
   @JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
   private GenPessoa genPessoa;

   @ManyToOne
   @JoinColumn(name = "ID_HORARIO", nullable = true, insertable = true, updatable = true)
   private PtoHorario ptoHorario;

   /**
    * EnumType.STRING writes the constant's name, so stored rows depend on constant names staying
    * as they are, and names longer than one character would not fit the length-1 column.
    */
   @Enumerated(EnumType.STRING)
   @Column(name = "FL_ATIVO", nullable = true, length = 1)
   private Decisao flAtivo = Decisao.S;

   /**
    * dtInicio and dtFinal are date-only; the time part of an assigned value is not stored.
    */
   @Temporal(TemporalType.DATE)
   @Column(name = "DT_INICIO", nullable = true, length = 11)
   private Date dtInicio;

   @Temporal(TemporalType.DATE)
   @Column(name = "DT_FINAL", nullable = true, length = 11)
   private Date dtFinal;

   /**
    * Insertion and removal users are two separate joins to GenUsuario, one per column, so each is
    * tracked on its own and either may be null.
    */
   @ManyToOne
   @JoinColumn(name = "ID_USUARIO_INSERCAO", nullable = true, insertable = true, updatable = true)
   private GenUsuario genUsuarioInsercao;

   @ManyToOne
   @JoinColumn(name = "ID_USUARIO_REMOCAO", nullable = true, insertable = true, updatable = true)
   private GenUsuario genUsuarioRemocao;

   public void setIdent(final long ident) {
      this.ident = ident;
   }

   public long getIdent() {
      return this.ident;
   }

   public GenPessoa getGenPessoa() {
      return this.genPessoa;
   }

   public void setGenPessoa(final GenPessoa genPessoa) {
      this.genPessoa = genPessoa;
   }

   public PtoHorario getPtoHorario() {
      return this.ptoHorario;
   }

   public void setPtoHorario(final PtoHorario ptoHorario) {
      this.ptoHorario = ptoHorario;
   }

   public Decisao getFlAtivo() {
      return this.flAtivo;
   }

   public void setFlAtivo(final Decisao flAtivo) {
      this.flAtivo = flAtivo;
   }

   public Date getDtInicio() {
      return this.dtInicio;
   }

   public void setDtInicio(final Date dtInicio) {
      this.dtInicio = dtInicio;
   }

   public Date getDtFinal() {
      return this.dtFinal;
   }

   public void setDtFinal(final Date dtFinal) {
      this.dtFinal = dtFinal;
   }

   /**
    * Leaves flAtivo at its default Decisao.S.
    */
   public PtoPessoaHorario() {
   }

   /**
    * Only ident is set; flAtivo keeps Decisao.S and the links stay null.
    */
   public PtoPessoaHorario(final long ident) {
      this.ident = ident;
   }

   /**
    * Overwrites the default flag with the argument, so passing null leaves flAtivo null rather
    * than S.
    */
   public PtoPessoaHorario(final GenPessoa genPessoa,
                          final PtoHorario ptoHorario,
                          final Decisao flAtivo,
                          final Date dtInicio,
                          final Date dtFinal) {

      this.genPessoa = genPessoa;
      this.ptoHorario = ptoHorario;
      this.flAtivo = flAtivo;
      this.dtInicio = dtInicio;
      this.dtFinal = dtFinal;
   }

   @Override
   public String toString() {
      return "PtoHorario";
   }

   /**
    * Matches on ident only: unsaved instances with ident 0 match each other, and null gives false.
    */
   public boolean compareTo(final PtoPessoaHorario entidade) {
      return entidade == null ? false : this.ident == entidade.getIdent();
   }

   public String getDtInicioFmt() {
      return this.dtInicioFmt;
   }

   public void setDtInicioFmt(final String dtInicioFmt) {
      this.dtInicioFmt = dtInicioFmt;
   }

   public String getDtFinalFmt() {
      return this.dtFinalFmt;
   }

   public void setDtFinalFmt(final String dtFinalFmt) {
      this.dtFinalFmt = dtFinalFmt;
   }

   public GenUsuario getGenUsuarioInsercao() {
      return this.genUsuarioInsercao;
   }

   public void setGenUsuarioInsercao(final GenUsuario genUsuarioInsercao) {
      this.genUsuarioInsercao = genUsuarioInsercao;
   }

   public GenUsuario getGenUsuarioRemocao() {
      return this.genUsuarioRemocao;
   }

   public void setGenUsuarioRemocao(final GenUsuario genUsuarioRemocao) {
      this.genUsuarioRemocao = genUsuarioRemocao;
   }
}
