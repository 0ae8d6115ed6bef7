/*
 * Sends one group of settings from a ComConfigEquipamento to a Primme access device, chosen by the
 * tela number given to the constructor. enviar copies only that group's fields into a new
 * ConfiguracaoPrimmeAcesso and sends it in one call, so fields from other groups stay unset in the
 * object sent. Group 2, the clock and daylight-saving dates, goes through enviarDataHora; groups
 * 0, 1 and 3 to 7 go through enviarConfiguracao. A tela outside 0 to 7 sends nothing and still
 * returns NENHUM. init is empty because enviar fetches the communicator itself.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComConfigEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.ConfiguracaoPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaConfiguracao;

public class EnviaConfiguracaoPrimme extends EnviaConfiguracao {

    private static final long serialVersionUID = 1L;

    /**
     * Selects the group: 0 display and menu, 1 network, 2 date and time, 3 access rules, 4
     * readers, 5 inputs and relays, 6 biometric sensor, 7 expansion and release time.
     */
    private int tela;

    public EnviaConfiguracaoPrimme(ComEquipamento equipamento, GenUsuario usuario, ComConfigEquipamento config, int tela) {
        super(equipamento, usuario, config);

        this.tela = tela;
    }

    @Override
    protected void init() {
    }

    @Override
    protected ErroEnum enviar() {
        try {
            // A new object is built on every call, so only the fields set in the chosen branch
            // carry values.
            ConfiguracaoPrimmeAcesso configAux = new ConfiguracaoPrimmeAcesso();
            CommunicatorPrimmeAcesso comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(this.equipamento);

            // Display message, login, volume, factory number, menu password and keyboard beep.
            if (tela == 0) {
                configAux.setDisplayMsg(this.config.getDisplayMsg());
                configAux.setLogin(this.config.getLogin());
                configAux.setVolumeLevel(this.config.getVolumeLevel());
                configAux.setNrFab(this.config.getNrFab());
                configAux.setMenuPassword(this.config.getMenuPassword());
                configAux.setKeyboardBeepOn(this.config.isKeyBoardBeep());

                comm.enviarConfiguracao(configAux);
            } else if (tela == 1) {
                // Network settings: IP, gateway, MAC, communication type, subnet mask, DNS and TCP
                // port.
                configAux.setIp(this.config.getIp());
                configAux.setGatewayIp(this.config.getGatewayIp());
                configAux.setMacAddress(this.config.getMacAddress());
                configAux.setComType(this.config.getComType());
                configAux.setSubnetMask(this.config.getSubnetMask());
                configAux.setDnsIp(this.config.getDnsIp());
                configAux.setTcpPort(this.config.getTcpPort());

                comm.enviarConfiguracao(configAux);
            } else if (tela == 2) {
                // Daylight-saving start and end plus the clock date and time, sent through the
                // date/time call instead of the configuration call.
                configAux.setDtVeraoInic(this.config.getDtVeraoInic());
                configAux.setDtVeraoFim(this.config.getDtVeraoFim());
                configAux.setDtRelogio(this.config.getDtRelogio());
                configAux.setHrRelogio(this.config.getHrRelogio());

                comm.enviarDataHora(configAux);
            }else if (tela == 3) {
                // Access validation rules, including offline validation and wait time, passback
                // direction and time, schedule and validity checks, record storage, cyclic
                // recording and master mode.
                configAux.setTipoValida(this.config.getTipoValida());
                configAux.setValidacaoOffline(this.config.isValidacaoOffline());
                configAux.setEsperaOffline(this.config.getEsperaOffline());
                configAux.setDirecaoPassback(this.config.isDirecaoPassback());
                configAux.setAcessoUsuario(this.config.getAcessoUsuario());
                configAux.setVerificaHorario(this.config.isVerificaHorario());
                configAux.setArmazenaRegistro(this.config.getArmazenaRegistro());
                configAux.setTimeoutOnline(this.config.getTimeoutOnline());
                configAux.setTempoPassback(this.config.getTempoPassback());
                configAux.setVerificaValidade(this.config.isVerificaValidade());
                configAux.setGravacaoCiclica(this.config.isGravacaoCiclica());
                configAux.setAtivaMaster(this.config.isAtivaMaster());

                comm.enviarConfiguracao(configAux);
            }  else if (tela == 4) {
                // Each reader and the keypad are set as a pair of type and direction.
                configAux.setLeitor1(this.config.getLeitor1Tipo(), this.config.getLeitor1Direcao());
                configAux.setLeitor2(this.config.getLeitor2Tipo(), this.config.getLeitor2Direcao());
                configAux.setLeitor3(this.config.getLeitor3Tipo(), this.config.getLeitor3Direcao());
                configAux.setLeitor4(this.config.getLeitor4Tipo(), this.config.getLeitor4Direcao());
                configAux.setTeclado(this.config.getLeitorTecladoTipo(), this.config.getLeitorTecladoDirecao());

                comm.enviarConfiguracao(configAux);
            }  else if (tela == 5) {
                // Digital inputs take a type and their relays; each relay takes a type and an
                // activation time.
                configAux.setEntradaDigital1(this.config.getEntradaDigital1Tipo(), this.config.getEntradaDigital1Reles());
                configAux.setEntradaDigital2(this.config.getEntradaDigital2Tipo(), this.config.getEntradaDigital2Reles());
                configAux.setRele1(this.config.getRele1Tipo(), this.config.getRele1Tempo());
                configAux.setRele2(this.config.getRele2Tipo(), this.config.getRele2Tempo());
                configAux.setRele3(this.config.getRele3Tipo(), this.config.getRele3Tempo());

                comm.enviarConfiguracao(configAux);
            } else if (tela == 6) {
                // Biometric sensor options: auto-on, 1:N mode, DSP sensitivity, fast mode, image
                // quality and security levels, minimum quality and contrast.
                configAux.setAutoOn(this.config.isFlAutoOn());
                configAux.setMode1n(this.config.isFlVerificacao1N());
                configAux.setDspSensLevel(this.config.getNrDspSensibilidade());
                configAux.setDspFastModeLevel(this.config.getNrDspModoRapido());
                configAux.setDspImageQltyLevel(this.config.getNrDspQualidade());
                configAux.setDspSecurityLevel(this.config.getNrDspSeguranca());
                configAux.setMinBioQlty(this.config.getNrQualidadeMin());
                configAux.setContrastType(this.config.getLuminosidade());

                comm.enviarConfiguracao(configAux);
            } else if (tela == 7) {
                // Expansion flag and release time.
                configAux.setExpansao(this.config.isFlExpansao());
                configAux.setTempoLiberacao(this.config.getNrTempoLiberacao());

                comm.enviarConfiguracao(configAux);
            }

            // Also reached when tela matches no branch, in which case nothing was sent.
            return ErroEnum.NENHUM;
        }
        catch (ComunicacaoException e) {
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            return ErroEnum.COMUNICACAO;
        }
        catch (Exception e) {
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            return ErroEnum.EXECUCAO;
        }
    }
}
