/*
 * RMI server that starts one worker thread per active access-enabled equipment and routes remote
 * procedure calls to them. The constructor runs startup in order: it loads the business unit and
 * Hibernate context from a conf directory and reads the access parameters. It then lists the
 * equipment, starts the registry on port 1098, binds itself as "InspetorManager" and launches the
 * workers, two background processes and the access-list schedule. Workers are kept in a map keyed
 * by equipment id, and all map access is synchronized on it. The static contexto and admParam are
 * shared with other classes, and recarregaContexto rebuilds the session factory from that context.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComListaAgendada;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.OsValidator;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.agendamento.AgendaListaAcessoTask;
import com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos.EventosCriticosLista;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.IManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Atualizacao;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;
import com.obdavo.vwcontrol.service.util.AvisoAcessoAdicional;
import com.obdavo.vwcontrol.service.util.LimpaAdmLog;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inspetor extends UnicastRemoteObject implements IManager {

	/** Serial */
	private static final long serialVersionUID = 2075882956326621670L;

	private final Log log = Log.getInstance();
	
	/**
	 * Keyed by equipment ident; it is created only after the registry binding during startup.
	 */
	private Map<Long, InspetorThread> inspetores;
	
	/**
	 * Used both to create the registry and to look it up again for binding.
	 */
	private final int RG_PORT = 1098;
	
	/**
	 * Becomes true once any started equipment has flBioOnline S and then stays true; it triggers
	 * one biometrics refresh at the end of startup.
	 */
	private boolean bioOnline = false;
	
	/**
	 * Null when no business-unit file is found; startup then logs that the Hibernate file settings
	 * are used.
	 */
	public static ContextoAplicacao contexto;
	
	// Config da Session Factory do Hibernate
	public static final String hibernateConfigFile = "hibernateAcesso.cfg.xml";
	
	private final String versao = "1.1.20";

	/**
	 * Read once at startup and exposed through getAdmParam; it stays null if startup fails before
	 * it is read.
	 */
	private static AdmParametroAcesso admParam;

	private EventosCriticosLista eventosCriticos;
	
	/**
	 * The current schedule, which agendaListaAcesso cancels or replaces.
	 */
	private AgendaListaAcessoTask agendaListaTask;
	
	public Inspetor() throws RemoteException {
		super();
		// Startup errors are caught inside iniciarInspetor, so the constructor only throws
		// RemoteException from exporting the object.
		iniciarInspetor();
	}
	/**
	 * Closes all sessions before rebuilding; it uses this class's context and falls back to
	 * InspetorREP's when that is null.
	 */
	public static void recarregaContexto(){
		Log.getInstance().info("Criando contexto...");
		MultHibernateUtil.closeSessions();
		ContextoAplicacao contexto = Inspetor.contexto != null
				? Inspetor.contexto
				: InspetorREP.contexto; 
		MultHibernateUtil.buildSessionFactory(contexto, true, hibernateConfigFile);
		Log.getInstance().info("Contexto carregado.");
	}

	public void iniciarInspetor() {
		log.escreveLog("*** Inspetor iniciado (" + versao +") ***", 0);
		
		eventosCriticos = new EventosCriticosLista(ActionEnum.INSPETOR_ACESSO);
		
		try {
			contexto = carregarContexto();
			String strLog;
			if (contexto != null) {
				strLog = "Usando unidade de neg\u00f3cio: ";
				if ( contexto.getUnidadeNegocio() != null ){
					strLog += contexto.getUnidadeNegocio().getNmUnidadeNegocio();
				}
			} else {
				strLog = "Usando dados do arquivo do hibernate";
			}
			log.escreveLog(strLog, 0);
			
			ImplFacadeAcs facade = new ImplFacadeAcs(contexto);

			AdmLogUtil.salvarLog(contexto, "Inspetor iniciado (" + versao +  ")");
			admParam = facade.getAdmParametroAcesso();

			ComEquipamento equipamento = new ComEquipamento();
			equipamento.setFlAcesso(Decisao.S);
			equipamento.setFlAtivo(Decisao.S);
			Collection<ComEquipamento> equipamentos = facade.listaComEquipamento(
					equipamento, 0, true);
			// The session is closed after listing the equipment and before the workers start.
			facade.closeSession();
			// Registra servi\u00E7o
			this.startRMIRegistry();
			// The registry must exist before binding; both failures are only logged, and startup
			// continues.
			this.registrarObjetoRemoto();

			inspetores = new HashMap<Long, InspetorThread>();
			for (ComEquipamento eq : equipamentos) {

				InspetorThread inspetorThread = new InspetorThread(eq);
				// The map entry is stored before the thread starts, so lookups by ident can find
				// it at once.
				inspetores.put(eq.getIdent(), inspetorThread );
				Thread thread = new Thread(inspetorThread,
						inspetorThread.getThreadName());
				thread.start();
				
				if(!bioOnline) {
					if(Decisao.S.equals(eq.getFlBioOnline())) {
						bioOnline = true;
					}
				}
			}
			// Each background process has its own try, so one failing does not stop the later
			// steps.
			try {
				LimpaAdmLog processoLimpezaAmd = new LimpaAdmLog(facade);
				processoLimpezaAmd.start();
			} catch (Exception e) {
				log.error(e);
				e.printStackTrace();
			}
			
			try {
				AvisoAcessoAdicional processoAvisoAcessoAdicional = new AvisoAcessoAdicional(facade);
				processoAvisoAcessoAdicional.start();
			} catch (Exception e) {
				log.error(e);
				e.printStackTrace();
			}
			
			agendarListaAcesso();
			
			if( bioOnline) {
				BiometriaOnline.atualizarBiometrias();
			}
			
		} catch (Exception e) {
			// A connection failure adds a database-unavailable message; every exception is logged
			// and recorded as a critical event.
			if(e.toString().equals("org.hibernate.exception.JDBCConnectionException: Cannot open connection")){
				log.escreveLog("Banco de dados indisponivel!", 0);
				log.error(e);
			}
			log.error(e);
			eventosCriticos.addEvento(e);
			
		}
	}
	private ContextoAplicacao carregarContexto() {
		ImplFacade facade = new ImplFacade(null);

		String dirAtual = new File("").getAbsolutePath();
		String nomeDiretorio = new File(dirAtual).getParent();
		// The conf directory sits beside the working directory, under its parent: working
		// directory /opt/app/bin gives /opt/app/conf/.
		nomeDiretorio += (OsValidator.isWindows() ? "\\conf\\" : "/conf/");

		File diretorio = new File(nomeDiretorio);
		if (!diretorio.exists()) {
			if (!diretorio.mkdir()) {
				// Returns no context when the directory cannot be created or the file lists no
				// units; otherwise only the first unit is used.
				return null;
			}
		}
		String nomeArquivo = nomeDiretorio + "UnidadesNegocio.xml";
		List<UnidadeNegocio> unidades = facade.recuperarUnidadesNegocio(
				nomeArquivo, nomeDiretorio);
		if (unidades.size() == 0) {
			return null;			
		}

		ContextoAplicacao contexto = new ContextoAplicacao();
		contexto.setUnidadeNegocio(unidades.get(0));
		contexto.setUsuario(null);
		MultHibernateUtil.buildSessionFactory(contexto, true,
				hibernateConfigFile);
		return contexto;
	}

	private void startRMIRegistry() {
		System.out.println("Iniciando rmiregistry!");
		try {
			LocateRegistry.createRegistry(RG_PORT);
		} catch (RemoteException e) {
			e.printStackTrace();
			log.escreveLog("Falha ao iniciar RMI Registry",
					0);
			eventosCriticos.addEvento(e);			
		}
	}

	private void registrarObjetoRemoto() {
		try {
			Registry r = LocateRegistry.getRegistry(RG_PORT);
			// rebind replaces any object already bound under this name.
			r.rebind("InspetorManager", this);
		} catch (Exception e) {
			e.printStackTrace();
			log.escreveLog("Falha ao registrar inspetor no RMI Registry",
					0);
		}
	}


	@Override
	public RespostaInspetor executar(Procedimento procedimento, boolean agenda)
			throws RemoteException {
		RespostaInspetor resposta;
		ComEquipamento equipamento = procedimento.getEquipamento();

		InspetorThread inspetor = getInspetorThread(equipamento); 
		// Renames the calling RMI thread so that its log lines carry the procedure's name.
		Thread.currentThread().setName(procedimento.getThreadName());
		if( inspetor == null ) {
			// Equipment without a running worker gets SEM_RESPOSTA.
			return RespostaInspetor.getRespostaInspetor(equipamento,
					ErroEnum.SEM_RESPOSTA);
		}
		resposta = null;
		try {
			
			resposta = inspetor.executaProcedimento(procedimento, agenda);
		} catch (Exception e) {
			log.error(e);
		}
		// Stays null if the worker throws.
		return resposta;
	}


	@Override
	public RespostaInspetor executar(Atualizacao atualizacao, boolean agenda)
			throws RemoteException {
		RespostaInspetor resposta;
		ComEquipamento equipamento = atualizacao.getEquipamento();

		atualizacao.setInspetor(this);
		// The update runs synchronously in the caller's thread, using this inspector and its log.
		Thread.currentThread().setName(atualizacao.getThreadName());
		
		// This EXECUCAO default is returned if run throws before a response is read.
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
		try {
			atualizacao.setInspetorLog(log);
			atualizacao.run();
			resposta = atualizacao.getResposta();
		} catch (Exception e) {
			log.error(e);
		}
		return resposta;

	}

	public InspetorThread getInspetorThread(ComEquipamento equipamento) {
		synchronized( inspetores) {
			return inspetores.get(equipamento.getIdent());
		}
	}

	public InspetorThread removeInspetorThread(ComEquipamento equipamento) {
		synchronized( inspetores) {
			return inspetores.remove(equipamento.getIdent());
		}
	}

	public void addInspetorThread(ComEquipamento equipamento, InspetorThread thread) {
		synchronized (inspetores) {
			inspetores.put(equipamento.getIdent(), thread);
		}
	}

	public static void main(String[] args) throws UnknownHostException,
			IOException {

		// Construction performs the whole startup; the process keeps running through the threads
		// it starts.
		new Inspetor();

	}
	
	public static AdmParametroAcesso getAdmParam() {
		return admParam;
	}
	
	public void agendarListaAcesso() {
		try {
			ImplFacadeAcs facade = new ImplFacadeAcs(contexto);
			facade.closeSession();
			ComListaAgendada param = new ComListaAgendada();
			// Only the first scheduled entry is used; with none, any existing schedule is left as
			// it is.
			List<ComListaAgendada> lista = facade.listaComListaAgendada(null, 0, true);
			if ( lista.size() > 0 ){
				param = lista.get(0);
				agendaListaAcesso( param );
			}
		
		} catch (Exception e) {
			log.error(e);
		}
		
		
	}
	
	public RespostaInspetor agendaListaAcesso(ComListaAgendada agendada){
		try {
			// Any previous schedule is cancelled first, so a null argument only cancels and at
			// most one task stays scheduled.
			if (agendaListaTask != null) {
				agendaListaTask.cancel();
			}
			if (agendada == null) {
				log.info("Cancelando agendamento de envio de lista de acesso");
			} else {
				agendaListaTask = new AgendaListaAcessoTask( this, agendada );
				// The new task is scheduled at the entry's send time (hrEnvio).
				agendaListaTask.agendarAtualizacao( agendada.getHrEnvio() );
			}
			return RespostaInspetor.getRespostaInspetor(ErroEnum.NENHUM);
		} catch (Exception e) {
			log.error(e);
			return RespostaInspetor.getRespostaInspetor(ErroEnum.EXECUCAO);
		}
	}

}
