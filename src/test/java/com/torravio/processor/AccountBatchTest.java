/*
 * Runs the end of day for company 2 through the program's main, with four subsystem 04 accounts
 * seeded. It then checks the provisions in tcuentasbatchprocesar and tcuentas, each account's
 * result in tcuentafechacontable and the counts in tlogprocesosbatch. replaceCommand swaps in
 * another temporal or account command to test a variant, a failing voucher or a class of the wrong
 * type.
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
import com.torravio.batch.helper.ProcessorAccountBatchCommand;
import com.torravio.common.BatchActionBean;
import com.torravio.common.RequestData;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.management.Field;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class AccountBatchTest {

    /**
     * Transaction 01/2001/01 of company 2, which EndOfDayTest shows is answered as the end of day.
     */
    static final String[] END_OF_DAY = { "MAN", "2", "01", "2001", "01" };

    static final String PROVISIONS = "SELECT ccuenta, montoprocesar FROM tcuentasbatchprocesar ORDER BY ccuenta";

    /** An account command whose voucher debits 10 and credits 5. */
    public static class UnbalancedPostingCommand implements ProcessorAccountBatchCommand {
        /**
         * Adds to the thread's current detail a D total of 10 and a C total of 5 with no branch
         * field, so the voucher check fails with FIN015.
         */
        public void execute(GeneralRequest pGeneralRequest, Map<String, BatchActionBean> pProcess) {
            Map<String, BigDecimal> totals = new HashMap<String, BigDecimal>();
            totals.put("D", BigDecimal.TEN);
            totals.put("C", new BigDecimal(5));
            RequestData.getDetail().addField(new Field("ACCOUNTINGVALIDATOR", totals));
        }
    }

    @Before
    public void setUp() {
        TestDb.reset();
        sql("INSERT INTO tcuentas (ccuenta, cpersona_compania, csubsistema, csucursal, coficina, saldo, tasa) VALUES"
                + " ('A1', 2, '04', 1, 1, 1000, 3.5), ('A2', 2, '04', 1, 2, 25000, 4.25), ('A3', 2, '04', 2, 1, 7300.50, 1.75),"
                + " ('A4', 2, '04', 1, 1, 500, NULL)");
    }

    /** Puts the command in place of subsystem 04's temporal ('1') or account ('0') command, as the README does. */
    static void replaceCommand(String pTemporal, String pCommand) {
        // The update has no subsystem filter, so it turns off every process row with that flag
        // before the new command is added.
        sql("UPDATE tprocesosubsistema SET activo = '0' WHERE llenatablatemporal = '" + pTemporal + "'",
                "INSERT INTO tprocesosubsistema VALUES ('04', '01', '2001', '01', '" + pCommand
                        + "', TIMESTAMP '2999-12-31 00:00:00', '" + pTemporal + "', '1', '0', 1)");
    }

    static List<Object> row(Object... pValues) {
        return Arrays.asList(pValues);
    }

    static List<List<Object>> table(String pQuery) {
        // Native rows with several columns arrive as Object arrays; turning them into lists lets
        // assertEquals compare them by content.
        return rows(pQuery).stream().map(row -> Arrays.asList((Object[]) row)).collect(java.util.stream.Collectors.toList());
    }

    /**
     * A4, whose rate is NULL, has no provision; only the three accounts with a rate are expected.
     */
    static final List<List<Object>> EXPECTED_PROVISIONS = Arrays.asList(row("A1", new BigDecimal("0.10")),
            row("A2", new BigDecimal("2.95")), row("A3", new BigDecimal("0.35")));

    @Test
    public void provisionsAccrueAccountByAccountAndTheLogCountsThem() throws Exception {
        run(END_OF_DAY);
        assertEquals(EXPECTED_PROVISIONS, table(PROVISIONS));
        assertEquals(EXPECTED_PROVISIONS, table("SELECT ccuenta, provision FROM tcuentas WHERE provision <> 0 ORDER BY ccuenta"));
        // Each of the three accounts closes for 2026-12-17 with result 0, and the log counts three
        // to process, three done, three correct and none with an error.
        assertEquals(Arrays.asList("0", "0", "0"), rows("SELECT cresultado FROM tcuentafechacontable WHERE fultimocierre = DATE '2026-12-17'"));
        assertArrayEquals(new Object[] { 3, 3, 3, 0 }, (Object[]) value("SELECT cuentasaprocesar, cuentasprocesadas,"
                + " cuentasprocesadascorrectamente, cuentasprocesadasconerror FROM tlogprocesosbatch WHERE csubsistema = '04'"));
    }

    @Test
    public void secondRunOfTheDateSkipsClosedAccounts() throws Exception {
        run(END_OF_DAY);
        // The second run of the same date must leave the provisions as the first run left them,
        // not add to them.
        run(END_OF_DAY);
        assertEquals(EXPECTED_PROVISIONS, table("SELECT ccuenta, provision FROM tcuentas WHERE provision <> 0 ORDER BY ccuenta"));
    }

    @Test
    public void accountMissingFromTcuentasClosesWithTheErrorThatCameBack() throws Exception {
        // X9 is queued but has no tcuentas row, so it closes with FIN001 and a message naming the
        // account and company, while the other three still succeed.
        sql("INSERT INTO tcuentasbatchprocesar VALUES ('X9', 2, DATE '2026-12-17', 'PROVISION', '04', 1, '01', '2001', '01')");
        run(END_OF_DAY);
        assertArrayEquals(new Object[] { "FIN001", "CUENTA X9 NO EXISTE EN LA COMPANIA 2" },
                (Object[]) value("SELECT cresultado, textoerror FROM tcuentafechacontable WHERE ccuenta = 'X9'"));
        assertArrayEquals(new Object[] { 3, 1 }, (Object[]) value("SELECT cuentasprocesadascorrectamente,"
                + " cuentasprocesadasconerror FROM tlogprocesosbatch WHERE csubsistema = '04'"));
    }

    @Test
    public void fidasaProvisionCommandGivesTheSameProvisions() throws Exception {
        // Swaps in the fidasa temporal command; its provisions must match the standard command's.
        replaceCommand("1", "com.torravio.batch.auxiliar.fidasa.AcountingProvisionCommand");
        run(END_OF_DAY);
        assertEquals(EXPECTED_PROVISIONS, table(PROVISIONS));
    }

    @Test
    public void unbalancedPostingFailsItsAccountWithFin015() throws Exception {
        replaceCommand("0", UnbalancedPostingCommand.class.getName());
        run(END_OF_DAY);
        // All three accounts fail with FIN015 because every voucher carries 10 against 5.
        assertEquals(Arrays.asList("FIN015", "FIN015", "FIN015"), rows("SELECT cresultado FROM tcuentafechacontable"));
    }

    @Test
    public void commandOfTheWrongTypeNamesTheInterfaceItLacks() throws Exception {
        // Object loads but lacks the account command interface, and the stored message ends with
        // that interface's name.
        replaceCommand("0", "java.lang.Object");
        run(END_OF_DAY);
        assertTrue(((String) value("SELECT textoerror FROM tcuentafechacontable")).endsWith(
                "NO IMPLEMENTA " + ProcessorAccountBatchCommand.class.getName()));
    }
}
