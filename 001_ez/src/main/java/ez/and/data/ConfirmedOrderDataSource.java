/*
 * Maps Order objects to rows of one local SQLite table and maps rows back into ConfirmedOrder
 * objects, keyed by account, location and order id. Writes use ContentValues built by copying each
 * non-null Order getter into its named column. Reads project the columns in the fixed allColumns
 * order and decode them by the positional INDEX constants. Every public database method opens the
 * inherited connection, runs one statement and closes it in a finally block, so calls are
 * self-contained and need no order beyond construction. The column names, the allColumns order and
 * the INDEX numbers are three parallel lists that must be kept in step.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.ConfirmedOrder;
import ez.and.store.model.Order;

import java.math.BigInteger;

public class ConfirmedOrderDataSource extends BaseDataSource {
	
	/**
	 * Name of the single table that every insert, query, update and delete in this class targets.
	 */
	private final String TABLE_NAME = "ConfirmedOrders";
	
	/**
	 * Column names used in SQL and as ContentValues keys. Each one also sits at the matching
	 * position in allColumns and has an INDEX constant holding that position. A name here must
	 * match the table's schema, because the same string drives both writes and reads.
	 */
	private final String COLUMN_SERIAL_VERSION_U_I_D = "SerialVersionUID";
	private final String COLUMN_ORDER_ID = "OrderId";
	private final String COLUMN_ORDER_CODE = "OrderCode";
	private final String COLUMN_ORDER_TYPE = "OrderType";
	private final String COLUMN_ORDER_NAME = "OrderName";
	private final String COLUMN_REF_TRANSACTION_CODE = "RefTransactionCode";
	private final String COLUMN_CHANNEL_TYPE = "ChannelType";
	private final String COLUMN_ACCESS_TYPE = "AccessType";
	private final String COLUMN_DEVICE_TYPE = "DeviceType";
	private final String COLUMN_RECEIVE_ISSUE = "ReceiveIssue";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_LOCATION_NAME = "LocationName";
	private final String COLUMN_QUANTITY = "Quantity";
	private final String COLUMN_RECEIVE_QUANTITY = "ReceiveQuantity";
	private final String COLUMN_ISSUE_QUANTITY = "IssueQuantity";
	private final String COLUMN_WHOLESALE_AMOUNT = "WholesaleAmount";
	private final String COLUMN_PRODUCT_AMOUNT = "ProductAmount";
	private final String COLUMN_PRODUCT_REDUCTION_AMOUNT = "ProductReductionAmount";
	private final String COLUMN_TOTAL_AMOUNT = "TotalAmount";
	private final String COLUMN_REDUCTION_AMOUNT = "ReductionAmount";
	private final String COLUMN_REDUCTION_PERCENT = "ReductionPercent";
	private final String COLUMN_AMOUNT = "Amount";
	private final String COLUMN_PROFIT_AMOUNT = "ProfitAmount";
	private final String COLUMN_RECEIVE_AMOUNT = "ReceiveAmount";
	private final String COLUMN_ISSUE_AMOUNT = "IssueAmount";
	private final String COLUMN_PAY_AMOUNT = "PayAmount";
	private final String COLUMN_CASH_AMOUNT = "CashAmount";
	private final String COLUMN_PAYMENT_BY_CASH = "PaymentByCash";
	private final String COLUMN_PAYMENT_BY_BANK = "PaymentByBank";
	private final String COLUMN_PAYMENT_BY_OTHER = "PaymentByOther";	
	private final String COLUMN_PAYMENT_BY_VOUCHER = "PaymentByVoucher";
	private final String COLUMN_CHANGE_AMOUNT = "ChangeAmount";
	private final String COLUMN_LOAN_AMOUNT = "LoanAmount";
	private final String COLUMN_COMMISSION_AMOUNT = "CommissionAmount";
	private final String COLUMN_LOYALTY_POINTS = "LoyaltyPoints";
	private final String COLUMN_ORDER_DATE = "OrderDate";
	private final String COLUMN_ORDER_USER = "OrderUser";
	private final String COLUMN_ORDER_FULL_NAME = "OrderFullName";
	private final String COLUMN_CONFIRM_DATE = "ConfirmDate";
	private final String COLUMN_CONFIRM_USER = "ConfirmUser";
	private final String COLUMN_CONFIRM_FULL_NAME = "ConfirmFullName";
	private final String COLUMN_CANCEL_DATE = "CancelDate";
	private final String COLUMN_CANCEL_USER = "CancelUser";
	private final String COLUMN_CANCEL_FULL_NAME = "CancelFullName";
	private final String COLUMN_EFFECTIVE_DATE = "EffectiveDate";
	private final String COLUMN_EFFECTIVE_TIME = "EffectiveTime";
	private final String COLUMN_PACKAGE_DATE = "PackageDate";
	private final String COLUMN_PACKAGE_USER = "PackageUser";
	private final String COLUMN_PACKAGE_FULL_NAME = "PackageFullName";
	private final String COLUMN_DELIVERY_DATE = "DeliveryDate";
	private final String COLUMN_DELIVERY_USER = "DeliveryUser";
	private final String COLUMN_DELIVERY_FULL_NAME = "DeliveryFullName";
	private final String COLUMN_INVOICE_DATE = "InvoiceDate";
	private final String COLUMN_INVOICE_USER = "InvoiceUser";
	private final String COLUMN_INVOICE_FULL_NAME = "InvoiceFullName";
	private final String COLUMN_CUSTOMER_ID = "CustomerId";
	private final String COLUMN_CUSTOMER_CODE = "CustomerCode";
	private final String COLUMN_CUSTOMER_NAME = "CustomerName";
	private final String COLUMN_CUSTOMER_PHONE = "CustomerPhone";
	private final String COLUMN_CUSTOMER_CATEGORY_ID = "CustomerCategoryId";
	private final String COLUMN_CUSTOMER_CATEGORY_NAME = "CustomerCategoryName";
	private final String COLUMN_SUPPLIER_ID = "SupplierId";
	private final String COLUMN_SUPPLIER_NAME = "SupplierName";
	private final String COLUMN_RECEIVE_ISSUE_NAME = "ReceiveIssueName";
	private final String COLUMN_RECEIVE_ISSUE_PHONE = "ReceiveIssuePhone";
	private final String COLUMN_RECEIVE_ISSUE_ADDRESS = "ReceiveIssueAddress";
	private final String COLUMN_DESCRIPTION = "Description";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_PAYMENT_TYPE = "PaymentType";
	private final String COLUMN_PAYMENT_STATUS = "PaymentStatus";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_CFR_DTTM = "CfrDttm";
	private final String COLUMN_CFR_USER = "CfrUser";
	private final String COLUMN_STORE_ID = "StoreId";
	private final String COLUMN_STORE_NAME = "StoreName";
	private final String COLUMN_SESSION_ID = "SessionId";
	private final String COLUMN_AREA_ID = "AreaId";
	private final String COLUMN_AREA_NAME = "AreaName";
	private final String COLUMN_TABLE_ID = "TableId";
	private final String COLUMN_TABLE_NAME = "TableName";
	private final String COLUMN_NUM_OF_GUEST = "NumOfGuest";
	private final String COLUMN_PRE_TAX_AMOUNT = "PreTaxAmount";
	private final String COLUMN_TAX_AMOUNT = "TaxAmount";
	
	/**
	 * Zero-based positions of each column in the allColumns projection, used by
	 * cursorToConfirmedOrder to read a row by position rather than by name. Each value must equal
	 * the place of its column in allColumns. For example, INDEX_TAX_AMOUNT is 87 because TaxAmount
	 * is the 88th and last entry, so adding a column anywhere but the end shifts every later index
	 * by one.
	 */
	private final int INDEX_SERIAL_VERSION_U_I_D = 0;
	private final int INDEX_ORDER_ID = 1;
	private final int INDEX_ORDER_CODE = 2;
	private final int INDEX_ORDER_TYPE = 3;
	private final int INDEX_ORDER_NAME = 4;
	private final int INDEX_REF_TRANSACTION_CODE = 5;
	private final int INDEX_CHANNEL_TYPE = 6;
	private final int INDEX_ACCESS_TYPE = 7;
	private final int INDEX_DEVICE_TYPE = 8;
	private final int INDEX_RECEIVE_ISSUE = 9;
	private final int INDEX_LOCATION_ID = 10;
	private final int INDEX_LOCATION_NAME = 11;
	private final int INDEX_QUANTITY = 12;
	private final int INDEX_RECEIVE_QUANTITY = 13;
	private final int INDEX_ISSUE_QUANTITY = 14;
	private final int INDEX_WHOLESALE_AMOUNT = 15;
	private final int INDEX_PRODUCT_AMOUNT = 16;
	private final int INDEX_PRODUCT_REDUCTION_AMOUNT = 17;
	private final int INDEX_TOTAL_AMOUNT = 18;
	private final int INDEX_REDUCTION_AMOUNT = 19;
	private final int INDEX_REDUCTION_PERCENT = 20;
	private final int INDEX_AMOUNT = 21;
	private final int INDEX_PROFIT_AMOUNT = 22;
	private final int INDEX_RECEIVE_AMOUNT = 23;
	private final int INDEX_ISSUE_AMOUNT = 24;
	private final int INDEX_PAY_AMOUNT = 25;
	private final int INDEX_CASH_AMOUNT = 26;
	private final int INDEX_PAYMENT_BY_CASH = 27;
	private final int INDEX_PAYMENT_BY_BANK = 28;
	private final int INDEX_PAYMENT_BY_OTHER = 29;
	private final int INDEX_PAYMENT_BY_VOUCHER = 30;
	private final int INDEX_CHANGE_AMOUNT = 31;
	private final int INDEX_LOAN_AMOUNT = 32;
	private final int INDEX_COMMISSION_AMOUNT = 33;
	private final int INDEX_LOYALTY_POINTS = 34;
	private final int INDEX_ORDER_DATE = 35;
	private final int INDEX_ORDER_USER = 36;
	private final int INDEX_ORDER_FULL_NAME = 37;
	private final int INDEX_CONFIRM_DATE = 38;
	private final int INDEX_CONFIRM_USER = 39;
	private final int INDEX_CONFIRM_FULL_NAME = 40;
	private final int INDEX_CANCEL_DATE = 41;
	private final int INDEX_CANCEL_USER = 42;
	private final int INDEX_CANCEL_FULL_NAME = 43;
	private final int INDEX_EFFECTIVE_DATE = 44;
	private final int INDEX_EFFECTIVE_TIME = 45;
	private final int INDEX_PACKAGE_DATE = 46;
	private final int INDEX_PACKAGE_USER = 47;
	private final int INDEX_PACKAGE_FULL_NAME = 48;
	private final int INDEX_DELIVERY_DATE = 49;
	private final int INDEX_DELIVERY_USER = 50;
	private final int INDEX_DELIVERY_FULL_NAME = 51;
	private final int INDEX_INVOICE_DATE = 52;
	private final int INDEX_INVOICE_USER = 53;
	private final int INDEX_INVOICE_FULL_NAME = 54;
	private final int INDEX_CUSTOMER_ID = 55;
	private final int INDEX_CUSTOMER_CODE = 56;
	private final int INDEX_CUSTOMER_NAME = 57;
	private final int INDEX_CUSTOMER_PHONE = 58;
	private final int INDEX_CUSTOMER_CATEGORY_ID = 59;
	private final int INDEX_CUSTOMER_CATEGORY_NAME = 60;
	private final int INDEX_SUPPLIER_ID = 61;
	private final int INDEX_SUPPLIER_NAME = 62;
	private final int INDEX_RECEIVE_ISSUE_NAME = 63;
	private final int INDEX_RECEIVE_ISSUE_PHONE = 64;
	private final int INDEX_RECEIVE_ISSUE_ADDRESS = 65;
	private final int INDEX_DESCRIPTION = 66;
	private final int INDEX_DISP_STATUS = 67;
	private final int INDEX_PAYMENT_TYPE = 68;
	private final int INDEX_PAYMENT_STATUS = 69;
	private final int INDEX_ACCOUNT_ID = 70;
	private final int INDEX_ACCOUNT_NO = 71;
	private final int INDEX_REG_DTTM = 72;
	private final int INDEX_REG_USER = 73;
	private final int INDEX_UPD_DTTM = 74;
	private final int INDEX_UPD_USER = 75;
	private final int INDEX_CFR_DTTM = 76;
	private final int INDEX_CFR_USER = 77;
	private final int INDEX_STORE_ID = 78;
	private final int INDEX_STORE_NAME = 79;
	private final int INDEX_SESSION_ID = 80;
	private final int INDEX_AREA_ID = 81;
	private final int INDEX_AREA_NAME = 82;
	private final int INDEX_TABLE_ID = 83;
	private final int INDEX_TABLE_NAME = 84;
	private final int INDEX_NUM_OF_GUEST = 85;
	private final int INDEX_PRE_TAX_AMOUNT = 86;
	private final int INDEX_TAX_AMOUNT = 87;
	
	/**
	 * Projection passed to the query so the cursor's column order is fixed by this array rather
	 * than by the table's own layout. Its 88 entries follow the INDEX constants one to one.
	 * PaymentByOther comes before PaymentByVoucher here, as in the INDEX list, while the writers
	 * put the voucher value first; that order does not matter to them because ContentValues is
	 * keyed by name.
	 */
	private String[] allColumns = {
		COLUMN_SERIAL_VERSION_U_I_D,
		COLUMN_ORDER_ID,
		COLUMN_ORDER_CODE,
		COLUMN_ORDER_TYPE,
		COLUMN_ORDER_NAME,
		COLUMN_REF_TRANSACTION_CODE,
		COLUMN_CHANNEL_TYPE,
		COLUMN_ACCESS_TYPE,
		COLUMN_DEVICE_TYPE,
		COLUMN_RECEIVE_ISSUE,		
		COLUMN_LOCATION_ID,
		COLUMN_LOCATION_NAME,
		COLUMN_QUANTITY,
		COLUMN_RECEIVE_QUANTITY,
		COLUMN_ISSUE_QUANTITY,
		COLUMN_WHOLESALE_AMOUNT,
		COLUMN_PRODUCT_AMOUNT,
		COLUMN_PRODUCT_REDUCTION_AMOUNT,
		COLUMN_TOTAL_AMOUNT,		
		COLUMN_REDUCTION_AMOUNT,
		COLUMN_REDUCTION_PERCENT,
		COLUMN_AMOUNT,
		COLUMN_PROFIT_AMOUNT,
		COLUMN_RECEIVE_AMOUNT,
		COLUMN_ISSUE_AMOUNT,
		COLUMN_PAY_AMOUNT,
		COLUMN_CASH_AMOUNT,
		COLUMN_PAYMENT_BY_CASH,
		COLUMN_PAYMENT_BY_BANK,
		COLUMN_PAYMENT_BY_OTHER,
		COLUMN_PAYMENT_BY_VOUCHER,
		COLUMN_CHANGE_AMOUNT,
		COLUMN_LOAN_AMOUNT,
		COLUMN_COMMISSION_AMOUNT,
		COLUMN_LOYALTY_POINTS,
		COLUMN_ORDER_DATE,
		COLUMN_ORDER_USER,
		COLUMN_ORDER_FULL_NAME,
		COLUMN_CONFIRM_DATE,
		COLUMN_CONFIRM_USER,
		COLUMN_CONFIRM_FULL_NAME,
		COLUMN_CANCEL_DATE,
		COLUMN_CANCEL_USER,
		COLUMN_CANCEL_FULL_NAME,
		COLUMN_EFFECTIVE_DATE,
		COLUMN_EFFECTIVE_TIME,
		COLUMN_PACKAGE_DATE,
		COLUMN_PACKAGE_USER,
		COLUMN_PACKAGE_FULL_NAME,
		COLUMN_DELIVERY_DATE,
		COLUMN_DELIVERY_USER,
		COLUMN_DELIVERY_FULL_NAME,
		COLUMN_INVOICE_DATE,
		COLUMN_INVOICE_USER,
		COLUMN_INVOICE_FULL_NAME,		
		COLUMN_CUSTOMER_ID,
		COLUMN_CUSTOMER_CODE,
		COLUMN_CUSTOMER_NAME,
		COLUMN_CUSTOMER_PHONE,
		COLUMN_CUSTOMER_CATEGORY_ID,
		COLUMN_CUSTOMER_CATEGORY_NAME,
		COLUMN_SUPPLIER_ID,
		COLUMN_SUPPLIER_NAME,
		COLUMN_RECEIVE_ISSUE_NAME,
		COLUMN_RECEIVE_ISSUE_PHONE,
		COLUMN_RECEIVE_ISSUE_ADDRESS,
		COLUMN_DESCRIPTION,		
		COLUMN_DISP_STATUS,
		COLUMN_PAYMENT_TYPE,
		COLUMN_PAYMENT_STATUS,	
		COLUMN_ACCOUNT_ID, 
		COLUMN_ACCOUNT_NO,
		COLUMN_REG_DTTM,
		COLUMN_REG_USER,
		COLUMN_UPD_DTTM,
		COLUMN_UPD_USER,
		COLUMN_CFR_DTTM,
		COLUMN_CFR_USER,
		COLUMN_STORE_ID,
		COLUMN_STORE_NAME,
		COLUMN_SESSION_ID,
		COLUMN_AREA_ID,
		COLUMN_AREA_NAME,
		COLUMN_TABLE_ID,
		COLUMN_TABLE_NAME,
		COLUMN_NUM_OF_GUEST,
		COLUMN_PRE_TAX_AMOUNT,
		COLUMN_TAX_AMOUNT
	};
	
	/**
	 * Hands the context to the base data source, which supplies the database handle and the open
	 * and close helpers used below; nothing is opened here.
	 */
	public ConfirmedOrderDataSource(Context context) {
		super(context);		
	}
	
	/**
	 * Builds the column-to-value map for one order without touching the database, and is the
	 * builder used by updateByOrderId. A null getter result leaves its key out entirely, so an
	 * update built from this map changes only the columns whose values are set and keeps the rest
	 * of the stored row. Numbers, ids and dates are turned into text with String.valueOf, so an
	 * amount of 12.50 is stored as the text 12.50.
	 */
	public ContentValues getValueFromOrder(Order entity) {
		ContentValues values = new ContentValues();
		// These two keys are put with no null check, so they are present in every map. If either
		// value is a null object reference, String.valueOf stores the four-letter text null rather
		// than an SQL NULL.
		values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(entity.getSerialVersionUID()));
		values.put(COLUMN_ORDER_ID, String.valueOf(entity.getOrderId()));
		
		// From here on each field follows one rule. A null getter leaves the column out of the
		// map, so an insert gets the table's default for that column and an update keeps the old
		// value.
		if (entity.getOrderCode() != null) {
			values.put(COLUMN_ORDER_CODE, entity.getOrderCode());
		}
		
		if (entity.getOrderType() != null) {
			values.put(COLUMN_ORDER_TYPE, entity.getOrderType());
		}
		
		if (entity.getOrderName() != null) {
			values.put(COLUMN_ORDER_NAME, entity.getOrderName());
		}
		
		if (entity.getRefTransactionCode() != null) {
			values.put(COLUMN_REF_TRANSACTION_CODE, entity.getRefTransactionCode());
		}
		
		if (entity.getChannelType() != null) {
			values.put(COLUMN_CHANNEL_TYPE, entity.getChannelType());
		}
		
		if (entity.getAccessType() != null) {
			values.put(COLUMN_ACCESS_TYPE, entity.getAccessType());
		}
		
		if (entity.getDeviceType() != null) {
			values.put(COLUMN_DEVICE_TYPE, entity.getDeviceType());
		}
		
		if (entity.getReceiveIssue() != null) {
			values.put(COLUMN_RECEIVE_ISSUE, entity.getReceiveIssue());
		}
		
		// The location id is stored as its decimal text, and cursorToConfirmedOrder later reads it
		// back with getLong.
		if (entity.getLocationId() != null) {
			values.put(COLUMN_LOCATION_ID, String.valueOf(entity.getLocationId()));
		}
		
		if (entity.getLocationName() != null) {
			values.put(COLUMN_LOCATION_NAME, entity.getLocationName());
		}
		
		// Quantities are optional like the amounts. A null quantity leaves the column out rather
		// than storing zero.
		if (entity.getQuantity() != null) {
			values.put(COLUMN_QUANTITY, String.valueOf(entity.getQuantity()));
		}
		
		if (entity.getReceiveQuantity() != null) {
			values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(entity.getReceiveQuantity()));
		}
		
		if (entity.getIssueQuantity() != null) {
			values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(entity.getIssueQuantity()));
		}
		
		if (entity.getWholesaleAmount() != null) {
			values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(entity.getWholesaleAmount()));
		}
		
		if (entity.getProductAmount() != null) {
			values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(entity.getProductAmount()));
		}
		
		if (entity.getProductReductionAmount() != null) {
			values.put(COLUMN_PRODUCT_REDUCTION_AMOUNT, String.valueOf(entity.getProductReductionAmount()));
		}
		
		if (entity.getTotalAmount() != null) {
			values.put(COLUMN_TOTAL_AMOUNT, String.valueOf(entity.getTotalAmount()));
		}
		
		if (entity.getReductionAmount() != null) {
			values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(entity.getReductionAmount()));
		}
		
		if (entity.getReductionPercent() != null) {
			values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(entity.getReductionPercent()));
		}
		
		if (entity.getAmount() != null) {
			values.put(COLUMN_AMOUNT, String.valueOf(entity.getAmount()));
		}
		
		if (entity.getProfitAmount() != null) {
			values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(entity.getProfitAmount()));
		}
		
		if (entity.getReceiveAmount() != null) {
			values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(entity.getReceiveAmount()));
		}
		
		if (entity.getIssueAmount() != null) {
			values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(entity.getIssueAmount()));
		}
		
		if (entity.getPayAmount() != null) {
			values.put(COLUMN_PAY_AMOUNT, String.valueOf(entity.getPayAmount()));
		}
		
		if (entity.getCashAmount() != null) {
			values.put(COLUMN_CASH_AMOUNT, String.valueOf(entity.getCashAmount()));
		}
		
		if (entity.getPaymentByCash() != null) {
			values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(entity.getPaymentByCash()));
		}
		
		if (entity.getPaymentByBank() != null) {
			values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(entity.getPaymentByBank()));
		}
		
		if (entity.getPaymentByVoucher() != null) {
			values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(entity.getPaymentByVoucher()));
		}
		
		// The prepaid amount is stored under the PaymentByOther column. cursorToConfirmedOrder
		// reads that same column back into setPaymentByPrepaid, so this pairing has to be changed
		// on both sides together.
		if (entity.getPaymentByPrepaid() != null) {
			values.put(COLUMN_PAYMENT_BY_OTHER, String.valueOf(entity.getPaymentByPrepaid()));
		}
		
		if (entity.getChangeAmount() != null) {
			values.put(COLUMN_CHANGE_AMOUNT, String.valueOf(entity.getChangeAmount()));
		}
		
		if (entity.getLoanAmount() != null) {
			values.put(COLUMN_LOAN_AMOUNT, String.valueOf(entity.getLoanAmount()));
		}
		
		if (entity.getCommissionAmount() != null) {
			values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(entity.getCommissionAmount()));
		}
		
		if (entity.getLoyaltyPoints() != null) {
			values.put(COLUMN_LOYALTY_POINTS, String.valueOf(entity.getLoyaltyPoints()));
		}
		
		// Date and time fields also go through String.valueOf and are read back with getString, so
		// whatever text the getter's value produces is exactly what later readers receive.
		if (entity.getOrderDate() != null) {
			values.put(COLUMN_ORDER_DATE, String.valueOf(entity.getOrderDate()));
		}
		
		if (entity.getOrderUser() != null) {
			values.put(COLUMN_ORDER_USER, entity.getOrderUser());
		}
		
		if (entity.getOrderFullName() != null) {
			values.put(COLUMN_ORDER_FULL_NAME, entity.getOrderFullName());
		}
		
		if (entity.getConfirmDate() != null) {
			values.put(COLUMN_CONFIRM_DATE, String.valueOf(entity.getConfirmDate()));
		}
		
		if (entity.getConfirmUser() != null) {
			values.put(COLUMN_CONFIRM_USER, entity.getConfirmUser());
		}
		
		if (entity.getConfirmFullName() != null) {
			values.put(COLUMN_CONFIRM_FULL_NAME, entity.getConfirmFullName());
		}
		
		if (entity.getCancelDate() != null) {
			values.put(COLUMN_CANCEL_DATE, String.valueOf(entity.getCancelDate()));
		}
		
		if (entity.getCancelUser() != null) {
			values.put(COLUMN_CANCEL_USER, entity.getCancelUser());
		}
		
		if (entity.getCancelFullName() != null) {
			values.put(COLUMN_CANCEL_FULL_NAME, entity.getCancelFullName());
		}
		
		if (entity.getEffectiveDate() != null) {
			values.put(COLUMN_EFFECTIVE_DATE, String.valueOf(entity.getEffectiveDate()));
		}
		
		if (entity.getEffectiveTime() != null) {
			values.put(COLUMN_EFFECTIVE_TIME, String.valueOf(entity.getEffectiveTime()));
		}
		
		if (entity.getPackageDate() != null) {
			values.put(COLUMN_PACKAGE_DATE, String.valueOf(entity.getPackageDate()));
		}
		
		if (entity.getPackageUser() != null) {
			values.put(COLUMN_PACKAGE_USER, entity.getPackageUser());
		}
		
		if (entity.getPackageFullName() != null) {
			values.put(COLUMN_PACKAGE_FULL_NAME, entity.getPackageFullName());
		}
		
		if (entity.getDeliveryDate() != null) {
			values.put(COLUMN_DELIVERY_DATE, String.valueOf(entity.getDeliveryDate()));
		}
		
		if (entity.getDeliveryUser() != null) {
			values.put(COLUMN_DELIVERY_USER, entity.getDeliveryUser());
		}
		
		if (entity.getDeliveryFullName() != null) {
			values.put(COLUMN_DELIVERY_FULL_NAME, entity.getDeliveryFullName());
		}
		
		if (entity.getInvoiceDate() != null) {
			values.put(COLUMN_INVOICE_DATE, String.valueOf(entity.getInvoiceDate()));
		}
		
		if (entity.getInvoiceUser() != null) {
			values.put(COLUMN_INVOICE_USER, entity.getInvoiceUser());
		}
		
		if (entity.getInvoiceFullName() != null) {
			values.put(COLUMN_INVOICE_FULL_NAME, entity.getInvoiceFullName());
		}
		
		// The customer, category, supplier, store, session, area and table ids are all written as
		// text and read back through getBigInteger.
		if (entity.getCustomerId() != null) {
			values.put(COLUMN_CUSTOMER_ID, String.valueOf(entity.getCustomerId()));
		}
		
		if (entity.getCustomerCode() != null) {
			values.put(COLUMN_CUSTOMER_CODE, entity.getCustomerCode());
		}
		
		if (entity.getCustomerName() != null) {
			values.put(COLUMN_CUSTOMER_NAME, entity.getCustomerName());
		}
		
		if (entity.getCustomerPhone() != null) {
			values.put(COLUMN_CUSTOMER_PHONE, entity.getCustomerPhone());
		}
		
		if (entity.getCustomerCategoryId() != null) {
			values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(entity.getCustomerCategoryId()));
		}
		
		if (entity.getCustomerCategoryName() != null) {
			values.put(COLUMN_CUSTOMER_CATEGORY_NAME, entity.getCustomerCategoryName());
		}
		
		if (entity.getSupplierId() != null) {
			values.put(COLUMN_SUPPLIER_ID, String.valueOf(entity.getSupplierId()));
		}
		
		if (entity.getSupplierName() != null) {
			values.put(COLUMN_SUPPLIER_NAME, entity.getSupplierName());
		}
		
		if (entity.getReceiveIssueName() != null) {
			values.put(COLUMN_RECEIVE_ISSUE_NAME, entity.getReceiveIssueName());
		}
		
		if (entity.getReceiveIssuePhone() != null) {
			values.put(COLUMN_RECEIVE_ISSUE_PHONE, entity.getReceiveIssuePhone());
		}
		
		if (entity.getReceiveIssueAddress() != null) {
			values.put(COLUMN_RECEIVE_ISSUE_ADDRESS, entity.getReceiveIssueAddress());
		}
		
		// Description is the only optional field that is never left out: a null description is
		// written as the empty string. On update this clears any description already stored,
		// whereas the other null fields keep their old values.
		if (entity.getDescription() != null) {
			values.put(COLUMN_DESCRIPTION, entity.getDescription());
		}
		else {
			values.put(COLUMN_DESCRIPTION, "");	
		}
		
		if (entity.getDispStatus() != null) {
			values.put(COLUMN_DISP_STATUS, entity.getDispStatus());
		}
		
		if (entity.getPaymentType() != null) {
			values.put(COLUMN_PAYMENT_TYPE, entity.getPaymentType());
		}
		
		if (entity.getPaymentStatus() != null) {
			values.put(COLUMN_PAYMENT_STATUS, entity.getPaymentStatus());
		}
		
		// The account id is one of the three keys the lookup, update and delete methods filter on.
		// If it is null, the column is left to the table default, so the row can only be found by
		// those methods if that default equals the bound argument.
		if (entity.getAccountId() != null) {
			values.put(COLUMN_ACCOUNT_ID, String.valueOf(entity.getAccountId()));
		}
		
		if (entity.getAccountNo() != null) {
			values.put(COLUMN_ACCOUNT_NO, entity.getAccountNo());
		}
		
		if (entity.getRegDttm() != null) {
			values.put(COLUMN_REG_DTTM, String.valueOf(entity.getRegDttm()));
		}
		
		if (entity.getRegUser() != null) {
			values.put(COLUMN_REG_USER, entity.getRegUser());
		}
		
		if (entity.getUpdDttm() != null) {
			values.put(COLUMN_UPD_DTTM, String.valueOf(entity.getUpdDttm()));
		}
		
		if (entity.getUpdUser() != null) {
			values.put(COLUMN_UPD_USER, entity.getUpdUser());
		}
		
		if (entity.getCfrDttm() != null) {
			values.put(COLUMN_CFR_DTTM, String.valueOf(entity.getCfrDttm()));
		}
		
		if (entity.getCfrUser() != null) {
			values.put(COLUMN_CFR_USER, entity.getCfrUser());
		}
		
		if (entity.getStoreId() != null) {
			values.put(COLUMN_STORE_ID, String.valueOf(entity.getStoreId()));
		}
		
		if (entity.getStoreName() != null) {
			values.put(COLUMN_STORE_NAME, entity.getStoreName());
		}
		
		if (entity.getSessionId() != null) {
			values.put(COLUMN_SESSION_ID, String.valueOf(entity.getSessionId()));
		}
		
		if (entity.getAreaId() != null) {
			values.put(COLUMN_AREA_ID, String.valueOf(entity.getAreaId()));
		}
		
		if (entity.getAreaName() != null) {
			values.put(COLUMN_AREA_NAME, entity.getAreaName());
		}
		
		if (entity.getTableId() != null) {
			values.put(COLUMN_TABLE_ID, String.valueOf(entity.getTableId()));
		}
		
		if (entity.getTableName() != null) {
			values.put(COLUMN_TABLE_NAME, entity.getTableName());
		}
		
		// The guest count is written as text and read back with getInt.
		if (entity.getNumOfGuest() != null) {
			values.put(COLUMN_NUM_OF_GUEST, String.valueOf(entity.getNumOfGuest()));
		}
		
		if (entity.getPreTaxAmount() != null) {
			values.put(COLUMN_PRE_TAX_AMOUNT, String.valueOf(entity.getPreTaxAmount()));
		}
		
		if (entity.getTaxAmount() != null) {
			values.put(COLUMN_TAX_AMOUNT, String.valueOf(entity.getTaxAmount()));
		}
		
		// Because of the two unconditional keys and Description, the returned map always holds at
		// least three entries.
		return values;
	}
	
	/**
	 * Writes a new row for the order. It builds the ContentValues with the same field-by-field
	 * rules as getValueFromOrder, repeated here line for line rather than called, so a column
	 * added or changed in one builder has to be repeated in the other.
	 */
	public void insertByOrder(Order order) {
		ContentValues values = new ContentValues();
		// As in getValueFromOrder, these two keys and Description are always present. The map is
		// therefore never empty, and insert can be called with a null nullColumnHack.
		values.put(COLUMN_SERIAL_VERSION_U_I_D, String.valueOf(order.getSerialVersionUID()));
		values.put(COLUMN_ORDER_ID, String.valueOf(order.getOrderId()));
		
		if (order.getOrderCode() != null) {
			values.put(COLUMN_ORDER_CODE, order.getOrderCode());
		}
		
		if (order.getOrderType() != null) {
			values.put(COLUMN_ORDER_TYPE, order.getOrderType());
		}
		
		if (order.getOrderName() != null) {
			values.put(COLUMN_ORDER_NAME, order.getOrderName());
		}
		
		if (order.getRefTransactionCode() != null) {
			values.put(COLUMN_REF_TRANSACTION_CODE, order.getRefTransactionCode());
		}
		
		if (order.getChannelType() != null) {
			values.put(COLUMN_CHANNEL_TYPE, order.getChannelType());
		}
		
		if (order.getAccessType() != null) {
			values.put(COLUMN_ACCESS_TYPE, order.getAccessType());
		}
		
		if (order.getDeviceType() != null) {
			values.put(COLUMN_DEVICE_TYPE, order.getDeviceType());
		}
		
		if (order.getReceiveIssue() != null) {
			values.put(COLUMN_RECEIVE_ISSUE, order.getReceiveIssue());
		}
		
		if (order.getLocationId() != null) {
			values.put(COLUMN_LOCATION_ID, String.valueOf(order.getLocationId()));
		}
		
		if (order.getLocationName() != null) {
			values.put(COLUMN_LOCATION_NAME, order.getLocationName());
		}
		
		if (order.getQuantity() != null) {
			values.put(COLUMN_QUANTITY, String.valueOf(order.getQuantity()));
		}
		
		if (order.getReceiveQuantity() != null) {
			values.put(COLUMN_RECEIVE_QUANTITY, String.valueOf(order.getReceiveQuantity()));
		}
		
		if (order.getIssueQuantity() != null) {
			values.put(COLUMN_ISSUE_QUANTITY, String.valueOf(order.getIssueQuantity()));
		}
		
		if (order.getWholesaleAmount() != null) {
			values.put(COLUMN_WHOLESALE_AMOUNT, String.valueOf(order.getWholesaleAmount()));
		}
		
		if (order.getProductAmount() != null) {
			values.put(COLUMN_PRODUCT_AMOUNT, String.valueOf(order.getProductAmount()));
		}
		
		if (order.getProductReductionAmount() != null) {
			values.put(COLUMN_PRODUCT_REDUCTION_AMOUNT, String.valueOf(order.getProductReductionAmount()));
		}
		
		if (order.getTotalAmount() != null) {
			values.put(COLUMN_TOTAL_AMOUNT, String.valueOf(order.getTotalAmount()));
		}
		
		if (order.getReductionAmount() != null) {
			values.put(COLUMN_REDUCTION_AMOUNT, String.valueOf(order.getReductionAmount()));
		}
		
		if (order.getReductionPercent() != null) {
			values.put(COLUMN_REDUCTION_PERCENT, String.valueOf(order.getReductionPercent()));
		}
		
		if (order.getAmount() != null) {
			values.put(COLUMN_AMOUNT, String.valueOf(order.getAmount()));
		}
		
		if (order.getProfitAmount() != null) {
			values.put(COLUMN_PROFIT_AMOUNT, String.valueOf(order.getProfitAmount()));
		}
		
		if (order.getReceiveAmount() != null) {
			values.put(COLUMN_RECEIVE_AMOUNT, String.valueOf(order.getReceiveAmount()));
		}
		
		if (order.getIssueAmount() != null) {
			values.put(COLUMN_ISSUE_AMOUNT, String.valueOf(order.getIssueAmount()));
		}
		
		if (order.getPayAmount() != null) {
			values.put(COLUMN_PAY_AMOUNT, String.valueOf(order.getPayAmount()));
		}
		
		if (order.getCashAmount() != null) {
			values.put(COLUMN_CASH_AMOUNT, String.valueOf(order.getCashAmount()));
		}
		
		if (order.getPaymentByCash() != null) {
			values.put(COLUMN_PAYMENT_BY_CASH, String.valueOf(order.getPaymentByCash()));
		}
		
		if (order.getPaymentByBank() != null) {
			values.put(COLUMN_PAYMENT_BY_BANK, String.valueOf(order.getPaymentByBank()));
		}
		
		if (order.getPaymentByVoucher() != null) {
			values.put(COLUMN_PAYMENT_BY_VOUCHER, String.valueOf(order.getPaymentByVoucher()));
		}
		
		// Same pairing as the other builder: the prepaid value goes under PaymentByOther.
		if (order.getPaymentByPrepaid() != null) {
			values.put(COLUMN_PAYMENT_BY_OTHER, String.valueOf(order.getPaymentByPrepaid()));
		}
		
		if (order.getChangeAmount() != null) {
			values.put(COLUMN_CHANGE_AMOUNT, String.valueOf(order.getChangeAmount()));
		}
		
		if (order.getLoanAmount() != null) {
			values.put(COLUMN_LOAN_AMOUNT, String.valueOf(order.getLoanAmount()));
		}
		
		if (order.getCommissionAmount() != null) {
			values.put(COLUMN_COMMISSION_AMOUNT, String.valueOf(order.getCommissionAmount()));
		}
		
		if (order.getLoyaltyPoints() != null) {
			values.put(COLUMN_LOYALTY_POINTS, String.valueOf(order.getLoyaltyPoints()));
		}
		
		if (order.getOrderDate() != null) {
			values.put(COLUMN_ORDER_DATE, String.valueOf(order.getOrderDate()));
		}
		
		if (order.getOrderUser() != null) {
			values.put(COLUMN_ORDER_USER, order.getOrderUser());
		}
		
		if (order.getOrderFullName() != null) {
			values.put(COLUMN_ORDER_FULL_NAME, order.getOrderFullName());
		}
		
		if (order.getConfirmDate() != null) {
			values.put(COLUMN_CONFIRM_DATE, String.valueOf(order.getConfirmDate()));
		}
		
		if (order.getConfirmUser() != null) {
			values.put(COLUMN_CONFIRM_USER, order.getConfirmUser());
		}
		
		if (order.getConfirmFullName() != null) {
			values.put(COLUMN_CONFIRM_FULL_NAME, order.getConfirmFullName());
		}
		
		if (order.getCancelDate() != null) {
			values.put(COLUMN_CANCEL_DATE, String.valueOf(order.getCancelDate()));
		}
		
		if (order.getCancelUser() != null) {
			values.put(COLUMN_CANCEL_USER, order.getCancelUser());
		}
		
		if (order.getCancelFullName() != null) {
			values.put(COLUMN_CANCEL_FULL_NAME, order.getCancelFullName());
		}
		
		if (order.getEffectiveDate() != null) {
			values.put(COLUMN_EFFECTIVE_DATE, String.valueOf(order.getEffectiveDate()));
		}
		
		if (order.getEffectiveTime() != null) {
			values.put(COLUMN_EFFECTIVE_TIME, String.valueOf(order.getEffectiveTime()));
		}
		
		if (order.getPackageDate() != null) {
			values.put(COLUMN_PACKAGE_DATE, String.valueOf(order.getPackageDate()));
		}
		
		if (order.getPackageUser() != null) {
			values.put(COLUMN_PACKAGE_USER, order.getPackageUser());
		}
		
		if (order.getPackageFullName() != null) {
			values.put(COLUMN_PACKAGE_FULL_NAME, order.getPackageFullName());
		}
		
		if (order.getDeliveryDate() != null) {
			values.put(COLUMN_DELIVERY_DATE, String.valueOf(order.getDeliveryDate()));
		}
		
		if (order.getDeliveryUser() != null) {
			values.put(COLUMN_DELIVERY_USER, order.getDeliveryUser());
		}
		
		if (order.getDeliveryFullName() != null) {
			values.put(COLUMN_DELIVERY_FULL_NAME, order.getDeliveryFullName());
		}
		
		if (order.getInvoiceDate() != null) {
			values.put(COLUMN_INVOICE_DATE, String.valueOf(order.getInvoiceDate()));
		}
		
		if (order.getInvoiceUser() != null) {
			values.put(COLUMN_INVOICE_USER, order.getInvoiceUser());
		}
		
		if (order.getInvoiceFullName() != null) {
			values.put(COLUMN_INVOICE_FULL_NAME, order.getInvoiceFullName());
		}
		
		if (order.getCustomerId() != null) {
			values.put(COLUMN_CUSTOMER_ID, String.valueOf(order.getCustomerId()));
		}
		
		if (order.getCustomerCode() != null) {
			values.put(COLUMN_CUSTOMER_CODE, order.getCustomerCode());
		}
		
		if (order.getCustomerName() != null) {
			values.put(COLUMN_CUSTOMER_NAME, order.getCustomerName());
		}
		
		if (order.getCustomerPhone() != null) {
			values.put(COLUMN_CUSTOMER_PHONE, order.getCustomerPhone());
		}
		
		if (order.getCustomerCategoryId() != null) {
			values.put(COLUMN_CUSTOMER_CATEGORY_ID, String.valueOf(order.getCustomerCategoryId()));
		}
		
		if (order.getCustomerCategoryName() != null) {
			values.put(COLUMN_CUSTOMER_CATEGORY_NAME, order.getCustomerCategoryName());
		}
		
		if (order.getSupplierId() != null) {
			values.put(COLUMN_SUPPLIER_ID, String.valueOf(order.getSupplierId()));
		}
		
		if (order.getSupplierName() != null) {
			values.put(COLUMN_SUPPLIER_NAME, order.getSupplierName());
		}
		
		if (order.getReceiveIssueName() != null) {
			values.put(COLUMN_RECEIVE_ISSUE_NAME, order.getReceiveIssueName());
		}
		
		if (order.getReceiveIssuePhone() != null) {
			values.put(COLUMN_RECEIVE_ISSUE_PHONE, order.getReceiveIssuePhone());
		}
		
		if (order.getReceiveIssueAddress() != null) {
			values.put(COLUMN_RECEIVE_ISSUE_ADDRESS, order.getReceiveIssueAddress());
		}
		
		if (order.getDescription() != null) {
			values.put(COLUMN_DESCRIPTION, order.getDescription());
		}
		else {
			// A null description is stored as empty text, so a row inserted through here never
			// gets NULL in Description.
			values.put(COLUMN_DESCRIPTION, "");	
		}
		
		if (order.getDispStatus() != null) {
			values.put(COLUMN_DISP_STATUS, order.getDispStatus());
		}
		
		if (order.getPaymentType() != null) {
			values.put(COLUMN_PAYMENT_TYPE, order.getPaymentType());
		}
		
		if (order.getPaymentStatus() != null) {
			values.put(COLUMN_PAYMENT_STATUS, order.getPaymentStatus());
		}
		
		if (order.getAccountId() != null) {
			values.put(COLUMN_ACCOUNT_ID, String.valueOf(order.getAccountId()));
		}
		
		if (order.getAccountNo() != null) {
			values.put(COLUMN_ACCOUNT_NO, order.getAccountNo());
		}
		
		if (order.getRegDttm() != null) {
			values.put(COLUMN_REG_DTTM, String.valueOf(order.getRegDttm()));
		}
		
		if (order.getRegUser() != null) {
			values.put(COLUMN_REG_USER, order.getRegUser());
		}
		
		if (order.getUpdDttm() != null) {
			values.put(COLUMN_UPD_DTTM, String.valueOf(order.getUpdDttm()));
		}
		
		if (order.getUpdUser() != null) {
			values.put(COLUMN_UPD_USER, order.getUpdUser());
		}
		
		if (order.getCfrDttm() != null) {
			values.put(COLUMN_CFR_DTTM, String.valueOf(order.getCfrDttm()));
		}
		
		if (order.getCfrUser() != null) {
			values.put(COLUMN_CFR_USER, order.getCfrUser());
		}
		
		if (order.getStoreId() != null) {
			values.put(COLUMN_STORE_ID, String.valueOf(order.getStoreId()));
		}
		
		if (order.getStoreName() != null) {
			values.put(COLUMN_STORE_NAME, order.getStoreName());
		}
		
		if (order.getSessionId() != null) {
			values.put(COLUMN_SESSION_ID, String.valueOf(order.getSessionId()));
		}
		
		if (order.getAreaId() != null) {
			values.put(COLUMN_AREA_ID, String.valueOf(order.getAreaId()));
		}
		
		if (order.getAreaName() != null) {
			values.put(COLUMN_AREA_NAME, order.getAreaName());
		}
		
		if (order.getTableId() != null) {
			values.put(COLUMN_TABLE_ID, String.valueOf(order.getTableId()));
		}
		
		if (order.getTableName() != null) {
			values.put(COLUMN_TABLE_NAME, order.getTableName());
		}
		
		if (order.getNumOfGuest() != null) {
			values.put(COLUMN_NUM_OF_GUEST, String.valueOf(order.getNumOfGuest()));
		}
		
		if (order.getPreTaxAmount() != null) {
			values.put(COLUMN_PRE_TAX_AMOUNT, String.valueOf(order.getPreTaxAmount()));
		}
		
		if (order.getTaxAmount() != null) {
			values.put(COLUMN_TAX_AMOUNT, String.valueOf(order.getTaxAmount()));
		}
		
		// The map is fully built before the connection is opened, so the database is held only for
		// the single insert.
		try {
			// Gets the data repository in write mode
			this.openInternal();
	
			// Insert the new row
			this.database.insert(TABLE_NAME, null, values);				
		}
		finally {
			// Runs even when insert throws, so the connection opened above is released on every
			// path; the method returns nothing to its caller.
			this.closeInternal();
		}	
	}
	
	
	/**
	 * Converts the cursor's current row into a ConfirmedOrder by reading each position named by an
	 * INDEX constant. The cursor must come from a query that used allColumns as its projection,
	 * and it must already be positioned on a row. Ids and amounts go through the inherited
	 * getBigInteger and getBigDecimal helpers, while a few fields use the cursor's primitive
	 * getters.
	 */
	private ConfirmedOrder cursorToConfirmedOrder(Cursor cursor) {
		ConfirmedOrder entity = new ConfirmedOrder();
		// getLong returns a primitive, so this setter always receives a number rather than a null
		// reference.
		entity.setSerialVersionUID(cursor.getLong(INDEX_SERIAL_VERSION_U_I_D));
		// The order id was stored as decimal text, and the base-class helper turns it back into a
		// BigInteger.
		entity.setOrderId(getBigInteger(cursor, INDEX_ORDER_ID));
		entity.setOrderCode(cursor.getString(INDEX_ORDER_CODE));
		entity.setOrderType(cursor.getString(INDEX_ORDER_TYPE));
		entity.setOrderName(cursor.getString(INDEX_ORDER_NAME));
		entity.setRefTransactionCode(cursor.getString(INDEX_REF_TRANSACTION_CODE));
		entity.setChannelType(cursor.getString(INDEX_CHANNEL_TYPE));
		entity.setAccessType(cursor.getString(INDEX_ACCESS_TYPE));
		entity.setDeviceType(cursor.getString(INDEX_DEVICE_TYPE));
		entity.setReceiveIssue(cursor.getString(INDEX_RECEIVE_ISSUE));	
		// Read with getLong, so setLocationId gets a primitive value and never a null reference,
		// even when the writer left the column out.
		entity.setLocationId(cursor.getLong(INDEX_LOCATION_ID));		
		entity.setLocationName(cursor.getString(INDEX_LOCATION_NAME));
		// The amount and quantity fields come back through getBigDecimal, matching the
		// String.valueOf text the writers stored.
		entity.setQuantity(getBigDecimal(cursor, INDEX_QUANTITY));
		entity.setReceiveQuantity(getBigDecimal(cursor, INDEX_RECEIVE_QUANTITY));
		entity.setIssueQuantity(getBigDecimal(cursor, INDEX_ISSUE_QUANTITY));
		entity.setWholesaleAmount(getBigDecimal(cursor, INDEX_WHOLESALE_AMOUNT));
		entity.setProductAmount(getBigDecimal(cursor, INDEX_PRODUCT_AMOUNT));
		entity.setProductReductionAmount(getBigDecimal(cursor, INDEX_PRODUCT_REDUCTION_AMOUNT));
		entity.setTotalAmount(getBigDecimal(cursor, INDEX_TOTAL_AMOUNT));
		entity.setReductionAmount(getBigDecimal(cursor, INDEX_REDUCTION_AMOUNT));
		entity.setReductionPercent(getBigDecimal(cursor, INDEX_REDUCTION_PERCENT));
		entity.setAmount(getBigDecimal(cursor, INDEX_AMOUNT));
		entity.setProfitAmount(getBigDecimal(cursor, INDEX_PROFIT_AMOUNT));
		entity.setReceiveAmount(getBigDecimal(cursor, INDEX_RECEIVE_AMOUNT));
		entity.setIssueAmount(getBigDecimal(cursor, INDEX_ISSUE_AMOUNT));
		entity.setPayAmount(getBigDecimal(cursor, INDEX_PAY_AMOUNT));
		entity.setCashAmount(getBigDecimal(cursor, INDEX_CASH_AMOUNT));
		entity.setPaymentByCash(getBigDecimal(cursor, INDEX_PAYMENT_BY_CASH));
		entity.setPaymentByBank(getBigDecimal(cursor, INDEX_PAYMENT_BY_BANK));
		// PaymentByOther feeds the prepaid field, mirroring the writers.
		entity.setPaymentByPrepaid(getBigDecimal(cursor, INDEX_PAYMENT_BY_OTHER));
		entity.setPaymentByVoucher(getBigDecimal(cursor, INDEX_PAYMENT_BY_VOUCHER));
		entity.setChangeAmount(getBigDecimal(cursor, INDEX_CHANGE_AMOUNT));
		entity.setLoanAmount(getBigDecimal(cursor, INDEX_LOAN_AMOUNT));
		entity.setCommissionAmount(getBigDecimal(cursor, INDEX_COMMISSION_AMOUNT));
		// Loyalty points are read as a primitive long, like the location and account ids, so this
		// field is never set to null.
		entity.setLoyaltyPoints(cursor.getLong(INDEX_LOYALTY_POINTS));
		entity.setOrderDate(cursor.getString(INDEX_ORDER_DATE));
		entity.setOrderUser(cursor.getString(INDEX_ORDER_USER));
		entity.setOrderFullName(cursor.getString(INDEX_ORDER_FULL_NAME));
		entity.setConfirmDate(cursor.getString(INDEX_CONFIRM_DATE));
		entity.setConfirmUser(cursor.getString(INDEX_CONFIRM_USER));
		entity.setConfirmFullName(cursor.getString(INDEX_CONFIRM_FULL_NAME));
		entity.setCancelDate(cursor.getString(INDEX_CANCEL_DATE));
		entity.setCancelUser(cursor.getString(INDEX_CANCEL_USER));
		entity.setCancelFullName(cursor.getString(INDEX_CANCEL_FULL_NAME));
		entity.setEffectiveDate(cursor.getString(INDEX_EFFECTIVE_DATE));	
		entity.setEffectiveTime(cursor.getString(INDEX_EFFECTIVE_TIME));
		entity.setPackageDate(cursor.getString(INDEX_PACKAGE_DATE));
		entity.setPackageUser(cursor.getString(INDEX_PACKAGE_USER));
		entity.setPackageFullName(cursor.getString(INDEX_PACKAGE_FULL_NAME));
		entity.setDeliveryDate(cursor.getString(INDEX_DELIVERY_DATE));
		entity.setDeliveryUser(cursor.getString(INDEX_DELIVERY_USER));
		entity.setDeliveryFullName(cursor.getString(INDEX_DELIVERY_FULL_NAME));
		entity.setInvoiceDate(cursor.getString(INDEX_INVOICE_DATE));
		entity.setInvoiceUser(cursor.getString(INDEX_INVOICE_USER));
		entity.setInvoiceFullName(cursor.getString(INDEX_INVOICE_FULL_NAME));
		entity.setCustomerId(getBigInteger(cursor, INDEX_CUSTOMER_ID));
		entity.setCustomerCode(cursor.getString(INDEX_CUSTOMER_CODE));
		entity.setCustomerName(cursor.getString(INDEX_CUSTOMER_NAME));
		entity.setCustomerPhone(cursor.getString(INDEX_CUSTOMER_PHONE));
		entity.setCustomerCategoryId(getBigInteger(cursor, INDEX_CUSTOMER_CATEGORY_ID));
		entity.setCustomerCategoryName(cursor.getString(INDEX_CUSTOMER_CATEGORY_NAME));
		entity.setSupplierId(getBigInteger(cursor, INDEX_SUPPLIER_ID));
		entity.setSupplierName(cursor.getString(INDEX_SUPPLIER_NAME));
		entity.setReceiveIssueName(cursor.getString(INDEX_RECEIVE_ISSUE_NAME));
		entity.setReceiveIssuePhone(cursor.getString(INDEX_RECEIVE_ISSUE_PHONE));
		entity.setReceiveIssueAddress(cursor.getString(INDEX_RECEIVE_ISSUE_ADDRESS));
		// Rows written by this class hold empty text here rather than NULL when the order had no
		// description.
		entity.setDescription(cursor.getString(INDEX_DESCRIPTION));
		entity.setDispStatus(cursor.getString(INDEX_DISP_STATUS));
		entity.setPaymentType(cursor.getString(INDEX_PAYMENT_TYPE));
		entity.setPaymentStatus(cursor.getString(INDEX_PAYMENT_STATUS));	
		// The account id is read as a primitive long; it is the same column the lookup, update and
		// delete methods filter on.
		entity.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));		
		entity.setAccountNo(cursor.getString(INDEX_ACCOUNT_NO));
		entity.setRegDttm(cursor.getString(INDEX_REG_DTTM));
		entity.setRegUser(cursor.getString(INDEX_REG_USER));
		entity.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
		entity.setUpdUser(cursor.getString(INDEX_UPD_USER));
		entity.setCfrDttm(cursor.getString(INDEX_CFR_DTTM));
		entity.setCfrUser(cursor.getString(INDEX_CFR_USER));
		entity.setStoreId(getBigInteger(cursor, INDEX_STORE_ID));
		entity.setStoreName(cursor.getString(INDEX_STORE_NAME));
		entity.setSessionId(getBigInteger(cursor, INDEX_SESSION_ID));
		entity.setAreaId(getBigInteger(cursor, INDEX_AREA_ID));
		entity.setAreaName(cursor.getString(INDEX_AREA_NAME));
		entity.setTableId(getBigInteger(cursor, INDEX_TABLE_ID));
		entity.setTableName(cursor.getString(INDEX_TABLE_NAME));
		// The guest count is read as a 32-bit int with getInt, the only int-typed read in this
		// mapping.
		entity.setNumOfGuest(cursor.getInt(INDEX_NUM_OF_GUEST));
		entity.setPreTaxAmount(getBigDecimal(cursor, INDEX_PRE_TAX_AMOUNT));
		// TaxAmount is the last column, at index 87. A column appended after it needs an INDEX
		// constant of 88 and a matching entry at the end of allColumns.
		entity.setTaxAmount(getBigDecimal(cursor, INDEX_TAX_AMOUNT));
		return entity;
	}	
	
	
	/**
	 * Rewrites the row or rows matching all three keys with the values taken from the order. Only
	 * the order's non-null fields are written, together with SerialVersionUID, OrderId and a set
	 * or empty Description, so other stored columns keep their prior values. If no row matches,
	 * nothing changes and no row is added.
	 */
	public void updateByOrderId(Long accountId, Long locationId, BigInteger orderId, Order order) {
		try {
			// Open this database data source in write mode
			this.openInternal();
			// The values are built after the connection is opened; getValueFromOrder itself does
			// no database work. If building the values throws, for example on a null order, the
			// finally block still closes the connection.
			ContentValues values = getValueFromOrder(order);
			// The three keys are bound as text in the order they appear in the where clause. For
			// accountId 5, locationId 2 and orderId 1001 the arguments are 5, 2 and 1001. The
			// values map also carries AccountId, LocationId and OrderId when the order has them
			// set, so the order's own ids can move the row to different keys.
			this.database.update(TABLE_NAME, values, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID +"=? and " + COLUMN_ORDER_ID + "=?", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)});			
		}		
		finally {
			// Close this database data source
			this.closeInternal();
		}	

	}		

	
	/**
	 * Looks up one row by account, location and order id and maps it. It returns null when no row
	 * matches; if several rows match, only the first row the query returns is mapped. A null
	 * accountId or locationId is bound as the text null, which no NULL column value equals.
	 */
	public ConfirmedOrder getByOrderId(Long accountId, Long locationId, BigInteger orderId) {
		// Stays null unless the cursor yields a row below.
		ConfirmedOrder entity = null;
		
		// The finally block closes the connection even if the query or the mapping throws.
		try {
			// Gets the database in read mode
			this.openInternal();
		
			// define the where clause
			String filter = COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID +"=? and " + COLUMN_ORDER_ID + "=? ";

			// query the database based on the given filter
			Cursor cursor = this.database.query(TABLE_NAME, allColumns, filter, new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)}, null, null, null);
		
			// move to the first row in the returned result set
			cursor.moveToFirst();
		
			// map the first row, if there is one
			if (!cursor.isAfterLast()) {			
				// Reached only when the cursor is on a real row, which is what
				// cursorToConfirmedOrder requires.
				entity = cursorToConfirmedOrder(cursor);
			}
			
			// make sure to close the cursor
			cursor.close();
		}		
		finally {
			// Close this database data source
			this.closeInternal();
		}
		
		// Callers must handle a null result, which is what they get whenever no stored row has all
		// three matching keys.
		return entity;
	}	
	
	
	/**
	 * Removes the row or rows matching all three keys. Deleting keys that are not present is not
	 * an error; it simply removes nothing.
	 */
	public void deleteByOrderId(Long accountId, Long locationId, BigInteger orderId) {
		try {
			// Open this database data source in write mode
			this.openInternal();		
			// Uses the same where clause and argument order as the update and the lookup, so a row
			// found by getByOrderId is the one deleted here.
			this.database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID +"=? and " + COLUMN_ORDER_ID + "=?", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(orderId)});				
		}		
		finally {
			// Close this database data source
			this.closeInternal();
		}		
	}	
	
	
	
	/**
	 * Removes every row for one account and location, whatever its order id; for example, all
	 * orders stored under account 5 at location 2. It takes primitive longs, so unlike the
	 * single-row methods it cannot be called with null keys.
	 */
	public void deleteMulti(long accountId, long locationId) {
		try {
			// Open this database data source in write mode
			this.openInternal();		
			// The clause has only two placeholders, so the argument array has two elements; the
			// trailing space in the clause has no effect on the SQL.
			this.database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID +"=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId)});				
		}		
		finally {
			// Close this database data source
			this.closeInternal();
		}		
	}		
}
