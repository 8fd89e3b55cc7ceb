/*
 * Shows a transport card's number and balance above a list of refund methods, then swaps them for
 * an account-entry fragment. initParams copies the launch extras into fields before init builds
 * the views, because init reads balance, cardNumber, refundReboot and fromRemoveDialog. The
 * fragment reads those fields back through the getters and forwards them to the next screen. It
 * starts that screen for a result on this activity, so the result comes back through
 * onActivityResult here. fragmentShown and the back stack together decide whether the fragment is
 * added or only shown again, and onBackPressed restores the hidden views.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.SelectMethodAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

public class CollectingAccountsActivity extends BusBaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_CARD_NO = "cardNO";

    public static final int REQUEST_CODE = 100;

    public static final String KEY_ACCOUNT = "account";

    public static final String FRAGMENT_TAG_ZFB_ACCOUNT = "collect_zfb_account";
    public static final String TAG = "CollectingAccountsActivity";
    /**
     * True once the fragment has been added. It makes showCollectFragment use show() instead of
     * adding the fragment to the back stack a second time.
     */
    public boolean fragmentShown = false;
    public TextView nextStepView;
    public CollectingAccountsFragment collectingAccountsFragment;
    public LinearLayout accountLayout;
    public LinearLayout selectGroupLayout;
    public TextView payMethodView;
    public String balance;
    public String cardNumber;
    /**
     * Filled from the "cardNo" extra, separate from cardNumber, which comes from "cardNO". Both
     * are forwarded by the fragment under their own keys.
     */
    public String cardNo;
    public String trafficCardName;
    public String issuerId;
    public String cplcData;
    public String appletAid;
    public String operateType;
    public String fromDeviceId;
    public String targetDeviceId;
    public String cardsInfoEntity;
    /**
     * The launch flags below default to false when their extras are absent.
     */
    public boolean refundReboot = false;
    public boolean supportAutoRefundCheck = false;
    public boolean cloudDelete = false;
    public boolean crossDevicesDelete = false;
    public boolean fromCardManager;

    /**
     * whether the page was opened from the remove dialog
     */
    public boolean fromRemoveDialog;

    public String getCardNo() {
        return cardNo;
    }

    public boolean isCloudDelete() {
        return cloudDelete;
    }

    public boolean isCrossDevicesDelete() {
        return crossDevicesDelete;
    }

    public boolean isFromCardManager() {
        return fromCardManager;
    }

    public boolean isSupportAutoRefundCheck() {
        return supportAutoRefundCheck;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureKeyboard(this);
        setContentView(R.layout.activity_collecting_accounts);
        initParams();
        init();
    }

    /**
     * Must run before init. An analytics event is reported when either balance or cardNumber is
     * empty, but loading still goes on and init hides the matching rows.
     */
    private void initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        balance = SecureCommonUtil.getStringExtra(safeIntent, KEY_BALANCE);
        cardNumber = SecureCommonUtil.getStringExtra(safeIntent, KEY_CARD_NO);
        trafficCardName = SecureCommonUtil.getStringExtra(safeIntent, "traffic_card_name");
        issuerId = SecureCommonUtil.getStringExtra(safeIntent, "traffic_card_issuerId");
        cardNo = SecureCommonUtil.getStringExtra(safeIntent, "cardNo");
        cplcData = SecureCommonUtil.getStringExtra(safeIntent, "cplc");
        appletAid = SecureCommonUtil.getStringExtra(safeIntent, "appletAid");
        refundReboot = SecureCommonUtil.getBooleanExtra(safeIntent, "REFUND_REBOOT", false);
        supportAutoRefundCheck = SecureCommonUtil.getBooleanExtra(safeIntent, "isSupportAutoRefundCheck", false);
        crossDevicesDelete = SecureCommonUtil.getBooleanExtra(safeIntent, "is_cross_devices_del", false);
        operateType = SecureCommonUtil.getStringExtra(safeIntent, "OPERATE_TYPE");
        fromDeviceId = SecureCommonUtil.getStringExtra(safeIntent, "FROM_DEVICE_ID");
        targetDeviceId = SecureCommonUtil.getStringExtra(safeIntent, "TARGET_DEVICE_ID");
        cardsInfoEntity = SecureCommonUtil.getStringExtra(safeIntent, "CARDS_INFO_ENTITY");
        cloudDelete = SecureCommonUtil.getBooleanExtra(safeIntent, "isCloudDelete", false);
        fromCardManager = SecureCommonUtil.getBooleanExtra(safeIntent, "is_from_card_manager", false);
        fromRemoveDialog = SecureCommonUtil.getBooleanExtra(safeIntent, "key_is_from_remove_dialog", false);
        if (StringUtil.isEmpty(balance, true) || StringUtil.isEmpty(cardNumber, true)) {
            BaseHianalyticsUtil.reportEvent("need_update_account", 2,
                    "CollectingAccountsActivity, initParams failed!mBalance is " + balance
                            + ",mCardNO is " + cardNumber);
        }
    }

    /**
     * Each row is hidden on its own when its value is empty, so a card with a number but no
     * balance still shows the number row.
     */
    @Override
    public void init() {
        super.init();
        nextStepView = findViewById(R.id.next_step);
        ListView lv = findViewById(R.id.select_list);
        TextView accountNumView = findViewById(R.id.tv_account);
        TextView balanceView = findViewById(R.id.tv_balance);
        LinearLayout nameLayout = findViewById(R.id.ll_name);
        LinearLayout balanceLayout = findViewById(R.id.ll_balance);
        accountLayout = findViewById(R.id.layout01);
        selectGroupLayout = findViewById(R.id.ll_select_group);
        payMethodView = findViewById(R.id.tv_pay_method);
        // hide the card number and balance rows when their values are missing
        if (StringUtil.isEmpty(balance, true) && StringUtil.isEmpty(cardNumber, true)) {
            LogC.info(TAG, " initParams,both mBalance and cardno are null", false);
            nameLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(balance, true)) {
            LogC.info(TAG, "initParams, mBalance  is null", false);
            balanceLayout.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(cardNumber, true)) {
            LogC.info(TAG, "initParams, mCardNO  is null", false);
            nameLayout.setVisibility(View.GONE);
        }
        accountNumView.setText(cardNumber);
        // In refund-reboot mode the title changes and the balance is shown as given. Otherwise "¥
        // " is prefixed, so a balance of "12.50" shows as "¥ 12.50".
        if (refundReboot) {
            setTitle(getResources().getString(R.string.transportation_refund_reboot));
            balanceView.setText(balance);
        } else {
            setTitle(getString(R.string.transportation_withdraw_card));
            balanceView.setText(String.valueOf("¥ " + balance));
        }
        nextStepView.setOnClickListener(this);
        lv.setOnTouchListener(this);
        lv.setAdapter(new SelectMethodAdapter(this));
        adjustPaddings();
        // When launched from the remove dialog, the method list is skipped and the account
        // fragment opens at once.
        if (fromRemoveDialog) {
            showCollectFragment();
        }
    }

    /**
     * On older EMUI builds the layout's own margins are kept. Otherwise the card block and method
     * label lose their margins, and the next-step view gets only the default end padding.
     */
    public final void adjustPaddings() {
        if (RomVersionUtil.isLowerThanRequiredEmui()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.setMargins(findViewById(R.id.layout01), 0, 0, 0, 0);
        UiUtil.setMargins(findViewById(R.id.tv_pay_method), 0, 0, 0, 0);
        View nextStep = findViewById(R.id.next_step);
        nextStep.setPadding(0, 0, UiUtil.getDefaultEndPadding(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code the fragment passes when it starts the next screen with this
        // activity as host. Result codes 1 and 2 are passed on to this activity's caller and close
        // it; any other code, such as a cancel, leaves this page open.
        if (REQUEST_CODE == requestCode) {
            if (1 == resultCode) {
                setResult(1, data);
                finish();
            } else if (2 == resultCode) {
                setResult(2, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the fragment back-stack entry added in showCollectFragment is
        // popped before the views below are made visible again.
        super.onBackPressed();
        // A page opened from the remove dialog has no list to return to, so back closes it
        // outright.
        if (fromRemoveDialog) {
            finish();
            return;
        }
        if (accountLayout != null) {
            accountLayout.setVisibility(View.VISIBLE);
        }
        if (selectGroupLayout != null) {
            selectGroupLayout.setVisibility(View.VISIBLE);
        }
        if (payMethodView != null) {
            payMethodView.setVisibility(View.VISIBLE); // SUPPRESS CHECKSTYLE
        }
        if (nextStepView != null) {
            nextStepView.setVisibility(View.VISIBLE); //  SUPPRESS CHECKSTYLE
        }
        // fragmentShown follows whether the fragment is still attached, which decides if the next
        // showCollectFragment adds it again or only shows it.
        if (collectingAccountsFragment != null && collectingAccountsFragment.isAdded()) {
            fragmentShown = true;
        } else {
            fragmentShown = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        // performClick runs for every event. Moves are consumed so the list does not scroll, while
        // other events return false and are handled normally.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.next_step == id) {
            //add fragment-- collectingAccountsFragment
            showCollectFragment();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The header views are hidden before the fragment commits; the fragment's onViewCreated hides
     * them again. Commits allow state loss, so they also go through after state is saved.
     */
    public final void showCollectFragment() {
        hideAccountViews();
        if (collectingAccountsFragment == null) {
            collectingAccountsFragment = new CollectingAccountsFragment();
        }
        if (fragmentShown || collectingAccountsFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(collectingAccountsFragment)
                    .commitAllowingStateLoss();
        } else {
            // The first add goes onto the back stack under FRAGMENT_TAG_ZFB_ACCOUNT, which lets
            // back pop it and reveal the method list.
            fragmentShown = true;
            getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .add(R.id.collect_account, collectingAccountsFragment, FRAGMENT_TAG_ZFB_ACCOUNT)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Called from this activity and from the fragment. It assumes init has already bound the four
     * views.
     */
    public void hideAccountViews() {
        setTitle(getString(R.string.transportation_account_title));
        accountLayout.setVisibility(View.GONE);
        selectGroupLayout.setVisibility(View.GONE);
        payMethodView.setVisibility(View.GONE);
        nextStepView.setVisibility(View.GONE); //  SUPPRESS CHECKSTYLE
    }

    /**
     * The getters below let the fragment read the launch values set in initParams.
     */
    public String getBalance() {
        return balance;
    }

    public String getCardsInfoEntity() {
        return cardsInfoEntity;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getFromDeviceId() {
        return fromDeviceId;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getTargetDeviceId() {
        return targetDeviceId;
    }

    public boolean isRefundReboot() {
        return refundReboot;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public String getTrafficCardName() {
        return trafficCardName;
    }

    public String getCplc() {
        return cplcData;
    }

    public String getIssuerId() {
        return issuerId;
    }
}
