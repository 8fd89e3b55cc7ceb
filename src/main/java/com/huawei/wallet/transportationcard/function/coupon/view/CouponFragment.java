/*
 * Shows unclaimed coupons in a horizontal list that snaps to an item, and lets a presenter push
 * coupon data and loading state into it. setPresenter registers an inner callback with the
 * presenter, and its showLoading only changes the list's top margin. The list is built in
 * onCreateView and rebuilt on each configuration change. An adapter is created only if a presenter
 * is already set at that point, and showUnclaimedCoupons ignores data while there is no adapter.
 * noTopMargin and filterKey are read when the list is set up, so they should be set before the
 * view is created.
 */
package com.huawei.wallet.transportationcard.function.coupon.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.uikit.hwrecyclerview.widget.HwLinearSnapHelper;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponFragmentView;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.view.adapter.UnclaimedCouponAdapter;

import java.util.List;

public class CouponFragment extends BusBaseV4Fragment {
    public static final String TAG = "CouponFragment";

    /**
     * Gap in dp kept above the list unless noTopMargin is set, converted to pixels for the current
     * display.
     */
    public static final int TOP_MARGIN_DP = 12;

    public UnclaimedCouponAdapter adapter;

    public RecyclerViewEx recyclerView;

    public UnclaimedCouponPresenter presenter;

    public UnclaimedCouponFragmentView fragmentView;

    /**
     * Kept so that setupRecyclerView can apply the same margin again after a configuration change.
     */
    public boolean noTopMargin;

    /**
     * Passed to every new adapter each time the list is rebuilt.
     */
    public String filterKey;

    /**
     * Callback handed to the presenter; its showLoading changes only the list's top margin.
     */
    public class UnclaimedCouponFragmentView implements IUnclaimedCouponFragmentView {
        private UnclaimedCouponFragmentView() {
        }

        @Override
        public void showLoading(boolean noTopMargin) {
            CouponFragment.applyTopMargin(CouponFragment.this, noTopMargin);
        }
    }

    /**
     * Static entry point that the inner callback class uses to reach updateTopMargin.
     */
    public static void applyTopMargin(CouponFragment couponFragment, boolean noTopMargin) {
        couponFragment.updateTopMargin(noTopMargin);
    }

    public final void setAdapterData(List<UnclaimedCouponInfo> coupons) {
        adapter.refreshCoupons(coupons);
    }

    public void setNoTopMargin(boolean noTopMargin) {
        this.noTopMargin = noTopMargin;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setPresenter(UnclaimedCouponPresenter presenter) {
        this.presenter = presenter;
        // Each call creates a new callback bound to this fragment and registers it with the given
        // presenter.
        this.fragmentView = new UnclaimedCouponFragmentView();
        this.presenter.setFragmentView(this.fragmentView);
    }

    public void showUnclaimedCoupons(final List<UnclaimedCouponInfo> coupons) {
        // Data is dropped when no adapter exists (no presenter at view creation) or the fragment
        // is detached; otherwise the refresh is posted to the UI thread.
        if (adapter != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> setAdapterData(coupons));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding reapplies the margin and replaces the adapter and layout manager with new
        // ones.
        setupRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        recyclerView = rootView.findViewById(R.id.rv_unclaimedCoupon);
        // Makes horizontal scrolling stop on an item instead of between items.
        HwLinearSnapHelper snapHelper = new HwLinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        setupRecyclerView();
        return rootView;
    }

    public final void updateTopMargin(boolean noTopMargin) {
        Context context = getContext();
        if (context != null && recyclerView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            // On a display with density 3, for example, 12 dp gives about 36 px.
            params.topMargin =
                noTopMargin ? 0 : UiUtil.dpToPx(context.getApplicationContext(), TOP_MARGIN_DP);
            // Changing the layout params in place does not trigger a new layout, so one is
            // requested explicitly.
            recyclerView.requestLayout();
        }
        // The flag is stored even when no view exists yet, so the margin is applied once the list
        // is set up.
        setNoTopMargin(noTopMargin);
    }

    public final void setupRecyclerView() {
        updateTopMargin(noTopMargin);
        // With no presenter only the margin is updated and the adapter stays null.
        if (presenter != null) {
            adapter = new UnclaimedCouponAdapter(context, presenter, filterKey);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL,
                false));
            recyclerView.setAdapter(adapter);
        }
    }
}
