/*
 * Wraps a preferences file named LoanSharedPreference as a lazily created singleton and stores
 * lists there as Gson JSON strings under caller-chosen keys.
 */
package com.huawei.wallet.nfc.bankcard.loan.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class LoanSharedPreference
        extends BaseSharedPreferences
{
    public static final byte[] LOCK = new byte[0];
    public static final String SP_NAME = "LoanSharedPreference";
    public static final String TAG = "LoanSharedPreference";
    public static volatile LoanSharedPreference instance;

    public LoanSharedPreference(Context context)
    {
        super(context, "LoanSharedPreference");
    }

    /**
     * Double-checked locking on LOCK with a volatile field creates one instance; it keeps the
     * application context, so the first caller's own context is not held.
     */
    public static LoanSharedPreference getInstance(Context context)
    {
        if (instance == null) {
            synchronized (LOCK)
            {
                if (instance == null) {
                    instance = new LoanSharedPreference(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A missing key and malformed JSON both yield an empty list; a parse failure is logged and the
     * fresh empty list is returned.
     */
    public <T> List<T> getDataList(String key)
    {
        List<T> dataList = new ArrayList<>();
        String json = getString(key, null);
        if (json == null) {
            return dataList;
        }
        try
        {
            dataList = (List) new Gson().fromJson(json, new ListDataType().getType());
        }
        catch (JsonSyntaxException e)
        {
            LogC.error(TAG, "getDataList JsonSyntaxException", false);
        }
        return dataList;
    }

    public <T> void saveDataList(String key, List<T> dataList)
    {
        // A null or empty list writes nothing, so whatever was stored under the key before is left
        // in place.
        if ((dataList != null) && (dataList.size() > 0))
        {
            putString(key, new Gson().toJson(dataList));
        }
    }

    public static class ListDataType<T>
            extends TypeToken<T> {}
}
