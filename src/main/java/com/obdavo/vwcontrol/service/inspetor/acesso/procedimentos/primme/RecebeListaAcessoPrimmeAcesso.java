/*
 * Reads the badge access list from a Primme access device and turns each card into a GenCracha
 * stored in listaAcesso. receber picks the read path by device kind, cardToGenCracha maps the
 * cards, and getTpCracha maps the card type code. The communicator is looked up from the equipment
 * both in the constructor and in init, so receber works once either has run.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.UserPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeListaAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RecebeListaAcessoPrimmeAcesso extends RecebeListaAcesso {
	private static final long serialVersionUID = 1L;
	
	private CommunicatorPrimmeAcesso comm;

	public RecebeListaAcessoPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
		this.comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(this.equipamento);

	}
	
	@Override
	protected void init() {
		this.comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(this.equipamento);
	}

	@Override
	protected ErroEnum receber() {
		try {
			// Non-Argos devices are read user by user, with one card request per user; Argos
			// devices return every card in a single call. Both paths start from a fresh list, so
			// earlier results are discarded.
			if(!Util.ehEquipArgos(this.equipamento)) {
				List<User> usuarios = this.comm.receberUsuarios();
				this.listaAcesso = new ArrayList<>();
				
				for (User usuario : usuarios) {
					// Each User is wrapped in a UserPrimme because receberCartoes takes that type.
					UserPrimme userPrimme = new UserPrimme(usuario);
					List<Card> cartoes = this.comm.receberCartoes(userPrimme);
					this.listaAcesso.addAll(this.cardToGenCracha(cartoes));
				}
		
			}else {
				List<Card> cartoes = this.comm.receberTodosCartoes();
				this.listaAcesso= new ArrayList<>();
				this.listaAcesso.addAll(this.cardToGenCracha(cartoes));
			}
			
			return ErroEnum.NENHUM;
		} catch (Exception e) {
			// Any failure leaves listaAcesso null rather than partly filled, logs against the
			// equipment and reports EXECUCAO.
			this.listaAcesso = null;
			Log.getInstance().escreveLog(this.equipamento, e, 0);
			return ErroEnum.EXECUCAO;
		}
	}
	
	/**
	 * Boolean card flags become Decisao S or N; an empty card list gives an empty result.
	 */
	private List<GenCracha> cardToGenCracha(List<Card> cartoes) {
		List<GenCracha> lista = new ArrayList<>();
		for (Card card : cartoes) {
			GenCracha cracha = new GenCracha();
			cracha.setNrCracha(card.getCardNumber());
			cracha.setFlAcessoLiberado(card.isAcessoLiberado()? Decisao.S : Decisao.N);
			cracha.setFlVerificaDigital(card.isBioCheck()? Decisao.S : Decisao.N);
			cracha.setTpCracha(this.getTpCracha(card.getType()));
			lista.add(cracha);
		}
		return lista;
	}

	/**
	 * Only codes 6 and 4 have their own kinds: type 4 gives V, while 0 or any other code falls
	 * back to N.
	 */
	private GenCracha.Tipo getTpCracha(int type) {
		if(type == 6) {
			return GenCracha.Tipo.M; //Modelo de cartão do Argos
		}else if(type == 4) {
			return GenCracha.Tipo.V; //Geral Primme
		}
		return GenCracha.Tipo.N; //Normal Primme
	}
}
