/*
 * Stores and reads open-banking account rows through the account content URI, encrypting sensitive
 * fields with CommonAegisAESManager on write and decrypting them on read. Every lookup goes
 * through queryEncryptedAccountInfos, which loads all rows, and findAccountInfo, which decrypts
 * each stored account_id and compares it case-insensitively with a plain id. Updates and deletes
 * then match on the stored ciphertext of the found row, since that is what the account_id column
 * holds. Model fields map to columns under different names, and parseAccountCursor reads back the
 * same pairing that buildEncryptedContentValues writes.
 */
package com.huawei.wallet.business.bankcardeuob.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EuobAccountInfoOperate extends BaseOperator {
    /**
     * Stored in is_default_account: "1" means default and "0" means not.
     */
    public static final String FALSE_VALUE = "0";
    public static final String TAG = "EuobAccountInfoOperate";
    public static final String TRUE_VALUE = "1";

    public EuobAccountInfoOperate(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Clears every row under the account URI.
     */
    public void deleteAllAccounts() {
        deleteAllRecord(DataModel.EuropeOpenBankAccountColumns.CONTENT_URI);
    }

    /**
     * accountId is the plain id. The row is deleted by the ciphertext found for it, and nothing is
     * deleted when no row decrypts to it.
     */
    public void deleteAccountInfo(String accountId) {
        EuobDBAccountInfo accountInfo = findAccountInfo(accountId);
        if (accountInfo == null) {
            LogC.errorDefault(TAG, "deleteDBBankAccountInfo, info is not exist.");
        } else {
            deleteRecordInfo(DataModel.EuropeOpenBankAccountColumns.CONTENT_URI, "account_id", accountInfo.getAccountId());
        }
    }

    /**
     * Returns -1 when the cursor has no such column.
     */
    public final int getColumnIndex(Cursor cursor, String keyword) {
        return cursor.getColumnIndex(keyword);
    }

    /**
     * Partial values for the update path: type goes to sort_code, alias to currency_code,
     * encrypted currency to account_bban and encrypted status to account_iban. account_id,
     * account_alias_name, tpp_id, the bank columns, status_update_time and is_default_account are
     * left out, so an update keeps their stored values.
     */
    public final ContentValues buildContentValues(EuobDBAccountInfo info) {
        ContentValues accountValues = new ContentValues();
        accountValues.put("sort_code", info.getAccountType());
        // Only a non-empty card number is written, so an empty one keeps the stored
        // access_token_id.
        if (!TextUtils.isEmpty(info.getCardNumber())) {
            accountValues.put("access_token_id", CommonAegisAESManager.getInstance().encryptAegisPersistentString(info.getCardNumber()));
        }
        accountValues.put("currency_code", info.getAccountAlias());
        accountValues.put("account_bban", CommonAegisAESManager.getInstance().encryptAegisPersistentString(nullToEmpty(info.getAccountCurrency())));
        accountValues.put("account_iban", CommonAegisAESManager.getInstance().encryptAegisPersistentString(nullToEmpty(info.getAccountStatus())));
        return accountValues;
    }

    /**
     * Rejects null info and ids that fail StringUtil.isEmpty(..., true). A new id gets a full
     * encrypted row; an existing one is updated with buildContentValues, so fields outside that
     * subset stay as first inserted.
     */
    public void insertOrUpdateAccountInfo(EuobDBAccountInfo info) {
        if (info == null) {
            LogC.errorDefault(TAG, "insertOrUpdateEUOBBankAccountInfo, info is empty.");
        } else if (StringUtil.isEmpty(info.getAccountId(), true)) {
            LogC.error(TAG, "insertOrUpdateEUOBBankAccountInfo, ignore this card info.");
        } else {
            EuobDBAccountInfo encryptInfo = findAccountInfo(info.getAccountId());
            if (encryptInfo == null) {
                insertRecordInfo(DataModel.EuropeOpenBankAccountColumns.CONTENT_URI, buildEncryptedContentValues(info));
            } else {
                updateRecordInfo(DataModel.EuropeOpenBankAccountColumns.CONTENT_URI, "account_id", encryptInfo.getAccountId(), buildContentValues(info));
            }
        }
    }

    public final String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Returns an empty list for a null or empty cursor; an SQLException mid-scan returns the rows
     * parsed so far. Values stay as stored, so encrypted columns come back encrypted.
     */
    public final List<EuobDBAccountInfo> parseAccountCursor(Cursor cursor) {
        List<EuobDBAccountInfo> accountInfos = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.errorDefault(BaseOperator.TAG, "iteratorDBEuobBankAccountInfoCursor the cursor is empty");
        } else {
            try {
                while (cursor.moveToNext()) {
                    String accountId = cursor.getString(getColumnIndex(cursor, "account_id"));
                    boolean isDefaultAccountFlag;
                    String isDefaultAccount = cursor.getString(getColumnIndex(cursor, "is_default_account"));
                    String accountIBAN = cursor.getString(getColumnIndex(cursor, "account_iban"));
                    String accountBBAN = cursor.getString(getColumnIndex(cursor, "account_bban"));
                    String accountOwner = cursor.getString(getColumnIndex(cursor, "tpp_id"));
                    String cardId = cursor.getString(getColumnIndex(cursor, "access_token_id"));
                    EuobDBAccountInfo dbInfo = new EuobDBAccountInfo();
                    dbInfo.setAccountId(accountId);
                    dbInfo.setAccountNumber(cursor.getString(getColumnIndex(cursor, "account_alias_name")));
                    dbInfo.setAccountAlias(cursor.getString(getColumnIndex(cursor, "currency_code")));
                    // Column-to-field pairing mirrors buildEncryptedContentValues: account_bban
                    // holds the currency, account_iban the status, and tpp_id the branch.
                    dbInfo.setAccountCurrency(accountBBAN);
                    dbInfo.setAccountStatus(accountIBAN);
                    dbInfo.setAccountType(cursor.getString(getColumnIndex(cursor, "sort_code")));
                    dbInfo.setAccountBranch(accountOwner);
                    dbInfo.setAccountNickname(cursor.getString(getColumnIndex(cursor, "bank_id")));
                    dbInfo.setAccountOpenDate(cursor.getString(getColumnIndex(cursor, "bank_name")));
                    dbInfo.setAccountLastUpdate(cursor.getString(getColumnIndex(cursor, "bank_logo")));
                    dbInfo.setCardNumber(cardId);
                    dbInfo.setStatusUpdateTime(cursor.getLong(getColumnIndex(cursor, "status_update_time")));
                    // Only the exact string "1" marks a default account; "0", null or anything
                    // else gives false.
                    if (TRUE_VALUE.equals(isDefaultAccount)) {
                        isDefaultAccountFlag = true;
                    } else {
                        isDefaultAccountFlag = false;
                    }
                    dbInfo.setDefaultAccount(isDefaultAccountFlag);
                    accountInfos.add(dbInfo);
                }
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(BaseOperator.TAG, "  iteratorDBEuobBankAccountInfoCursor sql exception. ", true);
            }
        }
        return accountInfos;
    }

    /**
     * Returns null for a blank id or an unknown account. Decrypts id, status, currency, branch and
     * card number, and copies type, nickname, open date, last update, default flag and status
     * time. Account number and alias are not copied.
     */
    public EuobDBAccountInfo queryAccountInfo(String accountId) {
        if (StringUtil.isEmpty(accountId, true)) {
            return null;
        }
        EuobDBAccountInfo encryptAccountInfo = findAccountInfo(accountId);
        if (encryptAccountInfo == null) {
            return encryptAccountInfo;
        }
        EuobDBAccountInfo accountInfo = new EuobDBAccountInfo();
        accountInfo.setAccountId(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptAccountInfo.getAccountId()));
        accountInfo.setAccountStatus(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptAccountInfo.getAccountStatus()));
        accountInfo.setAccountCurrency(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptAccountInfo.getAccountCurrency()));
        accountInfo.setAccountBranch(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptAccountInfo.getAccountBranch()));
        accountInfo.setCardNumber(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptAccountInfo.getCardNumber()));
        accountInfo.setAccountType(encryptAccountInfo.getAccountType());
        accountInfo.setAccountNickname(encryptAccountInfo.getAccountNickname());
        accountInfo.setAccountOpenDate(encryptAccountInfo.getAccountOpenDate());
        accountInfo.setAccountLastUpdate(encryptAccountInfo.getAccountLastUpdate());
        accountInfo.setDefaultAccount(encryptAccountInfo.isDefaultAccount());
        // Fixed values set on every result of this method.
        accountInfo.setAccountCode(5);
        accountInfo.setAccountState(1);
        // The identifier reuses the decrypted status, which is the value read from account_iban.
        accountInfo.setAccountIdentifier(accountInfo.getAccountStatus());
        accountInfo.setStatusUpdateTime(encryptAccountInfo.getStatusUpdateTime());
        return accountInfo;
    }

    /**
     * Decrypts the same fields as queryAccountInfo and also copies the account number. It does not
     * set the alias, account code, state or identifier. Returns an empty list when nothing is
     * stored or the query fails.
     */
    public List<EuobDBAccountInfo> queryAllAccountInfos() {
        List<EuobDBAccountInfo> allAccountInfos = new ArrayList();
        for (EuobDBAccountInfo encryptInfo : queryEncryptedAccountInfos()) {
            EuobDBAccountInfo accountInfo = new EuobDBAccountInfo();
            accountInfo.setAccountId(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getAccountId()));
            accountInfo.setAccountStatus(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getAccountStatus()));
            accountInfo.setAccountCurrency(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getAccountCurrency()));
            accountInfo.setAccountBranch(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getAccountBranch()));
            accountInfo.setCardNumber(CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getCardNumber()));
            accountInfo.setAccountType(encryptInfo.getAccountType());
            accountInfo.setAccountNickname(encryptInfo.getAccountNickname());
            accountInfo.setAccountOpenDate(encryptInfo.getAccountOpenDate());
            accountInfo.setAccountLastUpdate(encryptInfo.getAccountLastUpdate());
            accountInfo.setDefaultAccount(encryptInfo.isDefaultAccount());
            accountInfo.setAccountNumber(encryptInfo.getAccountNumber());
            accountInfo.setStatusUpdateTime(encryptInfo.getStatusUpdateTime());
            allAccountInfos.add(accountInfo);
        }
        return allAccountInfos;
    }

    /**
     * Linear scan that decrypts every row's account_id, and the first case-insensitive match wins.
     * A null accountId matches nothing because equalsIgnoreCase(null) is false. The row is
     * returned still encrypted.
     */
    public final EuobDBAccountInfo findAccountInfo(String accountId) {
        for (EuobDBAccountInfo encryptInfo : queryEncryptedAccountInfos()) {
            if (CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptInfo.getAccountId()).equalsIgnoreCase(accountId)) {
                return encryptInfo;
            }
        }
        return null;
    }

    /**
     * Reads all rows and columns; if the query throws, the initial empty list is returned. The
     * cursor is closed on every path.
     */
    public final List<EuobDBAccountInfo> queryEncryptedAccountInfos() {
        List<EuobDBAccountInfo> arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.EuropeOpenBankAccountColumns.CONTENT_URI, null, null, null, null);
            arrayList = parseAccountCursor(cursor);
        } catch (SQLException | SecurityException exception) {
            LogC.errorWithFlagRaw(BaseOperator.TAG, "  queryEncryptDBEuobBankAccountInfos sql exception. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Full row for insert. Null fields become "" before encryption or storage, except the card
     * number, which goes to encryption as is; a null branch, for example, stores the encryption of
     * "".
     */
    public final ContentValues buildEncryptedContentValues(EuobDBAccountInfo info) {
        ContentValues accountValues = new ContentValues();
        accountValues.put("account_id", CommonAegisAESManager.getInstance().encryptAegisPersistentString(info.getAccountId() == null ? "" : info.getAccountId()));
        accountValues.put("account_alias_name", info.getAccountNumber());
        accountValues.put("currency_code", info.getAccountAlias());
        accountValues.put("account_bban", CommonAegisAESManager.getInstance().encryptAegisPersistentString(info.getAccountCurrency() == null ? "" : info.getAccountCurrency()));
        accountValues.put("account_iban", CommonAegisAESManager.getInstance().encryptAegisPersistentString(info.getAccountStatus() == null ? "" : info.getAccountStatus()));
        accountValues.put("sort_code", info.getAccountType() == null ? "" : info.getAccountType());
        accountValues.put("tpp_id", CommonAegisAESManager.getInstance().encryptAegisPersistentString(info.getAccountBranch() == null ? "" : info.getAccountBranch()));
        accountValues.put("bank_id", info.getAccountNickname() == null ? "" : info.getAccountNickname());
        accountValues.put("bank_name", info.getAccountOpenDate() == null ? "" : info.getAccountOpenDate());
        accountValues.put("bank_logo", info.getAccountLastUpdate() == null ? "" : info.getAccountLastUpdate());
        accountValues.put("access_token_id", CommonAegisAESManager.getInstance().encryptAegisPersistentString(info.getCardNumber()));
        accountValues.put("status_update_time", Long.valueOf(info.getStatusUpdateTime()));
        if (info.isDefaultAccount()) {
            accountValues.put("is_default_account", TRUE_VALUE);
        } else {
            accountValues.put("is_default_account", FALSE_VALUE);
        }
        return accountValues;
    }

    /**
     * The plain id is resolved to its stored ciphertext first. The alias is written unencrypted to
     * account_alias_name, and a null alias is allowed. TextUtils.isEmpty rejects only null or
     * empty ids, not whitespace.
     */
    public void updateAccountAlias(String accountId, String accountAlias) {
        if (TextUtils.isEmpty(accountId)) {
            LogC.errorDefault(TAG, "updateAccountAlias, info is empty.");
            return;
        }
        EuobDBAccountInfo encryptInfo = findAccountInfo(accountId);
        if (encryptInfo == null) {
            LogC.errorDefault(TAG, "updateAccountAlias, info is not exist.");
            return;
        }
        ContentValues editValues = new ContentValues();
        editValues.put("account_alias_name", accountAlias);
        updateRecordInfo(DataModel.EuropeOpenBankAccountColumns.CONTENT_URI, "account_id", encryptInfo.getAccountId(), editValues);
    }

    /**
     * Only this row changes, and other rows keep their flags. Setting true also stamps
     * status_update_time with the current time in milliseconds, while clearing leaves the stored
     * time.
     */
    public void updateDefaultAccountFlag(String accountId, boolean isDefault) {
        if (TextUtils.isEmpty(accountId)) {
            LogC.errorDefault(TAG, "updateDefaultAccountFlag, info is empty.");
            return;
        }
        EuobDBAccountInfo encryptInfo = findAccountInfo(accountId);
        if (encryptInfo == null) {
            LogC.errorDefault(TAG, "updateDefaultAccountFlag, info is not exist.");
            return;
        }
        ContentValues editFlagValues = new ContentValues();
        if (isDefault) {
            editFlagValues.put("is_default_account", TRUE_VALUE);
            editFlagValues.put("status_update_time", Long.valueOf(System.currentTimeMillis()));
        } else {
            editFlagValues.put("is_default_account", FALSE_VALUE);
        }
        updateRecordInfo(DataModel.EuropeOpenBankAccountColumns.CONTENT_URI, "account_id", encryptInfo.getAccountId(), editFlagValues);
    }
}
