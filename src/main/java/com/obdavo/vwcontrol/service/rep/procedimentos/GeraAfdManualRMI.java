/*
 * Generates the AFD file for one device on demand. executa sends the listed 8x types to the
 * device's own operations object, and every other type to the 7x routine, then clears the
 * collection-service error list. The 7x routine builds its facade from whatever
 * InspetorREP.contexto currently holds. On Windows it builds a file name and start date and runs
 * ColetaBatidasThread inline. Elsewhere it hands a one-device list and a parameter object carrying
 * only the folder to ServicoDeColetaAgendada.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.ColetaBatidasThread;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8x;
import com.obdavo.vwcontrol.service.rep.servicos.ServicoDeColetaAgendada;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Cliente RMI que gera manualmente o arquivo AFD de um equipamento.
 */
public class GeraAfdManualRMI extends ProcedimentoREP {

    private static final long serialVersionUID = 1L;
    /**
     * Hides the inherited field: this class reads this one, while ProcedimentoREP.run reports
     * errors with the inherited value.
     */
    private ComEquipamento equipamento;
    private String localArquivo;
    /**
     * Used only by the 8x path, as the starting NSR of the collection.
     */
    private Long nsrInicio;

    public GeraAfdManualRMI(ComEquipamento equipamento, String localArquivo, Long nsrInicio) {
        super(null, null);
        this.equipamento = equipamento;
        this.localArquivo = localArquivo;
        this.nsrInicio = nsrInicio;
    }

    /**
     * Calls executa on the current thread; a null equipment type throws here before any response
     * is set, because nothing in executa catches it.
     */
    public void executaWs() {
        executa();
    }

    @Override
    protected void executa() {
        switch (this.equipamento.getTpEquipamento()) {
        case Prisma:
        case Primme:
        case ObdavoRepV1:
        case ObdavoPontoV1:
        case SuperFacil:
            geraAfdFamilia8x();
            break;
        default:
            geraAfdFamilia7x();
            break;
        }
        // limpa a lista de objetos de erro
        BDStaticInspetorRep.clearListErroServicoColeta();
    }

    /**
     * The device-specific operations object collects from nsrInicio into localArquivo, and its
     * whole response becomes the payload of a NENHUM response.
     */
    private void geraAfdFamilia8x() {
        try {
            RespostaInspetor retorno = OperacoesFamilia8x.getOperacoes(
                    this.equipamento).coletaMarcacaoManual(this.equipamento, this.localArquivo,
                    this.nsrInicio);
            resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM,
                    retorno);
        } catch (Exception e) {
            e.printStackTrace();
            resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.EXECUCAO,
                    null);
        }
    }

    private void geraAfdFamilia7x() {
        try {
            ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
            // dateFormat2 formats the start date given to the collector; dateFormat stamps the
            // file name with year, month, day, hour, minute and second joined by hyphens.
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

            if (Util.isWindows()) {
                String rStrData = null;
                // verifica configuracao do Arquivo
                if (!this.localArquivo.substring(this.localArquivo.length() - 1,
                        this.localArquivo.length()).equals("\\") || !this.localArquivo.substring(
                        this.localArquivo.length() - 1, this.localArquivo.length()).equals("//")) {
                    this.localArquivo += "\\";
                }
                Date rData = null;
                String nmArquivo;
                // verifica data da ultima coleta
                rData = equipamento.getDtUltimaMarcacaoREP();
                // A device with no recorded last mark is collected from a fixed start date set in
                // the code, instead of from its last mark.
                if (rData == null) {// nunca foi coletado
                    nmArquivo = this.localArquivo + "AFd_" + equipamento.getIdent() + "-"
                            + dateFormat.format(new Date()) + ".txt";
                    rData = dateFormat2.parse("01/01/2006 " + "00:00:00");
                } else {
                    nmArquivo = this.localArquivo + "AFD_" + equipamento.getIdent()
                    		+ "-" + dateFormat.format(new Date()) + ".txt";
                }
                rStrData = dateFormat2.format(rData);
                // faz a coleta
                ColetaBatidasThread coletar = new ColetaBatidasThread(
                        equipamento.getNrIp(), equipamento.getNrPorta(), rStrData, nmArquivo,
                        equipamento, facade);
                // call() runs on this thread, so the procedure blocks until the collection ends.
                RespostaInspetor respostaObj = coletar.call();
                resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM,
                        respostaObj);
            } else {
                try {

                    // A null or empty folder falls back to vwcontrol under the user's home
                    // directory, which is created when missing.
                    if (this.localArquivo != null && this.localArquivo.length() > 0) {
                        // verifica configuracao do Arquivo
                        if (!this.localArquivo.substring(this.localArquivo.length() - 1,
                                this.localArquivo.length()).equals("//") || !this.localArquivo
                                .substring(this.localArquivo.length() - 1, this.localArquivo
                                        .length()).equals("\\")) {
                            this.localArquivo += "//";
                        }
                    } else {
                        File file = new File(System.getProperty("user.home") + "/vwcontrol");
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdirs();
                        }
                        this.localArquivo = System.getProperty("user.home") + "/vwcontrol/";
                    }

                    ServicoDeColetaAgendada agendada = new ServicoDeColetaAgendada();
                    // A fresh parameter object carrying only the AFD folder, not the stored point
                    // parameters.
                    AdmParametroPonto admParametroPonto = new AdmParametroPonto();
                    admParametroPonto.setDsLocalArquivoAFD(this.localArquivo);
                    ArrayList<ComEquipamento> list = new ArrayList<ComEquipamento>();
                    list.add(equipamento);
                    agendada.coletaOrion6Manual(admParametroPonto, list, facade);

                    // The payload is the literal "retorno", not collected data.
                    resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM,
                            "retorno");
                } catch (Exception e) {

                    // The shared collection counter is set back to zero on failure, so it does not
                    // keep a count from this run.
                    if (InspetorREP.semaforoNOutColeta > 0) {
                        InspetorREP.semaforoNOutColeta = 0;
                    }
                    // Logs the device IP and name with the exception message before the EXECUCAO
                    // response.
                    Util.addLog(
                            "Problemas na coleta do Equipamento " + equipamento.getNrIp() + "("
                                    + equipamento.getNmEquipamento() + ")! Erro : " + e.getMessage(),
                            facade, 1L, equipamento);
                    e.printStackTrace();

                    resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO,
                            "retorno");

                }

            }
        } catch (Exception e) {
            // Catches failures outside the inner try, such as folder handling and collection on
            // Windows.
            e.printStackTrace();
            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO,
                    "retorno");
        }
    }

    @Override
    public void setAcao() {
        // Action reported for this procedure.
        acao = ActionEnum.GERAR_AFD_MANUALMENTE;

    }

}
