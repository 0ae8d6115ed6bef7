/*
 * Holds a process-wide static registry of per-equipment error records for four routines: sending,
 * deletion, collection service and ImportarAfd. Each add method appends one ErroEquipamento to its
 * list. Each clear method swaps in a fresh list instead of emptying the current one, so a
 * reference taken earlier keeps its contents. The add and clear methods synchronize on the class,
 * while the lists themselves are public fields.
 */
package com.obdavo.vwcontrol.service.rep;

import java.util.ArrayList;
import java.util.List;

public class BDStaticInspetorRep
{
	/**
	 * Reading through these fields bypasses the class lock that the add and clear methods hold.
	 */
	public static List<ErroEquipamento> idsEquipErroRotinaEnvio = new ArrayList<ErroEquipamento>();
	public static List<ErroEquipamento> idsEquipErroRotinaExclusao = new ArrayList<ErroEquipamento>();
	public static List<ErroEquipamento> idsEquipErroServicoColeta = new ArrayList<ErroEquipamento>();
	public static List<ErroEquipamento> idsEquipErroImportarAfd = new ArrayList<ErroEquipamento>();


	public synchronized static void addIdsErroRotinaEnvio(Long idEquipamento, List<Long> idsErro)
	{
		try {
			// Entries are not merged by equipment; two calls with the same id add two separate
			// records.
			idsEquipErroRotinaEnvio.add(new ErroEquipamento(idEquipamento, idsErro));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static void addIdsErroRotinaExclusao(Long idEquipamento, List<Long> idsErro)
	{
		try {
			idsEquipErroRotinaExclusao.add(new ErroEquipamento(idEquipamento, idsErro));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static void addIdsErroServicoColeta(Long idEquipamento, List<Long> idsErro, List<String> msgs)
	{
		try {
			// The three-argument constructor keeps the messages list as well.
			idsEquipErroServicoColeta.add(new ErroEquipamento(idEquipamento, idsErro, msgs));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static void addIdsErroImportarAfd(Long idEquipamento, List<Long> idsErro, List<String> msgs)
	{
		try {
			idsEquipErroImportarAfd.add(new ErroEquipamento(idEquipamento, idsErro, msgs));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public synchronized static void clearListErroRotinaEnvio() {
		// Replacement rather than clear() leaves any list already handed out untouched, which lets
		// the old errors be processed while new ones collect.
		idsEquipErroRotinaEnvio = new ArrayList<ErroEquipamento>();
	}

	public synchronized static void clearListErroRotinaExclusao() {
		idsEquipErroRotinaExclusao = new ArrayList<ErroEquipamento>();
	}

	public synchronized static void clearListErroServicoColeta() {
		idsEquipErroServicoColeta = new ArrayList<ErroEquipamento>();
	}

	public synchronized static void clearListErroImportarAfd() {
		idsEquipErroImportarAfd = new ArrayList<ErroEquipamento>();
	}



	/**
	 * Groups one equipment id with its error ids and optional messages. The lists are stored by
	 * reference as passed in.
	 */
	public static class ErroEquipamento
	{
		/**
		 * The 0L default is always overwritten by both constructors, even with null.
		 */
		private Long idEquipamento = 0L;
		private List<Long> idsErro = new ArrayList<Long>();
		private List<String> msgs = new ArrayList<String>();


		/**
		 * msgs keeps the empty list from its field initializer, so getMsgs never returns null for
		 * entries built this way.
		 */
		public ErroEquipamento(Long idEquipamento, List<Long> idsErro) {
			this.idEquipamento = idEquipamento;
			this.idsErro = idsErro;
		}

		public ErroEquipamento(Long idEquipamento, List<Long> idsErro, List<String> msgs) {
			this.idEquipamento = idEquipamento;
			this.idsErro = idsErro;
			this.msgs = msgs;
		}


		public Long getIdEquipamento() {
			return idEquipamento;
		}
		public void setIdEquipamento(Long idEquipamento) {
			this.idEquipamento = idEquipamento;
		}

		public List<Long> getIdsErro() {
			return idsErro;
		}
		public void setIdsErro(List<Long> idsErro) {
			this.idsErro = idsErro;
		}

		public List<String> getMsgs() {
			return msgs;
		}
		public void setMsgs(List<String> msgs) {
			this.msgs = msgs;
		}

	}

}
