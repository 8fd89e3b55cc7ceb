/*
 * Builds one group of the nested card list: a title row above a horizontal inner list of cards.
 * initView inflates the layout, records the list's inflated top margin, and wires the list to a
 * ColumnFolderInnerItemsAdapter, a snap helper and a spacing decoration. setData then chooses the
 * title visibility and the list's top margin from the bean's getItemCount value, and hands the
 * bean to the adapter. A right-title tap reports the position and bean kept by setData. The inner
 * item listener reaches the adapter only inside setData, so setInnerItemClickListener has to be
 * called before setData.
 */
package com.huawei.wallet.customview.columnfolder.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.columnfolder.adapter.ColumnFolderInnerItemsAdapter;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderGroupBean;
import com.huawei.wallet.customview.columnfolder.listener.ColumnFolderInnerItemClickListener;
import com.huawei.wallet.customview.columnfolder.listener.ColumnRightTitleListener;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 组件-嵌套卡片列表 单个分组的总布局
 *
 */
public class ColumnFolderInnerGroupView extends LinearLayout {
    public static final String TAG = "ColumnFolderInnerGroupView";

    // 标题部分
    public RelativeLayout titleContainer;

    public HwTextView leftTitle;

    public LinearLayout rightTitleContainer;

    public HwTextView rightTitle;

    /**
     * Inner horizontal list of cards; setData rewrites its top margin depending on whether the
     * title row is shown.
     */
    public ColumnFolderInnerRecyclerView recyclerView;

    public ColumnFolderInnerItemsAdapter adapter;

    public ColumnRightTitleListener rightTitleListener;

    /**
     * Position and bean from the last successful setData. A right-title tap reports these values,
     * so before any setData they are 0 and null.
     */
    public int position;

    public ColumnFolderGroupBean groupBean;

    /**
     * Kept here and passed to the adapter on each setData, not at the moment it is set.
     */
    public ColumnFolderInnerItemClickListener innerItemClickListener;

    public Context context;

    /**
     * Top margin the list had when it was inflated. setData puts it back after a title-less bind
     * on this recycled view replaced it with 8dp.
     */
    private int defaultListTopMargin;

    public ColumnFolderInnerGroupView(Context context) {
        this(context, null);
    }

