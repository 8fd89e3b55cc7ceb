/*
 * Exposes a JavaScript bridge that lets a WebView page read the bank id, cash-back figures and a
 * display name, open share dialogs from JSON, and start or stop automatic SMS code capture. Every
 * @JavascriptInterface method first checks the page URL with JSWhiteListUtil and returns 0 or a
 * fixed error string when it is refused. For SMS, registerSmsObserver builds an
 * AutoFillSmsCodeHelper on the UI thread. Its callback handleSmsCode forwards codes of the
 * requested length to postFillSmsCode, which calls fillSmsCode on the UI thread to run fillSmsMsg
 * in the page. unregisterSmsObserver later releases the helper, and smsCodeHelper is the only
 * mutable state these steps share.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.util.account.request.QueryUserInfoRequest;
import com.huawei.pay.util.account.response.QueryUserInfoResponse;
import com.huawei.pay.util.account.task.QueryUserInfoService;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.BannerManager;
import com.huawei.wallet.business.huaweicard.function.banner.entity.HcardCarShareInfo;
import com.huawei.wallet.business.huaweicard.function.banner.entity.HcardShareInfo;
import com.huawei.wallet.business.huaweicard.function.banner.share.OpenHcardDialogFragment;
import com.huawei.wallet.business.huaweicard.function.banner.share.ShareCarPaymentDialogFragment;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

public class HuaweiCardShareInterface extends BaseJSInterface {
    /**
     * Prefix and suffix of the script fillSmsCode loads; the code sits between them in single
     * quotes.
     */
    public static final String JS_FILL_SMS_PREFIX = "javascript:fillSmsMsg('";

    public static final String JS_FILL_SMS_SUFFIX = "')";

    public static final String LOG_TAG = "HuaweiCardShareInterface";

    public static final String SMS_LOG_TAG = "HuaweiCardShareInterface";

    public static final String SUCCESS = "success";

    /**
     * Null until a registerSmsObserver UI task runs, and reset to null by releaseSmsHelper, so the
     * next registration builds a fresh helper.
     */
    public AutoFillSmsCodeHelper smsCodeHelper;

    /**
     * Set once by the constructor; getBankId returns it and getTotalCashBack passes it to
     * BannerManager.
     */
    public final String bankId;

    public HuaweiCardShareInterface(String bankId) {
        this.bankId = bankId;
    }

    @JavascriptInterface
    public long getTotalCashBack() {
        // A refused page gets 0, which it cannot tell apart from a real zero total.
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return 0;
        }
        return BannerManager.getInstance().queryTotalCashBack(BaseJs.getApplication(), this.bankId);
    }

    /**
     * Callback of the helper: a code is forwarded only when its length equals the length the page
     * asked for, e.g. with i = 6 "123456" is filled and "12345" or an empty string is dropped.
     */
    public final void handleSmsCode(int i, String str) {
        LogHuaweiCard.info("HuaweiCardShareInterface", "receive sms of captcha...", false);
        if (!TextUtils.isEmpty(str) && str.length() == i) {
            postFillSmsCode(str);
        }
    }

    /**
     * Installed as the helper's verify rule: the message text goes to
     * HuaweiCardCommonUtil.extractSmsCode with the attached activity, and its result is returned
     * unchanged.
     */
    public final String resolveActivityText(String str) {
        return HuaweiCardCommonUtil.extractSmsCode(getAttachedActivity(), str);
    }

    /**
     * Needs smsCodeHelper to be non-null; it is only called right after the creation check in
     * registerSmsObserver's UI task.
     */
    public final void startSmsListening() {
        this.smsCodeHelper.beginReadSms();
    }

    @JavascriptInterface
    public String getBankId() {
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            // A refused page receives this text in place of the id, so callers must compare
            // against it.
            return "invalid access, plean add this url to js access whitelist";
        }
        return this.bankId;
    }

    @JavascriptInterface
    public long getCashBack() {
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return 0;
        }
        return BannerManager.getInstance().getInviteCashBack();
    }

    @JavascriptInterface
    public long getCashTime() {
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return 0;
        }
        return BannerManager.getInstance().getLastUpdateTime();
    }

    /**
     * Does nothing when no WebView is attached; e.g. code "123456" yields
     * javascript:fillSmsMsg('123456').
     */
    public final void fillSmsCode(String str) {
        if (getAttachedWebView() != null) {
            WebView attachedWebView = getAttachedWebView();
            String url = "javascript:fillSmsMsg('" + str + "')";
            attachedWebView.loadUrl(url);
            // Passes the same WebView and script to the analytics instrumentation hook.
            WebViewInstrumentation.loadUrl(attachedWebView, url);
        }
    }

    /**
     * No-op when no helper exists; nulling the field lets a later registration start over.
     */
    public final void releaseSmsHelper() {
        AutoFillSmsCodeHelper autoFillSmsCodeHelper = this.smsCodeHelper;
        if (autoFillSmsCodeHelper != null) {
            autoFillSmsCodeHelper.unregisterSmsObserver();
            this.smsCodeHelper = null;
        }
    }

    @JavascriptInterface
    public String showShareCarDialog(String str) {
        LogHuaweiCard.info("HuaweiCardShareInterface", "get HcardShareInfo  start", false);
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        if (TextUtils.isEmpty(str)) {
            return "parms is null";
        }
        try {
            HcardCarShareInfo hcardCarShareInfo = new Gson().fromJson(str, HcardCarShareInfo.class);
            // Gson yields null for input such as the JSON literal null, which passes the
            // empty-string check above.
            if (hcardCarShareInfo == null) {
                return "parms is null";
            }
            if (TextUtils.isEmpty(hcardCarShareInfo.getShareMode())) {
                return "parms ShareMode is null";
            }
            if (TextUtils.isEmpty(hcardCarShareInfo.getType())) {
                return "parms Type is null";
            }
            if (TextUtils.isEmpty(hcardCarShareInfo.getShareTitle())) {
                return "parms getShareTitle is null";
            }
            if (TextUtils.isEmpty(hcardCarShareInfo.getShareDecs())) {
                return "parms desc is null";
            }
            if (TextUtils.isEmpty(hcardCarShareInfo.getQrCodeUrl())) {
                return "parms QRCodeUrl is null";
            }
            // "success" is still returned when no activity is attached, although no dialog is then
            // shown.
            if (getAttachedActivity() != null) {
                ShareCarPaymentDialogFragment.newInstance(hcardCarShareInfo).show(getAttachedActivity().getFragmentManager(), "");
            }
            return "success";
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn("HuaweiCardShareInterface", "get ShareCarPaymentDialogFragment  JsonSyntaxException", false);
            return "get ShareCarPaymentDialogFragment  JsonSyntaxException";
        }
    }

    @JavascriptInterface
    public String showShareHcardDialog(String str) {
        LogHuaweiCard.info("HuaweiCardShareInterface", "get HcardShareInfo  start", false);
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        if (TextUtils.isEmpty(str)) {
            return "parms is null";
        }
        Gson gson = new Gson();
        try {
            HcardShareInfo hcardShareInfo = gson.fromJson(str, HcardShareInfo.class);
            if (hcardShareInfo == null) {
                return "parms is null";
            }
            if (TextUtils.isEmpty(hcardShareInfo.getShareMode())) {
                return "parms ShareMode is null";
            }
            if (TextUtils.isEmpty(hcardShareInfo.getType())) {
                return "parms Type is null";
            }
            if (TextUtils.isEmpty(hcardShareInfo.getUserName())) {
                return "parms UserName is null";
            }
            if (TextUtils.isEmpty(hcardShareInfo.getDecs())) {
                return "parms desc is null";
            }
            if (TextUtils.isEmpty(hcardShareInfo.getQrCodeUrl())) {
                return "parms QRCodeUrl is null";
            }
            if (getAttachedActivity() != null) {
                OpenHcardDialogFragment.newInstance(hcardShareInfo).show(getAttachedActivity().getFragmentManager(), "");
            }
            return SUCCESS;
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn("HuaweiCardShareInterface", "get HcardShareInfo  JsonSyntaxException", false);
            return "get HcardShareInfo  JsonSyntaxException";
        }
    }

    @Override // com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface
    public String getJSInterfaceName() {
        return "HuaweiCardShareInterface";
    }

    @JavascriptInterface
    public String getUserName() {
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        String str = "";
        // The query returns its response directly, so this bridge call waits for it.
        QueryUserInfoResponse queryFromService = new QueryUserInfoService(BaseJs.getApplication()).queryUserInfo(new QueryUserInfoRequest());
        if (queryFromService != null && queryFromService.returnCode == 0) {
            if (TextUtils.isEmpty(queryFromService.getName())) {
                LogHuaweiCard.info("HuaweiCardShareInterface", "queryRealName|name is empty", false);
                str = queryFromService.getFalseName();
            }
            if (!StringUtil.isBlank(queryFromService.getName(), true)) {
                LogHuaweiCard.info("HuaweiCardShareInterface", "queryRealName|queryFromService success", false);
                str = queryFromService.getName();
            }
        }
        if (TextUtils.isEmpty(str)) {
            // Only consulted when the service gave no usable name.
            String userInfoNickName = AccountManager.getInstance().getAccountInfo2().getUserInfoNickName();
            if (!TextUtils.isEmpty(userInfoNickName)) {
                return userInfoNickName;
            }
        }
        return str;
    }

    @JavascriptInterface
    public String registerSmsObserver(final int i) {
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        // A missing activity gets the same text as a refused URL.
        if (getAttachedActivity() == null) {
            return "invalid access, plean add this url to js access whitelist";
        }
        final Activity activity = getAttachedActivity();
        // Bridge methods are not called on the UI thread, so the helper is created and listening
        // is started there.
        activity.runOnUiThread(() -> {
            // A second registration reuses the existing helper and only restarts reading, so the
            // callback keeps the length captured by the first call.
            if (this.smsCodeHelper == null) {
                this.smsCodeHelper = new AutoFillSmsCodeHelper(activity, str -> handleSmsCode(i, str));
                this.smsCodeHelper.setVerifyRule(str -> resolveActivityText(str));
            }
            startSmsListening();
        });
        return SUCCESS;
    }

    @JavascriptInterface
    public String unregisterSmsObserver() {
        if (!JSWhiteListUtil.hasHuaweicardMgmShareAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        if (getAttachedActivity() == null) {
            return "invalid access, plean add this url to js access whitelist";
        }
        LogHuaweiCard.info("HuaweiCardShareInterface", "unregisterSmsObserver sms", false);
        // Release runs on the UI thread, the same thread that creates the helper, so the two never
        // interleave on smsCodeHelper.
        getAttachedActivity().runOnUiThread(() -> releaseSmsHelper());
        return SUCCESS;
    }

    public final void postFillSmsCode(final String str) {
        // WebView calls must run on the UI thread, so the fill is posted there from the helper's
        // callback.
        UIUtil.runOnUiThread(() -> fillSmsCode(str));
    }
}
