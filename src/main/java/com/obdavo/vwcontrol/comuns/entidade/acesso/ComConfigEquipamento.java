/*
 * Holds the configuration values for one piece of equipment as a plain, mutable, Serializable
 * bean. Each value has a private field and a public get/set or is/set pair, and there is no other
 * logic. Values go in through setters and come out through getters. No method reads or changes any
 * field but its own, so nothing checks ranges, fills defaults or keeps related fields in step.
 * Until a value is set, int and long fields read 0, booleans read false, and String and Date
 * fields read null.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import java.io.Serializable;
import java.util.Date;

public class ComConfigEquipamento implements Serializable {
	
	/**
	 * Atributos que não serão persistidos neste bean, apenas para facilitar transferêcia de dados para o equipamento
	 * 
	 */

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Numeric settings held as int with no range checks: a setter stores any value, including a
	 * negative one, and a field that was never set reads 0.
	 */
	private int timeoutOnline;
	private int tempoPassback;
	private int tcpPort;
	private int volumeLevel;
	private int comType;
	/**
	 * The only long field in the class, so its accessors take and return long while the
	 * neighbouring numeric settings are int; values beyond int range are kept whole here.
	 */
	private long esperaOffline;
	/**
	 * On/off settings; a bean that was never set reports every one of them as false, so a reader
	 * cannot tell "off" apart from "never set".
	 */
	private boolean keyBoardBeep;
	private boolean validacaoOffline;	
	private boolean direcaoPassback;
	private boolean verificaValidade;
	private boolean ativaMaster;
	private boolean verificaHorario;
	private boolean gravacaoCiclica;
	
	
	
	/**
	 * Stored as free text rather than as a boolean or number, so any String, including null or
	 * empty, is accepted.
	 */
	private String armazenaRegistro;
	
	
			
	/**
	 * These address fields hold raw text; no parsing or format check happens here, so each value
	 * is passed on exactly as it was set.
	 */
	private String ip;	
	private String subnetMask;	
	private String dnsIp;	
	private String gatewayIp;	
	private String displayMsg;
	private String nrFab;
	private String login;
	private String menuPassword;
	private String macAddress;
	private String tipoValida;
	private String acessoUsuario;
	/**
	 * The Date values here and their Fmt String counterparts further down are independent: setting
	 * a Date does not produce its text form or the other way round, so a caller that needs both
	 * must set both.
	 */
	private Date dtRelogio;
	private Date hrRelogio;
	/**
	 * A String field separate from hrRelogioFmt below; each has its own accessor pair, and neither
	 * is written through the other.
	 */
	private String hrRelogiofms;
	private Date dtVeraoInic;
	private Date dtVeraoFim;
	
	
	/**
	 * Each reader slot, four numbered ones plus the keyboard one, is described by a type String
	 * and a direction String; the slots are separate fields, so adding another slot means a new
	 * field pair and accessor pairs rather than an index.
	 */
	private String leitor1Tipo;
	private String leitor1Direcao;
	private String leitor2Tipo;
	private String leitor2Direcao;
	private String leitor3Tipo;
	private String leitor3Direcao;
	private String leitor4Tipo;
	private String leitor4Direcao;
	private String leitorTecladoTipo;
	private String leitorTecladoDirecao;
	/**
	 * Each of the two digital inputs pairs a type with a String naming its relays; that String is
	 * stored as given and not parsed here.
	 */
	private String entradaDigital1Tipo;
	private String entradaDigital1Reles;
	private String entradaDigital2Tipo;
	private String entradaDigital2Reles;
	/**
	 * Each of the three relays pairs a String type with an int time; the time reads 0 when it was
	 * never set.
	 */
	private String rele1Tipo;
	private int rele1Tempo;
	private String rele2Tipo;
	private int rele2Tempo;
	private String rele3Tipo;
	private int rele3Tempo;	
	private String tamperExterno;
	/**
	 * Integer tuning values stored as given; no minimum or maximum is enforced here, so any range
	 * check must happen before the setter is called or on the receiving side.
	 */
	private int nrDspSensibilidade;
	private int nrDspSeguranca;
	private int nrDspQualidade;
	private int nrDspModoRapido;
	private int nrQualidadeMin;
	/**
	 * The fl-prefixed flags are plain booleans read through is-accessors such as isFlAutoOn, which
	 * follows the JavaBeans naming for boolean properties.
	 */
	private boolean flAutoOn;
	private boolean flVerificacao1N;
	private int luminosidade;
	private boolean flExpansao;
	private int nrTempoLiberacao;
	
	/**
	 * Text forms that sit beside the dtRelogio, hrRelogio, dtVeraoInic and dtVeraoFim values; they
	 * are filled independently of those Date fields.
	 */
	private String dtRelogioFmt;
	private String hrRelogioFmt;
	private String dtVeraoInicFmt;
	private String dtVeraoFimFmt;
	
	
	
	public int getTimeoutOnline() {
		return timeoutOnline;
	}
	public void setTimeoutOnline(int timeoutOnline) {
		this.timeoutOnline = timeoutOnline;
	}
	public long getEsperaOffline() {
		return esperaOffline;
	}
	public void setEsperaOffline(long esperaOffline) {
		this.esperaOffline = esperaOffline;
	}
	public int getTempoPassback() {
		return tempoPassback;
	}
	public void setTempoPassback(int tempoPassback) {
		this.tempoPassback = tempoPassback;
	}
	public int getTcpPort() {
		return tcpPort;
	}
	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}
	public int getVolumeLevel() {
		return volumeLevel;
	}
	public void setVolumeLevel(int volumeLevel) {
		this.volumeLevel = volumeLevel;
	}
	/**
	 * Boolean properties use the is prefix, so bean tools map this method to a property named
	 * keyBoardBeep.
	 */
	public boolean isKeyBoardBeep() {
		return keyBoardBeep;
	}
	public void setKeyBoardBeep(boolean keyBoardBeep) {
		this.keyBoardBeep = keyBoardBeep;
	}
	public boolean isValidacaoOffline() {
		return validacaoOffline;
	}
	public void setValidacaoOffline(boolean validacaoOffline) {
		this.validacaoOffline = validacaoOffline;
	}
	
	
	public boolean isDirecaoPassback() {
		return direcaoPassback;
	}
	public void setDirecaoPassback(boolean direcaoPassback) {
		this.direcaoPassback = direcaoPassback;
	}
	
		
	public boolean isVerificaValidade() {
		return verificaValidade;
	}
	public void setVerificaValidade(boolean verificaValidade) {
		this.verificaValidade = verificaValidade;
	}
	
	
	public boolean isAtivaMaster() {
		return ativaMaster;
	}
	public void setAtivaMaster(boolean ativaMaster) {
		this.ativaMaster = ativaMaster;
	}
	
	
	public boolean isVerificaHorario() {
		return verificaHorario;
	}
	public void setVerificaHorario(boolean verificaHorario) {
		this.verificaHorario = verificaHorario;
	}
	
	
	public boolean isGravacaoCiclica() {
		return gravacaoCiclica;
	}
	public void setGravacaoCiclica(boolean gravacaoCiclica) {
		this.gravacaoCiclica = gravacaoCiclica;
	}
	
	
	public String getArmazenaRegistro() {
		return armazenaRegistro;
	}
	public void setArmazenaRegistro(String armazenaRegistro) {
		this.armazenaRegistro = armazenaRegistro;
	}
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getSubnetMask() {
		return subnetMask;
	}
	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}
	public String getDnsIp() {
		return dnsIp;
	}
	public void setDnsIp(String dnsIp) {
		this.dnsIp = dnsIp;
	}
	public String getGatewayIp() {
		return gatewayIp;
	}
	public void setGatewayIp(String gatewayIp) {
		this.gatewayIp = gatewayIp;
	}
	public String getDisplayMsg() {
		return displayMsg;
	}
	public void setDisplayMsg(String displayMsg) {
		this.displayMsg = displayMsg;
	}
	public String getNrFab() {
		return nrFab;
	}
	public void setNrFab(String nrFab) {
		this.nrFab = nrFab;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getMenuPassword() {
		return menuPassword;
	}
	public void setMenuPassword(String menuPassword) {
		this.menuPassword = menuPassword;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public int getComType() {
		return comType;
	}
	public void setComType(int comType) {
		this.comType = comType;
	}
	public String getTipoValida() {
		return tipoValida;
	}
	public void setTipoValida(String tipoValida) {
		this.tipoValida = tipoValida;
	}
	public String getAcessoUsuario() {
		return acessoUsuario;
	}
	public void setAcessoUsuario(String acessoUsuario) {
		this.acessoUsuario = acessoUsuario;
	}
	/**
	 * Returns the stored Date reference itself, so changing the returned object changes the value
	 * held by this bean; the Date setters likewise keep the caller's own instance.
	 */
	public Date getDtRelogio() {
		return dtRelogio;
	}
	public void setDtRelogio(Date dtRelogio) {
		this.dtRelogio = dtRelogio;
	}
	public Date getHrRelogio() {
		return hrRelogio;
	}
	public void setHrRelogio(Date hrRelogio) {
		this.hrRelogio = hrRelogio;
	}
	public Date getDtVeraoInic() {
		return dtVeraoInic;
	}
	public void setDtVeraoInic(Date dtVeraoInic) {
		this.dtVeraoInic = dtVeraoInic;
	}
	public Date getDtVeraoFim() {
		return dtVeraoFim;
	}
	public void setDtVeraoFim(Date dtVeraoFim) {
		this.dtVeraoFim = dtVeraoFim;
	}
	public String getHrRelogiofms() {
		return hrRelogiofms;
	}
	public void setHrRelogiofms(String hrRelogiofms) {
		this.hrRelogiofms = hrRelogiofms;
	}
	public String getLeitor1Tipo() {
		return leitor1Tipo;
	}
	public void setLeitor1Tipo(String leitor1Tipo) {
		this.leitor1Tipo = leitor1Tipo;
	}
	public String getLeitor1Direcao() {
		return leitor1Direcao;
	}
	public void setLeitor1Direcao(String leitor1Direcao) {
		this.leitor1Direcao = leitor1Direcao;
	}
	public String getLeitor2Tipo() {
		return leitor2Tipo;
	}
	public void setLeitor2Tipo(String leitor2Tipo) {
		this.leitor2Tipo = leitor2Tipo;
	}
	public String getLeitor2Direcao() {
		return leitor2Direcao;
	}
	public void setLeitor2Direcao(String leitor2Direcao) {
		this.leitor2Direcao = leitor2Direcao;
	}
	public String getLeitor3Tipo() {
		return leitor3Tipo;
	}
	public void setLeitor3Tipo(String leitor3Tipo) {
		this.leitor3Tipo = leitor3Tipo;
	}
	public String getLeitor3Direcao() {
		return leitor3Direcao;
	}
	public void setLeitor3Direcao(String leitor3Direcao) {
		this.leitor3Direcao = leitor3Direcao;
	}
	public String getLeitor4Tipo() {
		return leitor4Tipo;
	}
	public void setLeitor4Tipo(String leitor4Tipo) {
		this.leitor4Tipo = leitor4Tipo;
	}
	public String getLeitor4Direcao() {
		return leitor4Direcao;
	}
	public void setLeitor4Direcao(String leitor4Direcao) {
		this.leitor4Direcao = leitor4Direcao;
	}
	public String getLeitorTecladoTipo() {
		return leitorTecladoTipo;
	}
	public void setLeitorTecladoTipo(String leitorTecladoTipo) {
		this.leitorTecladoTipo = leitorTecladoTipo;
	}
	public String getLeitorTecladoDirecao() {
		return leitorTecladoDirecao;
	}
	public void setLeitorTecladoDirecao(String leitorTecladoDirecao) {
		this.leitorTecladoDirecao = leitorTecladoDirecao;
	}
	public String getEntradaDigital1Tipo() {
		return entradaDigital1Tipo;
	}
	public void setEntradaDigital1Tipo(String entradaDigital1Tipo) {
		this.entradaDigital1Tipo = entradaDigital1Tipo;
	}
	public String getEntradaDigital1Reles() {
		return entradaDigital1Reles;
	}
	public void setEntradaDigital1Reles(String entradaDigital1Reles) {
		this.entradaDigital1Reles = entradaDigital1Reles;
	}
	public String getEntradaDigital2Tipo() {
		return entradaDigital2Tipo;
	}
	public void setEntradaDigital2Tipo(String entradaDigital2Tipo) {
		this.entradaDigital2Tipo = entradaDigital2Tipo;
	}
	public String getEntradaDigital2Reles() {
		return entradaDigital2Reles;
	}
	public void setEntradaDigital2Reles(String entradaDigital2Reles) {
		this.entradaDigital2Reles = entradaDigital2Reles;
	}
	public String getRele1Tipo() {
		return rele1Tipo;
	}
	public void setRele1Tipo(String rele1Tipo) {
		this.rele1Tipo = rele1Tipo;
	}
	public int getRele1Tempo() {
		return rele1Tempo;
	}
	public void setRele1Tempo(int rele1Tempo) {
		this.rele1Tempo = rele1Tempo;
	}
	public String getRele2Tipo() {
		return rele2Tipo;
	}
	public void setRele2Tipo(String rele2Tipo) {
		this.rele2Tipo = rele2Tipo;
	}
	public int getRele2Tempo() {
		return rele2Tempo;
	}
	public void setRele2Tempo(int rele2Tempo) {
		this.rele2Tempo = rele2Tempo;
	}
	public String getRele3Tipo() {
		return rele3Tipo;
	}
	public void setRele3Tipo(String rele3Tipo) {
		this.rele3Tipo = rele3Tipo;
	}
	public int getRele3Tempo() {
		return rele3Tempo;
	}
	public void setRele3Tempo(int rele3Tempo) {
		this.rele3Tempo = rele3Tempo;
	}
	public String getTamperExterno() {
		return tamperExterno;
	}
	public void setTamperExterno(String tamperExterno) {
		this.tamperExterno = tamperExterno;
	}
	public int getNrDspSensibilidade() {
		return nrDspSensibilidade;
	}
	public void setNrDspSensibilidade(int nrDspSensibilidade) {
		this.nrDspSensibilidade = nrDspSensibilidade;
	}
	public int getNrDspSeguranca() {
		return nrDspSeguranca;
	}
	public void setNrDspSeguranca(int nrDspSeguranca) {
		this.nrDspSeguranca = nrDspSeguranca;
	}
	public int getNrDspQualidade() {
		return nrDspQualidade;
	}
	public void setNrDspQualidade(int nrDspQualidade) {
		this.nrDspQualidade = nrDspQualidade;
	}
	public int getNrDspModoRapido() {
		return nrDspModoRapido;
	}
	public void setNrDspModoRapido(int nrDspModoRapido) {
		this.nrDspModoRapido = nrDspModoRapido;
	}
	public int getNrQualidadeMin() {
		return nrQualidadeMin;
	}
	public void setNrQualidadeMin(int nrQualidadeMin) {
		this.nrQualidadeMin = nrQualidadeMin;
	}
	public boolean isFlAutoOn() {
		return flAutoOn;
	}
	public void setFlAutoOn(boolean flAutoOn) {
		this.flAutoOn = flAutoOn;
	}
	public boolean isFlVerificacao1N() {
		return flVerificacao1N;
	}
	public void setFlVerificacao1N(boolean flVerificacao1N) {
		this.flVerificacao1N = flVerificacao1N;
	}
	public int getLuminosidade() {
		return luminosidade;
	}
	public void setLuminosidade(int luminosidade) {
		this.luminosidade = luminosidade;
	}
	public boolean isFlExpansao() {
		return flExpansao;
	}
	public void setFlExpansao(boolean flExpansao) {
		this.flExpansao = flExpansao;
	}
	public int getNrTempoLiberacao() {
		return nrTempoLiberacao;
	}
	public void setNrTempoLiberacao(int nrTempoLiberacao) {
		this.nrTempoLiberacao = nrTempoLiberacao;
	}
	/**
	 * Returns whatever text was last set; it is not computed from dtRelogio, so the two can differ
	 * if only one of them was updated.
	 */
	public String getDtRelogioFmt() {
		return dtRelogioFmt;
	}
	public void setDtRelogioFmt(String dtRelogioFmt) {
		this.dtRelogioFmt = dtRelogioFmt;
	}
	public String getHrRelogioFmt() {
		return hrRelogioFmt;
	}
	public void setHrRelogioFmt(String hrRelogioFmt) {
		this.hrRelogioFmt = hrRelogioFmt;
	}
	public String getDtVeraoInicFmt() {
		return dtVeraoInicFmt;
	}
	public void setDtVeraoInicFmt(String dtVeraoInicFmt) {
		this.dtVeraoInicFmt = dtVeraoInicFmt;
	}
	public String getDtVeraoFimFmt() {
		return dtVeraoFimFmt;
	}
	/**
	 * Like every other setter in the bean, this only assigns the field, so the bean carries no
	 * rules that link one field to another.
	 */
	public void setDtVeraoFimFmt(String dtVeraoFimFmt) {
		this.dtVeraoFimFmt = dtVeraoFimFmt;
	}	
	
}
