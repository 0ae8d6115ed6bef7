/*
 * Second step at vehicle equipment: a person has been allowed and the state waits for a vehicle
 * badge. The vehicle is checked against the vehicle rules. When the equipment asks for mileage in
 * this direction, the inspector moves to EstadoPessoaVeiculo; otherwise the combined access is
 * recorded and the state returns to initial. Fingerprint and number input, and any person access,
 * are refused.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.estado;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpKmVeiculo;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.AcessoManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.Identificacao;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.RespostaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.RegrasVeiculoManager;

public class EstadoPessoa extends Estado {

	private RegrasVeiculoManager regrasVeiculo = new RegrasVeiculoManager();
	/**
	 * Set by EstadoInicial before switching here, together with motivoAcessoPessoa; setDefault
	 * clears only the person.
	 */
	private AcsPessoa acsPessoa;
	private TpMotivoAcesso motivoAcessoPessoa;

	public EstadoPessoa(InspetorThread inspetor) {
		super(inspetor);
	}

	@Override
	public void setDefault() {
		acsPessoa = null;
	}

	@Override
	public void entradaCracha(EventoAcesso acesso) throws Exception {
		// The input is parsed as a vehicle number, so a non-numeric value throws
		// NumberFormatException.
		GenVeiculo veiculo = Identificacao.identificaVeiculo(Long.parseLong(acesso
				.getMatricula()));

		if (veiculo != null) {
			acesso.setGenVeiculo(veiculo);
			acessoVeiculo(acesso);
		} else {
			acesso.setAcsPessoa(acsPessoa);
			// Unknown vehicle: the attempt is recorded as denied with the stored person, and then
			// semCadastro replies and resets to the initial state.
			AcessoManager.gravaAcessoVeiculo(acesso, false, true);
			semCadastro(acesso.getFlEntrada(), acesso.getMatricula());
		}
	}

	@Override
	public void entradaTeclado(EventoAcesso acesso) throws Exception {
		entradaCracha(acesso);
	}

	@Override
	public void entradaDigital(EventoAcesso acesso) throws Exception {
		entradaInvalida(acesso.getFlEntrada());
	}

	@Override
	public void acessoPessoa(EventoAcesso acesso) throws Exception {
		semCadastro(acesso.getFlEntrada(), acesso.getMatricula());
	}

	@Override
	public void acessoVeiculo(EventoAcesso acesso) throws Exception {
		// Verifica as regras.
		TpMotivoAcesso motivo = regrasVeiculo.validaAcesso(acesso);
		boolean libera = motivo.isLiberado();		

		RespostaAcesso resp;

		ComEquipamento comEquipamento = acesso.getComEquipamento();		
		// True for TpKmVeiculo.E with flEntrada S, or TpKmVeiculo.S with flEntrada N. For example,
		// E with flEntrada N gives false, so no mileage is asked for.
		boolean verificaKm = 	(comEquipamento.getTpKmVeiculo() == TpKmVeiculo.E && acesso.getFlEntrada() == Decisao.S) ||
								(comEquipamento.getTpKmVeiculo() == TpKmVeiculo.S && acesso.getFlEntrada() == Decisao.N);

		if (libera) {
			if (verificaKm)
				resp = RespostaAcesso.getRespEnviaMsgLiberada("Digite KM");
			else			
				// Montando a resposta.
				resp = RespostaAcesso
						.getRespAcessoVeiculo(Long.toString(acesso
								.getGenVeiculo().getNrVeiculo()), acesso
								.getFlEntrada(), motivo, comEquipamento);
		} else {
			resp = RespostaAcesso.getRespAcessoVeiculo(Long.toString(acesso
					.getGenVeiculo().getNrVeiculo()), acesso.getFlEntrada(),
					motivo, comEquipamento);
		}

		// Enviando resposta.
		boolean respEnviada = inspetor.getCommunicator().enviaRespostaAcesso(
				resp);

		//registra acesso depois que a comunicacao foi efetivada
		if (respEnviada) {
			// Mileage is still needed, so the vehicle, its motive, the person and the person's
			// motive are passed to EstadoPessoaVeiculo, and nothing is recorded yet.
			if (libera && verificaKm) {
				EstadoPessoaVeiculo proximoEstado = inspetor
						.getEstadoPessoaVeiculo();
				proximoEstado.setGenVeiculo(acesso.getGenVeiculo());
				proximoEstado.setMotivoAcessoVeiculo(motivo);
				proximoEstado.setAcsPessoa(acsPessoa);
				proximoEstado.setMotivoAcessoPessoa(motivoAcessoPessoa);
				inspetor.setEstadoAtual(proximoEstado, true);
			}
			else {
				// Otherwise the person and vehicle access is recorded together, allowed or denied,
				// and the state returns to initial. If the reply was not sent, nothing is recorded
				// and the person stays stored.
				acesso.setAcsPessoa(acsPessoa);
				acesso.setMotivoAcessoPessoa(motivoAcessoPessoa);
				AcessoManager.gravaAcessoVeiculo(acesso, libera, true);
				setDefault();
				inspetor.setEstadoAtual(inspetor.getEstadoInicial());
			}		
		}

	}

	@Override
	public void acessoNumero(EventoAcesso acesso) throws Exception {
		entradaInvalida(acesso.getFlEntrada());
	}

	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}

	@Override
	public String toString() {
		return "Estado Pessoa";
	}

	public void setMotivoAcessoPessoa(TpMotivoAcesso motivoAcessoPessoa) {
		this.motivoAcessoPessoa = motivoAcessoPessoa;
	}

	
}
