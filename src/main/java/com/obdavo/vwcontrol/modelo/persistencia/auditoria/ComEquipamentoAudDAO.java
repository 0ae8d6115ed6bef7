package com.obdavo.vwcontrol.modelo.persistencia.auditoria;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.auditoria.AuditResult;
import com.obdavo.vwcontrol.modelo.persistencia.ComEquipamentoDAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;

/**
 * Audit reader for ComEquipamento, filtering by id and equipment name.
 */
public class ComEquipamentoAudDAO extends AuditoriaDAO<ComEquipamento> {

	private Logger logger = Logger.getLogger(ComEquipamentoDAO.class);

	@SuppressWarnings("unchecked")
	public ComEquipamentoAudDAO(Session session) {
		super(session, ComEquipamento.class);
	}
	
	/**
	 * Pegar a Entidade da Revisão Anterior
	 * @param ident
	 * @return
	 */
	@Override
	public AuditResult<ComEquipamento> getAnterior(long ident, int idRevisao){
		AuditQuery query = getAuditReader().createQuery()
				.forRevisionsOfEntity(auditedClass, false, true);
		query.add(AuditEntity.id().eq(ident));
		// This takes revisions before idRevisao, newest first, and returns the first, the
		// nearest earlier one.
		query.add(AuditEntity.revisionNumber().lt(idRevisao));
		query.addOrder(AuditEntity.revisionNumber().desc());
		List result = converterAuditResult(query.getResultList());
		return result.size()>0?(AuditResult<ComEquipamento>)result.get(0):null;  
		
	}
	
	/**
	 * Adiciona os parametros de pesquisa do equipamento
	 */
	@Override
	protected void adicionarParamEntidade(ComEquipamento entidade, AuditQuery query) {
		/* ########## Parametros do Equipamento */
		if (entidade != null) {
			// Ident 0 is treated as unset and adds no id filter.
			if(entidade.getIdent() != 0){
				query.add(AuditEntity.id().eq(entidade.getIdent()));
			}
			/* ########## Identificação */
			if (entidade.getNmEquipamento() != null) {
				query.add(AuditEntity.property("nmEquipamento").eq(
						entidade.getNmEquipamento()));
			}

		}
	}

}
