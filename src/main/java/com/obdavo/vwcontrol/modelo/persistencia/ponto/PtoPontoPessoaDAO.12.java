package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoAlteraPontoHorarioLog;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.AdmParametroPontoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

    private Logger logger = Logger.getLogger(PtoPontoPessoaDAO.class);

    /**
     * Metodo para criar o arquivo usado para gravar a lista de afastamentos de uma empresa
     *
     * @param date
     * @param empresa
     * @return
     * @throws IOException
     */
    private FileWriter criarArquivoAfastamentos(Date date, String empresa) throws IOException {

        String diretorio = "";

        AdmParametroPontoDAO paramDao = new AdmParametroPontoDAO(this.getSession());
        List<AdmParametroPonto> lista = paramDao.lista();
        if (lista.size() > 0) {
            diretorio = lista.get(0).getDsLocalArquivoAFD();
        }

        if (diretorio.isEmpty()) {
            diretorio = "c:/obdavo";
        }

        diretorio += "/afastamentos/";
        File file = new File(diretorio);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        SimpleDateFormat dtFormat = new SimpleDateFormat("MMyyyy");

        SimpleDateFormat hojeFormat = new SimpleDateFormat("ddMMyyyy");
        Date hoje = new Date();
        String fileName = diretorio + "afastamentos_Empresa_" + empresa + "_" + dtFormat.format(date) + "_" + hojeFormat.format(hoje) + ".txt";
        return new FileWriter(fileName);
    }

    /**
     * Writes one fixed-width header line, wrapped in double quotes, for the mvtolote layout. The
     * month and year come from the day's dtPonto, and all accumulator fields are zero-filled.
     */
    private void gravarCabecalhoDatasul(PtoPontoPessoa ptoPontoPessoa, int nrLote, int tpFolha, FileWriter fileWriter, int numReg) throws IOException {
        SimpleDateFormat mesFormat = new SimpleDateFormat("MM");
        SimpleDateFormat anoFormat = new SimpleDateFormat("yyyy");
        GenEmpresa genEmpresa = ptoPontoPessoa.getGenPessoa().getGenEmpresa();

        Date dataRef = ptoPontoPessoa.getDtPonto();

        // The company code is cut to its first 3 characters so it fits its 3-column field. For
        // example, "12345" becomes "123".
        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 3) {
            codEmpresa = codEmpresa.substring(0, 3);
        }

        StringBuffer linha = new StringBuffer();

        linha.append(complStr("\"", 1, " ", false)); // Caractere inicial
        linha.append(complStr("mvtolote", 8, " ", false)); //Nomenclatura padrao
        linha.append(complStr(Integer.toString(numReg), 5, "0", true)); // numero do registro
        linha.append(complStr("1", 1, "0", true)); // identificacao do cabecalho
        linha.append(complStr("1", 3, "0", true)); // identificacao do arquivo
        linha.append(complStr(codEmpresa, 3, "0", true)); // codigo da empresa
        linha.append(complStr("1", 1, "0", true)); // tipo de comando

        linha.append(mesFormat.format(dataRef)); // mes da folha
        linha.append(anoFormat.format(dataRef)); // ano da folha

        linha.append(complStr(Integer.toString(nrLote), 8, "0", true)); // informa o lote da folha
        linha.append(complStr(Integer.toString(tpFolha), 1, "0", true)); // Define o tipo de Folha
        linha.append(complStr("9", 1, "0", true)); // informa o tipo de solicitacao

        // Horas Acumuladas
        linha.append(complStr("", 4, "0", true)); // qtd de horas a descontar
        linha.append(complStr("", 9, "0", true)); // valor a descontar hora trabalhada
        linha.append(complStr("", 7, "0", true)); // qtd de horas a acumular
        linha.append(complStr("", 9, "0", true)); // valor a acumular hora trabalhada
        linha.append(complStr("", 12, "0", true)); // qtd de minutos acumulados
        linha.append(complStr("", 14, "0", true)); // valor a acumular noturno

        linha.append(complStr(" ", 2, " ", false)); // caractere brancos
        linha.append(complStr("\"", 1, " ", false)); // Caractere final

        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    /**
     * Fornece uma lista com as Pessoas cadastradas para transação de horários nos respectivos pontos
     *
     * @param pEntidade
     * @return List<GenPessoa>
     */
    public List<GenPessoa> listaPtoPontoPessoaPorFiltros(final PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {

        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        if (pEntidade.getGenPessoa() != null) {
            if (pEntidade.getGenPessoa().getGenDepartamento() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
            } else if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
            }

            // The departamentos list is used only when no single department is set. An empty
            // non-null list still adds the IN clause.
            if (departamentos != null && pEntidade.getGenPessoa().getGenDepartamento() == null && sql.length() == 0) {
                sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
            } else if (departamentos != null && pEntidade.getGenPessoa().getGenDepartamento() == null) {
                sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
            }

            if (pEntidade.getGenPessoa().getGenEmpresa() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
            } else if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
            }

            if (pEntidade.getGenPessoa().getGenCargo() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genCargo = :genCargo ";
            } else if (pEntidade.getGenPessoa().getGenCargo() != null) {
                sql += "and obj.genPessoa.genCargo = :genCargo ";
            }

            // A flSolicitacaoDia of 0 means no filter. Otherwise, a match in any of the request
            // flags for the day, entries 1 to 3 or exits 1 to 3 is enough.
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0) && sql.length() == 0) {
                sql += "where (obj.flSolicitacaoDia = :tpSolicitacao or obj.flSolicitacaoEntrada1 = :tpSolicitacao or obj.flSolicitacaoEntrada2 = :tpSolicitacao or obj.flSolicitacaoEntrada3 = :tpSolicitacao or obj.flSolicitacaoSaida1 = :tpSolicitacao or obj.flSolicitacaoSaida2 = :tpSolicitacao or obj.flSolicitacaoSaida3 = :tpSolicitacao) ";
            } else if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                sql += "and (obj.flSolicitacaoDia = :tpSolicitacao or obj.flSolicitacaoEntrada1 = :tpSolicitacao or obj.flSolicitacaoEntrada2 = :tpSolicitacao or obj.flSolicitacaoEntrada3 = :tpSolicitacao or obj.flSolicitacaoSaida1 = :tpSolicitacao or obj.flSolicitacaoSaida2 = :tpSolicitacao or obj.flSolicitacaoSaida3 = :tpSolicitacao) ";
            }

            // Decisao.T means no filter on active status.
            if (pEntidade.getGenPessoa().getFlAtivo() != null && !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T) && sql.length() == 0) {
                sql += "where obj.genPessoa.flAtivo = :flAtivo ";
            } else if (pEntidade.getGenPessoa().getFlAtivo() != null && !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T)) {
                sql += "and obj.genPessoa.flAtivo = :flAtivo ";
            }

            if (pEntidade.getGenPessoa().getGenUsuario() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
            } else if (pEntidade.getGenPessoa().getGenUsuario() != null) {
                sql += "and obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
            }
        }

        if (empresas != null && empresas.size() > 0) {
            sql += sql.length() > 0 ? "and " : "where ";
            sql += "obj.genPessoa.genEmpresa in(:empresas) ";
        }

        // Returns distinct lightweight GenPessoa objects holding only ident and nmPessoa, ordered
        // by name.
        final String SQL = "select distinct new GenPessoa(obj.genPessoa.ident, obj.genPessoa.nmPessoa) from PtoPontoPessoa obj " + sql + "order by obj.genPessoa.nmPessoa, obj.genPessoa";
        final Query query = getSession().createQuery(SQL);
        if (pEntidade.getGenPessoa() != null) {
            if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
            }
            if (pEntidade.getGenPessoa().getGenDepartamento() == null && departamentos != null) {
                query.setParameterList("departamentos", departamentos);
            }
            if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
            }
            if (pEntidade.getGenPessoa().getGenCargo() != null) {
                query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
            }
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
            if (pEntidade.getGenPessoa().getFlAtivo() != null && !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T)) {
                query.setParameter("flAtivo", pEntidade.getGenPessoa().getFlAtivo());
            }
            if (pEntidade.getGenPessoa().getGenUsuario() != null) {
                query.setInteger("tpUsuario", pEntidade.getGenPessoa().getGenUsuario().getTpUsuario());
            }
        }

        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        return query.list();
    }

    public boolean alteraHorario(ContextoAplicacao contexto, final PtoAlteraPontoHorarioLog pEntidade) {

        try {
            // Pending changes are flushed and the session cleared before the bulk update, so no
            // managed entity keeps the old schedule afterwards.
            this.getSession().flush();
            this.getSession().clear();
            this.getSession().beginTransaction();

            // One update statement is reused for every person in the log entry. Days whose date
            // lies in the range, inclusive, get the new schedule and are marked as fixed
            // (flHorarioFixado 'S').
            final Query query = this.getSession().createQuery("update PtoPontoPessoa obj set obj.ptoHorario = :ptoHorario, obj.flHorarioFixado = 'S' where obj.genPessoa = :genPessoa and obj.dtPonto between :dtIni and :dtFim");
            for (GenPessoa genPessoa : pEntidade.getGenPessoas()) {
                query.setEntity("genPessoa", genPessoa);
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtInicio().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFinal().getTime()));
                query.executeUpdate();
            }

            this.getSession().getTransaction().commit();

            // The log is saved only after the commit succeeds. If saving the log fails, the catch
            // still calls rollback on the already committed transaction and returns false, even
            // though the schedule change is kept.
            ImplFacadePto facadePto = new ImplFacadePto(contexto);
            facadePto.salvaPtoAlteraPontoHorarioLog(pEntidade);

            return true;
        } catch (Exception e) {
            this.getSession().getTransaction().rollback();
            return false;
        }
    }

    /**
     * Metodo que efetua a reapropriação do ponto.
     *
     * @param contexto
     * @param pEntidade
     * @param dtIni
     * @param dtFim
     * @param forcamento
     * @return int 0 ok 1 já existe solicitacao 2 já existe justificativa 3 ptoPontoPessoa esta fechado 4 ptoPontoPessoa já foi assinado 5 exception
     */
    public int reapropriacao(ContextoAplicacao contexto, final GenPessoa pEntidade, Date dtIni, Date dtFim, boolean forcamento) {

        // Return codes: 0 success, 1 a day has a request text, 2 a day has a justification, 3 a
        // day is closed (flPontoAberto N), 4 the employee signed a day, 5 an exception occurred.
        // Checks 1 to 4 apply only when forcamento is false; with forcamento true every day in the
        // range is removed and rebuilt.
        try {
            String cnpj = null;
            if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getNrCnpj() != null && pEntidade.getGenEmpresa().getNrCnpj().length() > 1) {
                cnpj = pEntidade.getGenEmpresa().getNrCnpj();
            }
            // This changes the caller's dtFim object in place, pushing it to 23:59:59. The
            // timestamp query on ComRegistroPessoa then includes punches made during the last day,
            // for example a punch at 18:30 on dtFim.
            dtFim.setHours(23);
            dtFim.setMinutes(59);
            dtFim.setSeconds(59);

            Query query = this.getSession().createQuery("from PtoPontoPessoa obj where obj.dtPonto >= :dtIni and obj.dtPonto <= :dtFim and obj.genPessoa = :genPessoa");
            query.setDate("dtIni", new java.sql.Date(dtIni.getTime()));
            query.setDate("dtFim", new java.sql.Date(dtFim.getTime()));
            query.setEntity("genPessoa", pEntidade);
            List<PtoPontoPessoa> listPtoPontoPessoa = query.list();

            String hql = "from ComRegistroPessoa obj where obj.dtRegistro >= :dtIni and obj.dtRegistro <= :dtFim and (obj.nrMatriculaPessoa = :nrMatriculaPessoa or obj.nrMatriculaPessoa like :nrMatriculaPessoa2 or nrPisPessoa like :nrPisPessoa) ";
            query = this.getSession().createQuery(hql + "order by obj.dtRegistro");
            // Here the bounds are passed as timestamps, so time of day matters. The PtoPontoPessoa
            // query above uses setDate and compares whole days.
            query.setTimestamp("dtIni", new java.sql.Date(dtIni.getTime()));
            query.setTimestamp("dtFim", new java.sql.Date(dtFim.getTime()));
            query.setString("nrMatriculaPessoa", pEntidade.getNrMatricula().toString());
            // This also matches registration numbers stored with leading zeros. A stored
            // "00000001234" ends in "0000000" + "1234" and matches registration 1234.
            query.setString("nrMatriculaPessoa2", "%0000000" + pEntidade.getNrMatricula().toString());
            query.setString("nrPisPessoa", "%" + pEntidade.getNrPisPasep() + "%");
            List<ComRegistroPessoa> listComRegistroPessoa = query.list();

            List<ComRegistroPessoa> listComRegistroPessoaRetorno = new ArrayList<ComRegistroPessoa>();

            // Only punches with no linked person, or whose person's company has the same CNPJ as
            // pEntidade's company, are kept. If pEntidade has no usable CNPJ (null or one
            // character), only unlinked punches remain.
            for (ComRegistroPessoa registro : listComRegistroPessoa) {
                if (registro.getGenPessoa() == null) {
                    listComRegistroPessoaRetorno.add(registro);
                    continue;
                }

                if (registro.getGenPessoa().getGenEmpresa() != null && registro.getGenPessoa().getGenEmpresa().getNrCnpj() != null && registro.getGenPessoa().getGenEmpresa().getNrCnpj().length() > 1 && cnpj != null && registro.getGenPessoa().getGenEmpresa().getNrCnpj().equalsIgnoreCase(cnpj)) {
                    listComRegistroPessoaRetorno.add(registro);
                }
            }

            listComRegistroPessoa = listComRegistroPessoaRetorno;

            int flag = 0;
            if (listPtoPontoPessoa.size() > 0) {

                try {
                    this.getSession().beginTransaction();

                    // Any refusal check that fails breaks out of the loop with the transaction
                    // still open. The flag != 0 branch below then rolls back, so days already
                    // deleted in earlier iterations are restored.
                    for (PtoPontoPessoa ptoPontoPessoa : listPtoPontoPessoa) {
                        if (forcamento == false) {
                            if (ptoPontoPessoa.getDsSolicitacaoDia() != null || ptoPontoPessoa.getDsSolicitacaoEntrada1() != null || ptoPontoPessoa.getDsSolicitacaoEntrada2() != null || ptoPontoPessoa.getDsSolicitacaoEntrada3() != null || ptoPontoPessoa.getDsSolicitacaoEntrada4() != null || ptoPontoPessoa.getDsSolicitacaoEntrada5() != null || ptoPontoPessoa.getDsSolicitacaoSaida1() != null || ptoPontoPessoa.getDsSolicitacaoSaida2() != null || ptoPontoPessoa.getDsSolicitacaoSaida3() != null || ptoPontoPessoa.getDsSolicitacaoSaida4() != null || ptoPontoPessoa.getDsSolicitacaoSaida5() != null) {
                                flag = 1;
                                break;
                            }

                            if (ptoPontoPessoa.getPtoJustificativaDia() != null || ptoPontoPessoa.getPtoJustificativaEntrada1() != null || ptoPontoPessoa.getPtoJustificativaEntrada2() != null || ptoPontoPessoa.getPtoJustificativaEntrada3() != null || ptoPontoPessoa.getPtoJustificativaEntrada4() != null || ptoPontoPessoa.getPtoJustificativaEntrada5() != null || ptoPontoPessoa.getPtoJustificativaSaida1() != null || ptoPontoPessoa.getPtoJustificativaSaida2() != null || ptoPontoPessoa.getPtoJustificativaSaida3() != null || ptoPontoPessoa.getPtoJustificativaSaida4() != null || ptoPontoPessoa.getPtoJustificativaSaida5() != null) {
                                flag = 2;
                                break;
                            }

                            if (Decisao.N.equals(ptoPontoPessoa.getFlPontoAberto())) {
                                flag = 3;
                                break;
                            }

                            if (Decisao.S.equals(ptoPontoPessoa.getFlAssinaturaFuncionario())) {
                                flag = 4;
                                break;
                            }
                        }
                        // The session is flushed and cleared before the bulk HQL statements. This
                        // way pending changes reach the database first, and no stale managed
                        // copies survive the deletes.
                        this.getSession().flush();
                        this.getSession().clear();

                        // The child tables that point at this day are removed or unlinked before
                        // the day row itself. If the final delete came first, it would violate
                        // those foreign keys.
                        query = this.getSession().createQuery("delete from PtoDetalhesBatida obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoListaAF obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoDesconsiderado obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoLogPontoPessoa obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoHorarioMovel obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoPessoaExtra obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();
                        
                        query = this.getSession().createQuery("delete from PtoExtratoBancoHora obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        // Raw punches are kept and only unlinked, so they can be appropriated
                        // again after the day is rebuilt.
                        query = this.getSession().createQuery("update ComRegistroPessoa obj set obj.ptoPontoPessoa = null where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        // A following day may reference this one as its previous day. That link is
                        // cleared so the delete below is not blocked.
                        query = this.getSession().createQuery("update PtoPontoPessoa obj set obj.ptoPontoAnterior = null where obj.ptoPontoAnterior.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoPessoa obj where obj.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();
                    }
                } catch (Exception e) {
                    this.getSession().getTransaction().rollback();
                    flag = 5;
                }

                if (flag == 0) {
                    this.getSession().getTransaction().commit();

                    // Re-appropriation runs only after the deletes are committed. If no
                    // PtoPontoPessoa existed in the range, nothing is deleted or rebuilt, and 0 is
                    // returned.
                    if (listPtoPontoPessoa.size() > 0 && listComRegistroPessoa.size() > 0) {
                        List<Date> dts = new ArrayList<Date>();
                        ImplFacadePto facade = new ImplFacadePto(contexto);
                        // Punches arrive ordered by dtRegistro. The first punch at a given exact
                        // millisecond is appropriated, and later punches with the same time are
                        // removed as duplicates. Each comparison is linear over all dates seen so
                        // far.
                        for (ComRegistroPessoa comRegistroPessoa : listComRegistroPessoa) {
                            boolean gravar = true;
                            for (Date dt : dts) {
                                if (dt.getTime() == comRegistroPessoa.getDtRegistro().getTime()) {
                                    gravar = false;
                                    break;
                                }
                            }
                            // A clone is stored, so later changes to the registro's Date cannot
                            // alter the list of dates already seen.
                            dts.add((Date) comRegistroPessoa.getDtRegistro().clone());
                            if (gravar) {
                                comRegistroPessoa.setFlApropriado(Decisao.S);
                                comRegistroPessoa.setPtoPontoPessoa(facade.apropriacaoBatida(comRegistroPessoa, cnpj));
                                facade.salvaComRegistroPessoa(comRegistroPessoa);
                            } else {
                                facade.removeComRegistroPessoa(comRegistroPessoa);
                            }
                        }
                    }
                } else {
                    this.getSession().getTransaction().rollback();
                }
            }

            return flag;
        } catch (Exception e) {
            e.printStackTrace();

            return 5;
        }
    }
}
