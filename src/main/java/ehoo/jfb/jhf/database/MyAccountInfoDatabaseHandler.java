/*
 * Static helpers that treat the AccountInfoData table as a key/value store; each call opens the
 * database through MyAccountInfoDatabaseHelper and closes it before returning. Both inserts rely
 * on the queryFromAccountInfo lookup. insertKeyToDB writes a key only if it has no non-empty value
 * yet, while insertToAccountInfo first deletes the rows of a key holding a non-empty value and
 * then adds the new one. Exceptions are swallowed, so writes fail silently and lookups return an
 * empty string.
 */
package ehoo.jfb.jhf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyAccountInfoDatabaseHandler {
	private static final String TAG = "MyAccountInfoDatabaseHandler";
	
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private MyAccountInfoDatabaseHandler(Context context) {
		
	}
	
	/**
	 * whereClause and whereArgs go straight to SQLiteDatabase.delete; a null whereClause removes
	 * every row.
	 */
	public static void deleteFromAccountInfo(Context context, String whereClause, String[] whereArgs) {
		MyAccountInfoDatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new MyAccountInfoDatabaseHelper(context);
			db = dbHelper.getWritableDatabase();
			if(db != null){
				db.delete(MyAccountInfoDatabaseHelper.TABLE_NAME, whereClause, whereArgs);
			}
		} catch (Exception e) {
			
		} finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * Write-once: a null key or value, or an existing non-empty value, leaves the table unchanged.
	 */
	public static void insertKeyToDB(Context context, String key, String value){
		if(key == null || value == null){
			return;
		}
		SQLiteDatabase db = null;
		try {
			String keyValue = queryFromAccountInfo(context, key);
			if(keyValue != null && !"".equals(keyValue)){
				return;
			}
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(MyAccountInfoDatabaseHelper.KEY, key);
			mContentValues.put(MyAccountInfoDatabaseHelper.VALUE, value);
			
			MyAccountInfoDatabaseHelper dbHelper = new MyAccountInfoDatabaseHelper(context);
			db = dbHelper.getWritableDatabase();
			if(db != null){
				db.insert(MyAccountInfoDatabaseHelper.TABLE_NAME, null, mContentValues);
			}
		} catch (Exception e) {
			
		} finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	public static void insertToAccountInfo(Context context, String key, String value) {
		if(key == null || value == null){
			return;
		}
		SQLiteDatabase db = null;
		try {
			// The delete runs only when the lookup found a non-empty value, and it removes every
			// row with this key before the single new row is inserted.
			String keyValue = queryFromAccountInfo(context, key);
			if(keyValue != null && !"".equals(keyValue)){
				deleteFromAccountInfo(context, MyAccountInfoDatabaseHelper.KEY + "=?", new String[]{key});
			}
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(MyAccountInfoDatabaseHelper.KEY, key);
			mContentValues.put(MyAccountInfoDatabaseHelper.VALUE, value);
			
			MyAccountInfoDatabaseHelper dbHelper = new MyAccountInfoDatabaseHelper(context);
			db = dbHelper.getWritableDatabase();
			if(db != null){
				db.insert(MyAccountInfoDatabaseHelper.TABLE_NAME, null, mContentValues);
			}
		} catch (Exception e) {
			
		} finally {
			if(db != null){
				db.close();
			}
		}
		
	}
	
	/**
	 * Scans the whole table rather than filtering in SQL and returns the value of the first row
	 * whose key matches, so with duplicate keys the first row read wins. An empty string means no
	 * match, an empty or null key, or an error.
	 */
	public static String queryFromAccountInfo(Context context, String key){
		String back = "";
		if(key == null || "".equals(key)){
			return "";
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			MyAccountInfoDatabaseHelper dbHelper = new MyAccountInfoDatabaseHelper(context);
			db = dbHelper.getReadableDatabase();
			if(db == null){
				return "";
			}
			cursor = db.rawQuery("select * from " + MyAccountInfoDatabaseHelper.TABLE_NAME, null);
			if(cursor == null){
				return "";
			}
			while(cursor.moveToNext()){
				String dbKey = cursor.getString(cursor.getColumnIndex(MyAccountInfoDatabaseHelper.KEY));
				back = cursor.getString(cursor.getColumnIndex(MyAccountInfoDatabaseHelper.VALUE));
				if(dbKey.equals(key)){
					return back;
				}
			}
			return "";
		} catch (Exception e) {
			return "";
		} finally {
			if(cursor != null){
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
			if(db != null){
				try {
					db.close();
				} catch (Exception e) {

				}
			}
		}
	}
}
