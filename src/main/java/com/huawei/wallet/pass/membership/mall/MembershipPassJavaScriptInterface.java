/*
 * Serves membership pass web pages as a JavaScript bridge: it adds passes, returns stored login
 * credentials, fetches an open ID and a pass token, checks whether a pass exists, checks whether a
 * messaging client is installed, and closes the page. Every method reads the host Activity and
 * WebView through the base class. The credential, open-ID and token paths first test the WebView's
 * current URL against a whitelist. Network and database work runs on the calling bridge thread,
 * except getOpenId, which hands its work to a thread pool. Progress dialogs, toasts, finishing the
 * Activity and the JS callbacks that carry asynchronous results are all posted to the UI thread.
 */
package com.huawei.wallet.pass.membership.mall;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetTokenRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetTokenResponse;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides lastClickTime, so every bridge call depends on the Activity and WebView
 * being attached at that moment; when the Activity is null, each method returns an empty or false
 * value, or an error code.
 */
public class MembershipPassJavaScriptInterface extends BaseJSInterface {
    /**
     * Key under which reportBuyGiftLog sends its analytics messages; the add-pass, credential and
     * open-ID paths all log under it.
     */
    public static final String BUY_GIFT_REPORT_FLAG = "buy_gift_report_flag";

    /**
     * Key under which reportPassTokenLog sends the token-fetch messages.
     */
    public static final String REPORT_PASS_TOKEN_FLAG = "report_pass_token_flag";

    public static final String REPORT_PASS_TOKEN_URL = "report_pass_token_url";

    public static final String TAG = "MembershipPassJavaScriptInterface";

    /**
     * Time in milliseconds of the last call to the two-argument addPass. Because it starts at 0,
     * the first call always passes the 2000 ms gate.
     */
    public long lastClickTime = 0;

    /**
     * Returns the interface name that the base class uses for this bridge.
     */
    @Override
    public String getJSInterfaceName() {
        return "fp";
    }

    /**
     * Sends its result asynchronously through the page function named by functionName. It sends
     * "-99" when no Activity is attached and "-13" when there is no user ID or passType is empty.
     * A URL outside the credential whitelist gets no callback at all.
     */
    @JavascriptInterface
    public void getOpenId(String passType, String functionName) {
        // The page-supplied name goes through Html.escapeHtml and then EncodeUtil.l. That result,
        // not the raw name, is later spliced into the javascript: URL built by callJsFunction.
        final String openIdFunctionName = EncodeUtil.l(Html
                .escapeHtml(functionName));

        // The whitelist check runs before any other check, so a page outside the list never
        // receives a callback, not even an error code.
        String url = JSWhiteListUtil.getWebViewUrl(getAttachedWebView());
        if (!JSWhiteListUtil
            .isInCredentialWhiteList(url)) {
            LogC.error(TAG, "getOpenUserId not in white list");
            return;
        }

        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.error(TAG, "getOpenUserId activity == null");
            reportBuyGiftLog("getOpenUserId activity == null");
            runJsCallback(openIdFunctionName, "-99");
            return;
        }

