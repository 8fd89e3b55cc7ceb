/*
 * Shows one level of a job dictionary as a list and reports a tapped entry to a listener, together
 * with the category string it was built with. The constructor inflates the layout right away from
 * the given context, and getView returns that root, so the owner can place the view before any
 * fragment lifecycle runs. setDicInfos supplies the rows and wires clicks, setSelectedInfo picks
 * the highlighted row, and clearAdapter empties the list. The lifecycle overrides call super and
 * then forward the event to the analytics instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;

import java.util.List;

/**
 * 处理职业选择的二级列表的碎片
 *
 */
public class JobFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Used both to inflate views and to resolve row text colours. Only the four-argument
     * constructor sets it.
     */
    public Context context;


    public DicInfo selectedInfo;

    /**
     * Passed back unchanged with each selection, such as "jobStatusa" or "jobStatusb" from the
     * dialog.
     */
    public String category;

    public ListView listView;

    public JobAdapter adapter;

    public View rootView;

    public OnJobSelectListener listener;

    public List<DicInfo> dicInfos;

    /**
     * Leaves context, rootView and listView null, so setDicInfos and clearAdapter return without
     * doing anything.
     */
    public JobFragment() {
    }

    /**
     * 职业碎片
     *
     * @param context  上下文
     * @param category 类型
     * @param selected DicInfo
     * @param listener OnJobSelectListener
     */
    public JobFragment(Context context, String category, DicInfo selected, OnJobSelectListener listener) {
        this.context = context;
        this.listener = listener;
        selectedInfo = selected;
        this.category = category;
        // Inflating here rather than in onCreateView lets getView return a view right after
        // construction.
        initListView();
    }

    /**
     * 获取职业碎片
     *
     * @param context  上下文
     * @param category 类型
     * @param selected DicInfo
     * @param listener OnJobSelectListener
     * @return JobFragment
     */
    public static final JobFragment newInstance(Context context, String category, DicInfo selected,
            OnJobSelectListener listener) {
        return new JobFragment(context, category, selected, listener);
    }

    private View initListView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.select_job_listview, null);
        listView = rootView.findViewById(R.id.lv_select_job);
        return rootView;
    }

    /**
     * 清空数据
     */
    public void clearAdapter() {
        if (rootView == null || listView == null) {
            return;
        }
        // The adapter holds the same list object that was given to setDicInfos, so clearing items
        // also empties the list that getDicInfos returns.
        if (adapter != null && adapter.items != null) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public List<DicInfo> getDicInfos() {
        return dicInfos;
    }

    /**
     * Stores the list even when the views are missing. It builds a new adapter over that list and
     * registers clicks only when the layout was inflated.
     */
    public void setDicInfos(List<DicInfo> jobs) {
        dicInfos = jobs;
        if (rootView == null || listView == null) {
            return;
        }

        adapter = new JobAdapter(dicInfos);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Clicks are registered only once an adapter exists, which lets onItemClick call
        // notifyDataSetChanged on it.
        listView.setOnItemClickListener(this);
    }

    /**
     * Refreshes the rows so the highlight follows the entry whose transValue matches. A null entry
     * turns every row gray.
     */
    public void setSelectedInfo(DicInfo tinfo) {
        selectedInfo = tinfo;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 被选择的数据的回调
     *
     */
    public interface OnJobSelectListener {
        /**
         * 被选择的数据的回调
         *
         * @param info     DicInfo
         * @param category 种类
         */
        void onJobSelected(DicInfo info, String category);
    }

    /**
     * View的ViewHolder
     *
     */
    public static class ViewHolder {
        public TextView nameView;
    }

    /**
     * Each row shows an entry's display value. The row is blue when its transValue equals
     * selectedInfo's and gray otherwise.
     */
    public class JobAdapter extends BaseAdapter {
        public List<DicInfo> items;

        /**
         * JobAdapter
         *
         * @param lst List<DicInfo>
         */
        public JobAdapter(List<DicInfo> lst) {
            items = lst;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            View retView;
            // A row view is inflated the first time and caches its TextView in the view's tag.
            // Recycled views reuse that cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                retView = LayoutInflater.from(context).inflate(R.layout.job_listiew_item_textview, null);

                holder.nameView = (TextView) retView.findViewById(R.id.tv_job_name);

                retView.setTag(holder);
            } else {
                retView = convertView;
                if (convertView.getTag() instanceof ViewHolder) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                }
            }
            holder.nameView.setText(items.get(position).getDisplayValue());

            if (selectedInfo != null) {
                // Matching by transValue rather than by reference lets an entry rebuilt from
                // strings, as the dialog does from its arguments, highlight the row loaded from
                // the server.
                if (items.get(position).getTransValue().equals(selectedInfo.getTransValue())) {
                    holder.nameView.setTextColor((context.getResources().getColor(R.color.wallet_functional_blue)));
                } else {
                    holder.nameView.setTextColor((context.getResources().getColor(R.color.wallet_color_gray_10)));
                }
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.wallet_color_gray_10));
            }
            return retView;
        }
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the entry in dicInfos at the tapped position. selectedInfo is not changed here,
        // so the highlight moves only when setSelectedInfo is called.
        if (listener != null) {
            listener.onJobSelected(dicInfos.get(position), category);
        }
        adapter.notifyDataSetChanged();
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    /**
     * getView
     *
     * @return View
     */
    @Override
    public View getView() {
        // Returns the view inflated in the constructor, not the one the framework manages, which
        // is what lets the dialog put it straight into a ViewPager.
        return rootView;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
