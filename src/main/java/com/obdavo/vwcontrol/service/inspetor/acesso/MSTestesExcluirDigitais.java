/*
 * Runs as a dialog-driven tool against an Oracle database. It asks for a maximum number of
 * fingerprint records and finds the first work location matching a fixed description. For each
 * person at that location it deletes every fingerprint record past that maximum. Any error ends
 * the run with a generic error dialog.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.util.List;

import javax.swing.JOptionPane;

public class MSTestesExcluirDigitais {

	public static void main(String[] args) {

		try {
			JOptionPane.showMessageDialog(null, "Inicio da configuração do banco");

			// A non-numeric answer, or a cancelled dialog, makes parseInt throw, and the catch
			// below shows the error dialog.
			int contMax = Integer.parseInt(JOptionPane.showInputDialog(null,
					"Informe a quantidade max de biometrias no banco de dados"));

			// Criando o contexto de conexão
			ContextoAplicacao contexto = new ContextoAplicacao();
			UnidadeNegocio unidadeNegocio = new UnidadeNegocio();
			unidadeNegocio.setStringConexao("jdbc:oracle:thin:@(DESCRIPTION =(ADDRESS = (PROTOCOL = TCP)(HOST = dbserver.example)(PORT = 1521))(CONNECT_DATA =(SERVER = DEDICATED)(SERVICE_NAME = service.example)))");
			unidadeNegocio.setNmUnidadeNegocio("Oracle Exemplo");
			unidadeNegocio.setUsuarioBanco("<DB_USER>");
			unidadeNegocio.setSenhaBanco("<DB_PASSWORD>");

			contexto.setUnidadeNegocio(unidadeNegocio);

			// The session factory must be built before the facade can query through this context.
			MultHibernateUtil.buildSessionFactory(contexto, false);
			JOptionPane.showMessageDialog(null, "Conexão feita com sucesso");

			ImplFacadePto facade = new ImplFacadePto(contexto);
			GenPessoa p = new GenPessoa();
			GenLocalTrabalho l = new GenLocalTrabalho();
			l.setDsLocalTrabalho("DISTRITO FEDERAL");
			// Only the first matching location is used; if none matches, get(0) throws and the run
			// ends in the error dialog.
			l = facade.listaGenLocalTrabalho(l, 0, true).get(0);
			p.setGenLocalTrabalho(l);
			List<GenPessoa> listaPessoa = facade.listaGenPessoa(p, 0, true, null, false);
			if (listaPessoa != null && listaPessoa.size() > 0) {
				for (GenPessoa pessoa : listaPessoa) {
					List<GenPessoaDigital> listaDigital = facade.listaGenPessoaDigital(pessoa);
					// The first contMax records in list order are kept. For example, contMax 3
					// with 5 records removes indices 3 and 4.
					if (listaDigital != null && listaDigital.size() > contMax) {
						for (int x = contMax; x < listaDigital.size(); x++) {
							facade.removeGenPessoaDigital(listaDigital.get(x));
							System.out.println(pessoa.toString() + listaDigital.get(x).toString());
						}
					} else {
						System.out.println();
					}
				}
			} else {
				System.out.println();
			}
			JOptionPane.showMessageDialog(null, "Processo finalizado");
		} catch (Exception e) {
			// Every failure ends the same way, with no detail about the cause.
			JOptionPane.showMessageDialog(null, "Erro - processo finalizado");
		}

	}
}
