package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.ConfiguracaoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.EventoAcessoPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.HorarioPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.PeriodoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Command;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Biometrics;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Event;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.EventoOnline;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.util.PrimmeAcessoTokenizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
 * Classe responsável por realizar as operações de envio e recebimento de protocolos do Primme Acesso
 */
public class OperacoesPrimmeAcesso extends Operacoes {

    private static final long defaultLagAdjust = 4000; //Tempo de ajuste padrão, em milisegundos
    private static final int MAX_RETRY = 3; //Quantidade de retentativas de envio do comando

    private String versaoProtocolo = "0";

    /**
     * Cria uma instância de OperacoesPrimmeAcesso
     */
    public OperacoesPrimmeAcesso() {
	setLogger(Log.getInstance());
    }

    /**
     * Cria uma instância de OperacoesPrimmeAcesso
     * @param versaoProtocolo versão do protocolo
     */
    public OperacoesPrimmeAcesso(String versaoProtocolo) {
	setLogger(Log.getInstance());
	this.versaoProtocolo = versaoProtocolo;
    }

    /**
     * Retira um evento online da pilha de eventos do host envolvido e o interpreta
     * conforme a String retornada pelo equipamento.
     * @param c conexão a utilizar
     * @return Um evento online conforme especificado na String retornada pelo equipamento em questão
     */
    public EventoOnline receberEventoOnline(Connection c) {
	clearStatus();
	// Events are only taken from a host whose status is 3; for any other status no event is
	// removed from the host's queue.
	if (c.getHost().getStatus() != 3) {
	    return null;
	}
	Host host = c.getHost();
	Event event = null;
	event = host.popOnlineEvent();
	if (event == null) {
	    return null;
	}
	String receivedData = event.getData();
	EventoOnline eventoOnline = new EventoOnline(receivedData);
	// The tokenizer is created with true as its last argument, and the fields are read in a fixed
	// order: event code, matricula, date, direction, access type and reader. A non-numeric code or
	// reader makes parseInt throw, and the event has already been popped from the host by then.
	PrimmeAcessoTokenizer st = new PrimmeAcessoTokenizer(receivedData, String.valueOf(']'), true);
	eventoOnline.setIdRegistro(event.getIndex());
	eventoOnline.setCdEvento(Integer.parseInt(st.getNextToken()));
	eventoOnline.setMatricula(st.getNextToken());
	eventoOnline.setData(st.getNextToken());
	eventoOnline.setDirecao(st.getNextToken());
	eventoOnline.setTpAcesso(st.getNextToken());
	eventoOnline.setLeitora(Integer.parseInt(st.getNextToken()));
	return eventoOnline;
    }

