package com.huawei.wallet.ui.mybill.mybillfragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.pay.ui.widget.PullExpandableListView;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.mybill.BillQueryHelper;
import com.huawei.wallet.server.mybill.ISetMyBill;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.adapter.bill.BillExpanAbleListAdapter;
import com.huawei.wallet.ui.mybill.IFragmentContract;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * MVP contract for the bill list fragment: a presenter, a view, and a way for the fragment to
 * report back to its activity.
 */
public interface IMyBillFragmentContract {

    /**
     * Implemented by the host activity to receive the fragment's finish and result events.
     */
    interface OnFragmentCallback {
        /**
         * fragment结束
         */
        void onFragmentFinished();

        /**
         * 将结果返回给activity
         *
         * @param key   key
         * @param value value
         */
        void onFragmentResult(String key, Object value);

        /**
         * The bills shown are the overseas ones; hosts with nothing overseas-specific keep this.
         */
        default void onOverseasBillLoaded() {
        }
    }

    /**
     * The presenter receives gesture, click, pull-list, month-bill, bill-query and account-login
     * callbacks through this single interface.
     */
    interface IMyBillFragmentPresenter extends IFragmentContract.IFragmentPresenter, GestureGuideUtil.GestureCallback,
            View.OnClickListener, PullExpandableListView.OnListener, BillExpanAbleListAdapter.OnClickMonthBillListener,
            BillQueryHelper.BillQueryListener, AccountLoginCallback {

        /**
         * 初始化数据
         */
        void loadData();

        /**
         * 展示日历
         * @param mDialog 日历
         */
        void applyDatePicker(DatePickerDialog mDialog);

        /**
         * 判断该页能否访问
         * @param pageIndex 第pageIndex页
         * @return 能否访问
         */
        boolean isPageValid(int pageIndex);

        /**
         * 设置账户id
         * @param loginAuth 账户id
         */
        void setAccountId(String loginAuth);

        /**
         * 监听
         * @return  android.app.DatePickerDialog.OnDateSetListener
         */
        DatePickerDialog.OnDateSetListener getDateSetListener();

        /**
         * 获取Adapter
         * @return BillExpanAbleListAdapter
         */
        BillExpanAbleListAdapter getBillAdapter();

        /**
         * 获取月份
         * @return 月份
         */
        ArrayList<String> getMonthList();

        /**
         * Deletes the order from the bill list.
         * @param orderNum order number
         */
        void deleteOrder(String orderNum);

        /**
         * @param groupPosition month group
         * @return whether that month's group is expanded
         */
        boolean isGroupExpanded(int groupPosition);

        /**
         * The rebuilt view already holds rows: show them again without a new query.
         */
        void onDataReady();

        void onOverseasBillLoaded();

        /**
         * @param previousItemPosition the month group to go back to
         */
        void onPageChanged(int previousItemPosition);

        /**
         * A bill row was tapped.
         */
        void onChildClick(int groupPosition, int childPosition);
    }

    /**
     * View side of the contract, typed to the presenter above, so each view is bound to an
     * IMyBillFragmentPresenter.
     */
    interface IMyBillFragmentView extends IFragmentContract.IFragmentView<IMyBillFragmentPresenter> {
        /**
         * Constants cover the values 0 through 8 in sequence.
         */
        int ACTION_0 = 0;

        int ACTION_1 = 1;

        int ACTION_2 = 2;

        int ACTION_3 = 3;

        int ACTION_4 = 4;

        int ACTION_5 = 5;

        int ACTION_6 = 6;

        int ACTION_7 = 7;

        int ACTION_8 = 8;

        /**
         * 设置空页面
         * @param isShown 是否展示
         */
        void setEmptyViewVisible(boolean isShown);

        /**
         * 获取月份起始时间
         * @param pos 索引
         * @return 起始时间
         */
        long getMonthStartMillis(int pos);

        /**
         * 获取模式
         * @return 模式
         */
        int getCurrentMode();

        /**
         * 显示
         * @param pageIndex 第几页
         */
        void showPage(int pageIndex);

        /**
         * 刷新
         */
        void refreshList();

        /**
         * 获取账户id
         * @return  账户id
         */
        String getAccountId();

        /**
         * 设置被选中的日期
         * @param date 被选中的日期
         */
        void setSelectedDate(Calendar date);

        /**
         * 是否在查询
         * @return  boolean
         */
        boolean isQueryRunning();

        /**
         * 是否展示提示
         * @param showErrorTip 是否展示
         */
        void setShowTip(boolean showErrorTip);

        /**
         * 获取页索引
         * @param pos 索引
         * @return 第几页
         */
        int getPageIndex(int pos);

        /**
         * 获取加载的总数
         * @return  加载的总数
         */
        int getLoadedCount();

        /**
         * 获取列表索引
         * @param pos 第几页的索引
         * @return  列表索引
         */
        int getListPosition(int pos);

        /**
         * 获取被选中的月
         * @return  被选中的月
         */
        int getSelectedMonth();

        /**
         * 刷新列表
         */
        void resetList();

        /**
         * 是否点击了月
         * @param pos 第几页
         * @return  boolean
         */
        boolean isMonthSelected(int pos);

        /**
         * 点击事件
         * @param parent   parent
         * @param view     view
         * @param position position
         * @param id       id
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        /**
         * 获取列表索引
         * @param pos  第几页
         * @return 列表索引
         */
        int getItemIndex(int pos);

        /**
         * 显示结果
         * @param errorCode            errorCode
         * @param needShowErrorTip     needShowErrorTip
         */
        void showResult(Object errorCode, boolean needShowErrorTip);

        /*
         * List positions: a flat list position as a packed expandable position, and its group,
         * child and type (1 is a child row).
         */
        long toPackedPosition(int pos);

        int getPackedGroup(int pos);

        int getPackedChild(int pos);

        int getPackedType(int pos);

        /**
         * @return the month group of the first visible row, -1 for a header row
         */
        int getFirstVisibleGroup();

        /**
         * @param enabled whether pulling down at the top loads newer bills
         */
        void setFromStartEnable(boolean enabled);

        boolean isListEmpty();

        /*
         * Group and child of the row last long-pressed.
         */
        int getGroupIndex();

        int getChildIndex();

        void setPendingPosition(int position);

        /**
         * Applies one of the ACTION_ state codes to the screen.
         * @param newstate state code
         * @return whether the code was consumed
         */
        boolean onStateChanged(int newstate);

        /**
         * Opens the month picker at the first visible month.
         */
        void applyDatePicker();

        void showDatePicker(Calendar calendar);

        String getMonthlyBillUrl();

        /**
         * Records the pressed bill row and offers its actions.
         */
        void onBillItemLongClick(AdapterView<?> parent, View view, int position, long id);

        void showDeleteConfirmDialog();

        void setUserVisible(boolean isVisibleToUser);

        /**
         * @param previousItemPosition month group to show again
         */
        void updatePage(int previousItemPosition);

        /**
         * Overseas bills have no monthly bill tip.
         */
        void setOverseas(boolean isOverseas);
    }

    /**
     * 创建视图
     * @param activity activity
     * @return 视图
     */
    IMyBillFragmentView createView(Activity activity);

    /**
     * @return 账单设置接口
     */
    ISetMyBill getSetMyBill();
}
