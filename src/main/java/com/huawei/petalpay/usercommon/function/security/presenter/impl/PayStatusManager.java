/*
 * Drives a payment screen through three states (verifying, processing and success) by swapping a
 * verification view for a processing area that holds a spinning ring, a success check icon and a
 * status text. initManager must run first: it finds the views under a parent view and stores them
 * with the sign flag, and until then every view field is null, so setStyle and updateEvent would
 * dereference null. setOffsetHeight and setStyle adjust the layout. updateEvent then switches
 * visibility by event status, sizing the processing area from the verify area's current height
 * plus the offset.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.eventbus.PayStatusEvent;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class PayStatusManager {
    /**
     * Style codes read by setStyle; 1 and 4 share the same bottom-anchored layout, 2 is
     * top-anchored and 3 enlarges the ring and check icon.
     */
    public static final int STYLE_LOW_LEVEL_FINGER = 1;

    public static final int STYLE_NORMAL_FINGER = 2;

    public static final int STYLE_OUT_LARGE_LOGO_FINGER = 3;

    public static final int STYLE_NORMAL_FACE = 4;

    private static final String TAG = "PayStatusManager";

    /**
     * 验证区域,密码框或者指纹框
     */
    private View mVerifyArea;

    /**
     * 支付中区域（圆环或者静音区域）
     */
    private LinearLayout mProcessingArea;

    /**
     * 支付成功对勾.
     */
    private ImageView mPaySuccessIv;

    /**
     * 圆环.
     */
    private ProgressBar mPayStatusBar;

    /**
     * 底部提示语.
     */
    private TextView mPayStatusTv;

    /**
     * 支付中区域在验证区域高度之上增加的偏移高度.
     */
    private int mOffsetHeight;

    /**
     * 是否为签约，用作变换提示语.
     */
    private boolean mIsSign;

    /**
     * Picks signing or payment wording for the processing state from mIsSign, which initManager
     * sets.
     */
    private int getProcessingStatusTextId() {
        int textId;
        if (mIsSign) {
            textId = R.string.petalpay_pay_sign_processing;
        } else {
            textId = R.string.petalpay_pay_processing;
        }
        return textId;
    }

    /**
     * Same choice as the processing text, for the success state.
     */
    private int getSuccessStatusTextId() {
        int textId;
        if (mIsSign) {
            textId = R.string.petalpay_pay_sign_success;
        } else {
            textId = R.string.petalpay_pay_success;
        }
        return textId;
    }

    /**
     * 设置对象.
     *
     * @param itemView 资源管理的view
     * @param verifyArea 验证区域的view
     * @param isSign 状态标志
     */
    public void initManager(View itemView, View verifyArea, boolean isSign) {
        LogPetalPay.info(TAG, "initManager start");

        // A null parent returns before anything is stored, so verifyArea and isSign from this call
        // are dropped too and earlier values stay.
        if (itemView == null) {
            LogPetalPay.error(TAG, "init itemView is null");
            return;
        }

        this.mVerifyArea = verifyArea;
        this.mIsSign = isSign;
        this.mProcessingArea = itemView.findViewById(R.id.ll_processing);
        this.mPaySuccessIv = itemView.findViewById(R.id.iv_paying_success);
        this.mPayStatusTv = itemView.findViewById(R.id.tv_pay_status);
        this.mPayStatusBar = itemView.findViewById(R.id.paying_processing_bar);
    }

    /**
     * 设置偏位距离.
     *
     * @param offsetHeight 偏位距离
     */
    public void setOffsetHeight(int offsetHeight) {
        // Added to the verify area's height whenever status 1 or 2 resizes the processing area, so
        // it must be set before those events arrive.
        this.mOffsetHeight = offsetHeight;
    }

    /**
     * Any style value other than the four constants leaves the layout untouched.
     */
    public void setStyle(int styleType) {
        // 低端手机
        if (styleType == STYLE_LOW_LEVEL_FINGER || styleType == STYLE_NORMAL_FACE) {
            // For the low-level fingerprint and face styles, the area goes through
            // UIUtil.reverseInnerView and is then anchored to bottom-center.
            UIUtil.reverseInnerView(mProcessingArea);
            mProcessingArea.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (styleType == STYLE_NORMAL_FINGER) {
            mProcessingArea.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (styleType == STYLE_OUT_LARGE_LOGO_FINGER) {
            // The ring and check icon are made the same square size, and padding shrinks their
            // drawn content to an inner size. Where the dimensions resolve to 112, 72 and 64 px,
            // ring padding is (112 - 72) / 2 = 20 and icon padding is (112 - 64) / 2 = 24.
            int width = mPayStatusBar.getResources().getDimensionPixelSize(R.dimen.dp_112);
            int inner_width = mPayStatusBar.getResources()
                    .getDimensionPixelSize(R.dimen.dp_72);
            int Iv_inner_width = mPaySuccessIv.getResources().getDimensionPixelSize(R.dimen.dp_64);
            mPayStatusBar.getLayoutParams().height = width;
            mPayStatusBar.getLayoutParams().width = width;
            int padding = (width - inner_width) / 2;
            mPayStatusBar.setPadding(padding, padding, padding , padding);
            mPaySuccessIv.getLayoutParams().height = width;
            mPaySuccessIv.getLayoutParams().width = width;
            int padIv = (width - Iv_inner_width) / 2;
            mPaySuccessIv.setPadding(padIv, padIv, padIv , padIv);
        }
    }

    /**
     * 状态事件.
     *
     * @param eventPay 通知的event
     */
    public void updateEvent(PayStatusEvent eventPay) {
        // A null event is logged and ignored, leaving the current state on screen.
        if (eventPay == null) {
            LogPetalPay.error(TAG, "onPayStatusEvent: event is null");
            return;
        }
        LogPetalPay.info(TAG, "updateEvent: status " + eventPay.getStatus());
        // 验证中
        if (eventPay.getStatus() == 0) {
            mVerifyArea.setVisibility(View.VISIBLE);
            mProcessingArea.setVisibility(View.GONE);
        } else if (eventPay.getStatus() == 1) {
            // The height is read before the verify area is set GONE, so the processing area takes
            // its place plus the offset. For example, 300 px plus a 40 px offset gives 340 px.
            mProcessingArea.getLayoutParams().height = mVerifyArea.getHeight() + mOffsetHeight;
            mVerifyArea.setVisibility(View.GONE);
            mProcessingArea.setVisibility(View.VISIBLE);
            mPaySuccessIv.setVisibility(View.GONE);
            mPayStatusBar.setVisibility(View.VISIBLE);
            mPayStatusTv.setText(getProcessingStatusTextId());
        } else if (eventPay.getStatus() == 2) {
            mProcessingArea.getLayoutParams().height = mVerifyArea.getHeight() + mOffsetHeight;
            mVerifyArea.setVisibility(View.GONE);
            mProcessingArea.setVisibility(View.VISIBLE);
            mPaySuccessIv.setVisibility(View.VISIBLE);
            mPayStatusBar.setVisibility(View.GONE);
            mPayStatusTv.setText(getSuccessStatusTextId());
        }

    }

}
