/*
 * Carries one person's link to one device, together with finger numbers, device-side digital ids,
 * stored templates and a further string list, for passing between layers. It has no JPA mapping,
 * so nothing here is persisted directly. The two-argument constructor copies the person's name and
 * registration number and the device name into flat fields, and these keep their values even if
 * the referenced objects change later. List setters store a copy of the list they are given, while
 * getters return the held list itself, so a caller who adds to a getter's result changes this
 * object.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpDigital;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PtoPessoaEquipamento implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at Decisao.N after construction; because it is transient, it comes back null after
	 * Java deserialization, since field initializers do not run then.
	 */
	private transient Decisao checkSN = Decisao.N;

	private long ident;

	private GenPessoa genPessoa;

	private ComEquipamento comEquipamento;

	private String nmPessoa;

	private GenUsuario genUsuarioInclusao;

	private Date dtInclusao;

	private long nrMatricula;

	private String nmEquipamento;

	/**
	 * The four lists start empty, so their getters return a list rather than null before any
	 * setter runs.
	 */
	private ArrayList<Integer> nrDosDedos = new ArrayList<>();

	private ArrayList<String> idDigitalEqs = new ArrayList<>();

	private ArrayList<GenPessoaDigital> templates = new ArrayList<>();

	private ArrayList<String> biomPrisma = new ArrayList<>();

	private TpDigital tpDigital;

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}

	public String getNmPessoa() {
		return nmPessoa;
	}

	public void setNmPessoa(String nmPessoa) {
		this.nmPessoa = nmPessoa;
	}

	public long getNrMatricula() {
		return nrMatricula;
	}

	public void setNrMatricula(long nrMatricula) {
		this.nrMatricula = nrMatricula;
	}

	public String getNmEquipamento() {
		return nmEquipamento;
	}

	public void setNmEquipamento(String nmEquipamento) {
		this.nmEquipamento = nmEquipamento;
	}

	public Decisao getCheckSN() {
		return checkSN;
	}

	public void setCheckSN(Decisao checkSN) {
		this.checkSN = checkSN;
	}

	public ArrayList<Integer> getNrDosDedos() {
		return nrDosDedos;
	}

	public void setNrDosDedos(ArrayList<Integer> nrDosDedos) {
		// Copies the argument, so later changes to the caller's list do not reach this object;
		// passing null throws NullPointerException from the ArrayList constructor.
		this.nrDosDedos = new ArrayList<>(nrDosDedos);
	}

	public ArrayList<String> getIdDigitalEqs() {
		return idDigitalEqs;
	}

	public void setIdDigitalEqs(ArrayList<String> idDigitalEqs) {
		// Same copy-on-set rule as setNrDosDedos; null is rejected the same way.
		this.idDigitalEqs = new ArrayList<>(idDigitalEqs);
	}

	public ArrayList<GenPessoaDigital> getTemplates() {
		return templates;
	}

	public void setTemplates(ArrayList<GenPessoaDigital> templates) {
		// Copy-on-set: the new list holds the same GenPessoaDigital objects, so only the list
		// itself is separate.
		this.templates = new ArrayList<>(templates);
	}

	public ArrayList<String> getBiomPrisma() {
		return biomPrisma;
	}

	public void setBiomPrisma(ArrayList<String> biomPrisma) {
		this.biomPrisma = new ArrayList<>(biomPrisma);
	}

	public GenUsuario getGenUsuarioInclusao() {
		return genUsuarioInclusao;
	}

	public void setGenUsuarioInclusao(GenUsuario genUsuarioInclusao) {
		this.genUsuarioInclusao = genUsuarioInclusao;
	}

	public Date getDtInclusao() {
		return dtInclusao;
	}

	public void setDtInclusao(Date dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	public TpDigital getTpDigital() {
		return tpDigital;
	}

	public void setTpDigital(TpDigital tpDigital) {
		this.tpDigital = tpDigital;
	}

	public PtoPessoaEquipamento() {
	}

	/**
	 * Both arguments must be non-null, because their names and registration number are read here;
	 * ident stays 0.
	 */
	public PtoPessoaEquipamento(GenPessoa genPessoa, ComEquipamento comEquipamento) {

		this.genPessoa = genPessoa;
		this.comEquipamento = comEquipamento;
		this.nmPessoa = genPessoa.getNmPessoa();
		this.nrMatricula = genPessoa.getNrMatricula();
		this.nmEquipamento = comEquipamento.getNmEquipamento();
	}
}
