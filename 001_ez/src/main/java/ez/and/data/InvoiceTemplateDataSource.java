/*
 * Keeps the invoice templates for one account and location in a local table and reads them back.
 * saveList replaces the stored set for the pair with a new list, and getTemplates returns it,
 * mapping each row with cursorToTemplate by the positions fixed in allColumns. Both methods call
 * openInternal before their work and closeInternal in a finally block.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.InvoiceTemplate;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTemplateDataSource extends BaseDataSource {

	private final String TABLE_NAME = "InvoiceTemplates";
	private final String COLUMN_TEMPLATE_ID = "TemplateId";
	private final String COLUMN_ACCOUNT_ID = "AccountId";
	private final String COLUMN_LOCATION_ID = "LocationId";
	private final String COLUMN_ACCOUNT_NO = "AccountNo";
	private final String COLUMN_TEMPLATE_NAME = "TemplateName";
	private final String COLUMN_TEMPLATE_TYPE = "TemplateType";
	private final String COLUMN_IS_DEFAULT = "IsDefault";
	private final String COLUMN_DISP_STATUS = "DispStatus";
	private final String COLUMN_TEMPLATE = "Template";
	private final String COLUMN_VERSION_NUMBER = "VersionNumber";

	/**
	 * Cursor positions that match the order of allColumns, used by cursorToTemplate.
	 */
	private final int INDEX_TEMPLATE_ID = 0;
	private final int INDEX_ACCOUNT_ID = 1;
	private final int INDEX_LOCATION_ID = 2;
	private final int INDEX_ACCOUNT_NO = 3;
	private final int INDEX_TEMPLATE_NAME = 4;
	private final int INDEX_TEMPLATE_TYPE = 5;
	private final int INDEX_IS_DEFAULT = 6;
	private final int INDEX_DISP_STATUS = 7;
	private final int INDEX_TEMPLATE = 8;
	private final int INDEX_VERSION_NUMBER = 9;

	private String[] allColumns = { COLUMN_TEMPLATE_ID, COLUMN_ACCOUNT_ID, COLUMN_LOCATION_ID, COLUMN_ACCOUNT_NO, COLUMN_TEMPLATE_NAME, COLUMN_TEMPLATE_TYPE,
			COLUMN_IS_DEFAULT, COLUMN_DISP_STATUS, COLUMN_TEMPLATE, COLUMN_VERSION_NUMBER };

	public InvoiceTemplateDataSource(Context context) {
		super(context);
	}

	/**
	 * Puts every field as text with String.valueOf, including TemplateId, so rows keep the ids
	 * that the entities carry.
	 */
	private ContentValues getValues(InvoiceTemplate e) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_TEMPLATE_ID, String.valueOf(e.getTemplateId()));
		values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
		values.put(COLUMN_LOCATION_ID, String.valueOf(e.getLocationId()));
		values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
		values.put(COLUMN_TEMPLATE_NAME, String.valueOf(e.getTemplateName()));
		values.put(COLUMN_TEMPLATE_TYPE, String.valueOf(e.getTemplateType()));
		values.put(COLUMN_IS_DEFAULT, String.valueOf(e.getIsDefault()));
		values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
		values.put(COLUMN_TEMPLATE, String.valueOf(e.getTemplate()));
		values.put(COLUMN_VERSION_NUMBER, String.valueOf(e.getVersionNumber()));
		return values;
	}

	/**
	 * Deletes all stored rows for the account and location, then inserts each entry. An empty list
	 * therefore leaves the pair with no templates. Each inserted row takes its AccountId and
	 * LocationId from the entity, not from these parameters, so entries must carry the same pair
	 * or a later save for this pair will not delete them.
	 */
	public void saveList(long accountId, long locationId, List<InvoiceTemplate> list) {
		try {
			openInternal();
			database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=?", new String[] {String.valueOf(accountId),String.valueOf(locationId)});
			for (InvoiceTemplate e : list) {
				ContentValues values = getValues(e);
				database.insert(TABLE_NAME, null, values);
			}
		} finally {
			closeInternal();
		}
	}

	/**
	 * Returns the templates stored for the account and location, or an empty list when there are
	 * none. The filters are bound as text arguments.
	 */
	public List<InvoiceTemplate> getTemplates(long accountId, long locationId) {
		List<InvoiceTemplate> list;
		try {
			openInternal();
			list = new ArrayList<InvoiceTemplate>();
			Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ACCOUNT_ID+"=? and "+COLUMN_LOCATION_ID+"=?", new String[] {String.valueOf(accountId), String.valueOf(locationId)},
					null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				InvoiceTemplate o = cursorToTemplate(cursor);
				list.add(o);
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
	 * Maps the current cursor row without moving the cursor. AccountId, LocationId and
	 * VersionNumber are read with getLong, which converts the numeric text that getValues stored.
	 */
	private InvoiceTemplate cursorToTemplate(Cursor c) {
		InvoiceTemplate o = new InvoiceTemplate();
		o.setTemplateId(getBigInteger(c, INDEX_TEMPLATE_ID));
		o.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
		o.setLocationId(c.getLong(INDEX_LOCATION_ID));
		o.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
		o.setTemplateName(c.getString(INDEX_TEMPLATE_NAME));
		o.setTemplateType(c.getString(INDEX_TEMPLATE_TYPE));
		o.setIsDefault(c.getString(INDEX_IS_DEFAULT));
		o.setDispStatus(c.getString(INDEX_DISP_STATUS));
		o.setTemplate(c.getString(INDEX_TEMPLATE));
		o.setVersionNumber(c.getLong(INDEX_VERSION_NUMBER));
		return o;
	}
}
