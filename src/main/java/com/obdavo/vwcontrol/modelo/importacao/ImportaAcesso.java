package com.obdavo.vwcontrol.modelo.importacao;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsRefeicao;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpAcesso;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Imports access records from a text file, one record per line, in a fixed-column layout chosen by
 * code. Each line is saved on its own, so one bad line does not stop the rest.
 */
public class ImportaAcesso {

	//********************************************
	// Atributos principais da clase
	//********************************************

	protected ImplFacadeAcs facade;
	protected boolean idNrMatricula;
	/**
	 * Set by importar and returned by both parsers as the equipment number of every line; the file
	 * itself never supplies it.
	 */
	private long nrRelogio = -1; 
	//
	// Se a importação será explicitamente para um único relogio
	// ou se ele será inferido a partir do cadastro de equipamentos
	//
	private boolean flSubstituir;
	//
	// Se no caso de duplicidade, o registro existente será substituido
	//
	protected List<Integer> linhasErradas;
	//
	// número das linhas erradas
	//
	protected Set<Long> relogioSemCadastro;
	//
	// número dos relogios ainda não cadastrados
	//
	protected Set<Long> pessoaSemCadastro;
	//
	// número dos registros de pessoas ainda não cadastradas
	//
	protected List<AcsAcessoPessoa> acessoExistente;
	//
	// registros pré-existente na base de dados
	// (caso o flSubstituir seja igual a 0 (não))
	//


	//
	// Índices das posições do array usado para informar o número
	// de erros ocorridos durante a importação (linhas e equipamentos)
	//
	protected static final int TOTAL_LINHAS = 0;
	/**
	 * Slots of the array returned by importar: counts are held as decimal strings, lists as
	 * comma-separated strings, and ACESSO_EXISTENTE as the list object itself.
	 */
	protected static final int REGISTROS_GRAVADOS = 1;
	protected static final int LINHAS_COM_ERRO = 2;
	protected static final int RELOGIO_SEM_CADASTRO = 3;
	protected static final int PESSOA_SEM_CADASTRO = 4;
	protected static final int ACESSO_EXISTENTE = 5;
	/**
	 * Length of that array, so it must stay one past the highest slot index.
	 */
	protected static final int TOTAL_MENSAGENS = 6;


	//
	// Códigos dos tipos LAYOUT
	//
	public static final String LAYOUT_7X = "7X";
	public static final String LAYOUT_PRIMME_ACESSO = "PMA";
	
	
	//********************************************
	// C O N S T R U T O R
	//********************************************

	public ImportaAcesso(ContextoAplicacao contexto) {
		// Only linhasErradas is recreated per import; the other collections built here keep
		// growing across calls on the same instance.
		this.facade = new ImplFacadeAcs(contexto);
		this.linhasErradas = new ArrayList<Integer>();
		this.pessoaSemCadastro = new HashSet<Long>();
		this.relogioSemCadastro = new HashSet<Long>();
		this.acessoExistente = new ArrayList<AcsAcessoPessoa>();
	}
	


	//********************************************
	// M É T O D O S    P Ú B L I C O S  
	//********************************************
	
