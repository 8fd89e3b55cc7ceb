/*
 * Shows the medicare card on the swipe screen with two tappable areas and routes their taps
 * through shared gates before acting. Each tap drops repeats, restarts the screen-on countdown,
 * requires a prior touch on the medicare icon unless a screen reader is on, and checks the
 * network. Show-code then starts the medicare activity if verification already passed, or
 * otherwise shows a tip for the verification method to use. Show-more opens a configured pharmacy
 * page in the wallet web view. Click listeners are attached in initView, which the constructor
 * calls after inflating the layout.
 */
package com.huawei.wallet.medicare.display;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicare.util.MedicareCardQuickAppUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardLog;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

public class MedicareCardView extends LinearLayout {
    public static final String TAG = MedicareCardView.class.getSimpleName();

    /**
     * Read once when the class is initialized, from the url_medicare_institutions key of
     * cfg.properties.
     */
    public static final String medicareInstitutionsUrl = PropertiesUtil.getProperty(BaseCommonContext.getAppContext(),
            "cfg.properties", "url_medicare_institutions");

    public LinearLayout showCodeView;

    public LinearLayout showMoreView;

    public Activity activity;

    public UniCardInfo cardInfo;

    public MedicareCardView(Activity activity, UniCardInfo info) {
        // The view is built on the application context, so getContext() below returns that
        // context; the activity is kept separately for the screen-on manager.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.cardInfo = info;
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // both lookups search the inflated tree.
        View view = View.inflate(activity.getApplicationContext(), R.layout.view_swipe_card_medicare, this);
        showCodeView = (LinearLayout) view.findViewById(R.id.show_code);
        showMoreView = (LinearLayout) view.findViewById(R.id.show_more);
        initView();
    }

    /**
     * Picks the tip in priority order: an open password fragment, then face, then fingerprint,
     * else password. Nothing is shown when the account has no payment password set.
     */
    public final void handleNoVerify() {
        LogC.info(TAG, "handleNoVerify");
        String accountName = NFCAccountManager.getAccountName2();
        if (WalletInfoManager.getInstance().isPayPassSet(accountName)) {
            if (isPasswordFtVisible()) {
                LogC.info(TAG, "handleNoVerify isPasswordFtVisible.");
                SecureKeyboardUtil.showTip(MedicareCardDisplayManager.getInstance().getSwipeActivity(), getContext().getString(R.string.hwpay_pay_password));
            } else if (WalletInfoManager.canPayByFace(accountName)) {
                LogC.info(TAG, "use face verify");
                SecureKeyboardUtil.showTip(MedicareCardDisplayManager.getInstance().getSwipeActivity(), getContext().getString(R.string.use_face_verification_method_new));
            } else if (WalletInfoManager.canPayByFingerPrint(accountName)) {
                LogC.info(TAG, "use fingerprint verify");
                SecureKeyboardUtil.showTip(MedicareCardDisplayManager.getInstance().getSwipeActivity(), getContext().getString(R.string.swipe_verify_fingerprint_tip));
            } else {
                LogC.info(TAG, "use password verify");
                SecureKeyboardUtil.showTip(MedicareCardDisplayManager.getInstance().getSwipeActivity(), getContext().getString(R.string.hwpay_pay_password));
            }
        }
    }

    /**
     * True only when the swipe activity exists and its fragment tagged verify_password is both
     * found and visible.
     */
    public final boolean isPasswordFtVisible() {
        boolean ret = false;
        FragmentActivity activity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("verify_password");
            if (fragment != null && fragment.isVisible()) {
                ret = true;
            }
        }
        return ret;
    }

    public final void handleShowCodeClick(View view) {
        // Repeat taps on the same view id are dropped before any other work, including the
        // countdown restart.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        MedicareCardLog.logInfo(TAG, "show code click");
        MedicareScreenOnManager.getInstance(activity).restartCountdown(TAG);

        // Without a prior touch on the medicare icon the tap is ignored, but with a screen reader
        // enabled it goes ahead anyway.
        if (!MedicareCardDisplayManager.getInstance().isTouchedOnMedicareIcon()) {
            if (!TalkBackUtils.isScreenReaderEnabled(getContext())) {
                LogC.info(TAG, "not expand medicare card, not resp show code event");
                return;
            }
            LogC.info(TAG, "screen reader enable, click direct");
        }
        if (!MedicareCardDisplayManager.checkNetworkAndNotify()) {
            return;
        }

        // Reached only after the icon and network gates pass, so rejected taps are never recorded.
        MedicareCardDisplayManager.getInstance().recordTouchEvent();

        // Either SwipeVariableUtil.isFirstBankCardPassed or a successful password entry counts as
        // verified; the start time and use type are stored before the activity check runs.
        if (SwipeVariableUtil.isFirstBankCardPassed() || MedicareCardDisplayManager.getInstance().isInputPasswordSuccess()) {
            MedicareCardDisplayManager.getInstance().setStartTime(System.currentTimeMillis());
            MedicareCardDisplayManager.getInstance().setUseType("5");
            MedicareCardDisplayManager.getInstance().checkAndStartMedicareActivity(true);
        } else {
            handleNoVerify();
        }
    }

    public final void handleShowMoreClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        MedicareCardLog.logInfo(TAG, "show more click");
        MedicareScreenOnManager.getInstance(activity).restartCountdown(TAG);
        if (!MedicareCardDisplayManager.getInstance().isTouchedOnMedicareIcon()) {
            if (!TalkBackUtils.isScreenReaderEnabled(getContext())) {
                LogC.info(TAG, "not expand medicare card, not resp show more event");
                return;
            }
            LogC.info(TAG, "screen reader enable, click direct");
        }
        if (!MedicareCardDisplayManager.checkNetworkAndNotify()) {
            return;
        }
        // The page opens only while the display manager holds a swipe activity, though it is
        // launched with this view's context. The URL is looked up under the medicarePharmacyUrl2
        // key, with PHARMACY_DEEPLINK_URL as the second argument.
        if (MedicareCardDisplayManager.getInstance().getSwipeActivity() != null) {
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            String deeplinkUrl = MedicareCardQuickAppUtil.getServerConfigUrl("medicarePharmacyUrl2", MedicareCardQuickAppUtil.PHARMACY_DEEPLINK_URL);
            data.setUrl(deeplinkUrl);
            WalletWebViewActivity.launchWalletWebView(getContext(), data);
        } else {
            LogC.warn(TAG, "swipeActivity is null, not resp show more event");
        }
    }

    public final void initView() {
        // Without card info neither area gets a click listener, so taps on them do nothing.
        if (cardInfo == null) {
            MedicareCardLog.logInfo(TAG, "initView, info null");
            return;
        }

        showCodeView.setOnClickListener(view -> onShowCodeClick(view));

        showMoreView.setOnClickListener(view -> onShowMoreClick(view));
    }

    public LinearLayout getShowCodeView() {
        return showCodeView;
    }

    public LinearLayout getShowMoreView() {
        return showMoreView;
    }

    @HAInstrumented
    public final void onShowCodeClick(View view) {
        // The handler runs first and the click is then reported to the analytics instrumentation,
        // including taps the handler ignored.
        handleShowCodeClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onShowMoreClick(View view) {
        handleShowMoreClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }
}
