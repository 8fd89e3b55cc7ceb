/*
 * Lists the user's coupons that are no longer usable: the status "UNAVAILABLE" goes both to the
 * adapter and to every presenter query. Each onResume asks the presenter for the list, and
 * showCouponList swaps the visible container and refills the shared coupons list on the UI thread.
 * Tapping a row stores its position in selectedIndex and requests details, which showCouponMessage
 * writes back into that row. Error callbacks start a re-login check, and an unopened account leads
 * through a dialog to account opening under request code 421, whose result onActivityResult
 * handles.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.redpacket.been.UserCouponInfo;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.presenter.PetalPayCouponPresenterImpl;
import com.huawei.petalpay.userapp.function.redpacket.ui.adapter.CouponAdapter;
import com.huawei.petalpay.userapp.function.redpacket.ui.fragment.CouponRuleDetailDialogFragment;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IPetalPayCouponView;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.NoSrollListView;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalCommonDialogHelper;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class PetalpayUsedCouponActivity extends BaseUserAppActivity
        implements IPetalPayCouponView, CouponAdapter.OnDetailCallBack {
    /**
     * Dialog ids passed to showDialogTip and matched again in onAlertDialogPositiveClick.
     */
    private static final int DIALOG_NOT_OPEN_ACCOUNT = 80004;
    private static final int DIALOG_LOGIN_VERIFY_ERROR = 80005;
    private NoSrollListView listView;
    private HwTextView tipView;
    /**
     * The adapter holds this same list instance, and all changes to it are posted to the UI
     * thread, so rows and adapter data stay aligned.
     */
    private List<UserCouponInfo> coupons = new ArrayList<>();
    private CouponAdapter couponAdapter;

    private PetalPayCouponPresenterImpl presenter;

    /**
     * Row whose detail answer is pending; showCouponList resets it to -1, so a late answer is
     * dropped by the bounds check in applyCouponDetail.
     */
    private int selectedIndex;

    private RelativeLayout couponContainer;
    private RelativeLayout noDataContainer;

    /**
     * The server error code doubles as the verify request code; every caller ignores the boolean
     * result.
     */
    private boolean startReLoginVerify(String requestCode) {
        VerifyAccountServiceModel verifyAccountServiceModel = VerifyAccountServiceModel.getInstance();
        return verifyAccountServiceModel.reLoginVerify(this, true, requestCode);
    }

    /**
     * Presenter callbacks may arrive off the UI thread, so visibility changes are posted rather
     * than applied directly.
     */
    private void updateViewStateAsync(boolean isShowData) {
        runOnUiThread(() -> updateViewState(isShowData));
    }

    /**
     * The tip view is hidden in both branches; only the list container and the empty-data
     * container trade places.
     */
    private void updateViewState(boolean isShowData){
        if(isShowData){
            couponContainer.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            noDataContainer.setVisibility(View.GONE);
        }else{
            couponContainer.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            noDataContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        // initViews must run before initAdapter, because the adapter is attached to the listView
        // found there.
        super.init();
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        // "UNAVAILABLE" must match the status used in the queries from onResume and
        // onActivityResult.
        couponAdapter = new CouponAdapter(coupons, this, "UNAVAILABLE");
        couponAdapter.setCallBack(this);
        listView.setAdapter(couponAdapter);
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.petalpay_coupon_record_title));
        listView = findViewById(R.id.used_coupom_listview);
        tipView = findViewById(R.id.used_coupon_tip);
        couponContainer = findViewById(R.id.used_coupom_rela);
        noDataContainer = findViewById(R.id.used_coupom_nodata_rela);
    }

    @Override
    public void onDetailClick(@NonNull UserCouponInfo userCouponInfo) {
        LogPetalPay.info(getPrefixTag(), "detailClick");
        PetalCommonDialogHelper.showDialogFragment(this, new CouponRuleDetailDialogFragment(userCouponInfo));
    }

    @Override
    public void showCouponCount(Integer size) {
        LogPetalPay.info(getPrefixTag(), "querySizeSuccess | This activity does not need to be implemented.", false);
    }

    @Override
    public void showCouponInfo(String errCode, String errMsg) {
        LogPetalPay.warn(getPrefixTag(), "errorCode:" + errCode, false);
        if (!ServerResultCode.isReLoginVerify(errCode)) {
            updateViewStateAsync(false);
        }
        UIUtil.runOnUIThread(() -> retryAfterReLogin(errCode));
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        if (presenter == null) {
            presenter = new PetalPayCouponPresenterImpl();
        }
        addToPresenters(presenter);
    }

    public void onCouponSelected(int position, String couponNo) {
        // The answer arrives later through showCouponMessage or showCouponDetail and is applied to
        // this position.
        selectedIndex = position;
        // presenter is created in addPresenters; this call assumes that has already run.
        presenter.queryCouponInfo(mContext, couponNo);
    }

    @Override
    public void showCouponDetail(String errCode, String errMsg) {
        LogPetalPay.warn(getPrefixTag(), "errorCode:" + errCode, false);
        runOnUiThread(() -> retryAfterReLoginError(errCode));
    }

    private void showOpenAccountDialog() {
        showDialogTip(DIALOG_NOT_OPEN_ACCOUNT, getString(R.string.petalpay_common_tip_message),
                getString(R.string.petalpay_account_open_msg_step8), getString(R.string.petalpay_register_btn_title),
                getString(R.string.petalpay_account_not_opened), false, true);
    }

    private void notifyAdapterChanged() {
        couponAdapter.notifyDataSetChanged();
    }

    private void retryAfterReLoginError(String errCode) {
        startReLoginVerify(errCode);
    }

    private void retryAfterReLogin(String errCode) {
        startReLoginVerify(errCode);
    }

    /**
     * For example, selectedIndex 2 with two coupons, or -1 after a reload, returns without
     * touching the list.
     */
    private void applyCouponDetail(String smlAmount) {
        if (selectedIndex < 0 || selectedIndex >= coupons.size()) {
            return;
        }
        UserCouponInfo couponInfo = coupons.get(selectedIndex);
        couponInfo.setDetailInfo(smlAmount);
        couponInfo.setNeedShowDetails(true);
        coupons.set(selectedIndex, couponInfo);
        // The whole list is handed to the adapter again before the redraw, so it renders the
        // updated detail and expanded state.
        couponAdapter.setDataList(coupons);
        couponAdapter.notifyDataSetChanged();
    }

    public void onOpenAccountRequired() {
        runOnUiThread(() -> showOpenAccountDialog());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petalpay_used_coupon;
    }

    @Override
    public String getPrefixTag() {
        return "PetalpayUsedCouponActivity";
    }

    @Override
    public void showCouponList(List<UserCouponInfo> userCouponInfo) {
        // A null list shows the empty state but keeps the previously loaded coupons in the
        // adapter.
        if (userCouponInfo == null) {
            LogPetalPay.warn(getPrefixTag(), "List<UserCouponInfo> is null", false);
            updateViewStateAsync(false);
            return;
        }
        // An empty list takes the else branch and shows the no-data container, then still clears
        // the adapter below.
        if (userCouponInfo.size() > 0) {
            LogPetalPay.info(getPrefixTag(), "list.size() > 0", false);
            updateViewStateAsync(true);
        }else{
            LogPetalPay.info(getPrefixTag(), "list.size() =|< 0", false);
            updateViewStateAsync(false);
        }
        // The list contents change and the redraw happen together on the UI thread; a pending
        // detail answer no longer matches a row after the reload.
        runOnUiThread(() -> {
            selectedIndex = -1;
            coupons.clear();
            coupons.addAll(userCouponInfo);
            couponAdapter.setDataList(coupons);
            notifyAdapterChanged();
        });
    }

    @Override
    public void showCouponMessage(String ms) {
        runOnUiThread(() -> applyCouponDetail(ms));
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        LogPetalPay.info(getPrefixTag(), "onActivityResult requestCode " + requestCode + " resultCode " + resultCode,
                false);
        // 421 is the request code passed to jumpToUserAppControlWithPage below; result 1 marks the
        // account open and reloads the list.
        if (requestCode == 421
                && resultCode == 1) {
            PetalPayAccountManager.getInstance(this).setAccountOpen(true);
            // After opening account, refresh data
            if (presenter != null) {
                presenter.queryCoupons(this, "UNAVAILABLE");
            }
        }
        // Result codes 0 or 3 for the same request close this screen instead of staying with an
        // unopened account.
        if (requestCode == 421
                && (resultCode == 0
                        || resultCode == 3)) {
            LogPetalPay.info(getPrefixTag(), "Blance Account: petal account register cancel", false);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        switch (what) {
            case DIALOG_NOT_OPEN_ACCOUNT: {
                // Double taps are ignored and a missing network only shows a toast, so the
                // account-opening page starts at most once per valid tap.
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogPetalPay.error(getPrefixTag(), "isFastDoubleClick", false);
                    return;
                }
                if (!NetworkUtil.isNetworkConnected(getContext())) {
                    showToast(R.string.petalpay_network_fail);
                    return;
                }
                JumpPageCommonUtil.jumpToUserAppControlWithPage(this, "",
                        421,
                        "petalpay_redpackage");
            }
                break;
            case DIALOG_LOGIN_VERIFY_ERROR:
                LogPetalPay.info(getPrefixTag(), "onAlertDialogPositiveClick what is: 80005", false);
                break;
            default:
                LogPetalPay.info(getPrefixTag(), "onAlertDialogPositiveClick other ", false);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // The abort report is sent before the default back handling finishes the activity.
        CouponAndAwardOpsBiUtil.reportCouponAbort();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen; presenter is null until addPresenters has run.
        if (presenter != null) {
            presenter.queryCoupons(this, "UNAVAILABLE");
        }
    }

    @Override
    public void onTemplateClick(int position, String templateId) {
        // The template id is passed on as the coupon number for the detail query.
        onCouponSelected(position, templateId);
    }

    @Override
    public void onAccountNotOpened() {
        onOpenAccountRequired();
    }
}
