/*
 * Wires a pass's use button to the action its use type names: a jump to another app or screen, an
 * in-wallet web page, or a deep link. setupUseButton picks the listener from the use type. On the
 * jump path, the pass's use_button field is parsed into a JumpClickBean at click time through
 * toJumpBean and parseJumpData, then handed to JumpClickManager. Every listener reports the click
 * to ViewClickInstrumentation before returning. For an unknown use type or an empty target, no
 * listener is set and only an info log is written.
 */
package com.huawei.wallet.pass.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.bi.walletkit.thirdinterface.ThirdPayInterface;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.VenusJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletDeviceInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.common.jsinterface.CommonPassJavaScriptInterface;
import com.huawei.wallet.pass.membership.common.jsinterface.GetTypeJavaScriptInterface;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OverseaBtnUtils
{
    /**
     * Use type codes; setupUseButton tests the same literals.
     */
    public static final String USE_TYPE_DEEPLINK = "12";
    public static final String USE_TYPE_DEFAULT = "0";
    public static final String USE_TYPE_H5 = "11";
    public static final String USE_TYPE_JUMP = "10";
    public static final String logTag;
    
    /**
     * Lets the anonymous listener read the tag through a method.
     */
    public static String getLogTag() {
        return logTag;
    }
    
    /**
     * Reads the use_button / commonField / value field as a JSON object and copies its optional
     * keys into the bean; the JSON key "schema" fills the bean's scheme. The bundle always carries
     * passId, which is the organization pass id, and passTypeId. The bean is created before
     * parsing, so malformed JSON still returns a bean, empty or partly filled and without the
     * bundle.
     */
    public static JumpClickBean parseJumpData(final PassDataInfo passDataInfo) {
        final String useButtonValue = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "use_button", "commonField", "value");
        JumpClickBean jumpClickBean = null;
        try {
            jumpClickBean = new JumpClickBean();
            final JSONObject jsonObject = new JSONObject(useButtonValue);
            if (jsonObject.has("packageName")) {
                jumpClickBean.setPackageName(jsonObject.getString("packageName"));
            }
            if (jsonObject.has("appName")) {
                jumpClickBean.setAppName(jsonObject.getString("appName"));
            }
            if (jsonObject.has("schema")) {
                jumpClickBean.setScheme(jsonObject.getString("schema"));
            }
            if (jsonObject.has("action")) {
                jumpClickBean.setAction(jsonObject.getString("action"));
            }
            if (jsonObject.has("className")) {
                jumpClickBean.setClassName(jsonObject.getString("className"));
            }
            final Bundle bundle = new Bundle();
            final String organizationPassId = passDataInfo.getOrganizationPassId();
            final String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            bundle.putString("passId", organizationPassId);
            bundle.putString("passTypeId", passTypeIdentifier);
            // This check runs after className is set, so supportIssuerIds overrides it with an
            // empty class name. For example, {"className":"A","supportIssuerIds":"x"} ends with
            // className "" and coupon_supp_card_issuer "x".
            if (jsonObject.has("supportIssuerIds")) {
                jumpClickBean.setClassName("");
                bundle.putString("coupon_supp_card_issuer", jsonObject.getString("supportIssuerIds"));
            }
            if (jsonObject.has("cardType")) {
                // A non-numeric cardType makes getInt throw JSONException, which skips the
                // remaining steps, so the bean keeps no bundle.
                final int cardType = jsonObject.getInt("cardType");
                bundle.putInt("key_nfc_add_card_type", cardType);
                LogC.debug(OverseaBtnUtils.logTag, "parseJumpData : cardType = " + cardType);
            }
            if (jsonObject.has("couponType")) {
                final String couponType = jsonObject.getString("couponType");
                bundle.putString("coupon_supp_type", couponType);
                LogC.debug(OverseaBtnUtils.logTag, "parseJumpData : couponType = " + couponType);
            }
            // Only the key's presence matters; any value, even false, sets start_from_my_coupon to
            // true.
            if (jsonObject.has("isFromCoupon")) {
                bundle.putBoolean("start_from_my_coupon", true);
            }
            jumpClickBean.setBundle(bundle);
        }
        catch (JSONException ex) {
            LogC.debug(OverseaBtnUtils.logTag, "parseJumpData : useButton.value parseJsonException");
        }
        return jumpClickBean;
    }
    
    /**
     * The bean is rebuilt from passDataInfo on every click, so it reflects the pass fields at
     * click time.
     */
    public static void setJumpClickListener(final Activity activity, final View view, final PassDataInfo passDataInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(final View view) {
                // A click that WalletDoubleClickUtil flags as a double click on this view id is
                // dropped, but still reported.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogC.info(OverseaBtnUtils.getLogTag(), "double click return", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                final JumpClickBean bean = OverseaBtnUtils.toJumpBean(passDataInfo);
                final JumpClickManager manager = new JumpClickManager();
                // Without an activity no jump happens; the error is logged and the click is still
                // reported.
                if (activity != null) {
                    manager.jump(activity, bean);
                }
                else {
                    LogC.error(OverseaBtnUtils.getLogTag(), "jumpActivity mContext not instanceof Activity");
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }
    
    /**
     * Types "10" and "0" use the jump listener, and "0" only when Router reports the pass's
     * organization id as supported. Type "11" opens target as a web URL and "12" opens it as a
     * deep link, each only when target is not empty. Any other case logs and leaves the view's
     * click listener untouched.
     */
    public static void setupUseButton(final Activity activity, final View view, final String useType, final PassDataInfo passDataInfo, final String target) {
        if ("10".equals(useType)) {
            setJumpClickListener(activity, view, passDataInfo);
        }
        else if ("11".equals(useType)) {
            if (StringUtil.isEmpty(target, true)) {
                LogC.info(OverseaBtnUtils.logTag, "showUseButton: url is empty", false);
            }
            else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(final View view) {
                        // The web view data is built fresh on each click, with the URL, back
                        // navigation, a fixed user agent and the JavaScript interfaces the page
                        // can call.
                        final WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                        walletWebViewIntentData.setUrl(target);
                        walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
                        walletWebViewIntentData.setCanGoBack(true);
                        walletWebViewIntentData.setTextZoom(100);
                        walletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
                        walletWebViewIntentData.addJsInterface(new GetTypeJavaScriptInterface());
                        walletWebViewIntentData.addJsInterface(new CommonPassJavaScriptInterface());
                        walletWebViewIntentData.addJsInterface(new ThirdPayInterface());
                        walletWebViewIntentData.addJsInterface(new WalletTokenInfoJsInterface());
                        walletWebViewIntentData.addJsInterface(new WalletDeviceInfoJsInterface());
                        walletWebViewIntentData.addJsInterface(new WalletAccountInfoJsInterface());
                        walletWebViewIntentData.addJsInterface(new VenusJSInterface());
                        walletWebViewIntentData.setUploadableFileSource(3);
                        WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }
        }
        else if ("12".equals(useType)) {
            if (StringUtil.isEmpty(target, true)) {
                LogC.info(OverseaBtnUtils.logTag, "showUseButton: deeplink is empty", false);
            }
            else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(final View view) {
                        FastSDKUtils.openDeepLink(activity, target, null);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }
        }
        else if (TextUtils.equals((CharSequence)"0", (CharSequence)useType) && Router.getInstance(activity).isPassSupported(passDataInfo.getOrganizationPassId())) {
            setJumpClickListener(activity, view, passDataInfo);
        }
        else {
            LogC.info(OverseaBtnUtils.logTag, "unsupported use type ", false);
        }
    }
    
    /**
     * Thin alias of parseJumpData, used by the click listener.
     */
    public static JumpClickBean toJumpBean(final PassDataInfo passDataInfo) {
        return parseJumpData(passDataInfo);
    }
    
    static {
        logTag = "OverseaBtnUtils";
    }
}
