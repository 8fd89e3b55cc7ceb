/*
 * Drives the sub-card part of the card home page: it hides the main info panel, shows the sub-card
 * panel, and fills it with the available credit limit, up to three recent transactions and up to
 * two service notifications. The host calls refresh, which first renders cached notifications and
 * the cached limit from per-card preferences, then asks SubCardBillPresenter for one month of
 * bills. queryCreditLimit asks SubCardLimitPresenter for the live limit; the result is encrypted
 * into preferences and shown. Presenter callbacks may arrive off the main thread, so view updates
 * are posted through the activity's runOnUiThread. Clicks on the panel go through one gate:
 * network, double-click and lost-card checks.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.ConsumeRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.LatestNotificationsResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.ui.NoticeDisplayActivity;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardBillPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardLimitPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardConsumeRecordsActivity;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * sub manage of main page
 */
public class MainInfoSubManager implements SubCardApply.SubCardBillView, SubCardManage.SubCardAmountQueryView,
    ConsumeRecordAdapter.OnLayoutClickListener {
    public static final String TAG = "MainInfoSubManager";
    public static final String DEFAULT_AMOUNT = "0.00";
    /**
     * Upper bound on transactions listed on the home page; showConsumeRecords cuts the list to
     * this many.
     */
    public static final int MAX_RECORD_COUNT = 3;

    public View rootView;

    public View subView;

    /**
     * Both weak references point at the same activity passed to the constructor, so appContext and
     * activity are the same object once resolved.
     */
    public WeakReference<Context> contextRef;

    public WeakReference<FragmentActivity> activityRef;

    public Context appContext;

    public FragmentActivity activity;

    /**
     * Card number given at construction; used for click reporting, the lost-card check and the key
     * under which the live limit is saved.
     */
    public String cardNumber;

    /**
     * Holds the activation argument of queryCreditLimit, not a card number; showValidLimit masks
     * the limit when it is empty or "0".
     */
    public String limitCardNumber;

    public SubCardBillPresenter billPresenter;

    /**
     * Replaced wholesale by each bill response and may become null; updateConsumeRecords treats
     * null like an empty list.
     */
    public List<TradeInfo> tradeInfos = new ArrayList<>();

    public LatestNotificationsResponse latestNotifications;

    /**
     * Whether the bank function for notifications is enabled for this card; together with
     * notificationDisplay it decides whether the notification block is shown.
     */
    public boolean notificationAvailable;

    public boolean notificationDisplay;

    public RelativeLayout notificationLayout;

    public ConstraintLayout firstNotificationLayout;

    public TextView firstNotificationTitle;

    public TextView firstNotificationTime;

    public ConstraintLayout secondNotificationLayout;

    public TextView secondNotificationTitle;

    public TextView secondNotificationTime;

    public NoSrollListView recordListView;

    public ConsumeRecordAdapter recordAdapter;

    public LinearLayout recordLayout;

    public TextView recordTitle;

    public TextView moreView;

    public TextView limitView;

    public SubCardLimitPresenter limitPresenter;

    public HwTextView validLimitValue;

    public RelativeLayout quotaUsageLayout;

    /**
     * constructor
     *
     * @param instance activity
     * @param root view
     * @param huaweiCardDetailView view
     * @param cardNo card number
     */
    public MainInfoSubManager(FragmentActivity instance, View root, HuaweiCardDetailView huaweiCardDetailView,
        String cardNo) {
        // The activity is held only weakly; every later use re-reads the reference and stops
        // quietly when it has been cleared.
        activityRef = new WeakReference<>(instance);
        contextRef = new WeakReference<>(instance);
        rootView = root;
        subView = root.findViewById(R.id.homepage_maininfo_sub);
        cardNumber = cardNo;
        // initialize needs rootView and subView to be set first.
        initialize();
    }

    private void initialize() {
        activity = activityRef.get();
        appContext = contextRef.get();
        // When the activity is already gone, no views are bound and both panels keep their
        // previous visibility.
        if (activity == null) {
            return;
        }
        quotaUsageLayout = subView.findViewById(R.id.homepage_quota_usage);
        // The main-card info panel and the sub-card panel share the page, so the main one is
        // hidden before the sub-card one is shown.
        rootView.findViewById(R.id.homepage_maininfo).setVisibility(View.GONE);
        subView.setVisibility(View.VISIBLE);
        initLimitViews();
    }

    public final void initLimitViews() {
        validLimitValue = subView.findViewById(R.id.sub_valid_limit_value);
        limitView = subView.findViewById(R.id.tv_sub_limit_view);
        recordLayout = subView.findViewById(R.id.ll_sub_transaction_record);
        recordTitle = subView.findViewById(R.id.tv_sub_list_title);
        moreView = subView.findViewById(R.id.tv_sub_list_more);
        recordListView = subView.findViewById(R.id.sv_sub_transaction_record);
        // DoubleClickListener delivers onSingleClick; checkClickAllowed then adds the network,
        // rapid-click and lost-card checks before the records screen opens.
        quotaUsageLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click quotaUsageLayout", false);
                if (!checkClickAllowed(true)) {
                    return;
                }
                Intent intent = new SafeIntent(null);
                intent.setClass(activity, SubCardConsumeRecordsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogHuaweiCard.error(TAG, "click quotaUsageLayout, but activity not found", false);
                }
                // The click is reported even when the records activity could not be started.
                BusinessBiUtil.reportBiWithExtras(activity, "action_click_subcard_limit_use", cardNumber, null);
            }
        });
        initNotificationViews();
    }

    /**
     * Checks run in order and stop at the first failure: no network shows a toast, a click too
     * soon after the last one is dropped silently, and only when needCheckLost is true is the
     * lost-card handler asked. A true answer from that handler blocks the click.
     */
    public final boolean checkClickAllowed(boolean needCheckLost) {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.showToast(activity, R.string.nfc_bindcard_error_no_network_failed);
            return false;
        }
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            return false;
        }
        return !needCheckLost || !CardManager.dealLostWithDialog(activity, cardNumber);
    }

    public final void initNotificationViews() {
        notificationLayout = rootView.findViewById(R.id.huaweicard_notification_layout);
        notificationLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click notificationLayout", false);
                if (!checkClickAllowed(true)) {
                    return;
                }
                Intent intent = new SafeIntent(null);
                intent.setClass(activity, NoticeDisplayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogHuaweiCard.error(TAG, "click notificationLayout, but activity not found", false);
                }
                BusinessBiUtil.reportBiWithExtras(activity, "action_main_detail_notification_service", cardNumber,
                    null);
            }
        });
        firstNotificationLayout = rootView.findViewById(R.id.huaweicard_notification_first);
        firstNotificationTitle = rootView.findViewById(R.id.huaweicard_notification_first_tile);
        firstNotificationTime = rootView.findViewById(R.id.huaweicard_notification_first_time);
        secondNotificationLayout = rootView.findViewById(R.id.huaweicard_notification_second);
        secondNotificationTitle = rootView.findViewById(R.id.huaweicard_notification_second_tile);
        secondNotificationTime = rootView.findViewById(R.id.huaweicard_notification_second_time);
        // In dark theme the leading dot of both notification titles is replaced by the dark
        // drawable; in light theme the layout's own drawable stays.
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.notification_dot_grey_dark);
            firstNotificationTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            secondNotificationTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * The presenter is built once and reused; if the activity is gone at that point, no query is
     * sent, but limitCardNumber has already been updated.
     */
    public void queryCreditLimit(String cardNo, String activation) {
        limitCardNumber = activation;
        if (limitPresenter == null) {
            activity = activityRef.get();
            if (activity == null) {
                return;
            }
            limitPresenter = new SubCardLimitPresenter(activity, this);
        }
        // The request is built from the given card number, while the response is later saved under
        // the constructor's cardNumber.
        HcardSupplementCreditlimitRequest request = new HcardSupplementCreditlimitRequest(cardNo, "2");
        limitPresenter.querySubCardLimit(request, cardNo);
    }

    @Override
    public void showAmountQueryResult(HcardSupplementCreditlimitQueryResponse queryResponse) {
        // The weak reference is checked again because the response can come back after the screen
        // has closed.
        activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // The encrypted save happens on the calling thread; only the text update is posted to the
        // UI thread.
        saveCreditLimits(queryResponse.getCreditLimit(), queryResponse.getValidCreditLimit(), cardNumber);
        activity.runOnUiThread(() -> refreshCreditLimit(queryResponse));
    }

    @Override
    public void showAmountQueryFailed(String errorString) {
        LogHuaweiCard.info(TAG, "subCardAmountQueryFail", false);
    }

    public final void refreshCreditLimit(HcardSupplementCreditlimitQueryResponse queryResponse) {
        String amount = queryResponse.getValidCreditLimit();
        // limitCardNumber, set by queryCreditLimit, decides here whether the amount or the "***"
        // mask is shown.
        showValidLimit(amount, limitCardNumber);
    }

    /**
     * refresh data according to card number and id
     *
     * @param cardNo number of card
     * @param activation status
     */
    public void refresh(String cardNo, String activation) {
        LogHuaweiCard.info(TAG, "ManagerRefresh refresh ", false);
        // Cached notifications and the cached limit render at once, before the network bill query
        // returns.
        loadNotifications(cardNo, activation);
        loadBillData(cardNo);
    }

    public final void loadBillData(String cardNo) {
        // A new presenter is created on every refresh, so earlier callbacks may still reach this
        // instance.
        billPresenter = new SubCardBillPresenter(appContext, this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        String endDate = null;
        String startDate = null;
        try {
            endDate = sdf.format(calendar.getTime());
            // The range runs from one calendar month ago to today, both as yyyyMMdd; Calendar.add
            // clamps the day when the earlier month is shorter.
            calendar.add(Calendar.MONTH, -1);
            startDate = sdf.format(calendar.getTime());
        } catch (NumberFormatException exception) {
            LogHuaweiCard.info(TAG, "NumberFormatException e", false);
        }
        // If formatting failed, both dates may still be null when passed to the presenter.
        billPresenter.querySubCardBill(cardNo, startDate, endDate, null);
    }

    @Override
    public void showBillQueryResult(HcardSupplementBillQueryResponse billQueryResponse) {
        LogHuaweiCard.info(TAG, "subCardBillQuerySuccess.", false);
        // The response list replaces the current one; updateConsumeRecords does the thread switch
        // and the empty check.
        tradeInfos = billQueryResponse.getTradeInfos();
        updateConsumeRecords();
    }

    @Override
    public void showBillQueryFailed(String errorString) {
        LogHuaweiCard.info(TAG, "subCardBillQueryFail.", false);
    }

    @Override
    public void onItemClick2(TradeInfo consumeInfo) {
        LogHuaweiCard.info(TAG, "callBackBillData.", false);
        // Rapid repeat taps on a record are dropped before any intent is built.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "mPullToRefreshListView setOnItemClickListener, too fast", false);
            return;
        }
        activity = activityRef.get();
        if (activity == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, BillDetailActivity.class);
        // The trade description is sent under both the mDesc and mTransName keys.
        intent.putExtra("mDesc", consumeInfo.getTradeDesc());
        intent.putExtra("mAmount", consumeInfo.getAmount());
        intent.putExtra("mPayChannel", consumeInfo.getTradeChannel());
        intent.putExtra("mPayTime", consumeInfo.getCreateTime());
        // The cashback value is stringified here, so the detail screen receives text rather than a
        // number.
        intent.putExtra("mCashBack", String.valueOf(consumeInfo.getFixedBackAmount()));
        intent.putExtra("mTransNo", consumeInfo.getTransactionNo());
        intent.putExtra("mTransName", consumeInfo.getTradeDesc());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.error(TAG, "click callBackBillData, but activity not found", false);
        }
    }

    /**
     * update consume records
     */
    public void updateConsumeRecords() {
        // Null and empty both hide the records block; a later non-empty result shows it again.
        if (tradeInfos == null || tradeInfos.isEmpty()) {
            LogHuaweiCard.info(TAG, "consume Empty.", false);
            activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordLayout.setVisibility(View.GONE);
                }
            });
        } else {
            LogHuaweiCard.info(TAG, "consume list.", false);
            activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The list is read on the UI thread when the posted task runs, so it shows whatever
            // tradeInfos holds at that moment.
            activity.runOnUiThread(() -> showConsumeRecords());
        }
    }

    public final void showConsumeRecords() {
        int size = tradeInfos.size();
        // Caps the count at MAX_RECORD_COUNT: 5 records give 3, 3 give 3, 2 stay 2, 1 stays 1.
        if (size > MAX_RECORD_COUNT - 1) {
            size = MAX_RECORD_COUNT;
        }
        // subList is a view over tradeInfos, so the adapter sees the same elements rather than a
        // copy.
        List<TradeInfo> tradeInfosShown = tradeInfos.subList(0, size);
        recordAdapter = new ConsumeRecordAdapter(activity, this, tradeInfosShown);
        recordListView.setAdapter(recordAdapter);
        recordLayout.setVisibility(View.VISIBLE);
        // The title's count argument is the capped size, so it matches the rows shown.
        recordTitle.setText(activity.getResources().getString(R.string.huaweicard_consume_records_last, size));
    }

    public void showErrorPage() {
        LogHuaweiCard.info(TAG, "showErrorPage.", false);
    }

    /**
     * save credit limit
     *
     * @param creditLimit credit limit
     * @param availableCreditLimit available credit limit
     * @param cardNo number of card
     */
    public void saveCreditLimits(String creditLimit, String availableCreditLimit, String cardNo) {
        // Only the available limit is kept, under the sub-card key that loadNotifications reads; the
        // total limit key belongs to the main card.
        String encryValidLimit = CommonAegisAESManager.getInstance().encryptAegisPersistentString(availableCreditLimit);
        // The value is stored per card under the cardNo passed in, and loadNotifications reads it
        // back with the decrypting counterpart.
        HuaweiCardSPUtil.getInstance(appContext).putStringMultiBank("huawei_sub_card_valid_limit", encryValidLimit,
            cardNo);
    }

    /**
     * show available limit
     *
     * @param amountString amout string
     * @param cardNo number of card
     */
    public void showValidLimit(String amountString, String cardNo) {
        // An empty or "0" activation masks the limit entirely, whatever the amount.
        if (TextUtils.isEmpty(cardNo) || TextUtils.equals("0", cardNo)) {
            validLimitValue.setText("***");
            return;
        }

        try {
            String amount = amountString;
            // A missing amount is shown as "0.00" after formatting.
            if (TextUtils.isEmpty(amountString)) {
                amount = DEFAULT_AMOUNT;
            }

            // Negative amounts are split on the minus sign and only the magnitude is formatted,
            // then the sign is put back: "-1500.00" splits into "" and "1500.00", and the second
            // part is formatted and prefixed with "-". A bare "-" splits into an empty array, so
            // "0.00" is shown.
            if (amount.startsWith("-")) {
                String[] amountStr = amount.split("-");
                String first = "";
                String second = "";
                if (amountStr.length > 1) {
                    first = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(amountStr[1]);
                }
                if (!TextUtils.isEmpty(first)) {
                    second = "-" + first;
                } else {
                    second = DEFAULT_AMOUNT;
                }
                validLimitValue.setText(second);
            } else {
                String result = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(amount);
                // If the money util yields nothing, "0.00" is shown rather than an empty field.
                if (TextUtils.isEmpty(result)) {
                    result = DEFAULT_AMOUNT;
                }
                validLimitValue.setText(result);
            }
        } catch (NumberFormatException e) {
            // On a parse failure the previous text stays on screen.
            LogHuaweiCard.error(TAG, "LimitValue NumberFormatException", false);
        }
    }

    public final void loadNotifications(String cardNo, String activation) {
        // These fields are set only by initialize, so nothing renders if the activity was gone at
        // construction.
        if (activity == null || appContext == null) {
            return;
        }
        notificationAvailable = BankFunctionsetUtil.getInstance(appContext).hasBankFunction("1021", cardNo);
        // setNotificationDisplay re-renders with the previously held response before the cached
        // one below is parsed; the next showNotifications call then replaces it.
        setNotificationDisplay(HuaweiCardSPUtil.getInstance(appContext)
            .getBooleanMultiBank("huawei_card_notice_display", Boolean.FALSE, cardNo));
        // Starts from an empty response, so a missing cache or malformed JSON yields an object
        // with no notifications and the block is hidden.
        LatestNotificationsResponse latestNotifications = new LatestNotificationsResponse();
        String info = HuaweiCardSPUtil.getInstance(activity)
                .getDecryptedStringMultiBank("main_notification_info", "", cardNo);
        if (!TextUtils.isEmpty(info)) {
            Gson gson = new Gson();
            try {
                latestNotifications = gson.fromJson(info, LatestNotificationsResponse.class);
            } catch (JsonSyntaxException exception) {
                LogHuaweiCard.info(TAG, "fromJson is exception", false);
            }
        }
        showNotifications(latestNotifications);
        // The limit shown here is the one last saved by saveCreditLimits for this card, decrypted;
        // "0" is the fallback when nothing was saved.
        String encryptedValidCreditLimit = HuaweiCardSPUtil.getInstance(appContext)
                .getStringMultiBank("huawei_sub_card_valid_limit", "0", cardNo);
        String validCreditLimit = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                encryptedValidCreditLimit);
        // Passing activation as the second argument applies the same masking rule as the
        // live-limit path.
        showValidLimit(validCreditLimit, activation);
    }

    /**
     * show notifications
     *
     * @param latestNotifications notifications
     */
    public void showNotifications(LatestNotificationsResponse latestNotifications) {
        // The response is kept so that later changes to the display or availability flags can
        // re-render without reloading.
        this.latestNotifications = latestNotifications;
        if (!notificationAvailable) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            if (notificationDisplay) {
                notificationLayout.setVisibility(View.VISIBLE);
                // The block is first made visible and then hidden again when there is nothing to
                // show.
                if (latestNotifications == null || latestNotifications.getNotifications() == null
                    || latestNotifications.getNotifications().size() <= 0) {
                    notificationLayout.setVisibility(View.GONE);
                    return;
                }
                LogHuaweiCard.info(TAG, "notifications is not null ", false);
                List<NotificationVo> notificationList = latestNotifications.getNotifications();
                // Only the first two notifications are ever shown; with one, the second row is
                // hidden, and with more than two, the rest are ignored.
                if (notificationList.size() == 1) {
                    firstNotificationLayout.setVisibility(View.VISIBLE);
                    secondNotificationLayout.setVisibility(View.GONE);
                    firstNotificationTitle.setText(notificationList.get(0).getTitle());
                    // The time text comes from the date util, which compares the notification's
                    // effective time with the system time stored alongside it.
                    firstNotificationTime.setText(HuaweiCardDateUtil.getOccurrenceTimeDesc(activity,
                        notificationList.get(0).getEffectiveTime(), notificationList.get(0).getSystemTime()));
                } else if (notificationList.size() > 1) {
                    firstNotificationLayout.setVisibility(View.VISIBLE);
                    secondNotificationLayout.setVisibility(View.VISIBLE);
                    firstNotificationTitle.setText(notificationList.get(0).getTitle());
                    firstNotificationTime.setText(HuaweiCardDateUtil.getOccurrenceTimeDesc(activity,
                        notificationList.get(0).getEffectiveTime(), notificationList.get(0).getSystemTime()));
                    secondNotificationTitle.setText(notificationList.get(1).getTitle());
                    secondNotificationTime.setText(HuaweiCardDateUtil.getOccurrenceTimeDesc(activity,
                        notificationList.get(1).getEffectiveTime(), notificationList.get(1).getSystemTime()));
                } else {
                    LogHuaweiCard.info(TAG, "showNotification other ", false);
                }
            } else {
                notificationLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setNotificationDisplay(boolean notificationDisplay) {
        this.notificationDisplay = notificationDisplay;
        // Re-renders at once with the last held response, which may still be null before the first
        // load.
        showNotifications(latestNotifications);
    }

    public void setNotificationAvailable(boolean notificationAvailable) {
        this.notificationAvailable = notificationAvailable;
        // Turning availability off hides the block without touching the held response; turning it
        // on re-renders from it.
        if (!notificationAvailable) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            showNotifications(latestNotifications);
        }
    }

    /**
     * adjust size of title
     */
    public void adjustTitleMaxWidth() {
        // In one branch both titles get a fixed 150 dp cap; in the other the cap follows the
        // screen width.
        if (UiUtil.getScreenHeightWithConfig(appContext, null) != 1) {
            firstNotificationTitle.setMaxWidth(UiUtil.convertDpToPxLegacy(activity, 150.0F));
            secondNotificationTitle.setMaxWidth(UiUtil.convertDpToPxLegacy(activity, 150.0F));
        } else {
            int padding = UiUtil.convertDpToPxLegacy(activity, 48.0F);
            int screenWidth = HuaweiCardUiUtil.getScreenWidth(activity);
            // Two thirds of the width left after 48 dp of padding: a 1080 px screen with 144 px of
            // padding gives (1080 - 144) * 2 / 3 = 624 px.
            int maxWidth = (screenWidth - padding) * 2 / 3;
            firstNotificationTitle.setMaxWidth(maxWidth);
            secondNotificationTitle.setMaxWidth(maxWidth);
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity resolved in initialize; it is null if the activity was already gone
        // at that point.
        return appContext;
    }
}
