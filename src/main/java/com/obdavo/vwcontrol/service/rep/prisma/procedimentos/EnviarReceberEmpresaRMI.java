/*
 * Sends one company's registration to each listed device, or reads the employer registration back
 * from each one, depending on the operation code given at construction. executa first creates a
 * no-error response. For each device it looks up the host by ident and talks only to hosts whose
 * status is 3; unknown or other hosts are only logged. Device failures are logged through
 * Util.addLog with one facade opened per run, and the loop goes on to the next device. In send
 * mode the response carries an accumulated text log; in receive mode it carries a list of
 * per-device responses, each wrapping a GenEmpresa.
 */
package com.obdavo.vwcontrol.service.rep.prisma.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Employer;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnviarReceberEmpresaRMI extends ProcedimentoREP {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for tipoOperacao; any other value leaves the initial no-error response without a
	 * payload.
	 */
	public static final int OPERACAO_ENVIAR = 1;
	public static final int OPERACAO_RECEBER = 2;
	
	private GenEmpresa empresa;
	private List<ComEquipamento> equipamentos;
	private int tipoOperacao;
	
	public EnviarReceberEmpresaRMI(GenEmpresa empresa, List<ComEquipamento> equipamentos, int tipoOperacao) {
		super(null, null);
		this.empresa = empresa;
		this.equipamentos = equipamentos;
		this.tipoOperacao = tipoOperacao;
	}
	
	/**
	 * Runs executa and hands back the response field it filled; executa catches its own
	 * exceptions, so failures arrive as an error code rather than a throw.
	 */
	public RespostaInspetor executaWS() throws Exception  {
		executa();
		return resposta;
	}
	
	@Override
	protected void executa() throws Exception {
		// Starts as NENHUM and is only ever moved to an error, never reset, so one failing device
		// marks the whole run as failed.
		resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
		ImplFacadePto facade = null;
		try {
			facade = new ImplFacadePto(InspetorREP.contexto);
			
			if(tipoOperacao == OPERACAO_ENVIAR) {
				// One entry is appended per device, so the caller gets a single text covering
				// every device in list order.
				String log = "";
				
				for(ComEquipamento equi : equipamentos) {
					Host h = InspetorREP.get8XHostById(equi.getIdent());
					// status 3: host connected
					if(h != null && h.getStatus() == 3) {
						Operacoes op = OperacoesBase.getOperacoes(h);
						Employer empregador = new Employer();
						// A null CNPJ or company name is sent as an empty string.
						empregador.setCnpj(empresa.getNrCnpj() == null ? "" : empresa.getNrCnpj());
						empregador.setName(empresa.getDsRazaoSocial() == null ? "" : empresa.getDsRazaoSocial());
						
						// Builds "street, number - city, UF"; the number is added only when
						// non-empty and the city part only when a city is set. For example street
						// "Rua A", number "10", city "Lapa", UF "PR" gives "Rua A, 10 - Lapa, PR".
						String local = empresa.getNmRua();
						if(empresa.getNrEndereco() != null && empresa.getNrEndereco().length() > 0) {
							local += ", " + (empresa.getNrEndereco() != null ? empresa.getNrEndereco():"");
						}
						if(empresa.getGenCidade() != null){
							local += " - " + empresa.getGenCidade().getNmCidade() + ", " + empresa.getGenCidade().getGenEstado().getUfEstado();
						}
						empregador.setPlace(local);
						// "1" matches the receive branch, where id type "1" selects the CNPJ
						// instead of the CPF.
						empregador.setIdType("1");
						// The result of the call is read afterwards from op.getStatus, not from a
						// return value.
						op.enviarEmpregador(h.getConnection(), empregador);
						if(op.getStatus() != Operacoes.STATUS_SUCCESS) {
							log += "Não foi possível enviar a empresa " + empresa.getDsRazaoSocial() + 
									" ao equipamento "+ h.toString() + ". Motivo: "+ Utils.generateErrorMessage(op.getStatus(), false) + "\n";
							Util.addLog("Não foi possível enviar a empresa " + empresa.getDsRazaoSocial() + 
									" ao equipamento "+ h.toString() + ". Motivo: "+ Utils.generateErrorMessage(op.getStatus(), false), facade, 20L, equi);
							// The error is recorded but the loop continues, so later devices are
							// still sent the company.
							resposta.setErro(ErroEnum.COMUNICACAO);
						}
						else {
							log += "Empresa " + empresa.getDsRazaoSocial() + " cadastrada no equipamento "+ h.toString() + " com sucesso!\n";
							Util.addLog("Empresa " + empresa.getDsRazaoSocial() + " cadastrada no equipamento "+ h.toString() + " com sucesso!", facade, 20L, equi);
						}
					}
					else {
						// In send mode an unreachable or unknown device is logged with type 1
						// instead of 20 and does not change the response error code.
						if(h != null) {
							log += "Não foi possível enviar o cadastro de empresa ao equipamento  "+ h.toString() + ". Motivo: não há comunicação com o equipamento";
							Util.addLog("Não foi possível enviar o cadastro de empresa ao equipamento  "+ h.toString() + ". Motivo: não há comunicação com o equipamento", facade, 1L, equipamento);
						}
						else {
							log += "Não foi possível enviar o cadastro de empresa ao equipamento  "+ equipamento.toString() + ". Motivo: não há comunicação com o equipamento";
							Util.addLog("Não foi possível enviar o cadastro de empresa ao equipamento  "+ equipamento.toString() + ". Motivo: não há comunicação com o equipamento", facade, 1L, equipamento);
						}
					}
				}
				resposta.setResposta(log);
			}
			else if(tipoOperacao == OPERACAO_RECEBER) {
				// Only devices that answer successfully add an entry, so the list can be shorter
				// than the device list or empty.
				List<RespostaInspetor> listResp = new ArrayList<RespostaInspetor>();
				
				for(ComEquipamento equi : equipamentos) {
					Host h = InspetorREP.get8XHostById(equi.getIdent());
					if(h != null && h.getStatus() == 3) {
						Operacoes op = OperacoesBase.getOperacoes(h);
						// recebe empresa
						Employer empregador = op.receberEmpregador(h.getConnection());
						if(op.getStatus() == Operacoes.STATUS_SUCCESS) {			
							GenEmpresa genEmpresa = new GenEmpresa();
							genEmpresa.setNrCnpj(empregador.getCnpj());
							// Looks up stored companies by the received CNPJ; only the first match
							// is used.
							List<GenEmpresa> l = facade.listaGenEmpresa(genEmpresa, 0, true);
							if(l != null && l.size() > 0) {
								// The matched company is overwritten with the device's name, CEI
								// and place. Its identifier becomes the CNPJ when id type is "1"
								// and the CPF otherwise. It is then attached as the temp of a
								// fresh wrapper that holds only the CNPJ and the device.
								l.get(0).setDsRazaoSocial(empregador.getName());
								l.get(0).setNrCei(empregador.getCei());
								l.get(0).setNmRua(empregador.getPlace());
								if(empregador.getIdType().equals("1")){
									l.get(0).setNrCnpj(empregador.getCnpj());
								} else {
									l.get(0).setNrCnpj(empregador.getCpf());
								}
								l.get(0).setComEquipamento(equi);
								genEmpresa.setGenEmpresaTemp(l.get(0));
								genEmpresa.setComEquipamento(equi);
							} else {
								genEmpresa = new GenEmpresa();
								// Without a match, a new temp company is built from device and
								// employer fields and given the received CNPJ, so the caller can
								// tell new entries from existing ones by the wrapper's temp.
								GenEmpresa genEmpresaTemp = new GenEmpresa(equi.getNmEquipamento(), empregador.getName(), String.valueOf(equi.getNrEquipamento()), "", empregador.getCei(), empregador.getPlace(), null);
								genEmpresaTemp.setNrCnpj(empregador.getCnpj());
								genEmpresaTemp.setComEquipamento(equi);
								genEmpresaTemp.getComEquipamento().setNmEquipamento(equi.getNmEquipamento());
								genEmpresa.setGenEmpresaTemp(genEmpresaTemp);
								genEmpresa.setComEquipamento(equi);
							}
							Util.addLog("Empresa cadastrada no equipamento " + h.toString() + " recebida com sucesso!", facade, 1L, equipamento);
							listResp.add(new RespostaInspetor(equi, ErroEnum.NENHUM, genEmpresa, new Date()));
						}
						else {
							// In receive mode a failed read is logged but adds no list entry and
							// leaves the error code unchanged; only unknown or unconnected hosts
							// set COMUNICACAO.
							Util.addLog("Não foi possível receber o cadastro de empresa do equipamento  "+ h.toString() + ". Motivo: "+ Utils.generateErrorMessage(op.getStatus(), false), facade, 20L, equi);
						}
					}
					else {
						if(h != null) {
							Util.addLog("Não foi possível receber o cadastro de empresa do equipamento  "+ h.toString() + ". Motivo: não há comunicação com o equipamento", facade, 1L, equipamento);						
						}
						else {
							Util.addLog("Não foi possível receber o cadastro de empresa do equipamento  "+ equipamento.toString() + ". Motivo: não há comunicação com o equipamento", facade, 1L, equipamento);
						}
						resposta.setErro(ErroEnum.COMUNICACAO);
					}
				}
				resposta.setResposta(listResp);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// Any exception escaping the device loops, including one from opening the facade, ends
			// the run and reports EXECUCAO with whatever payload was set so far.
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBE_ENVIA_EMPRESA_REP;
	}

}
