/*
 * JPA entity, audited by Envers, for a named access schedule that owns its per-day entries. The
 * day list is mapped by the child's acsHorarioAcesso field, and every Hibernate operation cascades
 * to the children. A named query counts other schedules with the same description to catch
 * duplicates.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

/**
 * The query excludes :ident, so renaming a schedule to its own current description is not reported
 * as a duplicate.
 */
@Entity
@Audited
@Table(name = "ACS_HORARIO_ACESSO")
@NamedQuery(name = "AcsHorarioAcesso.SelecionarDuplicado.Horario", query = "SELECT count(obj.ident) FROM AcsHorarioAcesso obj WHERE obj.dsHorarioAcesso = :vlrComparacao and obj.ident <> :ident")
public class AcsHorarioAcesso implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Id
	@SequenceGenerator(name="ACS_HORARIO_ACESSO_SEQ", sequenceName="ACS_HORARIO_ACESSO_SEQ")
	@GeneratedValue(generator="ACS_HORARIO_ACESSO_SEQ", strategy=GenerationType.AUTO)
	@Column(name="ID_HORARIO_ACESSO", nullable=false, length=5)
	private long ident;
	
	@Column(name = "DS_HORARIO_ACESSO", nullable = true, length = 30)
	private String dsHorarioAcesso;
	
	/**
	 * mappedBy makes each AcsHorarioAcessoDia the owner of the foreign key, so a child needs its
	 * acsHorarioAcesso set or the link is not written. Cascade ALL saves, updates and deletes the
	 * children with this schedule. LAZY loading means the list must be read while the Hibernate
	 * session is still open.
	 */
	@OneToMany(mappedBy = "acsHorarioAcesso", fetch = FetchType.LAZY)
    @Cascade({ CascadeType.ALL })
    private List<AcsHorarioAcessoDia> acsHorarioAcessoDias;
	
	/**
	 * Stored as the Decisao constant's name in a one-character column, and null is allowed.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_PONTO", nullable = true, length = 1)
	private Decisao flPonto;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	public void setDsHorarioAcesso(String dsHorarioAcesso) {
		this.dsHorarioAcesso = dsHorarioAcesso;
	}

	public String getDsHorarioAcesso() {
		return dsHorarioAcesso;
	}

	public List<AcsHorarioAcessoDia> getAcsHorarioAcessoDias() {
		return acsHorarioAcessoDias;
	}

	/**
	 * Replaces the list reference itself. The cascade then applies to whatever list is held when
	 * the schedule is saved.
	 */
	public void setAcsHorarioAcessoDias(
			List<AcsHorarioAcessoDia> acsHorarioAcessoDias) {
		this.acsHorarioAcessoDias = acsHorarioAcessoDias;
	}

	@Override
	public String toString() {
		// Returns null while no description is set.
		return dsHorarioAcesso;
	}
	
	/**
	 * Matches by ident only. Unsaved instances, both at 0, match, and null gives false.
	 */
	public boolean compareTo(AcsHorarioAcesso entidade) {
		if (entidade == null) return false;
		return (this.ident == entidade.getIdent());
	}

	public Decisao getFlPonto() {
		return flPonto;
	}

	public void setFlPonto(Decisao flPonto) {
		this.flPonto = flPonto;
	}

}
