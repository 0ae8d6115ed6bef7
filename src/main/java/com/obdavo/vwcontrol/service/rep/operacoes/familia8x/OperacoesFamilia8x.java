/*
 * Implements the collection operations shared by the 8x family of time clocks. A static factory
 * picks the concrete subclass from the equipment type. The instance methods look up the live Host
 * through InspetorREP, drive an Operacoes object over its connection, and report results through
 * RespostaInspetor values and Util.addLog entries. Batch mark collection runs ColetaMarcacaoThread
 * tasks on a fixed pool, throttled by the static counters InspetorREP.semaforoNOutColeta and
 * OperacoesSistEquipamentos.contMaxColeta, and resets both at the end. Manual collection reads the
 * serial number, the employer and the record count in that order, stops at the first failed step,
 * and passes the records to criaAFD to write one file.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia8x;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Biometrics;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Employer;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads.ColetaMarcacaoThread;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Operações comuns aos equipamentos da família 8x.
 */
public abstract class OperacoesFamilia8x extends OperacoesSistEquipamentos {
	
		public SimpleDateFormat diaFormt = new SimpleDateFormat("dd/MM/yy");
		
		public int NUMERO_MAX_THREADS_ATIVAS = 5;
		
		/**
		 * Instanciador da classe.
		 */
		public OperacoesFamilia8x(){
			
		}
		
		/**
		 * Método acessor que deve ser chamado para instanciar as operações de um equipamento.
		 * 
		 * @param equipamento		Equipamento
		 * @return	operações do tipo do equipamento, ou null caso o tipo não seja suportado
		 */
		public static OperacoesFamilia8x getOperacoes(ComEquipamento equipamento) {
			// Each supported type gets a fresh instance on every call. A null or unlisted type
			// matches none of the comparisons and returns null, so callers must check the result
			// before using it.
			if(equipamento.getTpEquipamento() == TpEquipamento.Prisma)
					return new OperacoesFamilia8xPrisma();
			if(equipamento.getTpEquipamento() == TpEquipamento.Primme)
				return new OperacoesFamilia8xPrimme();
			if(equipamento.getTpEquipamento() == TpEquipamento.ObdavoRepV1)
				return new OperacoesFamilia8xObdavoRepV1();
			if(equipamento.getTpEquipamento() == TpEquipamento.ObdavoPontoV1)
				return new OperacoesFamilia8xObdavoPontoV1();
			if(equipamento.getTpEquipamento() == TpEquipamento.SuperFacil)
				return new OperacoesFamilia8xSuperFacil();
			return null;
		}
		
		// Inicio da implementacao das funcionalidades abstratas.

