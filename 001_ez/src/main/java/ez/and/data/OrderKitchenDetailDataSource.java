/*
 * Saves order detail records into the local table OrderKitchenDetails and reads them back as
 * OrderDetail objects. create turns every field into text in a ContentValues and inserts one row.
 * The three get overloads query with the full allColumns projection and rebuild each row through
 * cursorToOrderDetail. That method reads columns by fixed position, so allColumns and the INDEX_
 * constants must stay in step. delete removes rows by order detail id. Each public method uses the
 * inherited database handle only between openInternal and closeInternal, and the close sits in a
 * finally block.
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
 * The only fields are constant column names, constant column positions and the projection array;
 * the database handle and its opening and closing come from BaseDataSource.
 */
public class OrderKitchenDetailDataSource extends BaseDataSource {
	/**
	 * Every insert, delete and query in this class goes to this one table name.
	 */
	private final String TABLE_NAME = "OrderKitchenDetails";
	/**
	 * COLUMN_ID holds the same text as COLUMN_ORDER_DETAIL_ID, so both refer to one column; the
	 * methods below build their key conditions from COLUMN_ORDER_DETAIL_ID.
	 */
	private final String COLUMN_ID = "OrderDetailId";
	/**
	 * The model's serial version value is stored as an ordinary column: written with
	 * String.valueOf and read back with getLong at position 0.
	 */
	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
	/**
	 * This column is the key for both delete and the single-row get, which match on it through a
	 * bound placeholder.
	 */
	private final String COLUMN_ORDER_DETAIL_ID = "OrderDetailId";
	/**
	 * AccountId, together with LocationId, is the filter shared by both list queries.
	 */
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
	/**
	 * OrderId is the extra condition that the three-argument get adds to the account and location
	 * filter.
	 */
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
	/**
	 * NumOfGuest is the last column; it is read back with getInt at position 71.
	 */
	private final String COLUMN_NUM_OF_GUEST = "NumOfGuest";

	
	/**
	 * Each INDEX_ value is the zero-based position of its column in allColumns. Every query passes
	 * allColumns as the projection, so cursor column i is allColumns[i]. For example, AccountId is
	 * the third entry, so INDEX_ACCOUNT_ID is 2. Inserting a name in the middle of allColumns
	 * shifts every later position, and all following constants would have to move with it.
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

	
	/**
	 * Holds 72 names, positions 0 through 71, in the exact order the INDEX_ constants expect.
	 * create puts values by name, so the order here only matters for reading through the cursor.
	 */
	private String[] allColumns = { COLUMN_SERIAL_VERSION_U_I_D,
		COLUMN_ORDER_DETAIL_ID,
		COLUMN_ACCOUNT_ID,
		COLUMN_ACCOUNT_NO,
		COLUMN_AMOUNT,
		COLUMN_AVERAGE_PRICE,
		COLUMN_BASE_QUANTITY,
		COLUMN_CATEGORY_NAME,
		COLUMN_CFR_DTTM,
		COLUMN_CFR_USER,
		COLUMN_CHANNEL_TYPE,
		COLUMN_ACCESS_TYPE,
		COLUMN_DEVICE_TYPE,
		COLUMN_CURRENT_AVERAGE_PRICE,
		COLUMN_CUSTOMER_ID,
		COLUMN_CUSTOMER_CODE,
		COLUMN_CUSTOMER_NAME,
		COLUMN_CUSTOMER_CATEGORY_ID,
		COLUMN_CUSTOMER_CATEGORY_NAME,
		COLUMN_DISP_STATUS,
		COLUMN_INDUSTRY_NAME,
		COLUMN_ISSUE_AMOUNT,
		COLUMN_ISSUE_QUANTITY,
		COLUMN_LOCATION_ID,
		COLUMN_LOCATION_NAME,
		COLUMN_MANUFACTURE_ID,
		COLUMN_MANUFACTURE_NAME,
		COLUMN_ORDER_CODE,
		COLUMN_ORDER_USER,
		COLUMN_ORDER_DATE,
		COLUMN_ORDER_FULL_NAME,
		COLUMN_ORDER_ID,
		COLUMN_ORDER_NAME,
		COLUMN_ORDER_TYPE,
		COLUMN_PRICE,
		COLUMN_PRODUCT_CATEGORY_ID,
		COLUMN_PRODUCT_CODE,
		COLUMN_PRODUCT_ID,
		COLUMN_PRODUCT_INDUSTRY_ID,
		COLUMN_PRODUCT_NAME,
		COLUMN_PRODUCT_PRICE,
		COLUMN_PRODUCT_TYPE,
		COLUMN_PRODUCT_UNIT_ID,
		COLUMN_BASE_UNIT_ID,
		COLUMN_BASE_UNIT_NAME,
		COLUMN_PROFIT_AMOUNT,
		COLUMN_QUANTITY,
		COLUMN_RECEIVE_AMOUNT,
		COLUMN_RECEIVE_ISSUE,
		COLUMN_RECEIVE_ISSUE_NAME,
		COLUMN_RECEIVE_QUANTITY,
		COLUMN_REDUCTION_PERCENT,
		COLUMN_REDUCTION_PRICE,
		COLUMN_REG_DTTM,
		COLUMN_REG_USER,
		COLUMN_SUPPLIER_ID,
		COLUMN_SUPPLIER_NAME,
		COLUMN_UNIT_NAME,
		COLUMN_UPD_DTTM,
		COLUMN_UPD_USER,
		COLUMN_WHOLESALE_AMOUNT,
		COLUMN_WHOLESALE_PRICE,
		COLUMN_PRODUCT_AMOUNT,
		COLUMN_REDUCTION_AMOUNT,
		COLUMN_STORE_ID,
		COLUMN_STORE_NAME,
		COLUMN_SESSION_ID,
		COLUMN_AREA_ID,
		COLUMN_AREA_NAME,
		COLUMN_TABLE_ID,
		COLUMN_TABLE_NAME,
		COLUMN_NUM_OF_GUEST
		};

