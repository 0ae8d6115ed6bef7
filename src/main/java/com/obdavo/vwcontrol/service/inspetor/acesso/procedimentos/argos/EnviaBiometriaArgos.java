/*
 * Sends fingerprints to Argos equipment through the Primme flow. Only the check that a person
 * exists on the device is changed: here it looks up their card.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ErrosPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.EnviaBiometriaPrimmeAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;

import java.util.List;

public class EnviaBiometriaArgos extends EnviaBiometriaPrimmeAcesso {

    private static final long serialVersionUID = 1L;
    /**
     * Set only in init, by casting the shared communicator to CommunicatorPrimmeAcesso, so
     * validarReferencia relies on init having run first.
     */
    private CommunicatorPrimmeAcesso comm;

    public EnviaBiometriaArgos(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas, boolean substitui) {
        super(equipamento, usuario, pessoas, substitui);
    }

    @Override
    protected void init() {
        comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
    }
    
    /**
     * Looks up the card by number. A null or empty answer, or the REF_CARTAO_INVALIDA error code,
     * means the person is not registered. Any other communication error is rethrown, and a found
     * card gives NENHUM.
     */
    @Override
    protected ErroEnum validarReferencia(long identificacao) {
        try {
            Card cartao = new Card();
            cartao.setCardNumber(identificacao);
            List<Card> cartoes = comm.receberCartoes(cartao);
            if (cartoes == null || cartoes.isEmpty()) {
                return ErroEnum.USUARIO_NAO_CADASTRADO;
            }
        } catch (ComunicacaoException ex) {
            if (ex.getCodigoErro() == ErrosPrimmeAcesso.REF_CARTAO_INVALIDA) {
                return ErroEnum.USUARIO_NAO_CADASTRADO;
            } else {
                throw ex;
            }
        }
        return ErroEnum.NENHUM;
    }

}
