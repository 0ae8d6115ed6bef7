/*
 * Hands out one shared instance of each service through a single factory object, creating each
 * service only when it is first requested. getInstance builds the factory on its first call, and
 * each getter then builds its own service on its first call and keeps it in a field. Later calls
 * return that same kept object, so every caller of the factory shares it. Each setter overwrites
 * the kept object, and the matching getter returns that object from then on.
 */
package com.obdavo.vwcontrol.modelo.factory;

import com.obdavo.vwcontrol.modelo.service.CriarAcsRegistrosInitService;
import com.obdavo.vwcontrol.modelo.service.CriarRegistrosInitService;
import com.obdavo.vwcontrol.modelo.service.EmployerIntegraService;
import com.obdavo.vwcontrol.modelo.service.EnviarEmailService;
import com.obdavo.vwcontrol.modelo.service.MontarEmailService;
import com.obdavo.vwcontrol.modelo.service.UnidadeNegocioService;

/**
 * Classe responsável por CRIAR objetos Services
 *
 */
public class ServiceFactory {


	
	/**
	 * Each field stays null until its getter or setter is first called; a null value means the
	 * next getter call builds a new service.
	 */
	private EnviarEmailService enviarEmailService;
	private MontarEmailService montarEmailService;
	private UnidadeNegocioService unidadeNegocioService;
	private EmployerIntegraService integraService;
    private CriarRegistrosInitService criarRegService;
    private CriarAcsRegistrosInitService criarAcsRegService;
	
	/**
	 * Garante que somente uma instancia dessa classe será criada.
	 */
	private static ServiceFactory instance;
		
	/**
	 * Being private, the constructor leaves getInstance as the only way to obtain a factory.
	 */
	private ServiceFactory() {
	}
	
	public static ServiceFactory getInstance() {
		
		// Only the first call creates the factory; later calls return that same object along with
		// every service it already holds.
		if (null == instance) {
            instance = new ServiceFactory();
        }
		return instance;
	}		
			
	//*******************************************************************************
	// Métodos get - SERVICES
	//*******************************************************************************
	

	public EnviarEmailService getEnviarEmailService() {
		// For example, the first call creates a service and the second call returns that same one;
		// after setEnviarEmailService(null), the next call builds a fresh service.
		if (null == this.enviarEmailService) {
			this.enviarEmailService = new EnviarEmailService();
		}
		return enviarEmailService;
	}


	/**
	 * A service passed here is returned by getEnviarEmailService from then on, and no default
	 * service is created.
	 */
	public void setEnviarEmailService(EnviarEmailService enviarEmailService) {
		this.enviarEmailService = enviarEmailService;
	}

	
	public MontarEmailService getMontarEmailService() {
		if (null == this.montarEmailService) {
			this.montarEmailService = new MontarEmailService();
		}
		return montarEmailService;
	}


	public void setMontarEmailService(MontarEmailService montarEmailService) {
		this.montarEmailService = montarEmailService;
	}

	public UnidadeNegocioService getUnidadeNegocioService() {
		if (null == this.unidadeNegocioService) {
			this.unidadeNegocioService = new UnidadeNegocioService();
		}
		return unidadeNegocioService;
	}


	public void setUnidadeNegocioService(UnidadeNegocioService unidadeNegocioService) {
		this.unidadeNegocioService = unidadeNegocioService;
	}

	public EmployerIntegraService getIntegraService() {
		if (null == this.integraService) {
			this.integraService = new EmployerIntegraService();
		}
		return integraService;
	}

	public void setIntegraService(EmployerIntegraService integraService) {
		this.integraService = integraService;
	}


	public CriarRegistrosInitService getCriarRegService() {
		if (null == this.criarRegService) {
			this.criarRegService = new CriarRegistrosInitService();
		}
		return criarRegService;
	}


	public void setCriarRegService(CriarRegistrosInitService criarRegService) {
		this.criarRegService = criarRegService;
	}

	public CriarAcsRegistrosInitService getCriarAcsRegService() {
		if (null == this.criarAcsRegService) {
			this.criarAcsRegService = new CriarAcsRegistrosInitService();
		}
		return criarAcsRegService;
	}	


	public void setCriarAcsRegService(CriarAcsRegistrosInitService criarAcsRegService) {
		this.criarAcsRegService = criarAcsRegService;
	}	

}
