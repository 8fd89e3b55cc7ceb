/*
 * Shows the detail of one transport-card refund or card-deletion order. It reads the order and
 * card identifiers from the launching intent and builds a set of labelled info rows. It then asks
 * the card-operation logic for the refund detail and fills the rows, amount, progress list and
 * reminder area from the asynchronous callback. The rowViews map, keyed by each row's title string
 * resource, links the rows added in initView to the setRowValue calls made later, so rows must
 * exist before the detail result arrives. Loading, content, empty and no-network states are
 * switched by toggling the content layout and two lazily inflated stubs, while a reminder link
 * starts an account-collection flow whose result is reported on a thread pool and posted back to
 * the UI thread.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundDetailCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOverdueCallBack;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.BusCardRefundDetailAdapter;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.MonthUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.util.RefundRecordsUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.ReportRefundAccountRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundDetails;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundOverdue;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ReportRefundAccountRequest;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.CollectAccountViewManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener for clicks and as the callback for the refund-detail,
 * refund-overdue and traffic-card-info queries, so all results arrive through the overridden
 * methods below.
 */
public class BusCardRefundDetailActivity extends BusBaseActivity implements View.OnClickListener, QueryRefundDetailCallBack, QueryRefundOverdueCallBack, QueryTrafficCardInfoCallback {
    /**
     * Serves two purposes: it is the row label that marks a row as copyable in addRowWithCopy and
     * onCopyRowClicked, and it is the label given to the ClipData in copyToClipboard.
     */
    public static final String COPY_LABEL = "copy";
    public static final String EXTRA_3RD_APP_NAME = "3rd_app_name";
    public static final String EXTRA_CARD_NUM = "card_num";
    public static final String EXTRA_IS_3RD_APP_DELETE = "is_3rd_app_delete";
    public static final String EXTRA_IS_ABANDON_BALANCE_DELETE = "is_abandon_balance_delete";
    public static final String EXTRA_ISSUER_ID = "issuer_id";
    public static final String EXTRA_ORDER_NUM = "order_num";
    public static final String EXTRA_ORDER_TYPE = "order_type";
    public static final String EXTRA_REFUND_REASON = "refund_reason";
    /**
     * Dictionary code passed together with REFUND_RECORD_FEEDBACK_URL_KEY to GetDicUtil in
     * fetchFeedbackUrl to look up the feedback page address.
     */
    public static final String MORE_INFO_CODE = "TRANSFER_CARD _MORE_INFO";
    /**
     * These three values are compared against RefundDetails.getRefundSource() in
     * getRefundReasonText to pick a localized reason text.
     */
    public static final String REASON_ADMIN_PORTAL = "AdminPortal";
    public static final String REASON_CLOUD_PORTAL = "CloudPortal";
    public static final String REASON_HANDSET = "HandSet";
    public static final String REFUND_RECORD_FEEDBACK_URL_KEY = "refundRecordFeedbackUrl";
    public static final String TAG = "BusCardRefundDetailActivity";
    public static final String TRANSPORT_REFUND_TIP_KEY = "transport_refund_tip";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public AppInfo appInfo;
    public TextView appNameView;
    public ImageView appIconView;
    public TextView appSubTitleView;
    public HwTextView urgedView;
    public String cardNum;
    public HwAdvancedCardView thirdAppCardView;
    public LinearLayout contentLayout;
    public LinearLayout rowsLayout;
    public HwTextView refundReasonView;
    /**
     * Day count shown in the success message after a refund account is reported. It starts at 5
     * and is replaced in updateRemindState only when calculateRefundDays returns a non-zero sum.
     */
    public int refundDays = 5;
    public ListView refundStatusList;
    public View noNetworkView;
    public View emptyDataView;
    public String issuerId;
    public HwTextView refundMoneyUnitView;
    public HwTextView refundMoneyView;
    public LinearLayout remindLayout;
    public String orderNum;
    public String orderType;
    public String logicCardNo;
    public boolean isThirdAppDelete;
    public boolean isAbandonBalanceDelete;
    public String thirdAppName;
    public String thirdAppPackageName;
    public Button jumpButton;
    /**
     * Holds the order status taken from the refund detail. buildRefundTitle compares it with "53"
     * to choose the withdraw-card title when orderType is "5".
     */
    public String withdrawCode;
    public HwTextView remindView;
    public HwTextView contactTopTipView;
    public View divideLine;
    /**
     * Maps each row's title string resource to its inflated row view, so setRowValue can find a
     * row by the same resource id used when it was added.
     */
    public final Map<Integer, View> rowViews = new HashMap<>();

