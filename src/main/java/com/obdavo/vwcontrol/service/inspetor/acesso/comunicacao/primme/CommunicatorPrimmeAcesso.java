/*
 * Adapts the generic Communicator contract to a Primme access device reached through one shared
 * Connection. Almost every method builds a fresh OperacoesPrimmeAcesso (or a card operation
 * object), runs one exchange, then passes the resulting status to checkStatus, which turns any
 * status other than success into a ComunicacaoException. Two pieces of state link calls. The last
 * online event read by receberEventoAcesso supplies the record id for the next
 * enviaRespostaAcesso. The configuration cached by receberConfiguracao feeds the protocol and
 * firmware getters and receberAcessosOffline, so it must run before that method.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpStatusCatraca;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.BaseConfiguracao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.RespostaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.ConfiguracaoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.EventoAcessoPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.HorarioPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.PeriodoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.TimePrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.operacoes.OperacaoEnviarCartao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.operacoes.OperacaoReceberCartao;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Biometrics;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.EventoOnline;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Time;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommunicatorPrimmeAcesso extends Communicator {
	
	/**
	 * Shared by every operation; methods read its host status to decide whether the device is
	 * reachable.
	 */
	protected Connection connection;
	/**
	 * Filled only by receberConfiguracao. Several methods declare a parameter or local of the same
	 * name, which hides this field inside them.
	 */
	protected ConfiguracaoPrimmeAcesso config;
	
	  /**
	   * Orders biometrics by ascending finger number before they are sent. It compares rather than
	   * subtracts, so extreme int values cannot overflow the result.
	   */
	  class BiometriaNumberComparator implements Comparator<Biometrics> {
	        public int compare(Biometrics o1, Biometrics o2) {
	            return o1.getNumber() < o2.getNumber() ? -1 : 
	                (o1.getNumber() == o2.getNumber()) ? 0 : 1;
	        }
	  }
	
	/**
	 * Holds the last event accepted by receberEventoAcesso. While it is null, responses go out
	 * without a record id.
	 */
	private EventoOnline ultimoAcesso = null;
	
	public CommunicatorPrimmeAcesso(ComEquipamento equipamento,
			Connection connection) {
		super(equipamento);
		this.connection = connection;
	}
	

	/**
	 * Answers the event most recently read, returning false without sending when the host status
	 * is not 3, the only status isConnectedEquipamento treats as connected.
	 */
	@Override
	public boolean enviaRespostaAcesso(RespostaAcesso respAcesso) throws ComunicacaoException {
		
		if (connection.getHost().getStatus() != 3) {
            return false;
        }
		
		// A released answer always uses the equipment's configured release time, overwriting any
		// time already set on the response.
		if (respAcesso.getTipo() == RespostaAcesso.Tipo.LIBERADO)
			respAcesso.setTempo(equipamento.getNrTempoLiberacao());
		
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		EventoOnline evento = new EventoOnline();
		
		// Event code follows the answer type: NEGADO gives 30, AMBOS gives 1, and LIBERADO gives 5
		// when flEntrada is S or 6 otherwise (for example, a LIBERADO exit answer sends 6). Any
		// other type keeps 20.
		int cdEvento = 20;
		if (respAcesso.getTipo() == RespostaAcesso.Tipo.NEGADO)
			cdEvento = 30;
		else if (respAcesso.getTipo() == RespostaAcesso.Tipo.LIBERADO)
			cdEvento = Decisao.S.equals(respAcesso.getFlEntrada()) ? 5 : 6;
		else if (respAcesso.getTipo() == RespostaAcesso.Tipo.AMBOS)
			cdEvento = 1;
		
		evento.setCdEvento(cdEvento);
		evento.setNrLiberacao(respAcesso.getTempo());
		evento.setLinha1(respAcesso.getLinha1());
		evento.setLinha2(respAcesso.getLinha2());
		
		// Ties the answer to the device record of the last event received, so this call is
		// meaningful only after receberEventoAcesso has returned an event.
		if (ultimoAcesso != null) 
			evento.setIdRegistro(ultimoAcesso.getIdRegistro());
		
		boolean success = op.enviarRespostaEventoOnline(connection,evento);
		
		// A failing status throws here, so false is returned only when the operation itself
		// reports no success with a success status.
		checkStatus(op.getStatus());
		
		return success;
	}

	/**
	 * Pushes a configuration to the device; the argument must actually be a
	 * ConfiguracaoPrimmeAcesso or the cast throws ClassCastException.
	 */
	@Override
	public void enviarConfiguracao(BaseConfiguracao config)
			throws ComunicacaoException {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.enviarConfiguracoes(connection, (ConfiguracaoPrimmeAcesso) config);
		checkStatus(op.getStatus());
	}

	/**
	 * Sets the device clock from the cached-style configuration, optionally with a daylight-saving
	 * window, and returns false when any component is rejected.
	 */
	@Override
	public boolean enviarDataHora(BaseConfiguracao config) throws ComunicacaoException {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		TimePrimmeAcesso t = new TimePrimmeAcesso();
		// The date and time are formatted with '-' separators only so they can be split into
		// numeric fields: 5 March 2024 14:07:09 becomes 5, 3, 24 and 14, 7, 9.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
		SimpleDateFormat hrFormat = new SimpleDateFormat("HH-mm-ss");
		String dt[] = dateFormat.format(((ConfiguracaoPrimmeAcesso)config).getDtRelogio()).split("-");
		String hr[] =  hrFormat.format(((ConfiguracaoPrimmeAcesso)config).getHrRelogio()).split("-");
		// The year is passed as two digits, because the pattern is yy.
		if (t.setDateTime(Integer.parseInt(dt[0]), Integer.parseInt(dt[1]), Integer.parseInt(dt[2]),
				Integer.parseInt(hr[0]), Integer.parseInt(hr[1]), Integer.parseInt(hr[2]))) {
				
				// With no daylight-saving end date the clock is sent without a window; otherwise
				// both start and end must be accepted before anything is sent.
				if (((ConfiguracaoPrimmeAcesso)config).getDtVeraoFim() == null) {
					op.enviarDataHora(connection, t);
					checkStatus(op.getStatus());
					return true;
				}
				String dataVInc[] = dateFormat.format(((ConfiguracaoPrimmeAcesso)config).getDtVeraoInic()).split("-");
				if (t.setDsStart(Integer.parseInt(dataVInc[0]), Integer.parseInt(dataVInc[1]), Integer.parseInt(dataVInc[2]))) {
					
					String dataVFim[] = dateFormat.format(((ConfiguracaoPrimmeAcesso)config).getDtVeraoFim()).split("-");
					if (t.setDsEnd(Integer.parseInt(dataVFim[0]), Integer.parseInt(dataVFim[1]), Integer.parseInt(dataVFim[2]))) {
						op.enviarDataHora(connection, t);
						checkStatus(op.getStatus());
						return true;
					}  
				}	
			}
		// Reached when the date/time or either daylight-saving date is refused by
		// TimePrimmeAcesso, in which case nothing was sent.
		return false;
	}

	/**
	 * Unlike the other overload, ignores what the setters return and always reports true unless a
	 * status check throws.
	 */
	@Override
	public boolean enviarDataHora(DataHora cfgData ) throws ComunicacaoException {
		 OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
	     TimePrimmeAcesso t = new TimePrimmeAcesso();
	     
	     t.setDateTime(cfgData.getNrDia(), cfgData.getNrMes(), cfgData.getNrAno(),
	    		 cfgData.getNrHora(), cfgData.getNrMinuto(), cfgData.getNrSegundo());
	     
	     if (cfgData.isFlHorarioVerao()) {
	    	 t.setDsStart(cfgData.getNrDiaHorInicioVerao(), cfgData.getNrMesHorInicioVerao(), cfgData.getNrAnoHorInicioVerao());
	    	 t.setDsEnd(cfgData.getNrDiaHorFimVerao(), cfgData.getNrMesHorFimVerao(), cfgData.getNrAnoHorFimVerao());
	     } else {
	    	 // Without daylight saving, start and end are sent as all-zero dates.
	    	 t.setDsStart(0, 0, 0);
	    	 t.setDsEnd(0,0,0);
	     }
	    	 
	     op.enviarDataHora(connection, t);
	     checkStatus(op.getStatus());
		
		return true;
	}

	/**
	 * Reads the parameters named by getDefaultParamsConfig and then the device clock. It merges
	 * both into one configuration and caches it for later version queries.
	 */
	@Override
	public ConfiguracaoPrimmeAcesso receberConfiguracao()
			throws ComunicacaoException {
		String[] params = getDefaultParamsConfig();
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		ConfiguracaoPrimmeAcesso config = op.receberConfiguracoes8X(connection, params);
		checkStatus(op.getStatus());
		Time t = op.receberDataHora(connection);
		checkStatus(op.getStatus());
		
		try {
			
			// SimpleDateFormat.parse stops once its pattern is satisfied, so the date-only pattern
			// takes just the date part of the Time text while the next line keeps date and time.
			config.setDtRelogio(new SimpleDateFormat("dd/MM/yy").parse(t.toString()));
			config.setHrRelogio(new SimpleDateFormat("dd/MM/yy HH:mm:ss").parse(t.toString()));
			
			// Daylight-saving dates are rebuilt as day/month/year text from the Time fields and
			// parsed with the same two-digit-year pattern.
			if (t.isDayLigthSaving()) {
				
				config.setDtVeraoInic(
						new SimpleDateFormat("dd/MM/yy")
						.parse(Utils.integerToString(t.getDlsStartDay(), 2) + "/" +
						Utils.integerToString(t.getDlsStartMonth(), 2) + "/" +
						Utils.integerToString(t.getDlsStartYear(),2)));
				
				config.setDtVeraoFim(
						new SimpleDateFormat("dd/MM/yy")
						.parse(Utils.integerToString(t.getDlsEndDay(),2) + "/" +
						Utils.integerToString(t.getDlsEndMonth(),2) + "/" +
						Utils.integerToString(t.getDlsEndYear(),2)));

			}
		
		} catch (Exception e) {
			// Any parse or field failure is reported as error code -1 rather than propagating the
			// original exception.
			throw new ComunicacaoException(ErrosPrimmeAcesso.generateErroString(-1), -1);
		}
			
		//Guarda uma copia da configuração para poder utiliza-la para obter alguns dados como
		//versão do protocolo e versão do firmware
		this.config = config;
		
		return config;
	}

	/**
	 * Parameter names requested by receberConfiguracao; subclasses may override it to ask for a
	 * different set.
	 */
	protected String[] getDefaultParamsConfig(){
		return new String[]{"AUTO_ON", "NR_FAB", "LOGIN", "SENHA_MENU", "VOLUME",
		    "BEEP_TECLADO", "IP", "MASC_SUBREDE", "DNS",
		    "GATEWAY", "PORTA_TCP", "MAC", "TIPO_COM", "TIPO_VALIDA", 
		    "ARMAZENA_REGISTRO", "VALIDACAO_OFF", "TIMEOUT_ON", "ESPERA_OFF", "TEMPO_PASSBACK",
		    "DIRECAO_PASSBACK", "VERIF_VALIDADE", "ACESSO_USUARIO", "ATIVA_MASTER", "VERIF_HORARIO", 
		    "GRAVACAO_CICLICA", "MSG_DISPLAY", "VERSAO_PROTOCOLO", "VERSAO_PRODUTO", "LEITOR_1", "LEITOR_2", "LEITOR_3", 
		    "LEITOR_4", "TECLADO", "ENTRADA_DIGITAL1", "ENTRADA_DIGITAL2", "RELE1", "RELE2", "RELE3", "TAMPER_EXTERNO",
		    "1:N", "DSP_MODO_RAPIDO", "DSP_QLDE_IMG", "DSP_SEGURANCA",
            "DSP_SENSIBILIDADE", "MIN_BIO_QUALITY", "LUMINOSIDADE", "EXP_HABILITADO", "EXP_TEMPO_LIBERACAO"};
	}
	
	
	/**
	 * Polls one online event and returns null when the host status is not 3, when the device sends
	 * no event, or when the event code is 82.
	 */
	@Override
	public EventoAcesso receberEventoAcesso() throws ComunicacaoException {
		
		if (connection.getHost().getStatus() != 3) {
            return null;
        }
		
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		EventoOnline evento = op.receberEventoOnline(connection);
		
		// Events with code 82 are dropped and do not replace ultimoAcesso.
		if (evento != null && evento.getCdEvento() != 82){
			EventoAcesso eventoAcesso = new EventoAcessoPrimme(this.equipamento, evento);
			// Remembered so that the following enviaRespostaAcesso answers this event.
			this.ultimoAcesso = evento;
			return eventoAcesso;
		}
		
		return null;
	}

	/**
	 * Acknowledges collected records on the device; a null or empty list returns true without
	 * contacting it.
	 */
	@Override
	public boolean marcarColetados(List<EventoAcesso> acessos) throws ComunicacaoException {
		
		if (acessos == null || acessos.size() == 0)
			return true;
		
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		boolean success = op.marcarRegistrosColetados(this.connection, acessos);
		
		checkStatus(op.getStatus());
		
		return success;
	}

	/**
	 * Fetches up to qtd uncollected records after lastId and concatenates them, each followed by
	 * ']', so ["a","b"] yields "a]b]".
	 */
	@Override
	public String receberAcessosOffline(int qtd, int lastId) throws ComunicacaoException{
		// Uses the cached protocol version, so receberConfiguracao must have filled config first.
		OperacoesPrimmeAcesso op = getOperacoesPrimmeAcesso((config.getVersaoProtocolo()));
		String[] registros = op.receberRegistrosNaoColetados(this.connection,lastId, qtd);
		
		// Both the not-found and does-not-exist statuses mean there is nothing to collect and
		// yield an empty string instead of an exception.
		if (op.getStatus() == ErrosPrimmeAcesso.REGISTRO_NAO_ENCONTRADO)
			return "";
		if (op.getStatus() == ErrosPrimmeAcesso.REGISTRO_NAO_EXISTE)
			return "";
		
		checkStatus(op.getStatus());
		
		StringBuilder todosAcessos = new StringBuilder("");
		
		for (int i=0; i < registros.length; i++){
			todosAcessos.append(registros[i] + "]");
		}
		
		return todosAcessos.toString();
		
	}
	
	
	/**
	 * Returns the device's count of uncollected records.
	 */
	@Override
	public int receberQtdRegistrosOff() throws ComunicacaoException {
		OperacoesPrimmeAcesso op = getOperacoesPrimmeAcesso();
		// The reply is parsed before the status is checked, so a non-numeric reply raises
		// NumberFormatException ahead of any ComunicacaoException.
		int qtdeRegistro = Integer.parseInt(op.receberQtdRegistrosNaoColetados(connection));
		checkStatus(op.getStatus());
		return qtdeRegistro;
	}
	
	/**
	 * Formats the current local time with the given SimpleDateFormat pattern.
	 */
	public static String nowDateFormat(String dateFormat){ 
        Calendar cal   = Calendar.getInstance(); 
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat); 
        return sdf.format(cal.getTime()); 
	}
	
	
	//Metodos USUARIO
	
	/*** RECEBE LISTA DE TODOS USUARIOS **/
	public List<User> receberUsuarios() throws ComunicacaoException {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		List<User> usuarios = op.receberUsuarios(this.connection);
		checkStatus(op.getStatus());
		return usuarios;
	}
	
	
	/*** RECEBE USUARIO PELA IDENTIFICAÇÃO **/
	public UserPrimme buscarUsuario(UserPrimme usuario) throws ComunicacaoException {
		// The same operation object is reused across attempts, so its status after the loop is
		// that of the last attempt.
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		
		// Attempts run while tentativa is 0 to 3, giving at most four tries; each failure is
		// logged and retried.
		int tentativa = 0;
		int maxTentativa = 3;
		boolean enviado = false;
		
		while (tentativa <= maxTentativa && !enviado) {
			
			try {
				log.info("Buscando usuario com identificador " + usuario.getIdentificador() + " - Tentativa: "
						+ tentativa);
				usuario = op.buscarUsuariosPorId(connection, usuario);
				checkStatus(op.getStatus());
				enviado = true;
			} catch (ComunicacaoException e) {
				log.error(e);
				tentativa++;
			}
		
		}
		// Rethrows the last failure when all four attempts failed; after a success it passes.
		checkStatus(op.getStatus());
		
		// A lookup that fills no name is treated as "user not on the device" and returns null.
		if (usuario.getName() == null) {
			return null;
		}
		
		return usuario;
	}
	
	/*** RECEBE USUARIO PELO CODIGO DO CARTÃO **/
	public UserPrimme buscarUsuarioPorCartao(UserPrimme usuario) throws ComunicacaoException {
		// Same four-attempt retry as buscarUsuario, but the lookup is by card code.
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		
		int tentativa = 0;
		int maxTentativa = 3;
		boolean enviado = false;
		
		while (tentativa <= maxTentativa && !enviado) {
			
			try {
				log.info("Buscando usuario com identificador " + usuario.getIdentificador() + " - Tentativa: "
						+ tentativa);
				usuario = op.buscarUsuariosPorCartao(connection, usuario);
				checkStatus(op.getStatus());
				enviado = true;
			} catch (ComunicacaoException e) {
				log.error(e);
				tentativa++;
			}
		
		}
		checkStatus(op.getStatus());
		
		if (usuario.getName() == null) {
			return null;
		}
		
		return usuario;
	}
	
	
	
	/*** ALTERA USUARIO **/
	public void alterarUsuario(UserPrimme usuario) throws ComunicacaoException {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.alterarUsuarios(this.connection, usuario.getUser());
		checkStatus(op.getStatus());
	}
	
	
	/*** INSERE USUARIO **/
	public void inserirUsuario(UserPrimme usuario){
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.inserirUsuarios(this.connection, usuario.getUser());
		checkStatus(op.getStatus());
	}
	
	/*** REMOVER USUARIO  **/
	public void removerUsuario(UserPrimme usuario) {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.excluirUsuarios(this.connection, usuario.getUser());	
		checkStatus(op.getStatus());
	}
	
	/*** CARTOES DE UM USUARIO  **/
	public List<Card> receberCartoes(UserPrimme usuario) throws ComunicacaoException {
		// Reads the cards of one user; the first argument to executa differs from the card-based
		// overload below.
		OperacaoReceberCartao op = new OperacaoReceberCartao(this.connection, usuario);
		List<Card> cartoes = op.executa(-2,100);
		checkStatus(op.getStatus());
		return cartoes;
	}
	
	
	
	public List<Card> receberCartoes(Card cartao) throws ComunicacaoException {
		OperacaoReceberCartao op = new OperacaoReceberCartao(this.connection, cartao);
		// Looks up by a card rather than a user, with first argument -1 and the same limit of 100.
		List<Card> cartoes = op.executa(-1,100);
		checkStatus(op.getStatus());
		return cartoes;
	}
	
	/**
	 * Maps the device count: null or empty text gives 0, a non-positive number gives -1, and a
	 * positive one is returned as is, so "0" yields -1.
	 */
	public int getQtdCartoes(){
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		
		String qtdStr = op.receberQtdCartoes(connection);
		checkStatus(op.getStatus());
		
		if (qtdStr == null || qtdStr.isEmpty())
			return 0;
		
		int qtd = Integer.valueOf(qtdStr);
		
		return qtd <= 0 ? -1 : qtd;
	}
	
	/**
	 * Skips the read when getQtdCartoes reports no cards, returning a new empty list; otherwise
	 * reads qtd cards from index 0.
	 */
	public List<Card> receberTodosCartoes() throws ComunicacaoException {
		int qtd = getQtdCartoes();
		
		if (qtd <= 0)
			return new ArrayList<Card>();
		
		OperacaoReceberCartao op = new OperacaoReceberCartao(this.connection);
		List<Card> cartoes = op.executa(0,qtd);
		checkStatus(op.getStatus());
		
		return cartoes;
	}
		
	public void enviarCartoes(List<Card> cartoes) throws ComunicacaoException {
		OperacaoEnviarCartao op = new OperacaoEnviarCartao(this.connection, cartoes);
		op.executa();
		checkStatus(op.getStatus());
	}
	
	/**
	 * Sends a single card through the list-based operation.
	 */
	public void enviarCartao(Card cartao) throws ComunicacaoException {
		List<Card> lista = new ArrayList<Card>();
		lista.add(cartao);
		this.enviarCartoes(lista);
	}
	
	/**
	 * Central error rule: any status other than SUCESSO becomes a ComunicacaoException carrying
	 * the status and its generated message.
	 */
	private void checkStatus(int status){
		if (status != ErrosPrimmeAcesso.SUCESSO)
			throw new ComunicacaoException(ErrosPrimmeAcesso.generateErroString(status), status);
	}
	
	/**
	 * Returns false when the user is unknown or has no biometric index, and true only when the
	 * device returns a non-empty list; other error statuses throw.
	 */
	public boolean temBiometria(String identificacao) {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
			ArrayList<Biometrics> lista = op.receberBiometria(connection, identificacao);
			
			if (op.getStatus() == ErrosPrimmeAcesso.USUARIO_NAO_CADASTRADO || 
					op.getStatus() == ErrosPrimmeAcesso.INDEX_BIO_NAO_ENCONTRADO)
				return false;
			
			checkStatus(op.getStatus());
			if (lista != null && lista.size() != 0 ){
				return true;
			} 
			return false;
	}
	
	/**
	 * Deletes every biometric stored for the identification and throws on a failing status.
	 */
	public void removeBiometria(String identificacao) {
			OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
			op.excluirBiometrias(connection, identificacao);
			checkStatus(op.getStatus());
	}
	
	
	/**
	 * Converts stored fingerprints to device templates and sends them together with retries.
	 * Fingerprints that cannot be converted are logged and skipped rather than aborting the batch.
	 */
	public void enviaBiometrias(String identificacao, List<GenPessoaDigital> digitais) {

		ArrayList<Biometrics> biometrias = new ArrayList<Biometrics>();
        for (GenPessoaDigital digital : digitais) {
            try {
            	// Each template is the first 384 space-separated numbers of imDigital, each turned
            	// into one char, so "1 2 3 …" becomes the chars with codes 1, 2, 3. Fewer than 384
            	// numbers throws and skips that fingerprint.
            	String template = "";
            	String[] biometria = digital.getImDigital().split(" ");
            	
            	for (int j = 0; j < 384; j++) {
           			 template += (char) Integer.parseInt(biometria[j]);
            	}
            	
            	Biometrics bio = new Biometrics();
            	bio.setId(identificacao);
        		bio.setTemplate(template);
        		// The finger position text loses its first character and is shifted down by one,
        		// so a position whose text is "X3" gives number 2.
        		int nrDedo = Integer.parseInt(digital.getNrPosicaoDedo().toString().substring(1));
        		bio.setNumber(nrDedo-1);
        		biometrias.add(bio);
                
            } catch (Exception e) {
                if (digital != null)
                    log.warn("Não foi possível enviar digital " + digital.getNrPosicaoDedo() + " - id: " + identificacao);
                log.error(e);
            }
        }
        // Nothing is sent when no fingerprint could be converted, including an empty input list.
        if (biometrias.isEmpty()) {
            return;
        }
        
        // Sent in ascending finger number order.
        Collections.sort(biometrias, new BiometriaNumberComparator());
        
        String nmPessoa = "";
        // The person's name, taken from the first fingerprint, is used only for log messages.
        if (!digitais.isEmpty() && digitais.get(0) != null) {
            GenPessoa pessoa = digitais.get(0).getGenPessoa();
            nmPessoa = pessoa.getNmPessoa();
        }
        
        // The final status of the retry loop decides whether this method throws.
        int status = enviaBiometriaRetry(identificacao, nmPessoa, biometrias);

		checkStatus(status);

		log.info("Digitais de: " + nmPessoa + " enviadas com sucesso!");
	}


	/**
	 * Sends the templates up to four times and returns the status of the last attempt instead of
	 * throwing, leaving the decision to the caller.
	 */
	private int enviaBiometriaRetry(String identificacao, String nmPessoa, ArrayList<Biometrics> biometrias) {

		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();

		int tentativa = 0;
		int maxTentativa = 3;
		boolean enviado = false;
		while (tentativa <= maxTentativa && !enviado) {

			try {
				log.info("Enviando digitais de: " + nmPessoa + " - Identificação: " + identificacao + " - Tentativa: "
						+ tentativa);
				// 16000 is passed unchanged to the operation as its last argument.
				op.enviarBiometrias(connection, identificacao, biometrias, 16000);
				checkStatus(op.getStatus());
				enviado = true;
			} catch (Exception e) {
				log.error(e);
				tentativa++;
				// After a write failure of this kind, the stored biometrics are deleted before the
				// next attempt. Errors from that cleanup are only logged, and its separate
				// operation object leaves this status untouched.
				if (op.getStatus() == ErrosPrimmeAcesso.ERRO_GRAVAR_MT) {
					try {
						this.removeBiometria(identificacao);
					} catch (Exception e1) {
						log.error(e1);
					}
				}
			}
		}

		return op.getStatus();
	}
	
	/**
	 * Returns an empty list for a null user or an unregistered one. Unlike the badge overload, a
	 * missing biometric index still throws here.
	 */
	public List<Biometrics> receberBiometria(UserPrimme userPrimme){
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		
		if (userPrimme == null)
			return new ArrayList<Biometrics>();
		
		ArrayList<Biometrics> lista = op.receberBiometria(connection, userPrimme.getIdentificador());
		
		if (op.getStatus() == ErrosPrimmeAcesso.USUARIO_NAO_CADASTRADO)
			return new ArrayList<Biometrics>();
		
		checkStatus(op.getStatus());
		return lista;
	}
	
	public void enviaPeriodos(Periodo[] listaPeriodos,int index) {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		// The array must really be a PeriodoPrimmeAcesso[]; an array typed as Periodo[] fails the
		// cast even if its elements are the subtype.
		op.enviarPeriodos(connection, (PeriodoPrimmeAcesso[])listaPeriodos, index);
		checkStatus(op.getStatus());
	}
	
	/**
	 * Appends periods after the existing ones by using the id of the last period read as the
	 * index, or 0 when the device has none; for example, existing ids 1 to 4 give index 4.
	 */
	public void enviaPeriodos(Periodo[] listaPeriodos) {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		Periodo periodos[] = op.receberPeriodos(connection);
		checkStatus(op.getStatus());
		
		if (periodos.length > 0){
			op.enviarPeriodos(connection, (PeriodoPrimmeAcesso[]) listaPeriodos, periodos[periodos.length - 1].getId());
		} else {
			op.enviarPeriodos(connection, (PeriodoPrimmeAcesso[]) listaPeriodos, 0);
		}
		checkStatus(op.getStatus());
	}
	
	public void removeTodosPeriodos() {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.removerTodosPeriodos(connection);
		checkStatus(op.getStatus());
	}
	/**
	 * Reads every period stored on the device.
	 */
	public Periodo[] recebePeriodos() {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		Periodo[] listaPeriodos = op.receberPeriodos(connection);
		checkStatus(op.getStatus());
		return listaPeriodos;
	}
	
	
	/**
	 * Same array-cast requirement as enviaPeriodos: the argument must be a HorarioPrimmeAcesso[].
	 */
	public void enviaHorarios(Horario[] listaHorarios,int index) {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.enviarHorarios(connection, (HorarioPrimmeAcesso[]) listaHorarios, index);
		checkStatus(op.getStatus());
	}
	
	/**
	 * Appends schedules after the last existing schedule id, or at 0 when none exist, mirroring
	 * enviaPeriodos.
	 */
	public void enviaHorarios(Horario[] listaHorarios) {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		Horario horarios[] = op.receberHorarios(connection);
		checkStatus(op.getStatus());
		
		if (horarios.length > 0){
			op.enviarHorarios(connection, (HorarioPrimmeAcesso[]) listaHorarios, horarios[horarios.length - 1].getId());
		} else {
			op.enviarHorarios(connection, (HorarioPrimmeAcesso[]) listaHorarios, 0);
		}
		checkStatus(op.getStatus());
	}
	
	public Horario[] recebeHorarios() {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		Horario[] listaHorarios = op.receberHorarios(connection);
		checkStatus(op.getStatus());
		return listaHorarios;
	}
	
	public void removeTodosHorarios() {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.removerTodosHorarios(connection);
		checkStatus(op.getStatus());
	}
	
	public void removeTodosUsuarios() {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		op.removerTodosUsuarios(connection);
		checkStatus(op.getStatus());
	}

	/**
	 * Looks up biometrics by badge number; an unknown user or a missing biometric index both yield
	 * an empty list.
	 */
	public List<Biometrics> receberBiometria(GenCracha cracha){
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		ArrayList<Biometrics> lista = op.receberBiometria(connection, String.valueOf(cracha.getNrCracha()));
		
		if (op.getStatus() == ErrosPrimmeAcesso.USUARIO_NAO_CADASTRADO || 
				op.getStatus() == ErrosPrimmeAcesso.INDEX_BIO_NAO_ENCONTRADO)
			return new ArrayList<Biometrics>();
		
		checkStatus(op.getStatus());
		
		return lista;
	}
	
	/**
	 * Reads the device clock as a Date holding date and time only.
	 */
	@Override
	public java.util.Date receberDataHora() {
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		Time time = op.receberDataHora(connection);
		
		checkStatus(op.getStatus());
		
		// A null Time with a success status gives null rather than an exception.
		if (time == null)
			return null;
		
		//Date montado a partir do texto do Time, apenas com data e hora
		try {
			// Parse failures are reported as error code -1.
			return new SimpleDateFormat("dd/MM/yy HH:mm:ss").parse(time.toString());
		} catch (Exception e) {
			throw new ComunicacaoException(ErrosPrimmeAcesso.generateErroString(-1), -1);
		}
	}

	/**
	 * The host status 3 is the only value reported as connected.
	 */
	@Override
	public boolean isConnectedEquipamento() throws ComunicacaoException {
		if (connection.getHost().getStatus() == 3)
			return true;
		else
			return false;
	}
	
	/**
	 * Same mapping as getQtdCartoes: empty gives 0, non-positive gives -1.
	 */
	public int getQtdBiometrias(){
		OperacoesPrimmeAcesso op = new OperacoesPrimmeAcesso();
		
		String qtdStr = op.receberQtdBiometrias(connection);
		checkStatus(op.getStatus());
		
		if (qtdStr == null || qtdStr.isEmpty())
			return 0;
		
		int qtd = Integer.valueOf(qtdStr);
		
		return qtd <= 0 ? -1 : qtd;
	}
	
	/**
	 * Lists identifications that have biometrics, reading getQtdBiometrias entries from index 0,
	 * or returns an empty array when the count is not positive.
	 */
	public String[] receberIdComBiometria(){
		int qtd = getQtdBiometrias();
		
		if (qtd <= 0)
			return new String[0];
		
		OperacoesPrimmeAcesso op = getOperacoesPrimmeAcesso();
		
		String[] ids = op.receberListaBiometrias(connection, 0, qtd);
		checkStatus(op.getStatus());
		
		return ids;
	}
	
	/**
	 * Sends a configuration whose only field set here is the release type taken from the turnstile
	 * status code.
	 */
	@Override
	public void enviarLiberacaoCatraca(TpStatusCatraca status) {
		
		ConfiguracaoPrimmeAcesso config = new ConfiguracaoPrimmeAcesso();
		config.setExpTipoLiberacao(status.getCodigo());
		
		enviarConfiguracao(config);
	}

	/**
	 * Reports "0" until receberConfiguracao has cached a configuration.
	 */
	@Override
	public String getVsProtocolo() {
		if (config == null){
			return "0";
		}
		return config.getVersaoProtocolo();
	}
	
	/**
	 * Factories that let subclasses supply their own operations object; only some methods call
	 * them, and the others construct OperacoesPrimmeAcesso directly.
	 */
	protected OperacoesPrimmeAcesso getOperacoesPrimmeAcesso(
			String versaoProtocolo) {
		return new OperacoesPrimmeAcesso(versaoProtocolo);
	}
	
	protected OperacoesPrimmeAcesso getOperacoesPrimmeAcesso() {
		return new OperacoesPrimmeAcesso();
	}

	/**
	 * Reports "0" until a configuration has been cached, then the product version read from it.
	 */
	@Override
	public String getVsFirmware() {
		if (config == null)
			return "0";
		
		return config.getVersaoProduto();
	}

}
