/*
 * Shows a zero-quota card's equity rewards as a vertical list with a rule description beneath it.
 * onCreate does all setup, since init and addPresenters are empty. It sets the title and opens a
 * progress dialog, then creates both view models and registers observers. initView then fires the
 * reward-list request for the current bank and the description request. The reward list fills the
 * RecyclerView and closes the progress dialog, while the description only sets the text view.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.RepaymentGive;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardEquityRuleConfig;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.adapter.ZeroLimitEquityAdapter;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaLimitEquityDescriptionViewModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaLimitEquityViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.util.List;

public class ZeroQuotaEquityActivity extends BaseMvpActivity
{
    public static final String LOG_TAG = "ZeroQuotaEquityActivity";
    public ZeroLimitEquityAdapter equityAdapter;
    public RecyclerView equityRecyclerView;
    public TextView descriptionTextView;
    public ZeroQuotaLimitEquityViewModel equityViewModel;
    public ZeroQuotaLimitEquityDescriptionViewModel descriptionViewModel;

    @Override
    public void addPresenters()
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_zero_quota_equity;
    }

    @NonNull
    @Override
    public String getPrefixTag()
    {
        return LOG_TAG;
    }

    @Override
    public void init()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String title = this.getResources().getString(R.string.zero_quota_card_limit_equity_title);
        setTitle(title);
        // Only onRewardListLoaded closes this dialog. A description response alone leaves it
        // showing.
        showProgress(this.getString(R.string.loading));

        // NewInstanceFactory builds the view models with their no-argument constructors. Both must
        // exist before initView, which starts their requests.
        equityViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
            .get(ZeroQuotaLimitEquityViewModel.class);
        equityViewModel.getRepaymentGives().observe(this, this::onRewardListLoaded);
        descriptionViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
            .get(ZeroQuotaLimitEquityDescriptionViewModel.class);
        descriptionViewModel.getEquityConfig().observe(this, this::showEquityDescription);
        initView();
    }

    private void initView()
    {
        equityRecyclerView = findViewById(R.id.zero_equity_recycle_view);
        descriptionTextView = findViewById(R.id.zero_equity_tv_description);
        // The reward request is keyed by the bank id from the launch intent.
        equityViewModel.requestRepaymentGives(getIntentBankId());
        descriptionViewModel.requestEquityConfig();
    }

    public final void onRewardListLoaded(List<RepaymentGive> repaymentGiveList)
    {
        LogHuaweiCard.info(LOG_TAG, "showRewardData", false);
        // Each load builds a fresh adapter and layout manager, which replaces any list shown
        // earlier.
        equityAdapter = new ZeroLimitEquityAdapter(repaymentGiveList, getApplicationContext());
        equityRecyclerView.setAdapter(equityAdapter);
        equityRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        equityAdapter.notifyDataSetChanged();
        // Progress closes once the reward list is bound, independent of the description request.
        cancelProgress();
    }

    public final void showEquityDescription(ZeroQuotaCardEquityRuleConfig configs)
    {
        // The text view shows the getter's value as returned, with no fallback when it is empty.
        String equityDescriotion = configs.getEquityDescriotion();
        descriptionTextView.setText(equityDescriotion);
    }
}
