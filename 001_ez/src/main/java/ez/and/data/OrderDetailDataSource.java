/*
 * Stores and loads OrderDetail objects as rows of the OrderDetails table, with inserts, lookups,
 * deletes and an order-id rewrite. Each data method brackets its work between openInternal and
 * closeInternal, and the close sits in a finally block so it runs even when the database call
 * throws. Writes go through getValueFromOrderDetail, which turns each field into a string column
 * value. Reads project allColumns and pass each cursor row to cursorToOrderDetail, which reads
 * fields back by fixed position. Most filtering methods scope rows by AccountId and LocationId;
 * get(long) and delete(OrderDetail) match on OrderDetailId alone.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.OrderDetail;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseDataSource, which supplies the database handle and the openInternal and
 * closeInternal pair that every method here relies on.
 */
public class OrderDetailDataSource extends BaseDataSource {
	/**
	 * These column names are used as ContentValues keys, in selection strings and in the
	 * allColumns projection. Renaming one changes the schema this class expects on both the write
	 * and the read path.
	 */
	private final String TABLE_NAME = "OrderDetails";
	private final String COLUMN_ID = "OrderDetailId";
	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
	private final String COLUMN_ORDER_DETAIL_ID = "OrderDetailId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_AMOUNT = "Amount";
	private final String COLUMN_AVERAGE_PRICE = "AveragePrice";
	private final String COLUMN_BASE_QUANTITY = "BaseQuantity";
	private final String COLUMN_CATEGORY_NAME = "CategoryName";
	private final String COLUMN_CFR_DTTM = "CfrDttm";
	private final String COLUMN_CFR_USER = "CfrUser";
	private final String COLUMN_CHANNEL_TYPE = "ChannelType";
	private final String COLUMN_ACCESS_TYPE = "AccessType";
	private final String COLUMN_DEVICE_TYPE = "DeviceType";
	private final String COLUMN_CURRENT_AVERAGE_PRICE = "CurrentAveragePrice";
	private final String COLUMN_CUSTOMER_ID = "CustomerId";
	private final String COLUMN_CUSTOMER_CODE = "CustomerCode";
	private final String COLUMN_CUSTOMER_NAME = "CustomerName";
	private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
	private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_INDUSTRY_NAME = "IndustryName";
	private final String COLUMN_ISSUE_AMOUNT = "IssueAmount";
	private final String COLUMN_ISSUE_QUANTITY = "IssueQuantity";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_LOCATION_NAME = "LocationName";
	private final String COLUMN_MANUFACTURE_ID = "ManufactureId";
	private final String COLUMN_MANUFACTURE_NAME = "ManufactureName";
	private final String COLUMN_ORDER_CODE = "OrderCode";
	private final String COLUMN_ORDER_USER = "OrderUser";
	private final String COLUMN_ORDER_DATE = "OrderDate";
	private final String COLUMN_ORDER_FULL_NAME = "OrderFullName";
	private final String COLUMN_ORDER_ID = "OrderId";
	private final String COLUMN_ORDER_NAME = "OrderName";
	private final String COLUMN_ORDER_TYPE = "OrderType";
	private final String COLUMN_PRICE = "Price";
	private final String COLUMN_PRODUCT_CATEGORY_ID = "ProductCategoryId";
	private final String COLUMN_PRODUCT_CODE = "ProductCode";
	private final String COLUMN_PRODUCT_ID = "ProductId";
	private final String COLUMN_PRODUCT_INDUSTRY_ID = "ProductIndustryId";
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
	private final String COLUMN_UNIT_NAME = "UnitName";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_WHOLESALE_AMOUNT = "WholesaleAmount";
	private final String COLUMN_WHOLESALE_PRICE = "WholesalePrice";
	private final String COLUMN_PRODUCT_AMOUNT = "ProductAmount";
	private final String COLUMN_REDUCTION_AMOUNT = "ReductionAmount";
	private final String COLUMN_STORE_ID = "StoreId";
	private final String COLUMN_STORE_NAME = "StoreName";
	private final String COLUMN_SESSION_ID = "SessionId";
	private final String COLUMN_AREA_ID = "AreaId";
	private final String COLUMN_AREA_NAME = "AreaName";
	private final String COLUMN_TABLE_ID = "TableId";
	private final String COLUMN_TABLE_NAME = "TableName";
	private final String COLUMN_NUM_OF_GUEST = "NumOfGuest";
	
	private final String COLUMN_PRODUCT_BALANCE_OPTION = "productMaterialOption";
	private final String COLUMN_PRODUCT_MATERIAL_OPTION = "productBalanceOption";
	private final String COLUMN_DESCRIPTION = "description";
	private final String COLUMN_DELIVERY_USER = "deliveryUser";
	private final String COLUMN_EFFECTIVE_DATE = "effectiveDate";
	private final String COLUMN_EFFECTIVE_TIME = "effectiveTime";
	private final String COLUMN_DELIVERY_DATE = "deliveryDate";
	private final String COLUMN_DELIVERY_FULL_NAME = "deliveryFullName";
	
	private final String COLUMN_TAX_PERCENT = "TaxPercent";
	private final String COLUMN_INVOICE_REDUCTION_PERCENT = "InvoiceReductionPercent";
	private final String COLUMN_INCLUDE_TAX_AMOUNT = "IncludeTaxAmount";
	private final String COLUMN_TAX_AMOUNT = "TaxAmount";
	private final String COLUMN_TAX_CATEGORY_ID = "TaxCategoryId";
	private final String COLUMN_TAX_CATEGORY_NAME = "TaxCategoryName";
	private final String COLUMN_DETAIL_TRACE = "DetailTrace";
	private final String COLUMN_INVOICE_SURCHARGE_PERCENT = "InvoiceSurchargePercent";

