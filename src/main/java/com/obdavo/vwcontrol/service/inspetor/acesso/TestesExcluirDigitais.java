/*
 * Runs as a dialog-driven tool against a SQL Server database whose name, user and password are
 * typed in. It asks for a maximum number of fingerprint records per person. It lists every person
 * and deletes each record past that maximum. Any error ends the run with a generic error dialog.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.util.List;

import javax.swing.JOptionPane;

public class TestesExcluirDigitais {

	public static void main(String[] args) {

		try {
			JOptionPane.showMessageDialog(null, "Inicio da configuração do banco");

			int contMax = Integer.parseInt(JOptionPane.showInputDialog(null,
					"Informe a quantidade max de biometrias no banco de dados"));

			// Criando o contexto de conexão
			ContextoAplicacao contexto = new ContextoAplicacao();
			UnidadeNegocio unidadeNegocio = new UnidadeNegocio();
			// A cancelled dialog returns null, so bd.trim() throws and the run ends in the error
			// dialog.
			String bd = JOptionPane.showInputDialog(null,
					"Informe o nome da data base do banco " + "SQLSERVER");
			unidadeNegocio.setStringConexao("jdbc:sqlserver://localhost:1433;databaseName=" + bd.trim());
			unidadeNegocio.setNmUnidadeNegocio("Sql Server");
			String nmUsuario = JOptionPane.showInputDialog(null, "Informe o nome do usuário do banco");
			unidadeNegocio.setUsuarioBanco(nmUsuario);
			String senhaUsuario = JOptionPane.showInputDialog(null, "Informe a senha do usuário do banco");
			unidadeNegocio.setSenhaBanco(senhaUsuario);

			contexto.setUnidadeNegocio(unidadeNegocio);

			MultHibernateUtil.buildSessionFactory(contexto, false);

			ImplFacadePto facade = new ImplFacadePto(contexto);
			// A null filter is passed, so every person is listed rather than those of one
			// location.
			List<GenPessoa> listaPessoa = facade.listaGenPessoa(null, 0, true, null, false);
			if (listaPessoa != null && listaPessoa.size() > 0) {
				for (GenPessoa pessoa : listaPessoa) {
					List<GenPessoaDigital> listaDigital = facade.listaGenPessoaDigital(pessoa);
					// The first contMax records in list order are kept. For example, contMax 2
					// with 4 records removes indices 2 and 3.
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
			JOptionPane.showMessageDialog(null, "Erro - processo finalizado");
		}

	}
}
