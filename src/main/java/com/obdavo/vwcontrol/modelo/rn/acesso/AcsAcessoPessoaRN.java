/*
 * Decides whether people are present or absent from their access records.
 * verificaAcsPessoaPresente asks the DAO for the person's latest access and applies
 * verificaPresenteAusente to the first result, returning false when there is none.
 * listaPresentesAusentes takes one page of the DAO listing and writes onto each record a presence
 * flag (S or N) and a formatted access date.
 */
package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoPessoaDAO;

import java.util.List;

import org.hibernate.Session;

public class AcsAcessoPessoaRN {

	private Session session;
	
	public AcsAcessoPessoaRN(Session session){
		this.session = session;
	}

	public boolean verificaAcsPessoaPresente(AcsPessoa acsPessoa) {
		AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(session);
		AcsAcessoPessoa acesso = new AcsAcessoPessoa();
		acesso.setAcsPessoa(acsPessoa);
		List<AcsAcessoPessoa> lista = dao.listaUltimosAcsAcessoPessoa(acesso,null,1);
		if (lista.isEmpty())
			return false;
		
		return verificaPresenteAusente(lista.get(0));
	}
	
	public List<AcsAcessoPessoa> listaPresentesAusentes(AcsAcessoPessoa pEntidade, int posicao, int max, boolean tds) {
		AcsAcessoPessoaDAO dao = new AcsAcessoPessoaDAO(session);
		
		List<AcsAcessoPessoa> lista = dao.listaPresentesAusentes(pEntidade, posicao, max, tds);
		for(AcsAcessoPessoa acesso:lista){
			Decisao flPresente = verificaPresenteAusente(acesso) ? Decisao.S : Decisao.N;
			acesso.setFlPresente(flPresente);
			acesso.setDtAcessoFmt(VwControlUtils.formatDatePatternTime(acesso.getDtAcesso()));
		}
		
		return lista;
	}
	
	/**
	 * Presente (true), Ausente (false)
	 */
	private boolean verificaPresenteAusente(AcsAcessoPessoa acesso){
		// A work place with flAcessoEmpresa S makes the result follow flEntrada, so the person is
		// present only when it is S. A place flagged N counts as present whatever flEntrada holds.
		// With no place or no flag, flEntrada alone decides.
		if(acesso.getGenLocalTrabalho() != null && acesso.getGenLocalTrabalho().getFlAcessoEmpresa() != null && acesso.getGenLocalTrabalho().getFlAcessoEmpresa() == Decisao.S){
			if(acesso.getFlEntrada() != null && acesso.getFlEntrada() == Decisao.S)
				return true;
			else
				return false;
		}
		else if(acesso.getGenLocalTrabalho() != null && 	
			   (acesso.getGenLocalTrabalho() != null && acesso.getGenLocalTrabalho().getFlAcessoEmpresa() != null)){
			if(acesso.getGenLocalTrabalho() != null && acesso.getGenLocalTrabalho().getFlAcessoEmpresa() != null && acesso.getGenLocalTrabalho().getFlAcessoEmpresa() == Decisao.N)
				return true;
			else
				return false;
		}
		else{
			if(acesso.getFlEntrada() != null && acesso.getFlEntrada() == Decisao.S)
				return true;
			else
				return false;
		}
	}
	
}
