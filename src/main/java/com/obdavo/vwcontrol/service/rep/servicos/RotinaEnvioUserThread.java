/*
 * Runs an endless background loop that sends person records to time-clock equipment, either at
 * scheduled weekday and minute slots or, when scheduling is off, every few hours. Each run
 * collects people who have no per-equipment link yet, groups them by equipment and gives each
 * equipment to a worker for its device family: family 8x threads, jar threads when not on Windows,
 * or a bounded pool of kernel tasks for Orion6 on Windows. The shared state is held in static
 * fields of InspetorREP: semaforoLivre marks whether a run is in progress, and semaforoNumberOut
 * counts outstanding jar and 8x workers, which the waiting loops poll until it reaches 0 or -1.
 * Each run is opened with fechaSemaforo and closed with liberaSemaforo, which resets both fields.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.EnviarUsuarioRepKernelThread;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads.EnviaExcluiPessoaDigitalThread;
import com.obdavo.vwcontrol.service.rep.orion6.EnviarUsuarioRepThread;
import com.obdavo.vwcontrol.service.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.hibernate.AssertionFailure;
import org.hibernate.TransactionException;

/**
 * Runnable meant for a dedicated thread, since run never returns on its own; the send and delete
 * helpers it uses, such as startThreadsOperacaoPrisma, come from RotinaEnviarExcluir.
 */
public class RotinaEnvioUserThread extends RotinaEnviarExcluir implements Runnable {

    private static final long serialVersionUID = 1L;

    /**
     * Facade shared by every method of this instance; run replaces it after reconnecting, and
     * iniciaRotinaEnvio and criaThreadsOrion6Kernel create one from InspetorREP.contexto when it
     * is null.
     */
    public ImplFacadePto facade;

