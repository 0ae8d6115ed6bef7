/*
 * JPA entity for one vehicle access event: who passed, with which vehicle, through which device
 * and work site, when, and the odometer reading. Hibernate fills the persisted fields from the
 * ACS_ACESSO_VEICULO row. The transient date fields travel with the object but never reach the
 * table. The seven-argument constructor builds a record ready to save, and compareTo matches two
 * records by their id alone.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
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

/**
 * Mapped to ACS_ACESSO_VEICULO. Unlike the sibling entities it declares no serialVersionUID, so
 * the JVM computes one from the class shape.
 */
@Entity
@Table(name = "ACS_ACESSO_VEICULO")
public class AcsAcessoVeiculo implements Serializable {

	/**
	 * Java transient, so JPA does not map these four fields and Java serialization skips them.
	 * They hold only whatever a caller sets on this instance.
	 */
	private transient Date dtIni;
	private transient Date dtFim;
	private transient String dtIniFmt;
	private transient String dtFimFmt;
	
	
	/**
	 * Filled from the ACS_ACESSO_VEICULO_SEQ sequence on persist. Until then a new instance
	 * carries 0, the long default.
	 */
	@Id
	@SequenceGenerator(name="ACS_ACESSO_VEICULO_SEQ", sequenceName="ACS_ACESSO_VEICULO_SEQ")
	@GeneratedValue(generator="ACS_ACESSO_VEICULO_SEQ", strategy=GenerationType.AUTO)
	@Column(name="ID_ACESSO_VEICULO", nullable=false, length=5)
	private long ident;

	/**
	 * Each of these four links is a plain many-to-one with no cascade, so the referenced rows must
	 * already exist when this record is saved.
	 */
	@ManyToOne
    @JoinColumn(name = "ID_PESSOA")
    private AcsPessoa acsPessoa;
	
	@ManyToOne
    @JoinColumn(name = "ID_VEICULO")
    private GenVeiculo genVeiculo;
	
	@ManyToOne
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private ComEquipamento comEquipamento;
	
	@ManyToOne
    @JoinColumn(name = "ID_LOCAL_TRABALHO")
    private GenLocalTrabalho genLocalTrabalho;
	
	@Column(name = "DT_ACESSO", nullable = true, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date dtAcesso;
       
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_LIBERADO", nullable = true, length = 1)
	private Decisao flLiberado;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ENTRADA", nullable = true, length = 1)
	private Decisao flEntrada;
	
	/**
	 * Mapped as not nullable, while the other two Decisao flags accept null. Each flag is stored
	 * as the enum constant's name in a one-character column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_MASTER", nullable = false, length = 1)
	private Decisao flMaster;
	
	/**
	 * A Long rather than a long, so a missing reading can be stored as NULL.
	 */
	@Column(name = "NR_KM", nullable = true)
	private Long nrKm;

	public Date getDtIni() {
		return dtIni;
	}

	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}

	public Date getDtFim() {
		return dtFim;
	}

	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}

	public String getDtIniFmt() {
		return dtIniFmt;
	}

	public void setDtIniFmt(String dtIniFmt) {
		this.dtIniFmt = dtIniFmt;
	}

	public String getDtFimFmt() {
		return dtFimFmt;
	}

	public void setDtFimFmt(String dtFimFmt) {
		this.dtFimFmt = dtFimFmt;
	}

	public long getIdent() {
		return ident;
	}


	public void setIdent(long ident) {
		this.ident = ident;
	}


	public AcsPessoa getAcsPessoa() {
		return acsPessoa;
	}


	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}


	public GenVeiculo getGenVeiculo() {
		return genVeiculo;
	}


	public void setGenVeiculo(GenVeiculo genVeiculo) {
		this.genVeiculo = genVeiculo;
	}


	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}


	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}


	public GenLocalTrabalho getGenLocalTrabalho() {
		return genLocalTrabalho;
	}


	public void setGenLocalTrabalho(GenLocalTrabalho genLocalTrabalho) {
		this.genLocalTrabalho = genLocalTrabalho;
	}


	public Date getDtAcesso() {
		return dtAcesso;
	}
	
	/**
	 * Formats dtAcesso with the given SimpleDateFormat pattern, for example "HH:mm" gives hour and
	 * minute. Any exception is caught, printed and turned into a null return: a null dtAcesso, a
	 * null pattern or an invalid pattern. A fresh formatter is built on each call.
	 */
	public String getDtAcesso(String formato) {        
        try {   
            SimpleDateFormat df = new SimpleDateFormat(formato);
            return df.format(dtAcesso);
        } catch (Exception e){     
            e.printStackTrace();
            return null;
        }
    }


	public void setDtAcesso(Date dtAcesso) {
		this.dtAcesso = dtAcesso;
	}


	public Decisao getFlLiberado() {
		return flLiberado;
	}


	public void setFlLiberado(Decisao flLiberado) {
		this.flLiberado = flLiberado;
	}


	public Decisao getFlEntrada() {
		return flEntrada;
	}


	public void setFlEntrada(Decisao flEntrada) {
		this.flEntrada = flEntrada;
	}

	public Decisao getFlMaster() {
		return flMaster;
	}


	public void setFlMaster(Decisao flMaster) {
		this.flMaster = flMaster;
	}

	public void setNrKm(Long nrKm) {
		this.nrKm = nrKm;
	}

	public Long getNrKm() {
		return nrKm;
	}


	public AcsAcessoVeiculo() {
	}
	
	
	/**
	 * The single flag is stored in flEntrada, and km is boxed into nrKm. ident, flLiberado and
	 * flMaster keep their defaults of 0 and null.
	 */
	public AcsAcessoVeiculo(Date dt, Decisao flag, long km
			, AcsPessoa pessoa, GenVeiculo veiculo, ComEquipamento equipamento
			, GenLocalTrabalho localTrabalho) {
		this.dtAcesso = dt;
		this.flEntrada = flag;
		this.nrKm = km;
		this.acsPessoa = pessoa;
		this.genVeiculo = veiculo;
		this.comEquipamento = equipamento;
		this.genLocalTrabalho = localTrabalho;
	}


	/**
	 * Returns a boolean, not an ordering, and compares ident only. Two unsaved instances, both
	 * still at 0, therefore match, and a null argument gives false.
	 */
	public boolean compareTo(AcsAcessoVeiculo entidade) {
		if (entidade == null)
			return false;
		return (ident == entidade.getIdent());
	}
	
}
