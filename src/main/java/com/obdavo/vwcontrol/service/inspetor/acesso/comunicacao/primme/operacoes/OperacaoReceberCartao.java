/*
 * Reads cards from a device with the RCAR command, one page at a time through the base class loop.
 * Depending on the constructor used, the request is filtered by a user identifier or by a card
 * number. Each reply carries a card count in its fourth '+' field and the cards in the fifth.
 * decode splits that field on ']' into records and each record on '[' into fields, and keeps only
 * cards whose number is positive.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.operacoes;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Command;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;
import com.obdavo.vwcontrol.service.util.PrimmeAcessoTokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class OperacaoReceberCartao extends OperacaoBaseReceber<Card>{

	private UserPrimme usuario;
	private Card cartao;

	public OperacaoReceberCartao(Connection connection, UserPrimme usuario) {
		super(connection);
		this.usuario = usuario;
	}
	
	public OperacaoReceberCartao(Connection connection) {
		super(connection);
		usuario = null;
	}
	
	public OperacaoReceberCartao(Connection connection, Card cartao) {
		super(connection);
		this.cartao = cartao;
	}
	
	@Override
	protected List<Card> receberPacote(int start, int end) {
		
		clearStatus();
		List<Card> cards = new ArrayList<Card>();

		if(end == 0) {
			status = -1;
			return cards;
		}
		
		String receivedData = "";

		int index = connection.getIndex();
		String params = "";

		// The request is the page size, the start index and a filter, joined by ']'. A user takes
		// precedence over a card, and with neither set the filter is left empty, e.g. "50]0]".
		if(usuario != null) {
			params  = Integer.toString(qtdReceber) + ']' + 
					  Integer.toString(start) + ']' +
					  usuario.getIdentificador();
		}else if(cartao != null) {
			params  = Integer.toString(qtdReceber) + ']' + 
					  Integer.toString(start) + ']' +
					  cartao.getCardNumber();
		}else {
			params = Integer.toString(qtdReceber) + ']' + Integer.toString(start) + ']';
		}
		
		receivedData = getResponse(connection, new Command("RCAR",
				index, params));

		try {
			if (status == 0) {

				StringTokenizer st = new StringTokenizer(receivedData,
						String.valueOf('+'));
				st.nextToken();
				st.nextToken();
				st.nextToken();

				// A zero or negative count returns an empty page, which stops the base class loop.
				int qtdCartoes = Integer.parseInt(st.nextToken());

				if (qtdCartoes > 0) {
					return decode(st.nextToken());
				}else{
					return new ArrayList<Card>();
				}				
			}else {
				// Null is only returned with a non-zero status, and the base loop checks the
				// status before it touches the list.
				return null;
			}
		} catch (Exception ex) {
			status = -1;
			ex.printStackTrace();
		}
		
		return null;
	}

	private List<Card> decode(final String in) {

		String strToken = "";
		List<Card> cartoes = new ArrayList<>();

		StringTokenizer tkz = new StringTokenizer(in, String.valueOf(']'));
		Card cartao;

		while (tkz.hasMoreTokens()) 
		{

			// Fields are read in a fixed order. proxTokenValido yields an empty string once the
			// fields run out, so the setters for missing trailing fields are skipped.
			PrimmeAcessoTokenizer tkzFields = new PrimmeAcessoTokenizer(
					tkz.nextToken(), String.valueOf('['), true);
			cartao = new Card();

			strToken = "";
			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.setUserIndex(Long.parseLong(strToken));

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.setCardNumber(Long.parseLong(strToken));

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.setStartDate(strToken);

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.setEndDate(strToken);

			strToken = this.proxTokenValido(tkzFields);
			if(strToken != "")
				cartao.addAcsCode(strToken);
			
			// When no user filter is set and the access code field is empty, the card gets access
			// code 1.
			if(this.usuario == null && strToken == ""){
				cartao.addAcsCode(String.valueOf(1));
			}

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.setType(Integer.parseInt(strToken));
			
			strToken = this.proxTokenValido(tkzFields);
			// Only the exact value "1" enables the biometric check; an empty or any other value
			// sets it to false.
			boolean bioCheck = "1".equals(strToken);
			cartao.setBioCheck(bioCheck);

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.setAcsPass(strToken);

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.setPanicPass(strToken);

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.addRelay(strToken);

			strToken = this.proxTokenValido(tkzFields);
			if (strToken != "")
				cartao.addAcsSequence(strToken);



			// Four more fields are consumed so that each record is read through to its end.
			strToken = this.proxTokenValido(tkzFields);
			
			strToken = this.proxTokenValido(tkzFields);
			String periodos = strToken;
			
			strToken = this.proxTokenValido(tkzFields);
			
			strToken = this.proxTokenValido(tkzFields);
			String escalas = strToken;
			

			// Records without a positive card number are dropped.
			if(cartao.getCardNumber() > 0)
			{
				cartoes.add(cartao);
			}
		}
		return cartoes;
	}

	private String proxTokenValido(PrimmeAcessoTokenizer stk) {
		String strAux = "";
		if (stk.hasMoreTokens() ) {
			strAux = stk.getNextToken();
		}
		return strAux;
	}
}
