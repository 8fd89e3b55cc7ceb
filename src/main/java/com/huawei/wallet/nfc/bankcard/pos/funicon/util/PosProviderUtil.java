/*
 * Helpers for the mobile POS provider flow. They find a provider in a list by id, read a provider
 * id from a deep-link query string, and decide whether a launch source or a POS type is allowed.
 * They also build or start the intents that open a provider web page, a generic wallet web page or
 * the card information screen. The methods keep no state and read only their inputs and the shared
 * application context. The short methods at the end forward to earlier ones under other names, so
 * behavior changes belong in the methods they call.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.ui.carddetail.InformationActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;
import java.util.Set;

public class PosProviderUtil {
    public static final String FINANCE_CLIENT = "financeclient";
    public static final String MERCHANT_SERVICE_ID_KEY = "MerchantServiceID";
    public static final String MPOS_PATH = "/mpos";
    public static final String NEGATIVE_SCREEN_SOURCE = "negativeScreenSource";
    public static final String POS_ACTIVITY_BANNER_SOURCE = "posActivityBannerSource";
    public static final String POS_ACTIVITY_ITEM_SOURCE = "posActivityItemSource";
    public static final String SHORTCUT_SOURCE_KEY = "ShortcutSource";
    public static final String SOURCE_H5 = "h5";
    public static final String SOURCE_SHARE = "share";
    public static final String TAG = "PosProviderUtil";
    public static final String VALUE_ONE = "1";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String DESKTOP_SOURCE = "desktopSource";

    /**
     * Shows the third-party notice toast as soon as the intent is built, whether or not the caller
     * ever starts it. The target activity is named by a string. The provider travels as Gson JSON
     * under "pos_info", so the receiver must parse it back with the same field names.
     */
    public static Intent buildPosWebIntent(PosProvider posProvider) {
        int tipsId = ResourceUtil.getStringId(BaseCommonContext.getContext(), "hw_life_third_party_tips");
        ToastManager.showToast(BaseCommonContext.getContext(), tipsId);
        LogC.infoWithFlag(TAG, "buildPosWebIntent", false);
        Intent posIntent = new Intent();
        posIntent.setComponent(new ComponentName(BaseCommonContext.getContext(), "com.huawei.wallet.nfc.bankcard.pos.ui.activity.MobilePosWebViewActivity"));
        posIntent.putExtra("pos_info", new Gson().toJson(posProvider));
        return posIntent;
    }

    /**
     * A null provider gives null and shows no toast, so callers must check the result before
     * starting it.
     */
    public static Intent buildPosWebIntentByProvider(PosProvider posProvider) {
        LogC.infoWithFlag(TAG, "buildPosWebIntentByPosprovider", false);
        if (posProvider == null) {
            return null;
        }
        return buildPosWebIntent(posProvider);
    }

    /**
     * Scans the list in order and returns the first provider whose id matches exactly; for
     * example, id "7" against providers "3", "7", "7" returns the first "7". Returns null for an
     * empty id, a null or empty list, or no match.
     */
    public static PosProvider getPosProviderById(String providerId, List<PosProvider> posProvidersList) {
        LogC.infoWithFlag(TAG, "getPosProviderById", false);
        if (TextUtils.isEmpty(providerId) || posProvidersList == null || posProvidersList.isEmpty()) {
            LogC.infoWithFlag(TAG, "providerId or posProvidersList is empty", false);
            return null;
        }
        for (PosProvider posProvider : posProvidersList) {
            if (TextUtils.equals(providerId, posProvider.getProviderId())) {
                return posProvider;
            }
        }
        return null;
    }

    public static String getProviderIdFromScheme(Uri uri, String getProviderIdStr) {
        LogC.infoWithFlag(TAG, "getProviderIdFromScheme", false);
        if (uri == null || TextUtils.isEmpty(getProviderIdStr)) {
            return "";
        }
        try {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames == null || queryParameterNames.isEmpty()) {
                LogC.infoWithFlag(TAG, "queryParameterNames is empty", false);
                return "";
            }
            try {
                String providerPara = "";
                if (queryParameterNames.contains(getProviderIdStr)) {
                    providerPara = uri.getQueryParameter(getProviderIdStr);
                }
                return providerPara;
            } catch (UnsupportedOperationException e) {
                LogC.errorWithFlagRaw(TAG, "getQueryParameter UnsupportedOperationException", false);
                return "";
            }
        } catch (UnsupportedOperationException e2) {
            LogC.errorWithFlagRaw(TAG, "getQueryParameterNames unsupportedoperationexception", false);
            return "";
        }
    }

    /**
     * Accepts only the six listed source strings, compared case-sensitively. The empty check runs
     * first because a switch on a null String throws NullPointerException.
     */
    public static boolean isSourceSupported(String source) {
        LogC.infoWithFlag(TAG, "source=" + source, false);
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        switch (source) {
            case SOURCE_H5:
            case SOURCE_SHARE:
            case POS_ACTIVITY_BANNER_SOURCE:
            case DESKTOP_SOURCE:
            case POS_ACTIVITY_ITEM_SOURCE:
            case NEGATIVE_SCREEN_SOURCE:
                return true;
            default:
                return false;
        }
    }

    /**
     * An empty or null config means no restriction, so every type passes. Otherwise the config is
     * a "|"-separated list and the type must equal one entry exactly; for example, "a|b" accepts
     * "b" but rejects "c" and "B".
     */
    public static boolean isSupportPosControl(@NonNull String posType, String maintainWebConf) {
        LogC.info(TAG, "isSupportPosControl, posType: " + posType + ", supportControlList: " + maintainWebConf);
        if (TextUtils.isEmpty(maintainWebConf)) {
            return true;
        }
        // The pipe is escaped because split takes a regular expression, where a bare "|" matches
        // the empty string and would split between every character.
        for (String controlType : maintainWebConf.split("\\|")) {
            if (TextUtils.equals(posType, controlType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the wallet web view with back navigation enabled and the "BankCard_CommonBusiness"
     * dictionary name. A null activity only logs and returns.
     */
    public static void jumpToWebActivity(Activity context, String serviceCenterTitle, String serviceCenterLink) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, " jumpToWebActivity mContext is null ", false);
            return;
        }
        LogC.infoWithFlag(TAG, "jumpToWebActivity", false);
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(serviceCenterLink);
        webViewIntentData.setTitle(serviceCenterTitle);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setDicName("BankCard_CommonBusiness");
        WalletWebViewActivity.launchWalletWebView(context, webViewIntentData);
    }

    public static void jumpToInformationActivity(Activity activity, UniCardInfo cardInfo) {
        LogC.infoWithFlag(TAG, "Test_jumpToInformationActivity", false);
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "jumpToInformationActivity param illegal", false);
            return;
        }
        // Starts InformationActivity with the card passed as the "UniCardInfo" extra. The activity
        // is checked for null above; the card is not checked here.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, InformationActivity.class);
        intent.putExtra("UniCardInfo", cardInfo);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * This method and the ones after it forward their arguments unchanged to the methods above.
     */
    public static Intent createProviderIntent(PosProvider posProvider) {
        return buildPosWebIntentByProvider(posProvider);
    }

    public static boolean isSupportShortcut(String source) {
        return isSourceSupported(source);
    }

    public static boolean isProviderSupported(String posType, String maintainWebConf) {
        return isSupportPosControl(posType, maintainWebConf);
    }

    /**
     * Despite the name of the method it calls, this reads any query parameter and gives the same
     * "" results as getProviderIdFromScheme.
     */
    public static String getQueryParameter(Uri uri, String key) {
        return getProviderIdFromScheme(uri, key);
    }

    public static void openCardInfoPage(Activity activity, UniCardInfo cardInfo) {
        jumpToInformationActivity(activity, cardInfo);
    }

    public static void openRedirectPage(Activity activity, String title, String link) {
        jumpToWebActivity(activity, title, link);
    }
}
