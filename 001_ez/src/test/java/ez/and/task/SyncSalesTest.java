package ez.and.task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.BigInteger;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.data.PosBalanceDataSource;
import ez.and.data.PosBalanceLogDataSource;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.biz.MiddleFacade;
import ez.and.store.model.Invoice;
import ez.and.store.model.PosBalance;
import ez.and.testing.Flow;
import ez.and.testing.ShopJobs;
import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pushes of what the shop's POS sells: invoices, session balances and logs, parked invoices. */
@RunWith(RobolectricTestRunner.class)
public class SyncSalesTest extends ShopJobs {

    private static Invoice held(String code) throws Exception {
        return FacadeFactory.getMiddleFacade().getInvoiceByCode(1, 11, code);
    }

    private static String till() {
        return String.valueOf(Session.getPosID());
    }

    /** Opens a cash session as the initialization does when sessions are on. */
    private static MiddleFacade startSession() {
        MiddleFacade middle = FacadeFactory.getMiddleFacade();
        middle.startSession(1L, Session.getAccountNo(), 11L, till(), Session.getUserFullname(), new BigDecimal(50000),
                BigInteger.ZERO);
        return middle;
    }

    /** Parks an invoice with this product, as the pause button does, and gives its code. */
    private String park(String product) throws Exception {
        add(product);
        String code = text(R.id.numberOfOrder);
        click(R.id.buttonPause);
        Flow.idleUntil("parked " + code, () -> !code.equals(text(R.id.numberOfOrder)));
        return code;
    }

    /** An invoice sold while the backend is unreachable waits without using up an attempt, then both are sent. */
    @Test
    public void pushInvoices() throws Exception {
        String first = sell("Potato chips");
        StandIns.stopAll();
        sync();
        assertTrue(stored(first).getIsDirty());
        assertEquals(0, stored(first).getNumSynInvoice());
        StandIns.backend();
        String second = sell("Cola can 330ml", "Mineral water 500ml");
        sync();
        assertFalse(stored(first).getIsDirty());
        assertFalse(stored(second).getIsDirty());
        assertEquals(15000, held(first).getAmount().intValue());
        assertEquals(15000, held(second).getAmount().intValue());
        assertEquals("1", held(second).getDispStatus());
    }

    /** The open session's balance, with the sale paid in it, is sent and then no longer dirty. */
    @Test
    public void pushSessionBalance() throws Exception {
        MiddleFacade middle = startSession();
        sell("Potato chips");
        PosBalanceDataSource balances = new PosBalanceDataSource(pos);
        assertEquals(1, balances.getIsDirty(1, 11, till()).size());
        new SyncPosBalanceTask().runnable.run();
        assertEquals(0, balances.getIsDirty(1, 11, till()).size());
        PosBalance session = middle.getInformationSession(1, 11, till());
        assertEquals(15000, session.getPaymentByBank().intValue());
        assertNull(session.getToDttm());
        // the id the stand-in gave it (ids made on the device are time based)
        assertTrue(session.getPosBalanceId().compareTo(BigInteger.valueOf(1000000)) < 0);
    }

    /** A closed session's log waits while the backend is unreachable, without using an attempt, then is sent. */
    @Test
    public void pushSessionLog() throws Exception {
        MiddleFacade middle = startSession();
        middle.finishSession(1, 11, till(), BigDecimal.ZERO, false, middle.getInformationSession(1, 11, till()));
        PosBalanceLogDataSource logs = new PosBalanceLogDataSource(pos);
        StandIns.stopAll();
        new SyncPosBalanceLogTask().runnable.run();
        assertEquals(0, logs.getIsDirty(1, 11, till()).get(0).getSyncAttempt());
        StandIns.backend();
        new SyncPosBalanceLogTask().runnable.run();
        assertEquals(0, logs.getIsDirty(1, 11, till()).size());
        assertFalse(logs.get(1, 11).get(0).getIsDirty());
    }

    /** A parked invoice paid at another till is dropped here; one still parked there, and one not yet sent, stay. */
    @Test
    public void dropParkedInvoicesPaidElsewhere() throws Exception {
        String paidElsewhere = park("Potato chips");
        String stillParked = park("Cola can 330ml");
        sync();
        Invoice there = held(paidElsewhere);
        there.setDispStatus("1");
        EzRestFactory.getEzRestMiddle().saveInvoice(there);
        String unsent = park("Mineral water 500ml");
        new SyncPayingInvoiceTask().runnable.run();
        assertNull(stored(paidElsewhere));
        assertEquals("4", stored(stillParked).getDispStatus());
        assertNotNull(stored(unsent));
    }
}
