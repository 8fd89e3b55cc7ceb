/*
 * Hosts the bill list fragment and opens a detail screen for each bill the fragment reports. The
 * launch intent sets fromActivity and hasAccountInSdk, which choose the title and are passed to
 * the fragment as arguments. The fragment reference comes from createFragmentView, or after a
 * restore from onAttachFragment. Foreground time is summed between onResume and onPause, plus the
 * time each wallet bill detail screen returns, and is reported in whole seconds on destroy when no
 * source screen was given. A failed gesture check on resume closes the screen.
 */
package com.huawei.wallet.ui.mybill;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.model.BillItem;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bill.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.bi.AppStartHianalytics;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.common.CommonLogic;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.mybill.mybillfragment.IMyBillFragmentContract;
import com.huawei.wallet.ui.mybill.mybillfragment.MyBillFragmentContractImpl;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

/**
 * My Bill Activity
 *
 */
public class MyBillActivity extends BaseWalletActivity implements IMyBillFragmentContract.OnFragmentCallback {
    public static final String TAG = MyBillActivity.class.getSimpleName();

    /**
     * ORDER_LIST_ACTION and ORDER_LIST_RECHARGE_ACTION are the actions WalletBillActivity forwards
     * to.
     */
    public static final String ORDER_LIST_ACTION = "com.huawei.oto.intent.action.ORDER_LIST";
    public static final String ORDER_LIST_RECHARGE_ACTION = "com.huawei.wallet.intent.action.ORDER_LIST_RECHARGE";
    public static final String BALANCE_DETAIL_ACTION = "com.huawei.wallet.intent.action.BALANCE_DETAIL";
    public static final String HCOIN_DETAIL_ACTION = "com.huawei.wallet.intent.action.HCOIN_DETAIL";
    /**
     * These are the keys of the extras bundle built in openOrderDetailAction.
     */
    public static final String ORDER_ID_KEY = "orderId";
    public static final String TRANSACTION_ID_KEY = "transactionId";
    public static final String PAY_TYPE_DISC_KEY = "payTypeDisc";
    public static final String BILL_STATUS_DISC_KEY = "billStatusDisc";
    public static final String BILL_STATUS_COLOR_ID_KEY = "billStatusColorId";
    public static final String ORDER_DETAIL_ACTION = "com.huawei.oto.intent.action.ORDER_DETAIL";
    /**
     * Request code that lets onActivityResult pick out results from the wallet bill detail screen.
     */
    public static final int REQUEST_CODE_DETAIL = 1000;
    /*标识交易记录的页面*/
    public int fromActivity = -1;
    /**
     * Stays true unless the launch extras carry intent_has_account_in_sdk as false; the value is
     * forwarded to the fragment.
     */
    public boolean hasAccountInSdk = true;
    public LinearLayout rootLayout;
    /**
     * iFragmentView.
     */
    public IMyBillFragmentContract.IMyBillFragmentView fragmentView;
    /**
     * Milliseconds spent in the foreground plus detail screen time, reported in onDestroy.
     */
    public long totalDurationMillis = 0L;
    public long resumeTimeMillis = 0L;

    /**
     * onCreate
     *
     * @param bundle activity relative data.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_fragment_layout);
        // Must run before setTitleByType, since it is what sets fromActivity.
        boolean isIntentValid = isIntentDataValid();
        setTitleByType();
        // With saved fragment state, the fragment manager re-adds the fragment and
        // onAttachFragment picks it up. The intent result and fragment creation are therefore
        // skipped.
        if (bundle != null && bundle.getParcelable("android:support:fragments") != null) {
            // Only the root layout is looked up here; fragmentView is left to onAttachFragment.
            rootLayout = findViewById(R.id.old_password_rootview);
            return;
        }
        if (isIntentValid) {
            initView();
        } else {
            LogC.warn(TAG, "isIntentDataOk return false", false);
            finish();
        }
    }

    /**
     * 2748 and 2763 are the values isIntentDataValid assigns for BALANCE_DETAIL_ACTION and
     * HCOIN_DETAIL_ACTION. Anything else, including -1, gets the purchase history title.
     */
    private void setTitleByType() {
        if (fromActivity == 2748) {
            showHead(R.string.balance_detail);
        } else if (fromActivity == 2763) {
            showHead(R.string.hcoin_detail);
        } else {
            showHead(R.string.purchase_history);
        }
    }

