/*
 * Holds one process-wide volatile printing flag behind a static instance, readable and settable
 * from any thread.
 */
package ez.and.print;

public class PrintTCPManager {
    public static PrintTCPManager instance = new PrintTCPManager();
    private volatile boolean _isPrinting = false;

    public boolean isPrinting() {
        return _isPrinting;
    }

    public void setIsPrinting(boolean isPrinting) {
        this._isPrinting = isPrinting;
    }
}
