/*
 * Builds the rows of a list of bank cards: bound cards first, then, when any unbound cards exist,
 * one separator row followed by the unbound cards. getCount, getItem and getItemViewType share the
 * same position arithmetic over mBindCards and mUnbindCards. getView passes each item and its type
 * to setViewData, which shows either the separator text or the card body, then hands off to
 * bindBankInfo for the tag, name, masked number, status and background. updateIssuers fills an
 * issuer-id set that decides which cards get a watermark, and updateData swaps both lists and
 * refreshes the rows.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.IssuerInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.UiViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindCardListAdapter extends BaseAdapter {
    /**
     * Row types returned by getItemViewType and tested in setViewData and bindBankInfo;
     * TYPE_ADD_CARD is also the type given to the separator row and to positions past the end.
     */
    public static final int TYPE_ADD_CARD = 2;
    public static final int TYPE_BOUND = 1;
    public static final int TYPE_UNBOUND_TAG = 3;
    public static final String TAG = "BindCardListAdapter";
    /**
     * Used as a set of issuer ids: only whether a key is present matters, and the stored value is
     * always true. updateIssuers rebuilds it and setViewData reads it to decide on the watermark.
     */
    public final Map<String, Boolean> mIssuerIdMap;
    public final Context mContext;
    /**
     * getCount, getItem and getItemViewType call size() on this list without a null check, so it
     * must not be null.
     */
    public List<BindCard> mBindCards;
    /**
     * An empty or null list means there is no separator row and there are no unbound rows.
     */
    public List<BindCard> mUnbindCards;

    public BindCardListAdapter(Context context, List<BindCard> bindCards) {
        this.mContext = context;
        this.mBindCards = bindCards;
        this.mUnbindCards = new ArrayList<>();
        this.mIssuerIdMap = new HashMap<>();
    }

    /**
     * Replaces the whole set instead of merging, so issuers missing from the new list lose their
     * watermark. A null list leaves the set empty.
     */
    public void updateIssuers(List<IssuerInfo> issuerLdifst) {
        this.mIssuerIdMap.clear();
        if (null == issuerLdifst) {
            return;
        }
        for (IssuerInfo issuerInfo : issuerLdifst) {
            this.mIssuerIdMap.put(issuerInfo.getIssuerId(), true);
        }
    }

    /**
     * Holds the views of one inflated row so that recycled rows can skip findViewById. Each static
     * setter stores the field and returns the value it stored.
     */
    public static class ViewHolder {
        public RoundedImageView bankIcon;
        public RelativeLayout bgLayout;
        public TextView bankName;
        public TextView cardNum;
        public ImageView waterMark;
        public TextView processingText;
        public TextView unbindTag;
        public TextView unbindTagDesc;

        private ViewHolder() {
        }

        public static RelativeLayout getBgLayout(ViewHolder target) {
            return target.bgLayout;
        }

        public static RelativeLayout setBgLayout(ViewHolder target, RelativeLayout value) {
            target.bgLayout = value;
            return value;
        }

        public static RoundedImageView getBankIcon(ViewHolder target) {
            return target.bankIcon;
        }

        public static RoundedImageView setBankIcon(ViewHolder target, RoundedImageView value) {
            target.bankIcon = value;
            return value;
        }

        public static TextView getBankName(ViewHolder target) {
            return target.bankName;
        }

        public static TextView setBankName(ViewHolder target, TextView value) {
            target.bankName = value;
            return value;
        }

        public static TextView getCardNum(ViewHolder target) {
            return target.cardNum;
        }

        public static TextView setCardNum(ViewHolder target, TextView value) {
            target.cardNum = value;
            return value;
        }

        public static ImageView getWaterMark(ViewHolder target) {
            return target.waterMark;
        }

        public static ImageView setWaterMark(ViewHolder target, ImageView value) {
            target.waterMark = value;
            return value;
        }

        public static TextView getProcessingText(ViewHolder target) {
            return target.processingText;
        }

        public static TextView setProcessingText(ViewHolder target, TextView value) {
            target.processingText = value;
            return value;
        }

        public static TextView getUnbindTag(ViewHolder target) {
            return target.unbindTag;
        }

        public static TextView setUnbindTag(ViewHolder target, TextView value) {
            target.unbindTag = value;
            return value;
        }

        public static TextView getUnbindTagDesc(ViewHolder target) {
            return target.unbindTagDesc;
        }

        public static TextView setUnbindTagDesc(ViewHolder target, TextView value) {
            target.unbindTagDesc = value;
            return value;
        }
    }

    /**
     * Fills the parts of a card row that depend on the card itself. The unbound tag appears only
     * for TYPE_UNBOUND_TAG, with a start-aligned background in right-to-left layouts. Bank name
     * and card number are written only when the issuer name is non-empty. The background uses the
     * colour resource derived from the card's main colour, or a default drawable when that lookup
     * returns 0.
     */
    public final void bindBankInfo(BindCard info, ViewHolder holder, int type) {
        String bankName = "";
        String cardNum = "";
        if (TYPE_BOUND == type) {
            ViewHolder.getUnbindTag(holder).setVisibility(View.GONE);
        } else if (TYPE_UNBOUND_TAG == type) {
            if (HuaweiCardUiUtil.isRtlLayout()) {
                ViewHolder.getUnbindTag(holder).setBackgroundResource(R.drawable.bind_card_tag_bkg_start);
            } else {
                ViewHolder.getUnbindTag(holder).setBackgroundResource(R.drawable.bind_card_tag_bkg);
            }
            ViewHolder.getUnbindTag(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getUnbindTag(holder).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getIssuerName())) {
            bankName = info.getIssuerName();
        }
        updateStatusVisibility(info.getStatus(), ViewHolder.getProcessingText(holder));
        // Mask the card number, keeping only its first and last four digits
        if (!(TextUtils.isEmpty(info.getCardNo()) || info.getCardNo().length() <= 4)) {
            StringBuilder cardNoSb = new StringBuilder();
            // For example, "6222021234567890" becomes "6222 **** 7890", or "7890 **** 6222" in
            // right-to-left layouts. An empty number, or one of four characters or fewer, leaves
            // cardNum as the empty string.
            if (HuaweiCardUiUtil.isRtlLayout()) {
                cardNoSb.append(info.getCardNo().substring(info.getCardNo().length() - 4));
                cardNoSb.append(" **** ");
                cardNoSb.append(info.getCardNo().substring(0, 4));
            } else {
                cardNoSb.append(info.getCardNo().substring(0, 4));
                cardNoSb.append(" **** ");
                cardNoSb.append(info.getCardNo().substring(info.getCardNo().length() - 4));
            }
            cardNum = cardNoSb.toString();
        }
        int resId = UiViewUtils.getCardBackgroundRes(info.getMainColor());
        if (!TextUtils.isEmpty(bankName)) {
            ViewHolder.getBankName(holder).setText(bankName);
            ViewHolder.getCardNum(holder).setText(cardNum);
        }
        if (0 != resId) {
            ViewHolder.getBgLayout(holder).setBackgroundColor(HuaweiCardUiUtil.getDrawableColor(resId));
        } else {
            ViewHolder.getBgLayout(holder).setBackgroundResource(R.drawable.cardlist_default_bkg);
        }
    }

    /**
     * Called from getView for every row. TYPE_ADD_CARD shows only the description text and hides
     * the card body, so info may be null for the separator row. Every other type shows the card
     * body; a null info is then logged and nothing more is bound.
     */
    public final void setViewData(BindCard info, ViewHolder holder, int type) {
        if (holder == null) {
            LogHuaweiCard.warn(TAG, "setViewData,holder is null.", false);
        } else if (TYPE_ADD_CARD == type) {
            ViewHolder.getUnbindTagDesc(holder).setVisibility(View.VISIBLE);
            ViewHolder.getBgLayout(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getUnbindTagDesc(holder).setVisibility(View.GONE);
            ViewHolder.getBgLayout(holder).setVisibility(View.VISIBLE);
            if (info == null) {
                LogHuaweiCard.warn(TAG, "setViewData,bind card info is null.", false);
                return;
            }
            // When an icon URL is present, the bank icon loads with a placeholder. The same URL
            // also feeds the watermark, which is shown only for issuers present in mIssuerIdMap.
            if (!TextUtils.isEmpty(info.getIconUrl())) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_noserve);
                WalletImageLoader.loadImage(new WalletImageRequest("BindCardListAdapter_setViewData_bankIcon", this.mContext, ViewHolder.getBankIcon(holder)).setUrl(info.getIconUrl()).setRequestOptions(options));
                if (this.mIssuerIdMap.get(info.getIssuerId()) != null) {
                    ViewHolder.getWaterMark(holder).setVisibility(View.VISIBLE);
                    Glide.with(this.mContext).load(info.getIconUrl()).into(ViewHolder.getWaterMark(holder));
                    // -1 is the ARGB int for opaque white, so the icon is tinted white and then
                    // drawn at 6% opacity as a faint mark.
                    ViewHolder.getWaterMark(holder).setColorFilter(-1);
                    ViewHolder.getWaterMark(holder).setAlpha(0.06f);
                } else {
                    // INVISIBLE rather than GONE keeps the watermark's space in the layout.
                    ViewHolder.getWaterMark(holder).setVisibility(View.INVISIBLE);
                }
            }
            bindBankInfo(info, holder, type);
        }
    }

    /**
     * Maps the status string to the processing label: "1" shows it and "0" hides it. Any other
     * value, including empty or null, is logged as unexpected and also hides it.
     */
    public final void updateStatusVisibility(String status, View processingText) {
        if (TextUtils.isEmpty(status) || !status.equals("0")) {
            if (TextUtils.isEmpty(status) || !status.equals("1")) {
                LogHuaweiCard.warn(TAG, "bindcard info status is not correct!", false);
                processingText.setVisibility(View.GONE);
            } else {
                processingText.setVisibility(View.VISIBLE);
            }
            return;
        }
        processingText.setVisibility(View.GONE);
    }

    /**
     * Both lists are replaced by reference before the views refresh; bindCards must be non-null
     * for the counting methods.
     */
    public void updateData(List<BindCard> bindCards, List<BindCard> unbindCards) {
        this.mBindCards = bindCards;
        this.mUnbindCards = unbindCards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 bound and 2 unbound cards give 3 + 2 + 1 = 6 rows, while 3 bound cards with
        // no unbound cards give just 3.
        if (this.mUnbindCards == null || this.mUnbindCards.isEmpty()) {
            return this.mBindCards.size();
        }
        // One extra row separates the bound cards from the unbound ones
        return this.mBindCards.size() + this.mUnbindCards.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions 0 to size-1 are bound cards. With 3 bound and 2 unbound cards, position 3 is
        // the separator and returns null. Positions 4 and 5 map to unbound indexes 4-3-1=0 and 1,
        // and position 6 or above returns null.
        if (position <= this.mBindCards.size() - 1) {
            return this.mBindCards.get(position);
        }
        if (position <= this.mBindCards.size() || position >= getCount()) {
            return null;
        }
        return this.mUnbindCards.get((position - this.mBindCards.size()) - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same boundaries as getItem: bound rows give 1 (TYPE_BOUND), the separator and
        // out-of-range positions give 2 (TYPE_ADD_CARD), and unbound rows give 3
        // (TYPE_UNBOUND_TAG).
        if (position <= this.mBindCards.size() - 1) {
            return 1;
        }
        if (position <= this.mBindCards.size() || position >= getCount()) {
            return 2;
        }
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row gets a newly inflated layout and holder; recycled rows carry their holder in
        // the view tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.include_huaweicard_list_item, parent, false);
            ViewHolder.setBgLayout(holder, (RelativeLayout) convertView.findViewById(R.id.list_bind_card_bg));
            ViewHolder.setBankIcon(holder, (RoundedImageView) convertView.findViewById(R.id.paychange_bankicon));
            ViewHolder.setBankName(holder, (TextView) convertView.findViewById(R.id.paychange_bankname));
            ViewHolder.setCardNum(holder, (TextView) convertView.findViewById(R.id.paychange_bank_card_num));
            ViewHolder.setWaterMark(holder, (ImageView) convertView.findViewById(R.id.img_water_mark));
            ViewHolder.setProcessingText(holder, (TextView) convertView.findViewById(R.id.tv_add_processing));
            ViewHolder.setUnbindTag(holder, (TextView) convertView.findViewById(R.id.tv_unbind_tag));
            ViewHolder.setUnbindTagDesc(holder, (TextView) convertView.findViewById(R.id.tv_unbind_tag_des));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are bound only when at least one list has cards. With no bound cards and 2 unbound
        // ones, the rows are the separator at position 0, then unbound cards 0 and 1.
        if (this.mBindCards != null && !this.mBindCards.isEmpty()) {
            setViewData((BindCard) getItem(position), holder, getItemViewType(position));
        } else if (this.mUnbindCards != null && !this.mUnbindCards.isEmpty()) {
            setViewData((BindCard) getItem(position), holder, getItemViewType(position));
        }
        return convertView;
    }
}
