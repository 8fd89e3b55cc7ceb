/*
 * Implements the wallet's IPhoneServiceApi over the phone service FAQ, feedback and problem SDKs,
 * exposed as a lazily created process-wide singleton. Each init overload delegates to a different
 * SDK entry point. The two overloads that take a wallet SdkListener wrap it in a FaqSdkListener,
 * which forwards SDK callbacks and tolerates a null listener. The wrapper is kept in one field, so
 * the latest listener-taking init replaces the previous one, and releaseSdkListener clears the
 * manager's reference. goToFaq goes through UIUtil.runOnUiThread, while gotoFeedback calls the SDK
 * on the caller's thread.
 */
package com.huawei.wallet.df.phoneservice;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.phoneservice.feedback.utils.SdkFeedbackProblemManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.utils.UIUtil;

/**
 * Phone service manager.
 */
public class PhoneServiceManager implements IPhoneServiceApi {
    /**
     * Lock object used only for the double-checked creation in getInstance.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    private static volatile PhoneServiceManager instance;

    /**
     * Wrapper from the most recent listener-taking init; both overloads write this one field.
     */
    private FaqSdkListener faqSdkListener;

    @Override
    public boolean init() {
        return FaqSdk.getSdk().init();
    }

    @Override
    public boolean init(Application app) {
        return SdkFaqManager.getSdk().init(app);
    }

    @Override
    public int init(@NonNull Application app, @NonNull Uri uri, @Nullable SdkListener scdkListener) {
        faqSdkListener = new FaqSdkListener(scdkListener);
        // The Uri overload initializes the FAQ manager; the String overload below initializes the
        // problem SDK instead.
        return SdkFaqManager.getSdk().init(app, uri, faqSdkListener);
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public int init(@NonNull Application app, @NonNull String msgSender, @Nullable SdkListener sdkListener) {
        faqSdkListener = new FaqSdkListener(sdkListener);
        return SdkProblemManager.getSdk().init(app, msgSender, faqSdkListener);
    }

    /**
     * Forwards FAQ SDK callbacks to the wallet SdkListener.
     */
    public class FaqSdkListener implements com.huawei.phoneservice.faq.base.util.SdkListener {
        /**
         * May be null; each forwarding method checks before calling it.
         */
        public SdkListener sdkListener;

        public FaqSdkListener(SdkListener listener) {
            sdkListener = listener;
        }

        @Override
        public void onSdkInit(int initSdkResult, int code, String serverLocale) {
            if (sdkListener != null) {
                sdkListener.onSdkInit(initSdkResult, code, serverLocale);
            }
        }

        @Override
        public boolean haveSdkErr(String sdkName) {
            // With no listener this reports false, meaning no error.
            return sdkListener != null && sdkListener.haveSdkErr(sdkName);
        }

        @Override
        public void onSdkErr(String name, String info) {
            if (sdkListener != null) {
                sdkListener.onSdkErr(name, info);
            }
        }
    }

    /**
     * get phone service instance.
     *
     * @return Phone Service Instance
     */
    public static PhoneServiceManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PhoneServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String pkgName) {
    }

    @Override
    public void saveSdk(@NonNull String savity, String isInterException) {
        SdkFaqManager.getSdk().saveSdk(savity, isInterException);
    }

    @Override
    public void goToFaq(@NonNull Activity activity) {
        // The FAQ screen is opened through UIUtil.runOnUiThread with the given activity captured
        // by the lambda.
        UIUtil.runOnUiThread(() -> SdkFaqManager.getManager().goToFaq(activity));
    }

    @Override
    public void releaseSdkListener() {
        faqSdkListener = null;
    }

    @Override
    public void gotoFeedback(@NonNull Activity activity, int requestCode) {
        SdkFeedbackProblemManager.getManager().gotoFeedback(activity, null, requestCode);
    }
}
