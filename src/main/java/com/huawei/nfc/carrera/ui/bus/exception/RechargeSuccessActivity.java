/*
 * Shows the result page after a transit card recharge or ticket purchase, and offers follow-up
 * entries for automatic or swipe recharge. onCreate reads the launch extras, fills the views and
 * starts the service-card banner, then starts a worker task that resolves the card number, account
 * match, swipe-recharge flag and entrust mode. Results come back through the handler on the UI
 * thread, which may start an auto-recharge query. That query's callback posts a message that hides
 * the entrust card or shows its entrance, and in swipe mode a second worker task can reveal the
 * card. Fields written on workers are read only after the message that follows those writes.
 */
package com.huawei.nfc.carrera.ui.bus.exception;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.AutoRechargeActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeSuccessActivity extends BusBaseActivity implements View.OnClickListener, QueryAutoRechargeCallBack {
    public static final String TAG = "RechargeSuccessActivity";

    /**
     * Banner key passed to TransportServiceCard; TRAFFIC_ENTER_SOURCE_KEY names the intent extra
     * later compared with ENTER_SOURCE_PUSH.
     */
    public static final String TRAFFIC_RECHARGE_BANNER = "traffic_recharge_banner";
    public static final String TRAFFIC_ENTER_SOURCE_KEY = "traffic_enter_source";
    /**
     * Handler message codes. The worker and callback code sends the literals 1 to 4, so these
     * values must stay in step with those calls.
     */
    public static final int MSG_UPDATE_ENTRUST_VIEW = 1;
    public static final int MSG_HIDE_ENTRUST_VIEW = 2;
    public static final int MSG_HIDE_ENTRUST_NO_RECORD = 3;
    public static final int MSG_SHOW_OPEN_ENTRUST_ENTRANCE = 4;

    /**
     * Set from the launch intent; when true, the done button also opens the swipe screen.
     */
    public boolean isFromSwipe = false;
    public String issuerId;

    public String cardAid;
    /**
     * Value 3 makes the done button check that this page is the top activity before finishing.
     */
    public int payType;
    /**
     * Null when the extra is missing; initView treats null and empty alike as the recharge case.
     */
    public String fromType = "";
    public String ticketDescription = "";

    public String enterSource;

    // The card module this result page belongs to; see CardModuleHelper.
    public final CardModuleHelper activityHelper = new CardModuleHelper();

    /**
     * Names the card module whose card the recharge changed; naming it has that module reload its
     * card list, so the new balance shows there.
     */
    public final class CardModuleHelper {
        public String moduleName;

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
            Router.getInstance(getApplicationContext()).notifyCardChanged(moduleName);
        }
    }

    public CardBanner cardBanner;
    public TransportServiceCard transportServiceCard;
    public IntelligentCardLocationUtil intelligentCardLocationUtil;

    public TextView resultTextView;
    public HwButton doneButton;
    public LinearLayout rechargeMoneyLayout;
    public HwTextView rechargeMoneyUnitView;
    public HwTextView rechargeMoneyView;
    public TextView cardNameView;
    public HwAdvancedCardView entrustLayout;
    public ImageView entrustIcon;
    public TextView entrustTitleView;
    public TextView entrustDescView;
    public Button openButton;
    public String rechargeName;
    public int rechargeMoney;
    /**
     * Starts true and is overwritten by the worker in initEntrustRecharge before message 1 is
     * sent.
     */
    public boolean isSwipeRechargeOpen = true;
    public CurrencyBean currencyBean;
    public Context context;
    public AutoRecharge autoRecharge;

    /**
     * Compared with "-1" (no entry), "1" (auto recharge) and "2" (swipe recharge); stays null
     * until the worker sets it.
     */
    public String entrustMode;
    /**
     * Stays false unless the issuer and its card record are both found, which keeps the entrust
     * card hidden.
     */
    public boolean isSameAccount;
    /**
     * Full class name matched by substring in isTopActivity, so that activity also counts as the
     * top one.
     */
    public static final String FLOAT_MENU_ACTIVITY = "com.huawei.activity.FloatMenuActivity";

    public static final String ENTER_SOURCE_PUSH = "enter_source_push";
    /**
     * Written on the worker thread; an empty value means no auto-recharge query is made.
     */
    public String cardNo;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * worker and callback code hand their results to view code through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message can arrive after finish(), and view updates are skipped from then on.
            if (RechargeSuccessActivity.this.isFinishing()) {
                LogC.info(TAG, "handleMessage, isFinishing, ignore it.");
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_ENTRUST_VIEW:
                    initEntrustView();
                    return;
                case MSG_HIDE_ENTRUST_VIEW:
                // A failed query and a record with status "0" both hide the entrust card; the
                // banner margin must be reset each time the card's visibility changes.
                case MSG_HIDE_ENTRUST_NO_RECORD:
                    entrustLayout.setVisibility(View.GONE);
                    adjustBannerMargin();
                    return;
                case MSG_SHOW_OPEN_ENTRUST_ENTRANCE:
                    showOpenEntrustView();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Returns false only when the intent has no extras at all, and onCreate then finishes. Missing
     * extras within a present bundle fall back to null, false or 0.
     */
    private boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getExtras() == null) {
            return false;
        }
        this.issuerId = intent.getStringExtra("issuerId");
        this.enterSource = intent.getStringExtra(TRAFFIC_ENTER_SOURCE_KEY);
        this.isFromSwipe = intent.getBooleanExtra("isFromSwipe", false);
        this.cardAid = intent.getStringExtra("card_aid");
        this.payType = intent.getIntExtra("payType", 0);
        this.rechargeName = intent.getStringExtra("rechargeName");
        this.rechargeMoney = intent.getIntExtra("rechargeMoney", 0);
        // Needs issuerId already read; showRechargeMoney later uses this bean for the currency
        // symbol.
        this.currencyBean = TransportCommonUtil.getCurrencyBean(this, this.issuerId);
        this.fromType = intent.getStringExtra("from_type");
        this.ticketDescription = intent.getStringExtra("ticketDescription");
        return true;
    }

    /**
     * Finds every view, sets the title and status text for either the ticket or recharge case, and
     * fills the amount row. It must run before initServiceCardBanner and before any handler
     * message, since those use cardBanner and entrustLayout.
     */
    private void initView() {
        this.resultTextView = (TextView) findViewById(R.id.tv_recharge_card_result);
        this.cardNameView = (TextView) findViewById(R.id.tv_recharge_card_name);
        // Any fromType other than "buyTicket", null included, takes the recharge branch.
        if (TextUtils.isEmpty(this.fromType) || !TextUtils.equals(this.fromType, "buyTicket")) {
            setTitle(R.string.transportation_recharge);
            this.resultTextView.setText(R.string.transportation_recharge_success);
            this.cardNameView.setText(this.rechargeName);
            // The card name stays hidden outside the China service region.
            this.cardNameView.setVisibility(WalletCardInfoManagerUtil.isChinaService(this.context) ? View.VISIBLE : View.GONE);
            LogC.debug(TAG, "recharge card success");
            // Card location starts only at 1000 or more, so 1000 starts it and 999 does not.
            // intelligentCardLocationUtil stays null otherwise, which onActivityResult checks.
            if (this.rechargeMoney >= 1000) {
                LogC.info(TAG, "recharge card rechargeMoney >= 10, emit SmartSwipeEvent");
                this.intelligentCardLocationUtil = new IntelligentCardLocationUtil(this);
                this.intelligentCardLocationUtil.startLocation(2000008, this.cardAid);
            }
        } else {
            setTitle(R.string.transportation_nol_card_product_type);
            this.resultTextView.setText(getString(R.string.transportation_ticket_success_status_global));
            // For tickets the name row shows only when a description was passed; it otherwise
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(this.ticketDescription)) {
                this.cardNameView.setText(this.ticketDescription);
                this.cardNameView.setVisibility(View.VISIBLE);
            }
        }
        this.doneButton = (HwButton) findViewById(R.id.btn_done);
        this.doneButton.setOnClickListener(this);
        this.rechargeMoneyLayout = (LinearLayout) findViewById(R.id.recharge_money_layout);
        this.rechargeMoneyUnitView = (HwTextView) findViewById(R.id.tv_recharge_money_unit);
        this.rechargeMoneyView = (HwTextView) findViewById(R.id.tv_recharge_money);
        this.cardBanner = (CardBanner) findViewById(R.id.recharge_result_banner);
        this.entrustLayout = (HwAdvancedCardView) findViewById(R.id.entrustLayout);
        this.entrustIcon = (ImageView) findViewById(R.id.entrustIv);
        this.entrustTitleView = (TextView) findViewById(R.id.entrustTitle);
        this.entrustDescView = (TextView) findViewById(R.id.entrustDesc);
        this.openButton = (Button) findViewById(R.id.openBtn);
        this.openButton.setOnClickListener(this);
        showRechargeMoney();
    }

    public final void initServiceCardBanner() {
        // The corner radius dimension is converted from pixels to dp before it is given to the
        // banner.
        int radius = UiUtil.pxToDp(this, getResources().getDimension(R.dimen.wallet_corner_radius_card));
        this.cardBanner.setVisibility(View.VISIBLE);
        this.cardBanner.setPageMargin(com.huawei.nfc.R.dimen.margin_xl);
        this.cardBanner.setCornerImgWidthAndHeight(radius, 312, 125);
        this.transportServiceCard = new TransportServiceCard(this, this.cardBanner, this.issuerId, TRAFFIC_RECHARGE_BANNER);
        this.transportServiceCard.loadData();
    }

    /**
     * A page opened from a push notification returns to the wallet main screen. Any other source
     * goes to goToSwipe, which does nothing unless isFromSwipe is set.
     */
    public final void navigateAfterRecharge() {
        if (ENTER_SOURCE_PUSH.equals(this.enterSource)) {
            ComponentName componentName = new ComponentName("com.huawei.wallet", "com.huawei.wallet.view.MainActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            SafeStartTransActivityUtil.startActivity(this, new SafeIntent(intent));
            return;
        }
        goToSwipe();
    }

    public final void goToSwipe() {
        LogC.info(TAG, "goToSwipe isFromSwipe:" + this.isFromSwipe);
        if (this.isFromSwipe) {
            Intent intent = new Intent();
            // Without an AID the swipe screen still opens, just without a target card.
            if (!TextUtils.isEmpty(this.cardAid)) {
                intent.putExtra("target_transaction_card_aid", this.cardAid);
            } else {
                LogC.info(TAG, "goToSwipe trafficCardInfo is null");
            }
            intent.setClassName(this, "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            SafeStartTransActivityUtil.startActivity(this, new SafeIntent(intent));
        }
    }

    /**
     * Runs the lookups off the UI thread. The cardNo, isSameAccount, isSwipeRechargeOpen and
     * entrustMode fields are all assigned before message 1 is sent, so initEntrustView sees them.
     * When the issuer is unknown, cardNo stays null and isSameAccount stays false.
     */
    public final void initEntrustRecharge() {
        WalletRunnable entrustRunnable = new WalletRunnable() {
            @Override
            public void run() {
                IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(RechargeSuccessActivity.this)
                        .getIssuerInfo(RechargeSuccessActivity.this.issuerId);
                if (issuerInfoItem != null) {
                    // The card number is read from the issuer's AID and, like entrustMode, is
                    // looked up for the same issuer.
                    RechargeSuccessActivity.this.cardNo = BusCardNumUtil.getCardNum(RechargeSuccessActivity.this, issuerInfoItem.getAid(), 2);
                    BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(RechargeSuccessActivity.this).queryCardByWalletId(issuerInfoItem.getAid());
                    if (cardInfo != null) {
                        RechargeSuccessActivity.this.isSameAccount = EntrustRechargeUtils.isSameAccount(cardInfo.getUserId());
                    }
                }
                RechargeSuccessActivity.this.isSwipeRechargeOpen = SwipeRechargeUtil.isSwipeRechargeOpen(RechargeSuccessActivity.this.context, RechargeSuccessActivity.this.issuerId);
                // Uses cardNo, so it must follow the issuer lookup above.
                RechargeSuccessActivity.this.entrustMode = EntrustRechargeUtils.getRechargeType(RechargeSuccessActivity.this, RechargeSuccessActivity.this.issuerId, RechargeSuccessActivity.this.cardNo);
                RechargeSuccessActivity.this.handler.sendEmptyMessage(1);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "initEntrustRecharge", entrustRunnable);
    }

    /**
     * Shows nothing unless the entrust mode is not "-1", the card belongs to the signed-in account
     * and a card number is known. In that case it queries the server for existing auto-recharge
     * records, and onAutoRechargeResult receives the result.
     */
    public final void initEntrustView() {
        if (!TextUtils.equals(this.entrustMode, "-1") && this.isSameAccount) {
            if (!TextUtils.isEmpty(this.cardNo)) {
                List<String> arrayList = new ArrayList<>();
                arrayList.add(this.cardNo);
                QueryAutoRechargeRunnable queryAutoRechargeRunnable = new QueryAutoRechargeRunnable(this, this, arrayList);
                ThreadPoolFactory.executeByType(10010, TAG, "initEntrustView", queryAutoRechargeRunnable);
            } else {
                this.entrustLayout.setVisibility(View.GONE);
                adjustBannerMargin();
            }
        } else {
            this.entrustLayout.setVisibility(View.GONE);
            adjustBannerMargin();
        }
    }

    /**
     * Compares only the top activity of the most recent task. Returns false for a null context, an
     * empty name or no task list. It matches by substring of the short class name, so any name
     * containing "RechargeSuccessActivity" counts.
     */
    public final boolean isTopActivity(Context context, String nameString) {
        List<ActivityManager.RunningTaskInfo> localList;
        if (context == null || TextUtils.isEmpty(nameString)) {
            return false;
        }
        ActivityManager localActivityManager = (ActivityManager) context.getSystemService("activity");
        if ((localList = localActivityManager.getRunningTasks(1)) == null || localList.size() <= 0) {
            return false;
        }
        String shortname = localList.get(0).topActivity.getShortClassName();
        LogC.info(TAG, "carl topshortname topactivity " + shortname);
        if (shortname.contains(nameString) || shortname.contains(FLOAT_MENU_ACTIVITY)) {
            return true;
        }
        return false;
    }

    /**
     * Called on the UI thread from applySwipeRechargeConfig once the switch is known to be on; it
     * uses the switch's title and subtitle.
     */
    public final void showSwipeRechargeView(SwipeRechargeSwitch swipeRechargeSwitch) {
        this.entrustTitleView.setText(swipeRechargeSwitch.getTitle());
        this.entrustDescView.setText(swipeRechargeSwitch.getSubTitle());
        this.entrustLayout.setVisibility(View.VISIBLE);
        adjustBannerMargin();
    }

    /**
     * Runs on a worker thread through querySwipeRechargeConfig. It returns early when the switch
     * is off, leaving the entrust card as it is. Otherwise it fills default config values, then
     * moves to the UI thread to show the card.
     */
    public final void applySwipeRechargeConfig() {
        SwipeRechargeSwitch swipeRechargeListFromCache = SwipeRechargeUtil.querySwipeRechargeSwitch(BaseCommonContext.getInstance(), this.issuerId);
        if (!SwipeRechargeUtil.isSwipeRechargeSwitchOn(swipeRechargeListFromCache)) {
            LogC.info(TAG, "this card not need show swipe recharge.");
            return;
        }
        SwipeRechargeUtil.fillDefaultSwipeRechargeConfig(swipeRechargeListFromCache);
        UIUtil.runOnUiThread(() -> showSwipeRechargeView(swipeRechargeListFromCache));
    }

    /**
     * Reports the entrance click with its entrust type ("1" from onClick) as an analytics field.
     */
    public final void reportEntrustEnter(String issuerId, String entrustType) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("entrustType", entrustType);
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_RECHARGE_RECHAGE_ENTER", issuerId, hashMap);
    }

    public final void showRechargeMoney() {
        // With 0, the default for a missing extra, the amount row keeps its layout visibility and
        // no currency symbol is read.
        if (this.rechargeMoney > 0) {
            this.rechargeMoneyLayout.setVisibility(View.VISIBLE);
            this.rechargeMoneyUnitView.setText(this.currencyBean.getCurrencySymbol());
            this.rechargeMoneyView.setText(TransportMoneyUtil.getInstance().formatAmount(String.valueOf(this.rechargeMoney)));
            BarrierfreeUtils.setAccessibilityImportant(this.rechargeMoneyLayout, true);
            // Joins card name, currency symbol and formatted amount into one accessibility label,
            // so screen readers announce the row as a single item.
            this.rechargeMoneyLayout.setContentDescription(this.cardNameView.getText().toString() + this.rechargeMoneyUnitView.getText().toString() + this.rechargeMoneyView.getText().toString());
        }
    }

    /**
     * Mode "1" shows the auto-recharge entrance at once. Mode "2" shows nothing here and only
     * queries the swipe config when the card's swipe flag is on and no type "2" entrust exists for
     * the card. The card then becomes visible later in showSwipeRechargeView. In any other mode
     * the card keeps its earlier visibility.
     */
    public final void showOpenEntrustView() {
        boolean isOpenSwipeRecharge = false;
        if (TextUtils.equals(this.entrustMode, "1")) {
            this.entrustLayout.setVisibility(View.VISIBLE);
            this.entrustIcon.setImageResource(R.drawable.auto_recharge_icon);
            this.entrustTitleView.setText(R.string.transportation_auto_recharge);
            this.entrustDescView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.cardNo)) {
            isOpenSwipeRecharge = AutoRechargeUtil.hasEntrustedRecharge(this, "2", this.cardNo);
        }
        LogC.info(TAG, "showOpenEntrustView, isOpenSwipeRecharge is " + isOpenSwipeRecharge);
        if (TextUtils.equals(this.entrustMode, "2") && this.isSwipeRechargeOpen && !isOpenSwipeRecharge) {
            querySwipeRechargeConfig();
        }
        adjustBannerMargin();
    }

    /**
     * Pulls the banner up by the negative dp3 offset when the entrust card is shown, and uses the
     * trans_17_dp gap when it is hidden. Every path that changes entrustLayout visibility calls
     * this.
     */
    public final void adjustBannerMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.cardBanner.getLayoutParams();
        if (this.entrustLayout.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp3_neg);
        } else {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.trans_17_dp);
        }
        this.cardBanner.setLayoutParams(layoutParams);
    }

    public final void querySwipeRechargeConfig() {
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                RechargeSuccessActivity.this.applySwipeRechargeConfig();
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "getSwipeRechargeConfig", runnable);
    }

    /**
     * Delivered on the main thread while registered (between onStart and onDestroy); an enabled
     * auto-recharge event closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishThis(AutoRechargeEvent event) {
        if (event.getEnabled()) {
            finish();
        }
    }

    @Override
    public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRecharges) {
        if (resultCode != 0) {
            this.handler.sendEmptyMessage(2);
            return;
        }
        if (!ListUtils.isEmpty(autoRecharges)) {
            this.autoRecharge = autoRecharges.get(0);
            if ("0".equals(this.autoRecharge.getStatus())) {
                this.handler.sendEmptyMessage(3);
                return;
            }
        }
        this.handler.sendEmptyMessage(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.log(TAG, "onActivityResult requestCode/resultCode = " + requestCode + "/" + resultCode, false);
        // This is the request code the log calls the GPS jump. Location is retried only when
        // location services are now on and the amount path created the location helper.
        if (10528 == requestCode) {
            boolean isOpen = GPSSwitchManager.getInstance(getApplicationContext()).isLocationServiceEnabled(getApplicationContext());
            LogC.log(TAG, "onActivityResult,receive JUMP_TO_GPS_REQUEST_CODE, isGpsOpen=" + isOpen, false);
            HianalyticsUtil.reportSegmented("intelligent_card_switch_default_card_need_location_permission", TAG + " on activity result, is gps open= " + isOpen);
            if (isOpen && this.intelligentCardLocationUtil != null) {
                this.intelligentCardLocationUtil.startLocation(2000008, this.cardAid);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_done) {
            // With payType 3, a tap while another activity is on top does nothing. Otherwise the
            // page finishes and then navigates.
            if (this.payType == 3) {
                if (isTopActivity(this, "RechargeSuccessActivity")) {
                    finish();
                    navigateAfterRecharge();
                }
            } else {
                finish();
                navigateAfterRecharge();
            }
        }
        if (view.getId() == R.id.openBtn) {
            // Mode "1" opens auto-recharge setup and reports the entrance; mode "2" starts swipe
            // recharge with the same event name. The modes exclude each other, so at most one
            // runs.
            if (TextUtils.equals(this.entrustMode, "1")) {
                AutoRechargeActivity.start(this, true, null, this.issuerId, 0);
                reportEntrustEnter(this.issuerId, "1");
            }
            if (TextUtils.equals(this.entrustMode, "2")) {
                SwipeRechargeUtil.startSwipeRecharge(this.issuerId, "TRANSPORTATION_CLICK_EVENT_RECHARGE_RECHAGE_ENTER");
            }
        }
        // Passes the click on to analytics instrumentation after the page's own handling.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the banner re-layout for the new configuration.
        this.cardBanner.setConfiguration(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before parseIntentParams and initView, which pass it to the currency, region and
        // swipe-recharge helpers.
        this.context = this;
        setContentView(R.layout.nfc_rechargesuccess_result_activity);
        // Without extras there is no issuer to show, so the page closes before any view is filled.
        if (!parseIntentParams()) {
            LogC.info(TAG, "initParams is null");
            finish();
            return;
        }
        initView();
        initServiceCardBanner();
        initEntrustRecharge();
        // Runs last, after the views and background work are started, so that the transit card
        // module reloads its list with the new balance.
        activityHelper.setModuleName("transportationCard");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times, so the check avoids registering twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
