/*
 * Holds one biometric record (id, number, template) together with the per-host outcomes of an
 * operation on it. addOpResult appends to three parallel lists that share an index, so the i-th
 * host, error number and log message describe the same result. getResultErrNumber and getResultLog
 * read results back by that index, and clearOpResults empties all three lists before a new round.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;

import java.util.ArrayList;

public class Biometrics {

	public static final String COM_PARAM_SEND_RECEIVE = "D";

	public static final String COM_PARAM_LIST = "L";

	public static final String COM_PARAM_REMOVE = "E";

	private String id;

	private String template;

	private int number;

	private Host host;

	private boolean selected;

	private ArrayList<Host> hostResults;

	private ArrayList<String> resultsLog;

	private ArrayList<Integer> hostResultsNum;

	public Biometrics(String id, int number, String template) {
		this.id = id;
		this.number = number;
		this.template = template;
		this.selected = false;
	}

	public Biometrics() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	/**
	 * Hosts already present, compared with equals, are ignored, so only the first result reported
	 * for each host is kept.
	 */
	public void addOpResult(Host h, int error) {

		if (hostResults == null) {
			hostResults = new ArrayList<Host>();
		}

		if (resultsLog == null) {
			resultsLog = new ArrayList<String>();
			// hostResultsNum is created together with resultsLog, keeping the number and message
			// lists aligned from their first entry.
			hostResultsNum = new ArrayList<Integer>();
		}

		if ( !hostResults.contains(h)) {
			hostResults.add(h);
			hostResultsNum.add(error);

			// error 14: the biometric has no template
			if (error != 14) {
				resultsLog.add(Utils.generateErrorMessage(error, true));
			} else {
				resultsLog.add("<font color=red>Biometria não possui template!");
			}

		}
	}

	/**
	 * Returns -1 when no result exists at that index, including before any addOpResult call.
	 */
	public int getResultErrNumber(int index) {

		int result = -1;
		if (hostResultsNum != null && index < hostResultsNum.size()) {
			result = hostResultsNum.get(index);
		}
		return result;
	}
	public String getResultLog(int index) {
		// Returns an empty string when no message exists at that index.
		String result = "";
		if (resultsLog != null && index < resultsLog.size()) {
			result = resultsLog.get(index);
		}
		return result;
	}

	public void clearOpResults() {
		hostResults = new ArrayList<Host>();
		resultsLog = new ArrayList<String>();
		hostResultsNum = new ArrayList<Integer>();
	}

	public ArrayList<Host> getHostResults() {
		return this.hostResults;
	}
	
	@Override
	public String toString() {
		// For example, id "7" and number 3 without a host give "7 - 3".
		if(host != null) {
			return id + " - "+ number + "(" + host.toString() + ")";
		} else {
			return id + " - "+ number ;
		}
	}
}
