/*
 * Reads and writes the settings of an 8x-family REP device, using the Host found by the
 * equipment's ident and an Operacoes object obtained for that host. The company, employee and
 * biometric overrides do no device work. recebeConfiguracao runs a fixed chain of device reads:
 * date/time, configuration, biometric count, user count, ticket data and record count. Each step
 * runs only if the previous one ended with STATUS_SUCCESS, and the first failure logs a message
 * and marks the response COMUNICACAO. enviaConfiguracao sends the date/time first and then the
 * other settings, but only if the date/time step succeeded. Both methods return a RespostaInspetor
 * that starts as NENHUM and carries the configuration object.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia8x;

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
import java.util.List;

public class OperacoesFamilia8xObdavoRepV1 extends OperacoesFamilia8x {

    /**
     * Returns false without contacting the device. The next three overrides do the same, and
     * recebeFuncionarios returns null.
     */
    @Override
    protected boolean recebeEmpresa(List<com.obdavo.vwcontrol.comuns.entidade.ComEquipamento> equipamentos, List<com.obdavo.vwcontrol.comuns.entidade.GenEmpresa> empresas) {
        return false;
    }

    @Override
    protected boolean enviaEmpresa(List<com.obdavo.vwcontrol.comuns.entidade.ComEquipamento> equipamentos, List<com.obdavo.vwcontrol.comuns.entidade.GenEmpresa> empresas) {
        return false;
    }

    @Override
    protected boolean enviaFuncionarios(List<com.obdavo.vwcontrol.comuns.entidade.ComEquipamento> equipamentos, List<com.obdavo.vwcontrol.comuns.entidade.GenPessoa> pessoas, boolean enviaBiometria) {
        return false;
    }

    @Override
    protected boolean enviaBiometrias(List<com.obdavo.vwcontrol.comuns.entidade.ComEquipamento> equipamentos, List<com.obdavo.vwcontrol.comuns.entidade.GenPessoa> pessoas) {
        return false;
    }

    @Override
    protected List<com.obdavo.vwcontrol.comuns.entidade.GenPessoa> recebeFuncionarios(List<com.obdavo.vwcontrol.comuns.entidade.ComEquipamento> equipamentos) {
        return null;
    }

    /**
     * Método que recebe todas as configurações presentes em um determinado
     * equipamento, popula um objeto <code>ComConfigEquipamento</code> e o
     * retorna como resposta da transação.<br><br>
     *
     * As configurações recebidas são referentes a: data/hora do equipamento,
     * data de incio/fim do horário de verão, quantidade de biometrias salvas,
     * quantidade de funcionários cadastrados, quantidade de tickets de registro
     * de ponto restantes na impressora do REP, tamanho da bobina, quantidade de
     * registros presentes na memória do REP, configuração de rede do equipamento
     * (IP, porta TCP, mascára, gateway, mac address, dns, baud rate),
     * número do REP e por fim uma informação sobre como ele está conectado ao 
     * servidor (TCP/IP, serial, etc.)
     * @param equipamento Equipamento alvo.
     * @return Objeto de resposta contendo dados apresentados acima.
     */
    @Override
    synchronized public RespostaInspetor recebeConfiguracao(com.obdavo.vwcontrol.comuns.entidade.ComEquipamento equipamento) throws ParseException {

        // The response starts with ErroEnum.NENHUM and creation time as its date. Only the failure
        // branches below change the error, so reaching the end untouched means every read
        // succeeded.
        RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
        // This object is returned on every path, including failures. Callers get whatever fields
        // were filled before the failing step: if the biometric count fails, the clock and network
        // fields are set but every count is still unset.
        ComConfigEquipamento receivedConf = new ComConfigEquipamento();

        try {
            // Finds the device's Host by the equipment ident. A null result falls through to the
            // "no communication" branch at the bottom.
            Host h = InspetorREP.get8XHostById(equipamento.getIdent());
            
            // The chain runs only when the host exists and its status equals 3. Any other status
            // is logged as having no communication with the device.
            if (h != null && h.getStatus() == 3) {
                // One Operacoes instance serves the whole chain. Its status is read right after
                // each call, so each check refers to the call just before it.
                Operacoes op = OperacoesBase.getOperacoes(h);
                Time t = op.receberDataHora(h.getConnection());
                if (op.getStatus() == Operacoes.STATUS_SUCCESS) {

                    // Builds a dd/MM/yy HH:mm:ss string from the Time fields. With the two-digit
                    // yy pattern, SimpleDateFormat places the year within 80 years before and 20
                    // years after the present.
                    SimpleDateFormat diaHrFormt = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
                    Date dtHrRelogio = null;
                    // A ParseException here is caught by the outer catch, so a malformed clock
                    // value yields EXECUCAO rather than COMUNICACAO.
                    dtHrRelogio = diaHrFormt.parse(Utils.integerToString(t.getDay(), 2) + "/"
                            + Utils.integerToString(t.getMonth(), 2) + "/"
                            + Utils.integerToString(t.getYear(), 2) + " "
                            + Utils.integerToString(t.getHour(), 2) + ":"
                            + Utils.integerToString(t.getMinute(), 2) + ":"
                            + t.getSecond());
                    
                    // The same Date object fills both the clock date and the clock time fields.
                    receivedConf.setDtRelogio(dtHrRelogio);
                    receivedConf.setHrRelogio(dtHrRelogio);
                    
                    // Daylight-saving dates are parsed only when the device reports the flag.
                    // Otherwise dtVeraoInic and dtVeraoFim stay unset in the returned object.
                    if(t.isDayLigthSaving()){
                        // Builds the start date as day/month/year from the Time fields and parses
                        // it with the day-only formatter diaFormt.
                        Date dtIncVerao = diaFormt.parse(Utils.integerToString(t.getDlsStartDay(), 2)
                                + "/" + Utils.integerToString(t.getDlsStartMonth(), 2)
                                + "/" + Utils.integerToString(t.getDlsStartYear(), 2));
                        receivedConf.setDtVeraoInic(dtIncVerao);
                        Date dtFimVerao = diaFormt.parse(Utils.integerToString(t.getDlsEndDay(), 2)
                                + "/" + Utils.integerToString(t.getDlsEndMonth(), 2)
                                + "/" + Utils.integerToString(t.getDlsEndYear(), 2));
                        receivedConf.setDtVeraoFim(dtFimVerao);
                    }
                    
                    Configuration configuracao;
                    // The configuration read is attempted only after the clock read succeeded.
                    configuracao = op.receberConfiguracoes(h.getConnection());
                    
                    if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                        
                        // Copies the device's identification, credentials and network settings
                        // into the returned object, including the menu password as nrSenhaAcesso.
                        receivedConf.setNrRep(configuracao.getNrRep());
                        receivedConf.setLogin(configuracao.getLogin());
                        receivedConf.setNrSenhaAcesso(configuracao.getMenuPassword());
                        receivedConf.setNrPortaTcp(configuracao.getTcpPort());
                        receivedConf.setVelComunicacao(configuracao.getBaudRate());
                        receivedConf.setNrIpEquipamento(configuracao.getIp());
                        receivedConf.setMascara(configuracao.getSubnetMask());
                        receivedConf.setNrGateway(configuracao.getGatewayIp());
                        receivedConf.setEnderecoMac(configuracao.getMacAddress());
                        receivedConf.setEnderecoDns(configuracao.getDnsIp());
                        
                        // The biometric and user counts come back as strings and are stored
                        // unchanged.
                        String qtdBiometrias = op.receberQtdBiometrias(h.getConnection());
                        
                        if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                            
                            receivedConf.setNrQtdBiometrias(qtdBiometrias);
                            
                            String qtdColaboradores = op.receberQtdUsuarios(h.getConnection());
                            
                            if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                                
                                receivedConf.setNrQtdUsuarios(qtdColaboradores);
                                // The ticket read returns an array that is indexed 0 to 2 below:
                                // index 0 goes to nrQtdTicketsSerImp, index 1 to the current roll
                                // size, and index 2 to the total roll size.
                                String[] tickets = op.receberQtdTickets(h.getConnection());
                                
                                // A null array counts as a failure even when the status is
                                // success. It takes the ticket error branch, whose log text is
                                // built from the status.
                                if (op.getStatus() == Operacoes.STATUS_SUCCESS && tickets != null) {
                                    receivedConf.setNrQtdTicketsSerImp(tickets[0]);
                                    receivedConf.setNrTamanhoAtualBobina(tickets[1]);
                                    receivedConf.setNrTamanhoTotalBobina(tickets[2]);
                                    
                                    String qtdRegMem = op.receberQtdRegistros(h.getConnection());
                                    
                                    if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
                                        receivedConf.setNrQtdRegistrosMemoria(qtdRegMem);
                                        // Maps the numeric comType to a connection label, for
                                        // example 2 to "Serial 485". Values outside 0 to 5 match
                                        // no case and leave tpConexao unset.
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
                                    } else {
                                        // Every failure log names the Host through its toString
                                        // when a Host exists, and otherwise names the equipment.
                                        // The remaining log arguments are the same in each branch.
                                        if (h != null) {
                                            Util.addLog("Não foi possível receber as configurações do equipamento "
                                                    + " " + h.toString() + ". Motivo: falha na recepção da quantidade de "
                                                    + "registros presentes na memória. Erro: "
                                                    + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                                        } else {
                                            Util.addLog("Não foi possível receber as configurações do equipamento "
                                                    + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de "
                                                    + "registros presentes na memória. Erro: "
                                                    + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                                        }
                                        // A failed record-count read keeps every field filled
                                        // earlier, clock, network and counts, but leaves the
                                        // connection type unset.
                                        resposta.setErro(ErroEnum.COMUNICACAO);
                                    }
                                } else {
                                    if (h != null) {
                                        Util.addLog("Não foi possível receber as configurações do equipamento "
                                                + " " + h.toString() + ". Motivo: falha na recepção da quantidade de "
                                                + "tickets restantes na impressora. Erro: "
                                                + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                                    } else {
                                        Util.addLog("Não foi possível receber as configurações do equipamento "
                                                + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de "
                                                + "tickets restantes na impressora. Erro: "
                                                + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                                    }
                                    resposta.setErro(ErroEnum.COMUNICACAO);
                                }
                            } else {
                                if (h != null) {
                                    Util.addLog("Não foi possível receber as configurações do equipamento "
                                            + " " + h.toString() + ". Motivo: falha na recepção da quantidade de "
                                            + "colaboradores cadastrados. Erro: "
                                            + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                                } else {
                                    Util.addLog("Não foi possível receber as configurações do equipamento "
                                            + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de "
                                            + "colaboradores cadastrados. Erro: "
                                            + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                                }
                                resposta.setErro(ErroEnum.COMUNICACAO);
                            }
                        } else {
                            if (h != null) {
                                Util.addLog("Não foi possível receber as configurações do equipamento "
                                        + " " + h.toString() + ". Motivo: falha na recepção da quantidade de "
                                        + "biometrias cadastradas. Erro: "
                                        + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                            } else {
                                Util.addLog("Não foi possível receber as configurações do equipamento "
                                        + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de "
                                        + "biometrias cadastradas. Erro: "
                                        + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                            }
                            resposta.setErro(ErroEnum.COMUNICACAO);
                        }
                    } else {
                        // Failure of the configuration read leaves only the clock and
                        // daylight-saving fields filled.
                        if (h != null) {
                            Util.addLog("Não foi possível receber as configurações do equipamento "
                                    + " " + h.toString() + ". Motivo: "
                                    + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                        } else {
                            Util.addLog("Não foi possível receber as configurações do equipamento "
                                    + " " + equipamento.toString() + ". Motivo: "
                                    + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                        }
                        resposta.setErro(ErroEnum.COMUNICACAO);
                    }
                } else {
                    // Failure of the first read, the clock, returns an empty configuration object.
                    if (h != null) {
                        Util.addLog("Não foi possível receber as configurações do equipamento "
                                + " " + h.toString() + ". Motivo: falha na recepção da data/hora atual do equipamento. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                    } else {
                        Util.addLog("Não foi possível receber as configurações do equipamento "
                                + " " + equipamento.toString() + ". Motivo: falha na recepção da data/hora atual do equipamento. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                    }
                    resposta.setErro(ErroEnum.COMUNICACAO);
                }
            } else {
                // Reached when no Host was found or its status is not 3; no device call was made.
                if (h != null) {
                    Util.addLog("Não foi possível receber as configurações do equipamento "
                            + h.toString() + ". Motivo: não há comunicação "
                            + "com o equipamento", facade, 1L, equipamento);
                } else {
                    Util.addLog("Não foi possível receber as configurações do equipamento "
                            + equipamento.toString() + ". Motivo: não há comunicação "
                            + "com o equipamento", facade, 1L, equipamento);
                }
                resposta.setErro(ErroEnum.COMUNICACAO);
            }
        } catch (Exception e) {
            // Any exception, such as a parse error or a null field from the device, is printed and
            // turned into EXECUCAO. The partly filled object is still returned below.
            e.printStackTrace();
            resposta.setErro(ErroEnum.EXECUCAO);
        }

        // The response carries receivedConf on every path. Callers must check the error enum
        // before trusting the fields.
        resposta.setResposta(receivedConf);
        return resposta;
    }

    /**
     * Utiliza um objeto de configurações previamente populado para salvar as configurações
     * em um determinado REP. Esse método atualiza as configurações de data/hora de relógio,
     * data de início/fim do horário de verão, senha de acesso ao menu, porta TCP, IP, máscara de rede, 
     * gateway, endereço MAC, DNS e velocidade de comunicação. 
     * @param equipamento Equipamento alvo.
     * @param sendConf Objeto que carrega as configurações que serão salvas no equipamento.
     * @return Resposta da operaçaõ (tipo de erro e objeto de configurações utilizado).
     */
    @Override
    public RespostaInspetor enviaConfiguracao(com.obdavo.vwcontrol.comuns.entidade.ComEquipamento equipamento, ComConfigEquipamento sendConf) {

        // The response starts as NENHUM, as in the read method, and only the failure branches
        // change it.
        RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());

        // A null sendConf yields EXECUCAO at once, without contacting the device, and the response
        // carries null.
        if (sendConf != null) {

            // The same Host lookup and status-3 check as the read method decide whether any device
            // call is made.
            Host h = InspetorREP.get8XHostById(equipamento.getIdent());
            if (h != null && h.getStatus() == 3) {

                Operacoes op = OperacoesBase.getOperacoes(h);
                //ATUALIZA DATA/HORA RELÓGIO

                Time t = new Time();
                // Formats the date and time with hyphens so they split into integer parts. For
                // example, 5 March 2024 09:07:30 becomes "05-03-24" and "09-07-30", giving
                // setDateTime(5, 3, 24, 9, 7, 30) with a two-digit year.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
                SimpleDateFormat hrFormat = new SimpleDateFormat("HH-mm-ss");
                // Requires non-null getDtRelogio and getHrRelogio. This method has no catch block,
                // so an exception here reaches the caller.
                String[] dt = dateFormat.format(sendConf.getDtRelogio()).split("-");
                String[] hr = hrFormat.format(sendConf.getHrRelogio()).split("-");

                t.setDateTime(Integer.parseInt(dt[0]), Integer.parseInt(dt[1]),
                        Integer.parseInt(dt[2]), Integer.parseInt(hr[0]), Integer.parseInt(hr[1]),
                        Integer.parseInt(hr[2]));

                // Expects the formatted daylight-saving start as day/month/year with a four-digit
                // year. substring(2, 4) keeps the last two digits, so "15/10/2023" gives
                // setDsStart(15, 10, 23); a shorter year part throws.
                if (sendConf.getDtVeraoInicFmt() != null) {
                    String[] dataVInc = sendConf.getDtVeraoInicFmt().split("/");
                    t.setDsStart(Integer.parseInt(dataVInc[0]), Integer.parseInt(dataVInc[1]),
                            Integer.parseInt(dataVInc[2].substring(2, 4)));
                }

                // Same parsing for the daylight-saving end. Each bound is set only when its string
                // is present.
                if (sendConf.getDtVeraoFimFmt() != null) {
                    String[] dataVFim = sendConf.getDtVeraoFimFmt().split("/");
                    t.setDsEnd(Integer.parseInt(dataVFim[0]), Integer.parseInt(dataVFim[1]),
                            Integer.parseInt(dataVFim[2].substring(2, 4)));
                }

                // The date/time is sent first. The remaining settings are sent only if this call
                // reports success, so a clock failure leaves the device's other settings
                // unchanged.
                op.enviarDataHora(h.getConnection(), t);

                if (op.getStatus() == Operacoes.STATUS_SUCCESS) {

                    //ATUALIZA DEMAIS CONFIGURAÇÕES
                    Configuration configuracao = new Configuration();
                    configuracao.setMenuPassword(sendConf.getNrSenhaAcesso());
                    configuracao.setTcpPort(sendConf.getNrPortaTcp());
                    // Null network strings are replaced with "" before sending. The password, port
                    // and baud rate are passed through as given.
                    configuracao.setIp(sendConf.getNrIpEquipamento() != null ? sendConf.getNrIpEquipamento() : "");
                    configuracao.setSubnetMask(sendConf.getMascara() != null ? sendConf.getMascara() : "");
                    configuracao.setGatewayIp(sendConf.getNrGateway() != null ? sendConf.getNrGateway() : "");
                    configuracao.setMacAddress(sendConf.getEnderecoMac() != null ? sendConf.getEnderecoMac() : "");
                    configuracao.setDnsIp(sendConf.getEnderecoDns() != null ? sendConf.getEnderecoDns() : "");
                    configuracao.setBaudRate(sendConf.getVelComunicacao());
                    configuracao.setOnlineEvent(sendConf.isOnlineEvento());
                    configuracao.setOnlineStatus(sendConf.isOnlineEvento());
                    // The login also falls back to "" when null.
                    configuracao.setLogin(sendConf.getLogin() != null ? sendConf.getLogin() : "");

                    // A failure here comes after the clock was already updated, so a COMUNICACAO
                    // result does not mean the device is untouched.
                    op.enviarConfiguracoes(h.getConnection(), configuracao);

                    if (op.getStatus() != Operacoes.STATUS_SUCCESS) {

                        if (h != null) {
                            Util.addLog("Não foi possível enviar configurações ao equipamento: "
                                    + " " + h.toString() + ". Motivo: "
                                    + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                        } else {
                            Util.addLog("Não foi possível enviar configurações ao equipamento: "
                                    + " " + equipamento.toString() + ". Motivo: "
                                    + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                        }
                        resposta.setErro(ErroEnum.COMUNICACAO);
                    }
                } else {
                    if (h != null) {
                        Util.addLog("Não foi possível enviar configurações ao equipamento: "
                                + " " + h.toString() + ". Motivo: falha no envio de data/hora. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                    } else {
                        Util.addLog("Não foi possível enviar configurações ao equipamento: "
                                + " " + equipamento.toString() + ". Motivo: falha no envio de data/hora. Erro: "
                                + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
                    }
                    // Reached when the date/time send fails; no other setting was sent.
                    resposta.setErro(ErroEnum.COMUNICACAO);
                }
            } else {
                if (h != null) {
                    Util.addLog("Não foi possível enviar configurações ao equipamento: "
                            + " " + h.toString() + ". Motivo: não há comunicação "
                            + "com o equipamento.", facade, 1L, equipamento);
                } else {
                    Util.addLog("Não foi possível enviar configurações ao equipamento: "
                            + " " + equipamento.toString() + ". Motivo: não há comunicação "
                            + "com o equipamento.", facade, 1L, equipamento);
                }
                // No Host, or a status other than 3: nothing was sent to the device.
                resposta.setErro(ErroEnum.COMUNICACAO);
            }
        } else {
            resposta.setErro(ErroEnum.EXECUCAO);
        }
        // Returns the caller's own sendConf on every path, so the result reports only the error
        // type, not values read back from the device.
        resposta.setResposta(sendConf);
        return resposta;
    }
}
