/*
 * Builds the two-line display response for an access attempt, together with its decision type,
 * entry flag, motive and a hold time that never drops below five. The person, vehicle and
 * plain-message factories choose NEGADO, LIBERADO or AMBOS from the motive and the equipment
 * flags. The person and vehicle paths share one private builder. That builder first checks whether
 * the person's card schedule must be rewritten and, if so, puts the prefixed card data in the two
 * lines. Otherwise it fills them from a group-of-people message, else the facade's per-event
 * message, else the static defaults, using a line width of 16 or 20 depending on the equipment.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioCracha;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemCustomizada;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemGrupoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;
import com.obdavo.vwcontrol.comuns.enums.TpModoMensagem;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.Date;
import java.util.HashMap;

public class RespostaAcesso {

    /**
     * Lower bound and initial value of tempo; setTempo raises anything smaller to this.
     */
    private static final int TEMPO_DEFAULT = 5;

    /**
     * Leads the card-update payload, so the two lines carry this prefix followed by the formatted
     * schedule instead of display text.
     */
    private static final String PREFIXO_ATUALIZAR_CARTAO = "&";

    private String linha1;

    private String linha2;

    private Tipo tipo;

    private int tempo = TEMPO_DEFAULT;

    private Decisao flEntrada;

    private TpMotivoAcesso tpMotivo;

    /**
     * Stays empty unless the builder sent a card update; when non-empty, linha1 and linha2 hold
     * that payload rather than message text.
     */
    private String dadosGravados = "";

    private static HashMap<TpEventoLiberacao, AcsMensagemCustomizada> listaMsgDefault = new HashMap<TpEventoLiberacao, AcsMensagemCustomizada>();

    static {
        listaMsgDefault.put(TpEventoLiberacao.ACESSO_LIBERADO, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, "Acesso Liberado"));
        listaMsgDefault.put(TpEventoLiberacao.LISTA_NEGRA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T21.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.PESSOA_INATIVA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T3.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.PESSOA_MASTER, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T1.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.ANTIPASSBACK, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T2.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.CAPACIDADELOCALTRABALHO, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T19.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.DATAVISITA_EXPIRADA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T4.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.FUNCIONARIO_DEMITIDO, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T5.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.AFASTAMENTO, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T6.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.NIVEL_ACESSO_PESSOA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T7.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.NIVEL_ACESSO_TURMA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T9.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.MENSALIDADE_ATRASADA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T11.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.VEICULO_INATIVO, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T12.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.ACESSO_ADICIONAL, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T16.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.CRACHA_PROVISORIO, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T23.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.VALIDADE_CRACHA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T24.getMotivoRdzd()));
        listaMsgDefault.put(TpEventoLiberacao.HORARIO_PESSOA, new AcsMensagemCustomizada(TpModoMensagem.NM_USUARIO, "", TpModoMensagem.PERSONALIZADO, TpMotivoAcesso.T25.getMotivoRdzd()));
    }

    /**
     * Leaves flEntrada and tpMotivo null, tempo at the default and dadosGravados empty.
     */
    public RespostaAcesso(String linha1, String linha2, Tipo tipo) {
        super();
        this.linha1 = linha1;
        this.linha2 = linha2;
        this.tipo = tipo;
    }

    public RespostaAcesso(String linha1, String linha2, Tipo tipo, Decisao flEntrada, TpMotivoAcesso tpMotivo) {
        this(linha1, linha2, tipo);
        this.flEntrada = flEntrada;
        this.tpMotivo = tpMotivo;
    }

    /**
     * Takes the registration, entry flag, equipment, access date and card-entry flag from the
     * event and the name from the person, then delegates to the private builder.
     */
    public static RespostaAcesso getRespAcessoPessoa(EventoAcesso acesso, AcsPessoa pessoa, TpMotivoAcesso tpMotivo) {

        return getRespAcessoPessoa(acesso.getMatricula(), pessoa.getNmPessoa(), acesso.getFlEntrada(), tpMotivo, acesso.getComEquipamento(), pessoa, acesso.getDtAcesso(), acesso.isEntradaCracha());
    }

    public static RespostaAcesso getRespAcesso(String mensagem, Decisao flEntrada, TpMotivoAcesso tpMotivo, ComEquipamento equipamento) {

        Tipo tipo;
        String linha2;

        if (tpMotivo.isLiberado()) {
            if (equipamento.getGenLocalTrabalho().getFlLiberaAmbos() == Decisao.S && equipamento.getFlCatraca() == Decisao.S) {
                tipo = Tipo.AMBOS;
            } else {
                tipo = Tipo.LIBERADO;
            }

            linha2 = "Acesso Liberado";
        } else {
            tipo = Tipo.NEGADO;
            linha2 = tpMotivo != null ? tpMotivo.getMotivoRdzd() : "";
        }

        return new RespostaAcesso(mensagem, linha2, tipo, flEntrada, tpMotivo);
    }

    /**
     * Uses the same type choice as getRespAcesso. The card-update path and the message path
     * exclude each other: a non-empty dadosGravados skips every message lookup.
     */
    private static RespostaAcesso getRespAcessoPessoa(String nrRegistro, String nmPessoa, Decisao flEntrada, TpMotivoAcesso tpMotivo, ComEquipamento equipamento, AcsPessoa pessoa, Date dtAcesso, boolean isEntradaCracha) {

        Tipo tipo;
        if (tpMotivo.isLiberado()) {
            if (equipamento.getGenLocalTrabalho().getFlLiberaAmbos() == Decisao.S && equipamento.getFlCatraca() == Decisao.S) {
                tipo = Tipo.AMBOS;
            } else {
                tipo = Tipo.LIBERADO;
            }
        } else {
            tipo = Tipo.NEGADO;
        }

        String dadosGravados = "";
        String linha1 = "";
        String linha2 = "";
        AcsMensagemCustomizada msg;

        int tamLinha = getTamLinha(equipamento);

        // An update is attempted only for equipment flagged to update cards, for a known person
        // with a card schedule, and only when the access came by card. Vehicles never meet this
        // because they pass a null person and false.
        if (equipamento.getFlAtualizaCartao() == Decisao.S && pessoa != null && pessoa.getAcsHorarioCracha() != null && isEntradaCracha) {

            ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
            AcsHorarioPessoa horarioPessoa = new AcsHorarioPessoa();
            horarioPessoa.setAcsPessoa(pessoa);
            // Replaces the query object with the latest stored schedule record for the person,
            // which may be null.
            horarioPessoa = facade.listaUltimoAcsHorarioPessoa(horarioPessoa);
            AcsHorarioCracha horarioCracha = pessoa.getAcsHorarioCracha();

            String strHorarioCracha = facade.formatAcsHorarioCracha(nrRegistro, horarioCracha);

            // Caso seja diferente, envia dados para gravar.
            if ((horarioPessoa == null || horarioPessoa.getDsDadosGravados() == null) || (horarioPessoa.getDsDadosGravados() != null && !horarioPessoa.getDsDadosGravados().equals(strHorarioCracha))) {
                // A missing record, a record with no stored data, or stored data that differs from
                // the freshly formatted string each trigger a resend. Equal data leaves
                // dadosGravados empty, so normal messages are shown.
                dadosGravados = strHorarioCracha;
                
                String linhas = PREFIXO_ATUALIZAR_CARTAO + dadosGravados;
                
                linha1 = linhas.substring(0, tamLinha);
                linha2 = linhas.substring(tamLinha);
                Log.getInstance().info("Enviando atualização de cartão: " + linhas);
            }
        }

        // Reached for every denial or release that has no pending card update.
        if (dadosGravados.isEmpty()) {
            
        	// Retorno - Mensagem por grupo de pessoas.
            AcsMensagemGrupoPessoa msgPessoa = getAcsMensagemGrupoPessoas(tpMotivo, dtAcesso, pessoa);
            // A message configured for the person's group, event and access date takes precedence
            // over the per-event message.
            if (msgPessoa != null) {
                linha1 = getLinha(nrRegistro, nmPessoa, msgPessoa.getTpModoMsgLinha1(), msgPessoa.getDsMsgPersonalizadaLinha1(), tamLinha);
                linha2 = getLinha(nrRegistro, nmPessoa, msgPessoa.getTpModoMsgLinha2(), msgPessoa.getDsMsgPersonalizadaLinha2(), tamLinha);
            } else {

                // Both lines get the same registration, name and width. MATRICULA lines are
                // therefore trimmed to the display width, while names and custom text pass through
                // at full length.
                msg = getAcsMensagemCustomizada(tpMotivo);
                linha1 = getLinha(nrRegistro, nmPessoa, msg.getTpModoMsgLinha1(), msg.getDsMsgPersonalizadaLinha1(), tamLinha);
                linha2 = getLinha(nrRegistro, nmPessoa, msg.getTpModoMsgLinha2(), msg.getDsMsgPersonalizadaLinha2(), tamLinha);
            }
        }

        RespostaAcesso resp = new RespostaAcesso(linha1, linha2, tipo, flEntrada, tpMotivo);
        // Set on the field directly because no constructor takes it; it is read back through
        // getDadosGravados.
        resp.dadosGravados = dadosGravados;

        return resp;
    }

    private static int getTamLinha(ComEquipamento equipamento) {
        // Equipamentos da linha 7x usam linhas de 16 caracteres.
        if (Util.isEquip7x(equipamento)) {
            return 16;
        }

        // Any equipment not recognised as 7x gets 20-character lines.
        return 20;
    }

    /**
     * Uses the registration as both the registration and the name, and passes a null person, null
     * date and false card flag. As a result, no card update is tried and an NM_USUARIO line shows
     * the registration.
     */
    public static RespostaAcesso getRespAcessoVeiculo(String nrRegistro, Decisao flEntrada, TpMotivoAcesso tpMotivo, ComEquipamento equipamento) {

        return getRespAcessoPessoa(nrRegistro, nrRegistro, flEntrada, tpMotivo, equipamento, null, null, false);
    }

    /**
     * Returns a single space instead of an empty line for a null mode, for an unlisted mode, and
     * for a chosen text that is empty.
     */
    private static String getLinha(String nrRegistro, String nmPessoa, TpModoMensagem modoMensagem, String msgPersonalizada, int tamLinha) {
        String msg = " ";

        if (modoMensagem == null) {
            return msg;
        }

        switch (modoMensagem) {
            case NM_USUARIO:
                msg = nmPessoa;
                break;
            case MATRICULA:
                msg = nrRegistro;
                // Keeps the rightmost characters: an 18-character registration on a 16-wide
                // display loses its first 2 characters.
                if (msg.length() > tamLinha) {
                    msg = nrRegistro.substring(nrRegistro.length() - tamLinha, nrRegistro.length());
                }
                break;
            case PERSONALIZADO:
                msg = msgPersonalizada;
                break;
            default:
                msg = " ";
                break;
        }

        if (msg.isEmpty()) {
            msg = " ";
        }

        return msg;
    }

    /**
     * Asks the facade for the event's custom message on each call and falls back to
     * listaMsgDefault when the facade returns null. An event found in neither gives null.
     */
    private static AcsMensagemCustomizada getAcsMensagemCustomizada(TpMotivoAcesso tpMotivo) {

        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);

        AcsMensagemCustomizada msg = facade.recuperarMensagemParaEvento(tpMotivo.getTpEventoLiberacao());

        if (msg == null) {
            msg = listaMsgDefault.get(tpMotivo.getTpEventoLiberacao());
        }

        return msg;
    }

    /**
     * Looks up a message by the motive's release event, the access date and the person; null means
     * no group message applies and the caller falls back to the per-event message.
     */
    private static AcsMensagemGrupoPessoa getAcsMensagemGrupoPessoas(TpMotivoAcesso tpMotivo, Date dtAcesso, AcsPessoa pessoa) {
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);

        AcsMensagemGrupoPessoa msg = facade.getMensagemGrupoPessoa(tpMotivo.getTpEventoLiberacao(), dtAcesso, pessoa);

        return msg;
    }

    public static RespostaAcesso getRespEnviaMsgLiberada(String msg) {

        return new RespostaAcesso("Acesso Liberado", msg, Tipo.MENSAGEM);
    }

    public int getTempo() {
        return tempo;
    }

    /**
     * Clamps to the default: setTempo(3) stores 5 and setTempo(8) stores 8.
     */
    public void setTempo(int tempo) {
        this.tempo = tempo > TEMPO_DEFAULT ? tempo : TEMPO_DEFAULT;
    }

    public Decisao getFlEntrada() {
        return flEntrada;
    }

    public String getLinha1() {
        return linha1;
    }

    public String getLinha2() {
        return linha2;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public String getDadosGravados() {
        return dadosGravados;
    }

    /**
     * Status codes, each paired with a Portuguese description returned by getDescricao; five of
     * the seven describe card-update or card-mismatch conditions.
     */
    public enum StatusEnvio {

        SUCESSO("Sucesso"),
        ERRO("Erro"),
        PARAM_ATUALIZACAO_INVALIDO("Dados inválidos para atualização do cartão."),
        CARTAO_RETIRADO("Cartão retirado antes da atualização."),
        PORTA_MODEM_OU_CARTAO_DIFERENTE("Cartão não é o mesmo que gerou evento de atualização."),
        CARTAO_EVENTO_DIFERENTE("Cartão da resposta não é o mesmo que gerou o evento."),
        ERRO_ATUALIZAR_CARTAO("Não foi possível atualizar cartão.");

        private String descricao;

        StatusEnvio(String descricao) {
            this.descricao = descricao;
        }

        public String getDescricao() {
            return descricao;
        }
    }

    /**
     * The access factories produce NEGADO, LIBERADO or AMBOS from the motive; MENSAGEM is produced
     * only by getRespEnviaMsgLiberada.
     */
    public enum Tipo {
        NEGADO, LIBERADO, MENSAGEM, AMBOS;
    }
}
