/*
 * Monitors one access-control device on its own thread by connecting through a model-specific
 * factory, then polling it every 50 ms. The connection and communicator built by the factory are
 * registered in CommunicatorManager, and getCommunicator looks them up by equipment. In each pass
 * the loop runs at most one queued procedure and then reads one access event, which it hands to
 * the current state object. The acao field works as a busy flag shared by the loop and by callers
 * of executaProcedimento, so only one of them talks to the device at a time. The expected order
 * is: construct, run on a thread, call parar to end the loop, and let run stop the connection and
 * cancel the offline collection task.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.agendamento.AgendaColetaOfflineTask;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.RetryAutomatico;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.BaseConfiguracao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.estado.Estado;
import com.obdavo.vwcontrol.service.inspetor.acesso.estado.EstadoInicial;
import com.obdavo.vwcontrol.service.inspetor.acesso.estado.EstadoPessoa;
import com.obdavo.vwcontrol.service.inspetor.acesso.estado.EstadoPessoaVeiculo;
import com.obdavo.vwcontrol.service.inspetor.acesso.estado.EstadoVeiculo;
import com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos.EventosCriticosLista;
import com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos.EventosCriticosManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 
 * Thread usada para monitorar as catracas
 * 
 * - Lista de procedimentos (FIFO) - Estados que separam os eventos online do
 * que será retornado pelos procedimentos - Processo agendado, para sincronizar
 * os eventos offline
 * 
 */
public class InspetorThread implements Runnable {

    /**
     * The four state objects are created once in the constructor, each holding this thread, and
     * are reused across reconnections.
     */
    private Estado estadoInicial;

    private Estado estadoVeiculo;

    private Estado estadoPessoa;

    private Estado estadoPessoaVeiculo;

    /**
     * Receives every valid user access event; connect resets it to estadoInicial on each attempt.
     */
    private Estado estadoAtual;

    private ComEquipamento equipamento;

    private Log log;

    private EquipamentoStatusEnum statusEquipamento;

    /**
     * OCIOSO means free; estaDisponivel(ActionEnum) claims the flag with an action and
     * deixarDisponivel releases it.
     */
    private ActionEnum acao = ActionEnum.OCIOSO;

    /**
     * Cleared only by parar; checked by the polling loop and by the retry loop in connect.
     */
    private boolean running = true;

    /**
     * A ConcurrentLinkedQueue lets agendarProcedimento add while the polling loop peeks and polls,
     * without extra locking.
     */
    private Queue<Procedimento> procFila;

    private AgendaColetaOfflineTask agendaColetaTask;

    // Connection
    private BaseConnection connection;

    /**
     * Null when BaseFactory has no support for the equipment model, in which case run logs and
     * returns at once.
     */
    private BaseFactory factory;

    //Momento, em milisegundos, do último acesso online recebido da catraca
    private Long dtUltimoOnline = 0L;

    /**
     * Refreshed from the communicator after each successful connection.
     */
    private String versaoFirmware = "";

    /**
     * All the collaborators are set up here, but no connection is opened until run.
     */
    public InspetorThread(ComEquipamento equipamento) throws RemoteException {
        this.equipamento = equipamento;
        log = Log.getInstance();
        procFila = new ConcurrentLinkedQueue<Procedimento>();
        factory = BaseFactory.getFactory(equipamento);

        estadoInicial = new EstadoInicial(this);
        estadoVeiculo = new EstadoVeiculo(this);
        estadoPessoa = new EstadoPessoa(this);
        estadoPessoaVeiculo = new EstadoPessoaVeiculo(this);

        estadoAtual = estadoInicial;
    }

    public void mudarStatus(EquipamentoStatusEnum arg) {
        this.statusEquipamento = arg;
    }

    /**
     * Stops only the current connection and leaves running unchanged, so this does not end the
     * polling loop.
     */
    public void finalizar() {
        this.connection.stop();
    }

