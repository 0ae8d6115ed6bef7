/*
 * Talks to family-7x time clocks through two native routes: the JNA-loaded ObdavoKernel3 library
 * and the Equipamento7x class. coletaMarcacao builds one ColetaBatidasThread per equipment and
 * runs them on a fixed pool, throttled by counters shared with InspetorREP and the parent class.
 * recebeBiometrias reads a user/finger file written by the kernel and matches each line with
 * people in the database. recebeConfiguracao chains the Recebe* readers, each of which fills in
 * and returns the same ComConfigEquipamento. The overrides for sending people, companies or
 * biometrics, receiving companies or employees, and creating AFD files return false or null
 * without contacting the device.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel;

import com.sun.jna.Native;
import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.ColetaBatidasThread;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.estruturas.UsuarioDSP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OperacoesFamilia7xKernel extends OperacoesSistEquipamentos {
		
	/**
	 * Returns false without writing anything; coletaMarcacao instead gives each collection thread
	 * its target AFD file name.
	 */
	@Override
	public synchronized boolean criaAFD(ComEquipamento equip, String[] receivedData, String cabecalho, String trailer, String localArquivo) {
        return false;
    }
	

	/**
	 * Runs in two phases. The first builds one ColetaBatidasThread per equipment, with a start
	 * date and an output file. The second submits those threads to a pool and blocks until every
	 * submitted future completes. Both exits return true, so the caller cannot learn from the
	 * result whether anything was collected.
	 */
	@Override
    public synchronized boolean coletaMarcacao(List<ComEquipamento> equipamentos, String localArquivo) {
        try {
            // The pool size and concurrency limit default to 30. They are replaced only by a
            // positive value of the point parameter getNrMaxThreadsColeta.
            Long nrColetasSimultaneas = 30l;
            try {
                Long nrTemp = InspetorREP.getFacade().getAdmParametroPonto().getNrMaxThreadsColeta();
                if (nrTemp != null && nrTemp > 0) {
                    nrColetasSimultaneas = nrTemp;
                }
            } catch (Exception e) {
            }

            List<ColetaBatidasThread> threadsOrion6 = new ArrayList<ColetaBatidasThread>();
            // This is a JVM-wide system property that tells JNA where to look for native
            // libraries. It is set here, before any thread is created.
            System.setProperty("jna.library.path", "C:\\WINDOWS");
            for (int i = 0; i < equipamentos.size(); i++) {
                ComEquipamento comEquipamento = equipamentos.get(i);
                try {
                    // The inherited facade is rebuilt when missing or when its context is gone.
                    // Its parameters are re-read for each equipment.
                    if (facade == null || facade.getContexto() == null) {
                        facade = new ImplFacadePto(InspetorREP.contexto);
                    }
                    AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
                    
                    Date rData = null;
                    // An equipment with no recorded last mark is collected from a fixed early
                    // start date. Otherwise the stored date is copied into a new Date, so the
                    // entity's own value is not shared.
                    if (comEquipamento.getDtUltimaMarcacaoREP() == null) {
                        rData = dateFormat2.parse("01/01/2006 00:00:00");
                    } else {
                        rData = new Date();
                        rData.setTime(comEquipamento.getDtUltimaMarcacaoREP().getTime());
                    }
                    String dsLocalArquivoAFD = "";

                    // A configured AFD path is used as given, with no separator appended, and
                    // created if absent. Without one, the files go to user.home/vwcontrol/, which
                    // does end in a slash.
                    if (admParametroPonto != null && admParametroPonto.getDsLocalArquivoAFD() != null && admParametroPonto.getDsLocalArquivoAFD().length() > 0) {
                        File file = new File(admParametroPonto.getDsLocalArquivoAFD());
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdirs();
                        }
                        dsLocalArquivoAFD = admParametroPonto.getDsLocalArquivoAFD();
                    } else {
                        File file = new File(System.getProperty("user.home") + "/vwcontrol");
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdirs();
                        }
                        dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
                    }

                    String nmArquivo = "";
                    // rData is set on both branches above, or the parse threw first. The name is
                    // therefore the directory, then "AFD_", the equipment ident, "-", the current
                    // time in dateFormat, and ".txt". For ident 7 under the default directory,
                    // that is user.home/vwcontrol/AFD_7-<now>.txt.
                    if (rData == null) {
                        nmArquivo = dsLocalArquivoAFD + "AFd_" + comEquipamento.getIdent() + "-" + dateFormat.format(new Date()) + ".txt";
                    } else {
                        nmArquivo = dsLocalArquivoAFD + "AFD_" + comEquipamento.getIdent() + "-" + dateFormat.format(new Date()) + ".txt";
                    }
                    comEquipamento.setNmArquivo(nmArquivo);
                    // The thread receives the start date as text in dateFormat2, the same pattern
                    // that parsed the fallback date.
                    String rStrData = dateFormat2.format(rData);
                    threadsOrion6.add(new ColetaBatidasThread(comEquipamento.getNrIp(), comEquipamento.getNrPorta(), rStrData, nmArquivo, comEquipamento));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<RespostaInspetor> listRetorno = new ArrayList<RespostaInspetor>();
            // The Long limit becomes an int by way of its text, so a value above Integer.MAX_VALUE
            // would throw here and end in the outer catch.
            ExecutorService threadExecutor = Executors.newFixedThreadPool(Integer.parseInt(nrColetasSimultaneas.toString()));
            List<Future<RespostaInspetor>> futures = new ArrayList<Future<RespostaInspetor>>();

            for (ColetaBatidasThread coletaTemp : threadsOrion6) {
                // Threads are submitted only while the shared InspetorREP.semaforoNOutColeta
                // counter is positive. Threads reached after it drops to zero are never run.
                if (InspetorREP.semaforoNOutColeta > 0) {
                    // aguarda até haver vaga para uma nova coleta simultânea
                    while (contMaxColeta >= (nrColetasSimultaneas)) {
                        // This loop polls every 5 seconds until the inherited contMaxColeta
                        // counter falls below the limit. This method never changes that counter,
                        // so it depends on the collection threads to lower it.
                        System.out.println("falta coletar de " + InspetorREP.semaforoNOutColeta + " - equipamentos");
                        Thread.sleep(5000);
                    }
                    if (contMaxColeta < (nrColetasSimultaneas)) {
                        try {
                            futures.add(threadExecutor.submit(coletaTemp));
                            // After each submission the loop pauses 1.5 seconds, so connections to
                            // the devices start staggered rather than all at once.
                            Thread.sleep(1500);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // get() blocks on each future in submission order. A failed collection is dropped
            // silently and does not stop the wait for the rest.
            for (Future<RespostaInspetor> f : futures) {
                try {
                    listRetorno.add(f.get());
                } catch (Exception e) {
                }
            }
            // shutdown() runs only after every future has been waited on, so no task is still
            // pending when the pool is released.
            threadExecutor.shutdown();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // After an unexpected failure, the three shared counters go back to zero. The next
            // call then starts with no collections counted as outstanding or running.
            InspetorREP.semaforoNOutColeta = 0;
            contMaxColeta = 0;
            ColetaBatidasThread.contColeta = 0;
        }
        return true;
    }
	
	@Override
	public synchronized boolean enviaBiometrias(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas) {
        return false;
    }

	@Override
	public synchronized boolean enviaEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
        return false;
    }
	
	@Override
	public synchronized boolean enviaFuncionarios(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas, boolean enviaBiometria) {
		return false;
	}

	/**
	 * Reads, for each equipment, the list of users and fingers that the kernel writes to a file.
	 * Each line becomes a PtoPessoaEquipamento: matching database people get digital ids and
	 * finger numbers attached, and unknown registration numbers get a placeholder person. The
	 * accumulated list from every equipment is returned inside the response.
	 */
	@Override
	public synchronized RespostaInspetor recebeBiometrias(List<ComEquipamento> equipamentos, List<GenPessoa> listPessoas) {
        RespostaInspetor resposta = null;
        List<PtoPessoaEquipamento> pessoas = new ArrayList<PtoPessoaEquipamento>();
        try {
            // The response is tied to the first equipment in the list, even when several
            // equipments are read.
            resposta = new RespostaInspetor(equipamentos.get(0), ErroEnum.NENHUM, null, new Date());
            for (ComEquipamento equipamento : equipamentos) {
                ImplFacade facade = null;
                int qtdRecebida = 0;
                System.setProperty("jna.library.path", "C:\\WINDOWS");
                // The KernelVelti3 library is loaded again for each equipment, after the JNA
                // library path is set.
                ObdavoKernel3 kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
                // The returned date/time is not used. Only the call itself is made before the user
                // list is requested.
                kernel.RecebeDataHora(equipamento.getNrPorta(), equipamento.getNrIp());
                // On success the kernel returns the path of a file it wrote. null is treated as a
                // communication error, and a path that does not exist as an execution error.
                String retArq = kernel.RecebeListaUsuariosBio(equipamento.getNrPorta(), equipamento.getNrIp());
                if (retArq != null) {
                    File arq = new File(retArq);
                    if (arq.exists()) {
                        try {
                            BufferedReader leitor = new BufferedReader(new FileReader(retArq));
                            String rLinha = "";
                            String pessoaTemp = "";
                            while ((rLinha = leitor.readLine()) != null) {
                                pessoaTemp = rLinha;
                                qtdRecebida++;
                                // Fields are separated by ';'. The first is the registration
                                // number, the next-to-last the finger number, and the last the
                                // digital id. For "123;x;3;ABCDEFGHIJKLMNOP", the registration is
                                // "123", the finger is 3, and the id is "EFGHIJKLMNOP".
                                String[] user = pessoaTemp.split(";");
                                UsuarioDSP usuarioDsp = null;
                                try {
                                    usuarioDsp = new UsuarioDSP();
                                    // o identificador da digital usa no máximo os últimos 12 caracteres
                                    if (user[user.length - 1].length() > 12) {
                                        // Only the last 12 characters of a longer id are kept. Ids
                                        // of 12 characters or fewer pass through whole.
                                        usuarioDsp.setUserID(user[user.length - 1].substring(user[user.length - 1].length() - 12, user[user.length - 1].length()));
                                    } else {
                                        usuarioDsp.setUserID(user[user.length - 1]);
                                    }
                                    usuarioDsp.setMatricula(user[0]);
                                    usuarioDsp.setDedo(Integer.parseInt(user[user.length - 2]));
                                    // The master flag comes from the finger field: only the text
                                    // "0" means not master.
                                    usuarioDsp.setMaster(user[user.length - 2].equals("0") ? false : true);
                                } catch (Exception e) {
                                    // The facade is created lazily, only when it is first needed
                                    // for logging or a query. It is then reused for the rest of
                                    // this equipment's file.
                                    if (facade == null) {
                                        facade = new ImplFacade(InspetorREP.contexto);
                                    }
                                    Util.addLog("Erro ao criar o UsuárioDSP, matricula: " + user[0], facade, 27l, equipamento);
                                }
                                GenPessoa genPessoaPesquisa = new GenPessoa();
                                try {
                                    // If the line gave no usable registration number, parseLong
                                    // throws here. The catch below logs it as an incompatible
                                    // registration, and the line is skipped.
                                    genPessoaPesquisa.setNrMatricula(Long.parseLong(usuarioDsp.getMatricula()));
                                    if (facade == null) {
                                        facade = new ImplFacade(InspetorREP.contexto);
                                    }
                                    // Searches people by registration number. The result decides
                                    // between merging the finger into a known person and creating
                                    // a placeholder.
                                    List<GenPessoa> pResultPesquisa = facade.listaGenPessoa(genPessoaPesquisa, 0, true, null, true);
                                    if (pResultPesquisa != null && pResultPesquisa.size() > 0) {
                                        boolean temIgual = false;
                                        int totalPessoas = pessoas.size();
                                        String userId = usuarioDsp.getUserID();
                                        // An existing entry whose person equals the first search
                                        // result receives this line's id and finger. No new entry
                                        // is created for it.
                                        if (totalPessoas > 0) {
                                            for (int x = 0; x < totalPessoas; x++) {
                                                for (GenPessoa pTemp : pResultPesquisa) {
                                                    if (pessoas.get(x).getGenPessoa().equals(pResultPesquisa.get(0))) {
                                                        pessoas.get(x).getIdDigitalEqs().add(userId);
                                                        pessoas.get(x).getNrDosDedos().add(usuarioDsp.getDedo());
                                                        temIgual = true;
                                                    }
                                                }
                                            }
                                            // With no matching entry, one new entry per search
                                            // result is added, each already holding this line's id
                                            // and finger.
                                            if (!temIgual) {
                                                for (GenPessoa pTemp : pResultPesquisa) {
                                                    pessoas.add(new PtoPessoaEquipamento(pTemp, equipamento));
                                                    pessoas.get(pessoas.size() - 1).getIdDigitalEqs().add(userId);
                                                    pessoas.get(pessoas.size() - 1).getNrDosDedos().add(usuarioDsp.getDedo());
                                                }
                                            }
                                        } else {
                                            for (GenPessoa pTemp : pResultPesquisa) {
                                                pessoas.add(new PtoPessoaEquipamento(pTemp, equipamento));
                                                pessoas.get(pessoas.size() - 1).getIdDigitalEqs().add(userId);
                                                pessoas.get(pessoas.size() - 1).getNrDosDedos().add(usuarioDsp.getDedo());
                                            }
                                        }
                                    } else {
                                        boolean temIgual = false;
                                        //Algum funcionário da digital não estão cadastrado no sistema.Faz o tratamento.
                                        for (int x = 0; x < pessoas.size(); x++) {
                                            // For an unknown registration, the stored number,
                                            // passed through Util.completaStringInicio with "0"
                                            // and 20, is compared to the raw device field. A match
                                            // means a placeholder already exists for it.
                                            if (pessoas.size() > 0 && Util.completaStringInicio(String.valueOf(pessoas.get(x).getNrMatricula()), "0", 20).equals(usuarioDsp.getMatricula())) {
                                                temIgual = true;
                                                break;
                                            }
                                        }
                                        if (!temIgual) {
                                            // The placeholder is named "Pessoa não cadastrada" and
                                            // carries the device's registration number. No digital
                                            // id or finger is recorded on it.
                                            pessoas.add(new PtoPessoaEquipamento(new GenPessoa("Pessoa não cadastrada", new Long(usuarioDsp.getMatricula())), equipamento));
                                        }
                                    }
                                } catch (Exception x) {
                                    Util.addLog("Matricula incompativel: " + usuarioDsp.getMatricula(), facade, 27l, equipamento);
                                }
                            }
                            // The count includes every line read, including lines that failed to
                            // parse or matched nobody.
                            Util.addLog("Quantidade de biometria: " + qtdRecebida + " Presente no equipamento: " + equipamento.getNmEquipamento() + ", " + equipamento.getNrIp(), facade, 26l, equipamento);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // The file path was returned but the file does not exist. The kernel's
                        // last error code and its internal error text are logged, and the response
                        // is marked as an execution error.
                        int rUltErro = kernel.UltimoErroDoKernel();
                        salvaAdmLog("Coleta de Digitais Finalizada. Mas ocorreram problemas durante o procedimento!", 27l, equipamento);

                        salvaAdmLog("Erro do kernel7x:" + rUltErro + "-" + Util.getMensagemErroOrion6(rUltErro), 27l, equipamento);

                        String dsErrosIntenos = kernel.RecebeErrosInternos();
                        if (!dsErrosIntenos.isEmpty()) {
                            salvaAdmLog("Erro interno do KernelObdavo :" + dsErrosIntenos, 27l, equipamento);
                        }
                        resposta.setErro(ErroEnum.EXECUCAO);
                    }
                } else {
                    // A null path means nothing was received. The response error is overwritten
                    // per equipment, so it shows the last failure seen.
                    salvaAdmLog("Não foi possível obter dados!", 27l, equipamento);
                    resposta.setErro(ErroEnum.COMUNICACAO);
                }
                kernel = null;
            }
        } catch (Exception e) {
            // An unexpected failure ends the loop over equipments. The people gathered so far are
            // still returned below.
            resposta.setErro(ErroEnum.EXECUCAO);
        }
        resposta.setResposta(pessoas);
        return resposta;
    }

    @Override
    public synchronized boolean recebeEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
        return false;
    }

    @Override
    public synchronized List<GenPessoa> recebeFuncionarios(List<ComEquipamento> equipamentos) {
        return null;
    }

    /**
     * Sends the configured date and hour to the clock, along with the daylight-saving window when
     * both of its dates are present. The outcome is written to the equipment's batch-return text:
     * "Enviado", "Não Conectado" or "Falha".
     */
    public synchronized RespostaInspetor enviaDataHoraComHorarioVerao(ComEquipamento equipamento, ComConfigEquipamento configuracao) {

        // The configuration's own date object is changed in place. Its hour and minutes are copied
        // from hrRelogio, and its seconds are left as they were.
        Date dtHr = configuracao.getDtRelogio();
        dtHr.setHours(configuracao.getHrRelogio().getHours());
        dtHr.setMinutes(configuracao.getHrRelogio().getMinutes());
        ObdavoKernel3 kernel = ObdavoKernel3.INSTANCE;
        RespostaInspetor resp = new RespostaInspetor(equipamento, ErroEnum.NENHUM, "", new Date());
        String msg = "";
        try {
            // The equipment number goes through its text form into an int. The connection is
            // opened in Offline management mode.
            Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
            long codRetorno = -1;

            // The daylight-saving start and end are sent only when both dates are set. With either
            // one missing, only the clock time is sent.
            if (configuracao.getDtVeraoInic() != null && configuracao.getDtVeraoFim() != null) {
                codRetorno = equipamento7x.enviarDataHora(dtHr.getTime(), configuracao.getDtVeraoInic().getTime(), configuracao.getDtVeraoFim().getTime());
            } else {
                codRetorno = equipamento7x.enviarDataHora(dtHr.getTime());
            }

            // A return of 0 is success, and -256 is reported as not connected. Any other value,
            // such as -1, is reported as a generic failure. Both failure cases set the INSPETOR
            // error on the response.
            if (codRetorno == 0) {
                equipamento.setRetornoEnvHrDtLote("Enviado");
            } else if (codRetorno == -256) {
                equipamento.setRetornoEnvHrDtLote("Não Conectado");
                msg += "Não Conectado";
                resp.setResposta(msg);
                resp.setErro(ErroEnum.INSPETOR);
            } else {
                equipamento.setRetornoEnvHrDtLote("Falha");
                msg += "Falha";
                resp.setResposta(msg);
                resp.setErro(ErroEnum.INSPETOR);
            }
            System.out.println(codRetorno);
            equipamento7x.finalizar();
        } catch (Exception e) {
            // On an exception the response keeps NENHUM, and finalizar is not reached.
            e.printStackTrace();
        }
        return resp;
    }

    @Override
    public synchronized RespostaInspetor enviaConfiguracao(ComEquipamento equipamento, ComConfigEquipamento configuracao) {

        // Sending a configuration for this family sends only the date, time and daylight-saving
        // window.
        return enviaDataHoraComHorarioVerao(equipamento, configuracao);
    }

    /**
     * Reads the device's serial number with up to three attempts, retrying while the value is
     * below 1. A final value of 0 or more is stored as NrRep; a negative value is stored as 0.
     * Either way the connection is finalized.
     */
    @Override
    public synchronized ComConfigEquipamento recebeNrSerial(ComEquipamento equipamento, ComConfigEquipamento conf) {
        if (conf == null) {
            conf = new ComConfigEquipamento();
        }
        Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
        long nrSerial = equipamento7x.receberNumeroSerial();

        if (nrSerial < 1) {
            nrSerial = equipamento7x.receberNumeroSerial();
        }
        if (nrSerial < 1) {
            nrSerial = equipamento7x.receberNumeroSerial();
        }
        if (nrSerial >= 0) {
            conf.setNrRep(nrSerial);
            equipamento7x.finalizar();
        } else {
            equipamento7x.finalizar();
            conf.setNrRep(0);
        }
        return conf;
    }

    @Override
    public synchronized RespostaInspetor recebeConfiguracao(ComEquipamento equipamento) {
        ComConfigEquipamento conf = new ComConfigEquipamento();
        RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());

        try {
            conf = recebeNrSerial(equipamento, conf);
            if (conf.getNrRep() < 1) {
                return null;
            }
            // The display message is set to a fixed text here. It is not read from the device.
            conf.setMsgDisplay("Passe o Cartão");
            conf = RecebeDadosConfigRede(equipamento, conf);
            conf = RecebeDataComHorVerao(equipamento, conf);

            conf = RecebeSenha(equipamento, conf);
            conf = RecebeQtdUsuarios(equipamento, conf);
            conf = RecebeQtdBiometrias(equipamento, conf);
        } catch (Exception e) {
            resposta.setErro(ErroEnum.EXECUCAO);
        }
        resposta.setResposta(conf);
        return resposta;
    }

    /**
     * Reads the clock through the native kernel. An empty answer is logged together with the
     * kernel's last error code and its internal errors, and the configuration is left untouched.
     */
    public synchronized ComConfigEquipamento RecebeDataHora(ComEquipamento equipamento, ComConfigEquipamento conf) {
        ObdavoKernel3 kernel = ObdavoKernel3.INSTANCE;
        String rStrDataHora = kernel.RecebeDataHora(equipamento.getNrPorta(), equipamento.getNrIp());
        if (rStrDataHora.equals("")) {
            salvaAdmLog("Erro ao receber data/hora do Equipamento : " + equipamento.getNrIp() + "(" + equipamento.getNmEquipamento() + ").", 29l, equipamento);
            int rUltErro = kernel.UltimoErroDoKernel();
            salvaAdmLog("Erro do kernel7x:" + rUltErro + "-" + Util.getMensagemErroOrion6(rUltErro), 29l, equipamento);
            salvaAdmLog("Erro interno do KernelObdavo :" + kernel.RecebeErrosInternos(), 29l, equipamento);
        } else {
            try {
                // A 17-character answer loses its last character and gains ":00", which makes it
                // 19 characters before parsing with dateFormat.
                if (rStrDataHora.length() == 17) {
                    rStrDataHora = rStrDataHora.substring(0, rStrDataHora.length() - 1);
                    rStrDataHora += ":00";
                }
                // The same instant fills both the date field and the hour field.
                Date rData = new Date(dateFormat.parse(rStrDataHora).getTime());
                conf.setDtRelogio(rData);
                conf.setHrRelogio(rData);
                System.out.println("Data e hora recebida:" + rData);
            } catch (Exception e) {
                // A text that dateFormat cannot parse is logged as invalid, and the configuration
                // keeps its previous values.
                salvaAdmLog("Erro ao converter data/hora do equipamento: " + equipamento.getNmEquipamento(), 29l, equipamento);
                salvaAdmLog("Data inválida :" + rStrDataHora, 29l, equipamento);
            }
        }
        kernel = null;
        return conf;
    }

    public synchronized ComConfigEquipamento RecebeDataComHorVerao(ComEquipamento equipamento, ComConfigEquipamento conf) {
        Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
        long dtHrRelogio = equipamento7x.receberDataHora();

        // As in the other readings, a result below 1 is retried twice. The connection is
        // finalized before returning.
        if (dtHrRelogio < 1) {
            dtHrRelogio = equipamento7x.receberDataHora();
        }
        if (dtHrRelogio < 1) {
            dtHrRelogio = equipamento7x.receberDataHora();
        }
        // Because the test is >= 0, a final value of 0 is stored as the epoch date. Only a
        // negative final value leaves the clock fields unset.
        if (dtHrRelogio >= 0) {
            conf.setDtRelogio(new Date(dtHrRelogio));
            conf.setHrRelogio(new Date(dtHrRelogio));
            long hrVeraoIni = equipamento7x.getInicioHorarioVerao();
            long hrVeraoFim = equipamento7x.getFimHorarioVerao();

            // Daylight-saving dates are written only when both are positive. Otherwise any values
            // already in the configuration are kept.
            if ((hrVeraoIni > 0) && (hrVeraoFim > 0)) {
                conf.setDtVeraoInic(new Date(hrVeraoIni));
                conf.setDtVeraoFim(new Date(hrVeraoFim));
            }
        }
        equipamento7x.finalizar();

        return conf;
    }

    /**
     * Fills the network fields from the kernel's ';'-separated answer. An empty answer is logged
     * and leaves the configuration unchanged.
     */
    public synchronized ComConfigEquipamento RecebeDadosConfigRede(ComEquipamento equipamento, ComConfigEquipamento conf) {
        ObdavoKernel3 kernel = ObdavoKernel3.INSTANCE;
        // This kernel call takes only the IP, unlike the date/time call, which also takes the
        // port.
        String rStrDados = kernel.GetDadosConfigRede(equipamento.getNrIp());
        if (rStrDados.equals("")) {

            salvaAdmLog("Erro ao receber dados de rede do Equipamento : " + equipamento.getNrIp() + "(" + equipamento.getNmEquipamento() + ").", 29l, equipamento);
            salvaAdmLog("Erro interno do KernelObdavo :" + kernel.RecebeErrosInternos(), 29l, equipamento);
        } else {
            // Field 0 is ignored. Fields 1 through 6 are the TCP port, MAC, DNS, mask, speed and
            // gateway, so at least 7 fields are needed. With fewer, the indexing throws, and
            // recebeConfiguracao reports an execution error.
            String[] temp = rStrDados.split(";");
            conf.setNrPortaTcp(Integer.parseInt(temp[1]));
            conf.setEnderecoMac(temp[2]);
            conf.setEnderecoDns(temp[3]);
            conf.setMascara(temp[4]);
            conf.setVelComunicacao(Integer.parseInt(temp[5]));
            conf.setNrGateway(temp[6]);
            // The stored IP comes from the equipment record, not from the device's answer.
            conf.setNrIpEquipamento(equipamento.getNrIp());
            conf.setTpConexao("TCP/IP");

            System.out.println("Dados de rede:" + rStrDados);
        }
        kernel = null;
        return conf;
    }

    /**
     * Reads the default display message. Any exception is swallowed, and the configuration is
     * returned as it came in.
     */
    public synchronized ComConfigEquipamento RecebeMensagemPadrao(ComEquipamento equipamento, ComConfigEquipamento conf) {
        ObdavoKernel3 kernel = ObdavoKernel3.INSTANCE;
        try {
            String rStrMensagem = kernel.RecebeMensagemPadrao(equipamento.getNrPorta(), equipamento.getNrIp());
            if (rStrMensagem.equals("")) {

                salvaAdmLog("Erro ao receber mensagem do Equipamento : " + equipamento.getNrIp() + "(" + equipamento.getNmEquipamento() + ").", 29l, equipamento);
                int rUltErro = kernel.UltimoErroDoKernel();
                salvaAdmLog("Erro do kernel7x:" + rUltErro + "-" + Util.getMensagemErroOrion6(rUltErro), 29l, equipamento);
                salvaAdmLog("Erro interno do KernelObdavo :" + kernel.RecebeErrosInternos(), 29l, equipamento);
            } else {
                String[] temp = rStrMensagem.split(";");
                // The two message fields are joined with nothing between them. For the fields
                // "BEM" and "VINDO", that gives "BEMVINDO".
                conf.setMsgDisplay(temp[1] + temp[2]);
                System.out.println("Mensagem do display:" + temp[1] + temp[2]);
            }
            kernel = null;
        } catch (Exception e) {
            kernel = null;

        }
        return conf;
    }

    /**
     * Reads the number of stored fingerprints with up to three attempts. A final negative value
     * leaves the field unchanged, and 0 is stored as "0".
     */
    public synchronized ComConfigEquipamento RecebeQtdBiometrias(ComEquipamento equipamento, ComConfigEquipamento conf) {
        Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
        long qtdBiometrias = equipamento7x.receberQuantidadeDigitaisEquipamento();

        if (qtdBiometrias < 1) {
            qtdBiometrias = equipamento7x.receberQuantidadeDigitaisEquipamento();
        }
        if (qtdBiometrias < 1) {
            qtdBiometrias = equipamento7x.receberQuantidadeDigitaisEquipamento();
        }
        if (qtdBiometrias >= 0) {
            conf.setNrQtdBiometrias(String.valueOf(qtdBiometrias));
        }
        equipamento7x.finalizar();

        return conf;
    }

    /**
     * Reads the number of users, with the same three attempts and the same rule as the biometrics
     * count.
     */
    public synchronized ComConfigEquipamento RecebeQtdUsuarios(ComEquipamento equipamento, ComConfigEquipamento conf) {
        Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
        long qtdUsuarios = equipamento7x.receberQuantidadeUsuarios();

        if (qtdUsuarios < 1) {
            qtdUsuarios = equipamento7x.receberQuantidadeUsuarios();
        }
        if (qtdUsuarios < 1) {
            qtdUsuarios = equipamento7x.receberQuantidadeUsuarios();
        }
        if (qtdUsuarios >= 0) {
            conf.setNrQtdUsuarios(String.valueOf(qtdUsuarios));
        }
        equipamento7x.finalizar();
        return conf;
    }

    /**
     * Reads the access password with the same three attempts. A final value of 0 becomes an empty
     * string, a positive value is stored as its digits, and a negative one changes nothing.
     */
    public synchronized ComConfigEquipamento RecebeSenha(ComEquipamento equipamento, ComConfigEquipamento conf) {
        Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
        long senha = equipamento7x.getSenha();

        if (senha < 1) {
            senha = equipamento7x.getSenha();
        }
        if (senha < 1) {
            senha = equipamento7x.getSenha();
        }
        if (senha >= 0) {
            if (senha == 0) {
                conf.setNrSenhaAcesso("");
            } else {
                conf.setNrSenhaAcesso(String.valueOf(senha));
            }
        }
        equipamento7x.finalizar();
        return conf;
    }

    /**
     * Prints the message and saves it as an AdmLog through the inherited facade. The equipment
     * name is appended to the message, and the resulting text is returned.
     */
    public synchronized String salvaAdmLog(String pMensagem, Long cod, ComEquipamento equip) {
        try {
            System.out.println(pMensagem + "\n");

            // An equipment with ident 0 is treated as no equipment. The log is then saved without
            // an equipment link and without the name suffix.
            if (equip.getIdent() == 0l) {
                equip = null;
            }
            if (equip != null && equip.getNmEquipamento() != null) {

                pMensagem += ", " + equip.getNmEquipamento();
            }
            AdmLog log = new AdmLog(new Date(), pMensagem, cod, null, equip);
            // A failure while saving is only printed. The caller still receives the message text.
            facade.salvaAdmLog(log);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pMensagem;
    }
}
