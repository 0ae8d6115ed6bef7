/*
 * Checks the validity window of the badge used at the reader. It returns T24 when the presented
 * number matches the person's badge number but the access falls outside the badge's start and end
 * dates, and IND otherwise.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

public class ValidadeCracha extends BaseRegraAcesso {

    @Override
    public TpMotivoAcesso validar(EventoAcesso acesso) {
        long nrCracha;
        AcsPessoa pessoa = acesso.getAcsPessoa();
        // Visitors, events not entered by badge, and persons missing either badge date are not
        // checked.
        if (Decisao.S.equals(pessoa.getFlVisitante())
                || !acesso.isEntradaCracha() || pessoa.getDtInicioCracha() == null
                || pessoa.getDtFimCracha() == null) {
            return TpMotivoAcesso.IND;
        }
        // The matricula must be numeric, since Long.parseLong throws on anything else.
        nrCracha = Long.parseLong(acesso.getMatricula());
        // before and after are strict, so an access exactly at the start or end instant passes; a
        // different badge number yields IND.
        if (nrCracha == pessoa.getNrCracha().longValue() && (acesso.getDtAcesso().before(pessoa.getDtInicioCracha()) || acesso.getDtAcesso().after(pessoa.getDtFimCracha()))) {
            return TpMotivoAcesso.T24;
        }
        return TpMotivoAcesso.IND;
    }

}
