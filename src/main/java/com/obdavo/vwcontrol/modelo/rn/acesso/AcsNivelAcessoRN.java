/*
 * Saves an access level with its place entries and the people added to or removed from it. Entries
 * of type B are dropped, and are deleted through the DAO when the level is already stored. The
 * rest are linked back to the level before it is saved. Each successful person link save or
 * removal is then recorded by AcsNivelPessoaHistoricoRN, with true for inclusion and false for
 * removal.
 */
package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.TpAcessoLocal;
import com.obdavo.vwcontrol.comuns.enums.TpSentidoAcesso;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelAcessoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelAcessoLocalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelPessoaDAO;

import java.util.List;

import org.hibernate.Session;

public class AcsNivelAcessoRN {
	private Session session;
	
	public AcsNivelAcessoRN(Session session){
		this.session = session;
	}
	
	public AcsNivelAcesso salva(AcsNivelAcesso pEntidade,GenUsuario usuario){
		AcsNivelAcessoLocalDAO localDao = new AcsNivelAcessoLocalDAO(session);
		
		List<AcsNivelAcessoLocal> lista = pEntidade.getAcsNivelAcessoLocal();
		// o indice so avanca quando o item nao e removido da lista
		for(int i = 0; i < lista.size(); ){
			AcsNivelAcessoLocal local = lista.get(i);
			
			// For example, [B, X, B] becomes [X]: removing index 0 shifts X into it, X is kept and
			// i becomes 1, then the second B is removed.
			if(local.getTpAcessoLocal() == TpAcessoLocal.B){
				lista.remove(i);
				if(pEntidade.getIdent() != 0L)
					localDao.remove(local);
			}
			else{
				// For an unsaved level (ident 0), kept entries are reset to ident 0 so they are
				// saved as new rows. A missing direction defaults to E.
				if(pEntidade.getIdent() == 0L)
					local.setIdent(0L);
				
				if(local.getTpSentidoAcesso() == null)
					local.setTpSentidoAcesso(TpSentidoAcesso.E);
				
				local.setAcsNivelAcesso(pEntidade);				
				i++;
			}
		}
		
		AcsNivelAcessoDAO dao = new AcsNivelAcessoDAO(session);
		// Saved before the person links below, which are built with this level.
		dao.salva(pEntidade);
		
		
		AcsNivelPessoaDAO daoNivelPessoa = new AcsNivelPessoaDAO(session);
		if(pEntidade.getAcsPessoasInserir() != null && !pEntidade.getAcsPessoasInserir().isEmpty())
			for(AcsPessoa pessoa : pEntidade.getAcsPessoasInserir()){
				AcsNivelPessoa nivelPessoa = new AcsNivelPessoa(pessoa, pEntidade);
				if (daoNivelPessoa.salva(nivelPessoa) != null) {
					AcsNivelPessoaHistoricoRN histRN = new AcsNivelPessoaHistoricoRN(session);
					histRN.salva(nivelPessoa, usuario, true);
				}
			}
		
		
		if(pEntidade.getAcsPessoasRemover() != null && !pEntidade.getAcsPessoasRemover().isEmpty())
			for(AcsPessoa pessoa : pEntidade.getAcsPessoasRemover()){
				AcsNivelPessoa nivelPessoa = new AcsNivelPessoa(pessoa, pEntidade);
				if (daoNivelPessoa.remove(nivelPessoa)) {
					AcsNivelPessoaHistoricoRN histRN = new AcsNivelPessoaHistoricoRN(session);
					histRN.salva(nivelPessoa, usuario, false);
				}
			}
		
		return pEntidade;
	}
}
