/*
 * Maps one row of PTO_PERCENT_HR_EXTRA: a percentage with a description and an external code, with
 * changes audited by Hibernate Envers. The percentage lives in two fields, a legacy long column
 * and a Double column. getVlPercentualHrExtraD and clone both move a positive long value into the
 * Double and leave the long at 0, so reading through those paths carries older rows over to the
 * Double form. Two transient timestamps exist in memory only and are never written to the table.
 * The named query counts other rows that hold the same Double value, for duplicate checks.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_PERCENT_HR_EXTRA")
@NamedQueries(value = { 
    @NamedQuery(name = "PtoPercentualExtra.SelecionarDuplicado.NumeroPercentualExtra",
                query = "SELECT count(obj.ident) FROM PtoPercentHrExtra obj "
                        + "WHERE obj.vlPercentualHrExtraD = :vlrComparacao and obj.ident <> :ident") })
public class PtoPercentHrExtra implements Serializable{

   private static final long serialVersionUID = 1L;

   // Transient, so it is neither persisted nor kept by Java serialization; clone copies it across.
   private transient long timestamp;

   // Transient like timestamp; its getter turns null into 0, so callers never receive null.
   private transient Long timestampNoturno;

   @Id
   @SequenceGenerator(name = "PTO_PERCENT_HR_EXTRA_SEQ", sequenceName = "PTO_PERCENT_HR_EXTRA_SEQ")
   @GeneratedValue(generator = "PTO_PERCENT_HR_EXTRA_SEQ", strategy = GenerationType.AUTO)
   @Column(name = "ID_PERCENTUAL_HR_EXTRA", nullable = false, length = 5)
   private long ident;

   // Legacy integer form of the percentage; the Double getter consumes it whenever the Double is
   // still null.
   @Column(name = "VL_PERCENTUAL_HR_EXTRA", nullable = true, length = 2)
   private long vlPercentualHrExtra;

   @Column(name = "VL_PERCENTUAL_HR_EXTRA_D", nullable = true, length = 2)
   private Double vlPercentualHrExtraD;

   @Column(name = "DS_PERCENTUAL_HR_EXTRA", nullable = true, length = 20)
   private String dsPercentualHrExtra;

   @Column(name = "CD_EXTERNO", nullable = true, length = 20)
   private String cdExterno;

   public void setIdent(final long ident) {
      this.ident = ident;
   }

   public long getIdent() {
      return this.ident;
   }

   public long getVlPercentualHrExtra() {
      return this.vlPercentualHrExtra;
   }

   public void setVlPercentualHrExtra(final long vlPercentualHrExtra) {
      this.vlPercentualHrExtra = vlPercentualHrExtra;
   }

   // Migrates on read: if the Double is null and the long is positive, say 50, the Double becomes
   // 50.0, the long is reset to 0 and 50.0 is returned, so later calls skip this branch and
   // getVlPercentualHrExtra reads 0 from then on. If the long is 0 or negative and the Double is
   // null, null is returned.
   public Double getVlPercentualHrExtraD() {
      if ((vlPercentualHrExtraD == null) && (vlPercentualHrExtra > 0L)) {
         vlPercentualHrExtraD = new Double(vlPercentualHrExtra);
         vlPercentualHrExtra = 0L;
      }
      return this.vlPercentualHrExtraD;
   }

   public void setVlPercentualHrExtraD(final Double vlPercentualHrExtraD) {
      this.vlPercentualHrExtraD = vlPercentualHrExtraD;
   }

   public String getDsPercentualHrExtra() {
      return this.dsPercentualHrExtra;
   }

   public void setDsPercentualHrExtra(final String dsPercentualHrExtra) {
      this.dsPercentualHrExtra = dsPercentualHrExtra;
   }

   public String getCdExterno() {
      return cdExterno;
   }

   public void setCdExterno(final String cdExterno) {
      this.cdExterno = cdExterno;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public void setTimestamp(final long timestamp) {
      this.timestamp = timestamp;
   }

   public void setTimestampNoturno(final Long timestampNoturno) {
      this.timestampNoturno = timestampNoturno;
   }

   public Long getTimestampNoturno() {
      return timestampNoturno == null ? 0L : timestampNoturno;
   }

   public PtoPercentHrExtra() {
   }

   public PtoPercentHrExtra(final long ident) {
      this.ident = ident;
   }

   // Sets only the Double column; the legacy long stays at 0, so no migration happens later.
   public PtoPercentHrExtra(final double vlPercentualHrExtra,
                           final String dsPercentualHrExtra,
                           final String cdExterno) {

      this.vlPercentualHrExtraD = vlPercentualHrExtra;
      this.dsPercentualHrExtra = dsPercentualHrExtra;
      this.cdExterno = cdExterno;
   }

   @Override
   public String toString() {
      String retorno = "";
      try {
         retorno = this.dsPercentualHrExtra != null ? this.dsPercentualHrExtra
                                                   : "PtoHorarioExtra";
      } catch (final Exception e) {
         e.printStackTrace();
      }
      return retorno;
   }

   // Matches when the argument's ident equals this one; a null argument gives false.
   public boolean compareTo(final PtoHorarioExtra entidade) {
      return entidade == null ? false : this.ident == entidade.getIdent();
   }

   @Override
   public PtoPercentHrExtra clone() {
      final PtoPercentHrExtra clone = new PtoPercentHrExtra();
      clone.setIdent(this.ident);
      clone.setTimestamp(this.timestamp);
      clone.setCdExterno(this.cdExterno);
      clone.setDsPercentualHrExtra(this.dsPercentualHrExtra);
      
      if (this.vlPercentualHrExtraD == null && this.vlPercentualHrExtra > 0L)
         clone.setVlPercentualHrExtraD(new Double(this.vlPercentualHrExtra));
      else
         clone.setVlPercentualHrExtraD(this.vlPercentualHrExtraD);
      
      // The clone's legacy long is set to 0 whichever branch ran above.
      clone.setVlPercentualHrExtra(0L);
      return clone;
   }
}
