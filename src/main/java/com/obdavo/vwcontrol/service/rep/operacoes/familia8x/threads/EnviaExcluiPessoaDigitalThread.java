/*
 * Sends a list of users, with or without their fingerprint templates, to an 8X family device, or
 * deletes users from one, as a Callable that returns the accumulated message text. run adjusts
 * shared counters, opens the web task and calls executarOperacao, which looks up the device Host
 * and splits the users into batches of 300 for enviaUsuariosEBiometria. Users the device rejects
 * gather in listaErro and get up to three more rounds; whoever still fails is written to the error
 * table. Each success is recorded in ComPessoaRep and clears that person's matching error rows.
 * Every step reports through setMsg, which logs, appends to msg and mirrors the text into the
 * task.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComErroOperacao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Biometrics;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.UtilGT;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.util.Util;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Classe utilitaria para gerencia de usuários na familia 8X.
 */

public class EnviaExcluiPessoaDigitalThread implements Callable<String>  {

    /**
     * Set only by setErros; when true at the end of a normal run, idsErros is handed to
     * BDStaticInspetorRep under the equipment ident.
     */
    protected boolean teveErroOperacao = false;
    /**
     * Holds the number passed to setErros, or -999 when that number is null or zero; -256 is added
     * when the device can't be reached.
     */
    protected List<Long> idsErros = new ArrayList<Long>();// identificadores dos ids de erros que ocorreu na rotina.

