/*
 * Maps Account objects to and from rows of the local Account table through the inherited database
 * handle. Each public method calls openInternal() first, works on database, and calls
 * closeInternal() in a finally block, so the close step runs on both normal return and exception.
 * Writes turn every field into text with String.valueOf before inserting. Reads select allColumns
 * and pass each row to cursorToAccount, which pulls values by fixed position. The COLUMN_ names,
 * the INDEXT_ positions and the order of allColumns must agree, because reading relies on position
 * rather than on column name.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountDataSource extends BaseDataSource {

    /**
     * Table name used by every query, insert and delete in this class.
     */
    private final String TABLE_NAME = "Account";
    private final String COLUMN_ACCOUNT_ID = "AccountId";
    private final String COLUMN_ACCOUNT_FULL_NAME = "AccountFullName";
    private final String COLUMN_ACCOUNT_GROUP_ID = "AccountGroupId";
    private final String COLUMN_ACCOUNT_NO = "AccountNo";
    private final String COLUMN_ACCOUNT_PASSWORD = "AccountPassword";
    private final String COLUMN_ACCOUNT_TYPE = "AccountType";
    private final String COLUMN_ACCOUNT_USERNAME = "AccountUsername";
    private final String COLUMN_ADDRESS = "Address";
    private final String COLUMN_BIRTHDAY = "Birthday";
    private final String COLUMN_CITY_ID = "CityId";
    private final String COLUMN_COMPANY_NAME = "CompanyName";
    private final String COLUMN_CONTACT_PHONE = "ContactPhone";
    private final String COLUMN_COUNTRY_ID = "CountryId";
    private final String COLUMN_DESCRIPTION = "Description";
    private final String COLUMN_DISP_STATUS = "DispStatus";
    private final String COLUMN_DISTRICT_ID = "DistrictId";
    private final String COLUMN_EMAIL = "Email";
    private final String COLUMN_FAX = "Fax";
    private final String COLUMN_GENDER = "Gender";
    private final String COLUMN_IDCARD = "Idcard";
    private final String COLUMN_LAST_LOGIN_DTTM = "LastLoginDttm";
    private final String COLUMN_LAST_LOGOUT_DTTM = "LastLogoutDttm";
    private final String COLUMN_MOBILE = "Mobile";
    private final String COLUMN_NEWSLETTER_OPTION = "NewsletterOption";
    private final String COLUMN_PAYMENT_NO = "PaymentNo";
    private final String COLUMN_PHONE = "Phone";
    private final String COLUMN_REG_DTTM = "RegDttm";
    private final String COLUMN_REG_USER = "RegUser";
    private final String COLUMN_SERVICE_ID = "ServiceId";
    private final String COLUMN_SETUP_STATUS = "SetupStatus";
    private final String COLUMN_STATE_ID = "StateId";
    private final String COLUMN_TOTAL_LOCATION = "TotalLocation";
    private final String COLUMN_TOTAL_POS = "TotalPos";
    private final String COLUMN_UPD_DTTM = "UpdDttm";
    private final String COLUMN_UPD_USER = "UpdUser";
    private final String COLUMN_WEBSITE = "Website";
    private final String COLUMN_ZONE_ID = "ZoneId";
    private final String COLUMN_COMPANY_CODE = "CompanyCode";
    private final String COLUMN_EZ_CUSTOMER_ID = "EzCustomerId";
    private final String COLUMN_ACCOUNT_WORKFLOW_ID = "AccountWorkflowId";
    private final String COLUMN_ACCOUNT_DOMAIN = "AccountDomain";
    /**
     * Zero-based positions of each column in allColumns, read by cursorToAccount. For example,
     * INDEXT_EMAIL is 16 because Email is the seventeenth entry of allColumns. Adding or moving a
     * column means shifting these numbers to match; otherwise values land in the wrong Account
     * fields.
     */
    private final int INDEXT_ACCOUNT_ID = 0;
    private final int INDEXT_ACCOUNT_FULL_NAME = 1;
    private final int INDEXT_ACCOUNT_GROUP_ID = 2;
    private final int INDEXT_ACCOUNT_NO = 3;
    private final int INDEXT_ACCOUNT_PASSWORD = 4;
    private final int INDEXT_ACCOUNT_TYPE = 5;
    private final int INDEXT_ACCOUNT_USERNAME = 6;
    private final int INDEXT_ADDRESS = 7;
    private final int INDEXT_BIRTHDAY = 8;
    private final int INDEXT_CITY_ID = 9;
    private final int INDEXT_COMPANY_NAME = 10;
    private final int INDEXT_CONTACT_PHONE = 11;
    private final int INDEXT_COUNTRY_ID = 12;
    private final int INDEXT_DESCRIPTION = 13;
    private final int INDEXT_DISP_STATUS = 14;
    private final int INDEXT_DISTRICT_ID = 15;
    private final int INDEXT_EMAIL = 16;
    private final int INDEXT_FAX = 17;
    private final int INDEXT_GENDER = 18;
    private final int INDEXT_IDCARD = 19;
    private final int INDEXT_LAST_LOGIN_DTTM = 20;
    private final int INDEXT_LAST_LOGOUT_DTTM = 21;
    private final int INDEXT_MOBILE = 22;
    private final int INDEXT_NEWSLETTER_OPTION = 23;
    private final int INDEXT_PAYMENT_NO = 24;
    private final int INDEXT_PHONE = 25;
    private final int INDEXT_REG_DTTM = 26;
    private final int INDEXT_REG_USER = 27;
    private final int INDEXT_SERVICE_ID = 28;
    private final int INDEXT_SETUP_STATUS = 29;
    private final int INDEXT_STATE_ID = 30;
    private final int INDEXT_TOTAL_LOCATION = 31;
    private final int INDEXT_TOTAL_POS = 32;
    private final int INDEXT_UPD_DTTM = 33;
    private final int INDEXT_UPD_USER = 34;
    private final int INDEXT_WEBSITE = 35;
    private final int INDEXT_ZONE_ID = 36;
    private final int INDEXT_COMPANY_CODE = 37;
    private final int INDEXT_EZ_CUSTOMER_ID = 38;
    private final int INDEXT_ACCOUNT_WORKFLOW_ID = 39;
    private final int INDEXT_ACCOUNT_DOMAIN = 40;


    /**
     * Projection passed to every full-row query. Its order fixes the cursor column positions that
     * the INDEXT_ constants assume: 41 entries, from AccountId at 0 to AccountDomain at 40.
     */
    private String[] allColumns = {
            COLUMN_ACCOUNT_ID,
            COLUMN_ACCOUNT_FULL_NAME,
            COLUMN_ACCOUNT_GROUP_ID,
            COLUMN_ACCOUNT_NO,
            COLUMN_ACCOUNT_PASSWORD,
            COLUMN_ACCOUNT_TYPE,
            COLUMN_ACCOUNT_USERNAME,
            COLUMN_ADDRESS,
            COLUMN_BIRTHDAY,
            COLUMN_CITY_ID,
            COLUMN_COMPANY_NAME,
            COLUMN_CONTACT_PHONE,
            COLUMN_COUNTRY_ID,
            COLUMN_DESCRIPTION,
            COLUMN_DISP_STATUS,
            COLUMN_DISTRICT_ID,
            COLUMN_EMAIL,
            COLUMN_FAX,
            COLUMN_GENDER,
            COLUMN_IDCARD,
            COLUMN_LAST_LOGIN_DTTM,
            COLUMN_LAST_LOGOUT_DTTM,
            COLUMN_MOBILE,
            COLUMN_NEWSLETTER_OPTION,
            COLUMN_PAYMENT_NO,
            COLUMN_PHONE,
            COLUMN_REG_DTTM,
            COLUMN_REG_USER,
            COLUMN_SERVICE_ID,
            COLUMN_SETUP_STATUS,
            COLUMN_STATE_ID,
            COLUMN_TOTAL_LOCATION,
            COLUMN_TOTAL_POS,
            COLUMN_UPD_DTTM,
            COLUMN_UPD_USER,
            COLUMN_WEBSITE,
            COLUMN_ZONE_ID,
            COLUMN_COMPANY_CODE,
            COLUMN_EZ_CUSTOMER_ID,
            COLUMN_ACCOUNT_WORKFLOW_ID,
            COLUMN_ACCOUNT_DOMAIN
    };

    /**
     * Hands the Context to the BaseDataSource constructor; the database field used below is
     * inherited from that class.
     */
    public AccountDataSource(Context context) {
        super(context);
    }

    /**
     * Inserts one row built from every Account field. Each value goes through String.valueOf, so
     * numeric fields are stored as their decimal text. Any field whose getter returns a null
     * reference is written as the four-letter text "null" rather than SQL NULL. Values are filled
     * inside the try after openInternal(), so an exception thrown by a getter still reaches
     * closeInternal().
     */
    public void create(Account e) {
        ContentValues values = new ContentValues();
        try {
            openInternal();
            values.put(COLUMN_ACCOUNT_ID, String.valueOf(e.getAccountId()));
            values.put(COLUMN_ACCOUNT_FULL_NAME, String.valueOf(e.getAccountFullName()));
            values.put(COLUMN_ACCOUNT_GROUP_ID, String.valueOf(e.getAccountGroupId()));
            values.put(COLUMN_ACCOUNT_NO, String.valueOf(e.getAccountNo()));
            values.put(COLUMN_ACCOUNT_PASSWORD, String.valueOf(e.getAccountPassword()));
            values.put(COLUMN_ACCOUNT_TYPE, String.valueOf(e.getAccountType()));
            values.put(COLUMN_ACCOUNT_USERNAME, String.valueOf(e.getAccountUsername()));
            values.put(COLUMN_ADDRESS, String.valueOf(e.getAddress()));
            values.put(COLUMN_BIRTHDAY, String.valueOf(e.getBirthday()));
            values.put(COLUMN_CITY_ID, String.valueOf(e.getCityId()));
            values.put(COLUMN_COMPANY_NAME, String.valueOf(e.getCompanyName()));
            values.put(COLUMN_CONTACT_PHONE, String.valueOf(e.getContactPhone()));
            values.put(COLUMN_COUNTRY_ID, String.valueOf(e.getCountryId()));
            values.put(COLUMN_DESCRIPTION, String.valueOf(e.getDescription()));
            values.put(COLUMN_DISP_STATUS, String.valueOf(e.getDispStatus()));
            values.put(COLUMN_DISTRICT_ID, String.valueOf(e.getDistrictId()));
            values.put(COLUMN_EMAIL, String.valueOf(e.getEmail()));
            values.put(COLUMN_FAX, String.valueOf(e.getFax()));
            values.put(COLUMN_GENDER, String.valueOf(e.getGender()));
            values.put(COLUMN_IDCARD, String.valueOf(e.getIdcard()));
            values.put(COLUMN_LAST_LOGIN_DTTM, String.valueOf(e.getLastLoginDttm()));
            values.put(COLUMN_LAST_LOGOUT_DTTM, String.valueOf(e.getLastLogoutDttm()));
            values.put(COLUMN_MOBILE, String.valueOf(e.getMobile()));
            values.put(COLUMN_NEWSLETTER_OPTION, String.valueOf(e.getNewsletterOption()));
            values.put(COLUMN_PAYMENT_NO, String.valueOf(e.getPaymentNo()));
            values.put(COLUMN_PHONE, String.valueOf(e.getPhone()));
            values.put(COLUMN_REG_DTTM, String.valueOf(e.getRegDttm()));
            values.put(COLUMN_REG_USER, String.valueOf(e.getRegUser()));
            values.put(COLUMN_SERVICE_ID, String.valueOf(e.getServiceId()));
            values.put(COLUMN_SETUP_STATUS, String.valueOf(e.getSetupStatus()));
            values.put(COLUMN_STATE_ID, String.valueOf(e.getStateId()));
            values.put(COLUMN_TOTAL_LOCATION, String.valueOf(e.getTotalLocation()));
            values.put(COLUMN_TOTAL_POS, String.valueOf(e.getTotalPos()));
            values.put(COLUMN_UPD_DTTM, String.valueOf(e.getUpdDttm()));
            values.put(COLUMN_UPD_USER, String.valueOf(e.getUpdUser()));
            values.put(COLUMN_WEBSITE, String.valueOf(e.getWebsite()));
            values.put(COLUMN_ZONE_ID, String.valueOf(e.getZoneId()));
            values.put(COLUMN_COMPANY_CODE, String.valueOf(e.getCompanyCode()));
            values.put(COLUMN_EZ_CUSTOMER_ID, String.valueOf(e.getEzCustomerId()));
            values.put(COLUMN_ACCOUNT_WORKFLOW_ID, String.valueOf(e.getAccountWorkflowId()));
            values.put(COLUMN_ACCOUNT_DOMAIN, String.valueOf(e.getAccountDomain()));
            // The null-column-hack argument can be null here because values always holds all 41
            // columns and is never empty.
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns every row whose AccountId equals accountId, each converted by cursorToAccount. When
     * no row matches, the result is an empty list, not null. The id is bound as a selection
     * argument, so it is passed as its decimal text, for example "42".
     */
    public List<Account> get(long accountId) {
        try {
            openInternal();
            List<Account> list;
            list = new ArrayList<Account>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? ", new String[]{String.valueOf(accountId)}, null, null, null);

            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // below runs zero times.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Account o = cursorToAccount(cursor);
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
     * Runs the same query as get but returns only the first matching row, or null when no row has
     * this AccountId, so callers must handle null. If several rows share the id, which one comes
     * first depends on SQLite's return order, because the query has no ordering clause.
     */
    public Account getAccount(long accountId) {
        try {
            openInternal();
            List<Account> list;
            list = new ArrayList<Account>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "AccountId=? ", new String[]{String.valueOf(accountId)}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Account o = cursorToAccount(cursor);
                list.add(o);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
            if (list.size() < 1) {
                return null;
            }
            return list.get(0);
        } finally {
            closeInternal();
        }
    }


    /**
     * Resolves a text that may be either an account number or a domain. It looks for a row whose
     * AccountNo or AccountDomain equals the input, ignoring case, and returns that row's
     * AccountNo. If nothing matches, or any exception occurs, the input is returned unchanged.
     * Example: with a row where AccountNo is "A100" and AccountDomain is "shop1", both "Shop1" and
     * "a100" yield "A100", while "other" yields "other".
     */
    public String getAccountNo(String accountDomain) {

        try {
            // Applying LOWER to both sides makes the match case-insensitive. The same input is
            // bound twice, once for each placeholder.
            String whereClause = "LOWER(AccountNo) = LOWER(?) OR LOWER(AccountDomain) = LOWER(?)";


            java.lang.String[] whereArgs = {accountDomain, accountDomain};

            openInternal();
            // Only AccountNo is fetched, so index 0 below is that column. When several rows match,
            // the first one returned is used.
            Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ACCOUNT_NO}, whereClause, whereArgs, null, null, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                cursor.close();
                return accountDomain;
            }
            String acNo = cursor.getString(0);
            cursor.close();
            return acNo;
        } catch (Exception ex) {
            return accountDomain;
        } finally {
            closeInternal();
        }
    }

    /**
     * Removes every row that carries this Account's id; all other fields of e are ignored. The id
     * is a long concatenated into the where clause, which therefore reads as numeric text such as
     * AccountId = 42.
     */
    public void delete(Account e) {
        try {
            openInternal();
            long id = e.getAccountId();
            database.delete(TABLE_NAME, COLUMN_ACCOUNT_ID + " = " + id, null);
        } finally {
            closeInternal();
        }
    }

    /**
     * Builds an Account from the cursor's current row without moving the cursor; the caller
     * handles iteration and closing. Values are read by INDEXT_ position, so the cursor must come
     * from a query projected with allColumns. Id fields are read as long, TotalLocation and
     * TotalPos as int, and the rest as strings.
     */
    private Account cursorToAccount(Cursor c) {
        Account o = new Account();
        o.setAccountId(c.getLong(INDEXT_ACCOUNT_ID));
        o.setAccountFullName(c.getString(INDEXT_ACCOUNT_FULL_NAME));
        o.setAccountGroupId(c.getLong(INDEXT_ACCOUNT_GROUP_ID));
        o.setAccountNo(c.getString(INDEXT_ACCOUNT_NO));
        o.setAccountPassword(c.getString(INDEXT_ACCOUNT_PASSWORD));
        o.setAccountType(c.getString(INDEXT_ACCOUNT_TYPE));
        o.setAccountUsername(c.getString(INDEXT_ACCOUNT_USERNAME));
        o.setAddress(c.getString(INDEXT_ADDRESS));
        o.setBirthday(c.getString(INDEXT_BIRTHDAY));
        o.setCityId(c.getLong(INDEXT_CITY_ID));
        o.setCompanyName(c.getString(INDEXT_COMPANY_NAME));
        o.setContactPhone(c.getString(INDEXT_CONTACT_PHONE));
        o.setCountryId(c.getLong(INDEXT_COUNTRY_ID));
        o.setDescription(c.getString(INDEXT_DESCRIPTION));
        o.setDispStatus(c.getString(INDEXT_DISP_STATUS));
        o.setDistrictId(c.getLong(INDEXT_DISTRICT_ID));
        o.setEmail(c.getString(INDEXT_EMAIL));
        o.setFax(c.getString(INDEXT_FAX));
        o.setGender(c.getString(INDEXT_GENDER));
        o.setIdcard(c.getString(INDEXT_IDCARD));
        o.setLastLoginDttm(c.getString(INDEXT_LAST_LOGIN_DTTM));
        o.setLastLogoutDttm(c.getString(INDEXT_LAST_LOGOUT_DTTM));
        o.setMobile(c.getString(INDEXT_MOBILE));
        o.setNewsletterOption(c.getString(INDEXT_NEWSLETTER_OPTION));
        o.setPaymentNo(c.getString(INDEXT_PAYMENT_NO));
        o.setPhone(c.getString(INDEXT_PHONE));
        o.setRegDttm(c.getString(INDEXT_REG_DTTM));
        o.setRegUser(c.getString(INDEXT_REG_USER));
        o.setServiceId(c.getLong(INDEXT_SERVICE_ID));
        o.setSetupStatus(c.getString(INDEXT_SETUP_STATUS));
        o.setStateId(c.getLong(INDEXT_STATE_ID));
        o.setTotalLocation(c.getInt(INDEXT_TOTAL_LOCATION));
        o.setTotalPos(c.getInt(INDEXT_TOTAL_POS));
        o.setUpdDttm(c.getString(INDEXT_UPD_DTTM));
        o.setUpdUser(c.getString(INDEXT_UPD_USER));
        o.setWebsite(c.getString(INDEXT_WEBSITE));
        o.setZoneId(c.getLong(INDEXT_ZONE_ID));
        o.setCompanyCode(c.getString(INDEXT_COMPANY_CODE));
        // EzCustomerId is the only field read through the inherited getBigInteger helper rather
        // than directly through a Cursor getter.
        o.setEzCustomerId(getBigInteger(c, INDEXT_EZ_CUSTOMER_ID));
        o.setAccountWorkflowId(c.getLong(INDEXT_ACCOUNT_WORKFLOW_ID));
        o.setAccountDomain(c.getString(INDEXT_ACCOUNT_DOMAIN));
        return o;
    }

}
