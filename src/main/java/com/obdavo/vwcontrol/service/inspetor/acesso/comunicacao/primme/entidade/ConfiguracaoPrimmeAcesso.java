/*
 * Holds the settings of an access-control device and turns each accepted setting into a keyed text
 * parameter through the inherited addParam. Each typed setter checks its input against a whitelist
 * array or a numeric range. On success it stores the trimmed value in a field and records it under
 * a COM_PARAM_ key. On failure it returns false and leaves both untouched. Boolean flags are
 * recorded as "H" or "D", and two-part settings are joined with '}', such as "W}E" or "E}5". A
 * second set of String overloads splits that same text form and hands the parts to the typed
 * setters.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.BaseConfiguracao;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;

import java.util.Date;

/**
 * Fields start at the Java defaults (null, 0, false) and stay there until their setter accepts a
 * value, so getters can return null or 0 for settings that were never sent.
 */
public class ConfiguracaoPrimmeAcesso extends Configuration implements BaseConfiguracao {

	private static final long serialVersionUID = 1L;

	/* (COM=Configuração) Parâmetros validos */
	public static final String COM_PARAM_LOGIN 							= "LOGIN"; 					// Senha Login do produto
	public static final String COM_PARAM_TIPO_VALIDA 					= "TIPO_VALIDA"; 			// Tipo de Validacao F=OFFLINE, O=ONLINE, A=OnOff, S=Acesso prox
	public static final String COM_PARAM_ARMAZENA_REGISTRO 				= "ARMAZENA_REGISTRO";
	public static final String COM_PARAM_VALIDACAO_OFF 					= "VALIDACAO_OFF"; 			// H=Habilitado D=Desabilitado
	public static final String COM_PARAM_TIMEOUT_ON 					= "TIMEOUT_ON";
	public static final String COM_PARAM_ESPERA_OFF 					= "ESPERA_OFF";
	public static final String COM_PARAM_TEMPO_PASSBACK 				= "TEMPO_PASSBACK";
	public static final String COM_PARAM_DIRECAO_PASSBACK 				= "DIRECAO_PASSBACK";
	public static final String COM_PARAM_VERIF_VALIDADE 				= "VERIF_VALIDADE";
	public static final String COM_PARAM_ACESSO_USUARIO 				= "ACESSO_USUARIO";
	public static final String COM_PARAM_ATIVA_MASTER 					= "ATIVA_MASTER";
	public static final String COM_PARAM_VERIF_HORARIO 					= "VERIF_HORARIO";
	public static final String COM_PARAM_GRAVACAO_CICLICA				= "GRAVACAO_CICLICA";
	
//------------------------------------------------------------------------------------------------------------------ EXPANSAO 
	public static final String COM_PARAM_EXP							= "EXP_HABILITADO";
	public static final String COM_PARAM_EXP_TEMPO						= "EXP_TEMPO_LIBERACAO";
	public static final String COM_PARAM_TIPO_LIBERACAO					= "EXP_TIPO_LIBERACAO"; 

	
// Parâmetros leitores	
	public static final String COM_PARAM_LEITOR_1 						= "LEITOR_1";
	public static final String COM_PARAM_LEITOR_2 						= "LEITOR_2";
	public static final String COM_PARAM_LEITOR_3 						= "LEITOR_3";
	public static final String COM_PARAM_LEITOR_4 						= "LEITOR_4";
	public static final String COM_PARAM_TECLADO 						= "TECLADO";
	
// Entrada Digitais 	
	public static final String COM_PARAM_ENTRADA_DIGITAL1 				= "ENTRADA_DIGITAL1";
	public static final String COM_PARAM_ENTRADA_DIGITAL2 				= "ENTRADA_DIGITAL2";
	
// Rele 
	public static final String COM_PARAM_RELE1 							= "RELE1";
	public static final String COM_PARAM_RELE2 							= "RELE2";
	public static final String COM_PARAM_RELE3 							= "RELE3";
	
	public static final String COM_PARAM_TAMPER_EXTERNO					= "TAMPER_EXTERNO";
	
	public static final String COM_PARAM_VERSAO_PROTOCOLO               = "VERSAO_PROTOCOLO"; 
	public static final String COM_PARAM_VERSAO_PRODUTO               	= "VERSAO_PRODUTO"; 
	
