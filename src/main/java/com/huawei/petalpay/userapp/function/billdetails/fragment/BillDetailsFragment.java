/*
 * Shows a user's payment bills as an expandable list grouped by month, with a header for the shown
 * month's income and expenditure, a month picker and a bill-type filter. On startup it reads the
 * arguments, binds the views, and then either asks the presenter for the month list right away or
 * waits until the page becomes visible. Presenter callbacks update the paging state (queryMonth,
 * nextBeginIndex, currentMonthDone) and post list and header changes to the UI thread. Pulling up
 * loads 10 bills at a time and steps back a month when one runs out, while pulling down refreshes
 * or steps forward. Picking a month switches to per-month querying for the rest of the fragment's
 * life.
 */
package com.huawei.petalpay.userapp.function.billdetails.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.BillDataUtils;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailInfoActivity;
import com.huawei.petalpay.userapp.function.billdetails.adapter.BillExpanAbleListAdapter;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.dialog.BillTypeSelectDialog;
import com.huawei.petalpay.userapp.function.billdetails.presenter.BillDetailsListPresenter;
import com.huawei.petalpay.userapp.function.billdetails.util.BillDateUtil;
import com.huawei.petalpay.userapp.function.billdetails.util.PetalPayBillUtil;
import com.huawei.petalpay.userapp.function.billdetails.view.BillDetailsCallBack;
import com.huawei.petalpay.userapp.function.billdetails.view.BillDetailsListView;
import com.huawei.petalpay.userapp.function.billdetails.view.BillListView;
import com.huawei.petalpay.userapp.function.billdetails.view.PullExpandableListView;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.ThirdPartyEntranceControlActivity;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpFragment;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.callback.OnDateSetListener;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayCustomDatePickerDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Front end of the Petal Pay trading list
 */
