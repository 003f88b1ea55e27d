/*
 * Checks batch rules one at a time against a freshly seeded database: voucher balancing, the
 * errors TemporalProcessor gives for bad command classes, lookups that match no row, sub-process
 * lookups per company, and MonitorThreads' slots. Work that needs the thread-bound session runs
 * through TestDb.inSession, so its writes are rolled back. errorCode turns a TorravioException
 * into its code, so each case reads as one assertion.
 */
package com.torravio.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torravio.TestDb;
import com.torravio.batch.helper.BatchHelper;
import com.torravio.batch.processor.MonitorThreads;
import com.torravio.batch.processor.SpecificVoucherValidator;
import com.torravio.batch.temporal.TemporalProcessor;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.batch.Tbatchprocess;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

public class BatchRulesTest {

    @Before
    public void setUp() {
        TestDb.reset();
    }

    /** Totals as "group:branch:amount" entries; the group's total is the sum over its branches. */
    private static Detail voucher(String... pEntries) {
        // Group totals add up every entry of the group, while each branch map keeps one amount per
        // branch, so a repeated branch keeps only its last amount: D:1:4 and D:1:6 give group D a
        // total of 10 but branch 1 of D an amount of 6.
        Map<String, BigDecimal> groups = new HashMap<String, BigDecimal>();
        Map<String, Map<String, BigDecimal>> branches = new HashMap<String, Map<String, BigDecimal>>();
        for (String entry : pEntries) {
            String[] part = entry.split(":");
            groups.merge(part[0], new BigDecimal(part[2]), BigDecimal::add);
            branches.computeIfAbsent(part[0], group -> new HashMap<String, BigDecimal>()).put(part[1], new BigDecimal(part[2]));
        }
        Detail detail = new Detail();
        detail.addField(new Field("ACCOUNTINGVALIDATOR", groups));
        detail.addField(new Field("ACCOUNTINGVALIDATORBRANCH", branches));
        return detail;
    }

    /**
     * Returns null when the work finishes; exceptions other than TorravioException propagate, and
     * the session is rolled back either way.
     */
    private static String errorCode(Callable<?> pWork) throws Exception {
        try {
            TestDb.inSession(pWork);
        } catch (TorravioException e) {
            return e.getCode();
        }
        return null;
    }

    @Test
    public void voucherPassesWhenEachGroupEqualsItsOpposite() throws Exception {
        // D against C, AS against PS as tgruposbalance says, AD against AC by its second character.
        Detail detail = voucher("D:1:10.0", "C:1:10.00", "AS:1:7", "PS:1:7", "AD:2:3", "AC:2:3");
        // Null means no error: D and C differ only in scale (10.0 against 10.00), so the test
        // expects totals to be compared by value.
        assertNull(errorCode(() -> new SpecificVoucherValidator().validate(detail)));
    }

    @Test
    public void voucherFailsOnUnequalTotalsThenByBranch() throws Exception {
        // Unequal totals give FIN015 whether the pair is D against C or AS against PS, and a group
        // with no opposite, AD alone, fails the same way.
        assertEquals("FIN015", errorCode(() -> new SpecificVoucherValidator().validate(voucher("D:1:10", "C:1:5"))));
        assertEquals("FIN015", errorCode(() -> new SpecificVoucherValidator().validate(voucher("AS:1:10", "PS:1:4"))));
        assertEquals("FIN015", errorCode(() -> new SpecificVoucherValidator().validate(voucher("AD:1:10"))));
        // Equal totals booked to different branches, 1 for D and 2 for C, pass the totals check
        // but fail per branch with FIN086.
        assertEquals("FIN086", errorCode(() -> new SpecificVoucherValidator().validate(voucher("D:1:10", "C:2:10"))));
        Detail noBranchForC = voucher("D:1:10", "C:1:10");
        ((Map<?, ?>) noBranchForC.findFieldByName("ACCOUNTINGVALIDATORBRANCH").getValue()).remove("C");
        // With C's branch map removed and the totals still equal, the result is FIN086 too.
        assertEquals("FIN086", errorCode(() -> new SpecificVoucherValidator().validate(noBranchForC)));
    }

    /**
     * Takes the first batch process the seed holds for company 2 and transaction 01/2001/01;
     * get(0) throws if there is none.
     */
    private static Tbatchprocess subsystem04Process() throws Exception {
        return BatchHelper.getInstance().getTbatchprocess(2, "01", "2001", "01").get(0);
    }

