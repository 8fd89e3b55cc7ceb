/*
 * Shows the search results page, with a loading overlay and a result list that uses several row
 * layouts. createViewModel builds the view model, gives it this fragment and subscribes
 * onLoadingChanged, so the view model's boolean loading property toggles the overlay. initView
 * tints the empty-result image in dark theme and sets up the list. loadData registers for search
 * events, and results that come back for request code 1 are passed to the view model.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.MulitLayoutAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BusCardSearchResultViewModel;
import com.huawei.wallet.transportationcard.databinding.FragmentCoverSearchResultBinding;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.UIUtil;

import java.beans.PropertyChangeEvent;

public class BusCardCoverSearchResultFragment
    extends BaseBuscardCoverFragment<FragmentCoverSearchResultBinding, BusCardSearchResultViewModel> {

    private ImageView searchNoneImage;

    @Override
    protected BusCardSearchResultViewModel createViewModel() {
        BusCardSearchResultViewModel viewModel = new BusCardSearchResultViewModel(getContext());
        viewModel.setFragment(this);
        viewModel.addToPropertyChangeListener(this::onLoadingChanged);
        return viewModel;
    }

    private void onLoadingChanged(PropertyChangeEvent event) {
        // The new value must be a Boolean: false hides the overlay and true shows it, and each
        // change is posted to the UI thread.
        if (!(boolean) event.getNewValue()) {
            // hide LoadingView
            UIUtil.runOnUIThread(this::hideLoading);
        } else {
            // show LoadingView
            UIUtil.runOnUIThread(this::showLoading);
        }
    }

    private void hideLoading() {
        mBinding.loadingLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        mBinding.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(View view) {
        searchNoneImage = (ImageView) view.findViewById(R.id.search_none_img);

        // 黑暗模式修改图标显示
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(getActivity());
        if (isDarkTheme) {
            // mutate gives this image its own drawable state, so the tint does not spread to other
            // views that use the same resource.
            Drawable wrapDrawable = DrawableCompat.wrap(searchNoneImage.getDrawable().mutate());
            DrawableCompat.setTint(wrapDrawable, getResources().getColor(R.color.cmbkb_font_gray));
            searchNoneImage.setImageDrawable(wrapDrawable);
        }

        MulitLayoutAdapter adapter = new MulitLayoutAdapter(getContext(), BR.ItemBean);  // 注意用 variable
        mBinding.mRecyclerview.setAdapter(adapter);

        WrapContentLinearLayoutManager wrapContentLinearLayoutManager =
            new WrapContentLinearLayoutManager(getContext());
        mBinding.mRecyclerview.setLayoutManager(wrapContentLinearLayoutManager);
        mBinding.mRecyclerview.setNestedScrollingEnabled(false);  // set do not scrolling
    }

    @Override
    public void loadData() {
        // 监听数据更新
        mViewModel.registerSearchListener();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_cover_search_result;
    }

    @Override
    public void setBinding(FragmentCoverSearchResultBinding binding, BusCardSearchResultViewModel viewModel) {
        // Only the data is bound; the loading overlay's visibility is set from code, not through
        // binding.
        binding.setData(viewModel.getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes, and results with no data, are ignored; the intent is wrapped in
        // SafeIntent before the view model reads it.
        if (requestCode == 1 && data != null) {
            this.mViewModel.upDataAfterDetailBack(new SafeIntent(data));
        }
    }
}
