/*
 * Invoice print job for restaurant use. Both constructors pass 0 to the parent and clear
 * _printingPoint; the one-argument form sets printAllSplitOrder false and the two-argument form
 * sets it true.
 */
package ez.and.print.restaurant;

import android.content.Context;

import ez.and.print.PrintInvoiceJob;

public class PrintRestaurantInvoiceJob extends  PrintInvoiceJob {

	Context context;

	public PrintRestaurantInvoiceJob(Context context) {
		super(context, 0);
		this.context = context;
		this.printAllSplitOrder = false;
		this._printingPoint = null;

	}

	public PrintRestaurantInvoiceJob(Context context, boolean printAllSplitOrder) {
		super(context, 0);
		this.context = context;
		this.printAllSplitOrder = true;
		this._printingPoint = null;
	}

}
