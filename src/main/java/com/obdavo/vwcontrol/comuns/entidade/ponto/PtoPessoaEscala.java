/*
 * Maps PTO_PESSOA_ESCALA, which ties one person to one PtoEscala over a date range, with changes
 * audited by Envers. Both references are optional many-to-one joins, and the start and end dates
 * are stored date-only. Two transient strings hold formatted versions of those dates. Nothing in
 * the class fills them, so they stay null until a caller sets them, and they are never persisted.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;

import java.io.Serializable;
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

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_PESSOA_ESCALA")
public class PtoPessoaEscala implements Serializable{

   @Id
   @SequenceGenerator(name = "PTO_PESSOA_ESCALA_SEQ", sequenceName = "PTO_PESSOA_ESCALA_SEQ")
   @GeneratedValue(generator = "PTO_PESSOA_ESCALA_SEQ", strategy = GenerationType.AUTO)
   @Column(name = "ID_PESSOA_ESCALA", nullable = false, length = 5)
   private long ident;

   @ManyToOne
   @JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
   private GenPessoa genPessoa;

   @ManyToOne
   @JoinColumn(name = "ID_ESCALA", nullable = true, insertable = true, updatable = true)
   private PtoEscala ptoEscala;

   /**
    * TemporalType.DATE keeps only the calendar date; any time part of the assigned value is not
    * stored.
    */
   @Temporal(TemporalType.DATE)
   @Column(name = "DT_INICIO", nullable = true, length = 11)
   private Date dtInicio;

   /**
    * Date-only like dtInicio; the class sets no order between the two dates.
    */
   @Temporal(TemporalType.DATE)
   @Column(name = "DT_FINAL", nullable = true, length = 11)
   private Date dtFinal;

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

   public PtoEscala getPtoEscala() {
      return this.ptoEscala;
   }

   public void setPtoEscala(final PtoEscala ptoEscala) {
      this.ptoEscala = ptoEscala;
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

   public PtoPessoaEscala() {
   }

   public PtoPessoaEscala(final long ident) {
      this.ident = ident;
   }

   /**
    * Sets the two links and the dates only; ident keeps its default of 0.
    */
   public PtoPessoaEscala(final GenPessoa genPessoa,
                         final PtoEscala ptoEscala,
                         final Date dtInicio,
                         final Date dtFinal) {

      this.genPessoa = genPessoa;
      this.ptoEscala = ptoEscala;
      this.dtInicio = dtInicio;
      this.dtFinal = dtFinal;
   }

   /**
    * Returns the same fixed label whatever the state.
    */
   @Override
   public String toString() {
      return "PtoPessoaEscala";
   }

   /**
    * Identity is by ident alone: two unsaved instances, both with ident 0, compare as equal, and
    * null gives false.
    */
   public boolean compareTo(final PtoPessoaEscala entidade) {
      return entidade == null ? false : this.ident == entidade.getIdent();
   }

   /**
    * The two formatted strings are transient display text, not synchronized with dtInicio or
    * dtFinal; callers must set them after changing the dates.
    */
   private transient String dtInicioFmt;

   private transient String dtFinalFmt;

   public String getDtInicioFmt() {
      return dtInicioFmt;
   }

   public void setDtInicioFmt(String dtInicioFmt) {
      this.dtInicioFmt = dtInicioFmt;
   }

   public String getDtFinalFmt() {
      return dtFinalFmt;
   }

   public void setDtFinalFmt(String dtFinalFmt) {
      this.dtFinalFmt = dtFinalFmt;
   }

}
