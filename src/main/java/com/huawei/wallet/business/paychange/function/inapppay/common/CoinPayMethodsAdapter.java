/*
 * Adapts a list of pay methods to radio-button rows in a ListView. The constructor casts the
 * context to CoinPayActivity, and getView and isEnabled cast each item to OrderPayInfo, so despite
 * the type parameter the list must hold OrderPayInfo items. Rows whose isValid is "true" are drawn
 * fully opaque; all others are dimmed, and COIN or MFUND rows also show a tip. setSelectedIndex
 * and setPayMethods change state and redraw, and the radio is checked only on the selected row
 * when that row is valid.
 */
package com.huawei.wallet.business.paychange.function.inapppay.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.OrderPayInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.function.inapppay.ui.CoinPayActivity;

import java.util.List;

/**
 * Coin pay methods adapter.
 *
 */
public class CoinPayMethodsAdapter<T> extends BaseAdapter {
    /**
     * Alpha values are applied to the whole row tree through UiViewUtils.setAlphaRecursive.
     */
    public static final float ENABLED_ALPHA = 1.0f;

    public static final float DISABLED_ALPHA = 0.62f;

    /**
     * isEnabled blocks clicks only when isValid is exactly "false". An item with any other value
     * that is not "true" stays clickable, but getView still draws it dimmed.
     */
    public static final String FALSE_VALUE = "false";

    public static final String TRUE_VALUE = "true";

    public static final String TAG = "CoinPayMethodsAdapter";

    public CoinPayActivity activity;

    public List<T> list;

    /**
     * Starts at 0, so the first row is checked on first draw if it is valid.
     */
    public int selectedIndex = 0;

    public CoinPayMethodsAdapter(Context context, List<T> list) {
        this.activity = (CoinPayActivity) context;
        this.list = list;
    }

    /**
     * The adapter keeps the list by reference and triggers a full redraw. getCount needs it to be
     * non-null.
     */
    public void setPayMethods(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Each row layout is inflated only once and its child views are cached in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.paychange_coinpay_method_item, null);
            ViewHolder.setDescText(viewHolder, (HwTextView) view.findViewById(R.id.coinpay_method_desc));
            ViewHolder.setTipsText(viewHolder, (TextView) view.findViewById(R.id.coinpay_method_desc_tips));
            ViewHolder.setChooseButton(viewHolder, (RadioButton) view.findViewById(R.id.coinpay_method_choose));
            ViewHolder.setDivideLine(viewHolder, view.findViewById(R.id.coinpay_divide_line));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderPayInfo payInfo = (OrderPayInfo) this.list.get(position);
        if (payInfo == null) {
            return view;
        }

        this.activity.bindPayMethodText(ViewHolder.getDescText(viewHolder), payInfo);
        if (TRUE_VALUE.equals(payInfo.getIsValid())) {
            ViewHolder.getTipsText(viewHolder).setVisibility(View.GONE);
            // Casting to ViewGroup requires the row layout's root to be a ViewGroup.
            UiViewUtils.setAlphaRecursive((ViewGroup) view, ENABLED_ALPHA);
            LogPayChange.logWarn(TAG, "the enabled pay method is " + payInfo.getPayType(), false);
        } else {
            // The balance tip is shown only for COIN and MFUND. Other invalid types are dimmed
            // with the tip hidden.
            if (CoinPayConstant.payTypeCoin.equals(payInfo.getPayType()) || CoinPayConstant.payTypeMfund.equals(payInfo.getPayType())) {
                // Set on each bind because recycled rows may carry the visibility from an earlier
                // item.
                ViewHolder.getTipsText(viewHolder).setText(R.string.paychange_repayment_pay_error_balance);
                ViewHolder.getTipsText(viewHolder).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getTipsText(viewHolder).setVisibility(View.GONE);
            }
            UiViewUtils.setAlphaRecursive((ViewGroup) view, DISABLED_ALPHA);
            LogPayChange.logWarn(TAG, "the disabled pay method is " + payInfo.getPayType(), false);
        }

        // Selection and validity are both required. With selectedIndex 0 and an invalid first row,
        // no radio is checked.
        if (this.selectedIndex == position && TRUE_VALUE.equals(payInfo.getIsValid())) {
            ViewHolder.getChooseButton(viewHolder).setChecked(true);
        } else {
            ViewHolder.getChooseButton(viewHolder).setChecked(false);
        }
        // The divider is reset to visible first because a recycled view may have been the last
        // row. Only the row at getCount() - 1 hides it.
        ViewHolder.getDivideLine(viewHolder).setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            ViewHolder.getDivideLine(viewHolder).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        OrderPayInfo payInfo = (OrderPayInfo) this.list.get(position);
        LogPayChange.logWarn(TAG, "the payMethod is " + payInfo.getIsValid(), false);
        return !FALSE_VALUE.equals(payInfo.getIsValid());
    }

    /**
     * The private constructor lets only the enclosing adapter create holders. The static accessors
     * read and write the four cached views.
     */
    public static class ViewHolder {
        public HwTextView descText;

        public TextView tipsText;

        public RadioButton chooseButton;

        public View divideLine;

        private ViewHolder() {
        }

        public static HwTextView getDescText(ViewHolder viewHolder) {
            return viewHolder.descText;
        }

        public static HwTextView setDescText(ViewHolder viewHolder, HwTextView hwTextView) {
            viewHolder.descText = hwTextView;
            return viewHolder.descText;
        }

        public static TextView getTipsText(ViewHolder viewHolder) {
            return viewHolder.tipsText;
        }

        public static TextView setTipsText(ViewHolder viewHolder, TextView textView) {
            viewHolder.tipsText = textView;
            return viewHolder.tipsText;
        }

        public static RadioButton getChooseButton(ViewHolder viewHolder) {
            return viewHolder.chooseButton;
        }

        public static RadioButton setChooseButton(ViewHolder viewHolder, RadioButton radioButton) {
            viewHolder.chooseButton = radioButton;
            return viewHolder.chooseButton;
        }

        public static View getDivideLine(ViewHolder viewHolder) {
            return viewHolder.divideLine;
        }

        public static View setDivideLine(ViewHolder viewHolder, View view) {
            viewHolder.divideLine = view;
            return viewHolder.divideLine;
        }
    }

}
