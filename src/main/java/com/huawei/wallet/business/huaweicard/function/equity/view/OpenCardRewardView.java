/*
 * Shows the reward package of a newly opened card as a layout row. On construction it inflates its
 * layout, creates a RewardOverPresenter with itself as the callback, binds the views, and at once
 * asks the presenter for the package list. The presenter answers through the RewardOver callbacks.
 * onRewardPackageLoaded collects the reward names of the first package and posts them to the UI
 * thread, where showRewardDetail reveals the detail row with the names joined. If the bank id,
 * package value or package code is empty, the whole view is hidden and no request is made.
 */
package com.huawei.wallet.business.huaweicard.function.equity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开卡结果页的权益展示视图。
 */
public class OpenCardRewardView extends LinearLayout implements RewardOver {
    public static final String logTag = "OpenCardRewardView";

    public RewardOverPresenter presenter;

    public LinearLayout rewardLayout;

    public TextView rewardTypeView, rewardDetailView;

    public View rootView;

    public String bankId;

    public String rewardAmount;

    public String rewardPackageValue;

    public String rewardPackageCode;

    /**
     * Reward infos of the first returned package. It stays null until a non-empty package list has
     * loaded, and getAllRewardInfos exposes it.
     */
    public List<RewardInfo> rewardInfos;

    /**
     * 默认值
     */
    public static final String DEFAULT_VALUE = "1";

    /**
     * 构造方法
     *
     * @param context
     */
    public OpenCardRewardView(Context context) {
        super(context);
        // This constructor sets no bank id, so the query started inside initView finds it empty
        // and hides the view.
        initView(context);
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public OpenCardRewardView(Context context, String bankId, String rewardAmount, String rewardPackageValue,
            String rewardPackageCode) {
        super(context);
        // The fields are assigned before initView because initView ends by starting the query,
        // which reads them.
        this.bankId = bankId;
        this.rewardAmount = rewardAmount;
        this.rewardPackageValue = rewardPackageValue;
        this.rewardPackageCode = rewardPackageCode;
        initView(context);
    }

    private void queryRewardPackage() {
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(rewardPackageValue) || TextUtils
                .isEmpty(rewardPackageCode)) {
            LogHuaweiCard.info(logTag, "bankId or rewardPackageValue is null", false);
            setVisibility(View.GONE);
            return;
        }
        rewardTypeView.setText(BenefitUtils.getRewardPkgName(rewardPackageValue, false));
        // A null or empty amount is sent as 0 instead of being parsed.
        int rewardAmt = TextUtils.isEmpty(rewardAmount) ? 0 : NumberUtils.parseInt(rewardAmount);
        presenter.queryRewardPackageList(bankId, rewardAmt, rewardPackageValue, DEFAULT_VALUE, rewardPackageCode);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.opencard_result_privilege_layout, this);
        // The presenter is created before bindViews, since bindViews triggers the query that uses
        // it.
        presenter = new RewardOverPresenter(context, this);
        bindViews();
    }

    private void bindViews() {
        rewardLayout = rootView.findViewById(R.id.ll_card_reward_layout);
        rewardTypeView = rootView.findViewById(R.id.tv_reward_type);
        rewardDetailView = rootView.findViewById(R.id.tv_reward_detail);
        // This runs only after the three views are found, because the query writes rewardTypeView
        // straight away.
        queryRewardPackage();
    }

    /**
     * 把List拼接成以separator为间隔的字符串
     *
     * @param list
     * @param separator
     * @return
     */
    public static String joinWithSeparator(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(separator);
        }
        // Each element is followed by the separator, and the last character is then cut off, so
        // ["A", "B"] with '、' gives "A、B"; an empty list gives an empty string.
        return list.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse response) {
    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse response) {
    }

    /**
     * 查询权益包列表成功回调
     *
     * @param response 权益包信息
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onRewardPackageLoaded(RewardPackageListResponse response) {
        LogHuaweiCard.info(logTag, "queryRewardPackageSuccess", false);
        List<String> rewardPackageNames = new ArrayList<>();
        if (response.getRewardPackages() == null || response.getRewardPackages().isEmpty()) {
            return;
        }
        // Only the first package is shown; any further packages in the response are ignored.
        RewardPackage rewardPackage = response.getRewardPackages().get(0);
        if (rewardPackage.getAllRewardInfos() == null || rewardPackage.getAllRewardInfos().isEmpty()) {
            return;
        }
        rewardInfos = rewardPackage.getAllRewardInfos();
        for (int i = 0; i < rewardInfos.size(); i++) {
            rewardPackageNames.add(rewardInfos.get(i).getName());
        }
        if (!rewardPackageNames.isEmpty()) {
            // Posted through UIUtil.runOnUiThread so that showRewardDetail touches the views on
            // the UI thread.
            UIUtil.runOnUiThread(() -> showRewardDetail(rewardPackageNames));
        }
    }

    public final void showRewardDetail(List<String> rewardPackageNames) {
        rewardLayout.setVisibility(VISIBLE);
        rewardDetailView.setText(joinWithSeparator(rewardPackageNames, '、'));
    }

    public List<RewardInfo> getAllRewardInfos() {
        return rewardInfos;
    }
    /**
     * 查询权益包列表失败回调
     *
     * @param response 返回的结果信息
     */
    @Override
    public void onRewardPackageFailed(RewardPackageListResponse response) {
        LogHuaweiCard.info(logTag, "queryRewardPackageFailed", false);
    }

}
