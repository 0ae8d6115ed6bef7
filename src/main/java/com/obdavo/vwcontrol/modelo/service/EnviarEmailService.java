package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Envia e-mails em HTML pelo servidor SMTP cadastrado nos parâmetros do ponto ou do acesso.
 * setUp deve ser chamado antes de enviar.
 */
public class EnviarEmailService {

	private static final Logger logger = Logger.getLogger(EnviarEmailService.class);

	private String servidor;
	private Integer porta;
	private String login;
	private String senha;

	public void setUp(AdmParametroPonto param) {
		setUp(param.getDsServidorSmtp(), param.getNrPortaServidorSmtp(), param.getDsLoginServidorSmtp(),
				param.getDsSenhaServidorSmtp());
	}

	public void setUp(AdmParametroAcesso param) {
		setUp(param.getDsServidorSmtp(), param.getNrPortaServidorSmtp(), param.getDsLoginServidorSmtp(),
				param.getDsSenhaServidorSmtp());
	}

	private void setUp(String servidor, Integer porta, String login, String senha) {
		this.servidor = servidor;
		this.porta = porta;
		this.login = login;
		this.senha = senha;
	}

	public Boolean enviar(String de, String assunto, String textoHtml, String para) {
		return enviar(de, assunto, textoHtml, new String[] { para });
	}

	/**
	 * Retorna true se o servidor aceitou a mensagem; false se não há servidor configurado ou o
	 * envio falhou (o erro vai para o log). A porta 465 usa SSL; nas demais, STARTTLS é usado se
	 * o servidor oferecer. Há autenticação quando o login está preenchido.
	 */
	public Boolean enviar(String de, String assunto, String textoHtml, String[] para) {
		if (servidor == null || servidor.trim().length() == 0) {
			logger.warn("Servidor SMTP não configurado, e-mail não enviado: " + assunto);
			return false;
		}
		// Without a configured port, the plain SMTP port 25 is used.
		int nrPorta = porta != null ? porta : 25;

		Properties props = new Properties();
		props.put("mail.smtp.host", servidor.trim());
		props.put("mail.smtp.port", String.valueOf(nrPorta));
		// Port 465 expects SSL from the first byte. Other ports start in plain text and upgrade
		// with STARTTLS only when the server offers it.
		if (nrPorta == 465) {
			props.put("mail.smtp.ssl.enable", "true");
		} else {
			props.put("mail.smtp.starttls.enable", "true");
		}

		Authenticator autenticador = null;
		if (login != null && login.trim().length() > 0) {
			props.put("mail.smtp.auth", "true");
			// A null password becomes an empty one. The login is trimmed but the password is not.
			final PasswordAuthentication credencial = new PasswordAuthentication(login.trim(), senha != null ? senha : "");
			autenticador = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return credencial;
				}
			};
		}

		try {
			MimeMessage mensagem = new MimeMessage(Session.getInstance(props, autenticador));
			mensagem.setFrom(new InternetAddress(de));
			InternetAddress[] destinos = new InternetAddress[para.length];
			for (int i = 0; i < para.length; i++) {
				// Every recipient is trimmed. A null entry in para throws NullPointerException,
				// which the catch below does not handle.
				destinos[i] = new InternetAddress(para[i].trim());
			}
			mensagem.setRecipients(Message.RecipientType.TO, destinos);
			mensagem.setSubject(assunto, "UTF-8");
			mensagem.setContent(textoHtml, "text/html; charset=UTF-8");
			mensagem.setSentDate(new Date());
			Transport.send(mensagem);
			return true;
		} catch (MessagingException e) {
			logger.error("Falha ao enviar e-mail: " + assunto, e);
			return false;
		}
	}
}
