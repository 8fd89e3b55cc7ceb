/*
 * Searches the user's transaction records by a typed query or a tapped history label, shows the
 * matches in a paged list that loads more on a pull from the bottom, and lets the user delete a
 * record. A query goes through startQuery into TransQueryManager.searchTransByInput, and the
 * manager posts its answer to one of two live-data objects wired in initData: first pages reach
 * onSearchResult and further pages reach onSearchMoreResult. Both merge records into transInfos
 * through updateTransList, then post a code to SearchHandler, whose handlerMsg switches the
 * visible panels. The per-channel cursors petalLogId and cardLogId, plus isLastPage, carry paging
 * state between pulls. A deletion either verifies the pay password or opens a separate screen, and
 * hasDeleteTrans is returned to the caller on exit.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.adapter.TransRecordAdapterNewSub;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.TransReportUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.model.DefaultLiveData;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.TransSearchResponse;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.view.TransHistoryView;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.view.TransSearchView;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransHistoryUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransQueryManager;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for history labels, the search box, record delete clicks and the list's
 * pull gestures, so each of those user actions ends up in startQuery, deleteTrans or
 * onPullFromEnd.
 */
public class UnCardTransRecordSearchActivity extends BaseActivity implements
        TransHistoryView.LabelClickListener,
        TransSearchView.SearchClickListener,
        TransRecordAdapterNewSub.OnTransRecordClickListener,
        PullToRefreshListView.PullToRefreshListener {
    public static final String TAG = "UnCardTransRecordSearchActivity";

    /**
     * Posted 500 ms after a query starts; when handled it hides the history view and shows the
     * progress bar. removeLoadingMessages drops it, so a reply arriving within 500 ms never shows
     * the bar.
     */
    public static final int MSG_HIDE_HEAD_LOADING = 1016;

    public static final int MSG_SEARCH_PROGRESS_HIDDEN = 1017;

    /**
     * Posted after load-more pages and after deletions; handlerMsg treats it exactly like
     * MSG_SEARCH_RESULT_SHOWN except that the list is not scrolled back to the top.
     */
    public static final int MSG_LOAD_MORE_FAILED = 1018;

    public static final int MSG_NO_DATA_SHOWN = 1019;

    public static final int MSG_PROGRESS_SHOWN = 1020;

    public static final int MSG_PROGRESS_HIDDEN = 1021;

    public static final int MSG_SEARCH_RESULT_SHOWN = 1022;

    public static final int MSG_SEARCH_ERROR_SHOWN = 1023;

    public static final int MSG_NO_NETWORK_SHOWN = 1024;

    public static final int MSG_LOAD_MORE_ERROR_SHOWN = 1025;

    /**
     * Request code passed when routing to the screen that deletes records of the "petal" channel;
     * onActivityResult matches on it.
     */
    public static final int REQUEST_DELETE_PETAL = 1000;

    /**
     * Result codes that screen returns: 1 means the record was deleted, 2 means deletion failed;
     * anything else is logged as a user cancel.
     */
    public static final int RESULT_DELETE_SUCCESS = 1;

    public static final int RESULT_DELETE_FAIL = 2;

    /**
     * Log id of the last "petal" record seen, sent as the paging cursor for that channel on the
     * next load-more; reset to "" by each new query.
     */
    public String petalLogId;

    /**
     * Same cursor for every channel other than "petal".
     */
    public String cardLogId;

    public LinearLayout footerView;

    /**
     * Set once a page comes back with fewer than 24 records; from then on pulls from the bottom
     * only close the loading state.
     */
    public boolean isLastPage = false;

    /**
     * Set after any successful deletion and returned to the caller under hasDeleteTransKey.
     */
    public boolean hasDeleteTrans;

    /**
     * Created at field initialisation, so it uses the looper of the thread that constructs the
     * activity, the main thread, and handlerMsg runs there.
     */
    public SearchHandler searchHandler = new SearchHandler(this);

    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep a finished
     * activity alive; a message arriving after collection is dropped.
     */
    public static class SearchHandler extends Handler {
        public WeakReference<UnCardTransRecordSearchActivity> activityRef;

        public SearchHandler(UnCardTransRecordSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().handlerMsg(msg);
            }
        }
    }

    public PullToRefreshListView transListView;

    public LinearLayout networkFailLayout;

    public TextView networkErrorText;

    public HwButton setNetworkButton;

    public LinearLayout progressBarLayout;

    public LinearLayout noDataLayout;

    public TransSearchView transSearchView;

    public TransHistoryView transHistoryView;

    /**
     * Created in initData; onPayPassVerifySuccess recreates it if it is still null.
     */
    public TransQueryManager transQueryManager;

    /**
     * Last query accepted by startQuery, reused for load-more, for the retry panel and saved to
     * history once a first page has records.
     */
    public String searchLabel;

    /**
     * Key of the boolean extra finishWithResult puts in the result intent.
     */
    public static final String hasDeleteTransKey = "key_hasDeleteTrans";

    /**
     * All records of the current search across pages; the adapter is handed this same list, and
     * onTextCleared replaces it with a new empty one.
     */
    public List<TransInfo> transInfos = new ArrayList<>();

    public TransRecordAdapterNewSub transRecordAdapter;

    /**
     * Remembered across the asynchronous password check or deletion screen so the result callbacks
     * know which record to remove.
     */
    public TransInfo transInfoToDelete;

    /**
     * Codes counted as server unavailable get a fixed message; any other failure text comes from
     * the ErrorInfo.
     */
    public final String getErrorMessage(int returnCode, ErrorInfo errorInfo) {
        if (isServerUnavailableCode(returnCode)) {
            return getString(R.string.bankcard_umps_retrun_error_17_message);
        }
        return ErrorInfoUtil.getDefaultErrorMessage(errorInfo);
    }

    /**
     * Records the cursors from the incoming items first, so after a loop the cursors hold the last
     * logId of each channel in list order. Replace mode clears before adding, which is why
     * deletion callers pass a copy. Head titles are recomputed over the whole merged list. If the
     * merged list is empty, for example after deleting the only record, MSG_NO_DATA_SHOWN is
     * posted instead of msgCode.
     */
    public final void updateTransList(List<TransInfo> list, boolean append, int msgCode) {
        list.stream().forEach(this::recordLogId);
        if (!append) {
            transInfos.clear();
        }
        transInfos.addAll(list);
        transQueryManager.fillTransHeadTitles(transInfos);
        if (ListUtils.isEmpty(transInfos)) {
            searchHandler.sendEmptyMessage(MSG_NO_DATA_SHOWN);
            return;
        }
        searchHandler.sendEmptyMessage(msgCode);
    }

    /**
     * Dispatches on the record's channel: "pay" asks for the pay password and continues in
     * onPayPassVerifySuccess, "petal" opens the external deletion screen and continues in
     * onActivityResult. For any other channel only transInfoToDelete is set.
     */
    private void deleteTrans(TransInfo transInfo) {
        transInfoToDelete = transInfo;
        if (TextUtils.equals("pay", transInfo.getTransChannel())) {
            showVerifyPayPass(AccountManager.getInstance().getCurrentUserId(mContext), "", true, true, 0);
        } else if (TextUtils.equals("petal", transInfo.getTransChannel())) {
            Bundle ext = new Bundle();
            ext.putString("orderNo", transInfo.getOrderNo());
            Router.getRouterPetalPayManager(mContext).jumpToDeletePetalBillInfo(this,
                    ext, REQUEST_DELETE_PETAL);
        }
    }

    /**
     * Skips null records and records without a logId, so the cursors stay at the last usable id.
     */
    public final void recordLogId(TransInfo transInfo) {
        if (transInfo != null && !StringUtil.isNullOrEmpty(transInfo.getLogId())) {
            if (TextUtils.equals("petal", transInfo.getTransChannel())) {
                petalLogId = transInfo.getLogId();
            } else {
                cardLogId = transInfo.getLogId();
            }
        }
    }

    /**
     * Cancels a delayed progress-bar message that has not fired yet and hides the bar if it
     * already showed; each result callback calls this first.
     */
    private void removeLoadingMessages() {
        searchHandler.removeMessages(MSG_HIDE_HEAD_LOADING);
        searchHandler.sendEmptyMessage(MSG_SEARCH_PROGRESS_HIDDEN);
    }

    /**
     * Checks run in order: server-unavailable codes show the error panel; any other non-zero code
     * only toasts and leaves the screen as it was; an empty filtered list shows the no-data panel.
     * Only a non-empty page is saved to history and replaces the list, with a scroll to the top.
     */
    public final void onSearchResult(TransSearchResponse response) {
        removeLoadingMessages();
        if (isServerUnavailableCode(response.returnCode)) {
            searchHandler.sendEmptyMessage(MSG_SEARCH_ERROR_SHOWN);
            return;
        }
        int error = response.returnCode;
        if (error != 0) {
            ToastManager.showToastText(this, getErrorMessage(error,
                    response.getErrorInfo()));
            return;
        }
        List<TransInfo> transInfoList = response.getTransInfos();
        LogC.info(TAG, "searchTransLiveData, size:"
                + (Util.isListEmpty(transInfoList) ? 0 : transInfoList.size()));
        // The emptiness and size checks below run on this same list after the manager has
        // processed it.
        transQueryManager.filterValidTransList(transInfoList);
        if (ListUtils.isEmpty(transInfoList)) {
            LogC.e(TAG, "searchTransLiveData empty");
            searchHandler.sendEmptyMessage(MSG_NO_DATA_SHOWN);
            return;
        }
        // A full page of 24 leaves paging open, so the next pull may return an empty page, which
        // then sets isLastPage in onSearchMoreResult. For example, 10 records make this the last
        // page and disable pulling.
        if (transInfoList.size() < 24) {
            LogC.info(TAG, "searchTransLiveData less then 24");
            isLastPage = true;
        }
        TransHistoryUtil.saveHistoryRecord(searchLabel);
        updateTransList(transInfoList, false, MSG_SEARCH_RESULT_SHOWN);
    }

    /**
     * Any non-zero code, including the server-unavailable ones, leaves the current list in place,
     * toasts and restores the pull so the user can try again.
     */
    public final void onSearchMoreResult(TransSearchResponse response) {
        removeLoadingMessages();
        if (response.returnCode != 0) {
            searchHandler.sendEmptyMessage(MSG_LOAD_MORE_ERROR_SHOWN);
            ToastManager.showToastText(this, getErrorMessage(response.returnCode, response.getErrorInfo()));
            return;
        }
        List<TransInfo> transInfoList = response.getTransInfos();
        LogC.info(TAG, "searchMoreTransLiveData, size:"
                + (Util.isListEmpty(transInfoList) ? 0 : transInfoList.size()));
        transQueryManager.filterValidTransList(transInfoList);
        // An empty page also counts as the end.
        if (ListUtils.isEmpty(transInfoList) || transInfoList.size() < 24) {
            LogC.e(TAG, "searchTransLiveData less then 24");
            isLastPage = true;
        }
        // Appends even an empty page; since transInfos already holds earlier pages, the list
        // message is posted rather than the no-data one.
        updateTransList(transInfoList, true, MSG_LOAD_MORE_FAILED);
    }

    /**
     * The manager posts first-page replies to one live-data object and load-more replies to the
     * other; the activity tells them apart only by which observer fires.
     */
    private void initData() {
        transQueryManager = new TransQueryManager(false);
        DefaultLiveData<TransSearchResponse> searchResult = new DefaultLiveData<TransSearchResponse>();
        searchResult.observeForever(liveData -> onSearchResult(liveData));
        transQueryManager.setDefaultSearchResult(searchResult);
        DefaultLiveData<TransSearchResponse> searchMoreResult = new DefaultLiveData<TransSearchResponse>();
        searchMoreResult.observeForever(liveData -> onSearchMoreResult(liveData));
        transQueryManager.setSecondarySearchResult(searchMoreResult);
    }

    /**
     * On devices where isOtherPhone is false, sizes the placeholder view to the status-bar height
     * so content starts below the immersive status bar set next.
     */
    private void initStatusBar() {
        if (!PhoneDeviceUtil.isOtherPhone()) {
            ViewGroup.LayoutParams layoutParams = findViewById(R.id.search_status_bar).getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
            findViewById(R.id.search_status_bar).setLayoutParams(layoutParams);
        }
        com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil.setContentFitsSystemWindows(this, false);
        com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil.setImmersiveStatusBar(this,
                BaseActionBarUtil.isDarkTheme(this));
        hideHead();
    }

    /**
     * Builds the history and search views, then the list. The list pulls only from its end, so
     * only a bottom pull triggers loading more. The footer tip is added but hidden until results
     * exist.
     */
    private void initView() {
        transHistoryView = new TransHistoryView(this);
        transHistoryView.refresh();
        transHistoryView.setLabelClickListener(this);
        transSearchView = new TransSearchView(this);
        transSearchView.setSearchClickListener(this);
        transSearchView.requestSearchFocus();

        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_trans_search_footer, null);
        // TalkBack reads the footer as plain text with digits replaced by spaces, and the click
        // action is removed because the footer does nothing on tap.
        View.AccessibilityDelegate delegate = new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host,
                                                          @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(TextView.class.getName());
                info.setText(TalkBackUtils.replaceDigitsWithSpaces(getString(R.string.bankcard_transaction_search_tip)));
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        };
        footerView.setAccessibilityDelegate(delegate);
        transListView = findViewById(R.id.tran_listView);
        transListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        transListView.setPullToRefreshListener(this);
        transListView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        transRecordAdapter = new TransRecordAdapterNewSub(this, this);
        transRecordAdapter.setMode(2);
        transListView.setAdapter(transRecordAdapter);
        findViewById(R.id.search_img_home).setOnClickListener(view -> onHomeImageClick(view));

        networkFailLayout = findViewById(R.id.network_fail_layout);
        networkErrorText = findViewById(R.id.nfc_no_network_text);
        setNetworkButton = findViewById(R.id.set_network_button);
        setNetworkButton.setOnClickListener(view -> onSetNetworkClick(view));
        networkFailLayout.setOnClickListener(view -> onNetworkFailLayoutClick(view));
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        noDataLayout = findViewById(R.id.trans_search_no_data_layout);
    }

    /**
     * Behaves like back, so the deletion flag is still returned.
     */
    @HAInstrumented
    private void onHomeImageClick(View view) {
        onBackPressed();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Repeated taps in quick succession are ignored so the settings screen does not open twice.
     */
    @HAInstrumented
    private void onSetNetworkClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.e(TAG, "click net too fast");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.e(TAG, "click network_fail_layout");
        BaseLibUtil.openNetworkSetting(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Retry runs only when the network is back and reruns the last accepted query.
     */
    @HAInstrumented
    private void onNetworkFailLayoutClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.e(TAG, "click net too fast");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            LogC.e(TAG, "click net no net");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        startQuery(searchLabel);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The delay keeps quick replies from flashing the progress bar.
     */
    private void showLoading() {
        searchHandler.sendEmptyMessageDelayed(MSG_HIDE_HEAD_LOADING, 500);
    }

    /**
     * These three codes get the dedicated server-unavailable text and panel instead of the generic
     * error.
     */
    public final boolean isServerUnavailableCode(int code) {
        return code == -2 || code == -11 || code == -12;
    }

    /**
     * Typed searches and history-label taps report different events but share startQuery.
     */
    @Override
    public void onSearch(String label) {
        LogC.info(TAG, "startSearch");
        TransHistoryUtil.reportHistoryEvent("bankcard_ts_start_search", "start search by user input");
        startQuery(label);
    }

    @Override
    public void onLabelClick(String label) {
        LogC.info(TAG, "onClickLabel");
        TransHistoryUtil.reportHistoryEvent("bankcard_ts_click_history", "click history");
        startQuery(label);
    }


    /**
     * The network check comes first, so the no-network panel shows before the label is even
     * checked. An accepted query resets both cursors and isLastPage, so paging restarts from the
     * first page. It also writes the label into the search box, which matters for history taps,
     * and closes the search input.
     */
    public final void startQuery(String label) {
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            LogC.e(TAG, "preCheckWhenQuery, net is error");
            searchHandler.sendEmptyMessage(MSG_NO_NETWORK_SHOWN);
            return;
        }
        if (transQueryManager == null) {
            LogC.e(TAG, "preCheckWhenQuery, mTransQueryManager is null");
            return;
        }
        if (StringUtil.isEmpty(label, true)) {
            LogC.e(TAG, "preCheckWhenQuery, label is null");
            return;
        }
        showLoading();
        searchLabel = label;
        petalLogId = "";
        cardLogId = "";
        isLastPage = false;
        if (transSearchView != null) {
            transSearchView.setSearchText(label);
            transSearchView.clearFocus();
            transSearchView.dismissSearch();
        }
        // Empty cursors and false request a first page, answered through onSearchResult.
        transQueryManager.searchTransByInput(searchLabel, cardLogId, petalLogId, false);
    }

    /**
     * Hides every result panel and empties the adapter. Cursors and isLastPage are left as they
     * are; startQuery resets them on the next search.
     */
    @Override
    public void onTextCleared() {
        LogC.info(TAG, "clearSearch");
        transHistoryView.refresh();
        networkFailLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        transListView.setVisibility(View.GONE);
        transInfos = new ArrayList<>();
        transRecordAdapter.setTransInfoList( (ArrayList) transInfos);
    }

    /**
     * Runs on the main thread, so all view visibility changes happen here; each code sets a
     * complete combination of panels.
     */
    public void handlerMsg(Message msg) {
        LogC.info(TAG, "handlerMsg:" + msg.what);
        int code = msg.what;
        if (code == MSG_HIDE_HEAD_LOADING) {
            transHistoryView.hideLayout();
            networkFailLayout.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.VISIBLE);
        } else if (code == MSG_SEARCH_PROGRESS_HIDDEN) {
            progressBarLayout.setVisibility(View.GONE);
        } else if (code == MSG_NO_NETWORK_SHOWN) {
            networkFailLayout.setVisibility(View.VISIBLE);
            networkErrorText.setText(getString(R.string.hwpay_common_no_network_error));
            setNetworkButton.setVisibility(View.VISIBLE);
        } else if (code == MSG_SEARCH_ERROR_SHOWN) {
            networkFailLayout.setVisibility(View.VISIBLE);
            networkErrorText.setText(getString(R.string.bankcard_umps_retrun_error_17_message));
            setNetworkButton.setVisibility(View.GONE);
        } else if (code == MSG_NO_DATA_SHOWN) {
            networkFailLayout.setVisibility(View.GONE);
            transHistoryView.hideLayout();
            noDataLayout.setVisibility(View.VISIBLE);
            transListView.setVisibility(View.GONE);
        } else if (code == MSG_PROGRESS_SHOWN) {
            showProgress(getString(R.string.nfc_loading), 500);
        } else if (code == MSG_PROGRESS_HIDDEN) {
            cancelProgress();
        } else if (code == MSG_SEARCH_RESULT_SHOWN || code == MSG_LOAD_MORE_FAILED) {
            networkFailLayout.setVisibility(View.GONE);
            transHistoryView.hideLayout();
            noDataLayout.setVisibility(View.GONE);
            transListView.setVisibility(View.VISIBLE);
            transListView.onLoadMoreComplete(true);
            LogC.info(TAG, "isLastPage:" + isLastPage);
            if (isLastPage) {
                transListView.setShouldGone(true);
                transListView.setPullFromEndDisable();
            } else {
                transListView.setShouldGone(false);
                transListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            }
            if (!ListUtils.isEmpty(transInfos)) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
            transRecordAdapter.setTransInfoList( (ArrayList) transInfos);
            // Only a fresh search jumps back to the first row; appended pages and deletions keep
            // the scroll position.
            if (msg.what == MSG_SEARCH_RESULT_SHOWN) {
                LogC.info(TAG, "scrollTo start");
                transListView.setSelection(0);
            }
        } else if (code == MSG_LOAD_MORE_ERROR_SHOWN) {
            transListView.onLoadMoreComplete(false);
            transListView.setShouldGone(false);
            transListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only the deletion screen's reply. Success marks the deletion and removes the
     * remembered record. Failure toasts. Every outcome, cancel included, is reported with the
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SafeIntent si = new SafeIntent(intent);
        LogC.info(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == REQUEST_DELETE_PETAL) {
            String deleteMsg = "user cancel";
            if (RESULT_DELETE_SUCCESS == resultCode) {
                hasDeleteTrans = true;
                deleteMsg = "delete success";
                transInfos.remove(transInfoToDelete);
                // A copy is passed because updateTransList clears transInfos before adding;
                // passing transInfos itself would empty the list.
                updateTransList(new ArrayList<>(transInfos), false, MSG_LOAD_MORE_FAILED);
            }
            if (RESULT_DELETE_FAIL == resultCode) {
                String errorCode = si.getStringExtra("errorCode");
                String errorMsg = si.getStringExtra("errorMsg");
                deleteMsg = "delete fail, code = " + errorCode + ", msg=" + errorMsg;
                ToastManager.showToastText(this, getString(R.string.shield_dialog_del_error));
            }
            TransReportUtil.getInstance().reportDeleteTransRecord(resultCode + "", deleteMsg, "petal");
        }
    }

    /**
     * Forwards the dialog id to the history view's cancel handler after the base handling.
     */
    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        if (transHistoryView != null) {
            transHistoryView.onClearCancelled(dialogId);
        }
    }

    /**
     * Forwards the dialog id to the history view's confirm handler after the base handling.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (transHistoryView != null) {
            transHistoryView.onClearConfirmed(dialogId);
        }
    }


    /**
     * Back always finishes with RESULT_OK and the deletion flag instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Order matters: the layout must be set before the status-bar and view lookups, and initData
     * runs last so the query manager and observers exist before any search can start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_record_search);
        initStatusBar();
        initView();
        initData();
    }

    /**
     * Releases the search view before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (transSearchView != null) {
            transSearchView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onHomeRetrunArrowClick() {
        finishWithResult();
    }

    /**
     * Dropping focus here keeps the search box from holding focus while the screen is in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (transSearchView != null) {
            transSearchView.clearFocus();
        }
    }


    @Override
    public void onPayPassVerifyFail(String hashCode, VerifyPwdOrQuizResponse result) {
        super.onPayPassVerifyFail(hashCode, result);
        LogC.e(TAG, "onPayPassVerifyFail errorCode = " + hashCode);
    }

    /**
     * Continues a "pay" deletion after the password check: shows the progress dialog and deletes
     * by the remembered record's logId. The result arrives in onDeleteResult.
     */
    @Override
    public void onPayPassVerifySuccess(String hashCode, int errorCode) {
        super.onPayPassVerifySuccess(hashCode, errorCode);
        if (transInfoToDelete == null) {
            LogC.info(TAG, "onPayPassVerifySuccess, transInfoToDelete is null");
            return;
        }
        if (transQueryManager == null) {
            transQueryManager = new TransQueryManager(false);
        }
        searchHandler.sendEmptyMessage(MSG_PROGRESS_SHOWN);
        transQueryManager.deleteTransRecord(transInfoToDelete.getLogId(), (errorCode1, data, ext)
                -> onDeleteResult(errorCode1, data, ext));
    }

    /**
     * Code 1001 returns before any other step, so neither the progress dialog nor the list is
     * touched. Code 0 removes the record and rebuilds the list from a copy, as onActivityResult
     * does. Other codes toast only when the extra data is an ErrorInfo.
     */
    public final void onDeleteResult(int errorCode, Object data, Object ext) {
        if (errorCode == 1001) {
            return;
        }
        searchHandler.sendEmptyMessage(MSG_PROGRESS_HIDDEN);
        if (errorCode == 0) {
            LogC.info(TAG, "delete trans success");
            hasDeleteTrans = true;
            transInfos.remove(transInfoToDelete);
            updateTransList(new ArrayList<>(transInfos), false, MSG_LOAD_MORE_FAILED);
            return;
        }
        if (ext instanceof ErrorInfo) {
            ToastManager.showToastText(this, getErrorMessage(errorCode, (ErrorInfo) ext));
        }
    }

    /**
     * The first delete tap asks for confirmation in a dialog that cannot be dismissed by tapping
     * outside. The flag is stored as soon as the dialog shows, so even a cancel counts. Every
     * later tap deletes directly.
     */
    @Override
    public void onTransRecordClick(TransInfo transInfo, boolean isDelete) {
        LogC.info(TAG, "onClickDeleteTransRecord");
        TransReportUtil.getInstance().reportTransRecordEvent("clickDeleteTransRecord", transInfo.getTransChannel());
        SharedPreferences sh = getSharedPreferences("trans_record_sp", Context.MODE_PRIVATE);
        if (!sh.contains("user_had_delete_record_already")) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(mContext);
            dialog.setCancelable(false);
            dialog.setMessage(mContext.getString(R.string.bankcard_delete_trans_record_dialog_msg));
            dialog.setPositiveButton(mContext.getString(R.string.mybill_delete),
                    (dialog1, which) -> onPositiveDialogClick(transInfo, dialog1, which));
            dialog.setNegativeButton(mContext.getString(R.string.hwpay_cancel),
                    (dialogInterface, i) -> onNegativeDialogClick(dialogInterface, i));
            dialog.show();
            sh.edit().putBoolean("user_had_delete_record_already", true).apply();
            return;
        }
        deleteTrans(transInfo);
    }

    /**
     * Confirming starts the same deletion path as a direct tap.
     */
    @HAInstrumented
    public final void onPositiveDialogClick(TransInfo transInfo, DialogInterface dialog, int which) {
        LogC.info(TAG, "onClickPositiveButton");
        deleteTrans(transInfo);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Cancel only logs and reports the click.
     */
    @HAInstrumented
    public static void onNegativeDialogClick(DialogInterface dialog, int which) {
        LogC.info(TAG, "onClickNegativeButton");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * The result is always RESULT_OK; callers learn whether anything was deleted only from the
     * boolean extra.
     */
    private void finishWithResult() {
        LogC.e(TAG, "setResult,isHasDeleteTrans:" + hasDeleteTrans);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(hasDeleteTransKey, hasDeleteTrans);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Without network it toasts and posts the load-more error state, so the pull can be retried.
     * Otherwise it hides the footer while loading and requests the next page with the current
     * cursors, answered through onSearchMoreResult. On the last page it just closes the loading
     * state and disables the pull.
     */
    @Override
    public void onPullFromEnd() {
        LogC.info(TAG, "onPullFromEnd");
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            ToastManager.showToastText(mContext, getString(R.string.no_network));
            searchHandler.sendEmptyMessage(MSG_LOAD_MORE_ERROR_SHOWN);
            return;
        }
        if (!isLastPage) {
            if (transListView != null && footerView != null) {
                footerView.setVisibility(View.GONE);
            }
            transQueryManager.searchTransByInput(searchLabel, cardLogId, petalLogId, true);
        } else {
            transListView.onLoadMoreComplete(true);
            transListView.setPullFromEndDisable();
        }
    }

    /**
     * Nothing to do: the list is set to pull only from its end.
     */
    @Override
    public void onPullFromStart() {
        LogC.info(TAG, "onPullFromStart");
    }
}
