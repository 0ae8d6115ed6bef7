/*
 * Sets up an application context whose business unit carries a MySQL connection, builds the
 * multi-database session factory for that context, and loads the first person whose name matches
 * through GenPessoaDAO.
 */
package com.obdavo.vwcontrol.modelo.teste;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TesteADemir {

	public static void main(String[] args) throws ParseException {
		ContextoAplicacao contexto = new ContextoAplicacao();
		UnidadeNegocio un = new UnidadeNegocio();
		un.setStringConexao("jdbc:mysql://localhost:3306/mte");
		un.setNmUnidadeNegocio("FULANO");
		un.setUsuarioBanco("root");
		un.setSenhaBanco("CHANGE_ME");
		contexto.setUnidadeNegocio(un);
		
		GenPessoa ade = new GenPessoa();
		ade.setNmPessoa("FULANO DE TAL");
		// The factory has to be built for this context before currentSession(contexto) can hand
		// out a session for it.
		MultHibernateUtil.buildSessionFactory(contexto, false);
		new ImplFacadePto(contexto);
		GenPessoaDAO gpdao = new GenPessoaDAO(MultHibernateUtil.currentSession(contexto));
		// get(0) throws when no person matches; main declares only ParseException, so that
		// unchecked exception ends the program.
		ade = gpdao.lista(ade, 0, true, 0, null, true, null).get(0);

		// Each pair is parsed with dd/MM/yyyy, and each later assignment replaces the previous
		// pair.
		Date op1 = new SimpleDateFormat("dd/MM/yyyy").parse("01/06/2011");
		Date op2 = new SimpleDateFormat("dd/MM/yyyy").parse("01/07/2011");
		op1 = new SimpleDateFormat("dd/MM/yyyy").parse("01/07/2011");
		op2 = new SimpleDateFormat("dd/MM/yyyy").parse("01/08/2011");
		op1 = new SimpleDateFormat("dd/MM/yyyy").parse("02/08/2011");
		op2 = new SimpleDateFormat("dd/MM/yyyy").parse("02/09/2011");
		op1 = new SimpleDateFormat("dd/MM/yyyy").parse("02/09/2011");
		op2 = new SimpleDateFormat("dd/MM/yyyy").parse("02/10/2011");
	}
	
}
