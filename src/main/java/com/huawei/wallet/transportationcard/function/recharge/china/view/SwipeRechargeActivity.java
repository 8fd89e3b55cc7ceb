/*
 * Runs a two-step swipe-recharge screen in which a SwipeRechargeFragment and a
 * SelectPayMethodFragment share R.id.container and are swapped by show and hide transactions
 * rather than replaced. currentStep records which one is in front. onSaveInstanceState stores it,
 * and on recreation restorePage uses it to find the fragments again by tag and re-show the right
 * one. When a pay method is chosen, the choice goes to the swipe fragment through onPayRequested.
 * While the pay-method fragment is visible, both back and the up arrow return to the swipe step
 * instead of leaving the activity.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import org.jetbrains.annotations.NotNull;

public class SwipeRechargeActivity extends BusBaseActivity implements SelectPayMethodFragment.PayMethodCallback {
    public static final String JUMP_SRC_KEY = "jump_src";

    public static final String KEY_LAST_STEP = "key_last_step";

    public static final String LOG_TAG = "SwipeRechargeActivity";

    public static final String SELECT_PAY_METHOD_TAG = "selectPayMethodFragment";

    public static final String SWIPE_RECHARGE_FRAGMENT_TAG = "swipeRechargeFragment";

    /**
     * Always holds one of the two tag constants. It is saved under key_last_step and decides which
     * fragment restorePage brings back.
     */
    public String currentStep = SWIPE_RECHARGE_FRAGMENT_TAG;

    public String issuerId;

    public String jumpSrc;

    public SelectPayMethodFragment selectPayMethodFragment;

    public SwipeRechargeFragment swipeRechargeFragment;

    /**
     * Only issuerId is set here, so an activity started this way reads no jump_src extra and
     * jumpSrc stays null.
     */
    public static void start(Context context, String issuerid) {
        Intent intent = new Intent(context, SwipeRechargeActivity.class);
        intent.putExtra("issuerId", issuerid);
        SafeStartTransActivityUtil.safeStartActivity(context, intent);
    }

    /**
     * Adds the fragment on every call, unlike showPayMethodFragment, which only shows one already
     * attached. The swipe fragment stays attached but hidden underneath, so the same container
     * holds both.
     */
    public void showSelectPayMethod(SelectPayMethodFragment fragment) {
        selectPayMethodFragment = fragment;
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, SELECT_PAY_METHOD_TAG).commitAllowingStateLoss();
        hideSwipeRechargeFragment();
        currentStep = SELECT_PAY_METHOD_TAG;
    }

    /**
     * The chosen method is handed to the swipe fragment. It is dropped silently if that fragment
     * was never created.
     */
    @Override
    public void onPayRequested(int payUnknowType, boolean isHealthPay) {
        SwipeRechargeFragment fragment = this.swipeRechargeFragment;
        if (fragment != null) {
            fragment.onSelectedCallback(payUnknowType, isHealthPay);
        }
    }

    /**
     * With the pay-method fragment visible, back returns to the swipe step. In every other case,
     * including before any pay fragment exists, the default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        SelectPayMethodFragment payMethodFragment = this.selectPayMethodFragment;
        if (payMethodFragment == null || !payMethodFragment.isVisible()) {
            super.onBackPressed();
        } else {
            switchToSwipeRecharge();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        SelectPayMethodFragment payMethodFragment = this.selectPayMethodFragment;
        if (payMethodFragment == null || !payMethodFragment.isVisible()) {
            super.onHomeRetrunArrowClick();
        } else {
            switchToSwipeRecharge();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transportation_swipe_recharge);
        setContentView(R.layout.activity_swipe_recharge);
        UIUtil.setThemeBackgroundColor(this);
        // Fails only when there is no intent at all. Missing extras still count as success and
        // reach the fragment arguments as null.
        if (!parseIntentParams()) {
            LogC.e("SwipeRechargeActivity", "initParams failed");
            finish();
            return;
        }
        // Runs before the null check so that after recreation a swipe fragment reattached under
        // its tag is reused, and no second copy is added to the container.
        restorePage(savedInstanceState);
        if (this.swipeRechargeFragment == null) {
            this.swipeRechargeFragment = new SwipeRechargeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("issuerId", this.issuerId);
            bundle.putString("jump_src", this.jumpSrc);
            this.swipeRechargeFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.swipeRechargeFragment, SWIPE_RECHARGE_FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    private boolean parseIntentParams() {
        boolean ret = false;
        if (getIntent() != null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            this.issuerId = safeIntent.getStringExtra("issuerId");
            this.jumpSrc = safeIntent.getStringExtra("jump_src");
            ret = true;
        }
        return ret;
    }

    public void showPayMethodFragment(SelectPayMethodFragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        hideSwipeRechargeFragment();
        this.currentStep = SELECT_PAY_METHOD_TAG;
    }

    /**
     * Needs selectPayMethodFragment to be non-null. Both back handlers only call this after
     * finding that fragment visible.
     */
    public void switchToSwipeRecharge() {
        getSupportFragmentManager().beginTransaction().hide(this.selectPayMethodFragment).commitAllowingStateLoss();
        setTitle(R.string.transportation_swipe_recharge);
        showSwipeRechargeFragment();
        this.currentStep = SWIPE_RECHARGE_FRAGMENT_TAG;
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // String.valueOf turns a null field into the text "null". restorePage would then match
        // neither tag and only log.
        outState.putString("key_last_step", String.valueOf(this.currentStep));
    }

    /**
     * currentStep changes only when the fragment exists, so with no swipe fragment the step stays
     * as it was.
     */
    public final void showSwipeRechargeFragment() {
        SwipeRechargeFragment fragment = this.swipeRechargeFragment;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            this.currentStep = SWIPE_RECHARGE_FRAGMENT_TAG;
        }
    }

    public final void hideSwipeRechargeFragment() {
        SwipeRechargeFragment fragment = this.swipeRechargeFragment;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public final void restorePage(Bundle savedInstanceState) {
        // On first launch, or when the key is absent, nothing is restored and onCreate builds a
        // fresh swipe fragment.
        if (savedInstanceState != null && savedInstanceState.get("key_last_step") != null) {
            Fragment temp = getSupportFragmentManager().findFragmentByTag(SWIPE_RECHARGE_FRAGMENT_TAG);
            if (temp instanceof SwipeRechargeFragment) {
                this.swipeRechargeFragment = (SwipeRechargeFragment) temp;
            }
            Object okObject = savedInstanceState.get("key_last_step");
            // A non-String value becomes "", which falls through to the logging branch below.
            String tag = okObject instanceof String ? (String) okObject : "";
            if (TextUtils.equals(tag, SWIPE_RECHARGE_FRAGMENT_TAG)) {
                if (this.swipeRechargeFragment != null) {
                    getSupportFragmentManager().beginTransaction().show(this.swipeRechargeFragment).commitAllowingStateLoss();
                    // A null name with flag 1 (inclusive) pops every entry of the platform
                    // fragment manager's back stack, a separate manager from the support one used
                    // for these fragments.
                    getFragmentManager().popBackStackImmediate((String) null, 1);
                }
            } else if (TextUtils.equals(tag, SELECT_PAY_METHOD_TAG)) {
                // showPayMethodFragment then hides the swipe fragment and sets currentStep back to
                // the pay-method tag.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(SELECT_PAY_METHOD_TAG);
                if ((Object) fragment instanceof SelectPayMethodFragment) {
                    this.selectPayMethodFragment = (SelectPayMethodFragment) (Object) fragment;
                    showPayMethodFragment(this.selectPayMethodFragment);
                }
            } else {
                LogC.info("SwipeRechargeActivity", "restorePage, do nothing");
            }
        }
    }
}
