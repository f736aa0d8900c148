/*
 * Reinitializes the SystemParamProvider singleton, returning false and reporting to EzTracker if
 * that throws.
 */
package ez.and.task;

import android.content.Context;

import ez.and.core.SystemParamProvider;
import ez.and.tracker.EzTracker;

public class TaskSystemParam {
    public Boolean doSynchronize(Context context) throws Exception {
        Boolean result = true;
        try {
            SystemParamProvider.instance().initialize();
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
            result = false;
        }
        return result;
    }
}
