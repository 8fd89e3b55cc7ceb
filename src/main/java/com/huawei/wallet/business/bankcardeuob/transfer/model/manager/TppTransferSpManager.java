/*
 * Keeps a local history of transfer accounts and transfer transactions in the private
 * SharedPreferences file tpp_transfer_sp. Each history is one encrypted string holding a JSON
 * object whose single array, accountList or transactionList, stores one entry per bean. Reads
 * decrypt the string, parse it and rebuild the beans in stored order. Saves decrypt the current
 * string, append the new entry and write the whole object back encrypted, and for accounts they do
 * this only when the entry is not already present. One shared instance is obtained through
 * getInstance.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TppTransferAccountInfo;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TransferTransactionInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TppTransferSpManager {
    public static final String ACCOUNT_LIST_JSON_KEY = "accountList";

    public static final String ACCOUNT_LIST_SP_KEY = "transferAccountList";

    /**
     * Empty array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String SP_NAME = "tpp_transfer_sp";

    public static final String TRANSACTION_LIST_JSON_KEY = "transactionList";

    public static final String TRANSACTION_LIST_SP_KEY = "transferTransactionList";

    public static final String TAG = "TppTransferSpManager";

    /**
     * Declared volatile so that a thread which sees a non-null instance in the unlocked check also
     * sees it fully built.
     */
    public static volatile TppTransferSpManager instance;

    public Context context;

    public SharedPreferences preferences;

    public TppTransferSpManager(Context context) {
        this.context = context;
        // The name literal matches SP_NAME, and MODE_PRIVATE limits the file to this app.
        this.preferences = context.getSharedPreferences("tpp_transfer_sp", Context.MODE_PRIVATE);
    }

    /**
     * Uses double-checked locking, so the lock is taken only while no instance exists. The first
     * caller's context is kept in the static instance, and the context passed on later calls is
     * ignored.
     */
    public static TppTransferSpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TppTransferSpManager(context);
                }
            }
        }
        return instance;
    }

    public List<TppTransferAccountInfo> getTppAccountListFromSp() {
        List<TppTransferAccountInfo> list = new LinkedList<>();
        LogC.info(TAG, "start to getTppAccountListFromSp");
        // A missing key reads as the empty string before decryption, and this key literal matches
        // ACCOUNT_LIST_SP_KEY.
        String accountListStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(this.preferences.getString("transferAccountList", ""));
        // TextUtils.isEmpty is true for both null and zero-length results, so either case gives an
        // empty list.
        if (TextUtils.isEmpty(accountListStr)) {
            LogC.info(TAG, "getTppAccountListFromSp success,there is no historical account in sp");
            return list;
        }
        try {
            JSONObject jsonObj = new JSONObject(accountListStr);
            JSONArray accountList = jsonObj.getJSONArray("accountList");
            for (int i = 0; i < accountList.length(); i++) {
                // Entries are added in array order, so the list keeps the order in which accounts
                // were saved.
                TppTransferAccountInfo accountInfo = TppTransferAccountInfo.buildFromJson(accountList.optJSONObject(i));
                list.add(accountInfo);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getTppAccountListFromSp failed, JSONException");
        }
        return list;
    }

    public List<TransferTransactionInfo> getTppTransactionListFromSp() {
        List<TransferTransactionInfo> list = new LinkedList<>();
        LogC.info(TAG, "start to getTppTransactionListFromSp");
        // Same steps as the account read, using the transferTransactionList key and the
        // transactionList array.
        String transactionListStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(this.preferences.getString("transferTransactionList", ""));
        if (TextUtils.isEmpty(transactionListStr)) {
            LogC.info(TAG, "getTppTransactionListFromSp success,there is no historical account in sp");
            return list;
        }
        try {
            JSONObject jsonObj = new JSONObject(transactionListStr);
            JSONArray transactionList = jsonObj.getJSONArray("transactionList");
            for (int i = 0; i < transactionList.length(); i++) {
                TransferTransactionInfo transactionInfo = TransferTransactionInfo.buildFromJson(transactionList.optJSONObject(i));
                list.add(transactionInfo);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getTppTransactionListFromSp failed, JSONException");
        }
        return list;
    }

    /**
     * Example: with two accounts stored, saving a third that equals neither rewrites the string
     * with an array of three. Saving one that equals a stored account returns early and writes
     * nothing.
     */
    public void saveTppAccountToSp(TppTransferAccountInfo account) {
        LogC.info(TAG, "start to saveTppAccountToSp");
        String accountListStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(this.preferences.getString("transferAccountList", ""));
        try {
            JSONObject accountJsonObj = new JSONObject();
            // The bean's JSON from CommonUtil.toJson7 is parsed into a JSONObject so it is stored
            // as a nested object. Invalid JSON goes to the catch, and nothing is saved.
            JSONObject accountJson = new JSONObject(CommonUtil.toJson7(account));
            if (TextUtils.isEmpty(accountListStr)) {
                JSONArray accountArray = new JSONArray();
                accountArray.put(accountJson);
                accountJsonObj.put("accountList", accountArray);
                // commit writes synchronously, and its boolean result is not checked.
                this.preferences.edit().putString("transferAccountList", CommonAegisAESManager.getInstance().encryptAegisPersistentString(accountJsonObj.toString())).commit();
            } else if (getTppAccountListFromSp().contains(account)) {
                LogC.info(TAG, "this account has been in the historical list ,don't add it again");
                return;
            } else {
                // If the stored text is not a JSON object with an accountList array, the exception
                // skips the write and the old value stays.
                JSONObject jsonObj = new JSONObject(accountListStr);
                JSONArray accountArray2 = jsonObj.getJSONArray("accountList");
                accountArray2.put(accountJson);
                // The array was already changed in place, so putting it again under the same key
                // just replaces the entry with itself.
                jsonObj.put("accountList", accountArray2);
                this.preferences.edit().putString("transferAccountList", CommonAegisAESManager.getInstance().encryptAegisPersistentString(jsonObj.toString())).commit();
            }
            LogC.info(TAG, "saveTppAccountToSp success");
        } catch (JSONException e) {
            LogC.error(TAG, "saveTppAccountToSp failed, JSONException");
        }
    }

    /**
     * Unlike accounts, transactions get no duplicate check and no size limit, so each successful
     * call adds one entry.
     */
    public void saveTransferTransactionToSp(TransferTransactionInfo transactionInfo) {
        LogC.info(TAG, "start to saveTransferTransactionToSp");
        String transactionListStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(this.preferences.getString("transferTransactionList", ""));
        try {
            JSONObject transactionJsonObj = new JSONObject();
            JSONObject transactionJson = new JSONObject(CommonUtil.toJson7(transactionInfo));
            if (TextUtils.isEmpty(transactionListStr)) {
                JSONArray transactionArray = new JSONArray();
                transactionArray.put(transactionJson);
                transactionJsonObj.put("transactionList", transactionArray);
                this.preferences.edit().putString("transferTransactionList", CommonAegisAESManager.getInstance().encryptAegisPersistentString(transactionJsonObj.toString())).commit();
            } else {
                JSONObject jsonObj = new JSONObject(transactionListStr);
                JSONArray transactionArray2 = jsonObj.getJSONArray("transactionList");
                transactionArray2.put(transactionJson);
                jsonObj.put("transactionList", transactionArray2);
                this.preferences.edit().putString("transferTransactionList", CommonAegisAESManager.getInstance().encryptAegisPersistentString(jsonObj.toString())).commit();
            }
            LogC.info(TAG, "saveTransferTransactionToSp success");
        } catch (JSONException e) {
            LogC.error(TAG, "saveTransferTransactionToSp failed, JSONException");
        }
    }
}
