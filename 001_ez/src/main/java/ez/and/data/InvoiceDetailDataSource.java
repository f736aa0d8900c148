/*
 * Stores invoice line items in the InvoiceDetails table of a local SQLite database and reads them
 * back as InvoiceDetail objects, always scoped by an account id and a location id. Writes go
 * through getContentValues, which turns each model field into a text value keyed by column name.
 * Reads project allColumns and hand each cursor row to cursorToInvoiceDetail, which picks values
 * by fixed position. The INDEX_ constants and the allColumns array must therefore stay in the same
 * order. Every public method calls openInternal before touching the inherited database field and
 * calls closeInternal in a finally block, so each call opens and closes around its own work.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.InvoiceDetail;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * None of the public methods needs another to run first, but every read, update and delete filters
 * on the account id and location id pair. Callers must pass the same pair that was stored on the
 * InvoiceDetail, or nothing matches.
 */
public class InvoiceDetailDataSource extends BaseDataSource {
	/**
	 * Every insert, query, update and delete below targets this table name.
	 */
	public static final String TABLE_NAME = "InvoiceDetails";
	/**
	 * These column names serve twice: as ContentValues keys when inserting and as the query
	 * projection when reading. The quoted string is what reaches SQL; the Java constant name only
	 * labels it.
	 */
	private final String COLUMN_INVOICE_DETAIL_ID = "InvoiceDetailId";
	private final String COLUMN_ACCESS_TYPE = "AccessType";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_AMOUNT = "Amount";
	private final String COLUMN_AVERAGE_PRICE = "AveragePrice";
	private final String COLUMN_BASE_QUANTITY = "BaseQuantity";
	private final String COLUMN_CATEGORY_NAME = "CategoryName";
	private final String COLUMN_CFR_DTTM = "CfrDttm";
	private final String COLUMN_CFR_USER = "CfrUser";
	private final String COLUMN_CURRENT_AVERAGE_PRICE = "CurrentAveragePrice";
	private final String COLUMN_CUSTOMER_ID = "CustomerId";
	private final String COLUMN_CUSTOMER_NAME = "CustomerName";
	private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
	private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_FROM_USER = "FromUser";
	private final String COLUMN_INDUSTRY_NAME = "IndustryName";
	private final String COLUMN_ISSUE_AMOUNT = "IssueAmount";
	private final String COLUMN_ISSUE_QUANTITY = "IssueQuantity";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_LOCATION_NAME = "LocationName";
	private final String COLUMN_MANUFACTURE_ID = "ManufactureId";
	private final String COLUMN_MANUFACTURE_NAME = "ManufactureName";
	private final String COLUMN_PARTNER_LOCATION_ID = "PartnerLocationId";
	private final String COLUMN_PARTNER_LOCATION_NAME = "PartnerLocationName";
	private final String COLUMN_PRICE = "Price";
	private final String COLUMN_PRODUCT_CATEGORY_ID = "ProductCategoryId";
	private final String COLUMN_PRODUCT_CODE = "ProductCode";
	private final String COLUMN_PRODUCT_ID = "ProductId";
	private final String COLUMN_PRODUCT_NAME = "ProductName";
	private final String COLUMN_PRODUCT_PRICE = "ProductPrice";
	private final String COLUMN_PRODUCT_TYPE = "ProductType";
	private final String COLUMN_PRODUCT_UNIT_ID = "ProductUnitId";
	private final String COLUMN_BASE_UNIT_ID = "BaseUnitId";
	private final String COLUMN_BASE_UNIT_NAME = "BaseUnitName";
	private final String COLUMN_PROFIT_AMOUNT = "ProfitAmount";
	private final String COLUMN_QUANTITY = "Quantity";
	private final String COLUMN_RECEIVE_AMOUNT = "ReceiveAmount";
	private final String COLUMN_RECEIVE_ISSUE = "ReceiveIssue";
	private final String COLUMN_RECEIVE_ISSUE_NAME = "ReceiveIssueName";
	private final String COLUMN_RECEIVE_QUANTITY = "ReceiveQuantity";
	private final String COLUMN_REDUCTION_PERCENT = "ReductionPercent";
	private final String COLUMN_REDUCTION_PRICE = "ReductionPrice";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_SUPPLIER_ID = "SupplierId";
	private final String COLUMN_SUPPLIER_NAME = "SupplierName";
	private final String COLUMN_TO_USER = "ToUser";
	private final String COLUMN_INVOICE_CODE = "InvoiceCode";
	private final String COLUMN_INVOICE_DATE = "InvoiceDate";
	private final String COLUMN_INVOICE_ID = "InvoiceId";
	private final String COLUMN_INVOICE_NAME = "InvoiceName";
	private final String COLUMN_INVOICE_TYPE = "InvoiceType";
	private final String COLUMN_INVOICE_USER = "InvoiceUser";
	private final String COLUMN_INVOICE_FULL_NAME = "InvoiceFullName";
	private final String COLUMN_UNIT_NAME = "UnitName";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_WHOLESALE_AMOUNT = "WholesaleAmount";
	private final String COLUMN_WHOLESALE_PRICE = "WholesalePrice";
	private final String COLUMN_PRODUCT_AMOUNT = "ProductAmount";
	private final String COLUMN_REDUCTION_AMOUNT = "ReductionAmount";
	private final String COLUMN_CHANNEL_TYPE = "ChannelType";
	private final String COLUMN_DEVICE_TYPE = "DeviceType";
	private final String COLUMN_STORE_ID = "StoreId";
	private final String COLUMN_STORE_NAME = "StoreName";
	private final String COLUMN_PARTNER_STORE_ID = "PartnerStoreId";
	private final String COLUMN_PRODUCT_BALANCE_OPTION = "productMaterialOption";
	private final String COLUMN_PRODUCT_MATERIAL_OPTION = "productBalanceOption";
	private final String COLUMN_DESCRIPTION = "description";
	private final String COLUMN_DELIVERY_USER = "deliveryUser";
	private final String COLUMN_EFFECTIVE_DATE = "effectiveDate";
	private final String COLUMN_EFFECTIVE_TIME = "effectiveTime";
	private final String COLUMN_DELIVERY_DATE = "deliveryDate";
	private final String COLUMN_DELIVERY_FULL_NAME = "deliveryFullName";
	private final String COLUMN_SERIAL_NUMBER = "SerialNumber";
	private final String COLUMN_GUARANTEE_DATE = "GuaranteeDate";
	private final String COLUMN_TAX_PERCENT = "TaxPercent";
	private final String COLUMN_INVOICE_REDUCTION_PERCENT = "InvoiceReductionPercent";
	private final String COLUMN_INCLUDE_TAX_AMOUNT  = "IncludeTaxAmount";
	private final String COLUMN_TAX_AMOUNT  = "TaxAmount";
	private final String COLUMN_TAX_CATEGORY_ID  = "TaxCategoryId";
	private final String COLUMN_TAX_CATEGORY_NAME = "TaxCategoryName";
	private final String COLUMN_INVOICE_SURCHARGE_PERCENT = "InvoiceSurchargePercent";
	
