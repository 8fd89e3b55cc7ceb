/*
 * Shows the list of available coupons and reacts to the presenter's answers. The presenter is made
 * in addPresenters and queries the coupons and their count when the fragment becomes visible, or
 * on resume while visible. Its answers come back through the view callbacks: showCouponList
 * refills the list that backs the adapter and switches between the data and no-data layouts, and
 * showCouponCount forwards the count to the host activity. Both error callbacks ask the account
 * service to recheck login. A template tap records selectedIndex and queries that coupon, and
 * showCouponMessage writes the answer into that row.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.been.UserCouponInfo;
import com.huawei.petalpay.userapp.function.redpacket.presenter.PetalPayCouponPresenterImpl;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalpayUsedCouponActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.adapter.CouponAdapter;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.ICouponListener;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IPetalPayCouponView;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpFragment;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.NoSrollListView;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalCommonDialogHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class PetalPayCouponFragment extends BaseMvpFragment implements IPetalPayCouponView, CouponAdapter.OnDetailCallBack,
        View.OnClickListener {

    private static final String PREFIX_TAG = "PetalPayCouponFragment";

    private NoSrollListView listView;

    private HwTextView usageButton;

    private RelativeLayout dataLayout;

    private RelativeLayout noDataLayout;

    private Activity activity;

    /**
     * Handed to the adapter in initAdapter and afterwards only cleared and refilled, never
     * replaced, so the fragment and adapter keep reading the same list object.
     */
    private List<UserCouponInfo> couponInfo = new ArrayList<>();

    private CouponAdapter adapter;

    private PetalPayCouponPresenterImpl presenter;

    /**
     * Mirrors the last visibility hint; onResume queries only while it is true.
     */
    private boolean isQueryCoupon;

    /**
     * Assigned by casting the attaching context, so a host that does not implement ICouponListener
     * fails in onAttach with a ClassCastException.
     */
    private ICouponListener listener;

    /**
     * Stays -1 until onCreate sets it to the "index" argument, or to 0 without arguments. A
     * visibility hint that arrives before that shows the empty state instead of querying. A value
     * of 1 is logged as a deeplink entry.
     */
    private int index = -1;

    @Override
    public void onDetailClick(@NonNull UserCouponInfo info) {
        LogPetalPay.info(PREFIX_TAG, "detailClick");
        // The tapped coupon goes through the one-argument constructor, which is the only way the
        // dialog receives its data.
        PetalCommonDialogHelper.showDialogFragment(getActivity(), new CouponRuleDetailDialogFragment(info));
    }

    @Override
    public void initView(View view) {
        // Cached for the adapter, the network check, analytics and presenter calls; must run
        // before initAdapter, which passes it on.
        activity = getActivity();

        listView = view.findViewById(R.id.card_coupom_listview);
        usageButton = view.findViewById(R.id.petal_card_coupom_usage);
        dataLayout = view.findViewById(R.id.card_coupom_rela);
        noDataLayout = view.findViewById(R.id.card_coupom_nodata_rela);

        initAdapter();

        usageButton.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new CouponAdapter(couponInfo, activity, "AVAILABLE");
        adapter.setCallBack(this);
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_petlpay_user_cardcoupon;
    }

    @Override
    public String getPrefixTag() {
        return PREFIX_TAG;
    }

    @Override
    public void showCouponList(List<UserCouponInfo> couponInfoList) {
        // A null list is handled like an empty one: the no-data layout shows and the current rows
        // are left untouched.
        if (couponInfoList == null) {
            LogPetalPay.warn(PREFIX_TAG, "List<UserCouponInfo> is null", false);
            updateListVisibility(false);
            return;
        }

        // For example, three coupons show the list layout, while zero coupons show the no-data
        // layout.
        if (couponInfoList.size() > 0) {
            LogPetalPay.info(PREFIX_TAG, "list.size() > 0", false);
            updateListVisibility(true);
        } else {
            LogPetalPay.info(PREFIX_TAG, "list.size() =|< 0", false);
            updateListVisibility(false);
        }

        // Entries are copied into the fragment's own list, so the adapter holds this list and not
        // the caller's. The copy and the notify run together on the UI thread, whichever thread
        // delivered the list; a pending detail answer no longer matches a row after the reload.
        UIUtil.runOnUIThread(() -> {
            selectedIndex = -1;
            couponInfo.clear();
            couponInfo.addAll(couponInfoList);
            adapter.setDataList(couponInfo);
            refreshAdapter();
        });

    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCouponInfo(String errorCode, String error) {
        LogPetalPay.warn(PREFIX_TAG, "errorCode:" + errorCode, false);
        updateListVisibility(false);
        // A failed list load shows the empty state, and the error code then goes to the re-login
        // check on the UI thread.
        UIUtil.runOnUIThread(() -> recheckLoginOnLoadError(errorCode));
    }

    /**
     * Acts only when the host is PetalPayAssetsActivity; it is reached from the adapter through
     * onAccountNotOpened and opens that activity's open-account dialog on the UI thread.
     */
    public void onAssetsRefresh() {

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof PetalPayAssetsActivity) {
            UIUtil.runOnUIThread(() -> notifyAssetsRefresh(fragmentActivity));
        }
    }

    private static void notifyAssetsRefresh(FragmentActivity fragmentActivity) {
        PetalPayAssetsActivity activity = (PetalPayAssetsActivity) fragmentActivity;
        activity.showOpenAccountDialog();
    }

    public void onCouponActionSelected(int position, String couponId) {
        // Recorded before the query so showCouponMessage knows which row the later answer belongs
        // to.
        selectedIndex = position;
        presenter.queryCouponInfo(activity, couponId);
    }

    @Override
    public void showCouponDetail(String errorCode, String error) {
        LogPetalPay.warn(PREFIX_TAG, "errorCode:" + errorCode, false);

        // A failed detail query only triggers the login recheck; the list and selectedIndex are
        // left as they are.
        UIUtil.runOnUIThread(() -> recheckLoginOnQueryError(errorCode));
    }

    @Override
    public void addPresenters() {
        // Created once and reused, then handed to addToPresenters on each call.
        if (presenter == null) {
            presenter = new PetalPayCouponPresenterImpl();
        }
        addToPresenters(presenter);
    }

    @Override
    public void showCouponCount(Integer count) {
        if (listener == null) {
            LogPetalPay.error(PREFIX_TAG, "couponListener is null", false);
            return;
        }

        listener.onCouponResult(true, count);
    }

    @Override
    public void showCouponMessage(String detailInfo) {
        // Drops answers with no matching row. For example, after a reload selectedIndex is -1; if
        // a list of three rows has selectedIndex 3, the answer is ignored too.
        if (selectedIndex < 0 || selectedIndex >= this.couponInfo.size()) {
            return;
        }
        UserCouponInfo couponInfo = this.couponInfo.get(selectedIndex);
        couponInfo.setDetailInfo(detailInfo);
        couponInfo.setNeedShowDetails(true);
        // The item was already changed in place, so this set stores the same object back at its
        // index.
        this.couponInfo.set(selectedIndex, couponInfo);
        adapter.setDataList(this.couponInfo);
        UIUtil.runOnUIThread(this::refreshAdapterAfterDetail);
    }

    private void recheckLoginOnLoadError(String errorCode) {
        verifyUserLogin(errorCode);
    }

    private void recheckLoginOnQueryError(String errorCode) {
        verifyUserLogin(errorCode);
    }

    /**
     * Returns the result of reLoginVerify, or false when detached; both callers ignore the value.
     */
    private boolean verifyUserLogin(String errorCode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.error(PREFIX_TAG, "userLoginCheck -> getActivity() is null", false);
            return false;
        }
        return VerifyAccountServiceModel.getInstance().reLoginVerify(activity, true, errorCode);
    }

    /**
     * Starts at 0 by Java default until a template tap sets it or showCouponList resets it to -1.
     */
    private int selectedIndex;

    private void refreshAdapterAfterDetail() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ICouponListener) context;
    }

    /**
     * Keeps exactly one of the two layouts visible.
     */
    private void setListVisibility(boolean isNotEmpty) {
        if (isNotEmpty) {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击过快，则不响应
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.warn(PREFIX_TAG, "onClick isFastDoubleClick", false);
            return;
        }

        // The network check runs before the view id is tested, so with no connection a toast is
        // shown and nothing opens.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            LogPetalPay.warn(PREFIX_TAG, "The network is not connected", false);
            ToastManager.show(activity, R.string.petalpay_network_fail);
            return;
        }
        if (v.getId() == R.id.petal_card_coupom_usage) {
            BusinessBiUtil.report(activity,PREFIX_TAG,"action_coupons_click_view_used");
            // The intent starts empty and gets an explicit target class before it is launched.
            Intent intent = new SafeIntent(null);
            intent.setClass(getActivity(), PetalpayUsedCouponActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments give 0 rather than -1, so later visibility hints do query.
        index = bundle == null ? 0 : bundle.getInt("index");
        BusinessBiUtil.report(getActivity(),PREFIX_TAG,"action_coupons_enter");
    }

    @Override
    public void onResume() {
        LogPetalPay.info(PREFIX_TAG, "PetalPayCouponFragment.onResume mIsQueryCoupon is: " + isQueryCoupon);
        super.onResume();
        // Queries run only when the last hint was visible; otherwise the empty state is shown.
        if (isQueryCoupon) {
            presenter.queryCoupons(getContext(), "AVAILABLE");
            presenter.queryCouponSize(getContext());
            LogPetalPay.info(PREFIX_TAG, "onResume -> " + ((index == 1) ? "It is a deeplink entry." : "It is not a deeplink entry."));
        } else {
            LogPetalPay.info(PREFIX_TAG, "onResume -> other");
            updateListVisibility(false);
        }
        // The coupon red-point flag is cleared on every resume, whether or not a query ran.
        PetalPaySharePreference.getInstance(activity).putBoolean("isShowCouponRedPoint",false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isQueryCoupon = isVisibleToUser;
        LogPetalPay.info(PREFIX_TAG, "fragment mIsDeeplinkEnter is: " + index, false);
        if (!isVisibleToUser) {
            LogPetalPay.warn(PREFIX_TAG, "fragment show is: " + isVisibleToUser, false);
        } else {
            if (index != -1) {
                // Both the list query and the count query run, so showCouponList and
                // showCouponCount each get an answer.
                presenter.queryCoupons(activity, "AVAILABLE");
                presenter.queryCouponSize(activity);
                LogPetalPay.info(PREFIX_TAG, "setUserVisibleHint -> " + ((index == 1) ? "It is a deeplink entry." : "It is not a deeplink entry."));
            } else {
                LogPetalPay.info(PREFIX_TAG, "setUserVisibleHint -> other");
                updateListVisibility(false);
            }
        }
    }

    private void updateListVisibility(boolean isNotEmpty) {
        FragmentActivity activity = getActivity();
        // Skipped when detached. Otherwise the change is posted to the UI thread, so presenter
        // callbacks on other threads can call this.
        if (activity == null) {
            LogPetalPay.warn(PREFIX_TAG, "hideTipView-> getActivity is null", false);
            return;
        }
        UIUtil.runOnUIThread(() ->
                setListVisibility(isNotEmpty)
        );
    }

    @Override
    public void onTemplateClick(int position, String templateId) {
        // The template id is passed on as the coupon id for the detail query.
        onCouponActionSelected(position, templateId);
    }

    @Override
    public void onAccountNotOpened() {
        onAssetsRefresh();
    }
}
