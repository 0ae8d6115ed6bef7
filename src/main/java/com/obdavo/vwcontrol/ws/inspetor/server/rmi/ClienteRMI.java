/*
 * Starts the RMI side of the Inspetor when the servlet container initialises this servlet: it
 * builds a ServidorRMI, then starts the registry and binds the server object, in that order.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class ClienteRMI extends HttpServlet{
	
	private static final long serialVersionUID = 1L;
	Logger log = Logger.getLogger( ClienteRMI.class );	
	public void init() throws ServletException {
		super.init();
		ServidorRMI rmi;
		try {
			log.info("------- Inicializando RMI" );
			rmi = new ServidorRMI();
			rmi.startRMIRegistry();
			rmi.registrarObjetoRemoto();
			log.info("------- Inicialização completa" );
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        
    }
}
