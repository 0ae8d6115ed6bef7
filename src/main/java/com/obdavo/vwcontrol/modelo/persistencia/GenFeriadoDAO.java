/*
 * Searches holiday records through Hibernate HQL built from a filter entity. lista returns a
 * sorted list that can be paged, listaQtde counts the distinct matching holidays using the same
 * filters, and validaFeriado checks whether a person has a holiday on a given date. Both search
 * methods work in three steps: append clauses to a string, create the query from it, then bind
 * exactly the named parameters whose clauses were added. Each clause condition and its binding
 * condition must therefore stay in step, or Hibernate rejects the query for an unbound or unknown
 * parameter.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenFeriadoDAO extends DAO<GenFeriado>{
	
	private Logger logger = Logger.getLogger( GenFeriadoDAO.class );

	public GenFeriadoDAO( Session pSession ) {
		super( pSession, GenFeriado.class );
	}
	
	/**
	 * Método responsável por pesquisar pela entidade parâmetro utilizando a sessão atual e trazendo o número de registros idêntico ao de parâmetro a partir da posição também de parâmetro.
	 * @param pEntidade Que contém na memória o conteúdo de pesquisa.
	 * @param pPosicao De onde os registros serão retornados.
	 * @param pTds Se retorna todos ou aplica a quantidade informada no parâmetro a seguir.
	 * @param pMax A quantidade de registros à se retornar.
	 * @return Uma lista de registros da entidade parâmetro.
	 */
	@SuppressWarnings( "unchecked" )
	public List< GenFeriado > lista( GenFeriado pEntidade, int pPosicao, boolean pTds, int pMax, boolean pClasseCompleta ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		
		String lSql = "";
		
		if ( pEntidade != null ){
			
			// The person filter must come first because it adds both a join and the where keyword.
			// Every later clause picks where or and by testing whether lSql is still empty. Here
			// the person set is read without a null check, so a filter entity must carry a
			// non-null set.
			if ( pEntidade.getGenPessoas().size() > 0 ) {
				
				lSql += " left join obj.genPessoas pessoas where pessoas = :pessoa ";
				
			}
			
			// The text matches either the holiday description or the name of any of its days, with
			// upper on the column and toUpperCase on the term so case is ignored. The parentheses
			// keep the or inside the and chain.
			if ( pEntidade.getDsFeriado() != null && pEntidade.getDsFeriado( ).length( ) > 0  && lSql.length( ) == 0 ) {
				
				lSql += "where (upper(obj.dsFeriado) like :txt or upper(dias.nmFeriado) like :txt) ";
			
			} else if ( pEntidade.getDsFeriado() != null && pEntidade.getDsFeriado( ).length( ) > 0 ) {
				
				lSql += "and (upper(obj.dsFeriado) like :txt or upper(dias.nmFeriado) like :txt) ";
				
			}
			
			// Decisao.T, like null, adds no fixed-date filter; any other value restricts
			// obj.flDataFixa to that value.
			if ( pEntidade.getFlDataFixa() != null && !pEntidade.getFlDataFixa().equals( Decisao.T ) && lSql.length( ) == 0 ) {
				
				lSql += "where obj.flDataFixa = :flDataFixa ";
			
			} else if ( pEntidade.getFlDataFixa() != null && !pEntidade.getFlDataFixa().equals( Decisao.T ) ) {
				
				lSql += "and obj.flDataFixa = :flDataFixa ";
				
			}
				
			// Only dtIni gives a lower bound, only dtFim an upper bound, and both an inclusive
			// between; with neither, no date clause is added. Example: dtIni set, dtFim null and
			// no other filter give where dias.dtFeriado >= :dtIni.
			if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() == null ) {
				
				if ( lSql.length() == 0 ) {
					
					lSql += "where dias.dtFeriado >= :dtIni ";					
					
				} else {
					
					lSql += "and dias.dtFeriado >= :dtIni ";
					
				}
				
			} else if ( pEntidade.getDtIni() == null && pEntidade.getDtFim() != null ) {
				
				if ( lSql.length() == 0 ) {
					
					lSql += "where dias.dtFeriado <= :dtFim ";					
					
				} else {
					
					lSql += "and dias.dtFeriado <= :dtFim ";
					
				}
				
			} else if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() != null ) {
				
				if ( lSql.length() == 0 ) {
					
					lSql += "where dias.dtFeriado between :dtIni and :dtFim ";					
					
				} else {
					
					lSql += "and dias.dtFeriado between :dtIni and :dtFim ";
					
				}
				
			}
						
		}
		
		Query lQuery = null;
		
		// The left join to the days yields one row per day of a holiday, hence distinct. With
		// pClasseCompleta false, only ident and dsFeriado are loaded through the two-argument
		// GenFeriado constructor.
		if ( pClasseCompleta ){
			
			lQuery = getSession( ).createQuery( "select distinct obj from GenFeriado obj left join obj.genFeriadoDias dias " + lSql + "order by obj.dsFeriado" );
			
		} else {
			
			lQuery = getSession( ).createQuery( "select distinct new GenFeriado(obj.ident, obj.dsFeriado) from GenFeriado obj left join obj.genFeriadoDias dias " + lSql + "order by obj.dsFeriado" );
			
		}
		
		// With pPosicao 20 and pMax 10, rows 21 to 30 of the ordered result come back; pTds true
		// drops the row limit but keeps the offset.
		lQuery.setFirstResult( pPosicao );
		
		if ( !pTds ) { lQuery.setMaxResults( pMax ); }
		
		if ( pEntidade != null ) {
			
			if ( pEntidade.getGenPessoas().size() > 0 ) {
				
				// Only the first person the set's iterator yields is bound, so when the set holds
				// several persons the others do not filter.
				GenPessoa[] lGenPessoa = pEntidade.getGenPessoas().toArray( new GenPessoa[ pEntidade.getGenPessoas().size() ] );
				
				lQuery.setEntity( "pessoa", lGenPessoa[0] );
				
			}
			
			if ( pEntidade.getDsFeriado() != null && pEntidade.getDsFeriado( ).length( ) > 0 ) {
				
				lQuery.setString( "txt", "%" + pEntidade.getDsFeriado().toUpperCase( ) + "%" );
			
			}
			
			if ( pEntidade.getFlDataFixa() != null && !pEntidade.getFlDataFixa().equals( Decisao.T ) ) {
				
				lQuery.setParameter( "flDataFixa", pEntidade.getFlDataFixa() );
				
			}
			
			if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() == null ) {
				
				// Dates are wrapped in java.sql.Date before setDate binds them.
				lQuery.setDate( "dtIni", new java.sql.Date( pEntidade.getDtIni().getTime() ) );
				
			} else if ( pEntidade.getDtIni() == null && pEntidade.getDtFim() != null ) {
				
				lQuery.setDate( "dtFim", new java.sql.Date( pEntidade.getDtFim().getTime() ) );
				
			} else if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() != null ) {
				
				lQuery.setDate( "dtIni", new java.sql.Date( pEntidade.getDtIni().getTime() ) );
				lQuery.setDate( "dtFim", new java.sql.Date( pEntidade.getDtFim().getTime() ) );
				
			}
			
		}
		
		return lQuery.list( );
	}
	
	
	/**
	 * Método responsável por retornar o número total de registros da pesquisa feita através de uma entidade parâmetro.
	 * @param pEntidade A entidade utilizada para obter os parâmetros do filtro.
	 * @return O número de registros à partir da entidade parâmetro.
	 */
	public int listaQtde( GenFeriado pEntidade ) {
		
		logger.info( "Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros" );
		
		String lSql = "";
		
		// Same filters as lista; the person join comes first because it starts with where.
		if ( pEntidade != null ) {
			
			// Unlike lista, this checks the person set for null, so a filter without a set just
			// skips the person clause.
			if ( pEntidade.getGenPessoas() != null && pEntidade.getGenPessoas().size() > 0 ) {
				
				lSql += " left join obj.genPessoas pessoas where pessoas = :pessoa ";
				
			}
			
			if ( pEntidade.getDsFeriado() != null && pEntidade.getDsFeriado( ).length( ) > 0 ) {
				
				lSql += ( lSql.length( ) == 0 ? "where " : "and " ) + "(upper(obj.dsFeriado) like :txt or upper(dias.nmFeriado) like :txt) ";
			
			}
						
			if ( pEntidade.getFlDataFixa() != null && !pEntidade.getFlDataFixa().equals( Decisao.T ) && lSql.length( ) == 0 ) {
				
				lSql += "where obj.flDataFixa = :flDataFixa ";
			
			} else if ( pEntidade.getFlDataFixa() != null && !pEntidade.getFlDataFixa().equals( Decisao.T ) ) {
				
				lSql += "and obj.flDataFixa = :flDataFixa ";
				
			}
				
			if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() == null ) {
				
				if ( lSql.length() == 0 ) {
					
					lSql += "where dias.dtFeriado >= :dtIni ";					
					
				} else {
					
					lSql += "and dias.dtFeriado >= :dtIni ";
					
				}
				
			} else if ( pEntidade.getDtIni() == null && pEntidade.getDtFim() != null ) {
				
				if ( lSql.length() == 0 ) {
					
					lSql += "where dias.dtFeriado <= :dtFim ";					
					
				} else {
					
					lSql += "and dias.dtFeriado <= :dtFim ";
					
				}
				
			} else if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() != null ) {
				
				if ( lSql.length() == 0 ) {
					
					lSql += "where dias.dtFeriado between :dtIni and :dtFim ";					
					
				} else {
					
					lSql += "and dias.dtFeriado between :dtIni and :dtFim ";
					
				}
				
			}
						
		}
		
		// Groups by ident and counts the returned idents in memory, so a holiday with several
		// matching days counts once. Example: one holiday with three days in the range gives three
		// joined rows, one group and a result of 1. No paging is applied.
		Query lQuery = getSession( ).createQuery( "select obj.ident from GenFeriado obj left join obj.genFeriadoDias dias " + lSql + "group by obj.ident" );
		
		if ( pEntidade != null ) {
			
			if ( pEntidade.getGenPessoas() != null && pEntidade.getGenPessoas().size() > 0 ) {
				
				lQuery.setEntity( "pessoa", pEntidade.getGenPessoas().iterator().next() );
				
			}
			
			if ( pEntidade.getDsFeriado() != null && pEntidade.getDsFeriado( ).length( ) > 0 ) {
				
				lQuery.setString( "txt", "%" + pEntidade.getDsFeriado( ).toUpperCase( ) + "%" );
			
			}
					
			if ( pEntidade.getFlDataFixa() != null && !pEntidade.getFlDataFixa().equals( Decisao.T ) ) {
				
				lQuery.setParameter( "flDataFixa", pEntidade.getFlDataFixa() );
				
			}
			
			if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() == null ) {
				
				lQuery.setDate( "dtIni", new java.sql.Date( pEntidade.getDtIni().getTime() ) );
				
			} else if ( pEntidade.getDtIni() == null && pEntidade.getDtFim() != null ) {
				
				lQuery.setDate( "dtFim", new java.sql.Date( pEntidade.getDtFim().getTime() ) );
				
			} else if ( pEntidade.getDtIni() != null && pEntidade.getDtFim() != null ) {
				
				lQuery.setDate( "dtIni", new java.sql.Date( pEntidade.getDtIni().getTime() ) );
				lQuery.setDate( "dtFim", new java.sql.Date( pEntidade.getDtFim().getTime() ) );
				
			}
			
		}
		
		return lQuery.list( ).size( );
	}
	
	/**
	 * Returns true when the person is linked to at least one holiday with a day equal to pData.
	 * Both joins are inner, so holidays without persons or days never match. pPessoa must not be
	 * null, because its ident is read before the query runs.
	 */
	public boolean validaFeriado( GenPessoa pPessoa, java.util.Date pData ) {
		
		Query lQuery = getSession( ).
				createQuery(
						"select obj.id from GenFeriado obj " +
						"join obj.genPessoas pessoas, in(obj.genFeriadoDias) dias " +
						"where pessoas.ident = :pId and dias.dtFeriado = :date"
					);
		lQuery.setLong( "pId", pPessoa.getIdent( ) );
		lQuery.setDate( "date", pData );
		
		if ( lQuery.list( ).size( ) > 0 )
			return true;
		else
			return false;
	}
	
}