    /**
     * Returns false only when there is no intent, and onCreate then finishes the activity. Missing
     * extras leave the string fields null and the boolean flags false.
     */
    private boolean parseIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        this.orderNum = SecureCommonUtil.getStringExtra(intent, EXTRA_ORDER_NUM);
        this.issuerId = SecureCommonUtil.getStringExtra(intent, EXTRA_ISSUER_ID);
        this.orderType = SecureCommonUtil.getStringExtra(intent, EXTRA_ORDER_TYPE);
        this.isThirdAppDelete = SecureCommonUtil.getBooleanExtra(intent, EXTRA_IS_3RD_APP_DELETE, false);
        this.isAbandonBalanceDelete = SecureCommonUtil.getBooleanExtra(intent, EXTRA_IS_ABANDON_BALANCE_DELETE, false);
        this.thirdAppName = SecureCommonUtil.getStringExtra(intent, EXTRA_3RD_APP_NAME);
        // For a third-party-app deletion without a supplied app name, the name is derived from the
        // issuer's stored extra info. The result is used by the deleted-card rows and the adapter.
        if (this.isThirdAppDelete && StringUtil.isNullOrEmpty(this.thirdAppName)) {
            this.thirdAppName = getThirdAppName(this.issuerId);
        }
        return true;
    }

    /**
     * Looks up the views, wires the remind link and jump button to onClick, and adds the info rows
     * before the detail query starts. The rows must already be registered in rowViews when the
     * bind methods call setRowValue.
     */
    private void initView() {
        showHead(R.string.transportation_refund_detail_title);
        contentLayout = (LinearLayout) findViewById(R.id.ac_bus_card_refund_detail_main);
        refundReasonView = (HwTextView) findViewById(R.id.ac_bus_card_refund_detail_tv_refund_reason);
        refundMoneyUnitView = (HwTextView) findViewById(R.id.ac_bus_card_refund_detail_tv_refund_money_unit);
        refundMoneyView = (HwTextView) findViewById(R.id.ac_bus_card_refund_detail_tv_refund_money);
        contactTopTipView = (HwTextView) findViewById(R.id.ac_bus_card_refund_detail_tv_refund_contact_top_tip);
        rowsLayout = (LinearLayout) findViewById(R.id.ac_bus_card_refund_detail_rows);
        refundStatusList = (ListView) findViewById(R.id.ac_bus_card_refund_detail_lv_refund_status);
        remindLayout = (LinearLayout) findViewById(R.id.ac_bus_card_refund_detail_ll_refund_remind);
        remindView = (HwTextView) findViewById(R.id.ac_bus_card_refund_detail_tv_refund_remind);
        urgedView = (HwTextView) findViewById(R.id.ac_bus_card_refund_detail_tv_refund_urged);

        thirdAppCardView = (HwAdvancedCardView) findViewById(R.id.ac_bus_card_refund_detail_third_app_view);
        appIconView = findViewById(R.id.ac_bus_card_refund_detail_app_icon);
        appNameView = findViewById(R.id.ac_bus_card_refund_detail_app_name);
        appSubTitleView = findViewById(R.id.ac_bus_card_refund_detail_app_sub_title);
        jumpButton = findViewById(R.id.ac_bus_card_refund_detail_btn_jump);
        divideLine = findViewById(R.id.ac_bus_card_refund_detail_divideLine1);
        remindView.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        // Clears any children of the rows container first, so the rows added below are the only
        // ones and appear in the order they are added.
        rowsLayout.removeAllViews();
        // Uses the same condition as onRefundDetailResult, so the row set built here matches the
        // bind method that later fills it.
        if (this.isThirdAppDelete && !this.isAbandonBalanceDelete) {
            addDeletedCardRows();
        } else {
            addRefundRows();
        }
        // The spinner stays visible until one of showContentState, showEmptyState or
        // showNoNetworkState hides it.
        showLoadingProgress();
        // The list's height is later stretched to its full content by setListViewHeightToContent,
        // so scrolling is left to the enclosing scroll view.
        refundStatusList.setOnTouchListener(new BuscardRefundRecordsActivity.NoSlideOnTouchListener());
        ((ScrollView) findViewById(R.id.ac_bus_card_refund_detail_scroll_view)).smoothScrollTo(0, 0);
        adjustTopViewPadding();
    }

    private void showLoadingProgress() {
        findViewById(R.id.ac_bus_card_refund_detail_progress_view).setVisibility(View.VISIBLE);
        ProgressBarManager.start((HwProgressBar) findViewById(R.id.ac_bus_card_refund_detail_progress),
                (TextView) findViewById(R.id.ac_bus_card_refund_detail_loading_txt));
    }

    /**
     * Zeroes the padding of the top view and the refresh button layout unless the ROM version
     * check reports a version below the requirement, in which case it only logs an error.
     */
    private void adjustTopViewPadding() {
        if (RomVersionUtil.isEmuiLowerThanRequired()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
        } else {
            UiUtil.setPadding(findViewById(R.id.ac_bus_card_refund_detail_layoutRefundTopView), 0, 0, 0, 0);
            UiUtil.setPadding(findViewById(R.id.refresh_btn_layout), 0, 0, 0, 0);
        }
    }

    /**
     * Reads the latest dated procedure to decide between two reminder displays. If
     * needsRefundAccount holds, the replenish-account link is shown and refundDays may be
     * recalculated. If remindState is "2" and the status is not "4", the urged text replaces the
     * link. An empty procedure list returns at once without touching any view.
     */
    public final void updateRemindState(@NonNull RefundDetails details) {
        ArrayList<RefundDetails.Procedures> list = details.getProcedures();
        boolean noStageDays = true;
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "dealWithRemindState proceduresArray is empty");
            return;
        }
        int index = findLastValidProcedureIndex(list);
        RefundDetails.Procedures procedures = list.get(index);
        // logicCardNo must be set before needsRefundAccount, which rejects an empty value, and it
        // is later sent by reportRefundAccount.
        logicCardNo = details.getLogicCardNo();
        String status = procedures.getStatus();
        if (needsRefundAccount(details, status)) {
            remindView.setText(getString(R.string.transportation_replenish_refund_account));
            remindView.setVisibility(View.VISIBLE);
            // Without third-stage days the method returns here, so refundDays keeps its previous
            // value. Example: thirdStageDays "3", fourthStageDays "2", status "3" gives refundDays
            // 5.
            noStageDays = StringUtil.isEmpty(details.getThirdStageDays(), true);
            if (noStageDays) {
                return;
            }
            int days = calculateRefundDays(details);
            if (days != 0) {
                this.refundDays = days;
            }
        } else if ("2".equals(details.getRemindState()) && !"4".equalsIgnoreCase(status)) {
            remindView.setVisibility(View.GONE);
            urgedView.setVisibility(View.VISIBLE);
        }
        remindLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the issuer in the local card database and parses its extra info as JSON, taking
     * apk_name from the first entry of appInfoList. Example: {"appInfoList":[{"apk_name":"X"}]}
     * gives "XAPP ". A missing issuer, empty extra info or a JSON error falls back to the generic
     * name followed by a space.
     */
    public final String getThirdAppName(String str) {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this).getIssuerInfo(str);
        String str2 = getString(R.string.transportation_3rd_app_common_name) + " ";
        if (issuerInfo != null) {
            if (StringUtil.isEmpty(issuerInfo.getExtraInfo(), true)) {
                return str2;
            }
            try {
                return new JSONObject(new JSONObject(issuerInfo.getExtraInfo()).getJSONArray("appInfoList").get(0).toString()).getString("apk_name") + "APP ";
            } catch (JSONException e) {
                LogTransUtil.logError(TAG, "get3rdAppName, JSON parse failed");
            }
        }
        return str2;
    }

    /**
     * Packs the activity's flags and the detail into the adapter parameter object. The boolean
     * argument becomes the adapter's show-tip flag, and the adapter's rows are the detail's
     * procedures.
     */
    public final BusCardRefundDetailAdapter createRefundAdapter(@NonNull RefundDetails details, boolean z) {
        BusCardRefundDetailAdapter.BusCardRefundDetailAdapterParam param = new BusCardRefundDetailAdapter.BusCardRefundDetailAdapterParam();
        param.setThirdParty(this.isThirdAppDelete);
        param.setThirdAppName(this.thirdAppName);
        param.setOctopusScene(isSpecialIssuer());
        param.setShowTip(z);
        param.setAbandonBalance(this.isAbandonBalanceDelete);
        param.setCardInfo(this.issuerId);
        param.setCardType(this.orderType);
        param.setRefundDetails(details);
        return new BusCardRefundDetailAdapter(this, details.getProcedures(), param);
    }

    /**
     * Returns an empty string when the id is empty or no issuer is found, so the titles built from
     * it then start with "-".
     */
    public final String getIssuerCardName(String str) {
        String str2 = "";
        if (!TextUtils.isEmpty(str)) {
            IssuerInfoItem issuerInfoItem = Router.getInstance(BaseCommonContext.getContext()).queryIssuerInfo(str);
            if (issuerInfoItem != null) {
                str2 = OpenCardAndRechargeUtils.getDisplayCardName(BaseCommonContext.getContext(), issuerInfoItem, issuerInfoItem.getCardName());
            }
        }
        return str2;
    }

    /**
     * Scans from the end for the last procedure whose time is non-empty. Example: times "a", "b",
     * "" give index 1. If no entry has a time, or the list is empty, it returns 0, so callers must
     * check that the list is non-empty before calling list.get on the result.
     */
    public final int findLastValidProcedureIndex(ArrayList<RefundDetails.Procedures> list) {
        for (int size = list.size() - 1; size > -1; size--) {
            if (!StringUtil.isEmpty(list.get(size).getTime(), true)) {
                return size;
            }
        }
        return 0;
    }

    /**
     * Only order types "5" and "6" have a named source, the wallet. Any other type returns an
     * empty string.
     */
    public final String getRefundSourceName() {
        if ("5".equals(this.orderType) || "6".equals(this.orderType)) {
            return getString(R.string.hwpay_wallet);
        }
        return "";
    }

    /**
     * Returns the localized arrival date: the time of the latest dated procedure plus the
     * remaining stage days from calculateRefundDays. It returns null for an empty list, an
     * abandon-balance deletion, a missing time, status "5" or any parse error. Callers pass the
     * result straight to setRowValue.
     */
    @Nullable
    public final String getEstimatedRefundTime(RefundDetails details) {
        ArrayList<RefundDetails.Procedures> list = details.getProcedures();
        if (ListUtils.isEmpty(list)) {
            LogC.warn(TAG, "getEstimatedRefundTime, proceduresArray is empty.");
            return null;
        } else if (this.isAbandonBalanceDelete) {
            LogC.warn(TAG, "getEstimatedRefundTime, abandon balance is empty.");
            return null;
        } else {
            int index = findLastValidProcedureIndex(list);
            RefundDetails.Procedures procedures = list.get(index);
            String time = procedures.getTime();
            String status = procedures.getStatus();
            if (StringUtil.isEmpty(time, true) || "5".equals(status)) {
                LogC.warn(TAG, "getEstimatedRefundTime, date is empty:" + StringUtil.isEmpty(time, true) + ", status is REFUND_FAILED:" + "5".equals(status));
                return null;
            }
            try {
                Date parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
                // One day is 86400000 ms. Example: a procedure dated day D with status "4" and
                // fourthStageDays "3" gives an arrival on day D+3. A null parse result makes the
                // base 0.
                long arrivalTime = (parse == null ? 0 : parse.getTime()) + calculateRefundDays(details) * 86400000L;
                Calendar instance = Calendar.getInstance();
                instance.setTime(new Date(arrivalTime));
                // Calendar.MONTH is zero-based, so 1 is added before MonthUtil maps it to a month
                // name.
                int i = instance.get(Calendar.MONTH) + 1;
                int i2 = instance.get(Calendar.DAY_OF_MONTH);
                String string = getString(R.string.transportation_day_of_month, String.valueOf(i2));
                // If the localized day or month text contains a space, a leading space is
                // prepended before both are inserted into the arrival-time format.
                if (string.contains(" ")) {
                    string = " " + string;
                }
                String monthText = MonthUtil.getMonthName(this, i);
                if (monthText.contains(" ")) {
                    monthText = " " + monthText;
                }
                return getString(R.string.transportation_arrival_time1, monthText, string);
            } catch (ParseException e) {
                LogC.error(TAG, "getEstimatedRefundTime, ParseException");
                return null;
            } catch (NumberFormatException e2) {
                LogC.error(TAG, "getEstimatedRefundTime, NumberFormatException");
                return null;
            } catch (Exception e3) {
                LogC.error(TAG, "getEstimatedRefundTime, Exception");
                return null;
            }
        }
    }

    /**
     * Builds the title shown in refundReasonView from the card name and one of three suffixes:
     * abandon balance, withdraw card (accept variant when withdrawCode is "53") for orderType "5",
     * or the record title from RefundRecordsUtil wrapped in the refund format. It reads orderType
     * and withdrawCode, so both must be set first.
     */
    public final String buildRefundTitle() {
        String issuerCardName = getIssuerCardName(this.issuerId);
        if (this.isAbandonBalanceDelete) {
            return issuerCardName.concat("-").concat(getString(R.string.transportation_refund_abandon_balance));
        }
        if ("5".equals(this.orderType)) {
            String str = "53".equals(this.withdrawCode) ? getResources().getString(R.string.transportation_withdraw_card_accept) : getResources().getString(R.string.transportation_withdraw_card);
            return issuerCardName.concat("-").concat(str);
        }
        Object[] objArr = new Object[1];
        QueryOrder order = new QueryOrder();
        order.setOrderType(this.orderType);
        objArr[0] = issuerCardName.concat("-").concat(RefundRecordsUtil.getRefundRecordTitle(this, order));
        return getString(R.string.transportation_refund, objArr);
    }

    /**
     * Returns the channel only when it is non-empty, is not "none" or "noNeedPay", and the refund
     * type is not "AbandonBalance". Otherwise it returns null and the channel row is left to
     * setRowValue.
     */
    @Nullable
    public final String getRefundChannel(RefundDetails details) {
        if (details != null && !StringUtil.isEmpty(details.getRefundChannel(), true) && !TextUtils.equals("none", details.getRefundChannel()) && !TextUtils.equals("noNeedPay", details.getRefundChannel()) && !TextUtils.equals("AbandonBalance", details.getRefundType())) {
            return details.getRefundChannel();
        }
        return null;
    }

    /**
     * Entry point for the refund-detail query. On failure it shows the no-network or empty state
     * depending on current connectivity. On success it fills the title, rows and reminder area and
     * decides when the content becomes visible.
     */
    @Override
    public void onRefundDetailResult(int resultCode, RefundDetails details) {
        if (resultCode != 0 || details == null) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showNoNetworkState();
            } else {
                showEmptyState();
            }
            return;
        }
        // An order type missing from the intent is taken from the response before buildRefundTitle
        // reads it.
        if (StringUtil.isNullOrEmpty(this.orderType)) {
            this.orderType = details.getOrderType();
        }
        // Must be stored before buildRefundTitle, which compares it with "53".
        this.withdrawCode = details.getOrderStatus();
        refundReasonView.setText(buildRefundTitle());
        if (this.isThirdAppDelete && !this.isAbandonBalanceDelete) {
            bindDeletedCardDetails(details);
        } else {
            bindRefundDetails(details);
        }
        updateRemindState(details);
        // For a third-party deletion with an ordinary issuer, showContentState is not called here.
        // The spinner stays up until onTrafficCardInfo shows the content. For the two special
        // issuers the app card is hidden and the content is shown right away.
        if (this.isThirdAppDelete) {
            if (!isSpecialIssuer()) {
                queryTrafficCardInfo();
                updateTopTip(details);
                return;
            }
            thirdAppCardView.setVisibility(View.GONE);
        }
        updateTopTip(details);
        showContentState();
    }

    /**
     * Sums the stage days still ahead of the latest dated procedure's status. Example: status "2"
     * with first=1, second=2, third=3 and fourth=4 returns 2+3+4 = 9. A missing time, status "5"
     * or any status other than "1" to "4" returns 0. The caller must ensure the procedure list is
     * non-empty.
     */
    public final int calculateRefundDays(RefundDetails details) {
        ArrayList<RefundDetails.Procedures> list = details.getProcedures();
        int index = findLastValidProcedureIndex(list);
        RefundDetails.Procedures procedures = list.get(index);
        String time = procedures.getTime();
        String status = procedures.getStatus();
        if (StringUtil.isEmpty(time, true) || "5".equals(status)) {
            return 0;
        }
        int fourthStageDays = ParseDataUtil.parseInt(details.getFourthStageDays());
        int firstStageDays = ParseDataUtil.parseInt(details.getFirstStageDays());
        int thirdStageDays = ParseDataUtil.parseInt(details.getThirdStageDays());
        int secondStageDays = ParseDataUtil.parseInt(details.getSecondStageDays());
        switch (status) {
            case "1":
                return fourthStageDays + thirdStageDays + secondStageDays + firstStageDays;
            case "2":
                return fourthStageDays + thirdStageDays + secondStageDays;
            case "3":
                return fourthStageDays + thirdStageDays;
            case "4":
                return fourthStageDays;
            default:
                return 0;
        }
    }

    public final String getRefundReasonText(RefundDetails details) {
        if (TextUtils.equals(details.getRefundSource(), REASON_HANDSET)) {
            return getString(R.string.transportation_refund_reason_handset);
        }
        return (TextUtils.equals(details.getRefundSource(), REASON_CLOUD_PORTAL) || TextUtils.equals(details.getRefundSource(), REASON_ADMIN_PORTAL)) ? getString(R.string.transportation_refund_reason_adminportal) : details.getRefundReason();
    }

    /**
     * Shows the content first whatever the result. A non-zero code is passed to
     * CommonUtil.handleErrorCode and the activity then finishes. Only a valid info with issuer
     * info reaches handleAppInfo.
     */
    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo info) {
        showContentState();
        if (isFinishing()) {
            LogC.info(TAG, "queryTrafficCardInfoCallback, activity is finishing");
        } else if (resultCode != 0) {
            CommonUtil.handleErrorCode(BaseCommonContext.getContext(), resultCode, this.issuerId);
            finish();
        } else if (info == null) {
            LogC.error(TAG, "queryTrafficCardInfoCallback, info is null");
        } else if (info.getIssuerInfo() == null) {
            LogC.error(TAG, "queryTrafficCardInfoCallback, info.getIssuerInfo() = null");
        } else {
            handleAppInfo(info);
        }
    }

    /**
     * Called from the report runnable's callback. The result handling touches views, so it is
     * posted to the UI thread.
     */
    public final void postReportRefundResult(int resultCode, ErrorInfo errorInfo) {
        cancelProgress();
        runOnUiThread(() -> handleReportRefundResult(resultCode, errorInfo));
    }

    /**
     * Decides whether the open-or-install card for the issuer's app is shown. It is hidden for
     * abandon-balance deletions and whenever the first app info lacks a package name or download
     * URL. Otherwise the card shows the icon, name, optional subtitle and a button text based on
     * whether the package is installed.
     */
    public final void handleAppInfo(TrafficCardInfo info) {
        if (this.isAbandonBalanceDelete) {
            LogC.error(TAG, "handleAppInfo, isAbandonBalanceDelete is true, hide button");
            thirdAppCardView.setVisibility(View.GONE);
        } else if (info == null || info.getIssuerInfo() == null || info.getIssuerInfo().getAppInfos() == null
                || (!info.getIssuerInfo().getAppInfos().isEmpty() && info.getIssuerInfo().getAppInfos().get(0) == null)) {
            LogC.error(TAG, "handleAppInfo, info is null");
        } else {
            List<AppInfo> appInfos = info.getIssuerInfo().getAppInfos();
            if (ListUtils.isEmpty(appInfos) || appInfos.get(0) == null) {
                thirdAppCardView.setVisibility(View.GONE);
                return;
            }
            AppInfo appInfo = appInfos.get(0);
            if (TextUtils.isEmpty(appInfo.getPackageName()) || TextUtils.isEmpty(appInfo.getDownloadUrl())) {
                thirdAppCardView.setVisibility(View.GONE);
                divideLine.setVisibility(View.GONE);
            } else {
                thirdAppCardView.setVisibility(View.VISIBLE);
                divideLine.setVisibility(View.VISIBLE);
                // Rounds the icon corners by 12 dp, converted to pixels for this screen.
                RequestOptions transform = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dp2px(this, 12.0f)));
                WalletImageLoader.load(new WalletImageRequest(false, "HomeFragment_handleAppInfo_appInfoIconIv", this, appIconView).setUrl(appInfo.getIconUrl()).setRequestOptions(transform));
                appNameView.setText(appInfo.getAppName());
                if (StringUtil.isNullOrEmpty(appInfo.getSubtitle())) {
                    appSubTitleView.setVisibility(View.GONE);
                } else {
                    appSubTitleView.setVisibility(View.VISIBLE);
                    appSubTitleView.setText(appInfo.getSubtitle());
                }
                thirdAppPackageName = appInfo.getPackageName();
                updateJumpButtonText(jumpButton);
            }
            // Stored even when the card is hidden. startAppOpenOrDownload checks the package and
            // download URL again before using it.
            this.appInfo = appInfo;
        }
    }

    /**
     * A value counts as invalid when it is empty or equals "unknown" or "null" in any letter case.
     * Rows with such values are hidden by addRowWithCopy and setRowValue.
     */
    public final boolean isInvalidValue(String str) {
        return StringUtil.isEmpty(str, true) || "unknown".equals(str.toLowerCase(Locale.ROOT)) || "null".equals(str.toLowerCase(Locale.ROOT));
    }

    /**
     * Adds the rows for a third-party-app deletion in display order. Only the card number and
     * deletion source have values now. The others start hidden and are filled by
     * bindDeletedCardDetails. For order type "6" the source is the wallet rather than the
     * third-party app name.
     */
    public final void addDeletedCardRows() {
        addRowWithCopy(R.string.transportation_time_ticket_card_number_title, this.cardNum, COPY_LABEL);
        String str = "6".equals(this.orderType) ? getString(R.string.hwpay_wallet) : this.thirdAppName;
        addRow(R.string.transportation_refund_deletion_source, str);
        addRow(R.string.transportation_refund_equipment_des, null);
        addRow(R.string.transportation_refund_channels_des, null);
        addRow(R.string.transportation_to_the_account_time_des, null);
        addRowWithCopy(R.string.transportation_repair_order_number, null, COPY_LABEL);
    }

    /**
     * Same row set as for a deleted card, but with the source from getRefundSourceName. The
     * repair-order row is omitted for abandon-balance deletions and order type "5", so later
     * setRowValue calls for it find no entry and do nothing.
     */
    public final void addRefundRows() {
        addRowWithCopy(R.string.transportation_time_ticket_card_number_title, this.cardNum, COPY_LABEL);
        addRow(R.string.transportation_refund_deletion_source, getRefundSourceName());
        addRow(R.string.transportation_refund_equipment_des, null);
        addRow(R.string.transportation_refund_channels_des, null);
        addRow(R.string.transportation_to_the_account_time_des, null);
        if (!this.isAbandonBalanceDelete && !"5".equals(this.orderType)) {
            addRowWithCopy(R.string.transportation_repair_order_number, null, COPY_LABEL);
        }
    }

    /**
     * Compares against two fixed issuer ids. issuerId must be non-null when this is called. The
     * result hides the app card in onRefundDetailResult and sets a scene flag on the adapter.
     */
    public final boolean isSpecialIssuer() {
        return this.issuerId.equals("t_tsh_ocl02004") || this.issuerId.equals("t_tsh_ocl02005");
    }

    public final void openFeedbackPage(String str) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(str);
        walletWebViewIntentData.setTitle(getString(R.string.transportation_feedback_on_refund_issues));
        WalletWebViewActivity.start(this, walletWebViewIntentData);
    }

    /**
     * The listener is attached to every row's copy icon, but copying happens only for rows added
     * with COPY_LABEL. The click is reported to analytics either way.
     */
    @HAInstrumented
    public final void onCopyRowClicked(String str, TextView textView, View view) {
        if (COPY_LABEL.equals(str)) {
            copyToClipboard(textView.getText().toString());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * On success, hides the remind link, shows the urged text and opens a dialog whose plural text
     * uses refundDays as both quantity and argument; with refundDays 5 the "5" plural form is
     * chosen. On failure, shows an error dialog built from the error info and code.
     */
    public final void handleReportRefundResult(int resultCode, ErrorInfo errorInfo) {
        if (resultCode == 0) {
            LogC.info(TAG, "reportRefundAccount success");
            Object[] objArr = new Object[1];
            Resources resources = getResources();
            int i = R.plurals.transportation_error_suggest_one_key_recover_plurals;
            int i2 = this.refundDays;
            objArr[0] = resources.getQuantityString(i, i2, i2);
            String string = getString(R.string.transportation_report_refund_account_success_tip, objArr);
            remindView.setVisibility(View.GONE);
            urgedView.setVisibility(View.VISIBLE);
            remindLayout.setVisibility(View.VISIBLE);
            HwDialogUtil.showMessageDialog(this, string, getString(R.string.nfc_cvv_code_introduction_ok));
            return;
        }
        LogC.info(TAG, "reportRefundAccount fail");
        QueryErrorUtil.showErrorDialog(TAG, QueryErrorUtil.getErrorInfo(errorInfo, resultCode), this);
    }

    /**
     * i is the error code captured in onRefundOverdueResult. Only a zero code swaps the remind
     * link for the urged text.
     */
    @HAInstrumented
    public final void onRemindDialogClick(int i, DialogInterface dialogInterface, int i2) {
        if (i == 0) {
            remindView.setVisibility(View.GONE);
            urgedView.setVisibility(View.VISIBLE);
            remindLayout.setVisibility(View.VISIBLE);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i2);
    }

    /**
     * The feedback button is offered only when the contact-number tip is hidden. The URL is stored
     * as a view tag keyed by the button id, and onClick reads it back with the same key.
     */
    public final void showFeedbackButton(String str) {
        if (this.contactTopTipView.getVisibility() == View.GONE) {
            findViewById(R.id.ac_bus_card_refund_detail_btn_layout).setVisibility(View.VISIBLE);
            int i = R.id.ac_bus_card_refund_detail_feedback_btn;
            View findViewById = findViewById(i);
            findViewById.setTag(i, str);
            findViewById.setOnClickListener(this);
        }
    }

    /**
     * Expects a JSON object with a "url" field and appends the issuer id as a query parameter.
     * Example: {"url":"U"} becomes "U?issuerid=" plus issuerId. The button is shown through
     * runOnUiThread because this runs inside the dictionary callback.
     */
    public final void parseFeedbackUrl(String str) {
        if (!StringUtil.isEmpty(str, true)) {
            try {
                String string = new JSONObject(str).getString("url");
                if (!StringUtil.isEmpty(string, true)) {
                    String str2 = string + "?issuerid=" + this.issuerId;
                    runOnUiThread(() -> showFeedbackButton(str2));
                }
            } catch (JSONException e) {
                LogC.error(TAG, "getUrl JSONException.");
            }
        }
    }

    /**
     * True only when the status is not "4" (case-insensitive), logicCardNo is non-empty and the
     * remind state is "1".
     */
    public final boolean needsRefundAccount(RefundDetails details, String str) {
        if ("4".equalsIgnoreCase(str)) {
            return false;
        }
        if (TextUtils.isEmpty(this.logicCardNo)) {
            LogC.error(TAG, "logicNumber is empty");
            return false;
        } else if ("1".equals(details.getRemindState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the card-info manager on first use and reuses it afterwards. The result arrives in
     * onTrafficCardInfo.
     */
    public final void queryTrafficCardInfo() {
        if (this.cardInfoManager == null) {
            this.cardInfoManager = LogicApiFactory.createCardInfoManagerApi(this);
        }
        this.cardInfoManager.queryTrafficCardInfo(this.issuerId, 0, this);
    }

    /**
     * str is the auth code and str2 the account number, as passed from CollectAccountViewManager's
     * onSuccess. The request carries the logical card number and order number stored earlier, with
     * account type 1. It runs on a thread-pool type, and the result comes back through
     * postReportRefundResult.
     */
    public final void reportRefundAccount(String str, String str2) {
        showProgress(getString(R.string.nfc_loading), 500L);
        ReportRefundAccountRequest request = new ReportRefundAccountRequest();
        request.setCardNo(this.logicCardNo);
        request.setRefundAccountType(1);
        request.setRefundAccountNumber(str2);
        request.setAuthCode(str);
        request.setOrderNo(this.orderNum);
        ThreadPoolFactory.executeByType(10010, TAG, "reportRefundAccount",
                new ReportRefundAccountRunnable(BaseCommonContext.getContext(), request, (i2, errorInfo) -> postReportRefundResult(i2, errorInfo)));
    }

    /**
     * Fills the screen for a third-party-app deletion. The amount is shown only when it is
     * non-empty and not zero; otherwise a default text is shown at 14 sp (unit 2 is
     * TypedValue.COMPLEX_UNIT_SP). The remind area is hidden here, though updateRemindState,
     * called afterwards, may show it again. The status list gets no tip and is disabled.
     */
    public final void bindDeletedCardDetails(@NonNull RefundDetails details) {
        remindLayout.setVisibility(View.GONE);
        if (this.isAbandonBalanceDelete) {
            refundMoneyUnitView.setVisibility(View.GONE);
            refundMoneyView.setVisibility(View.GONE);
            showHead(R.string.transportation_delete_card_detail_title);
        } else if (!StringUtil.isEmpty(details.getRefundAmount(), true) && !TransportNumberUtil.isZero(TransportNumberUtil.parseAmount(details.getRefundAmount()))) {
            CurrencyBean currency = IssuerInfoUtils.getCurrency(this, this.issuerId);
            refundMoneyUnitView.setText(currency.getSymbol());
            refundMoneyView.setText(details.getRefundAmount());
            refundMoneyView.setContentDescription(getString(R.string.transportation_refund_money_des) + currency.getSymbol() + details.getRefundAmount());
        } else {
            refundMoneyUnitView.setVisibility(View.GONE);
            refundMoneyView.setVisibility(View.VISIBLE);
            refundMoneyView.setTextSize(2, 14.0f);
            refundMoneyView.setText(getString(R.string.transportation_refund_money_default_global));
        }
        // cardNum becomes known only now, so the card-number row added in initView is filled here.
        this.cardNum = details.getCardNumber();
        setRowValue(R.string.transportation_time_ticket_card_number_title, this.cardNum);
        setRowValue(R.string.transportation_refund_equipment_des, details.getDeviceName());
        setRowValue(R.string.transportation_refund_channels_des, getRefundChannel(details));
        setRowValue(R.string.transportation_to_the_account_time_des, getEstimatedRefundTime(details));
        setRowValue(R.string.transportation_repair_order_number, details.getWorkOrderNumber());
        BusCardRefundDetailAdapter createRefundAdapter = createRefundAdapter(details, false);
        refundStatusList.setAdapter(createRefundAdapter);
        setListViewHeightToContent(refundStatusList);
        refundStatusList.setEnabled(false);
        rowsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows "open" when the app package is installed and "install" otherwise. onResume calls it
     * again so the label updates after the user returns.
     */
    public final void updateJumpButtonText(Button btnappinfo) {
        if (btnappinfo == null || TextUtils.isEmpty(this.thirdAppPackageName)) {
            LogC.info(TAG, "setBtnAppInfoText is null.");
        } else if (PackageUtil.isInstalled(this, this.thirdAppPackageName)) {
            btnappinfo.setText(getResources().getText(R.string.transportation_traffic_open));
        } else {
            btnappinfo.setText(getResources().getText(R.string.transportation_traffic_install));
        }
    }

    /**
     * Sizes the list to the sum of its item heights plus dividers so it does not scroll inside the
     * scroll view. Each item is measured at most the list's width with unspecified height.
     * Example: 3 items of 40 px with a 1 px divider give 120 + 2 = 122 px.
     */
    public final void setListViewHeightToContent(ListView listView) {
        if (listView != null) {
            Adapter adapter = listView.getAdapter();
            if (adapter != null) {
                int i = 0;
                for (int i2 = 0; i2 < adapter.getCount(); i2++) {
                    View view = adapter.getView(i2, null, listView);
                    if (view != null) {
                        view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), 0);
                        i += view.getMeasuredHeight();
                    }
                }
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = i + (listView.getDividerHeight() * (adapter.getCount() - 1));
                listView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Fills the screen for an ordinary refund. Unlike bindDeletedCardDetails, any non-empty amount
     * is shown, including zero. The adapter tip is on whenever a remind state is present, and the
     * list stays enabled.
     */
    public final void bindRefundDetails(@NonNull RefundDetails details) {
        if (this.isAbandonBalanceDelete) {
            refundMoneyUnitView.setVisibility(View.GONE);
            refundMoneyView.setVisibility(View.GONE);
            showHead(R.string.transportation_delete_card_detail_title);
        } else if (StringUtil.isEmpty(details.getRefundAmount(), true)) {
            refundMoneyUnitView.setVisibility(View.GONE);
            refundMoneyView.setVisibility(View.VISIBLE);
            refundMoneyView.setTextSize(2, 14.0f);
            refundMoneyView.setText(getString(R.string.transportation_refund_money_default_global));
        } else {
            CurrencyBean currency = IssuerInfoUtils.getCurrency(this, this.issuerId);
            refundMoneyUnitView.setText(currency.getSymbol());
            refundMoneyView.setText(details.getRefundAmount());
            refundMoneyView.setContentDescription(getString(R.string.transportation_refund_money_des) + currency.getSymbol() + details.getRefundAmount());
        }
        this.cardNum = details.getCardNumber();
        setRowValue(R.string.transportation_time_ticket_card_number_title, this.cardNum);
        setRowValue(R.string.transportation_refund_equipment_des, details.getDeviceName());
        setRowValue(R.string.transportation_refund_channels_des, getRefundChannel(details));
        setRowValue(R.string.transportation_to_the_account_time_des, getEstimatedRefundTime(details));
        setRowValue(R.string.transportation_repair_order_number, details.getWorkOrderNumber());
        BusCardRefundDetailAdapter createRefundAdapter = createRefundAdapter(details, !TextUtils.isEmpty(details.getRemindState()));
        refundStatusList.setAdapter(createRefundAdapter);
        setListViewHeightToContent(refundStatusList);
        rowsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the feedback URL asynchronously from the dictionary service and hands the raw
     * result to parseFeedbackUrl.
     */
    public final void fetchFeedbackUrl() {
        GetDicUtil.getDicDataWithCallback(MORE_INFO_CODE, REFUND_RECORD_FEEDBACK_URL_KEY, str -> parseFeedbackUrl(str));
    }

    /**
     * Inflates the empty-data stub on first use and caches the view. An inflated ViewStub leaves
     * the hierarchy, so later calls rely on the cached field.
     */
    public final void showEmptyState() {
        if (this.emptyDataView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.ac_bus_card_refund_detail_empty_stub);
            if (viewStub != null) {
                this.emptyDataView = viewStub.inflate().findViewById(R.id.refund_records_empty_data);
            }
        }
        View view = this.emptyDataView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View view2 = this.noNetworkView;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        this.contentLayout.setVisibility(View.GONE);
        hideLoadingProgress();
    }

    /**
     * Checks connectivity again, so a result arriving while offline shows the no-network state
     * instead of the content.
     */
    public final void showContentState() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            this.contentLayout.setVisibility(View.VISIBLE);
            View view = this.noNetworkView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            View view2 = this.emptyDataView;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
        } else {
            showNoNetworkState();
        }
        hideLoadingProgress();
    }

    /**
     * Inflates the no-network stub once and wires its views to onClick: the first two retry the
     * detail query, and the refresh view opens network settings.
     */
    public final void showNoNetworkState() {
        if (this.noNetworkView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.ac_bus_card_refund_detail_no_network_stub);
            if (viewStub != null) {
                View inflate = viewStub.inflate();
                this.noNetworkView = inflate.findViewById(R.id.net_unavailable_ui);
                inflate.findViewById(R.id.oto_webview_error_linearLayout);
                inflate.findViewById(R.id.hwpay_net_un).setOnClickListener(this);
                inflate.findViewById(R.id.hwpay_net_error_reason).setOnClickListener(this);
                inflate.findViewById(R.id.hwpay_net_refresh).setOnClickListener(this);
            }
        }
        View view = this.noNetworkView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View view2 = this.emptyDataView;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        this.contentLayout.setVisibility(View.GONE);
        hideLoadingProgress();
    }

    /**
     * Does nothing unless handleAppInfo has stored an app info with both a package name and a
     * download URL.
     */
    public final void startAppOpenOrDownload() {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName()) || TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            LogC.info(TAG, "startOpenOrDownload is null.");
            return;
        }
        AppOpenOrDownHelper helper = new AppOpenOrDownHelper(this, appInfo.getPackageName(), appInfo.getDownloadUrl(), this.appInfo.getAppId());
        helper.setIssuerName(IssuerInfoUtils.getIssuerName(this, this.issuerId));
        helper.start();
    }

    /**
     * Starts an authorization and account-collection flow for the issuer. Success hands the auth
     * code and account to reportRefundAccount; failure is only logged.
     */
    public final void startCollectAccountFlow() {
        CollectAccountViewManager transportRefundHelper = new CollectAccountViewManager(this, TAG, this.issuerId);
        transportRefundHelper.initTexts();
        transportRefundHelper.setListener(new CollectAccountViewManager.CollectingAccountListener() {
            @Override // com.huawei.wallet.transportationcard.function.specialdeleteapp.CollectAccountViewManager.CollectingAccountListener
            public void onSuccess(String str, String str2) {
                BusCardRefundDetailActivity.this.reportRefundAccount(str, str2);
            }

            @Override // com.huawei.wallet.transportationcard.function.specialdeleteapp.CollectAccountViewManager.CollectingAccountListener
            public void onFailed(String failCause) {
                LogTransUtil.logError(BusCardRefundDetailActivity.TAG, "checkIsSupportAliPayAuth onFailed, " + failCause);
            }
        });
        transportRefundHelper.doAlipayAuthAndCollect(this.issuerId);
    }

    /**
     * Fills a row previously added under the same title resource. Unknown keys are ignored, and
     * invalid values hide the row instead of clearing it. The content description repeats the
     * title before the value for accessibility.
     */
    public final void setRowValue(@StringRes int textRes, String value) {
        View rootView;
        TextView rowValueView;
        if (this.rowViews.containsKey(textRes) && (rootView = this.rowViews.get(textRes)) != null) {
            if (isInvalidValue(value)) {
                rootView.setVisibility(View.GONE);
                return;
            }
            rootView.setVisibility(View.VISIBLE);
            rowValueView = rootView.findViewById(R.id.item_refund_detail_row_value);
            rowValueView.setText(value);
            rowValueView.setContentDescription(getString(textRes) + value);
        }
    }

    /**
     * For an abandon-balance deletion the tip is hidden. Without a contact number, the tip is
     * hidden and the feedback URL is fetched, which matches showFeedbackButton requiring a hidden
     * tip. Otherwise the tip shows a linkified contact-number text.
     */
    public final void updateTopTip(RefundDetails details) {
        if (details != null && this.isAbandonBalanceDelete) {
            LogC.info(TAG, "updateTopTip abandonBalance delete card, hide top tips");
            contactTopTipView.setVisibility(View.GONE);
            return;
        }
        String contactNum = BusCardUtils.getContactNumber(this.issuerId);
        if (TextUtils.isEmpty(contactNum)) {
            LogC.error(TAG, "updateTopTip contactNum is null");
            contactTopTipView.setVisibility(View.GONE);
            fetchFeedbackUrl();
            return;
        }
        contactTopTipView.setVisibility(View.VISIBLE);
        contactTopTipView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString tipText = AlignedTextUtils.buildLinkText(this, getString(R.string.transportation_traffic_refund_desc_top_tip, contactNum));
        contactTopTipView.setText(tipText);
    }

    /**
     * Rapid repeated clicks are dropped by the double-click guard, and every branch still reports
     * the click to analytics.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
            LogC.debug(TAG, "WalletDoubleClick isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
        } else if (id == R.id.hwpay_net_un || id == R.id.hwpay_net_error_reason) {
            showLoadingProgress();
            queryRefundDetail();
            ViewClickInstrumentation.clickOnView(view);
        } else if (id == R.id.hwpay_net_refresh) {
            BaseLibUtil.openNetworkSettings(getApplicationContext());
            ViewClickInstrumentation.clickOnView(view);
        } else if (id == R.id.ac_bus_card_refund_detail_feedback_btn) {
            openFeedbackPage(String.valueOf(view.getTag(R.id.ac_bus_card_refund_detail_feedback_btn)));
            ViewClickInstrumentation.clickOnView(view);
        } else if (id == R.id.ac_bus_card_refund_detail_tv_refund_remind) {
            startCollectAccountFlow();
            ViewClickInstrumentation.clickOnView(view);
        } else {
            if (id == R.id.ac_bus_card_refund_detail_btn_jump) {
                startAppOpenOrDownload();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * The layout depends on elder mode and must be set before initView looks up views. initView
     * must run before queryRefundDetail, because the result binds into the rows it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ElderModeUtil.isElderMode()) {
            setContentView(R.layout.activity_bus_card_refund_detail_elder);
        } else {
            setContentView(R.layout.activity_bus_card_refund_detail);
        }
        UIUtil.initWindowStyle(this);
        if (!parseIntentData()) {
            finish();
            return;
        }
        init();
        initView();
        queryRefundDetail();
    }

    /**
     * Drops the references to the inflated row views once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rowViews.clear();
    }

    /**
     * Refreshes the open/install label in case the app was installed or removed while the activity
     * was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.isThirdAppDelete) {
            updateJumpButtonText(jumpButton);
        }
    }

    /**
     * Shows a dialog with a success or connection-failure message depending on errCode and skips
     * it if the activity is finishing. The dialog click forwards errCode so onRemindDialogClick
     * can update the remind area.
     */
    @Override
    public void onRefundOverdueResult(int errCode, RefundOverdue refundOverdue) {
        hideLoadingProgress();
        if (isFinishing()) {
            LogC.info(TAG, "queryRefundOverdueCallBack activity isFinishing");
            return;
        }
        String string = getResources().getString(R.string.nfc_traffic_connect_fail);
        String string2 = getResources().getString(R.string.transportation_know_notice);
        if (errCode == 0) {
            string = getResources().getString(R.string.transportation_wallet_refund_remind_success_global);
        }
        showAlertDialog("", string, (dialogInterface, which) -> onRemindDialogClick(errCode, dialogInterface, which), string2);
    }

    /**
     * Adds the issuer id under "issue_id" to the report data built by the base class.
     */
    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        map.put("issue_id", this.issuerId);
    }

    /**
     * Adds a row without a copy icon.
     */
    public final void addRow(@StringRes int textRes, @Nullable String str) {
        addRowWithCopy(textRes, str, null);
    }

    /**
     * Inflates an elder or normal row layout. In the normal layout the title is capped at a third
     * of the screen width and passed through AlignedTextUtils with 4. A row with an invalid value
     * starts hidden, and the copy icon shows only when a label is given. Adding the same title
     * resource twice replaces the map entry, but both views stay in the layout.
     */
    public final void addRowWithCopy(@StringRes int textRes, @Nullable String value, String label) {
        View rowView;
        boolean isElder = ElderModeUtil.isElderMode();
        TextView rowTitleView;
        if (isElder) {
            rowView = View.inflate(this, R.layout.item_refund_detail_row_elder, null);
        } else {
            rowView = View.inflate(this, R.layout.item_refund_detail_row, null);
        }
        rowTitleView = (TextView) rowView.findViewById(R.id.item_refund_detail_row_title);
        if (isElder) {
            rowTitleView.setText(getString(textRes));
        } else {
            rowTitleView.setMaxWidth(UiUtil.getScreenWidth(this) / 3);
            rowTitleView.setText(AlignedTextUtils.alignText(getString(textRes), 4));
        }
        TextView rowValueView = (TextView) rowView.findViewById(R.id.item_refund_detail_row_value);
        if (isInvalidValue(value)) {
            rowView.setVisibility(View.GONE);
        } else {
            rowValueView.setText(value);
            rowView.setVisibility(View.VISIBLE);
            rowValueView.setContentDescription(getString(textRes) + value);
        }
        rowView.findViewById(R.id.item_refund_detail_row_copy).setOnClickListener(view ->
                onCopyRowClicked(label, rowValueView, view));
        if (!StringUtil.isNullOrEmpty(label)) {
            rowView.findViewById(R.id.item_refund_detail_row_copy).setVisibility(View.VISIBLE);
        } else {
            rowView.findViewById(R.id.item_refund_detail_row_copy).setVisibility(View.GONE);
        }
        rowViews.put(textRes, rowView);
        rowsLayout.addView(rowView);
    }

    /**
     * Starts the asynchronous detail query; the result comes back in onRefundDetailResult.
     */
    public final void queryRefundDetail() {
        LogicApiFactory.createCardOperateLogicApi(this).queryRefundDetail(this.issuerId, this.orderNum, this.orderType, this);
    }

    public final void hideLoadingProgress() {
        findViewById(R.id.ac_bus_card_refund_detail_progress_view).setVisibility(View.GONE);
        ProgressBarManager.stop((ProgressBar) findViewById(R.id.ac_bus_card_refund_detail_progress), (TextView) findViewById(R.id.ac_bus_card_refund_detail_loading_txt));
    }

    /**
     * Copies the text with the COPY_LABEL label and confirms with a toast. A SecurityException
     * shows a failure toast instead, and a null clipboard service shows nothing.
     */
    public final void copyToClipboard(String str) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(COPY_LABEL, str));
                ToastManager.showToastText(this, getString(R.string.transportation_copy_success));
            }
        } catch (SecurityException e) {
            ToastManager.showToastText(this, getString(R.string.transportation_copy_to_clipboard_failed));
        }
    }
}
