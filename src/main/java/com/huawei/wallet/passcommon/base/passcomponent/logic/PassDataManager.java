/*
 * Adds, updates and deletes passes on the device and works through the pending pass pushes that
 * the server sends. The insert and update paths decrypt a pass file in a temp dir while holding
 * INSERT_SYNC_LOCK, let PassFileManager parse and store it, then claim any backing card, register
 * the pass with its web service, add calendar reminders and notify listeners. The push path asks
 * the server for pushes newer than the stored updateTag, merges them with an encrypted cache kept
 * in preferences, handles each push on a pool thread after a permission request, then sends the
 * handled keys back to the server and may start another round. Flags set through the setters
 * (OOBE, pass version, backup, recover view) are read by later insert and claim calls on the same
 * instance, so they must be set before those calls. A static set of in-progress push keys is
 * shared by every instance and is emptied by a handler on the main looper.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.geofence.GeofenceRegister;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CanPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DeletePassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.QueryPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification.PassPushManager;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.DeletePassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassListResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAccountUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAegisAESManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHianalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.util.PassTrusteeshipUtil;
import com.huawei.wallet.passcommon.business.accesscard.logic.operator.ClaimAccessCardOperator;
import com.huawei.wallet.passcommon.business.applet.PassAppletTaManager;
import com.huawei.wallet.passcommon.business.calendar.manager.ScanMemberCardCalendarManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.passcommon.business.passui.PassAddSuccessActivity;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardStoreManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.JwtNfcCardUpdateOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.RequestWhiteCardInfoOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.base.OpenStandardCardInWalletOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.CalendarOperatorManager;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class PassDataManager {
    private static final String ACTIVE_STATE = "1";
    private static final String ACTIVE_STATE_IN_ADDRESS = "activeStateInAddress";
    private static final long BACKGROUND_DELAY_TIME = 5;
    private static final long BACKGROUND_WAIT_ONE_PASS_TIME = 15;
    private static final int CLEAR_PUSH_SET_EVENT = 1;
    private static final int CLEAR_PUSH_SET_TIMEOUT_MILLS = 2000;
    public static final String DRIVING_PASS_GROUP = "licens_driving";
    private static final String GIFT_CARD_PURCHASE_SUCCESS_EVENTID = "membership_gift_card_purchase_success_eventid";
    /**
     * Held by pushUpdatePull while it fetches the push token and hands updatePushList to the pool,
     * and by syncUpdatePassForPassPush for a whole download. updatePushList runs its work on
     * another pool thread, so that processing is not covered by this lock.
     */
    private static final byte[] SYNC_UPDATE_LOCK = new byte[0];
    private static final String TAG = ("pass_" + PassDataManager.class.getSimpleName());
    /**
     * A static lock shared by every instance. insertPassData and updatePassData both unpack into
     * the temp dir and write the database while holding it, so only one pass in the process is
     * parsed and confirmed at a time.
     */
    private static final byte[] INSERT_SYNC_LOCK = new byte[0];
    /**
     * Keys of the pushes now being handled. The set is passed to mergePushList, and doPushBackUp
     * removes each key once its push is done. ClearProcessingPushHandler empties the whole set
     * 2000 ms after a new server list arrives. It is a copy-on-write set because pool threads
     * remove keys while the main-looper handler clears it.
     */
    private static final Set<String> PROCESSING_PUSH_SET = new CopyOnWriteArraySet<>();
    private static final Set<String> AUTO_BACKUP_PASS_GROUP_SET = new HashSet<>();
    /**
     * Created on first use by registerBroadcast and set back to null by unRegisterBroadcast.
     * mReceiverTag records whether it is registered right now, so a second registerBroadcast call
     * before any connectivity change does nothing.
     */
    private PassDataNetworkChangeReceiver netChangeReceiver;
    /**
     * Null until setPassVersion is called. Every later insertPassData on this instance then passes
     * it to PassFileManager.updatePassData.
     */
    private String passVersion;
    private boolean mReceiverTag = false;
    /**
     * Set only by the insertPassData overload that takes isAccessCardBackUp, and it stays in
     * effect for later calls on this instance. claimToCard ORs it with isShowAcRecoverView before
     * passing it to ClaimAccessCardOperator.
     */
    private boolean isAccessCardBackUp = false;
    /**
     * Starts as true, so an access card claim also asks to recover the super access card unless
     * setRecoverSuperAccess(false) is called first.
     */
    private boolean isRecoverSuperAccess = true;
    private boolean isNeedReportFromBackUp = false;
    private boolean isShowAcRecoverView = false;
    /**
     * When true, insertPassData ignores the caller's isNeedCheckAccessCard and always passes
     * false.
     */
    private boolean isInsertPassDataFromOOBE = false;
    private Context mContext;
    /**
     * Bound to the context's main looper in the constructor. It receives the delayed clear message
     * that queryPushList posts.
     */
    private Handler mHandler;

    static {
        AUTO_BACKUP_PASS_GROUP_SET.add("key_accesscard");
        AUTO_BACKUP_PASS_GROUP_SET.add("key_household");
        AUTO_BACKUP_PASS_GROUP_SET.add("key_device");
        AUTO_BACKUP_PASS_GROUP_SET.add("key_organization");
        AUTO_BACKUP_PASS_GROUP_SET.add("super_accesscard");
        AUTO_BACKUP_PASS_GROUP_SET.add("nfcShareGroup");
    }

    /**
     * Reload with no callback, used by the network receiver once connectivity returns. Because no
     * PassDataLoadCallback is passed, the pushUpdatePull chain that loadPassData attaches is not
     * started from here.
     */
    private void loadPassDataByNetwork() {
        loadPassDataByNetwork(null);
    }

    /**
     * Same as the four-argument overload with a null extra param. Claiming on recover stays
     * enabled.
     */
    public PassAddResultInfo addOrUpdateByPass(Context context, String source, byte[] passBytes) {
        return addOrUpdateByPass(context, source, passBytes, null);
    }

    /**
     * Reads the group through PassCardInfoUtil. The static overload below reads the expand table
     * through FetchPassTypeIdManager instead, so the two lookups can give different results for
     * the same type.
     */
    public String getPassGroup(String passType, Context context) {
        return PassCardInfoUtil.getPassTypeGroup(context, passType);
    }

    /**
     * Defaults: claim the card when recovering, no extra param, and no access card check.
     */
    public PassAddResultInfo insertPassData(String source, String passToken, String extraData, String fileName,
            boolean isNotify) {
        return insertPassData(source, passToken, extraData, fileName, isNotify, true, false);
    }

    /**
     * Returns the group stored in the expand table for the pass's type. It returns null when the
     * info is null, the type has no expand row, or the stored group is empty.
     * isM4OverLimitAccessCard uses this overload.
     */
    public static String getPassGroup(PassDataInfo passDataInfo, Context context) {
        if (passDataInfo != null) {
            PassTableExpandDBInfo expandInfo = new FetchPassTypeIdManager(context)
                    .queryPassTypeInfo(passDataInfo.getPassTypeIdentifier());
            if (expandInfo != null && !TextUtils.isEmpty(expandInfo.getPassTypeGroup())) {
                return expandInfo.getPassTypeGroup();
            }
        }
        return null;
    }

    /**
     * Starts CanPassManager's data before the query manager load. The query manager is built on
     * the application context. The callback may be null, in which case nothing is chained after
     * the load.
     */
    private void loadPassDataByNetwork(PassDataLoadCallback callback) {
        CanPassManager.getInstance(mContext).initCanPassData();
        LogC.info(TAG, "MainActivity isLoadPassData enter", false);
        new PassDataQueryManager(mContext.getApplicationContext()).loadPassData(callback);
    }

    /**
     * Claim on recover is on. Only the extra param is passed through.
     */
    public PassAddResultInfo addOrUpdateByPass(Context context, String source, byte[] passBytes, String extraParam) {
        return addOrUpdateByPass(context, source, passBytes, true, extraParam);
    }

    /**
     * Routes to the main insertPassData with a null extra param, keeping the isAccessCardBackUp
     * flag already on the instance.
     */
    public PassAddResultInfo insertPassData(String source, String passToken, String extraData, String fileName,
            boolean isNotify, boolean isNeedClaimCardWhenRecover, boolean isNeedCheckAccessCard) {
        return insertPassData(source, passToken, extraData, fileName, isNotify, isNeedClaimCardWhenRecover, null,
                isNeedCheckAccessCard);
    }

    /**
     * Writes the raw bytes to a temp pass file named after the current time in milliseconds, then
     * runs the full insert on that name with notify on and the access card check off. When saving
     * fails it returns null rather than a result object, so callers must check for null.
     */
    public PassAddResultInfo addOrUpdateByPass(Context context, String source, byte[] passBytes,
            boolean isNeedClaimCardWhenRecover, String extraParam) {
        // The timestamp string is the only key insertPassData uses to find the temp dir for these
        // bytes.
        String fileName = String.valueOf(System.currentTimeMillis());
        int saveResult = PassFileManager.getInstance(context).saveCommonHwpass(passBytes, fileName);
        if (saveResult != 0) {
            // Reports event Wallet_071028 with code 3022, passing the non-zero save result as the
            // extra value.
            PassUtil.reportEvent("Wallet_071028", 3022, "Save pass file failed", "" + saveResult);
            return null;
        }
        return insertPassData(source, null, "", fileName, true, isNeedClaimCardWhenRecover, extraParam, false);
    }

    /**
     * Stores isAccessCardBackUp on the instance before delegating. The flag therefore also affects
     * any later claim on this instance until another call to this overload changes it.
     */
    public PassAddResultInfo insertPassData(String source, String passToken, String extraData, String fileName,
            boolean isNotify, boolean isNeedClaimCardWhenRecover, boolean isNeedCheckAccessCard,
            boolean isAccessCardBackUp) {
        this.isAccessCardBackUp = isAccessCardBackUp;
        LogC.error(TAG, "insertPassData isAccessCardBackUp = " + isAccessCardBackUp, false);
        return insertPassData(source, passToken, extraData, fileName, isNotify, isNeedClaimCardWhenRecover, null,
                isNeedCheckAccessCard);
    }

    /**
     * Full insert path, all run while holding INSERT_SYNC_LOCK. It decrypts the temp pass file,
     * lets PassFileManager parse and store it, claims the backing card, adds reminders, notifies
     * listeners, resolves push notices and registers the monitor. On success passResult is 0.
     * Otherwise it is the first failing code. The temp dir is deleted on success and on claim or
     * register failure, but is kept when the early result checks fail.
     */
    public PassAddResultInfo insertPassData(String source, String passToken, String extraData, String fileName,
            boolean isNotify, boolean isNeedClaimCardWhenRecover, String extraParam, boolean isNeedCheckAccessCard) {
        PassAddResultInfo resultInfo;
        PassDBInfo passDBInfo;
        synchronized (INSERT_SYNC_LOCK) {
            // The temp dir comes from fileName. Inside it the code expects common.hwpass,
            // common.zip and a common folder.
            String passDir = PassUtil.getPassTempDir(mContext, fileName);
            String folderPath = passDir + PassUtil.appendPathSeparator("common");
            String passFilePath = passDir + "common.hwpass";
            // Decryption runs only when the .hwpass file exists. When it is absent, updatePassData
            // still receives the same paths and returns whatever result it produces for them.
            if (PassUtil.isFileExist(passFilePath)) {
                new PassFileOperation().decryptPassFile(passFilePath, passDir, "common.hwpass");
            }
            String zipFilePath = passDir + "common.zip";
            // OOBE inserts never check the access card, whatever the caller asked for.
            if (isInsertPassDataFromOOBE) {
                isNeedCheckAccessCard = false;
            }
            LogC.info(TAG,
                    "updatePassData in insertPassData, isNeedCheckAccessCard = " + isNeedCheckAccessCard
                    + ", isNeedClaimCardWhenRecover = " + isNeedClaimCardWhenRecover, false);
            resultInfo = PassFileManager.getInstance(mContext).updatePassData(mContext, source, extraData, passFilePath,
                    zipFilePath, folderPath, passDir, extraParam, isNeedCheckAccessCard, passVersion);
            // -99906 continues but turns claiming off. -99905, logged as a repeat access pass,
            // continues only when claim on recover was requested. Any other non-zero code returns
            // at once. Example: -99905 with isNeedClaimCardWhenRecover false returns -99905
            // unchanged, while -99905 with it true goes on to the claim.
            if (-99906 == resultInfo.getPassResult()) {
                isNeedClaimCardWhenRecover = false;
            } else {
                if (-99905 == resultInfo.getPassResult() && !isNeedClaimCardWhenRecover) {
                    LogC.error(TAG, "repeat access pass, no TA, no need claim", false);
                    resultInfo.setPassResult(resultInfo.getPassResult());
                    return resultInfo;
                }
                if (resultInfo.getPassResult() != 0 && -99905 != resultInfo.getPassResult()) {
                    LogC.error(TAG, "addConfirmPassData passDBInfo is empty", false);
                    resultInfo.setPassResult(resultInfo.getPassResult());
                    return resultInfo;
                }
            }
            // The recover-view flag is handed to AccessCardUtil for every pass that passed the
            // result checks, before the record itself is null-checked.
            AccessCardUtil.setShowRecoverView(isShowAcRecoverView);
            passDBInfo = resultInfo.getPassDBInfo();
            // A result that passed the checks but has no stored record still fails, with 91001.
            if (passDBInfo == null) {
                LogC.error(TAG, "insertPassData passDBInfo is null", false);
                resultInfo.setPassResult(91001);
                return resultInfo;
            }
            // The claim runs before notification and registration. A superaccesscard pass carries
            // on even when its claim fails, so its monitor still registers, and the claim code is
            // returned only after registration succeeds.
            int claimResult = claimWhiteCard(passDBInfo, passDir, isNotify, isNeedClaimCardWhenRecover);
            if (claimResult != 0 && !TextUtils.equals("hwpass.pass.superaccesscard", passDBInfo.passTypeIdentifier)) {
                resultInfo.setPassDBInfo(passDBInfo);
                resultInfo.setPassResult(claimResult);
                return resultInfo;
            }
            // Only the scan membership type gets the ScanMemberCardCalendarManager reminder.
            if ("hwpass.com.huawei.pass.scan.membership".equals(passDBInfo.getPassTypeIdentifier())) {
                createCalendarRemind(mContext, passDBInfo);
            }
            // This check does not depend on the one above, so a scan membership pass with a
            // supported style gets both reminders.
            if (CalendarOperatorManager.isSupportedStyle(passDBInfo.getPassStyleIdentifier())) {
                CalendarOperatorManager.insertCalendarRemind(mContext, passDBInfo);
            }
            // Listeners hear about the type only when the caller asked for notification. The steps
            // below run either way.
            if (isNotify) {
                PassQueryManager.getInstance().notifyPassChanged(mContext, passDBInfo.getPassTypeIdentifier());
            }
            // Push notices tied to the pass are resolved for every inserted pass, before monitor
            // registration.
            new NoticePushOperator(mContext).resolvePushPass(passDBInfo);
            // A null passToken is allowed here. registerMonitorByType fetches a push token itself
            // when the type needs one.
            int registerResult = registerMonitorByType(passToken, passDBInfo);
            if (registerResult != 0) {
                PassUtil.deleteDir(passDir);
                reportLog("register monitor fail, passType is " + passDBInfo.getPassTypeIdentifier() + ";result is "
                        + registerResult);
                resultInfo.setPassDBInfo(passDBInfo);
                resultInfo.setPassResult(registerResult);
                return resultInfo;
            }
            // Reached only by a superaccesscard pass whose claim failed but whose registration
            // succeeded. claimWhiteCard has already deleted the temp dir in that case.
            if (claimResult != 0) {
                resultInfo.setPassDBInfo(passDBInfo);
                resultInfo.setPassResult(claimResult);
                return resultInfo;
            }
            // Success path. The temp dir goes, but the stored pass and its database row stay.
            PassUtil.deleteDir(passDir);
        }
        // passResult is forced to 0. Example: an update result of -99906 whose pass registers
        // cleanly ends here as 0.
        resultInfo.setPassDBInfo(passDBInfo);
        resultInfo.setPassResult(0);
        return resultInfo;
    }

    /**
     * Each instance builds its own handler on the context's main looper, and several methods
     * create new instances. All of those handlers clear the same static PROCESSING_PUSH_SET.
     */
    public PassDataManager(Context mContext) {
        this.mContext = mContext;
        mHandler = new ClearProcessingPushHandler(mContext.getMainLooper());
    }

    /**
     * Decides whether the card already has what it needs, so whiteCardApply can skip the claim.
     * Car key types return false when the type list has exactly one pass or the TA has no card for
     * the type, and true otherwise. Expand passes return true. Any other type returns true only
     * when the TA has a card for the type and id and checkOneCardAvailableAndHaveApplet agrees.
     */
    private boolean checkHaveApplet(IPassData passData, List<IPassData> passDataList, String passType, String passId) {
        LogC.info(TAG, "checkHaveApplet enter", false);
        if (PassTypeContants.getCarKeyPassTypes().contains(passType)) {
            TACardInfo cardInfo = WalletTAProxy.getCard(mContext, passType, "");
            // Java precedence groups this as (list non-null and size 1) or card null. Example: two
            // stored car key passes and a TA card give true. A single stored pass gives false even
            // when the TA has a card.
            if (passDataList != null && passDataList.size() == 1 || cardInfo == null) {
                LogC.info(TAG, "checkHaveApplet first car key, need to download applet", false);
                return false;
            }
            return true;
        }
        if (WhiteCardUtils.isExpandPass(passData)) {
            return true;
        }
        // Unlike the car key branch, this lookup uses the pass id as well as the type.
        TACardInfo cardInfo = WalletTAProxy.getCard(mContext, passType, passId);
        if (cardInfo != null) {
            return checkOneCardAvailableAndHaveApplet(passType, cardInfo);
        }
        return false;
    }

    /**
     * Every type except the ecard type returns true without further checks. For the ecard type the
     * TA card status must be 2 and selecting its AID applet must succeed. Either failure is logged
     * and reported and returns false.
     */
    private boolean checkOneCardAvailableAndHaveApplet(String passType, TACardInfo cardInfo) {
        LogC.printInfo(TAG, "checkOneCardAvailableAndHaveApplet, passType: " + passType + " status: "
                + cardInfo.getCardStatus() + ", aid: " + cardInfo.getAid());
        if (!TextUtils.equals(passType, "hwpass.huawei.welink.pass.ecard")) {
            return true;
        }
        if (cardInfo.getCardStatus() != 2) {
            reportLog("checkOneCardAvailableAndHaveApplet, cardStatus not available: " + cardInfo.getCardStatus());
            return false;
        }
        if (!PassAppletTaManager.getInstance().selectApplet(cardInfo.getAid())) {
            LogC.warn(TAG, "checkOneCardAvailableAndHaveApplet, isAppletExist false");
            reportLog("checkOneCardAvailableAndHaveApplet, isAppletExist false");
            return false;
        }
        return true;
    }

    /**
     * Checks the input for claimCard. It returns 91002 for a null record, 91009 when the
     * organization pass id or the type is empty, and 0 when both are present.
     */
    @Nullable
    private int claimParameter(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.info(TAG, "claimCard passDBInfo is null", false);
            return 91002;
        }
        if (!TextUtils.isEmpty(passDBInfo.getOrganizationPassId())
                && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
            return 0;
        }
        LogC.info(TAG, " passType or passId is null", false);
        return 91009;
    }

    /**
     * Claims only when the pass is not an oversea white card and isStandardCardNeedClaimCard says
     * it should. Otherwise it returns 0 without touching the card. On a non-zero
     * addConfirmPassData result it deletes the temp dir and uploads log code 3012, so the caller
     * must not use passDir again.
     */
    private int claimWhiteCard(PassDBInfo passDBInfo, String passDir, boolean isNotify, boolean isNeedClaimCard) {
        // The AID is looked up by type before the check, but isStandardCardNeedClaimCard uses it
        // only for standard card and CCC key types.
        boolean standardCardNeedClaimCard = isStandardCardNeedClaimCard(passDBInfo,
                StandardCardOperator.getAid(passDBInfo.getPassTypeIdentifier(), mContext), mContext);
        boolean isOverseaWhiteCard = OverseaWhiteCardUtils.isOverseaWhiteCard(passDBInfo.getPassTypeIdentifier(),
                passDBInfo.getOrganizationPassId(), mContext);
        int result = 0;
        if (!isOverseaWhiteCard && standardCardNeedClaimCard) {
            // Foreground confirm with isBackground false, so the 2K/4K access card limit in
            // addConfirmPassDataContinue applies.
            result = addConfirmPassData(passDBInfo, isNotify, isNeedClaimCard, false);
            if (!TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())
                    && !TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
                // Reported whenever type and id are present, with the result code as text, so
                // failed claims are reported as well.
                PassHianalyticsUtil.reportAddCardCardBind(passDBInfo.getPassTypeIdentifier(), "", String.valueOf(result));
                reportLog("pass card add success, serialNumber =" + PassUtil.anonymize(passDBInfo.getSerialNumber()));
            }
            if (result != 0) {
                PassUtil.deleteDir(passDir);
                reportLog("Claim a White Card fail, passType is " + passDBInfo.getPassTypeIdentifier() + ";result is "
                        + result);
                LogUploadOperator.getInstance(mContext)
                        .uploadLog(getPassGroup(passDBInfo.getPassTypeIdentifier(), mContext), "3012",
                        "Add confirm pass data failed", 14);
            }
        }
        return result;
    }

    /**
     * Parses the stored JSON and asks ScanMemberCardCalendarManager for the reminder. The outcome
     * is only logged. Unparsable JSON logs an error and adds nothing.
     */
    private void createCalendarRemind(Context context, PassDBInfo passDBInfo) {
        LogC.printInfo(TAG, "Enter createCalendarRemind, mContext is null ? " + (context == null));
        PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.error(TAG, "createCalendarRemind fail, passDataInfo is null.", false);
            return;
        }
        LogC.printInfo(TAG, "Exit createCalendarRemind success ? "
                + new ScanMemberCardCalendarManager().createCalendarRemind(context, passDataInfo));
    }

    /**
     * Relationship pushes are dropped and counted as successes, so they leave the cache without
     * being handled. Every other push goes through a PassPushHandler built for it.
     */
    private PassAddResultInfo dealOnePushdata(PassPushInfo pushInfo) {
        PassAddResultInfo resultInfo = new PassAddResultInfo();
        if (TextUtils.equals(pushInfo.getPassTypeIdentifier(), "hwpass.aid.pass.relationship")) {
            LogC.info(TAG, "dealOnePushdata give up this PassPushInfo: hwpass.aid.pass.relationship", false);
            resultInfo.setUpdatePassDataSuccess(true);
            return resultInfo;
        }
        String type = pushInfo.getType();
        String passTypeIdentifier = pushInfo.getPassTypeIdentifier();
        String serialNumber = pushInfo.getSerialNumber();
        LogC.printInfo(TAG,
                "dealOnePushdata enter type # passType # passId: " + type + " # " + passTypeIdentifier + " pushType = "
                + type + " # " + PassUtil.mask(serialNumber));
        // newInstance may return null. getPassAddResultInfo then reports failure, and the push
        // stays in the cache.
        PassAddResultInfo passAddResultInfo = getPassAddResultInfo(PassPushHandler.newInstance(mContext, pushInfo));
        LogC.printInfo(TAG, "dealOnePushdata result = " + passAddResultInfo.isUpdatePassDataSuccess());
        return passAddResultInfo;
    }

    /**
     * Sends back the pushes of a round. It clears the encrypted cache, sends the keys that must
     * stay (see getRemainPassPushList) to the delete endpoint with the tag, and writes back what
     * is left. On a good response carrying pushes and a tag it may call queryPushList again. When
     * the response has no pushes or no tag, it stores that tag. On failure the whole list is saved
     * back.
     */
    private void dealQueryPush(List<PassPushInfo> pushList, String updateTag, String source) {
        // The cache is cleared before the server call. Every branch below writes the list back
        // through saveRemainPushList.
        UserCenterPreferences.getInstance(mContext).putString("pass_data_upload", "");
        List<String> remainPassPushList = getRemainPassPushList(pushList);
        LogC.info(TAG, "PassDataManager isUpdatePassDataSuccess", false);
        DeletePassPushResponse response = new PassTaskServer(mContext)
                .deletePassPush(PhoneDeviceUtil.getDeviceId(), updateTag, remainPassPushList);
        if (response != null && response.getReturnCode() == 0) {
            // When keys remain, the saved list is pushList filtered by filterPushList against
            // them. When none remain, the full pushList is saved.
            List<PassPushInfo> leftPushList = remainPassPushList.size() > 0
                    ? PassUtil.filterPushList(pushList, remainPassPushList) : pushList;
            PassUtil.saveRemainPushList(mContext, leftPushList);
            if (response.getPushList() != null && response.getPushList().size() > 0
                    && !TextUtils.isEmpty(response.getUpdateTag())) {
                LogC.info(TAG, "delete push is true", false);
                logSerialNumberInfo(response.getPushList(), "deletePassPushResponse");
                PassUtil.reportEvent("Wallet_071019", 2000, "DeletePassPushResponse upload success",
                        "" + response.getUpdateTag());
                // Starts a new round with the delete response's list and tag when that list has
                // pushes that are not among the remain keys, or when no keys remained. When
                // neither holds, the new tag is not saved anywhere in this method.
                if (PassUtil.hasNewPush(response.getPushList(), remainPassPushList) || remainPassPushList.size() == 0) {
                    LogC.info(TAG, "delete push continue query", false);
                    queryPushList(response.getPushList(), response.getUpdateTag(), source);
                }
            } else {
                // Saves the tag for the next doUpdatePushList query. This branch also runs when
                // the returned list is empty or null.
                UserCenterPreferences.getInstance(mContext).putString("updateTag", response.getUpdateTag());
            }
        } else {
            // A failed or missing response keeps every push in the cache for the next round.
            PassUtil.saveRemainPushList(mContext, pushList);
        }
    }

    /**
     * Side effects that depend on the push: an epcard delete clears the health-code flag. A
     * medicare delete clears the medicare card; a medicare insert stores the card when none is
     * stored yet.
     */
    private void dealSpecialData(List<PassPushInfo> pushList) {
        // Called only with the server list, not the cached pushes, and it runs before
        // dealQueryPush sends anything back.
        for (PassPushInfo pushInfo : pushList) {
            if ("hwpass.license.epcard".equals(pushInfo.getPassTypeIdentifier()) && "delete".equals(pushInfo.getType())) {
                EpHealthCodeUtils.setHealthCodeExist(false);
            }
            if ("hwpass.license.medicare.card".equals(pushInfo.getPassTypeIdentifier())
                    && "delete".equals(pushInfo.getType())) {
                MedicareCardUtils.onCardDeleted(mContext, pushInfo.getSerialNumber());
            }
            if ("hwpass.license.medicare.card".equals(pushInfo.getPassTypeIdentifier())
                    && "insert".equals(pushInfo.getType()) && !MedicareCardUtils.isMedicareCardInfoExist(mContext)) {
                MedicareCardUtils.saveMedicareCardInfo(mContext, pushInfo.getSerialNumber());
            }
        }
    }

    /**
     * Used when a pass says not to create a white card but the TA already holds one. Boarding
     * passes go to requestBoardWhiteCardInfo with default fields. For other types there must be a
     * TA card (92006 if not). Then the applet is deleted (90005 on failure) and the TA entry
     * removed (90006 on failure), and the delete is reported with code 0.
     */
    private int deleteAppletAndTa(PassDBInfo passDBInfo, RequestWhiteCardInfoOperator operator, boolean isCardExist) {
        if ("hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier())) {
            return operator.requestBoardWhiteCardInfo(passDBInfo, operator.createDefaultFieldList(), isCardExist);
        }
        TACardInfo cardInfo = WalletTAProxy.getCard(mContext, passDBInfo.getPassTypeIdentifier(),
                passDBInfo.getOrganizationPassId());
        if (cardInfo == null) {
            return 92006;
        }
        LogC.info(TAG, "[WhiteCard]deleteAppletAndTa Begin:", false);
        DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(mContext, null);
        // The applet is deleted before the TA entry. If the applet delete fails, the TA entry
        // stays untouched.
        if (!deleteOperator.deleteApplet(cardInfo.getPassTypeId(), cardInfo.getAid(), "NO_REPORT_TYPE")) {
            LogC.info(TAG, "[WhiteCard]deleteAppletAndTa End: Delete Applet Failed.", false);
            return 90005;
        }
        if (!deleteOperator.deleteTa(cardInfo.getAid())) {
            LogC.info(TAG, "[WhiteCard]deleteAppletAndTa End: Delete TA Failed.", false);
            return 90006;
        }
        LogC.info(TAG, "[WhiteCard]deleteAppletAndTa End.", false);
        PassReportManager reportManager = new PassReportManager(mContext);
        reportManager.setSerialNumber(passDBInfo.getSerialNumber());
        reportManager.reportDelete(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), 0,
                new PassReportExtraParams(new ArrayList<>()));
        return 0;
    }

    /**
     * Runs only for the public credential pass type, with a serial number and a live network. It
     * scans stored passes of that type for one whose serial matches and whose credential type
     * BydCarKeyUtils.isBydCarKey accepts. No stored pass ids clears that credential type and moves
     * on. Ids that do not include this credential id delete through deletePassWhiteThird and stop
     * the scan. Otherwise the card is deleted directly, reported, and ac.common listeners are
     * notified.
     */
    private static void deleteCredentialPass(Context context, String passType, String serialNumber,
            PassCommonConstants.ReportSource source) {
        if (!TextUtils.equals(passType, "hwpass.type.credential.hmspublic")) {
            return;
        }
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.printInfo(TAG, "deleteCredentialPass: network is not");
            return;
        }
        List<PassDBInfo> passList = PassOperateManager.getInstance(context)
                .queryByPassType("hwpass.type.credential.hmspublic");
        if (passList != null && passList.size() != 0) {
            for (PassDBInfo passDBInfo : passList) {
                String credentialPassType = passDBInfo.getCredentialPassType();
                if (!BydCarKeyUtils.isBydCarKey(credentialPassType)
                        || !TextUtils.equals(passDBInfo.getSerialNumber(), serialNumber)) {
                    continue;
                }
                // getPassIds returns the pass ids recorded for this credential type. A null or
                // empty value means nothing is recorded, so the type's record is cleared and the
                // scan moves on.
                String passIds = BydCarKeyUtils.getInstance(context).getPassIds(credentialPassType);
                if (StringUtil.isNull(passIds)) {
                    BydCarKeyUtils.getInstance(context).clear(credentialPassType);
                    LogC.printInfo(TAG, "deleteCredentialPass:  is null");
                    continue;
                }
                // The substring check means a recorded id list only has to contain the credential
                // pass id somewhere in it.
                if (!passIds.contains(passDBInfo.getCredentialPassId())) {
                    LogC.printInfo(TAG, "deleteCredentialPass: is other passId ");
                    LogC.printInfo(TAG,
                            "deleteCredentialPass: result=" + DeletePassManager.getInstance()
                            .deletePassWhiteThird(credentialPassType, passDBInfo.getCredentialPassId(), true,
                            new DeleteWhiteCardExtraParams("THIRD_PARTY_DELETE_CARD").deleteSource(source), false));
                    return;
                }
                // The internal delete is passed true as its last argument, while the third-party
                // path above passes false.
                boolean isDeleted = new DeleteWhiteCardOperator(context, null)
                        .deleteWhiteCardInternal(credentialPassType, passDBInfo.getCredentialPassId(),
                        BydCarKeyUtils.getAid(credentialPassType),
                        new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD").deleteSource(source), true);
                LogC.printInfo(TAG, "deleteCredentialPass: deletePass " + isDeleted + ","
                        + PassUtil.mask(passDBInfo.getCredentialPassId()));
                // The preference key is written with its own name as the value. whiteCardApply
                // sets it back to empty before each claim.
                UserCenterPreferences.getInstance(context).putString("pass_delete_id_key", "pass_delete_id_key");
                HashMap<String, String> passInfoMap = ReportWalletKitEventManager.getInstance(context)
                        .getPassDataFieldsInfo(credentialPassType, passDBInfo.getCredentialPassId());
                ReportWalletKitEventManager.getInstance(context)
                        .reportEvent("DELETE_CARD", passInfoMap.get("passTypeId"), passInfoMap.get("pass_style_id_key"),
                        passInfoMap.get("passId"), "REMOTE_DELETE_CARD", null);
                if (isDeleted) {
                    // A successful delete also clears the push cache, so any cached pushes are
                    // dropped.
                    UserCenterPreferences.getInstance(context).putString("pass_data_upload", "");
                }
                // Listeners for the common access card type are notified whatever the delete
                // result.
                PassQueryManager.getInstance().notifyPassChanged(context, "hwpass.ac.common");
            }
        }
    }

    /**
     * Handles a delete push, with steps in this order: remove the access card relationship, delete
     * type 14 TA cards that are neither ICCE nor CCC keys as a whole card, match the serial, then
     * handle CCC keys, nullify type 13 cards, check ICCE, clean up credentials and do the plain
     * delete. It returns false only when a step fails. A serial that is not on the device returns
     * true.
     */
    public static boolean deletePassData(Context context, PassPushInfo pushInfo,
            PassCommonConstants.ReportSource source) {
        LogC.printInfo(TAG, "[pass]deletePassData: start ");
        String passTypeIdentifier = pushInfo.getPassTypeIdentifier();
        String serialNumber = pushInfo.getSerialNumber();
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByPassType(passTypeIdentifier);
        IPassManagerImpl impl = new IPassManagerImpl();
        // For the two access card types the AID-to-pass relationship must go first. If that fails,
        // the whole delete returns false.
        if (taCardInfo != null && taCardInfo.getAid() != null
                && (TextUtils.equals(passTypeIdentifier, "hwpass.ac.common")
                || TextUtils.equals(passTypeIdentifier, "hwpass.ac.blankcard"))) {
            if (!impl.deleteAidPassRelationship(context, taCardInfo.getAid())) {
                LogC.printInfo(TAG, "delete aidPassRelative error ");
                return false;
            }
            LogC.printInfo(TAG, "delete aidPassRelative success ");
        }
        // This whole-card delete uses the TA card's own type and id and ignores the push serial.
        // Its result is not checked, and the method returns true.
        if (taCardInfo != null && taCardInfo.getCardType() == 14 && !CarKeyUtil.isIcceCarKey(passTypeIdentifier)
                && !CCCDigitalKeyUtil.isCccKey(passTypeIdentifier)) {
            DeleteWhiteCardOperator operator = new DeleteWhiteCardOperator(context, null);
            String cardPassType = taCardInfo.getPassTypeId();
            String aid = taCardInfo.getAid();
            operator.deleteWhiteCardInternal(cardPassType, taCardInfo.getPassId(), aid,
                    new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD").deleteSource(source), false);
            return true;
        }
        List<IPassData> passDataList = impl.queryPassDataByType(passTypeIdentifier);
        // No database rows but a file for the type means storage disagrees. The method returns
        // false, so the push does not count as handled.
        if (ListUtils.isEmpty(passDataList) && isFileExistByPassType(context, passTypeIdentifier)) {
            String message = "[deletePassData] db not exist but file exist, passType:" + passTypeIdentifier;
            LogC.printInfo(TAG, message);
            PassUtil.uploadLog(message);
            return false;
        }
        // Finds the first stored pass whose parsed serial equals the push serial. Rows whose JSON
        // fails to parse are skipped, and passId stays null when nothing matches.
        Iterator<IPassData> iterator = passDataList.iterator();
        String passId;
        while (true) {
            if (!iterator.hasNext()) {
                passId = null;
                break;
            }
            PassDataInfo passDataInfo = PassUtil.fromJson(iterator.next().getPassData(), PassDataInfo.class);
            String localSerialNumber;
            if (passDataInfo == null) {
                localSerialNumber = "";
            } else {
                localSerialNumber = passDataInfo.getSerialNumber();
            }
            if (!TextUtils.isEmpty(localSerialNumber) && localSerialNumber.equals(serialNumber) && passDataInfo != null) {
                passId = passDataInfo.getOrganizationPassId();
                break;
            }
        }
        // The serial is not stored on this device, so the delete counts as done.
        if (TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "deletePassData no matched pass in this device, so it is OK", false);
            return true;
        }
        // CCC keys are deleted through the operator with the matched pass id and the TA card's
        // type and AID.
        if (taCardInfo != null && taCardInfo.getCardType() == 14 && CCCDigitalKeyUtil.isCccKey(passTypeIdentifier)) {
            LogC.info(TAG, "deletePassData CCCPass delete start", false);
            new DeleteWhiteCardOperator(context, null)
                    .deleteWhiteCardWithParams(taCardInfo.getPassTypeId(), passId, taCardInfo.getAid(),
                    new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD").deleteSource(source));
            return true;
        }
        // Type 13 cards are nullified through the access card module by issuer id and AID. The
        // result code is only logged, and true is returned at once.
        BaseCardInfo cardInfo = WalletTAProxy.getCard(context, passTypeIdentifier, passId);
        if (cardInfo != null && cardInfo.getCardType() == 13) {
            if (cardInfo.getCardType() == 13) {
                String issuerId = cardInfo.getIssuerId();
                String aid = cardInfo.getAid();
                PassCommonRouter.getAccessCardOperateLogicApi(context).nullifyCard(issuerId, aid,
                        resultCode -> LogC.info(TAG, "resultCode =" + resultCode, false));
            }
            return true;
        }
        // False only for an ICCE credential found off the main thread, which has already been
        // marked with pass state 3.
        if (!isNeedContinueAndUpdate(context, passTypeIdentifier, serialNumber)) {
            return true;
        }
        LogC.printInfo(TAG, "deletePassData: enter next ");
        // Credential cleanup runs before the plain delete of the matched pass.
        deleteCredentialPass(context, passTypeIdentifier, serialNumber, source);
        return deletePassOnly(context, passTypeIdentifier, impl, passId, source);
    }

    /**
     * On a 0 result it also removes the pass's geofences and clears its notifications. Any other
     * result is logged and returns false.
     */
    private static boolean deletePassOnly(Context context, String passType, IPassManagerImpl impl, String passId,
            PassCommonConstants.ReportSource source) {
        LogC.printInfo(TAG, "deletePassData passId matched");
        int result = impl.deletePass(passType, passId,
                new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD").deleteSource(source), false);
        if (result == 0) {
            removeGeofence(context, passType, passId);
            LogC.info(TAG, "deletePassData delete pass card by push msg successfully type : " + passType, false);
            new PassPushManager(context).cleanNotification(passId);
            return true;
        }
        LogC.error(TAG, "deletePassData delete pass card by push msg failed, return code # passType :" + result + " # "
                + passType, false);
        return false;
    }

    /**
     * Marks AccessKeyBackUpManager as in push backup while the loop runs and clears the mark
     * afterwards. Pushes are handled in order. Each key leaves PROCESSING_PUSH_SET whether or not
     * its push worked. Successful pushes leave pushCacheList, and each successful pass type is
     * added to passTypeList once. Failed pushes stay cached for the next round.
     */
    private void doPushBackUp(List<PassPushInfo> pushList, ArrayList<String> groupList, String source,
            List<PassPushInfo> pushCacheList, List<String> passTypeList) {
        AccessKeyBackUpManager.getInstance().setPushBackUp(true);
        for (int i = 0; i < pushList.size(); i++) {
            PassAddResultInfo resultInfo = dealOnePushdata(pushList.get(i));
            PROCESSING_PUSH_SET.remove(pushList.get(i).getPushKey());
            if (resultInfo.isUpdatePassDataSuccess()) {
                pushCacheList.remove(pushList.get(i));
                if (resultInfo.getPassDBInfo() != null
                        && !TextUtils.isEmpty(resultInfo.getPassDBInfo().getPassTypeIdentifier())
                        && !passTypeList.contains(resultInfo.getPassDBInfo().getPassTypeIdentifier())) {
                    passTypeList.add(resultInfo.getPassDBInfo().getPassTypeIdentifier());
                }
            }
        }
        AccessKeyBackUpManager.getInstance().setPushBackUp(false);
    }

    /**
     * Refreshes the TA card from the pass's stored fields. The name comes from text[0]. An address
     * type sets the address type and style 0. A picture URL containing personalise sets style 2.
     * An append field activeStateInAddress equal to 1 sets status 2. Example: an address type
     * together with a personalise URL ends with style 2, because that check runs second. Returns
     * whether the TA update worked.
     */
    private static boolean editSuperAccessUpdateTA(Context context, TACardInfo taCardInfo, PassDBInfo passDBInfo) {
        String cardName = WhiteCardUtils.getFieldValue(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), "text[0]");
        String addressType = WhiteCardUtils.getFieldValue(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
                "AddressType");
        String picUrl = WhiteCardUtils.getFieldValue(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
                "EMUI10PicUrl");
        if (!TextUtils.isEmpty(addressType)) {
            taCardInfo.setAddressType(addressType);
            taCardInfo.setCardStyle("0");
        }
        if (!TextUtils.isEmpty(picUrl) && picUrl.contains("personalise")) {
            taCardInfo.setCardStyle("2");
        }
        taCardInfo.setCardName(cardName);
        taCardInfo.setUpdateTime(System.currentTimeMillis());
        PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
            if (appendFields != null) {
                for (PassDataFieldInfo fieldInfo : appendFields) {
                    if (TextUtils.equals(fieldInfo.getKey(), "activeStateInAddress")
                            && TextUtils.equals(fieldInfo.getValue(), "1")) {
                        taCardInfo.setCardStatus(2);
                        break;
                    }
                }
            }
        }
        return WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
    }

    /**
     * Returns the value of the first common field keyed COPYCARDTYPE, or null when there is none.
     * It calls getFields() without a null check.
     */
    private static String getAccessCopyType(PassDataInfo passDataInfo) {
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields == null) {
            return null;
        }
        for (PassDataFieldInfo fieldInfo : commonFields) {
            if (fieldInfo.getKey().equals("COPYCARDTYPE")) {
                return fieldInfo.getValue();
            }
        }
        return null;
    }

    /**
     * Returns "" when the type is empty or has no rows, the chosen row's token when it is set, and
     * the string "true" when a row exists without a token. getUpdatePassList stops on "" and
     * otherwise stores the returned value as the token.
     */
    private static String getAuthorizationToken(Context context, String passType) {
        boolean empty = TextUtils.isEmpty(passType);
        String token = "";
        if (!empty) {
            List<PassDBInfo> passList = PassOperateManager.getInstance(context)
                    .queryMainTable("passTypeIdentifier", passType);
            if (passList != null && passList.size() > 0) {
                // getPassDBInfo prefers a row that may create a white card and has an organization
                // pass id, falling back to the first row.
                PassDBInfo passDBInfo = getPassDBInfo(passList);
                if (passDBInfo == null) {
                    LogC.info(TAG, "getAuthorizationToken passDBInfo is empty", false);
                    return "";
                }
                PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
                if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getAuthorizationToken())) {
                    token = passDataInfo.getAuthorizationToken();
                } else {
                    LogC.info(TAG, "getAuthorizationToken passDataInfo is empty", false);
                    token = "true";
                }
            }
        }
        LogC.info(TAG, "getAuthorizationToken is empty:" + TextUtils.isEmpty(token), false);
        return token;
    }

    /**
     * Builds a listener. On each load it scans the list for the target type and id, and on a match
     * calls onSuccess and unsubscribes itself. With a null loadCallback it never unsubscribes. Two
     * matches in the same list call onSuccess twice, because the loop keeps going after a match.
     */
    private static IPassDataCallback getIPassDataCallback(String targetPassType, String targetPassId,
            QueryPassLoadCallback loadCallback) {
        return new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                LogC.info(PassDataManager.TAG, "[pass]getIPassDataCallback enter", false);
                for (int i = 0; i < list.size(); i++) {
                    LogC.info(PassDataManager.TAG, "[pass]getIPassDataCallback i=" + i, false);
                    if (list.get(i) != null) {
                        String passType = list.get(i).getPassType();
                        String passId = list.get(i).getPassId();
                        if (TextUtils.equals(targetPassType, passType) && TextUtils.equals(targetPassId, passId)) {
                            LogC.info(PassDataManager.TAG, "[pass]queryPassDataByPassId subscribePassData onSuccess",
                                    false);
                            if (loadCallback != null) {
                                loadCallback.onSuccess();
                                new IPassManagerImpl().unsubscribePassData(this);
                            }
                        }
                    }
                }
                LogC.info(PassDataManager.TAG, "[pass]getIPassDataCallback end", false);
            }
        };
    }

    /**
     * A null handler gives failure. In the foreground the handler runs on this thread. In the
     * background it is scheduled with ThreadPoolFactory.executeDelay(5L, ...) and this thread
     * waits up to 15 seconds. If the wait runs out, the starting empty result is returned while
     * the task may still run later. The 5 and 15 are the same values as BACKGROUND_DELAY_TIME and
     * BACKGROUND_WAIT_ONE_PASS_TIME.
     */
    private PassAddResultInfo getPassAddResultInfo(PassPushHandler handler) {
        // An AtomicReference lets the pool thread's result be seen by the waiting thread once the
        // latch is released.
        AtomicReference<PassAddResultInfo> reference = new AtomicReference<>(new PassAddResultInfo());
        if (handler == null) {
            reference.get().setUpdatePassDataSuccess(false);
            return reference.get();
        }
        if (!MyLifeCycleCallback.getInstance().isInForeground()) {
            LogC.printInfo(TAG, "do getPassAddResultInfo delay, cause in background");
            CountDownLatch latch = new CountDownLatch(1);
            ThreadPoolFactory.executeDelay(5L, 10020, TAG, "updatePushListAfterPermissionSuccess", () -> {
                reference.set(handler.handle());
                latch.countDown();
            });
            try {
                LogC.printInfo(TAG, "queryPassDataFromFile waitResult " + latch.await(15L, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                LogC.printInfo(TAG, "queryPassDataFromFile wait is over time");
            }
        } else {
            LogC.printInfo(TAG, "do getPassAddResultInfo immediately");
            reference.set(handler.handle());
        }
        return reference.get();
    }

    /**
     * Chooses which stored row of a type to use: the first whose isCreateWhiteCard append field is
     * "true" and which has an organization pass id. A missing field counts as "true", and when the
     * key appears more than once the last value wins. Otherwise it falls back to the first row.
     * Example: rows A (false) and B (no field, has id) give B. If B had no id, the result would be
     * A.
     */
    private static PassDBInfo getPassDBInfo(List<PassDBInfo> passList) {
        LogC.info(TAG, "getPassDBInfo enter", false);
        if (passList != null && passList.size() != 0) {
            for (int i = 0; i < passList.size(); i++) {
                PassDataInfo passDataInfo = PassUtil.fromJson(passList.get(i).getPassData(), PassDataInfo.class);
                String isCreateWhiteCard;
                if (passDataInfo != null && passDataInfo.getFields() != null
                        && passDataInfo.getFields().getAppendFields() != null) {
                    isCreateWhiteCard = "true";
                    for (PassDataFieldInfo fieldInfo : passDataInfo.getFields().getAppendFields()) {
                        if (fieldInfo != null && "isCreateWhiteCard".equals(fieldInfo.getKey())) {
                            isCreateWhiteCard = fieldInfo.getValue();
                        }
                    }
                } else {
                    isCreateWhiteCard = "true";
                }
                if ("true".equals(isCreateWhiteCard) && passDataInfo != null
                        && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                    return passList.get(i);
                }
            }
            return passList.get(0);
        }
        LogC.info(TAG, "getPassDBInfo is null", false);
        return null;
    }

    /**
     * Fills in a push's missing URL and token from the stored pass before loading. With no URL
     * found it returns true. With a stored pass that has no URL (the "true" marker) it returns
     * false. With no token found it returns true. Otherwise it loads through
     * loadUpdatePassListByPass when the type is set. A null push or an empty type returns false.
     */
    public static boolean getUpdatePassList(Context context, PassPushInfo pushInfo, String appName) {
        LogC.info(TAG, "getUpdatePassList enter", false);
        if (pushInfo != null && TextUtils.isEmpty(pushInfo.getWebServiceURL())) {
            String webServiceURL = getWebServiceURL(context, pushInfo.getPassTypeIdentifier());
            if (TextUtils.isEmpty(webServiceURL)) {
                LogC.info(TAG, "getUpdatePassList webServiceURL is empty", false);
                return true;
            }
            if (webServiceURL.equals("true")) {
                LogC.info(TAG, "getUpdatePassList webServiceURL is exist", false);
                return false;
            }
            LogC.info(TAG, "getUpdatePassList other", false);
            pushInfo.setWebServiceURL(webServiceURL);
        }
        if (pushInfo != null && TextUtils.isEmpty(pushInfo.getAuthorizationToken())) {
            String authorizationToken = getAuthorizationToken(context, pushInfo.getPassTypeIdentifier());
            if (TextUtils.isEmpty(authorizationToken)) {
                LogC.info(TAG, "getUpdatePassList authorizationToken is empty", false);
                return true;
            }
            pushInfo.setAuthorizationToken(authorizationToken);
        }
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getPassTypeIdentifier())) {
            return loadUpdatePassListByPass(context, pushInfo, appName, false);
        }
        LogC.info(TAG, "getUpdatePassList passTypeIdentifier is empty", false);
        return false;
    }

    /**
     * Returns the chosen row's URL. It returns the marker "true" when rows exist without a URL, or
     * when there are no rows but a pass file for the type exists, and "" in all other cases.
     */
    private static String getWebServiceURL(Context context, String passType) {
        boolean empty = TextUtils.isEmpty(passType);
        String webServiceURL = "";
        if (!empty) {
            List<PassDBInfo> passList = PassOperateManager.getInstance(context)
                    .queryMainTable("passTypeIdentifier", passType);
            if (passList != null && passList.size() > 0) {
                PassDBInfo passDBInfo = getPassDBInfo(passList);
                if (passDBInfo == null) {
                    LogC.info(TAG, "getWebServiceURL passDBInfo is empty", false);
                    return "";
                }
                PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
                if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getWebServiceURL())) {
                    webServiceURL = passDataInfo.getWebServiceURL();
                } else {
                    LogC.info(TAG, "getWebServiceURL passDataInfo is empty", false);
                    webServiceURL = "true";
                }
            } else if (isFileExistByPassType(context, passType)) {
                LogC.info(TAG, "getWebServiceURL isFileExistByPassType is exist", false);
                webServiceURL = "true";
            }
        }
        LogC.info(TAG, "getWebServiceURL is empty: " + TextUtils.isEmpty(webServiceURL), false);
        return webServiceURL;
    }

    /**
     * Handles the types isApplicationJump passes on. No-jump types confirm and back up without a
     * screen. The gift card server type confirms, backs up, and then either reports a purchase
     * (cardType 0) or opens the gift card detail for the parent pass. Passes that
     * isStandardCardNeedClaim rejects confirm without a screen. Every other type confirms and
     * opens PassAddSuccessActivity.
     */
    private PassResponseInfo handleCricleComplex(PassDBInfo passDBInfo, Intent intent, String jumpSource,
            IPassManagerImpl impl, int jumpType) {
        // This AID comes from IPassManagerImpl by the pass's own type, while isApplicationJump
        // computes its own from the owner type.
        String aid = IPassManagerImpl.getAid(passDBInfo.getPassTypeIdentifier(), mContext);
        if (verifyNoJumpPassTypeIdentifier(passDBInfo.getPassTypeIdentifier())) {
            LogC.info(TAG, " add ydsh certificate", false);
            reportMembershipCardBind(passDBInfo, jumpSource);
            return noJumpActivity(impl, passDBInfo);
        }
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passDBInfo.getPassTypeIdentifier())) {
            LogC.info(TAG, " add gift card and jump", false);
            int addResult = impl.addPassConfirm();
            impl.notifyAddResult(addResult);
            setBackup(addResult, passDBInfo);
            PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
            reportGiftAndSubInfo(passDataInfo);
            PassDataField fields = passDataInfo.getFields();
            // A cardType of 0 reports the purchase and returns the add result without opening any
            // screen.
            if ("0".equals(WhiteCardUtils.getFieldValue(fields, "cardType"))) {
                String title = WhiteCardUtils.getFieldValue(passDataInfo.getPassTypeIdentifier(),
                        passDataInfo.getOrganizationPassId(), "title");
                String name = WhiteCardUtils.getFieldValue(passDataInfo.getPassTypeIdentifier(),
                        passDataInfo.getOrganizationPassId(), "name");
                String serialNumber = passDataInfo.getSerialNumber();
                BaseHianalyticsUtil.reportEvent("membership_gift_card_purchase_success_eventid", 2,
                        "gift card purchase success, serialNumber = " + PassUtil.anonymize(serialNumber));
                MembershipHiAnalyticsUtil.reportGiftCardPurchase(passDataInfo.getPassTypeIdentifier(), title, name,
                        addResult, serialNumber);
                return PassUtil.buildResponse(addResult);
            }
            // Other gift card kinds open the detail screen only after a successful confirm.
            if (addResult != 0) {
                return PassUtil.buildResponse(addResult);
            }
            // The detail screen opens on the parentPassID field, not on this pass's own id.
            intent.putExtra("PassId", WhiteCardUtils.getFieldValue(fields, "parentPassID"));
            intent.putExtra("PassType", passDBInfo.getPassTypeIdentifier());
            intent.setClassName(mContext.getPackageName(),
                    "com.huawei.wallet.pass.giftcard.view.detail.GiftCardDetailActivity");
            startApplicationJump(passDBInfo, intent, jumpSource, impl, jumpType);
            return PassUtil.buildResponse(0);
        }
        // A false answer means confirm only. The result is returned and no screen is started.
        if (!isStandardCardNeedClaim(passDBInfo, aid, mContext)) {
            int addResult = impl.addPassConfirm();
            impl.notifyAddResult(addResult);
            if (addResult != 0) {
                return PassUtil.buildResponse(addResult);
            }
            LogC.info(TAG, "add ble pass success", false);
            return PassUtil.buildResponse(0);
        }
        impl.notifyAddResult(impl.addPassConfirm());
        intent.setClass(mContext, PassAddSuccessActivity.class);
        intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
        startApplicationJump(passDBInfo, intent, jumpSource, impl, jumpType);
        return PassUtil.buildResponse(0);
    }

    /**
     * Finds the stored authorization token for a type and serial. It first uses the serial-number
     * query and returns the first row's token when that is non-empty. Then it scans every row of
     * the type, where the last row with a matching serial wins even if its token is empty. Returns
     * "" when either input is empty or nothing matches.
     */
    private static String isExistSerialNumber(Context context, String passType, String serialNumber) {
        LogC.info(TAG, "isExistSerialNumber enter passType= " + passType + " serialNum= " + PassUtil.mask(serialNumber),
                false);
        boolean empty = TextUtils.isEmpty(passType);
        String token = "";
        if (!empty && !TextUtils.isEmpty(serialNumber)) {
            List<PassDBInfo> serialList = PassOperateManager.getInstance(context)
                    .queryBySerialNumber(passType, serialNumber);
            if (!ListUtils.isEmpty(serialList)) {
                LogC.printInfo(TAG,
                        "isExistSerialNumber queryPassMainTableDataBySerialNumber passDBInfoList size = "
                        + serialList.size());
                PassDataInfo passDataInfo = PassUtil.fromJson(serialList.get(0).getPassData(), PassDataInfo.class);
                if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getAuthorizationToken())) {
                    String authorizationToken = passDataInfo.getAuthorizationToken();
                    LogC.printInfo(TAG, "isExistSerialNumber queryPassMainTableDataBySerialNumber authorizationToken");
                    return authorizationToken;
                }
            }
            LogC.printInfo(TAG, "isExistSerialNumber queryPassMainTableDataBySerialNumber empty");
            List<PassDBInfo> passList = PassOperateManager.getInstance(context)
                    .queryMainTable("passTypeIdentifier", passType);
            if (ListUtils.isEmpty(passList)) {
                LogC.printInfo(TAG, "isExistSerialNumber queryPassMainTableSimple empty");
                return "";
            }
            for (PassDBInfo passDBInfo : passList) {
                PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
                if (passDataInfo == null) {
                    continue;
                }
                LogC.printInfo(TAG,
                        "isExistSerialNumber data type = " + passDBInfo.getPassTypeIdentifier() + " serialNum = "
                        + PassUtil.mask(passDBInfo.getSerialNumber()) + " token empty "
                        + TextUtils.isEmpty(passDataInfo.getAuthorizationToken()));
                if (TextUtils.equals(serialNumber, passDataInfo.getSerialNumber())) {
                    LogC.info(TAG, "isExistSerialNumber serialNumber is exist", false);
                    token = passDataInfo.getAuthorizationToken();
                }
            }
            LogC.printInfo(TAG, "isExistSerialNumber authorizationToken empty " + TextUtils.isEmpty(token));
        }
        return token;
    }

    /**
     * Matches by file-name prefix in the pass dir. Example: type "a.b" also matches a file whose
     * name starts with "a.bc".
     */
    public static boolean isFileExistByPassType(Context context, String passType) {
        LogC.info(TAG, "isFileExistByPassType enter passType=" + passType, false);
        File[] files = PassFileManager.getInstance(context).listPassFiles(PassUtil.getPassDir());
        LogC.info(TAG, "isFileExistByPassType files.length is" + files.length, false);
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith(passType)) {
                LogC.info(TAG, "isFileExistByPassType file is exists", false);
                return true;
            }
        }
        return false;
    }

    /**
     * True only for the key_accesscard group, when the pass's COPYCARDTYPE is a type
     * isMifare2K4KCard accepts and the TA already holds three or more such cards. Example: two
     * existing 2K/4K cards give false, three give true.
     */
    private static boolean isM4OverLimitAccessCard(PassDataInfo passDataInfo, Context context) {
        if ("key_accesscard".equals(getPassGroup(passDataInfo, context))) {
            String accessCopyType = getAccessCopyType(passDataInfo);
            if (StringUtil.isEmpty(accessCopyType, true)) {
                return false;
            }
            if (!com.huawei.wallet.base.whitecard.utils.WhiteCardUtils.isMifare2K4KCard(accessCopyType)) {
                return false;
            }
            ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(context).getAllCards();
            if (cardList != null) {
                int m4Count = 0;
                for (TACardInfo cardInfo : cardList) {
                    if (com.huawei.wallet.base.whitecard.utils.WhiteCardUtils.isMifare2K4KCard(cardInfo)) {
                        m4Count++;
                    }
                }
                if (m4Count >= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On the main thread it returns true without a database query. Off it, the first row for the
     * serial is checked. An ICCE credential is set to pass state 3 and saved, and the delete stops
     * with false. No rows, or any other credential, returns true.
     */
    private static boolean isNeedContinueAndUpdate(Context context, String passType, String serialNumber) {
        LogC.printInfo(TAG, "isNeedContinueDelete");
        // Comparing the main looper to the current thread's looper is how the main thread is
        // detected here.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogC.printInfo(TAG, "isNeedContinueDelete thread is main");
            return true;
        }
        List<PassDBInfo> passList = PassOperateManager.getInstance(context).queryBySerialNumber(passType, serialNumber);
        if (passList != null && passList.size() > 0) {
            PassDBInfo passDBInfo = passList.get(0);
            if (CarKeyUtil.isIcceCarKey(passDBInfo.getCredentialPassType())) {
                LogC.printInfo(TAG, "isNeedContinueDelete, icce credential.");
                passDBInfo.setPassState(3);
                PassOperateManager.getInstance(context).update(passDBInfo);
                return false;
            }
            return true;
        }
        LogC.printInfo(TAG, "isNeedContinueDelete list is empty.");
        return true;
    }

    /**
     * No report for these: status other than 1, expand passes, eID base, the key and access
     * groups, car keys, credentials, the amber organization type and bike cards.
     */
    private boolean isNeedPassReport(PassDBInfo passDBInfo, IPassDataImpl passData) {
        String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
        // The group comes from BackupRecoveryUtil, not from the expand-table lookups that other
        // methods here use.
        String passGroup = BackupRecoveryUtil.getPassGroup(passTypeIdentifier, mContext);
        int status = passDBInfo.getStatus();
        boolean isNeedReport = true;
        if (status != 1 || WhiteCardUtils.isExpandPass(passData)
                || passDBInfo.getPassTypeIdentifier().equals("hwpass.eid.cn.base")
                || TextUtils.equals(passGroup, "key_accesscard") || TextUtils.equals(passGroup, "super_accesscard")
                || TextUtils.equals(passGroup, "key_household") || TextUtils.equals(passGroup, "key_device")
                || TextUtils.equals(passGroup, "key_organization") || TextUtils.equals(passGroup, "card_allpowerful")
                || TextUtils.equals(passGroup, "key_car") || TextUtils.equals(passGroup, "CarKey_HQ")
                || TextUtils.equals(passTypeIdentifier, "hwpass.organization.amber")
                || TextUtils.equals(passGroup, "credential") || AccessCardUtil.isBikeCard(passTypeIdentifier)) {
            isNeedReport = false;
        }
        LogC.info(TAG,
                "isNeedPassReport finish, passTypeId|passTypeGroup|isNeedPassReport = " + passTypeIdentifier + "|"
                + passGroup + "|" + isNeedReport, false);
        return isNeedReport;
    }

    /**
     * Queries pushes newer than the stored updateTag, which is empty on the first run, and handles
     * them. The callback's onFinish and the reset of the eid refresh flag run whether or not the
     * query worked, and only after all handling, including the permission wait, is done.
     */
    private void doUpdatePushList(String source, QueryPassLoadCallback callback) {
        PassTaskServer server = new PassTaskServer(mContext);
        String updateTag = UserCenterPreferences.getInstance(mContext).getString("updateTag", "");
        QueryPassPushResponse response = server.queryPassPush(PhoneDeviceUtil.getDeviceId(), updateTag);
        if (response != null && response.getReturnCode() == 0) {
            // queryPushList blocks until its permission wait ends, so this call can take up to 15
            // seconds per merged push.
            queryPushList(response.getPushList(), response.getUpdateTag(), source);
        } else {
            LogC.info(TAG, "updatePushList queryPassPushResponse.getReturnCode() is fail", false);
            PassUtil.reportEvent("Wallet_071017", 3014, "Query pass push response failed", "");
        }
        if (callback != null) {
            LogC.info(TAG, "updatePushList onfinish", false);
            callback.onFinish();
        }
        // Resets the flag that loadPassData set to true.
        UserCenterPreferences.getInstance(mContext).putBoolean("pass_update_eid_card", false);
    }

    /**
     * With a serial number, it downloads that one pass using any token stored for it. Without one,
     * it asks the service for the serials updated since the expand table's passesUpdateSince,
     * moves that time forward, and downloads each serial that already has a token and a usable
     * row. Other serials count as success. Return code 400 counts as success. Any other failure
     * returns the flag the caller passed in.
     */
    public static boolean loadUpdatePassListByPass(Context context, PassPushInfo pushInfo, String appName,
            boolean isUpdateSuccess) {
        LogC.info(TAG,
                "PushTestDelete loadUpdatePassListByPass enter for " + pushInfo.getPassTypeIdentifier() + " serialNum "
                + PassUtil.mask(pushInfo.getSerialNumber()), false);
        List<PassTableExpandDBInfo> expandList = PassOperateManager.getInstance(context)
                .queryExpandTable(pushInfo.getPassTypeIdentifier());
        boolean empty = TextUtils.isEmpty(pushInfo.getSerialNumber());
        String passesUpdatedSince = "";
        if (!empty) {
            LogC.info(TAG, "loadUpdatePassListByPass serialNumber is data", false);
            // The stored token for the serial may be "" when the pass is not on the device yet.
            isUpdateSuccess = new DownLoadPassManager(context)
                    .downloadPass(appName, "", pushInfo.getWebServiceURL(), pushInfo.getPassTypeIdentifier(),
                    pushInfo.getSerialNumber(),
                    isExistSerialNumber(context, pushInfo.getPassTypeIdentifier(), pushInfo.getSerialNumber()));
        } else {
            ConnPassServer server = new ConnPassServer(context);
            PassTableExpandDBInfo expandInfo;
            if (expandList != null && expandList.size() > 0) {
                expandInfo = expandList.get(0);
                passesUpdatedSince = expandInfo.getPassesUpdateSince();
            } else {
                expandInfo = null;
            }
            UpdatePassListResponse updatePassList = server.getUpdatePassList(pushInfo.getWebServiceURL(),
                    pushInfo.getPassTypeIdentifier(), passesUpdatedSince, pushInfo.getAuthorizationToken(),
                    pushInfo.getSerialNumber());
            if (updatePassList != null && updatePassList.getReturnCode() == 0) {
                List<String> serialNumbers = updatePassList.getSerialNumbers();
                String lastUpdated;
                // The since-time is saved only when an expand row exists and the server sent
                // lastUpdated. It is saved before any download below runs.
                if (expandInfo != null && !TextUtils.isEmpty(updatePassList.getLastUpdated())) {
                    lastUpdated = updatePassList.getLastUpdated();
                    expandInfo.setPassesUpdateSince(updatePassList.getLastUpdated());
                    PassOperateManager.getInstance(context).updateExpandTable(expandInfo);
                } else {
                    lastUpdated = "";
                }
                LogC.info(TAG, "getUpdatePassList stringList size=" + serialNumbers.size(), false);
                isUpdateSuccess = true;
                // Each pass through the loop overwrites isUpdateSuccess, so the returned value is
                // the last serial's outcome. Example: if s1 fails and s2 succeeds, the result is
                // true.
                for (int i = 0; i < serialNumbers.size(); i++) {
                    LogC.info(TAG, "getUpdatePassList upload data", false);
                    List<PassDBInfo> passList = PassOperateManager.getInstance(context)
                            .queryMainTable("passTypeIdentifier", pushInfo.getPassTypeIdentifier());
                    String existToken = isExistSerialNumber(context, pushInfo.getPassTypeIdentifier(),
                            serialNumbers.get(i));
                    // Only serials that already have a token and a row that getPassDBInfo can
                    // choose are downloaded. Unknown serials are skipped as successes.
                    if (!TextUtils.isEmpty(existToken) && getPassDBInfo(passList) != null) {
                        LogC.info(TAG, "getUpdatePassList upload dealWithPassData", false);
                        pushInfo.setAuthorizationToken(existToken);
                        isUpdateSuccess = new DownLoadPassManager(context)
                                .downloadPass(appName, lastUpdated, pushInfo.getWebServiceURL(),
                                pushInfo.getPassTypeIdentifier(), serialNumbers.get(i),
                                pushInfo.getAuthorizationToken());
                    } else {
                        LogC.info(TAG, "getUpdatePassList upload passTableExpandDBInfos is empty", false);
                        isUpdateSuccess = true;
                    }
                }
                LogC.info(TAG, "getUpdatePassList isSerialNumberUpdateSuccess=" + isUpdateSuccess, false);
            } else if (updatePassList != null && updatePassList.getReturnCode() == 400) {
                LogC.info(TAG, "[pass]getUpdatePassList getReturnCode is 400", false);
                PassUtil.uploadLog("[pass]getUpdatePassList getReturnCode is 400");
                isUpdateSuccess = true;
            } else {
                LogC.info(TAG, "getUpdatePassList updatePassListResponse is fail", false);
            }
        }
        return isUpdateSuccess;
    }

    /**
     * For each non-null push it appends
     * "{serialNumber=..,authorizationToken=..,passTypeIdentifier=..,type=..}," with the serial and
     * token anonymized. A null or empty list gives "".
     */
    private String logPassPushString(List<PassPushInfo> pushList) {
        StringBuilder builder = new StringBuilder();
        if (pushList != null && pushList.size() > 0) {
            for (int i = 0; i < pushList.size(); i++) {
                PassPushInfo pushInfo = pushList.get(i);
                if (pushInfo != null) {
                    builder.append("{");
                    String pushString = "serialNumber=" + PassUtil.anonymize(pushInfo.getSerialNumber())
                            + ",authorizationToken=" + PassUtil.anonymize(pushInfo.getAuthorizationToken())
                            + ",passTypeIdentifier=" + pushInfo.getPassTypeIdentifier() + ",type=" + pushInfo.getType();
                    builder.append(pushString + "},");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Writes the anonymized serials, each preceded by "|", to the debug log.
     */
    private void logSerialNumberInfo(List<PassPushInfo> pushList, String prefix) {
        StringBuilder builder = new StringBuilder();
        if (pushList != null) {
            for (PassPushInfo pushInfo : pushList) {
                builder.append("|");
                builder.append(PassUtil.anonymize(pushInfo.getSerialNumber()));
            }
        }
        LogC.debug(TAG, prefix + "SerialNumberList info  is " + builder, false);
    }

    /**
     * Confirms the add and notifies the result. On success it backs up the pass with
     * backupRealSpPass and opens no screen.
     */
    private PassResponseInfo noJumpActivity(IPassManagerImpl impl, PassDBInfo passDBInfo) {
        int addResult = impl.addPassConfirm();
        impl.notifyAddResult(addResult);
        if (addResult != 0) {
            return PassUtil.buildResponse(addResult);
        }
        PassTrusteeshipUtil.backupRealSpPass(mContext, passDBInfo, addResult);
        return PassUtil.buildResponse(0);
    }

    /**
     * Closes a push round. It records backup state 1 when a push backup is still marked, tells
     * PassQueryManager which types changed, and then either runs special handling and sends the
     * pushes back (when the server sent pushes) or saves the remaining cache again. It ends by
     * notifying the recover condition with 1.
     */
    private void pushBackUpFinish(List<PassPushInfo> serverPushList, String updateTag, String source,
            List<PassPushInfo> pushCacheList, List<String> passTypeList) {
        if ("1".equals(BackupRecoveryUtil.getRecoveryState())) {
            BackupRecoveryUtil.setRecoveryState(1);
        }
        if (AccessKeyBackUpManager.getInstance().isPushBackUp()) {
            LogC.info(TAG, "only push back up finish", false);
            BackupRecoveryUtil.setBackUpState(1, mContext);
        }
        LogC.info(TAG, "queryPushList passPushCache=" + pushCacheList.size(), false);
        PassQueryManager.getInstance().updateNotifyListData(mContext, passTypeList);
        PassUtil.uploadLog("dealQueryPush=" + logPassPushString(pushCacheList));
        // pushCacheList no longer holds the pushes doPushBackUp handled successfully, so
        // getRemainPassPushList works on the failed ones.
        if (serverPushList != null && serverPushList.size() > 0) {
            dealSpecialData(serverPushList);
            dealQueryPush(pushCacheList, updateTag, source);
        } else {
            PassUtil.saveRemainPushList(mContext, pushCacheList);
        }
        WhiteCardCredentialUtils.notifyRecoverCondition(1);
    }

    /**
     * Merges a fresh server list with the decrypted cached list from preferences, schedules the
     * processing-key clear, and passes everything on to queryPushListAfterPermission. With no
     * server list, only the cache is replayed. When the recovery state is "1" and the pushes
     * include a backup pass, the backup state is reset to 0 first.
     */
    private void queryPushList(List<PassPushInfo> pushList, String updateTag, String source) {
        List<PassPushInfo> pushCacheList = new ArrayList<>();
        List<PassPushInfo> allPushList = new ArrayList<>();
        String pushCache = UserCenterPreferences.getInstance(mContext).getString("pass_data_upload", "");
        if (!TextUtils.isEmpty(pushCache)) {
            // The cache is stored encrypted with PassAegisAESManager, and an empty or undecodable
            // value leaves the cached list empty.
            QueryPassPushResponse response = PassUtil.fromJson(PassAegisAESManager.getInstance().decryptAegisPersistent(pushCache),
                    QueryPassPushResponse.class);
            if (response != null && response.getPushList() != null && response.getPushList().size() > 0) {
                pushCacheList = response.getPushList();
                logSerialNumberInfo(pushCacheList, "passPushCache");
            }
        }
        if (pushList != null && pushList.size() > 0) {
            PassUtil.uploadLog("pushList=" + logPassPushString(pushList) + ";passPushCache= "
                    + logPassPushString(pushCacheList));
            // clear the in-progress push keys after a delay
            mHandler.sendEmptyMessageDelayed(1, 2000L);
            // mergePushList also receives PROCESSING_PUSH_SET. Its result replaces pushCacheList,
            // so every later step works on the merged list.
            pushCacheList = PassUtil.mergePushList(pushList, pushCacheList, PROCESSING_PUSH_SET);
            allPushList.addAll(pushCacheList);
            LogC.info(TAG, "pushList=" + pushList.size() + "; passPushCache= " + pushCacheList.size(), false);
        } else {
            allPushList.addAll(pushCacheList);
            PassUtil.uploadLog("passPushCache= " + logPassPushString(pushCacheList));
            LogC.info(TAG, "passPushCache = " + pushCacheList.size(), false);
        }
        for (PassPushInfo pushInfo : allPushList) {
            LogC.info(TAG,
                    "queryPushList.passPushInfo type = " + pushInfo.getType() + " " + pushInfo.getPassTypeIdentifier()
                    + " serialName = " + PassUtil.mask(pushInfo.getSerialNumber()), false);
        }
        // The reported size is the merged or cached count, not the server count.
        PassUtil.reportEventContent("Wallet_071018", "Upload push list size",
                pushCacheList.size() + ";" + logPassPushString(pushCacheList));
        ArrayList<String> groupList = PassUtil.getEidPassGroup(mContext);
        if ("1".equals(BackupRecoveryUtil.getRecoveryState()) && allPushList.size() > 0
                && BackupRecoveryUtil.hasBackUpPass(allPushList, mContext)) {
            BackupRecoveryUtil.setBackUpState(0, mContext);
        }
        queryPushListAfterPermission(pushCacheList, pushList, updateTag, source, allPushList, groupList);
    }

    /**
     * With an empty merged list: if the server sent pushes anyway, it logs and returns without
     * finishing the round, so no tag is saved. Otherwise it finishes the round at once. With
     * pushes, it asks for permissions and blocks this thread until the worker ends or the timeout
     * passes. On grant, a pool task handles each push and finishes the round. On refusal it only
     * releases the latch.
     */
    private void queryPushListAfterPermission(List<PassPushInfo> pushCacheList, List<PassPushInfo> serverPushList,
            String updateTag, String source, List<PassPushInfo> allPushList, ArrayList<String> groupList) {
        List<String> passTypeList = new ArrayList<>();
        if (allPushList.isEmpty()) {
            if (!ListUtils.isEmpty(serverPushList)) {
                String message = "queryPushListAfterPermission, passPushList is empty but server pushList is not empty: "
                        + serverPushList.size();
                LogC.printInfo(TAG, message);
                PassUtil.uploadLog(message);
                return;
            }
            pushBackUpFinish(serverPushList, updateTag, source, pushCacheList, passTypeList);
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            // wait up to 15 seconds per push
            long timeout = allPushList.size() * 15L;
            PassPermissionDialogUtill.requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                // Runs on the pool thread. It handles the pushes, finishes the round, then
                // releases the latch. An exception in either step would leave the waiting thread
                // to time out.
                public final void handlePushAfterPermission(List<PassPushInfo> pushes, ArrayList<String> groups,
                        String pushSource, List<PassPushInfo> cacheList, List<String> passTypes,
                        List<PassPushInfo> serverList, String tag, CountDownLatch countDownLatch) {
                    // Called with allPushList, a copy of the merged list. Successes are removed
                    // from pushCacheList while the loop walks the copy, so the removals do not
                    // disturb the iteration.
                    PassDataManager.this.doPushBackUp(pushes, groups, pushSource, cacheList, passTypes);
                    PassDataManager.this.pushBackUpFinish(serverList, tag, pushSource, cacheList, passTypes);
                    countDownLatch.countDown();
                }

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.printInfo(PassDataManager.TAG, "queryPushList.onRequestPermissionsSucess");
                    ThreadPoolFactory.execute(10030, PassDataManager.TAG, "updatePushListAfterPermissionSuccess",
                            () -> handlePushAfterPermission(allPushList, groupList, source, pushCacheList,
                            passTypeList, serverPushList, updateTag, latch));
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.printInfo(PassDataManager.TAG, "queryPushList.onRequestPermissionsFail");
                    // Refusal does not touch the cache or the tag, so the same pushes come back on
                    // the next query.
                    ThreadPoolFactory.execute(10030, PassDataManager.TAG, "updatePushListAfterPermissionFail",
                            latch::countDown);
                }
            });
            try {
                boolean await = latch.await(timeout, TimeUnit.SECONDS);
                LogC.printInfo(TAG, "queryPassDataFromFile waitResult " + await);
            } catch (InterruptedException e) {
                LogC.printInfo(TAG, "queryPassDataFromFile wait is over time");
            }
        }
    }

    /**
     * Registers for connectivity changes once. The receiver unregisters itself on the first change
     * and reloads passes. mReceiverTag stops a second registration while one is active.
     */
    private void registerBroadcast() {
        LogC.info(TAG, "registerBroadcast enter", false);
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (netChangeReceiver == null) {
                netChangeReceiver = new PassDataNetworkChangeReceiver();
            }
            mReceiverTag = true;
            mContext.registerReceiver(netChangeReceiver, filter);
        }
    }

    /**
     * Asks GeofenceRegister to remove the pass's geofences. Only the result is logged.
     */
    private static void removeGeofence(Context context, String passType, String passId) {
        boolean result = GeofenceRegister.getInstance(context).removeGeofence(passType, passId);
        LogC.printInfo(TAG, "removeGeofence result:" + result);
    }

    /**
     * Reports an expiry with report type 7. The record holds only the type and an id built from
     * the current time in milliseconds.
     */
    private static void reportExpireMsg(Context context, String passType) {
        LogC.printInfo(TAG, "[SuperAccessCard] reportMsg expired passType = " + passType);
        List<PassDBInfo> passList = new ArrayList<>();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier(passType);
        passDBInfo.setOrganizationPassId("" + System.currentTimeMillis());
        passList.add(passDBInfo);
        new PassReportManager(context).reportPassList(passList, 7, 0, new PassReportExtraParams(new ArrayList<>()));
    }

    /**
     * Reports scene Wallet_141008 for the type and group through WhiteCardHianalyticsUtil.
     */
    private void reportForVoc(String passType, String passGroup) {
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141008", passGroup, 10);
        WhiteCardHianalyticsUtil.fillBaseInfo(sceneInfo);
        sceneInfo.setPassGroup(passGroup);
        sceneInfo.setPassType(passType);
        WhiteCardHianalyticsUtil.report(sceneInfo, "0", 0, "0", "WalletKit cards' open entrance", null, "0");
    }

    /**
     * Only logs. It finds the first common field cardType equal to 0 (logged as gift) or 1 (logged
     * as sub) and logs the anonymized serial. A null info, fields or field list is logged and ends
     * the check. A null entry is logged and skipped.
     */
    private void reportGiftAndSubInfo(PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            LogC.printInfo(TAG, "reportGiftAndSubInfo [market_buy] passDataInfo == null");
            reportLog("reportGiftAndSubInfo [market_buy] passDataInfo == null");
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.printInfo(TAG, "reportGiftAndSubInfo [market_buy] fields == null");
            reportLog("reportGiftAndSubInfo [market_buy] fields == null");
            return;
        }
        List<PassDataFieldInfo> commonFields = fields.getCommonFields();
        if (commonFields == null) {
            LogC.printInfo(TAG, "reportGiftAndSubInfo [market_buy] commonFields == null");
            reportLog("reportGiftAndSubInfo [market_buy] commonFields == null");
            return;
        }
        for (PassDataFieldInfo fieldInfo : commonFields) {
            if (fieldInfo == null) {
                LogC.printInfo(TAG, "reportGiftAndSubInfo [market_buy] passDataFieldInfo == null");
                reportLog("reportGiftAndSubInfo [market_buy] passDataFieldInfo == null");
                continue;
            }
            String key = fieldInfo.getKey();
            String value = fieldInfo.getValue();
            if ("cardType".equals(key) && "0".equals(value)) {
                String serialNumber = passDataInfo.getSerialNumber();
                LogC.printInfo(TAG,
                        "reportGiftAndSubInfo [market_buy] is giftCard SN empty ? : " + TextUtils.isEmpty(serialNumber));
                reportLog("reportGiftAndSubInfo [market_buy] is giftCard :" + PassUtil.anonymize(serialNumber));
                break;
            }
            if ("cardType".equals(key) && "1".equals(value)) {
                String serialNumber = passDataInfo.getSerialNumber();
                LogC.printInfo(TAG,
                        "reportGiftAndSubInfo [market_buy] is subCard SN empty ? : " + TextUtils.isEmpty(serialNumber));
                reportLog("reportGiftAndSubInfo [market_buy] is subCard :" + PassUtil.anonymize(serialNumber));
                break;
            }
        }
    }

    /**
     * Every report from this class goes under key report_key_pass_manager, with the tag in front
     * of the message.
     */
    private static void reportLog(String message) {
        BaseHianalyticsUtil.reportLog("report_key_pass_manager", TAG + " : " + message);
    }

    /**
     * Only the fenvetix and ihg member types are reported.
     */
    private void reportMembershipCardBind(PassDBInfo passDBInfo, String jumpSource) {
        if (passDBInfo == null) {
            LogC.info(TAG, "onReportMembershipCardBind passDBInfo is empty", false);
            return;
        }
        if ("hwpass.fenvetix.wallet.pass.vipcard".equals(passDBInfo.getPassTypeIdentifier())
                || "hwpass.ihg.wallet.pass.membercard".equals(passDBInfo.getPassTypeIdentifier())) {
            PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
            if (passDataInfo != null) {
                WhiteCardUtils.getFieldValue(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(),
                        "mainText[0]");
                MembershipHiAnalyticsUtil.reportMembershipCardBind(passDBInfo.getPassTypeIdentifier(), "", 0, 0, jumpSource);
            } else {
                LogC.info(TAG, "onReportMembershipCardBind passDataInfo is empty", false);
            }
        }
    }

    /**
     * Backs up only when the result is 0.
     */
    private void setBackup(int result, PassDBInfo passDBInfo) {
        if (result == 0) {
            PassTrusteeshipUtil.backupRealSpPass(mContext, passDBInfo, result);
        }
    }

    /**
     * Closes any open PassAddSuccessActivity, then keeps impl in IPassManagerCache and puts its
     * cache id in the intent, together with jump type, source and the pass record. The intent is
     * limited to this app's package before SafeStartActivityUtil starts it.
     */
    private void startApplicationJump(PassDBInfo passDBInfo, Intent intent, String jumpSource, IPassManagerImpl impl,
            int jumpType) {
        WalletActivityManager.finishActivity(PassAddSuccessActivity.class.getName());
        int cacheId = IPassManagerCache.addCache(impl);
        intent.putExtra("jump_type", jumpType);
        intent.putExtra("jump_source", jumpSource);
        intent.putExtra("cacheId", cacheId);
        intent.putExtra("passdata", passDBInfo);
        intent.addFlags(268435456);
        intent.setPackage(mContext.getPackageName());
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    /**
     * Catches the IllegalArgumentException thrown for a receiver that is not registered. Either
     * way the tag and the field are reset, so registerBroadcast can register again.
     */
    private void unRegisterBroadcast() {
        LogC.info(TAG, "unRegisterBroadcast enter", false);
        PassDataNetworkChangeReceiver netChangeReceiver = this.netChangeReceiver;
        if (netChangeReceiver != null && mReceiverTag) {
            try {
                mContext.unregisterReceiver(netChangeReceiver);
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "unRegisterBroadcast IllegalArgumentException...", false);
            }
            mReceiverTag = false;
            this.netChangeReceiver = null;
        }
    }

    /**
     * Takes the first stored pass for the serial, finds the TA card for its source type, and sends
     * the merchantName field to the access card module as the new name. The field is read under a
     * fixed household type string and the card's pass id. With no rows it only logs.
     */
    public static void updateAndCardName(Context context, String passType, String serialNumber) {
        List<PassDBInfo> passList = PassOperateManager.getInstance(context).queryBySerialNumber(passType, serialNumber);
        if (passList != null && passList.size() > 0) {
            BaseCardInfo cardInfo = WalletTaManager.getInstance(context)
                    .getCardByPassType(passList.get(0).getSrcPassTypeIdentifier());
            if (cardInfo != null) {
                String merchantName = WhiteCardUtils.getFieldValue("hwpass.hwhousehold.xx", cardInfo.getPassId(),
                        "merchantName");
                PassCommonRouter.getAccessCardOperateLogicApi(context).editAccessCard(cardInfo.getIssuerId(), merchantName,
                        cardInfo.getAid(),
                        resultCode -> LogC.info(TAG, "[WhiteCard]editAccessCard to server result = " + resultCode,
                        false));
            }
            return;
        }
        LogC.printInfo(TAG, "[Credential] list is empty.");
    }

    /**
     * Only super access and bike types do any work; every other type returns true. Bike: when the
     * isActive field is "true" and the status is not already 2, it sets 2. Super access: pass
     * state 3 sets 233 and reports the expiry, and state 1 with TA status 233 sets 1. Any other
     * super access state edits the TA from the pass. After a status change, super access cards
     * must also deactivate, or the method returns false.
     */
    public static boolean updateCardStatus(Context context, String passType, String serialNumber,
            PassAddResultInfo resultInfo) {
        LogC.printInfo(TAG, "[AccessCard] updateCardStatus.");
        if (!TextUtils.equals(passType, "hwpass.pass.superaccesscard") && !AccessCardUtil.isBikeCard(passType)) {
            return true;
        }
        List<PassDBInfo> passList = PassOperateManager.getInstance(context).queryBySerialNumber(passType, serialNumber);
        if (passList != null && passList.size() > 0) {
            PassDBInfo passDBInfo = passList.get(0);
            TACardInfo taCardInfo = WalletTaManager.getInstance(context)
                    .getCardByPassId(passDBInfo.getOrganizationPassId());
            if (taCardInfo == null) {
                LogC.printInfo(TAG, "[AccessCard] updateCardStatus: taCardInfo is null");
                return false;
            }
            int cardStatus;
            if (AccessCardUtil.isBikeCard(passType)) {
                if (!TextUtils.equals(WhiteCardUtils.getFieldValue(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
                        "isActive"), "true")) {
                    LogC.printInfo(TAG, "[AccessCard] updateCardStatus: bike no need to update TA status");
                    return true;
                }
                int currentStatus = taCardInfo.getCardStatus();
                cardStatus = 2;
                if (currentStatus == 2) {
                    LogC.printInfo(TAG, "[AccessCard] updateCardStatus: bike no need to update TA status");
                    return true;
                }
            } else if (passDBInfo.getPassState() == 3) {
                LogC.printInfo(TAG, "[AccessCard] expired pass");
                reportExpireMsg(context, passDBInfo.getPassTypeIdentifier());
                cardStatus = 233;
            } else {
                // Example: state 1 with TA status 2 is an edit, while state 1 with TA status 233
                // moves the card back to status 1.
                if (passDBInfo.getPassState() != 1 || taCardInfo.getCardStatus() != 233) {
                    LogC.printInfo(TAG, "[AccessCard] edit update.");
                    resultInfo.setPassDBInfo(passDBInfo);
                    return editSuperAccessUpdateTA(context, taCardInfo, passDBInfo);
                }
                LogC.printInfo(TAG, "[AccessCard] normal pass");
                cardStatus = 1;
            }
            taCardInfo.setCardStatus(cardStatus);
            taCardInfo.setUpdateTime(System.currentTimeMillis());
            WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
            // Deactivation follows both the 233 and the 1 status writes for super access. A
            // failure returns false after the TA record has already been updated.
            if (TextUtils.equals(passType, "hwpass.pass.superaccesscard")
                    && !AccessCardUtil.deactivateCard(context, taCardInfo)) {
                LogC.warn(TAG, "[SuperAccessCard] deactivateCard failed.");
                return false;
            }
            PassQueryManager.getInstance().notifyPassChanged(context, taCardInfo.getPassTypeId());
            resultInfo.setPassDBInfo(passDBInfo);
            LogC.printInfo(TAG, "[AccessCard] updateCardStatus success");
            return true;
        }
        LogC.printInfo(TAG, "[AccessCard] list is empty.");
        return false;
    }

    /**
     * Refreshes the linked device pass when its version goes up, only for types
     * isHmsPublicOtherCard accepts. Versions are parsed as floats with 0.0 on failure. Example:
     * "1.10" parses as 1.1, which is lower than "1.2", and a missing old version counts as 0.0.
     */
    private void updateOtherCardDevicePass(PassDBInfo passDBInfo, String oldDevicePassVersion) {
        PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.printInfo(TAG, "updateOtherCardDevicePass passDataInfo is null.");
            return;
        }
        String isSupportNfcCard = WhiteCardUtils.getPassFieldValue(passDataInfo, "isSupportNFCCard");
        if (!WhiteCardUtils.isHmsPublicOtherCard(passDataInfo.getPassTypeIdentifier(), isSupportNfcCard)) {
            LogC.printInfo(TAG, "updateOtherCardDevicePass passType not match.");
            return;
        }
        if (StringUtil.parseFloat(WhiteCardUtils.getLinkDevicePassVersion(passDataInfo), 0.0F)
                > StringUtil.parseFloat(oldDevicePassVersion, 0.0F)) {
            int result = new SpServerDataFetcher(mContext, passDataInfo.getLinkDevicePass(),
                    passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()).getOperatorType();
            LogC.printInfo(TAG, "updateOtherCardDevicePass : update devicePass result " + result);
            reportLog("Other card update devicePass success " + (result == 0) + ", result code = " + result);
        } else {
            LogC.printInfo(TAG,
                    "updateOtherCardDevicePass : devicePass versionPass no update, no need to update device pass.");
        }
    }

    /**
     * These four certificate and member types confirm without opening a screen, through
     * noJumpActivity.
     */
    private boolean verifyNoJumpPassTypeIdentifier(String passType) {
        return "hwpass.ydsh.cards.walmartcertificate.serverno".equals(passType)
                || "hwpass.fenvetix.wallet.pass.vipcard".equals(passType)
                || "hwpass.ihg.wallet.pass.membercard".equals(passType)
                || "hwpass.ybsh.cards.paymentcertificate.serverno".equals(passType);
    }

    /**
     * Decides whether to claim a card with claim flag 1. With isCreateWhiteCard "true",
     * non-boarding types skip when checkHaveApplet says the card is ready, and otherwise claim and
     * return the code. Boarding passes with fields and an existing card only refresh those fields;
     * otherwise they claim first. When the value is not "true" and a card exists, the applet and
     * TA entry are removed. Otherwise the result is 0.
     */
    private int whiteCardApply(PassDBInfo passDBInfo, PassDataInfo passDataInfo, String eseFlag,
            List<PassDataFieldInfo> appendFields, boolean isCardExist, String isCreateWhiteCard,
            String reqEidLicenseCommand) {
        LogC.info(TAG, "whiteCardApply enter", false);
        RequestWhiteCardInfoOperator operator = new RequestWhiteCardInfoOperator(mContext);
        // Clears the delete marker that deleteCredentialPass writes.
        UserCenterPreferences.getInstance(mContext).putString("pass_delete_id_key", "");
        if ("true".equals(isCreateWhiteCard)) {
            if (!"hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier())) {
                IPassManagerImpl impl = new IPassManagerImpl();
                if (checkHaveApplet(impl.queryPassData(passDBInfo.getPassTypeIdentifier(),
                        passDBInfo.getOrganizationPassId()),
                        impl.queryPassDataByType(passDBInfo.getPassTypeIdentifier()),
                        passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())) {
                    return 0;
                }
                PassResponseInfo responseInfo = WhiteCardUtils.claimWhiteCard(mContext,
                        passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), eseFlag,
                        reqEidLicenseCommand, passDataInfo.getWalletCardUID());
                LogC.info(TAG, " white card result is" + responseInfo.getPassReturnCode(), false);
                return responseInfo.getPassReturnCode();
            }
            // Boarding passes with fields and an existing TA card skip the claim and only send the
            // fields.
            if (appendFields != null && isCardExist) {
                if ("hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier())) {
                    return operator.requestBoardWhiteCardInfo(passDBInfo, appendFields, isCardExist);
                }
            } else {
                PassResponseInfo responseInfo = WhiteCardUtils.claimWhiteCard(mContext,
                        passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), eseFlag,
                        reqEidLicenseCommand, passDataInfo.getWalletCardUID());
                if (responseInfo.getPassReturnCode() != 0) {
                    LogC.info(TAG, " white card result is" + responseInfo.getPassReturnCode(), false);
                    return responseInfo.getPassReturnCode();
                }
                if ("hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier()) && appendFields != null) {
                    return operator.requestBoardWhiteCardInfo(passDBInfo, appendFields, isCardExist);
                }
            }
        } else if (isCardExist) {
            return deleteAppletAndTa(passDBInfo, operator, isCardExist);
        }
        return 0;
    }

    /**
     * Reports the group when it is known. It returns 0 without any claim for oversea linked-device
     * passes, standard car keys with a linked device, and oversea cards from the sp_server
     * channel. All other passes go on to addConfirmPassDataContinue.
     */
    public int addConfirmPassData(PassDBInfo passDBInfo, boolean isNotify, boolean isNeedClaimCard,
            boolean isBackground) {
        LogC.info(TAG, "addConfirmPassData enter notify is " + isNotify, false);
        if (passDBInfo == null) {
            LogC.info(TAG, "addConfirmPassData passDBInfo is empty", false);
            return 91003;
        }
        PassTableExpandDBInfo expandInfo = new FetchPassTypeIdManager(mContext)
                .queryPassTypeInfo(passDBInfo.getPassTypeIdentifier());
        if (expandInfo != null && !TextUtils.isEmpty(expandInfo.getPassTypeGroup())) {
            LogC.info(TAG, "addConfirmPassData passTableExpandDBInfo is not null", false);
            PassHianalyticsUtil.reportPassTypeGroup(mContext, passDBInfo.getOrganizationName(),
                    expandInfo.getPassTypeGroup());
        } else {
            LogC.info(TAG, "addConfirmPassData passTableExpandDBInfo is null", false);
        }
        String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
        String organizationPassId = passDBInfo.getOrganizationPassId();
        PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        boolean hasLinkDevicePass = passDataInfo != null && passDataInfo.getLinkDevicePass() != null;
        boolean isOverseaLinkDevice = hasLinkDevicePass
                && OverseaWhiteCardUtils.hasValidNfcLink(passTypeIdentifier, organizationPassId, mContext);
        boolean isStdCarKey = hasLinkDevicePass && passTypeIdentifier.startsWith("hwpass.stdcarkey");
        // Example: an oversea card whose channel is not sp_server still continues, as does a
        // linked-device pass that has no valid NFC link.
        if (!isOverseaLinkDevice && !isStdCarKey
                && (!OverseaWhiteCardUtils.isOverseaCard(passTypeIdentifier, organizationPassId, mContext)
                || !TextUtils.equals("sp_server",
                OverseaWhiteCardUtils.getPassChannel(passTypeIdentifier, organizationPassId)))) {
            return addConfirmPassDataContinue(passDBInfo, isNotify, isNeedClaimCard, isBackground);
        }
        LogC.printInfo(TAG, "oversea white card, should return");
        return 0;
    }

    /**
     * Foreground adds of 2K/4K access cards over the limit are not claimed. In the foreground
     * without a claim, a type 14 TA card for the current user whose pass data is gone and whose id
     * differs gets the new pass id through setUserId, and the pass is deleted if that write fails.
     * In the background or with a claim, claimCard runs. On failure the pass is deleted, except
     * for super access, and the code is returned.
     */
    public int addConfirmPassDataContinue(PassDBInfo passDBInfo, boolean isNotify, boolean isNeedClaimCard,
            boolean isBackground) {
        if (!isBackground) {
            String passData = passDBInfo.getPassData();
            if (!StringUtil.isEmpty(passData, true)) {
                PassDataInfo passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
                if (passDataInfo != null && isM4OverLimitAccessCard(passDataInfo, mContext)) {
                    LogC.info(TAG, "isM4OverLimitAccessCard is true", false);
                    isNeedClaimCard = false;
                }
            }
        }
        // The limit check above can turn isNeedClaimCard off, which sends a foreground access card
        // into this branch instead of claimCard.
        if (!isBackground && !isNeedClaimCard) {
            TACardInfo taCardInfo = WalletTaManager.getInstance(mContext)
                    .getCardByPassType(passDBInfo.getPassTypeIdentifier());
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            if (taCardInfo != null && taCardInfo.getCardType() == 14 && accountInfo != null
                    && TextUtils.equals(accountInfo.getUserId(), taCardInfo.getUserId())
                    && WhiteCardUtils.getPassDataInfo(taCardInfo.getPassTypeId(), taCardInfo.getPassId()) == null
                    && !TextUtils.equals(passDBInfo.getOrganizationPassId(), taCardInfo.getPassId())) {
                taCardInfo.setUserId(passDBInfo.getOrganizationPassId());
                if (!WalletTaManager.getInstance(mContext).updateCardInfo(taCardInfo)) {
                    passDeleteData(passDBInfo);
                    PassQueryManager.getInstance().notifyPassChanged(mContext, passDBInfo.getPassTypeIdentifier());
                }
            }
        } else {
            int claimResult = claimCard(passDBInfo, isBackground);
            if (claimResult != 0) {
                LogC.info(TAG, "createWhiteCard is result=" + claimResult, false);
                PassUtil.reportEvent("Wallet_071016", 3013, "White card apply failed", "" + claimResult);
                LogUploadOperator.getInstance(mContext)
                        .uploadLog(getPassGroup(passDBInfo.getPassTypeIdentifier(), mContext), "3013",
                        "White card apply failed", 14);
                // A failed claim keeps the superaccesscard pass, but still notifies listeners and
                // returns the code.
                if (!TextUtils.equals(passDBInfo.getPassTypeIdentifier(), "hwpass.pass.superaccesscard")) {
                    passDeleteData(passDBInfo);
                }
                PassQueryManager.getInstance().notifyPassChanged(mContext, passDBInfo.getPassTypeIdentifier());
                return claimResult;
            }
        }
        // Only passes that isNeedPassReport accepts are reported, with report type 1 and result 0.
        if (isNeedPassReport(passDBInfo, (IPassDataImpl) new IPassManagerImpl()
                .queryPassData(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()))) {
            List<PassDBInfo> passList = new ArrayList<>();
            passList.add(passDBInfo);
            new PassReportManager(mContext).reportPassList(passList, 1, 0, new PassReportExtraParams(new ArrayList<>()));
        }
        return 0;
    }

    /**
     * The type must have a non-empty claim flag in the expand table, or the result is 91008. It
     * reads isCreateWhiteCard (default "true"), eSEExtendInfo, reqEidLicenseCommand and
     * isManualNfc from the append fields. An isManualNfc of "true" leaves the claim to the user
     * and returns 0.
     */
    public int claimCard(PassDBInfo passDBInfo, boolean isBackground) {
        LogC.info(TAG, "claimCard enter", false);
        int claimParameter = claimParameter(passDBInfo);
        if (claimParameter != 0) {
            return claimParameter;
        }
        PassTableExpandDBInfo expandInfo = new FetchPassTypeIdManager(mContext)
                .queryPassTypeInfo(passDBInfo.getPassTypeIdentifier());
        if (expandInfo != null && !TextUtils.isEmpty(expandInfo.getClaimCardFlag())) {
            PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.info(TAG, "claimCard passDataInfo is null", false);
                return 91002;
            }
            PassDataField fields = passDataInfo.getFields();
            String isManualNfc = null;
            String isCreateWhiteCard = "true";
            String eseExtendInfo = null;
            String reqEidLicenseCommand = null;
            if (fields != null && passDataInfo.getFields().getAppendFields() != null) {
                for (PassDataFieldInfo fieldInfo : passDataInfo.getFields().getAppendFields()) {
                    if (fieldInfo != null) {
                        String key = fieldInfo.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            if ("isCreateWhiteCard".equals(key)) {
                                isCreateWhiteCard = fieldInfo.getValue();
                                continue;
                            }
                            if ("eSEExtendInfo".equals(key)) {
                                eseExtendInfo = fieldInfo.getValue();
                                continue;
                            }
                            if ("reqEidLicenseCommand".equals(key)) {
                                reqEidLicenseCommand = fieldInfo.getValue();
                                continue;
                            }
                            if ("isManualNfc".equals(key)) {
                                isManualNfc = fieldInfo.getValue();
                            }
                        }
                    }
                }
            }
            if ("true".equals(isManualNfc)) {
                LogC.info(TAG, "claimCard passDataInfo pause\uff0c need claim card manual", false);
                return 0;
            }
            // eseFlag is "true" whenever the eSEExtendInfo field had a non-null value, even an
            // empty one.
            String eseFlag = eseExtendInfo == null ? "false" : "true";
            // In the background (a pass update), access cards and household or device keys are
            // updated in place through the access card module and return 0 at once. Other access groups and the hotel m1 type are not
            // claimed in the background.
            if (isBackground) {
                if ("key_accesscard".equals(expandInfo.getPassTypeGroup())) {
                    // The access card module's removeAccessCard re-edits the card from the updated
                    // pass (name and address type); the card itself is kept.
                    PassCommonRouter.getAccessCardHandleApi(mContext).removeAccessCard(mContext, passDataInfo);
                    return 0;
                }
                if ("key_household".equals(expandInfo.getPassTypeGroup())
                        || "key_device".equals(expandInfo.getPassTypeGroup())) {
                    // refreshAccessCard renames the existing card after the updated pass.
                    PassCommonRouter.getAccessCardHandleApi(mContext).refreshAccessCard(mContext, passDataInfo);
                    return 0;
                }
                if (AccessCardUtil.isAccessCardGroup(expandInfo.getPassTypeGroup())
                        || TextUtils.equals(passDBInfo.getPassTypeIdentifier(), "hwpass.type.loyalty.hotel.m1")) {
                    return 0;
                }
            }
            return claimToCard(expandInfo, passDBInfo, passDataInfo, isCreateWhiteCard, eseFlag,
                    reqEidLicenseCommand);
        }
        return 91008;
    }

    /**
     * The access groups key_accesscard, super_accesscard and key_bike go to
     * ClaimAccessCardOperator unless the TA already has the card. Otherwise only claim flag "1"
     * leads to a claim: it needs NFC (91019 without it) and passes the non-empty append fields, or
     * null, to whiteCardApply. Any other flag returns 0.
     */
    public int claimToCard(PassTableExpandDBInfo expandInfo, PassDBInfo passDBInfo, PassDataInfo passDataInfo,
            String isCreateWhiteCard, String eseFlag, String reqEidLicenseCommand) {
        LogC.info(TAG, "claimToCard enter isAccessCardBackUp = " + isAccessCardBackUp, false);
        boolean needToClaimAccessCard = isNeedToClaimAccessCard(expandInfo.getPassTypeGroup());
        if (needToClaimAccessCard) {
            if (WalletTAProxy.getCard(mContext, passDBInfo.getPassTypeIdentifier(),
                    passDBInfo.getOrganizationPassId()) != null) {
                LogC.info(TAG, "accesscard  exit", false);
                return 0;
            }
            LogC.info(TAG, "key_accesscard group, open accesscard", false);
            ClaimAccessCardOperator operator = ClaimAccessCardOperator.getInstance();
            // ClaimAccessCardOperator is shared through getInstance, so these three setters
            // overwrite what the last caller left. They must be set right before claimCard.
            operator.setAccessCardBackUp(isAccessCardBackUp || isShowAcRecoverView);
            operator.setNeedReportFromBackUp(isNeedReportFromBackUp);
            operator.setRecoverSuperAccess(isRecoverSuperAccess);
            return operator.claimCard(mContext, passDataInfo, false);
        }
        boolean isNfcSupported = NFCFragmentUtil.isNfcSupported(mContext);
        // Example: flag "2" skips the NFC check and returns 0, while flag "1" on a device without
        // NFC returns 91019.
        if (!TextUtils.isEmpty(expandInfo.getClaimCardFlag()) && expandInfo.getClaimCardFlag().equals("1")) {
            if (!isNfcSupported) {
                return 91019;
            }
            PassDataField fields = passDataInfo.getFields();
            List<PassDataFieldInfo> appendFields;
            if (fields == null) {
                appendFields = null;
            } else {
                appendFields = fields.getAppendFields();
            }
            return whiteCardApply(passDBInfo, passDataInfo, eseFlag,
                    appendFields != null && appendFields.size() != 0 ? appendFields : null,
                    WalletTAProxy.getCard(mContext, passDBInfo.getPassTypeIdentifier(),
                    passDBInfo.getOrganizationPassId()) != null, isCreateWhiteCard, reqEidLicenseCommand);
        }
        return 0;
    }

    /**
     * First scans the rows of the type for a matching serial. For car key types BydCarKeyUtils
     * accepts, it then falls back to the serial-number query. Returns null when either input is
     * empty or nothing matches.
     */
    public PassDataInfo getLocalPassDataInfo(String passType, String serialNumber) {
        LogC.info(TAG, "getLocalPassDataInfo enter passType=" + passType, false);
        if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(serialNumber)) {
            List<PassDBInfo> passList = PassOperateManager.getInstance(mContext)
                    .queryMainTable("passTypeIdentifier", passType);
            if (passList != null && passList.size() > 0) {
                for (int i = 0; i < passList.size(); i++) {
                    PassDataInfo passDataInfo = PassUtil.fromJson(passList.get(i).getPassData(), PassDataInfo.class);
                    if (passDataInfo != null && TextUtils.equals(passDataInfo.getSerialNumber(), serialNumber)) {
                        LogC.info(TAG, "isExistSerialNumber serialNumber is exist", false);
                        return passDataInfo;
                    }
                }
            }
            if (BydCarKeyUtils.isBydCarKey(passType)) {
                List<PassDBInfo> serialList = PassOperateManager.getInstance(mContext)
                        .queryBySerialNumber(passType, serialNumber);
                if (serialList != null && serialList.size() > 0) {
                    for (int i = 0; i < serialList.size(); i++) {
                        PassDataInfo passDataInfo = PassUtil.fromJson(serialList.get(i).getPassData(),
                                PassDataInfo.class);
                        if (passDataInfo != null && TextUtils.equals(passDataInfo.getSerialNumber(), serialNumber)) {
                            LogC.info(TAG, "byd isExistSerialNumber serialNumber is exist", false);
                            return passDataInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects the keys to send with the delete request. Types with a non-empty claim flag add
     * their key only when the flag is "1". Types without expand info or a flag always add it. The
     * first push with an empty key ends the scan and returns what has been gathered. Example: k1
     * (flag 1), k2 (flag 0) and k3 (no info) give [k1, k3].
     */
    public List<String> getRemainPassPushList(List<PassPushInfo> pushList) {
        LogC.info(TAG, "getRemainPassPushList enter", false);
        List<String> remainList = new ArrayList<>();
        for (PassPushInfo pushInfo : pushList) {
            PassTableExpandDBInfo expandInfo = new FetchPassTypeIdManager(mContext)
                    .queryPassTypeInfo(pushInfo.getPassTypeIdentifier());
            if (TextUtils.isEmpty(pushInfo.getPushKey())) {
                LogC.info(TAG, "pushKey is null", false);
                return remainList;
            }
            if (expandInfo != null && !TextUtils.isEmpty(expandInfo.getClaimCardFlag())) {
                if (expandInfo.getClaimCardFlag().equals("1")) {
                    remainList.add(pushInfo.getPushKey());
                }
                continue;
            }
            remainList.add(pushInfo.getPushKey());
        }
        return remainList;
    }

    /**
     * Picks what happens after an add, by type. Store cards that need a claim open the NFC white
     * card screen. The beacon member card confirms without a screen. The member-center ticket
     * confirms and opens the success screen. Types outside the shopping card set go to
     * handleCricleComplex. The rest confirm, back up and open the membership detail, except that
     * the centuryclub type from APP opens the success screen and the smkt type opens nothing.
     */
    public PassResponseInfo isApplicationJump(IPassManagerImpl impl, int jumpType, PassDBInfo passDBInfo,
            String jumpSource) {
        if (passDBInfo == null) {
            LogC.info(TAG, "isApplicationJump passDataInfo  is null ", false);
            return PassUtil.buildResponse(91002);
        }
        Intent intent = new Intent();
        // The AID is looked up by the owner type when the pass has one, and by its own type
        // otherwise.
        String aid = StandardCardOperator.getAid(TextUtils.isEmpty(passDBInfo.getOwnerPassTypeIdentifier())
                ? passDBInfo.getPassTypeIdentifier() : passDBInfo.getOwnerPassTypeIdentifier(), mContext);
        if (WhiteCardStoreManager.isStoreCard(mContext, passDBInfo) && isStandardCardNeedClaim(passDBInfo, aid, mContext)) {
            String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
            reportForVoc(passTypeIdentifier, getPassGroup(passTypeIdentifier, mContext));
            intent.setClassName("com.huawei.wallet",
                    "com.huawei.wallet.usercenter.walletcard.accesswhitecard.NFCEntranceWhiteCardActivity");
            intent.setAction("com.huawei.wallet.usercenter.intent.action.NFC_WHITE_CARD");
            intent.putExtra("key_nfc_add_card_type", 6);
            intent.putExtra("passTypeId", passDBInfo.getPassTypeIdentifier());
            intent.putExtra("issureId", "card_allpowerful");
            startApplicationJump(passDBInfo, intent, jumpSource, impl, jumpType);
            return PassUtil.buildResponse(0);
        }
        if ("hwpass.huawei.beacon.pass.membercard".equals(passDBInfo.getPassTypeIdentifier())) {
            LogC.info(TAG, "beacon membercard add success, and finish current page.", false);
            return noJumpActivity(impl, passDBInfo);
        }
        if (!TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())
                && "hwpass.huawei.membercenter.pass.ticket".equals(passDBInfo.getPassTypeIdentifier())) {
            // A failed confirm returns its code before any screen opens.
            int addResult = impl.addPassConfirm();
            impl.notifyAddResult(addResult);
            if (addResult != 0) {
                return PassUtil.buildResponse(addResult);
            }
            if ("hwpass.huawei.membercenter.pass.ticket".equals(passDBInfo.getPassTypeIdentifier())) {
                LogC.info(TAG, "begin to jump to PassAddSuccessActivity : from member center APP", false);
                intent.setClass(mContext, PassAddSuccessActivity.class);
                intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
                startApplicationJump(passDBInfo, intent, jumpSource, impl, jumpType);
                return PassUtil.buildResponse(0);
            }
            LogC.info(TAG, "begin to jump to PassAddSuccessActivity : other", false);
            startApplicationJump(passDBInfo, intent, jumpSource, impl, jumpType);
            return PassUtil.buildResponse(0);
        }
        boolean isWalmartCard = "hwpass.huawei.smkt.pass.walmart".equals(passDBInfo.getPassTypeIdentifier());
        String reportGroup = "card_discountShoppingCard";
        // Only the smkt type, the centuryclub type and the card_discountShoppingCard group reach
        // the membership path below.
        if (!isWalmartCard && !"hwpass.kaiyuan.centuryclub.pass.card".equals(passDBInfo.getPassTypeIdentifier())
                && !"card_discountShoppingCard".equals(getPassGroup(passDBInfo.getPassTypeIdentifier(), mContext))) {
            return handleCricleComplex(passDBInfo, intent, jumpSource, impl, jumpType);
        }
        LogC.info(TAG, " add membership card and jump", false);
        int addResult = impl.addPassConfirm();
        impl.notifyAddResult(addResult);
        if (addResult != 0) {
            return PassUtil.buildResponse(addResult);
        }
        if ("card_discountShoppingCard".equals(getPassGroup(passDBInfo.getPassTypeIdentifier(), mContext))) {
            BaseHianalyticsUtil.reportLog("key_report_add_silver_card_success",
                    TAG + " : " + passDBInfo.getPassTypeIdentifier());
        } else {
            // Passes outside the shopping card group are backed up with an empty report group.
            reportGroup = "";
        }
        PassTrusteeshipUtil.backupSpPass(mContext, passDBInfo, addResult, jumpSource, reportGroup);
        if (jumpSource.equals("APP") && "hwpass.kaiyuan.centuryclub.pass.card".equals(passDBInfo.getPassTypeIdentifier())) {
            intent.setClass(mContext, PassAddSuccessActivity.class);
            intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
            startApplicationJump(passDBInfo, intent, jumpSource, impl, jumpType);
            return PassUtil.buildResponse(0);
        }
        if ("hwpass.huawei.smkt.pass.walmart".equals(passDBInfo.getPassTypeIdentifier())) {
            return PassUtil.buildResponse(0);
        }
        intent.putExtra("PassId", passDBInfo.getOrganizationPassId());
        intent.putExtra("PassType", passDBInfo.getPassTypeIdentifier());
        intent.setClassName(mContext.getPackageName(),
                "com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity");
        startApplicationJump(passDBInfo, intent, jumpSource, impl, jumpType);
        return PassUtil.buildResponse(0);
    }

    /**
     * True when the type's group, read through PassCardInfoUtil, equals any entry in the list. An
     * empty type or an unknown group gives false.
     */
    public boolean isEidPush(String passType, ArrayList<String> groupList) {
        LogC.info(TAG, "isEidPush enter passType=" + passType, false);
        if (!TextUtils.isEmpty(passType)) {
            String passGroup = getPassGroup(passType, mContext);
            if (TextUtils.isEmpty(passGroup)) {
                return false;
            }
            for (String group : groupList) {
                if (TextUtils.equals(group, passGroup)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isNeedToClaimAccessCard(String passGroup) {
        return "key_accesscard".equals(passGroup) || TextUtils.equals("super_accesscard", passGroup)
                || TextUtils.equals("key_bike", passGroup);
    }

    /**
     * A fixed list of types always registers: ecard, eID base, the member-center ticket, the gift
     * and certificate types, centuryclub, two member cards, stdcarkey and the BydCarKeyUtils car
     * keys. For them the parsed ReserveInfo is marked, but that object is local and not saved.
     * Other types register when the reserve flag is "true", or when the flag is set to anything
     * else and the pass is a JWE card. No reserve info or an empty flag gives false.
     */
    public boolean isRegisterMonitor(String reserveInfoJson, String passType, String passId) {
        LogC.info(TAG, "[pass]isRegisterMonitor enter passType=" + passType, false);
        ReserveInfo reserveInfo = PassUtil.fromJson(reserveInfoJson, ReserveInfo.class);
        if (TextUtils.isEmpty(passType)) {
            LogC.printInfo(TAG, "isRegisterMonitor: passType is null");
            return false;
        }
        if (!passType.equals("hwpass.huawei.welink.pass.ecard") && !passType.equals("hwpass.eid.cn.base")
                && !passType.equals("hwpass.huawei.membercenter.pass.ticket")
                && !passType.equals("hwpass.ydsh.walmartlcards.walmartlpass.serverno")
                && !passType.equals("hwpass.ydsh.cards.walmartcertificate.serverno")
                && !passType.equals("hwpass.kaiyuan.centuryclub.pass.card")
                && !passType.equals("hwpass.fenvetix.wallet.pass.vipcard")
                && !passType.equals("hwpass.ihg.wallet.pass.membercard") && !passType.equals("hwpass.stdcarkey.std")
                && !BydCarKeyUtils.isBydCarKey(passType)) {
            if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getIsRegisterMonitor())) {
                if ("true".equals(reserveInfo.getIsRegisterMonitor())) {
                    LogC.info(TAG, "[pass]reserveInfo or isRegisterMonitor is true", false);
                    return true;
                }
                if (PassUtil.isJweCardByPass(passType, passId, mContext)) {
                    LogC.info(TAG, "[pass]isJweCardByPass is true", false);
                    return true;
                }
                return false;
            }
            LogC.info(TAG, "[pass]reserveInfo or isRegisterMonitor is empty", false);
            return false;
        }
        if (reserveInfo != null) {
            reserveInfo.setIsRegisterMonitor("true");
        }
        LogC.printInfo(TAG, "isRegisterMonitor: is need register");
        return true;
    }

    /**
     * Used on the add-jump path. The CarKey_BLEKeepAlive group gives false. A type that is neither
     * a standard card nor a CCC key, an empty AID, or no user id gives true. If the user holds TA
     * cards, the result is true when any of them is a standard or CCC type, and false otherwise.
     * With no cards, the card found by AID decides: not status 2 on a type that needs activation
     * gives false, otherwise the answer is whether it is unbound. No card gives false.
     */
    public boolean isStandardCardNeedClaim(PassDBInfo passDBInfo, String aid, Context context) {
        boolean isNeedClaim = false;
        if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
            if ("CarKey_BLEKeepAlive".equals(getPassGroup(passDBInfo.getPassTypeIdentifier(), context))) {
                LogC.info(TAG, "isStandardCardNeedClaim passGroup is PASS_GROUP_ID_BLE_AWAKE ", false);
                return false;
            }
            if (!StandardCardOperator.isStandardCard(passDBInfo.getPassTypeIdentifier())
                    && !CCCDigitalKeyUtil.isCccKey(passDBInfo.getPassTypeIdentifier())) {
                return true;
            }
            if (TextUtils.isEmpty(aid)) {
                LogC.info(TAG, "isStandardCardNeedClaim aid is null", false);
                return true;
            }
            // Falls back to AccountManager when the NFC account id is blank. Only null forces
            // true; an empty string goes on to the card query.
            String userId = NFCAccountManager.getInstance(mContext).getUserId();
            if (StringUtil.isEmpty(userId, true)) {
                userId = AccountManager.getInstance().getUserId(mContext);
            }
            if (userId == null) {
                return true;
            }
            List<TACardInfo> cardList = WalletTaManager.getInstance(mContext).getCardsByUserId(userId);
            if (cardList != null && cardList.size() != 0) {
                for (int i = 0; i < cardList.size(); i++) {
                    if (StandardCardOperator.isStandardCard(cardList.get(i).getPassTypeId())
                            || CCCDigitalKeyUtil.isCccKey(cardList.get(i).getPassTypeId())) {
                        LogC.info(TAG, "isStandardCardNeedClaim return true path1", false);
                        return true;
                    }
                }
                LogC.info(TAG, "isStandardCardNeedClaim return false", false);
                return false;
            }
            TACardInfo cardInfo = WalletTaManager.getInstance(mContext).getCardByAid(aid);
            if (StandardCardOperator.needCheckActivated(passDBInfo.getPassTypeIdentifier()) && cardInfo != null
                    && cardInfo.getCardStatus() != 2) {
                return false;
            }
            if (cardInfo != null) {
                isNeedClaim = !cardInfo.isBound();
            }
            LogC.warn(TAG, "isStandardCardNeedClaim: result = " + isNeedClaim);
            return isNeedClaim;
        }
        LogC.error(TAG, "passDBInfo or passTypeId is empty", false);
        return true;
    }

    /**
     * Variant used on the insert path. The CarKey_BLEKeepAlive, key_hwhousehold, nfcShareGroup and
     * eid_passwordfree groups never claim. Types that are not standard cards or CCC keys, an empty
     * AID, or a null user id always claim. Otherwise a claim happens only when the user already
     * holds a standard or CCC TA card. Unlike isStandardCardNeedClaim, it never looks at the card
     * by AID.
     */
    public boolean isStandardCardNeedClaimCard(PassDBInfo passDBInfo, String aid, Context context) {
        if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
            String passGroup = getPassGroup(passDBInfo.getPassTypeIdentifier(), context);
            if (!"CarKey_BLEKeepAlive".equals(passGroup) && !"key_hwhousehold".equals(passGroup)) {
                if ("nfcShareGroup".equals(passGroup)) {
                    LogC.info(TAG, "nfc share card dont need to claim card", false);
                    return false;
                }
                if ("eid_passwordfree".equals(passGroup)) {
                    LogC.info(TAG, "nfc share card dont need to claim card", false);
                    return false;
                }
                if (!StandardCardOperator.isStandardCard(passDBInfo.getPassTypeIdentifier())
                        && !CCCDigitalKeyUtil.isCccKey(passDBInfo.getPassTypeIdentifier())) {
                    LogC.info(TAG, "standard card need to claim card end", false);
                    return true;
                }
                if (TextUtils.isEmpty(aid)) {
                    LogC.printInfo(TAG, "standard card need to claim card as aid is empty");
                    return true;
                }
                String userId = NFCAccountManager.getInstance(mContext).getUserId();
                if (StringUtil.isEmpty(userId, true)) {
                    userId = AccountManager.getInstance().getUserId(mContext);
                }
                if (userId == null) {
                    LogC.warn(TAG, "standard card add pass but userId == null");
                    return true;
                }
                List<TACardInfo> cardList = WalletTaManager.getInstance(mContext).getCardsByUserId(userId);
                if (cardList != null && cardList.size() != 0) {
                    for (int i = 0; i < cardList.size(); i++) {
                        if (StandardCardOperator.isStandardCard(cardList.get(i).getPassTypeId())
                                || CCCDigitalKeyUtil.isCccKey(cardList.get(i).getPassTypeId())) {
                            LogC.info(TAG, "standard card need to claim card, cause the userid is not match", false);
                            return true;
                        }
                    }
                    LogC.info(TAG, "standard card dont need to claim card", false);
                }
                return false;
            }
            LogC.info(TAG, "hwHouseHold \u3001ble pass and super access card dont need to claim card", false);
            return false;
        }
        LogC.error(TAG, "passDBInfo or passTypeId is empty", false);
        return true;
    }

    /**
     * Checks the pass first. With no id list in responseInfo, the pass must exist, and its file is
     * inserted into the database again. With a list, the list's first entry must carry passId.
     * Only the ecard type then opens the white card detail screen and returns true. Every other
     * type returns false after the checks.
     */
    public boolean jumpOneCardDetail(String passType, String passId, PassResponseInfo responseInfo) {
        LogC.info(TAG, "[pass]jumpOneCardDetail enter", false);
        if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(passId)) {
            if (responseInfo.getPassIdList() == null) {
                if (!new IPassManagerImpl().isPassExist(passId, passType)) {
                    LogC.info(TAG, "[pass]jumpOneCardDetail pass is not exist", false);
                    return false;
                }
                new PassDataQueryManager(mContext)
                        .insertPassDataToDB(new File(PassUtil.getPassDir() + "/" + PassUtil.getPassFileName(passType, passId)
                        + ".hwpass"), 500, true);
            } else {
                if (responseInfo.getPassIdList().size() == 0) {
                    LogC.info(TAG, "[pass]jumpOneCardDetail pass list is empty", false);
                    return false;
                }
                if (!passId.equals(responseInfo.getPassIdList().get(0).getPassId())) {
                    LogC.info(TAG, "[pass]jumpOneCardDetail pass id is not exist", false);
                    return false;
                }
            }
            if (passType.equals("hwpass.huawei.welink.pass.ecard")) {
                Intent intent = new Intent();
                intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.WhiteCardInfoDetailActivity");
                intent.addFlags(268435456);
                intent.putExtra("passTypeId", passType);
                intent.putExtra("passId", passId);
                intent.putExtra("cardType", 14);
                SafeStartActivityUtil.startActivity(mContext, intent);
                return true;
            }
            return false;
        }
        LogC.info(TAG, "[pass]jumpOneCardDetail param is empty", false);
        return false;
    }

    /**
     * Sets the eid refresh flag and syncs the account. On login success it continues on the pool.
     * Offline, it registers the network receiver and waits for connectivity. Online, it calls
     * onLoad, loads the passes, and then starts pushUpdatePull. A login failure only logs, which
     * leaves the flag set and the callback never called.
     */
    public void loadPassData(QueryPassLoadCallback queryPassLoadCallback) {
        UserCenterPreferences.getInstance(mContext).putBoolean("pass_update_eid_card", true);
        AccountLoginCallback loginCallback = new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.info(PassDataManager.TAG, "pass accountId = null login failed", false);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(PassDataManager.TAG, "[pass]pass accountId = null login success", false);
                ThreadPoolFactory.execute(10060, PassDataManager.TAG, "loadPassData", new WalletRunnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtil.isNetworkAvailable(PassDataManager.this.mContext)) {
                            LogC.info(PassDataManager.TAG, "[pass]sync network", false);
                            PassDataManager.this.registerBroadcast();
                        } else {
                            if (queryPassLoadCallback != null) {
                                LogC.info(PassDataManager.TAG, "[pass]loadPassData onload", false);
                                queryPassLoadCallback.onLoad();
                            }
                            PassDataLoadCallback dataLoadCallback = new PassDataLoadCallback() {
                                @Override
                                public void onFinish() {
                                    // A new instance runs the push update, so flags set on this
                                    // one (OOBE, pass version, backup) do not carry over.
                                    new PassDataManager(PassDataManager.this.mContext)
                                            .pushUpdatePull("", queryPassLoadCallback);
                                }
                            };
                            PassDataManager.this.loadPassDataByNetwork(dataLoadCallback);
                        }
                    }
                });
            }
        };
        PassAccountUtil.syncAccountByUserId(mContext, loginCallback);
    }

    /**
     * Deletes the pass file, then the database row. The row is deleted even when the file delete
     * fails.
     */
    public void passDeleteData(PassDBInfo passDBInfo) {
        LogC.info(TAG, "passDeleteData enter", false);
        if (!PassUtil.deleteFile(PassUtil.getPassDir(),
                PassUtil.getPassFileName(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())
                + ".hwpass")) {
            LogC.info(TAG, "passDeleteData delete file is fail", false);
        }
        PassOperateManager.getInstance(mContext)
                .delete(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
    }

    /**
     * On a pool thread, while holding SYNC_UPDATE_LOCK, it fetches the push token and calls
     * updatePushList on a new instance.
     */
    public void pushUpdatePull(String source, QueryPassLoadCallback callback) {
        LogC.info(TAG, "pushUpdatePull enter", false);
        ThreadPoolFactory.execute(10060, TAG, "pushUpdatePull", new WalletRunnable() {
            @Override
            public void run() {
                synchronized (PassDataManager.SYNC_UPDATE_LOCK) {
                    new AddPassManager().getPushToken();
                    new PassDataManager(PassDataManager.this.mContext).updatePushList(source, callback);
                }
            }
        });
    }

    /**
     * A pass that is already stored calls onSuccess at once and returns null. A park card type
     * that is already in the account does the same. Otherwise it queries the type's group on the
     * pool with a listener that calls onSuccess when the pass appears, starts a full load, and
     * returns the listener so the caller can unsubscribe.
     */
    public IPassDataCallback queryPassDataByPassId(String passType, String passId, QueryPassLoadCallback callback) {
        LogC.info(TAG, "queryPassDataByPassId enter", false);
        if (PassOperateManager.getInstance(mContext).queryPass(passType, passId) != null) {
            if (callback != null) {
                callback.onSuccess();
            }
            LogC.info(TAG, "[pass]queryPassDataByPassId onSuccess", false);
            return null;
        }
        if ("hwpass.type.parkcard.hmspublic".equals(passType)) {
            OpenStandardCardInWalletOperator operator = new OpenStandardCardInWalletOperator(mContext, passType, null,
                    "");
            LogC.info(TAG, "[pass]queryPassDataByPassId checkPassExistInAccount", false);
            if (operator.checkPassExistInAccount(passType)) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return null;
            }
        }
        IPassDataCallback passDataCallback = getIPassDataCallback(passType, passId, callback);
        ThreadPoolFactory.execute(10010, TAG, "queryPassDataByPassId", new WalletRunnable() {
            @Override
            public void run() {
                PassDataManager manager = PassDataManager.this;
                String passGroup = manager.getPassGroup(passType, manager.mContext);
                List<String> groupList = new ArrayList<>();
                groupList.add(passGroup);
                QueryPassManager.getInstance().queryPassData(groupList, passDataCallback);
            }
        });
        loadPassData(callback);
        return passDataCallback;
    }

    /**
     * Needs a URL, type, serial and token in the pass JSON. Without them it only updates the
     * third-register flag. After a registration the listener status is saved. An invoice type that
     * registers with code 0 is unregistered at once. Code 410 deletes the pass without a report.
     */
    public void registerMonitor(PassDBInfo passDBInfo, String pushToken) {
        LogC.info(TAG, "registerMonitor enter passType=" + passDBInfo.getPassTypeIdentifier(), false);
        PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "registerMonitor passDataInfo is null", false);
            return;
        }
        if (!TextUtils.isEmpty(passDataInfo.getWebServiceURL())
                && !TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())
                && !TextUtils.isEmpty(passDataInfo.getSerialNumber())
                && !TextUtils.isEmpty(passDataInfo.getAuthorizationToken())) {
            PassResponseInfo responseInfo = new ConnPassServer(mContext)
                    .registerMonitor(passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                    passDataInfo.getSerialNumber(), pushToken, passDataInfo.getAuthorizationToken(),
                    passDataInfo.getPassVersion());
            if (responseInfo != null) {
                PassUtil.savePassListenerRegisterStatus(mContext, passDataInfo, responseInfo);
                LogC.info(TAG,
                        "registerMonitor is passType=" + passDataInfo.getPassTypeIdentifier() + "; returnCode="
                        + responseInfo.getPassReturnCode(), false);
                if (PassUtil.isInvoicePassType(passDBInfo.passTypeIdentifier)
                        && responseInfo.getPassReturnCode() == 0) {
                    unRegisterMonitor(passDataInfo, passDataInfo.getPassTypeIdentifier());
                } else if (responseInfo.getPassReturnCode() == 410) {
                    LogC.info(TAG,
                            "registerMonitor delete result is " + new IPassManagerImpl()
                            .deletePassById(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(),
                            new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")), false);
                } else {
                    LogC.info(TAG, "registerMonitor other", false);
                }
            }
            return;
        }
        updateThirdRegisterFlag(passDBInfo);
    }

    /**
     * The type and pass id are required, or the result is 91002. Types that register fetch a push
     * token when none is given (91011 if it is still empty) and then register. The gift card
     * server type is also backed up. Types that do not register save the token, and for invoice1
     * they may upload the pass for trusteeship. A missing expand row gives 91002. Otherwise the
     * result is 0.
     */
    public int registerMonitorByType(String passToken, PassDBInfo passDBInfo) {
        LogC.info(TAG, "registerMonitorByType enter", false);
        if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())
                && !TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
            PassTableExpandDBInfo expandInfo = new FetchPassTypeIdManager(mContext)
                    .queryPassTypeInfo(passDBInfo.getPassTypeIdentifier());
            if (expandInfo != null && isRegisterMonitor(expandInfo.getReserveInfo(), passDBInfo.getPassTypeIdentifier(),
                    passDBInfo.getOrganizationPassId())) {
                LogC.info(TAG, "registerMonitorByType passType=" + passDBInfo.getPassTypeIdentifier(), false);
                if (TextUtils.isEmpty(passToken)) {
                    passToken = AddPassManager.getInstance().getPushToken();
                }
                if (TextUtils.isEmpty(passToken)) {
                    LogC.info(TAG, "registerMonitorByType GetPassTokenResponse is error", false);
                    return 91011;
                }
                registerMonitor(passDBInfo, passToken);
                if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passDBInfo.getPassTypeIdentifier())) {
                    LogC.info(TAG, "registerMonitorByType backup trusteeshipPass by walmartlcards", false);
                    setBackup(0, passDBInfo);
                }
            } else {
                // When expandInfo is present, isRegisterMonitor has just returned false for the
                // same inputs, so in effect this branch returns only for a missing expand row.
                if (expandInfo == null || isRegisterMonitor(expandInfo.getReserveInfo(),
                        passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())) {
                    LogC.info(TAG, "registerMonitorByType passDataInfo is null", false);
                    return 91002;
                }
                if (passToken != null) {
                    PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
                    BackupRecoveryUtil.saveRegisterToken(passDataInfo, passToken, mContext);
                    if (passDataInfo == null) {
                        LogC.info(TAG, "registerMonitorByType passDataInfo is null", false);
                    } else if ("hwpass.com.huawei.wallet.pass.invoice1".equals(passDBInfo.getPassTypeIdentifier())) {
                        // With the payment service started and pay enabled, the backup follows
                        // isNeedBackUp for the type. Otherwise it follows isNeedBackUpGroup for
                        // the pass's group.
                        if (CupServiceInitCheckerBase.isCupServiceInited(BaseCommonContext.getContext())
                                && CommonUtil.isPayEnabled()) {
                            if (BackupRecoveryUtil.isNeedBackUp(passDataInfo.getPassTypeIdentifier(), mContext)) {
                                LogC.info(TAG, "registerMonitorByType uploadTrusteeshipPass pay", false);
                                new TrusteeshipOperator(mContext)
                                        .uploadTrusteeshipPass(PassTrusteeshipUtil.buildTrusteeshipInfo(passDataInfo));
                            }
                        } else {
                            String passGroup = BackupRecoveryUtil.getPassGroup(passDataInfo.getPassTypeIdentifier(),
                                    mContext);
                            if (BackupRecoveryUtil.isNeedBackUpGroup(mContext, passGroup, false)) {
                                LogC.info(TAG, "registerMonitorByType uploadTrusteeshipPass no pay", false);
                                new TrusteeshipOperator(mContext)
                                        .uploadTrusteeshipPass(PassTrusteeshipUtil.buildTrusteeshipInfo(passDataInfo));
                            }
                        }
                    }
                }
                updateThirdRegisterFlag(passDBInfo);
            }
            return 0;
        }
        LogC.info(TAG, "registerMonitorByType passType or passId is empty", false);
        return 91002;
    }

    /**
     * Must be set before insertPassData, and it stays in effect until set again.
     */
    public void setIsFromOOBE(boolean isInsertPassDataFromOOBE) {
        this.isInsertPassDataFromOOBE = isInsertPassDataFromOOBE;
    }

    /**
     * claimToCard copies this onto ClaimAccessCardOperator on its next access card claim.
     */
    public void setNeedReportFromBackUp(boolean isNeedReportFromBackUp) {
        this.isNeedReportFromBackUp = isNeedReportFromBackUp;
    }

    /**
     * Passed to PassFileManager on each later insertPassData. updatePassData does not use it.
     */
    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public void setRecoverSuperAccess(boolean isRecoverSuperAccess) {
        this.isRecoverSuperAccess = isRecoverSuperAccess;
    }

    /**
     * Read by insertPassData, which hands it to AccessCardUtil.setShowRecoverView, and by
     * claimToCard as part of the backup flag.
     */
    public void setShowAcRecoverView(boolean isShowAcRecoverView) {
        this.isShowAcRecoverView = isShowAcRecoverView;
    }

    /**
     * Signs pass JSON into a Base64 zip. It needs non-empty data, a generated pass id, a logged-in
     * user, a ready white card environment and an encrypt response; a failure at any step returns
     * "". The generated id is the sign parameter for both the encryption and the zip path.
     */
    public String signPassData(String passData) {
        if (TextUtils.isEmpty(passData)) {
            LogC.info(TAG, "signPassData passDataInfo is null", false);
            return "";
        }
        ClaimWhiteCardOperator operator = new ClaimWhiteCardOperator(mContext, null);
        String signParam = PassUtil.generatePassId();
        if (StringUtil.isEmpty(signParam, true)) {
            return "";
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getUserId())) {
            LogC.info(TAG, " addPass userId is null", false);
            return "";
        }
        if (!WhiteCardUtils.isReady(mContext, passData, signParam)) {
            LogC.info(TAG, "addPass: isReady false", false);
            return "";
        }
        EncryptFileResponse response = operator.encryptPassData(passData, signParam);
        if (response == null) {
            LogC.info(TAG, "sign EncryptFileResponse is null ", false);
            return "";
        }
        LogC.info(TAG, "addPass: checksign success", false);
        byte[] fileBytes = PassFileManager.getByteByFile(WhiteCardUtils.prepareZipPath(mContext, response.getSignatureinfo(),
                response.getManifest(), response.getSignature(), signParam));
        // A null or zero-length zip read also returns "".
        if (fileBytes != null && fileBytes.length > 0) {
            return Base64Util.encode(fileBytes);
        }
        LogC.info(TAG, " signPassData : getByteByFile is empty!", false);
        return "";
    }

    /**
     * Downloads the pass again while holding SYNC_UPDATE_LOCK. It uses the record's since-time,
     * the JSON's URL, serial and token, and the app name string as the client name.
     */
    public boolean syncUpdatePassForPassPush(String passType, PassDBInfo passDBInfo, PassDataInfo passDataInfo) {
        synchronized (SYNC_UPDATE_LOCK) {
            return new DownLoadPassManager(mContext)
                    .downloadPass(mContext.getResources().getString(R.string.app_name),
                    passDBInfo.getPassesUpdateSince(), passDataInfo.getWebServiceURL(), passType,
                    passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken());
        }
    }

    /**
     * Returns true only when the service answers with code 0. Null data returns false without a
     * call.
     */
    public boolean unRegisterMonitor(PassDataInfo passDataInfo, String passType) {
        if (passDataInfo == null) {
            return false;
        }
        PassResponseInfo responseInfo = new ConnPassServer(mContext)
                .unRegisterMonitor(passDataInfo.getWebServiceURL(), passType, passDataInfo.getSerialNumber(),
                passDataInfo.getAuthorizationToken(), "");
        return responseInfo != null && responseInfo.getPassReturnCode() == 0;
    }

    /**
     * Background update while holding INSERT_SYNC_LOCK. It parses with updatePassDataDefault,
     * registers the geofence and beacon barrier, confirms in background mode, then updates JWT NFC
     * personal data and any linked device pass, adds reminders, notifies listeners and sets the
     * register flag. A non-zero parse result is returned as is and the temp dir is kept. A failed
     * confirm deletes the temp dir.
     */
    public PassAddResultInfo updatePassData(String source, String fileName, String extraData) {
        PassAddResultInfo resultInfo;
        PassDBInfo passDBInfo;
        synchronized (INSERT_SYNC_LOCK) {
            String passDir = PassUtil.getPassTempDir(mContext, fileName);
            String folderPath = passDir + PassUtil.appendPathSeparator("common");
            String passFilePath = passDir + "common.hwpass";
            if (PassUtil.isFileExist(passFilePath)) {
                new PassFileOperation().decryptPassFile(passFilePath, passDir, "common.hwpass");
            }
            String zipFilePath = passDir + "common.zip";
            resultInfo = PassFileManager.getInstance(mContext).updatePassDataDefault(mContext, source, extraData, passFilePath,
                    zipFilePath, folderPath, passDir);
            if (resultInfo.getPassResult() != 0) {
                LogC.error(TAG, "updatePassData passDBInfo is empty", false);
                resultInfo.setPassResult(resultInfo.getPassResult());
                return resultInfo;
            }
            passDBInfo = resultInfo.getPassDBInfo();
            // The geofence and barrier are registered before the confirmation, so they stay in
            // place even when the confirm below fails.
            GeofenceRegister.getInstance(mContext).addGeofence(passDBInfo);
            BcBarrierManager.getInstance(mContext).registerBarrierForPass(passDBInfo);
            // With isBackground true, claimCard returns early for the access groups and the hotel
            // m1 type, and the 2K/4K limit check is skipped.
            int confirmResult = addConfirmPassData(passDBInfo, true, true, true);
            if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())
                    && !TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
                PassHianalyticsUtil.reportAddCardCardBind(passDBInfo.getPassTypeIdentifier(), "", String.valueOf(confirmResult));
                reportLog("pass card add success,passType is " + passDBInfo.getPassTypeIdentifier() + " serialNumber ="
                        + PassUtil.mask(passDBInfo.getOrganizationPassId()));
            }
            if (confirmResult != 0) {
                PassUtil.deleteDir(passDir);
                resultInfo.setPassDBInfo(passDBInfo);
                resultInfo.setPassResult(confirmResult);
                return resultInfo;
            }
            if (passDBInfo != null) {
                LogC.info(TAG, "updatePassData JwtNfcCardUpdateOperator", false);
                // The linked device serial from before the update lets the operator tell whether
                // personal data must change. A null operator means nothing to do.
                JwtNfcCardUpdateOperator operator = JwtNfcCardUpdateOperator.createOperator(mContext, passDBInfo,
                        resultInfo.getOldLinkDeviceSN());
                if (operator != null) {
                    operator.startProcessPersonalizedDataUpdate();
                }
                updateOtherCardDevicePass(passDBInfo, resultInfo.getOldLinkDevicePV());
            }
            if (passDBInfo != null && CalendarOperatorManager.isSupportedStyle(passDBInfo.getPassStyleIdentifier())) {
                CalendarOperatorManager.insertCalendarRemind(mContext, passDBInfo);
            }
            if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
                PassQueryManager.getInstance().notifyPassChanged(mContext, passDBInfo.getPassTypeIdentifier());
            }
            // The register flag is recomputed and the record is saved again even when nothing was
            // claimed.
            updateThirdRegisterFlag(passDBInfo);
            PassUtil.deleteDir(passDir);
        }
        resultInfo.setPassDBInfo(passDBInfo);
        resultInfo.setPassResult(0);
        return resultInfo;
    }

    /**
     * When ProductConfigUtil.isOwner is false or the agreement is not accepted, it calls onFinish
     * and stops. Otherwise doUpdatePushList runs on a pool thread and calls onFinish itself.
     */
    public void updatePushList(String source, QueryPassLoadCallback callback) {
        LogC.info(TAG, "updatePushList enter", false);
        if (!ProductConfigUtil.isOwner()) {
            LogC.info(TAG, "updatePushList, this is not owner, return.", false);
            if (callback != null) {
                LogC.info(TAG, "updatePushList onfinish", false);
                callback.onFinish();
            }
            return;
        }
        if (!LicenseCommonUtil.isAgreementAccepted()) {
            LogC.info(TAG, "updatePushList, this is not accept agreement, return.", false);
            if (callback != null) {
                LogC.info(TAG, "updatePushList onfinish", false);
                callback.onFinish();
            }
            return;
        }
        ThreadPoolFactory.execute(10030, TAG, "updatePushList", () -> doUpdatePushList(source, callback));
    }

    /**
     * Sets flag "1" when the type has reserve info that isRegisterMonitor accepts, and "2"
     * otherwise. The record is copied through PassDataAdapter before the database update. A new
     * instance is used only to call isRegisterMonitor.
     */
    public void updateThirdRegisterFlag(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            PassTableExpandDBInfo expandInfo = new FetchPassTypeIdManager(mContext)
                    .queryPassTypeInfo(passDBInfo.getPassTypeIdentifier());
            PassDataManager manager = new PassDataManager(mContext);
            if (expandInfo != null && !TextUtils.isEmpty(expandInfo.getReserveInfo())
                    && manager.isRegisterMonitor(expandInfo.getReserveInfo(), passDBInfo.getPassTypeIdentifier(),
                    passDBInfo.getOrganizationPassId())) {
                passDBInfo.setThirdRegisterFlag("1");
            } else {
                passDBInfo.setThirdRegisterFlag("2");
            }
            PassDBInfo adaptedInfo = new PassDataAdapter().copyPassDbInfo(passDBInfo);
            PassOperateManager.getInstance(mContext).update(adaptedInfo);
        }
    }

    /**
     * Clears every key in PROCESSING_PUSH_SET on message 1, which queryPushList posts 2000 ms
     * after a server list arrives. Other messages are ignored. As a static nested class it holds
     * no reference to a manager.
     */
    public static class ClearProcessingPushHandler extends Handler {
        public ClearProcessingPushHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                PassDataManager.PROCESSING_PUSH_SET.clear();
            }
        }
    }

    /**
     * An inner receiver, so it reaches the manager that registered it. On a connectivity change it
     * unregisters and reloads on a pool thread.
     */
    public class PassDataNetworkChangeReceiver extends BroadcastReceiver {
        private PassDataNetworkChangeReceiver() {
        }

        public final void reloadPassData() {
            PassDataManager.this.loadPassDataByNetwork();
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            // The analytics instrumentation hook sees every broadcast before the action check.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                LogC.info(PassDataManager.TAG, "PassNetworkChangeReceiver onReceive", false);
                // It unregisters before reloading, so a burst of connectivity changes leads to a
                // single reload.
                PassDataManager.this.unRegisterBroadcast();
                ThreadPoolFactory.execute(10010, PassDataManager.TAG, "PassDataNetworkChangeReceiver-onReceive",
                        () -> reloadPassData());
            }
        }
    }
}
