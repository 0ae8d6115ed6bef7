package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.GenUsuarioDAO;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Classe resposável por manter a classe GenUsuario no banco de dados
 *
 * @see GenUsuarioDAO
 * @see GenUsuario
 */
public class GenUsuarioRN {

    /**
     * Transacao
     */
    private Session session;

    /**
     * Construtor que recebe e faz a transacao
     *
     * @param session Transacao utilizada pelo DAO
     */
    public GenUsuarioRN(Session session) {
        this.session = session;
    }

    /**
     * Salva uma entidade GenUsuario no banco de dados
     *
     * @param pEntidade Entidade GenUsuario a ser salva
     * @return Entidade GenUsuario salva
     */
    public GenUsuario salva(GenUsuario pEntidade) {
        GenUsuarioDAO dao = new GenUsuarioDAO(session);
        // Only a non-empty confirmation password is hashed into DsSenha. Otherwise DsSenha is
        // saved as given.
        if (pEntidade.getDsSenhaConf() != null && pEntidade.getDsSenhaConf().length() > 0) {
            pEntidade = codificaSenhaSHA1(pEntidade);
        }

        // atualiza a data de alteração da senha.
        try {
            // Applies only when the password expires (Decisao.S). Lookup errors are printed, and
            // the save goes on without a new change date.
            if(pEntidade.getFlSenhaExpira()!= null && pEntidade.getFlSenhaExpira()== Decisao.S){
                GenUsuario usuarioTemp = new GenUsuario();
                usuarioTemp.setIdent(pEntidade.getIdent());
                List<GenUsuario> usuarios = dao.lista(pEntidade, 0, true, 0, null, true);

                // The change date is reset when the stored password, expiry flag or expiry days
                // differ, or when a new password was typed.
                if(usuarios.size() > 0 && (
                        !usuarios.get(0).getDsSenha().equals(pEntidade.getDsSenha()) ||
                        usuarios.get(0).getFlSenhaExpira() != pEntidade.getFlSenhaExpira() ||
                        usuarios.get(0).getNrDiaExpiraSenha() != pEntidade.getNrDiaExpiraSenha() ||
                         (pEntidade.getDsSenhaConf() != null && pEntidade.getDsSenhaConf().length() > 0) ) )  {
                    pEntidade.setDtAlteracaoSenha(new Date());
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        //Verifica se a pessoa está inativa ou demitida, se sim, remove o GenUsuario em vez de salvá-lo
        if(pEntidade.getGenPessoa()!=null && pEntidade.getIdent()!=0){
            boolean inativo = pEntidade.getGenPessoa().getFlAtivo() == Decisao.N;
            // A dismissal date strictly before now counts as dismissed. A future date does not.
            boolean demitido = pEntidade.getGenPessoa().getDtDemissao()!= null && pEntidade.getGenPessoa().getDtDemissao().before(Calendar.getInstance().getTime());
            if(inativo || demitido){
                // The user is deleted instead of saved, and the caller gets back the entity it
                // passed in.
                dao.remove(pEntidade);
                return pEntidade;
            }
        }



        return dao.salva(pEntidade);
    }

    /**
     * Codifica a senha em SHA1
     *
     * @see GenUsuarioRN#codificaString(String, String)
     *
     * @param pEntidade Entidade GenUsuario
     * @return Entidade GenUsuario com a senha codificada
     */
    private GenUsuario codificaSenhaSHA1(GenUsuario pEntidade) {
        try {
            // If hashing fails, codificaString returns null, so DsSenha becomes null.
            pEntidade.setDsSenha(codificaString(pEntidade.getDsSenhaConf(), "SHA1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pEntidade;
    }

    /**
     * Codifica uma string qualquer para determinado tipo.
     *
     * @param codif String que será codificada
     * @param padrao Padrão de codificação MD5, SHA-1, etc
     * @return Hexadecimal em maiúsculas com a string codificada, ou null em caso de erro
     */
    private String codificaString(String codif, String padrao) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance(padrao);
            // Bytes come from the platform default charset.
            md.update(codif.getBytes());
            // Signum 1 reads the digest as positive. toString(16) drops leading zeros, so a
            // 20-byte SHA-1 that starts with byte 0x0A gives 39 hex digits instead of 40.
            BigInteger hash = new BigInteger(1, md.digest());
            return hash.toString(16).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
