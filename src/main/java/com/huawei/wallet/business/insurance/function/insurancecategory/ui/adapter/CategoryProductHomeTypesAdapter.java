/*
 * Binds category entries, each with an icon, a name and a check mark, into list rows, with one row
 * marked as selected. Each bind loads the icon through the wallet image loader with rounded
 * corners and a default background, sets the name, and shows the check mark only on the row whose
 * position equals selectedPosition. Callers change the selection through setSelectedPosition,
 * which rebinds every row so the old mark is cleared.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryInfo;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public class CategoryProductHomeTypesAdapter extends BaseRecycleViewAdapter<CategoryInfo> {
    public final Context context;

    /**
     * Position of the row that shows the check mark; it starts at 0, so the first row is marked
     * before any choice is made. It is compared only with adapter positions, so a value outside
     * the list marks no row.
     */
    public int selectedPosition = 0;

    public CategoryProductHomeTypesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_insurance_product_list_home_icons,
                parent,
                false);
        return new MyHolder(root);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CategoryInfo currentData) {
        // Holders of another type and null items are skipped, leaving the row as it was.
        if (!(holder instanceof MyHolder)) {
            return;
        }

        if (currentData == null) {
            return;
        }

        String iconUrl = currentData.getIcon();
        // A null or empty icon URL skips the image request entirely, so the default background is
        // set directly for that bind.
        if (!TextUtils.isEmpty(iconUrl)) {
            // The corner radius comes from a shared dimension resource in pixels, so the rounding
            // scales with screen density; the same default background serves as placeholder,
            // fallback and error image.
            int radius = context.getResources().getDimensionPixelSize(
                    com.huawei.wallet.business.financialresource.R.dimen.radius_l);
            RequestOptions options = RequestOptions.bitmapTransform(
                            new RoundedCorners(radius))
                    .placeholder(R.drawable.backgroud_default_icon_bg)
                    .fallback(R.drawable.backgroud_default_icon_bg)
                    .error(R.drawable.backgroud_default_icon_bg);

            WalletImageLoader.loadImage(
                    new WalletImageRequest("CategoryProductHomeTypesAdapter_onBind_category_product_type_img",
                            context,
                            ((MyHolder) holder).iconImage)
                            .setUrl(iconUrl)
                            .setRequestOptions(options));
        } else {
            // Cancels any Glide load still tied to this recycled view, so a late result from an
            // earlier bind cannot replace the default background set next.
            Glide.with(context).clear(((MyHolder) holder).iconImage);
            ((MyHolder) holder).iconImage.setImageResource(R.drawable.backgroud_default_icon_bg);
        }

        String category = currentData.getName();
        // A null or empty name writes an empty string rather than skipping, so a recycled row does
        // not keep the previous item's text.
        if (!TextUtils.isEmpty(category)) {
            ((MyHolder) holder).nameText.setText(category);
        } else {
            ((MyHolder) holder).nameText.setText("");
        }

        // INVISIBLE rather than GONE keeps the mark's space, so selected and unselected rows have
        // the same layout.
        if (position == selectedPosition) {
            ((MyHolder) holder).choiceImage.setVisibility(View.VISIBLE);
        } else {
            ((MyHolder) holder).choiceImage.setVisibility(View.INVISIBLE);
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full data set change is needed because both the old and the new selected rows must
        // rebind; e.g. moving from 0 to 3 hides the mark on row 0 and shows it on row 3.
        this.notifyDataSetChanged();
    }

    public static class MyHolder extends BaseRecycleViewAdapter.Holder {

        public TextView nameText;

        public ImageView iconImage;

        public ImageView choiceImage;

        /**
         * Looks up the three row views once when the holder is made, so each bind reuses them
         * without searching the layout again.
         */
        public MyHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.category_product_type_text);
            iconImage = itemView.findViewById(R.id.category_product_type_img);
            choiceImage = itemView.findViewById(R.id.category_product_type_choice_img);
        }
    }
}
