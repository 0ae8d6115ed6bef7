/*
 * Imports one AFD file and checks the paper level of the equipment it came from. call() runs
 * executa(), which takes the equipment identifier from the file name, looks the equipment up
 * through the facade and passes the file to OperacaoImportarAfd. executa() then adds any paper
 * warning to textoEmail and returns it, so the caller can collect the warning text. Files whose
 * name gives no identifier are not imported; "SYS_" names with nothing after the underscore are
 * moved into an "importados" subfolder instead.
 */
package com.obdavo.vwcontrol.service.rep.operacoes;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpInspetor;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 
 * Classe que realiza o processamento dos arquivos AFDs
 * 
 *
 */
public class ProcessaArquivoAfdThread implements Callable<String> {
	 ImplFacadePto facade;
	 TpInspetor tpInspetor;
	 boolean isOnlineEvent;
	 File arquivo;
	 String dsLocalArquivoAFD;
	 /**
	  * Starts as the text passed to the constructor; executa() appends this file's paper warning
	  * and returns the result.
	  */
	 String textoEmail;
	
	public ProcessaArquivoAfdThread(ImplFacadePto pFacade, TpInspetor pTpInspetor, boolean pIsOnlineEvent, File pFile, String pDirArquivo, String pTxtParaEmail) {
		facade = pFacade;
		tpInspetor = pTpInspetor;
		isOnlineEvent = pIsOnlineEvent;
		arquivo = pFile;
		dsLocalArquivoAFD = pDirArquivo;
		textoEmail = pTxtParaEmail;
	}

	@Override
	public String call() throws Exception {
		return executa();
	}

	private String executa(){
		ComEquipamento eq = new ComEquipamento();
		// recebe o nome do arquivo procurado na base no formato (AFD0001-yyyymmddhhmmss.txt)
		String[] split = arquivo.getName().split("-");
		long nrIdent=0;
		// Stays 0 when the name yields no identifier, which makes executa() skip the import
		// entirely.
		nrIdent = recuperaPKEquipamento(split, nrIdent);
		// se encontrou a identificacao do equipamento:
		if (nrIdent > 0) {
			// localiza o equipamento na base
			eq.setIdent(nrIdent);
			List<ComEquipamento> listaEquipamento = facade.listaComEquipamento(eq, 0, true);
			// Equipamento localizado:
			if (listaEquipamento != null && listaEquipamento.size() > 0 && listaEquipamento.get(0) != null) {
				// Only the first equipment returned for the identifier is used.
				eq = listaEquipamento.get(0);
				eq.setNmArquivo(dsLocalArquivoAFD + arquivo.getName());
				OperacaoImportarAfd importar = null;
				String nmArquivo = arquivo.getName();
				// The import receives the full path built from dsLocalArquivoAFD plus the file
				// name, so that directory string must end with a separator.
				importar = new OperacaoImportarAfd(eq.getNrIp(), eq.getNrPorta(), "", arquivo, eq, null);
				// Trata os dados do afd :
				boolean importouSucesso = importar.processarAFDImportacao(dsLocalArquivoAFD + nmArquivo, eq.getNrIp(), 0, 0, facade, isOnlineEvent, tpInspetor);
				if (!importouSucesso) {
					Util.addLog("Problemas na leitura do afd : " + nmArquivo, facade, 1l, null);
					System.out.println("Problemas na leitura do afd : " + nmArquivo);
				}
				/* (PROCEDIMENTO DE VERIFICACAO DO NIVEL DE PAPEL) */
				String texto = this.verificaTamBobina(eq, facade);
				// verificaTamBobina returns an empty string when there is nothing to report, and
				// it returns an empty string after any exception.
				if(texto!=null && texto.length()>0){
					textoEmail += texto;
				}
			} else {
				Util.addLog("AFD: " + arquivo.getName() + ", não processado, não foi possível localizar um equipamento com o numero ID informado.", facade, 1l, null);
				System.out.println("Não tem equipamento com o id do afd");
			}
		}
		return textoEmail;
	}
	
