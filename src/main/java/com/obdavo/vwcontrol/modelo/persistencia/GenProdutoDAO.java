package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenProduto;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico Dados de Produtos
 */
public class GenProdutoDAO extends DAO<GenProduto>  {
    // Logger
    private Logger logger = Logger.getLogger(GenResponsavelDeptoDAO.class);

    public GenProdutoDAO(Session session) {
        super(session, GenProduto.class);
    }

    /**
     * Obtem o Primeiro Registro da Tabela de Produtos, geralmente a quantidade de
     * Registros é 1 apenas.
     * 
     * Ela contem as informações da Licença de Uso do programa.
     */
    public GenProduto recuperaPrimeiroRegistroLicenca() {
        // Any exception is printed and swallowed, so callers get null both when the table is empty
        // and when the query fails.
        GenProduto prod =null;
        try {
            Query q = getSession().createQuery("from GenProduto obj");
            List lista = q.list();
            if (lista == null || lista.isEmpty()) {
                return null;
            }
            // No order by is given, so when several rows exist, which one counts as first is left
            // to the database.
            prod =  (GenProduto)lista.get(0);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prod;
    }
    
}
