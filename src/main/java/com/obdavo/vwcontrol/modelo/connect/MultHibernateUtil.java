/*
 * Manages one Hibernate session factory per business-unit key, plus a per-thread map of open
 * sessions keyed by the context's session key. A factory must be built by a buildSessionFactory
 * variant before currentSession can draw sessions from it. Building sets the datasource or URL and
 * credentials, then picks the driver and dialect from the unit's connection string. The Pto and
 * Acs variants also run record-creation and functionality-update services. currentSession reuses
 * or reopens the thread's session and rebuilds the factory when a mysql or oracle connection fails
 * validation. closeSessions closes the thread's sessions and drops its map.
 */
package com.obdavo.vwcontrol.modelo.connect;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.factory.ServiceFactory;
import com.obdavo.vwcontrol.modelo.service.CriarAcsRegistrosInitService;
import com.obdavo.vwcontrol.modelo.service.CriarRegistrosInitService;
import com.obdavo.vwcontrol.modelo.service.FuncionalidadeService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.stat.Statistics;
import org.xml.sax.SAXException;

public class MultHibernateUtil {

    /**
     * Factories by key: the unit name, or the context's integration factory key for integration
     * units. The map is shared by all threads.
     */
    private static HashMap<String, SessionFactory> sessionFactoryMap = new HashMap<String, SessionFactory>();
    private static final Logger logger = Logger.getLogger(MultHibernateUtil.class);
    /**
     * Raw ThreadLocal holding each thread's HashMap from session key to Session; closeSessions
     * resets it to null.
     */
    public static final ThreadLocal sessionMapsThreadLocal = new ThreadLocal();

    /**
     * Synchronized on the class, so only one thread at a time runs this lookup and any rebuild it
     * triggers. A factory for the key must already be in sessionFactoryMap, or the get below
     * returns null and openSession cannot be called on it.
     */
    public synchronized static Session currentSession(ContextoAplicacao contexto) throws HibernateException {
        String sessionKey = "";
        String sessionFactoryKey = "";

        // Only the factory key depends on the integration flag; the session key comes from the
        // same call in both branches.
        if (contexto.getUnidadeNegocio().isIntegracao()) {
            sessionKey = contexto.getChaveHibernateSession();
            sessionFactoryKey = contexto.getChaveSessionFactoryIntegracao();
        } else {
            sessionKey = contexto.getChaveHibernateSession();
            sessionFactoryKey = contexto.getUnidadeNegocio().getNmUnidadeNegocio();
        }

        HashMap<String, Session> sessionMaps = (HashMap<String, Session>) sessionMapsThreadLocal.get();

        // Não existe nenhum map associado ao threadlocal,  Devemos associar um novo. 
        if (sessionMaps == null) {
            sessionMaps = new HashMap<String, Session>();
            sessionMapsThreadLocal.set(sessionMaps);
        }

        // Verifica se a aplicação já possui conexão com o banco dessa unidade de negocio
        Session s = sessionMaps.get(sessionKey);

        // A missing or already closed session is replaced by a fresh one from the factory and
        // stored under the same key, so a closed session is not handed back.
        if (s == null) {
            // Se a aplicação ainda não possui uma session criada, então a abre e adiciona seu mapeamento
            s = MultHibernateUtil.sessionFactoryMap.get(sessionFactoryKey).openSession();
            sessionMaps.put(sessionKey, s);
        } else if (s != null && !s.isOpen()) {
            s = MultHibernateUtil.sessionFactoryMap.get(sessionFactoryKey).openSession();
            sessionMaps.put(sessionKey, s);
        }


        try {
            // Connection strings containing neither mysql nor oracle skip the validity check
            // entirely.
            if (contexto.getUnidadeNegocio().getStringConexao().contains("mysql")
                || contexto.getUnidadeNegocio().getStringConexao().contains("oracle")) {
                // If the one-second check fails, the stale session is closed and removed, and the
                // unit's factory is rebuilt and replaced. A new session from the new factory is
                // then stored under the same key. buildSessionFactory derives its key from the
                // same context, so the lookup below finds the new factory.
                if (!s.connection().isValid(1)) {
                    s.close();
                    s = null;
                    sessionMaps.remove(sessionKey);
                    buildSessionFactory(contexto, true); //Reconstroi o pool de conexões
                    s = MultHibernateUtil.sessionFactoryMap.get(sessionFactoryKey).openSession();
                    sessionMaps.put(sessionKey,s);
                }
            }
        } catch (Throwable t) {
            // Any failure here, including a failed rebuild, is printed and rethrown wrapped in
            // HibernateException.
            t.printStackTrace();
            throw new HibernateException(t);
        }


        return s;

    }
    /**
     * Close the sessions registered to this thread
     * @throws HibernateException
     */
    public static void closeSessions() throws HibernateException {

        // The map is detached before closing, so the next currentSession call on this thread
        // starts with a new empty map even if a close throws.
        HashMap<String, Session> sessionMaps = (HashMap<String, Session>) sessionMapsThreadLocal.get();
        sessionMapsThreadLocal.set(null);
        if (sessionMaps != null) {
            for (Session session : sessionMaps.values()) {
                if (session.isOpen()) {
                    session.close();
                }
            }
        } else {
            return;
        }

    }

