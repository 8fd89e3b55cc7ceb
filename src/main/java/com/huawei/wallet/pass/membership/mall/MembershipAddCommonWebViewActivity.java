/*
 * Hosts a web page that lets the page add membership passes through JavaScript bridges. Setup runs
 * from onCreate when the user is logged in, or from initChild. It checks the launch extras,
 * requests a configured purchase URL into the static addYdshUrl, and registers two bridge objects.
 * The "fp" bridge restores a pass from page data and returns the result as JSON. The
 * "WalletHelpOthersAddPassJSApi" bridge checks click rate, device owner, existing cards and server
 * records, adds a server pass, and then opens the add-pass page once storage permission is
 * granted. Progress dialogs and toasts are posted to the UI thread because bridge calls do not
 * arrive on it.
 */
package com.huawei.wallet.pass.membership.mall;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.PassServerTrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.List;

public class MembershipAddCommonWebViewActivity extends MemberShipWebViewActivity {

    /**
     * Log tag used by every log call in this class, and also the prefix of every analytics
     * message.
     */
    public static final String ERROR_CARD_OBTAINED = "MembershipCardCommonAddWebViewActivity_TAG";

    /**
     * Static, so it is shared by all instances; the config callback writes it and
     * registerJsInterfaces reads it.
     */
    public static String addYdshUrl;

    /**
     * Stores the value and returns it unchanged; null or empty values are stored too.
     */
    public static String setAddYdshUrl(String url) {
        addYdshUrl = url;
        return addYdshUrl;
    }

    /**
     * Public entry for the nested bridge classes; it forwards to reportHianalytics, which sends
     * the message immediately.
     */
    public static void reportLog(String msg) {
        reportHianalytics(msg);
    }

    /**
     * transferInfo becomes the redirect URL and cardDesc the card description in
     * launchAddPassPage.
     */
    public static void jumpToAddPass(Activity mActivity, String transferInfo,
            String cardDesc) {
        launchAddPassPage(mActivity, transferInfo, cardDesc);
    }

    /**
     * Runs the same setup as the logged-in path of onCreate.
     */
    @Override
    public void initChild() {
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIsLoggedIn comes from the base class; when it is false, onCreate skips setup and leaves
        // it to initChild.
        if (mIsLoggedIn) {
            init();
        }
    }

    private void init() {
        // The URL query starts before the bridges are registered, and the WalMart bridge takes
        // whatever addYdshUrl holds when registerJsInterfaces runs.
        checkInitParams();
        loadYdshUrl();
        registerJsInterfaces();
        // Only dark theme changes the status bar colour; light theme keeps the default.
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            // status bar color in dark mode
            getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    public final void loadYdshUrl() {
        queryYdshUrlFromConfig();
    }

    /**
     * Reads the lookup key from the "wallet.url.add.ydsh" property, then asks CfgUrlManager for
     * the value; the result comes back through MembershipQueryCfgUrlDicCallback.
     */
    public void queryYdshUrlFromConfig() {
        LogC.infoWithFlag(ERROR_CARD_OBTAINED, "queryYDBuyCardUrl start", false);
        MembershipAddCommonWebViewActivity.MembershipQueryCfgUrlDicCallback mCfgUrlAppList =
                new MembershipAddCommonWebViewActivity.MembershipQueryCfgUrlDicCallback();
        String key = CfgUrlProperties.getUrlByKey(mContext, "wallet.url.add.ydsh");
        CfgUrlManager cfgUrlManager = CfgUrlManager.getInstance(mContext);
        cfgUrlManager.queryDicItem(key, mCfgUrlAppList);
    }

    /**
     * Holds no reference to the activity and writes the result only into the static addYdshUrl.
     * Its private constructor limits creation to the enclosing class.
     */
    public static class MembershipQueryCfgUrlDicCallback implements QueryCfgUrlDicCallback {
        private MembershipQueryCfgUrlDicCallback() {
        }

        @Override
        public void onQueryCfgUrlDicsFinish(String cfgUrl) {
            // Logs only whether the URL is empty, never the URL itself.
            LogC.infoWithFlag(ERROR_CARD_OBTAINED, "queryYDBuyCardUrl addYdshUrl is Empty ? : "
                    + TextUtils.isEmpty(cfgUrl), false);
            // Overwrites any earlier value, even with an empty result.
            MembershipAddCommonWebViewActivity.setAddYdshUrl(cfgUrl);
        }
    }
    /**
     * parameter checking
     */
    private void checkInitParams() {
        // A missing bundle is only logged and reported; setup continues.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "initParams, bundle is null", false);
            reportHianalytics("initParams, bundle is null");
        }
    }

    /**
     * The second argument of each call is the global name the page uses to reach the object.
     */
    private void registerJsInterfaces() {
        /**
         * registering js interface
         */
        registerJavaScriptInterface(new WalMartPassJavaScriptInterface(this, addYdshUrl), "WalletHelpOthersAddPassJSApi");
        // Passes this activity so addPass can show progress and finish the page.
        registerJavaScriptInterface(new MembershipPassJavaScriptInterface(MembershipAddCommonWebViewActivity.this), "fp");
    }

