/*
 * Shows a non-cancelable payment confirmation dialog with the payee, amount, chosen card and any
 * coupon for a scan-to-pay order, and routes the user's taps to ConfirmDialogClickListener. The
 * constructor inflates the layout and wires the listeners; bindData then fills the views from a
 * ScanPayConfirmInfoItem and shows the dialog. bindData also writes the original and
 * coupon-reduced amounts back into the order item. Taps on the card name, support text, coupon row
 * or either button pass a double-click check, close the dialog and then call the matching
 * callback.
 */
package com.huawei.wallet.bankcard.scanpay.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.scanpay.model.bean.CouponInfo;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayConfirmInfoItem;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;
import com.huawei.wallet.bankcard.scanpay.util.CouponUtil;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;

public class ScanPayInfoConfirmDialog implements View.OnClickListener {
    public static final String TAG = "ScanPayInfoConfirmDialog";

    /**
     * Divisor of the screen width: when fonts are enlarged, the card name and the support text are
     * each capped at half the screen width.
     */
    private static final int WIDTH_RATE = 2;

    public Context context;

    public HwDialogInterface dialog;

    public ConfirmDialogClickListener clickListener;

    public HwTextView payToView;

    public TextView amountView;

    public ImageView logoView;

    public TextView cardNameView;

    public TextView supportView;

    public LinearLayout couponLayout;

    public TextView couponDescView;

    public HwTextView paySymbolView;

    public TextView offsetAmountView;

    public TextView origAmountView;

    public TextView couponTipsView;

    public HwTextView titleView;

    public HwButton positiveButton;

    public HwButton negativeButton;

    public ScanPayInfoConfirmDialog(Activity context) {
        this.context = context;
        // Views and listeners are ready after this; data is filled only by bindData.
        initDialog();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void initDialog() {
        dialog = WidgetBuilder.createDialog(context);
        dialog.setCustomContentView(createContentView());
        dialog.setCancelable(false);
        // Runs after createContentView because it attaches listeners to cardNameView, supportView
        // and couponLayout, which are assigned there.
        bindListeners();
    }

    public final View createContentView() {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_pay_information_confirm, null);
        titleView = content.findViewById(R.id.dialog_title);
        titleView.setText(R.string.wb_passtype_pay);
        payToView = content.findViewById(R.id.tv_pay_to);
        amountView = content.findViewById(R.id.dpic_tv_amount);
        positiveButton = content.findViewById(R.id.dialog_positive);
        negativeButton = content.findViewById(R.id.dialog_negative);
        // The layout holds two copies of the card and coupon section. Elder mode shows one copy
        // and hides the other, and the fields point at the visible copy, so later code works the
        // same in both modes.
        if (ElderModeUtil.isElderMode()) {
            LogC.info(TAG, "initContentView isElderMode");
            content.findViewById(R.id.item_dialog_content_elder).setVisibility(View.VISIBLE);
            content.findViewById(R.id.item_dialog_content).setVisibility(View.GONE);

            logoView = content.findViewById(R.id.dpic_iv_logo_elder);
            cardNameView = content.findViewById(R.id.dpic_tv_card_name_elder);
            supportView = content.findViewById(R.id.tv_support_elder);
            couponLayout = content.findViewById(R.id.rl_coupon_select_elder);
            couponDescView = content.findViewById(R.id.tv_coupon_desc_elder);
            offsetAmountView = content.findViewById(R.id.tv_offstAmt_elder);
            origAmountView = content.findViewById(R.id.tv_orig_amount_elder);
            couponTipsView = content.findViewById(R.id.tv_coupon_tips_elder);
            positiveButton.setBackground(context.getDrawable(R.drawable.text_click_link_selector_elder));
            negativeButton.setBackground(context.getDrawable(R.drawable.text_click_link_selector_elder));
        } else {
            content.findViewById(R.id.item_dialog_content_elder).setVisibility(View.GONE);
            content.findViewById(R.id.item_dialog_content).setVisibility(View.VISIBLE);
            logoView = content.findViewById(R.id.dpic_iv_logo);
            cardNameView = content.findViewById(R.id.dpic_tv_card_name);
            supportView = content.findViewById(R.id.tv_support);
            couponLayout = content.findViewById(R.id.rl_coupon_select);
            couponDescView = content.findViewById(R.id.tv_coupon_desc);
            offsetAmountView = content.findViewById(R.id.tv_offstAmt);
            origAmountView = content.findViewById(R.id.tv_orig_amount);
            couponTipsView = content.findViewById(R.id.tv_coupon_tips);
            positiveButton.setBackground(context.getDrawable(R.drawable.text_click_link_selector));
            negativeButton.setBackground(context.getDrawable(R.drawable.text_click_link_selector));
        }
        // Sets the flags outright, so the original price is drawn struck through and antialiased
        // whatever flags the paint had before.
        origAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // For example, a 1080 px wide screen gives each of the two views a 540 px maximum width.
        if (ElderModeUtil.isLargeFontMode() || UIUtil.isLargeFontScale(context)) {
            int width = ScreenUtil.getScreenWidth(context) / WIDTH_RATE;
            cardNameView.setMaxWidth(width);
            supportView.setMaxWidth(width);
        }
        paySymbolView = content.findViewById(R.id.pay_symbol);
        // Both buttons use this class's onClick, which dispatches on the view id.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        return content;
    }

