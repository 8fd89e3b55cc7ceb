/*
 * Shows a list of newcomer rewards that arrive as fragment arguments. newInstance stores the
 * ArrayList under EQUITY_LIST_KEY. initView then calls initData, which copies that list into
 * rewards, and hands rewards to an HcardLiteEquityAdapter on a vertical RecyclerView. The
 * remaining base class hooks are empty or return null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.function.litecard.response.LiteRewardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter.HcardLiteEquityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: Lite卡新人器权益列表Fragment
 */
public class HcardLiteNewComerEquityFragment extends WalletBaseFragment {
    /**
     * Argument key shared by the writer, newInstance, and the reader, initData; both sides must
     * use this same key.
     */
    public static final String EQUITY_LIST_KEY = "equity_List";

    /**
     * Backing list handed to the adapter; initData clears it before refilling, so running initView
     * again does not duplicate entries.
     */
    public List<LiteRewardInfo> rewards = new ArrayList<>();

    /**
     * newInstance
     *
     * @param rewardInfos List of benefits
     */
    public static HcardLiteNewComerEquityFragment newInstance(ArrayList<LiteRewardInfo> rewardInfos) {
        HcardLiteNewComerEquityFragment instance = new HcardLiteNewComerEquityFragment();
        Bundle bundle = new Bundle();
        // The list is stored as a Parcelable list inside the arguments bundle, so it is still
        // available when the fragment is recreated.
        bundle.putParcelableArrayList(EQUITY_LIST_KEY, rewardInfos);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hcard_lite_newcomer_equity;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
    }

    @Override
    public void initView(View parent) {
        initData();
        RecyclerView recyclerView = parent.findViewById(R.id.lite_newcomer_equity_list);
        // The adapter starts with an empty list and a fixed source tag; the real rewards are
        // pushed in afterwards through setRewards.
        HcardLiteEquityAdapter equityAdapter = new HcardLiteEquityAdapter(getActivity(),
                new ArrayList<>(), "source_newcomers_equity");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(equityAdapter);
        equityAdapter.setRewards(rewards);
    }

    private void initData() {
        SafeBundle bundle = new SafeBundle(getArguments());
        ArrayList<LiteRewardInfo> equityRewards = bundle.W(EQUITY_LIST_KEY);
        rewards.clear();
        rewards.addAll(equityRewards);
    }
}