	/* (COM=Configuração) Valores validos */
	public static final String COM_VALUE_NENHUM 			= "N";
	public static final String COM_VALUE_OFFLINE 			= "F";
	public static final String COM_VALUE_ONLINE 			= "O";
	public static final String COM_VALUE_ON_OFF 			= "A";
	public static final String COM_VALUE_ACESSO_PROX 		= "S";
	public static final String COM_VALUE_ARMAZENA_REG_TODOS  = "T";
	public static final String COM_VALUE_ARMAZENA_REG_NENHUM = "N";
	public static final String COM_VALUE_ARMAZENA_REG_NEGADO = "G";
	public static final String COM_VALUE_ARMAZENA_REG_LIBERADO = "L";
	public static final String COM_VALUE_BLOQUEIA_NAO_CAD 	= "B";
	public static final String COM_VALUE_LIVRE_NAO_CAD      = "V";
	public static final String COM_VALUE_LIVRE_TODOS 		= "L";
	public static final String COM_VALUE_LEITOR_BARRAS 		= "B";
	public static final String COM_VALUE_LEITOR_WIEGAND 	= "W";
	public static final String COM_VALUE_LEITOR_ABATRACK	= "A";
	public static final String COM_VALUE_DIRECAO_BLOQUEADO 	= "B";
	public static final String COM_VALUE_DIRECAO_AMBOS 		= "A";
	public static final String COM_VALUE_DIRECAO_ENTRADA 	= "E";
	public static final String COM_VALUE_DIRECAO_SAIDA 		= "S";
	public static final String COM_VALUE_DIRECAO_AUTO 		= "U";
	public static final String COM_VALUE_LEITOR_BIO 		= "M";
	public static final String COM_VALUE_LEITOR_MIFARE 		= "F";
	public static final String COM_VALUE_TECLADO_HABILITADO = "K";
	public static final String COM_VALUE_BOTAO 				= "B";
	public static final String COM_VALUE_PORTA 				= "P";
	public static final String COM_VALUE_ALARME 			= "A";
	
	public static final String COM_VALUE_RELE_ENTRADA 		= "E";
	public static final String COM_VALUE_RELE_SAIDA 		= "S";
	public static final String COM_VALUE_RELE_AMBOS 		= "A";
	public static final String COM_VALUE_RELE_LISTA 		= "L";
	public static final String COM_VALUE_RELE_ACIONAMENTO   = "T";
	
	public static final String COM_VALUE_TAMPER_EXT_ALERTA 		    = "A";
	public static final String COM_VALUE_TAMPER_EXT_BLOQUEIO 		= "B";
	public static final String COM_VALUE_TAMPER_EXT_ALERTA_BLOQ 	= "S";
	
	public static final String COM_VALUE_CATRACA_BLOQ          = "B";
	public static final String COM_VALUE_CATRACA_LIB_ENTRADA   = "E";
	public static final String COM_VALUE_CATRACA_LIB_SAIDA     = "S";
	public static final String COM_VALUE_CATRACA_LIB_AMBOS     = "A";
	
	/**
	 * Inclusive bounds for setTimeoutOnline, so both 500 and 10000 are accepted while 499 and
	 * 10001 are refused.
	 */
	private static final int MIN_TIMEOUT_ONLINE = 500;
	private static final int MAX_TIMEOUT_ONLINE = 10000;
	
	/* Valores válidos */
	private static final String[] COM_VALIDOS_TIPO_VALIDA = {COM_VALUE_OFFLINE, COM_VALUE_ONLINE, COM_VALUE_ON_OFF, COM_VALUE_ACESSO_PROX};
	/**
	 * These arrays are only read by valueValido(String, String[]), which compares the trimmed
	 * input with exact, case-sensitive equality, so their order does not matter.
	 */
	private static final String[] COM_VALIDOS_ARMAZENA_REG = {COM_VALUE_ARMAZENA_REG_TODOS, COM_VALUE_ARMAZENA_REG_NENHUM, COM_VALUE_ARMAZENA_REG_NEGADO, COM_VALUE_ARMAZENA_REG_LIBERADO};
	private static final String[] COM_VALIDOS_ACESSO_USUARIO = {COM_VALUE_BLOQUEIA_NAO_CAD, COM_VALUE_LIVRE_NAO_CAD, COM_VALUE_LIVRE_TODOS};
		
