/*
 * Hosts the bill list screen as a fragment that acts as the view side of a view/presenter pair,
 * keeping no bill data of its own and sending loading, clicks, date picking and deletion to the
 * presenter it is given. The presenter drives the screen through state codes passed to
 * onStateChanged, which switches spinners, empty, error and network views, and passes the other
 * codes to handleStatusChange for list footer and float-view work. Flat list positions are turned
 * into packed group/child pairs so that rows map to months and bill items. The fragment keeps its
 * instance across recreation, so fields set on a first pass are reapplied when the view is
 * rebuilt.
 */
package com.huawei.wallet.ui.mybill.mybillfragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bill.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.mybill.floatview.FloatingView;
import com.huawei.wallet.ui.widget.BillListView;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.Calendar;

public class MyBillFragement extends Fragment implements IMyBillFragmentContract.IMyBillFragmentView {
    public static final String TAG = "MyBillFragment";

    public Activity activity;

    /**
     * Codes passed to onStateChanged; codes not handled there go to handleStatusChange. Code 3 is
     * matched as a literal there, and LOADMORE shares the value 8 with INVISIBLE.
     */
    static final int EMPTYBILLSTATE = 0;

    static final int NETERRORSTATE = 1;

    static final int NETRECOVERY = 2;

    /**
     * 8 equals View.GONE, so a view given this value takes no space in the layout.
     */
    private static final int INVISIBLE = 8;

    static final int LOADSUCCESSSTATE = 4;

    static final int REFRESHSTATE = 5;

    static final int ADDDATEGROUPSTATE = 6;

    static final int UPDATABILLLIST = 7;

    static final int LOADMORE = 8;

    public BillListView billListView;

    public FloatingView floatingView;

    public RelativeLayout queryFailViewLayout = null;

    public View emptyBillView;

    public View netUnavailableView;

    public TextView queryFailText;

    public ProgressBar progressBar;

    public TextView loadingText;

    /**
     * Group and child of the bill row chosen for deletion, set on long click or context menu and
     * read by the delete confirmation; -1 until a row is picked.
     */
    public int selectedChild = -1;

    /**
     * Flat list position that createListView scrolls back to when the view is rebuilt.
     */
    public int pendingPosition = -1;

    public int selectedGroup = -1;

    /**
     * Last visibility applied to the empty view, kept so createListView can restore it on a
     * rebuilt view.
     */
    public int emptyBillVisibility = INVISIBLE;

    public IMyBillFragmentContract.IMyBillFragmentPresenter presenter;

    /**
     * Set by the presenter; gates onDataReady and the float-view tip.
     */
    public boolean userVisible = false;

    public HwDialogInterface deleteOrderDialog;

    public CustomDatePickerDialog datePickerDialog = null;

    /**
     * Copied here only when the list exists, so createListView can reapply it to a rebuilt list.
     */
    public boolean fromStartEnable = false;

    /**
     * True once onCreateView runs while a root view is already held; the instance is retained, so
     * its fields outlive the old view.
     */
    public boolean viewRecreated = false;

    public boolean isOverseas = false;

    /**
     * The ACTION_ state code last applied through onStateChanged, -1 before any.
     */
    public int currentState = -1;

    /**
     * Holds the last inflated root; it is non-null on later onCreateView calls only because
     * setRetainInstance keeps this object.
     */
    public View rootView = null;

