/*
 * Reads the biometric users stored on a device and matches each to a person in the database.
 * executarReceberPessoasKernel gets the list as a file written by a native library loaded through
 * JNA and parses it line by line. executarReceberPessoasJar pulls users one at a time from an
 * Equipamento7x. Both look up each registration number through a lazily created ImplFacade, gather
 * a known person's user IDs and fingers into one entry, and add a placeholder person for unknown
 * numbers. executarReceberDigitais copies a person's templates, numbering fingers through
 * posicaoDedo.
 */
package com.obdavo.vwcontrol.service.digitais;

import com.sun.jna.Native;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.estruturas.UsuarioDSP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe que recebe as digitais
 * 
 */
public class ReceberDigitais extends Thread implements Serializable {
	// ------------------------------------------------------------------------------------------------

	// ATRIBUTOS:

	private List<GenPessoa> pessoas;
	/**
	 * Device whose users are read. Each executarReceber call overwrites it, and it is attached to
	 * every log entry and every new PtoPessoaEquipamento.
	 */
	private ComEquipamento equipamento;
	private int tpProcura;
	private int tipoOperacao;
	private boolean verificaDigital;
	private boolean verificaBiometria;

	/**
	 * Used by salvaAdmLog and by the error log in executarReceberDigitais; only the ImplFacadePto
	 * constructor sets it. The receive methods use their own local ImplFacade instead.
	 */
	private ImplFacadePto facade;

	// ------------------------------------------------------------------------------------------------

	// METODOS:

	public List<GenPessoa> getPessoas() {
		return pessoas;
	}

	public void setPessoas(List<GenPessoa> pessoas) {
		this.pessoas = pessoas;
	}

	public ComEquipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(ComEquipamento equipamento) {
		this.equipamento = equipamento;
	}

	public int getTpProcura() {
		return tpProcura;
	}

	public void setTpProcura(int tpProcura) {
		this.tpProcura = tpProcura;
	}

