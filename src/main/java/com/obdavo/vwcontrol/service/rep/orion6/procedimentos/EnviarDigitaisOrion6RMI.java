/*
 * Sends people to a list of equipment, and employees when enviarFuncionario is set, using an
 * EnviarReceberPessoa backed by an ImplFacadePto on InspetorREP.contexto. executaWS exposes the
 * protected executa to outside callers and relies on it to fill resposta. The send runs only when
 * Util.isWindows() is true. On other systems msg stays empty and the response still reports
 * ErroEnum.NENHUM.
 */
package com.obdavo.vwcontrol.service.rep.orion6.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.operacoes.EnviarReceberPessoa;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.List;

public class EnviarDigitaisOrion6RMI extends ProcedimentoREP {

    private static final long serialVersionUID = 1L;

    /**
     * Hides the inherited field of the same name and is never assigned here, so both responses
     * built in executa carry null equipment.
     */
    private ComEquipamento equipamento = null;
    private List<GenPessoa> pessoas;
    private List<ComEquipamento> equipamentos;

    private int tipoOperacao;
    private boolean enviarFuncionario;

    public EnviarDigitaisOrion6RMI(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, boolean enviaFuncionario, int tipoOperacao) {
        super(null, null);
        this.enviarFuncionario = enviaFuncionario;
        this.pessoas = pessoas;
        this.equipamentos = equipamentos;
        this.tipoOperacao = tipoOperacao;
    }

    public void executaWS() throws Exception {
        this.executa();
    }

    @Override
    protected void executa() throws Exception {
        String msg = "";
        try {

            // Built on every call, even when the Windows check below skips the send.
            ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);

            if (Util.isWindows()) {
                EnviarReceberPessoa enviarReceberPessoa = new EnviarReceberPessoa(pessoas, equipamentos, enviarFuncionario, facade, tipoOperacao);

                msg = enviarReceberPessoa.executarEnviar();
            }

            // Runs on both platforms after a normal return, but not after an exception.
            BDStaticInspetorRep.clearListErroRotinaEnvio();

            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);
        } catch (Exception e) {
            e.printStackTrace();
            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
        }
    }

    @Override
    public void setAcao() {
        this.acao = ActionEnum.RECEBE_DIGITAIS_REP;
    }

}
