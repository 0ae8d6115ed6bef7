/*
 * Mutable holder of a registration check result: flags, day counts, limits, registrant identifiers
 * and a date kept as text, all exposed through plain getters and setters with no validation.
 * Boolean fields start false and the others start null.
 */
package com.obdavo.vwcontrol.comuns.transiente;

/**
 * Classe com o resultado na validação do registro do software
 */
public class InformacoesRegistro {

  private boolean validou;

  private boolean licencaExpirou;

  /**
   * A boxed Integer that stays null until set, so unboxing it in arithmetic before a setter call
   * throws NullPointerException.
   */
  private Integer diasRestantes;

  private String cnpjRegistro;

  private String nmEmpresaRegistro;

  /**
   * Also a boxed Integer, null when unset, like diasRestantes.
   */
  private Integer diasUltrapassados;

  private boolean produtoAtivado;

  /**
   * Null when unset; compare with care, since unboxing a null limit throws NullPointerException.
   */
  private Integer numeroMaxPessoas;

  /**
   * Boxed maximum with the same null-when-unset rule as numeroMaxPessoas.
   */
  private Integer numeroMaxEquipamentos;

  /**
   * The date is stored as text; no format is parsed or enforced here.
   */
  private String strDataRegistro;

  /**
   * Stored as a plain string with no format check.
   */
  private String nrMacAddress;

  public boolean isValidou() {
    return validou;
  }
  public void setValidou(boolean validou) {
    this.validou = validou;
  }
  public boolean isLicencaExpirou() {
    return licencaExpirou;
  }
  public void setLicencaExpirou(boolean licencaExpirou) {
    this.licencaExpirou = licencaExpirou;
  }
  public Integer getDiasRestantes() {
    return diasRestantes;
  }
  public void setDiasRestantes(Integer diasRestantes) {
    this.diasRestantes = diasRestantes;
  }
  public String getCnpjRegistro() {
    return cnpjRegistro;
  }
  public void setCnpjRegistro(String cnpjRegistro) {
    this.cnpjRegistro = cnpjRegistro;
  }
  public String getNmEmpresaRegistro() {
    return nmEmpresaRegistro;
  }
  public void setNmEmpresaRegistro(String nmEmpresaRegistro) {
    this.nmEmpresaRegistro = nmEmpresaRegistro;
  }
  public Integer getDiasUltrapassados() {
    return diasUltrapassados;
  }
  public void setDiasUltrapassados(Integer diasUltrapassados) {
    this.diasUltrapassados = diasUltrapassados;
  }
  public boolean isProdutoAtivado() {
    return produtoAtivado;
  }
  public void setProdutoAtivado(boolean produtoAtivado) {
    this.produtoAtivado = produtoAtivado;
  }
  public Integer getNumeroMaxPessoas() {
    return numeroMaxPessoas;
  }
  public void setNumeroMaxPessoas(Integer numeroMaxPessoas) {
    this.numeroMaxPessoas = numeroMaxPessoas;
  }
  public String getStrDataRegistro() {
    return strDataRegistro;
  }
  public void setStrDataRegistro(String strDataRegistro) {
    this.strDataRegistro = strDataRegistro;
  }
  public void setNumeroMaxEquipamentos(Integer numeroMaxEquipamentos) {
    this.numeroMaxEquipamentos = numeroMaxEquipamentos;
  }
  public Integer getNumeroMaxEquipamentos() {
    return numeroMaxEquipamentos;
  }
  public void setNrMacAddress(String nrMacAddress) {
    this.nrMacAddress = nrMacAddress;
  }
  public String getNrMacAddress() {
    return nrMacAddress;
  }
  

}
