/*
 * Binds a click action to a pass's use button according to a use-type code. "10" attaches a
 * listener that, on each tap, builds a JumpClickBean from the JSON in the pass's use_button common
 * field and hands it to JumpClickManager. "11" opens the URL in WalletWebViewActivity with two
 * JavaScript interfaces, and "12" launches a fast app through FastSDKUtils with the URL as
 * deeplink. For other codes, or an empty URL with 11 or 12, no listener is set, so any listener
 * the button already had stays in place.
 */
package com.huawei.wallet.pass.oversea.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.jsinterface.CommonPassJavaScriptInterface;
import com.huawei.wallet.pass.membership.jsinterface.GetTypeJavaScriptInterface;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicking effects of pass button.
 */
public class OverseaBtnUtils {
    private static final String TAG = OverseaBtnUtils.class.getSimpleName();

    public static void dealWithUseType(final Activity activity, TextView tvUse,
                                       String useType, PassDataInfo passDataInfo, final String url) {

        if ("10".equals(useType)) {
            bindJumpClick(activity, tvUse, passDataInfo);
        } else if ("11".equals(useType)) {
            // The web view is wired up only when the URL is non-empty; the listener captures the
            // URL, so each tap opens the same address.
            if (!StringUtil.isEmpty(url, true)) {
                tvUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh list of JavaScript interfaces is built on each tap and passed to
                        // the web view activity with the URL and view settings.
                        List<BaseJSInterface> list = new ArrayList<>();
                        list.add(new GetTypeJavaScriptInterface());
                        list.add(new CommonPassJavaScriptInterface());
                        WalletWebViewIntentData data = new WalletWebViewIntentData();
                        data.setUrl(url);
                        data.setCanGoBack(true);
                        data.setTextZoom(100);
                        data.setUserAgent("UnionPay/1.1 HUAWEIPAY");
                        data.setJsObjList(list);
                        WalletWebViewActivity.startWalletWebViewActivity(activity, data);
                    }
                });
            } else {
                LogC.i(TAG, "showUseButton: url is empty", false);
            }
        } else if ("12".equals(useType)) {
            if (!StringUtil.isEmpty(url, true)) {
                LogC.d(TAG, "showUseButton launchFastAppByDeeplink deepLink : " + url);
                tvUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FastSDKUtils.launchFastAppByDeeplink(activity, url, null);
                    }
                });
            } else {
                LogC.i(TAG, "showUseButton: deeplink is empty", false);
            }
        }
    }

    /**
     * The jump data is parsed at tap time, not when binding, so it reflects the pass's fields when
     * the button is pressed. A null activity only logs an error.
     */
    private static void bindJumpClick(final Activity context, TextView useBtn, final PassDataInfo info) {
        useBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpClickBean jumpClickBean = parseJumpData(info);
                JumpClickManager jumpClickManager = new JumpClickManager();
                if (context != null) {
                    jumpClickManager.startJumpActivity(context, jumpClickBean);
                } else {
                    LogC.e(TAG, "jumpActivity mContext not instanceof Activity");
                }
            }
        });
    }

    /**
     * Reads the localized use_button value from the commonField section and copies whichever of
     * packageName, appName, schema, action and className are present. For example,
     * {"packageName":"p","action":"a"} sets just those two, plus the bundle.
     */
    private static JumpClickBean parseJumpData(PassDataInfo passDataInfo) {
        String useButtonValue = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "use_button", "commonField", "value");
        // The bean is created inside the try before parsing. A JSONException therefore returns a
        // bean holding only the keys read before the failure and no bundle, rather than null.
        JumpClickBean jumpClickBean = null;
        try {
            jumpClickBean = new JumpClickBean();
            JSONObject jsonObject = new JSONObject(useButtonValue);
            if (jsonObject.has("packageName")) {
                String packageName = jsonObject.getString("packageName");
                jumpClickBean.setPackageName(packageName);
                LogC.i(TAG, "parseJumpData : packageName = " + packageName);
            }
            if (jsonObject.has("appName")) {
                String appName = jsonObject.getString("appName");
                jumpClickBean.setAppName(appName);
                LogC.i(TAG, "parseJumpData : appName = " + appName);
            }
            if (jsonObject.has("schema")) {
                String schema = jsonObject.getString("schema");
                jumpClickBean.setScheme(schema);
                LogC.i(TAG, "parseJumpData : schema = " + schema);
            }
            if (jsonObject.has("action")) {
                String action = jsonObject.getString("action");
                jumpClickBean.setAction(action);
                LogC.i(TAG, "parseJumpData : action = " + action);
            }
            if (jsonObject.has("className")) {
                String className = jsonObject.getString("className");
                jumpClickBean.setClassName(className);
                LogC.i(TAG, "parseJumpData : className = " + className);
            }


            // The pass's organization pass id and type identifier travel in the bundle under
            // passId and passTypeId. This runs only when the whole JSON parse succeeded.
            Bundle bundle = new Bundle();
            String passId = passDataInfo.getOrganizationPassId();
            String passTypeId = passDataInfo.getPassTypeIdentifier();
            bundle.putString("passId", passId);
            bundle.putString("passTypeId", passTypeId);
            jumpClickBean.setBundle(bundle);

        } catch (JSONException e) {
            LogC.i(TAG, "parseJumpData : useButton.value parseJsonException");
        }
        return jumpClickBean;
    }
}
