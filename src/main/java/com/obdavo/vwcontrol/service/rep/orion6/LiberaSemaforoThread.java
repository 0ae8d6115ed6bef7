/*
 * Waits, checking every five seconds, until InspetorREP.semaforoNOutColeta is 0 or -1, then sets
 * it to -1.
 */
package com.obdavo.vwcontrol.service.rep.orion6;

import com.obdavo.vwcontrol.service.rep.InspetorREP;

public class LiberaSemaforoThread extends Thread{

	@Override
	public void run() {
		while (InspetorREP.semaforoNOutColeta != 0 && InspetorREP.semaforoNOutColeta != -1) {
			try {
				sleep(5000); //Aguarda 5 segundos e volta a verificar
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		InspetorREP.semaforoNOutColeta = -1;
	}
}
