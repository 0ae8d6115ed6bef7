/*
 * JPA entity for an overtime record that belongs to a PtoPontoPessoa. The executed and approved
 * amounts are each mapped twice: once to a TIME column and once to a TIMESTAMP column. The TS
 * getters move a value from the TIME field into the TS field when only the TIME field is set.
 * Several constructors take flat values such as ids, percentages and descriptions, and build
 * in-memory PtoPontoPessoa, GenPessoa and PtoPercentHrExtra objects from them. The somaMinutos,
 * somaMinutosAprovada and calculado fields are in-memory only; they are set through constructors
 * or setters and are never stored.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenCargo;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Entidade: PtoPontoPessoaExtra
 */
@Entity
@Table(name = "PTO_PONTO_PESSOA_EXTRA")
public class PtoPontoPessoaExtra implements Serializable {

    /**
     * Transient, so it is neither persisted nor serialized. It is 0 unless a constructor or
     * setSomaMinutos sets it.
     */
    private transient long somaMinutos;
    
    private transient long somaMinutosAprovada;
    
    /**
     * Stays false until setCalculado is called. Nothing in this class reads it.
     */
    private transient boolean calculado;
    
    // Identificador Unico
    @Id
    @SequenceGenerator(name = "PTO_PONTO_PESSOA_EXT_SEQ", sequenceName = "PTO_PONTO_PESSOA_EXT_SEQ")
    @GeneratedValue(generator = "PTO_PONTO_PESSOA_EXT_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_PONTO_PESSOA_EXTRA", nullable = false, length = 5)
    private long ident;

    //Relacionamento 1 para N
    @ManyToOne
    @JoinColumn(name = "ID_PONTO_PESSOA", nullable = true, insertable = true, updatable = true)
    @Getter @Setter
    private PtoPontoPessoa ptoPontoPessoa;

