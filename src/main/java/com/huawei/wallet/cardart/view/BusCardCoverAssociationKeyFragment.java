/*
 * Shows the association suggestions for the cover search screen as a vertical list. The view model
 * is built from the "mainService" extra of the hosting activity's intent. bindViewModel hands the
 * view model's data and item presenter to the layout, and initData registers the view model's
 * search listener. initViews gives the recycler view an adapter bound through BR.associationItem,
 * equal side margins, no nested scrolling and a divider decoration. It uses the same
 * fragment_cover_hot_key layout and binding class as the hot key fragment.
 */
package com.huawei.wallet.cardart.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.databinding.FragmentCoverHotKeyBinding;
import com.huawei.wallet.cardart.mvvm.BaseMvvmFragment;
import com.huawei.wallet.cardart.view.adapter.AssociationKeyAdapter;
import com.huawei.wallet.cardart.view.widget.CoverLineDecoration;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.viewmodel.CoverAssociationViewModel;

public class BusCardCoverAssociationKeyFragment extends BaseMvvmFragment<FragmentCoverHotKeyBinding, CoverAssociationViewModel> {
    @Override
    public void initViews(View view, Bundle bundle) {
        // Each row is inflated from cover_search_association_item, and its item is bound to the
        // BR.associationItem variable.
        AssociationKeyAdapter associationKeyAdapter = new AssociationKeyAdapter(getContext(), R.layout.cover_search_association_item, BR.associationItem);
        binding.recyclerView.setAdapter(associationKeyAdapter);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // The cast requires the recycler view's parent in fragment_cover_hot_key to be a
        // FrameLayout; any other parent type throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        Resources resources = view.getContext().getResources();
        // Both side margins use the margin_l dimension, truncated to whole pixels by the int cast,
        // so the list is inset by the same amount on each side.
        params.leftMargin = (int) resources.getDimension(com.huawei.base.R.dimen.margin_l);
        params.rightMargin = (int) view.getContext().getResources().getDimension(com.huawei.base.R.dimen.margin_l);
        binding.recyclerView.setLayoutParams(params);
        binding.recyclerView.setNestedScrollingEnabled(false);
        CoverLineDecoration decoration = new CoverLineDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.shap_art_serach_association_divider));
        binding.recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void initData() {
        viewModel.registerSearchListener();
    }

    @Override
    public CoverAssociationViewModel createViewModel() {
        // Reads the same "mainService" extra that the activity passes to its presenter, so
        // getActivity() must be non-null when the view model is created.
        SafeIntent intent = new SafeIntent(getActivity().getIntent());
        String service = intent.getStringExtra("mainService");
        return new CoverAssociationViewModel(getContext(), service);
    }

    @Override
    public void bindViewModel(FragmentCoverHotKeyBinding binding, CoverAssociationViewModel viewModel) {
        binding.setData(viewModel.getData());
        binding.setPresenter(viewModel.createItemPresent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cover_hot_key;
    }

}
