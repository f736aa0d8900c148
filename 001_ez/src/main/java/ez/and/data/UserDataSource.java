/*
 * Reads and writes rows of the "users" SQLite table as User objects, built on the open/close
 * helpers and database handle inherited from BaseDataSource. Every public method opens the
 * connection, runs one insert, query or delete, and closes the connection in a finally block, so
 * the connection is not held between calls. Query results go through cursorToUser, which reads
 * columns by position rather than by name. The two lookups return the first matching row, or null
 * when nothing matches.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserDataSource extends BaseDataSource {

    private final String TABLE_NAME = "users";

    private final String COLUMN_USER_ID = "userId";
    private final String COLUMN_USER_FULLNAME = "userFullName";
    private final String COLUMN_USER_NAME = "userName";
    private final String COLUMN_USER_PASSWORD = "userPassword";
    private final String COLUMN_USER_TYPE = "userType";
    private final String COLUMN_EMAIL = "email";

    /**
     * These positions must follow the order of allColumns, because cursorToUser reads columns by
     * index; reordering either one without the other shifts values into the wrong User fields.
     */
    private final int INDEX_ACCOUNT_ID = 0;
    private final int INDEX_LOCATION_ID = 1;
    private final int INDEX_ACCOUNT_NO = 2;
    private final int INDEX_USER_ID = 3;
    private final int INDEX_USER_FULLNAME = 4;
    private final int INDEX_USER_NAME = 5;
    private final int INDEX_USER_PASSWORD = 6;
    private final int INDEX_USER_TYPE = 7;
    private final int INDEX_EMAIL = 8;

    /**
     * Projection used by every query here; the first three names are written as literals while the
     * rest use the column constants.
     */
    private String[] allColumns = { "accountId",
            "locationId",
            "accountNo",
            COLUMN_USER_ID,
            COLUMN_USER_FULLNAME,
            COLUMN_USER_NAME,
            COLUMN_USER_PASSWORD,
            COLUMN_USER_TYPE,
            COLUMN_EMAIL };

    public UserDataSource(Context context)
    {
        super(context);
    }


    /**
     * The insert result is not checked, so a failed insert returns normally with no sign to the
     * caller.
     */
    public void createUser(User user)
    {
        ContentValues values = new ContentValues();
        values.put("accountId", user.getAccountId());
        values.put("locationId", user.getLocationId());
        values.put("accountNo", user.getAccountNo());
        values.put(COLUMN_USER_ID, user.getUserId());
        values.put(COLUMN_USER_FULLNAME, user.getUserFullName());
        values.put(COLUMN_USER_NAME, user.getUserName());
        values.put(COLUMN_USER_PASSWORD, user.getUserPassword());
        values.put(COLUMN_USER_TYPE, user.getUserType());
        values.put(COLUMN_EMAIL, user.getEmail());
        try
        {
            openInternal();
            database.insert(TABLE_NAME, null, values);
        }
        finally
        {
            closeInternal();
        }

    }

    public void deleteUser(User user)
    {
        try
        {
            openInternal();

            // The id is concatenated straight into the WHERE clause, so a user id of 42 becomes
            // the selection "userId = 42" with no bound arguments.
            long id = user.getUserId();
            database.delete(TABLE_NAME, COLUMN_USER_ID
                    + " = " + id, null);
        }
        finally
        {
            closeInternal();
        }

    }

    public void deleteAllUsers()
    {
        try
        {
            openInternal();
            // A null WHERE clause removes every row in the table.
            database.delete(TABLE_NAME, null, null);
        }
        finally
        {
            closeInternal();
        }

    }

    public List<User> getAllUsers()
    {
        List<User> users;
        try
        {
            openInternal();

            users = new ArrayList<User>();

            Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);

            // On an empty result moveToFirst finds no row and isAfterLast is already true, so the
            // loop is skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                User user = cursorToUser(cursor);
                users.add(user);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        }
        finally
        {
            closeInternal();
        }

        return users;
    }

    /**
     * Expects the cursor to be positioned on a row of a query that used allColumns, so that each
     * INDEX constant lines up with its column.
     */
    private User cursorToUser(Cursor c)
    {
        User u = new User();
        u.setAccountId(c.getLong(INDEX_ACCOUNT_ID));
        u.setLocationId(c.getLong(INDEX_LOCATION_ID));
        u.setAccountNo(c.getString(INDEX_ACCOUNT_NO));
        u.setUserId(c.getLong((INDEX_USER_ID)));
        u.setUserFullName(c.getString(INDEX_USER_FULLNAME));
        u.setUserName(c.getString(INDEX_USER_NAME));
        u.setUserType(c.getString(INDEX_USER_TYPE));
        u.setEmail(c.getString(INDEX_EMAIL));
        return u;
    }

    /**
     * Matches the login name against either the userName or the email column within one account
     * number, together with the password.
     */
    public  User getUser(String accountNo, String username, String password)
    {
        User user = null;
        try
        {
            openInternal();

            // The username argument is bound twice so it fills both the userName and the email
            // placeholder; for ("A1", "bob", "pw") the arguments become [A1, bob, bob, pw].
            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "accountNo" + "=?" + " and ("+COLUMN_USER_NAME+"=? or "+COLUMN_EMAIL+"=?)" + " and "+ COLUMN_USER_PASSWORD + "=?",
                    new String[]{ accountNo, username, username, password }, null, null, null);

            cursor.moveToFirst();
            // Only the first matching row is used; any further matches are ignored.
            if(!cursor.isAfterLast()) {
                user = cursorToUser(cursor);
                cursor.close();
                return user;
            }

            cursor.close();
        }
        finally
        {
            closeInternal();
        }

        return user;

    }

    /**
     * Looks up a user by the accountId and locationId pair and returns only the first match.
     */
    public  User getUser(long accountId, long locationId)
    {
        User user = null;
        try
        {
            openInternal();

            Cursor cursor = database.query(TABLE_NAME, allColumns,
                    "accountId" + "=?" + " and "+"locationId"+"=? ",
                    new String[]{ String.valueOf(accountId), String.valueOf(locationId) }, null, null, null);

            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                user = cursorToUser(cursor);
                cursor.close();
                return user;
            }

            cursor.close();
        }
        finally
        {
            closeInternal();
        }

        return user;

    }
    /**
     * Removes every user row belonging to the account, across all of its locations.
     */
    public void deleteUsers(long accountId)
    {
        try
        {
            openInternal();
            database.delete(TABLE_NAME, "accountId"+"=?  ",
                    new String[]{ String.valueOf(accountId)});
        }
        finally
        {
            closeInternal();
        }

    }

    /**
     * Narrower than deleteUsers: only rows that match both the account and the location are
     * removed.
     */
    public void deleteMulti(long accountId, long locationId)
    {
        try
        {
            openInternal();
            database.delete(TABLE_NAME, "accountId" + "=?"+" and "+"locationId"+"=? ",
                    new String[]{ String.valueOf(accountId), String.valueOf(locationId) });
        }
        finally
        {
            closeInternal();
        }

    }
}
