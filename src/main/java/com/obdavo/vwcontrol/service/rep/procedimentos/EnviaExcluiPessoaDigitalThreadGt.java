/*
 * Runs the owning procedure's procedimento on its own thread, so executa can return before the
 * devices have been updated.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

/**
 * Thread das rotinas do REP
 * 
 * 
 */

class EnviaExcluiPessoaDigitalThreadGt extends Thread {

    private EnviaExcluiPessoaDigitaisRMI enviaExcluiPessoaDigitais;

    public EnviaExcluiPessoaDigitalThreadGt(EnviaExcluiPessoaDigitaisRMI enviaExcluiPessoaDigitais) {
        this.enviaExcluiPessoaDigitais = enviaExcluiPessoaDigitais;
    }

    @Override
    public void run() {
        enviaExcluiPessoaDigitais.procedimento();
    }

}
