/*
 * Decodes a fixed list of decimal byte strings from a punch record into RegistroPessoa objects and
 * collects the accepted ones in registros. main copies the bytes into the static batidas array and
 * appends a "0". It then walks the array with i as the array index and j as the field position
 * inside a record, turning every byte into an 8-character binary string. The static get* helpers
 * cut field bits out of one such string, or out of two or three joined together. completaTempo and
 * completaAno pad the decimal results.
 */
package com.obdavo.vwcontrol.service.inspetor.batidas;

import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade.RegistroPessoa;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;

public class Testes {
	
	/**
	 * Input bytes plus the appended "0". Only main assigns it, so getStatus returns "" until main
	 * has run.
	 */
	private static String[] batidas;
	private static ArrayList<RegistroPessoa> registros;
	
	public static void main(String args[]){
	
		registros = new ArrayList<RegistroPessoa>();
		String[] batidasAux = null;
		
		batidasAux = new String[]{"1", "0", "174", "53", "227", "9", "0", "0", "18", "52"};
		
		try{
			RegistroPessoa rp = new RegistroPessoa();
				 
			if(batidasAux.length > 0){
				
				int k = 0;
				// One slot longer than the input, so the extra "0" arrives at j == 10, the
				// position that finishes a record.
				batidas = new String[batidasAux.length + 1];
				
				for(int i=0;i<batidasAux.length;i++) {
					batidas[k++] = batidasAux[i];
				}
				
				batidas[k] = "0";
				
				int i = 0;
				int j = 0;
				int ano_aux = -1, mes_aux = -1, dia_aux = -1, hora_aux = -1, minuto_aux = -1, segundo_aux = -1, nrFuncao = -1;
		        
				String aux = "", ano_bin = "", mes_bin = "", dia_bin = "", hora_bin = "", minuto_bin = "", segundo_bin = "", matricula = "", tipoBilhete_bin = "", tipo_func_bin = "";
		        String ano = "" , mes = "", dia = "", hora = "", minuto = "", segundo = "", tipoBilhete = "";
				
				// Input of six bytes or fewer is not decoded at all.
				if(batidas.length > 7){
					
					int tamanho = batidas.length;
							
					while(i < tamanho){							
						
						aux = batidas[i];
						
						// Bytes 6 to 9 become two hex digits each: 0, 0, 18, 52 give "00", "00",
						// "12", "34", so "00001234" before completaStringInicio is applied with
						// "0" and 20.
						if(j == 6  || j == 7 || j == 8 || j == 9){
						 
								if(Integer.parseInt(aux) < 10){
									matricula += "0";
								}
								
								matricula += Integer.toHexString(Integer.parseInt(aux));
								
								if(j == 9){
									matricula = Util.completaStringInicio(matricula, "0", 20);
									rp.setMatricula(matricula);										
								}
								
						}
						
						// From here on aux is eight binary digits with the most significant bit at
						// position 0, e.g. 174 becomes "10101110".
						aux = Integer.toBinaryString(Integer.parseInt(aux));
						
						aux = Util.completaStringInicio(aux, "0", 8);
						
						if(j == 0){
							 tipoBilhete_bin = aux;
							 tipoBilhete = getTipoBilhete(tipoBilhete_bin);
							 rp.setTipoBilhete(tipoBilhete);
						}	
						 
						if(j == 1){
							 segundo_bin += aux;
							 tipo_func_bin = aux;
							 tipo_func_bin = getTipoFunc(tipo_func_bin);
							 // The low seven bits of byte 1 are decremented to give the function
							 // number; zero is kept as 0 instead of -1.
							 if(Integer.parseInt(tipo_func_bin, 2) > 0){
								 nrFuncao = Integer.parseInt(tipo_func_bin, 2) - 1;
								 rp.setNrFunc(nrFuncao);
							 }else{
								 nrFuncao = 0;
								 rp.setNrFunc(nrFuncao);
							 }
						}
						 
						
						if(j == 2){
							
							segundo_bin += aux;
							
							 ano_bin = aux;
							 // The year is the low seven bits of byte 2: "10101110" gives 46,
							 // which completaAno turns into "2046". Byte 2 is also appended to
							 // segundo_bin because its top bit belongs to the seconds.
							 ano_bin = getAno(ano_bin);
							  
							 ano_aux = Integer.parseInt(ano_bin, 2);
							 
							 ano = Integer.toString(ano_aux);
							 
							 ano = completaAno(ano);
							 
							 rp.setAno(ano);
						 }
						 
						 // The month is the low nibble of byte 3 (53 = "00110101" gives "05"). The
						 // seconds are decoded here because only now does segundo_bin hold bytes
						 // 1, 2 and 3, the 24 bits getSegundos reads.
						 if(j == 3){
							 
							 mes_bin = aux;
							 mes_bin = getMes(mes_bin);
							 
							  mes_aux = Integer.parseInt(mes_bin, 2);
							  mes = Integer.toString(mes_aux);
							  
							  mes = completaTempo(mes);
							  
							  rp.setMes(mes);
							  
							  segundo_bin += aux;
							  			
							  segundo_bin = getSegundos(segundo_bin);
			            		
							  segundo_aux = Integer.parseInt(segundo_bin, 2);
							  segundo = Integer.toString(segundo_aux);
							  
							  segundo = completaTempo(segundo);
							  
							  rp.setSegundo(segundo);
							   
						 }
						 
						 // Hour and day also need byte 5, so byte 4 is only stored until j reaches
						 // 5.
						 if(j == 4){
							 
							 hora_bin = aux;
							 dia_bin = aux;
							 
						 }
						 
						 if(j == 5){
							 
							 minuto_bin = aux;
							 minuto_bin = getMinutos(minuto_bin);
							 minuto_aux = Integer.parseInt(minuto_bin, 2);
							 minuto = Integer.toString(minuto_aux);
							 
							 minuto = completaTempo(minuto);
							 
							 rp.setMinuto(minuto);
							  
							 // Byte 5 goes in front of byte 4, so positions 0-7 are byte 5 and
							 // 8-15 are byte 4. For 9 and 227, getHoras gives "0" + "1110" = 14.
							 hora_bin = aux + hora_bin;
							  
							 hora_bin = getHoras(hora_bin);
					 
							 hora_aux = Integer.parseInt(hora_bin, 2);
							 hora = Integer.toString(hora_aux);
							 
							 hora = completaTempo(hora);
							 
							 rp.setHora(hora);
							 
							 dia_bin = aux + dia_bin;
							   
							 dia_bin = getDia(dia_bin);
							  
							 dia_aux = Integer.parseInt(dia_bin, 2); 
							 dia = Integer.toString(dia_aux);
							   
							 dia = completaTempo(dia);
							 
							 rp.setDia(dia);
								 
						 }
						 
						 
						 // The byte after the ninth finishes the record. Records whose
						 // registration is all zeros, or whose date is 30/11/1999, are printed and
						 // dropped. The sample is kept as 03/05/2046 14:09:35.
						 if(j == 10){
							 
							 rp.setNrEquipamento("0");
							 rp.setFlCatraca("0");

							 if(!rp.getMatricula().equals("00000000000000000000")){
			            		if(!(rp.getDia() + rp.getMes() + rp.getAno()).equals("30111999")){
			            			registros.add(rp);
			            		}else{
			            			System.out.println("Registro:  " + rp.getNrEquipamento() + "/" + rp.getMatricula() + " - " + rp.getDia() + "/" + rp.getMes() + "/" + rp.getAno() + " " + rp.getHora() + ":" + rp.getMinuto() + ":" + rp.getSegundo() + ", possui uma data inválida e será descartado!");
			            		}
			            	}else{
		            			System.out.println("Registro:  " + rp.getNrEquipamento() + "/" + rp.getMatricula() + " - " + rp.getDia() + "/" + rp.getMes() + "/" + rp.getAno() + " " + rp.getHora() + ":" + rp.getMinuto() + ":" + rp.getSegundo() + ", possui uma matrícula inválida e será descartado!");	
			            	}
							 
							 matricula = "";
							 j = 0;
							 ano_aux = -1;
							 mes_aux = -1;
							 dia_aux = -1;
							 hora_aux = -1;
							 minuto_aux = -1;
							 segundo_aux = -1;
							 nrFuncao = -1;
				        
							  aux = "";
							  ano_bin = "";
							  mes_bin = "";
							  dia_bin = "";
							  hora_bin = "";
							  minuto_bin = "";
							  segundo_bin = "";
							  matricula = ""; 
							  tipoBilhete_bin = "";
							  tipo_func_bin = "";
							  
							  // A new object is needed because the previous one may now be held by
							  // registros.
							  rp = new RegistroPessoa();
							  
							  // Reinicia o registro sem avançar o índice
							  continue;
						 }
						
						i++;
						j++;
					}			
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
			   
	}
	
	/**
	 * Needs the 24-character string of bytes 1 to 3. It returns six bits: the top bit of byte 2,
	 * the top bit of byte 1, then the high nibble of byte 3. For 0, 174, 53 this is "100011" = 35.
	 */
	public static String getSegundos(String bin){
		
		String aux = "";
		
		for(int i=19;i>=16;i--){ 
			char bit = bin.charAt(i);
			aux = bit + aux;
		}
 
		char bit = bin.charAt(0);
		aux = bit + aux;
		
		bit = bin.charAt(8);
		aux = bit + aux;
		
		bin =  aux;
		
		return bin;
	}
	
	public static String getTipoBilhete(String bin){
		
		String aux = "";
		// Positions 4-5 are the bits worth 8 and 4; "10" and "11" both map to "2".
		aux  = bin.substring(4, 6);
		
		if(aux.equals("00")){
			aux = "0";
		}
		
		if(aux.equals("01")){
			aux = "1";
		}
		
		if(aux.equals("11") || aux.equals("10")){
			aux = "2";
		}
		
		return aux;
	}
	
	public static String getMinutos(String bin){
 
		String aux = "";
		
		// Keeps the six lowest bits of an 8-character string; 9 gives "001001".
		for(int i=2;i<=7;i++){
			char bit = bin.charAt(i);
 			aux += bit;
 		}
		
		bin =  aux;

		return bin;
	}
	
	public static String getHoras(String bin){
		String aux = "";
		
		// Expects the 16-character string built at j == 5. It returns position 0 followed by
		// positions 8-11.
		for(int i=11;i>=8;i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
 		}

		char bit = bin.charAt(0);
		aux = bit + aux;
		
		bin =  aux;

		return bin;
	}
	
	public static String getDia(String bin){
		String aux = "";
		
		// Five bits: position 1 followed by positions 12-15 of the same string getHoras reads; 9
		// and 227 give "00011" = 3.
		for(int i=15;i>=12;i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
 		}
		
		char bit = bin.charAt(1);
		aux = bit + aux;
		
		bin =  aux;
		
		return bin;
	}
	
	public static String getMes(String bin){
		
		String aux = "";
		
		for(int i=7;i>=4;i--){
			char bit = bin.charAt(i);
 			aux = bit + aux;
 		}
		
		bin =  aux;
		
		return bin;		
	}
	
	public static String getAno(String bin){
		String aux = "";
		
		for(int i=7;i>=1;i--){
			char bit = bin.charAt(i);
 			aux = bit + aux;
 		}
		
		bin =  aux;
		
		return bin;
	}
	
	/**
	 * Same slice as getAno: positions 1-7, the low seven bits.
	 */
	public static String getTipoFunc(String bin){
		String aux = "";
		
		for(int i=7;i>=1;i--){
			char bit = bin.charAt(i);
 			aux = bit + aux;
 		}
			 
		bin =  aux;
		
		return bin;
	}
	
	public static String completaTempo(String tempo){
		
		// Only single characters are padded: "5" becomes "05".
		if(tempo.length() < 2){
			tempo = "0" + tempo;
		}
		
		return tempo;
	}
	
	public static String completaAno(String ano){
		
		int aux = ano.length();
		
		if(aux < 2){
			ano = "0" + ano;
		}
		
		if(aux == 3){
			ano = "0" + ano;
		}

		// 0-80 get "20" and 81-99 get "19". 80 becomes "2080" because the first test matches
		// before the second. Three-digit values (100-127 from seven bits) become four digits with
		// no century prefix.
		if(Integer.parseInt(ano) >= 0 && Integer.parseInt(ano) <= 80){
			ano = "20" + ano;
		}
		
		if(Integer.parseInt(ano) >= 80 && Integer.parseInt(ano) <= 99){
			ano = "19" + ano;
		}
		 
		return ano;
	}

	public String getStatus() {
		// Joins batidas with a space after every entry, including the last.
		if(batidas != null){
			String aux = "";
			for(int i=0;i<batidas.length;i++)
				aux += batidas[i] + " ";
			
			return aux;
		}
		else
			return "";
	}
}
