/*
 * Downloads the schedule and shift table from an Orion5 device and splits it into HorarioOrion5
 * and EscalaOrion5 arrays, which lista returns together. The transfer matches the access-list
 * download: the memory map gives address and size, the table is read in requests of at most 64
 * bytes, and the loop drops each reply's first 8 characters and its last one.
 * decodeHorariosEscalas then walks length-prefixed records until a zero byte and sorts them by the
 * high bit of the header. lista holds schedules at index 0 and shifts at index 1, or null on any
 * failure.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Escala;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.EscalaOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.HorarioOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.MapaMemoria;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeTabelaHorariosEscalas;

import java.util.ArrayList;
import java.util.List;

public class RecebeTabelaHorariosEscalasOrion5 extends RecebeTabelaHorariosEscalas
{
	private static final long serialVersionUID = 1L;
	private int nBytesPacote = 64;
	private CommunicatorOrion5 comm;
	private MapaMemoria memoria;
	
 	public RecebeTabelaHorariosEscalasOrion5(ComEquipamento equipamento, GenUsuario usuario)  
 	{
		super(equipamento, usuario);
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
			int id = 0; //Controle da posição no buffer total
			
			listaHorarios = null;
			listaEscalas = null;
			
			memoria = comm.receberMapaMemoria();
			int tamLista = memoria.getNBytesTabelaHorariosEscalas();
			// Ceiling division, e.g. 130 bytes need 3 packets, read as 64, 64 and 2.
			int nPacotes = tamLista / nBytesPacote;
			if( tamLista % nBytesPacote != 0 )
				nPacotes++;
			
			int nBytesFaltantes = tamLista;
			
			char[] corpoTotal = new char[tamLista];
			char[] corpo;
			int end = memoria.getEndTabHorariosEscalas();
			do
			{
				int nBytes = (nBytesFaltantes / nBytesPacote) > 0 ?	nBytesPacote : nBytesFaltantes % nBytesPacote;
				corpo = comm.receberMemoria(end, nBytes);
				boolean success = corpo != null;	
				
				// On a null reply nothing advances, so the same address is requested again on the
				// next pass.
				if( success )
				{
					for( int i = 8; i < corpo.length - 1; i++,id++)
					{
						corpoTotal[id] = corpo[i];
					}
					end += nBytes;
					nBytesFaltantes -= nBytes;
					nPacotes--;
				}
			}
			while( nPacotes > 0 );
			
			this.decodeHorariosEscalas(corpoTotal);
			
			
			// Fixed positions: index 0 is the schedules and index 1 is the shifts.
			lista = new ArrayList<>();
			lista.add(listaHorarios);
			lista.add(listaEscalas);
			
			if( listaHorarios == null || listaEscalas == null )
			{
				lista = null;
				return ErroEnum.EXECUCAO;
			}
			else
				return ErroEnum.NENHUM;
		}
		catch (ComunicacaoException e) 
		{
			lista = null;
			Log.getInstance().escreveLog(equipamento,e, 0 );
			e.printStackTrace();
			return ErroEnum.COMUNICACAO;
		}
		catch( Exception e ) 
		{
			lista = null;
			Log.getInstance().escreveLog(equipamento,e, 0 );
			return ErroEnum.EXECUCAO;
		}
	}
	
	// Registros com o bit 0x80 ligado sao escalas, os demais sao horarios
	private void decodeHorariosEscalas(char[] rawData)
	{		
		int[] testeDebug = new int[rawData.length];
		for (int i = 0; i < rawData.length; i++) 
		{
			testeDebug[i] = rawData[i];
		}
		
		int i = 0,j,id = 0;
		List<Horario> horarios = new ArrayList<Horario>();
		List<Escala> escalas = new ArrayList<Escala>();
	
		try
		{
			while( i < rawData.length - 1 )
			{
				// A zero header byte ends the table.
				if( rawData[i] == 0 )
					break;
				else if( (rawData[i] & HorarioOrion5.BYTE_ESCALA) != HorarioOrion5.BYTE_ESCALA ){
					// Schedules get sequential ids from 0 in table order, and the header byte is
					// the number of period bytes that follow, e.g. header 3 is followed by 3
					// values.
					HorarioOrion5 h = new HorarioOrion5(id++);
					int[] aux = new int[rawData[i++]];
						for( j = 0; j < aux.length; j++ )
							aux[j] = (int)rawData[i++];
					h.setPeriodos(aux);
					horarios.add(h);
				}
				else if( (rawData[i] & HorarioOrion5.BYTE_ESCALA) == HorarioOrion5.BYTE_ESCALA ){
					EscalaOrion5 es = new EscalaOrion5();
					// The low 7 bits of the header count the 3 date bytes as well, so header 0x85
					// means 5 - 3 = 2 schedule indexes after day, month and year; a header below 3
					// gives a negative size, which throws.
					int[] aux = new int[(rawData[i++] & 0x7f) -3];
						
					es.setDiaInicio((int)rawData[i++]);
					es.setMesInicio((int)rawData[i++]);
					es.setAnoInicio((int)rawData[i++]);
					
					int[] horariosEscala = new int[aux.length];
					for( j = 0; j < aux.length; j++ )
						horariosEscala[j] = (int)rawData[i++];
					es.setHorarios(horariosEscala);
					
					escalas.add(es);
				} 
				else
					i++;
			}
			// When decoding fails partway, these fields stay null and receber then reports
			// EXECUCAO.
			this.listaHorarios = new HorarioOrion5[horarios.size()];
			// toArray fills the array sized to match, so element order follows table order.
			this.listaHorarios = horarios.toArray(listaHorarios);
			
			this.listaEscalas = new EscalaOrion5[escalas.size()];
			this.listaEscalas = escalas.toArray(listaEscalas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.getInstance().escreveLog(equipamento, e, 0);
		}
	}
}
