/*
 * Standalone entry point that starts the punch inspector. main resolves the configuration folder,
 * loads the first business unit into a static context and builds the session factory. It then
 * reads the interval and the administrator address from the point parameters and runs Inspetor's
 * loop on the main thread. When the loop returns or something is thrown, it logs the stop, closes
 * the session and e-mails the administrator if an address was read.
 */
package com.obdavo.vwcontrol.service.inspetor.batidas;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.util.OsValidator;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.service.EnviarEmailService;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class Servico {
    /**
     * Static so both the normal stop path and the Throwable handler can reach the address read
     * inside the try.
     */
    private static String emailAddress;
    private static ContextoAplicacao contexto;
    
	public static void main(String[] args){
		init();
		Log l = new Log(contexto);
		ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
		
		try{
			try{
				// Read before the inspector starts, so a failure later in the setup still leaves
				// an address for the stop e-mail.
				emailAddress = facade.getAdmParametroPonto().getDsEmailAdministrador();  
				
				long minutos = facade.getAdmParametroPonto().getNrMnInspetor();
				// Minutes are converted to milliseconds for Inspetor, so 2 minutes becomes 120000.
				Inspetor inspetor = new Inspetor((minutos*60)*1000, contexto);
				facade.closeSession();
				l.escreveLog("Inspetor de Batidas v2.03", 0);
				l.escreveLog("Inspetor iniciado.", 0);
				if(minutos == 1){
					l.escreveLog("Intervalo selecionado: "+minutos+" minuto.", 0);	
				}else{
					l.escreveLog("Intervalo selecionado: "+minutos+" minutos.", 0);
				}				
				inspetor.iniciaVerificacao(l, null);
			}catch(Exception ex){
				ex.printStackTrace();
				l.escreveLog(ex.getStackTrace()[0].toString(), 0);
			}
		}catch (Throwable e) {
			l.escreveLog("Inspetor parado.", 0);
			facade.closeSession(); 
			try{
				if((emailAddress != null)&&(emailAddress.length()>0)){
					try{
						EnviarEmailService mail = new EnviarEmailService();   
						mail.setUp(facade.getAdmParametroPonto());
						mail.enviar(emailAddress, "Relatório de eventos criticos do Sistema.", Calendar.getInstance().getTime()+" - Serviço de Monitor de registros finalizado, exceção não tratada.", emailAddress);						
					}catch(Exception e2){
						e2.printStackTrace();
					}				
				}
			}catch(Exception e1){
				e1.printStackTrace();
			}
		
			// Rethrown only after the stop log, the session close and the e-mail attempt, so those
			// happen even on an Error.
			throw e;
		}		
		l.escreveLog("Inspetor parado.", 0);
		facade.closeSession(); 
		try{
			if((emailAddress != null)&&(emailAddress.length()>0)){
				try {
					EnviarEmailService mail = new EnviarEmailService();   
					mail.setUp(facade.getAdmParametroPonto());
					mail.enviar(emailAddress, "Relatório de eventos criticos do Sistema.", Calendar.getInstance().getTime()+" - Serviço de Monitor de registros finalizado, exceção não tratada.", emailAddress);
				} catch (Exception e1)  {
					e1.printStackTrace();
				} 
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}	
	}
	
	/**
	 * The context must be loaded first because buildSessionFactory receives it.
	 */
	private static void init() {      
		    	contexto=carregarContexto();
		    	MultHibernateUtil.buildSessionFactory(contexto, false);
	}
	
	public static ContextoAplicacao carregarContexto() {
		List<UnidadeNegocio> unidades = listaUnidadesDeNegocio();
		// No file, an unreadable file or an empty list gives a null context instead of an
		// exception.
		if(unidades==null || unidades.size()==0)
		{
			return null;
		}
		ContextoAplicacao contexto = new ContextoAplicacao();
		contexto.setUnidadeNegocio(unidades.get(0));
		contexto.setUsuario(null);
		return contexto;
	}
	
	public static List<UnidadeNegocio> listaUnidadesDeNegocio(){
		carregaPropriedadesConexao();
		ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
		File diretorio = new File(InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO);
		
		// mkdir creates one level only, so a missing parent also ends here with null.
		if(!diretorio.exists()){
			if(!diretorio.mkdir()){
				return null;
			}
		}
		
		String nomeArquivo = InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO+"UnidadesNegocio.xml";
		List<UnidadeNegocio> unidades = facade.recuperarUnidadesNegocio(nomeArquivo, InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO);
		return unidades;
	}

	/**
	 * Tries candidate files in order and uses the folder at the same index as the first file that
	 * exists, so both arrays must stay paired. If none exists the folder is left as it was; on an
	 * OS that is neither, pathFile stays null and the resulting NullPointerException is caught and
	 * printed.
	 */
	private static void carregaPropriedadesConexao(){
		try {		
			String[] pathFile = null;
			String[] pathFold = null;
			String sPathFile = null;
			String sPathFold = null; 

			if (OsValidator.isWindows()) {			
				pathFile = new String[]{"C:\\Obdavo\\Login\\UnidadesNegocio.xml", "D:\\Obdavo\\Login\\UnidadesNegocio.xml"};
				pathFold = new String[]{"C:\\Velti\\Login\\", "D:\\Velti\\Login\\"};
			} else if (OsValidator.isUnix()) {
				pathFile = new String[]{"/usr/share/obdavo/login/UnidadesNegocio.xml", System.getProperty("catalina.home")+File.separator+".."+File.separator+"config"+
						File.separator+"UnidadesNegocio.xml", System.getProperty("user.home")+"/obdavo/login/UnidadesNegocio.xml"};				
				pathFold = new String[]{"/usr/share/obdavo/login/", System.getProperty("catalina.home")+File.separator+".."+File.separator+"config"+File.separator,
						System.getProperty("user.home")+"/obdavo/login/"};				
			}

			for (int i=0; i<pathFile.length; i++) {
				sPathFile = pathFile[i];
				sPathFold = pathFold[i];
				File file = new File(sPathFile);
				if(file.exists()){
					InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO = sPathFold;
					return;
				}
			}						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