	/**
	 * Position of each column within allColumns, used by cursorToInvoiceDetail to read a row
	 * without looking names up. The 85 constants run from 0 to 84 in the array's order. For
	 * example, INDEX_BASE_UNIT_ID is 34 because COLUMN_BASE_UNIT_ID is the 35th name listed.
	 */
	private final int INDEX_INVOICE_DETAIL_ID = 0;
	private final int INDEX_ACCESS_TYPE = 1;
	private final int INDEX_ACCOUNT_ID = 2;
	private final int INDEX_ACCOUNT_NO = 3;
	private final int INDEX_AMOUNT = 4;
	private final int INDEX_AVERAGE_PRICE = 5;
	private final int INDEX_BASE_QUANTITY = 6;
	private final int INDEX_CATEGORY_NAME = 7;
	private final int INDEX_CFR_DTTM = 8;
	private final int INDEX_CFR_USER = 9;
	private final int INDEX_CURRENT_AVERAGE_PRICE = 10;
	private final int INDEX_CUSTOMER_ID = 11;
	private final int INDEX_CUSTOMER_NAME = 12;
	private final int INDEX_CUSTOMER_CATEGORY_ID = 13;
	private final int INDEX_CUSTOMER_CATEGORY_NAME = 14;
	private final int INDEX_DISP_STATUS = 15;
	private final int INDEX_FROM_USER = 16;
	private final int INDEX_INDUSTRY_NAME = 17;
	private final int INDEX_ISSUE_AMOUNT = 18;
	private final int INDEX_ISSUE_QUANTITY = 19;
	private final int INDEX_LOCATION_ID = 20;
	private final int INDEX_LOCATION_NAME = 21;
	private final int INDEX_MANUFACTURE_ID = 22;
	private final int INDEX_MANUFACTURE_NAME = 23;
	private final int INDEX_PARTNER_LOCATION_ID = 24;
	private final int INDEX_PARTNER_LOCATION_NAME = 25;
	private final int INDEX_PRICE = 26;
	private final int INDEX_PRODUCT_CATEGORY_ID = 27;
	private final int INDEX_PRODUCT_CODE = 28;
	private final int INDEX_PRODUCT_ID = 29;
	private final int INDEX_PRODUCT_NAME = 30;
	private final int INDEX_PRODUCT_PRICE = 31;
	private final int INDEX_PRODUCT_TYPE = 32;
	private final int INDEX_PRODUCT_UNIT_ID = 33;
	private final int INDEX_BASE_UNIT_ID = 34;
	private final int INDEX_BASE_UNIT_NAME = 35;
	private final int INDEX_PROFIT_AMOUNT = 36;
	private final int INDEX_QUANTITY = 37;
	private final int INDEX_RECEIVE_AMOUNT = 38;
	private final int INDEX_RECEIVE_ISSUE = 39;
	private final int INDEX_RECEIVE_ISSUE_NAME = 40;
	private final int INDEX_RECEIVE_QUANTITY = 41;
	private final int INDEX_REDUCTION_PERCENT = 42;
	private final int INDEX_REDUCTION_PRICE = 43;
	private final int INDEX_REG_DTTM = 44;
	private final int INDEX_REG_USER = 45;
	private final int INDEX_SUPPLIER_ID = 46;
	private final int INDEX_SUPPLIER_NAME = 47;
	private final int INDEX_TO_USER = 48;
	private final int INDEX_INVOICE_CODE = 49;
	private final int INDEX_INVOICE_DATE = 50;
	private final int INDEX_INVOICE_ID = 51;
	private final int INDEX_INVOICE_NAME = 52;
	private final int INDEX_INVOICE_TYPE = 53;
	private final int INDEX_INVOICE_USER = 54;
	private final int INDEX_INVOICE_FULL_NAME = 55;
	private final int INDEX_UNIT_NAME = 56;
	private final int INDEX_UPD_DTTM = 57;
	private final int INDEX_UPD_USER = 58;
	private final int INDEX_WHOLESALE_AMOUNT = 59;
	private final int INDEX_WHOLESALE_PRICE = 60;
	private final int INDEX_PRODUCT_AMOUNT = 61;
	private final int INDEX_REDUCTION_AMOUNT = 62;
	private final int INDEX_CHANNEL_TYPE = 63;
	private final int INDEX_DEVICE_TYPE = 64;
	private final int INDEX_STORE_ID = 65;
	private final int INDEX_STORE_NAME = 66;
	private final int INDEX_PARTNER_STORE_ID = 67;
	private final int INDEX_PRODUCT_BALANCE_OPTION = 68;
	private final int INDEX_PRODUCT_MATERIAL_OPTION = 69;
	private final int INDEX_DESCRIPTION = 70;
	private final int INDEX_DELIVERY_USER = 71;
	private final int INDEX_EFFECTIVE_DATE = 72;
	private final int INDEX_EFFECTIVE_TIME = 73;
	private final int INDEX_DELIVERY_DATE = 74;
	private final int INDEX_DELIVERY_FULL_NAME = 75;
	private final int INDEX_SERIAL_NUMBER = 76;
	private final int INDEX_GUARANTEE_DATE = 77;
	private final int INDEX_TAX_PERCENT = 78;
	private final int INDEX_INVOICE_REDUCTION_PERCENT = 79;
	private final int INDEX_INCLUDE_TAX_AMOUNT = 80;
	private final int INDEX_TAX_AMOUNT = 81;
	private final int INDEX_TAX_CATEGORY_ID = 82;
	private final int INDEX_TAX_CATEGORY_NAME = 83;
	private final int INDEX_INVOICE_SURCHARGE_PERCENT = 84;
	
