/*
 * Deletes fingerprints from Argos equipment through the Primme flow, checking first that the
 * person's card exists on the device.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ErrosPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.ExcluiBiometriaPrimmeAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;

import java.util.List;

public class ExcluiBiometriaArgos extends ExcluiBiometriaPrimmeAcesso {

    private static final long serialVersionUID = 1L;

    public ExcluiBiometriaArgos(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas) {
        super(equipamento, usuario, pessoas);
    }

    /**
     * Uses the inherited comm and maps results exactly as EnviaBiometriaArgos does: no card or
     * REF_CARTAO_INVALIDA gives USUARIO_NAO_CADASTRADO, and other communication errors propagate.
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