    /**
     * Envia a resposta colocada no registro fornecido para o equipamento em questão.
     * @param c conexão a utilizar
     * @param evento registro do evento a ser respondido
     * @return true para operação bem sucedida, false do contrário
     */
    public boolean enviarRespostaEventoOnline(Connection c, EventoOnline evento) {
	clearStatus();
	// An idIRegistro of -1 means the event carries no index of its own, so the connection's index
	// is used instead.
	int index = (evento.getIdRegistro() != -1) ? evento.getIdRegistro() : c.getIndex();
	// The loop relies on clearStatus() leaving status non-zero; it stops at the first reply whose
	// status is 0, or after MAX_RETRY (3) attempts. An empty reply leaves status unchanged, so it
	// also counts as a failed attempt.
	String receivedData = "";
	for (int retry = 0; (status != 0) && (retry < MAX_RETRY); retry++) {
	    receivedData = getResponse(c, new Command("REON", index, evento.toString()), defaultLagAdjust);
	    if (receivedData.length() > 0) {
		try {
		    status = takeStatus(receivedData);
		} catch (Exception ex) {
		    status = -1;
		    logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	    }
	    if (status != 0) {
		Log.getInstance().escreveLog("Equipamento: " + c.getHost().toString() + " - Comando: " + c.toString() + " - Erro: " + String.valueOf(status) + " - Tentativa: " + (retry + 1), 0);
	    }
	}
	if (status == 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Solicita todos os registros não coletados a partir de um NSR fornecido, até um limite determinado
     * @param c conexão a utilizar
     * @param fromNSR NSR inicial
     * @param length quantidade de registros a serem recebidos
     * @return String no formato específico do Primme Acesso
     */
    public String[] receberRegistrosNaoColetados(Connection c, long fromNSR, long length) {
	return receberRegistros(c, "C", String.valueOf(fromNSR), length);
    }

    /**
     * Solicita todos os registros a partir de um NSR fornecido, até um limite determinado.
     * @param c conexão a utilizar
     * @param fromNSR NSR inicial
     * @param length quantidade de registros a serem recebidos
     * @return String no formato específico do Primme Acesso
     */
    public String[] receberRegistrosTodosRegistros(Connection c, long fromNSR, long length) {
	return receberRegistros(c, "T", String.valueOf(fromNSR), length);
    }

    /**
     * Solicita todos os registros, de acordo com o tipo de comando e NSR inicial fornecidos.
     * @param c conexão a utilizar
     * @param params parâmetros para o comando em questão
     * @return String no formato específico do Primme Acesso
     */
    @Override
    protected String[] receberRegistros(Connection c, String params, boolean lagAdjust) {
	clearStatus();
	String receivedData = "";
	String[] receivedResults = (String[]) null;
	int index = c.getIndex();
	int vsComando = ProtocoloPrimmeAcesso.getVersaoComando("RR", versaoProtocolo);
	Command comando = new Command("RR", index, params, vsComando);
	receivedData = getResponse(c, comando);

	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
		if (status == 0) {
		    receivedResults = splitRegistros(receivedData);
		}
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
	return receivedResults;
    }

    @Override
    protected String getFromParam(String[] receivedData) {
	// An empty batch yields "-1" as the next starting parameter.
	if (receivedData.length == 0) {
	    return "-1";
	}
	int i = receivedData.length - 1;
	// The first '['-separated field of the last record is its NSR, and the next request starts one
	// past it. For example, a last record "120[..." gives "121". Integer.valueOf means an NSR
	// above the int range throws NumberFormatException.
	StringTokenizer st = new StringTokenizer(receivedData[i], String.valueOf('['));
	String fromParam = st.nextToken();
	return String.valueOf(Integer.valueOf(fromParam).intValue() + 1);
    }

    /**
     * Interpreta a String recebida dos registros e constrói um vetor de dados de acordo.
     * @param receivedData String no formato específico recebido
     * @return vetor de dados
     */
    protected String[] splitRegistros(String receivedData) {
	// The reply is '+'-separated: three header fields (protocol, command and status), then the
	// record count, then the records separated by ']'.
	StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('+'));
	st.nextToken();
	st.nextToken();
	st.nextToken();
	int n = Integer.parseInt(st.nextToken());
	// A count of 0 returns an empty array rather than null, so callers can tell "no records" apart
	// from a failed request, which returns null.
	if (n == 0) {
	    return new String[0];
	}
	st = new StringTokenizer(st.nextToken(), String.valueOf(']'));
	String[] receivedResults = new String[st.countTokens()];
	for (int i = 0; i < receivedResults.length; i++) {
	    receivedResults[i] = st.nextToken();
	}
	return receivedResults;
    }

    /**
     * Informa o equipamento em questão que os registros em questão foram coletados.
     * Os dados do registro já estão contidos na própria estrutura da lista passada.
     * @param c conexão a utilizar
     * @param acessos lista de acessos a serem marcados como coletados
     * @return true para operação bem sucedida, false do contrário
     */
    public boolean marcarRegistrosColetados(Connection c, List<EventoAcesso> acessos) {
	clearStatus();
	String receivedData = "";
	int index = c.getIndex();
	// The payload is "<count>+" followed by each record id and a ']', for example "2+15]16]". The
	// trailing ']' is kept as is. Every element must be an EventoAcessoPrimme, otherwise the cast
	// throws ClassCastException.
	String params = Integer.toString(acessos.size()) + String.valueOf('+');
	for (EventoAcesso evento : acessos) {
	    params += ((EventoAcessoPrimme) evento).getIdRegistro() + String.valueOf(']');
	}
	receivedData = getResponse(c, new Command("ER", index, params));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
		if (status != 0) {
		    return false;
		}
		return true;
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
		return false;
	    }
	} else {
	    status = -1;
	    return false;
	}
    }

