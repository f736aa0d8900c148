package ez.and.task;

/**
 * Process-wide holder of the shared synchronizing flag. The instance is created lazily on first
 * use.
 */
public class TaskManager {
    private  static TaskManager _instance = null;
    private volatile Boolean _isSynchronizingData = false;
    public Boolean getIsSynchronizingData() {
        return _isSynchronizingData;
    }

    public void setIsSynchronizingData(Boolean value) {
        this._isSynchronizingData = value;
    }

    /** Sets the flag unless another sync holds it; true when the caller now holds it. */
    public synchronized boolean takeSynchronizingData() {
        if (_isSynchronizingData) {
            return false;
        }
        _isSynchronizingData = true;
        return true;
    }




    public static synchronized TaskManager getInstance()
    {
        if (_instance == null)
            _instance = new TaskManager();
        return _instance;
    }


}
