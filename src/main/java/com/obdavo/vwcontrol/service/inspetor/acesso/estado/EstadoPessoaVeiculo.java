/*
 * Last step at vehicle equipment: after both the person and the vehicle were allowed, this state
 * waits for the vehicle's mileage typed on the keypad. Keypad input is taken as the mileage and
 * attached to the stored person and vehicle. It is answered with T0 and recorded as an allowed
 * vehicle access. Every other input goes through entradaInvalida, which replies, clears the stored
 * vehicle and person, and returns to the initial state.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.estado;

import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.AcessoManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.RespostaAcesso;

public class EstadoPessoaVeiculo extends Estado {

	private GenVeiculo genVeiculo;
	private AcsPessoa acsPessoa;
	private TpMotivoAcesso motivoAcessoVeiculo;
	private TpMotivoAcesso motivoAcessoPessoa;	

	public EstadoPessoaVeiculo(InspetorThread inspetor) {
		super(inspetor);
	}

	@Override
	public void setDefault() {
		genVeiculo = null;
		acsPessoa = null;
	}

	@Override
	public void acessoPessoa(EventoAcesso ap) throws Exception {
		entradaInvalida(ap.getFlEntrada());
	}

	@Override
	public void acessoVeiculo(EventoAcesso ap) throws Exception {
		entradaInvalida(ap.getFlEntrada());
	}

	@Override
	public void entradaCracha(EventoAcesso ap) throws Exception {
		entradaInvalida(ap.getFlEntrada());
	}

	@Override
	public void entradaTeclado(EventoAcesso ap) throws Exception {
		acessoNumero(ap);
	}

	@Override
	public void entradaDigital(EventoAcesso ap) throws Exception {
		entradaInvalida(ap.getFlEntrada());
	}

	@Override
	public void acessoNumero(EventoAcesso acesso) throws Exception {
		// The typed value is the mileage; non-digit input throws NumberFormatException before
		// anything is sent.
		long km = Long.parseLong(acesso.getMatricula());

		// The event carries only the typed value, so the context saved by EstadoPessoa is copied
		// onto it for both the reply and the record.
		acesso.setAcsPessoa(acsPessoa);
		acesso.setMotivoAcessoPessoa(motivoAcessoPessoa);
		acesso.setGenVeiculo(genVeiculo);
		acesso.setMotivoAcessoVeiculo(motivoAcessoVeiculo);
		acesso.setKm(km);

		acsPessoa.getNmPessoa();

		// Montando a resposta.
		RespostaAcesso resp = RespostaAcesso.getRespAcessoPessoa(acesso,
				acsPessoa, TpMotivoAcesso.T0);

		// Enviando resposta.
		boolean respEnviada = inspetor.getCommunicator().enviaRespostaAcesso(
				resp);

		//registra acesso depois que a comunicacao foi efetivada
		if (respEnviada) {
			// If the reply failed, the state and its fields stay as they are, so the mileage can
			// be typed again.
			AcessoManager.gravaAcessoVeiculo(acesso, true, true);

			setDefault();

			// Encerra estado atual voltando para o inicial.
			inspetor.setEstadoAtual(inspetor.getEstadoInicial());
		}		
	}

	public void setGenVeiculo(GenVeiculo genVeiculo) {
		this.genVeiculo = genVeiculo;
	}

	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}

	@Override
	public String toString() {
		return "Estado Pessoa Veiculo";
	}

	public void setMotivoAcessoVeiculo(TpMotivoAcesso motivoAcessoVeiculo) {
		this.motivoAcessoVeiculo = motivoAcessoVeiculo;
	}

	public void setMotivoAcessoPessoa(TpMotivoAcesso motivoAcessoPessoa) {
		this.motivoAcessoPessoa = motivoAcessoPessoa;
	}

}
