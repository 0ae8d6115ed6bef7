/*
 * Sends a list of badges to a Primme access controller, using the generic access-list sending flow
 * it extends. On devices that are not Argos, envia first reads the device's stored periods and
 * schedules into listaPeriodosEquip and listaHorariosEquip. It then groups the badges by
 * registration number and, for each person, registers or updates the user and sends one card per
 * badge. A card's access codes come from the person's access levels at the device's workplace.
 * Periods not yet on the device are uploaded, each with a one-period schedule, and the card
 * references the schedule ids. init must run before any send because it sets comm.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha.StatusEnvio;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha.Tipo;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.DiaSemana;
import com.obdavo.vwcontrol.comuns.enums.TpAcessoLocal;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ErrosPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.HorarioPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.PeriodoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaListaAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EnviaListaAcessoPrimmeAcesso extends EnviaListaAcesso {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by init; every device call in this class goes through it.
	 */
	private CommunicatorPrimmeAcesso comm;
	/**
	 * Hold the id of the last period and schedule read from the device. They are passed, then
	 * post-incremented, whenever a new period or schedule is uploaded. On Argos devices they are
	 * never loaded.
	 */
	private int indexPeriodos, indexHorarios;

	public EnviaListaAcessoPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}

	public EnviaListaAcessoPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha) {
		super(equipamento, usuario, listaCracha);
	}

	public EnviaListaAcessoPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha,
			boolean isHorario) {
		super(equipamento, usuario, listaCracha, isHorario);
	}

	@Override
	public void init() {
		// The cast assumes the communicator registered for this equipment is a
		// CommunicatorPrimmeAcesso; any other type throws ClassCastException here.
		comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);
	}

	@Override
	protected boolean temEspacoListaAcesso(int qtdNecessaria) {
		// Nao tem espaco maximo da lista de acesso
		return true;
	}

	@Override
	protected List<GenCracha> validaListaCracha(List<GenCracha> listaCracha) {
		// The result places a synthetic badge, numbered with the person's registration, just
		// before the original badge. For example, badge 1234 of a person with registration 55
		// yields badges 55 and 1234. A badge whose processing throws is logged and left out, and
		// the combined list still goes through the parent's validation.
		List<GenCracha> comMatriculas = new ArrayList<>();
		for (GenCracha genCracha : listaCracha) {
			try {
				GenPessoa pessoa = genCracha.getGenPessoa();
				if (pessoa != null && pessoa.getNrMatricula() != null && pessoa.getNrMatricula() != 0
						&& pessoa.getNrMatricula() != genCracha.getNrCracha()) {
					GenCracha matricula = new GenCracha(pessoa.getNrMatricula(), genCracha.getTpCracha(),
							genCracha.getFlVerificaDigital(), genCracha.getFlAcessoLiberado());
					matricula.setGenPessoa(pessoa);
					comMatriculas.add(matricula);
				}
				comMatriculas.add(genCracha);
			} catch (Exception e) {
				Log.getInstance().error(e);
			}
		}
		return super.validaListaCracha(comMatriculas);
	}

	@Override
	protected ErroEnum envia(List<GenCracha> lista) {
		int resultado = ErrosPrimmeAcesso.SUCESSO;
		// On Argos devices the period and schedule download is skipped, so resultado stays SUCESSO
		// and the lists are not refreshed.
		if (!Util.ehEquipArgos(equipamento))
			resultado = recebeListaPeriodos();
		if (resultado == ErrosPrimmeAcesso.SUCESSO) {
			if (!Util.ehEquipArgos(equipamento))
				resultado = recebeListaHorarios();
			if (resultado == ErrosPrimmeAcesso.SUCESSO) {
				// Groups badges by registration number. A badge with no person gets a placeholder
				// whose name and registration are the badge number, so badge 777 becomes user 777
				// named "777". When several badges share a registration, mapMatNome keeps the last
				// name seen.
				Map<Long, List<GenCracha>> map = new HashMap<>();
				Map<Long, String> mapMatNome = new HashMap<>();
				for (GenCracha genCracha : lista) {
					GenPessoa pessoa = genCracha.getGenPessoa();
					if (pessoa == null) {
						pessoa = new GenPessoa();
						pessoa.setNmPessoa(Long.toString(genCracha.getNrCracha()));
						pessoa.setNrMatricula(genCracha.getNrCracha());
					}
					long userId = pessoa.getNrMatricula();
					mapMatNome.put(userId, pessoa.getNmPessoa());
					List<GenCracha> crachas = map.get(userId);
					if (crachas == null) {
						crachas = new ArrayList<>();
						map.put(userId, crachas);
					}
					crachas.add(genCracha);
				}
				// Sending stops at the first person whose send fails. Because HashMap iteration
				// order is unspecified, which people were already sent before that failure is not
				// predictable.
				Iterator<Entry<Long, List<GenCracha>>> it = map.entrySet().iterator();
				for (resultado = ErrosPrimmeAcesso.SUCESSO; it.hasNext()
						&& resultado == ErrosPrimmeAcesso.SUCESSO;) {
					Entry<Long, List<GenCracha>> entry = it.next();
					String nmPessoa = mapMatNome.get(entry.getKey());
					resultado = envia(entry.getKey(), nmPessoa, entry.getValue());
				}
			}
		}
		return ErrosPrimmeAcesso.getErroEnum(resultado);
	}

	/**
	 * Sends one person and all of their badges. On non-Argos devices, an existing user has its ids
	 * cleared and rebuilt from these badges, then is altered; an unknown user is created and
	 * inserted. A badge that addUniqueId rejects is marked MAX_REFERENCIA and no card is sent for
	 * it. Exceptions are logged, raised as critical events and turned into an error code that
	 * stops the caller's loop.
	 */
	private int envia(Long userId, String nmPessoa, List<GenCracha> crachas) {
		try {
			List<Card> cartoes = new ArrayList<>();
			UserPrimme usuario = new UserPrimme();
			usuario.setIdentificador(Long.toString(userId));
			if (!Util.ehEquipArgos(equipamento)) {
				usuario = comm.buscarUsuario(usuario);
				boolean usuarioCadastrado = usuario != null;
				if (usuarioCadastrado)
					usuario.clearIds();
				else
					usuario = new UserPrimme(Long.toString(userId), nmPessoa, false, null);
				for (GenCracha genCracha : crachas)
					usuario.addUniqueId(Long.toString(genCracha.getNrCracha()));
				if (!usuarioCadastrado)
					comm.inserirUsuario(usuario);
				else
					comm.alterarUsuario(usuario);
			}
			for (GenCracha genCracha : crachas) {
				if (!usuario.addUniqueId(Long.toString(genCracha.getNrCracha())))
					genCracha.setEnvio(StatusEnvio.MAX_REFERENCIA);
				else {
					// Argos: exclui o cartao e o reinsere quando o primeiro codigo de acesso e 1
					if (Util.ehEquipArgos(equipamento)) {
						Card cartao = atualizarCartaoArgos(cartoes, genCracha, usuario);
						// The status of the delete is discarded. When the first access code is not
						// 1, the card is left deleted and the badge's status is not updated.
						cartao.setOperacao("E");
						enviarCartao(cartao);
						cartao.setOperacao("I");
						ArrayList<Integer> listCodes = cartao.getAcsCode();
						if (listCodes.get(0) == 1) {
							StatusEnvio status = enviarCartao(cartao);
							genCracha.setEnvio(status);
						}
					} else {
						Card cartao = atualizarCartao(cartoes, genCracha, usuario);
						StatusEnvio status = enviarCartao(cartao);
						genCracha.setEnvio(status);
					}
				}
			}
			return ErrosPrimmeAcesso.SUCESSO;
		} catch (ComunicacaoException e) {
			Log.getInstance().error(e);
			addEventoCritico(e);
			return e.getCodigoErro();
		} catch (Exception e) {
			Log.getInstance().error(e);
			addEventoCritico(e);
			return ErrosPrimmeAcesso.ERRO_DESCONHECIDO;
		}
	}

	/**
	 * Communication failures become ERRO_COMUNICACAO on the badge instead of an exception, so one
	 * failed card does not stop the person's remaining badges.
	 */
	private StatusEnvio enviarCartao(Card cartao) {
		try {
			comm.enviarCartao(cartao);
			return StatusEnvio.SUCESSO;
		} catch (ComunicacaoException e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			addEventoCritico(e);
			return StatusEnvio.ERRO_COMUNICACAO;
		}
	}

	/**
	 * Reuses the card with the same number from this person's cartoes list, otherwise creates and
	 * appends one. Access codes are chosen this way: "0" when access is not released; "1" when it
	 * is released and there is no person, or the person has no restricted periods; "2" plus
	 * schedule references when periods exist. "4" is appended on badge-biometric devices.
	 */
	private Card atualizarCartao(List<Card> cartoes, GenCracha genCracha, UserPrimme usuario) {
		Card card = null;
		ArrayList<PeriodoPrimmeAcesso> listaPeriodos = null;
		for (Card cartao : cartoes) {
			if (cartao.getCardNumber() == genCracha.getNrCracha()) {
				card = cartao;
				card.setOperacao("A");
				break;
			}
		}
		if (card == null) {
			card = new Card();
			card.setOperacao("A");
			cartoes.add(card);
		}
		// Both dates are set to the epoch, new Date(0).
		card.setStartDate(new Date(0));
		card.setEndDate(new Date(0));
		card.setCardNumber(genCracha.getNrCracha());
		card.setUserIndex(Long.parseLong(usuario.getIdentificador()));
		if (genCracha.getFlAcessoLiberado() == Decisao.S) {
			if (genCracha.getGenPessoa() == null)
				card.addAcsCode("1");
			else {
				listaPeriodos = extraiPeriodosNivelAcessoLocal(genCracha.getGenPessoa());
				if (listaPeriodos != null && listaPeriodos.size() == 0)
					card.addAcsCode("1");
				else if (listaPeriodos != null && listaPeriodos.size() > 0) {
					card.addAcsCode("2");

					atualizaHorariosCard(genCracha, card, listaPeriodos);
				} else
					card.addAcsCode("0");
			}
		} else
			card.addAcsCode("0");

		if (equipamento.getFlCrachaBio() == Decisao.S)
			card.addAcsCode("4");

		// Maps badge type M to 6, V to 4, N to 1, and any other type to 7.
		card.setType(getCardType(genCracha.getTpCracha()));
		card.setBioCheck(genCracha.getFlVerificaDigital() == Decisao.S);
		return card;
	}

	/**
	 * Builds the person's periods from their access levels at the device's workplace. If the first
	 * level has type L, an empty list is returned, which atualizarCartao turns into code "1".
	 * Start and end times are read with the deprecated Date getters, so they use the JVM's default
	 * time zone, and seconds are always zero.
	 */
	private ArrayList<PeriodoPrimmeAcesso> extraiPeriodosNivelAcessoLocal(GenPessoa gp) {
		ArrayList<PeriodoPrimmeAcesso> listaPeriodos = new ArrayList<>();
		AcsPessoa ap = new AcsPessoa();
		ap.setIdent(gp.getIdent());
		List<AcsNivelAcessoLocal> lista = facade.listaAcsNivelAcessoLocalPorAcsPessoa(ap,
				equipamento.getGenLocalTrabalho());
		if (lista != null && lista.size() > 0) {
			if (lista.get(0).getTpAcessoLocal().equals(TpAcessoLocal.L))
				return listaPeriodos;
			for (AcsNivelAcessoLocal nivel : lista) {
				for (AcsHorarioAcesso horario : nivel.getAcsHorarioAcesso()) {
					ArrayList<AcsHorarioAcessoDia> corrigidos = Util
							.ajustaHorariosInicioFim(horario.getAcsHorarioAcessoDias());
					for (AcsHorarioAcessoDia horarioDia : corrigidos) {
						PeriodoPrimmeAcesso p = new PeriodoPrimmeAcesso();
						p.setMinutoInicio(horarioDia.getHrInicio().getMinutes());
						p.setHoraInicio(horarioDia.getHrInicio().getHours());
						p.setSegundoInicio(0);
						p.setMinutoFim(horarioDia.getHrFim().getMinutes());
						p.setHoraFim(horarioDia.getHrFim().getHours());
						p.setSegundoFim(0);
						// Day codes below 6 shift by two, so 0 becomes 2 and 5 becomes 7. DOMINGO
						// and FERIADO map to their own constants, and any other code leaves the
						// period with no valid day.
						if (horarioDia.getNrDiaSemana() < 6)
							p.addDiaValido(horarioDia.getNrDiaSemana() + 2);
						else if(horarioDia.getNrDiaSemana() == DiaSemana.DOMINGO.getCodigo())
							p.addDiaValido(PeriodoPrimmeAcesso.DIA_DOMINGO);
						else if (horarioDia.getNrDiaSemana() == DiaSemana.FERIADO.getCodigo())
							p.addDiaValido(PeriodoPrimmeAcesso.DIA_FERIADO);
						// A period equal in start, end and valid days to one already collected is
						// dropped. This happens when the same day and times repeat across levels
						// or schedules.
						boolean match = false;
						for (PeriodoPrimmeAcesso pAux : listaPeriodos) {
							if (pAux.getHoraInicio() == p.getHoraInicio()
									&& pAux.getMinutoInicio() == p.getMinutoInicio()
									&& pAux.getHoraFim() == p.getHoraFim() && pAux.getMinutoFim() == p.getMinutoFim()
									&& pAux.getDiasValidos() == p.getDiasValidos()) {
								match = true;
							}
						}
						if (!match) {
							listaPeriodos.add(p);
						}
					}
				}
			}
			return listaPeriodos;
		} else
			return listaPeriodos;
	}

	/**
	 * Links each period to a device schedule. A period matching one on the device reuses the first
	 * schedule that contains exactly that one period, or uploads a new one. An unknown period is
	 * uploaded and then given its own schedule. New items are added to the equipment lists, so
	 * later badges in the same run reuse them. On a communication failure it returns at once,
	 * leaving the card with only the references added so far.
	 */
	private StatusEnvio atualizaHorariosCard(GenCracha gc, Card c, ArrayList<PeriodoPrimmeAcesso> listaPeriodos) {
		boolean matchPeriod = false, matchHour = false;
		for (PeriodoPrimmeAcesso a : listaPeriodos) {
			matchPeriod = false;
			matchHour = false;
			int minutoInicio = a.getMinutoInicio();
			int horaInicio = a.getHoraInicio();
			int minutoFim = a.getMinutoFim();
			int horaFim = a.getHoraFim();
			for (Periodo p : this.listaPeriodosEquip) {
				PeriodoPrimmeAcesso p2 = (PeriodoPrimmeAcesso) p;
				if (minutoInicio == p2.getMinutoInicio() && horaInicio == p2.getHoraInicio()
						&& minutoFim == p2.getMinutoFim() && horaFim == p2.getHoraFim()
						&& p2.getDiasValidos() == a.getDiasValidos()) {
					matchPeriod = true;
					for (Horario h : this.listaHorariosEquip) {
						if (h.getPeriodos() != null && h.getPeriodos().length == 1 && h.getPeriodos()[0] == p.getId()) {
							c.addHourReference(h.getId());
							matchHour = true;
							break;
						}
					}
					if (!matchHour) {
						HorarioPrimmeAcesso novoHorario = new HorarioPrimmeAcesso();
						novoHorario.setPeriodos(new int[] { p2.getId() });
						// The title uses indexHorarios before the post-increment in the send call.
						// For example, with index 5 the title is "Horario5", the send passes 5 and
						// gives the schedule id 6, and the next schedule is sent with 6.
						novoHorario.setTitulo(new StringBuilder("Horario").append(indexHorarios).toString());
						try {
							comm.enviaHorarios(new HorarioPrimmeAcesso[] { novoHorario }, indexHorarios++);
							listaHorariosEquip.add(novoHorario);
						} catch (ComunicacaoException e) {
							Log.getInstance().escreveLog(equipamento, e, 0);
							addEventoCritico(e);
							return StatusEnvio.ERRO_COMUNICACAO;
						}
						c.addHourReference(novoHorario.getId());
					}
					break;
				}
			}
			if (!matchPeriod) {
				try {
					// a.getId() is read only after this upload, and the new schedule below
					// references it.
					comm.enviaPeriodos(new PeriodoPrimmeAcesso[] { a }, indexPeriodos++);
					this.listaPeriodosEquip.add(a);
				} catch (ComunicacaoException e) {
					Log.getInstance().escreveLog(equipamento, e, 0);
					addEventoCritico(e);
					return StatusEnvio.ERRO_COMUNICACAO;
				}
				HorarioPrimmeAcesso novoHorario = new HorarioPrimmeAcesso();
				novoHorario.setPeriodos(new int[] { a.getId() });
				novoHorario.setTitulo(new StringBuilder("Horario").append(indexHorarios).toString());
				try {
					comm.enviaHorarios(new HorarioPrimmeAcesso[] { novoHorario }, indexHorarios++);
					listaHorariosEquip.add(novoHorario);
				} catch (ComunicacaoException e) {
					Log.getInstance().escreveLog(equipamento, e, 0);
					addEventoCritico(e);
					return StatusEnvio.ERRO_COMUNICACAO;
				}
				c.addHourReference(novoHorario.getId());
			}
		}
		return StatusEnvio.SUCESSO;
	}
	
	/**
	 * Builds the card as usual, then replaces its number with the identification: the badge number
	 * on biometric devices or when there is no person, otherwise the registration. For example,
	 * registration 55 on a non-biometric device gives card number 55. A zero identification leaves
	 * the card number at 0.
	 */
	private Card atualizarCartaoArgos(List<Card> cartoes, GenCracha genCracha, UserPrimme usuario) {
		Card card = atualizarCartao(cartoes, genCracha, usuario);
		card.setEquipArgos(true);
		GenPessoa pessoa = genCracha.getGenPessoa();
		long nrIdentificacao = 0;
		if (validaIdentificacao(pessoa, genCracha) == ErroEnum.NENHUM) {
			nrIdentificacao = getIdentificacao(pessoa, genCracha);
		}
		card.setCardNumber(nrIdentificacao);
		return card;
	}

	protected ErroEnum validaIdentificacao(GenPessoa pessoa, GenCracha genCracha) {
		long identificacao = getIdentificacao(pessoa, genCracha);

		// A zero identification is reported as CRACHA_INVALIDO on badge-biometric devices and as
		// MATRICULA_INVALIDA otherwise.
		if (identificacao == 0) {
			return (Decisao.S.equals(equipamento.getFlCrachaBio())) ? ErroEnum.CRACHA_INVALIDO
					: ErroEnum.MATRICULA_INVALIDA;
		} else {
			return ErroEnum.NENHUM;
		}
	}

	protected Long getIdentificacao(GenPessoa pessoa, GenCracha genCracha) {
		boolean flCrachaBio = Decisao.S.equals(equipamento.getFlCrachaBio());
		// With badge biometrics, or when the badge has no person, the badge number identifies the
		// person; otherwise the registration number does.
		return (flCrachaBio || pessoa == null) ? genCracha.getNrCracha() : pessoa.getNrMatricula();
	}

	private int getCardType(Tipo tpCracha) {
		switch (tpCracha) {
		case M:
			return 6;
		case V:
			return 4;
		case N:
			return 1;
		default:
			return 7;
		}
	}

	@Override
	protected int recebeListaPeriodos() {
		try {
			Periodo[] periodos = comm.recebePeriodos();
			// The list is replaced even when the device returns nothing. In that case
			// indexPeriodos keeps its previous value, which is 0 on a first run.
			listaPeriodosEquip = new ArrayList<>();
			if (periodos != null && periodos.length > 0) {
				for (int i = 0; i < periodos.length; i++) {
					listaPeriodosEquip.add(periodos[i]);
					// Ends up holding the id of the last entry in device order, not necessarily
					// the largest id.
					indexPeriodos = periodos[i].getId();
				}
			}
			return ErrosPrimmeAcesso.SUCESSO;
		} catch (ComunicacaoException e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			addEventoCritico(e);
			return e.getCodigoErro();
		} catch (Exception e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			addEventoCritico(e);
			return ErrosPrimmeAcesso.ERRO_DESCONHECIDO;
		}
	}

	@Override
	protected int recebeListaHorarios() {
		try {
			Horario[] horarios = comm.recebeHorarios();
			listaHorariosEquip = new ArrayList<>();
			if (horarios != null && horarios.length > 0) {
				for (int i = 0; i < horarios.length; i++) {
					// Null entries are skipped, so indexHorarios ends at the id of the last
					// non-null schedule.
					if (horarios[i] != null) {
						listaHorariosEquip.add(horarios[i]);
						indexHorarios = horarios[i].getId();
					}
				}
			}
			return ErrosPrimmeAcesso.SUCESSO;
		} catch (ComunicacaoException e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			addEventoCritico(e);
			return e.getCodigoErro();
		} catch (Exception e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			addEventoCritico(e);
			return ErrosPrimmeAcesso.ERRO_DESCONHECIDO;
		}
	}
}
