/*
 * Singleton access point for the batch configuration lookups: which processes and sub-processes a
 * transaction runs, which batch processes a company has enabled, and the batch control rows for an
 * accounting date. Process and sub-process lists are cached in two ConcurrentHashMaps keyed by
 * '^'-joined parameters and filled on a miss. The temporal-process, batch-process and control
 * lookups query every call. clean empties every Map field found by reflection, so the next cached
 * lookups reload from the database. The process and batch-process queries all restrict fhasta to
 * ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP.
 */
package com.torravio.batch.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.DtoMap;
import com.torravio.hb.persistence.batch.Tbatchprocess;
import com.torravio.hb.persistence.batch.Tcontrolbatchprocess;
import com.torravio.hb.persistence.gene.Tprocessubsystem;
import com.torravio.hb.persistence.gene.Tsubprocessubsystem;

import java.lang.reflect.Field;
import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper para el Sistema
 * 
 * Patron Singleton para recuperar los datos necesarios para el
 * procesamiento persistente
 * algunos de los datos recuperados por este metodo, pueden ser de vida
 * permanente,
 * para tal efecto se realiza una matriz del tipo Map para mantenerlos y que
 * las consultas
 * sea resueltas desde el cache, sin necesidad de recurrir a la base de datos,
 * sin embargo,
 * en caso de ser necesario limpiar el cache, existe este metodo para tal tarea,
 * el cual
 * es accedido a traves de introspeccion dentro de los miembros que sean
 * instancia de Map
 * 
 */
public class BatchHelper {

    /**
     * Joins cache key parts, e.g. subsystem "01", transaction subsystem "01", transaction "2001"
     * and version "1" give "01^01^2001^1".
     */
    private static String separator = "^";

    /**
     * Holds getTprocessubsystem results by subsystem, transaction subsystem, transaction and
     * version. Entries are never replaced and are removed only by clean.
     */
    private Map<String, List<Tprocessubsystem>> mTprocessubsystem = new ConcurrentHashMap<String, List<Tprocessubsystem>>();

    /**
     * Holds getTsubprocessubsystem results; its keys also include the company and the process
     * code.
     */
    private Map<String, List<Tsubprocessubsystem>> mTsubprocessubsystem = new ConcurrentHashMap<String, List<Tsubprocessubsystem>>();

    /**
     * Holder idiom: the single instance is built when getInstance first touches CacheHolder, and
     * class initialization makes that happen once even across threads.
     */
    private static class CacheHolder {
        static BatchHelper cache = new BatchHelper();
    }

    public static BatchHelper getInstance() throws Exception {
        return CacheHolder.cache;
    }

    /**
     * Walks this class's declared fields by reflection, so every Map field, both caches included,
     * is emptied without being named. Static String fields such as the separator and the queries
     * are read but skipped. Any exception is only logged, and maps cleared before it stay empty.
     */
    public void clean() {
        try {
            Field[] fs = this.getClass().getDeclaredFields();
            for (Field f : fs) {
                f.setAccessible(true);
                Object obj = f.get(this);
                // Each map is cleared while holding its own monitor, the same lock the
                // cache-filling blocks below take before their put.
                if (obj instanceof DtoMap) {
                    DtoMap m = (DtoMap) obj;
                    synchronized (m) {
                        m.clear();
                    }
                } else if (obj instanceof Map) {
                    Map m = (Map) obj;
                    synchronized (m) {
                        m.clear();
                    }
                }
            }
        } catch (Exception e) {
            TorravioLogger.getLogger().warn("No se pudo limpiar el cache de " + e);
        }

    }

    /**
     * Selects active processes with llenatablatemporal '0', ordered by ejecutafechaproxima and
     * then ordenproceso.
     */
    private static final String HQL_PROCESS = " select proc from com.torravio.hb.persistence.gene.Tprocessubsystem proc "
            +
            " where proc.pk.csubsistema = :subsystem " +
            " and proc.pk.fhasta = :v_timestamp " +
            "  " +
            " and proc.pk.csubsistema_transaccion = :subsystem_transaction " +
            " and proc.pk.ctransaccion = :transaction " +
            " and proc.pk.versiontransaccion = :version " +
            " and proc.llenatablatemporal = '0' "
            +
            " and proc.activo = '1' " +
            " order by " +
            " proc.ejecutafechaproxima, proc.ordenproceso " + " ";

