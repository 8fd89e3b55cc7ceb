/*
 * Shows the nested card list as a vertical list with one row per group, each row a
 * ColumnFolderInnerGroupView. setViewData copies the groups into the adapter and asks for a full
 * refresh. On each bind, the adapter fixes the row's top margin, gives the row the right-title and
 * inner item listeners held by this view, then calls the row's setData. The first row gets no top
 * margin, and every other row gets back the margin recorded when its holder was created.
 */
package com.huawei.wallet.customview.columnfolder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderGroupBean;
import com.huawei.wallet.customview.columnfolder.listener.ColumnFolderInnerItemClickListener;
import com.huawei.wallet.customview.columnfolder.listener.ColumnInnerItemClickListener;
import com.huawei.wallet.customview.columnfolder.listener.ColumnRightTitleListener;
import com.huawei.wallet.customview.commonview.ColumnScrollBaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件-嵌套卡片列表 总布局
 *
 */
public class ColumnFolderOverallView extends LinearLayout {
    public static final String TAG = "ColumnFolderOverallView";

    /**
     * Adapter of the outer list; it reads the context and both listeners from this enclosing view
     * at bind time.
     */
    public ColumnFolderOverallAdapter adapter;

    public Context context;

    /**
     * Both listeners are read at each bind, so a change reaches a row only when that row is bound
     * again, for instance after the next setViewData.
     */
    public ColumnRightTitleListener rightTitleListener;

    public ColumnFolderInnerItemClickListener innerItemClickListener;

    public ColumnFolderOverallView(Context context) {
        this(context, null);
    }

    public ColumnFolderOverallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnFolderOverallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.latyout_column_folder_page, this, true);
        ColumnScrollBaseRecyclerView mRecyclerView = view.findViewById(R.id.rv_list_folder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ColumnFolderOverallAdapter();
        mRecyclerView.setAdapter(adapter);
        // Nested scrolling is turned off on the outer list, so it does not pass nested scroll
        // events to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
    }

    /**
     * 设置总数据集合
     *
     * @param dataInfoList 总数据集合参数
     */
    public void setViewData(List<ColumnFolderGroupBean> dataInfoList) {
        LogC.info(TAG, "setViewData");
        // The list is copied, so later changes to the caller's list are not seen until the next
        // call. A null list is not accepted, because ArrayList.addAll throws on null.
        adapter.setGroups(dataInfoList);
        adapter.notifyDataSetChanged();
    }

    public void setInnerItemClickListener(ColumnInnerItemClickListener mInnerItemClickListener) {
        LogC.e(TAG, "setInnerItemClickListener");
    }

    /**
     * 一级菜单适配器(动态生成多个仅含嵌套RecyclerView的Item)
     */
    public class ColumnFolderOverallAdapter extends RecyclerView.Adapter<ViewHolder> {
        public final List<ColumnFolderGroupBean> groupList = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_list_root_one_group, null, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LogC.info(TAG, "onBindViewHolder position=" + position);
            // The margin is fixed first, and the listeners are set before setData, because setData
            // is what hands the inner item listener to the row's adapter.
            setFirstViewMargin(holder, position);
            holder.groupView.setRightTitleListener(rightTitleListener);
            holder.groupView.setInnerItemClickListener(innerItemClickListener);
            ColumnFolderGroupBean group = groupList.get(position);
            holder.groupView.setData(position, group);
        }

        /**
         * 将分组数据设置给Adapter
         *
         * @param dataList 文件夹组Bean
         */
        public void setGroups(List<ColumnFolderGroupBean> dataList) {
            // Clearing first makes each call a full replacement rather than an append.
            groupList.clear();
            groupList.addAll(dataList);
        }

        /**
         * Position 0 gets a top margin of 0; other positions get back the top margin the row was
         * inflated with. Rows whose params are not LinearLayout params are left as they are.
         */
        public final void setFirstViewMargin(@NonNull ViewHolder holder, int position) {
            // A recycled holder may have been bound at position 0 and had its margin zeroed, so
            // rows at other positions put the recorded default back. They do so only when it
            // differs, to avoid a needless layout request.
            if (position != 0 && holder.groupView != null
                    && holder.groupView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams restoreLp = (LinearLayout.LayoutParams) holder.groupView.getLayoutParams();
                if (restoreLp.topMargin != holder.defaultTopMargin) {
                    restoreLp.topMargin = holder.defaultTopMargin;
                    holder.groupView.setLayoutParams(restoreLp);
                }
            }
            if (position == 0) {
                // 第一条数据不设置上边距
                View firstChildView = holder.groupView;
                if (firstChildView == null) {
                    LogC.e(TAG, "onBindViewHolder setFirstViewMargin firstChildView == null");
                    return;
                }
                if (!(firstChildView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                    LogC.e(TAG, "onBindViewHolder setFirstViewMargin LayoutParams no instanceof LinearLayout");
                    return;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) firstChildView.getLayoutParams();
                if (lp == null) {
                    LogC.e(TAG, "onBindViewHolder setFirstViewMargin lp == null");
                    return;
                }
                // Zeroing the first row's top margin makes the list start at the very top of this
                // view.
                lp.topMargin = 0;
                firstChildView.setLayoutParams(lp);
            }
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }
    }

    /**
     * 第一级别的Item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ColumnFolderInnerGroupView groupView;

        /**
         * Top margin from the inflated row, taken before any bind changes it. It stays 0 when the
         * group view is missing or its params are not LinearLayout params.
         */
        private int defaultTopMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            groupView = itemView.findViewById(R.id.folder_group_view);
            if (groupView != null && groupView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                defaultTopMargin = ((LinearLayout.LayoutParams) groupView.getLayoutParams()).topMargin;
            }
        }
    }

    public void setRightTitleListener(ColumnRightTitleListener rightTitleListener) {
        this.rightTitleListener = rightTitleListener;
    }

    public void setInnerItemClickListener(ColumnFolderInnerItemClickListener innerItemClickListener) {
        this.innerItemClickListener = innerItemClickListener;
    }
}
