/*
 * Builds the subject and HTML-ready body of notification e-mails about REP inspector failures,
 * chosen by an EnumMsgsEmailInspRep value. getAssuntoEmail maps the value to a fixed subject;
 * getMensageEmail starts from a fixed intro, and for the four routine/service kinds it appends a
 * per-equipment error report read from the matching static list in BDStaticInspetorRep, then a
 * fixed signature. criaCorpodaMsg looks each equipment up through the InspetorREP facade and turns
 * each error id into text via recuperaMsgErroEquipamentoEmail. Every method is static
 * synchronized, so all of them share the class lock along with the shared dateFormat.
 */
package com.obdavo.vwcontrol.service.rep.eventosCriticosSistema;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgsEmailInspetorRep {

	/**
	 * Each constant selects one subject/body pair below; getAssuntoEmail and getMensageEmail test
	 * for all six.
	 */
	public static enum EnumMsgsEmailInspRep { banco_dados, excecao, rotina_envio, rotina_exclusao, servico_coleta, importar_afd };
	
	/**
	 * SimpleDateFormat keeps mutable state; within this class it is only used inside synchronized
	 * static methods, which hold the class lock while formatting.
	 */
	protected static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
	private static String assunto_banco_dados = "Problemas na conexão com o banco de dados";
	/**
	 * Line breaks are written as both "\n" and "<BR>", so the text breaks lines whether the mail
	 * is shown as plain text or as HTML.
	 */
	private static String msg_banco_dados = "Inspetor Rep indisponível!" + " \n <BR>"
			+ "Não conseguiu conexão com o banco de dados, O sistema ira esperar 10 minutos " + 
			"e irar tentar conectar novamente" + " \n <BR>";
	
	private static String assunto_excecao = "Exceção nâo tratada";
	private static String msg_excecao = "Ocorreu um erro ao executar um processo! "
			+ "Favor entre em contato com a equipe de suporte da Acme(000 5550-0100) e " + 
			"Informe o problema." + " \n <BR>";
	
	private static String assunto_rotina_envio = "Relatório de erros, 'Rotina de Envio de Pessoas' "
			+ "automático - Inspetor Rep";
	private static String msg_rotina_envio = "Relatório referente a operação de envio "
			+ "automático de usuários para o(s) equipamento(s)! " + " \n <BR>";

	
	private static String assunto_rotina_exclusao = "Relatório de erros, 'Rotina de Exclusão de Pessoas' "
			+ "automático - Inspetor Rep";
	private static String msg_rotina_exclusao = "Relatório referente a operação de exclusão "
			+ "automático de usuários para o(s) equipamento(s)! " + " \n <BR>";
	
	private static String assunto_servico_coleta = "Relatório de erros, 'Serviço de coleta' - Inspetor Rep";
	private static String msg_servico_coleta = "Relatório de erros, 'Serviço de coleta' - Inspetor Rep" + "\n <BR>";
	
	private static String assunto_importar_afd = "Relatório de erros, 'Serviço Processamento de Marcações' "
			+ "- Inspetor Rep";
	private static String msg_importar_afd = "Relatório de erros, 'Serviço Processamento de Marcações' - "
			+ "Inspetor Rep ( Processamento de Afd )" + "\n <BR>";
	
	/***
	 * Método que retorna o assunto do Email para o envio dele!
	 * @param assunto - Enum com os assuntos cadastrados!
	 * @return - O assunto do Email!
	 */
	public static synchronized String getAssuntoEmail(EnumMsgsEmailInspRep assunto){
		if (EnumMsgsEmailInspRep.banco_dados == assunto) {
			return assunto_banco_dados;
		} else if (EnumMsgsEmailInspRep.excecao == assunto) {
			return assunto_excecao;
		} else if (EnumMsgsEmailInspRep.rotina_envio == assunto) {
			return assunto_rotina_envio;
		} else if (EnumMsgsEmailInspRep.rotina_exclusao == assunto) {
			return assunto_rotina_exclusao;
		} else if (EnumMsgsEmailInspRep.servico_coleta == assunto) {
			return assunto_servico_coleta;
		} else if (EnumMsgsEmailInspRep.importar_afd == assunto) {
			return assunto_importar_afd;
		}
	
		// Reached when assunto is null, since every enum constant is matched above.
		return "";
	}
	
	/***
	 * Método que retorna a mensagem que será enviada no corpo do Email para o envio dele!
	 * @param msg - Enum com os assuntos cadastrados para pegar o tipo de mensagem!
	 * @return - A mensagem que será enviada!
	 */
	public static synchronized String getMensageEmail(EnumMsgsEmailInspRep msg){
		String retorno = "";
		
		if (EnumMsgsEmailInspRep.banco_dados == msg) {
			retorno += msg_banco_dados;
		}

		else if (EnumMsgsEmailInspRep.excecao == msg) {
			retorno += msg_excecao;
		}

		else if (EnumMsgsEmailInspRep.rotina_envio == msg) {
			// The report for this kind is built from BDStaticInspetorRep's list for the send
			// routine; the list is read but not cleared here.
			retorno += msg_rotina_envio + criaCorpodaMsg(BDStaticInspetorRep.idsEquipErroRotinaEnvio);
		}

		else if (EnumMsgsEmailInspRep.rotina_exclusao == msg) {
			retorno += msg_rotina_exclusao + criaCorpodaMsg(BDStaticInspetorRep.idsEquipErroRotinaExclusao);
		}

		else if (EnumMsgsEmailInspRep.servico_coleta == msg) {
			retorno += msg_servico_coleta + criaCorpodaMsg(BDStaticInspetorRep.idsEquipErroServicoColeta);
		}

		else if (EnumMsgsEmailInspRep.importar_afd == msg) {
			retorno += msg_importar_afd + criaCorpodaMsg(BDStaticInspetorRep.idsEquipErroImportarAfd);
		}
		
		
		// The signature is appended in every case, so a null msg still yields a body containing
		// only this footer.
		retorno +=  "\n <BR>\n <BR> Att,\n <BR>Acme Software " + 
		"S.A. " + "\n <BR>\n <BR> Obs: Por favor não responda essa mensagem. Esse é um e-mail " +
		"automático da Acme Software S.A.! ";
		return retorno;
	}
	
	/***
	 * Método que cria o corpo da mensagem com todos os erros das operações ocorridas!
	 * @param list - Lista com todos os equipamentos que tiveram erros no processamento das rotinas/serviços!
	 * @return - Retornar a mensagem com dados completos!
	 */
	private static synchronized String criaCorpodaMsg(List<BDStaticInspetorRep.ErroEquipamento> list) {
		String msg = "";

		// The loop walks a copy, so changes made to the shared static list during the loop are not
		// seen by it; a null list throws here before any text is built.
		List<BDStaticInspetorRep.ErroEquipamento> listaErroEquipamento = new ArrayList<BDStaticInspetorRep.ErroEquipamento>();

		listaErroEquipamento.addAll(list);

		ComEquipamento equi = null;

		for (BDStaticInspetorRep.ErroEquipamento erroEquipTemp : listaErroEquipamento) {
			try {

				Set<Long> errosDoEquipamento = new HashSet<Long>();

				equi = new ComEquipamento();
				equi.setIdent(erroEquipTemp.getIdEquipamento());
				// Replaces the lookup stub with the first stored equipment for that id; an empty
				// result throws IndexOutOfBoundsException, caught below, and that equipment is
				// left out of the mail.
				equi = InspetorREP.getFacade().listaComEquipamento(equi, 0, true).get(0);

				// The set drops duplicate ids, e.g. ids -256, -256, 5 give two error lines; its
				// iteration order is unspecified.
				errosDoEquipamento.addAll(erroEquipTemp.getIdsErro());

				erroEquipTemp.getIdsErro().addAll(errosDoEquipamento);

				// More than one distinct id gives the plural header; zero or one gives the
				// singular one.
				if (errosDoEquipamento.size() > 0 && errosDoEquipamento.size() > 1) {
					msg += " \n <BR>Serão apresentados os erros ocorridos na operação com o Equipamento: "
							+ equi.getNmEquipamento() + ". \n <BR>";
				} else {
					msg += " \n <BR>Será apresentado o erro que ocorreu na operação com o Equipamento: "
							+ equi.getNmEquipamento() + ". \n <BR>";
				}

				for (long l1 : errosDoEquipamento) {
					// An id outside the int range makes parseInt throw, so that equipment's text
					// stops after what was already appended.
					msg += recuperaMsgErroEquipamentoEmail(equi, Integer.parseInt(String.valueOf(l1)));
				}

				// Free-text messages stored with the equipment follow its coded errors, one line
				// each.
				for (String m : erroEquipTemp.getMsgs()) {
					msg += m + " \n <BR>";
				}

			} catch (Exception e) {
				// Failures are only printed, so the mail still goes out with the remaining
				// equipments.
				e.printStackTrace();
			}
		}

		return msg;
	}

	/***
	 * Método que recupera as mensagens no caso dos erros ocorridos com os equipamentos!
	 * @param equipamento - Equipamento em que o erro ocorreu!
	 * @param idErro - Id do Erro ocorrido!
	 * @return - Mensagem do erro ocorrido!
	 */
	private static synchronized String recuperaMsgErroEquipamentoEmail(ComEquipamento equipamento, int idErro) {
		String msg =  "";
		// These two ids get fixed texts regardless of equipment type; -999 carries Date.toString()
		// as well as the timestamp added at the end.
		if (idErro == -256 || idErro == -999) {
			if (idErro == -256) {
				msg += " Erro de comunicação com o equipamento, possivelmente desligado ou ocupado !";
			} else {
				msg += " Ocorreu uma exceção no processamento. " + new Date().toString();
			}
		} else if (equipamento.getTpEquipamento() == TpEquipamento.Prisma || equipamento.getTpEquipamento() == TpEquipamento.ObdavoPontoV1
				|| equipamento.getTpEquipamento() == TpEquipamento.ObdavoRepV1 || equipamento.getTpEquipamento() == TpEquipamento.Primme || equipamento.getTpEquipamento() == TpEquipamento.SuperFacil) {
			// These five equipment types share the generateErrorMessage decoder; other types fall
			// to the platform-dependent branch.
			msg += Utils.generateErrorMessage(idErro, false);
		} else {
			if (Util.isWindows()) {
				msg += Util.getMensagemErroOrion6(idErro);
			} else {
				// Off Windows, only -65 has a text; any other id is shown raw, e.g. "Erro: -12".
				if (idErro == -65) {
					msg += " Erro ao executar a operação";
				} else {
					msg += "Erro: " + idErro;
				}
			}
		}
		// Every line ends with the current time as day/month/year hour:minute:second, followed by
		// a BR break.
		msg += " - " + dateFormat.format(new Date()) + ".";
		msg += " \n <BR>";
		return msg;
	}

}
