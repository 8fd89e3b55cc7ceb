/*
 * Shows a titled list screen: init sets the header title and attaches a LearnMoreAdapter, built
 * from the context, to the scroll-to-top list view, which takes all of its rows from that adapter.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.financing.ui.adapter.LearnMoreAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.widget.ScrollToTopListView;

public class FinancingLearnMoreActivity extends BaseMvpActivity {
    public static final String TAG = "FinancingLearnMoreActivity";

    public ScrollToTopListView listView;

    public LearnMoreAdapter learnMoreAdapter;

    /**
     * No presenter is registered, so this screen makes no presenter queries.
     */
    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_financing_learn_more;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        showHead(R.string.huaweicard_financial_detail_tip);
        listView = findViewById(R.id.list_view);
        learnMoreAdapter = new LearnMoreAdapter(getContext());
        listView.setAdapter(learnMoreAdapter);
    }
}
