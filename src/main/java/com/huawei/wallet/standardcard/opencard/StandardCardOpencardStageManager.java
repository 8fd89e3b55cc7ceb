/*
 * Drives the opening of a standard card through three stages run in sequence: bind-card, prepare
 * and personalize, each an object chosen in start from the pass type. Each stage reports back
 * through onStageResult with its tag and a Message whose what is 0 on success. A success passes a
 * new Intent to the next stage; for personalize, that Intent carries the prepare stage's Bundle. A
 * non-zero code ends the flow, with the failure screen shown only after the prepare or personalize
 * stage. The manager caches itself under managerKey so the progress activity it launches, which
 * gets that key as an extra, can find it.
 */
package com.huawei.wallet.standardcard.opencard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.adapter.AccessGuide;
import com.huawei.wallet.accesscard.ui.AccessCardSetShortcutActivity;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCWriteCardFailedActivity;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.standardcard.StandardCardStageManager;
import com.huawei.wallet.standardcard.StandcardCacheManager;
import com.huawei.wallet.standardcard.opencard.personalize.StandardCardICCEOpenPersonalizeStage;
import com.huawei.wallet.standardcard.opencard.personalize.StandardCardOpenPersonalizeStage;
import com.huawei.wallet.standardcard.opencard.prepare.StandardCardCampusOpenPrepareStage;
import com.huawei.wallet.standardcard.opencard.prepare.StandardCardOpenPrepareStage;
import com.huawei.wallet.standardcard.opencard.ui.StandardCardOpencardProgressActivity;
import com.huawei.wallet.standardcard.util.StandardCardUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StandardCardOpencardStageManager extends StandardCardStageManager {
    public static final String LOG_TAG_PREFIX = "StandardCardOpencardSta";
    public static final String STAGE_MANAGER_TAG = "StdCardOpencardStageManager";
    /**
     * Pass types treated as campus cards. The list selects the campus bind-card and prepare stages
     * and the campus fromFlag value on the success screen. It is filled once in the static block
     * below.
     */
    public static List<String> campusPassTypes = new ArrayList();
    public StandardCardOpencardBindcardStage bindcardStage;
    public Context context;
    /**
     * Key under which this manager is cached. It is also returned as the stage name and sent to
     * the progress activity as the ManagerKey extra.
     */
    public final String managerKey;
    public StandardCardOpenPersonalizeStage personalizeStage;
    public StandardCardOpenPrepareStage prepareStage;
    /**
     * Held weakly so the cached manager does not keep a finished screen or its Handler alive.
     * Every reader must check get() for null.
     */
    public WeakReference<StandardCardOpencardProgressActivity> progressActivity;
    public WeakReference<Handler> uiHandler;

    static {
        campusPassTypes.add("hwpass.Synjones");
        campusPassTypes.add("hwpass.Newcapec");
    }

    public StandardCardOpencardStageManager() {
        // Millisecond time followed by a random draw in 0..49, with no separator. For example, a
        // time of 1000 and a draw of 7 give "10007".
        this.managerKey = System.currentTimeMillis() + String.valueOf(SecureCommonUtil.getSecureRandom().nextInt(50));
        this.context = PayCommonContext.getInstance().getContext();
        // Registered at construction, so the key can be looked up before start runs.
        StandcardCacheManager.getInstance().putOpencardStageManager(this.managerKey, this);
    }

    /**
     * Attaches the progress screen and the Handler that receives guide lists as message 101. Until
     * this is called, sendGuideList drops results because uiHandler is null.
     */
    public void bindUi(StandardCardOpencardProgressActivity activity, Handler handler) {
        this.progressActivity = new WeakReference(activity);
        this.uiHandler = new WeakReference(handler);
    }

    /**
     * Parses the pass data, picks one stage object per phase and starts only the bind-card stage.
     * The prepare and personalize stages start later from onStageResult. If the pass data is
     * missing, it returns with no stage created.
     */
    public void start(Context context, Intent intent, String passType) {
        if (!parseAndCheckParams(intent)) {
            return;
        }
        // The car-key type gets the ICCE bind-card and personalize stages. The bind-card choice
        // tests the passType argument, while the prepare choice below tests passTypeIdentifier
        // taken from the pass data.
        if ("hwpass.stdcarkey.std".equals(passType)) {
            this.bindcardStage = new StandardCardOpenICCECarkeyBindcardStage(this);
        } else if (campusPassTypes.contains(passType)) {
            this.bindcardStage = new StandardCardOpenCampusCardBindcardStage(this);
        } else {
            this.bindcardStage = new StandardCardOpencardBindcardStage(this);
        }
        if (campusPassTypes.contains(this.passTypeIdentifier)) {
            this.prepareStage = new StandardCardCampusOpenPrepareStage(this);
        } else {
            this.prepareStage = new StandardCardOpenPrepareStage(this);
        }
        if ("hwpass.stdcarkey.std".equals(passType)) {
            this.personalizeStage = new StandardCardICCEOpenPersonalizeStage(this);
        } else {
            this.personalizeStage = new StandardCardOpenPersonalizeStage(this);
        }
        this.bindcardStage.startStage(this.context, intent);
    }

    public final void startPersonalizeStage(Intent intent) {
        this.personalizeStage.startStage(this.context, intent);
    }

    /**
     * Shows the progress screen and sets the pending flag before prepare runs. The success and
     * failure paths both clear the flag again.
     */
    public final void startPrepareStage(Intent intent) {
        openProgressActivity();
        WhiteCardUtils.setPendingFlag(true);
        this.prepareStage.startStage(this.context, intent);
    }

    @Override
    public String getStageName() {
        return this.managerKey;
    }

    @Override
    public String getStageKey() {
        return STAGE_MANAGER_TAG;
    }

    @Override
    public PassDataInfo getPassDataInfo() {
        return this.passDataInfo;
    }

    /**
     * Returns stageVersion, the pass type group, not the cardType field, which holds the
     * organization pass id.
     */
    @Override
    public String getCardType() {
        return this.stageVersion;
    }

    @Override
    public String getServiceType() {
        return this.serviceType;
    }

    @Override
    public void onStageResult(String stageTag, Message msg) {
        reportStageLog(stageTag + " notifyStageEnd as result = " + msg.what);
        if (TextUtils.equals(stageTag, this.bindcardStage.getStageTag())) {
            onBindcardStageEnd(msg);
        } else if (TextUtils.equals(stageTag, this.prepareStage.getStageTag())) {
            onPrepareStageEnd(msg);
        } else if (TextUtils.equals(stageTag, this.personalizeStage.getStageTag())) {
            onPersonalizeStageEnd(msg);
        }
    }

    /**
     * On failure it only reports the code: no failure screen opens and no cleanup runs. On success
     * it recomputes serviceType and stageVersion from the pass type and card type, replacing the
     * values taken from the Intent, then starts prepare with an empty Intent.
     */
    public final void onBindcardStageEnd(Message msg) {
        if (msg.what != 0) {
            reportStageResult("bindcardStageEnd as result = " + msg.what + " desc = " + msg.obj, msg.what);
            return;
        }
        this.serviceType = PassCardInfoUtil.getSrcPassTypeId(this.context, this.passTypeIdentifier, this.cardType);
        this.stageVersion = PassCardInfoUtil.getPassTypeGroup(this.context, this.passTypeIdentifier);
        startPrepareStage(new Intent());
    }

    public StandardCardOpencardBindcardStage getBindcardStage() {
        return this.bindcardStage;
    }

    /**
     * Parses the guide result and posts it as message 101. Nothing is parsed when no Handler is
     * bound or the Handler has been collected.
     */
    public final void sendGuideList(String guideResult) {
        Handler handler = this.uiHandler != null ? this.uiHandler.get() : null;
        if (handler != null) {
            List<AccessGuide> accessGuideList = StandardCardUtils.parseAccessGuides(guideResult);
            Message message = Message.obtain();
            message.what = 101;
            message.obj = accessGuideList;
            handler.sendMessage(message);
        }
    }

    /**
     * Requests service cards for the banner id derived from the card type. On success the returned
     * list is built into guides and posted as message 101; on error only a log line is written.
     */
    public final void fetchGuideFromServiceCard(String normalizedCardType) {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestServiceCard(this.context, StandardCardUtils.getBannerId(normalizedCardType), "", new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object data) {
                StandardCardOpencardStageManager.this.reportStageLog("queryGuideConfigFromServiceCard success");
                List<AccessGuide> accessGuideList = StandardCardUtils.buildAccessGuides(StandardCardOpencardStageManager.this.context, (List) data);
                Message message = Message.obtain();
                message.what = 101;
                message.obj = accessGuideList;
                Handler handler = StandardCardOpencardStageManager.this.uiHandler.get();
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(String errorMsg) {
                StandardCardOpencardStageManager.this.reportStageLog("queryGuideConfigFromServiceCard fail");
            }
        });
    }

    /**
     * Reached when prepare or personalize fails. It reports the code, opens the failure screen,
     * clears the pending flag and the activation cache with mode 1, and closes the progress screen
     * if it still exists.
     */
    public final void onOpencardFail(Message msg) {
        reportStageResult("Standardcard opencard fail for " + this.passTypeIdentifier + " resultCode = " + msg.what + " resultDesc = " + msg.obj, msg.what);
        openResultActivity(msg.what);
        WhiteCardUtils.setPendingFlag(false);
        WhiteCardCredentialUtils.clearActivateCache(this.context, this.passTypeIdentifier, this.cardType, 1);
        if (this.progressActivity != null && this.progressActivity.get() != null) {
            this.progressActivity.get().finish();
        }
    }

    /**
     * Clears the pending flag and the activation cache with mode 0 and sends two success reports.
     * It then either jumps to the third-party app or opens the success screen, and closes the
     * progress screen last.
     */
    public final void onOpencardSuccess(Message msg) {
        // Reported with code 9000, while msg.what here is 0.
        reportStageResult("Standardcard opencard success", 9000);
        WhiteCardUtils.setPendingFlag(false);
        WhiteCardCredentialUtils.clearActivateCache(this.context, this.passTypeIdentifier, this.cardType, 0);
        new PassReportManager(this.context).reportByPass(this.passTypeIdentifier, this.cardType, 3, 0);
        ReportWalletKitEventManager.getInstance(this.context).reportWalletKitEvent("RECEIVE_CARD", this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId(), "", null);
        if (PassCardInfoUtil.needJumpToThirdAppAfterActiveEnd(this.context, this.serviceType)) {
            reportStageLog("jumpToDetailAndFinish need jump thirdapp");
            PassCardInfoUtil.jumpToThirdAppAfterActiveEnd(this.context, this.serviceType);
        } else {
            openResultActivity(msg.what);
        }
        if (this.progressActivity != null && this.progressActivity.get() != null) {
            this.progressActivity.get().finish();
        }
    }

    public final void openProgressActivity() {
        reportStageLog("openProgressActivity start");
        Intent intent = new Intent();
        intent.setClass(this.context, StandardCardOpencardProgressActivity.class);
        intent.putExtra("ManagerKey", this.managerKey);
        intent.setFlags(335544320);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    /**
     * A non-zero code opens the write-failed screen with retry enabled. Zero opens the shortcut
     * screen for the card's AID, which the prepare stage stored in organizationPassId.
     */
    public final void openResultActivity(int resultCode) {
        if (resultCode != 0) {
            reportStageLog("openResultActivity fail activity");
            Intent intent = new Intent(this.context, NFCWriteCardFailedActivity.class);
            intent.putExtra("passtype", this.passTypeIdentifier);
            intent.putExtra("passId", this.cardType);
            intent.putExtra("passGroup", PassCardInfoUtil.getPassTypeGroup(this.context, this.passTypeIdentifier));
            intent.putExtra("supportRetry", true);
            intent.putExtra("Serial_Number", this.passDataInfo.getLinkDevicePass().getSerialNumber());
            SafeStartActivityUtil.startContextActivity(this.context, intent);
            return;
        }
        reportStageLog("openResultActivity success activity");
        Serializable serializable;
        Intent intent2 = new Intent(this.context, AccessCardSetShortcutActivity.class);
        intent2.putExtra("AID", this.organizationPassId);
        String str = "fromFlag";
        // Campus pass types send fromFlag as the Integer 15 and all others as an empty String, so
        // the extra's type depends on the pass type.
        if (campusPassTypes.contains(this.passTypeIdentifier)) {
            serializable = Integer.valueOf(15);
        } else {
            serializable = "";
        }
        intent2.putExtra(str, serializable);
        intent2.putExtra("innerPassType", this.passTypeIdentifier);
        SafeStartActivityUtil.startContextActivity(this.context, new SafeIntent(intent2));
    }

    public final void onPersonalizeStageEnd(Message msg) {
        if (msg.what != 0) {
            onOpencardFail(msg);
        } else {
            onOpencardSuccess(msg);
        }
    }

    /**
     * Returns false only when the pass extra cannot be parsed into PassDataInfo. cardType takes
     * the organization pass id, and stageVersion the pass type group. On success it reports code
     * 1000.
     */
    public final boolean parseAndCheckParams(Intent intent) {
        reportStageLog("parseAndCheckParams start");
        this.passDataInfo = PassCardInfoUtil.getPassData(intent.getStringExtra("pass"));
        if (this.passDataInfo == null) {
            reportStageLog("Params invalid as passDataInfo is null");
            return false;
        }
        this.cardType = this.passDataInfo.getOrganizationPassId();
        this.passTypeIdentifier = this.passDataInfo.getPassTypeIdentifier();
        this.serviceType = intent.getStringExtra("srcPassType");
        this.stageVersion = PassCardInfoUtil.getPassTypeGroup(this.context, this.passTypeIdentifier);
        reportStageResult("startOpencard start for " + this.stageVersion, 1000);
        return true;
    }

    /**
     * On success it stores the prepare stage's aid as organizationPassId and copies the whole
     * Bundle into the personalize Intent. The personalize stage reads aid and token from that
     * Intent.
     */
    public final void onPrepareStageEnd(Message msg) {
        if (msg.what != 0) {
            reportStageResult("prepareStageEnd as result = " + msg.what + " desc = " + msg.obj, msg.what);
            onOpencardFail(msg);
            return;
        }
        Bundle bundle = msg.getData();
        this.organizationPassId = bundle.getString("aid");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        startPersonalizeStage(intent);
    }

    /**
     * Normalizes the card type again, looks it up in the pass_progress_guide dictionary and
     * forwards the raw result to sendGuideList.
     */
    public void queryGuideConfigFromDics(String normalizedCardType) {
        reportStageLog("queryGuideConfigFromDics start");
        GetDicUtil.getDicDataWithCallback("pass_progress_guide", StandardCardUtils.normalizeCardType(normalizedCardType), guideResult -> sendGuideList(guideResult));
    }

    /**
     * Runs fetchGuideFromServiceCard on a pool thread, not the caller's.
     */
    public void queryGuideConfigFromServiceCardAsync(String normalizedCardType) {
        reportStageLog("queryGuideConfigFromServiceCard for " + normalizedCardType);
        ThreadPoolFactory.executeByType(10010, LOG_TAG_PREFIX, "OpenPrepareStage", () -> fetchGuideFromServiceCard(normalizedCardType));
    }
}