	/**
	 * Projection passed to every query. Its order defines the cursor's column positions, so
	 * inserting a name anywhere but the end shifts every INDEX_ constant after it, and each of
	 * those must be renumbered.
	 */
	private String[] allColumns = { 
			COLUMN_INVOICE_DETAIL_ID , COLUMN_ACCESS_TYPE , COLUMN_ACCOUNT_ID , COLUMN_ACCOUNT_NO 
			 , COLUMN_AMOUNT , COLUMN_AVERAGE_PRICE , COLUMN_BASE_QUANTITY , COLUMN_CATEGORY_NAME 
			 , COLUMN_CFR_DTTM , COLUMN_CFR_USER , COLUMN_CURRENT_AVERAGE_PRICE , COLUMN_CUSTOMER_ID 
			 , COLUMN_CUSTOMER_NAME , COLUMN_CUSTOMER_CATEGORY_ID , COLUMN_CUSTOMER_CATEGORY_NAME , COLUMN_DISP_STATUS 
			 , COLUMN_FROM_USER , COLUMN_INDUSTRY_NAME , COLUMN_ISSUE_AMOUNT , COLUMN_ISSUE_QUANTITY 
			 , COLUMN_LOCATION_ID , COLUMN_LOCATION_NAME , COLUMN_MANUFACTURE_ID , COLUMN_MANUFACTURE_NAME 
			 , COLUMN_PARTNER_LOCATION_ID , COLUMN_PARTNER_LOCATION_NAME , COLUMN_PRICE , COLUMN_PRODUCT_CATEGORY_ID 
			 , COLUMN_PRODUCT_CODE , COLUMN_PRODUCT_ID , COLUMN_PRODUCT_NAME , COLUMN_PRODUCT_PRICE 
			 , COLUMN_PRODUCT_TYPE , COLUMN_PRODUCT_UNIT_ID , COLUMN_BASE_UNIT_ID  
			 , COLUMN_BASE_UNIT_NAME, COLUMN_PROFIT_AMOUNT , COLUMN_QUANTITY , COLUMN_RECEIVE_AMOUNT 
			 , COLUMN_RECEIVE_ISSUE , COLUMN_RECEIVE_ISSUE_NAME , COLUMN_RECEIVE_QUANTITY , COLUMN_REDUCTION_PERCENT 
			 , COLUMN_REDUCTION_PRICE , COLUMN_REG_DTTM , COLUMN_REG_USER , COLUMN_SUPPLIER_ID 
			 , COLUMN_SUPPLIER_NAME , COLUMN_TO_USER , COLUMN_INVOICE_CODE , COLUMN_INVOICE_DATE 
			 , COLUMN_INVOICE_ID , COLUMN_INVOICE_NAME , COLUMN_INVOICE_TYPE , COLUMN_INVOICE_USER 
			 , COLUMN_INVOICE_FULL_NAME , COLUMN_UNIT_NAME , COLUMN_UPD_DTTM , COLUMN_UPD_USER 
			 , COLUMN_WHOLESALE_AMOUNT , COLUMN_WHOLESALE_PRICE , COLUMN_PRODUCT_AMOUNT , COLUMN_REDUCTION_AMOUNT 
			 , COLUMN_CHANNEL_TYPE, COLUMN_DEVICE_TYPE, COLUMN_STORE_ID, COLUMN_STORE_NAME, COLUMN_PARTNER_STORE_ID
			 , COLUMN_PRODUCT_BALANCE_OPTION, COLUMN_PRODUCT_MATERIAL_OPTION, COLUMN_DESCRIPTION, COLUMN_DELIVERY_USER
			 , COLUMN_EFFECTIVE_DATE, COLUMN_EFFECTIVE_TIME, COLUMN_DELIVERY_DATE, COLUMN_DELIVERY_FULL_NAME
			 , COLUMN_SERIAL_NUMBER, COLUMN_GUARANTEE_DATE , COLUMN_TAX_PERCENT , COLUMN_INVOICE_REDUCTION_PERCENT
			 , COLUMN_INCLUDE_TAX_AMOUNT , COLUMN_TAX_AMOUNT , COLUMN_TAX_CATEGORY_ID , COLUMN_TAX_CATEGORY_NAME
			 , COLUMN_INVOICE_SURCHARGE_PERCENT
	};