    @Test
    public void temporalProcessorRejectsUnknownAndWrongCommands() throws Exception {
        // A command naming a class that cannot be loaded gives FIN010.
        TestDb.sql("INSERT INTO tprocesosubsistema VALUES ('04', '01', '2001', '01', 'com.torravio.NoSuchCommand',"
                + " TIMESTAMP '2999-12-31 00:00:00', '1', '1', '0', 0)");
        assertEquals("FIN010", errorCode(() -> {
            new TemporalProcessor(new BatchRequest()).process(subsystem04Process());
            return null;
        }));
        // Object loads but is not a command type, which gives FIN067 instead.
        TestDb.sql("UPDATE tprocesosubsistema SET comando = 'java.lang.Object' WHERE comando = 'com.torravio.NoSuchCommand'");
        assertEquals("FIN067", errorCode(() -> {
            new TemporalProcessor(new BatchRequest()).process(subsystem04Process());
            return null;
        }));
    }

    @Test
    public void queriesReportNoRowsAsHb004OrAnEmptyList() throws Exception {
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence("from com.torravio.hb.persistence.batch.Tbatchprocess where pk.cpersona_compania = :cia");
        utilHB.setInteger("cia", 99);
        // With no process for company 99, getList() throws HB004, getList(false) returns an empty
        // list and getTprocessubsystem returns null.
        assertEquals("HB004", errorCode(utilHB::getList));
        assertTrue(TestDb.inSession(() -> utilHB.getList(false)).isEmpty());
        assertNull(TestDb.inSession(() -> BatchHelper.getInstance().getTprocessubsystem("99", "01", "2001", "01")));
    }

    @Test
    public void subProcessesAreCachedPerCompanyAndTransaction() throws Exception {
        TestDb.inSession(() -> {
            // The rows go in through the test's own session, so the lookups see them and the
            // rollback removes them; company 2 has one P1 sub-process and company 3 has two, and
            // each lookup must return only its own company's rows.
            Helper.getSession().createNativeQuery("INSERT INTO tsubprocesosubsistema VALUES"
                    + " (2, '04', '01', '2001', '01', 'P1', 'a.One', TIMESTAMP '2999-12-31 00:00:00', '1', 1),"
                    + " (3, '04', '01', '2001', '01', 'P1', 'a.One', TIMESTAMP '2999-12-31 00:00:00', '1', 1),"
                    + " (3, '04', '01', '2001', '01', 'P1', 'a.Two', TIMESTAMP '2999-12-31 00:00:00', '1', 2)").executeUpdate();
            assertEquals(1, BatchHelper.getInstance().getTsubprocessubsystem(2, "04", "01", "2001", "01", "P1").size());
            assertEquals(2, BatchHelper.getInstance().getTsubprocessubsystem(3, "04", "01", "2001", "01", "P1").size());
            return null;
        });
    }

    @Test
    public void monitorHandsOutSlotsTakesThemBackAndWaitsForTheLast() throws Exception {
        MonitorThreads monitor = new MonitorThreads();
        // The test expects slots in rising order: after 1 and 2, freeing 1 gives 3 and then 4, and
        // only then 1 again, which leaves four slots taken.
        assertEquals(Integer.valueOf(1), monitor.addCounter());
        assertEquals(Integer.valueOf(2), monitor.addCounter());
        monitor.removeCounter(1);
        assertEquals(Integer.valueOf(3), monitor.addCounter());
        assertEquals(Integer.valueOf(4), monitor.addCounter());
        assertEquals(Integer.valueOf(1), monitor.addCounter());
        boolean[] released = new boolean[1];
        new Thread(() -> {
            try {
                Thread.sleep(200);
                for (int slot = 1; slot <= 3; slot++) {
                    monitor.removeCounter(slot);
                }
                released[0] = true;
                monitor.removeCounter(4);
            } catch (Exception e) {
                fail(e.getMessage());
            }
        }).start();
        // finish must block until every slot is free: released is set before slot 4 goes back, so
        // finding it true shows finish waited for the last slot, after which the count is 0.
        monitor.finish();
        assertTrue(released[0]);
        assertEquals(Long.valueOf(0), monitor.getCount());
        for (int slot = 1; slot <= 4; slot++) {
            monitor.addCounter();
        }
        Integer[] fifth = new Integer[1];
        // With all four slots taken, addCounter blocks: the adder is still alive after 300 ms and
        // gets slot 3 only once that slot is freed.
        Thread adder = new Thread(() -> {
            try {
                fifth[0] = monitor.addCounter();
            } catch (Exception e) {
                fail(e.getMessage());
            }
        });
        adder.start();
        adder.join(300);
        assertTrue(adder.isAlive());
        monitor.removeCounter(3);
        adder.join();
        assertEquals(Integer.valueOf(3), fifth[0]);
    }
}
