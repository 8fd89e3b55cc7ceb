/*
 * Opens the ckyc_accountInfo.db3 database and creates the AccountInfoData table, with key and
 * value text columns, on first use; MyAccountInfoDatabaseHandler does all reads and writes through
 * it.
 */
package ehoo.jfb.jhf.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyAccountInfoDatabaseHelper extends SQLiteOpenHelper{
	public static final String TAG = "MyAccountInfoDatabaseHelper";
	
	private static final String DATABASE_NAME = "ckyc_accountInfo.db3";
	
	private static final int DATABASE_VERSION = 1;
	
	public static final String TABLE_NAME = "AccountInfoData";
	
	public static final String KEY = "key";
	
	public static final String VALUE = "value";
	
	private static final String CREATE_TABLE_SQL = 
		"create table if not exists " + TABLE_NAME + "(_id integer primary key," +
		"key" + " varchar," +"value" + " varchar)";//创建表的语句
	
	public MyAccountInfoDatabaseHelper(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The name, factory and version arguments are ignored; the fixed file name and version 1 are
	 * always passed to SQLiteOpenHelper.
	 */
	private MyAccountInfoDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS lets this run when the table is already there; any error is swallowed.
			db.execSQL(CREATE_TABLE_SQL);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
