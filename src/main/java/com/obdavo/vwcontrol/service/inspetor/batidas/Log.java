package com.obdavo.vwcontrol.service.inspetor.batidas;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.connect.TcpIp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log do inspetor de batidas: cada linha vai para a saida padrao (erros para a saida de erro) e,
 * quando houver, para a janela de log (GLog). As linhas levam data/hora e, com contexto, o nome da
 * unidade de negocio. O contexto pode ser nulo (a tela cria o log antes de carrega-lo).
 * 
 * Niveis de escreveLog(String, int): 0 situacao, 3 erro, 4 detalhe. Os demais escreveLog recebem
 * o codigo de uma mensagem fixa sobre o equipamento.
 */
public class Log {

	private final ContextoAplicacao contexto;
	private GLog gui;

	public Log(ContextoAplicacao contexto) {
		this.contexto = contexto;
	}

	public void setGUI(GLog gui) {
		this.gui = gui;
	}

	public void escreveLog(String msg, int nivel) {
		escreve(msg, nivel);
	}

	public void escreveLog(ComEquipamento equipamento, int codigo) {
		// Codes 1 and 9 (timeout, refused) count as errors and go to standard error.
		escreve(getNome(equipamento) + ": " + getMensagem(codigo), codigo == 1 || codigo == 9 ? 3 : 0);
	}

	public void escreveLog(ComEquipamento equipamento, int quantidade, int codigo) {
		if (codigo == 6) {
			// Code 6 replaces the fixed text with the capture count, using the singular only for
			// exactly 1.
			escreve(getNome(equipamento) + ": " + quantidade + (quantidade == 1 ? " batida capturada." : " batidas capturadas."), 0);
		} else {
			escreve(getNome(equipamento) + ": " + getMensagem(codigo) + " (" + quantidade + ")", 0);
		}
	}

	public void escreveLog(TcpIp tcpIp, int codigo) {
		// Only code 8 is an error here; all other TcpIp messages are detail level.
		escreve(getNome(tcpIp.getEquipamento()) + ": " + getMensagem(codigo), codigo == 8 ? 3 : 4);
	}

	/**
	 * Synchronized so that concurrent threads write whole lines, in the same order, to both
	 * outputs.
	 */
	private synchronized void escreve(String msg, int nivel) {
		StringBuilder linha = new StringBuilder(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
		linha.append(" - ");
		if (contexto != null && contexto.getUnidadeNegocio() != null) {
			linha.append("[").append(contexto.getUnidadeNegocio().getNmUnidadeNegocio()).append("] ");
		}
		linha.append(msg);
		// Only level 3 goes to standard error. Detail lines are printed as well, since there is no
		// filtering by level.
		if (nivel == 3) {
			System.err.println(linha);
		} else {
			System.out.println(linha);
		}
		if (gui != null) {
			gui.escreveLog(linha.toString());
		}
	}

	private static String getNome(ComEquipamento equipamento) {
		// A null equipment is shown under a generic name instead of failing.
		if (equipamento == null) {
			return "Equipamento";
		}
		return equipamento.getNmEquipamento() + " (" + equipamento.getNrIp() + ":" + equipamento.getNrPorta() + ")";
	}

	private static String getMensagem(int codigo) {
		switch (codigo) {
		case 1:
			return "Tempo de conexão esgotado.";
		case 2:
			return "Verificando equipamento...";
		case 5:
			return "Capturando batidas...";
		case 7:
			return "Nenhuma batida encontrada.";
		case 8:
			return "Conexão perdida durante a comunicação.";
		case 9:
			return "Conexão recusada.";
		case 10:
			return "Iniciando ciclo de leitura.";
		default:
			return "Evento " + codigo + ".";
		}
	}
}
