/*
 * Shows hot keywords and search history on the cover search screen in one vertical list. initViews
 * takes the title and keyword presenters from the view model before setting the adapter, so the
 * view model must already exist when initViews runs. initData registers the search listener,
 * requests hot keys and loads history keys. bindViewModel gives only the view model's data to the
 * layout.
 */
package com.huawei.wallet.cardart.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.databinding.FragmentCoverHotKeyBinding;
import com.huawei.wallet.cardart.mvvm.BaseMvvmFragment;
import com.huawei.wallet.cardart.view.adapter.CoverSearchKeyWordAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.viewmodel.HotKeyViewModel;

public class BusCardCoverHotKeyFragment extends BaseMvvmFragment<FragmentCoverHotKeyBinding, HotKeyViewModel> {
    @Override
    public void initViews(View view, Bundle bundle) {
        // Items bind to BR.keyWordItem. The adapter gets separate presenters for titles and
        // keywords, both created by the view model.
        CoverSearchKeyWordAdapter hotKeyAdapter = new CoverSearchKeyWordAdapter(getContext(), BR.keyWordItem);
        hotKeyAdapter.setTitlePresent(viewModel.createTitlePresent());
        hotKeyAdapter.setKeyWordPresent(viewModel.createKeyWordPresent());

        binding.recyclerView.setAdapter(hotKeyAdapter);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off, so the list does not pass its scroll gestures to an enclosing
        // scrolling parent.
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        viewModel.registerSearchListener();
        viewModel.requestHotKeys();
        viewModel.loadHistoryKeys();
    }

    @Override
    public HotKeyViewModel createViewModel() {
        // Uses the host activity's "mainService" extra, as the association fragment and the
        // activity's presenter do.
        SafeIntent intent = new SafeIntent(getActivity().getIntent());
        String service = intent.getStringExtra("mainService");
        return new HotKeyViewModel(getContext(), service);
    }

    @Override
    public void bindViewModel(FragmentCoverHotKeyBinding binding, HotKeyViewModel viewModel) {
        binding.setData(viewModel.getData());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cover_hot_key;
    }

}
