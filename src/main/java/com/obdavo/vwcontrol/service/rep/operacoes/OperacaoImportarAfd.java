package com.obdavo.vwcontrol.service.rep.operacoes;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpInspetor;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OperacaoImportarAfd {

	// Atributos globais da classe
	private boolean teveErroOperacao = false;
	private List<Long> idsErros = new ArrayList<Long>();
	private List<String> msgErros = new ArrayList<String>();
	private ImplFacadePto facade;
	private ComEquipamento comEquipamento;
	private String ipEquip;
	private File arquivo;
	private String erro = "";

	// Metodo construtor da classe
	public OperacaoImportarAfd(String pIP, int pPorta, String pDataColeta, File arquivo, ComEquipamento equip, ImplFacade facade) {
		this.ipEquip = pIP;
		this.arquivo = arquivo;
		this.comEquipamento = equip;
		if (facade != null)
			this.facade = (ImplFacadePto) facade;
	}

	/**
	 * Metodo para processar um arquivo de Importação do Afd
	 *
	 * @param nmArq
	 *            Nome do arquivo a ser importado
	 * @param ip
	 *            IP do equipamento de onde o arquivo foi coletado
	 * @param msg1
	 *            Flag que define o texto da mensagem de fim de leitura no log do sistema
	 * @param msg2
	 *            Flag para ativar a mensagem de erro no log do sistema
	 * @param facade
	 *            Facade de conexão com o banco de dados
	 * @param isOnlineEvent
	 *            Flag para verificar se o evento de importação está associado a busca de arquivo em tempo real.
	 * @param tpInspetor
	 *            Tipo de inspetor de arquivo afd.
	 * @return
	 */
	public boolean processarAFDImportacao(String nmArq, String ip, int msg1, int msg2, ImplFacadePto facade, boolean isOnlineEvent, TpInspetor tpInspetor) {
		this.facade = facade;
		this.ipEquip = ip;

		boolean retorno = importa(nmArq, msg1, msg2, isOnlineEvent, tpInspetor);

		// Se ocorreu qualquer erro na importação do arquivo
		if (this.teveErroOperacao) {
			// Atualiza a lista de Ids com os Ids que ocorreram problemas
			BDStaticInspetorRep.addIdsErroImportarAfd(comEquipamento.getIdent(), idsErros, msgErros);
		}
		return retorno;
	}

	/**
	 * Metodo responsavel pela importação do Afd
	 *
	 * @param nmArq
	 *            Nome do arquivo a ser importado
	 * @param msg1
	 *            Flag que define o texto da mensagem de fim de leitura no log do sistema
	 * @param msg2
	 *            Flag para ativar a mensagem de erro no log do sistema
	 * @param isEventoOnline
	 *            Flag para verificar se o evento de importação está associado a busca de arquivo em tempo real.
	 * @param tpInspetor
	 *            Tipo de inspetor de arquivo afd.
	 * @return
	 */
	private boolean importa(String nmArq, int msg1, int msg2, boolean isEventoOnline, TpInspetor tpInspetor) {

		if (facade == null || facade.getContexto() == null)
			this.facade = new ImplFacadePto(InspetorREP.contexto);

		GenPessoa genPessoa;
		String linha;
		try {

			int pos = 0;
			File fileAFD = null;
			String aux[] = null;
			aux = recuperaNomeArquivo();

			fileAFD = new File(nmArq);
			String subDirAux = "";
			String cnpj = "";
			long pos2 = 1;
			String dadosSAP = "";
			String dadosCooperLider = "";

			if (comEquipamento != null) {
				Date dt = null;
				long nsr = -1;
				String nrREP = null;
				BufferedReader leitor = new BufferedReader(new FileReader(fileAFD));

				pos = 0;
				while ((linha = leitor.readLine()) != null) {
					// Line 0 is the header; every other line is treated as a record.
					if (pos > 0) {
						try {
							if (!linha.substring(9, 10).equals("0")) {
								// Deprecated Date constructor takes year minus 1900, so adding 100
								// to the three characters at 15..18 treats them as the year within
								// 2000 onward; for "026" that gives 126, i.e. 2026. Month is
								// zero-based, hence the minus one. Lines whose type digit is "0"
								// keep the previous date.
								dt = new Date(Integer.parseInt(linha.substring(15, 18)) + 100, Integer.parseInt(linha.substring(12, 14)) - 1, Integer.parseInt(linha.substring(10, 12)), Integer.parseInt(linha.substring(18, 20)),
										Integer.parseInt(linha.substring(20, 22)));
							}
							// Lines starting with "9" are not given an NSR, so the last NSR kept
							// is the one from the last line that does not start with "9".
							if (Integer.parseInt(linha.substring(0, 1)) != 9) {
								nsr = Integer.parseInt(linha.substring(0, 9));
							}

							// Dados da batida
							if (linha.substring(9, 10).equals("3")) {

								genPessoa = null;
								switch (tpInspetor) {
								case InspetorAnglo:
									genPessoa = buscaPessoaAfd(linha);
									if (genPessoa == null) {
										setErros(true, null, "pessoa para o registro: " + linha.substring(0, 22) + ", não encontrada");
										break;
									}

									// Uses the registration number when present, otherwise the
									// badge number, padded to 12. If the person lookup finds
									// nothing, the line is logged and no SAP data is written.
									dadosSAP += "+" + complStrZeros(comEquipamento.getNrEquipamento(), 4) + linha.substring(18, 20) + linha.substring(20, 22) + linha.substring(10, 12) + linha.substring(12, 14)
											+ linha.substring(16, 18) + complStrZeros(pos2, 2) + complStrZeros((genPessoa.getNrMatricula() != null ? genPessoa.getNrMatricula() : genPessoa.getNrCracha()), 12) + "\n";
									pos2++;
									// The sequence written to the SAP data runs 1..99 then
									// restarts at 0, so it always fits the two digits given to
									// complStrZeros.
									if (pos2 > 99) {
										pos2 = (long) 0;
									}
									break;

								case InspetorCooperlider:
									genPessoa = buscaPessoaAfd(linha);
									if (genPessoa != null) {
										// nrREP comes from the header; if the header could not be
										// read it is still null and this line throws, which ends
										// the read loop.
										String nrRep = complStrZeros(Long.valueOf(nrREP.replace(" ", "")), 17);
										String nrRelogio = complStrZeros(comEquipamento.getNrEquipamento(), 3);
										String registroFuncionario = complStrZeros((genPessoa.getNrMatricula() != null ? genPessoa.getNrMatricula() : genPessoa.getNrCracha()), 5);
										String diaMesAno = complStrZeros(Long.valueOf(linha.substring(10, 12)), 2);
										diaMesAno += complStrZeros(Long.valueOf(linha.substring(12, 14)), 2);
										// The year part is not zero-padded, so a two-digit year
										// like "05" is written as "5".
										diaMesAno += Long.valueOf(linha.substring(16, 18));
										String horaMinuto = complStrZeros(Long.valueOf(linha.substring(18, 20)), 2);
										horaMinuto += complStrZeros(Long.valueOf(linha.substring(20, 22)), 2);
										String codEmpresa;
										if (genPessoa.getGenEmpresa() == null) {
											codEmpresa = complStrZeros(0, 3);
										} else {
											codEmpresa = complStrZeros(genPessoa.getGenEmpresa().getIdent(), 3);
										}

										dadosCooperLider += nrRep + nrRelogio + registroFuncionario + diaMesAno + horaMinuto + codEmpresa + "\n";

									} else {
										setErros(true, null, "pessoa para o registro: " + linha.substring(0, 22) + ", não encontrada");
									}
									break;
								default:
									break;
								}
								// The parsed NSR is thrown away; the record is always built with a
								// null NSR, so duplicates are found by the other fields only. The
								// parse still throws on a non-numeric NSR, which ends the read
								// loop.
								Long nrsMarcacao = Long.parseLong(linha.substring(0, 9));
								nrsMarcacao = null;

								ComRegistroPessoa comRegistroPessoa = new ComRegistroPessoa(dt, linha.substring(22), nrsMarcacao, nrREP, String.valueOf(this.comEquipamento.getNrEquipamento()));
								// Verifica a duplicidade
								if (facade.listaComRegistroPessoaQtde(comRegistroPessoa, true).longValue() == 0) {
									// Appropriation runs before the registration number is set and
									// before saving, so the record is saved with its appropriation
									// flag already decided.
									apropriacaoBatida(cnpj, linha, dt, comRegistroPessoa);
									comRegistroPessoa = setaMatricula(comRegistroPessoa, linha.substring(22), cnpj);
									int tamErro = this.erro.length();
									if (salvaComRegistroPessoa(linha, comRegistroPessoa).length() > tamErro) {
										// A failed save stops reading the rest of the file; the
										// lines after it are not imported in this run. The next NSR
										// and the last marking time are set back, so the next
										// collection reads this record again.
										nsr = Long.parseLong(linha.substring(0, 9)) - 1;
										dt = new Date(dt.getTime() - 120000);
										break;
									}
								}
							}
						} catch (Exception e) {
							setErros(true, null, "Mais ocorreram problemas na leitura de algumas linhas!");
							// Any parse or lookup failure on a type "3" line ends the whole read
							// loop, not just that line.
							break;
						}
					} else {
						// Cabecalho do arquivo
						try {
							// Header fields: characters 11..25 are taken as the CNPJ and 187..204
							// as the REP number. A short header only logs an error and leaves
							// these empty or null, and the records are still read.
							subDirAux = linha.substring(11, 25) + " - " + linha.substring(37, 50) + "¬/";

							// Remove aspas do nome do subdiretorio
							subDirAux = subDirAux.replace("\"", "");

							cnpj = linha.substring(11, 25);
							nrREP = linha.substring(187, 204);
						} catch (Exception e) {
							setErros(true, null, "Mais ocorreram problemas na leitura de algumas linhas!");
							e.printStackTrace();
						}
					}
					pos++;
				}
				leitor.close();
				if (dt != null) {
					// The last marking time is stored one minute (60000 ms) later, so the next
					// collection starts after it. A new Date: dt is also the last record's
					// dtRegistro, which the next flush would otherwise save a minute late.
					dt = new Date(dt.getTime() + 60000);
					comEquipamento.setDtUltimaMarcacaoREP(dt);
				}
				// The next NSR to collect is saved only for batch reads; online events leave it
				// unchanged.
				if (nsr != -1 && !isEventoOnline)
					comEquipamento.setNrNsrUltimaMarcacao(nsr + 1);

				facade.salvaComEquipamento(comEquipamento);
			}

			moveArquivosProcessados(tpInspetor, aux, subDirAux, dadosSAP, dadosCooperLider);

			if (msg1 == 1) {
				salvaAdmLog("Leitura do arquivo" + (nmArq.length() > 0 ? nmArq : "") + " finalizada." + this.erro);
			} else {
				salvaAdmLog("Leitura do Arquivo" + (nmArq.length() > 0 ? nmArq : "") + " finalizada." + this.erro);
			}
			// Success means no text was added to erro during the whole run, including errors from
			// appropriation and saving.
			if (this.erro.length() <= 0)
				return true;
			else
				return false;
		} catch (Exception e) {
			try {
				if (msg2 == 1) {
					salvaAdmLog("Erro no sistema referente a leitura/escrita do arquivo" + (nmArq.length() > 0 ? nmArq : "") + " : " + e.getMessage());
					setErros(true, null, "Erro no sistema referente a leitura/escrita do arquivo" + (nmArq.length() > 0 ? nmArq : "") + " : " + e.getMessage());
				}
			} catch (Exception e2) {
				System.out.println("Erro ao tratar exceção.");
				e.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Splits the equipment file name on "_" and, when there are three or more parts, puts the
	 * third part into slot 1; slot 1 is then used for the output file names. A name with no "_"
	 * gives a one-element array and aux[1] later throws.
	 */
	private String[] recuperaNomeArquivo() {
		String aux[] = comEquipamento.getNmArquivo().split("_");
		if (aux != null) {
			if (aux.length > 2)
				aux[1] = aux[2];
		}
		return aux;
	}

	private String apropriacaoBatida(String cnpj, String linha, Date dt, ComRegistroPessoa comRegistroPessoa) throws InterruptedException {
		// Rotina para verificar se já existe batida apropriada para esse pis
		List<ComRegistroPessoa> listRegistroPessoas = facade.listaComRegistroPessoa(new ComRegistroPessoa(dt, null, linha.substring(22), Decisao.S), 0, true, false);
		listRegistroPessoas = verificaDesconsideradoOuDeOutraEmpresa(cnpj, listRegistroPessoas);
		// If an appropriated marking already exists for this PIS at the same time and company, the
		// new one is flagged as not appropriated, linked to that same point, and recorded as
		// disregarded.
		if (listRegistroPessoas.size() > 0) {
			comRegistroPessoa.setFlApropriado(Decisao.N);
			comRegistroPessoa.setPtoPontoPessoa(listRegistroPessoas.get(0).getPtoPontoPessoa());
			facade.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(dt, listRegistroPessoas.get(0).getPtoPontoPessoa()));
		} else {
			try {
				comRegistroPessoa.setPtoPontoPessoa(facade.apropriacaoBatida(comRegistroPessoa, cnpj));
				comRegistroPessoa.setFlApropriado(Decisao.S);
			} catch (Exception e) {
				// On the first failure the appropriation is tried again in tentativasApropriacao.
				tentativasApropriacao(linha, comRegistroPessoa, e, cnpj);
			}
		}
		return this.erro;
	}

	private String tentativasApropriacao(String linha, ComRegistroPessoa comRegistroPessoa, Exception e, String cnpj) throws InterruptedException {
		int nr_tentativas = 0;
		boolean apropriou = false;
		try {
			// Up to six attempts (0 through 5); only the last failure is logged and recorded as an
			// error.
			while (!apropriou && nr_tentativas <= 5) {
				try {
					comRegistroPessoa.setPtoPontoPessoa(facade.apropriacaoBatida(comRegistroPessoa, cnpj));
					comRegistroPessoa.setFlApropriado(Decisao.S);
					apropriou = true;
				} catch (Exception e2) {
					if (nr_tentativas == 5) {
						String erroTemp = "PROBLEMAS NA APROPRIAÇÃO DA BATIDA, tentativa 2, pis:" + linha.substring(22) + "\n  >>>>>>>>--------" + e2.getMessage();
						Util.addLog(erroTemp, facade, 1l, null);
						setErros(true, null, erroTemp);
						e2.printStackTrace();
					}
				}
				nr_tentativas++;
			}
		} catch (Exception ew) {
			ew.printStackTrace();
		}
		return this.erro;
	}

	/**
	 * Drops the matches whose company CNPJ differs from the file header CNPJ. Entries where the
	 * chain of getters throws are kept. Works on a copy so removing from the original list does
	 * not break the loop.
	 */
	private List<ComRegistroPessoa> verificaDesconsideradoOuDeOutraEmpresa(String cnpj, List<ComRegistroPessoa> listRegistroPessoas) {
		if (listRegistroPessoas.size() > 0) {
			List<ComRegistroPessoa> listTemp = new ArrayList<ComRegistroPessoa>();
			listTemp.addAll(listRegistroPessoas);
			for (ComRegistroPessoa temp : listTemp) {
				try {
					if (!temp.getPtoPontoPessoa().getGenPessoa().getGenEmpresa().getNrCnpj().equals(cnpj)) {
						listRegistroPessoas.remove(temp);
					}
				} catch (Exception e) {
				}
			}
			return listRegistroPessoas;
		} else {
			return listRegistroPessoas;
		}

	}

	/**
	 * Rotina para inserir no log do sistema
	 *
	 * @param pMensagem
	 *            mensagem a ser inserida
	 */
	public synchronized void salvaAdmLog(String pMensagem) {
		try {
			pMensagem = "Equipamento " + this.ipEquip + "=>" + pMensagem;
			pMensagem += ".(" + this.comEquipamento.getNmEquipamento() + ")";
			System.out.println(pMensagem);

			Util.addLog(pMensagem, facade, 1l, comEquipamento);

		} catch (Exception e) {
			// Marks the operation as failed without adding a message, then opens a new facade so
			// later database calls can still work.
			setErros(true, null, null);
			e.printStackTrace();
			System.out.println("Erro de conexão no banco");
			if (facade != null) {
				facade.closeSession();
			}
			facade = new ImplFacadePto(InspetorREP.contexto);
		}
	}

	/**
	 * Complementa um conteudo String com 0 esquerda
	 *
	 * @param paraCompl
	 *            Valor a ser editado
	 * @param tam
	 *            Tamanho final da String, apos o preenchimento com zeros a esquerda
	 * @return
	 */
	private static String complStrZeros(final long paraCompl, final int tam) {
		// Never truncates: a value longer than tam is returned as it is, e.g. (12345, 3) gives
		// "12345"; (7, 4) gives "0007".
		String ret = String.valueOf(paraCompl);
		while (ret.length() < tam) {
			ret = "0" + ret;
		}
		return ret;
	}

	/**
	 * Método para salvar o registro em banco
	 *
	 * @param linha
	 * @param comRegistroPessoa
	 * @return
	 */
	private String salvaComRegistroPessoa(String linha, ComRegistroPessoa comRegistroPessoa) {
		int nr_tentativas = 0;
		boolean deuBaixa = true;
		try {
			deuBaixa = (facade.salvaComRegistroPessoa(comRegistroPessoa) != null);
			// After the first try, up to four more saves are done while the save returns null; an
			// exception ends the retries at once.
			while (!deuBaixa && nr_tentativas <= 3) {
				deuBaixa = (facade.salvaComRegistroPessoa(comRegistroPessoa) != null);
				nr_tentativas++;
			}
		} catch (Exception e) {
			deuBaixa = false;
		}

		if (deuBaixa) {
			// Tickets are lowered only after a successful save.
			if (!facade.baixaTickets(comEquipamento)) {
				System.out.println("Não deu baixa de Tickets, bobina pode não estar configurada");
			}
		} else {
			String erroTemp = "PROBLEMAS EM SALVAR O REGISTRO DO FUNCIONARIO, pis:" + (linha.substring(22) != null ? linha.substring(22) : "");
			Util.addLog(erroTemp, facade, 1l, null);
			this.erro += erroTemp + "\n ";
			System.out.println(this.erro);
			setErros(true, null, erroTemp);
		}
		return this.erro;
	}

	/**
	 * Método para setar a matricula da pessoa no registro de ponto
	 *
	 * @param comRegistroPessoa
	 * @param nrPis
	 * @param cnpj
	 * @return
	 */
	private ComRegistroPessoa setaMatricula(ComRegistroPessoa comRegistroPessoa, String nrPis, String cnpj) {
		try {
			GenPessoa pessoa = new GenPessoa();
			pessoa.setNrPisPasep(new Long(nrPis));
			GenEmpresa genEmpresa = new GenEmpresa();
			genEmpresa.setNrCnpj(cnpj);
			pessoa.setGenEmpresa(genEmpresa);
			List<GenPessoa> listPessoa = facade.listaGenPessoa(pessoa, 0, true, null, false);
			// The registration number is set only when a person with a non-zero number is found
			// for this PIS and CNPJ; otherwise the record is left as it was. Errors here are
			// ignored.
			if (listPessoa != null && listPessoa.size() > 0 && listPessoa.get(0).getNrMatricula() != null && listPessoa.get(0).getNrMatricula() != 0l) {
				comRegistroPessoa.setNrMatriculaPessoa(listPessoa.get(0).getNrMatricula().toString());
				comRegistroPessoa.setGenPessoa(listPessoa.get(0));
				comRegistroPessoa.setNrCnpjMarcacao(cnpj);
			}
			return comRegistroPessoa;
		} catch (Exception e) {
			return comRegistroPessoa;
		}
	}

	/**
	 * Metodo para setar as msgs de erro do sistema para tratamento com o banco.
	 *
	 * @param nr
	 * @param msg
	 */
	public void setErros(boolean teveErroOperacao, Long nr, String msg) {
		try {
			// A null msg is appended as the text "null" to erro, which also makes the import
			// report failure.
			this.erro += msg;
			if (nr != null && nr != 0)
				this.idsErros.add(nr);
			if (msg != null && msg.length() > 0)
				msgErros.add(msg);
			this.teveErroOperacao = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Metodo para buscar a pessoa pelo PIS informado na linha do AFD.
	 *
	 * @param linha
	 * @return
	 */
	private GenPessoa buscaPessoaAfd(String linha) {
		GenPessoa genPessoa = new GenPessoa();
		// If no person matches the PIS, null is returned.
		genPessoa.setNrPisPasep(Long.parseLong(linha.substring(22)));
		List<GenPessoa> listGenPessoa = facade.listaGenPessoa(genPessoa, 0, false, null, false);
		if (listGenPessoa.size() > 0)
			genPessoa = listGenPessoa.get(0);
		else
			genPessoa = null;
		return genPessoa;
	}

	/**
	 * Metodo para buscar o diretorio de armazenamento dos arquivos afd processados
	 *
	 * @return
	 */
	private String buscaDiretorioAfd() {
		String dsLocalArquivoAFD = "";
		AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
		// Local configurado nos parametros ou, na falta dele, o diretorio home do usuario corrente.
		if (admParametroPonto != null && admParametroPonto.getDsLocalArquivoAFD() != null && admParametroPonto.getDsLocalArquivoAFD().length() > 0) {
			dsLocalArquivoAFD = admParametroPonto.getDsLocalArquivoAFD();
		} else {
			File file = new File(System.getProperty("user.home") + "/vwcontrol");
			// Uses the configured AFD folder or, if it is empty, "vwcontrol" in the user home;
			// processed files always go into its "processados/" subfolder.
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}
			dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
		}

		// Montar o local onde serão salvos os arquivos processados.
		File file = new File(dsLocalArquivoAFD + "processados/");
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		dsLocalArquivoAFD = dsLocalArquivoAFD + "processados/";
		return dsLocalArquivoAFD;
	}

	private void moveArquivosProcessados(TpInspetor tpInspetor, String[] aux, String subDirAux, String dadosSAP, String dadosCooperLider) throws IOException {
		System.out.println("Tipo De arquivo: " + tpInspetor);
		switch (tpInspetor) {
		case InspetorAnglo:
			if (aux != null) {
				// Diretorio principal
				String dsLocalArquivoAFD = buscaDiretorioAfd();

				// Subdiretorio com o número do REP/Empresa
				File novoFile = new File(dsLocalArquivoAFD + subDirAux);
				if (!novoFile.exists() && !novoFile.isDirectory()) {
					novoFile.mkdirs();
				}

				// Verificar se existe batidas para gerar um arquivo SAP, para ser copiado para o local do AFD
				if (dadosSAP.length() > 0) {
					// SAP_ plus aux[1]; an existing file of the same name is overwritten.
					java.io.FileWriter fw = new java.io.FileWriter(dsLocalArquivoAFD + subDirAux + "SAP_" + aux[1]);
					fw.write(dadosSAP);
					fw.close();
				}

				// Renomeia o arquivo de Afd, para mover para a pasta dos arquivos Processados.
				novoFile = new File(dsLocalArquivoAFD + subDirAux + "AFD_" + aux[1]);
				// If the rename fails, the source stays in place and is not deleted.
				arquivo.renameTo(novoFile);
			}
			break;

		case InspetorCooperlider:
			if (aux != null) {
				String dsLocalArquivoAFD = buscaDiretorioAfd();
				File novoFile = new File(dsLocalArquivoAFD + subDirAux);
				if (!novoFile.exists() && !novoFile.isDirectory()) {
					novoFile.mkdirs();
				}

				// Verificar se existe batidas para gerar um arquivo CooperLider, para ser copiado para o local do AFD
				if (dadosCooperLider.length() > 0) {
					java.io.FileWriter fw = new java.io.FileWriter(dsLocalArquivoAFD + subDirAux + "CooperLider_" + aux[1]);
					fw.write(dadosCooperLider);
					fw.close();
				}

				// Renomeia o arquivo de Afd, para mover para a pasta dos arquivos Processados.
				novoFile = new File(dsLocalArquivoAFD + subDirAux + "AFD_" + aux[1]);
				arquivo.renameTo(novoFile);
			}
			break;

		default:
			if (aux != null) {
				// Diretorio principal
				String dsLocalArquivoAFD = buscaDiretorioAfd();
				File novoFile = new File(dsLocalArquivoAFD);
				if (!novoFile.exists() && !novoFile.isDirectory()) {
					novoFile.mkdirs();
				}

				// Renomeia o arquivo de Afd, para mover para a pasta dos arquivos Processados.
				novoFile = new File(dsLocalArquivoAFD + arquivo.getName());
				arquivo.renameTo(novoFile);
			}
			break;
		}
	}
}
