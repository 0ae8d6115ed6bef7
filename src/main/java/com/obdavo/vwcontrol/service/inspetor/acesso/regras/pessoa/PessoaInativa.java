/*
 * Access rule that flags an inactive person: T3 when the person's active flag is N, and IND
 * otherwise.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

public class PessoaInativa extends BaseRegraAcesso {

    @Override
    public TpMotivoAcesso validar(EventoAcesso acesso) {
        // A null flag is not equal to N, so it yields IND, as for an active person.
        if (Decisao.N.equals(acesso.getAcsPessoa().getFlAtivo())) {
            return TpMotivoAcesso.T3;
        }
        return TpMotivoAcesso.IND;
    }
}
