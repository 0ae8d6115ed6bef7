/*
 * Deletes access badges from a Primme device, grouped by person. exclui(List) buckets the badges
 * by matricula and runs the per-person exclui for each bucket. It stops at the first non-success
 * code, which ErrosPrimmeAcesso.getErroEnum turns into the returned ErroEnum. On non-Argos
 * equipment the per-person step first removes the device user holding those badges. On every
 * equipment it then sends one delete card per badge through excluiCartao and records each badge's
 * StatusEnvio. comm is set only by init, which must run before exclui.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ErrosPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.ExcluiListaAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExcluiListaAcessoPrimmeAcesso extends ExcluiListaAcesso {

    private static final long serialVersionUID = 1L;

    private CommunicatorPrimmeAcesso comm;

    public ExcluiListaAcessoPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario) {
        super(equipamento, usuario);
    }

    public ExcluiListaAcessoPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha) {
        super(equipamento, usuario, listaCracha);
    }

    public ExcluiListaAcessoPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha,
                                         int[] listaHorariosEscalas, boolean isHorario) {
        super(equipamento, usuario, listaCracha, listaHorariosEscalas, isHorario);
    }

    @Override
    public void init() {
        comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
    }

    @Override
    protected ErroEnum exclui(List<GenCracha> lista) {

        // ORGANIZA OS CARTOES POR MATRICULA
        Map<Long, List<GenCracha>> map = new HashMap<Long, List<GenCracha>>();
        Map<Long, String> mapMatNome = new HashMap<Long, String>();

        for (GenCracha genCracha : lista) {

            GenPessoa pessoa = genCracha.getGenPessoa();
            // A badge with no person is keyed by its own number, so badge 5071 becomes matricula
            // 5071 named "5071". The new person is not attached back to the badge, so the
            // non-Argos send below skips it.
            if (pessoa == null) {
                pessoa = new GenPessoa();
                pessoa.setNmPessoa(Long.toString(genCracha.getNrCracha()));
                pessoa.setNrMatricula(genCracha.getNrCracha());
            }

            long userId = pessoa.getNrMatricula();

            // With several badges under one matricula, the name from the last badge seen is kept.
            mapMatNome.put(userId, pessoa.getNmPessoa());

            List<GenCracha> crachas = map.get(userId);
            if (crachas == null) {
                crachas = new ArrayList<GenCracha>();
                map.put(userId, crachas);
            }
            crachas.add(genCracha);
        }

        // EXCLUI OS CARTOES AGRUPADOS POR MATRICULA NO EQUIPAMENTO
        Iterator<Map.Entry<Long, List<GenCracha>>> it = map.entrySet().iterator();
        int resultado = ErrosPrimmeAcesso.SUCESSO;
        while (it.hasNext() && resultado == ErrosPrimmeAcesso.SUCESSO) {

            Map.Entry<Long, List<GenCracha>> entry = it.next();

            String nmPessoa = mapMatNome.get(entry.getKey());
            resultado = exclui(entry.getKey(), nmPessoa, entry.getValue());

        }
        // RETORNA O RESULTADO
        return ErrosPrimmeAcesso.getErroEnum(resultado);
    }

    /**
     * Returns an ErrosPrimmeAcesso code rather than throwing. A ComunicacaoException gives its own
     * code and any other exception gives ERRO_DESCONHECIDO. Failures of single cards inside
     * excluiCartao do not change this return value; they show only in the badge's StatusEnvio.
     */
    private int exclui(Long userId, String nmPessoa, List<GenCracha> crachas) {

        try {
            UserPrimme usuario = new UserPrimme();
            usuario.setIdentificador(Long.toString(userId));

            if (!Util.ehEquipArgos(equipamento)) {

                usuario = comm.buscarUsuario(usuario);

                boolean usuarioCadastrado = usuario != null;
                // An unknown user is rebuilt from the matricula and name, so the removal still has
                // an object to send. A known user has its id list cleared and refilled with
                // exactly the badges of this group.
                if (!usuarioCadastrado) {
                    usuario = new UserPrimme(Long.toString(userId), nmPessoa, false, null);
                } else {
                    usuario.clearIds();
                }

                for (GenCracha genCracha : crachas) {
                    usuario.addUniqueId(Long.toString(genCracha.getNrCracha()));
                }

                comm.removerUsuario(usuario);
            }

            // On Argos equipment usuario here is the bare object holding only the identifier,
            // because the lookup and removal are skipped.
            for (GenCracha genCracha : crachas) {
                // VALIDA O USUARIO
                if (!usuario.addUniqueId(Long.toString(genCracha.getNrCracha()))) {
                    genCracha.setEnvio(GenCracha.StatusEnvio.MAX_REFERENCIA);
                    continue;
                }

                // CRIA O OBJETO DE ENVIO DE CARTOES
                Card cartao = new Card(true);
                cartao.setUserIndex(Long.parseLong(usuario.getIdentificador()));
                cartao.setCardNumber(genCracha.getNrCracha());
                cartao.setOperacao("E");

                // ENVIA O CARTAO
                if (Util.ehEquipArgos(equipamento)) {

                    // Argos sends every badge whose number is nonzero; other equipment sends only
                    // badges that carry their own person.
                    if (genCracha.getNrCracha() != 0) {
                        GenCracha.StatusEnvio status = excluiCartao(cartao);
                        genCracha.setEnvio(status);
                    }

                } else {

                    if (genCracha.getGenPessoa() != null) {
                        GenCracha.StatusEnvio status = excluiCartao(cartao);
                        genCracha.setEnvio(status);

                    }
                }

            }

            // RETORNA SUCESSO
            return ErrosPrimmeAcesso.SUCESSO;

        } catch (ComunicacaoException e) {
            Log.getInstance().escreveLog(equipamento, e, 0);
            return e.getCodigoErro();
        } catch (Exception e) {
            Log.getInstance().escreveLog(equipamento, e, 0);
            return ErrosPrimmeAcesso.ERRO_DESCONHECIDO;
        }
    }

    /**
     * Sets the operation to "E" again, so the card is a delete whatever the caller set. Only
     * ComunicacaoException becomes ERRO_COMUNICACAO; other exceptions reach the caller's catch.
     */
    private GenCracha.StatusEnvio excluiCartao(Card cartao) {

        try {
            cartao.setOperacao("E");
            comm.enviarCartao(cartao);
            return GenCracha.StatusEnvio.SUCESSO;
        } catch (ComunicacaoException e) {
            Log.getInstance().escreveLog(equipamento, e, 0);
            return GenCracha.StatusEnvio.ERRO_COMUNICACAO;
        }
    }

    /**
     * With getFlCrachaBio equal to S and badge number 0, the result is CRACHA_INVALIDO. With the
     * flag not S and matricula 0, it is MATRICULA_INVALIDA.
     */
    protected ErroEnum validaIdentificacao(GenPessoa pessoa, GenCracha genCracha) {
        long identificacao = getIdentificacao(pessoa, genCracha);
        if (identificacao == 0)
            return Decisao.S.equals(equipamento.getFlCrachaBio()) ? ErroEnum.CRACHA_INVALIDO
                    : ErroEnum.MATRICULA_INVALIDA;
        return ErroEnum.NENHUM;
    }

    protected Long getIdentificacao(GenPessoa pessoa, GenCracha genCracha) {

        boolean flCrachaBio = Decisao.S.equals(equipamento.getFlCrachaBio());
        return flCrachaBio ? genCracha.getNrCracha() : pessoa.getNrMatricula();
    }
}
