package com.obdavo.vwcontrol.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.Test;

/** The access inspector's daily AdmLog purge, run once as at a day change. */
public class LimpaAdmLogTest {

	private static final long DIA = 86400000L;

	@Test
	public void limpezaNaViradaDoDiaApagaSoOsLogsVelhos() throws Exception {
		ContextoAplicacao ctx = TesteBanco.contextoLicenciado();
		// Inspetor.contexto is static and shared by other tests, so it is restored in the finally
		// block.
		ContextoAplicacao contextoAntes = Inspetor.contexto;
		Inspetor.contexto = ctx;
		ImplFacadeAcs facade = new ImplFacadeAcs(ctx);
		// 3000 days kept, so only rows this test makes are old enough in the shared database
		AdmLog velho = facade.salvaAdmLog(new AdmLog(new Date(System.currentTimeMillis() - 3100 * DIA), "Teste limpeza velho", 1L, null, null));
		AdmLog recente = facade.salvaAdmLog(new AdmLog(new Date(System.currentTimeMillis() - 2900 * DIA), "Teste limpeza recente", 1L, null, null));
		facade.closeSession();

		// the parameters Inspetor reads at its start, and the last run set to yesterday (a day change)
		AdmParametroAcesso param = new AdmParametroAcesso();
		param.setNrDiasAdmLog(3000);
		Field admParam = Inspetor.class.getDeclaredField("admParam");
		admParam.setAccessible(true);
		// Keeps the previous static admParam so the finally block can put it back.
		Object antes = admParam.get(null);
		admParam.set(null, param);
		LimpaAdmLog limpeza = new LimpaAdmLog(new ImplFacadeAcs(ctx));
		Field ultimaData = LimpaAdmLog.class.getDeclaredField("ultimaData");
		ultimaData.setAccessible(true);
		// One day back makes efetuaLimpeza treat this call as the first after a day change, so the
		// purge runs.
		ultimaData.set(limpeza, new Date(System.currentTimeMillis() - DIA));
		try {
			limpeza.efetuaLimpeza();
		} finally {
			admParam.set(null, antes);
			// efetuaLimpeza tambem troca o contexto do inspetor
			Inspetor.contexto = contextoAntes;
		}

		// The old row is 3100 days old, past the 3000 kept, so it is deleted.
		assertEquals(0, conta(ctx, velho.getIdent()));
		// The recent row is 2900 days old, inside the 3000 kept, so it stays.
		assertEquals(1, conta(ctx, recente.getIdent()));
	}

	@Test
	public void passagemQueFalhaNaoEncerraAThread() throws Exception {
		ContextoAplicacao ctx = TesteBanco.contextoLicenciado();
		ContextoAplicacao contextoAntes = Inspetor.contexto;
		Inspetor.contexto = ctx;
		// the REP inspector started with no ADM_PARAMETRO_PONTO row: its offline parameters are null
		AdmParametroPonto paramAntes = InspetorREP.paramentroPontoOffLine;
		InspetorREP.paramentroPontoOffLine = null;
		LimpaAdmLog limpeza = new LimpaAdmLog(new ImplFacadePto(ctx));
		Field ultimaData = LimpaAdmLog.class.getDeclaredField("ultimaData");
		ultimaData.setAccessible(true);
		Date ontem = new Date(System.currentTimeMillis() - DIA);
		ultimaData.set(limpeza, ontem);
		try {
			limpeza.start();
			// the pass marks the day, then fails on the missing parameters
			for (int i = 0; i < 300 && ultimaData.get(limpeza) == ontem; i++) {
				// Waits at most 300 × 100 ms = 30 s. The check uses ==, so it only ends once the
				// pass stores a new Date object.
				Thread.sleep(100);
			}
			// After a 2 s join the thread must still be alive: the failed pass did not end its
			// loop.
			limpeza.join(2000);
			assertTrue(limpeza.isAlive());
		} finally {
			// Only the interrupt ends the thread, and the assertion after the finally block
			// depends on that.
			limpeza.interrupt();
			limpeza.join(10000);
			InspetorREP.paramentroPontoOffLine = paramAntes;
			Inspetor.contexto = contextoAntes;
		}
		assertFalse(limpeza.isAlive());
	}

	/**
	 * Counts through a separate JDBC connection, apart from the facade's session.
	 */
	private static int conta(ContextoAplicacao ctx, long id) throws Exception {
		try (Connection c = DriverManager.getConnection(ctx.getUnidadeNegocio().getStringConexao(),
				ctx.getUnidadeNegocio().getUsuarioBanco(), ctx.getUnidadeNegocio().getSenhaBanco());
				PreparedStatement ps = c.prepareStatement("select count(*) from ADM_LOG where id_log=?")) {
			ps.setLong(1, id);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}
}
