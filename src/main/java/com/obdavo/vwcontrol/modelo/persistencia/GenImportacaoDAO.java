/*
 * Imports time-clock punches from an uploaded text file and lists the stored import settings.
 * executar saves the import definition and writes the file bytes to the upload folder. It then
 * turns each line into a ComRegistroPessoa, reading fields by fixed positions or by a separator,
 * and stores the records through ImplFacadePto in time order. Errors are caught and returned as
 * text instead of being thrown.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenImportacao;
import com.obdavo.vwcontrol.comuns.entidade.GenImportacaoLinha;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.hibernate.Query;
import org.hibernate.Session;

public class GenImportacaoDAO extends DAO<GenImportacao> {

	public GenImportacaoDAO( Session session ) {
		super( session, GenImportacao.class );
	}

	/**
	 * Executa a importação 
	 * 
	 * @param pEntidade
	 *            Entidade a ser salva
	 */
	public String executar( ContextoAplicacao contexto, GenImportacao pEntidade, String localUpload ) {
		String ret = "";
		try {
			long qtde = 0;
			// Type 1 counts the existing type-1 imports; any other type leaves qtde at 0, so its
			// definition is always saved.
			if (pEntidade.getNrTpDado() == 1) {	// batidas
				// conta importações de batidas
				Query query = getSession().createQuery( "select count(ident) from GenImportacao obj where obj.nrTpDado = 1" );
				qtde = (Long) query.uniqueResult();
			}
			// When a type-1 import already exists, the definition is not saved again and its
			// stored line layout is kept.
			if (qtde == 0) {
				if (pEntidade.getIdent() > 0 && qtde == 0) {
					// The old line layout is deleted before saving, so the layout sent in
					// pEntidade replaces it.
					Query query = getSession().createQuery( "delete from GenImportacaoLinha obj where obj.genImportacao = :genImportacao" );
					query.setEntity( "genImportacao", pEntidade );
					query.executeUpdate();
				}
				super.salva( pEntidade );
			}
			// A path of four characters or fewer skips the whole import and returns "".
			if (pEntidade.getDsLocalArquivo() != null && pEntidade.getDsLocalArquivo().length() > 4) {
				String nomeArquivo = new File( pEntidade.getDsLocalArquivo() ).getName();
				// The name is plain concatenation, so localUpload must end with a separator: ident
				// 7 and "/in/pontos.txt" give localUpload + "imp_7_pontos.txt". It runs after the
				// save, so a new definition already has its id.
				File file = new File( localUpload + "imp_" + pEntidade.getIdent() + "_" + nomeArquivo );
				FileOutputStream fos = new FileOutputStream( file );
				fos.write( pEntidade.getBytesArquivo() );
				fos.close();

				ImplFacadePto facade = new ImplFacadePto( contexto );
				List<Long> listHrsAux = new ArrayList<Long>();

				BufferedReader leitor = new BufferedReader( new FileReader( file ) );
				String linha;
				List<ComRegistroPessoa> listRegistroPessoa = new ArrayList<ComRegistroPessoa>();
				while ((linha = leitor.readLine()) != null) {
					// Holds the current line, so a parse failure returns that line as the error
					// text.
					ret = linha;
					String strMatricula = null;
					// Whole seconds: milliseconds left from "now" would make each import of the
					// same file a new punch for the duplicate check.
					Date dt = new Date(System.currentTimeMillis() / 1000 * 1000);
					String strEquipamento = null;
					// Only types 0 and 1 are parsed; lines of other types are read but make no
					// record. Blank lines are skipped.
					if (linha.length() > 0 && pEntidade.getNrTpDado() < 2) { 
						// An empty separator means fixed width. nrInicio and nrFinal are 1-based
						// and inclusive, so 5 and 14 give characters 5 to 14.
						if (pEntidade.getDsSeparador().length() == 0) {
							for (GenImportacaoLinha genImportacaoLinha : pEntidade.getGenImportacaoLinhas()) {
								String campo = linha.substring( genImportacaoLinha.getNrInicio() - 1, genImportacaoLinha.getNrFinal() );
								switch( genImportacaoLinha.getNrTipo() ) {
									// Dates are read as dd?MM?yyyy. The month is 0-based in Date,
									// so "03" becomes 2. Fields the layout lacks keep their value
									// from "now".
									case 0: // data
										dt.setDate( Integer.parseInt( campo.substring( 0, 2 ) ));
										dt.setMonth( Integer.parseInt( campo.substring( 3, 5 ) ) - 1 );
										dt.setYear( Integer.parseInt( campo.substring( 6, 10 ) ) - 1900 );
										break;
									// Time as hh:mm or hh:mm:ss. Seconds are read only when the
									// field is longer than 6 characters; otherwise they are 0.
									case 1:
										dt.setHours( Integer.parseInt( campo.substring( 0, 2 ) ));
										dt.setMinutes( Integer.parseInt( campo.substring( 3, 5 ) ));
										if (campo.length() > 6)
											dt.setSeconds( Integer.parseInt( campo.substring( 6, 8 ) ));
										else 
											dt.setSeconds( 0 );
										break;
									// Parsing through Long drops leading zeros, so "000123"
									// becomes "123". Text that is not a number throws.
									case 2:
										Long nrMatricula = Long.parseLong( campo );
										strMatricula = nrMatricula.toString();
										break;
									case 3:
										Long nrEquipamento = Long.parseLong( campo );
										strEquipamento = nrEquipamento.toString();
										break;
								}
							}
						} else {
							// The separator is quoted, so "|" or "." split as plain text.
							String[] aLinha = linha.split( Pattern.quote( pEntidade.getDsSeparador() ) );
							for (GenImportacaoLinha genImportacaoLinha : pEntidade.getGenImportacaoLinhas()) {
								switch( genImportacaoLinha.getNrTipo() ) {
									case 0: // data
										// nrSequencia is a 0-based index into the split fields.
										dt.setDate( Integer.parseInt( aLinha[genImportacaoLinha.getNrSequencia()].substring( 0, 2 ) ));
										dt.setMonth( Integer.parseInt( aLinha[genImportacaoLinha.getNrSequencia()].substring( 3, 5 ) ) - 1 );
										dt.setYear( Integer.parseInt( aLinha[genImportacaoLinha.getNrSequencia()].substring( 6, 10 ) ) - 1900 );
										break;
									case 1:
										dt.setHours( Integer.parseInt( aLinha[genImportacaoLinha.getNrSequencia()].substring( 0, 2 ) ));
										dt.setMinutes( Integer.parseInt( aLinha[genImportacaoLinha.getNrSequencia()].substring( 3, 5 ) ));
										if (aLinha[genImportacaoLinha.getNrSequencia()].length() > 6)
											dt.setSeconds( Integer.parseInt( aLinha[genImportacaoLinha.getNrSequencia()].substring( 6, 8 ) ));
										else 
											dt.setSeconds( 0 );
										break;
									case 2:
										Long nrMatricula = Long.parseLong( aLinha[genImportacaoLinha.getNrSequencia()] );
										strMatricula = nrMatricula.toString();
										break;
									case 3:
										Long nrEquipamento = Long.parseLong( aLinha[genImportacaoLinha.getNrSequencia()] );
										strEquipamento = nrEquipamento.toString();
										break;
								}
							}
						}
						ComRegistroPessoa comRegistroPessoa = new ComRegistroPessoa( dt, null, null, null, strEquipamento );
						comRegistroPessoa.setNrMatriculaPessoa( strMatricula );
						listHrsAux.add( comRegistroPessoa.getDtRegistro().getTime() );
						listRegistroPessoa.add( comRegistroPessoa );
					}
				}
				// Sorting the times makes the records get saved in time order, not file order.
				Long[] aHrs = listHrsAux.toArray( new Long[listHrsAux.size()] );
				Arrays.sort( aHrs );
				SimpleDateFormat dateFormat = new SimpleDateFormat( "dd/MM/yyyy hh:mm:ss" );
				// aHrs has one entry per record, so equal times repeat. Each pass saves at most
				// one record whose time matches and whose count from listaComRegistroPessoaQtde is
				// 0.
				for (int i = 0; i < aHrs.length; i++) {
					for (ComRegistroPessoa registroPessoa : listRegistroPessoa) {
						// Sets the error text for this record: the date in 12-hour "hh" form, plus
						// the registration number padded to 20 digits.
						ret = dateFormat.format( registroPessoa.getDtRegistro() ) + " " + complStrZeros( registroPessoa.getNrMatriculaPessoa(), 20 );
						if (registroPessoa.getDtRegistro().getTime() == aHrs[i]) {
							if (facade.listaComRegistroPessoaQtde( registroPessoa, true ) == 0) {
								registroPessoa.setFlApropriado( Decisao.S );
								List<ComRegistroPessoa> listRegistroPessoas = facade.listaComRegistroPessoa( registroPessoa, 0, true, false );
								// If listaComRegistroPessoa finds records, this punch is marked N.
								// It is tied to the first found record's PtoPontoPessoa and saved
								// as a disregarded punch. Otherwise apropriacaoBatida assigns it.
								if (listRegistroPessoas.size() > 0) {
									registroPessoa.setFlApropriado( Decisao.N );
									registroPessoa.setPtoPontoPessoa( listRegistroPessoas.get( 0 ).getPtoPontoPessoa() );
									facade.salvaPtoPontoDesconsiderado( new PtoPontoDesconsiderado( registroPessoa.getDtRegistro(), listRegistroPessoas.get( 0 )
											.getPtoPontoPessoa() ) );
								} else {
									registroPessoa.setPtoPontoPessoa( facade.apropriacaoBatida( registroPessoa, null ) );
								}
								facade.salvaComRegistroPessoa( registroPessoa );
								break;
							}
						}
					}
				}
				leitor.close();
				// An empty return means success, both here and when no file was given.
				return "";
			} else {
				return "";
			}
		} catch (Exception e) {
			// Any failure is swallowed; the caller tells success ("") from failure by the returned
			// text, the last line or record reached, or the exception when none was reached.
			e.printStackTrace();
			return ret.length() > 0 ? ret : e.toString();
		}
	}

	/**
	 * Lista os dados que são correspondentes ao modelo.
	 * 
	 * @return List<GenImportacao> Lista de GenImportacao
	 */
	@Override
	public List<GenImportacao> lista() {
		// Returns every import, with no filter or paging.
		Query query = getSession().createQuery( "from GenImportacao" );
		return query.list();

	}

	/**
	 * Completa a string com zeros no inicio conforme o tamanho fornecido
	 * @param paraCompl String a ser complementada
	 * @param tam Tamanho final da string
	 * @return String
	 */
	private static String complStrZeros( String paraCompl, int tam ) {
		String ret;
		ret = new String( paraCompl );
		// Adds zeros in front until the length reaches tam. "123" with 5 gives "00123"; longer
		// text is returned unchanged.
		while (ret.length() < tam) {
			ret = "0" + ret;
		}
		return ret;
	}

}
