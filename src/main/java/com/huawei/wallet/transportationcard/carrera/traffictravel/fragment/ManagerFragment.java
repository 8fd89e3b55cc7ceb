/*
 * Shows the management tab's four entries: card face, coupons, refund records and sign management.
 * onCreateView inflates the layout. onViewCreated calls initView, which finds the card-face and
 * coupon blocks and appends two ManagerItemView rows, built in code, to the list container.
 * onActivityCreated runs after that, so refundItem already exists when it may show the new-message
 * marker on NFC devices. Card face and coupon share onClick, which dispatches by view id. The two
 * rows use their own lambdas. Each route except card face first checks WalletDoubleClickUtil by
 * view id and then reports an analytics event.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.PushRefundInfoUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.ManagerItemView;
import com.huawei.wallet.transportationcard.function.coupon.view.MyCouponActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeManageActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class ManagerFragment extends BusBaseV4Fragment implements View.OnClickListener {
    public static final String TAG = "ManagerFragment";

    public LinearLayout cardFaceLayout;

    public LinearLayout couponLayout;

    public LinearLayout listContainer;

    public ManagerItemView refundItem;

    public ManagerItemView signItem;

    private void initView(@NonNull View view) {
        cardFaceLayout = view.findViewById(R.id.manager_card_face);
        couponLayout = view.findViewById(R.id.manager_my_coupon);
        listContainer = view.findViewById(R.id.list_view);
        ElderViewAdapter.applyElderAdvancedCards(view);
        refundItem = new ManagerItemView(getContext());
        // Both rows get -1 as the first argument; they differ in text and the final flag.
        refundItem.setItem(-1, R.string.nfc_buscard_view_refund_records_title, false);
        refundItem.setOnClickListener(view1 -> onRefundItemClick(view1));
        listContainer.addView(refundItem);
        signItem = new ManagerItemView(getContext());
        signItem.setItem(-1, R.string.transportation_sign_management, true);
        // The sign row is wired through setClickListener, while the refund row uses the standard
        // setOnClickListener.
        signItem.setClickListener(v1 -> onSignItemClick(v1));
        listContainer.addView(signItem);
        cardFaceLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    /**
     * The instrumented wrappers navigate first and then pass the view to the click
     * instrumentation.
     */
    @HAInstrumented
    private void onSignItemClick(View v1) {
        jumpToSignManagement();
        ViewClickInstrumentation.clickOnView(v1);
    }

    /**
     * A repeat click within the util's window is ignored. Otherwise the marker is cleared before
     * the records screen opens, and the intent is limited to this app's package.
     */
    public final void jumpToRefundRecords() {
        if (WalletDoubleClickUtil.isRepeatIntClick(refundItem.getId())) {
            LogC.info(TAG, "jumpRefund... doubleClick");
            return;
        }

        refundItem.setNewMessageVisible(false);
        Intent intent = new Intent(getActivity(), BuscardRefundRecordsActivity.class);
        ActivityUtil.setIntentPackage(intent, getContext().getPackageName());
        SafeStartTransActivityUtil.safeStartActivity(getActivity(), intent);
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(), "Transportation_Function_Bind_Card_Manager_Refund_Record", null);
    }

    @HAInstrumented
    private void onRefundItemClick(View v1) {
        jumpToRefundRecords();
        ViewClickInstrumentation.clickOnView(v1);
    }

    public final void jumpToSignManagement() {
        if (WalletDoubleClickUtil.isRepeatIntClick(signItem.getId())) {
            LogC.info(TAG, "jumpSignManagement...double click");
            return;
        }
        Intent intent = new Intent(getActivity(), EntrustRechargeManageActivity.class);
        SafeStartTransActivityUtil.safeStartActivity(getActivity(), intent);
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(), "Transportation_Function_Bind_Card_Manager_Auto_Recharge", null);
    }

    /**
     * Any non-empty stored refund-order string shows the marker; null or empty hides it.
     */
    public final void refreshRefundState() {
        String orders = new PushRefundInfoUtil(getContext()).getRefundOrders();
        refundItem.setNewMessageVisible(!TextUtils.isEmpty(orders));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CommonUtil.isNfcSupported()) {
            refreshRefundState();
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A repeat click still reports to the instrumentation before returning, so every path
        // calls clickOnView exactly once.
        int id = v.getId();
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogC.info(TAG, "DoubleClick");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Ids other than the two registered blocks fall through without navigating.
        if (id == R.id.manager_card_face) {
            jumpToCardFace();
        } else if (id == R.id.manager_my_coupon) {
            jumpToCoupon();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_traffic_manager, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public final void jumpToCardFace() {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(), "Transportation_Function_Bind_Card_Manager_Mine_Cover", null);
        CardFaceUtil.showCardArtDetail(getActivity());
    }

    /**
     * The coupon screen is opened with isNeedCache false, and the intent is limited to the host's
     * package.
     */
    public final void jumpToCoupon() {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(), "Transportation_Function_Bind_Card_Manager_Coupon", null);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(getActivity(), MyCouponActivity.class);
        ActivityUtil.setIntentPackage(intent, getActivity().getPackageName());
        intent.putExtra("isNeedCache", false);
        SafeStartTransActivityUtil.safeStartActivity(getActivity(), intent);
    }
}
