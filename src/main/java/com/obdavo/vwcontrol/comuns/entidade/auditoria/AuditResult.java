/*
 * Pairs an audit revision with an audited object of type T and the Envers RevisionType, all set by
 * the constructor and changeable through setters.
 */
package com.obdavo.vwcontrol.comuns.entidade.auditoria;

import org.hibernate.envers.RevisionType;

public class AuditResult<T> {
	
	private AudRevisao revisao;
	private T classeAuditada;
	/**
	 * RevisionType is the Envers kind of change (add, modify or delete) made to the object in this
	 * revision.
	 */
	private RevisionType tipo;
	
	public AuditResult(AudRevisao revisao, T classeAuditada, RevisionType tipo){
		this.revisao = revisao;
		this.classeAuditada = classeAuditada;
		this.tipo = tipo;
	}

	public AudRevisao getRevisao() {
		return revisao;
	}

	public void setRevisao(AudRevisao revisao) {
		this.revisao = revisao;
	}

	public T getClasseAuditada() {
		return classeAuditada;
	}

	public void setClasseAuditada(T classeAuditada) {
		this.classeAuditada = classeAuditada;
	}

	public RevisionType getTipo() {
		return tipo;
	}

	public void setTipo(RevisionType tipo) {
		this.tipo = tipo;
	}

	
	
}
