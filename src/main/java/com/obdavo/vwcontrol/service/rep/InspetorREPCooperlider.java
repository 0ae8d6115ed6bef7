package com.obdavo.vwcontrol.service.rep;

import com.obdavo.lic.IControl;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpInspetor;
import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistro;
import com.obdavo.vwcontrol.comuns.util.OsValidator;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.manager.IManager;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.ColetaBatidasThread;
import com.obdavo.vwcontrol.service.rep.procedimentos.AtualizacaoREP;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.rep.servicos.MonitorBatidasOrion5Thread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaEnvioUserThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaExclusaoUserThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaGetParametroPontoOffLineThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaProcessamentoAFDThread;
import com.obdavo.vwcontrol.service.rep.servicos.ServicoDeColetaCooperlider;
import com.obdavo.vwcontrol.service.util.LimpaAdmLog;
import com.obdavo.vwcontrol.service.util.MonitorJobKernel;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Essa classe representa o inspetor Rep
 * 
 * 
 */
public class InspetorREPCooperlider extends UnicastRemoteObject implements IManager {

	/**
	 * Para gerar o Serial Version Id exclusivo para cada uma das classes
	 * Serializável . 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Facade da Inspetor
	 */
	public static ImplFacadePto facade = null;

	/**
	 * Contador de processos de saída simultâneos implementado por semaforo 
	 */
	public static int semaforoNumberOut = -1;
	public static int semaforoNOutColeta = -1;
	
	/**
	 * semaforo para o Gerenciador do processo de Registro
	 */
	public static boolean semaforoLivre = true;
	
	/**
	 * RMI
	 */
	protected static InspetorREPCooperlider InspetorREPCooperlider;
	
	/**
	 * paramentro Ponto C/P 
	 * (email)
	 */
	public static AdmParametroPonto paramentroPontoOffLine = null;
	
	/**
	 * Indica se as configurações de email do administrador estão cadastradas
	 */
	public static boolean emailCadastrado = false;
		
	/**
	 * Constante com o diretorio de busca do arquivo de login e da unidadeDeNegocio
	 */
	public static String PATH_FOLD_UNIDADE_NEGOCIO;
	
	/**
	 * O modo de acesso continua, assim utilizaremos um único contexto para 
	 * todo o programa. Ao ligar o Inspetor este contexto é disponibilizado 
	 * 
	 */
	public static ContextoAplicacao contexto = null;
	
	/**
	 * Lista com objetos Host de conexao da familia 8x
	 */
	private static ArrayList<Host> hostList8X;


	/** 
	 * Inicia o inspetor Full = Online
	 * 
	 * @param args
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public static void main(String[] args) throws UnknownHostException, IOException {		
		// Set before any thread is created so the collection threads see this inspector type.
		ColetaBatidasThread.tipoInspetor = TpInspetor.InspetorCooperlider;
		
		// Runs before argument checks, so active jobs are killed even when the process then exits.
		MonitorJobKernel.mataJobsAtivos();
		// A first argument other than "start", ignoring case, exits with status 0 without
		// starting. No arguments starts normally.
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("start")) {
				InspetorREPCooperlider = new InspetorREPCooperlider();
			}
			//Se a partir do comando de execução não houver o primeiro argumento "start" o programa execução finalizara.
			else {
				InspetorREPCooperlider = null;
				System.exit(0);
			}
		} else {
			// Inicia a Aplicação sem argumentos.
			InspetorREPCooperlider = new InspetorREPCooperlider();
		}
		// Reached only after the constructor returns, which waits on the collection service.
		System.out.println("Quant. Params.:" + Integer.toString(args.length));
		for (int i = 0; i < args.length; i++) {
			System.out.println("<" + Integer.toString(i) + ">"
					                + args[i] + "</" + Integer.toString(i) + ">");
		}
	}

	
	/**
	 * 
	 * Metodo construtor da Inspetor.
	 * Nele são realizados as respectivas consultas as configurações.
	 * 
	 *  @throws RemoteException
	 */
	public InspetorREPCooperlider() throws RemoteException {
		// CARREGA A CONEXÃO DE BANCO.
		contexto = InspetorREP.carregarConexaoBD();

		// InspetorREP keeps its own static contexto, which listaUnidadesDeNegocio reads to build
		// its facade, so both classes must share the same context.
		InspetorREP.contexto = contexto;
		
		// INICIA APLICAÇÃO.
		MultHibernateUtil.buildSessionFactory(contexto, false);
		// facade must be set before carregaInformacoesLicenca, because verificaLicenca builds
		// IControl from it.
		facade = new ImplFacadePto(contexto);
		
		// Verificar Licenca.
		carregaInformacoesLicenca();
		
		// CARREGA PARAMENTRO DA IMPLANTACAO OFF-LINE.
		carregaParametrosPonto();

		// Iniciando o Inspetor para ficar On-Line.
		iniciarInspetor();

	}
	
