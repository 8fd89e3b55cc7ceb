/*
 * Opens the FAQ help pages. openFaq stores the requested category, topic and label, checks the
 * network, and loads the DFBusiness dynamic feature. Once loading succeeds, it launches directly
 * if the SDK is ready; otherwise it signs in through HmsAccountManager. The sign-in callback
 * initializes the phone-service SDK with the access token, but only for accounts whose service
 * country is CN. The SDK answers through onSdkInit, which records the result and calls launchFaq.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.help.FaqStart;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;

/**
 * Registered as the SDK listener in initFaqSdk, so SDK results come back to this object.
 */
public class FaqManager implements SdkListener {
    public static final String TAG = "FaqManager";

    public String faqCategory;
    public String faqTopic;
    public String faqLabel;

    /**
     * Set only by onSdkInit. Once true, later openFaq calls skip sign-in.
     */
    public boolean sdkInitialized = false;
    /**
     * Holds the token from the last sign-in, stored after initFaqSdk runs. onSdkErr saves it back
     * to the SDK.
     */
    public String accessToken;

    public Activity activity;
    public FaqStart.Builder builder;

    public boolean faqShowing;

    public void setFaqShowing(boolean faqShowing) {
        this.faqShowing = faqShowing;
    }

    /**
     * Jumps to one specific FAQ only when category, topic and label are all non-empty, and to the
     * dispatch page otherwise. When the SDK is not initialized, it shows a server-error toast if
     * an activity is held.
     */
    public final void launchFaq() {
        if (sdkInitialized) {
            if (!TextUtils.isEmpty(faqCategory) && !TextUtils.isEmpty(faqLabel) && !TextUtils.isEmpty(faqTopic)) {
                builder.build().jumpToFaq(faqCategory, faqTopic, faqLabel);
            } else {
                builder.build().jumpToDispatch();
            }
        } else {
            if (activity != null) {
                ToastManager.showToastText(activity, activity.getString(R.string.bankcard_pos_server_error));
            }
        }
    }

    /**
     * The token is set as both access and refresh token, and only when it is non-empty. Device and
     * user fields are always set. SDK init runs only for an Application context, so no onSdkInit
     * is triggered for any other context.
     */
    public final void initFaqSdk(Context context, String accessToken, FaqManager callback) {
        if (builder == null) {
            builder = new FaqStart.Builder(context);
        }
        if (accessToken != null && accessToken.length() > 0) {
            builder.setAccessToken(accessToken).setRefreshToken(accessToken);
        }
        builder.setOsVersion(FaqStart.DefaultConfig.getAndroidVersion())
                .setUId(AccountManager.getInstance().getUserId2())
                .setEmuiVersion(FaqStart.DefaultConfig.getEmuiVersionCodeName())
                .setModel(FaqStart.DefaultConfig.getDeviceModel());

        if (context instanceof Application) {
            ApiManager.getInstance(IPhoneServiceApi.class).init(
                    (Application) context, Uri.parse(builder.toUriString()), callback);
        }
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public void setSdkInitialized(boolean sdkInitialized) {
        this.sdkInitialized = sdkInitialized;
    }

    /**
     * The fields are stored before the null check, so a later launchFaq from onSdkInit uses the
     * newest request.
     */
    public void openFaq(Activity activity, String faqCategory, String faqTopic, String faqLabel) {
        this.faqCategory = faqCategory;
        this.faqTopic = faqTopic;
        this.faqLabel = faqLabel;
        this.activity = activity;
        if (activity == null) {
            LogHuaweiCard.info(TAG, "toFaq mActivity is null", false);
            return;
        }
        // Needs both an available network and a connecting-or-connected state before any loading
        // starts.
        if (!NetworkUtil.isNetworkAvailable(activity) || !NetworkUtil.isConnectingOrConnected(activity)) {
            ToastManager.showToast(activity, R.string.huaweipay_net_error_click_refresh);
            return;
        }
        LogHuaweiCard.info(TAG, "toFaq is excel mInitResult: " + sdkInitialized, false);
        // Trigger dynamic feature module loading; result callback decides next step
        BundleDFManager.getInstance().loadDynamicFeature(this.activity, "DFBusiness", new CommonCallback() {
            @Override
            public void callback(Object obj) {
                // A result of Integer 0 means the feature loaded. Any other value, including a
                // non-Integer, counts as failure.
                if (obj instanceof Integer && (Integer) obj == 0) {
                    if (FaqManager.this.isSdkInitialized()) {
                        FaqManager.this.launchFaq();
                    } else {
                        Context applicationContext = activity.getApplicationContext();
                        HmsAccountManager.getInstance(activity)
                                .signIn(new FaqSignInCallback(applicationContext, FaqManager.this));
                    }
                } else {
                    // Clear the Activity reference after a failed load
                    BundleDFManager.getInstance().handleLoadFailure("FaqManager", "toHelp");
                    FaqManager.this.activity = null;
                }
            }
        });
    }

    // SdkListener callbacks
    @Override
    public void onSdkInit(int result, int code, String msg) {
        // Any non-zero result marks the SDK uninitialized. launchFaq then shows the server-error
        // toast instead of opening the FAQ.
        LogHuaweiCard.info(TAG, "init success result = " + result + " code = " + code + "msg = " + msg, false);
        if (result == 0) {
            sdkInitialized = true;
        } else {
            sdkInitialized = false;
        }
        launchFaq();
    }

    @Override
    public boolean haveSdkErr(String err) {
        // Tells the SDK which errors this listener handles: only "accessToken".
        LogHuaweiCard.info(TAG, "haveSdkErr", false);
        return "accessToken".equals(err);
    }

    @Override
    public void onSdkErr(String casedId, String errCode) {
        // Re-saves the stored token under "accessToken". It is null if no sign-in has completed
        // yet.
        LogHuaweiCard.info(TAG, "onSdkErr ", false);
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("accessToken", accessToken);
    }

    /**
     * Inner class, so it can set accessToken on the outer manager. faqManager is passed on as the
     * SDK listener.
     */
    public class FaqSignInCallback implements HmsAccountManager.SignInCallback {
        public Context context;
        public FaqManager faqManager;

        public FaqSignInCallback(Context context, FaqManager faqManager) {
            this.context = context;
            this.faqManager = faqManager;
        }

        @Override
        public void onResult(SignInResult signInResult) {
            // The token stays empty when the sign-in result has no account or token. initFaqSdk
            // then skips setting it.
            String token = "";
            if (signInResult.getAuthHuaweiId() != null && signInResult.getAuthHuaweiId().getAccessToken() != null) {
                token = signInResult.getAuthHuaweiId().getAccessToken();
            }
            // Outside CN the SDK is never initialized here, so this request opens no FAQ.
            if ("CN".equals(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
                FaqManager.this.initFaqSdk(context, token, faqManager);
                FaqManager.this.accessToken = token;
                LogHuaweiCard.info(TAG, " Faq country is inChina", false);
            } else {
                LogHuaweiCard.info(TAG, " Faq country is foreign", false);
            }
        }
    }
}
