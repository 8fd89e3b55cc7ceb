/*
 * Reads a picture URL from the paychange.dic dictionary and hands it to a callback. run() fetches
 * the text stored under pic_url and parses it as a JSON object. getZeroOpenAccountPic then pulls
 * the zero_open_account_pic field out of that object. A parse failure is logged and reported as an
 * empty string instead of an exception.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryZeroPicTask implements WalletRunnable {
    public static final String TAG = "QueryZeroPicTask";

    public static final String DIC_FILE_NAME = "paychange.dic";

    public static final String PIC_URL_KEY = "pic_url";

    public ResultCall<String> callback;
    public QueryZeroPicTask(ResultCall<String> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The lookup returns the text directly, so the callback runs on the same thread after it
        // returns.
        String picInfo = GetDicUtil.getDicDataSync(DIC_FILE_NAME, PIC_URL_KEY);
        // Stays "" if the text is not a valid JSON object, and the callback then receives that
        // empty string.
        String picUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(picInfo);
            picUrl = getZeroOpenAccountPic(jsonObject);
        } catch (JSONException e) {
            LogPayChange.logWarn(TAG, "QueryZeroPicTask fail JSONException", false);
        }
        if (callback != null) {
            callback.onResult(picUrl);
        }
    }

    /**
     * Returns "" for a null object and null when optString throws. Otherwise it returns whatever
     * optString gives for zero_open_account_pic, so the callback can receive "" or null as well as
     * a URL.
     */
    public final String getZeroOpenAccountPic(JSONObject jsonObject) {
        String zeroPic = null;
        if (jsonObject == null) {
            LogPayChange.logWarn(TAG, "getBankZeroPic isEmpty", false);
            return "";
        }
        try {
            zeroPic = JSONHelper.optString(jsonObject, "zero_open_account_pic");
        } catch (JSONException e) {
            LogPayChange.logWarn(TAG, "getBankZeroLicense fail JSONException", false);
        }
        return zeroPic;
    }
}
