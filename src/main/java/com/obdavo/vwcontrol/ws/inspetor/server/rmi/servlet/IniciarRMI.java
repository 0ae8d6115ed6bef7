/*
 * Servlet whose init step brings up RMI. It builds a ServidorRMI, starts the registry and then
 * registers the remote object, logging before and after.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.servlet;

import com.obdavo.vwcontrol.ws.inspetor.server.rmi.ServidorRMI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class IniciarRMI
 */
public class IniciarRMI extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger log = Logger.getLogger(IniciarRMI.class);
	
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public IniciarRMI() {
		super();
	}   	
	
	/* (non-Java-doc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {
		super.init();
		try {
			log.info("------- Inicializando RMI");
			ServidorRMI rmi = new ServidorRMI();
			rmi.startRMIRegistry();
			rmi.registrarObjetoRemoto();
			log.info("------- Inicialização completa");
		} catch (Exception e) {
			// Any exception is printed and swallowed, so init still returns normally and the
			// servlet goes into service even when RMI failed. In that case the completion log line
			// is skipped.
			e.printStackTrace();
		}
	}
	
    
}
