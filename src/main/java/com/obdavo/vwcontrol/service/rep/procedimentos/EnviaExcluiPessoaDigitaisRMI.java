/*
 * Sends people, and optionally their fingerprint templates, to REP devices, or removes them, after
 * splitting the chosen equipment into the 7x and 8x families. executa either runs procedimento on
 * a background thread and answers at once, or runs it inline. procedimento loads the database
 * context and point parameters, then fills one response list with a 7x result and then an 8x
 * result. The 8x path builds one User list, gives each device a task with its own copy, and runs
 * the tasks through a fixed pool. It then waits on the static counters
 * InspetorREP.semaforoNumberOut and OperacoesSistEquipamentos.contMaxEnvioExclusao and resets
 * them. facade and admParametroPonto are only assigned inside procedimento, so both family helpers
 * depend on it having run first.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.rep.operacoes.EnviarReceberPessoa;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads.EnviaExcluiPessoaDigitalThread;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Cliente RMI que envia ou exclui pessoas e digitais (biometria) nos
 * equipamentos REP.
 */
public class EnviaExcluiPessoaDigitaisRMI extends ProcedimentoREP {

    private static final long serialVersionUID = 1L;

    /**
     * People to process: converted to User entries for the 8x family and passed unchanged to
     * EnviarReceberPessoa for the 7x family.
     */
    private List<GenPessoa> listaPessoas;

    /**
     * Passed through to the 7x sender; for the 8x family the value 3, together with enviaUsuario,
     * selects the last constructor flag of each device task.
     */
    private int tipoOperacao;

    /**
     * Copied into every User's verify flag and handed to the 7x sender.
     */
    private boolean verificaDigital;

    private boolean enviaBiometria;

    private boolean enviaUsuario;

    private boolean substituiBiometria;

    private boolean excluiBiometria;

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<ComEquipamento> equipamentos = new ArrayList<ComEquipamento>();

    /**
     * Built in procedimento from InspetorREP.contexto; only the biometrics-only 7x path passes it
     * on.
     */
    private ImplFacadePto facade;

    /**
     * Read in procedimento; used only for the maximum number of simultaneous 8x sends.
     */
    private AdmParametroPonto admParametroPonto;

    /**
     * When true, executa hands the work to EnviaExcluiPessoaDigitalThreadGt instead of running it
     * on the caller's thread.
     */
    private boolean gerenciadorTarefa;

    /**
     * WS enviar Pessoa
     */
    public EnviaExcluiPessoaDigitaisRMI(List<GenPessoa> listaPessoas,
            List<ComEquipamento> equipamentos, boolean verificaDigital, int tipoOperacao,
            boolean enviaBiometria, boolean enviaUsuario, boolean substituiBiometria,
            boolean excluiBiometria, boolean gerenciadorTarefa) {
        // The base procedure gets no equipment or user; the target devices come only from the
        // equipamentos list.
        super(null, null);

        this.listaPessoas = listaPessoas;
        this.equipamentos = equipamentos;
        this.tipoOperacao = tipoOperacao;
        this.verificaDigital = verificaDigital;
        this.enviaBiometria = enviaBiometria;
        this.enviaUsuario = enviaUsuario;
        this.substituiBiometria = substituiBiometria;
        this.excluiBiometria = excluiBiometria;
        this.gerenciadorTarefa = gerenciadorTarefa;
    }

    /**
     * Entry point for web service callers: it calls executa directly on the current thread instead
     * of going through ProcedimentoREP.run and its exception handling.
     */
    public void executaWs() {
        executa();
    }

    @Override
    protected void executa() {
        // In the background case the returned response only wraps an INSP_WS entry under NENHUM,
        // meaning the request was handed off, not that devices were updated; procedimento assigns
        // resposta again when it starts on the other thread.
        if (gerenciadorTarefa) {

            new EnviaExcluiPessoaDigitalThreadGt(this).start();
            ArrayList<RespostaInspetor> listaResposta = new ArrayList<RespostaInspetor>();

            RespostaInspetor resposta1 = RespostaInspetor.getRespostaInspetor(null,
                    ErroEnum.INSP_WS, null);

            listaResposta.add(resposta1);
            resposta = new RespostaInspetor(this.equipamento, ErroEnum.NENHUM, listaResposta,
                    new Date());

        } else {
            procedimento();
        }

    }

