/*
 * Mutable holder of a validation result: a pass flag, a message, and start and end dates held as
 * already-formatted strings.
 */
package com.obdavo.vwcontrol.comuns.transiente;

/**
 * Classe com o resultado na validação
 */
public class InformacoesValidacao {

  private boolean validou;

  private String msgValidacao;
  
  /**
   * The dates arrive as preformatted text; no date type, format or ordering between start and end
   * is enforced here.
   */
  private String dataInicialFmt;
  
  private String dataFinalFmt;
  
  public boolean isValidou() {
    return validou;
  }

  public void setValidou(boolean validou) {
    this.validou = validou;
  }

  public String getMsgValidacao() {
    return msgValidacao;
  }

  public void setMsgValidacao(String msgValidacao) {
    this.msgValidacao = msgValidacao;
  }

  public String getDataInicialFmt() {
    return dataInicialFmt;
  }

  public void setDataInicialFmt(String dataInicialFmt) {
    this.dataInicialFmt = dataInicialFmt;
  }

  public String getDataFinalFmt() {
    return dataFinalFmt;
  }

  public void setDataFinalFmt(String dataFinalFmt) {
    this.dataFinalFmt = dataFinalFmt;
  }
}
