/*
 * Stores InvoicePayment records in a local table and reads them back, using the database field
 * that BaseDataSource provides. Each public method calls openInternal before its work and
 * closeInternal in a finally block, so the connection is closed even when an insert, query or
 * update throws. create writes one entity, getInvoicePayments returns the rows for an account,
 * location and invoice code, and updateWithNewInvoiceId points one stored payment at a different
 * invoice id. Reading depends on the cursor column order set by allColumns, which the INDEXT
 * constants mirror.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.InvoicePayment;

import java.util.ArrayList;
import java.util.List;

public class InvoicePaymentDataSource extends BaseDataSource {
	private final String TABLE_NAME = "InvoicePayment";
    private final String COLUMN_INVOICE_PAYMENT_ID = "InvoicePaymentId";
    private final String COLUMN_INVOICE_ID = "InvoiceId";
    private final String COLUMN_INVOICE_CODE = "InvoiceCode";
    private final String COLUMN_INVOICE_TYPE = "InvoiceType";
    private final String COLUMN_PAYMENT_TYPE = "PaymentType";
    private final String COLUMN_RECEIVE_ISSUE = "ReceiveIssue";
    private final String COLUMN_LOCATION_ID = "LocationId";
    private final String COLUMN_LOCATION_NAME = "LocationName";
    private final String COLUMN_CUSTOMER_ID = "CustomerId";
    private final String COLUMN_CUSTOMER_CODE = "CustomerCode";
    private final String COLUMN_CUSTOMER_NAME = "CustomerName";
    private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
    private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
    private final String COLUMN_SUPPLIER_ID = "SupplierId";
    private final String COLUMN_SUPPLIER_NAME = "SupplierName";
    private final String COLUMN_CARD_ID = "CardId";
    private final String COLUMN_CARD_CODE = "CardCode";
    private final String COLUMN_CARD_HOLDER_NAME = "CardHolderName";
    private final String COLUMN_AMOUNT = "Amount";
    private final String COLUMN_RECEIVE_AMOUNT = "ReceiveAmount";
    private final String COLUMN_ISSUE_AMOUNT = "IssueAmount";
    private final String COLUMN_PAYMENT_DATE = "PaymentDate";
    private final String COLUMN_PAYMENT_USER = "PaymentUser";
    private final String COLUMN_DESCRIPTION = "Description";
    private final String COLUMN_DISP_STATUS = "DispStatus";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_CFR_DTTM = "CfrDttm";
    private final String COLUMN_CFR_USER = "CfrUser";
    private final String COLUMN_REG_DTTM = "RegDttm";
    private final String COLUMN_REG_USER = "RegUser";
    private final String COLUMN_UPD_DTTM = "UpdDttm";
    private final String COLUMN_UPD_USER = "UpdUser";
    private final String COLUMN_PAYMENT_CODE="PaymentCode";
    
    /**
     * Cursor positions for the columns in allColumns, numbered 0 to 33. Each value must equal that
     * column's place in allColumns, because cursorToInvoicePayment reads by position. A new column
     * has to be added at the same place in both lists.
     */
    private final int INDEXT_INVOICE_PAYMENT_ID = 0;
    private final int INDEXT_INVOICE_ID = 1;
    private final int INDEXT_INVOICE_CODE = 2;
    private final int INDEXT_INVOICE_TYPE = 3;
    private final int INDEXT_PAYMENT_TYPE = 4;
    private final int INDEXT_RECEIVE_ISSUE = 5;
    private final int INDEXT_LOCATION_ID = 6;
    private final int INDEXT_LOCATION_NAME = 7;
    private final int INDEXT_CUSTOMER_ID = 8;
    private final int INDEXT_CUSTOMER_CODE = 9;
    private final int INDEXT_CUSTOMER_NAME = 10;
    private final int INDEXT_CUSTOMER_CATEGORY_ID = 11;
    private final int INDEXT_CUSTOMER_CATEGORY_NAME = 12;
    private final int INDEXT_SUPPLIER_ID = 13;
    private final int INDEXT_SUPPLIER_NAME = 14;
    private final int INDEXT_CARD_ID = 15;
    private final int INDEXT_CARD_CODE = 16;
    private final int INDEXT_CARD_HOLDER_NAME = 17;
    private final int INDEXT_AMOUNT = 18;
    private final int INDEXT_RECEIVE_AMOUNT = 19;
    private final int INDEXT_ISSUE_AMOUNT = 20;
    private final int INDEXT_PAYMENT_DATE = 21;
    private final int INDEXT_PAYMENT_USER = 22;
    private final int INDEXT_DESCRIPTION = 23;
    private final int INDEXT_DISP_STATUS = 24;
    private final int INDEXT_ACCOUNT_ID = 25;
    private final int INDEXT_ACCOUNT_NO = 26;
    private final int INDEXT_CFR_DTTM = 27;
    private final int INDEXT_CFR_USER = 28;
    private final int INDEXT_REG_DTTM = 29;
    private final int INDEXT_REG_USER = 30;
    private final int INDEXT_UPD_DTTM = 31;
    private final int INDEXT_UPD_USER = 32;
    private final int INDEXT_PAYMENT_CODE = 33;
    
    /**
     * The projection passed to every query in this class. Its order fixes the cursor position of
     * each column, so reordering it without the INDEXT constants makes cursorToInvoicePayment read
     * the wrong fields.
     */
    private String[] allColumns = { COLUMN_INVOICE_PAYMENT_ID, COLUMN_INVOICE_ID, COLUMN_INVOICE_CODE, COLUMN_INVOICE_TYPE, COLUMN_PAYMENT_TYPE, COLUMN_RECEIVE_ISSUE, COLUMN_LOCATION_ID, COLUMN_LOCATION_NAME,
			COLUMN_CUSTOMER_ID, COLUMN_CUSTOMER_CODE, COLUMN_CUSTOMER_NAME, COLUMN_CUSTOMER_CATEGORY_ID, COLUMN_CUSTOMER_CATEGORY_NAME, COLUMN_SUPPLIER_ID, COLUMN_SUPPLIER_NAME,
			COLUMN_CARD_ID, COLUMN_CARD_CODE, COLUMN_CARD_HOLDER_NAME, COLUMN_AMOUNT, COLUMN_RECEIVE_AMOUNT, COLUMN_ISSUE_AMOUNT, COLUMN_PAYMENT_DATE,
			COLUMN_PAYMENT_USER, COLUMN_DESCRIPTION, COLUMN_DISP_STATUS, COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO, COLUMN_CFR_DTTM, COLUMN_CFR_USER, COLUMN_REG_DTTM, COLUMN_REG_USER,
			COLUMN_UPD_DTTM, COLUMN_UPD_USER, COLUMN_PAYMENT_CODE };

	public InvoicePaymentDataSource(Context context) {
		super(context);
	}

	/**
	 * Inserts one row built from every field of the entity, including InvoicePaymentId, so the row
	 * keeps the id the entity already carries.
	 */
	public void create(InvoicePayment e) {
		ContentValues values = new ContentValues();
		try {
			openInternal();
			// String.valueOf turns each field into text. If a getter returns a null object,
			// String.valueOf(Object) stores the four-letter text "null" rather than SQL NULL.
			values.put(COLUMN_INVOICE_PAYMENT_ID, String.valueOf(e.getInvoicePaymentId()));
			values.put(COLUMN_INVOICE_ID, String.valueOf(e.getInvoiceId()));
			values.put(COLUMN_INVOICE_CODE, String.valueOf(e.getInvoiceCode()));
			values.put(COLUMN_INVOICE_TYPE, String.valueOf(e.getInvoiceType()));
			values.put(COLUMN_PAYMENT_TYPE, String.valueOf(e.getPaymentType()));
			values.put(COLUMN_RECEIVE_ISSUE, String.valueOf(e.getReceiveIssue()));
			values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
			values.put(COLUMN_LOCATION_NAME, String.valueOf(e.getLocationName()));
			values.put(COLUMN_CUSTOMER_ID, String.valueOf(e.getCustomerId()));
			values.put(COLUMN_CUSTOMER_CODE, String.valueOf(e.getCustomerCode()));
			values.put(COLUMN_CUSTOMER_NAME, String.valueOf(e.getCustomerName()));
			values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(e.getCustomerCategoryId()));
			values.put(COLUMN_CUSTOMER_CATEGORY_NAME, String.valueOf(e.getCustomerCategoryName()));
			values.put(COLUMN_SUPPLIER_ID, String.valueOf(e.getSupplierId()));
			values.put(COLUMN_SUPPLIER_NAME, String.valueOf(e.getSupplierName()));
			values.put(COLUMN_CARD_ID, String.valueOf(e.getCardId()));
			values.put(COLUMN_CARD_CODE, String.valueOf(e.getCardCode()));
			values.put(COLUMN_CARD_HOLDER_NAME, String.valueOf(e.getCardHolderName()));
			values.put(COLUMN_AMOUNT, String.valueOf(e.getAmount()));
			values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(e.getReceiveAmount()));
			values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(e.getIssueAmount()));
			values.put(COLUMN_PAYMENT_DATE, String.valueOf(e.getPaymentDate()));
			values.put(COLUMN_PAYMENT_USER, String.valueOf(e.getPaymentUser()));
			values.put(COLUMN_DESCRIPTION, String.valueOf(e.getDescription()));
			values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
			values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
			values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
			values.put(COLUMN_CFR_DTTM, String.valueOf(e.getCfrDttm()));
			values.put(COLUMN_CFR_USER, String.valueOf(e.getCfrUser()));
			values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
			values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
			values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
			values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
			// Unlike the other fields, the payment code is put without String.valueOf, so a null
			// payment code is stored as SQL NULL.
			values.put(COLUMN_PAYMENT_CODE, e.getPaymentCode());
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Builds an entity from the row the cursor is on now. The caller must position the cursor
	 * first. It does not move or close the cursor. Ids go through getBigInteger, the three amounts
	 * through getBigDecimal, LocationId and AccountId through getLong, and the rest are read as
	 * strings.
	 */
	private InvoicePayment cursorToInvoicePayment(Cursor c) {
		InvoicePayment o = new InvoicePayment();
		o.setInvoicePaymentId(getBigInteger(c, INDEXT_INVOICE_PAYMENT_ID));
		o.setInvoiceId(getBigInteger(c, INDEXT_INVOICE_ID));
		o.setInvoiceCode(c.getString(INDEXT_INVOICE_CODE));
		o.setInvoiceType(c.getString(INDEXT_INVOICE_TYPE));
		o.setPaymentType(c.getString(INDEXT_PAYMENT_TYPE));
		o.setReceiveIssue(c.getString(INDEXT_RECEIVE_ISSUE));
		o.setLocationId(c.getLong(INDEXT_LOCATION_ID));
		o.setLocationName(c.getString(INDEXT_LOCATION_NAME));
		o.setCustomerId(getBigInteger(c, INDEXT_CUSTOMER_ID));
		o.setCustomerCode(c.getString(INDEXT_CUSTOMER_CODE));
		o.setCustomerName(c.getString(INDEXT_CUSTOMER_NAME));
		o.setCustomerCategoryId(getBigInteger(c, INDEXT_CUSTOMER_CATEGORY_ID));
		o.setCustomerCategoryName(c.getString(INDEXT_CUSTOMER_CATEGORY_NAME));
		o.setSupplierId(getBigInteger(c, INDEXT_SUPPLIER_ID));
		o.setSupplierName(c.getString(INDEXT_SUPPLIER_NAME));
		o.setCardId(getBigInteger(c, INDEXT_CARD_ID));
		o.setCardCode(c.getString(INDEXT_CARD_CODE));
		o.setCardHolderName(c.getString(INDEXT_CARD_HOLDER_NAME));
		o.setAmount(getBigDecimal(c, INDEXT_AMOUNT));
		o.setReceiveAmount(getBigDecimal(c, INDEXT_RECEIVE_AMOUNT));
		o.setIssueAmount(getBigDecimal(c, INDEXT_ISSUE_AMOUNT));
		o.setPaymentDate(c.getString(INDEXT_PAYMENT_DATE));
		o.setPaymentUser(c.getString(INDEXT_PAYMENT_USER));
		o.setDescription(c.getString(INDEXT_DESCRIPTION));
		o.setDispStatus(c.getString(INDEXT_DISP_STATUS));
		o.setAccountId(c.getLong(INDEXT_ACCOUNT_ID));
		o.setAccountNo(c.getString(INDEXT_ACCOUNT_NO));
		o.setCfrDttm(c.getString(INDEXT_CFR_DTTM));
		o.setCfrUser(c.getString(INDEXT_CFR_USER));
		o.setRegDttm(c.getString(INDEXT_REG_DTTM));
		o.setRegUser(c.getString(INDEXT_REG_USER));
		o.setUpdDttm(c.getString(INDEXT_UPD_DTTM));
		o.setUpdUser(c.getString(INDEXT_UPD_USER));
		o.setPaymentCode(c.getString(INDEXT_PAYMENT_CODE));
		return o;
	}

	/**
	 * Returns every payment row that matches all three filters, in the order the database returns
	 * them. When nothing matches, the list is empty, not null.
	 */
	public List<InvoicePayment> getInvoicePayments(long accountId, long locationId, String invoiceCode) {
		List<InvoicePayment> list;
		try {
			openInternal();
			list = new ArrayList<InvoicePayment>();
			// The filters are bound as ? arguments, with numbers passed as text. For example,
			// accountId 5, locationId 2 and invoiceCode "A1" bind {"5", "2", "A1"} to AccountId,
			// LocationId and InvoiceCode.
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=? and "+COLUMN_INVOICE_CODE+"=?",
					new String[] {String.valueOf(accountId), String.valueOf(locationId), invoiceCode}, null, null, null);
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				InvoicePayment i = cursorToInvoicePayment(cursor);
				list.add(i);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} finally {
			closeInternal();
		}
		return list;
	}
	
	/**
	 * Changes only the InvoiceId column of the single payment row picked out by account, location
	 * and payment id. The caller gets no result: an update that matches no row and one that throws
	 * both just return.
	 */
	public void updateWithNewInvoiceId(long accountId, long locationId, long invoicePaymentId, long invoiceId) {
		try {
			openInternal();
			// The numbers are placed into the SQL text instead of being bound. That works because
			// all of them are longs formatted with String.valueOf.
			String conditions = String.format("WHERE %s=%s AND %s=%s AND %s=%s ",
			        COLUMN_ACCOUNT_ID, String.valueOf(accountId),
			        COLUMN_LOCATION_ID, String.valueOf(locationId),
			        COLUMN_INVOICE_PAYMENT_ID, String.valueOf(invoicePaymentId));
			String values = String.format("SET %s=%s ", COLUMN_INVOICE_ID, String.valueOf(invoiceId));
			// For accountId 5, locationId 2, invoicePaymentId 7 and invoiceId 90, the result is
			// "UPDATE InvoicePayment SET InvoiceId=90  WHERE AccountId=5 AND LocationId=2 AND
			// InvoicePaymentId=7 ". The two spaces come from the trailing space of the SET part
			// plus the format's own space.
			String query = String.format("UPDATE %s %s %s",
			                             TABLE_NAME,
			                             values, conditions);
			// execSQL returns nothing, so the number of changed rows is not visible here.
			database.execSQL(query);
		} catch (Exception e) {
			// a failed update is ignored
			return;
		} finally {
			closeInternal();
		}
	}
}
