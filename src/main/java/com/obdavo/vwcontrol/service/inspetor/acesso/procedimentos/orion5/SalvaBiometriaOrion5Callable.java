/*
 * Gets a person's fingerprint data by reading it back from an Orion5 device. It collects the
 * finger positions the person already has, runs a RecebeBiometria from FactoryOrion5 for the
 * person's registration number, and returns the digitals of the first person in that answer. When
 * the device reports an error, or anything throws, the registration number is appended to
 * erroReceber and null is returned.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.service.inspetor.acesso.FactoryOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.SalvaBiometriaCallable;

import java.util.ArrayList;
import java.util.List;

public class SalvaBiometriaOrion5Callable extends SalvaBiometriaCallable {

    private static final long serialVersionUID = 1L;

    public SalvaBiometriaOrion5Callable(ComEquipamento comEquipamento, GenUsuario usuario, List<AcsPessoa> pessoas, boolean substituir) {
        super(comEquipamento, usuario, pessoas, substituir);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<GenPessoaDigital> getListaGenPessoaDigital(AcsPessoa pessoa) {
        try {
            List<NrDedo> posicaoDedos = new ArrayList<NrDedo>();

            // Only the finger positions are taken from the stored digitals; the data returned
            // comes from the device.
            for ( GenPessoaDigital digital : pessoa.getGenPessoaDigitais() ) {
                posicaoDedos.add(digital.getNrPosicaoDedo());
            }

            FactoryOrion5 factory = new FactoryOrion5();

            RecebeBiometria recebe = factory.createRecebeBiometria(
                    this.equipamento, this.usuario, pessoa.getNrMatricula().toString(), posicaoDedos);

            // run() executes on the current thread, so the answer is complete when getResposta is
            // read.
            recebe.run();

            RespostaInspetor respostaInspetor = recebe.getResposta();

            if ( respostaInspetor.getErro() == ErroEnum.NENHUM ) {
                List<AcsPessoa> listaResposta = (List<AcsPessoa>) respostaInspetor.getResposta();
                // The first person in the answer is used; an empty list throws, which the catch
                // below turns into the error path.
                AcsPessoa pessoaResposta = listaResposta.get(0);
                return pessoaResposta.getGenPessoaDigitais();
            }
        }
        catch (Exception e) {
            Log.getInstance().error(e);
        }

        // Reached both when the answer's error is not NENHUM and after an exception; each failure
        // adds an entry such as "123, ".
        this.erroReceber += pessoa.getNrMatricula() + ", ";
        return null;
    }
}
