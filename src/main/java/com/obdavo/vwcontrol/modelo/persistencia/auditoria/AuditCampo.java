/*
 * Holds one field's previous and current values from two audited revisions and classifies them as
 * equal, different, not present or not audited. comparar must run before getDiferenca or toString
 * give a result; until then diferenca is null and toString returns an empty string. Lists and
 * collections are compared by size and then element by element through each element's toString.
 * Other values go through a reflective compareTo, or equals as a fallback.
 */
package com.obdavo.vwcontrol.modelo.persistencia.auditoria;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

import org.hibernate.ObjectNotFoundException;

public class AuditCampo {
	private String nomeCampo;
	private AuditCampoEnum diferenca;
	private Object objAnterior;
	private Object objAtual;
	
	public AuditCampo(String nomeCampo, Object objAnterior, Object objAtual) {
		super();
		this.nomeCampo = nomeCampo;
		this.objAnterior = objAnterior;
		this.objAtual = objAtual;
		this.diferenca = null;
	}
	
	/**
	 * Sets diferenca from the two stored values. metodo is the getter that produced them, and only
	 * its return type is used.
	 */
	@SuppressWarnings("unchecked")
	public void comparar(Method metodo) {
		boolean continua = true;
		// continua is true only when both values can be rendered without Hibernate's
		// ObjectNotFoundException.
		continua = existeAuditoria(this.objAnterior);
		continua = continua && existeAuditoria(this.objAtual);
		// existeAtual is taken from objAtual alone, so NAO_AUDITADO is set only when the current
		// value cannot be loaded; otherwise INEXISTENTE.
		boolean existeAtual = existeAuditoria(this.objAtual);
		boolean retorna = true;
		if (!continua) {
			// For a List-typed getter the method does not stop here. After recording NAO_AUDITADO
			// or INEXISTENTE it goes on to the comparison below, which may overwrite that result.
			if (List.class.equals(metodo.getReturnType())) {
				retorna = false;
			}
			if (!continua && !existeAtual) {
				this.diferenca = AuditCampoEnum.NAO_AUDITADO;
			} else {
				this.diferenca = AuditCampoEnum.INEXISTENTE;
			}
			if (retorna) {
				return;
			}
		}
		if (this.objAnterior != null) {
			try {
				if (List.class.equals(metodo.getReturnType()) || Collection.class.equals(metodo.getReturnType())) {
					Method metodoSize = this.objAnterior.getClass().getMethod("size");
					Integer totalListaAnterior = (Integer) metodoSize.invoke(this.objAnterior);
					metodoSize = this.objAtual.getClass().getMethod("size");
					Integer totalListaAtual = (Integer) metodoSize.invoke(this.objAtual);
					// Lists of different sizes are DIFERENTE at once. Lists of equal size whose
					// element strings all match leave diferenca unchanged, which means null unless
					// it was set above.
					if (totalListaAnterior.equals(totalListaAtual)) {
						if (List.class.equals(metodo.getReturnType())) {
							for (int i = 0; i < totalListaAnterior; i++) {
								Method metodoGet = List.class.getMethod("get", int.class);
								Object objListAnterior = metodoGet.invoke(this.objAnterior, i);
								Object objListAtual = metodoGet.invoke(this.objAtual, i);
								String toStringAnterior = (String) objListAnterior.getClass().getMethod("toString").invoke(objListAnterior);
								String toStringAtual = (String) objListAtual.getClass().getMethod("toString").invoke(objListAtual);
								if (!toStringAnterior.equals(toStringAtual)) {
									this.diferenca = AuditCampoEnum.DIFERENTE;
									return;
								}
							}
							return;
						} else {
							Object objListAnterior = null;
							Object objListAtual = null;
							List<Object> listAnterior = (List) this.objAnterior;
							List<Object> listAtual = (List) this.objAtual;
							String toStringAnterior = null;
							String toStringAtual = null;
							Method metodoGet = List.class.getMethod("get", int.class);
							for (int i = 0; i < totalListaAnterior; i++) {
								objListAnterior = metodoGet.invoke(listAnterior, i);
								objListAtual = metodoGet.invoke(listAtual, i);
								toStringAnterior = (String) objListAnterior.getClass().getMethod("toString").invoke(objListAnterior);
								toStringAtual = (String) objListAtual.getClass().getMethod("toString").invoke(objListAtual);
								if (!toStringAnterior.equals(toStringAtual)) {
									this.diferenca = AuditCampoEnum.DIFERENTE;
									return;
								}
							}
							return;
						}
					} else {
						this.diferenca = AuditCampoEnum.DIFERENTE;
						return;
					}
				} else {
					Method compareMethod = this.objAnterior.getClass().getMethod("compareTo", metodo.getReturnType());
					this.diferenca = ((Boolean) compareMethod.invoke(this.objAnterior, this.objAtual)) ? AuditCampoEnum.IGUAL : AuditCampoEnum.DIFERENTE;
				}
			} catch (Exception e) {
				// Any exception in the reflective path lands here, and equals on the previous
				// value decides the result.
				this.diferenca = (this.objAnterior.equals(this.objAtual)) ? AuditCampoEnum.IGUAL : AuditCampoEnum.DIFERENTE;
			}
		} else if (this.objAtual != null) {
			this.diferenca = AuditCampoEnum.DIFERENTE;
		} else {
			this.diferenca = AuditCampoEnum.IGUAL;
		}
	}

	/**
	 * Only ObjectNotFoundException, which Hibernate throws when an unloadable proxy is touched,
	 * counts as absent. A null value, or any other exception, counts as present.
	 */
	private boolean existeAuditoria(Object obj) {
		try {
			obj.toString();
			return true;
		} catch (ObjectNotFoundException e) {
			return false;
		} catch (Exception e) {
			return true;
		}
	}
	
	public String getNomeCampo() {
		return nomeCampo;
	}
	public void setNomeCampo(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}
	public AuditCampoEnum getDiferenca() {
		return diferenca;
	}
	public void setDiferenca(AuditCampoEnum diferenca) {
		this.diferenca = diferenca;
	}
	public Object getObjAnterior() {
		return objAnterior;
	}
	public void setObjAnterior(Object objAnterior) {
		this.objAnterior = objAnterior;
	}
	public Object getObjAtual() {
		return objAtual;
	}
	public void setObjAtual(Object objAtual) {
		this.objAtual = objAtual;
	}
	
	/**
	 * A null or failing value renders as an empty string, which toString shows as Não informado.
	 */
	public String objAnteriorToString() {
		try {
			return this.objAnterior.toString();
		} catch (Exception e) {
			return "";
		}
	}
	
	public String objAtualToString() {
		try {
			return this.objAtual.toString();
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Only DIFERENTE, INEXISTENTE and NAO_AUDITADO produce text; IGUAL, or a field not yet
	 * compared, gives an empty string.
	 */
	public String toString() {
		if (diferenca == AuditCampoEnum.DIFERENTE) {
			return "\nCampo: " + nomeCampo + "\n    De: " + (objAnteriorToString().length() > 0 ? objAnteriorToString() : "Não informado") + "\n    Para: "
					+ (objAtualToString().length() > 0 ? objAtualToString() : "Não informado");
		} else if (diferenca == AuditCampoEnum.INEXISTENTE || diferenca == AuditCampoEnum.NAO_AUDITADO) {
			return "\nCampo: " + nomeCampo + "\n    Entidade anterior ou atual não auditada";
		} else {
			return "";
		}
	}
}
