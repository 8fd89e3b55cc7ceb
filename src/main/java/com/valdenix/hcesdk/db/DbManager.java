/*
 * Lookups build an equality query on one column and take either the first row or all rows, and
 * deletes use a delete builder with the same kind of filter. One shared instance is reached
 * through getInstance. clearAll wipes all four tables, the matching files in the app's files
 * directory and KeyCache.
 */
package com.valdenix.hcesdk.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.valdenix.hcesdk.api.Transaction;
import com.valdenix.hcesdk.crypto.KeyCache;
import com.valdenix.hcesdk.util.Logger2;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Db manager looks up and changes cards, tokens and transactions through the Dao interfaces of the helper.
 */
public class DbManager {
    public DatabaseHelper helper;
    /**
     * getInstance throws DBNotInitialisedException while this is null. The constructor does not
     * set it, so it has to be assigned separately after construction.
     */
    public static DbManager instance;

    public void setHelper(DatabaseHelper helper) {
        this.helper = helper;
    }

    public DbManager(DatabaseHelper helper) {
        setHelper(helper);
    }
    public static DbManager getInstance() throws DBNotInitialisedException {
        if(instance == null) {
            throw new DBNotInitialisedException();
        }
        return instance;
    }

    public CardData getCard(String cardID) throws SQLException {
        Dao<CardData, Long> dao = helper.getCardDao();
        QueryBuilder<CardData, Long> qb = dao.queryBuilder();
        Where<CardData, Long> where = qb.where().eq("", cardID);
        PreparedQuery<CardData> q = where.prepare();
        // Returns the first matching card, or null when none matches.
        CardData result = helper.getCardDao().queryForFirst(q);
        return result;
    }

    /**
     * Looks up the card whose ID is stored in the DEFAULT_CARD parameter, going through the shared
     * instance rather than this one. It returns null if the parameter is absent, the database is
     * not set up or the query fails.
     */
    public CardData getDefaultCard() {
        CardData result = null;
        try {
            String cardRRN = SystemParams.getInstance().getParam("DEFAULT_CARD");
            if(cardRRN != null) {
                result = DbManager.getInstance().getCard(cardRRN);
            }
        } catch (DBNotInitialisedException e) {
            // no default card on failure
        } catch  (SQLException e) {
            // no default card on failure
        }
        return result;
    }

    public boolean hasCard(String cardRRN) throws SQLException {
        Dao<CardData, Long> dao = helper.getCardDao();
        QueryBuilder<CardData, Long> qb = dao.queryBuilder();
        Where<CardData, Long> where = qb.where().eq("", cardRRN);
        PreparedQuery<CardData> q = where.prepare();
        List<CardData> result = helper.getCardDao().query(q);

        // Every matching row is loaded just to test whether there is at least one.
        if(result == null || result.size() <= 0) {
            return false;
        }
        else return true;
    }

    /**
     * Removes card rows first, then transactions filtered by the same cardID. Tokens are left
     * alone here; deleteTokens removes them.
     */
    public void deleteCard(String cardID) throws SQLException {
        // delete the card data
        DeleteBuilder<CardData, Long> t = helper.getCardDao().deleteBuilder();
        t.where().eq("", cardID);
        t.delete();
        // delete the transactions
        DeleteBuilder<TransactionData, Long> tr = helper.getTransactionDao().deleteBuilder();
        tr.where().eq("", cardID);
        tr.delete();
    }

    public void saveCard(CardData cd) throws SQLException {
        String tokenID = cd.getTokenID();
        try {
            // Only inserts, and does not update an existing row; the SQLException is logged and
            // then rethrown to the caller.
            helper.getCardDao().create(cd);
        } catch(SQLException e) {
            e.printStackTrace();
            Logger2.log("", "Create card exception + " + e.getMessage());
            throw e;
        }
    }

    /**
     * Removes every token whose filter column equals cardID.
     */
    public void deleteTokens(String cardID) throws SQLException {
        DeleteBuilder<TokenData, Long> t = helper.getTokenDao().deleteBuilder();
        t.where().eq("", cardID);
        t.delete();
    }

