/*
 * Sends a list of people to a list of equipment as one procedure. executa hands the stored lists
 * and flags to an EnviarReceberPessoa, runs executarEnviar, clears the send-error list held by
 * BDStaticInspetorRep and stores a RespostaInspetor in the inherited resposta field. Exceptions
 * from these steps are caught and turned into an ErroEnum.EXECUCAO response instead of leaving
 * executa.
 */
package com.obdavo.vwcontrol.service.rep.orion6.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.operacoes.EnviarReceberPessoa;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

import java.util.List;

public class EnviaListaPessoaOrion6RMI extends ProcedimentoREP {

    private static final long serialVersionUID = 1L;

    private int tipoOperacao;
    private boolean verificaDigital;
    private boolean enviaBiometria;

    private List<GenPessoa> pessoas;
    private List<ComEquipamento> equipsOrion6;

    public EnviaListaPessoaOrion6RMI(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, int tipoOperacao, boolean verificaDigital, boolean enviaBiometria) {
        // No single equipment is handed to the superclass; the targets travel in equipsOrion6.
        super(null, null);

        this.pessoas = pessoas;
        this.equipsOrion6 = equipamentos;
        this.tipoOperacao = tipoOperacao;
        this.verificaDigital = verificaDigital;
        this.enviaBiometria = enviaBiometria;
    }

    @Override
    protected void executa() throws Exception {
        String msg = "";
        try {

            EnviarReceberPessoa enviarReceberPessoa = new EnviarReceberPessoa(pessoas, equipsOrion6, 0, tipoOperacao, verificaDigital, enviaBiometria);
            msg = enviarReceberPessoa.executarEnviar();

            // Reached only when executarEnviar returns normally, so a failed send leaves the error
            // list as it was.
            BDStaticInspetorRep.clearListErroRotinaEnvio();

            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);
        } catch (Exception e) {
            e.printStackTrace();
            // If executarEnviar threw, msg is still the empty string it started as.
            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
        }
    }

    @Override
    public void setAcao() {
        this.acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
    }
}
