/*
 * Stand-in for the vendor TCP library 'tcpcom' (TcpCom 1.1), which cannot be had: a TCP client over
 * java.net sockets with only the members the project calls. A background thread buffers what
 * arrives; callers poll availableData()/receiveData(n). Chars carry one byte each (0-255).
 */
package tcpcom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpClient {

	private String ip;
	private int port;
	private int timeout;

	private Socket socket;
	private boolean connected;
	private byte[] buffer = new byte[4096];
	private int count;

	/**
	 * Only stores the address; connect() opens the connection.
	 */
	public TcpClient(String ip, int port, int timeout) {
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
	}

	/**
	 * Connects to the address given in the constructor, waiting up to timeout ms (0 = no limit).
	 */
	public boolean connect() {
		if (isConnected()) {
			return true;
		}
		if (ip == null) {
			return false;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(ip, port), timeout);
		} catch (IOException e) {
			close(s);
			return false;
		}
		attach(s);
		return true;
	}

	public boolean connect(String ip, int port, int timeout) {
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
		return connect();
	}

	/**
	 * False once disconnect() was called or the peer closed the connection.
	 */
	public synchronized boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		Socket s;
		synchronized (this) {
			s = socket;
			connected = false;
		}
		close(s);
	}

	/**
	 * Number of received bytes not yet taken by receiveData.
	 */
	public synchronized int availableData() {
		return count;
	}

	/**
	 * Takes n received bytes, or returns null (taking nothing) while fewer than n are buffered.
	 */
	public synchronized char[] receiveData(int n) {
		if (n < 0 || n > count) {
			return null;
		}
		char[] data = new char[n];
		for (int i = 0; i < n; i++) {
			data[i] = (char) (buffer[i] & 0xFF);
		}
		System.arraycopy(buffer, n, buffer, 0, count - n);
		count -= n;
		return data;
	}

	public boolean sendData(char[] data) {
		Socket s;
		synchronized (this) {
			if (!connected) {
				return false;
			}
			s = socket;
		}
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			bytes[i] = (byte) data[i];
		}
		try {
			OutputStream out = s.getOutputStream();
			synchronized (s) {
				out.write(bytes);
				out.flush();
			}
			return true;
		} catch (IOException e) {
			lost(s);
			return false;
		}
	}

	/**
	 * Takes over a connected socket (also used by TcpServer for the accepted client), dropping any
	 * previous connection and what it left in the buffer.
	 */
	void attach(final Socket s) {
		Socket old;
		synchronized (this) {
			old = socket;
			socket = s;
			connected = true;
			count = 0;
		}
		close(old);
		Thread reader = new Thread("tcpcom " + s.getRemoteSocketAddress()) {
			@Override
			public void run() {
				byte[] b = new byte[4096];
				try {
					InputStream in = s.getInputStream();
					int n;
					while ((n = in.read(b)) >= 0) {
						store(s, b, n);
					}
				} catch (IOException e) {
					// connection closed or broken
				}
				lost(s);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	synchronized Socket getSocket() {
		return connected ? socket : null;
	}

	private synchronized void store(Socket s, byte[] b, int n) {
		if (s != socket) {
			return;
		}
		if (count + n > buffer.length) {
			byte[] bigger = new byte[Math.max(buffer.length * 2, count + n)];
			System.arraycopy(buffer, 0, bigger, 0, count);
			buffer = bigger;
		}
		System.arraycopy(b, 0, buffer, count, n);
		count += n;
	}

	private void lost(Socket s) {
		synchronized (this) {
			if (s == socket) {
				connected = false;
			}
		}
		close(s);
	}

	private static void close(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
