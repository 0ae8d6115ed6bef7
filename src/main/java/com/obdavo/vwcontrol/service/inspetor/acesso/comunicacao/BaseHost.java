/*
 * Holds a device's addressing, link type, timeout and connected flag. BaseConnection reads it and
 * also locks on it. One of the build methods selects TCP/IP client mode or GPRS server-port mode.
 * Setters reject non-positive ports and timeouts by returning false.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BaseHost {

	/**
	 * comType defaults to 0, so a host built without a config is treated as TCP/IP.
	 */
	public static final int COM_TCPIP = 0;
	public static final int COM_GPRS = 4;
	private boolean connected = false;

	private int comType;

	private int serverPort;

	private String name;

	private int tcpPort;

	private int timeOut;

	private String ip;

	private Logger logger = Logger.getLogger(getClass().getName());

	public BaseHost() {
	}

	public BaseHost(String ip, int tcpPort, int comType, String name) {
		this.ip = ip;
		this.tcpPort = tcpPort;
		this.comType = comType;
		this.name = name;
	}

	public void buildTCPIPConfig(String name, String ip, int tcpPort, int timeOut) {

		this.name = name;
		this.ip = ip;
		this.tcpPort = tcpPort;
		this.timeOut = timeOut;

		this.comType = COM_TCPIP;

		// Only warns; the short timeout is still stored.
		if (timeOut < 4000) {
			logger.log(Level.WARNING, this.toString()
				+ "Usando TimeOut < 4000 ms! Falhas inesperadas poderão ocorrer!");
		}
	}

	public void buildGPRSConfig(String name, int gprsPort, int timeOut) {

		this.name = name;
		this.serverPort = gprsPort;
		this.timeOut = timeOut;

		this.comType = COM_GPRS;

		if (timeOut < 4000) {
			logger.log(Level.WARNING, this.toString()
				+ "Usando TimeOut < 4000 ms! Falhas inesperadas poderão ocorrer!");
		}

	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean isConnected) {
		this.connected = isConnected;
	}

	public void setComType(int type) {
		this.comType = type;
	}

	public int getComType() {
		return comType;
	}

	public int getServerPort() {
		return serverPort;
	}

	public boolean setServerPort(int port) {
		if (port > 0) {
			serverPort = port;
			return true;
		}
		else {
			return false;
		}
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public boolean setTcpPort(int port) {
		if (port > 0) {
			tcpPort = port;
			return true;
		}
		else {
			return false;
		}
	}

	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * A non-positive value leaves the previous timeout unchanged and returns false; a positive
	 * value under 4000 is stored and also logged as a warning.
	 */
	public boolean setTimeOut(int timeoutMillis) {
		if (timeoutMillis > 0) {
			this.timeOut = timeoutMillis;
		}
		else {
			return false;
		}

		if (timeoutMillis < 4000) {
			logger.log(Level.WARNING, this.toString()
				+ "Usando TimeOut < 4000 ms! Falhas inesperadas poderão ocorrer!");
		}
		return true;
	}

	/**
	 * Returns an empty string when the active mode lacks its address, e.g. TCP/IP with a null or
	 * empty ip, or GPRS with port 0; the result is used in warning prefixes and thread names.
	 */
	public String toString() {
		if (comType == COM_TCPIP && ip != null && ip.length() > 0) {
			return this.name + "(TCP/IP@" + this.ip + ":" + this.tcpPort + ")";
		}
		else if (comType == COM_GPRS && serverPort != 0) {
			return this.name + "(GPRS@Porta:" + this.serverPort + ")";
		}
		return "";
	}
}
