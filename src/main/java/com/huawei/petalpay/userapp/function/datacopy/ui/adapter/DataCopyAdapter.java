/*
 * Binds a list of DataCopyInfo records to card rows in a BaseAdapter, showing each record's
 * creation time, a status label picked from its status string, and the same user name on every
 * card. getView creates or reuses a row and caches its child views in a ViewHolder stored as the
 * view's tag; setViewData then fills those views and installs the download click listener. Only
 * status "1" shows the download area. A tap there goes through onDownloadClick, which filters
 * repeat taps and hands the row's record to the OnDownLoadCallBack set by the host.
 */
package com.huawei.petalpay.userapp.function.datacopy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.datacopy.been.DataCopyInfo;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * description:数据搬迁：查询结果列表的卡片
 */
public class DataCopyAdapter extends BaseAdapter {
    private static final String TAG = "DataCopyAdapter";

    /**
     * Backing rows, kept as the caller's own list reference; null is allowed and makes getCount
     * report zero rows.
     */
    private List<DataCopyInfo> dataList;

    private Context context;

    /**
     * Shown unchanged as the name line of every card, whatever the row; there is no setter, so it
     * is fixed for the adapter's lifetime.
     */
    private String userName;

    /**
     * Receives the tapped record; while it is null, download taps do nothing.
     */
    private OnDownLoadCallBack callBack;


    /**
     * Implemented by the host screen to act on a download tap for one record.
     */
    public interface OnDownLoadCallBack {
        /**
         * downLoad application
         *
         * @param info DataCopyInfo
         */
        void onDownLoad(DataCopyInfo info);
    }

    /**
     * the setter of OnDownLoadCallBack
     * @param onDownLoadCallBack onDownLoadCallBack
     */
    public void setCallBack(OnDownLoadCallBack onDownLoadCallBack) {
        this.callBack = onDownLoadCallBack;
    }

    /**
     * Nothing is copied: the list and context are stored as given, and the callback is attached
     * later through setCallBack.
     */
    public DataCopyAdapter(Context context, List<DataCopyInfo> applyDataList, String userName) {
        this.context = context;
        this.dataList = applyDataList;
        this.userName = userName;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no rows instead of indexing
        // into null.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so position must lie within getCount().
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    /**
     * 列表项视图的控件绑定和数据填充
     */
    @SuppressLint({"InflateParams", "CutPasteId"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // No row to recycle: inflate a fresh card and cache its child views in a holder, so a
        // reused row skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Elder mode is read only when a row is created; a recycled row keeps whichever layout
            // it was first inflated with.
            int listItemLayoutId = UITool.isElderMode() ? R.layout.data_copy_card_view_elder : R.layout.data_copy_card_view;
            // Inflated without a parent, which the InflateParams suppression covers; the root
            // layout parameters from the XML are therefore not applied.
            view = layoutInflater.inflate(listItemLayoutId, null);
            holder.setQueryName(view.findViewById(R.id.datacopy_query_name));
            holder.setQueryStatus(view.findViewById(R.id.datacopy_query_status));
            holder.setQueryTime(view.findViewById(R.id.datacopy_query_time));
            holder.setDownloadButton(view.findViewById(R.id.datacopy_download));
            holder.setDownloadLayout(view.findViewById(R.id.datacopy_download_layout));
            holder.setDownloadLine(view.findViewById(R.id.datacopy_download_line));
            // The holder rides on the view's tag and is read back in the else branch when this
            // view is recycled.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (dataList != null && !dataList.isEmpty()) {
            DataCopyInfo info = dataList.get(position);
            // A null entry is logged and skipped, leaving the row's views exactly as they were.
            if (info != null) {
                setViewData(info, holder, position);
            } else {
                LogPetalPay.warn(TAG, "getView,DataCopyInfo is null.", false);
            }
        }
        return view;
    }

    private void setViewData(DataCopyInfo info, ViewHolder holder, final int position) {
        if (holder == null || info == null) {
            LogPetalPay.warn(TAG, "setViewData,holder or info is null.", false);
            return;
        }
        // A null or empty time leaves the time text untouched.
        if (!TextUtils.isEmpty(info.getCreateTime())) {
            holder.getQueryTime().setText(info.getCreateTime());
        }
        if (!TextUtils.isEmpty(info.getStatus())) {
            // Statuses "0", "2" and "3" each set their own label and hide both the download area
            // and its line; only "1", below, shows them.
            if (TextUtils.equals(info.getStatus(), "0")) {
                holder.getQueryStatus().setText(context.getResources().getString(R.string.petalpay_datacopy_apply_status1));
                holder.getDownloadLayout().setVisibility(View.GONE);
                holder.getDownloadLine().setVisibility(View.GONE);
            } else if (TextUtils.equals(info.getStatus(), "2")) {
                holder.getQueryStatus().setText(context.getResources().getString(R.string.petalpay_datacopy_apply_failed));
                holder.getDownloadLayout().setVisibility(View.GONE);
                holder.getDownloadLine().setVisibility(View.GONE);
            } else if (TextUtils.equals(info.getStatus(), "3")) {
                holder.getQueryStatus().setText(context.getResources().getString(R.string.petalpay_datacopy_apply_status2));
                holder.getDownloadLayout().setVisibility(View.GONE);
                holder.getDownloadLine().setVisibility(View.GONE);
            } else if (TextUtils.equals(info.getStatus(), "1")) {
                holder.getQueryStatus().setText(context.getResources().getString(R.string.petalpay_datacopy_apply_status3));
                holder.getDownloadLayout().setVisibility(View.VISIBLE);
                holder.getDownloadLine().setVisibility(View.VISIBLE);
            }
        }
        // The name and button text are set on every bind, whatever the status.
        holder.getQueryName().setText(userName);
        holder.getDownloadButton().setText(context.getResources().getString(R.string.petalpay_datacopy_download));
        // The listener is set again on each bind, so on a recycled view the captured position
        // always matches the row now shown.
        setListener(holder, position);
    }

    private void setListener(ViewHolder holder, final int position) {
        holder.getDownloadButton().setOnClickListener(v -> onDownloadClick(position, v));
    }

    private void onDownloadClick(final int position, View view) {
        // With no callback registered, a tap does nothing.
        if (callBack == null) {
            return;
        }
        // The repeat-tap check is keyed on the button's view id; every row finds its button
        // through the same id, so all rows share one key.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            return;
        }
        // Checked again at tap time because the list may have been replaced since the row was
        // bound.
        if (dataList == null || dataList.isEmpty()) {
            LogPetalPay.info(TAG, "downLoad|infoList is null or empty.", false);
            return;
        }
        // The record is read from the current list when the tap happens, so after setDataList it
        // comes from the new list.
        DataCopyInfo info = dataList.get(position);
        callBack.onDownLoad(info);
    }


