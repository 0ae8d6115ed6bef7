/*
 * Carries equipment settings and readings as a plain serializable bean that is never mapped to a
 * table, so nothing here reaches the database by itself. The state splits into three areas: date
 * and time values, general settings and counters, and network settings. Each area comes with its
 * own boolean send flag. Most values are paired getters and setters over protected fields, so
 * subclasses can also write the fields directly. Dates sit beside parallel formatted-text fields
 * that callers keep in step.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import java.io.Serializable;
import java.util.Date;

public class ComConfigEquipamento implements Serializable {

    /**
     * Fixed at 1L so serialized copies stay readable while fields change compatibly; changing a
     * field's type still breaks reading older streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Free text that callers set and read; nothing in this class uses it.
     */
    protected String nmMetodo;

    /**
     * Like enviarConfGerais and enviarConfComun, a plain flag with no effect on other fields:
     * setting it false leaves dtRelogio, hrRelogio and the dtVerao dates exactly as they were.
     */
    protected boolean enviarDtHr;
    /**
     * Date and time are kept in two separate Date fields; no method merges them, so a caller
     * combining them must read both.
     */
    protected Date dtRelogio;
    protected Date hrRelogio;
    protected Date dtVeraoInic;
    protected Date dtVeraoFim;
    protected boolean enviarConfGerais;
    /**
     * Held as long; both setNrRep overloads write into this one field.
     */
    protected long nrRep;
    protected String msgDisplay;
    /**
     * These counts and sizes are stored as String, so any arithmetic needs the caller to parse
     * them, and each stays null until set.
     */
    protected String nrQtdRegistrosMemoria;
    protected String nrQtdBiometrias;
    protected String nrQtdUsuarios;
    protected String statusComunicacao;
    protected String login;
    /**
     * Held as a plain String like every other field, so it travels with the object whenever the
     * bean is serialized.
     */
    protected String nrSenhaAcesso;
    protected String nrQtdTicketsSerImp;
    protected String nrTamanhoAtualBobina;
    protected String nrTamanhoTotalBobina;
    protected boolean enviarConfComun;
    protected String nrIpEquipamento;
    protected String nrGateway;
    protected String enderecoMac;
    /**
     * int fields such as this one, nrPortaTcp, volumeEquip and tipoCortePapel default to 0 when
     * never set; a reader cannot tell that apart from an explicit 0, unlike the String fields,
     * which stay null.
     */
    protected int velComunicacao;
    protected String mascara;
    protected String enderecoDns;
    protected int nrPortaTcp;
    /**
     * Kept as text rather than a boolean, so its allowed values are whatever callers agree to
     * write.
     */
    protected String dhcp;

    protected String tpConexao;
    protected int volumeEquip;
    protected boolean somTeclado;
    protected int tipoCortePapel;

    /**
     * Both online flags default to false and are independent of each other and of the send flags.
     */
    protected boolean onlineStatus;
    protected boolean onlineEvento;

    /**
     * Text companions of the Date fields above; each pair is set independently, so a caller that
     * changes a Date must update its text form as well.
     */
    protected String dtRelogioFmt;
    protected String hrRelogioFmt;
    protected String dtVeraoInicFmt;
    protected String dtVeraoFimFmt;
    /**
     * Plain flag that defaults to false; nothing in this class reads it.
     */
    protected boolean gerIngeligente;

    public boolean isEnviarDtHr() {
        return enviarDtHr;
    }

    public void setEnviarDtHr(boolean enviarDtHr) {
        this.enviarDtHr = enviarDtHr;
    }

    public Date getDtRelogio() {
        return dtRelogio;
    }

    public void setDtRelogio(Date dtRelogio) {
        this.dtRelogio = dtRelogio;
    }

    public Date getHrRelogio() {
        return hrRelogio;
    }

    public void setHrRelogio(Date hrRelogio) {
        this.hrRelogio = hrRelogio;
    }

    public String getHrRelogioFmt() {
        return hrRelogioFmt;
    }

    public void setHrRelogioFmt(String hrRelogioFmt) {
        this.hrRelogioFmt = hrRelogioFmt;
    }

    public boolean isEnviarConfGerais() {
        return enviarConfGerais;
    }

    public void setEnviarConfGerais(boolean enviarConfGerais) {
        this.enviarConfGerais = enviarConfGerais;
    }

    public boolean isEnviarConfComun() {
        return enviarConfComun;
    }

    public void setEnviarConfComun(boolean enviarConfComun) {
        this.enviarConfComun = enviarConfComun;
    }

    public Date getDtVeraoInic() {
        return dtVeraoInic;
    }

    public void setDtVeraoInic(Date dtVeraoInic) {
        this.dtVeraoInic = dtVeraoInic;
    }

    public Date getDtVeraoFim() {
        return dtVeraoFim;
    }

    public void setDtVeraoFim(Date dtVeraoFim) {
        this.dtVeraoFim = dtVeraoFim;
    }

    public long getNrRep() {
        return nrRep;
    }

    public void setNrRep(long nrRep) {
        this.nrRep = nrRep;
    }
    
    /**
     * An int argument such as setNrRep(7) binds to this overload by exact match instead of the
     * long one. Both store the same widened value, so the result is identical either way.
     */
    public void setNrRep(int nrRep) {
        this.nrRep = nrRep;
    }

    public String getMsgDisplay() {
        return msgDisplay;
    }

    public void setMsgDisplay(String msgDisplay) {
        this.msgDisplay = msgDisplay;
    }

    public String getNrIpEquipamento() {
        return nrIpEquipamento;
    }

    public void setNrIpEquipamento(String nrIpEquipamento) {
        this.nrIpEquipamento = nrIpEquipamento;
    }

    public String getNrQtdRegistrosMemoria() {
        return nrQtdRegistrosMemoria;
    }

    public void setNrQtdRegistrosMemoria(String nrQtdRegistrosMemoria) {
        this.nrQtdRegistrosMemoria = nrQtdRegistrosMemoria;
    }

    public String getStatusComunicacao() {
        return statusComunicacao;
    }

    public void setStatusComunicacao(String statusComunicacao) {
        this.statusComunicacao = statusComunicacao;
    }

    public String getNrSenhaAcesso() {
        return nrSenhaAcesso;
    }

    public void setNrSenhaAcesso(String nrSenhaAcesso) {
        this.nrSenhaAcesso = nrSenhaAcesso;
    }

    public String getNrGateway() {
        return nrGateway;
    }

    public void setNrGateway(String nrGateway) {
        this.nrGateway = nrGateway;
    }

    public String getEnderecoMac() {
        return enderecoMac;
    }

    public void setEnderecoMac(String enderecoMac) {
        this.enderecoMac = enderecoMac;
    }

    public int getVelComunicacao() {
        return velComunicacao;
    }

    public void setVelComunicacao(int velComunicacao) {
        this.velComunicacao = velComunicacao;
    }

    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    public String getEnderecoDns() {
        return enderecoDns;
    }

    public void setEnderecoDns(String enderecoDns) {
        this.enderecoDns = enderecoDns;
    }

    public int getNrPortaTcp() {
        return nrPortaTcp;
    }

    public void setNrPortaTcp(int nrPortaTcp) {
        this.nrPortaTcp = nrPortaTcp;
    }

    public String getDhcp() {
        return dhcp;
    }

    public void setDhcp(String dhcp) {
        this.dhcp = dhcp;
    }

    public String getTpConexao() {
        return tpConexao;
    }

    public void setTpConexao(String tpConexao) {
        this.tpConexao = tpConexao;
    }

    public int getVolumeEquip() {
        return volumeEquip;
    }

    public void setVolumeEquip(int volumeEquip) {
        this.volumeEquip = volumeEquip;
    }

    /**
     * A get prefix on a boolean still counts as the read method for somTeclado under JavaBeans
     * introspection, so frameworks find it even though the other flags use is.
     */
    public boolean getSomTeclado() {
        return somTeclado;
    }

    public void setSomTeclado(boolean somTeclado) {
        this.somTeclado = somTeclado;
    }

    public int getTipoCortePapel() {
        return tipoCortePapel;
    }

    public void setTipoCortePapel(int tipoCortePapel) {
        this.tipoCortePapel = tipoCortePapel;
    }

    public String getNrQtdBiometrias() {
        return nrQtdBiometrias;
    }

    public void setNrQtdBiometrias(String nrQtdBiometrias) {
        this.nrQtdBiometrias = nrQtdBiometrias;
    }

    public String getNrQtdUsuarios() {
        return nrQtdUsuarios;
    }

    public void setNrQtdUsuarios(String nrQtdUsuarios) {
        this.nrQtdUsuarios = nrQtdUsuarios;
    }

    public String getNrQtdTicketsSerImp() {
        return nrQtdTicketsSerImp;
    }

    public void setNrQtdTicketsSerImp(String nrQtdTicketsSerImp) {
        this.nrQtdTicketsSerImp = nrQtdTicketsSerImp;
    }

    public String getNrTamanhoAtualBobina() {
        return nrTamanhoAtualBobina;
    }

    public void setNrTamanhoAtualBobina(String nrTamanhoAtualBobina) {
        this.nrTamanhoAtualBobina = nrTamanhoAtualBobina;
    }

    public String getNrTamanhoTotalBobina() {
        return nrTamanhoTotalBobina;
    }

    public void setNrTamanhoTotalBobina(String nrTamanhoTotalBobina) {
        this.nrTamanhoTotalBobina = nrTamanhoTotalBobina;
    }

    public String getNmMetodo() {
        return nmMetodo;
    }

    public void setNmMetodo(String nmMetodo) {
        this.nmMetodo = nmMetodo;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isOnlineEvento() {
        return onlineEvento;
    }

    public void setOnlineEvento(boolean onlineEvento) {
        this.onlineEvento = onlineEvento;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getDtRelogioFmt() {
        return dtRelogioFmt;
    }

    public void setDtRelogioFmt(String dtRelogioFmt) {
        this.dtRelogioFmt = dtRelogioFmt;
    }

    public String getDtVeraoInicFmt() {
        return dtVeraoInicFmt;
    }

    public void setDtVeraoInicFmt(String dtVeraoInicFmt) {
        this.dtVeraoInicFmt = dtVeraoInicFmt;
    }

    public String getDtVeraoFimFmt() {
        return dtVeraoFimFmt;
    }

    public void setDtVeraoFimFmt(String dtVeraoFimFmt) {
        this.dtVeraoFimFmt = dtVeraoFimFmt;
    }

    public boolean isGerIngeligente() {
        return gerIngeligente;
    }

    public void setGerIngeligente(boolean gerIngeligente) {
        this.gerIngeligente = gerIngeligente;
    }

}
