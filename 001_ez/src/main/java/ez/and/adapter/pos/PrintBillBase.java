/*
 * Shared helpers for bill printing classes. They decide whether a print-template line matches a
 * given line name and whether that line is marked visible. LineNames holds the line names as
 * constants for subclasses to pass to checkLine.
 */
package ez.and.adapter.pos;

import ez.and.store.model.TemplateLine;

public class PrintBillBase {

	/**
	 * Exact, case-sensitive comparison; "title" does not match "Title". A null template name
	 * throws NullPointerException from compareTo.
	 */
	protected boolean checkLine(String lineName, TemplateLine lineConfig) {
		return lineName.compareTo(lineConfig.getName()) == 0;
	}
	
	/**
	 * Only the exact string "true" counts as visible, so "True", "1" or "yes" hide the line. A
	 * null visibility value throws NullPointerException.
	 */
	protected boolean lineVisible(String lineName, TemplateLine lineConfig) {
		return "true".compareTo(lineConfig.getVisible()) == 0;
	}
		
	/**
	 * Constant strings that checkLine compares with TemplateLine names. They are grouped as shop
	 * header, invoice header, detail and totals lines, reductions and payment, logo, customer
	 * fields, change, note and customer code.
	 */
	protected class LineNames {
		public static final String Line_LocationName = "LocationName";
		public static final String Line_LocationAddress = "LocationAddress";
		public static final String Line_LocationPhone = "LocationPhone";
		public static final String Line_LocationHotline = "LocationHotline";
		public static final String Line_Welcome = "Welcome";
		
		public static final String Line_Title = "Title";
		public static final String Line_InvoiceCode = "InvoiceCode";
		public static final String Line_InvoiceDate = "InvoiceDate";
		public static final String Line_TableName = "TableName";
		public static final String Line_InvoiceUser = "InvoiceUser";
		public static final String Line_CheckInDate = "CheckInDate";
		
		public static final String Line_ProductName = "ProductName";
		public static final String Line_Quantity = "Quantity";
		public static final String Line_Price = "Price";
		public static final String Line_Amount = "Amount";
		public static final String Line_DetailAmount = "DetailAmount";
		public static final String Line_TotalQuantity = "TotalQuantity";
		public static final String Line_ProductAmount = "ProductAmount";
		
		public static final String Line_InvoiceReduction = "InvoiceReduction";
		public static final String Line_ReductionDisplay = "ReductionDisplay";
		public static final String Line_ReductionAmount = "ReductionAmount";
		public static final String Line_TaxAmount = "TaxAmount";
		public static final String Line_PayAmount = "PayAmount";
		public static final String Line_Barcode = "Barcode";
		public static final String Line_Footer = "Footer";
		
		public static final String Line_Logo = "Logo";
		
		public static final String Line_CustomerName = "CustomerName";
		public static final String Line_CustomerPhone = "CustomerPhone";
		public static final String Line_CustomerAddress = "CustomerAddress";
		public static final String Line_CustomerCategory = "CustomerCategory";
		
		public static final String Line_ChangeAmount = "ChangeAmount";
		
		public static final String Line_Note = "Note";
		
		public static final String Line_CustomerCode = "CustomerCode";
	}
}
