/*
 * Shows the outcome after a card loss has been reported. The boolean extra from
 * CardLostConfirmActivity picks one of two layouts. True shows activate-now and activate-later
 * buttons with a fixed description. False shows one acknowledge button and text that, when tapped,
 * calls the bank. Clicks are debounced and need a network connection. On destroy it updates the
 * stored per-bank account status and starts a user info query.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class CardLostSuccessActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Must match the key that CardLostConfirmActivity.navigateToSuccess writes.
     */
    public static final String EXTRA_LOSS_RESULT = "LOSSRESULT";

    public static final String TAG = "CardLostSuccessActivity";

    public boolean lossResult;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_lost_result;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_namage_loss_card);
        HwButton hwButton = findViewById(R.id.card_lost_active_now);
        HwButton hwButton2 = findViewById(R.id.card_lost_active_later);
        HwButton hwButton3 = findViewById(R.id.card_lost_active_know);
        TextView mProtocol = findViewById(R.id.lost_success_tv);
        hwButton.setOnClickListener(this);
        hwButton2.setOnClickListener(this);
        hwButton3.setOnClickListener(this);
        mProtocol.setOnClickListener(this);
        // A missing extra counts as true, which selects the activation layout.
        lossResult = new SafeIntent(getIntent()).getBooleanExtra(EXTRA_LOSS_RESULT, true);
        if (lossResult) {
            hwButton.setVisibility(View.VISIBLE);
            hwButton2.setVisibility(View.VISIBLE);
            hwButton3.setVisibility(View.GONE);
            mProtocol.setText(getString(R.string.huaweicard_card_lost_desc2));
        } else {
            hwButton.setVisibility(View.GONE);
            hwButton2.setVisibility(View.GONE);
            hwButton3.setVisibility(View.VISIBLE);
            mProtocol.setText(PhoneNumberUtils.getProtocolSpan(getContext(),R.string.huaweicard_card_lost_no_card_new, getIntentBankId()));
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A rejected double click is still reported to analytics and returns before the network
        // check.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        } else if (!this.networkConnected) {
            BaseLibUtil.showNoNetworkToast(this);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.card_lost_active_now) {
            // Starts activation without finishing this screen, unlike the later and acknowledge
            // buttons.
            CardManager.dealUnifiedWithDialog(this, false, getIntentBankId());
        } else if (v.getId() == R.id.card_lost_active_later) {
            BusinessBiUtil.reportBiWithExtras(this, "card_active_late", getIntentBankId(), null);
            finish();
        } else if (v.getId() == R.id.card_lost_active_know) {
            BusinessBiUtil.reportBiWithExtras(this, "card_lost_know", getIntentBankId(), null);
            finish();
        } else if (v.getId() == R.id.lost_success_tv){
            // In the true layout the text is plain, so a tap does nothing but the analytics report
            // at the end.
            if (!lossResult) {
                BusinessBiUtil.reportBiWithExtras(this, "card_lost_bank", getIntentBankId(), null);
                PhoneNumberUtils.callBankPhone(this, getIntentBankId());
            }
        } else {
            LogHuaweiCard.info(TAG, "onClick nothing", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy whatever button was used: the general status entry for this bank
        // is removed and 1000003 is stored under the lost-status key.
        HuaweiCardSPUtil.getInstance(getApplication()).removeMultiBank("huawei_card_account_status", getIntentBankId());
        HuaweiCardSPUtil.getInstance(getApplication()).putIntegerMultiBank("huawei_card_account_status_lost", 1000003, getIntentBankId());
        // A static method reference is passed, so the callback keeps no reference to the destroyed
        // activity; it only logs.
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(getApplicationContext(), CardLostSuccessActivity::onQueryCardStatus, new HCardUserQueryRequest(null));
    }

    public static void onQueryCardStatus(HCardUserQueryResponse response) {
        LogHuaweiCard.info(TAG, "query card status successful", false);
    }
}