	/**
	 * Only forwards the context to BaseDataSource. That class provides the openInternal and
	 * closeInternal calls, the database field, and the getBigInteger and getBigDecimal readers
	 * used below.
	 */
	public InvoiceDetailDataSource(Context context) {
		super(context);
	}
	
	/**
	 * Inserts one row built from every mapped field of e. Nothing here checks for an existing row
	 * with the same InvoiceDetailId or invoice.
	 */
	public void createInvoiceDetail(InvoiceDetail e) {
		try
		{
			// The database must be opened before insert runs. The finally block still closes it if
			// getContentValues or insert throws.
			openInternal();
			database.insert(TABLE_NAME, null, getContentValues(e));
		}
		finally
		{
			closeInternal();
		}
		
	}
	/**
	 * Moves every detail row of one account and location from invoice id oldValue to newValue. Any
	 * exception is printed and passed on to the caller.
	 */
	public void updateNewInvoiceId(long accountId, long locationId, BigInteger oldValue , BigInteger newValue){
		try
		{
			openInternal();
			// The statement is assembled as text. accountId and locationId print as bare digits,
			// while the old invoice id is quoted so it is compared as a string, the same form
			// getContentValues writes.
			String strFilter = String.format("WHERE %s=%s AND %s=%s AND %s='%s'", this.COLUMN_ACCOUNT_ID, String.valueOf(accountId),
					this.COLUMN_LOCATION_ID,String.valueOf(locationId),this.COLUMN_INVOICE_ID,String.valueOf(oldValue));
			String strValue = String.format("SET %s='%s' ", this.COLUMN_INVOICE_ID,String.valueOf(newValue));
			// Worked example: accountId 1, locationId 2, oldValue 5 and newValue 12 give UPDATE
			// InvoiceDetails SET InvoiceId='12'  WHERE AccountId=1 AND LocationId=2 AND
			// InvoiceId='5'. execSQL returns nothing, so zero matching rows is not reported to the
			// caller.
			String query = String.format("UPDATE %s %s %s", this.TABLE_NAME, strValue, strFilter);
			database.execSQL(query);
		}
		catch(Exception ex){
			ex.printStackTrace();
			// The cause is wrapped so it leaves a method with no throws clause. closeInternal in
			// the finally block still runs before the exception reaches the caller.
			throw new RuntimeException(ex);
		}
		finally
		{
			closeInternal();
		}
	}
	