	/**
	 * De acordo com o parâmetro <i>tpLayout</i> 
	 * é verificado qual <i>Parser.layout</i> deve ser utilizado.
	 * 
	 */
	public Object[] importar(byte[] bytesArquivo, 
			boolean idNrMatricula, long nrRelogio, String tpLayout, boolean flSubstituir) {
		
		this.idNrMatricula = idNrMatricula;
		this.nrRelogio = nrRelogio;
		this.flSubstituir = flSubstituir;

		// Returns null on an unknown layout before reading any data, so callers must check for
		// null.
		ParserLayout parser = this.getParserLayout(tpLayout);
		if (parser == null) {
			System.out.println("Layout desconhecido: " + tpLayout);
			return null;
		}
		
		int numLinha = 0;
		int registroGravado = 0; // quantidade de acessos gravados na base

		// Line numbers here are 1-based and start over on every call.
		linhasErradas = new ArrayList<Integer>();

		ByteArrayInputStream in = null;
		InputStreamReader input = null;
		try {
			//
			// Abre arquivo que contém os dados
			//
			in = new ByteArrayInputStream(bytesArquivo);
			input = new InputStreamReader(in);
			BufferedReader reader = new BufferedReader(input);
			String linha = reader.readLine();
			while (linha != null) {
				++numLinha;
				try {
					// A line rejected by the layout counts as an error and is never parsed.
					if (!parser.isValid(linha)) {
						linhasErradas.add(numLinha);
					} else {
						AcsAcessoPessoa acesso = parser.preencherAcsAcessoPessoa(linha);
						// A null record (unknown equipment or person, no date, or a kept
						// duplicate) is neither saved nor counted as an error; it is reported only
						// through the other collections.
						if (acesso != null) {
							// Verifica se foi registrado
							if (this.facade.salvaAcsAcessoPessoa(acesso) != null) {
								// The session is closed after each successful save.
								this.facade.closeSession();
								registroGravado++;
							} else {
								linhasErradas.add(numLinha);
							}
						}
					}
				} catch (Exception e) {
					//
					// Registro incompleto ou alguma Exception
					//
					e.printStackTrace();
					// Short lines, non-numeric fields and bad dates all end here, so the line is
					// marked as an error and the loop goes on.
					linhasErradas.add(numLinha);
				} finally {
					// Reading the next line in finally makes sure the loop advances even when the
					// current line throws.
					linha = reader.readLine();
				}
			}
			if (in != null) {
				in.close();
			}
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure discards the partial counts and returns null, even though lines read
			// so far may already be saved.
			return null;
		}
		
		String strLinhasErradas  = listaToString(this.linhasErradas, ", ");  
		String strRelSemCadastro = listaToString(this.relogioSemCadastro, ", ");  
		String strPessoaSemCadastro = listaToString(this.pessoaSemCadastro, ", ");
		
		Object[] mensagens = new Object[TOTAL_MENSAGENS];
		mensagens[TOTAL_LINHAS] = Integer.toString(numLinha);
		mensagens[REGISTROS_GRAVADOS] = Integer.toString(registroGravado);
		mensagens[LINHAS_COM_ERRO] = strLinhasErradas;
		mensagens[RELOGIO_SEM_CADASTRO] = strRelSemCadastro;
		mensagens[PESSOA_SEM_CADASTRO] = strPessoaSemCadastro;
		mensagens[ACESSO_EXISTENTE] = acessoExistente;
		
		return mensagens;

	}
	
	
	/**
	 * Método factory para obter o parser de acordo com o tipo do layout.
	 */
	private ParserLayout getParserLayout(String tpLayout) {
		// Exact, case-sensitive match on the layout code.
		if (tpLayout.compareTo(LAYOUT_7X) == 0) {
			return new ParserLayout7X();
		} else if (tpLayout.compareTo(LAYOUT_PRIMME_ACESSO) == 0) {
			return new ParserLayoutPrimmeAcesso();
		} else {
			return null;
		}
	}

	//********************************************
	// P A R S E R    
	//********************************************
	
	abstract class ParserLayout {
		protected final SimpleDateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		public AcsAcessoPessoa preencherAcsAcessoPessoa(String linha) throws ParseException {
			//*******************************************
			// Verifica se os Dados são Válidos
			//*******************************************
			long nrRelogio = this.getNrRelogio(linha);
			// Equipment is checked first; when it is missing, the person lookup never runs, so
			// that person is not added to pessoaSemCadastro.
			ComEquipamento equipamento = getEquipamento(nrRelogio);
			if (equipamento == null) {
				return null;
			}
			Decisao flEntrada = this.getFlEntrada(linha);
			Date dtAcesso = this.getDtAcesso(linha);
			if (dtAcesso == null) {
				return null;
			}
			long nrRegistro = this.getNrRegistro(linha);
			AcsPessoa pessoa = getAcsPessoa(nrRegistro);
			if (pessoa == null) {
				return null;
			}
			Decisao flLiberado = this.getFlLiberado(linha);
			TpAcesso tpAcesso = this.getTpAcesso(linha);
			AcsAcessoPessoa acesso = existeAcesso(equipamento, flEntrada, dtAcesso, pessoa);
			// With flSubstituir set, the stored record found here is overwritten below instead of
			// a new one being created.
			if (acesso != null && !flSubstituir) {
				//
				// a opção não é substituir o existente, 
				// e é um registro duplicado ...
				//
				AcsAcessoPessoa existente = new AcsAcessoPessoa(equipamento, flEntrada, dtAcesso, nrRegistro);
				acessoExistente.add(existente);
				return null;
			}
			// Runs only when there is no duplicate, or when replacement is allowed.
			acesso = getAcsAcessoPessoa(equipamento, flEntrada, dtAcesso, nrRegistro, pessoa, flLiberado, tpAcesso, acesso);
			AcsRefeicao refeicao = getRefeicao(equipamento, flEntrada, dtAcesso, pessoa);
			acesso.setRefeicao(refeicao);
			return acesso;
		}

