/*
 * Shows the list of third-party apps used to bind cards and serves as the view for
 * ThirdAppBindCardPresenterImpl. onCreate inflates the layout, finds the views, then creates the
 * presenter and calls init. onResume and the no-network refresh both ask the presenter for the
 * list. The presenter reports back through the IThirdAppListActivityView methods, each of which
 * posts its UI work with runOnUiThread. The list, loading and no-network layouts share one area,
 * and each show method leaves exactly one of them visible. Scheme intents from onNewIntent and
 * results for request code 10111 are handed to the presenter.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.ThirdAppInfoItem;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.activity.adapter.ThirdAppItemAdapter;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.presenter.IThirdAppBindCardPresenter;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.presenter.ThirdAppBindCardPresenterImpl;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.util.ThirdAppBindCardUtil;

import java.util.List;

public class ThirdAppListActivity extends BaseActivity
        implements ThirdAppItemAdapter.ItemClickListener, IThirdAppListActivityView {
    public static final String ACTION_THIRD_APP_LIST =
            "com.huawei.wallet.thirdappbindcard.action.THIRDAPPLISTACTIVITY";

    public static final String LOG_TAG = "ThirdAppListActivity";

    public RecyclerView recyclerView;

    public ThirdAppItemAdapter adapter;

    public IThirdAppBindCardPresenter presenter;

    public NoNetworkView noNetworkView;

    public LinearLayout loadingLayout;

    /**
     * Holds a default until initData replaces it with the value built from the launch extras; used
     * for the resume and back-press BI reports.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_app_list);
        // initView must come first, because initData uses recyclerView and noNetworkView.
        initView();
        initData();
    }

    private void initData() {
        LogC.info(LOG_TAG, "initData", false);
        cardBiInfo = CardBiInfo.getCardBiInfo(getIntent().getExtras());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onResume calls getThirdAppList on this presenter, which works because onCreate always
        // runs before onResume.
        presenter = new ThirdAppBindCardPresenterImpl(this);
        presenter.init();
        noNetworkView.setRefreshListener(view -> onNoNetworkRefresh(view));
        ThirdAppBindCardUtil.Hianalytics.biReportResume(cardBiInfo);
    }

    private void initView() {
        LogC.info(LOG_TAG, "initView", false);
        showHead(R.string.bankcard_card_third_app_bind_title);
        recyclerView = findViewById(R.id.third_app_list);
        noNetworkView = findViewById(R.id.no_net_card_manage);
        loadingLayout = findViewById(R.id.load_card_manage);
    }

    @Override
    public void refreshThirdAppList(List<ThirdAppInfoItem> listData) {
        LogC.info(LOG_TAG, "refreshThirdAppList", false);
        runOnUiThread(() -> showThirdAppList(listData));
    }

    /**
     * Visibility is switched only when the list is not already shown. Each refresh builds a new
     * adapter over the sorted list and re-attaches the click listener, rather than updating the
     * old adapter.
     */
    public final void showThirdAppList(List listData) {
        if (recyclerView.getVisibility() != View.VISIBLE) {
            noNetworkView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter = new ThirdAppItemAdapter(this, ThirdAppBindCardUtil.sortAppList(listData));
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public final void showNoNetworkLayout() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorView() {
        LogC.info(LOG_TAG, "showNetworkErrorView", false);
        runOnUiThread(this::showNoNetworkLayout);
    }

    @Override
    public void showLoadingView() {
        LogC.info(LOG_TAG, "showLoadingView", false);
        runOnUiThread(this::showLoadingLayout);
    }

    public final void showLoadingLayout() {
        noNetworkView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialog(String dialogDesc, PositiveCallBack callBack) {
        LogC.info(LOG_TAG, "showDialog", false);
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(this);
        dialogInterface.setTitle(com.huawei.nfc.R.string.nfc_card_list_dialog_title);
        dialogInterface.setMessage(dialogDesc);
        dialogInterface.setCanceledOnTouchOutside(true);
        dialogInterface.setNegativeButton(getString(com.huawei.pay.R.string.cancel),
            (dialog, which) -> onNegativeClick(dialog, which));
        dialogInterface.setPositiveButton(getString(com.huawei.pay.R.string.cancel),
            (dialog, which) -> onPositiveClick(callBack, dialog, which));
        dialogInterface.show();
    }

    /**
     * onPositiveClick
     *
     * @param callBack Positive
     * @param dialog   dialog
     * @param which    which
     */
    @HAInstrumented
    public static void onPositiveClick(PositiveCallBack callBack, DialogInterface dialog, int which) {
        // callBack runs before the dismiss, so its work starts while the dialog is still showing.
        callBack.onPositive();
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * onNegativeClick
     *
     * @param dialog dialog
     * @param which  which
     */
    @HAInstrumented
    public static void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(LOG_TAG, "onNewIntent", false);
        super.onNewIntent(intent);
        presenter.dealWithSchemeIntent(intent);
    }

    @Override
    public void onBindCard(ThirdAppInfoItem thirdAppInfo) {
        LogC.info(LOG_TAG, "jumpToThirdAppBindCard", false);
        // When offline, a toast is shown and the presenter is never asked to start the bind flow;
        // onOpenApp applies the same check before the download jump.
        if (!Util.isNetworkAvailable(this)) {
            showTipsToast(R.string.wb_error_network_error_solution);
            return;
        }
        presenter.jumpToThirdAppBindCard(thirdAppInfo);
    }

    @Override
    public void onOpenApp(ThirdAppInfoItem thirdAppInfo) {
        LogC.info(LOG_TAG, "jumpToVmallDownload", false);
        if (!Util.isNetworkAvailable(this)) {
            showTipsToast(R.string.wb_error_network_error_solution);
            return;
        }
        presenter.jumpToVmallDownloadApp(thirdAppInfo);
    }

    @Override
    public void showTipsToast(int strResId) {
        LogC.info(LOG_TAG, "showTipsToast", false);
        runOnUiThread(() -> showToastMessage(strResId));
    }

    /**
     * showToastMessage
     *
     * @param strResId strResId
     */
    public final void showToastMessage(int strResId) {
        showToast(strResId);
    }

    @Override
    public void showErrorDescription(String desc) {
        LogC.info(LOG_TAG, "desc=" + desc, false);
        runOnUiThread(() -> showPolicyError(desc));
    }

    public final void showPolicyError(String desc) {
        // Progress is hidden before the policy message is shown, so the spinner does not stay on
        // top of it.
        cancelLoadingProgress();
        showErrorMessage(2, desc,
                getString(R.string.know_the_policy), "", true);
    }

    @Override
    public void onResume() {
        LogC.info(LOG_TAG, "onResume", false);
        super.onResume();
        presenter.getThirdAppList();
    }

    @Override
    public void showLoadingProgress() {
        LogC.info(LOG_TAG, "showLoadingProgress", false);
        runOnUiThread(this::showProgressIfNeeded);
    }

    public final void showProgressIfNeeded() {
        // Guards against stacking a second progress dialog when loading is requested repeatedly.
        if (!isShowingProgress()) {
            showProgress(getString(com.huawei.pay.R.string.loading));
        }
    }

    @Override
    public void cancelLoadingProgress() {
        LogC.info(LOG_TAG, "cancelLoadingProgress", false);
        runOnUiThread(this::cancelProgressIfShowing);
    }

    public final void cancelProgressIfShowing() {
        if (isShowingProgress()) {
            cancelProgress();
        }
    }

    @Override
    public void onDestroy() {
        LogC.info(LOG_TAG, "onDestroy", false);
        // The presenter is notified before super.onDestroy, while the activity is still intact.
        presenter.onActivityDestroy();
        super.onDestroy();
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        直接返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(LOG_TAG, "requestCode=" + requestCode + " ,resultCode=" + resultCode);
        // Only request code 10111 is forwarded; any other result stops after the super call.
        if (requestCode == 10111) {
            presenter.dealWithActionIntent(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        LogC.info(LOG_TAG, "onBackPressed", false);
        super.onBackPressed();
        // The back key and the title-bar arrow both send the same back-press BI report.
        ThirdAppBindCardUtil.Hianalytics.biReportBackPressed(cardBiInfo);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(LOG_TAG, "onHomeRetrunArrowClick", false);
        super.onHomeRetrunArrowClick();
        ThirdAppBindCardUtil.Hianalytics.biReportBackPressed(cardBiInfo);
    }

    /**
     * onNoNetworkRefresh
     *
     * @param view clicked view
     */
    @HAInstrumented
    private void onNoNetworkRefresh(View view) {
        LogC.info(LOG_TAG, "mNoNetworkView refresh", false);
        // Retries with the same fetch that onResume uses; the presenter decides which layout comes
        // next.
        presenter.getThirdAppList();
        ViewClickInstrumentation.clickOnView(view);
    }
}
