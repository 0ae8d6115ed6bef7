/*
 * Builds a text export of time-clock data for one person, or for every person matching a company
 * and department, writes it to a file under the user's home folder and returns the file path.
 * exportarEventosPto first resolves the company, person, period and layout through
 * inicializaInfoExportacao, then walks the layout items in order: header and footer items each
 * become one line, CONTEUDO items become one line per calculated day record and item for each
 * person, and CONTEUDO_SOMA items become one summary line per person and item. Every line is built
 * by processa, which asks processaConteudo for each column's value and either joins the values
 * with a delimiter or fits them to fixed positions. Day records are fetched once per person and
 * cached in a map that the content and summary passes share. The facade, the export information
 * and the running counter seqGeralGlobal live in fields, so the helper methods rely on
 * exportarEventosPto having set them first.
 */
package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoColuna;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoItem;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoPonto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.comuns.enums.TpColunaExportacao;
import com.obdavo.vwcontrol.comuns.enums.TpDelimitador;
import com.obdavo.vwcontrol.comuns.enums.TpFormatacaoColuna;
import com.obdavo.vwcontrol.comuns.enums.TpLayoutExportacaoPonto;
import com.obdavo.vwcontrol.comuns.transiente.InformacoesExportacao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the state of the export in progress in its fields; processa and processaConteudo read
 * those fields, so they give meaningful results only during or after a call to exportarEventosPto
 * on the same instance.
 */
public class ExportacaoEventosPontoService {

    /**
     * Created anew on each exportarEventosPto call from the caller's context and used for every
     * lookup: company, people, schedules, day records, extra-hour percentages, the layout and the
     * AdmParametroPonto read by the monthly sums.
     */
    ImplFacadePto facade;

    /**
     * Holds the export information after inicializaInfoExportacao has replaced its company,
     * person, dates and layout; processaConteudo reads the fixed texts, competence year and month,
     * company data and period dates from it.
     */
    InformacoesExportacao infoExportacao;

    /**
     * Counts every day record written by CONTEUDO items and every summary line written by
     * CONTEUDO_SOMA items. It starts at 0 when the instance is built and is only ever incremented,
     * and an NR_SEQ_CONTEUDO_SOMA_GERAL column prints the value it had before its own record or
     * line was counted.
     */
    int seqGeralGlobal = 0;

