/*
 * Fills a single-choice list of cloud cards offered for transfer in. Each row shows the card
 * alias, a formatted balance line and a radio button tagged with the row position. The choice
 * lives in selectedPosition, and getView checks only the row at that index. A tap on the row and a
 * direct toggle both report through the shared checkListener, which reads the tag to find the row.
 * updateCardsWithSelection swaps the list and the choice together and refreshes.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 绑卡时可转入的云端卡adapter
 *
 */
public class CardAddCloudCardAdapter extends BaseAdapter {
    /**
     * Used by formatBalance for string resources; it is assigned after updateCards in the
     * constructor, which does not need it.
     */
    public Context context;

    public List<CardStatusItem> cards;

    /**
     * Index of the checked row; it starts at 0, so the first row is checked until set otherwise,
     * and a negative value leaves every row unchecked.
     */
    public int selectedPosition;

    public final LayoutInflater inflater;

    public CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * Formatted as the balance when a card has no bin number.
     */
    public static final String ZERO_AMOUNT = "0";

    /**
     * 构造函数
     *
     * @param context
     *            上下文
     * @param item
     *            选择转入的项
     * @param listener
     *            监听器
     */
    public CardAddCloudCardAdapter(Context context, List<CardStatusItem> item,
        CompoundButton.OnCheckedChangeListener listener) {
        // updateCards runs first and creates the list; ArrayList.addAll throws on a null item
        // list.
        updateCards(item);
        this.context = context;
        inflater = LayoutInflater.from(context);
        checkListener = listener;
    }

    /**
     * 按币种格式化余额
     *
     * @param isoCode
     *            余额
     * @param item
     *            云端卡item
     * @return 格式化后余额
     */
    public final String formatBalance(String isoCode, CardStatusItem item) {
        // isoCode is formatted as an amount by TransportMoneyUtil, then MoneyUtil adds the card's
        // currency symbol, and the result fills the balance template. An empty isoCode leaves the
        // querying-balance text.
        String balanceText = context.getString(R.string.transportation_querying_balance);
        // 余额类型需要根据币种特征进行处理
        if (!TextUtils.isEmpty(isoCode)) {
            balanceText = String.format(Locale.ROOT,
                context.getString(R.string.transportation_balance_txt),
                MoneyUtil.formatWithCurrency(TransportMoneyUtil
                    .getInstance()
                    .formatAmount(isoCode), item.getCurrencySymbol()));
        }
        return balanceText;
    }

    @Override
    public CardStatusItem getItem(int position) {
        return cards.get(position);
    }

    // 更新列表数据
    public final void updateCards(List<CardStatusItem> items) {
        // Creates a list when there is none and reuses the existing one otherwise. Clearing before
        // addAll replaces rather than appends, and because the adapter keeps its own list, later
        // changes to the caller's list are not seen.
        if (Util.isEmpty(cards)) {
            cards = new ArrayList<>();
        }
        cards.clear();
        cards.addAll(items);
    }

    /**
     * 更新云端推荐转入卡列表并刷新
     *
     * @param items
     *            可转入云端卡
     * @param checkedPosition
     *            当前选择的卡
     */
    public void updateCardsWithSelection(List<CardStatusItem> items, int checkedPosition) {
        // The selection is stored before the rows change, so one notifyDataSetChanged redraws
        // both.
        selectedPosition = checkedPosition;
        updateCards(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // A new row is inflated with a null parent and its views are cached in a ViewHolder stored
        // as the view's tag; a recycled convertView reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_add_cloud_card, null);
            ElderViewAdapter.applyElderCloudCardItem(view);
            holder.nameView = view.findViewById(R.id.item_cloud_card_name);
            holder.balanceView = view.findViewById(R.id.item_cloud_card_balance);
            holder.radioButton = view.findViewById(R.id.rb_cloud_transfer_in);
            holder.rootLayout = view.findViewById(R.id.rl_btn_cloud_transfer_in);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.nameView.setText(cards.get(position).getCardAlias());
        // When StringUtil reports the bin number as empty, ZERO_AMOUNT is formatted instead; since
        // it is non-empty, such rows show a formatted amount rather than the querying text.
        if (StringUtil.isEmpty(cards.get(position).getCardBinNo(), true)) {
            holder.balanceView.setText(formatBalance(ZERO_AMOUNT, cards.get(position)));
        } else {
            holder.balanceView.setText(formatBalance(cards.get(position).getCardBinNo(), cards.get(position)));
        }

        // One listener instance serves every row, so the tag is how checkListener learns which row
        // toggled.
        holder.radioButton.setTag(position);
        // The listener is attached before setChecked below, so a state change made while binding a
        // row also reaches checkListener.
        holder.radioButton.setOnCheckedChangeListener(checkListener);
        holder.rootLayout.setOnClickListener(new ChangeRadioButtonClick(holder.radioButton, position));
        // Every bind sets the state explicitly, so a reused radio button does not keep the
        // previous row's check.
        if (selectedPosition >= 0 && position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        UiUtil.setMargins(view.findViewById(R.id.rl_btn_cloud_transfer_in), 0, 0,
            0, 0);// 去掉原生RadioButton左侧的margin，使单选按钮处于item的最左侧

        return view;
    }

    /**
     * View持有者
     *
     */
    public static class ViewHolder {
        public TextView nameView;

        public TextView balanceView;

        public RadioButton radioButton;

        public RelativeLayout rootLayout;

        private ViewHolder() {}
    }

    /**
     * 点击按钮监听器
     *
     */
    public static class ChangeRadioButtonClick implements View.OnClickListener {
        public RadioButton radioButton;

        public int position;

        public ChangeRadioButtonClick(RadioButton radioButton, int position) {
            this.radioButton = radioButton;
            this.position = position;
        }

        /**
         * A tap anywhere on the row re-tags the button with its position and checks it.
         * setChecked(true) on a button that is already checked changes nothing, so checkListener
         * fires only when the row was unchecked.
         */
        @HAInstrumented
        @Override
        public void onClick(View v) {
            radioButton.setTag(position);
            radioButton.setChecked(true);
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
