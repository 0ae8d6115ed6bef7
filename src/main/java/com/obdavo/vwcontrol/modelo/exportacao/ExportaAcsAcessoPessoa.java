/*
 * Builds text exports of person access records fetched through the facade for a date range.
 * exportar writes one line per record: the matricula padded to 11 digits followed by the access
 * date and time as ddMMyyyyHHmm. Records that cannot be formatted are kept in errosExportacao.
 * exportarSAP counts meal accesses per matricula with contagemRefeicoes and writes one
 * tab-separated line per person. It returns the text in slot 0 and error messages in slot 1. Both
 * methods return null if an exception reaches their outer catch.
 */
package com.obdavo.vwcontrol.modelo.exportacao;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExportaAcsAcessoPessoa 
{
	private ImplFacadeAcs facade = new ImplFacadeAcs();
	/**
	 * Pads the matricula to 11 digits, e.g. 1234 becomes 00000001234; the instance is static, so
	 * every exporter shares it.
	 */
	private static NumberFormat numberFormat = new DecimalFormat("00000000000");
	/**
	 * Gives 12 characters, which with the 11-digit matricula make the 23 characters of tamLinha.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmm");
	private static int tamLinha = 23; //tamanho da linha em caracteres
	/**
	 * Replaced on each exportar call, so it only holds failures from the latest run.
	 */
	private List<AcsAcessoPessoa> errosExportacao;

	public ExportaAcsAcessoPessoa(ContextoAplicacao contexto)
	{
		facade = new ImplFacadeAcs(contexto);
	}

	public String[] exportar(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
	{
		String[] stringRetorno = new String[2];
		List<AcsAcessoPessoa> lista  = facade.listaAcsAcessoPessoaPeriodo(pEntidade, dtInicio, dtFim, 0, true, 0);
		errosExportacao = new ArrayList<AcsAcessoPessoa>();
		StringBuilder exporta = new StringBuilder(tamLinha * lista.size());
		try
		{
			for (AcsAcessoPessoa acesso : lista)
			{
				String linha = parserAcesso(acesso);
				// parserAcesso returns null when formatting throws, for example on a missing
				// person or date; such records are left out of the text.
				if (linha == null || linha.isEmpty())
				{
					errosExportacao.add(acesso);
				}
				else
				{
					exporta.append(linha + "\n");
				}
			}
			
			// Only slot 0 is set here.
			stringRetorno[0] = exporta.toString();
			return stringRetorno;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public String[] exportarSAP(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, Date sapInicio, Date sapFim)
	{
		String[] stringRetorno = new String[2];
		// Gives 8 digits, e.g. matricula 4521 becomes 00004521.
		NumberFormat fMatricula = new DecimalFormat("00000000");
		// Pads the per-person count to 5 digits, e.g. 12 becomes 00012.
		NumberFormat fQuantidade = new DecimalFormat("00000");
		DateFormat fData = new SimpleDateFormat("yyyyMMdd");
		
		List<AcsAcessoPessoa> lista  = facade.listaAcsAcessoPessoaRefeicao(pEntidade, dtInicio, dtFim, 0, true, 0, "refeicao");
		HashMap<String, Integer> mapAcessos = contagemRefeicoes(lista);
		// The capacity is only an estimate, since lines are written per matricula and not per
		// access record.
		StringBuilder exporta = new StringBuilder(28 * lista.size());
		String erros = "";
		try
		{
			// Lines come out in HashMap iteration order, not sorted by matricula.
			for (String matricula : mapAcessos.keySet())
			{
				try
            {
	            // Keys are decimal strings, so under 9 characters keeps the value within the
	            // 8-digit format; "123456789" is rejected with a message in erros instead of a
	            // line.
	            if(matricula.length() < 9)
	            {
	            	// new Integer parses the key; if parsing throws, the inner catch prints the
	            	// trace and the loop moves on with no entry in erros.
	            	exporta.append(fMatricula.format(new Integer(matricula)) + "\t");
	            	exporta.append(fData.format(sapInicio) + "\t");
	            	exporta.append(fData.format(sapFim) + "\t");
	            	// Writes a fixed value followed by an empty column.
	            	exporta.append("9627\t\t");
	            	exporta.append("BRL\t");
	            	exporta.append(fQuantidade.format(new Integer(mapAcessos.get(matricula))));
	            	exporta.append("\n");
	            }
	            else
	            {
	            	erros += "Matrícula deve ter no máximo 8 dígitos: "+matricula + "\n";
	            }
            }
            catch (Exception e)
            {
	            e.printStackTrace();
            }
			}
			stringRetorno[0] = exporta.toString();
			stringRetorno[1] = erros;
			return stringRetorno;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Counts records per matricula string, e.g. three accesses by matricula 4521 give "4521"
	 * mapped to 3.
	 */
	private HashMap<String, Integer> contagemRefeicoes(List<AcsAcessoPessoa> lista)
	{
		HashMap<String, Integer> mapMatriculas = new HashMap<String, Integer>(); 
		for(AcsAcessoPessoa acesso : lista)
		{
			Integer qtd = mapMatriculas.get(acesso.getAcsPessoa().getNrMatricula()+"");
			String matricula = acesso.getAcsPessoa().getNrMatricula()+"";
			if(qtd != null)
			{
				mapMatriculas.put(matricula, qtd+1);
			}
			else
			{
				mapMatriculas.put(matricula, 1);
			}
		}
		return mapMatriculas;
	}
	
	private String parserAcesso(AcsAcessoPessoa acesso)
	{
		try
		{
			String resultado = "";
			resultado = numberFormat.format(acesso.getAcsPessoa().getNrMatricula());
			resultado += dateFormat.format(acesso.getDtAcesso());
			return resultado;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
