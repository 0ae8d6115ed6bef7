/*
 * Reads every fingerprint stored on Argos equipment and turns it into AcsPessoa objects for the
 * inherited RecebeBiometria flow. receber asks the device which card IDs have biometrics, fetches
 * the templates for each card, and builds one person per card through bioToGenPessoa. The result
 * is left in listaBiometria, which is set to null on any failure.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeBiometria;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Biometrics;

import java.util.ArrayList;
import java.util.List;

public class RecebeBiometriaArgos extends RecebeBiometria {

    private static final long serialVersionUID = 1L;
    private CommunicatorPrimmeAcesso comm;

    public RecebeBiometriaArgos(ComEquipamento equipamento, GenUsuario usuario) {
        super(equipamento, usuario);
        // The communicator is fetched both here and in init, so comm is usable whether or not init
        // runs.
        comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
    }

    @Override
    protected void init() {
        comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
    }

    @Override
    protected ErroEnum receber() {
        try {
            listaBiometria = new ArrayList<AcsPessoa>();
            // Each ID is parsed as a long; a non-numeric ID throws, and the generic catch returns
            // EXECUCAO and discards the whole list.
            String[] ids = comm.receberIdComBiometria();
            for (String cartaoId : ids) {
                GenCracha cracha = new GenCracha();
                cracha.setNrCracha(Long.parseLong(cartaoId));
                List<Biometrics> biometrias = comm.receberBiometria(cracha);
                // Cards with no templates are skipped, so they produce no person.
                if (biometrias.size() == 0) {
                    continue;
                }
                listaBiometria.add(bioToGenPessoa(biometrias, cracha));
            }
            return ErroEnum.NENHUM;
        } catch (ComunicacaoException e) {
            // Null, rather than an empty list, marks that the read failed.
            listaBiometria = null;
            Log.getInstance().escreveLog(equipamento, e, 0);
            return ErroEnum.COMUNICACAO;
        } catch (Exception e) {
            listaBiometria = null;
            Log.getInstance().escreveLog(equipamento, e, 0);
            return ErroEnum.EXECUCAO;
        }
    }

    private AcsPessoa bioToGenPessoa(List<Biometrics> biometrics, GenCracha cracha) {
        AcsPessoa pessoa = new AcsPessoa();
        // The card number is stored as the matricula; SalvaBiometriaArgosCallable moves it to
        // nrCracha when the equipment's badge flag is S.
        pessoa.setNrMatricula(cracha.getNrCracha());

        List<GenPessoaDigital> digitais = new ArrayList<GenPessoaDigital>();
        for (Biometrics bio : biometrics) {
            GenPessoaDigital digital = new GenPessoaDigital();
            digital.setImDigital(bio.getTemplate());
            digital.setGenPessoa(pessoa);
            // The finger number maps to a NrDedo constant by name, for example 3 gives "D3". A
            // number with no constant makes valueOf throw IllegalArgumentException, which receber
            // reports as EXECUCAO.
            String nrDedo = "D" + Integer.toString(bio.getNumber());
            digital.setNrPosicaoDedo(NrDedo.valueOf(nrDedo));
            digitais.add(digital);
        }
        pessoa.setComEquipamento(equipamento);
        pessoa.setGenPessoaDigitais(digitais);

        return pessoa;
    }

}
