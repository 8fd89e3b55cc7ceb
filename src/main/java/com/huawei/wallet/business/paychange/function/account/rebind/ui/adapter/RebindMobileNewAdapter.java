/*
 * Backs the card picker list. It keeps the full cardList and a filtered visibleCards list without
 * the cards whose mobile equals currentMobile. Positions, selectedIndex and the radio states all
 * refer to visibleCards. updateCards refilters and, on the first load that has any visible card,
 * marks position 0 checked. Because selectedIndex starts at 0, getSelectedCard returns the first
 * visible card until a radio is tapped. Each tap clears all entries in checkedStates, records the
 * tapped row and redraws. getView reuses or inflates a row, and fillItemData binds the icon, name,
 * masked mobile, divider and radio.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 换绑手机号页面，展示银行卡数据的适配器
 */
public class RebindMobileNewAdapter extends BaseAdapter {

    public static final String TAG = "RebindMobileAdapter";

    // 银行卡数据
    public List<BindCardInfo> cardList;

    // 上下文
    public Context context;

    // 当前正在使用的手机号码
    public String currentMobile;

    // 除去当前手机号码之外的银行卡
    public List<BindCardInfo> visibleCards;

    /**
     * Keys are row positions as decimal strings ("0", "1", ...); a missing key reads as unchecked.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();

    /**
     * Index into visibleCards. updateCards does not reset it, so after a shorter list it can point
     * past the end, which getSelectedCard reports as null.
     */
    public int selectedIndex = 0;

    /**
     * Cleared the first time updateCards finds visible cards, so the default check on position 0
     * is applied once.
     */
    public boolean firstLoad = true;

    public RebindMobileNewAdapter(Context context, List<BindCardInfo> cardList, String currentMobile) {
        this.cardList = cardList;
        this.context = context;
        this.currentMobile = currentMobile;

        // 过滤本页面银行卡
        if (cardList != null) {
            // The activity passes an empty list here, so visibleCards starts empty.
            filterCards(cardList);
        }

    }

