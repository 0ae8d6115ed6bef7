/*
 * Holds the outcome of one inspector call, sent back over RMI: the equipment, a result code, an
 * optional payload and a timestamp. The static factories stamp the current time, and getLogMsg
 * turns these into one log line.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.manager;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;

import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RespostaInspetor implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * One formatter per instance, used only by getLogMsg.
	 */
	private final Format formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private ErroEnum erro;
	private Object resposta;
	private ComEquipamento equipamento;
	private Date data;

	/**
	 * Stores the values as given, with no checks.
	 */
	public RespostaInspetor(ComEquipamento eq, ErroEnum erro, Object resp, Date data)
	{
		this.equipamento = eq;
		this.erro = erro;
		this.resposta = resp;
		this.data = data;
	}

	public static RespostaInspetor getRespostaInspetor(ComEquipamento eq, ErroEnum erro)
	{
		return new RespostaInspetor(eq, erro, null, new Date());
	}

	public static RespostaInspetor getRespostaInspetor(ComEquipamento eq, ErroEnum erro, Object resp)
	{
		return new RespostaInspetor(eq, erro, resp, new Date());
	}

	
	/**
	 * For responses tied to no equipment; getLogMsg then omits the bracketed part.
	 */
	public static RespostaInspetor getRespostaInspetor(ErroEnum erro)
	{
		return new RespostaInspetor(null, erro, null, new Date());
	}

	public ErroEnum getErro()
	{
		return erro;
	}

	public void setErro(ErroEnum erro)
	{
		this.erro = erro;
	}

	public Object getResposta()
	{
		return resposta;
	}

	public void setResposta(Object resposta)
	{
		this.resposta = resposta;
	}

	public ComEquipamento getEquipamento()
	{
		return equipamento;
	}

	public void setEquipamento(ComEquipamento equipamento)
	{
		this.equipamento = equipamento;
	}
	
	public Date getData()
	{
		return data;
	}
	
	public void setData(Date data)
	{
		this.data = data;
	}

	/**
	 * erro and data must be non-null. For NENHUM with equipment this gives "<time> -
	 * [<IP>::<name>] - Sucesso!"; without equipment the bracketed part is dropped.
	 */
	public String getLogMsg()
	{
		if (equipamento != null)
		{
			return formatter.format(data) + " - [" + equipamento.getNrIp() + "::" + equipamento.getNmEquipamento()
					+ "] - " + erro.getErroMsg();
		}
		else
		{
			return formatter.format(data) + " - " + erro.getErroMsg();
		}
	}
}
