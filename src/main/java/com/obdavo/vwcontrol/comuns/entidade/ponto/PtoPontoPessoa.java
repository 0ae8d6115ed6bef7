/*
 * Maps one person's time-clock record for one day (dtPonto) to table PTO_PONTO_PESSOA: up to five
 * entry and exit punches, their first-recorded values, per-punch justifications and pending
 * requests, and the hour totals computed from them. Most totals have a TIME column and a TIMESTAMP
 * twin. Each TS getter moves a leftover TIME value into the TS field and clears the TIME one. Each
 * Str getter formats the TS value as hours:minutes, with whole days folded into the hours.
 * Transient fields carry screen data that is never stored, and partial constructors, two clone
 * methods and substituiTdsCmps copy different subsets of state.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenCargo;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenLote;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * JPA entity for table PTO_PONTO_PESSOA. Every field without the transient modifier maps to a
 * column or association. The transient ones are ignored both by the JPA provider and by Java
 * serialization, so they start at their declared defaults on each load and after deserialization.
 * Hour columns come in TIME and TIMESTAMP pairs, and reading them through the TS accessors settles
 * which of the two holds the value.
 */
@Entity
@Table(name = "PTO_PONTO_PESSOA")

public class PtoPontoPessoa implements Serializable {	
	/**
	 * Fixed at 1. Java serialization checks only this number, so adding a field still lets older
	 * serialized instances load, with the new field at its default, while incompatible changes
	 * such as a changed field type fail when the object is read.
	 */
	private static final long serialVersionUID = 1L;
	
	/** Variaveis auxiliares */
	
	// Datas Inicial e Final para a pesquisa
	private transient Date dtIni;
	
	private transient Date dtFim;
	
	/**
	 * The formatted search bounds are stored apart from dtIni and dtFim, and no code here derives
	 * one from the other. Whoever sets the dates must also set these strings if a screen shows
	 * them.
	 */
	private transient String dtIniFmt;
	
	private transient String dtFimFmt;
	
	// Flag utilizada para verificar se esta em uma tela de fechamento mensal
	private transient Decisao flFechamentoMensal;
	
	// Somatorio dos minutos
	private transient long somaMinutos;	
	
	// Somatorio dos minutos das meias faltas
	private transient long somaMinutosMeiaFalta;
	
	// Somatorio dos minutos referente a meia falta aprovada
	private transient long somaMinutosAprovados;
	
	// Id tipo da justificativa
	private transient Integer tpSolicitacao;
	
	// Lista com os percentuais de execucao de horas extras aprovadas
	private transient List<PtoPercentHrExtra> ptoPercentHrExtraList;
	
	// Descricao da legenda
	private transient String descLegenda;
	
	// Justificativa adicionada em uma exclusao tecnica
	private transient String justificativaPtoPessoa;
	
	// Campos utilizados para enviar o email de aprovacao
	private transient List<Integer> listaIndEnviarEmailSolicitacao;
	
	// Campos utilizados para determinar algumas ordenacoes
	private transient List<String> ordemPesquisa;
	
	// Lote usado para o consumo em nivel de lote
	private transient GenLote lotePessoa;
	
	// Descricao do feriado
	private transient String dsFeriado;
	
	// Diferenca das marcacoes desconsideradas e o debito gerado se neste perioda existisse mais dias de CH, por deslocamento na semana
	private transient List<PtoPontoDesconsiderado> ptoPontoDesconsiderado;
	
	// Informacoes utilizadas apenas no BH
	private transient Date nrHrDebitoBH;
	
	/**
	 * The three bank-of-hours values (debit, credit, daily balance) are copied by clonePto but not
	 * by cloneApropriacao or substituiTdsCmps. No method here computes them; they only hold what
	 * callers set.
	 */
	private transient Date nrHrCreditoBH;
	
	private transient Date nrHrSaldoDiaBH;
	
	// Campo utilizado na tela do lancamento manual do ponto
	private transient String tmpLabel;
	
	//Hora correta na tela do lancamento manual do ponto
	private transient String fHrEntrada1, fHrSaida1, fHrEntrada2, fHrSaida2, fHrEntrada3, fHrSaida3, fHrEntrada4, fHrSaida4, fHrEntrada5, fHrSaida5;
	
	// Horas formatadas para exibicao
	private transient String nrHrDsrStr = "";
	
	/**
	 * Each formatted-hours cache starts as the empty string so that its getter's length check
	 * never meets null when no TS value exists. The getter overwrites the cache whenever the TS
	 * value is present, so a string given through the setter is returned only while the TS value
	 * is null. With neither, the getter returns the empty string.
	 */
	private transient String nrHrFaltaStr = "";
	
	private transient String nrHrExtrasStr = "";
	
	private transient String nrHrNormaisStr = "";
	
	private transient String nrHrAbonadasStr = "";
	
	private transient String nrHrTrabalhadaStr = "";
	
	private transient String nrHrDescontoDsrStr = "";
	
	private transient String nrHrAdicionalNoturnoStr = "";
	
	private transient String nrHrAdicionalNoturno2Str = "";
	
	/**
	 * Unlike the other caches, this one starts as null and its getter does no formatting, so it
	 * returns null until a caller sets it. clonePto copies it; the other copy methods do not.
	 */
	private transient String nrHrAbonoParcialTSStr;
	
	/**
	 * Only replaced by getNrHrFaltaParcialStr when the absence is shorter than the normal hours.
	 * Otherwise that getter returns whatever is stored here, initially the empty string, without
	 * the zero padding the other getters apply.
	 */
	private transient String nrHrFaltaParcialStr = "";
	
	// Horas do banco de horas usadas por falta, atraso e saida antecipada
	private transient long nrHorasBcoHorasUsoFrutoFalta = 0L;
	
	private transient long nrHorasBcoHorasUsoFrutoAtraso = 0L;
	
	private transient long nrHorasBcoHorasUsoFrutoSAntec = 0L;
	
	/**
	 * Being transient, it is false on every new or loaded instance, and nothing in this class
	 * reads it apart from its accessors.
	 */
	private transient boolean pesquisaDiaria = false;
	
	/**
	 * Forward counterpart of the persisted ptoPontoAnterior link, held only in memory. Neither
	 * link is set from the other here, and none of the copy methods carries it over, so it is null
	 * on every loaded or cloned instance until set.
	 */
	private transient PtoPontoPessoa proximoPonto;
	
	/**
	 * Kept apart from nrHrNormais and nrHrNormaisTS: the lazy TS promotion, the Str getters and
	 * the copy methods never touch it.
	 */
	private transient Date nrHrNormaisAux;
	
	/**
	 * In-memory department, separate from the GenDepartamento that several constructors attach to
	 * genPessoa. Those constructors do not fill this field.
	 */
	private transient GenDepartamento departamento;
	
	/** Fim das variaveis auxiliares */
	
	@Id	
	@SequenceGenerator(name = "PTO_PONTO_PESSOA_SEQ", sequenceName = "PTO_PONTO_PESSOA_SEQ") 
	@GeneratedValue(generator = "PTO_PONTO_PESSOA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PONTO_PESSOA", nullable = false, length=5)	
	private long ident;	
	
	// Ponto anterior
	@ManyToOne
	@JoinColumn(name = "ID_PONTO_ANTERIOR", nullable = true, insertable=true, updatable=true)	
	private PtoPontoPessoa ptoPontoAnterior;	
	
	// Horario
	@ManyToOne
	@JoinColumn(name ="ID_HORARIO", nullable = true, insertable=true, updatable=true)
	private PtoHorario ptoHorario;
	
	// Pessoa
	@ManyToOne
	@JoinColumn(name ="ID_PESSOA", nullable = true, insertable=true, updatable=true)
	private GenPessoa genPessoa;
	
	// Dia que foi realizado o ponto
	@Column(name="DT_PONTO", nullable = true, length=11)
	@Temporal(TemporalType.DATE)
	private Date dtPonto;	
	
	// Justificativa utilizada quando o funcionario confirma que foi trabalhado determinado dia
	@Column(name="DS_JUSTIFICATIVA_DIA", nullable = true, length=100)
	private String dsJustificativaDia;
	
