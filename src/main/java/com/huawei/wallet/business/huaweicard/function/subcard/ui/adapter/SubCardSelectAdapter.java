/*
 * Backs a list of supplementary cards in which one row is marked as selected with a radio button.
 * getView inflates a row only when no recycled view is offered and caches its child views in a
 * ViewHolder stored as the view tag. It then sets the divider visibility and hands off to
 * bindItem, which writes the masked number, the masked holder name, the check state and the card
 * art. The context is held weakly, so inflation and binding are skipped once it is gone.
 * setCardInfos and setSelectedPosition redraw at once, while setShowLastDivider only takes effect
 * at the next redraw.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubCardSelectAdapter extends BaseAdapter {
    public static final String TAG = "SubCardSelectAdapter";

    /**
     * Shown in place of a tail number while a card's status is opening or checked.
     */
    public static final String MASK = "********";

    public List<SupplementCardInfo> cardInfos;

    /**
     * Index of the checked row, compared against each bound position; it starts at 0, so the first
     * row is checked until another index is set.
     */
    public int selectedPosition;

    /**
     * When false, the last row hides its divider; every other row always shows one.
     */
    public boolean showLastDivider;

    public String cardType;

    public String bankId;

    /**
     * Held weakly so the adapter does not keep the context alive; each use calls get() again and
     * checks for null.
     */
    public WeakReference<Context> contextRef;

    /**
     * Caches one row's child views so findViewById runs only when the row is first inflated. The
     * static accessors take the holder as an argument, and each setter returns the view it stored.
     */
    public static class ViewHolder {
        public HwTextView nameView;

        public HwTextView numberView;

        public RadioButton radioButton;

        public CardGlView bankImage;

        public View divider;

        private ViewHolder() {
        }

        public static HwTextView getNameView(ViewHolder holder) {
            return holder.nameView;
        }

        public static HwTextView setNameView(ViewHolder holder, HwTextView nameView) {
            holder.nameView = nameView;
            return nameView;
        }

        public static HwTextView getNumberView(ViewHolder holder) {
            return holder.numberView;
        }

        public static HwTextView setNumberView(ViewHolder holder, HwTextView numberView) {
            holder.numberView = numberView;
            return numberView;
        }

        public static RadioButton getRadioButton(ViewHolder holder) {
            return holder.radioButton;
        }

        public static RadioButton setRadioButton(ViewHolder holder, RadioButton radioButton) {
            holder.radioButton = radioButton;
            return radioButton;
        }

        public static CardGlView getBankImage(ViewHolder holder) {
            return holder.bankImage;
        }

        public static CardGlView setBankImage(ViewHolder holder, CardGlView cardGlView) {
            holder.bankImage = cardGlView;
            return cardGlView;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static View setDivider(ViewHolder holder, View divider) {
            holder.divider = divider;
            return divider;
        }
    }

    /**
     * 构造
     *
     * @param context
     * @param bankId
     * @param cardType
     * @param cardInfos
     */
    public SubCardSelectAdapter(Context context, String bankId, String cardType, List<SupplementCardInfo> cardInfos) {
        this.contextRef = new WeakReference<Context>(context);
        this.bankId = bankId;
        this.cardType = cardType;
        // A null list is swapped for an empty one, so getCount, getItem and getView can use
        // cardInfos without null checks.
        if (cardInfos == null) {
            this.cardInfos = new ArrayList<>();
        } else {
            this.cardInfos = cardInfos;
        }
    }

    /**
     * 绑定单个item数据
     *
     * @param viewHolder
     * @param cardInfo
     * @param position
     */
    public final void bindItem(final ViewHolder viewHolder, SupplementCardInfo cardInfo, int position) {
        Context context = this.contextRef.get();
        if (context == null || cardInfo == null) {
            LogHuaweiCard.info(TAG, "context or cardInfo is null", false);
            return;
        }
        String status = cardInfo.getStatus();
        // Cards still opening or being checked show the mask instead of digits. Otherwise the
        // value RepayUtils derives from a non-empty account number is formatted into the
        // tail-number string resource.
        if (AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(status)
                || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(status)) {
            ViewHolder.getNumberView(viewHolder).setText(MASK);
        } else if (!TextUtils.isEmpty(cardInfo.getAccountNo())) {
            String lastFourNum = RepayUtils.getLastFourDigits(cardInfo.getAccountNo());
            ViewHolder.getNumberView(viewHolder)
                    .setText(context.getString(R.string.huaweicard_subcard_tail_number, lastFourNum));
        } else {
            LogHuaweiCard.info(TAG, "cardInfo getAccountNo is empty", false);
        }
        if (!TextUtils.isEmpty(cardInfo.getName())) {
            String cardHolderName = context.getString(R.string.huaweicard_subcard_with_name, HuaweiCardUiUtil.maskName(
                    cardInfo.getName()));
            ViewHolder.getNameView(viewHolder).setText(cardHolderName);
        }
        // Only the row whose position equals selectedPosition is checked. Every other row is
        // explicitly unchecked, because a recycled row can still carry the check state of the card
        // it showed before.
        if (position == selectedPosition) {
            ViewHolder.getRadioButton(viewHolder).setChecked(true);
        } else {
            ViewHolder.getRadioButton(viewHolder).setChecked(false);
        }
        // Card settings are rebuilt on every bind from the adapter-wide bank id and card type, so
        // every row gets the same card art.
        ViewHolder.getBankImage(viewHolder).setCardSettings(buildCardSettings());
    }

    /**
     * 设置glview
     */
    public final CardSettings buildCardSettings() {
        // Without a context the settings are returned unfilled. Otherwise the bank id is set
        // first, because the product id is derived from that stored bank id together with the card
        // type.
        CardSettings cardSettings = new CardSettings();
        if (this.contextRef.get() != null) {
            LogHuaweiCard.info(TAG, "mContext is not null", false);
            cardSettings.setBankId(bankId);
            cardSettings.setProductId(HuaweiCardUiUtil.getProductId(cardType, cardSettings.getBankId()));
            cardSettings.setCardImageUrl(CardGlManger.getCardArtPath2(this.contextRef.get(), null, bankId, true));
        }
        return cardSettings;
    }

    /**
     * 更新附属卡列表，并刷新ui
     *
     * @param subCardInfos 附属卡列表
     */
    public void setCardInfos(List<SupplementCardInfo> subCardInfos) {
        // Replaces the backing list by reference and redraws every row. A null list shows no rows.
        this.cardInfos = subCardInfos == null ? new ArrayList<>() : subCardInfos;
        notifyDataSetChanged();
    }

    /**
     * 设置选中位置
     *
     * @param positions
     */
    public void setSelectedPosition(int positions) {
        // Redrawing every row clears the old radio button; an index outside the list leaves no row
        // checked, since no position matches it.
        selectedPosition = positions;
        notifyDataSetChanged();
    }

    /**
     * 控制是否在列表最后一项显示分割线
     *
     * @param showLastDivider
     */
    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    @Override
    public int getCount() {
        return cardInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return cardInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow positions rather than cards when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is built only when the list offers no view to reuse. The holder is stored as
        // the view's tag so that later calls with this view can fetch it instead of looking the
        // children up again.
        if (view == null) {
            viewHolder = new ViewHolder();
            if (contextRef.get() != null) {
                view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_select_sub_card_list, null);
                ViewHolder.setNameView(viewHolder, (HwTextView) view.findViewById(R.id.card_name));
                ViewHolder.setNumberView(viewHolder, (HwTextView) view.findViewById(R.id.card_number));
                ViewHolder.setRadioButton(viewHolder, (RadioButton) view.findViewById(R.id.pop_item_choose_btn));
                ViewHolder.setBankImage(viewHolder, (CardGlView) view.findViewById(R.id.bank_image));
                ViewHolder.setDivider(viewHolder, view.findViewById(R.id.divide_line));
                view.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The divider is reset on each call because rows are recycled. Example: with three cards
        // and showLastDivider false, position 2 hides its divider while positions 0 and 1 show
        // theirs.
        if (!this.showLastDivider && i == cardInfos.size() - 1) {
            ViewHolder.getDivider(viewHolder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(viewHolder).setVisibility(View.VISIBLE);
        }
        bindItem(viewHolder, cardInfos.get(i), i);
        return view;
    }
}
