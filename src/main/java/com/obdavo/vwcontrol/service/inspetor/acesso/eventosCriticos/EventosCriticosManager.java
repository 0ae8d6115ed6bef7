package com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.factory.ServiceFactory;
import com.obdavo.vwcontrol.modelo.service.EnviarEmailService;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

import java.text.MessageFormat;
import java.util.List;

public class EventosCriticosManager {
	
	// mensagens padroes
	private static final String ASSUNTO = "Relatório de erros Inspetor Acesso - {0}";
	/**
	 * {0} takes the action description and {1} the equipment name.
	 */
	private static final String CORPO_EMAIL = "Erros durante execução de \"{0}\" pelo equipamento {1}";
	private static final String RODAPE = "Empresa Exemplo S.A. \n <BR>\n <BR> Obs: Por favor não responda essa mensagem. " +
		"Esse é um e-mail automático da Empresa Exemplo S.A.! ";
	
	// adm param acesso
	private static AdmParametroAcesso admParam = Inspetor.getAdmParam();
	
	/**
	 * Envia email com relatório dos eventos críticos contidos na lista
	 */
	public static void enviarEmail(EventosCriticosLista eventosCriticos) {
		try {
			// se não existir listas de eventos, não gerar e-mail
			if (eventosCriticos.getEventos().isEmpty()) {
				// The check uses the live list, and an empty list sends nothing; events are
				// cleared only once a mail is actually built.
				return;
			}
			// atualiza os dados do admParam
			atualizarAdmParam();
			// verifica o email do administrador
			if (VwControlUtils.isEmpty(admParam.getDsEmailAdministrador())) {
				Log.getInstance().warn("Não existe email de administrador cadastrado para envio de relatório de erros.");
				// Without an administrator address the events stay in the list and are sent with a
				// later mail.
				return;
			}
			// servico de envio de email
			EnviarEmailService emailService = ServiceFactory.getInstance().getEnviarEmailService();
			// antes de utilizar, efetua a configuração do serviço
			emailService.setUp(admParam);
			// assunto e emails de destino
			String assuntoEmail = MessageFormat.format(ASSUNTO, eventosCriticos.getAcao().getDescricao());;
			String[] emailTo = { admParam.getDsEmailAdministrador() };
			
			// monta o texto do email
			StringBuilder emailTxt = new StringBuilder();
			// Needs the list built with equipment; a list without one throws here, which is only
			// logged, and its events are kept.
			emailTxt.append(MessageFormat.format(CORPO_EMAIL, eventosCriticos.getAcao().getDescricao(), eventosCriticos.getEquipamento().getNmEquipamento()) + "<BR><BR>");
			
			// lista de eventos
			List<EventoCritico> eventos = eventosCriticos.getEventosAndClear();
			for (EventoCritico evento : eventos) {
				emailTxt.append(evento.toString() + "<BR>");
			}
			// rodapé
			emailTxt.append("<BR><BR>" + RODAPE);
			
			emailService.enviar(admParam.getDsEmailAdministrador(), assuntoEmail, emailTxt.toString(), emailTo);
		} catch (Exception e) {
			// Any failure is only logged, so a reporting error never reaches the caller.
			Log.getInstance().error(e);
		}
	}
	
	/**
	 * Atualiza dados do admParam
	 */
	private static void atualizarAdmParam() {
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		// atualiza acesso
		if (!facade.refresh(admParam)) {
			// A failed refresh is logged and the old values are used.
			Log.getInstance().warn("Não foi possível atualizar AdmParametroAcesso");
		}
	}
	
}
