/*
 * Rebuilds one person's punch days for a dd/MM/yyyy date range: args[0] and args[1] give the range
 * and args[2] the registration number, and all three are required. It collects the ids of that
 * person's punch-day records in the range and the registrations flagged as appropriated, then
 * deletes each punch-day record with its dependent rows in its own transaction. Afterwards it
 * re-appropriates the registrations through ImplFacadePto and saves each one with its new link.
 * After the first lookup, every step uses HibernateUtil.currentSession.
 */
package com.obdavo.vwcontrol.modelo.teste;

import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.modelo.connect.HibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

public class Reapropriacao2 {

	public static void main(String[] args) {
		try {
			Query query = null;
			query = HibernateUtil.openSession().createQuery("from GenPessoa obj where obj.nrMatricula = :nrMatricula");
			query.setLong("nrMatricula", Long.parseLong(args[2]));
			List<GenPessoa> listPessoas = query.list();
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			Date dtIni = dateFormat.parse(args[0]);
			Date dtFim = dateFormat.parse(args[1]);
			dtFim.setHours(23);
			dtFim.setMinutes(59);
			dtFim.setSeconds(59);
			
			// dtPonto is bound with setDate, so it is compared by day; the registration query
			// below uses setTimestamp, so the end-of-day time set above counts there.
			query = HibernateUtil.currentSession().createQuery("select obj.ident from PtoPontoPessoa obj where obj.dtPonto >= :dtIni and obj.dtPonto <= :dtFim and obj.genPessoa = :genPessoa");
			query.setDate("dtIni", new java.sql.Date(dtIni.getTime()));
			query.setDate("dtFim", new java.sql.Date(dtFim.getTime()));
			// get(0) throws when no person has that number, ending the run through the outer
			// catch.
			query.setEntity("genPessoa", listPessoas.get(0));
			List<Long> idsPontoPessoa = query.list();
			
			
			// Ordering by registration time makes the re-appropriation loop below run in the order
			// the registrations were made.
			query = HibernateUtil.currentSession().createQuery("from ComRegistroPessoa obj where obj.dtRegistro >= :dtIni and obj.dtRegistro <= :dtFim and obj.nrMatriculaPessoa = :nrMatriculaPessoa and obj.flApropriado = 'S' order by obj.dtRegistro");
			query.setTimestamp("dtIni", new java.sql.Date(dtIni.getTime()));
			query.setTimestamp("dtFim", new java.sql.Date(dtFim.getTime()));
			query.setString("nrMatriculaPessoa", args[2]);
			List<ComRegistroPessoa> listComRegistroPessoa = query.list();
			
			
			
			// If either list is empty, nothing is deleted and the run reports success.
			if (idsPontoPessoa.size() > 0 && listComRegistroPessoa.size() > 0) {
				// A failed deletion sets excluiuTodos to false and leaves that day as it was; the records of
				// the days that were deleted are still re-appropriated, so those days are rebuilt.
				boolean excluiuTodos = true;
				List<Long> naoExcluidos = new ArrayList<Long>();
				for (Long idPontoPessoa : idsPontoPessoa) {
					try {
						// Flushing and clearing before each transaction pushes pending changes and
						// drops cached entities, since the bulk HQL statements below change rows
						// without updating objects the session already holds.
						HibernateUtil.currentSession().flush();
						HibernateUtil.currentSession().clear();
						
						HibernateUtil.currentSession().beginTransaction();
						// Dependent rows are deleted first and every reference to the record is
						// set to null before the record itself is deleted, so no remaining row
						// points at it when the last delete runs.
						query = HibernateUtil.currentSession().createQuery("delete from PtoPontoDesconsiderado obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
						query.setLong("ptoPontoPessoa", idPontoPessoa);
						query.executeUpdate();
						query = HibernateUtil.currentSession().createQuery("delete from PtoPontoPessoaExtra obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
						query.setLong("ptoPontoPessoa", idPontoPessoa);
						query.executeUpdate();
						query = HibernateUtil.currentSession().createQuery("update ComRegistroPessoa obj set obj.ptoPontoPessoa = null where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
						query.setLong("ptoPontoPessoa", idPontoPessoa);
						query.executeUpdate();
						query = HibernateUtil.currentSession().createQuery("update PtoPontoPessoa obj set obj.ptoPontoAnterior = null where obj.ptoPontoAnterior = :ptoPontoPessoa");
						query.setLong("ptoPontoPessoa", idPontoPessoa);
						query.executeUpdate();
						query = HibernateUtil.currentSession().createQuery("delete from PtoPontoPessoa obj where obj.ident = :ptoPontoPessoa");
						query.setLong("ptoPontoPessoa", idPontoPessoa);
						query.executeUpdate();
						HibernateUtil.currentSession().getTransaction().commit();
					} catch (Exception e) {
						e.printStackTrace();
						HibernateUtil.currentSession().getTransaction().rollback();
						excluiuTodos = false;
						naoExcluidos.add(idPontoPessoa);
					}
					
				}
				
				ImplFacadePto facade = new ImplFacadePto(null);
				
				for (ComRegistroPessoa comRegistroPessoa : listComRegistroPessoa) {
					// The link checked here is the one loaded before the deletions; registrations
					// tied to a record that could not be deleted are left untouched.
					if (comRegistroPessoa.getPtoPontoPessoa() != null && naoExcluidos.contains(comRegistroPessoa.getPtoPontoPessoa().getIdent())) {
						continue;
					}
					// The punch-day record returned by apropriacaoBatida becomes the
					// registration's new link before the registration is saved.
					comRegistroPessoa.setPtoPontoPessoa(facade.apropriacaoBatida(comRegistroPessoa, null));
					facade.salvaComRegistroPessoa(comRegistroPessoa);
				}
				// The error is reported only after every registration has been handled.
				if (!excluiuTodos) {
					System.out.println(" FINALIZADO COM ERRO! ");
					return;
				}
			}
			
			System.out.println(" FINALIZADO! ");

		}catch (Exception e) {
			e.printStackTrace();
			System.out.println(" FINALIZADO COM ERRO! ");
		}
	}
}
