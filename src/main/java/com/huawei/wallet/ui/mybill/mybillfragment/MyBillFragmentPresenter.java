/*
 * Presents the bill history list. It reads the fragment arguments, makes sure the user is logged
 * in and that wallet info is cached, and runs the gesture or password check. Only after that does
 * it start bill queries through a BillQueryHelper. Query results are grouped into three
 * index-aligned lists (month labels, calendars and per-month bill items) that the expandable list
 * adapter holds by reference, so every change to them is followed by notifyDataSetChanged. Wallet
 * and delete results come back as messages on BillHandler, while login, gesture and query results
 * arrive through listener callbacks and drive the view through numeric state codes.
 */
package com.huawei.wallet.ui.mybill.mybillfragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bill.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.mybill.BillQueryHelper;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.adapter.bill.BillExpanAbleListAdapter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also acts as the callback passed to PayAccountManager.login, to the gesture guide check and to
 * the BillQueryHelper set up in onSuccess.
 */
public class MyBillFragmentPresenter implements IMyBillFragmentContract.IMyBillFragmentPresenter, GestureGuideUtil.GestureCallback
{
    /**
     * loadWalletInfo passes the two wallet-query codes as the literals 4098 and 4099, and
     * deleteOrder hands the two delete codes to BillRequestCallback; handleLocalMessage dispatches
     * on all four.
     */
    public static final int MSG_QUERY_WALLET_SUCCESS = 4098;
    public static final int MSG_QUERY_WALLET_FAIL = 4099;
    public static final int MSG_DELETE_ORDER_SUCCESS = 4100;
    public static final int MSG_DELETE_ORDER_FAIL = 4101;
    public static final String KEY_HAS_ACCOUNT_IN_SDK = "intent_has_account_in_sdk";
    public static final String TAG = "MyBillFragmentPresenter";
    public static final String DEFAULT_BEGIN_MONTH = "2017-04";

    public IMyBillFragmentContract.IMyBillFragmentView view;
    /**
     * Cleared by onNewerFinished and by picking the begin month in the date picker; while it is
     * false, pull-to-refresh does nothing.
     */
    public boolean shouldQueryBills = true;
    public Activity activity;
    public InitParams initParams;
    /**
     * Created during field initialisation, so the presenter must be built on a thread with a
     * Looper, which this handler is bound to.
     */
    public MyBillFragmentPresenter.BillHandler handler = new MyBillFragmentPresenter.BillHandler(this);
    public IMyBillFragmentContract contract;
    public BillQueryHelper queryHelper;
    /**
     * Read from the argument key "which.activity.from"; it stays -1 when absent and is passed to
     * every BillQueryHelper.
     */
    public int fromType = -1;
    public boolean hasAccountInSdk = true;
    /**
     * Used with dialogShowing to debounce the date picker, as traced in applyDatePicker.
     */
    public long lastDialogTime = 0L;
    public boolean dialogShowing = false;
    public BillExpanAbleListAdapter adapter;
    /**
     * monthLabels, calendars and childList are filled by groupByMonth and must keep the same
     * length and order, since index i in each describes the same month group; removeBillItem
     * removes a group from all three at once.
     */
    public ArrayList<String> monthLabels = new ArrayList<>();
    public ArrayList<Calendar> calendars = new ArrayList<>();
    public ArrayList<List<BillItem>> childList = new ArrayList<>();
    public IMyBillFragmentContract.OnFragmentCallback callback;
    /**
     * Set in loadWalletInfo from OverSeasManager; until then it is false.
     */
    public boolean isOverseas = false;

    public MyBillFragmentPresenter(IMyBillFragmentContract.IMyBillFragmentView view, IMyBillFragmentContract contract,
            Activity activity)
    {
        this.view = view;
        this.contract = contract;
        this.activity = activity;
        view.setPresenter(this);
        // The adapter is created here, before any arguments are parsed, and is bound to the three
        // list instances above, so those lists are only ever cleared or edited in place and never
        // replaced.
        getBillAdapter();
        // 获取接口
        if (activity instanceof IMyBillFragmentContract.OnFragmentCallback)
        {
            // Results (a picked bill item or an "ERROR" code) reach the activity only if it
            // implements the callback interface; otherwise callback stays null and those results
            // are dropped.
            this.callback = (IMyBillFragmentContract.OnFragmentCallback) activity;
        }
        else
        {
            LogC.w(TAG, "can not registered FragmentCallback", false);
        }
    }

