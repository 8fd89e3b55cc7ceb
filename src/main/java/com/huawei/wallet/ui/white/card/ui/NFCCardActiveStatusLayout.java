/*
 * Shows a white card's activation state as two buttons: one starts activation, the other opens the
 * card-swipe screen. refresh() stores the pass identity, then initStatus runs on a pool thread: it
 * reads the stored pass state, runs the device and business support checks, and ends in
 * updateStatus, which posts a status message. active, preActive and writePersonalData first look
 * for white cards of other users. If any exist, a dialog offers to delete them. Otherwise an
 * open-card availability check leads to activeCard, claimCard or writeCard on a pool thread.
 * Background steps report only through StatusHandler messages, which switch buttons and progress
 * and start follow-up activities. refresh or refreshData must run first, since every flow reads
 * passType, passId and passTypeGroup.
 */
package com.huawei.wallet.ui.white.card.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.server.request.QueryPersonalizedDataRequest;
import com.huawei.wallet.base.pass.server.task.QueryPersonalizedDataTask;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.ui.white.card.WhiteCardActivator;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * Layout showing the activation status of an NFC white card
 *
 */
public class NFCCardActiveStatusLayout extends LinearLayout {
    private static final String TAG = NFCCardActiveStatusLayout.class.getSimpleName();

    /**
     * serial number value meaning the pass has no serial number
     */
    public static final String WATTET_NO_SERIAL_NUM = "-1";

    /**
     * Shown in the init state; a click runs active() with no callback.
     */
    private HwButton initButton;

    /**
     * Shown once the card is ready; a click opens the swipe screen for the synced card.
     */
    private HwButton readyButton;

    /**
     * Created only when the context is a BaseActivity, so the activation, claim and write runners
     * need such a context.
     */
    private WhiteCardActivator cardActivator;

    /**
     * Host activity used for dialogs, progress and starting activities; it stays null unless the
     * layout is inflated in a BaseActivity.
     */
    private BaseActivity activity;

    private StatusHandler statusHandler;

    /**
     * Both button listeners share this instance and drop a click whenever whetherResponseClick
     * returns false.
     */
    private ShakeCheck shakeCheck = new ShakeCheck(300L);

    private String passType;

    private String passId;

    /**
     * Derived in refresh from passType and passId; syncCardInfo uses it to find the
     * WalletTaManager card record. refreshData does not recompute it.
     */
    private String srcPassType;

    /**
     * Cached by syncCardInfo; it keeps its previous value (initially null) when no card record
     * matches.
     */
    private String aid;

    /**
     * White cards belonging to accounts other than the current one. It is reloaded by each entry
     * point and by checkOtherUserCards, and deleteOtherUserApplet deletes exactly this list.
     */
    private List<TACardInfo> cardInfoList;

    /**
     * Shared by both dialogs: showCleanCardDialog reuses whatever instance is stored here, while
     * showForbidDialog always replaces it with a new one.
     */
    private HwDialogInterface dialog;

    /**
     * refresh resets this to an empty string and fills it only from a non-blank stored group. It
     * is passed to the availability check and to every analytics event.
     */
    private String passTypeGroup;

    /**
     * Cleared at the start of initStatus, then set by updateStatus and by the activation, claim
     * and write runners; isActived returns it.
     */
    private boolean actived;

    /**
     * When set, activeCard delegates to it and skips the built-in activation runner.
     */
    private ActiveNFCCardImpl activeNFCCardImpl;

    public NFCCardActiveStatusLayout(Context context) {
        this(context, null);
    }

