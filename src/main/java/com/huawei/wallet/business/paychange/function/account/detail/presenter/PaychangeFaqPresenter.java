/*
 * Maps an action key to a FAQ URL held in a JSON dictionary value that is fetched by name and key.
 * getFaqUrl rejects an empty action, fetches the dictionary value and hands it to parseFaqUrl.
 * parseFaqUrl picks one of seven JSON fields by matching the action constant. Each failure path
 * returns an empty string rather than null or an exception: an empty action, an unmatched action,
 * or JSON that cannot be parsed.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaychangeFaqPresenter {
    /**
     * Action keys accepted by getFaqUrl; each one pairs with the KEY_ constant of the same prefix
     * below.
     */
    public static final String ACTION_DEPOSIT_URL = "action.deposit.url";
    public static final String ACTION_FINANCE_URL = "action.finance.url";
    public static final String ACTION_LOAN_URL = "action.loan.url";
    public static final String ACTION_PAYCHANGE_URL = "action.paychange.url";
    public static final String ACTION_REDPACKAGE_URL = "action.redpackage.url";
    public static final String ACTION_THIRDBANK_URL = "action.thirdbank.url";
    public static final String ACTION_ZEROBUY_URL = "action.zerobuy.url";
    /**
     * Dictionary name and entry key whose value is parsed as a JSON object of FAQ URLs.
     */
    public static final String DIC_KEY_FAQ_URL = "faq_url";
    public static final String DIC_NAME = "paychange.faq.dic";
    public static final String KEY_DEPOSIT_FAQ_URL = "deposit_faq_url";
    public static final String KEY_FINANCE_FAQ_URL = "finance_faq_url";
    public static final String KEY_LOAN_FAQ_URL = "loan_faq_url";
    public static final String KEY_PAYCHANGE_FAQ_URL = "paychange_faq_url";
    public static final String KEY_REDPACKAGE_FAQ_URL = "redpackage_faq_url";
    public static final String KEY_THIRDBANK_FAQ_URL = "thirdbank_faq_url";
    public static final String KEY_ZEROBUY_FAQ_URL = "zerobuy_faq_url";
    public static final String TAG = "PaychangeFaqPresenter";

    public static String getFaqUrl(String action) {
        if (TextUtils.isEmpty(action)) {
            LogPayChange.logWarn(TAG, "invalid parameters, action is empty", false);
            return "";
        }
        return parseFaqUrl(GetDicUtil.getDicDataSync(DIC_NAME, DIC_KEY_FAQ_URL), action);
    }

    public static String parseFaqUrl(String dicValue, String action) {
        try {
            // Parsing happens before the action check, so a malformed dictionary value returns an
            // empty string through the catch, whatever the action.
            JSONObject dicJson = new JSONObject(dicValue);
            // Repeats the emptiness check because parseFaqUrl is public and can be called without
            // going through getFaqUrl.
            if (StringUtil.isEmpty(action, true)) {
                return "";
            }
            // Example: action "action.loan.url" fails the first three tests and returns the
            // loan_faq_url field of the parsed object.
            if (action.equals(ACTION_PAYCHANGE_URL)) {
                return JSONHelper.getString(dicJson, KEY_PAYCHANGE_FAQ_URL);
            }
            if (action.equals(ACTION_FINANCE_URL)) {
                return JSONHelper.getString(dicJson, KEY_FINANCE_FAQ_URL);
            }
            if (action.equals(ACTION_DEPOSIT_URL)) {
                return JSONHelper.getString(dicJson, KEY_DEPOSIT_FAQ_URL);
            }
            if (action.equals(ACTION_LOAN_URL)) {
                return JSONHelper.getString(dicJson, KEY_LOAN_FAQ_URL);
            }
            if (action.equals(ACTION_REDPACKAGE_URL)) {
                return JSONHelper.getString(dicJson, KEY_REDPACKAGE_FAQ_URL);
            }
            if (TextUtils.equals(action, ACTION_ZEROBUY_URL)) {
                return JSONHelper.getString(dicJson, KEY_ZEROBUY_FAQ_URL);
            }
            if (TextUtils.equals(action, ACTION_THIRDBANK_URL)) {
                return JSONHelper.getString(dicJson, KEY_THIRDBANK_FAQ_URL);
            }
            // Reached for any action string that matches none of the seven constants.
            LogC.e(TAG, "unreachable branch");
            return "";
        } catch (JSONException e) {
            LogPayChange.logWarn(TAG, "getPayChangeFaqUrl fail JSONException", false);
            return "";
        }
    }
}
