/*
 * Reads the schedule and shift tables from a device. receber returns an ErroEnum; executa wraps it
 * in the equipment's RespostaInspetor and, on NENHUM, attaches lista as the payload.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Escala;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

import java.util.ArrayList;

/** 
* @ClassName: RecebeTabelaHorariosEscalas 
* @Description: Recebe lista de horarios e escalas.
*/
public abstract class RecebeTabelaHorariosEscalas extends Procedimento {

	private static final long serialVersionUID = 1L;
	
	/**
	 * executa never reads listaHorarios or listaEscalas; only lista is sent back, so a subclass
	 * must put its results there.
	 */
	protected Horario[] listaHorarios;
	protected Escala[] listaEscalas;
	
	protected ArrayList<Object> lista;

	public RecebeTabelaHorariosEscalas(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBER_TABELA_HORARIOS;
	}

	@Override
	protected void executa() {
		ErroEnum erro = receber();
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
		// Any code other than NENHUM, a communication error included, leaves the response without
		// payload.
		if (erro == ErroEnum.NENHUM) resposta.setResposta(lista);
	}
	
	protected abstract ErroEnum receber();
}
