/*
 * Shows the current (non-expired) ticket card list and mirrors the expired-ticket fragment. The
 * view is inflated once, cached, and returned on every onCreateView. Its first state depends on
 * the network: a loading view when online, or an error view when offline. setData clears the
 * loading view and shows the cards only when the list is non-empty. A refresh tap on the error
 * view asks the manager given to setListViewManager to load again.
 */
package com.huawei.wallet.pass.movie.ui.list.fragment;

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

public class PassTicketNormalFragment extends BaseLifeCycleReportV4Fragment implements IFragment, View.OnClickListener {
    private static final String TAG = PassTicketNormalFragment.class.getSimpleName();
    private CardListView cardListView;
    private TopNetErrorView netErrorView;
    private View loadingView;
    private View rootView;
    private TicketCardListListViewManager listViewManager;

    /**
     * The attached bundle carries no values.
     */
    public static PassTicketNormalFragment newInstance() {
        PassTicketNormalFragment fragment = new PassTicketNormalFragment();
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
        // Reusing rootView keeps the cached child view fields valid if the view is requested
        // again.
        if (rootView == null) {
            rootView = createContentView();
        }
        return rootView;
    }

    private View createContentView() {
        // No parent is passed, so the returned view is attached later by the framework.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pass_ticket_normal_fragment, null);
        loadingView = view.findViewById(R.id.loading);
        netErrorView = view.findViewById(R.id.net_error_view);
        cardListView = view.findViewById(R.id.clv_ticket);
        // The first visible state is chosen here: the loading view while data is awaited online,
        // or the error view offline.
        if (Util.isNetworkAvailable(getActivity())) {
            netErrorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        netErrorView.setOnRefreshClickListener(this);
        // Tapping a card opens the detail flow through TicketPassDetailListener.
        cardListView.setOnItemClickListener(new TicketPassDetailListener(getActivity()));
        return view;
    }

    @Override
    public void setData(List<CardViewBean> list) {
        // Data can arrive before onCreateView; inflating here keeps loadingView and cardListView
        // non-null.
        if (rootView == null) {
            LogC.i(TAG, "setData: view is destroyed, reinitiating ", false);
            rootView = createContentView();
        }
        loadingView.setVisibility(View.GONE);
        LogC.i(TAG, " setData list.size = " + (list == null ? null : list.size()), false);
        // For a null or empty list the card list is hidden, and the error view is left as it was.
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
        // Offline taps, and taps made before a manager is set, are ignored.
        if (Util.isNetworkAvailable(getActivity())) {
            if (listViewManager!= null) {
                listViewManager.loadData();
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refresh taps do nothing until this is called.
     */
    public void setListViewManager(TicketCardListListViewManager manager) {
        listViewManager = manager;
    }
}
