package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenHistoricoAlteracao;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoaHistorico;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.historico.AcsNivelPessoaHistoricoDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class AcsNivelPessoaHistoricoRN {

	private Session session;

	public AcsNivelPessoaHistoricoRN(Session session) {
		this.session = session;
	}

	/**
	 * Salvar o Historico do Nível de Acesso da pessoa: data e usuário da
	 * inclusão no Grupo e data e usuário da remoção do Grupo. Ao incluir pessoa
	 * no grupo é criado um novo histórico com a data de inclusão; ao ser
	 * removida do Grupo é marcado o histórico encontrado com a data de remoção.
	 * Assim temos a informação de inicio e fim na tabela.
	 * 
	 * @param nivelPessoa
	 *            Relacionamento entre Pessoa e Grupo
	 * @param usuario
	 *            Usuário que está realizando a inclusão ou remoção de pessoa do
	 *            Grupo de acesso
	 * @param novo
	 *            - Cria novo registro de histórico ou marca a data de remoção no
	 *            histórico existente;
	 * @return O histórico Salvo, ou null se não foi salvo
	 */
	
	public AcsNivelPessoaHistorico salva(AcsNivelPessoa nivelPessoa, GenUsuario usuario, boolean novo) {
		// Nothing is saved when nivelPessoa or usuario is null; the method then returns null.
		if (nivelPessoa != null && usuario != null) {
			Date agora = new Date();
			GenHistoricoAlteracao historicoAlteracao = null;

			AcsNivelPessoaHistorico nivelPessoaHistorico = new AcsNivelPessoaHistorico();
			nivelPessoaHistorico.setAcsNivelAcesso(nivelPessoa.getAcsNivelAcesso());
			nivelPessoaHistorico.setAcsPessoa(nivelPessoa.getAcsPessoa());

			// On inclusion a new history row is created holding the inclusion date and user; the
			// removal fields are left empty.
			if (novo) {
				historicoAlteracao = new GenHistoricoAlteracao(agora, usuario, null, null);
			} else {
				AcsNivelPessoaHistoricoDAO dao = new AcsNivelPessoaHistoricoDAO(session);
				// On removal, the first matching history row for the same level and person gets
				// the removal date. When there is none, a new row is saved holding only the
				// removal data.
				List<AcsNivelPessoaHistorico> listaHistorico = dao.lista(nivelPessoaHistorico, 0, true, -1);
				if (listaHistorico.size() > 0) {
					nivelPessoaHistorico = listaHistorico.get(0);
					historicoAlteracao = nivelPessoaHistorico.getGenHistorico();
				} else {
					historicoAlteracao = new GenHistoricoAlteracao();
				}

				historicoAlteracao.setDtRemocao(agora);
				historicoAlteracao.setGenUsuarioRemocao(usuario);
			}

			if (historicoAlteracao != null) {
				nivelPessoaHistorico.setGenHistorico(historicoAlteracao);

				AcsNivelPessoaHistoricoDAO dao = new AcsNivelPessoaHistoricoDAO(session);
				return dao.salva(nivelPessoaHistorico);
			} else  return null;
		} else {
			System.out.println("AcsNivelPessoaHistorico não salvo! nivelPessoa: " + nivelPessoa + " - usuario: " + usuario);
			return null;
		}
	}
}
