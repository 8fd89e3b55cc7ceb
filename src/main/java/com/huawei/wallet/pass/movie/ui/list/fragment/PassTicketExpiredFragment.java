/*
 * Shows the expired-ticket card list in a fragment whose view is inflated once and then reused.
 * createContentView sets the first state from network availability: a loading view when online, or
 * the network error view when offline. setData hides the loading view and shows the list only if
 * it has entries. setData also inflates the view itself if none exists yet, so data can arrive
 * before onCreateView. A refresh tap on the error view reloads through the manager given to
 * setListViewManager.
 */
package com.huawei.wallet.pass.movie.ui.list.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.network.TopNetErrorView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.movie.ui.list.TicketCardListListViewManager;
import com.huawei.wallet.pass.movie.ui.list.interfaces.IFragment;

import java.util.List;

public class PassTicketExpiredFragment extends BaseLifeCycleReportV4Fragment implements IFragment, View.OnClickListener {
    private static final String TAG = PassTicketExpiredFragment.class.getSimpleName();
    private CardListView cardListView;
    private TopNetErrorView netErrorView;
    private View loadingView;
    private View rootView;
    private TicketCardListListViewManager listViewManager;

    /**
     * The arguments bundle is empty, so no per-instance parameters reach the fragment.
     */
    public static PassTicketExpiredFragment newInstance() {
        PassTicketExpiredFragment fragment = new PassTicketExpiredFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached rootView is returned again on later calls, so loadingView and cardListView
        // keep pointing at the views on screen.
        if (rootView == null) {
            rootView = createContentView();
        }
        return rootView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private View createContentView() {
        // Inflated with a null parent, so no container layout params apply here; the framework
        // attaches the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pass_ticket_expired_fragment, null);
        loadingView = view.findViewById(R.id.loading);
        netErrorView = view.findViewById(R.id.net_error_view);
        cardListView = view.findViewById(R.id.clv_expired_ticket);
        // When online, the loading view stays up until setData is called. When offline, only the
        // error view shows, and its refresh click is routed to onClick.
        if (Util.isNetworkAvailable(getActivity())) {
            netErrorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        netErrorView.setOnRefreshClickListener(this);
        // Item clicks go to a TicketPassDetailListener built with the hosting activity.
        cardListView.setOnItemClickListener(new TicketPassDetailListener(getActivity()));
        return view;
    }


    @Override
    public void setData(List<CardViewBean> list) {
        // Because setData can run before onCreateView, inflating here makes sure the view fields
        // are non-null, and onCreateView then returns this same view.
        if (rootView == null) {
            LogC.i(TAG, "setData: view is destroyed, reinitiating ", false);
            rootView = createContentView();
        }
        loadingView.setVisibility(View.GONE);
        // A null list logs "null" instead of throwing.
        LogC.i(TAG, " setData list.size = " + (list == null ? null : list.size()), false);
        // A null or empty list only hides the card list; the error view's visibility is not
        // changed here.
        if (list != null && list.size() > 0) {
            cardListView.setDataList(list);
            cardListView.setVisibility(View.VISIBLE);
        } else {
            cardListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        LogC.i(TAG, "onClick begin", false);
        // The tap does nothing when offline or when no manager has been set, so the loading view
        // is shown only when a reload is actually started.
        if (Util.isNetworkAvailable(getActivity())) {
            if (listViewManager!= null) {
                listViewManager.loadData();
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Until this is called, refresh taps have no effect.
     */
    public void setListViewManager(TicketCardListListViewManager manager) {
        listViewManager = manager;
    }
}
