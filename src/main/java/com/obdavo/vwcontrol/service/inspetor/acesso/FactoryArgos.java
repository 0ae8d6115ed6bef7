/*
 * A variant of FactoryPrimmeAcesso that getFactory picks when the model name contains ARGOS but
 * neither 7X nor PRIMME. It inherits every creator it does not override, including the connection
 * and the card-list procedures. It swaps in Argos-specific classes for the communicator, offline
 * access and the three biometric procedures: receive, send and delete.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorArgos;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ConnectionPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.AcessoOffline;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.ExcluiBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos.AcessoOfflineArgos;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos.EnviaBiometriaArgos;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos.ExcluiBiometriaArgos;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.argos.RecebeBiometriaArgos;

import java.util.List;

public class FactoryArgos extends FactoryPrimmeAcesso {

	@Override
	public Communicator createCommunicator(ComEquipamento equipamento, BaseConnection connection) {
		// The cast makes any BaseConnection other than a ConnectionPrimmeAcesso throw
		// ClassCastException. CommunicatorArgos receives the object from getConnection, not the
		// wrapper itself.
		ConnectionPrimmeAcesso conn = (ConnectionPrimmeAcesso) connection;
		return new CommunicatorArgos(equipamento, conn.getConnection());
	}

	@Override
	public AcessoOffline createAcessoOffline(ComEquipamento equipamento) {
		// Like the other overrides here, this passes its arguments through unchanged to the Argos
		// class.
		return new AcessoOfflineArgos(equipamento);
	}

	@Override
	public RecebeBiometria createRecebeBiometria(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeBiometriaArgos(equipamento, usuario);
	}

	@Override
	public EnviaBiometria createEnviaBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas, boolean substitui) {
		// pessoas and substitui are handed to EnviaBiometriaArgos as given; this factory neither
		// filters nor copies the list.
		return new EnviaBiometriaArgos(equipamento, usuario, pessoas, substitui);
	}

	@Override
	public ExcluiBiometria createExcluiBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas) {
		return new ExcluiBiometriaArgos(equipamento, usuario, pessoas);
	}

}
