/*
 * Formats a Time as "day/month/year hour:minute:second]start]end". When daylight saving is on,
 * start and end are the daylight-saving start and end dates. When it is off, each is "00/00/00".
 * Every number passes through one shared two-digit DecimalFormat.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Time;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Representa data e hora.
 *
 */
public class TimePrimmeAcesso extends Time {

	
   private static final long serialVersionUID = 1L;
   
   //---------------------------------------------------------
   // DECLARAÇÃO DE CONSTANTES
   //---------------------------------------------------------
   
   private static final NumberFormat doisDigFormatter = new DecimalFormat("00");
   
   //---------------------------------------------------------
   // MÉTODOS PÚBLICOS
   //---------------------------------------------------------

   /**
    * Retorna uma string que representa este tempo, na forma
    * dd/MM/aa HH:mm:ss]dd/MM/aa]dd/MM/aa
    * (data e hora]início do horário de verão]fim do horário de verão).
    * @return Uma string que representa este tempo.
    */
   @Override
   public String toString(){
	   StringBuilder strBuilder = new StringBuilder();
       strBuilder.append(doisDigFormatter.format(this.getDay()));
       strBuilder.append('/');
       strBuilder.append(doisDigFormatter.format(this.getMonth()));
       strBuilder.append('/');
       strBuilder.append(doisDigFormatter.format(this.getYear()));
       strBuilder.append(' ');
       strBuilder.append(doisDigFormatter.format(this.getHour()));
       strBuilder.append(':');
       strBuilder.append(doisDigFormatter.format(this.getMinute()));
       strBuilder.append(':');
       strBuilder.append(doisDigFormatter.format(this.getSecond()));
       strBuilder.append(']');
       // Example with daylight saving off: day 5, month 3, year 24 at 9:07:03 gives "05/03/24
       // 09:07:03]00/00/00]00/00/00".
       if (this.isDayLigthSaving()) {
           strBuilder.append(doisDigFormatter.format(this.getDlsStartDay()));
           strBuilder.append('/');
           strBuilder.append(doisDigFormatter.format(this.getDlsStartMonth()));
           strBuilder.append('/');
           strBuilder.append(doisDigFormatter.format(this.getDlsStartYear()));
           strBuilder.append(']');
           strBuilder.append(doisDigFormatter.format(this.getDlsEndDay()));
           strBuilder.append('/');
           strBuilder.append(doisDigFormatter.format(this.getDlsEndMonth()));
           strBuilder.append('/');
           strBuilder.append(doisDigFormatter.format(this.getDlsEndYear()));
       } else {
           // The placeholder dates keep all three ']'-separated fields present even when daylight
           // saving is off.
           strBuilder.append("00/00/00");
           strBuilder.append(']');
           strBuilder.append("00/00/00");
       }
       return strBuilder.toString();
   }
}
