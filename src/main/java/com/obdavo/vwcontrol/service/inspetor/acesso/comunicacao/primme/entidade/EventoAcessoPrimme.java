package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.EventoOnline;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Classe que corresponde ao evento de acesso do equipamento do Primme.
 */
public class EventoAcessoPrimme extends EventoAcesso {

	/**
	 * Formatador de data.
	 */
	private final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * Registro do acesso.
	 */
	private EventoOnline evento;

	/**
	 * Identificação do registro do evento de acesso.
	 */
	private int idRegistro;

	/**
	 * Construtor.
	 * 
	 * @param com
	 *            objeto de comunicação que é relativo a identificação do equipamento.
	 * @param evento
	 *            evento de acesso obtido no equipamento.
	 */
	public EventoAcessoPrimme(ComEquipamento com, EventoOnline evento) {
		// If decoding fails the object is still built with valid false, so callers must check
		// validity before use.
		super(com);
		this.valid = decode(evento);
	}

	/**
	 * Faz a leitura e preparação do evento de acesso.
	 * 
	 * @param evento
	 *            evento de acesso obtido no equipamento.
	 * @return resultado da operação.
	 */
	private boolean decode(EventoOnline evento) {
		try {
			this.pacoteStr = evento.getPacoteStr();
			this.evento = evento;

			this.matricula = evento.getMatricula();
			// Only direction "1" is an entry; any other value counts as exit.
			this.flEntrada = evento.getDirecao().equals("1") ? Decisao.S : Decisao.N;
			// Dates must follow dd/MM/yyyy HH:mm:ss; a parse error makes the whole event invalid.
			this.dtAcesso = df.parse(evento.getData());
			// Event code 81 is the only one that marks a turnstile turn, the same test getGirou
			// uses.
			this.flGirou = (evento.getCdEvento() != 81) ? Decisao.N : Decisao.S;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isPortaAberta() {
		if (evento.getCdEvento() == 120) return true;
		return false;
	}

	@Override
	public boolean isPortaForcada() {
		if (evento.getCdEvento() == 121) return true;
		return false;
	}

	@Override
	public boolean isPortaArrombada() {
		if (evento.getCdEvento() == 122) return true;
		return false;
	}

	@Override
	public boolean isUsuarioDesistiu() {
		if (evento.getCdEvento() == 82) return true;
		return false;
	}

	@Override
	public boolean isEntradaTeclado() {
		if (evento.getLeitora() == 4) return true;
		return false;
	}

	@Override
	public boolean isEntradaCracha() {
		// Readers 1, 2 and 10 all count as card entry.
		if (evento.getLeitora() == 1 || evento.getLeitora() == 2 || evento.getLeitora() == 10) return true;
		return false;
	}

	@Override
	public boolean isEntradaBiometria() {
		if (evento.getLeitora() == 5) return true;
		return false;
	}

	@Override
	public boolean getGirou() {
		int cdEvento = evento.getCdEvento();

		if (cdEvento == 81) {
			return true; // Girou a catraca.
		}

		return false;
	}

	@Override
	public boolean isAcessoUsuario() {
		int cdEvento = evento.getCdEvento();

		// Codes 0, 81, 82, 1, 5, 6 and 30 to 36 are user accesses.
		if (cdEvento == 0 || cdEvento == 81 || cdEvento == 82) {
			return true;
		}

		if (cdEvento == 1 || cdEvento == 5 || cdEvento == 6 || (cdEvento >= 30 && cdEvento <= 36)) {
			return true;
		}

		return false;
	}

	public int getIdRegistro() {
		return this.idRegistro;
	}

	public void setIdRegistro(int idRegistro) {
		this.idRegistro = idRegistro;
	}

	/**
	 * Released codes are 1, 3, 4, 5, 6, 81 and 82; every other code sets N. This must be called
	 * after construction, since decode does not set flLiberado.
	 */
	public void setFlLiberado() {

		int cdEvento = evento.getCdEvento();

		if (cdEvento == 1 || cdEvento == 3 || cdEvento == 4 || cdEvento == 5 || cdEvento == 6 || cdEvento == 82 || cdEvento == 81) {
			this.flLiberado = Decisao.S;

		}
		else {
			this.flLiberado = Decisao.N;

		}
	}

	public Decisao isAcessoOnline() {
		return evento.getOnline() == 1 ? Decisao.S : Decisao.N;
	}

}
