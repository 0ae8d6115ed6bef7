package com.obdavo.vwcontrol.service.inspetor.integracaoAcessoPonto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpIntegracaoPonto;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.service.IntegracaoAcessoPontoService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.junit.Test;

/** The integrator's daily send of accesses to attendance punches, run as AgendaEnvioPontoTask.run does. */
public class IntegradorAcessoPontoTest {

	/**
	 * Each person has one access on the same day, which is both their first and last, and must
	 * yield exactly one punch.
	 */
	@Test
	public void primeiroEUltimoDoDiaDeDuasPessoas() throws Exception {
		ContextoAplicacao ctx = TesteBanco.contextoLicenciado();
		ImplFacadeAcs facade = new ImplFacadeAcs(ctx);
		// a linha de parametros e compartilhada (criada quando nao ha): os valores de antes voltam no fim
		AdmParametroAcesso param = facade.getAdmParametroAcesso();
		// Kept so the finally block can put the shared row back as it was for other tests.
		TpIntegracaoPonto tipoAntes = param.getTpIntegracaoPonto();
		Decisao todosAntes = param.getFlTodosFuncionarios();
		param.setTpIntegracaoPonto(TpIntegracaoPonto.P);
		param.setFlTodosFuncionarios(Decisao.S);
		// The saved instance is kept in param, so the restore in finally writes over this same
		// row.
		param = facade.salvaAdmParametroAcesso(param);
		try {
			ComEquipamento eq = new ComEquipamento();
			eq.setNmEquipamento("Teste integrador");
			eq.setNrEquipamento(3120);
			eq.setFlAcesso(Decisao.S);
			eq.setFlAtivo(Decisao.N); // o integrador nao olha se esta ativo; o inspetor do README nao o tenta
			eq.setFlCatraca(Decisao.N);
			eq.setFlPonto(Decisao.S);
			eq = facade.salvaComEquipamento(eq);
			// License limits can refuse the row; this flag shows it was actually stored.
			assertFalse(eq.isFlCadastroFalhouLicenca());
			// o unico acesso de cada um no mesmo dia e o primeiro e o ultimo do dia
			AcsPessoa bruno = acesso(facade, eq, "Bruno", "10/11/2026 08:00:00");
			AcsPessoa carla = acesso(facade, eq, "Carla", "10/11/2026 08:05:00");
			facade.closeSession();

			new IntegracaoAcessoPontoService(ctx).integrarAcessoPonto();

			// Counted through plain JDBC, so the facade's Hibernate session cannot affect the
			// figure.
			assertEquals(1, registros(ctx, bruno.getIdent()));
			assertEquals(1, registros(ctx, carla.getIdent()));
		} finally {
			param.setTpIntegracaoPonto(tipoAntes);
			param.setFlTodosFuncionarios(todosAntes);
			facade.salvaAdmParametroAcesso(param);
			facade.closeSession();
		}
	}

	/**
	 * Saves an active employee whose matricula and badge are both unico(), plus one released entry
	 * access on eq at the given time.
	 */
	private static AcsPessoa acesso(ImplFacadeAcs facade, ComEquipamento eq, String nome, String data) throws Exception {
		AcsPessoa p = new AcsPessoa();
		long nr = TesteBanco.unico();
		p.setNmPessoa(nome + " " + nr);
		p.setNrMatricula(nr);
		p.setNrCracha(nr);
		p.setFlAtivo(Decisao.S);
		p.setFlFuncionario(Decisao.S);
		p = facade.salvaAcsPessoa(p);
		assertFalse(p.isFlCadastroFalhouLicenca());
		AcsAcessoPessoa a = new AcsAcessoPessoa();
		a.setAcsPessoa(p);
		a.setComEquipamento(eq);
		a.setDtAcesso(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(data));
		a.setFlEntrada(Decisao.S);
		a.setFlLiberado(Decisao.S);
		facade.salvaAcsAcessoPessoa(a);
		return p;
	}

	/** The attendance punches made from accesses (COM_REGISTRO_PESSOA, FL_ACESSO S) of a person. */
	private static int registros(ContextoAplicacao ctx, long idPessoa) throws Exception {
		// try-with-resources closes the statement and the connection, and the result set with
		// them.
		try (Connection c = DriverManager.getConnection(ctx.getUnidadeNegocio().getStringConexao(),
				ctx.getUnidadeNegocio().getUsuarioBanco(), ctx.getUnidadeNegocio().getSenhaBanco());
				PreparedStatement ps = c.prepareStatement("select count(*) from COM_REGISTRO_PESSOA where id_pessoa=? and fl_acesso='S'")) {
			ps.setLong(1, idPessoa);
			ResultSet rs = ps.executeQuery();
			// count(*) always returns exactly one row, so the result of next() is not checked.
			rs.next();
			return rs.getInt(1);
		}
	}
}
