/*
 * Binds contact search results to rows showing a nickname, a formatted phone line and an avatar.
 * Rows are recycled through a ViewHolder stored as the view tag. On every bind, each field is
 * either filled from the current result or cleared, so no data from a previously shown result
 * survives reuse.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.transfer.model.SearchContactBean;
import com.huawei.wallet.business.paychange.function.transfer.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TransferSearchAdapter extends BaseAdapter {
    /**
     * The constructor and setDataList both replace this default, and neither copies the list.
     */
    private List<SearchContactBean> contacts = new ArrayList<>();

    private Context context;

    static class ViewHolder {
        private TextView nickName;

        private TextView phoneNumber;

        private CircleImageView icon;

        private ViewHolder() {}
    }

    public TransferSearchAdapter(Context context, List<SearchContactBean> list) {
        this.context = context;
        this.contacts = list;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The lint suppression covers the phone format string used below, the same resource used by
     * the contact adapter.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public android.view.View getView(int nPosition, android.view.View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder;
        // Inflation happens only without a recycled view; the three child views are found once and
        // kept in the holder.
        if (pConvertView == null) {
            viewHolder = new ViewHolder();
            pConvertView = LayoutInflater.from(context).inflate(R.layout.transfer_contact_search_item, null);
            viewHolder.nickName = pConvertView.findViewById(R.id.transfer_search_nick_name);
            viewHolder.phoneNumber = pConvertView.findViewById(R.id.transfer_search_phone_number);
            viewHolder.icon = pConvertView.findViewById(R.id.transfer_search_image_icon);
            pConvertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }

        // An empty name clears the field, so a recycled row does not show the previous result's name.
        if (!TextUtils.isEmpty(contacts.get(nPosition).getName())) {
            viewHolder.nickName.setText(contacts.get(nPosition).getName());
        } else {
            viewHolder.nickName.setText("");
        }

        // The phone line is only set when a number exists; otherwise it is cleared.
        if (!TextUtils.isEmpty(contacts.get(nPosition).getPhoneNumber())) {
            // The raw number is inserted into the phone number string resource, so the label text
            // comes from resources, not from code.
            String strInfo = context.getResources()
                .getString(R.string.paychange_transfer_phone_number, contacts.get(nPosition).getPhoneNumber());
            viewHolder.phoneNumber.setText(strInfo);
        } else {
            viewHolder.phoneNumber.setText("");
        }
        Bitmap bitmap = contacts.get(nPosition).getBitmap();
        // Without a bitmap the icon is cleared, so a reused row does not show the previous
        // contact's image.
        if (bitmap != null) {
            viewHolder.icon.setImageBitmap(contacts.get(nPosition).getBitmap());
        } else {
            viewHolder.icon.setImageDrawable(null);
        }
        return pConvertView;
    }

    /**
     * Swaps the backing list only; the rows change after the list view binds them again.
     */
    public void setDataList(List<SearchContactBean> contacts) {
        this.contacts = contacts;
    }
}
