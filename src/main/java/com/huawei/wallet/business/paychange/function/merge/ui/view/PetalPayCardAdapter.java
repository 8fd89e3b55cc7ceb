/*
 * Supplies rows for a single-choice list of bound cards, each showing an issuer icon, a card
 * description and a radio button. updateCards replaces the list and the selected index together
 * and redraws the rows. getView checks only the radio button of the row at selectedPosition. Row
 * taps go through onItemClick to the registered listener, which receives the position and decides
 * what selection follows.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.MergeCardDialogClickListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * card list
 */
public class PetalPayCardAdapter extends BaseAdapter {
    public static final String TAG = "PetalPayCardAdapter";

    public List<BindCardInfo> cardList = new ArrayList<>();

    public Context context;

    /**
     * Index of the checked row; defaults to the first card.
     */
    public int selectedPosition = 0;

    public MergeCardDialogClickListener clickListener;

    public static class ViewHolder {
        private HwImageView icon;

        private TextView name;

        private LinearLayout layout;

        private RadioButton chooseButton;

        private ViewHolder() {}
    }

    /**
     * The given list is kept by reference, not copied.
     */
    public PetalPayCardAdapter(Context context, List<BindCardInfo> list) {
        cardList = list;
        this.context = context;
    }

    /**
     * getCardText
     *
     * @param context   context
     * @param cardInfo  cardInfo
     * @return          card description text
     */
    public static String getCardText(Context context, BindCardInfo cardInfo) {
        // A null card yields an empty description instead of throwing.
        if (cardInfo == null) {
            return "";
        }
        // Card type "3" selects the credit-card wording; any other type, including null, uses the
        // bank-card wording. Both are built from the issuer name and the formatted card number.
        if (TextUtils.equals(cardInfo.getCardType(), "3")) {
            return context.getString(R.string.paychange_credit_card_info, cardInfo.getIssuerName(),
                    StringUtil.formatCardNo(cardInfo.getCardNo()));
        }
        return context.getString(R.string.paychange_bank_info, cardInfo.getIssuerName(),
                StringUtil.formatCardNo(cardInfo.getCardNo()));
    }

    /**
     * onItemClick
     *
     * @param cardInfo cardInfo
     * @param position item position
     * @param view view
     */
    @HAInstrumented
    public final void onItemClick(BindCardInfo cardInfo, int position, View view) {
        // The listener is told only when both the card and the listener exist; the click is
        // reported to analytics in every case.
        if (cardInfo != null && clickListener != null) {
            LogPayChange.info(TAG, "setOnClickListener, position=" + position, false);
            clickListener.onCardSelected(position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * refresh card list
     *
     * @param cards             cardList
     * @param selectedPosition  selected Position
     */
    public void updateCards(List<BindCardInfo> cards, int selectedPosition) {
        // The list and the index are both replaced before notifyDataSetChanged, so the redraw
        // matches the new selection.
        cardList = cards;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * set click listener
     *
     * @param clickListener clickListener
     */
    public void setClickListener(MergeCardDialogClickListener clickListener) {
        this.clickListener = clickListener;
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
        // Positions double as ids, so ids do not follow a card across updateCards.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View cache;
        // A new row is inflated and its child views are cached in a ViewHolder tag; recycled rows
        // reuse that holder instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            cache = LayoutInflater.from(context).inflate(R.layout.layout_merge_open_card_list, null);
            viewHolder.icon = cache.findViewById(R.id.list_item_card_icon);
            viewHolder.name = cache.findViewById(R.id.list_item_card_name);
            viewHolder.layout = cache.findViewById(R.id.list_item_card_layout);
            viewHolder.chooseButton = cache.findViewById(R.id.paychange_pop_item_choose_btn);
            cache.setTag(viewHolder);
        } else {
            cache = convertView;
            viewHolder = (ViewHolder) cache.getTag();
        }
        final BindCardInfo cardInfo = cardList.get(position);
        // Icon and name are set only for non-null entries.
        if (cardInfo != null) {
            WalletImageLoader.load(new WalletImageRequest("PetalPayCardAdapter_getView_list_item_card_icon", context,
                    viewHolder.icon).setUrl(cardInfo.getIconUrl()));
            viewHolder.name.setText(getCardText(context, cardInfo));
        }

        // The listener is set again on every bind so that a recycled row reports its current
        // position and card.
        viewHolder.layout.setOnClickListener((view) -> onItemClick(cardInfo, position, view));
        // Both branches set the check state, so a recycled row never keeps the check of the row it
        // last showed. For example, with selectedPosition 2, only the row at index 2 is checked.
        if (selectedPosition == position) {
            viewHolder.chooseButton.setChecked(true);
        } else {
            viewHolder.chooseButton.setChecked(false);
        }
        return cache;
    }
}
