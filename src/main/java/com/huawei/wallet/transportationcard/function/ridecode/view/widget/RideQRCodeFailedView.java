/*
 * Renders the non-QR states of the ride code panel: a plain error tip, activation, re-online, bank
 * card binding, outstanding repayment and unfinished trip. Each show method rewrites the shared
 * main tip, action button and secondary tip and sets the repayment block's visibility, so
 * whichever show method ran last decides what is on screen. The query methods read that state back
 * from the widgets themselves, mostly from the button or tip text, rather than from a stored
 * field. They therefore stay correct only while each state keeps a distinct string resource.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.databinding.RideQrCodeFailedBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingLayout;

public class RideQRCodeFailedView extends DataBindingLayout<RideQrCodeFailedBinding> {
    public RideQRCodeFailedView(Context context) {
        super(context);
    }

    public RideQRCodeFailedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Data binding generates RideQrCodeFailedBinding from this layout, so the two must stay
     * paired.
     */
    @Override
    public int getLayout() {
        return R.layout.ride_qr_code_failed;
    }

    /**
     * The one listener is attached to both the action button and the whole failed layout, so a tap
     * anywhere on the panel reaches it. A null listener is ignored and leaves any earlier listener
     * in place.
     */
    public void setRefreshListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            binding.buscodeQrFailBtn.setOnClickListener(onClickListener);
            binding.failedLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 界面显示
     *
     * @param tip 显示内容
     */
    public void showFailedView(String tip) {
        // Shows only the given tip: the button, repayment block and secondary tip are all hidden,
        // but their text is not cleared.
        binding.buscodeQrFailTip1.setText(tip);
        binding.buscodeQrFailBtn.setVisibility(View.GONE);
        binding.repayLayout.setVisibility(View.GONE);
        binding.tvActivatedTip.setVisibility(View.GONE);
    }

    /**
     * The button text set here is one of the two strings isActivate matches, which is how callers
     * later tell that this state is shown.
     */
    public void showActivatedView() {
        binding.buscodeQrFailTip1.setText(R.string.transportation_ride_code_need_activated);
        binding.buscodeQrFailBtn.setText(R.string.transportation_ridecode_home_activate_btn);
        binding.buscodeQrFailBtn.setVisibility(View.VISIBLE);
        binding.tvActivatedTip.setText(R.string.transportation_ride_code_activated_tip);
        binding.tvActivatedTip.setVisibility(View.VISIBLE);
        binding.repayLayout.setVisibility(View.GONE);
    }

    /**
     * 显示补缴信息
     *
     * @param currentItem      当前显示卡
     * @param hasConsumeCard   补缴账单所属卡
     * @param rideCodeConsumeRecordItem 补缴账单
     */
    public void showRepayView(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard, RideCodeConsumeRecordItem rideCodeConsumeRecordItem) {
        binding.repayLayout.setVisibility(View.VISIBLE);
        // The amount and line rows are refilled only when a record is given; with null they keep
        // what an earlier call put there.
        if (rideCodeConsumeRecordItem != null) {

            // The transaction amount goes through cashFen2Yuan and is prefixed with a fixed symbol
            // and a space.
            binding.tvRepayMoney.setText("\u00a5 " + TransportMoneyUtil.getInstance().cashFen2Yuan(rideCodeConsumeRecordItem.getTransAmount()));
            //下方线路信息显示
            if (!TextUtils.isEmpty(rideCodeConsumeRecordItem.getInStationName()) && !TextUtils.isEmpty(rideCodeConsumeRecordItem.getOutStationName())) {
                binding.lineLayout.setVisibility(View.VISIBLE);
                binding.tvLineDetail.setText(rideCodeConsumeRecordItem.getInStationName() + " - " + rideCodeConsumeRecordItem.getOutStationName());
            } else {
                //无进站点或者无出战点，隐藏线路信息
                binding.lineLayout.setVisibility(View.GONE);
                // Clearing the text keeps an earlier record's stations from lingering in the
                // hidden row.
                binding.tvLineDetail.setText("");
            }
        }

        binding.buscodeQrFailBtn.setText(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
        binding.buscodeQrFailBtn.setVisibility(View.VISIBLE);
        binding.tvActivatedTip.setVisibility(View.GONE);
        // Relies on RideCodeInfoItem.equals. When currentItem is null but hasConsumeCard is not,
        // equals returns false and the tip names the other card. A null hasConsumeCard always gets
        // the generic tip.
        if (hasConsumeCard != null && !hasConsumeCard.equals(currentItem)) {
            //当前卡不包含补缴卡，提示打开补缴卡
            binding.buscodeQrFailTip1.setText(getContext().getString(R.string.transportation_ride_code_other_repay_unfinish_order, hasConsumeCard.getCardName()));
        } else {
            //当前卡包含补缴卡，提示尽快处理
            binding.buscodeQrFailTip1.setText(R.string.transportation_ride_code_repay_unfinish_order);
        }
    }

    /**
     * 显示未完成订单
     *
     * @param currentItem    当前显示卡
     * @param hasConsumeCard 未完成订单所属卡
     * @param rideCodeTripInfo  未完成详情
     */
    public void showIncompleteTrip(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard, RideCodeTripInfo rideCodeTripInfo) {

        // The secondary tip is made visible before its text is known; if rideCodeTripInfo is null
        // it keeps whatever text it had.
        binding.repayLayout.setVisibility(View.GONE);
        binding.buscodeQrFailBtn.setText(R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text);
        binding.buscodeQrFailBtn.setVisibility(View.VISIBLE);
        binding.tvActivatedTip.setVisibility(View.VISIBLE);

        if (rideCodeTripInfo != null) {
            // The explanation string takes the claim time limit and the maximum fee as its two
            // format arguments, in that order.
            binding.tvActivatedTip.setText(getContext().getString(R.string.transportation_ride_code_incomplete_trip_explain, rideCodeTripInfo.getClaimTimeLimit(), rideCodeTripInfo.getMaxFee()));
        }
        if (hasConsumeCard != null && !hasConsumeCard.equals(currentItem)) {
            //当前卡未完结行程卡不是当前卡，需要切换卡完成
            binding.buscodeQrFailTip1.setText(getContext().getString(R.string.transportation_ridecode_has_other_unfinished_trip_tip, hasConsumeCard.getCardName()));
        } else {
            //当前卡包含未完结行程，当前卡需要完成
            binding.buscodeQrFailTip1.setText(R.string.transportation_ridecode_has_unfinished_trip_tip);
        }
    }

    /**
     * 显示绑定三方银行卡
     */
    public void showBindBankCard() {
        // The button text set here is what isBindBankCard compares against.
        binding.buscodeQrFailTip1.setText(R.string.transportation_ride_code_need_bind_bankcard);
        binding.buscodeQrFailBtn.setText(R.string.transportation_ridecode_bind_bank_card_button);
        binding.buscodeQrFailBtn.setVisibility(View.VISIBLE);
        binding.tvActivatedTip.setText(R.string.transportation_ride_code_need_bind_bankcard_tip);
        binding.tvActivatedTip.setVisibility(View.VISIBLE);
        binding.repayLayout.setVisibility(View.GONE);
    }

    /**
     * 显示重新上线提示
     */
    public void showOnlineView() {
        // The re-online button text set here is also matched by isActivate, so this state and the
        // activation state report alike.
        binding.buscodeQrFailTip1.setText(R.string.transportation_ridecode_home_abnormal_guide_title2);
        binding.repayLayout.setVisibility(GONE);
        binding.buscodeQrFailBtn.setText(R.string.transportation_ridecode_home_reonline_btn);
        binding.buscodeQrFailBtn.setVisibility(View.VISIBLE);
        binding.tvActivatedTip.setVisibility(View.VISIBLE);
        binding.tvActivatedTip.setText(R.string.transportation_ride_code_online_tip);
    }

    /**
     * True for both the activation and the re-online state, since either of those two button texts
     * matches.
     */
    public boolean isActivate() {
        boolean isActivate;
        String goumai = binding.buscodeQrFailBtn.getText().toString();
        isActivate = getContext().getString(R.string.transportation_ridecode_home_activate_btn).equals(goumai)
                || getContext().getString(R.string.transportation_ridecode_home_reonline_btn).equals(goumai);
        return isActivate;
    }

    /**
     * 是否绑定三方银行卡
     */
    public boolean isBindBankCard() {
        String bindBankCard = binding.buscodeQrFailBtn.getText().toString();
        return getContext().getString(R.string.transportation_ridecode_bind_bank_card_button).equals(bindBankCard);
    }

    /**
     * Only showRepayView leaves repayLayout visible, so its visibility alone marks the repayment
     * state without any text comparison.
     */
    public boolean isRePay() {
        return binding.repayLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Matches the button text that only showIncompleteTrip sets.
     */
    public boolean isIncompleteTrip() {
        String goumai = binding.buscodeQrFailBtn.getText().toString();
        return getContext().getString(R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text).equals(goumai);
    }

    /**
     * Compares the main tip, not the button. It is true only when the tip passed to showFailedView
     * was the transportation_ride_code_qr_fail_tip1 string.
     */
    public boolean isApplyQRFailed() {
        String tipText = binding.buscodeQrFailTip1.getText().toString();
        return getContext().getString(R.string.transportation_ride_code_qr_fail_tip1).equals(tipText);
    }
}
