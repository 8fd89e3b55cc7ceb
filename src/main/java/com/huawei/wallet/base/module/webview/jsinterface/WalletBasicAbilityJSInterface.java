/*
 * Gives every wallet web page a set of native actions: closing or reloading the page, starting
 * login, returning a result to the caller, opening fixed wallet screens by explicit class name,
 * sending analytics events, and reading device and network facts. It also lets pages record
 * collected-personal-info entries and switch the status bar style. Methods that act on the page or
 * the host activity take them from BaseJs and several return quietly when none is attached. Screen
 * launches build an explicit Intent and hand it to SafeStartActivityUtil with the attached
 * activity. Login passes an AccountLoginCallbackImpl that keeps the activity only weakly and opens
 * the main screen on success.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类包含的方法可以被所有钱包H5调用
 */
public class WalletBasicAbilityJSInterface extends BaseJs {
    /**
     * 钱包基本能力单元JS接口日志打印TAG tag
     */
    public static final String TAG = WalletBasicAbilityJSInterface.class.getSimpleName();

    /**
     * h5业务上报的字段
     */
    public static final String H5_BI_REPORT_KEY = "h5BiReport";

    /**
     * 从h5跳转进入申请卡入口类型
     */
    public static final int ENTRANCE_TYPE = 0x10;

