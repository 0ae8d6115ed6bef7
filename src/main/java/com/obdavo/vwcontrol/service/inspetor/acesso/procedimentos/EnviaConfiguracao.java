/*
 * Sends an equipment configuration to the inspector through the subclass's enviar and turns the
 * returned error code into the procedure's response. The constructor stores the configuration,
 * setAcao tags the procedure as ENVIAR_CONFIGURACAO, and executa runs the send and builds the
 * response.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComConfigEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

/**
 * Procedimento para configurar o inspetor.
 */
public abstract class EnviaConfiguracao extends Procedimento {

    private static final long serialVersionUID = 1L;

    protected ComConfigEquipamento config;

    /**
     * Construtor do Procedimento
     * 
     * @param equipamento
     * @param usuario
     * @param config
     */
    public EnviaConfiguracao(ComEquipamento equipamento, GenUsuario usuario, ComConfigEquipamento config) {
        super(equipamento, usuario);
        this.config = config;
    }

    @Override
    public void setAcao() {
        this.acao = ActionEnum.ENVIAR_CONFIGURACAO;
    }

    @Override
    protected void executa() {
        ErroEnum erro = enviar();
        resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
        // The configuration becomes the response payload only when the send reported no error, so
        // any failure yields a response without it.
        if (erro == ErroEnum.NENHUM) {
            resposta.setResposta(config);
        }
    }

    protected abstract ErroEnum enviar();
}
