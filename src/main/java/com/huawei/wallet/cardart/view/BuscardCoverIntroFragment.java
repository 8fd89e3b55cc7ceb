/*
 * Shows a transit card's intro page inside the cover market, or a no-network panel in its place.
 * initViews takes the CardBean passed under "quickAppKey" and wires up the panel tap and the
 * settings button. initData checks connectivity and then either shows the panel or asks the view
 * model to load the intro for that card. The view model is built from the host activity's
 * "mainService" intent extra and is handed the binding, so it fills the web container itself.
 * Tapping the panel just reruns initData, so a retry is another connectivity check followed by the
 * same load.
 */
package com.huawei.wallet.cardart.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.cardart.databinding.TrafficCoverIntroLayoutBinding;
import com.huawei.wallet.cardart.mvvm.BaseMvvmFragment;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.viewmodel.BuscardCoverIntroViewModel;
import com.huawei.wallet.utils.BaseLibUtil;

public class BuscardCoverIntroFragment extends BaseMvvmFragment<TrafficCoverIntroLayoutBinding, BuscardCoverIntroViewModel> {
    public static final String TAG = "BuscardCoverIntroFragment";

    /**
     * Stays null when the arguments are missing or hold no CardBean under "quickAppKey"; initData
     * then passes null on to loadIntroCard as it is.
     */
    public CardBean cardBean;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Parcelable parcelable = arguments.getParcelable("quickAppKey");
            // The instanceof test covers both a missing key and a parcelable of some other type,
            // and leaves cardBean unchanged in either case.
            if (parcelable instanceof CardBean) {
                CardBean bean = (CardBean)parcelable;
                this.cardBean = bean;
            }
        }
        // The failure panel itself acts as the retry button: each tap runs the connectivity check
        // and load again.
        binding.networkFailLayout.setOnClickListener(layout -> onIntroLayoutClick(layout));

        HwButton setNetwork = binding.networkFailLayout.findViewById(R.id.set_network_button);
        setNetwork.setOnClickListener(button -> onSetNetworkClick(button));

        //动态修改按钮长度，需要设置一次最小长度
        setNetwork.setMinWidth(UiUtil.getScreenWidth(getContext()) / 2);
    }

    @Override
    public void initData() {
        // The two containers are toggled as a pair so that only one of the failure panel and the
        // web content is visible, and the early return skips the load while offline.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            binding.networkFailLayout.setVisibility(View.VISIBLE);
            binding.webContainer.setVisibility(View.GONE);
            return;
        }
        binding.networkFailLayout.setVisibility(View.GONE);
        binding.webContainer.setVisibility(View.VISIBLE);
        viewModel.loadIntroCard(cardBean, null);
    }

    @Override
    public BuscardCoverIntroViewModel createViewModel() {
        String mainService = new SafeIntent(getActivity().getIntent())
                .getStringExtra("mainService");
        return new BuscardCoverIntroViewModel(getContext(), mainService);
    }

    @Override
    public void bindViewModel(TrafficCoverIntroLayoutBinding binding, BuscardCoverIntroViewModel viewModel) {
        // The view model keeps the binding so that it can update the views itself when the intro
        // finishes loading.
        viewModel.setBinding(binding);
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.cardart.R.layout.traffic_cover_intro_layout;
    }

    //无网络时点击刷新
    @HAInstrumented
    private void onIntroLayoutClick(View v) {
            initData();
        ViewClickInstrumentation.clickOnView(v);
    }

    // 无网络设置按钮
    @HAInstrumented
    private void onSetNetworkClick(View v) {
        // Only opens the system network settings; the panel stays visible until initData runs
        // again, for example through a tap on the panel.
        BaseLibUtil.startNetworkSetting(getContext());
        ViewClickInstrumentation.clickOnView(v);
    }
}
