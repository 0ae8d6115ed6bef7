/*
 * Reads the configuration of a Primme access device and copies it into a ComConfigEquipamento
 * stored in the inherited config field. Because init does nothing, receber gets the communicator
 * on each call. It then requests the configuration and copies it field by field, renaming where
 * the two types differ. The result is ErroEnum.NENHUM with config filled, or COMUNICACAO or
 * EXECUCAO with config set to null.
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
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeConfiguracao;

public class RecebeConfiguracaoPrimme extends RecebeConfiguracao {

    private static final long serialVersionUID = 1L;

    public RecebeConfiguracaoPrimme(ComEquipamento equipamento, GenUsuario usuario) {
        super(equipamento, usuario);
    }

    @Override
    protected void init() {
    }

    @Override
    protected ErroEnum receber() {

        try {
            // The lookup and cast happen on every call to receber. A communicator of the wrong
            // type throws ClassCastException, which the generic catch reports as EXECUCAO.
            CommunicatorPrimmeAcesso comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(equipamento);

            ConfiguracaoPrimmeAcesso receivedConfig = comm.receberConfiguracao();

            // A fresh object is built on each call, so any field not copied below keeps
            // ComConfigEquipamento's defaults rather than a value from an earlier read.
            ComConfigEquipamento configPrimme = new ComConfigEquipamento();

            // Access mode, record storage, network addressing, clock, daylight-saving dates,
            // timeouts, passback, validation and login settings are copied one to one. Getter and
            // setter names differ only in case or prefix, as with isKeyboardBeepOn into
            // setKeyBoardBeep.
            configPrimme.setAcessoUsuario(receivedConfig.getAcessoUsuario());
            configPrimme.setArmazenaRegistro(receivedConfig.getArmazenaRegistro());
            configPrimme.setAtivaMaster(receivedConfig.isAtivaMaster());
            configPrimme.setComType(receivedConfig.getComType());
            configPrimme.setDirecaoPassback(receivedConfig.isDirecaoPassback());
            configPrimme.setDisplayMsg(receivedConfig.getDisplayMsg());
            configPrimme.setDnsIp(receivedConfig.getDnsIp());
            configPrimme.setDtRelogio(receivedConfig.getDtRelogio());
            configPrimme.setHrRelogio(receivedConfig.getHrRelogio());
            configPrimme.setDtVeraoFim(receivedConfig.getDtVeraoFim());
            configPrimme.setDtVeraoInic(receivedConfig.getDtVeraoInic());
            configPrimme.setEsperaOffline(receivedConfig.getEsperaOffline());
            configPrimme.setGatewayIp(receivedConfig.getGatewayIp());
            configPrimme.setGravacaoCiclica(receivedConfig.isGravacaoCiclica());
            configPrimme.setHrRelogio(receivedConfig.getHrRelogio());
            configPrimme.setIp(receivedConfig.getIp());
            configPrimme.setKeyBoardBeep(receivedConfig.isKeyboardBeepOn());
            configPrimme.setLogin(receivedConfig.getLogin());
            configPrimme.setMacAddress(receivedConfig.getMacAddress());
            configPrimme.setMenuPassword(receivedConfig.getMenuPassword());
            configPrimme.setNrFab(receivedConfig.getNrFab());
            configPrimme.setSubnetMask(receivedConfig.getSubnetMask());
            configPrimme.setTcpPort(receivedConfig.getTcpPort());
            configPrimme.setTempoPassback(receivedConfig.getTempoPassback());
            configPrimme.setTimeoutOnline(receivedConfig.getTimeoutOnline());
            configPrimme.setTipoValida(receivedConfig.getTipoValida());
            configPrimme.setValidacaoOffline(receivedConfig.isValidacaoOffline());
            configPrimme.setVerificaHorario(receivedConfig.isVerificaHorario());
            configPrimme.setVerificaValidade(receivedConfig.isVerificaValidade());
            configPrimme.setVolumeLevel(receivedConfig.getVolumeLevel());
            // Each of the four readers and the keypad has a type and a direction; the keypad pair
            // lands in the LeitorTeclado setters.
            configPrimme.setLeitor1Tipo(receivedConfig.getLeitor1Tipo());
            configPrimme.setLeitor1Direcao(receivedConfig.getLeitor1Direcao());
            configPrimme.setLeitor2Tipo(receivedConfig.getLeitor2Tipo());
            configPrimme.setLeitor2Direcao(receivedConfig.getLeitor2Direcao());
            configPrimme.setLeitor3Tipo(receivedConfig.getLeitor3Tipo());
            configPrimme.setLeitor3Direcao(receivedConfig.getLeitor3Direcao());
            configPrimme.setLeitor4Tipo(receivedConfig.getLeitor4Tipo());
            configPrimme.setLeitor4Direcao(receivedConfig.getLeitor4Direcao());
            configPrimme.setLeitorTecladoTipo(receivedConfig.getTecladoTipo());
            configPrimme.setLeitorTecladoDirecao(receivedConfig.getTecladoDirecao());
            // Each of the two digital inputs carries a type and the relays it drives, and each of
            // the three relays carries a type and a time.
            configPrimme.setEntradaDigital1Tipo(receivedConfig.getEntradaDigital1Tipo());
            configPrimme.setEntradaDigital1Reles(receivedConfig.getEntradaDigital1Reles());
            configPrimme.setEntradaDigital2Tipo(receivedConfig.getEntradaDigital2Tipo());
            configPrimme.setEntradaDigital2Reles(receivedConfig.getEntradaDigital2Reles());
            configPrimme.setRele1Tipo(receivedConfig.getRele1Tipo());
            configPrimme.setRele1Tempo(receivedConfig.getRele1Tempo());
            configPrimme.setRele2Tipo(receivedConfig.getRele2Tipo());
            configPrimme.setRele2Tempo(receivedConfig.getRele2Tempo());
            configPrimme.setRele3Tipo(receivedConfig.getRele3Tipo());
            configPrimme.setRele3Tempo(receivedConfig.getRele3Tempo());
            // Fingerprint sensor settings are renamed on the way. Fast mode, image quality,
            // security and sensitivity levels go to the NrDsp setters, isMode1n to
            // FlVerificacao1N, getMinBioQlty to NrQualidadeMin and getContrastType to
            // Luminosidade.
            configPrimme.setNrDspModoRapido(receivedConfig.getDspFastModeLevel());
            configPrimme.setNrDspQualidade(receivedConfig.getDspImageQltyLevel());
            configPrimme.setNrDspSeguranca(receivedConfig.getDspSecurityLevel());
            configPrimme.setNrDspSensibilidade(receivedConfig.getDspSensLevel());
            configPrimme.setFlVerificacao1N(receivedConfig.isMode1n());
            configPrimme.setFlAutoOn(receivedConfig.isAutoOn());
            configPrimme.setNrQualidadeMin(receivedConfig.getMinBioQlty());
            configPrimme.setLuminosidade(receivedConfig.getContrastType());
            configPrimme.setFlExpansao(receivedConfig.isExpansao());
            configPrimme.setNrTempoLiberacao(receivedConfig.getTempoLiberacao());
            // config is assigned only after every copy succeeds, so an exception partway through
            // never exposes a half-filled object, and the catches then set config to null.
            config = configPrimme;

            return ErroEnum.NENHUM;

        } catch (ComunicacaoException e) {
            config = null;
            Log.getInstance().escreveLog(equipamento, e, 0);
            return ErroEnum.COMUNICACAO;
        } catch (Exception e) {
            config = null;
            Log.getInstance().escreveLog(equipamento, e, 0);
            return ErroEnum.EXECUCAO;
        }
    }
}
