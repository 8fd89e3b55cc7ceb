/*
 * Binds a FunItem list to grid cells inflated from one layout, reusing views through an
 * IconViewHolder kept in each cell's tag. getView either shows a native ad or the item's own title
 * and icon. For an ad it shows the ad's title, loads its first image into a circle-cropped view
 * and routes clicks to the item's GridPpsClickCallback. Either way it then sets a badge or tips
 * text and a red dot. Icons prefer the dark URL under a dark theme, swap a GIF URL for a
 * last-frame URL and fall back to a local drawable. While the parent FunGridView is measuring,
 * getView returns the view unbound.
 */
package com.huawei.wallet.customview.funentry;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.GifShowOnceADayListener;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.click.GridPpsClickCallback;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.dynamicgrid.GridConfig;
import com.huawei.wallet.customview.dynamicgrid.IconViewHolder;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FunGridViewAdapter extends BaseAdapter {
    public static final String logTag = "FunGridViewAdapter";

    /**
     * Replaced, not copied, by the constructor and setItems. getCount and getView read whatever
     * list was last given.
     */
    public List<FunItem> items = new ArrayList<FunItem>();

    public Context context;

    /**
     * Stays null unless setGridConfig is called, and then the inflated title style is kept. It is
     * applied only when a cell is first inflated, so set it before the grid creates its cells;
     * recycled cells keep what they got.
     */
    public GridConfig gridConfig;

    public FunGridViewAdapter(Context context, List<FunItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setGridConfig(GridConfig gridConfig) {
        this.gridConfig = gridConfig;
    }

    public final void loadItemIcon(ImageView imageView, FunItem iconItem) {
        String iconUrl;

        if (imageView == null || iconItem == null) {
            return;
        }

        iconUrl = iconItem.getIconUrl();
        // The dark URL wins only when the theme is dark and that URL is non-empty; otherwise the
        // normal URL stays.
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(iconItem.getIconUrlDark())) {
            iconUrl = iconItem.getIconUrlDark();
        }

        // URLs of three characters or fewer take the local-drawable branch below, because the
        // suffix check needs more than three characters.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.length() > 3) {
            // Case-insensitive suffix test: "x/icon.gif" gives "gif", uppercased to "GIF", so the
            // URL is swapped for the item's last-frame URL. "x/icon.png" keeps its URL.
            if (TextUtils.equals(iconUrl.substring(iconUrl.length() - 3).toUpperCase(Locale.ROOT), "GIF")) {
                iconUrl = iconItem.getLastFrameIconUrl();
            }

            // An icon ID of 0 means no local icon, so the gray shape serves as placeholder,
            // fallback and error image.
            int resID = iconItem.getIconID() != 0 ? iconItem.getIconID() : R.drawable.shape_gray_background;
            LogC.errorWithFlagRaw(logTag, "placeholder  iconItem.getIconID() = " + iconItem.getIconID(), false);

            RequestOptions requestOptions = new RequestOptions().placeholder(resID).fallback(resID).error(resID);
            // Load failures are logged with the item title and not rethrown, so one bad icon does
            // not stop the rest of the cell from being bound.
            try {
                WalletImageLoader.loadImage(new WalletImageRequest(false, "FunGridViewAdapter_setItemImageDrawable_dynamicgrid_image", context, imageView).setUrl(iconUrl).setRequestOptions(requestOptions));
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(logTag, "getView RuntimeException, item is " + iconItem.getTitle(), false);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(logTag, "getView Exception, item is " + iconItem.getTitle(), false);
            }
        } else {
            // Without a usable URL the local icon is drawn directly, or the gray shape when the ID
            // is 0.
            if (iconItem.getIconID() == 0) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_background));
            } else {
                imageView.setImageDrawable(context.getResources().getDrawable(iconItem.getIconID()));
            }
        }
    }

    public void setItems(List<FunItem> serviceItems) {
        items = serviceItems;
    }

    /**
     * bind tips and badge.
     *
     * @param summaryView tips view
     * @param item        grid item
     */
    public final void bindBadgeOrTips(TextView summaryView, FunItem item) {
        // A badge takes precedence: tips are shown only when the item has no BadgeItem.
        BadgeItem badgeItem = item.getBadgeItem();
        if (badgeItem == null) {
            bindTips(summaryView, item.getTips());
        } else {
            bindBadge(summaryView, badgeItem, item.isClickFlag(), item.isBadgeBusinessSupport());
        }
    }

    /**
     * set first content view.
     *
     * @param summaryView content view
     * @param cardData      data
     */
    public final void bindBadge(TextView summaryView, BadgeItem cardData, boolean clickFlag, boolean businessSupport) {
        // The badge text and colors are shown only when BadgeUtil allows it for this click and
        // business-support state and the style is 3. Every other case hides the view.
        if (BadgeUtil.needDisplayBadge(cardData, clickFlag, businessSupport)
                && cardData.getStyle() == 3) {
            summaryView.setText(cardData.getText());
            BadgeUtil.applyBadgeColors(summaryView, cardData);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position itself is used as the ID; no item field is involved.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        IconViewHolder holder;

        // New cells inflate the layout and cache their subviews in an IconViewHolder stored as the
        // view's tag. Recycled cells recover the holder from that tag.
        if (convertView == null) {
            holder = new IconViewHolder();
            itemView = View.inflate(context, R.layout.fun_gridview_adapter_item_layout_with_pps, null);
            holder.adView = itemView.findViewById(R.id.grid_ppsnative_root_view);
            holder.imageView = itemView.findViewById(R.id.dynamicgrid_image);
            holder.badgeView = itemView.findViewById(R.id.dynamicgrid_image_pps);
            holder.overlayView = itemView.findViewById(R.id.fun_reddot_iv);
            holder.titleView = (TextView) itemView.findViewById(R.id.dynamicgrid_title);
            holder.summaryView = (TextView) itemView.findViewById(R.id.fun_tips_text);

            // apply the custom GridConfig
            if (gridConfig != null) {
                // text size
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridConfig.getTextSize());

                // text color
                holder.titleView.setTextColor(gridConfig.getTextColor());

                // margin between textview and image view
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                // New wrap-content LinearLayout params replace the inflated ones, so the title's
                // spacing from the icon is only the configured top margin.
                layoutParams.setMargins(0, gridConfig.getMargin(), 0, 0);
                holder.titleView.setLayoutParams(layoutParams);
            }
            itemView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // shortcut, don't touch the item in measuring.
        if (parent instanceof FunGridView && ((FunGridView) parent).isMeasuring()) {
            // The view comes back with no data bound, or with an earlier item's data if it was
            // recycled. A measured cell is therefore sized from the layout alone, not from this
            // position's text or images.
            return itemView;
        }

        FunItem itemData = items.get(position);
        // 如果itemData 有关联的pps广告，使用pps显示
        INativeAd nativeAd = itemData.getNativeAd();
        if (null != nativeAd) {
            // The ad view registers this ad before its title and image are set. The ad's title
            // replaces the item's title.
            holder.adView.register(nativeAd);
            List<ImageInfo> imageList = nativeAd.getImageInfos();
            String title = nativeAd.getTitle();
            holder.titleView.setText(title);

            // Only the first image of the ad is used as its icon.
            String iconUrl = imageList.get(0).getUrl();

            // The normal image is made INVISIBLE, so it keeps its space, while the ad image is
            // shown. The else branch reverses both, so a recycled cell switches correctly between
            // ad and normal items.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.badgeView.setVisibility(View.VISIBLE);
            int placeholderResId = R.drawable.shape_gray_background;
            RequestOptions options = new RequestOptions().circleCrop().placeholder(0).fallback(placeholderResId)
                    .error(placeholderResId);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "FunGridViewAdapter_getView_dynamicgrid_image_pps", context, holder.badgeView).setUrl(
                    iconUrl).setRequestOptions(options).setListener(new GifShowOnceADayListener(holder.badgeView, "")));
            GridPpsClickCallback ppsCallback = itemData.getPpsClickCallback();
            // The callback is captured at bind time and forwarded through invokePpsClick, which
            // ignores the clicked view.
            holder.adView.setOnNativeAdClickListener(v -> invokePpsClick(ppsCallback, v));
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.GONE);

            loadItemIcon(holder.imageView, itemData);
            holder.titleView.setText(itemData.getTitle());
        }

        // Badge or tips and the red dot are set for both ad and normal items.
        bindBadgeOrTips(holder.summaryView, itemData);

        // BadgeUtil combines the item's own red-dot flag with its badge, click and
        // business-support state to decide.
        if (BadgeUtil.needShowRedDot(itemData.isShowRedDot(),
            itemData.getBadgeItem(),
            itemData.isClickFlag(),
            itemData.isBadgeBusinessSupport())) {
            holder.overlayView.setVisibility(View.VISIBLE);
        } else {
            holder.overlayView.setVisibility(View.GONE);
        }

        return itemView;
    }

    public static void invokePpsClick(GridPpsClickCallback ppsCallback, View view) {
        // A null callback makes the click do nothing.
        if (ppsCallback != null) {
            ppsCallback.onGridPpsClick();
        }
    }

    public final void bindTips(TextView summaryView, String tips) {
        // Null or empty tips hide the view so it takes no space; otherwise the text is shown.
        if (TextUtils.isEmpty(tips)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(tips);
            summaryView.setVisibility(View.VISIBLE);
        }
    }
}