  /**
   * Only hands the context to the base class; no table is opened here, because each method opens
   * and closes on its own.
   */
  public OrderKitchenDetailDataSource(Context context) {
		super(context);
  }

  /**
   * Builds one full row from the model and inserts it. The values map is filled before the
   * database is opened, so the open window covers only the insert itself.
   */
  public void create(OrderDetail e) {
    ContentValues values = new ContentValues();
    // Every field is converted with String.valueOf, so numbers, BigInteger and BigDecimal values
    // arrive as their decimal text. Where a getter returns a null reference, String.valueOf yields
    // the four-letter text null, not an SQL NULL.
    values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(e.getSerialVersionUID()));
    values.put(COLUMN_ORDER_DETAIL_ID, String.valueOf(e.getOrderDetailId()));
    values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
    values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
    values.put(COLUMN_AMOUNT, String.valueOf(e.getAmount()));
    values.put(COLUMN_AVERAGE_PRICE, String.valueOf(e.getAveragePrice()));
    values.put(COLUMN_BASE_QUANTITY, String.valueOf(e.getBaseQuantity()));
    values.put(COLUMN_CATEGORY_NAME, String.valueOf(e.getCategoryName()));
    values.put(COLUMN_CFR_DTTM, String.valueOf(e.getCfrDttm()));
    values.put(COLUMN_CFR_USER, String.valueOf(e.getCfrUser()));
    values.put(COLUMN_CHANNEL_TYPE, String.valueOf(e.getChannelType()));
    values.put(COLUMN_ACCESS_TYPE, String.valueOf(e.getAccessType()));
    values.put(COLUMN_DEVICE_TYPE, String.valueOf(e.getDeviceType()));
    values.put(COLUMN_CURRENT_AVERAGE_PRICE, String.valueOf(e.getCurrentAveragePrice()));
    values.put(COLUMN_CUSTOMER_ID, String.valueOf(e.getCustomerId()));
    values.put(COLUMN_CUSTOMER_CODE, String.valueOf(e.getCustomerCode()));
    values.put(COLUMN_CUSTOMER_NAME, String.valueOf(e.getCustomerName()));
    values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(e.getCustomerCategoryId()));
    values.put(COLUMN_CUSTOMER_CATEGORY_NAME, String.valueOf(e.getCustomerCategoryName()));
    values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
    values.put(COLUMN_INDUSTRY_NAME, String.valueOf(e.getIndustryName()));
    values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(e.getIssueAmount()));
    values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(e.getIssueQuantity()));
    values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
    values.put(COLUMN_LOCATION_NAME, String.valueOf(e.getLocationName()));
    values.put(COLUMN_MANUFACTURE_ID, String.valueOf(e.getManufactureId()));
    values.put(COLUMN_MANUFACTURE_NAME, String.valueOf(e.getManufactureName()));
    values.put(COLUMN_ORDER_CODE, String.valueOf(e.getOrderCode()));
    values.put(COLUMN_ORDER_USER, String.valueOf(e.getOrderUser()));
    values.put(COLUMN_ORDER_DATE, String.valueOf(e.getOrderDate()));
    values.put(COLUMN_ORDER_FULL_NAME, String.valueOf(e.getOrderFullName()));
    values.put(COLUMN_ORDER_ID, String.valueOf(e.getOrderId()));
    values.put(COLUMN_ORDER_NAME, String.valueOf(e.getOrderName()));
    values.put(COLUMN_ORDER_TYPE, String.valueOf(e.getOrderType()));
    values.put(COLUMN_PRICE, String.valueOf(e.getPrice()));
    values.put(COLUMN_PRODUCT_CATEGORY_ID, String.valueOf(e.getProductCategoryId()));
    values.put(COLUMN_PRODUCT_CODE, String.valueOf(e.getProductCode()));
    values.put(COLUMN_PRODUCT_ID, String.valueOf(e.getProductId()));
    values.put(COLUMN_PRODUCT_INDUSTRY_ID, String.valueOf(e.getProductIndustryId()));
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
    values.put(COLUMN_RECEIVE_ISSUE_NAME, String.valueOf(e.getReceiveIssueName()));
    values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(e.getReceiveQuantity()));
    values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(e.getReductionPercent()));
    values.put(COLUMN_REDUCTION_PRICE, String.valueOf(e.getReductionPrice()));
    values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
    values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
    values.put(COLUMN_SUPPLIER_ID, String.valueOf(e.getSupplierId()));
    values.put(COLUMN_SUPPLIER_NAME, String.valueOf(e.getSupplierName()));
    values.put(COLUMN_UNIT_NAME, String.valueOf(e.getUnitName()));
    values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
    values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
    values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(e.getWholesaleAmount()));
    values.put(COLUMN_WHOLESALE_PRICE, String.valueOf(e.getWholesalePrice()));
    values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(e.getProductAmount()));
    values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(e.getReductionAmount()));
    values.put(COLUMN_STORE_ID, String.valueOf(e.getStoreId()));
    values.put(COLUMN_STORE_NAME, String.valueOf(e.getStoreName()));
    values.put(COLUMN_SESSION_ID, String.valueOf(e.getSessionId()));
    values.put(COLUMN_AREA_ID, String.valueOf(e.getAreaId()));
    values.put(COLUMN_AREA_NAME, String.valueOf(e.getAreaName()));
    values.put(COLUMN_TABLE_ID, String.valueOf(e.getTableId()));
    values.put(COLUMN_TABLE_NAME, String.valueOf(e.getTableName()));
    values.put(COLUMN_NUM_OF_GUEST, String.valueOf(e.getNumOfGuest()));
    // openInternal must come before insert because database is only usable while open. The finally
    // block runs closeInternal even when insert throws, so the handle is never left open by this
    // method.
    try {
      openInternal();
      database.insert(TABLE_NAME, null, values);
    }
    finally {
      closeInternal();
    }
    
  }

  /**
   * Removes the stored rows whose OrderDetailId matches the model's id. No other field of the
   * model is used.
   */
  public void delete(OrderDetail e) {
    try {
      openInternal();
      // The id is passed as a bound argument, not pasted into the SQL. Every row with that id is
      // removed; if none match, nothing happens and no error is raised.
      database.delete(TABLE_NAME, COLUMN_ORDER_DETAIL_ID + " = ?", new String[] {String.valueOf(e.getOrderDetailId())});
    }
    finally {
      closeInternal();
    }
  }

  /**
   * Returns every stored detail for one account and location pair, in whatever order the database
   * yields, since no ordering is given.
   */
  public List<OrderDetail> get(long accountId, long locationId) {
    List<OrderDetail> list = null;
    try {
      openInternal();
    	// The list is created only after a successful open. If openInternal throws, the exception
    	// leaves the method and no list is returned; otherwise the caller always gets a list,
    	// which is empty when nothing matches.
    	list = new ArrayList<OrderDetail>();
    	 
			// The two placeholders bind accountId and locationId in that order; the trailing nulls
			// mean no grouping, no having clause and no sort.
			Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ", new String[] {String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);
			
			// On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast
			// is already true and the loop body never runs.
			cursor.moveToFirst();
			// Each pass converts the current row and then advances, because cursorToOrderDetail
			// reads the row in place and does not move the cursor itself.
			while (!cursor.isAfterLast()) {
				OrderDetail o = cursorToOrderDetail(cursor);
				list.add(o);
				cursor.moveToNext();
			}
			// Make sure to close the cursor
			cursor.close();
    }
    finally {
      closeInternal();
    }
    return list;
  }

  /**
   * Looks up one detail by its OrderDetailId. The result is null when no row has that id.
   */
  public OrderDetail get(long OrderDetailId) {
    OrderDetail o = null;
    try {
      openInternal();
    	Cursor cursor = database.query(TABLE_NAME,
					allColumns, COLUMN_ORDER_DETAIL_ID + "=? ", new String[] {String.valueOf(OrderDetailId)}, null, null, null);
			
			cursor.moveToFirst();
			// Only the first matching row is converted. If several rows share the id, the others
			// are skipped, and without a sort the database decides which one comes first.
			if (!cursor.isAfterLast()) {
        o = cursorToOrderDetail(cursor);
			}
			// Make sure to close the cursor
			cursor.close();
    }
    finally {
      closeInternal();
    }
		// Stays null when the cursor was empty, so callers must check for null before using the
		// result.
		return o;
  }
  
	/**
	 * Copies the row under the cursor's current position into a new OrderDetail, reading each
	 * column by its INDEX_ position. The caller must have placed the cursor on a valid row
	 * beforehand.
	 */
	private OrderDetail cursorToOrderDetail(Cursor c) {
		OrderDetail o = new OrderDetail();

		// The reader follows the model's field types. getLong is used for SerialVersionUID,
		// AccountId and LocationId. getBigInteger is used for the other ids. getBigDecimal is used
		// for amounts, prices, quantities and percents. getString is used for text and date-time
		// fields. getInt is used for NumOfGuest.
		o.setSerialVersionUID(c.getLong(INDEX_SERIAL_VERSION_U_I_D));
		// getBigInteger and getBigDecimal are helpers from BaseDataSource that take the cursor and
		// a column position, like the plain cursor getters around them.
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
		// LocationId is read with getLong, matching the long parameter the list queries filter on.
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
		// NumOfGuest is the only field read as an int.
		o.setNumOfGuest(c.getInt(INDEX_NUM_OF_GUEST));

		// The cursor is left where it was, so the calling loop decides whether to advance.
		return o;
	}
	/**
	 * Same as the two-argument list query, but also restricted to one order.
	 */
	public List<OrderDetail> get(long accountId, long locationId,
			BigInteger orderId) {
	    List<OrderDetail> list = null;
	    try {
	      openInternal();
	    	list = new ArrayList<OrderDetail>();
	    	 
				// The three placeholders bind in order. For example, accountId 7, locationId 3 and
				// orderId 42 give the arguments "7", "3" and "42", because String.valueOf on a
				// BigInteger produces its decimal digits.
				Cursor cursor = database.query(TABLE_NAME,
						allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " + COLUMN_ORDER_ID + "=? ", new String[] {String.valueOf(accountId), String.valueOf(locationId),String.valueOf(orderId)}, null, null, null);
				
				// As in the other list query, an empty result skips the loop and leaves an empty
				// list.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					OrderDetail o = cursorToOrderDetail(cursor);
					list.add(o);
					cursor.moveToNext();
				}
				// Make sure to close the cursor
				cursor.close();
	    }
	    finally {
	      closeInternal();
	    }
	    // The caller always receives a list here, possibly empty, because any failure during open
	    // or query leaves the method as an exception rather than a return.
	    return list;
	}
}