    /**
     * Solicita em lotes os usuários de um equipamento, a partir de um índice inicial.
     * @param c conexão a utilizar
     * @param fromIndex índice referente ao primeiro usuário a ser recebido
     * @param length quantidade de usuários a serem recebidos
     * @return lista de usuários recebidos
     */
    @Override
    public ArrayList<User> receberUsuarios(Connection c, int fromIndex, int length) {
	ArrayList<User> receivedList = new ArrayList<User>();
	if (length > 0) {
	    String[] receivedData = (String[]) null;
	    int missing = length;
	    double progressOld = 0.0;
	    if (jProgressBar != null) {
		// The bar value is a percentage, so it is scaled to 0..1 before this call's fraction of
		// completed users is added to it.
		progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
	    }
	    while (missing > 0) { //pega usuarios enquanto houver

		if (jProgressBar != null) {
		    setProgress(progressOld + (Double.valueOf(length - missing) / Double.valueOf(length)));
		}

		String params = "";
		// The batch size depends on the communication type: 5 users for type 1, 30 for type 4, and
		// 300 for any other type. Each request is "<quantity>]<start index>".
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
		receivedData = receberUsuarios(c, params); //pega um lote de usuários de cada vez
		// Any failed or empty batch ends the loop by setting missing to 0, so the list returned
		// can hold fewer users than requested. A user whose text does not parse is logged and
		// skipped, but still counts toward missing and fromIndex.
		if ((status == 0) && (receivedData[0] != null)) {
		    missing -= receivedData.length;
		    fromIndex += receivedData.length;
		    for (int i = 0; i < receivedData.length; i++) {
			try {
			    User u = new User();
			    u = parseUser(c.getHost(), receivedData[i]);
			    receivedList.add(u); //adiciona o usuário à lista
			} catch (Exception ex) {
			    logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		    }
		} else {
		    missing = 0;
		}
	    }
	} else {
	    status = -1;
	    logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação envolvendo uma recepção de uma lista de usuários de tamanho nulo!");
	}
	// The progress bar is dropped after every call, so a caller that wants progress reporting has
	// to set it again for each operation.
	jProgressBar = null;
	return receivedList;
    }

    /**
     * Analisa a String correspondente a um usuário e atribui ao objeto usuário as informações contidas nesta String.
     * @param host host que está sendo envolvido
     * @param receivedData String que contém um usuários
     * @return usuário com os dados da String analisada
     */
    protected User parseUser(Host host, String receivedData) {
	// The user fields are '['-separated: PIS, name, reference count and then the references. A
	// name of a single space means the name is empty.
	StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('['));
	User u = new User();
	u.setHost(host);
	u.setPis(st.nextToken());
	String valores = st.nextToken();
	if (valores.equals(" ")) {
	    u.setName("");
	} else {
	    u.setName(valores);
	}

	valores = st.nextToken();
	// References are separated by '}'. Blank references (" ") are skipped without using up a slot,
	// and at most 5 references are stored.
	if (Long.valueOf(valores).longValue() > 0) {
	    st = new StringTokenizer(st.nextToken(), String.valueOf('}'));
	    int count = 0;
	    while (st.hasMoreTokens() && count < 5) {
		valores = st.nextToken();
		if (!valores.equals(" ")) { //retira as referências em branco
		    u.setReference(count++, valores);
		}
	    }
	}
	return u;
    }

    /**
     * Solicita os dados do usuário com o identificador e tipo desse fornecidos como atributo de um objeto
     * Sua principal utilidade é para a comunicação Online
     * @param c conexão a utilizar
     * @param u usuário a ser recebido
     * @return objeto usuário contendo todos os seus atributos
     */
    public UserPrimme buscarUsuariosPorId(Connection c, UserPrimme u) {
	// The identifier is added to the user's id list before the lookup is made with a quantity of
	// 1.
	u.addId(u.getIdentificador());
	return buscarUsuariosPorId(c, u, 1);
    }

    public UserPrimme buscarUsuariosPorId(Connection c, UserPrimme u, int qtd) {
	User user = new User();
	if (u.getIdentificador().length() > 0) {
	    // The "-1" parameter selects a lookup whose key is the first reference of the user. The
	    // timeout is 10000 ms.
	    String param = Integer.toString(qtd) + ']' + "-1";
	    user = buscarUsuarios(c, u.getUser(), param, 10000); //timeout de 10s
	} else {
	    status = -1;
	    logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação envolvendo a busca de um usuário com o número de PIS nulo!");
	}
	// The result is recorded against the host even on failure; in that case the User returned is
	// the empty one created above.
	user.addOpResult(c.getHost(), status);
	return new UserPrimme(user);
    }

    /**
     * Solicita os dados do usuario com o cartao fornecido pelo objeto usuário fornecido
     * Sua principal utilidade é para a comunicação Online
     * @param c conexão a utilizar
     * @param u usuário a ser recebido
     * @return objeto usuário contendo todos os seus atributos
     */
    public UserPrimme buscarUsuariosPorCartao(Connection c, UserPrimme u) {
	u.addId(u.getIdentificador());
	return buscarUsuariosPorCartao(c, u, 1);
    }

    public UserPrimme buscarUsuariosPorCartao(Connection c, UserPrimme u, int qtd) {
	User user = new User();
	if (u.getIdentificador().length() > 0) {
	    // The "-2" parameter selects a lookup whose key is the user's PIS.
	    String param = Integer.toString(qtd) + ']' + "-2";
	    user = buscarUsuarios(c, u.getUser(), param, 10000); //timeout de 10s
	} else {
	    status = -1;
	    logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação envolvendo a busca de um usuário com o número de PIS nulo!");
	}
	user.addOpResult(c.getHost(), status);
	return new UserPrimme(user);
    }

