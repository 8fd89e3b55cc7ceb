/*
 * Shows the hot search keywords and the search history on the page the search activity displays
 * when the query is empty. initView builds a keyword adapter whose title and item clicks go to
 * handlers owned by the view model, so mViewModel must already exist when initView runs. loadData
 * registers for search events and then requests the hot and history keyword lists, and setBinding
 * binds only the view model's data.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmFragment;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.CoverSearchKeyWordAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.HotKeyViewModel;
import com.huawei.wallet.transportationcard.databinding.FragmentCoverHotKeyBinding;

public class BusCardCoverHotKeyFragment extends BaseMvvmFragment<FragmentCoverHotKeyBinding, HotKeyViewModel> {
    @Override
    protected HotKeyViewModel createViewModel() {
        return new HotKeyViewModel(getContext());
    }

    @Override
    public void initView(View view) {
        CoverSearchKeyWordAdapter keyWordAdapter = new CoverSearchKeyWordAdapter(getContext(), BR.list);
        // Both click handlers come from the view model, so the adapter holds no click logic of its
        // own.
        keyWordAdapter.setTitleClick(mViewModel.getTitleClick());
        keyWordAdapter.setItemClickListener(mViewModel.getKeyWordClickPresent());
        mBinding.recyclerView.setAdapter(keyWordAdapter);

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);

        mBinding.recyclerView.setNestedScrollingEnabled(false); //set do not scrolling
    }

    @Override
    public void loadData() {
        mViewModel.registerSearchListener();

        mViewModel.queryHotKey();

        mViewModel.queryHistoryKey();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_cover_hot_key;
    }

    @Override
    public void setBinding(FragmentCoverHotKeyBinding binding, HotKeyViewModel viewModel) {
        binding.setData(viewModel.getData());
    }
}
