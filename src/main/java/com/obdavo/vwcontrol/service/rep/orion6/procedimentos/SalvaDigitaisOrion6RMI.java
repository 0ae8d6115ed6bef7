/*
 * Collects fingerprint templates for a list of person-device links from Orion6 devices and saves
 * them. executa creates a facade and, on Windows, walks each PtoPessoaEquipamento. For every
 * device digital id it asks the ObdavoKernel3 singleton for the template, converts the hex text
 * with converteTemplate, assigns a finger position through posicaoDedo and gathers the results in
 * a fresh PtoPessoaEquipamento. It then replaces or appends the person's stored digitals and trims
 * them, adding progress to log, which becomes the RespostaInspetor message.
 */
package com.obdavo.vwcontrol.service.rep.orion6.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls each person's fingerprint templates from Orion6 devices through ObdavoKernel3 and stores
 * them as GenPessoaDigital rows, keeping at most 10 per person. Runs only on Windows; elsewhere it
 * just logs that it is unavailable.
 */
public class SalvaDigitaisOrion6RMI extends ProcedimentoREP
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Never assigned here, so every RespostaInspetor built by executa gets a null equipment.
	 */
	private ComEquipamento equipamento = null;
	private ArrayList<PtoPessoaEquipamento> listaOrion6 ;
	/**
	 * Text passed in by the caller and extended with one line per saved, failed or missing
	 * digital; it becomes the reply message.
	 */
	private String log ;
	/**
	 * Caller's default for wiping a person's stored digitals before saving; executa may force a
	 * wipe per person without changing this field.
	 */
	private boolean substituiDigitais;
	/**
	 * Created at the start of executa and shared by the save, remove and list calls and by
	 * Util.addLog; its session is closed at the end of executa.
	 */
	private ImplFacadePto facade;

	public SalvaDigitaisOrion6RMI(ArrayList<PtoPessoaEquipamento> listaOrion6 , boolean substituiDigitais,  String log)	
	{
		super(null,null);
		this.listaOrion6 = listaOrion6;
		this.log = log;
		this.substituiDigitais = substituiDigitais ;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void executa() throws Exception {

		// Gathers the Orion6 error text for each kernel call; on success it is replaced by log, so
		// it reaches the reply only through the outer catch.
		String msg = "";
		
		try {			
				facade = new ImplFacadePto(InspetorREP.contexto);
								

				if (Util.isWindows()){

					Util.addLog("Inicio do processo de salvar digitais(Controle Digitais)",facade, 26L, null);
					
					System.out.println(new StringBuilder("tamanho da lista").append(listaOrion6.size()).toString());

					// Each entry is handled in its own try, so a failure for one person is logged
					// and the loop goes on to the next.
					for (PtoPessoaEquipamento temp : listaOrion6) {

						try {
							
							PtoPessoaEquipamento ppequip = new PtoPessoaEquipamento();
				
							try {
								GenPessoaDigital pessoaDigital= new GenPessoaDigital();								
								// Counts device ids read for this person; id order decides the
								// finger position, so the first id becomes D1 and the eleventh and
								// later become DN.
								int nrDedo=0;

	         	                // Only the templates list is tested for null; the loop below walks
	         	                // the ids from getIdDigitalEqs.
	         	                if(temp.getTemplates() != null){	
                                           ObdavoKernel3 kernel = null; 	  
                        
                                           kernel = ObdavoKernel3.INSTANCE;
                                    
                                           String retorno="";
                           
        
                                                for(String id : temp.getIdDigitalEqs()){	
                                                	
                                                	pessoaDigital= new GenPessoaDigital();	
                                                	pessoaDigital.setGenPessoa(temp.getGenPessoa());

                                                	// One kernel call per id, addressed by the device's
                                                	// port and IP; the result is the hex template text.
                                                	retorno = kernel.RecebeTemplateUsuariosBio(temp.getComEquipamento().getNrPorta(),temp.getComEquipamento().getNrIp(),id);   

                                                	// Read right after the call so the error text
                                                	// belongs to this id.
                                                	int ultErro = kernel.UltimoErroDoKernel();		                                                 	                         	
                                                	msg = msg + Util.getMensagemErroOrion6(ultErro);
                        
                                                	// A template shorter than 300 characters comes back
                                                	// as an empty string and is still saved.
                                                	pessoaDigital.setImDigital(this.converteTemplate(retorno));	

                                                    pessoaDigital.setNrPosicaoDedo(posicaoDedo(nrDedo));
                            
                                                    nrDedo++;
                            
                                                    pessoaDigital.setDsDigital("Coletados de equipamento");                     
                                                    pessoaDigital.setDtInclusao(temp.getDtInclusao());                     
                                                    pessoaDigital.setGenUsuarioInclusao(temp.getGenUsuarioInclusao());
   
                                                    ppequip.getTemplates().add(pessoaDigital);
                                                    // The person is set only when at least one id was
                                                    // read; with no ids ppequip keeps a null person and
                                                    // the log line below is added.
                                                    ppequip.setGenPessoa(temp.getGenPessoa());
                        
                                                }
        
        										kernel = null;                                

	         	                }	
								
							}
							catch(Exception e) {

								System.out.println(new StringBuilder("\n >>>>>>>>>erro :").append(e.getMessage()).toString());
							}
							
							if(ppequip == null || ppequip.getGenPessoa() == null)
							{
								log += "Não foi possível receber a digital \n";
							}
							

	         	                 	    // More than 9 new templates, or stored plus new above 10,
	         	                 	    // forces a full replace for this person only; the
	         	                 	    // substituiDigitais field keeps the caller's choice.
	         	                 	    boolean substitui = substituiDigitais;
	         	                 	    if(ppequip.getTemplates().size() > 9)
	         	                 	     substitui=true;
	         	                 	    else if(((ImplFacade) facade).listaPorGenPessoa(ppequip.getGenPessoa()).size() + ppequip.getTemplates().size()> 10)
	         	                 	    	substitui=true;
										
										// Example: 3 stored plus 8 new gives 11, so all 3 are
										// removed before the 8 are saved; 3 stored plus 7 new
										// gives 10 and all are kept.
										if(substitui)
										{
											facade.removeGenPessoaDigital(ppequip.getGenPessoa());
										}
									
										for (GenPessoaDigital dig : ppequip.getTemplates()) {
														
											facade.salvaGenPessoaDigital(dig);
				                        	 log = log +"Digital da matricula: " + dig.getGenPessoa().getNrMatricula() +" Dedo:"+ dig.getNrPosicaoDedo()
				                        	 							+ " adicionado! \n";										
												Util.addLog("Digital da matricula: " + dig.getGenPessoa().getNrMatricula() +
														" Dedo:"+ dig.getNrPosicaoDedo()
				                        	 							+ " adicionado!",facade, 26L, null);																				

										}	
										
										// Re-read after saving so the count includes the new rows.
										List<GenPessoaDigital> listTemp = ((ImplFacade) facade).listaPorGenPessoa(ppequip.getGenPessoa());
										
										// keeps at most 10 fingerprints per person
										if(listTemp.size() > 10){
											
											int val =listTemp.size();
											// Removes entries from the end of the list down to
											// index 10; with 12 stored, indices 11 and 10 are
											// removed and the first ten stay.
											for(int x=val;x!=10;x--)	{
												
												facade.removeGenPessoaDigital(listTemp.get(x-1));
												System.out.println("Removendo Digitais");
												
											}
										}												
										
							}catch(Exception e){
								
								// Failures are logged with code 23, while progress lines in this
								// method use 26.
								e.printStackTrace();
								String err = e.getMessage();
								try
	         	                {
	         	                   if(temp != null && temp.getGenPessoa() != null)
	         	                   {
	         	                       log = log+ ( "Erro ao salvar a digital da matricula: " + temp.getGenPessoa().getNrMatricula() )+"\n";            
	         	                       Util.addLog("Erro ao salvar a digital da matricula: "+temp.getGenPessoa().getNrMatricula(),facade, 23L, null);                                  
	         	                   }
	         	                   else
	         	                   {
	         	                       log+= "Erro ao salvar uma digital \n";
	         	                       Util.addLog("Erro ao salvar uma digital ",facade, 23L, null);	         	                    
	         	                   }
	         	               }
	         	                catch (Exception e2)
	         	                {
	         	                   err = e2.getMessage();
	         	                   e2.printStackTrace();
	         	               }								
							}			

					}
					
					Util.addLog("Fim do processo de salvar digitais(Controle Digitais)",facade, 26L, null);

				}
				else
				{
					Util.addLog("Processo de salvar digitais(Controle Digitais), Não disponível para Linux",facade, 26L, null);

				    log+= "Processo de salvar digitais(Controle Digitais), Não disponível para Linux \n";
				}
				
				msg = log;
				// Status NENHUM is reported even when some people failed; those failures appear
				// only in the log text.
				resposta = RespostaInspetor.getRespostaInspetor(equipamento,
						ErroEnum.NENHUM,
						msg);
		} catch (Exception e) {
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento,
					ErroEnum.EXECUCAO,
					msg);
		}	
		// Runs after either reply is set, closing the session of the facade opened at the top.
		facade.closeSession();
	}

	
	@Override
	public void setAcao()
	{		
		// Marks this procedure as the RECEBE_DIGITAIS_REP action.
		this.acao = ActionEnum.RECEBE_DIGITAIS_REP;
	}
	
	/**
	 * Converts the hex template (skipping the first 8 characters) into
	 * space-separated decimal bytes, padding 380 values up to 384.
	 */
	private String converteTemplate(String template)
	{	
		String biometria = ""; 			
		char[] imagem = template.toCharArray();
		if(imagem != null &&  imagem.length >= 300)
		{
			// Two hex characters give one byte value from 0 to 255; a 768-character template
			// yields (768-8)/2 = 380 values, which the check below pads with four zeros to 384.
			for(int i = 8; i < template.length(); i+=2) {
				biometria += Integer.parseInt(template.substring(i, i + 2),16);
				biometria += " ";				
			}
			if(biometria.split(" ").length == 380)
				biometria+="0 0 0 0 ";
		}
		else
		{
			// Logs through the facade field, so converteTemplate relies on executa having created
			// it first.
			Util.addLog("Não foi possível receber a template",facade, 23L, null);
			System.out.println("\n Não foi possível receber a template \n");

		}
		return biometria;
	}
	

	/**
	 * Maps a zero-based read index from 0 to 9 onto D1 to D10; any other value, including
	 * negatives, gives DN.
	 */
	public NrDedo posicaoDedo(int nrDedo)
	{
		if(nrDedo==0)return NrDedo.D1;
		else if(nrDedo==1)return NrDedo.D2;
		else if(nrDedo==2)return NrDedo.D3;
		else if(nrDedo==3)return NrDedo.D4;
		else if(nrDedo==4)return NrDedo.D5;
		else if(nrDedo==5)return NrDedo.D6;
		else if(nrDedo==6)return NrDedo.D7;
		else if(nrDedo==7)return NrDedo.D8;
		else if(nrDedo==8)return NrDedo.D9;
		else if(nrDedo==9)return NrDedo.D10;
		return NrDedo.DN;
	}
	
}
