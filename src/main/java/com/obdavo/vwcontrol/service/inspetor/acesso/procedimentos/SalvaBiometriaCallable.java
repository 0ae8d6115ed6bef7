/*
 * Imports fingerprints for a list of people into the database as a Callable that runs on a worker
 * thread. call names the thread and sets the log before run, then returns resposta. executa passes
 * the people through validarBiometria, which keeps only known people who may receive fingerprints.
 * salvarBiometria then stores the fingerprints that the subclass hook getListaGenPessoaDigital
 * supplies for each person. The outcomes build up in six report strings, which start empty at
 * construction and only grow, and are returned together in a fixed order.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class SalvaBiometriaCallable extends Procedimento implements Callable<RespostaInspetor> {

    protected static final long serialVersionUID = 1L;
    
    protected List<AcsPessoa> pessoas;
    protected boolean substituir;
    /**
     * Each report string collects matricula numbers, each followed by ", ". For example, two
     * unknown people give "12, 34, ". digitaisInvalidas is the exception: it gets whatever text
     * validaGenPessoaDigital returns.
     */
    protected String semCadastro = "";
    protected String comCadastro = "";
    protected String digitaisInvalidas = "";
    protected String erroReceber = "";
    protected String sucessoSalvar = "";
    protected String erroSalvar = "";

    public SalvaBiometriaCallable(ComEquipamento comEquipamento, GenUsuario usuario, List<AcsPessoa> pessoas, boolean substituir) {
        super(comEquipamento, usuario);
        this.pessoas = pessoas;
        this.substituir = substituir;
    }

    @Override
    public RespostaInspetor call() throws Exception {
        // Thread name and log are set before run, so whatever run does is logged under this
        // procedure's thread name; the result is read from resposta afterwards.
        Thread.currentThread().setName(getThreadName());
        setInspetorLog(Log.getInstance());
        run();
        return resposta;
    }

    @Override
    protected void executa() throws Exception {
        try {
            List<AcsPessoa> pessoasValidas = validarBiometria(pessoas);

            if (!pessoasValidas.isEmpty()) {
                salvarBiometria(pessoasValidas);
            }

            // The order is fixed: semCadastro, comCadastro, erroReceber, digitaisInvalidas,
            // erroSalvar, sucessoSalvar. erroReceber is never written in this class, so it stays
            // empty unless a subclass fills it.
            List<String> respostas = new ArrayList<String>();
            respostas.add(semCadastro);
            respostas.add(comCadastro);
            respostas.add(erroReceber);
            respostas.add(digitaisInvalidas);
            respostas.add(erroSalvar);
            respostas.add(sucessoSalvar);
            resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, respostas);
        } catch (Exception e) {
            Log.getInstance().error(e);
            resposta = RespostaInspetor.getRespostaInspetor(ErroEnum.EXECUCAO);
        }
    }
    
    protected abstract List<GenPessoaDigital> getListaGenPessoaDigital(AcsPessoa entidade);
    
    /**
     * People whose hook returns null or an empty list are skipped silently and appear in none of
     * the report strings.
     */
    private void salvarBiometria(List<AcsPessoa> lista) {
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        for (AcsPessoa pessoa : lista) {
            List<GenPessoaDigital> digitais = getListaGenPessoaDigital(pessoa);
            if (digitais == null || digitais.isEmpty()) {
                continue;
            }
            pessoa.setGenPessoaDigitais(digitais);
            
            // The list is read again after validation, so a person left with no fingerprints at
            // that point is not saved.
            String invalida = facade.validaGenPessoaDigital(pessoa.getNrMatricula(), pessoa.getGenPessoaDigitais());
            if (!invalida.isEmpty()) {
                digitaisInvalidas += invalida;
            }
            if (pessoa.getGenPessoaDigitais() == null || pessoa.getGenPessoaDigitais().size() <= 0) {
                continue;
            }
            // Every fingerprint is stamped with the same description and the current time just
            // before the save.
            for (GenPessoaDigital digital : digitais) {
                digital.setDsDigital("Coletados de equipamento");
                digital.setDtInclusao(new Date());
            }
            // One save per person; the matricula goes to the success report or the error report
            // depending on the facade's boolean result.
            if (facade.salvaListaGenPessoaBio(pessoa)) {
                sucessoSalvar += pessoa.getNrMatricula() + ", ";
            } else {
                erroSalvar += pessoa.getNrMatricula() + ", ";
            }

        }
    }

    /**
     * Returns the stored database entities, not the input objects; people rejected by the
     * single-person check are dropped.
     */
    protected List<AcsPessoa> validarBiometria(List<AcsPessoa> lista) {
        List<AcsPessoa> pessoasValidas = new ArrayList<AcsPessoa>();
        for (AcsPessoa pessoa : lista) {
            pessoa = validarBiometria(pessoa);
            if (pessoa != null) {
                pessoasValidas.add(pessoa);
            }
        }
        return pessoasValidas;
    }
    
    /**
     * Three outcomes. No stored match adds the person to semCadastro. Stored fingerprints with
     * substituir false add them to comCadastro; for example, a person with 3 stored fingerprints
     * is skipped unless replacement is on. Otherwise the incoming equipment and fingerprints are
     * copied onto the stored entity, so the save uses the database identity with the new data.
     */
    protected AcsPessoa validarBiometria(AcsPessoa pessoa) {
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        List<AcsPessoa> result = facade.listaAcsPessoa(pessoa, 0, true, false);
        if (result.size() == 0) {
            semCadastro += pessoa.getNrMatricula() + ", ";
            return null;
        }
        AcsPessoa pEntidade = result.get(0);
        List<GenPessoaDigital> digitais = facade.listaPorGenPessoa(pEntidade, false);
        if (digitais.size() > 0 && !substituir) {
            comCadastro += pessoa.getNrMatricula() + ", ";
            return null;
        }
        pEntidade.setComEquipamento(pessoa.getComEquipamento());
        pEntidade.setGenPessoaDigitais(pessoa.getGenPessoaDigitais());
        return pEntidade;
    }

    @Override
    public void setAcao() {
        acao = ActionEnum.SALVAR_BIOMETRIA;
    }

    @Override
    protected void init() {
    }
}
