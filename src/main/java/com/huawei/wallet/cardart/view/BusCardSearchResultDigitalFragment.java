/*
 * Shows search-result covers as digital-cover rows, or an empty state when there are none. Items
 * passed in through setItems are turned into ItemBean rows by the view model in initData and given
 * to the adapter that initViews attaches. If initData runs before setItems or with an empty list,
 * the empty state is shown instead. The view model is built with the host activity's mainService
 * extra and keeps a link back to this fragment.
 */
package com.huawei.wallet.cardart.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.databinding.FragmentBusCardSearchResultDigitalBinding;
import com.huawei.wallet.cardart.view.adapter.MulitLayoutAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.viewmodel.BusCardSearchResultViewModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BusCardSearchResultDigitalFragment extends BaseBuscardCoverFragment<FragmentBusCardSearchResultDigitalBinding, BusCardSearchResultViewModel> {

    public List<TrafficCoverItem> items;

    public List<ItemBean> itemBeans;

    public MulitLayoutAdapter adapter;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Created here; initData only hands rows to it when it exists.
        adapter = new MulitLayoutAdapter(getContext(),BR.item);
        binding.recyclerView.setAdapter(adapter);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // Null and empty lists both lead to the empty state, which is switched on the UI thread.
        if(ListUtils.isEmpty(items)) {
            UIUtil.runOnUiThread(() -> showEmptyState());
        } else {
            // A new list on each call, filled by the view model, so rows from an earlier call are
            // not kept.
            itemBeans = new ArrayList<>();

            viewModel.showSearchResults(items, itemBeans);

            if(adapter != null) {
                adapter.setData(itemBeans);
            }
        }
    }

    @Override
    public BusCardSearchResultViewModel createViewModel() {
        Activity activity = getActivity();
        // Used only when the fragment has no host activity.
        String mainService = "";
        if(activity != null) {
            SafeIntent intent = new SafeIntent(activity.getIntent());
            mainService = intent.getStringExtra("mainService");
        }


        BusCardSearchResultViewModel viewModel = new BusCardSearchResultViewModel(getContext(), mainService);
        viewModel.setResultFragment(this);
        return viewModel;
    }

    /**
     * Shows the no-data view and hides the list in its place.
     */
    public final void showEmptyState() {
        binding.noDataLayout.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void bindViewModel(FragmentBusCardSearchResultDigitalBinding binding, BusCardSearchResultViewModel viewModel) {
        binding.setData(viewModel.getData());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bus_card_search_result_digital;
    }

    public void setItems(List<TrafficCoverItem> items) {
        this.items = items;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
