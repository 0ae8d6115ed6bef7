/*
 * Holds one critical event with its type, description, creation time and, if any, the exception
 * behind it, and prints it as "dd/MM/yyyy HH:mm:ss: description". The exception constructor picks
 * the type from the exception's class. For Hibernate transaction, assertion or JDBC connection
 * failures, it also rebuilds the session factory while the event is being created.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos;

import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.AssertionFailure;
import org.hibernate.TransactionException;
import org.hibernate.exception.JDBCConnectionException;

public class EventoCritico implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static enum TpEventoCritico {
		BANCO_DADOS,
		COMUNICACAO,
		EXCECAO
	}
	
	// formatador de data
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
	// dados do evento
	private Date data;
	private TpEventoCritico tipo;
	private String descricao;
	private Exception exception;
	
	public EventoCritico(TpEventoCritico tipo, String descricao) {
		this.tipo = tipo;
		this.descricao = descricao;
		// The timestamp is taken here, so toString shows when the event was recorded, not when it
		// is printed.
		this.data = new Date();
	}
	
	public EventoCritico(TpEventoCritico tipo, String descricao, Exception exception) {
		this(tipo, descricao);
		this.exception = exception;
	}

	public EventoCritico(Exception exception) {
		// The exception must not be null. getMessage may return null, and toString would then
		// print "null" as the description.
		this.descricao = exception.getMessage();
		this.exception = exception;
		this.data = new Date();
		if (exception instanceof ComunicacaoException) {
			this.tipo = TpEventoCritico.COMUNICACAO;
		} else if (exception instanceof TransactionException || 
		           exception instanceof AssertionFailure || 
		           exception instanceof JDBCConnectionException) { 
			// Tested after ComunicacaoException, so an exception of that type is always classed as
			// COMUNICACAO, even if it matches these types too.
			this.tipo = TpEventoCritico.BANCO_DADOS;
			// reinicia HibernateSessionFactory
			MultHibernateUtil.buildSessionFactory(Inspetor.contexto, true, "hibernateAcesso.cfg.xml");
		} else {
			this.tipo = TpEventoCritico.EXCECAO;
		}
	}

	@Override
	public String toString() {
		return this.dateFormat.format(data) + ": " + this.descricao;
	}
	
}
