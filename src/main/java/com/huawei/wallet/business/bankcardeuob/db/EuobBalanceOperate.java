/*
 * Stores per-account balance rows under the balance content URI, with account_id and amount
 * encrypted and type and currency stored plain. Reads always load the whole table, parse it with
 * parseBalanceCursor, and keep rows whose decrypted account_id equals the plain id ignoring case;
 * queryBalances then decrypts the amount. insertOrUpdateBalances replaces an account's balances by
 * deleting the matched rows before inserting the new list.
 */
package com.huawei.wallet.business.bankcardeuob.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccountBalance;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EuobBalanceOperate extends BaseOperator {
    public static final String TAG = "EuobBalanceOperate";

    public EuobBalanceOperate(ContentResolver resolver) {
        super(resolver);
    }

    private int getColumnIndex(Cursor cursor, String keyword) {
        return cursor.getColumnIndex(keyword);
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public void deleteAllBalances() {
        deleteAllRecord(DataModel.EuropeOpenBankAccountBalanceColumns.CONTENT_URI);
    }

    /**
     * accountId is plain. Each matching row is deleted by its stored ciphertext, so rows sharing
     * that ciphertext all go on the first delete and later deletes match nothing.
     */
    public void deleteBalancesByAccount(String accountId) {
        List<TppAccountBalance> balances = queryEncryptedBalances(accountId);
        for (TppAccountBalance balance : balances) {
            deleteRecordInfo(DataModel.EuropeOpenBankAccountBalanceColumns.CONTENT_URI, "account_id", balance.getTppAccountId());
        }
    }

    /**
     * Despite the parameter name, its account id is used as plain text: it is compared with
     * decrypted rows during the delete and encrypted again for each insert. A null or empty
     * balance list returns before deleting, so existing balances stay.
     */
    public void insertOrUpdateBalances(EuobDBAccountInfo encryptInfo) {
        if (encryptInfo == null) {
            LogC.errorDefault(TAG, "insertOrUpdateEuobBalanceInfo, info is empty.");
        } else if (StringUtil.isEmpty(encryptInfo.getAccountId(), true)) {
            LogC.error(TAG, "insertOrUpdateEuobBalanceInfo, ignore this card info.");
        } else if (encryptInfo.getAccountBalances() == null || encryptInfo.getAccountBalances().size() == 0) {
            LogC.error(TAG, "insertOrUpdateEuobBalanceInfo, ignore this balance info.");
        } else {
            // Deleting first keeps one set of rows per account instead of adding to the old ones.
            deleteBalancesByAccount(encryptInfo.getAccountId());
            for (TppAccountBalance balance : encryptInfo.getAccountBalances()) {
                insertRecordInfo(DataModel.EuropeOpenBankAccountBalanceColumns.CONTENT_URI, buildBalanceContentValues(encryptInfo.getAccountId(), balance));
            }
        }
    }

    /**
     * Returns an empty list for a null or empty cursor; an SQLException mid-scan keeps the rows
     * already read. Account id and amount come back encrypted.
     */
    public final List<TppAccountBalance> parseBalanceCursor(Cursor cursor) {
        List<TppAccountBalance> arrayList = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.errorDefault(BaseOperator.TAG, "iteratorDBEuobBalanceInfoCursor the cursor is empty");
        } else {
            try {
                while (cursor.moveToNext()) {
                    String accountId = cursor.getString(getColumnIndex(cursor, "account_id"));
                    String amount = cursor.getString(getColumnIndex(cursor, "amount"));
                    String type = cursor.getString(getColumnIndex(cursor, "type"));
                    String currency = cursor.getString(getColumnIndex(cursor, "currency"));
                    TppAccountBalance tppAccountBalance = new TppAccountBalance();
                    tppAccountBalance.setAmount(amount);
                    tppAccountBalance.setTppAccountId(accountId);
                    tppAccountBalance.setCurrency(currency);
                    tppAccountBalance.setType(type);
                    arrayList.add(tppAccountBalance);
                }
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(BaseOperator.TAG, "  iteratorDBEuobBalanceInfoCursor sql exception. ", true);
            }
        }
        return arrayList;
    }

    /**
     * Returns the first balance whose type equals balanceType ignoring case, or null. For example,
     * "abc" matches a stored "ABC".
     */
    public TppAccountBalance queryBalanceByType(String accountId, String balanceType) {
        if (StringUtil.isEmpty(accountId, true) || StringUtil.isEmpty(balanceType, true)) {
            LogC.info(TAG, "queryDBEuobBalanceInfo, accountId or type is null.");
            return null;
        }
        for (TppAccountBalance balance : queryBalances(accountId)) {
            // Stored types were written through nullToEmpty, so a type missing at insert is
            // compared here as "".
            if (balance.getType().equalsIgnoreCase(balanceType)) {
                return balance;
            }
        }
        return null;
    }

    /**
     * Each result's account id is set to the plain argument instead of decrypting the stored one.
     * The amount is decrypted, and type and currency are copied.
     */
    public List<TppAccountBalance> queryBalances(String accountId) {
        List<TppAccountBalance> balances = new ArrayList();
        List<TppAccountBalance> encryptInfos = queryEncryptedBalances(accountId);
        for (TppAccountBalance encryptInfo : encryptInfos) {
            TppAccountBalance balanceInfo = new TppAccountBalance();
            balanceInfo.setTppAccountId(accountId);
            balanceInfo.setAmount(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getAmount()));
            balanceInfo.setType(encryptInfo.getType());
            balanceInfo.setCurrency(encryptInfo.getCurrency());
            balances.add(balanceInfo);
        }
        return balances;
    }

    /**
     * Scans every balance row and decrypts each account_id to filter. A caught query exception
     * returns the empty list, and the cursor is always closed.
     */
    public final List<TppAccountBalance> queryEncryptedBalances(String accountId) {
        List<TppAccountBalance> balances = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.EuropeOpenBankAccountBalanceColumns.CONTENT_URI, null, null, null, null);
            List<TppAccountBalance> infos = parseBalanceCursor(cursor);
            for (TppAccountBalance encryptInfo : infos) {
                if (CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getTppAccountId()).equalsIgnoreCase(accountId)) {
                    balances.add(encryptInfo);
                }
            }
        } catch (SQLException | SecurityException exception) {
            LogC.errorWithFlagRaw(BaseOperator.TAG, "  queryEncryptDBEuobBalanceInfos sql exception. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return balances;
    }

    /**
     * Encrypts the plain account id and the amount. A null type is stored as "", and currency is
     * stored as given.
     */
    public final ContentValues buildBalanceContentValues(String accountId, TppAccountBalance info) {
        ContentValues balanceValues = new ContentValues();
        balanceValues.put("account_id", CommonAegisAESManager.getInstance().encryptAegisPersistentString(accountId));
        balanceValues.put("amount", CommonAegisAESManager.getInstance().encryptAegisPersistentString(info.getAmount()));
        balanceValues.put("currency", info.getCurrency());
        balanceValues.put("type", nullToEmpty(info.getType()));
        return balanceValues;
    }
}
