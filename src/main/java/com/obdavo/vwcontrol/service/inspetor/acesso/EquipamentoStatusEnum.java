/*
 * Lists the connection, offline-collection and door states used for a device.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

public enum EquipamentoStatusEnum {
	CONECTADO, CONECTANDO,
  DESCONECTADO, COLETA_OFFLINE, 
  PORTA_ABERTA, PORTA_FORCADA, BOTAO,
  PORTA_ARROMBADA
}