	/**
	 * Reloads the equipment and compares its remaining ticket count with a minimum of 100, or
	 * NrQtdMin when that is positive. For example, "1,234" loses its comma and becomes 1234, so
	 * there is no warning. A count below 1 reports "sem papel" on every run. A count from 1 up to
	 * the minimum reports only while FlEmailTrocaBobina is N. It then saves the flag as S, so
	 * later runs stay silent.
	 */
	private String verificaTamBobina( ComEquipamento comEquipamento, ImplFacadePto facade){
    	String textoRetorno ="";
    	try{
			//verificar se o papel acabaou:
			List<ComEquipamento> listEquipamento = facade.listaComEquipamento(comEquipamento, 0, true);
			if(listEquipamento!=null && listEquipamento.size() > 0){
				ComEquipamento equipamento = listEquipamento.get(0);
				//Verifica a quantidade de papel
				if(equipamento.getNrQtdTicketsSerImp()!=null && equipamento.getNrQtdTicketsSerImp().length()>0){
					Long nr = new Long(equipamento.getNrQtdTicketsSerImp().replace(",", ""));
					long qtdMin = 100;
					/** recupera a quantidade minima de bobina do banco*/
					if(  equipamento.getNrQtdMin()!=null &&  equipamento.getNrQtdMin()>0)
						qtdMin = equipamento.getNrQtdMin();

					if(nr<qtdMin){
						if(nr<1){
							textoRetorno = "Equipamento: " + equipamento.getNmEquipamento() + ", está operando sem papel \n <BR>";
						}else{
							/**verifica se o email referente a quantidade de bobina foi enviado:*/
							if(equipamento.getFlEmailTrocaBobina() == Decisao.N){
								equipamento.setFlEmailTrocaBobina(Decisao.S);
								facade.salvaComEquipamento(equipamento);
								if(nr<0){
									textoRetorno = "Equipamento: " + equipamento.getNmEquipamento() + ", está operando sem papel \n <BR>";
								}else{
									textoRetorno = "Equipamento: " + equipamento.getNmEquipamento() + ", " +
											"está operando com pouco papel, total de tickets restantes: " + equipamento.getNrQtdTicketsSerImp() +
											" \n <BR>";
								}
							}
						}
					}
				}
			}
    	}catch(Exception e){		
			e.printStackTrace();
		}
    	return textoRetorno;
    }
	
	/**
	 * Reads the digits after the first four characters of the part before the first "-". For
	 * example, "AFD0001" gives 1. Two other forms are handled when those characters are not
	 * numeric: "AFD0SYS_12" gives 12, and "AFD0PRISMA_7" or "AFD0PRIMME_7" gives 7.
	 */
	private long recuperaPKEquipamento(String[] split, long nrIdent) {
		try {
			nrIdent = Integer.parseInt(split[0].substring(4));
		} catch (NumberFormatException e) {
			if (split[0].substring(4, 8).equalsIgnoreCase("SYS_") && split[0].substring(7).length() > 1) {
				nrIdent = Integer.parseInt(split[0].substring(8));
			} else if (split[0].substring(4, 8).equalsIgnoreCase("SYS_")) {
				moveArquivoImportados(dsLocalArquivoAFD, arquivo);
			} else if (split[0].substring(4, 10).equalsIgnoreCase("PRISMA")
					|| split[0].substring(4, 10).equalsIgnoreCase("PRIMME")) {
				nrIdent = Integer.parseInt(split[0].substring(11));
			}

		}
		return nrIdent;
	}

	private void moveArquivoImportados(String dsLocalArquivoAFD, File arquivo) {
		// Move o arquivo para a pasta de importados
		File novoFile = new File(dsLocalArquivoAFD + "importados//");
		// Creates the "importados" folder, including any missing parent folders, before moving the
		// file.
		if (!novoFile.exists() && !novoFile.isDirectory()) {
			novoFile.mkdirs();
		}
		novoFile = new File(dsLocalArquivoAFD + "importados//" + arquivo.getName());
		// If the rename fails, the source stays in place and is not deleted.
		arquivo.renameTo(novoFile);
	}
}
