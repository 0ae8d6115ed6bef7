package com.obdavo.vwcontrol.service.rep.procedimentos;

/**
 * Thread das rotinas do REP
 * 
 * 
 */

class EnviaExcluiPessoaDigitalThreadGt extends Thread {

    /**
     * The procedure whose procedimento() this thread runs; its reply field is written from this
     * thread.
     */
    private EnviaExcluiPessoaDigitaisRMI obj;

    public EnviaExcluiPessoaDigitalThreadGt(EnviaExcluiPessoaDigitaisRMI ws) {
        this.obj = ws;
    }

    @Override
    public void run() {
        obj.procedimento();
    }

}
