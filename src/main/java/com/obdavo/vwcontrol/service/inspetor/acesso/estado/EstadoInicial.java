/*
 * Handles the first reading at an access point. Badge, keypad or fingerprint input is identified
 * as a person or, on vehicle equipment, as a vehicle; the matching rules are checked and the reply
 * goes out through the inspector's communicator. A person allowed at vehicle equipment moves the
 * inspector to EstadoPessoa, and an allowed vehicle moves it to EstadoVeiculo. Unknown input goes
 * through semCadastro, which replies and returns to the initial state. ultimoAcesso carries the
 * last recorded person access between events: it is fed back into identification and used when a
 * turnstile turn is recorded, and setDefault clears it.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.estado;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.AcessoManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.Identificacao;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.RespostaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.RegrasPessoaManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.RegrasVeiculoManager;

import java.util.Date;

public class EstadoInicial extends Estado {

	private RegrasPessoaManager regrasPessoa = new RegrasPessoaManager();
	private RegrasVeiculoManager regrasVeiculo = new RegrasVeiculoManager();
	/**
	 * Last person access recorded by this state. Its person is passed to identificaPessoa, and it
	 * is the previous access when a turnstile turn is recorded; null after setDefault.
	 */
	private AcsAcessoPessoa ultimoAcesso;

	public EstadoInicial(InspetorThread inspetor) {
		super(inspetor);
	}

	/**
	 * Only ultimoAcesso is cleared; the rule managers live as long as the state object.
	 */
	@Override
	public void setDefault() {
		ultimoAcesso = null;
	}

	@Override
	public void entradaCracha(EventoAcesso acesso) throws Exception {
		AcsPessoa ultimaPessoa = ultimoAcesso != null ? ultimoAcesso
				.getAcsPessoa() : null;

		AcsPessoa pessoa = Identificacao.identificaPessoa(acesso.getMatricula(),
				acesso.isEntradaCracha(), acesso.getComEquipamento()
						.getFlCrachaBio(), acesso.getTemplate(),
				ultimaPessoa, acesso.getDtAcesso());		

		GenVeiculo veiculo = null;
		// Vehicle lookup is tried only when no person matched and the equipment handles vehicles.
		// The input is parsed as a number, so a non-numeric value throws NumberFormatException out
		// of this method.
		if (pessoa == null && Decisao.S.equals(acesso.getComEquipamento().getFlVeiculo()))
			veiculo = Identificacao.identificaVeiculo(Long.parseLong(acesso
					.getMatricula()));

		if (pessoa != null) {
			acesso.setAcsPessoa(pessoa);
			acessoPessoa(acesso);
		} else if (veiculo != null) {
			acesso.setGenVeiculo(veiculo);
			acessoVeiculo(acesso);
		} else {
			// Neither was found: semCadastro replies with T17, puts the inspector back in the
			// initial state and clears ultimoAcesso.
			semCadastro(acesso.getFlEntrada(), acesso.getMatricula());
		}
	}

	@Override
	public void entradaTeclado(EventoAcesso acesso) throws Exception {
		// Keypad input takes exactly the badge path, including the vehicle fallback.
		entradaCracha(acesso);
	}

	@Override
	public void entradaDigital(EventoAcesso acesso) throws Exception {
		AcsPessoa ultimaPessoa = ultimoAcesso != null ? ultimoAcesso
				.getAcsPessoa() : null;

		AcsPessoa pessoa = Identificacao.identificaPessoa(acesso.getMatricula(),
				acesso.isEntradaCracha(), acesso.getComEquipamento()
						.getFlCrachaBio(), acesso.getTemplate(),
				ultimaPessoa, acesso.getDtAcesso());

		// Unlike entradaCracha, there is no vehicle fallback here, so a fingerprint can only
		// identify a person.
		if (pessoa != null) {
			acesso.setAcsPessoa(pessoa);
			acessoPessoa(acesso);
		} else {
			semCadastro(acesso.getFlEntrada(), acesso.getMatricula());
		}
	}

	@Override
	protected void acessoPessoa(EventoAcesso acesso) throws Exception {
		TpMotivoAcesso motivoAcesso = null;
		boolean respGiro = false;

		// A new facade is built for each call; the refresh makes the work location's flags, such
		// as FlLiberaAmbos read below, current before the rules run.
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);

		ComEquipamento comEquipamento = acesso.getComEquipamento();
		//recupera local do equipamento atualizado
		facade.refresh(comEquipamento.getGenLocalTrabalho());
		facade.closeSession();

		// A turn reported by a turnstile is recorded as allowed, with ultimoAcesso as the previous
		// access, and the method returns without sending any reply or running the rules.
		if (acesso.getGirou() && Decisao.S.equals(comEquipamento.getFlCatraca())) {
			boolean libera = true;
			respGiro = true;
			ultimoAcesso = AcessoManager.grava(acesso, libera, ultimoAcesso, true);
			if (Decisao.S.equals(comEquipamento.getFlBaixaVisitante()))
				Identificacao.liberaCracha(acesso.getAcsPessoa(), acesso.getFlEntrada());
			return;
		} else {
			Identificacao.validarSentidoBanco(acesso);//valida sentido no banco e muda antes do acesso ser validado
		}

		// Verifica as regras.
		motivoAcesso = regrasPessoa.validaAcesso(acesso);			
		
		//Equipamento configurado somente para liberar Ambos Sentidos
		if (comEquipamento.getGenLocalTrabalho().getFlLiberaAmbos() == Decisao.S &&
			//Equipamento com catraca e acesso liberado
			comEquipamento.getFlCatraca() == Decisao.S &&
			motivoAcesso.isLiberado()) {			
			// Passa para verificacao se retornou para onde entrou
			motivoAcesso = TpMotivoAcesso.T22;			
		}
			
		
		//seta motivo do acesso, para ser gravado em tela
		acesso.setMotivoAcessoPessoa(motivoAcesso);

		RespostaAcesso resp;
		// libera is read after any T22 substitution, so from here on it follows whatever T22
		// reports.
		boolean libera = motivoAcesso.isLiberado();
		
		// Montando a resposta.
		if (!libera) {
			// A denied event may carry no person; the reply then says "Sem Cadastro!" with the
			// input's registration set as the motive text.
			if (acesso.getAcsPessoa() != null)
				resp = RespostaAcesso.getRespAcessoPessoa(acesso,
						acesso.getAcsPessoa(), motivoAcesso);
			else {
				motivoAcesso.setMotivo(acesso.getMatricula());
				resp = RespostaAcesso.getRespAcesso("Sem Cadastro!",
						acesso.getFlEntrada(), 
						motivoAcesso, 
						comEquipamento);
			}
		} else {
			// On vehicle equipment an allowed person only gets the "Cracha veiculo" message, and
			// the vehicle badge is then handled by EstadoPessoa.
			if (Decisao.S.equals(inspetor.getEquipamento().getFlVeiculo()))
				resp = RespostaAcesso
						.getRespEnviaMsgLiberada("Cracha veiculo");
			else
				resp = RespostaAcesso.getRespAcessoPessoa(acesso,
						acesso.getAcsPessoa(), motivoAcesso);
		}

		// Enviando resposta.
		boolean respEnviada = inspetor.getCommunicator().enviaRespostaAcesso(
				resp);
		// Stored data is written only when the reply went out and produced some. It goes into the
		// person's latest AcsHorarioPessoa, or a new one if none exists, stamped with the
		// equipment name and the current time.
		if (respEnviada && !resp.getDadosGravados().isEmpty()) {
			
			AcsHorarioPessoa horarioPessoa = new AcsHorarioPessoa();
			horarioPessoa.setAcsPessoa(acesso.getAcsPessoa());			
			horarioPessoa = facade.listaUltimoAcsHorarioPessoa(horarioPessoa);
			
			if (horarioPessoa == null)
				horarioPessoa = new AcsHorarioPessoa();
			
			horarioPessoa.setAcsPessoa(acesso.getAcsPessoa());
			horarioPessoa.setDsGravacao("Equipamento: " + acesso.getComEquipamento().getNmEquipamento());
			horarioPessoa.setDsDadosGravados(resp.getDadosGravados());
			horarioPessoa.setDtGravacao( new Date() );
			horarioPessoa.setGenUsuarioGravacao(null);
			
			facade.salvaAcsHorarioPessoa(horarioPessoa);
		}

		//so registra acesso caso nao esteja enviando resposta depois do giro
		// e a comunicacao nao falhou
		if (!respGiro && respEnviada) {
			//se equipamento tem catraca e nao houve giro
			if (!acesso.getGirou() && Decisao.S.equals(comEquipamento.getFlCatraca()))
				ultimoAcesso = AcessoManager.grava(acesso, libera, null, true);

			// Registra o acesso caso seja equipamento sem catraca e nao seja veiculo.
			if (Decisao.N.equals(comEquipamento.getFlCatraca()) && Decisao.N.equals(inspetor.getEquipamento().getFlVeiculo())) { 
				// Equipment without a turnstile has no turn to wait for, so the access is recorded
				// at once with no previous access, and the badge is released when FlBaixaVisitante
				// is S.
				ultimoAcesso = AcessoManager.grava(acesso, libera, null, true);
				if (Decisao.S.equals(comEquipamento.getFlBaixaVisitante()))
					Identificacao.liberaCracha(acesso.getAcsPessoa(),
							acesso.getFlEntrada());
			}

			// Muda o estado de acordo se o equipamento e de veiculo.
			if (Decisao.S.equals(inspetor.getEquipamento().getFlVeiculo())) {
				// If the person is allowed, the person and the motive are handed to EstadoPessoa,
				// which waits for the vehicle badge. If denied, the access is recorded now and the
				// inspector stays in this state.
				if (libera) {
					EstadoPessoa proximoEstado = inspetor.getEstadoPessoa();
					proximoEstado.setAcsPessoa(acesso.getAcsPessoa());
					proximoEstado.setMotivoAcessoPessoa(
						acesso.getMotivoAcessoPessoa() );

					inspetor.setEstadoAtual(proximoEstado, true);
				} else {
					AcessoManager.grava(acesso, libera, null, true);
				}
			}
		}
	}	

	@Override
	protected void acessoVeiculo(EventoAcesso acesso) throws Exception {
		// As in acessoPessoa, the work location is refreshed so the vehicle rules see its current
		// settings.
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);

		ComEquipamento comEquipamento = acesso.getComEquipamento();
		//recupera local do equipamento atualizado
		facade.refresh(comEquipamento.getGenLocalTrabalho());
		facade.closeSession();
		
		// Verifica as regras.
		TpMotivoAcesso motivo = regrasVeiculo.validaAcesso(acesso);
		
		// Montando a resposta.
		RespostaAcesso resp = motivo.isLiberado() ? RespostaAcesso
				.getRespEnviaMsgLiberada("Cracha pessoa") : RespostaAcesso
				.getRespAcessoVeiculo(Long.toString(acesso.getGenVeiculo()
						.getNrVeiculo()), acesso.getFlEntrada(), motivo,
						comEquipamento);

		// Enviando resposta.
		boolean respEnviada = inspetor.getCommunicator().enviaRespostaAcesso(resp);
		
		//muda o estado depois que a comunicacao foi efetivada
		if (respEnviada && motivo.isLiberado()) {
			// Only an allowed vehicle whose reply was sent moves on, with EstadoVeiculo taking the
			// vehicle and the event's vehicle motive. A denied vehicle is not recorded here, and
			// the state does not change.
			EstadoVeiculo proximoEstado = inspetor.getEstadoVeiculo();
			proximoEstado.setGenVeiculo(acesso.getGenVeiculo());
			proximoEstado.setMotivoAcessoVeiculo(acesso.getMotivoAcessoVeiculo());
			inspetor.setEstadoAtual(proximoEstado, true);
		}
	}

	@Override
	protected void acessoNumero(EventoAcesso acesso) throws Exception {
		// Number entries are handled exactly like person accesses.
		acessoPessoa(acesso);
	}

	public AcsAcessoPessoa getUltimoAcesso() {
		return ultimoAcesso;
	}

	public void setUltimoAcesso(AcsAcessoPessoa ultimoAcesso) {
		this.ultimoAcesso = ultimoAcesso;
	}

	@Override
	public String toString() {
		return "Estado Inicial";
	}

}