	public int getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(int tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public boolean isVerificaDigital() {
		return verificaDigital;
	}

	public void setVerificaDigital(boolean verificaDigital) {
		this.verificaDigital = verificaDigital;
	}

	public boolean isVerificaBiometria() {
		return verificaBiometria;
	}

	public void setVerificaBiometria(boolean verificaBiometria) {
		this.verificaBiometria = verificaBiometria;
	}

	public ReceberDigitais() {

	}

	public ReceberDigitais(ImplFacadePto pFacade) {
		this.facade = pFacade;
	}

	// ------------------------------------------------------------------------------------------------

	public ReceberDigitais(List<GenPessoa> pessoas, ComEquipamento equipamento, int tpProcura, int tipoOperacao,
			boolean verificaDigital, boolean verificaBiometria) {
		// facade stays null here, so salvaAdmLog needs it set some other way before use.
		this.pessoas = pessoas;
		this.equipamento = equipamento;
		this.tpProcura = tpProcura;
		this.tipoOperacao = tipoOperacao;
		this.verificaDigital = verificaDigital;
		this.verificaBiometria = verificaBiometria;
	}

	/**
	 * Prints the message, then stores it as an AdmLog stamped with the current time and tied to
	 * the current device.
	 */
	public void salvaAdmLog(String pMensagem, Long erro) {
		System.out.println(pMensagem);
		facade.salvaAdmLog(new AdmLog(new Date(), pMensagem, erro, null, equipamento));
	}

	/**
	 * Recebe a lista de usuarios biometricos do equipamento atraves do KernelObdavo3
	 */
	public List<PtoPessoaEquipamento> executarReceberPessoasKernel(ComEquipamento pEntidade,
			ContextoAplicacao contexto) {

		// Stored so the logs and the new entries built below refer to this device.
		this.equipamento = pEntidade;
		// Created on the first lookup or first parse error, then reused for the rest of the file.
		ImplFacade facade = null;

		List<PtoPessoaEquipamento> pessoas = new ArrayList<PtoPessoaEquipamento>();

		int qtdRecebida = 0;
		// Tells JNA to search that directory when loadLibrary resolves the native library bound to
		// ObdavoKernel3.
		System.setProperty("jna.library.path", "C:\\WINDOWS");
		ObdavoKernel3 kernel = null;
		kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);

		kernel.RecebeDataHora(pEntidade.getNrPorta(), pEntidade.getNrIp());

		// The result is used as the path of a file listing users one per line; null means no data
		// was obtained.
		String retArq = kernel.RecebeListaUsuariosBio(pEntidade.getNrPorta(), pEntidade.getNrIp());

		if (retArq != null) {
			File arq = new File(retArq);
			if (arq.exists()) {
				try (BufferedReader leitor = new BufferedReader(new FileReader(retArq))) {
					String rLinha = "";

					while ((rLinha = leitor.readLine()) != null) {
						// Counts every line read, including lines later skipped, so the logged
						// total can exceed the users returned.
						qtdRecebida++;
						// Fields are ';'-separated: registration first, finger number second to
						// last, user ID last. An ID longer than 12 chars keeps its last 12, e.g.
						// ABCDEFGHIJKLMN (14) becomes CDEFGHIJKLMN.
						String[] user = rLinha.split(";");

						UsuarioDSP usuarioDsp = null;
						try {
							usuarioDsp = new UsuarioDSP();

							if (user[user.length - 1].length() > 12) {
								usuarioDsp.setUserID(user[user.length - 1].substring(
										(user[user.length - 1].length() - 12), user[user.length - 1].length()));

							} else {
								usuarioDsp.setUserID(user[user.length - 1]);
							}

							usuarioDsp.setMatricula(user[0]);
							usuarioDsp.setDedo(Integer.parseInt(user[user.length - 2]));
							// Master comes from the same second-to-last field as the finger, and
							// any value other than "0" sets it.
							usuarioDsp.setMaster(!user[user.length - 2].equals("0"));
						} catch (Exception e) {
							if (facade == null)
								facade = new ImplFacade(contexto);
							Util.addLog("Erro ao criar o Usu\u00e1rio" + "DSP, matricula: " + user[0], facade,
									27L, this.equipamento);
						}

						GenPessoa genPessoaPesquisa = new GenPessoa();
						try {
							// A registration that is not a valid long throws here, and the line is
							// logged as incompatible and skipped.
							genPessoaPesquisa.setNrMatricula(Long.parseLong(usuarioDsp.getMatricula()));
							if (facade == null)
								facade = new ImplFacade(contexto);
							List<GenPessoa> pResultPesquisa = null;
							pResultPesquisa = facade.listaGenPessoa(genPessoaPesquisa, 0, true, null, true);

							// A known person gets a single entry. Each further line for them
							// appends its user ID and finger to that entry's two lists, which stay
							// aligned by index.
							if (pResultPesquisa != null && pResultPesquisa.size() > 0) {

								boolean temIgual = false;
								int totalPessoas = pessoas.size();
								String userId = usuarioDsp.getUserID();

								if (totalPessoas > 0) {

									for (int x = 0; x < totalPessoas; x++) {

										if (pessoas.get(x).getGenPessoa().equals(pResultPesquisa.get(0))) {

											pessoas.get(x).getIdDigitalEqs().add(userId);
											pessoas.get(x).getNrDosDedos().add(usuarioDsp.getDedo());
											temIgual = true;
										}
									}
								}

								if (!temIgual) {
									pessoas.add(new PtoPessoaEquipamento(pResultPesquisa.get(0), this.equipamento));
									pessoas.get(pessoas.size() - 1).getIdDigitalEqs().add(userId);
									pessoas.get(pessoas.size() - 1).getNrDosDedos().add(usuarioDsp.getDedo());
								}

							} else {
								// Unknown registrations are compared with existing entries by
								// left-padding their numbers with zeros to 20 chars, e.g. 123
								// becomes 00000000000000000123. Only a device value in that form
								// counts as a repeat, and each new one gets a placeholder person
								// with no IDs or fingers.
								boolean temIgual = false;

								for (int x = 0; x < pessoas.size(); x++) {
									if (pessoas.size() > 0 && (Util.completaStringInicio(
											String.valueOf(pessoas.get(x).getNrMatricula()), "0", 20).equals(usuarioDsp.getMatricula())))
											{
										temIgual = true;
										break;
									}
								}

								if (!temIgual) {
									pessoas.add(new PtoPessoaEquipamento(
											new GenPessoa("Pessoa n\u00e3o cadastrada", new Long(usuarioDsp.getMatricula())),
											this.equipamento));
								}
							}
						} catch (Exception x) {
							Util.addLog("Matricula incompativel: " + usuarioDsp.getMatricula(), facade,
									27L, equipamento);
						}

					}

					Util.addLog("Quantidade de biometria: " + qtdRecebida + " Presente no equipamento: "
							+ equipamento.getNmEquipamento() + ", " + equipamento.getNrIp(), facade,
							26L, equipamento);

				} catch (Exception e1) {
					// A read failure is only printed, and the people gathered so far are still
					// returned.
					e1.printStackTrace();
				}

			} else {
				// Se ocorreu erro na aplicação
				int rUltErro = kernel.UltimoErroDoKernel();

				salvaAdmLog("Coleta de Digitais Finalizada. Mas ocorreram problemas durante o procedimento!",
						27L);
				salvaAdmLog("Erro do kernel7x:" + rUltErro + "-" + Util.getMensagemErroOrion6(rUltErro),
						27L);

				// Pega erros internos do KernelObdavo
				String dsErrosIntenos = kernel.RecebeErrosInternos();
				if (!dsErrosIntenos.endsWith("")) {
					salvaAdmLog("Erro interno do KernelObdavo :" + dsErrosIntenos, 27L);
				}
			}
		} else {
			salvaAdmLog("N\u00e3o foi poss\u00edvel obter dados!", 27L);
		}
		kernel = null;

		return pessoas;
	}

