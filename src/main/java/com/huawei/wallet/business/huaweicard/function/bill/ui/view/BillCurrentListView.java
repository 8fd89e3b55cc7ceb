/*
 * Builds the bill list screen: a pull-to-refresh list whose header holds a total and cash-back
 * panel and, once enabled, a sort bar, with a second copy of the sort bar pinned above the list.
 * The list's scroll callback records the first visible position and calls syncStickySelect. Once
 * the list is scrolled far enough, syncStickySelect shows the pinned bar and copies the header
 * bar's state into it, and when hiding the pinned bar it copies the state back. Most other methods
 * forward to the total panel or the list. Both bars share one click listener, and getSelect
 * reports the header bar's combined code.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillCurrentPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.CardTypeTabAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillAboutUtlis;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;

import java.util.List;

public class BillCurrentListView extends RelativeLayout {
    /**
     * Passed as the format argument of the tip text shown in the list footer.
     */
    public static final String CONSUME_RECORDS_COUNT = "12";
    public BillCurrentSelectView headerSelectView;
    public PullToRefreshListView listView;
    /**
     * Set only by setPullFromEndDisable; nothing in this class clears it.
     */
    public boolean pullFromEndDisabled;
    public BillCurrentSelectView stickySelectView;
    public HwTextView tipText;
    public BillCurrentTotalView totalView;

    /**
     * Latest first visible position from the scroll listener; syncStickySelect compares it with 2.
     */
    public int firstVisibleItem;
    /**
     * False until setSelectEnabled(true); while false, syncStickySelect does nothing, so the
     * pinned bar stays as it is.
     */
    public boolean selectEnabled;

    public BillCurrentListView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public BillCurrentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BillCurrentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_bill_current_list, this);
        bindViews(view);
    }

    public void setCardTypes(Context context, List<SupplementCardInfo> list, CardTypeTabAdapter.CardTypeSelectListener listener) {
        this.totalView.setCardTypeData(context, list, listener);
    }

    public void setTotalInfo(BillCurrentPresenter presenter, boolean showCurrent) {
        this.totalView.setBillInfo(presenter.getTotalAmount(), presenter.getStartDate(), presenter.getEndDate(), showCurrent);
    }

    public final void bindViews(View view) {
        this.listView = (PullToRefreshListView) view.findViewById(R.id.hcard_bill_current_select_list);
        // The total panel is the first header added, so it sits above the sort bar header that
        // setSelectEnabled adds later.
        this.totalView = new BillCurrentTotalView(getContext());
        this.listView.addHeaderView(this.totalView);
        // Created but not attached here; setSelectEnabled puts it in the list header.
        this.headerSelectView = new BillCurrentSelectView(getContext());
        this.stickySelectView = (BillCurrentSelectView) view.findViewById(R.id.hcard_bill_current_select_view);
        // The pinned bar starts hidden and is shown only by syncStickySelect.
        this.stickySelectView.setVisibility(View.GONE);
        View footview = LayoutInflater.from(getContext()).inflate(R.layout.bill_tip_foot_view, null);
        this.tipText = (HwTextView) footview.findViewById(R.id.bill_tip);
        this.tipText.setText(getContext().getString(R.string.huaweicard_consume_records_tip, new Object[]{CONSUME_RECORDS_COUNT}));
        this.listView.addFooterView(footview);
        // The footer tip starts hidden; callers reveal it through setTipVisibility.
        this.tipText.setVisibility(View.GONE);
        this.listView.setOnScrollListener(new PullToRefreshListView.OnXScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll event re-checks the pinned bar, so it follows the header position
                // without extra calls.
                BillCurrentListView.this.firstVisibleItem = firstVisibleItem;
                BillCurrentListView.this.syncStickySelect();
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onXScrolling(View view) {
            }
        });
    }

    public int getCashBackVisibility() {
        return this.totalView.getCashBackVisibility();
    }

    public TextView getLoadingViewText() {
        return this.listView.getLoadingViewText();
    }

    /**
     * Product of the header bar's column code (1 or 10) and status (0 to 2), the same code the
     * bars pass to onSelectChange. For example, the second column with status 2 gives 20, and
     * status 0 gives 0 for either column.
     */
    public int getSelect() {
        return this.headerSelectView.getStatus() * this.headerSelectView.getSelect();
    }

    public int getSelectValue() {
        return this.headerSelectView.getSelect();
    }

    public int getStatusValue() {
        return this.headerSelectView.getStatus();
    }

    public boolean isPullFromEndDisabled() {
        return this.pullFromEndDisabled;
    }

    public void setTipVisibility(int visibility) {
        this.tipText.setVisibility(visibility);
    }

    public void initSubCardHeader(OnClickListener listener) {
        this.totalView.initSubCardHeader(listener);
    }

    public void setSelectVisibility(int visibility) {
        this.headerSelectView.setVisibility(visibility);
    }

    public void setRefreshEnabled(boolean enable) {
        this.listView.onLoadMoreComplete(enable);
    }

    public void setTotalAndCashBack(String total, String cashback) {
        this.totalView.setTotalAndCashBack(total, cashback);
    }

    /**
     * Returns 0 for a null trade or a zero back amount. Otherwise it returns the magnitude of the
     * back amount, negated for refund trades. For example, 5 gives 5 on an ordinary trade and -5
     * on a refund, and -5 on an ordinary trade also gives 5.
     */
    public final int getSignedBackAmount(TradeInfo trade) {
        if (trade == null || trade.getBackAmount() == 0) {
            return 0;
        }
        if (BillAboutUtlis.isRefundTrade(trade)) {
            return Math.abs(trade.getBackAmount()) * -1;
        }
        return Math.abs(trade.getBackAmount());
    }

    public void setSelectEnabled(boolean enabled) {
        this.selectEnabled = enabled;
        // The header bar has no parent only before it is first attached, so repeated calls add the
        // header once and then just update the flag and the pinned bar.
        if (this.headerSelectView.getParent() == null) {
            LinearLayout wrap = new LinearLayout(getContext());
            wrap.addView(this.headerSelectView);
            this.listView.addHeaderView(wrap);
        }
        // Runs now so the new flag takes effect at the current scroll position without waiting for
        // a scroll event.
        syncStickySelect();
    }

    // Shows the pinned select bar once the list header has scrolled away, copying state between the two bars.
    public final void syncStickySelect() {
        if (this.selectEnabled) {
            if (this.firstVisibleItem >= 2) {
                // State is copied only when the visibility changes, and with notify false, so the
                // listener does not fire and the bars are not overwritten on every scroll event.
                if (this.stickySelectView.getVisibility() == View.GONE) {
                    this.stickySelectView.setStatus(this.headerSelectView.getSelect(), this.headerSelectView.getStatus(), false);
                    this.stickySelectView.setVisibility(View.VISIBLE);
                }
            } else if (this.stickySelectView.getVisibility() == View.VISIBLE) {
                this.headerSelectView.setStatus(this.stickySelectView.getSelect(), this.stickySelectView.getStatus(), false);
                this.stickySelectView.setVisibility(View.GONE);
            }
        }
    }

    public void setAdapter(ListAdapter adapter) {
        this.listView.setAdapter(adapter);
    }

    public void setCardTabVisible() {
        this.totalView.setCardTabVisible();
    }

    public void setCardTypeTab(int type) {
        this.totalView.setCardTypeTab(type);
    }

    /**
     * Sums the signed back amounts of all trades. For example, an ordinary trade with 3 and a
     * refund with 2 give "1", and an empty list gives "0".
     */
    public void setCash(List<TradeInfo> list) {
        int change = 0;
        for (TradeInfo trade : list) {
            change += getSignedBackAmount(trade);
        }
        this.totalView.setCashBack(String.valueOf(change));
    }

    public void setCashBackVisibility(boolean visable) {
        this.totalView.setCashBackVisibility(visable);
    }

    public void setDividerHeight(int height) {
        this.listView.setDividerHeight(height);
    }

    public void setMode(PullToRefreshListView.Mode mode) {
        this.listView.setMode(mode);
    }

    public void setPullFromEndDisable() {
        this.pullFromEndDisabled = true;
        this.listView.setPullFromEndDisable();
    }

    public void setPullToRefreshListener(com.huawei.oto.ui.widget.PullToRefreshListView.PullToRefreshListener listener) {
        this.listView.setPullToRefreshListener(listener);
    }

    /**
     * Both bars share the listener, so a click on either one reaches the same callback.
     */
    public void setSelectClickListener(BillCurrentSelectView.ClickChange listener) {
        this.stickySelectView.setClickChange(listener);
        this.headerSelectView.setClickChange(listener);
    }

    /**
     * Updates only the header bar and does not notify the listener; the pinned bar takes this
     * state the next time syncStickySelect shows it.
     */
    public void setSelectStatus(int select, int status) {
        this.headerSelectView.setStatus(select, status, false);
    }

    public void setSpinnerDate(String timeStr) {
        this.totalView.setSpinnerDate(timeStr);
    }
}
