/*
 * Binds MainSubTitleBean items to card views in a RecyclerView in one of two styles. itemStyle
 * picks the view at creation: 1 gives a LogoMainSubTitleView in FeaturedLogoViewHolder, and 0 or
 * any other value gives a plain MainSubTitleView in FeaturedViewHolder. At bind time the same
 * style decides how the holder is cast and which data, title visibility and sizing are pushed into
 * its view. These use the flags set through setFullWidth, setTitleVisibility and setLayoutManager.
 */
package com.huawei.wallet.customview.servicecard.mainsubtitle;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.logomainsubtitle.LogoMainSubTitleView;

public class MainSubTitleAdapter extends BaseServiceCardAdapter {
    public static final String TAG = "MainSubTitleAdapter";
    /**
     * 0 selects plain cards and 1 selects logo cards.
     */
    public int itemStyle;
    public boolean fullWidth;
    public boolean mainTitleVisible;
    public boolean subTitleVisible;
    /**
     * May be null; it is handed to MainSubTitleView when style 0 cards are sized.
     */
    public RecyclerView.LayoutManager layoutManager;
    public MainSubTitleAdapter(Context context) {
        super(context);
    }
    public MainSubTitleAdapter(Context context, int style) {
        this(context, style, null);
    }
    public MainSubTitleAdapter(Context context, int style, RecyclerView.LayoutManager layoutManager) {
        super(context);
        this.itemStyle = style;
        this.layoutManager = layoutManager;
        LogC.info(TAG, "itemStyle = " + style + ", layoutmanager = " + (layoutManager == null ? null : layoutManager.toString()), false);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // Reads the list directly rather than through getItem, so position must be in range.
        BaseServiceCardBean bean = items.get(position);

        if (!(bean instanceof MainSubTitleBean)) {
            LogC.warn(TAG, "onBindViewHolder bean no instanceof MainSubTitleBean", false);
            return;
        }
        // Guards the casts below, so a holder of any other type is skipped.
        if (!(holder instanceof FeaturedViewHolder) && !(holder instanceof FeaturedLogoViewHolder)) {
            LogC.warn(TAG, "onBindViewHolder holder no instanceof FeaturedViewHolder or FeaturedLogoViewHolder", false);
            return;
        }
        MainSubTitleBean subTitleBean = (MainSubTitleBean) bean;

        LogC.info(TAG, " itemStyle = " + itemStyle, false);

        // The cast assumes holders were created under the same style, so setItemStyle is meant to
        // be called before the list creates holders.
        if (itemStyle == 0) {
            FeaturedViewHolder featuredViewHolder = (FeaturedViewHolder) holder;
            featuredViewHolder.mainSubTitleView.setCardData(subTitleBean);
            featuredViewHolder.mainSubTitleView.setTitleShow(mainTitleVisible, subTitleVisible);
            featuredViewHolder.mainSubTitleView.setCardImgLayoutParams(layoutManager, getItemCount(), position, fullWidth);
            /* 卡片和补充描述语 */
            StringBuilder stringBuilder = new StringBuilder();
            // A null title or desc is appended as an empty string. E.g. title "Gift" with desc
            // null gives "Gift  " plus the suffix.
            stringBuilder.append(subTitleBean.getCardTitle() == null ? "" : subTitleBean.getCardTitle()).append(" ");
            stringBuilder.append(subTitleBean.getCardDesc() == null ? "" : subTitleBean.getCardDesc()).append(" ");
            stringBuilder.append(context.getString(R.string.walmart_yuan));
            String cardDescription = stringBuilder.toString();
            // The joined string becomes the content description, the text that accessibility
            // services read for the card.
            featuredViewHolder.mainSubTitleView.setContentDescription(cardDescription);
        } else if (1 == itemStyle && holder instanceof FeaturedLogoViewHolder) {
            FeaturedLogoViewHolder featuredLogoViewHolder = (FeaturedLogoViewHolder) holder;
            featuredLogoViewHolder.logoMainSubTitleView.setCardData(subTitleBean);
            featuredLogoViewHolder.logoMainSubTitleView.setTitleShow(mainTitleVisible, subTitleVisible);
            // The item count and position let the logo view choose padding for the first, middle
            // or last card.
            featuredLogoViewHolder.logoMainSubTitleView.setCardImgLayoutParams(getItemCount(), position);
        }
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same kind of holder, because only itemStyle decides.
        if (itemStyle == 0) {
            MainSubTitleView mainSubTitleView = new MainSubTitleView(context);
            return new FeaturedViewHolder(mainSubTitleView, this);
        } else if (1 == itemStyle) {
            LogoMainSubTitleView logoMainSubTitleView = new LogoMainSubTitleView(context);
            return new FeaturedLogoViewHolder(logoMainSubTitleView, this);
        } else {
            // Styles other than 0 and 1 get plain cards here, but bindItemViewHolder sets no data
            // for them because neither of its branches matches.
            MainSubTitleView mainSubTitleView = new MainSubTitleView(context);
            return new FeaturedViewHolder(mainSubTitleView, this);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the default type 0 for every position, so all rows share one holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public void setItemStyle(int style) {
        this.itemStyle = style;
    }

    /**
     * Refreshes all rows so that every card is bound and sized again with the new layout manager.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        notifyDataSetChanged();
    }

    /**
     * Unlike setLayoutManager, this method and setTitleVisibility do not refresh rows, so the new
     * values apply at the next bind.
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public void setTitleVisibility(boolean mainTitle, boolean subTitle) {
        this.mainTitleVisible = mainTitle;
        this.subTitleVisible = subTitle;
    }

    /**
     * 默认ViewHolder
     */
    public static class FeaturedViewHolder extends ServiceCardViewHolder {
        /**
         * Kept as its concrete type so that binding can call the card's methods without a cast.
         */
        public MainSubTitleView mainSubTitleView;

        public FeaturedViewHolder(@NonNull MainSubTitleView itemView) {
            super(itemView);
            this.mainSubTitleView = itemView;
        }

        public FeaturedViewHolder(MainSubTitleView itemView, BaseServiceCardAdapter adapter) {
            super(itemView, adapter);
            this.mainSubTitleView = itemView;
        }

    }

    /**
     * 含有Logo的ViewHolder
     */
    public static class FeaturedLogoViewHolder extends ServiceCardViewHolder {
        /**
         * Kept as its concrete type so that binding can reach setCardImgLayoutParams and
         * setTitleShow directly.
         */
        public LogoMainSubTitleView logoMainSubTitleView;

        public FeaturedLogoViewHolder(@NonNull LogoMainSubTitleView itemView) {
            super(itemView);
            this.logoMainSubTitleView = itemView;
        }

        public FeaturedLogoViewHolder(LogoMainSubTitleView itemView, BaseServiceCardAdapter adapter) {
            super(itemView, adapter);
            this.logoMainSubTitleView = itemView;
        }
    }

}
