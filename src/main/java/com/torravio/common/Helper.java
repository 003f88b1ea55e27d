/*
 * Keeps one Hibernate Session per thread and routes transaction control, saves and native SQL
 * queries through it. A caller sets the session, begins a transaction, queries or saves, commits
 * or rolls back, and finally calls closeSession. Every method except setSession, getSession and
 * closeSession dereferences getSession(), which is null on a thread without a session, so on such
 * a thread those methods fail with a NullPointerException.
 */
package com.torravio.common;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.resource.transaction.spi.TransactionStatus;

/**
 * La sesion de Hibernate del hilo actual y su transaccion.
 */
public final class Helper {

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

    private Helper() {
    }

    public static void setSession(Session pSession) {
        SESSION.set(pSession);
    }

    public static Session getSession() {
        return SESSION.get();
    }

    public static void closeSession() {
        Session session = SESSION.get();
        // The thread's entry is removed before closing, so the thread no longer holds the session
        // even if close throws; an absent or already closed session is skipped.
        SESSION.remove();
        if (session != null && session.isOpen()) {
            session.close();
        }
    }

    /**
     * The commit and rollback helpers below act only while the transaction begun here is still
     * active.
     */
    public static void beginTransaction() {
        getSession().beginTransaction();
    }

    /**
     * Commits the thread's transaction when one is active.
     */
    public static void commitTransaction() {
        Transaction transaction = getSession().getTransaction();
        if (transaction.isActive()) {
            transaction.commit();
        }
    }

    /**
     * Rolls back the thread's transaction when one is active.
     */
    public static void rollbackTransaction() {
        Transaction transaction = getSession().getTransaction();
        if (transaction.isActive()) {
            transaction.rollback();
        }
    }

    public static boolean isCommitted() {
        return getSession().getTransaction().getStatus() == TransactionStatus.COMMITTED;
    }

    public static boolean isRolledBack() {
        return getSession().getTransaction().getStatus() == TransactionStatus.ROLLED_BACK;
    }

    public static void saveOrUpdate(Object pEntity) {
        getSession().saveOrUpdate(pEntity);
    }

    @SuppressWarnings("rawtypes")
    public static SQLQuery createSQLQuery(String pSql) {
        return getSession().createSQLQuery(pSql);
    }
}