		/**
		 * Cria o arquivo AFD para os dados recebidos do equipamento.
		 * 
		 * @param	equip			Equipamento ao qual os dados pertencem
		 * @param	receivedData	Dados que serao gravados no arquivo
		 * @param	cabecalho		Registro de cabecalho do arquivo
		 * @param	trailer			Registro de trailer do arquivo
		 * @param 	localArquivo	String com o diretorio a ser usado para o arquivo do afd, possivelmente nulo
		 * @return	true caso o arquivo tenha sido gerado, false caso contrário
		 */
		@Override
		public synchronized boolean criaAFD(ComEquipamento equip, String receivedData[], String cabecalho, String trailer, String localArquivo) {
			
				// receivedData is dereferenced for its length, so a null array throws here instead
				// of taking this branch. An empty array counts as invalid input. The log call sits
				// inside its own try, so a logging failure still ends in the false return.
				if(equip == null || receivedData.length <= 0 || cabecalho == null || trailer == null){
					try {
						Util.addLog("O processo de importação dos dados AFD apresentou um comportamento " +
									"inesperado e foi interrompido. Causa: "+
									" Parâmetros de entrada inválidos", 
								this.facade, 1L, equip);
					} catch (Exception ex) {}
					return false;
				}
				
				boolean success = true;
				String arq = "";
				// This is read once, up front, and supplies the second choice of directory when
				// localArquivo is not usable.
				AdmParametroPonto admParametroPonto = this.facade.getAdmParametroPonto();
				
				try {		
					String dsLocalArquivoAFD = "";
					
					// The directory is chosen in priority order: an explicit localArquivo longer
					// than two characters, then the configured AFD directory, then a vwcontrol
					// folder under the user home. A localArquivo of two characters or fewer, such
					// as "C:", falls through to the next choice.
					if(localArquivo != null && localArquivo.length() > 2){
						dsLocalArquivoAFD = localArquivo;
						
						// On Windows a backslash is appended only when the path does not already
						// end with one, so C:\afd becomes C:\afd\ and C:\afd\ stays as it is.
						if (Util.isWindows()) {
							if(! dsLocalArquivoAFD.substring(dsLocalArquivoAFD.length()-1, dsLocalArquivoAFD.length()).equals("\\"))
								dsLocalArquivoAFD += "\\";
						}else {// somente pra uma distribuição linux
							if(!(dsLocalArquivoAFD.substring(dsLocalArquivoAFD.length()-1, dsLocalArquivoAFD.length()).equals("//"))
									|| !(dsLocalArquivoAFD.substring(dsLocalArquivoAFD.length()-1, dsLocalArquivoAFD.length()).equals("\\")))
								dsLocalArquivoAFD += "//";
						}
						//Tenta criar o diretorio
						File file = new File(dsLocalArquivoAFD);
						// mkdirs also creates any missing parent directories, so a nested path
						// such as a\b\c is built in one call.
						if (!file.exists() && !file.isDirectory ()) {// O diretorio nao existe, entao devera ser criado
							file.mkdirs();
						}
						
					}else if(admParametroPonto != null && admParametroPonto.getDsLocalArquivoAFD() != null && admParametroPonto.getDsLocalArquivoAFD().length() > 0){
						//Tenta criar o diretorio
						File file = new File(admParametroPonto.getDsLocalArquivoAFD());
						if (!file.exists() && !file.isDirectory ()) {// O diretorio nao existe, entao devera ser criado
							file.mkdirs();
						}
						// The configured path is used exactly as stored, with no separator
						// appended. It must therefore end with a separator for the file to be
						// placed inside that directory rather than beside it.
						dsLocalArquivoAFD = admParametroPonto.getDsLocalArquivoAFD();
					}else { 
						File file = new File(System.getProperty("user.home") + "/vwcontrol");
						if (!file.exists() && !file.isDirectory ()) {// O diretorio nao existe, entao devera ser criado
							file.mkdirs();
						}
						// Unlike the folder path created above, this value carries a trailing
						// slash, so the file name that follows lands inside the vwcontrol folder.
						dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
					}
					
					// Outside Windows, a single leading backslash is removed, so \dados\afd\
					// becomes dados\afd\ and the path is then resolved relative to the working
					// directory.
					if (!Util.isWindows()) { //Nas distribuições linux trata o caminho iniciado por barra invertida
						if(dsLocalArquivoAFD != null && dsLocalArquivoAFD.length() > 0){
							if(dsLocalArquivoAFD.substring(0, 1).equals("\\")){
								dsLocalArquivoAFD = dsLocalArquivoAFD.substring(1);
							}
						}
					}
					
					// The file name joins the directory, the equipment ident and the current time
					// formatted by the inherited dateFormat. It is stored on the equipment, so
					// callers can read back where the records were written.
					equip.setNmArquivo(dsLocalArquivoAFD + "AFD_PRISMA_"+equip.getIdent() + "-"+ dateFormat.format(new Date()) + ".txt");
					arq = "(" + equip.getNmArquivo() + " - " + equip.getNmEquipamento() + ", " + equip.getNrIp() + ")";
					
					// The header, the records and the trailer are written in that order to the
					// same file, one call each. The records are separated by the platform line
					// separator.
					Util.saveFile(new File(equip.getNmArquivo()), cabecalho, true);
					
					Util.saveBigFile(new File(equip.getNmArquivo()), receivedData, System.getProperty("line.separator"), true);
					
					Util.saveFile(new File(equip.getNmArquivo()), trailer, true);
					
				} catch (Exception ex) {
					// Any exception during directory selection or writing makes the result false.
					// Unlike the invalid-input log above, this log passes no equipment.
					success = false;
					try {
						Util.addLog("O processo de importação dos dados AFD apresentou um comportamento " +
									"inesperado e foi interrompido. Causa:  "+ ex.toString(), 
								this.facade, 1L, null);
					} catch (Exception e) {
						
					}
				}
				return success;
		}
				

		
		/**
		 * Executa a coleta de marcações de uma lista de equipamentos.
		 * 
		 * @param	equipamentos	Lista de equipamentos a realizar a coleta
		 * @param	localArquivo	Diretorio a ser usado para os arquivos gerados
		 * @return	sempre true
		 */
		@Override
		public boolean coletaMarcacao(List<ComEquipamento> equipamentos, String localArquivo){
			
			// This is the default limit on concurrent collections. It is replaced by the
			// configured getNrMaxThreadsColeta only when that value is positive. Any exception
			// while reading it, such as a missing parameter object, keeps the default of 30.
			Long nrColetasSimultaneas = 30L;
			
			try {
				Long nrTemp = InspetorREP.getFacade().getAdmParametroPonto().getNrMaxThreadsColeta();
				if (nrTemp != null && nrTemp > 0) {
					nrColetasSimultaneas = nrTemp;
				}
			} catch (Exception ex) {
			}
			
			try {
				// The caller's list is copied, so the loop below iterates over a snapshot of the
				// equipments.
				List<ComEquipamento> listEquipamentosColeta = new ArrayList<ComEquipamento>();
				listEquipamentosColeta.addAll(equipamentos);
				List<ColetaMarcacaoThread> listThreads = new ArrayList<ColetaMarcacaoThread>();
			
				for(ComEquipamento equip : listEquipamentosColeta){
					// new String on a null localArquivo throws NullPointerException. The outer
					// catch absorbs it before any task is submitted, and the method still returns
					// true.
					String localDiretorio = new String(localArquivo);
					ColetaMarcacaoThread thread = new ColetaMarcacaoThread(equip, localDiretorio);
					listThreads.add(thread);
				}
			
				List<RespostaInspetor> listRetorno = new ArrayList<RespostaInspetor>();			
				// The pool size equals the concurrency limit, converted through its decimal text.
				ExecutorService threadExecutor = Executors.newFixedThreadPool(Integer.parseInt(nrColetasSimultaneas.toString()));
				List<Future<RespostaInspetor>> futures = new ArrayList<Future<RespostaInspetor>>();
				
				for(ColetaMarcacaoThread coletaTemp : listThreads){
					
					// Tasks are submitted only while InspetorREP.semaforoNOutColeta is positive.
					// Once it is zero or below, the remaining tasks are skipped without being run.
					if(InspetorREP.semaforoNOutColeta > 0) {
						
						// This polls every five seconds until the shared counter contMaxColeta
						// falls below the limit. The counter is read here without any locking.
						while (OperacoesSistEquipamentos.contMaxColeta >= nrColetasSimultaneas) {
							Thread.sleep(5000);
						}
						
						if(OperacoesSistEquipamentos.contMaxColeta < nrColetasSimultaneas){
							futures.add(threadExecutor.submit(coletaTemp));
							// Submissions are spaced 1.5 seconds apart, so ten equipments take at
							// least fifteen seconds to submit.
							Thread.sleep(1500);
						}
					}
				}
				// The loop waits for every submitted task in submission order. A task that fails
				// or is interrupted is skipped, so listRetorno holds only the completed responses.
				for(Future<RespostaInspetor> f : futures){
					try {
						listRetorno.add(f.get());
					}catch (Exception e) {}
				}
				threadExecutor.shutdown();
				// Both shared counters are reset after all tasks finish, so the next batch starts
				// from zero. An exception earlier in the method jumps to the catch and skips this
				// reset.
				InspetorREP.semaforoNOutColeta = 0;
				OperacoesSistEquipamentos.contMaxColeta = 0;
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		
		/**
		 * Executa a recepção de biometrias de uma lista de equipamentos.
		 * 
		 * @param	equipamentos	Lista de equipamentos a realizar a operação
		 * @param	listPessoas		Lista de pessoas
		 * @return					Resposta referente ao último equipamento processado
		 */
		@Override
		public RespostaInspetor recebeBiometrias(List<ComEquipamento> equipamentos, List<GenPessoa> listPessoas){
			// Inicializando resposta de operacao
			RespostaInspetor resposta = null;
			try{
				// equipamentos.get(0) throws on an empty list. The catch then finds resposta still
				// null, so an empty list returns null. Each equipment overwrites resposta, so only
				// the last one's outcome reaches the caller.
				resposta = new RespostaInspetor(equipamentos.get(0), ErroEnum.NENHUM, null, new Date());
				for(ComEquipamento equipamento : equipamentos){
					Host h = InspetorREP.get8XHostById(equipamento.getIdent());
					if(h != null && h.getStatus() == 3){ // Verifica se equipamento esta conectado
				      	Operacoes op = OperacoesBase.getOperacoes(h);
				      	// Inicializacao das listas e dados necessarios
				      	ArrayList<PtoPessoaEquipamento> pessoas = new ArrayList<PtoPessoaEquipamento>();
				      	// Recebimento das biometrias
				      	List<Biometrics> biometrias = op.receberBiometrias(h.getConnection());
				      	boolean temIgual;
					      	// For each template, people are searched by the enrolment number
					      	// parsed from the biometric id. A non-numeric id throws, which ends
					      	// processing of every remaining equipment and returns EXECUCAO.
					      	for(Biometrics b : biometrias){
					      		temIgual = false;
					      		
					      		GenPessoa g = new GenPessoa();
					      		g.setNrMatricula(Long.parseLong(b.getId()));
					      		
					      		// A new facade is built for every template instead of reusing
					      		// this.facade.
					      		ImplFacadePto facade =  new ImplFacadePto(InspetorREP.contexto);
					      		List<GenPessoa> pResultPesquisa = facade.listaGenPessoa(g, 0, true, null, true);
					      		if(pResultPesquisa != null && pResultPesquisa.size() > 0) {
					      			// When people are already collected, every collected entry
					      			// whose GenPessoa equals a search result receives this
					      			// template's id, finger number and template. New entries for
					      			// all search results are added only when nothing matched.
					      			if(pessoas.size() > 0){
					      				for(int x=0; x < pessoas.size();x++){
								      		for(GenPessoa pTemp : pResultPesquisa){
						      					if (((Object) pessoas.get(x).getGenPessoa()).equals(pTemp)){
								      				pessoas.get(x).getIdDigitalEqs().add(b.getId());
								      				pessoas.get(x).getNrDosDedos().add(Integer.valueOf(b.getNumber()));
								      				pessoas.get(x).getBiomPrisma().add(b.getTemplate());
								      				temIgual = true;
								      			}	
								      		}	
					      				}
						      			if(!temIgual) {
							      			for(GenPessoa pTemp : pResultPesquisa){
							      				pessoas.add(new PtoPessoaEquipamento(pTemp, equipamento));
							      				pessoas.get(pessoas.size()-1).getIdDigitalEqs().add(b.getId());
							      				pessoas.get(pessoas.size()-1).getNrDosDedos().add(Integer.valueOf(b.getNumber()));
							      				pessoas.get(pessoas.size()-1).getBiomPrisma().add(b.getTemplate());
							      			}
						      			}
					      			}else{
						      			// For the first match, the company filter applies only
						      			// when the search returned more than one person and the
						      			// equipment has a company; then only people from that
						      			// company are added. Example: enrolment 15 exists in
						      			// companies 1 and 2 and the equipment belongs to company
						      			// 2, so only the second person is added.
						      			for(GenPessoa pTemp : pResultPesquisa){
						      				if(pResultPesquisa.size() > 1 && equipamento.getGenEmpresa() != null){
						      					if(equipamento.getGenEmpresa().getIdent() == pTemp.getGenEmpresa().getIdent()){
						      						pessoas.add(new PtoPessoaEquipamento(pTemp, equipamento));
								      				pessoas.get(pessoas.size()-1).getIdDigitalEqs().add(b.getId());
								      				pessoas.get(pessoas.size()-1).getNrDosDedos().add(Integer.valueOf(b.getNumber()));
								      				pessoas.get(pessoas.size()-1).getBiomPrisma().add(b.getTemplate());
						      					}
						      				}else{
							      				pessoas.add(new PtoPessoaEquipamento(pTemp, equipamento));
							      				pessoas.get(pessoas.size()-1).getIdDigitalEqs().add(b.getId());
							      				pessoas.get(pessoas.size()-1).getNrDosDedos().add(Integer.valueOf(b.getNumber()));
							      				pessoas.get(pessoas.size()-1).getBiomPrisma().add(b.getTemplate());
						      				}
						      			}
					      			}
					      		}else {
					      			// When no registered person is found, the id is compared with
					      			// each collected enrolment left-padded with zeros to 20
					      			// characters, so 15 becomes 00000000000000000015. A
					      			// placeholder is added only when none of them matches.
					      			for(int x=0; x < pessoas.size();x++){
							      		if(pessoas.size() > 0){
							      			if(Util.completaStringInicio(String.valueOf(pessoas.get(x).getNrMatricula()), "0", 20).equals(b.getId())){
							      				temIgual = true;
							      				break;
							      			}
							      		}
					      			}
					      			if(temIgual == false){
					      				// The placeholder holds the parsed id under a fixed name
					      				// and gets no digital id, finger number or template.
					      				pessoas.add(new PtoPessoaEquipamento(new GenPessoa("Pessoa não cadastrada", new Long(b.getId())), equipamento));
					      			}
					      		}
					      	}
				      	// An empty list yields a response without people. Otherwise the collected
				      	// list is attached to the response.
				      	resposta = pessoas.size() == 0 
				      		? RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM)
						    : RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM,  pessoas);
					} else {
						// Envia mensagem de erro: equipamento nao conectado
						if(h != null){
							Util.addLog("Recepção de biometrias do equipamento " + h.toString() + ", finalizada. Motivo: não há comunicação " +
								"com o equipamento", this.facade, 1L, equipamento);
						}else{
							Util.addLog("Recepção de biometrias " + equipamento.toString() + ", finalizada. Motivo: não há comunicação " +
								"com o equipamento", this.facade, 1L, equipamento);
						}				
						resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.SEM_RESPOSTA);
					}		
				}
			} catch (Exception e){		
				// An exception sets EXECUCAO on the most recent response. Outcomes computed for
				// earlier equipments were already overwritten and are not kept.
				if(resposta != null){
					resposta.setErro(ErroEnum.EXECUCAO);
				}
			}		
			return resposta;
		}
		
		/**
		 * Efetua a coleta de marcação do NSR informado de um relógio específico. Finalizada a recepção, por esta ser síncrona, é possivel constatrar se a
		 * operação foi realizada com sucesso ou não.<br>
		 * 
		 * @param ce			Equipamento no qual a coleta deverá ser realizada
		 * @param localArquivo	Diretorio a ser usado para o arquivo do afd
		 * @param nsrInicio		NSR a partir do qual os registros serao coletados
		 * @return				Resposta da operacao
		 */
		public RespostaInspetor coletaMarcacaoManual(ComEquipamento ce, String localArquivo, Long nsrInicio){
			RespostaInspetor resposta = new RespostaInspetor(ce, ErroEnum.NENHUM, null, new Date());
			// The inherited facade is replaced before any logging, so every later addLog and the
			// criaAFD call use this new instance.
			this.facade = new ImplFacadePto(InspetorREP.contexto);
			Host h = InspetorREP.get8XHostById(ce.getIdent());
			try{
				if(h != null && h.getStatus() == 3){ // Verifica se equipamento esta conectado
			      	Operacoes op = OperacoesBase.getOperacoes(h);	      	
			      	String[] receivedData = null;
			      	String cabecalho = null;
			      	String trailer = null;
			      	String qtdRegistros = null;
			      	Util.addLog("Iniciando coleta manual do equipamento : " + h.toString() + ".", this.facade, 1L, ce);
		      		Util.addLog("Verificando integridade da memória...", this.facade, 1L, ce);
		      		Util.addLog("Identificando o equipamento...", this.facade, 1L, ce);
			      	String receivedNSR = "";
			      	Employer e = null;
			      	// Comeco do nsr para busca
			      	if(nsrInicio == null || (nsrInicio != null && nsrInicio <= 1)){
			      		nsrInicio = 1L;
			      	}
			      	// Obtendo nsr do equipamento
		      		receivedNSR = op.receberNrSerial(h.getConnection());
		      		// Each later step runs only when the previous call left op.getStatus at
		      		// STATUS_SUCCESS, because op keeps the status of its last call.
		      		if(op.getStatus() == Operacoes.STATUS_SUCCESS){
		      			// NS obtido com sucesso
		      			Util.addLog("Número serial: " + receivedNSR, this.facade, 1L, ce);
		      			
		      			// If the stored serial differs from the device's serial, the device is
		      			// treated as replaced: the stored serial is updated and collection
		      			// restarts from NSR 1, ignoring the requested start. A missing stored
		      			// serial takes the same path.
		      			if(ce.getNrSerialRep() != null && ce.getNrSerialRep().length() != 0){
		      				if(!ce.getNrSerialRep().equals(receivedNSR)){
		      					Util.addLog("Reposição de equipamento detectada.", this.facade, 1L, ce);
		      					ce.setNrSerialRep(receivedNSR);
		      					nsrInicio = 1L;
		      				}
		      			}else{
		      				// Novo equipamento no banco
		      				Util.addLog("Novo equipamento detectado.", this.facade, 1L, ce);
		      				ce.setNrSerialRep(receivedNSR);
		      				nsrInicio = 1L;
		      			}
			      		Util.addLog("Banco de dados sincronizado com sucesso!", this.facade, 1L, ce);
			      		Util.addLog("Verificando cadastro do empregador...", this.facade, 1L, ce);
			      		// Obtendo informacoes do empregador
			      		e = op.receberEmpregador(h.getConnection());
			      		if(op.getStatus() == Operacoes.STATUS_SUCCESS){
			      			Util.addLog("Empregador cadastrado!", this.facade, 1L, ce);	
				      		// Obtendo quantidade de marcacoes disponiveis
				      		qtdRegistros = op.receberQtdRegistros(h.getConnection());
				      		if(op.getStatus() == Operacoes.STATUS_SUCCESS){
				      			// This is the record count minus the start NSR; value + 1 records
				      			// are expected. Example: 120 records read from NSR 100 gives 20,
				      			// logged as 21 records. A start one past the last record gives -1.
				      			long value = Long.valueOf(qtdRegistros).longValue() - nsrInicio.longValue();
			      				if(value == -1){
			      					Util.addLog("Não há registros a serem coletados neste equipamento a partir do NSR fornecido!", this.facade, 1L, ce);	
			      				}else if(value == 0){
			      					Util.addLog("1 registro será coletado", this.facade, 1L, ce);
			      				}else{
			      					Util.addLog((value + 1) + " registros serão coletados", this.facade, 1L, ce);
			      				}
			      				// The record count text is parsed again, this time as an int, and
			      				// passed as the upper bound of the request.
			      				receivedData = op.receberRegistrosNSR(h.getConnection(), nsrInicio.longValue(), Integer.valueOf(qtdRegistros).intValue());
				      			if(receivedData != null && receivedData.length > 0){
				      				// Status 28: registros recebidos, mas o equipamento esta sem papel
				      				if(op.getStatus() != Operacoes.STATUS_SUCCESS && (op.getStatus() != 28 || receivedData.length <= 0)){
				      					if((value + 1) - receivedData.length > 0){
											Util.addLog("Registros recebidos parcialmente. " +
													((value + 1) - receivedData.length) + " registros não foram recebidos!", this.facade, 1L, ce);
				      					}else{
						      				Util.addLog("Coleta manual do equipamento " + h.toString() + ", concluída com erro. Motivo: " +
						      						Utils.generateErrorMessage(op.getStatus(), false), this.facade, 1L, ce);											
						      				resposta.setErro(ErroEnum.COMUNICACAO);
				      					}
				      					resposta.setErro(ErroEnum.COMUNICACAO);
				      				}else{
				      					Util.addLog("Registros recebidos com sucesso!", this.facade, 1L, ce);
				      				}
				      				// Construindo arquivo de saida
				      				Util.addLog("Construindo o arquivo de saída...", this.facade, 1L, ce);
									// The header is built from the serial, the first and last
									// records and the employer. It needs at least one record,
									// which the length check above guarantees.
									cabecalho = Utils.geraCabecalho(receivedNSR, receivedData[0], receivedData[receivedData.length-1], e);
									trailer = Utils.geraTrailer(receivedData);
									// A failed file write overrides any earlier error with
									// EXECUCAO.
									if(!criaAFD(ce,receivedData, cabecalho, trailer, localArquivo)){
										resposta.setErro(ErroEnum.EXECUCAO);
									}
				      			}else if (op.getStatus() != 28){
				      				Util.addLog("Coleta manual do equipamento " + h.toString() + ", finalizada. Motivo: " +
				      						Utils.generateErrorMessage(op.getStatus(), false), this.facade, 1L, ce);	
				      				resposta.setErro(ErroEnum.COMUNICACAO);
				      			}
				      		}else{
			      				Util.addLog("Coleta manual do equipamento " + h.toString() + ", finalizada. Motivo: " +
			      						Utils.generateErrorMessage(op.getStatus(), false), this.facade, 1L, ce);		
			      				resposta.setErro(ErroEnum.COMUNICACAO);
			      			}
			      		}else{
		      				Util.addLog("Coleta manual do equipamento " + h.toString() + ", finalizada. Motivo: " +
		      						Utils.generateErrorMessage(op.getStatus(), false), this.facade, 1L, ce);	
		      				resposta.setErro(ErroEnum.COMUNICACAO);
		      			}
		      		}else{
		      			Util.addLog("Coleta manual do equipamento " + h.toString() + ", finalizada. Motivo: " +
		      					Utils.generateErrorMessage(op.getStatus(), false), this.facade, 1L, ce);	
		      			resposta.setErro(ErroEnum.COMUNICACAO);
		      		}			      	
				}else{
					// Envia mensagem de erro: equipamento nao conectado
					if(h != null){
						Util.addLog("Coleta manual do equipamento " + h.toString() + ", finalizada. Motivo: não há comunicação " +
							"com o equipamento", this.facade, 1L, ce);		
						// A known but disconnected host reports COMUNICACAO, while an equipment
						// with no registered host reports SEM_RESPOSTA.
						resposta.setErro(ErroEnum.COMUNICACAO);
					}else{
						Util.addLog("Coleta manual do equipamento " + ce.toString() + ", finalizada. Motivo: não há comunicação " +
							"com o equipamento", this.facade, 1L, ce);		
						resposta.setErro(ErroEnum.SEM_RESPOSTA);
					}
				}		
			} catch (Exception e){
				e.printStackTrace();
				if(h != null){
					Util.addLog("Problemas na coleta manual do equipamento:  " + h.toString(), this.facade, 1L, ce);	
					resposta.setErro(ErroEnum.EXECUCAO);
				}else{
					Util.addLog("Problemas na coleta manual do equipamento:  " + ce.toString(), this.facade, 1L, ce);
					resposta.setErro(ErroEnum.EXECUCAO);
				}
			} finally{
				
				// The closing log runs on every path, including after an exception. Its own
				// failure is absorbed, so the response is still returned.
				try {
					if(h != null){
						Util.addLog("Processo de coleta manual do Equipamento " + h.toString() + ", finalizada!", this.facade, 1L, ce);	
					}else{
						Util.addLog("Processo de coleta manual do Equipamento " + ce.toString() + ", finalizada!", this.facade, 1L, ce);	
					}
				} catch (Exception ex) {
					
				}
			}
			return resposta;
		}
		
		/**
		 * This reads the device serial number into configuracao when the host is connected. Every
		 * failure is logged, and the method returns configuracao with its NrRep left as it was.
		 */
		@Override
		public ComConfigEquipamento recebeNrSerial(ComEquipamento equipamento, ComConfigEquipamento configuracao){
			// Errors are recorded only in this local response. The caller receives configuracao,
			// in which NrRep is set only on success.
			RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
			// A null configuration is replaced by a new one, so the caller always receives an
			// object.
			if(configuracao == null){
				configuracao = new ComConfigEquipamento();
			}
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
			if(h != null && h.getStatus() == 3){ // Verifica se equipamento esta conectado
		      	Operacoes op = OperacoesBase.getOperacoes(h);
		      	String nrSerial = op.receberNrSerial(h.getConnection());
		      	if(op.getStatus() == Operacoes.STATUS_SUCCESS){
		      		try {
		      			// A serial that does not parse as an int, such as one containing letters
		      			// or lying beyond the int range, is logged and leaves NrRep unchanged.
		      			configuracao.setNrRep(Integer.parseInt(nrSerial));
		      		} catch (NumberFormatException ex) {
						if(h != null){
							Util.addLog("Falha na recepção do número serial do equipamento  " + h.toString() + ". Motivo: o número serial recebido possui um formato inconsistente.", this.facade, 1L, equipamento);
						}else{
							Util.addLog("Falha na recepção do número serial do equipamento  " + equipamento.toString() + ". Motivo: o número serial recebido possui um formato inconsistente.", this.facade, 1L, equipamento);
						}
		      			resposta.setErro(ErroEnum.EXECUCAO);
		      		}
				}else {
					if(h != null){
						Util.addLog("Não foi possível receber o número serial do equipamento  " + h.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), this.facade, 1L, equipamento);
					}else{
						Util.addLog("Não foi possível receber o número serial do equipamento  " + equipamento.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), this.facade, 1L, equipamento);
					}
					resposta.setErro(ErroEnum.COMUNICACAO);
				}
			}else{
				if(h != null){
					Util.addLog("Não foi possível receber o número serial do equipamento  " + h.toString() + ". Motivo: não há comunicação com o equipamento.", this.facade, 1L, equipamento);
				}else{
					Util.addLog("Não foi possível receber o número serial do equipamento  " + equipamento.toString() + ". Motivo: não há comunicação com o equipamento.", this.facade, 1L, equipamento);
				}
				resposta.setErro(ErroEnum.COMUNICACAO);
			}
			return configuracao;
		}
		
		// Fim da implementacao das funcionalidades abstratas.

}
