/*
 * Makes text clickable to start a refund request for a transit card. A click first asks the
 * card-operate API for the card name through preTransferOperate. It then builds a confirmation
 * dialog whose wording depends on the refund type and whether a recharge failed. Confirming
 * dismisses it, starts ApplyRefundResultActivity with the issuer, aid, city code, product id and
 * flags in a bundle, and then notifies the optional OnPositiveClickListener. The static access
 * methods let the inner and anonymous classes reach the span's fields and private helpers.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreTransferOperateCallback;
import com.huawei.nfc.carrera.ui.bus.exception.ApplyRefundResultActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class RefundClickSpan extends ClickableSpan
{
    public static final String TAG = "RefundClickSpan";

    public String issuerId;

    public int refundType;

    /**
     * Kept so a second click while the dialog is showing does not open another one.
     */
    public HwDialogInterface refundDialog;

    public boolean isRechargeFail;

    public Activity activity;

    public String aid;

    public String cityCode;

    public String productId;

    /**
     * Unset until the preTransferOperate callback fills it; updateDialog formats it into the
     * dialog message.
     */
    public String cardName;

    public OnPositiveClickListenter onPositiveClickListener;

    public interface OnPositiveClickListenter
    {
        void onPositiveClick();
    }

    public static class NegativeListener implements DialogInterface.OnClickListener
    {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Inner class, so it reads the span's aid, city code, product id and recharge flag at click
     * time rather than at construction.
     */
    public class PositiveListener implements DialogInterface.OnClickListener
    {
        public Context context;

        public String issuerId;

        public boolean isBeijingAppMode;

        public int refundType;

        public PositiveListener(Context context, String issuerId, boolean isBeijingAppMode, int type)
        {
            this.context = context;
            this.issuerId = issuerId;
            this.isBeijingAppMode = isBeijingAppMode;
            this.refundType = type;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which)
        {
            // Order is dismiss, start the activity, then call the listener, so the listener runs
            // after the refund screen has been requested.
            dialog.dismiss();
            Intent grantMAuthIntent = new Intent(this.context, ApplyRefundResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("issuer_id", this.issuerId);
            bundle.putString("aid", RefundClickSpan.accessAid(RefundClickSpan.this));
            bundle.putString("city_code", RefundClickSpan.accessCityCode(RefundClickSpan.this));
            bundle.putString("product_id", RefundClickSpan.accessProductId(RefundClickSpan.this));
            bundle.putInt("apply_refund_type", this.refundType);
            bundle.putBoolean("is_beijing_appmode", this.isBeijingAppMode);
            bundle.putBoolean("is_recharge_fail", RefundClickSpan.accessIsRechargeFail(RefundClickSpan.this));
            grantMAuthIntent.putExtras(bundle);
            SafeStartTransActivityUtil.startActivity(this.context, grantMAuthIntent);
            if (RefundClickSpan.this.onPositiveClickListener != null) {
                RefundClickSpan.this.onPositiveClickListener.onPositiveClick();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Span covering the positive button's label: draws it in the theme color without underline or
     * shadow, and a click only clears the text view's highlight.
     */
    public class RefundColor extends ClickableSpan
    {
        @Override
        public void updateDrawState(TextPaint textPaint)
        {
            super.updateDrawState(textPaint);
            textPaint.setColor(RefundClickSpan.accessActivity(RefundClickSpan.this).getColor(R.color.wallet_revision_theme_color));
            textPaint.setUnderlineText(false);
            textPaint.clearShadowLayer();
        }

        @Override
        @HAInstrumented
        public void onClick(View view)
        {
            RefundClickSpan.accessClearHighlight(RefundClickSpan.this, view);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Stores the arguments as given; the refund type and recharge flag later pick the dialog
     * message and are forwarded in the bundle.
     */
    public RefundClickSpan(Activity activity, String issuerId, String aid, String cityCode, String transitProductId, int type, boolean isRechargeFailure)
    {
        this.activity = activity;
        this.issuerId = issuerId;
        this.aid = aid;
        this.cityCode = cityCode;
        this.productId = transitProductId;
        this.refundType = type;
        this.isRechargeFail = isRechargeFailure;
    }

    public static String accessTag()
    {
        return TAG;
    }

    /**
     * Sets cardName on the span and returns the same value.
     */
    public static String accessSetCardName(RefundClickSpan span, String cardName)
    {
        span.cardName = cardName;
        return cardName;
    }

    public static Activity accessActivity(RefundClickSpan span)
    {
        return span.activity;
    }

    public static void accessUpdateDialog(RefundClickSpan span, View view)
    {
        span.updateDialog(view);
    }

    public static String accessAid(RefundClickSpan span)
    {
        return span.aid;
    }

    public static String accessCityCode(RefundClickSpan span)
    {
        return span.cityCode;
    }

    public static String accessProductId(RefundClickSpan span)
    {
        return span.productId;
    }

    public static boolean accessIsRechargeFail(RefundClickSpan span)
    {
        return span.isRechargeFail;
    }

    public static void accessClearHighlight(RefundClickSpan span, View view)
    {
        span.clearHighlight(view);
    }

    @Override
    @HAInstrumented
    public void onClick(View widget)
    {
        showRefundDialog(widget);
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        // With no activity the theme color cannot be resolved, so the default styling from super
        // is skipped as well.
        if (this.activity == null)
        {
            return;
        }
        super.updateDrawState(textPaint);
        textPaint.setColor(this.activity.getColor(R.color.wallet_revision_theme_color));
        textPaint.setUnderlineText(false);
        textPaint.clearShadowLayer();
    }

    /**
     * Makes the text view's highlight transparent so the tapped span shows no selection color;
     * other view types are left alone.
     */
    public final void clearHighlight(View view)
    {
        if ((view instanceof TextView)) {
            ((TextView)view).setHighlightColor(this.activity.getResources().getColor(android.R.color.transparent));
        }
    }

    public void setOnPositiveClickListener(OnPositiveClickListenter onPositiveClickListenter)
    {
        this.onPositiveClickListener = onPositiveClickListenter;
    }

    /**
     * Returns without a dialog when activity is null. The dialog is built only in the callback,
     * once the card name is known.
     */
    public final void showRefundDialog(final View view)
    {
        if (this.activity == null)
        {
            LogC.i(TAG, "showRefundDialog mActivity is null and return");
            return;
        }
        // Resolve the card name first, then show the confirmation dialog
        LogicApiFactory.createCardOperateApi(this.activity).preTransferOperate(this.issuerId, new PreTransferOperateCallback()
        {
            @Override
            public void onPreTransferOperate(String errorCode, String errorMessage)
            {
                LogC.i(RefundClickSpan.accessTag(), "preTransferCallback return name");
                // The callback's first argument is used as the card name; an empty value falls
                // back to the default bus card name string.
                RefundClickSpan.accessSetCardName(RefundClickSpan.this, StringUtil.isEmpty(errorCode, true) ? RefundClickSpan.accessActivity(RefundClickSpan.this).getString(R.string.nfc_bus_card_notification_name) : errorCode);
                RefundClickSpan.accessUpdateDialog(RefundClickSpan.this, view);
            }
        });
    }

    public final void updateDialog(View view)
    {
        if (this.activity == null)
        {
            LogC.i(TAG, "updateDialog mActivity is null and return");
            return;
        }
        String refundName = this.activity.getString(R.string.nfc_buscard_apply_refund_dialog_button);
        // A click while the previous dialog is still showing is ignored.
        if ((this.refundDialog != null)&& (this.refundDialog.isShowing()))
        {
            LogC.i(TAG, "refundDialog is showing");
            return;
        }
        clearHighlight(view);
        this.refundDialog = WidgetBuilder.createDialog(this.activity);
        this.refundDialog.setCanceledOnTouchOutside(false);
        // Type 1 with a failed recharge, and every other type, use the recharge confirmation text;
        // only type 1 without a recharge failure uses the issue text. For example, refundType 2
        // with isRechargeFail false still shows the recharge text.
        if (this.refundType == 1) {
            if (this.isRechargeFail) {
                this.refundDialog.setMessage(this.activity.getString(R.string.nfc_buscard_recharge_apply_refund_confirm, new Object[] { this.cardName }));
            } else {
                this.refundDialog.setMessage(this.activity.getString(R.string.nfc_buscard_issue_apply_refund_confirm, new Object[] { this.cardName }));
            }
        } else {
            this.refundDialog.setMessage(this.activity.getString(R.string.nfc_buscard_recharge_apply_refund_confirm, new Object[] { this.cardName }));
        }
        SpannableString refundSpannableButton = new SpannableString(refundName);
        // The span covers the whole label, from index 0 to its length.
        refundSpannableButton.setSpan(new RefundColor(), 0, refundName.length(), 18);

        // isBeijingAppMode is passed as false here, so the bundle always carries false from this
        // dialog.
        this.refundDialog.setPositiveButton(refundSpannableButton, new PositiveListener(this.activity, this.issuerId, false, this.refundType));
        this.refundDialog.setNegativeButton(this.activity.getString(R.string.nfc_cancel), new NegativeListener());
        this.refundDialog.setCancelable(true);
        this.refundDialog.show();
    }
}
