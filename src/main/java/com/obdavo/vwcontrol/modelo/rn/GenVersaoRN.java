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
        GenVersao v1 = new GenVersao();
        v1.setModo(1);
        v1.setDtAtualizacao(new Date());

        v1.setNrVersao(versao!=null?versao.getNrVersao():null);

        return dao.salva(v1);
    }

    public GenVersao versionarAcesso(GenVersao versao) {
        GenVersaoDAO dao = new GenVersaoDAO(session);
        GenVersao v1 = new GenVersao();
        v1.setModo(2);
        v1.setDtAtualizacao(new Date());

        v1.setNrVersao(versao!=null?versao.getNrVersao():null);

        return dao.salva(v1);
    }

    public GenVersao salva(GenVersao versao) {
        GenVersaoDAO dao = new GenVersaoDAO(session);
        return dao.salva(versao);
    }


}
