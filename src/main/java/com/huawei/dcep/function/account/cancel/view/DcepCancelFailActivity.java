/*
 * Shows the "cancellation failed" screen and lets the user retry. onCreate reads the "dcep_aid"
 * extra, binds the retry text and the bottom button, then builds a soft-wallet-info presenter that
 * reports back through the anonymous callback field. A retry tap asks the presenter for wallet
 * info. On success the callback passes wallet level, phone number and aid to
 * DcepCancelProgressActivity and closes this screen; on failure it shows a long toast. The bottom
 * button only closes the screen.
 */
package com.huawei.dcep.function.account.cancel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 注销数字人民币--注销失败
 */
public class DcepCancelFailActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepCancelFailActivity.class.getSimpleName();
    private Activity context;
    private TextView mTryTv;
    private Button knownBtn;
    private String walletCancelState;
    private DcepAidlSoftWalletInfoPresenter softWalletInfoPresenter;
    private String walletLevel;//钱包类型
    private String phoneNum;
    private String dcepAid;

    @Override
    public int setLayoutId() {
        return R.layout.dcep_cancel_fail_layout;
    }

    @Override
    public int titleId() {
        return R.string.dcep_cancel_title;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LogC.i(TAG,"-----jumpToCancelFailActivity-----------START");
        // Kept only to hand back to the progress screen on a successful retry; it is null if the
        // launching intent did not set it.
        dcepAid = getIntent().getStringExtra("dcep_aid");
        initView();
        initData();
    }

    private void initView() {
        mTryTv = findViewById(R.id.try_tv);
        knownBtn = findViewById(R.id.dcep_public_bottom_button);

        // The presenter used by this listener is created later in initData, but taps can only
        // arrive after onCreate has returned, so the presenter exists by then.
        mTryTv.setOnClickListener(v -> retryWalletInfoFromClick(v));
        knownBtn.setOnClickListener(v -> finishFromClick(v));
    }

    private void retryWalletInfoFromClick(View v) {
        // Returns early when isFastClick reports true, so a burst of taps does not start several
        // wallet-info requests.
        if (isFastClick()) {
            return;
        }
        walletCancelState = DcepSpUtil.getInstance(this).getString("sp_hardwallet_state", "");
        softWalletInfoPresenter.getDcepWalletInfo();
    }

    private void finishFromClick(View v) {
        finish();
    }

    //初始化数据
    private void initData() {
        walletCancelState = DcepSpUtil.getInstance(this).getString("sp_hardwallet_state", "");
        softWalletInfoPresenter = new DcepAidlSoftWalletInfoPresenter(this, softWalletInfoInterface);
    }

    /**
     * The presenter drives this object: walletInfoStart shows the loading dialog, and each result
     * path dismisses it before acting.
     */
    DcepAidlSoftWalletInfoInterface softWalletInfoInterface = new DcepAidlSoftWalletInfoInterface() {
        @Override
        public void netWorkUnConnected() {
            showNoNetworkDialog();
        }

        @Override
        public void walletInfoStart() {
            showProgress(getString(R.string.dcep_loading));
        }

        @Override
        public void walletInfoSuccess(AidlSoftWalletInfo walletInfo) {
            // The dialog is dismissed before navigating so it is not left attached to a finishing
            // activity.
            cancelProgress();
            walletLevel = walletInfo.getWalletLevel();
            phoneNum = walletInfo.getMobileNo();
            Intent intent = new Intent(DcepCancelFailActivity.this, DcepCancelProgressActivity.class);
            intent.putExtra("wallet_level", walletLevel);
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("dcep_aid", dcepAid);
            startActivity(intent);
            // Finishing here keeps this fail screen out of the back stack behind the progress
            // screen, which itself disables back.
            finish();
        }

        @Override
        public void walletInfoFailed(String resultDes) {
            cancelProgress();
            // The presenter's description text is shown as-is, and the user stays on this screen
            // to retry.
            ToastUtils.showToastLong(resultDes);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG,"----onDestroy-----");
    }

}
