/*
 * Shows the ride QR code for the card id given in the launch intent. initData checks the id,
 * stores it in NFCPreferences, lets the base class set up, and wires the QR and loading views.
 * loadDatas hides the QR view behind a loading view and starts three queries: QR code info, bank
 * cards and unfinished business. Only the unfinished-business answer brings the QR view back.
 * initBinding then shows the first matching state: unfinished trip, repayment, activation, the
 * normal code, or else a failure tip.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideQrCodeBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.RideCodeBaseActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class RideQRCodeActivity extends RideCodeBaseActivity<RideQrCodeBinding> implements View.OnClickListener {
    private static final String TAG = "RideQRCodeActivity";

    private String cardId;

    @Override
    public int getContentLayout() {
        // The secure window flag is set each time the layout id is requested, before that layout
        // is returned.
        UIUtil.setHwSecureFlag(getWindow(), true);
        return R.layout.ride_qr_code;
    }

    @Override
    public boolean qrCodeViewAvaiable() {
        // Binds the view lazily in case this runs before initQRCodeView. It returns true only
        // while the view is visible, and the view is visible only after a successful
        // unfinished-business query.
        if (qrCodeView == null) {
            qrCodeView = binding.qrCodeView;
        }
        return qrCodeView != null && qrCodeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initQRCodeView() {
        qrCodeView = binding.qrCodeView;
    }

    @Override
    public void initData() {
        showHead(R.string.transportation_ridecode_title);

        final SafeIntent intent = new SafeIntent(getIntent());
        this.cardId = intent.getStringExtra("card_id");
        // A missing card id ends the page before the id is stored or the base class is set up.
        if(TextUtils.isEmpty(this.cardId)){
            LogC.i(TAG, "initData cardId error");
            finish();
            return;
        }
        NFCPreferences.getInstance(getApplicationContext()).putString("card_id", cardId);
        super.initData();
        // Signed out, the base class has already finished the page and set nothing up.
        if (isFinishing()) {
            return;
        }
        // Looks up this card's ride code once the base class has set up dataOperator.
        this.currentRideCode = dataOperator.queryRideCodeByCardId(cardId);
        binding.qrCodeView.setClickListener(this);
        binding.loadingView.setLoadingListener(this);
        initQRCodeView();
    }
    @Override
    public void loadDatas() {
        binding.loadingView.showLoading();
        binding.qrCodeView.setVisibility(View.GONE);
        rideCodeOperate.getRideQRCodeInfos(queryRideQRCodeCallback);
        rideCodeOperate.getBankCards(queryBankCardCallback);
        rideCodeOperate.queryRideCodeUnfinishedBusiness(unfinishedBusinessCallback);
    }

    /**
     * Repeats the QR info and unfinished-business queries but not the bank card query.
     */
    @Override
    public void updateBankCardReload() {
        rideCodeOperate.getRideQRCodeInfos(queryRideQRCodeCallback);
        rideCodeOperate.queryRideCodeUnfinishedBusiness(unfinishedBusinessCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG, "onDestroy");
    }

    /**
     * Each show method returns true once it has taken over the view, so the order fixes priority.
     * An unfinished trip is shown before repayment, repayment before activation, and activation
     * before the normal code. If even the normal code cannot be shown, a failure tip is displayed.
     */
    private void initBinding(){
        initQRCodeView();

        if (showUnfinishTrip()) {
            return;
        }

        if (showRepay()) {
            return;
        }

        if (showActivated()) {
            return;
        }

        if (!showNormal()) {
            LogC.i(TAG, "initQrCodeView qrCode null");
            binding.qrCodeView.updateQRFailed(getString(R.string.transportation_ride_code_qr_fail_tip1));
        }
    }

    @Override
    public void setBinding(RideQrCodeBinding binding) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tapping the load-failure area restarts all three queries through loadDatas.
        if (view.getId() == R.id.loadFailLayout) {
            loadDatas();
        }
        if (view.getId() == R.id.refresh_btn_layout) {
            BaseLibUtil.jumpToSettings(this);
        }
    }

    private QueryRideCodeUnfinishedBusinessCallback unfinishedBusinessCallback = new QueryRideCodeUnfinishedBusinessCallback() {
        @Override
        public void onUnfinishedBusinessQueried(int state, List<RideCodeConsumeRecordItem> orderList, List<RideCodeTripInfo> tripList) {
            // Late answers after the page started finishing are dropped, so the views are never
            // touched on a closing page.
            if (RideQRCodeActivity.this.isFinishing()) {
                return;
            }
            LogC.i(TAG, "loadUnfinishedBusinessCallback: " + state);
            // State 0 stores the order and trip lists that initBinding's checks read, then reveals
            // the QR view. Any other state shows the loading failure and keeps the QR view hidden.
            if (state == 0) {
                RideQRCodeActivity.this.orderList = orderList;
                RideQRCodeActivity.this.tripList = tripList;

                binding.loadingView.dismiss();
                binding.qrCodeView.setVisibility(View.VISIBLE);
                initBinding();
            } else {
                binding.loadingView.showFailed();
                binding.qrCodeView.setVisibility(View.GONE);
            }
        }
    };
}
