/*
 * Drives a card-swipe screen. It loads the card list through CardData, reorders it so the default
 * or recently used card comes first, and hands it to the IDisPlayCardView. When a page is
 * selected, the presenter decides between fingerprint verification, showing a QR code, opening a
 * card-emulation transaction through SwipeTransactionManager, ride-code handling and a balance
 * lookup, and it arms a transaction timeout. NFC results and timeouts both arrive in
 * swipeTransactionResult and are forwarded to the view; the view hands them back to
 * processSwipeResultData, which branches by card group. Intelligent switching runs only once both
 * the view-ready bit and the AID-upload bit are set in conditionFlag. The receivers and listeners
 * registered in the constructor are released in destroy.
 */
package com.huawei.nfc.carrera.ui.swipe.balipresenter.imp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadReceiver;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.ParseConsumeHciInfoTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.BankCardDiscount;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmulationSwitch;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeDoneSoundManager;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailCardManager;
import com.huawei.nfc.carrera.ui.swipe.BaliSwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.IntelligentSwitchCardProcess;
import com.huawei.nfc.carrera.ui.swipe.ObtainSwitchAidResult;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.SwipeReportFlag;
import com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity;
import com.huawei.nfc.carrera.ui.swipe.balimodel.BankCardCardListItem;
import com.huawei.nfc.carrera.ui.swipe.balimodel.CardData;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.IDisPlayCardPresenter;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.PayStatus;
import com.huawei.nfc.carrera.ui.swipe.balireport.BaliReportUtil;
import com.huawei.nfc.carrera.ui.swipe.baliview.IDisPlayCardView;
import com.huawei.nfc.carrera.ui.swipe.listener.BaliActiviteCardListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentBitmapRequestListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentLocationFenceIntentListManager;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.nfc.carrera.util.BaliCodePushUtil;
import com.huawei.nfc.carrera.util.JumpActivityUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.platform.HwFoldScreenManagerExUtil;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity;
import com.huawei.wallet.pass.PassCardSwipUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.business.passui.overseaui.OverseaViews;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ridecode.RideCodeBaliOperate;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.ui.setting.DoubleClickPowerSettingUtil;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SwipCardUtils;
import com.huawei.wallet.util.SwipeRecordUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DisPlayCardPresenterImp implements AidUploadCallback, BaliActiviteCardListener,
        SwipeTransactionResultCallback, TimeoutListener,
        CheckFpPasswdCallback, VerifyFingerPrintResultListener, IDisPlayCardPresenter {
    /**
     * Reason codes handed to toMainScreen and on to the view. loadCard raises NO_CARD and
     * NFC_DISABLE; checkIsNeedToMainScreen raises the other three.
     */
    public static final int DOUBLE_CLICK_POWER_DISABLE = 5;
    public static final int NFC_DISABLE = 4;
    public static final int NO_AGREE_LICENSE = 1;
    public static final int NO_CARD = 3;
    public static final int NO_LOGIN = 2;
    /**
     * Preference key and default for the swipe timeout. startTimer reads the key once and
     * multiplies by 1000, so the default of 65 becomes a 65000 ms timer.
     */
    public static final String SP_KEY_TRANSACTION_TIMEOUT_IN_SECOND = "sp_key_transaction_timeout_in_second";
    public static final int TRANSACTION_TIMEOUT_IN_SECOND = 65;
    /**
     * Values for verifyUseType, which onIdentified branches on. startUseFingerprint skips an
     * already verified session only for VERIFY_USE_FOR_ACTIVE; the two code-opening uses always
     * run the verifier again.
     */
    public static final int VERIFY_USE_FOR_ACTIVE = 1;
    public static final int VERIFY_USE_FOR_OPEN_AND_ACTIVE_CODE = 3;
    public static final int VERIFY_USE_FOR_OPEN_CODE = 2;
    /**
     * Bits OR-ed into conditionFlag: bit 1 when loadCard has shown the list, bit 16 when an AID
     * upload is accepted. checkToIntelligentSwitchCard acts only on the combined value 17, so
     * whichever event comes second triggers the switch.
     */
    private static final int CONDITION_FLAG_INIT_VIEW_SUCESS = 1;
    private static final int CONDITION_FLAG_REPORT_RECEIVE_AID_BROADCAST = 16;
    /**
     * Message codes for the swipeTransactionManager queue; closeTransaction removes both kinds
     * before posting a fresh close.
     */
    private static final int MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND = 3;
    private static final int MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND = 1;
    /**
     * Target size of recentUsedCardList, and the list-size threshold below which every card counts
     * as recent.
     */
    private static final int RECENT_USED_CARD_NUM = 3;
    private static final String TAG = "DisPlayCardPresenterImp";
    /**
     * The receiver is created once in registerAidUploadReceiver and nulled in
     * unregisterAidUploadReceiver. The selected AID and suggestion list are stored by
     * switchCardByAidUpload and consumed by intelligentSwitchCard.
     */
    private AidUploadReceiver aidUploadReceiver;
    private String aidUploadSelectedAid;
    private ArrayList<String> aidUploadSuggestedAidList;
    private CardData cardData;
    /**
     * Created lazily and then reused, so stopUseFingerprint can remove exactly the instance that
     * startUseFingerprint posted with a delay.
     */
    private Runnable checkFingerPrintRunnable;
    private Context context;
    /**
     * Accumulates the CONDITION_FLAG bits; nothing in the class clears them.
     */
    private int conditionFlag = 0;
    /**
     * Created on the first startTimer call and kept afterwards; stopTimer only cancels it, so
     * later starts reuse the same instance and timeout length.
     */
    private TimeoutTimer timer;
    private IDisPlayCardView iDisPlayCardView;
    private HwFoldScreenManagerEx.FoldableStateListener hwFoldableStateListener;
    private com.hihonor.android.fsm.HwFoldScreenManagerEx.FoldableStateListener ryFoldableStateListener;
    /**
     * Set by switchCardByAidUpload and by processSwipeResultData on result code 2, and never reset
     * here. After the first AID event, further uploads and selections are ignored for this
     * presenter. It is volatile because receivers and transaction callbacks may set it from other
     * threads.
     */
    private volatile boolean hasBeenReceivedAidUpload = false;
    private Handler mHandler;
    /**
     * All three are derived in initParam from the stored "jump_src" value and stay fixed for the
     * presenter's life.
     */
    private boolean isFromFieldOn;
    private boolean isFromDoubleClickPowerBtn;
    private String jumpFromSrc;
    private List<CardListItem> listItems;
    /**
     * Index passed to showCardList. dealFirstCard sets it, and it is reset to 0 whenever the list
     * is reordered to put the chosen card at the front.
     */
    private int defaultCardPosition = 0;
    /**
     * Computed at the end of initParam. When true on a field-on start, AID uploads are ignored and
     * checkToIntelligentSwitchCard shows the presented card instead.
     */
    private boolean isIntelligentToDefault;
    private SwipeReportFlag swipeReport = new SwipeReportFlag(false);
    /**
     * Time of the last accepted result code 0. swipeTransactionResult drops a second success that
     * arrives within 1000 ms of it.
     */
    private long swipeDoneTime = 0;
    private SwipeTransactionManager swipeTransactionManager;
    /**
     * Cards to be moved to the front of listItems, most recent first. initRecentCardList fills it
     * and updateRecentCardList moves the chosen card to index 0.
     */
    private final List<CardListItem> recentUsedCardList = new ArrayList<>();

    private SwipeQrCodeManager swipeQrCodeManager = new SwipeQrCodeManager();

    /**
     * -1 means no verify type was given. It is passed to activateCard only for bank cards and
     * reset at the end of every onPageSelected.
     */
    private int verifyType = -1;
    private int verifyUseType = 1;
    private boolean isSupportSecretFree;
    /**
     * Set when intelligentSwitchCard has a multi-card result for the literal AID and must wait for
     * the choice event. onMessageEvent then completes the title update.
     */
    private boolean isSwitchCardReady = false;
    /**
     * Only the first choice event (what 11997) is honoured; later ones return early.
     */
    private boolean haveReceivedCccChoiceHci = false;
    /**
     * Pass id taken from the choice event. getCardPosByAid uses it to match the card whose AID is
     * "SUB" followed by this id.
     */
    private String cccCardPassId = "";
    /**
     * Target value supplied with the AID upload and passed through to the
     * IntelligentSwitchCardProcess checks.
     */
    private int targetAidByPosResult;
    private Intent transIntent;
    /**
     * Drives where dealWithLinkage navigates. onIdentified sets it, setLinkageStatus can set it,
     * and resetLinkageStatus restores the per-source default.
     */
    private String linkageStatus = "";
    /**
     * Recreated for every processed result, and read by the fail and success reporters, so those
     * reporters must run after processSwipeResultData assigns it.
     */
    private ReportForSwipeResultBean reportForSwipeResult;
    /**
     * Last NFC result code, or -1 before any result. A value of -2 makes checkJumpSwipeActivity
     * refuse the jump after unfolding.
     */
    private int swipeResultCode = -1;
    /**
     * Default access-card images. Indices 0 to 2 are chosen by card group and 3 to 14 by address
     * type; style 2 with an address of 3 to 8 uses address plus 6, i.e. 9 to 14.
     */
    private int[] imageAccessId = {
            R.drawable.access_home_img, R.drawable.access_xiaoqu_img, R.drawable.access_company_img,
            R.drawable.accesss_edit_select_big1, R.drawable.accesss_edit_select_big2, R.drawable.accesss_edit_select_big3,
            R.drawable.accesss_edit_select_big4, R.drawable.accesss_edit_select_big5, R.drawable.accesss_edit_select_big6,
            R.drawable.accesss_edit_new_big1, R.drawable.accesss_edit_new_big2, R.drawable.accesss_edit_new_big3,
            R.drawable.accesss_edit_new_big4, R.drawable.accesss_edit_new_big5, R.drawable.accesss_edit_new_big6
    };


    /**
     * The manager and CardData are set before initParam runs because the registrations there use
     * the context and the manager.
     */
    public DisPlayCardPresenterImp(Context context, IDisPlayCardView iDisPlayCardView) {
        this.context = context;
        this.iDisPlayCardView = iDisPlayCardView;
        this.swipeTransactionManager = SwipeTransactionManager.getInstance(context);
        this.cardData = new CardData();

        // Reads the launch source and registers the receivers and listeners that destroy later
        // removes.
        initParam();
        // Registers this presenter as the manager's activation listener, so activation outcomes
        // come back through activateResult.
        SwipeTransactionManager.getInstance(context).setBaliListener(this);
    }

    /**
     * Passes this presenter, the source, the context and the activation flag to CardData.init; the
     * list itself arrives later through loadCard.
     */
    public void loadData(String source, boolean isNeedActivate) {
        cardData.init(this, source, context, isNeedActivate);
    }

    /**
     * Entry point once the card list is known. It redirects home on an empty list or on disabled
     * NFC, marks which cards need authentication, orders the list, shows it, records the
     * view-ready bit, and tries the intelligent switch in case an AID upload arrived first.
     */
    @Override
    public void loadCard(List<CardListItem> listItems, String source) {
        LogC.i("DisPlayCardPresenterImp", "loadCard: list size is " + listItems.size());
        // An empty list ends the flow with NO_CARD before the view ever shows a list.
        if (listItems.size() == 0) {
            toMainScreen(NO_CARD);
            return;
        }
        // The "swing" source may continue with NFC off. nfcIsEnable may also turn NFC on itself
        // when auto-open is enabled.
        if (!nfcIsEnable() && !TextUtils.equals(source, "swing")) {
            LogC.i("DisPlayCardPresenterImp", "nfc is disable and auto close");
            toMainScreen(NFC_DISABLE);
            return;
        }

        // Groups 3, 20 and 1 always need authentication; every other group asks
        // AccessAndWhiteCardAuthUtil.
        for (CardListItem cardListItem : listItems) {
            if (3 != cardListItem.getCardGroup()
                    && 20 != cardListItem.getCardGroup() && 1 != cardListItem.getCardGroup()) {
                cardListItem.setNeedAuth(AccessAndWhiteCardAuthUtil.isNeedAuthForCardItem(context, cardListItem));
            } else {
                cardListItem.setNeedAuth(true);
            }
        }
        // The field must be assigned before dealFirstCard, because its helpers read and reorder
        // listItems rather than the parameter.
        this.listItems = listItems;
        // May reorder listItems in place and set defaultCardPosition, so the view receives the
        // final order and index.
        dealFirstCard(listItems, source);
        iDisPlayCardView.showCardList(listItems, defaultCardPosition);
        // Marks the view-ready bit that checkToIntelligentSwitchCard needs alongside the
        // AID-upload bit.
        conditionFlag = conditionFlag | CONDITION_FLAG_INIT_VIEW_SUCESS;
        // Field-on starts skip this preparation; their target comes from the AID upload instead.
        if (!isFromFieldOn && IntelligentSwitchCardUtil.isSwitchOn(context)) {
            SwipeTransactionManager.getInstance(context).prepareIntelligentSwitch();
        }
        // Fires the switch only when an AID upload was accepted earlier; otherwise
        // switchCardByAidUpload triggers it later.
        checkToIntelligentSwitchCard();
    }

    public void setViewHandle(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Returns false when a redirect is needed. checkIsNeedToMainScreen already issues toMainScreen
     * as a side effect, except when the double-click reminder is muted.
     */
    @Override
    public boolean statusCheck() {
        return !checkIsNeedToMainScreen();
    }

    public void setTransIntent(Intent transIntent) {
        LogC.i("DisPlayCardPresenterImp", "setTransIntent TransIntent.");
        this.transIntent = transIntent;
    }

    public Intent getTransIntent() {
        return transIntent;
    }

    /**
     * Returns the inverse of needSysLockVerifyTip. It also recomputes isSupportSecretFree, which
     * dealWithLinkage later passes to the next activity, so call it before that navigation.
     */
    @Override
    public boolean isNeedVerify() {
        String lockType = SwipeCardUtils.getSecurityLockType(context);
        isSupportSecretFree = true;
        // Secret-free use is turned off only for double-click, field-on or swing starts while the
        // keyguard is restricted.
        if ((isFromDoubleClickPowerBtn || isFromFieldOn
                || TextUtils.equals(jumpFromSrc, "swing")) && KeyguardUtil.isKeyguardRestricted(context)) {
            isSupportSecretFree = false;
        }
        boolean isVerifyTipNeed = SwipeCardUtils.needSysLockVerifyTip(context, isSupportSecretFree, lockType);
        LogC.i("DisPlayCardPresenterImp", "isNeedVerify is " + !isVerifyTipNeed);
        return !isVerifyTipNeed;
    }

    /**
     * Always returns false in this implementation.
     */
    @Override
    public boolean isCanVerify() {
        return false;
    }

    /**
     * Asks the view for result page -1, used when a bank card may show its code without
     * verification.
     */
    public void noNeedVerifyToShowCode() {
        LogC.i("DisPlayCardPresenterImp", "noNeedVerifyToShowCode.");
        if (iDisPlayCardView != null) {
            iDisPlayCardView.showResultPage(-1);
        }
    }

    @Override
    public void verifyResult(boolean result) {
    }

    @Override
    public void verifyResult(boolean result, int bankType) {
    }

    /**
     * Kept only for the next onPageSelected, which passes it to activateCard for bank cards and
     * then resets it to -1.
     */
    @Override
    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    /**
     * Handles a newly selected card in a fixed order: check the token, stop the previous timer and
     * verifier, branch on verification, show a QR code for bank cards, open the transaction or
     * listen for ride codes, then fetch the balance or ride-code data. The early returns decide
     * which later steps run.
     */
    public void onPageSelected(int positition, CardListItem cardListItem) {
        boolean isNeedVerify = VerifyUtil.isPasswordVerifyType(cardListItem.getCardGroup());
        boolean isNeedAuth = cardListItem.isNeedAuth();
        boolean isAuthSuccess = PayStatus.getInstance().getVerifyType() == 1;
        LogC.i("DisPlayCardPresenterImp",
                "isNeedAuth onPageSelected " + "issuerId:" + cardListItem.getIssuerId()
                        + ";CardGroup:" + cardListItem.getCardGroup() + ";isNeedVerify:"
                        + isNeedVerify + ";isAuthSuccess:"
                        + isAuthSuccess + ";isNeedAuth:" + isNeedAuth);
        boolean isBankNeedVerify = isNeedVerify();
        // A verified session is downgraded when the TA random token is missing or fails
        // SwipeCardUtils.isTokenValidate. The stored verify type goes back to 0, the view shows
        // the verify dialog, and the rest of the method treats the card as unverified.
        if (isAuthSuccess && isNeedAuth) {
            byte[] Token = WalletTaManager.getOrInitInstance(context).getRandom();

            // Only cards that need a system-lock check lose their verified state here.
            if (isBankNeedVerify && (Token == null || !SwipeCardUtils.isTokenValidate(
                    Token))) {
                PayStatus.getInstance().setVerifyType(0);
                if (iDisPlayCardView != null) {
                    iDisPlayCardView.showVerifyDialog();
                }

                LogC.i("DisPlayCardPresenterImp", "isTokenValid is false or token is null");
                isAuthSuccess = false;
            }
        }
        // The previous card's timer and any pending or running fingerprint check are stopped
        // before the new card is handled.
        stopTimer();
        if (PayStatus.getInstance().isVerifying()) {
            stopUseFingerprint();
        }
        // Every path in the bank-card branch returns. Without system-lock verification, the code
        // shows unless this is a swing start with QR off. With verification, the fingerprint
        // starts only when VerifyUtil.isNeedActive allows; otherwise nothing more happens.
        // Non-bank cards that need auth start the fingerprint and return.
        if (isNeedVerify && !isAuthSuccess) {
            if (cardListItem.getCardGroup() == 1) {
                boolean isSwing = TextUtils.equals(this.jumpFromSrc, "swing");
                boolean isOnlyQrCard = cardListItem instanceof BankCardCardListItem
                        ? ((BankCardCardListItem) cardListItem).isOnlyQrCard()
                        : false;
                LogC.i("DisPlayCardPresenterImp",
                        "isSwing:" + isSwing + ";isOpenQrcode:"
                                + UsingQrCodeUtil.isUsingQrCode() + ";isBankNeedVerify:"
                                + isBankNeedVerify + ";isOnlyQRCard:" + isOnlyQrCard);
                // Example: not a swing start and no lock verify needed shows the code page at
                // once.
                if (!isBankNeedVerify && (!isSwing || UsingQrCodeUtil.isUsingQrCode())) {
                    noNeedVerifyToShowCode();
                    return;
                }
                // This is reached only on a swing start with QR off, where nothing is shown or
                // activated.
                if (!isBankNeedVerify && !UsingQrCodeUtil.isUsingQrCode()) {
                    return;
                }
                // Uses VERIFY_USE_FOR_ACTIVE, so onIdentified will show result page 1.
                if (isBankNeedVerify && VerifyUtil.isNeedActive(isSwing, isOnlyQrCard)) {
                    startUseFingerprint(1);
                    return;
                }
                if (isBankNeedVerify && !VerifyUtil.isNeedActive(isSwing, isOnlyQrCard)) {
                    return;
                }
            } else if (isNeedAuth) {
                startUseFingerprint(1);
                return;
            }
        }
        // A bank card with QR in use always requests a payment code. Control then continues to the
        // NFC activation below.
        if (cardListItem.getCardGroup() == 1) {
            if (cardListItem instanceof BankCardCardListItem
                    && UsingQrCodeUtil.isUsingQrCode()) {
                openQr(cardListItem, positition);
            }
        }

        // On a swing start with NFC closed there is nothing to activate. A QR-only bank card still
        // gets a timer, but its NFC channel is closed rather than opened.
        if (!NfcUtil.isNfcOpened(context) && TextUtils.equals(jumpFromSrc, "swing")) {
            LogC.i("DisPlayCardPresenterImp", "nfc is not open, don't need Activated");
            return;
        } else if (cardListItem instanceof BankCardCardListItem && ((BankCardCardListItem) cardListItem).isOnlyQrCard()) {
            LogC.i("DisPlayCardPresenterImp", "onlyQrCard, don't need Activated");
            startTimer();
            closeTransaction();
            return;
        }
        // Group 9 cards are handled by the ride-code path. Every other card first drops any
        // ride-code push callback and pending ride-code message left by a previous page.
        if (9 != cardListItem.getCardGroup()) {
            BaliCodePushUtil.unRegistCallback();
            Router.getTransportationRideCodeManager(context).rideCodeRemoveMsg(context, 8);
            TACardInfo info = WalletTaManager.getOrInitInstance(context).getCardByAid(
                    cardListItem.getAid());
            final boolean isActivated =
                    info != null ? DefaultCardUtil.isCardActivated(info) : false;

            // The timer is started on the UI thread, whatever thread this method runs on.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startTimer();
                }
            });

            // Inactive cards get a transaction opened for their AID. The stored verifyType is used
            // only for bank cards; other groups get -1.
            if (!isActivated) {
                LogC.i("DisPlayCardPresenterImp", "onPageSelected CardListItem is not isActivated ");
                activateCard(cardListItem.getCardGroup() == 1 ? verifyType : -1, cardListItem.getAid(), "");
            } else {
                LogC.i("DisPlayCardPresenterImp", "onPageSelected CardListItem is isActivated ");

                // An already active card only registers for NFC results, so swipeTransactionResult
                // receives them.
                iDisPlayCardView.hideCodeView();
                setSwipeTransactionResultCallback();
            }
        } else {
            // Group 9 cards wait for a pushed ride QR code for this position instead of an NFC
            // transaction.
            codeScanResultListen(positition);
        }

        LogC.i("DisPlayCardPresenterImp", "onPageSelected cardListItem.getCardType() is" + cardListItem.getCardType());
        // Card type 11 gets its stored balance fetched. Group 9 additionally loads its ride-code
        // state.
        if (cardListItem.getCardType() == 11) {
            getTrafficCardBalance(cardListItem, context, positition);
        } else if (9 == cardListItem.getCardGroup()) {
            dealRideCode(cardListItem, context, positition);
        }
        // Cleared so that a verify type set for one selection is not reused by the next.
        verifyType = -1;
    }

    /**
     * Fingerprint success. It sets linkageStatus so a later unfold adds verifyFromBali, and it
     * acts on the verifyUseType stored by startUseFingerprint. Both code-opening uses turn QR use
     * on; only VERIFY_USE_FOR_OPEN_CODE hides the card view instead of showing result page 1.
     */
    @Override
    public void onIdentified(int resultID, byte[] fpToken) {
        LogC.i("DisPlayCardPresenterImp", "onIdentified" + ".verifyUseType=" + verifyUseType);
        linkageStatus = "bali_verify_success";
        if (verifyUseType == VERIFY_USE_FOR_OPEN_CODE) {
            UsingQrCodeUtil.setPayChangeOpen(false);
            UsingQrCodeUtil.setUsingQrCode(true);
            iDisPlayCardView.hideCardView();
        } else if (verifyUseType == VERIFY_USE_FOR_OPEN_AND_ACTIVE_CODE) {
            UsingQrCodeUtil.setPayChangeOpen(false);
            UsingQrCodeUtil.setUsingQrCode(true);
            iDisPlayCardView.showResultPage(1);
        } else {
            iDisPlayCardView.showResultPage(1);
        }
        stopUseFingerprint();
    }

    /**
     * Handles two events. What 11997 records the chosen card's pass id and may finish a pending
     * intelligent switch. What 1001 on a group 4 current card starts the access-card jump and then
     * applies the offline limit.
     */
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            LogC.i("DisPlayCardPresenterImp", "EventBus_onMessageEvent currentCard is null");
            return;
        }
        LogC.i("DisPlayCardPresenterImp", "EventBus onMessageEvent, type is: " + messageEvent.getWhat());
        // Only the first choice event counts. A non-String payload leaves cccCardPassId unchanged
        // but still marks the event as received.
        if (messageEvent.getWhat() == 11997) {
            LogC.i("DisPlayCardPresenterImp", "EventBus_onMessageEvent, receive ccc choice card message, haveReceivedCccChoiceHci=" + haveReceivedCccChoiceHci);
            if (haveReceivedCccChoiceHci) {
                return;
            }
            Object obj = messageEvent.getObj();
            if (obj instanceof String) {
                cccCardPassId = (String) obj;
            }
            haveReceivedCccChoiceHci = true;
            // If intelligentSwitchCard stopped to wait for this event, the title is now updated
            // with the literal AID, which getCardPosByAid maps to "SUB" plus the pass id.
            if (isSwitchCardReady) {
                iDisPlayCardView.updateTitle("A000000809434343444B417631", false);
            }
            return;
        }
        // All other events need a current card; without one they are ignored.
        CardListItem currentCard = iDisPlayCardView.getCurrentCard();
        if (currentCard == null) {
            LogC.i("DisPlayCardPresenterImp", "EventBus_onMessageEvent currentCard is null");
            return;
        } else {
            LogC.i("DisPlayCardPresenterImp", "EventBus_onMessageEvent: cardGroup =  " + currentCard.getCardGroup());
            // checkNeedAccessCardJump performs the jump itself when it returns true.
            if (!checkNeedAccessCardJump(messageEvent, currentCard)) {
                return;
            } else {
                // The animation check and offline limit run on a pool thread. The limit applies
                // only when the animation is allowed and the list is non-empty.
                ThreadPoolFactory.execute(10010, "DisPlayCardPresenterImp", "allowAccessJump", () -> {
                    if (SwipeResultUtil.allowAccessStartAnim((Activity) context,
                            currentCard) && null != listItems && 0 < listItems.size()) {
                        LimitSwipeCardManager.getInstance(context).applyOfflineLimit(listItems);
                    }
                });
            }
        }

    }

    /**
     * Tests and acts in one call: for group 4 with event 1001 it starts the access-card jump and
     * returns true.
     */
    private boolean checkNeedAccessCardJump(MessageEvent messageEvent, CardListItem currentCard) {
        if (currentCard.getCardGroup() == 4 && messageEvent.getWhat() == 1001) {
            SwipeResultUtil.startAccessCardJump(context, currentCard);
            return true;
        }
        return false;
    }

    /**
     * Accepts an AID upload only on a field-on start, only once, only while no code is shown, and
     * only when not in intelligent-to-default mode.
     */
    @Override
    public void switchCardByAidUpload(String selectedAid, int targetAidByPosResult, ArrayList<String> suggestedAidList) {
        if (!isFromFieldOn) {
            return;
        }
        if (hasBeenReceivedAidUpload) {
            return;
        }
        if (iDisPlayCardView.isCodeShowing()) {
            return;
        }
        if (isIntelligentToDefault) {
            LogC.i("DisPlayCardPresenterImp", "switchCardByAidUpload, isIntelligentToDefault return");
            return;
        }
        // The flag is set before the switch so a second upload that races in is rejected by the
        // guard above.
        hasBeenReceivedAidUpload = true;
        aidUploadSelectedAid = selectedAid;
        this.targetAidByPosResult = targetAidByPosResult;
        aidUploadSuggestedAidList = suggestedAidList;
        // Adds the AID-upload bit; the switch runs now only if loadCard has already set the
        // view-ready bit.
        conditionFlag = conditionFlag | CONDITION_FLAG_REPORT_RECEIVE_AID_BROADCAST;
        checkToIntelligentSwitchCard();
    }

    /**
     * Activation outcome from SwipeTransactionManager. Success hides the code view and failure
     * shows the empty state; both cases are reported.
     */
    @Override
    public void activateResult(boolean result) {
        LogC.i("DisPlayCardPresenterImp", "activateResult result is" + result);
        if (result) {
            iDisPlayCardView.hideCodeView();
        } else {
            iDisPlayCardView.showEmptyState();
        }
        BaliReportUtil.reportSceneEvent(jumpFromSrc, BaliReportUtil.createSceneInfo("wallet_bali", "wallet_bali_07"
                , "0", "bali card activate result is" + result, "0"), null);
    }

    /**
     * Tears down everything initParam and later calls set up: receivers, listeners, ride-code
     * callbacks, the transaction, the timer, the fingerprint state and queued handler work. Call
     * it once, when the screen ends.
     */
    public void destroy(boolean isNeedMessage) {
        unregisterAidUploadReceiver();
        unRegisterBaliActivateCardListener();
        unregisterFoldableState();
        BaliCodePushUtil.unRegistCallback();
        Router.getTransportationRideCodeManager(context).rideCodeRemoveMsg(context, 8);
        SwipeTransactionManager.getInstance(context).sendCloseTransactionMessage();
        stopTimer();
        // Records the final card and field-detected state for intelligent switching before the
        // stop time stamp is saved.
        SwipeCardUtils.intelligentSwitchInfoUpdate(this.context, SwipeActivity.isFieldDetected(),
                iDisPlayCardView.getCurrentCard(), false);
        IntelligentLocationFenceIntentListManager.getInstance().setLastStopSwipeTimeStamp(
                System.currentTimeMillis());
        // The fingerprint manager and PayStatus are reset so the next screen does not see a
        // verification in progress.
        FingerPrintManager.getInstance().resetVerify();
        PayStatus.getInstance().setVerifying(false);
        SwipeDoneReceiver.clearDoneData("");
        // Removes every queued message and runnable, including a checkFingerPrintRunnable posted
        // but not yet run.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        FieldOffTimeoutManager.getInstance(this.context).destroyListener();
        // Only when requested, sets the cloud switch used for transaction notifications.
        if (isNeedMessage) {
            WalletCommonCheckAuthManager.getInstance(this.context).setSwitchCloudStatus(true,
                    "isNeedPushTransNotification", true);
        }
    }

    /**
     * Schedules fingerprint verification 300 ms later on mHandler. It returns early when
     * fingerprints are disabled, when an activation check is already verified, or when a verifier
     * is running. Without a handler, nothing is scheduled and isVerifying stays false.
     */
    public void startUseFingerprint(int verifyUseType) {
        LogC.i("DisPlayCardPresenterImp", "startUseFingerprint:" + verifyUseType);
        if (!PayStatus.getInstance().isFingerprintEnabled()) {
            LogC.i("DisPlayCardPresenterImp", "startUseFingerprint, FingerprintEnabled is false");
            return;
        }
        // Skipped only for VERIFY_USE_FOR_ACTIVE; the code-opening uses verify again even when
        // already verified.
        if ((PayStatus.getInstance().getVerifyType() == 1)
                && (verifyUseType == VERIFY_USE_FOR_ACTIVE)) {
            LogC.i("DisPlayCardPresenterImp", "startUseFingerprint,check success");
            return;
        }
        // Stored before the isVerifying check, so a verifier already running reports its success
        // under this newer use type.
        this.verifyUseType = verifyUseType;
        if (PayStatus.getInstance().isVerifying()) {
            LogC.i("DisPlayCardPresenterImp", "Fingerprint verifier is executing");
            return;
        }
        // The same runnable instance is kept so stopUseFingerprint can remove it.
        if (checkFingerPrintRunnable == null) {
            checkFingerPrintRunnable = () -> {
                openFpVerifer();
            };
        }
        LogC.i("DisPlayCardPresenterImp", "openFpVerifer action ");
        // isVerifying is set when the work is posted, not when it runs, which blocks a second post
        // during the 300 ms delay.
        if (null != mHandler) {
            PayStatus.getInstance().setVerifying(true);
            mHandler.postDelayed(checkFingerPrintRunnable, 300L);
        }
    }

    /**
     * Moves startFP to a pool thread and holds the PayStatus lock around it, so starts guarded by
     * that lock cannot overlap.
     */
    private void openFpVerifer() {
        LogC.i("DisPlayCardPresenterImp", "openFpVerifer start");
        ThreadPoolFactory.execute(10010, "DisPlayCardPresenterImp", "openFpVerifer", new WalletRunnable() {
            @Override
            public void run() {
                LogC.i(TAG, "startFP waiting lock");
                synchronized (PayStatus.getInstance().getLock()) {
                    LogC.i(TAG, "startFP has lock");
                    startFP();
                }
                LogC.i(TAG, "startFP release lock");
            }
        });
    }

    /**
     * Aborts any earlier verifier first. Unsupported hardware sends message 205 to mHandler, and a
     * pending offline-card update sends 206. With no enrolled fingerprint it only logs; otherwise
     * identification starts.
     */
    private void startFP() {
        FingerPrintManager.getInstance().abortAndRelease();
        if (context == null) {
            LogC.e(TAG, "verifyfppassword startfp getActivity is null");
            return;
        }
        if (!FingerPrintManager.isFingerprintSupported()) {
            mHandler.sendEmptyMessage(205);
        } else if (!VerifyUtil.hasFingerprintEnrolled((Activity) context)) {
            LogC.i(TAG, "no_fingerprint.");
        } else {
            LogC.i(TAG, "fpVerifier is started");
            // Identification is not started while AddChangeFingerController reports that offline
            // cards need an update.
            if (AddChangeFingerController.isNeedUpdateOfflineCard(context)) {
                mHandler.sendEmptyMessage(206);
            } else {
                startFpIdentify();
            }
        }
    }

    @Override
    public void onChecking(int status) {
        LogC.d("DisPlayCardPresenterImp", "onChecking(), and checking status: " + status);
    }

    /**
     * Failed match. It reports the failure and shows the remaining attempts on the status page.
     */
    @Override
    public void onNoMatch(int checkResult) {
        LogC.i("DisPlayCardPresenterImp", "onNoMatch(), checkResult = " + checkResult);
        SwipeEventReportUtil.getInstance(context).setAuthResult(1);
        NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(context,
                "swipe_verify_fp_failed_no_match",
                "action_swipe_verify_fp_failed", "",
                0);
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2,
                "swipe fp pwd verify failed");
        // The used-attempt count is 5 minus the remaining count; for example, 3 remaining reports
        // 2.
        HiServerUtil.reportSwipeFPVerify(context, System.currentTimeMillis() + "", checkResult + "",
                5
                        - FingerPrintManager.getInstance()
                        .getRemainingErrorTimes());
        iDisPlayCardView.showStatusPage(FingerPrintManager.getInstance()
                .getRemainingErrorTimes());
    }

    /**
     * The timeout goes down the same path as an NFC result, so the view handles both alike.
     */
    @Override
    public void timeout() {
        LogC.info(TAG, "swipe timeout", false);
        SwipeTransactionResult result = new SwipeTransactionResult();
        result.setTimeoutResult();
        swipeTransactionResult(result);
    }

    @Override
    public void openTransactionChannelSuccess() {
    }

    /**
     * Common sink for NFC results and timeouts. It records the code, stops the timer except on
     * codes 1 and 2, turns a null result into code 2, drops duplicate successes, reports the code
     * and forwards it to the view.
     */
    @Override
    public void swipeTransactionResult(SwipeTransactionResult result) {
        int nfcResultCode = -1;
        if (result != null) {
            nfcResultCode = result.getResultCode();
            swipeResultCode = nfcResultCode;
        }

        // Codes 1 and 2 keep the timer running; every other code, and a null result, cancels it.
        if ((result == null) || ((2 != nfcResultCode) && (1 != nfcResultCode))) {
            LogC.e(TAG, "swipeTransactionResult,  removeSwipeTimeoutListener");
            stopTimer();
        }
        // A null result is logged as an error and then handled as code 2. swipeResultCode keeps
        // its previous value in that case.
        if (result == null) {
            LogC.e(TAG, "swipeTransactionResult result is null");
            result = new SwipeTransactionResult();
            result.setResultCode(2);
            BaseHianalyticsUtil.reportError("swipe_tag",
                    "DisPlayCardPresenterImp swipeTransactionResult, result == null");
        }
        int resultCode = result.getResultCode();
        String msgInfo = "DisPlayCardPresenterImp swipeTransactionResult" + ", result="
                + resultCode;
        LogC.i(TAG, msgInfo);
        // Successes closer than 1000 ms are treated as one. Example: a success at 5000 ms is
        // accepted, one at 5600 ms is dropped, and one at 6100 ms is accepted and becomes the new
        // reference.
        if (resultCode == 0) {
            long currentTime = System.currentTimeMillis();
            if (swipeDoneTime != 0 && currentTime - swipeDoneTime < 1000) {
                return;
            } else {
                swipeDoneTime = System.currentTimeMillis();
            }
        }
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, msgInfo);

        // The view decides what to show and may call processSwipeResultData with the result.
        iDisPlayCardView.swipeTransactionResult(result);
    }

    /**
     * The close is queued before the open so the card starts on a fresh channel, with no stale
     * open or close left in the queue.
     */
    @Override
    public void activateCard(int cardType, String cardAid, String cardPassId) {
        this.closeTransaction();
        swipeTransactionManager.openTransactionForeGround(cardType, this, cardAid, cardPassId);
    }

    /**
     * Stores the card's reference id under the key for its category; getLastCard reads the same
     * pair to pick the first card on a swing start.
     */
    @Override
    public void saveLastCard(CardListItem item) {
        LogC.i("DisPlayCardPresenterImp", "saveLastCard: item is " + StringUtil.anonymize(item.getReferenceId()));
        // Category "1" maps to tab 1 and the paychange key; any other category maps to tab 0 and
        // the cup key.
        if (TextUtils.equals(item.getCardCategory(), "1")) {
            PaymentCodePreferences.getInstance(context).putInt("sp_key_last_select_tab", 1);
            NFCPreferences.getInstance(context).putString("qrcode_last_transaction_card_paychange",
                    item.getReferenceId());
        } else {
            PaymentCodePreferences.getInstance(context).putInt("sp_key_last_select_tab", 0);
            NFCPreferences.getInstance(context).putString("qrcode_last_transaction_card_cup",
                    item.getReferenceId());
        }

    }

    /**
     * On a pool thread, finds the TA card for the AID, reads the first stored info row for its
     * card number and formats the balance. The result is written to the list entry and the item,
     * and the view refreshes that position. Any missing piece leaves the placeholder "- -".
     */
    public void getTrafficCardBalance(final CardListItem cardListItem, final Context context, int position) {
        if (cardListItem == null || context == null) {
            LogC.i("DisPlayCardPresenterImp", "getTrafficCardBalance item is null: " + (cardListItem == null));
            return;
        }
        ThreadPoolFactory.execute(10010, "DisPlayCardPresenterImp", "getTrafficCardBalance", () -> {
            TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context)
                    .getCardByAid(cardListItem.getAid());

            if (cardInfo == null) {
                LogC.i("DisPlayCardPresenterImp", "getTrafficCardBalance TACardInfo is null");
                return;
            }
            // Rows are keyed by the SHA-256 hex of the card number, not by the raw number.
            List<Map<String, String>> cardInfoList = WalletCardInfoDBManager.getInstance(context).getCardInfoMapList(CommonUtil.sha256Hex(cardInfo.getCardNum()));
            // Placeholder shown when no row, no balance or no processed value is available.
            String balance = "- -";
            if (cardInfoList != null && cardInfoList.size() > 0 && !StringUtil.isEmpty(cardInfoList.get(0).get("balance"), true)) {
                // The stored balance goes through encryptWithAegis before
                // MoneyUtil.formatFenString. An empty output keeps the placeholder.
                String balanceEncrypt = CommonUtil.encryptWithAegis(cardInfoList.get(0).get("balance"));
                if (StringUtil.isEmpty(balanceEncrypt, true)) {
                    LogC.i("DisPlayCardPresenterImp", "getTrafficCardBalance get balance fail");
                } else {
                    LogC.i("DisPlayCardPresenterImp", "getTrafficCardBalance get balance success");
                    balance = MoneyUtil.formatFenString(balanceEncrypt);
                }
            } else {
                LogC.i("DisPlayCardPresenterImp",
                        "getTrafficCardBalance cardInfoList is null :" + (cardInfoList == null || cardInfoList.size() == 0));
            }
            // Assumes position is still a valid index in listItems when the background task
            // finishes.
            listItems.get(position).setBalanceBeforeSwipe(balance);
            cardListItem.setBalanceBeforeSwipe(balance);
            iDisPlayCardView.showCodeStatus(position);
        });
    }

    /**
     * On a pool thread, looks up the issuer name for the card and shows it at the position. A
     * missing issuer id, context or cached issuer entry shows an empty string instead.
     */
    public void checkCardName(final CardListItem cardListItem, final Context context, int position) {
        ThreadPoolFactory.execute(10010, "DisPlayCardPresenterImp", "checkCardName", () -> {
            if (StringUtil.isEmpty(cardListItem.getIssuerId(), true) || null == context) {
                LogC.i("DisPlayCardPresenterImp", "checkCardName issuerId is null: " + StringUtil.isEmpty(cardListItem.getIssuerId(), true));
                iDisPlayCardView.showToast("", position);
            } else {
                IssuerInfoItem infoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfoItem(cardListItem.getIssuerId());
                if (null == infoItem) {
                    LogC.e("DisPlayCardPresenterImp", "checkCardName infoItem is null ");
                    iDisPlayCardView.showToast("", position);
                } else {
                    LogC.i("DisPlayCardPresenterImp", "checkCardName get name success: " + !StringUtil.isEmpty(infoItem.getIssuerName(), true));
                    iDisPlayCardView.showToast(infoItem.getIssuerName(), position);
                }
            }
        });
    }

    /**
     * Returns the first index whose AID equals aid, or -1 when none matches or the list is null.
     * For the literal AID used by the choice event, a "SUB" card can match as well.
     */
    public int getCardPosByAid(String aid) {
        if (listItems != null) {
            // Iterates over a copy, so the background reorders and updates elsewhere cannot change
            // the list during the scan.
            List<CardListItem> mList = new CopyOnWriteArrayList<>(listItems);
            CardListItem cardListItem;
            for (int i = 0; i < mList.size(); i++) {
                cardListItem = mList.get(i);
                String currentAid = "";
                if (cardListItem != null) {
                    currentAid = cardListItem.getAid();
                }
                if (!TextUtils.isEmpty(currentAid)) {
                    if (currentAid.equals(aid)) {
                        return i;
                    } else {
                        // With no stored pass id, the first AID starting with "SUB" matches. With
                        // a pass id, only "SUB" plus that id matches. An earlier "SUB" match wins
                        // over a later exact match.
                        if (TextUtils.equals("A000000809434343444B417631", aid)) {
                            if (TextUtils.isEmpty(cccCardPassId)) {
                                if (currentAid.startsWith("SUB")) {
                                    LogC.i(TAG, "getCardPosition, ccc card passId is empty, position=" + i);
                                    return i;
                                }
                            } else if (currentAid.equals("SUB" + cccCardPassId)) {
                                LogC.i(TAG, "getCardPosition, get ccc card position, position=" + i);
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The timeout is read only when the timer is first created; later preference changes do not
     * affect this presenter.
     */
    private void startTimer() {
        if (timer == null) {
            // The preference value is in seconds and defaults to TRANSACTION_TIMEOUT_IN_SECOND.
            int transactionTimeoutInSecond = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getInt(SP_KEY_TRANSACTION_TIMEOUT_IN_SECOND, TRANSACTION_TIMEOUT_IN_SECOND);
            LogC.info("DisPlayCardPresenterImp", "startTimer, transactionTimeoutInSecond=" + transactionTimeoutInSecond, false);
            timer = new TimeoutTimer(transactionTimeoutInSecond * 1000, this);
        }

        timer.startTimer();
    }

    /**
     * Returns the localized "merchantName" field of the cached pass for this card, or "" when
     * there is no card info or no cached pass.
     */
    public String geStandardCardName(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return "";
        }
        String passType = cardInfo.getSrcPassType();
        PassDataInfo passInOverseaCache = OverseaViews.getPassDataInfo(new IPassManagerImpl().getPassTypeIdentifier2(passType), cardInfo.getCardKey());
        if (passInOverseaCache == null) {
            return "";
        }

        PassDataField dataField = passInOverseaCache.getFields();
        return PassGlobalizationUtil.getLocalizedPassFieldValue(dataField, "merchantName",
                "commonField", "value");
    }

    /**
     * Returns the "backgroundImage" common field of the card's pass, found by mapped pass type and
     * card key; a null card gives "".
     */
    public String geStandardCardUrl(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return "";
        }
        String passType = cardInfo.getSrcPassType();
        String fieldValue = WhiteCardUtils.getCommonFieldValueByPassType(
                new IPassManagerImpl().getPassTypeIdentifier2(passType),
                cardInfo.getCardKey(), "backgroundImage");
        return fieldValue;
    }

    /**
     * Prefers a pass picture (EMUI10PicUrl, then picUrl[0]) and falls back to the card's product
     * icon.
     */
    public String getAcCardPictureUrl(CardListItem item, PassDataField dataField) {
        String initPictureUrl = getInitCardPictureUrl(item);
        String acPictureUrl = getAcCardPictureUrlWithPass(dataField);
        if (!TextUtils.isEmpty(acPictureUrl)) {
            return acPictureUrl;
        } else {
            return initPictureUrl;
        }
    }

    /**
     * Decides by issuer id; a null card is never a campus card.
     */
    public boolean isCampusCard(TACardInfo cardInfo) {
        if(cardInfo == null){
            return false;
        }
        return CampusPassTypeUtil.isCampusPackage(cardInfo.getIssuerId());
    }

    /**
     * Reads the pass data stored for the card, parses it into PassDataInfo and returns its
     * merchantName field. A missing pass or failed parse gives "".
     */
    public String getCampusCardOrganizationName(TACardInfo cardInfo) {
        IPassData IPassData = getIPassData(cardInfo);
        if (IPassData == null) {
            return "";
        }
        // The stored pass data is JSON; PassUtil.jsonToObject turns it into the object whose
        // fields are read.
        PassDataInfo info = PassUtil.jsonToObject(IPassData.getPassData(),
                PassDataInfo.class);
        if (info == null) {
            return "";
        }
        return WhiteCardUtils.getCommonFieldValue(info.getFields(), "merchantName");
    }

    /**
     * Returns the "templateImage" common field of the card's stored pass data, or "" when none is
     * found.
     */
    public String getCampusCardUrl(TACardInfo cardInfo) {
        IPassData IPassData = getIPassData(cardInfo);
        if (IPassData == null) {
            return "";
        }

        PassDataField dataField= WhiteCardUtils.convertPassDataField(IPassData);
        String pictureUrl = WhiteCardUtils.getCommonFieldValue(dataField, "templateImage");
        return pictureUrl;
    }

    /**
     * Two-step lookup. The cached pass for the card gives the serial number and source class id,
     * and those two values locate the stored pass data. It returns null when the card or cached
     * pass is missing.
     */
    private IPassData getIPassData(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return null;
        }
        String cardKey = cardInfo.getCardKey();
        String passType = cardInfo.getSrcPassType();
        PassDataInfo passDataInfo = OverseaViews.getPassDataInfo(new IPassManagerImpl().getPassTypeIdentifier2(passType), cardKey);
        if (passDataInfo == null) {
            return null;
        }
        // Expects the cached pass to carry both linked-device and fields parts.
        String serialNumber = passDataInfo.getLinkDevicePass().getSerialNumber();
        String srcClassId = passDataInfo.getFields().getSrcClassId();
        return new IPassManagerImpl().queryPassData(srcClassId, serialNumber);
    }

    /**
     * Looks up pass fields by the card's source pass type and card key; a null card gives null.
     */
    public PassDataField getPassDataField(TACardInfo cardInfo) {
        if (cardInfo == null) return null;
        String didCardType = cardInfo.getSrcPassType();
        String cardId = cardInfo.getCardKey();
        PassDataField passDataField = WhiteCardUtils.getPassDataField(didCardType, cardId);
        return passDataField;
    }

    /**
     * Later non-empty sources override earlier ones: the card-art path wins over the EMUI10PicUrl
     * or picUrl[0] value, which wins over the product icon.
     */
    public String getWhiteCardPictureUrl(CardListItem cardItem, TACardInfo cardInfo, PassDataField dataField) {
        String initPictureUrl = getInitCardPictureUrl(cardItem);
        String emui10pictureUrl = getWhiteCardPictureUrlFromEMUI10(dataField);
        if (!TextUtils.isEmpty(emui10pictureUrl)) {
            initPictureUrl = emui10pictureUrl;
        }
        String didPictureUrl = getCardArtUrl(cardInfo);
        if (!TextUtils.isEmpty(didPictureUrl)) {
            initPictureUrl = didPictureUrl;
        }
        return initPictureUrl;
    }

    /**
     * Returns the first group 3 card in list order, or null for a null, empty or unmatched list.
     */
    public CardListItem getEidFromList(List<CardListItem> listItems) {
        CardListItem eidCard = null;
        if (listItems == null || listItems.size() == 0) {
            return null;
        }
        for (CardListItem cardItem : listItems) {
            if (cardItem != null && cardItem.getCardGroup() == 3) {
                eidCard = cardItem;
                return eidCard;
            }
        }
        return eidCard;
    }

    /**
     * Undoes the setBaliListener call made in the constructor.
     */
    public void unRegisterBaliActivateCardListener() {
        SwipeTransactionManager.getInstance(context).clearBaliListener();
    }

    /**
     * The launch source read from preferences decides the field-on and double-click flags. The
     * remaining steps depend on it: the receivers, the timeout manager, the fold listener, the
     * start time stamp and intelligent-to-default mode.
     */
    private void initParam() {
        jumpFromSrc = UserCenterPreferences.getInstance(context)
                .getString("jump_src", "");
        // Exact string matches; any other source, including "" and "swing", leaves both flags
        // false.
        isFromFieldOn = "field_on".equals(jumpFromSrc);
        isFromDoubleClickPowerBtn = "double_click_power_btn"
                .equals(jumpFromSrc);
        // Registration replays an AID upload that the manager was holding, so it runs before the
        // UI can react.
        registerAidUploadReceiver();
        initSwipeDoneReceiverInfo();
        FieldOffTimeoutManager.getInstance(context).setStartupSwipeActivityType(jumpFromSrc);
        FieldOffTimeoutManager.getInstance(context).startListener(this);
        registerFoldableState();
        IntelligentLocationFenceIntentListManager.getInstance().setLastStartSwipeTimeStamp(
                System.currentTimeMillis());
        // Computed last; switchCardByAidUpload and checkToIntelligentSwitchCard both read it.
        isIntelligentToDefault = IntelligentSwitchCardTapUtil.checkIntelligentToDefault(context, isFromFieldOn);
    }

    /**
     * Resets the shared swipe-done state: status "1", count 0, not enabled. processSwipeDone for
     * group 3 later treats status "0" as a failure.
     */
    private void initSwipeDoneReceiverInfo() {
        SwipeDoneReceiver.setDoneStatus("1");
        SwipeDoneReceiver.setDoneCount(0);
        SwipeDoneReceiver.setDoneEnabled(false);
    }

    /**
     * Runs after loadCard and after each accepted AID upload. A finishing activity is skipped. In
     * intelligent-to-default mode only the presented card's title is shown once the view is ready.
     * Otherwise the switch runs when both bits, value 17, are present.
     */
    private void checkToIntelligentSwitchCard() {
        LogC.i("DisPlayCardPresenterImp",
                "checkToIntelligentSwitchCard, conditionFlag = " + conditionFlag);
        // Only an Activity context can be checked for finishing; other contexts go on.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // In this mode switchCardByAidUpload rejects uploads, so conditionFlag can only be 0 or 1
        // here.
        if (IntelligentSwitchCardUtil.isSwitchOn(context) && isFromFieldOn && isIntelligentToDefault) {
            LogC.i("DisPlayCardPresenterImp",
                    "checkToIntelligentSwitchCard, isIntelligentToDefault = " + isIntelligentToDefault + ", conditionFlag = " + conditionFlag);
            // Equality with 1 means the view has been shown.
            if (conditionFlag == CONDITION_FLAG_INIT_VIEW_SUCESS) {
                iDisPlayCardView.updateTitle(IntelligentSwitchCardTapUtil.getPresentedCardAid(), true);
            }
            return;
        }
        // 17 is 1 | 16: the view is ready and an AID upload was accepted.
        if (conditionFlag == 17) {
            intelligentSwitchCard();
            SwipeTransactionManager.getInstance(context).setIntelligentFlag(true);
        }
    }

    /**
     * Resolves the target card from the stored upload data, then checks it in order: valid result,
     * no NFC-side switch failure, non-empty target. Each failure shows the loading view and stops.
     * A valid target updates the title, now or after a delay.
     */
    private void intelligentSwitchCard() {
        ObtainSwitchAidResult obtainSwitchAidResult = IntelligentSwitchCardProcess.obtainTargetAidByAidUpload(aidUploadSelectedAid, targetAidByPosResult, aidUploadSuggestedAidList, listItems, context);
        // Invalid results fall back to the loading view, leaving the user to pick a card.
        boolean isResultValid = IntelligentSwitchCardProcess.judgeResultValid(this.context, obtainSwitchAidResult, targetAidByPosResult);
        if (!isResultValid) {
            iDisPlayCardView.showLoadingView();
            LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard obtainSwitchAidResult is null, unable to smart swipe");
            return;
        }
        // Covers the case where the NFC service failed to switch cards.
        if (IntelligentSwitchCardProcess.handleSwipeFailure(BaliSwipeActivity.class.getName(), obtainSwitchAidResult, targetAidByPosResult)) {
            iDisPlayCardView.showLoadingView();
            LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard switch card failed by nfc service");
            return;
        }
        // An empty target AID also ends with the loading view.
        if (IntelligentSwitchCardProcess.handleEmptyTargetAid(this.context, obtainSwitchAidResult, BaliSwipeActivity.class.getName())) {
            iDisPlayCardView.showLoadingView();
            LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard targetAidByPos is empty, unable to smart swipe");
        } else {
            // Updates the TA active state and marks the target AID as not needing activation
            // before the title change selects it.
            IntelligentSwitchCardProcess.updateTaActiveStatusAndSetNoNeedActivateAid(this.context, obtainSwitchAidResult);
            String aid = obtainSwitchAidResult.getAid();
            int cccCardNum = obtainSwitchAidResult.getSwitchStatus();
            LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard, aid:" + aid + ";cccCardNum:" + cccCardNum);
            // For the literal AID with more than one matching card on a field-on start, the title
            // update is postponed until onMessageEvent receives the choice event.
            if ("A000000809434343444B417631".equals(aid)) {
                if (cccCardNum != 1 && !haveReceivedCccChoiceHci && isFromFieldOn) {
                    LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard, has multi ccc card, need wait choice card hci");
                    isSwitchCardReady = true;
                    return;
                } else {
                    LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard, no need wait choice card hci, cccCardNum=" + cccCardNum + ", haveReceivedCccChoiceHci=" + haveReceivedCccChoiceHci);
                }
            }
            // When the forecast traffic card should not be used, the title switches now, with the
            // result's preferred flag.
            if (!IntelligentSwitchCardProcess.shouldSwitchToForecastTrafficCard(this.context, obtainSwitchAidResult)) {
                LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard, now");
                boolean preferred = obtainSwitchAidResult.isPreferred();
                iDisPlayCardView.updateTitle(aid, preferred);
            } else {
                // The wait comes from preferences and defaults to 300 ms.
                int delay = NFCPreferences.getInstance(context).getInt("intelligentMaxWaitHciTimeInMillisecond", 300);
                LogC.i("DisPlayCardPresenterImp", "intelligentSwitchCard, delay:" + delay);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        switchCardAfterDelay(aid);
                    }
                }, delay);
            }
        }
    }

    /**
     * After the wait, default-card mode replaces the AID with the default card's AID; with no
     * default card, nothing is shown. The title is then updated as preferred.
     */
    private void switchCardAfterDelay(String aid) {
        if (SwipeTransactionManager.getInstance(context).isDefaultCardMode()) {
            BaseCardInfo cardInfo = DefaultCardUtil.getDefaultCard(context);
            if (cardInfo == null) {
                return;
            } else {
                aid = cardInfo.getAid();
            }
        }
        iDisPlayCardView.updateTitle(aid, true);
    }

    /**
     * Uses the product id. For expand pass types, the organization pass id of the first stored
     * pass of that type replaces it when one exists.
     */
    private String getPassId(CardListItem cardListItem) {
        String xPassId = cardListItem.getProductId();
        // The replacement happens only when the query returns at least one row.
        if (PassTypeContants.getAllExpandPass().contains(cardListItem.getWhitePassTypeID())) {
            List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context.getApplicationContext()).queryPassMainTableByPassType(cardListItem.getWhitePassTypeID());
            if (null != passDBInfoList && passDBInfoList.size() > 0) {
                PassDBInfo passDBInfo = passDBInfoList.get(0);
                xPassId = passDBInfo.getOrganizationPassId();
            }
        }
        return xPassId;
    }

    /**
     * Code 0 is reported to NFC as success; any other code, such as the 2 callers pass on failure,
     * as failure. A null card is ignored.
     */
    private void notifySwipeResultToNfc(CardListItem cardItem, int resultCode, Context context) {
        if (cardItem == null) {
            LogC.i(TAG, "notifySwipeResultToNfc: currentCard == null");
            return;
        }
        if (resultCode == 0) {
            IntelligentSwitchCardUtil.notifyNfcSwipeCardStatus(context, cardItem.getAid(), true);
        } else {
            IntelligentSwitchCardUtil.notifyNfcSwipeCardStatus(context, cardItem.getAid(), false);
        }
    }

    /**
     * The view calls this with a forwarded result. It builds a fresh report bean, then branches on
     * the code: 0 is a done swipe, 2 is a selected AID, and anything else is a failure. Afterwards
     * the amber failure report and offline limit run, except when a repeated code 2 returns early.
     */
    public void processSwipeResultData(SwipeTransactionResult nfcResult, CardListItem cardItem) {
        if (cardItem == null || nfcResult == null) {
            LogC.e("DisPlayCardPresenterImp", "processSwipeResultData cardListItem is null: " + (cardItem == null));
            return;
        }
        // Must be assigned before the branches, because the success and failure reporters write
        // into this bean.
        reportForSwipeResult = new ReportForSwipeResultBean();
        int usrSource;
        // Only numeric sources parse. "field_on", "swing" or "" become -1.
        try {
            usrSource = Integer.parseInt(jumpFromSrc);
        } catch (NumberFormatException numberFormatException) {
            LogC.e("DisPlayCardPresenterImp", "processTrafficSwipeResultData NumberFormatException");
            usrSource = -1;
        }
        reportForSwipeResult.setJumpSource(usrSource);
        reportForSwipeResult.setTimestamp(System.currentTimeMillis() + "");
        int resultCode = nfcResult.getResultCode();
        reportForSwipeResult.setResultCode(resultCode + "");
        // Code 0 carries two payloads that the per-group success handlers read.
        if (resultCode == 0) {
            byte[] firstPayload = nfcResult.getData();
            byte[] secondPayload = nfcResult.getExtraData();
            processSwipeDone(cardItem, firstPayload, secondPayload);
        } else if (2 == resultCode) {
            byte[] aid = nfcResult.getData();
            String selectedAid = TlvUtil.bytesToHexString(aid).toUpperCase(Locale.US);
            // A repeat returns before the amber report and offline limit below.
            if (hasBeenReceivedAidUpload) {
                LogC.i("DisPlayCardPresenterImp", "selectAidSuccess, reduplicated receive, ignore it. card aid: " + selectedAid);
                return;
            }
            hasBeenReceivedAidUpload = true;
            iDisPlayCardView.updateTitle(selectedAid, false);
            LogC.i("DisPlayCardPresenterImp", "processSwipeResultData select aid_success eidCard aid:" + selectedAid);
        } else {
            byte[] firstPayload = nfcResult.getData();
            byte[] secondPayload = nfcResult.getExtraData();
            processSwipeFailed(resultCode, cardItem, firstPayload, secondPayload);
        }
        // Runs for every code except the early return above; doAmberSwipeFailReport does nothing
        // for non-amber cards.
        byte[] firstFailed = nfcResult.getData();
        byte[] secondFailed = nfcResult.getExtraData();
        doAmberSwipeFailReport(context, cardItem, firstFailed, secondFailed);
        if (null != listItems && 0 < listItems.size()) {
            LimitSwipeCardManager.getInstance(context).applyOfflineLimit(listItems);
        }
    }

    /**
     * Only for the "hwpass.organization.amber" pass type. If a failure was flagged in preferences,
     * it records a failed usage and sends the failure reports. The three amber keys are then
     * removed, so each flag is reported at most once.
     */
    private void doAmberSwipeFailReport(Context context, CardListItem cardListItem,
                                        byte[] firstPayload, byte[] secondPayload) {
        LogC.i(TAG, "doAmberSwipeFailReport,  reportAmberSwipe enter");
        if (cardListItem != null && TextUtils.equals("hwpass.organization.amber",
                cardListItem.getWhitePassTypeID())) {
            LogC.i(TAG, "swipeTransactionResult,  is amber Card reportAmberSwipe");
            // The flag defaults to false, so nothing is reported unless another component stored
            // it.
            if (UserCenterPreferences.getInstance(context).getBoolean(
                    "save_amber_fail_record", false)) {
                UsageRecordUtil.dealUsageRecordInfo(1, firstPayload, context,
                        SwipeRecordUtil.resolveSmartLockId(cardListItem, secondPayload,
                                firstPayload));
                String errorMsg = "white access swipe fail.";
                SwipeCardUtils.reportSwipeResultFailed(errorMsg, cardListItem);
                reportSwipe(cardListItem, null, errorMsg, true, context);
                reportForSwipeResult.setResultMessage("swipe_fail:" + errorMsg);
                HiServerUtil.reportSwipeResult(context, reportForSwipeResult);
                SwipeEventReportUtil.getInstance(context).reportSwipeCardResult(cardListItem,
                        5,
                        "swipe card result",
                        2,
                        "swipe_fail:" + errorMsg,
                        "wallet_swipe_card");
            }
            // Removed even when the flag was false, so stale amber data never survives a result.
            UserCenterPreferences.getInstance(context).remove(
                    "save_amber_fail_record");
            UserCenterPreferences.getInstance(context).remove(
                    "save_amber_fail_data");
            UserCenterPreferences.getInstance(context).remove(
                    "save_amber_fail_aid");
        }
    }

    /**
     * Dispatches a failure by card group: 2 to the traffic handler, 4 to a countdown of 99, 6, 3
     * and 1 to setCodeMode, 20 to the digital-currency handler. Bank cards also report the failure
     * code. Other groups get no UI change.
     */
    private void processSwipeFailed(int resultCode, CardListItem cardItem,
                                    byte[] firstPayload, byte[] secondPayload) {
        String errorMsg;
        LogC.i("DisPlayCardPresenterImp", "processSwipeFailed.");
        // Traffic failures are parsed on a pool thread inside processTrafficSwipeFailed.
        if (2 == cardItem.getCardGroup()) {
            processTrafficSwipeFailed(context, resultCode, cardItem, firstPayload, secondPayload);
        } else if (4 == cardItem.getCardGroup()) {
            iDisPlayCardView.updateCountdown(99, 0L);
        } else if (6 == cardItem.getCardGroup()) {
            iDisPlayCardView.setCodeMode(resultCode);
        } else if (3 == cardItem.getCardGroup()) {
            iDisPlayCardView.setCodeMode(resultCode);
        } else if (1 == cardItem.getCardGroup()) {
            errorMsg = "fail:" + resultCode;
            BaliReportUtil.reportEvent(jumpFromSrc, "wallet_bali_trans_swipe_fail_action", errorMsg,
                    "DisPlayCardPresenterImp", cardItem.getIssuerId(), null);
            iDisPlayCardView.setCodeMode(resultCode);
        } else if (20 == cardItem.getCardGroup()) {
            processDcepSwipeFailed(resultCode, cardItem, firstPayload, secondPayload);
        }
    }

    /**
     * Only card type 0 is handled. Its error code is parsed from the TLV form of the second
     * payload, shown with the result code and reported.
     */
    private void processDcepSwipeFailed(int resultCode, CardListItem cardItem,
                                        byte[] firstPayload, byte[] secondPayload) {
        LogC.i(TAG, "processDcepSwipeFailed");
        if (cardItem.getCardType() == 0) {
            String tlvString = TlvUtil.toTlvString(secondPayload);
            String swipeFailErrorCode = DcepSwipeUtil.parseSwipeFailErrorCode(tlvString);
            iDisPlayCardView.showError(resultCode, swipeFailErrorCode);
            DcepSwipeUtil.reportPayResult(false, BaliSwipeActivity.class.getSimpleName(),
                    cardItem.getCardType(),  cardItem.getIssuerId(), swipeFailErrorCode);
        }
    }

    /**
     * Dispatches a done swipe by card group. Traffic cards play the sound and parse the data;
     * groups 6 and 3 can still turn into failures after inspection; bank cards report success;
     * group 20 goes to the digital-currency handler.
     */
    private void processSwipeDone(CardListItem cardItem, byte[] firstPayload, byte[] secondPayload) {
        LogC.i("DisPlayCardPresenterImp", "processSwipeDone cardGroup:" + cardItem.getCardGroup() + ";issuerId:" + cardItem.getIssuerId());
        if (2 == cardItem.getCardGroup()) {
            SwipeDoneSoundManager.getInstance().playIfOpen();
            processTrafficSwipeSuccess(context, firstPayload, secondPayload, cardItem);
        } else if (4 == cardItem.getCardGroup()) {
            iDisPlayCardView.updateCountdown(99, 0L);
        } else if (6 == cardItem.getCardGroup()) {
            // The lock id comes from the card and both payloads, and is stored with the usage
            // record.
            String accessIId = SwipeRecordUtil.resolveSmartLockId(cardItem, secondPayload, firstPayload);
            // Either of the two fail codes makes a done swipe count as a failure: usage record 1,
            // code mode 2 and an NFC failure notice. Otherwise the sound plays with record 0, mode
            // 1 and a success notice.
            String errCode = PassCardSwipUtils.checkWhiteCardSwipeDoneResult(context, firstPayload, secondPayload);
            if ("swipecard_byd_fail".equals(errCode) || "swipecard_other_fail".equals(errCode)) {
                UsageRecordUtil.dealUsageRecordInfo(1, firstPayload, context,
                        accessIId);
                iDisPlayCardView.setCodeMode(2);
                notifySwipeResultToNfc(cardItem, 2, context);
            } else {
                SwipeDoneSoundManager.getInstance().playIfOpen();
                UsageRecordUtil.dealUsageRecordInfo(0, firstPayload, context,
                        accessIId);
                iDisPlayCardView.setCodeMode(1);
                notifySwipeResultToNfc(cardItem, 0, context);
            }
        } else if (3 == cardItem.getCardGroup()) {
            String accessCarId = cardItem.getIssuerId();
            // The password-free issuer id is treated as success at once. Otherwise a shared done
            // status of "0" means failure, and the status is reset to "1".
            if ("eid_passwordfree".equals(accessCarId)) {
                iDisPlayCardView.setCodeMode(1);
                notifySwipeResultToNfc(cardItem, 0, context);
            } else {
                if (TextUtils.equals(SwipeDoneReceiver.getDoneStatus(), "0")) {
                    SwipeDoneReceiver.setDoneStatus("1");
                    SwipeDoneReceiver.clearDoneData("");
                    iDisPlayCardView.setCodeMode(2);
                    notifySwipeResultToNfc(cardItem, 2, context);
                } else {
                    // Before success is shown, card emulation is switched with disableCardEmu(…,
                    // 0) followed by enableADisableB.
                    CardEmulationSwitch.disableCardEmu(context.getApplicationContext(), 0);
                    CardEmulationSwitch.enableADisableB(context.getApplicationContext());
                    iDisPlayCardView.setCodeMode(1);
                    notifySwipeResultToNfc(cardItem, 0, context);
                }
            }
        } else if (1 == cardItem.getCardGroup()) {
            SwipeDoneSoundManager.getInstance().playIfOpen();
            String extraInfo = "swipe success";
            BaliReportUtil.reportEvent(jumpFromSrc, "wallet_bali_trans_swipe_success_action", extraInfo,
                    "DisPlayCardPresenterImp", cardItem.getIssuerId(), null);
            iDisPlayCardView.setCodeMode(1);
        } else if (20 == cardItem.getCardGroup()) {
            processDcepSwipeDone(cardItem, firstPayload, secondPayload);
        }
    }

    /**
     * Card type 0 parses balance and remaining times from the TLV of the second payload. Type 1
     * shows an empty record. Both report success; other types do nothing.
     */
    private void processDcepSwipeDone(CardListItem cardItem, byte[] firstPayload, byte[] secondPayload) {
        ConsumeHciInfo consumeHciInfo = new ConsumeHciInfo();
        if (cardItem.getCardType() == 0) {
            String tlvString = TlvUtil.toTlvString(secondPayload);
            consumeHciInfo.setBalance(DcepSwipeUtil.parseHciBalance(tlvString));
            consumeHciInfo.setRemainingTimes(DcepSwipeUtil.parseHciRemainingTimes(tlvString));
            iDisPlayCardView.showTransactionRecord(consumeHciInfo);
            DcepSwipeUtil.reportPayResult(true,  BaliSwipeActivity.class.getSimpleName(),
                    cardItem.getCardType(), cardItem.getIssuerId(), "");
        } else if (cardItem.getCardType() == 1) {
            iDisPlayCardView.showTransactionRecord(consumeHciInfo);
            DcepSwipeUtil.reportPayResult(true, BaliSwipeActivity.class.getSimpleName(),
                    cardItem.getCardType(), cardItem.getIssuerId(), "");
        }
    }

    /**
     * Parses the payloads on a pool thread and shows the consume info. Meanwhile the caller's
     * thread reports the failure with the original code. For -2 the background task also reports
     * code 1 (the timeout text) and shows -2 with no info, while the direct report logs the code
     * as unknown.
     */
    private void processTrafficSwipeFailed(Context context, final int resultCode, final CardListItem currentCard, final byte[] firstPayload,
                                           final byte[] secondPayload) {
        ThreadPoolFactory.execute(10010, "DisPlayCardPresenterImp", "processTrafficSwipeFailed",
                (WalletRunnable) () -> {
                    ParseConsumeHciInfoTask task = new ParseConsumeHciInfoTask(context);
                    ConsumeHciInfo info = task.parseHciData(firstPayload, secondPayload);
                    LogC.i("DisPlayCardPresenterImp", "processTrafficSwipeFailed issuerId: " + currentCard.getIssuerId());
                    // -2 shows no parsed info; every other code shows status 2 with the parsed
                    // info.
                    if (-2 == resultCode) {
                        swipeFailReport(context, 1, currentCard);
                        iDisPlayCardView.showConsumeInfo(-2, null);
                    } else {
                        iDisPlayCardView.showConsumeInfo(2, info);
                    }});

        // Runs immediately, not after the background parse.
        swipeFailReport(context, resultCode, currentCard);
    }

    /**
     * Code 2 is reported as a logic-channel error and code 1 as a timeout, each to several
     * reporters using reportForSwipeResult. Other codes are only logged.
     */
    private void swipeFailReport(Context context, int resultCode, CardListItem currentCard) {
        String errorMsg;
        if (2 == resultCode) {
            errorMsg = "open logic channel error.";
            SwipeCardUtils.reportSwipeResultFailed(errorMsg, currentCard);
            reportSwipe(currentCard, null, errorMsg, true, context);
            reportForSwipeResult.setResultMessage("swipe_fail:" + errorMsg);
            HiServerUtil.reportSwipeResult(context, reportForSwipeResult);
            SwipeEventReportUtil.getInstance(context).reportSwipeCardResult(currentCard,
                    5,
                    "swipe card result",
                    resultCode,
                    "swipe_fail:" + errorMsg,
                    "wallet_swipe_card");
        } else if (1 == resultCode) {
            errorMsg = "time out.";
            SwipeCardUtils.reportSwipeFail(context, errorMsg, currentCard,
                    reportForSwipeResult);
            SwipeEventReportUtil.getInstance(context).reportSwipeCardResult(currentCard, 5, "swipe card result",
                    resultCode, "swipe_fail:" + errorMsg, "wallet_swipe_card");
            reportSwipe(currentCard, null, errorMsg, true, context);
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "SwipeActivity swipeResult, "
                    + "resultCode: " + resultCode + "+ bus card");
        } else {
            LogC.i(TAG, "resultCode unknown code");
        }
    }

    /**
     * Parses the payloads on a pool thread, then shows the consume info, finishes the traffic
     * data, reports the balance and posts the data. The success report and NFC notice run at once
     * on the caller's thread, without waiting for the parse.
     */
    private void processTrafficSwipeSuccess(final Context context, final byte[] firstPayload, final byte[] secondPayload, final CardListItem currentCard) {
        if (context == null) {
            LogC.i(TAG, "processTrafficSwipeSuccess context is null");
            return;
        }
        ThreadPoolFactory.execute(10010, "DisPlayCardPresenterImp", "processTrafficSwipeSuccess",
                (WalletRunnable) () -> {
                    ParseConsumeHciInfoTask task = new ParseConsumeHciInfoTask(context);
                    ConsumeHciInfo info = task.parseHciData(firstPayload, secondPayload);
                    LogC.i("DisPlayCardPresenterImp", "processTrafficSwipeSuccess issuerId: " + currentCard.getIssuerId());
                    iDisPlayCardView.showConsumeInfo(1, info);
                    DisPlayCardPresenterImp.this.parseTrafficDataFinish(info, currentCard, context);
                    DisPlayCardPresenterImp.this.reportBalance(info, currentCard.getCardGroup(), currentCard.getIssuerId(), currentCard.getAid(), currentCard.getProductId());
                    LogC.i(TAG, "processTrafficSwipeSuccess getAndPost: " + Router.getTransportationCardManager(context).postTrafficSwipeData(context, info, "", currentCard));
                });
        // Uses the bean created in processSwipeResultData for this result.
        reportForSwipeResult.setResultMessage("swipe_success");
        HiServerUtil.reportSwipeResult(context, reportForSwipeResult);
        notifySwipeResultToNfc(currentCard, 0, context);
    }

    /**
     * Only group 2 results with a non-empty balance are reported. Both balance and transaction
     * amount go through MoneyUtil.parseAmount, and the view switch is enabled only in that case.
     */
    private void reportBalance(ConsumeHciInfo consumeHciInfo, int cardGroup, String issuerId, String aId, String productId) {
        if (consumeHciInfo == null || 2 != cardGroup) {
            return;
        }
        String balance = consumeHciInfo.getBalance();
        if (StringUtil.isEmpty(balance, true)) {
            return;
        }
        Router.getTransportationCardManager(context).reportBalanceChange(context,
                MoneyUtil.parseAmount(balance), MoneyUtil.parseAmount(consumeHciInfo.getTransAmount()), issuerId, aId, productId);
        iDisPlayCardView.setSwitchEnabled(true);
    }

    /**
     * Reports the swipe with the card's logic number passed through SHA.b as the card id, even
     * when info is null. For group-type 2 info it then updates the issuer balance, stores the
     * amount, and lets the view enable verification depending on whether the issuer data was
     * refreshed.
     */
    private void parseTrafficDataFinish(ConsumeHciInfo info, CardListItem cardItem, Context context) {
        LogC.i("DisPlayCardPresenterImp", "parseTrafficDataFinish, get swipe data");
        if (context == null) {
            return;
        }
        // The shared swipeReport is marked switched and not enabled before reportSwipe adds the id
        // and the reported flag.
        swipeReport.setEnabled(false);
        swipeReport.setSwitched(true);
        // getLogicNum returns "" for a null context or card, so SHA.b can still receive an empty
        // string.
        String accessCarId = SHA.b(getLogicNum(context, cardItem));
        reportSwipe(cardItem, info, accessCarId + "", true, context);

        if (info == null) {
            LogC.i(TAG, "parseDataFinish  info is null");
            return;
        }
        LogC.d(TAG, info.toString());
        if (2 == info.getCardGroupType()) {
            String issuerId = info.getIssuerId();
            Router.getTransportationCardManager(context).updateIssuerBalance(context, issuerId, info.getBalance());
            // Transaction type "14" leaves the stored swipe amount for the issuer untouched.
            if (!"14".equals(info.getTransType())) {
                NFCPreferences.getInstance(context).putString("swipe_amount_result" + issuerId, info.getTransAmount());
            }
            // The view enables verification only when the traffic manager reports that the issuer
            // data was refreshed.
            boolean isRefreshed = Router.getTransportationCardManager(context).handleIssuerDataAfterSwipe(context, info, issuerId);
            iDisPlayCardView.setVerifyEnabled(isRefreshed);
        } else {
            LogC.i("DisPlayCardPresenterImp", "parseTrafficDataFinish parseDataFinish_CardGroupType= " + info.getCardGroupType());
        }
    }

    /**
     * Mutates the shared swipeReport before sending it, so the latest call's id and flag are what
     * get reported.
     */
    private void reportSwipe(CardListItem cardItem, ConsumeHciInfo info, String accessCarId, boolean reported, Context context) {
        swipeReport.setReported(reported);
        swipeReport.setCardId(accessCarId);
        SwipeEventReportUtil.getInstance(context).reportSwipe(swipeReport, cardItem, info);
    }

    /**
     * Fallback chain for the card identifier. The card's fpanFour is used when the AID is empty,
     * the TA card is missing, or the looked-up value is empty. Traffic cards ask the traffic
     * manager by AID; other cards use the TA card description.
     */
    private String getLogicNum(Context context, CardListItem cardItem) {
        if (context == null || cardItem == null) {
            LogC.i(TAG, "getLogicNum context is null: " + (context == null));
            return "";
        }
        String fpanFour = cardItem.getAid();
        if (StringUtil.isEmpty(fpanFour, true)) {
            fpanFour = cardItem.getFpanFour();
        } else {
            BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(fpanFour);
            if (baseCardInfo == null) {
                fpanFour = cardItem.getFpanFour();
            } else {
                fpanFour = baseCardInfo.getCardGroup() == 2 ? Router.getTransportationCardManager(context).getFpanFourByAid(context, cardItem.getAid(), 2) : baseCardInfo.getCardDesc();
                if (StringUtil.isEmpty(fpanFour, true)) {
                    fpanFour = cardItem.getFpanFour();
                }
            }
        }
        return fpanFour;
    }

    /**
     * Chooses the first card. Swing starts use the last saved card or the default card, by index
     * only. Other non-field-on starts with intelligent switching move the double-click, last
     * tapped or default card to the front. Field-on starts and starts with switching off use the
     * default-card ordering.
     */
    private void dealFirstCard(List<CardListItem> list, String source) {
        // The swing path only sets defaultCardPosition; it does not reorder the list or build the
        // recent list.
        if (TextUtils.equals(source, "swing")) {
            String lastTap = getLastCard();
            if (!TextUtils.isEmpty(lastTap)) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    CardListItem tmpItem = list.get(i);
                    if (tmpItem != null && TextUtils.equals(tmpItem.getReferenceId(), lastTap)) {
                        defaultCardPosition = i;
                        break;
                    }
                }
            } else {
                getDefaultCardIndex(list);
            }
        } else if (!isFromFieldOn) {
            // Even with intelligent switching on, lists holding only the store or riding code fall
            // back to default ordering.
            if (IntelligentSwitchCardUtil.isSwitchOn(context)) {
                if (IntelligentSwitchCardTapUtil.isOnlyWalmartOrRidingCode(listItems)) {
                    initCardListByDefaultCard();
                    return;
                }
                String aid = "";
                // Candidates in priority order: the configured double-click card, then the card
                // matching the last tapped AID, then the card matching the last tapped info.
                CardListItem doubleClickPowerFirstCard = DoubleClickPowerSettingUtil.getDoubleClickPowerFirstCard(
                        isFromDoubleClickPowerBtn, listItems);
                if (doubleClickPowerFirstCard == null) {
                    String lastTappedCardAid = IntelligentSwitchCardTapUtil.getLastTappedCardAid(this.context);
                    doubleClickPowerFirstCard = IntelligentSwitchCardTapUtil.findTargetCard(lastTappedCardAid, listItems, true);
                    if (doubleClickPowerFirstCard == null) {
                        String lastTappedCardInfo = IntelligentSwitchCardTapUtil.getLastTappedCardInfo(this.context);
                        doubleClickPowerFirstCard = IntelligentSwitchCardTapUtil.findTargetCard(lastTappedCardInfo, listItems, false);
                    }
                }
                if (doubleClickPowerFirstCard != null) {
                    aid = doubleClickPowerFirstCard.getAid();
                }
                // Without a usable AID the default card leads. With one, its index goes to
                // displayCardFirstly. getCardPosByAid may return -1, and then no card is marked
                // current.
                if (TextUtils.isEmpty(aid)) {
                    initCardListByDefaultCard();
                } else {
                    // The recent list must exist before displayCardFirstly reorders by it.
                    initRecentCardList();
                    int position = getCardPosByAid(aid);
                    displayCardFirstly(position);
                    // The chosen card is now at index 0, so the view starts there.
                    defaultCardPosition = 0;
                }
            } else {
                initCardListByDefaultCard();
            }
        } else {
            initCardListByDefaultCard();
        }
    }

    /**
     * Only one ride-code push callback exists at a time: the old one is removed before
     * registering. A push shows the code at the captured position and drops the pending ride-code
     * message 8.
     */
    private void codeScanResultListen(final int pos) {
        BaliCodePushUtil.unRegistCallback();
        BaliCodePushUtil.registCallback(new BaliCodePushUtil.PushListenerCallback() {
            @Override
            public void rideCodePushListenerCallback(PushRideQrCodeMessage pushRideQrCodeMessage) {
                LogC.i(TAG, "codeScanResultListen get pushRideQrCodeMessage success ");
                iDisPlayCardView.showPushQrCode(pushRideQrCodeMessage, pos);
                Router.getTransportationRideCodeManager(context).rideCodeRemoveMsg(context, 8);
            }
        });
    }

    @Override
    public void toMainScreen(final int from) {
        iDisPlayCardView.toMainScreen(from);
    }

    /**
     * Picture path keyed by pass type plus the concatenation of pass type and card key; for
     * example, type "T" and key "9" look up "T9". A null card gives "".
     */
    public String getCardArtUrl(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return "";
        }
        String passType = cardInfo.getSrcPassType();
        String cardId = cardInfo.getCardKey();
        // The second argument is the plain string concatenation of the two ids.
        String resourcePath = CardPicRescManager.getInstance(context).getCardPicPath(passType, passType + cardId);
        return resourcePath;
    }

    /**
     * Looks up the TA card by the item's AID; a null item gives null.
     */
    public TACardInfo getTACardInfo(CardListItem cardItem) {
        if (cardItem == null) {
            return null;
        }
        String aid = cardItem.getAid();
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(aid);
        return cardInfo;
    }

    /**
     * Starts super access for the card on a pool thread, with the Activity context, the given
     * handler and the launch source. It returns early when the super access manager or the TA card
     * is missing.
     */
    public void activateSuperAC(final String aid, Handler handler) {
        LogC.print("DisPlayCardPresenterImp", "[SuperAccessCard] active enter", false);
        final SuperAccessCardManagerApi superApi = Router.getSuperAccessCardManager(context);
        if (superApi == null) {
            LogC.print("DisPlayCardPresenterImp", "[SuperAccessCard] active: superApi is null.", false);
            return;
        }
        final TACardInfo info = WalletTaManager.getOrInitInstance(context).getCardByAid(aid);
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getAid())) {
            String requestAid = superApi.getAid();
            if (!TextUtils.equals(requestAid, info.getAid())) {
                LogC.info(TAG, "[SuperAccessCard] aid = " + requestAid + ", currentAid = "
                        + info.getAid(), false);
                return;
            }
        }
        // Runs off the calling thread; the handler passed in receives whatever startSuperAccess
        // reports.
        ThreadPoolFactory.execute(10010, "DisPlayCardPresenterImp", "activateSuperAC", () -> {
            LogC.print("DisPlayCardPresenterImp", "[SuperAccessCard] active thread start", false);
            superApi.startSuperAccess((Activity) context, info.getAid(), handler,
                    jumpFromSrc);
        });
    }

    /**
     * The interface variant allows the one location-based refresh.
     */
    @Override
    public void openQr(@NonNull CardListItem cardListItem, int position) {
        openQr(cardListItem, position, true);
    }

    /**
     * Starts the code countdown, then requests a payment code on a pool thread. On success it
     * reports, shows the codes and, unless the card is a standard code card, sends message 10011
     * to the view. Bank cards may schedule one refresh after a location update.
     */
    public void openQr(@NonNull CardListItem cardListItem, int position, boolean showLoading) {
        LogC.i(TAG, "openQr.");
        // The countdown starts before the code request is made.
        if (iDisPlayCardView != null) {
            iDisPlayCardView.startCodeCountdown();
        }
        SwipeCardProcessUtil.classTypeScanPayMiddle("bali getPaymentCode start");
        // The card info is looked up on the caller's thread and shared with the callbacks, which
        // read its issuer and reference ids.
        final BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, cardListItem.getAid());
        ThreadPoolFactory.execute(10010, TAG, "getUnionPaymentView", () -> {
            SwipeCardProcessUtil.classTypeScanPayMiddle("getPaymentCode start");
            SwipeQrCodeManager.requestPaymentCode(context, cardInfo, null, null, 0,
                    new OnPaymentBitmapRequestListener() {
                        @Override
                        public void onRequestSuccess(String resultCode, String qrString, Bitmap[] count) {
                            LogC.i("DisPlayCardPresenterImp", "onRequestSuccess get qr string.");
                            UnionpayCodeHianalyticsUtil.startProcess("bali getPaymentCode end");
                            BaliReportUtil.reportSceneEvent(
                                    jumpFromSrc,
                                    BaliReportUtil.createSceneInfo(
                                            "wallet_bali",
                                            "wallet_bali_05",
                                            "0",
                                            cardInfo.getIssuerId()
                                                    + ","
                                                    + cardInfo
                                                    .getReferenceId(),
                                            "0"), null);
                            if (iDisPlayCardView != null) {
                                iDisPlayCardView.showQrCodes(position, resultCode, qrString, count);
                            }
                            // Standard code cards stop after the codes are shown: no 10011 message
                            // and no location refresh.
                            if (CodeStandardUtil.isStandardCodeCard(cardListItem.getAid(), context)) {
                                return;
                            }
                            // The message carries the card in obj and the position in arg1, for
                            // the view's handleMessage2.
                            Message message = Message.obtain();
                            message.obj = cardListItem;
                            message.arg1 = position;
                            message.what = 10011;
                            if (iDisPlayCardView != null) {
                                iDisPlayCardView.handleMessage2(message);
                            }
                            // The refresh calls back with showLoading false, so the chain
                            // refreshes at most once per original request.
                            if (cardListItem.getCardGroup() == 1 && showLoading) {
                                String classView =
                                        context instanceof Activity ? ((Activity) context).getComponentName().getClassName() : "DisPlayCardPresenterImp";
                                OnlinePaymentCodeUtil.refreshPaymentAfterLocation(cardInfo, classView, () -> openQr(cardListItem, position, false));
                            }
                        }

                        @Override
                        public void onRequestFailed() {
                            BaliReportUtil.reportSceneEvent(
                                    jumpFromSrc,
                                    BaliReportUtil.createSceneInfo(
                                            "wallet_bali",
                                            "wallet_bali_05",
                                            "-1",
                                            cardInfo.getIssuerId()
                                                    + ","
                                                    + cardInfo
                                                    .getReferenceId(),
                                            "-1"), null);
                        }
                    });
        });
    }

    /**
     * Runs when the device unfolds. Result statuses reopen the result screens with transIntent. A
     * swing start opens the QR code screen. Otherwise the main swipe screen opens with the current
     * card and verification state. The status is reset on every path.
     */
    private void dealWithLinkage() {
        LogC.i("DisPlayCardPresenterImp", "dealWithLinkage is " + linkageStatus + "|jumpFromSrc:" + jumpFromSrc);
        BaliReportUtil.reportSceneEvent(jumpFromSrc, BaliReportUtil.createSceneInfo("wallet_bali",
                "wallet_bali_02", "0", linkageStatus, "0"), null);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("linkageStatus", linkageStatus);
        BaliReportUtil.reportEvent(jumpFromSrc, "wallet_bali_switch_main_action", "dealWithLinkage success", TAG, "", params);
        // Both result screens need transIntent; without it they open nothing, but the status is
        // still reset.
        if (TextUtils.equals(linkageStatus, "trans_result_fail")) {
            openQrCodeResultActivity();
            resetLinkageStatus();
            return;
        } else if (TextUtils.equals(linkageStatus, "trans_result_success")) {
            openSwipeResultActivity();
            resetLinkageStatus();
            return;
        }
        // Swing starts go to the payment code screen, whose operation comes from linkageStatus.
        if (TextUtils.equals(jumpFromSrc, "swing")) {
            openQrCodeActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SwipeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Ride codes (group 9) pass their issuer id. Other cards pass AID, pass id and the
            // secret-free flag last set by isNeedVerify.
            if (iDisPlayCardView.getCurrentCard() != null) {
                if (iDisPlayCardView.getCurrentCard().getCardGroup() == 9) {
                    intent.putExtra("riding_code_card_id", iDisPlayCardView.getCurrentCard().getIssuerId());
                } else {
                    intent.putExtra("target_transaction_card_aid", iDisPlayCardView.getCurrentCard().getAid());
                    intent.putExtra("target_transaction_card_passId", getPassId(iDisPlayCardView.getCurrentCard()));
                    intent.putExtra("isSupportSecretFree", String.valueOf(isSupportSecretFree));
                }
                intent.putExtra("jump_src", jumpFromSrc);
            } else {
                // With no current card, the next screen is told it came from the double-click
                // source.
                intent.putExtra("jump_src", "double_click_power_btn");
            }
            intent.putExtra("jumpIsFromBali", true);
            // Set only after fingerprint success in onIdentified.
            if (TextUtils.equals(linkageStatus, "bali_verify_success")) {
                intent.putExtra("verifyFromBali", true);
            }
            startMainActivity(intent);
        }
        resetLinkageStatus();
    }

    /**
     * Swing starts fall back to "swing_verify", which openQrCodeActivity maps to operation 0;
     * other sources fall back to "".
     */
    public void resetLinkageStatus() {
        LogC.i("DisPlayCardPresenterImp", "resetLinkageStatus start: " + linkageStatus);
        if (TextUtils.equals(jumpFromSrc, "swing")) {
            linkageStatus = "swing_verify";
        } else {
            linkageStatus = "";
        }
    }

    public Handler getViewHandler() {
        return mHandler;
    }

    /**
     * Reuses the stored transIntent itself: its target class and flags are changed in place before
     * it is started.
     */
    private void openQrCodeResultActivity() {
        if (null == getTransIntent()) {
            LogC.i("DisPlayCardPresenterImp", "openQrCodeResultActivity TransIntent is null ");
            return;
        }
        // The same intent object is shared with openSwipeResultActivity; whichever runs last
        // decides its class.
        Intent intent = getTransIntent();
        intent.setClass(context, QrcodePayResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMainActivity(intent);
    }

    private void openSwipeResultActivity() {
        if (null == getTransIntent()) {
            LogC.i("DisPlayCardPresenterImp", "openQrCodeResultActivity TransIntent is null ");
            return;
        }
        Intent intent = getTransIntent();
        intent.setClass(context, SwipeResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMainActivity(intent);
    }

    /**
     * Maps linkageStatus to an operation: swing_open_code 1, swing_verify 0, swing_bind_card 2,
     * swing_verify_five 3, anything else 0. The screen class depends on
     * CommonUtil.isDeviceUnsupported.
     */
    private void openQrCodeActivity() {
        int operation = 0;
        if (TextUtils.equals(linkageStatus, "swing_open_code")) {
            operation = 1;
        }
        if (TextUtils.equals(linkageStatus, "swing_verify")) {
            operation = 0;
        }
        if (TextUtils.equals(linkageStatus, "swing_bind_card")) {
            operation = 2;
        }
        if (TextUtils.equals(linkageStatus, "swing_verify_five")) {
            operation = 3;
        }
        Intent intent = new Intent();
        // Devices for which isDeviceUnsupported is false get the non-payment screen.
        if (!CommonUtil.isDeviceUnsupported()) {
            intent.setClass(context, NonpayPaymentCodeActivity.class);
        } else {
            intent.setClass(context, PaymentCodeActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("qrcode_jump_source",
                "is_from_swing");
        bundle.putString("qrcode_union_isopen", "qrcode_paymentcode_opened");
        bundle.putBoolean("is_from_wallet", false);
        bundle.putInt("qrcode_bali_operation", operation);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // QR info is pre-fetched before the screen starts.
        PaymentQrCodeManager.submitPreGetQrcodeInfo(context, "", "");
        startMainActivity(intent);
    }

    public void setLinkageStatus(String status) {
        LogC.i("DisPlayCardPresenterImp", "setLinkageStatus:" + status);
        linkageStatus = status;
    }

    /**
     * Returns picUrl[2] unless the EMUI10PicUrl value is the picture getAcCardPictureUrlWithPass
     * picks. Whenever EMUI10PicUrl is non-empty under StringUtil.isEmpty(…, true) it is picked, so
     * the logo is then dropped.
     */
    public String getAcCardLogoUrlWithPass(PassDataField dataField) {
        String logoUrl = WhiteCardUtils.getCommonFieldValue(dataField, "picUrl[2]");
        String pictureUrl = WhiteCardUtils.getCommonFieldValue(dataField, "EMUI10PicUrl");
        if (TextUtils.equals(pictureUrl, getAcCardPictureUrlWithPass(dataField))) {
            return "";
        }
        return logoUrl;
    }

    /**
     * Precedence: EMUI10PicUrl, then picUrl[0], then "".
     */
    private String getAcCardPictureUrlWithPass(PassDataField dataField) {
        String pictureUrl = WhiteCardUtils.getCommonFieldValue(dataField, "EMUI10PicUrl");
        if (!StringUtil.isEmpty(pictureUrl, true)) {
            return pictureUrl;
        }
        pictureUrl = WhiteCardUtils.getCommonFieldValue(dataField, "picUrl[0]");
        if (!StringUtil.isEmpty(pictureUrl, true)) {
            return pictureUrl;
        }
        pictureUrl = "";
        return pictureUrl;
    }

    /**
     * Same precedence as getAcCardPictureUrlWithPass, but it logs when neither field has a value.
     */
    private String getWhiteCardPictureUrlFromEMUI10(PassDataField dataField) {
        String pictureUrl = WhiteCardUtils.getCommonFieldValue(dataField, "EMUI10PicUrl");
        String pictureUrl0 = WhiteCardUtils.getCommonFieldValue(dataField, "picUrl[0]");
        if (StringUtil.isEmpty(pictureUrl, true)) {
            if (!StringUtil.isEmpty(pictureUrl0, true)) {
                pictureUrl = pictureUrl0;
            } else {
                LogC.info(TAG, "Access card pictureUrl not exist：", false);
                pictureUrl = "";
            }
        }
        return pictureUrl;
    }

    /**
     * Starts with the card's icon path. A cached product entry for the product id replaces it with
     * its icon URL, even if that URL is empty.
     */
    private String getInitCardPictureUrl(CardListItem cardItem) {
        String initPictureUrl = cardItem.getCardIconObsPath();
        CardProductInfoItem cardProductInfoItem = null;
        if (cardItem.getProductId() != null) {
            cardProductInfoItem = SwipeCardUtils.getCardProductInfoCache().get(
                    cardItem.getProductId());
        }
        // No product id, or no cache entry, keeps the card's own path.
        if (cardProductInfoItem != null) {
            initPictureUrl = cardProductInfoItem.getCardIconUrl();
        }
        return initPictureUrl;
    }

    /**
     * Picks a built-in access-card image. Style 2 with an address of 3 to 8 uses index address+6.
     * Other addresses of 3 to 14 use their own index, 15 and above use index 3, and no address
     * with group 0 to 2 uses the group. Example: address "4" gives index 10 with style "2" and
     * index 4 otherwise.
     */
    public void setAccessCardDefaultImage(Context context, TACardInfo cardInfo, CardListItem currentCard, ImageView cardImageView, RequestOptions requestOptions) {
        String imageStyle = "0";
        if (cardInfo != null) {
            imageStyle = cardInfo.getCardStyle();
        }

        String address = null;
        int cardGroup = 0;
        int cardType = 0;
        if(null != currentCard){
            address = currentCard.getAddressType();
            cardGroup = currentCard.getCardGroup();
            cardType = currentCard.getType();
        }

        LogC.info("DisPlayCardPresenterImp", "loadBitmap cardAnimImageView type=" + cardType, false);
        // Requires a non-null address; isLoadDefaultImage checks style 2 and the address range.
        if (isLoadDefaultImage(address, imageStyle)) {
            WalletImageRequest request = null;
            request = new WalletImageRequest("DisPlayCardPresenterImp_setAccessCardDefaultImage_iv_card", context, cardImageView);
            request.setResId(imageAccessId[StringUtil.parseInt(address, 0) + 6]).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
        } else if (address != null && StringUtil.parseInt(address, 0) > 2 && StringUtil.parseInt(address, 0) < 15) {
            WalletImageRequest request = null;
            request = new WalletImageRequest("DisPlayCardPresenterImp_setAccessCardDefaultImage_iv_card", context, cardImageView);
            request.setResId(imageAccessId[StringUtil.parseInt(address, 0)]).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
        } else if (address != null && StringUtil.parseInt(address, 0) >= 15) {
            WalletImageRequest request = null;
            request = new WalletImageRequest("DisPlayCardPresenterImp_setAccessCardDefaultImage_iv_card", context, cardImageView);
            request.setResId(imageAccessId[3]).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
        } else if (address == null && cardGroup >= 0 && cardGroup < 3) {
            WalletImageRequest request = null;
            request = new WalletImageRequest("DisPlayCardPresenterImp_setAccessCardDefaultImage_iv_card", context, cardImageView);
            request.setResId(imageAccessId[cardGroup]).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
        } else {
            // Reached, for example, by address "1" or by a null address with group 3 or more.
            LogC.info("DisPlayCardPresenterImp", "loadBitmap cardAnimImageView type dismatch", false);
        }
    }

    /**
     * True only for style 2 and an address of 3 to 8. A null address is false, and a blank style
     * never matches.
     */
    private boolean isLoadDefaultImage(String address, String imageStyle) {
        if(address == null){
            return false;
        }
        if (!StringUtil.isEmpty(imageStyle, true) && StringUtil.parseInt(imageStyle, 0) == 2 && StringUtil.parseInt(address, 0) > 2 && StringUtil.parseInt(address, 0) < 9) {
            return true;
        }
        return false;
    }

    /**
     * Builds the result-screen intent for a bank transaction. It caches the matching card info for
     * ExtendServiceUtil, encrypts the paid amount, total and reward with the persistent Aegis
     * helper, and adds the first discount's name. A null record gives null.
     */
    public Intent buildSwipeResultIntent(final BankCardTransRecord item) {
        if (null == item) {
            LogC.e("DisPlayCardPresenterImp", "buildSwipeResultIntent BankCardTransRecord is null ");
            return null;
        }
        LogC.i("DisPlayCardPresenterImp", "buildSwipeResultIntent start");
        CardDetailCardManager cardDetailCardManager = new CardDetailCardManager(context);

        UniCardInfo uniCardInfo = null;
        // The card is looked up by digest, using the record's getTransactionStatus value as the
        // key.
        BaseCardInfo baseCard = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(context,
                item.getTransactionStatus());
        List<BaseCardInfo> cardItem = new ArrayList<>();
        cardItem.add(baseCard);
        List<UniCardInfo> uniList = cardDetailCardManager.getUniCardInfoList(cardItem);
        if (!Util.isEmpty(uniList)) {
            uniCardInfo = uniList.get(0);
        }
        // Caches the first converted card info, or null when the conversion gave none.
        ExtendServiceUtil.setCachedCardInfo(uniCardInfo);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("withAnim", true);
        intent.putExtra("bankPaid", CommonAegisAESManager.getInstance().encryptAegisPersistentString(item.getMerchantId()));
        intent.putExtra("bankMerchantName", item.getCardAlias());
        intent.putExtra("totalAmount", CommonAegisAESManager.getInstance().encryptAegisPersistentString(item.getAmount()));
        intent.putExtra("cashReward", CommonAegisAESManager.getInstance().encryptAegisPersistentString(item.getRemark()));
        // Only the first discount is used, and only when it is non-null.
        if (!ListUtils.isEmpty(item.getDiscounts()) && null != item.getDiscounts().get(0)) {
            intent.putExtra("bankDiscountName", item.getDiscounts().get(0).getActivityNm());
        }
        return intent;
    }


    /**
     * Only with intelligent switching on. Field-on starts that are not in to-default mode dismiss
     * the progress; every other start enters the fence switch.
     */
    public void setNeedShowAutoSelectingCard() {
        if (IntelligentSwitchCardUtil.isSwitchOn(context)) {
            if (isFromFieldOn && !isIntelligentToDefault) {
                iDisPlayCardView.dismissProgress();
            } else {
                IntelligentSwitchCardUtil.onEnterFenceSwitch(context);
                LogC.i("DisPlayCardPresenterImp",
                        "setNeedShowAutoSelectingCard, isIntelligentToDefault:" + isIntelligentToDefault);
            }
        }
    }

    /**
     * Registers once while aidUploadReceiver is null, on the application context's local broadcast
     * manager. It then enables AID upload in the manager and replays any pending intent, so an
     * upload received before registration still arrives.
     */
    private void registerAidUploadReceiver() {
        if (aidUploadReceiver == null) {
            aidUploadReceiver = new AidUploadReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.nfc_extras.action.AID_UPLOAD_INTER");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(
                    aidUploadReceiver, intentFilter);
            LogC.info(TAG, "registerAidUploadReceiver", false);
            SwipeTransactionManager.getInstance(context.getApplicationContext()).setAidUploadEnabled(
                    true);
            // The pending intent is cleared right after the replay so it is delivered only once.
            SafeIntent mPendingIntent =
                    SwipeTransactionManager.getInstance(context.getApplicationContext()).getPendingIntent();
            if (mPendingIntent != null) {
                IntelligentSwitchCardUtil.transmitLocalBroadcast(context.getApplicationContext(), mPendingIntent);
                SwipeTransactionManager.getInstance(context.getApplicationContext()).setPendingIntent(null);
            }
        }
    }

    /**
     * Picks the listener API by RomVersionUtil.isNewHonorApi. Each listener is created once and
     * acts on the expand state. One variant finishes the activity and runs dealWithLinkage only
     * when checkJumpSwipeActivity allows it; the other always runs dealWithLinkage and finishes.
     */
    private void registerFoldableState() {
        if (!RomVersionUtil.isNewHonorApi()) {
            // Both callbacks cast context to Activity, so this presenter needs an Activity
            // context.
            if (hwFoldableStateListener == null) {
                hwFoldableStateListener =
                        HwFoldScreenManagerExUtil.createListener(new HwFoldScreenManagerExUtil.HwFoldScreenManagerCallBack() {
                            @Override
                            public void callBack() {
                                LogC.i(TAG, "registerFoldableState, HwFoldScreenManagerEx.getFoldableState() is"
                                        + HwFoldScreenManagerExUtil.getFoldableState());
                                // A refused jump still finishes the screen, without linkage.
                                if (context != null && HwFoldScreenManagerExUtil.getFoldableState() == HwFoldScreenManagerExUtil.getFoldStateExpand()) {
                                    if (!checkJumpSwipeActivity()) {
                                        LogC.info(TAG, "can not jump SwipeActivity", false);
                                        ((Activity) context).finish();
                                    } else {
                                        dealWithLinkage();
                                        ((Activity) context).finish();
                                    }
                                }
                            }
                        });
            }
            HwFoldScreenManagerExUtil.registerFoldableState(hwFoldableStateListener, HwFoldScreenManagerExUtil.getFoldableState());
        } else {
            if (ryFoldableStateListener == null) {
                ryFoldableStateListener =
                        HwFoldScreenManagerExUtil.createListener(new HwFoldScreenManagerExUtil.RyFoldScreenManagerCallBack() {
                            @Override
                            public void callBack() {
                                LogC.i(TAG, "registerFoldableState, HwFoldScreenManagerEx.getFoldableState() is"
                                        + HwFoldScreenManagerExUtil.getFoldableState());
                                // This variant skips checkJumpSwipeActivity entirely.
                                if (context != null && HwFoldScreenManagerExUtil.getFoldableState() == HwFoldScreenManagerExUtil.getFoldStateExpand()) {
                                    dealWithLinkage();
                                    ((Activity) context).finish();
                                }
                            }
                        });
            }
            HwFoldScreenManagerExUtil.registerFoldableState(ryFoldableStateListener, HwFoldScreenManagerExUtil.getFoldableState());
        }
    }

    /**
     * Uses the same API choice as registration. The listener fields are kept, so a later
     * registration would reuse them.
     */
    private void unregisterFoldableState() {
        if (!RomVersionUtil.isNewHonorApi()) {
            if (hwFoldableStateListener != null) {
                HwFoldScreenManagerExUtil.unregisterFoldableState(hwFoldableStateListener);
            }
        } else {
            if (ryFoldableStateListener != null) {
                HwFoldScreenManagerExUtil.unregisterFoldableState(ryFoldableStateListener);
            }
        }
    }

    /**
     * Besides the receiver, it turns off AID upload, drops the pending intent, clears the result
     * callback set by setSwipeTransactionResultCallback and resets the intelligent flag. These
     * manager resets run even when no receiver was registered.
     */
    private void unregisterAidUploadReceiver() {
        if (aidUploadReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(aidUploadReceiver);
            aidUploadReceiver = null;
            LogC.info(TAG, "unregisterAidUploadReceiver", false);
        }
        // Pending uploads after this point are discarded rather than replayed to a later
        // presenter.
        SwipeTransactionManager.getInstance(context).setAidUploadEnabled(false);
        SwipeTransactionManager.getInstance(context).setPendingIntent(null);

        SwipeTransactionManager.getInstance(context).setResultCallback(null);
        SwipeTransactionManager.getInstance(context).setIntelligentFlag(false);
    }

    /**
     * Checked in order: double-click start with the UI power button disabled, then login, then
     * license. The first failing check wins.
     */
    private boolean checkIsNeedToMainScreen() {
        if (isFromDoubleClickPowerBtn && !DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context)) {
            // With the reminder muted, it still reports a redirect but does not call toMainScreen.
            boolean noJump = UserCenterPreferences.getInstance(context).getBoolean("doubleClickPowerNoMinder", false);
            if (noJump) {
                return true;
            }
            toMainScreen(DOUBLE_CLICK_POWER_DISABLE);
            return true;
        } else if (!AccountManager.getInstance().isAccountLogin(context)) {
            toMainScreen(NO_LOGIN);
            return true;
        } else if (!LicenseCommonUtil.isAcceptAgreement()) {
            toMainScreen(NO_AGREE_LICENSE);
            return true;
        }

        return false;
    }

    /**
     * Reads back the pair saveLastCard wrote: tab 0 reads the cup key and any other tab the
     * paychange key, defaulting to "".
     */
    private String getLastCard() {
        String lastCardReferenceId;
        int transactionType = PaymentCodePreferences.getInstance(context).getInt("sp_key_last_select_tab", 0);
        if (transactionType == 0) {
            lastCardReferenceId =
                    NFCPreferences.getInstance(context).getString("qrcode_last_transaction_card_cup", "");
        } else {
            lastCardReferenceId =
                    NFCPreferences.getInstance(context).getString("qrcode_last_transaction_card_paychange", "");
        }
        LogC.i("DisPlayCardPresenterImp", "getLastCard: lastCard is " + lastCardReferenceId);
        return lastCardReferenceId;
    }

    /**
     * An NFC radio that is off counts as enabled when auto-open is configured; isNfcSwitchOn is
     * called, and its result is not checked.
     */
    private boolean nfcIsEnable() {
        if (!NfcUtil.isNfcOpened(context)) {
            if (isAutoOpenNFC(context)) {
                NfcUtil.isNfcSwitchOn(context);
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Either the general auto-enable flag, or the wallet flag while the auto-open view is active.
     */
    private boolean isAutoOpenNFC(Context context) {
        return NFCPreferences.getInstance(context).getBoolean("auto_enable_nfc", false) || (AutoNfcOpenUtil.isAutoOpenNfcView() && NFCPreferences.getInstance(context).getBoolean("auto_enable_nfc_wallet", false));
    }

    /**
     * Sets defaultCardPosition to the first default card. With none, the previous value stays,
     * which is 0 at start.
     */
    private void getDefaultCardIndex(List<CardListItem> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CardListItem tmpItem = list.get(i);
            if (tmpItem != null && tmpItem.isDefault()) {
                defaultCardPosition = i;
                break;
            }
        }
    }

    /**
     * Order matters: the recent list is built, the default card is found, the list is moved to put
     * recents first with the default leading, the index is reset, and ride codes may then move to
     * the very front.
     */
    private void initCardListByDefaultCard() {
        initRecentCardList();
        // Reads listItems before any reordering.
        getDefaultCardIndex(listItems);
        displayCardFirstly(defaultCardPosition);
        // After displayCardFirstly the chosen card sits at index 0.
        defaultCardPosition = 0;
        dealRideCodeData();
    }

    /**
     * Fills recentUsedCardList. Lists of three cards or fewer use all cards. Otherwise the last
     * three used AIDs are kept if still present, topped up from the list when fewer than three
     * remain, and matched in recent order when all three remain.
     */
    private void initRecentCardList() {
        // Small lists skip the stored history entirely.
        if (listItems.size() <= RECENT_USED_CARD_NUM) {
            recentUsedCardList.addAll(listItems);
            return;
        }
        List<String> recentAids = SwipCardUtils.getLastThreeCard(context);
        LogC.info(TAG, "initRecentCardList recentAids.szie = " + recentAids.size(), false);
        // Drops AIDs that no longer match any listed card before counting them.
        deleteInvalidCard(recentAids);
        if (recentAids.size() < RECENT_USED_CARD_NUM) {
            // No valid history: the first three listed cards are used.
            if (recentAids.size() == 0) {
                for (int i = 0; i < RECENT_USED_CARD_NUM; i++) {
                    if (i < listItems.size()) {
                        recentUsedCardList.add(listItems.get(i));
                    }
                }
                return;
            }
            processRecentUsedCardPartTwo(recentUsedCardList, recentAids);
        } else {
            // Matching is by AID, ignoring case, in recent order; the first listed card with that
            // AID is taken.
            for (int j = 0; j < recentAids.size(); j++) {
                for (int i = 0; i < listItems.size(); i++) {
                    CardListItem item = listItems.get(i);

                    if (!TextUtils.isEmpty(recentAids.get(j))
                            && recentAids.get(j).equalsIgnoreCase(item.getAid())) {
                        recentUsedCardList.add(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves the card at index, followed by the other recent cards, to the front of listItems in
     * recent order. Example: list [A,B,C,D,E] with recent [B,A,C] and index 3 makes recent
     * [D,B,A]; the list becomes [D,B,A,C,E].
     */
    private void displayCardFirstly(int index) {
        updateRecentCardList(index);
        List<Integer> reverseCardListPos = new ArrayList<>();
        List<CardListItem> reverseCardListItem = new ArrayList<>();
        int k = 0;
        boolean recentCardExist = false;
        for (CardListItem recentCard : recentUsedCardList) {
            int j = 0;
            for (CardListItem card : listItems) {
                if (isSameCard(recentCard, card)) {
                    reverseCardListPos.add(j);
                    reverseCardListItem.add(listItems.get(j));
                    if (!recentCardExist && j == index) {
                        index = k;
                        recentCardExist = true;
                    }
                    break;
                }
                j += 1;
            }
            k += 1;
        }
        // Positions and items are collected first and applied afterwards, so the scan never sees a
        // changing list.
        processReverseCardList(reverseCardListPos, reverseCardListItem);
    }

    /**
     * Bank cards (group 1) match on both product id and reference id; all other cards on product
     * id only.
     */
    private boolean isSameCard(CardListItem cardOne, CardListItem cardTwo) {
        if (cardOne.getCardGroup() == 1) {
            return !(!TextUtils.equals(cardOne.getProductId(),
                    cardTwo.getProductId()) || !TextUtils.equals(cardOne.getReferenceId(), cardTwo.getReferenceId())) ? true : false;
        }

        return TextUtils.equals(cardOne.getProductId(),
                cardTwo.getProductId());
    }

    /**
     * Moves the card at currentPosition to the front of recentUsedCardList. An absent card is
     * inserted and the last entry dropped, so [A,B,C] plus D gives [D,A,B]. A present card is
     * moved. An out-of-range index changes nothing.
     */
    private void updateRecentCardList(int currentPosition) {
        CardListItem currentItem = null;
        if (currentPosition >= 0 && currentPosition < listItems.size()) {
            currentItem = listItems.get(currentPosition);
        }
        if (currentItem == null) {
            return;
        }
        int updatePosition = isContainsOfRecent(recentUsedCardList, currentItem);
        // Keeps the list length constant when a new card enters.
        if (updatePosition == -1) {
            recentUsedCardList.add(0, currentItem);
            recentUsedCardList.remove(recentUsedCardList.size() - 1);
        } else {
            recentUsedCardList.remove(updatePosition);
            recentUsedCardList.add(0, currentItem);
        }
    }

    /**
     * Removes the collected positions from largest to smallest, so earlier indices stay valid. It
     * then inserts the saved items at the front in their collected order.
     */
    private void processReverseCardList(List<Integer> pos, List<CardListItem> needResetCard) {
        if (!pos.isEmpty()) {
            Collections.sort(pos, Collections.reverseOrder());
        }
        // intValue() selects List.remove(int); passing the Integer would call remove(Object)
        // instead.
        for (Integer num : pos) {
            listItems.remove(num.intValue());
        }
        int k = 0;
        for (CardListItem item : needResetCard) {
            listItems.add(k, item);
            k += 1;
        }
    }

    /**
     * Returns the first matching index or -1. Member groups and group 5 match by group alone, ride
     * codes (group 9) by issuer id, and other cards by AID ignoring case. The "key_stdcar" issuer
     * also needs an equal product id.
     */
    private int isContainsOfRecent(List<CardListItem> mRecent, CardListItem item) {
        if (mRecent == null) {
            return -1;
        }

        for (int k = 0; k < mRecent.size(); k++) {
            CardListItem mRecentItem = mRecent.get(k);
            // Any two cards of the same member group, or of group 5, count as the same recent
            // entry.
            if (MemberDisplayManager.isMemberCardGroup(item.getCardGroup()) || item.getCardGroup() == 5) {
                if (item.getCardGroup() == mRecentItem.getCardGroup()) {
                    return k;
                }
            } else if(item.getCardGroup() == 9 && mRecentItem.getCardGroup() == 9) {
                if (TextUtils.equals(item.getIssuerId(),
                        mRecentItem.getIssuerId())) {
                    return k;
                }
            } else if (!StringUtil.isEmpty(item.getAid(), false)
                    && item.getAid().equalsIgnoreCase(mRecentItem.getAid())) {
                // Cards with this issuer id can share an AID, so the product id tells them apart.
                if ("key_stdcar".equals(item.getIssuerId())) {
                    if (!StringUtil.isEmpty(item.getProductId(), false)
                            && item.getProductId().equalsIgnoreCase(mRecentItem.getProductId())) {
                        return k;
                    }
                } else {
                    return k;
                }
            }
        }

        return -1;
    }

    /**
     * Walks listItems once. Cards whose AID is in recentAidList go to recent in list order; other
     * cards fill the missing slots as extras appended at the end. Example: aids [X] with list
     * [A,X,B,C] gives [X,A,B].
     */
    private void processRecentUsedCardPartTwo(List<CardListItem> recent, List<String> recentAidList) {
        int supplyCardNum = RECENT_USED_CARD_NUM - recentAidList.size();
        List<CardListItem> temp = new ArrayList<>();
        for (int i = 0; i < listItems.size(); i++) {
            CardListItem item = listItems.get(i);
            // Slots below the AID count test for a match; the first slot at or past the count
            // takes the card as filler while some are still needed.
            for (int j = 0; j < RECENT_USED_CARD_NUM; j++) {
                if (j < recentAidList.size()) {
                    if (TextUtils.isEmpty(item.getAid())
                            || !item.getAid().equalsIgnoreCase(recentAidList.get(j))) {
                        continue;
                    }

                    recent.add(item);
                } else {
                    if (supplyCardNum <= 0) {
                        LogC.i(TAG, "processRecentUsedCardPartTwo: ");
                        continue;
                    }
                    temp.add(item);
                    supplyCardNum -= 1;
                }
                // each card is taken at most once
                break;
            }

            // Stops once three cards are chosen in total.
            if (recent.size() + temp.size() == RECENT_USED_CARD_NUM) {
                break;
            }
        }

        if (temp.size() > 0) {
            recent.addAll(temp);
        }
    }

    /**
     * Removes any recent AID that equals no card's AID in listItems. The index steps back after a
     * removal so the shifted entry is checked too; an empty list removes nothing.
     */
    private void deleteInvalidCard(List<String> recentAids) {
        if (recentAids == null || listItems == null) {
            return;
        }
        for (int i = 0; i < recentAids.size(); i++) {
            String aid = recentAids.get(i);
            for (int j = 0; j < listItems.size(); j++) {
                CardListItem card = listItems.get(j);
                if (TextUtils.equals(aid, card.getAid())) {
                    break;
                }
                // Reached only on the last card with no match found earlier in the scan.
                if (j == listItems.size() - 1 && !TextUtils.equals(aid, card.getAid())) {
                    LogC.info(TAG, "deleteInvalidCard recentAids aid = " + aid, false);
                    recentAids.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Lets swipeTransactionResult receive this card's NFC results; unregisterAidUploadReceiver
     * clears it again.
     */
    private void setSwipeTransactionResultCallback() {
        SwipeTransactionManager.getInstance(context).setResultCallback(this);
    }

    /**
     * Drops any queued open or close, then posts a close, so a stale open cannot run after this
     * card was abandoned.
     */
    private void closeTransaction() {
        if (swipeTransactionManager.hasMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND)) {
            swipeTransactionManager.removeMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND);
        }
        if (swipeTransactionManager.hasMessages(MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND)) {
            swipeTransactionManager.removeMessages(MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND);
        }
        swipeTransactionManager.sendCloseTransactionMessage();
    }

    /**
     * A fresh RideCodeBaliOperate is built per call, bound to this card, position and view.
     */
    public void refreshRideCode(CardListItem currentCard, Context context, int pos, RideCodeInfoItem rideCodeInfoItem) {
        RideCodeBaliOperate rideCodeBaliOperate = new RideCodeBaliOperate(currentCard, context, pos, iDisPlayCardView);
        rideCodeBaliOperate.refreshRideCode(context, rideCodeInfoItem);
    }

    /**
     * Drops the pending ride-code message 8, then loads unfinished ride-code business before
     * initialising the code, on a new RideCodeBaliOperate.
     */
    private void dealRideCode(CardListItem currentCard, Context context, int pos) {
        if (context == null || currentCard == null) {
            LogC.i(TAG, "dealRideCode context is" + (context == null));
            return;
        }
        Router.getTransportationRideCodeManager(context).rideCodeRemoveMsg(context, 8);
        RideCodeBaliOperate rideCodeBaliOperate = new RideCodeBaliOperate(currentCard,
                context, pos, iDisPlayCardView);
        rideCodeBaliOperate.loadUnfinishedBusiness(currentCard, context, pos);
        rideCodeBaliOperate.initRideCode();
    }

    /**
     * When the riding card is default and switching is off, moves every group 9 card to the front,
     * default first, keeping the relative order of the rest. Example: [A,R1,B,R2 default] becomes
     * [R2,R1,A,B].
     */
    private void dealRideCodeData() {
        // Applies only when the riding card exists, is default, and intelligent switching is off.
        if (!isRideCodeListNeedTop()) {
            LogC.info(TAG, "dealRideCodeData no need reset", false);
            return;
        }
        List<CardListItem> ridingCodeListItems = new ArrayList<>();
        Iterator<CardListItem> iterator = listItems.iterator();
        while (iterator.hasNext()) {
            CardListItem item = iterator.next();
            if (9 == item.getCardGroup()) {
                if (item.isDefault()) {
                    ridingCodeListItems.add(0, item);
                } else {
                    ridingCodeListItems.add(item);
                }
                iterator.remove();
            }
        }
        if (ListUtils.isEmpty(ridingCodeListItems)) {
            LogC.info(TAG, "dealRideCodeData ridingCodeListItems is empty", false);
            return;
        }
        // The collected group is inserted at index 0 in one step.
        listItems.addAll(0, ridingCodeListItems);
    }

    /**
     * The riding card is looked up by the literal AID; without it, no reordering happens.
     */
    private boolean isRideCodeListNeedTop() {
        BaseCardInfo riding = WalletTaManager.getOrInitInstance(context).getCardByAid(
                "8210510010167111100101");
        if (null == riding) {
            return false;
        }
        return riding.isDefault() && !IntelligentSwitchCardUtil.isSwitchOn(context);
    }

    /**
     * Starts verification with -1 as the id source, the dialog's scene and true. The last argument
     * is true when secret-free use is not supported.
     */
    private void startFpIdentify() {
        LogC.info("DisPlayCardPresenterImp", "startFpIdentify", false);
        if (context == null) {
            LogC.e("DisPlayCardPresenterImp", "startFpIdentify mContext is null");
            return;
        }
        String passWdId = FingerPrintManager.createPassWdId(String.valueOf(-1));
        FingerPrintManager.getInstance()
                .startFingerprintVerify(this, passWdId, String.valueOf(-1),
                        SwipeDialogUtil.getVerifyScene(),true, !SwipeCardBaseUtil.isSecretFreeSupported(context));
    }

    /**
     * Decides whether an unfold may open the main screen. The checks run in order: index 5 opens
     * the introduction, then login (only when launch options exist), license, NFC, and a -2 result
     * code. Each failing check except the last opens its own screen and returns false.
     */
    private boolean checkJumpSwipeActivity() {
        Bundle options = getBundle();
        if (iDisPlayCardView.getCurrentIndex() == 5) {
            jumpToIntroductionActivity(options);
            return false;
        }

        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        LogC.info("DisPlayCardPresenterImp", "isLogin: " + isLogin, false);

        // When getBundle returns null, the login check is skipped and the later checks still
        // apply.
        if (!isLogin && null != options) {
            JumpActivityUtil.jumpToIntroductionWithOptions(context,
                    "double_click_power_btn", options);
            return false;
        }
        if (!LicenseCommonUtil.isAcceptAgreementForLicense(context)) {
            SwipeCardUtils.jumpToLicenseActivity(context.getApplicationContext(), 18, options);
            return false;
        }
        if (!nfcIsEnable()) {
            jumpSetDefaultPayServiceActivity();
            return false;
        }
        // A -2 result blocks the jump without opening another screen.
        if (swipeResultCode == -2) {
            return false;
        }
        return true;
    }

    /**
     * setFlags first replaces all flags with no-animation; clear-task and new-task are then added.
     */
    private void jumpSetDefaultPayServiceActivity() {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),
                "com.huawei.nfc.carrera.ui.swipe.SetDefaultPayServiceActivity");
        intent.putExtra("jump_src",
                "double_click_power_btn");
        // Replaces any earlier flags rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SafeStartActivityUtil.startContextActivity(context, intent, getBundle());
    }

    /**
     * Opens the double-click introduction with the target from getJumpToActivityName; no target
     * opens nothing. The task is cleared only when the app is not in the foreground.
     */
    private void jumpToIntroductionActivity(Bundle options) {
        String jumpToActivityName = getJumpToActivityName();
        LogC.info("DisPlayCardPresenterImp", "jumpToActivityName: " + jumpToActivityName, false);
        if (TextUtils.isEmpty(jumpToActivityName)) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.ui.swipe.DoubleClickPowerBtnIntroductionActivity");
        intent.putExtra("jump_src",
                "double_click_power_btn");
        intent.putExtra("jump_to", jumpToActivityName);
        if ("jump_to_swipe".equals(jumpToActivityName)) {
            intent.putExtra("jump_from",
                    "jump_from_quick_swipe_service");
        }
        // A foreground app keeps its task and clears only the activities above the target.
        if (Util.isForeground(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        SafeStartActivityUtil.startContextActivity(context, intent, options);
    }

    /**
     * A muted reminder gives null first. Otherwise: no login gives login, license missing with the
     * UI button off gives license, the UI button off alone gives swipe, and everything else gives
     * null.
     */
    private String getJumpToActivityName() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        boolean noJump = UserCenterPreferences.getInstance(context).getBoolean("doubleClickPowerNoMinder", false);
        if (noJump) {
            return null;
        }
        if (!isLogin) {
            return "jump_to_login";
        } else if (!LicenseCommonUtil.isAcceptAgreementForLicense(context) && !DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context)) {
            return "jump_to_license";
        } else if (!DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context)) {
            return "jump_to_swipe";
        }

        return null;

    }

    /**
     * Starts the intent on the first display, and only on Android Q or later when that display
     * allows the start. Older versions, or an invalid display, start nothing.
     */
    private void startMainActivity(Intent intent) {
        int displayId = getDisplayId();
        if (displayId == Display.INVALID_DISPLAY) {
            LogC.i("DisPlayCardPresenterImp", "displayId is INVALID_DISPLAY");
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        LogC.i("DisPlayCardPresenterImp", "startMainActivity:" + sdkInt);
        // isActivityStartAllowedOnDisplay and setLaunchDisplayId are used only from Q onward.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            boolean isActivityStartAllowedOnDisplay = mActivityManager.isActivityStartAllowedOnDisplay(context, displayId, intent);
            if (isActivityStartAllowedOnDisplay) {
                LogC.i("DisPlayCardPresenterImp", "startMainActivity startActivity");
                ActivityOptions options = ActivityOptions.makeBasic();
                options.setLaunchDisplayId(displayId);
                SafeStartActivityUtil.startActivityWithBundle((Activity) context, intent, options.toBundle());
            }
        }
    }

    /**
     * Launch options pinned to the first display on Q or later; otherwise null.
     */
    private Bundle getBundle() {
        int displayId = getDisplayId();
        if (displayId == Display.INVALID_DISPLAY) {
            LogC.i("DisPlayCardPresenterImp", "displayId is INVALID_DISPLAY");
            return null;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(displayId);
            return options.toBundle();
        }
        return null;
    }

    /**
     * Returns the first display's id, or INVALID_DISPLAY when the display manager lists none.
     */
    private int getDisplayId() {
        DisplayManager mDisplayManager = (DisplayManager) context.getSystemService(
                Context.DISPLAY_SERVICE);
        Display[] displays = mDisplayManager.getDisplays();
        return displays != null && displays.length > 0 ? mDisplayManager.getDisplays()[0].getDisplayId() : Display.INVALID_DISPLAY;
    }

    /**
     * Cancels the timer but keeps the instance, so startTimer reuses it.
     */
    private void stopTimer() {
        if (timer == null) {
            LogC.i(TAG, "stopTimer timer is null");
            return;
        }

        timer.cancelTimer();
    }

    /**
     * Removes the delayed start if still pending, stops and hides any running verifier, drops its
     * callback and clears isVerifying, so startUseFingerprint can post again.
     */
    private void stopUseFingerprint() {
        if (null != mHandler && null != checkFingerPrintRunnable) {
            mHandler.removeCallbacks(checkFingerPrintRunnable);
        }
        LogC.i(TAG, "stopUseFingerprint");
        FingerPrintManager.getInstance().abortAndRelease();
        FingerPrintManager.getInstance().enableFingerprintView(false, 0);
        FingerPrintManager.getInstance().releaseCallback();
        PayStatus.getInstance().setVerifying(false);
        LogC.i(TAG, "stopUseFingerprint end");
    }
}
