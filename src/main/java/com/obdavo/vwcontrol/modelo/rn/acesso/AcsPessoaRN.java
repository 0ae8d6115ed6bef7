/*
 * Saves a person for access control together with the records attached to it, all through one
 * Hibernate session that every DAO and business class here receives. salva is the entry point and
 * runs a fixed sequence. It saves the city, company and visiting company, normalizes the badge
 * number and saves the person. It then uses the instance the DAO returned for the user account,
 * visit, additional access periods, access levels with history, provisional badge and images, and
 * ends with GenPessoaDigitalRN, whose result is returned. padronizaNrCracha is static and can be
 * called on its own.
 */
package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaImagem;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicionalPeriodo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.GenCidadeDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaImagemDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoAdicionalPeriodoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsEmpresaVisitanteDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsVisitaPessoaDAO;
import com.obdavo.vwcontrol.modelo.rn.AcsCrachaProvisorioRN;
import com.obdavo.vwcontrol.modelo.rn.GenEmpresaRN;
import com.obdavo.vwcontrol.modelo.rn.GenPessoaDigitalRN;
import com.obdavo.vwcontrol.modelo.rn.GenPessoaImagemRN;
import com.obdavo.vwcontrol.modelo.rn.GenUsuarioRN;

import java.util.Date;

import org.hibernate.Session;

public class AcsPessoaRN {
	/**
	 * Passed to every DAO and RN this class creates, so all writes of one salva call go through
	 * the same session; this class neither opens nor closes it.
	 */
	private Session session;
	
	public AcsPessoaRN(Session session) {
		this.session = session;
	}

	/**
	 * @param admParametroAcesso 
	 * @param localImagens 
	 * 
	 */
	public AcsPessoa salva(AcsPessoa pEntidade, GenUsuario usuario, AdmParametroAcesso admParametroAcesso, 
			String localImagens) {
		
		// salva cidade da pessoa
		salvaGenCidade(pEntidade);
		
		// salva empresa se necessário
		salvaGenEmpresa(pEntidade);
		
		// salva empresa visitante se necessário
		salvaAcsEmpresaVisitante(pEntidade);
		
		// Only a positive badge number is normalized; zero or negative numbers are stored
		// unchanged.
		if (pEntidade != null && pEntidade.getNrCracha() > 0) {
			pEntidade.setNrCracha(padronizaNrCracha(pEntidade.getNrCracha(), admParametroAcesso));
		}

		// salva a pessoa
		AcsPessoaDAO dao = new AcsPessoaDAO(session);
		// The DAO's return value replaces pEntidade, so every later step links its child records
		// to the instance the DAO returned.
		pEntidade = dao.salva(pEntidade);
		
		// Runs after the person is saved because the account is pointed back at pEntidade before
		// GenUsuarioRN saves it.
		salvaGenUsuario(pEntidade);
		
		// salva dados da visita
		salvaAcsVisitaPessoa(pEntidade, usuario);


		// salva os dados do acesso Adicional
			salvaAcsAcessoAdicional(pEntidade);
		
		// salva niveis da pessoa
		salvaAcsNivelPessoa(pEntidade, usuario);
		
		// salva cracha provisorio
		salvaAcsCrachaProvisorio(pEntidade, usuario, admParametroAcesso);
		
		// salva imagens
		salvaImagens(pEntidade, localImagens);
		
		// salva pessoa digital
		GenPessoaDigitalRN pessoaDigitalRN = new GenPessoaDigitalRN(session);
		// The last step's result, cast to AcsPessoa, is what the caller gets back instead of the
		// instance saved above.
		return (AcsPessoa) pessoaDigitalRN.salva(pEntidade, usuario);
		
	}

	/**
	 * @param pEntidade
	 * @param usuario
	 * @param admParametroAcesso
	 */
	private void salvaAcsCrachaProvisorio(AcsPessoa pEntidade,
			GenUsuario usuario, AdmParametroAcesso admParametroAcesso) {
		// With no provisional badge attached, nothing is saved; otherwise the badge is linked to
		// the person and AcsCrachaProvisorioRN saves it with the access parameters and user.
		if (pEntidade.getAcsCrachaProvisorio() != null) {
			pEntidade.getAcsCrachaProvisorio().setAcsPessoa(pEntidade);
			
			AcsCrachaProvisorioRN crachaProvRN = new AcsCrachaProvisorioRN(session);
			crachaProvRN.salva(pEntidade.getAcsCrachaProvisorio(), admParametroAcesso, usuario);
		}
	}