	/**
	 * Each INDEX_ constant is the zero-based position of its column in allColumns, not in the
	 * physical table. Every query here projects allColumns, and the cursor returns columns in
	 * projection order. Inserting or reordering an entry in allColumns shifts every later
	 * position, so these numbers must be moved with it. For example, allColumns[46] is Quantity,
	 * which matches INDEX_QUANTITY = 46.
	 */
	private final int INDEX_SERIAL_VERSION_U_I_D = 0;
	private final int INDEX_ORDER_DETAIL_ID = 1;
	private final int INDEX_ACCOUNT_ID = 2;
	private final int INDEX_ACCOUNT_NO = 3;
	private final int INDEX_AMOUNT = 4;
	private final int INDEX_AVERAGE_PRICE = 5;
	private final int INDEX_BASE_QUANTITY = 6;
	private final int INDEX_CATEGORY_NAME = 7;
	private final int INDEX_CFR_DTTM = 8;
	private final int INDEX_CFR_USER = 9;
	private final int INDEX_CHANNEL_TYPE = 10;
	private final int INDEX_ACCESS_TYPE = 11;
	private final int INDEX_DEVICE_TYPE = 12;
	private final int INDEX_CURRENT_AVERAGE_PRICE = 13;
	private final int INDEX_CUSTOMER_ID = 14;
	private final int INDEX_CUSTOMER_CODE = 15;
	private final int INDEX_CUSTOMER_NAME = 16;
	private final int INDEX_CUSTOMER_CATEGORY_ID = 17;
	private final int INDEX_CUSTOMER_CATEGORY_NAME = 18;
	private final int INDEX_DISP_STATUS = 19;
	private final int INDEX_INDUSTRY_NAME = 20;
	private final int INDEX_ISSUE_AMOUNT = 21;
	private final int INDEX_ISSUE_QUANTITY = 22;
	private final int INDEX_LOCATION_ID = 23;
	private final int INDEX_LOCATION_NAME = 24;
	private final int INDEX_MANUFACTURE_ID = 25;
	private final int INDEX_MANUFACTURE_NAME = 26;
	private final int INDEX_ORDER_CODE = 27;
	private final int INDEX_ORDER_USER = 28;
	private final int INDEX_ORDER_DATE = 29;
	private final int INDEX_ORDER_FULL_NAME = 30;
	private final int INDEX_ORDER_ID = 31;
	private final int INDEX_ORDER_NAME = 32;
	private final int INDEX_ORDER_TYPE = 33;
	private final int INDEX_PRICE = 34;
	private final int INDEX_PRODUCT_CATEGORY_ID = 35;
	private final int INDEX_PRODUCT_CODE = 36;
	private final int INDEX_PRODUCT_ID = 37;
	private final int INDEX_PRODUCT_INDUSTRY_ID = 38;
	private final int INDEX_PRODUCT_NAME = 39;
	private final int INDEX_PRODUCT_PRICE = 40;
	private final int INDEX_PRODUCT_TYPE = 41;
	private final int INDEX_PRODUCT_UNIT_ID = 42;
	private final int INDEX_BASE_UNIT_ID = 43;
	private final int INDEX_BASE_UNIT_NAME = 44;
	private final int INDEX_PROFIT_AMOUNT = 45;
	private final int INDEX_QUANTITY = 46;
	private final int INDEX_RECEIVE_AMOUNT = 47;
	private final int INDEX_RECEIVE_ISSUE = 48;
	private final int INDEX_RECEIVE_ISSUE_NAME = 49;
	private final int INDEX_RECEIVE_QUANTITY = 50;
	private final int INDEX_REDUCTION_PERCENT = 51;
	private final int INDEX_REDUCTION_PRICE = 52;
	private final int INDEX_REG_DTTM = 53;
	private final int INDEX_REG_USER = 54;
	private final int INDEX_SUPPLIER_ID = 55;
	private final int INDEX_SUPPLIER_NAME = 56;
	private final int INDEX_UNIT_NAME = 57;
	private final int INDEX_UPD_DTTM = 58;
	private final int INDEX_UPD_USER = 59;
	private final int INDEX_WHOLESALE_AMOUNT = 60;
	private final int INDEX_WHOLESALE_PRICE = 61;
	private final int INDEX_PRODUCT_AMOUNT = 62;
	private final int INDEX_REDUCTION_AMOUNT = 63;
	private final int INDEX_STORE_ID = 64;
	private final int INDEX_STORE_NAME = 65;
	private final int INDEX_SESSION_ID = 66;
	private final int INDEX_AREA_ID = 67;
	private final int INDEX_AREA_NAME = 68;
	private final int INDEX_TABLE_ID = 69;
	private final int INDEX_TABLE_NAME = 70;
	private final int INDEX_NUM_OF_GUEST = 71;
	private final int INDEX_PRODUCT_BALANCE_OPTION = 72;
	private final int INDEX_PRODUCT_MATERIAL_OPTION = 73;
	private final int INDEX_DESCRIPTION = 74;
	private final int INDEX_DELIVERY_USER = 75;
	private final int INDEX_EFFECTIVE_DATE = 76;
	private final int INDEX_EFFECTIVE_TIME = 77;
	private final int INDEX_DELIVERY_DATE = 78;
	private final int INDEX_DELIVERY_FULL_NAME = 79;
	private final int INDEX_TAX_PERCENT = 80;
	private final int INDEX_INVOICE_REDUCTION_PERCENT = 81;
	private final int INDEX_INCLUDE_TAX_AMOUNT = 82;
	private final int INDEX_TAX_AMOUNT = 83;
	private final int INDEX_TAX_CATEGORY_ID = 84;
	private final int INDEX_TAX_CATEGORY_NAME = 85;
	// index 86 is DetailTrace in allColumns
	private final int INDEX_INVOICE_SURCHARGE_PERCENT = 87;