    /**
     * Besides validating, this sets hasAccountInSdk and fromActivity as side effects. A launch is
     * valid when an account is found for the initParams user id or when the intent has any
     * non-empty action. A null intent is invalid and leaves both fields at their defaults.
     * Example: BALANCE_DETAIL_ACTION gives fromActivity 2748 and is valid even with no account. An
     * action-less intent without which.activity.from gives -1 and is valid only with a known
     * account.
     */
    public final boolean isIntentDataValid() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle data = safeIntent.getExtras();
        if (data != null) {
            hasAccountInSdk = data.getBoolean("intent_has_account_in_sdk", true);
        }

        if (BALANCE_DETAIL_ACTION.equals(intent.getAction())) {
            fromActivity = 2748;
        } else if (HCOIN_DETAIL_ACTION.equals(intent.getAction())) {
            fromActivity = 2763;
        } else {
            fromActivity = intent.getIntExtra("which.activity.from", -1);
        }

        return (initParams != null && PayAccountManager.queryAccountInfo(initParams.getUserId()) != null)
                || !TextUtils.isEmpty(intent.getAction());
    }

    /**
     * Reuses a fragment view already captured by onAttachFragment and creates one otherwise; only
     * a Fragment is given arguments and shown.
     */
    private void initView() {
        rootLayout = findViewById(R.id.old_password_rootview);
        if (fragmentView == null) {
            fragmentView = createFragmentView();
        }
        if (fragmentView instanceof Fragment) {
            Fragment fragment = (Fragment) fragmentView;
            Bundle bundle = new Bundle();
            bundle.putSerializable("initParams", initParams);
            bundle.putInt("which.activity.from", fromActivity);
            bundle.putBoolean("intent_has_account_in_sdk", hasAccountInSdk);
            fragment.setArguments(bundle);
            showFragment(fragment);
        }
        // Margins are adjusted only on layouts whose IsSupportOrientation resource is true, and
        // again on each configuration change.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adjustLayoutMargin(this, rootLayout, true);
        }
    }

    @Override
    public void initHeadRightView() {
        // The calendar icon asks the bill fragment to open its date picker, then passes the click
        // to analytics instrumentation.
        setHeadImgViewRight(R.drawable.calender_selector, R.drawable.calender_selector, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                fragmentView.applyDatePicker();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * The bill fragment has ended, so its host screen closes too.
     */
    @Override
    public void onFragmentFinished() {
        finish();
    }

    @Override
    public void onFragmentResult(String clickType, Object object) {
        // ERROR logs and closes the screen, and a BillItem opens its detail. Null or any other
        // object is ignored.
        if ("ERROR".equals(clickType)) {
            LogC.error(TAG, "onArticleSelected error " + clickType, 907125116, LogErrorConstant
                    .buildErrorInfo("MyBillActivity.onArticleSelected", "err:" + clickType), false);
            finish();
            return;
        }
        if (object == null) {
            return;
        } else if (object instanceof BillItem) {
            openBillDetail((BillItem) object);
        }
    }

    /**
     * 打开账单详情
     *
     * @param item BillItem data to show.
     */
    public void openBillDetail(BillItem item) {
        // Bills that CommonLogic.isOtoBill accepts go to the order detail action; all others go to
        // the wallet detail screen.
        if (CommonLogic.isOtoBill(item)) {
            openOrderDetailAction(item);
        } else {
            openWalletBillDetail(item);
        }
    }

    public final void openWalletBillDetail(BillItem billItem) {
        Intent intent = new Intent();
        intent.putExtra("billItem", billItem);
        intent.setClass(this, WalletBillDetailActivity.class);
        // Started for a result so the time the detail screen reports can be added in
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /**
     * 跳转到 Oto 侧的定制订单详情
     *
     * @param item BillItem need show.
     */
    public final void openOrderDetailAction(BillItem item) {
        SafeIntent intent = new SafeIntent(new Intent());
        try {
            Bundle bundle = new Bundle();
            bundle.putString(TRANSACTION_ID_KEY, item.getRequestId());
            bundle.putString(ORDER_ID_KEY, item.getOrderNo());
            bundle.putString(PAY_TYPE_DISC_KEY, item.getPayTypeLabel());
            bundle.putString(BILL_STATUS_DISC_KEY, getString(item.getStatusResId()));
            bundle.putInt(BILL_STATUS_COLOR_ID_KEY, item.getPrimaryColorRes());

            intent.putExtras(bundle);
            // 隐式调用，显式设置包名。
            intent.setPackage(getPackageName());
            intent.setAction(ORDER_DETAIL_ACTION);
            SafeStartActivityUtil.startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            LogC.info(TAG, "error: com.huawei.oto.intent.action.ORDER_DETAIL action not found",
                    false);
            openWalletBillDetail(item);
        } catch (SecurityException e) {
            LogC.info(TAG, "error: com.huawei.oto.intent.action.ORDER_DETAIL action SecurityException",
                    false);
            openWalletBillDetail(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reported only when no source screen value arrived. Integer division truncates to whole
        // seconds, and anything under one second reports as 1: 2,500 ms gives "2", 800 ms gives
        // "1".
        if (fromActivity == -1) {
            String duration =
                    totalDurationMillis / 1000L <= 0L ? "1" : totalDurationMillis / 1000L + "";

            WalletAnalytics.reportBillDuration(this, Anonymizer.a(initParams.getUserId()),
                    duration);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // On a restore the fragment manager re-adds the bill fragment, and this is where
        // fragmentView is set, since onCreate skips initView then.
        if (fragment instanceof IMyBillFragmentContract.IMyBillFragmentView) {
            fragmentView = (IMyBillFragmentContract.IMyBillFragmentView) fragment;
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A fragment not yet added is added under the tag MyBillFragment, then placed into
        // door_contents_fl. commitAllowingStateLoss lets the commit go through after state has
        // been saved, and executePendingTransactions runs it immediately.
        if (!fragment.isAdded()) {
            transaction.add(fragment, "MyBillFragment");
        }
        transaction.replace(R.id.door_contents_fl, fragment);
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only detail results with data count, and a missing or non-positive time adds nothing; a
        // returned 4,000 adds 4,000 ms.
        if (REQUEST_CODE_DETAIL == requestCode && data != null) {
            long duration = data.getLongExtra("time", 0);
            if (duration > 0) {
                totalDurationMillis = totalDurationMillis + duration;
            }
        }
    }

    public final IMyBillFragmentContract.IMyBillFragmentView createFragmentView() {
        return MyBillFragmentContractImpl.getInstance().createView(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adjustLayoutMargin(this, rootLayout, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStartHianalytics.onPause();
        long currentTimeMillis = System.currentTimeMillis();
        // Only a positive gap is added, so a clock set backward adds nothing. Example: resumed at
        // 10,000 and paused at 13,500 adds 3,500 ms.
        if (currentTimeMillis > resumeTimeMillis) {
            totalDurationMillis = totalDurationMillis + (currentTimeMillis - resumeTimeMillis);
        }
    }

    @Override
    public void onResume() {
        // The gesture check runs before super.onResume. A failure closes the screen; success and
        // finish do nothing.
        GestureGuideUtil.checkGestureVerify(this, new GestureGuideUtil.GestureCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                MyBillActivity.this.finish();
            }

            @Override
            public void onFinish() {

            }
        });
        super.onResume();
        AppStartHianalytics.onResume(this);
        // Taken last, so the interval onPause measures starts here.
        resumeTimeMillis = System.currentTimeMillis();
    }
}
