/*
 * Searches ComCameraFirmware records by name or identifier, or by camera model, and counts them by
 * name; listings are ordered by firmware name. Each method appends clauses to an HQL string,
 * creates the query and applies the optional offset and row limit. It then binds the named
 * parameters under the same conditions that added their clauses.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraModelo;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComCameraFirmwareDao extends DAO<ComCameraFirmware>{
	private Logger logger = Logger.getLogger(ComCameraFirmware.class);

	public ComCameraFirmwareDao(Session session) {
		super(session, ComCameraFirmware.class);
	}
	
	@SuppressWarnings("unchecked")
    public List<ComCameraFirmware> lista(ComCameraFirmware pEntidade, int posicao, boolean tds, int max){
    	logger.info("Pesquisa por dados do Modelo(Entidade)");
        
        String sql = "";
        
        if (pEntidade != null)
        {

        	if ((pEntidade.getNmFirmware() != null) && (pEntidade.getNmFirmware().length() > 0))
        	{
        		// The name is upper-cased and wrapped in % when bound, so "v2" matches any
        		// firmware whose name contains "V2" in any case.
        		sql += "upper(obj.nmFirmware) like :txt ";
        	}
        	
        	if (pEntidade.getIdent() > 0)
        	{
        		sql += (sql.length() > 0 ? " and " : "") + "obj.ident = :ident ";
        	}
        }
 
        if (sql.length() != 0){
            	sql = " where " + sql;
        }
        
        Query query = getSession().createQuery("from ComCameraFirmware obj " + sql + "order by obj.nmFirmware");
        
        // posicao skips that many rows; max only applies when tds is false.
        query.setFirstResult(posicao);
        if (tds == false)
        {
            	query.setMaxResults(max);
        }
        	
        if (pEntidade != null)
        {
        	
        	if ((pEntidade.getNmFirmware() != null) && (pEntidade.getNmFirmware().length() > 0)) {
        		
        		query.setString("txt", "%" + pEntidade.getNmFirmware().toUpperCase() + "%");
        	
        	}
            
        	if (pEntidade.getIdent() > 0){
            	query.setLong("ident", pEntidade.getIdent());
            }
        } 
        	
    	return query.list();
    }

	@SuppressWarnings("unchecked")
	public List<ComCameraFirmware> listaPorModelo(ComCameraModelo pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");

	    String sql = "";

	    if(pEntidade != null){
	    	
	    	sql += "where obj.comCameraModelo = :comCameraModelo ";
	    	
	    }

	    Query query = getSession().createQuery("from ComCameraFirmware obj " + sql + "order by obj.nmFirmware");

	    query.setFirstResult(posicao);
	    if (tds == false)
	    {
	    	query.setMaxResults(max);
	    }

	    if (pEntidade != null)
	    {

	    	query.setParameter("comCameraModelo", pEntidade);


	    }

	    return query.list();
	}
	
	/**
	 * Counts by name only, mirroring the name filter of lista without the ident filter. An entity
	 * passed in needs a non-null name, since its length is read directly.
	 */
	public Long listaQtde(ComCameraFirmware pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		
		if(pEntidade != null && pEntidade.getNmFirmware().length() > 0){
			sql += "where upper(obj.nmFirmware) like :txt  ";
		}
		
		Query query = getSession().createQuery("select count(obj.id) from ComCameraFirmware obj " + sql);
		
		if(pEntidade != null){
			if(pEntidade.getNmFirmware().length() > 0)
				query.setString("txt", "%" + pEntidade.getNmFirmware().toUpperCase() + "%");
		}
		
		return (Long) query.uniqueResult();
	}
    

}
