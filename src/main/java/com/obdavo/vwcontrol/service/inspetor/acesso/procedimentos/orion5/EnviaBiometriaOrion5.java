/*
 * Sends stored fingerprints of people to an Orion5 device. The device can take either of two
 * template formats, chosen by Util.ehEquipComBioSagem. validaBiometria prepares the device slot
 * for a person's identification, and enviarDigitais then sends each digital and collects one
 * RespostaEnviaBiometria per digital. Both paths use the communicator obtained in init(), and both
 * map a ComunicacaoException to COMUNICACAO and any other failure to EXECUCAO.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas.RespostaEnviaBiometria;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.List;

public class EnviaBiometriaOrion5 extends EnviaBiometria {
	protected static final long serialVersionUID = 1L;

	private CommunicatorOrion5 comm;

	public EnviaBiometriaOrion5(ComEquipamento equipamento, GenUsuario usuario, List<Long> pessoas, boolean substitui) {
		super(equipamento, usuario, pessoas, substitui);
	}

	@Override
	protected void init() {
		comm = (CommunicatorOrion5) CommunicatorManager.getCommunicator(equipamento);
	}

	/**
	 * Runs the base validation first and stops on its error. For non-Sagem devices, an existing
	 * template blocks the send with DIGITAL_CADASTRADA unless substitui is set, in which case the
	 * template is removed. On Sagem devices the template is always removed without checking.
	 */
	@Override
	protected ErroEnum validaBiometria(GenPessoa pessoa) {
		try {
			ErroEnum erro = super.validaBiometria(pessoa);
			if (erro != ErroEnum.NENHUM)
				return erro;

			long identificacao = getIdentificacao(pessoa);

			if (!Util.ehEquipComBioSagem(equipamento)) {
				if (comm.temBiometria(Long.toString(identificacao))) {
					if (!substitui)
						return ErroEnum.DIGITAL_CADASTRADA;

					comm.removeBiometria(Long.toString(identificacao));
				}
			} else
				comm.removeBiometriaSagem(Long.toString(identificacao));

			return ErroEnum.NENHUM;
		} catch (ComunicacaoException e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			e.printStackTrace();
			return ErroEnum.COMUNICACAO;
		} catch (Exception e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			e.printStackTrace();
			return ErroEnum.EXECUCAO;
		}
	}

	/**
	 * The loop does not stop on a failed digital. Every digital gets a response that carries the
	 * person's matricula, cracha and finger position alongside its own result.
	 */
	@Override
	protected List<RespostaEnviaBiometria> enviarDigitais(GenPessoa pessoa, List<GenPessoaDigital> digitais) {
		List<RespostaEnviaBiometria> resposta = new ArrayList<RespostaEnviaBiometria>();
		for (GenPessoaDigital digital : digitais) {
			ErroEnum result = enviarDigital(pessoa, digital);
			resposta.add(new RespostaEnviaBiometria(pessoa.getNrMatricula().longValue(), pessoa.getNrCracha().longValue(), digital.getNrPosicaoDedo(), result));
		}

		return resposta;
	}

	/**
	 * The Sagem check uses the communicator's equipment. Non-Sagem devices get the space-split
	 * getImDigital tokens after a free-space check, while Sagem devices get the getImDigitalSgm
	 * string as is. A false return from either send becomes EXECUCAO.
	 */
	protected ErroEnum enviarDigital(GenPessoa pessoa, GenPessoaDigital digital) {
		try {
			if (!Util.ehEquipComBioSagem(comm.getEquipamento())) {
				long identificacao = getIdentificacao(pessoa);

				int espacoLivre = comm.espacoBiometria();
				// Only a free space of exactly zero is rejected here. Any other value lets the
				// send go ahead.
				if (espacoLivre == 0)
					return ErroEnum.ESPACO_DIGITAL_INSUFICIENTE;

				String[] split = digital.getImDigital().split(" ");
				if (!comm.enviaDigitais(Long.toString(identificacao), split))
					return ErroEnum.EXECUCAO;
			} else {
				long identificacao = getIdentificacao(pessoa);

				String strDigital = digital.getImDigitalSgm();
				if (!comm.enviaDigitaisSagem(Long.toString(identificacao), strDigital))
					return ErroEnum.EXECUCAO;
			}

			return ErroEnum.NENHUM;
		} catch (ComunicacaoException e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			e.printStackTrace();
			return ErroEnum.COMUNICACAO;
		} catch (Exception e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			e.printStackTrace();
			return ErroEnum.EXECUCAO;
		}
	}
}
