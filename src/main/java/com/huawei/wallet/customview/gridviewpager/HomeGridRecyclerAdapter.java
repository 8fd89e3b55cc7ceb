/*
 * Binds a list of grid items into RecyclerView cells, each showing an icon, a title, an optional
 * tip or number badge and a red dot. Items that carry a native ad get a separate layout, with an
 * ad view and its own image. onBindViewHolder first calls bindNativeAd, which either registers the
 * ad and loads the ad image, or loads the item icon through loadIcon (a static image or a GIF,
 * chosen by file extension) and installs the click handler. It then applies elder-mode sizing, the
 * red dot, the enabled state and accessibility info. A click refreshes badge state and the
 * last-frame icon before the listener is told.
 */
package com.huawei.wallet.customview.gridviewpager;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.GifShowOnceADayListener;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.click.GridPpsClickCallback;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.pps.PpsPicLoader;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * T is the item model. Each position uses one of two view types, chosen by whether the item holds
 * a native ad.
 */
public class HomeGridRecyclerAdapter<T extends HomeGridBaseItem> extends RecyclerView.Adapter<HomeGridRecyclerAdapter.IconGridHolder> {
    /**
     * Corner mark value that makes isOnceMarked true once the item has been clicked, which
     * suppresses its tip text.
     */
    public static final String CORNER_MARK_ONCE = "once";
    /**
     * Click rules 3 and 4 decide, in loadGifIcon, whether the animated GIF plays or only the last
     * frame is shown. They also gate loadLastFrameIcon on click.
     */
    public static final int CLICK_RULE_TIMED = 3;
    public static final int CLICK_RULE_TIME_RANGE = 4;
    /**
     * Only badges of this style are drawn as text in tipsText. bindBadgeView hides the tip for
     * every other style.
     */
    public static final int BADGE_STYLE_NUMBER = 3;
    public static final String LOG_TAG = "HomeGridRecyclerAdapter";
    /**
     * Returned by getItemViewType and used by onCreateViewHolder to pick the layout.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_PPS_AD = 2;
    /**
     * Elder mode needs Configuration.fontScale of at least this value. For example, 1.75 qualifies
     * and 1.5 does not.
     */
    public static final float ELDER_FONT_SCALE_THRESHOLD = 1.75f;

    /**
     * Preference key read in isElderModeEnabled. A missing value defaults to true.
     */
    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";

    /**
     * Adapter-owned list. Constructors and replaceItems copy element references into it, so later
     * changes to the caller's list are not seen here.
     */
    public final List<T> items = new ArrayList<>();
    public OnItemClickListener<T> onItemClickListener;
    public OnItemExposeListener exposeListener;
    /**
     * Supplies the fixed item width in elder mode. It may be null, and then the width is left as
     * it is.
     */
    public HomeGridViewPagerAdapter.MyLinearLayoutManager layoutManager;
    /**
     * -1 means unset, and the layout's own color is kept.
     */
    public int textColor = -1;
    /**
     * Size in pixels. -1 means unset. In elder mode it is converted to sp in onBindViewHolder.
     */
    public float textSize = -1;

