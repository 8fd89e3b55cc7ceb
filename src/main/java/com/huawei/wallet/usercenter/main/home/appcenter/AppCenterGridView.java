/*
 * A titled block holding a grid RecyclerView of items for one category, with one instance per
 * category in the app center screen. The constructor inflates the layout into this view and builds
 * a holder, which creates the adapter with an exposure callback, a theme-based text color, the
 * grid layout and a click listener. setDataList recomputes the column count and then swaps in the
 * new items. Clicks are reported and then passed to HomeGirdItemClick; exposures are reported by
 * the item's position.
 */
package com.huawei.wallet.usercenter.main.home.appcenter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.gridviewpager.HomeGridRecyclerAdapter;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.usercenter.main.home.gridviewpager.HomeGirdItemClick;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class AppCenterGridView extends LinearLayout {

    public static final String TAG = "AppCenterGridView";

    public Context context;

    public View rootView;

    /**
     * The holder is not managed by any RecyclerView here; it only groups this block's views and
     * adapter.
     */
    public MyViewHolder viewHolder;

    public static final int COLUMNS_SMALL = 5;

    public static final int COLUMNS_LARGE = 6;

    // 采集GridView点击事件单独设置埋点点位的key
    public static final String CLICK_BI_REPORT_KEY = "app_center_grid_click_bi_report";

    // 采集GridView点击事件单独设置日志上传点位的key
    public static final String CLICK_LOG_REPORT_KEY = "app_center_grid_click_log_report";

    // 表格间距
    public static final int ITEM_SPACING_DP = 12;

    // 刷新数据
    public void setDataList(String category, List<HomeGridItem> list) {
        // rootView is this view itself, so an empty or null list hides the whole block; the
        // activity shows it again before passing a non-empty list.
        if (list == null || list.size() < 1) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // The layout is rebuilt before binding, so the column count follows size or orientation
        // changes.
        viewHolder.reconfigureGridLayout(viewHolder, context);

        viewHolder.bindData(context, category, list);

    }

    public AppCenterGridView(Context context) {
        this(context, null);
    }

    public AppCenterGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCenterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(VERTICAL);
        // Inflating with this view as parent attaches the children to this LinearLayout and
        // returns this view as rootView.
        rootView = View.inflate(this.context, R.layout.app_center_list_item, this);
        viewHolder = new MyViewHolder(context, rootView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public RecyclerView recyclerView;

        public HomeGridRecyclerAdapter<HomeGridItem> adapter;

        public List<HomeGridItem> items = new ArrayList<>();

        public MyViewHolder(Context context, View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.category_title_text);
            recyclerView = (RecyclerView) view.findViewById(R.id.app_center_list);
            // The exposure callback reads the holder's items field when it fires, so it sees the
            // list from the latest bindData.
            adapter = new HomeGridRecyclerAdapter<>(items, (viewReturn, item, position) -> onItemExposed(viewReturn, item, position));
            if (BaseActionBarUtil.isDarkTheme(context)) {
                adapter.setTextColor2(context.getResources().getColor(android.R.color.primary_text_dark));
            } else {
                adapter.setTextColor2(context.getResources().getColor(android.R.color.primary_text_light));
            }
            recyclerView.setAdapter(adapter);
            this.configureGridLayout(context);
            this.bindClickListener(context);
        }

        public static void reconfigureGridLayout(MyViewHolder myViewHolder, Context context) {
            myViewHolder.configureGridLayout(context);
        }

        /**
         * The context must be an Activity, or the cast to Activity fails. The click is reported
         * before the click handler runs.
         */
        public static void handleItemClick(Context context, Object object, int i) {
            LogC.infoWithFlag(TAG,"moreServerClick itemPosition:" + i, false);
            HomeGridItem item = (HomeGridItem) object;
            RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", item);
            new HomeGirdItemClick((Activity) context).onItemClickAt(item, i);
        }

        public final void onItemExposed(View viewReturn, Object viewRecycler, int position) {
            // The position indexes this.items, which bindData keeps as the same list the adapter
            // shows.
            if (!ListUtils.isEmpty(this.items)) {
                RecommendGoodsReportUtil.reportExposure(viewReturn, this.items.get(position));
            }
        }

        public final void bindClickListener(Context context) {

            HomeGridRecyclerAdapter.OnItemClickListener listener =
                    (object, i) -> MyViewHolder.handleItemClick(context, object, i);

            this.adapter.setOnItemClickListener(listener);

        }

        public void bindData(Context context, String category, List<HomeGridItem> itemList) {
            // Items are replaced as well as the adapter's data, so exposure lookups use the same
            // list as the adapter's positions.
            this.items = itemList;
            this.titleText.setText(category);
            this.adapter.replaceItems(itemList);
            this.adapter.notifyDataSetChanged();
        }

        public final void configureGridLayout(Context context) {
            // Example: screen status 0 on a non-pad device gives 5 columns; any other status, or
            // any pad, gives 6.
            int portNum = COLUMNS_LARGE;
            int screenStatus = UiUtil.getScreenStatusFitPad(context);
            if (screenStatus == 0 && !UiUtil.isPad(context)) {
                portNum = COLUMNS_SMALL;
            }
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, portNum, GridLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);

            RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(0,
                    UiUtil.dpToPx(context, ITEM_SPACING_DP), 0, 1);
            // The old decoration is removed first, so repeated calls from setDataList do not stack
            // the 12 dp spacing; the one added here is the holder's only decoration.
            if (this.recyclerView.getItemDecorationCount() > 0) {
                this.recyclerView.removeItemDecorationAt(0);
            }
            this.recyclerView.addItemDecoration(itemDecoration);
        }

    }

}