        // A missing user ID and an empty passType both report "-13", so the page cannot tell these
        // two cases apart.
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId2())) {
            LogC.error(TAG, "getOpenUserId userId is empty");
            reportBuyGiftLog("getOpenUserId userId is empty");
            runJsCallback(openIdFunctionName,
                    "-13");
            return;
        }

        if (TextUtils.isEmpty(passType)) {
            LogC.error(TAG, "getOpenUserId passType is empty");
            reportBuyGiftLog("getOpenUserId passType is empty");
            runJsCallback(openIdFunctionName,
                    "-13");
            return;
        }
        LogC.infoDetail(TAG, "getOpenUserId passType : " + passType);
        // 避免在ui主线程中进行网络访问
        ThreadPoolFactory.execute(10010, TAG, "getOpenId",
            () -> fetchOpenId(passType, openIdFunctionName));
    }

    /**
     * addPass
     *
     * @param passType    passType
     * @param passId      passId
     * @return addPass 获取PassResponseInfo结果的JSON串
     */
    @JavascriptInterface
    public String addPass(String passType, String passId) {
        // Double-tap gate: calls that come within 2000 ms of the previous call return null instead
        // of JSON. lastClickTime is updated even on a rejected call. With taps at 10000, 11500 and
        // 13000 ms, each gap is 1500, so the second and third calls are both rejected.
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        lastClickTime = currentTime;
        // Math.abs also treats a clock that moved backwards by less than 2000 ms as a double tap.
        long diffTime2 =  Math.abs(diffTime);
        if(diffTime2 < 2000) {
            LogC.info(TAG, "Double more Click Time is " + diffTime2, false);
            return null;
        }
        // A missing Activity or owner check returns "", which the page can tell apart from the
        // null that the double-tap gate returns.
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.warn(TAG, "addPass activity is null", false);
            BaseHianalyticsUtil.reportEvent("key_report_membership_info",
                    "addPass activity is null");
            return "";
        }
        // This overload checks ownership against the Application; the three-argument overload
        // checks against the Activity.
        if (CheckOwnerUtil.isNotOwner(BaseJs.getApplication())) {
            LogC.info(TAG, "addPass is not owner", false);
            BaseHianalyticsUtil.reportEvent("key_report_membership_info",
                    "addPass is not owner");
            return "";
        }
        // The progress dialog is posted to the UI thread because bridge methods run on a WebView
        // background thread.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingProgress(R.string.wallet_main_loading);
            }
        });
        // resumePass runs synchronously here, so the page's JS call blocks until the pass server
        // answers.
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        PassResponseInfo result = iPassManagerImpl.resumePass(passType, passId,
                "H5");
        // Only return code 0 counts as success; any other code leaves the page open.
        boolean isAddEnd = result.getPassReturnCode()
                == 0;
        LogC.info(TAG, "addPass 2 getPassReturnCode::" + result.getPassReturnCode(),
                false);
        BaseHianalyticsUtil.reportEvent("key_report_membership_info",
                "addPass 2  getPassReturnCode:: " + result.getPassReturnCode());
        // Looks up the Activity again inside the posted task, because it may have gone away while
        // resumePass ran.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelLoadingProgress();
                Activity activity = getAttachedActivity();
                if (activity == null) {
                    return;
                }
                if (isAddEnd) {
                    activity.finish();
                } else {
                    LogC.info(TAG, "addPass, & no AddEnd", false);
                    reportBuyGiftLog("addPass, & no AddEnd");
                }
            }
        });

        // The same PassResponseInfo that decided success is returned to the page serialized by
        // Gson.
        return new Gson().toJson(result);
    }

    /**
     * addPass
     *
     * @param passType    passType
     * @param passId      passId
     * @param isAddEnd    isAddEnd
     * @return addPass 获取PassResponseInfo结果的JSON串
     */
    @JavascriptInterface
    public String addPass(String passType, String passId, boolean isAddEnd) {
        // Unlike the two-argument overload, this one has no double-tap gate. It marks the pass
        // list as changed, and leaves the toast and finish decisions to handleGiftAddResult,
        // driven by the page's isAddEnd flag.
        LogC.info(TAG, "addPass, start, isEnd=" + isAddEnd, false);
        reportBuyGiftLog("addPass, start, isEnd=" + isAddEnd);
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.warn(TAG, "addPass, activity is null & return", false);
            reportBuyGiftLog("addPass, activity is null & return");
            return "";
        }
        if (CheckOwnerUtil.isNotOwner(activity)) {
            LogC.warn(TAG, "addPass, is not owner & return", false);
            reportBuyGiftLog("addPass, is not owner & return");
            return "";
        }
        UIUtil.runOnUiThread(() -> showMainLoading());
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        // The changed flag is set before resumePass and whatever the outcome, so listeners see a
        // change even when the add fails.
        MembershipPassChangeListenerUtil.getInstance().setPassChanged(true);
        PassResponseInfo result = iPassManagerImpl.resumePass(passType, passId,
                "H5");
        // The result is handed to the UI thread, where handleGiftAddResult shows toasts and may
        // finish the Activity; the JSON is returned at once without waiting for that.
        UIUtil.runOnUiThread(() -> handleGiftAddResult(isAddEnd, result));
        LogC.info(TAG, "addPass, to end", false);
        reportBuyGiftLog("addPass, to end");
        return new Gson().toJson(result);
    }

    public final void showMainLoading() {
        showLoadingProgress(R.string.wallet_main_loading);
    }

    /**
     * Must run on the UI thread. With addEnd true and code 0 it shows the success toast and
     * finishes the Activity. With addEnd true and any other code it shows the fail toast and the
     * page stays open. With addEnd false it only logs, whatever the code.
     */
    public final void handleGiftAddResult(boolean addEnd, PassResponseInfo result) {
        cancelLoadingProgress();
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        if (addEnd) {
            if (result.getPassReturnCode()
                    == 0) {
                ToastManager.showToastText(activity, BaseJs.getApplication().getString(
                        R.string.ps_member_gift_card_purchase_success));
                LogC.info(TAG, "addPass, & isAddEnd, add gift success", false);
                reportBuyGiftLog("addPass, & isAddEnd, add gift success");
                activity.finish();
            } else {
                ToastManager.showToastText(activity, BaseJs.getApplication().getString(
                        R.string.ps_member_gift_card_purchase_fail));
                LogC.warn(TAG, "addPass, & isAddEnd, add gift fail", false);
                reportBuyGiftLog("addPass, & isAddEnd, add gift fail");
            }
        } else {
            LogC.info(TAG, "addPass, & no AddEnd", false);
            reportBuyGiftLog("addPass, & no AddEnd");
        }
    }

    /**
     * getLoginCredential
     *
     * @return String
     */
    @JavascriptInterface
    public String getLoginCredential() {
        // Uses a fixed default pass type for pages that pass no argument.
        return getLoginCredential("hwpass.ydsh.cards.walmartcertificate.serverno");
    }

    /**
     * getLoginCredential
     *
     * @param passType 类型
     * @return String
     */
    @JavascriptInterface
    public String getLoginCredential(String passType) {
        LogC.infoDetail(TAG, "getLoginCredential start passType : " + passType);
        reportBuyGiftLog("getLoginCredential start passType : " + passType);

        // A non-whitelisted URL, an empty passType and a pass type with no credentials all return
        // "", so an empty result alone does not show the cause.
        String url= JSWhiteListUtil.getWebViewUrl(getAttachedWebView());
        if (!JSWhiteListUtil
            .isInCredentialWhiteList(url)) {
            LogC.error(TAG, "getLoginCredential not in white list");
            return "";
        }

        if (TextUtils.isEmpty(passType)) {
            reportBuyGiftLog("getLoginCredential passType isEmpty");
            LogC.error(TAG, "getLoginCredential passType isEmpty");
            return "";
        }
        // getPassDataList returns an empty list unless the type resolves to the credential group.
        // getLatestCredential then turns an empty list into "".
        List<IPassData> passDataList = getPassDataList(passType);
        String result = getLatestCredential(passDataList);

        reportBuyGiftLog("getLoginCredential success");
        LogC.infoDetail(TAG, "getLoginCredential success");
        return result;
    }

    /**
     * Builds a javascript: URL that calls the named page function only if it exists, so a missing
     * function does nothing. For the name onId and response -13 it becomes
     * javascript:(function(){if(typeof onId==="function")onId('-13')})(), and the page receives
     * the response as a string.
     */
    public final void callJsFunction(String functionName, String response) {
        if (getAttachedWebView() == null) {
            return;
        }
        WebView attachedWebView = getAttachedWebView();
        String callback = "javascript:(function(){if(typeof " + functionName
                + "===\"function\")" + functionName + "('" + response + "')})()";
        // The same URL is also passed to the analytics SDK's WebViewInstrumentation.loadUrl.
        attachedWebView.loadUrl(callback);
        WebViewInstrumentation.loadUrl(attachedWebView, callback);
    }

    /**
     * Shows the dialog only when the host is a BaseActivity; any other Activity gets no progress
     * UI. cancelLoadingProgress follows the same rule.
     */
    private void showLoadingProgress(int resId) {
        Activity activity = getAttachedActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(BaseJs.getApplication().getString(resId));
        }
    }

    private void cancelLoadingProgress() {
        Activity activity = getAttachedActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).cancelProgress();
        }
    }

    /**
     * getDynamicPushToken
     *
     * @return String
     */
    @JavascriptInterface
    public String getDynamicPushToken() {
        // Uses the canGetAccessToken whitelist predicate, which differs from the credential
        // whitelist used by the open-ID and credential methods.
        LogC.info(TAG, "getDynamicPushToken start", true);

        String url= JSWhiteListUtil.getWebViewUrl(getAttachedWebView());
        if (!JSWhiteListUtil
            .canGetAccessToken(url)) {
            LogC.error(TAG, "getDynamicPushToken canGetAccessToken no right to get token");
            return "";
        }

        return fetchPassToken(new WalletPassServer(BaseCommonContext.getAppContext(), "WalletPass"));
    }

    /**
     * Makes at most two token requests, and only the second response's code decides failure. Codes
     * 5 then 0 succeed with the second response; codes 5 then 5 return "". A success with an empty
     * transaction ID also returns "".
     */
    public static String fetchPassToken(WalletPassServer walletPassServer) {
        GetTokenResponse getTokenResponse = requestToken(walletPassServer);
        if (getTokenResponse.returnCode != 0) {
            getTokenResponse = requestToken(walletPassServer);
            if (getTokenResponse.returnCode != 0) {
                String message =
                        "getPassToken: fail return code : " + getTokenResponse.returnCode;
                LogC.info(TAG, message, false);
                reportPassTokenLog(message);
                return "";
            }
        }
        LogC.info(TAG, "getPassToken: success", false);
        String tokenInfo = getTokenResponse.getTransactionId();
        if (StringUtil.isEmpty(tokenInfo, true)) {
            LogC.info(TAG, "getPassToken: success tokenInfo is null", false);
            return "";
        }
        // Only the last four characters of the token are logged, behind a "***" prefix.
        reportPassTokenLog("getPassToken: success tokenInfo : "
                + "***" + getLastFourChars(tokenInfo));
        return tokenInfo;
    }

    /**
     * 请求获取token
     *
     * @param server WalletPassServer
     * @return GetTokenResponse
     */
    public static GetTokenResponse requestToken(WalletPassServer server) {
        // Sends the serial number, device ID and a device type. The type is "UDID" when getUdid
        // returns a non-empty value and "IMEI" otherwise. The UDID itself is only used to pick the
        // type and is not placed on the request.
        Context context = BaseCommonContext.getInstance().getContext();
        GetTokenRequest getTokenRequest = new GetTokenRequest();
        getTokenRequest.setSn(PhoneDeviceUtil.getSerialNumber());
        getTokenRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        String udid = PhoneDeviceUtil.getUdid(context, true);
        String deviceType =
                (!StringUtil.isEmpty(udid, true) ? "UDID" : "IMEI");
        getTokenRequest.setDeviceType(deviceType);
        return server.getToken(getTokenRequest);
    }

    private void reportBuyGiftLog(String message) {
        BaseHianalyticsUtil.reportLog(BUY_GIFT_REPORT_FLAG, message);
    }

    public static void reportPassTokenLog(String message) {
        BaseHianalyticsUtil.reportLog(REPORT_PASS_TOKEN_FLAG, message);
    }

    /**
     * Returns the tail used for logging. "abcdef12" gives "ef12", "ab" gives "ab" because strings
     * shorter than four are kept whole, and null or "" give "".
     */
    public static String getLastFourChars(String passportToken) {
        String lastFourString = "";
        if (!TextUtils.isEmpty(passportToken)) {
            lastFourString = passportToken;
            if (passportToken.length() >= 4) {
                lastFourString = passportToken.substring(passportToken.length() - 4);
            }
        }
        return lastFourString;
    }

    /**
     * checkPassExist
     *
     * @param passType passType
     * @return boolean
     */
    @JavascriptInterface
    public boolean checkPassExist(String passType) {
        // Resolves the pass type to its group, lists all passes in that group, and returns true
        // only if one of them has exactly this pass type. A missing Activity, an unknown type or
        // an empty group all give false.
        LogC.info(TAG, "checkPassExist enter", false);
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return false;
        }
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(activity);
        PassTableExpandDBInfo passTableExpandDBInfo =
                fetchPassTypeIdManager.getPassTypeIdInfo(passType);
        if (passTableExpandDBInfo == null) {
            LogC.info(TAG, "checkPassExist PassTypeGroup is null", false);
            return false;
        }
        LogC.debugDetail(TAG,
                "getPassTypeGroup::" + passTableExpandDBInfo.getPassTypeGroup(), false);
        IPassManagerImpl iPassManager = new IPassManagerImpl();

        List<IPassData> iPassDataList =
                iPassManager.listPassData(passTableExpandDBInfo.getPassTypeGroup());
        if (iPassDataList != null && iPassDataList.size() > 0) {
            for (IPassData iPassData : iPassDataList) {
                // Assumes every listed element is an IPassDataImpl; any other implementation would
                // throw ClassCastException here.
                IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassData;
                if(iPassDataImpl != null) {
                    if(passType.equals(iPassDataImpl.getPassType())) {
                        LogC.info(TAG, "checkPassExist passType is size not empty", false);
                        return true;
                    }
                }
            }
        }
        LogC.info(TAG, "checkPassExist end", false);
        return false;
    }

    @JavascriptInterface
    public boolean isWeChatInstalled() {
        LogC.info(TAG, "isWeChatInstalled start", true);
        boolean isInstall = ShareUtil.isWechatInstalled(BaseJs.getApplication());
        LogC.info(TAG, "isWeChatInstalled isInstall ? : " + isInstall, false);
        if (isInstall) {
            LogC.info(TAG, "isWeChatInstalled isInstall - true", false);
            return true;
        } else {
            String content = BaseJs.getApplication().getString(R.string.hwpay_about_uninstall_client,
                    BaseJs.getApplication().getString(R.string.combination_pay_wechat));
            String knowString = BaseJs.getApplication().getString(R.string.hwpay_about_know);
            CommonBaseDialogFragment commonBaseDialogFragment =
                    new CommonBaseDialogFragment(null, content, knowString,
                            cbdfself -> dismissKnowDialog(cbdfself), null, null, null,
                            () -> onWeChatDialogDismiss(), false);
            if (getAttachedActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getAttachedActivity();
                LogC.info(TAG, "isWeChatInstalled isInstall - false & show dialog",
                        false);
                baseActivity.showDialogFragment(commonBaseDialogFragment);
            } else {
                LogC.info(TAG, "isWeChatInstalled isInstall - false & can't show dialog",
                        false);
            }
        }
        // Reached on every not-installed path, whether the dialog was shown or not.
        LogC.info(TAG, "isWeChatInstalled isInstall - false", false);
        return false;
    }

    public static void dismissKnowDialog(CommonBaseDialogFragment cbdfself) {
        LogC.info(TAG,
                "isWeChatInstalled isInstall - false & show dialog click know", false);
        cbdfself.dismiss();
    }

    public static void onWeChatDialogDismiss() {
        LogC.info(TAG, "isWeChatInstalled isInstall - false & dialog dismiss", false);
    }

    @JavascriptInterface
    public void closeWebview() {
        // Finishes the host Activity; it does nothing when none is attached.
        if (getAttachedActivity() != null) {
            LogC.info(TAG, "js : closeWebview", false);
            getAttachedActivity().finish();
        }
    }

    /**
     * Returns passes only when the type's group is exactly "card_PassCredential". Every other case
     * gives a new empty list, so callers can iterate without a null check.
     */
    public final List<IPassData> getPassDataList(String passType) {
        List<IPassData> passDataList = new ArrayList<>();
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return passDataList;
        }
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(activity);
        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passType);
        if (passTableExpandDBInfo == null) {
            LogC.error(TAG, "getLoginCredential PassTypeGroup is null");
            reportBuyGiftLog("getLoginCredential PassTypeGroup is null");
            return passDataList;
        }
        String passTypeGroup = passTableExpandDBInfo.getPassTypeGroup();
        LogC.infoDetail(TAG, "getLoginCredential PassTypeGroup : " + passTypeGroup);
        reportBuyGiftLog("getLoginCredential PassTypeGroup : " + passTypeGroup);
        if (!"card_PassCredential".equals(passTypeGroup)) {
            LogC.error(TAG, "getLoginCredential PassTypeGroup is not certificate");
            return passDataList;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        passDataList = iPassManager.listPassData(passTableExpandDBInfo.getPassTypeGroup());
        return passDataList;
    }

    /**
     * Maps each pass's creation time to the JSON of its common fields and returns the entry with
     * the largest time. Two passes with the same time string share one map key, so the later one
     * in the list wins.
     */
    public final String getLatestCredential(List<IPassData> passDataList) {
        List<String> timeList = new ArrayList<>();
        Map<String, String> timeJsonMap = new HashMap<>(16);
        Gson gson = new Gson();
        for (IPassData iPassData : passDataList) {
            IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassData;
            String time = iPassDataImpl.getPassDBInfo().getPassInfo().getCreatePassTime();
            // Parses the stored pass JSON into PassDataInfo; only the commonFields part is
            // serialized again and returned to the page.
            PassDataInfo passDataInfo = StringUtil.fromJson(iPassDataImpl.getPassData(), PassDataInfo.class);
            String commonFields = gson.toJson(passDataInfo.getFields().getCommonFields());
            timeList.add(time);
            LogC.debug(TAG, "getLoginCredential time : " + time);
            timeJsonMap.put(time, commonFields);
        }
        if (timeList.size() == 0) {
            LogC.error(TAG, "getLoginCredential timeList.size() == 0");
            reportBuyGiftLog("getLoginCredential timeList.size() == 0");
            return "";
        }
        // Collections.max compares the time strings as text: of "99" and "100", "99" is chosen.
        String max = Collections.max(timeList);
        String result = timeJsonMap.get(max);
        LogC.debug(TAG, "getLoginCredential result time : " + max);
        return result;
    }

    /**
     * Runs on the thread pool. On return code 0 it sends the open ID, which may be empty. On any
     * other code it sends the code as text, so code 5 becomes "5". No callback is sent when the
     * Activity is gone.
     */
    public final void fetchOpenId(String passType, String functionName) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        PassTaskServer carrierServiceServer = new PassTaskServer(activity);
        GetPosInfoRequest request = new GetPosInfoRequest();
        request.setModule(passType);
        GetPosInfoResponse response = carrierServiceServer.getPosInfo(request);
        String result;
        if (response.returnCode == 0) {
            result = response.getOpenId();
            reportBuyGiftLog(
                    "getOpenUserId finish passType # result is empty: " + passType
                            + " # " + TextUtils.isEmpty(result));
        } else {
            result = String.valueOf(response.returnCode);
            reportBuyGiftLog(
                    "getOpenUserId failed passType # result : " + passType + " # "
                            + result);
        }
        runJsCallback(functionName, result);
        LogC.debug(TAG, "getOpenUserId finish passType # result is empty: " + passType
                + " # "
                + TextUtils.isEmpty(result));
    }

    /**
     * WebView loading must happen on the UI thread, so callbacks from the thread pool are posted
     * there before callJsFunction runs.
     */
    private void runJsCallback(final String path, final String statusCode) {
        UIUtil.runOnUiThread(() -> callJsFunction(path, statusCode));
    }
}