    /**
     * WalletBasicAbilityJSInterface的构造函数
     *
     * @param activity  传入进来的Activity
     * @param webView   WebView 的实例
     */
    public WalletBasicAbilityJSInterface(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public String getJSInterfaceName() {
        return "walletBasicAbilityJSInterface";
    }

    /**
     * Static so the nested AccountLoginCallbackImpl can log under the same tag without an
     * instance.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * <p>关闭当前页面</p>
     */
    @JavascriptInterface
    public void closePage() {
        LogC.print(TAG, "closePage", false);
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * <p>加载首页</p>
     *
     * @return true：装载成功   false：装载失败
     */
    @JavascriptInterface
    public boolean goHomePage() {
        return reloadAndClearHistory();
    }

    /**
     * Reloads the page, then clears its history. It returns false only when no WebView is
     * attached, so true means both calls were made, not that the page loaded.
     */
    public final boolean reloadAndClearHistory() {
        WebView webView = getAttachedWebView();
        if (webView == null) {
            return false;
        }
        webView.reload();
        webView.clearHistory();
        return true;
    }

    /**
     * <p>跳转登录页</p>
     */
    @JavascriptInterface
    public void jumpToLoginPageFromH5() {
        LogC.print(TAG, "H5 go to login page.", false);
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        // The callback keeps the activity through a WeakReference, so a pending login does not by
        // itself keep a finished activity alive.
        AccountManager.getInstance().loginHWAccountNeedPage(activity, false, new AccountLoginCallbackImpl(getAttachedActivity()));
    }

    /**
     * <p>跳转2开校验页面</p>
     */
    @JavascriptInterface
    public void jumpToToken2FromH5() {
        LogC.print(TAG, "jumpToToken2FromH5", false);
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        // Hands result code 16 and the launching intent, wrapped in a SafeIntent, back to the
        // caller before finishing. The result must be set before finish for the caller to receive
        // it.
        activity.setResult(16, new SafeIntent(activity.getIntent()));
        activity.finish();
    }

    /**
     * 打开指定页面
     *
     * @param activityName 要打开的界面简称
     */
    @JavascriptInterface
    public void gotoActivity(String activityName) {
        LogC.info(TAG, "AwardsInnerJavaScriptInterface gotoActivity, activityName=" + activityName);
        // Only these four short names are accepted. Any other string is logged as a parameter
        // error and nothing opens.
        switch (activityName) {
            case "AddBusCardActivity":
                jumpToAddTrafficCardActivity();
                break;
            case "AddBankCardActivity":
                jumpToAddBankCardActivity();
                break;
            case "GetHcoinActivity":
                jumpToGetHcoinActivity();
                break;
            case "TrafficMainActivity":
                jumpToTrafficMainActivity();
                break;
            default:
                LogC.error(TAG, "AwardsInnerJavaScriptInterface gotoActivity, parm error. activityName=" + activityName);
                break;
        }
    }

    /**
     * Each launch uses System.currentTimeMillis as a new request id, passed as a long extra
     * together with ENTRANCE_TYPE as the entry marker.
     */
    private void jumpToAddTrafficCardActivity() {
        LogC.info(TAG, "AwardsInnerJavaScriptInterface jumpToAddTrafficCardActivity");
        long applyId = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet",
                "com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity");
        intent.putExtra("is_need_init", true);
        intent.putExtra("traffic_card_issue_request_id", applyId); // 本次申请的id
        intent.putExtra("key_enterance", ENTRANCE_TYPE);
        intent.putExtra("start_from_wallet", true);
        SafeStartActivityUtil.startActivity(getAttachedActivity(), intent);
    }

    /**
     * Copies the BI info from the launching intent, sets this class's tag as the jump source and
     * 17 as the entrance type, and sends it to the card-number screen. It returns before launching
     * when no activity is attached, because the BI info comes from that activity's intent.
     */
    public final void jumpToAddBankCardActivity() {
        LogC.info(TAG, "AwardsInnerJavaScriptInterface jumpToAddBankCardActivity");
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity");
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        CardBiInfo biInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        biInfo.setJumpScr(TAG);
        biInfo.setEntranceType(17);
        intent.putExtra("key_bi_info", biInfo);
        intent.putExtra("key_nfc_add_card_type", 1);
        SafeStartActivityUtil.startActivity(getAttachedActivity(), intent);
    }

    public final void jumpToGetHcoinActivity() {
        LogC.info(TAG, "AwardsInnerJavaScriptInterface jumpToGetHcoinActivity");
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.balance.ThirdInvokeActivity");
        intent.putExtra("key_enterance", "com.huawei.pay.intent.action.HCOINGET");
        SafeStartActivityUtil.startActivity(getAttachedActivity(), intent);
    }

    public final void jumpToTrafficMainActivity() {
        LogC.info(TAG, "AwardsInnerJavaScriptInterface jumpToTrafficMainActivity");
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity");
        intent.putExtra("traffic_card_issuerId", "inCloud");
        SafeStartActivityUtil.startActivity(getAttachedActivity(), intent);
    }

    /**
     * biReport Log
     *
     * @param biReportLog log的内容
     */
    @JavascriptInterface
    public void biReport(final String biReportLog) {
        // Puts the page's raw string under h5BiReport and adds the masked device id, the page URL,
        // the device model and a phone-capability flag from CommonUtil. The LinkedHashMap keeps
        // that insertion order, and the same map is passed to both onEvent and onReport with type
        // 0.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put(H5_BI_REPORT_KEY, biReportLog);
        hashMap.put("deviceId", WalletReportUtil.maskString(
                AccountManager.getInstance().getDeviceId(BaseCommonContext.getContext())));
        hashMap.put("invokeUrl", getUrl());
        hashMap.put("model", PhoneDeviceUtil.getModel());
        hashMap.put("isHuaweiPayPhone", String.valueOf(CommonUtil.isHuaweiPayPhone()));
        WalletHiAnalytics.onEvent(0, H5_BI_REPORT_KEY, hashMap);
        WalletHiAnalytics.onReport(0, H5_BI_REPORT_KEY, hashMap);
    }

    /**
     * 改进版biReport Log, 参数直接是JSON格式
     *
     * @param biReportLog log的内容 (JSON格式)
     */
    @JavascriptInterface
    public void biReportNew(String biReportLog) {
        // Copies each top-level JSON key into the map through getString, so a value such as 1
        // arrives as "1". If parsing fails, the keys already copied stay and the standard fields
        // are still added and reported. Because the four standard fields are put afterwards, a
        // page key named deviceId, invokeUrl or model is overwritten.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        try {
            JSONObject biJson = new JSONObject(biReportLog);
            Iterator<String> biIterator = biJson.keys();
            while (biIterator.hasNext()) {
                String key = biIterator.next();
                String value = biJson.getString(key);
                hashMap.put(key, value);
            }
        } catch (JSONException e) {
            LogC.info(TAG, "biReportNew JSONException");
        }
        hashMap.put("deviceId", WalletReportUtil.maskString(
                AccountManager.getInstance().getDeviceId(BaseCommonContext.getContext())));
        hashMap.put("invokeUrl", getUrl());
        hashMap.put("model", PhoneDeviceUtil.getModel());
        hashMap.put("isHuaweiPayPhone", String.valueOf(CommonUtil.isHuaweiPayPhone()));
        WalletHiAnalytics.onEvent(0, H5_BI_REPORT_KEY, hashMap);
        WalletHiAnalytics.onReport(0, H5_BI_REPORT_KEY, hashMap);
    }