    @Override
    public void run() {
        // The connection is stored in static InspetorREP.contexto because the lazily created
        // facades read it from there.
        InspetorREP.contexto = InspetorREP.carregarConexaoBD();

        facade = new ImplFacadePto(InspetorREP.contexto);

        // Clears the equipment-busy flag in the stored parameters at startup, so a flag left set
        // by an earlier process does not block equipment.
        liberaSemaforo(facade);

        // Counts passes of the scheduled branch so the connection is rebuilt after 60 of them,
        // which is about once an hour because each pass sleeps to the next minute.
        int contMinutos = 0;
        while (true) {
            try {
                // The error list is emptied at the start of each pass, so
                // enviaEmailEventosCriticos only reports equipment that failed during this pass.
                BDStaticInspetorRep.clearListErroRotinaEnvio();

                // The flag is read again on every pass, so switching scheduled sending on or off
                // takes effect without a restart.
                AdmParametroPonto admParamPonto = facade.getInspetorAdmParametroPonto();
                if (admParamPonto.getFlEnvioAgendada() != null && admParamPonto.getFlEnvioAgendada() == Decisao.S) {
                    // The check is > 59, so 60 increments come before a reconnect and the counter
                    // then restarts at 0.
                    if (contMinutos > 59) {
                        InspetorREP.contexto = InspetorREP.carregarConexaoBD();
                        facade = new ImplFacadePto(InspetorREP.contexto);
                        contMinutos = 0;
                    } else {
                        contMinutos++;
                    }

                    rotinaAgendada(facade);
                    rotinaAgendada(facade);

                    // Sleeps to the next whole-minute boundary instead of a fixed 60 s: if the
                    // clock is 15000 ms into the minute, it sleeps 45000 ms, so rotinaAgendada's
                    // hour:minute match runs once per wall-clock minute.
                    Thread.sleep(60000 - (System.currentTimeMillis() % 60000));

                } else {
                    // Unscheduled mode waits 3 hours (10800000 ms) before reconnecting and
                    // sending, then waits 1 more hour, so each cycle is about 4 hours.
                    Thread.sleep(10800000);                    
                    
                    InspetorREP.contexto = InspetorREP.carregarConexaoBD();
                    facade = new ImplFacadePto(InspetorREP.contexto);

                    rotinaTemporizada(facade);
                    rotinaTemporizada(facade);

                    Thread.sleep(60 * 60000);
                }

                // Only reached after a pass ends normally; the catch blocks below skip the
                // critical-event mail.
                enviaEmailEventosCriticos();

            } catch (TransactionException e) {
                e.printStackTrace();
                Util.enviaEmailInspetorRep(InspetorREP.getFacade(), MsgsEmailInspetorRep.getAssuntoEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados) + " - Serviço De  Rotinas de Envio",
                        MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados));
                try {
                    Thread.sleep(10 * 60000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } catch (AssertionFailure e) {
                e.printStackTrace();
                Util.enviaEmailInspetorRep(InspetorREP.getFacade(), MsgsEmailInspetorRep.getAssuntoEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados) + " - Serviço De  Rotinas de Envio",
                        MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados));
                try {
                    Thread.sleep(10 * 60000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    liberaSemaforo("Envio", null);
                    liberaSemaforo(InspetorREP.getFacade());
                    Util.enviaEmailInspetorRep(InspetorREP.getFacade(), "Serviço de Rotinas de Envio, exceção não tratada" + MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.excecao), e.getMessage());
                    Thread.sleep(10 * 60000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one summary mail per pass when any equipment was recorded in idsEquipErroRotinaEnvio,
     * then empties the list so the same errors are not mailed twice.
     */
    private void enviaEmailEventosCriticos() {

        if (BDStaticInspetorRep.idsEquipErroRotinaEnvio.size() > 0) {
            Util.enviaEmailInspetorRep(InspetorREP.getFacade(), MsgsEmailInspetorRep.getAssuntoEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.rotina_envio),
                    MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.rotina_envio));
            BDStaticInspetorRep.clearListErroRotinaEnvio();
        }
    }

    /**
     * Finds today's scheduled entries whose time equals the current hour and minute, optionally
     * waits for running collections, then performs at most one send run for those entries.
     */
    private void rotinaAgendada(ImplFacadePto facade) throws InterruptedException {

        List<ComColetaAgendada> listaAgendamento = new ArrayList<ComColetaAgendada>();

        Date data = new Date();

        // getDiaSemana gives Monday 0 to Sunday 6, which is the numbering this query is given.
        List<ComColetaAgendada> listaServicoAgendada = facade.listaServicosAgndPorDiaSem(new ComColetaAgendada(getDiaSemana(), null), true);

        for (ComColetaAgendada temp : listaServicoAgendada) {

            // Only hour and minute are compared, by the local-time Date getters; seconds and the
            // date part of getHrColeta are ignored, so an entry at 08:30 matches at any moment
            // from 08:30:00 to 08:30:59.
            if (temp.getHrColeta().getHours() == data.getHours() && temp.getHrColeta().getMinutes() == data.getMinutes()) {
                listaAgendamento.add(temp);
            }
        }

        boolean temColeta = false;
        boolean temEnvio = false;

        for (ComColetaAgendada tempAgendamento : listaAgendamento) {
            if (tempAgendamento.getFlColeta() == Decisao.S) {
                temColeta = true;
            }

            if (tempAgendamento.getFlRotinaEnvio() == Decisao.S) {
                temEnvio = true;
            }
        }

        // When the same minute schedules both collection and sending, sending waits 15 s for
        // collections to start, then polls every 5 s until the collection counter shows 0 or -1.
        if (temColeta && temEnvio) {
            Thread.sleep(15000);
            if (InspetorREP.semaforoNOutColeta > 0) {
                if (temEnvio) {
                    Util.addLog("Aguardando concluir as colétas para o Inicio do Envio agendado de Funcionários", facade, 20l, null);
                }
                while (true) {
                    if (InspetorREP.semaforoNOutColeta == 0 || InspetorREP.semaforoNOutColeta == -1) {
                        break;
                    }
                    Thread.sleep(5000);
                }
            }
        }

        // The loop stops after the first entry flagged for sending, so several send entries in the
        // same minute still cause only one run.
        if (listaAgendamento.size() > 0 && temEnvio) {
            boolean entro = false;

            for (ComColetaAgendada tempAgendEnvio : listaAgendamento) {
                if (tempAgendEnvio.getFlRotinaEnvio() == Decisao.S) {
                    fechaSemaforo("Envio Agendado de", null);
                    iniciaRotinaEnvio();
                    // Blocks until the jar and 8x workers counted in semaforoNumberOut are done
                    // (0) or liberaSemaforo has reset it to -1.
                    while (true) {
                        if (InspetorREP.semaforoNumberOut == 0 || InspetorREP.semaforoNumberOut == -1) {
                            break;
                        }
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    liberaSemaforo("Envio Agendado de", null);
                    entro = true;
                }
                if (entro) {
                    break;
                }
            }
        }
    }

    /**
     * Starts a send run only when no other run holds the semaphore; the wait polls every second
     * until the worker count reaches 0 or -1.
     */
    private void rotinaTemporizada(ImplFacadePto facade) throws InterruptedException {

        if (InspetorREP.semaforoLivre) {
            // This sets only the parameter to null; the field facade, which iniciaRotinaEnvio
            // uses, keeps its value.
            facade = null;
            fechaSemaforo("Envio temporizado de", null);
            iniciaRotinaEnvio();
            while (true) {
                if (InspetorREP.semaforoNumberOut == 0 || InspetorREP.semaforoNumberOut == -1) {
                    break;
                }
                Thread.sleep(1000);
            }
            liberaSemaforo("Envio temporizado de", null);

        } else {
            System.out.println("semáforo vermelho  " + InspetorREP.semaforoLivre);
            facade = null;
        }

    }

    /**
     * Runs one send pass: people in equipment groups who have no equipment link are sent first,
     * and only if that produces no equipment are altered groups checked for equipment with pending
     * people.
     */
    public void iniciaRotinaEnvio() {
        try {
            if (facade == null) {
                facade = new ImplFacadePto(InspetorREP.contexto);
            }

            List<ComEquipamento> listaEquipamentoEnvio = new ArrayList<ComEquipamento>();

            // Returns null when the lookup fails; verificaNovosGruposEnvio then returns the list
            // still empty.
            List<GenPessoa> pessoas = verificaUsuarioEnvio();

            // The returned list is empty when no one was found, which is the signal for
            // verificaNovasPessoasEquipamentos to do its own search.
            listaEquipamentoEnvio = verificaNovosGruposEnvio(pessoas, listaEquipamentoEnvio, facade);

            verificaNovasPessoasEquipamentos(listaEquipamentoEnvio);

            System.out.println();
        } catch (Exception e) {
            InspetorREP.semaforoLivre = true;
            System.out.println("Erro na Classe RotinaEnvioUserTimeThread");
            liberaSemaforo("Envio", null);
            Util.addLog("Ocorreu um erro Na Rotina de Envio", facade, 21l, null);
            e.printStackTrace();
        }
    }

    /**
     * Builds one entry per equipment, each carrying the people to send, starts the matching
     * workers and returns the list; with null or empty people it returns the list unchanged.
     */
    private List<ComEquipamento> verificaNovosGruposEnvio(List<GenPessoa> pessoas, List<ComEquipamento> listaEquipamentoEnvio, ImplFacadePto facade) {

        if (pessoas != null && pessoas.size() != 0) {

            List<EnviarUsuarioRepThread> threadsOrion6Jar = new ArrayList<EnviarUsuarioRepThread>();
            List<EnviarUsuarioRepKernelThread> threadsOrion6Kernel = new ArrayList<EnviarUsuarioRepKernelThread>();
            List<EnviaExcluiPessoaDigitalThread> threadsPrisma = new ArrayList<EnviaExcluiPessoaDigitalThread>();

            for (GenPessoa pessoaTemp : pessoas) {
                List<ComEquipamento> equipamentos = recebeEquipDoGrupoEquip(pessoaTemp);
                if (equipamentos != null && equipamentos.size() > 0) {
                    if (equipamentos != null) {
                        for (ComEquipamento equipamentoTemp : equipamentos) {
                            boolean temNaLista = false;
                            // Equipment is merged by ident: a person whose groups share equipment
                            // already in the list is appended to that equipment's people instead
                            // of adding a second entry. Example: person A on equipment 1 and 2 and
                            // person B on 2 gives 1 with [A] and 2 with [A, B].
                            for (int x = 0; x < listaEquipamentoEnvio.size(); x++) {
                                if (listaEquipamentoEnvio.get(x).getIdent() == equipamentoTemp.getIdent()) {
                                    listaEquipamentoEnvio.get(x).getPessoas().add(pessoaTemp);
                                    temNaLista = true;
                                    break;
                                }
                            }

                            if (!temNaLista) {
                                List<GenPessoa> pessoaDoEquip = new ArrayList<GenPessoa>();
                                pessoaDoEquip.add(pessoaTemp);
                                // The people list is replaced on the equipment object itself, so
                                // the worker later reads only the people gathered in this pass.
                                equipamentoTemp.setPessoas(pessoaDoEquip);
                                listaEquipamentoEnvio.add(equipamentoTemp);
                            }
                        }
                    }
                }
            }

            // cria threads de envio
            for (ComEquipamento equi : listaEquipamentoEnvio) {
                // These five types go to family 8x workers; any other type gets a jar worker only
                // when not on Windows, and Orion6 on Windows is handled by the kernel pool below.
                switch (equi.getTpEquipamento()) {
                    case Prisma:
                    case Primme:
                    case ObdavoRepV1:
                    case ObdavoPontoV1:
                    case SuperFacil:
                        criaThreadsFamilia8x(threadsPrisma, equi);
                        break;
                    default:
                        // windows
                        if (!Util.isWindows()) {
                            criaThreadsOrion6Jar(threadsOrion6Jar, equi);
                        }
                        break;
                }
            }

            // The counter is set to the combined jar and family 8x thread count, so the waiting
            // loops track both groups.
            InspetorREP.semaforoNumberOut = threadsOrion6Jar.size() + threadsPrisma.size();
            if (threadsOrion6Jar.size() > 0) {
                startThreadsEnvioOrion6Jar(threadsOrion6Jar);
            }
            if (threadsPrisma.size() > 0) {
                startThreadsOperacaoPrisma(threadsPrisma, true, facade);
            }
            System.out.println(InspetorREP.semaforoNumberOut);

            // Kernel tasks are built from the whole list but are not counted in semaforoNumberOut;
            // startThreadsEnvioOrion6Kernel returns only after all of them finish.
            criaThreadsOrion6Kernel(listaEquipamentoEnvio, threadsOrion6Kernel);
            startThreadsEnvioOrion6Kernel(threadsOrion6Kernel);

            return listaEquipamentoEnvio;
        }
        return listaEquipamentoEnvio;
    }

    @SuppressWarnings("unused")
    private void verificaNovasPessoasEquipamentos(List<ComEquipamento> listaEquipamentoEnvio) throws InterruptedException {

        List<EnviarUsuarioRepThread> threadsOrion6Jar = new ArrayList<EnviarUsuarioRepThread>();
        List<EnviarUsuarioRepKernelThread> threadsOrion6Kernel = new ArrayList<EnviarUsuarioRepKernelThread>();
        List<EnviaExcluiPessoaDigitalThread> threadsFamilia8x = new ArrayList<EnviaExcluiPessoaDigitalThread>();

        try {
            if (listaEquipamentoEnvio.size() == 0) {

                listaEquipamentoEnvio = new ArrayList<ComEquipamento>();

                ComGrupoRep pEntidade = new ComGrupoRep();
                pEntidade.setFlAtivo(Decisao.S);
                pEntidade.setFlAlterado(Decisao.S);

                List<ComGrupoRep> listaGeralGrupos = facade.listaComGrupoRep(pEntidade, 0, true);

                if (listaGeralGrupos != null) {
                    for (ComGrupoRep tempGrupo : listaGeralGrupos) {
                        List<ComEquipamento> listEquipamento = (List<ComEquipamento>) tempGrupo.getComEquipamentos();
                        if (listEquipamento != null) {
                            for (ComEquipamento equipamentoTemp : listEquipamento) {
                                List<GenPessoa> listaPessoaRep;
                                // The group ident is passed with the equipment, so the pending
                                // people are looked up per group and equipment pair.
                                listaPessoaRep = verificaUsuarioEmEquipamentosNovosTeste(equipamentoTemp, tempGrupo.getIdent());

                                if (listaPessoaRep != null) {
                                    for (GenPessoa genPessoa : listaPessoaRep) {
                                        ComPessoaRep repTemp = new ComPessoaRep();
                                        repTemp.setComEquipamento(equipamentoTemp);
                                        repTemp.setGenPessoa(genPessoa);

                                        // A person is added only when no ComPessoaRep link to this
                                        // equipment exists yet (count 0), so people already linked
                                        // are not sent again.
                                        if (facade.listaComPessoaRepQtde(repTemp) == 0) {
                                            boolean temNaLista = false;
                                            for (int x = 0; x < listaEquipamentoEnvio.size(); x++) {
                                                if (listaEquipamentoEnvio.get(x).getIdent() == equipamentoTemp.getIdent()) {
                                                    listaEquipamentoEnvio.get(x).getPessoas().add(genPessoa);
                                                    temNaLista = true;
                                                    break;
                                                }
                                            }

                                            if (!temNaLista) {
                                                List<GenPessoa> pessoaDoEquip = new ArrayList<GenPessoa>();
                                                pessoaDoEquip.add(genPessoa);
                                                equipamentoTemp.setPessoas(pessoaDoEquip);
                                                listaEquipamentoEnvio.add(equipamentoTemp);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (listaEquipamentoEnvio != null) {
                    for (ComEquipamento equi : listaEquipamentoEnvio) {
                        switch (equi.getTpEquipamento()) {
                            case Prisma:
                            case Primme:
                            case ObdavoRepV1:
                            case ObdavoPontoV1:
                            case SuperFacil:
                                criaThreadsFamilia8x(threadsFamilia8x, equi);
                                break;
                            default:
                                // windows
                                if (!Util.isWindows()) {
                                    criaThreadsOrion6Jar(threadsOrion6Jar, equi);
                                }
                                break;
                        }
                    }
                }

                criaThreadsOrion6Kernel(listaEquipamentoEnvio, threadsOrion6Kernel);

                // When there is no worker of any kind, the altered flag of each fetched group is
                // cleared and saved, and the counter is set to 0 so the waiting loops end at once.
                if (threadsOrion6Jar.size() + threadsFamilia8x.size() + threadsOrion6Kernel.size() == 0) {
                    Util.addLog("Sem Usuário para o envio", facade, 20l, null);
                    for (ComGrupoRep grupoRep : listaGeralGrupos) {
                        grupoRep.setFlAlterado(Decisao.N);
                        facade.salvaComGrupoRep(grupoRep);
                    }
                    Thread.sleep(500);
                    System.out.println(InspetorREP.semaforoNumberOut);
                    InspetorREP.semaforoNumberOut = 0;
                }

                // The counter is set before the workers start, so the count is already in place
                // when a worker ends and the waiting loops read it.
                if ((threadsOrion6Jar.size() + threadsFamilia8x.size()) > 0) {
                    InspetorREP.semaforoNumberOut = (threadsOrion6Jar.size() + threadsFamilia8x.size());
                    startThreadsEnvioOrion6Jar(threadsOrion6Jar);
                    startThreadsOperacaoPrisma(threadsFamilia8x, true, facade);
                }

                System.out.println(InspetorREP.semaforoNumberOut);

                // Runs last and blocks until all kernel tasks have finished.
                if (threadsOrion6Kernel.size() > 0) {
                    startThreadsEnvioOrion6Kernel(threadsOrion6Kernel);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            try {
                Util.addLog("Erro no Processo de envio/exclusão Agendado", facade, 25l, null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

    private void criaThreadsFamilia8x(List<EnviaExcluiPessoaDigitalThread> threadsFamilia8x, ComEquipamento equi) {
        ArrayList<User> userList = new ArrayList<User>();
        // Turns the people attached to the equipment into User records that are passed to the
        // worker.
        userList = criaListaUsuario(equi, userList);
        EnviaExcluiPessoaDigitalThread enviaUserRepThread = new EnviaExcluiPessoaDigitalThread(equi, userList, true);
        threadsFamilia8x.add(enviaUserRepThread);
    }

    private void criaThreadsOrion6Jar(List<EnviarUsuarioRepThread> threadsOrion6Jar, ComEquipamento equi) {
        EnviarUsuarioRepThread enviaUserRepThread = new EnviarUsuarioRepThread();
        enviaUserRepThread.setComEquipamento(equi);
        enviaUserRepThread.setTipoOperacao(1l);
        threadsOrion6Jar.add(enviaUserRepThread);
    }

    /**
     * Only on Windows: each Orion6 equipment in the list becomes one kernel task, and on other
     * systems the output list is left empty.
     */
    private void criaThreadsOrion6Kernel(List<ComEquipamento> listaEquipamentoEnvio, List<EnviarUsuarioRepKernelThread> threadsOrion6Kernel) {
        if (facade == null) {
            facade = new ImplFacadePto(InspetorREP.contexto);
        }

        // windows
        if (Util.isWindows()) {
            // Points the JNA library path at the Windows directory before the kernel tasks are
            // created.
            System.setProperty("jna.library.path", "C:\\WINDOWS");
            for (ComEquipamento equipTemp : listaEquipamentoEnvio) {
                if (equipTemp.getTpEquipamento() == TpEquipamento.Orion6) {
                    threadsOrion6Kernel.add(new EnviarUsuarioRepKernelThread(equipTemp, 0, facade));
                }
            }
        }
    }

    private ArrayList<User> criaListaUsuario(ComEquipamento equi, ArrayList<User> userList) {
        for (GenPessoa pessoa : equi.getPessoas()) {
            User u = new User();
            // The PIS number is passed to completaStringInicio with "0" and 11.
            u.setPis(Util.completaStringInicio(String.valueOf(pessoa.getNrPisPasep()), "0", 11));
            u.setName(pessoa.getNmPessoa());
            // People with no fingerprint flag are set to verify, like those flagged S.
            u.setVerify(verificaDigital(pessoa));
            // Reference slot 0 carries the enrolment number as text.
            u.setReference(0, String.valueOf(pessoa.getNrMatricula()));
            userList.add(u);
        }
        return userList;
    }

    /**
     * Returns false only when the flag is set to a value other than S; null and S both return
     * true.
     */
    private boolean verificaDigital(GenPessoa pessoa) {
        if (pessoa.getFlVerificaDigital() != null && pessoa.getFlVerificaDigital() == Decisao.S) {
            return true;
        } else if (pessoa.getFlVerificaDigital() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the jar workers with a one-second pause before each start and does not wait for them
     * to finish; an exception stops the remaining starts and is only printed.
     */
    private void startThreadsEnvioOrion6Jar(List<EnviarUsuarioRepThread> threadsJar) {
        try {
            List<EnviarUsuarioRepThread> novaLista = new ArrayList<EnviarUsuarioRepThread>();
            novaLista.addAll(threadsJar);

            if (novaLista.size() > 0) {
                System.out.println("Iniciando envio para " + novaLista.size() + " equipamentos Orion6");
                Util.addLog("Iniciando envio para " + novaLista.size() + " equipamentos Orion6", facade, 20l, null);
            }

            for (EnviarUsuarioRepThread thread : novaLista) {
                // sleep is the static Thread.sleep, so it pauses the calling thread, not the
                // worker.
                EnviarUsuarioRepThread.sleep(1000);
                thread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the kernel tasks in a fixed-size pool and waits for each result in submission order, so
     * the method returns only after every task has finished.
     */
    private void startThreadsEnvioOrion6Kernel(List<EnviarUsuarioRepKernelThread> threadsOrion6Kernel) {

        List<EnviarUsuarioRepKernelThread> novaLista = new ArrayList<EnviarUsuarioRepKernelThread>();
        novaLista.addAll(threadsOrion6Kernel);
        // The default of 8 concurrent tasks is used when the stored limit is null, zero or
        // negative, or when reading it fails. Example: 20 Orion6 devices and a limit of 8 run at
        // most 8 at once while the other 12 wait in the queue.
        Long nrEnvioSimultaneos = 8L;

        try {
            Long nrTemp = InspetorREP.getFacade().getAdmParametroPonto().getNrMaxThreadsEnvio();
            if (nrTemp != null && nrTemp > 0) {
                nrEnvioSimultaneos = nrTemp;
            }
        } catch (Exception e) {
        }

        try {

            if (novaLista.size() > 0) {
                System.out.println("Iniciando envio para " + novaLista.size() + " equipamentos orion 6");
                Util.addLog("Iniciando envio para " + novaLista.size() + " equipamentos orion 6", facade, 20l, null);
            }

            // The Long limit is turned into an int by parsing its text; a value above the int
            // range throws here and goes to the catch below.
            ExecutorService threadExecutor = Executors.newFixedThreadPool(Integer.parseInt(nrEnvioSimultaneos.toString()));

            List<Future<String>> futures = new ArrayList<Future<String>>();
            for (EnviarUsuarioRepKernelThread temp : novaLista) {
                futures.add(threadExecutor.submit(temp));
            }

            // f.get() blocks until each task ends; a failure in one task is swallowed so the
            // remaining results are still collected.
            for (Future<String> f : futures) {
                try {
                    System.out.println(f.get());
                } catch (Exception e) {
                }
            }

            threadExecutor.shutdown();
        } catch (Exception e) {
            // The decrement runs under the InspetorREP class lock when the pool could not be set
            // up.
            synchronized (InspetorREP.class) {
                InspetorREP.semaforoNumberOut -= novaLista.size();
            }
            Util.addLog("Erro ao iniciar as threads:" + "startThreadsEnvioOrion6Kernel", facade, 21l, null);
            System.out.println("Erro ao iniciar as threads:" + "startThreadsEnvioOrion6Kernel");
        }

    }

    public boolean verificaDisponEquip() {

        return InspetorREP.semaforoLivre;
    }

    /**
     * Returns person IDs found in equipment groups but absent from the ComPessoaRep links, each
     * loaded as GenPessoa. Example: group IDs [5, 7, 9] and linked IDs [7] load persons 5 and 9.
     * The lists are compared by nested loops, and an ID listed twice in the groups is loaded
     * twice. Any failure returns null.
     */
    public List<GenPessoa> verificaUsuarioEnvio() {
        // PRIMEIRO VERIFICAR SE TEM UM NOVO USUARIO ENTRE OS GRUPOS DE EQUIPAMENTOS
        // DOS EQUIPAMENTOS
        try {
            List<Long> listaPessoasGrupoEquip = facade.listIdPessoaGrupoRep();
            List<Long> listaPessoasPessoaRep = facade.listIdPessoaComPessoaRep();
            List<GenPessoa> listaPessoas = new ArrayList<GenPessoa>();
            boolean temNaLista = false;
            for (long grupoR : listaPessoasGrupoEquip) {
                temNaLista = false;
                for (long pRep : listaPessoasPessoaRep) {
                    if (grupoR == pRep) {
                        temNaLista = true;
                        break;
                    }
                }
                if (!temNaLista) {
                    listaPessoas.add(facade.obtemGenPessoaPorId(grupoR));
                }
            }
            System.out.println(listaPessoas);
            return listaPessoas;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the lookup throws, so callers must check for null.
     */
    public List<ComPessoaRep> verificaUsuarioEmEquipamentosNovos(ComEquipamento equip) {
        try {
            List<ComPessoaRep> listaPessoasEquipamento = facade.listPessoaRepNaoEnviadoEquipamento(equip);
            return listaPessoasEquipamento;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on failure; verificaNovasPessoasEquipamentos skips the equipment in that case.
     */
    public List<GenPessoa> verificaUsuarioEmEquipamentosNovosTeste(ComEquipamento equip, long id) {
        try {
            List<GenPessoa> listaPessoasEquipamento = facade.listPessoaRepNaoEnviadoEquipamentoTeste(equip, id);
            return listaPessoasEquipamento;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ComGrupoRep> recebeGrupoEquip(GenPessoa pessoa) {
        try {
            List<ComGrupoRep> listaGrupoEquipamento = facade.listaGrupoRepPorGenPessoa(pessoa);
            return listaGrupoEquipamento;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on failure, and verificaNovosGruposEnvio then skips that person.
     */
    public List<ComEquipamento> recebeEquipDoGrupoEquip(GenPessoa pessoa) {
        try {
            List<ComEquipamento> listaEquipamento = facade.listaEquipamentoDoGrupoRepPorGenPessoa(pessoa);
            return listaEquipamento;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ComPessoaRep> verificaUserExclusao() {
        return facade.listPessoaDemitidas(null);
    }

    /**
     * Changes Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to Monday 0 to Sunday 6.
     * Example: Wednesday, DAY_OF_WEEK 4, returns 2.
     */
    private int getDiaSemana() {
        GregorianCalendar gc = new GregorianCalendar();
        Date data = new Date();
        gc.setTime(data);
        int diaDaSemana = gc.get(GregorianCalendar.DAY_OF_WEEK);
        if (diaDaSemana == 1) {
            return 6;
        } else if (diaDaSemana == 2) {
            return 0;
        } else if (diaDaSemana == 3) {
            return 1;
        } else if (diaDaSemana == 4) {
            return 2;
        } else if (diaDaSemana == 5) {
            return 3;
        } else if (diaDaSemana == 6) {
            return 4;
        } else if (diaDaSemana == 7) {
            return 5;
        }
        return -1;
    }

    /**
     * Logs the start of a run with a timestamp and marks the semaphore as taken; it does not
     * change semaforoNumberOut, which the caller's run sets.
     */
    private void fechaSemaforo(String descricao, ComEquipamento comEquipamento) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        if (comEquipamento != null) {
            Util.addLog("Iniciando " + descricao + " Usuários em: " + dateFormat.format(new Date()) + " do Equipamento: " + comEquipamento.getNmEquipamento() + ".", facade,
                    20l, comEquipamento);
        } else {
            Util.addLog("Iniciando  " + descricao + " Usuários em: " + dateFormat.format(new Date()) + ".", facade, 20l, null);
        }
        InspetorREP.semaforoLivre = false;
    }

    /**
     * Sets the counter to -1 and frees the semaphore before logging, so both are reset even if
     * building the log entry fails; -1 also ends any waiting loop.
     */
    private void liberaSemaforo(String descricao, ComEquipamento comEquipamento) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            InspetorREP.semaforoNumberOut = -1;
            InspetorREP.semaforoLivre = true;
            if (comEquipamento != null) {
                Util.addLog("Término rotina " + descricao + " Usuários em " + dateFormat.format(new Date()) + " do Equipamento: " + comEquipamento.getNmEquipamento() + ".", facade,
                        20l, comEquipamento);
            } else {
                Util.addLog("Término rotina " + descricao + " Usuários em " + dateFormat.format(new Date()) + ".", facade, 20l, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the stored equipment-busy flag and saves it, creating a new parameter record when
     * none is found; failures are only printed.
     */
    private void liberaSemaforo(ImplFacadePto facade) {
        try {
            AdmParametroPonto adm = facade.getInspetorAdmParametroPonto();
            if (adm == null) {
                adm = new AdmParametroPonto();
            }
            adm.setFlEquipamentoOcupado(Decisao.N);
            facade.salvaAdmParametroPonto(adm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