    /**
     * Blocks in connect first, then loops until parar clears running, and finally releases the
     * connection and the scheduled task.
     */
    public void run() {
        EventoAcesso acesso;

        if (factory == null) {
            log.info("Modelo de equipamento não suportado pelo Inspetor Acesso");
            return;
        }

        // One list collects every exception the loop catches, and the whole list is mailed after
        // each one.
        EventosCriticosLista eventosCriticos = new EventosCriticosLista(ActionEnum.ONLINE, this.equipamento);

        mudarStatus(statusEquipamento);
        // Does not return until a connection succeeds or running becomes false.
        connect();
        agendaColetaOffline();
        agendaReconnect();

        while (running) {
            try {
                // The 50 ms pause sets the polling rate and keeps the loop from spinning while the
                // flag is busy.
                Thread.sleep(50);

                // While a procedure started by executaProcedimento holds the flag, the loop
                // neither runs queued work nor reads events.
                if (estaDisponivel()) {
                    if (running) {
                        if (this.connection.isConnected()) {
                            executarProcedimento();

                            // May return null when no event is pending; null and invalid events
                            // are skipped.
                            acesso = getCommunicator().receberEventoAcesso();

                            if (acesso != null && acesso.isValid()) {
                                log.info("Pacote online: " + acesso);
                                // User accesses refresh the last-online time and go to the current
                                // state; any other valid event is stored as a violation.
                                if (acesso.isAcessoUsuario()) {
                                    synchronized (this.dtUltimoOnline) {
                                        this.dtUltimoOnline = new Date().getTime();
                                    }
                                    // A keyboard entry is checked first, then a badge entry, and
                                    // any other user access goes to entradaDigital.
                                    if (acesso.isEntradaTeclado())
                                        estadoAtual.entradaTeclado(acesso);

                                    else if (acesso.isEntradaCracha())
                                        estadoAtual.entradaCracha(acesso);

                                    else
                                        estadoAtual.entradaDigital(acesso);

                                } else {
                                    AcessoManager.gravaViolacaoAcesso(acesso);
                                }

                            }
                        }
                    } else {
                        break;
                    }
                }

            } catch (Exception e) {
                // An exception never ends the loop; it is logged, added to the list and mailed,
                // and the next pass starts after the usual pause.
                log.error(e);
                eventosCriticos.addEvento(e);
                EventosCriticosManager.enviarEmail(eventosCriticos);
            }

        }

        // Reached only after running is false, so the connection is stopped once and the offline
        // task is cancelled.
        this.connection.stop();
        cancelarAgendamentos();
    }

    private void cancelarAgendamentos() {
        if (agendaColetaTask != null)
            agendaColetaTask.cancel();

    }

    /**
     * Agenda a coleta de pacotes offline, cancelando o agendamento anterior.
     * 
     * @return false se ocorrer erro ao agendar
     */
    public boolean agendaColetaOffline() {
        // The previous task is cancelled before a new one is created, so at most one task per
        // thread stays referenced. Returns false only if cancelling or constructing the task
        // throws.
        try {
            if (agendaColetaTask != null)
                agendaColetaTask.cancel();

            agendaColetaTask = new AgendaColetaOfflineTask(this, factory);

        } catch (Exception e) {
            log.error(e);
            return false;
        }
        return true;
    } // end agendaColetaOffline

    /**
     * Nenhuma reconexão é agendada aqui; sempre retorna true.
     */
    public boolean agendaReconnect() {
        return true;
    } // end agendaReconnect

    /**
     * Peeks first, so the procedure stays at the head of the queue when the flag cannot be claimed
     * with its action. It is removed only after the claim succeeds. The finally block releases the
     * flag even if run throws, and the exception then reaches the catch in run.
     */
    private void executarProcedimento() {
        Procedimento proc = procFila.peek();
        if (proc == null || !estaDisponivel(proc.getAcao()))
            return;

        procFila.poll();
        try {
            proc.run();
        } finally {
            deixarDisponivel();
        }
    } // end executarProcedimento

    /**
     * Only the three non-initial states are reset; connect pairs this with pointing estadoAtual
     * back at estadoInicial.
     */
    private void setEstadosToDefault() {
        this.estadoPessoa.setDefault();
        this.estadoVeiculo.setDefault();
        this.estadoPessoaVeiculo.setDefault();
    }