    /**
     * 获取emui版本号
     *
     * @return emui版本号
     */
    @JavascriptInterface
    public String getEmuiVersion() {
        return BaseEnvironmentUtil.getEmuiVersion();
    }

    @JavascriptInterface
    public void logForH5(String logTag, String msg) {
        // An empty or null logTag falls back to a fixed tag, so every page message is logged under
        // some tag.
        LogC.info(TextUtils.isEmpty(logTag) ? "H55LogTag" : logTag, msg);
    }

    /**
     * 获取BI交易流水号
     *
     * @return 交易流水号
     */
    @JavascriptInterface
    public String getBiSequenceId() {
        return ReportBiTransIdManager.getBiSequenceId();
    }

    /**
     * 获取transId
     *
     * @return transId
     */
    @JavascriptInterface
    public String getTransId() {
        return ReportBiTransIdManager.getTransId();
    }

    /**
     * 获取bi deviceid
     *
     * @return device id
     */
    @JavascriptInterface
    public String getBIDeviceId() {
        // Uses the application from BaseJs, not the attached activity, so it answers even when no
        // activity is attached.
        return PhoneDeviceUtil.getBiDeviceId(getApplication());
    }

    /**
     * 判断网络是否可用
     *
     * @return 网络是否可用
     */
    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(getApplication());
    }

    /**
     * Login result handler that holds the activity only weakly. By the time login succeeds,
     * activityRef.get() may return null, and that value is what reaches SafeStartActivityUtil.
     */
    public static class AccountLoginCallbackImpl implements AccountLoginCallback {
        public final WeakReference<Activity> activityRef;

        public AccountLoginCallbackImpl(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(AccountInfo info) {
            LogC.log(getLogTag(), "H5 go to login page, onLoginSuccess.", false);
            Intent intent = new Intent();
            // The class name is set against the application, so the Intent can be built even when
            // the activity reference is gone.
            intent.setClassName(BaseJs.getApplication(), "com.huawei.wallet.view.MainActivity");
            intent.putExtra("flag_allow_into_this_time", true);
            intent.putExtra("start_from_wallet", true);
            SafeStartActivityUtil.startActivity(activityRef.get(), intent);
        }

        @Override
        public void onLoginError(int errorCode) {
            // A login failure is only logged, and the page receives no notification.
            LogC.log(getLogTag(), "H5 go to login page, onLoginError errorCode = " + errorCode, false);
        }
    }

    /**
     * <p>展示凭证详情页面</p>
     *
     * @param passType 凭证类型
     * @param passId   凭证id
     */
    @JavascriptInterface
    public void showOverseasCouponDetail(String passId, String passType) {
        // The arguments arrive in the order passId, passType, so the JavaScript caller must pass
        // them that way.
        LogC.print(TAG, "show OverseasCouponDetailActivity from H5  passType " + passType, false);
        Intent intent = new Intent();
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity");
        SafeStartActivityUtil.startActivity(getAttachedActivity(), intent);
    }

    /**
     * 创建票券类行程以及响应ActiveCreate二维码
     *
     * @param eventInfo 门票类行程以及ActiveCreate二维码相关信息
     */
    @JavascriptInterface
    public void saveEventToWallet(String eventInfo) {
        LogC.debug(TAG, "saveEventToWallet[actives] begin, eventInfo=" + eventInfo);
        // The router can return null, in which case the event info is logged as not handled and
        // dropped.
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(getApplication());
        if (passCommonRouteApi == null) {
            LogC.error(TAG, "saveEventToWallet[actives] passCommonRouteApi is null & return");
            return;
        }
        passCommonRouteApi.saveEventToWallet(getAttachedActivity(), eventInfo);
    }

    /**
     * 设置文件上传来源
     *
     * @param source 文件上传来源
     */
    @JavascriptInterface
    public void setFromFileUploadSource(int source) {
        WebView webView = getAttachedWebView();
        if (webView == null) {
            return;
        }
        // Only a SafeWebView takes the source, and any other WebView type ignores the call.
        if (webView instanceof SafeWebView) {
            ((SafeWebView) webView).setUploadableFileSource(source);
        }
    }

    /**
     * 上报收集个人信息合规数据
     *
     * @param group   数据分组标签
     * @param type    数据类型标签
     * @param scene   数据使用场景标签
     * @param purpose 数据使用目的
     * @param key     详细描述信息的键
     * @param value   详细描述信息的值
     */
    @JavascriptInterface
    public void insertCollectedPersonalInfo(int group, int type, String scene, String purpose,
        String key, String value) {
        LogC.info(TAG, "insertCollectedPersonalInfo by js when " + scene);
        // The three insert variants share group, type, scene and purpose and differ only in
        // content. This one uses content type 3 with a key/value pair, the NotShow variant uses
        // content type 1 with no data, and the DeepLink variant uses content type 2 with a jump
        // entry.
        CollectedPersonalInfoBean bean = new CollectedPersonalInfoBean().group(group)
            .type(type)
            .scene(scene)
            .purpose(purpose)
            .content(new CollectedPersonalContent().contentType(3)
                .data(new CollectedPersonalAggregationContent().key(key).value(value)));
        CollectedPersonalInfoOperator.getInstance().insertData(bean);
    }

    /**
     * 上报收集个人信息合规数据
     * 不展示界面
     *
     * @param group   数据分组标签
     * @param type    数据类型标签
     * @param scene   数据使用场景标签
     * @param purpose 数据使用目的
     */
    @JavascriptInterface
    public void insertCollectedPersonalInfoNotShow(int group, int type, String scene, String purpose) {
        LogC.info(TAG, "insertCollectedPersonalInfoNotShow by js when " + scene);
        CollectedPersonalInfoBean bean = new CollectedPersonalInfoBean().group(group)
            .type(type)
            .scene(scene)
            .purpose(purpose)
            .content(new CollectedPersonalContent().contentType(1));
        CollectedPersonalInfoOperator.getInstance().insertData(bean);
    }

    /**
     * 上报收集个人信息合规数据
     * 展示界面的场景
     *
     * @param group    数据分组标签
     * @param type     数据类型标签
     * @param scene    数据使用场景标签
     * @param purpose  数据使用目的
     * @param linkName App的指定目录的名称
     * @param linkUrl  App的指定目录的链接
     */
    @JavascriptInterface
    public void insertCollectedPersonalInfoDeepLink(int group, int type, String scene, String purpose,
        String linkName, String linkUrl) {
        LogC.info(TAG, "insertCollectedPersonalInfoDeepLink by js when " + scene);
        // The jump entry uses link type 2 and fixed mode flags: isExtendService is true, while the
        // old-age, child and guest mode flags are false.
        CollectedPersonalInfoBean bean = new CollectedPersonalInfoBean().group(group)
            .type(type)
            .scene(scene)
            .purpose(purpose)
            .content(new CollectedPersonalContent().contentType(2)
                .data(new CollectedPersonalJumpContent().linkType(2)
                    .linkName(linkName)
                    .linkUrl(linkUrl)
                    .supportOldAgeMode(false)
                    .supportChildMode(false)
                    .isExtendService(true)
                    .supportGuestMode(false)
                ));
        CollectedPersonalInfoOperator.getInstance().insertData(bean);
    }

    /**
     * 修改状态栏样式
     *
     * @param isLightStatusBar 是否是浅色状态栏
     */
    @JavascriptInterface
    public void setStatusBarColor(boolean isLightStatusBar) {
        // Acts only when the host is a WalletWebViewActivity with a window. The style change is
        // posted to the UI thread because JavascriptInterface methods are called on a WebView
        // background thread.
        Activity activity = getAttachedActivity();
        if (!(activity instanceof WalletWebViewActivity)) {
            LogC.error(TAG, "No activity or not Web View Activity");
            return;
        }
        WalletWebViewActivity webActivity = (WalletWebViewActivity) activity;
        Window window = webActivity.getWindow();
        if (window == null) {
            LogC.error(TAG, "Window is null for set status bar color");
            return;
        }
        webActivity.runOnUiThread(() -> applyStatusBarStyle(window, isLightStatusBar));
    }

    /**
     * When isLightStatusBar is true it clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and when false it
     * sets it. Masking against the current visibility keeps all other bits.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added first because the light-status-bar flag only
     * takes effect when the window draws the bar background.
     */
    public static void applyStatusBarStyle(Window window, boolean isLightStatusBar) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isLightStatusBar) {
            window.getDecorView()
                .setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView()
                .setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
