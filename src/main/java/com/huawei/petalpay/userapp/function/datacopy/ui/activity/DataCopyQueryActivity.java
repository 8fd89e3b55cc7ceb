/*
 * Lists the user's data-copy records and downloads the file for a record the user taps. On every
 * resume the presenter is asked for the list. showDataList refills the shared dataCopyInfos list
 * and switches between the list and the empty-state layout. A download tap from the adapter passes
 * a storage-permission check (only when SystemUtil.isLessThanEMUI100 is true), then a downloading
 * flag that drops repeat taps, then presenter.downloadPdf. showDownloadResult fetches the file
 * through BillDownLoadManager, and handleDownloadResult reports the outcome on the UI thread.
 * Presenter error callbacks pass their error code to the account re-login check.
 */
package com.huawei.petalpay.userapp.function.datacopy.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.billdetails.bean.FileDownloadAndSaveBean;
import com.huawei.petalpay.userapp.function.billdetails.dialog.BillSaveDialog;
import com.huawei.petalpay.userapp.function.billdetails.util.BillDownLoadManager;
import com.huawei.petalpay.userapp.function.datacopy.been.DataCopyInfo;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyDownloadResponse;
import com.huawei.petalpay.userapp.function.datacopy.presenter.DataCopyQueryAndDownloadPresenterImpl;
import com.huawei.petalpay.userapp.function.datacopy.ui.adapter.DataCopyAdapter;
import com.huawei.petalpay.userapp.function.datacopy.ui.view.DataCopyQueryView;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.NoSrollListView;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据副本下载记录Activity
 */
