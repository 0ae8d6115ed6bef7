/*
 * Abstract base for one access event, holding the user's matricula, the access date, the three
 * Decisao flags, a type code and a template, plus the linked person, vehicle and equipment, km and
 * the two motive values. Subclasses answer the boolean queries on input method, door state and
 * outcome. They are also the only code that can mark the event valid or fill pacoteStr, since this
 * class has no setter for either. toString joins stored fields with the subclass's getGirou().
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class EventoAcesso {

	protected String matricula; // Matricula do usuario.
	protected Date dtAcesso; // Data e hora do acesso
	protected Decisao flEntrada; // Flag de controle de entrada ou saida.
	protected Decisao flLiberado; // Pessoa liberada ou nao.
	protected Decisao flGirou; // Indica se a porta girou.
	protected int tpAcesso; // Tipo de evento
	/**
	 * Starts as an empty array, not null, so callers can read its length before any template is
	 * set.
	 */
	protected char[] template = new char[0];
	protected AcsPessoa pessoa;
	protected GenVeiculo veiculo;
	protected ComEquipamento equipamento;
	protected long km;
	protected TpMotivoAcesso motivoAcessoPessoa;
	protected TpMotivoAcesso motivoAcessoVeiculo;

	/**
	 * No method here sets this to true; only subclass code can, through the protected field.
	 */
	protected boolean valid = false;

	// soh para fins de log
	protected String pacoteStr = "";

	/**
	 * Stays 0 until setNrRegistroID is called.
	 */
	protected long nrRegistroID = 0;

	public EventoAcesso() {
		valid = false;
	}

	/**
	 * This is the only way this class assigns equipamento, as there is no setter for it; the
	 * no-arg constructor leaves it null.
	 */
	public EventoAcesso(ComEquipamento comEquipamento) {
		this.equipamento = comEquipamento;
	}

	public abstract boolean isEntradaTeclado();

	public abstract boolean isEntradaCracha();

	public abstract boolean isEntradaBiometria();

	/**
	 * Answered by the subclass, separately from the stored flGirou field; toString reports this
	 * value, not flGirou.
	 */
	public abstract boolean getGirou();

	public abstract boolean isPortaAberta();

	public abstract boolean isPortaForcada();

	public abstract boolean isPortaArrombada();

	public abstract boolean isUsuarioDesistiu();

	public abstract boolean isAcessoUsuario();

	/**
	 * One formatter per event, used only by toString to render dtAcesso as day/month/year with
	 * 24-hour time.
	 */
	private final SimpleDateFormat dtFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");

	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.pessoa = acsPessoa;
	}

	public AcsPessoa getAcsPessoa() {
		return this.pessoa;
	}

	public GenVeiculo getGenVeiculo() {
		return veiculo;
	}

	public void setGenVeiculo(GenVeiculo genVeiculo) {
		this.veiculo = genVeiculo;
	}

	public void setKm(long km) {
		this.km = km;
	}

	public long getNrRegistroID() {
		return nrRegistroID;
	}

	public void setNrRegistroID(long nrRegistroID) {
		this.nrRegistroID = nrRegistroID;
	}

	public long getKm() {
		return km;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getMatricula() {
		return matricula;
	}

	public Decisao getFlEntrada() {
		return flEntrada;
	}

	public void setFlEntrada(Decisao flEntrada) {
		this.flEntrada = flEntrada;
	}

	/**
	 * Returns the same stored Date as getDtAcesso; nothing is parsed here.
	 */
	public Date parseDtAcesso() {
		return dtAcesso;
	}

	public void setFlLiberado(Decisao flLiberado) {
		this.flLiberado = flLiberado;
	}

	public Decisao getFlLiberado() {
		return flLiberado;
	}

	/**
	 * Returns the stored array itself, so writes into it change this event's template.
	 */
	public char[] getTemplate() {
		return template;
	}

	public void setTemplate(char[] template) {
		this.template = template;
	}

	public ComEquipamento getComEquipamento() {
		return equipamento;
	}

	public boolean isValid() {
		return valid;
	}

	public Decisao getFlGirou() {
		return flGirou;
	}

	public void setFlGirou(Decisao flGirou) {
		this.flGirou = flGirou;
	}

	@Override
	public String toString() {
		// dtAcesso must be set before calling this, since formatting a null Date throws.
		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append("Evento Acesso - ");
		strBuilder.append("Data: ").append(
				dtFormat.format(this.parseDtAcesso()));
		strBuilder.append(" - matricula: ").append(getMatricula());
		strBuilder.append(" - flEntrada: ").append(this.getFlEntrada());
		strBuilder.append(" - girou: ").append(this.getGirou());
		strBuilder.append(" - Pacote: ").append(this.pacoteStr);
		return strBuilder.toString();
	}

	public Date getDtAcesso() {
		return dtAcesso;
	}

	public void setDtAcesso(Date dtAcesso) {
		this.dtAcesso = dtAcesso;
	}

	public int getTpAcesso() {
		return tpAcesso;
	}

	public void setTpAcesso(int tpAcesso) {
		this.tpAcesso = tpAcesso;
	}

	public void setMotivoAcessoPessoa(TpMotivoAcesso motivoAcesso) {
		this.motivoAcessoPessoa = motivoAcesso;
	}

	public TpMotivoAcesso getMotivoAcessoVeiculo() {
		return motivoAcessoVeiculo;
	}

	public void setMotivoAcessoVeiculo(TpMotivoAcesso motivoAcessoVeiculo) {
		this.motivoAcessoVeiculo = motivoAcessoVeiculo;
	}

	public TpMotivoAcesso getMotivoAcessoPessoa() {
		return motivoAcessoPessoa;
	}
}
