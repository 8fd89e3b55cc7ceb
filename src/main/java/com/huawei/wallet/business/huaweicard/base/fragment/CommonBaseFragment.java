/*
 * Base fragment for card pages that handles route data, pay-password checks, network tracking and
 * click filtering. onCreate reads bankId and cardFlag from the arguments written by
 * getRouteBundle, then checks for a pay password and falls back to a server check. onStart reports
 * an initial offline state and registers NetworkStateReceiver, which keeps networkConnected
 * current and calls onNetworkConnected or onNetworkDisconnected; onStop unregisters it. onClick
 * drops repeated clicks and, while offline, opens settings instead of calling onViewClicked.
 * Positive dialog clicks are routed by request code to the pay-password guide, the network
 * settings or the app details page.
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.CallSuper;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.log.CrashHandler;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public abstract class CommonBaseFragment extends BaseFragment implements View.OnClickListener {

    public static final int MAX_RETRY_COUNT = 10;

    /**
     * A dialog request code; onAlertDialogPositiveClick branches on this code, SETTINGS_REQUEST
     * and GOTO_SETTING_REQUEST.
     */
    public static final int PAY_PASS_SET_REQUEST = 101122;
    public static final String LOG_TAG = "CommonBaseFragment";

    public static final int SETTINGS_REQUEST = 101133;

    public static final int GOTO_SETTING_REQUEST = 10003;

    /**
     * Argument key under which getRouteBundle writes, and onCreate reads, the BasicRouteData
     * parcelable.
     */
    public static final String ROUTE_DATA_KEY = "INTENT_KEY_HWC_BASIC_ROUTE_DATA";

    public String bankId;
    public String cardFlag;

    /**
     * Starts false and is written only by NetworkStateReceiver, so handleFastDoubleClick treats
     * clicks as offline until the receiver has reported a connection.
     */
    public boolean networkConnected;

    /**
     * One receiver per fragment, registered in each onStart and unregistered in each onStop.
     */
    public NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();

    private void registerNetworkReceiver() {
        // Registration failures are logged and reported to CrashHandler instead of being thrown.
        try {
            LogHuaweiCard.info(LOG_TAG, "register network receiver...", false);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            requireActivity().registerReceiver(networkStateReceiver, intentFilter);
        } catch (Exception e) {
            LogHuaweiCard.error(LOG_TAG, "catch exception while registering network receiver...", false);
            LogHuaweiCard.errorWithThrowable(LOG_TAG, "exception:",e,false);
            CrashHandler.getInstance().reportCrash(e, "crash_on_hwc_business");
        }
    }

    /**
     * Opens this application's details page in the system settings.
     */
    private void jump2SelfSetting() {
        SafeIntent intent = new SafeIntent(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data is a "package" URI built from the application's own package name, which selects
        // this app's details page.
        Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
    }

    public void checkPayPwdFromServer() {
        LogHuaweiCard.info(LOG_TAG, "payPwdCheckFromServer", false);
        String mUserId = AccountManager.getInstance().getUserId2();
        String uid = AccountManager.getInstance().getUserIdFromPreferences(getActivity());
        // The account's getUserId2 is preferred and the stored preference id is the fallback. When
        // both are null, no verification starts.
        if (mUserId == null && uid == null) {
            return;
        }
        LogHuaweiCard.info(LOG_TAG, "start queryWalletInfo", false);

        if (mUserId == null) {
            mUserId = uid;
        }
        startSecurityVerify(mUserId, 17408);
    }

    /**
     * Shows the pay password verification, or asks the user to set a pay password
     */
    public void showPayPass() {
        final String userId = AccountManager.getInstance().getUserId2();
        LogHuaweiCard.info(LOG_TAG, "showPayPass CommonBaseActivity", false);
        // When the stored flag is true, the fingerprints are updated first and the password dialog
        // opens in the callback. When it is false, a dialog asks the user to set a password; its
        // positive click, matched as PAY_PASS_SET_REQUEST, opens the set-password guide.
        boolean setPasswd =
            NFCPreferences.getInstance(getActivity()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        LogHuaweiCard.info(LOG_TAG, "the setPasswd" + setPasswd, false);
        if (setPasswd) {
            getUpdateFp2Server().updateAllFingers(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogHuaweiCard.info(LOG_TAG, "showVerifyPayPass", false);
                    showPassWdAuthDialogByType(userId, "",
                        true, true, 0);
                }

                @Override
                public void cancel() {
                    LogHuaweiCard.info(LOG_TAG, "updateAllFinger cancel.", false);
                }
            });
        } else {
            showCommonDialogDefaultCancel(PAY_PASS_SET_REQUEST,
                getResources().getString(R.string.pay_pass_set_title),
                getResources().getString(R.string.pay_pass_set_tip),
                getResources().getString(R.string.go_settings),
                false);
        }
    }

    /**
     * Get the routeBundle
     */
    public Bundle getRouteBundle() {
        // Counterpart of the reading in onCreate: a fragment given this bundle as arguments gets
        // the same bankId and cardFlag.
        Bundle bundle = new Bundle();
        BasicRouteData routeData = new BasicRouteData(this.bankId, this.cardFlag);
        bundle.putParcelable(ROUTE_DATA_KEY, routeData);
        return bundle;
    }

    /**
     * Returns true for a fast double click or when there is no network
     */
    public boolean handleFastDoubleClick(View view) {
        // The repeat check comes first, so a repeated click is dropped without opening settings.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(LOG_TAG, "onClick isFastDoubleClick", false);
            return true;
        }

        // While offline the click is used up by opening the system settings, and onViewClicked is
        // not called.
        if (!networkConnected) {
            BaseLibUtil.jumpToSettings(BaseCommonContext.getAppContext());
            LogHuaweiCard.warn(LOG_TAG, "onClick jumpToSettings", false);
            return true;
        }

        return false;
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
    }

    /**
     * rewrites the dialog box clicking on the confirmation event.
     *
     * @param requestCode the code that requests dialog
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Unmatched codes are only logged.
        if (requestCode == PAY_PASS_SET_REQUEST) {
            InitParams initParams = InitParams.createForPackage(getActivity().getPackageName());
            String userId = AccountManager.getInstance().getUserId2();
            initParams.setUserId(userId);
            SecureUtil.jumpToGuideSetPwd(getActivity(), userId, initParams);
        } else if (requestCode == SETTINGS_REQUEST) {
            BaseLibUtil.jumpToSettings(getActivity());
        } else if (requestCode == GOTO_SETTING_REQUEST) {
            jump2SelfSetting();
        } else {
            LogHuaweiCard.info(LOG_TAG, "do nothing", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The click instrumentation runs for every click, including filtered ones.
        if (!handleFastDoubleClick(view)) {
            onViewClicked(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHuaweiCard.info(LOG_TAG, "onCreate", false);
        Bundle bundle = getArguments();
        // Without arguments or route data, bankId and cardFlag stay null; they are filled before
        // super.onCreate runs.
        if (bundle != null) {
            BasicRouteData data = bundle.getParcelable(ROUTE_DATA_KEY);
            if (data != null) {
                this.bankId = data.getBankId();
                this.cardFlag = data.getCardFlag();
            } else {
                LogHuaweiCard.warn(LOG_TAG, "routeData is null...", false);
            }
        } else {
            LogHuaweiCard.warn(LOG_TAG, "args is null...", false);
        }

        super.onCreate(savedInstanceState);

        // The pay-password check runs on every creation of the fragment.
        checkPayPassword();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the hook is called here and networkConnected is not changed; the receiver updates
        // the field later.
        if (!NetworkUtil.isNetworkConnected(requireContext())) {
            onNetworkDisconnected();
        }
        registerNetworkReceiver();
        // onActionBarReady is called only when BaseActionBarUtil reports a dark theme.
        if (BaseActionBarUtil.isDarkTheme(requireContext())) {
            onActionBarReady();
        }

    }

    @Override
    public void onStop() {
        try {
            LogHuaweiCard.info(LOG_TAG, "unregister receiver...", false);
            // unregisterReceiver throws if the receiver is not registered, for example after a
            // failed registration; that case is caught, logged and reported.
            requireActivity().unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            LogHuaweiCard.error(LOG_TAG, "catch exception while unregistering receiver...", false);
            LogHuaweiCard.errorWithThrowable(LOG_TAG, "exception:",e,false);
            CrashHandler.getInstance().reportCrash(e, "crash_on_hwc_business");
        }
        super.onStop();
    }

    @Override
    public void onAuthCodeError(String code) {
        LogHuaweiCard.info(LOG_TAG, "onWalletInfoQueryFail", false);
        super.onAuthCodeError(code);
    }

    @Override
    public void onAuthCanceled() {
        super.onAuthCanceled();
        LogHuaweiCard.info(LOG_TAG, "onWalletInfoQuerySuccess", false);
    }

    /**
     * Called from onStart when BaseActionBarUtil.isDarkTheme holds; subclasses may override it.
     */
    public void onActionBarReady() {

    }

    /**
     * Trigger on click events.
     *
     * @param view event originator
     */
    public void onViewClicked(View view) {
    }


    /**
     * displays a dialog box that manages the opening of permissions.
     *
     * @param noPermissionList permission name without permission.
     */
    public void showOpenSettingDialog(final String[] noPermissionList) {
        // Names are joined with newlines and no trailing separator: ["A", "B"] gives "A\nB", and
        // an empty array gives "".
        StringBuilder noPermissionStr = new StringBuilder();
        int length = noPermissionList.length;
        for (int i = 0; i < length; i++) {
            noPermissionStr.append(noPermissionList[i]);
            if (i != length - 1) {
                noPermissionStr.append("\n");
            }
        }
        String message = String.format(Locale.ROOT, this.getString(R.string.huaweicard_hint_goto_setting),
                noPermissionStr.toString());
        // The positive button uses GOTO_SETTING_REQUEST, which opens this app's details page.
        showCommonDialogDefaultCancel(GOTO_SETTING_REQUEST, this.getString(
                ResourceUtil.getStringId(this.getContext(), "paychange_tip_message")), message,
                this.getString(R.string.huaweicard_btn_goto_setting), true);
    }

    @CallSuper
    public void onNetworkConnected() {
        LogHuaweiCard.debug(LOG_TAG, "onNetworkConnected", false);
    }

    @CallSuper
    public void onNetworkDisconnected() {
        LogHuaweiCard.debug(LOG_TAG, "onNetworkDisconnected", false);
    }

    /**
     * Checks whether a pay password is set, querying the server if needed.
     */
    public void checkPayPassword() {
        LogHuaweiCard.info(LOG_TAG, "payPasswordCheck start", false);
        String userId = AccountManager.getInstance().getUserId2();
        WalletInfo walletInfo =
            WalletInfoManager.getInstance().getWalletInfo(userId);
        // Counts as set only when walletInfo, its securityObj and fgerPri are all non-null; any
        // missing link leads to the server check.
        boolean haveWalletInfo = ((walletInfo == null) || (walletInfo.securityObj == null) || (
            walletInfo.securityObj.fgerPri == null)) ? false : true;
        LogHuaweiCard.info(LOG_TAG, "haveWalletInfo is " + haveWalletInfo, false);
        if (haveWalletInfo) {
            LogHuaweiCard.info(LOG_TAG, "had set pwd", false);
        } else {
            checkPayPwdFromServer();
        }
    }

    public class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        @HAInstrumented
        public void onReceive(Context context1, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context1, intent);
            // The connected hook fires only on a change from offline to online, while the
            // disconnected hook fires on every broadcast received while offline.
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                if (!networkConnected) {
                    networkConnected = true;
                    onNetworkConnected();
                }
            } else {
                networkConnected = false;
                onNetworkDisconnected();
            }
        }
    }
}
