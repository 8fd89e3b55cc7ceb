/*
 * Base tab fragment that shows a list of passes in one of two forms: a CardListView of
 * CardViewBean, or a CardPackageCommonLayout of CardViewBeanEx. It also has loading, empty and
 * network-error views. createContentView reads the arguments, inflates the layout and wires the
 * clicks. The manager's calls to showCardList or showExCardList build that view themselves if data
 * arrives before onCreateView, and onCreateView then reuses it. A refresh click on the
 * network-error view asks the manager to load again.
 */
package com.huawei.wallet.pass.ticket.movie.ui.list.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.network.TopNetErrorView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListListViewManager;
import com.huawei.wallet.pass.ticket.movie.ui.list.interfaces.IFragment;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;

import java.util.List;

public class PassTicketBaseFragment extends BaseLifeCycleReportV4Fragment implements IFragment, View.OnClickListener {

    public static final String TAG = "PassTicketBaseFragment";
    public static final String KEY_NEW_VERSION = "new_version";
    public static final String KEY_FLAG_LOAD_DATA = "flag_load_data";
    public CardListView ticketListView;
    public TopNetErrorView netErrorView;
    public View loadingView;

    public LinearLayout noDataLayout;
    public HwTextView noDataText;
    /**
     * Set from the KEY_NEW_VERSION argument; when true, the CardViewBeanEx layout is the one made
     * visible.
     */
    public boolean newVersion = false;
    public CardPackageCommonLayout newCardLayout;
    public TicketCardListListViewManager listViewManager;
    public View rootView;
    /**
     * Keeps the last non-empty list shown; an empty update hides the list but leaves this field
     * unchanged.
     */
    public List<CardViewBean> normalDataList;
    /**
     * Item clicks in the new layout look up their pass here by position, so it has to match what
     * the layout was last given.
     */
    public List<CardViewBeanEx> cardExDataList;
    /**
     * Set from the KEY_FLAG_LOAD_DATA argument; subclasses use it to choose their empty text.
     */
    public int loadFlag;

    public void setListViewManager(TicketCardListListViewManager listViewManager) {
        this.listViewManager = listViewManager;
    }

    @Override
    public void showCardList(List<CardViewBean> data) {
        // createContentView returns null without a context, so rootView and the views can stay
        // null here; each step below checks its own view for that case.
        if (rootView == null || ticketListView == null) {
            LogC.info(TAG, "setData: view is destroyed, reinitiating ", false);
            rootView = createContentView();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        LogC.info(TAG, " setData list.size = " + (data == null ? null : data.size()), false);
        if (noDataLayout != null) {
            if (ListUtils.isEmpty(data)) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
        if (ticketListView != null) {
            // A null or empty list hides the list view, leaving only the no-data layout visible.
            if (data == null || data.size() <= 0) {
                ticketListView.setVisibility(View.GONE);
            } else {
                normalDataList = data;
                ticketListView.setDataList(data);
                ticketListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showExCardList(List<CardViewBeanEx> data) {
        // Works like showCardList, but checks and fills the new layout instead of the plain list
        // view.
        if (rootView == null || newCardLayout == null) {
            LogC.info(TAG, "setData: view is destroyed, reinitiating ", false);
            rootView = createContentView();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        LogC.info(TAG, " setData list.size = " + (data == null ? null : data.size()), false);
        if (noDataLayout != null) {
            if (ListUtils.isEmpty(data)) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
        if (newCardLayout != null) {
            if (data == null || data.size() <= 0) {
                newCardLayout.setVisibility(View.GONE);
            } else {
                cardExDataList = data;
                newCardLayout.setData(data);
                newCardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Read once, when the content view is created; subclasses override it with the text for their
     * tab.
     */
    public String getEmptyText() {
        return "";
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.info(TAG, "onClick begin", false);
        // A reload starts only when the network is up, a manager has been set and the view exists.
        // The click is passed to analytics instrumentation either way.
        if (Util.isNetworkAvailable(getActivity())
            && listViewManager != null
            && loadingView != null) {
            listViewManager.registerDataManager();
            loadingView.setVisibility(View.VISIBLE);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the new layout needs refreshing on a configuration change; the plain list is left
        // alone.
        if (newVersion && newCardLayout != null) {
            newCardLayout.refreshOnConfigChange();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view already filled by showCardList or showExCardList is kept.
        if (rootView == null) {
            rootView = createContentView();
        }
        return rootView;
    }

    public View createContentView() {
        // Without a context, no view is built and null is returned, which callers store as
        // rootView.
        if (getContext() == null) {
            LogC.error(TAG, "can't get context", false);
            return null;
        }
        // The arguments must be read first. newVersion picks which list is made visible, and
        // loadFlag picks the empty text in getEmptyText. With no arguments, the defaults are
        // false and 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            newVersion = bundle.getBoolean(KEY_NEW_VERSION);
            loadFlag = bundle.getInt(KEY_FLAG_LOAD_DATA);
        }
        // Inflated with no parent; onCreateView returns this as the fragment's view.
        View root = LayoutInflater.from(getContext()).
            inflate(R.layout.pass_ticket_normal_fragment, null);
        loadingView = root.findViewById(R.id.loading);
        noDataLayout = (LinearLayout) root.findViewById(R.id.no_data);
        noDataText = (HwTextView) root.findViewById(R.id.no_data_tv);
        noDataText.setText(getEmptyText());
        netErrorView = root.findViewById(R.id.net_error_view);
        ticketListView = root.findViewById(R.id.clv_ticket);
        newCardLayout = root.findViewById(R.id.clv_ticket_new);
        // Only the list that matches newVersion is made visible here; the other keeps the
        // visibility set in the layout.
        if (newVersion) {
            newCardLayout.setVisibility(View.VISIBLE);
        } else {
            ticketListView.setVisibility(View.VISIBLE);
        }
        // The loading view is shown only when the network is available; showCardList or
        // showExCardList hide it again when data arrives.
        if (Util.isNetworkAvailable(getActivity())) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        netErrorView.setOnRefreshClickListener(this);
        // Items in the plain list open their details through TicketPassDetailListener directly,
        // while the new layout reports a position that is looked up in cardExDataList.
        ticketListView.setOnItemClickListener(new TicketPassDetailListener(getActivity()));
        newCardLayout.initAdapter();
        newCardLayout.setOnItemClickListener(new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A null list or an out-of-range position is logged and ignored: with 3 passes,
                // position 3 is rejected.
                if (cardExDataList == null || cardExDataList.size() <= pos) {
                    LogC.e(TAG, "error pos");
                    return;
                }
                CardViewBeanEx beanEx = cardExDataList.get(pos);
                TicketPassDetailListener listener = new TicketPassDetailListener(getActivity());
                listener.startDetail(beanEx.getViewBean());
            }
        });
        return root;
    }


}
