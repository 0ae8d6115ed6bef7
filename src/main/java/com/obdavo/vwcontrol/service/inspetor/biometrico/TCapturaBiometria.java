/*
 * A thread for one device that reads the list of enrolled IDs, fetches each ID's fingerprint
 * template and hands new templates to Inspetor. Biometria carries out each device request over a
 * TcpIp for the equipment, and a fresh TcpIp is built before each request after the first. Each ID
 * is looked up through ImplFacade. A template is passed to addBiometria only if the person exists
 * and that template is not already stored for them. On both success and failure, the thread
 * reports its end to Inspetor through atualizaAtivos.
 */
package com.obdavo.vwcontrol.service.inspetor.biometrico;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.Collection;

public class TCapturaBiometria extends Thread {

    private TcpIp tcpIp;
    private Biometria b;
    private GLog gl;
    private Inspetor ib;
    private ComEquipamento ce;
    private String ip, porta;
    private String[] matriculas_aux;

    public TCapturaBiometria(ComEquipamento ce,GLog gl, Inspetor tib) {
        this.gl = gl;
        ib = tib;
        this.ce = ce;
        b = new Biometria();
    }

    @Override
    public void run() {

        try {

            ip = ce.getNrIp();
            porta = Integer.toString(ce.getNrPorta());
            tcpIp = new TcpIp(ce);
            ImplFacade facade = new ImplFacade(null);
            String[] matriculas = b.recebeBiometria(tcpIp);
            String tpl_aux[] = null;
            tcpIp = new TcpIp(tcpIp.getEquipamento());
            // Sized from the device's record count; each loop pass stores one ID at index m, and
            // verificaRepetidas reads the slots filled so far.
            matriculas_aux = new String[Integer.parseInt(b.verificaNumeroRegistros(tcpIp))];
            String tpl = "",aux="",matricula="",numero="";
            int m = 0;
            
            //Cada registro ocupa 4 posicoes a partir do indice 21
            for (int i = 21; i < matriculas.length - 2; i += 4) {
                
                // The fourth field of each record is halved and given to completaStringInicio with
                // "0" and 2; the result forms the last two digits of the ID.
                aux=Util.completaStringInicio(Integer.toString((Integer.parseInt(matriculas[i + 3]))/2), "0", 2);
                tcpIp = new TcpIp(tcpIp.getEquipamento());
                // The first three fields are digit pairs in BCD, as Biometria sends them (0x12 is
                // "12"): bytes 0x12, 0x34, 0x05 and 12 give "12340506".
                matricula = String.format("%02x%02x%02x", Integer.parseInt(matriculas[i]), Integer.parseInt(matriculas[i + 1]), Integer.parseInt(matriculas[i + 2])) + aux;                
                matriculas_aux[m]=matricula;
                m++;
                // numero is the number of earlier appearances of this ID in this device's list,
                // and it is sent to Biometria with the ID.
                numero=verificaRepetidas(matricula);
                tpl_aux = b.recebeBiometria(tcpIp,matricula,numero);
                tpl = "";
                
                // Only a 423-field reply is used; a reply of any other length skips this ID.
                if(tpl_aux.length != 423) {
                	continue;
                }
                // The template is the 384 fields at indices 34 to 417, each followed by a space.
                int k = 34;

                for (int j = 0; j < 384; j++) {
                    tpl += tpl_aux[k] + " ";
                    k++;
                }
                //Pega a pessoa correspondente a matricula

                GenPessoa gp = new GenPessoa();
                // Long.parseLong drops leading zeros, so the ID "01234506" is searched as 1234506.
                gp.setNrMatricula(Long.parseLong(matricula));
                Collection<GenPessoa> cgp = facade.listaGenPessoaPorMatricula(gp, 0, true);
                
                if (!cgp.isEmpty()) {
                	GenPessoaDigital gpd = new GenPessoaDigital();
                    for (GenPessoa gp_aux : cgp) {
                        gpd.setGenPessoa(gp_aux);
                        gpd.setImDigital(tpl);
                        // Looks for this person with this exact template; only when none is found
                        // is the record marked NrDedo.DN and queued in Inspetor.
                        Collection<GenPessoaDigital> cgpd = facade.listaGenPessoaDigital(gpd, 0, true, 0);
                        if (cgpd.isEmpty()) {
                        	gpd.setNrPosicaoDedo(NrDedo.DN);
                        	ib.addBiometria(gpd);
                        }else{
                        	gl.escreveLog(tcpIp.getSocket().getRemoteSocketAddress().toString(), "Matricula " + matricula+ " contem uma biometria repetida, objeto nao inserido",4);
                        }
                    }
                } else {
                	gl.escreveLog(tcpIp.getSocket().getRemoteSocketAddress().toString(), "Matricula " + matricula + " sem correspondencia no banco",4);
                }
            }
            // Success path; the catch below makes the same call, so each run ends with exactly one
            // decrement.
            ib.atualizaAtivos();
        } catch (Exception e) {
        	// Matches the full exception text, so only that exact connect-timeout message is
        	// logged in the short "ip:porta timed out" form.
        	if(e.toString().equals("java.net.ConnectException: Connection timed out: connect")) {
        		String erro = ip+":"+porta+" timed out";
        		gl.escreveLog("Console", erro,3);
        	}else {
        		gl.escreveLog("Console", e.toString(),1);
        	}
            e.printStackTrace();
            ib.atualizaAtivos();
        }
    }

    /**
     * Counts the occurrences of matricula in the filled slots, starting from -1. The current ID is
     * stored just before the call, so its first occurrence gives "0" and a second gives "1".
     */
    private String verificaRepetidas(String matricula) {
    	int n = -1;
    	for(int i=0;i<matriculas_aux.length;i++) {
    		if(matriculas_aux[i]==null) {
    			continue;
    		}else if(matriculas_aux[i].equals(matricula)) {
    			n++;
    		}
    	}
		return Integer.toString(n);
	}    
}