    @Override
    protected User buscarUsuarios(Connection c, User u, String param, long timeout) {
	String[] receivedData = (String[]) null;
	// Since "-2" is checked before "-1", a parameter holding both is treated as "-2". If it holds
	// neither, receivedData stays null, so the status is what decides whether it gets
	// dereferenced.
	if (param.contains("-2")) {
	    receivedData = receberUsuarios(c, param + ']' + u.getPis());
	} else if (param.contains("-1")) {
	    receivedData = receberUsuarios(c, param + ']' + u.getReferences()[0]);
	}
	if ((status == 0) && (receivedData[0] != null)) {
	    for (int i = 0; i < receivedData.length; i++) {
		try {
		    // If several records come back, only the last one that parses is kept.
		    u = parseUser(c.getHost(), receivedData[i]);
		} catch (Exception ex) {
		    status = -1;
		    logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	    }
	}
	return u;
    }

    /**
     * Buscando as configuracoes especificas do Primme 8X
     *
     * @param c conexão ao host a ser consultado
     * @param params parâmetros a serem utilizados no protocolo
     * @return configuração recebida do equipamento
     */
    public ConfiguracaoPrimmeAcesso receberConfiguracoes8X(Connection c, String[] params) {
	ConfiguracaoPrimmeAcesso receivedConfig = new ConfiguracaoPrimmeAcesso();
	String[][] receivedData = super.receberConfiguracoes(c, params);
	// When the base query fails, an empty configuration is returned and status keeps the error
	// code.
	if (status != 0) {
	    return new ConfiguracaoPrimmeAcesso();
	}
	try {
	    for (int i = 0; i < receivedData.length; i++) { //seta cada parâmetro em um objeto da classe
		String param = receivedData[i][0];
		String valor = receivedData[i][1];
		// Keys are matched exactly. Unknown keys are ignored, and when a key is repeated the later
		// value wins.
		if (param.equals("MSG_DISPLAY")) {
		    receivedConfig.setDisplayMsg(valor);
		} else if (param.equals("NR_FAB")) {
		    receivedConfig.setNrFab(valor);
		} else if (param.equals("LOGIN")) {
		    receivedConfig.setLogin(valor);
		} else if (param.equals("SENHA_MENU")) {
		    receivedConfig.setMenuPassword(valor);
		} else if (param.equals("VOLUME")) {
		    receivedConfig.setVolumeLevel(valor);
		} else if (param.equals("BEEP_TECLADO")) {
		    receivedConfig.setKeyboardBeepOn(valor);
		} else if (param.equals("IP")) {
		    receivedConfig.setIp(valor);
		} else if (param.equals("MASC_SUBREDE")) {
		    receivedConfig.setSubnetMask(valor);
		} else if (param.equals("DNS")) {
		    receivedConfig.setDnsIp(valor);
		} else if (param.equals("GATEWAY")) {
		    receivedConfig.setGatewayIp(valor);
		} else if (param.equals("PORTA_TCP")) {
		    receivedConfig.setTcpPort(valor);
		} else if (param.equals("MAC")) {
		    receivedConfig.setMacAddress(valor);
		} else if (param.equals("TIPO_COM")) {
		    receivedConfig.setComType(valor);
		} else if (param.equals("TIPO_VALIDA")) {
		    receivedConfig.setTipoValida(valor);
		} else if (param.equals("ARMAZENA_REGISTRO")) {
		    receivedConfig.setArmazenaRegistro(valor);
		} else if (param.equals("VALIDACAO_OFF")) {
		    receivedConfig.setValidacaoOffline(valor);
		} else if (param.equals("TIMEOUT_ON")) {
		    receivedConfig.setTimeoutOnline(valor);
		} else if (param.equals("ESPERA_OFF")) {
		    receivedConfig.setEsperaOffline(valor);
		} else if (param.equals("TEMPO_PASSBACK")) {
		    receivedConfig.setTempoPassback(valor);
		} else if (param.equals("DIRECAO_PASSBACK")) {
		    receivedConfig.setDirecaoPassback(valor);
		} else if (param.equals("VERIF_VALIDADE")) {
		    receivedConfig.setVerificaValidade(valor);
		} else if (param.equals("ACESSO_USUARIO")) {
		    receivedConfig.setAcessoUsuario(valor);
		} else if (param.equals("ATIVA_MASTER")) {
		    receivedConfig.setAtivaMaster(valor);
		} else if (param.equals("VERIF_HORARIO")) {
		    receivedConfig.setVerificaHorario(valor);
		} else if (param.equals("GRAVACAO_CICLICA")) {
		    receivedConfig.setGravacaoCiclica(valor);
		} else if (param.equals("AUTO_ON")) {
		    receivedConfig.setAutoOn(valor);
		} else if (param.equals("VERSAO_PROTOCOLO")) {
		    receivedConfig.setVersaoProtocolo(valor);
		} else if (param.equals("LEITOR_1")) {
		    receivedConfig.setLeitor1(valor);
		} else if (param.equals("LEITOR_2")) {
		    receivedConfig.setLeitor2(valor);
		} else if (param.equals("LEITOR_3")) {
		    receivedConfig.setLeitor3(valor);
		} else if (param.equals("LEITOR_4")) {
		    receivedConfig.setLeitor4(valor);
		} else if (param.equals("TECLADO")) {
		    receivedConfig.setTeclado(valor);
		} else if (param.equals("TECLADO")) {
		    receivedConfig.setTeclado(valor);
		} else if (param.equals("ENTRADA_DIGITAL1")) {
		    receivedConfig.setEntradaDigital1(valor);
		} else if (param.equals("ENTRADA_DIGITAL2")) {
		    receivedConfig.setEntradaDigital2(valor);
		} else if (param.equals("RELE1")) {
		    receivedConfig.setRele1(valor);
		} else if (param.equals("RELE2")) {
		    receivedConfig.setRele2(valor);
		} else if (param.equals("RELE3")) {
		    receivedConfig.setRele3(valor);
		} else if (param.equals("TAMPER_EXTERNO")) {
		    receivedConfig.setTamperExterno(valor);
		} else if (param.equals("1:N")) {
		    receivedConfig.setMode1n(valor);
		} else if (param.equals("DSP_MODO_RAPIDO")) {
		    receivedConfig.setDspFastModeLevel(valor);
		} else if (param.equals("DSP_QLDE_IMG")) {
		    receivedConfig.setDspImageQltyLevel(valor);
		} else if (param.equals("DSP_SEGURANCA")) {
		    receivedConfig.setDspSecurityLevel(valor);
		} else if (param.equals("DSP_SENSIBILIDADE")) {
		    receivedConfig.setDspSensLevel(valor);
		} else if (param.equals("MIN_BIO_QUALITY")) {
		    receivedConfig.setMinBioQlty(valor);
		} else if (param.equals("LUMINOSIDADE")) {
		    receivedConfig.setContrastType(valor);
		} else if (param.equals("EXP_HABILITADO")) {
		    receivedConfig.setExpansao(valor);
		} else if (param.equals("EXP_TEMPO_LIBERACAO")) {
		    receivedConfig.setTempoLiberacao(valor);
		}

	    }
	    return receivedConfig;
	} catch (Exception ex) {
	    status = -1;
	    Log.getInstance().error(ex);
	    return new ConfiguracaoPrimmeAcesso();
	}
    }

    /**
     * Constrói a String de todos os usuários de uma lista e os envia ao terminal em questão, juntamente com o comando correspondente.
     * @param c conexão a utilizar
     * @param op comando a ser utilizado
     * @param list lista contendo os dados dos usuários a serem enviados
     * @return vetor de Strings correspondente ao resultado da operação para cada usuário
     */
    @Override
    protected String[] enviarUsuarios(Connection c, String op, ArrayList<User> list) {
	// op: "I" = insere, "A" = altera
	Collections.sort(list, new Comparator() { //ordena em ordem decrescente de quantidade de referências
		@Override
		public int compare(Object o1, Object o2) {
		    User u1 = (User) o1;
		    User u2 = (User) o2;

		    // The comparator sorts in descending order of reference count, so users with the most
		    // references are sent first. Because the index bookkeeping below assumes this order,
		    // changing the sort breaks the mapping of results.
		    return u1.getReferencesCount() < u2.getReferencesCount() ? 1
			    : u1.getReferencesCount() > u2.getReferencesCount() ? -1 : 0;
		}
	    });

	List<User> auxList = null; //criada para dividir o envio de usuários para os equipamentos em lotes
	String[] receivedResults = new String[list.size()];
	int sentCount = 0;
	int resultIndex = 0;
	int missing = list.size();
	int lagAdjust = 0;
	double progressOld = 0.0;
	if (jProgressBar != null) {
	    progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
	}
	while (missing > 0) { //envia usuários enquanto houver

	    if (jProgressBar != null) {
		setProgress(progressOld + (Double.valueOf(list.size() - missing) / Double.valueOf(list.size())));
	    }

	    String params = "";
	    if (c.getHost().getComType() == Host.COM_SERIAL) { //neste tipo de comunicação, o envio máximo é 5
		if (missing <= 5) {
		    // The batch size is 5 for communication type 1 and 50 for every other type. subList is
		    // a view of the sorted list, so the list must not be structurally changed while the
		    // loop runs.
		    auxList = list.subList(sentCount, sentCount + missing);
		} else {
		    auxList = list.subList(sentCount, sentCount + 5);
		}
	    } else {
		if (missing <= 50) {
		    auxList = list.subList(sentCount, sentCount + missing); //adicionar usuários enquanto houver
		} else {
		    auxList = list.subList(sentCount, sentCount + 50); //envia em lotes de 50 usuários
		}
	    }
	    for (User u : auxList) {
		// Users with no references are never sent. They get result 14 from addOpResult and leave
		// their slot in receivedResults as null. Because of the descending sort they all sit at
		// the end of the list, so resultIndex still matches the list positions of the users that
		// were sent.
		if (u.getReferencesCount() > 0) {
		    // Each user is sent as op[pis[name[[[count[ref0}ref1...], with two empty fields after
		    // the name.
		    params += op + '[' + u.getPis() + '[' + u.getName() + '[';
		    params += '[';
		    params += '[' + String.valueOf(u.getReferencesCount()) + '[';
		    if (u.getReferencesCount() > 0) {
			params += u.getReferences()[0];
			for (int i = 1; i < u.getReferencesCount(); i++) {
			    params += '}' + u.getReferences()[i];
			}
		    }

		    params += ']';
		    sentCount++;
		} else {
		    u.addOpResult(c.getHost(), 14);
		    logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação com usuário sem referência recusada!");
		}
		missing--;
	    }

	    if (params.length() > 0) { //envia somente se houverem dados a enviar
		// The batch count is sentCount - resultIndex, meaning only the users added in this pass.
		// The final ']' is removed before sending.
		params = String.valueOf(sentCount - resultIndex) + '+' + params; //define a quantidade de usuários enviados neste lote
		String[] receivedResultsAux = enviarUsuarios(c, params.substring(0, params.length() - 1), lagAdjust);
		if (status == 0) {
		    int i = 0;
		    while (resultIndex < sentCount) {
			try {
			    receivedResults[resultIndex] = receivedResultsAux[i];
			    // Results are taken in the order they come back. A missing or non-numeric entry
			    // marks that user with -1 and does not stop the rest of the batch.
			    list.get(resultIndex).addOpResult(c.getHost(), Integer.valueOf(receivedResultsAux[i]));
			} catch (Exception ex) {
			    receivedResults[resultIndex] = "-1";
			    list.get(resultIndex).addOpResult(c.getHost(), -1);
			    logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
			i++;
			resultIndex++;
		    }
		} else {
		    while (resultIndex < sentCount) {
			receivedResults[resultIndex] = String.valueOf(status);
			list.get(resultIndex).addOpResult(c.getHost(), status);
			resultIndex++;
		    }
		}
	    }
	    // Each batch of inserts or changes adds 1 to the lag adjustment passed to the next send.
	    if (op.equals("I") || op.equals("A")) {
		lagAdjust += 1;
	    }
	}
	jProgressBar = null;
	return receivedResults;
    }

    /**
     * Envia o vetor de períodos definido para o equipamento
     * @param c conexão a utilizar
     * @param listaPeriodos lista de períodos
     * @param idIndex índice correspondente ao último id de período utilizado. Assume-se o início a partir do zero
     */
    public void enviarPeriodos(Connection c, PeriodoPrimmeAcesso[] listaPeriodos, int idIndex) {
	clearStatus();
	String receivedData = "";
	String command = "";
	command = String.valueOf(listaPeriodos.length) + '+'; //envia o tamanho do vetor
	for (int i = 0; i < listaPeriodos.length; i++) { //coloca os parâmetros do objeto de cada período
	    // The ids here are pre-incremented, so with idIndex 0 the periods get ids 1, 2, 3 and so
	    // on, as in enviarHorarios. The ids are also
	    // written back into the objects passed in.
	    listaPeriodos[i].setId(++idIndex); //define o ID do período
	    command += "I[";
	    command += listaPeriodos[i].getId();
	    command += '[' + listaPeriodos[i].getTimeInicio();
	    command += '[' + listaPeriodos[i].getTimeFim() + '[';
	    command += listaPeriodos[i].getDiasValidos();
	    command += ']';
	}
	// The last ']' is cut off. With an empty array, the command "0+" loses its '+' instead.
	command = command.substring(0, command.length() - 1);
	receivedData = getResponse(c, new Command("EPER", c.getIndex(), command));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}

    }

    /**
     * Recebe todos os períodos do equipamento em questão
     * @param c conexão ao host a ser consultado
     * @return vetor com todos os períodos do equipamento
     */
    public PeriodoPrimmeAcesso[] receberPeriodos(Connection c) {
	clearStatus();
	String receivedData = "";
	String command = "";
	PeriodoPrimmeAcesso[] periodList = new PeriodoPrimmeAcesso[0];
	// Asking for 65535, the highest period identifier, is meant to fetch every period in one
	// request.
	command = String.valueOf(65535); //Numero máximo de identificador para o período
	command += "]0"; // 0 indica comando sem flag
	receivedData = getResponse(c, new Command("RPER", c.getIndex(), command));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
		if (status == 0) {
		    StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('+')); //Separa todos os períodos em diferentes substrings
		    String s = "";
		    s = st.nextToken(); //protocolo
		    s = st.nextToken(); //comando
		    s = st.nextToken(); //status
		    s = st.nextToken(); //quantidade de registros
		    int qtd = Integer.valueOf(s);
		    if (qtd != 0) {
			// The array is sized from the declared count. If more records arrive than declared,
			// the index goes out of bounds, which is caught and sets status to -1 while keeping
			// the array filled so far. If fewer arrive, the remaining slots stay null.
			periodList = new PeriodoPrimmeAcesso[qtd];
			st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Separa cada período
			int i = 0;
			while (st.hasMoreTokens()) { //Entra em cada substring de período
			    StringTokenizer st2 = new StringTokenizer(st.nextToken(), String.valueOf('['));
			    periodList[i] = new PeriodoPrimmeAcesso();
			    periodList[i].setId(Integer.valueOf(st2.nextToken()));
			    periodList[i].setTimeInicio(st2.nextToken());
			    periodList[i].setTimeFim(st2.nextToken());
			    periodList[i++].setDiasValidos(st2.nextToken());
			}
		    } else {
			return periodList;
		    }
		}
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
	return periodList;
    }

