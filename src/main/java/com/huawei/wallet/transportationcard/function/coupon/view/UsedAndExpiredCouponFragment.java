/*
 * Shows a read-only list of used or expired coupons, or an empty view with a matching message.
 * onAttach keeps the context, and onViewCreated loads the coupon list and the "tag" argument
 * before initView chooses between the list and the empty view. The tag picks the empty message and
 * is also passed to the adapter. updateCoupons refreshes the screen after it has been created.
 */
package com.huawei.wallet.transportationcard.function.coupon.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.huawei.wallet.transportationcard.function.coupon.view.adapter.UsedAndExpiredCouponAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：已使用、已过期列表
 */
public class UsedAndExpiredCouponFragment extends BusBaseV4Fragment {
    public Context context;

    public UsedAndExpiredCouponAdapter adapter;

    public List<ServiceCouponInfo> couponList = new ArrayList<>();

    /**
     * Taken from the "tag" argument. Only "ExpiredCouponFragment" and "UsedCouponFragment" choose
     * an empty message, so any other value leaves infoText as the layout defines it.
     */
    public String tag;

    /**
     * 无数据view
     */
    public View emptyLayout;

    /**
     * 无数据文字
     */
    public TextView infoText;

    public RecyclerView couponRecyclerView;

    /**
     * Depends on loadArguments having run, since couponList and tag decide what is shown.
     */
    private void initView(View contentView) {
        emptyLayout = contentView.findViewById(R.id.emptyLayout);
        infoText = emptyLayout.findViewById(R.id.infoTv);
        couponRecyclerView = contentView.findViewById(R.id.couponRV);

        if (ListUtils.isEmpty(couponList)) {
            showEmptyView();
        } else {
            showCouponList();
        }
    }

    /**
     * Replaces couponList with the "usedOrExpiredCoupons" list. A missing bundle or a non-List value leaves
     * couponList empty.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            Serializable serial = bundle.getSerializable("usedOrExpiredCoupons");

            if (serial instanceof List<?>) {
                List<ServiceCouponInfo> list = (List<ServiceCouponInfo>) serial;
                couponList.clear();
                couponList.addAll(list);
            }

            tag = bundle.getString("tag");
        }
    }

    /**
     * Creates a new adapter each time it is called, with the tag, in a one-column grid.
     */
    private void showCouponList() {
        couponRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter = new UsedAndExpiredCouponAdapter(context, couponList, tag);
        couponRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        couponRecyclerView.setAdapter(adapter);
    }

    private void showEmptyView() {
        couponRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        // Exact string match on the tag. For example, "UsedCouponFragment" shows the
        // no-used-coupon text.
        if (!TextUtils.isEmpty(tag) && "ExpiredCouponFragment".equals(tag)) {
            infoText.setText(getString(R.string.transportation_empty_no_expired_coupon));
        }

        if (!TextUtils.isEmpty(tag) && "UsedCouponFragment".equals(tag)) {
            infoText.setText(getString(R.string.transportation_empty_no_used_coupon));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle instanceState) {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle instanceState) {
        super.onViewCreated(view, instanceState);
        // Arguments before views, so initView sees the loaded list and tag.
        loadArguments();
        initView(view);
    }

    /**
     * An empty or null input shows the empty view and leaves couponList as it was. If an adapter
     * already exists, the new coupons go only to the adapter, and couponList keeps its earlier
     * contents. Otherwise couponList is replaced and the list is built.
     */
    public void updateCoupons(List<ServiceCouponInfo> coupons) {
        if (ListUtils.isEmpty(coupons)) {
            showEmptyView();
            return;
        }

        if (adapter != null) {
            couponRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.refreshCoupons(coupons);
        } else {
            couponList.clear();
            couponList.addAll(coupons);
            showCouponList();
        }
    }
}