    public HomeGridRecyclerAdapter(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * The manager may be null. adjustItemWidth then skips the width change.
     */
    public HomeGridRecyclerAdapter(List<T> items, HomeGridViewPagerAdapter.MyLinearLayoutManager manger) {
        this.items.clear();
        this.items.addAll(items);
        this.layoutManager = manger;
    }

    public HomeGridRecyclerAdapter(List<T> items, OnItemExposeListener listener) {
        this(items);
        this.exposeListener = listener;
    }

    public HomeGridRecyclerAdapter(List<T> items, HomeGridViewPagerAdapter.MyLinearLayoutManager manger, OnItemExposeListener listener) {
        this(items, manger);
        this.exposeListener = listener;
    }

    /**
     * The preference is read through the view's context, while the font scale comes from the
     * global BaseCommonContext context. Both checks must pass, and third-party phones always
     * return false before either is read.
     */
    public static boolean isElderModeEnabled(View view) {
        // 老人模式：非三方手机、开关已打开且字体缩放不小于阈值
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        boolean isElderModeOpen = UserCenterCommonBasePreferences.getInstance(view.getContext()).showGiftCardEnableDialog(ELDER_MODE_KEY, true);
        boolean satisfyFontSize = BaseCommonContext.getContext().getResources().getConfiguration().fontScale >= ELDER_FONT_SCALE_THRESHOLD;
        return isElderModeOpen && satisfyFontSize;
    }

    /**
     * The view argument is not used. A null callback means the ad click is dropped.
     */
    public static void dispatchPpsClick(GridPpsClickCallback ppsClickCallback, View v) {
        if (ppsClickCallback != null) {
            ppsClickCallback.onGridPpsClick();
        }
    }

    /**
     * Only active in elder mode. setLayoutParams is called even when no manager is present, so the
     * params are reapplied with their old width.
     */
    public final void adjustItemWidth(IconGridHolder holder) {
        if (!isElderModeEnabled(holder.itemView)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            if (layoutManager != null) {
                layoutParams.width = layoutManager.getItemWidth();
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs before a GIF starts playing. With mode empty or "B", a clicked "once" item hides its
     * tip and any other item gets its tip or badge now. Every other mode hides the tip here;
     * onGifPlayComplete binds it later.
     */
    public final void applyCornerMarker(IconGridHolder holder, String cornerMarkerMode, T item) {
        if (TextUtils.isEmpty(cornerMarkerMode) || TextUtils.equals(cornerMarkerMode, "B")) {
            if (isOnceMarked(item)) {
                hideTitle(holder, item);
            } else {
                bindItemTips(holder, item);
            }
        } else {
            hideTitle(holder, item);
        }
    }

    /**
     * Takes effect at the next bind. Calling it does not refresh cells already shown.
     */
    public void setTextColor2(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Value is in pixels, as onBindViewHolder treats it. It takes effect at the next bind.
     */
    public void setTextSize2(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Makes the tip visible and anchors it horizontally. On a large screen, or screen mode 1, its
     * start is tied to the icon's start; otherwise its end is tied to the root's end. -1 clears
     * the other side, so the two anchors never both apply. Non-ConstraintLayout params are left
     * untouched.
     */
    public final void adjustTextConstraints(TextView tipsView) {
        tipsView.setVisibility(View.VISIBLE);
        if (tipsView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams noNamePara = (ConstraintLayout.LayoutParams) tipsView.getLayoutParams();
            if (UiUtil.isLargeScreen(tipsView.getContext())
                    || UiUtil.getScreenMode(tipsView.getContext(), null) == 1) {
                noNamePara.startToStart = R.id.dynamicgrid_image;
                noNamePara.endToEnd = -1;
            } else {
                noNamePara.startToStart = -1;
                noNamePara.endToEnd = R.id.grid_item_root;
            }
            tipsView.setLayoutParams(noNamePara);
        }
    }

    /**
     * Called on click so a timed item switches to its static last frame. Items with other click
     * rules keep their current image. The icon resource, or the gray shape when the id is 0,
     * covers placeholder, null URL and error.
     */
    public final void loadLastFrameIcon(IconGridHolder holder, T item) {
        if (item.getClickRules() == CLICK_RULE_TIMED || item.getClickRules() == CLICK_RULE_TIME_RANGE) {
            int placeHolder = item.getIconID() != 0 ? item.getIconID() : R.drawable.shape_gray_background;
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeHolder)
                    .fallback(placeHolder)
                    .error(placeHolder);
            WalletImageRequest request = new WalletImageRequest(false, "HomeGridRecyclerAdapter_loadGifIconImage_dynamicgrid_image",
                    holder.itemView.getContext(), IconGridHolder.getGridImage(holder))
                    .setUrl(item.getLastFrameIconUrl())
                    .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
        }
    }

    /**
     * GIF completion callback. It binds the tip or badge that applyCornerMarker may have hidden
     * while the animation ran.
     */
    public final void onGifPlayComplete(HomeGridBaseItem item, IconGridHolder holder) {
        LogC.infoWithFlag(LOG_TAG, "loadGifIconImage gifPlayComplete fromNet title=" + item.getTitle(), false);
        bindItemTips(holder, (T)item);
    }

    /**
     * True only when the item has been clicked and its corner mark equals "once"; either condition
     * alone gives false.
     */
    public final boolean isOnceMarked(T item) {
        return item.isClickFlag() && TextUtils.equals(item.getCornerMark(), CORNER_MARK_ONCE);
    }

    /**
     * The content description joins title and badge text with no separator. For example, "Pay" and
     * "3" become "Pay3".
     */
    public final void bindBadgeText(IconGridHolder holder, BadgeItem badgeItem, T item) {
        IconGridHolder.getTipsText(holder).setText(badgeItem.getText());
        adjustTextConstraints(IconGridHolder.getTipsText(holder));
        holder.itemView.setContentDescription(item.getTitle() + badgeItem.getText());
        BadgeUtil.applyBadgeColors(IconGridHolder.getTipsText(holder), badgeItem);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Any non-null native ad selects the ad layout, whatever the item's other fields hold.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getNativeAd() != null
                ? VIEW_TYPE_PPS_AD : VIEW_TYPE_NORMAL;
    }

    /**
     * showBadge is recorded from the current visibility before anything is hidden, so it reflects
     * what the user saw when clicking.
     */
    public final void updateBadgeVisibility(IconGridHolder holder, T item) {
        // 如果小红点或Tipstext其中一个展示，则修改标志位
        if (IconGridHolder.getTipsText(holder).getVisibility() == View.VISIBLE
                || IconGridHolder.getRedDotImage(holder).getVisibility() == View.VISIBLE) {
            item.setShowBadge(true);
        }
        // 已经点击过隐藏小红点
        if (item.getBadgeItem() != null && item.getBadgeItem().getDisplayRules() == 2) {
            IconGridHolder.getTipsText(holder).setVisibility(View.GONE);
            holder.itemView.setContentDescription(item.getTitle());
            IconGridHolder.getRedDotImage(holder).setVisibility(View.GONE);
        }
        // 运营位点击后隐藏，不展示
        if (TextUtils.equals(item.getCornerMark(), CORNER_MARK_ONCE) && !TextUtils.isEmpty(item.getTips())) {
            IconGridHolder.getTipsText(holder).setVisibility(View.GONE);
            holder.itemView.setContentDescription(item.getTitle());
        }
    }

    /**
     * badgeStyle is unboxed for the comparison, so it must not be null.
     */
    public final boolean isNumberBadgeStyle(Integer badgeStyle) {
        return badgeStyle == BADGE_STYLE_NUMBER;
    }

    /**
     * Chooses between playing the GIF and showing the last-frame image. The dark-theme URL is used
     * only when the theme is dark and a dark URL exists. Tips are bound differently on the two
     * paths: through applyCornerMarker before the GIF, or bindCornerMarkerTips after a static
     * load.
     */
    public final void loadGifIcon(final Context context, IconGridHolder holder, T item) {
        int placeHolder = item.getIconID() != 0 ? item.getIconID() : R.drawable.shape_gray_background;
        String iconUrl = item.getIconUrl();
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(item.getIconUrlDark())) {
            iconUrl = item.getIconUrlDark();
        }
        String animationType = item.getAnimationRules();
        int height = 0;
        // Only animation rule "B" passes a height, taken from the animation number. Otherwise 0 is
        // passed.
        if (!TextUtils.isEmpty(animationType) && TextUtils.equals(animationType, "B")) {
            height = item.getAnimationNumber();
        }
        // 根据点击规则决定播放gif还是只展示最后一帧
        boolean loadGifPic = false;
        // Rule 3 plays the GIF when the item is unclicked, or clicked but past its end time. Rule
        // 4 plays it only when unclicked and inside the start–end window. Any other rule always
        // plays. Example: rule 4, unclicked, outside the window gives the last frame.
        if (CLICK_RULE_TIMED == item.getClickRules()) {
            boolean inValidPeriod = TimeUtil.isInValidPeriod("", item.getEndTime());
            if (!item.isClickFlag() || (item.isClickFlag() && !inValidPeriod)) {
                loadGifPic = true;
            }
        } else if (CLICK_RULE_TIME_RANGE == item.getClickRules()) {
            boolean inValidPeriod = TimeUtil.isInValidPeriod(item.getStartTime(), item.getEndTime());
            if (!item.isClickFlag() && inValidPeriod) {
                loadGifPic = true;
            }
        } else {
            loadGifPic = true;
        }

        String cornerMarkerMode = item.getCornerMarkerMode();
        if (loadGifPic) {
            applyCornerMarker(holder, cornerMarkerMode, item);
            LoadGifParamBean loadGifParamBean = new LoadGifParamBean();
            loadGifParamBean.setWidth(placeHolder);
            loadGifParamBean.setHeight(height);
            loadGifParamBean.setGifPath(iconUrl);
            // The application context is given to the GIF load. The completion lambda keeps
            // references to the holder and item it was bound with.
            HwGlideUtil.loadGifFromParam(context.getApplicationContext(), IconGridHolder.getGridImage(holder), loadGifParamBean, () -> {
                onGifPlayComplete(item, holder);
            });
        } else {
            // Static path: the last-frame URL is loaded with the same placeholder fallbacks as
            // loadLastFrameIcon.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeHolder)
                    .fallback(placeHolder)
                    .error(placeHolder);
            WalletImageRequest request = new WalletImageRequest(false, "HomeGridRecyclerAdapter_loadGifIconImage_dynamicgrid_image",
                    context, IconGridHolder.getGridImage(holder))
                    .setUrl(item.getLastFrameIconUrl())
                    .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
            // Tips are bound at once here, because no animation will call back.
            bindCornerMarkerTips(holder, cornerMarkerMode, item);
        }
    }

    /**
     * Picks the loader from the extension, taken as the text from the last dot, upper-cased. For
     * example, "icon.Gif" gives ".GIF" and goes to loadGifIcon; "icon.png" gives ".PNG" and loads
     * as an image. A URL that is empty or has no dot loads the placeholder resource itself. Both
     * non-GIF paths bind the badge right away.
     */
    public final void loadIcon(Context context, IconGridHolder holder, T item) {
        int placeHolder = item.getIconID() != 0 ? item.getIconID() : R.drawable.shape_gray_background;
        String iconUrl = item.getIconUrl();
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(item.getIconUrlDark())) {
            iconUrl = item.getIconUrlDark();
        }
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.contains(".")) {
            String pic = iconUrl.substring(iconUrl.lastIndexOf("."))
                    .toUpperCase(Locale.ROOT);
            if (TextUtils.equals(pic, ".GIF")) {
                loadGifIcon(context, holder, item);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(placeHolder)
                        .fallback(placeHolder)
                        .error(placeHolder);
                WalletImageRequest request = new WalletImageRequest(false, "HomeGridRecyclerAdapter_loadIconImage_dynamicgrid_image",
                        context, IconGridHolder.getGridImage(holder))
                        .setUrl(iconUrl)
                        .setRequestOptions(requestOptions);
                WalletImageLoader.loadImage(request);
                bindItemBadge(holder, item);
            }
        } else {
            // No usable URL, so the local resource is shown. Only a placeholder option is set
            // here.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeHolder);
            WalletImageRequest request = new WalletImageRequest(false, "HomeGridRecyclerAdapter_loadIconImage_dynamicgrid_image",
                    context, IconGridHolder.getGridImage(holder))
                    .setResId(placeHolder)
                    .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
            bindItemBadge(holder, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final IconGridHolder holder, final int position) {
        // bindNativeAd runs first because it sets the image, title, tips and click handler. The
        // steps after it only restyle and annotate the cell.
        final T item = items.get(position);
        bindNativeAd(holder.itemView.getContext(), item, holder, position);
        adjustItemWidth(holder);

        if (textColor != -1) {
            IconGridHolder.getTitleText(holder).setTextColor(textColor);
        }

        // In elder mode the pixel size becomes sp, so the system font scale enlarges it. For
        // example, 36 px at density 3 gives 12 sp, which at fontScale 1.75 draws at 12 × 1.75 × 3
        // = 63 px.
        if (textSize != -1) {
            if (isElderModeEnabled(holder.itemView)) {
                float density = holder.itemView.getContext().getResources().getDisplayMetrics().density;
                IconGridHolder.getTitleText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / density);
                // 最多展示3行
                IconGridHolder.getTitleText(holder).setMaxLines(3);
            } else {
                IconGridHolder.getTitleText(holder).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        // The red-dot view can be absent from the inflated layout, so it is null-checked.
        if (IconGridHolder.getRedDotImage(holder) != null) {
            if (BadgeUtil.needShowRedDot(item.isShowRedDot(), item.getBadgeItem(),
                    item.isClickFlag(), item.isBadgeBusinessSupport())) {
                IconGridHolder.getRedDotImage(holder).setVisibility(View.VISIBLE);
            } else {
                IconGridHolder.getRedDotImage(holder).setVisibility(View.GONE);
            }
        }

        // Disabled items stay visible at 0.38 alpha but take no clicks.
        final boolean enabled = item.isEnabled();
        holder.itemView.setEnabled(enabled);
        holder.itemView.setClickable(enabled);
        if (!enabled) {
            holder.itemView.setAlpha(0.38f);
        } else {
            holder.itemView.setAlpha(1f);
        }

        // A new delegate is set on each bind to capture this item's enabled flag. The cell is
        // announced as a Button, and its clickable state follows the flag.
        holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
                info.setClickable(enabled);
            }
        });

        // Fired on every bind, so a cell that is rebound or scrolled back into view reports
        // exposure again.
        if (exposeListener != null) {
            exposeListener.onItemExpose(holder.itemView, items.get(position), position);
        }
    }

    @NonNull
    @Override
    public IconGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = R.layout.home_gridview_adapter_item_new;
        if (viewType == VIEW_TYPE_PPS_AD) {
            layoutRes =  R.layout.home_gridview_adapter_item_with_pps;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes , parent, false);
        return new IconGridHolder(view);
    }

    /**
     * Tip binding after a static last-frame load. Mode empty or "B" uses bindItemBadge, and any
     * other mode uses bindItemTips.
     */
    public final void bindCornerMarkerTips(IconGridHolder holder, String cornerMarkerMode, T item) {
        if (TextUtils.isEmpty(cornerMarkerMode) || TextUtils.equals(cornerMarkerMode, "B")) {
            bindItemBadge(holder, item);
        } else {
            bindItemTips(holder, item);
        }
    }

    /**
     * Swaps contents in place and keeps the same list instance. This method sends no change
     * notification.
     */
    public void replaceItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /**
     * Hides the tip text, not the title, and resets the content description to the title alone.
     */
    public final void hideTitle(IconGridHolder holder, T item) {
        IconGridHolder.getTipsText(holder).setVisibility(View.GONE);
        holder.itemView.setContentDescription(item.getTitle());
    }

    /**
     * Returns early when the title view is missing, which leaves the cell unbound. Ad cells get
     * their clicks from the native ad view and never reach onItemClicked. Normal cells get the
     * item click handler.
     */
    public final void bindNativeAd(Context context, final T item, final IconGridHolder holder, final int position) {
        if (IconGridHolder.getTitleText(holder) == null) {
            return;
        }
        final INativeAd nativeAd = item.getNativeAd();
        if (nativeAd != null && IconGridHolder.getPpsNativeRoot(holder) != null) {
            IconGridHolder.getPpsNativeRoot(holder).register(nativeAd);
            IconGridHolder.getTitleText(holder).setText(nativeAd.getTitle());
            // Uses the first image info, so an ad item must carry at least one image.
            String imgUrl = nativeAd.getImageInfos().get(0).getUrl();
            IconGridHolder.getGridImage(holder).setVisibility(View.INVISIBLE);
            IconGridHolder.getGridImagePps(holder).setVisibility(View.VISIBLE);
            // fromTag must be non-null. The two home-grid tags load the ad image with types 1 and
            // 2; any other tag uses a circle-cropped generic load.
            if (item.getFromTag().equals("fromHomeGrid")) {
                PpsPicLoader.loadGridAdByType(context, IconGridHolder.getGridImagePps(holder),
                        imgUrl, 1);
            } else if (item.getFromTag().equals("fromHomeGrid_second")) {
                PpsPicLoader.loadGridAdByType(context, IconGridHolder.getGridImagePps(holder),
                        imgUrl, 2);
            } else {
                // Placeholder 0 shows nothing while loading. The gray shape appears only on
                // fallback or error.
                int placeHolder = R.drawable.shape_gray_background;
                RequestOptions requestOptions = new RequestOptions()
                        .circleCrop()
                        .placeholder(0)
                        .fallback(placeHolder)
                        .error(placeHolder);
                WalletImageRequest request = new WalletImageRequest(false,
                        "HomeGridRecyclerAdapter_setINativeAd_dynamicgrid_image_pps",
                        context, IconGridHolder.getGridImagePps(holder))
                        .setUrl(imgUrl)
                        .setRequestOptions(requestOptions)
                        .setListener(new GifShowOnceADayListener(IconGridHolder.getGridImagePps(holder), ""));
                WalletImageLoader.loadImage(request);
            }
            GridPpsClickCallback ppsClickCallback = item.getPpsClickCallback();

            IconGridHolder.getPpsNativeRoot(holder).setOnNativeAdClickListener(view -> dispatchPpsClick(ppsClickCallback, view));

            bindItemBadge(holder, item);
        } else {
            // Switches a recycled cell back from the ad image to the normal icon before loading.
            IconGridHolder.getGridImage(holder).setVisibility(View.VISIBLE);
            IconGridHolder.getGridImagePps(holder).setVisibility(View.GONE);
            loadIcon(context, holder, item);
            IconGridHolder.getTitleText(holder).setText(item.getTitle());
            // The position is captured at bind time and passed to the listener unchanged.
            holder.itemView.setOnClickListener(v -> onItemClicked(holder, item, position, v));
        }
    }

    /**
     * With no badge item, the plain tip string is shown. Otherwise the badge rules decide.
     */
    public final void bindItemTips(IconGridHolder holder, T item) {
        if (item.getBadgeItem() == null) {
            bindTipsText(holder, item);
        } else {
            bindBadgeView(holder, item);
        }
    }

    /**
     * Hidden when there is no tip or the item is once-marked. Otherwise the tip is shown and added
     * to the content description.
     */
    public final void bindTipsText(IconGridHolder holder, T item) {
        if (TextUtils.isEmpty(item.getTips()) || isOnceMarked(item)) {
            IconGridHolder.getTipsText(holder).setVisibility(View.GONE);
            holder.itemView.setContentDescription(item.getTitle());
        } else {
            IconGridHolder.getTipsText(holder).setText(item.getTips());
            adjustTextConstraints(IconGridHolder.getTipsText(holder));
            holder.itemView.setContentDescription(item.getTitle() + item.getTips());
        }
    }

    /**
     * Same dispatch as bindItemTips, using bindTipsView for items without a badge item.
     */
    public final void bindItemBadge(IconGridHolder holder, T item) {
        if (item.getBadgeItem() == null) {
            bindTipsView(holder, item);
        } else {
            bindBadgeView(holder, item);
        }
    }

    public final void bindTipsView(IconGridHolder holder, T item) {
        TextView tipsView = IconGridHolder.getTipsText(holder);
        if (TextUtils.isEmpty(item.getTips()) || isOnceMarked(item)) {
            tipsView.setVisibility(View.GONE);
            holder.itemView.setContentDescription(item.getTitle());
        } else {
            tipsView.setText(item.getTips());
            adjustTextConstraints(tipsView);
            holder.itemView.setContentDescription(item.getTitle() + item.getTips());
        }
    }

    /**
     * The tip stays hidden unless BadgeUtil allows display for this click state and the badge has
     * the number style.
     */
    public final void bindBadgeView(IconGridHolder holder, T item) {
        BadgeItem badgeItem = item.getBadgeItem();
        if (!BadgeUtil.needDisplayBadge(badgeItem, item.isClickFlag(), item.isBadgeBusinessSupport())
                || !isNumberBadgeStyle(badgeItem.getStyle())) {
            IconGridHolder.getTipsText(holder).setVisibility(View.GONE);
            holder.itemView.setContentDescription(item.getTitle());
        } else {
            bindBadgeText(holder, badgeItem, item);
        }
    }

    /**
     * Badge state is updated and the last frame loaded before the listener runs, so the listener
     * sees the new showBadge flag. Instrumentation runs last.
     */
    @HAInstrumented
    public final void onItemClicked(IconGridHolder holder, HomeGridBaseItem item, int position, View v) {
        // 点击时刷新角标状态并加载最后一帧图标
        updateBadgeVisibility(holder, (T) item);
        loadLastFrameIcon(holder, (T) item);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((T) item, position);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Receives the clicked item and its bind-time position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    /**
     * Receives the item view with its item and position on each bind.
     */
    public interface OnItemExposeListener<T> {
        void onItemExpose(View view, T item, int position);
    }

    /**
     * Caches the cell's subviews once per inflated view. Any id absent from the layout gives null.
     * The adapter checks titleText, ppsNativeRoot and redDotImage before use.
     */
    public static class IconGridHolder extends RecyclerView.ViewHolder {
        public final ImageView gridImage;
        public final TextView titleText;
        public final PPSNativeView ppsNativeRoot;
        public final ImageView gridImagePps;
        public final ImageView redDotImage;
        public final TextView tipsText;

        public IconGridHolder(@NonNull View itemView) {
            super(itemView);
            ppsNativeRoot = itemView.findViewById(R.id.grid_ppsnative_root_layout);
            gridImage = itemView.findViewById(R.id.dynamicgrid_image);
            gridImagePps = itemView.findViewById(R.id.dynamicgrid_image_pps);
            titleText = itemView.findViewById(R.id.dynamicgrid_title);
            tipsText = itemView.findViewById(R.id.fun_tips_text);
            redDotImage = itemView.findViewById(R.id.fun_reddot_iv);
        }

        /**
         * Static accessors return the cached fields unchanged, null included.
         */
        public static TextView getTitleText(IconGridHolder holder) {
            return holder.titleText;
        }

        public static ImageView getRedDotImage(IconGridHolder holder) {
            return holder.redDotImage;
        }

        public static PPSNativeView getPpsNativeRoot(IconGridHolder holder) {
            return holder.ppsNativeRoot;
        }

        public static ImageView getGridImage(IconGridHolder holder) {
            return holder.gridImage;
        }

        public static ImageView getGridImagePps(IconGridHolder holder) {
            return holder.gridImagePps;
        }

        public static TextView getTipsText(IconGridHolder holder) {
            return holder.tipsText;
        }
    }
}
