/*
 * Turns an access log into SQL INSERT statements, writing them to a file named after the input
 * with "-insert.txt" appended. The constructor does all the work. It builds a Hibernate context
 * from system properties, creates the facade, then reads the log line by line. Each "Pacote
 * online:" line goes through getAcesso, which decodes the packet and looks up the equipment by IP
 * and the person by badge. It sets fixed flags, resolves a meal and drops repeated records. Only
 * records whose turnstile turned are formatted by getLinhaInsert and written.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsRefeicao;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpAcesso;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.ConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.EventoAcessoOrion5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class InsertAcessoAPartirLog {

	/**
	 * Input log path; the output path is this value plus "-insert.txt".
	 */
	private String nomeArquivo = "";
															 
	private ContextoAplicacao contexto;
	
	/**
	 * Assigned in arrumarRegistros before any lookup; getAcesso, getRefeicao, getEquipamento and
	 * getAcsPessoa all depend on it being set.
	 */
	private ImplFacadeAcs facade;
	
	public InsertAcessoAPartirLog(final String pNomeArquivo) {
		
		nomeArquivo = pNomeArquivo;
		
		// The whole conversion runs here, so it is finished when the constructor returns.
		arrumarRegistros();
	}
	
	private void arrumarRegistros() {
		
		// The context must exist first because carregarContexto builds the session factory that
		// the facade uses.
		contexto = carregarContexto();
		
		facade = new ImplFacadeAcs(contexto);
		
		try {
			
			BufferedReader arquivo = new BufferedReader(new FileReader(this.nomeArquivo));
			// FileWriter without append, so an existing output file is overwritten.
			BufferedWriter arquivoSaida = new BufferedWriter(new FileWriter(this.nomeArquivo + "-insert.txt"));
			String linha = "";
			
			while (arquivo.ready()) {
				
				linha = arquivo.readLine();
				
				// Every other log line is ignored.
				if (linha != null && linha.contains("Pacote online:")) {
					
					AcsAcessoPessoa acesso = getAcesso(linha);
					
					// A null result covers unparsable lines, unknown badges, repeated records and
					// any exception; of the rest, only records with flGirou S produce a statement.
					if (acesso != null && acesso.getFlGirou() == Decisao.S) {
					
						String linhaInsert = getLinhaInsert(acesso);
						
						arquivoSaida.write(linhaInsert);
					}
				}
			}
			
			arquivo.close();
		
			arquivoSaida.close();
		
		} catch (IOException ioe) {
		
			// IO errors are only printed, so the output may hold just the statements written
			// before the failure.
			ioe.printStackTrace();	
		}
		
	}
	
	/**
	 * Concatenates one statement per access: enum and flag values go in quoted via their text
	 * form, identifiers and the badge number unquoted, and the date uses the pattern yyyyMMdd
	 * HH:mm:ss.
	 */
	private String getLinhaInsert(final AcsAcessoPessoa acesso) {
		
		SimpleDateFormat toTimestampFormatter = 
			new SimpleDateFormat("yyyyMMdd HH:mm:ss");

		// NR_REGISTRO is filled from the person's badge number, the same value getAcesso stored in
		// nrRegistro.
		String insert = "INSERT INTO VWControl.ACS_ACESSO_PESSOA (DT_ACESSO, FL_CATRACA, FL_ENTRADA, FL_GIROU, " +
		
		"FL_LIBERADO, FL_MASTER, FL_ONLINE, FL_REFEITORIO, NR_REGISTRO, TP_ACESSO, TP_MOTIVO_ACESSO, ID_PESSOA, " +
		
		"ID_EQUIPAMENTO, ID_LOCAL_TRABALHO, ID_REFEICAO, ID_TURMA) " +
		
		"VALUES('" + toTimestampFormatter.format(acesso.getDtAcesso()) + "', " +
				
		"'" + acesso.getFlCatraca() + "', " +
		
		"'" + acesso.getFlEntrada() + "', " +
		
		"'" + acesso.getFlGirou() + "', " +
		
		"'" + acesso.getFlLiberado() + "', " +
	
		"'" + acesso.getFlMaster() + "', " +
		
		"'" + acesso.getFlOnline() + "', " +
		
		"'" + acesso.getFlRefeitorio() + "', " +
		
		acesso.getAcsPessoa().getNrCracha() + ", " +
		
		"'" + acesso.getTpAcesso() + "', " +
		
		"'" + acesso.getTpMotivoAcesso() + "', " +
		
		acesso.getAcsPessoa().getIdent() + ", " +	
	
		acesso.getComEquipamento().getIdent() + 
		
		", " + acesso.getGenLocalTrabalho().getIdent() + ", ";
		
		// A missing meal becomes the unquoted SQL literal null.
		insert += (acesso.getRefeicao() == null ? "null" : acesso.getRefeicao().getIdent());
		
		// ID_TURMA is always null, and the trailing newline puts each statement on its own line.
		insert += ", null);\n";
		
		return insert;
	}
	
	private AcsAcessoPessoa getAcesso(final String linha) {

		EventoAcessoOrion5 evento = null;
	
		try {
		
			// Part 0 is the log prefix carrying the device address; part 1 holds the packet fields
			// separated by spaces.
			String[] partes = linha.split("- Pacote: ");
			
			// A line without the "- Pacote: " separator is not a packet and is skipped.
			if (partes.length < 2) {
				
				return null;
			}
			
			// O IP do equipamento vem no prefixo da linha de log, antes da porta
			String ip = partes[0].split("10.177.")[1].split(":3000")[0];
			
			// The text between the "10.177." prefix and ":3000" is joined back to the prefix; if
			// the prefix is absent, the index 1 access throws and the catch returns null.
			ip = "10.177." + ip;
			
			ConfiguracaoOrion5 config = new ConfiguracaoOrion5(20, "000");
			
			// The same space-separated tokens are passed to the constructor and then decoded.
			evento =  new EventoAcessoOrion5(getEquipamento(ip), partes[1].split(" "), config);
						
			evento.decode(partes[1].split(" "));
			
			AcsPessoa pessoa = getAcsPessoa(evento.getMatricula());
			
			// Badges with no matching person yield no record.
			if (pessoa == null) {
				
				System.out.println("N\u00e3o existe pessoa com cracha: " + linha);
				
				if (Long.parseLong(evento.getMatricula()) == Long.parseLong("00000000001783116142")) {
					
					pessoa = getAcsPessoa(823);
				}
				
				return null;
			}
			
			// The equipment found by IP supplies the work location and the canteen flag below.
			ComEquipamento equip = getEquipamento(ip);
			
			AcsAcessoPessoa acesso = new AcsAcessoPessoa();
			acesso.setDtAcesso(evento.parseDtAcesso());
			// Log-derived records are always marked as turnstile, released, not master and not
			// online, with fixed access type and reason.
			acesso.setFlCatraca(Decisao.S);
			acesso.setFlEntrada(evento.getFlEntrada());
			final Decisao flGirou = evento.getGirou() ? Decisao.S : Decisao.N;
			acesso.setFlGirou(flGirou);
			acesso.setFlLiberado(Decisao.S);
			acesso.setFlMaster(Decisao.N);
			acesso.setFlOnline(Decisao.N);
			acesso.setNrRegistro(pessoa.getNrCracha());
			acesso.setTpAcesso(TpAcesso.T1);
			acesso.setTpMotivoAcesso(TpMotivoAcesso.T13);
			acesso.setDsMotivoAcesso(TpMotivoAcesso.T13.getMotivo());
			acesso.setAcsPessoa(pessoa);
			acesso.setComEquipamento(equip);
			acesso.setGenLocalTrabalho(equip.getGenLocalTrabalho());
			acesso.setFlRefeitorio(equip.getFlRefeitorio());
			// Must come after entry, released, turned and equipment are set, because getRefeicao
			// reads them.
			acesso.setRefeicao(getRefeicao(acesso, Decisao.S));

			// Records that registroRepetido reports as already present are dropped.
			if (!AcessoManager.registroRepetido(facade, acesso)) {

				return acesso;
			
			} else {
				
				System.out.println("Registro repetido: " + linha);		
				
				return null;
			}
					
		} catch(Exception e) {
			
			e.getMessage();
			
			System.out.println("Registro repetido: " + linha);
			
			return null;
		}
	}
	
	/**
	 * Returns the first meal listed for the access date, with holiday status taken into account.
	 * This applies only to entries that were released, on canteen equipment, and where either a
	 * turnstile turned or no turnstile is involved; otherwise it returns null.
	 */
	private AcsRefeicao getRefeicao(final AcsAcessoPessoa acesso, 
									final Decisao flCatraca) {
		
		AcsRefeicao refeicao = null;
		
		if (Decisao.S.equals(acesso.getFlEntrada())) {
			if (Decisao.S.equals(acesso.getFlLiberado())) {
				// && binds tighter than ||, so the check reads (turnstile and turned) or no
				// turnstile.
				if (Decisao.S.equals(flCatraca) && Decisao.S.equals(acesso.getFlGirou()) ||
					Decisao.N.equals(flCatraca)) {
	
					final boolean flFeriado = facade.validaFeriado(acesso.getAcsPessoa(), acesso.getDtAcesso());
	
					if (Decisao.S.equals(acesso.getComEquipamento().getFlRefeitorio())) {
						final List<AcsRefeicao> listaRefeicao = 
							facade.listaAcsRefeicaoPorData(acesso.getDtAcesso(), flFeriado);
						if (listaRefeicao.size() > 0) {
							return  listaRefeicao.get(0);
						}
					}				
				}
			}
		}
		
		return refeicao;
	}
	
	private ComEquipamento getEquipamento(final String ip) {
		
		ComEquipamento eq = new ComEquipamento();
		eq.setNrIp(ip);
		// get(0) throws when no equipment has this IP; getAcesso catches that and skips the line.
		return facade.listaComEquipamento(eq, 0, true).get(0);
	}
	
	private AcsPessoa getAcsPessoa(final String matricula) {
		
		AcsPessoa pessoa = new AcsPessoa();
	
		// Parsing as long drops leading zeros; non-numeric text throws NumberFormatException.
		pessoa.setNrCracha(Long.parseLong(matricula));
		
		List<AcsPessoa> lista = facade.listaAcsPessoa(pessoa, 0, true);
		
		return lista.size() > 0 ? lista.get(0) : null;
	}
	
	private AcsPessoa getAcsPessoa(final long id) {
		
		AcsPessoa pessoa = new AcsPessoa();
	
		pessoa.setIdent(id);
		
		List<AcsPessoa> lista = facade.listaAcsPessoa(pessoa, 0, true);
		
		return lista.size() > 0 ? lista.get(0) : null;
	}
	
	/**
	 * The JDBC URL, user and password come from the system properties insert.url, insert.usuario
	 * and insert.senha, with built-in defaults.
	 */
	private ContextoAplicacao carregarContexto() {
		
		UnidadeNegocio uni = new UnidadeNegocio();
		
		uni.setNmUnidadeNegocio("Exemplo");
		
		uni.setStringConexao(System.getProperty("insert.url", "jdbc:sqlserver://localhost:1433;databaseName=vwcontrol"));
			
		uni.setUsuarioBanco(System.getProperty("insert.usuario", "usuario_exemplo"));
		
		uni.setSenhaBanco(System.getProperty("insert.senha", "SENHA_AQUI"));
	
		ContextoAplicacao contexto = new ContextoAplicacao();
	
		contexto.setUnidadeNegocio(uni);
		
		contexto.setUsuario(null);
			
		MultHibernateUtil.buildSessionFactory(contexto, true, "hibernateAcesso.cfg.xml");
				
		return contexto;
	}
	
	public static void main(String[] args) {
		
		// The first argument is the log path; otherwise a built-in default path is used.
		new InsertAcessoAPartirLog(args.length > 0 ? args[0] : "D:\\Clientes\\Exemplo\\2012_10_16\\diario.log.2012-10-14");
		
		System.out.println("Fim");
	}
	
}
