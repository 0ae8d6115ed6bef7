/*
 * Builds the HTML bodies and plain-text subjects of time-clock emails. These cover a notice that a
 * user filed a change request on a punch, the reply saying whether it was accepted, and a
 * forgotten-password notice to an administrator. Each method only concatenates its arguments into
 * a string; nothing is sent here.
 */
package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MontarEmailService {
	/**
	 * @param nmSolicitante nome do solicitante
	 * @param dataPonto dia do registro de ponto
	 * @param posicao 1-Entrada 1 2-Saída 1 3-Entrada 2 4-Saída 2 5-Entrada 3 6-Saída 3 outros-Dia
	 * @param enderecoImplanta endereço do sistema
	 */
	public String montarEmailSolicitacao(String nmSolicitante, Date dataPonto, Integer posicao, String enderecoImplanta){
		
		
		// Only the day is formatted. The switch below renders the punch position, showing any
		// value outside 1–6 as Dia. A null posicao throws on unboxing in the switch.
		final String dtPontoFormatada = new SimpleDateFormat("dd/MM/yyyy").format(dataPonto);
		
		StringBuilder emailTxt = new StringBuilder();
		emailTxt.append("<p><font face='Verdana' size='2'>");
		emailTxt.append(" O usuário "+ nmSolicitante +" cadastrou uma solicitação ");
		emailTxt.append("no registro de ponto do dia "+ dtPontoFormatada + " - ");
		switch (posicao) {
		case 1:
			emailTxt.append("Entrada 1.");
			break;
		case 2:
			emailTxt.append("Saída 1.");
			break;
		case 3:
			emailTxt.append("Entrada 2.");
			break;
		case 4:
			emailTxt.append("Saída 2.");
			break;
		case 5:
			emailTxt.append("Entrada 3.");
			break;
		case 6:
			emailTxt.append("Saída 3.");
			break;
		default:
			emailTxt.append("Dia.");
			break;
		}
		emailTxt.append("<br><br>Para aprovar ou negar, acesse o sistema no endereço: <a href='"+ enderecoImplanta +"'>"+ enderecoImplanta +"</a>"); 

		emailTxt.append("</font></p>");
		
		return emailTxt.toString();
	}

	/**
	 * @param nmSolicitante nome do solicitante
	 */
	public String montaAssuntoEmailSolicitacao(String nmSolicitante) {
		StringBuilder emailTxt = new StringBuilder();
		// The date in the subject is the day the email is built, not the punch day.
		emailTxt.append(" [SISTEMA DE PONTO] Solicitação de "+ nmSolicitante +" no dia "+ new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		return emailTxt.toString();
	}
	
	
	/**
	 * The first switch labels positions 1–6 and gives the day case no label. The second switch
	 * reads the matching request flag: 2 means accepted, and anything else means denied. Position
	 * 7 reads the day flag, and any other value appends no verdict after foi.
	 */
	public String montaEmailRespostaSolicitacao(PtoPontoPessoa pto, Integer posicao, String enderecoImplanta) {
		StringBuilder emailTxt = new StringBuilder();
		emailTxt.append("<p><font face='Verdana' size='2'>");
		emailTxt.append(" A solicitação de alteração de ponto no registro do dia "+  new SimpleDateFormat("dd/MM/yyyy").format(pto.getDtPonto()));
		switch (posicao) {
		case 1:
			emailTxt.append(" - Entrada 1");
			break;
		case 2:
			emailTxt.append(" - Saída 1");
			break;
		case 3:
			emailTxt.append(" - Entrada 2");
			break;
		case 4:
			emailTxt.append(" - Saída 2");
			break;
		case 5:
			emailTxt.append(" - Entrada 3");
			break;
		case 6:
			emailTxt.append(" - Saída 3");
			break;
		default:
			emailTxt.append("");
			break;
		}
		
		emailTxt.append(" foi ");
		
		switch (posicao) {
		case 1:
			emailTxt.append(pto.getFlSolicitacaoEntrada1().equals(2) ? "<b>aceita.</b>" : "<b>negada.</b>");
			break;
		case 2:
			emailTxt.append(pto.getFlSolicitacaoSaida1().equals(2) ? "<b>aceita.</b>" : "<b>negada.</b>");
			break;
		case 3:
			emailTxt.append(pto.getFlSolicitacaoEntrada2().equals(2) ? "<b>aceita.</b>" : "<b>negada.</b>");
			break;
		case 4:
			emailTxt.append(pto.getFlSolicitacaoSaida2().equals(2) ? "<b>aceita.</b>" : "<b>negada.</b>");
			break;
		case 5:
			emailTxt.append(pto.getFlSolicitacaoEntrada3().equals(2) ? "<b>aceita.</b>" : "<b>negada.</b>");
			break;
		case 6:
			emailTxt.append(pto.getFlSolicitacaoSaida3().equals(2) ? "<b>aceita.</b>" : "<b>negada.</b>");
			break;
		case 7:
			emailTxt.append(pto.getFlSolicitacaoDia().equals(2) ? "<b>aceita.</b>" : "<b>negada.</b>");
			break;
		}
		
		emailTxt.append("<br><br>Para visualizar a atualização, acesse o sistema no endereço: <a href='"+ enderecoImplanta +"'>"+ enderecoImplanta +"</a>");
		emailTxt.append("</font></p>");
		
		return emailTxt.toString();
	}

	/**
	 * A fixed subject that takes no arguments.
	 */
	public String montaAssuntoEmailRespostaSolicitacao() {
		StringBuilder emailTxt = new StringBuilder();
		emailTxt.append(" [SISTEMA DE PONTO] Resposta à solicitação no Espelho Ponto");
		return emailTxt.toString();
	}
	
	/**
	 * All three user-supplied values pass through escapaHtml before insertion, including the one
	 * inside the single-quoted mailto attribute.
	 */
	public String gerarEmailEsquecimentoSenha(String loginUsuario,
			String emailUsuario, String justificativaUsuario) {
		
		StringBuffer buff = new StringBuffer();
		buff.append("<html>");
		buff.append("<head></head>");
		buff.append("<body>");
		buff.append("<p><font face='Verdana' size='2'>");
		buff.append(" O usuário de login/nome <b>" + escapaHtml(loginUsuario)
				+ "</b> esqueceu sua senha. Administrador, ");
		buff.append(" favor alterar a senha e enviar uma resposta para o e-mail <b><a href='mailto:" + escapaHtml(emailUsuario)
				+ "'>" + escapaHtml(emailUsuario)
				+ "</a></b> contendo os novos dados pra acesso."
				);
		buff.append("<br><b>Mensagem escrita pelo usuário:</b><br/>");
		buff.append("<i>" + escapaHtml(justificativaUsuario) + "</i>");
		buff.append("</font>");
		buff.append("</p>");
		buff.append("</body>");
		buff.append("</html>");
		
		return buff.toString();
	}
	
	// escapa caracteres especiais de HTML do texto informado pelo usuário
	private String escapaHtml(String texto) {
		// Null is returned unchanged, and string concatenation in the caller then appends it as
		// the text null.
		if (texto == null) return null;
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; for example, a<b&c becomes a&lt;b&amp;c.
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
}
