package ez.and.testing;

import android.content.Intent;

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

    /** The next started activity of this class, skipping others (the POS opens the tutorial at start). */
    protected static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        Flow.idleUntil(type.getSimpleName(), () -> {
            for (Intent next = Flow.nextStarted(); next != null && found[0] == null; next = Flow.nextStarted()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
