package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenProduto;
import com.obdavo.vwcontrol.modelo.persistencia.GenProdutoDAO;

import org.hibernate.Session;

/**
 * Classe resposável por manter a classe GenProduto no banco de dados
 *
 * @see GenProdutoDAO
 * @see GenProduto
 *
 */
public class GenProdutoRN {

    /**
     * Every call creates a new DAO on this same session, so all work joins the caller's
     * transaction.
     */
    private Session session;

    /**
     * Construtor que recebe e faz a transacao
     *
     * @param session Transacao utilizada pelo DAO
     */
    public GenProdutoRN(Session session) {
        this.session = session;
    }

    /**
     * @see GenProdutoDAO#recuperaPrimeiroRegistroLicenca()
     *
     * @return Uma GenProduto
     */
    public GenProduto recuperaPrimeiroRegistroLicenca() {
        // No logic of its own: the result comes straight from the DAO.
        GenProdutoDAO dao = new GenProdutoDAO(session);
        return dao.recuperaPrimeiroRegistroLicenca();
    }

    /**
     * @see GenProdutoDAO#salva(GenProduto)
     *
     * @param produto GenProduto
     * @return GenProduto salvo
     */
    public GenProduto salva(GenProduto produto) {
        GenProdutoDAO dao = new GenProdutoDAO(session);
        return dao.salva(produto);
    }
}
