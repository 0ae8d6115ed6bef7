/*
 * Collects offline access records from Argos equipment, reusing the Primme flow. Progress is
 * tracked by the last saved record ID, which is kept in the equipment's ParametrosEquipamento row
 * in the database. temRegistroOff asks the device for records after that ID. salvarAcessos
 * persists a batch and then advances the stored ID. getTotalRegistrosOff derives how many records
 * remain from the device's total count. temParamOnline always reports false.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.AcessoOfflinePrimmeAcesso;

import java.util.ArrayList;
import java.util.List;

public class AcessoOfflineArgos extends AcessoOfflinePrimmeAcesso {

    private static final long serialVersionUID = 1L;

    public AcessoOfflineArgos(ComEquipamento equipamento) {
        super(equipamento);
        comm = CommunicatorManager.getCommunicator(equipamento);
    }

    @Override
    public boolean temRegistroOff() throws ComunicacaoException {
        try {
            long ultimoIDAcesso = 0;
            int idPesq = 0; // id para pesquisar os registros

            // The search starts one past the stored ID; for example, a stored ID of 41 queries
            // from 42. The String round trip throws NumberFormatException above the int range,
            // which the generic catch turns into false.
            ultimoIDAcesso = getUltimoNrRegistroID();
            idPesq =  Integer.parseInt(String.valueOf(ultimoIDAcesso + 1));

            // Only whether the reply is empty is checked; its content is not parsed here.
            String retorno = comm.receberAcessosOffline(1, idPesq);
            if (retorno.isEmpty()) {
                log.info("Não existem registros para coleta offline");
            } else {
                log.info("Existem registros para coleta offline");
            }
            return !retorno.isEmpty();
        } catch (ComunicacaoException e) {
            throw e;
        } catch (Exception e) {
            log.escreveLog(equipamento, e, 0);
            addEventoCritico(e);
            return false;
        }
    }

    @Override
    protected boolean acessoValido(EventoAcesso acesso) {
        return super.acessoValido(acesso);
    }

    @Override
    protected boolean temParamOnline() {
        return false;
    }
    
    @Override
    protected boolean salvarAcessos(List<EventoAcesso> registros) {
        // An empty or null batch counts as success without touching the database.
        if (registros == null || registros.isEmpty()) {
            return true;
        }
        boolean sucesso = super.salvarAcessos(registros);
        if (!sucesso) {
            return false;
        }
        // The last element's ID becomes the new marker, so the batch is expected in ascending ID
        // order. An ID of zero or less leaves the stored marker unchanged.
        long nrUltimoRegistroID = registros.get(registros.size() - 1).getNrRegistroID();
        if (nrUltimoRegistroID > 0) {
            ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
            List<ParametrosEquipamento> listaParamEquip = new ArrayList<ParametrosEquipamento>();
            listaParamEquip = facade.listaParametrosEquipamentoPorComEquipamento(equipamento, 0, true);
            // When the equipment has no parameters row yet, a new one is created and linked to the
            // equipment before saving.
            ParametrosEquipamento paramEquip = new ParametrosEquipamento();
            if (listaParamEquip.size() > 0) {
                paramEquip = listaParamEquip.get(0);
            }
            paramEquip.setNrUltimoRegistroID(nrUltimoRegistroID);
            paramEquip.setComEquipamento(equipamento);
            facade.salvaParametrosEquipamento(paramEquip);
            facade.closeSession();         
        }
        return true;
    }

    @Override
    protected int getTotalRegistrosOff() {
        int total = 0;
        // Example: the device reports 100 records and the stored ID is 41, so ultimoIdRegistro is
        // 42 and the result is 100 - 42 + 1 = 59.
        total = comm.receberQtdRegistrosOff();

        long ultimoIdRegistro = 0;
        ultimoIdRegistro = Integer.parseInt(String.valueOf(getUltimoNrRegistroID())) + 1;
        
        // registros ainda não coletados após o último ID salvo
        return total - Integer.parseInt(String.valueOf(ultimoIdRegistro)) + 1;
    }

    /**
     * Reads the first parameters row; with no row the result is 0, so collection starts from ID 1.
     */
    @Override
    protected long getUltimoNrRegistroID() {
        long ultimoRegistroID = 0;

        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        List<ParametrosEquipamento> listaParamEquip = new ArrayList<ParametrosEquipamento>();
        listaParamEquip = facade.listaParametrosEquipamentoPorComEquipamento(equipamento, 0, true);
        facade.closeSession();

        ParametrosEquipamento paramEquip = null;
        if (listaParamEquip.size() > 0) {
            paramEquip = listaParamEquip.get(0);
        }
        if (paramEquip != null) {
            ultimoRegistroID = paramEquip.getNrUltimoRegistroID();
        }
        return ultimoRegistroID;
    }

}
