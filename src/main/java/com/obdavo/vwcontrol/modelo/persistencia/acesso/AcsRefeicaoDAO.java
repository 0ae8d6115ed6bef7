/*
 * Queries AcsRefeicao through Hibernate HQL: a paged, case-insensitive search by dsRefeicao with a
 * matching count, the access schedules no meal uses, and the meals whose schedule covers a given
 * time of day on a weekday or holiday.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsRefeicao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsRefeicaoDAO extends DAO<AcsRefeicao> {
    private Logger logger = Logger.getLogger(AcsRefeicaoDAO.class);

    public AcsRefeicaoDAO(final Session session) {
        super(session, AcsRefeicao.class);
    }

    /**
     * Keeps rows whose dsRefeicao contains the text in any case ("sop" binds "%SOP%"), sorts by
     * dsRefeicao, starts at posicao and caps at max unless tds is true; the same null-and-empty
     * test guards both clause and binding.
     */
    @SuppressWarnings("unchecked")
    public List<AcsRefeicao> lista(final AcsRefeicao pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null && pEntidade.getDsRefeicao() != null && pEntidade.getDsRefeicao().length() > 0) {
            sql += "where upper(obj.dsRefeicao) like :txt ";
        }
        Query query = this.getSession().createQuery(new StringBuilder().append("from AcsRefeicao obj ").append(sql).append("order by obj.dsRefeicao").toString());
        query.setFirstResult(posicao);
        if (!tds)
            query.setMaxResults(max);
        if (pEntidade != null && pEntidade.getDsRefeicao() != null && pEntidade.getDsRefeicao().length() > 0) {
            query.setString("txt", new StringBuilder().append("%").append(pEntidade.getDsRefeicao().toUpperCase()).append("%").toString());
        }
        return query.list();
    }

    /**
     * Same description filter and binding as lista without paging, so the count equals lista's
     * unpaged total.
     */
    public Long listaQtde(final AcsRefeicao pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = "";
        if (pEntidade != null && pEntidade.getDsRefeicao() != null && pEntidade.getDsRefeicao().length() > 0) {
            sql += "where upper(obj.dsRefeicao) like :txt ";
        }
        Query query = this.getSession().createQuery(new StringBuilder().append("select count(obj.id) from AcsRefeicao obj ").append(sql).toString());
        if (pEntidade != null && pEntidade.getDsRefeicao() != null && pEntidade.getDsRefeicao().length() > 0) {
            query.setString("txt", new StringBuilder().append("%").append(pEntidade.getDsRefeicao().toUpperCase()).append("%").toString());
        }
        return (Long) query.uniqueResult();
    }

    // Seleciona os horarios de acesso que nao estao vinculados a nenhuma refeicao
    @SuppressWarnings("unchecked")
    public List<AcsHorarioAcesso> listaHorarioDisponivel() {
        // Excludes every schedule that any AcsRefeicao reaches through acsHorarioAcesso.
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        Query query = this.getSession().createQuery("select distinct horario from AcsHorarioAcesso horario where horario not in(select h from AcsRefeicao r join r.acsHorarioAcesso h)");
        return query.list();
    }

    @SuppressWarnings("unchecked")
    public List<AcsRefeicao> listaAcsRefeicaoPorData(Date data, boolean flFeriado) {
        // data must not be null: its weekday picks the day rows and its clock time is tested
        // against each row's hrInicio to hrFim window.
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        // segunda-feira = 0 ... domingo = 6; feriado usa 7
        int dia = data.getDay() - 1 == -1 ? 6 : data.getDay() - 1;
        // Date.getDay counts from Sunday = 0, so Sunday becomes 6 and Wednesday (3) becomes 2;
        // flFeriado replaces the weekday with 7.
        if (flFeriado) {
            dia = 7;
        }
        // A window with hrInicio >= hrFim crosses midnight and matches times at or after hrInicio
        // or at or before hrFim: for 22:00 to 02:00, 01:00 matches. Other windows need hrInicio <=
        // time <= hrFim.
        Query query = this.getSession().createQuery(
                "select refeicao from AcsRefeicao refeicao join refeicao.acsHorarioAcesso horario " + "join horario.acsHorarioAcessoDias dia where "
                        + "( (dia.hrInicio >= dia.hrFim and (:data >= dia.hrInicio or :data <= dia.hrFim )) "
                        + "or (dia.hrInicio <= :data and :data <= dia.hrFim )) " + "and dia.nrDiaSemana = :dia");
        // dt takes only the hours, minutes and seconds of data, and setTime binds it as a time
        // value, so the date part of data plays no role in the comparison.
        Date dt = new Date(VwControlUtils.getTimezoneJava());
        dt.setHours(data.getHours());
        dt.setMinutes(data.getMinutes());
        dt.setSeconds(data.getSeconds());
        query.setTime("data", dt);
        query.setInteger("dia", dia);
        return query.list();
    }
}