	/**
	 * This is the projection passed to all three queries, and its order is what the INDEX_
	 * constants depend on. It holds 88 names, positions 0 through 87, and InvoiceSurchargePercent
	 * is the last entry at 87.
	 */
	private String[] allColumns = { COLUMN_SERIAL_VERSION_U_I_D,
			COLUMN_ORDER_DETAIL_ID, COLUMN_ACCOUNT_ID, COLUMN_ACCOUNT_NO,
			COLUMN_AMOUNT, COLUMN_AVERAGE_PRICE, COLUMN_BASE_QUANTITY,
			COLUMN_CATEGORY_NAME, COLUMN_CFR_DTTM, COLUMN_CFR_USER,
			COLUMN_CHANNEL_TYPE, COLUMN_ACCESS_TYPE, COLUMN_DEVICE_TYPE,
			COLUMN_CURRENT_AVERAGE_PRICE, COLUMN_CUSTOMER_ID,
			COLUMN_CUSTOMER_CODE, COLUMN_CUSTOMER_NAME,
			COLUMN_CUSTOMER_CATEGORY_ID, COLUMN_CUSTOMER_CATEGORY_NAME,
			COLUMN_DISP_STATUS, COLUMN_INDUSTRY_NAME, COLUMN_ISSUE_AMOUNT,
			COLUMN_ISSUE_QUANTITY, COLUMN_LOCATION_ID, COLUMN_LOCATION_NAME,
			COLUMN_MANUFACTURE_ID, COLUMN_MANUFACTURE_NAME, COLUMN_ORDER_CODE,
			COLUMN_ORDER_USER, COLUMN_ORDER_DATE, COLUMN_ORDER_FULL_NAME,
			COLUMN_ORDER_ID, COLUMN_ORDER_NAME, COLUMN_ORDER_TYPE,
			COLUMN_PRICE, COLUMN_PRODUCT_CATEGORY_ID, COLUMN_PRODUCT_CODE,
			COLUMN_PRODUCT_ID, COLUMN_PRODUCT_INDUSTRY_ID,
			COLUMN_PRODUCT_NAME, COLUMN_PRODUCT_PRICE, COLUMN_PRODUCT_TYPE,
			COLUMN_PRODUCT_UNIT_ID, COLUMN_BASE_UNIT_ID, COLUMN_BASE_UNIT_NAME,
			COLUMN_PROFIT_AMOUNT, COLUMN_QUANTITY, COLUMN_RECEIVE_AMOUNT,
			COLUMN_RECEIVE_ISSUE, COLUMN_RECEIVE_ISSUE_NAME,
			COLUMN_RECEIVE_QUANTITY, COLUMN_REDUCTION_PERCENT,
			COLUMN_REDUCTION_PRICE, COLUMN_REG_DTTM, COLUMN_REG_USER,
			COLUMN_SUPPLIER_ID, COLUMN_SUPPLIER_NAME, COLUMN_UNIT_NAME,
			COLUMN_UPD_DTTM, COLUMN_UPD_USER, COLUMN_WHOLESALE_AMOUNT,
			COLUMN_WHOLESALE_PRICE, COLUMN_PRODUCT_AMOUNT,
			COLUMN_REDUCTION_AMOUNT, COLUMN_STORE_ID, COLUMN_STORE_NAME,
			COLUMN_SESSION_ID, COLUMN_AREA_ID, COLUMN_AREA_NAME,
			COLUMN_TABLE_ID, COLUMN_TABLE_NAME, COLUMN_NUM_OF_GUEST,
			COLUMN_PRODUCT_BALANCE_OPTION, COLUMN_PRODUCT_MATERIAL_OPTION,
			COLUMN_DESCRIPTION, COLUMN_DELIVERY_USER, COLUMN_EFFECTIVE_DATE, COLUMN_EFFECTIVE_TIME,
			COLUMN_DELIVERY_DATE, COLUMN_DELIVERY_FULL_NAME, COLUMN_TAX_PERCENT, COLUMN_INVOICE_REDUCTION_PERCENT,
			COLUMN_INCLUDE_TAX_AMOUNT, COLUMN_TAX_AMOUNT, COLUMN_TAX_CATEGORY_ID, 
			COLUMN_TAX_CATEGORY_NAME, COLUMN_DETAIL_TRACE, COLUMN_INVOICE_SURCHARGE_PERCENT};

	/**
	 * Only forwards the Context to BaseDataSource. No database work happens at construction; each
	 * method opens and closes on its own.
	 */
	public OrderDetailDataSource(Context context) {
		super(context);
	}

	/**
	 * Inserts one row whose values come from getValueFromOrderDetail(e), so any column skipped
	 * there for a null field is not set by this insert. Whatever database.insert returns is not
	 * used, so this method gives the caller no row id. Each call pays for its own open and close,
	 * which matters when many details are inserted one by one.
	 */
	public void create(OrderDetail e) {
		try {
			openInternal();
			database.insert(TABLE_NAME, null, getValueFromOrderDetail(e));
		} finally {
			closeInternal();
		}
	}

