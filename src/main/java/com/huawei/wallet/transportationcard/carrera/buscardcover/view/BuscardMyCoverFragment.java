/*
 * Shows the user's own covers in a RecyclerView bound to BuscardMyCoverViewModel. The covers are
 * loaded through loadMyFaceRes each time loadData is called, which the hosting activity does on
 * every resume. When the activity was started with a non-empty productId extra, initView also
 * opens the more-covers screen for that product straight away.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.Intent;
import android.view.View;

import com.huawei.dynamicanimation.util.LogX;
import com.huawei.oto.util.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.MulitLayoutAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardMyCoverViewModel;
import com.huawei.wallet.transportationcard.databinding.FragmentMyCoverMarketBinding;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 交通卡我的盖板界面
 */
public class BuscardMyCoverFragment
    extends BaseBuscardCoverFragment<FragmentMyCoverMarketBinding, BuscardMyCoverViewModel> {

    @Override
    protected BuscardMyCoverViewModel createViewModel() {
        BuscardMyCoverViewModel viewModel = new BuscardMyCoverViewModel(getContext());
        return viewModel;
    }

    @Override
    public void initView(View view) {
        initRecyclerView();
        jumpToMoreCardFace();
    }

    private void jumpToMoreCardFace() {
        SafeIntent safeIntent = new SafeIntent(getActivity().getIntent());
        String productId = safeIntent.getStringExtra("productId");
        // A missing or empty id leaves the user on this list without starting anything else.
        if (productId == null || StringUtil.isEmpty(productId, true)) {
            LogX.d("BuscardMyCoverFragment", "H5 jump to more card face art productId is null.");
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(getActivity().getPackageName());
        intent.setClass(getContext(), BusCardMoreActivity.class);
        // The product id is forwarded unchanged, along with a flag value of 10 for
        // BusCardMoreActivity to read.
        intent.putExtra("productId", productId);
        intent.putExtra("flag", 10);
        SafeStartActivityUtil.startActivity(getActivity(), intent);
    }

    private void initRecyclerView() {
        // 盖板商城列表
        MulitLayoutAdapter adapter = new MulitLayoutAdapter(getContext(), BR.ItemBean);
        mBinding.mRecyclerview.setAdapter(adapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mBinding.mRecyclerview.setLayoutManager(linearLayoutManager);
        mBinding.mRecyclerview.setNestedScrollingEnabled(false);
    }

    @Override
    public void loadData() {
        // Nothing loads if the view model has not been created yet.
        if (mViewModel != null) {
            mViewModel.loadMyFaceRes();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_my_cover_market;
    }

    @Override
    public void setBinding(FragmentMyCoverMarketBinding binding, BuscardMyCoverViewModel viewModel) {
        binding.setData(viewModel.getData());
    }
}
