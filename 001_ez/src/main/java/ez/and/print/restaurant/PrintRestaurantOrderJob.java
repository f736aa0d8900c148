/*
 * Order print job that passes the copy count to the parent and clears _printingPoint.
 */
package ez.and.print.restaurant;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import ez.and.print.PrintInvoiceJob;

import java.io.OutputStream;

public class PrintRestaurantOrderJob extends PrintInvoiceJob {
    String TAG = "EZ";
    BluetoothAdapter mBTadapter;
    public boolean IS_CONNECT_BLUETOOTH_DEVICE = false;
    OutputStream MsgWriter;
    public final int MESSAGE_CONNECT_FAIL = 0;
    public final int MESSAGE_CONNECT_SUCCESS = 1;
    Context context;

    public PrintRestaurantOrderJob(Context context, int numberCopies) {
        super(context, numberCopies);
        this.context = context;
        // The count is stored here as well as passed to super, so numCoppies holds the requested
        // count after construction.
        this.numCoppies = numberCopies;
        this._printingPoint = null;
    }
}