    @Override
    public void start()
    {
        // Needs initParams, which only parseArguments sets, so loadData(bundle, false) must have
        // succeeded before this runs.
        checkAccountAndQuery();
    }

    @Override
    public void loadData(Bundle bundle, boolean isReload)
    {
        // A reload only asks the existing helper to refresh its items; the arguments are not read
        // again and no login check is made.
        if (isReload)
        {
            if (null != queryHelper)
            {
                queryHelper.refreshItems();
            }
            return;
        }
        if (parseArguments())
        {
            checkAccountAndQuery();
        }
        else
        {
            if (null != callback)
            {
                callback.onFragmentResult("ERROR", null);
            }
        }
    }

    @Override
    public void onQueryComplete(int queryMonthCount)
    {
        LogC.i(TAG, "onQueryComplete begin", false);

        if (queryHelper == null)
        {
            return;
        }

        // groupByMonth fills the three shared lists in place, and the adapter refresh has to
        // happen before the view is asked whether its list is empty.
        queryHelper.groupByMonth(childList, calendars, monthLabels);
        adapter.notifyDataSetChanged();
        LogC.i(TAG, "onQueryComplete ,childList is " + childList.size(), false);
        if (view.isListEmpty())
        {
            // Example: an empty result from a query that reported a count of 1 triggers query(3);
            // if that one is empty too, its completion reaches state 0 instead of querying again.
            if (queryMonthCount == 1)
            {
                queryHelper.query(3);
            }
            else
            {
                view.onStateChanged(0);
            }
        }
        else
        {
            // State 1 is added only when the count is 3; state 2 follows for every non-empty
            // result, after the overseas callback.
            if (queryMonthCount == 3)
            {
                view.onStateChanged(1);
            }

            if (callback != null && isOverseas)
            {
                callback.onOverseasBillLoaded();
            }
            view.onStateChanged(2);
        }
    }

    @Override
    public void onHeaderVisible()
    {
        view.onStateChanged(5);
    }

    @Override
    public void onError(Object resultObject)
    {
        LogC.i(TAG, "onLoadError begin", false);
        // The view decides how to show the error from the result object and from whether bills are
        // already listed.
        view.showResult(resultObject, isBillListEmpty());
    }

    @Override
    public void loadData()
    {
        if (queryHelper == null)
        {
            // Built lazily here without a listener; only onSuccess registers this presenter as the
            // helper's listener.
            queryHelper = new BillQueryHelper(activity, initParams.getUserId(),
                    fromType);
        }

        // State 8 is shown only when the helper refuses to start the query.
        if (!queryHelper.query(3))
        {
            view.onStateChanged(8);
        }
    }

    @Override
    public void onGroupPositionChanged()
    {
        view.onStateChanged(6);
    }

    @Override
    public void onOlderFinished()
    {
        view.setFromStartEnable(false);
    }

    @Override
    public void onOverseasBillLoaded()
    {
        IMyBillFragmentContract.OnFragmentCallback mCallback = this.callback;
        if (mCallback != null)
        {
            mCallback.onOverseasBillLoaded();
        }
    }

    @Override
    public void onRefresh()
    {
        if (shouldQueryBills)
        {
            if (queryHelper == null)
            {
                queryHelper = new BillQueryHelper(activity, initParams.getUserId(),
                        fromType);
            }
            // State 7 is shown only when the helper accepts query(2).
            if (queryHelper.query(2))
            {
                view.onStateChanged(7);
            }
        }
    }

    @Override
    public void onFinish()
    {
        LogC.i(TAG, "end to onFinish", false);
    }

    @Override
    public void onSuccess()
    {
        LogC.i(TAG, "end to checkGestureGuide", false);

        // Any earlier helper is replaced. The application context is used here, while the other
        // places that build a helper pass the activity.
        queryHelper = new BillQueryHelper(activity.getApplication().getApplicationContext(),
                initParams.getUserId(), fromType);
        // Registering this presenter routes onQueryComplete, onError and the other helper
        // callbacks back here.
        queryHelper.setListener(this);
        queryHelper.query(0);
    }