	/**
	 * Readers 1 and 2 share this type list, while reader 3 uses the BIO list and reader 4 the
	 * MIFARE list; all four share the direction list on the next line.
	 */
	private static final String[] COM_VALIDOS_TIPO_LEITORA    = {COM_VALUE_LEITOR_ABATRACK, COM_VALUE_LEITOR_BARRAS, COM_VALUE_NENHUM, COM_VALUE_LEITOR_WIEGAND}; 
	private static final String[] COM_VALIDOS_DIRECAO_LEITORA    = {COM_VALUE_DIRECAO_AMBOS, COM_VALUE_DIRECAO_BLOQUEADO,COM_VALUE_DIRECAO_ENTRADA, COM_VALUE_DIRECAO_SAIDA, COM_VALUE_DIRECAO_AUTO};
	/**
	 * The literal "D" is accepted here and in the lists below alongside the named codes.
	 */
	private static final String[] COM_VALIDOS_TIPO_LEITOR_BIO = {COM_VALUE_NENHUM, "D", COM_VALUE_LEITOR_BIO};
	private static final String[] COM_VALIDOS_TIPO_LEITOR_MIFARE = {COM_VALUE_NENHUM, "D", COM_VALUE_LEITOR_MIFARE};
	private static final String[] COM_VALIDOS_TIPO_TECLADO       = {COM_VALUE_NENHUM, "D", COM_VALUE_TECLADO_HABILITADO};
	private static final String[] COM_VALIDOS_TIPO_ENTRADA_DIGITAL = {"D", COM_VALUE_BOTAO, COM_VALUE_PORTA, COM_VALUE_ALARME};
	private static final String[] COM_VALIDOS_TAMPER_EXTERNO     = {"D", COM_VALUE_TAMPER_EXT_ALERTA, COM_VALUE_TAMPER_EXT_BLOQUEIO, COM_VALUE_TAMPER_EXT_ALERTA_BLOQ}; 
	private static final String[] COM_VALIDOS_TIPO_RELE          = {"D", COM_VALUE_RELE_ENTRADA, COM_VALUE_RELE_SAIDA, COM_VALUE_RELE_AMBOS, COM_VALUE_RELE_LISTA, COM_VALUE_RELE_ACIONAMENTO};
	/**
	 * setEntradaDigital1 and setEntradaDigital2 check each character of their relay string against
	 * this list, one character at a time.
	 */
	private static final String[] COM_VALIDOS_NUMERO_RELE        = {"1", "2", "3"};
	//expansao
	private static final String[]  COM_VALIDOS_TIPO_LIBERACAO	 = {COM_VALUE_CATRACA_BLOQ , COM_VALUE_CATRACA_LIB_ENTRADA, COM_VALUE_CATRACA_LIB_SAIDA ,  COM_VALUE_CATRACA_LIB_AMBOS}; 
			
	/* Parâmetros de acesso Online/Offline/On-Off */
	private String login;
	private String tipoValida;
	private String armazenaRegistro;
	private String acessoUsuario;
	/**
	 * Holds 0 until setTimeoutOnline accepts a value, even though 0 itself lies outside the
	 * accepted range.
	 */
	private int timeoutOnline;	
	private int tempoPassback;
	/**
	 * setEsperaOffline accepts only 2 through 600, so any non-zero value here lies in that range.
	 */
	private long esperaOffline; // Valor variando de 2 a 600s
	private boolean direcaoPassback; // H=Habilitado D=Desabilitado
	private boolean verificaValidade;
	private boolean validacaoOffline;
	private boolean ativaMaster;
	private boolean verificaHorario;
	private boolean gravacaoCiclica;
	
	//relogio
	protected Date dtRelogio;
	protected Date hrRelogio;
	
	//controlador de verao
	protected Date dtVeraoInic;
	protected Date dtVeraoFim;

	
	/* Leitores */
	private String leitor1Tipo;
	/**
	 * Each reader and keypad field holds one trimmed letter, written only after both the type and
	 * the direction have passed validation.
	 */
	private String leitor1Direcao;
	private String leitor2Tipo;
	private String leitor2Direcao;
	private String leitor3Tipo;
	private String leitor3Direcao;
	private String leitor4Tipo;
	private String leitor4Direcao;
	private String tecladoTipo;
	private String tecladoDirecao;
	private String entradaDigital1Tipo;
	private String entradaDigital1Reles;
	private String entradaDigital2Tipo;
	private String entradaDigital2Reles;
	private String rele1Tipo;
	/**
	 * Relay times are kept between 0 and 255 inclusive by setRele1, setRele2 and setRele3.
	 */
	private int rele1Tempo; 
	private String rele2Tipo;
	private int rele2Tempo;
	private String rele3Tipo;
	private int rele3Tempo;
	private String tamperExterno;
	
	private boolean expansao;
	private int tempoLiberacao;
	private String expTipoLiberacao;
	
	/**
	 * The version strings are stored exactly as given, with no check and no parameter recorded.
	 */
	private String versaoProtocolo;
	private String versaoProduto;

	@Override
	public String getLogin() {
		return login;
	}
	
	@Override
	public boolean setLogin(String login) {
		
		// Length is measured on the trimmed text, but the cut is taken from the original argument,
		// so leading spaces count toward the 20 kept characters; a 25-letter login with no spaces
		// keeps its first 20 letters, while " abc " becomes "abc".
		if (login.trim().length() > 20) {
			this.login = login.substring(0, 20);
		} else {
			this.login = login.trim();
		}
		
		// This records the trimmed or cut field value, so the stored field and the recorded
		// parameter match. A null login throws NullPointerException
		// before anything is stored.
		addParam(COM_PARAM_LOGIN, this.login);
		
		// Any non-null login is accepted, so this setter never returns false.
		return true;
	}
	
	@Override
	public int getQtdDigitosValidos() {
		// Returns the inherited getNumber value unchanged.
		return getNumber();
	}
	
	public String getTipoValida() {
		return tipoValida;
	}
	
	public boolean setTipoValida(String tipoValida) {
		
		// A null argument fails here and returns false before trim is reached; " O " passes and is
		// stored as "O".
		if (!valueValido(tipoValida, COM_VALIDOS_TIPO_VALIDA))
			return false;
		
		this.tipoValida = tipoValida.trim();
		
		addParam(COM_PARAM_TIPO_VALIDA, tipoValida.trim());
		
		return true;
	}

