/*
 * Declares an unchecked exception that holds just a message, so callers need not declare it.
 */
package com.obdavo.vwcontrol.comuns.exception;

public class SessaoExpiradaException extends RuntimeException {
    
    public SessaoExpiradaException(String mensagem) {
        super(mensagem);
    }

}
