/*
 * Handles the page's navigation requests: opening the login entrance, opening an in-app H5 page or
 * a URL, and opening a web page behind an optional payment-password check. Each handler parses the
 * request and replies "-99" when no Activity is bound. Otherwise it posts the navigation to the UI
 * thread and replies at once with the transaction ID, so the reply is sent before the navigation
 * or the password check has run.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.PwdCheckController;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcOpenActivityReq;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcOpenWebPageWithAuthReq;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsRequest;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsResponse;
import com.huawei.wallet.business.huaweicard.function.thirdphone.service.HcThirdPhoneRouterSvc;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.util.StartActivityUtil;

public class HcardJsApiRouterSvc extends AbsHcardJsApiSvc {
    public static final String ROUTER_TAG = "HcardJsApiRouterSvc";

    public void openLoginPage(String data) {
        LogHuaweiCard.debug(ROUTER_TAG, "begin to call openLoginPage...", false);
        HcardJsRequest request = parseRequest(data, HcardJsRequest.class);
        if (request == null) {
            LogHuaweiCard.error(ROUTER_TAG, "request is null...", false);
            return;
        }
        HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(ROUTER_TAG, "activity is null...", false);
            response.setReturnCode("-99");
            replyToJs(response);
            return;
        }
        // Navigation is posted to the UI thread; the reply below does not wait for it to finish.
        activity.runOnUiThread(() -> jumpToLoginEntrance(activity));
        LogHuaweiCard.debug(ROUTER_TAG, "success to call openLoginPage...", false);
        replyToJs(response);
    }

    public static void jumpToLoginEntrance(Activity activity) {
        EntranceJump.loginAndRefresh(activity);
    }

    public void openActivity(String data) {
        LogHuaweiCard.debug(ROUTER_TAG, "begin to call openActivity...", false);
        HcOpenActivityReq request = parseRequest(data, HcOpenActivityReq.class);
        if (request == null) {
            LogHuaweiCard.error(ROUTER_TAG, "request is null...", false);
            return;
        }
        HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(ROUTER_TAG, "activity is null...", false);
            response.setReturnCode("-99");
            replyToJs(response);
            return;
        }
        LogHuaweiCard.info(ROUTER_TAG, "open activity by action... | action: " + request.getAction(), false);
        // Action "1" opens an H5 page through HcThirdPhoneRouterSvc, and action "3" hands the URL
        // to StartActivityUtil.tryOpenInsideApp. Any other action, for example "2", logs a warning
        // and replies with "-99". TextUtils.equals accepts null, so a null action also lands in
        // the unsupported branch.
        if (TextUtils.equals(request.getAction(), "1")) {
            activity.runOnUiThread(() -> openThirdPhonePage(request));
        } else if (TextUtils.equals(request.getAction(), "3")) {
            activity.runOnUiThread(() -> startActivityByUrl(activity, request));
        } else {
            LogHuaweiCard.warn(ROUTER_TAG, "the action doesn't support...", false);
            response.setReturnCode("-99");
        }
        LogHuaweiCard.debug(ROUTER_TAG, "success to call openActivity...", false);
        // Reached for every action, so supported actions reply with the default return code while
        // the page is still opening.
        replyToJs(response);
    }

    /**
     * Static because it needs only the Activity passed in, not the bound references.
     */
    public static void startActivityByUrl(Activity activity, HcOpenActivityReq request) {
        StartActivityUtil.tryOpenInsideApp(activity, request.getUrl());
    }

    /**
     * Reads the Activity again through the weak reference when the posted task runs, instead of
     * using the one checked in openActivity.
     */
    public final void openThirdPhonePage(HcOpenActivityReq request) {
        HcThirdPhoneRouterSvc.getInstance().openH5Page(getActivity(), request.getUrl(), request.getTitle());
    }

    public void openWebPageWithAuth(String data) {
        LogHuaweiCard.debug(ROUTER_TAG, "begin to call openWebPageWithAuth...", false);
        HcOpenWebPageWithAuthReq request = parseRequest(data, HcOpenWebPageWithAuthReq.class);
        if (request == null) {
            LogHuaweiCard.error(ROUTER_TAG, "request is null...", false);
            return;
        }
        HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(ROUTER_TAG, "activity is null...", false);
            response.setReturnCode("-99");
            replyToJs(response);
            return;
        }
        // Only a needAuth value of "1" triggers the password check; any other value, including
        // null, opens the page directly.
        if (TextUtils.equals(request.getNeedAuth(), "1")) {
            PwdCheckController controller = new PwdCheckController();
            controller.checkPayPassword(activity, (code, passord) -> handleAuthResult(activity, request, code, passord));
        } else {
            activity.runOnUiThread(() -> openWebPageWithoutAuth(request));
        }
        LogHuaweiCard.debug(ROUTER_TAG, "success to call openWebPageWithAuth...", false);
        // Replies before the password dialog completes, so the page gets the same response whether
        // or not the user later passes the check.
        replyToJs(response);
    }

    /**
     * Opens the page only on code 0. Any other result opens nothing and sends no second reply,
     * since the page was already answered.
     */
    public final void handleAuthResult(Activity activity, HcOpenWebPageWithAuthReq request, int code, String password) {
        if (code == 0) {
            activity.runOnUiThread(() -> openWebPage(request));
        }
    }

    /**
     * openWebPage and openWebPageWithoutAuth make the same call; the split only separates the
     * password-checked path from the direct one.
     */
    public final void openWebPage(HcOpenWebPageWithAuthReq request) {
        HcThirdPhoneRouterSvc.getInstance().openH5Page(getActivity(), request.getUrl(), request.getTitle());
    }

    public final void openWebPageWithoutAuth(HcOpenWebPageWithAuthReq request) {
        HcThirdPhoneRouterSvc.getInstance().openH5Page(getActivity(), request.getUrl(), request.getTitle());
    }
}
