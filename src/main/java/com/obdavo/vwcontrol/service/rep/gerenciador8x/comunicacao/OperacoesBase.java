/*
 * Sends commands through an Operacoes instance and records the status of the last reply. The
 * static getOperacoes picks an Operacoes type by the host's model type, falling back to plain
 * Operacoes for any other model, while the constructor always uses a plain Operacoes with the
 * given logger. Status starts as STATUS_FAIL and each getResponse call overwrites it, with
 * STATUS_FAIL for a null or empty reply and otherwise the value takeStatus reads from it.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import com.obdavo.vwcontrol.service.log.DefaultLog;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;

public class OperacoesBase {

    protected Operacoes operacoes;
    protected int status;

    public static Operacoes getOperacoes(Host woHost) {
        if (woHost.getModelType() == Host.MODEL_PRISMA) {
            return new Operacoes();
        } else if (woHost.getModelType() == Host.MODEL_PRIMME) {
            return new OperacoesPrimme();
        } else if (woHost.getModelType() == Host.MODEL_OBDAVO_PONTO_V1) {
            return new OperacoesObdavoPontoV1();
        } else if (woHost.getModelType() == Host.MODEL_OBDAVO_REP_V1) {
            return new OperacoesObdavoRepV1();
        } else if (woHost.getModelType() == Host.MODEL_SUPER_FACIL) {
            return new OperacoesSuperFacil();
        }
        return new Operacoes();
    }

    public OperacoesBase(DefaultLog logger) {
        status = Command.STATUS_FAIL;
        operacoes = new Operacoes();
        operacoes.setLogger(logger);
    }

    public String getResponse(Connection connection, Command command) {
        String retorno;
        retorno = operacoes.getResponse(connection, command);
        // Empty replies are not passed to takeStatus; they count as a failure directly.
        status = (retorno != null && retorno.length() > 0)? operacoes.takeStatus(retorno):Command.STATUS_FAIL;
        return retorno;
    }

    public String getResponse(Connection connection, Command command, long lagAdjust) {
        String retorno;
        retorno = operacoes.getResponse(connection, command, lagAdjust);
        status = (retorno != null && retorno.length() > 0)? operacoes.takeStatus(retorno):Command.STATUS_FAIL;
        return retorno;
    }

    /**
     * Delegates to operacoes only; the status field here keeps its last value until the next
     * getResponse.
     */
    public void clearStatus() {
        operacoes.clearStatus();
    }

    public int getStatus() {
        return status;
    }
}
