package com.obdavo.vwcontrol.service.inspetor.biometrico;

/**
 * Confirmação de saída do inspetor biométrico: a mesma do inspetor de batidas ("Sim" encerra o
 * programa, "Não" fecha o diálogo).
 */
@SuppressWarnings("serial")
public class GConfirmaSaida extends com.obdavo.vwcontrol.service.inspetor.batidas.GConfirmaSaida {
}
