/*
 * Drives whole runs through the program's main and checks what they print and record: the end of
 * day (MAN on 01/2001/01), its reversal, the accounting dates query (CON on 01/2002/01) and a lot
 * on 04/7106/01 that carries its own fields. The answer's leading code gives the outcome: BAT001
 * when the run starts, BAT002 after a failed batch process, and BAT003 when the lot already ran
 * for the date.
 */
package com.torravio.processor;

import static com.torravio.TestDb.rows;
import static com.torravio.TestDb.run;
import static com.torravio.TestDb.sql;
import static com.torravio.TestDb.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torravio.TestDb;
import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.conectivity.HbSession;
import com.torravio.dto.batch.BatchRequest;

import java.sql.Date;

import org.hibernate.Session;
import org.hibernate.stat.Statistics;
import org.junit.Before;
import org.junit.Test;

public class EndOfDayTest {

    /**
     * The entries after the transaction are NAME=VALUE fields of the lot.
     */
    static final String[] LOT = { "MAN", "2", "04", "7106", "01", "NUMEROLOTE=L77", "FECHACARGA=2026-12-17",
            "MONTOTOTAL=150.00", "CUENTAEMPRESA=0401000009", "RUBRO=NOMINA", "FLGEVENTO=1" };

    /** A temporal command that keeps the debit card number of the batch request it is given. */
    public static class LotFieldsCommand implements TemporalBatchCommand {
        /**
         * Written on the batch thread and read by the test after run has joined that thread.
         */
        static volatile String debitCardNumber;

        public void execute(BatchRequest pBatchRequest) {
            debitCardNumber = pBatchRequest.getDebitCardNumber();
        }
    }

    @Before
    public void setUp() {
        TestDb.reset();
    }

    static void addLotProcess(String pCommand) {
        sql("INSERT INTO tprocesosbatch VALUES (2, '04', '04', '7106', '01', 1, TIMESTAMP '2999-12-31 00:00:00', '" + pCommand + "', '1')");
    }

    @Test
    public void endOfDayRunsItsBatchProcessesAndRecordsTheRun() throws Exception {
        // The control row holds 2026-12-16, 2026-12-15 and 2026-12-17 as current, previous and
        // next dates, and an end time later than its start time.
        assertTrue(run("MAN", "2", "01", "2001", "01").startsWith("BAT001 EJECUTANDO FIN DE DIA"));
        assertArrayEquals(new Object[] { Date.valueOf("2026-12-16"), Date.valueOf("2026-12-15"), Date.valueOf("2026-12-17"), true },
                (Object[]) value("SELECT fcontable, fcontableanterior, fcontableproxima, frealfinalizaproceso > frealinicioproceso FROM tcontrolprocesosbatch"));
        assertEquals(0, value("SELECT cuentasaprocesar FROM tlogprocesosbatch WHERE csubsistema = '12'"));
        // A lot run with no batch processes finishes at once and leaves the date open.
        run(LOT);
        assertTrue(run("MAN", "2", "01", "2001", "01").startsWith("BAT001 "));
    }

    @Test
    public void reversalAnswersZeroAndRunsNoBatch() throws Exception {
        // A reversal only answers 0 with its message; an empty control table shows no batch was
        // started.
        assertEquals("0 TRANSACCION REALIZADA CORRECTAMENTE", run("REV", "2", "01", "2001", "01").trim());
        assertTrue(rows("SELECT * FROM tcontrolprocesosbatch").isEmpty());
    }

    @Test
    public void accountingDatesQueryFillsItsTableOrAnswersAnError() throws Exception {
        // With the table name, the answer lists the parameters as dates; without it, the answer
        // begins with the exception's class name.
        assertTrue(run("CON", "2", "01", "2002", "01", "TCONSULTAREPORTEPARAMETROS").contains("PARAMETRO1=2026-12-17 PARAMETRO2=2026-12-18"));
        assertTrue(run("CON", "2", "01", "2002", "01").startsWith("java.lang.NullPointerException "));
    }

    @Test
    public void lotTransactionCarriesItsFieldsAndRunsOncePerDate() throws Exception {
        // Sets up one account, L1, and three commands for the lot: two temporal ones, the second
        // being LotFieldsCommand, and the provision account command.
        addLotProcess("com.torravio.batch.SubsystemBatchProcessor");
        sql("INSERT INTO tcuentas (ccuenta, cpersona_compania, csubsistema, csucursal, coficina, saldo, tasa) VALUES ('L1', 2, '04', 1, 1, 900, 4)",
                "INSERT INTO tprocesosubsistema VALUES ('04', '04', '7106', '01', 'com.torravio.batch.auxiliar.AcountingProvisionCommand', TIMESTAMP '2999-12-31 00:00:00', '1', '1', '0', 1),"
                        + " ('04', '04', '7106', '01', '" + LotFieldsCommand.class.getName() + "', TIMESTAMP '2999-12-31 00:00:00', '1', '1', '0', 2),"
                        + " ('04', '04', '7106', '01', 'com.torravio.fin.common.provision.ProvisionAccountCommand', TIMESTAMP '2999-12-31 00:00:00', '0', '1', '0', 1)");
        assertTrue(run(LOT).startsWith("BAT001 EJECUTANDO PROCESO DE LOTE"));
        // The lot number and load date reach the temporal command joined by &.
        assertEquals("L77&2026-12-17", LotFieldsCommand.debitCardNumber);
        // L1 closes with result 0 under transaction 7106, and running the same lot again answers
        // BAT003.
        assertEquals("0", value("SELECT cresultado FROM tcuentafechacontable WHERE ccuenta = 'L1' AND ctransaccion = '7106'"));
        assertTrue(run(LOT).startsWith("BAT003 "));
    }

    @Test
    public void failedBatchProcessLogsItsErrorAndBlocksTheDate() throws Exception {
        addLotProcess("com.torravio.batch.SubsystemBatchProcessor");
        sql("INSERT INTO tprocesosbatch VALUES (2, '04', '04', '7106', '01', 2, TIMESTAMP '2999-12-31 00:00:00', 'com.torravio.batch.NoSuchCommand', '1')");
        // The statistics come from a session opened before they are enabled and cleared, so only
        // sessions from the run are counted; equal open and close counts show the failure left no
        // session open.
        Statistics sessions;
        try (Session session = HbSession.getInstance().openSession()) {
            sessions = session.getSessionFactory().getStatistics();
        }
        sessions.setStatisticsEnabled(true);
        sessions.clear();
        run(LOT);
        sessions.setStatisticsEnabled(false);
        assertEquals(sessions.getSessionOpenCount(), sessions.getSessionCloseCount());
        // The failed process logs its class name, leaves the run without an end time, and makes
        // the next end of day answer BAT002.
        assertEquals("com.torravio.batch.NoSuchCommand", value("SELECT logerror FROM tlogprocesosbatch WHERE fcontable = DATE '2026-12-17'"));
        assertEquals(null, value("SELECT frealfinalizaproceso FROM tcontrolprocesosbatch"));
        assertTrue(run("MAN", "2", "01", "2001", "01").startsWith("BAT002 "));
    }
}
