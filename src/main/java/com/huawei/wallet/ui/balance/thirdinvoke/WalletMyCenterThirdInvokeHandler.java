/*
 * Handles deeplinks carrying POINTS_ACTION and returns null for a null request or any other
 * action. The request passes through a fixed chain of checks: network, device, ROM, account type,
 * elder mode and extended-service mode. The first check that fails shows a toast and returns a
 * response whose report key is the biz value followed by a reason suffix. Each refusal except the
 * network one also calls ThirdInvokeJumpFAUtil.jump before the toast. When all checks pass, the
 * target URL is looked up by biz, an optional column parameter is appended, and
 * WalletWebViewActivity is started.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ui.balance.util.ThirdInvokeJumpFAUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Map;

public class WalletMyCenterThirdInvokeHandler implements ThirdInvokeHandler {
    public static final String POINTS_ACTION = "com.huawei.wallet.common.action.POINTS";

    public static final String TAG = WalletMyCenterThirdInvokeHandler.class.getSimpleName();

    public static final String REPORT_KEY_SEPARATOR = ": ";

    /**
     * Each reason starts with REPORT_KEY_SEPARATOR because it is appended directly to biz: biz
     * "member-mall" with this suffix gives "member-mall: network error". A null biz becomes "null"
     * through string concatenation.
     */
    public static final String REASON_NETWORK_ERROR = REPORT_KEY_SEPARATOR + "network error";

    public static final String REASON_THIRD_PHONE = REPORT_KEY_SEPARATOR + "third phone";

    public static final String REASON_LOW_EMUI = REPORT_KEY_SEPARATOR + "low emui";

    public static final String REASON_NEW_HONOR = REPORT_KEY_SEPARATOR + "new honor";

    public static final String REASON_CHILD_ACCOUNT = REPORT_KEY_SEPARATOR + "child account";

    public static final String REASON_OVERSEAS_ACCOUNT = REPORT_KEY_SEPARATOR + "overseas account";

    public static final String REASON_ELDER_MODE = REPORT_KEY_SEPARATOR + "elder mode";

    public static final String REASON_BASIC_MODE = REPORT_KEY_SEPARATOR + "basic mode";

    public static final String REASON_NORMAL_JUMP = REPORT_KEY_SEPARATOR + "normal jump";

    public static final String REASON_PARAMETER_INVALID = REPORT_KEY_SEPARATOR + "parameter invalid";

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest thirdInvokeRequest) {
        if (thirdInvokeRequest != null) {
            String action = thirdInvokeRequest.getAction();
            String biz = thirdInvokeRequest.getBiz();
            LogC.info(TAG, "dealDeeplink action: " + action, false);
            if (TextUtils.equals(action, POINTS_ACTION)) {
                ThirdInvokeResponse response = null;
                Context context = BaseCommonContext.getContext();
                // Both toast texts are loaded before the checks run. The network branch uses the
                // first, and every other refusal branch shows the same child-account text.
                String netWorkError = context.getString(R.string.wb_error_network_error_detail);
                String accountUnSupport = context.getString(R.string.wb_child_account_hcard_unsupport_tips);
                // Branch order decides which reason is reported. The first matching branch wins
                // and later checks are not evaluated, so an offline third-party phone reports
                // network error.
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    LogC.info(TAG, "dealDeeplink: network error", false);
                    ToastManager.show(context, netWorkError);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_NETWORK_ERROR).build();
                } else if (PhoneDeviceUtil.isThirdPartyPhone()) {
                    LogC.info(TAG, "dealDeeplink: third phone", false);
                    ThirdInvokeJumpFAUtil.getInstance().jump(activity);
                    ToastManager.show(context, accountUnSupport);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_THIRD_PHONE).build();
                } else if (RomVersionUtil.isLowEmuiVersion()) {
                    LogC.info(TAG, "dealDeeplink: low emui", false);
                    ThirdInvokeJumpFAUtil.getInstance().jump(activity);
                    ToastManager.show(context, accountUnSupport);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_LOW_EMUI).build();
                } else if (RomVersionUtil.isNewHonor() && (TextUtils.equals(biz, "member-mall") || TextUtils.equals(biz, "membership-points"))) {
                    LogC.info(TAG, "dealDeeplink: new honor", false);
                    ThirdInvokeJumpFAUtil.getInstance().jump(activity);
                    ToastManager.show(context, accountUnSupport);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_NEW_HONOR).build();
                } else if (AccountComonUtil.isChildAccount()) {
                    LogC.info(TAG, "dealDeeplink: child account", false);
                    ThirdInvokeJumpFAUtil.getInstance().jump(activity);
                    ToastManager.show(context, accountUnSupport);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_CHILD_ACCOUNT).build();
                } else if (!AccountComonUtil.isChinaAccount()) {
                    LogC.info(TAG, "dealDeeplink: overseas account", false);
                    ThirdInvokeJumpFAUtil.getInstance().jump(activity);
                    ToastManager.show(context, accountUnSupport);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_OVERSEAS_ACCOUNT).build();
                } else if (ElderModeUtil.isElderMode()) {
                    LogC.info(TAG, "dealDeeplink: elder mode", false);
                    ThirdInvokeJumpFAUtil.getInstance().jump(activity);
                    ToastManager.show(context, accountUnSupport);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_ELDER_MODE).build();
                } else if (!ExtendServiceUtil.getInstance(activity).isExtendServiceEnabled()) {
                    LogC.info(TAG, "dealDeeplink: basic mode", false);
                    ThirdInvokeJumpFAUtil.getInstance().jump(activity);
                    ToastManager.show(context, accountUnSupport);
                    response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_BASIC_MODE).build();
                } else {
                    // A null parameter map is reported as parameter invalid before any URL lookup,
                    // even when a URL is configured for the biz.
                    Map<String, String> params = thirdInvokeRequest.getParamMap();
                    if (params != null) {
                        // The key is "url_" plus biz, so biz "membership-points" looks up
                        // "url_membership-points". Empty results are normalized to "".
                        String jumpUrl = GetDicUtil.getDicValue("wallet_MyCenter", "url_" + biz, "");
                        if (StringUtil.isEmpty(jumpUrl)) {
                            jumpUrl = "";
                        }
                        // The properties file is read even when the dictionary returned a URL, but
                        // its value is used only when the dictionary value is empty.
                        String propUrl = PropertiesUtil.getProperty(activity, "cfg.properties", "url_" + biz);
                        if (StringUtil.isEmpty(propUrl)) {
                            propUrl = "";
                        }
                        String url = jumpUrl;
                        if (StringUtil.isEmpty(url)) {
                            url = propUrl;
                        }
                        // With neither source configured, the request reports parameter invalid
                        // and no page opens.
                        if (StringUtil.isEmpty(url)) {
                            LogC.info(TAG, "dealDeeplink: parameter invalid", false);
                            response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_PARAMETER_INVALID).build();
                        } else {
                            LogC.info(TAG, "dealDeeplink: normal jump", false);
                            // The column value is added with "&", so base?a=1 with column "3"
                            // becomes base?a=1&column=3. An absent or empty column leaves the URL
                            // unchanged.
                            if (params.containsKey("column") && !StringUtil.isEmpty(params.get("column"))) {
                                url = url + "&column=" + params.get("column");
                            }
                            // The web view gets a back arrow, the page title, back navigation and
                            // the wallet_MyCenter biz name, which is the same namespace used for
                            // the dictionary lookup. Dark-theme background adaptation is turned
                            // off.
                            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                            walletWebViewIntentData.setUrl(url);
                            walletWebViewIntentData.setShowBackArrow(true);
                            walletWebViewIntentData.setShowH5Title(true);
                            walletWebViewIntentData.setBizName("wallet_MyCenter");
                            walletWebViewIntentData.setCanGoBack(true);
                            walletWebViewIntentData.setBkgNeedAdapterDarkTheme(false);
                            WalletWebViewActivity.start(activity, walletWebViewIntentData);
                            response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_NORMAL_JUMP).build();
                        }
                    } else {
                        LogC.info(TAG, "dealDeeplink: parameter invalid", false);
                        response = new ThirdInvokeResponse.Builder().withReportEventKey(biz + REASON_PARAMETER_INVALID).build();
                    }
                }
                // Every branch above sets response, so a POINTS_ACTION request never returns null
                // here.
                return response;
            }
        }
        return null;
    }
}
