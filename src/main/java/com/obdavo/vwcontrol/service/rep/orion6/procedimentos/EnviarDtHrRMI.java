/*
 * Pushes the configured clock date and time to many devices in parallel and collects which of them
 * reported back. executa sorts the equipment by type into three groups and creates one named
 * thread per device of the matching thread class. It starts them one second apart, then polls the
 * static InspetorREP.retornoEnvioHrDtLote list until its size equals the number of threads. That
 * list and InspetorREP.semaforoNOutHrDtLote are static state, and the list is replaced with an
 * empty one before the result is built.
 */
package com.obdavo.vwcontrol.service.rep.orion6.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads.EnviarDtHrFamilia8xThread;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads.EnviarDtHrObdavoPontoV1Thread;
import com.obdavo.vwcontrol.service.rep.orion6.EnviarDtHrOrion6Thread;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnviarDtHrRMI extends ProcedimentoREP {

    private static final long serialVersionUID = 1L;

    /**
     * Hides the inherited field and stays null, so both responses carry null equipment.
     */
    private ComEquipamento equipamento = null;
    private List<ComEquipamento> equipamentos;
    private ComConfigEquipamento configEquipamento;

    public EnviarDtHrRMI(List<ComEquipamento> equipamentos, ComConfigEquipamento configEquipamento) {
        super(null, null);
        this.equipamentos = equipamentos;
        this.configEquipamento = configEquipamento;
    }

    /**
     * Runs executa and returns the response it stored, for callers that want the result directly.
     */
    public RespostaInspetor executa2() throws Exception {
        this.executa();
        return resposta;
    }

    @Override
    protected void executa() throws Exception {
        String msg = "";
        try {
            ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);

            List<ComEquipamento> equipsOrion6 = new ArrayList<ComEquipamento>();
            List<ComEquipamento> equips8xGeral = new ArrayList<ComEquipamento>();
            List<ComEquipamento> equips8xObdavoPontoV1 = new ArrayList<ComEquipamento>();

            for (ComEquipamento equipTemp : equipamentos) {
                // A null type throws NullPointerException here, which the outer catch turns into a
                // failure response. Any type not listed goes to the Orion6 group.
                switch (equipTemp.getTpEquipamento()) {
                    case Prisma:
                    case Primme:
                    case ObdavoRepV1:
                    case SuperFacil:
                        equips8xGeral.add(equipTemp);
                        break;
                    case ObdavoPontoV1:
                        equips8xObdavoPontoV1.add(equipTemp);
                        break;
                    default:
                        equipsOrion6.add(equipTemp);
                        break;
                }
            }

            // dtHr ends up as the configured date with hour and minute taken from the configured
            // time. The threads below are handed getDtRelogio() itself rather than dtHr.
            Date dtHr = new Date();
            dtHr = configEquipamento.getDtRelogio();
            dtHr.setHours(configEquipamento.getHrRelogio().getHours());
            dtHr.setMinutes(configEquipamento.getHrRelogio().getMinutes());
            
            List<EnviarDtHrOrion6Thread> listThreadEquipsOrion6 = new ArrayList<EnviarDtHrOrion6Thread>();
            List<EnviarDtHrFamilia8xThread> listThreadEquips8xGeral = new ArrayList<EnviarDtHrFamilia8xThread>();
            List<EnviarDtHrObdavoPontoV1Thread> listThreadObdavoPontoV1 = new ArrayList<EnviarDtHrObdavoPontoV1Thread>();
            
            for (ComEquipamento equipamento : equipsOrion6) {
                EnviarDtHrOrion6Thread theadOrion6 = new EnviarDtHrOrion6Thread(configEquipamento.getDtRelogio(), configEquipamento.getDtVeraoInic(), configEquipamento.getDtVeraoFim(), facade, equipamento);
                // The thread name is the device name followed by THREAD.
                theadOrion6.setName(equipamento.getNmEquipamento() + "THREAD");
                listThreadEquipsOrion6.add(theadOrion6);
            }
            
            for (ComEquipamento equipamento : equips8xGeral) {
                EnviarDtHrFamilia8xThread thread8xGeral = new EnviarDtHrFamilia8xThread(configEquipamento.getDtRelogio(), configEquipamento.getDtVeraoInic(), configEquipamento.getDtVeraoFim(), facade, equipamento);
                thread8xGeral.setName(equipamento.getNmEquipamento() + "THREAD");
                listThreadEquips8xGeral.add(thread8xGeral);
            }
            
            for (ComEquipamento equipamento : equips8xObdavoPontoV1) {
                EnviarDtHrObdavoPontoV1Thread thread8xObdavoPontoV1 = new EnviarDtHrObdavoPontoV1Thread(configEquipamento.getDtRelogio(), configEquipamento.getDtVeraoInic(), configEquipamento.getDtVeraoFim(), facade, equipamento);
                thread8xObdavoPontoV1.setName(equipamento.getNmEquipamento() + "THREAD");
                listThreadObdavoPontoV1.add(thread8xObdavoPontoV1);
            }
            
            // Start order is 8x general, then Orion6, then ObdavoPontoV1, with a one-second pause
            // before each start. For five devices the last one starts after at least five seconds.
            for (EnviarDtHrFamilia8xThread thread : listThreadEquips8xGeral) {
                Thread.sleep(1000);
                thread.start();
            }
            
            for (EnviarDtHrOrion6Thread thread : listThreadEquipsOrion6) {
                Thread.sleep(1000);
                thread.start();
            }

            for (EnviarDtHrObdavoPontoV1Thread thread : listThreadObdavoPontoV1) {
                Thread.sleep(1000);
                thread.start();
            }

            // After a five-second head start the loop checks once a second. With 2 general, 1
            // Orion6 and 1 ObdavoPontoV1 thread, it waits until the list size equals 4. There is
            // no time limit and an interrupt is only printed, so the wait ends only when the
            // shared list reaches that size. With no equipment the target is 0.
            Thread.sleep(5000);                    
            // aguarda o retorno de todas as threads de envio
            while(InspetorREP.retornoEnvioHrDtLote.size() != (listThreadEquips8xGeral.size() + listThreadEquipsOrion6.size() + listThreadObdavoPontoV1.size())){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            InspetorREP.semaforoNOutHrDtLote = -1;
            
            // Copies the collected devices, then replaces the shared list with a new empty one so
            // the next batch counts from zero.
            List<ComEquipamento> equipamentos = new ArrayList<ComEquipamento>();
            equipamentos.addAll(InspetorREP.retornoEnvioHrDtLote);
            InspetorREP.retornoEnvioHrDtLote = new ArrayList<ComEquipamento>();

            // The payload is the list of devices that reported back; the error code here is
            // ErroEnum.EXECUCAO, the same as in the catch.
            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, equipamentos);
        } catch (Exception e) {
            e.printStackTrace();
            // msg is never reassigned in this method, so the failure payload is always the empty
            // string.
            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
        }
        
    }
    
    @Override
    public void setAcao() {
        this.acao = ActionEnum.RECEBE_DIGITAIS_REP;
    }
}
