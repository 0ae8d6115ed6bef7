/*
 * Validates a list of badges for one equipment, sends the valid ones to its access list and
 * records a send status per badge in the logs. executa filters the list through validaListaCracha,
 * which builds the facade that the two checks query. It then sends the survivors through the
 * subclass's envia, optionally repeated by enviaRetry, and stamps each valid badge with a status
 * derived from the error code. gravarEnvio sets a badge's status only once, so the first outcome
 * wins unless limparStatusEnvioCracha clears it before a retry.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha.StatusEnvio;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Escala;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class EnviaListaAcesso extends Procedimento {

    private static final long serialVersionUID = 1L;

    protected List<GenCracha> listaCracha;
    protected boolean isHorario;

    protected List<Periodo> listaPeriodosEquip;
    protected List<Horario> listaHorariosEquip;
    protected List<Escala> listaEscalasEquip;

    protected ImplFacadeAcs facade;

    /**
     * When true, executa sends through enviaRetry instead of a single envia call.
     */
    protected boolean comRetry = false;
    /**
     * The retry loop continues while the attempt count is at most 3, so a failing send is tried up
     * to four times in total.
     */
    protected final int totalTentativas = 3;

    /**
     * True only for the constructor without a badge list; the other two set it false.
     */
    protected boolean automatico;

    /**
     * Construtor para envio da lista de crachás informada.
     * 
     * @param equipamento
     * @param usuario
     * @param listaCracha
     */
    public EnviaListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha) {
        super(equipamento, usuario);
        this.listaCracha = listaCracha;
        this.automatico = false;
        logLevel = LogLevel.LISTA_ACESSO;
    }

    /**
     * Construtor para envio da lista de acesso
     * 
     * @param equipamento
     * @param usuario
     * @param listaCracha
     * @param isHorario
     */
    public EnviaListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha,
            boolean isHorario) {
        super(equipamento, usuario);
        this.listaCracha = listaCracha;
        this.isHorario = isHorario;
        this.automatico = false;
        logLevel = LogLevel.LISTA_ACESSO;
    }

    /**
     * Construtor para carregar a lista automaticamente
     * 
     * @param equipamento
     * @param usuario
     */
    public EnviaListaAcesso(ComEquipamento equipamento, GenUsuario usuario) {
        super(equipamento, usuario);
        this.automatico = true;
        logLevel = LogLevel.LISTA_ACESSO;
    }

    @Override
    public void setAcao() {
        this.acao = ActionEnum.ENVIAR_LISTA_ACESSO;
    }

    /**
     * With an empty input list, validos stays empty, validation is skipped and the facade is not
     * built here.
     */
    @Override
    public void executa() throws Exception {
        List<GenCracha> validos = new ArrayList<GenCracha>();
        if (listaCracha.size() > 0) {
            validos = validaListaCracha(listaCracha);
        }
        Log.getInstance().info("Existem " + validos.size() + " elementos válidos para envio na lista de acesso.");

        ErroEnum erro;
        if (comRetry) {
            erro = enviaRetry(validos);
        }
        else {
            erro = envia(validos);
        }
        resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);

        // COMUNICACAO becomes ERRO_COMUNICACAO, EXECUCAO and the three insufficient-size codes
        // become NAO_ENVIADO, and every other code, NENHUM included, keeps SUCESSO.
        StatusEnvio status = StatusEnvio.SUCESSO;
        if (erro == ErroEnum.COMUNICACAO) {
            status = StatusEnvio.ERRO_COMUNICACAO;
        }
        else if (erro == ErroEnum.EXECUCAO) {
            status = StatusEnvio.NAO_ENVIADO;
        }
        else if (erro == ErroEnum.TAM_INSUFICIENTE_LISTA_ACESSO
                || erro == ErroEnum.TAM_INSUFICIENTE_LISTA_HORARIOS_ESCALAS
                || erro == ErroEnum.TAM_INSUFICIENTE_LISTA_PERIODOS) {
            status = StatusEnvio.NAO_ENVIADO;
        }

        // gravarEnvio fills only a badge whose status is still null, so a status already on the
        // badge is kept and just logged again.
        for (GenCracha cracha : validos) {
            gravarEnvio(cracha, status);
        }
    }

    protected abstract boolean temEspacoListaAcesso(int quantidade);

    protected abstract ErroEnum envia(List<GenCracha> validos);

    /**
     * Returns DESCONHECIDO without calling envia when the list is null or empty. Otherwise it
     * calls envia until it returns NENHUM or the attempt bound is passed, and returns the last
     * error. Example: three COMUNICACAO results and then NENHUM stop after the fourth call and
     * return NENHUM.
     */
    protected ErroEnum enviaRetry(List<GenCracha> validos) {
        ErroEnum erro = ErroEnum.DESCONHECIDO;
        try {
            int tentativas = 0;

            escreveLog("Enviando lista de acesso agendada: " + this.equipamento);
            if (validos != null && validos.size() > 0) {
                do {
                    // Before each repeat, it waits two seconds and clears every badge's status so
                    // the next attempt can record a fresh outcome.
                    if (tentativas > 0) {
                        Thread.sleep(2000);
                        limparStatusEnvioCracha(validos);
                    }
                    tentativas++;
                    escreveLog("Enviando lista de acesso agendada - Tentativa " + tentativas);

                    erro = envia(validos);

                } while (erro != ErroEnum.NENHUM && tentativas <= totalTentativas);
            }
        }
        catch (ComunicacaoException e) {
            // Loga a exception de comunicação no appender de eventos críticos
            Log.getInstance().error(e);
            eventosCriticos.addEvento(e);
            // The exception ends the retries at once, whatever attempt was under way. The general
            // catch below does the same with EXECUCAO, including for an interrupted sleep.
            erro = ErroEnum.COMUNICACAO;
        }
        catch (Exception e) {
            Log.getInstance().error(e);
            eventosCriticos.addEvento(e);
            erro = ErroEnum.EXECUCAO;
        }
        return erro;
    }

    /**
     * Elimina o status para novas tentativas
     * 
     * @param validos
     */
    private void limparStatusEnvioCracha(List<GenCracha> validos) {
        for (GenCracha genCracha : validos) {
            genCracha.setEnvio(null);
        }
    }

    /**
     * Writes the message both to the process log and, through AdmLogUtil, to the stored log for
     * this equipment at LISTA_ACESSO level.
     */
    private void escreveLog(String info) {
        Log.getInstance().info(info);
        AdmLogUtil.salvarLog(Inspetor.contexto, info, equipamento, LogLevel.LISTA_ACESSO);
    }

    /**
     * Creates the facade that validaCracha and validaNivelAcesso query, so neither may run before
     * this method. A badge is kept only if it passes both checks in that order; the failing check
     * records the rejected badge's status.
     */
    protected List<GenCracha> validaListaCracha(List<GenCracha> listaCracha) {
        List<GenCracha> validos = new ArrayList<GenCracha>();
        facade = new ImplFacadeAcs(Inspetor.contexto);
        AdmParametroAcesso admParam = facade.getAdmParametroAcesso();
        for (GenCracha genCracha : listaCracha) {
            if (validaCracha(genCracha)) {
                if (validaNivelAcesso(genCracha, admParam)) {
                    validos.add(genCracha);
                }
            }
        }
        return validos;
    }

    /**
     * Rejects a badge numbered 0 as DIGITOS_INVALIDOS. A badge with no person is searched again,
     * filtered by the equipment's work location, which overwrites the badge's own location list;
     * no match means SEM_LOCAL. A badge with a person passes here and is judged by
     * validaNivelAcesso.
     */
    protected boolean validaCracha(GenCracha cracha) {
        if (cracha.getNrCracha() == 0) {
            gravarEnvio(cracha, StatusEnvio.DIGITOS_INVALIDOS);
            return false;
        }

        if (cracha.getGenPessoa() == null) {
            // Criar o filtro para buscar pelo local do equipamento.
            List<GenLocalTrabalho> locais = new ArrayList<GenLocalTrabalho>();
            locais.add(equipamento.getGenLocalTrabalho());
            cracha.setLocaisTrabalho(locais);

            List<GenCracha> result = facade.listaGenCracha(cracha, 0, true);
            if (result.size() == 0) {
                gravarEnvio(cracha, StatusEnvio.SEM_LOCAL);
                return false;
            }
        }

        return true;
    }

    /**
     * Badges without a person pass unchanged. For a person, access starts as N. With no access
     * levels at all, the global parameter's flag decides and the description reads Parametros de
     * Acesso, so a parameter of N rejects the badge as SEM_NIVEL_ACESSO.
     */
    protected boolean validaNivelAcesso(GenCracha cracha, AdmParametroAcesso admParam) {
        if (cracha.getGenPessoa() == null) {
            return true;
        }

        AcsPessoa pessoa = new AcsPessoa();
        pessoa.setIdent(cracha.getGenPessoa().getIdent());

        cracha.setFlAcessoLiberado(Decisao.N);

        List<AcsNivelAcesso> listaNAcesso = facade.listaAcsNivelAcesso(pessoa, true);
        if (listaNAcesso.size() == 0) {
            cracha.setFlAcessoLiberado(admParam.getFlLiberaAcesso());
            cracha.setDsNivelLiberacao("Parametros de Acesso");
            if (admParam.getFlLiberaAcesso() == Decisao.N) {
                gravarEnvio(cracha, StatusEnvio.SEM_NIVEL_ACESSO);
                return false;
            }
            return true;
        }

        // Sem nível de acesso no local do equipamento o crachá não será
        // enviado
        List<AcsNivelAcessoLocal> locais = facade.listaAcsNivelAcessoLocalPorAcsPessoa(pessoa,
                equipamento.getGenLocalTrabalho());
        // With levels, at least one must be linked to the equipment's work location. The first
        // match sets access to S and supplies the level description; otherwise the badge is
        // rejected as SEM_NIVEL_ACESSO.
        if (locais.size() != 0) {
            cracha.setFlAcessoLiberado(Decisao.S);
            cracha.setDsNivelLiberacao(locais.get(0).getAcsNivelAcesso().getDsNivelAcesso());
            return true;
        }
        else {
            gravarEnvio(cracha, StatusEnvio.SEM_NIVEL_ACESSO);
            return false;
        }
    }

    /**
     * Grava o status de envio no cracha
     * 
     * @param cracha
     * @param statusEnvio
     */
    protected void gravarEnvio(GenCracha cracha, StatusEnvio statusEnvio) {
        // Se o resultado já não foi preenchido
        // não sobrepor com outro resultado.
        if (cracha.getEnvio() == null) {
            cracha.setEnvio(statusEnvio);
        }
        // Logs on every call, even when an existing status was left untouched.
        gravarEnvio(cracha);
    }

    /**
     * Grava no log o resultado do envio da lista de acesso.
     * 
     * @param cracha
     */
    protected void gravarEnvio(GenCracha cracha) {
        // Builds one line from the person's name or, without a person, the badge type, then the
        // number, the access decision and level only on SUCESSO, and a text per status. Example:
        // Funcionário: <nome> - Cracha: 123 - Acesso Liberado (<nível>) - Enviado com sucesso!. A
        // null status adds no status text.
        String msg = "";

        if (cracha.getGenPessoa() != null)
            msg += "Funcionário: " + cracha.getGenPessoa().getNmPessoa() + " - ";
        else {
            if (cracha.getTpCracha() == GenCracha.Tipo.M) {
                msg += "Master - ";
            }
            else if (cracha.getTpCracha() == GenCracha.Tipo.N) {
                msg += "Normal - ";
            }
            else if (cracha.getTpCracha() == GenCracha.Tipo.V) {
                msg += "Visitante - ";
            }
        }
        msg += "Cracha: " + cracha.getNrCracha() + " - ";

        if (cracha.getEnvio() == StatusEnvio.SUCESSO)
            msg += (cracha.getFlAcessoLiberado() == Decisao.S ? "Acesso Liberado " : "Acesso Negado ");

        if (cracha.getGenPessoa() != null && cracha.getEnvio() == StatusEnvio.SUCESSO) {
            msg += "(";
            msg += (cracha.getDsNivelLiberacao() == null ? "Sem nível de acesso" : cracha.getDsNivelLiberacao());
            msg += ")";
        }
        if (cracha.getEnvio() == StatusEnvio.SUCESSO)
            msg += " - ";
        if (cracha.getEnvio() == StatusEnvio.SUCESSO)
            msg += "Enviado com sucesso!";
        else if (cracha.getEnvio() == StatusEnvio.DIGITOS_INVALIDOS)
            msg += "Equipamento não suporta quantidade de dígitos";
        else if (cracha.getEnvio() == StatusEnvio.ERRO_COMUNICACAO)
            msg += "Erro no envio. Falha na comunicação.";
        else if (cracha.getEnvio() == StatusEnvio.NAO_ENVIADO)
            msg += "Crachá não enviado.";
        else if (cracha.getEnvio() == StatusEnvio.SEM_NIVEL_ACESSO)
            msg += "Crachá não enviado. Nível de acesso não permite entrada.";
        else if (cracha.getEnvio() == StatusEnvio.SEM_LOCAL)
            msg += "Crachá não enviado. Crachá não está associado ao local de trabalho.";

        // Unlike escreveLog, this record also carries the user of the procedure.
        AdmLogUtil.salvarLog(Inspetor.contexto, msg, usuario, equipamento, LogLevel.LISTA_ACESSO);

        Log.getInstance().info(msg);
    }

    /**
     * Método para recuperar a lista de periodos
     */
    protected abstract int recebeListaPeriodos();

    /**
     * Método para recuperar a lista de horarios
     */
    protected abstract int recebeListaHorarios();

    public void setComRetry(boolean comRetry) {
        this.comRetry = comRetry;
    }

}
