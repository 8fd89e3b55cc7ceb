/*
 * Answers a JavaScript query about whether the signed-in user is seeing the repayment page for the
 * first time, using a boolean preference that reads as true until the first query clears it.
 * querySpIsFirstVisitRepayPage parses the request string and, once a request and activity exist,
 * hands off to queryFirstVisitRepayPage on the UI thread. That method checks login, reads and
 * clears the flag, and replies to the page with the request's transaction id and the flag.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcQuerySpIsFirstVisitRepayPageRes;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * jsapi for cache
 */
public class HcardJsApiSpCacheSvc extends AbsHcardJsApiSvc {
    public static final String TAG = "HcardJsApiSpCacheSvc";

    /**
     * An absent key reads as true; this class only ever writes false to it.
     */
    public static final String ACCOUNT_CHANGE_FLAG_KEY = "is_third_phone_account_change";

    /**
     * 查询首次访问应用还款页的判断标识
     *
     * @param request [查询是否用户在第三方无感应用还款页首次访问的标识参数...]
     */
    public void querySpIsFirstVisitRepayPage(String request) {
        LogHuaweiCard.debug(TAG, "begin to call querySpIsFirstVisitRepayPage...", false);
        HcardJsRequest jsRequest = parseRequest(request, HcardJsRequest.class);
        if (jsRequest == null) {
            LogHuaweiCard.error(TAG, "request is null...", false);
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }

        // The reply is sent later from the UI thread, after this method has already returned.
        activity.runOnUiThread(() -> queryFirstVisitRepayPage(activity, jsRequest));
    }

    public final void queryFirstVisitRepayPage(Activity activity, HcardJsRequest jsRequest) {
        // When logged out, no reply reaches the page and the flag is left untouched.
        if (!AccountManager.getInstance().isLogin(activity)) {
            LogHuaweiCard.error(TAG, "user isn't login...", false);
            return;
        }
        // Read-then-clear: the first call reads true and stores false, so a second call reads
        // false until something else resets the key.
        boolean isFirstVisitRepayPage = NFCPreferences.getInstance(activity).getBoolean(ACCOUNT_CHANGE_FLAG_KEY, true);
        if (isFirstVisitRepayPage) {
            NFCPreferences.getInstance(activity).putBoolean(ACCOUNT_CHANGE_FLAG_KEY, false);
        }

        // Echoing the transaction id lets the page match this reply to its request.
        HcQuerySpIsFirstVisitRepayPageRes response = new HcQuerySpIsFirstVisitRepayPageRes(jsRequest.getTransactionId());
        response.setFirstVisitRepayPage(isFirstVisitRepayPage);
        LogHuaweiCard.debug(TAG, "success to call querySpIsFirstVisitRepayPage...", false);
        replyToJs(response);
    }
}
