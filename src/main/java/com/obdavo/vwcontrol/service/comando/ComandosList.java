package com.obdavo.vwcontrol.service.comando;

import java.util.ArrayList;
import java.util.List;

public class ComandosList {

	private static final List<Comando> comandos = new ArrayList<Comando>();
	private static final List<ComandoVariavel> comandosVariaveis = new ArrayList<ComandoVariavel>();

	static {
        comandos.add(new Comando((char) 0x8A,  1,  0, new char[2]));
        comandos.add(new Comando((char) 0x8A,  1,  0, new char[] {'\u0001', '\u0001' }));
        
        comandos.add(new Comando((char) 0x92, 11,  0, new char[] { }));	// Solicita Data/Hora
        comandos.add(new Comando((char) 0x93,  0,  0, new char[] { }));	// Solicita Numero de Serie
        comandos.add(new Comando((char) 0x99,  2,  0, new char[] { }));	// Solicita status
        comandos.add(new Comando((char) 0x94, 33,  0, new char[] { }));	// Solicita versao do programa
        comandos.add(new Comando((char) 0x91, 64,  0, new char[] { }));	// Solicita numero de crachas
        comandos.add(new Comando((char) 0x9A,  2,  0, new char[] { }));	// Solicita Memoria Real livre
        comandos.add(new Comando((char) 0x98, 16,  0, new char[] { }));	// Solicita Memoria Formatada livre
        comandos.add(new Comando((char) 0x96,  2,  2, new char[] { }));	// Solicita codigo do analisador
        comandos.add(new Comando((char) 0x84, 33,  3, new char[] { }));	// Manda servidor de NTP 

        // 0x81 - Altera configuracao
        comandos.add(new Comando((char) 0x81, 64, 1, new char[]{ 
        										(char) Integer.parseInt("00"),	// Parametro geral de Comunicacao  
        										(char) Integer.parseInt("130"),	// tempo de timeout do PC para REP 
        										(char) Integer.parseInt("02"),  // numero da copias do arquivo de marcações 
        										(char) Integer.parseInt("11"),  // Numero de horas para prevenir bug de data
        										(char) Integer.parseInt("00"),  // Números de Batidas  (Faixa Segura = 00h) 
        										(char) Integer.parseInt("00"),  // Horas Extras Compensadas
        										(char) Integer.parseInt("00"),  // Horas Extras não Compensadas 
        										(char) Integer.parseInt("01"),  // Habilita modo CONTINGENCIA  
        										(char) Integer.parseInt("07"),  // tempo para repetir o Nsr via mensagem  
        										(char) Integer.parseInt("01"),  // Habilita Propaganda  
        										    //Parâmetros de propaganda (segundos)
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("02"),  (char) Integer.parseInt("01"), 
        										(char) Integer.parseInt("10"), (char) Integer.parseInt("08"), (char) Integer.parseInt("01"),  (char) Integer.parseInt("01"),
        										(char) Integer.parseInt("01"), // habilita mensagem agradecimento 
        										    //Padrao de baud 
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM1 
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM2
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM3
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM4
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM5
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM6
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM7
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM8
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"), // COM9
        										                                   (char) Integer.parseInt("03"),  (char) Integer.parseInt("02"), 
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("01"), // Reservados
        										(char) Integer.parseInt("01"), (char) Integer.parseInt("00"), (char) Integer.parseInt("00"),  (char) Integer.parseInt("00"),
        										(char) Integer.parseInt("00"), (char) Integer.parseInt("00"), (char) Integer.parseInt("141")
        										}));
        
        comandos.add(new Comando((char) 0x89,  2,  1, new char[]{ }));	// Recebe marcacoes do PC
        comandos.add(new Comando((char) 0x83,  0,  0, new char[]{ }));	// Remove toalhas
        comandos.add(new Comando((char) 0x90,  0,  0, new char[]{ }));	// Coloca REP em stand by
        comandosVariaveis.add(new ComandoVariavel((char) 0x97, 1,  13, 1, new char[]{ }));  	// Envia crachas e digitais p/ o PC
        comandosVariaveis.add(new ComandoVariavel((char) 0x97, 2,  16, 1, new char[]{ })); 	// Envia crachas e digitais (c/ NIS) p/ o PC
	}
	
	public static ComandoVariavel getComandoVariavel (int posicao) {
		return comandosVariaveis.get(posicao);
	}
	
	public static Comando getComando (int posicao) {
		return comandos.get(posicao);
	}

}