	public void iniciarInspetor(){		
		// TENTAR INICIAR RMI
		try {
			// Inicia o Servico de Acesso Remoto RMI
			startRMIRegistry();
			// Registra o objeto remoto
			registrarObjetoRemoto();
			
			// Inicia as conexoes com os 8x
			iniciarConexoes8x(facade);
			
			// Processa o AFD se necessário
			Util.processarArquivosAfd(facade,false);
			
			// This catch covers only creating and starting the two threads, not errors raised
			// inside them.
			try {
				RotinaEnvioUserThread rotEnvUser = new RotinaEnvioUserThread();
				Thread trotEnvUser = new Thread( rotEnvUser);
				trotEnvUser.start();
				
				RotinaExclusaoUserThread rotExclusaoUser = new RotinaExclusaoUserThread();
				Thread trotExclusaoUser = new Thread( rotExclusaoUser);
				trotExclusaoUser.start();
			} catch (Exception e) {
				e.printStackTrace();
			    System.out.println("==>> Serviço de Rotinas finalizado, exceção não tratada");
				Util.addLog("Serviço de Rotinas finalizado, exceção não tratada", facade, 0l, null);
			}
			
			RotinaProcessamentoAFDThread rotAFD = new RotinaProcessamentoAFDThread();
			rotAFD.start();
				
			//MONITORA BATIDAS
			mbot = new MonitorBatidasOrion5Thread(contexto);
			mbot.start();
			
			RotinaGetParametroPontoOffLineThread getParametro = new RotinaGetParametroPontoOffLineThread();
			getParametro.start();
						
			//chamar a clsse de limpeza de tbAdmLog
			LimpaAdmLog processoLimpezaAmd = new LimpaAdmLog(facade);
			processoLimpezaAmd.start();
			
			//MONITORAR JOBS
			MonitorJobKernel monitorJobs = new MonitorJobKernel(facade);
			monitorJobs.start();
			
			try {
				ServicoDeColetaCooperlider threadREP = new ServicoDeColetaCooperlider();
				threadREP.setPriority(Thread.MIN_PRIORITY);
				// Called with run(), not start(), so the collection service runs on this thread.
				// The constructor, and so main, do not return until it ends, and the priority set
				// above never applies to a running thread.
				threadREP.run();
			  				
			} catch (Exception e) {
				e.printStackTrace();
				Util.addLog("Serviço de coleta finalizado, exceção não tratada", facade, 0l, null);
			} 
		} catch (Exception e) {
			  e.printStackTrace();
			  System.out.println("==>> Não Foi possível conectar ao banco.");
			  System.out.println("==>> O Inspetor foi Finalizado.");
		}		
	}

