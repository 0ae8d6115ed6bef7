/*
 * Builds on ImplFacade, whose openSession, getContexto, getAdmParametroPonto and
 * getEmpresasDoGrupoUsuario it uses throughout, so most methods just pass the caller's filter, the
 * page size and the user's company group down to a DAO or RN. Saving a person or a REP first runs
 * a licence check: trial licence, then an active-count limit, then an edit-only rule that blocks
 * reactivations. A refused save returns the caller's object unsaved with flCadastroFalhouLicenca
 * set. baixaTickets saves through that same check, and importarAFD feeds an uploaded AFD into the
 * REP import operation.
 */
package com.obdavo.vwcontrol.modelo.facade;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComErroOperacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComInspetorRepCliente;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoAlteraPontoHorarioLog;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoPonto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoFaixaExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLogPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoListaAF;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpInspetor;
import com.obdavo.vwcontrol.comuns.facade.BaseFacadePto;
import com.obdavo.vwcontrol.modelo.importacao.ImportaFuncionario;
import com.obdavo.vwcontrol.modelo.persistencia.ComEquipamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComGrupoRepDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComPessoaRepDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenDepartamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.ComColetaAgendadaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.ComErroOperacaoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.ComInspetorRepClienteDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoAlteraPontoHorarioLogDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoEscalaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoEscalaDiaPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoExportacaoPontoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoFaixaExtraDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoHorarioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoHorarioExtraDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoHorarioMovelDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoJustificativaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoLogPontoPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPercentHrExtraDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPessoaEscalaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPessoaHorarioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoDesconsideradoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoListaAFDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaDAO;
import com.obdavo.vwcontrol.modelo.rn.ponto.ComInspetorRepClienteRN;
import com.obdavo.vwcontrol.modelo.rn.ponto.PtoPontoPessoaRN;
import com.obdavo.vwcontrol.modelo.rn.ponto.PtoPontoPessoaRelRN;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacaoImportarAfd;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Facade for the time-attendance module: each method opens a session through openSession() and
 * hands work to a DAO or RN object. The Pto licence limits (people and REP equipment) are checked
 * here before new records are saved.
 */
public class ImplFacadePto extends ImplFacade implements BaseFacadePto {

	private static final long serialVersionUID = 1818242808424001882L;

	/**
	 * The context supplies the user, the licence limits and the trial flag read by the methods
	 * below; ImplFacade receives it unchanged.
	 */
	public ImplFacadePto(ContextoAplicacao contexto) {
		super(contexto);
	}

