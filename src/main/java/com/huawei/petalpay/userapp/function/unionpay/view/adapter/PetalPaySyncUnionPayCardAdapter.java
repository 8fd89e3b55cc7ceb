/*
 * Shows bank cards from a UnionPay sync in a RecyclerView, either as selectable rows with a check
 * box (mode 0) or as read-only grouped rows (any other mode). Each bind fills in the text and
 * icon, sets the card background from the icon's colors, picks a background and spacing by
 * position, and in selectable mode attaches a click listener. A click flips the card's select flag
 * in the shared list and tells the callback whether any card is still selected. getSelectedCards
 * later reads those same flags.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.usercommon.base.util.UiViewUtils;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.ui.widget.PetalPayMarqueeTextView;
import com.huawei.petalpay.usercommon.ui.widget.RoundRelativeLayout;
import com.huawei.petalpay.usercommon.ui.widget.RoundedImageView;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;

import java.util.ArrayList;
import java.util.List;

public class PetalPaySyncUnionPayCardAdapter extends RecyclerView.Adapter<PetalPaySyncUnionPayCardAdapter.ViewHolder> {
    private static final String TAG = "PetalPaySyncUnionPayCardAdapter";

    private final Context context;

    // 银行卡列表
    private List<UnionPaySyncCard> cards;

    /**
     * May be null: clicks still toggle selection, but nobody is notified.
     */
    private OnSelectCardCallback selectCallback;

    // 展示模式：0为可选择模式；其他为仅展示模式
    private int displayMode = 0;

    /**
     * Called on every row click in selectable mode, with true while at least one card in the list
     * is selected.
     */
    public interface OnSelectCardCallback {
        /**
         * 卡片选中回调
         *
         * @param isChecked 是否有选中
         */
        void onSelectionChanged(boolean isChecked);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so select flags changed by clicks are
     * visible to the caller as well as to getSelectedCards.
     */
    public PetalPaySyncUnionPayCardAdapter(Context context,
        List<UnionPaySyncCard> cards, OnSelectCardCallback callback, int mode) {
        this.context = context;
        this.cards = cards;
        this.selectCallback = callback;
        this.displayMode = mode;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the adapter position.
        return position;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(cards);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An early return leaves the holder with whatever an earlier bind put in it.
        if (context == null) {
            LogPetalPay.error(TAG, "onBindViewHolder, mContext is null.", false);
            return;
        }
        if (CollectionUtil.isEmpty(cards) || cards.get(position) == null) {
            LogPetalPay.error(TAG, "onBindViewHolder, data is null.", false);
            return;
        }

        // set bank card information
        bindCard(holder, cards.get(position));

        // set bank card background
        setCardBackground(holder, position);

        // set bank card listener
        setListener(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The elder-mode and normal layouts must both contain every id the ViewHolder looks up,
        // since its fields are used without null checks.
        int resId = UITool.isElderMode() ? R.layout.petalpay_item_union_pay_bank_card_elder : R.layout.petalpay_item_union_pay_bank_card;
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定卡片内容
     *
     * @param holder 卡片ViewHolder
     * @param card  银行卡信息
     */
    private void bindCard(ViewHolder holder, UnionPaySyncCard card) {
        setBankIcon(holder, card.getBankIconUrl());

        // 设置银行名称
        String bankName = card.getBankName();
        // Both name views are cleared when the name is empty, so a recycled holder never keeps a
        // previous bank's name.
        if (!TextUtils.isEmpty(bankName)) {
            holder.bankNameText.setText(bankName);
            holder.marqueeBankName.setText(bankName);
        } else {
            holder.bankNameText.setText("");
            holder.marqueeBankName.setText("");
        }

        // 设置卡类型
        String cardType = PetalPayCardUtil.getCardTypeLabel(context, card.getCardType());
        holder.bankTypeText.setText(cardType);

        // 设置后四位卡号
        String tailNumber = "";
        String cardNoMask = card.getCardNoMask();
        if (!TextUtils.isEmpty(cardNoMask)) {
            // Keeps only the last four characters when the mask is longer. For example, a
            // 16-character mask ending in 5678 becomes " (5678)", while a three-character mask
            // "567" is kept whole as " (567)".
            int cardNumberLength = cardNoMask.length();
            // 4 is the card last four number size.
            tailNumber = " (" + ((cardNumberLength > 4) ? SafeString.substring(cardNoMask, cardNumberLength - 4)
                : cardNoMask) + ")";
        }
        // When the mask is empty, the combined text shows the card type alone.
        if (!TextUtils.isEmpty(tailNumber)) {
            // For example, a type label "Debit" and the tail " (5678)" give "Debit (5678)", which
            // is also set as the accessibility description.
            String typeAndCardNum = cardType + tailNumber;
            holder.bankTypeAndCardNum.setText(typeAndCardNum);
            AccessibilityUtil.setAccessibilityNumericalDescription(holder.bankTypeAndCardNum, typeAndCardNum);
        } else {
            holder.bankTypeAndCardNum.setText(cardType);
            AccessibilityUtil.setAccessibilityNumericalDescription(holder.bankTypeAndCardNum, cardType);
        }

        // The check box is not clickable, so only a row click changes it, which keeps it in step
        // with the card's select flag.
        if (displayMode == 0) {
            holder.checkBox.setChecked(card.isSelect());
            holder.checkBox.setClickable(false);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * 根据展示模式设置卡片背景
     * 可选择模式下非最后一张卡片下方添加间隔
     *
     * @param holder 卡片ViewHolder
     * @param position 卡片在数据列表中的位置
     */
    private void setCardBackground(ViewHolder holder, int position) {
        // Margins are set again on every bind because holders are recycled. For three cards,
        // positions 0 and 1 get a dp_12 bottom margin and position 2 gets 0. The cast requires the
        // item layout to be the RecyclerView item root.
        if (displayMode == 0) { // 可选择模式
            Drawable drawable = context.getResources().getDrawable(R.drawable.card_background);
            holder.layout.setBackground(drawable);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layout.getLayoutParams();
            int isLast = (position == CollectionUtil.size(cards) - 1) ? 0 :
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
            layoutParams.bottomMargin = isLast;
            holder.layout.setLayoutParams(layoutParams);
            return;
        }
        // 仅展示模式
        Drawable drawable;
        // Rows are grouped into one block. The top row (1) and middle rows (0) show a divider
        // below them; the bottom row (2) and a lone row (3) hide it.
        switch (getPositionFlags(position)) {
            case 1: //the top of the list.
                drawable = context.getResources().getDrawable(R.drawable.card_top_background);
                holder.divider.setVisibility(View.VISIBLE);
                break;
            case 2: //the bottom of the list.
                drawable = context.getResources().getDrawable(R.drawable.card_bottom_background);
                holder.divider.setVisibility(View.GONE);
                break;
            case 3: //only one item in the list.
                drawable = context.getResources().getDrawable(R.drawable.card_background);
                holder.divider.setVisibility(View.GONE);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.card_middle_background);
                holder.divider.setVisibility(View.VISIBLE);
                break;
        }
        holder.layout.setBackground(drawable);
    }

    /**
     * Judge the first position and last position
     *
     * @param position    item position.
     * @return int the location, first position is 1, last position is 2, only one item is 3.
     */
    private int getPositionFlags(int position) {
        // Builds a bit mask: being last adds 2 and being first adds 1. In a one-card list,
        // position 0 is both, so 2 | 1 = 3; in a longer list, position 0 gives 1.
        int isLast = (position == (CollectionUtil.size(cards) - 1)) ? 1 : 0;
        int isFirst = (position == 0) ? 1 : 0;
        int res = isLast == 1 ? 2 : 0;
        res = isFirst == 1 ? res | 1 : res;
        return res;
    }


    /**
     * 设置银行卡点击监听，更新checkBox状态，UI显示等，
     *
     * @param holder 卡片ViewHolder
     * @param position 卡片在数据列表中的位置
     */
    private void setListener(ViewHolder holder, int position) {
        // In read-only mode no listener is attached, and the adapter's mode never changes after
        // construction.
        if (displayMode != 0) {
            return;
        }

        // 设置卡片项的点击事件
        holder.layout.setOnClickListener(v-> {
            // Toggles from the check box state, which bindCard set from the card's flag, so the
            // two start equal.
            boolean isChecked = !holder.checkBox.isChecked();
            // Uses the position captured when the row was bound.
            cards.get(position).setSelect(isChecked); // 更新数据状态
            holder.checkBox.setChecked(isChecked);

            if (selectCallback == null) {
                LogPetalPay.error(TAG, "onClick mOnSelectCardCallback is null", false);
                return;
            }

            // 检查是否有选中的项目，并通知回调，未选中返回false，选中返回true
            if (isChecked) {
                // Selecting a card guarantees at least one selection, so no scan is needed.
                selectCallback.onSelectionChanged(true);
                return;
            }

            // 未选中
            boolean checkedResult = false;
            // Deselecting one card can still leave others selected, so every card is checked.
            for (UnionPaySyncCard card : cards) {
                if (card.isSelect()) {
                    checkedResult = true;
                    break;
                }
            }
            selectCallback.onSelectionChanged(checkedResult);
        }
        );
    }

    /**
     * 获取所选的卡片
     *
     * @return ArrayList
     */
    public ArrayList<UnionPaySyncCard> getSelectedCards() {
        // Returns null rather than an empty list when there are no cards, so callers must check
        // for null. Otherwise the result holds the selected cards in list order and may be empty.
        if (CollectionUtil.isEmpty(cards)) {
            LogPetalPay.info(TAG, "getItem, mData is null or empty.", false);
            return null;
        }

        ArrayList<UnionPaySyncCard> list = new ArrayList<>();
        for (UnionPaySyncCard card : cards) {
            if (card.isSelect()) {
                list.add(card);
            }
        }
        return list;
    }

    /**
     * 设置银行卡图标，设置背景颜色等
     *
     * @param holder 卡片ViewHolder
     * @param bankIconUrl  图标的地址。
     */
    private void setBankIcon(ViewHolder holder, String bankIconUrl) {
        // Without a URL the default logo and the red color key are used. The watermark is made
        // INVISIBLE, which keeps its space in the layout.
        if (StringUtil.isEmpty(bankIconUrl, false)) {
            LogPetalPay.info(TAG, "setBankCardView bankIconUrl is empty");
            holder.bankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bank_default_logo));
            holder.bgLayout.setBackgroundResource(UiViewUtils.convertColorKey2Bkg("red"));
            holder.watermark.setVisibility(View.INVISIBLE);
            return;
        }

        // The icon load's callback sets the card's background color from the loaded bitmap; a
        // failed load falls back to the red key.
        PetalPayGlideUtil.loadImage(context, bankIconUrl, holder.bankIcon, R.drawable.bank_default_logo,
                new PetalPayGlideUtil.PetalPayGlideCallback() {
            @Override
            public void onLoadFailed() {
                holder.bgLayout.setBackgroundResource(UiViewUtils.convertColorKey2Bkg("red"));
            }

            @Override
            public void onResourceReady(Drawable drawable) {
                // The cast requires the loaded drawable to be a BitmapDrawable.
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                if (bm != null) {
                    PetalPayCardUtil.setBackgroundFromBitmap(context, bm, holder.bgLayout);
                } else {
                    holder.bgLayout.setBackgroundResource(UiViewUtils.convertColorKey2Bkg("red"));
                }
            }
        });
        // Loads the same URL a second time for the watermark, tinted white at 6% opacity. It is
        // made visible again because a recycled holder may have had it hidden by the empty-URL
        // branch.
        PetalPayGlideUtil.loadImage(context, bankIconUrl, holder.watermark, R.drawable.bank_default_logo);
        holder.watermark.setColorFilter(Color.WHITE);
        holder.watermark.setAlpha(0.06f);
        holder.watermark.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the views of one card row so each bind needs no further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundRelativeLayout bgLayout; // 银行卡部分布局
        private final RoundedImageView bankIcon; // 银行卡图标
        private final ImageView watermark; // 水印
        private final TextView bankNameText; // 银行名称
        private final PetalPayMarqueeTextView marqueeBankName; // 银行卡内部区域银行名称
        private final TextView bankTypeText; // 银行卡类型
        private final TextView bankTypeAndCardNum; // 放在银行卡内部区域的银行卡类型和最后4位卡号
        private final HwCheckBox checkBox;
        private final LinearLayout layout; // 整个item布局
        /**
         * Only used in read-only mode, where it separates rows within the block.
         */
        private View divider; // 分割线

        /**
         * Looks up every child view once per inflated row and fixes the card area's corner radius
         * at 8.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // item整体布局：包括间隔及背景
            layout = itemView.findViewById(R.id.list_union_pay_bank_card_layout);
            // 银行卡部分背景
            bgLayout = itemView.findViewById(R.id.list_bank_card_bg);
            // 银行图标
            bankIcon = itemView.findViewById(R.id.petalpay_bankicon);
            // 银行名字
            bankNameText = itemView.findViewById(R.id.petalpay_card_bankname);
            // 卡的类型，如credit，debit
            bankTypeText = itemView.findViewById(R.id.petalpay_card_bank_type);
            // 显示在卡内的银行水印
            watermark = itemView.findViewById(R.id.img_water_mark);
            // 显示在卡内的银行名称
            marqueeBankName = itemView.findViewById(R.id.petalpay_bankname);
            // 显示在卡内类型及最后4位卡号
            bankTypeAndCardNum = itemView.findViewById(R.id.petalpay_bank_type_and_card_num);
            // 卡的选择按钮
            checkBox = itemView.findViewById(R.id.select_check_box);
            // item间的分割线
            divider = itemView.findViewById(R.id.divider);
            // 设置卡片背景圆角
            bgLayout.setRectRadius(8.0F);
        }
    }
}
