package com.obdavo.vwcontrol.comuns.entidade.auditoria;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/**
 * Envers revision row for table revinfo; each audited change set gets one instance, and
 * AudRevisaoListener fills the user name before it is saved.
 */
@Entity
@RevisionEntity(AudRevisaoListener.class)
@Table(name = "revinfo")
public class AudRevisao implements Serializable {

	/**
	 * Envers uses this as the revision number, drawn from revinfo_SEQ; audit tables reference it,
	 * so its type and column name must stay in step with them.
	 */
	@Id
	@SequenceGenerator(name = "revinfo_SEQ", sequenceName = "revinfo_SEQ")
	@GeneratedValue(generator = "revinfo_SEQ", strategy = GenerationType.AUTO)
	@RevisionNumber
	@Column(name = "ID_REVISAO")
	private int idRevisao;

	/**
	 * Envers stamps this with the revision time; setting it by hand before save is not needed.
	 */
	@RevisionTimestamp
	@Column(name = "DT_MODIFICACAO")
	private Date dtModificacao;

	/**
	 * Holds only the login name as text, so a revision never keeps a link to the user entity.
	 */
	@Column(name = "NM_USUARIO")
	private String userName;

	/**
	 * <p>Constructor for AudRevisao.</p>
	 */
	public AudRevisao() {
		super();
	}

	/**
	 * <p>Setter for the field <code>idRevisao</code>.</p>
	 *
	 * @param idRevisao a int.
	 */
	public void setIdRevisao(int idRevisao) {
		this.idRevisao = idRevisao;
	}

	/**
	 * <p>Getter for the field <code>idRevisao</code>.</p>
	 *
	 * @return a int.
	 */
	public int getIdRevisao() {
		return idRevisao;
	}
	
	/**
	 * <p>Setter for the field <code>dtModificacao</code>.</p>
	 *
	 * @param dtModificacao a {@link java.util.Date} object.
	 */
	public void setDtModificacao(Date dtModificacao) {
		this.dtModificacao = dtModificacao;
	}

	/**
	 * <p>Getter for the field <code>dtModificacao</code>.</p>
	 *
	 * @return a {@link java.util.Date} object.
	 */
	public Date getDtModificacao() {
		return dtModificacao;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserName() {
		return userName;
	}
	
	@Override
	public String toString(){
		return new StringBuilder(String.valueOf(idRevisao)).append(" - ").append(dtModificacao).toString();
	}
	
	/**
	 * Not Comparable: true only when the other revision is non-null and has the same id; null
	 * gives false.
	 */
	public boolean compareTo(AudRevisao  entidade){
		return (entidade == null ? false : this.idRevisao == entidade.getIdRevisao());
	}
	
	
	
}
