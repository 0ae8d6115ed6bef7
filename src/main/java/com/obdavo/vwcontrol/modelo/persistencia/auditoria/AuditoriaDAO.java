package com.obdavo.vwcontrol.modelo.persistencia.auditoria;

import com.obdavo.vwcontrol.comuns.entidade.auditoria.AudRevisao;
import com.obdavo.vwcontrol.comuns.entidade.auditoria.AuditResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;

/**
 * Generic Envers reader for one audited entity type; subclasses narrow queries through
 * adicionarParamEntidade and may replace getAnterior.
 */
public class AuditoriaDAO<T> {

	private static Logger logger = Logger.getLogger(AuditoriaDAO.class);
	protected Class<T> auditedClass;
	private Session session;
	
	@SuppressWarnings("unchecked")
	public AuditoriaDAO(Session session, Class<T> auditedClass) {
		this.session = session;
		this.auditedClass = auditedClass;
	}
    
	/**
	 * Pesquisa/Lista todas as entidades/registros auditados
	 */
	@SuppressWarnings("unchecked")
	public List<T> listaEntidade() {
		logger.info("Listando todos objetos auditados");
		// The first true selects entities only, the second includes revisions where the record was
		// removed.
		AuditQuery query = getAuditReader().createQuery()
				.forRevisionsOfEntity(auditedClass,
						true, true);
		return query.getResultList();
	}
	
	/**
	 * Pesquisa/Lista todas as entidades auditadas junto com os campos de revisao
	 */
	@SuppressWarnings("unchecked")
	public List<AuditResult<T>> listaEntidadeRevisao() {
		logger.info("Listando todos objetos auditados com revis\u00e3o");
		// With selectEntitiesOnly false each row is an Object[] of entity, revision entity and
		// RevisionType, which converterAuditResult expects.
		AuditQuery query = getAuditReader().createQuery()
				.forRevisionsOfEntity(auditedClass,
						false, true);
		List<Object[]> result = query.getResultList();
		return converterAuditResult(result);
	}
	
	/**
	 * Pesquisa/Lista com parametros a Entidades auditada
	 * semRevisao true retorna somente as entidades; removidos true inclui as revisoes de registros removidos
	 */
	@SuppressWarnings("unchecked")
	public List lista(T entidade, boolean semRevisao, boolean removidos) {
		return lista(entidade, semRevisao, removidos, null,null,null);
	}
	
	/**
	 * Pesquisa/Lista com parametros a Entidades auditada
	 * semRevisao true retorna somente as entidades; removidos true inclui as revisoes de registros removidos
	 */
	@SuppressWarnings("unchecked")
	public List lista(T entidade, boolean semRevisao, boolean removidos, String usuario, Date dataInicial, Date dataFinal) {
		logger.info("Pesquisa por dados do Modelo(Entidade Auditada)");
		// When semRevisao is true the rows are plain entities, so they are returned unconverted;
		// otherwise they are Object[] triples.
		AuditQuery query = getAuditReader().createQuery().forRevisionsOfEntity(auditedClass,
						semRevisao, removidos);

		adicionarParamEntidade(entidade, query);

		/* ########## Codição de datas e user name */
		if(dataInicial != null){
			// Both date bounds are exclusive: a revision stamped exactly at dataInicial or
			// dataFinal is left out.
			query.add(AuditEntity.revisionProperty("dtModificacao").gt(dataInicial));
		}
		if(dataFinal != null){
			query.add(AuditEntity.revisionProperty("dtModificacao").lt(dataFinal));
		}
		if(usuario != null){
			query.add(AuditEntity.revisionProperty("userName").eq(usuario));
		}
		/* ########## Ordem */
		query.addOrder(AuditEntity.property("id").asc());
		// Ordering by id first keeps all revisions of one record together in time order, which
		// comparar relies on to pair neighbours.
		query.addOrder(AuditEntity.revisionProperty("dtModificacao").asc());
		List result = query.getResultList();
		if(semRevisao){
			return result;
		}
		return converterAuditResult(result);
	}
	
	
	/**
	 * Adicionar os parametros de pesquisa gerais da entidade
	 * implementado da subclasse
	 */
	protected void adicionarParamEntidade(T entidade, AuditQuery query) {

	}
	/**
	 * Converter os resultados (entidade, info revisao, tipo_revisao) para uma estrutura
	 * que agrupa estas informações
	 * @param queryResult
	 * @return
	 */
	protected List<AuditResult<T>> converterAuditResult(List<Object[]> queryResult){
		List<AuditResult<T>> entidadeComRevisao = new ArrayList<AuditResult<T>>();
		
		for(Object[] r : queryResult){
			// Row layout is [0] entity, [1] AudRevisao, [2] RevisionType; a different revision
			// entity class would fail this cast.
			AuditResult<T> auditResult = new AuditResult((AudRevisao)r[1], r[0], (RevisionType)r[2]);
			entidadeComRevisao.add(auditResult);
		}
		return entidadeComRevisao;
	}
	
