/*
 * Saves fingerprints collected from Argos equipment. When the equipment's FlCrachaBio is
 * Decisao.S, the number that came from the device is treated as a badge: it is moved to nrCracha
 * and the matricula is set to 0 before the inherited lookup runs.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.SalvaBiometriaPrimmeAcessoCallable;

import java.util.List;

public class SalvaBiometriaArgosCallable extends SalvaBiometriaPrimmeAcessoCallable {

    private static final long serialVersionUID = 1L;

    public SalvaBiometriaArgosCallable(ComEquipamento comEquipamento, GenUsuario usuario, List<AcsPessoa> pessoas, boolean substituir) {
        super(comEquipamento, usuario, pessoas, substituir);
    }

    @Override
    protected AcsPessoa validarBiometria(AcsPessoa pessoa) {
        if (Decisao.S.equals(equipamento.getFlCrachaBio())) {
            pessoa.setNrCracha(pessoa.getNrMatricula());
            pessoa.setNrMatricula(0L);
        }
        return super.validarBiometria(pessoa);
    }
}
