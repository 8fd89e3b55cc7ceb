/*
 * Shows home grid entries as icon tiles in one of two modes, chosen at construction. In normal
 * mode setItems keeps at most six tiles, and from six items up the sixth tile becomes a single
 * "more" tile with its own listener; elder mode shows every item. Each tile shows either an ad
 * registered to its native ad view or a plain icon and title, plus optional tips text and a red
 * dot. Taps on plain tiles go through dispatchItemClick, which picks the more listener or the item
 * listener.
 */
package com.huawei.wallet.usercenter.main.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.wallet.customview.GifShowOnceADayListener;
import com.huawei.wallet.customview.click.GridPpsClickCallback;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.customview.pps.PpsPicLoader;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class ElderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ElderAdapter";

    /**
     * The cap on tiles in normal mode; once the more tile takes the sixth slot, five real items
     * remain.
     */
    public static final int MAX_VISIBLE_ITEMS = 6;

    public static final float DISABLED_ALPHA = 0.38f;

    /**
     * The display list; in normal mode it already holds the built more tile, so adapter positions
     * index it directly.
     */
    public List<HomeGridItem> items;

    public Context context;

    public boolean elderMode;

    public HomeGridViewPagerAdapter.HomeItemListener itemListener;

    public OnMoreItemClickListener moreItemClickListener;

    public ElderAdapter(Context context, boolean elderMode) {
        items = new ArrayList<>();
        this.context = context;
        this.elderMode = elderMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.elder_item, parent, false);
        return new IconGridHolder(root);
    }

    private static void notifyPpsClick(GridPpsClickCallback ppsClickCallback, View view) {
        if (ppsClickCallback != null) {
            ppsClickCallback.onGridPpsClick();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeGridItem item = items.get(position);
        if (!(holder instanceof IconGridHolder)) {
            return;
        }
        IconGridHolder iconGridHolder = (IconGridHolder) holder;
        bindItem(holder.itemView.getContext(), item, iconGridHolder, position);
        // The title becomes the tile's accessibility text, for both ad tiles and plain tiles.
        holder.itemView.setContentDescription(item.getTitle());
        String tips = item.getTips();
        if (TextUtils.isEmpty(tips)) {
            IconGridHolder.getTipsText(iconGridHolder).setVisibility(View.GONE);
        } else {
            IconGridHolder.getTipsText(iconGridHolder).setVisibility(View.VISIBLE);
            IconGridHolder.getTipsText(iconGridHolder).setText(tips);
        }
        // The red dot view may be missing from the layout, so it is touched only when it was
        // found.
        if (IconGridHolder.getRedDot(iconGridHolder) != null) {
            if (item.isShowRedDot()) {
                IconGridHolder.getRedDot(iconGridHolder).setVisibility(View.VISIBLE);
            } else {
                IconGridHolder.getRedDot(iconGridHolder).setVisibility(View.GONE);
            }
        }
        boolean enabled = item.isEnabled();
        // A disabled tile is neither enabled nor clickable, and it is dimmed to DISABLED_ALPHA.
        iconGridHolder.itemView.setEnabled(enabled);
        iconGridHolder.itemView.setClickable(enabled);
        if (!enabled) {
            iconGridHolder.itemView.setAlpha(DISABLED_ALPHA);
        }
    }

    @Override
    public int getItemCount() {
        if (!elderMode) {
            // Normal mode counts at most MAX_VISIBLE_ITEMS tiles; elder mode counts every item.
            return Math.min(items.size(), MAX_VISIBLE_ITEMS);
        } else {
            return items.size();
        }
    }

    public void setItems(List<HomeGridItem> newItems) {
        if (!elderMode) {
            // Normal mode stores a built list: an empty list for null or empty input, the caller's
            // own list below six items, and otherwise a new six-tile list. Elder mode stores the
            // caller's list as given.
            this.items = buildDisplayList(newItems);
        } else {
            this.items = newItems;
        }
        notifyDataSetChanged();
    }

    public void setItemListener(HomeGridViewPagerAdapter.HomeItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setMoreItemClickListener(OnMoreItemClickListener moreItemClickListener) {
        this.moreItemClickListener = moreItemClickListener;
    }

    public final void bindItem(Context context, HomeGridItem homeGridItem, IconGridHolder iconGridHolder, int position) {
        // Without the native ad view or the title view in the layout, the tile is left unbound.
        if (IconGridHolder.getPpsNativeView(iconGridHolder) == null || IconGridHolder.getTitleView(iconGridHolder) == null) {
            return;
        }
        INativeAd ppsNativeAd = homeGridItem.getNativeAd();
        // An item carrying a native ad is drawn from the ad: the ad view is registered, and the
        // ad's title and first image are shown. Taps go through the ad view's listener to the
        // item's ad click callback instead of the item listener.
        if (ppsNativeAd != null) {
            IconGridHolder.getPpsNativeView(iconGridHolder).register(ppsNativeAd);
            IconGridHolder.getTitleView(iconGridHolder).setText(ppsNativeAd.getTitle());
            String imgUrl = ppsNativeAd.getImageInfos().get(0).getUrl();
            // Ads from the home grid use the first-grid ad picture loader; other ads use the
            // general image loader.
            if (homeGridItem.getFromTag().equals("fromHomeGrid")) {
                PpsPicLoader.loadFirstGridAd(context, IconGridHolder.getImageView(iconGridHolder), imgUrl);
            } else {
                WalletImageLoader.loadImage(new WalletImageRequest("ElderAdapter_setINativeAd_dynamicgrid_image", context, IconGridHolder.getImageView(iconGridHolder)).setUrl(imgUrl));
            }
            GridPpsClickCallback ppsClickCallback = homeGridItem.getPpsClickCallback();
            IconGridHolder.getPpsNativeView(iconGridHolder).setOnNativeAdClickListener(view -> notifyPpsClick(ppsClickCallback, view));
        } else {
            loadIconImage(context, IconGridHolder.getImageView(iconGridHolder), homeGridItem);
            IconGridHolder.getTitleView(iconGridHolder).setText(homeGridItem.getTitle());
            // The bound position is captured here and later decides whether this tile counts as
            // the more tile.
            iconGridHolder.itemView.setOnClickListener((View view) -> onItemClick(position, homeGridItem, view));
        }
    }

    @HAInstrumented
    public final void onItemClick(int position, HomeGridItem item, View v) {
        dispatchItemClick(position, item);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void loadIconImage(Context context, @NonNull ImageView image, HomeGridItem item) {
        // An icon id of 0 means none was set, so a gray shape serves as the placeholder instead.
        int defResId = item.getIconID() != 0 ? item.getIconID() : com.huawei.wallet.customview.R.drawable.shape_gray_background;
        String imageUrl = item.getIconUrl();
        // In dark theme, a dark icon url replaces the normal one when it is present.
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(item.getIconUrlDark())) {
            imageUrl = item.getIconUrlDark();
        }
        // The url is loaded only for items with animation on, using a listener built from the
        // image view and the item flag; otherwise the url is ignored and the local icon loads with
        // resource disk caching.
        if (item.isShowAnimal() && !TextUtils.isEmpty(imageUrl)) {
            RequestOptions imageOptions = new RequestOptions().placeholder(defResId).fallback(defResId).error(defResId);
            WalletImageLoader.loadImage(new WalletImageRequest("ElderAdapter_loadIconImage_imageView", context, image).setUrl(imageUrl).setRequestOptions(imageOptions).setListener(new GifShowOnceADayListener(image, item.getItemFlag())));
        } else {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(defResId);
            WalletImageLoader.loadImage(new WalletImageRequest("ElderAdapter_loadIconImage_imageView", context, image).setResId(defResId).setRequestOptions(options));
        }
    }

    public final List<HomeGridItem> buildDisplayList(List<HomeGridItem> source) {
        List<HomeGridItem> displayList = new ArrayList<>();
        if (source == null || source.size() == 0) {
            return displayList;
        }
        // Five or fewer items are returned as the same list, with no more tile.
        if (source.size() < MAX_VISIBLE_ITEMS) {
            return source;
        }
        // With 9 items this keeps items 0 to 4 and appends the more tile at index 5, giving six
        // tiles; items 5 to 8 are not shown. With exactly 6 items, the sixth is replaced as well.
        displayList = new ArrayList<>(source.subList(0, MAX_VISIBLE_ITEMS - 1));
        final HomeGridItem moreItem = new HomeGridItem();
        moreItem.setIconID(R.drawable.ic_elder_more);
        moreItem.setTitle(context.getResources().getText(R.string.more).toString());
        displayList.add(moreItem);
        return displayList;
    }

    public final void dispatchItemClick(int position, HomeGridItem homeGridItem) {
        // The last tile goes to the more listener only in normal mode, with six or more tiles and
        // a more listener set; every other tap goes to the item listener, if one is set, with its
        // position.
        if (position == items.size() - 1 && moreItemClickListener != null && !elderMode && items.size() >= MAX_VISIBLE_ITEMS) {
            moreItemClickListener.onMoreItemClick(homeGridItem, position);
            return;
        }
        if (null != itemListener) {
            itemListener.onItemClickAt(homeGridItem, position);
        }
    }

    /**
     * Receives taps on the more tile, with that tile's item and position.
     */
    public interface OnMoreItemClickListener {
        void onMoreItemClick(HomeGridItem item, int position);
    }

    /**
     * Looks up its views once; a view missing from the layout stays null, and the adapter checks
     * for this only for the ad view, the title and the red dot.
     */
    public static class IconGridHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public final TextView title;

        public final PPSNativeView ppsNativeView;

        public final TextView tipsText;

        public final ImageView redDot;

        public IconGridHolder(@NonNull View itemView) {
            super(itemView);
            ppsNativeView = (PPSNativeView) itemView.findViewById(R.id.grid_ppsnative_root_layout);
            image = (ImageView) itemView.findViewById(R.id.dynamicgrid_image);
            title = (TextView) itemView.findViewById(R.id.dynamicgrid_title);
            // Selecting the title in elder mode lets a TextView set up for marquee scroll long
            // text.
            if (ElderModeUtil.isElderModeActive()) {
                title.setSelected(true);
            }
            tipsText = (TextView) itemView.findViewById(R.id.fun_tips_text);
            if (ElderModeUtil.isElderModeActive()) {
                tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            }
            redDot = (ImageView) itemView.findViewById(R.id.fun_reddot_iv);
        }

        public static TextView getTipsText(IconGridHolder holder) {
            return holder.tipsText;
        }

        public static ImageView getRedDot(IconGridHolder holder) {
            return holder.redDot;
        }

        public static PPSNativeView getPpsNativeView(IconGridHolder holder) {
            return holder.ppsNativeView;
        }

        public static TextView getTitleView(IconGridHolder holder) {
            return holder.title;
        }

        public static ImageView getImageView(IconGridHolder holder) {
            return holder.image;
        }
    }
}