	// Horas trabalhadas
	@Column(name="NR_HR_TRABALHADA", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrTrabalhada;
	
	// TimeStamp das horas trabalhadas
	@Column(name="NR_HR_TRABALHADA_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrTrabalhadaTS;
	
	// Horas normais (Dias anteriores)
	@Column(name="NR_HR_NORMAIS", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrNormais;
	
	// Timestamp das horas normais (Dias anteriores)
	@Column(name="NR_HR_NORMAIS_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrNormaisTS;
	
	// Hora Extra - Normal
	@Column(name="NR_HR_EXTRAS", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrExtras;
	
	// TimeStamp da Hora Extra - Normal
	@Column(name="NR_HR_EXTRAS_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrExtrasTS;
	
	// Hora Extra - Noturna
	@Column(name="NR_HR_EXTRAS_NOTURNO", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrExtrasNoturno;
	
	// Hora 2 Extra - Noturna
	@Column(name="NR_HR_EXTRAS_NOTURNO2", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrExtrasNoturno2;
	
	// Horas abonadas (Horas desconsideradas)
	@Column(name="NR_HR_ABONADAS", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrAbonadas;
	
	// TimeStamp das Horas abonadas (Horas desconsideradas)
	@Column(name="NR_HR_ABONADAS_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrAbonadasTS;
	
	/**
	 * This total has only a TIMESTAMP column and no TIME twin, so its getter returns the field as
	 * stored with no promotion step. Within this class it is filled only by clonePto, its setter
	 * and the constructor whose first parameter is dsRazaoSocial.
	 */
	@Column(name="NR_HR_ABONOPARC_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrAbonoParcialTS;
	
	// Horas de atraso
	@Column(name="NR_HR_ATRASO", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrAtraso;
	
	// Horas de falta
	@Column(name="NR_HR_FALTA", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrFalta;
	
	// TimeStamp das Horas de falta
	@Column(name="NR_HR_FALTA_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrFaltaTS;
	
	// Horas de adiantadas
	@Column(name="NR_HR_ADIANTADA", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrAdiantada;
	
	// Horas de dsr
	@Column(name="NR_HR_DSR", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrDsr;
	
	// TimeStamp das Horas de dsr
	@Column(name="NR_HR_DSR_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrDsrTS;
	
	// Horas de desconto dsr
	@Column(name="NR_HR_DESCONTO_DSR", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrDescontoDsr;
	
	// TimeStamp das Horas de Desconto dsr
	@Column(name="NR_HR_DESCONTO_DSR_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrDescontoDsrTS;	
	
	// Horas adicionais noturnas
	@Column(name="NR_HR_ADICIONAL_NOTURNO", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrAdicionalNoturno;	
	
	// TimeStamp das Horas adicionais noturnas
	@Column(name="NR_HR_ADICIONAL_NOTURNO_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrAdicionalNoturnoTS;
	
	// Hora 2 Adicional Noturna
	@Column(name="NR_HR_ADICIONAL_NOTURNO2", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrAdicionalNoturno2;
	
	// Hora 2 Adicional Noturna TimeStamp 
	@Column(name="NR_HR_ADICIONAL_NOTURNO2_TS", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date nrHrAdicionalNoturno2TS;
	
	// Horas de excesso de intervalo
	@Column(name="NR_HR_EXCESSO_INTERVALO", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrExcessoIntervalo;
	
	// Horas de saida antecipada
	@Column(name="NR_HR_SAIDA_ANTECIPADA", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrSaidaAntecipada;	
	
	// Campos que consideram a hora marcada
	@Column(name="HR_ENTRADA1", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada1;
	
	/**
	 * Entries and exits form five pairs, Entrada N and Saida N. getHrNotSeconds addresses them
	 * with one index: 1 to 5 for the entries, 6 to 9 for the first four exits, and any other
	 * number for the fifth exit.
	 */
	@Column(name="HR_SAIDA1", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida1;
	
	@Column(name="HR_ENTRADA2", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada2;
	
	@Column(name="HR_SAIDA2", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida2;
	
	@Column(name="HR_ENTRADA3", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada3;
	
	@Column(name="HR_SAIDA3", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida3;
	
	@Column(name="HR_ENTRADA4", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada4;
	
	@Column(name="HR_SAIDA4", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida4;
	
	@Column(name="HR_ENTRADA5", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada5;
	
	@Column(name="HR_SAIDA5", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida5;
	
	// Horarios originais
	@Column(name="HR_ENTRADA1_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada1Original;
	
	/**
	 * Each copier treats the original punch slots differently. clonePto copies them as they are,
	 * and substituiTdsCmps takes the replacement's values. cloneApropriacao gives the clone a
	 * fixed constant Date in each slot that is non-null on the source.
	 */
	@Column(name="HR_SAIDA1_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida1Original;
	
	@Column(name="HR_ENTRADA2_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada2Original;
	
	@Column(name="HR_SAIDA2_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida2Original;
	
	@Column(name="HR_ENTRADA3_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada3Original;
	
	@Column(name="HR_SAIDA3_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida3Original;
	
	@Column(name="HR_ENTRADA4_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada4Original;
	
	@Column(name="HR_SAIDA4_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida4Original;
	
	@Column(name="HR_ENTRADA5_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada5Original;
	
	@Column(name="HR_SAIDA5_ORIGINAL", nullable = true, length=11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida5Original;
	
	// Justificativa utilizada quando o funcionario remove uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_DIA", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaDia;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_ENTRADA1", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaEntrada1;	
	
	/**
	 * Each punch keeps both a PtoJustificativa reference and this free-text field.
	 * substituiTdsCmps copies the text fields but not the references, while cloneApropriacao and
	 * clonePto copy the references but not the text. After either kind of copy, the half not
	 * copied keeps its prior value on the target, or its default on a fresh clone.
	 */
	@Column(name="DS_JUSTIFICATIVA_ENTRADA1", nullable = true, length=100)
	private String dsJustificativaEntrada1;	
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_ENTRADA2", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaEntrada2;	
	
	@Column(name="DS_JUSTIFICATIVA_ENTRADA2", nullable = true, length=100)
	private String dsJustificativaEntrada2;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_ENTRADA3", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaEntrada3;	
	
	@Column(name="DS_JUSTIFICATIVA_ENTRADA3", nullable = true, length=100)
	private String dsJustificativaEntrada3;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_ENTRADA4", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaEntrada4;	
	
	@Column(name="DS_JUSTIFICATIVA_ENTRADA4", nullable = true, length=100)
	private String dsJustificativaEntrada4;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_ENTRADA5", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaEntrada5;	
	
	@Column(name="DS_JUSTIFICATIVA_ENTRADA5", nullable = true, length=100)
	private String dsJustificativaEntrada5;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_SAIDA1", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaSaida1;
	
	@Column(name="DS_JUSTIFICATIVA_SAIDA1", nullable = true, length=100)
	private String dsJustificativaSaida1;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_SAIDA2", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaSaida2;	
	
	@Column(name="DS_JUSTIFICATIVA_SAIDA2", nullable = true, length=100)
	private String dsJustificativaSaida2;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_SAIDA3", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaSaida3;	
	
	@Column(name="DS_JUSTIFICATIVA_SAIDA3", nullable = true, length=100)
	private String dsJustificativaSaida3;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_SAIDA4", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaSaida4;	
	
	@Column(name="DS_JUSTIFICATIVA_SAIDA4", nullable = true, length=100)
	private String dsJustificativaSaida4;
	
	// Justificativa utilizada quando o funcionario corrige uma marcacao do dia 
	@ManyToOne
	@JoinColumn(name ="ID_JUSTIFICATIVA_SAIDA5", nullable = true, insertable=true, updatable=true)
	private PtoJustificativa ptoJustificativaSaida5;	
	
	@Column(name="DS_JUSTIFICATIVA_SAIDA5", nullable = true, length=100)
	private String dsJustificativaSaida5;
	
	// Flag que evidencia se o ponto esta aberto ou fechado
	@Enumerated(EnumType.STRING)
	@Column(name="FL_PONTO_ABERTO", nullable = true, length=1)
	private Decisao flPontoAberto = Decisao.S;
	
	// Flag que evidencia que o ponto exige um horario fixo (Horario Flexivel)
	@Enumerated(EnumType.STRING)
	@Column(name="FL_HORARIO_FIXADO", nullable = true, length=1)
	private Decisao flHorarioFixado = Decisao.N;
	
	// Flag que evidencia se a pessoa trabalhou em algum horario de ciclo
	@Enumerated(EnumType.STRING)
	@Column(name="FL_CALCULAR", nullable = true, length=1)
	private Decisao flCalcular = Decisao.S;
	
	// Colecao de extras
	@OneToMany(mappedBy="ptoPontoPessoa", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL})	
	private Collection<PtoPontoPessoaExtra> ptoPontoPessoaExtras;	
	
	// Colecao de horarios moveis
	@OneToMany(mappedBy="ptoPontoPessoa", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL})	
	private Collection<PtoHorarioMovel> ptoHorariosMoveis = null;	
	
	// Colecao do banco de horas
	@OneToMany(mappedBy="ptoPontoPessoa", fetch=FetchType.EAGER)
	@Cascade({CascadeType.ALL})	
	private Set<PtoExtratoBancoHora> ptoExtratoBancoHoras = null;

	// 1 - Dia de trabalho, 0 - Dia que nao e de trabalho
	@Column(name="TP_DIA_TRABALHO", nullable = true, length=2)
	private int tpDiaTrabalho = 1;
	
	// 1 - Dia que e horario, 0 - Dia que nao e horario
	@Column(name="TP_ORDEM", nullable = true, length=2)
	private Integer tpOrdem = 0;
	
	// Campos de solicitacao quando a exclusao e com pendencia
	@Column(name="DS_SOLICITACAO_DIA", nullable = true, length=100)
	private String dsSolicitacaoDia;
	
	/**
	 * The request texts are filled by the long constructor that takes them all and by
	 * substituiTdsCmps. Neither clone method copies them, so a clone has them null.
	 */
	@Column(name="DS_SOLICITACAO_ENTRADA1", nullable = true, length=100)
	private String dsSolicitacaoEntrada1;
	
	@Column(name="DS_SOLICITACAO_ENTRADA2", nullable = true, length=100)	
	private String dsSolicitacaoEntrada2;
	
	@Column(name="DS_SOLICITACAO_ENTRADA3", nullable = true, length=100)	
	private String dsSolicitacaoEntrada3;
	
	@Column(name="DS_SOLICITACAO_ENTRADA4", nullable = true, length=100)	
	private String dsSolicitacaoEntrada4;
	
	@Column(name="DS_SOLICITACAO_ENTRADA5", nullable = true, length=100)	
	private String dsSolicitacaoEntrada5;
	
	@Column(name="DS_SOLICITACAO_SAIDA1", nullable = true, length=100)	
	private String dsSolicitacaoSaida1;
	
	@Column(name="DS_SOLICITACAO_SAIDA2", nullable = true, length=100)	
	private String dsSolicitacaoSaida2;
	
	@Column(name="DS_SOLICITACAO_SAIDA3", nullable = true, length=100)	
	private String dsSolicitacaoSaida3;
	
	@Column(name="DS_SOLICITACAO_SAIDA4", nullable = true, length=100)	
	private String dsSolicitacaoSaida4;
	
	@Column(name="DS_SOLICITACAO_SAIDA5", nullable = true, length=100)	
	private String dsSolicitacaoSaida5;
	
	/**
	 * Request flags are nullable Integers in one-character columns. substituiTdsCmps is the only
	 * method here that copies them, and the long request constructor leaves them null.
	 */
	@Column(name="FL_SOLICITACAO_DIA", nullable = true, length=1)	
	private Integer flSolicitacaoDia;
	
	@Column(name="FL_SOLICITACAO_ENTRADA1", nullable = true, length=1)	
	private Integer flSolicitacaoEntrada1;
	
	@Column(name="FL_SOLICITACAO_ENTRADA2", nullable = true, length=1)	
	private Integer flSolicitacaoEntrada2;
	
	@Column(name="FL_SOLICITACAO_ENTRADA3", nullable = true, length=1)	
	private Integer flSolicitacaoEntrada3;
	
	@Column(name="FL_SOLICITACAO_ENTRADA4", nullable = true, length=1)	
	private Integer flSolicitacaoEntrada4;
	
	@Column(name="FL_SOLICITACAO_ENTRADA5", nullable = true, length=1)	
	private Integer flSolicitacaoEntrada5;
	
	@Column(name="FL_SOLICITACAO_SAIDA1", nullable = true, length=1)	
	private Integer flSolicitacaoSaida1;
	
	@Column(name="FL_SOLICITACAO_SAIDA2", nullable = true, length=1)	
	private Integer flSolicitacaoSaida2;
	
	@Column(name="FL_SOLICITACAO_SAIDA3", nullable = true, length=1)	
	private Integer flSolicitacaoSaida3;
	
	@Column(name="FL_SOLICITACAO_SAIDA4", nullable = true, length=1)	
	private Integer flSolicitacaoSaida4;
	
	@Column(name="FL_SOLICITACAO_SAIDA5", nullable = true, length=1)	
	private Integer flSolicitacaoSaida5;
		
	// Serial do REP
	@Column(name="NR_SERIAL_REP", nullable = true, length=20)
	private String nrSerialREP;
	
	// Flag que evidencia si o funcionario assinou virtualmente
	@Enumerated(EnumType.STRING)
	@Column(name="FL_ASSINATURA_FUNC", nullable = true, length=1)
	private Decisao flAssinaturaFuncionario = Decisao.N;
	
	// Data da assinatura do funcionario
	@Column(name="DT_ASSINATURA_FUNC", nullable = true, length=11)
	@Temporal(TemporalType.DATE)	
	private Date dtAssinaturaFuncionario;
	
	// Data da atualizacao do registro
	@Column(name="DT_ATUALIZACAO", nullable = true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtAtualizacao;
	
	// Cada vez que a marcacao seja tocada via Admin o sistema gera adere um conteudo na marcacao dela
	@OneToOne
	@JoinColumn(name ="ID_MARCACAO_PRE_ASSINALADA", nullable = true)
	private PtoMarcacaoPreAssinalada ptoMarcacaoPreAssinalada;	
	
	// Colecao de Detalhes de Batidas - utilizado para verificar se existe KIOSK para determinada marcacao
	@OneToMany(mappedBy="ptoPontoPessoa", fetch=FetchType.EAGER)
	@Cascade({CascadeType.ALL})	
	private Set<PtoDetalhesBatida> ptoDetalhesBatidas = null;	
	
	/**
	 * Zero until an ident is assigned, either by the sequence generator when the entity is
	 * persisted or by a constructor. compareTo compares this value, so two unsaved instances
	 * compare as equal.
	 */
	public long getIdent() {
		return ident;
	}
	
	public void setIdent(long ident) {
		this.ident = ident;
	}
	
	/**
	 * Persisted self-reference to an earlier PtoPontoPessoa. cloneApropriacao points the clone at
	 * the source and clears this link on the source.
	 */
	public void setPtoPontoAnterior(PtoPontoPessoa ptoPontoAnterior) {
		this.ptoPontoAnterior = ptoPontoAnterior;
	}
	
	public PtoPontoPessoa getPtoPontoAnterior() {
		return ptoPontoAnterior;
	}

	public PtoHorario getPtoHorario() {
		return ptoHorario;
	}
	
	public void setPtoHorario(PtoHorario ptoHorario) {
		this.ptoHorario = ptoHorario;
	}
	
	/**
	 * Returns the stored Date object itself, not a copy, so changing it through the returned
	 * reference also changes this record. getHrNotSeconds returns a trimmed copy instead.
	 */
	public Date getHrEntrada1() {
		return hrEntrada1;
	}
	
	public void setHrEntrada1(Date hrEntrada1) {
		this.hrEntrada1 = hrEntrada1;
	}
	
	public Date getHrSaida1() {
		return hrSaida1;
	}
	
	public void setHrSaida1(Date hrSaida1) {
		this.hrSaida1 = hrSaida1;
	}
	
	public Date getHrEntrada2() {
		return hrEntrada2;
	}
	
	public void setHrEntrada2(Date hrEntrada2) {
		this.hrEntrada2 = hrEntrada2;
	}
	
	public Date getHrSaida2() {
		return hrSaida2;
	}
	
	public void setHrSaida2(Date hrSaida2) {
		this.hrSaida2 = hrSaida2;
	}
	
	public Date getHrEntrada3() {
		return hrEntrada3;
	}
	
	public void setHrEntrada3(Date hrEntrada3) {
		this.hrEntrada3 = hrEntrada3;
	}
	
	public Date getHrSaida3() {
		return hrSaida3;
	}
	
	public void setHrSaida3(Date hrSaida3) {
		this.hrSaida3 = hrSaida3;
	}
	
	public Date getHrEntrada4() {
		return hrEntrada4;
	}
	
	public void setHrEntrada4(Date hrEntrada4) {
		this.hrEntrada4 = hrEntrada4;
	}
	
	public Date getHrSaida4() {
		return hrSaida4;
	}
	
	public void setHrSaida4(Date hrSaida4) {
		this.hrSaida4 = hrSaida4;
	}
	
	public Date getHrEntrada5() {
		return hrEntrada5;
	}
	
	public void setHrEntrada5(Date hrEntrada5) {
		this.hrEntrada5 = hrEntrada5;
	}
	
	public Date getHrSaida5() {
		return hrSaida5;
	}
	
	public void setHrSaida5(Date hrSaida5) {
		this.hrSaida5 = hrSaida5;
	}
	
	public GenPessoa getGenPessoa() {
		return genPessoa;
	}
	
	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}
	
	public Date getDtPonto() {
		return dtPonto;
	}
	
	/**
	 * Formats dtPonto through VwControlUtils.formatDataPontoComDiaSemana; the text produced, and
	 * what happens when dtPonto is null, depend entirely on that helper.
	 */
	public String getDtPontoFmtDia(){
		
		return VwControlUtils.formatDataPontoComDiaSemana(this.dtPonto);
	}
	
	public void setDtPonto(Date dtPonto) {
		this.dtPonto = dtPonto;
	}
	
	public String getDsJustificativaDia() {
		return dsJustificativaDia;
	}
	
	public void setDsJustificativaDia(String dsJustificativaDia) {
		this.dsJustificativaDia = dsJustificativaDia;
	}
	
	public Date getNrHrTrabalhada() {
		return nrHrTrabalhada;
	}
	
	public void setNrHrTrabalhada(Date nrHrTrabalhada) {
		this.nrHrTrabalhada = nrHrTrabalhada;
	}
	
	/**
	 * Lazily moves the value from the TIME field into the TS field. When TS is null and the TIME
	 * field holds a value, a new Date with the same milliseconds becomes the TS value and the TIME
	 * field is cleared. After the first call getNrHrTrabalhada returns null. A managed entity
	 * flushed afterwards stores NULL in NR_HR_TRABALHADA and the value in NR_HR_TRABALHADA_TS.
	 */
	public Date getNrHrTrabalhadaTS() {
		if (nrHrTrabalhadaTS == null && nrHrTrabalhada != null){
			nrHrTrabalhadaTS = new Date(nrHrTrabalhada.getTime());
			nrHrTrabalhada = null;
		}		
		return nrHrTrabalhadaTS;
	}
	
	/**
	 * Setting the TS value also clears the TIME field. Otherwise, if the TS value were later set
	 * to null, the lazy getter would promote an older TIME value back into it.
	 */
	public void setNrHrTrabalhadaTS(Date nrHrTrabalhadaTS) {
		this.nrHrTrabalhadaTS = nrHrTrabalhadaTS;
		this.nrHrTrabalhada = null;
	}
	
	public void setNrHrTrabalhadaStr(String nrHrTrabalhadaStr) {
		this.nrHrTrabalhadaStr = nrHrTrabalhadaStr;
	}
	
	/**
	 * Builds hours:minutes from the TS value using the deprecated Date getters, which read the
	 * JVM's default time zone. Java evaluates getHours() + (getDate()-1)*24 as int arithmetic
	 * before concatenating. So a TS at local day 2, 03:05 gives 3 + 24 = 27 and the text 27:05,
	 * while local day 1, 07:45 gives 7:45. Calling getNrHrTrabalhadaTS first also performs the
	 * TIME-to-TS promotion.
	 */
	public String getNrHrTrabalhadaStr() {
		if (getNrHrTrabalhadaTS() != null){
			nrHrTrabalhadaStr = nrHrTrabalhadaTS.getHours() + (nrHrTrabalhadaTS.getDate()-1)*24 + ":" + (nrHrTrabalhadaTS.getMinutes() < 10 ? "0" : "") + nrHrTrabalhadaTS.getMinutes();
		}		
		// A four-character result such as 7:45 gets a leading zero, giving 07:45. Five-character
		// text such as 27:05 and the empty string pass through unchanged.
		return (nrHrTrabalhadaStr.length() == 4 ? "0" : "") + nrHrTrabalhadaStr; 
	}
	
	/**
	 * Returns only the TIME column. Once getNrHrNormaisTS has run on this instance this returns
	 * null, so code that needs the value reads the TS getter.
	 */
	public Date getNrHrNormais() {
		return nrHrNormais;
	}
	
	public void setNrHrNormais(Date nrHrNormais) {
		this.nrHrNormais = nrHrNormais;
	}

	public void setNrHrNormaisTS(Date nrHrNormaisTS) {
		this.nrHrNormaisTS = nrHrNormaisTS;
		this.nrHrNormais = null;
	}
	
	/**
	 * Same promotion as for worked hours: on the first call with only nrHrNormais set, that value
	 * moves to nrHrNormaisTS and nrHrNormais becomes null. getNrHrFaltaParcialStr calls this, so
	 * merely reading the partial-absence text can trigger the move.
	 */
	public Date getNrHrNormaisTS() {
		if (nrHrNormaisTS == null && nrHrNormais != null){
			nrHrNormaisTS = new Date(nrHrNormais.getTime());
			nrHrNormais = null;
		}		
		return nrHrNormaisTS;
	}
	
	public void setNrHrNormaisStr(String nrHrNormaisStr) {
		this.nrHrNormaisStr = nrHrNormaisStr;
	}
	
	/**
	 * Example: normal hours held as local day 1, 08:00 give 8 + 0 = 8 and the text 8:00, which
	 * padding turns into 08:00. With no TS value, the last cached or set string is returned.
	 */
	public String getNrHrNormaisStr() {
		if (getNrHrNormaisTS() != null){
			nrHrNormaisStr = nrHrNormaisTS.getHours() + (nrHrNormaisTS.getDate()-1)*24 + ":" + (nrHrNormaisTS.getMinutes() < 10 ? "0" : "") + nrHrNormaisTS.getMinutes();
		}		
		return (nrHrNormaisStr.length() == 4 ? "0" : "") + nrHrNormaisStr; 
	}
	
	public Date getNrHrExtras() {
		return nrHrExtras;
	}
	
	public void setNrHrExtras(Date nrHrExtras) {
		this.nrHrExtras = nrHrExtras;
	}
	
	/**
	 * Promotes nrHrExtras into nrHrExtrasTS on first use. getNrHrExtrasGeral and
	 * getNrHrExtrasGeralStr call this, so they trigger the promotion as well.
	 */
	public Date getNrHrExtrasTS() {
		if (nrHrExtrasTS == null && nrHrExtras != null){
			nrHrExtrasTS = new Date(nrHrExtras.getTime());
			nrHrExtras = null;
		}		
		return nrHrExtrasTS;
	}
	
	public void setNrHrExtrasTS(Date nrHrExtrasTS) {
		this.nrHrExtrasTS = nrHrExtrasTS;
		this.nrHrExtras = null;
	}
	
	public void setNrHrExtrasStr(String nrHrExtrasStr) {
		this.nrHrExtrasStr = nrHrExtrasStr;
	}
	
	/**
	 * Formats daytime extras only; night extras live in nrHrExtrasNoturno and are added in
	 * getNrHrExtrasGeralStr. Example: a TS on local day 3 at 01:10 yields 1 + 48 = 49 and the text
	 * 49:10.
	 */
	public String getNrHrExtrasStr() {
		if (getNrHrExtrasTS() != null){
			nrHrExtrasStr = nrHrExtrasTS.getHours() + (nrHrExtrasTS.getDate()-1)*24 + ":" + (nrHrExtrasTS.getMinutes() < 10 ? "0" : "") + nrHrExtrasTS.getMinutes();
		}		
		return (nrHrExtrasStr.length() == 4 ? "0" : "") + nrHrExtrasStr; 
	}
	
	public Date getNrHrAbonadas() {
		return nrHrAbonadas;	
	}
	
	public void setNrHrAbonadas(Date nrHrAbonadas) {
		this.nrHrAbonadas = nrHrAbonadas;
	}
	
	public Date getNrHrAbonadasTS() {
		if (nrHrAbonadasTS == null && nrHrAbonadas != null){
			nrHrAbonadasTS = new Date(nrHrAbonadas.getTime());
			nrHrAbonadas = null;
		}
		return nrHrAbonadasTS;
	}
	
	public void setNrHrAbonadasTS(Date nrHrAbonadasTS) {
		this.nrHrAbonadasTS = nrHrAbonadasTS;
		this.nrHrAbonadas = null;
	}
	
	public void setNrHrAbonadasStr(String nrHrAbonadasStr) {
		this.nrHrAbonadasStr = nrHrAbonadasStr;
	}
	
	/**
	 * Excused hours are formatted like the other totals. A TS at local day 1, 00:30 yields 0:30,
	 * which is padded to 00:30.
	 */
	public String getNrHrAbonadasStr() {
		if (getNrHrAbonadasTS() != null){
			nrHrAbonadasStr = nrHrAbonadasTS.getHours() + (nrHrAbonadasTS.getDate()-1)*24 + ":" + (nrHrAbonadasTS.getMinutes() < 10 ? "0" : "") + nrHrAbonadasTS.getMinutes();

		}
		return (nrHrAbonadasStr.length() == 4 ? "0" : "") + nrHrAbonadasStr;	// Hora desconsideradas = Hora abonadas
	}
	
	/**
	 * Lateness has only a TIME column: no TS twin, no lazy promotion and no formatted getter.
	 * substituiTdsCmps copies it directly, and cloneApropriacao clears it on the source.
	 */
	public Date getNrHrAtraso() {
		return nrHrAtraso;
	}
	
	public void setNrHrAtraso(Date nrHrAtraso) {
		this.nrHrAtraso = nrHrAtraso;
	}
	
	public Date getNrHrFalta() {
		return nrHrFalta;
	}
	
	public void setNrHrFalta(Date nrHrFalta) {
		this.nrHrFalta = nrHrFalta;
	}
	
	public Date getNrHrFaltaTS() {
		if (nrHrFaltaTS == null && nrHrFalta != null){
			nrHrFaltaTS = new Date(nrHrFalta.getTime());
			nrHrFalta = null;
		}		
		return nrHrFaltaTS;
	}
	
	public void setNrHrFaltaTS(Date nrHrFaltaTS) {
		this.nrHrFaltaTS = nrHrFaltaTS;
		this.nrHrFalta = null;
	}
	
	public void setNrHrFaltaStr(String nrHrFaltaStr) {
		this.nrHrFaltaStr = nrHrFaltaStr;
	}
	
	/**
	 * A TS value of local day 1, 09:05 yields 9:05 and then 09:05. Minutes below ten get their own
	 * leading zero, so the text never reads 9:5.
	 */
	public String getNrHrFaltaStr() {
		if (getNrHrFaltaTS() != null){
			nrHrFaltaStr = nrHrFaltaTS.getHours() + (nrHrFaltaTS.getDate()-1)*24 + ":" + (nrHrFaltaTS.getMinutes() < 10 ? "0" : "") + nrHrFaltaTS.getMinutes();
		}		
		return (nrHrFaltaStr.length() == 4 ? "0" : "") + nrHrFaltaStr;
	}
	
	/**
	 * Produces text only for a partial absence: both the absence TS and the normal-hours TS must
	 * exist, and the absence must be strictly earlier. Example: an absence of 02:00 against
	 * normals of 08:00 gives 2:00, padded to 02:00. An absence equal to the normals, such as 08:00
	 * against 08:00, fails before(), so the stored string, initially empty, is returned unpadded.
	 * Both TS getters run first, so either may promote a TIME value.
	 */
	public String getNrHrFaltaParcialStr() {
		if (getNrHrFaltaTS() != null && getNrHrNormaisTS() != null && getNrHrFaltaTS().before(getNrHrNormaisTS())){
			nrHrFaltaParcialStr = nrHrFaltaTS.getHours() + (nrHrFaltaTS.getDate()-1)*24 + ":" + (nrHrFaltaTS.getMinutes() < 10 ? "0" : "") + nrHrFaltaTS.getMinutes();
			return (nrHrFaltaParcialStr.length() == 4 ? "0" : "") + nrHrFaltaParcialStr;	
		}		
		return nrHrFaltaParcialStr;
	}
	public Date getNrHrAdiantada() {
		return nrHrAdiantada;
	}
	
	public void setNrHrAdiantada(Date nrHrAdiantada) {
		this.nrHrAdiantada = nrHrAdiantada;
	}
	
	public Date getNrHrDsr() {
		return nrHrDsr;
	}
	
	public void setNrHrDsr(Date nrHrDsr) {
		this.nrHrDsr = nrHrDsr;
	}
	
	public Date getNrHrDsrTS() {
		if (nrHrDsrTS == null && nrHrDsr != null){
			nrHrDsrTS = new Date(nrHrDsr.getTime());
			nrHrDsr = null;
		}		
		return nrHrDsrTS;
	}
	
	public void setNrHrDsrTS(Date nrHrDsrTS) {
		this.nrHrDsrTS = nrHrDsrTS;
		this.nrHrDsr = null;
	}
	
	public void setNrHrDsrStr(String nrHrDsrStr) {
		this.nrHrDsrStr = nrHrDsrStr;
	}
	
	/**
	 * Weekly rest hours use the same layout. The day term only adds hours when the TS value falls
	 * after local day 1; for example, day 2 at 00:00 prints 24:00.
	 */
	public String getNrHrDsrStr() {
		if (getNrHrDsrTS() != null){
			nrHrDsrStr = nrHrDsrTS.getHours() + (nrHrDsrTS.getDate()-1)*24 + ":" + (nrHrDsrTS.getMinutes() < 10 ? "0" : "") + nrHrDsrTS.getMinutes();
		}		
		return (nrHrDsrStr.length() == 4 ? "0" : "") + nrHrDsrStr;
	}
	
	public Date getNrHrAdicionalNoturno() {
		return nrHrAdicionalNoturno;
	}
	
	public void setNrHrAdicionalNoturno(Date nrHrAdicionalNoturno) {
		this.nrHrAdicionalNoturno = nrHrAdicionalNoturno;
	}
	
	public Date getNrHrAdicionalNoturnoTS() {
		if (nrHrAdicionalNoturnoTS == null && nrHrAdicionalNoturno != null){
			nrHrAdicionalNoturnoTS = new Date(nrHrAdicionalNoturno.getTime());
			nrHrAdicionalNoturno = null;
		}		
		return nrHrAdicionalNoturnoTS;
	}	
		
	public void setNrHrAdicionalNoturnoTS(Date nrHrAdicionalNoturnoTS) {
		this.nrHrAdicionalNoturnoTS = nrHrAdicionalNoturnoTS;
		this.nrHrAdicionalNoturno = null;
	}
	
	public void setNrHrAdicionalNoturnoStr(String nrHrAdicionalNoturnoStr) {
		this.nrHrAdicionalNoturnoStr = nrHrAdicionalNoturnoStr;
	}
	
	/**
	 * Night-additional hours follow the same rule: at local day 1, 01:52 the text is 1:52, which
	 * the length check pads to 01:52.
	 */
	public String getNrHrAdicionalNoturnoStr() {
		if (getNrHrAdicionalNoturnoTS() != null){
			nrHrAdicionalNoturnoStr = nrHrAdicionalNoturnoTS.getHours() + (nrHrAdicionalNoturnoTS.getDate()-1)*24 + ":" + (nrHrAdicionalNoturnoTS.getMinutes() < 10 ? "0" : "") + nrHrAdicionalNoturnoTS.getMinutes();
		}		
		return (nrHrAdicionalNoturnoStr.length() == 4 ? "0" : "") + nrHrAdicionalNoturnoStr;
	}
	
	public Date getNrHrDescontoDsr() {
		return nrHrDescontoDsr;
	}
	
	public void setNrHrDescontoDsr(Date nrHrDescontoDsr) {
		this.nrHrDescontoDsr = nrHrDescontoDsr;
	}
	
	public Date getNrHrDescontoDsrTS() {
		if (nrHrDescontoDsrTS == null && nrHrDescontoDsr != null){
			nrHrDescontoDsrTS = new Date(nrHrDescontoDsr.getTime());
			nrHrDescontoDsr = null;
		}		
		return nrHrDescontoDsrTS;
	}
	
	public void setNrHrDescontoDsrTS(Date nrHrDescontoDsrTS) {
		this.nrHrDescontoDsrTS = nrHrDescontoDsrTS;
		this.nrHrDescontoDsr = null;
	}
	
	public void setNrHrDescontoDsrStr(String nrHrDescontoDsrStr) {
		this.nrHrDescontoDsrStr = nrHrDescontoDsrStr;
	}
	
	/**
	 * The rest-day discount is formatted the same way. At local day 1, 10:00 the text is already
	 * five characters long (10:00), so no zero is added.
	 */
	public String getNrHrDescontoDsrStr() {
		if (getNrHrDescontoDsrTS() != null){
			nrHrDescontoDsrStr = nrHrDescontoDsrTS.getHours() + (nrHrDescontoDsrTS.getDate()-1)*24 + ":" + (nrHrDescontoDsrTS.getMinutes() < 10 ? "0" : "") + nrHrDescontoDsrTS.getMinutes();
		}		
		return (nrHrDescontoDsrStr.length() == 4 ? "0" : "") + nrHrDescontoDsrStr;
	}
	
	/**
	 * Interval excess is kept only as a TIME value. clonePto copies it, substituiTdsCmps replaces
	 * it, and cloneApropriacao clears it on the source. The constructor with a Date in fourth
	 * position fills it.
	 */
	public Date getNrHrExcessoIntervalo() {
		return nrHrExcessoIntervalo;
	}
	
	public void setNrHrExcessoIntervalo(Date nrHrExcessoIntervalo) {
		this.nrHrExcessoIntervalo = nrHrExcessoIntervalo;
	}
	
	/**
	 * Early departure, like lateness, has only a TIME column. Two constructors fill it: one
	 * alongside a stub person and department, the other alongside the report totals.
	 */
	public Date getNrHrSaidaAntecipada() {
		return nrHrSaidaAntecipada;
	}
	
	public void setNrHrSaidaAntecipada(Date nrHrSaidaAntecipada) {
		this.nrHrSaidaAntecipada = nrHrSaidaAntecipada;
	}
	
	/**
	 * The original punch values are plain accessors, and nothing in this class compares them with
	 * the current punches.
	 */
	public Date getHrEntrada1Original() {
		return hrEntrada1Original;
	}
	
	public void setHrEntrada1Original(Date hrEntrada1Original) {
		this.hrEntrada1Original = hrEntrada1Original;
	}
	
	public Date getHrSaida1Original() {
		return hrSaida1Original;
	}
	
	public void setHrSaida1Original(Date hrSaida1Original) {
		this.hrSaida1Original = hrSaida1Original;
	}
	
	public Date getHrEntrada2Original() {
		return hrEntrada2Original;
	}
	
	public void setHrEntrada2Original(Date hrEntrada2Original) {
		this.hrEntrada2Original = hrEntrada2Original;
	}
	
	public Date getHrSaida2Original() {
		return hrSaida2Original;
	}
	
	public void setHrSaida2Original(Date hrSaida2Original) {
		this.hrSaida2Original = hrSaida2Original;
	}
	
	public Date getHrEntrada3Original() {
		return hrEntrada3Original;
	}
	
	public void setHrEntrada3Original(Date hrEntrada3Original) {
		this.hrEntrada3Original = hrEntrada3Original;
	}
	
	public Date getHrSaida3Original() {
		return hrSaida3Original;
	}
	
	public void setHrSaida3Original(Date hrSaida3Original) {
		this.hrSaida3Original = hrSaida3Original;
	}
	
	public Date getHrEntrada4Original() {
		return hrEntrada4Original;
	}
	
	public void setHrEntrada4Original(Date hrEntrada4Original) {
		this.hrEntrada4Original = hrEntrada4Original;
	}
	
	public Date getHrSaida4Original() {
		return hrSaida4Original;
	}
	
	public void setHrSaida4Original(Date hrSaida4Original) {
		this.hrSaida4Original = hrSaida4Original;
	}
	
	public Date getHrEntrada5Original() {
		return hrEntrada5Original;
	}
	
	public void setHrEntrada5Original(Date hrEntrada5Original) {
		this.hrEntrada5Original = hrEntrada5Original;
	}
	
	public Date getHrSaida5Original() {
		return hrSaida5Original;
	}
	
	public void setHrSaida5Original(Date hrSaida5Original) {
		this.hrSaida5Original = hrSaida5Original;
	}	
	
	public PtoJustificativa getPtoJustificativaEntrada1() {
		return ptoJustificativaEntrada1;
	}
	
	public void setPtoJustificativaEntrada1(PtoJustificativa ptoJustificativaEntrada1) {
		this.ptoJustificativaEntrada1 = ptoJustificativaEntrada1;
	}
	
	public String getDsJustificativaEntrada1() {
		return dsJustificativaEntrada1;
	}
	
	public void setDsJustificativaEntrada1(String dsJustificativaEntrada1) {
		this.dsJustificativaEntrada1 = dsJustificativaEntrada1;
	}
	
	public PtoJustificativa getPtoJustificativaEntrada2() {
		return ptoJustificativaEntrada2;
	}
	
	public void setPtoJustificativaEntrada2(PtoJustificativa ptoJustificativaEntrada2) {
		this.ptoJustificativaEntrada2 = ptoJustificativaEntrada2;
	}
	
	public String getDsJustificativaEntrada2() {
		return dsJustificativaEntrada2;
	}
	
	public void setDsJustificativaEntrada2(String dsJustificativaEntrada2) {
		this.dsJustificativaEntrada2 = dsJustificativaEntrada2;
	}
	
	public PtoJustificativa getPtoJustificativaEntrada3() {
		return ptoJustificativaEntrada3;
	}
	
	public void setPtoJustificativaEntrada3(PtoJustificativa ptoJustificativaEntrada3) {
		this.ptoJustificativaEntrada3 = ptoJustificativaEntrada3;
	}
	
	public String getDsJustificativaEntrada3() {
		return dsJustificativaEntrada3;
	}
	
	public void setDsJustificativaEntrada3(String dsJustificativaEntrada3) {
		this.dsJustificativaEntrada3 = dsJustificativaEntrada3;
	}
	
	public PtoJustificativa getPtoJustificativaEntrada4() {
		return ptoJustificativaEntrada4;
	}
	
	public void setPtoJustificativaEntrada4(PtoJustificativa ptoJustificativaEntrada4) {
		this.ptoJustificativaEntrada4 = ptoJustificativaEntrada4;
	}
	
	public String getDsJustificativaEntrada4() {
		return dsJustificativaEntrada4;
	}
	
	public void setDsJustificativaEntrada4(String dsJustificativaEntrada4) {
		this.dsJustificativaEntrada4 = dsJustificativaEntrada4;
	}
	
	public PtoJustificativa getPtoJustificativaEntrada5() {
		return ptoJustificativaEntrada5;
	}
	
	public void setPtoJustificativaEntrada5(PtoJustificativa ptoJustificativaEntrada5) {
		this.ptoJustificativaEntrada5 = ptoJustificativaEntrada5;
	}
	
	public String getDsJustificativaEntrada5() {
		return dsJustificativaEntrada5;
	}
	
	public void setDsJustificativaEntrada5(String dsJustificativaEntrada5) {
		this.dsJustificativaEntrada5 = dsJustificativaEntrada5;
	}
	
	/**
	 * Whole-day justification. cloneApropriacao and clonePto copy this reference. substituiTdsCmps
	 * does not copy it, although it does copy dsJustificativaDia.
	 */
	public PtoJustificativa getPtoJustificativaDia() {
		return ptoJustificativaDia;
	}
	
	public void setPtoJustificativaDia(PtoJustificativa ptoJustificativaDia) {
		this.ptoJustificativaDia = ptoJustificativaDia;
	}
	
	public PtoJustificativa getPtoJustificativaSaida1() {
		return ptoJustificativaSaida1;
	}
	
	public void setPtoJustificativaSaida1(PtoJustificativa ptoJustificativaSaida1) {
		this.ptoJustificativaSaida1 = ptoJustificativaSaida1;
	}
	
	public String getDsJustificativaSaida1() {
		return dsJustificativaSaida1;
	}
	
	public void setDsJustificativaSaida1(String dsJustificativaSaida1) {
		this.dsJustificativaSaida1 = dsJustificativaSaida1;
	}
	
	public PtoJustificativa getPtoJustificativaSaida2() {
		return ptoJustificativaSaida2;
	}
	
	public void setPtoJustificativaSaida2(PtoJustificativa ptoJustificativaSaida2) {
		this.ptoJustificativaSaida2 = ptoJustificativaSaida2;
	}
	
	public String getDsJustificativaSaida2() {
		return dsJustificativaSaida2;
	}
	
	public void setDsJustificativaSaida2(String dsJustificativaSaida2) {
		this.dsJustificativaSaida2 = dsJustificativaSaida2;
	}
	
	public PtoJustificativa getPtoJustificativaSaida3() {
		return ptoJustificativaSaida3;
	}
	
	public void setPtoJustificativaSaida3(PtoJustificativa ptoJustificativaSaida3) {
		this.ptoJustificativaSaida3 = ptoJustificativaSaida3;
	}
	
	public String getDsJustificativaSaida3() {
		return dsJustificativaSaida3;
	}
	
	public void setDsJustificativaSaida3(String dsJustificativaSaida3) {
		this.dsJustificativaSaida3 = dsJustificativaSaida3;
	}
	
	public PtoJustificativa getPtoJustificativaSaida4() {
		return ptoJustificativaSaida4;
	}
	
	public void setPtoJustificativaSaida4(PtoJustificativa ptoJustificativaSaida4) {
		this.ptoJustificativaSaida4 = ptoJustificativaSaida4;
	}
	
	public String getDsJustificativaSaida4() {
		return dsJustificativaSaida4;
	}
	
	public void setDsJustificativaSaida4(String dsJustificativaSaida4) {
		this.dsJustificativaSaida4 = dsJustificativaSaida4;
	}
	
	public PtoJustificativa getPtoJustificativaSaida5() {
		return ptoJustificativaSaida5;
	}
	
	public void setPtoJustificativaSaida5(PtoJustificativa ptoJustificativaSaida5) {
		this.ptoJustificativaSaida5 = ptoJustificativaSaida5;
	}
	
	public String getDsJustificativaSaida5() {
		return dsJustificativaSaida5;
	}
	
	public void setDsJustificativaSaida5(String dsJustificativaSaida5) {
		this.dsJustificativaSaida5 = dsJustificativaSaida5;
	}
	
	/**
	 * Defaults to S on a new instance. The request constructor overwrites it with its argument,
	 * even when that argument is null.
	 */
	public Decisao getFlPontoAberto() {
		return flPontoAberto;
	}
	
	public void setFlPontoAberto(Decisao flPontoAberto) {
		this.flPontoAberto = flPontoAberto;
	}
	
	/**
	 * Lazily fetched, with cascade ALL, so persist, merge and delete of this record are passed on
	 * to the extras. Reading the collection after its session has closed makes Hibernate throw
	 * LazyInitializationException. clonePto iterates it, so it has to be loaded before a detached
	 * instance is cloned.
	 */
	public Collection<PtoPontoPessoaExtra> getPtoPontoPessoaExtras() {
		return ptoPontoPessoaExtras;
	}
	
	public void setPtoPontoPessoaExtras(
			Collection<PtoPontoPessoaExtra> ptoPontoPessoaExtras) {
		this.ptoPontoPessoaExtras = ptoPontoPessoaExtras;
	}
	
	/**
	 * 1 marks a working day and 0 a non-working one, as the field comment states. It defaults to 1
	 * and is copied by all three copy methods.
	 */
	public int getTpDiaTrabalho() {
		return tpDiaTrabalho;
	}
	
	public void setTpDiaTrabalho(int tpDiaTrabalho) {
		this.tpDiaTrabalho = tpDiaTrabalho;
	}	
	
	public String getDsSolicitacaoDia() {
		return dsSolicitacaoDia;
	}
	
	public void setDsSolicitacaoDia(String dsSolicitacaoDia) {
		this.dsSolicitacaoDia = dsSolicitacaoDia;
	}
	
	public String getDsSolicitacaoEntrada1() {
		return dsSolicitacaoEntrada1;
	}
	
	public void setDsSolicitacaoEntrada1(String dsSolicitacaoEntrada1) {
		this.dsSolicitacaoEntrada1 = dsSolicitacaoEntrada1;
	}
	
	public String getDsSolicitacaoEntrada2() {
		return dsSolicitacaoEntrada2;
	}
	
	public void setDsSolicitacaoEntrada2(String dsSolicitacaoEntrada2) {
		this.dsSolicitacaoEntrada2 = dsSolicitacaoEntrada2;
	}
	
	public String getDsSolicitacaoEntrada3() {
		return dsSolicitacaoEntrada3;
	}
	
	public void setDsSolicitacaoEntrada3(String dsSolicitacaoEntrada3) {
		this.dsSolicitacaoEntrada3 = dsSolicitacaoEntrada3;
	}
	
	public String getDsSolicitacaoEntrada4() {
		return dsSolicitacaoEntrada4;
	}
	
	public void setDsSolicitacaoEntrada4(String dsSolicitacaoEntrada4) {
		this.dsSolicitacaoEntrada4 = dsSolicitacaoEntrada4;
	}
	
	public String getDsSolicitacaoEntrada5() {
		return dsSolicitacaoEntrada5;
	}
	
	public void setDsSolicitacaoEntrada5(String dsSolicitacaoEntrada5) {
		this.dsSolicitacaoEntrada5 = dsSolicitacaoEntrada5;
	}
	
	public String getDsSolicitacaoSaida1() {
		return dsSolicitacaoSaida1;
	}
	
	public void setDsSolicitacaoSaida1(String dsSolicitacaoSaida1) {
		this.dsSolicitacaoSaida1 = dsSolicitacaoSaida1;
	}
	
	public String getDsSolicitacaoSaida2() {
		return dsSolicitacaoSaida2;
	}
	
	public void setDsSolicitacaoSaida2(String dsSolicitacaoSaida2) {
		this.dsSolicitacaoSaida2 = dsSolicitacaoSaida2;
	}
	
	public String getDsSolicitacaoSaida3() {
		return dsSolicitacaoSaida3;
	}
	
	public void setDsSolicitacaoSaida3(String dsSolicitacaoSaida3) {
		this.dsSolicitacaoSaida3 = dsSolicitacaoSaida3;
	}
	
	public String getDsSolicitacaoSaida4() {
		return dsSolicitacaoSaida4;
	}
	
	public void setDsSolicitacaoSaida4(String dsSolicitacaoSaida4) {
		this.dsSolicitacaoSaida4 = dsSolicitacaoSaida4;
	}
	
	public String getDsSolicitacaoSaida5() {
		return dsSolicitacaoSaida5;
	}
	
	public void setDsSolicitacaoSaida5(String dsSolicitacaoSaida5) {
		this.dsSolicitacaoSaida5 = dsSolicitacaoSaida5;
	}	
	
	/**
	 * Returns null when no request flag was stored. Auto-unboxing that null into an int throws
	 * NullPointerException.
	 */
	public Integer getFlSolicitacaoDia() {
		return flSolicitacaoDia;
	}
	
	public void setFlSolicitacaoDia(Integer flSolicitacaoDia) {
		this.flSolicitacaoDia = flSolicitacaoDia;
	}
	
	public Integer getFlSolicitacaoEntrada1() {
		return flSolicitacaoEntrada1;
	}
	
	public void setFlSolicitacaoEntrada1(Integer flSolicitacaoEntrada1) {
		this.flSolicitacaoEntrada1 = flSolicitacaoEntrada1;
	}
	
	public Integer getFlSolicitacaoEntrada2() {
		return flSolicitacaoEntrada2;
	}
	
	public void setFlSolicitacaoEntrada2(Integer flSolicitacaoEntrada2) {
		this.flSolicitacaoEntrada2 = flSolicitacaoEntrada2;
	}
	
	public Integer getFlSolicitacaoEntrada3() {
		return flSolicitacaoEntrada3;
	}
	
	public void setFlSolicitacaoEntrada3(Integer flSolicitacaoEntrada3) {
		this.flSolicitacaoEntrada3 = flSolicitacaoEntrada3;
	}
	
	public Integer getFlSolicitacaoEntrada4() {
		return flSolicitacaoEntrada4;
	}
	
	public void setFlSolicitacaoEntrada4(Integer flSolicitacaoEntrada4) {
		this.flSolicitacaoEntrada4 = flSolicitacaoEntrada4;
	}
	
	public Integer getFlSolicitacaoEntrada5() {
		return flSolicitacaoEntrada5;
	}
	
	public void setFlSolicitacaoEntrada5(Integer flSolicitacaoEntrada5) {
		this.flSolicitacaoEntrada5 = flSolicitacaoEntrada5;
	}
	
	public Integer getFlSolicitacaoSaida1() {
		return flSolicitacaoSaida1;
	}
	
	public void setFlSolicitacaoSaida1(Integer flSolicitacaoSaida1) {
		this.flSolicitacaoSaida1 = flSolicitacaoSaida1;
	}
	
	public Integer getFlSolicitacaoSaida2() {
		return flSolicitacaoSaida2;
	}
	
	public void setFlSolicitacaoSaida2(Integer flSolicitacaoSaida2) {
		this.flSolicitacaoSaida2 = flSolicitacaoSaida2;
	}
	
	public Integer getFlSolicitacaoSaida3() {
		return flSolicitacaoSaida3;
	}
	
	public void setFlSolicitacaoSaida3(Integer flSolicitacaoSaida3) {
		this.flSolicitacaoSaida3 = flSolicitacaoSaida3;
	}
	
	public Integer getFlSolicitacaoSaida4() {
		return flSolicitacaoSaida4;
	}
	
	public void setFlSolicitacaoSaida4(Integer flSolicitacaoSaida4) {
		this.flSolicitacaoSaida4 = flSolicitacaoSaida4;
	}
	
	public Integer getFlSolicitacaoSaida5() {
		return flSolicitacaoSaida5;
	}
	
	public void setFlSolicitacaoSaida5(Integer flSolicitacaoSaida5) {
		this.flSolicitacaoSaida5 = flSolicitacaoSaida5;
	}
	
	/**
	 * The search bounds travel on the entity only in memory. Being transient, they are null on
	 * each loaded instance.
	 */
	public Date getDtIni() {
		return dtIni;
	}
	
	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}
	
	public Date getDtFim() {
		return dtFim;
	}
	
	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}	
	
	/**
	 * REP serial. It is set by the four-argument constructor and by cloneApropriacao from its
	 * argument, and copied by clonePto and substituiTdsCmps.
	 */
	public void setNrSerialREP(String nrSerialREP) {
		this.nrSerialREP = nrSerialREP;
	}
	
	public String getNrSerialREP() {
		return nrSerialREP;
	}
	
	/**
	 * Defaults to N. substituiTdsCmps is the only copy method that carries it over, so both kinds
	 * of clone start at N.
	 */
	public void setFlHorarioFixado(Decisao flHorarioFixado) {
		this.flHorarioFixado = flHorarioFixado;
	}
	
	public Decisao getFlHorarioFixado() {
		return flHorarioFixado;
	}	
	
	/**
	 * Defaults to S. cloneApropriacao leaves the clone at S and sets the source to N.
	 * substituiTdsCmps copies this flag; clonePto does not.
	 */
	public void setFlCalcular(Decisao flCalcular) {
		this.flCalcular = flCalcular;
	} 
	
	public Decisao getFlCalcular() {
		return flCalcular;
	} 
	
	/**
	 * Transient minute total. Only the constructor taking nmPessoa first and a final long fills
	 * it, and no method here adds to it.
	 */
	public long getSomaMinutos() {
		return somaMinutos;
	}

	public void setSomaMinutos(long somaMinutos) {
		this.somaMinutos = somaMinutos;
	}

	public long getSomaMinutosMeiaFalta() {
		return somaMinutosMeiaFalta;
	}

	public void setSomaMinutosMeiaFalta(long somaMinutosMeiaFalta) {
		this.somaMinutosMeiaFalta = somaMinutosMeiaFalta;
	}

	/**
	 * Transient request type. substituiTdsCmps copies it first, ahead of every persisted field.
	 */
	public Integer getTpSolicitacao() {
		return tpSolicitacao;
	}

	public void setTpSolicitacao(Integer tpSolicitacao) {
		this.tpSolicitacao = tpSolicitacao;
	}

	/**
	 * In-memory list of overtime percentages. clonePto rebuilds it element by element; the other
	 * copy methods leave it alone.
	 */
	public List<PtoPercentHrExtra> getPtoPercentHrExtraList() {
		return ptoPercentHrExtraList;
	}

	public void setPtoPercentHrExtraList(
			List<PtoPercentHrExtra> ptoPercentHrExtraList) {
		this.ptoPercentHrExtraList = ptoPercentHrExtraList;
	}	
		
	public List<String> getOrdemPesquisa() {
		return ordemPesquisa;
	}

	public void setOrdemPesquisa(List<String> ordemPesquisa) {
		this.ordemPesquisa = ordemPesquisa;
	}

	/**
	 * Lazy collection, initialised to null for new instances. None of the copy methods touch it.
	 */
	public Collection<PtoHorarioMovel> getPtoHorariosMoveis() {
		return ptoHorariosMoveis;
	}

	public void setPtoHorariosMoveis(Collection<PtoHorarioMovel> ptoHorariosMoveis) {
		this.ptoHorariosMoveis = ptoHorariosMoveis;
	}

	/**
	 * No-argument constructor, as JPA requires. The field initialisers still apply, so
	 * flPontoAberto and flCalcular start at S, flHorarioFixado and flAssinaturaFuncionario at N,
	 * tpDiaTrabalho at 1 and tpOrdem at 0. Both clone methods start from this constructor.
	 */
	public PtoPontoPessoa(){
	
	}	
	
	/**
	 * Identity-only instance; every other field keeps its default. clonePto uses this form for the
	 * back-reference of each copied extra.
	 */
	public PtoPontoPessoa(long ident){		
		this.ident = ident;
	}
	
	/**
	 * Identity plus the bank-of-hours set. The set reference is stored as given, not copied.
	 */
	public PtoPontoPessoa(long ident, Set<PtoExtratoBancoHora> ptoExtratoBancoHoras){		
		this.ident = ident;
		this.ptoExtratoBancoHoras = ptoExtratoBancoHoras;
	}
	
	/**
	 * Starts a record for a schedule, person, day and REP serial. Totals and punches stay null,
	 * and the flag defaults apply.
	 */
	public PtoPontoPessoa(PtoHorario ptoHorario, GenPessoa genPessoa, Date dtPonto, String nrSerialREP){		
		this.ptoHorario = ptoHorario;
		this.genPessoa = genPessoa;
		this.dtPonto = dtPonto;
		this.nrSerialREP = nrSerialREP;
	}	
	
	/**
	 * Builds a new GenPessoa from the name, a zero and nulls. It attaches new department, job and
	 * company objects that carry only their descriptions, and stores the minute total. No ident is
	 * set, so getIdent stays 0.
	 */
	public PtoPontoPessoa(String nmPessoa, String dsDepartamento, String dsCargo, String dsRazaoSocial, long somaMinutos){
		this.genPessoa = new GenPessoa(nmPessoa, Long.valueOf(0L), null, null, null, null, null);
		this.genPessoa.setGenDepartamento(new GenDepartamento(null, null, dsDepartamento, null));
		this.genPessoa.setGenCargo(new GenCargo(dsCargo, null));
		this.genPessoa.setGenEmpresa(new GenEmpresa(null, dsRazaoSocial, null, null, null, null, null));
		this.somaMinutos = somaMinutos;
	}
	
	/**
	 * Same stub person, but here the long becomes the person's ident, not this record's, whose
	 * ident stays 0. The parameter order (dsRazaoSocial, then a Date) is what separates this
	 * overload from the early-departure one. Swapping these parameters would give both
	 * constructors the same signature.
	 */
	public PtoPontoPessoa(long ident, String nmPessoa, String dsDepartamento, String dsCargo, String dsRazaoSocial, Date nrHrAtraso){
		this.genPessoa = new GenPessoa(nmPessoa, Long.valueOf(0L), null, null, null, null, null);
		this.genPessoa.setGenDepartamento(new GenDepartamento(null, null, dsDepartamento, null));
		this.genPessoa.setGenCargo(new GenCargo(dsCargo, null));
		this.genPessoa.setGenEmpresa(new GenEmpresa(null, dsRazaoSocial, null, null, null, null, null));
		this.genPessoa.setIdent(ident);
		this.nrHrAtraso = nrHrAtraso;
	}
	
	/**
	 * Early-departure variant. As in the lateness variant, the long is the person's ident and this
	 * record's ident stays 0.
	 */
	public PtoPontoPessoa(long ident, String nmPessoa, String dsDepartamento, String dsCargo, Date nrHrSaidaAntecipada, String dsRazaoSocial){
		this.genPessoa = new GenPessoa(nmPessoa, Long.valueOf(0L), null, null, null, null, null);
		this.genPessoa.setGenDepartamento(new GenDepartamento(null, null, dsDepartamento, null));
		this.genPessoa.setGenCargo(new GenCargo(dsCargo, null));
		this.genPessoa.setGenEmpresa(new GenEmpresa(null, dsRazaoSocial, null, null, null, null, null));
		this.genPessoa.setIdent(ident);
		this.nrHrSaidaAntecipada = nrHrSaidaAntecipada;
	}
	
	/**
	 * Chains to the absence constructor, then also sets nrHrNormaisTS, which
	 * getNrHrFaltaParcialStr needs in order to detect a partial absence.
	 */
	public PtoPontoPessoa(long ident, String nmPessoa, String dsDepartamento, String dsCargo, String dsRazaoSocial, Date nrHrFaltaTS, Date nrHrFalta, Date nrHrNormaisTS){
		this(ident, nmPessoa, dsDepartamento, dsCargo, dsRazaoSocial, nrHrFaltaTS, nrHrFalta);
		this.nrHrNormaisTS = nrHrNormaisTS;
	}
	
	/**
	 * Sets both the TS and TIME absence fields as given. If the TS argument is null but the TIME
	 * one is not, the first getNrHrFaltaTS call promotes the TIME value.
	 */
	public PtoPontoPessoa(long ident, String nmPessoa, String dsDepartamento, String dsCargo, String dsRazaoSocial, Date nrHrFaltaTS, Date nrHrFalta){
		this.genPessoa = new GenPessoa(nmPessoa, Long.valueOf(0L), null, null, null, null, null);
		this.genPessoa.setGenDepartamento(new GenDepartamento(null, null, dsDepartamento, null));
		this.genPessoa.setGenCargo(new GenCargo(dsCargo, null));
		this.genPessoa.setGenEmpresa(new GenEmpresa(null, dsRazaoSocial, null, null, null, null, null));
		this.genPessoa.setIdent(ident);
		this.nrHrFaltaTS = nrHrFaltaTS;
		this.nrHrFalta = nrHrFalta;		
	}
	
	/**
	 * Interval-excess variant. The Date sits in fourth position so that this signature differs
	 * from the other two six-argument constructors.
	 */
	public PtoPontoPessoa(long ident, String nmPessoa, String dsDepartamento, Date nrHrExcessoIntervalo, String dsCargo, String dsRazaoSocial){
		this.genPessoa = new GenPessoa(nmPessoa, Long.valueOf(0L), null, null, null, null, null);
		this.genPessoa.setGenDepartamento(new GenDepartamento(null, null, dsDepartamento, null));
		this.genPessoa.setGenCargo(new GenCargo(dsCargo, null));
		this.genPessoa.setGenEmpresa(new GenEmpresa(null, dsRazaoSocial, null, null, null, null, null));
		this.genPessoa.setIdent(ident);
		this.nrHrExcessoIntervalo = nrHrExcessoIntervalo;
	}
	
	public PtoPontoPessoa(long ident, String dsSolicitacaoDia,
			String dsSolicitacaoEntrada1, String dsSolicitacaoEntrada2,
			String dsSolicitacaoEntrada3, String dsSolicitacaoEntrada4,
			String dsSolicitacaoEntrada5, String dsSolicitacaoSaida1,
			String dsSolicitacaoSaida2, String dsSolicitacaoSaida3,
			String dsSolicitacaoSaida4, String dsSolicitacaoSaida5,
			String dsJustificativaDia, 
			PtoJustificativa ptoJustificativaDia,
			PtoJustificativa ptoJustificativaEntrada1,
			PtoJustificativa ptoJustificativaEntrada2,
			PtoJustificativa ptoJustificativaEntrada3,
			PtoJustificativa ptoJustificativaEntrada4,
			PtoJustificativa ptoJustificativaEntrada5,
			PtoJustificativa ptoJustificativaSaida1,
			PtoJustificativa ptoJustificativaSaida2,
			PtoJustificativa ptoJustificativaSaida3,
			PtoJustificativa ptoJustificativaSaida4,
			PtoJustificativa ptoJustificativaSaida5,
			Decisao flPontoAberto, Decisao flAssinaturaFuncionario) {		
		
			// Only the listed fields are assigned here. genPessoa is created as a stub that
			// carries only the ident.
			this.genPessoa = new GenPessoa((String) null, Long.valueOf(0L), null, null, null, null, null);
			genPessoa.setIdent(ident);			
			this.dsSolicitacaoDia = dsSolicitacaoDia;
			this.dsSolicitacaoEntrada1 = dsSolicitacaoEntrada1;
			this.dsSolicitacaoEntrada2 = dsSolicitacaoEntrada2;
			this.dsSolicitacaoEntrada3 = dsSolicitacaoEntrada3;
			this.dsSolicitacaoEntrada4 = dsSolicitacaoEntrada4;
			this.dsSolicitacaoEntrada5 = dsSolicitacaoEntrada5;
			this.dsSolicitacaoSaida1 = dsSolicitacaoSaida1;
			this.dsSolicitacaoSaida2 = dsSolicitacaoSaida2;
			this.dsSolicitacaoSaida3 = dsSolicitacaoSaida3;
			this.dsSolicitacaoSaida4 = dsSolicitacaoSaida4;
			this.dsSolicitacaoSaida5 = dsSolicitacaoSaida5;
			this.ptoJustificativaDia = ptoJustificativaDia;
			this.ptoJustificativaEntrada1 = ptoJustificativaEntrada1;
			this.ptoJustificativaEntrada2 = ptoJustificativaEntrada2;
			this.ptoJustificativaEntrada3 = ptoJustificativaEntrada3;
			this.ptoJustificativaEntrada4 = ptoJustificativaEntrada4;
			this.ptoJustificativaEntrada5 = ptoJustificativaEntrada5;
			this.ptoJustificativaSaida1 = ptoJustificativaSaida1;
			this.ptoJustificativaSaida2 = ptoJustificativaSaida2;
			this.ptoJustificativaSaida3 = ptoJustificativaSaida3;
			this.ptoJustificativaSaida4 = ptoJustificativaSaida4;
			this.ptoJustificativaSaida5 = ptoJustificativaSaida5;
			// Assigned as given, so a null argument replaces the S default with null, and
			// getFlPontoAberto then returns null.
			this.flPontoAberto = flPontoAberto;	
			// The signature flag is likewise taken as given, overriding its default of N.
			this.flAssinaturaFuncionario= flAssinaturaFuncionario;	
	}
	
	/**
	 * ident must be non-null, since longValue() is called on it, while a null nrMatricula becomes
	 * 0. A minimal PtoHorario carries only tpCargaHorario. The absence, normal and excused hours
	 * go straight into their TS fields, so their TIME twins stay null and no promotion happens.
	 */
	public PtoPontoPessoa(String dsRazaoSocial, Long ident, String nmPessoa,
			Long nrMatricula, Date nrHrAtraso, Date nrHrSaidaAntecipada, TpCargaHorario tpCargaHorario, Date nrHrNormaisTS, Date nrHrFaltaTS, Date nrHrAbonadasTS, Date nrHrAbonoParcialTS) {
		this.genPessoa = new GenPessoa(ident.longValue(), Decisao.S, nmPessoa, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(nrMatricula == null ? 0L : nrMatricula.longValue()));
		this.genPessoa.setGenEmpresa(new GenEmpresa(null, dsRazaoSocial, null, null, null, null, null));
		this.ptoHorario = new PtoHorario(null,tpCargaHorario,null, null, null, null);
		this.nrHrAtraso = nrHrAtraso;
		this.nrHrSaidaAntecipada = nrHrSaidaAntecipada;
		this.nrHrNormaisTS = nrHrNormaisTS;
		this.nrHrFaltaTS = nrHrFaltaTS;
		this.nrHrAbonadasTS = nrHrAbonadasTS;
		this.nrHrAbonoParcialTS = nrHrAbonoParcialTS;
	}
	
	/**
	 * Like the four-argument constructor, but with tpOrdem instead of the REP serial; the int is
	 * boxed into the Integer field.
	 */
	public PtoPontoPessoa(PtoHorario ptoHorario, GenPessoa genPessoa, 
			Date dtPonto, int tpOrdem){
		this.ptoHorario = ptoHorario;
		this.genPessoa = genPessoa;
		this.dtPonto = dtPonto;	
		this.tpOrdem = tpOrdem;
	}
	
	/**
	 * Metodo usado para a apropriacao de horas: copia os dados para um novo ponto e limpa os calculos do ponto atual
	 */	
	public PtoPontoPessoa cloneApropriacao(Date dtPonto, String nrSerialREP){
		// Splits this record in two. The new record, for the given day and REP serial, inherits
		// the person, schedule, justifications and punches; this record keeps its punches but
		// loses most computed totals. The clone shares this record's Date, PtoHorario, GenPessoa
		// and PtoJustificativa objects, and nothing is copied deeply.
		PtoPontoPessoa clone = new PtoPontoPessoa();
		
		// Set before ptoPontoAnterior is cleared below, so the clone points at this record, not at
		// this record's former predecessor.
		clone.ptoPontoAnterior = this;
	
		clone.dtPonto = dtPonto;	
		
		clone.nrSerialREP = nrSerialREP;
		
		clone.ptoHorario = this.ptoHorario;
		clone.genPessoa = this.genPessoa;
		
		// Both the whole-day justification reference and its text are carried over. For the
		// per-punch justifications, only the references are.
		clone.ptoJustificativaDia = this.ptoJustificativaDia;
		clone.dsJustificativaDia = this.dsJustificativaDia;			
		
		clone.ptoJustificativaEntrada1 = this.ptoJustificativaEntrada1;
		clone.ptoJustificativaEntrada2 = this.ptoJustificativaEntrada2;
		clone.ptoJustificativaEntrada3 = this.ptoJustificativaEntrada3;
		clone.ptoJustificativaEntrada4 = this.ptoJustificativaEntrada4;
		clone.ptoJustificativaEntrada5 = this.ptoJustificativaEntrada5;
		clone.ptoJustificativaSaida1 = this.ptoJustificativaSaida1;
		clone.ptoJustificativaSaida2 = this.ptoJustificativaSaida2;
		clone.ptoJustificativaSaida3 = this.ptoJustificativaSaida3;
		clone.ptoJustificativaSaida4 = this.ptoJustificativaSaida4;
		clone.ptoJustificativaSaida5 = this.ptoJustificativaSaida5;
		
		clone.hrEntrada1 = this.hrEntrada1;
		clone.hrSaida1 = this.hrSaida1;
		clone.hrEntrada2 = this.hrEntrada2;
		clone.hrSaida2 = this.hrSaida2;
		clone.hrEntrada3 = this.hrEntrada3;
		clone.hrSaida3 = this.hrSaida3;
		clone.hrEntrada4 = this.hrEntrada4;
		clone.hrSaida4 = this.hrSaida4;
		clone.hrEntrada5 = this.hrEntrada5;
		clone.hrSaida5 = this.hrSaida5;
		
		clone.flPontoAberto = this.flPontoAberto;
		
		clone.tpDiaTrabalho = this.tpDiaTrabalho;
		
		// Horarios originais
		if (this.hrEntrada1Original != null){
			// For each original slot that is non-null here, the clone gets a fresh Date built from
			// one fixed millisecond constant instead of the source's value. Null slots stay null
			// on the clone, and this record's originals are left unchanged.
			clone.hrEntrada1Original = new Date(91342000);
		}
		if (this.hrSaida1Original != null){
			clone.hrSaida1Original = new Date(91342000);
		}
		if (this.hrEntrada2Original != null){
			clone.hrEntrada2Original = new Date(91342000);
		}
		if (this.hrSaida2Original != null){
			clone.hrSaida2Original = new Date(91342000);
		}
		if (this.hrEntrada3Original != null){
			clone.hrEntrada3Original = new Date(91342000);
		}
		if (this.hrSaida3Original != null){
			clone.hrSaida3Original = new Date(91342000);
		}
		if (this.hrEntrada4Original != null){
			clone.hrEntrada4Original = new Date(91342000);
		}
		if (this.hrSaida4Original != null){
			clone.hrSaida4Original = new Date(91342000);
		}
		if (this.hrEntrada5Original != null){
			clone.hrEntrada5Original = new Date(91342000);
		}
		if (this.hrSaida5Original != null){
			clone.hrSaida5Original = new Date(91342000);
		}
		
		this.flCalcular = Decisao.N;
	
		// Tratando variaveis que devem ser nulas
		this.ptoPontoAnterior = null;
		// Both the TS and the TIME form of each total are cleared. Clearing only the TS field
		// would let the next TS getter call promote the old TIME value back.
		this.nrHrTrabalhadaTS = null;
		this.nrHrTrabalhada = null;
		this.nrHrNormaisTS = null;
		this.nrHrNormais = null;
		this.nrHrExtrasTS = null;
		this.nrHrExtras = null;
		this.nrHrAbonadasTS = null;
		this.nrHrAbonadas = null;
		this.nrHrAtraso = null;
		this.nrHrFaltaTS = null;
		this.nrHrFalta = null;
		this.nrHrAdiantada = null;
		this.nrHrDsrTS = null;
		this.nrHrDsr = null;
		this.nrHrAdicionalNoturnoTS = null;
		this.nrHrAdicionalNoturno = null;
		this.nrHrDescontoDsrTS = null;
		this.nrHrDescontoDsr = null;
		this.nrHrExcessoIntervalo = null;
		this.nrHrSaidaAntecipada = null;		
		
		// Drops the extras collection reference from this instance; the clone's own extras
		// collection also stays null.
		this.ptoPontoPessoaExtras = null;
		
		// Returns the clone unsaved, with ident 0.
		return clone;
	}	
	
	/**
	 * Metodo que clona um ponto
	 */
	public PtoPontoPessoa clonePto(){
		// Builds a snapshot with the same ident. The schedule, person and company become fresh
		// objects carrying only an ident and a description or name, while justifications, punch
		// Dates and totals are shared references. getPtoHorario(), getGenPessoa() and its
		// getGenEmpresa() are read without null checks, so all three must be set or a
		// NullPointerException follows.
		PtoPontoPessoa clone = new PtoPontoPessoa();
		// The clone keeps the ident, so compareTo reports it as equal to this record.
		clone.ident = this.ident;
		clone.dtPonto = this.dtPonto;	
		clone.nrSerialREP = this.nrSerialREP;
		
		clone.ptoHorario = new PtoHorario(this.getPtoHorario().getIdent(), this.getPtoHorario().getDsHorario());
		clone.genPessoa = new GenPessoa(this.getGenPessoa().getIdent(), this.getGenPessoa().getNmPessoa());
		clone.genPessoa.setGenEmpresa(new GenEmpresa(this.getGenPessoa().getGenEmpresa().getIdent(), this.getGenPessoa().getGenEmpresa().getDsRazaoSocial()));
		
		clone.ptoJustificativaDia = this.ptoJustificativaDia;
		clone.dsJustificativaDia = this.dsJustificativaDia;			
		
		clone.ptoJustificativaEntrada1 = this.ptoJustificativaEntrada1;
		clone.ptoJustificativaEntrada2 = this.ptoJustificativaEntrada2;
		clone.ptoJustificativaEntrada3 = this.ptoJustificativaEntrada3;
		clone.ptoJustificativaEntrada4 = this.ptoJustificativaEntrada4;
		clone.ptoJustificativaEntrada5 = this.ptoJustificativaEntrada5;
		clone.ptoJustificativaSaida1 = this.ptoJustificativaSaida1;
		clone.ptoJustificativaSaida2 = this.ptoJustificativaSaida2;
		clone.ptoJustificativaSaida3 = this.ptoJustificativaSaida3;
		clone.ptoJustificativaSaida4 = this.ptoJustificativaSaida4;
		clone.ptoJustificativaSaida5 = this.ptoJustificativaSaida5;
		
		clone.hrEntrada1 = this.hrEntrada1;
		clone.hrSaida1 = this.hrSaida1;
		clone.hrEntrada2 = this.hrEntrada2;
		clone.hrSaida2 = this.hrSaida2;
		clone.hrEntrada3 = this.hrEntrada3;
		clone.hrSaida3 = this.hrSaida3;
		clone.hrEntrada4 = this.hrEntrada4;
		clone.hrSaida4 = this.hrSaida4;
		clone.hrEntrada5 = this.hrEntrada5;
		clone.hrSaida5 = this.hrSaida5;
		
		clone.flPontoAberto = this.flPontoAberto;
		
		clone.tpDiaTrabalho = this.tpDiaTrabalho;		
		
		// Horarios originais
		clone.hrEntrada1Original = this.hrEntrada1Original;
		clone.hrEntrada2Original = this.hrEntrada2Original;
		clone.hrEntrada3Original = this.hrEntrada3Original;
		clone.hrEntrada4Original = this.hrEntrada4Original;
		clone.hrEntrada5Original = this.hrEntrada5Original;
		clone.hrSaida1Original = this.hrSaida1Original;
		clone.hrSaida2Original = this.hrSaida2Original;
		clone.hrSaida3Original = this.hrSaida3Original;
		clone.hrSaida4Original = this.hrSaida4Original;
		clone.hrSaida5Original = this.hrSaida5Original;
		
		// Both the cached strings and the TS values are copied. Because the Str getters recompute
		// from the TS value, the cached strings only matter where the TS value is null.
		clone.nrHrTrabalhadaStr = this.nrHrTrabalhadaStr;
		clone.nrHrTrabalhadaTS = this.nrHrTrabalhadaTS;
		clone.nrHrNormaisStr = this.nrHrNormaisStr;
		clone.nrHrNormaisTS = this.nrHrNormaisTS;
		clone.nrHrExtrasStr = this.nrHrExtrasStr;
		clone.nrHrExtrasTS = this.nrHrExtrasTS;
		clone.nrHrExtrasNoturno = this.nrHrExtrasNoturno;
		clone.nrHrExtrasNoturno2 = this.nrHrExtrasNoturno2;
		clone.nrHrAtraso = this.nrHrAtraso;
		clone.nrHrFaltaStr = this.nrHrFaltaStr;
		clone.nrHrFaltaTS = this.nrHrFaltaTS;
		clone.nrHrExcessoIntervalo = this.nrHrExcessoIntervalo;
		clone.nrHrAbonadasStr = this.nrHrAbonadasStr;
		
		clone.nrHrDebitoBH = this.nrHrDebitoBH;
		clone.nrHrCreditoBH = this.nrHrCreditoBH;
		clone.nrHrSaldoDiaBH = this.nrHrSaldoDiaBH;
		
		clone.nrHrAbonadasStr = this.nrHrAbonadasStr;
		clone.nrHrAdiantada = this.nrHrAdiantada;
		clone.nrHrExcessoIntervalo = this.nrHrExcessoIntervalo;
		clone.nrHrDsrStr = this.nrHrDsrStr;
		clone.nrHrDescontoDsrStr = this.nrHrDescontoDsrStr;
		clone.nrHrExtrasStr = this.nrHrExtrasStr;
		clone.nrHrNormaisStr = this.nrHrNormaisStr;
		clone.nrHrAdicionalNoturnoTS = this.nrHrAdicionalNoturnoTS;
		clone.nrHrAdicionalNoturno2TS = this.nrHrAdicionalNoturno2TS;
		clone.nrHrAdicionalNoturno = this.nrHrAdicionalNoturno;
		clone.nrHrAdicionalNoturnoStr = this.nrHrAdicionalNoturnoStr;
		clone.nrHrAdicionalNoturno2Str = this.nrHrAdicionalNoturno2Str;
		clone.nrHrSaidaAntecipada = this.nrHrSaidaAntecipada;
		
		clone.tmpLabel = this.tmpLabel;
		
		clone.flPontoAberto = this.flPontoAberto;
		
		clone.flAssinaturaFuncionario = this.flAssinaturaFuncionario;
		
		clone.nrHrDsrStr = this.nrHrDsrStr;
		clone.nrHrDsr = this.nrHrDsr;
		clone.nrHrDsrTS = this.nrHrDsrTS;
		
		clone.nrHrDescontoDsrStr = this.nrHrDescontoDsrStr;
		clone.nrHrDescontoDsr = this.nrHrDescontoDsr;
		clone.nrHrDescontoDsrTS = this.nrHrDescontoDsrTS;
		
		clone.nrHrAbonadas = this.nrHrAbonadas;
		clone.nrHrAbonadasStr = this.nrHrAbonadasStr;
		clone.nrHrAbonadasTS = this.nrHrAbonadasTS;
		
		clone.nrHrAbonoParcialTS = this.nrHrAbonoParcialTS;
		clone.nrHrAbonoParcialTSStr = this.nrHrAbonoParcialTSStr;
		
		clone.fHrEntrada1 = this.fHrEntrada1;
		clone.fHrEntrada2 = this.fHrEntrada2;
		clone.fHrEntrada3 = this.fHrEntrada3;
		clone.fHrEntrada4 = this.fHrEntrada4;
		clone.fHrEntrada5 = this.fHrEntrada5;
		
		clone.fHrSaida1 = this.fHrSaida1;
		clone.fHrSaida2 = this.fHrSaida2;
		clone.fHrSaida3 = this.fHrSaida3;
		clone.fHrSaida4 = this.fHrSaida4;
		clone.fHrSaida5 = this.fHrSaida5;
		
		// Copia das horas extras
		if ( this.getPtoPontoPessoaExtras() != null && !this.getPtoPontoPessoaExtras().isEmpty() ) {
			// Each extra becomes a new PtoPontoPessoaExtra with its ident, calculated flag and
			// hour and minute totals copied. The list is a fresh ArrayList, so adding to or
			// removing from the clone's list leaves this record's collection intact.
			List<PtoPontoPessoaExtra> lst = new ArrayList<PtoPontoPessoaExtra>();
			PtoPontoPessoaExtra pNew;
			for ( PtoPontoPessoaExtra ptoPE : this.getPtoPontoPessoaExtras() ) {
				pNew = new PtoPontoPessoaExtra();
				
				pNew.setIdent(ptoPE.getIdent());
				pNew.setPtoPontoPessoa(new PtoPontoPessoa(ptoPE.getIdent()));				
				pNew.setCalculado(ptoPE.getCalculado());
				pNew.setNrHrExtraAprovada(ptoPE.getNrHrExtraAprovada());
				pNew.setNrHrExtraAprovadaTS(ptoPE.getNrHrExtraAprovadaTS());
				pNew.setNrHrExtraExecutada(ptoPE.getNrHrExtraExecutada());
				pNew.setNrHrExtraExecutadaTS(ptoPE.getNrHrExtraExecutadaTS());
				pNew.setSomaMinutos(ptoPE.getSomaMinutos());
				pNew.setSomaMinutosAprovada(ptoPE.getSomaMinutosAprovada());
				// The percentage is replaced by an ident-only object, and only when one is
				// present.
				if ( ptoPE.getPtoPercentHrExtra() != null ){
					pNew.setPtoPercentHrExtra(new PtoPercentHrExtra(ptoPE.getPtoPercentHrExtra().getIdent()));
				}
				lst.add(pNew);
			}
			clone.setPtoPontoPessoaExtras(lst);
		}
		
		// Copia dos percentuais de hora extras
		if ( this.getPtoPercentHrExtraList() != null && !this.getPtoPercentHrExtraList().isEmpty() ) {
			// Percentages are copied field by field, including the external code and both
			// timestamps, unlike the ident-only percentages placed on the copied extras.
			List<PtoPercentHrExtra> lst = new ArrayList<PtoPercentHrExtra>();
			PtoPercentHrExtra pNew;
			for ( PtoPercentHrExtra ptoPE : this.getPtoPercentHrExtraList() ) {
				pNew = new PtoPercentHrExtra();				
				pNew.setVlPercentualHrExtraD(ptoPE.getVlPercentualHrExtraD());
				pNew.setVlPercentualHrExtra(ptoPE.getVlPercentualHrExtra());
				pNew.setCdExterno(ptoPE.getCdExterno());
				pNew.setIdent(ptoPE.getIdent());
				pNew.setTimestampNoturno(ptoPE.getTimestampNoturno());
				pNew.setTimestamp(ptoPE.getTimestamp());
				lst.add(pNew);
			}
			clone.setPtoPercentHrExtraList(lst);
		}
		
		// Only ident, hrSaida1 and hrEntrada2 are carried into a new PtoMarcacaoPreAssinalada. A
		// null source leaves the clone's field null.
		if ( this.getPtoMarcacaoPreAssinalada() != null ){
			clone.ptoMarcacaoPreAssinalada = new PtoMarcacaoPreAssinalada();
			clone.ptoMarcacaoPreAssinalada.setIdent(this.getPtoMarcacaoPreAssinalada().getIdent());
			clone.ptoMarcacaoPreAssinalada.setHrSaida1(this.getPtoMarcacaoPreAssinalada().getHrSaida1());
			clone.ptoMarcacaoPreAssinalada.setHrEntrada2(this.getPtoMarcacaoPreAssinalada().getHrEntrada2());
		}		
		
		return clone;
	}	
	
	/**
	 * Substitui os campos deste ponto pelos campos do ponto informado
	 */
	public void substituiTdsCmps(PtoPontoPessoa ptoPontoPessoaSubst){
		// Overwrites this record's day, totals, punches, originals, justification texts, flags,
		// request fields and REP serial with those of the given record, which must be non-null.
		// Not touched: ident, genPessoa, ptoHorario, ptoPontoAnterior, the PtoJustificativa
		// references, the collections and the signature fields. The result therefore keeps its
		// database identity while taking the other record's content.
		this.tpSolicitacao = ptoPontoPessoaSubst.tpSolicitacao;
		
		this.dtPonto = ptoPontoPessoaSubst.dtPonto; 
		this.dsJustificativaDia = ptoPontoPessoaSubst.dsJustificativaDia; 
		// Totals are copied in their TS form only; this record's TIME twins keep their current
		// values.
		this.nrHrTrabalhadaTS = ptoPontoPessoaSubst.nrHrTrabalhadaTS;
		this.nrHrNormaisTS = ptoPontoPessoaSubst.nrHrNormaisTS;
		this.nrHrExtrasTS = ptoPontoPessoaSubst.nrHrExtrasTS;
		this.nrHrAbonadasTS = ptoPontoPessoaSubst.nrHrAbonadasTS;
		this.nrHrAtraso = ptoPontoPessoaSubst.nrHrAtraso;
		this.nrHrFaltaTS = ptoPontoPessoaSubst.nrHrFaltaTS;
		this.nrHrAdiantada = ptoPontoPessoaSubst.nrHrAdiantada;
		this.nrHrDsrTS = ptoPontoPessoaSubst.nrHrDsrTS;
		this.nrHrAdicionalNoturnoTS = ptoPontoPessoaSubst.nrHrAdicionalNoturnoTS;
		this.nrHrAdicionalNoturno2TS = ptoPontoPessoaSubst.nrHrAdicionalNoturno2TS;
		this.nrHrDescontoDsrTS = ptoPontoPessoaSubst.nrHrDescontoDsrTS;
		this.nrHrExcessoIntervalo = ptoPontoPessoaSubst.nrHrExcessoIntervalo;
		this.nrHrSaidaAntecipada = ptoPontoPessoaSubst.nrHrSaidaAntecipada;
		
		// Punch Dates are shared with the source, not copied, so later changes to one record's
		// Date objects show in both.
		this.hrEntrada1 = ptoPontoPessoaSubst.hrEntrada1;
		this.hrSaida1 = ptoPontoPessoaSubst.hrSaida1;
		this.hrEntrada2 = ptoPontoPessoaSubst.hrEntrada2;
		this.hrSaida2 = ptoPontoPessoaSubst.hrSaida2;
		this.hrEntrada3 = ptoPontoPessoaSubst.hrEntrada3;
		this.hrSaida3 = ptoPontoPessoaSubst.hrSaida3;
		this.hrEntrada4 = ptoPontoPessoaSubst.hrEntrada4;
		this.hrSaida4 = ptoPontoPessoaSubst.hrSaida4;
		this.hrEntrada5 = ptoPontoPessoaSubst.hrEntrada5;
		this.hrSaida5 = ptoPontoPessoaSubst.hrSaida5;
		
		this.hrEntrada1Original = ptoPontoPessoaSubst.hrEntrada1Original;
		this.hrSaida1Original = ptoPontoPessoaSubst.hrSaida1Original;
		this.hrEntrada2Original = ptoPontoPessoaSubst.hrEntrada2Original;
		this.hrSaida2Original = ptoPontoPessoaSubst.hrSaida2Original;
		this.hrEntrada3Original = ptoPontoPessoaSubst.hrEntrada3Original;
		this.hrSaida3Original = ptoPontoPessoaSubst.hrSaida3Original;
		this.hrEntrada4Original = ptoPontoPessoaSubst.hrEntrada4Original;
		this.hrSaida4Original = ptoPontoPessoaSubst.hrSaida4Original;
		this.hrEntrada5Original = ptoPontoPessoaSubst.hrEntrada5Original;
		this.hrSaida5Original = ptoPontoPessoaSubst.hrSaida5Original;
		
		// Justificativas
		// Justificativas de entrada
		this.dsJustificativaEntrada1 = ptoPontoPessoaSubst.dsJustificativaEntrada1;
		this.dsJustificativaEntrada2 = ptoPontoPessoaSubst.dsJustificativaEntrada2;
		this.dsJustificativaEntrada3 = ptoPontoPessoaSubst.dsJustificativaEntrada3;
		this.dsJustificativaEntrada4 = ptoPontoPessoaSubst.dsJustificativaEntrada4;
		this.dsJustificativaEntrada5 = ptoPontoPessoaSubst.dsJustificativaEntrada5;		

		// Justificativas de saida
		this.dsJustificativaSaida1 = ptoPontoPessoaSubst.dsJustificativaSaida1;
		this.dsJustificativaSaida2 = ptoPontoPessoaSubst.dsJustificativaSaida2;
		this.dsJustificativaSaida3 = ptoPontoPessoaSubst.dsJustificativaSaida3;
		this.dsJustificativaSaida4 = ptoPontoPessoaSubst.dsJustificativaSaida4;
		this.dsJustificativaSaida5 = ptoPontoPessoaSubst.dsJustificativaSaida5;
		
		// Flag que evidencia se o ponto esta aberto ou fechado
		this.flPontoAberto = ptoPontoPessoaSubst.flPontoAberto;
		
		// Flag que evidencia que o ponto exige um horario fixo (Horario Flexivel)
		this.flHorarioFixado = ptoPontoPessoaSubst.flHorarioFixado;		
		
		// Flag que evidencia se a pessoa trabalhou em algum horario de ciclo
		this.flCalcular = ptoPontoPessoaSubst.flCalcular;	
		
		// Indica si neste dia existe horario ou nao
		this.tpDiaTrabalho = ptoPontoPessoaSubst.tpDiaTrabalho;
		
		// Dados da solicitacao
		this.dsSolicitacaoDia = ptoPontoPessoaSubst.dsSolicitacaoDia;
		this.dsSolicitacaoEntrada1 = ptoPontoPessoaSubst.dsSolicitacaoEntrada1;
		this.dsSolicitacaoEntrada2 = ptoPontoPessoaSubst.dsSolicitacaoEntrada2;
		this.dsSolicitacaoEntrada3 = ptoPontoPessoaSubst.dsSolicitacaoEntrada3;	
		this.dsSolicitacaoEntrada4 = ptoPontoPessoaSubst.dsSolicitacaoEntrada4;
		this.dsSolicitacaoEntrada5 = ptoPontoPessoaSubst.dsSolicitacaoEntrada5;
		this.dsSolicitacaoSaida1 = ptoPontoPessoaSubst.dsSolicitacaoSaida1;
		this.dsSolicitacaoSaida2 = ptoPontoPessoaSubst.dsSolicitacaoSaida2;
		this.dsSolicitacaoSaida3 = ptoPontoPessoaSubst.dsSolicitacaoSaida3;
		this.dsSolicitacaoSaida4 = ptoPontoPessoaSubst.dsSolicitacaoSaida4;
		this.dsSolicitacaoSaida5 = ptoPontoPessoaSubst.dsSolicitacaoSaida5;
		
		this.flSolicitacaoDia = ptoPontoPessoaSubst.flSolicitacaoDia;
		this.flSolicitacaoEntrada1 = ptoPontoPessoaSubst.flSolicitacaoEntrada1;
		this.flSolicitacaoEntrada2 = ptoPontoPessoaSubst.flSolicitacaoEntrada2;
		this.flSolicitacaoEntrada3 = ptoPontoPessoaSubst.flSolicitacaoEntrada3;
		this.flSolicitacaoEntrada4 = ptoPontoPessoaSubst.flSolicitacaoEntrada4;
		this.flSolicitacaoEntrada5 = ptoPontoPessoaSubst.flSolicitacaoEntrada5;		
		this.flSolicitacaoSaida1 = ptoPontoPessoaSubst.flSolicitacaoSaida1;
		this.flSolicitacaoSaida2 = ptoPontoPessoaSubst.flSolicitacaoSaida2;
		this.flSolicitacaoSaida3 = ptoPontoPessoaSubst.flSolicitacaoSaida3;
		this.flSolicitacaoSaida4 = ptoPontoPessoaSubst.flSolicitacaoSaida4;
		this.flSolicitacaoSaida5 = ptoPontoPessoaSubst.flSolicitacaoSaida5;
		
		this.nrSerialREP = ptoPontoPessoaSubst.nrSerialREP;
	}
	
	/**
	 * Returns a copy of one punch with seconds set to zero, or null when that slot is empty.
	 * Example: pos 7 with hrSaida2 at 12:01:37 returns 12:01:00.
	 */
	public Date getHrNotSeconds(int pos){
		Date ret = null;
		switch(pos){
			case 1:
				if (this.hrEntrada1 != null){
					ret = new Date(this.hrEntrada1.getTime());
				}
			break;
			
			case 2:
				if (this.hrEntrada2 != null){
					ret = new Date(this.hrEntrada2.getTime());
				}
			break;	
			
			case 3:
				if (this.hrEntrada3 != null){
					ret = new Date(this.hrEntrada3.getTime());
				}
			break;	
			
			case 4:
				if (this.hrEntrada4 != null){
					ret = new Date(this.hrEntrada4.getTime());
				}
			break;	
			
			case 5:
				if (this.hrEntrada5 != null){
					ret = new Date(this.hrEntrada5.getTime());
				}
			break;	
			
			case 6:
				if (this.hrSaida1 != null){
					ret = new Date(this.hrSaida1.getTime());
				}
			break;
			
			case 7:
				if (this.hrSaida2 != null){
					ret = new Date(this.hrSaida2.getTime());
				}
			break;
			
			case 8:
				if (this.hrSaida3 != null){
					ret = new Date(this.hrSaida3.getTime());
				}
			break;
			
			case 9:
				if (this.hrSaida4 != null){
					ret = new Date(this.hrSaida4.getTime());
				}
			break;		
			
			// The default branch covers 10 and every other number outside 1 to 9, including 0 and
			// negatives, and selects hrSaida5.
			default:
				if (this.hrSaida5 != null){
					ret = new Date(this.hrSaida5.getTime());
				}
		}
		// setSeconds works on the copy, so the stored punch keeps its seconds. It uses the default
		// time zone and leaves milliseconds as they were.
		if ( ret != null ){
			ret.setSeconds(0);
		}
		return ret;
	}
	
	/**
	 * Returns the fixed text PtoPontoPessoa for every instance, so log lines show no field values.
	 */
	@Override
	public String toString(){
		return "PtoPontoPessoa";
	}
	
	/**
	 * Not Comparable.compareTo. It returns true when the other record is non-null and has the same
	 * ident, and false for null. Records not yet persisted both have ident 0 and therefore count
	 * as equal. equals and hashCode are not overridden, so collections still compare by identity.
	 */
	public boolean compareTo(PtoPontoPessoa entidade){
		if(entidade == null){
			return false;
		}else{
			return (this.ident == entidade.getIdent());
		}
	}

	/**
	 * The set is eagerly fetched with cascade ALL, so loading a record also loads its
	 * bank-of-hours entries. The set passed in is stored as it is.
	 */
	public void setPtoExtratoBancoHoras(Set<PtoExtratoBancoHora> ptoExtratoBancoHoras) {
		this.ptoExtratoBancoHoras = ptoExtratoBancoHoras;
	}

	public Set<PtoExtratoBancoHora> getPtoExtratoBancoHoras() {
		return ptoExtratoBancoHoras;
	}

	public String getDescLegenda() {
		return descLegenda;
	}

	public void setDescLegenda(String descLegenda) {
		this.descLegenda = descLegenda;
	}

	public void setJustificativaPtoPessoa(String justificativaPtoPessoa) {
		this.justificativaPtoPessoa = justificativaPtoPessoa;
	}

	public String getJustificativaPtoPessoa() {
		return justificativaPtoPessoa;
	}

	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	/**
	 * One-to-one link through ID_MARCACAO_PRE_ASSINALADA with no cascade, so the referenced row
	 * has to be saved separately before this record can refer to it.
	 */
	public void setPtoMarcacaoPreAssinalada(PtoMarcacaoPreAssinalada ptoMarcacaoPreAssinalada) {
		this.ptoMarcacaoPreAssinalada = ptoMarcacaoPreAssinalada;
	}

	public PtoMarcacaoPreAssinalada getPtoMarcacaoPreAssinalada() {
		return ptoMarcacaoPreAssinalada;
	}

	public void setNrHrAdicionalNoturno2(Date nrHrAdicionalNoturno2) {
		this.nrHrAdicionalNoturno2 = nrHrAdicionalNoturno2;
	}

	public Date getNrHrAdicionalNoturno2() {
		return nrHrAdicionalNoturno2;
	}

	/**
	 * Promotes the second night-additional TIME value into its TS field, in the same way as the
	 * other TS getters.
	 */
	public Date getNrHrAdicionalNoturno2TS() {
		if (nrHrAdicionalNoturno2TS == null && nrHrAdicionalNoturno2 != null){
			nrHrAdicionalNoturno2TS = new Date(nrHrAdicionalNoturno2.getTime());
			nrHrAdicionalNoturno2 = null;
		}
		return nrHrAdicionalNoturno2TS;
	}

	/**
	 * Unlike the other TS setters, this one does not clear nrHrAdicionalNoturno2. While the TS
	 * value is non-null the getter ignores the TIME value, but setting TS to null lets the next
	 * getter call promote it.
	 */
	public void setNrHrAdicionalNoturno2TS(Date nrHrAdicionalNoturno2TS) {
		this.nrHrAdicionalNoturno2TS = nrHrAdicionalNoturno2TS;
	}
	
	public void setNrHrAdicionalNoturno2Str(String nrHrAdicionalNoturno2Str) {
		this.nrHrAdicionalNoturno2Str = nrHrAdicionalNoturno2Str;
	}
	
	/**
	 * Example: a second night-additional value at local day 1, 00:52 becomes 0:52 and then 00:52.
	 * clonePto copies both this cache and the TS value.
	 */
	public String getNrHrAdicionalNoturno2Str() {
		if (getNrHrAdicionalNoturno2TS() != null){
			nrHrAdicionalNoturno2Str = nrHrAdicionalNoturno2TS.getHours() + (nrHrAdicionalNoturno2TS.getDate()-1)*24 + ":" + (nrHrAdicionalNoturno2TS.getMinutes() < 10 ? "0" : "") + nrHrAdicionalNoturno2TS.getMinutes();
		}		
		return (nrHrAdicionalNoturno2Str.length() == 4 ? "0" : "") + nrHrAdicionalNoturno2Str;
	}

	public List<Integer> getListaIndEnviarEmailSolicitacao() {
		return listaIndEnviarEmailSolicitacao;
	}

	public void setListaIndEnviarEmailSolicitacao(
			List<Integer> listaIndEnviarEmailSolicitacao) {
		this.listaIndEnviarEmailSolicitacao = listaIndEnviarEmailSolicitacao;
	}

	public void setSomaMinutosAprovados(long somaMinutosAprovados) {
		this.somaMinutosAprovados = somaMinutosAprovados;
	}

	public long getSomaMinutosAprovados() {
		return somaMinutosAprovados;
	}

	public void setLotePessoa(GenLote lotePessoa) {
		this.lotePessoa = lotePessoa;
	}

	public GenLote getLotePessoa() {
		return lotePessoa;
	}

	public Date getNrHrDebitoBH() {
		return nrHrDebitoBH;
	}

	public void setNrHrDebitoBH(Date nrHrDebitoBH) {
		this.nrHrDebitoBH = nrHrDebitoBH;
	}

	public Date getNrHrCreditoBH() {
		return nrHrCreditoBH;
	}

	public void setNrHrCreditoBH(Date nrHrCreditoBH) {
		this.nrHrCreditoBH = nrHrCreditoBH;
	}

	public Date getNrHrSaldoDiaBH() {
		return nrHrSaldoDiaBH;
	}

	public void setNrHrSaldoDiaBH(Date nrHrSaldoDiaBH) {
		this.nrHrSaldoDiaBH = nrHrSaldoDiaBH;
	}

	public String getTmpLabel() {
		return tmpLabel;
	}

	public void setTmpLabel(String tmpLabel) {
		this.tmpLabel = tmpLabel;
	}

	public String getfHrEntrada1() {
		return fHrEntrada1;
	}

	/**
	 * The setter parameters are named like the persisted punch fields, but they fill the transient
	 * display strings, not the Date columns.
	 */
	public void setfHrEntrada1(String hrEntrada1) {
		this.fHrEntrada1 = hrEntrada1;
	}

	public String getfHrSaida1() {
		return fHrSaida1;
	}

	public void setfHrSaida1(String hrSaida1) {
		this.fHrSaida1 = hrSaida1;
	}

	public String getfHrEntrada2() {
		return fHrEntrada2;
	}

	public void setfHrEntrada2(String hrEntrada2) {
		this.fHrEntrada2 = hrEntrada2;
	}

	public String getfHrSaida2() {
		return fHrSaida2;
	}

	public void setfHrSaida2(String hrSaida2) {
		this.fHrSaida2 = hrSaida2;
	}

	public String getfHrEntrada3() {
		return fHrEntrada3;
	}

	public void setfHrEntrada3(String hrEntrada3) {
		this.fHrEntrada3 = hrEntrada3;
	}

	public String getfHrSaida3() {
		return fHrSaida3;
	}

	public void setfHrSaida3(String hrSaida3) {
		this.fHrSaida3 = hrSaida3;
	}

	public String getfHrEntrada4() {
		return fHrEntrada4;
	}

	public void setfHrEntrada4(String hrEntrada4) {
		this.fHrEntrada4 = hrEntrada4;
	}

	public String getfHrSaida4() {
		return fHrSaida4;
	}

	public void setfHrSaida4(String hrSaida4) {
		this.fHrSaida4 = hrSaida4;
	}

	public String getfHrEntrada5() {
		return fHrEntrada5;
	}

	public void setfHrEntrada5(String hrEntrada5) {
		this.fHrEntrada5 = hrEntrada5;
	}

	public String getfHrSaida5() {
		return fHrSaida5;
	}

	public void setfHrSaida5(String hrSaida5) {
		this.fHrSaida5 = hrSaida5;
	}

	/**
	 * Defaults to N on new records. It is copied by clonePto and set by the request constructor,
	 * but not by substituiTdsCmps.
	 */
	public Decisao getFlAssinaturaFuncionario() {
		return flAssinaturaFuncionario;
	}

	public void setFlAssinaturaFuncionario(Decisao flAssinaturaFuncionario) {
		this.flAssinaturaFuncionario = flAssinaturaFuncionario;
	}

	public Date getDtAssinaturaFuncionario() {
		return dtAssinaturaFuncionario;
	}

	public void setDtAssinaturaFuncionario(Date dtAssinaturaFuncionario) {
		this.dtAssinaturaFuncionario = dtAssinaturaFuncionario;
	}	
	
	public void setNrHrExtrasNoturno(Date nrHrExtrasNoturno) {
		this.nrHrExtrasNoturno = nrHrExtrasNoturno;
	}

	public Date getNrHrExtrasNoturno() {
		return nrHrExtrasNoturno;
	}

	public void setDsFeriado(String dsFeriado) {
		this.dsFeriado = dsFeriado;
	}

	public String getDsFeriado() {
		return dsFeriado;
	} 
	
	public Decisao getFlFechamentoMensal() {		
		return flFechamentoMensal;
	}

	public void setFlFechamentoMensal(Decisao flFechamentoMensal) {
		this.flFechamentoMensal = flFechamentoMensal;
	}

	/**
	 * Sums daytime and night extras: starts from the daytime TS value and adds the night value's
	 * hour, minute and second fields through a GregorianCalendar. Example: daytime 01:30 plus
	 * night 00:45 gives 02:15. Returns null only when both are absent; that check runs after the
	 * arithmetic, so the calendar work happens either way.
	 */
	public Date getNrHrExtrasGeral(){
		GregorianCalendar gc = new GregorianCalendar(); 
		Date normais = new Date(1970,0,1,0,0,0);
		Date noturna = new Date(1970,0,1,0,0,0);
		if (this.getNrHrExtrasTS() != null){
			normais.setTime(getNrHrExtrasTS().getTime());
		}
		if ( this.getNrHrExtrasNoturno() != null ){
			noturna.setTime(getNrHrExtrasNoturno().getTime());
		}
		// Calendar.add carries overflow into the next field, so 00:50 plus a night value of 00:20
		// rolls over into the hour and gives 01:10.
		gc.setTime(normais);
		gc.add(Calendar.HOUR, noturna.getHours());
		gc.add(Calendar.MINUTE, noturna.getMinutes());
		gc.add(Calendar.SECOND, noturna.getSeconds());
		if ( this.getNrHrExtrasTS() == null && this.getNrHrExtrasNoturno() == null ){			
			return null;
		}
		return new Date(gc.getTimeInMillis());
	}
	
	/**
	 * Formats the combined extras like the other Str getters and returns the empty string when
	 * both parts are missing. getNrHrExtrasGeral is computed twice, once for the check and once
	 * for the copy.
	 */
	public String getNrHrExtrasGeralStr(){
		Date extra = null;
		if (this.getNrHrExtrasGeral() != null){			
			extra = new Date(this.getNrHrExtrasGeral().getTime());
		}
		String extraStr = "";
		if (extra != null){
			// Example: a combined value at local day 1, 02:15 yields 2:15, which is padded to
			// 02:15 on return.
			extraStr = extra.getHours() + (extra.getDate()-1)*24 + ":" + (extra.getMinutes() < 10 ? "0" : "") + extra.getMinutes();
		}
		return (extraStr.length() == 4 ? "0" : "") + extraStr;
	}

	public void setNrHrExtrasNoturno2(Date nrHrExtrasNoturno2) {
		this.nrHrExtrasNoturno2 = nrHrExtrasNoturno2;
	}

	public Date getNrHrExtrasNoturno2() {
		return nrHrExtrasNoturno2;
	}

	public String getDtIniFmt() {
		return dtIniFmt;
	}

	public String getDtFimFmt() {
		return dtFimFmt;
	}

	public void setDtIniFmt(String dtIniFmt) {
		this.dtIniFmt = dtIniFmt;
	}

	public void setDtFimFmt(String dtFimFmt) {
		this.dtFimFmt = dtFimFmt;
	}

	public Date getNrHrAbonoParcialTS() {
		return nrHrAbonoParcialTS;
	}

	public void setNrHrAbonoParcialTS(Date nrHrAbonoParcialTS) {
		this.nrHrAbonoParcialTS = nrHrAbonoParcialTS;
	}

	public String getNrHrAbonoParcialTSStr() {
		return nrHrAbonoParcialTSStr;
	}

	public void setNrHrAbonoParcialTSStr(String nrHrAbonoParcialTSStr) {
		this.nrHrAbonoParcialTSStr = nrHrAbonoParcialTSStr;
	}

	/**
	 * tpOrdem is an Integer field exposed as int. The setter boxes the value and the getter
	 * unboxes it, so a null read from the TP_ORDEM column makes getTpOrdem throw
	 * NullPointerException.
	 */
	public void setTpOrdem(int tpOrdem) {
		this.tpOrdem = tpOrdem;
	}

	public int getTpOrdem() {
		return tpOrdem;
	}

	public void setPtoPontoDesconsiderado(List<PtoPontoDesconsiderado> ptoPontoDesconsiderado) {
		this.ptoPontoDesconsiderado = ptoPontoDesconsiderado;
	}

	public List<PtoPontoDesconsiderado> getPtoPontoDesconsiderado() {
		return ptoPontoDesconsiderado;
	}

	/**
	 * These three bank-of-hours usage counters are transient longs starting at 0. Only their
	 * setters change them, and no copy method carries them over.
	 */
	public long getNrHorasBcoHorasUsoFrutoFalta() {
		return nrHorasBcoHorasUsoFrutoFalta;
	}

	public void setNrHorasBcoHorasUsoFrutoFalta(long nrHorasBcoHorasUsoFrutoFalta) {
		this.nrHorasBcoHorasUsoFrutoFalta = nrHorasBcoHorasUsoFrutoFalta;
	}

	public long getNrHorasBcoHorasUsoFrutoAtraso() {
		return nrHorasBcoHorasUsoFrutoAtraso;
	}

	public void setNrHorasBcoHorasUsoFrutoAtraso(long nrHorasBcoHorasUsoFrutoAtraso) {
		this.nrHorasBcoHorasUsoFrutoAtraso = nrHorasBcoHorasUsoFrutoAtraso;
	}

	public long getNrHorasBcoHorasUsoFrutoSAntec() {
		return nrHorasBcoHorasUsoFrutoSAntec;
	}

	public void setNrHorasBcoHorasUsoFrutoSAntec(long nrHorasBcoHorasUsoFrutoSAntec) {
		this.nrHorasBcoHorasUsoFrutoSAntec = nrHorasBcoHorasUsoFrutoSAntec;
	}

	/**
	 * Eagerly loaded with cascade ALL. None of the copy methods carry this set, so a clone has it
	 * null and substituiTdsCmps keeps the target's own set.
	 */
	public void setPtoDetalhesBatidas(Set<PtoDetalhesBatida> ptoDetalhesBatidas) {
		this.ptoDetalhesBatidas = ptoDetalhesBatidas;
	}

	public Set<PtoDetalhesBatida> getPtoDetalhesBatidas() {
		return ptoDetalhesBatidas;
	}	

	public boolean isPesquisaDiaria() {
		return pesquisaDiaria;
	}

	public void setPesquisaDiaria(boolean pesquisaDiaria) {
		this.pesquisaDiaria = pesquisaDiaria;
	}	

	/**
	 * In-memory link to the following record. Setting it does not set that record's
	 * ptoPontoAnterior.
	 */
	public PtoPontoPessoa getProximoPonto() {
		return proximoPonto;
	}

	public void setProximoPonto(PtoPontoPessoa proximoPonto) {
		this.proximoPonto = proximoPonto;
	}

	public void setNrHrNormaisAux(Date nrHrNormaisAux) {
		this.nrHrNormaisAux = nrHrNormaisAux;
	}

	public Date getNrHrNormaisAux() {
		return nrHrNormaisAux;
	}

	public GenDepartamento getDepartamento() {
		return departamento;
	}

	public void setDepartamento(GenDepartamento departamento) {
		this.departamento = departamento;
	}
}
