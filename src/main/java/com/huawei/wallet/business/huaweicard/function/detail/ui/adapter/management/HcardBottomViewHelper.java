/*
 * Builds the bottom list of card management entries and routes each tap to its page. The entries
 * are quota, customization, freeze or freeze-lost, agreement and, for the LITE card id only,
 * account cancellation. Which entries show depends on the card id, bank function support and a
 * stored card flag. createView sets the first visibility, while refreshAll (run from
 * refreshIfVisible or a flagged refreshData) recomputes visibility and rebinds the click
 * listeners. bindFreezeCardListener stores the account status that navigateFreezeOrThaw later
 * reads.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.HuaweiCardCustomActivity;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardCardFreezeLostActivity;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class HcardBottomViewHelper extends AbsHwcBaseViewHelper {
    public static final String TAG;
    public HcBasicListItem freezeCardItem;
    public HcBasicListItem freezeLostItem;
    public View rootView;
    public boolean supportFace;
    public HcBasicListItem agreementItem;
    public HcBasicListItem customizationItem;
    public HcBasicListItem quotaItem;
    public boolean supportNum;
    public String accountStatus;

    static {
        TAG = "HcardBottomViewHelper";
    }

    public HcardBottomViewHelper(@NonNull BaseMvpActivity activity, String cardId, String cardSubId) {
        super(activity, cardId, cardSubId);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void setContainerVisible(boolean flag) {
        if (this.rootView != null) {
            this.rootView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void onResume() {
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void onPause() {
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void refreshIfVisible() {
        refreshAll();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public View createView(ViewGroup viewGroup) {
        this.rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_hcard_bottom, viewGroup, false);
        this.quotaItem = this.rootView.findViewById(R.id.cv_quota_management);
        this.customizationItem = this.rootView.findViewById(R.id.cv_card_customization);
        this.freezeLostItem = this.rootView.findViewById(R.id.cv_freeze_lost);
        this.freezeCardItem = this.rootView.findViewById(R.id.cv_freeze_card);
        this.agreementItem = this.rootView.findViewById(R.id.cv_agreement_authorization);
        // The cancel entry is configured only here and only for the LITE card id. No later refresh
        // shows, hides or rebinds it.
        HcBasicListItem closeAccountItem = this.rootView.findViewById(R.id.cv_close_account);
        // Customization starts hidden; updateItemVisibility below re-evaluates it from the
        // supported functions.
        this.customizationItem.setVisibility(View.GONE);
        if (TextUtils.equals("LITE", this.cardId)) {
            this.customizationItem.setVisibility(View.GONE);
            closeAccountItem.setVisibility(View.VISIBLE);
            closeAccountItem.setTitle(getContext().getResources().getString(R.string.huaweicard_namage_cancel_card));
            closeAccountItem.setOnClickListener(this::onCancelAccountClick);
        }
        // This sets the initial visibility only. The click listeners for quota, customization,
        // freeze, freeze-lost and agreement are bound by refreshAll, so until it runs only the
        // cancel entry responds to taps.
        updateItemVisibility();
        return this.rootView;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    @NonNull
    public List<IBasePresenter<?>> createPresenters() {
        return new ArrayList<>();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.AbsHwcBaseViewHelper, com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void refreshData(boolean flag, String cardId, String cardSubId) {
        super.refreshData(flag, cardId, cardSubId);
        // super replaces the ids only for a different card id, but refreshAll runs for every
        // flagged call, even one that names the same card.
        if (flag) {
            refreshAll();
        }
    }

    private void refreshAll() {
        // Visibility is set first and the listeners afterwards. bindFreezeCardListener also
        // refreshes the stored account status that the freeze tap depends on.
        updateItemVisibility();
        bindFreezeCardListener();
        bindQuotaListener();
        bindCustomizationListener();
        bindFreezeLostListener();
        bindAgreementListener();
    }

    /**
     * For other card ids the three entries below are used without a null check, so createView must
     * have run before this does.
     */
    private void updateItemVisibility() {
        updateCustomizationItem();
        // For LITE the freeze, freeze-lost and quota entries are hidden and the remaining checks
        // are skipped.
        if (TextUtils.equals(this.cardId, "LITE")) {
            if (this.freezeLostItem != null && this.freezeCardItem != null && this.quotaItem != null) {
                this.freezeLostItem.setVisibility(View.GONE);
                this.freezeCardItem.setVisibility(View.GONE);
                this.quotaItem.setVisibility(View.GONE);
            }
            return;
        }
        this.freezeLostItem.setVisibility(View.VISIBLE);
        this.freezeCardItem.setVisibility(View.VISIBLE);
        this.quotaItem.setVisibility(View.VISIBLE);
        // Function "1015" shows the freeze-lost entry in place of the freeze card entry
        boolean supportFreezeLost = BankFunctionsetUtil.getInstance(getContext()).isFunctionSupported("1015", this.cardId);
        // At this point exactly one of freeze-lost and freeze card is visible.
        if (!(this.freezeLostItem == null || this.freezeCardItem == null)) {
            if (supportFreezeLost) {
                this.freezeLostItem.setVisibility(View.VISIBLE);
                this.freezeCardItem.setVisibility(View.GONE);
            } else {
                this.freezeLostItem.setVisibility(View.GONE);
                this.freezeCardItem.setVisibility(View.VISIBLE);
            }
        }
        // A stored card flag of "2" then hides quota and freeze-lost, overriding the choice above.
        // For example, with 1015 supported, freeze card was already GONE and freeze-lost is now
        // hidden too, so neither freeze entry shows.
        if (TextUtils.equals(CardManager.getCardFlag(getContext(), this.cardId), "2")) {
            if (this.quotaItem != null) {
                this.quotaItem.setVisibility(View.GONE);
            }
            if (this.freezeLostItem != null) {
                this.freezeLostItem.setVisibility(View.GONE);
            }
        }
    }

    public final void updateCustomizationItem() {
        // Both support flags are stored in fields even when the item is absent, because
        // navigateCardCustom passes them to the customization page.
        this.supportNum = BankFunctionsetUtil.getInstance(getContext()).isFunctionSupported("1004", this.cardId);
        this.supportFace = BankFunctionsetUtil.getInstance(getContext()).isFunctionSupported("1007", this.cardId);
        if (this.customizationItem == null) {
            return;
        }
        if (this.supportNum || this.supportFace) {
            // LITE keeps the entry hidden even when a function is supported.
            if (TextUtils.equals("LITE", this.cardId)) {
                this.customizationItem.setVisibility(View.GONE);
            } else {
                this.customizationItem.setVisibility(View.VISIBLE);
            }
            // Status "1" requires face support and a stored boolean, keyed by the card art id,
            // that is true. A missing value defaults to true, so a face-supported card with
            // nothing stored shows "1".
            if (this.supportFace && HuaweiCardSPUtil.getInstance(getContext()).getBoolean(CardGlManger.getCardArtId(getContext(), this.cardId), Boolean.TRUE, this.cardId)) {
                this.customizationItem.setStatus("1");
            } else {
                this.customizationItem.setStatus("0");
            }
        } else {
            this.customizationItem.setVisibility(View.GONE);
        }
    }

    public final void bindCustomizationListener() {
        if (this.customizationItem != null) {
            this.customizationItem.setOnClickListener(this::onCustomizationClick);
        }
    }

    @HAInstrumented
    public final void onCustomizationClick(View view) {
        // A repeated click is only logged and a missing network only shows a toast. In every
        // branch the click is still passed to analytics.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene....", false);
        } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
        } else {
            // If the activity has been collected, the tap does nothing beyond the analytics
            // report.
            Optional.ofNullable(this.activityRef.get()).ifPresent(this::navigateCardCustom);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void bindQuotaListener() {
        if (this.quotaItem != null) {
            this.quotaItem.setOnClickListener(this::onQuotaClick);
        }
    }

    @HAInstrumented
    public final void onQuotaClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
        } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
        } else {
            LogHuaweiCard.info(TAG, "onClick manage quota", false);
            // Like the other entries, quota navigation runs only when the activity is still
            // reachable.
            Optional.ofNullable(this.activityRef.get()).ifPresent(this::navigateQuotaManage);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void navigateQuotaManage(BaseMvpActivity baseMvpActivity) {
        // A lost card blocks the quota page, and nothing is started or reported.
        if (CardManager.isCardLost(baseMvpActivity, this.cardId)) {
            LogHuaweiCard.warn(TAG, "don't handle card lost scene...", false);
            return;
        }
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(getContext(), LimitManageActivity.class);
        SafeStartActivityUtil.startActivity(baseMvpActivity, safeIntent);
        // The manage event is reported after the start call, so it is sent only on the path that
        // reached navigation.
        BusinessBiUtil.reportManageEvent(getContext(), "action_manage_quota_management", this.cardId);
    }

    public final void bindFreezeLostListener() {
        if (this.freezeLostItem != null) {
            this.freezeLostItem.setOnClickListener(this::onFreezeLostClick);
        }
    }

    @HAInstrumented
    public final void onFreezeLostClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
        } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
        } else {
            LogHuaweiCard.info(TAG, "onClick freeze lost", false);
            Optional.ofNullable(this.activityRef.get()).ifPresent(this::navigateFreezeLost);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void navigateFreezeLost(BaseMvpActivity baseMvpActivity) {
        // Unlike quota, customization and agreement, freeze-lost navigation makes no lost-card
        // check.
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(getContext(), HuaweiCardCardFreezeLostActivity.class);
        SafeStartActivityUtil.startActivity(baseMvpActivity, safeIntent);
        BusinessBiUtil.reportManageEvent(getContext(), "action_manage_loss_or_freeze_card", this.cardId);
    }

    public final void bindFreezeCardListener() {
        if (this.freezeCardItem != null) {
            // The status is kept in a field so a later freeze tap can choose between freeze and
            // thaw without reading storage again.
            this.accountStatus = HuaweiCardSPUtil.getInstance(getContext()).getString("huawei_card_account_status", "", this.cardId);
            String accountNo = HuaweiCardSPUtil.getInstance(getContext()).getSecureString("new_account_no", "", this.cardId);
            List<String> lockReasons = HuaweiCardSPUtil.getInstance(getContext()).getList("huawei_lock_reason", this.cardId);
            // A locked account titles the entry with huaweicard_cancle_card; any other status,
            // including an unknown one, shows the freeze title.
            if (AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(this.accountStatus)) {
                this.freezeCardItem.setTitle(getContext().getString(R.string.huaweicard_cancle_card));
            } else {
                this.freezeCardItem.setTitle(getContext().getString(R.string.huaweicard_freeze_card));
            }
            // The lost status is updated from storage each time the listeners are bound, which
            // means on every refresh.
            CardManager.updateLostStatus(getContext(), this.accountStatus, lockReasons, accountNo, this.cardId);
            this.freezeCardItem.setOnClickListener(this::onFreezeCardClick);
        }
    }

    @HAInstrumented
    public final void onFreezeCardClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
        } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
        } else {
            LogHuaweiCard.info(TAG, "onClick freeze card", false);
            Optional.ofNullable(this.activityRef.get()).ifPresent(this::navigateFreezeOrThaw);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void bindAgreementListener() {
        if (this.agreementItem != null) {
            this.agreementItem.setOnClickListener(this::onAgreementClick);
        }
    }

    @HAInstrumented
    public final void onAgreementClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
        } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
        } else {
            // The agreement entry navigates through navigateFreezeCard, which opens the agreement
            // page rather than a freeze flow.
            Optional.ofNullable(this.activityRef.get()).ifPresent(this::navigateFreezeCard);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void navigateCardCustom(BaseMvpActivity baseMvpActivity) {
        if (CardManager.isCardLost(baseMvpActivity, this.cardId)) {
            LogHuaweiCard.warn(TAG, "don't handle card lost scene....", false);
            return;
        }
        LogHuaweiCard.info(TAG, "onClick card Custom", false);
        // The support flags come from the most recent updateCustomizationItem call, which runs on
        // createView and on each refresh.
        Intent safeIntent = new SafeIntent(new Intent(baseMvpActivity, HuaweiCardCustomActivity.class));
        safeIntent.putExtra("support_num", this.supportNum);
        safeIntent.putExtra("support_face", this.supportFace);
        SafeStartActivityUtil.startActivity(baseMvpActivity, safeIntent);
        BusinessBiUtil.reportManageEvent(getContext(), "action_manage_card_custom", this.cardId);
    }

    public final void navigateFreezeOrThaw(BaseMvpActivity baseMvpActivity) {
        // A locked status opens the card life cycle page with 1000001 and reports a thaw. Any
        // other status, including null before bindFreezeCardListener has run, uses 1000002 and
        // reports a freeze. The manage event is reported in both cases.
        if (AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(this.accountStatus)) {
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLifeCycle(baseMvpActivity, 1000001);
            BusinessBiUtil.reportEvent(getContext(), "action_huaweicard_thaw", this.cardId, null);
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLifeCycle(baseMvpActivity, 1000002);
            BusinessBiUtil.reportEvent(getContext(), "action_huaweicard_freeze", this.cardId, null);
        }
        BusinessBiUtil.reportManageEvent(getContext(), "action_manage_freeze_card", this.cardId);
    }

    public final void navigateFreezeCard(BaseMvpActivity baseMvpActivity) {
        // A lost card blocks the agreement page, matching the quota and customization entries.
        if (CardManager.isCardLost(baseMvpActivity, this.cardId)) {
            LogHuaweiCard.warn(TAG, "don't handle card lost scene...", false);
            return;
        }
        LogHuaweiCard.info(TAG, "onClick freeze card", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardAgreement(baseMvpActivity, 1, this.cardId);
        BusinessBiUtil.reportManageEvent(getContext(), "action_manage_agreement", this.cardId);
    }

    @HAInstrumented
    private void onCancelAccountClick(View view) {
        // The cancel tap goes straight to the activity, without the double-click and network
        // checks the other entries apply.
        Optional.ofNullable(this.activityRef.get()).ifPresent(this::navigateCancelAccount);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void navigateCancelAccount(BaseMvpActivity baseMvpActivity) {
        // Opens the account cancellation page through the financial router using the LITE sign
        // source; no lost-card check is made.
        FinancialRouter.getInstance(getContext()).openPage(baseMvpActivity, "CGB", CoinConstants.SignSource.LITE.value, "account_cancel_account");
    }
}
