/*
 * Runs one add-card screen: it reads the pass to add from the launching intent, shows an
 * auto-advancing guide pager and a progress bar, and ends on success or an error panel. Guides are
 * built first, from service-card data or a fixed list. Then tipsStart checks the user's stored
 * cards and offers to clear them, checks card space, and runs the add on a worker thread. Results
 * return to the main-thread handler as message 0 (success) or 1 (failure with an Integer code).
 * The handler updates the view, reports through the cached pass manager, and finishes or hands off
 * to digital-key screens. The flags isOpeningCard and isPassAdding stop the open from starting
 * twice.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AccessGuide;
import com.huawei.wallet.accesscard.adapter.AccessGuideAdapter;
import com.huawei.wallet.accesscard.adapter.WhiteCardRotationJsonObjAdapter;
import com.huawei.wallet.accesscard.adapter.WhiteDetachableClickListener;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.whitecard.entity.WhiteCardBean;
import com.huawei.wallet.accesscard.business.whitecard.logic.TicketExhibitionOperator;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardRotationServiceCard;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.StatusBarUtil;
import com.huawei.wallet.accesscard.util.WhiteCardManager;
import com.huawei.wallet.base.utils.CanAddCardCallback;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyErrorInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.accesscard.utils.OpenCardSpaceUtils;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DigitalKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WhiteCardProgressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Code constants: createCommonErrorInfo tests the same values -1, -2 and -4 as literals, and
     * onDestroy compares resultCode against -1.
     */
    public static final int RESULT_FAIL = -1;
    public static final int RESULT_CONNECT_ERROR = -2;
    public static final int RESULT_SERVER_OVERLOAD = -4;
    /**
     * Same value as the literal 21 that setupCardGuides and the service-card callbacks send to
     * build the guides.
     */
    public static final int MSG_INIT_GUIDES = 21;
    public static final String TAG = "WhiteCardProgressActivity";
    /**
     * Bundle key under which onSaveInstanceState stores isPassAdding and onCreate reads it back.
     */
    public static final String KEY_PASS_ADDING = "passAdding";
    /**
     * Issuer card size that the space check replaces with a default of 20.
     */
    public static final int CARD_SIZE_UNKNOWN = -1;
    // Pass type id -> service card key of the guide banner
    public static HashMap<String, String> bannerKeys = new HashMap<>();
    /**
     * Set with isNotStdCarKey and supportDoubleClick in initGuidesAndView. The fifth guide page is
     * added only when all three are true.
     */
    public boolean isNotDigitalKey;
    /**
     * One dialog object is reused by the clear-card, error and child-account prompts. Each caller
     * resets its message and buttons before showing it.
     */
    public HwDialogInterface dialog;
    public HwProgressDialogInterface progressDialog;
    public boolean isReceiverRegistered;
    public NetworkChangeReceiver networkChangeReceiver;
    /**
     * Key into IPassManagerCache that initParams uses to fetch passManager. It defaults to 0 when
     * the intent has no cacheId.
     */
    public int cacheId;
    public PassDBInfo passDBInfo;
    public String passTypeId;
    public String srcPassTypeId;
    public String passId;
    public String issuerId;
    public String friendlyName;
    public String pairingCode;
    public String jumpSource;
    public int jumpType;
    public String claimCardScenes;
    public Button finishButton;
    public BindCardViewPager guideViewPager;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public TextView failReasonDesc;
    public TextView failAnalyzeDesc;
    public TextView failSolutionDesc;
    public TextView failReasonName;
    public TextView failAnalyzeName;
    public TextView failSolutionName;
    public HwDotsPageIndicator dotsIndicator;
    public LinearLayout resultLayout;
    public TextView addCardTip;
    public List<AccessGuide> guideList;
    public TextView failTitle;
    public List<TACardInfo> userCardList;
    public List<BaseServiceCardBean> serviceCardList;
    /**
     * Taken from the "digital_key_handler" extra. It is passed on to the pairing and failure
     * screens and to DigitalKeyErrorInfo.handleMessage.
     */
    public Messenger messenger;
    public WhiteCardManager whiteCardManager;
    public boolean isConnectError;
    public boolean isNetworkUnavailable;
    public boolean isNotStdCarKey;
    public boolean supportDoubleClick;
    public IPassManagerImpl passManager = null;
    /**
     * Last add or open result. openBlankCard fills it from addWhiteCard, and openingNfcCard from
     * the mifare write. It is reported through notifyResult on success, sent with failure
     * messages, and onDestroy checks it for -1.
     */
    public int resultCode = 0;
    /**
     * Progress on the bar's 0 to 1000 scale. Ticks stop once it reaches 920, and success sets it
     * to exactly 1000.
     */
    public int progressValue = 0;
    /**
     * Set true just before the space check starts. From then on tipsStart returns early. Nothing
     * in this class sets it back to false.
     */
    public boolean isOpeningCard = false;
    /**
     * Re-entry guard for openBlankCard. It is also saved in instance state, so a recreated
     * instance that restores true will not start another add.
     */
    public boolean isPassAdding = false;
    /**
     * Reset to "CPU" by each tipsStart pass. It selects which stored cards are listed and deleted,
     * and whether the space check uses the fixed size 6.
     */
    public String nfcCardType = "CPU";

    // what: 0 success, 1 failure, 10 start, 14 progress tick, 21 init guides, 100 next guide page
    @SuppressLint({"HandlerLeak"})
    public final Handler handler = new Handler() {
        // The handler is created while the activity is built on the main thread, so worker threads
        // and the digital-key API can post to it and all view updates run on the UI thread.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // A what value of 0 skips this whole block and falls to the success path at the
            // bottom.
            if (what != 0) {
                if (what != 1) {
                    if (what == 10) {
                        LogC.info(TAG, "ProgressBar start two pro = " + WhiteCardProgressActivity.this.progressValue);
                        // When setupCardGuides has already started ticking, progressValue is no
                        // longer 0 and the bar keeps its place. For the welink pass no ticker ran
                        // before, so it starts here from 0.
                        if (WhiteCardProgressActivity.this.progressValue == 0) {
                            WhiteCardProgressActivity.this.progressBar.setProgress(WhiteCardProgressActivity.this.progressValue);
                            WhiteCardProgressActivity.this.startProgressTicker();
                        }
                        // Runs on every start message. After the first open begins, the
                        // isOpeningCard guard inside tipsStart makes later calls return at once.
                        WhiteCardProgressActivity.this.tipsStart();
                        return;
                    } else if (what == 14) {
                        // Each tick adds 45 to 55 and reschedules itself every 500 ms while below
                        // 920. Example: 900 plus 50 gives 950, and the next tick stops. From 0 it
                        // takes 17 to 21 ticks, roughly 8 to 10 seconds. The highest value reached
                        // is 919 plus 55, which is 974.
                        if (WhiteCardProgressActivity.this.progressValue < 920) {
                            WhiteCardProgressActivity.this.progressValue = WhiteCardProgressActivity.this.progressValue
                                    + WhiteCardProgressActivity.this.getRandomProgressStep();
                            LogC.info(TAG, "ProgressBar start four pro = " + WhiteCardProgressActivity.this.progressValue);
                            WhiteCardProgressActivity.this.progressBar.setProgress(WhiteCardProgressActivity.this.progressValue);
                            sendEmptyMessageDelayed(14, 500L);
                            return;
                        }
                        return;
                    } else if (what == 21) {
                        WhiteCardProgressActivity.this.initGuidesAndView();
                        return;
                    } else if (what == 100) {
                        WhiteCardProgressActivity.this.showNextGuidePage();
                        return;
                    } else {
                        return;
                    }
                }
                // Failure messages carry the code boxed as an Integer in obj, as sendResultMessage
                // and openBlankCard build them. A message without an Integer here would throw.
                int intValue = (Integer) message.obj;
                // Hides every progress element and shows the result panel before the error text is
                // filled in. handleBlankCardError may still hide the panel again for digital keys.
                WhiteCardProgressActivity.this.scrollView.setVisibility(View.GONE);
                WhiteCardProgressActivity.this.dotsIndicator.setVisibility(View.GONE);
                WhiteCardProgressActivity.this.addCardTip.setVisibility(View.GONE);
                WhiteCardProgressActivity.this.progressBar.setVisibility(View.GONE);
                WhiteCardProgressActivity.this.guideViewPager.setVisibility(View.GONE);
                WhiteCardProgressActivity.this.resultLayout.setVisibility(View.VISIBLE);
                WhiteCardProgressActivity.this.handleBlankCardError(intValue, message);
                // The finish button now closes the screen. onClick ends the activity for this
                // button id.
                WhiteCardProgressActivity.this.finishButton.setOnClickListener(WhiteCardProgressActivity.this);
                WhiteCardProgressActivity.this.finishButton.setVisibility(View.VISIBLE);
                WhiteCardProgressActivity.this.finishButton.setText(WhiteCardProgressActivity.this.getResources().getString(R.string.finish_add));
                return;
            }
            // Success jumps the bar straight to 1000, whatever value the ticker had reached.
            WhiteCardProgressActivity.this.progressValue = 1000;
            LogC.info(TAG, "ProgressBar start three pro = " + WhiteCardProgressActivity.this.progressValue);
            WhiteCardProgressActivity.this.progressBar.setProgress(WhiteCardProgressActivity.this.progressValue);
            WhiteCardProgressActivity.this.afterSuccess(message);
            // For the key_ccccar issuer the activity is not finished here. afterSuccessDigitalKey
            // has already started pairing or a third-party app open, and those paths decide when
            // to finish.
            if ("key_ccccar".equals(WhiteCardProgressActivity.this.issuerId)) {
                return;
            }
            WhiteCardProgressActivity.this.finishActivity();
            // Passes matched by isBydCarKey then open the launcher activity of the package
            // resolved for this pass, with a flag in the intent. Nothing is started if that
            // package has no launch intent.
            if (BydCarKeyUtils.isBydCarKey(WhiteCardProgressActivity.this.passTypeId)) {
                String packageName = BydCarKeyUtils.getThirdAppPackage(WhiteCardProgressActivity.this.passTypeId, WhiteCardProgressActivity.this.passId);
                Intent launchIntentForPackage = WhiteCardProgressActivity.this.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.putExtra("noNeedThirdAppNotify", true);
                    SafeIntent safeIntent = new SafeIntent(launchIntentForPackage);
                    SafeStartActivityUtil.startActivity(WhiteCardProgressActivity.this, safeIntent);
                }
            }
            // Passes matched by isHongqiPass launch a fixed package by its launch intent, if it is
            // installed.
            if (StandardCardOperator.isHongqiPass(WhiteCardProgressActivity.this.passTypeId)) {
                LogC.error(TAG, "handleMessage: For hongqi");
                Intent hongqiIntent = WhiteCardProgressActivity.this.getPackageManager().getLaunchIntentForPackage("com.sunao.qm.qm_android");
                if (hongqiIntent != null) {
                    SafeIntent safeIntent2 = new SafeIntent(hongqiIntent);
                    SafeStartActivityUtil.startActivity(WhiteCardProgressActivity.this, safeIntent2);
                }
            }
        }
    };
    /**
     * Shared negative-button action: it notifies 91004 and closes the screen. The clear-card and
     * child-account dialogs both use it.
     */
    public DialogInterface.OnClickListener cancelListener = (dialogInterface, which) -> onDialogCancel(dialogInterface, which);
    public WhiteDetachableClickListener deleteConfirmListener = WhiteDetachableClickListener.create(
            (dialogInterface, which) -> onDeleteDialogConfirm(dialogInterface, which));
    /**
     * Reached from checkNxpSpace. When no space check is needed the card opens at once. Otherwise
     * a required size is worked out and passed to checkCanAddCard, whose answer comes back through
     * canAddCardCallback.
     */
    public CheckNXPSpaceCallback checkNxpSpaceCallback = new CheckNXPSpaceCallback() {
        @Override
        public void onNxpSpaceChecked(boolean needCheck) {
            LogC.infoLog(TAG, "isNeedCheckNXPPSpace:" + needCheck, false);
            if (!needCheck) {
                WhiteCardProgressActivity.this.doOpenBlankCard();
                return;
            }
            int cardSize;
            // Ticket-exhibition claims and mifare cards skip the issuer lookup and ask for a fixed
            // size of 6.
            if (!"ticket_exhibition".equals(WhiteCardProgressActivity.this.claimCardScenes) && !"MIFARE".equals(WhiteCardProgressActivity.this.nfcCardType)) {
                if (StringUtil.isEmpty(WhiteCardProgressActivity.this.issuerId, true)) {
                    LogC.warn(TAG, "param error", false);
                    // A missing issuer id, or an issuer found neither in the local table nor
                    // through Router, sends a failure message with code 0. No space check is made
                    // in that case.
                    WhiteCardProgressActivity.this.sendResultMessage(0);
                    return;
                }
                // Looks in the local card-info table first and falls back to Router only when that
                // returns null.
                IssuerInfoItem item = WalletCardInfoDBManager.getInstance(WhiteCardProgressActivity.this.mContext).queryIssuerInfo(WhiteCardProgressActivity.this.issuerId);
                if (item == null) {
                    item = Router.getInstance(WhiteCardProgressActivity.this.mContext).getIssuerInfo(WhiteCardProgressActivity.this.issuerId);
                    if (item == null) {
                        LogC.warn(TAG, "IssuerInfoItem is null", false);
                        WhiteCardProgressActivity.this.sendResultMessage(0);
                        return;
                    }
                }
                cardSize = item.getCardSize();
                // An issuer card size of -1 means unknown and is replaced by 20. While no white
                // card is stored yet, 45 more is requested for the applet itself. Example: an
                // unknown size as the first white card checks for 65; a size of 30 otherwise 30.
                if (item.getCardSize() == CARD_SIZE_UNKNOWN) {
                    LogC.warn(TAG, "IssuerInfoItem getCardSize fail", false);
                    cardSize = 20;
                }
                LogC.infoLog(TAG, "getCardSize:" + cardSize, false);
                if (OpenCardSpaceUtils.getWhiteCardNum(WhiteCardProgressActivity.this.mContext) == 0) {
                    cardSize += 45;
                }
            } else {
                cardSize = 6;
            }
            // The space answer arrives through canAddCardCallback, which hops to the UI thread
            // before deciding.
            OpenCardUtil.checkCanAddCard(WhiteCardProgressActivity.this.mContext, cardSize, WhiteCardProgressActivity.this.canAddCardCallback);
        }
    };
    /**
     * Forwards to postCanAddCardResult, which moves the decision onto the UI thread because it may
     * show a dialog.
     */
    public CanAddCardCallback canAddCardCallback = response -> postCanAddCardResult(response);

    static {
        // Keys that are missing from this map make setupCardGuides ask for a null service-card
        // key.
        bannerKeys.put("hwpass.huawei.ticket.pass.developersticket", "key_ticket_exhibition_banner");
        bannerKeys.put("hwpass.huawei.alliance.ticket", "key_ticket_exhibition_banner");
        bannerKeys.put("hwpass.ccccarkey.ccc", "ccc_key_car_rotation_banner");
        bannerKeys.put("hwpass.carkey.hongqi", "hongqi_key_car_rotation_banner");
        bannerKeys.put("hwpass.stdcarkey.std", "key_car_rotation_banner_emui11");
    }

    /**
     * Registered from onCreate. While the network is down, each broadcast shows a toast and the
     * receiver stays registered. The first broadcast that finds the network available unregisters
     * it.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            // Analytics hook, called first so every broadcast is recorded before any early return.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.infoLog(TAG, "NetworkChangeReceiver onReceive", false);
            Context context2 = ((BaseActivity) WhiteCardProgressActivity.this).mContext;
            // With a null context the check is skipped and the receiver unregisters as though the
            // network were back.
            if (context2 != null && !Util.isNetworkAvailable(context2)) {
                LogC.info(TAG, "net work not available");
                ToastManager.showToastText(((BaseActivity) WhiteCardProgressActivity.this).mContext, ((BaseActivity) WhiteCardProgressActivity.this).mContext.getString(R.string.ac_net_failed));
                return;
            }
            WhiteCardProgressActivity.this.unregisterNetworkReceiver();
        }
    }

    /**
     * Restarts the 2.5 s auto-advance timer on each page change, so the pager waits a full
     * interval after any swipe or auto step.
     */
    public class WhiteCardOnPageChangeListener implements HwViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            WhiteCardProgressActivity.this.handler.removeMessages(100);
            WhiteCardProgressActivity.this.handler.sendEmptyMessageDelayed(100, 2500L);
        }
    }

    /**
     * Reads the launch extras into fields and returns whether the screen can go on. It needs a
     * passId and a passTypeId, plus either a cached pass manager or a claim scene. Example: a
     * digital-key claim with scene "digital_key_retry" and no cached manager still returns true.
     */
    private boolean initParams() {
        com.huawei.secure.android.common.intent.SafeIntent safeIntent = new com.huawei.secure.android.common.intent.SafeIntent(getIntent());
        this.cacheId = safeIntent.getIntExtra("cacheId", 0);
        this.jumpType = safeIntent.getIntExtra("jump_type", 1);
        this.claimCardScenes = safeIntent.getStringExtra("claimCardScenes");
        LogC.info(TAG, "initParams claimCardScenes is " + this.claimCardScenes);
        this.pairingCode = safeIntent.getStringExtra("pairing_code");
        // The pass record handed over through the WhiteCardManager singleton is taken, then
        // cleared on the manager. The serialized "passdata" extra is used only when nothing was
        // handed over.
        this.whiteCardManager = WhiteCardManager.getInstance(this);
        this.passDBInfo = this.whiteCardManager.getPassDBInfo();
        this.whiteCardManager.setPassDBInfo(null);
        if (this.passDBInfo == null) {
            this.passDBInfo = (PassDBInfo) safeIntent.getSerializableExtra("passdata");
        }
        this.passId = safeIntent.getStringExtra("passId");
        this.passTypeId = safeIntent.getStringExtra("passTypeId");
        this.srcPassTypeId = safeIntent.getStringExtra("srcPassTypeId");
        // The extra key is read exactly as spelled, "issureId". startDigitalKeyPairingActivity
        // writes the same key.
        this.issuerId = safeIntent.getStringExtra("issureId");
        this.friendlyName = safeIntent.getStringExtra("friendly_name_key");
        this.jumpSource = safeIntent.getStringExtra("jump_source");
        LogC.info(TAG, "initParams passTypeid = " + this.passTypeId + " srcPassTypeId = " + this.srcPassTypeId);
        // The Messenger is read through the raw extras Bundle and cast, so a value of another type
        // under that key would throw here.
        Bundle extras = safeIntent.getExtras();
        if (extras != null) {
            this.messenger = (Messenger) extras.get("digital_key_handler");
        }
        // A non-empty type on the pass record overrides the passTypeId extra. The record's
        // organization pass id is used only when the passId extra is empty.
        PassDBInfo info = this.passDBInfo;
        if (info != null) {
            if (!StringUtil.isEmpty(info.getPassTypeIdentifier(), true)) {
                LogC.infoLog(TAG, "get passTypeId success", false);
                this.passTypeId = this.passDBInfo.getPassTypeIdentifier();
            }
            if (StringUtil.isEmpty(this.passId, true)) {
                LogC.infoLog(TAG, "get passId from passDBInfo", false);
                this.passId = this.passDBInfo.getOrganizationPassId();
            }
        }
        // The manager may be null. Digital-key and claim-scene flows go on without it, but
        // openBlankCard returns early when it is missing.
        this.passManager = IPassManagerCache.getPassManagerById(this.cacheId);
        if (!StringUtil.isEmpty(this.passId, true) && !StringUtil.isEmpty(this.passTypeId, true)) {
            if (this.passManager != null || !StringUtil.isEmpty(this.claimCardScenes, true)) {
                return true;
            }
            LogC.infoLog(TAG, " [WhiteCard]iPassManager is null", false);
            return false;
        }
        LogC.info(TAG, "initParams  passId  or passTypeid is null");
        return false;
    }

    /**
     * Drops any queued tick before posting one, so only one tick chain runs even when
     * setupCardGuides and the start message both call this.
     */
    private void startProgressTicker() {
        this.handler.removeMessages(14);
        this.handler.sendEmptyMessage(14);
    }

    /**
     * The isReceiverRegistered flag stops a second registration. unregisterNetworkReceiver clears
     * the flag and the receiver instance.
     */
    private void registerNetworkReceiver() {
        LogC.infoLog(TAG, "registerBroadcast enter", false);
        if (!this.isReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (this.networkChangeReceiver == null) {
                this.networkChangeReceiver = new NetworkChangeReceiver();
            }
            this.isReceiverRegistered = true;
            registerReceiver(this.networkChangeReceiver, intentFilter);
        }
    }

    /**
     * With TalkBack on, auto-advance does nothing, so pages change only on user action. The timer
     * is still rescheduled by page changes.
     */
    public final void showNextGuidePage() {
        if (TalkBackUtils.isTalkBackEnabled(this.mContext)) {
            return;
        }
        HwViewPager hwViewPager = this.guideViewPager;
        if (hwViewPager != null) {
            hwViewPager.nextPage(true, true);
        }
    }

    /**
     * Single-button error prompt used when no more cards can be added. Its button notifies 91001
     * and closes the screen, and the prompt cannot be cancelled.
     */
    private void showErrorDialogWithMessage(int messageId) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this);
        }
        this.dialog.setCancelable(false);
        this.dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, (dialogInterface, which) -> onDialogRetry(dialogInterface, which));
        this.dialog.setMessage(this.mContext.getResources().getString(messageId));
        this.dialog.show();
    }

    /**
     * Asks whether to delete the user's existing cards. isRetry picks the retry wording shown
     * after a failed delete. Cancel notifies 91004 and finishes, and confirm runs the delete that
     * matches nfcCardType.
     */
    private void showClearCardDialog(boolean isRetry) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this);
        }
        if (isRetry) {
            this.dialog.setMessage(com.huawei.nfc.R.string.nfc_retry_clean);
        } else {
            this.dialog.setMessage(R.string.whitecard_nfc_remove_all_tip2);
        }
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, this.cancelListener);
        this.dialog.setPositiveButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure, this.deleteConfirmListener);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    /**
     * Does nothing while a progress dialog is already showing, so overlapping waits share one
     * dialog. Otherwise a new dialog replaces the field.
     */
    private void showProgressDialog(String message) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            return;
        }
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Safe to call twice: the second call sees the flag already cleared and does nothing.
     * onDestroy and the receiver itself both call it.
     */
    private void unregisterNetworkReceiver() {
        LogC.infoLog(TAG, "unRegisterBroadcast enter", false);
        NetworkChangeReceiver receiver = this.networkChangeReceiver;
        if (receiver != null && this.isReceiverRegistered) {
            unregisterReceiver(receiver);
            this.isReceiverRegistered = false;
            this.networkChangeReceiver = null;
        }
    }

    /**
     * Called once the guide list is built. It binds the views, attaches the pager only when there
     * are guides, and then posts message 10 to start progress and the card checks.
     */
    private void initView() {
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        this.dotsIndicator = (HwDotsPageIndicator) findViewById(R.id.access_progress_add_dots);
        this.resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        this.failTitle = (TextView) findViewById(R.id.tv_fail_title);
        this.failReasonDesc = (TextView) findViewById(R.id.tv_failed_reason_desc);
        this.failAnalyzeDesc = (TextView) findViewById(R.id.tv_failed_analyze_desc);
        this.failSolutionDesc = (TextView) findViewById(R.id.tv_failed_solution_desc);
        this.failReasonName = (TextView) findViewById(R.id.tv_failed_reason_name);
        this.failAnalyzeName = (TextView) findViewById(R.id.tv_failed_analyze_name);
        this.failSolutionName = (TextView) findViewById(R.id.tv_failed_solution_name);
        this.addCardTip = (TextView) findViewById(R.id.tv_add_acces_card);
        this.guideViewPager = (BindCardViewPager) findViewById(R.id.vp_access_add_guide);
        // In elder mode the scroll area gets an extra layout rule tied to the tip view's id.
        if (ElderModeUtil.isElderMode()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
            layoutParams.addRule(2, this.addCardTip.getId());
            this.scrollView.setLayoutParams(layoutParams);
        }
        // With an empty or null guide list the pager gets no adapter and the dots are not linked
        // to it.
        List<AccessGuide> list = this.guideList;
        if (list != null && list.size() > 0) {
            this.guideViewPager.setAdapter(new AccessGuideAdapter(this, this.guideList, 1, true));
            WhiteCardOnPageChangeListener listener = new WhiteCardOnPageChangeListener();
            this.dotsIndicator.setViewPager(this.guideViewPager);
            this.dotsIndicator.setOnPageChangeListener(listener);
        }
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        Button button = (Button) findViewById(R.id.nfc_blankcard_button);
        this.finishButton = button;
        button.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        LinearLayout linearLayout = this.resultLayout;
        com.huawei.wallet.customview.util.UiUtil.adaptPadding(linearLayout, linearLayout.getPaddingLeft(), this.resultLayout.getPaddingTop(), this.resultLayout.getPaddingRight(), this.resultLayout.getPaddingBottom());
        // Message 10 is where the add flow actually begins, through tipsStart.
        this.handler.sendEmptyMessage(10);
    }

    /**
     * Mifare path of the clear-card confirm. Whether a default card is among them is captured
     * before deleting, so the default setting can be reset after the delete succeeds.
     */
    private void deleteAllAccessCard() {
        LogC.info(TAG, "deleteAllAccessCard");
        showProgressDialog(getString(com.huawei.base.R.string.CS_waiting_progress_message));
        boolean containsDefault = AccessCardUtil.containsDefaultCard(this.mContext, this.userCardList);
        AccessCardOperateLogic.getInstance(this).deleteCards(this.userCardList, result -> onDeleteAccessCardResult(containsDefault, result));
    }

    /**
     * Success re-runs tipsStart. The card list is reloaded, now empty, so the flow moves on to the
     * space check. On failure a stored value of 1001 shows the region dialog, and anything else
     * reshows the clear prompt in retry form.
     */
    private void onClearCardResult(boolean isSuccess) {
        LogC.info(TAG, "[WhiteCard]getClearCardResult isSuccess " + isSuccess);
        dismissProgressDialog();
        if (isSuccess) {
            ToastManager.showToastRes(this, com.huawei.nfc.R.string.nfc_clean_done);
            tipsStart();
        } else if (UserCenterPreferences.getInstance(this.mContext).getInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION", 0) == 1001) {
            showNotSameRegionDialog();
        } else {
            showClearCardDialog(true);
        }
    }

    // Random step of 45, 50 or 55 per progress tick
    private int getRandomProgressStep() {
        return SecureCommonUtil.getSecureRandom().nextInt(3) * 5 + 45;
    }

    /**
     * Digital-key entry used when issuerId is key_ccccar. The claim scene picks retry, restore,
     * KTS retry or a fresh download. Each API call gets the handler and reports back with message
     * 0 or 1.
     */
    public final void startClaimDigitalKey() {
        DigitalKeyRouteApi api = PassCommonRouter.getDigitalKeyRouteApi(this.mContext);
        if (api == null) {
            LogC.infoLog(TAG, "DigitalKeyRouteApi is null", false);
            return;
        }
        // The retry and restore branches refresh friendlyName from the "text[0]" field of the
        // stored pass before calling the API. The fresh-download branch keeps the name from the
        // intent.
        if ("digital_key_retry".equals(this.claimCardScenes)) {
            this.friendlyName = WhiteCardUtils.getPassFieldValue("hwpass.ccccarkey.ccc", this.passId, "text[0]");
            api.retryOperation(this.srcPassTypeId, this.passId, this, this.handler, this.resultCode);
            return;
        }
        // Restore first claims the stored main-table record locally and logs the result. With no
        // record it only logs and returns, so no result message is posted.
        if ("digital_key_restore".equals(this.claimCardScenes)) {
            MainSubTableInfo info = PassOperateManager.getInstance(this.mContext).queryMainSubTableInfo(this.passTypeId, this.passId);
            if (info != null && info.getMainTableInfo() != null) {
                PassDataInfo passDataInfo = PassCardInfoUtil.getPassData(info.getMainTableInfo().getPassData());
                LogC.info(TAG, "DIGITAL_KEY_RESTORE claimCard result is "
                        + new PassDataManager(this.mContext).claimCard(info.getMainTableInfo(), false));
                String name = this.friendlyName = WhiteCardUtils.getPassFieldValue("hwpass.ccccarkey.ccc", this.passId, "text[0]");
                api.restoreDigitalKeyPass(this.srcPassTypeId, this.handler, this.resultCode, this.mContext, name, passDataInfo);
                return;
            }
            LogC.error(TAG, "isJweCardByPass info or passDBInfo is null");
            return;
        }
        if ("digital_key_kts_retry".equals(this.claimCardScenes)) {
            String name = this.friendlyName = WhiteCardUtils.getPassFieldValue("hwpass.ccccarkey.ccc", this.passId, "text[0]");
            api.handleKtsRetry(this.srcPassTypeId, this.passId, this.handler, name, this.resultCode, this);
            return;
        }
        LogC.infoLog(TAG, "DIGITAL_KEY_ClAIM", false);
        api.downDigitalKeyPass(this.srcPassTypeId, this.handler, this.resultCode, this.mContext, this.friendlyName);
    }

    /**
     * Starts the guide setup. The welink pass goes straight to message 21 and its fixed guides.
     * Any other pass starts the progress ticker and asks the ServiceCard component for its banner.
     * Both callbacks post 21, so the guides are built whether or not the fetch works.
     */
    public final void setupCardGuides() {
        String str;
        if ("hwpass.huawei.welink.pass.ecard".equals(this.passTypeId)) {
            this.handler.sendEmptyMessage(21);
            return;
        }
        TextView textView = (TextView) findViewById(R.id.tv_add_acces_card);
        this.addCardTip = textView;
        textView.setText(R.string.access_card_binding_tip);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.progressValue = 0;
        LogC.info(TAG, "ProgressBar start one pro = " + this.progressValue);
        this.progressBar.setProgress(this.progressValue);
        startProgressTicker();
        IServiceCard serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        // Banner key lookup order: the owner pass type of the record, then the CCC digital key
        // entry, then a key computed for isBydCarKey passes, then passTypeId itself.
        PassDBInfo info = this.passDBInfo;
        if (info != null && !TextUtils.isEmpty(info.getOwnerPassTypeIdentifier())) {
            str = bannerKeys.get(this.passDBInfo.getOwnerPassTypeIdentifier());
        } else if (CCCDigitalKeyUtil.isCccDigitalKey(this.passTypeId)) {
            str = bannerKeys.get("hwpass.ccccarkey.ccc");
        } else if (BydCarKeyUtils.isBydCarKey(this.passTypeId)) {
            str = BydCarKeyUtils.getRotationBannerKey(this.passTypeId);
        } else {
            str = bannerKeys.get(this.passTypeId);
        }
        serviceCard.getServiceCard(this.mContext, str, null, new IServiceCardCallBack() {
            @Override
            public void onError(String message) {
                LogC.infoLog(TAG, "getServiceCard failed", false);
                WhiteCardProgressActivity.this.showToast(message);
                // On error the list is cleared, so initGuidesAndView builds no pages for
                // non-welink passes.
                WhiteCardProgressActivity.this.serviceCardList = null;
                WhiteCardProgressActivity.this.handler.sendEmptyMessage(21);
            }

            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                LogC.infoLog(TAG, "getServiceCard success", false);
                WhiteCardRotationJsonObjAdapter whiteCardRotationJsonObjAdapter = new WhiteCardRotationJsonObjAdapter();
                whiteCardRotationJsonObjAdapter.setFieldMap(AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(((BaseActivity) WhiteCardProgressActivity.this).mContext, list));
                WhiteCardProgressActivity.this.serviceCardList = whiteCardRotationJsonObjAdapter.getDataFromJson(list);
                WhiteCardProgressActivity.this.handler.sendEmptyMessage(21);
            }
        });
    }

    /**
     * Callback from the third-party app launch in handleJumpUrl. If the launch fails the user
     * falls back to in-app pairing. If it works the pending pass is cleared. The screen finishes
     * in both cases.
     */
    public final void onOpenThirdAppResult(boolean isSuccess) {
        if (!isSuccess) {
            startDigitalKeyPairingActivity();
        } else {
            DigitalKeyOperator.getInstance().clearPass(this.passId);
        }
        finish();
    }

    /**
     * A result of 0 counts as success. The default card is reset only then, using the flag
     * captured before the delete.
     */
    public final void onDeleteAccessCardResult(boolean containsDefault, int result) {
        if (result == 0) {
            AccessCardUtil.resetDefaultCard(this.mContext, containsDefault);
            onClearCardResult(true);
        } else {
            onClearCardResult(false);
        }
    }

    /**
     * Thread-pool entry point for the ticket-exhibition claim.
     */
    public final void runOpenNfcCard() {
        openingNfcCard();
    }

    /**
     * Thread-pool entry point for the regular add in openBlankCard.
     */
    public final void runOpenBlankCard() {
        openBlankCard();
    }

    @HAInstrumented
    public final void onDialogCancel(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        IPassManagerImpl iPassManagerImpl = this.passManager;
        if (iPassManagerImpl != null) {
            iPassManagerImpl.notifyResult(91004);
        }
        finishActivity();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Clears the stored region result before deleting. A 1001 left over from an earlier attempt
     * therefore cannot send onClearCardResult to the region dialog. Types other than CPU and
     * MIFARE delete nothing.
     */
    @HAInstrumented
    public final void onDeleteDialogConfirm(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        UserCenterPreferences.getInstance(this.mContext).putInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION", 0);
        if ("CPU".equals(this.nfcCardType)) {
            deleteAllWhiteCard();
        } else if ("MIFARE".equals(this.nfcCardType)) {
            deleteAllAccessCard();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * A null response is treated as allowed. Only an explicit "cannot add" stops the flow with the
     * max-size dialog.
     */
    public final void handleCanAddCardResult(CanAddCardResponse response) {
        if (response != null && !response.isCanAdd()) {
            LogC.infoLog(TAG, "forbid to add card because of reaching card limit size", false);
            showErrorDialogWithMessage(R.string.addcard_reach_nxp_max_size);
        } else {
            LogC.infoLog(TAG, "continue to add card", false);
            doOpenBlankCard();
        }
    }

    public final void postCanAddCardResult(CanAddCardResponse response) {
        runOnUiThread(() -> handleCanAddCardResult(response));
    }

    @HAInstrumented
    public final void onDialogRetry(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        IPassManagerImpl iPassManagerImpl = this.passManager;
        if (iPassManagerImpl != null) {
            iPassManagerImpl.notifyResult(91001);
        }
        finishActivity();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Closes the custom dialog and the activity without notifying the pass manager.
     */
    @HAInstrumented
    public final void onNotSameRegionConfirm(HwDialogCustom hwDialogCustom, DialogInterface dialogInterface, int which) {
        hwDialogCustom.dismiss();
        finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * If the user already has cards of this type, the clear prompt is shown and the flow pauses
     * there. Otherwise the opening flag is set and the space check starts. For an unknown type
     * userCardList keeps any earlier value.
     */
    public final void loadCardsAndTips(String userId) {
        if ("CPU".equals(this.nfcCardType)) {
            this.userCardList = WalletTaManager.getInstance(this).getCpuCardsByUser(userId);
        } else if ("MIFARE".equals(this.nfcCardType)) {
            this.userCardList = WalletTaManager.getInstance(this).getMifareCardsByUser(userId);
        } else {
            LogC.info(TAG, "tipsStart other ");
        }
        List<TACardInfo> list = this.userCardList;
        if (list != null && list.size() > 0) {
            LogC.info(TAG, "tipsStart other user cards: " + this.userCardList.size());
            showClearCardDialog(false);
            return;
        }
        this.isOpeningCard = true;
        checkNxpSpace();
    }

    /**
     * Runs on a worker thread for ticket-exhibition claims. The nfcCardType field of the stored
     * pass picks the mifare write or CPU applet creation. Either outcome is posted to the handler.
     * Missing ids only log, and nothing is posted.
     */
    public final void openingNfcCard() {
        LogC.info(TAG, "openingNfcCard-----");
        if (!StringUtil.isEmpty(this.passId, true) && !StringUtil.isEmpty(this.passTypeId, true)) {
            PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(this.passTypeId, this.passId);
            String cardType = WhiteCardUtils.getFieldValue(passDataInfo, "nfcCardType");
            // For mifare the write's result code becomes resultCode, so a failure reports that
            // exact code. Example: a write returning 3 sends a failure message carrying 3.
            if ("MIFARE".equals(cardType)) {
                int writeResult = TicketExhibitionOperator.getInstance(this.mContext).openMifareCard(this.passTypeId, this.passId).getResultCode();
                LogC.info(TAG, "openingNfcCard type: MIFARE card,result=" + writeResult);
                this.resultCode = writeResult;
                if (writeResult == 0) {
                    LogC.info(TAG, "write card ok");
                    this.handler.sendEmptyMessage(0);
                    return;
                }
            } else if ("CPU".equals(cardType)) {
                LogC.info(TAG, "openingNfcCard type: CPU card");
                String nfcInfo = WhiteCardUtils.getFieldValue(passDataInfo, "NfcInfo");
                WhiteCardBean whiteCardBean = new WhiteCardBean();
                whiteCardBean.setNfcInfo(nfcInfo);
                whiteCardBean.setPassId(this.passId);
                whiteCardBean.setPassTypeId(this.passTypeId);
                TicketExhibitionOperator operator = TicketExhibitionOperator.getInstance(this.mContext);
                operator.setCardBean(whiteCardBean);
                // For a CPU card, success depends only on createCpuCard. A failure reports
                // resultCode, which this branch leaves unchanged.
                if (operator.createCpuCard(whiteCardBean.getAid())) {
                    LogC.info(TAG, "write card ok");
                    this.handler.sendEmptyMessage(0);
                    return;
                }
            }
            // Reached by a failed write, a failed CPU create, or a card type that is neither.
            LogC.info(TAG, "write card fail");
            sendResultMessage(this.resultCode);
            return;
        }
        LogC.info(TAG, "openingNfcCard  params invalid");
    }

    /**
     * Every one of cause, analysis and solution that is empty hides both its text and its label,
     * so the panel shows only the sections it has.
     */
    public final void showErrorInfo(ErrorInfo errorInfo) {
        this.failTitle.setText(getResources().getString(R.string.white_card_returnCode11));
        if (!StringUtil.isEmpty(errorInfo.getCause(), true)) {
            this.failReasonDesc.setText(errorInfo.getCause());
        } else {
            this.failReasonDesc.setVisibility(View.GONE);
            this.failReasonName.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(errorInfo.getAnalysis(), true)) {
            this.failAnalyzeDesc.setText(errorInfo.getAnalysis());
        } else {
            this.failAnalyzeDesc.setVisibility(View.GONE);
            this.failAnalyzeName.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(errorInfo.getSolution(), true)) {
            this.failSolutionDesc.setText(errorInfo.getSolution());
        } else {
            this.failSolutionDesc.setVisibility(View.GONE);
            this.failSolutionName.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed welink guide pages: four, or five when the double-click power page is added. Region
     * type 1 swaps the text of the third page. The pages are appended to guideList.
     */
    public final void addGuides(ArrayList<AccessGuide> arrayList, boolean supportDoubleClickPower) {
        Resources resources = getResources();
        arrayList.add(new AccessGuide(AccessCardResConstant.getWhiteCardStep1Url(), resources.getString(R.string.white_card_bind_step_title1), resources.getString(R.string.white_add_guide_content_11)));
        if (supportDoubleClickPower) {
            arrayList.add(new AccessGuide(AccessCardResConstant.getWhiteCardDoubleClickPowerUrl(), resources.getString(R.string.ac_add_guide_double_click_power_button), resources.getString(R.string.ac_add_guide_double_click_power_button_content)));
        }
        arrayList.add(new AccessGuide(AccessCardResConstant.getWhiteCardGuide1WakeUrl(), resources.getString(R.string.white_card_bind_step_title2), resources.getString(R.string.white_card_bind_step_desc2)));
        if (1 == UiUtil.getRegionType(this)) {
            arrayList.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide3PosiUrl(), resources.getString(R.string.ac_add_guide_title_3), resources.getString(R.string.ac_add_tha_guide_content_3)));
        } else {
            arrayList.add(new AccessGuide(AccessCardResConstant.getAccessCardGuide3PosiUrl(), resources.getString(R.string.ac_add_guide_title_3), resources.getString(R.string.ac_add_guide_content_3)));
        }
        arrayList.add(new AccessGuide(AccessCardResConstant.getWhiteCardGuide4PostUrl(), resources.getString(R.string.white_card_bind_step_title4), resources.getString(R.string.white_add_guide_content_4)));
        this.guideList.addAll(arrayList);
    }

    /**
     * Failure path for worker code: the code is boxed into obj with what 1, and the main thread
     * then shows the error panel.
     */
    public final void sendResultMessage(int code) {
        Message message = new Message();
        message.obj = code;
        message.what = 1;
        this.handler.sendMessage(message);
    }

    public final void showNotSameRegionDialog() {
        HwDialogCustom hwDialogCustom = new HwDialogCustom(this);
        hwDialogCustom.setMessage(getString(R.string.ac_add_not_same_region));
        hwDialogCustom.setNegativeButton(getString(R.string.nfc_ok), (dialogInterface, which) -> onNotSameRegionConfirm(hwDialogCustom, dialogInterface, which));
        hwDialogCustom.show();
    }

    /**
     * Builds guideList and then calls initView. Non-welink passes take up to five pages from the
     * first service card. Page four is left out for isHongqiPass passes. Page five needs
     * double-click support, a type not starting with "hwpass.stdcarkey", and a type that is
     * neither a CCC key nor isHongqiPass.
     */
    public final void initGuidesAndView() {
        this.guideList = new ArrayList<>();
        ArrayList<AccessGuide> arrayList = new ArrayList<>();
        boolean supportDoubleClickPower = PhoneFeatureUtil.isSupportDoubleClickPower();
        if ("hwpass.huawei.welink.pass.ecard".equals(this.passTypeId)) {
            addGuides(arrayList, supportDoubleClickPower);
        } else {
            List<BaseServiceCardBean> list = this.serviceCardList;
            if (list != null && list.size() > 0) {
                // Only the first service card is used, cast to the rotation type the adapter
                // produced.
                WhiteCardRotationServiceCard whiteCardRotationServiceCard = (WhiteCardRotationServiceCard) list.get(0);
                arrayList.add(new AccessGuide(whiteCardRotationServiceCard.getPicUrlFirst(), whiteCardRotationServiceCard.getMainTitleFirst(), whiteCardRotationServiceCard.getSubTitleFirst()));
                arrayList.add(new AccessGuide(whiteCardRotationServiceCard.getPicUrlSecond(), whiteCardRotationServiceCard.getMainTitleSecond(), whiteCardRotationServiceCard.getSubTitleSecond()));
                arrayList.add(new AccessGuide(whiteCardRotationServiceCard.getPicUrlThird(), whiteCardRotationServiceCard.getMainTitleThird(), whiteCardRotationServiceCard.getSubTitleThird()));
                if (!StandardCardOperator.isHongqiPass(this.passTypeId)) {
                    arrayList.add(new AccessGuide(whiteCardRotationServiceCard.getPicUrlForth(), whiteCardRotationServiceCard.getMainTitleForth(), whiteCardRotationServiceCard.getSubTitleForth()));
                }
                // Example: passTypeId "hwpass.stdcarkey.std" makes isNotStdCarKey false, so it
                // gets four pages even with double-click support.
                this.isNotStdCarKey = !TextUtils.isEmpty(this.passTypeId) && !this.passTypeId.startsWith("hwpass.stdcarkey");
                this.supportDoubleClick = supportDoubleClickPower && !BydCarKeyUtils.isBydCarKey(this.passTypeId);
                this.isNotDigitalKey = !CCCDigitalKeyUtil.isCccDigitalKey(this.passTypeId) && !StandardCardOperator.isHongqiPass(this.passTypeId);
                if (this.supportDoubleClick && this.isNotStdCarKey && this.isNotDigitalKey) {
                    arrayList.add(new AccessGuide(whiteCardRotationServiceCard.getPicUrlFifth(), whiteCardRotationServiceCard.getMainTitleFifth(), whiteCardRotationServiceCard.getSubTitleFifth()));
                }
                // The progress tip text comes from the same service card. Passes without cards
                // keep the tip set in setupCardGuides.
                TextView textView = (TextView) findViewById(R.id.tv_add_acces_card);
                this.addCardTip = textView;
                textView.setText(whiteCardRotationServiceCard.getProgressTips());
                this.guideList.addAll(arrayList);
            }
        }
        initView();
    }

    /**
     * Opens the in-app digital-key pairing screen with the pass ids, scene, name and pairing code.
     * issureId is fixed to key_ccccar there. The Messenger is forwarded only when one was
     * received.
     */
    public final void startDigitalKeyPairingActivity() {
        LogC.infoLog(TAG, "startDigitalKeyPairingActivity for passTypeId " + this.passTypeId + " srcPasstype=" + this.srcPassTypeId, false);
        com.huawei.secure.android.common.intent.SafeIntent intent = new com.huawei.secure.android.common.intent.SafeIntent(new Intent());
        intent.setClassName(getPackageName(), "com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity");
        intent.putExtra("passTypeId", this.srcPassTypeId);
        intent.putExtra("issureId", "key_ccccar");
        intent.putExtra("passId", this.passId);
        intent.putExtra("claimCardScenes", this.claimCardScenes);
        intent.putExtra("jump_source", this.jumpSource);
        intent.putExtra("friendly_name_key", this.friendlyName);
        intent.putExtra("pairing_code", this.pairingCode);
        if (this.messenger != null) {
            LogC.infoLog(TAG, "messenger is not null", false);
            intent.putExtra("digital_key_handler", this.messenger);
        }
        // Launch flags are added to the intent before it is started.
        intent.addFlags(268435456);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Starts the card checks once per screen. It resolves the user id, sets nfcCardType, blocks
     * child accounts for isBydCarKey passes, and then hands off to loadCardsAndTips.
     */
    public final void tipsStart() {
        if (this.isOpeningCard) {
            LogC.info(TAG, "[WhiteCard]opening card...");
            return;
        }
        // Falls back to the second account source when the first gives an empty id. Only a null id
        // stops the flow, and then 90099 is reported.
        String userId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
        if (StringUtil.isEmpty(userId, true)) {
            userId = AccountManager.getInstance().getUserId(this.mContext);
        }
        if (userId == null) {
            LogC.info(TAG, "[WhiteCard]tipsStart userId.== null");
            IPassManagerImpl iPassManagerImpl = this.passManager;
            if (iPassManagerImpl != null) {
                iPassManagerImpl.notifyResult(90099);
            }
            return;
        }
        // Ticket-exhibition claims take the card type from the stored pass and may set a value
        // other than CPU or MIFARE. All other flows use CPU.
        this.nfcCardType = "CPU";
        if ("ticket_exhibition".equals(this.claimCardScenes)) {
            this.nfcCardType = WhiteCardUtils.getFieldValue(WhiteCardUtils.getPassDataInfo(this.passTypeId, this.passId), "nfcCardType");
        }
        if (BydCarKeyUtils.isBydCarKey(this.passTypeId)) {
            boolean isChildAccount = AccountComonUtil.isChildAccount();
            LogC.infoLog(TAG, "[WhiteCard]tipsStart isChildAccount = " + isChildAccount, false);
            // Child accounts see a notice whose only button is the shared cancel action, which
            // notifies and finishes.
            if (isChildAccount) {
                if (this.dialog == null) {
                    this.dialog = WidgetBuilder.createDialog(this);
                }
                this.dialog.setMessage(R.string.wb_child_account_hcard_unsupport_tips);
                this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_input_cvv2_info_confirm, this.cancelListener);
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setCancelable(false);
                this.dialog.show();
                return;
            }
        }
        loadCardsAndTips(userId);
    }

    /**
     * Runs after a successful owner-type claim. It updates the stored card only when the record's
     * owner type is "hwpass.stdcarkey.std". The name is taken from CardName, or from text[0] when
     * that is empty, and the card is marked activated and points at the newly claimed pass id.
     */
    public final void updateTaForStdCar(String cardPassId) {
        TACardInfo cardInfo = WalletTAProxy.getCardInfo(this.mContext, this.passTypeId, this.passId);
        if (cardInfo != null && this.passDBInfo != null && TextUtils.equals(this.passDBInfo.getOwnerPassTypeIdentifier(), "hwpass.stdcarkey.std")) {
            String cardName = WhiteCardUtils.getPassFieldValue(this.passDBInfo.getOwnerPassTypeIdentifier(), cardPassId, "CardName");
            if (StringUtil.isEmpty(cardName, true)) {
                cardName = WhiteCardUtils.getPassFieldValue(this.passDBInfo.getOwnerPassTypeIdentifier(), cardPassId, "text[0]");
            }
            if (!StringUtil.isEmpty(cardName, true)) {
                cardInfo.setCardName(cardName);
            }
            cardInfo.setActivated(true);
            cardInfo.setPassId(cardPassId);
            LogC.infoLog(TAG, "[WhiteCard]updateTA: end---" + WalletTaManager.getInstance(this.mContext).updateCardInfo(cardInfo), false);
        }
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    /**
     * For CCC digital keys the error goes to another screen instead of the panel. The message's
     * own bundle is used, or one built from the code, and the screen forwards it to the Messenger,
     * starts the failure activity and finishes. Other passes fill the panel.
     */
    public final void handleBlankCardError(int code, Message message) {
        if (CCCDigitalKeyUtil.isCccDigitalKey(this.passTypeId)) {
            this.resultLayout.setVisibility(View.GONE);
            Bundle data = message.peekData();
            if (data == null) {
                data = DigitalKeyErrorInfo.convertErrorBundle(code);
            }
            DigitalKeyErrorInfo.handleMessage(data, this.messenger);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity");
            // OperationCode comes from whichever bundle was chosen above.
            intent.putExtra("errorCode", data.getString("OperationCode"));
            intent.putExtra("PassId", this.passId);
            intent.putExtra("PassTypeId", this.passTypeId);
            intent.putExtra("jump_source", this.jumpSource);
            Messenger handlerMessenger = this.messenger;
            if (handlerMessenger != null) {
                intent.putExtra("digital_key_handler", handlerMessenger);
            }
            SafeStartActivityUtil.startActivity(this, intent);
            finishActivity();
            return;
        }
        showCommonError(code);
    }

    /**
     * Ticket-exhibition claims take their own success path. Every other pass notifies the manager,
     * and the digital-key step acts only for key_ccccar.
     */
    public final void afterSuccess(Message message) {
        if ("ticket_exhibition".equals(this.claimCardScenes)) {
            afterSuccessTicket();
            return;
        }
        afterSuccessOneCard();
        afterSuccessDigitalKey(message);
    }

    /**
     * The new pass id is read from the success bundle, except in the two retry scenes, which keep
     * the id they already had.
     */
    public final void afterSuccessDigitalKey(Message message) {
        LogC.infoLog(TAG, "afterSuccessDigitalKey----", false);
        if ("key_ccccar".equals(this.issuerId)) {
            Bundle data = message.getData();
            if (data != null && !"digital_key_retry".equals(this.claimCardScenes) && !"digital_key_kts_retry".equals(this.claimCardScenes)) {
                this.passId = data.getString("passId");
            }
            // A restore whose pass type has a usable jump URL hands off to that app. Otherwise, or
            // for other scenes, in-app pairing starts.
            if ("digital_key_restore".equals(this.claimCardScenes) && handleJumpUrl(WhiteCardUtils.getPassTypeInfo(this.mContext, this.srcPassTypeId).getJumpToThirdAppOpenCardUrl())) {
                return;
            }
            startDigitalKeyPairingActivity();
        }
    }

    /**
     * Reports resultCode, which is 0 after a regular add, to the manager. The welink flow's state
     * is also finished.
     */
    public final void afterSuccessOneCard() {
        LogC.infoLog(TAG, "afterSuccessOneCard----", false);
        IPassManagerImpl iPassManagerImpl = this.passManager;
        if (iPassManagerImpl != null) {
            iPassManagerImpl.notifyResult(this.resultCode);
        }
        if ("hwpass.huawei.welink.pass.ecard".equals(this.passTypeId)) {
            AccessCardUtils.finishWelinkAdd(this.mContext);
        }
    }

    /**
     * Marks the ticket card status as 1 and opens the shortcut screen for its AID. If the card
     * info is missing the AID is sent empty.
     */
    public final void afterSuccessTicket() {
        LogC.infoLog(TAG, "afterSuccessTicket----", false);
        TicketExhibitionOperator.getInstance(this.mContext).updateCardStatus(this.passTypeId, this.passId, 1);
        BaseCardInfo cardInfo = WalletTAProxy.getCardInfo(this.mContext, this.passTypeId, this.passId);
        String aid = cardInfo == null ? "" : cardInfo.getAid();
        Intent intent = new Intent(this, AccessCardSetShortcutActivity.class);
        intent.putExtra("AID", aid);
        intent.putExtra("fromFlag", 7);
        startActivity(intent);
    }

    // After the first 9 characters the url holds "package|...|uri"
    public final boolean handleJumpUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.length() >= 9) {
            String[] split = url.substring(9).split("\\|");
            if (split.length < 3) {
                return false;
            }
            String packageName = split[0];
            String uri = split[2];
            String appInfo = split[1];
            AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(this, packageName, appInfo, uri);
            // When the app is missing a download starts, the pending pass is cleared and the
            // screen closes. The URI is opened only when the app is installed.
            if (!PackageUtil.isAppInstalled(this, packageName)) {
                appOpenOrDownHelper.downloadApp();
                DigitalKeyOperator.getInstance().clearPass(this.passId);
                finish();
                return true;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            intent.setPackage(packageName);
            SafeStartActivityUtil.startActivityWithCallback(this, intent, isSuccess -> onOpenThirdAppResult(isSuccess));
            return true;
        }
        return false;
    }

    /**
     * Only the finish button has an action. The analytics hook runs on every path, including a
     * null view.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.nfc_blankcard_button) {
            finishActivity();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Sets up the window and layout. It finishes at once if initParams fails, and otherwise starts
     * the guide setup that drives the rest of the flow.
     */
    @Override
    public void onCreate(Bundle bundle) {
        getWindow().requestFeature(1);
        super.onCreate(bundle);
        LogC.info(TAG, "[WhiteCard]onCreate: ");
        setContentView(R.layout.white_card_progress_activity);
        StatusBarUtil.setContentFitsSystemWindows(this, false);
        StatusBarUtil.setTransparentStatusBar(this);
        if (!initParams()) {
            LogC.info(TAG, "[WhiteCard]onCreate: finish---");
            finish();
            return;
        }
        // Restores the add-in-progress flag across recreation.
        if (bundle != null) {
            this.isPassAdding = bundle.getBoolean(KEY_PASS_ADDING, false);
        }
        // For CCC digital keys, earlier key creation and failure screens are closed so only this
        // progress screen remains.
        if (CCCDigitalKeyUtil.isCccDigitalKey(this.passTypeId)) {
            WalletActivityManager.finishActivityByName("com.huawei.wallet.digitalkey.keypairing.CreateDigitalKeyActivity");
            WalletActivityManager.finishActivityByName("com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity");
            IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(getApplicationContext());
        }
        setupCardGuides();
        registerNetworkReceiver();
    }

    /**
     * Notifies 91004 only when the last result was -1 and the screen was opened with jump type 1,
     * the default. It also resets the scene, drops the receiver and releases the manager
     * reference.
     */
    @Override
    public void onDestroy() {
        LogC.info(TAG, "[WhiteCard]onDestroy()");
        super.onDestroy();
        if ("hwpass.huawei.welink.pass.ecard".equals(this.passTypeId)) {
            AccessCardUtils.clearWelinkState(this.mContext);
        }
        IPassManagerImpl iPassManagerImpl = this.passManager;
        if (iPassManagerImpl != null && this.resultCode == -1 && this.jumpType == 1) {
            iPassManagerImpl.notifyResult(91004);
        }
        this.isPassAdding = false;
        this.claimCardScenes = "";
        unregisterNetworkReceiver();
        if (this.whiteCardManager != null) {
            this.whiteCardManager = null;
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
    }

    /**
     * The back key is reported as consumed. Other keys return false without reaching the base
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

    /**
     * Starts the 2.5 s auto-advance each time the screen is shown. onStop cancels it.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.handler.removeMessages(100);
        this.handler.sendEmptyMessageDelayed(100, 2500L);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(KEY_PASS_ADDING, this.isPassAdding);
    }

    /**
     * Stops auto-advance while hidden and starts a diagnostic dump report.
     */
    @Override
    public void onStop() {
        LogC.infoLog(TAG, "[WhiteCard]onStop()", false);
        super.onStop();
        this.handler.removeMessages(100);
        CHRHianalyticsUtil.startDumpInfoReport(this, 6, null, null);
    }

    /**
     * First step of opening: its answer comes back through checkNxpSpaceCallback.
     */
    public final void checkNxpSpace() {
        OpenCardUtil.checkNeedNxpSpace(this.mContext, this.checkNxpSpaceCallback);
    }

    /**
     * Runs on a worker thread. Key_ccccar issuers go to the digital-key claim. Other passes claim
     * through the owner pass type when the record has one, then call addWhiteCard, and the result
     * is posted to the handler.
     */
    public void openBlankCard() {
        // The early returns for key_ccccar and for a null manager leave isPassAdding true, so a
        // later call in this instance returns here.
        if (this.isPassAdding) {
            LogC.infoLog(TAG, " [WhiteCard]iPassManager is adding pass", false);
            return;
        }
        this.isPassAdding = true;
        if ("key_ccccar".equals(this.issuerId)) {
            startClaimDigitalKey();
            return;
        }
        if (this.passManager == null) {
            LogC.infoLog(TAG, " [WhiteCard]iPassManager is null", false);
            return;
        }
        PassDBInfo info = this.passDBInfo;
        String str = "";
        int stdCarResult;
        // With an owner type the claim runs first. A null response counts as -1, and its pass id
        // is kept for updateTaForStdCar.
        if (info != null && !TextUtils.isEmpty(info.getOwnerPassTypeIdentifier())) {
            InvoiceResponseInfo invoiceResponseInfo = new ClaimWhiteCardOperator(this.mContext, null).claimByOwnerPassType(this.passDBInfo.getOwnerPassTypeIdentifier());
            if (invoiceResponseInfo == null) {
                stdCarResult = -1;
            } else {
                stdCarResult = invoiceResponseInfo.getInvoiceReturnCode();
            }
            if (invoiceResponseInfo != null) {
                str = invoiceResponseInfo.getPassId();
            }
            LogC.infoLog(TAG, "isAddStdCar=" + stdCarResult, false);
        } else {
            stdCarResult = 0;
        }
        // addWhiteCard runs only after a successful or skipped owner claim. If the claim fails,
        // the failure message carries resultCode as it was before.
        if (stdCarResult == 0) {
            this.resultCode = this.passManager.addWhiteCard();
        }
        if (stdCarResult == 0 && this.resultCode == 0) {
            updateTaForStdCar(str);
            this.handler.sendEmptyMessage(0);
        } else {
            Message message = new Message();
            message.obj = this.resultCode;
            message.what = 1;
            this.handler.sendMessage(message);
        }
        this.isPassAdding = false;
    }

    /**
     * Turns a failure code into panel text and notifies the manager. Network-type codes, or no
     * connection at all, get network text and 90099. Everything else gets code-specific text and
     * 91009. Example: 91003 while online gives the returnCode3 title and the returnCode4 detail
     * text.
     */
    public final ErrorInfo createCommonErrorInfo(int code) {
        LogC.info(TAG, "createCommonErrorInfo: start " + code);
        String string = this.mContext.getResources().getString(R.string.wb_error_default_error);
        String string2 = this.mContext.getResources().getString(R.string.error_info_about_solution_new);
        String str = "";
        this.isConnectError = code == -1 || code == -2 || code == 91008;
        // Connectivity is checked live, so any code, even a server one, shows network text while
        // the device is offline.
        this.isNetworkUnavailable = code == 1 || code == 90099 || !NetworkUtil.isNetworkConnected(this.mContext.getApplicationContext());
        if (this.isConnectError || this.isNetworkUnavailable) {
            String string3 = this.mContext.getResources().getString(R.string.error_network_error);
            String string4 = this.mContext.getResources().getString(R.string.error_network_error_detail);
            String string5 = this.mContext.getResources().getString(R.string.error_network_error_solution);
            IPassManagerImpl iPassManagerImpl = this.passManager;
            if (iPassManagerImpl != null) {
                iPassManagerImpl.notifyResult(90099);
            }
            // The argument order makes the message string3, the solution string5 and the analysis
            // string4.
            return buildErrorInfo(String.valueOf(code), string3, string5, string4);
        }
        // Only -4 and 91019 set the analysis text. For other codes it stays empty, so
        // showErrorInfo hides that section.
        if (code == -4) {
            str = this.mContext.getResources().getString(R.string.error_server_overload);
        } else if (code == 91002 || code == 91010) {
            string = this.mContext.getResources().getString(R.string.white_card_returnCode4);
            string2 = this.mContext.getResources().getString(R.string.white_card_detial_returnCode4);
        } else if (code == 91003) {
            string = this.mContext.getResources().getString(R.string.white_card_returnCode3);
            string2 = this.mContext.getResources().getString(R.string.white_card_detial_returnCode4);
        } else if (code == 91019) {
            str = this.mContext.getResources().getString(R.string.white_card_returnCode5);
        } else if (code == 92009) {
            string = this.mContext.getResources().getString(R.string.error_info_updatata_fail);
            string2 = this.mContext.getResources().getString(R.string.white_card_detial_returnCode4);
        }
        IPassManagerImpl iPassManagerImpl2 = this.passManager;
        if (iPassManagerImpl2 != null) {
            iPassManagerImpl2.notifyResult(91009);
        }
        LogC.info(TAG, "createCommonErrorInfo: end " + str);
        return buildErrorInfo(String.valueOf(code), string, string2, str);
    }

    /**
     * The code string is parsed with a fallback of 0. The message fills both the overview and the
     * cause, so the panel's cause line shows the message text.
     */
    public final ErrorInfo buildErrorInfo(String code, String message, String solution, String analysis) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setReturnCode(StringUtil.parseInt(code, 0));
        errorInfo.setSolution(solution);
        errorInfo.setDisplayOverview(message);
        errorInfo.setCause(message);
        errorInfo.setAnalysis(analysis);
        return errorInfo;
    }

    /**
     * The welink flow state is finished before the panel is filled.
     */
    public final void showCommonError(int code) {
        ErrorInfo errorInfo = createCommonErrorInfo(code);
        String str = this.passTypeId;
        if (str != null && str.equals("hwpass.huawei.welink.pass.ecard")) {
            AccessCardUtils.finishWelinkAdd(this.mContext);
        }
        showErrorInfo(errorInfo);
    }

    /**
     * CPU path of the clear-card confirm. Files of two fixed pass types are deleted on a worker
     * thread while the card delete starts at once, and neither waits for the other. The delete
     * callback reports success or failure through onClearCardResult.
     */
    public final void deleteAllWhiteCard() {
        LogC.info(TAG, "[WhiteCard]deleteAllWhiteCard");
        showProgressDialog(getString(com.huawei.base.R.string.CS_waiting_progress_message));
        ThreadPoolFactory.execute(10010, TAG, "deleteAllWhiteCard", new WalletRunnable() {
            @Override
            public void run() {
                int storageType = new PassFactoryManager().getMode();
                // When no card of that pass type is stored, no files are deleted.
                BaseCardInfo cardInfo = WalletTaManager.getInstance(((BaseActivity) WhiteCardProgressActivity.this).mContext).getCardByPassType("hwpass.carkey.hongqi");
                if (cardInfo == null) {
                    return;
                }
                String path = PassUtil.buildPassPath(cardInfo.getCardKey(), storageType);
                PassFileOperation.deletePassFiles(Arrays.asList("hwpass.carkey.hongqi", "hwpass.carkey.hongqibleawake"), path, null);
            }
        });
        WhiteCardOperateLogic.getInstance(this.mContext).deleteCards(this.userCardList, "USER_OPERATION_DELETE_CARD", new BaseCallback() {
            @Override
            public void onSuccess(int result) {
                WhiteCardProgressActivity.this.onClearCardResult(true);
                // After a successful delete, a scene event with code 5195 is reported for
                // analytics.
                HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10);
                WhiteCardHianalyticsUtil.fillCommonInfo(sceneInfo);
                ReportUtil.setPassType(sceneInfo, WhiteCardProgressActivity.this.passTypeId);
                WhiteCardHianalyticsUtil.reportResult(sceneInfo, "0", 5195, "5195",
                        WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5195"), "0", "0");
            }

            @Override
            public void onFail(int result, ErrorInfo errorInfo) {
                WhiteCardProgressActivity.this.onClearCardResult(false);
            }
        });
    }

    /**
     * The ticket-exhibition open runs on the shared pool so the card write stays off the UI
     * thread.
     */
    public final void directClaimCard() {
        LogC.info(TAG, "[WhiteCard]directClaimCard-----");
        ThreadPoolFactory.execute(10010, TAG, "directClaimCard", () -> runOpenNfcCard());
    }

    /**
     * Final step after the space checks. Ticket-exhibition claims write the NFC card directly. All
     * others run openBlankCard on the pool.
     */
    public final void doOpenBlankCard() {
        LogC.info(TAG, "[WhiteCard]doOpenBlankCard: start-----");
        if ("ticket_exhibition".equals(this.claimCardScenes)) {
            directClaimCard();
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "doOpenBlankCard", () -> runOpenBlankCard());
        LogC.info(TAG, "[WhiteCard]doOpenBlankCard: end-----");
    }

    /**
     * Single finishing point used by the handler, dialogs and the finish button.
     */
    public final void finishActivity() {
        finish();
    }
}