	public List<PtoPessoaEquipamento> executarReceberPessoasJar(ComEquipamento pEntidade,
			ContextoAplicacao contexto) {

		this.equipamento = pEntidade;
		ImplFacade facade = null;

		List<PtoPessoaEquipamento> pessoas = new ArrayList<PtoPessoaEquipamento>();

		Equipamento7x equipamento7x = null;

		// The device number passes through String.valueOf and Integer.parseInt, so it must fit in
		// an int.
		equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null,

				equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())),
				TipoGerenciamento.Offline);

		System.out.println(equipamento7x.receberListaDSP());
		UsuarioDSP usuarioDsp = null;

		long count = equipamento7x.getQtdeUsuariosDSP();

		// Se nenhum usuario foi recebido, aguarda e solicita a lista novamente
		if (count == 0) {
			// Only one retry is made, and an interrupt during the wait is swallowed.
			try {
				Thread.sleep(1000);
				System.out.println(equipamento7x.receberListaDSP());
			} catch (InterruptedException e) {
			}
		}

		// getUsuarioDSP yields the next received user and null once none are left. The matching
		// below follows the same rules as executarReceberPessoasKernel.
		usuarioDsp = (UsuarioDSP) equipamento7x.getUsuarioDSP();

		while (usuarioDsp != null) {

			GenPessoa genPessoaPesquisa = new GenPessoa();
			try {
				genPessoaPesquisa.setNrMatricula(Long.parseLong(usuarioDsp.getMatricula()));

				if (facade == null)
					facade = new ImplFacade(contexto);
				List<GenPessoa> pResultPesquisa = null;
				pResultPesquisa = facade.listaGenPessoa(genPessoaPesquisa, 0, true, null, true);

				if (pResultPesquisa != null && pResultPesquisa.size() > 0) {

					boolean temIgual = false;
					int totalPessoas = pessoas.size();
					String userId = usuarioDsp.getUserID();

					if (totalPessoas > 0) {

						for (int x = 0; x < totalPessoas; x++) {

							if (pessoas.get(x).getGenPessoa().equals(pResultPesquisa.get(0))) {

								pessoas.get(x).getIdDigitalEqs().add(userId);
								pessoas.get(x).getNrDosDedos().add(usuarioDsp.getDedo());
								temIgual = true;
							}
						}
					}

					if (!temIgual) {
						pessoas.add(new PtoPessoaEquipamento(pResultPesquisa.get(0), this.equipamento));
						pessoas.get(pessoas.size() - 1).getIdDigitalEqs().add(userId);
						pessoas.get(pessoas.size() - 1).getNrDosDedos().add(usuarioDsp.getDedo());
					}

				} else {
					boolean temIgual = false;

					for (int x = 0; x < pessoas.size(); x++) {
						if (pessoas.size() > 0 && (Util.completaStringInicio(
								String.valueOf(pessoas.get(x).getNrMatricula()), "0", 20).equals(usuarioDsp.getMatricula())))
								{
							temIgual = true;
							break;
						}
					}

					if (!temIgual) {
						pessoas.add(new PtoPessoaEquipamento(
								new GenPessoa("Pessoa n\u00e3o cadastrada", new Long(usuarioDsp.getMatricula())),
								this.equipamento));
					}
				}
			} catch (Exception x) {
				Util.addLog("Matricula incompativel: " + usuarioDsp.getMatricula(), facade, 27L,
						equipamento);
			}
			usuarioDsp = (UsuarioDSP) equipamento7x.getUsuarioDSP();
		}
		equipamento7x.finalizar();

		return pessoas;
	}

	/**
	 * Turns a template into its character codes, each followed by a space, e.g. {65, 7} gives "65
	 * 7 ". When imagem is null, the template for id is first fetched from the device.
	 */
	private GenPessoaDigital converteTemplate(char[] imagem, String id, Equipamento7x equipamento7x) {
		String biometria = "";

		GenPessoaDigital p = new GenPessoaDigital();
		if (imagem == null)
			imagem = equipamento7x.receberTemplate(id);

		for (int y = 0; y < imagem.length; y++) {
			biometria = biometria + (int) imagem[y] + " ";
		}

		p.setImDigital(biometria);

		return p;
	}

	/**
	 * Copia os templates da pessoa informada, atribuindo a posicao de cada dedo
	 */
	public PtoPessoaEquipamento executarReceberDigitais(PtoPessoaEquipamento pe) {

		// Builds a new object and leaves pe as it was. With no templates, the result has no person
		// set.
		PtoPessoaEquipamento ptoPessoaEquipamento = new PtoPessoaEquipamento();

		try {

			int nrDedo = 0;

			for (GenPessoaDigital pD : pe.getTemplates()) {
				GenPessoaDigital pessoaDigital = new GenPessoaDigital();
				pessoaDigital.setGenPessoa(pe.getGenPessoa());
				pessoaDigital.setImDigital(pD.getImDigital());
				// Positions follow list order: the first template gets D1, the second D2, and so
				// on.
				pessoaDigital.setNrPosicaoDedo(this.posicaoDedo(nrDedo));
				nrDedo++;
				pessoaDigital.setDsDigital("Coletados de equipamento");

				ptoPessoaEquipamento.getTemplates().add(pessoaDigital);
				ptoPessoaEquipamento.setGenPessoa(pe.getGenPessoa());

			}

			return ptoPessoaEquipamento;

		} catch (Exception e) {
			// On failure the templates copied so far are still returned, after logging.
			System.out.println("Ocorreu falha no metodo: executarReceberDigitais");
			Util.addLog("Ocorreu falha no metodo: executarReceberDigitais: " + e.getMessage() + " - " + e.getCause()
					+ " - " + e.getLocalizedMessage() + e.getStackTrace(), facade, 27L,
					this.equipamento);
		}

		return ptoPessoaEquipamento;
	}

	public NrDedo posicaoDedo(int nrDedo) {
		// Maps a 0-based index to a finger, from 0 to D1 up to 9 to D10; any other value,
		// negatives included, gives DN.
		if (nrDedo == 0) {
			return NrDedo.D1;
		} else if (nrDedo == 1) {
			return NrDedo.D2;
		} else if (nrDedo == 2) {
			return NrDedo.D3;
		} else if (nrDedo == 3) {
			return NrDedo.D4;
		} else if (nrDedo == 4) {
			return NrDedo.D5;
		} else if (nrDedo == 5) {
			return NrDedo.D6;
		} else if (nrDedo == 6) {
			return NrDedo.D7;
		} else if (nrDedo == 7) {
			return NrDedo.D8;
		} else if (nrDedo == 8) {
			return NrDedo.D9;
		} else if (nrDedo == 9) {
			return NrDedo.D10;
		}

		return NrDedo.DN;
	}
}
