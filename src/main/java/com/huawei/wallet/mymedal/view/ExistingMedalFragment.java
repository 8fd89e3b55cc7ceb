/*
 * Shows only the medals the user already owns. When the list is empty, it swaps the grid for a
 * no-medal view. The views are created in onCreateView and data arrives through
 * notifyExistingData, which may come first. A list that arrives before the views is stored and
 * replayed once initViews has built the grid. Tapping an item reports a type 1 click and opens the
 * medal's web detail page.
 */
package com.huawei.wallet.mymedal.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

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

public class ExistingMedalFragment extends BaseLifeCycleReportV4Fragment {
    private static final String TAG = ExistingMedalFragment.class.getSimpleName();
    private MedalGridViewAdapter adapter;
    /**
     * Kept in fields, together with the no-medal view, so that notifyExistingData can switch their
     * visibility after creation.
     */
    private GridView gridView;
    private LinearLayout noMedalView;
    private List<MedalInfoBean> medalList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "ExistingMedalFragment onCreateView", false);
        View view = inflater.inflate(R.layout.fragment_medal_existing, container, false);
        // Must run before setItemClickListener, which uses the gridView field assigned here.
        initViews(view);
        setItemClickListener();
        return view;
    }

    private void initViews(View view) {
        this.gridView = view.findViewById(R.id.gv_existing);
        this.noMedalView = view.findViewById(R.id.lin_no_medal);
        // Placeholder item shown until the real medal data arrives.
        List<MedalInfoBean> list = new ArrayList<>();
        list.add(new MedalInfoBean());
        this.adapter = new MedalGridViewAdapter(getActivity(), list);
        this.gridView.setAdapter(this.adapter);
        // Replays data that arrived before the view existed, so the visibility switch and the
        // adapter update also happen for it.
        if (this.medalList != null) {
            notifyExistingData(this.medalList);
        }
    }

    private void setItemClickListener() {
        this.gridView.setOnItemClickListener(
                (parent, itemView, position, id) -> {
                    // The placeholder item is not clickable until real data has been stored.
                    if (this.medalList == null) {
                        return;
                    }
                    // Reports a type 1 (owned medals) click, passing the medal's name as the
                    // reported id.
                    MedalHiAnalyticsUtil
                            .reportMedalItemClick(1, this.medalList.get(position).getName());
                    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
                    intentData
                            .setUrl(MedalCommonUtils
                                    .getMedalDetailUrl(this.medalList.get(position).getH5Url()));
                    intentData
                            .setTitle(MedalCommonUtils
                                    .getStringById(R.string.pb_medal_details_title));
                    intentData.setJsInterfaces(
                            MyMedaDetailWebViewActivityUtil.createJsInterfaces(MedalCommonUtils
                                            .getStringById(R.string.pb_medal_details_title),
                                    this.medalList.get(position).getMedalId(),
                                    this.medalList.get(position).isOwned()));
                    WalletWebViewActivity.start(getActivity(), intentData);
                });
    }

    public void notifyExistingData(List<MedalInfoBean> list) {
        LogC.i(TAG, "ExistingMedalFragment notifyExistingData", false);
        this.medalList = list;
        // Without views the list is only stored, and initViews applies it later.
        if (this.noMedalView == null || this.gridView == null ||
                this.adapter == null) {
            LogC.i(TAG, "ExistingMedalFragment View or Adapter is null", false);
            return;
        }
        // The list must be non-null here, because size() is called on it. INVISIBLE hides the grid
        // but keeps its space in the layout.
        if (list.size() == 0) {
            this.noMedalView.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.INVISIBLE);
        } else {
            this.noMedalView.setVisibility(View.INVISIBLE);
            this.gridView.setVisibility(View.VISIBLE);
            this.adapter.updateData(list);
        }
    }
}
