/*
 * Maps the audited GEN_USUARIO_ACESSO table, where each row ties one user to a weekday number and
 * a Decisao access flag, with ids from GEN_USUARIO_ACESSO_SEQ. The link is kept only on this side:
 * GenUsuario holds its access list as a transient field, so loading a user does not bring these
 * rows in.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "GEN_USUARIO_ACESSO")
public class GenUsuarioAcesso implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @Id
    @SequenceGenerator(name = "GEN_USUARIO_ACESSO_SEQ", sequenceName = "GEN_USUARIO_ACESSO_SEQ")
    @GeneratedValue(generator = "GEN_USUARIO_ACESSO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_USUARIO_ACESSO", nullable = false, length = 5)
    private long ident;

    /**
     * The foreign key is ID_USUARIO in this table. No cascade is declared, so the user must be
     * saved before an access row that points to it is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "ID_USUARIO")
    private GenUsuario genUsuario;

    /**
     * Stored in a one-character column; this field defaults to 0 when it is not set, and a NULL
     * column is read as 0.
     */
    @Column(name = "NR_DIA_SEMANA", nullable = true, length = 1)
    private Integer nrDiaSemana = 0;

    /**
     * The field name differs from its FL_ACESSO column, so JPQL must use flTemAcesso. Values are
     * stored by constant name.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ACESSO", nullable = true, length = 1)
    private Decisao flTemAcesso;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public GenUsuario getGenUsuario() {
        return genUsuario;
    }

    public void setGenUsuario(GenUsuario genUsuario) {
        this.genUsuario = genUsuario;
    }

    public int getNrDiaSemana() {
        return nrDiaSemana == null ? 0 : nrDiaSemana;
    }

    /**
     * Takes a primitive, so this setter never stores null; only a row read from the table can.
     */
    public void setNrDiaSemana(int nrDiaSemana) {
        this.nrDiaSemana = nrDiaSemana;
    }

    public Decisao getFlTemAcesso() {
        return flTemAcesso;
    }

    public void setFlTemAcesso(Decisao flTemAcesso) {
        this.flTemAcesso = flTemAcesso;
    }

}
