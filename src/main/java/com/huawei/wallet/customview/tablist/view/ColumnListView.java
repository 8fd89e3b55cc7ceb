/*
 * Shows column pictures in a vertical staggered grid whose column count is fixed when the view is
 * built, from fold-screen and tablet orientation checks. setData gives the inner adapter a list of
 * item beans and hands the grid's recycler to a ColumnViewPager for one page position. Each bound
 * item picks the dark picture when the theme is dark and one is set, loads it, and sizes its image
 * view from the bitmap's aspect ratio and the column count. A click on a picture goes to the
 * listener from setTabListItemClickListener, which is read when the click happens.
 */
package com.huawei.wallet.customview.tablist.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.tablist.adapter.ColumnViewPager;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListItemBean;
import com.huawei.wallet.customview.tablist.listenner.OnTabListItemClickListener;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * List Item
 */
public class ColumnListView extends LinearLayout {
    private static final String TAG = "ColumnListView";

    /**
     * Base Context
     */
    private Context context;

    /**
     * Its layout manager, padding, item decoration and adapter are each set once, in initView.
     */
    private HwRecyclerView recycler;

    private ColumnTabListHolderAdapter recyclerAdapter;

    /**
     * Each click lambda reads this field when the click happens, so a listener set after setData
     * still reaches items that are already bound.
     */
    private OnTabListItemClickListener itemClickListener;

    /**
     * Like the two flags below, this is set only in initView, so the column count and image widths
     * keep the values from construction.
     */
    private boolean isScreenOpen;

    private boolean isPadAndNormal;

    private boolean isPadAndOpen;

    /**
     * Maps each image view to its pending Glide resize target. Weak keys let an entry go once
     * nothing else refers to the view.
     */
    private final Map<RoundCornersImageView, SimpleTarget<Bitmap>> sizeTargets = new WeakHashMap<>();

    public ColumnListView(Context context) {
        this(context, null);
    }

