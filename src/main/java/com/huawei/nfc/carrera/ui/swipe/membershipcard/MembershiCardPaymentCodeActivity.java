/*
 * Shows a membership card payment code page, first deciding whether a pay-password check must pass
 * before the page is built. onCreate calls init, which either builds the view at once (when the
 * fragment manager already holds a fragment under the "membership_card_paymentcode" tag) or calls
 * verifyPasswordOrFingerprints. That method routes through verifyFromDetail, the first-entry
 * preference or verifyFromPayCode. Each route ends in either initViewAndData or gotoVerifyPayPass.
 * After a check, onVerifySuccess records the preference and builds the view, while onVerifyFail or
 * a cancel finishes the page. A launch whose jump source is "double_click" sets a flag that makes
 * onStop finish the page unless a QR code is in use.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import android.view.WindowManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.server.UpdateFpServer;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

public class MembershiCardPaymentCodeActivity extends IDBaseActivity {
    public static final String TAG = "MembershiCardPaymentCodeActivity";
    public static final String KEY_FIRST_INTO_PAYMENTCODE = "first_into_paymentcode";
    public MembershipCardPaymentCodeFragment paymentCodeFragment;
    public boolean fromDoubleClickPowerButton = false;
    public UpdateFpServer updateFpServer;
    public SafeIntent safeIntent;
    /** Set once the pay password has been verified on this page. */
    public boolean payPassVerified;

    /**
     * Needs API 21 because Window.setStatusBarColor was added there. The translucent-status flag
     * is cleared and the draws-system-bar-backgrounds flag added because, without them, the window
     * ignores the colour set on the next line.
     */
    @TargetApi(21)
    public static void setStatusBarColor(int statusBarColor, Activity topactivity) {
        Window window = topactivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }

    private void init() {
        this.safeIntent = new SafeIntent(getIntent());
        // An existing tagged fragment means the page was already set up, so verification is
        // skipped and initViewAndData reuses that fragment instead of adding a second one.
        if (getSupportFragmentManager().findFragmentByTag("membership_card_paymentcode") != null) {
            initViewAndData(this.safeIntent);
            return;
        }
        verifyPasswordOrFingerprints(this.safeIntent);
    }

    /**
     * Only the presence of the "mCurrentCardIndex" key matters, not its value. Null extras give
     * false, which sends verifyPasswordOrFingerprints down the first-entry or pay-code route.
     */
    public final boolean checkIsFromDetail(SafeIntent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogC.verbose(TAG, "checkIsFromDetail extras == null", false);
            return false;
        }
        if (bundle.containsKey("mCurrentCardIndex")) {
            return true;
        }
        return false;
    }

    public final boolean checkIsFromRightsDiscountCard(SafeIntent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogC.verbose(TAG, "checkIsFromDetail extras == null", false);
            return false;
        } else if (bundle.containsKey("cardNoString") && "silverMerchant".equals(bundle.getString("qrcode_jump_source"))) {
            return true;
        } else {
            return false;
        }
    }

    public final void verifyFromDetail(SafeIntent intent) {
        boolean isNeedVerifySp;
        boolean isClose;
        String intNeedVerifyType = SwipeCardUtils.getSecurityLockType(this);
        // Only the lock types "-2" and "-1" count as closed. Any other value, including null,
        // makes isNeedVerifySp true; for example, "0" leads to gotoVerifyPayPass, while "-1" goes
        // straight to initViewAndData.
        if ("-2".equals(intNeedVerifyType) || "-1".equals(intNeedVerifyType)) {
            isClose = true;
        } else {
            isClose = false;
        }
        if (!isClose) {
            isNeedVerifySp = true;
        } else {
            isNeedVerifySp = false;
        }
        String str = TAG;
        LogC.debug(str, "verifyPasswordOrFingerprints [from detail], intNeedVerifyType=" + intNeedVerifyType + ", isClose=" + isClose + ", isNeedVerifySp=" + isNeedVerifySp);
        if (isNeedVerifySp) {
            LogC.info(str, "verifyPasswordOrFingerprints [from detail], need verify, gotoVerifyPayPass");
            gotoVerifyPayPass();
            return;
        }
        LogC.info(str, "verifyPasswordOrFingerprints [from detail], no need verify, initViewAndData");
        initViewAndData(intent);
    }

    public final void verifyFromPayCode(SafeIntent intent) {
        // Both flags default to false, so an intent carrying neither extra skips verification.
        boolean isOpenPayVerify = intent.getBooleanExtra("flag_is_open_pay_verify", false);
        boolean isPaymentCodeVerified = intent.getBooleanExtra("flag_payment_code_verify", false);
        String str = TAG;
        LogC.info(str, "verifyPasswordOrFingerprints [from payCode] start isOpenPayVerify=" + isOpenPayVerify + ", isPaymentCodeVerified=" + isPaymentCodeVerified);
        // An already-verified flag wins over the open-verify flag. Only open-verify true with
        // verified false reaches gotoVerifyPayPass.
        if (isPaymentCodeVerified) {
            LogC.info(str, "verifyPasswordOrFingerprints [from payCode] isPaymentCodeVerified is verified, no need next");
            initViewAndData(intent);
        } else if (!isOpenPayVerify) {
            LogC.info(str, "verifyPasswordOrFingerprints [from payCode] isPaymentCodeVerified is no openVerify, no need next");
            initViewAndData(intent);
        } else {
            LogC.info(str, "verifyPasswordOrFingerprints [from payCode] gotoVerifyPayPass");
            gotoVerifyPayPass();
        }
    }

    public final void gotoVerifyPayPass() {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // When PwdUtil.isToJumpToGuide returns true, the page finishes without showing any
        // verification.
        if (PwdUtil.isToJumpToGuide(userId, this)) {
            LogC.info(TAG, "verifyPasswordOrFingerprints isToJumpToGuide finish");
            finish();
            return;
        }
        LogC.info(TAG, "verifyPasswordOrFingerprints go to next");
        // userId is captured by the anonymous callback. call() opens the pay-password check, and
        // cancel() closes the page, so the payment code is never shown on cancel.
        getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {

            @Override
            public void call() {
                MembershiCardPaymentCodeActivity.this.showVerifyPayPass(userId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.info(MembershiCardPaymentCodeActivity.TAG, "verifyPasswordOrFingerprints cancel");
                MembershiCardPaymentCodeActivity.this.finish();
            }
        });
    }

    /**
     * Runs both on first build and after successful verification. The null check guards the
     * onVerifySuccess path, which passes the safeIntent field stored by init.
     */
    public void initViewAndData(SafeIntent safeIntent) {
        if (safeIntent == null) {
            LogC.e(TAG, "initViewAndData safeIntent == null, return");
            return;
        }
        com.huawei.pay.ui.util.UiUtil.initWindowStyle(this);
        UIUtil.setWindowStyle(getWindow(), true);
        setContentView(R.layout.menbership_card_paymentcode_activity);
        showHead(com.huawei.base.R.string.wb_gifcard_payment_code);
        UiUtil.adjustRootView(findViewById(R.id.pay_code_root));
        this.paymentCodeFragment = new MembershipCardPaymentCodeFragment();
        // The flag is recomputed on every call from the jump source. It later decides in onStop
        // whether leaving the page finishes it.
        if ("double_click".equals(safeIntent.getStringExtra("qrcode_jump_source"))) {
            this.fromDoubleClickPowerButton = true;
        } else {
            this.fromDoubleClickPowerButton = false;
        }
        String str = TAG;
        LogC.info(str, "initViewAndData isFromDoubleClickPowerButton = " + this.fromDoubleClickPowerButton);
        if (this.fromDoubleClickPowerButton) {
            KeyguardUtil.handleKeyguard(this);
        }
        Bundle bundle = new Bundle();
        // A missing index defaults to 0. A missing card number is stored as null.
        bundle.putInt("mCurrentCardIndex", safeIntent.getIntExtra("mCurrentCardIndex", 0));
        bundle.putString("cardNoString", safeIntent.getStringExtra("cardNoString"));
        bundle.putBoolean("isFromDetail", checkIsFromDetail(safeIntent));
        bundle.putBoolean("isFromRightsDiscountCard", checkIsFromRightsDiscountCard(safeIntent));
        this.paymentCodeFragment.setArguments(bundle);
        // When a tagged fragment already exists it replaces the new one, so the arguments bundle
        // built above is dropped and the existing fragment keeps its own.
        if (getSupportFragmentManager().findFragmentByTag("membership_card_paymentcode") instanceof MembershipCardPaymentCodeFragment) {
            this.paymentCodeFragment = (MembershipCardPaymentCodeFragment) getSupportFragmentManager().findFragmentByTag("membership_card_paymentcode");
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(4099);
            // commitAllowingStateLoss does not throw if the activity state was already saved,
            // which can happen when this runs from a verification callback.
            transaction.add(R.id.pay_code_fragment, this.paymentCodeFragment, "membership_card_paymentcode").commitAllowingStateLoss();
        }
        // Forces the add to run now, so the fragment is attached before the status bar is styled
        // and the method returns.
        getSupportFragmentManager().executePendingTransactions();
        if (BaseActionBarUtil.needBlackStatusBar(this)) {
            setStatusBarColor(getResources().getColor(com.huawei.wallet.bankcard.R.color.CS_black), this);
        }
    }

    public boolean isFromDoubleClickPowerButton() {
        return this.fromDoubleClickPowerButton;
    }

    public final void verifyPasswordOrFingerprints(SafeIntent safeIntent) {
        // The detail check comes before the first-entry preference, so a detail launch never
        // consults it.
        if (checkIsFromDetail(safeIntent)) {
            verifyFromDetail(safeIntent);
            return;
        }
        // The preference defaults to true, so a device with no stored value always verifies. It is
        // set to false only in onVerifySuccess.
        if (UserCenterPreferences.getInstance(this).getBoolean(KEY_FIRST_INTO_PAYMENTCODE, true)) {
            LogC.info(TAG, "isFirst is true, verifyPasswordOrFingerprints [from payCode] gotoVerifyPayPass");
            gotoVerifyPayPass();
            return;
        }
        verifyFromPayCode(safeIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        // Clears the shared payment-code-active flag whenever the page is destroyed, whichever
        // route built it.
        BankCardCommonUtil.setPaymentCodeActive(false);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean isUsingQrCode = UsingQrCodeUtil.isUsingQrCode();
        // A normal launch never finishes here. A double-click launch finishes on stop unless
        // UsingQrCodeUtil reports the code as in use.
        if (this.fromDoubleClickPowerButton && !isUsingQrCode) {
            LogC.verbose(TAG, "onStop and call finish().", false);
            finish();
            return;
        }
        LogC.verbose(TAG, "onStop but not call finish().", false);
    }

    @Override
    public UpdateFpServer initUpdateFpServer(boolean isGoSMS) {
        // Created once and cached. isGoSMS therefore only takes effect on the first call, and
        // later calls return the same instance with its original SMS setting.
        if (this.updateFpServer == null) {
            InitParams init_params = getInitParamsFromIntent();
            if (init_params == null) {
                init_params = new InitParams();
                init_params.setAccountId(AccountManager.getInstance().getUserId2());
            }
            init_params.setNeedSms(isGoSMS);
            this.updateFpServer = new UpdateFpServer(this, init_params);
        }
        return this.updateFpServer;
    }

    @Override
    public void onVerifyFail(int failCode) {
        super.onVerifyFail(failCode);
        String str = TAG;
        LogC.info(str, "onPayPassVerifyFail and finish failCode=" + failCode);
        finish();
    }

    @Override
    public void onVerifySuccess(int requestCode, String wutoken, String userId, String paypassword) {
        super.onVerifySuccess(requestCode, wutoken, userId, paypassword);
        this.payPassVerified = true;
        // After this, launches that do not come from detail go through verifyFromPayCode and its
        // intent flags instead of always verifying.
        UserCenterPreferences.getInstance(this).putBoolean(KEY_FIRST_INTO_PAYMENTCODE, false);
        LogC.info(TAG, "onPayPassVerifySuccess success");
        // Builds the page from the intent saved in init, since this callback receives no intent of
        // its own.
        initViewAndData(this.safeIntent);
    }
}
