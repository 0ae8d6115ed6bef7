/*
 * Lists people by passing every filter and paging argument unchanged to the person DAO, built on
 * the session given to the constructor; no rules are applied here.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDAO;

import java.util.List;

import org.hibernate.Session;

public class GenPessoaRN {

    /**
     * Transacao
     */
    private Session session;

    /**
     * Construtor que recebe e faz a transacao
     *
     * @param session Transacao utilizada no DAO
     */
    public GenPessoaRN(Session session) {
        this.session = session;
    }

    /**
     * A new DAO is created on each call, so nothing but the session is kept between calls.
     */
    public List<GenPessoa> listaGenPessoa(GenPessoa pEntidade, int posicao, boolean tds, int qtd, List<GenDepartamento> departamentos, boolean ClassCompleta, List<GenEmpresa> empresas) {
        GenPessoaDAO dao = new GenPessoaDAO(session);
        return dao.lista(pEntidade, posicao, tds, qtd, departamentos, ClassCompleta, empresas);
    }
}