public class DataCopyQueryActivity extends BaseUserAppActivity implements DataCopyQueryView,
        DataCopyAdapter.OnDownLoadCallBack, PetalPayPermissionsManager.PetalPermissionsResultsCallback {
    private static final String TAG = "DataCopyQueryActivity";

    /**
     * Shared with the adapter from creation. showDataList clears and refills this same list
     * instead of replacing it, so the adapter keeps its reference.
     */
    private List<DataCopyInfo> dataCopyInfos = new ArrayList<>();

    private DataCopyAdapter adapter;

    private LinearLayout noDataLayout;

    private NoSrollListView queryList;

    private Bundle extras;

    private String accountName;

    /**
     * Set when a download is dispatched. It is cleared by handleDownloadResult, by an empty
     * download response, or by showDialog. While it is set, onDownLoad ignores further taps.
     */
    private boolean downloading;

    /**
     * The record whose download was interrupted by a permission request, so the permission
     * callbacks can call onDownLoad again with it.
     */
    private DataCopyInfo pendingInfo;

    private DataCopyQueryAndDownloadPresenterImpl presenter;

    /**
     * Runs on the UI thread after downloadFile returns. It first hides the progress and clears
     * downloading, so the next tap works whatever the outcome. Status 3 reports success and opens
     * the save dialog with the file name and path. Status 4 and every other status show a toast
     * and report fail codes "4" and "2".
     */
    private void handleDownloadResult(FileDownloadAndSaveBean downloadBean) {
        cancelProgress();
        downloading = false;
        // 3：下载并保存成功，4：保存失败，其余：下载失败
        switch (downloadBean.getDownloadStatus()) {
            case 3:
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_033",
                        "Wallet_PetalPay_033006", "000000", true, null);
                new BillSaveDialog(this, downloadBean.getFileName(), downloadBean.getFilePath(),
                        "DataCopy").show();
                break;
            case 4:
                showToast(R.string.petalpay_bill_save_fial);
                reportDownloadFail("4", "Unable to save.");
                break;
            default:
                showToast(R.string.petalpay_bill_download_fail);
                reportDownloadFail("2", "Download failed.");
                break;
        }
    }

    @Override
    public void onDownLoad(final DataCopyInfo info) {
        if (info == null) {
            LogPetalPay.warn(TAG, "DataCopy downLoadClick|DataCopyInfo is null", false);
            return;
        }
        // Both the read and the write permission must be granted. For example, if read is granted
        // and write is denied, the record is parked in pendingInfo, a permission request is made,
        // and this tap ends.
        if (SystemUtil.isLessThanEMUI100() && (!PetalPayBaseLibUtil.isGrantedPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE") ||
                !PetalPayBaseLibUtil.isGrantedPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            LogPetalPay.warn(TAG, "DataCopy downLoadClick|No permission", false);
            pendingInfo = info;
            PetalPayPermissionsManager.getInstance().newRequestPermissions(this, this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        // This guard comes after the permission check, so a tap that only triggers a permission
        // request does not set downloading and block the retry.
        if (downloading) {
            return;
        }
        downloading = true;
        UIUtil.runOnUIThread(() -> {
            downloadByApplyNo(info);
        });
    }

    @Override
    public void showDownloadResult(DataCopyDownloadResponse downLoadPdfResp) {
        LogPetalPay.info(TAG, "download datacopy");
        // A response without headers or URL ends the download quietly. Only the progress and the
        // flag are reset; no toast is shown and no failure is reported.
        if (downLoadPdfResp.getHeaders() == null || TextUtils.isEmpty(downLoadPdfResp.getDataCopyUrl())) {
            runOnUiThread(() -> {
                cancelProgress();
                downloading = false;
            });
            return;
        }
        // downloadFile returns its outcome directly as a bean on the calling thread. Only the
        // handling of that bean is posted to the UI thread.
        final FileDownloadAndSaveBean downloadBean = BillDownLoadManager.downloadFile(mContext,
                downLoadPdfResp.getHeaders(), downLoadPdfResp.getDataCopyUrl(), "DATACOPY");
        runOnUiThread(() -> {
            handleDownloadResult(downloadBean);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_copy_query;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // The start event is reported before the views exist. onBackPressed reports the matching
        // cancel event.
        DevOpsBiUtil.reportStart("Wallet_PetalPay_033",
                "Wallet_PetalPay_033001");
        showHead(R.string.petalpay_datacopy_download_record);
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_033",
                "Wallet_PetalPay_033002");
    }

    private void downloadByApplyNo(DataCopyInfo info) {
        presenter.downloadPdf(this, info.getApplyNo());
    }

    private void showEmptyStateOnUi(boolean hasData) {
        UIUtil.runOnUIThread(() -> {
            showList(hasData);
        });
    }

    private void showList(boolean hasData) {
        if (hasData) {
            queryList.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            queryList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The account name from the extras wins. If it is missing or empty, the masked real name
        // is used instead. The adapter receives the name once at creation.
        extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            accountName = extras.getString("data_copy_account_name");
        }
        if (TextUtils.isEmpty(accountName)) {
            accountName = PetalPayAccountManager.getInstance(this).getMaskRealNameByAnyWay();
        }
        adapter = new DataCopyAdapter(this, dataCopyInfos, accountName);
        adapter.setCallBack(this);
        queryList.setAdapter(adapter);
    }

    private void initViews() {
        queryList = findViewById(R.id.petalpay_datacopy_query_list);
        noDataLayout = findViewById(R.id.datacopy_no_data);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void reportDownloadFail(String retCode, String retMsg) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_033",
                "Wallet_PetalPay_033006", retCode, retMsg);
    }

    private void reLogin(String errorCode) {
        reLoginVerify(errorCode);
    }

    private void reLoginOnError(String errorCode) {
        reLoginVerify(errorCode);
    }

    /**
     * Returns the boolean from VerifyAccountServiceModel. Neither caller in this class uses it.
     */
    private boolean reLoginVerify(String errorCode) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    @Override
    public void showDialog(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "errorCode:" + errorCode, false);
        // Clearing the flag lets the user tap again after the presenter reports an error.
        downloading = false;
        UIUtil.runOnUIThread(() -> {
            reLogin(errorCode);
        });
    }

    @Override
    public void showMessage(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "errorCode:" + errorCode, false);
        UIUtil.runOnUIThread(() -> {
            reLoginOnError(errorCode);
        });
    }

    /**
     * mvp注册p
     */
    @Override
    public void addPresenters() {
        presenter = new DataCopyQueryAndDownloadPresenterImpl();
        addToPresenters(presenter);
    }
    @Override
    public void showDataList(List<DataCopyInfo> info) {
        // With a null list, only the empty state is shown and the previous records stay in
        // dataCopyInfos. With an empty list, the empty state is shown and the records are cleared.
        if (null == info) {
            LogPetalPay.info(TAG, "info is null", false);
            showEmptyStateOnUi(false);
            return;
        }

        if (info.size() > 0) {
            LogPetalPay.info(TAG, "info.size() > 0", false);
            showEmptyStateOnUi(true);
        } else {
            LogPetalPay.info(TAG, "info.size() =|< 0", false);
            showEmptyStateOnUi(false);
        }

        // The shared list is changed on the UI thread because the adapter reads it there. The
        // visibility switch above is posted separately.
        runOnUiThread(() -> {
            dataCopyInfos.clear();
            dataCopyInfos.addAll(info);
            adapter.setDataList(dataCopyInfos);
            refreshAdapter();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries on every resume, so the records refresh after the user returns from another
        // screen.
        presenter.queryList(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPetalPay.info(TAG, "onDestroy");
    }

    @Override
    public void onRequestPermissionsSucess() {
        LogPetalPay.info(TAG, "onRequestPermissionsSucess", false);
        // Retries with the parked record. If pendingInfo is null, onDownLoad logs and returns.
        onDownLoad(pendingInfo);
    }

    @Override
    public void onRequestPermissionsFail() {
        LogPetalPay.warn(TAG, "onRequestPermissionsFail", false);
    }

    @Override
    public void onRequestPermissionsResult(int[] ints) {
        LogPetalPay.info(TAG, "onRequestPermissionsResult", false);
        if (ints == null || ints.length == 0) {
            LogPetalPay.info(TAG, "ints is empty", false);
            return;
        }
        // Retries only when every result is 0, the platform's granted value. For example, {0, -1}
        // returns without a retry. The retry goes through onDownLoad, so permissions are checked
        // again.
        for (int temp : ints) {
            if (temp != 0) {
                return;
            }
        }
        onDownLoad(pendingInfo);
    }
}
