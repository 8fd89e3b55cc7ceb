/*
 * Runs the card management menu. It binds one row per feature, labels the freeze row from the
 * stored account status, and sends each row tap to a screen or flow with a BI event. At startup
 * HCardManagerPresenter is asked whether the physical card and loss report rows apply, and its
 * success callbacks show or hide those rows on the UI thread. The accountStatus field is the
 * shared state: refreshCardState loads it, the freeze row reads it, and an EventBus
 * CardFreezeEvent reloads it. That is why the activity registers on the bus in onCreate and
 * unregisters in onDestroy.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.CardFreezeEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardManagerPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.view.HCardMangerView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import huawei.widget.HwTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SupportLossRunnable;

/**
 * Acts both as the click listener for all rows and as the HCardMangerView that receives presenter
 * results.
 */
public class HuaweiCardManageActivity
        extends BaseMvpActivity
        implements View.OnClickListener, HCardMangerView {
    /**
     * Last account status read from preferences. "LOCKED" selects the unfreeze path; anything
     * else, including empty, selects freeze.
     */
    private String accountStatus;

    private LinearLayout personalInformationLayout;

    private LinearLayout informationLayout;

    private LinearLayout securityLayout;

    private LinearLayout repaymentLayout;

    private LinearLayout phasedLayout;

    private LinearLayout quotaLayout;

    private LinearLayout physicalCardLayout;

    private LinearLayout frozenCardLayout;

    private HCardManagerPresenter presenter;

    private LinearLayout lossCardLayout;

    private HwTextView cardStateView;

    private View physicalCardDivider;

    private TextView lossCardTextView;

    /**
     * Creates the presenter only when none exists, so a repeated call keeps the same instance,
     * then hands it to addPresenter.
     */
    @Override

    public void addPresenters() {
        if (this.presenter == null) {
            this.presenter = new HCardManagerPresenter();
        }
        addPresenter(this.presenter);
    }

    /**
     * Views must be bound before refreshCardState writes cardStateView and before the presenter
     * queries, whose callbacks touch the optional rows. The null check covers a presenter that
     * addPresenters has not created.
     */
    @Override

    public void init() {
        LogHuaweiCard.info("HuaweiCardManageActivity", "init", false);
        setTitle(R.string.huaweicard_detail_card_namage);
        bindViews();
        refreshCardState();
        if (null != presenter) {
            presenter.querySupportPhysicalCard();
            presenter.querySupportLoss();
        }
    }

    /**
     * Only finds views and attaches this activity as their listener. Whether the physical card and
     * loss rows are shown is left to the presenter callbacks.
     */
    private void bindViews() {
        personalInformationLayout = findViewById(R.id.manage_personal_information_layout);

        informationLayout = findViewById(R.id.manage_information_layout);

        securityLayout = findViewById(R.id.manage_security_layout);

        repaymentLayout = findViewById(R.id.manage_repayment_layout);

        phasedLayout = findViewById(R.id.manage_phased_layout);

        quotaLayout = findViewById(R.id.manage_quota_layout);

        physicalCardLayout = findViewById(R.id.manage_physical_card_layout);

        frozenCardLayout = findViewById(R.id.manage_frozen_card);

        lossCardLayout = findViewById(R.id.manage_loss_card_layout);

        lossCardTextView = findViewById(R.id.manage_loss_card_tv);

        physicalCardDivider = findViewById(R.id.physical_card_divider);

        cardStateView = findViewById(R.id.card_state);

        personalInformationLayout.setOnClickListener(this);

        informationLayout.setOnClickListener(this);

        securityLayout.setOnClickListener(this);

        repaymentLayout.setOnClickListener(this);

        phasedLayout.setOnClickListener(this);

        quotaLayout.setOnClickListener(this);

        physicalCardLayout.setOnClickListener(this);

        frozenCardLayout.setOnClickListener(this);

        lossCardLayout.setOnClickListener(this);
    }

    /**
     * Reloads the status, card number and lock reason list, sets the freeze row label, then passes
     * the same values with the bank id to CardManager.updateLostStatus. It runs at init and again
     * on every CardFreezeEvent, so the label follows a freeze or unfreeze done elsewhere.
     */
    private void refreshCardState() {
        accountStatus = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_account_status", "");
        String cardNo = HuaweiCardSPUtil.getInstance(this).getStringDescrypt("new_account_no", "");
        List lockreason = HuaweiCardSPUtil.getInstance(this).getDataList("huawei_lock_reason");
        // Example: status "LOCKED" shows huaweicard_cancle_card, while "" or any other value shows
        // huaweicard_freeze_card.
        if (!"LOCKED".equals(accountStatus)) {
            cardStateView.setText(getString(R.string.huaweicard_freeze_card));
        } else {
            cardStateView.setText(getString(R.string.huaweicard_cancle_card));
        }

        CardManager.updateLostStatus(this, accountStatus, lockreason, cardNo, getIntentBankId());
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_huawencard_manage;
    }

    /**
     * The double-click filter runs first for every row. Personal information and card information
     * then open local screens without a network check and return. All other rows go through
     * handleItemClick.
     */
    @Override

    public void onClick(View v) {
        LogHuaweiCard.info("HuaweiCardManageActivity", "onClick", false);
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick isFastDoubleClick", false);
            return;
        }
        if (v.getId() == R.id.manage_personal_information_layout) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage information", false);
            // The target is started through a SafeIntent wrapping an empty Intent with only the
            // class set.
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this, HuaweiCardPersonalActivity.class);
            startActivity(safeIntent);
            BusinessBiUtil.reportBusinessBi(this, "action_manage_personal_information", null);
            return;
        }
        if (v.getId() == R.id.manage_information_layout) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage information", false);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this, HuaweiCardInformationActivity.class);
            startActivity(safeIntent);
            BusinessBiUtil.reportBusinessBi(this, "action_manage_card_information", null);
            return;
        }
        handleItemClick(v.getId());
    }

    /**
     * Every path here needs a connection; when networkConnected is false the user is sent to
     * system settings and nothing is reported. Each matched id navigates, logs and reports one BI
     * event, then returns so later checks are skipped. An unmatched id is only logged.
     */
    private void handleItemClick(int id) {
        if (!networkConnected) {
            BaseLibUtil.jumpToSettings(this);
            return;
        }
        if (id == R.id.manage_security_layout) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage security", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToSecurity(this);
            BusinessBiUtil.reportBusinessBi(this, "action_manage_security_management", null);
            return;
        }
        if (id == R.id.manage_repayment_layout) {
            HuaweiCardPageJumpUtil.getInstance().jumpToRepaySetting(this);
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage repayment", false);
            BusinessBiUtil.reportBusinessBi(this, "action_manage_repayment_management", null);
            return;
        }
        if (id == R.id.manage_phased_layout) {
            HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalmentManage(this);
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage phased", false);
            BusinessBiUtil.reportBusinessBi(this, "action_manage_phased_management", null);
            return;
        }
        if (id == R.id.manage_quota_layout) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage quota", false);
            // Started with FLAG_ACTIVITY_SINGLE_TOP, so a limit screen already on top of the task
            // receives the intent instead of a second copy being created.
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(this, LimitManageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            BusinessBiUtil.reportBusinessBi(this, "action_manage_quota_management", null);
            return;
        }
        if (id == R.id.manage_physical_card_layout) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage physical", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToEntityManagement(this);
            BusinessBiUtil.reportBusinessBi(this, "action_manage_physical_management", null);
            return;
        }
        if (id == R.id.manage_frozen_card) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage frozen", false);
            // Uses accountStatus as last refreshed. A locked account passes 1000001 and reports a
            // thaw event; any other status passes 1000002 and reports a freeze event.
            if ("LOCKED".equals(accountStatus)) {
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToCardLifeCycle(this, 1000001);
                BusinessBiUtil.reportBusinessBi(this, "action_huaweicard_thaw", null);
            } else {
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToCardLifeCycle(this, 1000002);
                BusinessBiUtil.reportBusinessBi(this, "action_huaweicard_freeze", null);
            }
            return;
        }
        if (id == R.id.manage_loss_card_layout) {
            LogHuaweiCard.info("HuaweiCardManageActivity", "onClick manage loss", false);

            // Unlike the other rows, the BI event is sent before the jump.
            BusinessBiUtil.reportBusinessBi(this, "action_manage_loss_card", null);

            HuaweiCardPageJumpUtil.getInstance().jumpToCardLost(this);

            return;
        }
        LogHuaweiCard.info("HuaweiCardManageActivity", "onClick other", false);
    }

    /**
     * Unregisters from EventBus, pairing with the register in onCreate, so CardFreezeEvent stops
     * reaching a destroyed activity. A finish event is then reported.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BusinessBiUtil.reportBusinessBi(this, "action_manage_finish", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread for each posted CardFreezeEvent, so refreshCardState
     * can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(CardFreezeEvent e) {
        refreshCardState();
    }

    /**
     * System back and the toolbar arrow below both report the same back event after the base
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportBusinessBi(this, "action_manage_back", null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportBusinessBi(this, "action_manage_back", null);
    }

    /**
     * Posts to the UI thread, so the visibility change runs there whatever thread delivers the
     * result. The row and its divider share one visibility, and the null check skips the update if
     * views are not bound yet.
     */
    @Override
    public void querySupportPhysicalCardSuccess(boolean isSupportPhysicalCard) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (physicalCardLayout == null) {
                    return;
                }
                physicalCardLayout.setVisibility(isSupportPhysicalCard ? View.VISIBLE : View.GONE);
                physicalCardDivider.setVisibility(isSupportPhysicalCard ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A failed query changes nothing, so both rows keep the visibility set in the layout.
     */
    @Override
    public void querySupportPhysicalCardFailed(String code, String message) {
    }

    /**
     * The visibility change is wrapped in SupportLossRunnable and run on the UI thread.
     */
    @Override
    public void querySupportLossSuccess(boolean supportLoss) {

        runOnUiThread(new SupportLossRunnable(this, supportLoss));
    }

    /**
     * Shows or hides the loss row and its text view together.
     */
    private void setLossCardVisibility(boolean visibility) {
        if (visibility) {
            lossCardLayout.setVisibility(View.VISIBLE);
            lossCardTextView.setVisibility(View.VISIBLE);
        } else {
            lossCardLayout.setVisibility(View.GONE);
            lossCardTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point that lets code outside this class reach the private
     * setLossCardVisibility. The activity argument must not be null.
     */
    public static void updateLossCardVisibility(HuaweiCardManageActivity activity, boolean visibility) {
        activity.setLossCardVisibility(visibility);
    }

    @Override

    public String getPrefixTag() {
        return "HuaweiCardManageActivity";
    }

}