		protected abstract boolean isValid(String linha);
		protected abstract long getNrRelogio(String linha);
		protected abstract Decisao getFlEntrada(String linha);
		protected abstract Date getDtAcesso(String linha) throws ParseException;
		protected abstract long getNrRegistro(String linha);
		protected abstract Decisao getFlLiberado(String linha);
		protected abstract TpAcesso getTpAcesso(String linha);
		
		protected long getLong(String linha, int posicao, int tamanho) {
			String campo = getString(linha, posicao, tamanho);
			// A field padded with spaces or holding letters throws NumberFormatException.
			return Long.parseLong(campo);
		}

		protected Date getDate(String linha, int posicao, int tamanho) throws ParseException {
			String campo = getString(linha, posicao, tamanho);
			return new Date(this.dtFormat.parse(campo).getTime());
		}

		
		protected String getString(String linha, int posicao, int tamanho) {
			// End index is exclusive: posicao 9 with tamanho 19 takes characters 9 to 27, exactly
			// the 19 characters of "dd/MM/yyyy HH:mm:ss". A shorter line throws
			// StringIndexOutOfBoundsException.
			return linha.substring(posicao, posicao+tamanho);
		}
	}

	/**
	 * Processa um acesso do LAYOUT 7X.
	 */
	class ParserLayout7X extends ParserLayout {
		@Override
		protected boolean isValid(String linha) {
			// Every 7X line is accepted here; bad lines fail later while their fields are parsed.
			return true;
		}
		@Override
		protected Date getDtAcesso(String linha) throws ParseException {
			return this.getDate(linha, 9, 19);
		}
		@Override
		protected Decisao getFlEntrada(String linha) {
			String saida = this.getString(linha, 3, 1);
			if (saida == null) return null;
			// "S" in column 3 marks an exit (N); any other character counts as an entry.
			return "S".compareTo(saida) == 0 ? Decisao.N:Decisao.S;
		}
		@Override
		protected long getNrRegistro(String linha) {
			// Badge or registration number: 20 digits from column 29.
			return this.getLong(linha, 29, 20);
		}
		@Override
		protected long getNrRelogio(String linha) {
			return nrRelogio;
		}
		@Override
		protected Decisao getFlLiberado(String linha) {
			return Decisao.S;
		}	
		@Override
		protected TpAcesso getTpAcesso(String linha) {
			return null;
		}		
	}
	
	/**
	 * Processa um acesso do LAYOUT PRIMME ACESSO
	 * Evento de Acesso.
	 */
	class ParserLayoutPrimmeAcesso extends ParserLayout {
		private final String DIRECAO_ENTRADA = "1"; // Entrada.
		private final String DIRECAO_SAIDA = "2";   // Saída.
		
	    private final long cdLiberado = 1; //(abre Tag e solicita Catraca - se ocorrer liberar catraca já está bloqueado por algum outro evento);
	    private final long cdLiberadoSaida = 6; //(abre Tag e Solicita Saída, ou seja, busca o registro de Entrada e marca ele como saída);
	    private final long cdNegado = 30; //(caso a tag exista no relógio, porém, ela não tenha acesso na catraca solicitada);
	    private final long cdNegadoSentido = 36; //(TAG´s localizadas no Canal Saída e tentou abrir a catraca de entrada)
	    