    /**
     * Lower bound for the date picker and the fallback month start in getMonthStartMillis.
     */
    public static final long DEFAULT_BILL_START_TIME = 1367380800898L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A root already present means this is a rebuild, which changes how createListView and
        // loadData treat spinner and empty-view state.
        if (null != rootView) {
            viewRecreated = true;
        }
        // Without a presenter no view is built and the held root is returned unchanged; onAttach
        // finishes the activity in that case.
        if (null != presenter) {
            rootView = createListView(inflater);
            // When rows are already loaded and the page is visible, the presenter is told data is
            // ready at once rather than waiting for a new load.
            if (billListView.getChildCounts() > 0 && userVisible) {
                presenter.onDataReady();
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != presenter) {
            // Passes the rebuild flag so the presenter can tell a fresh load from a restore.
            presenter.loadData(savedInstanceState, viewRecreated);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Every view callback delegates to the presenter, so the presenter must be set through
        // setPresenter before attach; otherwise the host activity is closed.
        if (presenter == null) {
            LogC.log("MyBillFragment", "onAttach ,Presenter is null , closed", false);
            activity.finish();
        }
    }

    @Override
    public int getPackedGroup(int pos) {
        // Packed helpers convert a flat list position, which counts group headers and child rows
        // together, into a packed value and then extract its group, child or type; header or
        // footer rows give -1 for group and child.
        return ExpandableListView.getPackedPositionGroup(toPackedPosition(pos));
    }

    @Override
    public long toPackedPosition(int pos) {
        return billListView.getExpandableListPosition(pos);
    }

    @Override
    public int getPackedChild(int pos) {
        return ExpandableListView.getPackedPositionChild(toPackedPosition(pos));
    }

    @Override
    public int getPackedType(int pos) {
        return ExpandableListView.getPackedPositionType(toPackedPosition(pos));
    }

    /**
     * May be -1 when the first visible row is not a group or child row, which handleStatusChange
     * checks before indexing the month list.
     */
    @Override
    public int getFirstVisibleGroup() {
        return getPackedGroup(billListView.getFirstVisiblePosition());
    }

    @Override
    public void setFromStartEnable(boolean enabled) {
        // The flag is kept only when the list exists, so a value set before the view is built is
        // dropped.
        if (billListView != null) {
            billListView.setIsFromStartEnable(enabled);
            fromStartEnable = enabled;
        }
    }

    @Override
    public boolean isListEmpty() {
        return (billListView.getChildCounts() == 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.log("MyBillFragment", "onCreate", false);
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes, which onCreateView
        // relies on to detect a rebuild.
        setRetainInstance(true);
    }

    /**
     * 给上下文菜单赋值
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The delete menu is offered only for child rows of the bill list; group headers get no
        // menu and leave the selected indices unchanged.
        if ((activity != null) && (v.getId() == R.id.mybill_listview)
                && (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo)) {
            ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            int type = ExpandableListView.getPackedPositionType(info.packedPosition);
            if (ExpandableListView.PACKED_POSITION_TYPE_CHILD == type) {
                selectedGroup = ExpandableListView.getPackedPositionGroup(info.packedPosition);
                selectedChild = ExpandableListView.getPackedPositionChild(info.packedPosition);

                MenuInflater inflater = activity.getMenuInflater();
                inflater.inflate(R.menu.bill_item_delete_menu, menu);
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    @HAInstrumented
    public boolean onContextItemSelected(MenuItem item) {
        // Any context item opens the delete confirmation, which reads the indices stored by
        // onCreateContextMenu.
        showDeleteConfirmDialog();
        boolean handled = super.onContextItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }

    @Override
    public int getGroupIndex() {
        return selectedGroup;
    }

    @Override
    public int getChildIndex() {
        return selectedChild;
    }

    @Override
    public void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    @Override
    public void setPresenter(IMyBillFragmentContract.IMyBillFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Handles the codes onStateChanged does not match itself; other values are only logged.
     */
    public final void handleStatusChange(int msgId) {
        switch (msgId) {
            case REFRESHSTATE:
                if (floatingView != null) {
                    floatingView.hide();
                }
                break;
            case ADDDATEGROUPSTATE:
                if (billListView != null && floatingView != null) {
                    String monthID = null;
                    // Updates the float view's month label from the first visible group, e.g.
                    // first visible group 2 with four loaded months shows month ID index 2.
                    int firstVisibleGroup = getFirstVisibleGroup();
                    // Both bounds are checked because the first visible group may be -1 or beyond
                    // the presenter's month list.
                    if (presenter.getMonthList().size() > firstVisibleGroup) {
                        if (firstVisibleGroup >= 0) {
                            monthID = presenter.getMonthList().get(firstVisibleGroup);
                            floatingView.setDate(monthID);
                            // The tip shows only when the page is visible, not overseas, and the
                            // top group is expanded; otherwise it is hidden.
                            if (userVisible && !isOverseas && presenter.isGroupExpanded(firstVisibleGroup)) {
                                floatingView.showTip();
                            } else {
                                floatingView.hideTip();
                            }
                        }
                    }
                }
                break;
            // Swaps the centre spinner for the list footer's loading text and starts the footer
            // load.
            case UPDATABILLLIST:
                ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
                billListView.setBottomText(R.string.wallet_main_loading);
                billListView.showFooterView();
                billListView.startLoadMore();
                break;
            case LOADMORE:
                billListView.finishRefresh();
                break;
            default:
                LogC.log("MyBillFragment", "notifyUiChange or notifyViewChange ,but the status is wrong !", false);
                break;
        }
    }

    @Override
    public boolean onStateChanged(final int newstate) {
        // Stored before the switch, so getCurrentMode also reports codes passed on to
        // handleStatusChange.
        currentState = newstate;
        switch (newstate) {
            case NETERRORSTATE:
                billListView.finishRefresh();
                break;
            case EMPTYBILLSTATE:
                // Empty state records its visibility so a rebuilt view shows the empty view again.
                emptyBillView.setVisibility(View.VISIBLE);
                emptyBillVisibility = View.VISIBLE;
                ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
                TextView emptyBillText = (TextView) emptyBillView.findViewById(R.id.hwpay_empty_bill_desc);
                emptyBillText.setText(R.string.hwpay_empty_deal_bill_new);
                billListView.hideFooterView();
                floatingView.hide();
                break;
            case NETRECOVERY:
                netUnavailableView.setVisibility(View.GONE);
                emptyBillView.setVisibility(View.GONE);
                ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
                billListView.resetLoadState();
                billListView.hideFooterView();
                break;
            case LOADSUCCESSSTATE:
                hideProgress();

                // Unlike the empty and network views, the query-fail layout is not null-checked
                // here.
                queryFailViewLayout.setVisibility(View.GONE);
                if (emptyBillView != null) {
                    emptyBillView.setVisibility(View.GONE);
                }
                if (netUnavailableView != null) {
                    netUnavailableView.setVisibility(View.GONE);
                }
                break;
            // Code 3 hides the spinner and float view only.
            case 3:
                hideProgress();
                floatingView.hide();
                break;
            default:
                handleStatusChange(newstate);
                break;
        }
        // Always returns false, whatever the code.
        return false;
    }

    @Override
    public void applyDatePicker() {
        presenter.applyDatePicker(datePickerDialog);
    }

    public final void showQueryFailed(boolean isNetWorkAvai, Object desc) {
        // getResources needs an attached context, so nothing happens when the fragment is not
        // added.
        if (isAdded()) {
            Resources resources = getResources();
            if (isNetWorkAvai) {
                queryFailText.setText(resources.getString(R.string.unconnect_server));
                if (null != desc && desc instanceof String) {
                    String descCode = (String) desc;
                    // The default server message is replaced with the bind-failure message only
                    // for this code.
                    if (descCode.equals("client10009")) {
                        String notify = resources.getString(R.string.query_bind_bill_fail_msg);
                        queryFailText.setText(notify);
                    }
                }
                queryFailViewLayout.setVisibility(View.VISIBLE);
            } else {
                netUnavailableView.setVisibility(View.VISIBLE);
            }
            billListView.stopRefresh();
        }
    }

    @Override
    public String getMonthlyBillUrl() {
        Application application = getActivity().getApplication();
        return CfgUrlManager.getInstance(application).getUrl("bill.url.monthly");
    }

    @Override
    public void showResult(Object desc, boolean isFailed) {
        // The spinner and pull-refresh end first in every branch.
        ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
        billListView.finishRefresh();
        boolean isNetWorkAvai = Util.isNetworkAvailable(getActivity());
        // Failures show full-screen error views; other results keep the list and show a toast or
        // footer error instead.
        if (isFailed) {
            showQueryFailed(isNetWorkAvai, desc);
        } else if (isNetWorkAvai) {
            if (null != desc && desc instanceof String) {
                String descCode = (String) desc;
                if (descCode.equals("client10009")) {
                    ToastManager.show(getContext(), R.string.query_bind_bill_fail_msg,
                            Toast.LENGTH_SHORT);
                } else {
                    billListView.showServerError();
                }
            } else {
                ToastManager.show(getContext(), R.string.unconnect_server,
                        Toast.LENGTH_SHORT);
            }
            billListView.stopLoadMore();
            billListView.stopRefresh();
        } else {
            // No network shows the list's network-error footer.
            billListView.showNetworkError();
            billListView.stopLoadMore();
            billListView.stopRefresh();
        }
    }

    @Override
    public void showDatePicker(Calendar calendar) {
        // Opens on the calendar's year and month; the day passed is fixed at 15.
        datePickerDialog = new CustomDatePickerDialog(getContext(), presenter.getDateSetListener(),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                15,
                false);
        Dialog builder = datePickerDialog.getDialog(false);
        // Limits picking to the span from DEFAULT_BILL_START_TIME to now; the picker is kept so
        // applyDatePicker can hand it to the presenter.
        datePickerDialog.setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMinDate(DEFAULT_BILL_START_TIME);
        builder.show();
    }

    /**
     * Static so the dialog keeps no reference to the fragment.
     */
    public static class CancelDeleteOrderButton
            implements android.content.DialogInterface.OnClickListener {
        /**
         * 取消删除账单操作
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    @Override
    public void onBillItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        // Stores the pressed row's group and child, later read by the delete confirmation.
        selectedGroup = getPackedGroup(position);
        selectedChild = getPackedChild(position);
        deleteOrderDialog = WidgetBuilder.createDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.mybill_delete_order, null);
        RelativeLayout orderDelete = (RelativeLayout) contentView.findViewById(R.id.order_delete);
        deleteOrderDialog.setCustomContentView(contentView);
        // The presenter must implement View.OnClickListener for this cast and those in
        // createListView to succeed.
        orderDelete.setOnClickListener((View.OnClickListener) presenter);
        deleteOrderDialog.setCanceledOnTouchOutside(true);
        deleteOrderDialog.show();
    }

    @Override
    public void showDeleteConfirmDialog() {
        // The long-click dialog is closed first so only the confirmation stays open.
        if (deleteOrderDialog != null) {
            deleteOrderDialog.dismiss();
        }
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(getActivity());
        dialogInterface.setMessage(R.string.mybill_delete_order);
        // Not cancellable by back or outside touch; the user must pick a button.
        dialogInterface.setCancelable(false);
        dialogInterface.setPositiveButton(R.string.huaweipay_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the row stored at selection time; the static accessors reach this
                        // fragment's fields from the anonymous listener.
                        ExpandableListAdapter adapter = getBillListView(MyBillFragement.this)
                                .getExpandableListAdapter();
                        Object listItem = adapter.getChild(getSelectedGroup(MyBillFragement.this),
                                getSelectedChild(MyBillFragement.this));
                        // A missing item or order number deletes nothing; a non-BillItem child
                        // would fail the cast.
                        if (listItem != null) {
                            BillItem item = (BillItem) listItem;
                            String orderno = item.getOrderNo();
                            if (orderno != null) {
                                presenter.deleteOrder(orderno);
                            }
                        }
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                }
        );

        dialogInterface.setNegativeButton(R.string.cancel, new CancelDeleteOrderButton());
        dialogInterface.setCanceledOnTouchOutside(false);
        dialogInterface.show();
    }

    /**
     * Static accessors used by the delete confirmation listener.
     */
    public static BillListView getBillListView(MyBillFragement view) {
        return view.billListView;
    }

    public static int getSelectedGroup(MyBillFragement view) {
        return view.selectedGroup;
    }

    public static int getSelectedChild(MyBillFragement view) {
        return view.selectedChild;
    }

    public final View createListView(LayoutInflater inflater) {
        // Inflated without a parent; the fragment manager attaches it later.
        View rootView = inflater.inflate(R.layout.mybill_listview, null);
        this.netUnavailableView = rootView.findViewById(R.id.net_unavailable_ui);
        netUnavailableView.setVisibility(View.GONE);
        rootView.findViewById(R.id.hwpay_net_un).setOnClickListener((View.OnClickListener) presenter);
        rootView.findViewById(R.id.hwpay_net_error_reason).setOnClickListener((View.OnClickListener) presenter);
        Button hwpayNetRefresh = (Button) rootView.findViewById(R.id.hwpay_net_refresh);
        hwpayNetRefresh.setOnClickListener((View.OnClickListener) presenter);
        hwpayNetRefresh.setMinWidth(UiUtil.getScreenWidth(getActivity()) / 2);
        this.emptyBillView = rootView.findViewById(R.id.hwpay_empty_bill);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.listview_center_progress);
        this.loadingText = (TextView) rootView.findViewById(R.id.tv_isloading);
        // Must follow the progress bar and text lookups, since it toggles them.
        updateLoadingState();
        billListView = (BillListView) rootView.findViewById(R.id.mybill_listview);
        // The local copy is used only to set the adapter; later calls use the field.
        BillListView billListView = this.billListView;
        ExpandableListAdapter listAdapter = this.presenter.getBillAdapter();
        billListView.setAdapter(listAdapter);
        this.billListView.setGroupIndicator(null);
        this.billListView.setListener(this.presenter);
        registerForContextMenu(this.billListView);
        this.billListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            presenter.onChildClick(groupPosition, childPosition);
            return true;
        });
        this.billListView.resetLoadState();
        this.billListView.setIsFromStartEnable(this.fromStartEnable);
        this.floatingView = ((FloatingView) rootView.findViewById(R.id.mybill_float_view));
        this.floatingView.hide();
        this.floatingView.setOnClickListener((View.OnClickListener) presenter);
        this.floatingView.setViewOnClickListener(presenter);
        queryFailViewLayout = (RelativeLayout) rootView.findViewById(R.id.query_fail_view);
        queryFailText = (TextView) rootView.findViewById(R.id.hwpay_query_fail_text);
        rootView.findViewById(R.id.hwpay_query_fail_image).setOnClickListener((View.OnClickListener) presenter);
        rootView.findViewById(R.id.hwpay_query_fail_text).setOnClickListener((View.OnClickListener) presenter);
        // On rebuild, the recorded empty-view state and pending scroll position are restored, and
        // a visible empty view means the spinner is not needed.
        if (viewRecreated) {
            this.emptyBillView.setVisibility(this.emptyBillVisibility);
            if (emptyBillView.getVisibility() == View.VISIBLE) {
                ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
            }
            this.billListView.restorePosition(pendingPosition);
        } else {
            // On first creation the empty view stays hidden until a state code shows it.
            this.emptyBillView.setVisibility(INVISIBLE);
        }
        return rootView;
    }

