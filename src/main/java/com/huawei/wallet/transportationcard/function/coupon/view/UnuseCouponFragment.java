/*
 * Shows unused coupons in a single-column recycler list, or an empty-state message when there are
 * none. onViewCreated copies the "unuseCoupons" argument into the fragment's own list before it
 * builds the views, so loadArguments must run before initView. Later, updateCoupons either
 * refreshes the existing adapter or builds the list on the first non-empty data.
 */
package com.huawei.wallet.transportationcard.function.coupon.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.function.coupon.view.adapter.UnuseCouponAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnuseCouponFragment extends BusBaseV4Fragment {

    /**
     * Owned by this fragment; the adapter is built on this list, and the list is refilled in place
     * rather than replaced.
     */
    public List<ServiceCouponInfo> coupons = new ArrayList<>();

    public RecyclerView couponRecyclerView;

    public View emptyLayout;

    public TextView infoTextView;

    public UnuseCouponAdapter couponAdapter;

    public Context context;

    public CardAddListener cardAddListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the adapter, the layout manager and the card-add listener.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are loaded first because initView picks the empty or list view from their
        // contents.
        loadArguments();
        initView(view);
    }

    private void initView(View view) {
        emptyLayout = view.findViewById(R.id.emptyLayout);
        infoTextView = emptyLayout.findViewById(R.id.infoTv);
        couponRecyclerView = view.findViewById(R.id.couponRV);

        if (ListUtils.isEmpty(coupons)) {
            showEmptyView();
        } else {
            showCouponList();
        }
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable unuseCouponSerial = arguments.getSerializable("unuseCoupons");
            // Only the container type is checked; the elements are cast without checking.
            if (unuseCouponSerial instanceof List<?>) {
                List<ServiceCouponInfo> couponList = (List<ServiceCouponInfo>) unuseCouponSerial;
                // This replaces the existing contents of the list.
                coupons.clear();
                coupons.addAll(couponList);
            }
        }
        // The listener is created even without arguments, so every adapter built later receives
        // one.
        cardAddListener = new CardAddListener(context, 2);
    }

    private void showCouponList() {
        couponRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        couponAdapter = new UnuseCouponAdapter(context, coupons);
        couponAdapter.setCardAddListener(cardAddListener);
        // A span count of 1 gives a single column.
        couponRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        couponRecyclerView.setAdapter(couponAdapter);
    }

    private void showEmptyView() {
        couponRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        infoTextView.setText(getString(R.string.transportation_empty_no_unused_coupon));
    }

    public void updateCoupons(List<ServiceCouponInfo> coupons) {
        // A null or empty list shows the empty view and leaves the adapter's old data in place.
        // This method uses views set in onViewCreated, so it must be called after that.
        if (ListUtils.isEmpty(coupons)) {
            showEmptyView();
        } else {
            if (couponAdapter != null) {
                couponRecyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // The caller's list goes straight to the adapter here; the fragment's own list is
                // updated only in the branch below.
                couponAdapter.refreshCoupons(coupons);
            } else {
                // With no adapter yet, the data is copied into the fragment's list and the adapter
                // is created on it.
                this.coupons.clear();
                this.coupons.addAll(coupons);
                showCouponList();
            }
        }
    }
}
