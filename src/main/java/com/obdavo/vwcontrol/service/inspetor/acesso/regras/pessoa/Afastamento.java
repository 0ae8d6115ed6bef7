package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

import java.util.List;

public class Afastamento extends BaseRegraAcesso {

	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		//buscando GenPessoaAfastamento com bloqueio de acesso, acontecendo atualmente
		GenPessoaAfastamento pessoaAfastamento = new GenPessoaAfastamento();
		pessoaAfastamento.setGenPessoa(acesso.getAcsPessoa());
		// Both dates are set to the access time, so the filter selects leaves in effect when the
		// access happened.
		pessoaAfastamento.setDtInicioAfastamentoTS(acesso.parseDtAcesso());
		pessoaAfastamento.setDtFimAfastamentoTS(acesso.parseDtAcesso());
		pessoaAfastamento.setFlBloqueioAcesso(Decisao.S);
		
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		List<GenPessoaAfastamento> listaAfastamento = facade.listaGenPessoaAfastamento(pessoaAfastamento, 0, true);
		// The session is closed before the result is used, so the list must not rely on lazy
		// loading.
		facade.closeSession();
		
		// Any matching leave with FlBloqueioAcesso blocks access, whatever the direction of the
		// access.
		if(listaAfastamento.size() > 0){
			return TpMotivoAcesso.T6;
		}
		
		return TpMotivoAcesso.IND;
	}

}
