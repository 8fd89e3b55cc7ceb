package com.huawei.wallet.ridecode;

import android.app.Activity;
import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.RideCodePaymentView;
import com.huawei.wallet.util.RideCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ride code panel of the swipe page: shows one tab per ride code that holds a QR code on this
 * device and applies for the QR code of the selected tab.
 */
public class RideCodeOperate {
    public static final String TAG = "RideCodeOperate";

    public Activity activity;

    public CardDisplayManager cardDisplayManager;

    public SwipeCardRideCodeView rideCodeView;

    public final RideCodeDataOperator dataOperator;

    public final List<RideCodeInfoItem> rideCodes = new ArrayList<>();

    public List<RideQRCodeInfo> localCodes = new ArrayList<>();

    public List<RideQRCodeInfo> otherCodes = new ArrayList<>();

    public RideCodeInfoItem currentRideCode;

    public CardListItem cardItem;

    /**
     * "0000" with a bitmap shows the code; -2 and -11 are network errors. Results that come after
     * release are ignored.
     */
    public final ApplyRideQRCodeCallback applyCallback = new ApplyRideQRCodeCallback() {
        @Override
        public void applyRideQRCodeCallback(String result, String msg, int requestCode, Bitmap bitmap) {
            LogC.info(TAG, "applyRideQRCodeCallback: " + result);
            Activity host = activity;
            if (host == null || rideCodeView == null) {
                return;
            }
            host.runOnUiThread(() -> showApplyResult(result, bitmap));
        }
    };

    public RideCodeOperate(Activity activity) {
        this.activity = activity;
        this.dataOperator = new RideCodeDataOperator(activity);
    }

    public void setCardDisplayManager(CardDisplayManager cardDisplayManager) {
        this.cardDisplayManager = cardDisplayManager;
    }

    /**
     * Loads the ride codes of this device into the view and shows the current one. The view's
     * buttons retry the same card.
     */
    public void bindCard(CardListItem item, SwipeCardRideCodeView view) {
        if (activity == null || view == null) {
            LogC.info(TAG, "bindCard released");
            return;
        }
        this.cardItem = item;
        this.rideCodeView = view;
        view.setClickListener(v -> bindCard(cardItem, rideCodeView));
        view.showLoading(false);
        localCodes = Router.getTransportationRideCodeManager(activity).getLocalRideCodeData(activity);
        otherCodes = Router.getTransportationRideCodeManager(activity).getOtherDeviceRideCodeData(activity);
        rideCodes.clear();
        if (localCodes != null) {
            for (RideQRCodeInfo qrCode : localCodes) {
                RideCodeInfoItem rideCode = dataOperator.queryRideCodeByCardId(qrCode.getCardId());
                if (rideCode != null && !rideCodes.contains(rideCode)) {
                    rideCodes.add(rideCode);
                }
            }
        }
        if (ListUtils.isEmpty(rideCodes)) {
            LogC.info(TAG, "bindCard no ride code");
            view.showOrderError();
            return;
        }
        RideCodeInfoItem selected = RideCodeUtil.getCurrentRideCodeInfo(activity, item, dataOperator);
        int index = selected == null ? -1 : rideCodes.indexOf(selected);
        currentRideCode = rideCodes.get(Math.max(index, 0));
        view.initTabLayout(rideCodes, currentRideCode, v -> bindCard(cardItem, rideCodeView));
        refreshPageData(rideCodes.indexOf(currentRideCode));
    }

    /**
     * Shows the ride code at position and applies for its QR code.
     */
    public void refreshPageData(int position) {
        if (activity == null || rideCodeView == null || position < 0 || position >= rideCodes.size()) {
            LogC.info(TAG, "refreshPageData skipped: " + position);
            return;
        }
        currentRideCode = rideCodes.get(position);
        rideCodeView.showRideCodeItem(currentRideCode);
        RideQRCodeInfo qrCode = RideCodeUtil.getMatchQRCodeFromLists(currentRideCode, localCodes, otherCodes);
        if (qrCode == null) {
            rideCodeView.showNeedBindBankCard();
            return;
        }
        Router.getTransportationRideCodeManager(activity).applyRideCode(
                activity, qrCode.getCityId(), qrCode.getServiceScope(), applyCallback);
    }

    private void showApplyResult(String result, Bitmap bitmap) {
        if (rideCodeView == null) {
            return;
        }
        if ("0000".equals(result) && bitmap != null) {
            rideCodeView.showQrBitmap(bitmap);
        } else if (String.valueOf(-2).equals(result) || String.valueOf(-11).equals(result)) {
            rideCodeView.showNetError();
        } else {
            rideCodeView.showOrderError();
        }
    }

    /**
     * Shows the current ride code's city at the head of the payment view.
     */
    public void showLocationTip() {
        if (activity == null || cardDisplayManager == null || currentRideCode == null) {
            return;
        }
        RideCodePaymentView paymentView = cardDisplayManager.getRideCodePaymentView();
        if (paymentView != null) {
            paymentView.setCityName(RideCodeUtil.getRideCodeAlias(currentRideCode, activity, true));
        }
    }

    public void release() {
        LogC.info(TAG, "release");
        rideCodeView = null;
        cardDisplayManager = null;
        cardItem = null;
        rideCodes.clear();
        activity = null;
    }
}
