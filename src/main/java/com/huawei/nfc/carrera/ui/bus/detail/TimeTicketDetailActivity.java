/*
 * Shows the detail page of a time-based transit ticket: card picture, card number, activation
 * time, status text, numbered usage instructions, issuer app entry, hotline and a remove-card
 * menu. init starts four lookups: server system time, instruction text from a dictionary task,
 * online card info, and offline card info read on a pool thread. Each callback stores its result
 * in fields and notifies one MultiCondition flag, whose completion posts a message that runs
 * refreshTicketStatus on the main looper. refreshTicketStatus combines those fields into active or
 * inactive text, builds the instructions and decides expiry. A broadcast receiver flags an offline
 * re-query for the next onResume, and the remove menu re-queries card info before choosing between
 * the Honor dialog, a third-party guide and the remove activity.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.excutor.TransportationExcutorService;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.callback.GetSystemTimeCallBack;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.TimeTicketUtil;
import com.huawei.nfc.carrera.ui.bus.widget.BusDetailActionProvider;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 计时卡详情页
 */
public class TimeTicketDetailActivity extends BusBaseActivity
        implements View.OnClickListener, QueryTrafficCardInfoCallback, QueryOfflineTrafficCardInfoCallback,
        GetSystemTimeCallBack, QueryDicsItemCallback {

    private static final String LOG_TAG = "TimeTicketDetailActivity";

    /**
     * Card status for which updateRemoveMenuState shows the remove item. Status 101 also shows it,
     * and this class treats 101 as expired.
     */
    private static final int CARD_STATUS_ACTIVE = 2;

    /**
     * deleteMode value that sends removal to the issuer's guide URL when one is set. Any other
     * mode opens the in-app remove activity.
     */
    private static final int CARD_MODE_REMOVE_IN_THIRD = 2;

    /**
     * Set to this activity in initParams. Used for string lookups, the TA status update and the
     * expiry notification.
     */
    private Context context;

    private FrameLayout appInfoView;

    private ImageView appIconView;

    private TextView appNameView;

    private TextView cardNumberView;

    private TextView cardStatusView;

    private TextView instructionView;

    private TextView activeTimeView;

    private FrameLayout activeTimeLayout;

    private FrameLayout hotlineView;

    private LinearLayout hotlineLayout;

    /**
     * Created on the first issuer-app click and reused after that, so later clicks keep the
     * package and market id from the first one.
     */
    private AppOpenOrDownHelper appOpenHelper;

    /**
     * Required intent extra. It keys every query, the expiry notification and the remove requests.
     */
    private String issuerId;

    private String cardName;

    private String contactNumber;

    /**
     * Starts from the intent extra and is overwritten by the online card info. Only
     * updateRemoveMenuState reads it.
     */
    private int cardStatus;

    /**
     * Guide address used only when deleteMode equals CARD_MODE_REMOVE_IN_THIRD.
     */
    private String removeGuideUrl;

    private ImageView cardImage;

    /**
     * Set only on a successful online query. It is one of the three values refreshTicketStatus
     * needs before it does anything.
     */
    private TrafficCardInfo trafficCardInfo;

    /**
     * First entry of the issuer's app list. Both the issuer-app click and the third-party remove
     * guide use it.
     */
    private AppInfo issuerAppInfo;

    /**
     * Set by the swipe receiver and cleared in onResume after it starts the offline re-query.
     */
    private boolean needRefreshOnResume = false;

    /**
     * Blocks overlapping remove requests. It is false while the pre-remove card query is in
     * flight, and every callback path sets it back to true.
     */
    private boolean removeClickEnabled = true;

    private ICustomAlertDialog alertDialog;

    /**
     * Server time string that refreshTicketStatus passes to the expiry check. It stays null when
     * the time callback returns an empty value.
     */
    private String systemTime;

    private TimeTicketUtil timeTicketUtil;

    /**
     * True from the start when the intent status is 101, or once refreshTicketStatus finds the
     * ticket expired. While true, the card picture is grayscale.
     */
    private boolean ticketExpired = false;

    /**
     * Second '^'-separated part of the dictionary result, holding the '|'-separated rules for an
     * activated ticket.
     */
    private String queryRules;

    /**
     * First '^'-separated part of the dictionary result, holding the '|'-separated rules for a
     * ticket that is not yet activated.
     */
    private String ticketRules;

    /**
     * Offline ticket data. The code reads logicCardNo, activeTime, useDays, expireDate,
     * airportLineBuyTimes and airportLineUsedTimes from it, and parses the counts as hexadecimal.
     */
    private JSONObject timeTicketJson;

    /**
     * 1 allows removal. bindCardInfo derives it from the card info.
     */
    private int supportDeleteFlag = 0;

    /**
     * Defaults to 1, the in-app remove activity, until bindCardInfo reads the card's mode.
     */
    private int deleteMode = 1;

    /**
     * Null until onCreateOptionsMenu runs, so updateRemoveMenuState does nothing before the menu
     * exists.
     */
    private MenuItem removeMenuItem;

    /**
     * Query type passed unchanged to every offline card query.
     */
    private int offlineQueryType = 517;

    /**
     * Registered once in init and unregistered in onDestroy. The null check in both places
     * prevents a second registration or unregistration.
     */
    private MySwipeDoneReceiverForTimeTicket swipeReceiver = null;

    /**
     * Bound to the main looper, so the refresh always touches views on the UI thread, whichever
     * thread finished the last condition.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 41 is the only code sent here, by the MultiCondition callback. Other codes are
            // ignored.
            if (msg.what == 41) {
                LogC.i(LOG_TAG, "TimeTicketDetailActivity, wait multi thread done msg");
                refreshTicketStatus();
            }
        }
    };

    // conditions: 1 card info, 2 offline card info, 4 system time, 8 instruction texts
    private MultiCondition multiCondition =
            new MultiCondition(15, new MultiCondition.Callback() {
                @Override public void onComplete() {
                    // Posting through the handler moves the refresh off whatever thread notified
                    // the final flag. The callbacks below notify 1, 2, 4 and 8, which sum to the
                    // 15 passed in.
                    uiHandler.sendEmptyMessage(41);
                }
            });

    /**
     * Fixes portrait orientation and sets the layout first. If initParams fails, the page
     * finishes, so init never runs without an issuer id.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.nfc_activity_time_ticket_detail);

        if (!initParams()) {
            LogC.e(LOG_TAG, "TimeTicketDetailActivity, initParams failed!");
            finish();
            return;
        }
        init();
    }

    /**
     * Returns false when there is no intent or the issuer id is empty, including when the intent
     * has no extras at all and issuerId stays null. An intent status of 101 marks the ticket
     * expired before any query runs.
     */
    private boolean initParams() {
        context = this;
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // Extras are read through SafeIntent rather than directly from the raw intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle extra = safeIntent.getExtras();
        if (extra != null) {
            issuerId = extra.getString("traffic_card_issuerId");
            cardStatus = extra.getInt("cardStatus");
            if (101 == cardStatus) {
                ticketExpired = true;
            }
        }
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.e(LOG_TAG, "initParams, illegal params");
            return false;
        }
        return true;
    }

    /**
     * Binds views, starts the four lookups and registers the swipe receiver. The progress dialog
     * stays up until the online card info arrives.
     */
    @Override public void init() {
        super.init();
        timeTicketUtil = TimeTicketUtil.getInstance();
        showHead(R.string.nfc_cardlist_detail);
        showProgress(progressDialog, getString(R.string.nfc_loading), true, null);
        cardImage = findViewById(R.id.time_ticket_detail_pic);
        // Grays the picture at once for a ticket that arrived already expired, before any query
        // result.
        if (ticketExpired) {
            applyGrayscale();
        }

        // Screen status 1 selects width-only sizing; any other status sizes the whole image.
        // onConfigurationChanged repeats the same choice.
        if (UiUtil.getScreenStatus(this) != 1) {
            setCardImageSize(cardImage);
        } else {
            setCardImageWidth(cardImage);
        }
        appInfoView = findViewById(R.id.buscard_relative_appinfo_view);
        appIconView = findViewById(R.id.buscard_relative_appinfo_icon);
        appNameView = findViewById(R.id.buscard_relative_appinfo_name);
        appInfoView.setOnClickListener(this);
        hotlineLayout = findViewById(R.id.buscard_hotline_num_LL);
        hotlineView = findViewById(R.id.buscard_hotline_num);
        hotlineView.setOnClickListener(this);
        cardStatusView = findViewById(R.id.time_ticket_card_status);
        cardNumberView = findViewById(R.id.time_ticket_card_number);
        instructionView = findViewById(R.id.time_ticket_instruction_body);
        activeTimeLayout = findViewById(R.id.time_ticket_active_time_fm);
        activeTimeView = findViewById(R.id.time_ticket_active_time);

        // The four lookups may finish in any order, because the refresh waits until all four flags
        // are notified.
        LogicApiFactory.createCardOperateApi(getApplicationContext()).getSystemTime(this);
        QueryDicsItemTask rulesTask =
                new QueryDicsItemTask(this, "CUST_CARD_INSTRUCTION", issuerId, this);
        TransportationExcutorService.getInstance().excuteTask(rulesTask);
        cardInfoManager.queryTrafficCardInfo(issuerId, 0, this);
        queryOfflineCardInfo();

        // The null check keeps a repeated init from registering a second receiver.
        if (swipeReceiver == null) {
            swipeReceiver = new MySwipeDoneReceiverForTimeTicket();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.nxp.action.TRANSACTION_DETECTED");
            filter.addAction("com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL");
            registerReceiver(swipeReceiver, filter);
        }
        adjustPadding();

    }

    /**
     * Does nothing when the EMUI SDK level is below 21. Otherwise it applies the shared start
     * margin to each section, with vertical padding from the dimension resources.
     */
    private void adjustPadding() {
        if (BaseEnvironmentUtil.getEmuiSdkInt() < 21) {
            LogC.e(LOG_TAG, "EMUI Lower Than Need SDK");
            return;
        }
        int start = getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        int topShort = getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int topLong = getResources().getDimensionPixelOffset(R.dimen.spacing_list_item_to_top_default);
        int bottomLong = getResources().getDimensionPixelOffset(R.dimen.margin_m);
        int bottomShort = getResources().getDimensionPixelOffset(R.dimen.margin_s);
        UiUtil.adapterViewPadding(findViewById(R.id.time_ticket_status_fm), start, topLong, start, topLong);
        UiUtil.adapterViewPadding(findViewById(R.id.time_ticket_number_fm), start, topLong, start, topLong);
        UiUtil.adapterViewPadding(findViewById(R.id.time_ticket_number_fm), start, topLong, start, topLong);
        UiUtil.adapterViewPadding(findViewById(R.id.time_ticket_active_time_fm), start, topLong, start, topLong);
        UiUtil.adapterViewPadding(findViewById(R.id.instruction_ll), start, topLong, start, topLong);
        UiUtil.adapterViewPadding(findViewById(R.id.txtViewRuleTips), start, topShort, start, bottomLong);
        UiUtil.adapterViewPadding(findViewById(R.id.time_ticket_instruction_body), start, 0, start, 0);
        UiUtil.adapterViewPadding(findViewById(R.id.buscard_relative_appinfo_view), start, bottomShort, start,
                bottomShort);
        UiUtil.adapterViewPadding(findViewById(R.id.buscard_hotline_num), start, topLong, start, topLong);
    }

    /**
     * Saturation 0 removes all colour, so the picture shows in gray tones.
     */
    private void applyGrayscale() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        cardImage.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /**
     * Sends the issuer-app row to openIssuerApp and the hotline row to dialCardNumber. Clicks on
     * other views are ignored.
     */
    @Override public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.buscard_relative_appinfo_view == viewId) {
            LogC.i(LOG_TAG, getActivityName() + ": Click on buscard_relative_appinfo_view");
            openIssuerApp();
        } else if (R.id.buscard_hotline_num == viewId) {
            LogC.i(LOG_TAG, getActivityName() + ": Click on buscard_hotline_num");
            dialCardNumber();
        }
    }

    /**
     * Re-applies the picture sizing when the configuration changes. cardImage is still null when
     * initParams failed and init never ran.
     */
    @Override public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (cardImage == null) {
            return;
        }
        if (UiUtil.getScreenStatus(this) != 1) {
            setCardImageSize(cardImage);
        } else {
            setCardImageWidth(cardImage);
        }

    }

    /**
     * Does nothing when there is no hotline number. ACTION_DIAL only opens the dialer with the
     * number filled in; it does not place the call.
     */
    private void dialCardNumber() {
        if (TextUtils.isEmpty(contactNumber)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + contactNumber);
        SafeStartActivityUtil.startActivity(this, new Intent(Intent.ACTION_DIAL, uri),
                "TimeTicketDetailActivity go to failed");
    }

    /**
     * Acts only when the app info has both a package and a market id, the same test bindCardInfo
     * uses to show the row.
     */
    private void openIssuerApp() {
        if (issuerAppInfo != null && !TextUtils.isEmpty(issuerAppInfo.getIssuerAppPkg()) && !TextUtils.isEmpty(
                issuerAppInfo.getIssuerAppMarketId())) {
            if (appOpenHelper == null) {
                appOpenHelper = new AppOpenOrDownHelper(this, issuerAppInfo.getIssuerAppPkg(),
                        issuerAppInfo.getIssuerAppMarketId());
            }
            appOpenHelper.startOpenOrDown();
        }
    }

    /**
     * Ignores results once the page is finishing. A failure shows an error toast and closes the
     * page, so flag 1 is never notified in that case.
     */
    @Override public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
        if (isFinishing()) {
            LogC.i(LOG_TAG, "queryTrafficCardInfoCallback, TimeTicketDetailActivity is finishing");
            return;
        }
        if (resultCode == 0 && trafficCardInfo != null) {
            this.trafficCardInfo = trafficCardInfo;
            if (!StringUtil.isEmpty(trafficCardInfo.getCardNum(), true)) {
                cardNumberView.setText(trafficCardInfo.getCardNum());
            }
            cardName = trafficCardInfo.getName();
            cardStatus = trafficCardInfo.getCardStatus();
            contactNumber = trafficCardInfo.getContactHuaweiNum();
            // Hides the hotline row when there is no number, which also makes dialCardNumber
            // unreachable.
            if (TextUtils.isEmpty(contactNumber)) {
                hotlineLayout.setVisibility(View.GONE);
            }
            dismissProgress(progressDialog);
            bindCardInfo(trafficCardInfo);
            if (this.trafficCardInfo != null) {
                // Takes the first listed app, as bindCardInfo does just before this.
                List<AppInfo> appInfos = this.trafficCardInfo.getIssuerInfo().getAppInfos();
                if (appInfos != null) {
                    issuerAppInfo = appInfos.get(0);
                }
            }
            // Flag 1 marks the online card info as ready for the refresh.
            multiCondition.notifyCondition(1);
        } else {
            showTrafficCardErrorToast(resultCode, issuerId);
            finish();
        }
    }

    /**
     * Re-evaluated each time the menu is prepared, because the card status and the delete flag can
     * arrive after the menu was created.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        updateRemoveMenuState();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates the menu and attaches a click handler to the remove item's action provider.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(LOG_TAG, getActivityName() + ": Click on OptionMenu");

        getMenuInflater().inflate(R.menu.buscard_detail_menu, menu);
        removeMenuItem = menu.findItem(R.id.bus_card_remove);
        BusDetailActionProvider busDetailActionProvider =
                (BusDetailActionProvider) removeMenuItem.getActionProvider();
        busDetailActionProvider.setOnMenuClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Repeated taps on the same view are dropped before any work starts.
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    LogC.i(LOG_TAG, "TimeTicketDetailActivity: whetherResponseClick is false");
                    return;
                }
                if (!removeClickEnabled) {
                    return;
                }
                removeClickEnabled = false;
                showProgress(progressDialog, getString(R.string.nfc_loading), false, null);
                // Queries the card again so the delete-support check uses current issuer info
                // rather than the values loaded with the page.
                LogicApiFactory.createCardManager(TimeTicketDetailActivity.this)
                        .queryTrafficCardInfo(issuerId, 0, new QueryTrafficCardInfoCallback() {
                    @Override public void onTrafficCardInfo(int resultCode,
                            TrafficCardInfo trafficCardInfo) {
                        if (resultCode == 0 && trafficCardInfo != null) {
                            // When the issuer does not support deletion, the progress is
                            // dismissed, the click guard is reset and a stop-serving hint is shown
                            // instead of removing.
                            if (!CheckVersionAndModelUtil.isSupportDeleteCard(TimeTicketDetailActivity.this,
                                    trafficCardInfo.getIssuerInfo())) {
                                removeClickEnabled = true;
                                dismissProgress(progressDialog);
                                String hintMessage =
                                        getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
                                showSimpleDialog(hintMessage);
                            } else {
                                removeCard();
                            }
                        } else {
                            // A failed query only re-enables the menu, without any message.
                            removeClickEnabled = true;
                            dismissProgress(progressDialog);
                        }
                    }
                });
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resets the click guard and dismisses the progress first, so every branch leaves the menu
     * usable. Honor 8 devices get a confirmation dialog. Otherwise, mode 2 with a non-empty guide
     * URL opens the third-party guide, and every other case opens the remove activity.
     */
    private void removeCard() {
        removeClickEnabled = true;
        dismissProgress(progressDialog);
        if (BusCardUtils.isHonor8()) {
            showHonorRemoveDialog();
        } else {
            if (deleteMode == CARD_MODE_REMOVE_IN_THIRD && removeGuideUrl != null && !StringUtil.isEmpty(removeGuideUrl,
                    true)) {
                BusCardCommonUtil.startRemoveCardGuide(this, issuerAppInfo, removeGuideUrl, issuerId);
            } else {
                goRemoveCardActivity();
            }
        }
    }

    /**
     * Builds the Honor warning from two plural strings. The first is fixed at quantity 2 and
     * formatted with 2. The second uses the count from countSpecialCards for both the plural
     * choice and the number shown.
     */
    private void showHonorRemoveDialog() {
        String trafficCardsText = getResources().getQuantityString(R.plurals.transportation_traffic_cards, 2, 2);
        String sheetsText = getResources().getQuantityString(R.plurals.transportation_sheets,
                BusCardCommonUtil.countSpecialCards(context), BusCardCommonUtil.countSpecialCards(context));
        alertDialog = DialogUtils.createAlertDialog(this,
                getResources().getString(R.string.remove_traffic_card_tip_title),
                getResources().getString(R.string.transportation_remove_traffic_card_honor_tip, trafficCardsText,
                        sheetsText),
                getResources().getString(R.string.remove_traffic_card_confirm_two),
                getResources().getString(R.string.remove_traffic_card_cancel), false, new TransferDialogListener());
        // The dialog is kept in alertDialog so the listener can dismiss it.
        alertDialog.show();
    }

    /**
     * Stores the time and notifies flag 4 only when the server returns a non-empty string; an
     * empty value notifies nothing.
     */
    @Override public void onSystemTimeGot(String systemTime, int errorCode, long localTime) {
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(systemTime, true)) {
            this.systemTime = systemTime;
            multiCondition.notifyCondition(4);
        }
    }

    /**
     * The value is split on '^'. For example, "A|B^C|D" gives ticketRules "A|B" and queryRules
     * "C|D". A single part sets only ticketRules.
     */
    @Override public void onResult(int result, String strValue) {
        if (result == 0) {
            String[] ruleStringArray = null;
            if (!StringUtil.isEmpty(strValue, true)) {
                ruleStringArray = strValue.split("\\^");
            }
            if (ruleStringArray != null) {
                if (ruleStringArray.length >= 1) {
                    ticketRules = ruleStringArray[0];
                }
                if (ruleStringArray.length >= 2) {
                    queryRules = ruleStringArray[1];
                }
            }
        }
        // Flag 8 is notified even when the lookup fails, so missing rules only leave the
        // instructions blank.
        multiCondition.notifyCondition(8);
    }

    /**
     * Opens the remove screen by explicit class name inside this package, passing the issuer id
     * and card name. SINGLE_TOP reuses that activity if it is already on top. Request code 200
     * identifies the result.
     */
    private void goRemoveCardActivity() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setClassName(this, "com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("traffic_card_name", cardName);
        SafeStartActivityUtil.startActivityForResult(this, intent, 200);
    }

    /**
     * A null card or a missing ticket JSON returns silently without notifying flag 2. A failure
     * code shows the error toast but leaves the page open.
     */
    @Override public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo trafficCardInfo) {

        if (resultCode == 0) {
            if (trafficCardInfo == null) {
                return;
            }

            JSONObject temp = trafficCardInfo.getTimeTicketTrafficCardInfo();
            if (temp == null) {
                return;
            }
            timeTicketJson = temp;
            // Fills the number from logicCardNo only when the field is empty or still shows the
            // querying text, so a number from the online info is not replaced.
            if ((StringUtil.isEmpty(cardNumberView.getText().toString(), true) || getString(
                    R.string.transportation_querying_time_ticket_info)
                    .equals(cardNumberView.getText().toString())) && !StringUtil.isEmpty(
                    JsonUtil.getStringValue(timeTicketJson, "logicCardNo"), true)) {
                cardNumberView.setText(JsonUtil.getStringValue(timeTicketJson, "logicCardNo"));
            }
            // Shows the activation time as soon as the offline data has a set, non-all-zero
            // activeTime, without waiting for the other lookups.
            if (JsonUtil.getStringValue(timeTicketJson, "activeTime") != null
                    && !"00000000000000".equals(JsonUtil.getStringValue(timeTicketJson, "activeTime"))) {
                showActiveTime();
            }
            multiCondition.notifyCondition(2);
        } else {
            showTrafficCardErrorToast(resultCode, issuerId);
        }
    }

    // 入参： trueActive的计时卡；
    //       falseInActive的计时卡；
    private void showTicketInstructions(boolean isTrue, int availableTimes) throws NumberFormatException {
        // Two branches. The first handles an inactive ticket, or an active one whose query rules
        // are empty, and uses ticketRules. The second handles an active ticket with query rules.
        // Each rule segment gets a number prefix and a value from the ticket JSON.
        StringBuilder builder = new StringBuilder();
        if (!isTrue || StringUtil.isEmpty(queryRules, true)) {
            if (!StringUtil.isEmpty(queryRules, true)) {
                // A non-empty queryRules is required, but the segments come from ticketRules split
                // on '|'. Up to four numbered lines are built.
                String[] orderQueryRuleStrArray = ticketRules.split("\\|");
                if (orderQueryRuleStrArray.length >= 1) {
                    builder.append("1. ");
                    // useDays is hexadecimal, so "1E" prints 30 before the first rule text. A null
                    // or non-hex value throws NumberFormatException, which the callers catch.
                    builder.append(Integer.parseInt(JsonUtil.getStringValue(timeTicketJson, "useDays"), 16))
                            .append(orderQueryRuleStrArray[0]);
                }
                if (orderQueryRuleStrArray.length >= 2) {
                    // "2. " is appended before formatExpireDate runs, so a bad expireDate leaves
                    // the line with only its number and skips the rule text. The remaining lines
                    // are still built.
                    try {
                        builder.append("\n");
                        builder.append("2. ")
                                .append(formatExpireDate(JsonUtil.getStringValue(timeTicketJson, "expireDate")))
                                .append(orderQueryRuleStrArray[1]);
                    } catch (ParseException e) {
                        LogC.e(LOG_TAG, " time string to date format ParseException");
                    }
                }

                if (orderQueryRuleStrArray.length >= 3) {
                    builder.append("\n");
                    builder.append("3. ").append(orderQueryRuleStrArray[2]);
                }
                if (orderQueryRuleStrArray.length >= 4) {
                    builder.append("\n");
                    builder.append("4. ").append(orderQueryRuleStrArray[3]);
                    // airportLineBuyTimes is parsed as hexadecimal and used for both the plural
                    // choice and the number shown. For example, "0A" gives 10.
                    builder.append(getResources()
                            .getQuantityString(R.plurals.nfc_bus_card_ride_times_name,
                                    Integer.parseInt(
                                            JsonUtil.getStringValue(timeTicketJson, "airportLineBuyTimes"),
                                            16),
                                    Integer.parseInt(
                                            JsonUtil.getStringValue(timeTicketJson, "airportLineBuyTimes"),
                                            16)));
                }
                instructionView.setText(builder.toString());
            }
        } else if (isTrue && !StringUtil.isEmpty(queryRules, true)) {
            String[] canUseRules = queryRules.split("\\|");
            long timeMS = 0L;
            if (canUseRules.length >= 1) {
                builder.append("1. ").append(canUseRules[0]);
                // End time is the activation time in milliseconds plus useDays times 86,400,000,
                // the number of milliseconds in a day. For example, useDays "07" adds 604,800,000
                // ms.
                timeMS = timeTicketUtil.dateTimeToMs(JsonUtil.getStringValue(timeTicketJson, "activeTime"))
                        + Long.parseLong(JsonUtil.getStringValue(timeTicketJson, "useDays"), 16)
                        * 86400000L;
                builder.append(formatDateTime(timeMS));
            }
            if (canUseRules.length >= 2) {
                builder.append("\n");
                builder.append("2. ").append(canUseRules[1]);
                builder.append(getResources()
                        .getQuantityString(R.plurals.nfc_bus_card_ride_times_name,
                                Integer.parseInt(
                                        JsonUtil.getStringValue(timeTicketJson, "airportLineBuyTimes"),
                                        16),
                                Integer.parseInt(
                                        JsonUtil.getStringValue(timeTicketJson, "airportLineBuyTimes"),
                                        16)));
            }
            if (canUseRules.length >= 3) {
                builder.append("  ").append(canUseRules[2]);
                // Both callers pass 0, so the count always comes from the hex airportLineUsedTimes
                // value.
                if (availableTimes == 0) {
                    availableTimes =
                            Integer.parseInt(JsonUtil.getStringValue(timeTicketJson, "airportLineUsedTimes"),
                                    16);
                }
                builder.append(getResources()
                        .getQuantityString(R.plurals.nfc_bus_card_ride_times_name, availableTimes, availableTimes));
            }
            instructionView.setText(builder.toString());
        }
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone.
     */
    private String formatDateTime(long activeTime) {
        Date date = new Date(activeTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);

    }

    /**
     * Strict parsing rejects out-of-range fields, such as month 13, with a ParseException instead
     * of rolling them into the next month. The eight-digit value comes back with dashes between
     * year, month and day.
     */
    private String formatExpireDate(String activeTimeStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setLenient(false);
        Date parseDate = sdf.parse(activeTimeStr);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(parseDate);
    }

    /**
     * Returns until the system time, the online info and the offline JSON are all present. This
     * covers a handler message that arrives after one of them has failed.
     */
    private void refreshTicketStatus() {
        if (systemTime == null || trafficCardInfo == null || timeTicketJson == null) {
            return;
        }

        // A set, non-all-zero activeTime shows the active state. Otherwise the status reads not
        // active and the inactive instructions are built.
        if (JsonUtil.getStringValue(timeTicketJson, "activeTime") != null
                && !"00000000000000".equals(JsonUtil.getStringValue(timeTicketJson, "activeTime"))) {
            showActiveTime();
        } else {
            cardStatusView.setText(getString(R.string.transportation_time_ticket_no_active));
            try {
                showTicketInstructions(false, 0);
            } catch (NumberFormatException e) {
                LogC.e(LOG_TAG, "mTimeTicketInfo's value formats exception");
            }

        }

        // An already-expired ticket overrides the active or inactive text just set, without
        // running the expiry check again.
        if (ticketExpired) {
            cardStatusView.setText(getString(R.string.transportation_time_ticket_expire, ""));
            applyGrayscale();
        } else {
            // Expiry is checked against the server time, expireDate, useDays parsed as hexadecimal
            // (0 when missing) and activeTime.
            if (timeTicketUtil.isTimeTicketCardExpired(systemTime,
                    JsonUtil.getStringValue(timeTicketJson, "expireDate"),
                    JsonUtil.getStringValue(timeTicketJson, "useDays") == null ? 0
                            : Integer.valueOf(JsonUtil.getStringValue(timeTicketJson, "useDays"), 16), JsonUtil.getStringValue(timeTicketJson, "activeTime"))) {
                ticketExpired = true;
                cardStatusView.setText(getString(R.string.transportation_time_ticket_expire, ""));
                applyGrayscale();
                try {
                    // Records status 101 for this card's AID in the TA store. Both failure types
                    // are only logged, so the page still shows the ticket as expired.
                    WalletTaManager.getInstance(context).updateCardStatus(trafficCardInfo.getAid(), 101);
                } catch (WalletTaException.WalletTaCardNotExistException exp1) {
                    LogC.d(LOG_TAG, "update ta card expired failed exp1:" + exp1.toString());
                } catch (WalletTaException.WalletTaSystemErrorException exp2) {
                    LogC.d(LOG_TAG, "update ta card expired failed exp2:" + exp2.toString());
                }

                // Posts an expiry notification whose text includes the card name, only when the
                // formatted message is non-empty.
                StringBuilder messageInfo = new StringBuilder();
                messageInfo.append(context.getString(R.string.transportation_time_ticket_expire, trafficCardInfo.getName()));
                if (!com.huawei.wallet.utils.StringUtil.isEmpty(messageInfo.toString(), true)) {
                    timeTicketUtil.doTimeTicketExpireOrActiveNotify(context, issuerId, messageInfo.toString(),
                            203);
                }
            }
        }

    }

    /**
     * Turns a fourteen-digit "yyyyMMddHHmmss" value into "yyyy/MM/dd HH:mm". This parser is
     * lenient, unlike formatExpireDate.
     */
    private String formatActiveTime(String activeTimeStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return formatter.format(sdf.parse(activeTimeStr));
    }

    /**
     * Re-reads the offline info only after the receiver has seen a transaction, then clears the
     * flag so the next resume skips it.
     */
    @Override public void onResume() {
        super.onResume();
        if (needRefreshOnResume) {
            queryOfflineCardInfo();
            needRefreshOnResume = false;
        }
    }

    /**
     * The offline query runs on a pool thread, and its result arrives through
     * onOfflineCardInfoResult.
     */
    private void queryOfflineCardInfo() {
        Runnable runnable = new Runnable() {
            @Override public void run() {
                LogicApiFactory.createCardOperateApi(getApplicationContext()).queryOfflineTrafficCardInfo(issuerId, offlineQueryType,
                        TimeTicketDetailActivity.this);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * With a supported wallet version present, deletion support depends on the installed app's
     * version code, and the mode and guide URL come from the card. Otherwise the card's plain flag
     * is used and the mode goes back to 1.
     */
    private void bindCardInfo(TrafficCardInfo trafficCardInfo) {
        if (trafficCardInfo.getSupportDeleteWalletVersion() != null) {
            supportDeleteFlag = trafficCardInfo.isSupportDelete(PackageUtil.getVersionCode(this)) ? 1 : 0;
            deleteMode = trafficCardInfo.getDeleteMode();
            removeGuideUrl = trafficCardInfo.getThirdDeleteGuideUrl();
        } else {
            supportDeleteFlag = trafficCardInfo.getIsSupportDelete();
            deleteMode = 1;
        }
        // Loads the card picture through the cached product info for this product id.
        CardProductInfoItem cardProductInfo = Router.getCardAndIssuerInfoCacheApi(this)
                .cacheCardProductInfoItem(trafficCardInfo.getProductId());
        cardImage.setImageBitmap(CardPicRescManager.getInstance(this)
                .getCardIcon(cardProductInfo.getProductId(), 2));
        List<AppInfo> appInfos = trafficCardInfo.getIssuerInfo().getAppInfos();
        // The issuer row is shown only when the first app has both a package and a market id; in
        // every other case it is hidden.
        if (appInfos != null && appInfos.get(0) != null) {
            issuerAppInfo = appInfos.get(0);
            if (!TextUtils.isEmpty(issuerAppInfo.getIssuerAppPkg()) && !TextUtils.isEmpty(
                    issuerAppInfo.getIssuerAppMarketId())) {
                appInfoView.setVisibility(View.VISIBLE);
                appIconView.setImageBitmap(issuerAppInfo.getApkIcon());
                // The bundled icon is set first, then Glide loads the icon URL into the same view,
                // replacing it once loaded.
                Glide.with(this).load(issuerAppInfo.getIconUrl()).into(appIconView);
                appNameView.setText(issuerAppInfo.getApkName());
            } else {
                appInfoView.setVisibility(View.GONE);
            }
        } else {
            appInfoView.setVisibility(View.GONE);
        }
        // Updates the remove item now that the delete flag and mode are known.
        updateRemoveMenuState();
    }

    /**
     * Shows and enables remove only when deletion is supported and the status is 2 or 101. Every
     * other case hides and disables it.
     */
    private void updateRemoveMenuState() {
        if (removeMenuItem != null) {
            if (supportDeleteFlag == 1) {
                if (CARD_STATUS_ACTIVE == cardStatus || 101 == cardStatus) {
                    removeMenuItem.setVisible(true);
                    removeMenuItem.setEnabled(true);
                    return;
                }
            }
            removeMenuItem.setVisible(false);
            removeMenuItem.setEnabled(false);
        }
    }

    private String getActivityName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Sets the active status, shows the formatted activation time and builds the active
     * instructions. A ParseException from the time skips the instructions. A NumberFormatException
     * comes from hex fields inside the instructions. Both are only logged.
     */
    private void showActiveTime() {
        try {
            cardStatusView.setText(getString(R.string.transportation_time_ticket_active, ""));
            activeTimeLayout.setVisibility(View.VISIBLE);
            activeTimeView.setText(
                    formatActiveTime(JsonUtil.getStringValue(timeTicketJson, "activeTime")));
            showTicketInstructions(true, 0);
        } catch (ParseException e) {
            LogC.i(LOG_TAG, "transfer time: " + JsonUtil.getStringValue(timeTicketJson, "activeTime")
                    + " ParseException: " + e.toString(), false);
        } catch (NumberFormatException e) {
            LogC.d(LOG_TAG, "mTimeTicketInfo's value formats exception");
        }
    }

    /**
     * Unregisters the receiver before the base teardown and nulls the field, so the receiver is
     * released only once.
     */
    @Override public void onDestroy() {
        if (swipeReceiver != null) {
            unregisterReceiver(swipeReceiver);
            swipeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The confirm button dismisses the dialog and opens the remove activity. Cancel only dismisses
     * it. The back key does nothing here.
     */
    class TransferDialogListener implements DialogUtils.OnDialogListener {
        private TransferDialogListener() {
        }

        @Override public void onPositiveButtonClick() {
            alertDialog.dismiss();
            goRemoveCardActivity();
        }

        @Override public void onNegativeButtonClick() {
            alertDialog.dismiss();
        }

        @Override public void onKeyBack() {

        }
    }

    /**
     * Listens for the two transaction actions registered in init. It only sets
     * needRefreshOnResume, so the offline re-query waits until the page resumes.
     */
    class MySwipeDoneReceiverForTimeTicket extends BroadcastReceiver {
        private MySwipeDoneReceiverForTimeTicket() {
        }

        @Override public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (context == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("com.nxp.action.TRANSACTION_DETECTED") || action.equals(
                    "com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL")) {
                needRefreshOnResume = true;
            }
        }

    }
}