	/**
	 * @param pEntidade
	 * @param localImagens 
	 */
	private void salvaImagens(AcsPessoa pEntidade, String localImagens) {
		
		AcsPessoaDAO dao = new AcsPessoaDAO(session);
		
		// The person's own file bytes are written only when present, through
		// AcsPessoaDAO.salvaArquivo into localImagens.
		if (pEntidade.getBytesArquivo() != null) {
			dao.salvaArquivo(pEntidade, localImagens);
		}
		
		// Each image is linked to the person first; an image whose check operation is "E" is
		// removed, and any other is saved and, if the DAO returns it, has its file handled by
		// GenPessoaImagemRN.
		if (pEntidade.getGenPessoaImagens() != null && !pEntidade.getGenPessoaImagens().isEmpty()) {
			for (GenPessoaImagem pessoaImagem: pEntidade.getGenPessoaImagens()) {
				pessoaImagem.setGenPessoa(pEntidade);
				
				if ("E".equals(pessoaImagem.getCheckOperacao())) {
					GenPessoaImagemDAO pessoaImagemDao = new GenPessoaImagemDAO(session);
					pessoaImagemDao.remove(pessoaImagem);
				} else {				
					// Salva entidade
					GenPessoaImagemDAO pessoaImagemDao = new GenPessoaImagemDAO(session);
					pessoaImagem = pessoaImagemDao.salva(pessoaImagem);
					
					// Salva ou apaga arquivo
					if (pessoaImagem != null) {
						GenPessoaImagemRN pessoaImagemRN = new GenPessoaImagemRN(session);
						pessoaImagemRN.salvaArquivo(pessoaImagem, localImagens);
					}
				}
			}
		}
	}

	/**
	 * @param pEntidade
	 */
	private void salvaAcsNivelPessoa(AcsPessoa pEntidade, GenUsuario usuario) {
		if (pEntidade.getAcsNivelAcessos() != null && pEntidade.getAcsNivelAcessos().size() > 0) {
			AcsNivelPessoaDAO daoNivelPessoa = new AcsNivelPessoaDAO(session);
			
			// salva/altera  AcsNivelPessoa
			for (AcsNivelAcesso nivel: pEntidade.getAcsNivelAcessos()) {
				AcsNivelPessoa nivelPessoa = new AcsNivelPessoa(pEntidade, nivel);
				
				// A level with operation 1 is inserted, one with 2 is removed, and any other value
				// is skipped without a history entry.
				if (nivel.getTpOperacao() == 1) { // inclusão
					// History is written only when the DAO reports success (a non-null saved
					// entity here, true on removal below), with true for an insert and false for a
					// removal.
					if (daoNivelPessoa.salva(nivelPessoa) != null) {
						AcsNivelPessoaHistoricoRN historicoRN = new AcsNivelPessoaHistoricoRN(session);
						historicoRN.salva(nivelPessoa, usuario, true);
					} 
				} else if (nivel.getTpOperacao() == 2) { // exclusão
					if (daoNivelPessoa.remove(nivelPessoa)) {
						AcsNivelPessoaHistoricoRN historicoRN = new AcsNivelPessoaHistoricoRN(session);
						historicoRN.salva(nivelPessoa, usuario, false);
					}
				}
			}
		}
	}

	/**
	 * @param pEntidade
	 */
	private void salvaAcsAcessoAdicional(AcsPessoa pEntidade) {
		if (pEntidade.getAcessoAdicionalPeriodo() != null && pEntidade.getAcessoAdicionalPeriodo().size() > 0) {
			AcsAcessoAdicionalPeriodoDAO daoAcessoAdicionalPeriodo = new AcsAcessoAdicionalPeriodoDAO(session);
			
			for (AcsAcessoAdicionalPeriodo acessoAdicionalPeriodo: pEntidade.getAcessoAdicionalPeriodo()) {
				// Only new periods (ident 0) are linked to the person; existing ones are saved
				// with the person they already hold.
				if (acessoAdicionalPeriodo.getIdent() == 0) {
					acessoAdicionalPeriodo.setAcsPessoa(pEntidade);
				}
				daoAcessoAdicionalPeriodo.salva(acessoAdicionalPeriodo);
			}
		}		
	}

	/**
	 * @param pEntidade
	 * @param usuario
	 */
	private void salvaAcsVisitaPessoa(AcsPessoa pEntidade, GenUsuario usuario) {
		if (pEntidade.getAcsVisitaPessoa() != null) {
			// The visit's start and end dates are copied onto the person, but the person was
			// already saved above, so they reach storage only if the session writes the change
			// later.
			pEntidade.setDtFimVisita(pEntidade.getAcsVisitaPessoa().getDtFimVisita());
			pEntidade.setDtInicioVisita(pEntidade.getAcsVisitaPessoa().getDtInicioVisita());
			
			pEntidade.getAcsVisitaPessoa().setAcsPessoaVisitante(pEntidade);
			pEntidade.getAcsVisitaPessoa().setDtVisita(new Date());
			
			// autorização da pessoa
			if (pEntidade.getAcsVisitaPessoa().getGenUsuarioAutorizacao() == null && 
					pEntidade.getNrCracha() != 0) {
				// Reached only when the visit has no authorizing user yet and the person's badge
				// is nonzero; an existing authorization is never overwritten.
				pEntidade.getAcsVisitaPessoa().setGenUsuarioAutorizacao(usuario);
				pEntidade.getAcsVisitaPessoa().setDtAutorizacao(new Date());
			}
			
			// The updating user and time are set on every save, whether or not an authorization
			// was just added.
			pEntidade.getAcsVisitaPessoa().setGenUsuarioAtualizacao(usuario);
			pEntidade.getAcsVisitaPessoa().setDtAtualizacao(new Date());
			
			AcsVisitaPessoaDAO acsVisitaPessoaDAO = new AcsVisitaPessoaDAO(session);
			acsVisitaPessoaDAO.salva(pEntidade.getAcsVisitaPessoa());
		}
	}

