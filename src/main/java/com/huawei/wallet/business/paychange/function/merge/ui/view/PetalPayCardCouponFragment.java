/*
 * Shows the user's available coupons in a list, or a no-data layout when there are none, and
 * reports the coupon count to a listener. Each time the fragment becomes visible it asks the
 * router for the coupon list and the count. Their callbacks parse the JSON into couponInfos,
 * refresh the adapter and switch layouts on the UI thread. Tapping a coupon's detail calls
 * onRequestDetail, and the result is written back onto the matching item. The usage link either
 * opens the coupon-usage page or tells the listener to clear coupons, depending on a stored flag.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.account.bill.ui.fragment.PayChangeLazyLoadFragment;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.common.UserCouponInfo;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeRedPacketActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.MergeCouponListener;

import java.util.ArrayList;
import java.util.List;

/**
 * coupon fragment
 */
public class PetalPayCardCouponFragment extends PayChangeLazyLoadFragment implements View.OnClickListener,
        CouponAdapter.OnDetailCallBack, MergeRedPacketActivity.TORefreshCouponListener {
    public static final String TAG = "PetalPayCardCouponFragment";

    /**
     * Result code that every query callback compares against to decide success.
     */
    public static final String RESULT_SUCCESS = "000000";

    public HwTextView usageTextView;

    public RelativeLayout couponLayout;

    public RelativeLayout noDataLayout;

    public MergeCouponListener couponListener;

    public CouponAdapter couponAdapter;

    public Context context;

    /**
     * Set by onRequestDetail together with clickedInfo; the detail result looks the item up by
     * clickedInfo, not by this position.
     */
    public int clickedPosition;

    private UserCouponInfo clickedInfo;

    public String couponInstCode;

    /**
     * Filled in place by loadCoupons, so this stays the list instance the adapter was created
     * with.
     */
    public List<UserCouponInfo> couponInfos = new ArrayList<UserCouponInfo>();

    public NoSrollListView couponListView;

    /**
     * Posts to the UI thread so the layouts are switched there whichever thread delivers the query
     * result; without an attached activity nothing changes.
     */
    private void updateTipVisibility(final boolean isShow) {
        if (getActivity() == null) {
            LogPayChange.warn(TAG, "hideTipView-> getActivity is null", false);
            return;
        }
        getActivity().runOnUiThread(() -> setCouponVisible(isShow));
    }


    /**
     * Needs context and couponListView, so it runs from initView after both are assigned.
     */
    private void initData() {
        couponAdapter = new CouponAdapter(couponInfos, context, "AVAILABLE");
        couponAdapter.setDetailCallBack(this);
        couponListView.setAdapter(couponAdapter);
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_petlpay_cardcoupon;
    }

    public final void onQueryCouponResult(int resultCode, Bundle bundle) {
        // A missing result code reads as the empty string and is treated as failure, which shows
        // the no-data layout.
        String resultCodeStr = bundle.getString("queryCoupon_resultCode", "");
        if (TextUtils.equals(resultCodeStr, RESULT_SUCCESS)) {
            LogPayChange.info(TAG, "queryCoupon is success", false);
            String couponJson = bundle.getString("queryCoupon_json", "");
            loadCoupons(couponJson);
        } else {
            LogPayChange.error(TAG, "queryCoupon is failed: " + resultCodeStr, false);
            updateTipVisibility(false);
        }
    }

    @Override
    public void onCouponQuerySuccess(String couponJson) {
        loadCoupons(couponJson);
    }

    @Override
    public void onCouponQueryFailed() {
        updateTipVisibility(false);
    }

    public final void loadCoupons(String couponJson) {
        if (getActivity() == null) {
            LogPayChange.warn(TAG, "getCouponData-> getActivity is null", false);
            return;
        }
        // An empty payload or the literal text null counts as no coupons.
        if (TextUtils.isEmpty(couponJson) || TextUtils.equals(couponJson, "null")) {
            LogPayChange.warn(TAG, "couponJson isEmpty", false);
            updateTipVisibility(false);
            return;
        }
        // A parse failure yields null and shows the no-data layout without touching the current
        // list.
        List<UserCouponInfo> infoList = parseCouponList(couponJson);
        if (infoList == null) {
            LogPayChange.warn(TAG, "infoList is null", false);
            updateTipVisibility(false);
            return;
        }
        // For example, a payload of [] parses to an empty list: the no-data layout is shown and
        // the list below is still cleared, so stale coupons disappear.
        if (infoList.size() > 0) {
            LogPayChange.info(TAG, "infoList.size() > 0", false);
            updateTipVisibility(true);
        } else {
            LogPayChange.info(TAG, "infoList.size() =|< 0", false);
            updateTipVisibility(false);
        }
        // Clearing and refilling keeps the same list instance; the adapter is updated here and
        // redrawn later on the UI thread.
        couponInfos.clear();
        couponInfos.addAll(infoList);
        couponAdapter.updateData(couponInfos, true);
        getActivity().runOnUiThread(this::notifyCouponAdapter);
    }

    public final void notifyCouponChanged() {
        couponAdapter.notifyDataSetChanged();
    }

    public final void onCouponDetailResult(int resultCode, Bundle bundle) {
        String resultStr = bundle.getString("queryCouponDetail_resultCode", "");
        // Results that arrive after the fragment is detached from its activity are dropped.
        if (getActivity() == null) {
            LogPayChange.warn(TAG, "detailClick-> getActivity is null", false);
            return;
        }
        if (TextUtils.equals(resultStr, RESULT_SUCCESS)) {
            String couponDetail = bundle.getString("queryCouponDetail_detail", "");
            // The requested coupon is looked up again because a reload between request and
            // result can remove or move it.
            int index = couponInfos.indexOf(clickedInfo);
            if (index < 0) {
                LogPayChange.warn(TAG, "requested coupon is no longer listed", false);
                return;
            }
            // The detail text is stored on the item and its show flag is set before the adapter
            // receives the list again.
            UserCouponInfo info = couponInfos.get(index);
            info.setDetailInfo(couponDetail);
            info.setShow(true);
            couponInfos.set(index, info);
            couponAdapter.updateData(couponInfos, false);
            getActivity().runOnUiThread(this::notifyCouponChanged);
        } else {
            LogPayChange.error(TAG, "queryCouponDetail is failed: " + resultStr, false);
        }
    }

    @Override
    public void initView(View mRootView) {
        // The activity is kept as the context for the adapter, the network checks and the router
        // calls.
        context = getActivity();
        couponListView = (NoSrollListView) mRootView.findViewById(R.id.card_coupom_listview);
        usageTextView = (HwTextView) mRootView.findViewById(R.id.card_coupom_usage);
        couponLayout = (RelativeLayout) mRootView.findViewById(R.id.card_coupom_rela);
        noDataLayout = (RelativeLayout) mRootView.findViewById(R.id.card_coupom_nodata_rela);
        initData();
        usageTextView.setOnClickListener(this);
    }

    public final void onQueryCouponSizeResult(int resultCode, Bundle bundle) {
        String resultStr = bundle.getString("queryCouponSize_resultCode", "");
        if (TextUtils.equals(resultStr, RESULT_SUCCESS)) {
            // The count is read under the queryCouponDetail_size key and defaults to 0 when
            // absent; it is stored as text before the listener is told.
            int size = bundle.getInt("queryCouponDetail_size");
            PayChangeSPUtil.getInstance(getContext()).putStringValue("paychange_couponSize", String.valueOf(size));
            notifyCouponSize(size);
        } else {
            LogPayChange.error(TAG, "queryCouponSize is failed: " + resultStr, false);
        }
    }

    public final void notifyCouponAdapter() {
        couponAdapter.notifyDataSetChanged();
    }

    public final void setCouponVisible(boolean isShow) {
        if (isShow) {
            // Exactly one of the two layouts is visible at a time.
            noDataLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement MergeCouponListener, otherwise this cast throws;
        // setCouponListener can later replace it.
        couponListener = (MergeCouponListener) context;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated taps and taps without a network stop here, though each is still reported to
        // analytics.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.warn(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogPayChange.warn(TAG, "The network is not connected", false);
            ToastManager.showToast(context, R.string.no_network);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.card_coupom_usage) {
            // The stored petal pay flag defaults to false, so without it the listener is asked to
            // clear coupons instead of the usage page being opened.
            if (PayChangeSPUtil.getInstance(getContext()).getBooleanValue("is_open_petal_pay_sp", false)) {
                Router.getRouterPetalPayManager(getContext()).jumpPetalPayUsedCoupon(getContext());
            } else {
                couponListener.onCouponCleared();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both queries run again each time the fragment becomes visible, so the list and the count
        // are refreshed whenever the page is shown.
        if (isVisibleToUser) {
            Router.getRouterPetalPayManager(context)
                    .queryCoupon(context, "AVAILABLE", (int resultCode, Bundle bundle) -> {
                        onQueryCouponResult(resultCode, bundle);
                    });
            Router.getRouterPetalPayManager(context).queryCouponSize(context,
                    (int resultCode, Bundle bundle) -> onQueryCouponSizeResult(resultCode, bundle));
        }
    }

    public final void notifyCouponSize(Integer size) {
        // Without a listener the count is only logged; otherwise it is reported with the checked
        // flag set to true.
        if (couponListener == null) {
            LogPayChange.error(TAG, "couponListener is null", false);
            return;
        }
        couponListener.onCouponChecked(true, size);
    }

    /**
     * set coupon listener
     *
     * @param listener merge coupon listener
     */
    public void setCouponListener(MergeCouponListener listener) {
        couponListener = listener;
    }

    @Override
    public void onRequestDetail(int position, String couponInstCodeClick) {
        // The clicked item is remembered so the asynchronous detail result can find it even if the
        // list changes meanwhile; position must be within couponInfos.
        this.clickedPosition = position;
        this.clickedInfo = couponInfos.get(position);
        Router.getRouterPetalPayManager(context).queryCouponDetail(context, couponInstCodeClick,
                (int resultCode, Bundle bundle) -> {
                    onCouponDetailResult(resultCode, bundle);
                });
    }

    /**
     * Builds a plain Gson instance on each call. Malformed JSON or a read error returns null
     * instead of throwing, and an empty string also gives null.
     */
    public static List<UserCouponInfo> parseCouponList(String json) {
        Gson gson = new GsonBuilder().create();
        List<UserCouponInfo> list = null;
        try {
            list = gson.fromJson(json, new TypeToken<List<UserCouponInfo>>() {}.getType());
        } catch (JsonSyntaxException | JsonIOException ex) {
            LogPayChange.error(TAG, "fromJsonList Exception", false);
        }
        return list;
    }
}
