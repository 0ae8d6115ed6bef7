/*
 * Runs HQL reads and one bulk delete over GenPessoaDigital records through a Hibernate session
 * that it gets from the DAO base. Each list method builds its where clause by appending conditions
 * for the filter fields that are set. It then binds the named parameters again under the same
 * tests, so the clause-building blocks and the binding blocks must be changed together. The two
 * person-oriented reads and the delete first flush and clear the session, open a transaction, run
 * the statement and commit. lista runs without that transaction wrapper and pages its results
 * instead.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.TpDigital;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenPessoaDigitalDAO extends DAO<GenPessoaDigital> {
	private Logger logger = Logger.getLogger(GenPessoaDigitalDAO.class);
	
	/**
	 * The session and the entity class are passed to the DAO base, and every method below reaches
	 * that session through getSession().
	 */
	public GenPessoaDigitalDAO(Session session){
		super(session, GenPessoaDigital.class);
	}

	/**
	 * Filters by an exact imDigital value and by owner, sorts by dsDigital and pages the result.
	 * posicao is the zero-based first row. When tds is true max is ignored and every row from
	 * posicao on is returned. Example: posicao 20, tds false, max 10 returns sorted rows 21 to 30.
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoaDigital> lista(GenPessoaDigital pEntidade,
			int posicao, boolean tds, int max) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// An empty sql string means no where clause yet. The first condition opens with "where"
		// and each later one with "and".
		String sql = "";

		if(pEntidade != null){

			// An empty imDigital means no image filter. A non-empty value must match the stored
			// value exactly.
			if(pEntidade.getImDigital().length() > 0){
				sql += "where obj.imDigital = :txt ";
			}

			if(pEntidade.getGenPessoa() != null){

				if(sql.length() == 0){
					sql += "where obj.genPessoa = :genPessoa ";
				}else{
					sql += "and obj.genPessoa = :genPessoa ";
				}
			}
		}

		// The fixed order by dsDigital keeps successive pages consistent with each other.
		Query query = getSession().createQuery("from GenPessoaDigital obj " + sql +
				" order by obj.dsDigital");

		query.setFirstResult(posicao);

		if(!tds){
			query.setMaxResults(max);
		}

		// Parameters are bound under the same tests that added their clauses. Hibernate rejects a
		// name that is absent from the query and fails when a name in the query is left unbound.
		if(pEntidade != null){

			if(pEntidade.getImDigital().length() > 0){
				query.setString("txt", pEntidade.getImDigital());
			}

			if(pEntidade.getGenPessoa() != null){
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			}
		}

		return query.list();
	}

	/**
	 * Returns full entities by passing completo as true.
	 */
	public List<GenPessoaDigital> listaPorGenPessoa(GenPessoa pEntidade,
			List<GenEmpresa> empresas) {
		
		return listaPorGenPessoa(pEntidade, empresas, true);
	}

	/**
	 * Lists records joined to their person, filtered by person fields, record type and a company
	 * list. completo selects whole entities, or lightweight objects built from five columns.
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoaDigital> listaPorGenPessoa(GenPessoa pEntidade,
			List<GenEmpresa> empresas, boolean completo) {

		logger.info("Pesquisa por digitais relacionadas a GenPessoa");
		
		// Pending changes are written before clear() detaches every loaded object, so the query
		// reads current rows and not cached instances. Objects that callers already hold from this
		// session become detached.
		getSession().flush();
		getSession().clear();

		getSession().beginTransaction();
		
		String sql = "";

		if(pEntidade != null){
			// String
			if(pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0){
				// The name is upper-cased and wrapped in % at binding. A filter of "ana" therefore
				// matches any name containing ANA.
				sql += "where upper(p.nmPessoa) like :txt ";
			}
			// An ident of 0 means the field is not set. The same 0-as-unset rule applies to
			// nrCracha further down.
			if(pEntidade.getIdent() != 0 && sql.length() == 0){
				sql += "where p.ident = :ident ";
			}else if (pEntidade.getIdent() != 0){
				sql += "and p.ident = :ident ";
			}
			// Flag
			if(pEntidade.getFlAtivo() != null && sql.length() == 0){
				sql += "where p.flAtivo = :flAtivo ";
			}else if (pEntidade.getFlAtivo() != null){
				sql += "and p.flAtivo = :flAtivo ";
			}

			// A start date alone gives >=, an end date alone gives <=, and both give an inclusive
			// between. Example: a start of the 1st and an end of the 31st keeps admissions on both
			// end days.
			if(pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() == null){
				if (sql.length() == 0){
					sql += "where p.dtAdmissao >= :dtAdmissaoIni ";
				} else {
					sql += "and p.dtAdmissao >= :dtAdmissaoIni ";
				}
			} else if (pEntidade.getDtAdmissaoIni() == null && pEntidade.getDtAdmissaoFim() != null){
				if (sql.length() == 0){
					sql += "where p.dtAdmissao <= :dtAdmissaoFim ";
				} else {
					sql += "and p.dtAdmissao <= :dtAdmissaoFim ";
				}
			} else if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null){
				if (sql.length() == 0){
					sql += "where p.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				} else {
					sql += "and p.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				}
			}


			//Tipo Digital
			if(pEntidade.getTpDigital() != null && sql.length() == 0){

				if(pEntidade.getTpDigital() == TpDigital.EQUIPAMENTO){
					sql += "where obj.dsDigital like 'Coletados de equipamento' ";
				}else if(pEntidade.getTpDigital().toString().length() > 1){
					sql += "where obj.dsDigital not like 'Coletados de equipamento' ";
				}
			}else if(pEntidade.getTpDigital() != null && pEntidade.getTpDigital() != null){

				if(pEntidade.getTpDigital() == TpDigital.EQUIPAMENTO){
					sql += "and obj.dsDigital like 'Coletados de equipamento' ";
				}else if(pEntidade.getTpDigital().toString().length() > 1){
					sql += "and obj.dsDigital not like 'Coletados de equipamento' ";
				}
			}

			// A department with a positive ident is compared as a whole entity.
			if(pEntidade.getGenDepartamento() != null && sql.length() > 0 && pEntidade.getGenDepartamento().getIdent() > 0){
				sql += "and p.genDepartamento = :genDepartamento ";
			}else if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() > 0){
				sql += "where p.genDepartamento = :genDepartamento ";
			}
			// A department with neither description set is compared by ident, including ident 0.
			// With ident 5 and no descriptions, both this clause and the one above apply, and both
			// use 5.
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() >= 0){
				if(sql.length() > 0){
					sql += "and p.genDepartamento.ident = :codDepto ";
				}else{
					sql += "where p.genDepartamento.ident = :codDepto ";
				}
			}
			
			// A reduced description without a full one gives a substring match, because the value
			// is wrapped in % at binding.
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null){
				if(sql.length() == 0){
					sql += "where p.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}else{
					sql += "and p.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}
			}
			
			// Entity
			if(pEntidade.getGenLocalTrabalho() != null && sql.length() == 0){
				sql += "where p.genLocalTrabalho = :genLocalTrabalho ";
			}else if(pEntidade.getGenLocalTrabalho() != null){
				sql += "and p.genLocalTrabalho = :genLocalTrabalho ";
			}

			if(pEntidade.getNrCracha() != 0 && sql.length() == 0){
				sql += "where p.nrCracha = :nrCracha ";
			}else if (pEntidade.getNrCracha() != 0){
				sql += "and p.nrCracha = :nrCracha ";
			}

			if(pEntidade.getGenEmpresa() != null && sql.length() == 0){
				sql += "where p.genEmpresa = :genEmpresa ";
			}else if (pEntidade.getGenEmpresa() != null){
				sql += "and p.genEmpresa = :genEmpresa ";
			}
		}
		// A null or empty list adds no clause, which avoids an empty in(). The list is expanded
		// into the in() by setParameterList below.
		if(empresas != null && empresas.size() > 0){
			sql += ((sql.length() > 0)? "and " : "where ");
			sql += "p.genEmpresa in(:empresas) ";
		}
		
		// The short form builds objects from the constructor with these five arguments. Such
		// objects are not managed by the session. p.ident comes from the left join and can be null
		// for records without a person.
		String sqlSelect = (completo ? "select obj " : "select new GenPessoaDigital(obj.ident, obj.dsDigital, obj.imDigital, obj.nrPosicaoDedo, p.ident) ");
		
		String sqlFrom = "from GenPessoaDigital obj ";
		// The alias p is declared only in this join, so the join is added whenever a person
		// filter, the company list or the short select refers to p. A left join keeps prints
		// that have no person when no person filter narrows the result.
		if (pEntidade != null || !completo || (empresas != null && empresas.size() > 0))
				sqlFrom += "left join obj.genPessoa p ";
		
		Query query = getSession().createQuery(sqlSelect + sqlFrom + sql);

		if(pEntidade != null){
			if(pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0){
				query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}
			if(pEntidade.getIdent() != 0){
				query.setLong("ident", pEntidade.getIdent());
			}

			if(pEntidade.getFlAtivo() != null){
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() > 0){
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() >= 0){
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null){
				query.setString("dsDeptoRdzd", "%" + pEntidade.getGenDepartamento().getDsDepartamentoRdzd() + "%");
			}
			if(pEntidade.getGenLocalTrabalho() != null){
				query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
			}
			if(pEntidade.getNrCracha() != 0){
				query.setLong("nrCracha", pEntidade.getNrCracha());
			}
			if(pEntidade.getGenEmpresa() != null){
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}
			
			// Admission dates are bound with setDate, so only the calendar date takes part in the
			// comparison.
			if(pEntidade.getDtAdmissaoIni() != null){
				query.setDate("dtAdmissaoIni", pEntidade.getDtAdmissaoIni());
			}
			
			if(pEntidade.getDtAdmissaoFim() != null){
				query.setDate("dtAdmissaoFim", pEntidade.getDtAdmissaoFim());
			}
		}
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		List<GenPessoaDigital> list = query.list();

		// Commits the transaction opened above before the list is returned.
		getSession().getTransaction().commit();

				return list;
	}

	/**
	 * Returns each person who has at least one record that passes the filters. A person can be
	 * limited further to the members of one group. Because the person is reached through the path
	 * obj.genPessoa, the join is inner and records without a person never count. distinct returns
	 * a person with three matching records only once.
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoa> listaPessoasComDigitais(GenPessoa pEntidade,
			ComGrupoRep comGrupoRep, List<GenEmpresa> empresas) {

		logger.info("Pesquisa por digitais relacionadas a GenPessoa");
		
		getSession().flush();
		getSession().clear();

		getSession().beginTransaction();
		
		String sql = "";

		if(pEntidade != null){
			// String
			if(pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0){
				sql += "where upper(obj.genPessoa.nmPessoa) like :txt ";
			}

			if(pEntidade.getIdent() != 0 && sql.length() == 0){
				sql += "where obj.genPessoa.ident = :ident ";
			}else if (pEntidade.getIdent() != 0){
				sql += "and obj.genPessoa.ident = :ident ";
			}

			// Flag
			if(pEntidade.getFlAtivo() != null && sql.length() == 0){
				sql += "where obj.genPessoa.flAtivo = :flAtivo ";
			}else if (pEntidade.getFlAtivo() != null){
				sql += "and obj.genPessoa.flAtivo = :flAtivo ";
			}
			//Tipo Digital
			if(pEntidade.getTpDigital() != null && sql.length() == 0){

				if(pEntidade.getTpDigital() == TpDigital.EQUIPAMENTO){
					sql += "where obj.dsDigital like 'Coletados de equipamento' ";
				}else if(pEntidade.getTpDigital().toString().length() > 1){
					// Unlike listaPorGenPessoa, a non-equipment type here also excludes records
					// whose dsDigital is the software-insertion text.
					sql += "where obj.dsDigital not like 'Coletados de equipamento' and  obj.dsDigital not like 'Inserido via Software' ";
				}
			}else if(pEntidade.getTpDigital() != null && pEntidade.getTpDigital() != null){

				if(pEntidade.getTpDigital() == TpDigital.EQUIPAMENTO){
					sql += "and obj.dsDigital like 'Coletados de equipamento' ";
				}else if(pEntidade.getTpDigital().toString().length() > 1){
					sql += "and obj.dsDigital not like 'Coletados de equipamento' and  obj.dsDigital not like 'Inserido via Software' ";
				}
			}

			if(pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() == null){
				if (sql.length() == 0){
					sql += "where obj.genPessoa.dtAdmissao >= :dtAdmissaoIni ";
				} else {
					sql += "and obj.genPessoa.dtAdmissao >= :dtAdmissaoIni ";
				}
			} else if (pEntidade.getDtAdmissaoIni() == null && pEntidade.getDtAdmissaoFim() != null){
				if (sql.length() == 0){
					sql += "where obj.genPessoa.dtAdmissao <= :dtAdmissaoFim ";
				} else {
					sql += "and obj.genPessoa.dtAdmissao <= :dtAdmissaoFim ";
				}
			} else if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null){
				if (sql.length() == 0){
					sql += "where obj.genPessoa.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				} else {
					sql += "and obj.genPessoa.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				}
			}
			
			
			//Data Cadastro do Digital
			if(pEntidade.getDtInclusaoDigitalIni() != null && pEntidade.getDtInclusaoDigitalFim() == null){
				if (sql.length() == 0){
					sql += "where obj.dtInclusao >= :dtInclusaoDigitalIni ";
				} else {
					sql += "and obj.dtInclusao >= :dtInclusaoDigitalIni ";
				}
			} else if (pEntidade.getDtInclusaoDigitalIni() == null && pEntidade.getDtInclusaoDigitalFim() != null){
				if (sql.length() == 0){
					sql += "where obj.dtInclusao <= :dtInclusaoDigitalFim ";
				} else {
					sql += "and obj.dtInclusao <= :dtInclusaoDigitalFim ";
				}
			} else if (pEntidade.getDtInclusaoDigitalIni() != null && pEntidade.getDtInclusaoDigitalFim() != null){
				if (sql.length() == 0){
					sql += "where obj.dtInclusao between :dtInclusaoDigitalIni and :dtInclusaoDigitalFim ";
				} else {
					sql += "and obj.dtInclusao between :dtInclusaoDigitalIni and :dtInclusaoDigitalFim ";
				}
			}

			
			
			
			// Entity
			if(pEntidade.getGenDepartamento() != null && sql.length() > 0 && pEntidade.getGenDepartamento().getIdent() > 0){
				sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
			}else if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() > 0){
				sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() >= 0){
				if(sql.length() > 0){
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				}else{
					sql += "where obj.genPessoa.genDepartamento.ident = :codDepto ";
				}
			}
			
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null){
				if(sql.length() == 0){
					sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}else{
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}
			}
			if(pEntidade.getGenLocalTrabalho() != null && sql.length() == 0){
				sql += "where obj.genPessoa.genLocalTrabalho = :genLocalTrabalho ";
			}else if(pEntidade.getGenLocalTrabalho() != null){
				sql += "and obj.genPessoa.genLocalTrabalho = :genLocalTrabalho ";
			}

			if(pEntidade.getNrCracha() != 0 && sql.length() == 0){
				sql += "where obj.genPessoa.nrCracha = :nrCracha ";
			}else if (pEntidade.getNrCracha() != 0){
				sql += "and obj.genPessoa.nrCracha = :nrCracha ";
			}

			// A registration number of 0 means unset. Only this method filters on it.
			if(pEntidade.getNrMatricula() != 0 && sql.length() == 0){
				sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
			}else if (pEntidade.getNrMatricula() != 0){
				sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
			}

			if(pEntidade.getGenEmpresa() != null && sql.length() == 0){
				sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
			}else if (pEntidade.getGenEmpresa() != null){
				sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
			}

		}
		if(empresas != null && empresas.size() > 0){
			sql += ((sql.length() > 0)? "and " : "where ");
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		// With a group, the from clause pairs every record with every member p of every group.
		// This condition keeps only the pairs where the record's person is p and the group's ident
		// equals the bound id.
		if(comGrupoRep != null){
			if(sql.length() == 0){
				sql += "where obj.genPessoa.ident = p.ident and obj2.ident = :idComGrupoRep ";
			}else{
				sql += "and obj.genPessoa.ident = p.ident and obj2.ident = :idComGrupoRep ";
			}
		}
		
		
		Query query = null;
		if(comGrupoRep != null){
			// The group's person collection is joined as p, and the where clause built above
			// depends on that alias.
			query = getSession().createQuery("select distinct obj.genPessoa from GenPessoaDigital obj, ComGrupoRep obj2 join obj2.genPessoas p " + sql);
		}else{
			query = getSession().createQuery("select distinct obj.genPessoa from GenPessoaDigital obj " + sql);	
		}
		
		if(pEntidade != null){
			if(pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0){
				query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}

			if(pEntidade.getIdent() != 0){
				query.setLong("ident", pEntidade.getIdent());
			}

			if(pEntidade.getFlAtivo() != null){
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() > 0){
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() >= 0){
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null){
				query.setString("dsDeptoRdzd", "%" + pEntidade.getGenDepartamento().getDsDepartamentoRdzd() + "%");
			}
			if(pEntidade.getGenLocalTrabalho() != null){
				query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
			}
			if(pEntidade.getNrCracha() != 0){
				query.setLong("nrCracha", pEntidade.getNrCracha());
			}
			if(pEntidade.getNrMatricula() != 0){
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			if(pEntidade.getGenEmpresa() != null){
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}
			if(pEntidade.getDtAdmissaoIni() != null){
				query.setDate("dtAdmissaoIni", pEntidade.getDtAdmissaoIni());
			}
			if(pEntidade.getDtAdmissaoFim() != null){
				query.setDate("dtAdmissaoFim", pEntidade.getDtAdmissaoFim());
			}
			if(pEntidade.getDtInclusaoDigitalIni() != null){
				// The inclusion bounds keep their time part, unlike the admission bounds.
				query.setTimestamp("dtInclusaoDigitalIni", pEntidade.getDtInclusaoDigitalIni());
			}
			if(pEntidade.getDtInclusaoDigitalFim() != null){
				query.setTimestamp("dtInclusaoDigitalFim", pEntidade.getDtInclusaoDigitalFim());
			}
		}
		// The group id is bound whether or not a filter entity is given.
		if(comGrupoRep != null){
			query.setLong("idComGrupoRep", comGrupoRep.getIdent());
		}
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		
		// Runs the query inside the transaction opened at the start of the method.
		List<GenPessoa> list = query.list();

		getSession().getTransaction().commit();

		return list;
	}

	/**
	 * Deletes every record of the given person in one bulk HQL statement. The statement runs in
	 * the database without loading the records into the session. Returns true after a commit and
	 * false after a rollback.
	 */
	public boolean removeGenPessoaDigital(GenPessoa pEntidade) {
		logger.info("Deletando digitais relacionadas a GenPessoa");
		
		try {
			getSession().flush();
			getSession().clear();

			getSession().beginTransaction();

			// The association is compared with a long that is bound to the person's ident, so the
			// comparison is made against the stored person key.
			Query query = getSession().createQuery("delete from GenPessoaDigital obj where (obj.genPessoa = :ident)");

			// A null person throws here. The exception is caught below and the method returns
			// false.
			query.setLong("ident", pEntidade.getIdent());

			query.executeUpdate();

			getSession().getTransaction().commit();
			
			return true;
		} catch (Exception e) {
			getSession().getTransaction().rollback();
			return false;
		}
	
	}

}
