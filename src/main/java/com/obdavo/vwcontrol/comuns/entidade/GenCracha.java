/*
 * Maps a badge record to the GEN_CRACHA table through JPA, and Hibernate Envers audits changes to
 * its persisted columns. The stored state is the sequence-generated key, the badge number, a type
 * code, two Decisao flags and a many-to-many link to GenLocalTrabalho rows held in
 * GEN_CRACHA_LOCAL. The equipment, person, send status, access-level text, schedule flag and
 * number range live only in memory and reach neither the table nor the audit. The named query
 * counts other rows with the same badge number, so any count above zero means the number is
 * already taken.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

/**
 * Faz referência a tabela GEN_CRACHA no banco de dados.
 */
@Entity
@Audited
@Table(name = "GEN_CRACHA")
@NamedQuery(name = "GenCracha.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM GenCracha obj WHERE obj.nrCracha = :vlrComparacao and obj.ident <> :ident")
public class GenCracha implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the outcome of sending this badge, kept in the in-memory envio field and never written
     * to the table.
     */
    public enum StatusEnvio {
        SUCESSO, ERRO, DIGITOS_INVALIDOS, ERRO_COMUNICACAO, SEM_NIVEL_ACESSO, NAO_ENVIADO, NAO_EXCLUIDO, SEM_LOCAL, MAX_REFERENCIA
    };

    /**
     * Primitive key, so it reads 0 until the sequence assigns a value on persist; compareTo and
     * the duplicate query both rely on it.
     */
    @Id
    @SequenceGenerator(name = "GEN_CRACHA_SEQ", sequenceName = "GEN_CRACHA_SEQ")
    @GeneratedValue(generator = "GEN_CRACHA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_CRACHA", nullable = false, length = 5)
    private long ident;

    /**
     * Primitive long, so an unset badge number is 0 rather than null; toString and the duplicate
     * query both work on this value.
     */
    @Column(name = "NR_CRACHA", nullable = true, length = 25)
    private long nrCracha;

    public enum Tipo {
        V, M, N, Z
    };

    /**
     * Stored by constant name in a one-character column, so each constant name must stay one
     * letter, and renaming a constant leaves existing rows unmatched.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "TP_CRACHA", nullable = true, length = 1)
    private Tipo tpCracha;

    /**
     * Decisao values are stored by constant name, so renaming a Decisao constant breaks the
     * reading of rows already saved.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_VERIFICA_DIGITAL", nullable = true, length = 1)
    private Decisao flVerificaDigital;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ACESSO_LIBERADO", nullable = true, length = 1)
    private Decisao flAcessoLiberado;

    /**
     * Owning side of the link, since no mappedBy is given: adding or removing GenLocalTrabalho
     * entries here is what changes GEN_CRACHA_LOCAL rows keyed by ID_CRACHA and ID_LOCAL_TRABALHO.
     */
    @ManyToMany
    @JoinTable(
            name = "GEN_CRACHA_LOCAL",
            joinColumns = @JoinColumn(name = "ID_CRACHA", nullable = true),
            inverseJoinColumns = @JoinColumn(name = "ID_LOCAL_TRABALHO", nullable = true)
    )
    private List<GenLocalTrabalho> locaisTrabalho;

    /**
     * The transient keyword keeps this out of both the table and Java serialization, so it is null
     * again after the object is deserialized.
     */
    private transient ComEquipamento comEquipamento;

    @Transient
    private GenPessoa genPessoa;

    @Transient
    private StatusEnvio envio;

    /**
     * Nível de liberação de acesso do crachá (somente para visualização).
     */
    @Transient
    private String dsNivelLiberacao;

    //Indica se o crachá verifica horário
    @Transient
    private Decisao flVerificaHorario;


    /**
     * Construtor padrão
     */
    public GenCracha() {
    }

    public GenCracha(long nrCracha, Tipo tpCracha, Decisao flVerificaDigital, Decisao flAcessoLiberado) {
        this.nrCracha = nrCracha;
        this.tpCracha = tpCracha;
        this.flVerificaDigital = flVerificaDigital;
        this.flAcessoLiberado = flAcessoLiberado;
    }

    @Override
    public String toString() {
        // Renders only the badge number in decimal, so 4501 becomes "4501" and an unset number
        // becomes "0".
        return nrCracha + "";
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }

    public long getNrCracha() {
        return nrCracha;
    }

    public void setNrCracha(long nrCracha) {
        this.nrCracha = nrCracha;
    }

    public Tipo getTpCracha() {
        return tpCracha;
    }

    public void setTpCracha(Tipo tpCracha) {
        this.tpCracha = tpCracha;
    }

    public Decisao getFlVerificaDigital() {
        return flVerificaDigital;
    }

    public void setFlVerificaDigital(Decisao flVerificaDigital) {
        this.flVerificaDigital = flVerificaDigital;
    }

    public Decisao getFlAcessoLiberado() {
        return flAcessoLiberado;
    }

    public void setFlAcessoLiberado(Decisao flAcessoLiberado) {
        this.flAcessoLiberado = flAcessoLiberado;
    }

    /**
     * Compara dois objetos
     *
     * @param entidade ClasseChave a ser comparada com o objeto corrente.
     * @return valor booleano indicando se os objetos tem ou não a mesma chave.
     */
    public boolean compareTo(GenCracha entidade) {
        // Matches by key alone: a null argument gives false, and two instances not yet persisted
        // both hold ident 0 and so match.
        return entidade == null ? false : this.ident == entidade.getIdent();
    }


    /**
     * Bounds of a badge number range, held in memory only and left out of serialization like
     * comEquipamento.
     */
    protected transient long nrCrachaInicial;
    protected transient long nrCrachaFinal;

    public long getNrCrachaInicial() {
        return nrCrachaInicial;
    }

    public void setNrCrachaInicial(long nrCrachaInicial) {
        this.nrCrachaInicial = nrCrachaInicial;
    }

    public long getNrCrachaFinal() {
        return nrCrachaFinal;
    }

    public void setNrCrachaFinal(long nrCrachaFinal) {
        this.nrCrachaFinal = nrCrachaFinal;
    }

    public void setComEquipamento(ComEquipamento comEquipamento) {
        this.comEquipamento = comEquipamento;
    }

    public ComEquipamento getComEquipamento() {
        return comEquipamento;
    }

    public StatusEnvio getEnvio() {
        return envio;
    }

    public void setEnvio(StatusEnvio envio) {
        this.envio = envio;
    }

    public GenPessoa getGenPessoa() {
        return genPessoa;
    }

    public void setGenPessoa(GenPessoa genPessoa) {
        this.genPessoa = genPessoa;
    }

    public String getDsNivelLiberacao() {
        return dsNivelLiberacao;
    }

    public void setDsNivelLiberacao(String dsNivelLiberacao) {
        this.dsNivelLiberacao = dsNivelLiberacao;
    }

    public List<GenLocalTrabalho> getLocaisTrabalho() {
        return locaisTrabalho;
    }

    public void setLocaisTrabalho(List<GenLocalTrabalho> locaisTrabalho) {
        this.locaisTrabalho = locaisTrabalho;
    }

    public Decisao getFlVerificaHorario() {
        return flVerificaHorario;
    }

    public void setFlVerificaHorario(Decisao flVerificaHorario) {
        this.flVerificaHorario = flVerificaHorario;
    }

}
