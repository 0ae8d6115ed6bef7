/*
 * An abstract factory that yields the connection, communicator and procedure objects for one
 * access-control device. Callers get a concrete factory from getFactory, which picks it by the
 * device model name. They then build everything for that device with that factory's create
 * methods, so the connection and the communicator that wraps it come from the same family. Many
 * procedure creators take the device, the acting GenUsuario and the people, badges or
 * configuration to transfer, and createEnviaDataHora takes only the device and a DataHora.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModeloEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComConfigEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.AcessoOffline;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaConfiguracao;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaDataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaListaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.ExcluiBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.ExcluiListaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeConfiguracao;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeListaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeTabelaHorariosEscalas;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeTabelaPeriodos;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.SalvaBiometriaCallable;

import java.util.List;

public abstract class BaseFactory {
	
	public static final String GPRS_LABEL = "GPRS";

	// ////////////////// Métodos para Comunicação /////////////////////

	public abstract BaseConnection createConnection(ComEquipamento equipamento);

	/**
	 * conexao should come from the same factory family: FactoryArgos, for one, casts it to
	 * ConnectionPrimmeAcesso and unwraps it.
	 */
	public abstract Communicator createCommunicator(ComEquipamento equipamento, BaseConnection conexao);

	/**
	 * Takes only the device, with no user or data list, unlike the transfer procedures below.
	 */
	public abstract AcessoOffline createAcessoOffline(ComEquipamento equipamento);

	// ///////////// Métodos para Inclusão (Cartões) /////////////////////

	public abstract EnviaListaAcesso createEnviaListaAcesso(ComEquipamento equipamento, GenUsuario usuario);

	/**
	 * This overload adds an explicit list of GenCracha, while the two-argument form above receives
	 * no list.
	 */
	public abstract EnviaListaAcesso createEnviaListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> crachas);

	// ///////////////// Métodos para Exclusão (Cartões) /////////////////////

	public abstract ExcluiListaAcesso createExcluiListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> crachas);

	// ///////////////// Métodos para Cópia (Cartões) /////////////////////

	public abstract RecebeListaAcesso createRecebeListaAcesso(ComEquipamento equipamento, GenUsuario usuario);

	// ///////////// Métodos para Inclusão (Biometria) /////////////////////

	public abstract EnviaBiometria createEnviaBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas, boolean substitui);

	// ///////////// Métodos para Exclusão (Biometria) /////////////////////

	public abstract ExcluiBiometria createExcluiBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas);

	// ///////////// Métodos para Cópia (Biometria) /////////////////////

	public abstract RecebeBiometria createRecebeBiometria(ComEquipamento equipamento, GenUsuario usuario);

	// ///////////// Métodos para Configuração /////////////////////////

	public abstract RecebeConfiguracao createRecebeConfig(ComEquipamento equipamento, GenUsuario usuario);

	/**
	 * tipoEnvio is an int code passed through unchanged; its meaning is up to the concrete
	 * EnviaConfiguracao.
	 */
	public abstract EnviaConfiguracao createEnviaConfig(ComEquipamento equipamento, GenUsuario usuario, ComConfigEquipamento configuracao, int tipoEnvio);

	public abstract RecebeTabelaPeriodos createRecebeTabelaPeriodos(ComEquipamento equipamento, GenUsuario usuario);

	public abstract RecebeTabelaHorariosEscalas createRecebeTabelaHorariosEscalas(ComEquipamento equipamento, GenUsuario usuario);

	/**
	 * Unlike the other procedure creators, this one takes no GenUsuario, only the DataHora to
	 * send.
	 */
	public abstract EnviaDataHora createEnviaDataHora(ComEquipamento equipamento, DataHora dataHora);

	// ////////////////// Métodos para Captura de Biometrias /////////////////////

	public abstract SalvaBiometriaCallable createSalvaBiometria(ComEquipamento equipamento, GenUsuario usuario, List<AcsPessoa> pessoas, boolean substitui);

	// ///////////// Métodos Auxiliares ////////////////////////////////

	public static BaseFactory getFactory(ComEquipamento equipamento) {
		// A device with no model gives null, and so does a model name that matches none of the
		// substrings below, so callers must check the result for null.
		ComModeloEquipamento modelo = equipamento.getComModeloEquipamento();
		if (modelo == null)
			return null;
		// Matching is a case-insensitive substring test checked in order 7X, PRIMME, ARGOS, and
		// the first hit wins: a name like "Primme Argos" gets FactoryPrimmeAcesso, not
		// FactoryArgos.
		if (modelo.getNmModeloEquipamento().toUpperCase().contains("7X")) {
			return new FactoryOrion5();
		} else if (modelo.getNmModeloEquipamento().toUpperCase()
				.contains("PRIMME")) {
			return new FactoryPrimmeAcesso();
		} else if (modelo.getNmModeloEquipamento().toUpperCase()
				.contains("ARGOS")) {
			return new FactoryArgos();
		}
		return null;
	}
}