    /**
     * Edita os dados referentes aos períodos contidos no host selecionado
     * @param c conexão a utilizar
     * @param listaPeriodos vetor com os períodos a serem editados
     */
    public void editarPeriodos(Connection c, PeriodoPrimmeAcesso[] listaPeriodos) {
	clearStatus();
	String receivedData = "";
	String command = "";
	// For the 'A' (edit) flag, "A[" appears only once, before the first period. The periods
	// follow, separated by ']'.
	command = String.valueOf(listaPeriodos.length) + '+' + "A" + '['; //Utiliza o vetor recebido e se aloca no Flag "A"
	for (int i = 0; i < listaPeriodos.length; i++) {
	    command += listaPeriodos[i].getId();
	    command += '[' + listaPeriodos[i].getTimeInicio();
	    command += '[' + listaPeriodos[i].getTimeFim() + '[';
	    command += listaPeriodos[i].getDiasValidos();
	    command += ']';
	}
	command = command.substring(0, command.length() - 1);
	receivedData = getResponse(c, new Command("EPER", c.getIndex(), command));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
    }

    /**
     * Remove todos os períodos cujos IDs estão presentes em um array
     * @param c conexão a utilizar
     * @param listaPeriodos vetor de períodos a ser removido
     */
    public void removerPeriodos(Connection c, PeriodoPrimmeAcesso[] listaPeriodos) {
	clearStatus();
	String receivedData = "";
	String command = "";
	// For the 'E' (remove) flag, the ids are joined by '[' after a single "E[", and the last '['
	// is cut off.
	command = String.valueOf(listaPeriodos.length) + '+' + "E" + '['; //Utiliza o vetor recebido e se aloca no Flag "E"
	for (int i = 0; i < listaPeriodos.length; i++) {
	    command += String.valueOf(listaPeriodos[i].getId()) + '['; //Coloca o ID seguido do separador
	}
	command = command.substring(0, command.length() - 1);
	receivedData = getResponse(c, new Command("EPER", c.getIndex(), command));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
    }

