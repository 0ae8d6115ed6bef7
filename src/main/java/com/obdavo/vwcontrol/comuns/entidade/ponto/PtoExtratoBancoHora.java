/*
 * JPA entity for one dated movement row in PTO_EXTRATO_BANCO_HORA, holding credit and debit
 * amounts, an operation type, the flLancamentoManual and flFechamentoMensal flags, and links to a
 * PtoPontoPessoa, a GenPessoa and a PtoPercentHrExtra. Besides the mapped columns it carries
 * balances and display values marked transient, which are neither stored in the table nor kept
 * through Java serialization, so callers must fill them after loading. Amounts are formatted
 * through VwControlUtils as milliseconds. Constructors cover an empty row, a key-only row, a row
 * built from its links, and rows carrying a person id with credit and debit.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Esta classe é responsável por efetuar o mapeamento da tabela PtoExtratoBancoHora e sua composição com
 * PtoPontoPessoa, GenPessoa e PtoPercentHrExtra
 */
@Entity
@Table(name = "PTO_EXTRATO_BANCO_HORA")
public class PtoExtratoBancoHora implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The balance fields hold computed values kept only in memory; each is 0 on a new, loaded or
     * deserialized object until a setter fills it.
     */
    private transient long saldoAtual;

    private transient long saldoAnterior;

    private transient long saldoPeriodo;
    
    private transient long saldoPeriodoLctoManual;
    
    private transient Decisao flMultiplicarPercentPadrao;
    
    /**
     * False on every new instance, and false again after deserialization, since the field is
     * transient.
     */
    private transient boolean flAtualizado = false;
    
    private transient String dtOperacaoFmt;

    @Id
    @SequenceGenerator(name = "PTO_EXTRATO_BANCO_HORA_SEQ", sequenceName = "PTO_EXTRATO_BANCO_HORA_SEQ")
    @GeneratedValue(generator = "PTO_EXTRATO_BANCO_HORA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_EXTRATO_BANCO_HORA", nullable = false, length = 5)
    private long ident;

    /**
     * The PtoPontoPessoa and GenPessoa links are nullable foreign keys; as many-to-one mappings
     * they load together with the row by default.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PONTO_PESSOA", nullable = true, insertable = true, updatable = true)
    private PtoPontoPessoa ptoPontoPessoa;

    @ManyToOne
    @JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
    private GenPessoa genPessoa;

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day in dtOperacao is lost once
     * the row is saved and reloaded.
     */
    @Column(name = "DT_OPERACAO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtOperacao;

    @Column(name = "DS_OBS", nullable = true, length = 100)
    private String dsObs;

    @OneToOne
    @JoinColumn(name = "ID_PERCENTUAL_HR_EXTRA", nullable = true)
    private PtoPercentHrExtra ptoPercentHrExtra;

    @Column(name = "TP_OPERACAO", nullable = true, length = 2)
    private int tpOperacao;

    /**
     * Credit and debit are nullable Long wrappers, so a row may hold one amount and null in the
     * other, and callers that unbox them must handle null.
     */
    @Column(name = "HR_CREDITO", nullable = true, length = 5)
    private Long hrCredito;

    @Column(name = "HR_DEBITO", nullable = true, length = 5)
    private Long hrDebito;

    /**
     * Stored as the Decisao constant's name, so renaming a constant breaks reading rows already
     * saved with it; flFechamentoMensal works the same way.
     */
    @Enumerated(EnumType.STRING)
	@Column(name = "FL_LCTO_MANUAL", nullable = true, length = 1)
    private Decisao flLancamentoManual;
    
    @Enumerated(EnumType.STRING)
	@Column(name = "FL_FECH_MENSAL", nullable = true, length = 1)
    private Decisao flFechamentoMensal;

    /**
     * Define o valor da propriedade ident.
     * 
     * @param ident
     *            Identificador a ser definido.
     */
    public void setIdent(long ident) {
	this.ident = ident;
    }

    /**
     * Recupera o próprio objeto Ident para acessar por outras camadas;
     * 
     * @return Ident.
     */
    public long getIdent() {
	return ident;
    }
    
    public PtoPontoPessoa getPtoPontoPessoa() {
	return ptoPontoPessoa;
    }

    public void setPtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa) {
	this.ptoPontoPessoa = ptoPontoPessoa;
    }

    public GenPessoa getGenPessoa() {
	return genPessoa;
    }

    public void setGenPessoa(GenPessoa genPessoa) {
	this.genPessoa = genPessoa;
    }

    public void setPtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra) {
	this.ptoPercentHrExtra = ptoPercentHrExtra;
    }

    public PtoPercentHrExtra getPtoPercentHrExtra() {
	return ptoPercentHrExtra;
    }

    public void setDtOperacao(Date dtOperacao) {
	this.dtOperacao = dtOperacao;
    }

    public Date getDtOperacao() {
	return dtOperacao;
    }

    public void setDsObs(String dsObs) {
	this.dsObs = dsObs;
    }

    public String getDsObs() {
	return dsObs;
    }

    public void setTpOperacao(int tpOperacao) {
	this.tpOperacao = tpOperacao;
    }

    public int getTpOperacao() {
	return tpOperacao;
    }

    public void setHrCredito(Long hrCredito) {
	this.hrCredito = hrCredito;
    }

    public Long getHrCredito() {
	return hrCredito;
    }

    public void setHrDebito(Long hrDebito) {
	this.hrDebito = hrDebito;
    }

    public Long getHrDebito() {
	return hrDebito;
    }

    public void setFlAtualizado(boolean flAtualizado) {
	this.flAtualizado = flAtualizado;
    }

    public boolean isFlAtualizado() {
	return flAtualizado;
    }

    public long getSaldoAtual() {
	return saldoAtual;
    }

    public void setSaldoAtual(long saldoAtual) {
	this.saldoAtual = saldoAtual;
    }

    public long getSaldoAnterior() {
	return saldoAnterior;
    }

    public void setSaldoAnterior(long saldoAnterior) {
	this.saldoAnterior = saldoAnterior;
    }

    public long getSaldoPeriodo() {
	return saldoPeriodo;
    }

    public void setSaldoPeriodo(long saldoPeriodo) {
	this.saldoPeriodo = saldoPeriodo;
    }
    
    public void setFlMultiplicarPercentPadrao(Decisao flMultiplicarPercentPadrao) {
	this.flMultiplicarPercentPadrao = flMultiplicarPercentPadrao;
    }

    public Decisao getFlMultiplicarPercentPadrao() {
	return flMultiplicarPercentPadrao;
    }

    public PtoExtratoBancoHora() {

    }

    public PtoExtratoBancoHora(long ident) {
	this.ident = ident;
    }

    /**
     * Treats saldo as milliseconds and formats it as hours and minutes through VwControlUtils; the
     * argument is independent of this row's fields, so any balance can be passed, e.g. saldoAtual.
     */
    public String getSaldoFormatado(long saldo) {
	return VwControlUtils.formatMilisegundosParaHHmm(saldo);
    }

    /**
     * Same as getSaldoFormatado, but the output keeps seconds.
     */
    public String getSaldoFormatadoComSegundos(long saldo) {
	return VwControlUtils.formatMilisegundosParaHHmmss(saldo);
    }

    public PtoExtratoBancoHora(PtoPontoPessoa ptoPontoPessoa, GenPessoa genPessoa, Date dtOperacao, String dsObs,
	    PtoPercentHrExtra ptoPercentHrExtra) {
	this.ptoPontoPessoa = ptoPontoPessoa;
	this.genPessoa = genPessoa;
	this.dtOperacao = dtOperacao;
	this.dsObs = dsObs;
	this.ptoPercentHrExtra = ptoPercentHrExtra;
    }
    
    /**
     * Builds a row for a person known only by id: the GenPessoa here is a new object with only its
     * ident set, not a loaded entity, tpOperacao stays 0, and the other links stay null.
     */
    public PtoExtratoBancoHora(Long id, Date dtOperacao, Long hrCredito, Long hrDebito) {
    	GenPessoa pessoa = new GenPessoa();
		pessoa.setIdent(id);
		this.setGenPessoa(pessoa);
		this.dtOperacao = dtOperacao;
		this.hrCredito = hrCredito;
		this.hrDebito = hrDebito;
	}
    
    /**
     * Same as the four-argument constructor, but also sets tpOperacao.
     */
    public PtoExtratoBancoHora(Long id, Date dtOperacao, Long hrCredito, Long hrDebito, int tpOperacao) {
    	GenPessoa pessoa = new GenPessoa();
		pessoa.setIdent(id);
		this.setGenPessoa(pessoa);
		this.dtOperacao = dtOperacao;
		this.hrCredito = hrCredito;
		this.hrDebito = hrDebito;
		this.tpOperacao = tpOperacao;
	}

    /**
     * Método toString
     * 
     * @return String
     */
    @Override
    public String toString() {
    	// Returns a fixed label, not the row's data.
    	return "PtoExtratoBancoHora";
    }

    /**
     * Boolean identity test, not an ordering: false for null, true when the idents match, so two
     * unsaved rows, both with ident 0, match.
     */
    public boolean compareTo(PtoExtratoBancoHora entidade) {
	return (entidade == null) ? false : this.getIdent() == entidade.getIdent();
    }

	public Decisao getFlLancamentoManual() {
		return flLancamentoManual;
	}

	public void setFlLancamentoManual(Decisao flLancamentoManual) {
		this.flLancamentoManual = flLancamentoManual;
	}

	public Decisao getFlFechamentoMensal() {
		return flFechamentoMensal;
	}

	public void setFlFechamentoMensal(Decisao flFechamentoMensal) {
		this.flFechamentoMensal = flFechamentoMensal;
	}

	public void setSaldoPeriodoLctoManual(long saldoPeriodoLctoManual) {
		this.saldoPeriodoLctoManual = saldoPeriodoLctoManual;
	}

	public long getSaldoPeriodoLctoManual() {
		return saldoPeriodoLctoManual;
	}

	public String getDtOperacaoFmt() {
		return dtOperacaoFmt;
	}

	public void setDtOperacaoFmt(String dtOperacaoFmt) {
		this.dtOperacaoFmt = dtOperacaoFmt;
	}
}
