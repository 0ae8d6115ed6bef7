/*
 * Maps a customised two-line message tied to an optional release-event type, where each line has a
 * display mode and a free text. Mode and event values are stored by enum constant name, and Envers
 * audits changes, with ids from a sequence. Unlike the other entities here, the class does not
 * implement Serializable.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;
import com.obdavo.vwcontrol.comuns.enums.TpModoMensagem;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "ACS_MSG_CUSTOMIZADA")
public class AcsMensagemCustomizada {
    /**
     * Stays 0 until persistence assigns a value from the sequence.
     */
    @Id
    @SequenceGenerator(name = "ACS_MSG_CUSTOM_SEQ", sequenceName = "ACS_MSG_CUSTOM_SEQ")
    @GeneratedValue(generator = "ACS_MSG_CUSTOM_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_ACS_MSG_CUSTOM", nullable = false, length = 5)
    private long ident;
    
    /**
     * STRING mapping stores the constant name, so the name must fit in 30 characters, and renaming
     * a TpEventoLiberacao constant breaks loading of existing rows.
     */
    @Column(name = "CD_TP_EVT_LIBERACAO", nullable = true, length = 30)
    @Enumerated(EnumType.STRING)
    private TpEventoLiberacao tpEventoLiberacao;
    
    /**
     * Both mode columns allow 20 characters for the TpModoMensagem constant name.
     */
    @Column(name = "CD_TP_MD_MSG_L1", nullable = true, length = 20)
    @Enumerated(EnumType.STRING)
    private TpModoMensagem tpModoMsgLinha1;
    
    /**
     * The text is limited to 20 characters in the column, as is the second line's text.
     */
    @Column(name = "DS_MSG_PRS_L1", nullable = true, length = 20)
    private String dsMsgPersonalizadaLinha1;
    
    @Column(name = "CD_TP_MD_MSG_L2", nullable = true, length = 20)
    @Enumerated(EnumType.STRING)
    private TpModoMensagem tpModoMsgLinha2;
    
    @Column(name = "DS_MSG_PRS_L2", nullable = true, length = 20)
    private String dsMsgPersonalizadaLinha2;

    /**
     * JPA needs a no-argument constructor to build instances when it loads rows.
     */
    public AcsMensagemCustomizada(){
    }
    
    /**
     * Fills both lines but leaves tpEventoLiberacao null and ident 0, so the event type has to be
     * set through its setter when a row needs one.
     */
    public AcsMensagemCustomizada(TpModoMensagem tpModoMsgLinha1, String dsMsgPersonalizadaLinha1, TpModoMensagem tpModoMsgLinha2, String dsMsgPersonalizadaLinha2){
        this.tpModoMsgLinha1 = tpModoMsgLinha1;
        this.dsMsgPersonalizadaLinha1 = dsMsgPersonalizadaLinha1;
        this.tpModoMsgLinha2 = tpModoMsgLinha2;
        this.dsMsgPersonalizadaLinha2 = dsMsgPersonalizadaLinha2;
    }

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public TpEventoLiberacao getTpEventoLiberacao() {
        return tpEventoLiberacao;
    }

    public void setTpEventoLiberacao(TpEventoLiberacao tpEventoLiberacao) {
        this.tpEventoLiberacao = tpEventoLiberacao;
    }

    public TpModoMensagem getTpModoMsgLinha1() {
        return tpModoMsgLinha1;
    }

    public void setTpModoMsgLinha1(TpModoMensagem tpModoMsgLinha1) {
        this.tpModoMsgLinha1 = tpModoMsgLinha1;
    }

    public String getDsMsgPersonalizadaLinha1() {
        return dsMsgPersonalizadaLinha1;
    }

    public void setDsMsgPersonalizadaLinha1(String dsMsgPersonalizadaLinha1) {
        this.dsMsgPersonalizadaLinha1 = dsMsgPersonalizadaLinha1;
    }

    public TpModoMensagem getTpModoMsgLinha2() {
        return tpModoMsgLinha2;
    }

    public void setTpModoMsgLinha2(TpModoMensagem tpModoMsgLinha2) {
        this.tpModoMsgLinha2 = tpModoMsgLinha2;
    }

    public String getDsMsgPersonalizadaLinha2() {
        return dsMsgPersonalizadaLinha2;
    }

    public void setDsMsgPersonalizadaLinha2(String dsMsgPersonalizadaLinha2) {
        this.dsMsgPersonalizadaLinha2 = dsMsgPersonalizadaLinha2;
    }
    
}
