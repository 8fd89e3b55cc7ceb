/*
 * Backs one tab of the reward choosing page and lists rewards in a vertical RecyclerView through
 * EquityRecyclerviewAdapter. newInstance puts the bank id and tab tag into the arguments, and
 * onCreateView builds the adapter with the click listener held at that moment. setClickListener
 * therefore has to be called before the view is created, and setRewards only after, since it
 * writes to the adapter. The lifecycle overrides call super and then pass the event to analytics
 * instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.adapter.EquityRecyclerviewAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;

import java.util.List;

/**
 * 权益选择页面对应tab页的fragment
 */
public class EquityTabFragment extends Fragment {
    public static final String TAB_TAG_NEW_USER = "tab_tag_new_user";

    public static final String TAB_TAG_ACHIEVEMENT = "tab_tag_achievement";

    public static final String TAB_BUNDLE_KEY = "tab_tag_bundle_key";

    /**
     * bankId
     */
    public static final String TAG_KEY_BANK_ID = "tag_key_bank_id";

    /**
     * Context
     */
    public Context context;

    /**
     * 奖励数量
     */
    public int rewardCount = -1;

    /**
     * bankId
     */
    public String bankId;

    public EquityRecyclerviewAdapter adapter;

    public EquityRecyclerviewAdapter.OnClickListener clickListener;

    /**
     * When arguments exist, the bank id read from them replaces any value set earlier through
     * setBankId.
     */
    private void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            SafeBundle safeBundle = new SafeBundle(args);
            bankId = safeBundle.j0(TAG_KEY_BANK_ID, "");
        }
        RecyclerView rvRecyclerview = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // A fixed size lets the list skip re-measuring itself when items change, and turning off
        // nested scrolling leaves scrolling to the enclosing scroll container.
        rvRecyclerview.setHasFixedSize(true);
        rvRecyclerview.setNestedScrollingEnabled(false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        rvRecyclerview.setLayoutManager(linearLayoutManager);
        // Captures clickListener as it is now; a listener set later does not reach this adapter.
        adapter = new EquityRecyclerviewAdapter(context, clickListener, bankId);
        rvRecyclerview.setAdapter(adapter);
    }

    /**
     * 获取实例
     *
     * @param bankId 卡cardId
     * @param tabTag 指定tab的tag
     * @return 实例对象
     */
    public static EquityTabFragment newInstance(String bankId, String tabTag) {
        EquityTabFragment fragment = new EquityTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEY_BANK_ID, bankId);
        bundle.putString(TAB_BUNDLE_KEY, tabTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置权益列表
     */
    public void setRewards(List<RewardInfo> rewards, List<RewardInfo> usedRewards) {
        // Counts only the rewards list, not usedRewards, and stays -1 until the first call.
        // adapter must already exist, so this is only valid after onCreateView.
        rewardCount = rewards.size();
        adapter.updateRewards(rewards, usedRewards);
    }

    /**
     * Before the view exists only the field changes. Once the adapter is created, the new id is
     * also pushed to it through setCardType.
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
        if (adapter != null) {
            adapter.setCardType(bankId);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building the layout manager and the adapter in initView.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_equity_tab, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This override and the ones after it call super first and then pass the same event to the
     * analytics instrumentation.
     */
    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    public void setClickListener(EquityRecyclerviewAdapter.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getBankId() {
        return bankId;
    }
}
