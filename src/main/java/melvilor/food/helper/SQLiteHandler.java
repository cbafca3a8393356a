/*
 * Stores the signed-in user in a one-table SQLite database. addUser replaces the table's contents
 * with one row, and getUserDetails reads that row back as a map keyed by column name, which is how
 * UserDataFragment gets the email. Each method opens the database and closes it before returning.
 */
package melvilor.food.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The app's database: the user who signed in.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run, which drops the user table, so any stored user is
     * lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "customer_care";
    private static final String TABLE_USER = "user";

    /**
     * These column names are also the keys of getUserDetails' map, because that map is filled from
     * the cursor's column names.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_UID = "uid";

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY makes id the rowid, so SQLite assigns it on insert, and addUser
        // never sets it.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, "
                + KEY_EMAIL + " TEXT, " + KEY_UID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading does not migrate anything. The table is dropped and rebuilt empty, so the user
        // has to sign in again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Stores the user who signed in, in place of any before.
     */
    public void addUser(String name, String email, String uid) {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row, so after the insert the table holds only this
        // user.
        db.delete(TABLE_USER, null, null);
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_EMAIL, email);
        values.put(KEY_UID, uid);
        db.insert(TABLE_USER, null, values);
        db.close();
    }

    /**
     * The signed-in user's name, email and uid; empty when nobody has signed in.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // The query has no order or filter. Because addUser leaves at most one row, moveToFirst
        // reaches the current user.
        Cursor cursor = db.query(TABLE_USER, new String[]{KEY_NAME, KEY_EMAIL, KEY_UID}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // This yields the keys "name", "email" and "uid". getString returns null for a
                // NULL column.
                user.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        cursor.close();
        db.close();
        // The map is empty when nobody has signed in, so callers get null from get("email").
        return user;
    }
}
