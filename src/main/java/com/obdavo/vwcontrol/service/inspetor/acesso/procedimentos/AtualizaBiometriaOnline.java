/*
 * Runs BiometriaOnline.atualizarBiometrias and reports the outcome in a response without
 * equipment.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.BiometriaOnline;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

public class AtualizaBiometriaOnline extends Atualizacao {

	protected static final long serialVersionUID = 1L;

	public AtualizaBiometriaOnline(GenUsuario usuario){
		super(usuario);
	}


	@Override
    protected void executa() throws Exception {
		ErroEnum erro = ErroEnum.NENHUM;
        try {
        	// A true result maps to NENHUM; false or any exception maps to EXECUCAO, so this call
        	// never throws out of executa.
        	if(BiometriaOnline.atualizarBiometrias()){
        		erro = ErroEnum.NENHUM;
        	}else{
        		erro = ErroEnum.EXECUCAO;
        	}
        } catch (Exception e) {
            e.printStackTrace();
            erro = ErroEnum.EXECUCAO;
        }
        // Built without equipment, because the constructor passes none to the superclass.
        resposta = RespostaInspetor.getRespostaInspetor(erro);
    }

	@Override
	public void setAcao() {
		acao = ActionEnum.ATUALIZAR_BIOMETRIA_ONLINE;
		
	}
}
