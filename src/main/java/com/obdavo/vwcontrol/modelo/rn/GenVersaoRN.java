/*
 * Reads and writes version records through a DAO built on the constructor's session for each call.
 * The two versionar methods never update the record passed in. Each saves a new record with a
 * fixed mode, the current date and only the version number copied across.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenVersao;
import com.obdavo.vwcontrol.modelo.persistencia.GenVersaoDAO;

import java.util.Date;

import org.hibernate.Session;

public class GenVersaoRN {

    /**
     * Transacao.
     */
    private Session session;

    /**
     * Construtor que recebe e faz a transacao
     *
     * @param session Transacao utilizada no DAO
     */
    public GenVersaoRN(Session session) {
        this.session = session;
    }

    public GenVersao recuperaVersao(GenVersao versao) {
        GenVersaoDAO dao = new GenVersaoDAO(session);
        return dao.recuperaVersao(versao);
    }

    public GenVersao versionarPonto(GenVersao versao) {
        GenVersaoDAO dao = new GenVersaoDAO(session);
        GenVersao novaVersao = new GenVersao();
        // Mode 1 here, against 2 in versionarAcesso, is the only difference between the two
        // methods.
        novaVersao.setModo(1);
        novaVersao.setDtAtualizacao(new Date());

        // A null argument still saves a record, with a null version number.
        novaVersao.setNrVersao(versao!=null?versao.getNrVersao():null);

        return dao.salva(novaVersao);
    }

    public GenVersao versionarAcesso(GenVersao versao) {
        GenVersaoDAO dao = new GenVersaoDAO(session);
        GenVersao novaVersao = new GenVersao();
        novaVersao.setModo(2);
        novaVersao.setDtAtualizacao(new Date());

        novaVersao.setNrVersao(versao!=null?versao.getNrVersao():null);

        return dao.salva(novaVersao);
    }

    public GenVersao salva(GenVersao versao) {
        GenVersaoDAO dao = new GenVersaoDAO(session);
        return dao.salva(versao);
    }


}
