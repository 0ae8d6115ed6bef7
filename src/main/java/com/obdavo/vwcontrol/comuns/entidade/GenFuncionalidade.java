/*
 * Maps a GEN_FUNCIONALIDADE row to an audited JPA entity with a long and a short description, a
 * key string, a TpSistema value and an active flag, keyed by the GEN_FUNCIONALIDADE_SEQ sequence.
 * The multi-argument constructors fill every field but the key, which stays 0 until persist.
 * GenGrupoUsuario links to these rows through GEN_GRUPO_FUNCIONALIDADE. It defines no toString or
 * compareTo, so comparisons fall back to Object identity.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpSistema;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * The persistent class for the GEN_FUNCIONALIDADE database table.
 * 
 */
@Entity
@Audited
@Table(name = "GEN_FUNCIONALIDADE")
public class GenFuncionalidade implements Serializable {
	/**
	 * ident is a primitive long, so an unsaved instance holds 0 until the sequence assigns the
	 * key.
	 */
	@Id
	@SequenceGenerator(name = "GEN_FUNCIONALIDADE_SEQ", sequenceName = "GEN_FUNCIONALIDADE_SEQ")
	@GeneratedValue(generator = "GEN_FUNCIONALIDADE_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_FUNCIONALIDADE", unique = false, nullable = false, insertable = true, updatable = true, length = 5)
	private long ident;

	//propriedades basicas para identificacao do objeto
	@Column(name = "DS_FUNCIONALIDADE", nullable = true, length = 100)
	private String dsFuncionalidade;

	/**
	 * The short form is limited to 20 characters, against 100 for the full description.
	 */
	@Column(name = "DS_FUNCIONALIDADE_RDZD", nullable = true, length = 20)
	private String dsFuncionalidadeRdzd;
	
	/**
	 * Free text of up to 50 characters; the mapping does not declare it unique.
	 */
	@Column(name = "DS_CHAVE", nullable = true, length = 50)
	private String dsChave;
	
	
	/**
	 * Stored as the constant's name in a one-character column, so any TpSistema constant written
	 * here must have a one-letter name. It has no default, so an unset value is stored as NULL.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "TP_SISTEMA", nullable = true, length = 1)
	private TpSistema tpSistema;
	
	/**
	 * Unlike the Decisao flags in the holiday classes, this one has no default, so an unset value
	 * is stored as NULL.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ATIVO", nullable = true, length = 1)
	private Decisao flAtivo;
	
	/**
	 * Fills every mapped field except the key, which the sequence assigns on persist.
	 */
	public GenFuncionalidade(String dsFuncionalidade, String dsFuncionalidadeRdzd, String dsChave, 
			TpSistema tpSistema, Decisao flAtivo) {
		this.dsFuncionalidade = dsFuncionalidade;
		this.dsFuncionalidadeRdzd = dsFuncionalidadeRdzd;
		this.dsChave = dsChave;
		this.tpSistema = tpSistema;
		this.flAtivo = flAtivo;
	}
	
	/**
	 * Delegates with flAtivo set to null, so a row built this way stores NULL in FL_ATIVO rather
	 * than either flag value.
	 */
	public GenFuncionalidade(String dsFuncionalidade, String dsFuncionalidadeRdzd, String dsChave, TpSistema tpSistema) {
		this(dsFuncionalidade, dsFuncionalidadeRdzd, dsChave, tpSistema, null);
	}

	// gets e sets para os atributos basicos
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}

	public String getDsFuncionalidade() {
		return this.dsFuncionalidade;
	}

	public void setDsFuncionalidade(String dsFuncionalidade) {
		this.dsFuncionalidade = dsFuncionalidade;
	}

	public String getDsFuncionalidadeRdzd() {
		return this.dsFuncionalidadeRdzd;
	}

	public void setDsFuncionalidadeRdzd(String dsFuncionalidadeRdzd) {
		this.dsFuncionalidadeRdzd = dsFuncionalidadeRdzd;
	}
	
	public TpSistema getTpSistema() {
		return this.tpSistema;
	}

	public void setTpSistema(TpSistema tpSistema) {
		this.tpSistema = tpSistema;
	}
	
	public String getDsChave() {
		return this.dsChave;
	}

	public void setDsChave(String dsChave) {
		this.dsChave = dsChave;
	}

	// ************************************************************/
	// Construtores da Classe - classe nao ligada ao negocio */
	// ************************************************************
	public GenFuncionalidade() {}

	public GenFuncionalidade(long ident) {
		this.ident = ident;
	}

	public Decisao getFlAtivo() {
		return flAtivo;
	}

	public void setFlAtivo(Decisao flAtivo) {
		this.flAtivo = flAtivo;
	}
}
