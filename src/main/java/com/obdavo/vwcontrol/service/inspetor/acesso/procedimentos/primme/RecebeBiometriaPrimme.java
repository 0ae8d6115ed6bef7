/*
 * Reads every fingerprint stored on a Primme device and turns it into AcsPessoa records in
 * listaBiometria. receber asks the device for the ids that have biometrics, looks each user up,
 * fetches that user's templates and converts them with bioToGenPessoa. The communicator is fetched
 * both in the constructor and in init.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeBiometria;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Biometrics;

import java.util.ArrayList;
import java.util.List;

public class RecebeBiometriaPrimme extends RecebeBiometria {

    private static final long serialVersionUID = 1L;

    private CommunicatorPrimmeAcesso comm;

    public RecebeBiometriaPrimme(ComEquipamento equipamento, GenUsuario usuario) {
        super(equipamento, usuario);
        comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
    }

    @Override
    protected void init() {
        comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
    }

    @Override
    protected ErroEnum receber() {

        try {
            // The list is rebuilt on each call and set to null on any failure, so callers never
            // get a partial list together with an error.
            listaBiometria = new ArrayList<>();

            // RECEBE O ARRAY COM OS IDS DE USUARIOS QUE TEM BIOMETRIAS
            for (String userId : comm.receberIdComBiometria()) {

                UserPrimme user = new UserPrimme();
                user.setIdentificador(userId);
                // The identifier is written back after the lookup, so the template request and the
                // matricula below use the id the device listed, whatever the lookup returned. A
                // null lookup result ends in the generic catch as EXECUCAO.
                user = comm.buscarUsuarioPorCartao(user);
                user.setIdentificador(userId);

                List<Biometrics> biometrias = comm.receberBiometria(user);
                // Users whose template list is empty are left out.
                if(biometrias.size() != 0)
                    listaBiometria.add(bioToGenPessoa(biometrias, user));
            }

            return ErroEnum.NENHUM;

        } catch (ComunicacaoException e) {
            listaBiometria = null;
            Log.getInstance().escreveLog(equipamento, e, 0);
            return ErroEnum.COMUNICACAO;
        } catch (Exception e) {
            listaBiometria = null;
            Log.getInstance().escreveLog(equipamento, e, 0);
            return ErroEnum.EXECUCAO;
        }
    }

    /**
     * The matricula is parsed from the identifier, so a non-numeric id throws and receber reports
     * EXECUCAO. Each template is linked back to the person.
     */
    private AcsPessoa bioToGenPessoa(List<Biometrics> biometrics, UserPrimme userPrimme) {

        AcsPessoa pessoa = new AcsPessoa();
        pessoa.setNmPessoa(userPrimme.getName());
        pessoa.setNrMatricula(Long.parseLong(userPrimme.getIdentificador()));

        List<GenPessoaDigital> digitais = new ArrayList<GenPessoaDigital>();
        for (Biometrics bio : biometrics) {
            GenPessoaDigital digital = new GenPessoaDigital();
            digital.setImDigital(bio.getTemplate());
            digital.setGenPessoa(pessoa);

            // SETA QUAL DEDO PERTENCE A BIOMETRIA
            String nrDedo = new StringBuilder("D").append(Integer.toString(bio.getNumber())).toString();
            digital.setNrPosicaoDedo(NrDedo.valueOf(nrDedo));

            digitais.add(digital);
        }

        pessoa.setComEquipamento(equipamento);
        pessoa.setGenPessoaDigitais(digitais);

        return pessoa;
    }
}
