/*
 * Queries scheduled collections by equipment, weekday and collection time through the parent DAO's
 * session. lista and listaQtde share one filter scheme. Each set field of the example entity adds
 * an HQL condition, and the same test later binds its parameter, so the text and the bindings must
 * change together. lista sorts and pages the rows, while listaQtde counts them.
 * listaServicosAgndPorDiaSem filters by weekday whenever it gets an entity, and returns either
 * full entities or a light projection.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de contera todo o acesso a bd da classe {@link ComColetaAgendada}
 * 
 */

public class ComColetaAgendadaDAO extends DAO<ComColetaAgendada>{
	
	private Logger logger = Logger.getLogger(ComColetaAgendada.class);
	
	/**
	 * Construtor
	 * @param session
	 */
	public ComColetaAgendadaDAO(Session session){
		super(session, ComColetaAgendada.class);		
	}	
	
	/**
	 * Metodo que devolve uma lista de {@link ComColetaAgendada}
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return {@link java.util.List}
	 */
	@SuppressWarnings("unchecked")
	public List<ComColetaAgendada> lista(ComColetaAgendada pEntidade, int posicao, boolean tds, int max) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// Conditions are appended in a fixed order. The first one added opens with WHERE because
		// sql is still empty, and later ones use AND. Example: no equipment, nrDiaSemana 3 and
		// hrColeta set give " WHERE obj.nrDiaSemana = :dia  AND  obj.hrColeta = :hrColeta".
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getComEquipamento() != null && sql.length() > 0) {
				sql += " AND  obj.comEquipamento = :comEquipamento ";
			} else if (pEntidade.getComEquipamento() != null) {
				sql += " WHERE obj.comEquipamento = :comEquipamento ";
			}	
			
			// -1 means any weekday; every other value, 0 included, becomes a filter.
			if (pEntidade.getNrDiaSemana() != -1L && sql.length() > 0) {
				sql += " AND  obj.nrDiaSemana = :dia ";
			} else if (pEntidade.getNrDiaSemana() != -1L) {
				sql += " WHERE obj.nrDiaSemana = :dia ";
			}
			
			if (pEntidade.getHrColeta() != null && sql.length() > 0) {
				sql += " AND  obj.hrColeta = :hrColeta";
			} else if (pEntidade.getHrColeta() != null) {
				sql += " WHERE obj.hrColeta = :hrColeta";
			}
		}
		// Sorted by equipment name, then weekday, then time; the first key is read through the
		// comEquipamento association.
		Query query = this.getSession().createQuery("FROM ComColetaAgendada obj" + sql + " ORDER BY obj.comEquipamento.nmEquipamento,  obj.nrDiaSemana, obj.hrColeta");
		// The offset always applies; the cap max applies only when tds is false.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		
		// Each binding repeats the test that added its placeholder. A placeholder left unbound, or
		// a value bound to an absent name, makes Hibernate reject the query.
		if (pEntidade != null) {
			if (pEntidade.getComEquipamento() != null) {
				query.setEntity("comEquipamento", pEntidade.getComEquipamento());
			}
			
			if (pEntidade.getNrDiaSemana() != -1L) {
				query.setLong("dia", pEntidade.getNrDiaSemana());
			}
			
			if (pEntidade.getHrColeta() != null) {
				// Bound as a timestamp, so a row matches only when its stored hrColeta is equal to
				// this value.
				query.setTimestamp("hrColeta", pEntidade.getHrColeta());
			}
		}
		return query.list();
	}
	
	/**
	 * Metodo que devolve a quantidade de registros da lista de {@link ComColetaAgendada}
	 * @param pEntidade
	 * @return {@link java.lang.Long}
	 */
	public Long listaQtde(ComColetaAgendada pEntidade) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		
		if (pEntidade != null) {
			if (pEntidade.getComEquipamento() != null && sql.length() > 0) {
				sql += " AND  obj.comEquipamento = :comEquipamento";
			} else if (pEntidade.getComEquipamento() != null) {
				sql += " WHERE obj.comEquipamento = :comEquipamento";
			}
			
			if (pEntidade.getNrDiaSemana() != -1L && sql.length() > 0) {
				sql += " AND  obj.nrDiaSemana = :dia ";
			} else if (pEntidade.getNrDiaSemana() != -1L) {
				sql += " WHERE obj.nrDiaSemana = :dia ";
			}
			
			if (pEntidade.getHrColeta() != null && sql.length() > 0) {
				sql += " AND  obj.hrColeta = :hrColeta";
			} else if (pEntidade.getHrColeta() != null) {
				sql += " WHERE obj.hrColeta = :hrColeta";
			}
		}
		// Uses the same filter rules as lista, counting ids with no ordering and no posicao or max
		// limits.
		Query query = this.getSession().createQuery("select count(obj.id) from ComColetaAgendada obj" + sql);

		if (pEntidade != null) {
			if (pEntidade.getComEquipamento() != null) {
				query.setEntity("comEquipamento", pEntidade.getComEquipamento());
			}
			
			if (pEntidade.getNrDiaSemana() != -1L) {
				query.setLong("dia", pEntidade.getNrDiaSemana());
			}
			
			if (pEntidade.getHrColeta() != null) {
				query.setTimestamp("hrColeta", pEntidade.getHrColeta());
			}
		}
		
		// An HQL count returns a single Long row, which uniqueResult yields and the cast accepts.
		return (Long)query.uniqueResult();
	}	
	
	/**
	 * Metodo que devolve uma lista de {@link ComColetaAgendada} do dia da semana informado.
	 * Sem a lista completa, traz apenas dia e hora de coleta e as flags de coleta,
	 * envio e exclusao
	 * @param pEntidade
	 * @param listaCompleta
	 * @return {@link java.util.List}
	 */
	@SuppressWarnings("unchecked")
	public List<ComColetaAgendada> listaServicosAgndPorDiaSem(ComColetaAgendada pEntidade, boolean listaCompleta) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		// With a null entity no condition is added and every scheduled collection is returned.
		if (pEntidade != null) {			
			// The equipment filter exists only for the full list; the light projection filters by
			// weekday alone.
			if (listaCompleta) {
				if (pEntidade.getComEquipamento() != null && sql.length() > 0) {
					sql += " AND  obj.comEquipamento = :comEquipamento ";
				} else if (pEntidade.getComEquipamento() != null) {
					sql += " WHERE obj.comEquipamento = :comEquipamento ";
				}
			}                  			
			
			// The weekday condition is added for any non-null entity with no -1 check, so a -1
			// here matches only rows stored with -1.
			if (sql.length() > 0) {
				sql += " AND  obj.nrDiaSemana = :nrDia ";
			} else {
				sql += " WHERE obj.nrDiaSemana = :nrDia ";
			}
		}
		Query query = null;
		
		if (listaCompleta) {
			query = this.getSession().createQuery("FROM ComColetaAgendada obj" + sql + " ORDER BY obj.comEquipamento.nmEquipamento, obj.hrColeta, obj.nrDiaSemana");
		} else {
			if (sql.length() > 0) {
				// Trimming leaves a single leading space. Example: " WHERE obj.nrDiaSemana =
				// :nrDia " becomes " WHERE obj.nrDiaSemana = :nrDia".
				sql = " " + sql.trim();
			}
			// select new builds each result through a ComColetaAgendada constructor. That
			// constructor takes the weekday, the time and the three flags, so only those fields
			// are filled. The entity must have that constructor, and this branch applies no
			// ordering.
			query = this.getSession().createQuery("select new ComColetaAgendada(obj.nrDiaSemana, obj.hrColeta, obj.flColeta, obj.flRotinaEnvio, obj.flRotinaExclusao ) FROM ComColetaAgendada obj" + sql);
		}
		
		if (pEntidade != null) {
			// Guarded by the same listaCompleta and null checks that placed :comEquipamento in the
			// text.
			if (listaCompleta && pEntidade.getComEquipamento() != null) {
				query.setEntity("comEquipamento", pEntidade.getComEquipamento());
			}
			
			// Always bound when an entity exists, matching the unconditional :nrDia condition
			// above.
			query.setLong("nrDia", pEntidade.getNrDiaSemana());
		}
		return query.list();
	}
}