    public TokenData getToken(String tokenID) throws SQLException {
        Dao<TokenData, Long> dao = helper.getTokenDao();
        QueryBuilder<TokenData, Long> qb = dao.queryBuilder();
        Where<TokenData, Long> where = qb.where().eq("", tokenID);
        PreparedQuery<TokenData> q = where.prepare();
        TokenData result = helper.getTokenDao().queryForFirst(q);
        return result;
    }

    public void removeExpiredTokens() throws SQLException {
        // removes tokens whose ttl (in minutes) has passed since creation.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");
        PreparedQuery<TokenData> q = helper.getTokenDao().queryBuilder().prepare();
        List<TokenData> expiredTokens = helper.getTokenDao().query(q);
        // Loads every token, checks each one in memory, and deletes the matching ones one at a
        // time.
        for(TokenData expiredToken : expiredTokens) {
            // The cutoff is now minus the TTL in milliseconds. A TTL of 30 puts it 30 × 60 × 1000
            // = 1,800,000 ms back, so a token created 31 minutes ago is deleted and one created 29
            // minutes ago is kept.
            Date d = new Date(System.currentTimeMillis() - expiredToken.getTtl()*60*1000);
            if(expiredToken.getCreateDT().before(d)) {
                helper.getTokenDao().delete(expiredToken);
            }
        }
    }

    /**
     * Returns 0 for a null result, otherwise the number of tokens matching cardID.
     */
    public int countTokens(String cardID) throws SQLException {
        List<TokenData> result = helper.getTokenDao().query(helper.getTokenDao().queryBuilder().where().eq
                ("", cardID).prepare());
        if(result == null) {
            return 0;
        }
        return result.size();
    }

    public List<CardData> getAllCards() throws SQLException {
        List<CardData> result = helper.getCardDao().queryForAll();
        return result;
    }

    /**
     * Returns an empty list when count is not positive.
     */
    public ArrayList<Transaction> getRecentTransactions(int count) throws DBNotInitialisedException, SQLException {
        ArrayList<Transaction> ret = new ArrayList<>();
        if(count <= 0) {
            return ret;
        }
        // orderBy with false sorts descending, so the highest values of that column come first,
        // and limit caps the rows at count. Each row is wrapped in a Transaction.
        List<TransactionData> transactions =
                helper.getTransactionDao().query(
                        helper.getTransactionDao().queryBuilder().orderBy("", false).limit((long) count).prepare()
                );
        if(transactions == null || transactions.isEmpty()) {
            return ret;
        }
        for(TransactionData d : transactions) {
            ret.add(new Transaction(d));
        }
        return ret;
    }

    /**
     * Needs the shared instance, so it throws DBNotInitialisedException before deleting anything
     * if none is set. It then deletes all rows of tokens, cards, system parameters and
     * transactions, then the files whose names end with the suffix, then every cached key.
     * Clearing the parameters also removes the stored salt, so the next initKek call creates new
     * keys.
     */
    public static void clearAll(final Context context) throws SQLException, DBNotInitialisedException {
        getInstance().helper.getTokenDao().deleteBuilder().delete();
        getInstance().helper.getCardDao().deleteBuilder().delete();
        getInstance().helper.getSystemParamDao().deleteBuilder().delete();
        getInstance().helper.getTransactionDao().deleteBuilder().delete();

        File[] files = context.getFilesDir().listFiles();
        // listFiles returns null when the directory cannot be read, and that case is only logged.
        if (files != null) {
            for (int i = 0; i < files.length; i++) { // each file in filesDir
                if (files[i].getName().endsWith("")) {
                    try {
                        Logger2.log("", "Deleting : " + files[i].getName());
                        files[i].delete();
                    } catch (Exception e) {
                        Logger2.log("", "Exception in deleting : " + files[i].getName());
                    }
                } else {
                    files[i].getName();
                }
            }
        } else {
            Logger2.log("", "Null file names");
        }
        KeyCache.cache.invalidateAll();
    }

}
