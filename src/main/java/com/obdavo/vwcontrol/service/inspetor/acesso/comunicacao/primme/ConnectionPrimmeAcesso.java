/*
 * Adapts a Connection built from a Host to the BaseConnection interface. The base class gets a
 * BaseHost copied from the host's IP, TCP port, communication type and name. Lifecycle calls are
 * delegated to the wrapped Connection. Connection state is read from the host's status. Packets
 * are neither read nor filtered here: lerPacote returns null and isValid accepts any packet.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseHost;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Pacote;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;

/**
 * Esta classe estende {@link BaseConnection} e utiliza {@link Connection}
 * na implementação da conexão.
 */
public class ConnectionPrimmeAcesso extends BaseConnection {

	/**
	 * Conexão usada.
	 */
	private Connection conn;

	/**
	 * Construtor.
	 *
	 * @param h
	 *            host
	 */
	public ConnectionPrimmeAcesso(Host h) {
		super(new BaseHost(h.getIp(), h.getTcpPort(), h.getComType(), h.getName()));

		this.conn = new Connection(h);

		this.conn.setLogger(Log.getInstance());
		this.conn.setName("Connection::" + h.toString());
	}

	@Override
	public void connect() {
		this.conn.start();
	}

	@Override
	public void disconnect() {
		stop();
	}

	@Override
	public void stop() {
		// Both disconnect and stop do no more than request a stop on the wrapped Connection.
		this.conn.setStop();
	}

	@Override
	public void start() {
		this.conn.start();
	}

	@Override
	public void run() {
		this.conn.run();
	}

	@Override
	protected boolean isValid(Pacote p) {
		return true;
	}

	@Override
	public boolean isConnected() {
		// Status 3 indica host conectado.
		if (this.conn.getHost().getStatus() == 3) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	protected Pacote lerPacote() {
		return null;
	}

	/**
	 * @return the connection
	 */
	public Connection getConnection() {
		return this.conn;
	}
}
