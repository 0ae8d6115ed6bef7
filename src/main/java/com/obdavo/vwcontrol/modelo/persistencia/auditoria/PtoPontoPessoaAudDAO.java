/*
 * Reads the Envers audit history of PtoPontoPessoa, overriding the three-argument lista to filter
 * by id, dtPonto and genPessoa. The six-argument lista that comparar uses does not pass through
 * this override and keeps the base's empty adicionarParamEntidade.
 */
package com.obdavo.vwcontrol.modelo.persistencia.auditoria;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;

public class PtoPontoPessoaAudDAO extends AuditoriaDAO<PtoPontoPessoa> {

	private Logger logger = Logger.getLogger(PtoPontoPessoa.class);
	
	@SuppressWarnings("unchecked")
	public PtoPontoPessoaAudDAO(Session session) {
		super(session, PtoPontoPessoa.class);
	}
	
	/**
	 * Pesquisar/Lista com parametros a Entidades auditada
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List lista(PtoPontoPessoa pEntidade, boolean semRevisao, boolean removidos){
		logger.info("Pesquisa por dados do Modelo(Entidade Auditada)");
				
		AuditQuery query = getAuditReader().createQuery().forRevisionsOfEntity(
						auditedClass, semRevisao, removidos);

		/* ########## Parametros do PtoPontoPessoa */
		if (pEntidade != null) {

			// An ident of 0 means no id filter, each other field is added only when non-null, and
			// all added restrictions must hold together.
			if(pEntidade.getIdent() != 0){
				query.add(AuditEntity.id().eq(pEntidade.getIdent()));
			}
			if (pEntidade.getDtPonto() != null) {
				query.add(AuditEntity.property("dtPonto").eq(
						pEntidade.getDtPonto()));
			}
			if (pEntidade.getGenPessoa() != null) {
				query.add(AuditEntity.property("genPessoa").eq(
						pEntidade.getGenPessoa()));
			}
		} 
		List result = query.getResultList();
		// semRevisao true yields bare entities; otherwise each row is an array of entity, revision
		// and revision type, turned into an AuditResult.
		if(semRevisao){
			return result;
		}
		return converterAuditResult(result);
	}

}
