/*
 * Drives the summary panels of a card detail screen: the bill block, the cashback block, a
 * seven-day consumption chart, a credit-limit arc and a service-stop banner, all found under the
 * given root view. The constructor looks up the views and installs click handlers that share one
 * gate (network check, stop-service dialog, lost-card dialog) before opening a page. showMainInfo
 * paints cached values read from HuaweiCardSPUtil and decrypted with CommonAegisAESManager.
 * showMainBill, showCashBackLimit and showLimit paint fresh data and write encrypted copies under
 * the same keys for the next showMainInfo. The fields overdue, billDay, unreturnDay and
 * inStopService carry state between these calls and the handlers.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillMainActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.AnalysisNavActivity;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.view.ConsumptionBarChartView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.ArcSeekBar;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.StopServiceInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面里的东西放这里了。
 *
 */
public class MainInfoManager {
    private static final String TAG = "MainInfoManager";

    private Button repayButton;

    private TextView repayDate;

    private TextView toPaidAmount;

    private TextView unreturnTotalAmount;

    private TextView overdueValue;

    private RelativeLayout consumptionReturnLayout;

    private TextView needReceive;

    private TextView cashBackValue;

    /**
     * Drives the overdue background and label in updateBillBackground. It is loaded from
     * preferences in showMainInfo or derived from the bill flags in showMainBill, and in both it
     * is set before updateBillView runs.
     */
    private boolean overdue = false;

    /**
     * Only showStopServiceInfo assigns this, and only to true, so once the stop window is seen
     * every click handler shows the stop-service dialog for the rest of this instance's life.
     */
    private boolean inStopService = false;

    private LinearLayout dailyConsumptionLayout;

    private TextView consumptionSevenDay;

    /**
     * Wraps barChart; created together with it in initViews and refilled by showBarChart.
     */
    private ConsumptionBarChartView barChartView;

    private BarChart barChart;

    private RelativeLayout quotaUsageLayout;

    private TextView totalLimitValue;

    private TextView validLimitValue;

    /**
     * Shows available limit as a percentage of total limit; moved only through showLimitValue's
     * animation.
     */
    private ArcSeekBar quotaArc;

    /**
     * Both weak references wrap the same activity given to the constructor; initViews dereferences
     * them once into the strong fields below.
     */
    private WeakReference<FragmentActivity> activityRef;

    private WeakReference<Context> contextRef;

    /**
     * Stays null if the activity was already gone in initViews, in which case no view is looked up
     * and showMainInfo returns at once.
     */
    private FragmentActivity activity;

    private Context context;

    private View rootView;

    /**
     * Receives the stop-service dialog request from the click handlers and the stop state from
     * showStopServiceInfo.
     */
    private HuaweiCardDetailView detailView;

    /**
     * Banner row whose visibility is changed only by showStopServiceInfo.
     */
    private LinearLayout functionLayout;

    private TextView functionText;

    private ImageView functionImage;

    private RelativeLayout billLayout;

    /**
     * Bill day string of the next-period bill, sliced by position (month at characters five and
     * six, day in the last two). updateBillView uses it to pick the next-bill text that carries a
     * date.
     */
    private String billDay;

    /**
     * Last repay date of the next-period (status "2") bill, shown by showUnBillDay when the
     * current period has no bill yet.
     */
    private String unreturnDay;

    public MainInfoManager(FragmentActivity activity, View rootView, HuaweiCardDetailView view) {
        activityRef = new WeakReference<>(activity);
        contextRef = new WeakReference<>(activity);
        this.rootView = rootView;
        this.detailView = view;
        // Views and listeners are bound here, so every show method below relies on this call
        // having found a live activity.
        initViews();
    }

    private void initViews() {
        activity = activityRef.get();
        context = contextRef.get();
        // Without an activity the view fields stay null; showMainInfo guards on that, and
        // showBarChart and screenChange guard on their chart fields.
        if (activity == null) {
            return;
        }
        functionLayout = rootView.findViewById(R.id.huaweicard_function_layout);
        functionText = rootView.findViewById(R.id.huaweicard_function);
        functionImage = rootView.findViewById(R.id.huaweicard_function_img);
        repayDate = rootView.findViewById(R.id.detail_bill_repay_date);
        toPaidAmount = rootView.findViewById(R.id.detail_bill_topaidamt);
        unreturnTotalAmount = rootView.findViewById(R.id.detail_bill_unreturn_totalamt);
        billLayout = rootView.findViewById(R.id.detail_bill_layout);
        repayButton = rootView.findViewById(R.id.detail_bill_repay);
        overdueValue = rootView.findViewById(R.id.detail_bill_overdue_value);
        // Each handler checks in the same order: the network first, with a toast; then the
        // stop-service dialog; then the lost-card dialog. Only after that does it open its page
        // and report an event, so an early return also skips the report.
        billLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click billLayout", false);
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastManager.show(activity, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                if (inStopService) {
                    detailView.showStopServiceDialog();
                    return;
                }
                // A true result means dealLostWithDialog has taken over the tap with its dialog,
                // so the bill page is not opened.
                if (CardManager.dealLostWithDialog(activity)) {
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(activity, BillMainActivity.class);
                activity.startActivity(safeIntent);
                BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_bill_tip", null);
            }
        });

