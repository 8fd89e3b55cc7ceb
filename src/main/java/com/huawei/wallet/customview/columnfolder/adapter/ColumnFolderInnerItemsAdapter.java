/*
 * Shows one column folder group's items in a RecyclerView, where every row uses one of four
 * layouts picked by a group-wide view type set by setData. Binding loads upper and lower pictures,
 * or a single one, and uses the dark-theme URL when the theme is dark and that URL is non-empty.
 * Each picture's width comes from the screen width, the margins and the flags that
 * refreshScreenState sets. A Glide bitmap target then gives the view that width and a height
 * matching the bitmap's aspect ratio. pendingTargets keeps the last target per image view, so a
 * rebind cancels the earlier one.
 */
package com.huawei.wallet.customview.columnfolder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderGroupBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderItemBaseBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnMidOrBigPicItemBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnPurePicItemBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnTextMidPicItemBean;
import com.huawei.wallet.customview.columnfolder.holder.ColumnInnerBigUpDownPicHolder;
import com.huawei.wallet.customview.columnfolder.holder.ColumnInnerFolderGroupHolder;
import com.huawei.wallet.customview.columnfolder.holder.ColumnInnerMidUpDownPicHolder;
import com.huawei.wallet.customview.columnfolder.holder.ColumnInnerPicHolder;
import com.huawei.wallet.customview.columnfolder.holder.ColumnInnerTextMidUpDownPicHolder;
import com.huawei.wallet.customview.columnfolder.listener.ColumnFolderInnerItemClickListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnFolderInnerItemsAdapter extends RecyclerView.Adapter<ColumnInnerFolderGroupHolder> {
    public static final String TAG = "ColumnFolderInnerItemsAdapter";

    /**
     * Used for inflating layouts, reading dimensions and drawables, starting Glide requests and
     * querying the device and screen mode.
     */
    public final Context context;

    /**
     * Owned by the adapter: setData clears it and copies the group's items in, so the group's own
     * list can change later without affecting the rows shown here.
     */
    public final List<ColumnFolderItemBaseBean> itemBeans = new ArrayList<>();

    /**
     * Taken from the group's getItemCount() in setData and returned as the view type for every
     * position, so all rows of one adapter inflate the same layout; while unset it is 0, which
     * onCreateViewHolder treats as the pure-picture layout.
     */
    public int groupType;

    /**
     * Rounds only the top-left and top-right corners with a 22dp radius; loadPic applies it to
     * upper pictures.
     */
    public GranularRoundedCorners upRoundCorners;

    /**
     * Rounds only the bottom-right and bottom-left corners; loadPic applies it to lower pictures.
     */
    public GranularRoundedCorners downRoundCorners;

    /**
     * Drawn while an upper picture loads, when its URL is null (fallback) and when the load fails.
     */
    public Drawable upPlaceholder;

    public Drawable downPlaceholder;

    /**
     * Holds the last Glide bitmap target started for each image view. A recycled view being
     * rebound clears its earlier target first, so a slower earlier load cannot later resize the
     * view or put the old bitmap in it.
     */
    private final Map<HwImageView, PicSimpleTarget> pendingTargets = new HashMap<>();

    public ColumnFolderInnerItemClickListener itemClickListener;

    /**
     * These three flags are written only by refreshScreenState and read by the width formulas in
     * bindPurePicHolder, adjustLayoutWidth and loadPic.
     */
    public boolean isScreenOpen;

    public boolean isPadAndNormal;

    public boolean isPadAndOpen;

    /**
     * Builds the corner transforms and placeholders once, so every bind reuses the same objects.
     */
    public ColumnFolderInnerItemsAdapter(Context context) {
        this.context = context;
        final int radius = UiUtil.dipToPx(context, 22.0F);
        upRoundCorners = new GranularRoundedCorners(radius, radius, 0.0f, 0.0f);
        downRoundCorners = new GranularRoundedCorners(0.0f, 0.0f, radius, radius);

        upPlaceholder = ContextCompat
            .getDrawable(context, R.drawable.shape_card_folder_up_pic_up);
        downPlaceholder = ContextCompat
            .getDrawable(context, R.drawable.shape_card_folder_up_pic_down);
    }

    /**
     * Dispatches on the holder's runtime class, which onCreateViewHolder chose from groupType. A
     * holder of none of the four classes is only logged. Each bind method rechecks the bean's
     * class itself.
     */
    @Override
    public void onBindViewHolder(@NonNull ColumnInnerFolderGroupHolder holder,
        int position) {
        final ColumnFolderItemBaseBean bean = itemBeans.get(position);
        if (holder instanceof ColumnInnerTextMidUpDownPicHolder) {
            bindTextMidHolder((ColumnInnerTextMidUpDownPicHolder) holder, position, bean);
        } else if (holder instanceof ColumnInnerBigUpDownPicHolder) {
            bindBigHolder((ColumnInnerBigUpDownPicHolder) holder, position, bean);
        } else if (holder instanceof ColumnInnerMidUpDownPicHolder) {
            bindMidHolder((ColumnInnerMidUpDownPicHolder) holder, position, bean);
        } else if (holder instanceof ColumnInnerPicHolder) {
            bindPurePicHolder((ColumnInnerPicHolder) holder, position, bean);
        } else {
            LogC.e(TAG, " onBindViewHolder, other action");
        }
    }

    @NonNull
    @Override
    public ColumnInnerFolderGroupHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        LogC.i(TAG, " onCreateViewHolder, viewType=" + viewType);
        // 104 inflates the mid-text up/down layout, 103 the big one and 102 the mid one. Any other
        // value falls through to the pure-picture layout.
        if (viewType == 104) {
            final View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_list_folder_item_up_down_pic_mid_text, parent,
                    false);
            return new ColumnInnerTextMidUpDownPicHolder(view);
        } else if (viewType == 103) {
            final View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_list_folder_item_up_down_pic_big, parent, false);
            return new ColumnInnerBigUpDownPicHolder(view);
        } else if (viewType == 102) {
            final View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_list_folder_item_up_down_pic_mid, parent,
                    false);
            return new ColumnInnerMidUpDownPicHolder(view);
        } else {
            final View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_list_folder_item_pure_picture, parent,
                    false);
            return new ColumnInnerPicHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so the view type can change only through setData.
        return groupType;
    }

    @Override
    public int getItemCount() {
        return itemBeans.size();
    }

    /**
     * On a null group nothing changes except the screen flags. On a group whose item list is null,
     * groupType is still updated but the previous items stay, so rows may be created with the new
     * type for the old beans. The RecyclerView is not notified here.
     */
    public void setData(ColumnFolderGroupBean itemBeans) {
        if (itemBeans != null) {
            groupType = itemBeans.getItemCount();
            List<ColumnFolderItemBaseBean> itemsList = itemBeans.getItems();
            if (itemsList != null) {
                this.itemBeans.clear();
                this.itemBeans.addAll(itemsList);
                LogC.i(TAG, "setData, groupType=" + groupType + ", itemBeans Size=" + itemsList.size());
            } else {
                LogC.e(TAG, "setData, groupType=" + groupType + ", inner itemsList is null");
            }
        } else {
            LogC.e(TAG, "setData, itemBeans is null");
        }
        // Runs on every call, even on null input, so the next binds measure against the current
        // screen mode.
        refreshScreenState();
    }

    public void setItemClickListener(ColumnFolderInnerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Re-reads the device kind and screen mode on every call. isPadAndNormal and isPadAndOpen
     * compare the pad screen mode with 2 and 1, so at most one of them is true.
     */
    public void refreshScreenState() {
        isScreenOpen = WalletPhoneStateUtil.isFoldablePhone() && UiUtil.getScreenDisplayMode(context, null) == 1;
        isPadAndNormal = UiUtil.isPad(context) && UiUtil.getPadScreenMode(context) == 2;
        isPadAndOpen = UiUtil.isPad(context) && UiUtil.getPadScreenMode(context) == 1;
        LogC.i(TAG, "getPageCountForPhone, isScreenOpen="
            + isScreenOpen + ", isPadAndNormal=" + isPadAndNormal + ", isPadAndOpen=" + isPadAndOpen);
    }

    /**
     * Fills the rate block, then both pictures. A bean that is not a ColumnTextMidPicItemBean is
     * logged and the holder's views keep whatever they showed before.
     */
    public final void bindTextMidHolder(ColumnInnerTextMidUpDownPicHolder holder, int position,
        ColumnFolderItemBaseBean bean) {
        if (!(bean instanceof ColumnTextMidPicItemBean)) {
            LogC.e(TAG, " setDataForTextMidHolder no instance TextMidPicItemBean");
            return;
        }

        final ColumnTextMidPicItemBean itemBean = (ColumnTextMidPicItemBean) bean;

        // An empty or null rate label hides the whole rate container; otherwise the label goes to
        // the left text.
        if (TextUtils.isEmpty(itemBean.getRateLabel())) {
            holder.getRateContainer().setVisibility(View.GONE);
        } else {
            holder.getRateContainer().setVisibility(View.VISIBLE);
            holder.getLeftText().setText(itemBean.getRateLabel());
            // The bottom text comes from getInternalValue with the key "rateDes", given
            // getRateDes() as its second argument.
            final String rateDes = itemBean.getInternalValue("rateDes", itemBean.getRateDes());
            holder.getBottomText().setText(rateDes);
        }
        // Runs whether the container is shown or hidden, so its width is already right when a
        // later bind makes it visible.
        adjustLayoutWidth(holder.getRateContainer());

        // The upper picture gets the top-rounded corners and the redirect name as its content
        // description. The lower picture below gets the bottom-rounded corners and the subtitle.
        loadPic(holder.getUpImage(), getPicUrl(itemBean), true);
        holder.getUpImage().setContentDescription(bean.getItemRedirectName());
        // The lambda captures the position passed to this bind, so the click reports the position
        // the row had when it was bound.
        holder.getUpImage().setOnClickListener(v -> onTextMidUpPicClick(position, bean, v));

        loadPic(holder.getDownImage(), getDownPicUrl(itemBean), false);
        holder.getDownImage().setContentDescription(bean.getItemSubtitle());
        holder.getDownImage().setOnClickListener(v -> onTextMidDownPicClick(position, bean, v));
    }

    /**
     * Same steps as bindTextMidHolder without the rate block; it accepts only
     * ColumnMidOrBigPicItemBean.
     */
    public final void bindBigHolder(ColumnInnerBigUpDownPicHolder holder, int position,
        ColumnFolderItemBaseBean bean) {
        if (!(bean instanceof ColumnMidOrBigPicItemBean)) {
            LogC.e(TAG, " setDataForBigHolder no instance MidOrBigPicItemBean");
            return;
        }

        final ColumnMidOrBigPicItemBean itemBean = (ColumnMidOrBigPicItemBean) bean;

        loadPic(holder.getUpImage(), getPicUrl(itemBean), true);
        holder.getUpImage().setContentDescription(bean.getItemRedirectName());
        holder.getUpImage().setOnClickListener(v -> onBigUpPicClick(position, bean, v));

        loadPic(holder.getDownImage(), getDownPicUrl(itemBean), false);
        holder.getDownImage().setContentDescription(bean.getItemSubtitle());
        holder.getDownImage().setOnClickListener(v -> onBigDownPicClick(position, bean, v));
    }

    /**
     * Identical to bindBigHolder apart from the holder type and click handlers; setting the
     * content description before or after loadPic makes no difference.
     */
    public final void bindMidHolder(ColumnInnerMidUpDownPicHolder holder, int position,
        ColumnFolderItemBaseBean bean) {
        if (!(bean instanceof ColumnMidOrBigPicItemBean)) {
            LogC.e(TAG, " setDataForMidHolder, no instance MidOrBigPicItemBean");
            return;
        }
        final ColumnMidOrBigPicItemBean itemBean = (ColumnMidOrBigPicItemBean) bean;
        holder.getUpImage().setContentDescription(bean.getItemRedirectName());

        loadPic(holder.getUpImage(), getPicUrl(itemBean), true);
        holder.getUpImage().setOnClickListener(v -> onMidUpPicClick(position, bean, v));

        holder.getDownImage().setContentDescription(bean.getItemSubtitle());
        loadPic(holder.getDownImage(), getDownPicUrl(itemBean), false);
        holder.getDownImage().setOnClickListener(v -> onMidDownPicClick(position, bean, v));
    }

    /**
     * Unlike the other bind methods, a bean of the wrong type returns without logging.
     */
    public final void bindPurePicHolder(ColumnInnerPicHolder holder, int position, ColumnFolderItemBaseBean bean) {
        if (!(bean instanceof ColumnPurePicItemBean)) {
            return;
        }

        final RoundCornersImageView v = holder.getPicImage();
        v.setContentDescription(bean.getRedirectName());
        v.setOnClickListener(vi -> onPurePicClick(position, bean, vi));
        final ColumnPurePicItemBean picBean = (ColumnPurePicItemBean) bean;
        LogC.d(TAG, " setDataForPurePicHolder, position=" + position
            + ", purePic=" + picBean.getPureDarkPicUrl());

        // A fresh placeholder drawable is fetched on every bind and used for the placeholder,
        // null-URL and error cases.
        final Drawable placeholder = ContextCompat
            .getDrawable(context, R.drawable.shape_card_folder_pure_pic);
        final RequestOptions options = new RequestOptions();
        options.placeholder(placeholder)
            .fallback(placeholder)
            .error(placeholder);

        final String picUrl = getPurePicUrl(picBean);
        // WalletImageLoader draws the picture into the view. The Glide request further down loads
        // the same URL a second time, only to learn the bitmap's size.
        WalletImageLoader.loadImage(
            new WalletImageRequest(false, TAG + "_setDataForPurePicHolder", context, v)
                .setUrl(picUrl)
                .setRequestOptions(options));

        // Example with widthPixels 1080, margin 48 and innerSpace 24: the two-item case gives
        // (1080-96-24)/2 = 480, the open-pad case gives (1080-96-120)/6 = 144, and the remaining
        // case gives (1080-96-72)/4 = 228.
        final int widthPixels = UiUtil.getDisplayMetrics(context).widthPixels;
        final int safeMargin = UiUtil.getSafeMargin();
        final int margin = (int) context.getResources().getDimension(R.dimen.margin_l) + safeMargin;
        final int innerSpace = UiUtil.dipToPx(context, 8.0F);

        // Items per row: 2 on a normal phone, 4 on an open fold or normal pad, 6 on an open pad
        int imageWidth;
        if (!isScreenOpen && !isPadAndNormal) {
            if (isPadAndOpen) {
                imageWidth = (widthPixels - margin * 2 - innerSpace * 5) / 6;
            } else {
                imageWidth = (widthPixels - margin * 2 - innerSpace) / 2;
            }
        } else {
            imageWidth = (widthPixels - margin * 2 - innerSpace * 3) / 4;
        }

        // Only resizes the view; the image itself is set by the image loader above
        final PicSimpleTarget previous = pendingTargets.get(v);
        if (previous != null) {
            Glide.with(context).clear(previous);
        }
        // The three-argument constructor leaves contextRef null, so onResourceReady sets the width
        // and height but skips setImageBitmap.
        pendingTargets.put(v, Glide.with(context)
            .asBitmap()
            .load(picUrl)
            .into(new PicSimpleTarget("setDataForPurePicHolder", v, imageWidth)));
    }

    /**
     * Uses the same width cases as loadPic and sizes the rate container to that width divided by
     * 3.5. For example, 984 / 3.5 = 281.14, plus 0.5, truncates to 281.
     */
    public final void adjustLayoutWidth(LinearLayout layout) {
        final int widthPixels = UiUtil.getDisplayMetrics(context).widthPixels;
        final int safeMargin = UiUtil.getSafeMargin();
        final int margin = (int) context.getResources().getDimension(R.dimen.margin_l) + safeMargin;
        final int innerSpace = UiUtil.dipToPx(context, 8.0F);

        int imageWidth;
        if (!isScreenOpen && !isPadAndNormal) {
            if (isPadAndOpen) {
                imageWidth = (widthPixels - margin * 2 - innerSpace * 2) / 3;
            } else {
                imageWidth = widthPixels - margin * 2;
            }
        } else {
            imageWidth = (widthPixels - margin * 2 - innerSpace) / 2;
        }

        final ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The cast truncates, so adding 0.5 first rounds to the nearest pixel.
        final double gap = 0.5;
        params.width = (int) (imageWidth / 3.5 + gap);
        layout.setLayoutParams(params);
    }

    /**
     * Computes the picture width from the screen state, then starts a Glide bitmap load whose
     * target applies that width and the bitmap's aspect ratio and also sets the bitmap. isUp
     * selects the top or bottom corners and the matching placeholder.
     */
    public final void loadPic(HwImageView targetImageView, String picUrl, boolean isUp) {
        final int widthPixels = UiUtil.getDisplayMetrics(context).widthPixels;
        final int safeMargin = UiUtil.getSafeMargin();
        final int margin = (int) context.getResources().getDimension(R.dimen.margin_l) + safeMargin;
        final int innerSpace = UiUtil.dipToPx(context, 8.0F);

        int imageWidth;
        // With widthPixels 1080, margin 48 and innerSpace 24, the full-width case gives 1080-96 =
        // 984, the open-pad case gives (1080-96-48)/3 = 312, and the open-fold or normal-pad case
        // gives (1080-96-24)/2 = 480.
        if (!isScreenOpen && !isPadAndNormal) {
            if (isPadAndOpen) {
                imageWidth = (widthPixels - margin * 2 - innerSpace * 2) / 3;
            } else {
                imageWidth = widthPixels - margin * 2;
            }
        } else {
            imageWidth = (widthPixels - margin * 2 - innerSpace) / 2;
        }

        final RequestOptions options = new RequestOptions();
        options.transform(isUp ? upRoundCorners : downRoundCorners)
            .placeholder(isUp ? upPlaceholder : downPlaceholder)
            .fallback(isUp ? upPlaceholder : downPlaceholder)
            .error(isUp ? upPlaceholder : downPlaceholder);

        // Clearing the previous target cancels the earlier request for this view before the new
        // one is recorded.
        final PicSimpleTarget previous = pendingTargets.get(targetImageView);
        if (previous != null) {
            Glide.with(context).clear(previous);
        }
        // The five-argument constructor stores the context and URL, which lets onResourceReady set
        // the bitmap as well as the size.
        pendingTargets.put(targetImageView, Glide.with(context)
            .asBitmap()
            .load(picUrl)
            .apply(options)
            .into(new PicSimpleTarget("showPicOfView", targetImageView,
                imageWidth, context, picUrl)));
    }

    /**
     * Returns getItemPicUrl when the theme is dark and that value is non-empty; otherwise it
     * returns getItemTitle, which may itself be null, and Glide then shows the fallback drawable.
     */
    public final String getPicUrl(ColumnFolderItemBaseBean itemBaseBean) {
        final String picUrl = itemBaseBean.getItemTitle();
        final String darkPicUrl = itemBaseBean.getItemPicUrl();
        return (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(darkPicUrl)) ? darkPicUrl : picUrl;
    }

    /**
     * The dark-theme choice is getItemRedirectUrl when non-empty; otherwise getItemDarkPicUrl is
     * returned.
     */
    public final String getDownPicUrl(ColumnFolderItemBaseBean itemBaseBean) {
        final String picUrl = itemBaseBean.getItemDarkPicUrl();
        final String darkPicUrl = itemBaseBean.getItemRedirectUrl();
        return (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(darkPicUrl)) ? darkPicUrl : picUrl;
    }

    /**
     * The dark-theme choice is getPurePicUrl when non-empty; otherwise getPureDarkPicUrl is
     * returned.
     */
    public final String getPurePicUrl(ColumnPurePicItemBean purePicItemBean) {
        final String picUrl = purePicItemBean.getPureDarkPicUrl();
        final String darkPicUrl = purePicItemBean.getPurePicUrl();
        return (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(darkPicUrl)) ? darkPicUrl : picUrl;
    }

    @HAInstrumented
    public final void onBigUpPicClick(int position, ColumnFolderItemBaseBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onInnerItemClick(
                "pic_click_up", itemBeans.size(),
                position, bean, bean.getItemLabel());
        }
        // Called even when no listener is set, so the click is still passed to
        // ViewClickInstrumentation.
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onBigDownPicClick(int position, ColumnFolderItemBaseBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onInnerItemClick(
                "pic_click_down", itemBeans.size(),
                position, bean, bean.getItemExtra());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onMidUpPicClick(int position, ColumnFolderItemBaseBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onInnerItemClick(
                "pic_click_up", itemBeans.size(),
                position, bean, bean.getItemLabel());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onMidDownPicClick(int position, ColumnFolderItemBaseBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onInnerItemClick(
                "pic_click_down", itemBeans.size(),
                position, bean, bean.getItemExtra());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onPurePicClick(int position, ColumnFolderItemBaseBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onInnerItemClick(
                "pic_click_normal", itemBeans.size(),
                position, bean, bean.getRedirectUrl());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onTextMidUpPicClick(int position, ColumnFolderItemBaseBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onInnerItemClick(
                "pic_click_up", itemBeans.size(),
                position, bean, bean.getItemLabel());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onTextMidDownPicClick(int position, ColumnFolderItemBaseBean bean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onInnerItemClick(
                "pic_click_down", itemBeans.size(),
                position, bean, bean.getItemExtra());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Resizes the target view to the given width, keeping the bitmap's aspect ratio.
     */
    public static class PicSimpleTarget extends SimpleTarget<Bitmap> {
        public final String tag;

        public final HwImageView imageView;

        public final int targetWidth;

        /**
         * Set only by the five-argument constructor. A null reference, or a context that has been
         * collected, makes onResourceReady skip setting the bitmap. The weak reference keeps the
         * target from holding the context alive.
         */
        public WeakReference<Context> contextRef;

        /**
         * Also set only by the five-argument constructor; an empty or null value skips setting the
         * bitmap.
         */
        public String picUrl;

        public PicSimpleTarget(String tag, HwImageView imageView, int targetWidth, Context context, String picUrl) {
            this(tag, imageView, targetWidth);
            contextRef = new WeakReference<>(context);
            this.picUrl = picUrl;
        }

        public PicSimpleTarget(String tag, HwImageView imageView, int targetWidth) {
            this.tag = tag;
            this.imageView = imageView;
            this.targetWidth = targetWidth;
        }

        /**
         * Scales the height with integer arithmetic and needs a nonzero bitmap width. For example,
         * targetWidth 984 with a 1200x400 bitmap gives 984*400/1200 = 328.
         */
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            final int bmpWidth = resource.getWidth();
            final int bmpHeight = resource.getHeight();
            final int targetHeight = targetWidth * bmpHeight / bmpWidth;

            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            LogC.d(TAG, tag + " widthOri=" + bmpWidth + ", heightOriginal=" + bmpHeight
                + ", resultWidth=" + targetWidth
                + ", resultHeight=" + targetHeight);
            params.width = targetWidth;
            params.height = targetHeight;
            imageView.setLayoutParams(params);
            // The view is resized in every case, but the bitmap is drawn only when both the
            // context and the URL are present.
            final Context context = contextRef != null ? contextRef.get() : null;
            if (context != null && !TextUtils.isEmpty(picUrl)) {
                imageView.setImageBitmap(resource);
            }
        }
    }
}
