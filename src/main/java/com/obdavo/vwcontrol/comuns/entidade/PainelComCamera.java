/*
 * Stores a named camera panel with a description in PAINEL_COM_CAMERA, audited by Envers;
 * PainelConfigCamera rows refer to it to lay out cameras. A named query detects a name already
 * used by another panel, and compareTo matches by ident.
 */
package com.obdavo.vwcontrol.comuns.entidade;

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
@Table(name = "PAINEL_COM_CAMERA")
@NamedQueries( {
	// Counts other panels whose name equals :vlrComparacao and leaves out the row with :ident, so
	// editing a panel without renaming it gives 0.
	@NamedQuery(name = "PainelComCamera.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM PainelComCamera obj WHERE obj.nmNome = :vlrComparacao and obj.ident <> :ident") })
public class PainelComCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@SequenceGenerator(name = "PAINEL_COM_CAMERA_SEQ", sequenceName = "PAINEL_COM_CAMERA_SEQ")
	@GeneratedValue(generator = "PAINEL_COM_CAMERA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;

	@Column(name = "NM_NOME", nullable = true, length = 25)
	private String nmNome;

	@Column(name = "DS_DESCRICAO", nullable = true, length = 50)
	private String dsDescricao;

	public PainelComCamera() {
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public String getNmNome() {
		return nmNome;
	}

	public void setNmNome(String nmNome) {
		this.nmNome = nmNome;
	}

	public String getDsDescricao() {
		return dsDescricao;
	}

	public void setDsDescricao(String dsDescricao) {
		this.dsDescricao = dsDescricao;
	}

	@Override
	public String toString() {
		// Shown as its name, or null when none is set.
		return nmNome;
	}
	
    // Equality by ident only; a null argument gives false.
    public boolean compareTo (PainelComCamera entidade){
        return (entidade == null) ? false : ident == entidade.getIdent(); 
    }

}
