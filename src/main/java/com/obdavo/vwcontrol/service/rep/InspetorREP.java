/*
 * Starts and hosts a remote inspector service. main builds one instance, and its constructor first
 * loads the database context from a business-unit XML file found on disk, then reads point
 * parameters. It then opens an RMI registry on port 1101, binds itself there, opens connections to
 * family-8x equipment and launches the background workers. The order matters because
 * carregarConexaoBD sets the static facade that the later steps use. State is shared through
 * static fields that the workers and other classes read. Remote callers reach the executar
 * methods, which run the given procedure synchronously and return its response.
 */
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
import com.obdavo.vwcontrol.service.rep.servicos.MonitorBatidasThread;
import com.obdavo.vwcontrol.service.rep.servicos.MonitorBobinaThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaEnvioUserThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaExclusaoUserThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaGetParametroPontoOffLineThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaProcessamentoAFDThread;
import com.obdavo.vwcontrol.service.rep.servicos.ServicoDeColetaInspetorRep;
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
 * The UnicastRemoteObject constructor exports each instance. The instance is also bound in the
 * registry, so IManager clients can call executar remotely.
 */
public class InspetorREP
extends UnicastRemoteObject
implements IManager
{
	/**
	 * Holds the instance built by main, so the exported object stays referenced after main
	 * returns.
	 */
	protected static InspetorREP inspetorREP;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * All three timeouts are in milliseconds: 60000 is 60 s, and 120000 is 2 min.
	 */
	public static final int TIMEOUT_PADRAO_TCPIP = 60000; // DEFAULT TIMEOUT SOCKET TCP/IP
	public static final int TIMEOUT_PADRAO_GPRS = 120000; // DEFAULT TIMEOUT SOCKET GPRS
	public static final int TIMEOUT_PADRAO_3G = 120000; // DEFAULT TIMEOUT SOCKET 3G
	
	/**
	 * Created by iniciarConexoes8x, then edited by atualizarConexoes8x and searched by
	 * get8XHostById.
	 */
	private static ArrayList<Host> hostList8X;
	
	public static int semaforoNumberOut = -1; // Indica o inspetor que enviou as batidas para servidor
	public static int semaforoNOutColeta = -1; // Indica o inspetor que enviou as batidas para servidor	
	// estas variaveis servem para Sincronizar o Monitor de batidas, com o Envio da Hora e Data deste mesmo Ponto
	public static int semaforoNOutHrDtLote = -1; // Indica o inspetor que coletou a hora e Data e fez a Replicacao para o Servidor (sendo esta replicacao, referente a APENAS um lote)
       public static int semaforoNOutHrDtLotePrisma = -1; // Indica o inspetor que coletou a hora e Data e fez a Replicacao para o Servidor (sendo esta replicacao, referente a APENAS um lote)	
	public static List<ComEquipamento> retornoEnvioHrDtLote = new ArrayList<ComEquipamento>();
	public static boolean semaforoLivre = true;
	
	/**
	 * Assigned by carregarConexaoBD, which also runs from tentaReConexaoDB and getFacade. It is
	 * null when no business unit could be read.
	 */
	public static ContextoAplicacao contexto = null;
	
	/**
	 * Built from contexto in carregarConexaoBD. getFacade rebuilds it when it is null or has no
	 * context.
	 */
	public static ImplFacadePto facade = null;
	
	/**
	 * Loaded once by carregaParametrosPonto.
	 */
	public static AdmParametroPonto paramentroPontoOffLine = null;
	
	/**
	 * Set to true only when every SMTP field passes the length checks in carregaParametrosPonto.
	 * Nothing here sets it back to false.
	 */
	public static boolean emailCadastrado = false;
    /**
     * Chosen by carregaPropriedadesConexao. It keeps its previous value, null at first, when no
     * candidate file exists.
     */
    public static String PATH_FOLD_UNIDADE_NEGOCIO;
    
	/**
	 * Kept as fields because atualizarConexoes8x pauses and resumes mbbt and mbtt. They are set
	 * only once iniciarInspetor reaches them.
	 */
	private MonitorBobinaThread mbbt;
	private MonitorBatidasThread mbtt;
	private MonitorBatidasOrion5Thread mbot;
    
	public static void main(String[] args) throws UnknownHostException, IOException {
		// Set before the constructor starts any worker.
		ColetaBatidasThread.tipoInspetor = TpInspetor.InspetorRep;
		
		MonitorJobKernel.mataJobsAtivos();
		
		// With no argument, or with "start" in any letter case, the service starts. Any other
		// first argument, for example "stop", exits at once.
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("start")) {
				inspetorREP = new InspetorREP();
			} else {
				inspetorREP = null;
				// exit ends the JVM, so the argument echo below never runs in this branch.
				System.exit(0);
			}
		} else {
			inspetorREP = new InspetorREP();
		}

		System.out.println("Quant. Params.:" + Integer.toString(args.length));

		for (int i = 0; i < args.length; i++) {
			System.out.println("<" + Integer.toString(i) + ">"
					+ args[i] + "</" + Integer.toString(i) + ">");
		}
	}

	public InspetorREP()
		throws RemoteException
	{
		this(true);
	}

        /**
         * Construtor para controle manual de iniciação do serviço.
         * @param iniciaConstrutor
         * @throws RemoteException 
         */
        public InspetorREP(boolean iniciaConstrutor)
		throws RemoteException
	{
		// Exports this object on an anonymous port, which is why every constructor declares
		// RemoteException.
		super();
	
		
		// Passing false skips all startup so a caller can run the steps itself. carregarConexaoBD
		// must come first, because the static facade it sets is dereferenced by
		// carregaParametrosPonto and by the startup.
		if (iniciaConstrutor) {
			contexto = carregarConexaoBD();
			carregaParametrosPonto(); 
			iniciarInspetor();	
		}
	}

        
        /**
         * inicia o motor do inspetor.
         */
        public void iniciarInspetor(){
            // The registry must exist before the bind. Any exception from these steps skips the
            // remaining starts and is only printed, while threads already started keep running.
            try {
                startRMIRegistry();
                registrarObjetoRemoto();
                
                // Opens the equipment connections first. This call sleeps 5 s before the AFD files
                // are processed and the workers start.
                iniciarConexoes8x(facade);

                // Processa os arquivos AFD.
                Util.processarArquivosAfd(facade, false);
                
                // The two user routines are Runnables wrapped in Thread. The workers below are
                // started directly.
                RotinaEnvioUserThread rotEnvUser = new RotinaEnvioUserThread();
                Thread trotEnvUser = new Thread(rotEnvUser);
                trotEnvUser.start();

                RotinaExclusaoUserThread rotExclusaoUser = new RotinaExclusaoUserThread();
                Thread trotExclusaoUser = new Thread(rotExclusaoUser);
                trotExclusaoUser.start();

                //processamento dos afd.
                RotinaProcessamentoAFDThread rotAFD = new RotinaProcessamentoAFDThread();
                rotAFD.start();

                // The monitors share the static context and stay in fields so atualizarConexoes8x
                // can pause them.
                mbbt = new MonitorBobinaThread(contexto);
                mbbt.start();
                mbtt = new MonitorBatidasThread(contexto);
                mbtt.start();
                // ler batidas no Orion5
                mbot = new MonitorBatidasOrion5Thread(contexto);
                mbot.start();

                // serviço para obter parâmetros de ponto off line. 
                RotinaGetParametroPontoOffLineThread getParametro = new RotinaGetParametroPontoOffLineThread();
                getParametro.start();              
                
                // Thread para deletar log antigo.
                LimpaAdmLog processoLimpezaAmd = new LimpaAdmLog(facade);
                processoLimpezaAmd.start();
                
                ServicoDeColetaInspetorRep threadREP = new ServicoDeColetaInspetorRep();
                threadREP.start();

                /* Rotina de verificação de jobs encerrados.*/
                MonitorJobKernel monitorJobs = new MonitorJobKernel(facade);
                monitorJobs.start();
            } catch (Exception e) {
                System.out.println("==>> Não Foi possível conectar ao banco.");
                System.out.println("==>> O Inspetor foi Finalizado.");
                e.printStackTrace();
            }
        }

        
        /**
         * Atualiza conexão de acordo com o equipamento informado.
         * @param ce equipamento a ser atualizado.
         * @param isRemove flag indicando se é uma operação de remoção.
         */
        public void atualizarConexoes8x(ComEquipamento ce, boolean isRemove) {
            // A null equipment does nothing. Otherwise both monitors stay idle for the whole swap
            // and are resumed at the end.
            if (ce != null) {                
                mbtt.setIdle(true);
                mbbt.setIdle(true);                
                // desliga conexão
                Iterator<Host> it = hostList8X.iterator();
                while (it.hasNext()) {
                    Host h = it.next();
                    // Hosts are matched by id against the equipment's ident. Only the first match
                    // is stopped and removed.
                    if (h.getId() == ce.getIdent()) {                        
                        h.getConnection().setStop();
                        h.setConnection(null);
                        // aguarda finalização.
                        while (h.getStatus() != 4) {
                            try { Thread.sleep(50); } catch (InterruptedException ignored) {}
                        }
                        it.remove();
                        break;
                    }
                }
                // A host is re-created only for an update, not a removal, of one of the five
                // listed types, and only when the active flag is S. For example, isRemove false
                // with flag N drops the old host and adds none.
                if(!isRemove &&
                        (ce.getTpEquipamento() == TpEquipamento.Prisma ||
                        ce.getTpEquipamento() == TpEquipamento.Primme ||
                        ce.getTpEquipamento() == TpEquipamento.ObdavoRepV1 ||
                        ce.getTpEquipamento() == TpEquipamento.ObdavoPontoV1 ||  
                        ce.getTpEquipamento() == TpEquipamento.SuperFacil) &&
                        ce.getFlAtivo() == Decisao.S) {
                    // religa conexão.
                    Host h = Util.buildHost(ce);
                    // buildHost can yield null, and then no host is added.
                    if(h != null) {
                        h.setConnection(new Connection(h));
                        h.getConnection().start();
                        hostList8X.add(h);
                    }
                }
                mbtt.setIdle(false);
                mbbt.setIdle(false);
            }
        }
        
	/**
	 * Replaces the whole host list. The equipment object serves as a query filter for active
	 * entries with access flag N. Util then keeps only the family-8x ones, and each gets a started
	 * Connection.
	 */
	protected static void iniciarConexoes8x(ImplFacadePto facade) {
		
		hostList8X = new ArrayList<Host>();
		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setFlAtivo(Decisao.S);
		equipamento.setFlAcesso(Decisao.N);
		ArrayList<ComEquipamento> listaComEquipamento = Util.getEquipamentoFamilia8x
			(facade.listaComEquipamento(equipamento, 0, true));
		if (listaComEquipamento != null && listaComEquipamento.size() > 0) {
			for (ComEquipamento ce : listaComEquipamento) {
				Host h = Util.buildHost(ce);
				h.setConnection(new Connection(h));
				h.getConnection().start();
				hostList8X.add(h);
			}
		}
		try {
			// Gives the connections just started 5 s before the caller continues. An interrupt
			// only prints the trace.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear search by id. Returns null when no host matches.
	 */
	public static Host get8XHostById(long id) {
		for (Host h : hostList8X) if (h.getId() == id) return h;
		return null;
	}

	/**
	 * Runs the procedure on the calling RMI thread, and the agenda flag is not used. On an
	 * exception the caller gets null instead of an error response.
	 */
	@Override
	public RespostaInspetor executar(ProcedimentoREP procedimento, boolean agenda)
		throws RemoteException
	{
		RespostaInspetor resposta = null;

		try {
			procedimento.run();
			resposta = procedimento.getResposta();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resposta;
	}

	@Override
	public RespostaInspetor executar(AtualizacaoREP atualizacao, boolean agenda)
		throws RemoteException
	{
		// The equipment is read before run so the error response can still name it if run fails.
		ComEquipamento equipamento = atualizacao.getEquipamento();
		// Hands this instance to the update before it runs.
		atualizacao.setInspetor(this);
		RespostaInspetor resposta = null;

		try {
			atualizacao.run();
			resposta = atualizacao.getResposta();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure becomes an EXECUCAO error response for that equipment, so this overload
			// never returns null after an exception.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento,
					ErroEnum.EXECUCAO);
		}

		return resposta;
	}

	/**
	 * Creates the registry inside this JVM on port 1101. A failure, such as the port being taken,
	 * is logged and emailed, and startup goes on to the bind.
	 */
	protected void startRMIRegistry() {
		try {
			System.out.println("==>> Iniciando rmiregistry!");
			LocateRegistry.createRegistry(1101);
		} catch (Exception e) {
			System.out
					.println("==>> Serviços RMI finalizados, não foi possível Iniciar o Inspetor");
			Util
					.addLog(
							"Serviços RMI finalizados, não foi possível Iniciar o Inspetor",
							facade, 0L, null);
			// getFacade builds the context and facade on demand if they are still missing.
			Util.enviaEmailInspetorRep(getFacade(), "Relatório - Serviços RMI finalizados.", "Serviços RMI finalizados, não foi possível Iniciar o Inspetor \n <BR>" + 
					MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.excecao), e.getMessage());
		}
	}

	/**
	 * getRegistry only builds a local reference to port 1101. rebind replaces any earlier binding
	 * under the same name, and failures are reported like the registry step.
	 */
	protected void registrarObjetoRemoto() {
		try {
			Registry r = LocateRegistry.getRegistry(1101);

			r.rebind("InspetorManagerRep", this);
		} catch (Exception e) {
			
			System.out
					.println("==>> Serviços RMI finalizados, não foi possível registrar o Inspetor");
			Util
					.addLog(
							"Serviços RMI finalizados, não foi possível registrar o Inspetor",
							facade, 0L, null);
			Util.enviaEmailInspetorRep(getFacade(), "Relatório - Serviços RMI finalizados.", "Serviços RMI finalizados, não foi possível registrar o Inspetor \n <BR>" + 
					MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.excecao), e.getMessage());
		}
	}

	/**
	 * Uses only the first business unit in the list. On a null or empty list it returns null and
	 * leaves the static contexto and facade untouched.
	 */
	public static ContextoAplicacao carregarConexaoBD() {
		List<UnidadeNegocio> unidades = listaUnidadesDeNegocio();

		if (unidades == null || unidades.size() == 0) {
			return null;
		}
         
		ContextoAplicacao contextoTemp = new ContextoAplicacao();
		contextoTemp.setUnidadeNegocio(unidades.get(0));
		contextoTemp.setUsuario(null);
		
		// Published before the licence load, because carregaInformacoesLicenca writes its limits
		// into the static contexto.
		contexto = contextoTemp;
		
		MultHibernateUtil.buildSessionFactory(contextoTemp, false);
		
		facade = new ImplFacadePto(contextoTemp);		
		// The licence check goes through the facade built just above.
		carregaInformacoesLicenca();
		
		return contextoTemp;
	}
	
	public static List<UnidadeNegocio> listaUnidadesDeNegocio() 
	{
		// Resolves the folder first. The facade below is built from whatever static context exists
		// at this point, which is still null on the first start.
		carregaPropriedadesConexao();
		ImplFacadePto facade = new ImplFacadePto(contexto);		

		if (PATH_FOLD_UNIDADE_NEGOCIO == null) {
			return null;
		}
		// mkdir creates only the last directory level. If a parent is missing, it fails and null
		// is returned.
		File diretorio = new File(PATH_FOLD_UNIDADE_NEGOCIO);
		if (!diretorio.exists()) {
			if (!diretorio.mkdir()) {
				return null;
			}
		}

		// Every candidate folder ends with a separator, so plain concatenation yields a valid file
		// path.
		String nomeArquivo = PATH_FOLD_UNIDADE_NEGOCIO + "UnidadesNegocio.xml";
		List<UnidadeNegocio> unidades = facade.recuperarUnidadesNegocio(
		nomeArquivo, PATH_FOLD_UNIDADE_NEGOCIO);
		
		return unidades;
	}

	private static void carregaPropriedadesConexao() 
	{
		try
		{
			String[] pathFile = null;
			String[] pathFold = null;
	
			// Candidate files and folders are paired by index, and the first existing file picks
			// its folder. For example, on Unix when only the user-home file exists, index 2
			// selects the user-home folder.
			if (OsValidator.isWindows())
			{
				pathFile =  new String[] {
						"C:\\Obdavo\\Login\\UnidadesNegocio.xml", 
						"D:\\Obdavo\\Login\\UnidadesNegocio.xml" };
				pathFold =  new String[] {
						"C:\\Velti\\Login\\", "D:\\Velti\\Login\\" };
			}
			else if (OsValidator.isUnix())
			{
				pathFile =  new String[] { 
						"/usr/share/obdavo/login/UnidadesNegocio.xml",
						System.getProperty("catalina.home") + File.separator + 
						".." + File.separator + "config" + 
						File.separator + "UnidadesNegocio.xml", 
						System.getProperty("user.home") + "/obdavo/login/UnidadesNegocio.xml" };
				pathFold =  new String[] {
						"/usr/share/obdavo/login/", 
						System.getProperty("catalina.home") + File.separator + ".." + File.separator + "config" + File.separator,
						System.getProperty("user.home") + "/obdavo/login/" };
			}
			
			// On a system that is neither Windows nor Unix both arrays stay null. The exception
			// here is caught below, and the folder keeps its previous value.
			for (int i = 0; i < pathFile.length; i++) 
			{
				String sPathFile = pathFile[i];
				String sPathFold = pathFold[i];
	
				File file = new File(sPathFile);
				if (file.exists()) 
				{
					PATH_FOLD_UNIDADE_NEGOCIO = sPathFold;
					return;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Método responsavel por tentar se reconectar ao BD após aguardar 10 min.
	 */
	public static void tentaReConexaoDB()
	{
		try
		{
			// 1000l * 60 * 10 = 600000 ms, or 10 minutes, and the long literal keeps the product
			// in long. An interrupt skips the reconnect.
			Thread.sleep( 1000l * 60 * 10 );
			contexto = carregarConexaoBD();
		}
		catch ( InterruptedException e )
		{
			e.printStackTrace();
		}
	}

	protected void carregaParametrosPonto()
	{
		// Uses the static facade, so carregarConexaoBD must have run.
		paramentroPontoOffLine = facade.getInspetorAdmParametroPonto();
		
		// valida se inspetor tem parametros de email...
		if(paramentroPontoOffLine != null && 
				paramentroPontoOffLine.getDsEmailAdministrador() != null && paramentroPontoOffLine.getDsEmailAdministrador().length() > 4 &&
				paramentroPontoOffLine.getDsServidorSmtp() != null && paramentroPontoOffLine.getDsServidorSmtp().length() > 3 &&
				paramentroPontoOffLine.getNrPortaServidorSmtp() != null && paramentroPontoOffLine.getNrPortaServidorSmtp() > 0 &&
				paramentroPontoOffLine.getDsLoginServidorSmtp() != null && paramentroPontoOffLine.getDsLoginServidorSmtp().length() > 4 &&
				paramentroPontoOffLine.getDsSenhaServidorSmtp() != null && paramentroPontoOffLine.getDsSenhaServidorSmtp().length() > 1){
			emailCadastrado = true;
		} else {
			System.out.println("O Sistema não irá encaminhar emails ao administrador informando os eventos do Sistema, pois as configurações de email não estão cadastradas corretamente, ou não foram cadastradas!");
			System.out.println("Favor cadastrar o email na tela de 'Configuração do Sistema' aba 'Email'.");
		}
	}
	
	protected static void carregaInformacoesLicenca() 
	{
		// Each limit is copied only when present, so a null value keeps the one already in
		// contexto.
		InformacoesRegistro informacoes = verificaLicenca();
		if(informacoes != null) {
			if(informacoes.getNumeroMaxPessoas() != null){
				contexto.setNumeroMaximoPessoasPto(informacoes.getNumeroMaxPessoas());
			}
			if(informacoes.getNumeroMaxEquipamentos() != null){
				contexto.setNumeroMaximoEquipamentosPto(informacoes.getNumeroMaxEquipamentos());
			}
		}
	}
	
	/**
	 * Metodo responsavel por verificar os valores da licenca do ponto
	 * 
	 * @return InformacoesRegistro
	 */
	private static InformacoesRegistro verificaLicenca()
	{
		// Delegates to IControl with the static facade.
		IControl control = new IControl(facade);
		return control.processaPto();
	}
	
	/**
	 * Retorna o contexto do inspetor.
	 * 
	 * @return o ContextoAplicacao instanciado durante o load do sistema.
	 */
	
	public static synchronized ContextoAplicacao getContexto()
	{
		return contexto;
	}

	public static synchronized ImplFacadePto getFacade() 
	{
		// Loads the context lazily. If no business unit is found it stays null, and the facade is
		// then built with a null context.
		if ( contexto == null )
		{
			contexto = carregarConexaoBD();
		}
	
		// Also rebuilds a facade that exists but lost its context.
		if ( facade == null || facade.getContexto() == null )
		{
			facade = new ImplFacadePto( contexto );
		}
	
		return facade;
	}
	
	/**
	 * Metodo responsavel por verificar se o Inspetor Rep possui o Inspetor Web Server como interface Web
	 */
	public static boolean isInspetorWebServer(AdmParametroPonto admParametroPonto)
	{
		// With a null argument the parameters are read through the static facade's
		// getAdmParametroPonto.
		if(admParametroPonto == null)
		{
			admParametroPonto = facade.getAdmParametroPonto();
		}
	
		// True for any flag value other than N. A missing flag counts as false.
		if(admParametroPonto.getFlTipoInspetor() != null && admParametroPonto.getFlTipoInspetor() != Decisao.N)
		{
			return true;
		}
	
		return false;
	}
}
