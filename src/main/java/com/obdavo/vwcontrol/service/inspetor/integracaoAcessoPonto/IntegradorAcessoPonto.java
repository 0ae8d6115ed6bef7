/*
 * Starts the integration process. Startup loads a context from the first business unit in a conf
 * directory beside the working directory's parent and builds a Hibernate session factory. It then
 * starts a thread that polls the access parameters every second. That poller alone creates,
 * cancels or replaces the daily AgendaEnvioPontoTask to match the send flag and send time. The
 * static contexto is shared by the poller and the scheduled task; when it is null, startup reports
 * that data from the Hibernate file is used.
 */
package com.obdavo.vwcontrol.service.inspetor.integracaoAcessoPonto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.OsValidator;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.List;

public class IntegradorAcessoPonto
{
	private static final long serialVersionUID = 1L;
	
	private final Log log = Log.getInstance();

	/**
	 * Set in iniciar before the poller thread starts, so the poller and every task it creates see
	 * the loaded value, possibly null.
	 */
	public static ContextoAplicacao contexto;
	
	public static final String hibernateConfigFile = "hibernateIntegraAcessoPonto.cfg.xml"; 
	
	private final String versao = "1.1.19";
	
	/**
	 * Null means no schedule is active; it is read and written only by the poller thread.
	 */
	private AgendaEnvioPontoTask envioPontoTask;

	/**
	 * All startup work runs from here, which is why main only constructs an instance.
	 */
	public IntegradorAcessoPonto() throws RemoteException {
		this.iniciar();
	}

	public void iniciar(){
		try {
			
			log.escreveLog("*** Integrador VWAcesso VWPonto ("+this.versao+") ***", 0);
			
			contexto = carregarContexto();
			
			String strLog = "Usando unidade de negócio: ";
			if(contexto != null) {
				if(contexto.getUnidadeNegocio() != null) {
					strLog += contexto.getUnidadeNegocio().getNmUnidadeNegocio();
				}
			}else {
				// A null context means either the conf directory could not be created or no
				// business unit was found.
				strLog = "Usando dados do arquivo do hibernate";
			}
			
			log.escreveLog(strLog, 0); 
			
			AdmLogUtil.salvarLog(contexto, "Integrador VWAcesso VWPonto ("+this.versao+")");

			// The thread starts after the context is loaded. Being a non-daemon thread, it keeps
			// the process alive after main returns.
			Thread t = new Thread(new AtualizaAdmParamAcesso());
			t.start();

		}catch(Exception e) {
			
			// The match is on the exact toString text, so only that specific connection failure
			// adds the readable message before the error is logged.
			if(e.toString().equals("org.hibernate.exception.JDBCConnectionException: Cannot open connection")) {
				log.escreveLog("Banco de dados indisponivel!", 0);
				log.error(e);
			}
			log.error(e);
		}
	}
	
	private ContextoAplicacao carregarContexto() {
		ImplFacade facade = new ImplFacade(null);
		// An empty path resolves to the working directory. For example, /opt/app/bin gives
		// /opt/app/conf/ (or a backslash path on Windows).
		String dirAtual = new File("").getAbsolutePath();
		String nomeDiretorio = "";

		nomeDiretorio = new File(dirAtual).getParent();
		nomeDiretorio += OsValidator.isWindows() ? "\\conf\\" : "/conf/";

		File diretorio = new File(nomeDiretorio);
		if (!diretorio.exists()) {
			// mkdir creates only the last directory level; if it fails, no context is built.
			if (!diretorio.mkdir()) {
				return null;
			}
		}

		String nomeArquivo = nomeDiretorio + "UnidadesNegocio.xml";

		List<UnidadeNegocio> unidades = facade.recuperarUnidadesNegocio(nomeArquivo, nomeDiretorio);

		// With no business units there is no context. Otherwise only the first unit is used.
		if (unidades.size() == 0) {
			return null;
		}

		ContextoAplicacao contexto = new ContextoAplicacao();
		contexto.setUnidadeNegocio(unidades.get(0));
		contexto.setUsuario(null);
		
		// The session factory uses the dedicated integration config file rather than a default
		// one.
		MultHibernateUtil.buildSessionFactory(contexto, true, hibernateConfigFile);

		return contexto;
	}

	public static void main( String[] args ) throws UnknownHostException, IOException{
		new IntegradorAcessoPonto();
	}
	
	/**
	 * Inner class so the poll loop can read and replace the outer envioPontoTask and use the outer
	 * log.
	 */
	class AtualizaAdmParamAcesso implements Runnable{
		
		/**
		 * Only hour and minute are formatted, so a change in the date part alone never triggers a
		 * reschedule.
		 */
		private SimpleDateFormat dtFormat = new SimpleDateFormat("HH:mm");
		private long tempoAtualizacao = 1000;
		
		@Override
		public void run() {

			ImplFacadeAcs facade = new ImplFacadeAcs(contexto);
			
			while(true){
				try{
					AdmParametroAcesso admParamAcesso = facade.getAdmParametroAcesso();
					
					// Three cases are checked in order: flag N with an active task cancels it;
					// flag S with no task creates one; otherwise, when both times exist, the task
					// is rescheduled if HH:mm differs. For example, a task at 08:00 with a
					// parameter now at 09:15 compares "08:00" to "09:15" and reschedules. Flag N
					// with no task reaches the third check, and nothing happens because the task
					// is null.
					if(Decisao.N.equals(admParamAcesso.getFlEnvioPonto()) && envioPontoTask != null) {
						envioPontoTask.cancel();
						envioPontoTask = null;
					
					}else if(Decisao.S.equals(admParamAcesso.getFlEnvioPonto()) && envioPontoTask == null) {
						envioPontoTask = new AgendaEnvioPontoTask(contexto, admParamAcesso);
						
					}else if(admParamAcesso.getDtEnvioPonto() != null && envioPontoTask != null && envioPontoTask.getDtEnvioPonto() != null) {
					
						String dt1 = dtFormat.format(envioPontoTask.getDtEnvioPonto());
						String dt2 = dtFormat.format(admParamAcesso.getDtEnvioPonto());
						
						if(dt1.compareTo(dt2) != 0) {
							envioPontoTask.cancel();
							// A new instance is required because a cancelled TimerTask cannot be
							// scheduled again.
							envioPontoTask = new AgendaEnvioPontoTask(contexto, admParamAcesso);
							
						}
						
					}
					// If an exception is thrown this sleep is skipped, and the catch below waits
					// the same interval before retrying.
					Thread.sleep(tempoAtualizacao);
					
				}catch(Exception e){
					// The loop never exits; a failed poll is logged and retried after the same
					// interval.
					log.error(e);
					try {
						Thread.sleep(tempoAtualizacao);
					} catch (InterruptedException ie) {
						log.error(ie);
					}
				}
			}
		}
	}
	
}
