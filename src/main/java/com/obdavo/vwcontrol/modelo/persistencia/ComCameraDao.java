/*
 * Searches ComCamera records with optional name, active-flag and identifier filters, and counts
 * cameras by name. lista joins the filter conditions with "and" and prefixes "where" once if any
 * exist. It then creates the query and binds each parameter under the same test that added its
 * clause.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComCameraDao extends DAO<ComCamera> {
	private Logger logger = Logger.getLogger(ComCamera.class);

	public ComCameraDao(Session session) {
		super(session, ComCamera.class);
	}
	
    @SuppressWarnings("unchecked")
	public List<ComCamera> lista(ComCamera pEntidade,int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        if(pEntidade != null)
        {
        	// The name search is case-insensitive and matches anywhere: "cam" is bound as "%CAM%"
        	// and compared with the upper-cased column.
        	if ((pEntidade.getNmCamera() != null) && (pEntidade.getNmCamera().length() > 0) ) {
        		sql += " upper(obj.nmCamera) like :txt ";
        	}
        	
        	if ((pEntidade.getFlAtivo() != null)) {
        		sql += (sql.length() > 0 ? " and " : "" ) + " obj.flAtivo = :flAtivo ";
        	}
        	
        	if ((pEntidade.getIdent() > 0) ) {
        		sql += (sql.length() > 0 ? " and " : "") + "obj.ident = :ident ";
        	}
        }
        
    	if (sql.length() > 0){
    		sql = " where " + sql;    		
    	}
      
        Query query = getSession().createQuery("from ComCamera obj " + sql + "order by obj.nmCamera");
        
        query.setFirstResult(posicao);
        if (tds == false) {
        	query.setMaxResults(max);
        }
        	
        if (pEntidade != null)
        {
        	if ((pEntidade.getNmCamera() != null) && (pEntidade.getNmCamera().length() > 0) ) {
        		query.setString("txt", "%" +pEntidade.getNmCamera().toUpperCase() +"%");
        	}
        	
            if ((pEntidade.getFlAtivo() != null)) {
            	query.setParameter("flAtivo", pEntidade.getFlAtivo());
            }
            
            if ((pEntidade.getIdent() > 0) ) {
            	query.setLong("ident", pEntidade.getIdent());
            }
        }

        return query.list();
    }
    
    /**
     * Counts by name only, ignoring the active flag and ident. When an entity is passed, its name
     * must be non-null because its length is read directly; an empty name counts all cameras.
     */
    public Long listaQtde(ComCamera pEntidade){
    	logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
    	
    	String sql = "";
    	
    	if(pEntidade != null && pEntidade.getNmCamera().length() > 0) {
    		sql += "where upper(obj.nmCamera) like :txt  ";
    	}
    	
    	Query query = getSession().createQuery("select count(obj.id) from ComCamera obj " + sql);
    	
    	if(pEntidade != null) {
    		if(pEntidade.getNmCamera().length() > 0)
    			query.setString("txt", "%" + pEntidade.getNmCamera().toUpperCase() + "%");
    	}
    	
		return (Long) query.uniqueResult();
    	
    }
	
}
