/*
 * A standalone class whose main prints the whole number of days between two calendar values. Its
 * private helpers are separate manual runs. One builds an access event from a space-separated
 * token string and prints it. The other two open a database context, look up the equipment named
 * "giga", connect to it directly and then remove all its periods or all its schedules.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.ConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.EventoAcessoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ConnectionPrimmeAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.util.Util;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Teste {


	public static int daysBetween(Date d1, Date d2){

		// Divides the millisecond difference by 86,400,000 and truncates toward zero, so
		// 129,600,000 ms (1.5 days) gives 1 and a negative difference gives a non-positive count.
		return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}


	public static void main(String[] args) throws RemoteException, InterruptedException {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		// Calendar.set(year, month, day) takes a zero-based month and leaves the time-of-day
		// fields at their creation values. Both calendars are created together, so their times
		// nearly cancel out in the difference.
		cal1.set(2013,1,1);
		cal2.set(2013,1,31);

		System.out.println("Days= "+daysBetween(cal1.getTime(), cal2.getTime()));



	}

	private static void testeRefeitorio01() {
		// The event constructor receives the tokens from split(" ") as an array of strings.
		String acesso = "1 144 113 0 1 16 0 241 4 128 12 75 190 34 0 0 0 0 0 64 128 119 134 83 61";

		ConfiguracaoOrion5 config = new ConfiguracaoOrion5(20,"0");

		EventoAcessoOrion5 evento = new EventoAcessoOrion5(null,acesso.split(" "),config);
		System.out.println(evento.toString());
	}

	/**
	 * Loads the equipment named "giga" through the access Hibernate configuration and connects to
	 * it. It waits 5 s, then removes every period through a communicator built on that connection,
	 * and disconnects.
	 */
	private static void removePeriodosPrimmeAcesso() throws InterruptedException {

		ContextoAplicacao contexto = new ContextoAplicacao();
		UnidadeNegocio unidadeNegocio = new UnidadeNegocio();

		unidadeNegocio.setStringConexao("jdbc:mysql://localhost:3306/acesso");
		unidadeNegocio.setUsuarioBanco("root");
		unidadeNegocio.setSenhaBanco("<DB_PASSWORD>");
		unidadeNegocio.setNmUnidadeNegocio("acesso_MYSQL");

		contexto.setUnidadeNegocio(unidadeNegocio);

		MultHibernateUtil.buildSessionFactory(contexto, true, "hibernateAcesso.cfg.xml");

		ImplFacadeAcs facade = new ImplFacadeAcs(contexto);

		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNmEquipamento("giga");
		// get(0) throws if no equipment has that name.
		equipamento = facade.listaComEquipamento(equipamento, 0, true).get(0);

		Host host = Util.buildHostAcs(equipamento);

		ConnectionPrimmeAcesso conn = new ConnectionPrimmeAcesso(host);

		conn.connect();

		// The fixed 5 s wait gives the connection time to come up before the communicator uses it.
		Thread.sleep(5000);

		CommunicatorPrimmeAcesso comm = new CommunicatorPrimmeAcesso(equipamento, conn.getConnection());


		comm.removeTodosPeriodos();


		conn.disconnect();

		System.out.println("x");
	}

	/**
	 * Follows the same steps as removePeriodosPrimmeAcesso, but removes every schedule instead.
	 */
	private static void removeHorariosPrimmeAcesso() throws InterruptedException {

		ContextoAplicacao contexto = new ContextoAplicacao();
		UnidadeNegocio unidadeNegocio = new UnidadeNegocio();

		unidadeNegocio.setStringConexao("jdbc:mysql://localhost:3306/acesso");
		unidadeNegocio.setUsuarioBanco("root");
		unidadeNegocio.setSenhaBanco("<DB_PASSWORD>");
		unidadeNegocio.setNmUnidadeNegocio("acesso_MYSQL");

		contexto.setUnidadeNegocio(unidadeNegocio);

		MultHibernateUtil.buildSessionFactory(contexto, true, "hibernateAcesso.cfg.xml");

		ImplFacadeAcs facade = new ImplFacadeAcs(contexto);

		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNmEquipamento("giga");
		equipamento = facade.listaComEquipamento(equipamento, 0, true).get(0);

		Host host = Util.buildHostAcs(equipamento);

		ConnectionPrimmeAcesso conn = new ConnectionPrimmeAcesso(host);

		conn.connect();

		Thread.sleep(5000);

		CommunicatorPrimmeAcesso comm = new CommunicatorPrimmeAcesso(equipamento, conn.getConnection());

		comm.removeTodosHorarios();

		conn.disconnect();

		System.out.println("x");

	}




}
