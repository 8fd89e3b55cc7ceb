/*
 * Shows the nine-points entry only when the user has a qualifying reward, and opens it through
 * MenuInterimActivity as a fixed function. filterInfo queries the bank's rewards through
 * RewardListQueryModel, picks the first achieved reward whose value is "5", and stores it as JSON
 * in the entry's extend field. launch parses that field back into a RewardInfo to add the reward
 * id and name as extras, so filterInfo must run on the same info first for those extras to be
 * sent.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetType;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.MenuInterimActivity;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardListV2Request;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * 9分处理器
 *
 */
public class MenuNinePointsHandler extends AbsHomeMenuBaseHandler {
    public static final String TAG = "MenuNinePointsHandler";
    public MenuNinePointsHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.NINE_FEN.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        SafeIntent intent = newIntent();
        intent.setClass(fragment, MenuInterimActivity.class);
        intent.putExtra("intent_key_factory_id", getFunctionSetId());
        // The fixed type marks this as a built-in entry, as opposed to the dynamic H5 type used by
        // MenuDynamicWebsiteHandler.
        intent.putExtra("intent_key_factory_type",
            TerminalFunctionSetType.FUNCTION_FIXED.getValue());
        RewardInfo rewardInfo = parseJson(info.getExtend(), RewardInfo.class);
        // If parseJson yields null, the intent starts without the reward id and title extras.
        if (rewardInfo != null) {
            intent.putExtra("intent_key_reward_id", rewardInfo.getRewardId());
            intent.putExtra("intent_key_reward_url_title", rewardInfo.getName());
        }
        SafeStartActivityUtil.startActivityPlain(fragment, intent);
    }

    @Override
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo info) {
        Activity activity = activityRef.get();
        // The activity is read through the base class's activityRef. When it is null, no query is
        // made and the entry is dropped.
        if (activity == null) {
            LogHuaweiCard.debug(TAG, "activity is null...", false);
            return null;
        }

        new RewardListV2Request(bankId);
        RewardListQueryModel queryModel = RewardListQueryModel.getInstance();
        RewardListV2Response response = queryModel.queryRewardList(activity, bankId);

        // A nonzero return code drops the entry, as an empty achieved-reward list does below.
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.debug(TAG,
                "query rewards of user failed... | code = " + response.getReturnCode(), false);
            return null;
        }

        List<RewardInfo> rewards = response.getAchievedRewards();
        if (ListUtils.isEmpty(rewards)) {
            LogHuaweiCard.debug(TAG, "query rewards of user failed because of empty list...", false);
            return null;
        }

        // findFirst keeps the first matching reward in list order, and later matches are ignored.
        RewardInfo result = rewards.stream()
            .filter(rewardInfo -> isNinePointsReward(rewardInfo)).findFirst().orElse(null);
        if (result == null) {
            LogHuaweiCard.warn(TAG, "user hasn't nine points reward...", false);
            return null;
        }

        // Serialising the reward into extend is how launch later gets the reward id and name.
        info.setExtend(new Gson().toJson(result));
        return info;
    }

    public static boolean isNinePointsReward(RewardInfo info) {
        // A null reward value never matches, since TextUtils.equals compares null equal only to
        // null.
        return TextUtils.equals(info.getRewardValue(), "5");
    }
}
