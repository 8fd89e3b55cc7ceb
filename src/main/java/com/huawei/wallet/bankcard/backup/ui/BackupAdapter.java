/*
 * Shows backed-up bound cards in a list, each row with a Glide-loaded icon, a title and a button.
 * Rows reuse their views through a ViewHolder kept in the view tag. The title is built from the
 * card's product id, issuer id, card type, name and last digits, with the digits placed first in
 * right-to-left layouts for some card kinds. A button tap goes through dispatchItemBtnClick to the
 * registered ItemBtnClickListener with the row position, so the listener must index the same list
 * this adapter holds.
 */
package com.huawei.wallet.bankcard.backup.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

public class BackupAdapter extends BaseAdapter {
    private Context context;
    private ItemBtnClickListener listener;
    /**
     * Replaced by the constructor and by setData; the reference is kept, so the caller's list and
     * this one are the same object.
     */
    private ArrayList<BackupBindCardInfo> data = new ArrayList();

    static class ViewHolder {
        private RoundedImageView icon;
        private Button button;
        private TextView title;

        private ViewHolder() {
        }
    }

    public BackupAdapter(Context context, ArrayList<BackupBindCardInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(ArrayList<BackupBindCardInfo> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's layout attributes are not resolved
            // against the ListView.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_backup_list, null);
            holder.icon = (RoundedImageView) view.findViewById(R.id.list_item_icon);
            holder.title = (TextView) view.findViewById(R.id.list_item_title);
            holder.button = (Button) view.findViewById(R.id.list_item_btn);
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(position, holder);
        return view;
    }

    private void bindView(int position, ViewHolder holder) {
        // Card info type "2" swaps in the non-pay default image; any other value, null included,
        // keeps the bank card default.
        int defaultImg = R.drawable.bank_card_default_pic;
        if (TextUtils.equals(this.data.get(position).getCardInfoType(), "2")) {
            defaultImg = R.drawable.ic_non_pay_default_card;
        }
        loadImage(holder.icon, this.data.get(position).getPicUrl(), defaultImg);
        // The lambda captures this row's position, and because the button is reused, each bind
        // replaces the listener set for an earlier row.
        holder.button.setOnClickListener(v -> dispatchItemBtnClick(this, position, v));
        String excepCardType = getProductType(this.data.get(position));
        boolean isPayChange = "PayChange".equals(excepCardType);
        boolean isHuaweiCard = "HuaweiCard".equals(excepCardType);
        boolean specialIssuer = false;
        // An issuer id matched by either UnionPayUtil check marks a special issuer, which drops
        // the credit or debit label and, in right-to-left layouts, puts the digits before the card
        // name.
        if (!StringUtil.isEmpty(this.data.get(position).getIssuerId(), true) && (UnionPayUtil.isMeituanCardIssuerId(this.data.get(position).getIssuerId()) || UnionPayUtil.isJdCardIssuerId(this.data.get(position).getIssuerId()))) {
            specialIssuer = true;
        }
        String cardType = this.context.getResources().getString(R.string.nfc_card_type_credit);
        // Card type "2" gives the debit label; any other value, null included, gives credit.
        if (TextUtils.equals(this.data.get(position).getCardType(), "2")) {
            cardType = this.context.getResources().getString(R.string.nfc_card_type_debit);
        }
        String mTitle = "";
        if (specialIssuer) {
            cardType = "";
        }
        String lastDigits = this.data.get(position).getLastDigits();
        String mCardNumber = "";
        // Digits show only when present and not the literal "NULL"; "1234" becomes "（1234）" in
        // full-width parentheses.
        if (!(StringUtil.isEmpty(lastDigits, true) || TextUtils.equals(lastDigits, "NULL"))) {
            mCardNumber = "（" + lastDigits + "）";
        }
        // PayChange uses a fixed Chinese label and HuaweiCard a string resource plus a space;
        // other cards read name, type label, digits, e.g. a debit card "Bank" ending 1234 gives
        // "Bank" + debit label + "（1234）".
        if (isPayChange) {
            if (UiUtil.isRtl()) {
                mTitle = mCardNumber + "零钱卡";
            } else {
                mTitle = "零钱卡" + mCardNumber;
            }
        } else if (isHuaweiCard) {
            if (UiUtil.isRtl()) {
                mTitle = mCardNumber + this.context.getString(R.string.huaweicard_title);
            } else {
                mTitle = this.context.getString(R.string.huaweicard_title) + " " + mCardNumber;
            }
        } else if (specialIssuer && UiUtil.isRtl()) {
            mTitle = mCardNumber + this.data.get(position).getCardName();
        } else {
            mTitle = this.data.get(position).getCardName() + cardType + mCardNumber;
        }
        holder.title.setText(mTitle);
        if (UiUtil.isRtl()) {
            // Gravity 5 is RIGHT and 3 is LEFT, so the title is aligned to the side where reading
            // starts.
            holder.title.setGravity(5);
        } else {
            holder.title.setGravity(3);
        }
    }

    private void notifyItemBtnClick(int position, View v) {
        LogC.i("BackupAdapter", "initView setOnClickListener", false);
        // Taps made before a listener is set only produce the log line.
        if (this.listener != null) {
            this.listener.onItemBtnClick(position);
        }
    }

    /**
     * Matching ignores case using the default locale, and the "paychange" suffix is tested before
     * the "huaweicard" prefix, so an id matching both counts as PayChange; ids StringUtil counts
     * as empty give "".
     */
    private String getProductType(BackupBindCardInfo cardInfo) {
        if (StringUtil.isEmpty(cardInfo.getProductId(), true)) {
            return "";
        }
        if (cardInfo.getProductId().toLowerCase(Locale.getDefault()).endsWith("paychange")) {
            return "PayChange";
        }
        if (cardInfo.getProductId().toLowerCase(Locale.getDefault()).startsWith("huaweicard")) {
            return "HuaweiCard";
        }
        return "";
    }

    /**
     * One resource serves as placeholder, error image and fallback for a null url, so a recycled
     * row shows the default while its own picture loads.
     */
    private void loadImage(ImageView imageView, String url, int defResId) {
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(url).error(defResId)).placeholder(defResId)).fallback(defResId)).into(imageView);
    }

    public void setItemBtnClickListener(ItemBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Routes a row button tap to the adapter's listener with that row's position.
     */
    public static void dispatchItemBtnClick(BackupAdapter backupAdapter, int i, View view) {
        backupAdapter.notifyItemBtnClick(i, view);
    }

    public interface ItemBtnClickListener {
        void onItemBtnClick(int position);
    }
}
