/*
 * Shows the details of one transit card: its number, validity, in/out-station status, discounts,
 * monthly ride count, card type, issuer and product info, and agreement links. onCreate reads the
 * issuer and product IDs from the launch bundle and starts an online card-info query whose result
 * comes back through onTrafficCardInfo. Unless the launch intent marks a physical-card read, it
 * also runs an offline query on the thread pool, and LocalOfflineTrafficCardInfoCallback fills
 * station, validity and AAVS rows from that result. Worker tasks hand display updates back through
 * uiHandler using message codes 3, 4 and 5. The launch bundle is the fallback data source, and a
 * local broadcast received between onResume and onPause replaces it and redraws those rows.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.model.IssuerCompanyInfoBean;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.CommonClickableSpan;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryFaceNumberRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryFaceNumberResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.nol.task.QueryCardStatusTask;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuscardInfolActivity extends BusBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback {
    /**
     * Keys read from the "bus_card_data" bundle and the launch intent; the bundle is replaced
     * wholesale when a BUS_CARD_INFO_ACTION broadcast arrives.
     */
    public static final String DISCOUNTS_ID = "discounts";
    public static final String BUS_CARD_DATA = "bus_card_data";
    public static final String BUS_CARD_ID = "bus_card_id";
    public static final String BUS_CARD_BALANCE = "bus_card_balance";
    public static final String BUS_CARD_VALIDATE_DATE = "bus_card_validate_date";
    public static final String BUS_CARD_RIDE_TIME = "bus_card_ride_time";
    /**
     * uiHandler switches on 3, 4 and 5 as literals; these constants and MSG_UPDATE_CARD_NUM name
     * the same codes, so a change here must be matched in handleMessage.
     */
    public static final int MSG_SHOW_RIDE_TIME = 4;
    public static final String BUS_CARD_IN_OUT_STATUS = "bus_card_in_out_status";
    public static final String BUS_CARD_AGREE_URL = "bus_card_agree_url";
    public static final String BUS_CARD_INFO_ACTION = "bus_card_info_action";
    public static final String BUS_CARD_ISSUER_ID = "bus_card_issuer_id";
    public static final int MSG_UNENTRUSTED_STATUS = 5;
    public static final String BUS_CARD_PRODUCT_ID = "bus_card_product_id";
    public static final String TAG = "BuscardInfolActivity";
    public static final String UPDATE_BEIJING_NUM = "updateBeijingNum";
    public static final String REFRESH_CARDNUM = "refresh_cardnum";
    public static final int MESSAGE_ONE = 1;
    public static final int MESSAGE_TWO = 2;
    public static final int MSG_UPDATE_CARD_NUM = 3;
    /**
     * View fields stay null until initView assigns them, so any method that touches them must run
     * after initView in onCreate.
     */
    public TextView copyText;
    public TextView stationStatusTitle;
    public TextView rideDiscountTitle;
    public TextView cardNumberTitle;
    public TextView validityTitle;
    public RelativeLayout stationStatusLayout;
    public RelativeLayout rideDiscountLayout;
    public RelativeLayout monthRideTimeLayout;
    public RelativeLayout validityWrapper;
    public TextView monthRideTimeView;
    /**
     * Set by parseIntent and replaced by the broadcast receiver; showBundleInfo and onClick both
     * read it, the latter for the agreement URL.
     */
    public SafeBundle busCardBundle;
    /**
     * Pairs the register in onResume with the unregister in onPause so the receiver is never
     * registered twice or unregistered when absent.
     */
    public boolean isReceiverRegistered = false;
    /**
     * Written by the offline callback before monthRideTimeRunnable is queued, then read by
     * uiHandler when message 4 arrives.
     */
    public int monthRideTime;
    public TextView cardProductView;
    public TextView techSupportView;
    /**
     * Stays null unless parseCardDesc finds a "discounts" entry; showBundleInfo shows the discount
     * row only when it is non-blank.
     */
    public String discountsInfo;
    public IssuerInfoItem issuerInfoItem;
    /**
     * Comes from the "read_entity_bus_card" extra, defaulting to false; when true onCreate skips
     * the offline query and shows only bundle data.
     */
    public boolean isReadEntityBusCard;
    public TextView agreementView;
    public LinearLayout itemsButtonLayout;
    public TextView cardStatusTitle;
    public TextView cardStatusDesc;
    public TextView validityView;
    public TextView cardNumView;
    public TextView stationStatusView;
    public TextView rideDiscountContent;
    public List<BusAgreementInfo> agreementInfoList = new ArrayList();
    public String issuerId;
    public String productId;
    /**
     * Registered only while the activity is resumed, so broadcasts sent while it is paused are not
     * applied.
     */
    public BroadcastReceiver busCardInfoReceiver = new BroadcastReceiver() {

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            SafeIntent scytheIntent = new SafeIntent(intent);
            // Checks the action again even though the filter in onResume only admits this action.
            if ("bus_card_info_action".equals(scytheIntent.getAction())) {
                // The broadcast's "bus_card_data" bundle replaces the launch bundle, so later
                // agreement clicks use its URL too.
                BuscardInfolActivity.this.busCardBundle = new SafeBundle(scytheIntent.getBundleExtra("bus_card_data"));
                BuscardInfolActivity.this.showBundleInfo();
            }
        }
    };
    // Bit flags passed along with the offline card info query
    public int queryFlags = 7;
    /**
     * Created during field initialisation on the thread that constructs the activity, so
     * handleMessage runs on that thread's Looper; worker tasks send messages here instead of
     * touching views directly.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // Only a String payload is applied; updateCardNum sends the new 20-character
                    // number this way.
                    if (msg.obj instanceof String) {
                        String cardNo = (String) msg.obj;
                        BuscardInfolActivity.this.cardNumView.setText(cardNo);
                        BuscardInfolActivity.this.cardNumView.setContentDescription(BuscardInfolActivity.this.getResources().getString(R.string.nfc_bus_card_no) + cardNo);
                    }

                    break;
                case 4:
                    BuscardInfolActivity.this.monthRideTimeLayout.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns the int count into display text, e.g. 12 becomes
                    // "12".
                    BuscardInfolActivity.this.monthRideTimeView.setText("" + BuscardInfolActivity.this.monthRideTime);
                    break;
                case MSG_UNENTRUSTED_STATUS:
                    // Reached from handleCardStatus when the card-status query reports a value of
                    // zero or less.
                    BuscardInfolActivity.this.cardStatusDesc.setText(BuscardInfolActivity.this.getString(R.string.transportation_unentrusted_status));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Queued on the thread pool from onCreate; it builds the query flags from issuer capability
     * checks and starts the offline read.
     */
    public WalletRunnable queryOfflineInfoRunnable = new WalletRunnable() {

        @Override
        public void run() {
            boolean isSupportInOutStation = CardOperateLogic.getInstance(BuscardInfolActivity.this.getApplicationContext()).isSupportQueryInOutStationStatus(BuscardInfolActivity.this.issuerId);

            if (isSupportInOutStation) {
                BuscardInfolActivity.this.queryFlags |= 32;
            }
            boolean isSupportCardStatus = CardOperateLogic.getInstance(BuscardInfolActivity.this.getApplicationContext()).isSupportCardStatusCheck(BuscardInfolActivity.this.issuerId);

            if (isSupportCardStatus) {
                BuscardInfolActivity.this.queryFlags |= 64;
            }
            if (IssuerInfoUtils.isExtendQueryIssuer(BuscardInfolActivity.this.getApplicationContext(), BuscardInfolActivity.this.issuerId))
            {
                BuscardInfolActivity.this.queryFlags |= 8192;
            }
            if (IssuerInfoUtils.isNolCard(BuscardInfolActivity.this.getApplicationContext(), BuscardInfolActivity.this.issuerId))
            {
                BuscardInfolActivity.this.queryFlags |= 1024;
            }
            // Flags start at 7 and gain one bit per matching check: 32 for in/out-station status, 64
            // for card status, 8192 for extended-query issuers, 1024 for Nol cards. For example, a
            // Nol card with no other match queries with 7 | 1024 = 1031. The bits are OR'd into
            // the field, so they stay set if this runnable runs again.
            BuscardInfolActivity.this.cardOperateLogicApi.queryOfflineTrafficCardInfo(BuscardInfolActivity.this.issuerId, BuscardInfolActivity.this.queryFlags, new LocalOfflineTrafficCardInfoCallback());
        }

    };

    /**
     * Queued by the offline callback after monthRideTime is stored; it only decides whether the
     * ride-count row is shown, and the count itself comes from the field.
     */
    public WalletRunnable monthRideTimeRunnable = new WalletRunnable() {

        @Override
        public void run() {
            boolean isSupportRideTimes = CardOperateLogic.getInstance(BuscardInfolActivity.this.getApplicationContext()).isSupportQueryRideTimes(BuscardInfolActivity.this.issuerId);

            // The monthly ride count row is shown only for issuers whose ride count can be read. The check runs off
            // the UI thread and posts message 4 back.
            if ((isSupportRideTimes) && (BuscardInfolActivity.this.uiHandler != null)) {
                BuscardInfolActivity.this.uiHandler.sendEmptyMessage(4);
            }
        }
    };

    /**
     * The URL is rewritten by buildWebUrl before loading, and the web page background follows the
     * current dark-mode setting.
     */
    private void openWebView(String name, String url) {
        WalletWebViewIntentData wuri = new WalletWebViewIntentData();
        url = TransportCommonUtil.buildWebUrl(url);
        wuri.setUrl(url);
        wuri.setTitle(name);
        wuri.setBkgNeedAdapterDarkTheme(BaseActionBarUtil.isDarkMode(this));
        WalletWebViewActivity.start(this, wuri);
    }

    /**
     * Only newer ROM versions get the 65% black text; cardProductView and techSupportView must
     * already be found, so onCreate calls this after initView.
     */
    private void adaptTextColor() {
        if (RomVersionUtil.isNewRomVersion()) {
            this.cardProductView.setTextColor(getResources().getColor(R.color.CS_black_65_percent));
            this.techSupportView.setTextColor(getResources().getColor(R.color.CS_black_65_percent));
        }
    }

    /**
     * Returns false when the launch intent has no "bus_card_data" bundle, and onCreate then
     * finishes at once; issuerId and productId can still be null if their keys are missing from
     * the bundle.
     */
    private boolean parseIntent() {
        SafeIntent scytheIntent = new SafeIntent(getIntent());
        Bundle busCardBundle = scytheIntent.getBundleExtra("bus_card_data");

        if (busCardBundle == null) {
            return false;
        }
        this.busCardBundle = new SafeBundle(busCardBundle);
        this.issuerId = this.busCardBundle.getString("bus_card_issuer_id");
        this.productId = this.busCardBundle.getString("bus_card_product_id");
        this.isReadEntityBusCard = scytheIntent.getBooleanExtra("read_entity_bus_card", false);
        return true;
    }

    /**
     * Receives the result of the offline read started by queryOfflineInfoRunnable.
     */
    public class LocalOfflineTrafficCardInfoCallback implements QueryOfflineTrafficCardInfoCallback {

        private LocalOfflineTrafficCardInfoCallback() {}

        @Override
        public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo trafficCardInfo) {
            // A null result shows nothing and queues no ride-count check; resultCode itself is not
            // inspected, so any non-null info is displayed.
            if (trafficCardInfo == null) {
                return;
            }
            BuscardInfolActivity.this.showStationStatus(trafficCardInfo);
            BuscardInfolActivity.this.showCardValidity(trafficCardInfo);
            // Stored before the runnable is queued so the value is in place when message 4 reads
            // it.
            BuscardInfolActivity.this.monthRideTime = trafficCardInfo.getMonthRideTimes();
            BuscardInfolActivity.this.showAavsInfo(trafficCardInfo);
            ThreadPoolFactory.execute(10010, "BuscardInfolActivity", "LocalOfflineTrafficCardInfoCallback", BuscardInfolActivity.this.monthRideTimeRunnable);
        }
    }

    /**
     * Colours and links the first occurrence of rule inside the joined names. For names "A、B" and
     * rule "B", start is 2 and end is 3; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at
     * either edge is not covered.
     */
    private void setAgreementSpan(SpannableStringBuilder builder, final String rule, String ruleNameStr, final String url) {
        int start = ruleNameStr.indexOf(rule);
        int end = start + rule.length();

        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), start, end, 33);

        builder.setSpan(new ClickableSpan() {

            @Override
            @HAInstrumented
            public void onClick(View widget) {
                // A repeated tap on the same view is dropped, but the click is still reported to
                // analytics.
                if (WalletDoubleClickUtil.isDoubleClick(widget.getId())) {
                    LogC.d(BuscardInfolActivity.TAG, "viewID is DoubleClick, return");
                    ViewClickInstrumentation.clickOnView(widget);
                    return;
                }
                // Every agreement link opens with the same instruction title; only the URL differs
                // per link.
                BuscardInfolActivity.this.openWebView(BuscardInfolActivity.this.getString(R.string.nfc_open_buscard_instruction), url);
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Matches the foreground colour span and removes the default link underline.
                ds.setColor(BuscardInfolActivity.this.getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, start, end, 33);
    }

    /**
     * Each row is overwritten only when its bundle value is non-empty, so values already shown
     * from a query stay when the bundle lacks that key.
     */
    private void showBundleInfo() {
        if (this.busCardBundle == null) {
            return;
        }
        String cardNo = this.busCardBundle.getString("bus_card_id");
        String cardValiDate = this.busCardBundle.getString("bus_card_validate_date");
        String inOutStatus = this.busCardBundle.getString("bus_card_in_out_status");
        if (!StringUtil.isEmpty(cardNo, true)) {
            this.cardNumView.setText(this.busCardBundle.getString("bus_card_id"));
            this.cardNumView.setContentDescription(getResources().getString(R.string.nfc_bus_card_no) + this.busCardBundle.getString("bus_card_id"));
        }
        if (!StringUtil.isEmpty(cardValiDate, true)) {
            this.validityView.setText(this.busCardBundle.getString("bus_card_validate_date"));
            this.validityView.setContentDescription(getResources().getString(R.string.nfc_bus_card_validity) + this.busCardBundle.getString("bus_card_validate_date"));
        }
        if (!StringUtil.isEmpty(inOutStatus, true)) {
            this.stationStatusView.setText(this.busCardBundle.getString("bus_card_in_out_status"));
            this.stationStatusView.setContentDescription(getResources().getString(R.string.transportation_riding_status) + this.busCardBundle.getString("bus_card_in_out_status"));
        }
        // The discount row stays hidden until parseCardDesc has stored a value, which is why
        // onTrafficCardInfo parses the description before calling this.
        if (!StringUtil.isEmpty(this.discountsInfo, true)) {
            this.rideDiscountLayout.setVisibility(View.VISIBLE);
            this.rideDiscountContent.setText(this.discountsInfo);
            this.rideDiscountContent.setContentDescription(getString(R.string.transportation_riding_discount) + this.discountsInfo);
        }
    }

    /**
     * Needs busCardBundle from parseIntent, since the single-agreement branch decides visibility
     * from the bundle's agreement URL.
     */
    private void initAgreementView() {
        this.itemsButtonLayout = ((LinearLayout) findViewById(R.id.buscard_detail_items_button_ll));
        this.agreementView = ((TextView) findViewById(R.id.buscard_detail_agreement_tv));

        this.itemsButtonLayout.setVisibility(View.VISIBLE);

        // Replaces the item loaded from the database in initData, because initView runs after
        // initData in onCreate.
        this.issuerInfoItem = Router.getInstance(this).getIssuerInfo(this.issuerId);
        this.agreementInfoList = QueryLicenseUtil.parseBusAgreements(this.issuerId);
        // Two or more parsed agreements become inline links; an empty list or a single entry falls
        // to the plain instruction text below.
        if ((!this.agreementInfoList.isEmpty()) && (this.agreementInfoList.size() != 1)) {
            initAgreementLinks(this.agreementInfoList);
        } else {
            // With no agreement URL the view is hidden; the click listener is set anyway, and
            // onClick itself checks the URL before opening anything.
            if (this.busCardBundle != null) {
                if (!TextUtils.isEmpty(this.busCardBundle.getString("bus_card_agree_url"))) {
                    this.agreementView.setOnClickListener(this);
                } else {
                    this.agreementView.setVisibility(View.GONE);
                }
            }
            this.agreementView.setText(R.string.nfc_open_buscard_instruction);
            this.agreementView.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
            this.agreementView.setOnClickListener(this);
        }
    }

    /**
     * Shows a cancellable progress dialog whose cancel finishes the activity, then starts the
     * online query with mode 1; onTrafficCardInfo dismisses the dialog when the result arrives.
     */
    private void initData() {
        this.issuerInfoItem = WalletCardInfoDBManager.getInstance(this).queryIssuerInfo(this.issuerId);

        showProgress(this.progressDialog, getString(R.string.nfc_loading),
                true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogC.i(BuscardInfolActivity.TAG,
                                "onCreate, cancel queryIssueMoney", false);
                        BuscardInfolActivity.this.finish();
                    }
                });
        this.cardInfoManager.queryTrafficCardInfo(this.issuerId, 1, this);
    }

    private void initView() {
        this.cardNumView = ((TextView) findViewById(R.id.buscard_detail_entity_num_tv));
        this.validityView = ((TextView) findViewById(R.id.buscard_detail_entity_validity_tv));

        this.stationStatusView = ((TextView) findViewById(R.id.buscard_detail_entity_station_status));
        this.stationStatusTitle = ((TextView) findViewById(R.id.buscard_detail_entity_station_status_title));
        // Each title is capped at one third of the screen width, and alignText spreads its text
        // over 4 character widths so the labels line up.
        this.stationStatusTitle.setMaxWidth(UiUtil.getScreenWidth(this) / 3);
        this.rideDiscountContent = ((TextView) findViewById(R.id.tv_ride_discount_content));
        this.rideDiscountTitle = ((TextView) findViewById(R.id.tv_ride_discount));
        this.rideDiscountTitle.setMaxWidth(UiUtil.getScreenWidth(this) / 3);

        this.cardNumberTitle = ((TextView) findViewById(R.id.tv_card_number));
        this.cardNumberTitle.setMaxWidth(UiUtil.getScreenWidth(this) / 3);

        SpannableStringBuilder numberText = AlignedTextUtils.alignText(this.cardNumberTitle.getText().toString(), 4);
        this.cardNumberTitle.setText(numberText);
        this.validityTitle = ((TextView) findViewById(R.id.tv_validity));
        this.validityTitle.setMaxWidth(UiUtil.getScreenWidth(this) / 3);
        SpannableStringBuilder validityText = AlignedTextUtils.alignText(this.validityTitle.getText().toString(), 4);
        this.validityTitle.setText(validityText);
        this.cardStatusTitle = ((TextView) findViewById(R.id.tv_card_status));
        this.cardStatusDesc = ((TextView) findViewById(R.id.tv_card_status_des));

        this.cardStatusTitle.setMaxWidth(UiUtil.getScreenWidth(this) / 3);
        SpannableStringBuilder cardStatusText = AlignedTextUtils.alignText(this.cardStatusTitle.getText().toString(), 4);
        this.cardStatusTitle.setText(cardStatusText);
        this.copyText = ((TextView) findViewById(R.id.tv_copy));
        initCopyText();

        this.stationStatusLayout = ((RelativeLayout) findViewById(R.id.buscard_detail_card_station_status_rl));
        // Shown by default; showCardClassType hides it again for Nol cards, and onCreate hides it
        // for physical-card reads.
        showStationStatusLayout();

        this.rideDiscountLayout = ((RelativeLayout) findViewById(R.id.rl_ride_discount));
        this.monthRideTimeLayout = ((RelativeLayout) findViewById(R.id.rl_mouth_ride_time));
        this.validityWrapper = ((RelativeLayout) findViewById(R.id.tv_validity_wrapper));
        this.monthRideTimeView = ((TextView) findViewById(R.id.tv_month_ride_time));
        // Must run after busCardBundle and issuerId are set by parseIntent.
        initAgreementView();
        this.copyText.setOnClickListener(this);

        this.cardProductView = ((TextView) findViewById(R.id.tv_card_product));
        this.techSupportView = ((TextView) findViewById(R.id.tv_tech_support));
        // Relies on validityWrapper being found above, since a card-type issuer hides the validity
        // row.
        initCardType();
        // For Nol cards this shows a "querying" placeholder in the class-type row until
        // showCardValidity replaces it with the card level.
        showCardClassType(getResources().getString(R.string.nfc_bus_card_querying));

        // The station-status hint line is shown only for accounts that isChinaAccount accepts.
        if (!AccountComonUtil.isChinaAccount(this)) {
            TextView statusHint = (TextView) findViewById(R.id.buscard_detail_entity_station_status_hint);
            statusHint.setVisibility(View.GONE);
        }
        BarrierfreeUtils.setAccessibilityFocusable(findViewById(R.id.viewInfoParent), false);
    }

    /**
     * Only runs for the two issuer IDs listed, and only while the UPDATE_BEIJING_NUM preference is
     * true (its default); updateCardNum clears it once a non-empty number comes back, so later
     * openings skip the server call.
     */
    public final void checkCardNum(final TrafficCardInfo info) {
        if (("90000028".equals(this.issuerId)) || ("t_ls_beijing".equals(this.issuerId))) {
            boolean needQuery = NFCPreferences.getInstance(this).getBoolean(UPDATE_BEIJING_NUM, true);

            if (!needQuery) {
                return;
            }

            ThreadPoolFactory.execute(10010, TAG, "checkCardNum", new WalletRunnable() {

                @Override
                public void run() {
                    // Builds the request from the secure element's CPLC and the card's applet AID,
                    // then calls the server on the pool thread.
                    QueryFaceNumberRequest request = new QueryFaceNumberRequest();

                    request.setCplc(ESEInfoManager.getInstance(BuscardInfolActivity.this).queryCplc());
                    request.setAppletAid(info.getAid());
                    TransportCommonCardServer server = new TransportCommonCardServer(BuscardInfolActivity.this);
                    QueryFaceNumberResponse response = server.queryFaceNumber(request);

                    // On a null response or a non-zero return code the preference stays true, so
                    // the query is tried again the next time this screen opens.
                    if (response == null) {
                        LogC.i(BuscardInfolActivity.TAG, " get number failed，response == null", false);
                        return;
                    }

                    if (response.returnCode != 0) {
                        LogC.i(BuscardInfolActivity.TAG, " get number failed,returnCode=" + response.returnCode, false);
                        return;
                    }

                    BuscardInfolActivity.this.updateCardNum(response.getFaceNumber(), info);
                }
            });
        }
    }

    /**
     * Returns an empty string for null or for any status other than the reader's IN and OUT
     * values; showStationStatus uses that empty result to pick the "not supported" text.
     */
    public final String getStationStatusText(Integer status) {
        String statusStr = "";
        if (status != null) {
            if (status.intValue() == CardStationStatusReader.STATION_STATUS_IN.intValue()) {
                statusStr = getResources().getString(R.string.swipe_card_notice_in);
            }
            if (status.intValue() == CardStationStatusReader.STATION_STATUS_OUT.intValue()) {
                statusStr = getResources().getString(R.string.swipe_card_notice_out);
            }
        }
        return statusStr;
    }

    public final void initCardDescInfo(String cardDesc) {
        if (TextUtils.isEmpty(cardDesc)) {
            LogC.i(TAG, " initCardDescInfo cardDesc is null.", false);
            return;
        }
        parseCardDesc(cardDesc);
    }

    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
        LogC.i(TAG, "queryTrafficCardInfoCallback, resultcode:" + resultCode, false);

        // A finishing activity returns before the progress dialog is dismissed or any view is
        // touched.
        if (isFinishing()) {
            LogC.i(TAG, "queryTrafficCardInfoCallback, activity is finishing", false);
            return;
        }
        dismissProgress(this.progressDialog);
        // A non-zero code or null info still shows whatever the launch bundle carries.
        if ((resultCode != 0) || (trafficCardInfo == null)) {
            LogC.e(TAG, " queryTrafficCardInfoCallback, query failed", false);

            showBundleInfo();
        } else {
            // Nol cards show the logical card number; other cards show the card number and fall
            // back to the service-disabled text when it is empty.
            if (IssuerInfoUtils.isNolCard(this, this.issuerId)) {
                this.cardNumView.setText(trafficCardInfo.getLogicCardNum());
                this.cardNumView.setContentDescription(getResources().getString(R.string.nfc_bus_card_no) + trafficCardInfo.getLogicCardNum());
            } else {
                this.cardNumView.setText(trafficCardInfo.getCardNum());
                this.cardNumView.setContentDescription(getResources().getString(R.string.nfc_bus_card_no) + trafficCardInfo.getCardNum());
                // With no card number the copy action is hidden, so copyCardNum cannot copy the
                // placeholder text.
                if (StringUtil.isNullOrEmpty(trafficCardInfo.getCardNum())) {
                    this.copyText.setVisibility(View.GONE);
                    if (IssuerInfoUtils.isServiceDisabled(this.issuerInfoItem)) {
                        this.cardNumView.setText(getString(R.string.transportation_service_disabled));
                        this.cardNumView.setContentDescription(getResources().getString(R.string.nfc_bus_card_no) + getString(R.string.transportation_service_disabled));
                    }
                }
            }
            CollectPersonalAdapter.collect();

            // Parsing must precede showBundleInfo so the discount row sees discountsInfo.
            initCardDescInfo(trafficCardInfo.getCardDesc());
            showBundleInfo();
            checkCardNum(trafficCardInfo);
        }
    }

    /**
     * Positive values mean nothing to show; zero or a negative value posts message 5 so the status
     * text is changed through uiHandler.
     */
    public final void handleCardStatus(int queryCardStatus) {
        if (queryCardStatus > 0) {
            return;
        }
        this.uiHandler.sendEmptyMessage(MSG_UNENTRUSTED_STATUS);
    }

    /**
     * Copies whatever cardNumView currently shows; a SecurityException from the clipboard is
     * caught and shown as a failure toast.
     */
    public final void copyCardNum() {
        try {
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
            ClipboardManager manager = (ClipboardManager) getSystemService("clipboard");
            if (manager != null) {
                manager.setPrimaryClip(ClipData.newPlainText("copy", this.cardNumView.getText()));
                ToastManager.show(this, getString(R.string.transportation_copy_success));
            }
        } catch (SecurityException ex) {
            LogC.d(TAG, "Click on copy failed");
            ToastManager.show(this, getString(R.string.transportation_copy_to_clipboard_failed));
        }
    }

    /**
     * Expects JSON like {"card_desc":[{"id":"discounts","value":"…"}]}; the first entry whose id
     * is "discounts" sets discountsInfo and ends the loop, and malformed JSON is only logged,
     * leaving discountsInfo unchanged.
     */
    public void parseCardDesc(String cardDesc) {
        try {
            JSONObject jsonObject = new JSONObject(cardDesc);

            JSONArray desArry = null;
            if (jsonObject.has("card_desc")) {
                desArry = jsonObject.getJSONArray("card_desc");
            }
            // A description without a "card_desc" array leaves discountsInfo unchanged.
            if (desArry == null) {
                return;
            }
            for (int index = 0; index < desArry.length(); index++) {
                JSONObject element = desArry.getJSONObject(index);
                if (element == null) {
                    continue;
                }
                String id = JSONHelper.getStringValue(element, "id");
                String value = JSONHelper.getStringValue(element, "value");
                if ("discounts".equals(id)) {
                    this.discountsInfo = value;
                    return;
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, " initCardDescInfo, JSONException", false);
        }
    }

    /**
     * Runs QueryCardStatusTask on the thread pool and passes its status result to
     * handleCardStatus.
     */
    public final void queryCardStatus(String number) {
        ThreadPoolFactory.execute(10010, TAG, "queryCardStatus",
                new QueryCardStatusTask(this, number, cardStatus -> handleCardStatus(cardStatus)));
    }

    public final void showStationStatusLayout() {
        this.stationStatusLayout.setVisibility(View.VISIBLE);
    }

    public final void initCopyText() {
        this.copyText.setText(R.string.transportation_copy);
    }

    /**
     * Looks up the card by the issuer's AID, so issuerInfoItem must be non-null; the holder name
     * is stored encrypted and is decrypted before being shown after the individual-card label.
     */
    public final void setIndividualCardName(TextView cardTypeDesc) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(this.issuerInfoItem.getAid());
        if (taCardInfo == null) {
            return;
        }
        String wuTZTName = taCardInfo.getCardHolderName();
        String name = CommonAegisAESManager.getInstance().decrypt(wuTZTName);
        LogC.d(TAG, "getIndividualCardName getName success");
        cardTypeDesc.setText(getString(R.string.transporation_individual_card) + name);
    }

    /**
     * Joins the non-empty titles with "、" after stripping 《 and 》, then spans each title inside
     * the joined text. For titles "《A》" and "《B》" the text is "A、B" with links over "A" and "B";
     * an empty list returns false and leaves the view untouched.
     */
    public final boolean initAgreementLinks(List<BusAgreementInfo> agreementInfoList) {
        StringBuilder agreementNames = new StringBuilder();
        if (ListUtils.isEmpty(agreementInfoList)) {
            return false;
        }
        for (int index = 0; index < agreementInfoList.size(); index++) {
            if ((agreementInfoList.get(index) != null) && (!TextUtils.isEmpty(agreementInfoList.get(index).getTitle()))) {
                if (agreementNames.length() > 0) {
                    agreementNames.append("、");
                }
                agreementNames.append(agreementInfoList.get(index).getTitle().replaceAll("[《》]", ""));
            }
        }
        SpannableStringBuilder ruleBuilder = new SpannableStringBuilder(agreementNames.toString());

        // The second pass uses the same null and empty-title checks as the first, so every title
        // it searches for is present in the joined text.
        for (int index = 0; index < agreementInfoList.size(); index++) {
            if ((agreementInfoList.get(index) != null) && (!TextUtils.isEmpty(agreementInfoList.get(index).getTitle()))) {
                String rule = agreementInfoList.get(index).getTitle().replaceAll("[《》]", "");
                String url = agreementInfoList.get(index).getUrl();
                setAgreementSpan(ruleBuilder, rule, agreementNames.toString(), url);
            }
        }
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick; the transparent
        // highlight hides the press colour.
        this.agreementView.setMovementMethod(LinkMovementMethod.getInstance());

        this.agreementView.setText(ruleBuilder);

        this.agreementView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        return true;
    }

    /**
     * Only for issuers that isShowCardType accepts: it hides the validity row and shows a
     * card-type row where "1" means adult, "2" senior and "3" an individual card with the holder's
     * name; any other code leaves the layout's default text.
     */
    public final void initCardType() {
        if (!IssuerInfoUtils.isShowCardType(this, this.issuerId)) {
            return;
        }
        this.validityWrapper.setVisibility(View.GONE);

        RelativeLayout cardTypeWrapper = (RelativeLayout) findViewById(R.id.card_type_wrapper);
        cardTypeWrapper.setVisibility(View.VISIBLE);
        TextView cardTypeTitle = (TextView) findViewById(R.id.card_type_title);
        cardTypeTitle.setMaxWidth(UiUtil.getScreenWidth(this) / 3);

        SpannableStringBuilder nameText = AlignedTextUtils.alignText(cardTypeTitle.getText().toString(), 4);
        cardTypeTitle.setText(nameText);
        TextView cardTypeDesc = (TextView) findViewById(R.id.card_type_desc);

        if (TextUtils.equals("1", IssuerInfoUtils.getCardType(this, this.issuerId))) {
            cardTypeDesc.setText(getString(R.string.transporation_adult_card));
        } else if (TextUtils.equals("2", IssuerInfoUtils.getCardType(this, this.issuerId))) {
            cardTypeDesc.setText(getString(R.string.transporation_senior_card));
        } else if (TextUtils.equals("3", IssuerInfoUtils.getCardType(this, this.issuerId))) {
            setIndividualCardName(cardTypeDesc);
        }
    }

    /**
     * Shared helper that shows a wrapper row, caps and aligns its title like the rows in initView,
     * and sets the value text.
     */
    public final void showInfoItem(int wrapperId, int cardClassTypetitleID, int cardClassTypeID, String cardType) {
        RelativeLayout cardTypeWrapper = (RelativeLayout) findViewById(wrapperId);
        cardTypeWrapper.setVisibility(View.VISIBLE);
        TextView cardTypeTitle = (TextView) findViewById(cardClassTypetitleID);
        cardTypeTitle.setMaxWidth(UiUtil.getScreenWidth(this) / 3);
        SpannableStringBuilder nameText = AlignedTextUtils.alignText(cardTypeTitle.getText().toString(), 4);
        cardTypeTitle.setText(nameText);
        TextView cardTypeDesc = (TextView) findViewById(cardClassTypeID);
        cardTypeDesc.setText(cardType);
    }

    /**
     * Does nothing without issuer info; the technology-provider line is skipped for Nol cards, and
     * the company website row appears only when the website is non-empty.
     */
    public final void initIssuerInfo() {
        if (this.issuerInfoItem == null) {
            return;
        }
        String techSupport = IssuerInfoUtils.getTechSupport(this.issuerInfoItem);

        if ((!TextUtils.isEmpty(techSupport)) && (this.techSupportView != null) &&
                (!IssuerInfoUtils.isNolCard(this, this.issuerId))) {
            this.techSupportView.setVisibility(View.VISIBLE);
            this.techSupportView.setText(getString(R.string.transportation_technology_provider, new Object[]{techSupport}));
        }

        IssuerCompanyInfoBean companyBean = this.issuerInfoItem.getCompanyInfo();

        if (companyBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(companyBean.getWebsite())) {
            TextView webURLText = (TextView) findViewById(R.id.tv_card_issuer_website);
            webURLText.setVisibility(View.VISIBLE);

            StringBuilder webisite = new StringBuilder(getString(R.string.transportation_cardinfo_company_website_new, new Object[]{companyBean.getWebsite()}));

            SpannableString spannableStr = new SpannableString(webisite);
            // The link covers the text from the first occurrence of the website to the end of the
            // formatted string. If the string were "Website: x.org" it would start at index 9 and
            // end at 14.
            spannableStr.setSpan(new CommonClickableSpan(this, companyBean.getWebsite()), webisite.indexOf(companyBean.getWebsite()), webisite.length(), 33);

            webURLText.setText(spannableStr);
            webURLText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Only Nol cards have a class-type row, and showing it also hides the station-status row.
     */
    public final void showCardClassType(String cardClassType) {
        if (!IssuerInfoUtils.isNolCard(this, this.issuerId)) {
            return;
        }

        this.stationStatusLayout.setVisibility(View.GONE);
        showInfoItem(R.id.cardClassTypeWrapper, R.id.cardClassTypetitle, R.id.cardClassTypeDesc,
                cardClassType);
    }

    /**
     * Only runs when the card carries extend info. An "aavsAmount" that isZero accepts shows the
     * closed text, anything else the started text, and the amount is shown with the issuer's
     * currency symbol next to "lastAvDate".
     */
    public final void showAavsInfo(OfflineTrafficCardInfo trafficCardInfo) {
        if ((trafficCardInfo.getExtendInfo() == null) || (trafficCardInfo.getExtendInfo().isEmpty())) {
            return;
        }
        findViewById(R.id.octopus_aavsinfo_wrapper).setVisibility(View.VISIBLE);

        CurrencyBean currencyBean = IssuerInfoUtils.getCurrency(this, this.issuerId);
        HashMap<String, String> extMap = trafficCardInfo.getExtendInfo();
        String aavsStatus = extMap.get("aavsAmount");

        String isExpend = TransportMoneyUtil.getInstance().isZero(aavsStatus) ? getResources().getString(R.string.hwpay_close) : getResources().getString(R.string.start);

        showInfoItem(R.id.info_aavs_status_wrapper, R.id.info_aavs_status_title, R.id.info_aavs_status,
                isExpend);

        showInfoItem(R.id.info_aavs_value_wrapper, R.id.info_aavs_value_title, R.id.info_aavs_value,
                new StringBuilder().append(currencyBean.getSymbol()).append(TransportMoneyUtil.getInstance().formatAmount(aavsStatus)).toString());

        showInfoItem(R.id.info_aava_date_wrapper, R.id.info_aava_date_title, R.id.info_aava_date,
                extMap.get("lastAvDate"));
    }

    /**
     * The provider line is shown only when the product is in the database and has a non-empty
     * provider.
     */
    public final void initCardProduct() {
        CardProductInfoItem item = WalletCardInfoDBManager.getInstance(this).queryCardProductInfo(this.productId);

        if (item == null) {
            return;
        }
        String cardProduct = IssuerInfoUtils.getCardProvider(item);

        if (TextUtils.isEmpty(cardProduct)) {
            return;
        }
        this.cardProductView.setVisibility(View.VISIBLE);
        this.cardProductView.setText(getString(R.string.transportation_card_provider,
                new Object[]{cardProduct}));
    }

    /**
     * The preference is cleared for any non-empty number, even one that matches the stored number.
     * An update happens only when the new number has exactly 20 characters and differs; it reports
     * the change, refreshes the stored TA card info and posts message 3 so the view is updated
     * through uiHandler.
     */
    public final void updateCardNum(String cardNumber, TrafficCardInfo info) {
        if (TextUtils.isEmpty(cardNumber)) {
            LogC.i(TAG, "get number failed", false);
            return;
        }

        NFCPreferences.getInstance(this).putBoolean(UPDATE_BEIJING_NUM, false);

        if ((cardNumber.length() == 20) && (!cardNumber.equals(info.getCardNum()))) {
            BaseHianalyticsUtil.reportEvent(REFRESH_CARDNUM, "update cardnum success,issuerId:" + this.issuerId + ",oldCardNum:" + info.getCardNum() + ",newCardNum:" + cardNumber);

            BusCardNumUtil.refreshTACardInfo(info.getAid(), cardNumber, this);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = cardNumber;
            this.uiHandler.sendMessage(msg);
        } else {
            LogC.i(TAG, " no necessary to update card number", false);
        }
    }

    public final void showStationStatus(OfflineTrafficCardInfo trafficCardInfo) {
        // Only the status at index 0 of the card's station status data is shown.
        Integer stationStatus = BusCardCommonUtil.getStationStatusByIndex(trafficCardInfo.getStationStatus(), 0);
        // getStationStatusByIndex gives null when unreadable, and 0, null or a status other than in or out all show the
        // "not supported" text.
        if ((stationStatus == null) || (stationStatus.intValue() == 0) || (getStationStatusText(stationStatus).isEmpty())) {
            this.stationStatusView.setText(getResources().getString(R.string.nfc_bus_card_station_status_not_suppprt_1));
            this.stationStatusView.setContentDescription(
                    getResources().getString(R.string.transportation_riding_status) + getString(R.string.transportation_query_error));
        } else {
            this.stationStatusView.setText(getStationStatusText(stationStatus));
            this.stationStatusView.setContentDescription(getResources().getString(R.string.transportation_riding_status) + getStationStatusText(stationStatus));
        }
    }

    /**
     * For Nol cards it converts the expiry date from dd/MM/yyyy to yyyy/MM/dd before locale
     * formatting, shows gold for level 1 and silver for any other level, and marks status 2 or 3
     * disabled. Any other status starts an online status check that may then show the unentrusted
     * text.
     */
    public final void showCardValidity(OfflineTrafficCardInfo trafficCardInfo) {
        String effectDate = trafficCardInfo.getExpireDate();
        if (IssuerInfoUtils.isNolCard(this, this.issuerId)) {
            if (!StringUtil.isEmpty(effectDate, true)) {
                effectDate = TransportDateUtil.convertDateFormat(effectDate, "dd/MM/yyyy", "yyyy/MM/dd");
            }
            int cardLevel = trafficCardInfo.getCardLevel();
            String levelTemp;

            if (cardLevel == 1) {
                levelTemp = getResources().getString(R.string.transportation_dighitalize_card_gold_global);
            } else {
                levelTemp = getResources().getString(R.string.transportation_dighitalize_card_silver_global);
            }
            showCardClassType(levelTemp);
            findViewById(R.id.rl_card_status).setVisibility(View.VISIBLE);

            if ((2 == trafficCardInfo.getCardStatus()) || (3 == trafficCardInfo.getCardStatus())) {
                this.cardStatusDesc.setText(getString(R.string.transportation_card_disabled_status));
            } else {
                this.cardStatusDesc.setText(getString(R.string.transportation_card_enabled_status));
                queryCardStatus(trafficCardInfo.getCardNo());
            }
        }
        // The validity row shows the formatted date, or the service-disabled text when there is no
        // date and the issuer's service is disabled, and is hidden otherwise.
        if (!StringUtil.isEmpty(effectDate, true)) {
            this.validityView.setText(TimeUtil.formatSlashDateForLocale(effectDate, this));
            this.validityView.setContentDescription(getResources().getString(R.string.nfc_bus_card_validity) + TimeUtil.formatSlashDateForLocale(effectDate, this));
        } else if (IssuerInfoUtils.isServiceDisabled(this.issuerInfoItem)) {
            this.validityView.setText(getString(R.string.transportation_service_disabled));
            this.validityView.setContentDescription(
                    getResources().getString(R.string.nfc_bus_card_validity) + getString(R.string.transportation_service_disabled));
        } else {
            this.validityWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Shared listener for the agreement text and the copy action; the log text names the
        // agreement view even for copy clicks.
        LogC.i(TAG, "Click on buscard_detail_agreement_tv", false);
        int viewID = v.getId();
        if (WalletDoubleClickUtil.isDoubleClick(viewID)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The URL comes from the current bundle after checkUrl, so a broadcast that replaced the
        // bundle changes which page opens.
        String url = null;
        if (this.busCardBundle != null) {
            url = TransportCommonUtil.checkUrl(this.busCardBundle.getString("bus_card_agree_url"));
        }
        if ((viewID == R.id.buscard_detail_agreement_tv) && (!TextUtils.isEmpty(url))) {
            openWebView(getString(R.string.nfc_open_buscard_instruction), url);
        }
        // Copy runs only once initView has found cardNumView.
        if (viewID == R.id.tv_copy) {
            if (this.cardNumView != null) {
                copyCardNum();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before parseIntent so finish() on a missing bundle happens with a
        // built view.
        super.onCreate(savedInstanceState);

        showHead(R.string.nfc_card_infos);
        setContentView(R.layout.ncf_buscard_info_activity_layout);

        if (!parseIntent()) {
            finish();
            return;
        }
        // initData must run before initView because initAgreementView then replaces issuerInfoItem
        // with the Router lookup.
        initData();
        initView();
        adaptTextColor();

        // A physical-card read hides the agreement buttons and station row and shows only bundle
        // values; otherwise the offline read is queued.
        if (this.isReadEntityBusCard) {
            this.itemsButtonLayout.setVisibility(View.GONE);
            this.stationStatusLayout.setVisibility(View.GONE);
            showBundleInfo();
        } else {
            ThreadPoolFactory.execute(10010, TAG, "onCreate", this.queryOfflineInfoRunnable);
        }
        // Issuer and product rows are filled from local data after the queries start, without
        // waiting for their results.
        initIssuerInfo();
        initCardProduct();
        com.huawei.wallet.customview.util.UiUtil.setPadding(findViewById(R.id.viewInfoParent), 0, 0, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared before unregistering, so a failed unregister is logged and the next
        // onResume registers again.
        if (this.isReceiverRegistered) {
            try {
                this.isReceiverRegistered = false;

                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.busCardInfoReceiver);
            } catch (Exception e) {
                LogC.e(TAG, "unregisterReceiver  Exception!", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bus_card_info_action");

        // The filter is built on every resume, but the receiver is registered only when not
        // already registered.
        if (!this.isReceiverRegistered) {
            this.isReceiverRegistered = true;
            LocalBroadcastManager.getInstance(this).registerReceiver(this.busCardInfoReceiver, intentFilter);
        }
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        // Adds the issuer ID under "issue_id" to the base report data.
        super.setReportData(reportData);
        reportData.put("issue_id", this.issuerId);
    }
}
