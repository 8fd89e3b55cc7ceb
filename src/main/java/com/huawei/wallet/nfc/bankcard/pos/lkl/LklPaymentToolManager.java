/*
 * Process-wide entry point for the POS payment service. init and pay each add the wallet's app
 * key, signature and package name to the caller's bundle. They bind the shared LklCafServiceDev if
 * it is not yet bound, then either run the remote init or start the payment activity. The payment
 * result comes back through ActivityResultNotifier under REQUEST_CODE_PAY, and handlePayResult
 * hands it to the caller's listener. unBindService releases the connection.
 */
package com.huawei.wallet.nfc.bankcard.pos.lkl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class LklPaymentToolManager {
    public static final String LKL_POS_APP_KEY = "lkl_pos_app_key";
    public static final byte[] LOCK = new byte[0];
    public static final String PAY_METHOD_URI = "lklwallet://caf/payMethod";
    public static final int REQUEST_CODE_PAY = 1956864462;
    public static final String TAG = "LklPaymentToolManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile LklPaymentToolManager instance;

    public byte[] metaSignature;

    public String metaData;

    /**
     * Application context taken once at construction and used for binding and for metadata reads.
     */
    public final Context context = BaseCommonContext.getContext();

    public final LklCafServiceDev cafServiceDev = new LklCafServiceDev();

    public static LklPaymentToolManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LklPaymentToolManager();
                }
            }
        }
        return instance;
    }

    public void bindCafService(ILKLListener lklListener) {
        LogC.info(TAG, "bindService");
        this.cafServiceDev.bindService(this.context, lklListener);
    }

    /**
     * The bundle is filled before any binding, so the deferred init uses the same prepared bundle.
     * A bind failure is passed through with its own code.
     */
    public void init(Bundle bundle, final ILKLListener lklListener) {
        LogC.info(TAG, "init");
        prepareBundle(bundle);
        if (!this.cafServiceDev.isBound()) {
            bindCafService(new ILKLListener() {
                @Override
                public void onFail(String errCode, String errMsg) {
                    LogC.error(LklPaymentToolManager.TAG, "init bindService error");
                    lklListener.onFail(errCode, errMsg);
                }

                @Override
                public void onSuccess(Bundle bundle2) {
                    LklPaymentToolManager.this.cafServiceDev.init(bundle, lklListener);
                }
            });
        } else {
            this.cafServiceDev.init(bundle, lklListener);
        }
    }

    /**
     * Same bind-then-act order as init, but success starts the payment activity instead of making
     * a remote call.
     */
    public void pay(final Activity activity, final Bundle bundle, final ILKLListener lklListener) {
        LogC.info(TAG, "pay");
        prepareBundle(bundle);
        if (!this.cafServiceDev.isBound()) {
            bindCafService(new ILKLListener() {
                @Override
                public void onFail(String errCode, String errMsg) {
                    LogC.error(LklPaymentToolManager.TAG, "pay bindService error");
                    lklListener.onFail(errCode, errMsg);
                }

                @Override
                public void onSuccess(Bundle bundle2) {
                    LklPaymentToolManager.this.startPayActivity(activity, bundle, lklListener);
                }
            });
        } else {
            startPayActivity(activity, bundle, lklListener);
        }
    }

    // Adds the app key, the app's signature and package name expected by the POS service.
    public final void prepareBundle(Bundle bundle) {
        // Both values are cached after the first call. When the signature cannot be read it is an
        // empty array rather than null, so the failed read is not retried.
        if (this.metaData == null) {
            this.metaData = GetDicUtil.getDicDataSync(LKL_POS_APP_KEY, Util.getMetaData(this.context, "wallet_sign_type"));
        }
        if (this.metaSignature == null) {
            Context context = this.context;
            this.metaSignature = AppSdkUtils.getAppSignature(context, context.getPackageName());
        }
        bundle.putString("meta_data", this.metaData);
        bundle.putByteArray("meta_sign_byteArray", this.metaSignature);
        bundle.putString("app_packName", this.context.getPackageName());
    }

    /**
     * Ignores a null message or any other request code without calling the listener. A missing
     * intent fails with "-1" and an empty message. Result code -1 (Activity.RESULT_OK) succeeds
     * with the intent's extras. Any other code fails with the "ret_code" and "reason" extras.
     */
    public static void handlePayResult(ILKLListener lklListener, ActivityResultNotifier.ActivityResultMsg activityResultMsg) {
        LogC.info(TAG, "pay onActivityResult");
        if (activityResultMsg != null && activityResultMsg.getRequestCode() == REQUEST_CODE_PAY) {
            Intent intent = activityResultMsg.getIntent();
            if (intent == null) {
                LogC.error(TAG, "pay result data is null");
                lklListener.onFail("-1", "");
            } else if (activityResultMsg.getResultCode() == -1) {
                lklListener.onSuccess(intent.getExtras());
            } else {
                LogC.error(TAG, "pay bindService error");
                lklListener.onFail(SecureCommonUtil.getStringExtra(intent, "ret_code"), SecureCommonUtil.getStringExtra(intent, "reason"));
            }
        }
    }

    /**
     * isStarted tells whether the activity launch went through. Only then is an observer
     * registered for REQUEST_CODE_PAY; otherwise the listener fails at once with a null code and a
     * localized message read by resource name.
     */
    public static void registerPayResult(ILKLListener lklListener, boolean isStarted) {
        if (isStarted) {
            ActivityResultNotifier.getInstance().registerObserver(new ActivityResultNotifier.ActivityObserver(REQUEST_CODE_PAY, activityResultMsg -> handlePayResult(lklListener, activityResultMsg)));
        } else {
            lklListener.onFail(null, ResourceUtil.getStringByName("paychange_zero_bond_stauts_canceled"));
        }
    }

    /**
     * Opens the service's pay screen through a VIEW intent on PAY_METHOD_URI, limited to the
     * service package and carrying the prepared bundle as extras. Whether the start succeeded
     * arrives in the callback, which passes it to registerPayResult.
     */
    public final void startPayActivity(Activity activity, Bundle bundle, final ILKLListener lklListener) {
        SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(PAY_METHOD_URI)));
        safeIntent.setPackage("com.fenvetix.pos.cafservice");
        safeIntent.putExtras(bundle);
        LogC.info(TAG, "pay startPayActivity");
        SafeStartActivityUtil.startActivityForResultWithCallbackOnly(activity, safeIntent, REQUEST_CODE_PAY, isStarted -> registerPayResult(lklListener, isStarted));
    }

    public void unBindService() {
        LogC.info(TAG, "unBindService");
        this.cafServiceDev.unbind(this.context);
    }
}
