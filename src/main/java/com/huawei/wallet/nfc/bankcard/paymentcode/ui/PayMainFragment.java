/*
 * Shows a payment code inside a host BaseActivity. It logs in to the account or reuses the current
 * one, builds a PaymentCodeServer once, and shows one child layout at a time from the results the
 * server reports back. Requests go out through requestPayCode; results come back through the
 * PaymentCodeServerCallback methods, which pick a layout by return code and report each outcome to
 * analytics. A successful code may first pass a safety-lock check that can lead to lock setup,
 * fingerprint update, gesture verification or pay-password verification. The views must exist
 * before loading starts, because the callbacks write into the layouts that initViews creates. The
 * server and layouts are released in onDestroy.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.common.event.EventCloseQrCode;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.datamode.AliUserInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPayResultResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.server.AliPaymentCodeServer;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeServer;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeServerCallback;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.IsShowVerifyListener;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.TypeCheckListener;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nfc.bankcard.safetylock.view.GestureVerifyActivity;
import com.huawei.wallet.nfc.bankcard.safetylock.view.SafeLockSettingActivity;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.DisplayUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the error views and as the server's callback. It is registered
 * with the server in initPaymentServer and unregistered in releaseResources.
 */
public class PayMainFragment extends Fragment
        implements View.OnClickListener, PaymentCodeServerCallback {
    private static final String TAG = "PayMainFragment";
    /**
     * Package name passed to the server factory, to checkAccountStateChange and to
     * MerchantManager. isAliPayOpened creates its server with the same constant, so both servers
     * are built from matching arguments.
     */
    private static final String WALLET_PKG = "com.huawei.wallet";
    /**
     * Null until initPaymentServer runs, which may happen only after an asynchronous login.
     * requestPayCode, switchPayChannel, jumpPayResultAction, closeQrCode and setUserVisibleHint
     * check it for null before use.
     */
    PaymentCodeServer paymentCodeServer = null;
    /**
     * Both dialogs are created anew on each tap that enlarges a code. The fields are kept so
     * refreshBigCodeImage can push a newer code into a dialog that is still showing, and so
     * hideLayouts can dismiss it.
     */
    QrcodeImageDialog qrcodeImageDialog = null;
    BarCodeImageDialog barCodeImageDialog = null;
    /**
     * Built in initPaymentServer and given the account id. It is copied into the intents for lock
     * setup and gesture verification, and read for the account id when pay-password verification
     * is shown.
     */
    protected InitParams mInitParams;
    private View contentView = null;
    private AliPayBeforeLoginLayout beforeLoginLayout = null;
    private PayCodeLayout payCodeLayout = null;
    private AliPayResultFailLayout resultFailLayout = null;
    private AliPayResultSuccessfulLayout resultSuccessLayout = null;
    /**
     * Set in onAttach by casting the host to BaseActivity and cleared in onDetach. Most methods
     * return early when it is null.
     */
    private BaseActivity activity = null;
    /**
     * Weak handle shared with HwAccountStateListener, so the listener can finish the host on
     * account removal without keeping it alive.
     */
    private WeakReference<Activity> activityRef = null;
    private AccountStateListener accountStateListener = null;
    private String accountId;
    /**
     * Once true, initPaymentServer returns at once and initAccount only asks for a fresh code. The
     * server and account listener are therefore set up a single time per fragment instance.
     */
    private boolean isServerInited = false;
    private String walletPackage;
    /**
     * Stays empty until onCreateView builds it from startTimestamp, so log lines written earlier
     * carry no prefix.
     */
    private String logPrefix = "";
    private String startTimestamp = "";
    private boolean isCenter;
    private FrameLayout fragmentContainer;
    /**
     * Starts from the stored preference, default "-1", and is overwritten by the safety-lock
     * callbacks. It is sent as an extra to lock setup, and parsed back to an int (default -1) when
     * offline auth info is verified.
     */
    private String safeLockType = "";
    /**
     * Reset to false at the start of every judgeSafeLock and set only on the fingerprint-update
     * branch. requestCodeSuccess reads it to decide whether to verify offline pay-code auth info.
     */
    private boolean needUpdateFinger;
    private LinearLayout rootView;
    private View netErrorView;
    private View failView;
    private View loadingLayout;
    /**
     * These two heights are measured once in initAccount. Their sum is the vertical offset passed
     * to both enlarged-code dialogs.
     */
    private int statusBarHeight;
    private int actionBarHeight;
    /**
     * True until the first onPaycodeRequestComplete. That first call discards its response and
     * issues one more request.
     */
    private boolean isFirstRequest = true;

    /**
     * Re-reads the host on every attach. A retained instance can be attached to a new activity, so
     * an existing account listener is pointed at the new weak reference as well.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) getActivity();
        activityRef = new WeakReference<>(activity);
        if (accountStateListener instanceof HwAccountStateListener) {
            ((HwAccountStateListener) accountStateListener).activityRef = activityRef;
        }
    }

    @Override
    public void onDetach() {
        LogC.i(TAG, logPrefix + " PayMainFragment onDetach is excel", false);
        // Dropping both references keeps a retained instance from holding on to a finished
        // activity.
        super.onDetach();
        activity = null;
        activityRef = null;
    }

    /**
     * Ignores the argument and always requests retention. Fields such as the server and
     * isServerInited therefore survive recreation of the host.
     */
    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i(TAG, " PayMainFragment onCreate is excel", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogC.i(TAG, logPrefix + " PayMainFragment setUserVisibleHint is excel", false);
        super.setUserVisibleHint(isVisibleToUser);

        // Loading starts only when the page becomes visible and UsingQrCodeUtil.checkSwitchPwd
        // agrees. In every other case, including becoming hidden, pending server messages are
        // cleared. When this runs before onAttach, activity is still null and initAccount returns
        // without doing anything.
        if (isVisibleToUser && UsingQrCodeUtil.checkSwitchPwd(activity, this)) {
            lazyLoadData();
        } else {
            if (paymentCodeServer != null) {
                paymentCodeServer.clearMessageWhenPause();
            }
        }
    }

    /**
     * Called from setUserVisibleHint, and from onCreateView when the page is already visible and
     * the server is not yet set up.
     */
    protected void lazyLoadData() {
        initAccount();
    }

    /**
     * On first use it measures the bar heights, then sets up the server right away if an account
     * id exists, or logs in first and lets InitAccountLoginCallback set it up.
     */
    private void initAccount() {
        if (activity == null) {
            return;
        }

        // Already set up, so only a new code is requested, with isAuth false.
        if (isServerInited) {
            paymentCodeServer.requestPaymentCode(false);
            return;
        }
        statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
        actionBarHeight = activity.getActionBar().getHeight();
        accountId = AccountManager.getInstance().getAccountId();

        Context context = activity.getApplicationContext();
        // A null or empty id means no account is known. The server is then built only from the
        // login success callback.
        if (null != accountId && accountId.length() > 0) {
            LogC.i(TAG, "PayMainFragment init null != mAccountId && mAccountId.length() > 0",
                    false);
            initPaymentServer(context, accountId);

        } else {
            // The callback holds the fragment weakly and receives the application context, so a
            // pending login keeps neither the fragment nor the activity alive.
            InitAccountLoginCallback loginCallback =
                    new InitAccountLoginCallback(context, new WeakReference<>(this));
            AccountManager.getInstance().loginHWAccount(context, loginCallback);
        }
    }

    /**
     * Builds the server and its surroundings once. The account listener is registered before the
     * server exists. registerServerCallBack comes before checkAccountStateChange, so this fragment
     * is already the server's callback when that check starts. The flag is set last.
     */
    private void initPaymentServer(Context context, String sAccountId) {
        if (isServerInited) {
            return;
        }
        walletPackage = WALLET_PKG;
        accountStateListener = new HwAccountStateListener(activityRef);
        PaymentCodePreferences preferences = PaymentCodePreferences.getInstance(context);
        safeLockType = preferences.getValue("securityLockType", "-1");
        // AccountManager is initialized before the listener is registered on it.
        AccountManager.getInstance().init(context);
        AccountManager.getInstance().registerAccountStateListener(accountStateListener);
        mInitParams = InitParams.initDefaultParams(context.getPackageName());
        mInitParams.setAccountId(sAccountId);
        paymentCodeServer =
                PaymentCodeManager.createPaymentCodeServer(context,
                        1, sAccountId, walletPackage);
        paymentCodeServer.registerServerCallBack(this);
        paymentCodeServer.checkAccountStateChange(sAccountId, walletPackage);
        isServerInited = true;
    }

    /**
     * Called only from onDestroy. It detaches this fragment from the server and the listener from
     * AccountManager, then destroys the child layouts and dialogs and drops the view references.
     * All of this outlives onDestroyView for a retained instance.
     */
    private void releaseResources() {
        if (paymentCodeServer != null) {
            paymentCodeServer.unRegisterServerCallBack(this);
        }
        AccountManager.getInstance().unregisterAccountStateListener(accountStateListener);
        if (resultFailLayout != null) {
            resultFailLayout.destory();
        }
        if (resultSuccessLayout != null) {
            resultSuccessLayout.destory();
            resultSuccessLayout = null;
        }
        if (payCodeLayout != null) {
            payCodeLayout.destory();
            payCodeLayout = null;
        }
        if (beforeLoginLayout != null) {
            beforeLoginLayout.destory();
            beforeLoginLayout = null;
        }

        if (barCodeImageDialog != null) {
            barCodeImageDialog.destory();
            barCodeImageDialog = null;
        }
        if (qrcodeImageDialog != null) {
            qrcodeImageDialog.destory();
            qrcodeImageDialog = null;
        }
        if (null != loadingLayout) {
            loadingLayout = null;
        }

        if (netErrorView != null) {
            netErrorView = null;
        }
    }

    @Override
    public void onResume() {
        LogC.i(TAG, logPrefix + " PayMainFragment onResume is excel", false);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        LogC.i(TAG, logPrefix + " PayMainFragment onDestroyView is excel", false);
        super.onDestroyView();
        // onCreateView registers with EventBus each time a view is built. Unregistering here keeps
        // each register paired with an unregister; greenrobot EventBus throws when the same
        // subscriber registers twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, logPrefix + " PayMainFragment onDestroy is excel", false);
        super.onDestroy();
        // Releasing in onDestroy rather than onDestroyView lets the server and layouts live across
        // view recreation while the instance is retained.
        releaseResources();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bankcard_ali_payment_code_layout, container, false);
        // Arguments are required: both isCenter and the start timestamp are read from them.
        Bundle bundle = getArguments();
        isCenter = bundle.getBoolean("isCenter", false);
        EventBus.getDefault().register(this);
        // initViews depends on contentView, so it must follow the inflate.
        initViews();
        startTimestamp = bundle.getString("wallet_process_start_timestamp");

        // If the host passes no start timestamp, the current time is used. For example, millis
        // 1700 gives the prefix "WalletProcess|QrCode|1700|PayMain|".
        if (TextUtils.isEmpty(startTimestamp)) {
            startTimestamp = String.valueOf(System.currentTimeMillis());
        }
        logPrefix = "WalletProcess|QrCode|" + startTimestamp + "|PayMain|";
        // Handles the case where the page was made visible before its view existed, when
        // lazyLoadData could not yet run.
        if (getUserVisibleHint() && (!isServerInited)) {
            lazyLoadData();
        }

        return contentView;
    }

    /**
     * Finds the state views and wires their taps to onClick. It applies the dark theme when
     * BaseActionBarUtil reports it, then adds four child layouts to rootView in fixed order:
     * before-login, pay code, fail result, success result.
     */
    private void initViews() {
        rootView = (LinearLayout) contentView.findViewById(R.id.root_view);

        netErrorView = contentView.findViewById(R.id.paycode_net_error_view);
        failView = contentView.findViewById(R.id.paycode_fail_view);
        loadingLayout = contentView.findViewById(R.id.paycode_loading_layout);

        netErrorView.findViewById(R.id.hwpay_net_refresh)
                .setOnClickListener(this);
        netErrorView.findViewById(R.id.hwpay_net_un).setOnClickListener(this);
        netErrorView.findViewById(R.id.hwpay_net_error_reason).setOnClickListener(this);
        failView.findViewById(R.id.hwpay_query_fail_image).setOnClickListener(this);
        failView.findViewById(R.id.hwpay_query_fail_text).setOnClickListener(this);

        fragmentContainer = (FrameLayout) contentView.findViewById(R.id.fragment_container);

        // In the dark theme, both the action bar and the root view get the CS_black color.
        if (BaseActionBarUtil.getDarkTheme(getActivity())) {
            activity.getActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.CS_black)));
            rootView.setBackgroundColor(getResources().getColor(R.color.CS_black));

        }
        // Loading is shown before the layouts are added. Each layout is added as GONE, so the
        // screen opens in the loading state.
        showLoading();

        initBeforeLoginLayout();
        initPayCodeLayout();
        initFailLayout();
        initSuccessLayout();
    }

    private void initBeforeLoginLayout() {
        // Filled by onPaycodeDoauthLicense. When login finishes, it hides everything, shows
        // loading and requests a code with isAuth true. The request relies on the server having
        // been created by then.
        beforeLoginLayout = new AliPayBeforeLoginLayout(activity);
        beforeLoginLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(beforeLoginLayout);
        beforeLoginLayout.setCallback(new LoginCallback() {
            @Override
            public void onLoginComplete() {
                hideAll();
                showLoading();
                paymentCodeServer.requestPaymentCode(true);
            }
        });
        beforeLoginLayout.setVisibility(View.GONE);
    }

    private void initPayCodeLayout() {
        payCodeLayout = new PayCodeLayout(activity);
        int width;
        int height;
        // Uses half the screen width when UiUtil reports status 1 or the device is a tablet, and
        // the full width otherwise. The height keeps a 218:113 ratio with integer division. For
        // example, a width of 1080 gives 1080*218/113 = 2083, and a half width of 540 gives 1041.
        if (1 == UiUtil.getScreenStatus(getContext()) || Util.isTablet(getContext())) {
            width = ScreenUtils.getScreenWidth(getContext()) / 2;
            height = width * 218 / 113;
        } else {
            width = ScreenUtils.getScreenWidth(getContext());
            height = width * 218 / 113;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rootView.addView(payCodeLayout, params);
        // isCenter comes from the arguments and centers the code vertically inside the layout.
        if (isCenter) {
            payCodeLayout.setPayCodeCenterVertical();
        }
        // Each layout action is logged with the prefix and forwarded to a fragment method. Account
        // logout goes straight to the server with no null check.
        payCodeLayout.setCallback(new PayCodeCallback() {
            @Override
            public void onSwitchChannel() {
                LogC.i(TAG, logPrefix + "switch pay channel", false);
                switchPayChannel();
            }

            @Override
            public void onRequestPayCode(boolean isAuth) {
                LogC.i(TAG, logPrefix + "request payCode isAuth:" + isAuth, false);
                requestPayCode(isAuth);
            }

            @Override
            public void onShowQrCodeBigImage(float leftMargin, float topMargin, String codeStr) {
                LogC.i(TAG, logPrefix + "show qrCode big image", false);
                showQrcodeBigImage(leftMargin, topMargin, codeStr);
            }

            @Override
            public void onShowBarCodeBigImage(float leftMargin, float topMargin,
                    String codeCreateStr) {
                LogC.i(TAG, logPrefix + "show barCode big image", false);
                showBarcodeBigImage(leftMargin, topMargin, codeCreateStr);
            }

            @Override
            public void onAccountLoginOut() {
                paymentCodeServer.accountLoginOut();
            }
        });
        payCodeLayout.setVisibility(View.GONE);
        beforeLoginLayout.setVisibility(View.GONE);
    }

    private void initFailLayout() {
        // On retry, the fail layout supplies whether to request with auth and whether the user is
        // logged in. Both go to retryPayCode.
        resultFailLayout = new AliPayResultFailLayout(activity);
        resultFailLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(resultFailLayout);
        resultFailLayout.setCallback(new FailCallback() {
            @Override
            public void onRetry(boolean bAutoDoauth, boolean isLogin) {
                LogC.i(TAG, logPrefix + "retry payCode, bAutoDoauth:" + bAutoDoauth + "isLogin:"
                        + isLogin, false);
                retryPayCode(bAutoDoauth, isLogin);
            }
        });
        resultFailLayout.setVisibility(View.GONE);
    }

    private void initSuccessLayout() {
        // Shown for pay result code 0. Its callback can close the host or follow a result action
        // URI.
        resultSuccessLayout = new AliPayResultSuccessfulLayout(activity);
        resultSuccessLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(resultSuccessLayout);
        resultSuccessLayout.setCallback(new SuccessResultCallback());
        resultSuccessLayout.setVisibility(View.GONE);
    }

    /**
     * Passes the tap position and the combined bar height so the dialog can place the enlarged bar
     * code. A RuntimeException from building or showing it is logged and swallowed, and the field
     * still refers to the new dialog.
     */
    private void showBarcodeBigImage(float leftMargin, float topMargin, String codeInfo) {
        if (null == activity) {
            return;
        }

        try {
            barCodeImageDialog = new BarCodeImageDialog(activity);
            barCodeImageDialog.onPositionReceived(leftMargin, topMargin,
                    (actionBarHeight + statusBarHeight), codeInfo);
            barCodeImageDialog.showDialog();
        } catch (RuntimeException e) {
            LogC.e(TAG, logPrefix + "PayMainFragment showBarcodeBigImage error", false);
        }
    }

    /**
     * Same flow as the bar-code version, using QrcodeImageDialog.
     */
    private void showQrcodeBigImage(float leftMargin, float topMargin, String codeInfo) {
        if (activity == null) {
            return;
        }
        try {
            qrcodeImageDialog = new QrcodeImageDialog(activity);
            qrcodeImageDialog.onPositionReceived(leftMargin, topMargin,
                    (actionBarHeight + statusBarHeight), codeInfo);
            qrcodeImageDialog.showDialog();
        } catch (RuntimeException e) {
            LogC.e(TAG, logPrefix + "PayMainFragment showQrcodeBigImage error ", false);
        }
    }

    /**
     * Only a dialog that is still showing is updated. The enlarged image is replaced in place when
     * a new code arrives.
     */
    private void refreshBigCodeImage(String codeImageUrl, String type) {
        if (qrcodeImageDialog != null && qrcodeImageDialog.isShowing()) {
            qrcodeImageDialog.onCodeReceived(codeImageUrl, type);
        }
        if (barCodeImageDialog != null && barCodeImageDialog.isShowing()) {
            barCodeImageDialog.onCodeReceived(codeImageUrl, type);
        }
    }

    /**
     * Switches layouts and also dismisses any open enlarged-code dialog.
     */
    private void showLayout(BaseAliLayout layout) {
        switchLayout(layout, false);
    }

    /**
     * With isNotHideDialog true, only the layouts are hidden and an open dialog stays up;
     * requestCodeSuccess relies on this so a refreshed code does not close the enlarged view. A
     * null target leaves every layout hidden.
     */
    private void switchLayout(BaseAliLayout targetLayout, boolean isNotHideDialog) {
        if (isNotHideDialog) {
            hideLayouts(false);
        } else {
            hideAll();
        }

        if (targetLayout == null) {
            return;
        }
        if (targetLayout.getVisibility() == View.GONE) {
            targetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides loading, both error views and all four child layouts. Open dialogs are dismissed only
     * when isHideDialog is true. Each step checks for null, so this is harmless before initViews
     * or after releaseResources.
     */
    private void hideLayouts(boolean isHideDialog) {
        hideLoading();
        hideNetErrorView();
        hideFailView();
        if (beforeLoginLayout != null
                && beforeLoginLayout.getVisibility() == View.VISIBLE) {
            beforeLoginLayout.setVisibility(View.GONE);
        }
        if (payCodeLayout != null && payCodeLayout.getVisibility() == View.
                VISIBLE) {
            payCodeLayout.setVisibility(View.GONE);
        }
        if (resultFailLayout != null && resultFailLayout.getVisibility() == View.VISIBLE) {
            resultFailLayout.setVisibility(View.GONE);
        }
        if (resultSuccessLayout != null && resultSuccessLayout.getVisibility() == View.VISIBLE) {
            resultSuccessLayout.setVisibility(View.GONE);
        }

        if (isHideDialog) {
            if (qrcodeImageDialog != null && qrcodeImageDialog.isShowing()) {
                qrcodeImageDialog.dismiss();
            }
            if (barCodeImageDialog != null && barCodeImageDialog.isShowing()) {
                barCodeImageDialog.dismiss();
            }
        }
    }

    private void hideAll() {
        hideLayouts(true);
    }

    /**
     * Hides everything, dialogs included, then the fragment container. Each time loading becomes
     * visible again, it reapplies the loading background and text color.
     */
    private void showLoading() {
        hideAll();
        if (fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
        }
        if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setBackground(getResources().getDrawable(R.drawable.paycode_background));
            ((TextView) loadingLayout.findViewById(R.id.tv_isloading)).setTextColor(
                    getResources().getColor(R.color.paycode_loading_text));
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFailView() {
        if (failView != null && failView.getVisibility() == View.VISIBLE) {
            failView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides everything first. The error view is shown only when it is currently GONE and an
     * activity is attached, and its margin is set before it appears.
     */
    private void showNetErrorView() {
        hideAll();
        if (netErrorView != null && netErrorView.getVisibility() == View.GONE
                && activity != null) {
            View targetView = contentView.findViewById(R.id.hwpay_net_un);
            UiUtil.setViewMargin(activity, netErrorView, targetView, 0.3F);
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as showNetErrorView, for the query-failure view.
     */
    private void showQueryFailView() {
        hideAll();
        if (failView != null && failView.getVisibility() == View.GONE && activity != null) {
            View targetView = contentView.findViewById(R.id.hwpay_query_fail_image);
            UiUtil.setViewMargin(activity, failView, targetView, 0.3F);
            failView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetErrorView() {
        if (netErrorView != null && netErrorView.getVisibility() == View.VISIBLE) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The refresh target opens system settings, but only while an activity is attached. The other
     * network-error targets and the failure image or text hide their view, show loading and
     * request again with isAuth false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hwpay_net_refresh) {
            if (activity != null) {
                BaseLibUtil.jumpToSettings(activity);
                return;
            }
        } else if (id == R.id.hwpay_net_error_reason || id == R.id.hwpay_net_un) {
            hideNetErrorView();
            showLoading();
            requestPayCode(false);
        } else if (id == R.id.hwpay_query_fail_image || id == R.id.hwpay_query_fail_text) {
            hideFailView();
            showLoading();
            requestPayCode(false);
        }
    }

    /**
     * Handles the result of a code request. The first call never reaches the response handling,
     * not even the null check; it only fires another request. After that, a null or non-Ali
     * response shows the query-failure view. Otherwise the code is reported and mapped to a
     * screen.
     */
    @Override
    public void onPaycodeRequestComplete(PaymentCodeResponse response) {
        LogC.i(TAG, "isFirst =" + isFirstRequest, false);
        if (isFirstRequest) {
            requestPayCode(false);
            isFirstRequest = false;
            return;
        }

        LogC.i(TAG, logPrefix + "onPaycodeRequestComplete ", false);
        if (null == response || !(response instanceof AliPaymentCodeResponse)) {
            LogC.i(TAG, logPrefix + "onPaycodeRequestComplete response is error", false);
            hideLoading();
            showQueryFailView();
            return;
        }

        hideLoading();

        AliPaymentCodeResponse msgInfo = (AliPaymentCodeResponse) response;
        reportRequestResult(msgInfo.getCode());
        int returnCode = msgInfo.getCode();
        // The codes follow the descriptions in reportRequestResult. 0 goes through the safety-lock
        // check; 3, 5, 100, 200 and 201 show the fail layout with the response. 300 shows the
        // network-error view when offline and the query-failure view when online. Any other code
        // leaves loading hidden and shows nothing new.
        switch (returnCode) {
            case 0:
                judgeSafeLock(msgInfo);
                break;
            case 3:
            case 5:
                if (null != resultFailLayout) {
                    resultFailLayout.setResponseForFailResult(msgInfo);
                    showLayout(resultFailLayout);
                } else {
                    LogC.i(TAG, "WALLET_QUERYUSERINFO_FAIL mFailLayout is null", false);
                }
                break;
            case 300:
                if (!NetworkUtil.isNetworkConnected(activity.getApplicationContext())) {
                    showNetErrorView();
                } else {
                    showQueryFailView();
                }
                break;
            case 100: // 支付宝其它错误
            case 200:
            case 201:
                if (null != resultFailLayout) {
                    resultFailLayout.setResponseForFailResult(msgInfo);
                    showLayout(resultFailLayout);
                } else {
                    LogC.i(TAG, "WALLET_QUERYUSERINFO_FAIL mFailLayout is null", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The event result and scene result are "0" only for code 0 and "001" for any other code. Only
     * the listed codes get a description; others are reported with the codes alone. The analytics
     * object is stamped before its fields are filled.
     */
    private void reportRequestResult(int returnCode) {
        final HianalyticsSceneInfo hianalyticsSceneInfo =
                buildHianalyticsEvent("Wallet_027001", "Wallet_027002");
        BankHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        hianalyticsSceneInfo.setInternalErrcode(returnCode);
        hianalyticsSceneInfo.setExternalErrcode(String.valueOf(returnCode));
        if (returnCode == 0) {
            hianalyticsSceneInfo.setEventResult("0");
            hianalyticsSceneInfo.setSceneResult("0");
        } else {
            hianalyticsSceneInfo.setEventResult("001");
            hianalyticsSceneInfo.setSceneResult("001");
        }

        switch (returnCode) {
            case 0:
                hianalyticsSceneInfo.setEventResutlDes("ali paycode request success");
                break;
            case 3:
                hianalyticsSceneInfo.setEventResutlDes("ali paycode request failed: ali auth fail");
                break;
            case 5:
                hianalyticsSceneInfo
                        .setEventResutlDes("ali paycode request failed: ali fail cancel");
                break;
            case 100:
                hianalyticsSceneInfo
                        .setEventResutlDes("ali paycode request failed: ali other fail");
                break;
            case 300:
                hianalyticsSceneInfo.setEventResutlDes("ali paycode request failed: net fail");
                break;
            case 200:
                hianalyticsSceneInfo.setEventResutlDes("ali paycode request failed: wallet get sign fail");
                break;
            case 201:
                hianalyticsSceneInfo.setEventResutlDes("ali paycode request failed: wallet query user info fail");
                break;
            default:
                break;
        }
        BankHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo);
    }

    /**
     * Handles the result of a payment. Responses that are null or not AliPayResultResponse are
     * ignored without reporting. Code 0 shows the success layout; 3, 5 and 7 show the fail layout;
     * any other code is reported but leaves the screen as it is.
     */
    @Override
    public void onPaycodePayComplete(PaymentCodeResponse response) {
        if (null == response || !(response instanceof AliPayResultResponse)) {
            return;
        }

        AliPayResultResponse msgInfo = (AliPayResultResponse) response;
        int returnCode = response.getCode();
        reportPayResult(returnCode);
        LogC.i(TAG, logPrefix + "onPaycode pay complete,returnCode:" + returnCode, false);
        switch (returnCode) {
            case 0:
                resultSuccessLayout.setResponseForSuccessfulResult(msgInfo);
                showLayout(resultSuccessLayout);
                break;
            case 3:
            case 5:
            case 7:
                if (null != resultFailLayout) {
                    resultFailLayout.setResponseForFailResult(msgInfo);
                    showLayout(resultFailLayout);
                } else {
                    LogC.i(TAG, "ALI_FAIL_CANCEL mFailLayout is null", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When CommonUtil.isHuaweiPayPhone() is true, the event is built from the first id, otherwise
     * from the second; both are built with 10. For example, a request report uses Wallet_027001 or
     * Wallet_027002.
     */
    private HianalyticsSceneInfo buildHianalyticsEvent(String eventId,
                                                       String sceneId) {

        return CommonUtil.isHuaweiPayPhone() ? BankHianalyticsUtil
                .buildEvent(eventId, null, 10) : BankHianalyticsUtil
                .buildEvent(sceneId, null, 10);
    }

    /**
     * Same scheme as reportRequestResult, for pay results: "0" for success, "001" otherwise, and
     * descriptions for 0, 3, 5 and 7.
     */
    private void reportPayResult(int returnCode) {
        final HianalyticsSceneInfo hianalyticsSceneInfo =
                buildHianalyticsEvent("Wallet_027003", "Wallet_027004");
        BankHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        hianalyticsSceneInfo.setInternalErrcode(returnCode);
        hianalyticsSceneInfo.setExternalErrcode(String.valueOf(returnCode));
        if (returnCode == 0) {
            hianalyticsSceneInfo.setEventResult("0");
            hianalyticsSceneInfo.setSceneResult("0");
        } else {
            hianalyticsSceneInfo.setEventResult("001");
            hianalyticsSceneInfo.setSceneResult("001");
        }

        switch (returnCode) {
            case 0:
                hianalyticsSceneInfo.setEventResutlDes("ali paycode pay result success");
                break;
            case 3:
                hianalyticsSceneInfo
                        .setEventResutlDes("ali paycode pay result failed: ali pay auth fail");
                break;
            case 5:
                hianalyticsSceneInfo
                        .setEventResutlDes("ali paycode pay result failed：ali pay cancel");
                break;
            case 7:
                hianalyticsSceneInfo
                        .setEventResutlDes("ali paycode pay result failed：ali pay fail");
                break;
            default:
                break;
        }
        BankHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo);
    }

    /**
     * Codes 400 and 402 show the ali_jumpaction_version message, and 401 shows
     * ali_jumpaction_signfail. Any other code only logs. The response is read without a null
     * check.
     */
    @Override
    public void onPayJumpbyActionComplete(PaymentCodeResponse response) {
        int returnCode = response.getCode();
        LogC.i(TAG, logPrefix + "onPayJump by action complete,returnCode:" + returnCode, false);
        switch (returnCode) {
            case 400:
            case 402:
                showToast(R.string.ali_jumpaction_version);
                break;
            case 401:
                showToast(R.string.ali_jumpaction_signfail);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a short toast centered on screen, and does nothing while no activity is attached.
     */
    private void showToast(int stringResource) {
        if (activity != null) {
            Toast toast = Toast.makeText(activity, stringResource, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Reached from SuccessResultCallback. An empty URI, a missing server or a detached activity
     * stops it before the server is asked to follow the action.
     */
    private void jumpPayResultAction(String actionUri) {
        if (paymentCodeServer == null || TextUtils.isEmpty(actionUri) || activity == null) {
            return;
        }

        paymentCodeServer.jumpByPayResultAction(actionUri);
    }

    private void switchPayChannel() {
        if (paymentCodeServer != null) {
            paymentCodeServer.switchPayChannel();
        }
    }

    /**
     * The server reports that authorization is needed. The before-login layout is shown and all
     * other layouts and dialogs are hidden.
     */
    @Override
    public void onPaycodeDoauthLicense() {
        showLayout(beforeLoginLayout);
    }

    /**
     * Public entry point used by clicks, layout callbacks and retries. The isAuth flag is passed
     * to the server unchanged.
     */
    public void requestPayCode(boolean isAuth) {
        LogC.i(TAG, "-----start requestPayCode------", false);
        if (paymentCodeServer != null) {
            paymentCodeServer.requestPaymentCode(isAuth);
        }
    }

    /**
     * Decides whether the successful code can be shown directly or must first pass a safety-lock
     * verification.
     */
    private void judgeSafeLock(final AliPaymentCodeResponse response) {
        // The response is handed to SafeLockManager before any check starts.
        SafeLockManager.getInstance().setCodeResponse(response);
        needUpdateFinger = false;
        LogC.i(TAG, "----begin judgeSafeLock----", false);
        // Only an AlipayFragmentActivity host goes through the lock check. Any other host shows
        // the code at once.
        if (activity instanceof AlipayFragmentActivity) {
            SafeLockManager.getInstance().isNeedVerify(getActivity(),
                    new TypeCheckListener() {
                        @Override
                        public void onTypeChecked(boolean bNeedSafeLockVerify, String safeLockType1,
                                String hwAccountId) {
                            LogC.i(TAG,
                                    "typeCheckResult result is " + bNeedSafeLockVerify, false);
                            safeLockType = safeLockType1;
                            // The lock type from each callback replaces safeLockType before the
                            // branch runs, so later steps use the checked value.
                            if (!bNeedSafeLockVerify) {
                                requestCodeSuccess(response);
                            } else {
                                // A lock is needed, so the verify type is synced first. Its
                                // callback either shows the code or picks one of three routes by
                                // resetVerifyPayPwdType.
                                SafeLockManager.getInstance().checkAndSyncVerifyType(getActivity(), "",
                                        new IsShowVerifyListener() {
                                            @Override
                                            public void onShowVerify(boolean isShowVerify,
                                                    String safeLockType1,
                                                    int resetVerifyPayPwdType) {
                                                safeLockType = safeLockType1;
                                                if (!isShowVerify) {
                                                    requestCodeSuccess(response);
                                                } else {
                                                    if (resetVerifyPayPwdType == 3) {
                                                        // 引导设置安全锁
                                                        startSafeLockSetting();
                                                    } else if (resetVerifyPayPwdType == 2) {
                                                        // Marks the fingerprint path so a later
                                                        // requestCodeSuccess verifies offline pay-code auth
                                                        // info. After the fingerprint update, call shows
                                                        // pay-password verification for the stored account,
                                                        // while cancel closes the host.
                                                        needUpdateFinger = true;
                                                        activity.getMserver().updateAllFinger(
                                                                new OriginalMethodCallback() {
                                                                    @Override
                                                                    public void call() {
                                                                        activity.showVerifyPayPass(
                                                                                mInitParams.getAccountId(),
                                                                                "", true, false, 0);
                                                                    }

                                                                    @Override
                                                                    public void cancel() {
                                                                        LogC.i(TAG,
                                                                                " doBtnClick mServer.updateAllFinger cancel",
                                                                                false);
                                                                        activity.finish();
                                                                    }
                                                                });
                                                    } else {
                                                        // Every other reset type goes through processGesture
                                                        // with isSetPwd false.
                                                        processGesture(false);
                                                    }

                                                }
                                            }
                                        });
                            }
                        }
                    });
        } else {
            // Hosts other than AlipayFragmentActivity skip every lock step and show the code.
            requestCodeSuccess(response);
        }
    }

    /**
     * Opens lock setup with the encrypted init params, should_jump_payment set to true and the
     * current lock type, then finishes the host. The user therefore leaves the code screen until
     * setup is done.
     */
    private void startSafeLockSetting() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        ParamsEncryptUtil.setInitParamsToIntent(safeIntent, mInitParams);
        safeIntent.setClass(getActivity(), SafeLockSettingActivity.class);
        safeIntent.putExtra("should_jump_payment", true);
        safeIntent.putExtra("safe_lock_type", safeLockType);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        getActivity().finish();
    }

    /**
     * Picks gesture or pay-password verification from the stored wrong-gesture count. For example,
     * a count of 4 opens GestureVerifyActivity with request code 2003, while a count of 5 goes to
     * pay-password verification.
     */
    public void processGesture(boolean isSetPwd) {
        PaymentCodePreferences preferences = PaymentCodePreferences.getInstance(activity);
        int value = preferences.getValue("gesture_wrong_count", 0);
        if (value >= 5) {// 手势忘记密码流程
            LogC.i(TAG, " processGesture GESTURE_WRONG_COUNT  is " + value, false);
            // Offline, the pay-password route continues only when MerchantManager reports a key
            // for the wallet package. If the key is empty, a no-network toast is shown and the
            // flow stops.
            if (!NetworkUtil.isNetworkConnected(activity)) {
                if (MerchantManager.getInstance().isHwSdkKeyEmpty(WALLET_PKG)) {
                    activity.showToast(R.string.no_network);
                    return;
                }
            }
            activity.showVerifyPayPass(mInitParams.getAccountId(), null, false, false);
        } else {
            // isSetPwd and a visible gesture path are passed as extras, and the init params are
            // copied into the intent.
            SafeIntent safeIntent = new SafeIntent(new Intent());
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_set_pwdcode", isSetPwd);
            bundle.putBoolean("is_gesture_password_path_visible", true);
            safeIntent.putExtras(bundle);
            safeIntent.setClass(getActivity(), GestureVerifyActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(safeIntent, mInitParams);
            SafeStartActivityUtil.startActivityForResult(getActivity(), safeIntent,
                    2003);
        }
    }

    /**
     * Shows a successful code. When the fingerprint path ran and the device supports a seed,
     * offline auth info is verified first; this happens even when msgInfo is null.
     */
    public void requestCodeSuccess(final AliPaymentCodeResponse msgInfo) {
        if (needUpdateFinger
                && LocalOfflinePayCodeManager.getInstance(getActivity()).isSupportSeed()) {
            WalletTaManager.getInstance(getActivity()).verifyOffPayCodeAuthInfo(
                    AccountManager.getInstance().getAccountId(),
                    StringUtil.parseInt(safeLockType, -1),
                    "", "");
        }

        if (null == msgInfo) {
            return;
        }
        String codeCreateStr = msgInfo.getPayCode();
        String codeTitle = msgInfo.getPayChannel();
        try {
            // An empty code is only logged and the screen stays as it was. Otherwise any open
            // dialog is refreshed first, then the layout, and the switch keeps that dialog open. A
            // RuntimeException in these steps is logged and swallowed.
            if (!TextUtils.isEmpty(codeCreateStr)) {
                refreshBigCodeImage(codeCreateStr, codeTitle);
                payCodeLayout.refreshCode(msgInfo);
                switchLayout(payCodeLayout, true);
            } else {
                LogC.i(TAG, logPrefix + "PayMainFragment codeCreateStr  is empty", false);
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, logPrefix + "PayMainFragment requestCodeSuccess error", false);
        }

    }

    /**
     * bAutoDoauth becomes the request's isAuth flag. isLogin only controls whether the retry is
     * logged.
     */
    private void retryPayCode(boolean bAutoDoauth, boolean isLogin) {
        if (isLogin) {
            LogC.i(TAG,
                    logPrefix + "retryPaycode, bAutoDoauth:" + bAutoDoauth + "isLogin:" + isLogin,
                    false);
        }
        showLoading();
        requestPayCode(bAutoDoauth);
    }

    /**
     * Runs on the main thread for each EventCloseQrCode posted while the view is registered. It
     * logs out of the server only when isAliPayOpened confirms a valid user bound to the current
     * account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeQrCode(EventCloseQrCode event) {
        LogC.i(TAG, "close ali pay QrCode ", false);
        if (isAliPayOpened()) {
            if (paymentCodeServer != null) {
                paymentCodeServer.accountLoginOut();
            }
        }
    }

    /**
     * Builds a fresh server from the factory on each call and casts it to AliPaymentCodeServer to
     * read the stored user info. The result is true only for valid info whose account id equals
     * the current one. A null current id never matches, because equals(null) is false.
     */
    private boolean isAliPayOpened() {
        String accountId = AccountManager.getInstance().getAccountId();
        AliPaymentCodeServer server =
                (AliPaymentCodeServer) PaymentCodeManager.createPaymentCodeServer(
                        activity, 1,
                        accountId,
                        WALLET_PKG);
        AliUserInfo info = server.getAlipayUserInfo();

        if (null != info && info.isValidate() && info.getHwAccountId().equals(accountId)) {
            LogC.i(TAG, "isOpenAli true", false);
            return true;
        }
        return false;

    }

    /**
     * Implemented inline in initPayCodeLayout. Each method forwards a pay-code layout action to
     * the fragment or the server.
     */
    interface PayCodeCallback {
        void onSwitchChannel();

        void onShowQrCodeBigImage(float leftMargin, float topMargin, String content);

        void onRequestPayCode(boolean isAuth);

        void onShowBarCodeBigImage(float leftMargin, float topMargin, String content);

        void onAccountLoginOut();
    }


    /**
     * Implemented inline in initBeforeLoginLayout. The implementation hides everything, shows
     * loading and requests a code with isAuth true.
     */
    interface LoginCallback extends Serializable {
        void onLoginComplete();
    }

    /**
     * Inner class that reads the fragment's activity field when called. After onDetach, finish
     * does nothing.
     */
    class SuccessResultCallback implements ResultCallback {
        @Override
        public void finish() {
            if (null != activity) {
                activity.finish();
            }
        }

        @Override
        public void jumpByPayResultAction(String actionUri) {
            jumpPayResultAction(actionUri);
        }
    }

    /**
     * Actions the success layout can trigger: closing the host, or following a result action URI.
     */
    public interface ResultCallback {

        void finish();

        void jumpByPayResultAction(String actionUri);
    }

    /**
     * Implemented inline in initFailLayout and forwarded to retryPayCode.
     */
    interface FailCallback {
        void onRetry(boolean bAutoDoauth, boolean isLogin);
    }

    /**
     * Static, and holds the activity only weakly, so AccountManager's reference to it does not pin
     * the fragment or host. Account removal finishes the host if it still exists; login events are
     * ignored.
     */
    static class HwAccountStateListener implements AccountStateListener {
        /**
         * Replaced by onAttach whenever the fragment is attached to a new host.
         */
        private WeakReference<Activity> activityRef;

        public HwAccountStateListener(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onAccountLogin(AccountInfo accountInfo) {
        }

        @Override
        public void onAccountRemove() {
            Activity activity = activityRef.get();
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * Static login callback that reaches the fragment through a weak reference. On success it sets
     * up the server with the logged-in user id, but only while the fragment is still attached to
     * an activity. On error it only logs, so the loading view stays as it is.
     */
    static class InitAccountLoginCallback implements AccountLoginCallback {
        private Context context = null;
        private WeakReference<PayMainFragment> fragmentRef = null;

        public InitAccountLoginCallback(Context context,
                WeakReference<PayMainFragment> loginCallback) {
            this.context = context;
            fragmentRef = loginCallback;
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            PayMainFragment mainFragment = fragmentRef.get();
            if (null == mainFragment || null == mainFragment.getActivity()) {
                LogC.i(TAG,
                        "PayMainFragment InitAccountLoginCallbacki onLoginSuccess null == mainFragment",
                        false);
                return;
            }
            LogC.i(TAG, "PayMainFragment InitAccountLoginCallbacki onLoginSuccess", false);
            // initPaymentServer returns at once if the server was already set up in the meantime.
            mainFragment.initPaymentServer(context, accountInfo.getUserId());
        }

        @Override
        public void onLoginError(int errorCode) {
            LogC.i(TAG, "PayMainFragment InitAccountLoginCallback onLoginError i " + errorCode, false);
        }
    }

}
