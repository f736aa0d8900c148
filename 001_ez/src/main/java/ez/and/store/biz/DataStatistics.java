/*
 * Reports, for one account and location fixed at construction, how many invoices, orders,
 * customers and products are waiting to sync or have failed to sync. It also runs each data
 * source's error-update call for that same scope. Every counting and updating method builds its
 * own data source on the stored context, opens it, makes one call and closes it in a finally
 * block. As a result, no connection outlives a call and the methods share no open state.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.data.CustomerDataSource;
import ez.and.data.InvoiceDataSource;
import ez.and.data.OrderDataSource;
import ez.and.data.ProductDataSource;
import ez.and.data.SystemDataSource;

import java.util.Date;

public class DataStatistics {
	private Context context;
	/**
	 * The account and location are primitives, so every query is scoped to concrete values and
	 * never to null.
	 */
	private long accountId;
	private long locationId;
	
	public DataStatistics(Context aContext, long aAccountId, long aLocationId) {
		context = aContext;
		accountId = aAccountId;
		locationId = aLocationId;
	}
	
	public int getNumInvoiceNotSync() {
		int res = 0;
		InvoiceDataSource invoiceDs = new InvoiceDataSource(context);
		// open sits inside the try, so close runs even when open or the count throws. The
		// exception then propagates and res is never returned.
		try { 
			invoiceDs.open();
			res = invoiceDs.countDirtyInvoice(accountId, locationId);
		} finally {
			invoiceDs.close();
		}	
		return res;
	}
	
	public int getNumInvoiceErrorSync() {
		int res = 0;
		InvoiceDataSource invoiceDs = new InvoiceDataSource(context);
		try { 
			invoiceDs.open();
			res = invoiceDs.countErrorInvoice(accountId, locationId);
		} finally {
			invoiceDs.close();
		}	
		return res;
	}
	
	/**
	 * Returns nothing, so a caller that needs the resulting error count must call
	 * getNumInvoiceErrorSync again afterwards.
	 */
	public void updateInvoiceErrorSync() {
		InvoiceDataSource invoiceDs = new InvoiceDataSource(context);
		try { 
			invoiceDs.open();
			invoiceDs.updateInvoiceError(accountId, locationId);
		} finally {
			invoiceDs.close();
		}	
	}

	public int getNumOrderNotSync() {
		int res = 0;
		OrderDataSource ordrerDs = new OrderDataSource(context);
		try { 
			ordrerDs.open();
			res = ordrerDs.countDirtyOrder(accountId, locationId);
		} finally {
			ordrerDs.close();
		}	
		return res;
	}
	
	public int getNumOrderErrorSync() {
		int res = 0;
		OrderDataSource ordrerDs = new OrderDataSource(context);
		try { 
			ordrerDs.open();
			res = ordrerDs.countErrorOrder(accountId, locationId);
		} finally {
			ordrerDs.close();
		}	
		return res;
	}
	
	public void updateOrderErrorSync() {
		OrderDataSource ordrerDs = new OrderDataSource(context);
		try { 
			ordrerDs.open();
			ordrerDs.updateOrderError(accountId, locationId);
		} finally {
			ordrerDs.close();
		}	
	}
	
	public int getNumCustomerNotSync() {
		int res = 0;
		CustomerDataSource customerDs = new CustomerDataSource(context);
		try { 
			customerDs.open();
			res = customerDs.countDirtyCustomer(accountId, locationId);
		} finally {
			customerDs.close();
		}	
		return res;
	}	
	
	public int getNumCustomerErrorSync() {
		int res = 0;
		CustomerDataSource customerDs = new CustomerDataSource(context);
		try { 
			customerDs.open();
			res = customerDs.countErrorCustomer(accountId, locationId);
		} finally {
			customerDs.close();
		}	
		return res;
	}

	public void updateCustomerErrorSync() {
		CustomerDataSource customerDs = new CustomerDataSource(context);
		try { 
			customerDs.open();
			customerDs.updateCustomerError(accountId, locationId);
		} finally {
			customerDs.close();
		}	
	}

	
	
	public int getNumProductNotSync() {
		int res = 0;
		ProductDataSource productDs = new ProductDataSource(context);
		try { 
			productDs.open();
			res = productDs.countDirtyProduct(accountId, locationId);
		} finally {
			productDs.close();
		}	
		return res;
	}
	
	public int getNumProductErrorSync() {
		int res = 0;
		ProductDataSource productDs = new ProductDataSource(context);
		try { 
			productDs.open();
			res = productDs.countErrorProduct(accountId, locationId);
		} finally {
			productDs.close();
		}	
		return res;
	}
	
	public void updateProductErrorSync() {
		ProductDataSource productDs = new ProductDataSource(context);
		try { 
			productDs.open();
			productDs.updateProductError(accountId, locationId);
		} finally {
			productDs.close();
		}	
	}
	
	/**
	 * Unlike the other methods, this one passes the data source straight to getLastSyncData
	 * without calling open or close, and returns the Date array as received.
	 */
	public Date[] getDateSync() {
		SystemDataSource systemDS = new SystemDataSource(context);
		return systemDS.getLastSyncData(accountId,locationId);
	}

}