    /**
     * Close the session registered to the key
     * @param key a name that will be used to differentiate the sessions
     */
    public static void closeSession(String key) {
        // Closes the session but leaves it in the map; currentSession then sees it as closed and
        // opens a replacement under the same key.
        HashMap<String, Session> sessionMaps = (HashMap<String, Session>) sessionMapsThreadLocal.get();
        if (sessionMaps != null) {
            Session session = sessionMaps.get(key);
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * It will build the sessionFactory for the a specified Parametro Unidade
     * @param contexto the application context holding the unidade negocio
     * @param rebuild indicates if the sessionFactory must be rebuild
     */
    public static void buildSessionFactoryPto(ContextoAplicacao contexto, boolean rebuild) {
        // The factory is put in place first. The base records service and the functionality update
        // then run with the same context, even when rebuild is false and the factory already
        // existed.
        buildSessionFactory(contexto, rebuild);
        criarReg(contexto);
        FuncionalidadeService funcionalidadeService = new FuncionalidadeService();
        funcionalidadeService.atualiza(contexto);
    }

    /**
     * It will build the sessionFactory for the a specified ACS Unidade
     * @param contexto the application context holding the unidade negocio
     * @param rebuild indicates if the sessionFactory must be rebuild
     */
    public static void buildSessionFactoryAcs(ContextoAplicacao contexto, boolean rebuild) {
        // Same sequence as buildSessionFactoryPto, except that the ACS-specific record service
        // from ServiceFactory replaces criarReg.
        buildSessionFactory(contexto, rebuild);
        //Criar registros específicos do ACS
        CriarAcsRegistrosInitService criarAcsRegService = ServiceFactory.getInstance().getCriarAcsRegService();
        criarAcsRegService.criarRegistros(contexto);
        FuncionalidadeService funcionalidadeService = new FuncionalidadeService();
        funcionalidadeService.atualiza(contexto);
    }

    public static void buildSessionFactory(ContextoAplicacao contexto, boolean rebuild) {
        // An empty file name makes the full variant fall back to the default configure().
        buildSessionFactory(contexto, rebuild, "");
    }

    /**
     * Builds the sessionFactory for the unidadeNegocio of the context. Uses the given hibernate config file
     * if it is not null or empty, the default configuration if not.
     * @param contexto
     * @param rebuild
     * @param hibernateConfigFile
     */
    public static void buildSessionFactory(ContextoAplicacao contexto, boolean rebuild, String hibernateConfigFile) {
        UnidadeNegocio unidadeNegocio = contexto.getUnidadeNegocio();
        String sessionFactoryKey = "";
        if (contexto.getUnidadeNegocio().isIntegracao()) {
            sessionFactoryKey = contexto.getChaveSessionFactoryIntegracao();
        } else {
            sessionFactoryKey = unidadeNegocio.getNmUnidadeNegocio();
        }
        try {
            // With rebuild false, an existing factory is left untouched, so repeated calls do
            // nothing. With rebuild true, a new factory always replaces it.
            if (!sessionFactoryMap.containsKey(sessionFactoryKey) || rebuild) {

                // Se estivermos reconstruindo o sessionFactory, o antigo só é fechado depois que o novo for criado
                SessionFactory oldSessionFactory = null;
                if (rebuild) {
                    // The old factory is closed after the new one is built and stored. Sessions still held
                    // from it in any thread's map become unusable.
                    oldSessionFactory = sessionFactoryMap.get(sessionFactoryKey);
                }

                AnnotationConfiguration annot = new AnnotationConfiguration();


                AnnotationConfiguration config;
                // Null and empty file names both select the default configuration resource.
                if (hibernateConfigFile != null && !hibernateConfigFile.isEmpty())
                    config = annot.configure(hibernateConfigFile);
                else
                    config = annot.configure();
                String dialect = "";
                String driver = "";

                // A datasource unit uses the connection string as the datasource name and sets no
                // URL or credentials.
                if (unidadeNegocio.isDataSource()) {
                    config.setProperty("hibernate.connection.datasource", unidadeNegocio.getStringConexao());
                } else {
                    config.setProperty("hibernate.connection.url", unidadeNegocio.getStringConexao());
                    config.setProperty("hibernate.connection.username", unidadeNegocio.getUsuarioBanco());
                    config.setProperty("hibernate.connection.password", unidadeNegocio.getSenhaBanco());
                }

                // The first matching substring wins, in this order: a string containing both
                // postgres and mysql gets the mysql driver. A datasource unit matching none of
                // them falls back to getDataSourceDataBase for the dialect. A plain connection
                // string matching none leaves driver and dialect empty.
                if (unidadeNegocio.getStringConexao().indexOf("sqlserver") > -1) {
                    driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                    dialect = "org.hibernate.dialect.SQLServerDialect";
                } else if (unidadeNegocio.getStringConexao().indexOf("mysql") > -1) {
                    driver = "com.mysql.jdbc.Driver";
                    dialect = "org.hibernate.dialect.MySQL5InnoDBDialect";
                } else if (unidadeNegocio.getStringConexao().indexOf("postgres") > -1) {
                    driver = "org.postgresql.Driver";
                    dialect = "org.hibernate.dialect.PostgreSQLDialect";
                } else if (unidadeNegocio.getStringConexao().indexOf("oracle") > -1) {
                    driver = "oracle.jdbc.driver.OracleDriver";
                    dialect = "org.hibernate.dialect.Oracle10gDialect";
                } else if (unidadeNegocio.getStringConexao().indexOf("hsqldb") > -1) {
                    driver = "org.hsqldb.jdbc.JDBCDriver";
                    dialect = "org.hibernate.dialect.HSQLDialect";
                } else if (unidadeNegocio.isDataSource()) {
                    if (unidadeNegocio.getDataSourceDataBase().equals("sqlserver")) {
                        dialect = "org.hibernate.dialect.SQLServerDialect";
                    } else if (unidadeNegocio.getDataSourceDataBase().equals("mysql")) {
                        dialect = "org.hibernate.dialect.MySQL5InnoDBDialect";
                    } else if (unidadeNegocio.getDataSourceDataBase().equals("postgres")) {
                        dialect = "org.hibernate.dialect.PostgreSQLDialect";
                    } else if (unidadeNegocio.getDataSourceDataBase().equals("oracle")) {
                        dialect = "org.hibernate.dialect.Oracle10gDialect";
                    }
                }

                // Datasource units get no driver_class, because Hibernate takes their connections
                // from the datasource.
                if (unidadeNegocio.isDataSource()) {
                    config.setProperty("hibernate.dialect", dialect);
                } else {
                    config.setProperty("hibernate.dialect", dialect);
                    config.setProperty("hibernate.connection.driver_class", driver);
                }

                // The map and the old factory are touched only after this succeeds, so a failed
                // build leaves the previous factory registered and open.
                SessionFactory sessionFactory = config.buildSessionFactory();

                logger.info("Inicializou uma session factory com a chave: " + sessionFactoryKey);
                sessionFactoryMap.put(sessionFactoryKey, sessionFactory);
                if(oldSessionFactory != null)
                    oldSessionFactory.close();
            }
        } catch (Throwable ex) {
            // Every failure is logged and rethrown as ExceptionInInitializerError. That is an
            // Error, so callers' catch (Exception) blocks do not intercept it.
            System.out.println("Falha ao criar a session factory");
            logger.info(ex.getMessage());
            ex.printStackTrace();
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * Same steps as the two-argument buildSessionFactory with the default configuration, but any
     * failure propagates unwrapped to the caller.
     */
    public static void buildSessionFactoryWS(ContextoAplicacao contexto, boolean rebuild) throws Exception {
        UnidadeNegocio unidadeNegocio = contexto.getUnidadeNegocio();
        String sessionFactoryKey = "";
        if (contexto.getUnidadeNegocio().isIntegracao()) {
            sessionFactoryKey = contexto.getChaveSessionFactoryIntegracao();
        } else {
            sessionFactoryKey = unidadeNegocio.getNmUnidadeNegocio();
        }
        if (!sessionFactoryMap.containsKey(sessionFactoryKey) || rebuild) {

            // Se estivermos reconstruindo o sessionFactory, o antigo só é fechado depois que o novo for criado
            SessionFactory oldSessionFactory = null;
            if (rebuild) {
                oldSessionFactory = sessionFactoryMap.get(sessionFactoryKey);
            }

            AnnotationConfiguration annot = new AnnotationConfiguration();

            AnnotationConfiguration config = annot.configure();
            String dialect = "";
            String driver = "";
            if (unidadeNegocio.isDataSource()) {
                config.setProperty("hibernate.connection.datasource", unidadeNegocio.getStringConexao());
            } else {
                config.setProperty("hibernate.connection.url", unidadeNegocio.getStringConexao());
                config.setProperty("hibernate.connection.username", unidadeNegocio.getUsuarioBanco());
                config.setProperty("hibernate.connection.password", unidadeNegocio.getSenhaBanco());
            }
            if (unidadeNegocio.getStringConexao().indexOf("sqlserver") > -1) {
                driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                dialect = "org.hibernate.dialect.SQLServerDialect";
            } else if (unidadeNegocio.getStringConexao().indexOf("mysql") > -1) {
                driver = "com.mysql.jdbc.Driver";
                dialect = "org.hibernate.dialect.MySQL5InnoDBDialect";
            } else if (unidadeNegocio.getStringConexao().indexOf("postgres") > -1) {
                driver = "org.postgresql.Driver";
                dialect = "org.hibernate.dialect.PostgreSQLDialect";
            } else if (unidadeNegocio.getStringConexao().indexOf("oracle") > -1) {
                driver = "oracle.jdbc.driver.OracleDriver";
                dialect = "org.hibernate.dialect.Oracle10gDialect";
            } else if (unidadeNegocio.getStringConexao().indexOf("hsqldb") > -1) {
                driver = "org.hsqldb.jdbc.JDBCDriver";
                dialect = "org.hibernate.dialect.HSQLDialect";
            } else if (unidadeNegocio.isDataSource()) {
                if (unidadeNegocio.getDataSourceDataBase().equals("sqlserver")) {
                    dialect = "org.hibernate.dialect.SQLServerDialect";
                } else if (unidadeNegocio.getDataSourceDataBase().equals("mysql")) {
                    dialect = "org.hibernate.dialect.MySQL5InnoDBDialect";
                } else if (unidadeNegocio.getDataSourceDataBase().equals("postgres")) {
                    dialect = "org.hibernate.dialect.PostgreSQLDialect";
                } else if (unidadeNegocio.getDataSourceDataBase().equals("oracle")) {
                    dialect = "org.hibernate.dialect.Oracle10gDialect";
                }
            }

            if (unidadeNegocio.isDataSource()) {
                config.setProperty("hibernate.dialect", dialect);
            } else {
                config.setProperty("hibernate.dialect", dialect);
                config.setProperty("hibernate.connection.driver_class", driver);
            }

            SessionFactory sessionFactory = config.buildSessionFactory();

            logger.info("Inicializou uma session factory com a chave: " + sessionFactoryKey);
            sessionFactoryMap.put(sessionFactoryKey, sessionFactory);
            if(oldSessionFactory != null)
                oldSessionFactory.close();
        }
    }

    /**
     * It uses the CriarRegistros Service to build the required datas
     * @param contexto the application context holding the unidade negocio
     */
    public static void criarReg(ContextoAplicacao contexto) {
        CriarRegistrosInitService criarRegService = ServiceFactory.getInstance().getCriarRegService();
        criarRegService.criarRegistros(contexto);
    }

    /**
     * Verifica se estão inativas as conexões de um session factory
     */
    public static void verificarConexoesInativas() throws ParserConfigurationException, SAXException, IOException {
        // Runs a real query on each non-integration factory's connection so that, through
        // currentSession, an invalid mysql or oracle connection triggers a rebuild.
        Iterator<String> it = sessionFactoryMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            SessionFactory iSessionFactory = sessionFactoryMap.get(key);
            // indexOf below 1 means the key lacks _INT or starts with it. For example, "UN1_INT"
            // gives 3 and is skipped, while "UN1" gives -1 and is checked.
            if (key.indexOf("_INT") < 1) {
                // Somente para session factories nao relativas a integracao                            
                List<UnidadeNegocio> lstUnidadeNegocio = ServiceFactory.getInstance().getUnidadeNegocioService().recuperarUnidadesNegocio();
                for (UnidadeNegocio unidadeNegocio : lstUnidadeNegocio) {
                    if (unidadeNegocio.getNmUnidadeNegocio().equals(key)) {
                        ContextoAplicacao contexto = new ContextoAplicacao();
                        contexto.setUnidadeNegocio(unidadeNegocio);
                        // Opens or reuses a session in the calling thread's map, and the session
                        // stays registered there after the check.
                        Session session = MultHibernateUtil.currentSession(contexto);
                        Criteria c = session.createCriteria(AdmParametroPonto.class);
                        // The result is discarded; only running the query matters.
                        c.list();
                    }
                }
            }
        }
    }

    /**
     * Prints the number of sessions not closed for a unidadeNegocio
     * @param contexto
     */
    public static void initStatistics(ContextoAplicacao contexto) {
        String sessionFactoryKey = "";
        if (contexto.getUnidadeNegocio().isIntegracao()) {
            sessionFactoryKey = contexto.getChaveSessionFactoryIntegracao();
        } else {
            sessionFactoryKey = contexto.getUnidadeNegocio().getNmUnidadeNegocio();
        }
        try {
            // The counts are cumulative since the factory was built, so open minus closed gives
            // the sessions still unclosed: 12 opened and 9 closed prints 3. Hibernate only records
            // them when statistics are enabled in the configuration.
            Statistics statistics = sessionFactoryMap.get(sessionFactoryKey).getStatistics();
            long abertas = statistics.getSessionOpenCount();
            long fechadas = statistics.getSessionCloseCount();
            System.out.println(" - Sessões não fechadas : " + (abertas - fechadas));
        } catch (Exception e) {
        }
    }
}
