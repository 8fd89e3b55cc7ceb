/*
 * Lists the user's own card faces in a RecyclerView bound to BuscardMyCoverViewModel.
 * createViewModel reads "mainService" from the host activity's intent and builds the view model
 * with it. When the views are set up, the list is configured first; then, if the host intent
 * carries a non-empty "productId", the fragment opens BusCardMoreActivity for that product right
 * away. initData, which the host activity calls on resume, asks the view model to clear invalid
 * cards.
 */
package com.huawei.wallet.cardart.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.databinding.FragmentMyCoverMarketBinding;
import com.huawei.wallet.cardart.view.adapter.MulitLayoutAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.viewmodel.BuscardMyCoverViewModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class BuscardMyCoverFragment extends BaseBuscardCoverFragment<FragmentMyCoverMarketBinding, BuscardMyCoverViewModel> {
    public static final String PRODUCT_ID_KEY = "productId";

    /**
     * Filled in createViewModel and forwarded in the intent sent by jumpToMoreActivity.
     */
    private static final String LOG_TAG = "BuscardMyCoverFragment";

    /**
     * 主服务
     */
    public String mainService;

    /**
     * Reads "productId" from the host activity's intent, not from fragment arguments; a null or
     * empty value means no jump and the fragment simply shows its list.
     */
    private void jumpToMoreActivity() {
        SafeIntent intent = new SafeIntent(getActivity().getIntent());
        String productId = intent.getStringExtra(PRODUCT_ID_KEY);
        if ((productId == null) || StringUtil.isEmpty(productId, true)) {
            LogC.debug(LOG_TAG, "H5 jump to more card face art productId is null.");
            return;
        }

        Intent activityIntent = new Intent();
        // If getPackageName throws, the error is logged and the intent still goes out with its
        // explicit class set.
        try {
            String packageName = getActivity().getPackageName();
            if (packageName != null) {
                activityIntent.setPackage(packageName);
            }
        } catch (IllegalArgumentException e) {
            LogC.error(LOG_TAG, "h5JumpToMoreActivity error getPackageName ");
        }
        activityIntent.setClass(getContext(), BusCardMoreActivity.class);
        activityIntent.putExtra(PRODUCT_ID_KEY, productId);
        activityIntent.putExtra("flag", 10);
        activityIntent.putExtra("mainService", mainService);
        SafeStartActivityUtil.startActivityPlain(getActivity(), activityIntent);
    }

    @Override
    public void bindViewModel(FragmentMyCoverMarketBinding binding, BuscardMyCoverViewModel viewModel) {
        binding.setData(viewModel.getData());
    }

    @Override
    public BuscardMyCoverViewModel createViewModel() {
        SafeIntent safeIntent = new SafeIntent(getActivity().getIntent());
        // Kept in the field as well as passed to the view model, so jumpToMoreActivity can forward
        // the same value.
        mainService = safeIntent.getStringExtra("mainService");
        return new BuscardMyCoverViewModel(getContext(),mainService);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_cover_market;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setupRecyclerView();
        jumpToMoreActivity();
    }

    @Override
    public void initData() {
        // A call made before the view model exists does nothing.
        if (viewModel != null) {
            viewModel.clearInvalidCards();
        }
    }

    public final void setupRecyclerView() {
        // BR.item is the binding variable the adapter fills for each row.
        MulitLayoutAdapter mulitLayoutAdapter = new MulitLayoutAdapter(getContext(), BR.item);
        binding.recyclerView.setAdapter(mulitLayoutAdapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // The list scrolls with its parent instead of running its own nested scrolling.
        binding.recyclerView.setNestedScrollingEnabled(false);
    }



}
