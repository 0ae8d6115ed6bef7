/*
 * Compares the audited entity of two revisions getter by getter, collecting an AuditCampo for each
 * field found different or not present. It also records whether any field could not be audited.
 * comparar fills diferencas, which diferencasToString, toString and getFlExibir then read; until
 * comparar runs, or when there is no previous revision, diferencas stays null. revAtual is read
 * without a null check and must be set.
 */
package com.obdavo.vwcontrol.modelo.persistencia.auditoria;

import com.obdavo.vwcontrol.comuns.entidade.auditoria.AuditResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.envers.RevisionType;

public class AuditResultCompare<T> {
	private AuditResult<T> revAnterior;
	private AuditResult<T> revAtual;
	/**
	 * Starts true and is cleared when any field comes back NAO_AUDITADO; comparar never sets it
	 * back to true.
	 */
	private boolean flAuditado;
	
	private List<AuditCampo> diferencas;
	
	private String nomeClasse;
	
	public AuditResultCompare(AuditResult<T> revAnterior, AuditResult<T> revAtual) {
		super();
		this.revAnterior = revAnterior;
		this.revAtual = revAtual;
		this.diferencas = null;
		this.flAuditado = true;
	}
	
	@SuppressWarnings("unchecked")
	public void comparar(){
		diferencas = null;
		
		if(revAnterior == null)
			return;
		
		diferencas = new ArrayList<AuditCampo>();
		
		// Every public no-argument method whose name starts with get is compared, including the
		// inherited getClass.
		Method[] methods = this.revAtual.getClasseAuditada().getClass().getMethods();
		for(int i = 0; i < methods.length; i++){
			if(methods[i].getName().startsWith("get") && methods[i].getParameterTypes().length == 0){
				AuditCampo diff = null;
				if (revAnterior != null) {
					diff = compararCampos(revAnterior.getClasseAuditada(), revAtual.getClasseAuditada(), methods[i]);
				}
				// IGUAL, NAO_AUDITADO and null results are dropped, so diferencas holds only
				// DIFERENTE and INEXISTENTE entries.
				if (diff != null && diff.getDiferenca() != null && diff.getDiferenca() != AuditCampoEnum.IGUAL && diff.getDiferenca() != AuditCampoEnum.NAO_AUDITADO) {
					diferencas.add(diff);
				}
				if (diff != null && diff.getDiferenca() == AuditCampoEnum.NAO_AUDITADO) {
					flAuditado = false;
				}
			}
		}
	}
	
	/**
	 * The field name is the getter name without its get prefix, so getDsTurma gives DsTurma. If
	 * invoking the getter fails, the stack trace is printed and null is returned, so the field is
	 * skipped.
	 */
	private AuditCampo compararCampos(T antigo, T atual, Method metodo){

		try {
			Object o1 = metodo.invoke(antigo, null);
			Object o2 = metodo.invoke(atual, null);
			
			AuditCampo auditCampo = new AuditCampo(metodo.getName().substring(3), o1, o2);
			
			auditCampo.comparar(metodo);
			
			return auditCampo;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public AuditResult<T> getRevAnterior() {
		return revAnterior;
	}

	public void setRevAnterior(AuditResult<T> revAnterior) {
		this.revAnterior = revAnterior;
	}

	public AuditResult<T> getRevAtual() {
		return revAtual;
	}

	public void setRevAtual(AuditResult<T> revAtual) {
		this.revAtual = revAtual;
	}

	public List<AuditCampo> getDiferencas() {
		return diferencas;
	}

	public void setDiferencas(List<AuditCampo> diferencas) {
		this.diferencas = diferencas;
	}
	
	public boolean getFlAuditado() {
		return flAuditado;
	}

	public void setFlAuditado(boolean flAuditado) {
		this.flAuditado = flAuditado;
	}

	public String toString(){
		String s = "";
		s += "Revisão atual: " + this.revAtual.getRevisao() + " - " +this.revAtual.getTipo();
		if(revAnterior != null){
			s+= "\nRevisão anterior: " + this.revAnterior.getRevisao() + " - " +this.revAnterior.getTipo();
			s += "\n" + diferencasToString();
		}
		return s;
	}
	
	/**
	 * Only DIFERENTE entries are printed, so INEXISTENTE entries count in diferencas but add no
	 * text.
	 */
	public String diferencasToString(){
		if(diferencas == null) {
			return "Diferença não calculada";
		}
		StringBuffer s = new StringBuffer("Campos alterados: ");
		for(AuditCampo diffCampo : diferencas){
			if (diffCampo.getDiferenca() == AuditCampoEnum.DIFERENTE) {
				s.append(diffCampo.toString());				
			}
		}
		return s.toString();
	}

	public String getNomeClasse() {
		return nomeClasse;
	}

	public void setNomeClasse(String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}
	
	/**
	 * Hides a revision only when all of these hold: it is a modification (RevisionType.MOD),
	 * diferencas has been computed and is empty, and every field was auditable. A MOD with one
	 * NAO_AUDITADO field is therefore still shown.
	 */
	public boolean getFlExibir() {
		boolean flExibir = true;

		if (getRevAtual().getTipo() != null) {
			// se for alteracao (MOD) e as diferencas forem iguais a zero
			if (getRevAtual().getTipo() == RevisionType.MOD && getDiferencas() != null && getDiferencas().size() == 0) {
				if (getFlAuditado()) {
					flExibir = false;
				}
			}
		}
		return flExibir;
	}
}
