/*
 * Removes biometric records for a list of person ids from one equipment and collects result
 * entries, one per person or more when the subclass's removeBiometria returns several. executa
 * first checks the equipment connection, then loads each person through the facade and uses
 * validaBiometria to check that the identifier the equipment uses is nonzero. It then appends
 * either removeBiometria's results or an error entry. The response carries NENHUM with the list
 * unless an exception aborts the loop.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas.RespostaExcluiBiometria;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedimento para excluir biometria.
 */
public abstract class ExcluiBiometria extends Procedimento {

    protected static final long serialVersionUID = 1L;

    protected List<Long> idPessoas;

    protected List<RespostaExcluiBiometria> listaBioExcluida;

    /**
     * Construtor do Procedimento
     * 
     * @param equipamento
     * @param usuario
     * @param pessoas
     */
    public ExcluiBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas) {
        super(equipamento, usuario);
        this.idPessoas = pessoas;
    }

    @Override
    public void setAcao() {
        acao = ActionEnum.REMOVE_BIOMETRIA;
    }

    protected abstract List<RespostaExcluiBiometria> removeBiometria(GenPessoa pessoa);

    @Override
    protected void executa() throws Exception {
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        listaBioExcluida = new ArrayList<RespostaExcluiBiometria>();
        Communicator c = CommunicatorManager.getCommunicator(equipamento);
        // When disconnected, nothing is removed: the response still reports NENHUM, and the
        // failure travels as a single COMUNICACAO entry with matrícula and crachá set to 0.
        if (!c.isConnectedEquipamento()) {
            System.out.println("Host não conectado!");
            listaBioExcluida.add(new RespostaExcluiBiometria(0l, 0l, ErroEnum.COMUNICACAO));
            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, listaBioExcluida);
        }
        else {
            try {
                for (Long id : idPessoas) {
                    AcsPessoa acsPessoa = new AcsPessoa();
                    acsPessoa.setIdent(id);
                    // Takes the first person returned for the id; an empty result makes get(0)
                    // throw, which the catch below turns into an EXECUCAO response.
                    acsPessoa = facade.listaAcsPessoa(acsPessoa, 0, true).get(0);

                    if (acsPessoa == null)
                        continue;

                    long nrMatricula = acsPessoa.getNrMatricula();
                    long nrCracha = acsPessoa.getNrCracha();

                    ErroEnum result = validaBiometria(acsPessoa);
                    if (result == ErroEnum.NENHUM) {
                        listaBioExcluida.addAll(removeBiometria(acsPessoa));
                    }
                    else {
                        listaBioExcluida.add(new RespostaExcluiBiometria(nrMatricula, nrCracha, result));
                    }
                }

                resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, listaBioExcluida);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Any exception in the loop drops the entries collected so far from the response,
                // which then carries only EXECUCAO.
                resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
            }
        }
    }

    /**
     * Returns an error naming the identifier the equipment uses when getIdentificacao yields 0.
     * For example, with flCrachaBio S and crachá 0 the result is CRACHA_INVALIDO, and executa
     * records it with the person's matrícula and crachá.
     */
    protected ErroEnum validaBiometria(GenPessoa pessoa) {
        long identificacao = getIdentificacao(pessoa);
        if (identificacao == 0) {
            return Decisao.S.equals(equipamento.getFlCrachaBio()) ? ErroEnum.CRACHA_INVALIDO
                    : ErroEnum.MATRICULA_INVALIDA;
        }
        return ErroEnum.NENHUM;
    }

    /**
     * The equipment's flCrachaBio flag picks the identifying number: crachá when it is S, and
     * matrícula for any other value, including null.
     */
    protected Long getIdentificacao(GenPessoa pessoa) {
        boolean flCrachaBio = Decisao.S.equals(equipamento.getFlCrachaBio());
        return flCrachaBio ? pessoa.getNrCracha() : pessoa.getNrMatricula();
    }
}
