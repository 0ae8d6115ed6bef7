/*
 * Supplies the Orion5 objects behind the BaseFactory contract. createConnection builds a BaseHost
 * from the equipment's communication type and wraps it in a ConnectionOrion5. createCommunicator
 * accepts a BaseConnection and pairs it with the equipment. Each remaining method builds one
 * procedure object, such as access-list or biometric transfer, configuration and table reads, or
 * date/time sending. Every constructed object takes the equipment and user or data passed in, and
 * the factory keeps no state between calls.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseHost;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.ConnectionOrion5;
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
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.AcessoOfflineOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.EnviaBiometriaOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.EnviaDataHoraOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.EnviaListaAcessoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.ExcluiBiometriaOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.RecebeBiometriaOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.RecebeConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.RecebeListaAcessoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.RecebeTabelaHorariosEscalasOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.RecebeTabelaPeriodosOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5.SalvaBiometriaOrion5Callable;

import java.util.List;

/**
 * Holds only the two timeout constants and no per-instance state, so one instance can serve any
 * number of equipments; each call returns a new object built from its arguments.
 */
public class FactoryOrion5 extends BaseFactory {

	/**
	 * Timeout given to BaseHost for TCP/IP links. The GPRS value below is 30 times as large
	 * (120000 / 4000 = 30).
	 */
	private static final int TIMEOUT_TCPIP = 4000;
	private static final int TIMEOUT_GPRS = 120000;
	
	@Override
	public AcessoOffline createAcessoOffline(ComEquipamento equipamento) {
		return new AcessoOfflineOrion5(equipamento);
	}
	
	@Override
	public Communicator createCommunicator(ComEquipamento equipamento,
			BaseConnection connection) {
		// The connection is passed through as given, with no cast or type check at this point.
		return new CommunicatorOrion5(equipamento, connection);
	}
	
	@Override
	public BaseConnection createConnection(ComEquipamento equipamento) {
		// A fresh BaseHost is filled by exactly one of the two build calls below and then wrapped
		// in a ConnectionOrion5.
		BaseHost host = new BaseHost();
		// The type name is trimmed and upper-cased before comparing, so " gprs " or "Gprs" also
		// selects GPRS, and every other name, including an empty one, falls to TCP/IP. A null
		// communication type or type name throws NullPointerException here. The GPRS config
		// receives the equipment name and port but no IP. The TCP/IP config also receives
		// getNrIp(), and each branch uses its own timeout constant.
		if (equipamento.getComTipoComunicacao().getNmTipoComunicacao().trim()
				.toUpperCase().equals("GPRS"))
			host.buildGPRSConfig(equipamento.getNmEquipamento(), equipamento.getNrPorta(), TIMEOUT_GPRS);
		else
			host.buildTCPIPConfig(equipamento.getNmEquipamento(), equipamento.getNrIp(), equipamento.getNrPorta(), TIMEOUT_TCPIP);
				
		return new ConnectionOrion5(host);
	}

	@Override
	public RecebeListaAcesso createRecebeListaAcesso(ComEquipamento equipamento,
			GenUsuario usuario) {
		return new RecebeListaAcessoOrion5(equipamento, usuario);
	}

	@Override
	public EnviaListaAcesso createEnviaListaAcesso(ComEquipamento equipamento,
			GenUsuario usuario) {
		return new EnviaListaAcessoOrion5(equipamento, usuario);
	}

	@Override
	public EnviaListaAcesso createEnviaListaAcesso(ComEquipamento equipamento,
			GenUsuario usuario, List<GenCracha> listaCracha) {
		// Same as the two-argument form, but the given badge list is also handed to
		// EnviaListaAcessoOrion5.
		return new EnviaListaAcessoOrion5(equipamento, usuario,listaCracha);
	}

	@Override
	public EnviaBiometria createEnviaBiometria(ComEquipamento equipamento,
			GenUsuario usuario, List<Long> pessoas, boolean substitui) {
		// Here pessoas is a list of Long values, not the AcsPessoa entities used by
		// createSalvaBiometria. Both the list and the substitui flag go to EnviaBiometriaOrion5 as
		// given.
		return new EnviaBiometriaOrion5(equipamento, usuario, pessoas, substitui);
	}

	@Override
	public RecebeBiometria createRecebeBiometria(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeBiometriaOrion5(equipamento, usuario);
	}

	public RecebeBiometria createRecebeBiometria(ComEquipamento equipamento, GenUsuario usuario, String identificador, List<NrDedo> dedos) {
		return new RecebeBiometriaOrion5(equipamento, usuario, identificador, dedos);
	}

	@Override
	public RecebeConfiguracao createRecebeConfig(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeConfiguracaoOrion5(equipamento, usuario);
	}

//Este objeto não é necessário para controlar um dispositivo Orion5, é único da Primme Acesso.
	@Override
	public EnviaConfiguracao createEnviaConfig(ComEquipamento equipamento,
			GenUsuario usuario, ComConfigEquipamento config, int tela) {
		return null;
	}

	@Override
	public RecebeTabelaPeriodos createRecebeTabelaPeriodos(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeTabelaPeriodosOrion5(equipamento, usuario);
	}

	@Override
	public RecebeTabelaHorariosEscalas createRecebeTabelaHorariosEscalas(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeTabelaHorariosEscalasOrion5(equipamento,usuario);
	}
	
	@Override
	public ExcluiBiometria createExcluiBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas) {
		return new ExcluiBiometriaOrion5(equipamento, usuario, pessoas);
	}
	
	@Override
	public ExcluiListaAcesso createExcluiListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha) {
		System.out.println("Não Implementado");
		return null;
	}

	@Override
	public EnviaDataHora createEnviaDataHora(ComEquipamento equipamento,
			DataHora cfgData) {
		// The DataHora value reaches EnviaDataHoraOrion5 as given; the factory does no conversion.
		return new EnviaDataHoraOrion5(equipamento,cfgData);
	}

	@Override
	public SalvaBiometriaCallable createSalvaBiometria(
			ComEquipamento comEquipamento, GenUsuario usuario,
			List<AcsPessoa> pessoas, boolean substituir) {
		// Unlike createEnviaBiometria, this takes whole AcsPessoa entities and returns a callable.
		// The list and the substituir flag are passed on as given.
		return new SalvaBiometriaOrion5Callable(comEquipamento, usuario, pessoas, substituir);
	}
}
