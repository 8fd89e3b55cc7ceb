/*
 * Shows a list of coupons handed in through the fragment arguments, or an empty-state message when
 * there are none. onViewCreated first copies the argument list into disableCoupons, then binds the
 * views and picks either the RecyclerView or the empty layout. Later callers can push a new list
 * through updateCoupons, which reuses the adapter once one exists. The Context kept in onAttach is
 * what the adapter and layout manager are built with.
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
import com.huawei.wallet.transportationcard.function.coupon.view.adapter.DisableCouponAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to show disable coupon list
 * 已过期和已使用 页面
 *
 */
public class DisableCouponFragment extends BusBaseV4Fragment
{
    /**
     * Backing list given to the adapter built in showCouponList; it is filled from the arguments,
     * and updateCoupons refills it only while no adapter exists yet.
     */
    public List<ServiceCouponInfo> disableCoupons = new ArrayList();

    public Context context;

    public DisableCouponAdapter couponAdapter;

    public RecyclerView couponRecyclerView;

    public View emptyLayout;

    public TextView emptyInfoView;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView because initView chooses the empty view or the list
        // from disableCoupons; in the other order a non-empty argument list would still show the
        // empty message.
        loadDisableCoupons();
        initView(view);
    }

    private void initView(View view)
    {
        emptyLayout = view.findViewById(R.id.emptyLayout);
        emptyInfoView = (TextView) emptyLayout.findViewById(R.id.infoTv);
        couponRecyclerView = (RecyclerView) view.findViewById(R.id.couponRV);
        if (ListUtils.isEmpty(disableCoupons))
        {
            showEmptyView();
        }
        else
        {
            showCouponList();
        }
    }

    /**
     * A missing bundle, or a value under "disableCoupons" that is not a List, leaves
     * disableCoupons as it was. Elements are not type-checked, and they replace the list's
     * contents.
     */
    private void loadDisableCoupons()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            Serializable serializable = bundle.getSerializable("disableCoupons");
            if (serializable instanceof List)
            {
                List<ServiceCouponInfo> list = (List<ServiceCouponInfo>) serializable;
                disableCoupons.clear();
                disableCoupons.addAll(list);
            }
        }
    }

    public final void showCouponList()
    {
        couponRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // A new adapter is built on every call, so calling this again replaces the earlier one; a
        // GridLayoutManager with one span lays the coupons out as a single column.
        couponAdapter = new DisableCouponAdapter(context, disableCoupons);
        couponRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        couponRecyclerView.setAdapter(couponAdapter);
    }

    public final void showEmptyView()
    {
        couponRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyInfoView.setText(getString(R.string.transportation_empty_no_disable_coupon));
    }

    public void updateCoupons(List<ServiceCouponInfo> disCoupons)
    {
        // A null or empty list only switches to the empty view, and the adapter and disableCoupons
        // keep their old contents; the views must already be bound by initView.
        if (ListUtils.isEmpty(disCoupons))
        {
            showEmptyView();
            return;
        }
        // Once an adapter exists the new list goes straight to refreshCoupons and disableCoupons
        // is left unchanged; before that, the list is copied in and the adapter is created.
        if (couponAdapter != null)
        {
            couponRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            couponAdapter.refreshCoupons(disCoupons);
        }
        else
        {
            disableCoupons.clear();
            disableCoupons.addAll(disCoupons);
            showCouponList();
        }
    }
}
