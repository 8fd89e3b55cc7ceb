/*
 * Hosts the classroom cards as a horizontal list plus a "more" entry. createContentView inflates
 * the layout and initView wires it up. initView starts an asynchronous dictionary lookup for the
 * "more" URL, builds the adapter with a throttled click handler that forwards to the externally
 * set listener, and attaches a horizontal layout manager. setServiceCardGroupData hides the whole
 * group when the data is empty; otherwise it hands the list to the adapter. The lookup result is
 * passed to the UI thread before the more entry is shown or hidden.
 */
package com.huawei.wallet.business.insurance.widget.classroom.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.util.InsuranceUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.classroom.InsuranceClassroomServiceCardAdapter;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class InsuranceClassroomServiceCardGroup extends AbstractServiceCardGroupView {
    public static final String logTag = "InsuranceClassroomServiceCardGroup";

    /**
     * Card taps and the more entry use this one key, so a tap on one right after a tap on the
     * other counts as a repeat and is dropped.
     */
    public static final String KEY_DOUBLE_CLICK = "insurance_double_click";

    public View moreLayout;

    public RecyclerViewEx recyclerView;

    public InsuranceClassroomServiceCardAdapter adapter;

    /**
     * Read at click time by the adapter's handler, so it can be set before or after initView runs.
     */
    public BaseServiceCardAdapter.OnItemClickListener itemClickListener;

    public InsuranceClassroomServiceCardGroup(Context context) {
        super(context);
    }

    public InsuranceClassroomServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsuranceClassroomServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createContentView(Context context) {
        View contentView = View.inflate(this.context, R.layout.view_insurance_classroom_service_card_group, null);
        // Assigns recyclerView, moreLayout and adapter; until the content view is created these
        // stay null, and setServiceCardGroupData treats the group as empty.
        initView(contentView);
        return contentView;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    private void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_insurance_classroom);
        moreLayout = contentView.findViewById(R.id.ll_insurance_classroom_more_layout);
        // Must follow the moreLayout lookup above, because the callback ends in bindMoreLayout,
        // which dereferences moreLayout.
        requestMoreUrl();
        adapter = new InsuranceClassroomServiceCardAdapter(context);
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                // Taps that come too quickly are dropped before the listener is reached.
                if (WalletDoubleClickUtil.isRepeatStringClick(KEY_DOUBLE_CLICK)) {
                    LogInsurance.logVerbose(logTag, "click too fast", false);
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                } else {
                    LogInsurance.logWarning(logTag, "initView mClickListener is null", false);
                }
            }
        });
        recyclerView.setGallerySnap();
        recyclerView.setNestedScrollingEnabled(true);
        // A horizontal layout manager makes the cards scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // No data is set yet at this point; this only refreshes the empty adapter.
        notifyAdapterDataChanged();
    }

    /**
     * set Card data
     *
     * @param dataList dataList
     */
    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // The recyclerView check covers calls made before the content view exists, when adapter is
        // also still null; in every such case the whole group is hidden.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogInsurance.logWarning(logTag, "dataList is empty", false);
            setVisibility(GONE);
            return;
        }
        // Visibility is restored explicitly, because an earlier empty call may have set it to
        // GONE.
        setVisibility(VISIBLE);
        adapter.setData(dataList);
        notifyAdapterDataChanged();
    }

    private void notifyAdapterDataChanged() {
        LogInsurance.logDebug(logTag, "setNotifyData begin", false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            LogInsurance.logWarning(logTag, "setNotifyData mAdapter is null", false);
        }
    }

    public final void requestMoreUrl() {
        // Looks up the "InsuranceClassroomMoreUrl" entry of the "InsuranceUrlDic" dictionary. The
        // callback may arrive off the UI thread, so it goes through bindMoreLayoutOnMainThread.
        GetDicUtil.getDicDataWithCallback("InsuranceUrlDic", "InsuranceClassroomMoreUrl", url -> bindMoreLayoutOnMainThread(url));
    }

    public final void bindMoreLayout(String url) {
        // A null or empty URL hides the more entry. Otherwise the entry is shown, and a click
        // opens that URL in a web page titled with the classroom string.
        if (url != null && !TextUtils.isEmpty(url)) {
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same throttle key as the card taps.
                    if (WalletDoubleClickUtil.isRepeatStringClick(KEY_DOUBLE_CLICK)) {
                        return;
                    }
                    InsuranceUtil.jumpToWebActivityWithTitle(getContext(),
                            getResources().getString(
                                    com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_class),
                            url, false);
                }
            });
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding every card makes setCardImgLayoutParams recompute widths from the new screen
        // width, for example after rotation.
        notifyAdapterDataChanged();
    }

    public final void bindMoreLayoutOnMainThread(final String url) {
        // View changes from the dictionary callback are posted to the UI thread.
        UIUtil.runOnUiThread(() -> bindMoreLayout(url));
    }

    /**
     * the set onitem click listener.
     *
     * @param listener listener
     */
    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Integer getArrowViewId() {
        // The arrow id is the same view as the more entry whose visibility bindMoreLayout
        // controls.
        return R.id.ll_insurance_classroom_more_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return 0;
    }
}