	/**
	 * Removes every row whose OrderDetailId equals e's id, with no account or location filter. The
	 * id is bound as its String.valueOf text through the ? placeholder. When nothing matches,
	 * nothing is removed and the method still returns normally.
	 */
	public void delete(OrderDetail e) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ORDER_DETAIL_ID + " = ?",
					new String[] { String.valueOf(e.getOrderDetailId()) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Returns every detail for one account and location, in whatever order the database yields,
	 * because orderBy is null. The result is a new list, empty but not null when no row matches.
	 * For example, accountId 3 and locationId 7 bind ["3", "7"] to the selection "AccountId=? and
	 * LocationId=? ".
	 */
	public List<OrderDetail> get(long accountId, long locationId) {
		try {
			openInternal();
			List<OrderDetail> list = new ArrayList<OrderDetail>();
			// Create Query
			Cursor cursor = database.query(TABLE_NAME, allColumns,
					COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId) }, null, null, null);
			// On an empty result, moveToFirst leaves the cursor past the end, so isAfterLast is
			// true at once and the loop body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// cursorToOrderDetail reads only the current row and never moves the cursor, so
				// the moveToNext below is what advances the loop; without it the loop would not
				// end.
				OrderDetail o = cursorToOrderDetail(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			// Make sure to close the cursor
			cursor.close();
			// The list is returned from inside try, so closeInternal in finally still runs before
			// the caller receives it.
			return list;
		} finally {
			closeInternal();
		}
	}

	/**
	 * Looks up a single detail by OrderDetailId alone, with no account or location scope. It
	 * returns null when no row matches. If several rows share the id, only the first row the
	 * cursor yields is mapped, and which row that is is not fixed because orderBy is null.
	 */
	public OrderDetail get(long orderDetailId){
		// Starts as null so that a miss falls through to return null after the database is closed.
		OrderDetail o = null;
		try {
			openInternal();
			// Create Query
			Cursor cursor = database.query(TABLE_NAME, allColumns,
					COLUMN_ORDER_DETAIL_ID + "=? ",
					new String[] { String.valueOf(orderDetailId)}, null, null, null);
			cursor.moveToFirst();
			// A single check instead of a loop: any rows after the first are ignored.
			if(!cursor.isAfterLast()) {
				o = cursorToOrderDetail(cursor);
			}
			// Make sure to close the cursor
			cursor.close();
		} finally {
			closeInternal();
		}
		return o;
	}
	