    public ColumnListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ColumnListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context, attributeSet);
    }

    /**
     * isScreenOpen or isPadAndNormal is tested first, so either one gives 2 columns even if
     * isPadAndOpen is also set. isPadAndOpen alone gives 3, and none of the flags gives 1.
     * loadImage picks its width formula with the same branch order.
     */
    private int getSpanCount() {
        if (isScreenOpen || isPadAndNormal) {
            return 2;
        } else if (isPadAndOpen) {
            return 3;
        }
        return 1;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        this.context = context;
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.latyou_column_list_view, this, true);
        recycler = contentView.findViewById(R.id.ryc_view_column);
        isScreenOpen =
                WalletPhoneStateUtil.isFoldScreen()
                        && UiUtil.getScreenStatusByConfig2(this.context, null)
                                == Configuration.ORIENTATION_PORTRAIT;
        isPadAndNormal =
                UiUtil.isPad(this.context)
                        && UiUtil.getPadOrientation(this.context) == Configuration.ORIENTATION_LANDSCAPE;
        isPadAndOpen =
                UiUtil.isPad(this.context)
                        && UiUtil.getPadOrientation(this.context) == Configuration.ORIENTATION_PORTRAIT;
        boolean newRtlState = UiUtil.isRtlLayoutCompat();
        int spanCount = getSpanCount();
        LogC.info(
                TAG,
                "initView, isScreenOpen="
                        + isScreenOpen
                        + ", isPadAndNormal="
                        + isPadAndNormal
                        + ", isPadAndOpen="
                        + isPadAndOpen
                        + ", spanCount="
                        + spanCount
                        + ", isDirectRTL="
                        + newRtlState);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(
                        spanCount, RecyclerView.VERTICAL);
        recycler.setLayoutManager(staggeredGridLayoutManager);
        // Side padding is 10dp plus the safe side distance. With the 6dp side offset from the
        // decoration, an outer picture edge sits 16dp plus the safe distance in, which matches
        // allSpace in loadImage.
        int spacing =
                UiUtil.dpToPx(context, 10.0F) + UiUtil.getSafeSideDistance();
        recycler.setPadding(
                spacing, recycler.getPaddingTop(), spacing, recycler.getPaddingBottom());
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect,
                                       @androidx.annotation.NonNull View view,
                                       @androidx.annotation.NonNull RecyclerView parent,
                                       @androidx.annotation.NonNull RecyclerView.State state) {
                // Every item gets 12dp below and 6dp on each side, so two neighbouring columns end
                // up 12dp apart.
                outRect.bottom = UiUtil.dpToPx(context, 12.0F);
                outRect.left = UiUtil.dpToPx(context, 6.0F);
                outRect.right = UiUtil.dpToPx(context, 6.0F);
            }
        });
        recyclerAdapter = new ColumnTabListHolderAdapter();
        // Turns off nested scrolling for this grid, so it does not join nested scrolling with a
        // parent.
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(recyclerAdapter);
    }

    /**
     * The dark url is returned only when the theme is dark and that url is non-empty. Otherwise
     * the normal url is returned, and it may itself be null or empty.
     */
    private String chooseThemePicUrl(ColumnTabListItemBean columnTabListItemBean) {
        String picUrl = columnTabListItemBean.getPicUrl();
        String picDarkUrl = columnTabListItemBean.getPicDarkUrl();
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(picDarkUrl)) {
            return picDarkUrl;
        }
        return picUrl;
    }

    /**
     * Any earlier target for the same view is cleared first. Without this, a recycled holder bound
     * again could be resized by a load still pending for its previous url.
     */
    private void loadImage(RoundCornersImageView imageView, String imageUrl) {
        SimpleTarget<Bitmap> previousTarget = sizeTargets.remove(imageView);
        if (previousTarget != null) {
            Glide.with(context).clear(previousTarget);
        }
        // The target asks Glide for a 1288 by 335 bitmap. The stored target is the one cleared the
        // next time this view is bound.
        sizeTargets.put(imageView, Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(
                        new SimpleTarget<Bitmap>(1288, 335) {
                            @Override
                            public void onResourceReady(
                                    @androidx.annotation.NonNull Bitmap resource,
                                    Transition<? super Bitmap> transition) {
                                int widthOri =
                                        resource.getWidth();
                                int heightOri =
                                        resource.getHeight();
                                // allSpace is the outer margin per side, 16dp plus the safe side
                                // distance. midSpace is the gap between columns, counted once for
                                // two columns and twice for three.
                                int allSpace =
                                        UiUtil.dpToPx(context, 16.0F)
                                                + UiUtil.getSafeSideDistance();
                                int midSpace =
                                        UiUtil.dpToPx(context, 8.0F);
                                int screenWidth = UiUtil.getDisplayMetrics(context).widthPixels;
                                int resultWidth;
                                // Example with screenWidth 1000, allSpace 40 and midSpace 20: two
                                // columns give (1000 - 80 - 20) / 2 = 450, three give (1000 - 80 -
                                // 40) / 3 = 293 after integer division, and one column gives 920.
                                if (isScreenOpen || isPadAndNormal) {
                                    resultWidth =
                                            (screenWidth - allSpace * 2 - midSpace) / 2;
                                } else if (isPadAndOpen) {
                                    resultWidth =
                                            (screenWidth - allSpace * 2 - midSpace * 2) / 3;
                                } else {
                                    resultWidth = screenWidth - allSpace * 2;
                                }
                                // Keeps the bitmap's aspect ratio in integer math by multiplying
                                // before dividing. For example, a 1288 by 335 bitmap at width 450
                                // gets height 450 * 335 / 1288 = 117.
                                int resultHeight = resultWidth * heightOri / widthOri;
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                LogC.debug(
                                        TAG,
                                        "onBindViewHolder holder widthOri="
                                                + widthOri
                                                + ", heightOriginal="
                                                + heightOri
                                                + ", resultWidth="
                                                + resultWidth
                                                + ", resultHeight="
                                                + resultHeight);
                                // The new size is written into the existing layout params, which
                                // are then applied again so the view lays out at that size.
                                layoutParams.width = resultWidth;
                                layoutParams.height = resultHeight;
                                imageView.setLayoutParams(layoutParams);
                            }
                        }));
    }

    /**
     * Set Viewpager List Data
     *
     * @param viewPager priority viewpager
     * @param position viewpager position
     * @param listItemBeans Viewpager List Data
     */
    public void setData(
            ColumnViewPager viewPager, int position, List<ColumnTabListItemBean> listItemBeans) {
        // A null list returns before the adapter or the pager is touched, so any earlier data
        // stays shown.
        if (listItemBeans == null) {
            LogC.error(TAG, "setData listItemBeans == null & return");
            return;
        }
        LogC.info(TAG, "setData dataSize=" + listItemBeans.size());
        // The adapter keeps this same list object, and notifyDataSetChanged rebinds every visible
        // item.
        recyclerAdapter.setItems(listItemBeans);
        recyclerAdapter.notifyDataSetChanged();
        // Hands this grid's recycler to the pager for the given page position. A null pager is
        // only logged; the data has already been set.
        if (viewPager != null) {
            viewPager.setViewForPosition(position, recycler);
        } else {
            LogC.error(TAG, "setData viewPager is null");
        }
    }

    /**
     * Item Click Listener
     *
     * @param listener Item Click Listener
     */
    public void setTabListItemClickListener(OnTabListItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Adapter over the bean list, with one holder type that holds a single image view.
     */
    private class ColumnTabListHolderAdapter extends RecyclerView.Adapter<ColumnTabListHolder> {

        private List<ColumnTabListItemBean> items;

        /**
         * Stores the caller's list object as it is. datas must not be null, because size() is
         * called on it; setData checks this first.
         */
        public void setItems(List<ColumnTabListItemBean> datas) {
            LogC.info(TAG, "setData holder dataSize=" + datas.size());
            items = datas;
        }

        @androidx.annotation.NonNull
        @Override
        public ColumnTabListHolder onCreateViewHolder(
                @androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View itemView =
                    LayoutInflater.from(context).inflate(R.layout.layout_item_one, parent, false);
            ColumnTabListHolder holder = new ColumnTabListHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull ColumnTabListHolder holder, int position) {
            // Returns with the holder unchanged when no list has been set yet.
            if (items == null) {
                LogC.error(TAG, "onBindViewHolder holder adapterList == null & return");
                return;
            }
            ColumnTabListItemBean itemBean = items.get(position);
            if (itemBean == null) {
                LogC.error(TAG, "onBindViewHolder holder bean == null & return");
                return;
            }
            String picUrl = chooseThemePicUrl(itemBean);
            LogC.debug(TAG, "onBindViewHolder holder picUrl=" + picUrl);
            // With no url, the picture is hidden and this bind sets neither a click listener nor a
            // load.
            if (TextUtils.isEmpty(picUrl)) {
                LogC.error(TAG, "onBindViewHolder holder picUrl isEmpty & return");
                holder.iv.setVisibility(GONE);
                return;
            }
            holder.iv.setVisibility(VISIBLE);
            // Requests the picture into the view through WalletImageLoader. The Glide load in
            // loadImage below is what sizes the view.
            WalletImageLoader.loadImage(
                    new WalletImageRequest(
                                    false,
                                    "ColumnListView_onBindViewHolder",
                                    context,
                                    holder.iv)
                            .setUrl(picUrl));
            // The lambda captures position and itemBean from this bind, so a click reports those
            // values. The analytics click hook runs after the listener, even when no listener is
            // set.
            holder
                    .iv
                    .setOnClickListener(
                            v -> {
                                LogC.debug(
                                        TAG,
                                        "onBindViewHolder holder click position=" + position);
                                if (itemClickListener != null) {
                                    itemClickListener.onTabListItemClick(position, itemBean);
                                }
                                ViewClickInstrumentation.clickOnView(v);
                            });
            loadImage(holder.iv, picUrl);
        }

        /**
         * Returns 0 until setItems has been called.
         */
        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }
    }

    /**
     * Holds the item's single picture view, which is looked up once when the holder is created.
     */
    private static class ColumnTabListHolder extends RecyclerView.ViewHolder {
        private final RoundCornersImageView iv;

        public ColumnTabListHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_column_list_item_image);
        }
    }

}
