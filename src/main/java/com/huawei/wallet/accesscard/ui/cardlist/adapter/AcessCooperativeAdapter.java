/*
 * Shows cooperative property entries as tiles, each with an image loaded from the item's URL and
 * two titles. Callers supply data through setItems and the container size and column mode through
 * updateLayout; both trigger a rebind. Each bind runs layoutItem, which sizes the row from
 * containerWidth and the current mode. In elder mode each row gets a click listener that goes
 * through openItemUrl. That method needs the Context given to the constructor to be an Activity.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.CommunityItemAccessBean;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class AcessCooperativeAdapter extends BaseAdapter {

    /**
     * Window in milliseconds within which openItemUrl drops a second click carrying the same view
     * id.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1000L;

    public Context context;

    /**
     * Shared by index with getView and openItemUrl; setItems stores the caller's list reference,
     * and getCount and getItem treat null as empty.
     */
    public List<CommunityItemAccessBean> items = new ArrayList<>();

    /**
     * Pixel width that layoutItem divides among the columns; it stays 0 until updateLayout is
     * called.
     */
    public int containerWidth;

    /**
     * Chooses four columns over two in layoutItem; elder mode ignores it and gives each row almost
     * the full width.
     */
    public boolean useFourColumns;

    public AcessCooperativeAdapter(Context context) {
        this.context = context;

    }

    public static class ViewHolder {
        public ImageView image;

        public TextView primaryTitle;


        public TextView thirdTitle;

    }

    public void setItems(List<CommunityItemAccessBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        CommunityItemAccessBean item = items.get(position);
        // A new view stores its holder as the tag, so a recycled view skips the findViewById
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (ElderModeUtil.isElderModeActive()) {
                convertView = View.inflate(context, R.layout.access_cooperative_property_item_layout_elder, null);
                layoutItem(convertView);
            } else {
                convertView = View.inflate(context, R.layout.access_cooperative_property_item_layout, null);
            }
            viewHolder.primaryTitle = convertView.findViewById(R.id.access_item_primary_title);
            viewHolder.thirdTitle = convertView.findViewById(R.id.card_area_Third_title);
            viewHolder.image = convertView.findViewById(R.id.access_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置图片加载资源
        if (BaseActionBarUtil.isDarkMode(context)) {   //深色模式
            // The theme-matching placeholder shape is also the error image, so a failed or empty
            // URL still leaves a tile of the right colour.
            RequestOptions options =
                new RequestOptions().placeholder(R.drawable.shape_property_item_dark).error(R.drawable.shape_property_item_dark);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AcessCooperativeAdapter_getView_access_item_image",
                    context, viewHolder.image).setUrl(item.getCooperativeImgUrl()).setRequestOptions(options));
        } else {   //浅色模式
            RequestOptions options =
                new RequestOptions().placeholder(R.drawable.shape_property_item).error(R.drawable.shape_property_item);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AcessCooperativeAdapter_getView_access_item_image",
                    context, viewHolder.image).setUrl(item.getCooperativeImgUrl()).setRequestOptions(options));
        }
        viewHolder.primaryTitle.setText(item.getPrimaryTitle());
        viewHolder.thirdTitle.setText(item.getThirdTitle());
        // Only elder-mode rows get a click listener here. Every row is resized on every
        // bind, so a recycled view picks up a changed containerWidth or column count.
        if (ElderModeUtil.isElderModeActive()) {
            //给item添加点击事件
            convertView.setOnClickListener((view) ->
                    openItemUrl(position, view)
            );
            layoutItem(convertView);
        } else {
            layoutItem(convertView);
        }
        if (items != null) {
           items.size();
        }
        return convertView;
    }

    /**
     * Computes one row's width and height from containerWidth, the mode and the margin_m
     * dimension. Elder mode takes the full width less 32dp and wraps its height. The grid modes
     * subtract the outer margins, divide by the column count and add one margin. The height is
     * 64/160 of that width, or 60/160 on a fully unfolded foldable display.
     */
    public final void layoutItem(View item) {
        if (item == null) {
            return;
        }
        int dimension = context.getResources().getDimensionPixelSize(R.dimen.margin_m);
        int itemLoyoutWidth;
        int itemLoyoutHeight;
        if (ElderModeUtil.isElderModeActive()) {
            itemLoyoutWidth = containerWidth - UiUtil.dpToPx(context, 32.0F);
            itemLoyoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (useFourColumns) {
            // Example: containerWidth 1080, density 3 and margin_m 36px give (1080 - 234) / 4 + 36
            // = 247 wide and 247 * 64 / 160 = 98 high, using integer division.
            itemLoyoutWidth = (containerWidth - UiUtil.dpToPx(context, 78.0F)) / 4 + dimension;
            itemLoyoutHeight = UiUtil.isFoldableDisplayModeFull() ? itemLoyoutWidth * 60 / 160 : itemLoyoutWidth * 64 / 160;
        } else {
            itemLoyoutWidth = (containerWidth - UiUtil.dpToPx(context, 40.0F)) / 2 + dimension;
            itemLoyoutHeight = UiUtil.isFoldableDisplayModeFull() ? itemLoyoutWidth * 60 / 160 : itemLoyoutWidth * 64 / 160;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                itemLoyoutWidth, itemLoyoutHeight);
        item.setLayoutParams(layoutParams);
        // The margin added to the width comes back as right padding, so the content keeps the
        // divided width and the padding forms the gap between columns.
        item.setPadding(0, 0, dimension, 0);
        item.invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Handles elder-mode row clicks. A repeat click inside DOUBLE_CLICK_INTERVAL is only logged.
     * Otherwise it opens the item's target URL under the cooperative-property title. Both paths
     * report the click to analytics. The cast to Activity throws ClassCastException if the adapter
     * was built with another kind of Context.
     */
    @HAInstrumented
    public final void openItemUrl(final int position, View view) {
        CommunityItemAccessBean item = items.get(position);

        boolean isDoubleClick = WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), DOUBLE_CLICK_INTERVAL);
        if (isDoubleClick) {
            LogC.infoWithFlag("AccessCardCooperativePropertyManager", "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        AccesscardManager.jumpByUrl(item.getTargetUrl(),
                context.getResources().getString(R.string.ac_cooperative_property), (Activity) context);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Call this once the container is measured and again after it resizes. The rebind runs
     * layoutItem on each visible row with the new width and mode.
     */
    public void updateLayout(int containerWidth, boolean useFourColumns) {
        this.containerWidth = containerWidth;
        this.useFourColumns = useFourColumns;
        notifyDataSetChanged();
    }
}
