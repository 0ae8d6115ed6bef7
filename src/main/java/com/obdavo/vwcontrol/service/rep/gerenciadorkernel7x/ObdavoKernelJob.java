/*
 * Drives an external Windows executable that works with a device at a given IP and port. Each
 * public job method launches it with the port, the IP, a result-file name and a
 * semicolon-separated command, waits for it to exit, then reads that result file from the TEMP
 * folder. Every reader skips the first line and takes the value after "=" on lines two to four as
 * the result, the error number and the error message. The error number and message are stored in
 * fields shared by all the job methods, and every job on one instance uses the same file name.
 */
package com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ObdavoKernelJob {

	private String IP = "";
	private int Porta = 0;
	
	/**
	 * Last error number and message read from a result file. A job whose file cannot be opened
	 * leaves the previous values in place.
	 */
	private int    numErro = 0;
	private String msgErro = "";
	
	private final String PASTA_APP = "c:\\windows\\";
	private final String PASTA_APP_TEMP = "c:\\windows\\TEMP\\";
	
	public ObdavoKernelJob(int pPorta,String pIP){
		this.IP = pIP;
		this.Porta = pPorta;
	}
	
	private String CaminhoAPP(){
		
		String rCaminho = "c:\\windows\\JobKernel.exe";
		
		return rCaminho;
		
	}
	
	public int[] EnviaUsuarioEquipamento(String pMatriculas, String pPIS, String pNome, int pVerificaDigital, int pTipoOperacao){
		
		// Stays 1 when the result file cannot be read, so the caller gets 1 together with whatever
		// numErro already held.
		int rRetorno = 1;
		
		String nmArquivo = IP.replace('.', '_')+"_"+Porta;
		
        try { 
            // The array form of exec passes each element as one argument, so spaces in the name or
            // other fields stay inside the single command argument. The job name and 0 come first,
            // then the fields joined by semicolons.
            Process process = Runtime.getRuntime().exec(new String[]{CaminhoAPP(), String.valueOf(Porta), IP, nmArquivo, "EnviaUsuarioEquipamento;0;"+pMatriculas+";"+pPIS+";"+pNome+";"+pVerificaDigital+";"+pTipoOperacao+";"}); 
            // Waiting for the exit ensures the executable has finished before its result file is
            // opened below.
            process.waitFor(); 
           
        } catch( Exception e ) { 
            e.printStackTrace(); 
        }
		
        //INICIA AS VERIFICAÇÕES DO LOG
        
        File fileIni = new File(PASTA_APP_TEMP + nmArquivo);
        
        try{
        	BufferedReader leitor = new BufferedReader(new FileReader(fileIni));
    		// The first line is read only to skip it; its content is never used.
    		leitor.readLine();
        	// Appending "=" gives split something to work on. "Retorno=0" becomes "Retorno=0=" and
        	// splits into Retorno and 0. "Erro=" becomes "Erro==" and splits into just Erro,
        	// because trailing empty parts are dropped, so the value becomes "". A missing line
        	// reads as "null=", which also yields "".
        	String linha2 	= leitor.readLine() + "=";
    		String linha3 	= leitor.readLine() + "=";
    		String linha4 	= leitor.readLine() + "=";

    		// Only the part between the first and second "=" is kept, so a line "Msg=a=b" yields
    		// a.
    		if(linha2.split("=").length>1)
    			linha2 = linha2.split("=")[1];
        	else
        		linha2 = "";       		
    		if(linha3.split("=").length>1)
    			linha3 = linha3.split("=")[1];
        	else
        		linha3 = "";          		
    		if(linha4.split("=").length>1)
    			linha4 = linha4.split("=")[1];
        	else
        		linha4 = "";       		

    		// Lines three and two are parsed as integers here, so the file must hold numbers in
    		// those places.
    		numErro = Integer.parseInt(linha3);
    		msgErro = linha4;
    		rRetorno = Integer.parseInt(linha2);

    		leitor.close();
    		// Deleting the file means a later call that finds no file ends in the IOException
    		// branch instead of reading these values again.
    		fileIni.delete();
    		        	
        }catch(IOException e){        	
    		e.printStackTrace();    		
    		System.out.println("Erro no kernel job");
    		
    	}

		return new int[]{rRetorno, numErro};
	}
	
	public int[] EnviaTemplade(String pTempTemplate, String pMatricula, int pMaster){
		
		int rRetorno = 1;
		
		String rComando = "";
		String rParametro = "";
		
		String nmArquivo = IP.replace('.', '_')+"_"+Porta;
		
		// Built as one string, which exec(String) splits on whitespace. The template and
		// registration therefore need to be free of spaces to stay inside the last argument.
		rParametro = Porta+" "+IP+" "+nmArquivo+" EnviaTemplade;0;"+pTempTemplate+";"+pMatricula+";"+pMaster+";";
		
		rComando = CaminhoAPP()+" "+rParametro;
		
        try { 
            Process process = Runtime.getRuntime().exec(rComando); 
            process.waitFor(); 
           
        } catch( Exception e ) { 
            e.printStackTrace(); 
        }
				
        //INICIA AS VERIFICAÇÕES DO LOG
        
        File fileIni = new File(PASTA_APP_TEMP + nmArquivo);
        
        try{
        	BufferedReader leitor = new BufferedReader(new FileReader(fileIni));
    		leitor.readLine();
        	String linha2 	= leitor.readLine() + "=";
    		String linha3 	= leitor.readLine() + "=";
    		String linha4 	= leitor.readLine() + "=";

    		if(linha2.split("=").length>1)
    			linha2 = linha2.split("=")[1];
        	else
        		linha2 = "";       		
    		if(linha3.split("=").length>1)
    			linha3 = linha3.split("=")[1];
        	else
        		linha3 = "";          		
    		if(linha4.split("=").length>1)
    			linha4 = linha4.split("=")[1];
        	else
        		linha4 = "";       		

    		numErro = Integer.parseInt(linha3);
    		msgErro = linha4;
    		rRetorno = Integer.parseInt(linha2);
    		// Unlike EnviaUsuarioEquipamento, this method does not delete the file after reading.
    		leitor.close();
    		        	
        }catch(IOException e){
        	
    		e.printStackTrace();
    		
    		System.out.println("Erro no kernel job");
    		
    	}
		
		return new int[]{rRetorno, numErro};
	}
	
	public String RecebeListaUsuariosEquipamento(){
		
		String rComando = "";
		String rParametro = "";
		
		String nmArquivo = IP.replace('.', '_')+"_"+Porta;
		
		// Only the job name and 0 are sent; the list comes back as the text of line two.
		rParametro = Porta+" "+IP+" "+nmArquivo+" RecebeListaUsuariosEquipamento;0;";
		
		rComando = CaminhoAPP()+" "+rParametro;
		
        try { 
            Process process = Runtime.getRuntime().exec(rComando); 
            process.waitFor(); 
           
        } catch( Exception e ) { 
            e.printStackTrace(); 
        }
		
        String rArq = "";
        
        File fileIni = new File(PASTA_APP_TEMP + nmArquivo);

        try{

        	BufferedReader leitor = new BufferedReader(new FileReader(fileIni));
    		leitor.readLine();
        	String linha2 	= leitor.readLine() + "=";
    		String linha3 	= leitor.readLine() + "=";
    		String linha4 	= leitor.readLine() + "=";

    		if(linha2.split("=").length>1)
    			linha2 = linha2.split("=")[1];
        	else
        		linha2 = "";       		
    		if(linha3.split("=").length>1)
    			linha3 = linha3.split("=")[1];
        	else
        		linha3 = "";          		
    		if(linha4.split("=").length>1)
    			linha4 = linha4.split("=")[1];
        	else
        		linha4 = "";       		

    		numErro = Integer.parseInt(linha3);
    		msgErro = linha4;
    		// Returned as raw text. It is empty when line two has no value or the file could not
    		// be read.
    		rArq = linha2;
    		leitor.close();
    		
        }catch(IOException e){
        	
    		e.printStackTrace();
    		
    		System.out.println("Erro no kernel job");
    		
    	}
		
		return rArq;		
		
	}
	
	public String RecebeDadosEmpregador(){
		
		String rComando = "";
		String rParametro = "";
		
		String nmArquivo = IP.replace('.', '_')+"_"+Porta;
		
		// Same single-string command form as RecebeListaUsuariosEquipamento, with no extra fields.
		rParametro = Porta+" "+IP+" "+nmArquivo+" RecebeDadosEmpregador;0;";
		
		rComando = CaminhoAPP()+" "+rParametro;
		
        try { 
            Process process = Runtime.getRuntime().exec(rComando); 
            process.waitFor(); 
           
        } catch( Exception e ) { 
            e.printStackTrace(); 
        }
		
        String rDados = "";
        
        File fileIni = new File(PASTA_APP_TEMP + nmArquivo);

        try{

        	BufferedReader leitor = new BufferedReader(new FileReader(fileIni));
    		leitor.readLine();
        	String linha2 	= leitor.readLine() + "=";
    		String linha3 	= leitor.readLine() + "=";
    		String linha4 	= leitor.readLine() + "=";

    		if(linha2.split("=").length>1)
    			linha2 = linha2.split("=")[1];
        	else
        		linha2 = "";       		
    		if(linha3.split("=").length>1)
    			linha3 = linha3.split("=")[1];
        	else
        		linha3 = "";          		
    		if(linha4.split("=").length>1)
    			linha4 = linha4.split("=")[1];
        	else
        		linha4 = "";       		

    		numErro = Integer.parseInt(linha3);
    		msgErro = linha4;
    		rDados = linha2;
    		leitor.close();
    		
        }catch(IOException e){
        	
    		e.printStackTrace();
    		
    		System.out.println("Erro no kernel job");
    		
    	}
		
		return rDados;		
		
	}
	
	public int EnviaDadosEmpregador(int pIdEmpregador,String pDocumento,String pCEI,String pRazaoSocial,String pLocal){
		
		String nmArquivo = IP.replace('.', '_')+"_"+Porta;
		
        try { 
            // Array form again, so the company name and location may contain spaces without being
            // split.
            Process process = Runtime.getRuntime().exec(new String[]{CaminhoAPP(), String.valueOf(Porta), IP, nmArquivo, "EnviaDadosEmpregador;0;"+pIdEmpregador+";"+pDocumento+";"+pCEI+";"+pRazaoSocial+";"+pLocal+";"}); 
            process.waitFor(); 
           
        } catch( Exception e ) { 
            e.printStackTrace(); 
        }
                
        String rDados = "";
        
        File fileIni = new File(PASTA_APP_TEMP + nmArquivo);

        try{

        	BufferedReader leitor = new BufferedReader(new FileReader(fileIni));
    		leitor.readLine();
        	String linha2 	= leitor.readLine() + "=";
    		String linha3 	= leitor.readLine() + "=";
    		String linha4 	= leitor.readLine() + "=";

    		if(linha2.split("=").length>1)
    			linha2 = linha2.split("=")[1];
        	else
        		linha2 = "";       		
    		if(linha3.split("=").length>1)
    			linha3 = linha3.split("=")[1];
        	else
        		linha3 = "";          		
    		if(linha4.split("=").length>1)
    			linha4 = linha4.split("=")[1];
        	else
        		linha4 = "";       		

    		numErro = Integer.parseInt(linha3);
    		msgErro = linha4;
    		// Line two is kept as text and converted to the int result at the return.
    		rDados = linha2;
    		leitor.close();
    		
        }catch(IOException e){
        	
    		e.printStackTrace();
    		
    		System.out.println("Erro no kernel job");
    		
    	}
		
		// A result file that could not be read leaves rDados empty: failure 1, as in EnviaUsuarioEquipamento.
		return rDados.length() > 0 ? Integer.parseInt(rDados) : 1;	
		
	}
	
	/**
	 * Error number from the most recent job whose result file was read, or 0 if there has been
	 * none yet.
	 */
	public int UltimoErroDoKernel(){		
		
		return numErro;
		
	}
	
	/**
	 * Message from line four of the most recent readable result file, or "" before any job.
	 */
	public String RecebeErrosInternos(){
		
		return msgErro;
		
	}

}
