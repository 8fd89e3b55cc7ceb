/*
 * Binds one OnlinePayCardItem row of a card list and decides whether it is usable.
 * OnlinePayUtil.isCardSupported checks the card's index and alias against the order's
 * supported-card attributes and token list. The result, together with the card state, sets the
 * description, the active button, the dimming and the row's clickability. Views are looked up in
 * initView, bindData fills them only when checkViewsReady passes, and taps on the active button
 * go, after a repeat-click check, to IViewOnlinePayCardList.onActiveCard.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter.IViewOnlinePayCardList;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.ui.holder.BaseHolder;

public class OnlinePayCardItemViewHolder extends BaseHolder<OnlinePayCardItem> {
    public static final String TAG = "OnlinePayCardItemViewHolder";

    public TextView activeView;

    public View backgroundView;

    public TextView descView;

    public ImageView logoView;

    public TextView nameView;

    public OnlinePayOrderInfo orderInfo;

    public IViewOnlinePayCardList iView;

    public ImageView selectView;

    /**
     * orderInfo2 may be null; bindData replaces a null order with an empty OnlinePayOrderInfo.
     */
    public OnlinePayCardItemViewHolder(Activity activity, ViewGroup parent, OnlinePayOrderInfo orderInfo2, IViewOnlinePayCardList cardViewIn) {
        super(activity, R.layout.item_onlinepay_card_list_layout, parent);
        this.orderInfo = orderInfo2;
        this.iView = cardViewIn;
    }

    @Override
    public void initView() {
        this.logoView = (ImageView) findViewById(R.id.iocll_iv_logo);
        this.nameView = (TextView) findViewById(R.id.iocll_tv_name);
        this.selectView = (ImageView) findViewById(R.id.iocll_iv_select);
        this.activeView = (TextView) findViewById(R.id.iocll_tv_active);
        this.backgroundView = (View) findViewById(R.id.iocll_bg);
        this.descView = (TextView) findViewById(R.id.iocll_tv_desc);
    }

    @Override
    public void bindData(OnlinePayCardItem info) {
        if (checkViewsReady(info)) {
            // A missing card bitmap falls back to the UnionPay logo drawable.
            if (info.getCardImage() != null) {
                this.logoView.setImageBitmap(info.getCardImage());
            } else {
                this.logoView.setImageResource(R.drawable.logo_union_pay);
            }
            // 8 is View.GONE; it becomes 0 (View.VISIBLE) only for a supported card whose state is
            // 10020.
            int i = 8;
            this.selectView.setVisibility(info.isDefault() ? View.VISIBLE : View.GONE);
            if (this.orderInfo == null) {
                // The empty order is stored, so this and later binds check support against its
                // default values.
                this.orderInfo = new OnlinePayOrderInfo();
            }
            boolean isSupport = OnlinePayUtil.isCardSupported(info.getCardIndex(), this.orderInfo.getSupCardAttr(), info.getCardAlias(), this.orderInfo.getTokenList());
            if (isSupport) {
                this.descView.setText("Huawei Pay");
                TextView textView = this.activeView;
                if (info.getCardState() == 10020) {
                    i = 0;
                }
                textView.setVisibility(i);
            } else {
                this.descView.setText(R.string.hwpay_not_support_card_type);
                this.activeView.setVisibility(View.GONE);
            }
            // Rows that are unsupported, or in state 10020, are dimmed and not clickable. The
            // active button therefore shows only on supported rows that are also dimmed.
            if (!isSupport || info.getCardState() == 10020) {
                this.backgroundView.setAlpha(0.38f);
                this.itemView.setClickable(false);
            } else {
                this.backgroundView.setAlpha(1.0f);
                this.itemView.setClickable(true);
            }
            // The listener is reset on every bind so it captures the item currently bound to this
            // holder.
            this.activeView.setOnClickListener(view -> onActiveClick(info, view));
            // Integer division of the screen width less 88dp into thirds; for example, a 1080px
            // screen at density 3 gives (1080 - 264) / 3 = 272px.
            this.activeView.getLayoutParams().width = (UiUtil.getScreenWidth(getActivity()) - UiUtil.convertDpToPx(getActivity(), 88.0f)) / 3;
            this.nameView.setText(info.getCardType() + " (" + info.getCardNumber() + ")");
        }
    }

    @HAInstrumented
    public final void onActiveClick(OnlinePayCardItem info, View v) {
        LogOnlinePay.logVerbose(TAG, "activeTV setOnClickListener");
        // A repeat tap on this view id within 1000 ms is dropped, but the click is still reported
        // to instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.iocll_tv_active, 1000L)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        IViewOnlinePayCardList iViewOnlinePayCardList = this.iView;
        if (iViewOnlinePayCardList != null) {
            iViewOnlinePayCardList.onActiveCard(info);
        } else {
            LogOnlinePay.logVerbose(TAG, "activeTV iView is null");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final boolean checkViewsReady(OnlinePayCardItem info) {
        // Returns false and logs if info or any of the five checked views is null, so bindData
        // leaves the row unchanged.
        if (!Util.hasNullArgument(this.descView, this.activeView, this.selectView, this.logoView, this.nameView, info)) {
            return true;
        }
        LogOnlinePay.logDebug(TAG, " refreshUI view is null");
        return false;
    }
}
