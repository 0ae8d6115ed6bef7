/*
 * Builds a cracha list, a time-period table and a schedule table for an access-control device from
 * GenCracha records and their holders' access levels, then writes all three into device memory.
 * envia drives the work: getListaPeriodos turns each holder's access hours into deduplicated
 * periods and schedules and records one schedule index per cracha; the temEspaco checks compare
 * the encoded sizes with the memory map; and the three encoders produce byte arrays that
 * enviarDados writes in fixed-size chunks. init must run first, because it sets the communicator,
 * the memory map, the digit count and the working lists that these steps share.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.DiaSemana;
import com.obdavo.vwcontrol.comuns.enums.TpAcessoLocal;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Escala;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.ConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.HorarioOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.MapaMemoria;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.PeriodoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaListaAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnviaListaAcessoOrion5 extends EnviaListaAcesso {
	
	private static final long serialVersionUID = 1L;
	
	private ConfiguracaoOrion5 config;
	
	/**
	 * Number of decimal digits stored per cracha number; two digits pack into one byte, so the
	 * number field takes nDigitos / 2 bytes.
	 */
	private int nDigitos;
	
	/**
	 * Holds one value per cracha, in the order of the list given to envia: the 0-based index of
	 * its schedule in listaHorariosEquip, or 255 when it has no periods. encodeListaCracha reads
	 * it by position, so it must be filled by getListaPeriodos for that same list.
	 */
	private ArrayList<Integer> listaIdHorariosPessoas;
	
	private CommunicatorOrion5 comm;
	
	/**
	 * Memory map received through the communicator in init; it supplies the start address and byte
	 * capacity of each table written here.
	 */
	private MapaMemoria memoria;

	public EnviaListaAcessoOrion5(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}	

	public EnviaListaAcessoOrion5(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha) {
		super(equipamento, usuario, listaCracha);		
	}	
	
	public EnviaListaAcessoOrion5(ComEquipamento equipamento, GenUsuario usuario, List<GenCracha> listaCracha, boolean isHorario) {
		super(equipamento, usuario, listaCracha, isHorario);		
	}	
	
	/**
	 * Fetches the communicator, configuration, memory map and digit count, and starts the period,
	 * schedule and per-cracha index lists empty; every later step reads these fields.
	 */
	@Override
	protected void init(){
		comm = (CommunicatorOrion5) CommunicatorManager.getCommunicator(equipamento);
		config = comm.getConfig();
		memoria = comm.receberMapaMemoria();
		nDigitos = config.getQtdDigitosValidos();		
		listaPeriodosEquip = new ArrayList<>();
		listaHorariosEquip = new ArrayList<>();
		listaIdHorariosPessoas = new ArrayList<>();
	}
	
	@Override
	protected boolean validaCracha(GenCracha cracha){
		// Rejects zero and any number whose decimal form is longer than nDigitos. For example,
		// with nDigitos 6 the number 1234567 has 7 digits, is recorded as DIGITOS_INVALIDOS and
		// never reaches the base checks.
		boolean digitosValidos = Long.toString(cracha.getNrCracha()).length() <= nDigitos;
		
		if(cracha.getNrCracha() == 0 || !digitosValidos){
			gravarEnvio(cracha, GenCracha.StatusEnvio.DIGITOS_INVALIDOS);
			return false;
		}
		
		return super.validaCracha(cracha);
	}
	
	
	@Override
	protected boolean temEspacoListaAcesso(int n){
		// With nDigitos 10, each entry takes 10 / 2 + 2 = 7 bytes, so 100 entries need 701 bytes
		// including the terminator. On failure the error is also stored in resposta.
		int tamLista = memoria.getNBytesListaAcesso();
		// Calcula o tamanho da lista de acesso com a matrícula de tamanho fixo 
		// e +2 bytes para as duas propriedades.
		if((this.nDigitos / 2 + 2) * n + 1 > tamLista){			
			resposta= RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.TAM_INSUFICIENTE_LISTA_ACESSO);
			return false;
		}
		return true;
	}
	
	/**
	 * Each period needs TAM_PERIODO bytes, plus one terminator byte for the whole table.
	 */
	private boolean temEspacoListaPeriodos(int n){
		if(n*PeriodoOrion5.TAM_PERIODO + 1 > memoria.getNBytesTabelaPeriodos()){
			return false;
		}
		return true;
	}
	
	/**
	 * Sums the bytes the shared schedule/escala table needs: one byte per period id in every
	 * schedule, (getQuantidadeBytes & 127) + 1 bytes per escala, one terminator, and one count
	 * byte per schedule. A null listaEscalasEquip is skipped.
	 */
	private boolean temEspacoListaHorariosEscalas(){
		int size = 0;
		for(Horario h : listaHorariosEquip){
			size += h.getPeriodos().length;
		}
		if(listaEscalasEquip != null)
			for(Escala e : listaEscalasEquip){
				size += (e.getQuantidadeBytes() & 127)+1;
			}
		size++;
		
		if(size + listaHorariosEquip.size() > memoria.getNBytesTabelaHorariosEscalas()){
			return false;
		}
		return true;
	}
	
	
	@Override
	protected ErroEnum envia(List<GenCracha> lista) {
		try
		{
			// Must run before the space check, since it fills listaPeriodosEquip,
			// listaHorariosEquip and listaIdHorariosPessoas, which the checks and encoders read.
			getListaPeriodos(lista);
		
						
			// Nothing is written if any table would overflow; the error from the first failing
			// check is returned.
			ErroEnum erroTemEspaco = temEspaco(lista.size(),listaPeriodosEquip.size());	
			if(erroTemEspaco != ErroEnum.NENHUM){
				return erroTemEspaco;
			}
			
					
			int nBytesPacote = 8;
			
			// Tables go out in reference order: periods, then schedules holding period ids, then
			// the cracha list holding schedule indices.
			enviarPeriodos(nBytesPacote);
			
			enviarHorarios(nBytesPacote);
			
			enviarLista(lista, nBytesPacote);
			
			return ErroEnum.NENHUM;
		}
		catch (ComunicacaoException e)
		{
			// Both handlers log the exception and add it to eventosCriticos instead of propagating
			// it; communication errors map to COMUNICACAO and everything else to EXECUCAO.
			Log.getInstance().escreveLog(equipamento,e, 0);
			e.printStackTrace();
			eventosCriticos.addEvento(e);
			return ErroEnum.COMUNICACAO;
		} 
		catch (Exception e) {
			Log.getInstance().escreveLog(equipamento,e, 0);
			e.printStackTrace();
			eventosCriticos.addEvento(e);
			return ErroEnum.EXECUCAO;
		}
	}
	
	private void enviarLista(List<GenCracha> lista, int nBytesPacote) {
		
			Log.getInstance().info("Enviando lista de acesso");
			
			char[] dados = encodeListaCracha(lista);
			
			int endMemoria = memoria.getEndLista();
			
			enviarDados(dados, nBytesPacote, endMemoria);
	}


	private void enviarHorarios(int nBytesPacote) {
		
			Log.getInstance().info("Enviando lista de horarios");
			
			char[] dados = encodeListaHorarios();
			
			int endMemoria = memoria.getEndTabHorariosEscalas();
			
			enviarDados(dados, nBytesPacote, endMemoria);
	}

	private void enviarPeriodos(int nBytesPacote) {		
			
			Log.getInstance().info("Enviando lista de per\u00edodos");
			
			char[] dados = encodeListaPeriodos();
			
			int endMemoria = memoria.getEndTabPeriodos();
			
			enviarDados(dados, nBytesPacote, endMemoria);
	}


	/**
	 * Writes dados at consecutive addresses from endMemoria, nBytesPacote bytes per write, pausing
	 * one second after each. For example, 21 bytes in 8-byte packets give nPacotes 3, with chunks
	 * of 8, 8 and 5 at endMemoria, +8 and +16. dados must hold at least one byte; every encoder
	 * here appends a terminator.
	 */
	private void enviarDados(char[] dados, int nBytesPacote, int endMemoria) {
		
		int tamMem = dados.length;
		int nPacotes = tamMem / nBytesPacote;
		int nPacotesEnviados = 0;
		char[] corpo;
		int nBytes;
		int idInicial = 0;
		if(tamMem % nBytesPacote != 0)
			nPacotes++;
		
		int nBytesFaltantes = dados.length;
		
		do 
		{	
			// Sends a full packet while at least nBytesPacote bytes remain, otherwise the
			// remainder, which only happens on the last packet.
			nBytes = (nBytesFaltantes / nBytesPacote > 0) ? nBytesPacote : (nBytesFaltantes % nBytesPacote);
			
			int idFinal = idInicial+nBytes;
			
			corpo = Arrays.copyOfRange(dados, idInicial, idFinal);

			comm.escreverMemoria(endMemoria,nBytes,corpo);
			
			nPacotesEnviados++;
			
			idInicial = idFinal;
			nBytesFaltantes -= nBytes;
			endMemoria += nBytes;	
			
			Util.esperar(1000L);
						
		}while (nPacotesEnviados != nPacotes);
	}
	
	/**
	 * Checks run in order: cracha list, periods, schedules. Only the cracha-list check also sets
	 * resposta.
	 */
	private ErroEnum temEspaco(int tamListaAcesso, int tamPeriodos){
		if(!temEspacoListaAcesso(tamListaAcesso)){			
			return ErroEnum.TAM_INSUFICIENTE_LISTA_ACESSO;
		}		
					
		if(!temEspacoListaPeriodos(tamPeriodos)){			
			return ErroEnum.TAM_INSUFICIENTE_LISTA_PERIODOS;
		}		
		
		if(!temEspacoListaHorariosEscalas()){			
			return ErroEnum.TAM_INSUFICIENTE_LISTA_HORARIOS_ESCALAS;
		}	
		return ErroEnum.NENHUM;
	}
	
	/**
	 * Entry i starts at (nDigitos / 2 + 2) * i and holds the packed number, one property byte and
	 * one schedule byte; a single '_' closes the list.
	 */
	private char[] encodeListaCracha(List<GenCracha> validos){		
		char[] corpo = new char[(this.nDigitos / 2 + 2) * validos.size() + 1];
		int id = 0;
		
					
		// With no recorded indices, every cracha uses the schedule-free form. Otherwise 255 marks
		// a cracha without periods, and any other value is written as its schedule index.
		if (listaIdHorariosPessoas.size() == 0) {
			for (int i = 0; i < validos.size(); i++) {
				id = (this.nDigitos / 2 + 2) * i;
				GenCracha cracha = validos.get(i);
				encodeCracha(cracha, corpo, id);
			}
		}else{
			for (int i = 0; i < validos.size(); i++) {
				id = (this.nDigitos / 2 + 2) * i;
				GenCracha cracha = validos.get(i);

				if (listaIdHorariosPessoas.get(i) == 255) {
					encodeCracha(cracha, corpo, id);
				} else {
					encodeCracha(cracha, corpo, id, listaIdHorariosPessoas.get(i), true);
				}
			}
		}
		corpo[corpo.length-1] = '_';
		return corpo;
	}
	
	
	/**
	 * Packs the zero-padded number as BCD by parsing each pair of decimal digits as hex. For
	 * example, nDigitos 6 and 1234 give "001234", stored as bytes 0x00, 0x12, 0x34. The property
	 * byte follows, then 255 as the schedule byte.
	 */
	private void encodeCracha(GenCracha cracha, char[] corpo, int id) {
		try{
			String matricula = Long.toString(cracha.getNrCracha());
	
			matricula = Util.completaStringInicio(matricula, "0", nDigitos );
			
			for (int i = 0; i < matricula.length(); i+=2) {
				corpo[id++] = (char) Integer.parseInt(matricula.substring(i, i + 2), 16);
			}
			String prop = "";
			// Property bits from high to low: bit 7 is 0 when getFlVerificaDigital is S; bit 6 is
			// 1 and bit 5 is 0 when getFlAcessoLiberado is S; bits 4 to 2 are zero; bits 1 to 0
			// give the type (V 10, M 01, others 00). For example, digital N, liberado S and type M
			// give 11000001, which is 193.
			prop += (Decisao.S.equals(cracha.getFlVerificaDigital()))?"0":"1";
			prop += (Decisao.S.equals(cracha.getFlAcessoLiberado())?"1":"0");			
			prop += (Decisao.S.equals(cracha.getFlAcessoLiberado())?"0":"1");
			prop += "000";
			
			
			switch (cracha.getTpCracha()) {
			case V:
				prop += "10";
				break;
			case M:
				prop += "01";
				break;
			case N:
				prop += "00";
				break;
			default:
				prop += "00";
				break;
			}		
					
			corpo[id++] = (char) Integer.parseInt(prop, 2);
			corpo[id] = (char)255;
		} catch (Exception e) {
			  // A failure is only logged; the entry keeps the bytes written so far, zero
			  // elsewhere, and the list is still sent.
			  Log.getInstance().error(e);
		}
	}
	
	
	
	/**
	 * Uses the same layout as the three-argument form, except that bits 6 to 2 are 00000 when
	 * isHorario is true and 00100 otherwise, and the last byte is the schedule index. For example,
	 * digital S, type M and index 3 give property byte 00000001 and schedule byte 3.
	 */
	private void encodeCracha(GenCracha cracha, char[] corpo, int id, int index, boolean isHorario) {
		try {
			String matricula = Long.toString(cracha.getNrCracha());			
			matricula = Util.completaStringInicio(matricula, "0", nDigitos);
			
			for (int i = 0; i < matricula.length(); i+=2) {
				corpo[id++] = (char) Integer.parseInt(matricula.substring(i, i + 2), 16);
			}
			String prop = "";
			prop += (Decisao.S.equals(cracha.getFlVerificaDigital()))?"0":"1";
			
			if(isHorario){
				prop += "00000";
			}else{
				prop += "00100";
			}
			
			switch (cracha.getTpCracha()) {
			case V:
				prop += "10";
				break;
			case M:
				prop += "01";
				break;
			case N:
				prop += "00";
				break;
			default:
				prop += "00";
				break;
			}		
					
			corpo[id++] = (char) Integer.parseInt(prop, 2);
			corpo[id] = (char)index;
		} catch (Exception e) {
			e.printStackTrace();
			Log.getInstance().error(e);
		}
	}
	
	/**
	 * Writes four bytes per period (hour, minute, tolerance, day mask) for at most
	 * MAX_PERIOD_COUNT periods, then '_' in the last slot of a buffer sized from TAM_PERIODO.
	 */
	private char[] encodeListaPeriodos(){
		int i = 0;
		char[] corpo = new char[listaPeriodosEquip.size() * PeriodoOrion5.TAM_PERIODO + 1];
		for(int j = 0; j < listaPeriodosEquip.size() && j < PeriodoOrion5.MAX_PERIOD_COUNT; j++){
		
			PeriodoOrion5 p = (PeriodoOrion5) listaPeriodosEquip.get(j);
			corpo[i++] = (char)p.getHoraInicio();
			corpo[i++] = (char)p.getMinutoInicio();
			corpo[i++] = (char)p.getTolerancia();			
			corpo[i++] = (char)p.getDiasValidos();
		}
		corpo[corpo.length-1] = '_';
		
		return corpo;
	}
	
	/**
	 * Period ids are 1-based positions in listaPeriodosEquip; schedule indices are 0-based. For
	 * example, periods A and B get ids 1 and 2 and schedule [1, 2] at index 0. A holder with B and
	 * C reuses id 2, adds C as 3 and gets [2, 3] at index 1. A third holder with A and B reuses
	 * index 0.
	 */
	private void getListaPeriodos(List<GenCracha> listaCrachas){
					
		for(GenCracha c : listaCrachas){
			ArrayList<PeriodoOrion5> periodosExtraidos = null;
			
			if(c.getGenPessoa()!=null)
				periodosExtraidos = extraiPeriodosNivelAcessoLocal(c.getGenPessoa());
						
			if(periodosExtraidos != null && periodosExtraidos.size() > 0){
				
				ArrayList<Integer> listaIdsAux = new ArrayList<>();
								
					for(PeriodoOrion5 p : periodosExtraidos){
						int match = match(p, listaPeriodosEquip);
										
						if(match == -1){
							p.setId(listaPeriodosEquip.size()+1);
							listaPeriodosEquip.add(p);							
							listaIdsAux.add(p.getId());
						}else{							
							listaIdsAux.add(listaPeriodosEquip.get(match).getId());
						}
					}		
					int[] listaIds = null;
					
					// Ids beyond HorarioOrion5.MAX_PERIODOS are dropped, keeping the first ones in
					// extraction order.
					if(listaIdsAux.size() <= HorarioOrion5.MAX_PERIODOS){
						listaIds = new int[listaIdsAux.size()];	
						for(int k = 0; k < listaIds.length; k++){
							listaIds[k] = listaIdsAux.get(k);
						}						
					}else if(listaIdsAux.size() > HorarioOrion5.MAX_PERIODOS){
						listaIds = new int[HorarioOrion5.MAX_PERIODOS];
						for(int k = 0; k < listaIds.length; k++){
							listaIds[k] = listaIdsAux.get(k);
						}
					}										
					
					HorarioOrion5 h = new HorarioOrion5();
					h.setPeriodos(listaIds);
					
					int match = match(h, listaHorariosEquip);
										
					if(match == -1){
						listaIdHorariosPessoas.add(listaHorariosEquip.size());
						listaHorariosEquip.add(h);						
					}else{
						listaIdHorariosPessoas.add(match);
						
					}						
			
			} else{
				// No holder, no periods, or a first level of type L all give the cracha 255.
				listaIdHorariosPessoas.add(255);	
			}
		}
	}
	
	
	/**
	 * Reads the holder's access levels at the equipment's work location and returns periods
	 * deduplicated with match. If the first level has type L, the list comes back empty.
	 */
	private ArrayList<PeriodoOrion5> extraiPeriodosNivelAcessoLocal(GenPessoa gp){
		//Extraindo as informações da Pessoa encontrada
		ArrayList<PeriodoOrion5> listaPeriodos = new ArrayList<PeriodoOrion5>();
		
		AcsPessoa ap = new AcsPessoa();
		ap.setIdent(gp.getIdent());
		
		List<AcsNivelAcessoLocal> lista = facade.listaAcsNivelAcessoLocalPorAcsPessoa(ap,equipamento.getGenLocalTrabalho());
		
		if(lista != null && lista.size() > 0){
			if(lista.get(0).getTpAcessoLocal().equals(TpAcessoLocal.L)){
				return listaPeriodos;
			}else{
				for(AcsNivelAcessoLocal nivel : lista){
					
					for(AcsHorarioAcesso horario : nivel.getAcsHorarioAcesso()){
						ArrayList<AcsHorarioAcessoDia> corrigidos = Util.ajustaHorariosInicioFim(horario.getAcsHorarioAcessoDias());
						for(AcsHorarioAcessoDia horarioDia : corrigidos){
							PeriodoOrion5 p = new PeriodoOrion5();
														
						
							p.setMinutoInicio(horarioDia.getHrInicio().getMinutes());
							p.setHoraInicio(horarioDia.getHrInicio().getHours());
							
							
							// A day code matching none of these adds no day bit.
							if(horarioDia.getNrDiaSemana() == DiaSemana.SEGUNDA.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_SEGUNDA);
							else if(horarioDia.getNrDiaSemana() == DiaSemana.TERCA.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_TERCA);
							else if(horarioDia.getNrDiaSemana() == DiaSemana.QUARTA.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_QUARTA);
							else if(horarioDia.getNrDiaSemana() == DiaSemana.QUINTA.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_QUINTA);
							else if(horarioDia.getNrDiaSemana() == DiaSemana.SEXTA.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_SEXTA);
							else if(horarioDia.getNrDiaSemana() == DiaSemana.SABADO.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_SABADO);
							else if(horarioDia.getNrDiaSemana() == DiaSemana.DOMINGO.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_DOMINGO);
							else if(horarioDia.getNrDiaSemana() == DiaSemana.FERIADO.getCodigo()) p.addDiaValido(PeriodoOrion5.DIA_FERIADO);
						
							int[] dif = Utils.calculaDiferencaHorario(horarioDia.getHrInicio().getHours(), horarioDia.getHrInicio().getMinutes(), 0, horarioDia.getHrFim().getHours(), horarioDia.getHrFim().getMinutes(), 0);
							
							// The tolerance is the span from start to end, in minutes.
							int tolerancia = dif[0]*60 + dif[1]; //Min
							
							// Longer spans are split into MAX_TOLERANCIA-minute pieces. For
							// example, 2 × MAX_TOLERANCIA + 10 minutes gives tolerances
							// MAX_TOLERANCIA, MAX_TOLERANCIA and 10. A span of exactly
							// MAX_TOLERANCIA stays one period.
							if(tolerancia > PeriodoOrion5.MAX_TOLERANCIA){
								p.setTolerancia(PeriodoOrion5.MAX_TOLERANCIA);
								if(match(p, listaPeriodos) == -1)
									listaPeriodos.add(p);
								tolerancia = tolerancia - PeriodoOrion5.MAX_TOLERANCIA; //Min
								while(tolerancia > 0){
									// The next piece is derived from the previous piece, whether
									// that piece was added or matched to an earlier entry.
									PeriodoOrion5 pAux = p;
									p = new PeriodoOrion5();
									/**
									 * Nasce do periodo anterior
									 */
									p.setDiasValidos(pAux.getDiasValidos());
									//Hora + 4, min + 15 (os setters recusam hora > 23 e minuto > 59)
									int inicio = pAux.getHoraInicio()*60 + pAux.getMinutoInicio() + PeriodoOrion5.MAX_TOLERANCIA;
									p.setHoraInicio(inicio/60 % 24);
									p.setMinutoInicio(inicio % 60);
									
									// Crossing midnight rotates the low seven day bits left by
									// one, with bit 6 wrapping to bit 0, and keeps bit 7. For
									// example, mask 65 (01000001) becomes 3 (00000011).
									if(inicio/60 > 23) {
										int dias = p.getDiasValidos();
										p.setDiasValidos((dias & 128) | ((dias << 1) & 126) | ((dias >> 6) & 1));
									}									
									/**
									 * Nasce do periodo anterior
									 */
									
									if(tolerancia > PeriodoOrion5.MAX_TOLERANCIA){
										p.setTolerancia(PeriodoOrion5.MAX_TOLERANCIA);
										tolerancia = tolerancia - PeriodoOrion5.MAX_TOLERANCIA; 
									}else{
										p.setTolerancia(tolerancia);
										tolerancia = 0;
									}									
									
									if(match(p, listaPeriodos) == -1)
										listaPeriodos.add(p);
									
									
								}
								
							}else{
								p.setTolerancia(tolerancia);							
								if(match(p, listaPeriodos) == -1)
									listaPeriodos.add(p);
							}
						}
					}
				}
				return listaPeriodos;
			}
		}
		return listaPeriodos;
	}

	/**
	 * Writes one count byte and then the period ids for each schedule, up to MAX_HORARIOS_COUNT
	 * schedules, followed by a 0 terminator. For example, [1, 2] and [2, 3] encode as 2, 1, 2, 2,
	 * 2, 3, 0.
	 */
	private char[] encodeListaHorarios(){
		int size = 1;
		for (Horario h : listaHorariosEquip) {
			size += h.getPeriodos().length + 1;
		}		
		char[] corpo = new char[size];
		int i = 0;
		for(int j = 0; j < listaHorariosEquip.size() && j < HorarioOrion5.MAX_HORARIOS_COUNT; j++){
		
			HorarioOrion5 h = (HorarioOrion5) listaHorariosEquip.get(j);
			corpo[i++] = (char)h.getPeriodos().length;
			for(int k = 0; k < h.getPeriodos().length; k++){
				corpo[i++] = (char)h.getPeriodos()[k];
				
			}
		}
		corpo[corpo.length-1] = (char)0;
		
		return corpo;
	}
	
	
	/**
	 * Returns the index of the first schedule with the same ids in the same order, or -1; [1, 2]
	 * and [2, 1] count as different.
	 */
	private int match(HorarioOrion5 h, List<Horario> listaHorarios){
		int index = 0;
		for(Horario hAux : listaHorarios){
			boolean match = true;			
					
			if(h.getPeriodos().length == hAux.getPeriodos().length){
				for(int i = 0; i < h.getPeriodos().length; i++){
					if(h.getPeriodos()[i] != hAux.getPeriodos()[i]){
						match = false;
						break;
					}					
				}				
				if(match)
					return index;
			}
			index++;	
		}
		return -1;
	}
	
	/**
	 * Returns the index of the first period with equal start hour, start minute, day mask and
	 * tolerance, or -1. Every element must be a PeriodoOrion5, or the cast fails.
	 */
	private int match(PeriodoOrion5 p, List<Periodo> listaPeriodos){
		int count = 0;
		for(Periodo pAux : listaPeriodos){
			PeriodoOrion5 pAux2 = (PeriodoOrion5)pAux;
			if(pAux.getHoraInicio() == p.getHoraInicio() &&
					pAux2.getMinutoInicio() == p.getMinutoInicio() && 
					pAux2.getDiasValidos() == p.getDiasValidos() && 
					pAux2.getTolerancia() == p.getTolerancia()){
				return count;
			}
			count++;
		}
		return -1;
	}
	
	/**
	 * Uses the same comparison as the overload above, over a list already typed as PeriodoOrion5.
	 */
	private int match(PeriodoOrion5 p, ArrayList<PeriodoOrion5> listaPeriodos){
		int count = 0;
		for(PeriodoOrion5 pAux : listaPeriodos){
			if(pAux.getHoraInicio() == p.getHoraInicio() &&
					pAux.getMinutoInicio() == p.getMinutoInicio() && 
					pAux.getDiasValidos() == p.getDiasValidos() && 
					pAux.getTolerancia() == p.getTolerancia()){
				return count;
			}
			count++;
		}
		return -1;
	}

	/**
	 * Returns zero without contacting the device; recebeListaPeriodos below does the same.
	 */
	@Override
	protected int recebeListaHorarios() {
		return 0;
	}

	@Override
	protected int recebeListaPeriodos() {
		return 0;
	}
}
