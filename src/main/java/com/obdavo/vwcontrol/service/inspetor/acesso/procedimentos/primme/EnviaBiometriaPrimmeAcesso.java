/*
 * Sends fingerprints for people to a Primme access device. validaBiometria runs the base checks,
 * then confirms the person exists on the device. If the device already holds fingerprints for that
 * identifier, it returns DIGITAL_CADASTRADA, or removes them when substitui is set so the new ones
 * can be loaded. enviarDigitais sends all of a person's digitals in one call and reports that
 * single outcome once per finger. Both methods use the communicator in comm, which init stores and
 * validaBiometria fetches again.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas.RespostaEnviaBiometria;

import java.util.ArrayList;
import java.util.List;

public class EnviaBiometriaPrimmeAcesso extends EnviaBiometria {

    private CommunicatorPrimmeAcesso comm;

    private static final long serialVersionUID = 1L;

    public EnviaBiometriaPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas, boolean substitui) {
        super(equipamento, usuario, pessoas, substitui);
    }

    @Override
    protected void init() {
        this.comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(this.equipamento);
    }

    @Override
    protected ErroEnum validaBiometria(GenPessoa pessoa) {
        try {
            this.comm = (CommunicatorPrimmeAcesso)CommunicatorManager.getCommunicator(this.equipamento);

            ErroEnum erro = super.validaBiometria(pessoa);

            // Se houve qualquer problema retorna o erro.
            if(erro != ErroEnum.NENHUM){
                return erro;
            }

            // The same identifier, as a decimal string, is used for the user lookup, the
            // fingerprint check, removal and sending.
            long identificacao = getIdentificacao(pessoa);

            //Valida se existe usuario para carregar a digital.
            erro = validarReferencia(identificacao);

            // Se houve qualquer problema retorna o erro.
            if(erro != ErroEnum.NENHUM){
                return erro;
            }

            // Removal happens here, before enviarDigitais runs, so the old fingerprints are
            // already gone from the device when the new ones are sent.
            if(this.comm.temBiometria(Long.toString(identificacao))) {
                if (!this.substitui) {
                    return ErroEnum.DIGITAL_CADASTRADA;
                }

                this.comm.removeBiometria(Long.toString(identificacao));
            }

            return ErroEnum.NENHUM;
        }
        catch (ComunicacaoException e) {
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            e.printStackTrace();
            return ErroEnum.COMUNICACAO;
        }
        catch (Exception e) {
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            e.printStackTrace();
            return ErroEnum.EXECUCAO;
        }
    }

    /**
     * Faz a validação se existe referencia da pessoa no equipamento.
     */
    protected ErroEnum validarReferencia(long identificacao) {
        // The lookup carries only the identifier; a null result from buscarUsuario means the
        // device has no such user.
        UserPrimme usuario = new UserPrimme();
        usuario.setIdentificador(Long.toString(identificacao));

        usuario = this.comm.buscarUsuario(usuario);
        if(usuario == null) {
            return ErroEnum.USUARIO_NAO_CADASTRADO;
        }

        return ErroEnum.NENHUM;
    }

    @Override
    protected List<RespostaEnviaBiometria> enviarDigitais(GenPessoa pessoa, List<GenPessoaDigital> digitais) {
        // One call sends every finger, so all responses share this code: three digitals and a
        // communication failure give three responses, each COMUNICACAO.
        ErroEnum result = ErroEnum.NENHUM;

        try {
            long identificacao = getIdentificacao(pessoa);

            this.comm.enviaBiometrias(Long.toString(identificacao), digitais);
        }
        catch (ComunicacaoException e) {
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            e.printStackTrace();
            result = ErroEnum.COMUNICACAO;
        }
        catch (Exception e) {
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            e.printStackTrace();
            result = ErroEnum.EXECUCAO;
        }

        List<RespostaEnviaBiometria> resposta = new ArrayList<RespostaEnviaBiometria>();

        // An empty digitais list yields an empty response list, even when sending failed.
        for ( GenPessoaDigital digital : digitais ) {
            // Matricula and cracha are unboxed here, outside the try, so both must be non-null.
            resposta.add(new RespostaEnviaBiometria(
                    pessoa.getNrMatricula().longValue(),
                    pessoa.getNrCracha().longValue(),
                    digital.getNrPosicaoDedo(),
                    result));
        }

        return resposta;
    }
}