	/**
	 * @param pEntidade
	 */
	private void salvaGenUsuario(AcsPessoa pEntidade) {
		// An account with a null or empty login is detached from the person, so no user is saved
		// for it.
		if ((pEntidade.getGenUsuario() != null && pEntidade.getGenUsuario().getDsLogin() == null) || 
				(pEntidade.getGenUsuario() != null && pEntidade.getGenUsuario().getDsLogin().length() < 1)) {
			pEntidade.setGenUsuario(null);
		}
		
		// Only an account with a non-empty login gets here and is linked to the person before
		// GenUsuarioRN saves it.
		if (pEntidade.getGenUsuario() != null && pEntidade.getGenUsuario().getDsLogin().length() > 0 ) {
			pEntidade.getGenUsuario().setGenPessoa(pEntidade);
			
			GenUsuarioRN usuarioRN = new GenUsuarioRN(session);
			usuarioRN.salva(pEntidade.getGenUsuario());
		}
	}

	/**
	 * @param pEntidade
	 */
	private void salvaAcsEmpresaVisitante(AcsPessoa pEntidade) {
		if (pEntidade.getAcsEmpresaVisitante() != null) {
			AcsEmpresaVisitanteDAO acsEmpresaVisitanteDAO = new AcsEmpresaVisitanteDAO(session);
			acsEmpresaVisitanteDAO.salva(pEntidade.getAcsEmpresaVisitante()); 
		}
	}

	/**
	 * @param pEntidade
	 */
	private void salvaGenEmpresa(AcsPessoa pEntidade) {
		if (pEntidade.getGenEmpresa() != null) {
			GenEmpresaRN empresaRN = new GenEmpresaRN(session);
			empresaRN.salva(pEntidade.getGenEmpresa());
		}
	}

	/**
	 * @param pEntidade
	 */
	private void salvaGenCidade(AcsPessoa pEntidade) {
		if (pEntidade.getGenCidade() != null) {
			GenCidadeDAO dao = new GenCidadeDAO(session);
			dao.salva(pEntidade.getGenCidade());
		}
	}
	
	/**
	 * Se o parâmetro estiver habilitado, esse método irá cortar (à direita ou à esquerda)
	 * o nrCracha do cracha para a quantidade de digitos que esta configurada no parâmetro,
	 * ele fará isso caso o nrCracha seja maior do que o número de digitos válidos.
	 * 
	 * @param nrCrachaParametro
	 * @param admParam
	 * @return
	 */
	public static long padronizaNrCracha(long nrCrachaParametro, AdmParametroAcesso admParam) {
		// Fazer apenas se o parâmetro estiver habilitado
		if (admParam != null && admParam.getFlHabilitarParametro() == Decisao.S) {
			// Tamanho does String
			int lengthCracha = Long.toString(nrCrachaParametro).length();
			
			// Numbers that already fit, or a digit limit of zero or less, leave the value
			// unchanged; for example, 12345 with a limit of 6 stays 12345.
			if (lengthCracha > admParam.getNrDigitoCrachaValido() && admParam.getNrDigitoCrachaValido() > 0) {
				// With the left flag set, the leading digits are dropped: 1234567 with a limit of
				// 4 gives substring(3) = "4567".
				if (admParam.getFlRmDigitoEsquerda() == Decisao.S) {
					// Corta os 'digitoCracha' primários
					String nrCrachaCortado = Long.toString(nrCrachaParametro).substring((int) 
							(lengthCracha - admParam.getNrDigitoCrachaValido()));
					// Parsing back to long drops leading zeros, so 1000456 cut to its last 4
					// digits, "0456", becomes 456, which has fewer digits than the limit.
					nrCrachaParametro = Long.parseLong(nrCrachaCortado);
				} else {
					// Corta os 'digitoCracha' finais
					String nrCrachaCortado = Long.toString(nrCrachaParametro).substring(0, 
							(int) (admParam.getNrDigitoCrachaValido()));
					// Otherwise the trailing digits are dropped: 1234567 with a limit of 4 gives
					// substring(0, 4) = "1234".
					nrCrachaParametro = Long.parseLong(nrCrachaCortado);
				}
			}
		}
		
		return nrCrachaParametro;
	}
}