		@Override
		protected boolean isValid(String linha) {
			long cdEvento = this.getLong(linha, 10, 3);
			// Accepts only event codes 1 to 6 (released) and 30 to 36 (denied), both inclusive;
			// for example, 12 is rejected.
			if (
			    ((cdLiberado <= cdEvento) && (cdEvento <= cdLiberadoSaida)) ||
			    ((cdNegado <= cdEvento) && (cdEvento <= cdNegadoSentido)) 
			) {
				return true;
			}
			return false;
		}
		@Override
		protected Date getDtAcesso(String linha) throws ParseException {
			return this.getDate(linha, 35, 19);
		}
		@Override
		protected Decisao getFlEntrada(String linha) {
			// Any direction other than "1" or "2" yields a null flEntrada.
			String direcao = this.getString(linha, 55, 1);
			if (direcao == null) return null;
			Decisao flEntrada = null;
			if (DIRECAO_ENTRADA.compareTo(direcao) == 0){
				flEntrada = Decisao.S;
			} else if (DIRECAO_SAIDA.compareTo(direcao) == 0){
				flEntrada = Decisao.N;
			}
			return flEntrada;
		}
		@Override
		protected long getNrRegistro(String linha) {
			return this.getLong(linha, 14, 20);
		}
		@Override
		protected long getNrRelogio(String linha) {
			return nrRelogio;
		}
		@Override
		protected Decisao getFlLiberado(String linha) {
			long cdEvento = this.getLong(linha, 10, 3);
			// Uses the same ranges as isValid, so a valid line always gets S or N.
			if ((cdLiberado <= cdEvento) && (cdEvento <= cdLiberadoSaida)) {
				return Decisao.S;
			}
			if ((cdNegado <= cdEvento) && (cdEvento <= cdNegadoSentido)) {
				return Decisao.N;
			}
			return null;
		}	
		@Override
		protected TpAcesso getTpAcesso(String linha) {
			//
			// Número de fontes envolvidos: este equipamento possui:
			// 2 leitoras de tag (interna e externa), 1 biometria e 
			// acesso por senha
			// Leitora:
			// 1=Tag Interna,
			// 2=Tag Externa,
			// 3=Fonte não especificada,
			// 4=Biometria,
			// 5=Senha
			//
			long leitora = this.getLong(linha, 59, 1);
			// Reader 3 (unspecified source) and any unknown digit map to a null access type.
			if (leitora == 1 || leitora == 2) {
				return TpAcesso.T1;
			} else if (leitora == 4) {
				return TpAcesso.T0;
			} else if (leitora == 5) {
				return TpAcesso.T2;
			} else {
				return null;
			}
		}
	}	
	
	
	
	/**
	 * verifica se já existe um registro de acesso pessoa com 
	 * a pessoa, dtAcesso, sentido e equipamento
	 */
	protected AcsAcessoPessoa existeAcesso(ComEquipamento equipamento,
			Decisao flEntrada, Date dtAcesso, AcsPessoa pessoa) {
		//
		// Cria um registro temporário apenas para proceder a consulta
		//
		AcsAcessoPessoa acesso = new AcsAcessoPessoa();
		acesso.setComEquipamento(equipamento);
		acesso.setFlEntrada(flEntrada);
		acesso.setDtAcesso(dtAcesso);
		acesso.setAcsPessoa(pessoa);
		// The query window starts and ends at the same instant, so only an exact time match counts
		// as a duplicate; the first match is used.
		List<AcsAcessoPessoa> acessos = this.facade.listaAcsAcessoPessoaPeriodo(
				acesso, dtAcesso, dtAcesso, 0, true, 0);
		if (acessos.size() == 0) {
			//
			// como não existe , retorna nulo
			//
			return null;
		} 
		return acessos.get(0);
	}

	
	protected AcsRefeicao getRefeicao(ComEquipamento equipamento,
			Decisao flEntrada, Date dtAcesso, AcsPessoa pessoa) {
		AcsRefeicao acsRefeicao = null;
		// A meal is looked up only for entries on refectory equipment; otherwise it stays null.
		// When several meals match the date, the first one is used.
		if (Decisao.S.equals(flEntrada) && Decisao.S.equals(equipamento.getFlRefeitorio())) {
			boolean flFeriado = this.facade.validaFeriado(pessoa, dtAcesso);
			List<AcsRefeicao> listaRefeicao = this.facade.listaAcsRefeicaoPorData(dtAcesso, flFeriado);
			if (listaRefeicao.size() > 0) {
				acsRefeicao = listaRefeicao.get(0);
			}
		}
		return acsRefeicao;
	}	

