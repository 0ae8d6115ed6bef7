package com.obdavo.vwcontrol;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;

import java.util.List;

/**
 * Contexto dos testes: a primeira unidade de conf/UnidadesNegocio.xml (o MariaDB local), com a
 * fábrica de sessões montada por MultHibernateUtil, como os programas fazem.
 */
public final class TesteBanco {

	private TesteBanco() {
	}

	/** Contexto sem limites de licença, como fica depois que a licença recusa. */
	public static ContextoAplicacao contexto() {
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

	/** Um número que não se repete entre execuções, para matrículas, PIS e crachás. */
	public static long unico() {
		return System.currentTimeMillis() % 1000000000L * 100 + (long) (Math.random() * 100);
	}
}
