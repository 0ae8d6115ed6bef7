/*
 * Serializable task record that InspetorREPWS stores and converts to text through UtilWs, carrying
 * the command, target equipment, status and result. Its ident defaults to the creation time, and
 * setResposta uses it to match a reply to the task handed out; addTarefa overwrites it with the
 * equipment id. The task type is kept twice, as the enum and as text, and setTpTarefa fills the
 * text from the enum's description.
 */
package com.obdavo.vwcontrol.ws.inspetor.entidade;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ITarefa implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A Long, so comparing idents needs equals, as setResposta does.
	 */
	private Long ident;
	private Long idEquipamento;
	private ArrayList<ComEquipamento> equipamentos;
	private ComEquipamento equipamento;
	private String dsLocalAfd;
	private Long nsrInicio;
	private ActionEnum tpTarefa;
	private String tpTarefa2;
	private String comando;
	/**
	 * Status, result, equipment name and serialized object start as empty strings rather than
	 * null; addTarefa sets status to "Adicionado" and getTarefa sets it to "execução".
	 */
	private String status = "";
	private String infResultado = "";
	private String nmEquipamento = "";
	private String objSerializacao = "";
	private ArrayList<GenPessoa> pessoas;
	private GenEmpresa	empresa;
	private GenUsuario genUsuario;
	private RespostaInspetor resposta;
	private Date dateTime;
	
	public ITarefa() {
		super();
		// Milliseconds since the epoch, so tasks built within the same millisecond get equal
		// idents.
		this.ident = new Date().getTime();
	}
	
	public Long getIdent() {
		return ident;
	}
	public void setIdent(Long ident) {
		this.ident = ident;
	}
	public Long getIdEquipamento() {
		return idEquipamento;
	}
	public void setIdEquipamento(Long idEquipamento) {
		this.idEquipamento = idEquipamento;
	}
	public ActionEnum getTpTarefa() {
		return tpTarefa;
	}
	public void setTpTarefa(ActionEnum tpTarefa) {
		// A null argument throws NullPointerException here, before either field changes; otherwise
		// both fields stay in step.
		this.tpTarefa2 = tpTarefa.getDescricao();
		this.tpTarefa = tpTarefa;
	}
	public String getTpTarefa2() {
		return tpTarefa2;
	}
	/**
	 * Sets only the text form and leaves tpTarefa as it was, so addTarefa produces tasks whose
	 * tpTarefa is null.
	 */
	public void setTpTarefa2(String tpTarefa2) {
		this.tpTarefa2 = tpTarefa2;
	}
	public String getComando() {
		return comando;
	}
	public void setComando(String comando) {
		this.comando = comando;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getInfResultado() {
		return infResultado;
	}
	public void setInfResultado(String infResultado) {
		this.infResultado = infResultado;
	}
	public String getNmEquipamento() {
		return nmEquipamento;
	}
	public void setNmEquipamento(String nmEquipamento) {
		this.nmEquipamento = nmEquipamento;
	}
	public String getObjSerializacao() {
		return objSerializacao;
	}
	public void setObjSerializacao(String objSerializacao) {
		this.objSerializacao = objSerializacao;
	}
	public ArrayList<GenPessoa> getPessoas() {
		return pessoas;
	}
	public void setPessoas(ArrayList<GenPessoa> pessoas) {
		this.pessoas = pessoas;
	}
	public GenEmpresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(GenEmpresa empresa) {
		this.empresa = empresa;
	}
	public ArrayList<ComEquipamento> getEquipamentos() {
		return equipamentos;
	}
	public void setEquipamentos(ArrayList<ComEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}
	
	public ComEquipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(ComEquipamento equipamento) {
		this.equipamento = equipamento;
	}

	public String getDsLocalAfd() {
		return dsLocalAfd;
	}
	
	public Long getNsrInicio() {
		return nsrInicio;
	}

	public void setNsrInicio(Long nsrInicio) {
		this.nsrInicio = nsrInicio;
	}

	public void setDsLocalAfd(String dsLocalAfd) {
		this.dsLocalAfd = dsLocalAfd;
	}
	
	public RespostaInspetor getResposta() {
		return resposta;
	}

	public void setResposta(RespostaInspetor resposta) {
		this.resposta = resposta;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public GenUsuario getGenUsuario() {
		return genUsuario;
	}

	public void setGenUsuario(GenUsuario genUsuario) {
		this.genUsuario = genUsuario;
	}

	@Override
	public String toString() {
		// Null parts print as "null": a task from addTarefa that getTarefa has handed out gives
		// "execução - null - ".
		return new StringBuilder(String.valueOf(status)).append(" - ").append(tpTarefa).append(" - ").append(infResultado).toString();
	}
}
