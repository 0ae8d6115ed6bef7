/*
 * Device-specific variant of Operacoes that reads settings, records and users from a device
 * through a Connection and sends users to it. Settings come back as name/value pairs that are
 * mapped onto a Configuration. Record and user transfers run in loops of batched requests whose
 * batch size depends on the host's communication type, and they stop when the requested count is
 * reached, the device signals no more, or a call fails. Each step reads the inherited status right
 * after the lower-level call it depends on. The loops report progress to an optional progress bar,
 * and the bar is dropped when the operation ends.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

public class OperacoesPrimme extends Operacoes {
	
	public static final String BUILD_VERSION = "6";
	
	public OperacoesPrimme() {
		
	}
	
	/**
	 * Requests the named settings in one call and maps the returned pairs onto a Configuration.
	 * Flags "H" and "D" become true and false, and lettered choices become small integers; for
	 * example, TIPO_COM "S" gives 1 and "3" gives 5. An unexpected letter, or a number
	 * Integer.valueOf cannot parse, lands in the catch. The catch sets status to fail and returns
	 * an empty Configuration instead of a partly filled one. A failed request also yields an empty
	 * one.
	 */
	@Override
	public Configuration receberConfiguracoes(final Connection c) {
		clearStatus();
		final String[] params = new String[30];
		params[0] = "HAB_TECLADO";
		params[1] = "SENHA_MENU";
		params[2] = "AUTO_ON";
		params[3] = "1:N";
		params[4] = "MSG_DISPLAY";
		params[5] = "NR_FAB";
		params[6] = "STATUS_ON";
		params[7] = "EVENTO_ON";
		params[8] = "VOLUME";
		params[9] = "BEEP_TECLADO";
		params[10] = "GER_INTELIGENTE";
		params[11] = "NR_EQUIP";
		params[12] = "DSP_SENSIBILIDADE";
		params[13] = "DSP_SEGURANCA";
		params[14] = "DSP_QLDE_IMG";
		params[15] = "DSP_MODO_RAPIDO";
		params[16] = "MIN_BIO_QUALITY";
		params[17] = "LUMINOSIDADE";
		params[18] = "IP";
		params[19] = "MASC_SUBREDE";
		params[20] = "DNS";
		params[21] = "GATEWAY";
		params[22] = "PORTA_TCP";
		params[23] = "VEL_SERIAL";
		params[24] = "TIPO_COM";
		params[25] = "CON_SEGURA";
		params[26] = "IP_CON_SEGURA";
		params[27] = "LAYOUT_TECLADO_USB";
		params[28] = "MAC";
		final Configuration receivedConfig = new Configuration();
		final String[][] receivedData = receberConfiguracoes(c, params);
		// Each row holds the setting name at index 0 and its value at index 1. Every name is
		// tested by its own independent if, so the order of the rows does not matter.
		if (status == Operacoes.STATUS_SUCCESS) {
			try {
				for (int i = 0; i < receivedData.length; i++) {
					if (receivedData[i][0].equals("HAB_TECLADO")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setKeyboardOn(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setKeyboardOn(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("SENHA_MENU")) {
						receivedConfig.setMenuPassword(receivedData[i][1]);
					}
					if (receivedData[i][0].equals("AUTO_ON")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setAutoOn(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setAutoOn(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("1:N")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setMode1n(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setMode1n(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("MSG_DISPLAY")) {
						receivedConfig.setDisplayMsg(receivedData[i][1]);
					}
					if (receivedData[i][0].equals("CORTE_PAPEL")) {
						if (receivedData[i][1].equals("T")) {
							receivedConfig.setCutType(0);
						} else if (receivedData[i][1].equals("P")) {
							receivedConfig.setCutType(1);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("STATUS_ON")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setOnlineStatus(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setOnlineStatus(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("EVENTO_ON")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setOnlineEvent(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setOnlineEvent(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("VOLUME")) {
						receivedConfig.setVolumeLevel(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("BEEP_TECLADO")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setKeyboardBeepOn(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setKeyboardBeepOn(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("GER_INTELIGENTE")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setSmartManagement(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setSmartManagement(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("NR_EQUIP")) {
						receivedConfig.setNumber(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("DSP_SENSIBILIDADE")) {
						receivedConfig.setDspSensLevel(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("DSP_SEGURANCA")) {
						receivedConfig.setDspSecurityLevel(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("DSP_QLDE_IMG")) {
						receivedConfig.setDspImageQltyLevel(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("DSP_MODO_RAPIDO")) {
						receivedConfig.setDspFastModeLevel(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("MIN_BIO_QUALITY")) {
						receivedConfig.setMinBioQlty(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("LUMINOSIDADE")) {
						// LUMINOSIDADE "I" maps to contrast type 0 and "E" maps to 1.
						if (receivedData[i][1].equals("I")) {
							receivedConfig.setContrastType(0);
						} else if (receivedData[i][1].equals("E")) {
							receivedConfig.setContrastType(1);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("IP")) {
						receivedConfig.setIp(receivedData[i][1]);
					}
					if (receivedData[i][0].equals("MASC_SUBREDE")) {
						receivedConfig.setSubnetMask(receivedData[i][1]);
					}
					if (receivedData[i][0].equals("DNS")) {
						receivedConfig.setDnsIp(receivedData[i][1]);
					}
					if (receivedData[i][0].equals("GATEWAY")) {
						receivedConfig.setGatewayIp(receivedData[i][1]);
					}
					if (receivedData[i][0].equals("PORTA_TCP")) {
						receivedConfig.setTcpPort(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("VEL_SERIAL")) {
						receivedConfig.setBaudRate(Integer.valueOf(receivedData[i][1]));
					}
					if (receivedData[i][0].equals("TIPO_COM")) {
						if (receivedData[i][1].equals("T")) {
							receivedConfig.setComType(0);
						} else if (receivedData[i][1].equals("S")) {
							receivedConfig.setComType(1);
						} else if (receivedData[i][1].equals("Q")) {
							receivedConfig.setComType(2);
						} else if (receivedData[i][1].equals("W")) {
							receivedConfig.setComType(3);
						} else if (receivedData[i][1].equals("G")) {
							receivedConfig.setComType(4);
						} else if (receivedData[i][1].equals("3")) {
							receivedConfig.setComType(5);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("IP_CON_SEGURA")) {
						receivedConfig.setSafeComIp(receivedData[i][1]);
					}
					if (receivedData[i][0].equals("CON_SEGURA")) {
						if (receivedData[i][1].equals("H")) {
							receivedConfig.setSafeCom(true);
						} else if (receivedData[i][1].equals("D")) {
							receivedConfig.setSafeCom(false);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("LAYOUT_TECLADO_USB")) {
						if (receivedData[i][1].equals("A")) {
							receivedConfig.setKeyboardLayout(0);
						} else if (receivedData[i][1].equals("U")) {
							receivedConfig.setKeyboardLayout(1);
						} else {
							throw new Exception();
						}
					}
					if (receivedData[i][0].equals("MAC")) {
						receivedConfig.setMacAddress(receivedData[i][1]);
					}
					// An empty NR_FAB leaves the Configuration's value untouched. Otherwise every
					// space is removed, so "12 34" becomes "1234".
					if (receivedData[i][0].equals("NR_FAB")) {
						if ((receivedData[i][1] != null) && (receivedData[i][1].length() > 0)) {
							receivedConfig.setNrFab(receivedData[i][1].replace(" ", ""));
						}
					}
				}
				return receivedConfig;
			} catch (final Exception ex) {
				status = Operacoes.STATUS_FAIL;
				logger.log(Level.SEVERE, ex.getMessage(), ex);
				return new Configuration();
			}
		} else {
			return new Configuration();
		}
	}
	
	/**
	 * Reads NR_FAB first and compares the value returned by retiraEspacosNrRep with the trimmed
	 * serialNumber argument. On a match the transfer starts at fromParam. On a mismatch fromParam
	 * is ignored and records are read from NSR 1 through receberRegistrosNSR. Returns null when
	 * the serial request fails.
	 */
	@Override
	public String[] receberRegistros(final Connection c, final String param, final String fromParam, final long length, final String serialNumber) {
		/*
		 * verificando se o número de série está batendo para não se passar um NSR que não
		 * seja do mesmo REP
		 */
		clearStatus();
		String[][] receivedData = receberConfiguracoes(c, new String[]{"NR_FAB"});
		if (status == Operacoes.STATUS_SUCCESS) {
			receivedData = retiraEspacosNrRep(receivedData);
			if (receivedData[0][1].equals(serialNumber.trim())) {
				return super.receberRegistros(c, param, fromParam, length);
			} else {
				return receberRegistrosNSR(c, 1L, length);
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Uses the same NR_FAB lookup as above and returns the value after retiraEspacosNrRep, or null
	 * when the request did not succeed.
	 */
	@Override
	public String receberNrSerial(final Connection c) {
		String[][] receivedData = receberConfiguracoes(c, new String[]{"NR_FAB"});
		if (status == Operacoes.STATUS_SUCCESS) {
			receivedData = retiraEspacosNrRep(receivedData);
			return receivedData[0][1];
		} else {
			return null;
		}
	}
	
	/**
	 * Pulls length records in a loop, asking for at most 10 per request on serial links, 15 on
	 * GPRS and 300 otherwise. For example, 700 records over another link are requested as 300, 300
	 * and 100. Each request starts at fromParam, which getFromParam derives from the previous
	 * batch. When length is not positive, status becomes fail and null is returned.
	 */
	@Override
	protected String[] receberRegistros(final Connection c, final String param, String fromParam, final long length) {
		String[] receivedData = null;
		if (length > 0) {
			long missing = length;
			double progressOld = 0;
			boolean changeParamToNSR = false;
			final ArrayList<String> receivedRecords = new ArrayList<String>();
			// Progress is the bar's starting value scaled to a fraction, plus the share of the
			// requested records already received.
			if (jProgressBar != null) {
				progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
			}
			while (missing > 0) {
				if (jProgressBar != null) {
					setProgress(progressOld + (Double.valueOf(length - missing) / Double.valueOf(length)));
				}
				// Request format is kind, ']', count, ']', start position; for example "N]10]57".
				String params = "";
				if (c.getHost().getComType() == Host.COM_SERIAL) {
					if (missing <= 10) {
						if (changeParamToNSR) {
							params = "N]" + String.valueOf(missing) + ']' + fromParam;
						} else {
							params = param + ']' + String.valueOf(missing) + ']' + fromParam;
						}
					} else {
						if (changeParamToNSR) {
							params = "N]" + String.valueOf(10) + ']' + fromParam;
						} else {
							params = param + ']' + String.valueOf(10) + ']' + fromParam;
						}
					}
				} else if (c.getHost().getComType() == Host.COM_GPRS) {
					if (missing <= 15) {
						if (changeParamToNSR) {
							params = "N]" + String.valueOf(missing) + ']' + fromParam;
						} else {
							params = param + ']' + String.valueOf(missing) + ']' + fromParam;
						}
					} else {
						if (changeParamToNSR) {
							params = "N]" + String.valueOf(15) + ']' + fromParam;
						} else {
							params = param + ']' + String.valueOf(15) + ']' + fromParam;
						}
					}
				} else {
					if (missing <= 300) {
						if (changeParamToNSR) {
							params = "N]" + String.valueOf(missing) + ']' + fromParam;
						} else {
							params = param + ']' + String.valueOf(missing) + ']' + fromParam;
						}
					} else {
						if (changeParamToNSR) {
							params = "N]" + String.valueOf(300) + ']' + fromParam;
						} else {
							params = param + ']' + String.valueOf(300) + ']' + fromParam;
						}
					}
				}
				// Only kind "D" passes true as the third argument of the lower-level call.
				if (param.equals("D")) {
					receivedData = receberRegistros(c, params, true);
				} else {
					receivedData = receberRegistros(c, params, false);
				}
				if (status == Operacoes.STATUS_SUCCESS) {
					// After the first successful batch, any kind other than "T" is replaced by "N"
					// for every later request in this loop.
					if (!param.equals("T")) {
						changeParamToNSR = true;
					}
					// missing drops by the number of records actually returned, so a short batch
					// is followed by another request for the remainder.
					missing = missing - receivedData.length;
					for (int i = 0; i < receivedData.length; i++) {
						receivedRecords.add(receivedData[i]);
					}
					try {
						// A "-1" start value ends the loop once this batch is stored. Any
						// exception from parsing also ends it and marks the transfer as failed,
						// yet the records collected so far are still returned.
						fromParam = getFromParam(receivedData);
						if (fromParam.equals("-1")) {
							missing = 0;
						}
						c.getHost().setNsr(Long.valueOf(fromParam));
					} catch (final Exception ex) {
						missing = 0;
						status = Operacoes.STATUS_FAIL;
						logger.log(Level.SEVERE, ex.getMessage(), ex);
					}
				} else {
					// A failed request ends the loop with status left as failure. Records from
					// earlier batches are still returned.
					missing = 0;
				}
			}
			receivedData = receivedRecords.toArray(new String[receivedRecords.size()]);
		} else {
			status = Operacoes.STATUS_FAIL;
			logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação envolvendo uma recepção de uma lista de registros de tamanho nulo!");
		}
		// The bar is dropped after every call, failed ones included, so it must be set again
		// before the next operation that should report progress.
		jProgressBar = null;
		return receivedData;
	}
	
	/**
	 * Sends users in batches and returns one result per list position. The list is sorted in place
	 * by descending reference count, which puts every user with references before any user
	 * without. That ordering lets list.get(resultIndex) line up with the users actually sent,
	 * because resultIndex counts only sent users. Users with no references are never sent: each
	 * gets result 14, and their slots in the returned array stay null.
	 */
	@Override
	protected String[] enviarUsuarios(final Connection c, String op, final ArrayList<User> list) {
		Collections.sort(list, new Comparator() {
			
			@Override
			public int compare(final Object o1, final Object o2) {
				final User u1 = (User) o1;
				final User u2 = (User) o2;
				return (u1.getReferencesCount() < u2.getReferencesCount()) ? 1 : ((u1.getReferencesCount() > u2.getReferencesCount()) ? -1 : 0);
			}
		});
		List<User> auxList = null;
		final String[] receivedResults = new String[list.size()];
		int sentCount = 0;
		int resultIndex = 0;
		int missing = list.size();
		int lagAdjust = 0;
		double progressOld = 0;
		if (jProgressBar != null) {
			progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
		}
		while (missing > 0) {
			if (jProgressBar != null) {
				setProgress(progressOld + (Double.valueOf(list.size() - missing) / Double.valueOf(list.size())));
			}
			String params = "";
			// Batches hold 5 users on serial links and 50 otherwise. For example, 120 users over
			// another link go out as 50, 50 and 20.
			if (c.getHost().getComType() == Host.COM_SERIAL) {
				if (missing <= 5) {
					auxList = list.subList(sentCount, sentCount + missing);
				} else {
					auxList = list.subList(sentCount, sentCount + 5);
				}
			} else {
				if (missing <= 50) {
					auxList = list.subList(sentCount, sentCount + missing);
				} else {
					auxList = list.subList(sentCount, sentCount + 50);
				}
			}
			for (final User u : auxList) {
				if (u.getReferencesCount() > 0) {
					// Each user is encoded as op, PIS, name, bio flag 1 or 0, reference count,
					// then the references joined by '}'. Fields are separated by '[' and the
					// record is closed by ']'. For example, op "I" with references r1 and r2 gives
					// "I[pis[name[1[2[r1}r2]".
					params = params + op + '[' + u.getPis() + '[' + u.getName() + '[';
					if (u.isBioCheck()) {
						params = params + "1[";
					} else {
						params = params + "0[";
					}
					params = params + String.valueOf(u.getReferencesCount()) + '[';
					if (u.getReferencesCount() > 0) {
						params = params + u.getReferences()[0];
						for (int i = 1; i < u.getReferencesCount(); i++) {
							params = params + '}' + u.getReferences()[i];
						}
					}
					params = params + ']';
					sentCount++;
				} else {
					u.addOpResult(c.getHost(), 14);
					logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação com usuário sem referência recusada!");
				}
				missing--;
			}
			if (params.length() > 0) {
				// The batch is prefixed with the number of users sent in it and a '+'. The final
				// ']' is cut off before sending, so records are separated by ']' but the string
				// does not end with one.
				params = String.valueOf(sentCount - resultIndex) + '+' + params;
				final String[] receivedResultsAux = enviarUsuarios(c, params.substring(0, params.length() - 1), lagAdjust);
				if (status == Operacoes.STATUS_SUCCESS) {
					int i = 0;
					// Replies are consumed in order, one per sent user. A missing or non-numeric
					// reply records -1 for that user instead of stopping the batch.
					while (resultIndex < sentCount) {
						try {
							receivedResults[resultIndex] = receivedResultsAux[i];
							list.get(resultIndex).addOpResult(c.getHost(), Integer.valueOf(receivedResultsAux[i]));
						} catch (final Exception ex) {
							receivedResults[resultIndex] = String.valueOf(-1);
							list.get(resultIndex).addOpResult(c.getHost(), -1);
							logger.log(Level.SEVERE, ex.getMessage(), ex);
						}
						resultIndex++;
						i++;
					}
				} else {
					// On failure, every user of the batch gets the status code itself as its
					// result.
					while (resultIndex < sentCount) {
						receivedResults[resultIndex] = String.valueOf(status);
						list.get(resultIndex).addOpResult(c.getHost(), status);
						resultIndex++;
					}
				}
			}
			// lagAdjust grows by one per batch for ops "I" and "A" and stays 0 for all other ops.
			// Its current value is passed to each send.
			if (op.equals("I") || op.equals("A")) {
				lagAdjust++;
			}
		}
		jProgressBar = null;
		return receivedResults;
	}
	
	/**
	 * Reads length users starting at fromIndex, in batches of 5 on serial, 30 on GPRS and 300
	 * otherwise. Each request is count, ']', start index; for example "30]60". When length is not
	 * positive, status becomes fail and an empty list is returned.
	 */
	@Override
	public ArrayList<User> receberUsuarios(final Connection c, int fromIndex, final int length) {
		final ArrayList<User> receivedList = new ArrayList<User>();
		if (length > 0) {
			String[] receivedData = null;
			int missing = length;
			double progressOld = 0;
			if (jProgressBar != null) {
				progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
			}
			while (missing > 0) {
				if (jProgressBar != null) {
					setProgress(progressOld + (Double.valueOf(length - missing) / Double.valueOf(length)));
				}
				String params = "";
				if (c.getHost().getComType() == Host.COM_SERIAL) {
					if (missing <= 5) {
						params = String.valueOf(missing) + ']' + String.valueOf(fromIndex);
					} else {
						params = String.valueOf(5) + ']' + String.valueOf(fromIndex);
					}
				} else if (c.getHost().getComType() == Host.COM_GPRS) {
					if (missing <= 30) {
						params = String.valueOf(missing) + ']' + String.valueOf(fromIndex);
					} else {
						params = String.valueOf(30) + ']' + String.valueOf(fromIndex);
					}
				} else {
					if (missing <= 300) {
						params = String.valueOf(missing) + ']' + String.valueOf(fromIndex);
					} else {
						params = String.valueOf(300) + ']' + String.valueOf(fromIndex);
					}
				}
				receivedData = receberUsuarios(c, params);
				// A reply whose first entry is null is treated like a failure and ends the loop.
				// missing and fromIndex both advance by the number of entries received, so the
				// next request starts right after the last entry returned.
				if ((status == Operacoes.STATUS_SUCCESS) && (receivedData[0] != null)) {
					missing = missing - receivedData.length;
					fromIndex = fromIndex + receivedData.length;
					for (int i = 0; i < receivedData.length; i++) {
						// An entry that buildUser rejects is logged and skipped but still counts
						// as received, so the returned list can be shorter than length.
						try {
							final User u = new User();
							u.buildUser(c.getHost(), receivedData[i]);
							receivedList.add(u);
						} catch (final Exception ex) {
							logger.log(Level.SEVERE, ex.getMessage(), ex);
						}
					}
				} else {
					missing = 0;
				}
			}
		} else {
			status = Operacoes.STATUS_FAIL;
			logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação envolvendo uma recepção de uma lista de usuários de tamanho nulo!");
		}
		jProgressBar = null;
		return receivedList;
	}
}
