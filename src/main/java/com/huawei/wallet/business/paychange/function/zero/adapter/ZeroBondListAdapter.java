/*
 * Shows a list of precharge orders, or a single empty-state row when there are none, and drives
 * each order's buttons and countdown. getView picks an elder-mode or regular layout.
 * ViewHolder.bind fills the logo, amount, name and lock period, then updateActions shows either a
 * sign button with a countdown, a logistics button, or the status text alone, depending on the
 * order status. For status "01" orders, bind starts a countdown timer and records it by order id
 * in a map that getCountDownTimers exposes. When that timer finishes, it sets the order's status
 * to "06" and re-runs updateActions. Button taps go to ViewHolder.onClick, which opens the
 * logistics info page or the pay activity.
 */
package com.huawei.wallet.business.paychange.function.zero.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.CountDownTimerFinishCallBack;
import com.huawei.wallet.business.paychange.base.util.CountDownTimerUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroActivePayActivity;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroVmallUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Zero bond list adapter
 */
public class ZeroBondListAdapter extends BaseAdapter {

    /**
     * Returned by getItemViewType for the single placeholder row drawn when there are no orders.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final String TAG = "ZeroBondListAdapter";

    public BaseActivity activity;
    /**
     * Holds a CopyOnWriteArrayList copy of the caller's list, so later changes to the caller's
     * list are not seen until updateOrders is called.
     */
    public List<PrechargeOrder> orders = null;
    /**
     * Timers keyed by order id; binding the same order id again replaces its map entry.
     */
    public HashMap<String, CountDownTimerUtils> countDownTimers = new HashMap<>();

    /**
     * Initialize ZeroBondListAdapter
     *
     * @param activity context
     * @param orders   PrechargeOrder list
     */
    public ZeroBondListAdapter(BaseActivity activity, List<PrechargeOrder> orders) {
        this.activity = activity;
        // The orders argument must not be null, because the copy constructor iterates it.
        this.orders = new CopyOnWriteArrayList<>(orders);
    }

