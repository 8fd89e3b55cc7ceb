/*
 * Adapter that binds ReceiptMineListItem fields to rows of a receipt list, inflating a row layout
 * once and reusing it through a ViewHolder stored in the view's tag. setDataList replaces the
 * backing list and notifies the list; getView delegates to createView, which fills text fields
 * with placeholders for empty values and picks the icon source from the item's pass type or title.
 * Item ids are simply positions.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.customview.receiptmine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;

import java.util.List;

public class ReceiptMineListViewAdapter extends BaseAdapter {

    public static final String TAG = "ReceiptMineListViewAdapter";
    public final Context context;

    public List<ReceiptMineListItem> dataList;

    public ReceiptMineListViewAdapter(Context context) {
        this.context = context;
    }

    public final View createView(int i, View view) {
        // Returns null when no list is set or the position is past its end, instead of throwing.
        if (this.dataList == null || this.dataList.size() <= i) {
            return null;
        }
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent, so the row root's own size attributes are not turned into
            // layout params here.
            view = LayoutInflater.from(this.context).inflate(R.layout.receipt_mine_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.receipt_mine_icon);
            viewHolder.titleName = (TextView) view.findViewById(R.id.receipt_mine_title_name);
            viewHolder.purchaser = (TextView) view.findViewById(R.id.receipt_mine_purchaser);
            viewHolder.seller = (TextView) view.findViewById(R.id.receipt_mine_seller);
            viewHolder.value = (TextView) view.findViewById(R.id.receipt_mine_value);
            viewHolder.date = (TextView) view.findViewById(R.id.receipt_mine_date);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag set above, so the view lookups
            // are skipped.
            viewHolder = (ViewHolder) view.getTag();
        }
        ReceiptMineListItem receiptMineListItem = this.dataList.get(i);
        // Fields map as written: bank name to the purchaser view, address to seller, default flag
        // to date, each falling back to "--" when null or empty.
        viewHolder.titleName.setText(receiptMineListItem.getSubtitle());
        String bankName = receiptMineListItem.getBankName();
        if (TextUtils.isEmpty(bankName)) {
            bankName = "--";
        }
        viewHolder.purchaser.setText(bankName);
        String address = receiptMineListItem.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = "--";
        }
        viewHolder.seller.setText(address);
        String defaultFlag = receiptMineListItem.getDefaultFlag();
        if (TextUtils.isEmpty(defaultFlag)) {
            defaultFlag = "--";
        }
        viewHolder.date.setText(defaultFlag);
        // A request with resource id 0 goes out for every row first; when neither branch below
        // matches, it is the only image request for this icon.
        WalletImageLoader.loadImage(new WalletImageRequest("ReceiptMineListViewAdapter_createView_receipt_mine_icon", this.context, viewHolder.icon).setResId(0));
        int defaultIcon = com.huawei.wallet.customview.R.drawable.img_invoice_default;
        // The default invoice image serves as placeholder while loading, when the source is null
        // and when loading fails, and the result is cropped to a circle.
        RequestOptions options = new RequestOptions().placeholder(defaultIcon).fallback(defaultIcon).error(defaultIcon).circleCrop();
        // A matching pass type loads a resource id taken from getSortIndex; otherwise a non-empty
        // title is loaded as an image URL.
        if (receiptMineListItem.getPassType().equals("hwpass.com.huawei.wallet.pass.invoice1")) {
            WalletImageLoader.loadImage(new WalletImageRequest("ReceiptMineListViewAdapter_createView_receipt_mine_icon", this.context, viewHolder.icon).setResId(receiptMineListItem.getSortIndex()).setRequestOptions(options));
        } else if (!TextUtils.isEmpty(receiptMineListItem.getTitle())) {
            WalletImageLoader.loadImage(new WalletImageRequest("ReceiptMineListViewAdapter_createView_receipt_mine_icon", this.context, viewHolder.icon).setUrl(receiptMineListItem.getTitle()).setRequestOptions(options));
        }
        String bankNumber = receiptMineListItem.getBankNumber();
        if (TextUtils.isEmpty(bankNumber)) {
            // Unlike the other fields, an empty bank number shows as blank rather than "--".
            bankNumber = "";
        }
        viewHolder.value.setText(bankNumber);
        return view;
    }

    public void setDataList(@NonNull List<ReceiptMineListItem> list) {
        this.dataList = list;
        LogC.info(TAG, "ReceiptMineListViewAdapter setDataList", false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.dataList == null) {
            return 0;
        }
        return this.dataList.size();
    }

    @Override
    public Object getItem(int i) {
        if (this.dataList == null) {
            return null;
        }
        return this.dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change when the list is reordered and are not stable across
        // updates.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(i, view);
    }

    public static class ViewHolder {

        public TextView titleName;
        public TextView purchaser;
        public TextView seller;
        public TextView value;
        public TextView date;
        public ImageView icon;
    }
}
