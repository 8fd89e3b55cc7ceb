/*
 * Drives the detail screen of a developer-issued ticket pass. The constructor looks up the
 * screen's views and, if the required ones exist, loads the stored pass JSON and reads its common
 * fields (end time, background color, reason code), then sets NFC entrance visibility, theme
 * colors and the swipe-card link from them. Slow checks such as ticket validity and MIFARE support
 * run on ThreadPoolManager and post their results to the activity's Handler with fixed message
 * codes; the public methods showIsNormalTicketState and queryM1SupportedEnd take such results as
 * arguments. The class also deletes the pass's NFC card through a MIFARE or CPU path, and uploads
 * or deletes its trusteeship record using a PassTrusteeshipInfo built from the loaded pass data.
 */
package com.huawei.wallet.pass.ticket.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.WalletBase;
import com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.CommonUtils;
import com.huawei.wallet.pass.ticket.model.cardsupport.QuerySupportedUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeveloperTicketUiOperator {
    private static final String TAG = "HWExtDeviceManager";

    /**
     * Becomes true only in parseCommonFields, when the reasonCode field is "2000" or "1000". It
     * then keeps the NFC entrance hidden in init and resetNfcLayout, and selects the literal
     * invalid-state text in showIsNormalTicketState.
     */
    private boolean expired = false;

    private HwScrollView scrollView;

    private TextView swipeCardText;

    private RelativeLayout nfcEntranceLayout;

    private CardImage qrCodeImage;

    private TextView overdueText;

    private PassDataInfo passDataInfo;

    /**
     * Raw "background_color" field value from the pass; parseColor uses it only when it is written
     * with a 0x or 0X prefix.
     */
    private String backgroundColor;

    /**
     * Raw "endtime" field value, passed unparsed to DeveloperTicketOperator.isValidTicket on a
     * worker thread.
     */
    private String endTime;

    private TextView ticketTypeButton;

    private DeveloperTicketOperator ticketOperator;

    private String passTypeIdentifier;

    private String passId;

    Activity activity;

    /**
     * Set by the first goHome call and never cleared here, so every later call returns at once and
     * the activity is finished and relaunched at most once.
     */
    private boolean goingHome = false;

    private Handler handler;

    private TrusteeshipOperator trusteeshipOperator;

    /**
     * The views are resolved first, and init runs only when checkViewsReady did not finish the
     * activity. trusteeshipOperator is created only inside init, so deleteTrusteeshipBeforeNFc
     * needs init to have run.
     */
    public DeveloperTicketUiOperator(Activity activity, Handler handler, String passTypeIdentifier, String passId) {
        this.activity = activity;
        this.passTypeIdentifier = passTypeIdentifier;
        this.passId = passId;
        this.handler = handler;
        ticketOperator = new DeveloperTicketOperator(this.activity.getApplicationContext());
        initViews();
        if (checkViewsReady()) {
            init();
        }
    }

    private void initViews() {
        nfcEntranceLayout = activity.findViewById(R.id.diversionText_3_layout);
        qrCodeImage = activity.findViewById(R.id.iv_qrcode_pic);
        overdueText = activity.findViewById(R.id.tv_detail_movie_getticket_info_key1);
        scrollView = activity.findViewById(R.id.hw_scrollview);
        ticketTypeButton = activity.findViewById(R.id.btn_ticket_type);
        swipeCardText = activity.findViewById(R.id.swipe_card);
    }

    /**
     * If any of the five checked views is missing from the layout, the activity is finished and
     * the false result stops init from running.
     */
    private boolean checkViewsReady() {
        if (nfcEntranceLayout == null || qrCodeImage == null
            || overdueText == null || scrollView == null
            || ticketTypeButton == null) {
            if (activity != null) {
                activity.finish();
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the parsed pass color, or the built-in default when the field is absent or
     * malformed. It colors the navigation bar and the scroll view background, and gives the
     * ticket-type button a rounded background with an 8-pixel radius.
     */
    private void applyThemeColor() {
        int color = parseColor(backgroundColor, 0xFFFF6356);
        CommonUtils.setNavigationColor(activity, color);
        scrollView.setBackgroundColor(color);
        GradientDrawable gdrawable = new GradientDrawable();
        gdrawable.setCornerRadius(8.0f);
        gdrawable.setColor(color);
        ticketTypeButton.setBackground(gdrawable);
    }

    /**
     * Only strings starting with 0x or 0X are parsed. The rest is read as a long so that
     * eight-digit ARGB values with a high alpha byte do not overflow, and the cast keeps the low
     * 32 bits. Example: "0xFF112233" parses to the long 4279312947, which becomes the int
     * 0xFF112233; "#FF112233" or "0xZZ" yields defaultColor.
     */
    private int parseColor(String color, int defaultColor) {
        int chooseColor = defaultColor;
        if (color != null && (color.startsWith("0X") || color.startsWith("0x"))) {
            String realColor = color.substring(2);
            try {
                chooseColor = (int) Long.parseLong(realColor, 16);
            } catch (NumberFormatException e) {
                chooseColor = defaultColor;
            }
        }
        return chooseColor;
    }

    /**
     * Order matters here. loadPassData fills passDataInfo, and parseCommonFields derives expired,
     * endTime and backgroundColor from it; only then can the NFC entrance, the theme and the
     * validity check use those values. The NFC entrance shows only for an unexpired ticket on a
     * device where checkSupportNfc is true and isShowNFCEntrance allows it.
     */
    private void init() {
        loadPassData();
        parseCommonFields();
        if (!expired && ticketOperator.checkSupportNfc()
            && ticketOperator.isShowNFCEntrance(passTypeIdentifier, passId, false)) {
            nfcEntranceLayout.setVisibility(View.VISIBLE);
            addNfcCardClick();
        } else {
            nfcEntranceLayout.setVisibility(View.GONE);
        }
        applyThemeColor();
        checkTicketValid();
        initSwipeCard();
        if (trusteeshipOperator == null) {
            trusteeshipOperator = new TrusteeshipOperator(activity.getApplicationContext());
        }
        // The trusteeship upload is skipped when no pass data was loaded; otherwise its outcome
        // goes to the handler with message code 4105.
        if (passDataInfo != null) {
            trusteeshipOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo, buildTrusteeshipInfo(),
                "customer-card", handler, 4105);
        }
    }

    /**
     * Runs isValidTicket off the UI thread and posts the result to the handler as message 4099,
     * with obj holding the Boolean. No view is touched here.
     */
    private void checkTicketValid() {

        Runnable t = new Runnable() {
            @Override
            public void run() {
                boolean isValid = ticketOperator.isValidTicket(endTime);
                Message message = Message.obtain();
                message.obj = isValid;
                message.what = 4099;
                handler.sendMessage(message);
            }
        };
        ThreadPoolManager.getInstance().execute(t);
    }

    /**
     * An invalid ticket hides the NFC entrance and the QR code and shows the overdue text. That
     * text is the literal string when the pass was marked expired, and the resource string
     * otherwise. A valid ticket only triggers the MIFARE support check.
     */
    public void showIsNormalTicketState(boolean isNormalState) {
        if (!isNormalState) {
            nfcEntranceLayout.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            overdueText.setVisibility(View.VISIBLE);
            if (expired) {
                overdueText.setText("已失效");
            } else {
                overdueText.setText(R.string.ps_movie_overdue);
            }
        } else {
            updateMifareState();
        }
    }

    /**
     * Can only hide the NFC entrance, never show it. The entrance goes away when the ticket is
     * expired, NFC is unsupported, or the pass already has an opened NFC card; the swipe-card link
     * is refreshed afterwards.
     */
    public void resetNfcLayout() {
        if (expired || !ticketOperator.checkSupportNfc()
            || ticketOperator.isOpenNfcCard(passId, false)) {
            nfcEntranceLayout.setVisibility(View.GONE);
        }
        initSwipeCard();
    }

    /**
     * Leaves passDataInfo null when the pass manager has no data for this type and id. In that
     * case parseCommonFields and the trusteeship upload in init skip their work.
     */
    private void loadPassData() {
        IPassData passData = WalletBase.createPassManager().getPassData(passTypeIdentifier, passId);
        if (passData == null || passData.getPassData() == null) {
            LogC.i(TAG, "initPassData null", false);
            return;
        }
        passDataInfo = PassUtil.jsonToObject(passData.getPassData(), PassDataInfo.class);
    }

    /**
     * Walks the common fields once. Keys are matched exactly, entries with a null key are skipped,
     * and a later duplicate key overwrites an earlier value. A reasonCode other than "2000" or
     * "1000" leaves expired false; either of those two sets it and immediately switches the view
     * to the invalid state.
     */
    private void parseCommonFields() {
        if (passDataInfo != null) {
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField == null) {
                return;
            }
            List<PassDataFieldInfo> commonFieldList = passDataField.getCommonFields();
            if (commonFieldList == null) {
                return;
            }
            for (PassDataFieldInfo commonField : commonFieldList) {
                if (commonField.getKey() == null) {
                    continue;
                }
                if (commonField.getKey()
                    .equals("endtime")) {
                    endTime = commonField.getValue();
                } else if (commonField.getKey()
                    .equals("background_color")) {
                    backgroundColor = commonField.getValue();
                } else if (commonField.getKey()
                    .equals("reasonCode")) {
                    if (!commonField.getValue()
                        .equals("2000") && !commonField.getValue()
                        .equals("1000")) {
                        continue;
                    }
                    expired = true;
                    showIsNormalTicketState(false);
                } else {
                    LogC.i(TAG, "initPassDetailData other", false);
                }
            }
        }
    }

    /**
     * Reads the home page's running flag by reflection. Any of the caught reflective failures is
     * logged and reported as false.
     */
    public boolean isMainActivityExist() {
        boolean isExit = false;
        try {
            Class<?> homePageClass = Class.forName("com.huawei.wallet.system.HomePageStartManager");
            Method isHomePageRunningMethod = homePageClass.getDeclaredMethod("isHomePageRunning");
            isExit = (Boolean) isHomePageRunningMethod.invoke(homePageClass);
        } catch (ClassNotFoundException e) {
            LogC.i(TAG, "ClassNotFoundException", false);
        } catch (NoSuchMethodException e) {
            LogC.i(TAG, "NoSuchMethodException", false);
        } catch (IllegalAccessException e) {
            LogC.i(TAG, "IllegalAccessException", false);
        } catch (InvocationTargetException e) {
            LogC.i(TAG, "InvocationTargetException", false);
        }
        return isExit;
    }

    /**
     * With isRunMain false, this screen is finished and the main activity is started with
     * CLEAR_TOP and NEW_TASK and no transition animation. With isRunMain true, this screen is only
     * finished.
     */
    public void goHome(boolean isRunMain) {
        if (activity == null) {
            return;
        }
        if (goingHome) {
            return;
        }
        goingHome = true;
        if (!isRunMain) {
            activity.finish();
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(), "com.huawei.wallet.view.MainActivity");
            intent.putExtra("start_from_wallet", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(activity, intent);
            activity.overridePendingTransition(0, 0);
        } else {
            activity.finish();
        }
    }

    /**
     * Applies only to passes whose "nfcCardType" field is "MIFARE". A nonzero support flag cached
     * under "supportM1" (default 0) hides the NFC entrance right away, and queryM1Support then
     * refreshes that flag in the background.
     */
    private void updateMifareState() {
        PassDataInfo passData = WhiteCardUtils.getPassData(passTypeIdentifier, passId);
        String nfcCardType = WhiteCardUtils.getCommonFields(passData, "nfcCardType");
        LogC.i(TAG, "nfcCardType is " + nfcCardType, false);
        if ("MIFARE".equals(nfcCardType)) {
            NFCPreferences preferences = NFCPreferences.getInstance(activity.getApplicationContext());
            int supportM1 = preferences.getInt("supportM1", 0);
            LogC.i(TAG, "NFCPreferences SUPPORT_M1 is " + supportM1, false);
            if (supportM1 != 0) {
                nfcEntranceLayout.setVisibility(View.GONE);
            }
            queryM1Support();
        }
    }

    /**
     * The click opens the white-card entrance screen, limited to this app's package, with extras
     * that name this pass and the exhibition-ticket claim scene.
     */
    public void addNfcCardClick() {
        nfcEntranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nfcIntent = new Intent();
                nfcIntent.setClassName("com.huawei.wallet",
                    "com.huawei.wallet.usercenter.walletcard.accesswhitecard.NFCEntranceWhiteCardActivity");
                nfcIntent.setPackage(activity.getPackageName());
                nfcIntent.setAction("com.huawei.wallet.usercenter.intent.action.NFC_WHITE_CARD");
                nfcIntent.putExtra("key_nfc_add_card_type", 6);
                nfcIntent.putExtra("claimCardScenes", "ticket_exhibition");
                nfcIntent.putExtra("passTypeId", passTypeIdentifier);
                nfcIntent.putExtra("passId", passId);
                nfcIntent.putExtra("issureId", "ticket_exhibition");
                nfcIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(activity, nfcIntent);
            }
        });
    }

    /**
     * Does nothing unless the pass already has an opened NFC card. A non-blank "swipeCard" field
     * replaces the link text. Without TA card info for this pass, the link gets no listener and
     * its visibility is left as it is; otherwise a click opens the swipe screen aimed at the
     * card's AID.
     */
    private void initSwipeCard() {
        if (!ticketOperator.isOpenNfcCard(passId, true)) {
            return;
        }
        String txt = WhiteCardUtils.getCommonFields(passDataInfo, "swipeCard");
        if (!StringUtil.isEmpty(txt, true)) {
            swipeCardText.setText(txt);
        }
        swipeCardText.setClickable(true);
        WalletTaManager taManger = WalletTaManager.getInstance(activity.getApplicationContext());
        final TACardInfo info = taManger.getCardInfoByPassId(passId);
        if (info == null) {
            return;
        }
        final String aid = info.getAid();
        swipeCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                SwipeCardProcessUtil.setSwipeClassName(activity.getApplicationContext(), intent);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("target_transaction_card_aid", aid);
                intent.putExtra("jump_src", "card_detail");
                SafeStartActivityUtil.startActivity(activity, intent);
            }
        });
        swipeCardText.setVisibility(View.VISIBLE);
    }

    /**
     * True when the pass has an opened NFC card, which is the same check that enables the
     * swipe-card link.
     */
    public boolean checkDeleteNfcCard() {
        return ticketOperator.isOpenNfcCard(passId, true);
    }

    /**
     * Needs trusteeshipOperator from init and a loaded passDataInfo, because buildTrusteeshipInfo
     * reads the pass data. Both message codes are passed through unchanged to the operator.
     */
    public void deleteTrusteeshipBeforeNFc(Handler handler, int updTrusteeship, int deleteNfcCard) {
        trusteeshipOperator.asyncDeletePassTrusteeship(buildTrusteeshipInfo(), passDataInfo,
            "customer-card", handler, updTrusteeship, deleteNfcCard);
    }

    /**
     * Card type and distribution type are fixed values. The serial number, distribution card
     * number, extension info and QR code come from the loaded pass data, and passId is that data's
     * organization pass id rather than the constructor's passId.
     */
    private PassTrusteeshipInfo buildTrusteeshipInfo() {
        PassTrusteeshipInfo info = new PassTrusteeshipInfo();
        info.setCardType("customer-card");
        info.setDistType(0);
        info.setPassTypeIdentifier(passTypeIdentifier);
        info.setSerialNumber(passDataInfo.getSerialNumber());

        info.setDistCardNo(TrusteeshipOperator.getDisCardNo(passDataInfo));
        info.setExtInfo(TrusteeshipOperator.getExtendInfo(passDataInfo));
        info.setHagInfo(TrusteeshipOperator.getQrCode(passDataInfo));
        info.setPassId(passDataInfo.getOrganizationPassId());
        return info;
    }

    /**
     * Whatever path is taken, the handler receives one message whose what is result, with obj true
     * on success or false on failure and arg1 carrying the error code on failure. Checks run in
     * order: NFC disabled fails with 8193, and missing TA card info fails with -1. After that,
     * MIFARE goes to the access-card API, CPU goes to the white-card logic, and any other type
     * fails with -1. Success also reports event 6 for this pass.
     */
    public void deleteNfcCard(final int result) {
        WalletTaManager taManger = WalletTaManager.getInstance(activity.getApplicationContext());
        TACardInfo info = taManger.getCardInfoByPassId(passId);
        String aid = info == null ? null : info.getAid();
        String nfcCardType = WhiteCardUtils.getCommonFields(passDataInfo, "nfcCardType");
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess(int i) {
                Message message = Message.obtain();
                message.what = result;
                message.obj = true;
                handler.sendMessage(message);
                reportImMsg(passTypeIdentifier, passId, 6);
            }

            @Override
            public void onFail(int errCode, ErrorInfo errInfo) {
                Message message = Message.obtain();
                message.what = result;
                message.obj = false;
                message.arg1 = errCode;
                handler.sendMessage(message);
            }
        };
        if (!NfcUtil.isEnabledNFC(activity)) {
            LogC.e(TAG, "deleteNfcCard isEnabledNFC: false ", false);
            callback.onFail(8193, null);
            return;
        }
        if (info == null) {
            LogC.e(TAG, "deleteNfcCard TACardInfo null", false);
            callback.onFail(-1, null);
            return;
        }
        if ("MIFARE".equals(nfcCardType)) {
            LogC.i(TAG, "deleteNfcCard type: MIFARE", false);
            ClaimAccessCardEntity claim = new ClaimAccessCardEntity();
            claim.setPassId(passId);
            claim.setPassTypeId(passTypeIdentifier);
            claim.setIssuerId("t_huawei_mjk_m1");
            claim.setAid(aid);
            Router.getAccessCardHandleApi(activity).deleteAccessCrad(activity, claim, callback);
        } else if ("CPU".equals(nfcCardType)) {
            LogC.i(TAG, "deleteNfcCard type: CPU", false);
            WhiteCardOperateLogic logic = WhiteCardOperateLogic.getInstance(activity.getApplicationContext());
            logic.deleteWhiteCard(passTypeIdentifier, passId, aid, "USER_OPERATION_DELETE_CARD",
                callback);
        } else {
            LogC.e(TAG, "nfcCardType illegal", false);
            callback.onFail(-1, null);
        }
    }

    /**
     * Queries the supported version for the MIFARE issuer off the UI thread and posts it to the
     * handler as message 4114, with obj holding the int. The value is not stored here.
     */
    private void queryM1Support() {
        Runnable t = new Runnable() {
            @Override
            public void run() {
                int supportM1 = QuerySupportedUtil.getSupportVersion(activity.getApplicationContext(),
                    4, "t_huawei_mjk_m1");
                LogC.i(TAG, "querySupportedCallBack supportM1Flag : " + supportM1, false);
                Message message = Message.obtain();
                message.obj = supportM1;
                message.what = 4114;
                handler.sendMessage(message);
            }
        };
        ThreadPoolManager.getInstance().execute(t);
    }

    /**
     * A nonzero flag hides the NFC entrance. The flag is saved under "supportM1", which
     * updateMifareState reads on its next run.
     */
    public void queryM1SupportedEnd(Context context, int supportM1) {
        if (supportM1 != 0) {
            nfcEntranceLayout.setVisibility(View.GONE);
        }
        NFCPreferences preferences = NFCPreferences.getInstance(context);
        preferences.putInt("supportM1", supportM1);
    }

    /**
     * Builds a one-item list holding only the pass type and organization pass id, and reports it
     * with the given event code; deleteNfcCard uses event 6.
     */
    public void reportImMsg(String passTypeIdentifier, String organizationPassId, int event) {
        LogC.i(TAG, "reportImMsg : " + event, false);
        List<PassDBInfo> mPassDBInfos = new ArrayList<PassDBInfo>();
        PassDBInfo mPassDBInfo = new PassDBInfo();
        mPassDBInfo.setPassTypeIdentifier(passTypeIdentifier);
        mPassDBInfo.setOrganizationPassId(organizationPassId);
        mPassDBInfos.add(mPassDBInfo);
        PassReportManager report = new PassReportManager(this.activity);
        report.passReportInfoByPass(mPassDBInfos, event, 0);
    }

}
