/*
 * Downloads the access list from an Orion5 device and decodes it into GenCracha entries stored in
 * the inherited listaAcesso. init fetches the communicator and the device's count of valid digits,
 * which sets the record size. receber reads the memory map for the list address and length, reads
 * it in requests of at most 64 bytes, and joins the payloads into one buffer. decodeUsuarios cuts
 * that buffer into fixed-size records up to the '_' marker, and decodeUsuario turns each record
 * into a badge number and flags. Errors are logged and returned as ErroEnum codes.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.ConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.MapaMemoria;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeListaAcesso;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RecebeListaAcessoOrion5 extends RecebeListaAcesso
{
	private static final long serialVersionUID = 1L;
	/**
	 * Upper limit on the byte count of each memory read request.
	 */
	private int nBytesPacote = 64;
	private CommunicatorOrion5 comm;
	private MapaMemoria memoria;
	private ConfiguracaoOrion5 config;
	
	private int nDigitos;
	
 	public RecebeListaAcessoOrion5(ComEquipamento equipamento, GenUsuario usuario)  
 	{
		super(equipamento, usuario);
	}

	@Override
	protected void init() 
	{
		comm = (CommunicatorOrion5)CommunicatorManager.getCommunicator(equipamento);
		config = comm.getConfig();
		// Must be set before decoding, because it fixes how many bytes each record's registration
		// number takes.
		nDigitos = config.getQtdDigitosValidos();
	}

	@Override
	protected ErroEnum receber() 
	{
		try
		{
			int id = 0; //Controle da posição no buffer total
			
			listaAcesso = null;
			
			memoria = comm.receberMapaMemoria();
			int tamLista = memoria.getNBytesListaAcesso();
			// Ceiling division: 150 bytes need 2 full packets plus 1 partial, so 3.
			int nPacotes = tamLista / nBytesPacote;
			if( tamLista % nBytesPacote != 0 )
				nPacotes++;
			
			int nBytesFaltantes = tamLista;
			
			char[] corpoTotal = new char[tamLista];
			char[] corpo;
			int end = memoria.getEndLista();
			do
			{
				// Asks for 64 bytes while a full packet remains, then the remainder: 150 bytes are
				// read as 64, 64 and 22.
				int nBytes = (nBytesFaltantes / nBytesPacote) > 0 ?	nBytesPacote : nBytesFaltantes % nBytesPacote;
				corpo = comm.receberMemoria(end, nBytes);
				// A null reply leaves address, remaining count and packet count unchanged, so the
				// next pass asks for the same block again.
				boolean success = corpo != null;	
				
				// Copies each reply from index 8 up to but not including its last character, so
				// each packet adds length minus 9 chars; id carries on across packets.
				for( int i = 8; success && i < corpo.length - 1; i++,id++)
				{
					corpoTotal[id] = corpo[i];
				}
				if( success )
				{
					end += nBytes;
					nBytesFaltantes -= nBytes;
					nPacotes--;
				}
			}
			while( nPacotes > 0 );
			
			listaAcesso = decodeUsuarios(corpoTotal);
			
			if( listaAcesso == null )
				return ErroEnum.EXECUCAO;
			else
				return ErroEnum.NENHUM;
		}
		catch (ComunicacaoException e) 
		{
			listaAcesso = null;
			Log.getInstance().escreveLog(equipamento,e, 0 );
			e.printStackTrace();
			return ErroEnum.COMUNICACAO;
		}
		catch( Exception e ) 
		{
			listaAcesso = null;
			Log.getInstance().escreveLog(equipamento,e, 0 );
			return ErroEnum.EXECUCAO;
		}
	}

	// Separa os registros de usuario ate encontrar o marcador '_'
	private List<GenCracha> decodeUsuarios(char[] rawData)
	{
		List<GenCracha> usuarios = new ArrayList<GenCracha>();
		char rawDataUsuario[];
		int i = 0,j = 0;
		
		// Two digits are stored per byte, rounded up: 10 digits take 5 bytes, and 9 also take 5; a
		// flag byte and a schedule byte follow, so a record is 7 bytes.
		int tamMatricula =(int) Math.ceil(nDigitos/2.0);
		int tamUsuario = tamMatricula+2; 
		
		try
		{
			// Stops at the 0x5F marker or near the buffer end; a record that runs past the end
			// throws, and the method returns null, so receber reports EXECUCAO.
			while( i < rawData.length - 1 )
			{
				if( rawData[i] == (char)0x5F)
				{
					break;
				}
					
				rawDataUsuario = new char[tamUsuario];
				for( j = 0; j < tamUsuario; )
				{
						rawDataUsuario[j++] = rawData[i++];
				}
				GenCracha cracha = decodeUsuario(rawDataUsuario);
				// A record that fails to decode is skipped and does not stop the list.
				if(cracha != null)
					usuarios.add(cracha);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.getInstance().escreveLog(equipamento,e, 0 );
			return null;
		}
		return usuarios;
	}
	
	/*
	 * Registro: bytes da matricula, byte de flags, byte de horario (VB)
	 * 
	 * Byte de flags:
	 *   bit 7: 0 = verifica digital
	 *   bit 6: 1 = acesso liberado
	 *   bits 1-0: 0 = Normal, 1 = Mestre, 2 = Visitante, outro = Z
	 */
	private GenCracha decodeUsuario( char[] rawData )
	{	
		try
		{
			String[] decodedUsuario = Util.decodeBuffer(rawData);	
			int i = 0,id = rawData.length - 2;
			String aux,matricula = "",bin;
			
			for( ; i != id; i++ )
			{
				aux = decodedUsuario[i];
				// Each value is parsed as decimal and written back in hex as two digits, so bytes
				// 0x00, 0x12, 0x34 (0, 18, 52) give "001234", read as badge 1234.
				String s = Integer.toHexString(Integer.parseInt(aux));
				matricula += Util.completaStringInicio(s, "0", 2 );
			}
			
			// Padding to 8 bits makes charAt(0) bit 7, charAt(1) bit 6 and substring(6) bits 1-0;
			// e.g. 0x41 is "01000001", which gives verify fingerprint S, access allowed S and type
			// M.
			bin = Integer.toBinaryString(rawData[id]);
			bin = Util.completaStringInicio(bin, "0", 8);
			
			GenCracha usuario = new GenCracha();
			usuario.setNrCracha(Long.parseLong(matricula));
			usuario.setFlVerificaDigital(this.getVerificaDigital(bin));
			usuario.setTpCracha(this.getTipoUsuario(bin));
			usuario.setFlAcessoLiberado(this.getAcessoLiberado(bin));
			// The byte after the flags is the schedule byte; 0xFF means no schedule check (N), and
			// any other value means S.
			usuario.setFlVerificaHorario(this.getFlVerificaHorario(rawData[id+1]));//VB - 0xFF - Não verifica horário
			usuario.setComEquipamento(equipamento);
	
			return usuario;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.getInstance().escreveLog(equipamento,e, 0 );
		}
		return null;
	}

	private Decisao getFlVerificaHorario(int byteHorario)
	{
		if( byteHorario == 0xFF )
			return Decisao.N;
		else
			return Decisao.S;
	}

	private Decisao getAcessoLiberado(String bin)
	{
		if(bin.charAt(1) == '1')
			return Decisao.S;
		else
			return Decisao.N;
	}

	private GenCracha.Tipo getTipoUsuario(String bin)
	{
		String bits = bin.substring(6);
		int i = Integer.parseInt(bits,2);
		switch (i)
		{
			case 0:
				return GenCracha.Tipo.N;
			case 1:
				return GenCracha.Tipo.M;
			case 2:
				return GenCracha.Tipo.V;
			default:
				return GenCracha.Tipo.Z;
		}
	}

	private Decisao getVerificaDigital(String bin)
	{
		if(bin.charAt(0) == '0')
			return Decisao.S;
		else
			return Decisao.N;
	}
}
