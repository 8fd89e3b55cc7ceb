/*
 * Shows one page of pay-change bills in a pull-to-refresh list, with monthly income and
 * expenditure totals, and switches between progress, list and tip views. startQuery resets the
 * state and calls loadBills, which asks the presenter for either the first page (null cursor) or
 * the page after the last shown item. Results come back through postBillList, which posts a
 * message to HandlerBill so that setBillData and the tip views run on the handler's looper thread.
 * Pull gestures and refresh() reuse the same loadBills path and the shared flags isRefreshing and
 * hasNoMoreData. The first load and bill deletion are delegated to the host
 * PayChangeMonthlyTradeActivity.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.function.account.bill.presenter.IPayChangeBillPresenter;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeBillInfo;
import com.huawei.wallet.business.paychange.function.account.bill.ui.activity.PayChangeMonthlyTradeActivity;
import com.huawei.wallet.business.paychange.function.account.bill.ui.adapter.PayChangeBillAdapter;
import com.huawei.wallet.business.paychange.function.account.bill.util.PayChangeBillUtil;
import com.huawei.wallet.business.paychange.function.merge.bill.bean.BillDetailsListData;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayChangeBillFragment extends PayChangeLazyLoadFragment implements PullToRefreshListView.PullToRefreshListener, PayChangeBillAdapter.OnLayoutClickListener {

    /**
     * Inserted into the over-detail tips string when MSG_OVER_TIPS is handled.
     */
    public static final String DETAIL_TIP_TYPE = "3";

    /**
     * Message codes switched on in handleFragmentMessage, so each value must stay distinct.
     */
    public static final int MSG_DETAIL_TIPS = 1;

    public static final int MSG_OVER_TIPS = 6;

    public static final int MSG_NO_MORE_DATA = 3;

    public static final int MSG_REFRESH = 4;

    public static final int MSG_SET_DATA = 2;

    public static final String TAG = "PayChangeBillFragment";

    /**
     * Read from the "type" argument and passed to the presenter and the activity so that only this
     * bill category is loaded.
     */
    public int billType;

    public String bankId;

    public ImageView emptyBillImage;

    public LinearLayout emptyBillLayout;

    public PayChangeBillAdapter adapter;
    public HwAdvancedCardView cardView;
    public TextView expenditureText;
    public LinearLayout amountLayout;
    /**
     * requestBankId and requestDate hold the parameters of the last startQuery, which loadData
     * compares to skip a repeat load.
     */
    public String requestBankId;
    public String requestDate;
    public String date;
    /**
     * Set by postBillList when a page is shorter than PAGE_SIZE, and then used by setBillData to
     * disable pulling from the end.
     */
    public boolean hasNoMoreData = false;
    public TextView incomeText;
    public IPayChangeBillPresenter presenter;
    public LinearLayout progressLayout;
    public PullToRefreshListView listView;
    public TextView noDataText;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    public final HandlerBill handler = new HandlerBill(this);
    /**
     * A page with fewer items than this is taken as the last one; for example, 7 items set
     * hasNoMoreData, while 20 items leave loading open.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * While true, loadBills requests the first page (null cursor), and setBillData passes the flag
     * to updateItems before clearing it.
     */
    public boolean isRefreshing = false;

    /**
     * Filled through addItemId and cleared on every reload from the start and on resetState.
     */
    public List<String> itemIds = new ArrayList<>();

    /**
     * Holds the fragment weakly so that queued messages do not keep a destroyed fragment alive,
     * and drops any message that arrives after the fragment has been collected.
     */
    public static class HandlerBill extends Handler {

        public final WeakReference<PayChangeBillFragment> fragmentRef;

        public HandlerBill(PayChangeBillFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayChangeBillFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogPayChange.logDebug(TAG, "PayChangeDetailActivity is null.", false);
                return;
            }
            PayChangeBillFragment.dispatchMessage(fragment, msg);

        }
    }

    /**
     * Static entry point through which HandlerBill reaches the private handleFragmentMessage.
     */
    public static void dispatchMessage(PayChangeBillFragment fragment, Message msg) {
        fragment.handleFragmentMessage(msg);
    }

    private void handleFragmentMessage(Message msg) {
        LogPayChange.logWarn(TAG, "handlerMsg what:" + msg.what + "bill fragment type:" + this.billType, false);
        switch (msg.what) {
            case MSG_DETAIL_TIPS: {
                showTipsState();
                if (this.noDataText != null && getActivity() != null) {
                    this.noDataText.setText(getActivity().getResources().getText(R.string.paychange_finance_detail_tips));
                }
                break;
            }
            case MSG_SET_DATA: {
                setBillData(msg.obj);
                break;
            }
            // Sent when the presenter returns a null list: it stops end pulling and closes the
            // load-more spinner.
            case MSG_NO_MORE_DATA:
                if (this.listView != null) {
                    this.listView.setPullFromEndDisable();
                    this.listView.onLoadMoreComplete(true);
                }
                break;
            // refresh() has already set isRefreshing before posting this, so loadBills starts
            // again from the first page.
            case MSG_REFRESH: {
                if (this.itemIds != null) {
                    this.itemIds.clear();
                }
                loadBills();
                break;
            }
            case MSG_OVER_TIPS: {
                showTipsState();
                if (this.noDataText != null && getActivity() != null) {
                    this.noDataText.setText(String.format(Locale.ROOT, getString(R.string.paychange_finance_over_detail_tips_new), DETAIL_TIP_TYPE));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Arguments are View visibility constants (0 VISIBLE, 8 GONE). The card is hidden only when
     * neither the list nor the no-data argument is 0; for example, showTipsState's (8, 8, 8, 0)
     * hides the card and shows only the empty layout. When the host activity's progress bar is
     * showing and this fragment's progress bar is gone, that bar is hidden too and the content is
     * shown, which assumes the host is a PayChangeMonthlyTradeActivity.
     */
    private void setViewVisibilities(int progressBarVisibility, int listVisibility, int noDataLayoutVisibility, int emptyBillLayoutVisibility) {
        if (this.cardView != null) {
            if ((listVisibility != 0) && (noDataLayoutVisibility != 0)) {
                this.cardView.setVisibility(View.GONE);
            } else {
                this.cardView.setVisibility(View.VISIBLE);
            }
        }
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(progressBarVisibility);
        }
        if (this.listView != null) {
            this.listView.setVisibility(listVisibility);
        }
        if (this.emptyBillLayout != null) {
            this.emptyBillLayout.setVisibility(emptyBillLayoutVisibility);
        }
        // Once this fragment's own progress bar is gone, hide the activity's one and show its content
        if (getActivity() != null && (((PayChangeMonthlyTradeActivity) getActivity()).getProgressBarLayout()) != null && (((PayChangeMonthlyTradeActivity) getActivity()).getProgressBarLayout().getVisibility() == View.VISIBLE) && this.progressLayout.getVisibility() == View.GONE) {
            ((PayChangeMonthlyTradeActivity) getActivity()).getProgressBarLayout().setVisibility(View.GONE);
            ((PayChangeMonthlyTradeActivity) getActivity()).showContentLayout();
        }
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.logWarn(TAG, TAG + " onPullFromStart", false);
        if (this.itemIds != null) {
            this.itemIds.clear();
        }
        this.isRefreshing = true;
        loadBills();
    }

    @Override
    public void onPullFromEnd() {
        LogPayChange.logWarn(TAG, TAG + " onPullFromEnd,start query bill info", false);
        loadBills();
    }

    @Override
    public void initView(View parent) {
        this.progressLayout = (LinearLayout) parent.findViewById(R.id.progress_bar_layout);
        this.emptyBillLayout = (LinearLayout) parent.findViewById(R.id.empty_bill_info_layout);
        this.noDataText = (TextView) parent.findViewById(R.id.no_data_tv);
        this.cardView = (HwAdvancedCardView) parent.findViewById(R.id.paychange_list_cv);
        this.listView = (PullToRefreshListView) parent.findViewById(R.id.paychange_finance_detail_list);
        this.emptyBillImage = (ImageView) parent.findViewById(R.id.empty_bill_info_img);
        this.listView.setPullToRefreshListener(this);
        this.listView.setMode(PullToRefreshListView.Mode.BOTH);
        this.adapter = new PayChangeBillAdapter<>(getActivity(), this);
        this.listView.setAdapter(this.adapter);
        this.listView.setDividerHeight(0);
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            GlideUtils.tintImageView(this.emptyBillImage, Color.WHITE);
        }
        this.amountLayout = (LinearLayout) parent.findViewById(R.id.lay_amount);
        this.incomeText = (TextView) parent.findViewById(R.id.monthly_income);
        this.expenditureText = (TextView) parent.findViewById(R.id.monthly_expenditure);
        // In elder mode the amounts are stacked vertically at 40dp, and the expenditure text is
        // offset by 8dp at the top and 16dp at the left.
        if (ElderModeUtil.isElderModeActive()) {
            this.amountLayout.setOrientation(LinearLayout.VERTICAL);
            this.incomeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.0f);
            this.expenditureText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.0f);
            int paddingTop = UiUtil.dpToPx(getActivity(), 8.0f);
            int paddingLeft = UiUtil.dpToPx(getActivity(), 16.0f);
            this.expenditureText.setPadding(paddingLeft, paddingTop, 0, 0);
        }
    }

    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(this.date) && (TextUtils.equals(this.requestDate, this.date))) {
            if (TextUtils.isEmpty(this.requestBankId) && TextUtils.isEmpty(this.bankId)) {
                LogPayChange.logWarn(TAG, "date and billtype is same", false);
                return;
            }
            if (this.bankId != null && (this.bankId.equals(requestBankId))) {
                LogPayChange.logWarn(TAG, "date and billtype is same", false);
                return;
            }
        }
        if (this.activity == null) {
            LogPayChange.logWarn(TAG, "mActivity is null ", false);
            return;
        }
        if (this.activity instanceof PayChangeMonthlyTradeActivity) {
            ((PayChangeMonthlyTradeActivity) this.activity).loadBills(this.billType);
        }
        LogPayChange.logWarn(TAG, "date and billtype is not same", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.billType = bundle.getInt("type");
            this.bankId = bundle.getString("bankId");
        }
    }

    @Override
    public void onItemClick(Object obj) {
        if (obj == null) {
            LogPayChange.logWarn(TAG, "bill is null ", false);
            return;
        }
        PayChangeBillInfo bill = null;
        if (obj instanceof PayChangeBillInfo) {
            bill = (PayChangeBillInfo) obj;
        }
        if ((bill == null) || (this.presenter == null)) {
            LogPayChange.logWarn(TAG, "bill is null or presenter is null ", false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("billDesc", bill.getOrderDesc());
        bundle.putString("orderType", bill.getOrderType());
        bundle.putString("orderStatus", bill.getOrderStatus());
        bundle.putString("fundFlow", bill.getFundFlow());
        bundle.putString("transParty", bill.getTransParty());
        bundle.putString("billAmount", bill.getAmount());
        bundle.putString("billNo", bill.getTransactionNo());
        bundle.putString("billTime", bill.getFinishTime());
        bundle.putString("billRemark", bill.getRemark());
        bundle.putString("billPaymentType", PayChangeBillUtil.getBillDescription(getContext(), bill.getOrderType(), bill.getFundFlow()));
        if (bill.getCompanyName() != null) {
            bundle.putString("billCompanyName", bill.getCompanyName());
        }
        if (bill.getProductName() != null) {
            bundle.putString("billProductName", bill.getProductName());
        }
        this.presenter.openBillDetail(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.paychange_bill_fragment;
    }

    @Override
    public void onDeleteBill(String transactionNo) {
        if (TextUtils.isEmpty(transactionNo)) {
            LogPayChange.logWarn(TAG, "transactionNo is empty ", false);
            return;
        }
        if (this.activity == null) {
            LogPayChange.logWarn(TAG, "mActivity is null ", false);
            return;
        }
        if (this.activity instanceof PayChangeMonthlyTradeActivity) {
            ((PayChangeMonthlyTradeActivity) this.activity).deleteBill(transactionNo);
        }
    }

    public void addItemId(String messageId) {
        if (this.itemIds != null) {
            this.itemIds.add(messageId);
        }
    }

    public List<String> getItemIds() {
        return this.itemIds;
    }

    public void saveRequestParams(String newBankId, String newDate) {
        this.requestBankId = newBankId;
        this.requestDate = newDate;
    }

    public void setPresenter(IPayChangeBillPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows only the empty-bill layout, and hides the amounts with INVISIBLE (4) so that they keep
     * their space.
     */
    public final void showTipsState() {
        setViewVisibilities(8, 8, 8, 0);
        setAmountVisibility(4);
    }

    /**
     * Returns to the initial loading look: progress only, an empty adapter, both flags cleared and
     * the totals hidden.
     */
    public final void resetState() {
        if (this.itemIds != null) {
            this.itemIds.clear();
        }
        if (this.cardView != null) {
            this.cardView.setVisibility(View.GONE);
        }
        this.hasNoMoreData = false;
        this.isRefreshing = false;
        if (this.adapter != null) {
            this.adapter.updateItems(new ArrayList<>(), true);
        }
        setViewVisibilities(0, 8, 8, 8);
        setAmountVisibility(4);
    }

    /**
     * Posted through the handler so that the view changes run on its looper, whichever thread
     * calls this.
     */
    public void showDetailTips() {
        this.handler.sendEmptyMessage(MSG_DETAIL_TIPS);
    }

    public void showNoDataTips() {
        this.handler.sendEmptyMessage(MSG_OVER_TIPS);
    }

    /**
     * bankId is stored even when the view is not yet bound. date is not, so a later loadData
     * cannot treat the query as a repeat.
     */
    public void startQuery(String date, String billBankId) {
        this.bankId = billBankId;
        if (this.listView == null) {
            LogPayChange.logDebugPair(TAG, "listview is null ", false);
            return;
        }
        this.date = date;
        saveRequestParams(billBankId, date);
        resetState();
        loadBills();
    }

    /**
     * Requires both the adapter and the presenter. The first page is queried when refreshing or
     * when the list is empty; otherwise the last item's id is the cursor. If the last item is not
     * a PayChangeBillInfo, no query is sent.
     */
    public final void loadBills() {
        if ((this.adapter == null) || (this.presenter == null)) {
            LogPayChange.logDebugPair(TAG, "listview is null or presenter is null ", false);
            return;
        }
        if (this.listView != null) {
            this.listView.setShouldGone(true);
        }
        if (this.isRefreshing || (this.adapter.getCount() == 0)) {
            this.presenter.queryBill(null, this.bankId, PaychangeDateUtil.getCurrentYearMonthCompact(), this.billType, this.date);
        } else {
            Object lastItem = this.adapter.getItem(this.adapter.getCount() - 1);
            if (lastItem instanceof PayChangeBillInfo) {
                this.presenter.queryBill(((PayChangeBillInfo) lastItem).getItemId(), this.bankId, PaychangeDateUtil.getCurrentYearMonthCompact(), this.billType, this.date);
            }
        }
    }

    /**
     * Shows the list and hands the items to the adapter. The totals are taken from the first item.
     * Then the pull state is updated from hasNoMoreData, both spinners are closed, and
     * isRefreshing is cleared last.
     */
    public void setBillData(Object billGroupInfos) {
        if ((this.adapter == null) || (billGroupInfos == null)) {
            return;
        }
        setViewVisibilities(8, 0, 8, 8);
        this.adapter.updateItems((List) billGroupInfos, this.isRefreshing);
        if (this.adapter.getCount() > 0) {
            updateAmountText(this.adapter.getItem(0));
        }
        if (this.listView != null) {
            this.listView.setMode(PullToRefreshListView.Mode.BOTH);
            this.listView.setShouldGone(this.hasNoMoreData);
            if (this.hasNoMoreData) {
                this.listView.setPullFromEndDisable();
            }
            this.listView.onHeaderRefreshComplete();
            this.listView.onLoadMoreComplete(true);
        }
        this.isRefreshing = false;
    }

    /**
     * hasNoMoreData is set immediately, before the message is handled. For example, 20 items keep
     * it false and 7 set it true. A null list sends MSG_NO_MORE_DATA and leaves the flag false.
     */
    public void postBillList(List<PayChangeBillInfo> list) {
        if ((list != null) && (list.size() < PAGE_SIZE)) {
            this.hasNoMoreData = true;
        } else {
            this.hasNoMoreData = false;
        }
        Message message = this.handler.obtainMessage();
        if (list != null) {
            message.obj = list;
            message.what = MSG_SET_DATA;
        } else {
            message.what = MSG_NO_MORE_DATA;
        }
        this.handler.sendMessage(message);
    }

    /**
     * Sets the flag before posting so that the MSG_REFRESH handler's loadBills starts from the
     * first page.
     */
    public void refresh() {
        this.isRefreshing = true;
        this.handler.sendEmptyMessage(MSG_REFRESH);
    }

    public final void setAmountVisibility(int visibility) {
        if (this.incomeText != null) {
            this.incomeText.setVisibility(visibility);
        }
        if (this.expenditureText != null) {
            this.expenditureText.setVisibility(visibility);
        }
    }

    /**
     * Reads the totals from either bill model type; any other object shows empty strings, while a
     * null object changes nothing.
     */
    public final void updateAmountText(Object object) {
        if (object == null) {
            return;
        }
        String income = "";
        String expenditure = "";
        if (object instanceof PayChangeBillInfo) {
            income = ((PayChangeBillInfo) object).getTotalInAmount();
            expenditure = ((PayChangeBillInfo) object).getTotalOutAmount();
        }
        if (object instanceof BillDetailsListData) {
            income = ((BillDetailsListData) object).getTotalInAmount();
            expenditure = ((BillDetailsListData) object).getTotalOutAmount();
        }
        setAmountVisibility(View.VISIBLE);
        if (this.incomeText != null) {
            this.incomeText.setText(income);
        }
        if (this.expenditureText != null) {
            this.expenditureText.setText(expenditure);
        }
    }
}
