/*
 * Walks the department hierarchy upward, reloading each level through GenDepartamentoDAO and
 * following its superior link, to build either nested XML nodes or an arrow-separated text path.
 * It also checks whether a control number is already taken under the same superior department.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.modelo.persistencia.GenDepartamentoDAO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class GenDepartamentoRN {
	private Session session;

	public GenDepartamentoRN(Session pSession) {
		session = pSession;
	}

	/*
	 * monta recursivamente a hierarquia de departamentos em nos XML,
	 * envolvendo os niveis abaixo com os departamentos superiores
	 */
	public String montaHierarquiaRC(GenDepartamento dpto, String niveisAbaixo) {
		// Each call loads the first DAO match for dpto, wraps niveisAbaixo in a node for it and
		// recurses with its superior. At the top level it labels the node with the argument's
		// description. If the DAO finds nothing, it returns "" and drops niveisAbaixo. For a chain
		// Root > A > B, calling with B and "" gives "<node label='Root'><node label='A'><node
		// label='B'></node></node></node>".
		String retorno = "";
		GenDepartamentoDAO dptoDAO = new GenDepartamentoDAO(session);

		List<GenDepartamento> listaDpto = dptoDAO.lista(dpto, 0, true, 0);
		if (listaDpto.size() > 0) {
			GenDepartamento itemDpto = listaDpto.get(0);
			String retornoRec = "";
			if (itemDpto.getGenDepartamentoSuperior() != null) {
				retornoRec = "<node label='" + escapaXml(itemDpto.getDsDepartamento()) + "'>" + niveisAbaixo + "</node>";
				retornoRec = montaHierarquiaRC(itemDpto.getGenDepartamentoSuperior(), retornoRec);
				retorno = retornoRec;
			} else {
				retorno = "<node label='" + escapaXml(dpto.getDsDepartamento()) + "'>" + niveisAbaixo + "</node>";
			}
		}

		return retorno;
	}

	/**
	 * String.valueOf turns null into the text "null". The ampersand is replaced first so the
	 * entities added by the later replacements are not escaped again.
	 */
	private static String escapaXml(String texto) {
		return String.valueOf(texto).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

	/**
	 * Uses the same upward walk as montaHierarquiaRC but joins the levels with " -> ". Root > A >
	 * B called with B and "" gives "Root -> A -> B". niveisAbaixo must not be null, since its
	 * length is read.
	 */
	public String montaHierarquiaTextoRelatorio(GenDepartamento dpto, String niveisAbaixo) {
		String retorno = "";
		GenDepartamentoDAO dptoDAO = new GenDepartamentoDAO(session);
		List<GenDepartamento> listaDpto = dptoDAO.lista(dpto, 0, true, 0);
		if (listaDpto.size() > 0) {
			GenDepartamento itemDpto = listaDpto.get(0);
			String retornoRec = "";
			if (itemDpto.getGenDepartamentoSuperior() != null) {
				if (niveisAbaixo.length() > 0) {
					retornoRec = itemDpto.getDsDepartamento() + " -> " + niveisAbaixo;
				} else {
					retornoRec = itemDpto.getDsDepartamento();
				}

				retornoRec = montaHierarquiaTextoRelatorio(itemDpto.getGenDepartamentoSuperior(), retornoRec);
				retorno = retornoRec;
			} else {
				if (niveisAbaixo.length() > 0) {
					retorno = dpto.getDsDepartamento() + " -> " + niveisAbaixo;
				} else {
					retorno = dpto.getDsDepartamento();
				}
			}
		}
		return retorno;
	}

	/**
	 * Returns 1 when no superior is set or when the named query counts no rows, and 0 when the
	 * count is positive.
	 */
	public Long confereDuplicadosNrCtrlDuplicado(GenDepartamento pEntidade) {

		long retono = 1L;
		if (pEntidade.getGenDepartamentoSuperior() != null && pEntidade.getGenDepartamentoSuperior().getIdent() > 0) {
			Query query = session.getNamedQuery("GenDepartamento.SelecionarNrControleDuplicado");
			query.setParameter("genDepartamentoSuperior", pEntidade.getGenDepartamentoSuperior());
			query.setLong("ident", pEntidade.getIdent());
			query.setString("nrDepartamentoCtrl", pEntidade.getNrDepartamentoCtrl());
			Long retornoConsulta = (Long) query.uniqueResult();

			if (retornoConsulta > 0) {
				retono = 0L;
			}

		}
		return retono;
	}

}
