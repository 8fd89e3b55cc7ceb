/*
 * Decides whether a paired wearable can use the wear wallet kit, and opens that kit. The
 * availability check runs on a pool thread: it reads the device's certificate model from the
 * health app's content provider, checks the account login, asks the wallet server through
 * WearWalletMangerTask, and on a zero return code hands the device string to the callback. The
 * jump flow shows a blocking progress dialog, ensures the user is logged in, loads the kit through
 * KitLoadTask, then fires a VIEW intent into the wallet package. Dialog show and dismiss are
 * posted to the UI thread, and the calling activity is finished at the end only when the caller
 * asks.
 */
package com.huawei.wallet.wearwallet.utils;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.ui.bus.util.TransCardOpenServiceBean;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.kit.load.KitCallback;
import com.huawei.wallet.kit.load.KitLoadTask;
import com.huawei.wallet.kit.load.util.KitUpdateUtil;
import com.huawei.wallet.kit.sdk.KitApiManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.NewUrlUtil;
import com.huawei.wallet.utils.ProviderUrlCheckUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;
import com.huawei.wallet.wearwallet.request.WearWalletMangerRequest;
import com.huawei.wallet.wearwallet.response.WearWalletMangerResponse;
import com.huawei.wallet.wearwallet.task.WearWalletMangerTask;

public class WearKitManager {
    public static final String TAG = "WearKitManager";

    /**
     * Shared singleton; volatile so the double-checked lock in getInstance cannot publish a partly
     * built object to another thread.
     */
    public static volatile WearKitManager instance = null;

    /**
     * Same text as the suffix that queryHuaweiPayUsability appends to romVersion, though that
     * method writes the literal rather than this constant.
     */
    public static final String KIT_VERSION = "1.0.0.0";

    /**
     * Key into cfg.properties for the kit's entry URL; jumpToWearKit looks up the same key as a
     * literal.
     */
    public static final String WEAR_KIT_URL_KEY = "url_wear_kit";

    public static final String WALLET_PACKAGE = "com.huawei.wallet";

    public static final String WEAR_KIT_PACKAGE = "com.huawei.wallet.wear";

    /**
     * Built once at class load from ServerConstant.getBaseUrl(), so the base URL in effect at that
     * moment is the one kept.
     */
    public static final String DEVICE_ICON_URL =
            ServerConstant.getBaseUrl() + "/WalletMain/cloudRes/ic_public_device.png";

    public static final String DARK_DEVICE_ICON_URL =
            ServerConstant.getBaseUrl() + "/WalletMain/cloudRes/ic_public_dark_device.png";

    public static final String HEALTH_PACKAGE = "com.hihonor.health";

    /**
     * Signing certificate digest that the health app must match before any of its provider paths
     * is queried.
     */
    public static final String HEALTH_SIGNATURE =
            "E58CE027E54E72D6B0650B71829DE04895C2DC4EC69A6A4EA6F158E2B4C59C32";

    /**
     * Selector for getHonorDeviceInfo: TYPE_DEVICE reads the provider's "device" path,
     * TYPE_CERT_MODEL its "certModel" path.
     */
    public static final int TYPE_DEVICE = 0;

    public static final int TYPE_CERT_MODEL = 1;

    public static final Object LOCK = new Object();

    /**
     * The first null check avoids locking once the instance exists; the second, inside LOCK, stops
     * two threads that both saw null from each creating an instance.
     */
    public static WearKitManager getInstance() {
        if (instance == null)
            synchronized (LOCK) {
                if (instance == null) instance = new WearKitManager();
            }
        return instance;
    }

    /**
     * Returns at once; the check and the callback call both happen on a pool thread, not the
     * caller's.
     */
    public void queryWearKitAvailability(final IOverSeasCallBack callBack) {
        ThreadPoolFactory.executeByType(10030, TAG, "needShowWearKit", new Runnable() {
            public void run() {
                WearKitManager.this.checkWearKitAvailability(callBack);
            }
        });
    }