    /**
     * Recupera los procesos que llenan tabla temporal (si existen) que se
     * registran en la tabla Tprocessubsystem
     */
    public List<Tprocessubsystem> getTemporalTprocessubsystem(String pSubsystem, String pSubsystem_transaction,
                                                              String pTransaction, String pVersion) throws Exception {
        UtilHB utilHB = new UtilHB();
        List<Tprocessubsystem> lprocess = null;
        // Same filters as HQL_PROCESS but with llenatablatemporal '1' and ordered only by
        // ordenproceso. The result is never cached, so every call queries.
        String HQL_TEMPORAL_PROCESS = " select proc from com.torravio.hb.persistence.gene.Tprocessubsystem proc "
                +
                " where proc.pk.csubsistema = :subsystem " +
                " and proc.pk.fhasta = :v_timestamp " +
                " " +
                " and proc.pk.csubsistema_transaccion = :subsystem_transaction "
                +
                " and proc.pk.ctransaccion = :transaction " +
                " and proc.pk.versiontransaccion = :version " +
                " and proc.llenatablatemporal = '1' "
                +
                " and proc.activo = '1' " +
                " order by proc.ordenproceso " + " ";

        utilHB.setSentence(HQL_TEMPORAL_PROCESS);
        utilHB.setString("subsystem", pSubsystem);
        utilHB.setString("subsystem_transaction", pSubsystem_transaction);
        utilHB.setString("transaction", pTransaction);
        utilHB.setString("version", pVersion);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilHB.setReadonly(true);
        // A TorravioException with code HB004 makes the method return null; every other exception
        // is rethrown unchanged.
        try {
            lprocess = utilHB.getList();
        } catch (Exception e) {
            if (e instanceof TorravioException) {
                if (((TorravioException) e).getCode().compareTo("HB004") == 0)
                    return lprocess;
                throw e;
            }
            throw e;
        }
        return lprocess;
    }

    /**
     * Recupera los sub procesos (si existen ) que se registran en la tabla
     * Tprocessubsystem
     */
    public List<Tprocessubsystem> getTprocessubsystem(String pSubsystem, String pSubsystemTransaction,
            String pTransaction, String pVersion) throws Exception {
        UtilHB utilHB = new UtilHB();
        List<Tprocessubsystem> lprocess = null;
        String key = pSubsystem + BatchHelper.separator + pSubsystemTransaction + BatchHelper.separator + pTransaction
                + BatchHelper.separator + pVersion;
        // The map is created with the helper and shared by the listener's threads.
        lprocess = this.mTprocessubsystem.get(key);
        // On a miss the query runs and the list is cached afterwards.
        if (lprocess == null) {
            utilHB.setSentence(BatchHelper.HQL_PROCESS);
            utilHB.setString("subsystem", pSubsystem);
            utilHB.setString("subsystem_transaction", pSubsystemTransaction);
            utilHB.setString("transaction", pTransaction);
            utilHB.setString("version", pVersion);
            utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            utilHB.setReadonly(true);
            try {
                lprocess = utilHB.getList();
            } catch (Exception e) {
                // A TorravioException with code HB004 returns null, and that null is not cached, so
                // the next call queries again.
                if (e instanceof TorravioException) {
                    if (((TorravioException) e).getCode().compareTo("HB004") == 0)
                        return lprocess;
                    throw e;
                }
                throw e;
            }
            // If two threads miss at once, both query. containsKey under the lock keeps the first
            // list in the cache, but the later caller still returns its own list.
            synchronized (this.mTprocessubsystem) {
                if (!this.mTprocessubsystem.containsKey(key)) {
                    this.mTprocessubsystem.put(key, lprocess);
                }
            }

        }
        return lprocess;
    }

    /**
     * Recupera los procesos batch habilitados de la compania para la
     * transaccion indicada
     */
    public List<Tbatchprocess> getTbatchprocess(Integer pCia, String pSubsystem_transaction, String pTransaction,
            String pVersion) throws Exception {
        // Uncached lookup of a company's enabled batch processes for the transaction, ordered by
        // sproceso. Exceptions from getList(false) are not caught here.
        UtilHB utilHB = new UtilHB();
        String HQL_BATCH_PROCESS = "from com.torravio.hb.persistence.batch.Tbatchprocess "
                +
                " where pk.cpersona_compania = :cia " +
                " and pk.fhasta = :v_timestamp " +
                "  " +
                " and pk.csubsistema_transaccion = :subsystem_transaction " +
                " and pk.ctransaccion = :transaction " +
                " and pk.versiontransaccion = :version " +
                " and habilitado = '1' " +
                " order by  pk.sproceso";

        utilHB.setSentence(HQL_BATCH_PROCESS);
        utilHB.setString("subsystem_transaction", pSubsystem_transaction);
        utilHB.setString("transaction", pTransaction);
        utilHB.setString("version", pVersion);
        utilHB.setInteger("cia", pCia);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilHB.setReadonly(true);
        return utilHB.getList(false);
    }

