/*
 * Supplies the rows of a list view, one per CardBean, and each row shows a card picture and a
 * status label. setDataList swaps in a new list and asks the view to redraw. getView inflates a
 * row or reuses one, keeping its CardImage and status TextView in a WhiteCardViewHolder stored as
 * the row's tag. bindCardItem then picks an image source, and updateStatusView asks WalletTAProxy
 * for the card's stored info to set the label. An exception thrown while binding is logged and the
 * row is still returned, possibly showing what it held before.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.List;

public class OneCardListAdapter extends BaseAdapter {
    /**
     * Radius handed to setCornerSize for every bound card image, in whatever unit CardImage uses.
     */
    public static final float CORNER_SIZE = 6.0f;
    /**
     * Held by reference, not copied, and null until setDataList is called; while null, getCount
     * reports zero rows.
     */
    private List<CardBean> mCardList;
    private Context mContext;

    public OneCardListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, so later edits the caller makes show only after another
     * notify; passing null empties the view.
     */
    public void setDataList(List<CardBean> itemList) {
        this.mCardList = itemList;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.mCardList == null) {
            return 0;
        }
        return this.mCardList.size();
    }

    /**
     * Returns null only when no list is set; a position outside the list throws from List.get.
     */
    public CardBean getItem(int position) {
        if (this.mCardList == null) {
            return null;
        }
        return this.mCardList.get(position);
    }

    /**
     * The id is just the position, so ids do not follow an item when the list changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CardBean cardBean = getItem(position);
        // This is null when no list is set or the list holds a null entry, and convertView is then
        // returned unchanged, even if null.
        if (cardBean == null) {
            return convertView;
        }
        WhiteCardViewHolder view;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_my_onecard, null);
            view = new WhiteCardViewHolder();
            view.setCardImage((CardImage) convertView.findViewById(R.id.item_card_image));
            view.setStatusTV((TextView) convertView.findViewById(R.id.item_status_tv));
            // The holder is cached in the tag so a reused row skips findViewById; the else branch
            // relies on every row having been built here.
            convertView.setTag(view);
        } else {
            view = (WhiteCardViewHolder) convertView.getTag();
        }
        // Catches any failure while binding, for example a ClassCastException when getOrgData is
        // not an IPassData, leaving the row partly updated.
        try {
            bindCardItem(view, cardBean);
        } catch (Exception e) {
            LogC.e("OneCardListAdapter", "CardViewItem Failed to initWhiteCardValues", false);
        }
        return convertView;
    }

    private void bindCardItem(WhiteCardViewHolder holder, CardBean cardBean) {
        // Cancels any Glide request still pending on this recycled image, so a slow load started
        // for an earlier card cannot land on this row.
        Glide.with(this.mContext).clear(holder.getCardImage());
        // Picks the image source in a fixed order: raw bytes first, then a URL through Glide, then
        // the resource id when no path is set, else the encrypted picture at the path. A bean with
        // both a URL and a path shows the URL.
        if (cardBean.getImageBitmap() != null) {
            byte[] imgbytes = cardBean.getImageBitmap();
            Bitmap image = UiUtil.encapDecodeByteArray(this.mContext, imgbytes, 0, imgbytes.length);
            holder.getCardImage().setImageBitmap(image);
        } else if (!TextUtils.isEmpty(cardBean.getImageResUrl())) {
            Glide.with(this.mContext).load(cardBean.getImageResUrl()).into(holder.getCardImage());
        } else if (TextUtils.isEmpty(cardBean.getImagePath())) {
            holder.getCardImage().loadBitmap(this.mContext, cardBean.getImageResId(), cardBean.isDefault());
        } else {
            PassPictureManager.getInstance().loadEncryptPassImage(this.mContext, holder.getCardImage(), cardBean.getImagePath(), cardBean.isDefault());
        }
        holder.getCardImage().setCornerSize(CORNER_SIZE);
        // The target width is the screen's dpi width minus 32; for a width of 360 the image is
        // scaled to 328.
        holder.getCardImage().setScaleByWidthNew(AccessCardUtils.getScreenDpiWidth(this.mContext) - 32);
        updateStatusView(holder.getStatusTV(), cardBean);
    }

    private void updateStatusView(TextView statusTV, CardBean cardBean) {
        IPassData iPassData = (IPassData) cardBean.getOrgData();
        String cardID = iPassData.getPassId();
        String cardType = iPassData.getPassType();
        TACardInfo taCardInfo = WalletTAProxy.getTAInfo(this.mContext, cardType, cardID);
        if (taCardInfo != null) {
            int cardStatus = taCardInfo.getCardStatus();
            // Every branch sets visibility explicitly, because a recycled row may still show the
            // label from its previous card.
            if (cardStatus == 2) {
                statusTV.setVisibility(View.GONE);
            } else if (cardStatus == 0) {
                statusTV.setVisibility(View.VISIBLE);
                statusTV.setText(R.string.wallet_access_item_to_auth);
                statusTV.setBackgroundResource(R.drawable.item_not_active_bg);
            } else {
                statusTV.setVisibility(View.VISIBLE);
                statusTV.setText(R.string.wallet_access_item_had_invalid);
                statusTV.setBackgroundResource(R.drawable.item_not_valide_bg);
            }
        } else {
            statusTV.setVisibility(View.VISIBLE);
            statusTV.setText(R.string.wallet_access_item_had_invalid);
            statusTV.setBackgroundResource(R.drawable.item_not_valide_bg);
        }
    }
}
