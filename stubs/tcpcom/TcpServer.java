/*
 * Stand-in for the vendor TCP library 'tcpcom' (TcpCom 1.1), which cannot be had: a TCP server over
 * java.net sockets with only the members the project calls. open(port) listens in the background
 * and takes the latest client that connects (devices in GPRS/3G mode call in); the data calls work
 * on that client as in TcpClient.
 */
package tcpcom;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpServer {

	private ServerSocket serverSocket;
	private final TcpClient client = new TcpClient(null, 0, 0);

	/**
	 * Starts listening on the port and returns at once; clients are accepted in the background
	 * until disconnect().
	 */
	public synchronized void open(int port) {
		if (isOpen()) {
			return;
		}
		final ServerSocket ss;
		try {
			ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			return;
		}
		serverSocket = ss;
		Thread acceptor = new Thread("tcpcom server :" + port) {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						Socket s = ss.accept();
						client.attach(s);
					} catch (IOException e) {
						// listener closed
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public synchronized boolean isOpen() {
		return serverSocket != null && !serverSocket.isClosed();
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	/**
	 * Closes the client connection and stops listening.
	 */
	public void disconnect() {
		synchronized (this) {
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					// already closed
				}
				serverSocket = null;
			}
		}
		client.disconnect();
	}

	public int availableData() {
		return client.availableData();
	}

	public char[] receiveData(int n) {
		return client.receiveData(n);
	}

	public boolean sendData(char[] data) {
		return client.sendData(data);
	}

	public String getClientIP() {
		Socket s = client.getSocket();
		return s != null ? s.getInetAddress().getHostAddress() : null;
	}

	public Integer getClientPort() {
		Socket s = client.getSocket();
		return s != null ? Integer.valueOf(s.getPort()) : null;
	}
}
