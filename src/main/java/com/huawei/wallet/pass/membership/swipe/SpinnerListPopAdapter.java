/*
 * Binds a list of SwipeMarketPaymentCardBean objects to single-choice rows for
 * SpinnerListPopuwindow. Each row shows the card's serial text and a radio button whose checked
 * state follows the bean's enabled flag. Rows are inflated once and then reused, with their child
 * views cached in a ViewHolder kept in the view tag.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;

import java.util.List;

/**
 * Adapter
 *
 */

public class SpinnerListPopAdapter extends BaseAdapter {

    public static final String TAG = "SpinnerListPopAdapter_TAG";

    public List<SwipeMarketPaymentCardBean> cardBeans;

    public Context context;

    public LayoutInflater inflater;

    /**
     * Caches a row's two child views so that a reused row skips findViewById; it is stored as the
     * row view's tag.
     */
    public static class ViewHolder {

        public TextView cardNumText;

        public HwRadioButton radioButton;
    }

    /**
     * A null list is accepted and logged, and getCount then reports zero rows.
     */
    public SpinnerListPopAdapter(Context context, List<SwipeMarketPaymentCardBean> cardBeans) {
        this.context = context;
        this.cardBeans = cardBeans;
        if (cardBeans != null) {
            LogC.debugWithFlag(TAG, "SpinnerPopAdapter marketPaymentCardBeanList.size():" + cardBeans.size(), false);
        } else {
            LogC.errorWithFlagRaw(TAG, "initData marketPaymentCardBeanList == null", false);
        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cardBeans == null ? 0 : cardBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return cardBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click listeners should identify a row by its position, not
        // its id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popuwindow_merchant_spinner_item, null);
            viewHolder = new ViewHolder();
            viewHolder.cardNumText = convertView.findViewById(R.id.tv_payment_card_num);
            viewHolder.radioButton = convertView.findViewById(R.id.rb_spinner);
            convertView.setTag(viewHolder);
        } else {
            Object obj = convertView.getTag();
            // A reused view whose tag is not a ViewHolder is returned as it is, without binding
            // any card data.
            if (obj instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = null;
            }

        }
        SwipeMarketPaymentCardBean marketPaymentCardBean = cardBeans.get(position);

        boolean isCardEnabled = marketPaymentCardBean.isCardEnabled();

        String cardSerialNumber = marketPaymentCardBean.getCardSerial();

        if (viewHolder != null){
            // The serial text is written only when the serial is non-empty.
            if ((!TextUtils.isEmpty(cardSerialNumber))) {
                viewHolder.cardNumText.setText(cardSerialNumber);
            }

            // The checked state is set in both directions because a reused row keeps the state of
            // the card it showed before.
            if (isCardEnabled) {
                viewHolder.radioButton.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }
        }

        return convertView;
    }
}