	public String getArmazenaRegistro() {
		return armazenaRegistro;
	}
	
	public boolean setArmazenaRegistro(String value) {
		if (! valueValido(value, COM_VALIDOS_ARMAZENA_REG))
			return false;
		
		this.armazenaRegistro = value.trim();
		
		addParam(COM_PARAM_ARMAZENA_REGISTRO, value.trim());
		
		return true;
	}
	
	public boolean isValidacaoOffline() {
		return validacaoOffline;
	}
	
	public void setValidacaoOffline(boolean validacaoOffline) {
		this.validacaoOffline = validacaoOffline;
		// The flag setters share one mapping: true is recorded as "H" and false as "D", and the
		// field is updated in both cases.
		if (validacaoOffline) {
			addParam(COM_PARAM_VALIDACAO_OFF, "H");
		} else {
			addParam(COM_PARAM_VALIDACAO_OFF, "D");
		}
	}

	public int getTimeoutOnline() {
		return timeoutOnline;
	}
	
	public boolean setTimeoutOnline(int timeoutOnline) {
		// A rejected value returns false and keeps the previous timeout and parameter.
		if (! valueValido(timeoutOnline, MIN_TIMEOUT_ONLINE, MAX_TIMEOUT_ONLINE))
			return false;
		
		this.timeoutOnline = timeoutOnline;
		
		addParam(COM_PARAM_TIMEOUT_ON, String.valueOf(timeoutOnline));
		
		return true;
	}
	
	public long getEsperaOffline() {
		return esperaOffline;
	}
	
	// Valor variando de 2 a 600s
	public boolean setEsperaOffline(long esperaOffline) {
		// The strict comparisons give an inclusive 2..600 range, so 1 and 601 are refused and 2
		// and 600 are accepted.
		if(esperaOffline > 1 && esperaOffline < 601) {
			this.esperaOffline = esperaOffline;
			addParam(COM_PARAM_ESPERA_OFF, String.valueOf(esperaOffline));
			return true;
		}
		return false;
	}
	
	public int getTempoPassback() {
		return tempoPassback;
	}
	
	public boolean setTempoPassback(int tempoPassback) {
		// Accepts 0 through 99999 inclusive; for example -1 or 100000 return false and leave the
		// field unchanged.
		if (tempoPassback > -1 && tempoPassback < 100000) {
			this.tempoPassback = tempoPassback;
			addParam(COM_PARAM_TEMPO_PASSBACK, String.valueOf(tempoPassback));	
		} else 
			return false;
		
		return true;
	}
	
	public boolean isDirecaoPassback() {
		return direcaoPassback;
	}
	
	public void setDirecaoPassback(boolean direcaoPassback) {
		this.direcaoPassback = direcaoPassback;
		
		if (direcaoPassback) {
			addParam(COM_PARAM_DIRECAO_PASSBACK, "H");
		} else {
			addParam(COM_PARAM_DIRECAO_PASSBACK, "D");
		}
	}
	
	public boolean isVerificaValidade() {
		return verificaValidade;
	}
	
	public void setVerificaValidade(boolean verificaValidade) {
		this.verificaValidade = verificaValidade;
		if (verificaValidade) {
			addParam(COM_PARAM_VERIF_VALIDADE, "H");
		} else {
			addParam(COM_PARAM_VERIF_VALIDADE, "D");
		}
	}
	// Modo de acesso dos usuarios
	public String getAcessoUsuario() {
		return acessoUsuario;
	}
	
	public boolean setAcessoUsuario(String acessoUsuario) {
		if (! valueValido(acessoUsuario, COM_VALIDOS_ACESSO_USUARIO))
			return false;
		
		this.acessoUsuario = acessoUsuario.trim();
		addParam(COM_PARAM_ACESSO_USUARIO, acessoUsuario);
		
		return true;
	}
	
	public boolean isAtivaMaster() {
		return ativaMaster;
	}
	
	public void setAtivaMaster(boolean ativaMaster) {
		this.ativaMaster = ativaMaster;
		
		if (ativaMaster) {
			addParam(COM_PARAM_ATIVA_MASTER, "H");
		} else {
			addParam(COM_PARAM_ATIVA_MASTER, "D");
		}
	}
	
	public boolean isVerificaHorario() {
		return verificaHorario;
	}
	
	public void setVerificaHorario(boolean verificaHorario) {
		this.verificaHorario = verificaHorario;
		
		if (verificaHorario) {
			addParam(COM_PARAM_VERIF_HORARIO, "H");
		} else {
			addParam(COM_PARAM_VERIF_HORARIO, "D");
		}
	}
	
	public boolean isGravacaoCiclica() {
		return gravacaoCiclica;
	}
	
