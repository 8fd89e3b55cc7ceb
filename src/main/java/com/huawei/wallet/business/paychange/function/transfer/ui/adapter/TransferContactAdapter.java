/*
 * Binds contact rows for a list view: each row shows a section letter, the name, a formatted phone
 * line and an avatar. On every bind the whole backing list is sorted by pinyin first, so positions
 * always refer to sorted order. A section letter is shown only where a row's head word differs
 * from the row above it, which gives one header per letter group.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.transfer.model.ContactBean;
import com.huawei.wallet.business.paychange.function.transfer.ui.view.CircleImageView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TransferContactAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so both the sort in getView and any changes the caller makes
     * act on the same list.
     */
    private List<ContactBean> contacts;

    private Context context;

    static class ViewHolder {
        private TextView title;

        private TextView nickName;

        private TextView phoneNumber;

        private CircleImageView icon;

        private ViewHolder() {}
    }

    public TransferContactAdapter(List<ContactBean> list, Context context) {
        contacts = list;
        this.context = context;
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

    @SuppressLint("StringFormatInvalid")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public android.view.View getView(int nPosition, android.view.View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; the ViewHolder saved as the
        // tag spares a findViewById pass on reuse.
        if (pConvertView == null) {
            viewHolder = new ViewHolder();
            pConvertView = LayoutInflater.from(context).inflate(R.layout.transfer_contact_item, null);
            viewHolder.title = (TextView) pConvertView.findViewById(R.id.transfer_contact_title);
            viewHolder.nickName = (TextView) pConvertView.findViewById(R.id.transfer_contact_nick_name);
            viewHolder.phoneNumber = (TextView) pConvertView.findViewById(R.id.transfer_contact_phone_number);
            viewHolder.icon = (CircleImageView) pConvertView.findViewById(R.id.transfer_contact_image_icon);
            pConvertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }
        // Sorts the shared list in place before reading nPosition, so this row and the row before
        // it both come from pinyin order; the caller's list is reordered as a side effect.
        Collections.sort(contacts, new TransferComparator());
        String headWord = contacts.get(nPosition).getHeadWord();
        // Locale.ENGLISH keeps the upper-casing free of locale rules such as the Turkish dotted i.
        String upperCrowdName = headWord.toUpperCase(Locale.ENGLISH);
        viewHolder.title.setText(upperCrowdName);
        viewHolder.nickName.setText(contacts.get(nPosition).getName());
        String strInfo = context.getResources()
            .getString(R.string.paychange_transfer_phone_number, contacts.get(nPosition).getPhoneNumber());
        viewHolder.phoneNumber.setText(strInfo);
        Bitmap bitmap = contacts.get(nPosition).getBitmap();
        // Without a contact bitmap, Glide loads the default head image, so a recycled row never
        // keeps the previous contact's picture.
        if (bitmap != null) {
            viewHolder.icon.setImageBitmap(contacts.get(nPosition).getBitmap());
        } else {
            Glide.with(context).load(R.drawable.ic_head_image_default).into(viewHolder.icon);
        }
        // The header rule compares the raw head words, so case matters: head words "a", "a", "b"
        // show titles at positions 0 and 2, but "a" followed by "A" shows both.
        if (nPosition == 0) {
            viewHolder.title.setVisibility(android.view.View.VISIBLE);
        } else {
            String lastNameChar = contacts.get(nPosition - 1).getHeadWord();
            if (headWord.equals(lastNameChar)) {
                viewHolder.title.setVisibility(android.view.View.GONE);
            } else {
                viewHolder.title.setVisibility(android.view.View.VISIBLE);
            }
        }
        return pConvertView;
    }

    /**
     * Only swaps the reference; nothing here redraws the list, so the new data appears the next
     * time rows are bound.
     */
    public void setDataList(List<ContactBean> list) {
        contacts = list;
    }
}
