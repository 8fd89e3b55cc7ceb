/*
 * Shows every medal in a grid and opens a web detail page when one is tapped. The grid is built in
 * onCreateView. Data arrives through notifyAllData, which may be called before or after the view
 * exists. The medalList field is shared by both paths: it feeds the adapter and the click handler.
 */
package com.huawei.wallet.mymedal.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.mymedal.model.MedalInfoBean;
import com.huawei.wallet.mymedal.util.MedalCommonUtils;
import com.huawei.wallet.mymedal.util.MedalHiAnalyticsUtil;
import com.huawei.wallet.publicbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class AllMedalsFragment extends BaseLifeCycleReportV4Fragment {
    private static final String TAG = AllMedalsFragment.class.getSimpleName();
    /**
     * Null until onCreateView runs. notifyAllData checks it to decide whether the grid can be
     * refreshed yet.
     */
    private MedalGridViewAdapter adapter;
    /**
     * The click handler indexes this same list, so it has to stay in step with the list the
     * adapter shows.
     */
    private List<MedalInfoBean> medalList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        LogC.i(TAG, "AllMedalsFragment onCreateView", false);
        View view = inflater.inflate(R.layout.fragment_medal_all, container, false);
        initGridView(view);
        return view;
    }

    private void initGridView(View view) {
        GridView gridView = view.findViewById(R.id.gv_all);
        // Placeholder item shown until the real medal data arrives.
        List<MedalInfoBean> list = new ArrayList<>();
        list.add(new MedalInfoBean());
        // Uses data stored by an earlier notifyAllData if there is any. Otherwise the one-item
        // placeholder is used.
        this.adapter = new MedalGridViewAdapter(getActivity(), this.medalList != null ? this.medalList : list);
        gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Taps on the placeholder are ignored, because no real data has been stored yet.
            if (this.medalList == null) {
                return;
            }
            // Reports a type 2 (all medals) click, passing the medal's name as the reported id.
            MedalHiAnalyticsUtil
                    .reportMedalItemClick(2, this.medalList.get(position).getName());
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData
                    .setUrl(MedalCommonUtils
                            .getMedalDetailUrl(this.medalList.get(position).getH5Url()));
            intentData
                    .setTitle(MedalCommonUtils
                            .getStringById(R.string.pb_medal_details_title));
            // Passes the detail title, the medal id and the owned flag, in that order, to the
            // bridges that the detail page calls.
            intentData.setJsInterfaces(MyMedaDetailWebViewActivityUtil.createJsInterfaces(
                    MedalCommonUtils.getStringById(R.string.pb_medal_details_title),
                    this.medalList.get(position).getMedalId(),
                    this.medalList.get(position).isOwned()));
            WalletWebViewActivity.start(getActivity(), intentData);
        });
    }

    /**
     * The list is kept even before the view exists; onCreateView then builds the adapter from
     * it instead of the placeholder item.
     */
    public void notifyAllData(List<MedalInfoBean> list) {
        LogC.i(TAG, "AllMedalsFragment notifyAllData", false);
        // Stored before the adapter check, so a view created later starts from this list rather
        // than the placeholder.
        this.medalList = list;
        if (this.adapter == null) {
            LogC.i(TAG, "AllMedalsFragment mAdapter is null", false);
            return;
        }
        this.adapter.updateData(list);
    }
}
