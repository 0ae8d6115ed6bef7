/*
 * JPA entity for the COM_MODELO_EQUIPAMENTO table, audited by Hibernate Envers, holding a
 * sequence-generated id and a model name of up to 20 characters. The toString method returns the
 * name, and compareTo matches two models on id alone.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "COM_MODELO_EQUIPAMENTO")
public class ComModeloEquipamento implements Serializable {

    private static final long serialVersionUID = 1L;

 	/**
 	 * The id comes from sequence COM_MODELO_EQUIP_SEQ on first persist. Before that, the primitive
 	 * field reads 0.
 	 */
 	@Id
    @SequenceGenerator(name = "COM_MODELO_EQUIP_SEQ", sequenceName = "COM_MODELO_EQUIP_SEQ")
    @GeneratedValue(generator = "COM_MODELO_EQUIP_SEQ", strategy = GenerationType.AUTO)
    @Column(name="ID_MODELO_EQUIPAMENTO", nullable=false, length=5)
    private long ident;

    @Column(name="NM_MODELO_EQUIPAMENTO", nullable=true, length=20)
    private String nmModeloEquipamento;

    public void setIdent(long ident) {
        this.ident=ident;
    }

    public long getIdent()
    {
        return ident;
    }

    public void setNmModeloEquipamento(String nmModeloEquipamento) {
        this.nmModeloEquipamento=nmModeloEquipamento;
    }

    public String getNmModeloEquipamento()
    {
        return nmModeloEquipamento;
    }

    public ComModeloEquipamento() {
        
    }

    /**
     * This constructor builds an instance that carries only an id, with a null name.
     */
    public ComModeloEquipamento(long ident) {
        this.ident=ident;
    }
    
    /**
     * This constructor sets only the name and leaves the id at 0, so JPA treats the object as new.
     */
    public ComModeloEquipamento(String nmModeloEquipamento) {
        this.nmModeloEquipamento=nmModeloEquipamento;
    }
    
    @Override
    public String toString() {
        return nmModeloEquipamento;
    }
    
    /**
     * This is an equality test on id. A null argument gives false, and two unsaved models both at
     * 0 give true.
     */
    public boolean compareTo(ComModeloEquipamento entidade) {
        return (entidade == null ? false : this.ident==entidade.getIdent());
    }

}
