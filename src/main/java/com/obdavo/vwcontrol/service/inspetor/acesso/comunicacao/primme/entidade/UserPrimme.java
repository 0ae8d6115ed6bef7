/*
 * Wraps a User from the gerenciador8x layer and adds an optional list of Card objects. The
 * identifier is exposed as the user's PIS value, and reference and log calls are passed straight
 * to the wrapped User.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Card;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;

import java.util.List;

public class UserPrimme {

	public static final String COM_PARAM_REMOVE_ALL = "L";
	public static final String COM_PARAM_FIND_CARD = "-2";

	/**
	 * Starts as an empty User, so the forwarding methods have an object after the no-argument
	 * constructor or when null is passed to the User constructor.
	 */
	private User user = new User();
	private List<Card> cartoes;

	public UserPrimme() {

	}
	
	public UserPrimme(String pis, String name, boolean allowBio, String[] ids) {
		user = new User(pis, name, allowBio, ids);
	}

	public UserPrimme(User user) {
		if (user != null) {
			this.user = user;
		}
	}
	
	public UserPrimme(String identificador, String name, boolean allowBio, String[] ids, List<Card> cartoes) {
		this.user = new User(identificador, name, allowBio, ids);
		this.cartoes = cartoes;
	}

	/**
	 * The identifier is stored in and read from the User's PIS field, so both names refer to one
	 * value.
	 */
	public String getIdentificador() {
		return user.getPis();
	}

	public void setIdentificador(String identificador) {
		this.user.setPis(identificador);
	}

	public List<Card> getCartoes() {
		return cartoes;
	}

	public void setCartoes(List<Card> cartoes) {
		this.cartoes = cartoes;
	}

	public User getUser() {
		return user;
	}

	public void addId(String id) {
		user.addReference(id);
	}

	public String getResultLog(int index) {
		return user.getResultLog(index);
	}

	public boolean addUniqueId(String id) {
		return user.addUniqueReference(id);
	}

	public String getName() {
		return user.getName();
	}

	public void clearIds() {
		user.clearReferences();
	}
}
