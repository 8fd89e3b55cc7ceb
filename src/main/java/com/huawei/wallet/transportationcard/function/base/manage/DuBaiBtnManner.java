/*
 * Manages two choices inside a given root layout: a card type, picked with the gold and sliver
 * buttons, and a payment type, picked with the bank and cash layouts. The constructor stores the
 * context and root, then calls initViews. initViews finds every child view, sets the cash notice
 * text, adjusts the margins and registers this object as the click listener, so all fields are
 * filled before any click arrives. onClick keeps cardType and the button styling in step. For
 * payment clicks it also notifies an optional PaymentChangeListener with "Online" or "Cash" and
 * toggles both radios and the notice. getCardType reports the current choice, which is gold until
 * a sliver click.
 */
package com.huawei.wallet.transportationcard.function.base.manage;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.listener.PaymentChangeListener;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;

/** 迪拜卡类型与支付方式按钮管理 */
public class DuBaiBtnManner implements View.OnClickListener {

    public static final String TAG = "DuBaiBtnManner";

    public static final String goldCardType = "goldCard";

    public static final String sliverCardType = "sliverCard";

    public final Context context;

    public final LinearLayout rootView;

    /**
     * This starts as goldCardType even though no button style is set at startup, so the initial
     * look comes from the layout; the value changes only in onClick.
     */
    public String cardType = goldCardType;

    /** View定义 */
    public Button goldCardButton;

    public Button sliverCardButton;

    public LinearLayout cashPayLayout;

    public LinearLayout bankPayLayout;

    public RadioButton cashPayRadio;

    public RadioButton bankPayRadio;

    public HwTextView cashPayRechargeNotice;

    /**
     * This listener is optional and stays null until setPaymentChangeListener is called. While it
     * is null, onClick skips the notification but still updates the radios and the notice.
     */
    public PaymentChangeListener paymentChangeListener;

    /**
     * 构造函数
     *
     * @param context 用来获取String的context
     * @param rootView 布局视图
     */
    public DuBaiBtnManner(Context context, LinearLayout rootView) {
        this.context = context;
        this.rootView = rootView;

        // This call must follow the two assignments above, since initViews dereferences both
        // rootView and context.
        initViews();
    }

    /**
     * When RomVersionUtil reports a ROM below API 21, this returns early and leaves the layout
     * margins as they are. Otherwise it sets all four margins of the payment type row and of its
     * description to 0.
     */
    public final void adjustPaymentTypePadding() {
        // EMUI版本过低时不适配
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }

        // 把paymentType的margin改为0
        View paymentTypeView = rootView.findViewById(R.id.ll_payment_type);
        UiUtil.setViewMargins(paymentTypeView, 0, 0, 0, 0);

        // 把支付方式名称的margin改为0
        View paymentTypeDesView = rootView.findViewById(R.id.open_card_payment_type_des);
        UiUtil.setViewMargins(paymentTypeDesView, 0, 0, 0, 0);
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Registers this object for all four clickable views, so onClick must tell them apart by id.
     * The radio buttons get no listener of their own and change only through their layouts.
     */
    public final void bindClickListeners() {
        goldCardButton.setOnClickListener(this);
        sliverCardButton.setOnClickListener(this);
        bankPayLayout.setOnClickListener(this);
        cashPayLayout.setOnClickListener(this);
    }

    /**
     * Called once, from the constructor. It makes rootView visible and looks up the views that
     * bindClickListeners and onClick dereference, so each of those ids must exist in the layout or
     * a NullPointerException follows.
     */
    public final void initViews() {
        // 初始化控件
        rootView.setVisibility(View.VISIBLE);

        goldCardButton = rootView.findViewById(R.id.btn_gold_card);

        sliverCardButton = rootView.findViewById(R.id.btn_sliver_card);

        bankPayLayout = rootView.findViewById(R.id.ll_bank_pay);
        cashPayLayout = rootView.findViewById(R.id.ll_cash_pay);

        bankPayRadio = rootView.findViewById(R.id.rb_bank_pay);
        cashPayRadio = rootView.findViewById(R.id.rb_cash_pay);

        cashPayRechargeNotice = rootView.findViewById(R.id.tv_cash_pay_recharge_notice);
        // The quantity 30 selects the plural form, and the same 30 is passed as the first format
        // argument, with the recharge string as the second. The notice's visibility is not set
        // here, so its initial state comes from the layout.
        cashPayRechargeNotice.setText(
                context.getResources().getQuantityString(
                        R.plurals.transportation_nol_card_expire_new_global,
                        30,
                        Integer.valueOf(30),
                        context.getResources().getString(R.string.transportation_card_recharge_global)));

        // 控件适配
        adjustPaymentTypePadding();

        bindClickListeners();
    }

    /**
     * 设置支付方式变化监听
     *
     * @param listener 支付方式变化监听
     */
    public void setPaymentChangeListener(PaymentChangeListener listener) {
        // Replaces any earlier listener; passing null turns notifications off, because onClick
        // checks for null before calling it.
        this.paymentChangeListener = listener;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; the expected ids are those of the four views
        // bound in bindClickListeners.
        int viewId = v.getId();

        // The gold and sliver branches mirror each other. The chosen button gets the selected
        // background and color and the other gets the normal ones, so exactly one looks selected
        // after either click. For example, clicking sliver sets cardType to sliverCardType and
        // restyles gold as normal.
        if (viewId == R.id.btn_gold_card) {
            cardType = goldCardType;
            goldCardButton.setBackgroundResource(R.drawable.nfc_buscard_recharge_amount_bg);
            goldCardButton.setTextColor(context.getResources().getColor(R.color.nfc_bind_card_amount_color));
            sliverCardButton.setBackgroundResource(R.drawable.nfc_buscard_recharge_amount_normal_bg);
            sliverCardButton.setTextColor(context.getResources().getColor(R.color.wallet_text_primary));
        } else if (viewId == R.id.btn_sliver_card) {
            cardType = sliverCardType;
            sliverCardButton.setBackgroundResource(R.drawable.nfc_buscard_recharge_amount_bg);
            sliverCardButton.setTextColor(context.getResources().getColor(R.color.nfc_bind_card_amount_color));
            goldCardButton.setBackgroundResource(R.drawable.nfc_buscard_recharge_amount_normal_bg);
            goldCardButton.setTextColor(context.getResources().getColor(R.color.wallet_text_primary));
        } else if (viewId == R.id.ll_bank_pay) {
            // The notification is sent before the views update, so a listener that reads the
            // radios at that moment still sees the previous state.
            if (paymentChangeListener != null) {
                paymentChangeListener.onPaymentChanged("Online");
            }
            cashPayRechargeNotice.setVisibility(View.GONE);
            // Both radios are set explicitly, so that after any payment click exactly one is
            // checked.
            bankPayRadio.setChecked(true);
            cashPayRadio.setChecked(false);
        } else if (viewId == R.id.ll_cash_pay) {
            if (paymentChangeListener != null) {
                paymentChangeListener.onPaymentChanged("Cash");
            }
            // Cash shows the notice whose text initViews set, and the bank branch hides it again.
            cashPayRechargeNotice.setVisibility(View.VISIBLE);
            bankPayRadio.setChecked(false);
            cashPayRadio.setChecked(true);
        } else {
            // This branch is not reached by the four bound views; it only logs if some other view
            // is routed to this listener.
            LogC.info(TAG, "click event not match");
        }

        // Runs after every branch, including the unmatched one, and reports the click to the
        // analytics instrumentation.
        ViewClickInstrumentation.clickOnView(v);
    }
}