    /**
     * setter of dataList
     *
     * @param applyDataList applyDataList
     */
    public void setDataList(List<DataCopyInfo> applyDataList) {
        // A null argument is ignored and the previous list kept; otherwise only the reference is
        // swapped.
        if (applyDataList != null) {
            this.dataList = applyDataList;
        }
    }

    /**
     * DataCopyAdapter 内的按键控件绑定容器
     */
    public static class ViewHolder {
        private HwTextView queryName;
        private HwTextView queryStatus;
        private HwTextView queryTime;
        private HwTextView downloadButton;
        private RelativeLayout downloadLayout;
        /**
         * Typed as a text view, but the adapter only switches it between visible and gone,
         * together with downloadLayout.
         */
        private HwTextView downloadLine;

        /**
         * The private constructor still lets the enclosing adapter create holders, while code
         * outside it cannot.
         */
        private ViewHolder() {
        }

        public HwTextView getQueryName() {
            return queryName;
        }

        /**
         * setter of queryName
         *
         * @param queryName queryName
         */
        public void setQueryName(HwTextView queryName) {
            this.queryName = queryName;
        }

        public HwTextView getQueryStatus() {
            return queryStatus;
        }

        /**
         * setter of queryStatus
         *
         * @param queryStatus queryStatus
         */
        public void setQueryStatus(HwTextView queryStatus) {
            this.queryStatus = queryStatus;
        }

        public HwTextView getQueryTime() {
            return queryTime;
        }

        /**
         * setter of queryTime
         *
         * @param queryTime queryTime
         */
        public void setQueryTime(HwTextView queryTime) {
            this.queryTime = queryTime;
        }

        public HwTextView getDownloadButton() {
            return downloadButton;
        }

        /**
         * setter of downloadButton
         *
         * @param downloadButton downloadButton
         */
        public void setDownloadButton(HwTextView downloadButton) {
            this.downloadButton = downloadButton;
        }

        public RelativeLayout getDownloadLayout() {
            return downloadLayout;
        }

        /**
         * setter of downloadLayout
         *
         * @param downloadLayout downloadLayout
         */
        public void setDownloadLayout(RelativeLayout downloadLayout) {
            this.downloadLayout = downloadLayout;
        }

        public HwTextView getDownloadLine() {
            return downloadLine;
        }

        /**
         * setter of downloadLine
         *
         * @param downloadLine downloadLine
         */
        public void setDownloadLine(HwTextView downloadLine) {
            this.downloadLine = downloadLine;
        }
    }
}
