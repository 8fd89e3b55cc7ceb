/*
 * Lists the reasons an account cannot be deregistered and lets the user act on each one, or go
 * ahead once deregistration is allowed. The list first comes from the "reason" parcelable extra.
 * The presenter later replaces it through showReasons or showNotAllowedReasons, which post their
 * work to the UI thread. Each resume loads customer info; its callback stores custStatus and, for
 * status "2", its reason, and both are passed to the presenter when a link inside a reason is
 * tapped. A showReasons update also opens confirm dialog 1000: its positive button starts the
 * deregistration flow and its negative button closes the page.
 */
package com.huawei.petalpay.userapp.function.deregister.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.deregister.common.DeregisterAccountConstant;
import com.huawei.petalpay.userapp.function.deregister.http.model.DeregisterReason;
import com.huawei.petalpay.userapp.function.deregister.presenter.DeregisterNotAllowedReasonPresenter;
import com.huawei.petalpay.userapp.function.deregister.ui.adapter.NotAllowedReasonAdapter;
import com.huawei.petalpay.userapp.function.deregister.ui.inter.IDeregisterNotAllowedReasonView;
import com.huawei.petalpay.userapp.function.deregister.ui.inter.SpanClickInterface;
import com.huawei.petalpay.userapp.function.detail.ui.QueryPetalPayAccountDataPresenterImpl;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountViewInterface;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayActivityManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 三方支付账户注销失败展示页面
 */
