/*
 * Runs the normal recharge screen: a NormalRechargeFragment is built from the launch extras and
 * placed in R.id.recharge_container. Pay results, pay-method choices, activity results and window
 * focus changes are all forwarded to that fragment. A SelectPayMethodFragment is attached on
 * request as a container-less tagged fragment, and hiding it shows the recharge fragment again.
 * Back and the up arrow do nothing while that fragment is counting down. While it is visible they
 * hide it and reset the recharge, and otherwise they leave the screen. When the screen was opened
 * from the swipe screen, leaving by back first relaunches the swipe activity.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class TransportationCardRechargeActivity extends BusBaseActivity implements SelectPayMethodFragment.PayMethodCallback, PayBackInterface {
    public static final String CARD_BALANCE_KEY = "card_balance";

    public static final String ENTER_SOURCE_PUSH = "enter_source_push";

    public static final String FRAGMENT_RECHARGE_TAG = "fragment_recharge";

    public static final String LOG_TAG = "TransportationCardRechargeActivity";

    public static final String RETRY_AUTO_KEY = "retry_auto";

    public static final String SELECT_FRAGMENT_RECHARGE_TAG = "select_fragment_recharge";

    public static final String TRAFFIC_ENTER_SOURCE_KEY = "traffic_enter_source";

    public String issuerId;

    public NormalRechargeFragment normalRechargeFragment;

    public SelectPayMethodFragment selectPayMethodFragment;

    /**
     * issuerId is only used here as the key for the analytics events reported in
     * onOptionsItemSelected.
     */
    private void initData() {
        this.issuerId = new SafeIntent(getIntent()).getStringExtra("issuerId");
    }

    /**
     * Acts only when the launch intent carries isFromSwipe=true. The card AID is added when the
     * fragment has card info; otherwise the swipe activity starts without it.
     */
    private void goToSwipe() {
        boolean isFromSwipe = new SafeIntent(getIntent()).getBooleanExtra("isFromSwipe", false);
        LogC.info("TransportationCardRechargeActivity", "goToSwipe isFromSwipe:" + isFromSwipe);
        if (isFromSwipe) {
            Intent intent = new Intent();
            NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
            if (rechargeFragment != null && rechargeFragment.getTrafficCardInfo() != null) {
                intent.putExtra("target_transaction_card_aid", this.normalRechargeFragment.getTrafficCardInfo().getAid());
            } else {
                LogC.info("TransportationCardRechargeActivity", "goToSwipe trafficCardInfo is null");
            }
            intent.setClassName(this, "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            SafeStartTransActivityUtil.safeStartActivity(this, intent);
        }
    }

    private void resetRecharge() {
        NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
        if (rechargeFragment != null) {
            rechargeFragment.reset();
        }
    }

    /**
     * Pay results and pay-method choices are ignored until the recharge fragment exists.
     */
    @Override
    public void onPayBack(int failReason, String politeMsg, String rawMsg) {
        NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
        if (rechargeFragment != null) {
            rechargeFragment.handlePayBack(failReason, politeMsg, rawMsg);
        }
    }

    @Override
    public void onPayRequested(int payUnknowType, boolean isHealthPay) {
        NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
        if (rechargeFragment != null) {
            rechargeFragment.onPayMethodSelected(payUnknowType, isHealthPay);
        }
    }

    /**
     * On each ACTION_DOWN the method checks whether the touch should close the keyboard. Outside
     * that case, and in every branch, the event still reaches super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
            if (rechargeFragment == null) {
                return super.dispatchTouchEvent(ev);
            }
            RechargeBtnManage manage = rechargeFragment.getRechargeBtnManage();
            if (manage == null) {
                LogC.info("TransportationCardRechargeActivity", "dispatchTouchEvent, rechargeBtnManage is null.");
                return super.dispatchTouchEvent(ev);
            }
            boolean shouldHideInput = TransportCommonUtil.shouldHideInput(v, ev);
            LogC.info("TransportationCardRechargeActivity", "dispatchTouchEvent, shouldHideInput is " + shouldHideInput);
            if (shouldHideInput) {
                // Order matters: hide the keyboard for the focused view, hand the touch to the
                // button manager, then clear focus from the custom amount field.
                boolean isHideSuccess = OpenCardAndRechargeUtils.hideSoftInput(this, v);
                LogC.info("TransportationCardRechargeActivity", "dispatchTouchEvent, isHideSuccess is " + isHideSuccess);
                manage.setTouchEvent(ev);
                manage.clearCustAmtFocus();
                LogC.info("TransportationCardRechargeActivity", "dispatchTouchEvent, after clear et focus.");
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * While the pay-method fragment is counting down, the up arrow is swallowed with only a log
     * line.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        SelectPayMethodFragment payMethodFragment = this.selectPayMethodFragment;
        if (payMethodFragment == null || !payMethodFragment.isCountingDown()) {
            super.onHomeRetrunArrowClick();
        } else {
            LogC.info("TransportationCardRechargeActivity", "CountDownTime is count and cannot back");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_recharge);
        setTitle(R.string.nfc_buscard_recharge_title);
        initData();
        initRechargeFragment();
    }

    /**
     * Creates and adds a new fragment on every call, copying each launch extra into its arguments.
     * Absent booleans become false and absent strings become null.
     */
    public final void initRechargeFragment() {
        this.normalRechargeFragment = new NormalRechargeFragment();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle args = new Bundle();
        args.putString("issuerId", safeIntent.getStringExtra("issuerId"));
        args.putString(CARD_BALANCE_KEY, safeIntent.getStringExtra(CARD_BALANCE_KEY));
        args.putBoolean("from_wallet_to_health", safeIntent.getBooleanExtra("from_wallet_to_health", false));
        args.putBoolean(RETRY_AUTO_KEY, safeIntent.getBooleanExtra(RETRY_AUTO_KEY, false));
        args.putString(TRAFFIC_ENTER_SOURCE_KEY, safeIntent.getStringExtra(TRAFFIC_ENTER_SOURCE_KEY));
        args.putBoolean("isFromSwipe", safeIntent.getBooleanExtra("isFromSwipe", false));
        args.putString("channel", safeIntent.getStringExtra("channel"));
        args.putString("activityCode", safeIntent.getStringExtra("activityCode"));
        args.putString("mainChannel", safeIntent.getStringExtra("mainChannel"));
        args.putString("subChannel", safeIntent.getStringExtra("subChannel"));
        args.putBoolean("start_from_my_coupon", safeIntent.getBooleanExtra("start_from_my_coupon", false));
        this.normalRechargeFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.recharge_container, this.normalRechargeFragment, FRAGMENT_RECHARGE_TAG).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
        if (rechargeFragment != null) {
            rechargeFragment.handleActivityResult(requestCode, resultCode, new SafeIntent(data));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Forwarded so the fragment can react to the window gaining or losing focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
        if (rechargeFragment != null) {
            rechargeFragment.handleWindowFocusChanged(hasFocus);
        }
    }

    /**
     * There are three outcomes. A running countdown blocks back entirely. A visible pay-method
     * fragment is hidden, the recharge is reset and the nav bar colour is restored. Otherwise the
     * swipe screen may be relaunched and the activity leaves normally.
     */
    @Override
    public void onBackPressed() {
        SelectPayMethodFragment payMethodFragment = this.selectPayMethodFragment;
        if (payMethodFragment == null || !payMethodFragment.isCountingDown()) {
            SelectPayMethodFragment visibleFragment = this.selectPayMethodFragment;
            if (visibleFragment == null || !visibleFragment.isVisible()) {
                goToSwipe();
                LogC.info("TransportationCardRechargeActivity", "TransportationCardRechargeActivity: Click on BackPressed");
                super.onBackPressed();
                return;
            }
            resetRecharge();
            // Only this back path resets the nav bar colour; the up-arrow path in
            // onOptionsItemSelected does not.
            setNavBarColor(getResources().getColor(R.color.nfc_bind_card_bottom_bg));
            hideSelectPayMethod(this.selectPayMethodFragment);
            return;
        }
        LogC.info("TransportationCardRechargeActivity", "CountDownTime is count and cannot back");
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home with no visible pay-method fragment reports the amount-select back event and then
        // falls through to the default handling.
        if (android.R.id.home == item.getItemId()) {
            SelectPayMethodFragment payMethodFragment = this.selectPayMethodFragment;
            if (payMethodFragment == null || !payMethodFragment.isVisible()) {
                NfcHianalyticsUtil.reportTrafficEventWithIssueId(this, "Transportation_Function_Recharge_RechargeAmountSelect_Back", this.issuerId);
            } else {
                resetRecharge();
                hideSelectPayMethod(this.selectPayMethodFragment);
                NfcHianalyticsUtil.reportTrafficEventWithIssueId(this, "Transportation_Function_Recharge_SelectPayRechargeMethod_Back", this.issuerId);
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                // Returning true consumes the home press, so super is not called and the activity
                // stays open.
                return true;
            }
        }
        boolean isSelected = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return isSelected;
    }

    public void showSelectPayMethod(SelectPayMethodFragment fragment) {
        this.selectPayMethodFragment = fragment;
        showSelectPayDialog(fragment);
    }

    /**
     * Hides the pay-method fragment and shows the recharge fragment in two separate transactions,
     * then restores the recharge title.
     */
    public void hideSelectPayMethod(SelectPayMethodFragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        NormalRechargeFragment rechargeFragment = this.normalRechargeFragment;
        if (rechargeFragment != null) {
            getSupportFragmentManager().beginTransaction().show(rechargeFragment).commitAllowingStateLoss();
        }
        setTitle(R.string.nfc_buscard_recharge_title);
    }

    /**
     * The fragment is added with a tag but no container id. Any fragment already under
     * SELECT_FRAGMENT_RECHARGE_TAG, and this one if already added, is removed first in the same
     * transaction, so only one copy stays attached.
     */
    public void showSelectPayDialog(SelectPayMethodFragment dialogFragment) {
        if (dialogFragment == null) {
            LogC.warn("TransportationCardRechargeActivity", "dialogFragment or tag is null", false);
            return;
        }
        try {
            if (!isFinishing()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(SELECT_FRAGMENT_RECHARGE_TAG);
                FragmentTransaction mTransaction = fragmentManager.beginTransaction();
                LogC.warn("TransportationCardRechargeActivity", "fragment is null on showDialogFragment:" + (fragment == null), false);
                if (fragment != null) {
                    mTransaction.remove(fragment);
                }
                if (dialogFragment.isAdded()) {
                    LogC.warn("TransportationCardRechargeActivity", "dialogFragment is added", false);
                    mTransaction.remove(dialogFragment);
                }
                mTransaction.add(dialogFragment, SELECT_FRAGMENT_RECHARGE_TAG);
                mTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.warn("TransportationCardRechargeActivity", "IllegalStateException", false);
        }
    }
}