    /**
     * Matches only company and accounting date, with no fhasta filter; the result is not cached,
     * so each call reads the database.
     */
    private static final String HQL_BATCH_CONTROL = "from com.torravio.hb.persistence.batch.Tcontrolbatchprocess "
            +
            " where pk.cpersona_compania = :company " +
            " and pk.fcontable = :accountingdate ";

    /**
     * Recupera los registros de control de procesos batch de la compania para
     * la fecha contable indicada
     */
    public List<Tcontrolbatchprocess> getTcontrolbatchprocess(Integer pCompany, Date pAccountingdate)
            throws Exception {
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_BATCH_CONTROL);
        utilHB.setDate("accountingdate", pAccountingdate);
        utilHB.setInteger("company", pCompany);
        utilHB.setReadonly(true);
        return utilHB.getList(false);
    }

    /**
     * Active sub-processes for one company and one exact process code, ordered by ordenproceso.
     */
    private static final String HQL_SUBPROCESS = " select proc from com.torravio.hb.persistence.gene.Tsubprocessubsystem proc "
            +
            " where proc.pk.cpersona_compania = :company " +
            " and proc.pk.csubsistema = :subsystem " +
            " and proc.pk.fhasta = :v_timestamp " +
            "  " +
            " and proc.pk.csubsistema_transaccion = :subsystem_transaction " +
            " and proc.pk.ctransaccion = :transaction " +
            " and proc.pk.versiontransaccion = :version " +
            " and proc.pk.ccodigoprocesar = :process " +
            " and proc.activo = '1' " +
            " order by " +
            " proc.ordenproceso " + " ";

    /**
     * Devuelve los sub procesos relacionados al codigo de proceso indicado;
     * si es nulo, no existen sub procesos planificados para ese proceso.
     */
    public List<Tsubprocessubsystem> getTsubprocessubsystem(Integer pCompany, String pSubsystem,
                                                            String pSubsystemTransaction, String pTransaction, String pVersion, String pProcess) throws Exception {
        UtilHB utilHB = new UtilHB();
        List<Tsubprocessubsystem> lsubprocess = null;
        // The cache key joins the company, subsystem, transaction, version and process code.
        String key = pCompany + BatchHelper.separator + pSubsystem + BatchHelper.separator + pSubsystemTransaction
                + BatchHelper.separator + pTransaction + BatchHelper.separator + pVersion + BatchHelper.separator + pProcess;
        // Lookup, query, HB004 handling and first-writer caching follow the same steps as
        // getTprocessubsystem.
        lsubprocess = this.mTsubprocessubsystem.get(key);
        if (lsubprocess == null) {
            utilHB.setSentence(BatchHelper.HQL_SUBPROCESS);
            utilHB.setInteger("company", pCompany);
            utilHB.setString("subsystem", pSubsystem);
            utilHB.setString("subsystem_transaction", pSubsystemTransaction);
            utilHB.setString("transaction", pTransaction);
            utilHB.setString("version", pVersion);
            utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            utilHB.setString("process", pProcess);
            utilHB.setReadonly(true);
            try {
                lsubprocess = utilHB.getList();
            } catch (Exception e) {
                if (e instanceof TorravioException) {
                    if (((TorravioException) e).getCode().compareTo("HB004") == 0)
                        return lsubprocess;
                    throw e;
                }
                throw e;
            }
            synchronized (this.mTsubprocessubsystem) {
                if (!this.mTsubprocessubsystem.containsKey(key)) {
                    this.mTsubprocessubsystem.put(key, lsubprocess);
                }
            }

        }
        return lsubprocess;
    }

    /**
     * Native delete of the queued rows for one process code and date whose account has no
     * tcuentafechacontable row closed on that date with result '0' for the transaction. Only
     * accounts that closed successfully stay queued. The :subsystem parameter is compared with the
     * csubsistema_transaccion column.
     */
    public static final String SQL_DELETE_PROCESS = " delete from tcuentasbatchprocesar "
            +
            "  where ccuenta not in( " +
            "        select fc.ccuenta from tcuentafechacontable fc " +
            "        where fc.fultimocierre = :processdate " +
            "        and fc.cresultado = '0' " +
            "        and fc.csubsistema_transaccion = :subsystem " +
            "        and fc.ctransaccion = :transaction " +
            "        and fc.versiontransaccion = :version " +
            "  ) " +
            "  and ccodigoprocesar = :processcode " +
            "  and fproceso = :processdate ";

}
