/*
 * Builds HQL queries over AcsCurso for paged listing and for counting matches, driven by a filter
 * entity whose active flag and name text decide the where clause. lista and listaQtde each
 * assemble the same conditions and bind the same named parameters on their own, so a change to one
 * filter must be copied to the other to keep page contents and totals in agreement.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso.academico;

import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsCurso;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsCursoDAO extends DAO<AcsCurso> {

	private Logger logger = Logger.getLogger(AcsCursoDAO.class);

	/**
	 * Construtor de AcsCursoDAO 
	 * @param _session
	 */
	public AcsCursoDAO(Session _session) {
		super(_session, AcsCurso.class);
	}


	/**
	 * Returns one page ordered by dsCurso: posicao is the offset of the first row, and max caps
	 * the row count unless tds is true, in which case every row from posicao onward is returned.
	 */
	public List<AcsCurso> lista(AcsCurso pEntidade, int posicao,
			boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getFlAtivo() != null) {
				// Decisao.T and a null flag both use a condition that is always true, so the name
				// clause can always start with and; any other flag filters on flAtivo through
				// :ativo.
				if (pEntidade.getFlAtivo().equals(Decisao.T)) {//todos
					sql = " where obj.ident is not null "; 
				} else {
					sql  = " where obj.flAtivo = :ativo ";
				}
			} else {
				sql = " where obj.ident is not null ";
			}

			// A null or empty text adds no name condition.
			if (pEntidade.getDsCurso() != null && pEntidade.getDsCurso().length() > 0) {
				// The one :txt parameter serves both columns, so a text of "mat" becomes %MAT% and
				// matches a row when either the full or the short name contains it after
				// upper-casing.
				sql += " and (upper(obj.dsCurso) like :txt "+ "or upper(obj.dsCursoRdzd) like :txt) ";
			}
		}
		// With a null filter sql stays empty and every course is returned; each fragment ends in a
		// space so it joins cleanly to order by.
		Query query = this.getSession().createQuery("from AcsCurso obj " + sql + "order by obj.dsCurso");
		query.setFirstResult(posicao);
		if (tds == false) {
			query.setMaxResults(max);
		}		
		if (pEntidade != null) {
			if (pEntidade.getDsCurso() != null && pEntidade.getDsCurso().length() > 0) {
				query.setString("txt", "%" + pEntidade.getDsCurso().toUpperCase() + "%");
			}
			if (pEntidade.getFlAtivo() != null) {
				// Only S and N bind :ativo, matching the branch above that added the parameter; T
				// added no :ativo, so nothing is bound for it.
				if (pEntidade.getFlAtivo().equals(Decisao.S)) {
					query.setString("ativo", "S");
				}else if (pEntidade.getFlAtivo().equals(Decisao.N)) {
					query.setString("ativo", "N");
				}
			}
		}

		return query.list();
	}

	public Long listaQtde(AcsCurso pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getFlAtivo() != null) {
				if (pEntidade.getFlAtivo().equals(Decisao.T)) {//todos
					sql = " where obj.ident is not null "; 
				} else {
					sql  = " where obj.flAtivo = :ativo ";
				}
			} else {
				sql = " where obj.ident is not null ";
			}
			if (pEntidade.getDsCurso() != null && pEntidade.getDsCurso().length() > 0) {
				sql += " and (upper(obj.dsCurso) like :txt "+ "or upper(obj.dsCursoRdzd) like :txt) ";
			}
		}
		// Same conditions as lista but no offset, limit or order; uniqueResult yields the
		// count(obj.id) value as a Long.
		Query query = this.getSession().createQuery("select count(obj.id) from AcsCurso obj " + sql);

		if (pEntidade != null) {

			if (pEntidade.getDsCurso() != null && pEntidade.getDsCurso().length() > 0) {
				query.setString("txt", "%" + pEntidade.getDsCurso().toUpperCase() + "%");
			}
			if (pEntidade.getFlAtivo() != null) {
				if (pEntidade.getFlAtivo().equals(Decisao.S)) {
					query.setString("ativo", "S");
				}else if (pEntidade.getFlAtivo().equals(Decisao.N)) {
					query.setString("ativo", "N");
				}
			}
		}
		return (Long) query.uniqueResult();
	}
}