    public final void updateLoadingState() {
        // Shows the spinner on first creation or when no month is loaded yet; a rebuild with
        // months already loaded hides it.
        if (!viewRecreated || presenter.getMonthList().isEmpty()) {
            ProgressBarManager.showProgressBarWithText(progressBar, loadingText);
        } else {
            ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
        }
    }

    private void hideProgress() {
        ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
    }

    @Override
    public void updatePage(int previousItemPosition) {
        showPage(previousItemPosition);
    }

    @Override
    public void setOverseas(boolean isOverseas) {
        this.isOverseas = isOverseas;
        if (isOverseas && floatingView != null) {
            floatingView.hideTip();
        }
    }

    /*
     * Page members of the contract: a page is one loaded month group of the list.
     */
    @Override
    public void setEmptyViewVisible(boolean isShown) {
        // Recorded even before the view exists, so createListView applies it later.
        emptyBillVisibility = isShown ? View.VISIBLE : View.GONE;
        if (emptyBillView != null) {
            emptyBillView.setVisibility(emptyBillVisibility);
        }
    }

    /**
     * Midnight of the first day of month group pos; the bill start time when no such month is
     * loaded.
     */
    @Override
    public long getMonthStartMillis(int pos) {
        java.util.List<Calendar> months = presenter.getBillAdapter().calendars;
        if (months == null || pos < 0 || pos >= months.size()) {
            return DEFAULT_BILL_START_TIME;
        }
        // Cloned so the adapter's calendar is not changed; e.g. a month calendar on the 17th at
        // 14:05 becomes the 1st at 00:00:00.000 in its own time zone.
        Calendar start = (Calendar) months.get(pos).clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    @Override
    public int getCurrentMode() {
        return currentState;
    }

    @Override
    public void showPage(int pageIndex) {
        // Jumps only to pages the presenter reports as valid.
        if (billListView != null && presenter.isPageValid(pageIndex)) {
            billListView.setSelectedGroup(pageIndex);
        }
    }

    @Override
    public void refreshList() {
        presenter.getBillAdapter().notifyDataSetChanged();
    }

    @Override
    public String getAccountId() {
        Bundle bundle = getArguments();
        // Returns null when arguments or the initParams entry are missing or of another type.
        Object params = bundle == null ? null : bundle.getSerializable("initParams");
        return params instanceof InitParams ? ((InitParams) params).getAccountId() : null;
    }

    /**
     * Selects and shows the loaded month of the given date; other dates change nothing.
     */
    @Override
    public void setSelectedDate(Calendar date) {
        java.util.List<Calendar> months = presenter.getBillAdapter().calendars;
        if (date == null || months == null) {
            return;
        }
        // Matches year and month only; the first loaded month that matches wins, and a date with
        // no loaded month changes nothing.
        for (int i = 0; i < months.size(); i++) {
            Calendar month = months.get(i);
            if (month.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
                selectedGroup = i;
                showPage(i);
                return;
            }
        }
    }

    /**
     * The centre spinner shows while a query runs.
     */
    @Override
    public boolean isQueryRunning() {
        // Tied to the centre spinner, which the state handling hides on success, error and empty
        // results.
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setShowTip(boolean showErrorTip) {
        presenter.getBillAdapter().setShowTip(showErrorTip);
    }

    @Override
    public int getPageIndex(int pos) {
        return getPackedGroup(pos);
    }

    @Override
    public int getLoadedCount() {
        ExpandableListAdapter adapter = presenter.getBillAdapter();
        int count = 0;
        // Counts bill rows over all loaded groups, e.g. groups of 3 and 5 children give 8; headers
        // are not counted.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            count += adapter.getChildrenCount(i);
        }
        return count;
    }

    @Override
    public int getListPosition(int pos) {
        // Flat list position of a group's header row, the reverse of getPageIndex for headers.
        return billListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(pos));
    }

    @Override
    public int getSelectedMonth() {
        return selectedGroup;
    }

    @Override
    public void resetList() {
        if (billListView != null) {
            billListView.resetLoadState();
            billListView.hideFooterView();
        }
    }

    @Override
    public boolean isMonthSelected(int pos) {
        // The -1 default never matches, as negative positions are rejected.
        return pos >= 0 && pos == selectedGroup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only child rows are passed to the presenter; group headers are ignored here.
        if (getPackedType(position) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            presenter.onChildClick(getPackedGroup(position), getPackedChild(position));
        }
    }

    @Override
    public int getItemIndex(int pos) {
        return getPackedChild(pos);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lifecycle overrides forward events to the analytics instrumentation after the framework
        // call.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        // Returning to the page while the network view shows hides it and restarts the presenter,
        // which retries loading.
        if (null != netUnavailableView && netUnavailableView.getVisibility() == View.VISIBLE) {
            hideProgress();
            netUnavailableView.setVisibility(View.GONE);
            presenter.start();
        }
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

}