	/**
	 * Returns every detail row of one invoice, in whatever order SQLite yields them, since no
	 * ORDER BY is given. When no row matches the result is an empty list. An exception from
	 * openInternal or the query propagates after closeInternal has run.
	 */
	public List<InvoiceDetail> getInvoiceDetails(long accountId, long locationId,BigInteger invoiceId) {
		List<InvoiceDetail> orders;
		try
		{
			openInternal();
			orders = new ArrayList<InvoiceDetail>();
			String where = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_INVOICE_ID  + "=?";
			// All three values are bound as strings. String.valueOf turns a null invoiceId into
			// the text "null", and getContentValues writes that same text for a null id, so such
			// rows can match.
			String[] whereArgs = {String.valueOf(accountId), String.valueOf(locationId), String.valueOf(invoiceId)};
			Cursor cursor = database.query(TABLE_NAME, allColumns, where, whereArgs, null, null, null);
	
			// On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs
			// and the list stays empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				InvoiceDetail i = cursorToInvoiceDetail(cursor);
				orders.add(i);
				cursor.moveToNext();
			}
	
			// The cursor is closed on the normal path before closeInternal releases the database
			// in the finally block.
			cursor.close();
		}
		finally
		{
			closeInternal();
		}
		return orders;
	}
	
	/**
	 * Same scan as the invoiceId overload, but filtered on the InvoiceCode text instead of the
	 * numeric invoice id.
	 */
	public List<InvoiceDetail> getInvoiceDetails(long accountId, long locationId,String invoiceCode) {
		List<InvoiceDetail> orders;
		try
		{
			openInternal();
			orders = new ArrayList<InvoiceDetail>();
			String where = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_INVOICE_CODE  + "=?";
			// String.valueOf turns a null invoiceCode into "null", which matches rows whose code
			// getContentValues wrote from a null value.
			String[] whereArgs = {String.valueOf(accountId), String.valueOf(locationId), String.valueOf(invoiceCode)};
			Cursor cursor = database.query(TABLE_NAME, allColumns, where, whereArgs, null, null, null);
	
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				InvoiceDetail i = cursorToInvoiceDetail(cursor);
				orders.add(i);
				cursor.moveToNext();
			}
	
			cursor.close();
		}
		finally
		{
			closeInternal();
		}
		return orders;
	}
	
	/**
	 * Finds the detail line for one product within the invoice identified by invoiceCode. The
	 * query fetches every line of that invoice and the product is matched in Java, so the work
	 * grows with the number of lines. Returns the first match in cursor order, or null.
	 */
	public InvoiceDetail getInvoiceDetail(long accountId, long locationId,String invoiceCode,BigInteger productId) {
		InvoiceDetail out = null;
		Cursor cursor = null;
		try{
			openInternal();
			String where = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_INVOICE_CODE  + "=?";
			// invoiceCode is bound exactly as given here, whereas the list overload passes it
			// through String.valueOf first.
			String[] whereArgs = {String.valueOf(accountId), String.valueOf(locationId), invoiceCode};
			cursor = database.query(TABLE_NAME, allColumns, where, whereArgs, null, null, null);
	
			// An empty result leaves isAfterLast true at once, so out stays null.
			cursor.moveToFirst();
			while ( !cursor.isAfterLast() ) {
				InvoiceDetail i = cursorToInvoiceDetail(cursor);
				// Stops at the first row whose product id compares equal to productId. A null
				// productId argument makes compareTo throw, and the catch below turns that into a
				// null result.
				if ( i.getProductId().compareTo(productId) == 0){
					out = i;
					break;
				}
				cursor.moveToNext();
			}
			// The cursor is closed here on the success path. The finally check covers paths that
			// threw before this line, and isClosed prevents a second close.
			cursor.close();
		}
		catch(Exception ex){
			// any failure is reported as "not found"
			out = null;
		}
		finally{
			if ( cursor != null && !cursor.isClosed() ){
				cursor.close();
			}
			closeInternal();
		}
		return out;
	}
	/**
	 * Removes every detail row of the account and location across all invoices, not just one
	 * invoice.
	 */
	public void deleteMulti(long accountId, long locationId){
		try
		{
			openInternal();
			// The two placeholders are filled in order from the array below: account id first,
			// then location id.
			String where = this.COLUMN_ACCOUNT_ID + "=? and " + this.COLUMN_LOCATION_ID + "=? ";
			database.delete(TABLE_NAME, where, new String[] { String.valueOf(accountId),String.valueOf(locationId) });
		}
		finally
		{
			closeInternal();
		}		
	}
	/**
	 * Converts e into column and value pairs, writing almost every field as text. A reference
	 * field with no null check goes through String.valueOf and is stored as the text "null". A
	 * field with a null check is either written as an empty string or left out, so the insert does
	 * not set that column. Example: a null CategoryName is written as "", a null CfrDttm is
	 * omitted, and a null CustomerName becomes "null".
	 */
	private ContentValues getContentValues(InvoiceDetail e) {
		ContentValues values = new ContentValues();
		// String.valueOf stores ids as their decimal digits in text form. That is the form the
		// quoted comparison in updateNewInvoiceId and the string-bound query arguments look for.
		values.put(COLUMN_INVOICE_DETAIL_ID, String.valueOf(e.getInvoiceDetailId()));
		values.put(COLUMN_ACCESS_TYPE, String.valueOf(e.getAccessType()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
		
		values.put(COLUMN_AMOUNT, String.valueOf(e.getAmount()));
		values.put(COLUMN_AVERAGE_PRICE, String.valueOf(e.getAveragePrice()));
		values.put(COLUMN_BASE_QUANTITY, String.valueOf(e.getBaseQuantity()));
		
		if ( e.getCategoryName() == null ){
			values.put(COLUMN_CATEGORY_NAME, "");
		}
		else{
			values.put(COLUMN_CATEGORY_NAME, String.valueOf(e.getCategoryName()));
		}
		 
		// CfrDttm has no else branch, so a null value leaves the column unset rather than empty.
		if ( e.getCfrDttm() != null){
			values.put(COLUMN_CFR_DTTM, String.valueOf(e.getCfrDttm()));
		}
				 
		if ( e.getCfrUser() != null){
			values.put(COLUMN_CFR_USER, String.valueOf(e.getCfrUser()));
		}
		else{
			values.put(COLUMN_CFR_USER, "");
		}
		 values.put(COLUMN_CURRENT_AVERAGE_PRICE, String.valueOf(e.getCurrentAveragePrice()));
		 values.put(COLUMN_CUSTOMER_ID, String.valueOf(e.getCustomerId()));
		 // CustomerName and the other plain String.valueOf calls in this run have no null guard,
		 // so each null becomes the text "null".
		 values.put(COLUMN_CUSTOMER_NAME, String.valueOf(e.getCustomerName()));
		 values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(e.getCustomerCategoryId()));
		 values.put(COLUMN_CUSTOMER_CATEGORY_NAME, String.valueOf(e.getCustomerCategoryName()));
		 values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
		 
		if ( e.getFromUser() != null){
			values.put(COLUMN_FROM_USER, String.valueOf(e.getFromUser()));
		}
		else{
			values.put(COLUMN_FROM_USER, String.valueOf(""));
		}
		
		if ( e.getIndustryName() != null){
			values.put(COLUMN_INDUSTRY_NAME, String.valueOf(e.getIndustryName()));
		}
		else{
			values.put(COLUMN_INDUSTRY_NAME, "");
		}
		 values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(e.getIssueAmount()));
		 values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(e.getIssueQuantity()));
		 values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		 values.put(COLUMN_LOCATION_NAME, String.valueOf(e.getLocationName()));
		 values.put(COLUMN_MANUFACTURE_ID, String.valueOf(e.getManufactureId()));
		 values.put(COLUMN_MANUFACTURE_NAME, String.valueOf(e.getManufactureName()));

		 values.put(COLUMN_PARTNER_LOCATION_ID, String.valueOf(e.getPartnerLocationId()));
		// PartnerLocationName is omitted when null, whereas PartnerLocationId just above is always
		// written.
		if ( e.getPartnerLocationName() != null )
			values.put(COLUMN_PARTNER_LOCATION_NAME, String.valueOf(e.getPartnerLocationName()));
		 
		 values.put(COLUMN_PRICE, String.valueOf(e.getPrice()));

		// A null product category id is written as an empty string rather than omitted.
		if ( e.getProductCategoryId() == null){
			values.put(COLUMN_PRODUCT_CATEGORY_ID, "");
		}
		else{
			values.put(COLUMN_PRODUCT_CATEGORY_ID, String.valueOf(e.getProductCategoryId()));
		}
		 values.put(COLUMN_PRODUCT_CODE, String.valueOf(e.getProductCode()));
		 values.put(COLUMN_PRODUCT_ID, String.valueOf(e.getProductId()));
		 values.put(COLUMN_PRODUCT_NAME, String.valueOf(e.getProductName()));
		 values.put(COLUMN_PRODUCT_PRICE, String.valueOf(e.getProductPrice()));
		 values.put(COLUMN_PRODUCT_TYPE, String.valueOf(e.getProductType()));
		 values.put(COLUMN_PRODUCT_UNIT_ID, String.valueOf(e.getProductUnitId()));
		 
		 values.put(COLUMN_BASE_UNIT_ID, String.valueOf(e.getBaseUnitId()));
		 values.put(COLUMN_BASE_UNIT_NAME, String.valueOf(e.getBaseUnitName()));
		 
		 values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(e.getProfitAmount()));
		 values.put(COLUMN_QUANTITY, String.valueOf(e.getQuantity()));
		 
		 values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(e.getReceiveAmount()));
		 values.put(COLUMN_RECEIVE_ISSUE, String.valueOf(e.getReceiveIssue()));
		if ( e.getReceiveIssueName()  != null){
			values.put(COLUMN_RECEIVE_ISSUE_NAME, String.valueOf(e.getReceiveIssueName()));
		}
		else{
			values.put(COLUMN_RECEIVE_ISSUE_NAME, String.valueOf(""));
		}
		 values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(e.getReceiveQuantity()));
		 values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(e.getReductionPercent()));
		 values.put(COLUMN_REDUCTION_PRICE, String.valueOf(e.getReductionPrice()));
		 
		 // RegDttm, InvoiceDate, UpdDttm and the date and time fields further down are skipped
		 // when null instead of being written as empty text.
		 if ( e.getRegDttm() != null)
		 values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
		 
		 // RegUser has no null check, so a null user is stored as the text "null".
		 values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
		 
		if ( e.getSupplierId() != null){
			values.put(COLUMN_SUPPLIER_ID, String.valueOf(e.getSupplierId()));
		}
		else{
			values.put(COLUMN_SUPPLIER_ID, "");
		}		
		if ( e.getSupplierName() != null){
			values.put(COLUMN_SUPPLIER_NAME, String.valueOf(e.getSupplierName()));
		}
		else{
			values.put(COLUMN_SUPPLIER_NAME, "");
		}
		 
		if ( e.getToUser() != null){
			values.put(COLUMN_TO_USER, String.valueOf(e.getToUser()));
		}
		else{
			values.put(COLUMN_TO_USER, String.valueOf(""));
		}		
		 // InvoiceCode is written unguarded; this is the value the invoiceCode lookups compare
		 // against.
		 values.put(COLUMN_INVOICE_CODE, String.valueOf(e.getInvoiceCode()));
		 if ( e.getInvoiceDate() != null)
			 values.put(COLUMN_INVOICE_DATE, String.valueOf(e.getInvoiceDate()));
		 values.put(COLUMN_INVOICE_ID, String.valueOf(e.getInvoiceId()));
		 values.put(COLUMN_INVOICE_NAME, String.valueOf(e.getInvoiceName()));
		 values.put(COLUMN_INVOICE_TYPE, String.valueOf(e.getInvoiceType()));
		 values.put(COLUMN_INVOICE_USER, String.valueOf(e.getInvoiceUser()));
		 values.put(COLUMN_INVOICE_FULL_NAME, String.valueOf(e.getInvoiceFullName()));
		 values.put(COLUMN_UNIT_NAME, String.valueOf(e.getUnitName()));
		 if ( e.getUpdDttm() != null )
			 values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
		 
		 if ( e.getUpdUser() != null){
			 values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
		 }
		 else{
			 values.put(COLUMN_UPD_USER, "");
		 }
		 values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(e.getWholesaleAmount()));
		 values.put(COLUMN_WHOLESALE_PRICE, String.valueOf(e.getWholesalePrice()));
		 values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(e.getProductAmount()));
		 values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(e.getReductionAmount()));

		 values.put(COLUMN_CHANNEL_TYPE, String.valueOf(e.getChannelType()));
		 values.put(COLUMN_DEVICE_TYPE, String.valueOf(e.getDeviceType()));
		 values.put(COLUMN_STORE_ID, String.valueOf(e.getStoreId()));
		 values.put(COLUMN_STORE_NAME, String.valueOf(e.getStoreName()));
		 values.put(COLUMN_PARTNER_STORE_ID, String.valueOf(e.getPartnerStoreId()));
		 // Each value is stored under the column name held by the constant, and
		 // cursorToInvoiceDetail reads it back through the INDEX_ constant at the same array
		 // position, so the write and the read stay paired.
		 if ( e.getProductBalanceOption() != null)
			 values.put(COLUMN_PRODUCT_BALANCE_OPTION, String.valueOf(e.getProductBalanceOption()));
		 if( e.getProductMaterialOption() != null)
			 values.put(COLUMN_PRODUCT_MATERIAL_OPTION, String.valueOf(e.getProductMaterialOption()));
		 if ( e.getDescription() != null)
			 values.put(COLUMN_DESCRIPTION, String.valueOf(e.getDescription()));
		 values.put(COLUMN_DELIVERY_USER, String.valueOf(e.getDeliveryUser()));
		 if (e.getEffectiveDate() != null )
			 values.put(COLUMN_EFFECTIVE_DATE, String.valueOf(e.getEffectiveDate()));
		 if (e.getEffectiveTime() != null )
			 values.put(COLUMN_EFFECTIVE_TIME, String.valueOf(e.getEffectiveTime()));
		 if ( e.getDeliveryDate() != null )
			 values.put(COLUMN_DELIVERY_DATE, String.valueOf(e.getDeliveryDate()));
 		 values.put(COLUMN_DELIVERY_FULL_NAME, String.valueOf(e.getDeliveryFullName()));
 		 // SerialNumber and GuaranteeDate are passed without String.valueOf, so ContentValues
 		 // keeps whatever type their getters return, through the matching put overload.
 		 if ( e.getSerialNumber() != null )
 			 values.put(COLUMN_SERIAL_NUMBER,e.getSerialNumber());
 		 if ( e.getGuaranteeDate() != null )
 			 values.put(COLUMN_GUARANTEE_DATE, e.getGuaranteeDate());
 		 
 		 if ( e.getTaxPercent() != null )
 			 values.put(COLUMN_TAX_PERCENT, String.valueOf(e.getTaxPercent()));
 		 if ( e.getInvoiceReductionPercent() != null ){
 			 values.put(COLUMN_INVOICE_REDUCTION_PERCENT, String.valueOf(e.getInvoiceReductionPercent()));
 		 }
	 	 if ( e.getIncludeTaxAmount() != null )
	 		 values.put(COLUMN_INCLUDE_TAX_AMOUNT, String.valueOf(e.getIncludeTaxAmount()));
	 	 if ( e.getTaxAmount() != null ){
	 	 	 values.put(COLUMN_TAX_AMOUNT, String.valueOf(e.getTaxAmount()));
	 	 }
 		 // TaxCategoryId is always written, and cursorToInvoiceDetail reads it back with getLong.
 		 values.put(COLUMN_TAX_CATEGORY_ID, String.valueOf(e.getTaxCategoryId()));
 		 if ( e.getTaxCategoryName() != null ){
 			values.put(COLUMN_TAX_CATEGORY_NAME, String.valueOf(e.getTaxCategoryName()));
 		 }
 		 if ( e.getInvoiceSurchargePercent() != null ){
 			values.put(COLUMN_INVOICE_SURCHARGE_PERCENT, String.valueOf(e.getInvoiceSurchargePercent()));
 		 }
		// A new ContentValues is built on each call; nothing is cached between inserts.
		return values;
	}

	/**
	 * Builds an InvoiceDetail from the cursor's current row by fixed position. The cursor must
	 * have been queried with allColumns; otherwise every INDEX_ lookup reads the wrong column. It
	 * never moves the cursor; the callers' loops do that.
	 */
	private InvoiceDetail cursorToInvoiceDetail(Cursor c) 
	{
		InvoiceDetail o = new InvoiceDetail();
		 // Ids and money values go through the inherited getBigInteger and getBigDecimal helpers.
		 // Plain text fields use getString, and AccountId, LocationId, PartnerLocationId and
		 // TaxCategoryId use getLong.
		 o.setInvoiceDetailId(this.getBigInteger(c, INDEX_INVOICE_DETAIL_ID));
		 o.setAccessType(c.getString(INDEX_ACCESS_TYPE));
		 // getLong reads the account id that getContentValues stored as decimal text back as a
		 // long.
		 o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		 o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		 o.setAmount(this.getBigDecimal(c, INDEX_AMOUNT));
		 o.setAveragePrice(this.getBigDecimal(c, INDEX_AVERAGE_PRICE));
		 o.setBaseQuantity(this.getBigDecimal(c,INDEX_BASE_QUANTITY));
		 o.setCategoryName(c.getString(INDEX_CATEGORY_NAME));
		 o.setCfrDttm(c.getString(INDEX_CFR_DTTM));
		 o.setCfrUser(c.getString(INDEX_CFR_USER));
		 o.setCurrentAveragePrice(this.getBigDecimal(c, INDEX_CURRENT_AVERAGE_PRICE));
		 o.setCustomerId(this.getBigInteger(c,INDEX_CUSTOMER_ID));
		 o.setCustomerName(c.getString(INDEX_CUSTOMER_NAME));
		 o.setCustomerCategoryId(this.getBigInteger(c,INDEX_CUSTOMER_CATEGORY_ID));
		 o.setCustomerCategoryName(c.getString(INDEX_CUSTOMER_CATEGORY_NAME));
		 o.setDispStatus(c.getString(INDEX_DISP_STATUS));
		 o.setFromUser(c.getString(INDEX_FROM_USER));
		 o.setIndustryName(c.getString(INDEX_INDUSTRY_NAME));
		 o.setIssueAmount(this.getBigDecimal(c, INDEX_ISSUE_AMOUNT));
		 o.setIssueQuantity(this.getBigDecimal(c, INDEX_ISSUE_QUANTITY));
		 o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		 o.setLocationName(c.getString(INDEX_LOCATION_NAME));
		 o.setManufactureId(this.getBigInteger(c, INDEX_MANUFACTURE_ID));
		 o.setManufactureName(c.getString(INDEX_MANUFACTURE_NAME));
		 o.setPartnerLocationId(c.getLong(INDEX_PARTNER_LOCATION_ID));
		 o.setPartnerLocationName(c.getString(INDEX_PARTNER_LOCATION_NAME));
		 o.setPrice(this.getBigDecimal(c, INDEX_PRICE));
		 o.setProductCategoryId(this.getBigInteger(c,INDEX_PRODUCT_CATEGORY_ID));
		 o.setProductCode(c.getString(INDEX_PRODUCT_CODE));
		 // The product id read here is the value getInvoiceDetail compares against its productId
		 // argument.
		 o.setProductId(this.getBigInteger(c,INDEX_PRODUCT_ID));
		 o.setProductName(c.getString(INDEX_PRODUCT_NAME));
		 o.setProductPrice(this.getBigDecimal(c, INDEX_PRODUCT_PRICE));
		 o.setProductType(c.getString(INDEX_PRODUCT_TYPE));
		 o.setProductUnitId(this.getBigInteger(c, INDEX_PRODUCT_UNIT_ID));
		 o.setBaseUnitId(this.getBigInteger(c, INDEX_BASE_UNIT_ID));
		 o.setBaseUnitName(c.getString(INDEX_BASE_UNIT_NAME));
		 o.setProfitAmount(this.getBigDecimal(c,INDEX_PROFIT_AMOUNT));
		 o.setQuantity(this.getBigDecimal(c,INDEX_QUANTITY));
		 
		 o.setReceiveAmount(this.getBigDecimal(c, INDEX_RECEIVE_AMOUNT));
		 o.setReceiveIssue(c.getString(INDEX_RECEIVE_ISSUE));
		 o.setReceiveIssueName(c.getString(INDEX_RECEIVE_ISSUE_NAME));
		 o.setReceiveQuantity(this.getBigDecimal(c, INDEX_RECEIVE_QUANTITY));
		 o.setReductionPercent(this.getBigDecimal(c, INDEX_REDUCTION_PERCENT));
		 o.setReductionPrice(this.getBigDecimal(c, INDEX_REDUCTION_PRICE));
		 o.setRegDttm(c.getString(INDEX_REG_DTTM));
		 o.setRegUser(c.getString(INDEX_REG_USER));
		 o.setSupplierId(this.getBigInteger(c, INDEX_SUPPLIER_ID));
		 o.setSupplierName(c.getString(INDEX_SUPPLIER_NAME));
		 o.setToUser(c.getString(INDEX_TO_USER));
		 o.setInvoiceCode(c.getString(INDEX_INVOICE_CODE));
		 o.setInvoiceDate(c.getString(INDEX_INVOICE_DATE));
		 // The invoice id read here is the value updateNewInvoiceId rewrites and the BigInteger
		 // overload of getInvoiceDetails filters on.
		 o.setInvoiceId(getBigInteger(c, INDEX_INVOICE_ID));
		 o.setInvoiceName(c.getString(INDEX_INVOICE_NAME));
		 o.setInvoiceType(c.getString(INDEX_INVOICE_TYPE));
		 o.setInvoiceUser(c.getString(INDEX_INVOICE_USER));
		 o.setInvoiceFullName(c.getString(INDEX_INVOICE_FULL_NAME));
		 o.setUnitName(c.getString(INDEX_UNIT_NAME));
		 o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
		 o.setUpdUser(c.getString(INDEX_UPD_USER));
		 o.setWholesaleAmount(this.getBigDecimal(c, INDEX_WHOLESALE_AMOUNT));
		 o.setWholesalePrice(this.getBigDecimal(c, INDEX_WHOLESALE_PRICE));
		 o.setProductAmount(this.getBigDecimal(c, INDEX_PRODUCT_AMOUNT));
		 o.setReductionAmount(this.getBigDecimal(c, INDEX_REDUCTION_AMOUNT));

		 o.setChannelType(c.getString(INDEX_CHANNEL_TYPE));
		 o.setDeviceType(c.getString(INDEX_DEVICE_TYPE));
		 o.setStoreId(this.getBigInteger(c, INDEX_STORE_ID));
		 o.setStoreName(c.getString(INDEX_STORE_NAME));
		 o.setPartnerStoreId(this.getBigInteger(c, INDEX_PARTNER_STORE_ID));
		 o.setProductBalanceOption(c.getString(INDEX_PRODUCT_BALANCE_OPTION));
		 o.setProductMaterialOption(c.getString(INDEX_PRODUCT_MATERIAL_OPTION));
		 o.setDescription(c.getString(INDEX_DESCRIPTION));
		 o.setDeliveryUser(c.getString(INDEX_DELIVERY_USER));
		 o.setEffectiveDate(c.getString(INDEX_EFFECTIVE_DATE));
		 o.setEffectiveTime(c.getString(INDEX_EFFECTIVE_TIME));
		 o.setDeliveryDate(c.getString(INDEX_DELIVERY_DATE));
		 o.setDeliveryFullName(c.getString( INDEX_DELIVERY_FULL_NAME));
		 o.setSerialNumber( c.getString(INDEX_SERIAL_NUMBER));
		 o.setGuaranteeDate(c.getString(INDEX_GUARANTEE_DATE));

		 o.setTaxPercent(this.getBigDecimal(c, INDEX_TAX_PERCENT));
		 o.setInvoiceReductionPercent(this.getBigDecimal(c, INDEX_INVOICE_REDUCTION_PERCENT));
		 o.setIncludeTaxAmount(this.getBigDecimal(c, INDEX_INCLUDE_TAX_AMOUNT));
		 o.setTaxAmount(this.getBigDecimal(c, INDEX_TAX_AMOUNT));
		 // TaxCategoryId is read as a long, unlike the other ids in this method, which go through
		 // getBigInteger.
		 o.setTaxCategoryId(c.getLong(INDEX_TAX_CATEGORY_ID));
		 o.setTaxCategoryName(c.getString(INDEX_TAX_CATEGORY_NAME));
		 o.setInvoiceSurchargePercent(this.getBigDecimal(c, INDEX_INVOICE_SURCHARGE_PERCENT));

		// A fresh object is returned for each row, so entries in the lists built by the callers
		// share no state.
		return o;
	}

}