    @Override
    public void onNewerFinished()
    {
        // This makes onRefresh a no-op from now on.
        shouldQueryBills = false;
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition)
    {
        onBillItemClick(groupPosition, childPosition);
    }

    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        int i = view.getId();
        // The four error views of the failure page all retry the whole load; every branch still
        // reaches the click instrumentation at the end.
        if (i != R.id.hwpay_net_un && i != R.id.hwpay_net_error_reason
                && i != R.id.hwpay_query_fail_image && i != R.id.hwpay_query_fail_text)
        {
            if (i == R.id.hwpay_net_refresh)
            {
                BaseLibUtil.openNetworkSetting(activity.getApplicationContext());
            }
            else if (i == R.id.bill_tip)
            {
                // A negative first visible group is clamped to 0 before opening that month's bill;
                // onClick(int) then ignores an index outside calendars.
                int currentMonth = this.view.getFirstVisibleGroup();
                if (currentMonth <= 0)
                {
                    currentMonth = 0;
                }

                onClick(currentMonth);
            }
            else if (i == R.id.order_delete)
            {
                this.view.showDeleteConfirmDialog();
            }
            else
            {
                LogC.i(TAG, "onClick ,but the viewID is wrong !", false);
            }
        }
        else
        {
            retryLoad();
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    public void onItemClick(AdapterView<?> parent, View view, int groupPosition, long id)
    {
        // Only rows whose packed type is 1 are handed to the view's long-press handling; other
        // rows are ignored.
        if (this.view.getPackedType(groupPosition) == 1)
        {
            this.view.onBillItemLongClick(parent, view, groupPosition, id);
        }
    }

    @Override
    public void onDataReady()
    {
        // The lists outlive the view (retained fragment), so the rebuilt list only needs a refresh.
        adapter.notifyDataSetChanged();
        // State 0 is used for an empty list, otherwise state 4.
        view.onStateChanged(isBillListEmpty() ? 0 : 4);
    }

    @Override
    public void onPageChanged(int previousItemPosition)
    {
        this.view.updatePage(previousItemPosition);
    }

    @Override
    public void onEmpty()
    {
        LogC.i(TAG, "onSelectNoBill begin", false);
        ToastManager.showMessage(activity, R.string.select_monthe_has_no_bill);
    }

    @Override
    public DatePickerDialog.OnDateSetListener getDateSetListener()
    {
        return new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // DatePicker months are zero-based like Calendar.MONTH, so year and month are
                // compared as given; choosing the current month disables the from-start option.
                MyBillFragmentPresenter.this.view.setFromStartEnable(!MyBillFragmentPresenter.this
                        .isCurrentMonth(year, month));
                // Picking the begin month sets shouldQueryBills to false, so onRefresh stops
                // querying.
                MyBillFragmentPresenter.this.shouldQueryBills = !MyBillFragmentPresenter.this
                        .isBeginMonth(year, month);
                // The old months are cleared and the adapter refreshed before the picked month is
                // queried, so stale groups are not listed while the query runs.
                MyBillFragmentPresenter.this.monthLabels.clear();
                MyBillFragmentPresenter.this.childList.clear();
                MyBillFragmentPresenter.this.calendars.clear();
                MyBillFragmentPresenter.this.adapter.notifyDataSetChanged();
                MyBillFragmentPresenter.this.view.onStateChanged(3);

                if (MyBillFragmentPresenter.this.queryHelper == null)
                {
                    MyBillFragmentPresenter.this.queryHelper = new BillQueryHelper(MyBillFragmentPresenter
                            .this.activity, MyBillFragmentPresenter.this.initParams.getUserId(),
                            MyBillFragmentPresenter.this.fromType);
                }
                MyBillFragmentPresenter.this.queryHelper.queryMonth(year, month);
            }
        };
    }

    @Override
    public void applyDatePicker(DatePickerDialog diaPicker)
    {
        // Within 200 ms of the last show the stored flag is kept, so a second tap is blocked even
        // before the dialog reports isShowing. After that the flag is re-read from the dialog,
        // which lets a dismissed picker open again. Example: taps at 0 ms and 150 ms open one
        // dialog; a tap at 300 ms after dismissal re-reads false and opens it again.
        if (System.currentTimeMillis() - lastDialogTime > 200 && diaPicker != null)
        {
            dialogShowing = diaPicker.isShowing();
        }

        if (dialogShowing)
        {
            return;
        }

        int currentMonth = view.getFirstVisibleGroup();
        if (currentMonth < 0)
        {
            currentMonth = 0;
        }

        // The picker starts from the calendar of the first visible month; with no loaded months
        // nothing is shown.
        if (currentMonth < calendars.size())
        {
            Object object = calendars.get(currentMonth);
            if (object == null || activity == null)
            {
                return;
            }

            lastDialogTime = System.currentTimeMillis();
            dialogShowing = true;

            view.showDatePicker((Calendar) object);
        }
    }

    @Override
    public ArrayList<String> getMonthList()
    {
        return monthLabels;
    }

    @Override
    public boolean isPageValid(int pageIndex)
    {
        // A page is one loaded month.
        return pageIndex >= 0 && pageIndex < monthLabels.size();
    }

    @Override
    public void setAccountId(String loginAuth)
    {
        // Ignored until parseArguments has supplied initParams.
        if (initParams != null)
        {
            initParams.setAccountId(loginAuth);
        }
    }

    @Override
    public void onFail()
    {
        LogC.i(TAG, "end to checkGestureGuide", false);
        // A failed gesture or password check closes the whole activity.
        activity.finish();
    }

    @Override
    public void deleteOrder(String orderNum)
    {
        if (contract != null)
        {
            BillRequestCallback mcallback = new BillRequestCallback(handler, MSG_DELETE_ORDER_SUCCESS,
                    MSG_DELETE_ORDER_FAIL);

            // The delete result comes back through the handler as MSG_DELETE_ORDER_SUCCESS or
            // MSG_DELETE_ORDER_FAIL.
            contract.getSetMyBill().deleteOrderFromActivity(activity, initParams, orderNum, mcallback);
        }
        else
        {
            LogC.i(TAG, "deleteOrder,mContract is null", false);
        }
    }

    @Override
    public void onLoginSuccess(final AccountInfo accountInfo)
    {
        Activity mActivity = this.activity;
        // Skipped with only a log when the activity is gone or finishing; otherwise the rest runs
        // through UIUtil.runOnUiThread.
        if (mActivity != null && !mActivity.isFinishing())
        {
            UIUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // A login without a user id is reported like a failure with a null result;
                    // with an id, the id is stored and the wallet step continues.
                    if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId()))
                    {
                        initParams.setUserId(accountInfo.getUserId());
                        loadWalletInfo();
                    }
                    else
                    {
                        view.showResult(null, isBillListEmpty());
                    }
                }
            });
        }
        else
        {
            LogC.e(TAG, "activity is finish", false);
        }
    }

    @Override
    public void onLoginError(final int error)
    {
        Activity mActivity = this.activity;
        if (mActivity != null && !mActivity.isFinishing())
        {
            UIUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    view.showResult(error, isBillListEmpty());
                }
            });
        }
        else
        {
            LogC.e(TAG, "activity is finish", false);
        }
    }

    @Override
    public boolean isGroupExpanded(int groupPosition)
    {
        return adapter == null ? false : adapter.isGroupExpanded(groupPosition);
    }

    public final void checkAccountAndQuery()
    {
        // Login reports back through onLoginSuccess or onLoginError; a user who is already logged
        // in goes straight to the wallet step.
        if (!initParams.isLoggedIn())
        {
            PayAccountManager.login(activity, false, this);
        }
        else
        {
            loadWalletInfo();
        }
    }

    public final boolean parseArguments()
    {
        // Arguments can only be read when the view is a Fragment; the defaults are -1 for fromType
        // and true for hasAccountInSdk.
        if (view instanceof Fragment)
        {
            Bundle bundle = ((Fragment) view).getArguments();
            if (bundle != null)
            {
                fromType = bundle.getInt("which.activity.from", -1);
                Object obj = bundle.getSerializable("initParams");
                if (obj != null && obj instanceof InitParams)
                {
                    initParams = (InitParams) obj;
                }
                hasAccountInSdk = bundle.getBoolean(KEY_HAS_ACCOUNT_IN_SDK, true);

                // True only when initParams is set; a bundle without it keeps any earlier value.
                return initParams != null;
            }
        }
        return false;
    }

    public final void clearBillData()
    {
        // The lists are cleared in place and the adapter refreshed before the whole login, wallet
        // and gesture chain restarts, so the list stays empty while that chain runs.
        monthLabels.clear();
        childList.clear();
        calendars.clear();
        adapter.notifyDataSetChanged();
        checkAccountAndQuery();
    }

    public final void retryLoad()
    {
        // State 4 is set first, then the data is cleared and reloaded.
        view.onStateChanged(4);
        clearBillData();
    }

    public final boolean isBillListEmpty()
    {
        // Judged by childList alone: empty means there are no month groups.
        return childList.size() == 0;
    }

    public final boolean isCurrentMonth(int year, int month)
    {
        return isSameMonth(year, month, System.currentTimeMillis());
    }

    // Compares against a fixed reference timestamp
    public final boolean isBeginMonth(int year, int month)
    {
        return isSameMonth(year, month, 1367380800898L);
    }

    public final boolean isSameMonth(int year, int month, long nowMillis)
    {
        // Uses the default time zone of Calendar.getInstance; the day of the month is ignored.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(nowMillis);
        return current.get(Calendar.YEAR) == year && month == current.get(Calendar.MONTH);
    }

    public final void onBillItemClick(int groupPosition, int childPosition)
    {
        // Only a real BillItem from the adapter is sent to the activity, and it goes with a null
        // code.
        Object billItem = adapter.getChild(groupPosition, childPosition);

        if (null != callback && billItem != null && billItem instanceof BillItem)
        {
            callback.onFragmentResult(null, billItem);
        }
    }

    public final void checkGestureGuide()
    {
        // The outcome arrives through the GestureCallback methods onSuccess or onFail.
        GestureGuideUtil.checkVerifyPwdOrGestureGuide(initParams.getUserId(), activity, this, hasAccountInSdk, false);
    }

    public final void loadWalletInfo()
    {
        String userId = initParams.getUserId();
        // Without cached wallet info the info is queried first, and MSG_QUERY_WALLET_SUCCESS later
        // starts the gesture check; with the info cached, the check starts at once.
        if (WalletInfoManager.getInstance().getWalletInfo(userId) == null)
        {
            LogC.w(TAG, "walletInfo is null,to queryWalletInfo", false);
            boolean isNeedToUpdateWalletListPic = !WalletInfoManager.isWalletListPicUpdated(userId);
            int queryControl = WalletInfoManager.getQueryControl(false,
                    isNeedToUpdateWalletListPic);
            WalletInfoManager.getInstance().queryWalletInfo(userId, queryControl, handler, 4098, 4099);
        }
        else
        {
            checkGestureGuide();
        }

        // The overseas flag is refreshed in both branches, before any query result arrives, and
        // pushed to the adapter and the view.
        if (activity != null && activity.getApplication() != null && activity.getApplication()
                .getApplicationContext() != null)
        {
            isOverseas = OverSeasManager.getInstance(activity.getApplication().getApplicationContext())
                    .isOverseas();
        }

        if (adapter != null)
        {
            adapter.setOverseas(isOverseas);
        }

        view.setOverseas(isOverseas);
    }

    public final Calendar getBeginCalendar()
    {
        Calendar beginCal = Calendar.getInstance();
        String month = SystemInfoUtil.getConfig("TimeMonthlyBillBegin", DEFAULT_BEGIN_MONTH);
        // Values shorter than "yyyy-MM" fall back to April 1 2017 (Calendar months are zero-based,
        // so 3 is April), which matches DEFAULT_BEGIN_MONTH.
        if (TextUtils.isEmpty(month) || month.length() < 7)
        {
            beginCal.set(2017, 3, 1, 0, 0, 0);
            return beginCal;
        }
        String[] strArr = month.split("-");
        String y;
        String m;

        // Example: "2018-10" splits into "2018" and "10", giving year 2018, Calendar month 9
        // (October) and day 1; in this path the time of day stays at the current time. "2018-1x"
        // throws NumberFormatException and falls back to April 2017.
        if (strArr.length == 2)
        {
            try
            {
                y = strArr[0];
                m = strArr[1];
                beginCal.set(Calendar.YEAR, Integer.parseInt(y));
                beginCal.set(Calendar.MONTH, Integer.parseInt(m) - 1);
                beginCal.set(Calendar.DAY_OF_MONTH, 1);
            }
            catch (NumberFormatException e)
            {
                beginCal.set(2017, 3, 1, 0, 0, 0);
            }
        }
        else
        {
            beginCal.set(2017, 3, 1, 0, 0, 0);
        }
        return beginCal;
    }

    @Override
    public final BillExpanAbleListAdapter getBillAdapter()
    {
        // Created once and then reused, so the constructor call and every later call return the
        // same adapter.
        if (adapter == null)
        {
            adapter = new BillExpanAbleListAdapter(activity, monthLabels, calendars, childList,
                    this, getBeginCalendar());
        }
        return adapter;
    }

    @Override
    public void onClick(int index)
    {
        // Example: an index equal to calendars.size() returns without doing anything; a valid
        // index is formatted as yyyyMM, such as "201805".
        if (index < 0 || index >= calendars.size())
        {
            return;
        }
        turnToMonthlyBillWeb(TimeUtil.formatDate(calendars.get(index).getTime(), "yyyyMM"));
    }

    public final void turnToMonthlyBillWeb(String date)
    {
        // Only logs the formatted month.
        LogC.i(TAG, "turnToMonthlyBillWeb " + date, false);
    }

    public final void removeBillItem()
    {
        // The indices are the ones the view kept from the long-pressed row; only their upper
        // bounds are checked here.
        int longPressGroupId = view.getGroupIndex();
        int longPressChildId = view.getChildIndex();

        if (this.childList != null && longPressGroupId < childList.size())
        {
            LogC.i(TAG, "removeBillItem,childList is " + childList.size() + ", longPressGroupId is "
                    + longPressGroupId, false);
            List<BillItem> billItems = childList.get(longPressGroupId);
            if (billItems != null && longPressChildId < billItems.size())
            {
                BillItem billItem = billItems.remove(longPressChildId);
                if (queryHelper != null)
                {
                    queryHelper.removeItem(billItem);
                }
            }
            // A month that loses its last bill is dropped from all three lists at the same index
            // to keep them aligned. Example: deleting the only bill in group 2 removes entry 2
            // everywhere, and the old group 3 becomes group 2.
            if (billItems != null && billItems.isEmpty())
            {
                this.childList.remove(longPressGroupId);
                if (monthLabels != null && longPressGroupId < monthLabels.size())
                {
                    this.monthLabels.remove(longPressGroupId);
                }
                if (calendars != null && longPressGroupId < calendars.size())
                {
                    this.calendars.remove(longPressGroupId);
                }
            }
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public final void showDeleteOrderFail()
    {
        // The toast text depends on whether the network is available when the failure is handled.
        if (Util.isNetworkAvailable(activity))
        {
            ToastManager.showToast(activity, R.string.mybill_delete_order_fail, 0);
        }
        else
        {
            ToastManager.showToast(activity, R.string.unconnect_server, 0);
        }
    }

    private void handleLocalMessage(Message msg)
    {
        // Messages that arrive after the fragment is detached, or while the activity is finishing,
        // are dropped.
        if (view instanceof Fragment && !((Fragment) view).isAdded())
        {
            return;
        }
        Activity mActivity = activity;
        if (mActivity != null && !mActivity.isFinishing())
        {
            switch (msg.what)
            {
                case MSG_DELETE_ORDER_FAIL:
                    LogC.i(TAG, "LocalHandler  handlerEvent_order_delete_fail begin ", false);
                    showDeleteOrderFail();
                    break;
                case MSG_DELETE_ORDER_SUCCESS:
                    LogC.i(TAG, "LocalHandler  handlerEvent_order_delete_suc begin ", false);
                    removeBillItem();
                    break;
                case MSG_QUERY_WALLET_FAIL:
                    LogC.i(TAG, "LocalHandler  handlerEvent_queryWalletInfo_fail begin ", false);
                    view.showResult(msg.obj, isBillListEmpty());
                    break;
                case MSG_QUERY_WALLET_SUCCESS:
                    LogC.i(TAG, "LocalHandler  handlerEvent_queryWalletInfo_success begin ", false);
                    checkGestureGuide();
                    break;
                default:
                    LogC.i(TAG, "LocalHandler  default ", false);
            }
        }
    }

    /**
     * Holds the presenter through a WeakReference, so queued messages do not keep it alive; once
     * the presenter has been collected, messages are only logged.
     */
    public static class BillHandler extends Handler
    {
        public WeakReference<MyBillFragmentPresenter> fragmentRef;

        public BillHandler(MyBillFragmentPresenter fragment)
        {
            fragmentRef = new WeakReference<MyBillFragmentPresenter>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            MyBillFragmentPresenter fragment = fragmentRef.get();
            if (fragment == null)
            {
                LogC.w(TAG, "activity is null", false);
                return;
            }
            fragment.handleLocalMessage(msg);
        }
    }
}
