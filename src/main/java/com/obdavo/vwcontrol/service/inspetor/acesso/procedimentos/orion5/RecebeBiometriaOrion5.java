/*
 * Reads fingerprint data from an Orion5 device into AcsPessoa objects stored in the inherited
 * listaBiometria. The constructor picks the mode: with an identifier and a finger list, it
 * downloads the template of each listed finger for that one person. Without them, it asks the
 * device which registration numbers have fingerprints and how many, builds finger entries with no
 * template, and then fills in names from the database. init must run first to set comm. Any
 * failure clears listaBiometria, is logged, and maps to COMUNICACAO or EXECUCAO.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeBiometria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecebeBiometriaOrion5 extends RecebeBiometria 
{
	private static final long serialVersionUID = 1L;
	private CommunicatorOrion5 comm;
 	
	private String identificador = null;
 	private List<NrDedo> dedos = null;
 	
 	/**
 	 * Leaves identificador and dedos null, which makes receber list every registration on the
 	 * device.
 	 */
 	public RecebeBiometriaOrion5(ComEquipamento equipamento, GenUsuario usuario) 
 	{
		super(equipamento, usuario);
	}

 	public RecebeBiometriaOrion5(ComEquipamento equipamento, GenUsuario usuario,
			String identificador,	List<NrDedo> dedos) 
 	{
		super(equipamento, usuario);
		this.identificador = identificador;
		this.dedos = dedos;
	}

	@Override
	protected void init() 
	{
		comm = (CommunicatorOrion5)CommunicatorManager.getCommunicator(equipamento);
	}

	@Override
	protected ErroEnum receber() 
	{
		try
		{
			// Both must be set; if only one is given, the listing mode runs instead.
			if( identificador != null && dedos != null )
				listaBiometria = receberBiometria();
			else
			{
				listaBiometria = receberMatriculaBiometria();
				// receberNomes catches its own exceptions, so a failed name lookup still ends in
				// NENHUM.
				receberNomes();
			}
			return ErroEnum.NENHUM;
		}
		catch (ComunicacaoException e) 
		{
			listaBiometria = null;
			Log.getInstance().escreveLog(equipamento,e, 0 );
			return ErroEnum.COMUNICACAO;
		}
		catch( Exception e )
		{
			listaBiometria = null;
			Log.getInstance().escreveLog(equipamento,e, 0 );
			return ErroEnum.EXECUCAO;
		}		
	}

	/**
	 * Carrega pessoa com seus dedos
	 * @return Pessoa com dedo
	 */
	private List<AcsPessoa> receberMatriculaBiometria()
	{
		// Maps each registration number, as text, to the number of fingerprints the device holds
		// for it.
		Map<String,Integer> biometrias = comm.receberMatriculasComBiometria();		
		List<AcsPessoa> pessoas = new ArrayList<AcsPessoa>();
		Set<String> set = biometrias.keySet();
		Iterator<String> it = set.iterator();
		while(it.hasNext())
		{
			String identificador = it.next();
			List<GenPessoaDigital> digitais = new ArrayList<GenPessoaDigital>();
			
			AcsPessoa pessoa = new AcsPessoa();
			// A key that is not a decimal number throws NumberFormatException, which receber
			// reports as EXECUCAO.
			pessoa.setNrMatricula(Long.parseLong(identificador));
			pessoa.setGenPessoaDigitais(digitais);
			pessoa.setComEquipamento(equipamento);
			
			Integer qtd = biometrias.get(identificador);
			// Fingers are numbered from 1 up to the count: a count of 3 gives D1, D2 and D3, and a
			// count of 0 gives an empty finger list.
			for( int nrDedo = 1; nrDedo <= qtd; nrDedo++ )
			{
				GenPessoaDigital digital = new GenPessoaDigital();
				String nrDedoStr = "D" + nrDedo;
				// If no NrDedo constant has the built name, valueOf throws
				// IllegalArgumentException and the whole receive fails as EXECUCAO.
				digital.setNrPosicaoDedo(NrDedo.valueOf(nrDedoStr));
				digitais.add(digital);
			}
			pessoas.add(pessoa);
		}
		
		return pessoas;
	}

	private List<AcsPessoa> receberBiometria()
	{
		List<AcsPessoa> lista = new ArrayList<AcsPessoa>();
		AcsPessoa pessoa = new AcsPessoa();
		pessoa.setNrMatricula(Long.parseLong(identificador));
		// This mode does not call receberNomes, so the name stays empty.
		pessoa.setNmPessoa("");

		List<GenPessoaDigital> digitais = new ArrayList<GenPessoaDigital>();
		
		for(NrDedo nrDedo : dedos){
			
			Log.getInstance().info("Recebendo biometria: "+identificador+" - "+nrDedo.toString());
			// Drops the first character of the constant name and makes the rest a zero-based
			// device index, e.g. D3 gives "3" and requests index 2.
			String numero = nrDedo.toString().substring(1);
			
			String biometria = comm.receberBiometria( identificador, Integer.parseInt(numero) - 1 );
			digitais.add(decode(nrDedo, biometria));
		}
		
		pessoa.setGenPessoaDigitais(digitais);
		lista.add(pessoa);
		return lista;
	}
	
	private GenPessoaDigital decode(NrDedo nrDedo, String template)
	{
		GenPessoaDigital digital = new GenPessoaDigital();
		// The template string from the device is stored as received, without conversion.
		digital.setImDigital(template);
		digital.setNrPosicaoDedo(nrDedo);
		return digital;
	}

	
	private void receberNomes()
	{
		try 
		{
			ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
			
			for(AcsPessoa p : listaBiometria){
				// The person itself is the search filter; the first match supplies the name, and
				// no match gives "Não Cadastrado". An exception ends the loop, so later entries
				// keep no name.
				List<AcsPessoa> list = facade.listaAcsPessoa(p, 0, true);
				if( list != null && list.size() > 0)
					p.setNmPessoa(list.get(0).getNmPessoa());
				else
					p.setNmPessoa("Não Cadastrado");
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
