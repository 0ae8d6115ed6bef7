/*
 * Exports people as a text file for one equipment. exportarPrimmeAcesso lists people through the
 * facade and resolves each person's rule for the equipment's work location with getAcessoLocal.
 * parserPessoa turns that into a person line, and parserCartoes adds card lines for anyone not
 * blocked. gravarArquivo writes every person line before any card line into a per-equipment folder
 * under the configured file location. The result is an Object array read through the index
 * constants.
 */
package com.obdavo.vwcontrol.modelo.exportacao;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpAcessoLocal;
import com.obdavo.vwcontrol.comuns.util.FileUtils;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExportaAcsPessoa
{
	/**
	 * Index constants for the array exportarPrimmeAcesso returns; TOTAL_MENSAGENS is its length.
	 */
	private static final int TOTAL_PESSOAS = 0;
	private static final int PESSOA_ERRO = 1;
	private static final int NOME_ARQUIVO = 2;
	private static final int COM_EQUIPAMENTO = 3;
	private static final int TOTAL_MENSAGENS = 4;
	private ImplFacadeAcs facade = new ImplFacadeAcs();

	public ExportaAcsPessoa(ContextoAplicacao contexto)
	{
		facade = new ImplFacadeAcs(contexto);
	}

	public Object[] exportarPrimmeAcesso(ComEquipamento equipamento)
	{
		Object[] retorno = new Object[TOTAL_MENSAGENS];

		AcsPessoa pessoaParam = new AcsPessoa();
		pessoaParam.setFlVisitante(Decisao.N);
		pessoaParam.setFlAtivo(null);

		List<AcsPessoa> lista = facade.listaAcsPessoa(pessoaParam, 0, true);
		List<String> strPessoas = new ArrayList<String>();
		List<String> strCartoes = new ArrayList<String>();
		AdmParametroAcesso admParam = facade.getAdmParametroAcesso();

		StringBuffer strMatPessoaErro = new StringBuffer("");
		int totalPessoas = 0;
		for (AcsPessoa pessoa : lista)
		{
			try
			{
				// If any step for this person throws, the matricula joins the error list and the
				// person is not counted; a person line that was already added stays in the output.
				AcsNivelAcessoLocal acessoLocal = getAcessoLocal(pessoa, equipamento.getGenLocalTrabalho(), admParam);
				List<String> strPessoa = parserPessoa(pessoa, acessoLocal);
				strPessoas.addAll(strPessoa);
				// An empty list means matricula 0; that person still counts in totalPessoas.
				if (!strPessoa.isEmpty())
				{
					// Blocked people, whose header starts with the E marker, get no card lines.
					if (!removePessoa(strPessoa.get(0)))
					{
						//cartões
						strCartoes.addAll(parserCartoes(pessoa, acessoLocal));
					}
				}
				totalPessoas++;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				strMatPessoaErro.append(pessoa.getNrMatricula() + ", ");
			}

		}

		// Appending here puts all card lines after all person lines in the file.
		strPessoas.addAll(strCartoes);
		SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
		String nmArquivo = "primmeAcesso_colaborador_" + sdf.format(Calendar.getInstance().getTime()) + ".txt";
		// dsLocalArquivo is joined with no separator, so it must end with one; the result is
		// <dsLocalArquivo>Exportacoes/primmeAcesso_<nrEquipamento>/.
		String caminhoArquivo = admParam.getDsLocalArquivo() + "Exportacoes" + System.getProperty("file.separator") + "primmeAcesso_"
		      + equipamento.getNrEquipamento() + System.getProperty("file.separator");

		// On a write failure the count, errors and file name are reset to "0" and empty strings;
		// the equipment is returned in both cases.
		if (gravarArquivo(strPessoas, caminhoArquivo, nmArquivo))
		{
			retorno[TOTAL_PESSOAS] = Integer.toString(totalPessoas);
			retorno[PESSOA_ERRO] = strMatPessoaErro.toString();
			retorno[NOME_ARQUIVO] = caminhoArquivo + nmArquivo;
		}
		else
		{
			retorno[TOTAL_PESSOAS] = "0";
			retorno[PESSOA_ERRO] = "";
			retorno[NOME_ARQUIVO] = "";
		}

		retorno[COM_EQUIPAMENTO] = equipamento;
		return retorno;
	}

	private boolean removePessoa(String strPessoa)
	{
		// Matches the header parserPessoa writes when access is blocked.
		return strPessoa.startsWith("1+1+E");
	}

	/**
	 * Retorna o acesso local da pessoa no local de trabalho informado
	 * 
	 * @param pessoa
	 * @param localTrabalho
	 * @param admParam
	 * @return AcsNivelAcessoLocal
	 */
	private AcsNivelAcessoLocal getAcessoLocal(AcsPessoa pessoa, GenLocalTrabalho localTrabalho, AdmParametroAcesso admParam)
	{
		// Inactive people are blocked before any rule lookup.
		if (pessoa.getFlAtivo() == Decisao.N)
		{
			return new AcsNivelAcessoLocal(new AcsNivelAcesso("Pessoa Inativa"), localTrabalho, TpAcessoLocal.B);
		}

		List<AcsNivelAcesso> listaNivelAcesso = facade.listaAcsNivelAcesso(pessoa, true);
		// With no access level at all, the global parameter decides: flLiberaAcesso S gives L and
		// anything else gives B.
		if (listaNivelAcesso.isEmpty())
		{
			//não existe regra para a pessoa
			TpAcessoLocal tpAcesso = admParam.getFlLiberaAcesso() == Decisao.S ? TpAcessoLocal.L : TpAcessoLocal.B;
			return new AcsNivelAcessoLocal(new AcsNivelAcesso("AdmParametroAcesso"), localTrabalho, tpAcesso);
		}

		List<AcsNivelAcessoLocal> regrasLocal = facade.listaAcsNivelAcessoLocalPorAcsPessoa(pessoa, localTrabalho);
		// Only the first local rule is used; a person who has levels but no rule for this location
		// is blocked.
		return regrasLocal.isEmpty() ? new AcsNivelAcessoLocal(new AcsNivelAcesso("Nivel Acesso"), localTrabalho, TpAcessoLocal.B) : regrasLocal.get(0);
	}

	private boolean gravarArquivo(List<String> dados, String caminhoArquivo, String nomeArquivo)
	{
		try
		{
			String dadosArray[] = dados.toArray(new String[dados.size()]);

			File arquivo = new File(caminhoArquivo);
			if (!arquivo.exists())
			{
				// Creates missing directories before the file is saved.
				arquivo.mkdirs();
			}

			// Lines are joined with the platform line separator and written as ISO-8859-1.
			FileUtils.saveBigFile(new File(caminhoArquivo + nomeArquivo), dadosArray, System.getProperty("line.separator"), true, "ISO-8859-1");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private List<String> parserPessoa(AcsPessoa pessoa, AcsNivelAcessoLocal acessoLocal)
	{
		if (pessoa.getNrMatricula() == 0)
		{
			return new ArrayList<String>();
		}

		String id = Long.toString(pessoa.getNrMatricula());
		String nome = pessoa.getNmPessoa();
		// cartoes defaults to the matricula; a nonzero cracha appends it after "}", e.g. 4521 and
		// 88 give "4521}88".
		String qtdRef = "1", cartoes = Long.toString(pessoa.getNrMatricula());

		if (pessoa.getNrCracha() != 0)
		{
			cartoes = Long.toString(pessoa.getNrMatricula());
			cartoes += "}" + Long.toString(pessoa.getNrCracha());
		}

		List<String> lista = new ArrayList<String>();

		String cabecalho = "";
		// Blocked gives "1+1+E[4521[[[["; any other type gives "1+1+I[4521[name[[1[4521}88".
		if (acessoLocal.getTpAcessoLocal() == TpAcessoLocal.B)
		{
			cabecalho = "1+1+E[" + id + "[[[[";
		}
		else
		{
			cabecalho = "1+1+I[" + id + "[" + nome + "[[" + qtdRef + "[" + cartoes;
		}

		lista.add(cabecalho);

		return lista;
	}

	/**
	 * Gera a string do Cartão
	 * 
	 * @param idUsuario
	 * @param nrCartao
	 * @param codAcesso
	 * @param tpCartao
	 * @return String
	 */
	private String parserCartao(String idUsuario, String nrCartao, String codAcesso, String tpCartao)
	{
		// Both date fields are zeroed, and the remaining fields are fixed values.
		return "4+1+A[" + idUsuario + "[" + nrCartao + "[00/00/0000 00:00:00[00/00/0000 00:00:00[" + codAcesso + "[" + tpCartao + "[0[[[[[1[0[[0[[0";
	}

	private List<String> parserCartoes(AcsPessoa pessoa, AcsNivelAcessoLocal acessoLocal)
	{
		List<String> cartoes = new ArrayList<String>();

		String idUsuario = Long.toString(pessoa.getNrMatricula());
		String nrCartaoMat = Long.toString(pessoa.getNrMatricula());
		String nrCartaoCracha = Long.toString(pessoa.getNrCracha());
		// codAcesso is "0" when blocked and "1" otherwise; tpCartao is "4" for visitors and "1"
		// otherwise.
		String codAcesso = acessoLocal.getTpAcessoLocal() == TpAcessoLocal.B ? "0" : "1";
		String tpCartao = pessoa.getFlVisitante() == Decisao.S ? "4" : "1";

		// Gives up to two card lines, one for the matricula and one for the cracha, each only when
		// it is nonzero.
		if (pessoa.getNrMatricula() != 0)
		{
			cartoes.add(parserCartao(idUsuario, nrCartaoMat, codAcesso, tpCartao));
		}
		if (pessoa.getNrCracha() != 0)
		{
			cartoes.add(parserCartao(idUsuario, nrCartaoCracha, codAcesso, tpCartao));
		}

		return cartoes;
	}
}
