package ez.and.testing;

import org.junit.Before;

import ez.and.core.EzApplication;

/**
 * The shop's POS behind the plan check, for the menu, statistics and background-job tests, with the app's task pool
 * stopped (the tests run its tasks themselves).
 */
public abstract class ShopJobs extends ShopPos {

    @Before
    @Override
    public void openShop() throws Exception {
        super.openShop();
        // the tests run the app's periodic tasks themselves, as its pool would
        EzApplication.instance.getThreadPool().shutdownNow();
    }

    /** Picks an item of the POS screen's slide menu. */
    protected void menu(int id) {
        Flow.menu(pos, id);
    }
}
