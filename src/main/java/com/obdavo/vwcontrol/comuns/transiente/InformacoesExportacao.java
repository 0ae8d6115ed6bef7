/*
 * Plain holder that a screen fills and an exporter reads. Apart from getters and setters, its only
 * logic turns the start and end dates into dd/MM/yyyy text. Every field starts as null, and
 * nothing here checks that the period is ordered or that the competence values are numeric.
 */
package com.obdavo.vwcontrol.comuns.transiente;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoPonto;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parâmetros de uma exportação de eventos do ponto: layout, filtros (empresa, departamento,
 * pessoa), período, competência e textos livres das colunas TEXTO_FIXO_PARAM_1..4.
 */
public class InformacoesExportacao {

	/**
	 * The export layout chosen for this run.
	 */
	private PtoExportacaoPonto ptoExportacaoPonto;

	/**
	 * Optional filters: company, department and person.
	 */
	private GenEmpresa genEmpresa;

	private GenDepartamento genDepartamento;

	private GenPessoa genPessoa;

	/**
	 * Period bounds; the Fmt getters below return them as text.
	 */
	private Date dataInicio;

	private Date dataFim;

	/**
	 * Competence year and month are kept as the text typed and are not parsed here.
	 */
	private String anoCompetencia;

	private String mesCompetencia;

	private String textoParametro1;

	private String textoParametro2;

	private String textoParametro3;

	private String textoParametro4;

	public PtoExportacaoPonto getPtoExportacaoPonto() {
		return ptoExportacaoPonto;
	}

	public void setPtoExportacaoPonto(PtoExportacaoPonto ptoExportacaoPonto) {
		this.ptoExportacaoPonto = ptoExportacaoPonto;
	}

	public GenEmpresa getGenEmpresa() {
		return genEmpresa;
	}

	public void setGenEmpresa(GenEmpresa genEmpresa) {
		this.genEmpresa = genEmpresa;
	}

	public GenDepartamento getGenDepartamento() {
		return genDepartamento;
	}

	public void setGenDepartamento(GenDepartamento genDepartamento) {
		this.genDepartamento = genDepartamento;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	/**
	 * Data de início em dd/MM/yyyy (o formato de VwControlUtils.receiveTime), ou null.
	 */
	public String getDataInicioFmt() {
		return formatar(dataInicio);
	}

	/**
	 * Uses the same format as the start date and gives null for a null end date.
	 */
	public String getDataFimFmt() {
		return formatar(dataFim);
	}

	private String formatar(Date data) {
		// A new SimpleDateFormat per call avoids sharing one, since that class is not thread-safe.
		// The JVM's default time zone decides which day is shown, and day and month are
		// zero-padded to two digits.
		return data == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	public String getAnoCompetencia() {
		return anoCompetencia;
	}

	public void setAnoCompetencia(String anoCompetencia) {
		this.anoCompetencia = anoCompetencia;
	}

	public String getMesCompetencia() {
		return mesCompetencia;
	}

	public void setMesCompetencia(String mesCompetencia) {
		this.mesCompetencia = mesCompetencia;
	}

	public String getTextoParametro1() {
		return textoParametro1;
	}

	public void setTextoParametro1(String textoParametro1) {
		this.textoParametro1 = textoParametro1;
	}

	public String getTextoParametro2() {
		return textoParametro2;
	}

	public void setTextoParametro2(String textoParametro2) {
		this.textoParametro2 = textoParametro2;
	}

	public String getTextoParametro3() {
		return textoParametro3;
	}

	public void setTextoParametro3(String textoParametro3) {
		this.textoParametro3 = textoParametro3;
	}

	public String getTextoParametro4() {
		return textoParametro4;
	}

	public void setTextoParametro4(String textoParametro4) {
		this.textoParametro4 = textoParametro4;
	}
}
