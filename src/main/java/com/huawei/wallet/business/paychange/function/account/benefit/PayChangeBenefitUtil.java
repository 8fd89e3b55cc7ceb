/*
 * Opens the pay-change benefit page in the wallet web view. buildWebViewData assembles the intent
 * data: title, back navigation, dark-theme background, JS interfaces and a dictionary name. Both
 * open methods pass that data to WalletWebViewActivity, and one of them also passes a request
 * code. The page URL is not fixed when the data is built: the data holds a callback that goes
 * through loadBenefitUrl, which reads the stored value from PayChangeSPUtil, falls back to the
 * dictionary and saves what it gets.
 */
package com.huawei.wallet.business.paychange.function.account.benefit;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class PayChangeBenefitUtil {
    public static String getBenefitUrl() {
        return loadBenefitUrl();
    }

    public static List<BaseJSInterface> getJsInterfaces() {
        return WalletWebViewActivityUtil.createJsInterfacesForUrl("");
    }

    public static WalletWebViewIntentData buildWebViewData(Activity activity) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(activity.getString(R.string.paychange_benefit_title));
        // The URL is fetched only when the web view calls getUrl, so a value cached after this
        // object is built is still picked up.
        walletWebViewIntentData.setGetUrlInterface(new IGetUrlInterface() {
            @Override
            public String getUrl() {
                return PayChangeBenefitUtil.getBenefitUrl();
            }
        });
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setDicName("paychange_business_url");
        walletWebViewIntentData.setJsObjList(getJsInterfaces());
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        return walletWebViewIntentData;
    }

    // Cached URL first, otherwise read from the dictionary and cache it.
    public static String loadBenefitUrl() {
        // TextUtils.isEmpty treats both null and "" as a cache miss, so an empty stored value
        // leads to another dictionary read.
        String stringValue = PayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getStringValue("paychange_benefit_url", null);
        if (!TextUtils.isEmpty(stringValue)) {
            return stringValue;
        }
        String dicDataSync = GetDicUtil.getDicDataSync("paychange.dic", "benefit_url");
        // The dictionary result is stored whatever it is. If it is null or empty, the next call
        // misses the cache again and reads the dictionary once more.
        PayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putStringValue("paychange_benefit_url", dicDataSync);
        return dicDataSync;
    }

    /**
     * Opens the same page as openBenefitWebView, but through startWalletWebViewWithFlags, and
     * requestCode is passed along with the data.
     */
    public static void openBenefitWebViewForResult(Activity activity, int requestCode) {
        WalletWebViewActivity.startWalletWebViewWithFlags(activity, buildWebViewData(activity), requestCode);
    }

    public static void openBenefitWebView(Activity activity) {
        WalletWebViewActivity.launchWalletWebView(activity, buildWebViewData(activity));
    }
}
