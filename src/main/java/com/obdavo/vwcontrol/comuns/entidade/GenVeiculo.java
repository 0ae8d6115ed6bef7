/*
 * Maps a vehicle row of GEN_VEICULO to a JPA entity whose changes Hibernate Envers records as
 * audited revisions. Besides its own columns it links by foreign key to a model, a department, a
 * type, a fuel and a person row. Two named queries let callers reject a repeated vehicle number or
 * plate before saving. compareTo matches two instances by primary key alone.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name="GEN_VEICULO")
@NamedQueries({
	// Counts other rows holding the given number. Passing the edited entity's own ident keeps it
	// from counting against itself, so a result above 0 means the value is taken. A new entity
	// still has ident 0, so no stored row is left out unless one has ident 0.
	@NamedQuery(name="GenVeiculo.SelecionarDuplicado.NrVeiculo", 
			    query="SELECT count(obj.ident) FROM GenVeiculo obj WHERE obj.nrVeiculo = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name="GenVeiculo.SelecionarDuplicado.NrPlaca", 
		    	query="SELECT count(obj.ident) FROM GenVeiculo obj WHERE obj.nrPlaca = :vlrComparacao and obj.ident <> :ident")	    			
})
public class GenVeiculo implements Serializable {
		
	// Assigned from GEN_VEICULO_SEQ on persist; until then the primitive holds 0.
	@Id
	@SequenceGenerator(name="GEN_VEICULO_SEQ", sequenceName="GEN_VEICULO_SEQ")
	@GeneratedValue(generator="GEN_VEICULO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_VEICULO", nullable = false, length = 3)
	private long ident;

	// The column is nullable, so the field is a Long that can hold a NULL read from the database;
	// the getter reports it as 0, and an unset number is stored as 0.
	@Column(name = "NR_VEICULO", nullable = true, length = 5)
	private Long nrVeiculo = 0L;
	
	@Column(name = "NR_PLACA", nullable = true, length = 10)
	private String nrPlaca;
	
	@Column(name = "DS_COR", nullable = true, length = 50)
	private String dsCor;
	
	@Column(name = "NR_KM_INICIAL", nullable = true)
	private Integer nrKmInicial;
	
	@Column(name = "NR_PLACA_RESERVADA", nullable = true, length = 10)
	private String nrPlacaReservada;
	
	@Column(name = "NR_CHASSI", nullable = true, length = 20)
	private String nrChassi;
	
	// Stored as the constant's name, not its position. Renaming a Decisao constant changes what is
	// written and leaves existing rows unreadable.
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ATIVO", nullable = true, length = 1)
	private Decisao flAtivo;
	
	// None of the five join columns is NOT NULL, so each of these getters can return null and
	// callers must check.
	@ManyToOne
	@JoinColumn(name="ID_MODELO_VEICULO", nullable=true)
	private GenModeloVeiculo genModeloVeiculo;

	@ManyToOne
	@JoinColumn(name="ID_DEPARTAMENTO", nullable=true)
	private GenDepartamento genDepartamento;
	
	@ManyToOne
	@JoinColumn(name="ID_TIPO_VEICULO", nullable=true)
	private GenTipoVeiculo genTipoVeiculo;
	
	@ManyToOne
	@JoinColumn(name="ID_COMBUSTIVEL", nullable=true)
	private GenCombustivel genCombustivel;
	
	@ManyToOne
	@JoinColumn(name="ID_PESSOA", nullable=true)
	private GenPessoa genPessoa;
	
	public GenVeiculo() {
		super();
	}
	
	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getNrVeiculo() {
		return (nrVeiculo == null) ? 0L : nrVeiculo;
	}

	// Takes a primitive, so this setter can't set the column back to NULL.
	public void setNrVeiculo(long nrVeiculo) {
		this.nrVeiculo = nrVeiculo;
	}

	public String getNrPlaca() {
		return nrPlaca;
	}

	public void setNrPlaca(String nrPlaca) {
		this.nrPlaca = nrPlaca;
	}

	public String getDsCor() {
		return dsCor;
	}

	public void setDsCor(String dsCor) {
		this.dsCor = dsCor;
	}

	public Integer getNrKmInicial() {
		return nrKmInicial;
	}

	public void setNrKmInicial(Integer nrKmInicial) {
		this.nrKmInicial = nrKmInicial;
	}

	public String getNrPlacaReservada() {
		return nrPlacaReservada;
	}

	public void setNrPlacaReservada(String nrPlacaReservada) {
		this.nrPlacaReservada = nrPlacaReservada;
	}

	public String getNrChassi() {
		return nrChassi;
	}

	public void setNrChassi(String nrChassi) {
		this.nrChassi = nrChassi;
	}

	public Decisao getFlAtivo() {
		return flAtivo;
	}

	public void setFlAtivo(Decisao flAtivo) {
		this.flAtivo = flAtivo;
	}

	public GenModeloVeiculo getGenModeloVeiculo() {
		return genModeloVeiculo;
	}

	public void setGenModeloVeiculo(GenModeloVeiculo genModeloVeiculo) {
		this.genModeloVeiculo = genModeloVeiculo;
	}

	public GenDepartamento getGenDepartamento() {
		return genDepartamento;
	}

	public void setGenDepartamento(GenDepartamento genDepartamento) {
		this.genDepartamento = genDepartamento;
	}

	public GenTipoVeiculo getGenTipoVeiculo() {
		return genTipoVeiculo;
	}

	public void setGenTipoVeiculo(GenTipoVeiculo genTipoVeiculo) {
		this.genTipoVeiculo = genTipoVeiculo;
	}

	public GenCombustivel getGenCombustivel() {
		return genCombustivel;
	}

	public void setGenCombustivel(GenCombustivel genCombustivel) {
		this.genCombustivel = genCombustivel;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	@Override
	public String toString() {
		// Used wherever the vehicle is shown as text; yields null while no plate is set.
		return nrPlaca;
	}
	
	// Matches by ident only and ignores every other field. Two instances not yet persisted both
	// hold 0, so they match. A null argument gives false.
	public boolean compareTo (GenVeiculo entidade){
		return (entidade == null) ? false : ident == entidade.getIdent(); 
	}	
}
