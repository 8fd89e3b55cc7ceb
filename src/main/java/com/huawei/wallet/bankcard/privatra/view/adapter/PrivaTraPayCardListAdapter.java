/*
 * Lists the cards a blue code payment can use, one row each with logo, name, radio button,
 * unavailable tip and divider. setData takes the cards and the ref id of the selected card.
 * getView reuses rows through a ViewHolder; bindState then sets availability, selection and the
 * divider, and bindCardView sets the name and loads the logo. Unavailable cards are shown faded,
 * with the tip in place of the radio.
 */
package com.huawei.wallet.bankcard.privatra.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

import java.util.LinkedList;
import java.util.List;

public class PrivaTraPayCardListAdapter extends BaseAdapter {
    private static final String TAG = PrivaTraPayCardListAdapter.class.getName();

    /**
     * Application context of whatever was passed in; used to inflate rows and read resources.
     */
    protected Context mContext;
    /**
     * Set only when the constructor got an Activity; it is needed to read the dark theme and its
     * text colors. When null, that styling is skipped.
     */
    private Activity activity;

    /**
     * Ref id of the card whose radio is checked; null leaves every radio unchecked.
     */
    private String selectedCardId;

    private List<PrivaTraCardInfo> cardList = new LinkedList<>();

    public PrivaTraPayCardListAdapter(Context mContext) {
        this.mContext = mContext.getApplicationContext();

        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
    }

    public void setData(List<PrivaTraCardInfo> cards, String selectedCardId) {
        cardList.clear();
        cardList.addAll(cards);
        this.selectedCardId = selectedCardId;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is reused only when its tag is a ViewHolder; anything else gets a fresh
        // inflation.
        if (null == convertView || null == convertView.getTag() || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.blue_code_payable_card_item_layout, null);
            holder.bankLogo = (ImageView) convertView.findViewById(R.id.pop_card_icon);
            holder.bankName = (TextView) convertView.findViewById(R.id.pop_card_name);
            holder.radio = (RadioButton) convertView.findViewById(R.id.pop_radiobtn);
            holder.bankTip = (TextView) convertView.findViewById(R.id.text_tip);
            holder.bottomLine = convertView.findViewById(R.id.pop_card_footline);
            // Dark theme colors are applied only when a row is created, not when it is reused.
            if (null != activity && BaseActionBarUtil.getDarkTheme(activity)) {
                int primaryColorId = getThemeColor(activity, android.R.attr.textColorPrimary);
                // A color that resolves to 0 is treated as absent, since getThemeColor uses 0 as
                // its default.
                if (primaryColorId != 0) {
                    holder.bankName.setTextColor(primaryColorId);
                }
                int secondaryColorId = getThemeColor(activity, android.R.attr.textColorSecondary);
                if (secondaryColorId != 0) {
                    holder.bankTip.setTextColor(secondaryColorId);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindState(position, holder, convertView);
        bindCardView(position, holder.bankName, holder.bankLogo);

        return convertView;
    }

    private int getThemeColor(Activity activity, int flag) {
        TypedArray array = activity.obtainStyledAttributes(new int[]{flag});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    private void bindState(int position, ViewHolder holder, View convertView) {
        PrivaTraCardInfo card = cardList.get(position);

        convertView.setEnabled(card.isAvailable());
        // Every card needs a non-null refId here, since equals is called on it.
        holder.radio.setChecked(card.getRefId().equals(this.selectedCardId));

        int emuiSdkInt = EMUIBuildUtil.VERSION.EMUI_API_LEVEL;
        if (!cardList.get(position).isAvailable()) {
            holder.bankLogo.setAlpha(0.3f);
            holder.bankName.setAlpha(0.3f);
            holder.radio.setEnabled(false);
            // INVISIBLE, unlike GONE, keeps the radio's space in the row.
            holder.radio.setVisibility(View.INVISIBLE);
            holder.bankTip.setVisibility(View.VISIBLE);
            holder.bankTip.setAlpha(0.3f);
        } else {
            // On EMUI API level 10 or lower, available rows get CS_black names, which also
            // replaces a dark theme color set when the row was created.
            if (emuiSdkInt <= 10) {
                holder.bankName.setTextColor(mContext.getResources().getColor(R.color.CS_black));
            }
            holder.bankLogo.setAlpha(1f);
            holder.bankName.setAlpha(1f);
            holder.radio.setEnabled(true);
            holder.radio.setVisibility(View.VISIBLE);
            holder.bankTip.setAlpha(1f);
            holder.bankTip.setVisibility(View.GONE);
        }

        // Only the last row hides its divider: with 3 cards, position 2 gives 3 - 2 = 1.
        if (!cardList.isEmpty() && cardList.size() - position == 1) {
            //当前条目的最后一条，隐藏底线
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    private void bindCardView(int position, TextView bankName, ImageView bankLogo) {
        PrivaTraCardInfo card = cardList.get(position);

        bankName.setText(getCardName(card));
        HwGlideUtil.loadImage(bankLogo, R.drawable.ic_non_pay_default_card, card.getLogoUrl(), 1);
    }

    /**
     * Returns "" when there is no display name, even if an alias exists. Otherwise the alias goes
     * in full-width parentheses: name "Bank" with alias "1234" gives "Bank（1234）".
     */
    protected String getCardName(PrivaTraCardInfo card) {
        String cardName = card.getBcCardDisplayName();
        if (TextUtils.isEmpty(cardName)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(cardName);
        if (!TextUtils.isEmpty(card.getAliasName())) {
            result.append("（");
            result.append(card.getAliasName());
            result.append("）");
        }
        if (RtlUtil.isRtlLayout()) {
            // A leading U+200F right-to-left mark makes the text start as right-to-left in RTL
            // layouts.
            result.insert(0, "\u200f");
        }
        return result.toString();
    }



    /**
     * Caches a row's views in its tag so a recycled row skips findViewById.
     */
    protected static class ViewHolder {
        protected ImageView bankLogo;
        protected TextView bankName;
        protected RadioButton radio;
        protected TextView bankTip;
        protected View bottomLine;
    }
}
