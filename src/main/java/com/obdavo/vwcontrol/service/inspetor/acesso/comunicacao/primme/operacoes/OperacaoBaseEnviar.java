/*
 * Sends a list to a device in batches of at most qtdEnvio items, handing each batch to a subclass
 * through enviarPacote and stopping early when a batch returns false. progresso holds the
 * percentage sent before the current batch and is reset to zero when the loop ends.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.operacoes;

import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;

import java.util.List;

public abstract class OperacaoBaseEnviar<T> extends OperacoesBase {
	
	protected Connection connection;
	protected List<T> lista;
	protected double progresso;
	protected int qtdEnvio = 50;
	protected int lagAdjust = 4000;
	
	public OperacaoBaseEnviar(Connection connection, List<T> objetos) {
		super(Log.getInstance());
		this.connection = connection;
		this.lista = objetos;
	}
	
	public void executa() {
		
			int sent = 0;
			int remain = lista.size();

			boolean continua = true;
			
			List<T> subList = null;
			while (remain > 0 && continua) {

				atualizarProgresso(sent, remain);
				
				subList = getSubList(sent, remain);

				continua = enviarPacote(subList);
				
				sent += subList.size();
				remain -= subList.size();
			}

			progresso = 0d;
	}

	/**
	 * Example: with 120 items and qtdEnvio 50, successive calls return ranges 0–50, 50–100 and
	 * 100–120, as subList views over the same backing list.
	 */
	private List<T> getSubList(int sent, int remain) {
		if (remain <= qtdEnvio) {
			return lista.subList(sent, sent + remain);
		}else {
			return lista.subList(sent, sent + qtdEnvio);
		}
	}

	private void atualizarProgresso(int sent, int remain) {
		
		int total = sent + remain;
		
		progresso = (sent * 100) / total;
		
	}
	
	protected abstract boolean enviarPacote(List<T> lista);
}
