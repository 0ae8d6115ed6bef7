/*
 * Runs the same remote inspector with the type InspetorAnglo. It reuses the parent's registry,
 * binding and 8x connection steps but starts only the user routines, the job monitor and
 * ServicoDeColetaAnglo. The static context and semaphore fields here hide the parent's fields of
 * the same name. The constructor therefore copies its context into InspetorREP.contexto so
 * inherited static code sees it. Both executar overloads are overridden, and the update overload
 * does nothing.
 */
package com.obdavo.vwcontrol.service.rep;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.enums.TpInspetor;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.manager.IManager;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.ColetaBatidasThread;
import com.obdavo.vwcontrol.service.rep.procedimentos.AtualizacaoREP;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaEnvioUserThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaExclusaoUserThread;
import com.obdavo.vwcontrol.service.rep.servicos.ServicoDeColetaAnglo;
import com.obdavo.vwcontrol.service.util.MonitorJobKernel;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

public class InspetorREPAnglo extends InspetorREP
implements IManager
{

	private static final long serialVersionUID = 1L;

	/**
	 * This instance field hides the inherited static facade. Methods in this class pass this one,
	 * while inherited static helpers keep using InspetorREP.facade.
	 */
	ImplFacadePto facade = null;

	/**
	 * These statics have the same names as the parent's, so code written as
	 * InspetorREP.semaforoNumberOut reads a separate variable.
	 */
	public static int semaforoNumberOut = -1; // Indica o inspetor que enviou as batidas para servidor
	public static int semaforoNOutColeta = -1; // Indica o inspetor que enviou as batidas para servidor
	public static boolean semaforoLivre = true;
	
	protected static InspetorREPAnglo inspetorREPAnglo;
	
	public static ContextoAplicacao contexto = null;
	
	/**
	 * Same start rules as the parent's main: no argument or "start" starts the service, and
	 * anything else exits.
	 */
	public static void main(String[] args)
			throws UnknownHostException, IOException {
		ColetaBatidasThread.tipoInspetor = TpInspetor.InspetorAnglo;
		
		MonitorJobKernel.mataJobsAtivos();
		
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("start")) {
				inspetorREPAnglo = new InspetorREPAnglo();
			} else {
				inspetorREPAnglo = null;
				System.exit(0);
			}
		} else {
			inspetorREPAnglo = new InspetorREPAnglo();
		}

		System.out.println("Quant. Params.:" + Integer.toString(args.length));

		for (int i = 0; i < args.length; i++) {
			System.out.println("<" + Integer.toString(i) + ">"
					+ args[i] + "</" + Integer.toString(i) + ">");
		}
	}

	public InspetorREPAnglo()
		throws RemoteException
	{
		super();
		contexto = carregarConexaoBD();
		// Mirrors the context into the parent's static field so inherited methods, and getFacade,
		// use the same one.
		InspetorREP.contexto = contexto;
		MultHibernateUtil.buildSessionFactory(contexto, false);
		// Fills this class's own facade field, which iniciarInspetor below passes along.
		facade = new ImplFacadePto(contexto);
		carregaInformacoesLicenca();
		carregaParametrosPonto(); 
		iniciarInspetor();
	}

	@Override
    public void iniciarInspetor() {
        try {
            
        	startRMIRegistry();
            registrarObjetoRemoto();
            
            iniciarConexoes8x(facade);
            
            // A failure starting the user routines is logged, and startup goes on to the job
            // monitor.
            try {
                    
                RotinaEnvioUserThread rotEnvUser = new RotinaEnvioUserThread();
                Thread trotEnvUser = new Thread(rotEnvUser);
                trotEnvUser.start();
                
                RotinaExclusaoUserThread rotExclusaoUser = new RotinaExclusaoUserThread();
                Thread trotExclusaoUser = new Thread(rotExclusaoUser);
                trotExclusaoUser.start();                

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("==>> Serviço de Rotinas finalizado, exceção não tratada");
                Util.addLog("Serviço de Rotinas finalizado, exceção não tratada", facade, 0L, null);
            }
            
            MonitorJobKernel monitorJobs = new MonitorJobKernel(facade);
            monitorJobs.start();

            try {
               
            	ServicoDeColetaAnglo threadREP = new ServicoDeColetaAnglo();
                threadREP.setPriority(Thread.MIN_PRIORITY);
                // run() is called directly, not start(), so collection runs on the current thread.
                // The constructor, and therefore main, returns only after it ends.
                threadREP.run();
                
            } catch (Exception e) {
          	  e.printStackTrace();

          	Util.addLog("Serviço de coleta finalizado, exceção não tratada", facade, 0L, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("==>> Não Foi possível conectar ao banco.");
            System.out.println("==>> O Inspetor foi Finalizado.");
        }        
    }


	/**
	 * Same behaviour as the parent's: runs synchronously, ignores isAgenda and returns null on an
	 * exception.
	 */
	@Override
	public RespostaInspetor executar(ProcedimentoREP procedimento, boolean isAgenda)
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
	public RespostaInspetor executar(AtualizacaoREP atualizacao, boolean isAgenda)
		throws RemoteException
	{
		// Updates are not performed here, and every caller gets null.
		return null;
	}
}
