/*
 * Sub-card menu entry. filterInfo hides the entry when any reward in the replaceable or achieved
 * reward lists is not marked as sub-card visible, or when the bank has no sub card and the entry's
 * function id is "SubCard". The reward lists come from a per-card cached response, which is
 * queried when nothing is cached. launch opens MenuInterimActivity with the SUB_CARD id and the
 * fixed function type, without checking the card state first.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetType;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.MenuInterimActivity;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.subcard.util.SubCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;

public class MenuSubCardHandler extends AbsHomeMenuBaseHandler {
    public static final String LOG_TAG_CLICK = "MenuSubCardClickListenerImpl";
    /**
     * Only entries whose function id equals this value are hidden for banks without a sub card;
     * entries with other ids pass that check.
     */
    public static final String SUB_CARD_FUNCTION_ID = "SubCard";
    /**
     * These fields hold copies of the constructor arguments. allRewardsVisible reads the cache
     * with this activity and cardId, while the fallback query uses the inherited bankId.
     */
    public Activity activity;
    public String cardId;

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return TerminalFunctionSetId.SUB_CARD.getValue();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        SafeIntent intent = createRouteIntent();
        intent.setClass(fragmentActivity, MenuInterimActivity.class);
        intent.putExtra("intent_key_factory_id", getFunctionSetId());
        intent.putExtra("intent_key_factory_type", TerminalFunctionSetType.FUNCTION_FIXED.getValue());
        SafeStartActivityUtil.startActivityPlain(fragmentActivity, intent);
    }

    public MenuSubCardHandler(@NonNull Activity activity, @NonNull String cardId, String cardFlag) {
        super(activity, cardId, cardFlag);
        this.activity = activity;
        this.cardId = cardId;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // The reward check runs first, so it may query the reward list even for an entry that the
        // sub-card check would hide anyway.
        if (!allRewardsVisible()) {
            return null;
        }
        // Both conditions must hold to hide the entry. For example, an entry with id "SubCard" for
        // a bank where hasSubCard is true is kept.
        if (!SubCardUtil.getInstance().hasSubCard(this.bankId) && TextUtils.equals(terminalFunctionSetInfo.getFunctionId(), SUB_CARD_FUNCTION_ID)) {
            return null;
        }
        return terminalFunctionSetInfo;
    }

    // Uses the cached reward list and falls back to querying it when nothing is cached.
    public final boolean allRewardsVisible() {
        // The cache is keyed by cardId, not by bankId.
        RewardListV2Response rewardListV2Response = HuaweiCardSPUtil.getInstance(this.activity).getObjectMultiBank("huawei_card_current_exchangeable_reward", RewardListV2Response.class, this.cardId);
        if (rewardListV2Response == null) {
            rewardListV2Response = RewardListQueryModel.getInstance().queryRewardList(this.activity, this.bankId);
        }
        // Both lists are merged into one, and a null or empty list is skipped.
        ArrayList<RewardInfo> arrayList = new ArrayList<>();
        if (!ListUtils.isEmpty(rewardListV2Response.getReplaceRewards())) {
            arrayList.addAll(rewardListV2Response.getReplaceRewards());
        }
        if (!ListUtils.isEmpty(rewardListV2Response.getAchievedRewards())) {
            arrayList.addAll(rewardListV2Response.getAchievedRewards());
        }
        // allMatch on an empty stream is true, so the entry stays visible when there are no
        // rewards; a single reward with isSubCardVisible false hides it.
        return arrayList.stream().allMatch(RewardInfo::isSubCardVisible);
    }
}
