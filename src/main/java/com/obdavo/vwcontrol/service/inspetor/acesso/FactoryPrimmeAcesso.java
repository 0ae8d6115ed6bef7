/*
 * Supplies the Primme Acesso objects behind the same BaseFactory contract. createConnection asks
 * Util.buildHostAcs for a Host built from the equipment and wraps it in a ConnectionPrimmeAcesso.
 * createCommunicator then casts the BaseConnection back to that type and hands its inner
 * connection to the communicator. Because of that cast, createCommunicator needs a connection of
 * the kind this factory creates. Every other method returns a new procedure object built only from
 * its arguments.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComConfigEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ConnectionPrimmeAcesso;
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
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.AcessoOfflinePrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.EnviaBiometriaPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.EnviaConfiguracaoPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.EnviaDataHoraPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.EnviaListaAcessoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.ExcluiBiometriaPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.ExcluiListaAcessoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.RecebeBiometriaPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.RecebeConfiguracaoPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.RecebeListaAcessoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.RecebeTabelaHorariosEscalasPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.RecebeTabelaPeriodosPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme.SalvaBiometriaPrimmeAcessoCallable;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.List;

/**
 * Keeps no instance state; only the public timeout constants are shared, and they are static.
 */
public class FactoryPrimmeAcesso extends BaseFactory {

	/**
	 * Public timeouts for TCP/IP, GPRS and 3G links. GPRS and 3G share 40000, four times the
	 * TCP/IP value of 10000.
	 */
	public static final int TIMEOUT_PADRAO_TCPIP = 10000;
	public static final int TIMEOUT_PADRAO_GPRS = 40000;
	public static final int TIMEOUT_PADRAO_3G = 40000;//TODO Verificar se em campo este TIMEOUT é suficiente

	@Override
	public AcessoOffline createAcessoOffline(ComEquipamento equipamento) {
		return new AcessoOfflinePrimmeAcesso(equipamento);
	}
	
	@Override
	public Communicator createCommunicator(ComEquipamento equipamento,
			BaseConnection connection) {
		// The cast requires a ConnectionPrimmeAcesso, which is what createConnection returns. Any
		// other BaseConnection subtype throws ClassCastException. A null connection passes the
		// cast and then throws NullPointerException on the next line.
		ConnectionPrimmeAcesso conn = (ConnectionPrimmeAcesso)connection;
		// The communicator gets the inner connection from getConnection(), not the wrapper. The
		// Orion5 factory instead passes its wrapper straight through.
		return new CommunicatorPrimmeAcesso(equipamento,conn.getConnection());
	}

	@Override
	public BaseConnection createConnection(ComEquipamento equipamento) {
		// The Host is derived from the equipment entirely by Util.buildHostAcs. Its type comes
		// from the gerenciador8x communication package rather than BaseHost.
		Host host = Util.buildHostAcs(equipamento);
		return new ConnectionPrimmeAcesso(host);
	}

	@Override
	public RecebeListaAcesso createRecebeListaAcesso(
			ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeListaAcessoPrimmeAcesso(equipamento, usuario);
	}

	@Override
	public EnviaListaAcesso createEnviaListaAcesso(ComEquipamento equipamento, GenUsuario usuario) {
		return new EnviaListaAcessoPrimmeAcesso(equipamento, usuario);
	}

	@Override
	public EnviaListaAcesso createEnviaListaAcesso(ComEquipamento equipamento,
			GenUsuario usuario, List<GenCracha> listaCracha) {
		return new EnviaListaAcessoPrimmeAcesso(equipamento, usuario, listaCracha);
	}

	@Override
	public EnviaBiometria createEnviaBiometria(ComEquipamento equipamento,
			GenUsuario usuario, List<Long> pessoas, boolean substitui) {
		return new EnviaBiometriaPrimmeAcesso(equipamento, usuario, pessoas, substitui);
	}
	
	@Override
	public RecebeBiometria createRecebeBiometria(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeBiometriaPrimme(equipamento, usuario);
	}
	
	@Override
	public RecebeConfiguracao createRecebeConfig(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeConfiguracaoPrimme(equipamento, usuario);
	}

	@Override
	public EnviaConfiguracao createEnviaConfig(ComEquipamento equipamento,
			GenUsuario usuario, ComConfigEquipamento config, int tela) {
		// The config entity and the tela value are handed to EnviaConfiguracaoPrimme as given. For
		// this call the Orion5 factory returns null, so the two factories differ here.
		return new EnviaConfiguracaoPrimme(equipamento, usuario, config, tela);
	}
	
	@Override
	public ExcluiBiometria createExcluiBiometria(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas) {
		return new ExcluiBiometriaPrimmeAcesso(equipamento, usuario, pessoas);
	}

	@Override
	public RecebeTabelaHorariosEscalas createRecebeTabelaHorariosEscalas(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeTabelaHorariosEscalasPrimmeAcesso(equipamento,usuario);
	}

	@Override
	public RecebeTabelaPeriodos createRecebeTabelaPeriodos(ComEquipamento equipamento, GenUsuario usuario) {
		return new RecebeTabelaPeriodosPrimmeAcesso(equipamento, usuario);
	}

	@Override
	public ExcluiListaAcesso createExcluiListaAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha) {
		// Builds the Primme delete-list procedure with the badge list as given.
		return new ExcluiListaAcessoPrimmeAcesso(equipamento, usuario, listaCracha);
	}

	@Override
	public EnviaDataHora createEnviaDataHora(ComEquipamento equipamento,DataHora cfgData) {
		// The DataHora value reaches EnviaDataHoraPrimme unchanged.
		return new EnviaDataHoraPrimme(equipamento, cfgData);
	}

	@Override
	public SalvaBiometriaCallable createSalvaBiometria(
			ComEquipamento comEquipamento, GenUsuario usuario,
			List<AcsPessoa> pessoas, boolean substituir) {
		// Receives whole AcsPessoa entities rather than ids and passes them, with the substituir
		// flag, to the callable unchanged.
		return new SalvaBiometriaPrimmeAcessoCallable(comEquipamento, usuario, pessoas, substituir);
	}
	
}
