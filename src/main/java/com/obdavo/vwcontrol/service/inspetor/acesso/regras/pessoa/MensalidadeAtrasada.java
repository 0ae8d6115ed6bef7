/*
 * Refuses a student's access with reason T11 when the access parameters enable blocking for late
 * payments and at least one overdue monthly fee exists for that person. Otherwise it returns IND.
 * The facade is created only for students, and its session is closed on both return paths that
 * follow its creation.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMatricula;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMensalidade;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

import java.util.List;

/**
 * classe de validacao de regras de mensalidade atrasada.
 */
public class MensalidadeAtrasada extends BaseRegraAcesso {
    
    @Override
    public TpMotivoAcesso validar(final EventoAcesso acesso) {
        AcsPessoa pessoa = acesso.getAcsPessoa();
        
        // Calling equals on the constant treats a null student flag as not a student, so no facade
        // or query is used.
        if (Decisao.S.equals(pessoa.getFlAluno())) {
            ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
            AdmParametroAcesso param = facade.getAdmParametroAcesso();
            
            if (param != null) {
                if (Decisao.S.equals(param.getFlBloqAtraso())) {
                    // Builds a query filter: a monthly fee marked overdue with "S", linked to a
                    // new enrollment that carries only this person. The facade then lists fees
                    // matching it.
                    AcsMensalidade mensal = new AcsMensalidade();
                    AcsMatricula matricula = new AcsMatricula();
                    
                    matricula.setPessoa(pessoa);
                    mensal.setAtraso("S");
                    mensal.setMatricula(matricula);
                    
                    List<AcsMensalidade> mensalAtraso = facade.listaAcsMensalidade(mensal,
                            0, true);

                    // A null result and an empty list both mean nothing is overdue. The session is
                    // closed before the early return because the shared close below would not be
                    // reached.
                    if ((mensalAtraso != null) && !mensalAtraso.isEmpty()) {
                        facade.closeSession();
                        return TpMotivoAcesso.T11;
                    }
                }
            }
            
            // Reached when the parameters are missing, blocking is off or no overdue fee was
            // found. Closing here covers all three cases.
            facade.closeSession();
        }
        
        return TpMotivoAcesso.IND;
    }
    
}
