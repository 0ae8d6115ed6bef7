/*
 * Maps a user group from GEN_GRUPO_USUARIO, with a description, a short form and the
 * GenFuncionalidade rows linked through the GEN_GRUPO_FUNCIONALIDADE join table. A named query
 * counts other groups with the same description, and compareTo matches instances by key. A list of
 * GenGrupoUsuarioEmpresa objects is held beside the entity but is never persisted.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

/**
 * The persistent class for the GEN_GRUPO_USUARIO database table.
 * 
 */
@Entity
@Audited
@Table(name = "GEN_GRUPO_USUARIO")
@NamedQueries({
	// Counts groups whose description matches :vlrComparacao ignoring case, leaving out the row
	// keyed :ident; a count above zero means another group already has that description.
	@NamedQuery(name = "GenGrupoUsuario.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM GenGrupoUsuario obj WHERE upper(obj.dsGrupoUsuario) = upper(:vlrComparacao) and obj.ident <> :ident")
	})
public class GenGrupoUsuario implements Serializable {	
	// @Transient keeps this list out of the table, but without Java's transient keyword it is
	// still written when the object is serialized. Nothing in this class loads it, so it stays
	// null until setGenGrupoUsuarioEmpresa is called.
	@Transient
	private List<GenGrupoUsuarioEmpresa> genGrupoUsuarioEmpresas;		
		
	// propriedades basicas para identificacao do objeto
	@Id
	@SequenceGenerator(name = "GEN_GRUPO_USUARIO_SEQ", sequenceName = "GEN_GRUPO_USUARIO_SEQ")
	@GeneratedValue(generator = "GEN_GRUPO_USUARIO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_GRUPO_USUARIO", unique = false, nullable = false, insertable = true, updatable = true, length = 5)
	private long ident;
	
	// propriedades basicas para identificacao do objeto
	@Column(name = "DS_GRUPO_USUARIO", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	private String dsGrupoUsuario;
	
	//propriedades basicas para identificacao do objeto
	@Column(name = "DS_GRUPO_USUARIO_RDZD", unique = false, nullable = true, insertable = true, updatable = true, length = 20)
	private String dsGrupoUsuarioRdzd;
	
//	 1 grupoUsuario vinculado a diversas funcionalidades
	@ManyToMany
	@JoinTable(name = "GEN_GRUPO_FUNCIONALIDADE", joinColumns = {@JoinColumn(name = "ID_GRUPO_USUARIO", nullable = true)}, inverseJoinColumns = {@JoinColumn(name = "ID_FUNCIONALIDADE", nullable = true)})
	private List<GenFuncionalidade> genFuncionalidades;	
	

	// gets e sets para os atributos basicos
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}
	
	public String getDsGrupoUsuario() {
		return this.dsGrupoUsuario;
	}

	public void setDsGrupoUsuario(String dsGrupoUsuario) {
		this.dsGrupoUsuario = dsGrupoUsuario;
	}
	
	public String getDsGrupoUsuarioRdzd() {
		return this.dsGrupoUsuarioRdzd;
	}

	public void setDsGrupoUsuarioRdzd(String dsGrupoUsuarioRdzd) {
		this.dsGrupoUsuarioRdzd = dsGrupoUsuarioRdzd;
	}	

	// ************************************************************/
	// Construtores da Classe - classe nao ligada ao negocio */
	// ************************************************************/
	public GenGrupoUsuario() {}

	// Builds an instance carrying only the key, for example to refer to a saved group.
	public GenGrupoUsuario(long ident) {
		this.ident = ident;
	}

	public GenGrupoUsuario(String dsGrupoUsuario, String dsGrupoUsuarioRdzd, String dsSenha, GenPessoa genPessoa, int tpUsuario) {
		this.dsGrupoUsuario = dsGrupoUsuario;
		this.dsGrupoUsuarioRdzd = dsGrupoUsuarioRdzd;
	}
	
	// Sets the key and both descriptions together, which matches the row only if that key already
	// exists.
	public GenGrupoUsuario(long ident, String dsGrupoUsuario, String dsGrupoUsuarioRdzd) {
		this.ident = ident;
		this.dsGrupoUsuario = dsGrupoUsuario;
		this.dsGrupoUsuarioRdzd = dsGrupoUsuarioRdzd;
	}	
	
	// Returns the full description, and null when it was never set.
	@Override
	public String toString() {
		return this.dsGrupoUsuario;
	}

	// Key-only comparison: false for null, otherwise true exactly when both idents are equal.
	public boolean compareTo(GenGrupoUsuario entidade) {
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}

	// The group owns the join table, so changing this list and saving the group rewrites the link
	// rows. No cascade is declared, so each GenFuncionalidade listed must already be persisted. A
	// ManyToMany defaults to lazy fetching, so reading the list needs an open session.
	public List<GenFuncionalidade> getGenFuncionalidades() {
		return genFuncionalidades;
	}

	public void setGenFuncionalidades(List<GenFuncionalidade> genFuncionalidades) {
		this.genFuncionalidades = genFuncionalidades;
	}

	// Stores the given list reference itself, replacing any earlier one, and the getter below
	// returns that same reference.
	public void setGenGrupoUsuarioEmpresa(
			List<GenGrupoUsuarioEmpresa> genGrupoUsuarioEmpresa) {
		this.genGrupoUsuarioEmpresas = genGrupoUsuarioEmpresa;
	}

	public List<GenGrupoUsuarioEmpresa> getGenGrupoUsuarioEmpresa() {
		return this.genGrupoUsuarioEmpresas;
	}
}
