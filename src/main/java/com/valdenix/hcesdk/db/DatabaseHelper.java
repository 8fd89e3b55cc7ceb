/*
 * Opens the database through ORMLite at schema version 2. On first open it creates the card,
 * token, transaction and system parameter tables, and on upgrade from an older version it adds a
 * column. Each DAO getter creates its DAO on first call and keeps it in a public field, so later
 * calls reuse the same object; the getters are not synchronized.
 */
package com.valdenix.hcesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valdenix.hcesdk.util.Logger2;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.SystemParamData;
import com.valdenix.hcesdk.orm.database.TokenData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "";
    private static final int DATABASE_VERSION = 2;
    public final static String TAG = "";

    public Dao<CardData, Long> cardDao = null;
    public Dao<TokenData, Long> tokenDao = null;
    public Dao<SystemParamData, Long> systemParamDao = null;
    public Dao<TransactionData, Long> transactionDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * If getDao throws, the field stays null and the next call tries again.
     */
    public Dao<CardData, Long> getCardDao() throws SQLException {
        if (cardDao == null) {
            cardDao = getDao(CardData.class);
        }
            return cardDao;
    }

    public Dao<SystemParamData, Long> getSystemParamDao() throws SQLException {
        if (systemParamDao == null) {
            systemParamDao = getDao(SystemParamData.class);
        }
        return systemParamDao;
    }

    public Dao<TokenData, Long> getTokenDao() throws SQLException {
        if (tokenDao == null) {
            tokenDao = getDao(TokenData.class);
        }
        return tokenDao;
    }

    public Dao<TransactionData, Long> getTransactionDao() throws SQLException {
        if (transactionDao == null) {
            transactionDao = getDao(TransactionData.class);
        }
        return transactionDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource
            connectionSource) {
        // called when the database first created .. create tables
        try {
            // createTableIfNotExists skips tables already present, so running this again does not
            // fail on them.
            TableUtils.createTableIfNotExists(connectionSource, CardData.class);
            TableUtils.createTableIfNotExists(connectionSource, TokenData.class);
            TableUtils.createTableIfNotExists(connectionSource, TransactionData.class);
            TableUtils.createTableIfNotExists(connectionSource, SystemParamData.class);
        } catch (SQLException e) {
            Logger2.log(TAG, "Can't create database");
            // Rethrown unchecked so that opening the database fails instead of going on without
            // tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * i is the old version and i2 the new one. A version 1 database gets a nullable TEXT column p
     * on the card table. A failure there is printed and ignored, so the upgrade still ends at
     * version 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource
            connectionSource, int i, int i2) {
        // called when the database has a higher version number
        if(i < 2) {
            try {
                getCardDao().executeRawNoArgs("ALTER TABLE `card` ADD COLUMN p TEXT DEFAULT NULL;");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