	public void setGravacaoCiclica(boolean gravacaoCiclica) {
		this.gravacaoCiclica = gravacaoCiclica;
		
		if (gravacaoCiclica) {
			addParam(COM_PARAM_GRAVACAO_CICLICA, "H");
		} else {
			addParam(COM_PARAM_GRAVACAO_CICLICA, "D");
		}
	}
	
	/**
	 * Inclusive range test shared by the timeout, relay time and release time setters.
	 */
	private boolean valueValido(int value, int min, int max){
		
		if (value < min || value > max)
			return false;
		
		return true;
	}
	
	/**
	 * Returns false for null instead of throwing, so the String setters built on it reject null
	 * without an exception.
	 */
	private boolean valueValido(String value, String[] validos) {
		
		if (value == null)
			return false;
		
		// Trimming lets " F " match "F", but case is not folded, so "f" is refused; an input that
		// trims to empty never matches, because every listed code is one letter.
		value = value.trim();
		
		for (int i=0; i<validos.length; i++) {
			if (value.equals(validos[i]))
				return true;
		}
		
		return false;
	}
	
	public Date getDtRelogio() {
		return dtRelogio;
	}

	public void setDtRelogio(Date dtRelogio){
		this.dtRelogio = dtRelogio;
	}
	
	public Date getHrRelogio() {
		return hrRelogio;
	}

	public void setHrRelogio(Date hrRelogio){
		this.hrRelogio = hrRelogio;
	}
	
	public Date getDtVeraoInic() {
		return dtVeraoInic;
	}

	public void setDtVeraoInic(Date dtVeraoInic){
		this.dtVeraoInic = dtVeraoInic;
	}
	
	public Date getDtVeraoFim() {
		return dtVeraoFim;
	}

	public void setDtVeraoFim(Date dtVeraoFim){
		this.dtVeraoFim = dtVeraoFim;
	}
	
	public void setVersaoProtocolo(String versaoProtocolo) {
		this.versaoProtocolo = versaoProtocolo;
	}
	
	public String getVersaoProtocolo() {
		return versaoProtocolo;
	}
	
	public void setVersaoProduto(String versaoProduto) {
		this.versaoProduto = versaoProduto;
	}
	
	public String getVersaoProduto() {
		return versaoProduto;
	}
	
	/* LEITORES */
	
	public boolean setLeitor1(String tipo, String direcao) {
		
		// Both parts are validated before either field is written, so a bad direction leaves the
		// old type as well; tipo "W" with direcao "E" records "W}E" under LEITOR_1.
		if (valueValido(tipo, COM_VALIDOS_TIPO_LEITORA) && valueValido(direcao, COM_VALIDOS_DIRECAO_LEITORA)) {
			this.leitor1Tipo = tipo.trim();
			this.leitor1Direcao = direcao.trim();
			String leitor = this.leitor1Tipo + '}' + this.leitor1Direcao;
			addParam(COM_PARAM_LEITOR_1, leitor);
			return true;
		}
		
		return false;
	}
	
	public boolean setLeitor2(String tipo, String direcao) {
		
		if (valueValido(tipo, COM_VALIDOS_TIPO_LEITORA) && valueValido(direcao, COM_VALIDOS_DIRECAO_LEITORA)) {
			this.leitor2Tipo = tipo.trim();
			this.leitor2Direcao = direcao.trim();
			String leitor = this.leitor2Tipo + '}' + this.leitor2Direcao;
			addParam(COM_PARAM_LEITOR_2, leitor);
			return true;
		}
		
		return false;
	}  
	
	public boolean setLeitor3(String tipo, String direcao) {
		
		// Reader 3 takes its type from the BIO list, so the letters accepted for readers 1 and 2
		// other than "N" are refused here.
		if (valueValido(tipo, COM_VALIDOS_TIPO_LEITOR_BIO) && valueValido(direcao, COM_VALIDOS_DIRECAO_LEITORA)) {
			this.leitor3Tipo = tipo.trim();
			this.leitor3Direcao = direcao.trim();
			String leitor = this.leitor3Tipo + '}' + this.leitor3Direcao;
			addParam(COM_PARAM_LEITOR_3, leitor);
			return true;
		}
		
		return false;
	}  
	
	public boolean setLeitor4(String tipo, String direcao) {
		
		// Reader 4 takes its type from the MIFARE list.
		if (valueValido(tipo, COM_VALIDOS_TIPO_LEITOR_MIFARE) && valueValido(direcao, COM_VALIDOS_DIRECAO_LEITORA)) {
			this.leitor4Tipo = tipo.trim();
			this.leitor4Direcao = direcao.trim();
			String leitor = this.leitor4Tipo + '}' + this.leitor4Direcao;
			addParam(COM_PARAM_LEITOR_4, leitor);
			return true;
		}
		
		return false;
	}  
	
	
	public boolean setTeclado(String tipo, String direcao) {
		
		// The keypad uses its own type list but the same direction list and the same '}' format as
		// the readers.
		if (valueValido(tipo, COM_VALIDOS_TIPO_TECLADO) && valueValido(direcao, COM_VALIDOS_DIRECAO_LEITORA)) {
			this.tecladoTipo = tipo.trim();
			this.tecladoDirecao = direcao.trim();
			String leitor = this.tecladoTipo + '}' + this.tecladoDirecao;
			addParam(COM_PARAM_TECLADO, leitor);
			return true;
		}
		
		return false;
	}  
	
