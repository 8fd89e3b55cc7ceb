/*
 * Supplies GridView cells for the shortcut bar. Each cell shows the item's title resource and its
 * icon, loaded through WalletImageLoader with that same icon as the placeholder. Cells are reused
 * through an IconViewHolder stored in the view tag. Title text and icon tint use the set colors,
 * and white from resources when a color is 0.
 */
package com.huawei.wallet.oversea.ui.shortcut;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.dynamicgrid.IconViewHolder;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class ShortcutAdapter extends BaseAdapter {
    public static final int DEFAULT_FLAG = 0;
    public List<ShortcutItem> items;
    /**
     * 0 means "use CS_white". Any other value is applied as a color int, so a color whose int
     * value is 0 cannot be chosen here.
     */
    public int imageColor = 0;
    public int textColor = 0;

    public ShortcutAdapter(List<ShortcutItem> items) {
        this.items = items;
    }

    /**
     * Returns null only when the list is null. An out-of-range index is passed straight to
     * List.get.
     */
    public ShortcutItem getItem(int i) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(i);
    }

    public void setItems(List<ShortcutItem> items) {
        this.items = items;
    }

    public void setImageColor(int imageColor) {
        this.imageColor = imageColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * The id is simply the position.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        IconViewHolder iconViewHolder;
        // A fresh cell is inflated with its holder attached as a tag, while a recycled cell reuses
        // the holder already in its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.oversea_home_shortcut_item, viewGroup, false);
            iconViewHolder = new IconViewHolder();
            iconViewHolder.titleView = (TextView) view.findViewById(R.id.shortcut_title);
            iconViewHolder.imageView = (ImageView) view.findViewById(R.id.shortcut_image);
            view.setTag(iconViewHolder);
        } else {
            Object tag = view.getTag();
            // A recycled view whose tag is not a holder is returned as is, still showing its old
            // content.
            if (!(tag instanceof IconViewHolder)) {
                return view;
            }
            iconViewHolder = (IconViewHolder) tag;
        }
        // When the list is null or the position is greater than the list size, the cell's image,
        // title and description are cleared.
        if (this.items == null || i > this.items.size()) {
            view.setContentDescription(null);
            iconViewHolder.imageView.setImageDrawable(null);
            iconViewHolder.titleView.setText((CharSequence) null);
            return view;
        }
        ShortcutItem shortcutItem = this.items.get(i);
        iconViewHolder.titleView.setText(shortcutItem.getTitleRes());
        int iconRes = shortcutItem.getIconRes();
        // The placeholder is the icon resource itself, with Glide's RESOURCE disk cache strategy.
        RequestOptions placeholder = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(iconRes);
        WalletImageLoader.loadImage(new WalletImageRequest("ShortcutAdapter_getView_shortcut_image", viewGroup.getContext(), iconViewHolder.imageView).setResId(iconRes).setRequestOptions(placeholder));
        // Read after setText, so accessibility describes the cell by its resolved title.
        view.setContentDescription(iconViewHolder.titleView.getText());
        if (this.textColor == 0) {
            iconViewHolder.titleView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.CS_white));
        } else {
            iconViewHolder.titleView.setTextColor(this.textColor);
        }
        if (this.imageColor == 0) {
            iconViewHolder.imageView.setColorFilter(viewGroup.getContext().getResources().getColor(R.color.CS_white));
        } else {
            iconViewHolder.imageView.setColorFilter(this.imageColor);
        }
        return view;
    }
}