	/**
	 * Built from InspetorREP.contexto when the object is created; every person, fingerprint,
	 * ComPessoaRep and error-table query in this class goes through it.
	 */
	public ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);

	public SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");
	
	protected ComEquipamento equipamento;//Equipamento que recebera ou excluira a pessoas
	protected ArrayList<User> userList; //Lista de usuários para enviar ou excluir do equipamento
	protected boolean enviaBiometria;//Flag que indica se as biometrias devem ser enviadas
	protected boolean enviaUsuario;  //Flag que indica se os usuários devem ser enviados/excluídos; falso atualiza somente a biometria
	protected boolean substituiBiometria; //Flag que indica se a biometria deve ser substituida no equipamento por uma nova
	protected boolean excluiBiometria; //Flag que indica se a biometria deve ser excluida no equipamento
	/**
	 * Each setMsg call adds one line here, and run returns the whole text as the Callable's
	 * result.
	 */
	protected StringBuilder msg = new StringBuilder(""); // Usado para exibir mensagens na camada de apresentação web
	/**
	 * Filled in run by UtilGT.getTarefaAtual; while it stays null, setMsg only logs and appends.
	 */
	protected ITarefa t = null;
	/**
	 * Users whose device result counted as a failure; enviaUsuariosEBiometria fills it, and each
	 * retry round in executarOperacao empties and refills it.
	 */
	protected ArrayList<User> listaErro = new ArrayList<User>();
	protected boolean operacaoEnviarPessoa; //Indica se a operação a ser realizada é de enviar ou excluir um usuario

	/**
	 * Stores the flags as given without checking how they combine; userList is kept as passed and
	 * is later read through subList for batching.
	 */
	public EnviaExcluiPessoaDigitalThread(ArrayList<User> userList,	ComEquipamento eq, boolean enviaBiometria, boolean enviaUsuario,
										  boolean substituiBiometria, boolean excluiBiometria, boolean operacaoEnviarPessoa) {
			this.equipamento = eq;
			this.userList = userList;
			this.enviaUsuario = enviaUsuario;
			this.substituiBiometria = substituiBiometria;
			this.enviaBiometria = enviaBiometria;
			this.excluiBiometria = excluiBiometria;
			this.operacaoEnviarPessoa = operacaoEnviarPessoa;
	}

    /**
     * Shorthand for a user send or delete with enviaBiometria on and the replace and delete
     * biometric flags off.
     */
    public EnviaExcluiPessoaDigitalThread(ComEquipamento equipamento, ArrayList<User> userList, boolean operacaoEnviarPessoa) {
        this.equipamento = equipamento;
        this.userList = userList;
        this.enviaUsuario = true;
        this.substituiBiometria = false;
        enviaBiometria = true;
        this.excluiBiometria = false;
        this.operacaoEnviarPessoa = operacaoEnviarPessoa;
    }

    /**
     * Delegates to run, which catches its own exceptions, so the Future resolves to the message
     * text.
     */
    @Override
	public String call() throws Exception {
		return run();
	}

	public String run() {
		try {
            // Counts the send or delete routines in progress; it is raised under the class lock
            // here and lowered at the end of the normal path.
            synchronized (OperacoesSistEquipamentos.class) {
                OperacoesSistEquipamentos.contMaxEnvioExclusao ++;
            }
			// The web side's task for this equipment, if it added one; setMsg writes the
			// accumulated text into it.
			t = UtilGT.getTarefaAtual(msg.toString(),t,equipamento);
			// The opening message depends on the operation: send users, send fingerprints only
			// (enviaUsuario false), or delete.
			if(this.operacaoEnviarPessoa) {
			    if(this.enviaUsuario) {
                    setMsg("Início do processo de enviar usuários para o equipamento: " + equipamento.getNmEquipamento());
                } else {
                    setMsg("Início do processo de digitais para o equipamento: " + equipamento.getNmEquipamento());
                }
            } else {
			    setMsg("Início do processo de excluir usuários do equipamento: " + equipamento.getNmEquipamento());
            }
			// Does all device work; its own catch turns failures into error ids, so the end
			// messages below still run.
			executarOperacao();
            if(this.operacaoEnviarPessoa) {
                if(this.enviaUsuario) {
                    setMsg("Fim do processo de enviar usuários para o equipamento: " + equipamento.getNmEquipamento());
                } else {
                    setMsg("Fim do processo de digitais para o equipamento: " + equipamento.getNmEquipamento());
                }
            } else {
                setMsg("Fim do processo de excluir usuários do equipamento: " + equipamento.getNmEquipamento());
            }
			// Closes the task with the full text, including any failure lists written by
			// executarOperacao.
			UtilGT.finalizaTarefa(msg.toString(),t);
			// Passes the error ids on only when something failed, keyed by the equipment ident.
			if(this.teveErroOperacao) {
                BDStaticInspetorRep.addIdsErroRotinaEnvio(equipamento.getIdent(), idsErros);
            }
            // semaforoNumberOut is lowered under the InspetorREP class lock, then the counter
            // raised at the start is lowered under its own lock.
            synchronized (InspetorREP.class) {
                InspetorREP.semaforoNumberOut --;
            }
            synchronized (OperacoesSistEquipamentos.class) {
                OperacoesSistEquipamentos.contMaxEnvioExclusao --;
            }
		} catch (Exception e) {
		    e.printStackTrace();
            if(this.operacaoEnviarPessoa) {
                setMsg("Falha no processo de enviar informações para o equipamento: " + equipamento.getNmEquipamento());
            } else {
                setMsg("Falha no processo de excluir do equipamento: " + equipamento.getNmEquipamento());
            }
			setErros(true,null);
			UtilGT.finalizaTarefa(msg.toString(),t);
		}
		return msg.toString();
	}

    /**
     * Método usado para executar a função de enviar ou excluir pessoas dos equipamentos
     */
    protected void executarOperacao() {
        // Any exception escaping the steps below records a -999 error id and ends the operation
        // for the remaining users.
        try {
            // Returns null when no Host is registered for this ident; getOperacoes receives the
            // Host before the null check that follows.
            Host h = InspetorREP.get8XHostById(equipamento.getIdent());
            Operacoes op = OperacoesBase.getOperacoes(h);
            ArrayList<User> userListTEmp = null;

            // Only a Host with status 3 gets the users; a missing Host or any other status takes
            // the else branch, which records every user as failed.
            if(h != null && h.getStatus() == 3) {
                // Batching example: 650 users give qtdLista 2 and restanteLista 50; the loop sends
                // [0,300) and [300,600), finalLista ends at 900, and 900 - 300 = 600 gives the
                // last batch [600,650). With exactly 600 users no remainder batch is sent, and 300
                // or fewer go in one call.
                if(userList.size() > 300) {
                    int inicLista = 0;
                    int finalLista = 300;
                    int qtdLista = (userList.size() / 300);
                    int restanteLista = userList.size() % 300;
                    for(int z = 0; z < qtdLista; z++) {
                        userListTEmp = new ArrayList<User>();
                        // The slice is copied into a new list so each batch is its own ArrayList
                        // rather than a view of userList.
                        userListTEmp.addAll(userList.subList(inicLista, finalLista));
                        inicLista += 300;
                        finalLista += 300;
                        enviaUsuariosEBiometria(h, op, userListTEmp);
                    }
                    if(restanteLista > 0) {
                        userListTEmp = new ArrayList<User>();
                        finalLista -= 300;
                        userListTEmp.addAll(userList.subList(finalLista,finalLista+ restanteLista));
                        enviaUsuariosEBiometria(h, op, userListTEmp);
                    }
                } else {
                    enviaUsuariosEBiometria(h, op, userList);
                }

                //Novas tentativas de envio para os usuários que falharam
                if(listaErro != null && listaErro.size() > 0) {
                    int cont = 0;
                    boolean enviou = false;
                    while ((cont < 3) && (!enviou)) {
                        cont++;
                        ArrayList<User> listaRetentativa = new ArrayList<User>(listaErro);
                        listaErro.clear();
                        enviaUsuariosEBiometria(h, op, listaRetentativa);
                        if(listaErro == null || listaErro.size() == 0){
                            enviou = true;
                        }
                    }
                }

                //Caso alguma pessoa não teve sucesso mesmo após 3 tentativas, printar lista de falhas e o motivo
                if(listaErro != null && listaErro.size() > 0) {
                    System.out.println(listaErro);
                    StringBuilder listaPessoasErro = new StringBuilder();
                    for (User p : listaErro) {
                        listaPessoasErro.append(p.getName() + Utils.generateErrorMessage(p.getResultErrNumber(0), false) + "\n");
                        salvaComErroOperacao(p, equipamento, Utils.generateErrorMessage(p.getResultErrNumber(0), false), p.getResultErrNumber(0));
                    }
                    if(this.operacaoEnviarPessoa) {
                        if(this.enviaUsuario) {
                            setMsg("Lista de Pessoa que ocorreu falha ao enviar após 3 tentativas: " + listaPessoasErro.toString() + equipamento.getNmEquipamento());
                        } else {
                            setMsg("Lista de Pessoa que ocorreu falha ao enviar digital após 3 tentativas: " + listaPessoasErro.toString() + equipamento.getNmEquipamento());
                        }
                    } else {
                        setMsg("Lista de Pessoa que ocorreu falha ao excluir após 3 tentativas: " + listaPessoasErro.toString() + equipamento.getNmEquipamento());
                    }
                }
            } else {
                // The message names the Host when one exists, otherwise the equipment.
                if (h != null) {
                    if(this.operacaoEnviarPessoa) {
                        setMsg("Rotina de envio da lista para o equipamento "+ h.toString() + ", Finalizada. Motivo: Não há comunicação com o equipamento");
                    } else {
                        setMsg("Rotina de exclusão da lista do equipamento "+ h.toString() + ", Finalizada. Motivo: Não há comunicação com o equipamento");
                    }
                } else {
                    if(this.operacaoEnviarPessoa) {
                        setMsg("Rotina de envio da lista para o equipamento "+ equipamento.toString() + ", Finalizada. Motivo: Não há comunicação com o equipamento");
                    } else {
                        setMsg("Rotina de exclusão da lista do equipamento "+ equipamento.toString() + ", Finalizada. Motivo: Não há comunicação com o equipamento");
                    }
                }
                // Every user in the full list gets an error row; the text comes from the Host
                // status, or from -256 when there is no Host, while nrErro keeps the user's own
                // first result number.
                setErros(true,-256l);
                for (User p : userList) {
                    salvaComErroOperacao(p,equipamento,Utils.generateErrorMessage(h != null ? h.getStatus() : -256,false),p.getResultErrNumber(0));
                }
            }
        } catch (Exception e) {
		    this.setErros(true,null);
        	e.printStackTrace();
        }
    }

    /**
     * Handles one batch: sends or deletes its users when enviaUsuario is set, then sorts each user
     * into success or listaErro by the device result. When enviaUsuario is false no user call is
     * made here, and the branch below reads op.getStatus() as it stands.
     */
    private void enviaUsuariosEBiometria(Host h, Operacoes op, ArrayList<User> userListTEmp) {
        try {
            if (enviaUsuario) {
                if(operacaoEnviarPessoa) {
                    op.inserirUsuarios(h.getConnection(), userListTEmp);
                } else {
                    op.excluirUsuarios(h.getConnection(), userListTEmp);
                }
            }
            // Success branch: the call as a whole went through, so each user is judged by its own
            // first result number.
            if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                for (User userAux : userListTEmp) {
                    try {
                        boolean sucessoAoEnviar = true;
                        // Result 0 or 61 counts as accepted. Any other number, when users were
                        // sent, puts the user in listaErro and skips fingerprints and persistence;
                        // with enviaUsuario false the user still goes on to the fingerprint step.
                        if (userAux.getResultErrNumber(0) != 0 && userAux.getResultErrNumber(0) != 61) {
                            if (enviaUsuario) {
                                listaErro.add(userAux);
                                continue;
                            }
                        } else {
                            // The message is built from the result number even when it is 0 or 61.
                            if (enviaUsuario) {
                                if(operacaoEnviarPessoa) {
                                    setMsg(Utils.generateErrorMessage(userAux.getResultErrNumber(0),false) + " ao enviar Usuário: " + userAux.getName() + ", Equipamento: " + equipamento.getNmEquipamento());
                                } else {
                                    setMsg(Utils.generateErrorMessage(userAux.getResultErrNumber(0),false) + " ao excluir Usuário: " + userAux.getName() + ", Equipamento: " + equipamento.getNmEquipamento());
                                }
                            }
                        }

                        // Fingerprint work happens only on the send operation and only when a
                        // biometric flag is set; otherwise sucessoAoEnviar stays true.
                        if(operacaoEnviarPessoa) {
                            if(enviaBiometria || substituiBiometria || excluiBiometria) {
                                sucessoAoEnviar = enviaBiometrias(h, op, userAux);
                            }
                        }

                        // On send, a person is recorded only if users were sent and the
                        // fingerprint step did not fail; on delete, every accepted user is
                        // recorded. Pending ENVIAR_PESSOA_REP errors for that person are then
                        // removed.
                        if ((enviaUsuario && sucessoAoEnviar) || !operacaoEnviarPessoa) { //Grava o envio ou a exclusão da pessoa no equipamento
                            salvaComPessoaRep(userAux);
                            verificaTabelaDeErros(equipamento, userAux,"ENVIAR_PESSOA_REP");
                        }
                    } catch (Exception e) {
                        setMsg("Erro ao verificar log, Usuário: " + userAux.getName());
                        e.printStackTrace();
                    }
                }
            } else {
                // Batch-level failure: users with a nonzero result are queued in listaErro for
                // retry, while those reporting 0 are still persisted as done.
                if(operacaoEnviarPessoa) {
                    setMsg("Rotina de envio da lista de usuários para o equipamento "+ h.toString() + ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(),false));
                } else {
                    setMsg("Rotina de exclusão da lista de usuários do equipamento "+ h.toString() + ", Finalizada. Motivo: " + Utils.generateErrorMessage(op.getStatus(),false));
                }
                for (User userAux :userListTEmp) {
                    if (userAux.getResultErrNumber(0) != 0) {
                        listaErro.add(userAux);
                        try {
                            if(operacaoEnviarPessoa) {
                                setMsg(Utils.generateErrorMessage(userAux.getResultErrNumber(0),false) + " ao enviar Usuário: " + userAux.getName() + ", Equipamento: " + equipamento.getNmEquipamento());
                            } else {
                                setMsg(Utils.generateErrorMessage(userAux.getResultErrNumber(0),false) + " ao excluir Usuário: " + userAux.getName() + ", Equipamento: " + equipamento.getNmEquipamento());
                            }
                        } catch (Exception e) {
                            setMsg("Erro ao verificar log, Usuário: " + userAux.getName());
                        }
                    } else {
                        if((enviaUsuario) || (!operacaoEnviarPessoa)) {
                            salvaComPessoaRep(userAux);
                            verificaTabelaDeErros(equipamento,userAux,"ENVIAR_PESSOA_REP");
                        }
                    }
                    // Clears the per-user results so a retry round starts without this round's
                    // numbers.
                    userAux.clearOpResults();
                }
            }
        } catch (Exception e) {
            // An exception thrown around the device call adds only a message; the batch's users
            // are not queued in listaErro, so they are not retried.
            setMsg("Erro no processo" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Finds the person by PIS and reads its fingerprints for the equipment's digital type, falling
     * back to duplicate records. It converts them to Biometrics, then optionally replaces, deletes
     * or sends them on the device. It returns false only when a delete or send fails or an
     * exception occurs; a missing person, no fingerprints or nothing converted all return true.
     */
    protected boolean enviaBiometrias(Host h, Operacoes op, User userAux) {
        ArrayList<Biometrics> biometrias = null;
        GenPessoa genPessoa = null;
        List<GenPessoa> listPessoasTemp = null;
        try {
            genPessoa = new GenPessoa();
            genPessoa.setNrPisPasep(new Long(userAux.getPis()));
            listPessoasTemp = facade.listaGenPessoa(genPessoa, 0, true, null, true);

            // A person missing from the database counts as success, so the caller still records
            // the user.
            if (listPessoasTemp == null || listPessoasTemp.size() <= 0) {
                return true;
            } else {
                genPessoa = listPessoasTemp.get(0);
            }

            genPessoa.setTpDigital(equipamento.getTpDigital()); //Tipo de digital usado pelo equipamento
            List<GenPessoaDigital> listaDigitais = facade.listaPorGenPessoa(genPessoa);

            // When the first matching record has no fingerprints, those of the other records with
            // the same PIS are used instead.
            listaDigitais = verificaDigitaisdeCadastrosIguais(listPessoasTemp, listaDigitais);
            if (listaDigitais == null || listaDigitais.size() == 0) {
                setMsg(userAux.getName() + " - Sem digital para enviar para o equipamento" + equipamento.getNmEquipamento());
                return true; //Se a pessoa não tiver digital é considerado sucesso
            }

            biometrias =  formataBiometria(userAux, listaDigitais);

            if(biometrias != null && biometrias.size() > 0) {
                // Replace only removes the device's fingerprints for the user's first reference;
                // failures are reported but not returned, and new templates are written only if
                // enviaBiometria is also set.
                if (substituiBiometria) { //Substituir biometria existentes pelas novas com as mesmas posições
                    userAux.clearOpResults();
                    op.excluirBiometrias(h.getConnection(), userAux.getReferences()[0]);
                    if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                        for (Biometrics b : biometrias) {
                            if (b.getResultErrNumber(0) == 0) {
                                setMsg("Biometria excluida com sucesso, " + userAux.getName() + " - " + equipamento.getNmEquipamento());
                            } else {
                                setMsg("Erro ao excluida Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(b.getResultErrNumber(0), false) + " - " + equipamento.getNmEquipamento());
                            }
                        }
                    } else {
                        setMsg("Erro ao excluida Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(op.getStatus(), false) + " - " + equipamento.getNmEquipamento());
                    }
                }

                // Delete stops at the first failing template, or at a failed call status, and
                // returns false; each success clears REMOVE_BIOMETRIA error rows.
                if (excluiBiometria) { //Excluir as digatais da pessoa do equipamento
                    userAux.clearOpResults();
                    op.excluirBiometrias(h.getConnection(), userAux.getReferences()[0]);
                    if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                        for (Biometrics b : biometrias) {
                            if (b.getResultErrNumber(0) == 0) {
                                setMsg("Biometria excluida com sucesso, " + userAux.getName() + " - " + equipamento.getNmEquipamento());
                                verificaTabelaDeErros(equipamento, userAux,"REMOVE_BIOMETRIA");
                            } else {
                                setMsg("Erro ao excluida Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(b.getResultErrNumber(0), false) + " - " + equipamento.getNmEquipamento());
                                return false;
                            }
                        }
                    } else {
                        setMsg("Erro ao excluida Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(op.getStatus(), false) + " - " + equipamento.getNmEquipamento());
                        return false;
                    }
                }

                // A status in the listed set hands the outcome to enviaBiometriaRetry; a success
                // status needs every template result to be 0, and the first nonzero result or any
                // other status returns false.
                if (enviaBiometria) {
                    userAux.clearOpResults();
                    op.enviarBiometrias(h.getConnection(), userAux.getReferences()[0], biometrias);
                    if((op.getStatus() == 43 || op.getStatus() == -1 || op.getStatus() == 43 || op.getStatus() == 17 ||
                            op.getStatus() == 29 || op.getStatus() == 41 || op.getStatus() == 50 || op.getStatus() == 100 || op.getStatus() == 118)){
                        return enviaBiometriaRetry(h, op, biometrias,userAux);
                    } else {
                        if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                            for (Biometrics b : biometrias) {
                                if (b.getResultErrNumber(0) == 0) {
                                    setMsg("Biometria enviar com sucesso, " + userAux.getName() + " - " + equipamento.getNmEquipamento());
                                    verificaTabelaDeErros(equipamento, userAux,"ENVIAR_BIOMETRIA");
                                } else {
                                    //Dedo não foi enviado.
                                    setMsg("Erro ao enviar Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(b.getResultErrNumber(0), false) + " - " + equipamento.getNmEquipamento());
                                    return false;
                                }
                            }
                        } else {
                            setMsg("Erro ao enviar Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(op.getStatus(), false) + " - " + equipamento.getNmEquipamento());
                            return false;
                        }
                    }
                }
                return true;
            } else {
                return true; //Não a digitais a serem enviadas
            }
        } catch (Exception e) {
            setMsg("O envio de biometrias apresentou a seguinte falha: " + e.toString());
            return false;
        }
    }

    /**
     * Covers one employee with several records: if the first record's list is null, or is empty
     * while more records exist, the fingerprints of records at index 1 onward are combined.
     * Example: three records with the first empty gives records two and three together. A null
     * list with a single record becomes an empty list, which the caller reports as no fingerprint.
     */
    private List<GenPessoaDigital> verificaDigitaisdeCadastrosIguais(List<GenPessoa> listPessoasTemp, List<GenPessoaDigital> listaDigitais) {
        try {//Situação que duas contas pertencem ao mesmo funcionario e pode ser mesclado
            if (listaDigitais == null || (listaDigitais.size() == 0 && listPessoasTemp.size() > 1)) {
                listaDigitais = new ArrayList<GenPessoaDigital>();
                for (int x = 1; x < listPessoasTemp.size(); x++) {
                    List<GenPessoaDigital> listTemp = facade.listaPorGenPessoa(listPessoasTemp.get(x));
                    if (listTemp != null && listTemp.size() > 0) {
                        listaDigitais.addAll(listTemp);
                    }
                }
            }
        } catch (Exception e) {
            //Em caso de falha, manter lista padrao.
        }
        // After an exception midway, the partly filled list is returned.
        return listaDigitais;
    }

    /**
     * Each fingerprint's imDigital is split on single spaces, and the first 384 tokens are parsed
     * as integers and appended as chars to form the template. Fewer tokens or a non-numeric token
     * throws, so that fingerprint is skipped and -999 is recorded. The finger number drops the
     * first character of nrPosicaoDedo's text: 12 becomes "2", which gives 2.
     */
    private ArrayList<Biometrics> formataBiometria(User userAux, List<GenPessoaDigital> listaDigitais) {
        ArrayList<Biometrics> biometrias = new ArrayList<Biometrics>();
        for (GenPessoaDigital digital : listaDigitais) {
            try {
                String template = "";
                String[] biometria = digital.getImDigital().split(" ");
                for (int j = 0; j < 384; j++) {
                    template += (char) Integer.parseInt(biometria[j]);
                }
                Biometrics bio = new Biometrics();
                bio.setId(userAux.getReferences()[0]);
                bio.setTemplate(template);
                String nrDedo = digital.getNrPosicaoDedo().toString().substring(1);
                bio.setNumber(Integer.parseInt(nrDedo));
                biometrias.add(bio);
            } catch (Exception e) {
                setErros(true,null);
            }
        }
        return biometrias;
    }

    /**
     * Makes two more attempts with the extra 16000 argument. The first pass raises tentativa from
     * 1 to 2 and sends; the second raises it to 3 and sends. The third pass finds 3 >= 3 and
     * judges the last attempt by op status and the user's first result number. Success on any
     * attempt returns true at once, and an exception returns false.
     */
    private boolean enviaBiometriaRetry(Host h, Operacoes op, ArrayList<Biometrics> biometrias, User userAux) {
        boolean enviado = false;
        int tentativa = 1;
        int maxTentativa = 3;
        try {
            while (true) {
                if(tentativa >= maxTentativa) {
                    if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                        if (userAux.getResultErrNumber(0) == 0) {
                            return true;
                        } else {
                            //Dedo não foi enviado.
                            setMsg("Erro ao enviar Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(userAux.getResultErrNumber(0), false) + " - " + equipamento.getNmEquipamento());
                            return false;
                        }
                    } else {
                        setMsg("Erro ao enviar Biometria, " + userAux.getName() + " - " + Utils.generateErrorMessage(op.getStatus(), false) + " - " + equipamento.getNmEquipamento());
                        return false;
                    }
                }

                tentativa++;
                userAux.clearOpResults();
                setMsg("Enviando digitais de: " + userAux.toString() + " - Identificação: " + userAux.getReferences()[0] + " - Tentativa: " + tentativa);

                op.enviarBiometrias(h.getConnection(), userAux.getReferences()[0], biometrias, 16000);

                if (op.getStatus() == Operacoes.STATUS_SUCCESS && userAux.getResultErrNumber(0) == 0) {
                    setMsg("Biometria enviar com sucesso, " + userAux.getName() + " - " + equipamento.getNmEquipamento());
                    verificaTabelaDeErros(equipamento, userAux,"ENVIAR_BIOMETRIA");
                    return true; //Foi enviado com sucesso, sair do loop
                }
            }
        } catch (Exception e) {
            setMsg("Erro ao enviar Biometria, " + userAux.getName() + " - " + equipamento.getNmEquipamento());
        }
        return enviado;
    }

    /**
	 * Grava na tabela comPessoaRep que a pessoa foi enviada com sucesso para o equipamento correspondente.
     * @param userAux - usuario a ser salvo para controle devido ao sucesso da operação.
     */
	protected void salvaComPessoaRep(User userAux) {
		// The person is found by name and first reference; a blank reference records nothing.
		// Long.valueOf is outside the try, so a non-numeric reference throws to the caller.
		GenPessoa genPessoa = null;

		String[] matricula = userAux.getReferences();

		if ((matricula[0] != null) && (matricula[0].length() > 0)) {

			List<GenPessoa> listaRetorno = facade.listaGenPessoa(
					new GenPessoa(userAux.getName(), Long.valueOf(matricula[0])), 0, true, null, true);

			if ((listaRetorno != null) && (listaRetorno.size() > 0)) {
				genPessoa = listaRetorno.get(0);
			}

			if (genPessoa != null) {
                try {
                    List<ComPessoaRep> list = facade.listaComPessoaRep(genPessoa, equipamento);
                    // Send adds a row (tpOperacao 1, send date) only when none exists for this
                    // person and equipment, so a resent person is not duplicated.
                    if(this.operacaoEnviarPessoa){
                        if (list == null || list.size() == 0) {
                            ComPessoaRep pessoaRep = new ComPessoaRep();
                            pessoaRep.setComEquipamento(equipamento);
                            pessoaRep.setTpOperacao(1L);
                            pessoaRep.setDhEnvioRep(new Date());
                            pessoaRep.setGenPessoa(genPessoa);
                            facade.salvaComPessoaRep(pessoaRep);
                        }
                    } else {
                        // Delete updates the first existing row to tpOperacao 3 with a change
                        // date; when no row exists nothing is written.
                        if (list != null && list.size() > 0) {
                            ComPessoaRep pessoaRep = list.get(0);
                            if(pessoaRep != null) {
                                pessoaRep.setComEquipamento(equipamento);
                                pessoaRep.setTpOperacao(3L);
                                pessoaRep.setDhAlteracaoRep(new Date());
                                pessoaRep.setGenPessoa(genPessoa);
                                facade.salvaComPessoaRep(pessoaRep);
                            }
                        }
                    }
                } catch (Exception e) {
                    setMsg("Erro ao gravar a pessoa:" + genPessoa.getNmPessoa() + ", na tabela comPessoaRep");
                    this.setErros(true,null);
                    e.printStackTrace();
                }
			}
		}
	}

	/**
	 * Registra que houve erro na rotina e guarda o id do erro. <br />
	 * @param teveErroOperacao - não utilizado; a flag de erro é sempre marcada como verdadeira.
     * @param nr - id do erro ocorrido
     */
	public void setErros(boolean teveErroOperacao, Long nr) {
        // The boolean parameter is ignored; the flag is always set. A null or zero nr is stored as
        // -999, so each call adds exactly one id.
        try {
            if(nr != null && nr != 0L) {
                idsErros.add(nr);
            } else {
                idsErros.add(-999L);
            }
            this.teveErroOperacao = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Called at every step, so the task shows progress while the routine runs: the line is logged
     * against the equipment, appended to msg, and the whole text is copied into the task.
     */
    public void setMsg(String mensagem) {
        Util.addLog(mensagem,facade,20l,EnviaExcluiPessoaDigitalThread.this.equipamento);
        msg.append(mensagem+"\n");
        if (t != null) { // no task when the web side added none (background routines, plain RMI call)
            t.setInfResultado(msg.toString());
        }
    }

    /**
     * Writes one error row for a failed user. Its operation key matches the keys
     * verificaTabelaDeErros removes on a later success, so the row is cleared once the person goes
     * through.
     */
    private void salvaComErroOperacao(User p, ComEquipamento equipamento, String generateErrorMessage, int resultErrNumber) {
        try {
            ComErroOperacao erro = new ComErroOperacao();
            GenPessoa genPessoa = null;

            genPessoa = listaPessoaPorUser(equipamento, p, genPessoa);

            String dsOperacao;
            // A fingerprint-only send is keyed REMOVE_BIOMETRIA or ENVIAR_BIOMETRIA, depending on
            // excluiBiometria; user sends and deletes both use ENVIAR_PESSOA_REP.
            if(operacaoEnviarPessoa && !enviaUsuario) {
                if(this.excluiBiometria) {
                    dsOperacao = "REMOVE_BIOMETRIA";
                } else {
                    dsOperacao = "ENVIAR_BIOMETRIA";
                }
            } else {
                dsOperacao = "ENVIAR_PESSOA_REP";
            }
            erro.setEquipamento(equipamento);
            erro.setDataErro(new Date());
            erro.setPessoa(genPessoa);
            erro.setDsErro(generateErrorMessage);
            erro.setDsOperacao(dsOperacao);
            erro.setNrErro(resultErrNumber);

            facade.salvaComErroOperacao(erro);
        } catch ( Exception e) {
            e.printStackTrace();
            setMsg("Erro ao gravar dados das dos registro de erro da operação !");
        }
    }

    /**
     * Removes every stored error for this equipment, person and operation key after a success;
     * failures here are only reported.
     */
    private void verificaTabelaDeErros(ComEquipamento equipamento, User p, String dsOperacao) {
        try {
            ComErroOperacao erro = new ComErroOperacao();
            GenPessoa genPessoa = null;

            genPessoa = listaPessoaPorUser(equipamento, p, genPessoa);

            erro.setEquipamento(equipamento);
            erro.setPessoa(genPessoa);
            erro.setDsOperacao(dsOperacao);

            List<ComErroOperacao> listaTemp = facade.listaComErroOperacao(erro,0,true);
            if(listaTemp != null && listaTemp.size() > 0) {
                for(ComErroOperacao e : listaTemp) {
                    facade.removeComErroOperacao(e);
                }
            }
        } catch ( Exception e) {
            e.printStackTrace();
            setMsg("Erro ao remover registro da tabela de erros !");
        }
    }

    /**
     * Both callers pass null for genPessoa, and it is returned unchanged when the first reference
     * is blank. When the lookup finds nothing, the probe object built from name, reference and the
     * equipment's company is returned instead of a stored person.
     */
    private GenPessoa listaPessoaPorUser(ComEquipamento equipamento, User p,GenPessoa genPessoa) {
        List<GenPessoa> listaRetorno;
        String[] matricula = p.getReferences();
        if((matricula[0] != null) && (matricula[0].length() > 0) ) {
            genPessoa = new GenPessoa(p.getName(), Long.valueOf(matricula[0]));
            if (equipamento != null) {
                if (equipamento.getGenEmpresa() != null) {
                    genPessoa.setGenEmpresa(equipamento.getGenEmpresa());
                }
            }

            listaRetorno = facade.listaGenPessoa(genPessoa, 0, true, null, true);
            if ((listaRetorno != null) && (listaRetorno.size() > 0)) {
                genPessoa = listaRetorno.get(0);
            }
        }
        return genPessoa;
    }
}
