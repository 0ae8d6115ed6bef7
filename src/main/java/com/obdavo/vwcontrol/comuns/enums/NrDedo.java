package com.obdavo.vwcontrol.comuns.enums;

/**
 * DN marks an unregistered finger; getCodigo returns the name, so D1 to D10 are stored as text.
 */
public enum NrDedo{
	DN,			//Dedo Não Registrado
	D1, 		//Dedo Indicador Esquerdo
	D2,			//Dedo Médio Esquerdo
	D3, 		//Dedo Anelar Esquerdo
	D4, 		//Dedo Mínimo Esquerdo
	D5, 		//Dedo Polegar Esquerdo
	D6, 		//Dedo Polegar Direito
	D7, 		//Dedo Indicador Direito
	D8,			//Dedo Médio Direito
	D9, 		//Dedo Anelar Direito
	D10; 		//Dedo Mínimo Direito
	
	
	public String getCodigo(){
		return this.toString();
	}

}
