/*
 * Displays one precharge order passed in the launching intent and drives the actions available for
 * it. The order arrives as the "prechargeOrder" parcelable extra: init binds the views first and
 * then reads it, and refreshOrderViews fills every section, picks buttons from the order status
 * string, and starts two lookups. One lookup fetches the detail URL; the other is the
 * product-setting query, whose showProductInfo callback supplies lock days and a penalty amount.
 * Clicks pass the guards in onClick, then either open another screen or raise a confirm dialog
 * whose id (9004, 9005 or 9006) onAlertDialogPositiveClick maps to a presenter call. Presenter
 * callbacks change the order status, post a ZeroBuyActionEvent on EventBus so a list elsewhere can
 * update, and redraw this screen.
 */
package com.huawei.wallet.business.paychange.function.zero.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.zero.event.ZeroBuyActionEvent;
import com.huawei.wallet.business.paychange.function.zero.model.OrderDetailInfo;
import com.huawei.wallet.business.paychange.function.zero.model.OrderVmallProductInfo;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroDetailPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroProductSettingPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeDetailQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeDetailQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroVmallUtil;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.widget.AlignTextView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the details of a zero-purchase precharge order.
 */
public class ZeroBondDetailActivity extends BaseMvpActivity
        implements View.OnClickListener, ZeroContract.IZeroDetailView, ZeroContract.IZeroProductSetView {
    /**
     * Serves as the log tag, the name given to both presenters, and the task name passed to the
     * thread pool in syncSchemeData.
     */
    public static final String TAG = "ZeroBondDetailActivity";

    /**
     * Filled asynchronously by queryPrechargeDetail and read in onClickHuge. It stays null until
     * the query answers, so an early tap on the status text finds it empty and only logs.
     */
    public String detailUrl;

    public LinearLayout lockPeriodItemLayout;

    public HwTextView productPeriodText;

    public HwTextView statusText;

    public HwTextView orderNoText;

    public HwTextView periodText;

    public HwTextView logisticsText;

    public LinearLayout productPeriodItemLayout;

    public HwTextView productStatusText;

    public HwTextView productLockTimeText;

    public LinearLayout productColorLayout;

    public HwTextView productColorText;

    public LinearLayout productLockItemLayout;

    public HwTextView dateText;

    public AlignTextView productTitleText;

    public HwTextView productText;

    public AlignTextView priceTitleText;

    public HwTextView priceText;

    public LinearLayout productStatusLayout;

    public AlignTextView productStatusTitleText;

    public LinearLayout periodLayout;

    /**
     * Two-button row, shown only for status "01" (sign and cancel).
     */
    public HwColumnLinearLayout buttonLayout;

    /**
     * One-button row holding nextButton, whose label and action depend on the order status.
     */
    public HwColumnLinearLayout singleButtonLayout;

    public HwButton signButton;

    public HwButton cancelButton;

    public HwButton nextButton;

    public HwTextView bondTotalText = null;

    /**
     * The order being shown. It comes from the intent in initIntent, and status callbacks change
     * it in place before redrawing.
     */
    public PrechargeOrder prechargeOrder = null;

    /**
     * Copied from the order once in initIntent. It is sent with the detail query and the withdraw
     * intent, and returned by getBankId6.
     */
    public String bankId;

    public ZeroDetailPresenterImpl detailPresenter = null;

    public ZeroProductSettingPresenterImpl productSettingPresenter = null;

    /**
     * Written on a pool thread by syncSchemeData and read on a click in onClickHuge. It is null
     * until that task finishes.
     */
    public String schemeData = null;

    /**
     * Trimmed penalty amount taken from showProductInfo. It stays the empty string if that
     * callback never delivers one, and jumpToWithdrawActivity forwards it as is.
     */
    public String penaltyAmt = "";

    public LinearLayout rangeLayout;

    public HwTextView rangeText;

    /**
     * Shown by showProductInfo when withdrawal is blocked by the lock-up period.
     */
    public HwColumnLinearLayout withdrawLockWarningLayout;

    /**
     * Prefers the order code from the order detail info when one exists and is non-empty.
     * Otherwise it falls back to the precharge order id, and returns "" when there is no order at
     * all.
     */
    private String getDisplayOrderId() {
        OrderDetailInfo orderDetailInfo = ZeroVmallUtil.getOrderDetailInfo(prechargeOrder);
        if (orderDetailInfo != null && !TextUtils.isEmpty(orderDetailInfo.getOrderCode())) {
            return orderDetailInfo.getOrderCode();
        }
        PrechargeOrder order = prechargeOrder;
        return order == null ? "" : order.getOrderId();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Elder mode swaps in a separate layout, so both layouts need every id that initView looks up;
     * several of those views are used without a null check.
     */
    @Override
    public int getLayoutId() {
        return ElderModeUtil.isElderMode() ? R.layout.activity_zero_bond_detail_elder
                : R.layout.activity_zero_bond_detail;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The null checks keep existing presenters if this runs again; both are then registered with
     * the base class.
     */
    @Override
    public void addPresenters() {
        if (null == detailPresenter) {
            detailPresenter = new ZeroDetailPresenterImpl(TAG);
        }

        if (null == productSettingPresenter) {
            productSettingPresenter = new ZeroProductSettingPresenterImpl(TAG);
        }

        addPresenter(detailPresenter);
        addPresenter(productSettingPresenter);
    }

    @Override
    public void init() {
        LogPayChange.info(TAG, "init", false);
        initView();
        initIntent();
    }

    /**
     * Reads the order from the intent. A missing extra, or one of another type, closes the screen
     * instead of drawing it.
     */
    private void initIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Parcelable obj = safeIntent.getParcelableExtra("prechargeOrder");
        // The instanceof test also rejects null, so prechargeOrder is non-null whenever
        // refreshOrderViews runs from here.
        if (obj instanceof PrechargeOrder) {
            prechargeOrder = (PrechargeOrder) obj;
            bankId = prechargeOrder.getBankId();
            refreshOrderViews();
            return;
        }

        LogPayChange.info(TAG, "initIntent param is illegal finish", false);
        finish();
    }

    /**
     * Binds every view field and wires the click paths. All clickable views end up in onClick, so
     * its fast-click, network and null-order guards apply to each of them.
     */
    private void initView() {
        setTitle(R.string.paychange_order_detail_title);
        bondTotalText = (HwTextView) findViewById(R.id.tv_bond_total);
        statusText = (HwTextView) findViewById(R.id.tv_status);
        productColorLayout = (LinearLayout) findViewById(R.id.layout_product_color);
        productColorText = (HwTextView) findViewById(R.id.tv_product_color);
        lockPeriodItemLayout = (LinearLayout) findViewById(R.id.product_lock_period_item_layout);
        productPeriodItemLayout = (LinearLayout) findViewById(R.id.product_period_item_layout);
        productLockItemLayout = (LinearLayout) findViewById(R.id.product_lock_item_layout);
        withdrawLockWarningLayout = (HwColumnLinearLayout) findViewById(R.id.layout_zero_withdraw_lock_waring);
        productPeriodText = (HwTextView) findViewById(R.id.tv_product_period);
        productLockTimeText = (HwTextView) findViewById(R.id.tv_product_lock_time);
        orderNoText = (HwTextView) findViewById(R.id.tv_no);
        dateText = (HwTextView) findViewById(R.id.tv_date);
        periodLayout = (LinearLayout) findViewById(R.id.layout_period);
        periodText = (HwTextView) findViewById(R.id.tv_period);
        rangeLayout = (LinearLayout) findViewById(R.id.layout_range);
        rangeText = (HwTextView) findViewById(R.id.tv_range);
        productTitleText = (AlignTextView) findViewById(R.id.tv_product_title);
        productText = (HwTextView) findViewById(R.id.tv_product);
        priceTitleText = (AlignTextView) findViewById(R.id.tv_price_title);
        priceText = (HwTextView) findViewById(R.id.tv_price);
        productStatusLayout = (LinearLayout) findViewById(R.id.layout_product_status);
        productStatusTitleText = (AlignTextView) findViewById(R.id.tv_product_status_title);
        productStatusText = (HwTextView) findViewById(R.id.tv_product_status);
        setTextAlignByRtl(productStatusText);
        logisticsText = (HwTextView) findViewById(R.id.tv_logistics);
        setTextAlignByRtl(logisticsText);
        // Both the status text and the logistics text are handled by the same branch in
        // onClickHuge.
        productStatusText.setOnClickListener(this);
        logisticsText.setOnClickListener(this);
        buttonLayout = (HwColumnLinearLayout) findViewById(R.id.layout_btn);
        singleButtonLayout = (HwColumnLinearLayout) findViewById(R.id.layout_btn_one);
        signButton = (HwButton) findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        cancelButton = (HwButton) findViewById(R.id.btn_cancel);

        // The lambda just forwards to onClick, so the cancel button goes through the same guards
        // as the others.
        cancelButton.setOnClickListener(view -> {
            onClick(view);
        });

        nextButton = (HwButton) findViewById(R.id.btn_next);

        nextButton.setOnClickListener(view -> {
            onClick(view);
        });
    }

    /**
     * Called only for physical products from updateProductViews. For status -99 it keeps the text
     * already set there and only recolours it; otherwise it shows the status string and shows the
     * logistics link only when logistics data exists.
     */
    public final void updateDetailLink() {
        if (-99 == ZeroVmallUtil.getOrderStatus(prechargeOrder)) {
            productStatusText.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        } else {
            String str = ZeroVmallUtil.getOrderStatusString(mContext, prechargeOrder);
            productStatusText.setText(str);
            if (ZeroVmallUtil.isExistLogisticsData(prechargeOrder)) {
                logisticsText.setVisibility(View.VISIBLE);
            } else {
                logisticsText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the whole screen from prechargeOrder. It runs on first load and again after each
     * status callback, so it also restarts the detail-URL query and, for physical products, the
     * product-setting query.
     */
    public final void refreshOrderViews() {
        // Amounts are converted with centsToYuan and then grouped with formatThousands; the
        // product price below uses the same chain.
        bondTotalText.setText(PaychangeMoneyUtil.getInstance().formatThousands(
                PaychangeMoneyUtil.getInstance().centsToYuan(prechargeOrder.getPrechargeAmt())));
        statusText.setText(ZeroUtil.getZeroBondStatus(mContext, prechargeOrder.getOrderStatus()));
        setTextAlignByRtl(statusText);
        orderNoText.setText(getDisplayOrderId());
        setTextAlignByRtl(orderNoText);
        if (!TextUtils.isEmpty(prechargeOrder.getTradeTime())) {
            // Reformats the trade time from dash-separated to slash-separated form, keeping the
            // clock part. Without a trade time the date row is hidden.
            dateText.setText(DateUtil
                    .formatDate(prechargeOrder.getTradeTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"));
            dateText.setVisibility(View.VISIBLE);
            setTextAlignByRtl(dateText);
        } else {
            dateText.setVisibility(View.GONE);
        }

        // The lock period is passed twice: once to choose the plural form and once as the format
        // argument. A period of 12 picks the "other" form and prints 12.
        String periodStr = mContext.getResources().getQuantityString(R.plurals.paychange_zero_period,
                prechargeOrder.getLockPeriod(), new Object[]{Integer.valueOf(prechargeOrder.getLockPeriod())});
        periodText.setText(periodStr);
        setTextAlignByRtl(periodText);
        updateDateRange();
        productText.setText(prechargeOrder.getProductName());
        setTextAlignByRtl(productText);
        priceText.setText(
                PaychangeMoneyUtil.getInstance().formatThousands(
                        PaychangeMoneyUtil.getInstance().centsToYuan(prechargeOrder.getProductPrice())));
        setTextAlignByRtl(priceText);
        // updateActionButtons may disable nextButton for a physical product in status "00"; the
        // product query started next in updateProductViews ends in showProductInfo, which decides
        // whether it becomes usable again.
        updateActionButtons();
        updateProductViews();
        queryPrechargeDetail();
    }

    /**
     * Shows "start-end" in slash date form only when both dates are non-empty. If either date is
     * missing, the whole range row is hidden.
     */
    public final void updateDateRange() {
        StringBuffer range = new StringBuffer();
        if (!TextUtils.isEmpty(prechargeOrder.getStartDate())
                && !TextUtils.isEmpty(prechargeOrder.getEndDate())) {
            range.append(
                    ZeroUtil.formatDate(prechargeOrder.getStartDate(), "yyyy-MM-dd", "yyyy/MM/dd"))
                    .append("-");
            range.append(DateUtil.formatDate(prechargeOrder.getEndDate(), "yyyy-MM-dd", "yyyy/MM/dd"));
            rangeText.setText(range.toString());
            setTextAlignByRtl(rangeText);
            rangeLayout.setVisibility(View.VISIBLE);
        } else {
            rangeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Gravity 5 and 3 are the platform values for RIGHT and LEFT, so text hugs the reading-start
     * side in right-to-left locales.
     */
    public final void setTextAlignByRtl(TextView title) {
        if (RtlUtil.isRtl()) {
            title.setGravity(5);
        } else {
            title.setGravity(3);
        }

    }

    /**
     * Chooses the buttons from the status string. "01" shows sign and cancel. "00" shows a
     * withdraw button. "02", "03", "06" and "08" show delete. "09" shows a cancel-rescind button.
     * Any other status hides both rows. onClick branches on the same codes.
     */
    public final void updateActionButtons() {
        if (TextUtils.equals("01", prechargeOrder.getOrderStatus())) {
            buttonLayout.setVisibility(View.VISIBLE);
            singleButtonLayout.setVisibility(View.GONE);
            signButton.setText(R.string.paychange_zero_bond_sign);
            cancelButton.setText(mContext.getResources().getString(R.string.paychange_cancel_sign));
        } else if (TextUtils.equals("00", prechargeOrder.getOrderStatus())) {
            buttonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);
            if (ZeroUtil.isVirtualService(prechargeOrder.getProductType())) {
                nextButton.setText(R.string.paychange_withdrawal_deposit);
            } else {
                // For a physical product the withdraw button starts disabled; showProductInfo
                // enables it at its start.
                nextButton.setEnabled(false);
                nextButton.setText(R.string.paychange_zero_drawal);
            }
        } else if (TextUtils.equals("02", prechargeOrder.getOrderStatus())
                || TextUtils.equals("03", prechargeOrder.getOrderStatus())
                || TextUtils.equals("06", prechargeOrder.getOrderStatus())
                || TextUtils.equals("08", prechargeOrder.getOrderStatus())) {
            buttonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);
            nextButton.setText(mContext.getResources().getString(R.string.paychange_delete_order));
        } else if (TextUtils.equals("09", prechargeOrder.getOrderStatus())) {
            buttonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.paychange_cancel_rescind_subscribe_btn_new);
        } else {
            buttonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Switches labels between the virtual-service form and the physical-product form. Only the
     * physical path fills colour and detail-link state and starts the product-setting query.
     */
    public final void updateProductViews() {
        if (null == prechargeOrder) {
            LogPayChange.error(TAG, "handleDiffViewByProductType prechargeOrder null", false);
        }

        // The product status row is visible only while ZeroUtil.isBondValid accepts the order
        // status.
        if (ZeroUtil.isBondValid(prechargeOrder.getOrderStatus())) {
            productStatusLayout.setVisibility(View.VISIBLE);
        } else {
            productStatusLayout.setVisibility(View.GONE);
        }

        if (ZeroUtil.isVirtualService(prechargeOrder.getProductType())) {
            productTitleText.setText(mContext.getResources().getString(R.string.paychange_member_service_type));
            priceTitleText.setText(mContext.getResources().getString(R.string.paychange_member_service_price));
            productStatusTitleText.setText(mContext.getResources()
                    .getString(R.string.paychange_member_service_status));
            productStatusText.setText(mContext.getResources().getString(R.string.paychange_view_detail));
            productStatusText.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
            // Virtual services have no period, colour or logistics rows, so all three are hidden.
            periodLayout.setVisibility(View.GONE);
            productColorLayout.setVisibility(View.GONE);
            logisticsText.setVisibility(View.GONE);
        } else {
            productTitleText.setText(mContext.getResources().getString(R.string.paychange_zero_product_name));
            priceTitleText.setText(mContext.getResources().getString(R.string.paychange_zero_goods_price));
            productStatusTitleText.setText(mContext.getResources().getString(R.string.paychange_zero_goods_status));
            productStatusText.setText(mContext.getResources()
                    .getString(R.string.paychange_zero_see_order_detail));
            periodLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(prechargeOrder.getColor())) {
                productColorLayout.setVisibility(View.GONE);
            } else {
                productColorLayout.setVisibility(View.VISIBLE);
                productColorText.setText(prechargeOrder.getColor());
                setTextAlignByRtl(productColorText);
            }

            // updateDetailLink runs after the default status text is set, so its -99 branch keeps
            // that text.
            updateDetailLink();
            // Its answer comes back through showProductInfo, which sets lock-up days, penalty
            // amount and the withdraw button state.
            productSettingPresenter.queryProductSetInfo(mContext, prechargeOrder.getProductId());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.info(TAG, "onCreate", false);
        syncSchemeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != detailPresenter) {
            detailPresenter.dismissRescindDialog();
        }

    }

    /**
     * Shows the progress indicator with the text of the given string resource.
     */
    @Override
    public void showLoading(int resId) {
        LogPayChange.info(TAG, "showLoading", false);
        showProgress(mContext.getResources().getString(resId));
    }

    @Override
    public void cancelLoading() {
        LogPayChange.info(TAG, "cancelLoading", false);
        cancelProgress();
    }

    /**
     * Opens the withdraw screen with unSignType "0"; showNetError uses "1".
     */
    @Override
    public void refreshDetail() {
        LogPayChange.info(TAG, "rescindSubscribeView", false);
        jumpToWithdrawActivity("0");
    }

    @Override
    public void showDetailText(String orderStatus) {
        if (prechargeOrder != null) {
            LogPayChange.info(TAG, "updateOrderStatus", false);
            prechargeOrder.setOrderStatus(orderStatus);
            ZeroBuyActionEvent event = new ZeroBuyActionEvent();
            event.setAction("action_refresh_list_cancel");
            event.setData(prechargeOrder);
            EventBus.getDefault().post(event);
            refreshOrderViews();
        } else {
            LogPayChange.info(TAG, "updateOrderStatus null", false);
        }

    }

    @Override
    public void dismissDialog() {
        LogPayChange.info(TAG, "cancelOrderView", false);
        if (prechargeOrder != null) {
            prechargeOrder.setOrderStatus("06");
            ZeroBuyActionEvent event = new ZeroBuyActionEvent();
            event.setAction("action_refresh_list_cancel");
            event.setData(prechargeOrder);
            EventBus.getDefault().post(event);
            refreshOrderViews();
        }

    }

    @Override
    public void showNetError() {
        LogPayChange.info(TAG, "rescindImmediatelyView", false);
        jumpToWithdrawActivity("1");
    }

    @Override
    public void showEmptyView() {
        LogPayChange.info(TAG, "closeOrderView", false);
        dateText.postDelayed(new Runnable() {
            public void run() {
                ZeroBuyActionEvent event = new ZeroBuyActionEvent();
                event.setAction("action_refresh_list_delete");
                event.setData(prechargeOrder);
                EventBus.getDefault().post(event);
                finish();
            }
        }, 300L);
    }

    @Override
    public void showProductInfo(OrderVmallProductInfo info) {
        nextButton.setEnabled(true);
        // A null info hides only the outer lock-period block; inner rows keep whatever visibility
        // they had.
        if (null == info) {
            lockPeriodItemLayout.setVisibility(View.GONE);
        } else {
            lockPeriodItemLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getLockUp())) {
                // Withdrawal is blocked only when the lock-up period is still running and the
                // order is in status "00". The button is then greyed and the warning is shown.
                if (isInLockTime(info.getLockUp(), info.getNowTime())
                        && TextUtils.equals("00", prechargeOrder.getOrderStatus())) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(mContext.getResources().getColor(R
                            .color.wallet_revision_theme_color_40));
                    withdrawLockWarningLayout.setVisibility(View.VISIBLE);
                }

                productLockItemLayout.setVisibility(View.VISIBLE);
                // A lock-up value that does not parse keeps 0, so the row shows the zero-day
                // plural form.
                int lockUpDays = 0;

                try {
                    lockUpDays = Integer.parseInt(info.getLockUp());
                } catch (NumberFormatException e) {
                    LogPayChange.info(TAG, "handleLockView get lockUp  numberException", false);
                }
                String lockTime = mContext.getResources().getQuantityString(
                        R.plurals.paychange_day_unit, lockUpDays, new Object[]{lockUpDays});
                productLockTimeText.setText(lockTime);
            }

            if (!TextUtils.isEmpty(info.getPenaltyAmt())) {
                // Kept trimmed because jumpToWithdrawActivity sends this value to the withdraw
                // screen.
                penaltyAmt = info.getPenaltyAmt().trim();
                productPeriodItemLayout.setVisibility(View.VISIBLE);
                productPeriodText.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil
                        .getInstance().centsToYuan(info.getPenaltyAmt().trim())));
            }
        }

    }

    /**
     * Adds lockUpTime days to the trade time and compares that day with nowTime, both parsed with
     * the day format. For example, lockUpTime "7" with a trade seven days before nowTime gives an
     * end day equal to now, which still counts as locked because the test is >=.
     */
    public final boolean isInLockTime(String lockUpTime, String nowTime) {
        if (prechargeOrder != null && !StringUtil.isEmpty(prechargeOrder.getTradeTime(), true)) {
            boolean inLock = false;

            try {
                // With no server time, the device clock formatted with DateUtil.DATE_FORMAT is
                // used instead.
                if (TextUtils.isEmpty(nowTime)) {
                    nowTime = DateUtil.formatDate(System.currentTimeMillis(), DateUtil.DATE_FORMAT);
                }

                long nowDay = PaychangeDateUtil.getInstance().dayFormat.parse(nowTime).getTime();
                String lockEndDate = PaychangeDateUtil.getInstance().getDateAfterDays(prechargeOrder.getTradeTime(),
                        Integer.parseInt(lockUpTime));
                long lockEndDay = PaychangeDateUtil.getInstance().dayFormat.parse(lockEndDate).getTime();
                inLock = lockEndDay >= nowDay;
            } catch (NumberFormatException e) {
                LogPayChange.info(TAG, "isInLockTime NumberFormatException error", false);
            } catch (ParseException e) {
                LogPayChange.info(TAG, "isInLockTime ParseException error", false);
            }

            return inLock;
        } else {
            LogPayChange.info(TAG, "isInLockTime prechargeOrder null", false);
            return false;
        }
    }

    /**
     * Entry point for every click on this screen. Fast repeats, missing network and a missing
     * order each stop the click early. Otherwise nextButton is handled here and all other views go
     * to onClickHuge. Each path reports the click to the analytics instrumentation exactly once.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isFastClick(view.getId())) {
            LogPayChange.warn(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            LogPayChange.info(TAG, "No Network", false);
            ToastManager.show(mContext, R.string.no_network);
            ViewClickInstrumentation.clickOnView(view);
        } else if (prechargeOrder == null) {
            LogPayChange.info(TAG, "onClick is null", false);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            if (view.getId() == R.id.btn_next) {
                // Status "00" withdraws. Virtual services get the presenter's rescind dialog with
                // the converted product price; physical products go straight to the withdraw
                // screen with unSignType "1".
                if (TextUtils.equals("00", prechargeOrder.getOrderStatus())) {
                    LogPayChange.info(TAG, "click to withdrawal", false);
                    if (ZeroUtil.isVirtualService(prechargeOrder.getProductType())) {
                        detailPresenter.showRescindDialog(this, PaychangeMoneyUtil.getInstance()
                                .centsToYuan(prechargeOrder.getProductPrice()));
                    } else {
                        jumpToWithdrawActivity("1");
                    }
                } else if (!TextUtils.equals("02", prechargeOrder.getOrderStatus())
                        && !TextUtils.equals("03", prechargeOrder.getOrderStatus())
                        && !TextUtils.equals("06", prechargeOrder.getOrderStatus())
                        && !TextUtils.equals("08", prechargeOrder.getOrderStatus())) {
                    if (TextUtils.equals("09", prechargeOrder.getOrderStatus())) {
                        // Dialog id 9006 leads to cancelUnsignReserve when confirmed.
                        showDialogTip(9006, "",
                                String.format(Locale.ENGLISH, getResources().getString(R
                                        .string.paychange_confirm_cancel_rescind_subscribe_tips_new)),
                                getResources().getString(R.string.huaweipay_sure),
                                getResources().getString(R.string.hwpay_cancel), false,
                                mContext.getResources().getColor(R.color.wallet_color_8));
                    } else {
                        LogPayChange.info(TAG, "click to do nothing", false);
                    }
                } else {
                    LogPayChange.info(TAG, "click to delete", false);
                    // Dialog id 9004 leads to the "close" operation when confirmed.
                    showDialogTip(9004, "",
                            getResources().getString(R.string.paychange_zero_delete_order_tips_new),
                            getResources().getString(R.string.mybill_delete),
                            getResources().getString(R.string.cancel), false,
                            mContext.getResources().getColor(R.color.wallet_color_8));
                }
            } else {
                onClickHuge(view);
            }

            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Handles sign, cancel, and the status and logistics texts. onClick has already checked that
     * prechargeOrder is non-null, so the null check below is only a second guard.
     */
    public void onClickHuge(View view) {
        if (view.getId() == R.id.btn_sign) {
            // Signing opens the payment screen with the order, and only for status "01", the only
            // status that shows the sign button.
            if (TextUtils.equals("01", prechargeOrder.getOrderStatus())) {
                LogPayChange.info(TAG, "click to sign", false);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(mContext, ZeroActivePayActivity.class);
                intent.putExtra("prechargeOrder", prechargeOrder);
                SafeStartActivityUtil.startActivity(this, intent);
            } else {
                LogPayChange.info(TAG, "click to sign error", false);
            }
        } else if (view.getId() == R.id.btn_cancel) {
            LogPayChange.info(TAG, "click to cancel", false);
            // Dialog id 9005 leads to the "cancel" operation when confirmed.
            showDialogTip(9005, "",
                    getResources().getString(R.string.paychange_zero_cancel_sign_tips),
                    getResources().getString(R.string.paychange_give_up),
                    getResources().getString(R.string.cancel), false,
                    mContext.getResources().getColor(R.color.wallet_color_8));
        } else if (view.getId() == R.id.tv_product_status
                || view.getId() == R.id.tv_logistics) {
            if (null == prechargeOrder) {
                LogPayChange.error(TAG, "onClickHuge prechargeOrder null", false);
                return;
            }

            // Virtual services open an external app through a VIEW intent, using the URL that
            // ZeroUtil picks from schemeData by product type. If no URL is found, the tap does
            // nothing, and the logistics check below is skipped either way.
            if (ZeroUtil.isVirtualService(prechargeOrder.getProductType())) {
                String schemeUrl = ZeroUtil.getSchemeByProductType(schemeData, prechargeOrder.getProductType());
                if (!TextUtils.isEmpty(schemeUrl)) {
                    LogPayChange.info(TAG, "onClickHuge jump to app " + prechargeOrder.getProductType(),
                            false);
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(schemeUrl));
                    SafeIntent safeIntent = new SafeIntent(viewIntent);
                    SafeStartActivityUtil.startActivityFromContext(mContext, safeIntent);
                }

                return;
            }

            OrderDetailInfo orderDetailInfo = ZeroVmallUtil.getOrderDetailInfo(prechargeOrder);
            // With no order detail info, the web detail page is opened from detailUrl, or the
            // method returns early if the URL has not arrived. When a detail page does open,
            // execution continues to the logistics check.
            if (null == orderDetailInfo) {
                String title = mContext.getResources()
                        .getString(R.string.paychange_order_detail_title);
                if (TextUtils.isEmpty(detailUrl)) {
                    LogPayChange.error(TAG, "detailUrl error", false);
                    return;
                }

                PaychangeJumpPageUtil.getInstance().openOperationWebPage(this, title, detailUrl);
            }

            // Opens the logistics page whenever logistics data exists, whether or not a web page
            // was opened just before.
            if (ZeroVmallUtil.isExistLogisticsData(prechargeOrder)) {
                ZeroVmallUtil.jumpToViewLogisticsInfoPage(mContext, prechargeOrder);
            }
        } else {
            LogPayChange.info(TAG, "other click", false);
        }

    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPayChange.info(TAG, "onAlertDialogPositiveClick what = " + what, false);
        if (9004 == what) {
            detailPresenter.operatePrechargeOrder(mContext, "close", prechargeOrder.getOrderId());
        } else if (9005 == what) {
            detailPresenter.operatePrechargeOrder(mContext, "cancel", prechargeOrder.getOrderId());
        } else if (9006 == what) {
            detailPresenter.cancelUnsignReserve(mContext, prechargeOrder.getOrderId());
        } else {
            LogPayChange.info(TAG, "onAlertDialogPositiveClick", false);
        }

    }

    @Override
    public void onAlertDialogNegativeClick(int whichDialog) {
        super.onAlertDialogNegativeClick(whichDialog);
        LogPayChange.info(TAG, "onAlertDialogNegativeClick what = " + whichDialog, false);
    }

    /**
     * Passes the order's amounts, product, channel and id fields, together with bankId and the
     * cached penaltyAmt, to the withdraw screen. unSignType is "0" from refreshDetail and "1" from
     * the other two callers.
     */
    public final void jumpToWithdrawActivity(String unSignType) {
        if (null == prechargeOrder) {
            LogPayChange.error(TAG, "jumpToZeroBondWithDrawActivity null", false);
        } else {
            LogPayChange.info(TAG, "jumpToZeroBondWithDrawActivity unSignType = " + unSignType,
                    false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(mContext, ZeroBondWithDrawActivity.class);
            intent.putExtra("prechargeAmt", prechargeOrder.getPrechargeAmt());
            intent.putExtra("productPrice", prechargeOrder.getProductPrice());
            intent.putExtra("productPenaltyAmt", penaltyAmt);
            intent.putExtra("unSignType", unSignType);
            intent.putExtra("productType", prechargeOrder.getProductType());
            intent.putExtra("productName", prechargeOrder.getProductName());
            intent.putExtra("endDate", prechargeOrder.getEndDate());
            intent.putExtra("activityCode", prechargeOrder.getActivityCode());
            intent.putExtra("mainChannel", prechargeOrder.getMainChannel());
            intent.putExtra("subChannel", prechargeOrder.getSubChannel());
            intent.putExtra("source", prechargeOrder.getSource());
            intent.putExtra("orderId", prechargeOrder.getOrderId());
            intent.putExtra("bankId", bankId);
            SafeStartActivityUtil.startActivity(this, intent);
        }

    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Fetches the detail URL for this order and bank. Only detailUrl is stored; the result is used
     * without a null check.
     */
    public final void queryPrechargeDetail() {
        CoinPrechargeDetailQueryRequest request = new CoinPrechargeDetailQueryRequest();
        request.setOrderId(prechargeOrder.getOrderId());
        request.setBankId(bankId);
        ZeroModel.getInstance().queryDetail(mContext, request,
                new ResultCall<CoinPrechargeDetailQueryResponse>() {
                    public void onResult(CoinPrechargeDetailQueryResponse result) {
                        detailUrl = result.getDetailUrl();
                        LogPayChange.info(TAG, "queryCoinPrechargeDetail detailUrl isEmpty = "
                                + TextUtils.isEmpty(detailUrl), false);
                    }
                });
    }

    /**
     * Loads the scheme table on the wallet thread pool under task id 10010. Only the emptiness of
     * the value is logged, not its content.
     */
    public final void syncSchemeData() {
        ThreadPoolFactory.execute(10010, TAG, "syncSchemeData",
                new WalletRunnable() {
                    public void run() {
                        schemeData = GetDicUtil
                                .getDicValue("app.zerobuy.scheme", "app.zerobuy.scheme.url");
                        LogPayChange.info(TAG, "syncSchemeData schemeData = "
                                + TextUtils.isEmpty(schemeData), false);
                    }
                });
    }

    @Override
    public void showErrorCode(int resId) {
        showLoading(resId);
    }
}