    /**
     * The handler is created before initViews, so any message posted later already has a target.
     * Its looper is the one of the thread that builds the view.
     */
    public NFCCardActiveStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.nfc_card_active_status, this);
        statusHandler = new StatusHandler(this);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            cardActivator = new WhiteCardActivator(activity);
        }
        initViews();
    }

    private void initViews() {
        initButton = (HwButton) findViewById(R.id.status_init_text);
        initButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shakeCheck.whetherResponseClick()) {
                    return;
                }
                active();
            }
        });
        readyButton = (HwButton) findViewById(R.id.nfc_status_ready);
        readyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shakeCheck.whetherResponseClick()) {
                    return;
                }
                toSwipeCard();
            }
        });
    }

    /**
     * Looks up the card record by srcPassType, stamps passId into it as product id, persists it
     * and caches its aid. If no record exists, nothing is written and aid is left unchanged.
     */
    private void syncCardInfo() {
        TACardInfo taCardInfo = WalletTaManager.getInstance(getContext())
                .getCardInfoByPassTypeId(srcPassType);
        if (taCardInfo != null) {
            taCardInfo.setProductId(passId);
            WalletTaManager.getInstance(getContext()).updateCardInfo(taCardInfo);
            aid = taCardInfo.getAid();
        }
    }

    /**
     * toSwipeCard
     */
    public void toSwipeCard() {
        // Only the owner user may swipe; other users get the owner-only dialog and nothing else
        // happens.
        if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showOnlyOwnerUseDialog(activity, null);
            return;
        }
        // Without a hosting BaseActivity there is nothing to start from, so the click does
        // nothing.
        if (activity != null) {
            // Sync runs first so that the aid extra below matches the current pass.
            syncCardInfo();
            Intent intent = new Intent();
            // SwipeCardProcessUtil picks the swipe activity class; the NEW_TASK flag lets it start
            // in its own task.
            SwipeCardProcessUtil.setSwipeClassName(getContext(), intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("target_transaction_card_aid", aid);
            intent.putExtra("jump_src", "card_detail");
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    }

    /**
     * refresh the card status
     *
     * @param type
     * @param id
     * @param callback
     */
    public void refresh(String type, String id, final IQueryStandardCardStatusCallback callback) {
        // Stores the identity and derives srcPassType and passTypeGroup on the caller's thread.
        // The status query then runs on a pool thread, so the callback can fire off the main
        // thread.
        passType = type;
        passId = id;
        passTypeGroup = "";
        srcPassType = OverseaWhiteCardUtils.getSrcPassType(getContext(), passType, passId);

        // The group is taken only when the stored value is non-blank; a missing record or a blank
        // group leaves it as "".
        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(getContext())
                .getPassTypeIdInfo(type);
        if (passTypeIdInfo != null && !StringUtil
                .isEmpty(passTypeIdInfo.getPassTypeGroup(), true)) {
            passTypeGroup = passTypeIdInfo.getPassTypeGroup();
        }
        // initStatus reads the pass table and waits on network callbacks, so it runs off the
        // caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initStatus(callback);
            }
        });
    }

    /**
     * active
     */
    public void active() {
        active(null);
    }

    /**
     * active the card and report the result to the callback
     *
     * @param callback
     */
    public void active(final BaseCallback callback) {
        // With other users' cards present, the callback is never called. The flow continues only
        // if the user confirms deletion, which ends in activeCard.
        String userId = NFCAccountManager.getAccountUserId();
        cardInfoList = WalletTaManager.getInstance(getContext()).getWhiteCardListExceptUserid(userId);
        if (cardInfoList != null && cardInfoList.size() > 0) {
            showCleanCardDialog(false);
            // Records analytics event Wallet_241002 with code 2201 and its described text, marking
            // that the clean-card dialog was shown.
            HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil
                    .buildEvent("Wallet_241002", this.passTypeGroup,
                            10);
            WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                    "0", 2201,
                    "2201",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap()
                            .get("2201"),
                    "0", "0");
        } else {
            // The availability check decides whether activation may proceed for this group.
            WhiteCardOperateLogic.getInstance(getContext()).isOpenCardAvailable(this.passTypeGroup,
                    14, new BaseCallback() {
                            @Override
                            public void onSuccess(int returnCode) {
                                LogC.i(TAG,
                                        "[WhiteCard],active,isOpenCardAvailable onSuccess", false);
                                activeCard();
                                if (callback != null) {
                                    callback.onSuccess(returnCode);
                                }
                            }

                        @Override
                        public void onFail(int returnCode, ErrorInfo errorInfo) {
                            // Only return code 13 blocks activation. Any other failure still
                            // activates and reports onSuccess with that code; for example,
                            // returnCode 5 runs activeCard and then calls callback.onSuccess(5).
                            if (returnCode == 13) {
                                showForbidDialog(NFCCardActiveStatusLayout.this.passTypeGroup, 14);
                                if (callback != null) {
                                    callback.onFail(returnCode, errorInfo);
                                }
                            } else {
                                activeCard();
                                if (callback != null) {
                                    callback.onSuccess(returnCode);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * preActive
     */
    public void preActive() {
        // Same gate as active(callback) but ends in claimCard, and it has no callback. If the user
        // confirms the clean-card dialog, onClearCardResult calls activeCard, not claimCard.
        String userId = NFCAccountManager.getAccountUserId();
        cardInfoList = WalletTaManager.getInstance(getContext()).getWhiteCardListExceptUserid(userId);
        if (cardInfoList != null && cardInfoList.size() > 0) {
            showCleanCardDialog(false);
            HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil
                    .buildEvent("Wallet_241002", this.passTypeGroup,
                            10);
            WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                    "0", 2201,
                    "2201",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap()
                            .get("2201"),
                    "0", "0");
        } else {
            WhiteCardOperateLogic.getInstance(getContext()).isOpenCardAvailable(this.passTypeGroup,
                    14, new BaseCallback() {
                            @Override
                            public void onSuccess(int returnCode) {
                                LogC.i(TAG,
                                        "[WhiteCard],active,isOpenCardAvailable onSuccess", false);
                                claimCard();
                            }

                        @Override
                        public void onFail(int returnCode, ErrorInfo errorInfo) {
                            // As in active, only return code 13 shows the forbid dialog; any other
                            // failure still claims the card.
                            if (returnCode == 13) {
                                showForbidDialog(NFCCardActiveStatusLayout.this.passTypeGroup, 14);
                            } else {
                                claimCard();
                            }
                        }
                    });
        }
    }

    /**
     * getPersonalData
     *
     * @return
     */
    public int getPersonalDataRtnCode() {
        // Runs synchronously on the caller's thread, network task included. It returns 3 without
        // any request when no linked pass exists or a required field is missing.
        LogC.i(TAG, "getPersonalData begin", false);
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils
                .getLinkDevicePass(getContext(), passType, passId);
        if (linkDevicePass == null) {
            LogC.i(TAG, "getPersonalDataRtnCode no linkDevicePass", false);
            return 3;
        }

        String linkUrl = linkDevicePass.getWebServiceURL();
        String serialNum = linkDevicePass.getSerialNumber();
        String token = linkDevicePass.getToken();
        // All three link fields must be non-blank, and a serial equal to WATTET_NO_SERIAL_NUM
        // ("-1") counts as missing too.
        if (StringUtil.isEmpty(linkUrl, true)
                || StringUtil.isEmpty(serialNum, true)
                || StringUtil.isEmpty(token, true)
                || TextUtils.equals(linkDevicePass.getSerialNumber(), WATTET_NO_SERIAL_NUM)) {
            LogC.i(TAG, "getPersonalDataRtnCode no serialNumber", false);
            return 3;
        }

        QueryPersonalizedDataRequest request = new QueryPersonalizedDataRequest(
                "amber_house", serialNum, token);
        QueryPersonalizedDataTask task = new QueryPersonalizedDataTask(getContext(), linkUrl);
        // The result is the task response's return code, passed through unchanged.
        return task.processTask(request).getReturnCode();
    }

    /**
     * writePersonalData
     */
    public void writePersonalData() {
        // Same gate as active(callback), ending in writeCard. A confirmed deletion still leads to
        // activeCard.
        String userId = NFCAccountManager.getAccountUserId();
        cardInfoList = WalletTaManager.getInstance(getContext()).getWhiteCardListExceptUserid(userId);
        if (cardInfoList != null && cardInfoList.size() > 0) {
            showCleanCardDialog(false);
            HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil
                    .buildEvent("Wallet_241002", this.passTypeGroup,
                            10);
            WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                    "0", 2201,
                    "2201",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap()
                            .get("2201"),
                    "0", "0");
        } else {
            WhiteCardOperateLogic.getInstance(getContext()).isOpenCardAvailable(this.passTypeGroup,
                    14, new BaseCallback() {
                            @Override
                            public void onSuccess(int returnCode) {
                                LogC.i(TAG,
                                        "[WhiteCard],active,isOpenCardAvailable onSuccess", false);
                                writeCard();
                            }

                        @Override
                        public void onFail(int returnCode, ErrorInfo errorInfo) {
                            // Only return code 13 stops the write; other failures fall through to
                            // writeCard.
                            if (returnCode == 13) {
                                showForbidDialog(NFCCardActiveStatusLayout.this.passTypeGroup, 14);
                            } else {
                                writeCard();
                            }
                        }
                    });
        }
    }

    /**
     * With an impl set, activation is fully delegated: no status messages are posted and actived
     * is not touched.
     */
    private void activeCard() {
        if (activeNFCCardImpl != null) {
            activeNFCCardImpl.onActiveNFCCard();
        } else {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // ACTIVING is posted before the blocking call so the progress text appears
                    // while cardActivator works.
                    statusHandler.sendEmptyMessage(StatusHandler.STATUS_ACTIVING);
                    boolean activeResult = cardActivator.active(passType, passId);
                    actived = activeResult;
                    if (activeResult) {
                        statusHandler.sendEmptyMessage(StatusHandler.STATUS_ACTIVED);
                    } else {
                        // A false result posts CHIP_RECHECK, which closes progress and opens the
                        // write-failed screen with request code 2001.
                        statusHandler.sendEmptyMessage(StatusHandler.STATUS_CHIP_RECHECK);
                    }
                }
            });
        }
    }

    /**
     * Same shape as the built-in activation runner, but it calls cardActivator.claimCard and does
     * not consult activeNFCCardImpl.
     */
    private void claimCard() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                statusHandler.sendEmptyMessage(StatusHandler.STATUS_ACTIVING);
                boolean claimResult = cardActivator.claimCard(passType, passId);
                actived = claimResult;
                if (claimResult) {
                    statusHandler.sendEmptyMessage(StatusHandler.STATUS_ACTIVED);
                } else {
                    statusHandler.sendEmptyMessage(StatusHandler.STATUS_CHIP_RECHECK);
                }
            }
        });

    }

    /**
     * Same shape again, using cardActivator.writeCard; success leads to the swipe screen and
     * failure to the write-failed screen.
     */
    private void writeCard() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                statusHandler.sendEmptyMessage(StatusHandler.STATUS_ACTIVING);
                boolean activeResult = cardActivator.writeCard(passType, passId);
                actived = activeResult;
                if (activeResult) {
                    statusHandler.sendEmptyMessage(StatusHandler.STATUS_ACTIVED);
                } else {
                    statusHandler.sendEmptyMessage(StatusHandler.STATUS_CHIP_RECHECK);
                }
            }
        });
    }

    private void initStatus(final IQueryStandardCardStatusCallback callback) {
        LogC.i(TAG, "initStatus enter");
        // Cleared first, so the unavailable paths below report actived as false unless a runner
        // sets it meanwhile.
        actived = false;
        List<PassDBInfo> paList = PassOperateManager.getInstance(getContext())
                .queryPassMainTableData(passType, passId);
        // With no main-table row the state defaults to 3, and only state 1 counts as active.
        int passState = 3;
        if (paList != null && paList.size() > 0) {
            passState = paList.get(0).getPassState();
        }
        final boolean isActive = 1 == passState;
        final boolean isOverseaWhiteCard = OverseaWhiteCardUtils
                .isOverseaWhiteCard(passType, passId, activity);
        final boolean isAmberHouse = OverseaWhiteCardUtils
                .isAmberHouse(passType, passId, activity);
        final boolean isHuaweiPayPhone = CommonUtil.isHuaweiPayPhone();
        LogC.d(TAG, "initStatus isOverseaWhiteCard = " + isOverseaWhiteCard
                + ", isHuaweiPayPhone" + isHuaweiPayPhone
                + ", passType = " + passType + ", passId = " + passId + ", isActive = " + isActive);
        // && binds tighter than ||, so this reads ((!oversea && !amber) || !phone || !active).
        // Example: oversea false, amber true, phone true, active true gives (false) || false ||
        // false, so the query continues.
        if (!isOverseaWhiteCard && !isAmberHouse || !isHuaweiPayPhone || !isActive) {
            updateStatus(false, isOverseaWhiteCard, isHuaweiPayPhone, false, isActive, callback);
            return;
        }
        // The cloud support query is asynchronous; every branch below must end in updateStatus so
        // the callback always fires.
        DeviceSuportHuaweiPayInCloud.getInstance(getContext())
                .isDeviceSuportHuaweiPayInCloud(new SupportHuaweiPayCallback() {
                    @Override
                    public void onQueryResult(boolean isSupport) {
                        boolean result = isSupport;
                        LogC.d(TAG,
                                "isDeviceSuportHuaweiPayInCloud success, isSupport = " + isSupport,
                                false);
                        if (!result) {
                            updateStatus(false,
                                    isOverseaWhiteCard,
                                    isHuaweiPayPhone,
                                    false,
                                    isActive,
                                    callback);
                        } else {
                            SupportBusinessManager.getInstance(getContext())
                                    .getSupportBusinessData(new IOverSeasCallBack() {
                                        @Override
                                        public void success(String value) {
                                            LogC.d(TAG, "getSupportBusiness success, value"
                                                    + value, false);
                                            // An empty support list counts as unsupported rather
                                            // than as an error.
                                            if (TextUtils.isEmpty(value)) {
                                                updateStatus(false,
                                                        isOverseaWhiteCard,
                                                        isHuaweiPayPhone,
                                                        false,
                                                        isActive,
                                                        callback);
                                                return;
                                            }
                                            // Cards matching the isAmberHouse check are looked up
                                            // under a fixed business type; every other card uses
                                            // its own passType.
                                            String bussinessType = isAmberHouse ?
                                                    "hwpass.type.parkcard.hmspublic.amber" : passType;
                                            boolean isSupportBusiness = SupportBusinessManager
                                                    .getInstance(getContext())
                                                    .isSupportBusiness(bussinessType,
                                                            value);
                                            // Here availability equals business support, so the
                                            // same value is passed both as isAvailable and
                                            // isSupportBusiness.
                                            updateStatus(isSupportBusiness,
                                                    isOverseaWhiteCard,
                                                    isHuaweiPayPhone,
                                                    isSupportBusiness,
                                                    isActive,
                                                    callback);
                                        }

                                        @Override
                                        public void failed(String errCode) {
                                            LogC.i(TAG, "getSupportBusiness  failed, errCode "
                                                    + errCode, false);
                                            updateStatus(false,
                                                    isOverseaWhiteCard,
                                                    isHuaweiPayPhone,
                                                    false,
                                                    isActive,
                                                    callback);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Posts the UI state, hands the result to the callback and reports analytics. An available
     * card that is already activated posts ACTIVED, which starts the swipe activity straight away.
     */
    private void updateStatus(boolean isAvailable, boolean isOverseaWhiteCard,
            boolean isHuaweiPayPhone, boolean isSupportBusiness,
            boolean isActive, final IQueryStandardCardStatusCallback callback) {
        if (isAvailable) {
            // Only available cards read their stored activation flag; unavailable ones keep the
            // value initStatus cleared.
            actived = OverseaWhiteCardUtils.isActived(activity, passType, passId);
            if (actived) {
                statusHandler.sendEmptyMessage(StatusHandler.STATUS_ACTIVED);
            } else {
                statusHandler.sendEmptyMessage(StatusHandler.STATUS_INIT);
            }
        } else {
            statusHandler.sendEmptyMessage(StatusHandler.STATUS_MAX);
        }
        if (callback != null) {
            callback.done(isAvailable, actived);
        }
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil
                .buildEvent("Wallet_241001", this.passTypeGroup,
                        10);
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        // The event id doubles as the numeric code, so parseInt always gets "1201" or "1202".
        String eventId = isAvailable ? "1201" : "1202";
        String codeDescribe = WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap()
                .get(eventId);
        // Folds every input flag into the analytics description so each unavailable case can be
        // told apart in the report.
        String desc = codeDescribe + ". " + "isOverseaWhiteCard = " + isOverseaWhiteCard
                + ", isHuaweiPayPhone = " + isHuaweiPayPhone + ", passType = " + passType
                + ", passId = " + passId + ", isSupportBusiness = " + isSupportBusiness
                + ", isActive = " + isActive;
        WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "0", Integer.parseInt(eventId), eventId,
                desc, null, "0");
        LogC.i(TAG, "initStatus end");
    }

    /**
     * Init state: only the activation button is visible.
     */
    private void showInitState() {
        readyButton.setVisibility(View.GONE);
        initButton.setVisibility(View.VISIBLE);
    }

    /**
     * showSwipeNfcTips
     */
    public void showSwipeNfcTips() {
        initButton.setVisibility(View.GONE);
        readyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used for unavailable cards and unknown status codes: neither action is offered.
     */
    private void hideButtons() {
        readyButton.setVisibility(View.GONE);
        initButton.setVisibility(View.GONE);
    }

    /**
     * showProcess
     *
     * @param resId
     */
    public void showProcess(int resId) {
        // Formats the resource text with the number 1 under the English locale, so any format
        // placeholder becomes an ASCII digit. It needs a non-null activity.
        String tip = String.format(Locale.ENGLISH, activity.getResources().getString(resId), 1);
        activity.showProgress(tip);
    }

    /**
     * cancelProcess
     */
    public void cancelProcess() {
        activity.cancelProgress();
    }

    /**
     * The extra tells the failure screen whether the pass matches isAmberHouse; its result returns
     * to the activity under request code 2001.
     */
    private void startWriteFailedActivity() {
        cancelProcess();
        Intent intent = new Intent(activity, NFCWriteCardFailedActivity.class);
        intent.putExtra("is_for_hotel",
                OverseaWhiteCardUtils.isAmberHouse(passType, passId, activity));
        SafeStartActivityUtil.startActivityForResult(activity, intent, 2001);
    }

    /**
     * The ready button is shown before launching, so it is already in place when the user returns;
     * the result comes back under request code 2002.
     */
    private void startSwipeActivity() {
        cancelProcess();
        showSwipeNfcTips();
        Intent intent = new Intent();
        SwipeCardProcessUtil.setSwipeClassName(activity, intent);
        SafeStartActivityUtil.startActivityForResult(activity, intent, 2002);
    }

    /**
     * Builds a fresh dialog with a fixed message and a single positive button with no listener,
     * and stores it in dialog for later reuse.
     */
    private void showForbidDialog(String passTypeName, int groupId) {
        LogC.i(TAG, "showForbidDialog: ", false);
        dialog = WidgetBuilder.createDialog(getContext());
        dialog.setMessage(
                R.string.addcard_reach_nxp_max_size);
        dialog.setPositiveButton(
                R.string.nfc_quick_pass_button_text, null);
        dialog.show();
    }

    /**
     * Dismisses the dialog, starts deleting other users' cards and closes any progress. The
     * CLEARING message it queues is handled later, after this click returns.
     */
    private DialogInterface.OnClickListener clearCardListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            deleteOtherUserApplet();
            activity.cancelProgress();
        }
    };

    /**
     * isRetry picks the retry message after a failed deletion, or the first-time prompt. The
     * negative button has no listener, and only the positive button starts deletion.
     */
    private void showCleanCardDialog(final boolean isRetry) {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(getContext());
        }
        if (isRetry) {
            dialog.setMessage(com.huawei.nfc.R.string.nfc_retry_clean);
        } else {
            dialog.setMessage(
                    R.string.nfc_clean_all_access_card_tip);
        }
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel,
                null);
        dialog.setPositiveButton(
                R.string.nfc_clean_all_access_card_tip_positive,
                clearCardListener);
        dialog.show();
    }

    /**
     * delete the white cards of other users
     */
    private void deleteOtherUserApplet() {
        // Posts CLEARING so progress shows while the cards listed in cardInfoList are deleted
        // through WhiteCardOperateLogic.
        statusHandler.sendEmptyMessage(StatusHandler.STATUS_CLEARING);
        LogC.i(TAG,
                "[WhiteCard] deleteOtherUserAppletAndTA: deleteAppletAndTa begin:",
                false);
        // Both outcomes go to onClearCardResult; the error details are dropped.
        WhiteCardOperateLogic.getInstance(getContext())
                .initWhiteCard(cardInfoList, "USER_OPERATION_DELETE_CARD",
                        new BaseCallback() {
                            @Override
                            public void onSuccess(int returnCode) {
                                onClearCardResult(true);
                            }

                            @Override
                            public void onFail(int errorCode, ErrorInfo errorInfoStr) {
                                onClearCardResult(false);
                            }
                        });
        LogC.i(TAG, "[WhiteCard] deleteOtherUserAppletAndTA success.", false);
    }

    /**
     * Progress always closes first. On success the list is rechecked, and activeCard runs even if
     * cards remain and the clean dialog reappears; on failure the retry dialog shows.
     */
    private void onClearCardResult(boolean isSuccess) {
        LogC.i(TAG, "getClearCardResult isSuccess " + isSuccess);
        statusHandler.sendEmptyMessage(StatusHandler.STATUS_CLEAR_OVER);
        if (isSuccess) {
            checkOtherUserCards();
            activeCard();
        } else {
            showCleanCardDialog(true);
        }
    }

    /**
     * Reloads the other-user list and prompts again if anything survived the deletion.
     */
    private void checkOtherUserCards() {
        String userId = NFCAccountManager.getAccountUserId();
        cardInfoList = WalletTaManager.getInstance(getContext()).getWhiteCardListExceptUserid(userId);
        if (cardInfoList != null && cardInfoList.size() > 0) {
            showCleanCardDialog(false);
        }
    }

    /**
     * get the active status
     *
     * @return
     */
    public boolean isActived() {
        // Reflects the last activation, claim, write or status result; it is false until one of
        // them sets it.
        return actived;
    }

    /**
     * refresh the active data
     *
     * @param passType
     * @param passId
     * @param passTypeGroup
     */
    public void refreshData(String passType, String passId, String passTypeGroup) {
        // Replaces the pass fields as given, with no blank check on the group. It neither
        // recomputes srcPassType nor refreshes the status.
        this.passType = passType;
        this.passId = passId;
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * set the handler that replaces the default activation flow
     *
     * @param impl
     */
    public void setActiveNFCImpl(ActiveNFCCardImpl impl) {
        activeNFCCardImpl = impl;
    }

    /**
     * Replaces the default activation flow
     */
    public interface ActiveNFCCardImpl {
        /**
         * called to activate the card
         */
        void onActiveNFCCard();
    }

    /**
     * Keeps only a weak reference, so queued messages do not hold the layout in memory. A message
     * that arrives after the layout is collected is dropped.
     */
    static class StatusHandler extends Handler {
        /**
         * These are the message what codes: 0 to 3 drive activation, 4 marks an unavailable card,
         * and 5 and 6 wrap the other-user deletion.
         */
        static final int STATUS_INIT = 0;

        static final int STATUS_ACTIVING = 1;

        static final int STATUS_CHIP_RECHECK = 2;

        static final int STATUS_ACTIVED = 3;

        static final int STATUS_MAX = 4;

        static final int STATUS_CLEARING = 5;

        static final int STATUS_CLEAR_OVER = 6;

        private WeakReference<NFCCardActiveStatusLayout> cardStatusLayoutWeakReference;

        StatusHandler(NFCCardActiveStatusLayout cardStatusLayout) {
            cardStatusLayoutWeakReference = new WeakReference<NFCCardActiveStatusLayout>(
                    cardStatusLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            // The outer class's TAG is used in the cases below, since the nested class reads its
            // private static field directly.
            super.handleMessage(msg);
            NFCCardActiveStatusLayout cardStatusLayout = cardStatusLayoutWeakReference.get();
            if (cardStatusLayout != null) {
                switch (msg.what) {
                    // Shows the activation button and closes any progress left from an earlier
                    // step.
                    case StatusHandler.STATUS_INIT:
                        LogC.i(TAG, "STATUS_INIT");
                        cardStatusLayout.showInitState();
                        cardStatusLayout.cancelProcess();
                        break;
                    case StatusHandler.STATUS_ACTIVING:
                        cardStatusLayout
                                .showProcess(R.string.ps_oversea_nfc_details_activing_tips);
                        break;
                    // A failed activation, claim or write ends on the write-failed screen.
                    case StatusHandler.STATUS_CHIP_RECHECK:
                        cardStatusLayout.startWriteFailedActivity();
                        break;
                    // Success closes progress, shows the ready button and opens the swipe screen.
                    case StatusHandler.STATUS_ACTIVED:
                        LogC.i(TAG, "STATUS_ACTIVED");
                        cardStatusLayout.startSwipeActivity();
                        break;
                    case StatusHandler.STATUS_MAX:
                        cardStatusLayout.hideButtons();
                        break;
                    case StatusHandler.STATUS_CLEARING:
                        cardStatusLayout.showProcess(R.string.CS_waiting_progress_message);
                        break;
                    case StatusHandler.STATUS_CLEAR_OVER:
                        cardStatusLayout.cancelProcess();
                        break;
                    // An unknown code falls back to hiding both buttons, the same as STATUS_MAX.
                    default:
                        cardStatusLayout.hideButtons();
                }
            }
        }
    }
}