	public void setAutoOn(String valor) {
		// isEnabled maps only an exact "H" to true, so "D", "h" or any other text turns the
		// setting off, and null throws NullPointerException.
		setAutoOn(isEnabled(valor));
	}

	public void setGravacaoCiclica(String valor) {
		setGravacaoCiclica(isEnabled(valor));
	}
	
	public void setVerificaHorario(String valor) {
		setVerificaHorario(isEnabled(valor));
	}
	
	public void setAtivaMaster(String valor) {
		setAtivaMaster(isEnabled(valor));
	}
	
	public void setValidacaoOffline(String valor) {
		setValidacaoOffline(isEnabled(valor));
	}
	
	public void setDirecaoPassback(String valor) {
		setDirecaoPassback(isEnabled(valor));
	}
	
	public void setVerificaValidade(String valor) {
		setVerificaValidade(isEnabled(valor));
	}
	
	
	public boolean setLeitor1(String valor) {
		// Expects the three-character "type}direction" form; the middle character is not checked,
		// so "W}E" and "WXE" both become setLeitor1("W", "E").
		if (valor.length() != 3) 
			return false;
		
		return setLeitor1(String.valueOf(valor.charAt(0)),
						String.valueOf(valor.charAt(2)));
	}
	
	public boolean setLeitor2(String valor) {
		if (valor.length() != 3) 
			return false;
		
		return setLeitor2(String.valueOf(valor.charAt(0)),
						String.valueOf(valor.charAt(2)));
	}
	
	public boolean setLeitor3(String valor) {
		if (valor.length() != 3) 
			return false;
		
		return setLeitor3(String.valueOf(valor.charAt(0)),
						String.valueOf(valor.charAt(2)));
	}
	
	public boolean setLeitor4(String valor) {
		if (valor.length() != 3) 
			return false;
		
		return setLeitor4(String.valueOf(valor.charAt(0)),
						String.valueOf(valor.charAt(2)));
	}
	
	public boolean setTeclado(String valor) {
		// Unlike the reader overloads there is no length check: text shorter than three characters
		// throws StringIndexOutOfBoundsException, and characters after the third are ignored.
		return setTeclado(String.valueOf(valor.charAt(0)),
						String.valueOf(valor.charAt(2)));
	}
	
	public void setTempoPassback(String valor) {
		// Delegates to setTempoPassback(int); a value out of range is ignored without notice.
		// A non-numeric value throws NumberFormatException.
		setTempoPassback(Integer.parseInt(valor));
	}
	
	public boolean setEsperaOffline(String valor) {
		// Long.valueOf throws NumberFormatException for non-numeric text; the result is unboxed
		// and range-checked by the long overload.
		return setEsperaOffline(Long.valueOf(valor));
	}
	
	public boolean setTimeoutOnline(String valor) {
		// Non-numeric text throws NumberFormatException before the 500..10000 range check runs.
		return setTimeoutOnline(Integer.valueOf(valor));
	}
	
	public boolean setTcpPort(String valor) {
		// Parses the text and returns the result of the inherited int overload; non-numeric input
		// throws NumberFormatException.
		return setTcpPort(Integer.valueOf(valor));
	}
	
	public boolean setVolumeLevel(String valor) {
		return setVolumeLevel(Integer.valueOf(valor));
	}
	
	// T=TCP/IP, S=Serial, Q=QuickSocket, W=WebService, G=GPRS
	public void setComType(String valor) {
		// Maps the letters to codes 0 through 4 in the order T, S, Q, W, G; any other letter makes
		// no call at all, and null throws NullPointerException.
		if (valor.equals("T"))
			setComType(0);
		else if (valor.equals("S"))
			setComType(1);
		else if (valor.equals("Q"))
			setComType(2);
		else if (valor.equals("W"))
			setComType(3);
		else if (valor.equals("G"))
			setComType(4);
	}
	
	public void setKeyboardBeepOn(String valor) {
		setKeyboardBeepOn(isEnabled(valor));
	}
	
