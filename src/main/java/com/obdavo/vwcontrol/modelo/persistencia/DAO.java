/*
 * Generic Hibernate data access base: each DAO holds one Session and one entity class, and
 * subclasses build their own queries on getSession(). salva and remove flush and clear the session
 * and run their own transaction, returning null or false on failure. salva2 opens a transaction
 * without that flush and clear, and remove2 only schedules the delete in the session.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;

public class DAO<T> {
	private static Logger logger = Logger.getLogger(DAO.class);

	private Class persistentClass;

	private Session session;

	@SuppressWarnings("unchecked")
	protected DAO(Session session, Class persistentClass) {
		this.session = session;
		this.persistentClass = persistentClass;
	}

	/**
	 * Flushes pending changes and clears the session first, so objects loaded earlier become
	 * detached; then saves or updates t in its own transaction. Returns t on success, or null
	 * after rolling back.
	 */
	public T salva(T t) {
		logger.info("Salvando " + t);

		try {
			session.flush();
			session.clear();

			session.beginTransaction();
			session.saveOrUpdate(t);
			session.getTransaction().commit();

			return t;
		} catch (Exception e) {
			logger.error(e.getMessage());

			e.printStackTrace();

			session.getTransaction().rollback();
		}

		return null;
	}

	public T salva2(T t) {
		logger.info("Salvando " + t);

		try {
			session.beginTransaction();
			session.saveOrUpdate(t);
			session.getTransaction().commit();

			return t;
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	public boolean remove(T t) {
		logger.info("Deletando " + t);

		try {
			session.flush();
			session.clear();

			session.beginTransaction();

			session.delete(t);
			session.getTransaction().commit();

			return true;
		} catch (Exception e) {
			session.getTransaction().rollback();
		}

		return false;
	}

	/**
	 * Only marks t for deletion in the session; the row is deleted when the session is flushed
	 * inside a transaction that some other caller commits. Returns false if delete throws.
	 */
	public boolean remove2(T t) {
		logger.info("Deletando " + t);

		try {
			session.delete(t);

			return true;
		} catch (Exception e) {
		}

		return false;
	}

	@SuppressWarnings("unchecked")
	public T pesquisaPorId(Long id) {
		logger.info("Lendo " + persistentClass + " com id " + id);

		// session.get returns null when no row has this id.
		return (T) session.get(persistentClass, id);
	}

	@SuppressWarnings("unchecked")
	public List<T> lista() {
		logger.info("Listando todos");

		return session.createCriteria(persistentClass).list();
	}

	/**
	 * Paged listing that the subclasses override with their own filters; here the filter is not
	 * used. Rows from posicao on, at most max unless tds is true. Collection rather than List
	 * because GenCompetenciaDAO's override returns a Collection.
	 */
	@SuppressWarnings("unchecked")
	public Collection<T> lista(T pEntidade, int posicao, boolean tds, int max) {
		// setFirstResult takes a zero-based offset, so posicao 0 starts at the first row.
		Criteria criteria = session.createCriteria(persistentClass).setFirstResult(posicao);
		if (!tds) {
			criteria.setMaxResults(max);
		}

		return criteria.list();
	}

	public Session getSession() {
		return session;
	}
}