	/**
	 * Compara a Revisão
	 * @param revAnterior
	 * @param revAtual
	 * @return
	 */
	public AuditResultCompare<T> diffRevisoes(AuditResult<T> revAnterior, AuditResult<T> revAtual){
		// With no previous revision given, it is looked up through the entity's getIdent; any
		// failure leaves revAnterior null and is only printed.
		if(revAnterior == null){
			Method method;
			try {
				method = revAtual.getClasseAuditada().getClass().getMethod("getIdent");
				long ident = (Long) method.invoke(revAtual.getClasseAuditada());  
				revAnterior = getAnterior(ident, revAtual.getRevisao().getIdRevisao());
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		AuditResultCompare<T> comp = new AuditResultCompare<T>(revAnterior, revAtual);
		
		// Only modifications are compared; for ADD the previous side is cleared, and DEL is
		// returned without comparing.
		if(revAtual.getTipo() == RevisionType.MOD){
			try {
				comp.comparar();
			} catch (Exception e) {
				// A failed comparison is swallowed, so the returned object may hold no
				// differences.
				System.out.println("N\u00e3o foi possivel comparar as Entidades");
			}
		}else if(revAtual.getTipo() == RevisionType.ADD){
			//Se Adiciona entao a  revAnterior nao existe
			comp.setRevAnterior(null);
		}
		return comp;
	}
	
	/**
	 * Pegar a Entidade da Revisão Anterior
	 * @param ident
	 * @return
	 */
	public AuditResult<T> getAnterior(long ident, int idRevisao){
		AuditQuery query = getAuditReader().createQuery()
				.forRevisionsOfEntity(auditedClass, false, true);
		query.add(AuditEntity.id().eq(ident));
		// Strictly earlier revisions only; the last one in the result is taken as the closest
		// predecessor.
		query.add(AuditEntity.revisionNumber().lt(idRevisao));
		List result = converterAuditResult(query.getResultList());
		return result.size()>0?(AuditResult<T>)result.get(result.size()-1):null;  
		
	}
	/**
	 * Compara as Entidades sem filtros
	 * Totalmente Todos os objetos auditados
	 * @param entidade
	 * @return
	 */
	public List<AuditResultCompare<T>> comparar(T entidade){
		return comparar(entidade,null,null,null);
	}
	
	/**
	 * Compara as Entidades com Filtros de Usuarios e data 
	 * @param entidade
	 * @param usuario
	 * @param dataInicial
	 * @param dataFinal
	 * @return
	 */
	public List<AuditResultCompare<T>> comparar(T entidade, String usuario, Date dataInicial, Date dataFinal){
		// Revisions come back grouped by id and ordered by date, so consecutive items of one
		// record are neighbours.
		List<AuditResult<T>> listEqRev = lista(entidade, false, true, usuario, dataInicial, dataFinal);
		List<AuditResultCompare<T>> listComp = new ArrayList<AuditResultCompare<T>>();
		AuditResult<T> revAnterior = null;
		long identAnterior = 0;
		AuditResultCompare<T> comp;
		
		for(AuditResult<T> revAtual:listEqRev){
			try {
				Method method = revAtual.getClasseAuditada().getClass().getMethod("getIdent");
				long ident = (Long) method.invoke(revAtual.getClasseAuditada());  
				long idTemp = identAnterior;
				identAnterior = ident;
				// On the first pass revAnterior is null, so this throws and the catch branch
				// handles the item.
				method = revAnterior.getClasseAuditada().getClass().getMethod("getIdent");
				long idAnteriorTemp = (Long) method.invoke(revAnterior.getClasseAuditada());
				// Pairs only when the previous item, the one before it and the current one share
				// an ident; otherwise the previous revision is looked up again.
				if(idTemp == idAnteriorTemp &&  ident == idAnteriorTemp ){
					
					//Realiza a diferença
					comp = diffRevisoes(revAnterior, revAtual);
					listComp.add(comp);
					//revAnterior recebe a revAtual
					revAnterior = revAtual;
				}else{
					revAnterior = null;
					comp = diffRevisoes(revAnterior, revAtual);
					listComp.add(comp);
				}
				
			} catch (Exception e) {
				//Sem revisão anterior ou a Classe não tem o método getIdent()
				comp = diffRevisoes(revAnterior, revAtual);
				
				//revAnterior recebe a revAtual
				listComp.add(comp);
				// After a failure the current revision becomes the previous one regardless of its
				// ident.
				revAnterior = revAtual;
			}
				
			
		}
		return listComp;
	}
	
	protected AuditReader getAuditReader() {
		// A new reader is obtained per call, bound to the session given at construction.
		return AuditReaderFactory.get(session);
	}

	public Session getSession() {
		return session;
	}
}