public class DeregisterNotAllowedReasonActivity extends BaseMvpActivity implements SpanClickInterface,
        IDeregisterNotAllowedReasonView, QueryPetalPayAccountViewInterface, View.OnClickListener {
    /**
     * Backed by reasonAdapter, which is only created when getIntentData finds a reason list in the
     * extras.
     */
    private ListView reasonListView;

    // 三方支付账户状态
    private String custStatus = "";

    // 账户状态原因
    private String allAccountStatusReason = "";
    private NotAllowedReasonAdapter reasonAdapter;
    private DeregisterNotAllowedReasonPresenter presenter;
    private HwTextView titleView;
    /**
     * True only between init and the first onResume. This lets that first resume skip refreshing
     * conditions that were just read from the intent.
     */
    private boolean initDone;
    /**
     * Replaced with a new instance on every onResume by loadAccountInfo.
     */
    private QueryPetalPayAccountDataPresenterImpl accountPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_deregister_account_not_allowed_reasons;
    }

    @Override
    public String getPrefixTag() {
        return "DeregisterNotAllowedReasonActivity";
    }

    @Override
    public void init() {
        // Set before the first onResume so that this resume does not ask the presenter to query
        // again.
        initDone = true;
        initViews();
        getIntentData();
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new DeregisterNotAllowedReasonPresenter();
        }

        addToPresenters(presenter);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showTitle(String title) {
        cancelProgress();
        // Hides the progress first, then opens a web page for the outstanding funds case with the
        // given title.
        PetalWebViewActivityUtil.jumpHasFundsReasonsWeb(this, getResources().getString(R.string.petalpay_deregister_not_allowed_new_action_outstanding_funds_scenario), title);
    }

    public void showErrorToast(String msg) {
        showToast(msg);
    }

    @Override
    public void showReasons(ArrayList<DeregisterReason> list) {
        // Presenter results may arrive off the main thread, so the view updates are posted to the
        // UI thread.
        runOnUiThread(() -> deregisterReasonsCallback(list));
    }

    @Override
    public void showNotAllowedReasons(ArrayList<DeregisterReason> list) {
        // Unlike showReasons, this only refreshes the list and opens no dialog.
        runOnUiThread(() -> deregisterByNotAllowedReasonsCallback(list));
    }

    @Override
    public void showAccountExtras(Map<String, String> extras) {
        this.mFrozenDescMap = extras;
    }

    public void setFrozenDesc(String mFrozenDesc) {
        this.mFrozenDesc = mFrozenDesc;
    }

    @Override
    public void showCustomerInfo(QueryCustomerInfoResponse response) {
        runOnUiThread(() -> queryPetalPayAccountCallback(response));
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void showLoading(String content) {
        // Posted through runOnUiThread so callers on any thread can show the progress.
        runOnUiThread(() -> showLoading5(content));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    private static JoinPoint.StaticPart clickStaticPart;
    static {
        ajc$preClinit();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
        try {
            // Repeated taps on the same view id are ignored. The reporting in the finally block
            // still runs on this early return.
            if(PetalPayDoubleClickUtil.isDoubleClick(view.getId())){
                LogPetalPay.warn(getPrefixTag(), "returnButton double click", false);
                return;
            }
            if(view.getId() == R.id.cancel_reason_return){
                // Only the return button is handled; it closes the activity tracked by the
                // activity manager.
                PetalPayActivityManager.getManager().finishActivity();
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(view);
        }

    }

    @Override
    public void onSpanClick(int index) {
        // custStatus is filled by the account query callback. Until it arrives, or if the query
        // failed, taps on links inside the reasons do nothing.
        if (TextUtils.isEmpty(custStatus)){
            LogPetalPay.warn(getPrefixTag(),"custStatus is null", false);
            return;
        }
        presenter.dispatchEntryType(index, custStatus, allAccountStatusReason);
    }

    @Override
    public void showMessage(String code, String message) {
        LogPetalPay.info(getPrefixTag(), "handleDeregisterError Deregister failed  " + code, false);
        // A blank or missing message is replaced with the generic system error text before it is
        // shown.
        if(StringUtil.isEmpty(message,true)){
            message = getContext().getResources().getString(R.string.petalpay_common_system_error);
        }
        String finalMessage = message;
        // Both the error display and hideLoading go through runOnUiThread, so this method may be
        // called from a background thread.
        runOnUiThread(() -> showDeregisterErrorDialog(code, finalMessage));
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after init skips this. Every later resume, such as coming back from a
        // page opened for a reason, queries the conditions again.
        if(!initDone){
            presenter.queryAndRefreshConditions();
        }
        initDone = false;
        // Customer info is reloaded on every resume, so custStatus reflects changes made on other
        // pages.
        loadAccountInfo();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DeregisterNotAllowedReasonActivity.java", DeregisterNotAllowedReasonActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.deregister.ui.DeregisterNotAllowedReasonActivity", "android.view.View", "view", "", "void"), 325);
    }

    private void initViews(){
        showHead(R.string.petalpay_deregister_account_title_balance_step8);
        setBizReportEvent("action_deregister_open_check_page_enter", "action_deregister_close_check_page_leave");
        reasonListView = findViewById(R.id.cancel_not_allowed_reason);
        HwButton returnButton = findViewById(R.id.cancel_reason_return);
        RelativeLayout tileLayout = findViewById(R.id.cancel_tile_layout);
        titleView = findViewById(R.id.cancel_head_tile);
        // In dark theme the title area gets a dark background.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            tileLayout.setBackgroundResource(R.drawable.petalpay_cancel_check_dark_bkg);
        }
        returnButton.setOnClickListener(this);
        applyElderModeFont();
    }

    private void applyElderModeFont(){
        if(!UITool.isElderMode()){
            return;
        }
        // In elder mode the title font is limited through UIUtil, with 16.0F passed as the size.
        UIUtil.setElderModeLimitTwoFontTextView(titleView, 16.0F);
    }

    private void loadAccountInfo(){
        accountPresenter = new QueryPetalPayAccountDataPresenterImpl(this, this);
        accountPresenter.loadAccountData();

    }

    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogPetalPay.info(getPrefixTag(), "getIntentData bundle is null.", false);
            return;
        }
        // If no list is present, reasonAdapter stays unset. The later presenter callbacks call
        // setReasons on the adapter created here.
        ArrayList<DeregisterReason> dataList = bundle.getParcelableArrayList("reason");
        if (dataList != null) {
            reasonAdapter = new NotAllowedReasonAdapter(dataList, this);
            reasonAdapter.setSpanClickListener(this);
            reasonListView.setAdapter(reasonAdapter);
        }
    }

    private void deregisterReasonsCallback(ArrayList<DeregisterReason> deregisterList) {
        titleView.setText(getContext().getResources().getString(R.string.petalpay_deregister_account_not_allowed_title));
        // Replaces the list with the presenter's reasons, then opens confirm dialog 1000.
        reasonAdapter.setReasons(deregisterList);
        reasonAdapter.notifyDataSetChanged();
        showDeregisterConfirmDialog();
    }

    private void deregisterByNotAllowedReasonsCallback(ArrayList<DeregisterReason> deregisterList) {
        reasonAdapter.setReasons(deregisterList);
        reasonAdapter.notifyDataSetChanged();
    }

    /**
     * 查询三方支付帐户详细信息的回调
     *
     * @param response 返回报文
     */
    private void queryPetalPayAccountCallback(QueryCustomerInfoResponse response) {
        LogPetalPay.info("DeregisterNotAllowedReasonActivity", "queryPetalPayAccountCallback start", false);
        cancelLoading();
        // "000000" is the success code. Any other code goes to dealVerifyAccount with its
        // description, or shows the generic system error toast when there is no description.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            PetalPayAccountInfo accountInfo = response.getPetalPayAccountInfo();
            if (accountInfo == null) {
                return;
            }
            custStatus = accountInfo.getAllAccountCustStatus();
            // The status reason is kept only when custStatus is "2"; otherwise
            // allAccountStatusReason keeps its previous value, which starts out empty.
            if(TextUtils.equals(custStatus, "2")){
                allAccountStatusReason = accountInfo.getAllAccountStatusReason();
            }
            // Because of this return, the end log below is written only on the failure path.
            return;
        } else {
            if (!TextUtils.isEmpty(response.getResultDesc())) {
                CheckVerifyAccountUtil.dealVerifyAccount(this, response.getResultCode(), response.getResultDesc(), false);
            } else {
                showToast(mContext.getResources().getString(R.string.petalpay_common_system_error));
            }
        }
        LogPetalPay.info("DeregisterNotAllowedReasonActivity", "queryPetalPayAccountCallback end", false);
    }

    private void showDeregisterConfirmDialog() {
        String desc = getString(R.string.petalpay_deregister_account_request_des_step8);
        // Dialog id 1000 ties this dialog to the positive and negative click handlers below.
        showDialogTip(1000, getString(R.string.petalpay_deregister_account_confirm_balance_step8), desc, getString(R.string.petalpay_deregister_account_sure), getString(R.string.petalpay_deregister_account_cancel), false);
    }

    private void showLoading5(String content) {
        showProgress(content);
    }

    private void showDeregisterErrorDialog(String code, String message){
        // A non-empty code is handed to dealVerifyAccount along with the message; an empty code
        // falls back to a plain toast.
        if(!StringUtil.isEmpty(code,true)){
            CheckVerifyAccountUtil.dealVerifyAccount(this, code, message, false);
        } else {
            showErrorToast(message);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        // Cancelling the confirm dialog reports the cancel action and closes this page.
        if(dialogId == 1000){
            reportClickForBiz("action_deregister_cancel_btn");
            finish();
        }

    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == 1000){
            LogPetalPay.info(getPrefixTag(),"DeregisterAccount Start", false);
            reportClickForBiz("action_deregister_sure_action_btn");
            Bundle deregisterBundle = new Bundle();
            // Marks the request as allowed, both in the bundle and in the shared
            // DeregisterAccountConstant, before jumping to the deregistration page.
            deregisterBundle.putString("is_allow_unregister", "allow_unregister");
            DeregisterAccountConstant.getInstance().setAccountId("allow_unregister_status");
            JumpPageCommonUtil.jumpToDeregisterAccount(this,deregisterBundle);
        }

    }

    @Override
    public void showToast6(String errorCode) {
        showLoading(errorCode);
    }

    @Override
    public void showAccountMessage(String messageWithOperate) {
        setFrozenDesc(messageWithOperate);
    }
}