	/**
	 * Delete OrderDetail by OrderID
	 * 
	 * @param accountId
	 * @param locationId
	 * @param orderId
	 */
	public void deleteByOrderId(Long accountId, Long locationId, BigInteger orderId) {
		// Deletes all detail rows of one order within an account and location. The BigInteger
		// order id is bound as its decimal text, so orderId 1000 becomes "1000", compared against
		// the OrderId column.
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and "
					+ COLUMN_LOCATION_ID + "=? and " + COLUMN_ORDER_ID
					+ "=?", new String[] { String.valueOf(accountId),
					String.valueOf(locationId), String.valueOf(orderId) });
		} finally {
			closeInternal();
		}
	}

	/**
	 * Return OrderDetail 
	 * 
	 * @param accountId
	 * @param locationId
	 * @param orderId
	 */
	public List<OrderDetail> getOrderDetails(long accountId, long locationId, BigInteger orderId) {
		// Follows the same query-and-loop path as get(accountId, locationId), with an extra
		// OrderId=? term, so it yields only the lines of one order. It returns an empty list when
		// the order has no stored lines.
		try {
			openInternal();
			List<OrderDetail> list = new ArrayList<OrderDetail>();
			// Create Query
			Cursor cursor = database.query(TABLE_NAME, allColumns,
					COLUMN_ACCOUNT_ID + "=? and "
					+ COLUMN_LOCATION_ID + "=? and " 
							+ COLUMN_ORDER_ID+ "=? ",
					new String[] { String.valueOf(accountId),
							String.valueOf(locationId), String.valueOf(orderId) }, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				OrderDetail o = cursorToOrderDetail(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
			return list;
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * delete multi row
	 * 
	 * @param accountId
	 * @param locationId
	 */
	public void deleteMulti(long accountId, long locationId) {
		// Clears every detail for the account and location regardless of order, using the same
		// filter as get(accountId, locationId). A get with the same two ids afterwards returns an
		// empty list.
		try {
			openInternal();
			database.delete(TABLE_NAME, 
					COLUMN_ACCOUNT_ID + "=? and "+ COLUMN_LOCATION_ID +"=? ", 
					new String[] {String.valueOf(accountId), String.valueOf(locationId)});
		} finally {
			closeInternal();
		}
	}

	
	/**
	 * Moves all detail rows of one order to a new order id within an account and location, and
	 * leaves every other column untouched. Unlike the other methods, it builds the full UPDATE
	 * statement as text with String.format and runs it through execSQL instead of binding
	 * arguments.
	 */
	public void updateNewOrderId(long accountId, long locationId, BigInteger oldOrderId, BigInteger newOrderId) {
		try{
			// open db
			openInternal();
			// AccountId and LocationId are written unquoted as numbers, while the old order id is
			// wrapped in single quotes as a text literal. With accountId 3, locationId 7 and
			// oldOrderId 100, this yields "WHERE AccountId=3 AND LocationId=7 AND OrderId='100' ".
			String strFilter = String.format("WHERE %s=%s AND %s=%s AND %s='%s' ",
					COLUMN_ACCOUNT_ID, String.valueOf(accountId),
					COLUMN_LOCATION_ID, String.valueOf(locationId),
					COLUMN_ORDER_ID, String.valueOf(oldOrderId));
			// The new id is quoted the same way as the old id in the filter, so newOrderId 200
			// gives "SET OrderId='200' ".
			String strValues = String.format("SET %s='%s' ",
					COLUMN_ORDER_ID, String.valueOf(newOrderId));
					
			// Joined as UPDATE, then the table name, then the SET clause, then the WHERE clause.
			// The example values above produce "UPDATE OrderDetails SET OrderId='200'  WHERE
			// AccountId=3 AND LocationId=7 AND OrderId='100' ", where the doubled space comes from
			// the trailing space of strValues.
			String query = String.format("UPDATE %s %s %s", TABLE_NAME,
					strValues, strFilter);
			database.execSQL(query);
		}catch (Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			closeInternal();
		}
	}
	
	/**
	 * Builds the column values of an OrderDetail row
	 * 
	 * @param e
	 * @return
	 */
	private ContentValues getValueFromOrderDetail(OrderDetail e){
		// Every value is put as a string produced by String.valueOf, so numeric fields are stored
		// as their decimal text. For example, a BigDecimal amount of 12.50 is put as "12.50", and
		// cursorToOrderDetail later parses such columns back through getBigDecimal or
		// getBigInteger.
		ContentValues values = new ContentValues();
		values.put(COLUMN_SERIAL_VERSION_U_I_D,
				String.valueOf(e.getSerialVersionUID()));
		values.put(COLUMN_ORDER_DETAIL_ID,
				String.valueOf(e.getOrderDetailId()));
		values.put(COLUMN_ACCOUNT_ID,
				String.valueOf(e.getAccountId()));
		values.put(COLUMN_ACCOUNT_NO,
				String.valueOf(e.getAccountNo()));
		values.put(COLUMN_AMOUNT,
				String.valueOf(e.getAmount()));
		values.put(COLUMN_AVERAGE_PRICE,
				String.valueOf(e.getAveragePrice()));
		values.put(COLUMN_BASE_QUANTITY,
				String.valueOf(e.getBaseQuantity()));
		// Nullable text fields follow two patterns. CategoryName, CfrUser, OrderUser, IndustryName
		// and several others are written as an empty string when null. Other fields are left out
		// of the map entirely, so the insert does not set that column and the table's default
		// applies.
		if(e.getCategoryName() == null){
			values.put(COLUMN_CATEGORY_NAME,
					"");
		}else {
			values.put(COLUMN_CATEGORY_NAME,
					String.valueOf(e.getCategoryName()));
		}

		// The timestamp fields CfrDttm, OrderDate, RegDttm and UpdDttm are only put when non-null,
		// unlike the user fields beside them, which fall back to an empty string.
		if(e.getCfrDttm()!=null) {
			values.put(COLUMN_CFR_DTTM, String.valueOf(e.getCfrDttm()));
		}

		if (e.getCfrUser() != null) {
			values.put(COLUMN_CFR_USER, String.valueOf(e.getCfrUser()));
		} else {
			values.put(COLUMN_CFR_USER, "");
		}
		values.put(COLUMN_CHANNEL_TYPE,
				String.valueOf(e.getChannelType()));
		values.put(COLUMN_ACCESS_TYPE,
				String.valueOf(e.getAccessType()));
		values.put(COLUMN_DEVICE_TYPE,
				String.valueOf(e.getDeviceType()));
		values.put(COLUMN_CURRENT_AVERAGE_PRICE,
				String.valueOf(e.getCurrentAveragePrice()));
		values.put(COLUMN_CUSTOMER_ID,
				String.valueOf(e.getCustomerId()));
		values.put(COLUMN_CUSTOMER_CODE,
				String.valueOf(e.getCustomerCode()));
		values.put(COLUMN_CUSTOMER_NAME,
				String.valueOf(e.getCustomerName()));
		if (e.getCustomerCategoryName() != null) {
			values.put(COLUMN_CUSTOMER_CATEGORY_ID,
					String.valueOf(e.getCustomerCategoryId()));
		} else {
			values.put(COLUMN_CUSTOMER_CATEGORY_ID,
					"");
		}
		values.put(COLUMN_CUSTOMER_CATEGORY_NAME,
				String.valueOf(e.getCustomerCategoryName()));
		values.put(COLUMN_DISP_STATUS,
				String.valueOf(e.getDispStatus()));
		if(e.getIndustryName()!=null) {
			values.put(COLUMN_INDUSTRY_NAME,
					String.valueOf(e.getIndustryName()));
		}else{
			values.put(COLUMN_INDUSTRY_NAME,
					"");
		}
		values.put(COLUMN_ISSUE_AMOUNT,
				String.valueOf(e.getIssueAmount()));
		values.put(COLUMN_ISSUE_QUANTITY,
				String.valueOf(e.getIssueQuantity()));
		values.put(COLUMN_LOCATION_ID,
				String.valueOf(e.getLocationId()));
		values.put(COLUMN_LOCATION_NAME,
				String.valueOf(e.getLocationName()));
		values.put(COLUMN_MANUFACTURE_ID,
				String.valueOf(e.getManufactureId()));
		values.put(COLUMN_MANUFACTURE_NAME,
				String.valueOf(e.getManufactureName()));
		values.put(COLUMN_ORDER_CODE,
				String.valueOf(e.getOrderCode()));
		if(e.getOrderUser()!=null) {
			values.put(COLUMN_ORDER_USER,
					String.valueOf(e.getOrderUser()));
		} else{
			values.put(COLUMN_ORDER_USER,
					"");
		}

		if(e.getOrderDate()!=null) {
			values.put(COLUMN_ORDER_DATE,
					String.valueOf(e.getOrderDate()));
		}

		if(e.getOrderFullName()!=null){
			values.put(COLUMN_ORDER_FULL_NAME,
					String.valueOf(e.getOrderFullName()));
		}else{
			values.put(COLUMN_ORDER_FULL_NAME,
					"");
		}
		values.put(COLUMN_ORDER_ID,
				String.valueOf(e.getOrderId()));
		values.put(COLUMN_ORDER_NAME,
				String.valueOf(e.getOrderName()));
		values.put(COLUMN_ORDER_TYPE,
				String.valueOf(e.getOrderType()));
		values.put(COLUMN_PRICE,
				String.valueOf(e.getPrice()));
		values.put(COLUMN_PRODUCT_CATEGORY_ID,
				String.valueOf(e.getProductCategoryId()));
		values.put(COLUMN_PRODUCT_CODE,
				String.valueOf(e.getProductCode()));
		// ProductId is written as an empty string when null rather than omitted, so the column is
		// always set on insert.
		if(e.getProductId()==null) {
			values.put(COLUMN_PRODUCT_ID,
					"");
		}else{
			values.put(COLUMN_PRODUCT_ID,
					String.valueOf(e.getProductId()));
		}
		values.put(COLUMN_PRODUCT_INDUSTRY_ID,
				String.valueOf(e.getProductIndustryId()));
		values.put(COLUMN_PRODUCT_NAME,
				String.valueOf(e.getProductName()));
		values.put(COLUMN_PRODUCT_PRICE,
				String.valueOf(e.getProductPrice()));
		values.put(COLUMN_PRODUCT_TYPE,
				String.valueOf(e.getProductType()));
		values.put(COLUMN_PRODUCT_UNIT_ID,
				String.valueOf(e.getProductUnitId()));
		values.put(COLUMN_BASE_UNIT_ID,
				String.valueOf(e.getBaseUnitId()));
		values.put(COLUMN_BASE_UNIT_NAME,
				String.valueOf(e.getBaseUnitName()));
		values.put(COLUMN_PROFIT_AMOUNT,
				String.valueOf(e.getProfitAmount()));
		values.put(COLUMN_QUANTITY,
				String.valueOf(e.getQuantity()));
		values.put(COLUMN_RECEIVE_AMOUNT,
				String.valueOf(e.getReceiveAmount()));
		// ReceiveIssueName is put before ReceiveIssue, the reverse of their order in allColumns.
		// ContentValues is keyed by column name, so the order of put calls has no effect on the
		// insert.
		if(e.getReceiveIssueName()!= null) {
			values.put(COLUMN_RECEIVE_ISSUE_NAME,
					String.valueOf(e.getReceiveIssueName()));
		}else{
			values.put(COLUMN_RECEIVE_ISSUE_NAME,
					"");
		}
		values.put(COLUMN_RECEIVE_ISSUE,
				String.valueOf(e.getReceiveIssue()));
		values.put(COLUMN_RECEIVE_QUANTITY,
				String.valueOf(e.getReceiveQuantity()));
		values.put(COLUMN_REDUCTION_PERCENT,
				String.valueOf(e.getReductionPercent()));
		values.put(COLUMN_REDUCTION_PRICE,
				String.valueOf(e.getReductionPrice()));
		if(e.getRegDttm()!=null) {
			values.put(COLUMN_REG_DTTM,
					String.valueOf(e.getRegDttm()));
		}
		values.put(COLUMN_REG_USER,
				String.valueOf(e.getRegUser()));
		values.put(COLUMN_SUPPLIER_ID,
				String.valueOf(e.getSupplierId()));
		if(e.getSupplierName()!=null) {
			values.put(COLUMN_SUPPLIER_NAME,
					String.valueOf(e.getSupplierName()));
		} else{
			values.put(COLUMN_SUPPLIER_NAME,
					"");
		}
		values.put(COLUMN_UNIT_NAME,
				String.valueOf(e.getUnitName()));
		if(e.getUpdDttm()!=null) {
			values.put(COLUMN_UPD_DTTM,
					String.valueOf(e.getUpdDttm()));
		}
		if(e.getUpdUser()!=null) {
			values.put(COLUMN_UPD_USER,
					String.valueOf(e.getUpdUser()));
		}else{
			values.put(COLUMN_UPD_USER,
					"");
		}
		values.put(COLUMN_WHOLESALE_AMOUNT,
				String.valueOf(e.getWholesaleAmount()));
		values.put(COLUMN_WHOLESALE_PRICE,
				String.valueOf(e.getWholesalePrice()));
		values.put(COLUMN_PRODUCT_AMOUNT,
				String.valueOf(e.getProductAmount()));
		// A null ReductionAmount becomes "0", so this column always receives numeric text. The tax
		// and invoice amounts further down are omitted when null instead.
		if(e.getReductionAmount()!=null) {
			values.put(COLUMN_REDUCTION_AMOUNT,
					String.valueOf(e.getReductionAmount()));
		} else{
			values.put(COLUMN_REDUCTION_AMOUNT,
					String.valueOf("0"));
		}
		values.put(COLUMN_STORE_ID,
				String.valueOf(e.getStoreId()));
		values.put(COLUMN_STORE_NAME,
				String.valueOf(e.getStoreName()));
		values.put(COLUMN_SESSION_ID,
				String.valueOf(e.getSessionId()));
		values.put(COLUMN_AREA_ID,
				String.valueOf(e.getAreaId()));
		values.put(COLUMN_AREA_NAME,
				String.valueOf(e.getAreaName()));
		values.put(COLUMN_TABLE_ID,
				String.valueOf(e.getTableId()));
		values.put(COLUMN_TABLE_NAME,
				String.valueOf(e.getTableName()));
		values.put(COLUMN_NUM_OF_GUEST,
				String.valueOf(e.getNumOfGuest()));
		// These three ifs have no braces, so only the single put under each one is conditional. A
		// second statement added beneath one of them would run unconditionally.
		if(e.getProductBalanceOption()!=null)
			values.put(COLUMN_PRODUCT_BALANCE_OPTION,
					String.valueOf(e.getProductBalanceOption()));
		if(e.getProductMaterialOption()!=null)
			values.put(COLUMN_PRODUCT_MATERIAL_OPTION,
					String.valueOf(e.getProductMaterialOption()));
		if(e.getDescription()!=null)
			values.put(COLUMN_DESCRIPTION,
					String.valueOf(e.getDescription()));
		// DeliveryUser and DeliveryFullName default to an empty string when null. The effective
		// and delivery date and time fields between them are omitted when null.
		if(e.getDeliveryUser()!=null){
			values.put(COLUMN_DELIVERY_USER,
					String.valueOf(e.getDeliveryUser()));
		}else{
			values.put(COLUMN_DELIVERY_USER, "");
		}
		
		if(e.getEffectiveDate()!=null){
			values.put(COLUMN_EFFECTIVE_DATE,
					String.valueOf(e.getEffectiveDate()));
		}
		if(e.getEffectiveTime()!=null){
			values.put(COLUMN_EFFECTIVE_TIME,
					String.valueOf(e.getEffectiveTime()));
		}
		if(e.getDeliveryDate()!=null){
			values.put(COLUMN_DELIVERY_DATE,
					String.valueOf(e.getDeliveryDate()));
		}
		if(e.getDeliveryFullName()!=null){
			values.put(COLUMN_DELIVERY_FULL_NAME,
					String.valueOf(e.getDeliveryFullName()));
		}else{
			values.put(COLUMN_DELIVERY_FULL_NAME, "");
		}

		// TaxPercent, InvoiceReductionPercent, IncludeTaxAmount, TaxAmount and
		// InvoiceSurchargePercent are only put when non-null, so a null leaves that column unset
		// on insert.
		if(e.getTaxPercent()!=null){
			values.put(COLUMN_TAX_PERCENT,
					String.valueOf(e.getTaxPercent()));
		}

		if(e.getInvoiceReductionPercent()!=null){
			values.put(COLUMN_INVOICE_REDUCTION_PERCENT,
					String.valueOf(e.getInvoiceReductionPercent()));
		}

		if(e.getIncludeTaxAmount()!= null){
			values.put(COLUMN_INCLUDE_TAX_AMOUNT,
					String.valueOf(e.getIncludeTaxAmount()));
		}

		if(e.getTaxAmount()!= null){
			values.put(COLUMN_TAX_AMOUNT,
					String.valueOf(e.getTaxAmount()));
		}

		// TaxCategoryId is put with no null check. It is read back with getLong rather than the
		// getBigInteger used for the other ids.
		values.put(COLUMN_TAX_CATEGORY_ID,
					String.valueOf(e.getTaxCategoryId()));
		if(e.getTaxCategoryName()!=null){
			values.put(COLUMN_TAX_CATEGORY_NAME,
					String.valueOf(e.getTaxCategoryName()));
		}

		if(e.getDetailTrace()!=null){
			values.put(COLUMN_DETAIL_TRACE,
					String.valueOf(e.getDetailTrace()));
		}

		if(e.getInvoiceSurchargePercent()!=null){
			values.put(COLUMN_INVOICE_SURCHARGE_PERCENT,
					String.valueOf(e.getInvoiceSurchargePercent()));
		}

		return values;
	}

	/**
	 * Builds an OrderDetail from the cursor's current row. The cursor must already be positioned
	 * on a row and must come from a query that projects allColumns, because fields are read by
	 * INDEX_ position, not by name. Ids and money or quantity columns go through the inherited
	 * getBigInteger and getBigDecimal helpers. AccountId, LocationId, TaxCategoryId and
	 * SerialVersionUID use getLong, NumOfGuest uses getInt, and text columns use getString.
	 */
	private OrderDetail cursorToOrderDetail(Cursor c) {
		OrderDetail o = new OrderDetail();
		o.setSerialVersionUID(c.getLong(INDEX_SERIAL_VERSION_U_I_D));
		o.setOrderDetailId(getBigInteger(c, INDEX_ORDER_DETAIL_ID));
		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		o.setAmount(getBigDecimal(c, INDEX_AMOUNT));
		o.setAveragePrice(getBigDecimal(c, INDEX_AVERAGE_PRICE));
		o.setBaseQuantity(getBigDecimal(c, INDEX_BASE_QUANTITY));
		o.setCategoryName(c.getString(INDEX_CATEGORY_NAME));
		o.setCfrDttm(c.getString(INDEX_CFR_DTTM));
		o.setCfrUser(c.getString(INDEX_CFR_USER));
		o.setChannelType(c.getString(INDEX_CHANNEL_TYPE));
		o.setAccessType(c.getString(INDEX_ACCESS_TYPE));
		o.setDeviceType(c.getString(INDEX_DEVICE_TYPE));
		o.setCurrentAveragePrice(getBigDecimal(c, INDEX_CURRENT_AVERAGE_PRICE));
		o.setCustomerId(getBigInteger(c, INDEX_CUSTOMER_ID));
		o.setCustomerCode(c.getString(INDEX_CUSTOMER_CODE));
		o.setCustomerName(c.getString(INDEX_CUSTOMER_NAME));
		o.setCustomerCategoryId(getBigInteger(c, INDEX_CUSTOMER_CATEGORY_ID));
		o.setCustomerCategoryName(c.getString(INDEX_CUSTOMER_CATEGORY_NAME));
		o.setDispStatus(c.getString(INDEX_DISP_STATUS));
		o.setIndustryName(c.getString(INDEX_INDUSTRY_NAME));
		o.setIssueAmount(getBigDecimal(c, INDEX_ISSUE_AMOUNT));
		o.setIssueQuantity(getBigDecimal(c, INDEX_ISSUE_QUANTITY));
		// LocationId, like AccountId above, comes back as a primitive long, matching the long
		// parameters that the query methods filter on.
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		o.setLocationName(c.getString(INDEX_LOCATION_NAME));
		o.setManufactureId(getBigInteger(c, INDEX_MANUFACTURE_ID));
		o.setManufactureName(c.getString(INDEX_MANUFACTURE_NAME));
		o.setOrderCode(c.getString(INDEX_ORDER_CODE));
		o.setOrderUser(c.getString(INDEX_ORDER_USER));
		o.setOrderDate(c.getString(INDEX_ORDER_DATE));
		o.setOrderFullName(c.getString(INDEX_ORDER_FULL_NAME));
		o.setOrderId(getBigInteger(c, INDEX_ORDER_ID));
		o.setOrderName(c.getString(INDEX_ORDER_NAME));
		o.setOrderType(c.getString(INDEX_ORDER_TYPE));
		o.setPrice(getBigDecimal(c, INDEX_PRICE));
		o.setProductCategoryId(getBigInteger(c, INDEX_PRODUCT_CATEGORY_ID));
		o.setProductCode(c.getString(INDEX_PRODUCT_CODE));
		o.setProductId(getBigInteger(c, INDEX_PRODUCT_ID));
		o.setProductIndustryId(getBigInteger(c, INDEX_PRODUCT_INDUSTRY_ID));
		o.setProductName(c.getString(INDEX_PRODUCT_NAME));
		o.setProductPrice(getBigDecimal(c, INDEX_PRODUCT_PRICE));
		o.setProductType(c.getString(INDEX_PRODUCT_TYPE));
		o.setProductUnitId(getBigInteger(c, INDEX_PRODUCT_UNIT_ID));
		o.setBaseUnitId(getBigInteger(c, INDEX_BASE_UNIT_ID));
		o.setBaseUnitName(c.getString(INDEX_BASE_UNIT_NAME));
		o.setProfitAmount(getBigDecimal(c, INDEX_PROFIT_AMOUNT));
		o.setQuantity(getBigDecimal(c, INDEX_QUANTITY));
		o.setReceiveAmount(getBigDecimal(c, INDEX_RECEIVE_AMOUNT));
		o.setReceiveIssue(c.getString(INDEX_RECEIVE_ISSUE));
		o.setReceiveIssueName(c.getString(INDEX_RECEIVE_ISSUE_NAME));
		o.setReceiveQuantity(getBigDecimal(c, INDEX_RECEIVE_QUANTITY));
		o.setReductionPercent(getBigDecimal(c, INDEX_REDUCTION_PERCENT));
		o.setReductionPrice(getBigDecimal(c, INDEX_REDUCTION_PRICE));
		o.setRegDttm(c.getString(INDEX_REG_DTTM));
		o.setRegUser(c.getString(INDEX_REG_USER));
		o.setSupplierId(getBigInteger(c, INDEX_SUPPLIER_ID));
		o.setSupplierName(c.getString(INDEX_SUPPLIER_NAME));
		o.setUnitName(c.getString(INDEX_UNIT_NAME));
		o.setUpdDttm(c.getString(INDEX_UPD_DTTM));
		o.setUpdUser(c.getString(INDEX_UPD_USER));
		o.setWholesaleAmount(getBigDecimal(c, INDEX_WHOLESALE_AMOUNT));
		o.setWholesalePrice(getBigDecimal(c, INDEX_WHOLESALE_PRICE));
		o.setProductAmount(getBigDecimal(c, INDEX_PRODUCT_AMOUNT));
		o.setReductionAmount(getBigDecimal(c, INDEX_REDUCTION_AMOUNT));
		o.setStoreId(getBigInteger(c, INDEX_STORE_ID));
		o.setStoreName(c.getString(INDEX_STORE_NAME));
		o.setSessionId(getBigInteger(c, INDEX_SESSION_ID));
		o.setAreaId(getBigInteger(c, INDEX_AREA_ID));
		o.setAreaName(c.getString(INDEX_AREA_NAME));
		o.setTableId(getBigInteger(c, INDEX_TABLE_ID));
		o.setTableName(c.getString(INDEX_TABLE_NAME));
		// NumOfGuest is the only column read with getInt; it is stored from the String.valueOf
		// text of getNumOfGuest.
		o.setNumOfGuest(c.getInt(INDEX_NUM_OF_GUEST));
		o.setProductBalanceOption(c.getString(INDEX_PRODUCT_BALANCE_OPTION));
		o.setProductMaterialOption(c.getString(INDEX_PRODUCT_MATERIAL_OPTION));
		o.setDescription(c.getString(INDEX_DESCRIPTION));
		o.setDeliveryUser(c.getString(INDEX_DELIVERY_USER));
		o.setEffectiveDate(c.getString(INDEX_EFFECTIVE_DATE));
		o.setEffectiveTime(c.getString(INDEX_EFFECTIVE_TIME));
		o.setDeliveryDate(c.getString(INDEX_DELIVERY_DATE));
		o.setDeliveryFullName(c.getString(INDEX_DELIVERY_FULL_NAME));
		o.setTaxPercent(getBigDecimal(c, INDEX_TAX_PERCENT));
		o.setInvoiceReductionPercent(getBigDecimal(c, INDEX_INVOICE_REDUCTION_PERCENT));
		o.setIncludeTaxAmount(getBigDecimal(c, INDEX_INCLUDE_TAX_AMOUNT));
		o.setTaxAmount(getBigDecimal(c, INDEX_TAX_AMOUNT));
		o.setTaxCategoryId(c.getLong(INDEX_TAX_CATEGORY_ID));
		o.setTaxCategoryName(c.getString(INDEX_TAX_CATEGORY_NAME));
		o.setInvoiceSurchargePercent(getBigDecimal(c, INDEX_INVOICE_SURCHARGE_PERCENT));
		return o;
	}
	
}
