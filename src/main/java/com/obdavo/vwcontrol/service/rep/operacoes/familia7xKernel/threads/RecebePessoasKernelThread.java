package com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernelJob;
import com.obdavo.vwcontrol.service.rep.operacoes.EnviarReceberPessoa;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class RecebePessoasKernelThread extends Thread {
	private ImplFacade facade;
	private ComEquipamento comEquipamento;

	public RecebePessoasKernelThread(ComEquipamento comEquipamento,
			ImplFacade facade) {
		this.comEquipamento = comEquipamento;
		this.facade = facade;
	}

	@Override
	public void run() {

		try {

			// -- lista dos usuarios recebidos; pode vir incompleta caso
			// alguns usuarios sejam rejeitados
			List<GenPessoa> rKernelPessoas = new ArrayList<GenPessoa>();

			ObdavoKernelJob jobKernel = new ObdavoKernelJob(
					comEquipamento.getNrPorta(), comEquipamento.getNrIp());

			String retArq = jobKernel.RecebeListaUsuariosEquipamento();

			File arq = new File(retArq);
			if (arq.exists()) {

				BufferedReader leitor = new BufferedReader(
						new FileReader(retArq));

				String rLinha = "";

				while ((rLinha = leitor.readLine()) != null) {

					try {
						// Registro por linha separado por ';': matricula no
						// primeiro campo, PIS no quarto e nome no terceiro
						// campo a partir do fim
						System.out.println("completo: " + rLinha);

						// Fields are counted from both ends so extra ';' fields in the middle do
						// not shift the PIS and name; a line with fewer than four fields throws
						// and is logged by the catch below.
						String[] user = rLinha.split(";");

						String rMatricula = user[0];
						System.out.println("matricula: " + rMatricula);
						String rPis = user[user.length - 4];
						System.out.println("pis: " + rPis);
						String rNome = user[user.length - 3];
						System.out.println("nome: " + rNome);

						GenPessoa genPessoa = new GenPessoa();

						// A non-numeric PIS throws NumberFormatException here, so the line is
						// skipped and only logged.
						genPessoa.setNrPisPasep(Long.parseLong(rPis));
						List<GenPessoa> l = facade.listaGenPessoa(genPessoa, 0,
								true, null, true);

						// A person found by PIS is kept and updated; otherwise the lookup falls
						// back to the matricula.
						if (l != null && l.size() > 0) {

							// já existe colaborador com esse PIS
							// deve ser atualizado o nome do colaborador a
							// partir do nome recebido do equipamento
							// deve ser atuaizado o numero de matrícula do
							// colaborador a partir da matricula recebido do
							// equipamento
							l.get(0).setNmPessoa(rNome);

							// aqui analisar se o numero da matricula deve ser
							// atualisado
							// se atualisado ver antes se ele nao existe em
							// outro usuario, pois se existir nao devera ser
							// possivel realizar a alteração

							if (l.get(0).getNrMatricula() == null
									|| !l.get(0).getNrMatricula().equals(new Long(
											rMatricula))) {

								// --- analisar se outra pessoa já possui esse
								// numero
								// de matricula

								GenPessoa pTemp = new GenPessoa();
								pTemp.setNrMatricula(new Long(rMatricula));
								long listQtde = facade
										.listaGenPessoaQtde(pTemp);

								if (listQtde == 0) {
									l.get(0).setNrMatricula(
											new Long(rMatricula));
								}
							}

							// The person is sent on even when the matricula was left unchanged.
							rKernelPessoas.add(l.get(0));
						} else {

							genPessoa = new GenPessoa();
							genPessoa.setNrMatricula(new Long(rMatricula));

							l = facade.listaGenPessoa(genPessoa, 0, true, null,
									false);
							
							if (l != null && l.size() > 0) {
								
								// --- inidcar que nao pode ser adicionado na
								// lista de recebimento
								// pois o numero de matricula já possui no banco
								// para outra pessoa
								
								Util.addLog("Usuário: " + rNome
										+ ", não pode ser adicionado na lista de"
										+ " recebimento do equipamento: "
										+ comEquipamento.getNmEquipamento() + ","
										+ " pois o numero de Matricula já"
										+ " consta no banco de dados com o usuário: "
										+ l.get(0).getNmPessoa(), facade,
										25L,
										comEquipamento);
								
								// Skips this line only; the remaining lines are still read.
								continue;

							}else{
							
								// -- nenhuma pessoa com esse numero de
								// matricula: cria um novo colaborador

								genPessoa = new GenPessoa(rNome, Long
										.parseLong(rMatricula), Long
										.parseLong(rPis), Decisao.S, Decisao.N,
										null, null);

								// A new person is only built when neither the PIS nor the
								// matricula matched anything.
								rKernelPessoas.add(genPessoa);
							}

						}

					} catch (Exception e) {
						Util.addLog("Falha ao enviar Usuário, erro: "
								+ e.getMessage(), facade,
								25L, comEquipamento);
					}
				}

				// Results are published to the shared list only after the whole file is read, so a
				// failure midway publishes nothing.
				for (GenPessoa p : rKernelPessoas) {
					EnviarReceberPessoa.rKernelPessoas
							.add(p);
				}
				
			} else {
				Util.addLog(" Falha ao receber Usuários, "
						+ Util.getMensagemErroOrion6(jobKernel
								.UltimoErroDoKernel()) + ", Equipamento: "
						+ comEquipamento.getNrIp() + " - "
						+ comEquipamento.getNmEquipamento(), facade,
						25L, comEquipamento);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Util.addLog("Erro ao receber pessoas do equipamento: "
					+ comEquipamento.getNmEquipamento(), facade,
					24L, comEquipamento);
		}

		// Runs on every outcome, including errors, so the equipment is always taken out of the
		// in-progress set.
		EnviarReceberPessoa.equipsTemp.remove(comEquipamento);

	}

}
