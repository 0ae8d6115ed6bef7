/*
 * Reads records from a device in pages of up to qtdReceber, asking the subclass for each page
 * through receberPacote. Results are appended until length is covered, a page comes back empty, or
 * the inherited status is non-zero. A zero length sets status to -1 and returns an empty list.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.operacoes;

import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;

import java.util.ArrayList;
import java.util.List;

public abstract class OperacaoBaseReceber<R> extends OperacoesBase {
	
	protected Connection connection;
	protected double progresso;
	protected int qtdReceber = 50;
	protected int lagAdjust = 4000;
	
	public OperacaoBaseReceber(Connection conection) {
		super(Log.getInstance());
		this.connection = conection;
	}
	
	public List<R> executa(int index, int length) {
		List<R> lista = new ArrayList<R>();
			
		if(length == 0) {
			status = -1;
			return lista;
		}
		
		int got = 0;
		int remain = length;
		int ini = index;
		while (remain > 0) {

			atualizarProgresso(got, remain);
			
			List<R> sl = receberPacote(ini, qtdReceber);
			
			if(status == 0 && !sl.isEmpty()) {
				lista.addAll(sl);				
				got += sl.size();
				
				// a negative start index means a single lookup, not paging
				if (ini >= 0) {
					ini += sl.size();
					remain -= sl.size();
				}else {
					remain = 0;
				}
			}else {
				remain = 0;
			}
		}

		atualizarProgresso(got, remain);
		
		return lista;
	}
	
	protected abstract List<R> receberPacote(int fromIndex, int length);

	protected void atualizarProgresso(int sent, int remain) {
		
		int total = sent + remain;
		if(total > 0) {
		
			// Example: 30 received of 120 gives 3000 / 120 = 25; integer division drops any
			// fraction before the value is stored.
			progresso = (sent * 100) / total;
		}
	}	
}