    /**
     * Returns the absolute path of the written file, or null when the requested person cannot be
     * loaded or writing fails. The order of the first steps matters: the facade must exist before
     * inicializaInfoExportacao, which queries it, and the field infoExportacao is assigned only
     * after initialisation has replaced the company, person, dates and layout.
     */
    public String exportarEventosPto(ContextoAplicacao contexto, InformacoesExportacao infoExportacao) {
        facade = new ImplFacadePto(contexto);

        inicializaInfoExportacao(infoExportacao);

        this.infoExportacao = infoExportacao;

        // This layout is the one reloaded by inicializaInfoExportacao, so its items and columns
        // come from the facade rather than from the caller's object.
        PtoExportacaoPonto ptoExportacaoPonto = infoExportacao.getPtoExportacaoPonto();

        // Both sets are taken once, up front: the first CONTEUDO or CONTEUDO_SOMA item met in the
        // layout triggers output for every item of that kind. They are HashSets, so when a layout
        // has several items of one kind, their lines for a record or person come out in the set's
        // iteration order, which need not match the layout order.
        Set<PtoExportacaoItem> listaConteudo = getListaConteudo(ptoExportacaoPonto.getPtoExportacaoItem());
        Set<PtoExportacaoItem> listaConteudoSoma = getListaConteudoSoma(ptoExportacaoPonto.getPtoExportacaoItem());
        boolean processouConteudo = false;
        boolean processouConteudoSoma = false;

        // Caches each person's filtered day records, so the CONTEUDO and CONTEUDO_SOMA passes
        // share one facade query per person. An empty cached list is treated as missing and
        // queried again.
        Map<GenPessoa, List<PtoPontoPessoa>> mapGenPessoaPonto = new HashMap<GenPessoa, List<PtoPontoPessoa>>();

        // Without a chosen person, the filter object carries only the company and department, and
        // the facade lists every matching person. With a chosen person, that person is reloaded by
        // ident and is the only one processed.
        GenPessoa genPessoaFiltro = new GenPessoa();
        List<GenPessoa> listaGenPessoaProcessamento = null;

        if (infoExportacao.getGenPessoa() == null) {
            if (infoExportacao.getGenEmpresa() != null) {
                genPessoaFiltro.setGenEmpresa(infoExportacao.getGenEmpresa());
            }
            if (infoExportacao.getGenDepartamento() != null) {
                genPessoaFiltro.setGenDepartamento(infoExportacao.getGenDepartamento());
            }

            listaGenPessoaProcessamento = facade.listaGenPessoa(genPessoaFiltro, 0, true, null, true);
        } else {
            genPessoaFiltro = infoExportacao.getGenPessoa();
            listaGenPessoaProcessamento = new ArrayList<GenPessoa>();
            // Reloading by ident yields null when no person has that ident; the null reaches
            // genPessoaFiltro and is caught by the check below before the list is used.
            genPessoaFiltro = facade.obtemGenPessoaPorId(genPessoaFiltro.getIdent());

            listaGenPessoaProcessamento.add(genPessoaFiltro);
        }

        // Only the single-person branch can get here with null, because the filter branch always
        // holds a freshly built object. Returning null means no file is written at all.
        if (genPessoaFiltro == null) {
            // erro
            return null;
        }

        // The whole export is built in memory before anything is written; every line, including
        // the last, ends with CR LF.
        StringBuilder builder = new StringBuilder();

        if (!ptoExportacaoPonto.getPtoExportacaoItem().isEmpty()) {

            // inicio o processamento de cada um dos itens do layout de expo. do ponto
            for (PtoExportacaoItem item : ptoExportacaoPonto.getPtoExportacaoItem()) {

                // caso seja um cabecalho ou rodape
                if (TpLayoutExportacaoPonto.CABECALHO.equals(item.getTpLayoutExportacao())
                        || TpLayoutExportacaoPonto.RODAPE.equals(item.getTpLayoutExportacao())) {

                    // Header and footer lines get an empty day record, an empty record list and
                    // zero sequence numbers. Columns that read the day or the person therefore
                    // have nothing to show, while company, period, fixed-text and generation-date
                    // columns still print, and sums run over no records.
                    PtoPontoPessoa ptoPontoPessoa = new PtoPontoPessoa();

                    String cabecalho = processa(item, ptoPontoPessoa, new ArrayList<PtoPontoPessoa>(), 0, 0);
                    builder.append(cabecalho + "\r\n");

                } else if (TpLayoutExportacaoPonto.CONTEUDO.equals(item.getTpLayoutExportacao())) {

                    // The flag is set only once some person yields records, after which later
                    // CONTEUDO items in the layout are skipped. If no person had any records, the
                    // next CONTEUDO item repeats the whole pass.
                    if (!processouConteudo) {

                        // processa apenas uma vez
                        for (GenPessoa genPessoa : listaGenPessoaProcessamento) {

                            PtoPessoaHorario pEntidadeVerifica = new PtoPessoaHorario();
                            pEntidadeVerifica.setGenPessoa(genPessoa);

                            // A person with no schedule link is skipped in this pass. The
                            // CONTEUDO_SOMA pass makes no such check, so that person still gets
                            // summary lines there.
                            Collection<GenPessoa> listaHorarios = facade.listaPtoPessoaHrPorFiltros(null,
                                    pEntidadeVerifica);

                            // somente pessoas com horario cadastrado
                            if (!listaHorarios.isEmpty()) {

                                List<PtoPontoPessoa> listaPtoPontoProcessado = mapGenPessoaPonto.get(genPessoa);

                                // The query window is the export period taken from infoExportacao.
                                // listaEspelho2 receives the current list of extra-hour
                                // percentages, and its result is cut down to records whose
                                // flCalcular is S before it is cached.
                                if (listaPtoPontoProcessado == null || listaPtoPontoProcessado.isEmpty()) {
                                    PtoPontoPessoa ptoppLista = new PtoPontoPessoa();
                                    ptoppLista.setGenPessoa(genPessoa);
                                    ptoppLista.setDtIni(infoExportacao.getDataInicio()); // data inicio
                                    ptoppLista.setDtFim(infoExportacao.getDataFim()); // data fim

                                    List<PtoPercentHrExtra> listaPercent = facade
                                            .listaPtoPercentHrExtra(null, 0, true);
                                    listaPtoPontoProcessado = facade.listaEspelho2(ptoppLista, listaPercent);

                                    List<PtoPontoPessoa> novaLista = new ArrayList<PtoPontoPessoa>();
                                    for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                                        if (Decisao.S.equals(ptoPes.getFlCalcular())) {
                                            novaLista.add(ptoPes);
                                        }
                                    }
                                    mapGenPessoaPonto.put(genPessoa, novaLista);
                                    listaPtoPontoProcessado = novaLista;
                                }

                                // Both counters restart at 1 for each person, so NR_SEQUENCIAL and
                                // NR_SEQ_CONTEUDO_SOMA number one person's day records 1, 2, 3 and
                                // so on; all lines written for the same record share the same
                                // numbers.
                                if (listaPtoPontoProcessado != null && !listaPtoPontoProcessado.isEmpty()) {
                                    int seq = 1; // controla o NR_SEQUENCIAL
                                    int seqGeral = 1; // controla o NR_SEQ_CONTEUDO_SOMA

                                    if (TpLayoutExportacaoPonto.CONTEUDO.equals(item.getTpLayoutExportacao())) {

                                        for (PtoPontoPessoa ptoPontoPessoa : listaPtoPontoProcessado) {
                                            // For a person with 3 calculated days and 2 CONTEUDO
                                            // items this writes 6 lines: both items for day 1,
                                            // then both for day 2, then both for day 3.
                                            for (PtoExportacaoItem itemExportacao : listaConteudo) {
                                                String linhaConteudo = processa(itemExportacao, ptoPontoPessoa,
                                                        listaPtoPontoProcessado, seq, seqGeral);
                                                builder.append(linhaConteudo + "\r\n");
                                            }
                                            seq++;
                                            // The global counter advances once per day record
                                            // across all people, so the second person's first
                                            // record continues from where the first person's
                                            // records ended.
                                            seqGeralGlobal++;
                                            seqGeral++;
                                        }

                                        processouConteudo = true;
                                    }
                                }
                            }
                        }
                    }
                } else if (TpLayoutExportacaoPonto.CONTEUDO_SOMA.equals(item.getTpLayoutExportacao())) {

                    // Here seqGeral is declared outside the person loop, so it numbers summary
                    // lines consecutively across all people instead of restarting for each person.
                    if (!processouConteudoSoma) {
                        int seqGeral = 1;
                        for (GenPessoa genPessoa : listaGenPessoaProcessamento) {

                            // Reuses the records cached by the content pass when there are any;
                            // otherwise it fetches and filters them the same way the content pass
                            // does.
                            List<PtoPontoPessoa> listaPtoPontoProcessado = mapGenPessoaPonto.get(genPessoa);

                            if (listaPtoPontoProcessado == null || listaPtoPontoProcessado.isEmpty()) {
                                PtoPontoPessoa ptoppLista = new PtoPontoPessoa();
                                ptoppLista.setGenPessoa(genPessoa);
                                ptoppLista.setDtIni(infoExportacao.getDataInicio()); // data inicio
                                ptoppLista.setDtFim(infoExportacao.getDataFim()); // data fim

                                List<PtoPercentHrExtra> listaPercent = facade.listaPtoPercentHrExtra(null, 0, true);
                                listaPtoPontoProcessado = facade.listaEspelho2(ptoppLista, listaPercent);

                                List<PtoPontoPessoa> novaLista = new ArrayList<PtoPontoPessoa>();
                                int seq = 1;
                                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                                    if (Decisao.S.equals(ptoPes.getFlCalcular())) {
                                        novaLista.add(ptoPes);
                                    }
                                }
                                mapGenPessoaPonto.put(genPessoa, novaLista);
                                listaPtoPontoProcessado = novaLista;
                            }

                            processouConteudoSoma = true;

                            // The summary line gets a record that holds only the person, so person
                            // columns print while per-day columns such as DT_PONTO stay empty; sum
                            // columns read the person's whole filtered list.
                            PtoPontoPessoa itemProcesso = new PtoPontoPessoa();
                            itemProcesso.setGenPessoa(genPessoa);

                            for (PtoExportacaoItem itemExportacao : listaConteudoSoma) {
                                String linhaConteudo = processa(itemExportacao, itemProcesso, listaPtoPontoProcessado,
                                        0, seqGeral);
                                // Each summary line advances both counters, so with 2 people and 2
                                // CONTEUDO_SOMA items the four lines carry NR_SEQ_CONTEUDO_SOMA
                                // values 1, 2, 3 and 4.
                                seqGeral++;
                                seqGeralGlobal++;
                                builder.append(linhaConteudo + "\r\n");
                            }
                        }
                    }
                }
            }
        }

        try {
            // Output goes to a vwponto folder inside the home directory of the user running the
            // process; mkdirs also creates any missing parent folders.
            String nomeFolder = System.getProperty("user.home") + File.separator + "vwponto" + File.separator;

            File arquivoFolder = new File(nomeFolder);
            if (!arquivoFolder.exists()) {
                arquivoFolder.mkdirs();
            }

            // The file name joins the current time in milliseconds, the login of the context's
            // user and a fixed suffix; the full path built here is what the method returns.
            String nomeArquivo = System.getProperty("user.home") + File.separator + "vwponto" + File.separator
                    + System.currentTimeMillis() + "-" + contexto.getUsuario().getDsLogin() + "-exportacao.txt";
            File arquivoUpload = new File(nomeArquivo);
            FileOutputStream fos = new FileOutputStream(arquivoUpload);
            // getBytes without an argument encodes with the platform's default charset, so how
            // accented names come out depends on the machine that runs the export.
            fos.write(builder.toString().getBytes());
            fos.close();
            return nomeArquivo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the CONTEUDO items of the layout as a new set; an empty layout gives an empty set.
     */
    private Set<PtoExportacaoItem> getListaConteudo(Set<PtoExportacaoItem> ptoExportacaoItem) {
        Set<PtoExportacaoItem> setRetorno = new HashSet<PtoExportacaoItem>();
        for (PtoExportacaoItem item : ptoExportacaoItem) {
            if (TpLayoutExportacaoPonto.CONTEUDO.equals(item.getTpLayoutExportacao())) {
                setRetorno.add(item);
            }
        }
        return setRetorno;
    }

    /**
     * Same selection as getListaConteudo, for CONTEUDO_SOMA items.
     */
    private Set<PtoExportacaoItem> getListaConteudoSoma(Set<PtoExportacaoItem> ptoExportacaoItem) {
        Set<PtoExportacaoItem> setRetorno = new HashSet<PtoExportacaoItem>();
        for (PtoExportacaoItem item : ptoExportacaoItem) {
            if (TpLayoutExportacaoPonto.CONTEUDO_SOMA.equals(item.getTpLayoutExportacao())) {
                setRetorno.add(item);
            }
        }
        return setRetorno;
    }

    /**
     * Builds one output line for a layout item by asking processaConteudo for each column, in the
     * iteration order of the item's column collection. Delimited items put the delimiter only
     * between values, so with ';' and values A, B and C the line is A;B;C. Positional items write
     * each value fitted to its own start and end positions with no separator, so the line length
     * is the sum of the column widths.
     */
    public String processa(PtoExportacaoItem item, PtoPontoPessoa ptoPontoPessoa,
            List<PtoPontoPessoa> listaPtoPontoProcessado, int seq, int seqGeral) {
        StringBuilder strb = new StringBuilder();
        String dlmt = "";

        boolean posicional = false;

        // getDelimitador returns null for a delimiter type it does not know, and string
        // concatenation then writes the text null between the values.
        if (!TpDelimitador.POSICIONAL.equals(item.getTpDelimitador())) {
            dlmt = getDelimitador(item.getTpDelimitador());
        } else {
            posicional = true;
        }

        int count = 1;

        for (PtoExportacaoColuna ptoExportacaoColuna : item.getPtoExportacaoColuna()) {

            String conteudoColuna = processaConteudo(ptoExportacaoColuna, ptoPontoPessoa, listaPtoPontoProcessado,
                    seq, seqGeral);

            if (!posicional) {
                // count is 1-based, so it equals the collection size only on the last column,
                // which is written without a trailing delimiter.
                if (count != item.getPtoExportacaoColuna().size()) {
                    strb.append(conteudoColuna + dlmt);
                } else {
                    strb.append(conteudoColuna);
                }
            } else if (posicional) {
                // Only INTEGER-formatted columns are zero-padded on the left; every other format
                // is padded with spaces on the right.
                strb.append(cutPosicional(conteudoColuna, ptoExportacaoColuna.getNrPosInicial(),
                        ptoExportacaoColuna.getNrPosFinal(), TpFormatacaoColuna.INTEGER
                                .equals(ptoExportacaoColuna.getTpFormatacaoColuna())));
            }
            count++;
        }

        return strb.toString();
    }

    /**
     * Ajusta o conteudo ao tamanho do campo posicional (posicoes inicial e final inclusivas). Se for menor, completa
     * com brancos a direita, ou com zeros a esquerda quando inteiro; se for maior, mantem apenas os ultimos
     * caracteres.
     */
    public String cutPosicional(String conteudo, long posinicio, long posf, boolean isInt) {

        // Adding 1 makes the end inclusive, so the width is posf + 1 - posinicio. For positions 5
        // to 9 the width is 5: the integer 42 becomes 00042, the text AB becomes AB plus three
        // spaces, and 1234567 keeps 34567.
        long posfim = posf + 1;

        if (conteudo.length() < (posfim - posinicio)) {
            if (!isInt) {
                conteudo = fill(conteudo, (posfim - posinicio) - conteudo.length());
            } else {
                conteudo = fillZero(conteudo, (posfim - posinicio) - conteudo.length());
            }
        } else if (conteudo.length() > (posfim - posinicio)) {
            conteudo = conteudo.substring((int) (conteudo.length() - (posfim - posinicio)), conteudo.length());
        } else if (conteudo.length() == (posfim - posinicio)) {
            return conteudo;
        }
        return conteudo;
    }

    /**
     * Appends tamanho spaces after the content; a count of zero or less leaves it unchanged.
     */
    private String fill(String conteudo, long tamanho) {
        StringBuilder conteudoRetorno = new StringBuilder();

        conteudoRetorno.append(conteudo);
        for (long l = 0; l < tamanho; l++) {
            conteudoRetorno.append(" ");
        }

        return conteudoRetorno.toString();
    }

    /**
     * Puts tamanho zeros in front of the content, so numbers stay right-aligned within the field;
     * a count of zero or less leaves the content unchanged.
     */
    private String fillZero(String conteudo, long tamanho) {
        StringBuilder conteudoRetorno = new StringBuilder();

        for (long l = 0; l < tamanho; l++) {
            conteudoRetorno.append("0");
        }
        conteudoRetorno.append(conteudo);

        return conteudoRetorno.toString();
    }

    /**
     * Chooses the value by the column's export type, testing the types one after another; a type
     * that matches none returns the empty string. Single-day columns read ptoPontoPessoa, SUM_
     * columns total a value over listaPtoPontoProcessado, and sequence columns print the numbers
     * passed in or the instance counter. Hour values go through formatHour and dates through
     * formatDate, both driven by the column's formatting type.
     */
    private String processaConteudo(PtoExportacaoColuna ptoExportacaoColuna, PtoPontoPessoa ptoPontoPessoa,
            List<PtoPontoPessoa> listaPtoPontoProcessado, int seq, int seqGeral) {
        // trata o conteudo
        String conteudoRetorno = "";

        // The four fixed parameters and the competence year and month are copied as the caller
        // supplied them in the export information, with no formatting.
        if (TpColunaExportacao.TEXTO_FIXO_PARAM_1.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getTextoParametro1();
        } else if (TpColunaExportacao.TEXTO_FIXO_PARAM_2.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getTextoParametro2();
        } else if (TpColunaExportacao.TEXTO_FIXO_PARAM_3.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getTextoParametro3();
        } else if (TpColunaExportacao.TEXTO_FIXO_PARAM_4.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getTextoParametro4();
        } else if (TpColunaExportacao.ANO_COMPENTENCIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getAnoCompetencia();
        } else if (TpColunaExportacao.MES_COMPETENCIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getMesCompetencia();
        } else if (TpColunaExportacao.CEI_EMPRESA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getGenEmpresa().getNrCei();
        } else if (TpColunaExportacao.CNPJ_EMPRESA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getGenEmpresa().getNrCnpj();
        } else if (TpColunaExportacao.RZ_SOCIAL.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = infoExportacao.getGenEmpresa().getDsRazaoSocial();
        } else if (TpColunaExportacao.CD_EVENTO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            if (ptoExportacaoColuna.getDsValor() != null) {
                conteudoRetorno = ptoExportacaoColuna.getDsValor();
            } else {
                conteudoRetorno = "";
            }
        } else if (TpColunaExportacao.CD_EVENTO_INTEIRO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            if (ptoExportacaoColuna.getDsValor() != null) {
                conteudoRetorno = ptoExportacaoColuna.getDsValor();
            } else {
                conteudoRetorno = "";
            }
        } else if (TpColunaExportacao.TEXTO_FIXO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            if (ptoExportacaoColuna.getDsValor() != null) {
                conteudoRetorno = ptoExportacaoColuna.getDsValor();
            } else {
                conteudoRetorno = "";
            }
        } else if (TpColunaExportacao.ANO_PONTO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Year, day and month of the record's date use fixed patterns, so day and month always
            // have two digits. Without a date they stay empty, as on header, footer and summary
            // lines.
            if (ptoPontoPessoa.getDtPonto() != null) {
                conteudoRetorno = new SimpleDateFormat("yyyy").format(ptoPontoPessoa.getDtPonto());
            }
        } else if (TpColunaExportacao.DIA_PONTO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            if (ptoPontoPessoa.getDtPonto() != null) {
                conteudoRetorno = new SimpleDateFormat("dd").format(ptoPontoPessoa.getDtPonto());
            }
        } else if (TpColunaExportacao.MES_PONTO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            if (ptoPontoPessoa.getDtPonto() != null) {
                conteudoRetorno = new SimpleDateFormat("MM").format(ptoPontoPessoa.getDtPonto());
            }
        } else if (TpColunaExportacao.DT_PONTO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            if (ptoPontoPessoa.getDtPonto() != null) {
                conteudoRetorno = formatDate(ptoPontoPessoa.getDtPonto(), ptoExportacaoColuna.getTpFormatacaoColuna());
            }
        } else if (TpColunaExportacao.DT_GERACAO_ARQUIVO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // The generation date is the current moment at the time each such column is formatted,
            // not one value fixed for the whole file.
            conteudoRetorno = formatDate(new Date(), ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.FILLER.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Produces nrPosFinal - nrPosInicial spaces, one fewer than the inclusive width used
            // by cutPosicional. For positions 10 to 14 that is 4 spaces here, which cutPosicional
            // pads to 5 in positional lines; in delimited lines it stays at 4.
            conteudoRetorno = fillSpace(ptoExportacaoColuna.getNrPosInicial(), ptoExportacaoColuna.getNrPosFinal());
        } else if (TpColunaExportacao.SALDO_BH_DIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {

            // A missing balance, or one whose time is zero or less, is passed on unshifted;
            // formatHour prints a missing one as the zero string of the format.
            Date saldoDia = ptoPontoPessoa.getNrHrSaldoDiaBH();
            if (saldoDia != null && saldoDia.getTime() > 0) {
                // The offset goes on a copy, so the day record keeps its balance and every
                // CONTEUDO item and column that reads it gets the same value.
                saldoDia = new Date(VwControlUtils.getTimezoneJava() + saldoDia.getTime());
            }

            conteudoRetorno = formatHour(saldoDia, ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SALDO_BH_CREDITO_DIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Daily credit and debit are formatted as stored, without the offset applied to the
            // daily balance.
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrCreditoBH(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SALDO_BH_DEBITO_DIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrDebitoBH(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_BH_CREDITO_DIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Every SUM_ column follows this pattern. It starts from a fixed base Date, and for
            // each record whose value is set it adds that value's time minus the offset from
            // VwControlUtils.getTimezoneJava(). With offset T and two days holding T + 2h and T +
            // 3h, the total grows by 5h. Records with no value add nothing.
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrCreditoBH() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrCreditoBH().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_BH_DEBITO_DIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrDebitoBH() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrDebitoBH().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.NR_MATRICULA_PESSOA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Without a person on the record, as on header lines, the registration column stays
            // empty.
            if (ptoPontoPessoa.getGenPessoa() != null) {
                conteudoRetorno = String.valueOf(ptoPontoPessoa.getGenPessoa().getNrMatricula());
            }
        } else if (TpColunaExportacao.NR_DV_MATRICULA_PESSOA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // A missing person or check digit prints 0 rather than empty, so this column always
            // has content.
            if (ptoPontoPessoa.getGenPessoa() != null && ptoPontoPessoa.getGenPessoa().getNrDv() != null) {
                conteudoRetorno = String.valueOf(ptoPontoPessoa.getGenPessoa().getNrDv());
            } else {
                conteudoRetorno = "0";
            }
        } else if (TpColunaExportacao.PERIODO_INICIAL.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Period columns use the dates resolved by inicializaInfoExportacao; a date that is
            // not set prints empty.
            conteudoRetorno = formatDate(infoExportacao.getDataInicio(), ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.PERIODO_FINAL.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatDate(infoExportacao.getDataFim(), ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_FALTA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Single-day hour columns format the record's own value; formatHour turns a missing
            // value into the zero string of the chosen format.
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrFaltaTS(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_SAIDA_ANTECP.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrSaidaAntecipada(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_ATRASO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrAtraso(), ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_EXTRA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrExtrasTS(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_DSR.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrDsrTS(), ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_DESC_DSR.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrDescontoDsrTS(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_ADIANTADA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrAdiantada(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_EXC_INTERV.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrExcessoIntervalo(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_TRABALHADAS.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrTrabalhadaTS(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_CARGA_HORARIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrNormaisTS(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.HRS_ABONADAS.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrAbonadasTS(), ptoExportacaoColuna
                    .getTpFormatacaoColuna());
        } else if (TpColunaExportacao.PERC_HRS_EXTRA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Totals, for this day only, the entries of the record's percentage list whose ident
            // equals the column's configured percentage and whose timestamp is positive, each
            // minus the offset. With no match, or no percentage set on the column, the zero string
            // of the format is printed instead of the bare base date.
            Date dtExtras = new Date(1970, 0, 1, 0, 0, 0);
            boolean temHorasExtras = false;
            if (ptoExportacaoColuna.getPtoPercentHrExtra() != null
                    && ptoPontoPessoa.getPtoPercentHrExtraList() != null) {
                for (PtoPercentHrExtra extra : ptoPontoPessoa.getPtoPercentHrExtraList()) {
                    if (extra.getIdent() == ptoExportacaoColuna.getPtoPercentHrExtra().getIdent()
                            && extra.getTimestamp() > 0) {
                        dtExtras.setTime(dtExtras.getTime() - VwControlUtils.getTimezoneJava()
                                + extra.getTimestamp());
                        temHorasExtras = true;
                    }
                }
            }
            if (temHorasExtras) {
                conteudoRetorno = formatHour(dtExtras, ptoExportacaoColuna.getTpFormatacaoColuna());
            } else {
                conteudoRetorno = formatHour(null, ptoExportacaoColuna.getTpFormatacaoColuna());
            }
        } else if (TpColunaExportacao.HRS_ADICIONAL_NOTURNO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {

            // The second night-shift value takes precedence over the first when both are set; with
            // neither, the column prints the zero string.
            if (ptoPontoPessoa.getNrHrAdicionalNoturno2TS() != null) {
                conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrAdicionalNoturno2TS(), ptoExportacaoColuna
                        .getTpFormatacaoColuna());
            } else if (ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
                conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrAdicionalNoturnoTS(), ptoExportacaoColuna
                        .getTpFormatacaoColuna());
            } else {
                conteudoRetorno = formatHour(null, ptoExportacaoColuna.getTpFormatacaoColuna());
            }
        } else if (TpColunaExportacao.HRS_TOTAL_EXTRAS_NOTURNO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Same precedence as the night-shift column: the second extra-night value wins, then
            // the first, else zeros.
            if (ptoPontoPessoa.getNrHrExtrasNoturno2() != null) {
                conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrExtrasNoturno2(), ptoExportacaoColuna
                        .getTpFormatacaoColuna());
            } else if (ptoPontoPessoa.getNrHrExtrasNoturno() != null) {
                conteudoRetorno = formatHour(ptoPontoPessoa.getNrHrExtrasNoturno(), ptoExportacaoColuna
                        .getTpFormatacaoColuna());
            }
            else
            {
                conteudoRetorno = formatHour(null, ptoExportacaoColuna.getTpFormatacaoColuna());
            }
        } else if (TpColunaExportacao.NM_PESSOA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = ptoPontoPessoa.getGenPessoa().getNmPessoa();
        } else if (TpColunaExportacao.NR_PIS_PESSOA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            if (ptoPontoPessoa.getGenPessoa() != null) {
                conteudoRetorno = String.valueOf(ptoPontoPessoa.getGenPessoa().getNrPisPasep());
            }
        } else if (TpColunaExportacao.NR_SEQUENCIAL.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // NR_SEQUENCIAL and NR_SEQ_CONTEUDO_SOMA print the numbers processa received, which
            // are 0 on header and footer lines; on summary lines NR_SEQUENCIAL is also 0.
            conteudoRetorno = String.valueOf(seq);
        } else if (TpColunaExportacao.NR_SEQ_CONTEUDO_SOMA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = String.valueOf(seqGeral);
        } else if (TpColunaExportacao.NR_SEQ_CONTEUDO_SOMA_GERAL.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            conteudoRetorno = String.valueOf(seqGeralGlobal);
        } else if (TpColunaExportacao.SUM_HRS_ABONADAS.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrAbonadasTS() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrAbonadasTS().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_FALTA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrFaltaTS() != null) {
                    dt.setTime(dt.getTime() + (ptoPes.getNrHrFaltaTS().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_EXC_INTERV.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrExcessoIntervalo() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrExcessoIntervalo().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_ATRASO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrAtraso() != null) {
                    dt.setTime(dt.getTime() + (ptoPes.getNrHrAtraso().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_TRABALHADAS.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Worked hours are totalled according to the load type of the schedules on the
            // records. A list that mixes load types counts as inconsistent and leaves dt null,
            // which formatHour prints as zeros. isHorarioSemanal is tested before isHorarioMensal,
            // and a list holding both is already inconsistent.
            boolean hrInconsistente = false;
            boolean hrSemanal = false;
            boolean hrMensal = false;

            Date dt = null;
            if (isHorarioInconsistente(listaPtoPontoProcessado)) {
                hrInconsistente = true;
            }

            if (isHorarioSemanal(listaPtoPontoProcessado)) {
                hrSemanal = true;
            } else if (isHorarioMensal(listaPtoPontoProcessado)) {
                hrMensal = true;
            }

            if (!hrInconsistente && !hrSemanal && !hrMensal) {
                // horario sem carga semanal ou mensal: soma todos os dias
                dt = new Date(1970, 0, 1, 0, 0, 0);
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    if (ptoPes.getNrHrTrabalhadaTS() != null) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrTrabalhadaTS().getTime() - VwControlUtils.getTimezoneJava()));
                    }
                }
            } else if (!hrInconsistente && hrMensal) {
                // Monthly schedules add only the records that fall on a closing day. The closing
                // day comes from the ponto parameter, or 31 when it is unset. For each record,
                // VwControlUtils.getDataFimMesAtualFechamentoBH gives a date from that day and the
                // record's date, and the record counts only when its day of month equals that
                // date's day of month. Every record must have a date here.
                AdmParametroPonto admParam = facade.getAdmParametroPonto();
                Integer diaParam = admParam.getNrDiaFechamentoBH();
                if (diaParam == null) {
                    diaParam = 31;
                }
                dt = new Date(1970, 0, 1, 0, 0, 0);
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    Calendar calDtPonto = new GregorianCalendar();
                    calDtPonto.setTime(ptoPes.getDtPonto());
                    Date dtMes = VwControlUtils.getDataFimMesAtualFechamentoBH(diaParam, calDtPonto.getTime());

                    Calendar calendarDM = new GregorianCalendar();
                    calendarDM.setTime(dtMes);
                    Integer diaMesAtual = calendarDM.get(Calendar.DAY_OF_MONTH);

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(ptoPes.getDtPonto());

                    if (ptoPes.getNrHrTrabalhadaTS() != null && cal.get(Calendar.DAY_OF_MONTH) == diaMesAtual) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrTrabalhadaTS().getTime() - VwControlUtils.getTimezoneJava()));
                    }
                }
            } else if (!hrInconsistente && hrSemanal) {
                // Weekly schedules add only Sunday records, plus the last record of the list when
                // it is not a Sunday. For 10 records whose only Sunday is the seventh, records 7
                // and 10 are added. The last-record rule depends on the list order returned by
                // listaEspelho2.
                dt = new Date(1970, 0, 1, 0, 0, 0);
                int count = 1;
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(ptoPes.getDtPonto());
                    if (ptoPes.getNrHrTrabalhadaTS() != null
                            && ((cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                                    || ((cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) && (count == listaPtoPontoProcessado
                                            .size())))) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrTrabalhadaTS().getTime() - VwControlUtils.getTimezoneJava()));

                    }
                    count++;
                }
            } else if (hrInconsistente) {
                dt = null;
            }
            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_CARGAHORARIA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Same load-type selection as the worked-hours sum, applied to each record's
            // normal-hours value.
            boolean hrInconsistente = false;
            boolean hrSemanal = false;
            boolean hrMensal = false;

            Date dt = null;
            if (isHorarioInconsistente(listaPtoPontoProcessado)) {
                hrInconsistente = true;
            }

            if (isHorarioSemanal(listaPtoPontoProcessado)) {
                hrSemanal = true;
            } else if (isHorarioMensal(listaPtoPontoProcessado)) {
                hrMensal = true;
            }

            if (!hrInconsistente && !hrSemanal && !hrMensal) {
                // horario sem carga semanal ou mensal: soma todos os dias
                dt = new Date(1970, 0, 1, 0, 0, 0);
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    if (ptoPes.getNrHrNormaisTS() != null) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrNormaisTS().getTime() - VwControlUtils.getTimezoneJava()));
                    }
                }
            } else if (!hrInconsistente && hrMensal) {
                // Same closing-day rule as the monthly worked-hours branch, with the same default
                // of 31 when the parameter is unset.
                AdmParametroPonto admParam = facade.getAdmParametroPonto();
                Integer diaParam = admParam.getNrDiaFechamentoBH();
                if (diaParam == null) {
                    diaParam = 31;
                }
                dt = new Date(1970, 0, 1, 0, 0, 0);
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    Calendar calDtPonto = new GregorianCalendar();
                    calDtPonto.setTime(ptoPes.getDtPonto());
                    Date dtMes = VwControlUtils.getDataFimMesAtualFechamentoBH(diaParam, calDtPonto.getTime());

                    Calendar calendarDM = new GregorianCalendar();
                    calendarDM.setTime(dtMes);
                    Integer diaMesAtual = calendarDM.get(Calendar.DAY_OF_MONTH);

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(ptoPes.getDtPonto());

                    if (ptoPes.getNrHrNormaisTS() != null && cal.get(Calendar.DAY_OF_MONTH) == diaMesAtual) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrNormaisTS().getTime() - VwControlUtils.getTimezoneJava()));
                    }
                }
            } else if (!hrInconsistente && hrSemanal) {
                // Same Sunday-plus-last-record rule as the weekly worked-hours branch.
                dt = new Date(1970, 0, 1, 0, 0, 0);
                Integer count = 1;
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(ptoPes.getDtPonto());
                    if (ptoPes.getNrHrNormaisTS() != null
                            && ((cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || ((cal
                                    .get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) && (count == listaPtoPontoProcessado
                                    .size())))) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrNormaisTS().getTime() - VwControlUtils.getTimezoneJava()));

                    }
                    count++;
                }
            } else if (hrInconsistente) {
                dt = null;
            }
            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_ADIANTADA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrAdiantada() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrAdiantada().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_DESC_DSR.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrDescontoDsrTS() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrDescontoDsrTS().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }
            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_DSR.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrDsrTS() != null) {
                    dt.setTime(dt.getTime() + (ptoPes.getNrHrDsrTS().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }
            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_EXTRA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrExtrasTS() != null) {
                    dt.setTime(dt.getTime() + (ptoPes.getNrHrExtrasTS().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }

            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_SAIDA_ANTECP.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrSaidaAntecipada() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrSaidaAntecipada().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }
            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_TOTAL_EXTRAS_NOTURNO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                if (ptoPes.getNrHrExtrasNoturno2() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrExtrasNoturno2().getTime() - VwControlUtils.getTimezoneJava()));
                } else if (ptoPes.getNrHrExtrasNoturno() != null) {
                    dt.setTime(dt.getTime()
                            + (ptoPes.getNrHrExtrasNoturno().getTime() - VwControlUtils.getTimezoneJava()));
                }
            }
            conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
        } else if (TpColunaExportacao.SUM_HRS_ADICIONAL_NOTURNO.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Same load-type selection as the worked-hours sum, taking the second night value when
            // it is set and the first otherwise. Unlike the other two such sums, an inconsistent
            // mix reaches no branch that sets the value, so the column prints the empty string
            // rather than zeros.
            boolean hrInconsistente = false;
            boolean hrSemanal = false;
            boolean hrMensal = false;

            Date dt = null;
            if (isHorarioInconsistente(listaPtoPontoProcessado)) {
                hrInconsistente = true;
            }

            if (isHorarioSemanal(listaPtoPontoProcessado)) {
                hrSemanal = true;
            } else if (isHorarioMensal(listaPtoPontoProcessado)) {
                hrMensal = true;
            }

            if (!hrInconsistente && !hrSemanal && !hrMensal) {
                // horario sem carga semanal ou mensal: soma todos os dias
                dt = new Date(1970, 0, 1, 0, 0, 0);
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    if (ptoPes.getNrHrAdicionalNoturno2TS() != null) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrAdicionalNoturno2TS().getTime() - VwControlUtils
                                        .getTimezoneJava()));
                    } else if (ptoPes.getNrHrAdicionalNoturnoTS() != null) {
                        dt.setTime(dt.getTime()
                                + (ptoPes.getNrHrAdicionalNoturnoTS().getTime() - VwControlUtils
                                        .getTimezoneJava()));
                    }
                }
                conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
            } else if (!hrInconsistente && hrMensal) {
                AdmParametroPonto admParam = facade.getAdmParametroPonto();
                Integer diaParam = admParam.getNrDiaFechamentoBH();
                if (diaParam == null) {
                    diaParam = 31;
                }
                dt = new Date(1970, 0, 1, 0, 0, 0);
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    Calendar calDtPonto = new GregorianCalendar();
                    calDtPonto.setTime(ptoPes.getDtPonto());
                    Date dtMes = VwControlUtils.getDataFimMesAtualFechamentoBH(diaParam, calDtPonto.getTime());

                    Calendar calendarDM = new GregorianCalendar();
                    calendarDM.setTime(dtMes);
                    Integer diaMesAtual = calendarDM.get(Calendar.DAY_OF_MONTH);

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(ptoPes.getDtPonto());

                    // As in the other monthly sums, only the records on a closing day are added.
                    if ((ptoPes.getNrHrAdicionalNoturno2TS() != null || ptoPes.getNrHrAdicionalNoturnoTS() != null)
                            && cal.get(Calendar.DAY_OF_MONTH) == diaMesAtual) {

                        if (ptoPes.getNrHrAdicionalNoturno2TS() != null) {
                            dt.setTime(dt.getTime()
                                    + (ptoPes.getNrHrAdicionalNoturno2TS().getTime() - VwControlUtils
                                            .getTimezoneJava()));
                        } else if (ptoPes.getNrHrAdicionalNoturnoTS() != null) {
                            dt.setTime(dt.getTime()
                                    + (ptoPes.getNrHrAdicionalNoturnoTS().getTime() - VwControlUtils
                                            .getTimezoneJava()));
                        }

                    }
                }
                conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
            } else if (!hrInconsistente && hrSemanal) {
                dt = new Date(1970, 0, 1, 0, 0, 0);
                Integer count = 1;
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(ptoPes.getDtPonto());
                    // By the grouping of this condition, the last non-Sunday record enters even
                    // with no night value, but then neither inner branch adds anything, so the
                    // total is unchanged.
                    if (((ptoPes.getNrHrAdicionalNoturno2TS() != null || ptoPes.getNrHrAdicionalNoturnoTS() != null) && cal
                            .get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                            || ((cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) && (count == listaPtoPontoProcessado
                                    .size()))) {

                        if (ptoPes.getNrHrAdicionalNoturno2TS() != null) {
                            dt.setTime(dt.getTime()
                                    + (ptoPes.getNrHrAdicionalNoturno2TS().getTime() - VwControlUtils
                                            .getTimezoneJava()));
                        } else if (ptoPes.getNrHrAdicionalNoturnoTS() != null) {
                            dt.setTime(dt.getTime()
                                    + (ptoPes.getNrHrAdicionalNoturnoTS().getTime() - VwControlUtils
                                            .getTimezoneJava()));
                        }

                    }
                    count++;
                }
                conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
            }
        } else if (TpColunaExportacao.PERC_SUM_HRS_EXTRA.equals(ptoExportacaoColuna.getTpColunaExportacao())) {
            // Totals, over all of the person's records, the executed time of every extra-hour
            // entry whose percentage ident equals the column's, each minus the offset. With no
            // matching entry, or no percentage on the column, the zero string of the format is
            // printed.
            Date dt = new Date(1970, 0, 1, 0, 0, 0);
            boolean temHorasExtras = false;
            PtoPercentHrExtra ptoPercentHrExtra = ptoExportacaoColuna.getPtoPercentHrExtra();
            if (ptoPercentHrExtra != null) {
                for (PtoPontoPessoa ptoPes : listaPtoPontoProcessado) {
                    if (ptoPes.getPtoPontoPessoaExtras() != null && !ptoPes.getPtoPontoPessoaExtras().isEmpty()) {
                        for (PtoPontoPessoaExtra percentHrExtra : ptoPes.getPtoPontoPessoaExtras()) {
                            if (ptoPercentHrExtra.getIdent() == percentHrExtra.getPtoPercentHrExtra().getIdent()) {
                                dt.setTime(dt.getTime() + percentHrExtra.getNrHrExtraExecutadaTS().getTime()
                                        - VwControlUtils.getTimezoneJava());
                                temHorasExtras = true;
                            }
                        }
                    }
                }
            }
            if (temHorasExtras) {
                conteudoRetorno = formatHour(dt, ptoExportacaoColuna.getTpFormatacaoColuna());
            } else {
                conteudoRetorno = formatHour(null, ptoExportacaoColuna.getTpFormatacaoColuna());
            }
        }
        return conteudoRetorno;
    }

    /**
     * Sorts each record's schedule load type into monthly, weekly or other, and reports true when
     * at least two of these groups occur. Loads M, M, S give true; M, M give false; an empty list
     * gives false. Every record must carry a schedule, because its load type is read without a
     * check.
     */
    private boolean isHorarioInconsistente(List<PtoPontoPessoa> listaPtoPontoProcessado) {
        boolean isMensal = false;
        boolean isSemanal = false;
        boolean isOutro = false;

        for (PtoPontoPessoa ptoPonto : listaPtoPontoProcessado) {
            if (TpCargaHorario.M.equals(ptoPonto.getPtoHorario().getTpCargaHorario())) {
                isMensal = true;
            }
            if (TpCargaHorario.S.equals(ptoPonto.getPtoHorario().getTpCargaHorario())) {
                isSemanal = true;
            }
            if (!(TpCargaHorario.S.equals(ptoPonto.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.M
                    .equals(ptoPonto.getPtoHorario().getTpCargaHorario()))) {
                isOutro = true;
            }
        }

        return (isMensal && isSemanal) || (isMensal && isOutro) || (isSemanal && isOutro);
    }

    /**
     * True as soon as any record's schedule has a monthly load, even when other load types also
     * appear.
     */
    private boolean isHorarioMensal(List<PtoPontoPessoa> listaPtoPontoProcessado) {
        boolean retorno = false;
        for (PtoPontoPessoa ptoPonto : listaPtoPontoProcessado) {
            if (TpCargaHorario.M.equals(ptoPonto.getPtoHorario().getTpCargaHorario())) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

    /**
     * True as soon as any record's schedule has a weekly load; the callers test this before the
     * monthly check.
     */
    private boolean isHorarioSemanal(List<PtoPontoPessoa> listaPtoPontoProcessado) {
        boolean retorno = false;
        for (PtoPontoPessoa ptoPonto : listaPtoPontoProcessado) {
            if (TpCargaHorario.S.equals(ptoPonto.getPtoHorario().getTpCargaHorario())) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

    /**
     * A null value returns a fixed zero string whose width matches the chosen format; this is how
     * missing hours, inconsistent totals and percentage sums with no match are printed. HHMM and
     * HHPMM use the HHmm and HH:mm masks, while HHHMM and HHHPMM go through
     * VwControlUtils.formatHRTSExport and formatHRTSExport2.
     */
    private String formatHour(Date dt, TpFormatacaoColuna tpFormatacaoColuna) {
        if (dt == null) {
            if (TpFormatacaoColuna.HHHMM.equals(tpFormatacaoColuna)) {
                return "00000";
            } else if (TpFormatacaoColuna.HHHPMM.equals(tpFormatacaoColuna)) {
                return "000:00";
            } else if (TpFormatacaoColuna.HHMM.equals(tpFormatacaoColuna)) {
                return "0000";
            } else if (TpFormatacaoColuna.HHPMM.equals(tpFormatacaoColuna)) {
                return "00:00";
            } else if (TpFormatacaoColuna.DECIMAL.equals(tpFormatacaoColuna)) {
                return "0";
            }

        }

        String conteudoRetorno = "";

        // Setting the Calendar and reading it back gives dt2 the same instant as dt. The Calendar
        // is kept for the day-of-month test in the decimal branch, which is evaluated in the
        // default time zone.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(dt);

        Date dt2 = calendar.getTime();
        if (TpFormatacaoColuna.HHHMM.equals(tpFormatacaoColuna)) {
            conteudoRetorno = VwControlUtils.formatHRTSExport(dt2);
        } else if (TpFormatacaoColuna.HHHPMM.equals(tpFormatacaoColuna)) {
            conteudoRetorno = VwControlUtils.formatHRTSExport2(dt2);
        } else if (TpFormatacaoColuna.HHMM.equals(tpFormatacaoColuna)) {
            conteudoRetorno = VwControlUtils.formatHoraMask(dt2, "HHmm");
        } else if (TpFormatacaoColuna.HHPMM.equals(tpFormatacaoColuna)) {
            conteudoRetorno = VwControlUtils.formatHoraMask(dt2, "HH:mm");
        } else if (TpFormatacaoColuna.DECIMAL.equals(tpFormatacaoColuna)) {
            // DECIMAL chooses its source text by the value's day of month, then converts it with
            // hora2decimal. The pattern 0000000000000.00 gives 13 integer digits and 2 fraction
            // digits, so 7.5 prints as 0000000000007.50, using the decimal separator of the
            // default locale.
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                // total ainda dentro do primeiro dia: basta a mascara HHmm
                double hr = VwControlUtils.hora2decimal(VwControlUtils.formatHoraMask(dt2, "HHmm"));
                DecimalFormat decimal = new DecimalFormat("0000000000000.00");
                conteudoRetorno = decimal.format(hr);
            } else {
                double hr = VwControlUtils.hora2decimal(VwControlUtils.formatHRTSExport(dt2));
                DecimalFormat decimal = new DecimalFormat("0000000000000.00");
                conteudoRetorno = decimal.format(hr);
            }
        }
        return conteudoRetorno;
    }

    /**
     * Returns nrPosFinal - nrPosInicial spaces; equal positions give an empty string.
     */
    private String fillSpace(long nrPosInicial, long nrPosFinal) {
        long size = nrPosFinal - nrPosInicial;

        StringBuffer spaces = new StringBuffer();
        for (long l = 0; l < size; l++) {
            spaces.append(" ");
        }
        return spaces.toString();
    }

    private String fillZero(long nrPosInicial, long nrPosFinal) {
        long size = nrPosFinal - nrPosInicial;

        StringBuffer zeros = new StringBuffer();
        for (long l = 0; l < size; l++) {
            zeros.append("0");
        }
        return zeros.toString();
    }

    /**
     * Returns empty for a null date, or for a formatting type that is not one of the five date
     * patterns. DATAHORA writes hours and minutes straight after the year, with no separator.
     */
    private String formatDate(Date data, TpFormatacaoColuna tpFormatacaoColuna) {
        String conteudoRetorno = "";

        if (data != null) {
            if (TpFormatacaoColuna.DATABARRA.equals(tpFormatacaoColuna)) {
                conteudoRetorno = new SimpleDateFormat("dd/MM/yyyy").format(data);
            } else if (TpFormatacaoColuna.DATAINVERSA.equals(tpFormatacaoColuna)) {
                conteudoRetorno = new SimpleDateFormat("yyyyMMdd").format(data);
            } else if (TpFormatacaoColuna.DATATRACO.equals(tpFormatacaoColuna)) {
                conteudoRetorno = new SimpleDateFormat("dd-MM-yyyy").format(data);
            } else if (TpFormatacaoColuna.DATAJUNTO.equals(tpFormatacaoColuna)) {
                conteudoRetorno = new SimpleDateFormat("ddMMyyyy").format(data);
            } else if (TpFormatacaoColuna.DATAHORA.equals(tpFormatacaoColuna)) {
                conteudoRetorno = new SimpleDateFormat("dd/MM/yyyyHHmm").format(data);
            }
        }
        return conteudoRetorno;
    }

    /**
     * Maps the delimiter type to its single character. POSICIONAL never reaches here because
     * processa handles it first, and any other type returns null.
     */
    private String getDelimitador(TpDelimitador tpDelimitador) {
        if (TpDelimitador.TRACO.equals(tpDelimitador)) {
            return "-";
        } else if (TpDelimitador.PONTO_VIRGULA.equals(tpDelimitador)) {
            return ";";
        } else if (TpDelimitador.PIPE.equals(tpDelimitador)) {
            return "|";
        } else if (TpDelimitador.ESPACO.equals(tpDelimitador)) {
            return " ";
        }

        return null;
    }

    /**
     * Replaces the caller's partial selections with records from the facade before any output is
     * built, so the facade field must already be set. The company passed in serves as a filter and
     * is replaced by the first match, or kept when nothing matches.
     */
    private void inicializaInfoExportacao(InformacoesExportacao infoExportacao) {
        List<GenEmpresa> genEmpresas = facade.listaGenEmpresa(infoExportacao.getGenEmpresa(), 0, true);
        if (!genEmpresas.isEmpty()) {
            infoExportacao.setGenEmpresa(genEmpresas.get(0));
        }

        if (infoExportacao.getGenPessoa() != null) {
            // A non-zero ident wins, and an ident that is not found stays so that the export returns
            // null; otherwise the person is found by registration number, taking the first match.
            if (infoExportacao.getGenPessoa().getIdent() != 0) {
                GenPessoa genPessoa = facade.obtemGenPessoaPorId(infoExportacao.getGenPessoa().getIdent());
                if (genPessoa != null) {
                    infoExportacao.setGenPessoa(genPessoa);
                }
            } else if (infoExportacao.getGenPessoa().getNrMatricula() != null && infoExportacao.getGenPessoa().getNrMatricula() != 0) {
                // pesquisar apenas pela matricula
                List<GenPessoa> genPessoas = facade.listaGenPessoa(infoExportacao.getGenPessoa(), 0, true, null, true);
                if (!genPessoas.isEmpty()) {
                    infoExportacao.setGenPessoa(genPessoas.get(0));
                }
            }
        }

        // Text dates are parsed only when both are given; otherwise the Date values already in the
        // export information stay as they were.
        if (!VwControlUtils.isEmpty(infoExportacao.getDataInicioFmt()) && !VwControlUtils.isEmpty(infoExportacao.getDataFimFmt())) {
            infoExportacao.setDataInicio(VwControlUtils.receiveTime(infoExportacao.getDataInicioFmt()));
            infoExportacao.setDataFim(VwControlUtils.receiveTime(infoExportacao.getDataFimFmt()));
        }

        // The layout is reloaded through the facade, and the returned object replaces the
        // caller's, so exportarEventosPto iterates the reloaded items and columns.
        PtoExportacaoPonto ptoExportacaoPonto = facade.recuperaExportacaoPonto(infoExportacao.getPtoExportacaoPonto());
        infoExportacao.setPtoExportacaoPonto(ptoExportacaoPonto);
    }

}