    /**
     * Each failed attempt stops the connection and tries again, with a 1 s pause at the
     * start. There is no attempt limit, and the retries end only on success or once running is
     * false.
     */
    private void connect() {
        while (running) {
        try {
            if (!running)
                return;

            // The 1 s pause comes before every attempt, including the first, and paces the retries
            // after a failure.
            Thread.sleep(1000);
            log.escreveLog(equipamento, 2);

            // The attempt is written to the admin log only when the status first becomes
            // CONECTANDO, so repeated failures log it once.
            if (this.statusEquipamento != EquipamentoStatusEnum.CONECTANDO)
                AdmLogUtil.salvarLog(Inspetor.contexto, "Tentando conexão com equipamento", this.equipamento,
                        LogLevel.COM);

            mudarStatus(EquipamentoStatusEnum.CONECTANDO);
            this.estadoAtual = this.estadoInicial;
            this.setEstadosToDefault();

            // A new connection and communicator are built on every attempt, and the communicator
            // is registered so getCommunicator can find it by equipment.
            connection = factory.createConnection(equipamento);
            connection.start();

            CommunicatorManager.addCommunicator(factory.createCommunicator(equipamento, connection));

            VerificaConectadoAuto verConect = new VerificaConectadoAuto();

            // For GPRS or 3G links the check repeats every 100 ms for as long as running is true.
            // Any other link gets one check, and on failure the connection is stopped and the loop
            // tries again.
            if (equipamento.getComTipoComunicacao().getNmTipoComunicacao().trim().toUpperCase().equals("GPRS")
                    || equipamento.getComTipoComunicacao().getNmTipoComunicacao().trim().toUpperCase().equals("3G")) {
                while (running && !verConect.execute()) {
                    Thread.sleep(100);
                }
            } else {
                if (!verConect.execute()) {
                    connection.stop();
                    continue;

                }
            }

            // The configuration and firmware are read before the status becomes CONECTADO, so a
            // failure here also leads to a new attempt.
            BaseConfiguracao config = getCommunicator().receberConfiguracao();

            this.versaoFirmware = getCommunicator().getVsFirmware();

            log.info("Conexao estabelecida, monitoramento ativo.");
            AdmLogUtil.salvarLog(Inspetor.contexto, "Conexao estabelecida, monitoramento ativo.", this.equipamento,
                    LogLevel.COM);

            log.info("Configuração: " + config.toString());
            log.info("Firmware: " + this.versaoFirmware);

            mudarStatus(EquipamentoStatusEnum.CONECTADO);
            return;

        } catch (ComunicacaoException e) {
            // Communication failures are logged as warnings and any other exception as an error;
            // either way the connection is stopped and the loop repeats.
            log.info("Não foi possível estabelecer comunicação com o equipamento.");
            log.warn(e);
            if (connection != null)
                connection.stop();
        } catch (Exception e) {
            log.error(e);
            if (connection != null)
                connection.stop();
        }
        }

    } // end connect

    /**
     * Queued procedures run in FIFO order from the polling loop, at most one per pass and only
     * while the device is connected.
     */
    public void agendarProcedimento(Procedimento proc) {
        procFila.add(proc);

        AdmLogUtil.salvarLog(Inspetor.contexto, ErroEnum.AGENDAMENTO.getErroMsg(), equipamento, LogLevel.COM);
    } // end agendarProcedimento

    public ComEquipamento getEquipamento() {
        return equipamento;
    }

    /**
     * The casts hold because the constructor assigns these exact concrete types.
     */
    public EstadoInicial getEstadoInicial() {
        return (EstadoInicial) estadoInicial;
    }

    public EstadoPessoa getEstadoPessoa() {
        return (EstadoPessoa) estadoPessoa;
    }

    public EstadoPessoaVeiculo getEstadoPessoaVeiculo() {
        return (EstadoPessoaVeiculo) estadoPessoaVeiculo;
    }

    public EstadoVeiculo getEstadoVeiculo() {
        return (EstadoVeiculo) estadoVeiculo;
    }

    public synchronized Estado getEstadoAtual() {
        return estadoAtual;
    }

    public synchronized void setEstadoAtual(Estado estado) {
        this.estadoAtual = estado;
        log.debug("Mudando estado para: " + estado);
    }

    /**
     * With timeout true, each call starts a new Timer that runs CheckEstadoTimeout once, 10 * 1000
     * = 10,000 ms later.
     */
    public void setEstadoAtual(Estado estado, boolean timeout) {
        setEstadoAtual(estado);

        if (timeout) {
            CheckEstadoTimeout task = new CheckEstadoTimeout(this);

            Timer t = new Timer();
            t.schedule(task, 10 * 1000);
        }
    }

