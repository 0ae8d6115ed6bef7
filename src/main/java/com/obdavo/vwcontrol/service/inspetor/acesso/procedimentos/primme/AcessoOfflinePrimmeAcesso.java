/*
 * Reads and parses the access records a Primme access device stored while offline. temRegistroOff
 * asks the device how many records it holds. decode splits the raw text into records on char 0x5D,
 * and decodeAcesso parses each record into an EventoOnline wrapped in an EventoAcessoPrimme.
 * atualizaLastId takes the id of the last parsed record. acessoValido rejects records flagged as
 * online before applying the base rules. The communicator is fetched in the constructor and used
 * by every method here.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ProtocoloPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.EventoAcessoPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.AcessoOffline;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.EventoOnline;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AcessoOfflinePrimmeAcesso extends AcessoOffline {

    private static final long serialVersionUID = 1L;

    public AcessoOfflinePrimmeAcesso(ComEquipamento equipamento) {
        super(equipamento);

        this.comm = CommunicatorManager.getCommunicator(this.equipamento);
    }

    @Override
    public boolean temRegistroOff() throws ComunicacaoException {
        try {
            int qtd = this.comm.receberQtdRegistrosOff();
            this.log.info("Registros offline: " + qtd);

            if(qtd > 0) {
                return true;
            }
            else {return false;}
        }
        catch (ComunicacaoException e) {
            // Communication failures go back to the caller; any other exception is logged,
            // recorded as a critical event and reported as no records.
            throw e;
        }
        catch (Exception e) {
            this.log.escreveLog(this.equipamento, e, 0);
            addEventoCritico(e);
        }

        return false;
    }

    @Override
    public List<EventoAcesso> decode(String data) {
        try {
            // Each token is one record; StringTokenizer skips empty tokens between consecutive
            // separators.
            StringTokenizer st = new StringTokenizer(data, String.valueOf((char)0x5D));
            List<EventoAcesso> acessos = new ArrayList<EventoAcesso>();

            while (st.hasMoreElements()) {
                EventoAcesso evento = decodeAcesso(st.nextToken());
                if ( evento != null ) {
                    acessos.add(evento);
                }
            }

            return acessos;
        } catch (Exception e) {
            e.printStackTrace();
            this.log.escreveLog(this.equipamento, "Erro na decodificação de registros offline", 0);
            this.log.escreveLog(this.equipamento, e, 0);
            addEventoCritico(e);
        }

        // A single record that fails to parse makes the whole batch return null instead of a
        // partial list.
        return null;
    }

    protected EventoAcesso decodeAcesso(String acesso) {
        EventoOnline eventoOnline = new EventoOnline();
        // Separators are returned as tokens, so after each field a nextToken() call discards the
        // separator. Fields in order are id, event code, matricula, date, direction, access type,
        // reader and, optionally, the online flag.
        StringTokenizer st = new StringTokenizer(acesso, String.valueOf((char)0x5B), true);

        int idRegistro = Integer.parseInt(st.nextToken());
        st.nextToken();
        eventoOnline.setCdEvento(Integer.parseInt(st.nextToken()));
        st.nextToken();

        String matricula = st.nextToken();
        // An empty matricula leaves two separators side by side, so the token just read is the
        // second separator; it counts as the skip, and no extra nextToken() is needed.
        if (matricula.equals(String.valueOf((char)0x5B))) {
            eventoOnline.setMatricula("");
        } else {
            eventoOnline.setMatricula(matricula);
            st.nextToken();
        }

        eventoOnline.setData(st.nextToken());
        st.nextToken();
        eventoOnline.setDirecao(st.nextToken());
        st.nextToken();
        eventoOnline.setTpAcesso(st.nextToken());
        st.nextToken();
        eventoOnline.setLeitora(Integer.parseInt(st.nextToken()));

        // The online field is present only when the protocol gives version 1 for command "RR";
        // otherwise -1 marks it as absent.
        if (temParamOnline()) {
            st.nextToken();
            eventoOnline.setOnline(Integer.parseInt(st.nextToken()));
        } else {
            eventoOnline.setOnline(-1);
        }

        EventoAcessoPrimme eventoPrimme = new EventoAcessoPrimme(this.equipamento, eventoOnline);
        // The device record id fills both id fields of the event.
        eventoPrimme.setIdRegistro(idRegistro);
        eventoPrimme.setNrRegistroID(idRegistro);
        eventoPrimme.setFlLiberado();

        return eventoPrimme;
    }

    protected boolean temParamOnline() {
        // True only when getVersaoComando returns exactly 1 for "RR" and the communicator's
        // protocol version.
        if ( 1 == ProtocoloPrimmeAcesso.getVersaoComando("RR", this.comm.getVsProtocolo()) ) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected int atualizaLastId(List<EventoAcesso> registros) {
        // Uses the id of the last element, so list order decides the result; null or empty input
        // gives -1.
        if ( null != registros && registros.size() != 0 ) {
            EventoAcessoPrimme eventoPrimme = (EventoAcessoPrimme)registros.get(registros.size() - 1);
            return eventoPrimme.getIdRegistro();
        }

        return -1;
    }

    @Override
    protected boolean acessoValido(EventoAcesso acesso) {
        EventoAcessoPrimme eventoPrimme = (EventoAcessoPrimme)acesso;

        // Records the device flags as online (Decisao.S) are rejected whatever the base rules say.
        if ( eventoPrimme.isAcessoOnline() == Decisao.S ) {
            return false;
        }

        return super.acessoValido(acesso);
    }
}
