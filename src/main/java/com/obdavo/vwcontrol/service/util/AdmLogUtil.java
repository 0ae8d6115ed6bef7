/*
 * Builds an AdmLog record from a message and persists it through ImplFacadeAcs; the two shorter
 * overloads funnel into the five-argument version. When equipment is given, its name and IP prefix
 * the text, and a NONE level skips the write entirely.
 */
package com.obdavo.vwcontrol.service.util;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;

import java.text.MessageFormat;
import java.util.Date;

public class AdmLogUtil {

	private static final String logPattern = "[{0}::{1}] {2}";

	public static void salvarLog(ContextoAplicacao contexto, String msg) {
		salvarLog(contexto, msg, null, null, LogLevel.INFO);
	}

	public static void salvarLog(ContextoAplicacao contexto, String msg, ComEquipamento comEquipamento, LogLevel level) {
		salvarLog(contexto, msg, null, comEquipamento, level);
	}

	public static void salvarLog(ContextoAplicacao contexto, String msg, GenUsuario usuario, ComEquipamento equipamento, LogLevel level) {
		if (level == LogLevel.NONE)
			return;

		String textoLog = msg;
		if (equipamento != null) {
			// With equipment named "Gate" the stored text becomes "[Gate::<its IP>] <msg>";
			// without equipment the message is stored unchanged.
			textoLog = MessageFormat.format(logPattern, equipamento.getNmEquipamento(), equipamento.getNrIp(), msg);
		}

		// The timestamp is the moment of the call, and usuario and equipamento may each be null,
		// as the shorter overloads pass.
		AdmLog admLog = new AdmLog(new Date(), textoLog, level.getValue(), usuario, equipamento);

		ImplFacadeAcs facade = new ImplFacadeAcs(contexto);
		facade.salvaAdmLog(admLog);
	}
}
