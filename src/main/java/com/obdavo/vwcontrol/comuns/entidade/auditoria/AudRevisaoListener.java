package com.obdavo.vwcontrol.comuns.entidade.auditoria;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;

import org.hibernate.envers.RevisionListener;

/**
 * <p>
 * Ao criar uma nova revisao para a auditoria, registra o nome do
 * usuario logado.
 * </p>
 *
 */
public class AudRevisaoListener implements RevisionListener {

    /**
     * Static and set from outside; while it is null, revisions are saved with no user name at all.
     */
    public static UserPrincipalProvider userProvider;

    /* (non-Javadoc)
     * @see org.hibernate.envers.RevisionListener#newRevision(java.lang.Object)
     */
    @Override
    public void newRevision(Object revisionEntity) {
    	// Envers passes the instance of the class named in @RevisionEntity, so this cast holds as
    	// long as that annotation points at AudRevisao.
    	AudRevisao actualRevision = (AudRevisao) revisionEntity;
        // With no provider the name stays null; with a provider but no logged user it becomes an
        // empty string.
        if (userProvider != null) {
        	
        	//Nao carregar entidades inteiras do usuario, salvar somente o que
        	//interessa. Colocar o nome como string.
        	GenUsuario usuario = userProvider.getUsuarioLogin();
        	String nome = usuario != null ? usuario.getNmUsuario() : "";
        	
        	actualRevision.setUserName(nome);
        }
    }
}
