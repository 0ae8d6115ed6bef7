/*
 * Drives one serial port through the gnu.io library. The constructor only stores the port name,
 * baud rate and two behaviour flags; abrePorta resolves and opens the port and registers this
 * object as its listener; setaParametrosComunicacao then sets data bits, stop bits and parity.
 * Incoming bytes reach serialEvent on a library thread, are decoded as ISO-8859-1 and queued in a
 * SerialCache, which recebeDados drains. Sending and receiving are gated by two mutually exclusive
 * flags that both start false, so HabilitarEscrita or HabilitarLeitura must be called first. Calls
 * that touch the port or cache before abrePorta succeeds fail inside their try blocks and return
 * false, null or 0.
 */
package henry.equipamento.comunicacao.serial;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;

public class ComunicacaoSerial implements SerialPortEventListener {

	public static final int PARITY_NONE = SerialPort.PARITY_NONE;
	public static final int PARITY_MARK = SerialPort.PARITY_MARK;
	public static final int PARITY_SPACE = SerialPort.PARITY_SPACE;
	public static final int STOPBITS_1 = SerialPort.STOPBITS_1;
	public static final int STOPBITS_1_5 = SerialPort.STOPBITS_1_5;
	/**
	 * STOPBITS_2 maps to SerialPort.STOPBITS_2, so passing it configures two stop bits.
	 */
	public static final int STOPBITS_2 = SerialPort.STOPBITS_2;
	public static final int DATABITS_5 = SerialPort.DATABITS_5;
	public static final int DATABITS_6 = SerialPort.DATABITS_6;
	public static final int DATABITS_7 = SerialPort.DATABITS_7;
	public static final int DATABITS_8 = SerialPort.DATABITS_8;
	public static final int v9600 = 9600;
	public static final int v19200 = 19200;
	public static final int v57600 = 57600;
	public static final int v115200 = 115200;

	private int baudrate;
	private CommPortIdentifier cp;
	private SerialPort porta;
	private OutputStream saida;
	private InputStream entrada;
	/**
	 * Both flags start false. HabilitarEscrita and HabilitarLeitura each set one and clear the
	 * other, so the port is never in read and write mode at once.
	 */
	private boolean leitura, escrita;
	private String strPorta;
	private boolean conectado;
	/**
	 * Created by abrePorta and replaced on each successful open, so chars cached before a reopen
	 * are no longer reachable.
	 */
	private SerialCache rxCache;

	/**
	 * When true, enviarDados skips the flush after writing; enviarChar flushes regardless.
	 */
	private boolean VirtualSerialPort = false;

	/**
	 * When true, serialEvent waits 200 ms before reading, so bytes arriving in that window are
	 * read in the same pass.
	 */
	private boolean UsbSerialConverter = false;


	static Logger log = Logger.getLogger(ComunicacaoSerial.class);
	
	public ComunicacaoSerial(String pPorta, int pBaudRate ,boolean virtualSerialPort, boolean UsbSerialConverter) {
		strPorta = pPorta;
		baudrate = pBaudRate;
		VirtualSerialPort = virtualSerialPort;
		this.UsbSerialConverter = UsbSerialConverter; 
		
	}

	/**
	 * Needs an open port: before abrePorta, porta is null and the call logs and returns false. The
	 * baud rate always comes from the constructor, and flow control is always switched off.
	 */
	public boolean setaParametrosComunicacao(int pDataBits, int pStopBits,int pParity) {
		
		try 
		{
			porta.setSerialPortParams(baudrate, pDataBits,pStopBits, pParity);
			porta.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
						
			return true;
		} catch (Exception E) {
			log.error(E);			
			return false;
		}
	}

	private boolean obterIdDaPorta() {
		Boolean IDPortaOk = false;

		try {
			// An unknown port name makes getPortIdentifier throw, which is caught and yields
			// false.
			cp = CommPortIdentifier.getPortIdentifier(strPorta);

			if (cp == null) {
				IDPortaOk = false;
			}

			IDPortaOk = true;
		} catch (Exception e) {		
			IDPortaOk = false;
		}

		return IDPortaOk;
	}

	 /**
     * @param pTimeout - tempo maximo de espera
     * @return TRUE=OK / FALSE=ENCONTROU ERRO
     */
	
	public boolean abrePorta(int pTimeout) {

		try {
			if (obterIdDaPorta() == false) {
				return false;
			}

			// Waits up to pTimeout milliseconds if another owner holds the port. Failure to open
			// lands in the catch and returns false with nothing logged.
			porta = (SerialPort) cp.open("ComunicacaoSerial", pTimeout);
			porta.addEventListener(this);
			porta.notifyOnDataAvailable(true);
			conectado = true;
			rxCache = new SerialCache();
			return true;
		} catch (Exception e) {			
			return false;
		}
	}

