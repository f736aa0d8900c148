package ez.and.print;

import android.content.Context;

/**
 * Test print on the invoice job base: connects to the given MAC address unless it is empty, then
 * prints a title and three blank lines and disconnects.
 */
public class PrintTestJob extends PrintInvoiceJob {
    public PrintTestJob(Context context) {
        super(context, 0);
    }

    public void testPrint(String printerMacAddress) {
        if (printerMacAddress.compareTo("") != 0) {
            connectByMacAddress(printerMacAddress);
        }
    }

    @Override
    protected void doPrint() {
        print("Demopos.Example");
        print(" ");
        print(" ");
        print(" ");
        disconnect();
    }
}
