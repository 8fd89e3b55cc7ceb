/*
 * Shows promotion images in a RecyclerView, sizing each item from the screen width and the layout
 * type given to the constructor. The list comes from setItems, which triggers a full rebind. Each
 * bind sets edge margins, computes the item size, loads the image with a fallback content
 * description, and attaches a click listener. Clicks go to IAdCallBack: product clicks for the
 * single layout, banner clicks for every other layout.
 */
package com.huawei.wallet.business.paychange.function.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.customview.CardImage;

import java.util.List;

/**
 * adapter
 */
public class AdExclusiveAdapter extends RecyclerView.Adapter<AdExclusiveAdapter.ViewHolder> {
    /**
     * TYPE_SINGLE
     */
    public static final int TYPE_SINGLE = 1;

    /**
     * TYPE_GRID
     */
    public static final int TYPE_GRID = 2;

    /**
     * TYPE_BANNER
     */
    public static final int TYPE_BANNER = 3;

    /**
     * TAG
     */
    public static final String TAG = "AdExclusiveAdapter";

    /**
     * GRID_RATIO
     */
    public static final float GRID_RATIO = 1.77f;

    /**
     * BANNER_RATIO
     */
    public static final float BANNER_RATIO = 3.47f;

    /**
     * GRID_MARGIN_DP
     */
    public static final int GRID_MARGIN_DP = 56;

    /**
     * SIDE_MARGIN_DP
     */
    public static final int SIDE_MARGIN_DP = 40;

    /**
     * context
     */
    public Context context;

    /**
     * callBack
     */
    public IAdCallBack callBack;

    /**
     * layoutType
     */
    public int layoutType;

    /**
     * items
     */
    public List<PromotionItem> items;

    /**
     * Every view type inflates the same layout, and viewType is ignored; the size is set later in
     * onBindViewHolder, because it depends on layoutType and orientation.
     */
    @Override
    public AdExclusiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.ad_exclusive_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * constructor
     *
     * @param context context
     * @param callBack callBack
     * @param layoutType layoutType
     */
    public AdExclusiveAdapter(Context context, IAdCallBack callBack, int layoutType) {
        // items stays null until setItems is called, so getItemCount returns 0 and nothing is
        // bound before then.
        this.context = context;
        this.callBack = callBack;
        this.layoutType = layoutType;
    }

    /**
     * on item clicked
     *
     * @param position position
     * @param view view
     */
    @HAInstrumented
    private void onItemClicked(int position, View view) {
        // Only TYPE_SINGLE calls onProductClick; TYPE_GRID, TYPE_BANNER and any other value call
        // onBannerClick with the same position.
        if (layoutType == TYPE_SINGLE) {
            callBack.onProductClick(position);
        } else {
            callBack.onBannerClick(position);
        }
        // The analytics hook runs after the callback has handled the click.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * adjust item size
     *
     * @param holder
     *            holder
     */
    public final void adjustItemSize(ViewHolder holder) {
        int orientation = UiUtil.getOrientation(context);
        boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);

        // adjustItemSize edits the same LayoutParams object that onBindViewHolder has just
        // changed, so the start and end margins set there are kept.
        RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int w;
        if (layoutType == TYPE_GRID) {
            if (isPortrait) {
                // Four items share the portrait width. Example: if getScreenWidth returns 1080 and
                // dipToPx(56) returns 168, then w = 912 / 4 = 228 and height = (int) (228 / 1.77)
                // = 128.
                w = (UiUtil.getScreenWidth(context) - UiUtil.dipToPx(context, GRID_MARGIN_DP)) / 4;
            } else {
                // Two items share the landscape width. Example: with 1080 and dipToPx(40) = 120, w
                // = 960 / 2 = 480 and height = (int) (480 / 1.77) = 271.
                w = (UiUtil.getScreenWidth(context) - UiUtil.dipToPx(context, SIDE_MARGIN_DP)) / 2;
            }

            rlp.width = w;
            rlp.height = (int) (w / GRID_RATIO);
        } else if (layoutType == TYPE_BANNER) {
            // One item spans the full width less the side margin. Example: w = 1080 - 120 = 960
            // and height = (int) (960 / 3.47) = 276.
            w = UiUtil.getScreenWidth(context) - UiUtil.dipToPx(context, SIDE_MARGIN_DP);
            rlp.width = w;
            rlp.height = (int) (w / BANNER_RATIO);
        } else {
            // TYPE_SINGLE and any unknown type fall here: half width with the banner ratio, e.g. w
            // = 480 and height = (int) (480 / 3.47) = 138.
            w = (UiUtil.getScreenWidth(context) - UiUtil.dipToPx(context, SIDE_MARGIN_DP)) / 2;
            rlp.width = w;
            rlp.height = (int) (w / BANNER_RATIO);
        }
        LogPayChange.info(TAG, " pic width:" + w + ", height:" + rlp.height, false);
        holder.itemView.setLayoutParams(rlp);
    }

    /**
     * onBindViewHolder
     *
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(AdExclusiveAdapter.ViewHolder holder, final int position) {
        // Without items there is nothing to bind, so the holder keeps whatever it showed before.
        if (holder == null || items == null) {
            return;
        }

        //set margin start and end
        RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the first item gets a start margin and only the last gets an end margin; a one-item
        // list gets both. Other positions are set back to 0 on purpose, because recycled holders
        // would otherwise keep the margins of an earlier edge position.
        rlp.setMarginStart(position == 0 ? UiUtil.dipToPx(context, 16f) : 0);
        rlp.setMarginEnd(position == items.size() - 1 ? UiUtil.dipToPx(context, 16f) : 0);
        holder.itemView.setLayoutParams(rlp);
        //adjust item size
        adjustItemSize(holder);

        // set img
        PromotionItem item = items.get(position);
        holder.image.setCornerSize(8f);
        holder.image.loadRemoteCardImage(context, item.getIconUrl(), false);
        // The brief is preferred for accessibility, and the name is used when the brief is null or
        // empty.
        if (!TextUtils.isEmpty(item.getBrief())) {
            holder.image.setContentDescription(item.getBrief());
        } else {
            holder.image.setContentDescription(item.getName());
        }

        // The position is captured at bind time, so the callback receives the index the item had
        // when it was last bound.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the early return in onBindViewHolder.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    /**
     * ViewHolder for main view
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardImage image;

        public ViewHolder(View v) {
            super(v);
            image = (CardImage) v.findViewById(R.id.ad_exclusive_img);
            // FIT_XY stretches the image to the item size from adjustItemSize, so the image's own
            // aspect ratio is not kept.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * setItems
     *
     * @param items items
     */
    public void setItems(List<PromotionItem> items) {
        // The list reference is stored as given, and the whole list is rebound rather than updated
        // item by item.
        this.items = items;
        notifyDataSetChanged();
    }

}
