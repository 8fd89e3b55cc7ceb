/*
 * Adapts a list of card items to single-choice rows. Each row shows a name and an image chosen by
 * the item's type, with the image scaled toward a dimension resource. A radio button is checked
 * only at the default position, which comes from the first item flagged as default. That position
 * is recomputed when refreshListViewData replaces the list, and the caller can also set it
 * directly. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    private List<CardListItem> items;

    private Context mContext;

    private int defaultPosition;

    public void setDefaultPosition(int position) {
        this.defaultPosition = position;
    }

    public CardListAdapter(List<CardListItem> list, Context context) {
        this.items = list;
        this.mContext = context;
        this.defaultPosition = getDefaultPosition(list);
    }

    /**
     * The list is refilled only when the new list's size differs, so a same-size list leaves the
     * shown items as they are. The refill clears and refills, in place, the list passed to the
     * constructor, so that caller's list changes too. A null argument or a null current list does
     * nothing.
     */
    public void refreshListViewData(List<CardListItem> mlist) {
        if (mlist == null || items == null) {
            return;
        }
        if (mlist.size() != items.size()) {
            items.clear();
            items.addAll(mlist);
            defaultPosition = getDefaultPosition(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardListItem item = items.get(position);
        // A null item returns the recycled view unchanged, which is null when no view was passed
        // in.
        if (item == null) {
            return convertView;
        }
        ViewHolder holder = null;
        // The child views are looked up once for each row view; later calls reuse them from the
        // tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.set_card_list_item, parent, false);
            holder = new ViewHolder();
            holder.cardImage = (ImageView) convertView.findViewById(R.id.card_image_view);
            holder.nameText = (TextView) convertView.findViewById(R.id.card_name_tv);
            holder.numberText = (TextView) convertView.findViewById(R.id.card_number_tv);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.select_radiobtn);
            holder.bottomLine = convertView.findViewById(R.id.huaweipay_item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.numberText.setVisibility(View.GONE);
        // Types 0, 1 and 2 pick the home, community and company strings, and only type 2 hides the
        // bottom line. Any other type leaves the name and line as the recycled view last set them.
        switch (item.getType()) {
            case 0:
                holder.nameText.setText(mContext.getResources().getString(R.string.access_address_type_home));
                holder.bottomLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.nameText.setText(mContext.getResources().getString(R.string.access_address_type_community));
                holder.bottomLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.nameText.setText(mContext.getResources().getString(R.string.access_address_type_company));
                holder.bottomLine.setVisibility(View.GONE);
                break;
        }

        holder.numberText.setText(item.getFpanFour());
        updateCardImage(item, holder.cardImage);

        // Both checked states are set explicitly because a recycled row may still carry the
        // checked state from another position.
        if (position == defaultPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }

    private void updateCardImage(CardListItem item, ImageView img) {
        if (item == null || img == null) {
            return;
        }
        float targetWidth = mContext.getResources().getDimension(R.dimen.accesscard_image_width);
        Bitmap bitmap = decodeCardImage(item, targetWidth);
        img.setImageBitmap(bitmap);
    }

    private Bitmap decodeCardImage(CardListItem item, float targetWidth) {
        int drawableRes = 0;
        Resources res = mContext.getResources();

        switch (item.getType()) {
            case 0:
                drawableRes = R.drawable.access_home_img;
                break;
            case 1:
                drawableRes = R.drawable.access_xiaoqu_img;
                break;
            case 2:
                drawableRes = R.drawable.access_company_img;
                break;
        }

        int sampleSize;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, drawableRes, opts);
            // The cast truncates, so a 650-pixel-wide image with a 200-pixel target gives a sample
            // size of 3. A target wider than the image gives 0, which BitmapFactory treats as 1.
            sampleSize = (int) (opts.outWidth / targetWidth);
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(res, drawableRes, opts);
        } catch (OutOfMemoryError e) {
            LogC.e("CardListAdapter", "getFileBitmap OutOfMemoryError", false);
        }
        return bitmap;
    }

    /**
     * Returns the index of the first item flagged default, or 0 when no item is flagged or the
     * list is empty; the list must not be null.
     */
    public int getDefaultPosition(List<CardListItem> list) {
        int selection = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isDefault()) {
                selection = i;
                break;
            }
        }
        return selection;
    }

    static final class ViewHolder {
        RadioButton radioButton;

        TextView numberText;

        TextView nameText;

        ImageView cardImage;

        View bottomLine;

        private ViewHolder() {}
    }
}