public class BillDetailsFragment extends BaseMvpFragment implements BillDetailsListView,
        View.OnClickListener, PullExpandableListView.OnListener,
        BillExpanAbleListAdapter.ItemClickListener, ChooseHelperCallback {
    /**
     * Log tag, also returned by getPrefixTag.
     */
    private static final String TAG = "BillDetailsFragment";
    /**
     * Group keys of the list
     */
    private ArrayList<String> monthKeys = new ArrayList<>();
    /**
     * Monthly trade data shown in the list
     */
    private List<PetalPayMonthlyTradeInfo> monthlyTradeInfos = new ArrayList<>();
    /**
     * Shows the selected bill type; clicking it opens the bill-type dialog, and it is hidden when
     * billType is "9" or a search word is set.
     */
    private TextView billTypeView;
    /**
     * Shows the selected month
     */
    private HwTextView dateView;
    /**
     * Monthly revenue and expenditure
     */
    private HwTextView monthlyIncomeView, monthlyExpenditureView;
    /**
     * Expandable adapter that owns the grouped rows; every list change goes through it, followed
     * by billListView.refreshGroups().
     */
    private BillExpanAbleListAdapter billAdapter;
    /**
     * Pull-to-refresh list whose up and down gestures call upToLoadMore and downToLoadMore,
     * because this fragment is set as its listener.
     */
    private BillListView billListView;
    /**
     * Month picker dialog
     */
    private PetalPayCustomDatePickerDialog datePickerDialog;

    /**
     * Year of the shown month, and month as the two-digit string that follows it; calculationDate
     * and backcalculationDate read queryMonth and rewrite these two, and the date picker starts
     * from them.
     */
    private String year;
    private String month;

    /*
     * Bill type passed in the arguments
     */
    private String billType = "4";

    /**
     * Bill type selection dialog
     */
    private BillTypeSelectDialog billTypeDialog;

    /**
     * The boolean value represents whether the data can be loaded
     */
    private boolean shouldLoadData = false;

    /**
     * Group position of the item to delete
     */
    private int deleteGroupPosition;

    /**
     * Child position of the item to delete
     */
    private int deleteChildPosition;

    /**
     * Order number of the item to delete
     */
    private String deleteOrderNo;

    /**
     * Presenter of the bill list
     */
    private BillDetailsListPresenter presenter = null;

    /**
     * Data paging the starting position
     */
    private int nextBeginIndex = 0;

    /**
     * Month currently queried, format yyyyMM
     */
    private String queryMonth;

    /**
     * Month of the last query by month
     */
    private String requestMonth;

    /**
     * The host activity when it implements BillDetailsCallBack, otherwise null; every use is
     * null-checked.
     */
    private BillDetailsCallBack callBack = null;

    /**
     * Taken from the "fromOutSide" argument and passed on to the re-login check when a query
     * fails.
     */
    private boolean fromOutside;

    /**
     * Marks that a loading indicator was shown and still has to be hidden by handleQueryFailure;
     * cleared there after one notify.
     */
    private boolean needsRefresh = false;

    /**
     * True while the initial month-list query has not been sent; setUserVisibleHint sends it and
     * clears the flag.
     */
    private boolean pendingVisibleQuery = false;

    /*
     * Accepted time passed in the arguments
     */
    private String acceptedTime;
    /**
     * Query mode
     */
    private String queryType = "CONSISTENT";
    /**
     * Whether the current month has been fully loaded
     */
    private boolean currentMonthDone = false;

    /**
     * Search word from the "billSearchWord" argument; when non-empty the page runs in search mode,
     * hiding the filters and limiting dates to the last year.
     */
    private String searchWord;

    /**
     * Static join point for onClick, built once in the static initializer and passed to
     * ReporterAspectJ on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void addPresenters() {
        // Null check keeps a second call from replacing a presenter that readArguments or pending
        // queries already use.
        if (null == presenter) {
            presenter = new BillDetailsListPresenter(getActivity());
        }
        addToPresenters(presenter);
    }

    @Override
    public int getLayoutId() {
        // Elder mode chooses a separate layout; applyElderModeFonts later limits the font scaling
        // of its header text views.
        return UITool.isElderMode() ? R.layout.fragment_billdetails_elder :
                R.layout.fragment_billdetails;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View view) {
        readArguments();
        ViewInitial(view);
        loadInitialBills();
        applyElderModeFonts();
    }

    /**
     * Launch delete order page
     */
    public void jumpToDeletePetalBillInfo() {
        // Uses deleteOrderNo stored by onDeleteMenuItem, so it is only meaningful after a delete
        // was chosen from the long-press menu.
        LogPetalPay.info(TAG, "jumpToDeletePetalBillInfo", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, ThirdPartyEntranceControlActivity.class);
        intent.putExtra("busiType", "deleteBill");
        intent.putExtra("channel", "PETAL_PAY");
        intent.putExtra("orderNo", deleteOrderNo);
        // Started for a result from the hosting activity with request code 32001.
        SafeStartActivityUtil.startActivityForResult((Activity) mContext,intent,
                32001);
    }

    @Override
    public void onBillDetailsListSuccess(final List<PetalPayMonthlyTradeInfo> tradeInfos,
                                         final String presentQueryMonth, int presentNextBeginIndex) {
        LogPetalPay.info(TAG, "onBillDetailsListSuccess. nextBeginIndex is "
                + presentNextBeginIndex, false);
        // Paging state is written on the calling thread, and only the view update is posted to the
        // UI thread.
        queryMonth = (presentQueryMonth);
        nextBeginIndex = presentNextBeginIndex;
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showBillDetails(tradeInfos);
            }
        });
    }

    /**
     * Hides the host's loading indicator, ends the pull-down state, then appends the page and
     * redraws the groups.
     */
    private void showBillDetails(List<PetalPayMonthlyTradeInfo> tradeInfos) {
        if (null != callBack) {
            callBack.hideLoading();
        }
        billListView.stopRefresh();
        billAdapter.appendMonthlyData(tradeInfos, true);
        billListView.refreshGroups();
    }

    @Override
    public void onBillDetailsListFail(final String errorCode, final String errorDesc) {
        LogPetalPay.info(TAG, "onBillDetailsListFail is fail " + errorCode, false);
        // The header is zeroed only when the first page of a user-picked month fails; a failed
        // later page keeps the amounts already shown.
        if (0 == nextBeginIndex && TextUtils.equals(BillQueryMode.BY_SELECT_MONTH, queryType)) {
            updateHeadAmounts("0.00", "0.00");
        }
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                billListView.stopRefresh();
            }
        });
        showErrorOnUi(errorCode, errorDesc);
    }

    @Override
    public void onMonthSuccess(final List<String> months) {
        LogPetalPay.info(TAG, "onMonthSuccess", false);
        // No months (null or empty) means nothing to page through: the loading indicator is hidden
        // and the list resets to the current month with a placeholder.
        if (null == months || months.size() == 0) {
            postCallBackNotify();
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    resetToCurrentMonth();
                }
            });
            return;
        }
        // Months exist, so the first page of 10 bills is requested; upToLoadMore uses the same
        // step of 10.
        presenter.firstLoadBills(billType, 10);
    }

    @Override
    public void onMonthFail(String errorCode, String errorDesc) {
        LogPetalPay.info(TAG, "onMonthFail", false);
        // Ends any refresh or load-more state before the error toast or the re-login flow runs.
        resetListOnUi();
        showErrorOnUi(errorCode, errorDesc);
    }

    @Override
    public void onBillListQueryDone(final List<PetalPayMonthlyTradeInfo> tradeInfos, final boolean isCurrentMonthDone) {
        LogPetalPay.info(TAG, "onBillListQueryDone. isCurrentMonthDone is "
                + isCurrentMonthDone, false);
        currentMonthDone = isCurrentMonthDone;
        // Load-more state follows the done flag: while the month still has pages the first
        // argument is true, and once done the second is.
        billListView.setLoadState(!isCurrentMonthDone, isCurrentMonthDone);
        // An offset of 0 means this is the first page of a month, so the list is rebuilt after a
        // 200 ms delay with the header taken from the first group; later pages are appended as
        // they come.
        if (0 == nextBeginIndex) {
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    refreshMonthBills(tradeInfos);
                }
            }, 200);
        } else {
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    appendBills(tradeInfos);
                }
            });
        }
    }

    /**
     * Month bill query finished, no more data to load
     */
    @Override
    public void onMonthBillQueryDone() {
        LogPetalPay.info(TAG, "onMonthBillQueryDone", false);
        currentMonthDone = true;
        // Marks the month finished and ends the refresh state, then sets load state (false, true),
        // the same as for an empty month.
        resetListOnUi();
        billListView.setLoadState(false, true);
    }

    /**
     * First page of bills loaded, updates the list and the head view
     *
     * @param tradeInfos loaded monthly trade data
     */
    @Override
    public void onFirstLoadBillSuccess(final List<PetalPayMonthlyTradeInfo> tradeInfos, final String presentQueryMonth, int presentNextBeginIndex) {
        LogPetalPay.info(TAG, "onFirstLoadBillSuccess.", false);
        // Stores the month and next offset the presenter used, so later pulls continue from there.
        queryMonth = presentQueryMonth;
        nextBeginIndex = presentNextBeginIndex;
        // isEmpty true makes applyBills scroll to the top and refresh the header; clickable true
        // enables further loading.
        postBillsToUi(tradeInfos, true, true);
    }

    /**
     * The current month has no bills
     */
    @Override
    public void onCurrentMonthBillEmpty() {
        LogPetalPay.info(TAG, "onCurrentMonthBillEmpty", false);
        currentMonthDone = true;
        // Same 200 ms delay as the first-page refresh in onBillListQueryDone.
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showEmptyCurrentMonth();
            }
        }, 200);
    }

    /**
     * All bills are loaded
     *
     * @param tradeInfos loaded monthly trade data
     */
    @Override
    public void onAllBillsLoadDone(final List<PetalPayMonthlyTradeInfo> tradeInfos, boolean isCurrentMonthBillEmpty) {
        LogPetalPay.info(TAG, "onAllBillsLoadDone", false);
        // clickable false makes applyBills call setLoadState(false, false) and skip resetLoadMore.
        postBillsToUi(tradeInfos, isCurrentMonthBillEmpty, false);
    }

    @Override
    public void onChildItemClick(int groupPosition, int childPosition) {
        LogPetalPay.info(TAG, "onChildItemClick", false);
    }

    @Override
    public void onItemLongClick(View view, PetalPayTradeInfo tradeInfo, final int groupPosition, final int childPosition) {
        // The long-pressed row's order number and positions travel through the popup menu into
        // onDeleteMenuItem.
        showDeleteMenu(view, tradeInfo.getOrderNo(), groupPosition, childPosition);
    }

    @Override
    public void onPositionChanged(int firstVisible) {
        LogPetalPay.info(TAG, "onPositionChanaged " + firstVisible, false);
    }

    @Override
    public void upToLoadMore() {
        LogPetalPay.info(TAG, "upToLoadMore", false);
        // In per-month mode, or when the presenter has no month list, the fragment pages on its
        // own; otherwise the presenter is queried with the current month and offset unchanged.
        if (TextUtils.equals(BillQueryMode.BY_SELECT_MONTH, queryType)
                || presenter.isMonthListEmpty()) {
            // Month 201901, the same lower limit as the picker's 2019-01-01 minimum, ends upward
            // loading once it is fully loaded: no query is sent and only the list state is reset.
            if (currentMonthDone && TextUtils.equals("201901", queryMonth)) {
                UIUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshListOnUi();
                    }
                }, 200);
                return;
            }
            // A finished month moves the query one month back and restarts at offset 0; for
            // example, queryMonth 202401 becomes year "2023", month "12" and queryMonth "202312".
            if (currentMonthDone) {
                calculationDate();
                queryMonth = year + month;
                nextBeginIndex = 0;
                setMonthDescription(year, month);
                currentMonthDone = false;
            } else {
                // Same month, next page: offset 0 becomes 10, then 20.
                nextBeginIndex = nextBeginIndex + 10;
            }
        }
        queryBillData();
    }

    @Override
    public void downToLoadMore() {
        LogPetalPay.info(TAG, "downToLoadMore", false);
        String currentMonth = PetalPayTimeUtil.getCurrentMonth();

        // Per-month mode just reloads the first page of the picked month.
        if (BillQueryMode.BY_SELECT_MONTH.equals(queryType)) {
            nextBeginIndex = 0;
            queryBillData();
            return;
        }
        // Without a month list, a pull down moves one month forward unless queryMonth is already
        // the current month, and then reloads offset 0; with a month list the presenter reloads
        // the list from scratch.
        if (presenter.isMonthListEmpty()) {
            if (!TextUtils.equals(currentMonth, queryMonth)) {
                backcalculationDate();
                queryMonth = year + month;
                nextBeginIndex = 0;
                setMonthDescription(year, month);
            }
            nextBeginIndex = 0;
            queryBillData();
        } else {
            presenter.getBillMonthList(billType, true);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(final View view) {
        // The join point is built before any early return so the finally block can always report
        // the click.
        final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            int id = view.getId();
            // A second fast click on the same view id is dropped, but the finally block still
            // reports it.
            if (PetalPayDoubleClickUtil.isDoubleClick(id)) {
                LogPetalPay.info(TAG, "click isFastDoubleClick", false);
                return;
            }
            if (null != callBack) {
                callBack.clearSearchFocus();
            }
            if (id == R.id.tv_date) {
                BusinessBiUtil.report(mContext,TAG, "action_bill_click_date");
                showDatePicker(dateView);
            } else if (id == R.id.tv_bill_type) {
                BusinessBiUtil.report(mContext,TAG,"action_bill_click_trans_type");
                // The dialog is built once and pre-selects the billType at that moment; later type
                // changes come back through onItemChoose.
                if (null == billTypeDialog) {
                    billTypeDialog = PetalPayBillUtil.getInstance()
                            .createBillTypeSelectDialog(getActivity(), this);
                    billTypeDialog.selectItem(billType);
                }
                billTypeDialog.show();
            }
        } finally {
            // Runs on every path, including the double-click return, so analytics sees each click.
            ReporterAspectJ aspectJ = ReporterAspectJ.aspectOf();
            aspectJ.onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }

    }

    @Override
    public void onListItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        LogPetalPay.info(TAG, "long click");
    }

    @Override
    public void onPositiveBtnClicked(String original, int which) {
        LogPetalPay.info(TAG, "onPositiveBtnClicked is " + original, false);
    }

    @Override
    public void onNegativeBtnClicked() {
        LogPetalPay.info(TAG, "onNegativeBtnClicked", false);
    }

    /**
     * Loads the month list when the page becomes visible and a query is still pending
     *
     * @param visible whether the page is visible
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Only the first visible call with a pending query acts; with no network the early return
        // keeps pendingVisibleQuery true, so a later visible call tries again.
        if (visible && pendingVisibleQuery) {
            if (checkNetworkAvailable()) {
                return;
            }
            if (null != callBack) {
                callBack.showLoading();
                // needsRefresh is set only when an indicator was actually shown, so
                // handleQueryFailure hides only what was shown.
                needsRefresh = true;
            }
            presenter.loadMonthList(billType);
            pendingVisibleQuery = false;
        }
    }

    /**
     * Re-runs the current query: with no month list the month list is reloaded first, otherwise
     * the current month and offset are queried again.
     */
    public void reQueryBillData() {
        LogPetalPay.info(TAG, "reQueryBillData", false);
        if (checkNetworkAvailable()) {
            return;
        }
        if (presenter.isMonthListEmpty()) {
            presenter.getBillMonthList(billType, true);
        } else {
            queryBillData();
        }
    }

    /**
     * Updates the head view from the first visible group
     */
    @Override
    public void showFloatingView() {
        LogPetalPay.info(TAG, "showFloatingView", false);
        // The floating header follows scrolling only in continuous mode; in per-month mode the
        // header stays on the picked month.
        if (null == billListView || !TextUtils.equals(BillQueryMode.CONSISTENT, queryType)) {
            return;
        }
        int groupPosition = getFirstGroupPosition();
        // The group index is checked against the shared monthKeys list before asking the adapter,
        // so an index past the loaded groups is ignored.
        if (monthKeys.size() > groupPosition && groupPosition >= 0) {
            Object object = billAdapter.getGroup(groupPosition);
            if (object instanceof PetalPayMonthlyTradeInfo) {
                PetalPayMonthlyTradeInfo monthlyTradeInfo = (PetalPayMonthlyTradeInfo) object;
                updateHeadView(monthlyTradeInfo);
            }
        }
    }

    /**
     * Opens the detail page of a clicked bill item
     */
    @Override
    public void onItemClick(PetalPayTradeInfo itemData) {
        LogPetalPay.info(TAG, "onItemClick", false);
        if (null == itemData) {
            LogPetalPay.error(TAG, "tradeInfo is null", false);
            return;
        }
        if (null != callBack) {
            callBack.clearSearchFocus();
        }
        // The trade info is turned into a parcelable BillDetailsListData and passed to the detail
        // page under the "orderItem" key.
        BillDetailsListData listData = PetalPayBillUtil.
                convertTradeInfo(getContext(), itemData);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderItem", listData);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(getActivity(), BillDetailInfoActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(getActivity(), intent);
    }

    @Override
    public void onItemChoose(String endFun, int pos, String itemName) {
        LogPetalPay.info(TAG, "onItemChoose  type is " + endFun + "item is " + itemName, false);
        // Choosing the type already selected does nothing, so the list is not reloaded.
        if (TextUtils.equals(billType, endFun)) {
            LogPetalPay.info(TAG, "billType not change", false);
            return;
        }
        billType = endFun;
        billTypeView.setText(itemName);
        // Paging restarts at offset 0 for the new type; per-month mode queries the picked month
        // directly, while continuous mode reloads the month list first.
        billListView.resetLoadMore();
        billListView.setLoadState(true, false);
        nextBeginIndex = 0;
        if (TextUtils.equals(queryType, BillQueryMode.BY_SELECT_MONTH)) {
            queryBillData();
        } else {
            presenter.loadMonthList(billType);
        }
    }

    /**
     * Handles the month selected in the date picker
     */
    public class ValidDateListener implements OnDateSetListener {
        /**
         * View that gets the formatted year and month text.
         */
        private final TextView mTargetView;

        /**
         * @param textView view that shows the selected month
         */
        public ValidDateListener(TextView textView) {
            mTargetView = textView;
        }

        /**
         * @param year selected year
         * @param month selected month, zero based
         * @param day selected day
         */
        @Override
        public void onDateSet(int year, int month, int day) {
            // Picking any date switches to per-month mode for good, because no other code sets
            // queryType back.
            queryType = BillQueryMode.BY_SELECT_MONTH;
            billListView.resetLoadMore();
            billListView.setLoadState(true, false);
            // The picker's month is zero based, so 0 becomes 1 and is padded to "01"; for example,
            // year 2024 with month 2 gives month "03" and queryMonth "202403".
            month += 1;
            String mmTime;
            if (month <= 9) {
                mmTime = "0" + month;
            } else {
                mmTime = String.valueOf(month);
            }
            BillDetailsFragment.this.year = String.valueOf(year);
            BillDetailsFragment.this.month = mmTime;
            mTargetView.setText(mContext.getString(R.string.petalpay_bill_item_desc_month_time,
                    BillDetailsFragment.this.year, BillDetailsFragment.this.month));
            // The text is updated first, but no query is sent if this month equals requestMonth,
            // the month last queried by type.
            if (TextUtils.equals(requestMonth, year + mmTime)) {
                return;
            }
            queryMonth = year + mmTime;
            nextBeginIndex = 0;
            // needsRefresh is set together with the loading indicator so a failed query hides it
            // again.
            if (null != callBack) {
                callBack.showLoading();
                needsRefresh = true;
            }
            queryBillData();
        }
    }

    /**
     * String constants for queryType: CONSISTENT for continuous multi-month scrolling, and
     * BY_SELECT_MONTH after the user picks a month.
     */
    public interface BillQueryMode {
        String BY_SELECT_MONTH = "BY_SELECT_MONTH";
        String CONSISTENT = "CONSISTENT";
    }

    /**
     * Makes accessibility services report the view as clickable with a click action, so the date
     * text can be activated like a button.
     */
    private void setAccessibilityClickAction(View view) {
        if (null == view) {
            LogPetalPay.error(TAG, "addDoubleClickAction but view is null", false);
            return;
        }
        final int actionFocus = AccessibilityNodeInfo.ACTION_CLICK;
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                info.addAction(actionFocus);
            }
        });
    }

    /**
     * Popup anchored at the long-pressed row and aligned to its end edge; a menu click goes to
     * onDeleteMenuItem and is then reported to analytics.
     */
    private void showDeleteMenu(View view, final String orderNo,
                                final int group, final int child) {
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.setGravity(Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.menu_bill_details_delete, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = onDeleteMenuItem(orderNo, group, child, item);
                ViewClickInstrumentation.clickOnMenuItem(item);
                return result;
            }
        });
        popupMenu.show();
    }

    /**
     * Returns true for every menu item, so the click always counts as handled, but only the delete
     * item records the target and asks for confirmation.
     */
    private boolean onDeleteMenuItem(String orderNo, int group, int child, MenuItem item) {
        if (item.getItemId() == R.id.bill_item_delete) {
            // Stored in fields because the confirmation dialog answers later;
            // jumpToDeletePetalBillInfo and removeDeletedOrder read them.
            deleteOrderNo = orderNo;
            deleteGroupPosition = group;
            deleteChildPosition = child;
            // The confirmation dialog is shown only when the context is a PetalPayBaseActivity;
            // otherwise the target is stored and nothing is shown.
            if (mContext instanceof PetalPayBaseActivity) {
                ((PetalPayBaseActivity) mContext).showDialogTip(1060, "",
                        getResources().getString(R.string.petalpay_bill_detail_delete_order_confirm_dialog_text),
                        getResources().getString(R.string.petalpay_bill_details_info_delete),
                        getResources().getString(R.string.petalpay_common_cancle), true);
            }
        }
        return true;
    }

    private void showDatePicker(final TextView textView) {
        // The picker opens on the month held in year and month, which header updates and month
        // steps keep current.
        Calendar calendar = BillDataUtils.parseCalendar(year, month, "yyyyMM");
        int initYear = calendar.get(Calendar.YEAR);
        int initMonth = calendar.get(Calendar.MONTH);
        int initDay = calendar.get(Calendar.DATE);
        // The dialog is created once, with the date limits fixed at creation; later calls only
        // move its starting date.
        if (datePickerDialog == null) {
            datePickerDialog = new PetalPayCustomDatePickerDialog(getContext(),
                    new ValidDateListener(textView),
                    initYear, initMonth, initDay, false);
            long minTime;
            // Outside search mode the earliest choosable date is 2019-01-01; in search mode it is
            // one year before the current date.
            if (TextUtils.isEmpty(searchWord)) {
                minTime = PetalPayTimeUtil.getInstance().dayToMillis("2019-01-01");
            } else {
                minTime = getOneYearAgoMillis();
            }
            datePickerDialog.updateDateLimit(minTime, System.currentTimeMillis());
        } else {
            datePickerDialog.updateInitDate(initYear, initMonth, initDay);
        }
        datePickerDialog.show(false);
    }

    private long getOneYearAgoMillis() {
        // Starts from BillDateUtil's current date and subtracts one calendar year, giving the
        // picker's lower limit in search mode.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(BillDateUtil.getCurrentDate());
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * View Instantiation
     */
    private void ViewInitial(View view) {
        billTypeView = view.findViewById(R.id.tv_bill_type);
        dateView = view.findViewById(R.id.tv_date);
        setAccessibilityClickAction(dateView);
        monthlyIncomeView = view.findViewById(R.id.monthly_income);
        monthlyExpenditureView = view.findViewById(R.id.monthly_expenditure);
        billListView = view.findViewById(R.id.mybill_listview);
        // The adapter works on monthKeys and monthlyTradeInfos, the lists this fragment also
        // reads.
        billAdapter = new BillExpanAbleListAdapter(mContext, monthKeys, monthlyTradeInfos);
        billAdapter.setItemClickListener(this);
        billAdapter.setLongClickEnabled(true);
        billListView.setAdapter(billAdapter);
        billListView.setListener(this);
        billListView.setGroupIndicator(null);
        registerForContextMenu(billListView);
        billListView.refreshGroups();
        billListView.setIsFromStartEnable(true);

        dateView.setOnClickListener(this);
        billTypeView.setOnClickListener(this);

        billTypeView.setText(PetalPayBillUtil.getBillTypeDesc(mContext, billType));
        // The type selector is hidden for billType "9"; hideSearchLimitViews may also hide it
        // later.
        billTypeView.setVisibility(TextUtils.equals("9", billType) ? View.GONE : View.VISIBLE);

        reportBillTypeStart();

        // A non-empty acceptedTime sets the first shown month: the time is parsed with pattern
        // "yyyy-MM-dd hh:mm:ss" and rewritten as yyyyMM for queryMonth, while year and month come
        // from BillDataUtils.
        if (!TextUtils.isEmpty(acceptedTime)) {
            LogPetalPay.info(TAG, "mAcceptedTime is not empty : " + acceptedTime, false);
            SimpleDateFormat inputTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            SimpleDateFormat standFormat = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
            queryMonth = PetalPayTimeUtil.getInstance().dateFormat(acceptedTime, inputTimeFormat, standFormat);
            year = BillDataUtils.getYear(acceptedTime);
            month = BillDataUtils.getMonth(acceptedTime);
            setMonthDescription(year, month);
        } else {
            LogPetalPay.warn(TAG, "mAcceptedTime is empty", false);
            // With no acceptedTime the page starts on the current month; year and month stay unset
            // until a header update or month step fills them.
            setCurrentMonthDefault();
        }
        // Runs last so search mode can hide the views that the code above made visible.
        hideSearchLimitViews();
    }

    private void reportBillTypeStart() {
        String durName;
        // Each known billType code picks its own duration name for the start event; any other
        // code, the default "4" included, reports Wallet_PetalPay_006_all.
        switch (billType) {
            case "0": {
                durName = "Wallet_PetalPay_006001";
                break;
            }
            case "2": {
                durName = "Wallet_PetalPay_006002";
                break;
            }
            case "3": {
                durName = "Wallet_PetalPay_006003";
                break;
            }
            case "6": {
                durName = "Wallet_PetalPay_006_redEnvelope";
                break;
            }
            case "7": {
                durName = "Wallet_PetalPay_006_other_except_red_envelope";
                break;
            }
            case "8": {
                durName = "Wallet_PetalPay_006_refunds";
                break;
            }
            default: {
                durName = "Wallet_PetalPay_006_all";
                break;
            }
        }
        DevOpsBiUtil.reportStart("Wallet_PetalPay_006", durName);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Each argument keeps its default when the bundle lacks it; without a bundle, the
            // field defaults stay.
            billType = bundle.getString("billType", "4");
            shouldLoadData = bundle.getBoolean("load_data");
            fromOutside = bundle.getBoolean("fromOutSide");
            acceptedTime = bundle.getString("acceptedTime", "");
            searchWord = bundle.getString("billSearchWord", "");
        }
        // Needs presenter to exist already, because a non-empty search word is passed to it here.
        if (!TextUtils.isEmpty(searchWord)) {
            presenter.setCustQueryWord(searchWord);
        }
    }

    private void setCurrentMonthDefault() {
        // Sets only queryMonth and the date text; year and month are left unchanged.
        queryMonth = PetalPayTimeUtil.getCurrentMonth();
        dateView.setText(BillDataUtils.getCurrentYearMonth(mContext));
    }

    private void applyElderModeFonts() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(dateView);
        UIUtil.setElderModeLimitTwoFontTextView(monthlyIncomeView);
        UIUtil.setElderModeLimitTwoFontTextView(monthlyExpenditureView);
    }

    /**
     * Search mode hides type, date and monthly amounts, and swaps in the one-year-limit done text
     * and an empty text for the list.
     */
    private void hideSearchLimitViews() {
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        billTypeView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        monthlyIncomeView.setVisibility(View.GONE);
        monthlyExpenditureView.setVisibility(View.GONE);
        billListView.setLoadDoneText(getString(R.string.petalpay_bill_search_limit_one_year));
        billAdapter.setEmptyText(getString(R.string.petalpay_recent_no_bill));
    }

    /**
     * Returns true when no query can be made, because there is no activity or no network
     */
    private boolean checkNetworkAvailable() {
        if (getActivity() == null) {
            LogPetalPay.info(TAG, "getActivity is null");
            return true;
        }
        // Without a network the header amounts are hidden and the list is replaced by its
        // placeholder before returning true.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.show(getActivity(), getString(R.string.petalpay_network_fail));
            monthlyIncomeView.setVisibility(View.GONE);
            monthlyExpenditureView.setVisibility(View.GONE);
            clearBillListOnUi();
            return true;
        }
        return false;
    }

    private void loadInitialBills() {
        // pendingVisibleQuery is cleared only after a request is sent, so a deferred load
        // (load_data false) or a failed network check leaves it for setUserVisibleHint.
        needsRefresh = true;
        pendingVisibleQuery = true;
        if (!shouldLoadData) {
            return;
        }
        if (checkNetworkAvailable()) {
            return;
        }
        if (null != callBack) {
            callBack.showLoading();
        }
        presenter.getBillMonthList(billType, true);
        pendingVisibleQuery = false;
    }

    private void queryBillData() {
        LogPetalPay.info(TAG, "queryBillData type is " + queryType, false);
        // Same mode test as upToLoadMore: per-month mode, or no month list, queries one month by
        // type and records it in requestMonth; otherwise the presenter's continuous bill list is
        // queried.
        if (BillQueryMode.BY_SELECT_MONTH.equals(queryType) || presenter.isMonthListEmpty()) {
            requestMonth = queryMonth;
            presenter.queryBillListByType(billType, nextBeginIndex, queryMonth);
        } else {
            presenter.getBillDetailsListData(billType, nextBeginIndex, queryMonth);
        }
    }

    private void clearBillListOnUi() {
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                clearBillList();
            }
        });
    }

    private void showErrorOnUi(final String errorCode, final String errorDesc) {
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                handleQueryFailure(errorCode, errorDesc);
            }
        });
    }

    /**
     * The host's loading indicator is hidden at most once per needsRefresh cycle.
     */
    private void handleQueryFailure(String errorCode, String errorDesc) {
        if (needsRefresh) {
            postCallBackNotify();
            needsRefresh = false;
        }
        // Re-login error codes start account verification and skip the toast and list clearing.
        if (ServerResultCode.isReLoginVerify(errorCode)) {
            VerifyAccountServiceModel.getInstance().reLoginVerifyFromOutSide(getActivity(),
                    true, fromOutside, "CST600005");
            return;
        }
        ToastManager.show(getActivity(), errorDesc);
        clearBillListOnUi();
    }

    /**
     * Wraps applyBills so presenter callbacks can deliver from any thread.
     */
    private void postBillsToUi(final List<PetalPayMonthlyTradeInfo> tradeInfos, final boolean isEmpty, final boolean clickable) {
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                applyBills(isEmpty, tradeInfos, clickable);
            }
        });
    }

    private void postCallBackNotify() {
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                notifyCallBackRefreshed();
            }
        });
    }

    private void resetListOnUi() {
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                resetList();
            }
        });
    }

    /**
     * Skipped when the fragment has no activity; the UI update is posted through the activity.
     */
    private void updateHeadAmounts(final String incomeAmount, final String expendAmount) {
        if (getActivity() == null) {
            LogPetalPay.info(TAG, "getActivity is null");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateMonthlyAmounts(incomeAmount, expendAmount);
            }
        });
    }

    private void updateMonthlyAmounts(String incomeAmount, String expendAmount) {
        // The amounts are compared as text, so only the exact string "0.00" for both hides the
        // header; any other text, such as "0", shows it.
        if (TextUtils.equals(incomeAmount, "0.00")
                && TextUtils.equals(expendAmount, "0.00")) {
            monthlyIncomeView.setVisibility(View.GONE);
            monthlyExpenditureView.setVisibility(View.GONE);
            return;
        }
        monthlyIncomeView.setVisibility(View.VISIBLE);
        monthlyExpenditureView.setVisibility(View.VISIBLE);
        String incomeText = PetalPayBillUtil.getInstance().getMonthlyRevenueText(mContext, incomeAmount);
        monthlyIncomeView.setText(incomeText);
        // The spoken description formats the amount with formatAmountNoComma, so screen readers
        // get the amount without separators.
        String amountDesc = mContext.getString(R.string.petalpay_add_mode_pay_number,
                PetalPayBillUtil.getInstance().formatAmountNoComma(incomeAmount));
        AccessibilityUtil.setAccessibilityDescription(monthlyIncomeView,
                mContext.getString(R.string.petalpay_bill_item_monthly_revenue, amountDesc));
        String expenditureText = PetalPayBillUtil.getInstance().getMonthlyExpenditureText(mContext, expendAmount);
        monthlyExpenditureView.setText(expenditureText);
        AccessibilityUtil.setAccessibilityDescription(monthlyExpenditureView, mContext.getString(R.string.petalpay_bill_item_monthly_expenditure,
                mContext.getString(R.string.petalpay_add_mode_pay_number,
                        PetalPayBillUtil.getInstance().formatAmountNoComma(expendAmount))));
    }

    /**
     * Maps the first visible flat row to its group index and turns any value below zero into 0.
     */
    private int getFirstGroupPosition() {
        int firstPosition = billListView.getFirstVisiblePosition();
        int groupPosition = toGroupPosition(firstPosition);
        if (groupPosition <= 0) {
            groupPosition = 0;
        }
        return groupPosition;
    }

    private int toGroupPosition(int flatPosition) {
        // The flat row index is packed into a group/child position, and the group part is read
        // out.
        long packedPosition = billListView.getExpandableListPosition(flatPosition);
        return ExpandableListView.getPackedPositionGroup(packedPosition);
    }

    /**
     * Keeps the hosting activity as callback
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // callBack stays null when the host does not implement BillDetailsCallBack.
        if (activity instanceof BillDetailsCallBack) {
            callBack = (BillDetailsCallBack) activity;
        }
    }

    private void notifyCallBackRefreshed() {
        if (null != callBack) {
            callBack.hideLoading();
        }
    }

    private void appendBills(List<PetalPayMonthlyTradeInfo> tradeInfos) {
        resetListOnUi();
        // Later pages pass true to appendMonthlyData, while the first-page rebuild in
        // refreshMonthBills passes false.
        billAdapter.appendMonthlyData(tradeInfos, true);
        billListView.refreshGroups();
    }

    private void refreshMonthBills(List<PetalPayMonthlyTradeInfo> tradeInfos) {
        resetListOnUi();
        // The header shows the first group, or zero amounts when the list is null or empty.
        updateHeadViewFromList(tradeInfos);
        billAdapter.appendMonthlyData(tradeInfos, false);
        // Scrolls back to the first row so the header matches the top group.
        billListView.setSelection(0);
        billListView.refreshGroups();
    }

    private void applyBills(boolean isEmpty, List<PetalPayMonthlyTradeInfo> tradeInfos, boolean clickable) {
        resetListOnUi();
        // A search with no results shows the placeholder, marks the month done and turns off
        // loading from the start, so no further pages are asked for.
        if (isEmpty && CollectionUtil.isEmpty(tradeInfos) && !TextUtils.isEmpty(searchWord)) {
            billAdapter.showPlaceholder();
            billListView.refreshGroups();
            currentMonthDone = true;
            billListView.setIsFromStartEnable(false);
            billListView.setLoadState(false, true);
            return;
        }
        // The date view was hidden by search mode or the network check, so it is shown again once
        // there are results.
        dateView.setVisibility(View.VISIBLE);
        billAdapter.appendMonthlyData(tradeInfos, !isEmpty);
        billListView.refreshGroups();
        // Only the empty-month case jumps to the top and takes the header from the first group.
        if (isEmpty) {
            billListView.setSelection(0);
            updateHeadViewFromList(tradeInfos);
        }
        if (clickable) {
            billListView.resetLoadMore();
            billListView.setLoadState(true, false);
        } else {
            billListView.setLoadState(false, false);
        }
    }

    private void resetList() {
        // Hides the host's loading indicator and ends both load-more and pull-down states.
        postCallBackNotify();
        billListView.stopLoadMore();
        billListView.stopRefresh();
    }

    private void clearBillList() {
        // Replaces the rows with the adapter's placeholder.
        billAdapter.showPlaceholder();
        billListView.refreshGroups();
    }

    private void refreshListOnUi() {
        resetListOnUi();
    }

    private void updateHeadViewFromList(List<PetalPayMonthlyTradeInfo> tradeInfos) {
        LogPetalPay.info(TAG, "setHeadView", false);
        // A null or empty list zeroes the header, which hides both amount views.
        if (null == tradeInfos || tradeInfos.isEmpty()) {
            LogPetalPay.info(TAG, "tradeInfos is null or empty", false);
            updateHeadAmounts("0.00", "0.00");
            return;
        }
        PetalPayMonthlyTradeInfo tradeInfo = tradeInfos.get(0);
        updateHeadView(tradeInfo);
    }

    private void showEmptyCurrentMonth() {
        resetListOnUi();
        // Passing null zeroes the header amounts and keeps the current date text.
        updateHeadView(null);
        billAdapter.showPlaceholder();
        billListView.setLoadState(false, true);
    }

    private void resetToCurrentMonth() {
        // Shows the current month text and sets year and month from the calendar, then shows zero
        // amounts and the placeholder.
        setCurrentMonthDefault();
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        month = String.valueOf((Calendar.getInstance().get(Calendar.MONTH) + 1));
        updateHeadAmounts("0.00", "0.00");
        billAdapter.showPlaceholder();
        billListView.refreshGroups();
        currentMonthDone = true;
        // In search mode nothing more can load, so loading from the start is turned off; otherwise
        // pulling up stays possible so earlier months can still be reached.
        if (!TextUtils.isEmpty(searchWord)) {
            billListView.setIsFromStartEnable(false);
            billListView.setLoadState(false, true);
            return;
        }
        billListView.setLoadState(true, false);
    }

    private void backcalculationDate() {
        try {
            // Adds one to the yyyyMM number and splits off the last two digits; a month part of 13
            // rolls over to January of the next year, so 202412 becomes 202413, then year "2025"
            // and month "01".
            String monthlyTime = String.valueOf(Integer.parseInt(queryMonth) + 1);
            String year_num = SafeString.substring(monthlyTime,0, monthlyTime.length() - 2);
            String month_num = SafeString.substring(monthlyTime,monthlyTime.length() - 2);
            int presentMonth = Integer.parseInt(month_num);
            if (presentMonth == 0) {
                month_num = "12";
                String presentYear = String.valueOf(Integer.parseInt(year_num) - 1);
                year = presentYear;
            } else if (presentMonth == 13) {
                year_num = String.valueOf(Integer.parseInt(year_num) + 1);
                month_num = "01";
                String presentYear = year_num;
                year = presentYear;
            } else {
                String presentYear = String.valueOf(Integer.parseInt(year_num));
                year = presentYear;
                // Months below 10 are padded to two digits, so month_num "05" stays "05".
                if (presentMonth < 10) {
                    month_num = "0" + presentMonth;
                } else {
                    month_num = String.valueOf(presentMonth);
                }
            }
            month = month_num;
        } catch (NumberFormatException e) {
            LogPetalPay.error(TAG, "calculationDate NumberFormatException", false);
        }
    }

    private void calculationDate() {
        try {
            // Subtracts one from the yyyyMM number; a month part of 00 means the year went back,
            // so 202401 becomes 202400, then year "2023" and month "12", while 202405 gives year
            // "2024" and month "04".
            String monthlytime = String.valueOf(Integer.parseInt(queryMonth) - 1);
            String year_num = SafeString.substring(monthlytime, 0, monthlytime.length() - 2);
            String month_num = SafeString.substring(monthlytime, monthlytime.length() - 2);
            if (Integer.parseInt(month_num) == 0) {
                String presentYear = String.valueOf(Integer.parseInt(year_num) - 1);
                year = presentYear;
                month_num = "12";
            } else {
                String presentYear = String.valueOf(Integer.parseInt(year_num));
                year = presentYear;
            }
            month = month_num;
        } catch (NumberFormatException e) {
            LogPetalPay.error(TAG, "calculationDate NumberFormatException", false);
        }
    }

    private void updateHeadView(PetalPayMonthlyTradeInfo tradeInfo) {
        LogPetalPay.info(TAG, "setHeadView", false);
        if (null == tradeInfo) {
            LogPetalPay.info(TAG, "tradeInfo is null or empty", false);
            updateHeadAmounts("0.00", "0.00");
            return;
        }
        // A missing total shows as "0.00", so a month with no income and no expenditure hides the
        // header.
        String totalInAmount = TextUtils.isEmpty(tradeInfo.getTotalInAmount()) ? "0.00"
                : tradeInfo.getTotalInAmount();
        String totalOutAmount = TextUtils.isEmpty(tradeInfo.getTotalOutAmount()) ? "0.00"
                : tradeInfo.getTotalOutAmount();
        updateHeadAmounts(totalInAmount, totalOutAmount);
        String dateDescStr = tradeInfo.getDate();
        // The date must be yyyyMM; any other length keeps the previous year, month and date text.
        if (dateDescStr.length() != 6) {
            LogPetalPay.warn(TAG, "trade date length != 6", false);
            return;
        }
        // Splits the yyyyMM date, so "202403" gives year "2024" and month "03", which the date
        // picker and month steps then use.
        String monthYear = SafeString.substring(dateDescStr, 0, 4);
        String monthDate = SafeString.substring(dateDescStr, 4);
        year = monthYear;
        month = monthDate;
        setMonthDescription(monthYear, monthDate);
    }

    private void setMonthDescription(String monthYear, String monthDate) {
        // Locale.ROOT keeps the year and month text the same whatever the device locale.
        String desc = String.format(Locale.ROOT,
                getResources().getString(R.string.petalpay_bill_item_desc_month_time),
                monthYear, monthDate);
        dateView.setText(desc);
    }

    public void removeDeletedOrder() {
        // Uses the positions stored at long-press time, so it assumes the list has not changed
        // since then.
        billAdapter.removeBillInfo(deleteGroupPosition, deleteChildPosition);
    }

    private static void initAspectPoints() {
        // Builds the method-execution join point describing onClick(View) that onClick hands to
        // ReporterAspectJ.
        Factory factory = new Factory("BillDetailsFragment.java", BillDetailsFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig
                ("1", "onClick", "com.huawei.petalpay.userapp." +
                        "function.billdetails.fragment.BillDetailsFragment",
                        "android.view.View", "view", "", "void"), 796);
    }

    static {
        // Runs once when the class loads, so onClickJoinPoint is set before any click arrives.
        initAspectPoints();
    }
}
