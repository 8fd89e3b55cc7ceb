/*
 * Shows the coupons that can be used for a payment, lets the user pick one or the "do not use
 * coupon" row, and returns the choice to the host activity. onAttach keeps the context, and
 * onViewCreated reads the arguments into couponList and bestCouponCardId before initView binds the
 * views and shows either the empty view or the list. Clicks on a coupon row or on the not-use row
 * keep selectedPosition and the adapter's selection in step. The confirm button writes the
 * selected position, the chosen coupon and the redeem flag into a result intent and finishes the
 * activity. updateCoupons can later swap in a new list without rebuilding the screen.
 */
package com.huawei.wallet.transportationcard.function.coupon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.coupon.view.adapter.UsableCouponAdapter;
import com.huawei.wallet.util.ElderModeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可用
 */
public class UsableCouponFragment extends BusBaseV4Fragment implements View.OnClickListener {
    /**
     * Extra key for the selected row index in the result intent. The value -1 means the user chose
     * not to use a coupon.
     */
    public static final String selectedPositionKey = "selectedPosition";

    /**
     * Created only in showCouponList, so it stays null while only the empty view has been shown.
     */
    public UsableCouponAdapter adapter;

    public Context context;

    /**
     * 无数据view
     */
    public View emptyLayout;

    /**
     * 无数据文字
     */
    public TextView infoText;

    /**
     * 有数据view
     */
    public View hasDataLayout;

    public RelativeLayout notUseCouponLayout;

    public RadioButton notUseCouponRadio;

    public TextView notUseCouponText;

    public RecyclerView couponRecyclerView;

    public Button confirmButton;

    /**
     * Given to the adapter and indexed in onClick with the adapter's selected position, so its
     * order must match the adapter's rows.
     */
    public List<ServiceCouponInfo> couponList = new ArrayList<>();

    /**
     * Row index of the chosen coupon, or -1 when "do not use coupon" is selected. It is handed
     * back to the adapter by updateCoupons so the selection survives a refresh.
     */
    public int selectedPosition;
    /**
     * Id of the coupon to preselect. When it is null or empty, showCouponList falls back to the
     * not-use option.
     */
    public String bestCouponCardId;
    /**
     * Set only by updateCoupons and copied unchanged into the result intent on confirm.
     */
    public boolean successfulRedeemCoupon = false;


    /**
     * Replaces the contents of couponList and does not append to it. A missing bundle or a non-List value leaves
     * the list empty, so the empty view is shown.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            Serializable serial = bundle.getSerializable("usableCoupons");

            if (serial instanceof List<?>) {
                List<ServiceCouponInfo> list = (List<ServiceCouponInfo>) serial;
                couponList.clear();
                couponList.addAll(list);
            }

            bestCouponCardId = bundle.getString("bestCouponCardId");
        }
    }

    /**
     * Builds a fresh adapter on every call, laid out as a one-column grid. The adapter's initial
     * selection comes from the best coupon id.
     */
    private void showCouponList() {
        hasDataLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter = new UsableCouponAdapter(context, couponList);
        adapter.setSelectedCouponId(bestCouponCardId);
        couponRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        couponRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                notUseCouponRadio.setChecked(false);
                // The clicked row's tag is read as its index in the list.
                selectedPosition = (int) view.getTag();
                // Clears the id-based preselection so that only the position marks the chosen row.
                adapter.setSelectedCouponId("");
                adapter.setSelectedPosition(selectedPosition);
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        // With no best coupon to preselect, the screen starts with "do not use coupon" checked.
        if (TextUtils.isEmpty(bestCouponCardId)) {
            selectNotUseCoupon();
        }
    }

    private void showEmptyView() {
        hasDataLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        infoText.setText(getString(R.string.transportation_empty_no_usable_coupon));
    }

    /**
     * Must run after loadArguments, because couponList decides whether the empty view or the list
     * is shown.
     */
    private void initView(View contentView) {
        hasDataLayout = contentView.findViewById(R.id.hasDataRL);
        emptyLayout = contentView.findViewById(R.id.emptyLayout);
        infoText = emptyLayout.findViewById(R.id.infoTv);
        notUseCouponLayout = contentView.findViewById(R.id.notUseCouponRL);
        notUseCouponRadio = contentView.findViewById(R.id.notUseCouponRB);
        notUseCouponText = contentView.findViewById(R.id.notUseCouponTV);

        // In elder mode the not-use label is enlarged to 32dp.
        if (ElderModeUtil.isElderModeActive()) {
            notUseCouponText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
        }

        couponRecyclerView = contentView.findViewById(R.id.couponRV);
        confirmButton = contentView.findViewById(R.id.confirmBtn);
        notUseCouponLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (ListUtils.isEmpty(couponList)) {
            showEmptyView();
        } else {
            showCouponList();
        }
    }

    /**
     * Checks the radio, stores -1 and clears both kinds of selection in the adapter. Confirm then
     * returns no coupon.
     */
    public final void selectNotUseCoupon() {
        notUseCouponRadio.setChecked(true);
        selectedPosition = -1;
        adapter.setSelectedCouponId("");
        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Replaces couponList with the given coupons. An empty result shows the empty view and returns
     * early. Otherwise it reuses the existing adapter through refreshCoupons, passing the current
     * selectedPosition, or builds the list from scratch if no adapter exists yet.
     */
    public void updateCoupons(List<ServiceCouponInfo> coupons, boolean successfulRedeemCoupon) {
        couponList.clear();
        couponList.addAll(coupons);
        this.successfulRedeemCoupon = successfulRedeemCoupon;

        if (ListUtils.isEmpty(couponList)) {
            showEmptyView();
            return;
        }

        if (adapter != null) {
            hasDataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.refreshCoupons(couponList, selectedPosition);
        } else {
            showCouponList();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the adapter and its layout manager in showCouponList.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle instanceState) {
        return inflater.inflate(R.layout.fragment_usable_coupon, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle instanceState) {
        super.onViewCreated(view, instanceState);
        // Arguments are loaded first so that initView sees the final couponList.
        loadArguments();
        initView(view);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();

        // The two id checks are independent. Any other id only reaches the analytics call at the
        // end.
        if (id == R.id.notUseCouponRL) {
            selectNotUseCoupon();
        }

        if (id == R.id.confirmBtn && getActivity() != null) {
            Intent intent = new Intent();

            // The adapter's selected position is authoritative here. For example, 0 puts
            // couponList.get(0) under "selectUsableCoupon", while -1 adds no coupon extra.
            intent.putExtra(selectedPositionKey, adapter.getSelectedPosition());

            if (adapter.getSelectedPosition() != -1) {
                ServiceCouponInfo coupon = couponList.get(adapter.getSelectedPosition());
                intent.putExtra("selectUsableCoupon", coupon);
            }

            intent.putExtra("successful_redeem_coupon", successfulRedeemCoupon);
            // The result is RESULT_OK whether or not a coupon was chosen, and finish closes the
            // host activity.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        // Every click on this listener is reported to the analytics instrumentation, whatever its
        // id.
        ViewClickInstrumentation.clickOnView(view);
    }
}
