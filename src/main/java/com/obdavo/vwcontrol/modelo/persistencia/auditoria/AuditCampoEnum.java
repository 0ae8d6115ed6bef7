/*
 * Outcome of comparing one audited field's values across two revisions.
 */
package com.obdavo.vwcontrol.modelo.persistencia.auditoria;

public enum AuditCampoEnum {
	IGUAL,
	DIFERENTE,
	INEXISTENTE,
	NAO_AUDITADO;
}
