/*
 * Reads a device's clock, daylight-saving window, network settings and counters through the 8x
 * communication layer and packs them into a ComConfigEquipamento inside a RespostaInspetor.
 * recebeConfiguracao finds the Host for the equipment, then asks an Operacoes object for each item
 * in turn and checks op.getStatus after every call. The first failure goes through falhaRecepcao,
 * which writes an AdmLog line and marks the response as a communication error. The method is
 * synchronized on the instance, so two threads using the same object cannot interleave requests.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia8x;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Time;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Operacoes dos REPs ObdavoPontoV1 (modelo 4 do gerenciador 8x, OperacoesObdavoPontoV1). Fazem o
 * mesmo que as do ObdavoRepV1; so a leitura das configuracoes muda: o numero do REP vem do
 * parametro NR_FAB e os eventos online sao lidos.
 */
public class OperacoesFamilia8xObdavoPontoV1 extends OperacoesFamilia8xObdavoRepV1 {

    /**
     * Recebe data/hora, horario de verao, configuracoes de rede, numero do REP (NR_FAB) e as
     * quantidades de biometrias, usuarios, tickets e registros do equipamento. Cada etapa so roda
     * se a anterior teve sucesso; a resposta leva o que foi lido ate a falha.
     * @param equipamento Equipamento alvo.
     * @return Objeto de resposta com um ComConfigEquipamento.
     */
    @Override
    synchronized public RespostaInspetor recebeConfiguracao(ComEquipamento equipamento) throws ParseException {

        // The error starts as NENHUM and changes only in falhaRecepcao or in the catch below, so
        // an unchanged error means every step succeeded.
        RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
        // This object is filled step by step, and whatever was set before a failure is still
        // returned.
        ComConfigEquipamento receivedConf = new ComConfigEquipamento();

        try {
            Host h = InspetorREP.get8XHostById(equipamento.getIdent());

            // A missing Host is handled the same way as any status other than 3: no request is
            // sent and the response carries an empty configuration.
            if (h == null || h.getStatus() != 3) {
                falhaRecepcao(resposta, equipamento, h, "não há comunicação com o equipamento");
            } else {
                // Failures are detected by reading op.getStatus after each request, not by
                // exceptions, so every call below is followed by a status check.
                Operacoes op = OperacoesBase.getOperacoes(h);
                Time t = op.receberDataHora(h.getConnection());
                if (op.getStatus() != Operacoes.STATUS_SUCCESS) {
                    falhaRecepcao(resposta, equipamento, h, "falha na recepção da data/hora atual do equipamento. Erro: "
                            + Utils.generateErrorMessage(op.getStatus(), false));
                } else {
                    SimpleDateFormat diaHrFormt = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
                    // Only the seconds skip integerToString, so 9 seconds appear as "9", and
                    // SimpleDateFormat still accepts a single digit for ss. The two-digit year is
                    // placed by SimpleDateFormat within the window around the current time.
                    Date dtHrRelogio = diaHrFormt.parse(Utils.integerToString(t.getDay(), 2) + "/"
                            + Utils.integerToString(t.getMonth(), 2) + "/"
                            + Utils.integerToString(t.getYear(), 2) + " "
                            + Utils.integerToString(t.getHour(), 2) + ":"
                            + Utils.integerToString(t.getMinute(), 2) + ":"
                            + t.getSecond());
                    // The same parsed instant goes into both the date field and the hour field.
                    receivedConf.setDtRelogio(dtHrRelogio);
                    receivedConf.setHrRelogio(dtHrRelogio);

                    // The daylight-saving start and end are filled only when the device reports
                    // the window as active; otherwise both stay unset. diaFormt comes from the
                    // parent class.
                    if (t.isDayLigthSaving()) {
                        receivedConf.setDtVeraoInic(diaFormt.parse(Utils.integerToString(t.getDlsStartDay(), 2)
                                + "/" + Utils.integerToString(t.getDlsStartMonth(), 2)
                                + "/" + Utils.integerToString(t.getDlsStartYear(), 2)));
                        receivedConf.setDtVeraoFim(diaFormt.parse(Utils.integerToString(t.getDlsEndDay(), 2)
                                + "/" + Utils.integerToString(t.getDlsEndMonth(), 2)
                                + "/" + Utils.integerToString(t.getDlsEndYear(), 2)));
                    }

                    // From this point each failure sets the response and returns at once, and
                    // setResposta is called first so the partial data is kept.
                    Configuration configuracao = op.receberConfiguracoes(h.getConnection());
                    if (op.getStatus() != Operacoes.STATUS_SUCCESS) {
                        falhaRecepcao(resposta, equipamento, h, Utils.generateErrorMessage(op.getStatus(), false));
                        resposta.setResposta(receivedConf);
                        return resposta;
                    }
                    // When NR_FAB is absent, nrRep stays unset. A non-numeric value makes
                    // parseLong throw NumberFormatException, which the catch below turns into
                    // EXECUCAO.
                    if (configuracao.getNrFab() != null) {
                        receivedConf.setNrRep(Long.parseLong(configuracao.getNrFab()));
                    }
                    receivedConf.setLogin(configuracao.getLogin());
                    receivedConf.setNrSenhaAcesso(configuracao.getMenuPassword());
                    receivedConf.setNrPortaTcp(configuracao.getTcpPort());
                    receivedConf.setVelComunicacao(configuracao.getBaudRate());
                    receivedConf.setNrIpEquipamento(configuracao.getIp());
                    receivedConf.setMascara(configuracao.getSubnetMask());
                    receivedConf.setNrGateway(configuracao.getGatewayIp());
                    receivedConf.setEnderecoMac(configuracao.getMacAddress());
                    receivedConf.setEnderecoDns(configuracao.getDnsIp());
                    receivedConf.setOnlineEvento(configuracao.isOnlineEvent());

                    String qtdBiometrias = op.receberQtdBiometrias(h.getConnection());
                    if (op.getStatus() != Operacoes.STATUS_SUCCESS) {
                        falhaRecepcao(resposta, equipamento, h, "falha na recepção da quantidade de biometrias cadastradas. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false));
                        resposta.setResposta(receivedConf);
                        return resposta;
                    }
                    receivedConf.setNrQtdBiometrias(qtdBiometrias);

                    String qtdColaboradores = op.receberQtdUsuarios(h.getConnection());
                    if (op.getStatus() != Operacoes.STATUS_SUCCESS) {
                        falhaRecepcao(resposta, equipamento, h, "falha na recepção da quantidade de colaboradores cadastrados. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false));
                        resposta.setResposta(receivedConf);
                        return resposta;
                    }
                    receivedConf.setNrQtdUsuarios(qtdColaboradores);

                    String[] tickets = op.receberQtdTickets(h.getConnection());
                    // tickets is also checked for null because positions 0 to 2 are read next, so
                    // a null array is reported as a failure even with a success status.
                    if (op.getStatus() != Operacoes.STATUS_SUCCESS || tickets == null) {
                        falhaRecepcao(resposta, equipamento, h, "falha na recepção da quantidade de tickets restantes na impressora. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false));
                        resposta.setResposta(receivedConf);
                        return resposta;
                    }
                    // The three positions are read in order: tickets left to print, current roll
                    // size and total roll size.
                    receivedConf.setNrQtdTicketsSerImp(tickets[0]);
                    receivedConf.setNrTamanhoAtualBobina(tickets[1]);
                    receivedConf.setNrTamanhoTotalBobina(tickets[2]);

                    String qtdRegMem = op.receberQtdRegistros(h.getConnection());
                    if (op.getStatus() != Operacoes.STATUS_SUCCESS) {
                        falhaRecepcao(resposta, equipamento, h, "falha na recepção da quantidade de registros presentes na memória. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false));
                        resposta.setResposta(receivedConf);
                        return resposta;
                    }
                    receivedConf.setNrQtdRegistrosMemoria(qtdRegMem);

                    // Maps the numeric connection type to a label, and a code outside 0 to 5
                    // matches no case and leaves tpConexao unset.
                    switch (configuracao.getComType()) {
                        case 0:
                            receivedConf.setTpConexao("TcpIp");
                            break;
                        case 1:
                            receivedConf.setTpConexao("Serial");
                            break;
                        case 2:
                            receivedConf.setTpConexao("Serial 485");
                            break;
                        case 3:
                            receivedConf.setTpConexao("Wifi");
                            break;
                        case 4:
                            receivedConf.setTpConexao("GPRS");
                            break;
                        case 5:
                            receivedConf.setTpConexao("3G");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, whether from parsing, a number conversion or communication, is
            // printed and marked as EXECUCAO, without the AdmLog entry that falhaRecepcao writes.
            e.printStackTrace();
            resposta.setErro(ErroEnum.EXECUCAO);
        }

        // Reached on success, on an exception, and after the first two failures, which do not
        // return early; the partial configuration is attached in every case.
        resposta.setResposta(receivedConf);
        return resposta;
    }

    /**
     * Logs with code 1 through the inherited facade, naming the device by its Host when there is
     * one and by the equipment otherwise, then marks the response as COMUNICACAO. It does not stop
     * the caller, so each call site must either return or fall through to the end.
     */
    private void falhaRecepcao(RespostaInspetor resposta, ComEquipamento equipamento, Host h, String motivo) {
        Util.addLog("Não foi possível receber as configurações do equipamento "
                + (h != null ? h.toString() : equipamento.toString()) + ". Motivo: " + motivo, facade, 1L, equipamento);
        resposta.setErro(ErroEnum.COMUNICACAO);
    }
}
