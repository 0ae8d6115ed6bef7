package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

/**
 * Data access for PtoPontoPessoa records. Queries are built as HQL filter strings over the alias
 * obj, with named parameters bound afterwards.
 */
public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

	private Logger logger = Logger.getLogger(PtoPontoPessoaDAO.class);
	
	/**
	 * Lists records matching the non-null fields of pEntidade. A null pEntidade means no filter.
	 * Rows are skipped up to posicao, and at most max are returned unless tds is true.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoPontoPessoa> listaSimples(PtoPontoPessoa pEntidade,
            int posicao, boolean tds, int max, String order,
            List<GenDepartamento> departamentos, String presentesAusentes) {
    logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";

		if (pEntidade != null) {
			
			//Filtra pessoas presentes (entrada sem saída posterior) ou ausentes (sem entrada ou com saída registrada)
			if(presentesAusentes != null && !"ambos".equals(presentesAusentes)){
				if("presentes".equals(presentesAusentes)){
					// Each filter starts with "where " while the string is empty, and with "and "
					// after that.
					sql += sql.length() == 0 ? "where " : "and ";
					// A person counts as present when some entry N is set and none of the exits N
					// through 5 are set. For example, entry 2 set with exits 2 to 5 all null
					// matches, whatever exit 1 holds.
					sql += "((obj.hrEntrada1 is not null and obj.hrSaida1 is null and obj.hrSaida2 is null and obj.hrSaida3 is null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada2 is not null and obj.hrSaida2 is null and obj.hrSaida3 is null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada3 is not null and obj.hrSaida3 is null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada4 is not null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada5 is not null and obj.hrSaida5 is null)) ";
				}else if("ausentes".equals(presentesAusentes)){
					sql += sql.length() == 0 ? "where " : "and ";
					// A person counts as absent when exit 5 is set, or when some exit N is set and
					// the next entry N+1 is not. A row with no first entry is also absent.
					sql += "((obj.hrSaida5 is not null) or (obj.hrEntrada5 is null and obj.hrSaida4 is not null)"+
				  	      " or (obj.hrEntrada4 is null and obj.hrSaida3 is not null)"+
					      " or (obj.hrEntrada3 is null and obj.hrSaida2 is not null)"+
					      " or (obj.hrEntrada2 is null and obj.hrSaida1 is not null)"+
					      " or (obj.hrEntrada1 is null)) ";
				}
			}
			
			if (pEntidade.getDtPonto() != null) {
				sql += sql.length() == 0 ? "where " : "and ";
				sql += "obj.dtPonto = :dtPonto ";
			}

			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0
						&& sql.length() == 0)
					sql += "where obj.genPessoa = :genPessoa ";
				else if (pEntidade.getGenPessoa().getIdent() > 0)
					sql += "and obj.genPessoa = :genPessoa ";

				if (pEntidade.getGenPessoa().getGenEmpresa() != null
						&& sql.length() == 0)
					sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				else if (pEntidade.getGenPessoa().getGenEmpresa() != null)
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";

				// A non-null departamentos list takes priority over the single department. It is
				// only used when the list is null and the department ident is positive.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() >0) {
					if (sql.length() == 0) {
						sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
					} else {
						sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
					}
				} else if(departamentos!=null){
					if (sql.length() == 0) {
						sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
					} else {
						sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
					}

				}
				// A department given only by ident, with both descriptions null, also adds a
				// direct ident comparison. This can sit alongside the entity comparison above.
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent()>0){
					if(sql.length()>0){
						sql +="and obj.genPessoa.genDepartamento.ident = :codDepto ";
					}else{
						sql +="where obj.genPessoa.genDepartamento.ident = :codDepto ";
					}
				}		

				// The short-name search applies only when the full description is null and no
				// department list is given.
				if(pEntidade.getGenPessoa().getGenDepartamento()!=null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null){
					if(sql.length() == 0){
						sql +="where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}else{
						sql +="and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}
				}

				if (pEntidade.getGenPessoa().getGenCargo() != null
						&& sql.length() == 0)
					sql += "where obj.genPessoa.genCargo = :genCargo ";
				else if (pEntidade.getGenPessoa().getGenCargo() != null)
					sql += "and obj.genPessoa.genCargo = :genCargo ";

				if (pEntidade.getGenPessoa().getNrMatricula() != null
						&& pEntidade.getGenPessoa().getNrMatricula() > 0
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
				} else if (pEntidade.getGenPessoa().getNrMatricula() != null
						&& pEntidade.getGenPessoa().getNrMatricula() > 0) {
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
				}

				if (pEntidade.getGenPessoa().getFlAtivo() != null 
						&& sql.length() == 0)
					sql += "where obj.genPessoa.flAtivo = :flAtivo ";
				else if (pEntidade.getGenPessoa().getFlAtivo() != null)
					sql += "and obj.genPessoa.flAtivo = :flAtivo ";

			}

			if (pEntidade.getPtoHorario() != null && sql.length() == 0)
				sql += "where obj.ptoHorario = :ptoHorario ";
			else if (pEntidade.getPtoHorario() != null)
				sql += "and obj.ptoHorario = :ptoHorario ";

			// The date range is open-ended on whichever side is null. With both dates it uses an
			// inclusive between.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto >= :dtIni ";
				} else {
					sql += "and obj.dtPonto >= :dtIni ";
				}
			} else if (pEntidade.getDtIni() == null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto <= :dtFim ";
				} else {
					sql += "and obj.dtPonto <= :dtFim ";
				}
			} else if (pEntidade.getDtIni() != null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto between :dtIni and :dtFim ";
				} else {
					sql += "and obj.dtPonto between :dtIni and :dtFim ";
				}
			}
		}

		// A ordenação é concatenada na consulta; aceita apenas nomes de propriedades, vírgulas e espaços
		if (order == null || !order.matches("[\\w.,\\s]+")) {
			// The default order is by date, then ident, which gives paging a stable sequence.
			sql += "order by obj.dtPonto, obj.ident";
		} else {
			sql += "order by obj." + order;
		}

		// Every named parameter bound below must appear in this string, so each binding condition
		// mirrors the condition that added its clause. Change both sides together.
		Query query = getSession().createQuery("from PtoPontoPessoa obj " + sql);

		// setFirstResult skips posicao rows. The limit is applied only when tds is false, so tds
		// true returns every match after the offset.
		query.setFirstResult(posicao);

		if (!tds)
			query.setMaxResults(max);

		if (pEntidade != null) {
			if (pEntidade.getDtPonto() != null)
				query.setDate("dtPonto", new java.sql.Date(pEntidade.getDtPonto().getTime()));

			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0)
					query.setEntity("genPessoa", pEntidade.getGenPessoa());

				if (pEntidade.getGenPessoa().getGenEmpresa() != null)
					query.setEntity("genEmpresa", pEntidade.getGenPessoa()
							.getGenEmpresa());

				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent()>0)
					query.setEntity("genDepartamento", pEntidade.getGenPessoa()
							.getGenDepartamento());
				if(departamentos!=null){
					// An empty list here produces an empty in() clause.
					query.setParameterList("departamentos", departamentos);
				}
				if (pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent()>0)
					query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
					
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()!=null &&
							pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null &&
							departamentos==null)
					query.setString("dsDeptoRdzd", "%"+ pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()+"%");
				}
				if (pEntidade.getGenPessoa().getGenCargo() != null)
					query.setEntity("genCargo", pEntidade.getGenPessoa()
							.getGenCargo());

				if (pEntidade.getGenPessoa().getNrMatricula() != null
						&& pEntidade.getGenPessoa().getNrMatricula() > 0)
					query.setLong("nrMatricula", pEntidade.getGenPessoa()
							.getNrMatricula());
				
				if (pEntidade.getGenPessoa().getFlAtivo() != null)
					query.setParameter("flAtivo", pEntidade.getGenPessoa().getFlAtivo());
			}

			if (pEntidade.getPtoHorario() != null)
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());

			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				// This changes the Date objects held by pEntidade, so the caller sees the start
				// reset to midnight.
				pEntidade.getDtIni().setHours(00);
				pEntidade.getDtIni().setMinutes(00);
				pEntidade.getDtIni().setSeconds(00);

				// setDate binds only the date part, so the time set above does not reach the
				// comparison.
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			} else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
				// The end is moved to 23:59:59 on the caller's own Date object.
				pEntidade.getDtFim().setHours(23);
				pEntidade.getDtFim().setMinutes(59);
				pEntidade.getDtFim().setSeconds(59);

				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			} else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				pEntidade.getDtIni().setHours(00);
				pEntidade.getDtIni().setMinutes(00);
				pEntidade.getDtIni().setSeconds(00);

				pEntidade.getDtFim().setHours(23);
				pEntidade.getDtFim().setMinutes(59);
				pEntidade.getDtFim().setSeconds(59);

				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
		}

		return query.list();
	}
	
	
	/**
	 * Counts records by person, horario and date range only. The other filters of listaSimples are
	 * ignored here, so this count can differ from the size of that list under the same entity.
	 */
	public Long listaQtde(PtoPontoPessoa pEntidade) {
    logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";

		if (pEntidade != null) {
			// This is the first possible clause, so it always opens with "where ". A person is
			// compared as an entity, without checking its ident.
			if (pEntidade.getGenPessoa() != null)
				sql += "where obj.genPessoa = :genPessoa ";

			if (pEntidade.getPtoHorario() != null && sql.length() == 0)
				sql += "where obj.ptoHorario = :ptoHorario ";
			else if (pEntidade.getPtoHorario() != null)
				sql += "and obj.ptoHorario = :ptoHorario ";

			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto >= :dtIni ";
				} else {
					sql += "and obj.dtPonto >= :dtIni ";
				}
			} else if (pEntidade.getDtIni() == null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto <= :dtFim ";
				} else {
					sql += "and obj.dtPonto <= :dtFim ";
				}
			} else if (pEntidade.getDtIni() != null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto between :dtIni and :dtFim ";
				} else {
					sql += "and obj.dtPonto between :dtIni and :dtFim ";
				}
			}
		}

		// count returns a Long. uniqueResult yields the single aggregate row, which is 0 when
		// nothing matches.
		Query query = getSession().createQuery("select count(obj.id) from PtoPontoPessoa obj "+ sql);

		if (pEntidade != null) {
			if (pEntidade.getGenPessoa() != null)
				query.setEntity("genPessoa", pEntidade.getGenPessoa());

			if (pEntidade.getPtoHorario() != null)
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());

			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				// Unlike listaSimples, the dates are bound as given, without changing their time
				// fields.
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			} else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			} else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
		}

		return (Long) query.uniqueResult();
	}

}