    /**
     * Returns DESCONECTADO when the equipment has no model, otherwise asks the registered
     * communicator.
     */
    public EquipamentoStatusEnum getStatusConexao() {
        if (equipamento.getComModeloEquipamento() == null)
            return EquipamentoStatusEnum.DESCONECTADO;

        if (this.getCommunicator().isConnectedEquipamento())
            return EquipamentoStatusEnum.CONECTADO;
        else
            return EquipamentoStatusEnum.CONECTANDO;
    }

    /**
     * Only reads the flag; unlike the overload below it claims nothing.
     */
    public boolean estaDisponivel() {
        synchronized (acao) {

            return acao == ActionEnum.OCIOSO;
        }
    } // end estaDisponivel

    /**
     * Test and set: the flag is claimed with proxAcao only if it is OCIOSO. The caller must then
     * call deixarDisponivel.
     */
    public boolean estaDisponivel(ActionEnum proxAcao) {
        synchronized (acao) {
            try {
                if (acao != ActionEnum.OCIOSO)
                    return false;

                acao = proxAcao;
                return true;
            } catch (Exception e) {
                return false;
            }
        }

    } // end estaDisponivel

    public void deixarDisponivel() {
        synchronized (acao) {
            acao = ActionEnum.OCIOSO;
        }
    }

    /**
     * The loop notices the change on its next pass, at most about 50 ms later, and connect checks
     * it before each attempt.
     */
    public void parar() {
        running = false;
        this.log.escreveLog(equipamento, "Monitoramento Parado!", 0);
    }

    public RespostaInspetor executaProcedimento(Procedimento procedimento, boolean agenda) {
        return executaProcedimento(procedimento, agenda, false);
    }

    /**
     * A busy device yields OCUPADO, or with agenda true the procedure is queued and AGENDAMENTO is
     * returned. When the flag is claimed, the EXECUCAO response is kept only if run throws;
     * otherwise getResposta replaces it. The flag is always released in finally. The email, when
     * requested, is sent whether or not an error occurred.
     */
    public RespostaInspetor executaProcedimento(Procedimento procedimento, boolean agenda, boolean enviarEmailErro) {
        if (!estaDisponivel(procedimento.getAcao())) {
            if (!agenda)
                return RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.OCUPADO);

            this.agendarProcedimento(procedimento);

            return RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.AGENDAMENTO);
        }

        RespostaInspetor resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.EXECUCAO);
        try {
            procedimento.setEquipamento(this.equipamento);
            procedimento.setInspetorLog(Log.getInstance());

            procedimento.run();

            resposta = procedimento.getResposta();
        } catch (Exception e) {

            this.log.escreveLog(equipamento, e, 0);

            procedimento.getEventosCriticos().addEvento(e);
        } finally {
            this.deixarDisponivel();
        }

        if (enviarEmailErro)
            EventosCriticosManager.enviarEmail(procedimento.getEventosCriticos());

        return resposta;
    } // end executaProcedimento

    public Communicator getCommunicator() {
        return CommunicatorManager.getCommunicator(equipamento);
    }

    /**
     * 
     * Verifica repetidamente se a conexão com o equipamento foi estabelecida
     * 
     */
    class VerificaConectadoAuto extends RetryAutomatico {

        /**
         * Sets the retry limit in RetryAutomatico to 10 for each connection check.
         */
        public VerificaConectadoAuto() {
            this.MAX_RETRY = 10;
        }

        @Override
        protected boolean isSuccess() {
            // Counts as success only when a connection exists and reports itself connected.
            if (connection != null && connection.isConnected()) {
                return true;
            }

            return false;
        }

    }

    public String getThreadName() {
        String threadName = equipamento.getNmEquipamento() + "(" + equipamento.getNrIp() + ":"
                + equipamento.getNrPorta() + ")";

        return "InspetorThread::" + threadName;
    }

    /**
     * Milliseconds since the epoch of the last user access received online, or 0 before the first
     * one.
     */
    public synchronized Long getDtUltimoOnline() {
    	return this.dtUltimoOnline;
    }
} // end InspetorThread