	// Page size from nrRegLista when it is positive, otherwise 10, as in the other facades.
	private int getNrRegLista() {
		AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
		// The null check covers a database with no parameter row, which also falls back to 10
		// instead of failing.
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
			return admParametroPonto.getNrRegLista();
		}
		return 10;
	}

	private GenUsuario getUsuarioContexto() {
		// Null when the facade has no context; that null then reaches the justification DAO as its
		// user argument.
		return this.getContexto() != null ? this.getContexto().getUsuario() : null;
	}

	// ##################### Parâmetros ######################

	/**
	 * Reads the parameters again from the database for the long-running inspector, refreshing a
	 * copy already held by the session. Returns null when there is no row or the database fails.
	 */
	@SuppressWarnings("unchecked")
	public AdmParametroPonto getInspetorAdmParametroPonto() {
		try {
			Session session = this.openSession();
			// Ordering by ident makes the row with the lowest id the one returned when more than
			// one exists.
			Query query = session.createQuery("from AdmParametroPonto obj order by obj.ident");
			// Bypassing the query cache makes the row list come from the database on every call.
			query.setCacheable(false);
			List<AdmParametroPonto> lista = query.list();
			if (lista != null && lista.size() > 0) {
				// refresh re-reads the row's columns and overwrites the values of the same
				// instance already held by the session, so a long-lived session sees changes made
				// elsewhere.
				session.refresh(lista.get(0));
				return lista.get(0);
			}
		} catch (Exception e) {
			// Any failure, including opening the session, is printed and ends in null, the same
			// result as an empty table.
			e.printStackTrace();
		}
		return null;
	}

	// ##################### Pessoas e licença ######################

	//Método responsável por salvar a pessoa verificando se o cadastro da mesma é autorizado pela licença
	public GenPessoa salvaGenPessoa(GenPessoa pEntidade) {
		// The licence is checked before anything is stamped or written. A refused person comes
		// back unsaved, so callers can tell a licence refusal (flag true) from a failed save
		// (null).
		if (!this.autorizarSalvarPessoaLicencaPto(pEntidade)) {
			//salva flag para verificar que a pessoa não foi salva por causa da licença
			pEntidade.setFlCadastroFalhouLicenca(true);
			return pEntidade;
		}
		// Only saves that pass the licence get a new update date.
		pEntidade.setDtAtualizacao(new Date());
		GenPessoaDAO dao = new GenPessoaDAO(this.openSession());
		GenPessoa pessoa = dao.salva(pEntidade);
		if (pessoa != null) {
			// Clears a flag left by an earlier refused attempt on the same object.
			pessoa.setFlCadastroFalhouLicenca(false);
			// The person's schedule links are transient in GenPessoa; new ones are saved here.
			if (pessoa.getPtoPessoaHorarios() != null) {
				PtoPessoaHorarioDAO daoHorario = new PtoPessoaHorarioDAO(this.openSession());
				for (PtoPessoaHorario pessoaHorario : pessoa.getPtoPessoaHorarios()) {
					// An ident of zero or less marks a link not yet stored. Links that already
					// exist are not saved again here, and the result of each save is ignored.
					if (pessoaHorario.getIdent() <= 0) {
						daoHorario.salva(pessoaHorario);
					}
				}
			}
		}
		return pessoa;
	}

	//Método utilizado para verificar se é possível salvar uma pessoa com base
	//na quantidade de pessoas liberadas pela licença do ponto
	protected boolean autorizarSalvarPessoaLicencaPto(GenPessoa pessoaSalva) {
		// openSession loads the context (and its licence limits) when the facade was built without one.
		this.openSession();
		//Licença Trial aceita cadastros ilimitados
		if (this.getContexto() != null && this.getContexto().isLicencaTrialPto()) {
			// A trial licence skips both the count rule and the edit rule.
			return true;
		}
		// Example with a limit of 50 and 50 counted people: a new person (ident 0) is refused, an
		// edit of person 12 that stays active passes, and an edit that switches person 12 from
		// inactive to active is refused.
		if (this.verificarQtdPessoasLicencaPto()) {
			return true;
		}
		//Acima do limite: inserção bloqueada; edição permitida, exceto se for uma ativação
		return pessoaSalva != null && pessoaSalva.getIdent() > 0
				&& !this.verificarAtivacaoPessoaLicencaPto(pessoaSalva);
	}

	//Verifica se a quantidade de pessoas ativas cadastradas está abaixo do limite da licença
	private boolean verificarQtdPessoasLicencaPto() {
		// Without a context or a limit the licence was not validated, so nothing new is allowed.
		if (this.getContexto() == null || this.getContexto().getNumeroMaximoPessoasPto() == null) {
			// In this case only edits of existing people can pass, through the rule in the caller.
			return false;
		}
		//Limite zerado significa que não existe controle de quantidade de pessoas
		if (this.getContexto().getNumeroMaximoPessoasPto() == 0) {
			return true;
		}
		// The count probe matches active non-visitor people, so visitors and inactive people never
		// use up the licence.
		GenPessoa pessoa = new GenPessoa();
		pessoa.setFlAtivo(Decisao.S);
		pessoa.setFlVisitante(Decisao.N);
		GenPessoaDAO dao = new GenPessoaDAO(this.openSession());
		Long qtdPessoasCadastradas = dao.listaQtde(pessoa, null);
		// The comparison is strict: with a limit of 50, 49 counted still allows one more, and 50
		// counted blocks new entries.
		return qtdPessoasCadastradas < this.getContexto().getNumeroMaximoPessoasPto();
	}

	// True when a saved person is being sent as active while the stored record is inactive.
	private boolean verificarAtivacaoPessoaLicencaPto(GenPessoa pessoaEditada) {
		// A person sent as inactive, or with no flag, is never an activation, so a deactivation
		// always passes this rule.
		if (pessoaEditada.getFlAtivo() == null || !pessoaEditada.getFlAtivo().equals(Decisao.S)) {
			return false;
		}
		GenPessoaDAO dao = new GenPessoaDAO(this.openSession());
		GenPessoa pessoaBusca = dao.obtemGenPessoaPorId(pessoaEditada.getIdent());
		// Also false when the stored row is missing or its flag is null, so only a stored N
		// meeting an incoming S counts as an activation.
		return pessoaBusca != null && Decisao.N.equals(pessoaBusca.getFlAtivo());
	}

	@Override
	public String[] importarFunc(byte[] byteArray) {
		// Import goes straight to ImportaFuncionario with this facade's context; this method
		// itself does not run the licence check of salvaGenPessoa.
		ImportaFuncionario service = new ImportaFuncionario(this.getContexto());
		return service.importar(byteArray);
	}

	// ##################### Equipamentos ######################

	@Override
	public ComEquipamento salvaComEquipamento(ComEquipamento pEntidade) {
		//Verifica se o cadastro do equipamento será autorizado pela licença do ponto
		if (!this.autorizarSalvarEquipamentoLicencaPto(pEntidade)) {
			// Same contract as for people: the unsaved entity comes back with the flag set, and
			// the parent save is not called.
			pEntidade.setFlCadastroFalhouLicenca(true);
			return pEntidade;
		}
		// Allowed saves use ImplFacade's implementation unchanged.
		return super.salvaComEquipamento(pEntidade);
	}

	//Método utilizado para verificar se é possível salvar um equipamento com base
	//na quantidade de REPs liberados pela licença do ponto
	protected boolean autorizarSalvarEquipamentoLicencaPto(ComEquipamento equipSalvo) {
		// Called for its effect on the context, as in the person check; the returned session is
		// not used here.
		this.openSession();
		if (this.getContexto() != null && this.getContexto().isLicencaTrialPto()) {
			return true;
		}
		if (this.verificarQtdEquipamentosLicencaPto()) {
			return true;
		}
		// Above the limit, an edit of existing equipment still passes unless
		// verificarAtivacaoEquipamentoLicenca reports the save as an activation.
		return equipSalvo != null && equipSalvo.getIdent() > 0
				&& !this.verificarAtivacaoEquipamentoLicenca(equipSalvo);
	}

	//Verifica se a quantidade de REPs ativos cadastrados está abaixo do limite da licença
	private boolean verificarQtdEquipamentosLicencaPto() {
		// No context or no equipment limit means only edits can pass, as with people; a limit of 0
		// disables the count.
		if (this.getContexto() == null || this.getContexto().getNumeroMaximoEquipamentosPto() == null) {
			return false;
		}
		if (this.getContexto().getNumeroMaximoEquipamentosPto() == 0) {
			return true;
		}
		// Only equipment that is both active and a REP is counted, so other equipment never uses
		// up the licence. The comparison below is strict, as for people.
		ComEquipamento equip = new ComEquipamento();
		equip.setFlAtivo(Decisao.S);
		equip.setFlRep(Decisao.S);
		Long qtdEquipsCadastrados = this.listaComEquipamentoQtdeLicenca(equip);
		return qtdEquipsCadastrados < this.getContexto().getNumeroMaximoEquipamentosPto();
	}

	/**
	 * One ticket is printed for each punch saved: lowers the ticket counter (and the roll length
	 * by one ticket length, when both are known) of the stored equipment. False when the roll is
	 * not configured (no counter) or the save fails.
	 */
	public boolean baixaTickets(ComEquipamento pEntidade) {
		try {
			// A null or unsaved equipment returns false before any database access.
			if (pEntidade == null || pEntidade.getIdent() <= 0) {
				return false;
			}
			ComEquipamentoDAO dao = new ComEquipamentoDAO(this.openSession());
			// The stored row is decremented, not the caller's copy, so values the caller holds do
			// not feed the calculation.
			ComEquipamento equipamento = dao.pesquisaPorId(pEntidade.getIdent());
			if (equipamento == null || equipamento.getNrQtdTicketsSerImp() == null
					|| equipamento.getNrQtdTicketsSerImp().trim().length() == 0) {
				return false;
			}
			// The counter is kept as text, and commas are removed before parsing, so "1,250"
			// becomes 1250 and is stored back as "1249". Text that is not a number throws and ends
			// in false through the catch.
			long qtdTickets = Long.parseLong(equipamento.getNrQtdTicketsSerImp().replace(",", "").trim());
			equipamento.setNrQtdTicketsSerImp(String.valueOf(qtdTickets - 1));
			if (equipamento.getNrTamanhoAtualBobina() != null && equipamento.getNrTamanhoTickets() != null) {
				// Both sizes must be set. With a roll of 3000 and tickets of 15 the roll becomes
				// 2985; otherwise only the counter changes.
				equipamento.setNrTamanhoAtualBobina(equipamento.getNrTamanhoAtualBobina() - equipamento.getNrTamanhoTickets());
			}
			// Saving through this class's salvaComEquipamento applies the licence rules, so a
			// refused save makes the method return false and leaves the caller's copy unchanged.
			equipamento = this.salvaComEquipamento(equipamento);
			if (equipamento == null || equipamento.isFlCadastroFalhouLicenca()) {
				return false;
			}
			// The caller's copy gets the new values, so its own later save does not undo them.
			pEntidade.setNrQtdTicketsSerImp(equipamento.getNrQtdTicketsSerImp());
			pEntidade.setNrTamanhoAtualBobina(equipamento.getNrTamanhoAtualBobina());
			return true;
		} catch (Exception e) {
			// Any failure (parse, lookup or save) is printed and reported as false.
			e.printStackTrace();
			return false;
		}
	}

	// ##################### Apropriação e batidas ######################

	@Override
	public PtoPontoPessoa apropriacaoBatida(ComRegistroPessoa registroPessoa, String cnpj) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		return dao.apropriacaoBatida(this.getContexto(), registroPessoa, cnpj);
	}

	/**
	 * Writes the AFD to a file and hands it to OperacaoImportarAfd, as the REP inspector does, with
	 * the equipment whose nrSerialRep is the REP number of the header (characters 187-204).
	 * Returns "" when the import ran without errors; caminhoLog is not used.
	 */
	@Override
	public String importarAFD(byte[] byteArray, String caminhoLog) {
		try {
			// Only the first line, the header, is read. ISO-8859-1 maps each byte to one
			// character, so string indices match byte offsets in the file.
			String cabecalho = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(byteArray), "ISO-8859-1")).readLine();
			ComEquipamento equipamento = new ComEquipamento();
			// substring(187, 204) takes 17 characters at zero-based offsets 187 to 203. A header
			// shorter than 204 characters, or empty input, throws, and the catch returns the
			// read-error message.
			equipamento.setNrSerialRep(cabecalho.substring(187, 204));
			// The serial number is the only filter set; when there are several matches, the first
			// one returned is used.
			List<ComEquipamento> lista = this.listaComEquipamento(equipamento, 0, true);
			if (lista.isEmpty()) {
				return "Equipamento não encontrado para o REP " + equipamento.getNrSerialRep();
			}
			equipamento = lista.get(0);
			// The bytes are written unchanged to a new temporary file, since
			// processarAFDImportacao takes a file path.
			File arquivo = File.createTempFile("AFD_importado_", ".txt");
			Files.write(arquivo.toPath(), byteArray);
			equipamento.setNmArquivo(arquivo.getPath());
			// The operation gets the stored equipment with nmArquivo pointing at the temporary
			// file, along with this facade for its own database work.
			OperacaoImportarAfd operacao = new OperacaoImportarAfd(equipamento.getNrIp(), equipamento.getNrPorta(), "", arquivo, equipamento, this);
			// The two 1 arguments, false and TpInspetor.InspetorRep are fixed for every upload. A
			// true result becomes the empty string that marks success.
			return operacao.processarAFDImportacao(arquivo.getPath(), equipamento.getNrIp(), 1, 1, this, false, TpInspetor.InspetorRep) ? "" : "Problemas na leitura do afd";
		} catch (Exception e) {
			e.printStackTrace();
			return "Erro na leitura do arquivo: " + e.getMessage();
		}
	}

	@Override
	public PtoPontoDesconsiderado salvaPtoPontoDesconsiderado(PtoPontoDesconsiderado pontoDesconsiderado) {
		PtoPontoDesconsideradoDAO dao = new PtoPontoDesconsideradoDAO(this.openSession());
		return dao.salva(pontoDesconsiderado);
	}

	@Override
	public List<PtoPontoDesconsiderado> listaPtoPontoDesconsiderado(PtoPontoDesconsiderado pontoDesconsiderado, int tipo, boolean semLimite) {
		PtoPontoDesconsideradoDAO dao = new PtoPontoDesconsideradoDAO(this.openSession());
		// Results are restricted to the companies of the user's group and paged by getNrRegLista.
		return dao.lista(pontoDesconsiderado, tipo, semLimite, this.getNrRegLista(), this.getEmpresasDoGrupoUsuario());
	}

	@Override
	public int reapropriacao(GenPessoa gPessoaFiltro, Date dataIni, Date dataFim, boolean deletarFechados) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		return dao.reapropriacao(this.getContexto(), gPessoaFiltro, dataIni, dataFim, deletarFechados);
	}

	// ##################### Justificativas ######################

	@Override
	public PtoJustificativa salvaPtoJustificativa(PtoJustificativa ptoJustificativa) {
		PtoJustificativaDAO dao = new PtoJustificativaDAO(this.openSession());
		return dao.salva(ptoJustificativa);
	}

	@Override
	public boolean removePtoJustificativa(PtoJustificativa ptoJustificativa) {
		PtoJustificativaDAO dao = new PtoJustificativaDAO(this.openSession());
		return dao.remove(ptoJustificativa);
	}

	@Override
	public List<PtoJustificativa> listaPtoJustificativa(PtoJustificativa ptoJustificativa, int tipo, boolean semLimite) {
		PtoJustificativaDAO dao = new PtoJustificativaDAO(this.openSession());
		// Justifications are filtered by the context user rather than the company group, and the
		// count method below uses the same user.
		return dao.lista(ptoJustificativa, tipo, semLimite, this.getNrRegLista(), this.getUsuarioContexto());
	}

	@Override
	public Long listaPtoJustificativaQtde(PtoJustificativa ptoJustificativa) {
		PtoJustificativaDAO dao = new PtoJustificativaDAO(this.openSession());
		return dao.listaQtde(ptoJustificativa, this.getUsuarioContexto());
	}

	// ##################### Percentuais de horas extras ######################

	@Override
	public PtoPercentHrExtra salvaPtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra) {
		PtoPercentHrExtraDAO dao = new PtoPercentHrExtraDAO(this.openSession());
		return dao.salva(ptoPercentHrExtra);
	}

	@Override
	public boolean removePtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra) {
		PtoPercentHrExtraDAO dao = new PtoPercentHrExtraDAO(this.openSession());
		return dao.remove(ptoPercentHrExtra);
	}

	@Override
	public List<PtoPercentHrExtra> listaPtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra, int tipo, boolean semLimite) {
		PtoPercentHrExtraDAO dao = new PtoPercentHrExtraDAO(this.openSession());
		return dao.lista(ptoPercentHrExtra, tipo, semLimite, this.getNrRegLista());
	}

	@Override
	public Long listaPtoPercentHrExtraQtde(PtoPercentHrExtra ptoPercentHrExtra) {
		PtoPercentHrExtraDAO dao = new PtoPercentHrExtraDAO(this.openSession());
		return dao.listaQtde(ptoPercentHrExtra);
	}

	@Override
	public List<PtoPercentHrExtra> listaPercentual() {
		PtoPercentHrExtraDAO dao = new PtoPercentHrExtraDAO(this.openSession());
		// No filter or page size is passed, unlike the other listings.
		return dao.lista();
	}

	// ##################### Horários ######################

	@Override
	public PtoHorario salvaPtoHorario(PtoHorario ptoHorario, List<PtoFaixaExtra> listaFaixaExtra) {
		PtoHorarioDAO dao = new PtoHorarioDAO(this.openSession());
		// The bands are saved only when the schedule save returns non-null, one by one and as
		// given. This method does not set their schedule, and the result of each band's save is
		// ignored.
		ptoHorario = dao.salva(ptoHorario);
		if (ptoHorario != null && listaFaixaExtra != null) {
			PtoFaixaExtraDAO daoFaixa = new PtoFaixaExtraDAO(this.openSession());
			for (PtoFaixaExtra faixaExtra : listaFaixaExtra) {
				daoFaixa.salva(faixaExtra);
			}
		}
		return ptoHorario;
	}

	@Override
	public boolean removePtoHorario(PtoHorario ptoHorario) {
		PtoHorarioDAO dao = new PtoHorarioDAO(this.openSession());
		return dao.remove(ptoHorario);
	}

	@Override
	public List<PtoHorario> listaPtoHorario(PtoHorario ptoHorario, int tipo, boolean semLimite, boolean filialDestaEmpresa) {
		PtoHorarioDAO dao = new PtoHorarioDAO(this.openSession());
		// The true argument and the trailing null are fixed here. The company-group list is passed
		// only when filialDestaEmpresa is true; otherwise null is passed.
		return dao.lista(ptoHorario, tipo, semLimite, this.getNrRegLista(), true,
				filialDestaEmpresa ? this.getEmpresasDoGrupoUsuario() : null, null);
	}

	@Override
	public Long listaPtoHorarioQtde(PtoHorario ptoHorario) {
		PtoHorarioDAO dao = new PtoHorarioDAO(this.openSession());
		return dao.listaQtde(ptoHorario);
	}

	@Override
	public PtoHorario pesquisaPtoHorarioPorId(Long idPtoHorario) {
		PtoHorarioDAO dao = new PtoHorarioDAO(this.openSession());
		return dao.pesquisaPorId(idPtoHorario);
	}

	@Override
	public boolean removePtoHorarioExtra(PtoHorarioExtra ptoHorarioExtra) {
		PtoHorarioExtraDAO dao = new PtoHorarioExtraDAO(this.openSession());
		return dao.remove(ptoHorarioExtra);
	}

	@Override
	public PtoHorarioExtra pesquisaPtoHorarioExtraPorId(Long idPtoHorarioExtra) {
		PtoHorarioExtraDAO dao = new PtoHorarioExtraDAO(this.openSession());
		return dao.pesquisaPorId(idPtoHorarioExtra);
	}

	@Override
	public List<PtoHorarioExtra> listaPtoHorarioExtra(PtoHorario ptoHorario) {
		// The filter holds only the schedule and is sent with position 0, no limit and page size
		// 0.
		PtoHorarioExtra filtro = new PtoHorarioExtra();
		filtro.setPtoHorario(ptoHorario);
		PtoHorarioExtraDAO dao = new PtoHorarioExtraDAO(this.openSession());
		return dao.lista(filtro, 0, true, 0);
	}

	// The first argument is the responsible person whose department hierarchy limits the result.
	public List<GenPessoa> listaPtoPessoaHrPorFiltros(GenPessoa pEntidade, PtoPessoaHorario pEntidadeFiltros) {
		List<GenDepartamento> departamentos = null;
		if (pEntidade != null) {
			GenDepartamento depto = new GenDepartamento();
			depto.setGenPessoaResponsavel(pEntidade);
			GenDepartamentoDAO deptoDao = new GenDepartamentoDAO(this.openSession());
			// The hierarchy is looked up from the person's user and a department filter on the
			// responsible person, from position 0, unlimited, with page size 10. With no person,
			// null is passed as the department list.
			departamentos = deptoDao.listaHierarquia(pEntidade.getGenUsuario(), depto, 0, true, 10);
		}
		PtoPessoaHorarioDAO dao = new PtoPessoaHorarioDAO(this.openSession());
		return dao.listaPtoPessoaHrPorFiltros(pEntidadeFiltros, departamentos, this.getEmpresasDoGrupoUsuario());
	}

	@Override
	public List<PtoPessoaHorario> listaPtoPessoaHorario(PtoPessoaHorario pontoPessoaHorario, int tipo, boolean semLimite) {
		PtoPessoaHorarioDAO dao = new PtoPessoaHorarioDAO(this.openSession());
		return dao.lista(pontoPessoaHorario, tipo, semLimite, this.getNrRegLista());
	}

	@Override
	public boolean compensarHorarioMovel(List<GenPessoa> listaPessoaCompensarHor) {
		PtoHorarioMovelDAO dao = new PtoHorarioMovelDAO(this.openSession());
		// Both horário móvel methods hand the current point parameters to the DAO along with the
		// people.
		return dao.compensarHorarioMovel(listaPessoaCompensarHor, this.getAdmParametroPonto());
	}

	@Override
	public List<GenPessoa> listaHorarioMovel(GenPessoa gPessoaFiltro) {
		PtoHorarioMovelDAO dao = new PtoHorarioMovelDAO(this.openSession());
		return dao.listaHorarioMovel(gPessoaFiltro, this.getAdmParametroPonto());
	}

	// ##################### Alteração de ponto ######################

	@Override
	public PtoAlteraPontoHorarioLog salvaPtoAlteraPontoHorarioLog(PtoAlteraPontoHorarioLog ptoAlteraPontoLog) {
		PtoAlteraPontoHorarioLogDAO dao = new PtoAlteraPontoHorarioLogDAO(this.openSession());
		return dao.salva(ptoAlteraPontoLog);
	}

	@Override
	public List<PtoAlteraPontoHorarioLog> listaPtoAlteraPontoHorarioLog(PtoAlteraPontoHorarioLog ptoAlteraPontoLog, int tipo, boolean semLimite) {
		PtoAlteraPontoHorarioLogDAO dao = new PtoAlteraPontoHorarioLogDAO(this.openSession());
		return dao.lista(ptoAlteraPontoLog, tipo, semLimite, this.getNrRegLista());
	}

	@Override
	public Long listaPtoAlteraPontoHorarioLogQtde(PtoAlteraPontoHorarioLog ptoAlteraPontoLog) {
		PtoAlteraPontoHorarioLogDAO dao = new PtoAlteraPontoHorarioLogDAO(this.openSession());
		return dao.listaQtde(ptoAlteraPontoLog);
	}

	@Override
	public boolean alteraHorario(PtoAlteraPontoHorarioLog pAltLog) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		return dao.alteraHorario(this.getContexto(), pAltLog);
	}

	// The fourth argument selects the full entity (true) or the reduced listing.
	@Override
	public List<PtoLogPontoPessoa> listaPtoLogPontoPessoa(PtoLogPontoPessoa ptoLogPontoPessoa, int tipo, boolean semLimite, boolean filialDestaEmpresa) {
		PtoLogPontoPessoaDAO dao = new PtoLogPontoPessoaDAO(this.openSession());
		return dao.lista(ptoLogPontoPessoa, tipo, semLimite, this.getNrRegLista(), filialDestaEmpresa);
	}

	// ##################### Ponto da pessoa ######################

	@Override
	public PtoPontoPessoa salvaPtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		return dao.salva(ptoPontoPessoa);
	}

	@Override
	public boolean removePtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		return dao.remove(ptoPontoPessoa);
	}

	@Override
	public Long listaPtoPontoPessoaQtde(PtoPontoPessoa ptoPontoPessoa) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		return dao.listaQtde(ptoPontoPessoa);
	}

	public List<PtoPontoPessoa> listaEspelho2(PtoPontoPessoa ptoPontoPessoa, List<PtoPercentHrExtra> listaPercentHrExtra) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		return dao.listaEspelho2(ptoPontoPessoa, listaPercentHrExtra);
	}

	@Override
	public List<PtoPontoPessoaExtra> listaRelPontoAnaliticoPercentHE(PtoPontoPessoa ptoPontoPessoa, int opcao, boolean mov) {
		PtoPontoPessoaRelRN rn = new PtoPontoPessoaRelRN(this.openSession());
		// Report rows are paged and limited to the user's company group, like the listings.
		return rn.listaRelPontoAnaliticoPercentHE(ptoPontoPessoa, opcao, mov, this.getNrRegLista(), this.getEmpresasDoGrupoUsuario());
	}

	@Override
	public List<PtoPontoListaAF> listaPtoPontoListaAF(PtoPontoListaAF ptoPontoListaAF, int opcao, boolean mov) {
		PtoPontoListaAFDAO dao = new PtoPontoListaAFDAO(this.openSession());
		return dao.lista(ptoPontoListaAF, opcao, mov, this.getNrRegLista());
	}

	// The second argument is the file type passed to the RN: "acjef" or "afdt".
	@Override
	public String movimentacaoMte(PtoPontoPessoa ptoPontoPessoa, String tp) {
		AdmParametroPonto admParametroPonto = this.getAdmParametroPonto();
		// A null tolerance in the parameters is sent as 0 minutes. The value is read from the
		// current parameters on every call.
		long nrMnDesconsideracao = admParametroPonto.getNrMnDesconsideracao() != null ? admParametroPonto.getNrMnDesconsideracao() : 0;
		PtoPontoPessoaRN rn = new PtoPontoPessoaRN(this.openSession());
		return rn.movimentacaoMte(this.getContexto(), ptoPontoPessoa, tp, nrMnDesconsideracao);
	}

	public PtoExportacaoPonto recuperaExportacaoPonto(PtoExportacaoPonto ptoExportacaoPonto) {
		// A null request returns null without opening a session; otherwise the export is reloaded
		// by its ident, and its other fields are ignored.
		if (ptoExportacaoPonto == null) {
			return null;
		}
		PtoExportacaoPontoDAO dao = new PtoExportacaoPontoDAO(this.openSession());
		return dao.getById(ptoExportacaoPonto.getIdent());
	}

	// ##################### Escalas ######################

	@Override
	public PtoEscala salvaPtoEscala(PtoEscala ptoEscala) {
		PtoEscalaDAO dao = new PtoEscalaDAO(this.openSession());
		return dao.salva(ptoEscala);
	}

	@Override
	public boolean removePtoEscala(PtoEscala ptoEscala) {
		PtoEscalaDAO dao = new PtoEscalaDAO(this.openSession());
		return dao.remove(ptoEscala);
	}

	@Override
	public List<PtoEscala> listaPtoEscala(PtoEscala ptoEscala, int filial, boolean semLimite) {
		PtoEscalaDAO dao = new PtoEscalaDAO(this.openSession());
		return dao.lista(ptoEscala, filial, semLimite, this.getNrRegLista());
	}

	@Override
	public Long listaPtoEscalaQtde(PtoEscala ptoEscala) {
		PtoEscalaDAO dao = new PtoEscalaDAO(this.openSession());
		return dao.listaQtde(ptoEscala);
	}

	@Override
	public PtoEscalaDiaPessoa salvaEscalaDiaPessoa(PtoEscalaDiaPessoa escalaDiaPessoa) {
		PtoEscalaDiaPessoaDAO dao = new PtoEscalaDiaPessoaDAO(this.openSession());
		return dao.salva(escalaDiaPessoa);
	}

	@Override
	public void salvaEscalaDiaPessoas(List<PtoEscalaDiaPessoa> listaEscaladiaPessoa) {
		PtoEscalaDiaPessoaDAO dao = new PtoEscalaDiaPessoaDAO(this.openSession());
		// All rows share one DAO and are saved one at a time. Each save's result is discarded, and
		// the method returns nothing.
		for (PtoEscalaDiaPessoa escalaDiaPessoa : listaEscaladiaPessoa) {
			dao.salva(escalaDiaPessoa);
		}
	}

	public List<PtoEscalaDiaPessoa> listaPtoEscalaDiaPessoa(PtoEscalaDiaPessoa escalaDiaPessoa, int posicao, boolean tds) {
		PtoEscalaDiaPessoaDAO dao = new PtoEscalaDiaPessoaDAO(this.openSession());
		return dao.lista(escalaDiaPessoa, posicao, tds, this.getNrRegLista());
	}

	@Override
	public PtoEscalaDiaPessoa getPtoEscalaDiaPessoa(GenPessoa genPessoa, Date data) {
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(this.openSession());
		// The scale day for a person and date is resolved by the punch DAO with the context, not
		// by the scale-day DAO.
		return dao.getPtoEscalaDiaPessoa(this.getContexto(), genPessoa, data);
	}

	@Override
	public List<PtoPessoaEscala> salvaPtoPessoaEscala(List<PtoPessoaEscala> listaPtoPessoaEscala) {
		PtoPessoaEscalaDAO dao = new PtoPessoaEscalaDAO(this.openSession());
		List<PtoPessoaEscala> lista = new ArrayList<PtoPessoaEscala>();
		// The returned list keeps the input order, with one entry per input, each being what the
		// DAO's save returned.
		for (PtoPessoaEscala pessoaEscala : listaPtoPessoaEscala) {
			lista.add(dao.salva(pessoaEscala));
		}
		return lista;
	}

	@Override
	public List<PtoPessoaEscala> listaPtoPessoaEscala(PtoPessoaEscala ptoPessoaEscala, int filial, boolean semLimite) {
		PtoPessoaEscalaDAO dao = new PtoPessoaEscalaDAO(this.openSession());
		return dao.lista(ptoPessoaEscala, filial, semLimite, this.getNrRegLista());
	}

	// The person's scale days of that period are deleted first, in their own transaction.
	@Override
	public boolean removePtoPessoaEscala(PtoPessoaEscala ptoPessoaEscala) {
		Session session = this.openSession();
		try {
			// The days are committed in their own transaction first. The scale removal that
			// follows runs separately and cannot undo them.
			session.beginTransaction();
			new PtoEscalaDiaPessoaDAO(session).removeDiasPorPessoaEscala(ptoPessoaEscala);
			session.getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the day removal is rolled back and the scale is left untouched.
			session.getTransaction().rollback();
			return false;
		}
		// The same session is reused to remove the scale, and that removal's boolean is the
		// method's result.
		PtoPessoaEscalaDAO dao = new PtoPessoaEscalaDAO(session);
		return dao.remove(ptoPessoaEscala);
	}

	// ##################### Grupos de REP ######################

	@Override
	public ComGrupoRep salvaComGrupoRep(ComGrupoRep comGrupoRepFiltro) {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(this.openSession());
		return dao.salva(comGrupoRepFiltro);
	}

	@Override
	public boolean removeComGrupoRep(ComGrupoRep comGrupoRepFiltro) {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(this.openSession());
		return dao.remove(comGrupoRepFiltro);
	}

	@Override
	public List<ComGrupoRep> listaComGrupoRep(ComGrupoRep comGrupoRepFiltro, int semLimit, boolean isRetornarTotal, boolean trazerFilhos) {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(this.openSession());
		// Paging and the user's company group are added here; trazerFilhos is passed through.
		return dao.lista(comGrupoRepFiltro, semLimit, isRetornarTotal, this.getNrRegLista(), this.getEmpresasDoGrupoUsuario(), trazerFilhos);
	}

	public List<ComGrupoRep> listaComGrupoRep(ComGrupoRep comGrupoRepFiltro, int posicao, boolean tds) {
		// Short form that always asks for child records.
		return this.listaComGrupoRep(comGrupoRepFiltro, posicao, tds, true);
	}

	@Override
	public Long listaComGrupoRepQtde(ComGrupoRep comGrupoRepFiltro) {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(this.openSession());
		// The count uses the same company-group restriction as the listing.
		return dao.listaQtde(comGrupoRepFiltro, this.getEmpresasDoGrupoUsuario());
	}

	@Override
	public List<ComGrupoRep> listaGrupoRepPorGenPessoa(GenPessoa genPessoa) {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(this.openSession());
		return dao.listaPorGenPessoa(genPessoa);
	}

	public List<ComEquipamento> listaEquipamentoDoGrupoRepPorGenPessoa(GenPessoa genPessoa) {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(this.openSession());
		return dao.listaEquipamentoDoGrupoPorGenPessoa(genPessoa);
	}

	public List<Long> listIdPessoaGrupoRep() {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(this.openSession());
		return dao.listIdPessoaGrupoRep();
	}

	// ##################### Pessoas nos REPs ######################

	@Override
	public ComPessoaRep salvaComPessoaRep(ComPessoaRep comPessoaRepFiltro) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.salva(comPessoaRepFiltro);
	}

	@Override
	public boolean removeComPessoaRep(ComPessoaRep comPessoaRepFiltro) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.remove(comPessoaRepFiltro);
	}

	@Override
	public List<ComPessoaRep> listaComPessoaRep(ComPessoaRep comPessoaRepFiltro) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.lista(comPessoaRepFiltro, 0, true, this.getNrRegLista());
	}

	public List<ComPessoaRep> listaComPessoaRep(GenPessoa genPessoa, ComEquipamento comEquipamento) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.lista2(genPessoa, comEquipamento);
	}

	@Override
	public Long listaComPessoaRepQtde(ComPessoaRep comPessoaRepFiltro) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.listaQtde(comPessoaRepFiltro);
	}

	@Override
	public List<ComPessoaRep> listPessoaRepNaoEnviadoEquipamento(ComEquipamento equipamento) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.listPessoaRepNaoEnviadoEquipamento(equipamento);
	}

	public List<GenPessoa> listPessoaRepNaoEnviadoEquipamentoTeste(ComEquipamento equipamento, long idGrupoRep) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.listPessoaRepNaoEnviadoEquipamentoTeste(equipamento, idGrupoRep);
	}

	public List<Long> listIdPessoaComPessoaRep() {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.listIdPessoaComPessoaRep();
	}

	public List<ComPessoaRep> listPessoaDemitidas(List<ComEquipamento> equipamentos) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(this.openSession());
		return dao.listPessoaDemitidas(equipamentos);
	}

	// ##################### Erros de operação ######################

	public ComErroOperacao salvaComErroOperacao(ComErroOperacao comErroOperacao) {
		ComErroOperacaoDAO dao = new ComErroOperacaoDAO(this.openSession());
		return dao.salva(comErroOperacao);
	}

	public boolean removeComErroOperacao(ComErroOperacao comErroOperacao) {
		ComErroOperacaoDAO dao = new ComErroOperacaoDAO(this.openSession());
		return dao.remove(comErroOperacao);
	}

	public List<ComErroOperacao> listaComErroOperacao(ComErroOperacao comErroOperacao, int posicao, boolean tds) {
		ComErroOperacaoDAO dao = new ComErroOperacaoDAO(this.openSession());
		return dao.lista(comErroOperacao, posicao, tds, this.getNrRegLista());
	}

	// ##################### Coletas agendadas ######################

	@Override
	public ComColetaAgendada salvaComColetaAgendada(ComColetaAgendada comColetaAgendadaFiltro) {
		ComColetaAgendadaDAO dao = new ComColetaAgendadaDAO(this.openSession());
		return dao.salva(comColetaAgendadaFiltro);
	}

	@Override
	public boolean removeComColetaAgendada(ComColetaAgendada comColetaAgendadaFiltro) {
		ComColetaAgendadaDAO dao = new ComColetaAgendadaDAO(this.openSession());
		return dao.remove(comColetaAgendadaFiltro);
	}

	@Override
	public List<ComColetaAgendada> listaComColetaAgendada(ComColetaAgendada comColetaAgendadaFiltro, int semLimit, boolean isRetornarTotal) {
		ComColetaAgendadaDAO dao = new ComColetaAgendadaDAO(this.openSession());
		return dao.lista(comColetaAgendadaFiltro, semLimit, isRetornarTotal, this.getNrRegLista());
	}

	@Override
	public List<ComColetaAgendada> listaServicosAgndPorDiaSem(ComColetaAgendada etHorarioDiaFiltro, boolean isRetornarTotal) {
		ComColetaAgendadaDAO dao = new ComColetaAgendadaDAO(this.openSession());
		return dao.listaServicosAgndPorDiaSem(etHorarioDiaFiltro, isRetornarTotal);
	}

	@Override
	public Long listaComColetaAgendadaQtde(ComColetaAgendada comColetaAgendadaFiltro) {
		ComColetaAgendadaDAO dao = new ComColetaAgendadaDAO(this.openSession());
		return dao.listaQtde(comColetaAgendadaFiltro);
	}

	// ##################### Inspetor REP do cliente ######################

	@Override
	public ComInspetorRepCliente salvaComInspetorRepCliente(ComInspetorRepCliente comInspetorRepClienteFiltro) {
		ComInspetorRepClienteDAO dao = new ComInspetorRepClienteDAO(this.openSession());
		return dao.salva(comInspetorRepClienteFiltro);
	}

	@Override
	public boolean removeComInspetorRepCliente(ComInspetorRepCliente comInspetorRepClienteFiltro) {
		ComInspetorRepClienteDAO dao = new ComInspetorRepClienteDAO(this.openSession());
		return dao.remove(comInspetorRepClienteFiltro);
	}

	// A positive idEquipamento lists the clients of that equipment; exibirTarefasPendentes is not used.
	@Override
	public List<ComInspetorRepCliente> listaComInspetorRepCliente(ComInspetorRepCliente comInspetorRepClienteFiltro, int idEquipamento, boolean exibirTarefasPendentes) {
		ComInspetorRepClienteDAO dao = new ComInspetorRepClienteDAO(this.openSession());
		if (idEquipamento > 0) {
			// The equipment is looked up by id. An unknown id gives an empty list, and the client
			// filter is not used on this path.
			ComEquipamento equipamento = new ComEquipamentoDAO(this.openSession()).pesquisaPorId((long) idEquipamento);
			if (equipamento == null) {
				return new ArrayList<ComInspetorRepCliente>();
			}
			// Lists by equipment from position 0 with no limit.
			return dao.lista(equipamento, 0, true, this.getNrRegLista());
		}
		return dao.lista(comInspetorRepClienteFiltro, 0, true, this.getNrRegLista());
	}

	// tipoConsulta is not used: the key of the first client of the equipment is returned.
	@Override
	public String obtemChaveInspetorRepCliente(ComEquipamento equipamentoFiltro, int tipoConsulta, boolean habilitaLog) {
		ComInspetorRepClienteRN rn = new ComInspetorRepClienteRN(this.openSession());
		// The stored point parameters go to the RN along with the equipment filter.
		String chave = rn.obtemChaveInspetorRepCliente(equipamentoFiltro, this.getAdmParametroPonto());
		if (habilitaLog) {
			// The message goes only to standard output, not to AdmLog, and shows the equipment
			// ident, or empty text for a null filter.
			System.out.println("Chave do Inspetor REP " + (chave != null ? "encontrada" : "não encontrada")
					+ " para o equipamento " + (equipamentoFiltro != null ? equipamentoFiltro.getIdent() : ""));
		}
		return chave;
	}

	@Override
	public Long listaComInspetorRepClienteQtde(ComInspetorRepCliente comInspetorRepClienteFiltro) {
		ComInspetorRepClienteDAO dao = new ComInspetorRepClienteDAO(this.openSession());
		return dao.listaQtde(comInspetorRepClienteFiltro);
	}
}
