/*
 * Refuses an access with reason T21 when the person's blacklist flag is S, and otherwise returns
 * IND.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

/**
 * classe de validacao de regras de lista negra.
 */
public class ListaNegra extends BaseRegraAcesso {
    
    @Override
    public TpMotivoAcesso validar(final EventoAcesso acesso) {
        GenPessoa pessoa = acesso.getAcsPessoa();
        
        // Calling equals on the constant means a null flag counts as not blacklisted and yields
        // IND.
        if (Decisao.S.equals(pessoa.getFlListaNegra())) {
            return TpMotivoAcesso.T21;
        } else {
            return TpMotivoAcesso.IND;
        }
    }
    
}
