/*
 * Transfers employer data between a GenEmpresa and each ComEquipamento in the list, in both
 * directions. On Windows it goes through ObdavoKernelJob, and otherwise through Equipamento7x in
 * Offline mode. Both fields must be set before executarEnviar runs, and executarReceber also needs
 * a ContextoAplicacao. Receiving looks up an existing GenEmpresa by the CNPJ read from the device.
 * It either updates that record in memory or builds an unsaved one, and collects one result per
 * device that returned data.
 */
package com.obdavo.vwcontrol.service.rep.orion6;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernelJob;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.estruturas.Empregador;

import java.util.ArrayList;
import java.util.List;

public class EnviarReceberEmpregador {

	private GenEmpresa genEmpresa;
	private List<ComEquipamento> equipamentos; 
	

	public GenEmpresa getGenEmpresa() {
		return genEmpresa;
	}

	public void setGenEmpresa(GenEmpresa genEmpresa) {
		this.genEmpresa = genEmpresa;
	}
	
	public List<ComEquipamento> getEquipamentos() {
		return equipamentos;
	}

	public void setEquipamentos(List<ComEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}

	public EnviarReceberEmpregador(){}
	
	public EnviarReceberEmpregador(GenEmpresa genEmpresa, List<ComEquipamento> equipamentos){
		this.genEmpresa = genEmpresa;
		this.equipamentos = equipamentos;
	}