    @Override
    public PrechargeOrder getItem(int position) {
        // Valid only when orders is non-empty; the placeholder row at position 0 has no order
        // behind it.
        return orders.get(position);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so that the placeholder is drawn. For example, zero
        // orders give a count of 1, while three orders give 3.
        return Util.isListEmpty(orders) ? 1 : orders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position.
        if (isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType != VIEW_TYPE_EMPTY) {
            ViewHolder viewHolder;
            // A recycled view without a ViewHolder tag, such as the placeholder, is replaced by a
            // freshly inflated item layout.
            if (convertView == null || convertView.getTag() == null) {
                // Elder mode is checked only when a row is inflated; reused rows keep the layout
                // they were created with.
                int layoutId = ElderModeUtil.isElderModeActive() ? R.layout.list_item_bond_elder : R.layout.list_item_bond;
                convertView = LayoutInflater.from(activity).inflate(layoutId, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bind(orders.get(position));
            // The divider is hidden under the last order only.
            viewHolder.setDividerVisible(position != orders.size() - 1);
        } else {
            // The placeholder is inflated on every call and carries no tag, so it is never reused
            // as an order row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bond_empty, null);
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Overriding isEmpty makes the adapter report itself empty even though getCount returns 1
        // for the placeholder.
        return Util.isListEmpty(orders);
    }

    /**
     * Update Orders
     *
     * @param updateData PrechargeOrder update data
     */
    public void updateOrders(List<PrechargeOrder> updateData) {
        if (orders == null) {
            orders = new CopyOnWriteArrayList<>(updateData);
        } else {
            // clear followed by addAll replaces the contents in place, so the same list object is
            // kept.
            orders.clear();
        }
        orders.addAll(updateData);
        // Causes the visible rows to be bound again, which can start new countdowns for status
        // "01" orders.
        notifyDataSetChanged();
    }

    /**
     * class ViewHolder
     */
    public class ViewHolder implements View.OnClickListener {

        public ImageView logoView;
        public HwTextView amountView;
        public HwTextView countdownView;
        public HwTextView statusView;
        public HwTextView nameView;
        public HwTextView periodView;
        public HwButton signButton;
        public HwButton logisticsButton;
        public View dividerView;
        /**
         * Timer for the order currently bound to this holder; it is cancelled before a new one is
         * created on a rebind to a status "01" order.
         */
        public CountDownTimerUtils countDownTimer = null;
        /**
         * Last order passed to bind. The timer's finish callback reads this field, so it acts on
         * whichever order the holder holds when the timer finishes.
         */
        public PrechargeOrder order;

        public ViewHolder(View view) {
            logoView = view.findViewById(R.id.iv_product_logo);
            amountView = view.findViewById(R.id.tv_precharge);
            countdownView = view.findViewById(R.id.tv_countdown);
            statusView = view.findViewById(R.id.tv_status);
            periodView = view.findViewById(R.id.tv_period);
            nameView = view.findViewById(R.id.tv_name);
            signButton = view.findViewById(R.id.btn_sign);
            logisticsButton = view.findViewById(R.id.btn_logistics);
            dividerView = view.findViewById(R.id.divider_view);
        }

        public void bind(PrechargeOrder item) {
            this.order = item;
            if (item != null) {
                WalletImageRequest request = new WalletImageRequest(TAG + "_" + "setData_iv_product_logo",
                    activity, logoView);
                WalletImageLoader.loadImage(request.setUrl(PayChangeCloudRes.zeroLogo));
                // The amount is converted from cents to yuan before formatting; for example,
                // 150000 cents becomes 1500 yuan, which is then grouped and prefixed by the money
                // utility.
                amountView.setText(
                    PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
                        PaychangeMoneyUtil.getInstance()
                            .centsToYuan(order.getPrechargeAmt())));
                nameView.setText(order.getProductName());
                periodView.setText(ZeroUtil.getLockPeriod(activity, order));
                // Runs before the timer setup, so buttons and visibility are correct even when no
                // timer is started.
                updateActions(order);
                if (TextUtils.equals("01", order.getOrderStatus())) {

                    // Cancelling the previous timer keeps a recycled holder's old countdown from
                    // writing into countdownView for the new order.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // The remaining time is the order's time stamp minus the time elapsed since
                    // its init date. For example, a 900000 ms window with 300000 ms elapsed leaves
                    // 600000 ms.
                    long hasPassedDate = System.currentTimeMillis() - order.getInitDate();
                    long millisInFuture = order.getTimeStamp() - hasPassedDate;
                    LogPayChange.logWarn(TAG, "hasPassedDate = " + hasPassedDate + " millisInFuture = " + millisInFuture, false);
                    // Ticks every 1000 ms and updates countdownView.
                    countDownTimer = new CountDownTimerUtils(activity.mContext,
                        countdownView, millisInFuture, 1000, "1",
                        new CountDownTimerFinishCallBack() {
                            @Override
                            public void onFinish() {
                                // The status is changed only on the order object in memory;
                                // updateActions then moves the row out of the sign state.
                                order.setOrderStatus("06");
                                updateActions(order);
                            }
                        });
                    // Recorded so that code holding the adapter can reach the running timers
                    // through getCountDownTimers.
                    countDownTimers.put(order.getOrderId(), countDownTimer);
                    countDownTimer.start();
                }
            }
        }

        public void setDividerVisible(boolean visible) {
            if (visible) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }

        /**
         * Dark theme gives white status text and light theme gives gray; the sign branch of
         * updateActions sets its own colour instead.
         */
        public final void updateStatusColor() {
            boolean isDarkMode = BaseActionBarUtil.isDarkTheme(activity);
            int color;
            if (isDarkMode) {
                color = activity.getResources().getColor(R.color.paychange_white);
            } else {
                color = activity.getResources().getColor(R.color.paychange_common_desc_gray);
            }
            statusView.setTextColor(color);
        }

        public final void updateActions(PrechargeOrder order) {
            // The status text is set in every branch, even the one that hides it.
            statusView.setText(ZeroUtil.getZeroBondStatus(activity, order.getOrderStatus()));

            if (TextUtils.equals("01", order.getOrderStatus())) {
                // INVISIBLE keeps the status view's space while the countdown is shown in its
                // place.
                statusView.setVisibility(View.INVISIBLE);
                countdownView.setVisibility(View.VISIBLE);
                signButton.setVisibility(View.VISIBLE);
                logisticsButton.setVisibility(View.GONE);

                signButton.setText(activity.getResources().getString(R.string.paychange_zero_bond_sign));
                // The order travels in the button's tag, so onClick reads the order bound at the
                // moment of the tap, not at the moment the listener was created.
                signButton.setTag(R.id.TAG, order);
                signButton.setOnClickListener(view -> {
                    onClick(view);
                    ViewClickInstrumentation.clickOnView(view);
                });
                int color = activity.getResources().getColor(R.color.wallet_color_8);
                statusView.setTextColor(color);

            } else if (ZeroUtil.isValidBondStatus(order.getOrderStatus())
                && ZeroVmallUtil.canViewLogistics(order)) {

                // This branch is reached only when the status is a valid bond status and
                // ZeroVmallUtil also allows viewing logistics; any other order falls through to
                // the status-only branch.
                signButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.VISIBLE);
                logisticsButton.setText(activity.getResources().getString(R.string.paychange_zero_logistics_log));
                logisticsButton.setTag(R.id.TAG, order);
                logisticsButton.setOnClickListener(view -> {
                    onClick(view);
                    ViewClickInstrumentation.clickOnView(view);
                });

                countdownView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                updateStatusColor();
            } else {
                // Neither button nor the countdown is shown here; only the status text remains.
                updateStatusColor();
                signButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // A repeated tap on the same view id is ignored but still reported to analytics.
            if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                LogPayChange.logDebugPair(TAG, "is fast click", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            Object object = v.getTag(R.id.TAG);
            if (object instanceof PrechargeOrder) {
                PrechargeOrder temp = (PrechargeOrder) object;
                // A valid bond status opens the logistics info page. Any other status goes to the
                // pay activity, which requires a network connection.
                if (ZeroUtil.isValidBondStatus(temp.getOrderStatus())) {
                    ZeroVmallUtil.jumpToViewLogisticsInfoPage(activity, temp);
                } else {
                    // Without a connection, a toast is shown and the pay activity is not opened.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        LogPayChange.logWarn(TAG, "No Network", false);
                        ToastManager.showToast(activity, R.string.no_network);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }

                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(activity, ZeroActivePayActivity.class);
                    // The order is passed under the key "prechargeOrder".
                    intent.putExtra("prechargeOrder", temp);
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                }
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * get CountDownTimers
     *
     * @return countDownTimer
     */
    public HashMap<String, CountDownTimerUtils> getCountDownTimers() {
        // Returns the adapter's own map rather than a copy, so changes the caller makes affect the
        // adapter.
        return countDownTimers;
    }
}
