package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Helper para identificação de crachá/biometria, veículo, sentido e pessoa.
 */

public class Identificacao {

	/**
	 * Identifica a pessoa através do crachá ou da biometria
	 * Sem template, a identificação é feita pelo crachá/matrícula; com template, pela digital
	 * @param strNrIdent
	 * @param isCracha
	 * @param flCrachaBio
	 * @param template
	 * @param pessoaUltimoAcesso
	 * @param dtAcesso
	 * @return pessoa
	 */
	public static AcsPessoa identificaPessoa(String strNrIdent, boolean isCracha, Decisao flCrachaBio, char[] template, AcsPessoa pessoaUltimoAcesso, Date dtAcesso) {
		// A null template throws NullPointerException here. Only an empty array selects the
		// badge/registration path.
		AcsPessoa pes = null;
		//Pode ser crachá ou biometria
		if (template.length == 0) {
			pes = identificaPessoa(strNrIdent, isCracha, flCrachaBio, pessoaUltimoAcesso, dtAcesso);
		}
		else {
			pes = identificaPessoa(template, pessoaUltimoAcesso);
		}
		return pes;
	}
	
	/**
	 * Identifica a pessoa através do crachá
	 * @param strNrIdent
	 * @param isCracha
	 * @param flCrachaBio
	 * @param pessoaUltimoAcesso
	 * @param dtAcesso
	 * @return AcsPessoa Pessoa encontrada
	 */
	private static AcsPessoa identificaPessoa(String strNrIdent, boolean isCracha, Decisao flCrachaBio, AcsPessoa pessoaUltimoAcesso, Date dtAcesso) {

		AcsPessoa pes;

		// With no identifier, the person from the last access is returned unchanged.
		if ((strNrIdent == null) || (strNrIdent.isEmpty()))
			return pessoaUltimoAcesso;
		// Non-numeric text throws NumberFormatException. A value of 0 means no one and returns
		// null.
		long nrIdent = Long.parseLong(strNrIdent);

		if (nrIdent == 0)
			return null;

		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		pes = new AcsPessoa();
		// Both flags are cleared so the lookup does not filter on active or blacklist status,
		// assuming null fields are ignored by the search.
		pes.setFlAtivo(null);
		pes.setFlListaNegra(null);
		// The number is read as a badge if isCracha is set or flCrachaBio is S. Otherwise it is
		// read as a registration number.
		if (isCracha)
			pes.setNrCracha(nrIdent);
		else if (Decisao.S.equals(flCrachaBio))
			pes.setNrCracha(nrIdent);
		else
			pes.setNrMatricula(nrIdent);
		List<AcsPessoa> listaPessoas = facade.listaAcsPessoa(pes, 0, true);
		// The session stays open for the temporary-badge lookup below, which reuses the same
		// facade.
		pes = listaPessoas != null && listaPessoas.size() != 0 ? listaPessoas.get(0) : null;
		if (isCracha) {
			// Testa crachás provisórios
			AcsCrachaProvisorio crachaProv = new AcsCrachaProvisorio();
			// With no person found, search for a currently valid, active temporary badge with this
			// number, using the access date. With a person found, search for any temporary badge
			// linked to that person.
			if (pes == null) {
				crachaProv.setNrCracha(nrIdent);
				crachaProv.setDtValidade(dtAcesso);
				crachaProv.setFlAtivo(Decisao.S);
			}
			else { // pes != null
				crachaProv.setAcsPessoa(pes);
			}
			List<AcsCrachaProvisorio> listaCrachas = facade.listaAcsCrachaProvisorio(crachaProv, 0, false);
			if (!listaCrachas.isEmpty()) {
				crachaProv = listaCrachas.get(0);
				// A temporary-badge match replaces the person found by number with the badge's
				// person, and attaches the badge to that person.
				pes = (AcsPessoa) crachaProv.getAcsPessoa();
				pes.setAcsCrachaProvisorio(crachaProv);
			}
		}
		facade.closeSession();
		return pes;
	}
	
