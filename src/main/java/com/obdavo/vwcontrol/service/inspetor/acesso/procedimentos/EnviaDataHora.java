/*
 * Sends a date and time to the inspector through the subclass's enviarDataHora, then builds the
 * procedure's response from the returned error code, tagged as ENVIAR_DATAHORA.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

/**
 * Procedimento para enviar data e hora ao inspetor.
 */
public abstract class EnviaDataHora extends Procedimento {

    private static final long serialVersionUID = 1L;

    protected DataHora cfgData;

    /**
     * Construtor do Procedimento.
     * 
     * @param equipamento
     * @param cfgData
     */
    public EnviaDataHora(ComEquipamento equipamento, DataHora cfgData) {
        super(equipamento);
        this.cfgData = cfgData;
    }

    @Override
    public void setAcao() {
        this.acao = ActionEnum.ENVIAR_DATAHORA;
    }

    @Override
    protected void executa() {
        ErroEnum erro = enviarDataHora();
        resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
        // Unlike the configuration send, the date and time stay attached as payload on COMUNICACAO
        // and SEM_RESPOSTA as well as on success; any other error yields a response without them.
        if (erro == ErroEnum.NENHUM || erro == ErroEnum.COMUNICACAO || erro == ErroEnum.SEM_RESPOSTA) {
            resposta.setResposta(cfgData);
        }
    }

    protected abstract ErroEnum enviarDataHora();

}