    public ColumnFolderInnerGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnFolderInnerGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_folder_group, this, true);
        titleContainer = view.findViewById(R.id.rl_column_folder_title_contains);
        leftTitle = view.findViewById(R.id.tv_card_folder_title_left);
        rightTitleContainer = view.findViewById(R.id.ll_card_folder_title_right);
        rightTitle = view.findViewById(R.id.tv_card_folder_title_right);
        rightTitleContainer.setOnClickListener(v -> onTitleRightClick(v));
        recyclerView = view.findViewById(R.id.ryc_list_folder_groups);
        if (recyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            defaultListTopMargin = ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).topMargin;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The snap offset is the margin_l dimension, truncated to whole pixels.
        recyclerView.setGallerySnap((int) getResources().getDimension(R.dimen.margin_l));
        // Direction is read once here and captured by the decoration below, so a later direction
        // change does not reach the item offsets of this view.
        boolean isRtl = UiUtil.isLayoutRtl();
        adapter = new ColumnFolderInnerItemsAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The count is read from the adapter on every call, so the offsets follow the data
                // from the latest setData.
                int count = adapter.getItemCount();
                setMarginByDirection(count, outRect, isRtl, position);
            }
        });
    }

    /**
     * 设置列表view或者icon的距离
     *
     * @param isRtl    当前是否在rtl布局
     * @param count    内部二级卡片总数
     * @param position 当前二级卡片
     */
    public final void setMarginByDirection(int count, Rect outRect, boolean isRtl, int position) {
        // The first card gets a 16dp gap at the outer start, the last card a 16dp gap at the end,
        // and every other card an 8dp gap after it; under RTL, left and right are swapped.
        // Example, LTR with count 3: position 0 gets left 16 and right 8, position 1 gets right 8,
        // position 2 gets right 16. With count 1, the single card gets 16 on both sides. Sides not
        // assigned here are left as they come in.
        if (isRtl) {
            if (position == 0) {
                outRect.right = UiUtil.dp2px(context, 16);
            }
            if (position == count - 1) {
                outRect.left = UiUtil.dp2px(context, 16);
            } else {
                outRect.left = UiUtil.dp2px(context, 8);
            }
            LogC.debug(TAG, "setMarginByDirection is DirectionRTL" + ", count=" + count
                + ", index=" + position + ", left=" + outRect.left + ", right=" + outRect.right);
        } else {
            if (position == 0) {
                outRect.left = UiUtil.dp2px(context, 16);
            }
            if (position == count - 1) {
                outRect.right = UiUtil.dp2px(context, 16);
            } else {
                outRect.right = UiUtil.dp2px(context, 8);
            }
            LogC.debug(TAG, "setMarginByDirection is normal" + ", count=" + count
                + ", index=" + position + ", left=" + outRect.left + ", right=" + outRect.right);
        }
    }

    /**
     * 设置一条分组的数据
     *
     * @param position        位置
     * @param columnGroupBean 一条分组的数据
     */
    public void setData(int position, ColumnFolderGroupBean columnGroupBean) {
        LogC.info(TAG, "setData");
        // A null bean leaves the view showing whatever it was last bound to, and position and
        // groupBean are not updated.
        if (columnGroupBean == null) {
            LogC.e(TAG, "setData columnGroupBean == null & return");
            return;
        }
        this.position = position;
        groupBean = columnGroupBean;
        String leftTitleStr = columnGroupBean.getInternalValue("title[0]", columnGroupBean.getGroupTitle());
        String rightTitleStr =
            columnGroupBean.getInternalValue("title[1]", columnGroupBean.getGroupLeftUrl());
        // The value returned by getItemCount selects the layout type here: 102, 103 and 104 show
        // the title row, and 101 hides it.
        int currentLayoutType = columnGroupBean.getItemCount();
        if (currentLayoutType == 104
            || currentLayoutType == 103
            || currentLayoutType == 102) {
            // 显示标题
            titleContainer.setVisibility(View.VISIBLE);
            // Puts back the inflated top margin, because this view may have been bound earlier as
            // type 101 with an 8dp margin.
            if (recyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params.topMargin = defaultListTopMargin;
                recyclerView.setLayoutParams(params);
            }
            leftTitle.setText(TextUtils.isEmpty(leftTitleStr) ? "" : leftTitleStr);
            // A null or empty right title hides the whole tappable container, so this group offers
            // no right-title click.
            if (TextUtils.isEmpty(rightTitleStr)) {
                rightTitleContainer.setVisibility(View.GONE);
            } else {
                rightTitleContainer.setVisibility(View.VISIBLE);
                rightTitle.setText(rightTitleStr);
            }
        } else if (currentLayoutType == 101) {
            // 隐藏标题
            titleContainer.setVisibility(View.GONE);
            if(recyclerView.getLayoutParams()instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                // Without a title row, the list sits 8dp from the top instead of at the inflated
                // margin.
                params.topMargin = UiUtil.dp2px(context, 8);
                recyclerView.setLayoutParams(params);
            }
        } else {
            LogC.e(TAG, "setData other type=" + currentLayoutType);
            // Other types hide the title but leave the list's top margin as the previous bind set
            // it.
            titleContainer.setVisibility(View.GONE);
        }
        // The listener is pushed on every bind, so one set after this call reaches the adapter
        // only at the next setData.
        adapter.setItemClickListener(innerItemClickListener);
        if (recyclerView.getLayoutManager() != null) {
            LogC.e(TAG, "setData removeAllViews");
            // Removes the card views shown for the previously bound data before the new data is
            // set and the full refresh below is requested.
            recyclerView.getLayoutManager().removeAllViews();
        }
        adapter.setData(columnGroupBean);
        adapter.notifyDataSetChanged();
    }

    @HAInstrumented
    public final void onTitleRightClick(View view) {
        // Reports the position and bean from the last setData. rightTitleListener is expected to
        // be set before the container can be tapped.
        rightTitleListener.onRightTitleClick(position, groupBean);
        // Click reporting for analytics runs after the listener callback returns.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setRightTitleListener(ColumnRightTitleListener rightTitleListener) {
        this.rightTitleListener = rightTitleListener;
    }

    public void setInnerItemClickListener(ColumnFolderInnerItemClickListener innerItemClickListener) {
        this.innerItemClickListener = innerItemClickListener;
    }
}
