/*
 * Keeps one device link over TCP/IP as a client or over GPRS as a listening server. A background
 * loop reads packets from the link into a shared, aged buffer. Callers send commands with retries
 * and then poll that buffer for the matching reply. The host object's monitor serializes connect
 * and disconnect, and the connection's own monitor guards the buffer. Subclasses supply packet
 * reading and validity checks.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import tcpcom.TcpClient;
import tcpcom.TcpServer;

public abstract class BaseConnection implements Runnable {

	/**
	 * A packet is dropped once its age passes 9; each buffered add ages every packet by one, so a
	 * packet is dropped on the tenth add that counts its own.
	 */
	private static final int BUFFER_TTL = 9;
	/**
	 * The buffer is emptied when an add finds more than 10 packets already held.
	 */
	private static final int BUFFER_MAX_SIZE = 10;
	protected final BaseHost host;
	protected TcpClient tcpIpCom;
	protected TcpServer tcpIpServerCom;
	protected final LinkedList<Pacote> packageBuffer;
	protected boolean running = true;
	protected Log log;
	protected ReconnectThread reconnectThread;

	public BaseConnection(BaseHost host) {
		this.host = host;
		this.tcpIpCom = new TcpClient(host.getIp(), host.getTcpPort(), host.getTimeOut());
		this.packageBuffer = new LinkedList<Pacote>();

		this.log = Log.getInstance();
	}

	/**
	 * The initial 500 ms pause runs before taking the host lock, so repeated reconnects are spaced
	 * out.
	 */
	public void connect() {
		esperar(500);
		synchronized (host) {
			if (host.isConnected()) {
				log.warn("Tentativa de conexão com um equipamento já conectado!");
			}
			else {
				if (host.getComType() == BaseHost.COM_TCPIP) {
					if (tcpIpCom.isConnected()) {
						log.warn("Uma conexão TCP/IP não foi fechada!");
						return;
					}

					// Retries every 50 ms until connected or until stop() clears running; the host
					// lock stays held the whole time, so disconnect blocks meanwhile.
					while (running && !tcpIpCom.isConnected()) {
						try {
							this.tcpIpCom.connect();
							Thread.sleep(50);
						}
						catch (InterruptedException ex) {
							log.error(ex);
						}
					}
					if (tcpIpCom.isConnected()) {
						host.setConnected(true);
						log.info("Conexão estabelecida.");
					}
					else {
						log.info("Conexão NÃO estabelecida.");
					}
				}
				else if (host.getComType() == BaseHost.COM_GPRS) {
					if (this.tcpIpServerCom != null && this.tcpIpServerCom.isConnected()) {
						return;
					}
					// A new server is opened on the GPRS port each time, and the loop below waits
					// for it to report a connection.
					this.tcpIpServerCom = new TcpServer();

					this.tcpIpServerCom.open(host.getServerPort());

					while (running && !tcpIpServerCom.isConnected()) {
						try {
							Thread.sleep(50);
						}
						catch (InterruptedException ex) {
							ex.printStackTrace();
							log.error(ex);
						}
					}

					if (tcpIpServerCom.isConnected()) {
						host.setConnected(true);
					}
				}
			}
		}
	}
	private void esperar(long milisegundos) {
		try {
			Thread.sleep(milisegundos);
		}
		catch (InterruptedException e) {
			
		}
	}

	/**
	 * Callers must already hold this object's lock; addPacote does, and the reentrant lock makes
	 * the synchronized call cheap.
	 */
	private synchronized void refreshBuffer() {
		Iterator<Pacote> it = packageBuffer.iterator();
		while (it.hasNext()) {
			Pacote pacote = it.next();
			pacote.incLifeTime();
			if (pacote.getLifeTime() > BUFFER_TTL) {
				it.remove();
				log("Pacote descartado: ", pacote);
			}
		}
	}
	public void disconnect() {
		synchronized (host) {
			if (host.isConnected()) {
				log.info("Finalizando conexão...");
				if (host.getComType() == BaseHost.COM_TCPIP) {
					// Calls disconnect again, 50 ms apart, until the client no longer reports a
					// connection.
					while (tcpIpCom.isConnected()) {
						esperar(50);
						tcpIpCom.disconnect();
					}
					host.setConnected(false);
				}
				else if (host.getComType() == BaseHost.COM_GPRS) {
					while (tcpIpServerCom.isConnected()) {
						esperar(50);
						tcpIpServerCom.disconnect();
					}
					host.setConnected(false);
				}
				log.info("Conexão finalizada");
			}
			else {
				log.info("Tentativa de desconexão com um equipamento sem conexão!");
			}
		}
	}

	/**
	 * A single ReconnectThread instance is shared, so a reconnect requested while one is in
	 * progress returns at once; with novaThread false the caller blocks through disconnect and
	 * connect.
	 */
	public void reconnect(boolean novaThread) {
		if (reconnectThread == null) {
			reconnectThread = new ReconnectThread();
		}
		if (reconnectThread.isReconnecting()) {
			return;
		}
		if (novaThread) {
			Thread t = new Thread(reconnectThread, "ReconnectThread::" + host.toString());
			t.start();
		}
		else {
			reconnectThread.run();
		}

	}

	public void reconnect() {
		reconnect(false);
	}

	public void stop() {
		running = false;
	}
	public void start() {
		Thread t = new Thread(this, "BaseConnection::" + host.toString());
		t.start();
	}

	/**
	 * Polls every 50 ms and reads only while the host is marked connected; after stop() the loop
	 * ends and the link is closed on this same thread.
	 */
	public void run() {
		connect();
		while (running) {
			esperar(50);
			if (host.isConnected()) {
				Pacote pacote = lerPacote();
				if (pacote != null) {
					addPacote(pacote);
				}
			}
		}
		disconnect();
	}

	/**
	 * Old packets are discarded before the new one is stored, then every packet, the new one
	 * included, ages by one.
	 */
	private synchronized void addPacote(Pacote pacote) {
		if (packageBuffer.size() > BUFFER_MAX_SIZE) {
			log("Pacotes descartados: ", packageBuffer);
			packageBuffer.clear();
		}
		packageBuffer.add(pacote);
		log.debug("Pacote adicionado: " + pacote);
		refreshBuffer();
	}

	protected abstract Pacote lerPacote();

	public boolean send(BaseCommand c) {
		if (c == null) {
			return false;
		}
		if (!host.isConnected()) {
			log.warn("Host não conectado!");
			return false;
		}
		EnviaComandoRetry enviaCmdRetry = new EnviaComandoRetry(c);
		return enviaCmdRetry.execute();
	}
	/**
	 * On TCP/IP, -1 keeps the retry's default 500 ms wait, so there are up to 50 checks and about
	 * 24.5 s of waiting.
	 */
	public char[] sendSync(BaseCommand c) {
		if (host.getComType() == BaseHost.COM_GPRS) {
			return sendSync(c, host.getTimeOut() / 10);
		}
		return sendSync(c, -1);
	}

	/**
	 * On GPRS any given timeout is replaced by a tenth of the host timeout, e.g. 5000 ms gives 500
	 * ms between up to 5 checks; a result under 1 ms keeps the 500 ms default.
	 */
	public char[] sendSync(BaseCommand c, long timeout) {
		if (host.getComType() == BaseHost.COM_GPRS) {
			timeout = host.getTimeOut() / 10;
		}
		// Returns null when sending fails or no valid reply arrives before the retries run out.
		RecebeRespostaRetry recebeResp = new RecebeRespostaRetry(c, timeout);
		boolean sent = send(c);
		if (sent) {
			recebeResp.execute();
		}
		else {

			log.warn("Não foi possível enviar comando " + c.toString());
		}
		return recebeResp.data;
	}

	/**
	 * Searches from newest to oldest, so the latest matching packet wins.
	 */
	public synchronized char[] getResponse(BaseCommand c) {
		ListIterator<Pacote> iterator = packageBuffer.listIterator(packageBuffer.size());
		Pacote p;
		while (iterator.hasPrevious()) {
			p = iterator.previous();
			if (c.isResponse(p.getData())) {
				iterator.remove();
				log.debug("Pacote removido: " + p + " - idade: " + p.getLifeTime());
				// The matched packet is removed even when it is invalid, and the caller then gets
				// null and keeps polling.
				return isValid(p) ? p.getData() : null;
			}
		}
		return null;
	}

	protected abstract boolean isValid(Pacote pacote);

	/**
	 * Returns the last count read, which may be below qtd if the retries ran out.
	 */
	protected int availableData(int qtd) {
		AvaliableDataRetry av = new AvaliableDataRetry(qtd);
		av.execute();
		return av.getAval();
	}

	public boolean isConnected() {
		return host.isConnected();
	}

	private void log(String prefix, Pacote p) {
		Log.getInstance().debug(prefix + p.toString());
	}

	private void log(String prefix, List<Pacote> lista) {
		StringBuffer s = new StringBuffer(prefix);
		for (Pacote p : lista) {
			s.append(p.toString() + "\n");
		}
		Log.getInstance().debug(s.toString());
	}

	class ReconnectThread implements Runnable {

		private boolean reconnecting = false;

		/**
		 * Disconnects before connecting, because connect only warns and returns while the host is
		 * still marked connected.
		 */
		public void run() {
			reconnecting = true;
			disconnect();
			esperar(50);
			connect();
			reconnecting = false;
		}

		public boolean isReconnecting() {
			return reconnecting;
		}
	}

	class AvaliableDataRetry extends RetryAutomatico {

		private int qtd;

		private int aval;

		public AvaliableDataRetry(int qtd) {
			this.qtd = qtd;
			WAIT_TIME = 10;
			if (host.getComType() == BaseHost.COM_TCPIP) {
				// With 10 ms waits, e.g. qtd 20 allows 540 checks, about 5.4 s in total; GPRS
				// keeps the default 5 checks.
				MAX_RETRY = 500 + (qtd * 2);
			}
		}

		@Override
		protected boolean isSuccess() {
			// The count is re-read on every check, so getAval reflects only the latest reading.
			aval = 0;
			if (host.getComType() == BaseHost.COM_TCPIP) {
				aval = tcpIpCom.availableData();
			}
			else if (host.getComType() == BaseHost.COM_GPRS) {
				aval = tcpIpServerCom.availableData();
			}
			if (aval >= qtd) {
				return true;
			}
			else {
				return false;
			}

		}

		public int getAval() {
			return aval;
		}

	}

	class RecebeRespostaRetry extends RetryAutomatico {

		private BaseCommand c;

		protected char[] data = null;

		public RecebeRespostaRetry(BaseCommand c) {
			this.c = c;
			MAX_RETRY = 10;
		}

		public RecebeRespostaRetry(BaseCommand c, long timeout) {
			this.c = c;
			if (host.getComType() == BaseHost.COM_TCPIP) {
				MAX_RETRY = 50;
			}
			// A non-positive timeout keeps the inherited 500 ms wait.
			if (timeout > 0) {
				WAIT_TIME = timeout;
			}
		}

		@Override
		protected boolean isSuccess() {
			data = getResponse(c);
			if (data != null) {
				return true;
			}
			else {
				return false;
			}
		}

	}

	class EnviaComandoRetry extends RetryAutomatico {

		private BaseCommand c;

		public EnviaComandoRetry(BaseCommand c) {
			this.c = c;
			MAX_RETRY = 5;
		}

		@Override
		protected boolean isSuccess() {
			// A false return from sendData makes the retry wrapper try again, up to 5 attempts.
			if (host.getComType() == BaseHost.COM_TCPIP) {
				return tcpIpCom.sendData(c.getDataToSend());
			}
			else if (host.getComType() == BaseHost.COM_GPRS) {
				return tcpIpServerCom.sendData(c.getDataToSend());
			}
			return false;
		}
	}
}
