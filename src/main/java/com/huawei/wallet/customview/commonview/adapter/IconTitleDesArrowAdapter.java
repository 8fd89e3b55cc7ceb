/*
 * Binds each IconTitleDesArrowBean to a row with an icon, a title, an optional description card
 * and a divider. onCreateViewHolder inflates the row and Holder looks up its views once;
 * onBindViewHolder then fills them from the bean at that position. The adapter holds the caller's
 * list by reference, so updateData, or changes made to that list outside the adapter, show up
 * after a notify call. A row tap passes the bean's action to the item-click listener and records
 * the click for analytics.
 */
package com.huawei.wallet.customview.commonview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.click.OnItemClickListener;
import com.huawei.wallet.customview.commonview.MarqueeTextView;
import com.huawei.wallet.customview.commonview.bean.IconTitleDesArrowBean;
import com.huawei.wallet.customview.util.ThemeUtil;

import java.util.List;

/**
 * Adapter for items with icon, title, description and arrow
 *
 */
public class IconTitleDesArrowAdapter extends RecyclerView.Adapter {
    public static final String TAG = "IconTitleDesArrowAdapter";

    public List<IconTitleDesArrowBean> items;

    public OnItemClickListener itemClickListener;

    public Context context;

    /**
     * IconTitleDesArrowAdapter Constructor
     *
     * @param context context for inflate
     * @param data    data list
     * @param itemClickListener item click listener
     */
    public IconTitleDesArrowAdapter(Context context, List<IconTitleDesArrowBean> data,
        OnItemClickListener itemClickListener) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy.
        this.items = data;
        this.itemClickListener = itemClickListener;
    }

    @HAInstrumented
    private void onItemClick(int position, View view) {
        // The index is fixed when the row is bound, but the bean is read at click time, so the
        // action comes from whatever list items holds then.
        this.itemClickListener.onItemClick(view, items.get(position).getAction());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Update items data
     *
     * @param items items data
     */
    public void updateData(List<IconTitleDesArrowBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows.
        return ListUtils.isEmpty(this.items) ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            Holder iconHolder = (Holder) holder;
            iconHolder.title.setText(this.items.get(position).getTitle());
            Drawable icon = this.items.get(position).getIcon();
            if (ThemeUtil.isDarkTheme(this.context)) {
                // mutate() gives this drawable its own state so the white dark-theme tint does not
                // spread to other drawables that share it; outside dark theme the icon is set
                // without tinting.
                DrawableCompat.setTint(icon.mutate(), Color.WHITE);
            }
            iconHolder.icon.setImageDrawable(icon);
            // TextUtils.isEmpty treats null and "" alike, and either one hides the whole
            // description card.
            if (TextUtils.isEmpty(this.items.get(position).getDescription())) {
                iconHolder.descCard.setVisibility(View.GONE);
            } else {
                iconHolder.descCard.setVisibility(View.VISIBLE);
                iconHolder.description.setText(this.items.get(position).getDescription());
            }
            // With no listener, this bind sets no click handler.
            if (this.itemClickListener != null) {
                iconHolder.layout.setOnClickListener(v -> onItemClick(position, v));
            }
            // Hides the divider only on the last row: with 3 items, position 2 has none while
            // positions 0 and 1 show it.
            iconHolder.dividerLine.setVisibility(position == this.items.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies layout params but RecyclerView adds the
        // view itself.
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_title_des_arrow, parent, false);
        return new Holder(view);
    }

    /**
     * ViewHolder of an icon, title and description item
     *
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public HwImageView icon;

        public HwTextView title;

        public HwAdvancedCardView descCard;

        public MarqueeTextView description;

        public View dividerLine;

        public ConstraintLayout layout;

        /**
         * Looks up the row's views once so each bind can reuse them without repeating
         * findViewById.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.descCard = itemView.findViewById(R.id.cv_description);
            this.description = itemView.findViewById(R.id.tv_description);
            this.icon = itemView.findViewById(R.id.iv_left_icon);
            this.layout = itemView.findViewById(R.id.layout_constraint);
            this.dividerLine = itemView.findViewById(R.id.dot_line);
        }
    }
}
