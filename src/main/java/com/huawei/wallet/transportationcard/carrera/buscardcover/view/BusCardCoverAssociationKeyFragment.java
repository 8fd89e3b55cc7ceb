/*
 * Shows the live associated-word list while the user types, as one of the pages the search
 * activity swaps into its content container. createViewModel supplies the view model, and initView
 * sets up the RecyclerView held by the binding. loadData makes the view model listen for search
 * events, and setBinding hands the view model's data and item handler to the layout.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmFragment;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.TrafficCardCoverAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.CoverAssociationViewModel;
import com.huawei.wallet.transportationcard.databinding.FragmentCoverHotKeyBinding;

public class BusCardCoverAssociationKeyFragment
    extends BaseMvvmFragment<FragmentCoverHotKeyBinding, CoverAssociationViewModel> {
    @Override
    protected CoverAssociationViewModel createViewModel() {
        return new CoverAssociationViewModel(getContext());
    }

    @Override
    public void initView(View view) {
        // The adapter is given the row layout and the data-binding variable id searchItem;
        // initView itself supplies no rows.
        TrafficCardCoverAdapter adapter =
            new TrafficCardCoverAdapter(getContext(), R.layout.cover_search_association_item, BR.searchItem);
        mBinding.recyclerView.setAdapter(adapter);

        WrapContentLinearLayoutManager wrapContentLinearLayoutManager =
            new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mBinding.recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        mBinding.recyclerView.setNestedScrollingEnabled(false);  // set do not scrolling

        // Draws the divider drawable between vertical rows; getActivity is used here, so the
        // fragment must be attached when initView runs.
        DividerItemDecoration dividerItemDecoration =
            new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(getActivity(), R.drawable.shap_serach_association_divider));
        mBinding.recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void loadData() {
        // Only registers the listener; unlike the hot key page, no query is started here.
        mViewModel.registerSearchListener();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_cover_hot_key;
    }

    @Override
    public void setBinding(FragmentCoverHotKeyBinding binding, CoverAssociationViewModel viewModel) {
        binding.setData(viewModel.getData());
        binding.setItemPresent(viewModel.getItemPresent());
    }
}
