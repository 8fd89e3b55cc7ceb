/*
 * Shows a cancel-wallet screen with an image and a cancel button. Each accepted click re-reads the
 * stored hard wallet state and asks the soft wallet info presenter for wallet details. The
 * presenter reports back through softWalletInfoInterface: start shows a loading dialog, and
 * failure dismisses it and shows the message. Success dismisses it and opens
 * DcepCancelProgressActivity with the wallet level and phone number, but only when the state read
 * at click time equals HARD_WALLET_IS_DELETE_SUCCESS. The presenter exists only after
 * onActivityCreated, so a click before then reads the state but starts no query.
 */
package com.huawei.dcep.function.account.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseFragment;
import com.huawei.dcep.base.constant.enums.CancelWalletState;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.cancel.view.DcepCancelProgressActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import unnamed.CancelButtonClickListener;

public class DcepWalletCancelFragment extends DcepBaseFragment {
    private DcepAidlSoftWalletInfoPresenter softWalletInfoPresenter;

    /**
     * Set from shared preferences on every accepted click, before the query starts, so
     * walletInfoSuccess compares against the value current at that click.
     */
    private String walletState;

    /**
     * Start and success or failure come as a pair, so the loading dialog shown at start is
     * dismissed on both outcomes.
     */
    DcepAidlSoftWalletInfoInterface softWalletInfoInterface = new DcepAidlSoftWalletInfoInterface() {
        @Override
        public void netWorkUnConnected() {
            ToastManager.show(getContext(), getString(R.string.dcep_no_network));
        }

        @Override
        public void walletInfoStart() {
            showProgress(getString(R.string.dcep_loading));
        }

        @Override
        public void walletInfoSuccess(AidlSoftWalletInfo softWalletInfo) {
            cancelProgress();
            String walletLevel = softWalletInfo.getWalletLevel();
            String phoneNum = softWalletInfo.getMobileNo();
            // If the stored state differs, or the preference was absent and the empty default was
            // read, success only dismisses the dialog and no screen opens.
            if (TextUtils.equals(walletState, CancelWalletState.HARD_WALLET_IS_DELETE_SUCCESS.toString())) {
                Intent intent = new Intent(getContext(), DcepCancelProgressActivity.class);
                intent.putExtra("wallet_level", walletLevel);
                intent.putExtra("phoneNum", phoneNum);
                // The aid extra is always sent as an empty string from this screen.
                intent.putExtra("dcep_aid", "");
                SafeStartActivityUtil.startActivity(getContext(), intent);
            }
        }

        @Override
        public void walletInfoFailed(String msg) {
            cancelProgress();
            ToastUtils.showToastLong(msg);
        }
    };

    public DcepWalletCancelFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dcep_state_wallet, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here with the attached activity; until this runs, the field is
        // null and cancelWallet skips the query.
        softWalletInfoPresenter = new DcepAidlSoftWalletInfoPresenter(getActivity(), softWalletInfoInterface);
    }

    private void initView(View inflate) {
        Button walletCancel = inflate.findViewById(R.id.dcep_cancel_softwallet);
        walletCancel.setOnClickListener(new CancelButtonClickListener(this));
        ImageView imageView = inflate.findViewById(R.id.imageView);
        // DiskCacheStrategy.ALL makes Glide keep both the downloaded data and the decoded result
        // on disk, so later visits can load the image from cache.
        Glide.with(getContext()).load(DcepPicCloudRes.CANCELDCEP_ERROR).diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(imageView);
    }
    private void cancelWallet(View v) {
        // A fast repeated tap returns here, so it starts neither a second query nor a second
        // loading dialog.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        walletState = DcepSpUtil.getInstance(getContext()).getString("sp_hardwallet_state", "");
        if (softWalletInfoPresenter != null) {
            softWalletInfoPresenter.getDcepWalletInfo();
        }
    }

    // Entry point for the cancel button's click listener
    public static void onCancelClick(DcepWalletCancelFragment dcepWalletCancelFragment, View v) {
        dcepWalletCancelFragment.cancelWallet(v);
    }

}