	// Parâmetros Entradas Digitais
	public boolean setEntradaDigital1(String tipo, String reles) {
		// A null relay string is treated as empty, so type "B" with no relays records "B}".
		if ((tipo != null) && valueValido(tipo, COM_VALIDOS_TIPO_ENTRADA_DIGITAL)) {
			if (reles == null) {
				reles = "";
			}
			
			// Every character must be "1", "2" or "3", and repeats pass; "13" is accepted, while
			// "14" or a space returns false before any field is written.
			for (int i=0; i<reles.length(); i++) {
				String r = String.valueOf(reles.charAt(i));
				if (! valueValido(r, COM_VALIDOS_NUMERO_RELE))
					return false;
			}
			
			this.entradaDigital1Tipo = tipo.trim();
			this.entradaDigital1Reles = reles.trim();
			
			// For type "P" with relays "13" the recorded value is "P}13".
			String entrada = this.entradaDigital1Tipo + '}' + this.entradaDigital1Reles;
			
			addParam(COM_PARAM_ENTRADA_DIGITAL1, entrada);
			return true;
		}
		
		return false;
	}

	public boolean setEntradaDigital2(String tipo, String reles) {
		if ((tipo != null) && valueValido(tipo, COM_VALIDOS_TIPO_ENTRADA_DIGITAL)) {
			if (reles == null) {
				reles = "";
			}
			
			for (int i=0; i<reles.length(); i++) {
				String r = String.valueOf(reles.charAt(i));
				if (! valueValido(r, COM_VALIDOS_NUMERO_RELE))
					return false;
			}
			
			this.entradaDigital2Tipo = tipo.trim();
			this.entradaDigital2Reles = reles.trim();
			
			String entrada = this.entradaDigital2Tipo + '}' + this.entradaDigital2Reles;
			
			addParam(COM_PARAM_ENTRADA_DIGITAL2, entrada);
			return true;
		}
		return false;
	}
	
	// Parâmetros Relés
	public boolean setRele1(String tipo, int tempo) {
		if ((tipo != null) && valueValido(tipo, COM_VALIDOS_TIPO_RELE)) {
			// The type is checked first and the time second, and a failure in either returns
			// false; "E" with 5 records "E}5", while "E" with 256 is refused.
			if (! valueValido(tempo, 0, 255))
				return false;
			
			this.rele1Tipo  = tipo.trim();
			this.rele1Tempo = tempo;
			
			String rele = this.rele1Tipo + '}' + this.rele1Tempo;
			addParam(COM_PARAM_RELE1, rele);
			return true;
		}
		
		return false;
	}

	public boolean setRele2(String tipo, int tempo) {
		if ((tipo != null) && (valueValido(tipo, COM_VALIDOS_TIPO_RELE))) {
			if (! valueValido(tempo, 0, 255))
				return false;
			
			this.rele2Tipo  = tipo.trim();
			this.rele2Tempo = tempo;
			
			String rele = this.rele2Tipo + '}' + this.rele2Tempo;
			addParam(COM_PARAM_RELE2, rele);
			return true;
		}
		return false;
	}

	public boolean setRele3(String tipo, int tempo) {
		if ((tipo != null) && valueValido(tipo, COM_VALIDOS_TIPO_RELE)) {
			if (! valueValido(tempo, 0, 255))
				return false;
			
			this.rele3Tipo  = tipo.trim();
			this.rele3Tempo = tempo;
			
			String rele = this.rele3Tipo + '}' + this.rele3Tempo;
			addParam(COM_PARAM_RELE3, rele);
			return true;
		}
		return false;
	}
	
	/**
	 * The stored field is recorded, so the parameter matches getTamperExterno.
	 */
	public boolean setTamperExterno(String tamper) {
		if (! valueValido(tamper, COM_VALIDOS_TAMPER_EXTERNO))
			return false;
		
		this.tamperExterno = tamper.trim();
		addParam(COM_PARAM_TAMPER_EXTERNO, tamperExterno);
		return true;
	}
	
	// Parâmetros Relés no formato "tipo}tempo"
	public boolean setRele3(String valor){
		// Reads the type from character 0 and parses the time from index 2 onward, so "A}10"
		// becomes ("A", 10); a two-character value makes parseInt("") throw NumberFormatException,
		// and a shorter one makes substring or charAt throw.
		return setRele3(String.valueOf(valor.charAt(0)), Integer.parseInt(valor.substring(2, valor.length())));
	}
	
	public boolean setRele2(String valor){
		return setRele2(String.valueOf(valor.charAt(0)), Integer.parseInt(valor.substring(2, valor.length())));
	}
	
	public boolean setRele1(String valor){
		return setRele1(String.valueOf(valor.charAt(0)), Integer.parseInt(valor.substring(2, valor.length())));
	}
	
	// Parâmetros Entradas Digitais no formato "tipo}reles"
	public boolean setEntradaDigital2(String valor) {
		// Text of two characters or fewer gives an empty relay list, so "B}" becomes ("B", "");
		// "P}12" becomes ("P", "12"), and empty text throws at charAt(0).
		String reles = (valor.length()>2)? valor.substring(2, valor.length()) : "";
		return setEntradaDigital2(String.valueOf(valor.charAt(0)), reles);
	}

	public boolean setEntradaDigital1(String valor) {
		String reles = (valor.length()>2)? valor.substring(2, valor.length()) : "";
		return setEntradaDigital1(String.valueOf(valor.charAt(0)), reles);
	}
	