    /**
     * Bridge exposed to the page as "fp".
     */
    public static class MembershipPassJavaScriptInterface {

        public MembershipAddCommonWebViewActivity activity;

        public MembershipPassJavaScriptInterface(
                MembershipAddCommonWebViewActivity activity) {
            this.activity = activity;
        }

        /**
         * Called on the WebView's bridge thread, so the blocking resumePass call does not freeze
         * the UI while progress shows. Returns "" when activity is null, otherwise the JSON of the
         * response.
         */
        @JavascriptInterface
        public String addPass(String cardInfo, String bizIdInfo) {
            if (activity == null) {
                LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "addPass mActivity is null", false);
                reportLog("addPass mActivity is null");
                return "";
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showProgress(activity.getResources().getString(R.string.wallet_main_loading));
                }
            });
            PassResponseInfo resumeResponseInfo = new IPassManagerImpl().resumePass(cardInfo, bizIdInfo, "H5");
            // Only return code 0 counts as success. Any other code just dismisses progress and
            // keeps the page open.
            final boolean isSuccess = resumeResponseInfo.getPassReturnCode() == 0;
            LogC.infoWithFlag(ERROR_CARD_OBTAINED, "addPass 2 getPassReturnCode::" + resumeResponseInfo.getPassReturnCode(), false);
            reportLog("addPass 2 getPassReturnCode::" + resumeResponseInfo.getPassReturnCode());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.cancelProgress();
                    if (isSuccess) {
                        activity.finish();
                    }
                }
            });
            // The whole response is serialized with Gson and returned even on failure, so the page
            // can read the code itself.
            return new Gson().toJson(resumeResponseInfo);
        }

    }

    /**
     * Bridge exposed to the page as "WalletHelpOthersAddPassJSApi"; it keeps its own copy of the
     * purchase URL.
     */
    public static class WalMartPassJavaScriptInterface {
        public MembershipAddCommonWebViewActivity activity;
        /**
         * One throttle per bridge instance, checked on every startToAddPass call.
         */
        public ClickListenerUtil clickListenerUtil;
        public String addYdshUrl;

        public WalMartPassJavaScriptInterface(MembershipAddCommonWebViewActivity activity, String addYdshUrl) {
            this.activity = activity;
            this.clickListenerUtil = new ClickListenerUtil();
            this.addYdshUrl = addYdshUrl;
        }

        /**
         * Checks are made in order and the first failing one ends the call: null activity, click
         * throttle, device owner, then an existing card. Then come the server records and the add
         * itself. moneyValue is passed unchanged as the card description.
         */
        @JavascriptInterface
        public void startToAddPass(String moneyValue) {
            LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass start - choose amount", false);
            if (activity == null) {
                LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "startToAddPass mActivity is null", false);
                reportLog("startToAddPass mActivity is null");
                return;
            }
            // A rejected repeat click returns silently, with no toast or report.
            if (!clickListenerUtil.isAllowedClick()) {
                LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "whetherResponseClick is false", false);
                return;
            }
            // When this returns true it has already shown its own toast, so the method only logs
            // and returns.
            if (CheckOwnerUtil.showToastIfNotOwner(BaseCommonContext.getInstance().getContext())) {
                LogC.infoWithFlag(ERROR_CARD_OBTAINED, " is not owner", false);
                reportLog(" is not owner");
                return;
            }
            // When a card already exists, the server steps are skipped and the purchase page opens
            // directly.
            boolean existMarketCard = MembershipDataManager.isExistMarketCard(activity, false);
            LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass existMarketCard : " + existMarketCard, false);
            reportLog("startToAddPass existMarketCard : " + existMarketCard);
            if (existMarketCard) {
                LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass and finish", false);
                reportLog("startToAddPass and finish");
                startToThirdBuyCardActivity(activity, addYdshUrl, moneyValue);
                return;
            }
            try {
                TrusteeshipOperator trusteeshipOperator = new TrusteeshipOperator(activity);
                List<PassTrusteeshipInfo> datas = trusteeshipOperator.queryTrusteeshipList(
                        "hwpass.huawei.smkt.pass.walmart", "sp-card");
                // A null list counts as a failure; an empty list falls through to adding a new
                // server pass.
                if (datas == null) {
                    LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass datas == null", false);
                    reportLog("startToAddPass datas == null");
                    showToast(activity, activity.getResources().getString(
                            R.string.ps_membership_card_received_failure));
                    return;
                }
                LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass datas size : " + datas.size(), false);
                for (int i = 0; i < datas.size(); i++) {
                    PassTrusteeshipInfo passTrusteeshipInfo = datas.get(i);
                    // Null entries are skipped. The first entry with status "0" stops the flow: a
                    // prompt is shown and that entry's shell card is downloaded instead of adding
                    // a pass.
                    if (passTrusteeshipInfo != null && "0".equals(passTrusteeshipInfo.getStatus())) {
                        LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "startToAddPass failure:: card has got of in server", false);
                        showToast(activity, activity.getResources().getString(
                                R.string.ps_member_hw_membership_has_prompt));
                        reportLog("startToAddPass failure:: card has got of in server");
                        MembershipCommonUtils.downloadShellCard(passTrusteeshipInfo, activity);
                        return;
                    }
                }
            } catch (RuntimeException e) {
                LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass RuntimeException", false);
                reportLog("startToAddPass RuntimeException");
                showToast(activity, activity.getResources().getString(
                        R.string.ps_membership_card_received_failure));
                return;
            } catch (Exception e) {
                LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass Exception", false);
                reportLog("startToAddPass Exception");
                showToast(activity, activity.getResources().getString(
                        R.string.ps_membership_card_received_failure));
                return;
            }
            // Progress appears only after every check has passed and just before the blocking
            // server call.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showProgress(activity.getResources().getString(R.string.wallet_main_loading));
                }
            });
            PassServerTrusteeshipOperator operatorUtil = new PassServerTrusteeshipOperator(activity);
            // Blocks the bridge thread until the server answers; the second argument is passed as
            // an empty string.
            final boolean isSuccess = operatorUtil.addServerTrusteeshipPass("hwpass.huawei.smkt.pass.walmart", "");
            LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "startToAddPass isSuccess:: " + isSuccess, false);
            reportLog("startToAddPass isSuccess:: " + isSuccess);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.cancelProgress();
                    if (isSuccess) {
                        LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToAddPass isSuccess and finish", false);
                        reportLog("startToAddPass isSuccess and finish");
                        // On success the flow goes through the same permission-checked path as the
                        // existing-card case.
                        jumpToThirdBuyCard(activity, addYdshUrl, moneyValue);
                    } else {
                        ToastManager.showToastText(activity, activity.getResources().getString(
                                R.string.ps_membership_card_received_failure));
                    }
                }
            });
        }

        /**
         * Posts the toast, so it can be called from the bridge thread.
         */
        public static void showToast(final Activity mActivity, final String msg) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToastText(mActivity, msg);
                }
            });
        }

        public static void jumpToThirdBuyCard(Activity mActivity, String addYdshUrl, String moneyValue) {
            startToThirdBuyCardActivity(mActivity, addYdshUrl, moneyValue);
        }

        /**
         * Both transferInfo (the URL) and cardDesc must be non-empty, or the method logs, reports
         * and stops. Without storage permission it asks for it and returns at once; the page opens
         * later from the callback.
         */
        public static void startToThirdBuyCardActivity(final Activity mActivity, final String transferInfo, final String cardDesc) {
            LogC.infoWithFlag(ERROR_CARD_OBTAINED, "startToThirdBuyCardActivity start", false);
            if (TextUtils.isEmpty(transferInfo)) {
                LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "startToThirdBuyCardActivity addYdshUrl isEmpty", false);
                reportLog("startToThirdBuyCardActivity addYdshUrl isEmpty");
                return;
            }
            if (TextUtils.isEmpty(cardDesc)) {
                LogC.errorWithFlagRaw(ERROR_CARD_OBTAINED, "startToThirdBuyCardActivity moneyValue isEmpty", false);
                reportLog("startToThirdBuyCardActivity moneyValue isEmpty");
                return;
            }
            boolean permissonCheck = WalletPermissionsUtil.hasStoragePermission();
            if (!permissonCheck) {
                LogC.infoWithFlag(ERROR_CARD_OBTAINED, " permissionCheck write_storage go to get permission", false);
                PermissionsManager permissionsManager = PermissionsManager.getInstance();
                permissionsManager.requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(int[] results) {
                        // Only the first result is checked. For example, {PERMISSION_GRANTED}
                        // opens the page, while a denied or empty result only logs, with no toast.
                        if (results != null && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                            //allow write
                            LogC.infoWithFlag(ERROR_CARD_OBTAINED, "PermissionsResultsCallback success", false);
                            jumpToAddPass(mActivity, transferInfo, cardDesc);
                        } else {
                            LogC.infoWithFlag(ERROR_CARD_OBTAINED, "PermissionsResultsCallback fail", false);
                        }
                    }
                }, WalletPermissionsUtil.getStoragePermissions());
                return;
            }
            jumpToAddPass(mActivity, transferInfo, cardDesc);
        }
    }

    /**
     * All reports go under one key, with the tag as prefix, e.g.
     * "MembershipCardCommonAddWebViewActivity_TAG : startToAddPass datas == null".
     */
    private static void reportHianalytics(String msg) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", ERROR_CARD_OBTAINED + " : " + msg);
    }

    /**
     * Builds the card bean from the URL and amount plus a fixed pass type identifier, then lets
     * MembershipJumpUtils open the add web view.
     */
    public static void launchAddPassPage(Activity activity, String addYdshUrl, String moneyValue) {
        MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
        mainSubTitleBean.setRedirectUrl(addYdshUrl);
        mainSubTitleBean.setCardDesc(moneyValue);
        mainSubTitleBean.setPassTypeIdentifier("hwpass.ydsh.walmartlcards.walmartlpass.serverno");
        MembershipJumpUtils.jumpToMembershipCardsAddWebView(activity, mainSubTitleBean);
    }
}