    /**
     * The response starts as NENHUM and gets the result list only at the end; any exception
     * replaces it with EXECUCAO, and results already gathered for either family are dropped.
     */
    protected void procedimento() {
        try {
            this.resposta = new RespostaInspetor(this.equipamento, ErroEnum.NENHUM, null,
                    new Date());
            // Reloads the shared static context; GeraAfdManualRMI builds its facade from the same
            // InspetorREP.contexto field.
            InspetorREP.contexto = InspetorREP.carregarConexaoBD();
            this.facade = new ImplFacadePto(InspetorREP.contexto);
            admParametroPonto = facade.getAdmParametroPonto();
            // monta a lista de resposta
            ArrayList<RespostaInspetor> listaResposta = new ArrayList<RespostaInspetor>();
            // separa as familias
            List<ComEquipamento> equipsOrion6 = Util.getEquipamentoFamilia7x(this.equipamentos);
            // Each family is handled only when its list is non-empty, and the 7x send finishes
            // before the 8x tasks are created.
            List<ComEquipamento> equipsFamilia8x = Util.getEquipamentoFamilia8x(this.equipamentos);
            // ---------------------------ENVIA USUARIOS--------------------------
            // envio de pessoa para a familia7x
            if (equipsOrion6 != null && equipsOrion6.size() > 0) {
                enviaFamilia7x(listaResposta, equipsOrion6);
            }
            if (equipsFamilia8x != null && equipsFamilia8x.size() > 0) {
                preparaOperacaoFamilia8x(listaResposta, equipsFamilia8x);
            }
            this.resposta.setResposta(listaResposta);
        } catch (Exception e) {
            e.printStackTrace();
            this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento,
                    ErroEnum.EXECUCAO, null);
        }
    }

    /**
     * Creates one task per 8x device and gives each a fresh copy of userList. The last flag is
     * false only when enviaUsuario is set and tipoOperacao is 3; for example, enviaUsuario with
     * tipoOperacao 1 gives true.
     */
    private void preparaOperacaoFamilia8x(ArrayList<RespostaInspetor> listaResposta,
            List<ComEquipamento> equipsFamilia8x) throws Exception {
        String retorno = "";
        ArrayList<User> userList = criaListaEnvioFamilia8x();
        List<EnviaExcluiPessoaDigitalThread> listPessoaThreads = new ArrayList<EnviaExcluiPessoaDigitalThread>();
        EnviaExcluiPessoaDigitalThread thred = null;
        for (ComEquipamento equipamento : equipsFamilia8x) {
            thred = null;
            if ((this.enviaUsuario) && tipoOperacao == 3) {
                thred = new EnviaExcluiPessoaDigitalThread(new ArrayList<User>(userList),
                        equipamento, enviaBiometria, enviaUsuario, substituiBiometria,
                        excluiBiometria, false);
            } else {
                thred = new EnviaExcluiPessoaDigitalThread(new ArrayList<User>(userList),
                        equipamento, enviaBiometria, enviaUsuario, substituiBiometria,
                        excluiBiometria, true);
            }
            listPessoaThreads.add(thred);
        }
        // Set to the number of tasks, for example 5 for five devices; the wait loop below ends
        // only once this counter and contMaxEnvioExclusao have both reached zero.
        InspetorREP.semaforoNumberOut = listPessoaThreads.size();
        // numero de threads para enviar para os equipamentos da familia8x
        Long nrEnvioSimultaneos = 8l;
        try {
            Long nrTemp = this.admParametroPonto.getNrMaxThreadsEnvio();
            if (nrTemp != null && nrTemp > 0) {
                nrEnvioSimultaneos = nrTemp;
            }
        } catch (Exception e) {
        }
        try {
            retorno = enviaExcluiFamilia8x(retorno, listPessoaThreads, nrEnvioSimultaneos);
            // Polls every 5 seconds with no time limit; the loop ends only when code outside this
            // method brings both counters to zero, or when an exception is thrown.
            while (InspetorREP.semaforoNumberOut > 0
                    || OperacoesSistEquipamentos.contMaxEnvioExclusao > 0) {
                Thread.sleep(5000l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both counters and the routine's error list are reset even when the wait above ended
        // through an exception, so the next run starts from zero.
        InspetorREP.semaforoNumberOut = 0;
        OperacoesSistEquipamentos.contMaxEnvioExclusao = 0;
        BDStaticInspetorRep.clearListErroRotinaEnvio();
        // The return texts of all devices are combined into one NENHUM entry with no equipment
        // set.
        RespostaInspetor resposta = RespostaInspetor.getRespostaInspetor(null, ErroEnum.NENHUM,
                retorno);
        listaResposta.add(resposta);
    }

    /**
     * Executa a thread de envio Para os Equipamentos Familia8x
     * 
     * @param retorno
     * @param enviaListPessoaThreads
     * @param nrEnvioSimultaneos
     * @return String - retorno da execucao
     * @throws InterruptedException
     */
    private String enviaExcluiFamilia8x(String retorno,
            List<EnviaExcluiPessoaDigitalThread> enviaListPessoaThreads, Long nrEnvioSimultaneos)
            throws InterruptedException {
        // Integer.valueOf throws NumberFormatException for a limit beyond int range; the caller's
        // catch absorbs it, and then no task is submitted.
        if (enviaListPessoaThreads != null && enviaListPessoaThreads.size() > 0) {
            ExecutorService threadExecutor = Executors.newFixedThreadPool(Integer
                    .valueOf(nrEnvioSimultaneos.toString()));
            List<Future<String>> futures = new ArrayList<Future<String>>();
            // Tasks are submitted only while the caller's counter is positive.
            if (InspetorREP.semaforoNumberOut > 0) {
                for (EnviaExcluiPessoaDigitalThread thread : enviaListPessoaThreads) {
                    // Throttles on the external counter: the loop waits in 5 second steps while
                    // contMaxEnvioExclusao is at or above the limit, and each submit is followed
                    // by a 1.5 second pause, so 10 devices take at least 15 seconds of pauses.
                    while (OperacoesSistEquipamentos.contMaxEnvioExclusao >= nrEnvioSimultaneos) {
                        Thread.sleep(5000l);    
                    }
                    if (OperacoesSistEquipamentos.contMaxEnvioExclusao < nrEnvioSimultaneos) {
                        futures.add(threadExecutor.submit(thread));
                        Thread.sleep(1500l);
                    }

                }
            }
            // Results are read in submission order, and each get blocks until its task ends; a
            // failed task adds nothing, and a null result appends the text "null".
            for (Future<String> f : futures) {
                try {
                    retorno += f.get() + "\n";
                } catch (Exception e) {
                }
            }
            // Called only after every future has been read, so the pool is not torn down while
            // tasks are still running.
            threadExecutor.shutdown();
        }
        return retorno;
    }

    /**
     * Cria a lista a ser enviada os equipamentos Familia8x
     * 
     * @return List<User> - lista com os usuarios para enviar aos equipamentos
     */
    private ArrayList<User> criaListaEnvioFamilia8x() {
        // Maps each person to a User: PIS number, name and the verify flag, with the registration
        // number in reference slot 0. The badge goes in slot 1 only when it is non-zero, so a
        // badge of 0 leaves slot 1 unset. A null listaPessoas throws, and procedimento turns that
        // into EXECUCAO.
        ArrayList<User> userList = new ArrayList<User>();
        User u;
        for (GenPessoa pessoa : listaPessoas) {
            u = new User();
            u.setPis(String.valueOf(pessoa.getNrPisPasep()));
            u.setName(pessoa.getNmPessoa());
            u.setVerify(verificaDigital);
            u.setReference(0, String.valueOf(pessoa.getNrMatricula()));
            if (pessoa.getNrCracha() != 0l) {
                u.setReference(1, String.valueOf(pessoa.getNrCracha()));
            }
            userList.add(u);
        }
        return userList;
    }

    /**
     * Biometrics-only requests (enviaUsuario false, enviaBiometria true) run only on Windows. They
     * pass the whole equipamentos list with the facade, not just the 7x devices. On other systems
     * only a console message is printed, resposta stays null and a null entry is added to
     * listaResposta. All other requests send to equipsOrion6 with the operation and both flags.
     */
    private void enviaFamilia7x(ArrayList<RespostaInspetor> listaResposta,
            List<ComEquipamento> equipsOrion6) throws Exception {
        RespostaInspetor resposta = null;
        // somente biometria: disponivel apenas no windows
        if (!enviaUsuario && enviaBiometria) {
            if (Util.isWindows()) {
                EnviarReceberPessoa enviarReceberPessoa = new EnviarReceberPessoa(this.listaPessoas, this.equipamentos, false,this.facade, tipoOperacao);
                String msg = enviarReceberPessoa.executarEnviar();
                resposta = new RespostaInspetor(null, ErroEnum.NENHUM, msg, new Date());
            } else {
                System.out.println("não disponivel para linux");
            }
        } else {
            EnviarReceberPessoa enviarReceberPessoa = new EnviarReceberPessoa(this.listaPessoas, equipsOrion6, 0, tipoOperacao, verificaDigital,enviaBiometria);
            String msg = enviarReceberPessoa.executarEnviar();
            resposta = new RespostaInspetor(null, ErroEnum.NENHUM, msg, new Date());
        }
        if (resposta != null) {
            // Clears the equipment on the response, so the entry stands for the whole 7x batch.
            resposta.setEquipamento(null);
        }
        listaResposta.add(resposta);
    }

    @Override
    public void setAcao() {
        // The same action is reported for sending and deleting, with or without biometrics.
        acao = ActionEnum.ENVIAR_BIOMETRIA;
    }

}
