/*
 * Turns a stretch of text into a link that starts a free-card cancellation. A click first asks
 * CardOperateLogicApi.preTransferOperate for the card number, which the callback stores in
 * cardNumber before showConfirmDialog writes it into the confirmation message. The dialog field
 * keeps a second click from opening another dialog while one is showing. Confirming starts
 * CancelFreeCardResultActivity with the span's issuer, aid, city, product, order and refund
 * details, then calls the optional OnPositiveClickListener.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreTransferOperateCallback;
import com.huawei.nfc.carrera.ui.bus.exception.CancelFreeCardResultActivity;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class CancelFreeCardClickSpan extends ClickableSpan {
    /**
     * When null, drawing keeps the default style and clicks stop before any request or dialog.
     */
    public Activity activity;

    public String cityCode;

    /**
     * Last dialog created; showConfirmDialog checks it so a repeated tap while it is showing does
     * nothing.
     */
    public HwDialogInterface dialog;

    /**
     * Refund type handed to the result screen under apply_refund_type.
     */
    public int applyRefundType;

    public String productId;

    /**
     * Null until the pre-transfer callback fills it; the confirmation message is formatted with
     * it.
     */
    public String cardNumber;

    /**
     * Passed to the result screen as is_recharge_fail.
     */
    public boolean rechargeFailed;

    public String orderId;

    public String issuerId;

    public String aid;

    public void setOnPositiveClickListener(OnPositiveClickListenter positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    /**
     * Optional hook run after the result screen is started; null means nothing extra happens.
     */
    public OnPositiveClickListenter positiveClickListener;

    public CancelFreeCardClickSpan(
            Activity activity,
            String issuerId,
            String aid,
            String cityCode,
            String productId,
            int refundType,
            boolean failed,
            String orderId) {
        this.cityCode = cityCode;
        this.productId = productId;
        this.applyRefundType = refundType;
        this.activity = activity;
        rechargeFailed = failed;
        this.orderId = orderId;
        this.issuerId = issuerId;
        this.aid = aid;
    }

    /**
     * Draws the link in the brand click colour without underline or shadow; with no activity the
     * paint is left as it was.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (activity == null) {
            return;
        }

        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
        ds.setColor(activity.getColor(com.huawei.nfc.R.color.cp3_my_brand_text_click_selector));
    }

    /**
     * Sets a transparent highlight on the TextView so the link does not stay tinted after being
     * pressed.
     */
    public final void removeHighlight(View widget) {
        if (widget instanceof TextView) {
            TextView mycontent = (TextView) widget;
            mycontent.setHighlightColor(
                    activity.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * The dialog opens only when the API answers through the callback; the phone number it also
     * returns is not used.
     */
    public final void requestPreTransferAndShow(View widget) {
        if (activity == null) {
            return;
        }

        CardOperateLogicApi cardOperateLogicApi =
                LogicApiFactory.createCardOperateLogicApi(activity);
        cardOperateLogicApi.preTransferOperate(issuerId, new PreTransferOperateCallback() {
            @Override
            public void onPreTransferOperate(String number, String phoneNumber) {
                cardNumber = number;
                showConfirmDialog(widget);
            }
        });
    }

    /**
     * Returns before building anything when the activity is gone or a dialog is already showing.
     */
    public final void showConfirmDialog(final View widget) {
        if (activity == null) {
            return;
        }

        final String positiveButtonText = activity.getString(R.string.transportation_traffic_cancel_free_card);

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        removeHighlight(widget);
        dialog = WidgetBuilder.createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);

        if (applyRefundType == 1) {
            if (rechargeFailed) {
                dialog.setMessage(activity.getString(R.string.transportation_traffic_apply_cancel_freecard_confirm, cardNumber));
            } else {
                dialog.setMessage(activity.getString(R.string.transportation_traffic_apply_cancel_freecard_confirm, cardNumber));
            }
        } else {
            dialog.setMessage(activity.getString(R.string.transportation_traffic_apply_cancel_freecard_confirm, cardNumber));
        }

        SpannableString spannableString = new SpannableString(positiveButtonText);
        spannableString.setSpan(new RefundColor(), 0, positiveButtonText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // With the setting above, the back key can close the dialog but a touch outside it cannot.
        dialog.setCancelable(true);

        String positiveText = activity.getString(R.string.transportation_cancel_free_card_yes);
        String negativeText = activity.getString(R.string.transportation_cancel_free_card_no);

        // This span always passes false for the Beijing app mode; issuer and refund type are
        // copied into the listener when the dialog is built.
        dialog.setPositiveButton(positiveText, new CancelFreeCardClickSpan.PositiveListener(
                activity, issuerId, false, applyRefundType));
        dialog.setNegativeButton(negativeText, new CancelFreeCardClickSpan.NegativeListener());
        dialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View widget) {
        requestPreTransferAndShow(widget);
        ViewClickInstrumentation.clickOnView(widget);
    }

    public interface OnPositiveClickListenter {
        void onPositiveClick();
    }

    /**
     * Only dismisses the dialog; no screen is started and the positive hook is not called.
     */
    public static class NegativeListener implements DialogInterface.OnClickListener {

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Issuer, refund type and mode are fixed at construction, while recharge failure, aid, city,
     * product and order are read from the enclosing span when the button is pressed.
     */
    public class PositiveListener implements DialogInterface.OnClickListener {
        public Context context;

        public String issuerId;

        public boolean isBeijingAppMode;

        public int refundType;

        public PositiveListener(Context context, String issuerId, boolean isBeijingAppMode, int refundType) {
            this.isBeijingAppMode = isBeijingAppMode;
            this.refundType = refundType;
            this.context = context;
            this.issuerId = issuerId;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            Intent intent = new Intent(context, CancelFreeCardResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("issuer_id", issuerId);
            bundle.putInt("apply_refund_type", refundType);
            bundle.putBoolean("is_beijing_appmode", isBeijingAppMode);
            bundle.putBoolean("is_recharge_fail", rechargeFailed);
            bundle.putString("aid", aid);
            bundle.putString("city_code", cityCode);
            bundle.putString("product_id", productId);
            bundle.putString("oder_id", orderId);
            intent.putExtras(bundle);
            SafeStartTransActivityUtil.startActivity(context, intent);

            // The hook runs only after the result screen has been asked to start.
            if (positiveClickListener != null) {
                positiveClickListener.onPositiveClick();
            }

            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Draws its text in the theme colour with no underline or shadow; a tap only clears the
     * highlight.
     */
    public class RefundColor extends ClickableSpan {

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            removeHighlight(widget);
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(activity.getColor(com.huawei.nfc.R.color.wallet_revision_theme_color));
            ds.clearShadowLayer();
        }
    }
}
