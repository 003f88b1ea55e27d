package com.torravio;

import com.torravio.batch.processor.BatchProcessor;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.processor.RequestProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.hibernate.Session;

/**
 * The tests' database, target/torravio.mv.db, made anew for each run, and the program run as from
 * its start command.
 */
public final class TestDb {

    static {
        new File("torravio.mv.db").delete();
    }

    private TestDb() {
    }

    /**
     * Empties every table and puts the seed back.
     */
    public static void reset() {
        sql("DELETE FROM tcontrolprocesosbatch", "DELETE FROM tlogprocesosbatch", "DELETE FROM tcuentas",
                "DELETE FROM tcuentasbatchprocesar", "DELETE FROM tcuentafechacontable", "DELETE FROM tprocesosbatch",
                "DELETE FROM tprocesosubsistema", "DELETE FROM tfechascontables",
                "RUNSCRIPT FROM 'classpath:torravio.sql'");
    }

    public static void sql(String... pStatements) {
        try (Session session = HbSession.getInstance().openSession()) {
            session.beginTransaction();
            for (String statement : pStatements) {
                session.createNativeQuery(statement).executeUpdate();
            }
            session.getTransaction().commit();
        }
    }

    public static List<?> rows(String pQuery) {
        try (Session session = HbSession.getInstance().openSession()) {
            return session.createNativeQuery(pQuery).list();
        }
    }

    public static Object value(String pQuery) {
        List<?> rows = rows(pQuery);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Runs RequestProcessor's main with these arguments, waits for the batch it starts, and returns
     * what it printed.
     */
    public static String run(String... pArgs) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RequestProcessor.main(pArgs);
        } finally {
            System.setOut(out);
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BatchProcessor) {
                thread.join();
            }
        }
        return printed.toString();
    }

    /**
     * Runs the work on a session of the thread's own, as the program's threads do, and rolls it back.
     */
    public static <T> T inSession(Callable<T> pWork) throws Exception {
        Helper.setSession(HbSession.getInstance().openSession());
        Helper.beginTransaction();
        try {
            return pWork.call();
        } finally {
            Helper.rollbackTransaction();
            Helper.closeSession();
        }
    }
}
