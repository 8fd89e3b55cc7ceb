/*
 * Opens a web page configured in the drainage cache's extend JSON. doSupportedBefore reads
 * jumpUrl, urlTitle and statusLimit from that JSON and applies the account check that statusLimit
 * selects. Only then, and only for an http or https URL, does it open the URL as a share web page
 * and finish the activity. Tips are shown in the entrance activity's dialog.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageCacheManger;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OpenWebHandler extends ErrorDialogBaseHandler {

    public static final String LOG_TAG = "OpenFragmentHandler";

    /**
     * JSON keys read from the extend string.
     */
    public static final String KEY_JUMP_URL = "jumpUrl";

    public static final String KEY_URL_TITLE = "urlTitle";

    public static final String KEY_STATUS_LIMIT = "statusLimit";

    /**
     * statusLimit value that requires the account to be valid for the event's bank.
     */
    public static final String STATUS_OPENED = "OPEND";

    /**
     * statusLimit value that skips every account check.
     */
    public static final String STATUS_NO_LIMIT = "NO_LIMIT";

    public OpenWebHandler() {
    }

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        String url = null;
        String title = "";
        String statusLimit = "";
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "activity is null", false);
            return false;
        }
        String extend = DrainageCacheManger.getInstance().getExtend();
        // An extend string that never mentions "jumpUrl" is not parsed, so url stays null and the
        // method ends with false after the account check.
        if (!TextUtils.isEmpty(extend) && extend.contains(KEY_JUMP_URL)) {
            try {
                JSONObject jsonObject = new JSONObject(extend);
                url = jsonObject.optString(KEY_JUMP_URL, "");
                title = jsonObject.optString(KEY_URL_TITLE, "");
                statusLimit = jsonObject.optString(KEY_STATUS_LIMIT, "");
            } catch (JSONException e) {
                LogHuaweiCard.error(LOG_TAG, "JSONException", false);
            }
        }
        // "OPEND" checks the account against the bank, "NO_LIMIT" skips checks, and anything else,
        // including empty, needs a usable stored account. For example, statusLimit "NO_LIMIT" with
        // an http jumpUrl opens the page even without a usable account.
        if (STATUS_OPENED.equals(statusLimit)) {
            if (!EntrancePageUtil.isAccountStatusValidForBank(activity, event.getBankId())) {
                LogHuaweiCard.error(LOG_TAG, "not has card", false);
                return false;
            }
        } else {
            if (STATUS_NO_LIMIT.equals(statusLimit)) {
                LogHuaweiCard.debug(LOG_TAG, " no limit", false);
            } else {
                if (!EntrancePageUtil.isStoredAccountUsable(activity, event.getBankId())) {
                    LogHuaweiCard.error(LOG_TAG, "not active", false);
                    return false;
                }
            }
        }
        if (URLUtil.isNetworkUrl(url)) {
            LogHuaweiCard.debug(LOG_TAG, "jump to web", false);
            // The title may be empty when urlTitle is absent, because optString defaults to "".
            HuaweiCardPageJumpUtil.getInstance().openShareWebPage(activity, title, url, event.getBankId());
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        if (!(activity instanceof EntranceActivity)) {
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }
}