        // Unlike the other handlers, repay has no lost-card check and goes straight to the repay
        // flow.
        repayButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click mBillRepay", false);
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastManager.show(activity, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                if (inStopService) {
                    detailView.showStopServiceDialog();
                    return;
                }
                HuaweiCardPageJumpUtil.getInstance().jumpToRepayWithBills(activity, null, null, null);
                BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_repayment", null);
            }
        });

        consumptionReturnLayout = rootView.findViewById(R.id.homepage_consumption_return);
        needReceive = rootView.findViewById(R.id.homepage_consumption_need_receive);
        cashBackValue = rootView.findViewById(R.id.cash_back_value);
        dailyConsumptionLayout = rootView.findViewById(R.id.homepage_daily_consumption);
        consumptionSevenDay = rootView.findViewById(R.id.huaweicard_detail_consumption_seven_day);
        // The day count is passed as the format argument of the seven-day title string.
        consumptionSevenDay.setText(activity.getString(R.string.huaweicard_detail_consumption_seven_day, "7"));
        barChart = rootView.findViewById(R.id.barChart);
        barChartView = new ConsumptionBarChartView(activity, barChart);
        // An empty list gives the chart a defined state until showBarChart supplies data.
        barChartView.setChartData(new ArrayList<DailyConsumption>());
        quotaUsageLayout = rootView.findViewById(R.id.homepage_quota_usage);
        consumptionReturnLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastManager.show(activity, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                LogHuaweiCard.info(TAG, "click consumptionReturnLayout", false);
                if (inStopService) {
                    detailView.showStopServiceDialog();
                    return;
                }
                if (CardManager.dealLostWithDialog(activity)) {
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(activity, CashBackMainActivity.class);
                activity.startActivity(safeIntent);
                BusinessBiUtil.reportBusinessBi(activity, "action_click_cashback_entrance", null);
                // One tap reports two events, one for the cashback entrance and one for the detail
                // tip.
                BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_cashback_tip", null);
            }
        });
        // The chart and dailyConsumptionLayout open the same analysis page with the same two
        // events. These two also drop a tap that NoDoubleClickUtils sees as too soon after the
        // last one, on top of the DoubleClickListener base.
        barChart.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastManager.show(activity, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogC.i(TAG, "click consumptionDailyLayout, too fast", false);
                    return;
                }
                LogHuaweiCard.info(TAG, "click consumptionDailyLayout", false);
                if (inStopService) {
                    detailView.showStopServiceDialog();
                    return;
                }
                if (CardManager.dealLostWithDialog(activity)) {
                    return;
                }
                activity.startActivity(new SafeIntent(new Intent(activity, AnalysisNavActivity.class)));
                BusinessBiUtil.reportBusinessBi(activity, "action_huaweicard_click_consumption", null);
                BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_consumption_seven_day", null);
            }
        });
        initLimitViews();
    }

    private void initLimitViews() {
        // Same gate, target and events as the bar chart handler, so tapping either the layout or
        // the chart behaves alike.
        dailyConsumptionLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastManager.show(activity, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogC.i(TAG, "click consumptionDailyLayout, too fast", false);
                    return;
                }
                LogHuaweiCard.info(TAG, "click consumptionDailyLayout", false);
                if (inStopService) {
                    detailView.showStopServiceDialog();
                    return;
                }
                if (CardManager.dealLostWithDialog(activity)) {
                    return;
                }
                activity.startActivity(new SafeIntent(new Intent(activity, AnalysisNavActivity.class)));
                BusinessBiUtil.reportBusinessBi(activity, "action_huaweicard_click_consumption", null);
                BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_consumption_seven_day", null);
            }
        });

        totalLimitValue = rootView.findViewById(R.id.detail_total_limit_value);
        validLimitValue = rootView.findViewById(R.id.detail_valid_limit_value);

        quotaArc = rootView.findViewById(R.id.detail_quota_arc);
        // The arc only displays usage here; dragging is turned off so touches cannot change its
        // progress.
        quotaArc.setEnabledDrag(false);

        quotaUsageLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click quotaUsageLayout", false);
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastManager.show(activity, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                if (inStopService) {
                    detailView.showStopServiceDialog();
                    return;
                }
                if (CardManager.dealLostWithDialog(activity)) {
                    return;
                }
                // FLAG_ACTIVITY_SINGLE_TOP reuses the limit page if it is already on top of the
                // task instead of stacking a second copy.
                SafeIntent safeIntent = new SafeIntent(null);
                safeIntent.setClass(activity, LimitManageActivity.class);
                safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(safeIntent);
                BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_limit_use", null);
            }
        });

        // Dark theme swaps the three fixed panels' backgrounds. billLayout is left out because its
        // background also depends on overdue and is set in updateBillBackground.
        if (BaseActionBarUtil.getDarkTheme(activity)) {
            dailyConsumptionLayout.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.detail_function_bg_dark));
            consumptionReturnLayout.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.detail_function_bg_dark));
            quotaUsageLayout.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.detail_function_bg_dark));
            quotaArc.setNormalColor(R.color.emui_color_gray_1);
        }
    }

    /**
     * Re-reads only the cached preference values; no fresh data is fetched here.
     */
    public void refresh() {
        LogHuaweiCard.info(TAG, "ManagerRefresh MainInfoManager refresh ", false);
        showMainInfo();
    }

    /**
     * Paints every panel except the chart and banner from cached preferences. The overdue flag,
     * bill day and next repay day are loaded into fields first because updateBillView,
     * updateBillBackground and showUnBillDay read them from there.
     */
    public void showMainInfo() {
        if (activity == null || context == null) {
            return;
        }
        // Dates and the overdue flag are stored plain, while the amounts below are stored
        // encrypted and are decrypted before parsing.
        billDay = HuaweiCardSPUtil.getInstance(context)
                        .getString("huawei_card_bill_day", "");
        unreturnDay = HuaweiCardSPUtil.getInstance(context)
                        .getString("huawei_card_bill_unreturn_day", "");
        overdue = HuaweiCardSPUtil.getInstance(context)
                        .getBoolean("huawei_card_bill_overdue", false);
        // 获取本月待还
        String topadamt = CommonAegisAESManager.getInstance().descryptAegisPersistent(
                HuaweiCardSPUtil.getInstance(context).getString(
                        "huawei_card_bill_topadamt", "-1"));
        // 获取下期账单
        String totalamt = CommonAegisAESManager.getInstance().descryptAegisPersistent(
                HuaweiCardSPUtil.getInstance(context).getString(
                    "huawei_card_bill_totalamt", "0"));
        // 获取当期还款总金额
        String alTotalAmt = CommonAegisAESManager.getInstance().descryptAegisPersistent(
                HuaweiCardSPUtil.getInstance(context).getString(
                    "huawei_card_bill_alTotalamt", "-1"));
        // 获取还款日期
        String repayDay = HuaweiCardSPUtil.getInstance(context)
            .getString("huawei_card_bill_date", "");

        // -1 marks an absent amount. updateBillView treats topadamt -1 with bill amount 0, or a
        // negative bill amount with totalamt -1, as the not-yet-billed state.
        int topadamtInt = -1;
        int repayTotalInt = 0;
        int alTotalAmtInt = -1;

        // Parsing stops at the first failure, so the failing value and those after it keep their
        // defaults. If the decrypted totalamt is null or not a number, repayTotalInt stays 0 and
        // alTotalAmtInt stays -1 even when its own string was valid.
        try {
            topadamtInt = Integer.parseInt(topadamt);
            repayTotalInt = Integer.parseInt(totalamt);
            alTotalAmtInt = Integer.parseInt(alTotalAmt);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "toPadamt NumberFormatException", false);
        }
        // The int values widen to updateBillView's long parameters; repayDay supplies the repay
        // date text.
        updateBillView(context, topadamtInt, repayTotalInt, repayDay, alTotalAmtInt);
        // 额度
        String total = CommonAegisAESManager.getInstance().descryptAegisPersistent(
                HuaweiCardSPUtil.getInstance(context).getString(
                    "huawei_card_total_limit", "0"));
        String available = CommonAegisAESManager.getInstance().descryptAegisPersistent(
                HuaweiCardSPUtil.getInstance(context).getString(
                    "huawei_card_valid_limit", "0"));
        // Limit strings go to showLimitValue as decrypted; it substitutes 0.00 for empty ones and
        // handles a leading minus.
        showLimitValue(context, total, available);
        // 回金金额
        String totalCashBack = CommonAegisAESManager.getInstance().descryptAegisPersistent(
                HuaweiCardSPUtil.getInstance(context).getString(
                    "huawei_card_total_cash_back", "0"));
        String amtCashBack = CommonAegisAESManager.getInstance().descryptAegisPersistent(
                HuaweiCardSPUtil.getInstance(context).getString(
                    "huawei_card_amt_cash_back", "0"));
        // An empty decrypted string becomes 0 so that the parse and cashFen2Yuan below get a
        // number.
        if (TextUtils.isEmpty(totalCashBack)) {
            totalCashBack = "0";
        }
        if (TextUtils.isEmpty(amtCashBack)) {
            amtCashBack = "0";
        }
        // A positive pending cashback shows the need-receive marker. If the value cannot be
        // parsed, the marker keeps whatever visibility it had before.
        try {
            if (Long.parseLong(amtCashBack) > 0) {
                needReceive.setVisibility(View.VISIBLE);
            } else {
                needReceive.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "getLong is Exception", false);
        }

        // The total is shown even when the pending amount failed to parse.
        cashBackValue.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandSeparated(
                HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(totalCashBack)));
    }

    /**
     * Takes the current-period bill (status "1") and the next-period bill (status "2") from the
     * list, paints the bill panel, then caches the chosen fields under the keys showMainInfo
     * reads. Other statuses are only logged, and with duplicate statuses the last matching entry
     * wins. An empty list leaves topadamt -1, totalamt 0 and billAmt 0, which updateBillView shows
     * as not yet billed, using the previous unreturnDay.
     */
    public void showMainBill(List<BillInfo> dataList) {
        int size = dataList.size();
        String curLastRepayDate = "";
        // -1 in topadamt and minRepayAmt means no current bill at all, which is distinct from 0,
        // meaning nothing left to pay.
        long topadamt = -1;
        long totalamt = 0;
        long billAmt = 0;
        long minRepayAmt = -1;
        String curStartDate = "";
        String curEndDate = "";
        String curBillId = "";
        String curBillPeriod = "";
        String curMom = "";
        String curOverdueFlag = "";
        String nextStartDate = "";
        String nextEndDate = "";
        String nextBillId = "";
        String nextBillPeriod = "";
        String nextOverdueFlag = "";
        for (int i = 0; i < size; i++) {
            String billStatus = dataList.get(i).getBillStatus();

            // The current period supplies the amount due, the minimum repayment and billAmt, the
            // total that updateBillView branches on.
            if ("1".equals(billStatus)) {
                curLastRepayDate = dataList.get(i).getLastRepayDate();
                topadamt = dataList.get(i).getToPaidAmt();
                minRepayAmt = dataList.get(i).getMinRepayAmt();
                billAmt = dataList.get(i).getTotalAmt();
                curStartDate = dataList.get(i).getStartDate();
                curEndDate = dataList.get(i).getEndDate();
                curBillId = dataList.get(i).getBillId();
                curBillPeriod = dataList.get(i).getBillPeriod();
                curMom = dataList.get(i).getMom();
                curOverdueFlag = dataList.get(i).getOverDueFlag();
            } else if ("2".equals(billStatus)) {
                // 记录下次还款日
                unreturnDay = dataList.get(i).getLastRepayDate();
                // 下期信息
                totalamt = dataList.get(i).getToPaidAmt();
                nextStartDate = dataList.get(i).getStartDate();
                nextEndDate = dataList.get(i).getEndDate();
                nextBillId = dataList.get(i).getBillId();
                nextBillPeriod = dataList.get(i).getBillPeriod();
                nextOverdueFlag = dataList.get(i).getOverDueFlag();
                // billDay and unreturnDay are fields, so without a status "2" entry they keep the
                // values from the last showMainInfo or showMainBill.
                billDay = dataList.get(i).getBillDay();
            } else {
                LogHuaweiCard.info(TAG, "error bill status", false);
            }
        }
        // An overdue flag of "1" on either period marks the card overdue; any other value,
        // including empty, clears it. The field is set before updateBillView so that
        // updateBillBackground sees the new state.
        if (!TextUtils.isEmpty(curOverdueFlag) && TextUtils.equals(curOverdueFlag, "1")) {
            overdue = true;
        } else if (!TextUtils.isEmpty(nextOverdueFlag) && TextUtils.equals(nextOverdueFlag, "1")) {
            overdue = true;
        } else {
            overdue = false;
        }
        // totalamt here is the next period's to-paid amount; billAmt is the current bill's total.
        updateBillView(context, topadamt, totalamt, curLastRepayDate, billAmt);
        // From here the values are cached. Amounts and ids go through encryptAegisPersistent,
        // while dates and the bill day are stored plain, matching how showMainInfo reads them
        // back.
        HuaweiCardSPUtil.getInstance(context).putBoolean(
                "huawei_card_bill_overdue", overdue);
        String topadamtStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(String.valueOf(topadamt));
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_topadamt", topadamtStr);
        String totalamtStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(String.valueOf(totalamt));
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_totalamt", totalamtStr);
        String totalAmtStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(String.valueOf(billAmt));
        // 当期账单
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_alTotalamt", totalAmtStr);
        // Read back by showMainInfo as the repay date passed to updateBillView.
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_date", curLastRepayDate);
        // 下次账单 周期信息
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_unreturn_day", unreturnDay);
        String minRepayAmtStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(String.valueOf(minRepayAmt));
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_min_topadamt", minRepayAmtStr);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_start_date", curStartDate);
        HuaweiCardSPUtil.getInstance(context)
            .putString("huawei_card_bill_day", billDay);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_end_date", curEndDate);
        String curBillIdStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(curBillId);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_bill_id", curBillIdStr);
        String curBillPeriodStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(curBillPeriod);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_period", curBillPeriodStr);
        String momStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(curMom);
        HuaweiCardSPUtil.getInstance(context).putString("huawei_card_bill_mom", momStr);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_period", curBillPeriodStr);
        String nextBillIdStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(nextBillId);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_not_bill_id", nextBillIdStr);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_not_start_date", nextStartDate);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_not_end_date", nextEndDate);
        HuaweiCardSPUtil.getInstance(context).putString(
                "huawei_card_bill_not_bill_period", nextBillPeriod);
    }

    /**
     * Sets the repay date, the next-period line and the current amount with its repay button. -1
     * in topadamt or totalamt marks a missing value, and the branch for the amount is chosen by
     * the sign of billAmt.
     */
    private void updateBillView(Context context, long topadamt, long totalamt, String repayDate,
            long billAmt) {
        // The date is sliced by position: characters five and six give the month and the last two
        // the day, each with leading zeros stripped, so a value ending in month 03 and day 07
        // shows 3 and 7. Strings of seven characters or fewer leave the old text.
        if (!TextUtils.isEmpty(repayDate) && repayDate.length() > 7) {
            this.repayDate.setText(context.getString(R.string.huaweicard_detail_bill_repay_date,
                    repayDate.substring(4, 6).replaceAll("^(0+)", ""),
                    repayDate.substring(repayDate.length() - 2).replaceAll("^(0+)", "")));
        }
        // A negative next-period amount is an overpayment, and its absolute value is shown with
        // the overpay text (-2500 is formatted from "2500"). A billDay long enough to slice picks
        // the variant that adds month and day.
        if (totalamt < 0) {
            if (!TextUtils.isEmpty(billDay) && billDay.length() > 7) {
                unreturnTotalAmount.setText(context.getString(R.string.huaweicard_bill_main_over_pay_new,
                        HuaweiCardMoneyUtil.getInstance()
                                .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance()
                                        .cashFen2Yuan("" + Math.abs(totalamt))),
                        billDay.substring(4, 6).replaceAll("^(0+)", ""),
                        billDay.substring(billDay.length() - 2).replaceAll("^(0+)", "")));
            } else {
                unreturnTotalAmount.setText(context.getString(R.string.huaweicard_bill_main_over_pay,
                        HuaweiCardMoneyUtil.getInstance()
                                .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance()
                                        .cashFen2Yuan("" + Math.abs(totalamt)))));
            }
        } else {
            // Otherwise the next-bill text shows totalamt as it is. Without a usable billDay, the
            // amount is appended after a space instead of being placed inside the string.
            if (!TextUtils.isEmpty(billDay) && billDay.length() > 7) {
                unreturnTotalAmount.setText(context.getString(R.string.huaweicard_bill_main_bill_next_new,
                        HuaweiCardMoneyUtil.getInstance()
                                .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance()
                                        .cashFen2Yuan("" + totalamt)),
                        billDay.substring(4, 6).replaceAll("^(0+)", ""),
                        billDay.substring(billDay.length() - 2).replaceAll("^(0+)", "")));
            } else {
                unreturnTotalAmount.setText(context.getString(R.string.huaweicard_bill_main_bill_next) + " "
                        + HuaweiCardMoneyUtil.getInstance()
                            .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance()
                                    .cashFen2Yuan("" + totalamt)));
            }
        }

        // Runs after the text updates and reads the overdue field, so callers set overdue before
        // calling updateBillView.
        updateBillBackground();

        // A positive billAmt means a bill exists. topadamt 0 means it is fully repaid and the
        // button hides; any other topadamt is shown as the amount due, with the repay button.
        if (billAmt > 0) {
            if (topadamt == 0) {
                // 已还款
                repayButton.setVisibility(View.GONE);
                toPaidAmount.setText(context.getString(R.string.huaweicard_detail_bill_has_return));
                toPaidAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.emui_text_size_headline7));
            } else {
                toPaidAmount.setText(HuaweiCardMoneyUtil.getInstance()
                        .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance()
                                .cashFen2Yuan("" + topadamt)));
                toPaidAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.common_margin_24dp));
                repayButton.setVisibility(View.VISIBLE);
            }
        } else if (billAmt == 0) {
            // 本期不需要还款
            if (topadamt == -1) {
                // 本月未出账
                showUnBillDay();
                repayButton.setVisibility(View.GONE);
                toPaidAmount
                        .setText(context.getString(R.string.huaweicard_bill_main_this_month_null));
                toPaidAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.emui_text_size_headline7));
            } else {
                // billAmt 0 with a topadamt other than -1, such as 0, means no repayment is due
                // this period.
                repayButton.setVisibility(View.GONE);
                toPaidAmount
                        .setText(context.getString(R.string.huaweicard_detail_bill_no_need_repay));
                toPaidAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.emui_text_size_headline7));
            }
        } else {
            // A negative billAmt, such as the -1 fallback in showMainInfo, checks totalamt
            // instead. -1 there means not billed and topadamt 0 means repaid; any other
            // combination only logs and leaves the amount text and button as they were.
            if (totalamt == -1) {
                // 本月未出账
                showUnBillDay();
                repayButton.setVisibility(View.GONE);
                toPaidAmount
                        .setText(context.getString(R.string.huaweicard_bill_main_this_month_null));
                toPaidAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.emui_text_size_headline7));
            } else {
                if (topadamt == 0) {
                    // 已还款
                    repayButton.setVisibility(View.GONE);
                    toPaidAmount.setText(context.getString(R.string.huaweicard_detail_bill_has_return));
                    toPaidAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.emui_text_size_headline7));
                }
                LogHuaweiCard.info(TAG, "normal status deal next step", false);
            }
        }
    }

    /**
     * 未出账时展示下次还款日
     */
    private void showUnBillDay() {
        LogHuaweiCard.info(TAG, "showUnBillDay", false);
        // Uses the same month and day slicing as updateBillView and overwrites the date it just
        // set, so the not-billed state shows the next period's date. A short or empty unreturnDay
        // leaves the old date.
        if (!TextUtils.isEmpty(unreturnDay) && unreturnDay.length() > 7) {
            repayDate.setText(context.getString(R.string.huaweicard_detail_bill_repay_date,
                    unreturnDay.substring(4, 6).replaceAll("^(0+)", ""),
                    unreturnDay.substring(unreturnDay.length() - 2).replaceAll("^(0+)", "")));
        }
    }

    private void updateBillBackground() {
        // Four combinations: the theme picks the dark or light drawable, and overdue picks the
        // overdue variant and shows overdueValue.
        if (BaseActionBarUtil.getDarkTheme(activity)) {
            if (overdue) {
                billLayout.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.detail_function_overdue_bg_dark));
                overdueValue.setVisibility(View.VISIBLE);
            } else {
                billLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_function_bg_dark));
                overdueValue.setVisibility(View.GONE);
            }
        } else {
            if (overdue) {
                billLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_function_overdue_bg));
                overdueValue.setVisibility(View.VISIBLE);
            } else {
                billLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_function_bg));
                overdueValue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示消费统计图表
     */
    public void showBarChart(List<DailyConsumption> dataList) {
        // barChart is null only when initViews returned early, and barChartView is created only
        // alongside it.
        if (barChart != null) {
            barChartView.setChartData(dataList);
        }
    }

    /**
     * Shows fresh cashback figures and caches them encrypted under the keys showMainInfo reads. A
     * null input counts as 0, so a null pending amount hides the need-receive marker and a null
     * total shows as zero.
     */
    public void showCashBackLimit(Long cshBck, Long amtCshBck) {
        Long amountCashBack = cshBck;
        Long amtCSHBck = amtCshBck;
        if (amountCashBack == null) {
            amountCashBack = 0L;
        }
        if (amtCSHBck == null) {
            amtCSHBck = 0L;
        }

        if (amtCSHBck > 0) {
            needReceive.setVisibility(View.VISIBLE);
        } else {
            needReceive.setVisibility(View.GONE);
        }
        cashBackValue.setText(HuaweiCardMoneyUtil.getInstance()
            .formatCashThousandSeparated(HuaweiCardMoneyUtil.getInstance()
                .cashFen2Yuan(String.valueOf(amountCashBack))));
        // The stored values are the null-replaced ones, so a null input is cached as 0.
        String amountCashBackStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(String.valueOf(amountCashBack));
        HuaweiCardSPUtil.getInstance(context).
            putString("huawei_card_total_cash_back", amountCashBackStr);
        String amtCSHBckStr = CommonAegisAESManager.getInstance()
            .encryptAegisPersistent(String.valueOf(amtCSHBck));
        HuaweiCardSPUtil.getInstance(context).
            putString("huawei_card_amt_cash_back", amtCSHBckStr);
    }

    /**
     * Paints first, then caches the raw strings encrypted. Empty strings are cached as given, not
     * as the 0.00 that showLimitValue substitutes for display.
     */
    public void showLimit(String total, String available) {
        showLimitValue(context, total, available);
        String totalIn = CommonAegisAESManager.getInstance().encryptAegisPersistent(total);
        HuaweiCardSPUtil.getInstance(context).putString("huawei_card_total_limit", totalIn);
        String availableIn = CommonAegisAESManager.getInstance().encryptAegisPersistent(available);
        HuaweiCardSPUtil.getInstance(context).
            putString("huawei_card_valid_limit", availableIn);
    }

    /**
     * Sets the available text, animates the arc to the available share of the total, and sets the
     * total text. A NumberFormatException inside the try skips the rest of it, but the total line
     * after the try always runs.
     */
    public void showLimitValue(Context pContext, String amountTotalLimit, String amountAvailableLimit) {
        String totalLimit = amountTotalLimit;
        try {
            String avilableLimit = amountAvailableLimit;
            if (TextUtils.isEmpty(totalLimit)) {
                totalLimit = "0.00";
            }
            if (TextUtils.isEmpty(avilableLimit)) {
                avilableLimit = "0.00";
            }
            // The leading minus is split off before formatting and put back. split yields the text
            // after the first minus, so "-1234" formats "1234". An empty formatted result shows
            // 0.00 without the sign.
            if (avilableLimit.startsWith("-")) {
                String limitValue = HuaweiCardMoneyUtil.getInstance()
                    .formatFenCashThousand(avilableLimit.split("-")[1]);
                String availableLimtStr = "0.00";
                if (!TextUtils.isEmpty(limitValue)) {
                    availableLimtStr = "-" + limitValue;
                }
                validLimitValue.setText(availableLimtStr);
            } else {
                String limitValue = HuaweiCardMoneyUtil.getInstance().formatFenCashThousand(avilableLimit);
                if (TextUtils.isEmpty(limitValue)) {
                    limitValue = "0.00";
                }
                validLimitValue.setText(limitValue);
            }
            // The percentage is available over total times 100, rounded by the formatter to no
            // fraction digits: 3000 of 10000 gives "30". Both inputs must be plain integers, so
            // the 0.00 fallback or a decimal string throws and the arc is left alone. A total of 0
            // gives infinity or NaN, whose formatted text also fails Integer.parseInt.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            // 将当前的小数进行百分比转化
            String result = numberFormat.format((float) Integer.parseInt(avilableLimit)
                / (float) Integer.parseInt(totalLimit) * 100);
            int arcResult = Integer.parseInt(result);
            // Available above total is capped at a full arc.
            if (arcResult > 100) {
                arcResult = 100;
            }
            // The animation starts from the arc's current progress, except that a full arc
            // restarts from 0, so a repeat at 100 still animates. 1000 is passed as the duration.
            int mCurrentProgress = quotaArc.getProgress();
            if (quotaArc.getProgress() == 100) {
                mCurrentProgress = 0;
            }
            quotaArc.showAnimation(mCurrentProgress, arcResult, 1000);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "LimitValue NumberFormatException", false);
        }

        // Outside the try, so the total always updates, showing the 0.00 fallback when the input
        // was empty.
        totalLimitValue.setText(pContext
                .getString(R.string.huaweicard_limit_credit_no_unit,
                        HuaweiCardMoneyUtil.getInstance()
                                .formatCashThousandWithUnit(HuaweiCardMoneyUtil.getInstance()
                                        .cashFen2Yuan(totalLimit))));
    }

    /**
     * Shows or hides the banner depending on where queryTime falls against the notice, stop and
     * reopen times, with getTimeCompareSize deciding each step. A null info hides the banner. A
     * missing time returns before any change, leaving the banner as it was.
     */
    public void showStopServiceInfo(StopServiceInfo stopServiceInfo, String queryTime) {
        LogHuaweiCard.error(TAG, "showStopServiceInfo", false);
        if (stopServiceInfo == null) {
            LogHuaweiCard.error(TAG, "showStopServiceInfo stopServiceInfo is null", false);
            functionLayout.setVisibility(View.GONE);
            return;
        }

        String noticeTime = stopServiceInfo.getNoticeTime();
        String stopTime = stopServiceInfo.getStopTime();
        String reopenTime = stopServiceInfo.getReopenTime();
        String preNotice = stopServiceInfo.getPreNotice();
        String announcement = stopServiceInfo.getAnnouncement();
        if (TextUtils.isEmpty(noticeTime) || TextUtils.isEmpty(stopTime)
                || TextUtils.isEmpty(reopenTime) || TextUtils.isEmpty(queryTime)) {
            LogHuaweiCard.error(TAG, "showStopServiceInfo time is null", false);
            return;
        }
        functionText.setSelected(true);

        boolean isDark = BaseActionBarUtil.getDarkTheme(activity);

        // Nested checks, as the log labels name them. Before noticeTime the banner hides. Between
        // notice and stop it shows the pre-notice in gray. Between stop and reopen is the stop
        // window, and past reopenTime the banner hides again.
        if (HuaweiCardDateUtil.getTimeCompareSize(queryTime, noticeTime)) {
            if (HuaweiCardDateUtil.getTimeCompareSize(queryTime, stopTime)) {
                if (HuaweiCardDateUtil.getTimeCompareSize(queryTime, reopenTime)) {
                    LogHuaweiCard.info(TAG, "showStopServiceInfo over reopenTime", false);
                    functionLayout.setVisibility(View.GONE);
                } else {
                    LogHuaweiCard.info(TAG, "showStopServiceInfo in reopenTime", false);
                    // Entering the stop window sets the flag that every click handler reads, and
                    // passes the flag and the announcement on to the detail view.
                    inStopService = true;
                    detailView.setIsInStopService(inStopService, announcement);
                    functionLayout.setVisibility(View.VISIBLE);
                    if (isDark) {
                        functionLayout.setBackground(activity.getResources().
                                getDrawable(R.color.huaweicard_detail_bg_red_dark));
                    } else {
                        functionLayout.setBackground(activity.getResources()
                                .getDrawable(R.color.huaweicard_detail_bg_red));
                    }
                    functionText.setText(announcement);
                    functionText.setTextColor(activity.getResources().getColor(R.color.emui_functional_red));
                    functionImage.setImageResource(R.drawable.huaweicard_detail_stop_notify);
                }
            } else {
                // The notice phase leaves inStopService untouched, so pages stay reachable; in
                // dark theme the icon is tinted white.
                LogHuaweiCard.info(TAG, "showStopServiceInfo in noticeTime", false);
                functionLayout.setVisibility(View.VISIBLE);
                functionImage.setImageResource(R.drawable.huaweicard_detail_notice_notify);
                if (isDark) {
                    functionImage.setColorFilter(Color.WHITE);
                    functionLayout.setBackground(activity.getResources()
                            .getDrawable(R.color.huaweicard_bill_main_card_dark));
                } else {
                    functionLayout.setBackground(activity.getResources()
                            .getDrawable(R.drawable.shape_huaweicard_detail_stop_bg));
                }
                functionText.setText(preNotice);
                functionText.setTextColor(activity.getResources().getColor(R.color.emui_color_gray_10));
            }
        } else {
            LogHuaweiCard.info(TAG, "showStopServiceInfo not reach noticeTime", false);
            functionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the chart recompute its bar width after a screen change; does nothing when initViews
     * returned early.
     */
    public void screenChange() {
        if (barChartView != null) {
            barChartView.updateBarWidth();
        }
    }
}
