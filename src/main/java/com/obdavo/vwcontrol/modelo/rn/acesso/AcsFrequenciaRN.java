/*
 * Saves and removes frequency records and builds a monthly per-person access count.
 * salvaAcsFrequencias saves each record and hands the removal list to acsFrequenciaRemove with the
 * same DAO. relatorioGrupoFrequencias widens the filter to a whole month, loads that month's
 * accesses and frequencies, and groups the accesses by person. The no-argument constructor leaves
 * session null for any DAO it builds.
 */
package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsFrequencia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsFrequenciaDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;

public class AcsFrequenciaRN { 
	private Session session;
	
	public AcsFrequenciaRN(Session session){
		this.session = session;
	}
	
	
	public AcsFrequenciaRN(){
	}
	
	public AcsFrequencia salvaAcsFrequencias(List<AcsFrequencia> acsFrequencias,List<AcsFrequencia> listaRemove) {
		AcsFrequencia acsFrequencia = new AcsFrequencia();
		try {
			AcsFrequenciaDAO dao = new AcsFrequenciaDAO(session);
			if(acsFrequencias!=null && !acsFrequencias.isEmpty() ) {
				for(AcsFrequencia frequencia : acsFrequencias) { 
					// Only the last saved record is returned. A null or empty list returns the new
					// empty AcsFrequencia, and any exception returns null after printing the stack
					// trace.
					acsFrequencia = dao.salva(frequencia); 
				}
			}  
			if(listaRemove!=null && !listaRemove.isEmpty() ) acsFrequenciaRemove(listaRemove,dao);
			return acsFrequencia;
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	private boolean acsFrequenciaRemove(List<AcsFrequencia> listaFrequenciaRemove,AcsFrequenciaDAO dao) {
		boolean acsFrequenciaRemove = false;
		try {
		
			for(AcsFrequencia frequenciaRemove : listaFrequenciaRemove) {
				// Each call overwrites the flag, so the result is the outcome of the last removal
				// only. An exception returns false.
				acsFrequenciaRemove = dao.remove(frequenciaRemove); 
			}
			return acsFrequenciaRemove;
			
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	
	/* 
	 * Agrupa os acessos do mes por pessoa, com a quantidade de acessos
	 * e a frequencia do tipo de pessoa.
	 */
	@SuppressWarnings("deprecation")
	public List<AcsPessoa> relatorioGrupoFrequencias(AcsAcessoPessoa entidade) {
		if(entidade!=null){
			// Transformar Data da Consulta no Primeiro e Ultimo dia Do Mes. Pois irei Consultar sempre do Mes Completo.
			if(entidade.getDtIniFmt()!=null){
				Calendar calendario = new GregorianCalendar();
				// Parsed twice, so dtIni and dtFim are separate Date objects that setDate changes
				// in place. The calendar holds dtIni, so the last day comes from its month: a
				// 30-day month gives day 1 and day 30. dtFim then passes through
				// adicionarUltimoHorarioNoDia.
				entidade.setDtIni(VwControlUtils.receiveTime(entidade.getDtIniFmt()));
				entidade.setDtFim(VwControlUtils.receiveTime(entidade.getDtIniFmt()));
				calendario.setTime(entidade.getDtIni());
				int dia = calendario.getActualMinimum(Calendar.DAY_OF_MONTH);
				entidade.getDtIni().setDate(dia);
				dia = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
				entidade.getDtFim().setDate(dia);
				entidade.setDtFim(VwControlUtils.adicionarUltimoHorarioNoDia(entidade.getDtFim()));
			}

			AcsFrequenciaDAO dao = new AcsFrequenciaDAO(session);
			List<AcsAcessoPessoa> acessos = dao.relatorioGrupoFrequencias(entidade);
			//CARREGANDO FREQUENCIAS lista de um mapa
			AcsFrequencia frq = new AcsFrequencia();
			if(entidade!=null) {
				if(entidade.getDtIni()!=null){
					// Builds day 1 at 00:00:00 of the queried month with the deprecated year/month
					// constructor, for the frequency filter.
					Date dt = new Date(entidade.getDtIni().getYear(),entidade.getDtIni().getMonth(),1,0,0,0);
					frq.setDtMesAno(dt);
				}
				if(entidade.getAcsPessoa()!=null && entidade.getAcsPessoa().getGenTipoPessoa()!=null){
					frq.setGenTipoPessoa(entidade.getAcsPessoa().getGenTipoPessoa());
				}
			}
			List<AcsFrequencia> lFrequencias = dao.lista(frq,0,true,0);
			HashMap<Long, AcsFrequencia> frequencias = new HashMap<Long, AcsFrequencia>();
			for (AcsFrequencia frequencia : lFrequencias) {
				// Keyed by person type ident; when two frequencies share a type, the later one
				// wins.
				frequencias.put(frequencia.getGenTipoPessoa().getIdent(), frequencia);
			}
			
			HashMap<Long, AcsPessoa> mapPessoas = new HashMap<Long, AcsPessoa>();
			AcsPessoa pessoa = new AcsPessoa();
			for(AcsAcessoPessoa acesso:acessos){
				pessoa = null;
				if(acesso.getAcsPessoa()!=null){
					pessoa = acesso.getAcsPessoa();
					// A person's first access stores that object with count 1 and its type's
					// frequency, which is null if none matched. Later accesses only increment the
					// count.
					if(  ! mapPessoas.containsKey(pessoa.getIdent())) {
						pessoa.setAcsFrequencia(frequencias.get(pessoa.getGenTipoPessoa().getIdent()));
						pessoa.setNrQuantidadeAcessos(1L);
						mapPessoas.put(pessoa.getIdent(), pessoa);
					}
					else {
						pessoa = mapPessoas.get(pessoa.getIdent());
						pessoa.setNrQuantidadeAcessos(pessoa.getNrQuantidadeAcessos()+1L);
						mapPessoas.put(pessoa.getIdent(), pessoa);
					}
						
				}
			}
			
			List<AcsPessoa> pessoas = new ArrayList<AcsPessoa>();
			// The result comes from HashMap values, so it has no defined order.
			pessoas.addAll(mapPessoas.values());
			
			return pessoas;
			
		}else{
			return null;
		}
	}

	
	
	
}
