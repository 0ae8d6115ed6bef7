/*
 * Access rule for master persons: T1 when the master flag is S, and IND otherwise.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

public class PessoaMaster extends BaseRegraAcesso {

    @Override
    public TpMotivoAcesso validar(EventoAcesso acesso) {
        // A null or N flag gives IND, leaving the decision undetermined by this rule.
        if (Decisao.S.equals(acesso.getAcsPessoa().getFlMaster())) {
            return TpMotivoAcesso.T1;
        }
        return TpMotivoAcesso.IND;
    }
}
