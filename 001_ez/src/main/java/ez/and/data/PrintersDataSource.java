/*
 * Keeps printer records in a local database table named Printers, mapping each field of the
 * Printers model to one column. Each method that touches the database opens it through the
 * inherited openInternal, runs a single insert, delete, update or query, and calls closeInternal
 * in a finally block, so callers need no setup and nothing stays open after a call. Reads use the
 * allColumns projection and cursorToPrinters, which rely on the INDEX constants matching that
 * projection's order. Printer ids are written and matched as their String.valueOf text, and the
 * enable flag is kept as text and read back through getBoolean.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Printers;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PrintersDataSource extends BaseDataSource {
	private final String TABLE_NAME = "Printers";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_PRINTER_ID = "PrinterId";
	private final String COLUMN_PRINTER_NAME = "PrinterName";
	private final String COLUMN_IP_ADDRESS = "IpAddress";
	private final String COLUMN_PRINTER_TYPE = "PrinterType";
	private final String COLUMN_PAPER_SIZE = "PaperSize";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_REG_USER = "RegUser";
	private final String COLUMN_REG_DTTM = "RegDttm";
	private final String COLUMN_UPD_USER = "UpdUser";
	private final String COLUMN_UPD_DTTM = "UpdDttm";
	private final String COLUMN_IS_ENABLE="IsEnable";
	private final String COLUMN_FONT_VN="FontVN";
	private final String COLUMN_INSIDE_NAME="InsideName";
	
	/**
	 * Positions of each column in the allColumns projection; cursorToPrinters reads by these
	 * numbers, so reordering allColumns without renumbering here makes it read the wrong columns.
	 */
	private final int INDEX_ACCOUNT_ID=0;
	private final int INDEX_LOCATION_ID=1;
	private final int INDEX_ACCOUNT_NO=2;
	private final int INDEX_PRINTER_ID=3;
	private final int INDEX_PRINTER_NAME=4;
	private final int INDEX_IP_ADDRESS=5;
	private final int INDEX_PRINTER_TYPE=6;
	private final int INDEX_PAPER_SIZE=7;
	private final int INDEX_DISP_STATUS=8;
	private final int INDEX_REG_USER=9;
	private final int INDEX_REG_DTTM=10;
	private final int INDEX_UPD_USER=11;
	private final int INDEX_UPD_DTTM=12;
	private final int INDEX_IS_ENABLE=13;
	private final int INDEX_FONT_VN=14;
	private final int INDEX_INSIDE_NAME=15;
	
	
	/**
	 * Projection for every query here; its order must match the INDEX constants, for example
	 * PrinterId at position 3.
	 */
	private String[] allColumns = { 
			COLUMN_ACCOUNT_ID, 
			COLUMN_LOCATION_ID,
			COLUMN_ACCOUNT_NO,
			COLUMN_PRINTER_ID,
			COLUMN_PRINTER_NAME,
			COLUMN_IP_ADDRESS,
			COLUMN_PRINTER_TYPE,
			COLUMN_PAPER_SIZE,
			COLUMN_DISP_STATUS,
			COLUMN_REG_USER,
			COLUMN_REG_DTTM,
			COLUMN_UPD_USER,
			COLUMN_UPD_DTTM,
			COLUMN_IS_ENABLE,
			COLUMN_FONT_VN,
			COLUMN_INSIDE_NAME
			};

	public PrintersDataSource(Context context) {
		super(context);
	}
	
	/**
	 * them moi printers
	 * 
	 * @param printers
	 */
	public void createPrinters(Printers printers) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ACCOUNT_ID, printers.getAccountId());
		values.put(COLUMN_LOCATION_ID, printers.getLocationId());
		values.put(COLUMN_ACCOUNT_NO, printers.getAccountNo());
		// The id is stored as its String.valueOf text, the same form the where arguments below
		// pass, so lookups by id compare like with like.
		values.put(COLUMN_PRINTER_ID, String.valueOf(printers.getPrinterId()));
		values.put(COLUMN_PRINTER_NAME, printers.getPrinterName());
		values.put(COLUMN_IP_ADDRESS, printers.getIpAddress());
		values.put(COLUMN_PRINTER_TYPE, printers.getPrinterType());
		values.put(COLUMN_PAPER_SIZE, printers.getPaperSize());
		values.put(COLUMN_DISP_STATUS, printers.getDispStatus());
		values.put(COLUMN_REG_USER, printers.getRegUser());
		values.put(COLUMN_REG_DTTM, printers.getRegDttm());
		values.put(COLUMN_UPD_USER, printers.getUpdUser());
		values.put(COLUMN_UPD_DTTM, printers.getUpdDttm());
		// New rows are always marked enabled, whatever the model's own enable value is; only
		// updatePriterEnalbe changes it later.
		values.put(COLUMN_IS_ENABLE, "true");
		values.put(COLUMN_FONT_VN,printers.getFontVN());
		values.put(COLUMN_INSIDE_NAME,printers.getInsideName());
		// Values are built before opening, and the finally block closes the database even if the
		// insert throws.
		try {
			openInternal();
			database.insert(TABLE_NAME, null, values);
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * lay ra ContentValues tu printers
	 * 
	 * @param printers
	 */
		public ContentValues getValueFromPrinter(Printers printers){
			ContentValues values = new ContentValues();
			values.put(COLUMN_ACCOUNT_ID, printers.getAccountId());
			values.put(COLUMN_LOCATION_ID, printers.getLocationId());
			values.put(COLUMN_ACCOUNT_NO, printers.getAccountNo());
			values.put(COLUMN_PRINTER_ID, String.valueOf(printers.getPrinterId()));
			values.put(COLUMN_PRINTER_NAME, printers.getPrinterName());
			values.put(COLUMN_IP_ADDRESS, printers.getIpAddress());
			values.put(COLUMN_PRINTER_TYPE, printers.getPrinterType());
			values.put(COLUMN_PAPER_SIZE, printers.getPaperSize());
			values.put(COLUMN_DISP_STATUS, printers.getDispStatus());
			values.put(COLUMN_REG_USER, printers.getRegUser());
			values.put(COLUMN_REG_DTTM, printers.getRegDttm());
			values.put(COLUMN_UPD_USER, printers.getUpdUser());
			values.put(COLUMN_UPD_DTTM, printers.getUpdDttm());			
			values.put(COLUMN_FONT_VN,printers.getFontVN());
			values.put(COLUMN_INSIDE_NAME,printers.getInsideName());
			return values;
		}
		
	/**
	 * xoa tat ca printers
	 */
	public void deleteAllPrinters() {
		try {
			openInternal();
			// A null where clause removes every row in the table, across all accounts and
			// locations.
			database.delete(TABLE_NAME, null, null);
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * xoa printers theo location
	 * 
	 * @param accountId
	 * @param locationId
	 */
	public void deletePrinters(long accountId, long locationId) {
		try {
			openInternal();
			// Only rows matching both the account and the location are removed; the ids are bound
			// as text arguments.
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ",
					new String[] {String.valueOf(accountId) , String.valueOf(locationId)});
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Removes the account and location's printers whose id is not in a comma-separated list. For
	 * the input "'12', 34 ,''" the parts become 12, 34 and an empty value that is skipped, giving
	 * the clause NOT IN (?,?) and arguments [accountId, locationId, "12", "34"].
	 */
	public void deletePrinterSplitKitchen(long accountId, long locationId,String printerids) {
		try {
			List<String> args = new ArrayList<String>();
			args.add(String.valueOf(accountId));
			args.add(String.valueOf(locationId));
			StringBuilder placeholders = new StringBuilder();
			if (printerids != null) {
				for (String id : printerids.split(",")) {
					String value = id.trim();
					// Strips one pair of surrounding single quotes, so ids already quoted for SQL
					// are bound as plain values; the length check keeps a lone quote from being
					// cut.
					if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
						value = value.substring(1, value.length() - 1);
					}
					if (value.length() == 0) {
						continue;
					}
					// A comma goes before every placeholder except the first, so the count of ?
					// always equals the count of ids added to args.
					if (placeholders.length() > 0) {
						placeholders.append(",");
					}
					placeholders.append("?");
					args.add(value);
				}
			}
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and "+ COLUMN_PRINTER_ID +" NOT IN ("+placeholders+")",
					args.toArray(new String[args.size()]));
		} finally {
			closeInternal();
		}
	}
	/**
	 * get List printers theo location
	 * 
	 * @param accountId
	 * @param locationId
	 */
	public List<Printers> getListAllPrinters(long accountId, long locationId){
		try {
			openInternal();
			List<Printers> listAll = new ArrayList<Printers>();

			// Rows come back sorted by PrinterId and limited to the given account and location.
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? ",
					new String[] {String.valueOf(accountId) , String.valueOf(locationId)}, null, null, COLUMN_PRINTER_ID);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Printers printer = cursorToPrinters(cursor);
				listAll.add(printer);
				cursor.moveToNext();
			}
			// The cursor is closed before returning, but only on this normal path; an exception in
			// the loop leaves it to the finally, which closes just the database.
			cursor.close();
			return listAll;		
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Changes only the IsEnable column, on rows matching both the printer id and the IP address,
	 * writing the text form of isEnable() in the same style as the "true" set by createPrinters.
	 */
	public void updatePriterEnalbe(Printers printer){
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_IS_ENABLE, String.valueOf(printer.isEnable()));
			
			openInternal();
			database.update(TABLE_NAME, values, COLUMN_PRINTER_ID + "=? and "+COLUMN_IP_ADDRESS+"=?", new String[] {
					String.valueOf(printer.getPrinterId()) , String.valueOf(printer.getIpAddress())});
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Changes only the FontVN column, on rows matching both the printer id and the IP address.
	 */
	public void updateHasFontVN(Printers printer){
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_FONT_VN, String.valueOf(printer.getFontVN()));
			
			openInternal();
			database.update(TABLE_NAME, values, COLUMN_PRINTER_ID + "=? and "+COLUMN_IP_ADDRESS+"=?", new String[] {
					String.valueOf(printer.getPrinterId()) , String.valueOf(printer.getIpAddress())});
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * Changes only the InsideName column, matched the same way by printer id and IP address.
	 */
	public void updateInsideName(Printers printer){
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_INSIDE_NAME, String.valueOf(printer.getInsideName()));
			
			openInternal();
			database.update(TABLE_NAME, values, COLUMN_PRINTER_ID + "=? and "+COLUMN_IP_ADDRESS+"=?", new String[] {
					String.valueOf(printer.getPrinterId()) , String.valueOf(printer.getIpAddress())});
		} finally {
			closeInternal();
		}
	}
	
	/**
	 * update printer theo printerId
	 * 
	 * @param printers
	 */
	public void updatePrinters(Printers printers){
		try {			
			openInternal();
			// Matches on PrinterId alone, so every row with that id is overwritten, whatever its
			// account or location; IsEnable is left as is.
			database.update(TABLE_NAME, getValueFromPrinter(printers), COLUMN_PRINTER_ID + "=?", new String[] {
					String.valueOf(printers.getPrinterId()) });
		} finally {
			closeInternal();
		}		
	}
	
	/**
	 * Returns true when at least one row matches all three keys; each match is built into a
	 * Printers object only so the list size can be tested.
	 */
	public boolean checkExitsPrinters(long accountId, long locationId, BigInteger printerId){
		try {
			openInternal();
			List<Printers> list = new ArrayList<Printers>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID + "=? and " + COLUMN_LOCATION_ID + "=? and " +COLUMN_PRINTER_ID +"=?",
					new String[] {String.valueOf(accountId) , String.valueOf(locationId), String.valueOf(printerId)}, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Printers printer = cursorToPrinters(cursor);
				list.add(printer);
				cursor.moveToNext();
			}
			cursor.close();
			if(list.size()>0){
				return true;
			}else
				return false;
			
		} finally {
			closeInternal();
		}
	}
	/**
	 * Turns the cursor's current row into a model by fixed position, so the cursor must come from
	 * a query projected with allColumns; the id and enable flag go through the inherited
	 * getBigInteger and getBoolean helpers.
	 */
	private Printers cursorToPrinters(Cursor cursor) {
		Printers printers = new Printers();
		printers.setAcountId(cursor.getLong(INDEX_ACCOUNT_ID));
		printers.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
		printers.setAcountNo(cursor.getString(INDEX_ACCOUNT_NO));
		printers.setPrinterId(getBigInteger(cursor, INDEX_PRINTER_ID));
		printers.setPrinterName(cursor.getString(INDEX_PRINTER_NAME));
		printers.setIpAddress(cursor.getString(INDEX_IP_ADDRESS));
		printers.setPrinterType(cursor.getInt(INDEX_PRINTER_TYPE));
		printers.setPaperSize(cursor.getString(INDEX_PAPER_SIZE));
		printers.setDispStatus(cursor.getString(INDEX_DISP_STATUS));
		printers.setRegUser(cursor.getString(INDEX_REG_USER));
		printers.setRegDttm(cursor.getString(INDEX_REG_DTTM));
		printers.setUpdUser(cursor.getString(INDEX_UPD_USER));
		printers.setUpdDttm(cursor.getString(INDEX_UPD_DTTM));
		printers.setEnable(getBoolean(cursor, INDEX_IS_ENABLE));
		printers.setFontVN(cursor.getString(INDEX_FONT_VN));
		printers.setInsideName(cursor.getString(INDEX_INSIDE_NAME));
		return printers;
	}
}
