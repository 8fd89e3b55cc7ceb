/*
 * Looks up the configuration of one bank. run reads the pic_url entry of the paychange.dic
 * dictionary synchronously and takes its account_bank_pic text. parseBankInfo parses that text as
 * a JSON array of BankInfo objects and returns the first one whose bank id equals bankId. The
 * callback gets null when the entry is not a JSON object, bankId or the list is empty, the JSON is
 * invalid, or no entry matches.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getBankConfigInfo by bankId
 */
public class BankConfigInfoTask implements WalletRunnable {

    public static final String logTag = "BankConfigInfoTask";

    public static final String DIC_FILE_NAME = "paychange.dic";

    public static final String PIC_URL_KEY = "pic_url";

    public static final String BANK_PIC_KEY = "account_bank_pic";

    public String bankId;

    public ResultCall<BankInfo> callback;


    public BankConfigInfoTask(String bankId, ResultCall<BankInfo> callback) {
        this.bankId = bankId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dictionary entry is read synchronously, so run blocks until the value is available.
        String jsonStr = GetDicUtil.getDicDataSync(DIC_FILE_NAME, PIC_URL_KEY);
        BankInfo bankInfo = null;
        try {
            // A JSONException here leaves bankInfo null, and the callback is still invoked with
            // that null.
            bankInfo = parseBankInfo(new JSONObject(jsonStr));
        } catch (JSONException e) {
            LogPayChange.logDebug(logTag, "BankConfigInfoTask fail JSONException", false);
        }
        if (callback != null) {
            callback.onResult(bankInfo);
        }
    }

    public final BankInfo parseBankInfo(JSONObject pic_url) {
        // An empty bankId returns null without parsing anything, since no entry could be matched.
        if (pic_url != null && !TextUtils.isEmpty(bankId)) {
            String bankPics;
            try {
                // The bank list is held as text inside the pic_url object, so it is parsed a
                // second time below.
                bankPics = JSONHelper.optString(pic_url, BANK_PIC_KEY);
                if (TextUtils.isEmpty(bankPics)) {
                    return null;
                }
                Gson mGson = new Gson();
                // Gson's parser is used here because the list is turned into BankInfo objects with
                // Gson.
                JsonArray jsonElements = JsonParser.parseString(bankPics).getAsJsonArray();
                if (jsonElements != null) {
                    for (JsonElement jsonElement : jsonElements) {
                        BankInfo bankInfo = mGson.fromJson(jsonElement, BankInfo.class);
                        String newBankId = bankInfo.getBankId();
                        // The first matching entry wins, and later entries with the same bank id
                        // are never read.
                        if (TextUtils.equals(bankId, newBankId)) {
                            return bankInfo;
                        }
                    }
                }
            } catch (JSONException jsonError) {
                LogPayChange.logDebug(logTag, "getBankPic fail JSONException", false);
            } catch (JsonSyntaxException jsonError) {
                LogPayChange.logDebug(logTag, "fromJson Json is error", false);
            }
        } else {
            LogPayChange.logDebug(logTag, "getBankPic isEmpty or bankId is null", false);
        }
        return null;
    }



}
