/*
 * Shows the result page after a card is opened. onCreate puts an OpenCardResultFragment, given the
 * intent's bank id, into the container, registers on the EventBus, posts OpenCardResultEvent and
 * EntranceEvent(true), and starts a card-art sync. The page closes when an ActiveFinishEvent
 * arrives or when request 10018 returns RESULT_OK. The back key, the system back action and
 * onHomeRetrunArrowClick all go through onBackPressed. That method either returns to the card home
 * or shows a retention dialog, and this activity handles the dialog's buttons as its BtnListener.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.ImmersiveStatusBarUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardResultFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开卡结果页面
 */
public class OpenCardResultActivity extends CommonBaseActivity implements RetentionDialogManager.BtnListener {
    public static final String TAG = "OpenCardResultActivity";
    /**
     * Set only in initFragment during onCreate; onBackPressed reads it without a null check, so it
     * must exist before any back event.
     */
    public OpenCardResultFragment resultFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.initSecureKeyboard(this);
        super.onCreate(savedInstanceState);
        ImmersiveStatusBarUtils.create(this).applyImmersive();
        setContentView(R.layout.huawei_card_container);
        setTitle(getString(R.string.huaweicard_nfc_entity_card_title));
        initFragment();
        // Paired with the unregister in onDestroy, so ActiveFinishEvent is delivered only while
        // this activity exists.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new OpenCardResultEvent());
        EventBus.getDefault().post(new EntranceEvent(true));
        CardGlManger.syncUserCardArt(getBaseContext(), true, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult... | requestCode = " + requestCode +
            ", resultCode = " + resultCode, false);
        // 子流程成功返回后关闭当前页面
        if (requestCode == 10018 && resultCode == RESULT_OK) {
            // Closes only for request code 10018 with RESULT_OK; any other combination, such as
            // 10018 with RESULT_CANCELED, leaves the page open.
            finish();
        }
    }

    private void initFragment() {
        LogHuaweiCard.info(TAG, "initFragment", false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        resultFragment = new OpenCardResultFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the bank id under the "bankId" key, read from the intent once at
        // creation.
        bundle.putString("bankId", getIntentBankId());
        resultFragment.setArguments(bundle);
        // replace, not add, so the container holds only this fragment even if the transaction is
        // repeated.
        fragmentTransaction.replace(R.id.hwcard_container, resultFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the fragment reports offline activation, back goes straight to the card home and
        // finishes; otherwise a retention dialog lists the rewards that RewardOverPresenter keeps
        // from the fragment's reward list, and the page stays open.
        if (resultFragment.isActiveOffline()) {
            HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
            finish();
        } else {
            // 挽留弹窗
            RetentionDialogManager.showActiveRetentionDialog(this,
                RewardOverPresenter.filterRetentionRewards(resultFragment.getRewardInfos()), this,
                getString(R.string.huaweicard_active_retention_title1), false);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The enter event, like the leave event in onStop, is reported only when the card service
        // is supported, so both are skipped together.
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_enter", getIntentBankId(), null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_go_away", getIntentBankId(), null);
        }
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return "OpenCardResultActivity";
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        reportData.put("bank_id", getIntentBankId());
        // The approval amount is stored per bank, so it is looked up with the same bank id and
        // falls back to "0" when none is saved.
        reportData.put("approval_amount", HuaweiCardSPUtil.getInstance(
            BaseCommonContext.getContext())
            .getStringMultiBank("hcard_approval_amount", "0",
                getIntentBankId()
            ));
        // Unlike the approval amount, the license state is not keyed by bank; "-1" is reported
        // when it is absent.
        reportData.put("protocol_type",
            HuaweiCardSPUtil.getInstance(OpenCardResultActivity.this)
                .getString("hbm_license_state",
                    "-1"
                ));
    }

    // 订阅方法，接收激活完成的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        finish();
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // Cancel on the retention dialog opens the card home, then logs a business click event and
        // an async DevOps event, both carrying the bank id; this method itself does not call
        // finish.
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        BusinessBiUtil.reportBiWithExtras(this, "action_wait_active_cancel_retention_click", getIntentBankId(), null);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001",
            "HuaweiCard_0010000", "-1",
            "user cancel", "-1", "-1",
            new BiExtendData(getIntentBankId(), null));
    }
}
