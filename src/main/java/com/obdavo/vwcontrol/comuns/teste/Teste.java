/*
 * Prints two epoch-offset Date values and three slices of a digit string.
 */
package com.obdavo.vwcontrol.comuns.teste;

import java.util.Date;

public class Teste {

    
    public static void main(String[] args) {
        System.out.println(new Date(10800000));
        System.out.println(new Date(13800000));
        
        String teste = "0123456789";
        // Prints 01234, because the end index 5 is exclusive.
        System.out.println(teste.subSequence(0, 5));
        System.out.println(teste.length());
        System.out.println(teste.subSequence(0, teste.length()));
    }
}
