/*
 * Maps an image type to GEN_TIPO_IMAGEM, with a required description and an optional short form,
 * audited by Envers. The named query SelecionarDuplicado counts other rows with the same
 * description, leaving out the row with the given ident. For example, editing type 7 without
 * changing its name returns 0.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Classe responsável por mapear o tipo de imagem
 */
@Entity
@Audited
@Table(name = "GEN_TIPO_IMAGEM")
@NamedQuery(name = "GenTipoImagem.SelecionarDuplicado",
query = "SELECT count(obj.ident) "
		+ "FROM GenTipoImagem obj "
		+ "WHERE obj.dsTipoImagem = :vlrComparacao and obj.ident <> :ident")
public class GenTipoImagem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Id
	@SequenceGenerator(name = "GEN_TIPO_IMAGEM_SEQ", sequenceName = "GEN_TIPO_IMAGEM_SEQ")
	@GeneratedValue(generator = "GEN_TIPO_IMAGEM_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_TIPO_IMAGEM", nullable = false, length = 5)
	private long ident;

	/**
	 * Required and up to 50 characters. The duplicate check compares this value by equality.
	 */
	@Column(name = "DS_TIPO_IMAGEM", nullable = false, length = 50)
	private String dsTipoImagem;
	
	/**
	 * Optional short form of at most 20 characters.
	 */
	@Column(name = "DS_TIPO_IMAGEM_RDZD", nullable = true, length = 20)
	private String dsTipoImagemRdzd;
	
	public long getIdent() {
		return ident;
	}
	
	public void setIdent(long ident) {
		this.ident = ident;
	}
	
	public String getDsTipoImagem() {
		return dsTipoImagem;
	}
	
	public void setDsTipoImagem(String dsTipoImagem) {
		this.dsTipoImagem = dsTipoImagem;
	}
	
	public String getDsTipoImagemRdzd() {
		return dsTipoImagemRdzd;
	}

	public void setDsTipoImagemRdzd(String dsTipoImagemRdzd) {
		this.dsTipoImagemRdzd = dsTipoImagemRdzd;
	}

	/**
	 * Compara se as entidades sao iguais
	 */
	public boolean compareTo(final GenTipoImagem entidade) {
		// Equality is by ident only, and a null argument gives false.
		return entidade == null ? false : this.ident == entidade.getIdent();
	}
	
}