    /**
     * Stops at the first failure with one of three messages, in this order: no certModel means no
     * device, so neither the login nor the server is consulted. Example: certModel present, user
     * logged in, server returns 0, so success receives the type-0 device string, which can itself
     * be empty.
     */
    public final void checkWearKitAvailability(IOverSeasCallBack callBack) {
        String certModel = getHonorDeviceInfo(1);
        if (StringUtil.isEmpty(certModel, true)) {
            callBack.fail("no device");
            return;
        }
        Context context = BaseCommonContext.getContext();
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isAccountLogin(context)) {
            callBack.fail("no login");
            return;
        }
        int returnCode = queryHuaweiPayUsability(certModel);
        if (0 != returnCode) {
            callBack.fail("honor device no support");
        } else {
            String deviceInfo = getHonorDeviceInfo(0);
            callBack.success(deviceInfo);
        }
    }

    /**
     * Returns -1 without any network call when deviceInfo is blank, the context is null or the
     * account has no service country; otherwise it returns the server's returnCode, of which only
     * 0 counts as usable to checkWearKitAvailability.
     */
    public final int queryHuaweiPayUsability(String deviceInfo) {
        Context context = BaseCommonContext.getContext();
        if (StringUtil.isEmpty(deviceInfo, true) || context == null)
            return -1;
        AccountManager accountManager = AccountManager.getInstance();
        AccountInfo accountInfo = accountManager.getAccountInfo2();
        String countryCode = accountInfo.getServiceCountryCode();
        if (StringUtil.isEmpty(countryCode, true)) {
            LogC.info(TAG, "Empty Country Code");
            return -1;
        }
        String url = NewUrlUtil.buildGatewayUrl("/api/v1/client/wearQueryHuaweiPayUsability", "VirtualCard", context);
        WearWalletMangerRequest wearWalletMangerRequest = new WearWalletMangerRequest();
        wearWalletMangerRequest.setTerminal(deviceInfo);
        wearWalletMangerRequest.setRomVersion(deviceInfo + " " + "1.0.0.0");
        // Version code as decimal text, e.g. 100 becomes "100".
        String appVersion = "" + PackageUtil.getVersionCode(context);
        wearWalletMangerRequest.setAppVersion(appVersion);
        wearWalletMangerRequest.setCountryCode(countryCode);
        WearWalletMangerTask wearWalletMangerTask = new WearWalletMangerTask(context, url);
        WearWalletMangerResponse wearWalletMangerResponse = wearWalletMangerTask.processTask(wearWalletMangerRequest);
        return wearWalletMangerResponse.returnCode;
    }

    /**
     * Returns "" when the provider fails the signature check, the resolver, client or cursor is
     * null, the cursor is empty or the query throws RemoteException; otherwise the first column of
     * the first row.
     */
    public String getHonorDeviceInfo(int type) {
        String honorDeviceInfo = "";
        Uri uri = null;

        if (type == TYPE_DEVICE) {
            uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + HEALTH_PACKAGE + ".provider/" + "device");
        } else if (type == TYPE_CERT_MODEL) {
            uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + HEALTH_PACKAGE + ".provider/" + "certModel");
        }

        // Only query the provider if it belongs to the health app signed with the expected certificate
        boolean isValidProvider = ProviderUrlCheckUtil.isExpectedProvider(
                uri, BaseCommonContext.getContext(), HEALTH_PACKAGE, HEALTH_SIGNATURE);
        if (!isValidProvider) {
            LogC.error(TAG, "getHonorDeviceInfo url illegal.");
            return "";
        }

        ContentResolver resolver = BaseCommonContext.getContext().getContentResolver();
        if (resolver == null) {
            LogC.infoWithFlag(TAG, "addAbilityFormToLauncher resolver is null", false);
            return "";
        }

        // An unstable client means that if the provider's process dies, the query fails with an
        // exception in this process instead of this process being killed with it.
        ContentProviderClient contentProviderClient = resolver.acquireUnstableContentProviderClient(uri);
        if (contentProviderClient == null) {
            LogC.error(TAG, "getHonorDeviceInfo contentProviderClient null.");
            return "";
        }

        // try-with-resources closes the cursor, and the finally block releases the client on every
        // path after it was acquired, including the null-cursor return.
        try (Cursor cursor = contentProviderClient.query(uri, null, null, null)) {
            if (cursor == null) {
                return "";
            }
            // Only the first column of the first row is read; an empty cursor leaves the result as
            // "".
            if (cursor.moveToFirst()) {
                honorDeviceInfo = cursor.getString(0);
            }
        } catch (RemoteException exception) {
            LogC.info(TAG, "getHonorDeviceInfo url RemoteException.");
        } finally {
            contentProviderClient.release();
        }

        return honorDeviceInfo;
    }

    /**
     * The loading dialog cannot be cancelled by touch or back, so the user waits out the login and
     * kit load; finish says whether the activity should close once the flow ends.
     */
    public static void checkAccountAndJump(Activity activity,
            final boolean finish) {
        LogC.info(TAG, "checkAccountAndJumpToWearKit");
        final HwProgressDialogInterface mLoadingDialog = WidgetBuilder.createProgressDialog(activity);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(false);
        showProgressDialog(mLoadingDialog, activity
                .getString(R.string.nfc_loading));
        final Context context = BaseCommonContext.getContext();
        NFCAccountManager.getInstance(context).getHwAccountLoginStatus(
                context, loginStatus -> {
                    // Either of these two status codes, or a login AccountManager already reports,
                    // skips the login page and jumps straight away.
                    if (loginStatus == 3 || loginStatus == 2 || AccountManager
                            .getInstance().isAccountLogin(context)) {
                        WearKitManager.jumpToWearKit(activity, finish, mLoadingDialog);
                        return;
                    }
                    AccountManager.getInstance().loginHWAccountNeedPage(context, false, new AccountLoginCallback() {
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            WearKitManager.jumpAfterLoginSuccess(activity, finish, mLoadingDialog);
                        }

                        // After a failed login no kit load is attempted; the dialog closes and the
                        // activity is finished only if finish is set.
                        public void onLoginError(int errorCode) {
                            LogC.info(WearKitManager.getTag(), "checkAccountAndJumpToWearKit onLoginError: " + errorCode);
                            WearKitManager.hideProgressDialog(mLoadingDialog);
                            WearKitManager.finishActivityIfNeeded(activity, finish);
                        }
                    });
                });
    }

    /**
     * Does nothing for a null or already showing dialog; the message is set on the calling thread
     * while show() is posted to the UI thread, so this can be called off the UI thread.
     */
    public static void showProgressDialog(HwProgressDialogInterface progressDialog, String message) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.show();
                }
            });
        }
    }

    public static void jumpAfterLoginSuccess(Activity activity, final boolean finish, HwProgressDialogInterface mLoadingDialog) {
        jumpToWearKit(activity, finish, mLoadingDialog);
    }

    public static void jumpToWearKit(final Activity activity, final boolean finish, final HwProgressDialogInterface progressDialogInterface) {
        LogC.info(TAG, "jumpToWearKit");
        if (activity == null || activity.isFinishing())
            return;
        // Without dynamic-feature support the flow ends here: dialog closed, update tip shown,
        // activity finished if requested.
        if (!BundleDFManager.supportDynamicFeature(BaseCommonContext.getContext())) {
            LogC.error(TAG, "jumpToWearKit, preset package, intercept");
            dismissDialog(progressDialogInterface);
            ToastManager.showToast(activity,
                    com.huawei.wallet.walletmain.R.string.issueid_control_wallet_update_generial_tip);
            finishIfRequested(activity, finish);
            return;
        }
        // The kit load runs on a pool thread and reports through onResult, so the code below posts
        // the toast with runOnUiThread and goes through UIUtil for the dialog.
        ThreadPoolFactory.executeByType(10010, TAG, "KitLoadTask",
                new KitLoadTask("com.huawei.wallet.wear", activity, new KitCallback() {
                    public void onResult(int resultCode, Object result) {
                        // Result code 0 means the kit loaded; any other code is only logged, then
                        // falls through to the dismissal and finish at the end.
                        if (resultCode == 0) {
                            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean("", "");
                            KitApiManager kitApiManager = KitApiManager.getInstance(BaseCommonContext.getContext());
                            // Sends the string form of a bean built from two empty strings.
                            kitApiManager.queryTransportation(transCardOpenServiceBean.toString());
                            String url = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", "url_wear_kit");
                            // Checked again because the activity can close while the kit loads;
                            // this return skips the dismissal and finish below.
                            if (activity == null || activity.isFinishing()) {
                                LogC.info(WearKitManager.TAG, "jumpToWearKit activity is null");
                                return;
                            }
                            WearKitManager wearKitManager = WearKitManager.getInstance();
                            // Type 1 is TYPE_CERT_MODEL; a blank value is taken as no wearable
                            // connected, so the user sees the not-connected toast and the kit is
                            // not opened.
                            String honorDeviceInfo = wearKitManager.getHonorDeviceInfo(1);
                            if (StringUtil.isEmpty(honorDeviceInfo, true)) {
                                WearKitManager.dismissDialog(progressDialogInterface);
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        WearKitManager.showBleNotConnectedToast(activity);
                                    }
                                });
                                WearKitManager.finishIfRequested(activity, finish);
                                return;
                            }
                            LogC.infoWithFlag(WearKitManager.TAG, "jumpToWearKit", false);
                            // Clearing the component and selector drops any explicit target
                            // carried in, and setPackage limits resolution to the wallet package,
                            // so the URL opens only there.
                            SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            safeIntent.setComponent(null);
                            safeIntent.setSelector(null);
                            safeIntent.setPackage("com.huawei.wallet");
                            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                            if (finish)
                                safeIntent.setFlags(268468224);
                            // Tells the receiving screen which kit to host, whether this is a
                            // debug build, and the current account as JSON.
                            safeIntent.putExtra("link_kit_name", "wear");
                            safeIntent.putExtra("link_kit_pkg", "com.huawei.wallet.wear");
                            safeIntent.putExtra("isDebug", LogUtil.isDebugBuild());
                            safeIntent.putExtra("accountInfo", KitJsonUtil.toJson(AccountManager.getInstance().getAccountInfo2()));
                            // Request code 0, so any result comes back to this activity's
                            // onActivityResult.
                            SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, 0);
                            // Marked opened only after the start call has been made.
                            KitUpdateUtil.setKitOpened("com.huawei.wallet.wear", true);
                        } else {
                            LogC.info(WearKitManager.TAG, "jumpToWearKit update kit failed");
                        }
                        // Reached after both a launch and a failed kit load, so the dialog closes
                        // and the finish request is honoured either way.
                        WearKitManager.dismissDialog(progressDialogInterface);
                        WearKitManager.finishIfRequested(activity, finish);
                    }
                }));
    }

    public static void showBleNotConnectedToast(Activity activity) {
        ToastManager.showToastText(activity,
                activity.getString(com.huawei.wallet.walletmain.R.string.ble_not_connected));
    }

    /**
     * Same as dismissDialog; the login-error callback calls it.
     */
    public static void hideProgressDialog(HwProgressDialogInterface progressDialog) {
        dismissDialog(progressDialog);
    }

    /**
     * Same as finishIfRequested; the login-error callback calls it.
     */
    public static void finishActivityIfNeeded(Activity activity, boolean finish) {
        finishIfRequested(activity, finish);
    }

    /**
     * No-op for a null or hidden dialog; only dismiss() is posted to the UI thread.
     */
    public static void dismissDialog(HwProgressDialogInterface progressDialog) {
        if (progressDialog != null && progressDialog.isShowing())
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            });
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Finishes only when finish is true and the activity is non-null and not already finishing, so
     * calling it more than once does nothing extra.
     */
    public static void finishIfRequested(Activity activity, boolean finish) {
        if (finish &&
                activity != null && !activity.isFinishing())
            activity.finish();
    }
}