    /**
     * Remove todos os períodos cadastrados em um equipamento
     * @param c conexão a utilizar
     */
    public void removerTodosPeriodos(Connection c) {
	clearStatus();
	String receivedData = "";
	String command = "";
	command = "1+L"; //Pede para remover todos os períodos
	receivedData = getResponse(c, new Command("EPER", c.getIndex(), command));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
    }

    /**
     * Envia o vetor de horário definidos para o equipamento
     * @param c conexão a utilizar
     * @param listaHorarios vetor de horários a ser enviado
     * @param idIndex índice correspondente ao último id de horário utilizado. Assume-se o início a partir do zero
     */
    public void enviarHorarios(Connection c, HorarioPrimmeAcesso[] listaHorarios, int idIndex) {
	clearStatus();
	String receivedData = "";
	String command = "";
	command = String.valueOf(listaHorarios.length) + '+';
	for (int i = 0; i < listaHorarios.length; i++) { //para cada horário
	    // The ids here are pre-incremented, so the first schedule gets idIndex + 1.
	    listaHorarios[i].setId(++idIndex); //recebe o ID
	    command += "I[";
	    command += listaHorarios[i].getId();
	    command += '[' + listaHorarios[i].getTitulo() + '[';
	    command += listaHorarios[i].getPeriodos().length;
	    command += '[';
	    for (int j = 0; j < listaHorarios[i].getPeriodos().length; j++) {
		command += listaHorarios[i].getPeriodos()[j];
		command += '}';
	    }
	    // Cutting the last character removes the trailing '}'. For a schedule with no periods, it
	    // removes the '[' that follows the count instead.
	    command = command.substring(0, command.length() - 1);
	    command += ']';
	}
	command = command.substring(0, command.length() - 1);
	receivedData = getResponse(c, new Command("EHOR", c.getIndex(), command));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}

    }

    /**
     * Recebe todos os horários do equipamento em questão
     * @param c conexão a utilizar
     * @return vetor de horários referentes ao do equipamento
     */
    public HorarioPrimmeAcesso[] receberHorarios(Connection c) {
	clearStatus();
	String receivedData = "";
	String command = "";
	HorarioPrimmeAcesso[] scheduleList = new HorarioPrimmeAcesso[0];
	command = String.valueOf(65535);
	command += "]0"; // 0 indica comando sem flag
	receivedData = getResponse(c, new Command("RHOR", c.getIndex(), command));
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
		if (status == 0) {
		    StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('+'));
		    st.nextToken();
		    st.nextToken();
		    st.nextToken();
		    scheduleList = new HorarioPrimmeAcesso[Integer.valueOf(st.nextToken()).intValue()];
		    if (scheduleList.length > 0) {
			st = new StringTokenizer(st.nextToken(), String.valueOf(']'));
			int i = 0;
			while (st.hasMoreTokens()) {
			    StringTokenizer st2 = new StringTokenizer(st.nextToken(), String.valueOf('['));
			    // A schedule reporting zero periods never gets setPeriodos called, so its period
			    // array is whatever HorarioPrimmeAcesso defaults to.
			    int[] periodos = (int[]) null;
			    scheduleList[i] = new HorarioPrimmeAcesso();
			    scheduleList[i].setId(Integer.valueOf(st2.nextToken()));
			    scheduleList[i].setTitulo(st2.nextToken());
			    periodos = new int[Integer.valueOf(st2.nextToken()).intValue()];
			    if (periodos.length > 0) {
				StringTokenizer st3 = new StringTokenizer(st2.nextToken(), String.valueOf('}'));
				for (int j = 0; j < periodos.length; j++) {
				    periodos[j] = Integer.valueOf(st3.nextToken());
				}
				scheduleList[i].setPeriodos(periodos);
			    }
			    i++;
			}
		    } else {
			return scheduleList;
		    }
		}
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
	return scheduleList;
    }

    /**
     * Remove todos os Horarios presentes no equipamento
     * @param c conexão a utilizar
     */
    public void removerTodosHorarios(Connection c) {
	clearStatus();
	String receivedData = "";
	String command = "";
	command = "1+L";
	//L indica que se pretende limpar todos os horarios
	receivedData = getResponse(c, new Command("EHOR", c.getIndex(), command), 3 * c.getHost().getTimeOut()); //remoção em massa requer mais tempo
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
    }

    /**
     * Remove todos os usuários de um equipamento
     * @param c conexão a utilizar
     */
    public void removerTodosUsuarios(Connection c) {
	clearStatus();
	String receivedData = "";
	String command = "";
	command = "1+L";
	// Clearing all users waits ten times the host timeout.
	receivedData = getResponse(c, new Command("EU", c.getIndex(), command), 10 * c.getHost().getTimeOut()); //requer um tempo muito grande para remover todos
	if (receivedData.length() > 0) {
	    try {
		status = takeStatus(receivedData);
	    } catch (Exception ex) {
		status = -1;
		logger.log(Level.SEVERE, ex.getMessage(), ex);
	    }
	} else {
	    status = -1;
	}
    }

    /**
     * Método para solicitar a quantidade de registros não coletados contidos no equipamento
     *
     * @param c conexão a utilizar
     * @return quantidade de registros não coletados
     */
    public String receberQtdRegistrosNaoColetados(Connection c) {
	return recebeQuantidadeStatus(c, "RNC");
    }

    /**
     * Método para solicitar a quantidade de cartões contidos no equipamento
     *
     * @param c conexão a utilizar
     * @return quantidade de cartões
     */
    public String receberQtdCartoes(Connection c) {
	return recebeQuantidadeStatus(c, "C");
    }

    /**
     * Método para enviar biometrias para o equipamento
     *
     * @param c conexão a utilizar
     * @param identificacao número do PIS do usuário
     * @param biometrias lista de objetos de biometrias
     * @param lagAdjust tempo adicional para ajuste
     * @return status da transmissão
     */
    @Override
    public String enviarBiometrias(Connection c, String identificacao, ArrayList<Biometrics> biometrias, int lagAdjust) {
	// Communication type 5 sends the biometrics one per request and stops at the first failure.
	// The response returned is the last one received.
	if (c.getHost().getComType() == Host.COM_3G) {
	    String resp = "";
	    for (Biometrics bio : biometrias) {
		ArrayList<Biometrics> lista = new ArrayList<Biometrics>();
		lista.add(bio);
		resp = super.enviarBiometrias(c, identificacao, lista, lagAdjust);
		if (status != ErrosPrimmeAcesso.SUCESSO) {
		    break;
		}
	    }
	    return resp;
	} else {
	    return super.enviarBiometrias(c, identificacao, biometrias, lagAdjust);
	}
    }
}
