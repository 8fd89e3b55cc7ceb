/*
 * Checks a reward right through the RewardRightCheckModel singleton and loads the instalment
 * payment rule from the huaweicard.dic dictionary on the shared thread pool. Right-check answers
 * come back through onRewardRightResponse; the rule is read synchronously inside
 * loadInstalmentPayRule and always reaches an attached view as an InstalmentPaymentRule object,
 * falling back to an empty one when the entry is missing or unreadable.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.base.entity.dictionary.InstalmentPaymentRule;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardRightCheckModel;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardRightCheckRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardRightCheckResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardRightCheckView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class RewardRightCheckPresenter extends BasePresenter<RewardRightCheckView> {
    public static final String TAG = "RewardRightCheckPresenter";
    public static final String INSTALMENT_RULE_KEY = "instalment_payment_rule";

    @Override
    public void onAttached() {
        // no need to do sth
    }

    /**
     * Called before a new query: the presenter counts as detached only while no view is attached,
     * so the query's answer reaches a view that is still there.
     */
    public void reset() {
        detached = getView() == null;
    }

    /**
     * 校验权益
     *
     * @param checkRequest 请求体
     */
    public void queryRewardRight(RewardRightCheckRequest checkRequest) {
        RewardRightCheckModel.getInstance().checkRewardRight(
                getContext(), checkRequest, response -> onRewardRightResponse(response));
    }

    public final void onRewardRightResponse(RewardRightCheckResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        // On return code 0 a response with extInfo goes to onRightCheckResult; without extInfo its
        // result code is set to 1500601 and it goes to onRightCheckSuccess, the same callback that
        // receives non-zero return codes.
        if (response.getReturnCode() == 0) {
            if (response.getExtInfo() == null) {
                LogHuaweiCard.error(TAG, "extInfo of reward is null", false);
                response.setResultCode(1500601);
                getView().onRightCheckSuccess(response);
            } else {
                getView().onRightCheckResult(response);
            }
        } else {
            getView().onRightCheckSuccess(response);
        }
    }

    /**
     * 查询分期付款规则配置
     */
    public void queryInstalmentPayRule() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryInstalmentPayRule",
                () -> loadInstalmentPayRule());
    }

    public final void loadInstalmentPayRule() {
        String json = GetDicUtil.getDicDataSync("huaweicard.dic",
                INSTALMENT_RULE_KEY);

        // The view and detached flag are checked after the blocking dictionary read, so a view
        // that went away during the read is not called.
        RewardRightCheckView view = getView();
        if (isDetached() || view == null) {
            return;
        }

        if (TextUtils.isEmpty(json)) {
            LogHuaweiCard.error(TAG, "json is null", false);
            view.onInstalmentRuleLoaded(new InstalmentPaymentRule());
            return;
        }

        InstalmentPaymentRule instalmentPaymentRule = null;

        // Malformed JSON is only logged here; the null check below then sends the default rule.
        // Gson also returns null for the text "null", which takes the same path.
        try {
            instalmentPaymentRule = new Gson().fromJson(json, InstalmentPaymentRule.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "json JsonSyntaxException", false);
        }

        if (instalmentPaymentRule == null) {
            LogHuaweiCard.error(TAG, "parse data to object failed!", false);
            view.onInstalmentRuleLoaded(new InstalmentPaymentRule());
            return;
        }
        view.onInstalmentRuleLoaded(instalmentPaymentRule);
    }

}
