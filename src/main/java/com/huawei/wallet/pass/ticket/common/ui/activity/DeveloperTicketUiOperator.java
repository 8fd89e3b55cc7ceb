/*
 * Drives a ticket detail screen for a pass identified by passTypeId and passId. The constructor
 * finds the views, closes the screen if a required one is missing, then loads the stored pass JSON
 * and reads its common fields into endTime, backgroundColor and isInvalid. It uses those values to
 * style the page, decide whether the NFC card entry and swipe button appear, and upload
 * trusteeship data. Slow checks (validity period, M1 support) run on a thread pool and report back
 * only as Messages to the shared handler, with what codes 4099 and 4114. Card deletion and
 * trusteeship sync report to the handler the same way.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.CommonUtils;
import com.huawei.wallet.pass.ticket.common.model.cardsupport.QuerySupportedUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeveloperTicketUiOperator {
    public static final String LOG_TAG = "HWExtDeviceManager";

    public RelativeLayout diversionLayout;

    public CardImage qrCodeImage;

    public TextView ticketInfoText;

    /**
     * Set only by parsePassFields when reasonCode is "2000" or "1000". Once true it keeps the NFC
     * entry hidden in setupTicketView and refreshView and picks the fixed invalid text in
     * updateTicketState.
     */
    public boolean isInvalid = false;

    public HwScrollView scrollView;

    public String backgroundColor;

    public TextView ticketTypeView;

    /**
     * Raw value of the "endtime" common field, handed unparsed to isWithinValidPeriod. Null if the
     * field is absent.
     */
    public String endTime;

    /**
     * Guard so finishPage finishes the activity and starts the main page at most once per
     * instance.
     */
    public boolean isFinishing = false;

    public PassDataInfo passDataInfo;

    public DeveloperTicketOperator ticketOperator;

    public Activity activity;

    public String passTypeId;

    public String passId;

    public TextView swipeCardView;

    /**
     * Created lazily in setupTicketView. syncTrusteeship relies on that having run first.
     */
    public TrusteeshipOperator trusteeshipOperator;

    /**
     * Receives every asynchronous result from this class: 4099 (validity), 4114 (M1 support), 4105
     * (trusteeship upload) and the caller-chosen code from deleteNfcCard.
     */
    public Handler handler;

    public DeveloperTicketUiOperator(Activity activity, Handler handler, String passTypeId, String passId) {
        this.activity = activity;
        this.passTypeId = passTypeId;
        this.passId = passId;
        this.handler = handler;
        // Order matters: setupTicketView reads the views, so findViews must run first. If
        // areViewsReady has already finished the activity, setup is skipped.
        ticketOperator = new DeveloperTicketOperator(this.activity.getApplicationContext());
        findViews();
        if (areViewsReady()) {
            setupTicketView();
        }
    }

    public void updateTicketState(boolean isValid) {
        // Invalid or expired: the NFC entry and QR code are hidden and only the info text shows.
        // isInvalid selects the fixed invalid wording; otherwise the overdue string resource is
        // used.
        if (!isValid) {
            diversionLayout.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            ticketInfoText.setVisibility(View.VISIBLE);
            if (isInvalid) {
                ticketInfoText.setText("已失效");
            } else {
                ticketInfoText.setText(R.string.ps_movie_overdue);
            }
        } else {
            // A valid ticket only re-checks M1 support, which may hide the NFC entry. Views hidden
            // earlier are not made visible again here.
            refreshM1State();
        }
    }

    public void setDiversionClickListener() {
        diversionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                // Explicit component plus setPackage with this app's package name. If the package
                // lookup throws, the intent is still sent without the package.
                intent.setClassName("com.huawei.wallet",
                        "com.huawei.wallet.usercenter.walletcard.accesswhitecard.NFCEntranceWhiteCardActivity");
                try {
                    if (activity.getPackageName() != null) {
                        intent.setPackage(activity.getPackageName());
                    }
                } catch (IllegalArgumentException e) {
                    LogC.e(LOG_TAG, "onClick error getPackageName ");
                }
                intent.setAction("com.huawei.wallet.usercenter.intent.action.NFC_WHITE_CARD");
                // Extras tell the target screen which pass to claim a card for.
                // "ticket_exhibition" is the scene and also the issuer value.
                intent.putExtra("key_nfc_add_card_type", 6);
                intent.putExtra("claimCardScenes", "ticket_exhibition");
                intent.putExtra("passTypeId", passTypeId);
                intent.putExtra("passId", passId);
                intent.putExtra("issureId", "ticket_exhibition");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
                // Click instrumentation is recorded after the start request.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void setupSwipeCard() {
        // Nothing changes unless isOpenNfcCard reports the card as opened. The swipe view then
        // keeps whatever state the layout or an earlier call gave it.
        if (!ticketOperator.isOpenNfcCard(passId, true)) {
            return;
        }
        String swipeCard = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "swipeCard");
        // A non-empty "swipeCard" field overrides the button label; otherwise the layout text
        // stays.
        if (!StringUtil.isEmpty(swipeCard, true)) {
            swipeCardView.setText(swipeCard);
        }
        swipeCardView.setClickable(true);
        BaseCardInfo card = WalletTaManager.getOrInitInstance(activity.getApplicationContext()).getCardByName(passId);
        // Without a card from WalletTaManager there is no AID to target, so no listener is
        // attached and visibility is not changed.
        if (card == null) {
            return;
        }
        // The AID is captured at setup time, so a later card change needs another setupSwipeCard
        // call. refreshView makes that call.
        final String aid = card.getAid();
        swipeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                Intent startBleCardIntent = new Intent();
                SwipeCardProcessUtil.fillSwipeIntent(activity.getApplicationContext(),
                        startBleCardIntent);
                startBleCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startBleCardIntent.putExtra("target_transaction_card_aid", aid);
                startBleCardIntent.putExtra("jump_src", "card_detail");
                SafeStartActivityUtil.startActivityPlain(activity, startBleCardIntent);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        swipeCardView.setVisibility(View.VISIBLE);
    }

    public boolean isTicketValid() {
        return ticketOperator.isOpenNfcCard(passId, true);
    }

    public final boolean areViewsReady() {
        if (diversionLayout == null || qrCodeImage == null || scrollView == null || ticketInfoText == null || ticketTypeView == null) {
            if (activity != null) {
                activity.finish();
                return false;
            }
        }
        return true;
    }

    public final void checkValidTicket() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "checkValidTicket", new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The Boolean result travels as message.obj with what
                // 4099 rather than touching views here.
                boolean isValid = ticketOperator.isWithinValidPeriod(endTime);
                Message message = Message.obtain();
                message.obj = isValid;
                message.what = 4099;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Every outcome reaches the handler as a messageWhat message. On failure obj is false and arg1
     * holds the return code, -1 when WalletTaManager has no card for passId. On success obj is
     * true, and status 6 is reported.
     */
    public void deleteNfcCard(final int messageWhat) {
        BaseCardInfo card = WalletTaManager.getOrInitInstance(activity.getApplicationContext()).getCardByName(passId);
        String aid = card == null ? null : card.getAid();
        String nfcCardType = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "nfcCardType");
        BaseCallback delCallBack = new BaseCallback() {
            @Override
            public void onError(int retCode, ErrorInfo errorInfo) {
                Message message = Message.obtain();
                message.what = messageWhat;
                message.obj = false;
                message.arg1 = retCode;
                handler.sendMessage(message);
            }

            @Override
            public void onStateChanged(int state) {
                Message message = Message.obtain();
                message.what = messageWhat;
                message.obj = true;
                handler.sendMessage(message);
                reportPassStatus(passTypeId, passId, 6);
            }
        };
        // Checks run in a fixed order: NFC switch (code 8193), then card presence, then card type.
        // An unknown type also fails with -1. The same callback serves every path, so the handler
        // sees one message shape whatever the reason.
        if (!NfcUtil.isEnabledNFC(activity)) {
            LogC.warn(LOG_TAG, "deleteNfcCard isEnabledNFC: false ", false);
            delCallBack.onError(8193, null);
            return;
        }
        if (card == null) {
            LogC.warn(LOG_TAG, "deleteNfcCard card null", false);
            delCallBack.onError(-1, null);
            return;
        }
        // MIFARE cards are removed through the access-card router with the fixed module id
        // "t_huawei_mjk_m1". CPU cards go through the white-card logic, tagged as a user delete.
        if ("MIFARE".equals(nfcCardType)) {
            LogC.info(LOG_TAG, "deleteNfcCard type: MIFARE", false);
            ClaimAccessCardEntity entity = new ClaimAccessCardEntity();
            entity.setPassId(passId);
            entity.setPassTypeId(passTypeId);
            entity.setAccessModuleId("t_huawei_mjk_m1");
            entity.setAid(aid);
            PassCommonRouter.getInstance(this.activity).deleteAccessCard(this.activity, entity, delCallBack);
        } else if ("CPU".equals(nfcCardType)) {
            LogC.info(LOG_TAG, "deleteNfcCard type: CPU", false);
            WhiteCardOperateLogic.getInstance(activity.getApplicationContext()).deleteWhiteCard(passTypeId,
                    passId, aid, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"),
                    delCallBack);
        } else {
            LogC.warn(LOG_TAG, "nfcCardType illegal", false);
            delCallBack.onError(-1, null);
        }
    }

    /**
     * buildTrusteeshipInfo reads passDataInfo, so this needs a loaded pass, and
     * trusteeshipOperator must already exist from setupTicketView. Completion is reported to the
     * given callback using messageType and statusId.
     */
    public void syncTrusteeship(Handler callback, int messageType, int statusId) {
        trusteeshipOperator.asyncDeletePassTrusteeship(buildTrusteeshipInfo(), passDataInfo,
                "customer-card", callback, messageType, statusId);
    }

    public final void querySupportM1Info() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getSupportM1Info", new Runnable() {
            @Override
            public void run() {
                // Queries support for module "t_huawei_mjk_m1" with type 4 on a pool thread. The
                // int flag comes back as message.obj with what 4114.
                int supportM1Flag = QuerySupportedUtil.querySupportState(activity
                        .getApplicationContext(), 4,
                        "t_huawei_mjk_m1");
                LogC.info(LOG_TAG, "querySupportedCallBack supportM1Flag : " + supportM1Flag, false);
                Message message = Message.obtain();
                message.obj = supportM1Flag;
                message.what = 4114;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Dereferences passDataInfo without a null check, so callers must only use it after
     * loadPassData succeeded. setupTicketView guards this. The record always has business type
     * "customer-card" and status 0.
     */
    public final PassTrusteeshipInfo buildTrusteeshipInfo() {
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setBusinessType("customer-card");
        passTrusteeshipInfo.setStatus(0);
        passTrusteeshipInfo.setPassTypeId(passTypeId);
        passTrusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
        passTrusteeshipInfo.setPassTitle(TrusteeshipOperator.getPassTitle(passDataInfo));
        passTrusteeshipInfo.setDistCardNo(TrusteeshipOperator.getDistCardNo(passDataInfo));
        passTrusteeshipInfo.setExpireTime(TrusteeshipOperator.getPassExpireTime(passDataInfo));
        passTrusteeshipInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        return passTrusteeshipInfo;
    }

    public void finishPage(boolean toMainPage) {
        if (activity == null) {
            return;
        }
        if (isFinishing) {
            return;
        }
        isFinishing = true;
        // Despite the parameter name, false is the branch that reopens the main page. It finishes
        // this activity, starts MainActivity with CLEAR_TOP and NEW_TASK, and suppresses the
        // transition animation. true only finishes.
        if (!toMainPage) {
            activity.finish();
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(), "com.huawei.wallet.view.MainActivity");
            intent.putExtra("start_from_wallet", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            activity.overridePendingTransition(0, 0);
        } else {
            activity.finish();
        }
    }

    public final void refreshM1State() {
        // Re-reads the pass from storage instead of using the passDataInfo field, so it reflects
        // the current stored nfcCardType.
        String nfcCardType = WhiteCardUtils.getCommonFieldByInfoKey(
                WhiteCardUtils.queryPassDataInfo(passTypeId, passId), "nfcCardType");
        LogC.info(LOG_TAG, "nfcCardType is " + nfcCardType, false);
        // For MIFARE cards, a non-zero cached "supportM1" preference hides the NFC entry at once.
        // A fresh query is still started, and its result arrives later as message 4114.
        if ("MIFARE".equals(nfcCardType)) {
            int supportM1 = NFCPreferences.getInstance(activity.getApplicationContext())
                    .getInt("supportM1", 0);
            LogC.info(LOG_TAG, "NFCPreferences SUPPORT_M1 is " + supportM1, false);
            if (supportM1 != 0) {
                diversionLayout.setVisibility(View.GONE);
            }
            querySupportM1Info();
        }
    }

    public final void setupTicketView() {
        // Steps depend on each other: parsePassFields needs passDataInfo, the NFC-entry decision
        // needs isInvalid, and applyBackgroundColor and checkValidTicket need the parsed color and
        // end time.
        loadPassData();
        parsePassFields();
        if (!isInvalid && ticketOperator.isNfcSupported() && ticketOperator.shouldShowNfcEntrance(passTypeId, passId, false)) {
            diversionLayout.setVisibility(View.VISIBLE);
            setDiversionClickListener();
        } else {
            diversionLayout.setVisibility(View.GONE);
        }
        applyBackgroundColor();
        checkValidTicket();
        setupSwipeCard();
        if (trusteeshipOperator == null) {
            trusteeshipOperator = new TrusteeshipOperator(activity.getApplicationContext());
        }
        // Trusteeship upload is skipped when no pass data loaded, since buildTrusteeshipInfo would
        // dereference null. Its result goes to the handler as 4105.
        if (passDataInfo != null) {
            trusteeshipOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo, buildTrusteeshipInfo(),
                    "customer-card", handler, 4105);
        }
    }

    public final void loadPassData() {
        IPassManagerImpl passManager = new IPassManagerImpl();
        IPassData passInfo = passManager.queryPass(passTypeId, passId);
        // On a missing pass or empty data, passDataInfo keeps its previous value, null on first
        // load. Later steps then fall back to defaults.
        if (passInfo == null || passInfo.getPassData() == null) {
            LogC.info(LOG_TAG, "initPassData null", false);
            return;
        }
        passDataInfo = PassUtil.fromJson(passInfo.getPassData(), PassDataInfo.class);
    }

    public final void parsePassFields() {
        if (passDataInfo == null) {
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            return;
        }
        List<PassDataFieldInfo> commonFields = fields.getCommonFields();
        if (commonFields == null) {
            return;
        }
        // If a key repeats, the last "endtime" or "background_color" value wins. A matching
        // reasonCode marks the ticket invalid and updates the views immediately, which is why
        // findViews must run before parsing.
        for (PassDataFieldInfo fieldData : commonFields) {
            if (fieldData.getKey() == null) {
                continue;
            }
            if (fieldData.getKey().equals("endtime")) {
                endTime = fieldData.getValue();
                continue;
            }
            if (fieldData.getKey().equals("background_color")) {
                backgroundColor = fieldData.getValue();
                continue;
            }
            if (fieldData.getKey().equals("reasonCode")) {
                if (fieldData.getValue().equals("2000") || fieldData.getValue().equals("1000")) {
                    isInvalid = true;
                    updateTicketState(false);
                }
            } else {
                LogC.info(LOG_TAG, "initPassDetailData other", false);
            }
        }
    }

    public final void findViews() {
        diversionLayout = (RelativeLayout) activity.findViewById(R.id.diversionText_3_layout);
        qrCodeImage = (CardImage) activity.findViewById(R.id.iv_qrcode_pic);
        ticketInfoText = (TextView) activity.findViewById(R.id.tv_detail_movie_getticket_info_key1);
        scrollView = (HwScrollView) activity.findViewById(R.id.hw_scrollview);
        ticketTypeView = (TextView) activity.findViewById(R.id.btn_ticket_type);
        // swipeCardView is not among the views areViewsReady checks, so it may be null on layouts
        // without it.
        swipeCardView = (TextView) activity.findViewById(R.id.swipe_card);
    }

    // Looked up by reflection so this module does not depend on the home page module.
    public boolean isHomePageRunning() {
        try {
            Class<?> idClass = Class.forName("com.huawei.wallet.system.HomePageStartManager");

            Method method = idClass.getDeclaredMethod("isHomePageRunning");

            // Any of the four reflective failures below is logged and the method answers false.
            return (Boolean) method.invoke(idClass);
        } catch (ClassNotFoundException e) {
            LogC.info(LOG_TAG, "ClassNotFoundException", false);
        } catch (NoSuchMethodException e) {
            LogC.info(LOG_TAG, "NoSuchMethodException", false);
        } catch (IllegalAccessException e) {
            LogC.info(LOG_TAG, "IllegalAccessException", false);
        } catch (InvocationTargetException e) {
            LogC.info(LOG_TAG, "InvocationTargetException", false);
        }
        return false;
    }

    // Parses a color written as "0x..." hex; anything else falls back to the default.
    public final int parseColor(String color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }
        if (!color.startsWith("0X") && !color.startsWith("0x")) {
            return defaultColor;
        }
        // Example: "0xFF336699" parses to the long 4281558681, which the int cast turns into
        // -13408615, an opaque ARGB color. "0x336699" keeps a zero alpha byte, so it is fully
        // transparent. Only the low 32 bits survive for 9 to 16 digits. More than 16 digits, a
        // bare "0x", or a non-hex character throws NumberFormatException and yields the default.
        String hexColor = color.substring(2);
        try {
            long hex = Long.parseLong(hexColor, 16);
            return (int) hex;
        } catch (NumberFormatException e) {
            return defaultColor;
        }
    }

    public void saveM1Support(Context context, int supported) {
        // A non-zero flag hides the NFC entry now and is cached. The next refreshM1State can then
        // hide the entry before its own query returns.
        if (supported != 0) {
            diversionLayout.setVisibility(View.GONE);
        }
        NFCPreferences.getInstance(context).putInt("supportM1",
                supported);
    }

    public void reportPassStatus(String passTypeId, String passId, int status) {
        LogC.info(LOG_TAG, "reportImMsg : " + status, false);
        // Sends a single record keyed by the pass type id, with passId used as the organization
        // pass id, plus an empty extra list. deleteNfcCard uses status 6 after a successful
        // delete.
        List<PassDBInfo> passDBList = new ArrayList<>();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier(passTypeId);
        passDBInfo.setOrganizationPassId(passId);
        passDBList.add(passDBInfo);
        PassReportManager passReportManager = new PassReportManager(activity);
        PassReportExtraParams passReportExtraParams = new PassReportExtraParams(new ArrayList<>());
        passReportManager.reportPassByDb(passDBList, status, 0, passReportExtraParams);
    }

    public void refreshView() {
        // Only ever hides the NFC entry: when the ticket is invalid, NFC is unsupported, or the
        // card is already opened. It never shows the entry again. The swipe button is then set up
        // again so a newly opened card becomes tappable.
        if (isInvalid || !ticketOperator.isNfcSupported()
                || ticketOperator.isOpenNfcCard(passId, false)) {
            diversionLayout.setVisibility(View.GONE);
        }
        setupSwipeCard();
    }

    public final void applyBackgroundColor() {
        // With no or malformed "background_color", the default -40106 applies. The same color is
        // used for the navigation bar, the scroll area and the ticket-type badge.
        int backgroundColorInt = parseColor(backgroundColor, -40106);
        CommonUtils.setNavigationColor(activity, backgroundColorInt);
        scrollView.setBackgroundColor(backgroundColorInt);
        GradientDrawable shape = new GradientDrawable();
        // GradientDrawable takes the radius in pixels, so the badge corners do not scale with
        // screen density.
        shape.setCornerRadius(8.0f);
        shape.setColor(backgroundColorInt);
        ticketTypeView.setBackground(shape);
    }
}
