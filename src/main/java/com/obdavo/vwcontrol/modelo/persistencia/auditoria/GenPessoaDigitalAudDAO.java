/*
 * Reads the Envers audit history of GenPessoaDigital through the AuditoriaDAO base. The base lista
 * builds a revisions query and calls adicionarParamEntidade here to narrow it by id and person.
 * diffRevisoes calls getAnterior to fetch the revision that comes before a given one for the same
 * id.
 */
package com.obdavo.vwcontrol.modelo.persistencia.auditoria;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.auditoria.AuditResult;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDigitalDAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;

public class GenPessoaDigitalAudDAO extends AuditoriaDAO<GenPessoaDigital> {

	private Logger logger = Logger.getLogger(GenPessoaDigitalDAO.class);

	@SuppressWarnings("unchecked")
	public GenPessoaDigitalAudDAO(Session session) {
		super(session, GenPessoaDigital.class);
	}
	
	/**
	 * Pegar a Entidade da Revisão Anterior
	 * @param ident
	 * @return
	 */
	@Override
	public AuditResult<GenPessoaDigital> getAnterior(long ident, int idRevisao){
		AuditQuery query = getAuditReader().createQuery()
				.forRevisionsOfEntity(auditedClass, false, true);
		query.add(AuditEntity.id().eq(ident));
		// Looks back: the nearest revision before idRevisao is returned.
		query.add(AuditEntity.revisionNumber().lt(idRevisao));
		// With revisions 3, 7 and 12 for the id and idRevisao 12, the lt filter keeps 3 and 7, and
		// the descending order puts 7 at index 0.
		query.addOrder(AuditEntity.revisionNumber().desc());
		List result = converterAuditResult(query.getResultList());
		// Null when the id has no earlier revision, as for its first one.
		return result.size()>0?(AuditResult<GenPessoaDigital>)result.get(0):null;  
		
	}
	
	/**
	 * Adiciona os parametros de pesquisa da digital da pessoa
	 */
	@Override
	protected void adicionarParamEntidade(GenPessoaDigital entidade, AuditQuery query) {
		/* ########## Parametros da Digital da Pessoa */
		if (entidade != null) {
			/* ########## Identificação */
			if(entidade.getIdent() != 0){
				// An ident of 0 adds no id restriction.
				query.add(AuditEntity.id().eq(entidade.getIdent()));
			}
			if (entidade.getGenPessoa() != null) {
				query.add(AuditEntity.property("genPessoa").eq(entidade.getGenPessoa()));
			}

		}
	}

}