	public void setMode1n(String valor) {
		setMode1n(isEnabled(valor));
	}
	
	public void setDspFastModeLevel(String valor) {
		// Each of these overloads parses with Integer.parseInt, which throws NumberFormatException
		// on non-numeric text, and passes the number to the inherited int overload.
		setDspFastModeLevel(Integer.parseInt(valor));
	}
	
	public void setDspImageQltyLevel(String valor) {
		setDspImageQltyLevel(Integer.parseInt(valor));
	}
	
	public void setDspSecurityLevel(String valor) {
		setDspSecurityLevel(Integer.parseInt(valor));
	}
	
	public void setDspSensLevel(String valor) {
		setDspSensLevel(Integer.parseInt(valor));
	}
	
	public void setMinBioQlty(String valor) {
		setMinBioQlty(Integer.parseInt(valor));
	}
	
	// I=Interno, E=Externo
	public boolean setContrastType(String valor){
		// "I" passes 0 and "E" passes 1 to the inherited overload; any other letter returns false
		// without calling it.
		if (valor.equals("I")) 
			return setContrastType(0);
		else if (valor.equals("E")) 
			return setContrastType(1);

		return false;
	}
	
	private boolean isEnabled(String valor) {
		// Comparison is exact and case-sensitive; calling equals on valor means null throws
		// NullPointerException.
		return (valor.equals("H"));
	}

	public String getLeitor1Tipo() {
		return leitor1Tipo;
	}

	public String getLeitor1Direcao() {
		return leitor1Direcao;
	}

	public String getLeitor2Tipo() {
		return leitor2Tipo;
	}
	
	public String getLeitor2Direcao() {
		return leitor2Direcao;
	}
	
	public String getLeitor3Tipo() {
		return leitor3Tipo;
	}

	public String getLeitor3Direcao() {
		return leitor3Direcao;
	}

	public String getLeitor4Tipo() {
		return leitor4Tipo;
	}
	
	public String getLeitor4Direcao() {
		return leitor4Direcao;
	}
	
	public String getTecladoTipo() {
		return tecladoTipo;
	}
	
	public String getTecladoDirecao() {
		return tecladoDirecao;
	}
	
	public String getRele1Tipo() {
		return rele1Tipo;
	}

	public int getRele1Tempo() {
		return rele1Tempo;
	}
	
	public String getRele2Tipo() {
		return rele2Tipo;
	}

	public int getRele2Tempo() {
		return rele2Tempo;
	}
	
	public String getRele3Tipo() {
		return rele3Tipo;
	}

	public int getRele3Tempo() {
		return rele3Tempo;
	}
	
	public String getTamperExterno() {
		return tamperExterno;
	}
	
	public String getEntradaDigital1Tipo() {
		return entradaDigital1Tipo;
	}
	
	public String getEntradaDigital1Reles() {
		return entradaDigital1Reles;
	}
	
	public String getEntradaDigital2Tipo() {
		return entradaDigital2Tipo;
	}
	
	public String getEntradaDigital2Reles() {
		return entradaDigital2Reles;
	}
	
		
	public boolean isExpansao() {
		return expansao;
	}
	
	public void setExpansao(boolean activate) {
		expansao = activate;
		// Uses the same "H"/"D" mapping as the other flags, recorded under EXP_HABILITADO.
		if (activate) {
			addParam(COM_PARAM_EXP, "H");
		} else {
			addParam(COM_PARAM_EXP, "D");
		}
	}
	
	public int getTempoLiberacao() {
		return tempoLiberacao;
	}
	
	public boolean setTempoLiberacao(int tempo) {
		// Accepts 3 through 30 inclusive; 2 or 31 return false and keep the previous value.
		if (! valueValido(tempo, 3, 30))
			return false;
		
		this.tempoLiberacao = tempo;
		
		addParam(COM_PARAM_EXP_TEMPO, String.valueOf(tempoLiberacao));
		
		return true;
	}
	
	public void setExpansao(String valor) {
		// Only "H" or "D" change the setting; any other text leaves the field and its parameter as
		// they were.
		if (valor.equals("H")) setExpansao(true);
		if (valor.equals("D")) setExpansao(false);
	}
	
	public void setTempoLiberacao(String valor){
		// The boolean result is dropped, so an out-of-range time is ignored without notice, and
		// non-numeric text throws NumberFormatException.
		setTempoLiberacao(Integer.parseInt(valor));
	}
	
	public boolean setExpTipoLiberacao(String valor) {
		// Accepts one of the four codes in COM_VALIDOS_TIPO_LIBERACAO; null or any other value
		// returns false.
		if (! valueValido(valor, COM_VALIDOS_TIPO_LIBERACAO))
			return false;
		
		this.expTipoLiberacao = valor.trim();
		
		addParam(COM_PARAM_TIPO_LIBERACAO, valor);
		
		return true;
	}
	
	public String getExpTipoLiberacao () {
		return expTipoLiberacao;
	}
}
