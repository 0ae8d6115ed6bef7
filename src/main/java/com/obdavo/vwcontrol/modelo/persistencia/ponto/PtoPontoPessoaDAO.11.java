package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLayoutCampo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLayoutExportacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.CdLayoutCampo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.AdmParametroPontoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {
    
    /**
     * Writes one Datasul file for the whole list: a header record, then one line per person and
     * event code whose total is above zero. The list must be grouped by person, because totals are
     * written when the person changes. Any exception, including an empty list at get(0), is
     * printed and the method returns false.
     */
    public boolean exportarDatasul(ContextoAplicacao contexto, List<PtoPontoPessoa> pontos, Date data, PtoLayoutExportacao layout, int nrLote, int tpFolha) {
        try {
            FileWriter fileWriter = criarArquivoDatasul(data, tpFolha, pontos.get(0).getGenPessoa().getGenEmpresa().getCdExterno());
            int numReg = 0;

            gravarCabecalhoDatasul(pontos.get(0), nrLote, tpFolha, fileWriter, ++numReg);

            HashMap<CdLayoutCampo, String> cdCampoEventoMap = new HashMap<CdLayoutCampo, String>();
            for (PtoLayoutCampo layoutCampo : layout.getPtoLayoutCampos()) {
                // Only layout fields with a non-empty payroll code are exported. Any other field
                // is never totalled.
                if( layoutCampo.getCdFolha() != null && layoutCampo.getCdFolha().length() > 0 ){
                    cdCampoEventoMap.put(layoutCampo.getCdCampo(), layoutCampo.getCdFolha());
                }
            }

            PtoPercentHrExtraDAO pExtraDao = new PtoPercentHrExtraDAO(new ImplFacadePto(contexto).openSession());
            // Loaded once per export and reused for every person's map reset.
            List<PtoPercentHrExtra> percentExtras = pExtraDao.lista();

            HashMap<String, Long> hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
            
            // Para cada ponto de colaborador, verifica os campos a serem totalizados no layout e grava os campos valorizados 
            PtoPontoPessoa ptoAnterior = null;
            for (PtoPontoPessoa pto : pontos) {
                
                // A person's block ends when the next entry has a different person, so the
                // accumulated minutes belong to ptoAnterior. Entries of one person that are not
                // next to each other produce separate line blocks.
                if (ptoAnterior != null && ptoAnterior.getGenPessoa().getIdent() != pto.getGenPessoa().getIdent()) {
                    // Grava os eventos do colaborador anterior ao mudar de colaborador
                    for (String codigo : hrsPorCodigo.keySet()) {
                        Long horas = hrsPorCodigo.get(codigo);

                        // Apenas grava as horas se ela não for zero
                        if (horas > 0) {
                            gravarLinhaDatasul(ptoAnterior, nrLote, codigo, hrsPorCodigo.get(codigo), tpFolha, ++numReg, fileWriter);
                        }
                    }
                    // Resets every code to zero so the next person's totals do not include minutes
                    // from the previous person.
                    hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
                }
                
                calcularHorasPorCampo(cdCampoEventoMap, pto, hrsPorCodigo, "datasul");

                ptoAnterior = pto;
            }
            
            // Grava os eventos do último colaborador, ainda não gravados no laço
            for (String codigo : hrsPorCodigo.keySet()) {
                Long horas = hrsPorCodigo.get(codigo);

                // Apenas grava as horas se ela não for zero
                if (horas > 0) {
                    gravarLinhaDatasul(ptoAnterior, nrLote, codigo, horas, tpFolha, ++numReg, fileWriter);
                }
            }

            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same grouping rules as the Datasul export, but with no header record. Each line carries the
     * competence string supplied by the caller.
     */
    public boolean exportarRubi(ContextoAplicacao contexto, List<PtoPontoPessoa> pontos, Date data, PtoLayoutExportacao layout, String nrCompetencia) {
        try {
            FileWriter fileWriter = criarArquivoRubi(data, pontos.get(0).getGenPessoa().getGenEmpresa().getCdExterno());
            int numReg = 0;

            HashMap<CdLayoutCampo, String> cdCampoEventoMap = new HashMap<CdLayoutCampo, String>();
            for (PtoLayoutCampo layoutCampo : layout.getPtoLayoutCampos()) {
                if( layoutCampo.getCdFolha() != null && layoutCampo.getCdFolha().length() > 0 ){
                    cdCampoEventoMap.put(layoutCampo.getCdCampo(), layoutCampo.getCdFolha());
                }
            }

            PtoPercentHrExtraDAO pExtraDao = new PtoPercentHrExtraDAO(new ImplFacadePto(contexto).openSession());
            List<PtoPercentHrExtra> percentExtras = pExtraDao.lista();

            HashMap<String, Long> hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
            
            // Para cada ponto de colaborador, verifica os campos a serem totalizados no layout e grava os campos valorizados 
            PtoPontoPessoa ptoAnterior = null;
            for (PtoPontoPessoa pto : pontos) {
                if (ptoAnterior != null && ptoAnterior.getGenPessoa().getIdent() != pto.getGenPessoa().getIdent()) {
                    // Grava os eventos do colaborador anterior ao mudar de colaborador
                    numReg = 0;
                    for (String codigo : hrsPorCodigo.keySet()) {
                        Long horas = hrsPorCodigo.get(codigo);

                        // Apenas grava as horas se ela não for zero
                        if (horas > 0) {
                            gravarLinhaRubi(ptoAnterior, nrCompetencia, codigo, hrsPorCodigo.get(codigo), ++numReg, fileWriter);
                        }
                    }
                    hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
                }
                calcularHorasPorCampo(cdCampoEventoMap, pto, hrsPorCodigo, "rubi");

                ptoAnterior = pto;
            }
            
            // Grava os eventos do último colaborador, ainda não gravados no laço
            for (String codigo : hrsPorCodigo.keySet()) {
                Long horas = hrsPorCodigo.get(codigo);

                // Apenas grava as horas se ela não for zero
                if (horas > 0) {
                    gravarLinhaRubi(ptoAnterior, nrCompetencia, codigo, horas, ++numReg, fileWriter);
                }
            }
            
             fileWriter.close();
        } 
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes one line per absence in list order, numbered from 1. An empty list fails at get(0)
     * and the method returns false.
     */
    public boolean exportarAfastamentos(ContextoAplicacao contexto, List<GenPessoaAfastamento> afastamentos, Date data) {
        try {
            FileWriter fileWriter = criarArquivoAfastamentos(data, afastamentos.get(0).getGenPessoa().getGenEmpresa().getCdExterno());
            int numReg = 0;

            // Grava uma linha para cada afastamento
            for (GenPessoaAfastamento afast : afastamentos) {
                ++numReg;
                gravarLinhaAfastamento(afast, numReg, fileWriter);
            }
            
             fileWriter.close();
        } 
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Builds the totals map with every exportable code set to 0. Layout codes and
     * overtime-percentage codes share one key space, so a code that appears in both places sums
     * into a single total.
     */
    private HashMap<String,Long> initHrsPorCodigoMap(HashMap<CdLayoutCampo, String> cdCampoEventoMap,
            List<PtoPercentHrExtra> percentExtras) {
        HashMap<String, Long> hrsPorCodigo = new HashMap<String,Long>();
        for (CdLayoutCampo cdCampo : cdCampoEventoMap.keySet()) {
            String codigo = cdCampoEventoMap.get(cdCampo);

            // Inicia os eventos possíveis com valor zero
            hrsPorCodigo.put(codigo, 0L);
        }

        // Inclui os percentuais de horas extras como códigos diferentes de CdLayoutCampo
        for (PtoPercentHrExtra extra : percentExtras) {
            if( extra.getCdExterno() != null && extra.getCdExterno().length() > 0){
                hrsPorCodigo.put(extra.getCdExterno(), 0L);
            }
        }
        return hrsPorCodigo;
    }

    private void gravarLinhaDatasul(PtoPontoPessoa ptoPontoPessoa, int nrLote, String codigo, Long valor, 
            int tpFolha, int numReg, FileWriter fileWriter) throws IOException {

        SimpleDateFormat mesFormat = new SimpleDateFormat("MM");
        SimpleDateFormat anoFormat = new SimpleDateFormat("yyyy");

        GenPessoa genPessoa = ptoPontoPessoa.getGenPessoa();
        GenEmpresa genEmpresa = genPessoa.getGenEmpresa();
        Date dataRef = ptoPontoPessoa.getDtPonto();

        // Minutes are written as hours, two-digit minutes and a trailing zero. For example, 125
        // minutes gives "2" + "05" + "0" = "2050", padded to "002050" in the 6-character field.
        long hora = valor / 60;
        long minutos = valor % 60;
        String valorStr = hora + String.format("%02d", minutos) + "0";

        // The event code field is 3 characters wide, so longer codes keep only their first three
        // characters.
        if (codigo.length() > 3) {
            codigo = codigo.substring(0, 3);
        }

        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 3) {
            codEmpresa = codEmpresa.substring(0, 3);
        }

        // A person with no registration number is written as eight zeros.
        long nrMatricula = genPessoa.getNrMatricula() != null ? genPessoa.getNrMatricula() : 0L ;

        StringBuffer linha = new StringBuffer();
        // The field widths below define the fixed record layout. Changing any width or order
        // shifts every field after it.
        linha.append(complStr("\"", 1, " ", false));        // aspas inicio da linha
        linha.append(complStr("mvtolote", 8, " ", false));  // "mvtolote" (parte do lote)
        linha.append(complStr(Integer.toString(numReg), 5, "0", true));     // Número da linha
        linha.append(complStr("2", 1, "0", true));          // Origem do lote = 2
        linha.append(complStr("1", 3, "0", true));          // Parâmetro do lote = 1
        linha.append(complStr(codEmpresa, 3, "0", true));   // Código da empresa
        linha.append(complStr("1", 1, "0", true));          // Número do estabelecimento = 1
        linha.append(mesFormat.format(dataRef));            // Mês de referência = mês da data do ponto
        linha.append(anoFormat.format(dataRef));            // Ano de referência = ano da data do ponto
        linha.append(complStr(Integer.toString(nrLote), 8, "0", true)); // Número do lote
        linha.append(complStr(Integer.toString(tpFolha), 1, "0", true));// Tipo de folha = passado como parâmetro por esse método
        linha.append(complStr("9", 1, "0", true));          // 9 – Importação pelo Gestor RH-DP
        linha.append(complStr(Long.toString(nrMatricula), 8, "0", true));   // Número da matrícula - do cadastro do funcionário
        linha.append(complStr(codigo, 3, "0", true));       // Código da verba (3 dígitos)
        linha.append(complStr(valorStr, 6, "0", true));     // Valor da variável = valor passado pelo método
        linha.append(complStr("0", 11, "0", true));         // Valor digitado = zeros
        linha.append(complStr("0", 2, "0", true));          // Subtipo do funcionário = 0
        linha.append(complStr("0", 2, "0", true));          // Código do afastamento = 0
        linha.append(complStr("0", 4, "0", true));          // Número de vezes = 0
        linha.append(complStr("", 8, " ", true));           // Data de importação, não utilizada: 8 espaços
        linha.append(complStr("", 3, " ", true));           // Código de cálculo, não utilizado: 3 espaços em branco
        linha.append(complStr("0", 5, "0", true));          // Número da lotação = 0
        linha.append(complStr(" ", 10, " ", false));        // 10 espaços em branco
        linha.append(complStr("\"", 1, " ", false));        // aspas final da linha
        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    private void gravarLinhaRubi(PtoPontoPessoa ptoPontoPessoa, String nrCompetencia, String codigo, Long valor, int numReg, FileWriter fileWriter) throws IOException {

        GenPessoa genPessoa = ptoPontoPessoa.getGenPessoa();
        GenEmpresa genEmpresa = genPessoa.getGenEmpresa();

        long hora = valor / 60;
        long minutos = valor % 60;
        // Rubi shows hours space-padded to at least 3 characters, then a comma and two-digit
        // minutes. For example, 125 minutes gives "  2,05", which is then left-padded with spaces
        // to 15 characters.
        String valorStr = String.format("% 3d", hora) + "," + String.format("%02d", minutos);
        
        // Rubi fields are 4 characters wide, so the event code and the company code keep their
        // first 4 characters.
        if (codigo.length() > 4) {
            codigo = codigo.substring(0, 4);
        }

        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 4) {
            codEmpresa = codEmpresa.substring(0, 4);
        }

        String codColaborador = new String();
        codColaborador = ptoPontoPessoa.getGenPessoa().getNrMatricula() + "";

        StringBuffer linha = new StringBuffer();
        linha.append(complStr(codEmpresa, 4, "0", true));           // codigoEmpresa
        linha.append(complStr("1", 1, "0", true));                  // Código do estabelecimento
        linha.append(" ");
        linha.append(complStr(codColaborador, 5, "0", true));       // Número da matrícula do colaborador
        linha.append(complStr(nrCompetencia, 3, "0", true));        // Competência
        linha.append(complStr("1", 3, "0", true));                  // Código do Tipo de Folha = 1
        linha.append(" ");
        linha.append(complStr(codigo, 4, "0", true));               // Número do evento do próprio Rubi
        linha.append(complStr("0", 8, "0", true));                  // Zeros
        linha.append(complStr(Integer.toString(numReg), 2, "0", true)); // Sequência do registro do colaborador
        linha.append("D");                                          // Tipo do evento: Débito - “D”
        linha.append(complStr(valorStr, 15, " ", true));            // Valor da verba com formato em hora
        linha.append(complStr("0,00", 14, " ", true));              // Valor decimal

        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    private void gravarLinhaAfastamento(GenPessoaAfastamento genPessoaAfastamento, int numReg, FileWriter fileWriter) throws IOException {
        SimpleDateFormat formataData = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formataHora = new SimpleDateFormat("HH:mm");

        GenPessoa genPessoa = genPessoaAfastamento.getGenPessoa();
        GenEmpresa genEmpresa = genPessoa.getGenEmpresa();

        // Missing dates are written as the fixed placeholder "00/00/0000", which keeps the
        // 10-character width.
        String dataInicio = "00/00/0000";
        String dataFim = "00/00/0000";
        
        if(genPessoaAfastamento.getDtInicioAfastamento() != null){
            dataInicio = formataData.format(genPessoaAfastamento.getDtInicioAfastamento());
        }
        if(genPessoaAfastamento.getDtFimAfastamento() != null){
            dataFim = formataData.format(genPessoaAfastamento.getDtFimAfastamento());
        }

        String hrInicio = "00:00";
        String hrFim = "00:00";
        String hrTotal = "00:00";

        // A value of 0 means no time is set and is written as "00:00". Other values are treated as
        // epoch milliseconds and formatted as HH:mm.
        if(genPessoaAfastamento.getHrInicioAfastamento() != 0){
            hrInicio = formataHora.format(new Date(genPessoaAfastamento.getHrInicioAfastamento()));
        }
        if(genPessoaAfastamento.getHrFimAfastamento() != 0){
            hrFim = formataHora.format(new Date(genPessoaAfastamento.getHrFimAfastamento()));
        }
        if(genPessoaAfastamento.getTotalHrAfastamento() != 0){
            hrTotal = formataHora.format(new Date(genPessoaAfastamento.getTotalHrAfastamento()));
        }
        
        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 4) {
            codEmpresa = codEmpresa.substring(0, 4);
        }
        
        String justificativa = "";
        if(    genPessoaAfastamento        != null 
            && genPessoaAfastamento.getPtoJustificativa() != null
            && genPessoaAfastamento.getPtoJustificativa().getDsJustificativaRdzd() != null)
        {
            justificativa = genPessoaAfastamento.getPtoJustificativa().getDsJustificativaRdzd();
            // Unlike the codes, the justification keeps its last three characters.
            if(justificativa.length() > 3){
                justificativa = justificativa.substring(justificativa.length()-3, justificativa.length());
            }
        }

        String codColaborador = new String();
        codColaborador = genPessoaAfastamento.getGenPessoa().getNrMatricula() + "";

        StringBuffer linha = new StringBuffer();
        linha.append(complStr(codEmpresa, 4, "0", true));           // codigoEmpresa
        linha.append(complStr("1", 1, "0", true));                  // Código do estabelecimento
        linha.append(" ");
        linha.append(complStr(codColaborador, 5, "0", true));       // Número da matrícula do colaborador
        linha.append(complStr(dataInicio, 10, "0", true));        // Data inicio afastamento
        linha.append(complStr(hrInicio, 5, "0", true));             // Hora inicio afastamento
        linha.append(complStr(dataFim, 10, "0", true));        // Data fim afastamento
        linha.append(complStr(hrFim, 5, "0", true));                // Hora fim afastamento
        linha.append(complStr(dataFim, 10, "0", true));        // Data final afastamento
        linha.append(complStr(justificativa, 3, "0", true));        // Justificativa dentro do Rubi
        linha.append(complStr("00", 2, "0", true));                 // Subtipo
        linha.append(complStr("00", 2, "0", true));                 // Afastamento
        linha.append(complStr(hrTotal, 5, "0", true));              // Total de horas do afastamento
        linha.append(complStr("0", 1, "0", true));
        linha.append(complStr("N", 1, "0", true));                  // Desconta DSR
        linha.append(complStr("N", 1, "0", true));

        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    /**
     * Adds one entry's minutes into somaHrsPorCodigo, once for each layout field and once for each
     * overtime percentage. The sistema argument must be exactly "datasul" to use the Datasul
     * rules; any other value uses the Rubi rules.
     */
    private void calcularHorasPorCampo(HashMap<CdLayoutCampo, String> cdCampoEventoMap, PtoPontoPessoa ponto,
            HashMap<String, Long> somaHrsPorCodigo, String sistema) {

        String codigo = "";
        // Acumula os valores
        for (CdLayoutCampo cdLayoutCampo : cdCampoEventoMap.keySet() ) {
            codigo = cdCampoEventoMap.get(cdLayoutCampo);

            switch (cdLayoutCampo) {
                case CAMPO_PONTO_HORA:
                {
                    incluirHoras(codigo, ponto.getNrHrTrabalhadaTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_EXTRA:
                {
                    incluirHoras(codigo, ponto.getNrHrExtrasTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_ABONO:
                {
                    incluirHoras(codigo, ponto.getNrHrAbonadasTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_ATRASO:
                {
                    incluirHoras(codigo, ponto.getNrHrAtraso(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_FALTA:
                {
                    incluirHoras(codigo, ponto.getNrHrFaltaTS(), somaHrsPorCodigo);
                    break;
                }
                // Lunch time is never totalled, even when the layout maps it to a code.
                case CAMPO_PONTO_ALMOCO:
                    {
                        break;
                    }
                case CAMPO_PONTO_ADIANTAMENTO:
                {
                    incluirHoras(codigo, ponto.getNrHrAdiantada(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_SAIDA_ANTES:
                {
                    incluirHoras(codigo, ponto.getNrHrSaidaAntecipada(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_DSR:
                {
                    incluirHoras(codigo, ponto.getNrHrDsrTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_HR_NOT:
                {
                    incluirHoras(codigo, ponto.getNrHrAdicionalNoturnoTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_SAIDA_APOS:
                    {
                        // Não possui horas valorizadas para saídas após
                        break;
                    }
                case CAMPO_PONTO_EXCESSO:
                {
                    incluirHoras(codigo, ponto.getNrHrExcessoIntervalo(), somaHrsPorCodigo);
                    break;
                }
                default:
                    break;
            }
        }

        // Acumula as horas extras por percentual
        for (PtoPontoPessoaExtra extra : ponto.getPtoPontoPessoaExtras()) {
            // Overtime minutes are added under the percentage's own external code, so they are
            // kept apart from the layout field codes.
            codigo = extra.getPtoPercentHrExtra().getCdExterno();
            if( codigo.length() > 0 ){
                long minutos = 0;

                // Datasul takes the approved extra hours when present and otherwise the executed
                // ones. Rubi uses only the executed hours, and a null executed value adds nothing.
                if( sistema.equals("datasul") ){
                    Date hrExtra = extra.getNrHrExtraAprovadaTS() != null ? extra.getNrHrExtraAprovadaTS() : extra.getNrHrExtraExecutadaTS();
                    minutos = (hrExtra.getHours() * 60) + hrExtra.getMinutes();

                    // Para o tipo de dia 5, arredonda entre 1:55 e 1:59 para 2 horas
                    if( ponto.getTpDiaTrabalho() == 5 && minutos <= 119 && minutos >= 115 ){
                        minutos = 120;
                    }
                }
                else {  // Rubi
                    Date hrExtra = extra.getNrHrExtraExecutadaTS();
                    if (hrExtra != null) {
                        minutos = (hrExtra.getHours() * 60) + hrExtra.getMinutes();
                    }
                }
                incluirHoras(codigo, minutos, somaHrsPorCodigo);
            }
        }
    }
    
    /**
     * A null duration adds nothing.
     */
    private void incluirHoras(String codigo, Date nrHrs, HashMap<String, Long> somaHrsPorCodigo) {
        if( nrHrs == null ){
            return;
        }
        // Durations are stored as a Date whose day-of-month counts whole days plus one, which lets
        // values reach 24 hours or more. For example, day 2 at 03:15 gives 1440 + 180 + 15 = 1635
        // minutes.
        long minutos = ( (nrHrs.getDate()-1) * 24 * 60) + (nrHrs.getHours() * 60) + nrHrs.getMinutes();
        incluirHoras(codigo, minutos, somaHrsPorCodigo);
    }

    private void incluirHoras(String codigo, long nrMinutos, HashMap<String, Long> somaHrsPorCodigo) {
        // Zero minutes leave the map unchanged, so a code that is absent stays absent.
        if( nrMinutos == 0 ){
            return;
        }
        long soma = 0L;
        // A code that is not in the map yet starts from 0. This lets codes that were never
        // initialised still accumulate.
        if (somaHrsPorCodigo.containsKey(codigo)) {
            soma = somaHrsPorCodigo.remove(codigo);
        }

        // Soma o valor ao total do código
        soma += nrMinutos;
        somaHrsPorCodigo.put(codigo, soma);
    }

    /**
     * The base directory comes from the first parameter record's AFD file location, or "c:/obdavo"
     * when that is empty. A "datasul" subfolder is created under it if needed.
     */
    private FileWriter criarArquivoDatasul(Date date, int tpFolha, String empresa) throws IOException {
        String diretorio = "";
        AdmParametroPontoDAO paramDao = new AdmParametroPontoDAO(getSession());
        List<AdmParametroPonto> lista = paramDao.lista();
        if (lista.size() > 0) {
            diretorio = lista.get(0).getDsLocalArquivoAFD();
        }

        if (diretorio.isEmpty()) {
            diretorio = "c:/obdavo";
        }

        diretorio += "/datasul/";

        File file = new File(diretorio);

        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        SimpleDateFormat dtFormat = new SimpleDateFormat("MMyyyy");
        SimpleDateFormat hojeFormat = new SimpleDateFormat("ddMMyyyy");
        Date hoje = new Date();

        // The name holds the company, the reference MMyyyy immediately followed by the payroll
        // type, and today's ddMMyyyy. A second export with the same values on the same day
        // overwrites the file.
        String fileName = diretorio + "datasul_Empresa_"+empresa+"_"+dtFormat.format(date)+tpFolha+"_"+hojeFormat.format(hoje)+".txt";

        return new FileWriter(fileName);
    }

    /**
     * Same directory rules as the Datasul file, but using a "rubi" subfolder. The name has no
     * payroll type, so exports for the same company, month and day replace each other.
     */
    private FileWriter criarArquivoRubi(Date date, String empresa) throws IOException {
        String diretorio = "";
        AdmParametroPontoDAO paramDao = new AdmParametroPontoDAO(getSession());
        List<AdmParametroPonto> lista = paramDao.lista();
        if (lista.size() > 0) {
            diretorio = lista.get(0).getDsLocalArquivoAFD();
        }

        if (diretorio.isEmpty()) {
            diretorio = "c:/obdavo";
        }

        diretorio += "/rubi/";

        File file = new File(diretorio);

        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        SimpleDateFormat dtFormat = new SimpleDateFormat("MMyyyy");
        SimpleDateFormat hojeFormat = new SimpleDateFormat("ddMMyyyy");
        Date hoje = new Date();

        String fileName = diretorio + "rubi_Empresa_"+empresa+"_"+dtFormat.format(date)+"_"+hojeFormat.format(hoje)+".txt";

        return new FileWriter(fileName);
    }

}
