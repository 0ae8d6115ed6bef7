/*
 * Keeps a long value, nrUltimoRegistroID, tied to one ComEquipamento, as a row of
 * PARAMETROS_EQUIPAMENTO audited by Envers.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name="PARAMETROS_EQUIPAMENTO")
public class ParametrosEquipamento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@SequenceGenerator(name="PARAMETROS_EQUIP_SEQ", sequenceName="PARAMETROS_EQUIP_SEQ")
	@GeneratedValue(generator="PARAMETROS_EQUIP_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;	
	
	/**
	 * Primitive long, so a new row stores 0 until the value is set.
	 */
	@Column(name = "NR_ULTIMO_REGISTRO_I_D", nullable = false, length = 5)
	private long nrUltimoRegistroID;
	
	/**
	 * The foreign key carries no NOT NULL here, so a row may exist without an equipment and
	 * getComEquipamento can return null.
	 */
	@ManyToOne
	@JoinColumn(name="ID_COM_EQUIPAMENTO")
	private ComEquipamento comEquipamento;

	public ParametrosEquipamento(){}	
	
	public long getIdent() {
		return ident;
	}

	/**
	 * Takes an int that is widened to long. Idents beyond Integer.MAX_VALUE (2147483647) can't be
	 * set through this method, even though the field and the getter are long.
	 */
	public void setIdent(int ident) {
		this.ident = ident;
	}

	public long getNrUltimoRegistroID() {
		return nrUltimoRegistroID;
	}

	public void setNrUltimoRegistroID(long nrUltimoRegistroID) {
		this.nrUltimoRegistroID = nrUltimoRegistroID;
	}

	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}
	
    public boolean compareTo (ParametrosEquipamento entidade){
        return (entidade == null) ? false : ident == entidade.getIdent(); 
    }
	
}
