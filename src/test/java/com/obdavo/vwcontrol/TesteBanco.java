package com.obdavo.vwcontrol;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;

import java.util.List;

import org.hibernate.EntityMode;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Contexto dos testes: a primeira unidade de conf/UnidadesNegocio.xml (o MariaDB local), com a
 * fábrica de sessões montada por MultHibernateUtil, como os programas fazem.
 */
public final class TesteBanco {

	private TesteBanco() {
	}

	/** Contexto sem limites de licença, como fica depois que a licença recusa. */
	public static ContextoAplicacao contexto() {
		// Only the first unit of the file is used. A file with no units makes get(0) throw.
		List<UnidadeNegocio> unidades = new ImplFacade(null).recuperarUnidadesNegocio(
				"conf/UnidadesNegocio.xml", "conf/");
		ContextoAplicacao contexto = new ContextoAplicacao();
		contexto.setUnidadeNegocio(unidades.get(0));
		MultHibernateUtil.buildSessionFactory(contexto, false);
		return contexto;
	}

	/** Contexto com os limites que um início licenciado copiaria para ele. */
	public static ContextoAplicacao contextoLicenciado() {
		ContextoAplicacao contexto = contexto();
		contexto.setNumeroMaximoPessoasPto(100000);
		contexto.setNumeroMaximoEquipamentosPto(1000);
		contexto.setNumeroMaximoPessoasAcs(100000);
		contexto.setNumeroMaximoEquipamentosAcs(1000);
		return contexto;
	}

	/**
	 * Põe os valores dados na linha de parâmetros que os facades leem (a primeira da tabela, criada
	 * quando não há) e devolve o que a põe de volta como estava (ou a apaga, se foi criada aqui).
	 */
	public static Runnable parametros(Object valores) {
		ContextoAplicacao contexto = contexto();
		Session sessao = MultHibernateUtil.currentSession(contexto);
		List<?> linhas = sessao.createCriteria(valores.getClass()).list();
		Object antes = linhas.isEmpty() ? null : linhas.get(0);
		if (antes != null) {
			sessao.refresh(antes); // o que está gravado, não o que um facade pôs nela em memória
			// The new values take the existing row's identifier, so saveOrUpdate overwrites that
			// row instead of inserting a second one.
			sessao.getSessionFactory().getClassMetadata(valores.getClass())
					.setIdentifier(valores, sessao.getIdentifier(antes), EntityMode.POJO);
		}
		grava(sessao, valores, false);
		// The undo gets the current session when it runs. It saves the refreshed original, or
		// deletes the row if none existed before.
		return () -> grava(MultHibernateUtil.currentSession(contexto), antes == null ? valores : antes, antes == null);
	}

	private static void grava(Session sessao, Object linha, boolean apaga) {
		// Flushing and then clearing detaches everything loaded earlier, so the save does not meet
		// a second instance with the same identifier.
		sessao.flush();
		sessao.clear();
		Transaction transacao = sessao.beginTransaction();
		if (apaga) {
			sessao.delete(linha);
		} else {
			sessao.saveOrUpdate(linha);
		}
		transacao.commit();
	}

	/** Um número que não se repete entre execuções, para matrículas, PIS e crachás. */
	public static long unico() {
		// Milliseconds mod 10^9, times 100, plus 0 to 99. For example, ...123456789 ms gives
		// 12345678900 to 12345678999. Values repeat after 10^9 ms, about 11.6 days.
		return System.currentTimeMillis() % 1000000000L * 100 + (long) (Math.random() * 100);
	}
}
