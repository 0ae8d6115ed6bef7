/*
 * Saves the fingerprints collected from devices for each person in the list, then builds a
 * response whose message is the caller's log followed by one line per saved or failed finger. For
 * each person, the stored fingerprints are deleted first when replacement is requested or when
 * keeping them would pass ten in total. Each template string is stored as the space-separated
 * numeric codes of its characters. A failure on one person's deletion or on one finger is printed
 * or logged and the loop moves on. Only a failure outside those inner handlers yields an EXECUCAO
 * response.
 */
package com.obdavo.vwcontrol.service.rep.prisma.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

import java.util.ArrayList;
import java.util.Date;

public class SalvaDigitaisFamilia8xRMI extends ProcedimentoREP {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null in this class, so both responses are built with a null equipment.
	 */
	private ComEquipamento equipamento = null;
	private ArrayList<PtoPessoaEquipamento> listaFamilia8x;
	/**
	 * Text supplied by the caller that is placed before the per-finger lines in the success
	 * message.
	 */
	private String log;
	private boolean substituiDigitais;
	private ImplFacadePto facade;

	public SalvaDigitaisFamilia8xRMI(ArrayList<PtoPessoaEquipamento> listaFamilia8x, boolean substituiDigitais, String log) {
		super(null, null);
		this.listaFamilia8x = listaFamilia8x;
		this.log = log;
		this.substituiDigitais = substituiDigitais;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		StringBuilder logBuilder = new StringBuilder();
		try {
			facade = new ImplFacadePto(InspetorREP.contexto);
			for (PtoPessoaEquipamento temp : listaFamilia8x) {
				try{
					// The replace flag is decided per person, starting from the value given by the caller.
					boolean substitui = substituiDigitais;
					// More than nine incoming templates always forces replacement; otherwise
					// stored plus incoming must exceed ten, e.g. 4 stored + 7 incoming = 11
					// replaces, 3 + 7 = 10 keeps them.
					if(temp.getTemplates().size()>9){
						substitui=true;
					}else if(facade.listaPorGenPessoa(temp.getGenPessoa()).size()+temp.getTemplates().size()>10){
						substitui = true;
					}
					if(substitui){
						System.out.println("substitui digitais");
						facade.removeGenPessoaDigital(temp.getGenPessoa());
					}
				}catch (Exception e) {
					e.printStackTrace();
					System.out.println(">>>>>>>>Erro ao excluir digitais");
				}
				// Iterates getBiomPrisma and reads getNrDosDedos at the same index, so the
				// finger-number list must be at least as long; the count check above uses
				// getTemplates instead.
				for (int x = 0; x < temp.getBiomPrisma().size(); x++) {
					try{
						GenPessoaDigital gDigital = new GenPessoaDigital();
						gDigital.setDsDigital("Coletados de equipamento");
						gDigital.setGenPessoa(temp.getGenPessoa());
						// Device finger numbers are taken as 1-based, so finger 3 becomes index 2
						// and maps to D3.
						gDigital.setNrPosicaoDedo(posicaoDedo((temp.getNrDosDedos().get(x)) - 1));
						String digital = temp.getBiomPrisma().get(x);
						char[] imagem = digital.toCharArray();
						// each character is stored as its numeric code, separated by spaces
						StringBuilder biometria = new StringBuilder(); 
						// For example "AB" becomes "65 66 ", with a trailing space.
						for (int y = 0; y < imagem.length; y++) {
							biometria.append(String.valueOf((int)imagem[y]) + " ");
						}
						gDigital.setDtInclusao(new Date());
						gDigital.setGenUsuarioInclusao(null);
						gDigital.setImDigital(biometria.toString());
						facade.salvaGenPessoaDigital(gDigital);
						logBuilder.append("Digital da matricula: " + gDigital.getGenPessoa().getNrMatricula() + " Dedo:" + gDigital.getNrPosicaoDedo() + " adicionado! \n");
					}catch(Exception e){
						if(temp != null && temp.getGenPessoa() != null && temp.getGenPessoa().getNrMatricula() != null){
							logBuilder.append("Erro ao salvar a digital da matricula: " + temp.getGenPessoa().getNrMatricula() + "\n");
						}else{
							logBuilder.append("Erro ao salvar uma digital \n");
						}
						e.printStackTrace();
					}
				}
			}
			// If an exception escapes before this point, msg is still empty, so the EXECUCAO
			// response carries neither the caller's log nor the collected lines.
			msg = log + logBuilder.toString(); 
			resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM, msg);
		} catch (Exception e) {
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP#setAcao()
	 */
	@Override
	public void setAcao() {
		acao = ActionEnum.RECEBE_DIGITAIS_REP;
	}

	/**
	 * Maps 0 through 9 to D1 through D10; any other value, negatives included, gives DN.
	 */
	public NrDedo posicaoDedo(int nrDedo) {
		if(nrDedo == 0){
			return NrDedo.D1;
		}else if(nrDedo == 1){
			return NrDedo.D2;
		}else if(nrDedo == 2){
			return NrDedo.D3;
		}else if(nrDedo == 3){
			return NrDedo.D4;
		}else if(nrDedo == 4){
			return NrDedo.D5;
		}else if(nrDedo == 5){
			return NrDedo.D6;
		}else if(nrDedo == 6){
			return NrDedo.D7;
		}else if(nrDedo == 7){
			return NrDedo.D8;
		}else if(nrDedo == 8){
			return NrDedo.D9;
		}else if(nrDedo == 9){
			return NrDedo.D10;
		}else{
			return NrDedo.DN;
		}
	}

}
