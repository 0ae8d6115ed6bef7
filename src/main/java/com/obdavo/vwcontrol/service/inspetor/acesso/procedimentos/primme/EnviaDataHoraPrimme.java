/*
 * Sends the date and time in cfgData to a Primme access device and turns the outcome into an
 * ErroEnum.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaDataHora;

/**
 * Classe para implementar o procedimento de envio de data e hora para os equipamentos modelo Primme
 */
public class EnviaDataHoraPrimme extends EnviaDataHora {

    private static final long serialVersionUID = 1L;

    public EnviaDataHoraPrimme(ComEquipamento equipamento, DataHora cfgData) {
        super(equipamento, cfgData);
    }

    @Override
    protected void init() {
    }

    @Override
    protected ErroEnum enviarDataHora() {
        // Fetched outside the try, so only the send itself is covered by the catch below.
        CommunicatorPrimmeAcesso comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(this.equipamento);

        try {
            comm.enviarDataHora(this.cfgData);
        } catch (ComunicacaoException ce) {
            // Code -1 from the communicator maps to SEM_RESPOSTA; any other code maps to
            // COMUNICACAO.
            if(ce.getCodigoErro() == -1){
                return ErroEnum.SEM_RESPOSTA;
            } else {
                return ErroEnum.COMUNICACAO;
            }
        }

        return ErroEnum.NENHUM;
    }
}
