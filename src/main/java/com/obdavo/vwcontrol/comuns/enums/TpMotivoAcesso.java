/*
 * Access outcome reasons. Each constant records whether access is granted, a short and a long
 * reason text, and an optional release event. Three constructors let a constant leave out the long
 * text or the event. A left-out event stays null, so T13, T14, T17, T18, T20 and IND return null
 * from getTpEventoLiberacao.
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum TpMotivoAcesso {
	T0(true, "", "", TpEventoLiberacao.ACESSO_LIBERADO),
	T1(true, "Master", "Master", TpEventoLiberacao.PESSOA_MASTER),
	T2(false, "Passback", "Anti-passback", TpEventoLiberacao.ANTIPASSBACK),
	T3(false, "Inativo", "Pessoa inativa", TpEventoLiberacao.PESSOA_INATIVA),
	T4(false, "Visita expirada", "Data da visita expirada", TpEventoLiberacao.DATAVISITA_EXPIRADA),
	T5(false, "Funcion. demitido", "Funcionário demitido", TpEventoLiberacao.FUNCIONARIO_DEMITIDO),
	T6(false, "Afastamento", "Afastamento", TpEventoLiberacao.AFASTAMENTO),
	T7(false, "Nivel acesso", "Nível Acesso Pessoa", TpEventoLiberacao.NIVEL_ACESSO_PESSOA),
	/**
	 * T8 and T10 reuse the short text of T7 and T9 but grant access and report ACESSO_LIBERADO, so
	 * the liberado flag, not the text, tells allowed from denied.
	 */
	T8(true, "Nivel acesso", "Nivel Acesso Pessoa", TpEventoLiberacao.ACESSO_LIBERADO),
	T9(false, "Nivel acesso", "Nivel Acesso Turma", TpEventoLiberacao.NIVEL_ACESSO_TURMA),
	T10(true, "Nivel acesso", "Nivel Acesso Turma", TpEventoLiberacao.ACESSO_LIBERADO),
	T11(false, "Mensal. atrasada", "Mensalidade atrasada", TpEventoLiberacao.MENSALIDADE_ATRASADA),
	T12(false, "Inativo", "Veiculo inativo", TpEventoLiberacao.VEICULO_INATIVO),
	T13(true, "Offline"),
	T14(false, "Offline"),
	T15(true, "Acesso adicional", "Acesso Adicional", TpEventoLiberacao.ACESSO_LIBERADO),
	T16(false, "Acesso adicional", "Acesso Adicional", TpEventoLiberacao.ACESSO_ADICIONAL),
	T17(false, "Sem cadastro"),
	T18(false, "Entrada invalida"),
	T19(false, "Capacidade Maxima", "Capacidade máxima do local de trabalho atingida", TpEventoLiberacao.CAPACIDADELOCALTRABALHO),
	T20(false, "Visita não iniciada", "Data de início da visita"),
	T21(false, "Lista negra", "Lista negra de acesso", TpEventoLiberacao.LISTA_NEGRA),
	T22(true, "Ambos lados", "Liberado ambos sentidos", TpEventoLiberacao.ACESSO_LIBERADO),
	T23(false, "Cracha Provisorio", "Cracha Provisorio", TpEventoLiberacao.CRACHA_PROVISORIO),
	T24(false, "Validade Cracha", "Validade Cracha", TpEventoLiberacao.VALIDADE_CRACHA),
	T25(false, "Horário não Autorizado", "Horário não Autorizado", TpEventoLiberacao.HORARIO_PESSOA),
	IND(false, "Indefinido");

	private boolean liberado;
	private String motivoRdzd;
	private String motivo;
	private TpEventoLiberacao tpEventoLiberacao;

	private TpMotivoAcesso(boolean liberado, String motivoRdzd, String motivo, TpEventoLiberacao tpEventoLiberacao) {
		this.liberado = liberado;
		this.motivoRdzd = motivoRdzd;
		this.motivo = motivo;
		this.tpEventoLiberacao= tpEventoLiberacao;
	}

	private TpMotivoAcesso(boolean liberado, String motivoRdzd, String motivo) {
		this.liberado = liberado;
		this.motivoRdzd = motivoRdzd;
		this.motivo = motivo;
	}
	
	/**
	 * With only a short text, the long text is set to the same value, so T17.getMotivo() returns
	 * "Sem cadastro".
	 */
	private TpMotivoAcesso(boolean liberado, String motivoRdzd) {
		this.liberado = liberado;
		this.motivoRdzd = motivoRdzd;
		this.motivo = motivoRdzd;
	}

	public boolean isLiberado() {
		return liberado;
	}

	/**
	 * Falls back to the short text when the long text is null, which can only happen after
	 * setMotivo(null).
	 */
	public String getMotivo() {
		return (motivo!=null) ? motivo : motivoRdzd;
	}
	
	/**
	 * Enum constants are single shared instances, so this change is seen by every later getMotivo
	 * call on that constant anywhere in the program.
	 */
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getMotivoRdzd() {
		return motivoRdzd;
	}

	public TpEventoLiberacao getTpEventoLiberacao() {
		return tpEventoLiberacao;
	}

}
