/*
 * Queries map records through the inherited Hibernate session and keeps each map's image bytes in
 * a file on disk. lista and listaQtde build the same optional name filter, so a paging screen can
 * pair a page from lista with the total from listaQtde. salvaArquivo and carregaArquivo share one
 * file naming rule, upload folder plus "mapa_" plus the entity's ident, so a file written by one
 * is found by the other only when both get the same folder and the ident has not changed.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.MapaCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class MapaCameraDao extends DAO<MapaCamera> {
	
	private Logger logger = Logger.getLogger(MapaCamera.class);

	public MapaCameraDao(Session session) {
		super(session, MapaCamera.class);
	}

	@SuppressWarnings("unchecked")
	public List<MapaCamera> lista(MapaCamera pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmMapa().length() > 0) {
				sql += "where upper(obj.nmMapa) like :txt ";
			}
		}
		Query query = getSession().createQuery("from MapaCamera obj " + sql + "order by obj.nmMapa");
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		// The bind repeats the test that added the clause, so :txt is set only when the query
		// names it.
		if (pEntidade != null) {
			if (pEntidade.getNmMapa().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmMapa().toUpperCase() + "%");
			}			
		}
		return query.list();
	}	
	
	/**
	 * Counts rows under the same filter as lista, with no paging.
	 */
	public Long listaQtde(MapaCamera pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmMapa().length() > 0) {
				sql += "where upper(obj.nmMapa) like :txt  ";
			}
		}
		Query query = getSession().createQuery("select count(obj.id) from MapaCamera obj " + sql);
		if (pEntidade != null) {
			if (pEntidade.getNmMapa().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmMapa().toUpperCase() + "%");
			}			
		}
		return (Long) query.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	public List<MapaCamera> listaPorNmMapa(String pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.nmMapa = :nmMapa ";
		}
		Query query = getSession().createQuery("from MapaCamera obj " + sql + "order by obj.nmModelo");
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			query.setParameter("nmMapa", pEntidade);
		}
		return query.list();
	}		
	
	/**
	 * Writes the bytes only when nmImagem is set. The folder is concatenated as given, so it needs
	 * a trailing separator: "uploads/" and ident 7 give "uploads/mapa_7".
	 */
	public MapaCamera salvaArquivo(MapaCamera pEntidade, String localUpload) {
		if (pEntidade.getNmImagem() != null) { 		
			try {
				File file = new File(localUpload+"mapa_"+pEntidade.getIdent());					
				FileOutputStream fos;
				fos = new FileOutputStream(file);
				// Writes the whole byte array; I/O failures are rethrown as unchecked exceptions.
				fos.write(pEntidade.getBytesArquivo());
				fos.close();
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return pEntidade;
	}		
	
	/**
	 * Fills bytesArquivo and the temporary file name from disk when nmImagem is set. If opening or
	 * reading fails, the stack trace is printed and the entity is returned without either field
	 * being set.
	 */
	public MapaCamera carregaArquivo(MapaCamera pEntidade, String localUpload) {
		if (pEntidade.getNmImagem() != null) { 					
			try {				
				File file = new File(localUpload+"mapa_"+pEntidade.getIdent());	
				byte[] bytesArquivo = new byte[(int) file.length()];
				FileInputStream fos;
				fos = new FileInputStream(file);
				fos.read(bytesArquivo);
				fos.close();
				pEntidade.setBytesArquivo(bytesArquivo);
				pEntidade.setNmArquivoUploadTmp(localUpload+"mapa_"+pEntidade.getIdent());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		return pEntidade;
	}	
}
