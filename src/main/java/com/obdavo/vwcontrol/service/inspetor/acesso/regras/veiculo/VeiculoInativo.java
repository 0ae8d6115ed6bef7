package com.obdavo.vwcontrol.service.inspetor.acesso.regras.veiculo;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

/**
 * Expects every event it checks to carry a vehicle, since getGenVeiculo() is used without a null
 * check.
 */
public class VeiculoInativo extends BaseRegraAcesso {

    @Override
    public TpMotivoAcesso validar(EventoAcesso acesso) {
        // Only an explicit N denies with T12; a null flag passes to the next rule.
        if (Decisao.N.equals(acesso.getGenVeiculo().getFlAtivo())) {
            return TpMotivoAcesso.T12;
        }
        return TpMotivoAcesso.IND;
    }
}
