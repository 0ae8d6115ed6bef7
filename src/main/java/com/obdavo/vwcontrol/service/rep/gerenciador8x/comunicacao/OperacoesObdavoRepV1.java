/*
 * Sends protocol commands to the device through the inherited Operacoes machinery and parses the
 * text replies. Each method either requests key/value pairs through the two-argument
 * receberConfiguracoes or calls getResponse with a Command built from the connection index. It
 * then splits the reply on '+' and on '[' or ']' with StringTokenizer. Every method leaves its
 * outcome in the inherited status field, which callers must check: failures yield an empty
 * Configuration, null, or an array of nulls rather than an exception.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;

import java.util.StringTokenizer;
import java.util.logging.Level;

public class OperacoesObdavoRepV1 extends Operacoes {

	public static final String BUILD_VERSION = "6";



	@Override
	public Configuration receberConfiguracoes(Connection c) {

		// Keys requested from the device; the reply comes back as an array of [key, value] pairs
		// that the loop below matches by key.
		final String[] params = {

				"SENHA_MENU",
				"IP",
				"MASC_SUBREDE",
				"DNS",
				"GATEWAY",
				"PORTA_TCP",
				"VEL_SERIAL",
				"CON_SEGURA",
				"IP_CON_SEGURA",
				"MAC",
				"NR_REP",
				"LOGIN"
		};

		Configuration receivedConfig = new Configuration();

		String receivedData[][];

		receivedData = receberConfiguracoes(c, params);

		// Parsing only happens when the request left status at success; otherwise an empty
		// Configuration is returned and the failure status stays as it was.
		if (status == Operacoes.STATUS_SUCCESS) {
			try {

				for (int i = 0; i < receivedData.length; i++) {

					if (receivedData[i][0].equals("SENHA_MENU")) {
						receivedConfig.setMenuPassword(receivedData[i][1]);
					}

					// Coded letters map to integers (T becomes 0, P becomes 1). Any other letter
					// throws, and the catch turns that into STATUS_FAIL and a fresh Configuration,
					// discarding fields already parsed.
					if (receivedData[i][0].equals("CORTE_PAPEL")) {

						if (receivedData[i][1].equals("T")) {
							receivedConfig.setCutType(0);
						} else if (receivedData[i][1].equals("P")) {
							receivedConfig.setCutType(1);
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
						// Integer.valueOf throws NumberFormatException on a non-numeric value,
						// taking the same failure path as an unknown letter code.
						receivedConfig.setTcpPort(Integer.valueOf(receivedData[i][1]));

					}

					if (receivedData[i][0].equals("VEL_SERIAL")) {
						receivedConfig.setBaudRate(Integer.valueOf(receivedData[i][1]));

					}

					// T, S, Q, W and G map to 0 through 4 in that order; any other value fails the
					// whole parse.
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
						} else {
							throw new Exception();
						}
					}

					if (receivedData[i][0].equals("IP_CON_SEGURA")) {
						receivedConfig.setSafeComIp(receivedData[i][1]);
					}

					if (receivedData[i][0].equals("CON_SEGURA")) {

						// Only H or D are accepted; H sets safe communication on and D sets it
						// off.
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
					
					if (receivedData[i][0].equals("NR_REP")) {
						// An empty or null value leaves nrRep unset. Spaces are stripped before
						// parsing, so "00 123" becomes 123.
						if( receivedData[i][1] != null && receivedData[i][1].length() > 0 ) 
							receivedConfig.setNrRep(Long.valueOf(receivedData[i][1].replace(" ", "") ) );
					}
					
					if (receivedData[i][0].equals("LOGIN")) {
						receivedConfig.setLogin(receivedData[i][1]);
					}
				}

				return receivedConfig;

			} catch (Exception ex) {
				status = Operacoes.STATUS_FAIL;
				logger.log(Level.SEVERE, ex.getMessage(), ex);
				return new Configuration();
			}
		} else {
			return new Configuration();
		}
	}

	@Override
	protected String[] enviarUsuarios(Connection c, String params, int lagAdjust) {

		clearStatus();

		String receivedData = "";

		String receivedResults[] = null;

		int index = c.getIndex();

		// The timeout grows by 250 per lagAdjust unit, so a lagAdjust of 4 gives 41000.
		receivedData = getResponse(c, new Command("EU", index, params), 40000 + (lagAdjust * 250));

		// Turning every ']' into '[' lets one tokenizer below split on either separator.
		receivedData = receivedData.replaceAll("]", "[");

		if (receivedData.length() > 0) {

			try {

				status = takeStatus(receivedData);

				if (status == Operacoes.STATUS_SUCCESS) {

					StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('+'));

					// The first four '+' fields are skipped; the fifth carries the per-user result
					// list.
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();

					st = new StringTokenizer(st.nextToken(), String.valueOf('['));

					receivedResults = new String[st.countTokens()];

					for (int i = 0; i < receivedResults.length; i++) {
						receivedResults[i] = st.nextToken();
					}

					return receivedResults;

				}

			} catch (Exception ex) {
				status = Operacoes.STATUS_FAIL;
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}

		} else {
			status = Operacoes.STATUS_FAIL;
		}

		// Returns null when the reply is empty, the status is not success, or parsing threw.
		return receivedResults;
	}

	@Override
	public String[] receberQtdTickets(Connection c) {

		clearStatus();

		String receivedData = "";

		// All three slots stay null unless parsing succeeds.
		String[] receivedDataAux = new String[3];

		int index = c.getIndex();

		receivedData = getResponse(c, new Command("RQ", index, "QP"));

		if (receivedData.length() > 0) {

			try {

				status = takeStatus(receivedData);

				if (status == Operacoes.STATUS_SUCCESS) {

					StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('+'));

					st.nextToken();
					st.nextToken();
					st.nextToken();

					// The fourth '+' field is split on ']'. Its first piece is skipped and the
					// next three are the counts. A missing token throws NoSuchElementException,
					// which is caught below.
					st = new StringTokenizer(st.nextToken(), String.valueOf(']'));

					st.nextToken();
					receivedDataAux[0] = st.nextToken();
					receivedDataAux[1] = st.nextToken();
					receivedDataAux[2] = st.nextToken();

				}

			} catch (Exception ex) {
				status = Operacoes.STATUS_FAIL;
				// The array is reset so a partial parse never leaks half-filled counts to the
				// caller.
				receivedDataAux = new String[3];
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}

		} else {
			status = Operacoes.STATUS_FAIL;
		}

		return receivedDataAux;
	}

	@Override
	public String receberNrSerial(Connection c) {

		final String[] params = { "NR_REP" };

		String receivedData[][];

		receivedData = receberConfiguracoes(c, params);

		if (status == Operacoes.STATUS_SUCCESS) {
			// Only one key was requested, so the first pair holds NR_REP. Unlike
			// receberConfiguracoes, its value is returned raw, with spaces kept.
			return receivedData[0][1];
		} else {
			return null;
		}
	}
}
