/*
 * Deletes fingerprint data for people on a Primme access device, as the device-specific part of
 * ExcluiBiometria. init fetches the communicator from CommunicatorManager and casts it, so comm
 * stays null until init runs, and both validation and removal rely on it. validaBiometria applies
 * the base-class check and then asks the device whether the person's identification exists.
 * removeBiometria sends the delete and reports one outcome per person. Communication failures map
 * to ErroEnum.COMUNICACAO and any other exception to ErroEnum.EXECUCAO, so neither method throws.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.ExcluiBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas.RespostaExcluiBiometria;

import java.util.ArrayList;
import java.util.List;

public class ExcluiBiometriaPrimmeAcesso extends ExcluiBiometria {

    protected CommunicatorPrimmeAcesso comm;

    private static final long serialVersionUID = 1L;

    public ExcluiBiometriaPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas) {
        super(equipamento, usuario, pessoas);
    }


    @Override
    protected void init() {
        // The cast throws ClassCastException if the manager returns another communicator type for
        // this equipment.
        comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
    }

    @Override
    protected ErroEnum validaBiometria(GenPessoa pessoa) {
        try {

            // The base-class result wins: any error other than NENHUM returns before the device is
            // contacted.
            ErroEnum erro = super.validaBiometria(pessoa);
            if (erro != ErroEnum.NENHUM)
                return erro;

            long identificacao = getIdentificacao(pessoa);

            return validarReferencia(identificacao);

        } catch (ComunicacaoException e) {
            Log.getInstance().escreveLog(equipamento, e, 0);
            e.printStackTrace();
            return ErroEnum.COMUNICACAO;
        } catch (Exception e) {
            Log.getInstance().escreveLog(equipamento, e, 0);
            e.printStackTrace();
            return ErroEnum.EXECUCAO;
        }
    }

    /**
     * Looks the identification up on the device by its decimal string, so 1234 is sent as "1234".
     * A null reply means USUARIO_NAO_CADASTRADO. Exceptions are not caught here, so they reach
     * validaBiometria's handlers.
     */
    protected ErroEnum validarReferencia(long identificacao) {

        // VERIFICA SE O USUARIO DA BIOMETRIA ESTA CADASTRADO
        UserPrimme usuario = new UserPrimme();
        usuario.setIdentificador(Long.toString(identificacao));
        usuario = comm.buscarUsuario(usuario);

        if (usuario == null) {
            return ErroEnum.USUARIO_NAO_CADASTRADO;
        }

        return ErroEnum.NENHUM;
    }

    @Override
    protected List<RespostaExcluiBiometria> removeBiometria(GenPessoa pessoa) {

        ErroEnum result = ErroEnum.NENHUM;

        try {
            long identificacao = getIdentificacao(pessoa);

            comm.removeBiometria(Long.toString(identificacao));

        } catch (ComunicacaoException e) {
            Log.getInstance().escreveLog(equipamento, e, 0);
            e.printStackTrace();
            result = ErroEnum.COMUNICACAO;
        } catch (Exception e) {
            Log.getInstance().escreveLog(equipamento, e, 0);
            e.printStackTrace();
            result = ErroEnum.EXECUCAO;
        }

        // The list always holds exactly one entry, even when the delete failed. It carries the
        // person's matricula and badge along with the error code.
        List<RespostaExcluiBiometria> resposta = new ArrayList<RespostaExcluiBiometria>();
        resposta.add(new RespostaExcluiBiometria(pessoa.getNrMatricula(), pessoa.getNrCracha(), result));

        return resposta;
    }
}