	/**
	 * conectado is cleared only when close succeeds; called before abrePorta, this returns false.
	 */
	public boolean fechaCom() {
		try {
			porta.close();
			conectado = false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean conectado() {
		try {
			return conectado;
		} catch (Exception e) {
			return false;
		}
	}

	public String obterPorta() {
		return strPorta;
	}

	public int obterBaudrate() {
		return baudrate;
	}

	public boolean enviarDados(char data) {
		char aux[] = new char[1];
		aux[0] = data;
		return enviarDados(aux);
	}

	public boolean enviarDados(char[] txBuffer) {
		
		Boolean result = false;
		if (escrita) {
			try {
				saida = porta.getOutputStream();
				
				// ISO-8859-1 writes one byte per char: 'A' becomes 0x41 and 'é' (233) becomes
				// 0xE9, while chars above 255 become '?'.
				saida.write(String.valueOf(txBuffer).getBytes("ISO-8859-1"));
				// The 10 ms pause comes once per call, not per char, so a 20-char array still
				// costs about 10 ms plus transmit time.
				java.lang.Thread.sleep(10);
				if (VirtualSerialPort == false) {
					
					saida.flush();
				}
				result = true;
			} catch (Exception e) {
				System.out.print(e);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Works like enviarDados(char), except it always flushes whatever VirtualSerialPort says and
	 * swallows errors without printing them.
	 */
	public boolean enviarChar(char chr) {
		Boolean result = false;
		char arr[] = new char[1];
		arr[0] = chr;
		if (escrita) {
			try {
				saida = porta.getOutputStream();
				saida.write(String.valueOf(arr).getBytes("ISO-8859-1"));
				java.lang.Thread.sleep(10);
				
				saida.flush();
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}		
		return result;
	}

	/**
	 * Returns 0 both when the cache is empty and when abrePorta has not created it yet; only the
	 * second case is logged.
	 */
	public int getQuantidadeDadosRecebidos() {
		int result = 0;
		try {
			result = rxCache.getCacheLength();
		} catch (Exception ex) {
			log.error(ex);
		}

		return result;
	}


	/**
	 * Only DATA_AVAILABLE does any work; the line-status and modem events listed before it just
	 * break.
	 */
	public void serialEvent(SerialPortEvent event) {

		switch (event.getEventType()) {
		case SerialPortEvent.BI:
		case SerialPortEvent.OE:
		case SerialPortEvent.FE:
		case SerialPortEvent.PE:
		case SerialPortEvent.CD:
		case SerialPortEvent.CTS:
		case SerialPortEvent.DSR:
		case SerialPortEvent.RI:
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:

			break;
		case SerialPortEvent.DATA_AVAILABLE:
			try {
				entrada = porta.getInputStream();
				if (UsbSerialConverter == true) {
					java.lang.Thread.sleep(200);
				}

				// Drains the stream. Each pass sizes a buffer to what is available at that moment,
				// so bytes that arrive during a pass are picked up by the next one. With 5 bytes
				// waiting, one 5-byte read adds 5 chars to the cache.
				while (entrada.available() > 0) {
					byte[] readBuffer = new byte[entrada.available()];
					int numBytes = entrada.read(readBuffer);					
					if (numBytes > 0) {
						rxCache.addDataCache(getChars(readBuffer));			
					}
				}
			} catch (IOException e) {
				e.printStackTrace();

			} catch (InterruptedException e) {			
				e.printStackTrace();
			}
			break;

		}

	}

	/**
	 * Returns null when read mode is off, when the cache is empty or on error, so callers must
	 * check for null before using the chars.
	 */
	public char[] recebeDados() {
		try {
			if (leitura) {
				if (rxCache.getCacheLength() > 0) {
						return rxCache.getDataCache();
				}
			}

			return null;
		} catch (Exception e) {
			log.error("Erro durante recepção de dados : " + e.getMessage());
			return null;
		}
	}

	public void HabilitarEscrita() {
		escrita = true;
		leitura = false;
	}

	public void HabilitarLeitura() {
		escrita = false;
		leitura = true;
	}

	/**
	 * Converte um Array de bytes para char usando a decodificacao ISO-8859-1
	 * 
	 * @param bytes
	 * @return array de char
	 */
	public static char[] getChars(byte[] bytes) {
		// ISO-8859-1 maps each byte to the char with the same code from 0 to 255, so {0x41, 0xE9}
		// decodes to {'A', 'é'}.
		Charset cs = Charset.forName("ISO-8859-1");
		ByteBuffer bb = ByteBuffer.allocate(bytes.length);
		bb.put(bytes);

		bb.flip();
		CharBuffer cb = cs.decode(bb);

		return cb.array();
	}

	public static String charToString(char[] buf) {
		return String.valueOf(buf);
	}

}