    public final void bindListeners() {
        // The card name and the support text both lead to card selection through the id check in
        // onClick.
        cardNameView.setOnClickListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });

        supportView.setOnClickListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });

        couponLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.info(TAG, "select coupon click");
                // The debounce key is the normal-layout id in both modes; a rapid second tap is
                // recorded for analytics but does nothing else.
                if (WalletDoubleClickUtil.isDoubleClick(R.id.rl_coupon_select)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // Closes without releasing the dialog, so the same instance can be shown again.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onCouponSelect();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setClickListener(ConfirmDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * bind Data for UI
     */
    public void bindData(ScanPayConfirmInfoItem confirmInfoItem) {
        // With incomplete data the dialog still shows, with whatever the views held before.
        if (confirmInfoItem == null || confirmInfoItem.getOrderItem() == null
            || confirmInfoItem.getCardInfo() == null) {
            dialog.show();
            return;
        }

        ScanPayOrderItem orderItem = confirmInfoItem.getOrderItem();
        payToView.setText(String.format(context.getResources().getString(R.string.bankcard_cup_qr_code_pay_to),
            ScanPayCodeUtil.getPayToName(orderItem.getOrderType(), orderItem.getPayeeInfo())));
        String currency = CurrencyUtil.normalizeCurrencyCode(orderItem.getCurrencyCode());
        // Amounts are handled as longs parsed from the order strings and are written back with
        // String.valueOf.
        long origAmt = MoneyUtils.parseMoneyToLong(orderItem.getOrigTxnAmt());
        long txnAmt = MoneyUtils.parseMoneyToLong(orderItem.getTxnAmt());

        // A missing original amount falls back to the transaction amount. Writing it back means a
        // later bindData on the same item starts again from the original amount and does not
        // subtract the coupons twice.
        if (TextUtils.isEmpty(orderItem.getOrigTxnAmt())) {
            origAmt = txnAmt;
        }
        orderItem.setOrigTxnAmt(String.valueOf(origAmt));
        ArrayList<CouponInfo> ticketList = confirmInfoItem.getCoupons();
        // Total of every coupon in the list, not just the first one, whose text is shown.
        long offsetAmt = CouponUtil.sumCouponAmount(ticketList);

        String currencyRate = orderItem.getConvRt();
        // A missing conversion rate defaults to "100", the divisor passed to
        // MoneyUtils.divideAmount and CouponUtil.getCouponDescription.
        if (TextUtils.isEmpty(orderItem.getConvRt())) {
            currencyRate = "100";
        }

        // Example: an original amount of 1000 and coupons summing to 200 store TxnAmt "800" in the
        // order item; with no positive offset, TxnAmt equals the original.
        if (offsetAmt > 0) {
            orderItem.setTxnAmt(String.valueOf(origAmt - offsetAmt));
            offsetAmountView.setText(CouponUtil.getCouponDescription(offsetAmt, currencyRate, currency));
        } else {
            orderItem.setTxnAmt(String.valueOf(origAmt));
            // Hidden here; the coupon block below may show it again when the coupons apply.
            offsetAmountView.setVisibility(View.GONE);
        }
        // bind order amount for UI
        String amount = MoneyUtils.divideAmount(String.valueOf(origAmt), currencyRate);
        // The shown amount subtracts the offset only when no coupon has type DD01, while TxnAmt
        // above subtracts it whenever the offset is positive.
        if (CouponUtil.hasOnlyNonDiscountCoupons(ticketList)) {
            // With the numbers above and rate "100", this becomes divideAmount("800", "100");
            // otherwise the original "1000" is divided.
            amount = MoneyUtils.divideAmount(String.valueOf(origAmt - offsetAmt), currencyRate);
        }
        amountView.setText(amount);

        paySymbolView.setText(CurrencyUtil.getCurrencySymbol(context, currency));

        IssuerInfoItem issuerInfoItem =
            Router.getInstance(context).getIssuerInfo(confirmInfoItem.getCardInfo().getIssuerId());
        // Without issuer info no logo is requested and logoView keeps its current image;
        // getCardTitle still receives the null item.
        if (issuerInfoItem != null) {
            LogC.info(TAG, "initCardName issuerInfoItem not null");
            WalletImageLoader.load(
                new WalletImageRequest("ScanPayInfoConfirmDialog_showDialog_dpic_iv_logo", context, logoView).setUrl(
                    issuerInfoItem.getLogoUrl()));
        }

        if (cardNameView != null) {
            String dashName =
                ScanPayCodeUtil.getCardTitle(context, confirmInfoItem.getCardInfo(), issuerInfoItem);
            cardNameView.setText(dashName);
            // Cards whose type is not 2, on orders that ScanPayCodeUtil marks as credit-only, get
            // the not-supported notice and a disabled, faded positive button.
            if (confirmInfoItem.getCardInfo().getCardType() != 2 && ScanPayCodeUtil.isOnlySupportCredit(
                orderItem.getOrderType())) {
                supportView.setVisibility(View.VISIBLE);
                supportView.setText(R.string.bankcard_pay_no_support_trading);
                positiveButton.setEnabled(false);
                positiveButton.setTextColor(BaseCommonContext.getContext().getResources()
                    .getColor(R.color.wallet_revision_theme_color_40_alpha));
            } else {
                supportView.setVisibility(View.GONE);
                // The button is set back to enabled explicitly, because an earlier bindData on the
                // same dialog may have disabled it.
                positiveButton.setEnabled(true);
                positiveButton.setTextColor(
                    BaseCommonContext.getContext().getResources().getColor(R.color.wallet_revision_theme_color));
            }
        }

        // No coupons: the coupon row, its tips and the struck-through original amount are all
        // hidden.
        if (Util.isEmpty(ticketList)) {
            couponLayout.setVisibility(View.GONE);
            couponTipsView.setVisibility(View.GONE);
            origAmountView.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponTipsView.setVisibility(View.VISIBLE);
            // Only the first coupon's description is shown, even when several coupons are summed
            // into offsetAmt.
            CouponInfo couponInfo = ticketList.get(0);
            couponDescView.setText(couponInfo.getDesc());

            String origAmountWS =
                MoneyUtils.divideAmount(String.valueOf(origAmt), currencyRate);

            // Formatted together with the currency symbol, whereas amountView's symbol sits in the
            // separate paySymbolView.
            String symbol = CurrencyUtil.formatAmountWithSymbol(context, origAmountWS, currency, false);
            origAmountView.setText(symbol);
            // The struck-through original and the offset appear together, and only when a usable
            // coupon list (no DD01 entry) gives a positive offset.
            if (CouponUtil.hasOnlyNonDiscountCoupons(ticketList) && offsetAmt > 0) {
                offsetAmountView.setVisibility(View.VISIBLE);
                origAmountView.setVisibility(View.VISIBLE);
            } else {
                offsetAmountView.setVisibility(View.GONE);
                origAmountView.setVisibility(View.GONE);
            }
        }
        // Shown here so that every complete bind ends with the dialog visible; the early return
        // above shows it too.
        dialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A tap that WalletDoubleClickUtil judges too fast is logged and dropped before any
        // dispatch.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.e(TAG, "click fast");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Both the elder and the normal ids are checked, because either copy of the card views may
        // be the visible one.
        if (view.getId() == R.id.dpic_tv_card_name || view.getId() == R.id.tv_support
            || view.getId() == R.id.dpic_tv_card_name_elder || view.getId() == R.id.tv_support_elder) {
            LogC.info(TAG, "select card click");
            // Each branch dismisses without releasing the dialog, so isShowing turns false but
            // show can still be called. Clicks on any other id only reach the analytics call
            // below.
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onSelectCard();
            }
        } else if (view.getId() == R.id.dialog_positive) {
            LogC.info(TAG, "positive button click");
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onPositiveClick();
            }
        } else if (view.getId() == R.id.dialog_negative) {
            LogC.info(TAG, "negative button click");
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onNegativeClick();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public interface ConfirmDialogClickListener {
        /**
         * callback when user select positive button
         */
        void onPositiveClick();

        /**
         * callback when user select negative button
         */
        void onNegativeClick();

        /**
         * callback when user select a card
         */
        void onSelectCard();

        /**
         * callback when user select coupon
         */
        void onCouponSelect();
    }

}
