/*
 * Queries the change log of time-clock entries (PtoLogPontoPessoa) with HQL built at call time.
 * lista returns the log of one clock entry ordered by operation time. It returns either full
 * entities or, for lighter listings, objects built by a select-new constructor from joined
 * justification and user fields. listarelatorioLogEspPto serves a report. It appends optional
 * filters on person, registration number, department, company, person type, user, operation dates
 * and clock-date range, then binds each parameter under the same test that added its clause, and
 * returns the newest operations first.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLogPontoPessoa;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoLogPontoPessoaDAO extends DAO<PtoLogPontoPessoa>{

    private Logger logger = Logger.getLogger(PtoLogPontoPessoa.class);

    public PtoLogPontoPessoaDAO(Session session) {
        super(session, PtoLogPontoPessoa.class);
    }

    /**
     * ClassCompleta chooses between loading whole entities and a projection. The projection needs
     * a PtoLogPontoPessoa constructor that takes these seven arguments in this order. The left
     * joins keep log rows that have no justification or no user, and those fields come back null.
     */
    public List<PtoLogPontoPessoa> lista(PtoLogPontoPessoa pEntidade, int posicao, boolean tds, int max, boolean ClassCompleta) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            // If the sample has no clock entry, no filter applies and the whole log is paged.
            if(pEntidade.getPtoPontoPessoa() != null)
                sql += "where obj.ptoPontoPessoa = :ptoPontoPessoa ";
        }
        if(ClassCompleta)
          sql = "from PtoLogPontoPessoa obj "+sql+"order by obj.dtOperacao";
        else
          sql = "select new PtoLogPontoPessoa(obj.dtOperacao, justificativa.dsJustificativa, obj.dsJustificativa, "+
            		"obj.hrAnterior, obj.hrAlterada, usuario.nmUsuario, obj.posHora) " +
            		"from PtoLogPontoPessoa obj left join obj.ptoJustificativa justificativa " +
            		"left join obj.genUsuario usuario "+sql+"order by obj.dtOperacao";
        Query query = getSession().createQuery(sql);
        query.setFirstResult(posicao);
        if(!tds)
            query.setMaxResults(max);
        if (pEntidade != null) {
            if(pEntidade.getPtoPontoPessoa() != null)
                query.setEntity("ptoPontoPessoa", pEntidade.getPtoPontoPessoa());
        }
        return query.list();
    }

    /**
     * The first clause opens with where and each later one with and. Each test that adds a clause
     * is repeated when binding, so adding a clause without its binding, or a binding without its
     * clause, makes the query fail. Filters taken from the sample entity, departamentos and
     * empresas apply only when pEntidade is not null, while the dtIni/dtFim range applies on its
     * own.
     */
    public List<PtoLogPontoPessoa> listarelatorioLogEspPto(PtoLogPontoPessoa pEntidade, Date dtIni, Date dtFim, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            if (pEntidade.getPtoPontoPessoa() != null){
            	if(pEntidade.getPtoPontoPessoa().getGenPessoa() != null) {
	            	// A person whose ident is 0 or less counts as unset, and the person filter is
	            	// skipped.
	            	if(pEntidade.getPtoPontoPessoa().getGenPessoa().getIdent() > 0) {
	                	sql += (sql.length() > 0 ? "and " : "where " );
	                	sql += "obj.ptoPontoPessoa.genPessoa = :genPessoa ";
	                }
	            	if(pEntidade.getPtoPontoPessoa().getGenPessoa().getNrMatricula() != null){
	                    if(pEntidade.getPtoPontoPessoa().getGenPessoa().getNrMatricula() > 0) {
	                    	sql += (sql.length() > 0 ? "and " : "where " );
	                    	sql += "obj.ptoPontoPessoa.genPessoa.nrMatricula = :nrMatricula ";
	                    }
	                }
	            	// The sample's single department is used only when departamentos is null. A
	            	// non-null but empty list drops the department filter entirely, because the
	            	// list clause below also needs at least one element.
	            	if (pEntidade.getPtoPontoPessoa().getGenPessoa().getGenDepartamento() != null){
	                    if(departamentos == null){
		                    sql += (sql.length() > 0 ? "and " : "where " );
		                    sql += "obj.ptoPontoPessoa.genPessoa.genDepartamento = :genDepartamento ";
	                    }
	                }
	            	if (pEntidade.getPtoPontoPessoa().getGenPessoa().getGenEmpresa() != null) {
	                    sql += (sql.length() > 0 ? "and " : "where " );
	                    sql += "obj.ptoPontoPessoa.genPessoa.genEmpresa = :genEmpresa ";
	                }
            	}
            }
            if (departamentos != null && departamentos.size() > 0) {
                sql += (sql.length() > 0 ? "and " : "where ");
                sql += "obj.ptoPontoPessoa.genPessoa.genDepartamento in (:departamentos) ";
            }
            if (empresas != null && empresas.size() > 0) {
                sql += (sql.length() > 0 ? "and " : "where ");
                sql += "obj.ptoPontoPessoa.genPessoa.genEmpresa in (:empresas) ";
            }
            if (pEntidade.getPtoPontoPessoa() != null && pEntidade.getPtoPontoPessoa().getGenPessoa() != null){
                if(pEntidade.getPtoPontoPessoa().getGenPessoa().getGenTipoPessoa() != null){
                    sql += (sql.length() > 0 ? "and " : "where " );
                    sql += "obj.ptoPontoPessoa.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
            }
            // User matches are exact on name and on login, with no wildcard and no change of case.
            if(pEntidade.getGenUsuario() != null) {
                if (pEntidade.getGenUsuario().getNmUsuario() != null) {
                    sql += (sql.length() > 0 ? "and " : "where ");
                    sql += "obj.genUsuario.nmUsuario = :nmUsuario ";
                }
                if (pEntidade.getGenUsuario().getDsLogin() != null) {
                    sql += (sql.length() > 0 ? "and " : "where ");
                    sql += "obj.genUsuario.dsLogin = :dsLogin ";
                }
            }
            // The operation-date bounds come from the sample's text fields and are parsed into
            // dates when they are bound below.
            if (pEntidade.getDtOperacaoIniFmt() != null) {
                sql += (sql.length() > 0 ? "and " : "where ");
                sql += "obj.dtOperacao >= :inicioOperacao ";
            }
            if (pEntidade.getDtOperacaoFimFmt() != null) {
                sql += (sql.length() > 0 ? "and " : "where ");
                sql += "obj.dtOperacao <= :fimOperacao ";
            }
        }

        // Both dates are required. If only one is given, the clock-date range is skipped. Both
        // bounds on dtPonto are inclusive.
        if(dtIni != null && dtFim != null)
            if(sql.length() > 0)
                sql += "and obj.ptoPontoPessoa.dtPonto >= :dataInicio and obj.ptoPontoPessoa.dtPonto <= :dataFim ";
            else
                sql += "where obj.ptoPontoPessoa.dtPonto >= :dataInicio and obj.ptoPontoPessoa.dtPonto <= :dataFim ";

        // The newest operation comes first. No paging is applied, so the report receives every
        // matching row.
        sql = "from PtoLogPontoPessoa obj " + sql + "order by obj.dtOperacao desc";
        
        Query query = getSession().createQuery(sql);

        if(dtIni != null && dtFim != null){
            query.setParameter("dataInicio", dtIni);
            query.setParameter("dataFim", dtFim);
        }

        if (pEntidade != null) {
            if (pEntidade.getPtoPontoPessoa() != null && pEntidade.getPtoPontoPessoa().getGenPessoa() != null) {
            	if(pEntidade.getPtoPontoPessoa().getGenPessoa().getIdent() > 0) {
                	query.setEntity("genPessoa", pEntidade.getPtoPontoPessoa().getGenPessoa());
                }
            	if(pEntidade.getPtoPontoPessoa().getGenPessoa().getNrMatricula() != null){
                    if(pEntidade.getPtoPontoPessoa().getGenPessoa().getNrMatricula() > 0)
                        query.setLong("nrMatricula", pEntidade.getPtoPontoPessoa().getGenPessoa().getNrMatricula());
                }
            	if (pEntidade.getPtoPontoPessoa().getGenPessoa().getGenDepartamento() != null) {
                    if(departamentos == null)
                        query.setLong("genDepartamento", pEntidade.getPtoPontoPessoa().getGenPessoa().getGenDepartamento().getIdent());
                }
                if (pEntidade.getPtoPontoPessoa().getGenPessoa().getGenEmpresa() != null) {
                	query.setLong("genEmpresa", pEntidade.getPtoPontoPessoa().getGenPessoa().getGenEmpresa().getIdent());
                }
            }
            if (departamentos != null && departamentos.size() > 0) {
                // setParameterList expands the collection into the in (...) list of the matching
                // clause.
                query.setParameterList("departamentos", departamentos);
            }
            if (empresas != null && empresas.size() > 0) {
                query.setParameterList("empresas", empresas);
            }
            if (pEntidade.getPtoPontoPessoa() != null && pEntidade.getPtoPontoPessoa().getGenPessoa() != null) {
                if (pEntidade.getPtoPontoPessoa().getGenPessoa().getGenTipoPessoa() != null)
                    query.setEntity("genTipoPessoa", pEntidade.getPtoPontoPessoa().getGenPessoa().getGenTipoPessoa());
            }
            if(pEntidade.getGenUsuario() != null) {
                if (pEntidade.getGenUsuario().getNmUsuario() != null) {
                    query.setString("nmUsuario", pEntidade.getGenUsuario().getNmUsuario());
                }
                if (pEntidade.getGenUsuario().getDsLogin() != null) {
                    query.setString("dsLogin", pEntidade.getGenUsuario().getDsLogin());
                }
            }
            if (pEntidade.getDtOperacaoIniFmt() != null) {
                query.setParameter("inicioOperacao", VwControlUtils.toDate(pEntidade.getDtOperacaoIniFmt()));
            }
            // As a worked example, if toDate yields midnight, adding 86,300,000 ms gives 23:58:20
            // of the same day, which is used as the inclusive upper bound.
            if (pEntidade.getDtOperacaoFimFmt() != null) {
                // avança o limite final para quase o fim do dia informado
                query.setParameter("fimOperacao", new Date(VwControlUtils.toDate(pEntidade.getDtOperacaoFimFmt()).getTime() + 86300000));
            }
        }
        return query.list();
    }
}
