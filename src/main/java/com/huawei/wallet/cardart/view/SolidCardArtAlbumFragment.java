/*
 * Shows a card-art album screen with a horizontal strip of material tabs above a vertical
 * multi-layout list, both fed by SolidCardArtAlbumViewModel. The view model is built from the host
 * activity's "mainService" extra and the report bean; initData hands it the target card and starts
 * the album load, while tab clicks mark the selected tab and tell the view model which tab to
 * show. The target card and report bean are written to the saved state and read back in initViews,
 * so a fragment recreated through the no-argument constructor regains them. Configuration changes
 * reload albums and redraw the list.
 */
package com.huawei.wallet.cardart.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.R;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.databinding.FragmentSolidBuscardCoverMarketBinding;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.view.adapter.MulitLayoutAdapter;
import com.huawei.wallet.cardart.view.adapter.SolidCardMaterialAdapter;
import com.huawei.wallet.cardart.view.widget.SolidCardMaterialDecoration;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.viewmodel.SolidCardArtAlbumViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * 卡面相册页面
 */
public class SolidCardArtAlbumFragment extends BaseBuscardCoverFragment<FragmentSolidBuscardCoverMarketBinding,
        SolidCardArtAlbumViewModel> {
    public static final String TAG = "SolidCardArtAlbumFragment";

    /**
     * Card whose albums are loaded; null when the no-argument constructor is used and no saved
     * state exists.
     */
    public CardBean targetCard;

    public SolidCardMaterialAdapter materialAdapter;

    public RecyclerView materialRecyclerView;
    public SolidCardArtAlbumFragment(CardBean targetCard) {
        super();
        this.targetCard = targetCard;
    }

    /**
     * Used when the system recreates the fragment; targetCard is then restored from saved state in
     * initViews.
     */
    public SolidCardArtAlbumFragment() {
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.cardart.R.layout.fragment_solid_buscard_cover_market;
    }

    private void initRecyclerView() {
        // Must stay a MulitLayoutAdapter, since onConfigurationChanged casts the list adapter back
        // to that type.
        BaseMvvmRecyclerViewAdapter<ItemBean> adapter = new MulitLayoutAdapter(getContext(), BR.item);
        adapter.setReportBean(reportBean);
        binding.firstRecyclerView.setAdapter(adapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        binding.firstRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off for both lists, so they do not pass nested scroll events to an
        // enclosing scroll container.
        binding.firstRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Being offline only triggers a toast; view setup and loading continue.
        if (isAdded() && !NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.showToastText(getContext(), getContext().getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
        }
        if (savedInstanceState != null) {
            targetCard = savedInstanceState.getParcelable("targetCard");
            reportBean = savedInstanceState.getParcelable("reportBean");
            // The view model already holds the report bean it got in createViewModel, so the
            // restored one is pushed into it again.
            viewModel.setReportBean(reportBean);
        }
        initMaterialRecyclerView(view);
        initRecyclerView();
    }

    @Override
    public void initData() {
        // Guarded because the view model may be absent; the card must be set before the album load
        // starts.
        if (viewModel != null) {
            viewModel.setCardBean(targetCard);
            viewModel.loadSolidAlbums("");
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        viewModel.refreshCardFace(visibility);
    }

    @Override
    public SolidCardArtAlbumViewModel createViewModel() {
        // Needs an attached activity; a missing extra gives the view model a null mainService.
        SafeIntent safeIntent = new SafeIntent(getActivity().getIntent());
        String mainService = safeIntent.getStringExtra("mainService");
        SolidCardArtAlbumViewModel viewModel = new SolidCardArtAlbumViewModel(getContext(), mainService);
        viewModel.setReportBean(reportBean);
        return viewModel;
    }

    public final void initMaterialRecyclerView(View view) {
        materialAdapter = new SolidCardMaterialAdapter(getActivity());
        materialAdapter.setOnItemClickListener((v, position) -> onMaterialItemClick(v, position));
        materialRecyclerView = view.findViewById(com.huawei.wallet.cardart.R.id.materialRecyclerview);
        materialRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        materialRecyclerView.setAdapter(materialAdapter);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        // Horizontal orientation lays the tabs out in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        materialRecyclerView.addItemDecoration(new SolidCardMaterialDecoration());
        materialRecyclerView.setLayoutManager(linearLayoutManager);
        materialRecyclerView.setNestedScrollingEnabled(false);
    }

    public final void onMaterialItemClick(View v, int position) {
        // The highlight is updated and redrawn first, then the view model switches to the albums
        // of that position.
        materialAdapter.setSelectedPosition(position);
        materialAdapter.notifyDataSetChanged();
        viewModel.selectMaterialTab(position);
    }

    @Override
    public void bindViewModel(FragmentSolidBuscardCoverMarketBinding binding, SolidCardArtAlbumViewModel viewModel) {
        binding.setData(viewModel.getData());
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewModel != null) {
            // Albums are reloaded for the new configuration, and the list is redrawn even when the
            // view model is null.
            viewModel.refreshAlbums();
        }
        MulitLayoutAdapter adapter = (MulitLayoutAdapter)binding.firstRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in initViews.
        outState.putParcelable("targetCard", targetCard);
        outState.putParcelable("reportBean", reportBean);
    }
}
