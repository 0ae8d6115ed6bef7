/*
 * Writes an additional photo of a person to a folder on disk, then saves the entity through its
 * DAO on the constructor's session with the full file path recorded on it.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaImagem;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaImagemDAO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.hibernate.Session;

/**
 * Classe responsÃ¡vel por manter a classe GenPessoaImagem no banco de dados
 *
 * @see GenPessoaImagemDAO
 * @see GenPessoaImagem
 */
public class GenPessoaImagemRN {

    /**
     * Transacao
     */
    private Session session;

    /**
     * Construtor que recebe e faz a transacao
     *
     * @param session Transacao utilizada no DAO
     */
    public GenPessoaImagemRN(Session session) {
        this.session = session;
    }

    public GenPessoaImagem salvaArquivo(GenPessoaImagem pEntidade, String localUpload) {
        // A null name, or one of four characters or fewer, skips both the file write and the save,
        // and the entity comes back unchanged.
        if (pEntidade.getNmImagem() != null && pEntidade.getNmImagem().length() > 4) {

            try {
                // The path is upload folder + "fotoAdic_" + ident + "_" + name. For ident 7 and
                // foto.jpg it ends in fotoAdic_7_foto.jpg. localUpload is joined without a
                // separator, so it must end with one for the file to land inside that folder.
                File file = new File(localUpload + "fotoAdic_" + pEntidade.getIdent() + "_" + pEntidade.getNmImagem());
                File pasta = new File(localUpload + "fotoAdic_" + pEntidade.getIdent() + "_").getCanonicalFile().getParentFile();
                // A name whose canonical path leaves the folder derived from the prefix alone,
                // such as one holding path separators, is rejected with an IOException.
                if (pasta == null || !pasta.equals(file.getCanonicalFile().getParentFile())) {
                    throw new IOException("Nome de imagem invalido: " + pEntidade.getNmImagem());
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(pEntidade.getBytesImagem());
                fos.close();

                pEntidade.setNmImagemCompl(localUpload + "fotoAdic_" + pEntidade.getIdent() + "_" + pEntidade.getNmImagem());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On any write failure the name becomes "erro" and the entity is still saved,
                // without the full path set.
                pEntidade.setNmImagem("erro");
            } catch (IOException e) {
                e.printStackTrace();
                pEntidade.setNmImagem("erro");
            }

            GenPessoaImagemDAO dao = new GenPessoaImagemDAO(session);
            return dao.salva(pEntidade);
        }
        else {
            return pEntidade;
        }
    }


}
