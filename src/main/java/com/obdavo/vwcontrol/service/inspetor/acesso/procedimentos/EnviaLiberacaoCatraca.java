/*
 * Sends a turnstile release command with a given status to the equipment and reports the outcome
 * as the procedure's response. executa calls enviarLiberacao, which obtains the equipment's
 * Communicator from CommunicatorManager, sends the status and maps the outcome to an error code.
 * The response carries only that code, with no payload.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.TpStatusCatraca;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

/**
 * Procedimento para liberar a catraca
 */
public class EnviaLiberacaoCatraca extends Procedimento {

    private static final long serialVersionUID = 1L;

    private TpStatusCatraca status;

    /**
     * Construtor do Procedimento
     * 
     * @param equipamento
     * @param status
     * @param usuario
     */
    public EnviaLiberacaoCatraca(ComEquipamento equipamento, TpStatusCatraca status, GenUsuario usuario) {
        super(equipamento, usuario);
        this.status = status;
    }

    @Override
    public void setAcao() {
        this.acao = ActionEnum.ENVIAR_LIBERACAO_CATRACA;
    }

    /**
     * Overridden with an empty body, so this procedure does no preparation before executa.
     */
    @Override
    protected void init() {
    }

    @Override
    protected void executa() {
        ErroEnum erro = enviarLiberacao();
        resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
    }

    /**
     * Lógica da liberação da Catraca
     * 
     * @return resultado do envio
     */
    protected ErroEnum enviarLiberacao() {
        try {
            Communicator comm = CommunicatorManager.getCommunicator(equipamento);
            comm.enviarLiberacaoCatraca(status);
            return ErroEnum.NENHUM;
        }
        catch (ComunicacaoException e) {
            return ErroEnum.COMUNICACAO;
        }
        catch (Exception e) {
            return ErroEnum.EXECUCAO;
        }
    }

}