    /**
     * The TIME mapping keeps only the time-of-day part. getNrHrExtraExecutadaTS moves this value
     * into the TIMESTAMP field when that field is null.
     */
    @Column(name = "NR_HR_EXTRA_EXECUTADA", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date nrHrExtraExecutada;

    @Column(name = "NR_HR_EXTRA_APROVADA", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date nrHrExtraAprovada;

    /**
     * The TIMESTAMP counterpart of nrHrExtraExecutada, keeping both date and time. Most
     * constructors write their executed-time argument here.
     */
    @Column(name = "NR_HR_EXTRA_EXECUTADA_TS", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date nrHrExtraExecutadaTS;
    
    @Column(name = "NR_HR_EXTRA_APROVADA_TS", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date nrHrExtraAprovadaTS;
    
    /**
     * Optional link to the percentage row. The projection constructors replace it with a new,
     * unsaved PtoPercentHrExtra.
     */
    @OneToOne
    @JoinColumn(name = "ID_PERCENTUAL_HR_EXTRA", nullable = true)
    private PtoPercentHrExtra ptoPercentHrExtra;
    
    /**
     * Boxed so the column can hold null. The getter maps null to 0L.
     */
    @Column(name = "NR_TIMESTAMP_NOTURNO", nullable = true, length = 5)
    private Long nrTimestampNoturno;

    // Construtores
    public PtoPontoPessoaExtra() {
        super();
    }

    public PtoPontoPessoaExtra(long ident) {
        this.ident = ident;
    }

    /**
     * The Date argument goes into the TIMESTAMP field, not the TIME field, so
     * getNrHrExtraExecutada returns null for objects built here.
     */
    public PtoPontoPessoaExtra(
            PtoPontoPessoa ptoPontoPessoa,
            Date nrHrExtraExecutada, PtoPercentHrExtra ptoPercentHrExtra
            ) {
        this.ptoPontoPessoa = ptoPontoPessoa;
        this.nrHrExtraExecutadaTS = nrHrExtraExecutada;
        this.ptoPercentHrExtra = ptoPercentHrExtra;
    }
    
    /**
     * Builds a stub PtoPontoPessoa that holds only its ident and a GenPessoa created from
     * identPessoa. It also fills both transient sums.
     */
    public PtoPontoPessoaExtra(
            long ident, long identPtoPontoPessoa, long identPessoa, long identPessoaExtra, Double vlPercentualHrExtraD, long vlPercentualHrExtra, Date nrHrExtraExecutada, String dsPercentualHrExtra, long somaMinutos, long somaMinutosAprovada
            ) {
        PtoPontoPessoa ptoPontoPessoa = new PtoPontoPessoa();
            ptoPontoPessoa.setGenPessoa(new GenPessoa(identPessoa));
        this.ident = ident;
        this.ptoPontoPessoa = ptoPontoPessoa;
        this.ptoPontoPessoa.setIdent(identPtoPontoPessoa);
        // Choosing the percentage: a non-null Double wins; otherwise the long is used only when it
        // is above 0; otherwise the result is 0. For example, (null, 50) gives 50.0, (12.5, 50)
        // gives 12.5, and (null, 0) gives 0.0.
        double vlPercentualHrExtraParam = 0d;
        if(vlPercentualHrExtraD == null && vlPercentualHrExtra > 0){
            vlPercentualHrExtraParam = (double)vlPercentualHrExtra;
        }
        else if (vlPercentualHrExtraD != null) {
            vlPercentualHrExtraParam = vlPercentualHrExtraD;
        }
        // Creates a new PtoPercentHrExtra with the chosen value, the description and null as the
        // third argument. It then gives that object the identPessoaExtra key.
        this.ptoPercentHrExtra = new PtoPercentHrExtra(
                vlPercentualHrExtraParam,
                dsPercentualHrExtra,
                null
        ); this.ptoPercentHrExtra.setIdent(identPessoaExtra);
        // The executed time is stored as a timestamp, and the TIME field stays null.
        this.nrHrExtraExecutadaTS = nrHrExtraExecutada;
        this.somaMinutos = somaMinutos;
        this.somaMinutosAprovada = somaMinutosAprovada;
    }
    
    /**
     * Keeps the TIME and TIMESTAMP values separately, as passed. somaMinutos and
     * somaMinutosAprovada stay 0.
     */
    public PtoPontoPessoaExtra(
            long ident, long identPtoPontoPessoa, long identPessoa, long identPessoaExtra, Double vlPercentualHrExtraD, long vlPercentualHrExtra, Date nrHrExtraExecutada, Date nrHrExtraExecutadaTS, Date nrHrExtraAprovada, Date nrHrExtraAprovadaTS, String dsPercentualHrExtra
            ) {
        PtoPontoPessoa ptoPontoPessoa = new PtoPontoPessoa();
            ptoPontoPessoa.setGenPessoa(new GenPessoa(identPessoa));
        this.ident = ident;
        this.ptoPontoPessoa = ptoPontoPessoa;
        this.ptoPontoPessoa.setIdent(identPtoPontoPessoa);
        double vlPercentualHrExtraParam = 0d;
        if(vlPercentualHrExtraD == null && vlPercentualHrExtra > 0){
            vlPercentualHrExtraParam = (double)vlPercentualHrExtra;
        }
        else if (vlPercentualHrExtraD != null) {
            vlPercentualHrExtraParam = vlPercentualHrExtraD;
        }
        this.ptoPercentHrExtra = new PtoPercentHrExtra(
                vlPercentualHrExtraParam,
                dsPercentualHrExtra,
                null
        ); this.ptoPercentHrExtra.setIdent(identPessoaExtra);
        this.nrHrExtraExecutada = nrHrExtraExecutada;
        this.nrHrExtraExecutadaTS = nrHrExtraExecutadaTS;
        this.nrHrExtraAprovada = nrHrExtraAprovada;
        this.nrHrExtraAprovadaTS = nrHrExtraAprovadaTS;
    }
    
    /**
     * Unlike the ten-argument variant, this one sets no ident on the PtoPontoPessoa it builds, and
     * somaMinutosAprovada stays 0.
     */
    public PtoPontoPessoaExtra(
            long ident, long identPessoa, long identPessoaExtra, Double vlPercentualHrExtraD, long vlPercentualHrExtra, Date nrHrExtraExecutada, String dsPercentualHrExtra, long somaMinutos
            ) {
        PtoPontoPessoa ptoPontoPessoa = new PtoPontoPessoa();
            ptoPontoPessoa.setGenPessoa(new GenPessoa(identPessoa));
        this.ident = ident;
        this.ptoPontoPessoa = ptoPontoPessoa;
        double vlPercentualHrExtraParam = 0d;
        if(vlPercentualHrExtraD == null && vlPercentualHrExtra > 0){
            vlPercentualHrExtraParam = (double)vlPercentualHrExtra;
        }
        else if (vlPercentualHrExtraD != null) {
            vlPercentualHrExtraParam = vlPercentualHrExtraD;
        }
        this.ptoPercentHrExtra = new PtoPercentHrExtra(
                vlPercentualHrExtraParam,
                dsPercentualHrExtra,
                null
        ); this.ptoPercentHrExtra.setIdent(identPessoaExtra);
        this.nrHrExtraExecutadaTS = nrHrExtraExecutada;
        this.somaMinutos = somaMinutos;
    }    
    
    /**
     * Builds a report-style graph. It creates a GenPessoa holding only the ident, the name and
     * description-only department, cargo and empresa objects. That person and dtPonto go into a
     * new PtoPontoPessoa. This entity's own ident stays 0, and the PtoPercentHrExtra gets no key.
     */
    public PtoPontoPessoaExtra(
            long identPessoa, String nmPessoa, String dsDepartamento, String dsCargo, String dsRazaoSocial, Double vlPercentualHrExtraD, long vlPercentualHrExtra, String dsPercentualHrExtra, Date nrHrExtraExecutada, Date nrHrExtraAprovada, Date dtPonto
            ) {
        GenPessoa pessoa = new GenPessoa();
            pessoa.setIdent(identPessoa);
            pessoa.setNmPessoa(nmPessoa);
            pessoa.setGenDepartamento(new GenDepartamento(
                    null,
                    null,
                    dsDepartamento,
                    null
            ));
            pessoa.setGenCargo(new GenCargo(
                    dsCargo,
                    null
            ));
            pessoa.setGenEmpresa(new GenEmpresa(
                    null,
                    dsRazaoSocial,
                    null,
                    null,
                    null,
                    null,
                    null
            ));
        this.ptoPontoPessoa = new PtoPontoPessoa(
                null,
                pessoa,
                dtPonto,
                null
        );
        double vlPercentualHrExtraParam = 0d;
        if(vlPercentualHrExtraD == null && vlPercentualHrExtra > 0){
            vlPercentualHrExtraParam = (double)vlPercentualHrExtra;
        }
        else if (vlPercentualHrExtraD != null) {
            vlPercentualHrExtraParam = vlPercentualHrExtraD;
        }
        this.ptoPercentHrExtra = new PtoPercentHrExtra(vlPercentualHrExtraParam, dsPercentualHrExtra, null);
        // The executed and approved arguments are stored as timestamps. Both TIME fields stay
        // null.
        this.nrHrExtraExecutadaTS = nrHrExtraExecutada;
        this.nrHrExtraAprovadaTS = nrHrExtraAprovada;
    }
    
    /**
     * Same graph as the eleven-argument variant above. The difference is that it keeps the TIME
     * and TIMESTAMP values separately instead of putting the time arguments into the TS fields.
     */
    public PtoPontoPessoaExtra(
            long identPessoa, String nmPessoa, String dsDepartamento, String dsCargo, String dsRazaoSocial, Double vlPercentualHrExtraD, long vlPercentualHrExtra, String dsPercentualHrExtra, Date nrHrExtraExecutada, Date nrHrExtraAprovada, Date nrHrExtraExecutadaTS, Date nrHrExtraAprovadaTS, Date dtPonto
            ) {
        GenPessoa pessoa = new GenPessoa();
            pessoa.setIdent(identPessoa);
            pessoa.setNmPessoa(nmPessoa);
            pessoa.setGenDepartamento(new GenDepartamento(
                    null,
                    null,
                    dsDepartamento,
                    null
            ));
            pessoa.setGenCargo(new GenCargo(
                    dsCargo,
                    null
            ));
            pessoa.setGenEmpresa(new GenEmpresa(
                    null,
                    dsRazaoSocial,
                    null,
                    null,
                    null,
                    null,
                    null
            ));
        this.ptoPontoPessoa = new PtoPontoPessoa(
                null,
                pessoa,
                dtPonto,
                null
        );
        double vlPercentualHrExtraParam = 0d;
        if(vlPercentualHrExtraD == null && vlPercentualHrExtra > 0){
            vlPercentualHrExtraParam = (double)vlPercentualHrExtra;
        }
        else if (vlPercentualHrExtraD != null) {
            vlPercentualHrExtraParam = vlPercentualHrExtraD;
        }
        this.ptoPercentHrExtra = new PtoPercentHrExtra(vlPercentualHrExtraParam, dsPercentualHrExtra, null);
        this.nrHrExtraExecutadaTS = nrHrExtraExecutadaTS;
        this.nrHrExtraAprovadaTS = nrHrExtraAprovadaTS;
        this.nrHrExtraExecutada = nrHrExtraExecutada;
        this.nrHrExtraAprovada = nrHrExtraAprovada;
    }    
    
    public void setIdent(long ident){
        this.ident = ident;
    }
    public long getIdent(){
        return ident;
    }
    
    public void setNrHrExtraExecutada(Date nrHrExtraExecutada){
        this.nrHrExtraExecutada = nrHrExtraExecutada;
    }
    public void setNrHrExtraAprovada(Date nrHrExtraAprovada){
        this.nrHrExtraAprovada = nrHrExtraAprovada;
    }
    
    public Date getNrHrExtraExecutada(){
        return nrHrExtraExecutada;
    }
    public Date getNrHrExtraAprovada(){
        return nrHrExtraAprovada;
    }
    
    /**
     * Getter with a side effect. If only the TIME value is set, its milliseconds are copied into a
     * new Date for the TS field and the TIME field is cleared. For example, with TIME holding a
     * value and TS null, the first call returns a Date with the same millis, and
     * getNrHrExtraExecutada then returns null. On a managed entity this changed state can be
     * written at flush.
     */
    public Date getNrHrExtraExecutadaTS(){
        if (nrHrExtraExecutadaTS == null && nrHrExtraExecutada != null) {
            nrHrExtraExecutadaTS = new Date(nrHrExtraExecutada.getTime());
            nrHrExtraExecutada = null;
        }
        return nrHrExtraExecutadaTS;
    }
    
    public void setNrHrExtraExecutadaTS(Date nrHrExtraExecutadaTS){
        this.nrHrExtraExecutadaTS = nrHrExtraExecutadaTS;
    }
    
    public void setNrHrExtraAprovadaTS(Date nrHrExtraAprovadaTS){
        this.nrHrExtraAprovadaTS = nrHrExtraAprovadaTS;
    }
    /**
     * Same move as getNrHrExtraExecutadaTS, applied to the approved pair. After the move,
     * getNrHrExtraAprovada returns null.
     */
    public Date getNrHrExtraAprovadaTS(){
        if (nrHrExtraAprovadaTS == null && nrHrExtraAprovada != null) {
            nrHrExtraAprovadaTS = new Date(nrHrExtraAprovada.getTime());
            nrHrExtraAprovada = null;
        }
        return nrHrExtraAprovadaTS;
    }
    
    public PtoPercentHrExtra getPtoPercentHrExtra(){
        return ptoPercentHrExtra;
    }
    
    public void setPtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra){
        this.ptoPercentHrExtra = ptoPercentHrExtra;
    }
    
    public long getSomaMinutos(){
        return somaMinutos;
    }
    
    public void setSomaMinutos(long somaMinutos){
        this.somaMinutos = somaMinutos;
    }   
    
    public void setSomaMinutosAprovada(long somaMinutosAprovada){
        this.somaMinutosAprovada = somaMinutosAprovada;
    }
    
    public long getSomaMinutosAprovada(){
        return somaMinutosAprovada;
    }
    
    /**
     * Uses a get prefix rather than is. Bean tools that expect isCalculado for a boolean will not
     * find this property.
     */
    public boolean getCalculado(){
        return calculado;
    }
    public void setCalculado(boolean calculado){
        this.calculado = calculado;
    }
    
    public void setNrTimestampNoturno(Long nrTimestampNoturno){
        this.nrTimestampNoturno = nrTimestampNoturno;
    }
    
    public Long getNrTimestampNoturno(){
        // Never returns null, so callers can unbox safely. The field itself stays null until
        // setNrTimestampNoturno stores a value.
        return nrTimestampNoturno == null ? 0L : nrTimestampNoturno;
    }

    @Override
    public String toString() {
        // Returns fixed text that includes no field values.
        return "PtoPontopessoaExtra";
    }

    public boolean compareTo(PtoPontoPessoaExtra entidade) {
        // Compares only the key, so objects built by the projection constructors that leave ident
        // at 0 all compare true with each other. A null argument gives false.
        return (entidade == null ? false : ident == entidade.getIdent());
    }
}
