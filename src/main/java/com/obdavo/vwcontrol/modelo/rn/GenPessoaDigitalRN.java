/*
 * Applies pending fingerprint changes for one person. The person-level salva walks the fingerprint
 * map and acts on each entry's operation flag: it either deletes the row and writes a history
 * record, or inserts the entry as new through the single-fingerprint salva. Every write builds its
 * DAO on the same Session given to the constructor.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenHistoricoAlteracao;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigitalHist;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDigitalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDigitalHistDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenUsuarioDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

/**
 * Classe responsÃ¡vel por manter a classe GenPessoaDigital no banco de dados
 *
 * @see GenPessoaDigitalDAO
 * @see GenPessoaDigital
 */
public class GenPessoaDigitalRN {

    /**
     * Transacao
     */
    private Session session;

    /**
     * Construtor que recebe e faz a transacao
     *
     * @param session Transacao utilizada no DAO
     */
    public GenPessoaDigitalRN(Session session) {
        this.session = session;
    }

    /**
     * Salva as digitais alteradas de uma pessoa
     *
     * @param pEntidade Entidade GenPessoa com as digitais
     * @return Entidade GenPessoa, ou null se alguma digital nao puder ser removida ou salva
     */
    public GenPessoa salva(GenPessoa pEntidade, GenUsuario genUsuario) {
        // Nothing is written unless the person is flagged as changed and carries a fingerprint
        // map; otherwise the person is returned untouched.
        if (pEntidade.getBioAlterada() && pEntidade.getArrayBiom() != null) {
            // The map is keyed by Integer, but only its values are used, copied into a list that
            // the loop walks.
            HashMap<Integer, GenPessoaDigital> mapDigital = (HashMap<Integer, GenPessoaDigital>) pEntidade.getArrayBiom();
            List<GenPessoaDigital> listaGenPessoaDigital = new ArrayList<GenPessoaDigital>(mapDigital.values());
            if (listaGenPessoaDigital != null) {
                GenPessoaDigital digital;
                for (Iterator<GenPessoaDigital> it = listaGenPessoaDigital.iterator(); it.hasNext();) {
                    digital = it.next();
                    // Entries without an operation flag are skipped; the flag is compared
                    // case-insensitively, so "e" and "E" both mean deletion.
                    if (digital.getCheckOperacao() != null) {
                        if (digital.getCheckOperacao().equalsIgnoreCase("E")) {
                            // A failed delete stops the loop and returns null; entries handled
                            // earlier in the loop have already been passed to their DAOs.
                            if (!remove(digital)) {
                                return null;
                            }
                            // History is written after the delete, from the in-memory entity,
                            // which still holds the fingerprint data and its inclusion date and
                            // user.
                            mantemHistorico(digital, genUsuario);
                        } else if (digital.getCheckOperacao().equalsIgnoreCase("I")) {
                            // Ident 0 and the owning person are set so the entry is stored as a
                            // new row tied to this person, with an inclusion date of now.
                            digital.setIdent(0L);
                            digital.setGenPessoa(pEntidade);
                            digital.setDtInclusao(new Date());
                            // The returned entity replaces the local one; null from the save
                            // aborts with null, as a failed delete does.
                            digital = salva(digital, genUsuario);
                            if (digital == null) {
                                return null;
                            }
                            if(digital.getGenUsuarioInclusao()!=null) {
                            	// Clears the group reference on the inclusion user attached to the
                            	// saved fingerprint.
                            	digital.getGenUsuarioInclusao().setGenGruposUsuario(null);
							}
                        }
                    }
                }
            }
        }
        return pEntidade;
    }

    /**
     * Fills the inclusion date when it is missing, replaces the inclusion user with a fresh lookup
     * by the given user's ident, then saves. If genUsuario is null or the lookup returns nothing,
     * the existing inclusion user is kept.
     */
    public GenPessoaDigital salva(GenPessoaDigital pEntidade, GenUsuario genUsuario) {
        GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(session);
        try{
            if(pEntidade.getDtInclusao()==null){
                pEntidade.setDtInclusao(new Date());
            }

            if(genUsuario!= null){
                GenUsuario usuario = new GenUsuario();
                usuario.setIdent(genUsuario.getIdent());
                GenUsuarioDAO genUsuarioDao = new GenUsuarioDAO(session);
                List<GenUsuario> list = genUsuarioDao.lista(usuario, 0, true, 10, null, true);
                if(list!=null && list.size()>0){
                    pEntidade.setGenUsuarioInclusao(list.get(0));
                }
            }
        }
        catch(Exception e){
            // Any failure during the lookup is only printed; the save below still runs with
            // whatever inclusion user the entity already had.
            e.printStackTrace();
        }

        return dao.salva(pEntidade);
    }

    /**
     * Apaga uma digital no banco de dados a partir de sua entidade.
     *
     * @see GenPessoaDigital
     *
     * @param pEntidade Entidade GenPessoaDigital a ser removida
     * @return True se conseguiu apagar
     */
    public boolean remove(GenPessoaDigital pEntidade) {
        GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(session);
        // Returns the DAO's result directly; the person-level salva treats false as a reason to
        // stop and return null.
        return dao.remove(pEntidade);
    }

    /**
     * Builds a history row from the removed fingerprint. Its insertion date and user come from the
     * original entry, its removal date is now, and its removal user is the user passed in. Returns
     * what the history DAO saves.
     */
    protected GenPessoaDigitalHist mantemHistorico(GenPessoaDigital entidade, GenUsuario genUsuario) {
        GenPessoaDigitalHist historico = new GenPessoaDigitalHist();
        historico.setGenPessoa(entidade.getGenPessoa());
        historico.setImDigital(entidade.getImDigital());
        historico.setNrPosicaoDedo(entidade.getNrPosicaoDedo());
        historico.setDsDigital(entidade.getDsDigital());

        GenHistoricoAlteracao genHistorico = new GenHistoricoAlteracao();
        genHistorico.setDtInsercao(entidade.getDtInclusao());
        genHistorico.setGenUsuarioInsercao(entidade.getGenUsuarioInclusao());

        genHistorico.setDtRemocao(new Date());
        genHistorico.setGenUsuarioRemocao(genUsuario);

        historico.setGenHistorico(genHistorico);


        GenPessoaDigitalHistDAO dao = new GenPessoaDigitalHistDAO(session);
        return dao.salva(historico);
    }




}
