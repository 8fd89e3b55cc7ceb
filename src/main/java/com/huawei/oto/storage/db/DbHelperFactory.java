package com.huawei.oto.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The life-service database behind OTOContentProvider: one table per provider table name, with
 * the columns the screens and logic read and write. One helper per process.
 */
public final class DbHelperFactory {
    private static final String DB_NAME = "oto.db";

    private static final int DB_VERSION = 1;

    private static final String[] CREATE_TABLES = {
        "CREATE TABLE IF NOT EXISTS lifeservice (_id INTEGER PRIMARY KEY AUTOINCREMENT, service_type TEXT,"
            + " title TEXT, url TEXT, type INTEGER, package TEXT, param TEXT)",
        "CREATE TABLE IF NOT EXISTS orderlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderId TEXT,"
            + " status INTEGER, payAmount TEXT, create_time INTEGER)",
        "CREATE TABLE IF NOT EXISTS productlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, productNO TEXT,"
            + " productId TEXT, category INTEGER, name TEXT, briefDescribe TEXT, price REAL, cutRatePrice REAL,"
            + " imageUrl TEXT, status INTEGER, show_in_list INTEGER, proOrder INTEGER, create_time INTEGER)",
        "CREATE TABLE IF NOT EXISTS productdetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, productNO TEXT,"
            + " stockNum INTEGER, seller TEXT, afterSales TEXT, detailImageUrl TEXT, parameterImageUrl TEXT)",
        "CREATE TABLE IF NOT EXISTS sys_region (_id INTEGER PRIMARY KEY, name TEXT, parent_id TEXT)",
        "CREATE TABLE IF NOT EXISTS delivery_address (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
            + " mobile TEXT, first_code TEXT, first_code_position INTEGER, first_name TEXT, second_code TEXT,"
            + " second_code_position INTEGER, second_name TEXT, third_code TEXT, third_code_position INTEGER,"
            + " third_name TEXT, address_detail TEXT, status INTEGER, type INTEGER, create_date INTEGER)",
        "CREATE TABLE IF NOT EXISTS shopping_cart (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT,"
            + " quantity INTEGER, create_time INTEGER)",
        "CREATE TABLE IF NOT EXISTS productparameters (_id INTEGER PRIMARY KEY AUTOINCREMENT, productNO TEXT,"
            + " name TEXT, value TEXT)",
        "CREATE TABLE IF NOT EXISTS productcategoryparam (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " categoryId TEXT, name TEXT, value TEXT)",
        "CREATE TABLE IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId TEXT,"
            + " userId TEXT, type INTEGER, title TEXT, sendTime INTEGER)",
        "CREATE TABLE IF NOT EXISTS message_part (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId TEXT,"
            + " type INTEGER, content TEXT)"
    };

    private static volatile SQLiteOpenHelper helper;

    private DbHelperFactory() {
    }

    public static SQLiteOpenHelper getDbHelper(Context context) {
        if (helper == null) {
            synchronized (DbHelperFactory.class) {
                if (helper == null) {
                    helper = new OtoDbHelper(context.getApplicationContext() == null ? context
                            : context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    private static final class OtoDbHelper extends SQLiteOpenHelper {
        OtoDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : CREATE_TABLES) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
