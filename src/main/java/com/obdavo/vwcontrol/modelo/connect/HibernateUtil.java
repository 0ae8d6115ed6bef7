/*
 * Keeps one Hibernate session per thread, drawn from a single factory that is built once from the
 * default annotation configuration when the class loads. openSession creates and registers a
 * session for the calling thread, or reuses a still-open one and logs a warning. currentSession
 * returns the registered session, and closeCurrentSession closes it and clears the slot. When the
 * configured driver class name contains "mysql", openSession and currentSession first test the
 * JDBC connection and reconnect if it is invalid.
 */
package com.obdavo.vwcontrol.modelo.connect;

import java.io.File;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

public class HibernateUtil {

    private static final Logger logger = Logger.getLogger(HibernateUtil.class);
    private static final SessionFactory sessionFactory;
    /**
     * Per-thread slot for the session; only closeCurrentSession sets it back to null.
     */
    private static ThreadLocal<Session> sessions = new ThreadLocal<Session>();
    private static Properties cfg;

    static {
        // Any failure while reading the configuration or building the factory aborts class
        // loading, so every later use of this class fails as well.
        try {
            AnnotationConfiguration annotation = new AnnotationConfiguration();
            sessionFactory = annotation.configure().buildSessionFactory();
            cfg = annotation.getProperties();
        } catch (Throwable ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * Pairs entries by index, so pathFold needs at least as many elements as pathFile. For
     * example, if only pathFile[1] exists, both fields get index 1's values. If no file exists,
     * the fields keep their previous values.
     */
    public static void verificaArquivo(String[] pathFile,String[] pathFold){
        for(int i=0;i<pathFile.length;i++){
            String sPathFile = pathFile[i];
            String sPathFold = pathFold[i];
            java.io.File file = new File(sPathFile);
            if(file.exists()){
                PATH_ARQ_UNIDADE_NEGOCIO = sPathFile;
                PATH_FOLD_UNIDADE_NEGOCIO = sPathFold;
                break;
            }
        }
    }
    private static String PATH_ARQ_UNIDADE_NEGOCIO;
    private static String PATH_FOLD_UNIDADE_NEGOCIO;

    /**
     * Open the session registered to this thread
     * @return the session
     */
    public static Session openSession() {
        Session session = sessions.get();
        if (session != null && sessions.get().isOpen()) {
            logger.warn("Uma sessão aberta não foi fechada!");
        } else {
            session = sessionFactory.openSession();
            sessions.set(session);
        }

        // isValid(1) waits at most one second; an SQLException is only logged and the session is
        // still returned.
        if (cfg.getProperty("hibernate.connection.driver_class").contains("mysql")) {
            try {
                if (!session.connection().isValid(1)) {
                    session.reconnect(null);
                    logger.warn("connection was lost, reconnect was made");
                }
            } catch (SQLException ex) {
                logger.error("fail trying to reconnect to database", ex);
            }
        }


        return sessions.get();
    }
    /**
     * Close the current session registered to this thread
     */
    public static void closeCurrentSession() {
        if (sessions.get() != null && sessions.get().isOpen()) {
            sessions.get().close();
            sessions.set(null);
        }
    }

    /**
     * Retrieve the current session registered to this thread
     * @return the session
     */
    public static Session currentSession() {
        Session session = sessions.get();

        if (cfg.getProperty("hibernate.connection.driver_class").contains("mysql")) {
            try {
                if (!session.connection().isValid(1)) {
                    session.reconnect(null);
                    logger.warn("connection was lost, reconnect was made");
                }
            } catch (SQLException ex) {
                logger.error("fail trying to reconnect to database", ex);
            }
        }

        return sessions.get();
    }

    protected static SessionFactory getSessionFactory() {
        return sessionFactory;
    }
}
