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
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.RegrasPessoaManager;

/**
 * Access state for a vehicle already identified, waiting for the person who drives it; a badge,
 * keypad or fingerprint entry is handled as a person access.
 */
public class EstadoVeiculo extends Estado {
	
	// dados
	private GenVeiculo genVeiculo;
	/**
	 * Vehicle reason saved with the vehicle and used only when the person is not found; a released
	 * person access overwrites it with the person reason.
	 */
	private TpMotivoAcesso motivoAcessoVeiculo;
	
	// manager
	private RegrasPessoaManager regrasPessoa;

	public EstadoVeiculo(InspetorThread inspetor) {
		super(inspetor);
		this.regrasPessoa = new RegrasPessoaManager();
	}

	@Override
	public void setDefault() {
		// Only the vehicle is cleared; motivoAcessoVeiculo keeps its last value until set again.
		this.genVeiculo = null;
	}
	
	@Override
	public void entradaCracha(EventoAcesso acesso) throws Exception {
		// identifica a pessoa
		AcsPessoa pessoa = Identificacao.identificaPessoa(acesso.getMatricula(), acesso.isEntradaCracha(), acesso.getComEquipamento().getFlCrachaBio(), acesso.getTemplate(), null, acesso.getDtAcesso());
		// se encontrou a pessoa
		if (pessoa != null) {
			// The person must be stored on the event before acessoPessoa, which reads it to build
			// the response and to pass it on to the next state.
			acesso.setAcsPessoa(pessoa);
			// realiza o acesso da pessoa
			this.acessoPessoa(acesso);
		} else {
			// configura os dados e grava acesso
			acesso.setGenVeiculo(this.genVeiculo);
			acesso.setMotivoAcessoVeiculo(this.motivoAcessoVeiculo);
			// An unknown person is still recorded against the vehicle, with release false, before
			// the device is told there is no registration.
			AcessoManager.gravaAcessoVeiculo(acesso, false, true);

			this.semCadastro(acesso.getFlEntrada(), acesso.getMatricula());
		}
	}

	@Override
	public void entradaTeclado(EventoAcesso acesso) throws Exception {
		// Keypad and fingerprint entries take the same path as a badge, since identification
		// receives the entry data in every case.
		this.entradaCracha(acesso);
	}

	@Override
	public void entradaDigital(EventoAcesso acesso) throws Exception {
		this.entradaCracha(acesso);
	}

	@Override
	public void acessoPessoa(EventoAcesso acesso) throws Exception {
		// identifica o sentido correto do acesso
		Identificacao.validarSentidoBanco(acesso);
		// verifica a permissão do acesso
		TpMotivoAcesso motivoAcesso = this.regrasPessoa.validaAcesso(acesso);
		acesso.setMotivoAcessoPessoa(motivoAcesso);
		// verifica se o acesso é liberado e se o equipamento exige quilometragem neste sentido
		boolean libera = motivoAcesso.isLiberado();
		ComEquipamento comEquipamento = acesso.getComEquipamento();
		// Mileage is asked only in the direction set on the equipment: E on entry (Decisao.S), S
		// on exit (Decisao.N); any other type never asks.
		boolean verificaKm = 
			(comEquipamento.getTpKmVeiculo() == TpKmVeiculo.E && acesso.getFlEntrada() == Decisao.S) ||
			(comEquipamento.getTpKmVeiculo() == TpKmVeiculo.S && acesso.getFlEntrada() == Decisao.N);
		// monta a resposta
		RespostaAcesso resp;
		// A released access that needs mileage gets only a prompt; the final response and the
		// record are left to the PessoaVeiculo state.
		if (libera && verificaKm) {
			resp = RespostaAcesso.getRespEnviaMsgLiberada("Digite KM");
		} else {
			resp = RespostaAcesso.getRespAcessoPessoa(acesso, acesso.getAcsPessoa(), motivoAcesso);
		}
		// envia a resposta ao dispositivo
		boolean respEnviada = this.inspetor.getCommunicator().enviaRespostaAcesso(resp);
		// se a resposta foi enviada com sucesso
		if (respEnviada) {
			// se o acesso foi liberado e se tem equipamento de quilometragem
			if (libera && verificaKm) {
				// altera o estado para PessoaVeiculo
				EstadoPessoaVeiculo proximoEstado = this.inspetor.getEstadoPessoaVeiculo();
				// repassa os dados ao próximo estado
				proximoEstado.setGenVeiculo(this.genVeiculo);
				// The person reason is passed on as the vehicle reason, because this state holds
				// no separate vehicle decision at this point.
				proximoEstado.setMotivoAcessoVeiculo(motivoAcesso);
				proximoEstado.setAcsPessoa(acesso.getAcsPessoa());
				proximoEstado.setMotivoAcessoPessoa(acesso.getMotivoAcessoPessoa());
				// If sending fails, the state neither changes nor records anything, so the vehicle
				// stays waiting for a new entry.
				this.inspetor.setEstadoAtual(proximoEstado, true);
			} else {
				// configura os dados e grava acesso
				acesso.setGenVeiculo(this.genVeiculo);
				acesso.setMotivoAcessoVeiculo(motivoAcesso);
				AcessoManager.gravaAcessoVeiculo(acesso, libera, true);
				
				// volta para o estado inicial
				this.setDefault();
				// After recording, the vehicle is cleared so the next access does not inherit it.
				this.inspetor.setEstadoAtual(this.inspetor.getEstadoInicial());
			}
		}
	}

	@Override
	public void acessoVeiculo(EventoAcesso acesso) throws Exception {
		// não suporta acesso novo de veículo neste estado
		this.semCadastro(acesso.getFlEntrada(), acesso.getMatricula());
	}

	@Override
	public void acessoNumero(EventoAcesso acesso) throws Exception {
		// não suporta acesso por número neste estado
		this.entradaInvalida(acesso.getFlEntrada());
	}
	
	public void setGenVeiculo(GenVeiculo genVeiculo) {
		this.genVeiculo = genVeiculo;
	}

	@Override
	public String toString() {
		return "Estado Veiculo";
	}

	public void setMotivoAcessoVeiculo(TpMotivoAcesso motivo) {
		this.motivoAcessoVeiculo = motivo;
	}

}
