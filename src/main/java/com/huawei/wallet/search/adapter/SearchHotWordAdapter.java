/*
 * Shows a ranked hot-word list under a sub-header. Position 0 is a header row, and each later
 * position is a numbered word whose displayed rank equals its position. onBindViewHolder passes
 * word rows to bindItem, which styles the row by rank (special backgrounds and number colours for
 * ranks 1 to 3). bindLastItem then restyles the final row, the text and number are filled in, and
 * showRightTag picks either a coloured tag or an icon. Dark-mode tweaks, including the gradient
 * recolouring in setGradientColors and setGradientColor, apply only when isDarkModeEnabled returns
 * true. Taps go to the listener set with setItemClickListener, and every bind reports an exposure
 * event.
 */
package com.huawei.wallet.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.search.bean.SearchHotWordItem;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;

public class SearchHotWordAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_SearchHotWordAdapter";
    /**
     * Null until setItemClickListener is called; a tap made before then is only recorded by the
     * instrumentation.
     */
    public HwSubHeaderItemClickListener itemClickListener;
    public Context context;
    /**
     * Index 0 belongs to the header row, so the word shown with rank n sits at index n; a null
     * list gives zero rows.
     */
    public ArrayList<SearchHotWordItem> hotWordItems;

    public interface HwSubHeaderItemClickListener {
        void onItemClick(SearchHotWordItem searchHotWordItem, int position);
    }

    /**
     * onBindViewHolder does not fill this title, so the header shows what its layout provides.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        private HeaderHolder(View itemView) {
            super(itemView);
            titleView = ((TextView) itemView.findViewById(R.id.hwsubheader_title_left));
        }
    }

    /**
     * Caches the row views of search_hotword_item once per holder; bindItem, bindLastItem and
     * showRightTag all write to these fields.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public HwTextView textView;
        public HwImageView iconView;
        public HwTextView numberView;
        public View dividerView;
        public RelativeLayout rootLayout;
        public LinearLayout tagBgLayout;
        public HwTextView tagTextView;

        private ItemHolder(View itemView) {
            super(itemView);
            this.rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_hotword);
            this.textView = (HwTextView) itemView.findViewById(R.id.tv_search_hotword);
            this.iconView = (HwImageView) itemView.findViewById(R.id.tv_search_hotword_icon);
            this.numberView = (HwTextView) itemView.findViewById(R.id.tv_search_hotword_no);
            this.dividerView = itemView.findViewById(R.id.search_hotword_divider);
            this.tagBgLayout = itemView.findViewById(R.id.layout_tag_bg);
            this.tagTextView = itemView.findViewById(R.id.tv_tag_text);
        }

        public TextView getTextView() {
            return this.textView;
        }
    }

    public SearchHotWordAdapter(Context mContext, ArrayList<SearchHotWordItem> hotWordItems) {
        this.context = mContext;
        this.hotWordItems = hotWordItems;
    }

    @Override
    public int getItemCount() {
        ArrayList<SearchHotWordItem> arrayList = this.hotWordItems;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Type 1 marks the header at position 0, and every other position is a word row of type 0;
     * onCreateViewHolder inflates a layout based on this value.
     */
    @Override
    public int getItemType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hotword_header, parent, false));
        } else {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hotword_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The item is fetched for every position, including the header at 0, but only word rows
        // use it.
        final SearchHotWordItem item = this.hotWordItems.get(position);
        if (viewHolder instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) viewHolder;
            bindItem(holder, item, position);
        }
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        return new View(context);
    }

    /**
     * Returns true only when isBelowEmui10 is false and the system is in dark mode; otherwise
     * every caller applies light styling. The result is boxed and then unboxed at each call site.
     */
    public final Boolean isDarkModeEnabled() {
        boolean isDarkMode = BaseActionBarUtil.isDarkMode(this.context);
        return Boolean.valueOf(!RomVersionUtil.isBelowEmui10() && isDarkMode);
    }

    /**
     * Rows are recycled, so padding is reset first and each rank branch sets its own background
     * and number colour. Example: with four items (a header plus ranks 1 to 3), rank 3 takes the
     * position-3 branch, and bindLastItem then gives it the bottom background.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public final void bindItem(ItemHolder holder, final SearchHotWordItem item, final int position) {
        holder.rootLayout.setPadding(0, 0, 0, 0);
        // Rank 1 uses the "_2" background when it is also the last row, which happens when there
        // is exactly one word. It also gets 4dp of top padding.
        if (position == 1) {
            if (position == getItemCount() - 1) {
                holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.search_hotword_item_bg_top_2));
            } else {
                holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.search_hotword_item_bg_top));
            }
            setGradientColors(holder.itemView, new int[]{this.context.getResources().getColor(R.color.search_hotword_color_start_fit), this.context.getResources().getColor(R.color.search_hotword_color_center_fit)});
            holder.numberView.setTextColor(this.context.getResources().getColor(R.color.wallet_color_8));
            holder.rootLayout.setPadding(0, UiUtil.dipToPx(this.context, 4.0f), 0, 0);
        } else if (position == 2) {
            if (position == getItemCount() - 1) {
                holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.search_hotword_item_bg_second_2));
            } else {
                holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.search_hotword_item_bg_second));
            }
            setGradientColors(holder.itemView, new int[]{this.context.getResources().getColor(R.color.search_hotword_color_center_fit), this.context.getResources().getColor(R.color.mine_head_divide_dark)});
            holder.numberView.setTextColor(this.context.getResources().getColor(R.color.wallet_color_9));
        } else if (position == 3) {
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.search_white_color));
            holder.numberView.setTextColor(this.context.getResources().getColor(R.color.wallet_color_10));
            if (isDarkModeEnabled().booleanValue()) {
                holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.mine_head_divide_dark));
            }
        } else if (position == this.hotWordItems.size() - 1) {
            LogC.info(TAG, "position is last", false);
        } else {
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.search_white_color));
            holder.numberView.setTextColor(this.context.getResources().getColor(R.color.search_hotword_color_other));
            if (isDarkModeEnabled().booleanValue()) {
                holder.numberView.setTextColor(this.context.getResources().getColor(R.color.color_99FFFFFF));
                holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.mine_head_divide_dark));
            }
        }
        // The divider colour is only set in dark mode; in light mode this call leaves it
        // untouched.
        if (isDarkModeEnabled().booleanValue()) {
            holder.dividerView.setBackgroundColor(this.context.getResources().getColor(R.color.search_hotword_color_divider_fit));
        }
        // This call must follow the rank branches so its last-row background and padding take
        // precedence. Its setPadding replaces all four sides, so a last row at rank 1 ends with
        // 8dp of bottom padding and no 4dp top padding.
        bindLastItem(holder, position);
        // The text comes from getInternalValue with the key "searchHotWord" and the hot word as
        // its second argument.
        holder.textView.setText(item.getInternalValue("searchHotWord", item.getHotWord()));
        // The displayed rank is the adapter position; for example, the third word sits at position
        // 3 and shows "3".
        holder.numberView.setText(position + "");
        showRightTag(holder, item);
        // The listener captures the item and position from this bind and is replaced whenever the
        // holder is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (SearchHotWordAdapter.this.itemClickListener != null) {
                    SearchHotWordAdapter.this.itemClickListener.onItemClick(item, position);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // An exposure is reported each time the row is bound, not just the first time it is shown.
        RecommendGoodsReportUtil.reportEvent("RECOM_EXPOSE", item);
    }

    /**
     * In dark mode the view's background is cast to GradientDrawable without a check, so it must
     * be one; a null background is skipped. The array gives the gradient colours in order, for
     * example start then centre for rank 1. In light mode the drawable stays as loaded.
     */
    public final void setGradientColors(View linearLayout, int[] colors) {
        if (isDarkModeEnabled().booleanValue()) {
            GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setColors(colors);
            }
        }
    }

    public void setItemClickListener(HwSubHeaderItemClickListener hwSubHeaderItemClickListener) {
        this.itemClickListener = hwSubHeaderItemClickListener;
    }

    /**
     * Single-colour counterpart of setGradientColors, used by bindLastItem for the bottom
     * drawable. It follows the same dark-mode-only rule and the same unchecked cast.
     */
    public final void setGradientColor(View linearLayout, int color) {
        if (isDarkModeEnabled().booleanValue()) {
            GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setColor(color);
            }
        }
    }

    /**
     * Other rows only get their divider shown. Ranks of 3 and above get the bottom background, and only
     * ranks above 3 reset the number colour, so rank 3 keeps its own colour. Every last row hides
     * its divider and gets 8dp of bottom padding.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void bindLastItem(@NonNull ItemHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Compares against getItemCount. Example: with eight items, position 7 is last, so it gets
        // the bottom drawable and a reset number colour, its divider is hidden and it gets 8dp of
        // bottom padding.
        if (position == getItemCount() - 1) {
            // Ranks 1 and 2 already picked their "_2" drawables in bindItem for the last-row case,
            // which is why this branch starts at 3.
            if (position >= 3) {
                holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.search_hotword_item_bg_bottom));
                setGradientColor(holder.itemView, this.context.getResources().getColor(R.color.mine_head_divide_dark));
                if (position > 3) {
                    holder.numberView.setTextColor(this.context.getResources().getColor(R.color.search_hotword_color_other));
                    if (isDarkModeEnabled().booleanValue()) {
                        holder.numberView.setTextColor(this.context.getResources().getColor(R.color.color_99FFFFFF));
                    }
                }
            }
            holder.dividerView.setVisibility(View.GONE);
            holder.rootLayout.setPadding(0, 0, 0, UiUtil.dipToPx(this.context, 8.0f));
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    public final void showRightTag(ItemHolder holder, SearchHotWordItem item) {
        // A tag needs its text, text colour and background colour all to be non-empty. If any one
        // is missing, the row falls back to the icon when a URL is present, and otherwise shows
        // neither.
        if (TextUtils.isEmpty(item.getTagText()) || TextUtils.isEmpty(item.getTagTextColor()) || TextUtils.isEmpty(item.getTagBgColor())) {
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                WalletImageLoader.load(new WalletImageRequest("SearchHotWordAdapter_showRightTag_tv_search_hotword_icon", this.context, holder.iconView).setUrl(item.getIconUrl()));
                // The tag layout is hidden here because a recycled holder may still show the tag
                // of an earlier row.
                holder.tagBgLayout.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                return;
            }
            holder.tagBgLayout.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            return;
        }
        // The tag path always hides the icon, even if the tag is rejected below, so a row with
        // unusable colours shows neither.
        holder.iconView.setVisibility(View.GONE);
        String tagTextColor = item.getTagTextColor();
        String tagBgColor = item.getTagBgColor();
        // Both colour strings must pass isValidColor before Color.parseColor is called, since
        // parseColor throws on strings it cannot parse. The tag background must also be a
        // GradientDrawable to be recoloured.
        if (UiUtil.isValidColor(tagTextColor) && UiUtil.isValidColor(tagBgColor)) {
            holder.tagTextView.setText(item.getTagText());
            holder.tagTextView.setTextColor(Color.parseColor(tagTextColor));
            if (holder.tagBgLayout.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) holder.tagBgLayout.getBackground()).setColor(Color.parseColor(tagBgColor));
                holder.tagBgLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when a colour fails validation or the tag background is not a GradientDrawable;
        // the tag stays hidden.
        LogC.info(TAG, "invalid tagTextColor or tagBgColor = " + tagTextColor + " : " + tagBgColor, false);
        holder.tagBgLayout.setVisibility(View.GONE);
    }
}