	/**
	 *
	 * Como pode ocorrer de existir no banco de dados um registro idêntico 
	 * entretanto com o flOnline = 'S', deve-se substituir este valor também.
	 */
	protected AcsAcessoPessoa getAcsAcessoPessoa(ComEquipamento equipamento,
			Decisao flEntrada, Date dtAcesso, long nrRegistro, AcsPessoa pessoa,
			Decisao flLiberado, TpAcesso tpAcesso, AcsAcessoPessoa acesso) {
		// Reuses the stored record when one is passed in, so saving it replaces the duplicate.
		if (acesso == null) {
			acesso = new AcsAcessoPessoa();
		}
		acesso.setAcsPessoa(pessoa);
		acesso.setComEquipamento(equipamento);
		acesso.setFlCatraca(equipamento.getFlCatraca());
		acesso.setFlRefeitorio(equipamento.getFlRefeitorio());
		acesso.setGenLocalTrabalho(equipamento.getGenLocalTrabalho());
		Decisao flGirou = (equipamento.getFlCatraca() == Decisao.S ? Decisao.S
				: Decisao.N);
		acesso.setFlGirou(flGirou);
		acesso.setFlEntrada(flEntrada);
		acesso.setFlLiberado(flLiberado);
		Decisao flMaster = (pessoa.getFlMaster() == null) ? Decisao.N : pessoa.getFlMaster();
		acesso.setFlMaster(flMaster);
		// Always marks the record as imported (not online), also overwriting an existing online
		// record.
		acesso.setFlOnline(Decisao.N);
		acesso.setNrRegistro(nrRegistro); // do cartão
		acesso.setDtAcesso(dtAcesso);
		acesso.setTpAcesso(tpAcesso);
		// When flLiberado is null, the reason fields stay unchanged, which keeps the values of a
		// reused record.
		if (Decisao.S == flLiberado) {
			acesso.setTpMotivoAcesso(TpMotivoAcesso.T13);
			acesso.setDsMotivoAcesso(TpMotivoAcesso.T13.getMotivo());
		} else if (Decisao.N == flLiberado) {
			acesso.setTpMotivoAcesso(TpMotivoAcesso.T14);
			acesso.setDsMotivoAcesso(TpMotivoAcesso.T14.getMotivo());
		}
		return acesso;
	}

	protected AcsPessoa getAcsPessoa(long nrRegistro) {
		AcsPessoa pessoa = new AcsPessoa();
		// The file number is matched against the registration or the badge number, depending on
		// idNrMatricula.
		if (this.idNrMatricula) {
			pessoa.setNrMatricula(nrRegistro);
		} else {
			pessoa.setNrCracha(nrRegistro);
		}
		List<AcsPessoa> pessoas = this.facade.listaAcsPessoa(pessoa, 0, true);
		if (pessoas.size() == 0) {
			//
			// como não existe , registra a pessoa inexistente
			//
			this.pessoaSemCadastro.add(nrRegistro);
			return null;
		}
		//
		// encontrou apenas a primeira ocorrência
		//
		return pessoas.get(0);
	}

	protected ComEquipamento getEquipamento(long numRelogio) {
		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNrEquipamento(numRelogio);
		List<ComEquipamento> equipamentos = this.facade.listaComEquipamento(equipamento, 0, true);
		if (equipamentos.size() == 0) {
			//
			// como não existe , registra a inexistência do equipamento
			//
			this.relogioSemCadastro.add(numRelogio);
			return null;
		}
		//
		// encontrou apenas a primeira ocorrência
		//
		return equipamentos.get(0);
	}

	
	// **********************************************************************
	// F U N Ç Õ E S   A U X I L I A R E S
	// **********************************************************************

	protected String listaToString(Collection lista, String separador) {
		// Example: [3, 7] with ", " gives "3, 7"; an empty collection gives "".
		if (separador == null) separador = "";
		String str = "";
		Iterator it = lista.iterator();
		if (it.hasNext()) {
			str = it.next().toString();
			while (it.hasNext()) {
				str += separador + it.next();
			}
		}
		return str;
	}
	
}