	/**
	 * Executa um procedimento e retorna a resposta dele.
	 * 
	 * @param procedimento
	 *            Procedimento a ser executado.
	 */
	@Override
	public RespostaInspetor executar(ProcedimentoREP procedimento, boolean agenda) throws RemoteException {
		// Stays null when the procedure throws, unlike the update overload, which returns an
		// EXECUCAO error.
		RespostaInspetor resposta = null;

		try {
			procedimento.run();
			resposta = procedimento.getResposta();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resposta;
	}

	/**
	 * Executa uma atualizacao em um terminal
	 * 
	 * @param atualizacao
	 *            Atualização a ser executada.
	 */
	@Override
	public RespostaInspetor executar(AtualizacaoREP atualizacao, boolean agenda) throws RemoteException {
		// Read before run so the error response can still name the equipment.
		ComEquipamento equipamento = atualizacao.getEquipamento();
		RespostaInspetor resposta = null;

		try {
			atualizacao.run();
			resposta = atualizacao.getResposta();
			
		} catch (Exception e) {
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
		}
		return resposta;
	}

	/**
	 * Verifica a licença do Inspetor
	 * 
	 * @return Um objeto do tipo "InformacoesRegistro" com as informações
	 *         determinadas pelo gerenciador de as informações contidas na
	 *         licença. 
	 */
	private static InformacoesRegistro verificaLicenca() {
		return new IControl(facade).processaPto();
	}

	/**
	 * Carrega as informações de licenca.
	 */
	protected static void carregaInformacoesLicenca() {
		InformacoesRegistro informacoes = verificaLicenca();

		// A null result, or a null limit, keeps the context's current value.
		if (informacoes != null) {
			if (informacoes.getNumeroMaxPessoas() != null) {
				contexto.setNumeroMaximoPessoasPto(informacoes.getNumeroMaxPessoas());
			}
			if (informacoes.getNumeroMaxEquipamentos() != null) {
				contexto.setNumeroMaximoEquipamentosPto(informacoes
						.getNumeroMaxEquipamentos());
			}
		}
	}

	/**
	 * Carrega os parâmetros de ponto e verifica se as configurações de email
	 * do administrador estão cadastradas.
	 */
	protected void carregaParametrosPonto() {
		paramentroPontoOffLine = facade.getInspetorAdmParametroPonto();
		// Email stays off if any field is missing or too short: admin address of 4 chars or fewer,
		// SMTP server of 3 or fewer, port of 0 or less, login of 4 or fewer, password of 1 or
		// fewer. For example, a 4-char address is rejected and a 5-char one is accepted.
		// emailCadastrado is only ever set to true here, never back to false.
		if ((paramentroPontoOffLine == null) || 
				(paramentroPontoOffLine != null && 
				 (paramentroPontoOffLine.getDsEmailAdministrador() == null ||
				  (paramentroPontoOffLine.getDsEmailAdministrador() != null && paramentroPontoOffLine.getDsEmailAdministrador().length() <= 4)) ||
				  paramentroPontoOffLine.getDsServidorSmtp() == null ||
				  (paramentroPontoOffLine.getDsServidorSmtp() != null && paramentroPontoOffLine.getDsServidorSmtp().length() <= 3) ||  
				  paramentroPontoOffLine.getNrPortaServidorSmtp() == null ||
				  (paramentroPontoOffLine.getNrPortaServidorSmtp() != null && paramentroPontoOffLine.getNrPortaServidorSmtp() <= 0) ||  
				  paramentroPontoOffLine.getDsLoginServidorSmtp() == null ||
				  (paramentroPontoOffLine.getDsLoginServidorSmtp() != null && paramentroPontoOffLine.getDsLoginServidorSmtp().length() <= 4) ||
				  paramentroPontoOffLine.getDsSenhaServidorSmtp() == null ||
				  (paramentroPontoOffLine.getDsSenhaServidorSmtp() != null && paramentroPontoOffLine.getDsSenhaServidorSmtp().length() <= 1)
				 )
			){
			
			System.out.println("O Sistema não irá encaminhar emails ao administrador informando os eventos do Sistema, " +
					"pois as configurações de email não estão cadastradas corretamente, ou não foram cadastradas!");
			System.out.println("Favor cadastrar o email na tela de 'Configuração do Sistema' aba 'Email'.");
		} else {
			emailCadastrado = true;
		}
	}

	/**
	 * Inicia o RMI referente ao objeto remoto.
	 * 
	 */
	protected void startRMIRegistry() {
		try {
			System.out.println("==>> Iniciando rmiregistry!");
			// Port 1101 must match the lookup in registrarObjetoRemoto. A failure is logged and
			// emailed, but startup goes on.
			LocateRegistry.createRegistry(1101);
		} catch (Exception e) {
			System.out.println("==>> Serviços RMI finalizados, não foi possível Iniciar o Inspetor");
			Util.addLog("Serviços RMI finalizados, não foi possível Iniciar o Inspetor", facade, 0l, null);
			Util.enviaEmailInspetorRep(this.getFacade(),
								"Relatório - Serviços RMI finalizados.", 
								"Serviços RMI finalizados, não foi possível Iniciar o Inspetor \n <BR>"+
								MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.excecao), 
								e.getMessage());
		}
	}