	/**
	 * Identifica a pessoa através da digital
	 * @param template
	 * @param pessoaUltimoAcesso
	 * @return Pessoa identificada
	 */
	public static AcsPessoa identificaPessoa(char[] template, AcsPessoa pessoaUltimoAcesso) {
		if (template == null || template.length == 0)
			return pessoaUltimoAcesso;
		
		// Matching uses BiometriaOnline's in-memory cache. No cached match gives null.
		GenPessoaDigital digital = BiometriaOnline.identifyCache(template);
		if (digital == null)
			return null;
		
		AcsPessoa acs = new AcsPessoa();
		acs.setIdent(digital.getGenPessoa().getIdent());
		
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);		
		// The session is closed after the lookup. An empty list gives null; a
		// null list would throw.
		List<AcsPessoa> pessoas = facade.listaAcsPessoa(acs, 0, true);
		facade.closeSession();
		
		return pessoas.size() == 0 ? null : pessoas.get(0);
	}

	/**
	 * Identifica o veículo pelo número
	 * @param nrIdent
	 * @return GenVeiculo veiculo encontrado
	 */
	public static GenVeiculo identificaVeiculo(long nrIdent) {

		GenVeiculo veiculo;

		if (nrIdent == 0)
			return null;

		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		veiculo = new GenVeiculo();
		veiculo.setNrVeiculo(nrIdent);
		List<GenVeiculo> lista = facade.listaGenVeiculo(veiculo, 0, true);
		facade.closeSession();

		if ((lista == null) || (lista.size() == 0)) {
			return null;
		}

		return lista.get(0);
	}
	
	/**
	 * Solta o crachá do visitante se for um visitante com crachá e estiver saindo
	 * @param acsPessoa
	 * @param flEntrada
	 */
	public static void liberaCracha(AcsPessoa acsPessoa, Decisao flEntrada) {

		// Runs only for a visitor with a badge who is leaving (flEntrada N). A null flEntrada
		// never triggers it.
		if (Decisao.S.equals(acsPessoa.getFlVisitante()) && acsPessoa.getNrCracha() != 0 && flEntrada == Decisao.N) {
			ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
			AcsPessoa gp = new AcsPessoa();
			gp.setNrCracha(acsPessoa.getNrCracha());
			Collection<AcsPessoa> cgp = facade.listaAcsPessoa(gp, 0, true);
			for (AcsPessoa pessoa : cgp) {
				// The badge number is cleared on every person holding it, so it can be reissued.
				pessoa.setNrCracha(0L);
				facade.salvaAcsPessoa(pessoa);
			}
			facade.closeSession();
		}
	}
	
	/**
	 * Identifica o sentido do último acesso da pessoa no local
	 * @param pessoa
	 * @param local
	 * @param flCatraca
	 * @return Decisão de entrada ou não do acesso
	 */
	public static Decisao identificarUltimoSentido(AcsPessoa pessoa, GenLocalTrabalho local, Decisao flCatraca) {
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		AcsAcessoPessoa acessoPessoa = new AcsAcessoPessoa();
		acessoPessoa.setAcsPessoa(pessoa);
		acessoPessoa.setGenLocalTrabalho(local);
		acessoPessoa.setFlLiberado(Decisao.S);
		acessoPessoa.setFlCatraca(flCatraca);
		acessoPessoa.setFlGirou(Decisao.S);
		// Filters on released accesses where the turnstile turned, limited to one result. The code
		// takes that single row as the last access.
		List<AcsAcessoPessoa> caap = facade.listaAcsAcessoPessoa(acessoPessoa, 0, false, 1);
		facade.closeSession();
		if (caap.size() == 0) {
			// null means no prior access found. A null flCatraca is passed by validarSentidoBanco.
			return null;	
		}
		AcsAcessoPessoa ultimoAcesso = caap.get(0);
		return ultimoAcesso.getFlEntrada();
	}
	
	/**
	 * Valida o sentido do último acesso para trocar a entrada / saída
	 * @param acesso
	 */
	public static void validarSentidoBanco(EventoAcesso acesso) {
		GenLocalTrabalho local = acesso.getComEquipamento().getGenLocalTrabalho();
		// Only for locations with FlAcessoBanco S: the direction is taken from the database, not
		// the device. A previous entry makes this access an exit; a previous exit, or no history,
		// makes it an entry.
		if (local.getFlAcessoBanco() == Decisao.S) {
			Decisao ultimoFlEntrada = identificarUltimoSentido(acesso.getAcsPessoa(), local, null);
			if(ultimoFlEntrada == Decisao.S)
				acesso.setFlEntrada(Decisao.N);
			else
				acesso.setFlEntrada(Decisao.S);
		}
	}
}
