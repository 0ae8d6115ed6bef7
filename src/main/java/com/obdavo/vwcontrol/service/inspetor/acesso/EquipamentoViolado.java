/*
 * Holds one violation event (status, time and device) and turns it into message text. The text is
 * a fixed phrase per door status, a device line with name, IP and workplace, and a formatted date.
 * The description methods return an empty string instead of throwing when data is missing.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EquipamentoViolado {

	/**
	 * This one formatter is shared by all instances; the pattern gives day/month/year, a dash,
	 * then 24-hour time.
	 */
	private static final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

	protected static final String DESC_MSG_PORTA_ABERTA = "Porta aberta!!!";
	protected static final String DESC_MSG_PORTA_ARROMBADA = "Porta arrombada!!!";
	protected static final String DESC_MSG_PORTA_FORCADA = "Porta forçada!!!";

	private EquipamentoStatusEnum violacao;
	private Date data;
	private ComEquipamento equipamento;

	public EquipamentoViolado(EquipamentoStatusEnum violacao, Date data, ComEquipamento equipamento) {
		this.violacao = violacao;
		this.data = data;
		this.equipamento = equipamento;
	}

	public String getDescricaoMensagem() {
		switch (violacao) {
		case PORTA_ABERTA:
			return DESC_MSG_PORTA_ABERTA;
		case PORTA_FORCADA:
			return DESC_MSG_PORTA_FORCADA;
		case PORTA_ARROMBADA:
			return DESC_MSG_PORTA_ARROMBADA;
		// Only the three door statuses have a phrase, so CONECTADO, BOTAO and the other statuses
		// land here.
		default:
			return "Identificador do erro inválido.";
		}
	}

	public String getDescricaoEquipamento() {
		try {
			// A null device gives "", and so does any exception while building the text, such as a
			// device with no GenLocalTrabalho, so a partial line is never returned.
			if(equipamento == null)
				return "";
			return "Equipamento: " + equipamento.getNmEquipamento() + " - IP: " + equipamento.getNrIp() + "\nLocal de Trabalho: " + equipamento.getGenLocalTrabalho().getDsLocalTrabalho();
		} catch(Exception e) {
			return "";
		}
	}

	public String getDescricaoData() {
		try {
			// A null date or any formatting exception gives "" instead of "Data: ".
			if(data == null)
				return "";
			return "Data: " + formato.format(data);
		} catch(Exception e) {
			return "";
		}
	}

	public EquipamentoStatusEnum getViolacao() {
		return violacao;
	}

	public Date getData() {
		return data;
	}

	public ComEquipamento getEquipamento() {
		return equipamento;
	}

}