    public final void fillItemData(int position, ViewHolder holder) {
        // Rows with no backing card are left unbound.
        if (visibleCards == null || visibleCards.isEmpty() || visibleCards.get(position) == null) return;
        // The last row hides its divider; for example, with 3 cards only position 2 has no line.
        if (position == (visibleCards.size() - 1)) {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }
        // A URL is loaded through the wallet image loader with the no-service icon as placeholder;
        // without a URL that icon is set directly.
        if (!TextUtils.isEmpty(visibleCards.get(position).getIconUrl())) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_noserve);
            WalletImageRequest request = new WalletImageRequest("RebindMobileAdapter_fillItemData_holderBankIcon",
                    context, ViewHolder.getIcon(holder))
                    .setUrl(visibleCards.get(position).getIconUrl())
                    .setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        } else {
            ViewHolder.getIcon(holder).setImageResource(R.drawable.ic_noserve);
        }
        // Shown as the issuer name followed by the last digits in parentheses.
        ViewHolder.getBankName(holder).setText(
                visibleCards.get(position).getIssuerName() + "(" + visibleCards.get(position).getLastDigits() + ")");
        ViewHolder.getMobileNum(holder).setText(maskMobile(visibleCards.get(position).getMobileNo()));
        // Positions not yet stored are added as false, so a later tap's clear-all loop covers
        // every row drawn so far.
        if (checkedStates.get(String.valueOf(position)) == null || !checkedStates.get(String.valueOf(position))) {
            checkedStates.put(String.valueOf(position), false);
            ViewHolder.getRadioButton(holder).setChecked(false);
        } else {
            ViewHolder.getRadioButton(holder).setChecked(true);
        }
    }

    /**
     * 获取当前选择的银行卡
     * @return {@link BindCardInfo}
     */
    public BindCardInfo getSelectedCard() {
        // When selectedIndex is past the end of the visible list, this returns null, and the
        // activity then treats it as no selection.
        if (visibleCards != null && selectedIndex < visibleCards.size()) {
            return visibleCards.get(selectedIndex);
        }
        return null;
    }

    /**
     * 电话号码脱敏
     *
     * @param mobile 电话号码
     * @return 脱敏后的电话号码
     */
    public final String maskMobile(String mobile) {
        // Only 11-digit values are masked, keeping the first 3 and last 4 digits; for example,
        // 12345678901 becomes 123****8901. Other lengths, or 11 characters that are not all
        // digits, come back unchanged.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return mobile;
    }

    /**
     * 除去数据中当前正在使用的手机号码
     * @param cardList 银行卡数据
     * @return 是否有可展示的银行卡
     */
    public final boolean filterCards(List<BindCardInfo> cardList) {
        // visibleCards is created once and cleared on each call, so it holds only the result of
        // the latest input.
        if (visibleCards == null) visibleCards = new ArrayList<>();
        visibleCards.clear();

        for (BindCardInfo item : cardList) {
            // Uses exact string equality against currentMobile; a card whose mobile number is null
            // makes this call throw NullPointerException.
            if (item.getMobileNo().equals(currentMobile)) continue;

            visibleCards.add(item);
        }

        return visibleCards.size() >= 1;
    }

    /**
     * 刷新数据，并通知适配器更新
     *
     * @param list 银行卡数据
     * @return 是否有可展示的银行卡
     */
    public boolean updateCards(List<BindCardInfo> list) {
        // A null list leaves the data and the view unchanged and reports false.
        if (list != null) {
            cardList = list;
            boolean bool = filterCards(list);

            if (bool && firstLoad) {
                firstLoad = false;
                // Pre-checks the first row to match selectedIndex's initial value of 0.
                checkedStates.put(String.valueOf(0), true);
            }

            notifyDataSetChanged();

            return bool;
        }
        return false;
    }

    @Override
    public int getCount() {
        // The count follows visibleCards, not cardList.
        return visibleCards == null ? 0 : visibleCards.size();
    }

    @Override
    public Object getItem(int i) {
        return visibleCards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Gives fillItemData a list to check even if no filtering has run yet.
        if (visibleCards == null) visibleCards = new ArrayList<>();

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.include_rebind_mobile_new_item, null);
            ViewHolder.setIcon(holder, convertView.findViewById(R.id.bank_icon));
            ViewHolder.setBankName(holder, convertView.findViewById(R.id.bank_name));
            ViewHolder.setMobileNum(holder, convertView.findViewById(R.id.mobile_num));
            ViewHolder.setRadioButton(holder, convertView.findViewById(R.id.modify_num_radio_btn));
            ViewHolder.setDivider(holder, convertView.findViewById(R.id.divider_line));

            convertView.setTag(holder);
        } else if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.include_rebind_mobile_new_item, null);
            ViewHolder.setIcon(holder, convertView.findViewById(R.id.bank_icon));
            ViewHolder.setBankName(holder, convertView.findViewById(R.id.bank_name));
            ViewHolder.setMobileNum(holder, convertView.findViewById(R.id.mobile_num));
            ViewHolder.setRadioButton(holder, convertView.findViewById(R.id.modify_num_radio_btn));
            ViewHolder.setDivider(holder, convertView.findViewById(R.id.divider_line));

            convertView.setTag(holder);
        }

        // The listener is set on every bind, so a recycled row captures its current position.
        if (ViewHolder.getRadioButton(holder) != null) {
            final ViewHolder finalHolder = holder;
            ViewHolder.getRadioButton(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // Updates the selection, then clears every stored state before setting the
                    // tapped row from the radio's own checked state, so at most one stored entry
                    // is true.
                    selectedIndex = position;
                    for (String key : checkedStates.keySet()) {
                        checkedStates.put(key, false);
                    }
                    checkedStates.put(String.valueOf(position), ViewHolder.getRadioButton(finalHolder).isChecked());
                    // The redraw lets fillItemData apply the stored states to every visible radio.
                    notifyDataSetChanged();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }

        fillItemData(position, holder);

        return convertView;
    }

    /**
     * 适配器内部类，列表项的控件
     */
    public static class ViewHolder {
        public PayChangeRoundedImageView icon;

        public TextView bankName;

        public TextView mobileNum;

        public HwRadioButton radioButton;

        public View divider;

        /**
         * Only the enclosing adapter creates instances; fields are read and written through the
         * static accessors below.
         */
        private ViewHolder() {}

        public static PayChangeRoundedImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        /**
         * Each setter stores the view in the holder and returns it.
         */
        public static PayChangeRoundedImageView setIcon(ViewHolder holder, PayChangeRoundedImageView icon) {
            return holder.icon = icon;
        }

        public static TextView getBankName(ViewHolder holder) {
            return holder.bankName;
        }

        public static TextView setBankName(ViewHolder holder, TextView bankName) {
            return holder.bankName = bankName;
        }

        public static TextView getMobileNum(ViewHolder holder) {
            return holder.mobileNum;
        }

        public static TextView setMobileNum(ViewHolder holder, TextView mobileNum) {
            return holder.mobileNum = mobileNum;
        }

        public static HwRadioButton getRadioButton(ViewHolder holder) {
            return holder.radioButton;
        }

        public static HwRadioButton setRadioButton(ViewHolder holder, HwRadioButton radioButton) {
            return holder.radioButton = radioButton;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static View setDivider(ViewHolder holder, View divider) {
            return holder.divider = divider;
        }
    }
}
