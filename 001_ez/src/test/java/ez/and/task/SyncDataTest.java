package ez.and.task;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.data.EzSqliteHelper;
import ez.and.data.SystemDataSource;
import ez.and.pos.R;
import ez.and.rest.api.EzRestApi;
import ez.and.rest.api.URLConnector;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.Invoice;
import ez.and.store.model.Pos;
import ez.and.store.model.Product;
import ez.and.testing.Flow;
import ez.and.testing.ShopJobs;
import ez.and.utils.FormatUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Pulling master data now from the menu and periodically, the POS status, the number of POSes
 * and the start-up housekeeping, on the shop's POS against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDataTest extends ShopJobs {
    private static final BigInteger COLA = BigInteger.valueOf(102);

    /** Another till changes the price of a product on the stand-in. */
    private static void priceChangedOnBackend(int price) throws Exception {
        Product cola = FacadeFactory.getMainternanceFacade().getProduct(1, 11, COLA);
        cola.setPrice(new BigDecimal(price));
        EzRestFactory.getEzRestMainternance().editProductWithImage(1L, 11L, cola, null);
    }

    private static int localPrice() throws Exception {
        return FacadeFactory.getMainternanceFacade().getProduct(1, 11, COLA).getPrice().intValue();
    }

    /** Refused while a sync is running; otherwise the changed product arrives and the screen says so. */
    @Test
    public void syncDataNow() throws Exception {
        priceChangedOnBackend(12000);
        TaskManager.getInstance().setIsSynchronizingData(true);
        try {
            menu(4);
            assertEquals(pos.getString(R.string.data_is_synchronizing_please_wait), alert());
        } finally {
            TaskManager.getInstance().setIsSynchronizingData(false);
        }
        assertEquals(10000, localPrice());
        menu(4);
        Flow.idleUntil("the data sync", () -> pos.getString(R.string.data_update_sucessfuly).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12000, localPrice());
    }

    /** Nothing is pulled within the interval after the last pull; after it, the changed product arrives. */
    @Test
    public void periodicPull() throws Exception {
        priceChangedOnBackend(12000);
        Runnable pull = new SyncAllDataTask().runnable;
        pull.run();
        assertEquals(10000, localPrice());
        new SystemDataSource(pos).saveLastSync(1, 11, new Date(System.currentTimeMillis() - 120000));
        pull.run();
        assertEquals(12000, localPrice());
    }

    /** The stand-in holds this POS's status with its count of unsent invoices. */
    @Test
    public void pushPosStatus() throws Exception {
        sell("Potato chips");
        new SyncPosStatusTask().runnable.run();
        String held = new EzRestApi(EzRestFactory.getCredential())
                .getXmlFromUrl(URLConnector.URL_BASE + "main/accounts/1/locations/11/posStatus");
        assertTrue(held, held.contains("<posId>" + Session.getPosID() + "</posId>"));
        assertTrue(held, held.contains("<numOfDirtyInvoice>1</numOfDirtyInvoice>"));
    }

    /** The number of active POSes that the stand-in counts is kept in SQLite. */
    @Test
    public void readNumberOfPoses() throws Exception {
        Pos second = new Pos();
        second.setAccountId(1L);
        second.setAccountNo(Session.getAccountNo());
        second.setLocationId(11L);
        second.setPosType("3");
        second.setPosName("Second till");
        second.setPosSerial("second-till");
        FacadeFactory.getMiddleFacade().registerPos(second);
        new SyncNumbPosTask().runnable.run();
        try (Cursor row = EzSqliteHelper.getInstance(pos).getReadableDatabase()
                .rawQuery("select numOfPos from system where accountId=? and locationId=?", new String[] {"1", "11"})) {
            row.moveToFirst();
            assertEquals(2, row.getInt(0));
        }
    }

    /** The clean-up at start-up drops sent invoices older than 15 days, not while another sync runs. */
    @Test
    public void cleanUpOldInvoices() throws Exception {
        String old = sell("Potato chips");
        String recent = sell("Cola can 330ml");
        Invoice aged = stored(old);
        aged.setRegDttm(FormatUtil.dateToStringServerFormat(new Date(System.currentTimeMillis() - 20 * 86400000L)));
        FacadeFactory.getMiddleFacade().saveInvoice(aged);
        sync();
        TaskManager.getInstance().setIsSynchronizingData(true);
        try {
            new TaskDataCleanUp().doSynchronize(pos);
        } finally {
            TaskManager.getInstance().setIsSynchronizingData(false);
        }
        assertNotNull(stored(old));
        new TaskDataCleanUp().doSynchronize(pos);
        assertNull(stored(old));
        assertNotNull(stored(recent));
    }
}
