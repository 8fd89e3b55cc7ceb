package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.List;

/**
 * 华为卡冻结、挂失处理页面
 *
 */
public class HuaweiCardCardFreezeLostActivity extends BaseMvpActivity implements View.OnClickListener {
    public static final String TAG = "HuaweiCardCardFreezeLostActivity";

    public HcBasicListItem lostItem;

    public String accountStatus;

    public HcBasicListItem freezeItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_huawei_card_freeze_lost;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        setTitle(R.string.huaweicard_freeze_and_lost);
        initView();
    }

    private void initView() {
        freezeItem = findViewById(R.id.item_freeze);
        lostItem = findViewById(R.id.item_lost);
        // 判断业务权限显示挂失入口
        if (BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1015", getIntentBankId())) {
            lostItem.setVisibility(View.VISIBLE);
        } else {
            lostItem.setVisibility(View.GONE);
        }

        // 读取账号与锁定原因
        String newAccountNo =
                HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("new_account_no", "", getIntentBankId());
        List<String> huaweiLockReason = HuaweiCardSPUtil.getInstance(getContext())
                .getListMultiBank("huawei_lock_reason", getIntentBankId());

        // This must come before updateLostStatus, because it loads accountStatus from preferences.
        // Without it the status would still be null.
        refreshFreezeItemTitle();
        CardManager.updateLostStatus(getContext(), accountStatus, huaweiLockReason, newAccountNo, getIntentBankId());

        freezeItem.setOnClickListener(this);
        lostItem.setOnClickListener(this);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogHuaweiCard.info(TAG, "onClick", false);
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.item_freeze) {
            LogHuaweiCard.info(TAG, "onClick item freeze", false);
            // A true result means a lost-state dialog handled the click, so the freeze or thaw
            // jump is skipped.
            if (CardManager.dealLostWithDialog(HuaweiCardCardFreezeLostActivity.this, getIntentBankId())) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            // Only the locked status leads to the thaw flow. Any other value, including empty,
            // leads to freeze.
            if (AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(accountStatus)) {
                // 解冻
                HuaweiCardPageJumpUtil.getInstance().jumpToCardLifeCycle(this, 1000001);
                BusinessBiUtil.reportBiWithExtras(mContext, "action_huaweicard_thaw", getIntentBankId(), null);
            } else {
                // 冻结
                HuaweiCardPageJumpUtil.getInstance().jumpToCardLifeCycle(this, 1000002);
                BusinessBiUtil.reportBiWithExtras(mContext, "action_huaweicard_freeze", getIntentBankId(), null);
            }
        } else if (viewId == R.id.item_lost) {
            LogHuaweiCard.info(TAG, "onClick item lost", false);
            // 挂失
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLost(this);
            BusinessBiUtil.reportBiWithExtras(this, "action_manage_loss_card", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "else", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onResume() {
        // Reloading on resume keeps the title and accountStatus current after the lifecycle page
        // returns, so the next click branches on fresh status.
        refreshFreezeItemTitle();
        super.onResume();
    }

    public final void refreshFreezeItemTitle() {
        accountStatus = HuaweiCardSPUtil.getInstance(getContext())
                .getStringMultiBank("huawei_card_account_status", "", getIntentBankId());
        // An empty stored status counts as not locked and shows the freeze title.
        if (AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(accountStatus)) {
            freezeItem.setTitle(getContext().getString(R.string.huaweicard_cancle_card));
        } else {
            freezeItem.setTitle(getContext().getString(R.string.huaweicard_freeze_card));
        }
    }

}