	/**
	 * Registra o objeto remoto no registro RMI.
	 * 
	 */
	protected void registrarObjetoRemoto() {
		try {
			Registry r = LocateRegistry.getRegistry(1101);
			// rebind replaces any object already bound under this name.
			r.rebind("InspetorManagerRep", (IManager)this);
		} catch (Exception e) {
			System.out.println("==>> Serviços RMI finalizados, não foi possível registrar o Inspetor");
			Util.addLog("Serviços RMI finalizados, não foi possível registrar o Inspetor", facade, 0l,	null);
			Util.enviaEmailInspetorRep(this.getFacade(),
								"Relatório - Serviços RMI finalizados.", 
								"Serviços RMI finalizados, não foi possível registrar o Inspetor \n <BR>"+
								MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.excecao), 
								 e.getMessage());
		}
	}

	/**
	 * Método que retorna a Facade.
	 * 
	 * @return facade - Objeto da Facade que recebeu o contexto da aplicação
	 */
	public static synchronized ImplFacadePto getFacade() {
		if (contexto == null) {
			contexto = carregarConexaoBD();
		}
		// Rebuilt when missing or when its context is null. A null result from carregarConexaoBD
		// therefore causes a rebuild on every call.
		if ((facade == null) || (facade.getContexto() == null)) {
			facade = new ImplFacadePto(contexto);
		}
		return facade;
	}

	/**
	 * Esse método realizará toda a função de obter a "Unidades de Negocio", para encontrar o arquivo 
	 * "UnidadesNegocio.xml". Vale ressaltar que nem sempre a varretura e a validação de instrumentos de acesso
	 * retorná uma Unidade de Negocio, por isso, a validação ou não do objeto é essencial para substituir ou não um
	 * contexto presente.
	 * 
	 * @return ContextoAplicacao
	 */
	public static ContextoAplicacao carregarConexaoBD() {
		// Besides returning the context, this sets the static contexto and facade, builds the
		// session factory and reloads license limits. Only the first business unit is used. With
		// no units it returns null and leaves contexto and facade untouched.
		List<UnidadeNegocio> unidades = listaUnidadesDeNegocio();
		
		if (unidades == null || unidades.size() == 0){
			return null;
		}
		
		ContextoAplicacao contextoTemp = new ContextoAplicacao();
		contextoTemp.setUnidadeNegocio(unidades.get(0));
		contextoTemp.setUsuario(null);

		contexto = contextoTemp;
		MultHibernateUtil.buildSessionFactory(contextoTemp, false);
		facade = new ImplFacadePto(contextoTemp);
		
		carregaInformacoesLicenca();
		
		return contextoTemp;
	}
	
	/**
	 * Varre o sistema de arquivos em busca por unidades de negócio 
	 * 
	 * @return
	 */
	public static List<UnidadeNegocio> listaUnidadesDeNegocio() {

		carregaPropriedadesConexao();

		// This local facade shadows the static field and uses InspetorREP's context, which may
		// still be null.
		ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
		
		//A importação do arquivo se torna transparente, caso não 
		//exista nenhum arquivo com o nome 'UnidadesNegocio.xml', ele tentará procurar, e se estiverem
		//presentes em seus locais.
		if (PATH_FOLD_UNIDADE_NEGOCIO == null) {
			return null;
		}
		File diretorio = new File(PATH_FOLD_UNIDADE_NEGOCIO);
		if (!diretorio.exists()) {
			// mkdir creates one level only, so a missing parent makes this return null.
			if (!diretorio.mkdir()) {
				return null;
			}
		}

		// Each folder ends with a separator, so the file name is appended directly.
		String nomeArquivo = PATH_FOLD_UNIDADE_NEGOCIO + "UnidadesNegocio.xml";
		List<UnidadeNegocio> unidades = facade.recuperarUnidadesNegocio(
				nomeArquivo, PATH_FOLD_UNIDADE_NEGOCIO);
		return unidades;
	}
	
	/**
	 * Realiza a tarefa de carregar os caminhos de captura das Unidades de Negocio,
	 * repare que para diferentes sitemas operacionais, serão necessários encontrar 
	 * seus devidos caminhos.
	 */
	private static void carregaPropriedadesConexao() {
		try {
			String[] pathFile = null;
			String[] pathFold = null;
			
			// Se windows
			if (OsValidator.isWindows()) {
				pathFile = new String[] { "C:\\Obdavo\\Login\\UnidadesNegocio.xml", "D:\\Obdavo\\Login\\UnidadesNegocio.xml" };
				pathFold = new String[] { "C:\\Velti\\Login\\", "D:\\Velti\\Login\\" };
			} else if (OsValidator.isUnix()) { // Se Unix ou Linix
				pathFile = new String[] {"/usr/share/obdavo/login/UnidadesNegocio.xml",
										(System.getProperty("catalina.home") + File.separator + ".." + File.separator + "config" + File.separator + "UnidadesNegocio.xml"),
										(System.getProperty("user.home") + "/obdavo/login/UnidadesNegocio.xml") };
				pathFold = new String[] { "/usr/share/obdavo/login/",
										  (System.getProperty("catalina.home") + File.separator + ".." + File.separator + "config" + File.separator),
										  (System.getProperty("user.home") + "/obdavo/login/") };
			}

			// pathFold[i] pairs with pathFile[i]. If the OS is neither Windows nor Unix, pathFile
			// is null, the loop throws, the catch prints it and PATH_FOLD_UNIDADE_NEGOCIO keeps
			// its previous value.
			for (int i = 0; i < pathFile.length; i++) {
				String sPathFile = pathFile[i];
				String sPathFold = pathFold[i];
				File file = new File(sPathFile);
				if (file.exists()) {
					// Array order is priority, and the first existing file wins.
					PATH_FOLD_UNIDADE_NEGOCIO = sPathFold;
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Metodo que "sobe" conexões socket nos 8x
	 * 
	 * @param facade
	 */
	protected static void iniciarConexoes8x(ImplFacadePto facade){
		hostList8X = new ArrayList<Host>();
		// Example filter: active S, access N. Util then keeps only 8x family equipment.
		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setFlAtivo(Decisao.S);
		equipamento.setFlAcesso(Decisao.N);
		ArrayList<ComEquipamento> listaComEquipamento = Util.getEquipamentoFamilia8x(facade.listaComEquipamento(equipamento, 0, true));
		
		if(listaComEquipamento != null && listaComEquipamento.size() > 0){
			for(ComEquipamento ce : listaComEquipamento){
				Host h = Util.buildHost(ce);
				h.setConnection(new Connection(h));
				h.getConnection().start();
				hostList8X.add(h);
			}
		}
		
		try {
			// Fixed 5000 ms pause after starting the connections. An interruption is printed and
			// ends the pause early.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static void atualizarConexoes8x(ComEquipamento ce, boolean isRemove){
		if (ce != null) {
			// Needs iniciarConexoes8x to have run first, since hostList8X stays null until then.
			// Only the first host whose id matches is stopped and removed.
			Iterator<Host> it = hostList8X.iterator();
			while(it.hasNext()){
				Host h = it.next();
				if(h.getId() == ce.getIdent()){
					h.getConnection().setStop();
					h.setConnection(null);
					
					// aguarda o host chegar ao status 4 antes de remove-lo da lista
					while(h.getStatus() != 4){
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}    
					}
					
					it.remove();
					break;
				}
			}
			
			// An update is a removal followed by a rebuild. A new connection is started only when
			// not removing, the type is one of these five, and the equipment is active. A removal
			// of an unknown id changes nothing.
			if(!isRemove && (ce.getTpEquipamento() == TpEquipamento.Prisma ||
									ce.getTpEquipamento() == TpEquipamento.Primme ||
									ce.getTpEquipamento() == TpEquipamento.ObdavoRepV1 ||
									ce.getTpEquipamento() == TpEquipamento.ObdavoPontoV1 ||
									ce.getTpEquipamento() == TpEquipamento.SuperFacil) &&
									ce.getFlAtivo() == Decisao.S){
			
				Host h = Util.buildHost(ce);
				if (h != null) {
					h.setConnection(new Connection(h));
					h.getConnection().start();
					hostList8X.add(h); 
				}
			}
		}
	}
	private MonitorBatidasOrion5Thread mbot;
}