	/**
	 * Returns the sum of the per-device return codes, or 0 for an empty list. A sum of 0 alone
	 * does not show that each device returned 0.
	 */
	public int executarEnviar() {
		int ret = 0;
		if (Util.isWindows()) {
			for (ComEquipamento comEquipamento : equipamentos) {
				// The location is built as street, then ", number" if the number is non-empty,
				// then " - city, state" if a city is set. For example, street "Rua A", number
				// "10", city "X" and state "SP" give "Rua A, 10 - X, SP". A set city must have a
				// non-null state.
				String local = genEmpresa.getNmRua();
				if (genEmpresa.getNrEndereco() != null
						&& genEmpresa.getNrEndereco().length() > 0) {
					local += ", " + genEmpresa.getNrEndereco();
				}
				if (genEmpresa.getGenCidade() != null) {
					local += " - " + genEmpresa.getGenCidade().getNmCidade()
							+ ", "
							+ genEmpresa.getGenCidade().getGenEstado()
									.getUfEstado();
				}
				ObdavoKernelJob jobKernel = new ObdavoKernelJob(
						comEquipamento.getNrPorta(), comEquipamento.getNrIp());
				// Each device's code is added to ret; a negative code lowers the total.
				ret += jobKernel.EnviaDadosEmpregador(
						50, genEmpresa.getNrCnpj(),
						genEmpresa.getNrCei(), genEmpresa.getDsRazaoSocial(),
						local);
			}
			return ret;
		}
		for (ComEquipamento comEquipamento : equipamentos) {
			
			Equipamento7x equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(),
					comEquipamento.getNrIp(), null, comEquipamento.getNrPorta(),
					Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())),
					TipoGerenciamento.Offline);
			
			String local = genEmpresa.getNmRua();
			if(genEmpresa.getNrEndereco()!=null && genEmpresa.getNrEndereco().length()>0){
				local+=", "+genEmpresa.getNrEndereco();
			}
			if(genEmpresa.getGenCidade()!=null){
				local+=" - "+genEmpresa.getGenCidade().getNmCidade()+", "+genEmpresa.getGenCidade().getGenEstado().getUfEstado();
			}
			// The document type is always CNPJ, with the CEI passed alongside.
			Empregador empregador = new Empregador(genEmpresa.getDsRazaoSocial(),
					local, genEmpresa.getNrCnpj(), genEmpresa.getNrCei(),
					TipoDocumentoEmpregador.CNPJ);
			
			ret += equipamento7x.enviarDadosEmpregador(empregador);
			// Not in a finally block, so an exception from the send skips finalizar and the
			// remaining devices.
			equipamento7x.finalizar();
		}
		return ret;
	}
	
	public List<GenEmpresa> executarReceber(ContextoAplicacao contexto) {
		// The facade is created only when the first device data arrives, and is then reused for
		// later devices.
		ImplFacade facade = null;
		List<GenEmpresa> empresas = new ArrayList<GenEmpresa>();
		if (Util.isWindows()) {
			for (ComEquipamento comEquipamento : equipamentos) {
				ObdavoKernelJob jobKernel = new ObdavoKernelJob(
						comEquipamento.getNrPorta(), comEquipamento.getNrIp());
				String strEmp = jobKernel.RecebeDadosEmpregador();
				GenEmpresa genEmpresa = new GenEmpresa();
				// An empty reply means no data, and that device is skipped. The non-Windows path
				// has no such check.
				if (!strEmp.equals("")) {
					strEmp += ";";
					// Fields are read at indexes 1 to 4: 1 CNPJ, 2 CEI, 3 company name, 4 street;
					// index 0 is unused. For "x;111;222;Nome;Rua", the CNPJ is 111 and the street
					// is "Rua". Fewer than five fields throws ArrayIndexOutOfBoundsException.
					String strCampos[] = strEmp.split(";");
					genEmpresa = new GenEmpresa();
					// Only the CNPJ position is filled, so the lookup filters by CNPJ.
					GenEmpresa genEmpresaTemp = new GenEmpresa(null, null, null, strCampos[1], null, null, null);
					if (facade == null) {
						facade = new ImplFacade(contexto);
					}
					List<GenEmpresa> l = facade.listaGenEmpresa(genEmpresaTemp, 0, true);
					if (l != null && l.size() > 0) {
						// The found record is changed only in memory and wrapped as genEmpresaTemp
						// of a new GenEmpresa. The non-Windows path instead returns the found
						// record itself, so callers see different shapes per platform.
						l.get(0).setDsRazaoSocial(strCampos[3]);
						l.get(0).setNrCei(strCampos[2]);
						l.get(0).setNmRua(strCampos[4]);
						l.get(0).setComEquipamento(comEquipamento);
						genEmpresa.setGenEmpresaTemp(l.get(0));
						genEmpresa.setNrCnpj(strCampos[1]);
						genEmpresa.setComEquipamento(comEquipamento);
						empresas.add(genEmpresa);
						// Skips building a new record for this device.
						continue;
					}
					genEmpresa = new GenEmpresa();
					// With no match, an unsaved record is built from the device fields plus the
					// equipment name and number.
					genEmpresaTemp = new GenEmpresa(comEquipamento.getNmEquipamento(), strCampos[3],
									String.valueOf(comEquipamento.getNrEquipamento()),
									strCampos[1], strCampos[2],
									strCampos[4], null);
					genEmpresa.setNrCnpj(strCampos[1]);
					genEmpresa.setGenEmpresaTemp(genEmpresaTemp);
					genEmpresa.setComEquipamento(comEquipamento);
					empresas.add(genEmpresa);
				}
			}
			return empresas;
		}
		for (ComEquipamento comEquipamento : equipamentos) {
			Equipamento7x equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(),
					comEquipamento.getNrIp(), null, comEquipamento.getNrPorta(),
					Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())),
					TipoGerenciamento.Offline);
			Empregador empregador = new Empregador();
			// This call fills the passed Empregador, and its return value is ignored.
			equipamento7x.receberDadosEmpregador(empregador);
			GenEmpresa genEmpresa = new GenEmpresa(null, null, null, empregador.getDocumento(), null, null, null);
			if (facade == null) {
				facade = new ImplFacade(contexto);
			}
			List<GenEmpresa> l = facade.listaGenEmpresa(genEmpresa, 0, true);
			if (l != null && l.size() > 0) {
				l.get(0).setDsRazaoSocial(empregador.getRazaoSocial());
				l.get(0).setNrCei(empregador.getCEI());
				l.get(0).setNmRua(empregador.getLocal());
				l.get(0).setComEquipamento(comEquipamento);
				// The existing entity is returned directly, with device values overwritten on it.
				empresas.add(l.get(0));
			} else {
				genEmpresa = new GenEmpresa();
				GenEmpresa genEmpresaTemp = new GenEmpresa(
						comEquipamento.getNmEquipamento(),
						empregador.getRazaoSocial(),
						String.valueOf(comEquipamento.getNrEquipamento()),
						empregador.getDocumento(), empregador.getCEI(),
						empregador.getLocal(), null);
				genEmpresa.setGenEmpresaTemp(genEmpresaTemp);
				genEmpresa.setComEquipamento(comEquipamento);
				empresas.add(genEmpresa);
			}
			// Reached only if the lookup succeeds; an exception leaves this device unfinalized and
			// stops the loop.
			equipamento7x.finalizar();
		}
		return empresas;
	}
}
