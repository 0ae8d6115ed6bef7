/*
 * Sends cards to a device with the ECAR command, one batch per enviarPacote call from the base
 * class loop. The reply carries one result per card, split on ']', and each result is stored on
 * its card as an OpResult together with the connection's host.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.operacoes;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Command;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.OpResult;

import java.util.List;
import java.util.StringTokenizer;

public class OperacaoEnviarCartao extends OperacaoBaseEnviar<Card> {

	public OperacaoEnviarCartao(Connection connection, List<Card> cartoes) {
		super(connection, cartoes);
	}
	
	@Override
	protected boolean enviarPacote(List<Card> sl) {
		
		String params = "";
		
		if(sl.size() == 0) {
			return false;
		}else {

			Card card = sl.get(0);
			params += card.toString();

			for (int i = 1; i < sl.size(); i++) {
				card = sl.get(i);
				params += ']';
				params += card.toString();
			}

			// Example: three cards A, B and C are encoded as "3+A]B]C", the count followed by the
			// card strings joined by ']'.
			params = String.valueOf(sl.size()) + '+' + params;
			
			String[] results = enviarCartoes(params, lagAdjust);
			
			if(getStatus() == 0) {
				for (int i = 0; i < results.length; i++) {					
					sl.get(i).setOpResult(new OpResult(connection.getHost(), Integer.valueOf(results[i])));					
				}
			}else {
				for (int i = 0; i < lista.size(); i++) {
					lista.get(i).setOpResult(
							new OpResult(connection.getHost(), getStatus()));
				}
			}
			
			if(getStatus() == 0) {
				return true;
			}else {
				return false;
			}
		}
	}

	private String[] enviarCartoes(String params, int lagAdjust) {

		clearStatus();
		String receivedData = "";
		String[] receivedResults = null;

		int index = connection.getIndex();

		// The timeout grows with lagAdjust: the default 4000 gives 40000 + 4000 * 250 = 1040000.
		receivedData = getResponse(connection,
				new Command("ECAR", index,
						params), (40000 + (lagAdjust * 250)));
		try {
			if (status == 0) {

				StringTokenizer st = new StringTokenizer(receivedData,
						String.valueOf('+'));
				// The first four '+' fields of the reply are skipped; only the fifth field carries
				// the per-card results.
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st = new StringTokenizer(st.nextToken(), String.valueOf(']'));

				receivedResults = new String[st.countTokens()];

				for (int i = 0; i < receivedResults.length; i++) {
					receivedResults[i] = st.nextToken();
				}
			}
		} catch (Exception ex) {
			// A reply with too few fields throws from nextToken and ends up here, marking the
			// batch failed with status -1. The result array stays null, and enviarPacote then does
			// not read it because the status is non-zero.
			status = -1;
			ex.printStackTrace();
		}

		return receivedResults;

	}
	
	
}
