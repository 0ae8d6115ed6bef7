/*
 * Looks up the AcsMensagemCustomizada configured for a TpEventoLiberacao by comparing the stored
 * tpEventoLiberacao with the enum's toString value.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemCustomizada;
import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AcsMensagemCustomizadaDAO extends DAO<AcsMensagemCustomizada> {

    public AcsMensagemCustomizadaDAO(Session session) {
        super(session, AcsMensagemCustomizada.class);
    }
	
	/**
	 * Returns null for a null event or when nothing matches. If several rows match, the first one
	 * returned is used, and with no order by the database decides which that is.
	 */
	public AcsMensagemCustomizada recuperarMensagemParaEvento(TpEventoLiberacao tpEventoLiberacao) {
		
		if (tpEventoLiberacao == null) {
			return null;
		}
		
		String sqlQuery = "select obj from AcsMensagemCustomizada obj where obj.tpEventoLiberacao = :tipoEventoLiberacao";
		
		Query query = this.getSession().createQuery(sqlQuery);
        query.setString("tipoEventoLiberacao", tpEventoLiberacao.toString());
        
        List<AcsMensagemCustomizada> lista = query.list();
        
        if (!lista.isEmpty()) {
        	return lista.get(0);
        }
		
		return null;
	}
	
}
